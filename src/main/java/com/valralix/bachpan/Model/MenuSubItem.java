/*
 * Mutable record of one menu item: item, menu and user ids, menu type, title, URL and icon,
 * alt_File_Name, viewed state, and creation and update times.
 */
package com.valralix.bachpan.Model;

public class MenuSubItem {
    /**
     * Every field is a String and starts null.
     */
    private String item_ID;
    private String menu_ID;
    private String menu_Type;
    private String title;
    private String url;
    private String icon_Image_URL;
    private String user_ID;
    private String alt_File_Name;
    /**
     * viewed is a String rather than a boolean, so its state is held as text.
     */
    private String viewed;
    /**
     * created_On and last_Updated_On are unparsed text.
     */
    private String created_On;
    private String last_Updated_On;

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

    /**
     * The URL accessors are spelled in capitals, while the field is url.
     */
    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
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

    public String getAlt_File_Name() {
        return alt_File_Name;
    }

    public void setAlt_File_Name(String alt_File_Name) {
        this.alt_File_Name = alt_File_Name;
    }

    public String getViewed() {
        return viewed;
    }

    public void setViewed(String viewed) {
        this.viewed = viewed;
    }

    public String getCreated_On() {
        return created_On;
    }

    public void setCreated_On(String created_On) {
        this.created_On = created_On;
    }

    public void setLast_Updated_On(String last_Updated_On) {
        this.last_Updated_On = last_Updated_On;
    }
}
