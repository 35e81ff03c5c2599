/*
 * Read-only row of three Strings; with no setters or constructors, its fields stay null unless
 * filled by reflection.
 */
package com.valralix.bachpan.Model;

public class absent_late_items {
    private String for_date;
    private String for_periodname;
    private String statusname;

    public String getFor_date() {
        return for_date;
    }

    public String getFor_periodname() {
        return for_periodname;
    }

    public String getStatusname() {
        return statusname;
    }
}
