/*
 * Read-only record of a student name, a teacher name, and start and end times, all Strings; the
 * times are kept as text and never parsed or compared here.
 */
package com.valralix.bachpan.Model;

public class ptmitem {
    private String studentName;
    private String teacherName;
    private String startTime;
    private String endTime;

    public String getStudentName() {
        return studentName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
