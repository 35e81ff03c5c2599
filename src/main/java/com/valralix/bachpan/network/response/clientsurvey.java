/*
 * Maps one survey JSON object onto typed fields through Gson annotations, with a plain getter and
 * setter for each field. Every field is a boxed type, so a key missing from the JSON leaves null,
 * and auto-unboxing that getter's result throws.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class clientsurvey {
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The school and client ids are strings while id and opportunity_id are integers, so comparing
     * across them needs a conversion.
     */
    @Expose
    @SerializedName("school_id")
    private String schoolId;
    @Expose
    @SerializedName("client_id")
    private String clientId;
    @Expose
    @SerializedName("opportunity_id")
    private Integer opportunityId;
    @Expose
    @SerializedName("rating_points")
    private Float ratingPoints;
    @Expose
    @SerializedName("picture_url")
    private String pictureUrl;
    @Expose
    @SerializedName("createdat")
    private Integer createdat;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Integer getOpportunityId() {
        return opportunityId;
    }

    public void setOpportunityId(Integer opportunityId) {
        this.opportunityId = opportunityId;
    }

    public Float getRatingPoints() {
        return ratingPoints;
    }

    public void setRatingPoints(Float ratingPoints) {
        this.ratingPoints = ratingPoints;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Integer getCreatedat() {
        return createdat;
    }

    public void setCreatedat(Integer createdat) {
        this.createdat = createdat;
    }

}
