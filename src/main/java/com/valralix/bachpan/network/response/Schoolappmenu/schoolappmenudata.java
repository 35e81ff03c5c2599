/*
 * Gson model whose "school_tabs" array is read into a list of SchoolTab; getSchoolTabs returns
 * null when the key is absent.
 */
package com.valralix.bachpan.network.response.Schoolappmenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class schoolappmenudata {
    @Expose
    @SerializedName("school_tabs")
    private List<SchoolTab> schoolTabs;

    public List<SchoolTab> getSchoolTabs() {
        return schoolTabs;
    }
}
