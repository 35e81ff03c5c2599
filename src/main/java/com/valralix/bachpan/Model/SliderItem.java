/*
 * Mutable setting row: ids for itself, the school and the setting, a setting name and value, an
 * isnumber flag, and a menu type.
 */
package com.valralix.bachpan.Model;

public class SliderItem {
    private String id;
    private String schoolId;
    private String settingId;
    private String settingName;
    /**
     * settingValue is kept as text, whatever isnumber holds.
     */
    private String settingValue;
    /**
     * isnumber is a primitive, so it starts false.
     */
    private boolean isnumber;
    private String menutype;

    public void setID(String id) {
        this.id = id;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSettingId(String settingId) {
        this.settingId = settingId;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingValue() {
        return settingValue;
    }

    public void setSettingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public void setIsnumber(boolean isnumber) {
        this.isnumber = isnumber;
    }

    public String getMenutype() {
        return menutype;
    }

    public void setMenutype(String menutype) {
        this.menutype = menutype;
    }
}
