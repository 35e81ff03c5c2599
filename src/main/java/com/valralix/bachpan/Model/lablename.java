/*
 * Pairs a label string with its value through plain accessors; the class and its label field share
 * the name lablename.
 */
package com.valralix.bachpan.Model;

public class lablename {
    private String lablename;
    private String value;

    public String getLablename() {
        return lablename;
    }

    public void setLablename(String lablename) {
        this.lablename = lablename;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
