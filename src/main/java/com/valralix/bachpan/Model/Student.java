/*
 * Holds one student record as plain mutable String fields, set and read through accessors that do
 * no checks, so any field may be null or empty. Fields from studentSchoolIdentity onward have
 * setters but no getters in this class.
 */
package com.valralix.bachpan.Model;

public class Student {
    private String id;
    private String schoolId;
    private String studentFirstName;
    private String studentLastName;
    /**
     * fullName is stored on its own and is not built from the first and last names, so setting
     * those two leaves it unchanged until setFullName is called.
     */
    private String fullName;
    private String classId;
    private String sectionId;
    private String studentSchoolIdentity;
    private String createdBy;
    /**
     * isSMSEnabled and isSiblingStudent hold flag values as Strings, not booleans, so any text
     * such as "true" or "1" is stored as given and never parsed.
     */
    private String isSMSEnabled;
    private String parentUserId;
    private String isSiblingStudent;
    private String siblingStudentSchoolId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public void setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public void setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setStudentSchoolIdentity(String studentSchoolIdentity) {
        this.studentSchoolIdentity = studentSchoolIdentity;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setIsSMSEnabled(String isSMSEnabled) {
        this.isSMSEnabled = isSMSEnabled;
    }

    public void setParentUserId(String parentUserId) {
        this.parentUserId = parentUserId;
    }

    public void setIsSiblingStudent(String isSiblingStudent) {
        this.isSiblingStudent = isSiblingStudent;
    }

    public void setSiblingStudentSchoolId(String siblingStudentSchoolId) {
        this.siblingStudentSchoolId = siblingStudentSchoolId;
    }
}
