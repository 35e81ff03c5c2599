// Stand-in backend: school, roles, settings, classes, sections, students, staff, categories and images.
package com.valralix.standin;

import com.valralix.standin.StandInServer.Req;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.Category;
import com.valralix.standin.Store.OffType;
import com.valralix.standin.Store.Role;
import com.valralix.standin.Store.SchoolClass;
import com.valralix.standin.Store.Section;
import com.valralix.standin.Store.Setting;
import com.valralix.standin.Store.Student;
import com.valralix.standin.Store.User;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.imageio.ImageIO;

import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class SchoolRoutes {

    static Map<String, Object> school() {
        return map("SchoolId", db.school.id, "SchoolID", db.school.id, "SchoolName", db.school.name,
                "SchoolDescription", db.school.description, "Address", db.school.address, "Logo", db.school.logo);
    }

    static Map<String, Object> student(Student s) {
        SchoolClass c = Store.schoolClass(s.classId);
        Section sec = Store.section(s.sectionId);
        return map("Id", s.id, "ClassId", s.classId, "SchoolId", db.school.id, "StudentFirstName", s.firstName,
                "StudentLastName", s.lastName, "StudentSchoolIdentity", s.identity, "SectionId", s.sectionId,
                "IsActive", s.active, "IsSMSEnabled", s.smsEnabled, "CreatedBy", s.createdBy,
                "FullName", s.firstName + " " + s.lastName, "ParentUserId", s.parentUserId,
                "Class", c == null ? null : c.name, "Section", sec == null ? null : sec.name,
                "IsSiblingStudent", s.sibling, "SiblingStudentSchoolId", s.siblingSchoolId);
    }

    static Map<String, Object> classRow(SchoolClass c) {
        return map("Id", c.id, "ClassName", c.name, "DisplayOrder", c.order, "SchoolId", db.school.id);
    }

    static boolean ourSchool(Req r) {
        return db.school.id.equalsIgnoreCase(r.q("schoolId"));
    }

    /** Class ids of the categories named in the level1 parameters. */
    static Set<Integer> level2(Req r) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String name : r.qs("level1"))
            for (Category c : db.categories) if (c.name.equalsIgnoreCase(name)) ids.addAll(c.classIds);
        return ids;
    }

    /** Students of the chosen categories and classes (and sections, when given). */
    static List<Student> chosen(Req r, boolean bySection) {
        Set<Integer> classes = level2(r);
        List<Student> out = new ArrayList<>();
        for (Student s : db.students)
            if (classes.contains(s.classId) && r.qs("level2").contains(String.valueOf(s.classId))
                    && (!bySection || r.qs("level3").contains(String.valueOf(s.sectionId)))) out.add(s);
        return out;
    }

    static byte[] picture(String name) throws Exception {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.55f, 0.8f));
        g.fillRoundRect(0, 0, 96, 96, 24, 24);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 52));
        String letter = name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase();
        g.drawString(letter, (96 - g.getFontMetrics().stringWidth(letter)) / 2, 66);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void register() {
        on("GET api/Role/GetAllRoles", r -> {
            List<Object> out = new ArrayList<>();
            for (Role role : db.roles) out.add(map("RoleId", role.id, "RoleName", role.name));
            return Res.ok(out);
        });

        on("GET api/School/GetSchool", r -> ourSchool(r) ? Res.ok(school()) : Res.notFound(r.path));

        on("GET api/School/GetAllSchools", r -> Res.ok(List.of(school())));

        on("GET api/School/Settings/GetSchoolSettings", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r))
                for (Setting s : db.settings)
                    out.add(map("ID", s.id, "SchoolId", db.school.id, "SettingId", s.settingId, "SettingName", s.name,
                            "SettingValue", s.value, "IsActive", s.active));
            return Res.ok(out);
        });

        on("GET api/Classes/GetAllClassesOfASchool", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r)) for (SchoolClass c : db.classes) out.add(classRow(c));
            return Res.ok(out);
        });

        on("GET api/Classes/GetAllClasses", r -> {
            List<Object> out = new ArrayList<>();
            for (SchoolClass c : db.classes) out.add(classRow(c));
            return Res.ok(out);
        });

        on("GET api/Section/GetAllSections", r -> {
            List<Object> out = new ArrayList<>();
            for (Section s : db.sections) out.add(map("Id", s.id, "SectionName", s.name));
            return Res.ok(out);
        });

        on("GET api/SchoolStudent/GetSchoolStudents", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r))
                for (Student s : db.students)
                    if ((r.q("classId").isEmpty() || r.q("classId").equals(String.valueOf(s.classId)))
                            && (r.q("sectionId").isEmpty() || r.q("sectionId").equals(String.valueOf(s.sectionId))))
                        out.add(student(s));
            return Res.ok(out);
        });

        on("GET api/SchoolStudent/GetStudentsByParentId", r -> {
            List<Object> out = new ArrayList<>();
            for (Student s : Store.children(r.q("parentUserId"))) out.add(student(s));
            return Res.ok(out);
        });

        on("GET api/School/GetSchoolUsersOnly", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r))
                for (User u : db.users)
                    if (!Store.roleName(u).equals("Student"))
                        out.add(map("userId", u.id, "Name", u.firstName + " " + u.lastName, "RoleId", u.roleId,
                                "RoleName", Store.roleName(u), "UserName", u.userName, "Email", u.email));
            return Res.ok(out);
        });

        on("GET LookupGetOFFTypes", r -> {
            List<Object> out = new ArrayList<>();
            for (OffType o : db.offTypes) out.add(map("Id", o.id, "Type", o.type));
            return Res.ok(out);
        });

        on("GET api/CategoryAssign/GetLevel1", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r)) for (Category c : db.categories) out.add(map("ID", c.id, "Name", c.name, "IsSelected", false));
            return Res.ok(out);
        });

        on("GET api/CategoryAssign/GetLevel2", r -> {
            List<Object> out = new ArrayList<>();
            Set<Integer> ids = level2(r);
            if (ourSchool(r))
                for (SchoolClass c : db.classes)
                    if (ids.contains(c.id)) out.add(map("ID", String.valueOf(c.id), "Name", c.name, "IsSelected", false));
            return Res.ok(out);
        });

        on("GET api/CategoryAssign/GetLevel3", r -> {
            Set<Integer> secs = new LinkedHashSet<>();
            if (ourSchool(r)) for (Student s : chosen(r, false)) secs.add(s.sectionId);
            List<Object> out = new ArrayList<>();
            for (Section s : db.sections)
                if (secs.contains(s.id)) out.add(map("ID", String.valueOf(s.id), "Name", s.name, "IsSelected", false));
            return Res.ok(out);
        });

        on("GET api/CategoryAssign/GetLevel4", r -> {
            List<Object> out = new ArrayList<>();
            if (ourSchool(r))
                for (Student s : chosen(r, true))
                    out.add(map("ID", s.id, "Name", s.firstName + " " + s.lastName, "IsSelected", false));
            return Res.ok(out);
        });

        on("GET images/*", r -> {
            String name = r.tail.replaceFirst("(?i)\\.png$", "");
            return Res.png(picture(name.equals("logo") ? db.school.name : name));
        });
    }
}
