/*
 * Holds one uploaded canteen menu file entry as mutable String fields plus a boolean check flag,
 * with accessors that do no validation.
 */
package com.valralix.bachpan.Model;

public class UploadCanteenMenuListItem {
    private String id;
    private String itemid;
    private String menuId;
    private String createdBy;
    private String fileName;
    private String fileDescription;
    /**
     * The value is kept in the field url but exposed as getURL and setURL, so code that looks up
     * accessors by name must use the upper-case form.
     */
    private String url;
    private String isActive;
    /**
     * A primitive boolean, so a new item starts unchecked (false) rather than null, unlike the
     * String fields.
     */
    private boolean ischeck;

    public void setId(String id) {
        this.id = id;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileDescription() {
        return fileDescription;
    }

    public void setFileDescription(String fileDescription) {
        this.fileDescription = fileDescription;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
