/*
 * Maps one student JSON object with PascalCase keys onto Gson-annotated fields, each exposed
 * through a getter and setter that only store or return the value. The student is described by
 * name parts, a full name, a school identity, class and section both as ids and as text, several
 * flags, and two untyped fields whose runtime type comes from the JSON. Boxed fields stay null
 * when their key is missing.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class studentdetails {
    /**
     * The student id is a string while ClassId and SectionId are integers, so they cannot be
     * compared without a conversion.
     */
    @Expose
    @SerializedName("Id")
    private String id;
    @Expose
    @SerializedName("ClassId")
    private Integer classId;
    @Expose
    @SerializedName("SchoolId")
    private String schoolId;
    @Expose
    @SerializedName("StudentFirstName")
    private String studentFirstName;
    @Expose
    @SerializedName("StudentLastName")
    private String studentLastName;
    @Expose
    @SerializedName("StudentSchoolIdentity")
    private String studentSchoolIdentity;
    @Expose
    @SerializedName("SectionId")
    private Integer sectionId;
    @Expose
    @SerializedName("IsActive")
    private Boolean isActive;
    @Expose
    @SerializedName("IsSMSEnabled")
    private Boolean isSMSEnabled;
    @Expose
    @SerializedName("CreatedBy")
    private String createdBy;
    /**
     * Arrives separately from the first and last names; nothing here builds it from them or keeps
     * the three in step.
     */
    @Expose
    @SerializedName("FullName")
    private String fullName;
    /**
     * Typed as Object, so Gson yields null, a String, a Double for any number, or a map or list,
     * depending on what the server sends; a numeric id of 42 arrives as 42.0.
     */
    @Expose
    @SerializedName("ParentUserId")
    private Object parentUserId;
    @Expose
    @SerializedName("Class")
    private String _class;
    @Expose
    @SerializedName("Section")
    private String section;
    @Expose
    @SerializedName("IsSiblingStudent")
    private Boolean isSiblingStudent;
    /**
     * Also typed as Object, so the same runtime-type rules as ParentUserId apply.
     */
    @Expose
    @SerializedName("SiblingStudentSchoolId")
    private Object siblingStudentSchoolId;

    /**
     * Named getClass_ because Object.getClass() is final and returns the runtime type, so a
     * getClass() accessor for this field could not be declared.
     */
    public String getClass_() {
        return _class;
    }

    public void setClass_(String _class) {
        this._class = _class;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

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

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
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

    public String getStudentSchoolIdentity() {
        return studentSchoolIdentity;
    }

    public void setStudentSchoolIdentity(String studentSchoolIdentity) {
        this.studentSchoolIdentity = studentSchoolIdentity;
    }

    public Integer getClassId() {
        return classId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public Integer getSectionId() {
        return sectionId;
    }

    public void setSectionId(Integer sectionId) {
        this.sectionId = sectionId;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsSMSEnabled() {
        return isSMSEnabled;
    }

    public void setIsSMSEnabled(Boolean isSMSEnabled) {
        this.isSMSEnabled = isSMSEnabled;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Object getParentUserId() {
        return parentUserId;
    }

    public void setParentUserId(Object parentUserId) {
        this.parentUserId = parentUserId;
    }

    public Boolean getIsSiblingStudent() {
        return isSiblingStudent;
    }

    public void setIsSiblingStudent(Boolean isSiblingStudent) {
        this.isSiblingStudent = isSiblingStudent;
    }

    public Object getSiblingStudentSchoolId() {
        return siblingStudentSchoolId;
    }

    public void setSiblingStudentSchoolId(Object siblingStudentSchoolId) {
        this.siblingStudentSchoolId = siblingStudentSchoolId;
    }


}
