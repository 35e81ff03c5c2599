/*
 * Mutable record of one event: ids, title and description, push and SMS flags, publish and
 * creation details, an ischeck flag, four levels of selection arrays, and attachments.
 */
package com.valralix.bachpan.Model;

public class EventListItems {
    private String itemid;
    private String menuId;
    private String title;
    private String description;
    /**
     * sendPushNitification and sendSMS are primitives, so both start false.
     */
    private boolean sendPushNitification;
    private boolean sendSMS;
    /**
     * publishDate is kept as unparsed text.
     */
    private String publishDate;
    private String createdBy;
    private String createdByUserName;
    /**
     * createdOn and createdDatetime are separate text fields; nothing here ties one to the other.
     */
    private String createdOn;
    /**
     * ischeck is also a primitive that starts false; the remaining fields start null.
     */
    private boolean ischeck;
    private String createdDatetime;
    /**
     * isActive is kept as a String rather than a boolean.
     */
    private String isActive;
    /**
     * The four levelNSelection arrays and attachments are plain String arrays; the setters store
     * the given array itself, so later changes by the caller show up here.
     */
    private String[] level1Selection;
    private String[] level2Selection;
    private String[] level3Selection;
    private String[] level4Selection;
    private String[] attachments;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The setter keeps the field's spelling, sendPushNitification.
     */
    public void setSendPushNitification(boolean sendPushNitification) {
        this.sendPushNitification = sendPushNitification;
    }

    public void setSendSMS(boolean sendSMS) {
        this.sendSMS = sendSMS;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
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

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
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

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public void setLevel1Selection(String[] level1Selection) {
        this.level1Selection = level1Selection;
    }

    public void setLevel2Selection(String[] level2Selection) {
        this.level2Selection = level2Selection;
    }

    public void setLevel3Selection(String[] level3Selection) {
        this.level3Selection = level3Selection;
    }

    public void setLevel4Selection(String[] level4Selection) {
        this.level4Selection = level4Selection;
    }

    public void setAttachments(String[] attachments) {
        this.attachments = attachments;
    }
}
