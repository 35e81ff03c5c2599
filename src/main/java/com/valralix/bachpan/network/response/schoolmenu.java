/*
 * Maps one school menu JSON object with PascalCase keys onto typed fields through Gson
 * annotations, with a getter and setter for each field that only store or return the value. All
 * fields are boxed, so any key absent from the JSON comes back as null.
 */
package com.valralix.bachpan.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class schoolmenu {
    @Expose
    @SerializedName("MenuID")
    private String menuID;
    @Expose
    @SerializedName("SchoolId")
    private String schoolId;
    @Expose
    @SerializedName("MenuType")
    private String menuType;
    /**
     * An integer code here, unlike MenuBehaviour in schoolmenusnameandcount, which is a string;
     * this class gives no meaning to the individual values.
     */
    @Expose
    @SerializedName("BehaviourType")
    private Integer behaviourType;
    @Expose
    @SerializedName("Title")
    private String title;
    @Expose
    @SerializedName("Description")
    private String description;
    /**
     * Nullable Integer, so a comparator sorting menus by it must handle null before unboxing, or
     * it throws.
     */
    @Expose
    @SerializedName("Order")
    private Integer order;
    /**
     * The three Boolean flags are nullable: writing if (menu.getIsActive()) throws when the key
     * was missing, while Boolean.TRUE.equals(...) treats a missing key as false.
     */
    @Expose
    @SerializedName("IsActive")
    private Boolean isActive;
    @Expose
    @SerializedName("IsDeleted")
    private Boolean isDeleted;
    @Expose
    @SerializedName("IconImageURL")
    private String iconImageURL;
    @Expose
    @SerializedName("IsDisplayVisible")
    private Boolean isDisplayVisible;

    public String getMenuID() {
        return menuID;
    }

    public void setMenuID(String menuID) {
        this.menuID = menuID;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public Integer getBehaviourType() {
        return behaviourType;
    }

    public void setBehaviourType(Integer behaviourType) {
        this.behaviourType = behaviourType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * Named getIsActive rather than isActive, matching the other flag getters in this class.
     */
    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getIconImageURL() {
        return iconImageURL;
    }

    public void setIconImageURL(String iconImageURL) {
        this.iconImageURL = iconImageURL;
    }

    public Boolean getIsDisplayVisible() {
        return isDisplayVisible;
    }

    public void setIsDisplayVisible(Boolean isDisplayVisible) {
        this.isDisplayVisible = isDisplayVisible;
    }

}
