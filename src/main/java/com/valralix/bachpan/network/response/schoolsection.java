/*
 * Gson model for a section: a boxed Integer ID, null when missing, and the name from SectionName.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class schoolsection {
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("SectionName")
    private String sectionName;

    public Integer getId() {
        return id;
    }

    public String getSectionName() {
        return sectionName;
    }
}
