/*
 * Mutable row holding an id, a name, a selected flag, and role and staff fields, all read and
 * written through plain accessors; AddAlertCategory reuses it unchanged.
 */
package com.valralix.bachpan.Model;

public class AddCanteenCategory {
    private String id;
    private String name;
    /**
     * A primitive, so it is false until setSelected is called; every other field starts null.
     */
    private boolean selected;
    /**
     * The role and staff fields are set apart from id and name; nothing here keeps them
     * consistent.
     */
    private String roleId;
    private String roleName;
    private String staffuserid;
    private String staffname;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getStaffuserid() {
        return staffuserid;
    }

    public void setStaffuserid(String staffuserid) {
        this.staffuserid = staffuserid;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }
}
