// Stand-in backend: a reader's menu items (documents, bus routes and trips, planners, e-forms),
// the leave application and the consent forms with their acknowledgements.
package com.valralix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valralix.standin.StandInServer.Req;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.Student;
import com.valralix.standin.Store.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.valralix.standin.AccountRoutes.s;
import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class ReaderRoutes {

    /**
     * Seed key "reader"; documents, planners and e-forms are kept in their answer's shape, and pages
     * holds what their URLs on schoolportal.example show, by path.
     */
    static class Reader {
        List<JsonObject> documents, planners, eForms, absenteeForms = new ArrayList<>();
        Map<String, String> pages;
        List<Route> routes;
        List<Trip> trips;
        List<ConsentForm> consentForms;
        List<Ack> acks = new ArrayList<>();
    }
    static class Route { String id, name; List<Stop> stops; }
    static class Stop { String name, time; }
    /** A running trip and how many of its route's stops it has reached. */
    static class Trip { String id, routeId; int reached; }
    static class ConsentForm { int id, createdOn, modifiedOn; String name, content, module; List<String> students; }
    static class Ack { int id, formId, ackOn; String parentId, studentId, comments, file; }

    static List<JsonObject> where(List<JsonObject> rows, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (s(o, key).equalsIgnoreCase(value)) out.add(o);
        return out;
    }

    /** The school's rows when schoolId is this school's and userId a user of it. */
    static List<JsonObject> forUser(Req r, List<JsonObject> rows) {
        return db.school.id.equalsIgnoreCase(r.q("schoolId")) && Store.user(r.q("userId")) != null ? rows : List.of();
    }

    static Route route(String id) {
        for (Route rt : db.reader.routes) if (rt.id.equals(id)) return rt;
        return null;
    }

    static Trip trip(String routeId) {
        for (Trip t : db.reader.trips) if (t.routeId.equals(routeId)) return t;
        return null;
    }

    static ConsentForm consentForm(String id) {
        for (ConsentForm f : db.reader.consentForms) if (String.valueOf(f.id).equals(id)) return f;
        return null;
    }

    static Map<String, Object> consentForm(ConsentForm f, String studentId) {
        List<Object> to = new ArrayList<>(), acks = new ArrayList<>();
        for (String st : f.students) to.add(map("id", to.size() + 1, "consent_form_id", f.id, "student_id", st));
        for (Ack a : db.reader.acks)
            if (a.formId == f.id && a.studentId.equals(studentId))
                acks.add(map("id", a.id, "consent_form_id", a.formId, "parent_id", a.parentId, "student_id", a.studentId,
                        "comments_details", a.comments, "ack_on", a.ackOn));
        return map("id", f.id, "school_id", db.school.id, "name", f.name, "content_text", f.content,
                "createdon", f.createdOn, "modifiedon", f.modifiedOn, "module_name", f.module, "applicable_to", to,
                "acknowledgments", acks);
    }

    /** The fields of a multipart/form-data body; a file part also gives "<name>.filename". */
    static Map<String, String> parts(Req r) {
        Map<String, String> out = new HashMap<>();
        String boundary = "--" + r.headers.getOrDefault("content-type", "").replaceAll(".*boundary=", "");
        for (String part : r.body.split(Pattern.quote(boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part);
            if (i < 0 || !name.find()) continue;
            out.put(name.group(1), part.substring(i + 4).replaceFirst("\r\n\\z", ""));
            if (file.find()) out.put(name.group(1) + ".filename", file.group(1));
        }
        return out;
    }

    /** The seeded page at the request's path: a one-page PDF for a ".pdf" path, else HTML. */
    static Res page(Req r) {
        String text = db.reader.pages.get(r.path.substring(1));
        if (text == null) return Res.notFound(r.path);
        return r.path.endsWith(".pdf") ? new Res(200, null, "application/pdf", DocumentRoutes.pdf(text))
                : new Res(200, text, "text/html; charset=utf-8", null);
    }

    static Res phpError(String message) {
        return Res.json(400, map("status", false, "message", message));
    }

    static void register() {
        on("GET api/Planner/School/GetSchoolPlanners", r -> Res.ok(forUser(r, db.reader.planners)));

        on("GET GetSchoolEForms", r -> Res.ok(forUser(r, db.reader.eForms)));

        on("GET planner/*", ReaderRoutes::page);

        on("GET eforms/*", ReaderRoutes::page);

        on("GET api/VehicleRoute/GetSchoolRoutes", r -> {
            List<Object> out = new ArrayList<>();
            if (db.school.id.equalsIgnoreCase(r.q("schoolId")))
                for (Route rt : db.reader.routes) out.add(map("ID", rt.id, "RouteName", rt.name, "SchoolId", db.school.id));
            return Res.ok(out);
        });

        on("GET api/VehicleRoute/GetRouteTrip", r -> {
            Trip t = trip(r.q("routeId"));
            return t == null ? Res.json(404, map("Message", "No trip is running on this route.")) : Res.ok(t.id);
        });

        on("GET api/VehicleRoute/GetRoute", r -> {
            Route rt = route(r.q("id"));
            if (rt == null) return Res.notFound(r.path);
            Trip t = trip(rt.id);
            List<Object> stops = new ArrayList<>();
            for (Stop st : rt.stops)
                stops.add(map("StopName", st.name, "StopTime", st.time, "Reached", t != null && stops.size() < t.reached));
            return Res.ok(map("ID", rt.id, "RouteName", rt.name, "Stops", stops));
        });

        on("POST api/eForm/AbsenteeForm/Post", r -> {
            JsonObject b = r.json(JsonObject.class);
            User parent = Store.user(s(b, "SubmittedBy"));
            boolean child = false;
            for (Student k : parent == null ? List.<Student>of() : Store.children(parent.id))
                child |= k.firstName.equals(s(b, "StudentFirstName")) && k.lastName.equals(s(b, "StudentLastName"));
            JsonArray files = b.getAsJsonArray("Attachments");
            if (where(db.reader.eForms, "Id", s(b, "SchooleFormTypeId")).isEmpty())
                return Res.invalid("model.SchooleFormTypeId", "The form was not found.");
            if (!child) return Res.invalid("model.StudentFirstName", "The student is not a child of this parent.");
            if (s(b, "EndDate").compareTo(s(b, "StartDate").replaceFirst("T.*", "")) < 0)
                return Res.invalid("model.EndDate", "The end date must not be before the start date.");
            if (b.get("HasDoctorCertificate").getAsBoolean() && (files == null || files.size() == 0))
                return Res.invalid("model.Attachments", "The doctor certificate is required.");
            b.addProperty("Id", Store.newId());
            db.reader.absenteeForms.add(b);
            return new Res(200, "true", "application/json; charset=utf-8", null);
        });

        on("GET abr:api/v1/consent_form", r -> {
            if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
            List<Object> out = new ArrayList<>();
            if (db.school.id.equalsIgnoreCase(r.q("school_id")))
                for (ConsentForm f : db.reader.consentForms)
                    if (f.module.equalsIgnoreCase(r.q("moduleName")) && f.students.contains(r.q("student_id")))
                        out.add(consentForm(f, r.q("student_id")));
            return Res.ok(out);
        });

        on("POST abr:api/v1/consent_form/parent_ack_save", r -> {
            if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
            Map<String, String> p = parts(r);
            ConsentForm f = consentForm(p.getOrDefault("itemCFId", ""));
            String student = p.getOrDefault("itemStudentId", "");
            User parent = Store.user(p.getOrDefault("itemParentId", ""));
            if (f == null || !f.students.contains(student)) return phpError("consent form not found for this student");
            if (parent == null || Store.children(parent.id).stream().noneMatch(k -> k.identity.equals(student)))
                return phpError("the student is not a child of this parent");
            // the signed form arrives as a JPEG (FF D8 ...)
            if (!p.getOrDefault("itemAckAttachment[]", "").startsWith("\u00ff\u00d8")) return phpError("signature image missing");
            Ack a = new Ack();
            a.id = Integer.parseInt(Store.newId());
            a.formId = f.id;
            a.parentId = parent.id;
            a.studentId = student;
            a.comments = p.getOrDefault("itemCommentsDetails", "");
            a.file = p.get("itemAckAttachment[].filename");
            a.ackOn = (int) (System.currentTimeMillis() / 1000);
            db.reader.acks.removeIf(x -> x.formId == f.id && x.studentId.equals(student));
            db.reader.acks.add(a);
            return Res.ok(map("status", true, "message", "Acknowledgement saved", "return_data", a.id));
        });
    }
}
