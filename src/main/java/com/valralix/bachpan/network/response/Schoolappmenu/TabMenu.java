/*
 * Gson model of one menu entry on a tab. toSkoolMenu copies it into the SkoolMenu type that the
 * menu screens read through staticdata.selectskoolMenu.
 */
package com.valralix.bachpan.network.response.Schoolappmenu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valralix.bachpan.Model.SkoolMenu;

/** A menu placed on a tab of get_user_menus. */
public class TabMenu {
    @Expose
    @SerializedName("menu_placement_id")
    private String menuPlacementId;
    @Expose
    @SerializedName("menu_core_id")
    private String menuCoreId;
    @Expose
    @SerializedName("menu_id")
    private String menuId;
    @Expose
    @SerializedName("menu_title")
    private String menuTitle;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("menu_type")
    private String menuType;
    /**
     * The menu screens compare this value; for example, "send_sms_details" makes SendAlertList
     * open the SMS create screen.
     */
    @Expose
    @SerializedName("alt_file_name")
    private String altFileName;
    @Expose
    @SerializedName("icon_image_url")
    private String iconImageUrl;
    @Expose
    @SerializedName("web_url")
    private String webUrl;
    /**
     * Kept as text, exactly as the response gives it.
     */
    @Expose
    @SerializedName("order_by")
    private String orderBy;

    /** The menu as the menu screens read it (staticdata.selectskoolMenu). */
    public SkoolMenu toSkoolMenu() {
        // Each call returns a new SkoolMenu, so changing the copy does not change this entry.
        // Every field is copied, including nulls.
        SkoolMenu menu = new SkoolMenu();
        menu.setMenu_placement_id(menuPlacementId);
        menu.setMenu_core_id(menuCoreId);
        menu.setMenuId(menuId);
        menu.setMenuTitle(menuTitle);
        menu.setTitle(title);
        menu.setMenuType(menuType);
        menu.setAlt_file_name(altFileName);
        menu.setIconImageURL(iconImageUrl);
        menu.setWeburl(webUrl);
        menu.setOrderBy(orderBy);
        return menu;
    }
}
