/*
 * Maps one menu summary JSON object onto Gson-annotated fields with plain getters and setters. The
 * object carries a title, description, ordering, icon, type, unread count and server timestamp.
 * Absent keys leave the boxed fields null.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class schoolmenusnameandcount {
    @Expose
    @SerializedName("MenuId")
    private String menuId;
    @Expose
    @SerializedName("MenuTitle")
    private String menuTitle;
    @Expose
    @SerializedName("MenuDescription")
    private String menuDescription;
    @Expose
    @SerializedName("OrderBy")
    private Integer orderBy;
    @Expose
    @SerializedName("MenuBehaviour")
    private String menuBehaviour;
    @Expose
    @SerializedName("IconImageURL")
    private String iconImageURL;
    @Expose
    @SerializedName("MenuType")
    private String menuType;
    /**
     * Nullable, so treating a missing count as zero is up to the caller, since unboxing null
     * throws.
     */
    @Expose
    @SerializedName("UnreadCount")
    private Integer unreadCount;
    /**
     * Kept as the raw string the server sent; no parsing happens here.
     */
    @Expose
    @SerializedName("ServerDateTime")
    private String serverDateTime;

    /**
     * Declared as Object, so Gson picks the runtime type from the JSON shape: an array becomes a
     * List, an object a map, and a number a Double, so a value of 3 reads back as 3.0. Callers
     * must check the type before casting.
     */
    @Expose
    @SerializedName("MenuItems")
    private Object menuItems;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuDescription() {
        return menuDescription;
    }

    public void setMenuDescription(String menuDescription) {
        this.menuDescription = menuDescription;
    }

    public Integer getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(Integer orderBy) {
        this.orderBy = orderBy;
    }

    public String getMenuBehaviour() {
        return menuBehaviour;
    }

    public void setMenuBehaviour(String menuBehaviour) {
        this.menuBehaviour = menuBehaviour;
    }

    public String getIconImageURL() {
        return iconImageURL;
    }

    public void setIconImageURL(String iconImageURL) {
        this.iconImageURL = iconImageURL;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getServerDateTime() {
        return serverDateTime;
    }

    public void setServerDateTime(String serverDateTime) {
        this.serverDateTime = serverDateTime;
    }

    /**
     * Returns whatever shape Gson built, and casting to a specific type without an instanceof
     * check can throw ClassCastException.
     */
    public Object getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(Object menuItems) {
        this.menuItems = menuItems;
    }
}
