/*
 * Mutable record of a viewed item: a numeric id plus item, menu and user ids, menu type, title,
 * web URL and icon URL.
 */
package com.valralix.bachpan.Model;

public class RecentlyViewedItem {
    /**
     * id is the only int and starts at 0; the other fields are Strings that start null.
     */
    private int id;
    private String item_ID;
    private String menu_ID;
    private String menu_Type;
    private String title;
    /**
     * web_URL and icon_Image_URL are held as plain text, with no checks.
     */
    private String web_URL;
    private String icon_Image_URL;
    private String user_ID;

    public void setId(int id) {
        this.id = id;
    }

    public String getItem_ID() {
        return item_ID;
    }

    public void setItem_ID(String item_ID) {
        this.item_ID = item_ID;
    }

    public String getMenu_ID() {
        return menu_ID;
    }

    public void setMenu_ID(String menu_ID) {
        this.menu_ID = menu_ID;
    }

    public String getMenu_Type() {
        return menu_Type;
    }

    public void setMenu_Type(String menu_Type) {
        this.menu_Type = menu_Type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWeb_URL() {
        return web_URL;
    }

    public void setWeb_URL(String web_URL) {
        this.web_URL = web_URL;
    }

    public String getIcon_Image_URL() {
        return icon_Image_URL;
    }

    public void setIcon_Image_URL(String icon_Image_URL) {
        this.icon_Image_URL = icon_Image_URL;
    }

    public String getUser_ID() {
        return user_ID;
    }

    public void setUser_ID(String user_ID) {
        this.user_ID = user_ID;
    }
}
