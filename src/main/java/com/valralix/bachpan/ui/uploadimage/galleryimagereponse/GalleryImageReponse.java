/*
 * Holds the one "URL" string that Gson fills from a JSON response and returns through its getter.
 */
package com.valralix.bachpan.ui.uploadimage.galleryimagereponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GalleryImageReponse {

    @SerializedName("URL")
    @Expose
    private String uRL;

    public String getURL() {
        return uRL;
    }
}
