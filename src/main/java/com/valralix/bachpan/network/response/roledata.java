/*
 * Gson model for a role: its ID and display name, both read as strings from RoleId and RoleName.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class roledata {
    @Expose
    @SerializedName("RoleId")
    private String roleId;
    @Expose
    @SerializedName("RoleName")
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }
}
