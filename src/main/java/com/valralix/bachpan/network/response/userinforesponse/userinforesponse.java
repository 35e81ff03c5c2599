/*
 * Gson model of a user profile: name, email and postal address, personal details, gender, birth
 * date, photo, approval state, and the linked student's name, school ID and class and section IDs.
 * Every value, IDs and dates included, is read as a String, and a key absent from the JSON leaves
 * its getter returning null. Only getters are declared, so Gson fills the object and the app only
 * reads it.
 */
package com.valralix.bachpan.network.response.userinforesponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class userinforesponse {
    @Expose
    @SerializedName("FirstName")
    private String firstName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("EmailAddress")
    private String emailAddress;
    @Expose
    @SerializedName("HouseAddress")
    private String houseAddress;
    @Expose
    @SerializedName("PersonalDetails")
    private String personalDetails;
    @Expose
    @SerializedName("City")
    private String city;
    @Expose
    @SerializedName("State")
    private String state;
    @Expose
    @SerializedName("Country")
    private String country;
    @Expose
    @SerializedName("Zipcode")
    private String zipcode;
    @Expose
    @SerializedName("Gender")
    private String gender;
    /**
     * The birth date is kept exactly as sent; nothing here parses it, so a caller needs the
     * server's pattern to turn it into a Date.
     */
    @Expose
    @SerializedName("DateOfBirth")
    private String dateOfBirth;
    /**
     * The photo arrives as a single string field and nothing in this class decodes it.
     */
    @Expose
    @SerializedName("PhotoBytes")
    private String photoBytes;
    /**
     * A String, not a boolean, so callers must compare its text instead of testing a flag.
     */
    @Expose
    @SerializedName("IsApproved")
    private String isApproved;
    @Expose
    @SerializedName("StudentName")
    private String studentName;
    @Expose
    @SerializedName("StudentSchoolID")
    private String studentSchoolID;
    /**
     * The student's class and section IDs and the user's class and section IDs below are separate
     * keys, each returned as the server sent it.
     */
    @Expose
    @SerializedName("ClassId")
    private String classId;
    @Expose
    @SerializedName("SectionId")
    private String sectionId;
    @Expose
    @SerializedName("UserClassesId")
    private String userClassesId;
    @Expose
    @SerializedName("UserSectionsId")
    private String userSectionsId;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public String getPersonalDetails() {
        return personalDetails;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getGender() {
        return gender;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getPhotoBytes() {
        return photoBytes;
    }

    public String getIsApproved() {
        return isApproved;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentSchoolID() {
        return studentSchoolID;
    }

    public String getClassId() {
        return classId;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getUserClassesId() {
        return userClassesId;
    }

    public String getUserSectionsId() {
        return userSectionsId;
    }
}
