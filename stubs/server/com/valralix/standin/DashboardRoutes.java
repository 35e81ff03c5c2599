// Stand-in backend: the dashboard figures of each role, computed from the school's records.
package com.valralix.standin;

import com.valralix.standin.StandInServer.Req;
import com.valralix.standin.StandInServer.Res;
import com.valralix.standin.Store.Appointment;
import com.valralix.standin.Store.Assessment;
import com.valralix.standin.Store.Assignment;
import com.valralix.standin.Store.Attendance;
import com.valralix.standin.Store.Expense;
import com.valralix.standin.Store.Fee;
import com.valralix.standin.Store.Query;
import com.valralix.standin.Store.StaffWork;
import com.valralix.standin.Store.Student;
import com.valralix.standin.Store.Syllabus;
import com.valralix.standin.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static com.valralix.standin.StandInServer.map;
import static com.valralix.standin.StandInServer.on;
import static com.valralix.standin.Store.db;

class DashboardRoutes {

    static long pct(double part, double whole) {
        return whole == 0 ? 0 : Math.round(100 * part / whole);
    }

    static List<String> staff() {
        List<String> ids = new ArrayList<>();
        for (User u : db.users) if (!Store.roleName(u).equals("Student")) ids.add(u.id);
        return ids;
    }

    static List<String> studentIds(Predicate<Student> which) {
        List<String> ids = new ArrayList<>();
        for (Student s : db.students) if (which.test(s)) ids.add(s.id);
        return ids;
    }

    /** Attendance percentage over all the given people together. */
    static long attendance(List<String> ids) {
        int present = 0, total = 0;
        for (Attendance a : db.attendance)
            if (ids.stream().anyMatch(a.id::equalsIgnoreCase)) {
                present += a.present;
                total += a.total;
            }
        return pct(present, total);
    }

    static long syllabus(Predicate<Syllabus> which, boolean revised) {
        int done = 0, topics = 0;
        for (Syllabus s : db.syllabus)
            if (which.test(s)) {
                done += revised ? s.revised : s.completed;
                topics += s.topics;
            }
        return pct(done, topics);
    }

    static StaffWork work(String userId) {
        StaffWork sum = new StaffWork();
        for (StaffWork w : db.staffWork)
            if (userId == null || w.userId.equalsIgnoreCase(userId)) {
                sum.concepts += w.concepts;
                sum.questions += w.questions;
                sum.checked += w.checked;
                sum.pending += w.pending;
            }
        return sum;
    }

    static int queries(String teacherId) {
        int n = 0;
        for (Query q : db.queries) if (!q.answered && (teacherId == null || q.teacherId.equalsIgnoreCase(teacherId))) n++;
        return n;
    }

    static int appointments(String teacherId, boolean upcoming) {
        int n = 0;
        for (Appointment a : db.appointments)
            if ((teacherId == null || a.teacherId.equalsIgnoreCase(teacherId)) && (a.day >= 0) == upcoming) n++;
        return n;
    }

    /** The figures of the school-wide dashboards (director, group admin, manager). */
    static Map<String, Object> school(boolean money) {
        double collection = 0, expense = 0;
        for (Fee f : db.fees) if (f.paid) collection += f.amount;
        for (Expense e : db.expenses) expense += e.amount;
        int submitted = 0, expected = 0;
        for (Assignment a : db.assignments) {
            submitted += a.submittedBy.size();
            expected += studentIds(s -> s.classId == a.classId).size();
        }
        StaffWork w = work(null);
        Map<String, Object> m = map("total_students", db.students.size(), "total_staff", staff().size());
        if (money) {
            m.put("total_collection", Math.round(collection));
            m.put("total_expense", Math.round(expense));
        }
        m.putAll(map("student_attendance_p", attendance(studentIds(s -> true)), "staff_attendance_p", attendance(staff()),
                "total_assignments", db.assignments.size(), "assignment_submission_rate_p", pct(submitted, expected),
                "syllabus_completed_p", syllabus(s -> true, false), "outstanding_queries", queries(null),
                "concepts_created", w.concepts, "questions_created", w.questions, "checking_completed", w.checked,
                "pending_checking", w.pending, "appointments_completed", appointments(null, false),
                "upcoming_appointments", appointments(null, true)));
        return m;
    }

    static boolean ourSchool(Req r) {
        return db.school.id.equalsIgnoreCase(r.q("school_id"));
    }

    static Res bad(String what) {
        return Res.json(400, map("status", false, "message", what + " not found"));
    }

    static void register() {
        on("GET abr:api/v1/dashboard/student", r -> {
            if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
            Student st = Store.student(r.q("student_id"));
            if (!ourSchool(r) || st == null || !r.q("parent_id").equalsIgnoreCase(st.parentUserId)) return bad("student");
            int due = 0, done = 0;
            for (Assignment a : db.assignments)
                if (a.classId == st.classId) {
                    if (a.submittedBy.stream().anyMatch(st.id::equalsIgnoreCase)) done++;
                    else due++;
                }
            Assessment last = null, next = null;
            for (Assessment a : db.assessments)
                if (a.classId == st.classId) {
                    if (a.day <= 0 && (last == null || a.day > last.day)) last = a;
                    if (a.day > 0 && (next == null || a.day < next.day)) next = a;
                }
            long mine = 0, average = 0;
            if (last != null) {
                Double m = last.marks.get(st.id);
                mine = m == null ? 0 : pct(m, last.maxMarks);
                double sum = 0;
                for (double v : last.marks.values()) sum += v;
                average = last.marks.isEmpty() ? 0 : pct(sum / last.marks.size(), last.maxMarks);
            }
            List<Object> overdue = new ArrayList<>(), upcoming = new ArrayList<>();
            for (Fee f : db.fees)
                if (f.studentId.equalsIgnoreCase(st.id) && !f.paid)
                    (f.dueDay < 0 ? overdue : upcoming).add(map("due_date", Store.day(f.dueDay), "due_amount", Math.round(f.amount)));
            return Res.ok(map("student_id", st.id,
                    "syllabus_completed_p", syllabus(s -> s.classId == st.classId, false),
                    "syllabus_revised_p", syllabus(s -> s.classId == st.classId, true),
                    "assignments_due", due, "assignments_completed", done,
                    "last_assessment_p", mine, "last_assessment_class_average_p", average,
                    "attendance_till_date_p", attendance(List.of(st.id)),
                    "attendance_till_date_class_average_p", attendance(studentIds(s -> s.classId == st.classId)),
                    "fee_status_overdue", overdue, "fee_status_upcoming", upcoming,
                    "upcoming_assessment", next == null ? map() : map("start_date", Store.day(next.day), "name", next.name)));
        });

        on("GET abr:api/v1/dashboard/teacher", r -> {
            if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
            User t = Store.user(r.q("teacher_id"));
            if (!ourSchool(r) || t == null || !Store.roleName(t).equals("Teacher")) return bad("teacher");
            StaffWork w = work(t.id);
            return Res.ok(map("syllabus_completed_p", syllabus(s -> t.classId != null && s.classId == t.classId, false),
                    "outstanding_queries", queries(t.id), "appointments_completed", appointments(t.id, false),
                    "upcoming_appointments", appointments(t.id, true), "concepts_created", w.concepts,
                    "questions_created", w.questions, "checking_completed", w.checked, "pending_checking", w.pending,
                    "attendance_till_date_p", attendance(List.of(t.id)),
                    "attendance_till_date_staff_average_p", attendance(staff())));
        });

        for (String[] d : new String[][]{{"director_admin", "Director,SchoolAdministrator"}, {"group_admin", "GroupAdmin"}, {"manager", "Manager"}})
            on("GET abr:api/v1/dashboard/" + d[0], r -> {
                if (!MenuRoutes.keyed(r)) return MenuRoutes.noKey();
                User u = Store.user(r.q("user_id"));
                if (!ourSchool(r) || u == null || !List.of(d[1].split(",")).contains(Store.roleName(u))) return bad("user");
                return Res.ok(school(!d[0].equals("manager")));
            });
    }
}
