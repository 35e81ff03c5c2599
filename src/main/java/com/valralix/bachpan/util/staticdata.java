/*
 * Process-wide mutable state that screens share through public static fields: the selected menu,
 * tab and list items; category and recipient lists for alerts, canteen and events with their
 * running totals; attachment lists; flags that tell screens what to show or reload; request retry
 * settings, site links and a colour palette. Nothing guards access, so any code may read or
 * overwrite a value at any time, and a value set by one screen stays until something resets it.
 */
package com.valralix.bachpan.util;

import com.valralix.bachpan.Model.AddAlertCategory;
import com.valralix.bachpan.Model.AddCanteenCategory;
import com.valralix.bachpan.Model.AlbumListItems;
import com.valralix.bachpan.Model.AlertListItems;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.EventListItems;
import com.valralix.bachpan.Model.Gallaryitem;
import com.valralix.bachpan.Model.MenuSubItem;
import com.valralix.bachpan.Model.SkoolMenu;
import com.valralix.bachpan.Model.SliderItem;
import com.valralix.bachpan.Model.TabItem;
import com.valralix.bachpan.Model.UploadCanteenMenuListItem;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.Model.locationitem;

import java.util.ArrayList;

public class staticdata {


    /**
     * These link fields are not final, so code elsewhere can reassign them.
     */
    public static String helpurl = "https://vendor.example/partner/";
    public static String privacyurl= "https://vendor.example/privacy/";
    public static String termsurl= "https://vendor.example/terms-and-conditions/";

    public static String homeurl= "https://vendor.example/one-school-management-software/";

    /**
     * Lists declared without an initializer start as null, so each must be assigned before it is
     * iterated or added to.
     */
    public static ArrayList<SkoolMenu> skoolMenusarr;
    public static MenuSubItem selectMenuSubItem=null;
    public static ArrayList<MenuSubItem> selectmenuSubItemsarr;
    /**
     * The menu position starts at 1 rather than 0.
     */
    public static int selectmenupos=1;
    public static SkoolMenu selectskoolMenu=null;
    public static String selectmenuname="";

    public static String menutype="1";

    public static AlbumListItems select_albumListItems=null;
    public static AlertListItems select_alertListItems=null;
    public static EventListItems select_eventListItems=null;
    public static UploadCanteenMenuListItem select_canteenListItems=null;

    /**
     * Only this retry count is final; volleyretries and volleytimeout can be changed at run time,
     * and nothing ties the two retry counts to each other.
     */
    public static final int AppDEFAULT_MAX_RETRIES = 3;
    public static int volleyretries=5;
    public static int volleytimeout=100000;


    public static ArrayList<TabItem> TabItemarr;
    public static ArrayList<Gallaryitem> gallaryimagearr;
    public static ArrayList<SkoolMenu> FavItems;

    public static ArrayList<SliderItem> sliderItems;
    public static ArrayList<locationitem> locationitemsarr;


    /**
     * These Boolean wrappers start as false, but assigning null to one would make any check that
     * unboxes it throw NullPointerException.
     */
    public static Boolean showalbumchk=false;
    public static Boolean showalbumimgchk=false;

    public static Boolean showAlertchk=false;
    public static Boolean showEventchk=false;
    public static Boolean showCanteenchk=false;
    public static Boolean showAlertimgchk=false;

    public static String selecttab="dashboard";

    /**
     * Logout state is kept as the string "0", so checks must compare text with equals rather than
     * numbers or ==.
     */
    public static String strislogout="0";

    public static int selectheadertab=0;
    public static Boolean isselectview_favmenu=false;
    public static Boolean isfavweb=false;

    public static ArrayList<AddAlertCategory> allstudentlist;

    public static ArrayList<AddAlertCategory> alertcategory;
    public static ArrayList<AddAlertCategory> alertclass;
    public static ArrayList<AddAlertCategory> alertsection;
    public static ArrayList<AddAlertCategory> alertstudent;
    public static ArrayList<AddAlertCategory> alertstaff;
    public static ArrayList<AddAlertCategory> alertstudentrole;

    /**
     * The totals start at zero and are separate ints, so nothing keeps them equal to the sizes of
     * the matching lists.
     */
    public static int tot_category=0;
    public static int tot_class=0;
    public static int tot_section=0;
    public static int tot_student=0;
    public static int tot_studentrole=0;
    public static int tot_staff=0;

    public static String websiteurl="https://vendor.example/";
    public static String srtcategorylisttype="";

    public static ArrayList<AddCanteenCategory> canteencategory;
    public static ArrayList<AddCanteenCategory> canteenclass;
    public static ArrayList<AddCanteenCategory> canteensection;
    public static ArrayList<AddCanteenCategory> canteenstudent;
    public static ArrayList<AddCanteenCategory> canteenstaff;
    public static ArrayList<AddCanteenCategory> canteenstudentrole;

    public static ArrayList<AddAlertCategory> eventcategory;
    public static ArrayList<AddAlertCategory> eventclass;
    public static ArrayList<AddAlertCategory> eventsection;
    public static ArrayList<AddAlertCategory> eventstudent;
    public static ArrayList<AddAlertCategory> eventstaff;
    public static ArrayList<AddAlertCategory> eventstudentrole;

    public static Boolean reloadhomedata=false;

    public static String stradminweburl="0";

    /**
     * Each of alert, event and canteen has two lists, one of attechfiledetail and one of
     * AttachmentsItems.
     */
    public static ArrayList<attechfiledetail> alertattechfile;
    public static ArrayList<AttachmentsItems> updatealertattechfile;
    public static ArrayList<attechfiledetail> eventattechfile;
    public static ArrayList<AttachmentsItems> updateeventattechfile;
    public static ArrayList<attechfiledetail> canteenattechfile;
    public static ArrayList<AttachmentsItems> updatecanteenattechfile;

    public static boolean alertresumecall=false;
    /**
     * Ten colours as #RRGGBB strings; any index outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException, so a position of 10 or more must be reduced first, for
     * example 12 % 10 gives 2.
     */
    public static String[] dashcolor={"#53902D","#D21017","#006E66","#D39634","#913989","#8B5933","#000000","#5AD893","#E65100","#283593"};

    /**
     * Starts true, unlike the other refresh flag, reloadhomedata, which starts false.
     */
    public static Boolean callreferesh=true;
}
