/*
 * Holds one image URL, set and read through plain accessors.
 */
package com.valralix.bachpan.Model;

public class Gallaryitem {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }
}
