package com.valralix.bachpan.Model;

public class AlertListItems {
    private String itemid;
    private String isActive;
    private String publishDate;

    public String getItemid() {
        return itemid;
    }

    public String getIsActive() {
        return isActive;
    }

    public String getPublishDate() {
        return publishDate;
    }
}
