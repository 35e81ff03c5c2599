/*
 * Gson model for one per-school setting row: IDs, a setting name, a string value and an active
 * flag, each read from the key in its SerializedName and exposed only through getters.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class appslidemenu {
    @Expose
    @SerializedName("ID")
    private String id;
    @Expose
    @SerializedName("SchoolId")
    private String schoolId;
    @Expose
    @SerializedName("SettingId")
    private String settingId;
    @Expose
    @SerializedName("SettingName")
    private String settingName;
    @Expose
    @SerializedName("SettingValue")
    private String settingValue;
    /**
     * A primitive, so a response that omits "IsActive" leaves it false rather than null.
     */
    @Expose
    @SerializedName("IsActive")
    private boolean isActive;

    public String getID() {
        return id;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSettingId() {
        return settingId;
    }

    public String getSettingName() {
        return settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public boolean getIsActive() {
        return isActive;
    }
}
