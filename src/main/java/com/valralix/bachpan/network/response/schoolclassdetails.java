/*
 * Gson model for a class: a boxed Integer ID, null when missing, and the class name from
 * ClassName.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class schoolclassdetails {
    @Expose
    @SerializedName("Id")
    private Integer id;
    @Expose
    @SerializedName("ClassName")
    private String className;

    public Integer getId() {
        return id;
    }

    public String getClassName() {
        return className;
    }
}
