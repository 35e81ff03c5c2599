/*
 * Mutable record of one album: id, menu id, gallery name, creator and creator name, creation time,
 * an ischeck flag, URL, parent id and active flag.
 */
package com.valralix.bachpan.Model;

public class AlbumListItems {
    private String id;
    private String menuId;
    private String galleryName;
    private String createdBy;
    private String createdByUserName;
    /**
     * ischeck is a primitive, so it starts false; every other field starts null.
     */
    private boolean ischeck;
    /**
     * createdDatetime is kept as text, with no parsing here.
     */
    private String createdDatetime;
    private String url;
    private String parentId;
    /**
     * isActive is kept as a String rather than a boolean.
     */
    private String isActive;

    /**
     * The accessors spell ID and URL in capitals, while the fields are id and url.
     */
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
    }

    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(String createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }
}
