/*
 * Gson model for a single menu entry with its ID, title, link URL and two timestamps; menuitemdata
 * holds a list of these, and every value is a String that is null when its key is missing.
 */
package com.valralix.bachpan.network.response.menuitemdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One item of a menu (an alert, SMS, event ...) from GetItemsOfMenu. */
public class menuitem {
    @Expose
    @SerializedName("ItemId")
    private String itemId;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("ItemUrl")
    private String itemUrl;
    /**
     * Publish and modification times stay as the server's strings; nothing here parses them, so a
     * caller must pick the matching pattern itself.
     */
    @Expose
    @SerializedName("PublishDate")
    private String publishDate;
    @Expose
    @SerializedName("LastModifiedOn")
    private String lastModifiedOn;

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }
}
