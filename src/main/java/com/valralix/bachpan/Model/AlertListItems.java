/*
 * Mutable record of one alert row: item id, title, creator name, creation and publish times, and
 * an active flag, each kept as a String.
 */
package com.valralix.bachpan.Model;

public class AlertListItems {
    /**
     * Every field starts null until its setter runs.
     */
    private String itemid;
    private String title;
    private String createdByUserName;
    /**
     * Both times are held as unparsed text.
     */
    private String createdDatetime;
    /**
     * isActive is kept as a String rather than a boolean.
     */
    private String isActive;
    private String publishDate;

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedByUserName() {
        return createdByUserName;
    }

    public void setCreatedByUserName(String createdByUserName) {
        this.createdByUserName = createdByUserName;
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

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
