/*
 * Read-only pair of v_title and v_thumicon, both Strings with getters only.
 */
package com.valralix.bachpan.Model;

public class SkoolChannel {
    private String v_title;
    private String v_thumicon;

    public String getV_title() {
        return v_title;
    }

    public String getV_thumicon() {
        return v_thumicon;
    }
}
