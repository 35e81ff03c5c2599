/*
 * Gson model of one tab in the user-menu response, holding its menus as TabMenu entries. Gson
 * fills the fields by their SerializedName keys, and the code reads them only through getters.
 */
package com.valralix.bachpan.network.response.Schoolappmenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SchoolTab {
    @Expose
    @SerializedName("tab_key")
    private String tabKey;
    @Expose
    @SerializedName("app_type")
    private String appType;
    /**
     * Kept as an int, so a missing key leaves it 0.
     */
    @Expose
    @SerializedName("is_active")
    private int isActive;
    @Expose
    @SerializedName("tab_name")
    private String tabName;
    /**
     * Null when the response has no "menus" key.
     */
    @Expose
    @SerializedName("menus")
    private List<TabMenu> menus;

    public String getTabKey() {
        return tabKey;
    }

    public String getAppType() {
        return appType;
    }

    public int getIsActive() {
        return isActive;
    }

    public String getTabName() {
        return tabName;
    }

    public List<TabMenu> getMenus() {
        return menus;
    }
}
