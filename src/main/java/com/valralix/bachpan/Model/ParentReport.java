/*
 * Read-only report row: date, assessment, subject, grade, marks obtained and maximum marks.
 */
package com.valralix.bachpan.Model;

public class ParentReport {
    private String for_date;
    private String assessment_name;
    private String subject_name;
    private String grade;
    /**
     * Both marks are Strings, so any arithmetic on them needs parsing first.
     */
    private String marksobtained;
    private String maxmarks;

    public String getFor_date() {
        return for_date;
    }

    public String getAssessment_name() {
        return assessment_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getMarksobtained() {
        return marksobtained;
    }

    public String getMaxmarks() {
        return maxmarks;
    }
}
