/*
 * An abstract contract of paired getters and setters for a lead record: ID, status, company,
 * contact first and last names, personal email, mobile number, comments, brand and creation time,
 * with each setter matching its getter's type.
 */
package com.valralix.bachpan.network.response.referrallist;

// Declares the accessors that leaddata overrides; it holds no fields, so Gson sees only leaddata's keys.
public abstract class referrallist {
    /**
     * The ID is a boxed Integer while every other property is a String, so an implementation can
     * report a missing ID as null rather than zero.
     */
    public abstract Integer getId();

    public abstract void setId(Integer id);

    public abstract String getLeadStatus();

    public abstract void setLeadStatus(String leadStatus);

    public abstract String getCompanyName();

    public abstract void setCompanyName(String companyName);

    public abstract String getPrimaryContactFirstName();

    public abstract void setPrimaryContactFirstName(String primaryContactFirstName);

    public abstract String getPrimaryContactLastName();

    public abstract void setPrimaryContactLastName(String primaryContactLastName);

    public abstract String getPersonalEmailId();

    public abstract void setPersonalEmailId(String personalEmailId);

    public abstract String getMobileNumber();

    public abstract void setMobileNumber(String mobileNumber);

    public abstract String getClientComments();

    public abstract void setClientComments(String clientComments);

    public abstract String getBrandName();

    public abstract void setBrandName(String brandName);

    /**
     * The creation time is a plain String; nothing here fixes its format or parses it.
     */
    public abstract String getCreatedDatetime();

    public abstract void setCreatedDatetime(String createdDatetime);
}
