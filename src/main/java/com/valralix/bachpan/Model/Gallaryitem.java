package com.valralix.bachpan.Model;

public class Gallaryitem {
    private String imageURL;

    public String getImageURL() {
        return imageURL;
    }
}
