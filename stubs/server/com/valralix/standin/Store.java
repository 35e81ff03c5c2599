// The stand-in backend's state: loaded from the seed file at start, kept in memory, changed by the routes.
package com.valralix.standin;

import com.google.gson.JsonObject;

import java.io.FileReader;
import java.io.Reader;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class Store {

    static class School { String id, name, description, address, logo; }
    static class Role { String id, name; }
    static class User {
        String id, userName, password, roleId, firstName, lastName, email, phone, gender, dateOfBirth,
                houseAddress, personalDetails, city, state, country, zipcode, photo = "";
        boolean approved = true;
        Integer classId, sectionId;
    }
    static class SchoolClass { int id, order; String name; }
    static class Section { int id; String name; }
    static class Student {
        String id, firstName, lastName, identity, parentUserId, siblingSchoolId, createdBy;
        int classId, sectionId;
        boolean active = true, smsEnabled = true, sibling;
    }
    static class Setting { String id, settingId, name, value; boolean active; }
    static class AppVersion { String appId, appType, versionName; int versionCode; }
    static class Tab { String key, name; int order, active; }
    static class Menu { String key, id, title, itemTitle, description, type, altFileName, webUrl; int order; }
    static class Placement { String id, role, tab, menu; int order; }
    static class RoleMenus { String role, tab; List<String> menus; }
    static class Favourite { String id, userId, menuId, placementId, createdOn; }
    static class ItemRead { String id, userId, menuId, itemId, readOn; }
    static class Pin { String userId, itemId; }
    static class Category { String id, name; List<Integer> classIds; }
    static class OffType { String id, type; }
    static class Syllabus { int classId, topics, completed, revised; }
    static class Assignment { int classId, dueDay; List<String> submittedBy; }
    static class Assessment { String name; int classId, day, maxMarks; Map<String, Double> marks; }
    static class Attendance { String id; int present, total; }
    static class Fee { String studentId; int dueDay; double amount; boolean paid; }
    static class Expense { double amount; }
    static class Query { String teacherId; boolean answered; }
    static class Appointment { String teacherId; int day; }
    static class StaffWork { String userId; int concepts, questions, checked, pending; }

    static class Seed {
        School school;
        String imageBase;
        List<Role> roles;
        List<User> users;
        List<SchoolClass> classes;
        List<Section> sections;
        List<Student> students;
        List<Setting> settings;
        List<AppVersion> appVersions;
        List<Tab> tabs;
        List<Menu> menus;
        List<RoleMenus> roleMenus;
        List<Favourite> favourites = new ArrayList<>();
        List<ItemRead> itemsRead = new ArrayList<>();
        List<JsonObject> items = new ArrayList<>();
        List<Pin> pins = new ArrayList<>();
        List<Category> categories;
        List<OffType> offTypes;
        List<Syllabus> syllabus;
        List<Assignment> assignments;
        List<Assessment> assessments;
        List<Attendance> attendance;
        List<Fee> fees;
        List<Expense> expenses;
        List<Query> queries;
        List<Appointment> appointments;
        List<StaffWork> staffWork;
        ReaderRoutes.Reader reader;
        List<GalleryRoutes.Gallery> galleries = new ArrayList<>();
    }

    static Seed db;
    static final List<Placement> placements = new ArrayList<>();
    /** access token -> user id */
    static final Map<String, String> tokens = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static final LocalDate today = LocalDate.now();
    static int nextId = 1000;

    static void load(String path) throws Exception {
        try (Reader in = new FileReader(path)) {
            db = StandInServer.GSON.fromJson(in, Seed.class);
        }
        for (RoleMenus rm : db.roleMenus)
            for (String m : rm.menus) {
                Placement p = new Placement();
                p.id = String.valueOf(placements.size() + 1);
                p.role = rm.role;
                p.tab = rm.tab;
                p.menu = m;
                p.order = rm.menus.indexOf(m) + 1;
                placements.add(p);
            }
    }

    static String newId() {
        return String.valueOf(++nextId);
    }

    static String guid() {
        return UUID.randomUUID().toString();
    }

    static String token() {
        byte[] b = new byte[48];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    static String day(int offset) {
        return today.plusDays(offset).toString();
    }

    static User user(String id) {
        for (User u : db.users) if (u.id.equalsIgnoreCase(id)) return u;
        return null;
    }

    static User userByName(String name) {
        for (User u : db.users) if (u.userName.equalsIgnoreCase(name)) return u;
        return null;
    }

    static Role role(String idOrName) {
        for (Role r : db.roles) if (r.id.equalsIgnoreCase(idOrName) || r.name.equalsIgnoreCase(idOrName)) return r;
        return null;
    }

    static String roleName(User u) {
        Role r = role(u.roleId);
        return r == null ? "" : r.name;
    }

    /** The user whose token is in "Authorization: <type> <token>" (the type may be missing). */
    static User caller(StandInServer.Req r) {
        String h = r.headers.getOrDefault("authorization", "").trim();
        String t = h.substring(h.lastIndexOf(' ') + 1);
        String id = tokens.get(t);
        return id == null ? null : user(id);
    }

    static SchoolClass schoolClass(int id) {
        for (SchoolClass c : db.classes) if (c.id == id) return c;
        return null;
    }

    static Section section(int id) {
        for (Section s : db.sections) if (s.id == id) return s;
        return null;
    }

    static Student student(String id) {
        for (Student s : db.students) if (s.id.equalsIgnoreCase(id)) return s;
        return null;
    }

    static List<Student> children(String parentId) {
        List<Student> out = new ArrayList<>();
        for (Student s : db.students) if (parentId.equalsIgnoreCase(s.parentUserId)) out.add(s);
        return out;
    }

    static Menu menu(String keyOrId) {
        for (Menu m : db.menus) if (m.key.equals(keyOrId) || m.id.equalsIgnoreCase(keyOrId)) return m;
        return null;
    }

    static String image(String name) {
        return db.imageBase + name + ".png";
    }
}
