/*
 * Maps one lead JSON object onto ten Gson-annotated fields and exposes them through getters and
 * setters that override those of referrallist. Every accessor is overridden to use this class's
 * own private fields, so code holding a referrallist reference to a leaddata reads and writes
 * these fields. Any state the superclass keeps under the same names is left alone. Each accessor
 * only stores or returns its value, with no checks.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valralix.bachpan.network.response.referrallist.referrallist;

public class leaddata extends referrallist{
    /**
     * Integer, so a lead whose JSON lacks id leaves null here, and unboxing it into an int throws.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Status arrives as free text; nothing here restricts it to a fixed set of values.
     */
    @Expose
    @SerializedName("lead_status")
    private String leadStatus;
    @Expose
    @SerializedName("company_name")
    private String companyName;
    @Expose
    @SerializedName("primary_contact_first_name")
    private String primaryContactFirstName;
    @Expose
    @SerializedName("primary_contact_last_name")
    private String primaryContactLastName;
    @Expose
    @SerializedName("personal_email_id")
    private String personalEmailId;
    /**
     * Kept as a string, so leading zeros and a plus sign survive parsing.
     */
    @Expose
    @SerializedName("mobile_number")
    private String mobileNumber;
    @Expose
    @SerializedName("client_comments")
    private String clientComments;
    @Expose
    @SerializedName("brand_name")
    private String brandName;
    /**
     * Kept as raw text; any date parsing is left to the caller.
     */
    @Expose
    @SerializedName("created_datetime")
    private String createdDatetime;

    /**
     * Overrides rather than inherits, so the value comes from this class's field even when called
     * through referrallist.
     */
    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public String getLeadStatus() {
        return leadStatus;
    }

    @Override
    public void setLeadStatus(String leadStatus) {
        this.leadStatus = leadStatus;
    }

    @Override
    public String getCompanyName() {
        return companyName;
    }

    @Override
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @Override
    public String getPrimaryContactFirstName() {
        return primaryContactFirstName;
    }

    @Override
    public void setPrimaryContactFirstName(String primaryContactFirstName) {
        this.primaryContactFirstName = primaryContactFirstName;
    }

    @Override
    public String getPrimaryContactLastName() {
        return primaryContactLastName;
    }

    @Override
    public void setPrimaryContactLastName(String primaryContactLastName) {
        this.primaryContactLastName = primaryContactLastName;
    }

    @Override
    public String getPersonalEmailId() {
        return personalEmailId;
    }

    @Override
    public void setPersonalEmailId(String personalEmailId) {
        this.personalEmailId = personalEmailId;
    }

    @Override
    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String getClientComments() {
        return clientComments;
    }

    @Override
    public void setClientComments(String clientComments) {
        this.clientComments = clientComments;
    }

    @Override
    public String getBrandName() {
        return brandName;
    }

    @Override
    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    @Override
    public String getCreatedDatetime() {
        return createdDatetime;
    }

    @Override
    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }
}
