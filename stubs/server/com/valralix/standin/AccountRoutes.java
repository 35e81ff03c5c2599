// Stand-in backend: log-in token, user info, registration and profile routes.
package com.valralix.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.Student;
import com.valralix.standin.Store.User;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class AccountRoutes {

    static final int TOKEN_LIFE = 14 * 24 * 3600;
    static final DateTimeFormatter HTTP_DATE = DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static Integer num(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, Object> userInfo(User u) {
        List<Student> kids = Store.children(u.id);
        Student k = kids.isEmpty() ? null : kids.get(0);
        return map("UserId", u.id, "UserName", u.userName, "RoleId", u.roleId, "RoleName", Store.roleName(u),
                "SchoolId", db.school.id, "FirstName", u.firstName, "LastName", u.lastName, "EmailAddress", u.email,
                "Phone", u.phone, "HouseAddress", u.houseAddress, "PersonalDetails", u.personalDetails, "City", u.city,
                "State", u.state, "Country", u.country, "Zipcode", u.zipcode, "Gender", u.gender,
                "DateOfBirth", u.dateOfBirth, "PhotoBytes", u.photo, "IsApproved", String.valueOf(u.approved),
                "StudentName", k == null ? "" : k.firstName + " " + k.lastName,
                "StudentSchoolID", k == null ? "" : k.identity,
                "ClassId", k == null ? "" : String.valueOf(k.classId),
                "SectionId", k == null ? "" : String.valueOf(k.sectionId),
                "UserClassesId", u.classId == null ? "" : String.valueOf(u.classId),
                "UserSectionsId", u.sectionId == null ? "" : String.valueOf(u.sectionId));
    }

    /** Copies the fields of an UpdateUserProfileV1 body onto the user. */
    static void updateUser(User u, JsonObject b) {
        u.firstName = s(b, "FirstName");
        u.lastName = s(b, "LastName");
        u.dateOfBirth = s(b, "DateOfBirth");
        u.photo = s(b, "Photo");
        u.houseAddress = s(b, "HouseAddress");
        u.city = s(b, "City");
        u.state = s(b, "State");
        u.zipcode = s(b, "Zipcode");
        u.country = s(b, "Country");
        u.gender = s(b, "Gender");
        u.personalDetails = s(b, "PersonalDetails");
        u.phone = s(b, "PhoneNumber");
        u.email = s(b, "Email");
    }

    static void setStudentName(Student st, String name) {
        int i = name.lastIndexOf(' ');
        st.firstName = i < 0 ? name : name.substring(0, i);
        st.lastName = i < 0 ? "" : name.substring(i + 1);
    }

    static void register() {
        on("POST token", r -> {
            Map<String, String> f = r.form();
            if (!"password".equals(f.get("grant_type")))
                return Res.json(400, map("error", "unsupported_grant_type"));
            User u = Store.userByName(f.getOrDefault("username", ""));
            if (u == null || !u.password.equals(f.get("password")))
                return Res.json(400, map("error", "invalid_grant", "error_description", "The user name or password is incorrect."));
            String token = Store.token();
            Store.tokens.put(token, u.id);
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
            return Res.ok(map("access_token", token, "token_type", "bearer", "expires_in", TOKEN_LIFE,
                    "client_id", f.getOrDefault("client_id", ""), "userName", u.userName, "userId", u.id,
                    "roleId", u.roleId, "schoolId", db.school.id, ".issued", now.format(HTTP_DATE),
                    "expires", now.plusSeconds(TOKEN_LIFE).format(HTTP_DATE)));
        });

        on("GET api/Account/GetUserInfo", r -> {
            if (Store.caller(r) == null) return Res.denied();
            User u = Store.user(r.q("userId"));
            return u == null ? Res.notFound(r.path) : Res.ok(userInfo(u));
        });

        on("GET api/Account/GetParentInfo", r -> {
            User u = Store.user(r.q("userId"));
            return u == null ? Res.notFound(r.path) : Res.ok(map("UserId", u.id, "FirstName", u.firstName,
                    "LastName", u.lastName, "EmailAddress", u.email, "Phone", u.phone));
        });

        on("POST api/Account/RegisterParent", r -> {
            JsonObject b = r.json(JsonObject.class);
            String name = s(b, "UserName"), pw = s(b, "Password");
            if (name.isEmpty()) return Res.invalid("model.UserName", "The User name field is required.");
            if (pw.length() < 6) return Res.invalid("model.Password", "The Password must be at least 6 characters long.");
            if (!pw.equals(s(b, "ConfirmPassword")))
                return Res.invalid("model.ConfirmPassword", "The password and confirmation password do not match.");
            if (Store.userByName(name) != null) return Res.invalid("", "Name " + name + " is already taken.");
            if (!db.school.id.equalsIgnoreCase(s(b, "SchoolId"))) return Res.invalid("model.SchoolId", "The school was not found.");
            if (Store.role(s(b, "RoleID")) == null) return Res.invalid("model.RoleID", "The role was not found.");
            User u = new User();
            u.id = Store.guid();
            u.userName = name;
            u.password = pw;
            u.roleId = Store.role(s(b, "RoleID")).id;
            u.firstName = s(b, "FirstName");
            u.lastName = s(b, "LastName");
            u.email = s(b, "EmailAddress");
            u.phone = s(b, "Phone");
            u.dateOfBirth = s(b, "DateOfBirth");
            u.gender = s(b, "Gender");
            u.photo = s(b, "PhotoBytes");
            u.houseAddress = s(b, "HouseAddress");
            u.personalDetails = s(b, "PersonalDetails");
            u.city = s(b, "City");
            u.state = s(b, "State");
            u.country = s(b, "Country");
            u.zipcode = s(b, "Zipcode");
            u.approved = Boolean.parseBoolean(s(b, "IsApproved"));
            db.users.add(u);
            Integer cls = num(s(b, "ClassId")), sec = num(s(b, "SectionId"));
            if (cls != null && sec != null && Store.schoolClass(cls) != null && Store.section(sec) != null) {
                Student st = new Student();
                st.id = Store.guid();
                setStudentName(st, s(b, "StudentName"));
                st.identity = s(b, "StudentId");
                st.classId = cls;
                st.sectionId = sec;
                st.parentUserId = u.id;
                st.createdBy = u.id;
                st.siblingSchoolId = s(b, "SiblingStudentSchoolId");
                st.sibling = !st.siblingSchoolId.isEmpty();
                db.students.add(st);
            }
            return Res.ok(u.id);
        });

        on("POST api/Account/ResetPasswordMail", r -> {
            String mail = r.q("EmailAddress").trim();
            for (User u : db.users)
                if (u.email != null && u.email.equalsIgnoreCase(mail)) {
                    System.out.println("reset mail for " + u.userName + " to " + mail);
                    return Res.ok("A password reset mail has been sent to " + mail + ".");
                }
            return Res.invalid("", "No user is registered with the email address " + mail + ".");
        });

        on("POST api/Account/ChangePassword", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class);
            String pw = s(b, "NewPassword");
            if (!u.password.equals(s(b, "OldPassword"))) return Res.invalid("", "Incorrect password.");
            if (pw.length() < 6) return Res.invalid("model.NewPassword", "The New password must be at least 6 characters long.");
            if (!pw.equals(s(b, "ConfirmPassword")))
                return Res.invalid("model.ConfirmPassword", "The new password and confirmation password do not match.");
            u.password = pw;
            return Res.empty();
        });

        on("POST api/Account/UpdateUserProfileV1", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class);
            if (!u.id.equalsIgnoreCase(s(b, "User_Id"))) return Res.invalid("model.User_Id", "The user was not found.");
            updateUser(u, b);
            return Res.ok(true);
        });

        on("POST api/Account/UpdateStudentProfileV1", r -> {
            User u = Store.caller(r);
            if (u == null) return Res.denied();
            JsonObject b = r.json(JsonObject.class), ud = b.getAsJsonObject("userDetails"), sd = b.getAsJsonObject("studentDetails");
            if (ud == null || !u.id.equalsIgnoreCase(s(ud, "User_Id"))) return Res.invalid("model.User_Id", "The user was not found.");
            Student st = null;
            for (Student k : Store.children(u.id)) if (k.identity.equalsIgnoreCase(s(sd, "StudentSchoolID"))) st = k;
            if (st != null) {
                Integer cls = num(s(sd, "ClassId")), sec = num(s(sd, "SectionId"));
                if (cls == null || Store.schoolClass(cls) == null) return Res.invalid("model.ClassId", "The class was not found.");
                if (sec == null || Store.section(sec) == null) return Res.invalid("model.SectionId", "The section was not found.");
                setStudentName(st, s(sd, "StudentName"));
                st.classId = cls;
                st.sectionId = sec;
            }
            updateUser(u, ud);
            return Res.ok(true);
        });
    }
}
