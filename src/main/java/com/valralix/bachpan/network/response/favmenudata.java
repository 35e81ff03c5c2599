/*
 * Gson model pairing a menu ID with a placement ID, both kept as strings from the menu_id and
 * placement_id keys.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class favmenudata {
    @Expose
    @SerializedName("menu_id")
    private String menuId;
    @Expose
    @SerializedName("placement_id")
    private String placementId;

    public String getMenuId() {
        return menuId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
