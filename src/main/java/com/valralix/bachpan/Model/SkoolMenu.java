/*
 * Mutable description of one menu tile, built and read by HomeMenuList1: ids, titles, type, icon,
 * order, alternate file name, web URL, and an item count that is set apart from the rest.
 */
package com.valralix.bachpan.Model;

public class SkoolMenu {
    private String menuId;
    private String menuTitle;
    private String menuType;
    private String iconImageURL;
    /**
     * orderBy is kept as text rather than as a number.
     */
    private String orderBy;
    /**
     * The only int field; it starts at 0 and each recount in HomeMenuList1 overwrites it, so it
     * holds the latest count rather than a running total.
     */
    private int itemcount;
    /**
     * title, menuTitle and menuItemTitle are separate; HomeMenuList1 uses title for
     * staticdata.selectmenuname and menuTitle for the opened screen's "title" extra.
     */
    private String title;
    /**
     * menu_core_id and menu_placement_id together match a menu against a favourite.
     */
    private String menu_core_id;
    private String menu_placement_id;
    /**
     * alt_file_name and menuType decide which screen a tile opens in HomeMenuList1.menuintent.
     */
    private String alt_file_name;
    /**
     * weburl is passed as loadurl for the types in rows 0 and 1 of Values.itemTypes.
     */
    private String weburl;
    private String id;
    private String menuItemTitle;
    private String formTypeId;

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getIconImageURL() {
        return iconImageURL;
    }

    public void setIconImageURL(String iconImageURL) {
        this.iconImageURL = iconImageURL;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public int getItemcount() {
        return itemcount;
    }

    public void setItemcount(int itemcount) {
        this.itemcount = itemcount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMenu_core_id() {
        return menu_core_id;
    }

    public void setMenu_core_id(String menu_core_id) {
        this.menu_core_id = menu_core_id;
    }

    public String getMenu_placement_id() {
        return menu_placement_id;
    }

    public void setMenu_placement_id(String menu_placement_id) {
        this.menu_placement_id = menu_placement_id;
    }

    public String getAlt_file_name() {
        return alt_file_name;
    }

    public void setAlt_file_name(String alt_file_name) {
        this.alt_file_name = alt_file_name;
    }

    public String getWeburl() {
        return weburl;
    }

    public void setWeburl(String weburl) {
        this.weburl = weburl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMenuItemTitle() {
        return menuItemTitle;
    }

    public void setMenuItemTitle(String menuItemTitle) {
        this.menuItemTitle = menuItemTitle;
    }

    public String getFormTypeId() {
        return formTypeId;
    }

    public void setFormTypeId(String formTypeId) {
        this.formTypeId = formTypeId;
    }
}
