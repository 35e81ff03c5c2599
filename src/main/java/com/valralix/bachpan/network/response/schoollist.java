/*
 * Gson model for a school entry: its ID and name, both read as strings from SchoolID and
 * SchoolName.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class schoollist {
    @Expose
    @SerializedName("SchoolID")
    private String schoolID;
    @Expose
    @SerializedName("SchoolName")
    private String schoolName;

    public String getSchoolID() {
        return schoolID;
    }

    public String getSchoolName() {
        return schoolName;
    }
}
