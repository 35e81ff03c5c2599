/*
 * Gson model for an item list reply: the MenuItems array becomes a list of menuitem, next to the
 * server's own date-time kept as an unparsed string.
 */
package com.valralix.bachpan.network.response.menuitemdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class menuitemdata {
    @Expose
    @SerializedName("ServerDateTime")
    private String serverDateTime;
    @Expose
    @SerializedName("MenuItems")
    private List<menuitem> menuItems;

    public String getServerDateTime() {
        return serverDateTime;
    }

    public List<menuitem> getMenuItems() {
        return menuItems;
    }
}
