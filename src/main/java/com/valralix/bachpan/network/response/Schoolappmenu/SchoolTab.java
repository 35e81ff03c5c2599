package com.valralix.bachpan.network.response.Schoolappmenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SchoolTab {
    @Expose
    @SerializedName("tab_key")
    private String tabKey;
    @Expose
    @SerializedName("app_type")
    private String appType;
    @Expose
    @SerializedName("is_active")
    private int isActive;

    public String getTabKey() {
        return tabKey;
    }

    public String getAppType() {
        return appType;
    }

    public int getIsActive() {
        return isActive;
    }
}
