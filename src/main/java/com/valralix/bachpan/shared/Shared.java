/*
 * Wraps two private SharedPreferences files, one for general strings and booleans and one for
 * per-key notification counts, each opened through the application context. Static fields hold
 * lists, a selected form and flags that screens share in memory; NocFormList, for example, reads
 * and clears updatenocformlist in onResume. deleteData wipes only the main file and cleartabcount
 * only the counts file, so neither clears the other's data.
 */
package com.valralix.bachpan.shared;

import android.content.Context;
import android.content.SharedPreferences;

import com.valralix.bachpan.network.response.Schoolappmenu.SchoolTab;
import com.valralix.bachpan.network.response.Schoolappmenu.schoolappmenudata;
import com.valralix.bachpan.network.response.appslidemenu;
import com.valralix.bachpan.network.response.favmenudata;
import com.valralix.bachpan.network.response.roledata;
import com.valralix.bachpan.network.response.schoolclassdetails;
import com.valralix.bachpan.network.response.schoolfavouritemenu;
import com.valralix.bachpan.network.response.schoollist;
import com.valralix.bachpan.network.response.schoolmenuitemread;
import com.valralix.bachpan.network.response.schoolmenusnameandcount;
import com.valralix.bachpan.network.response.schoolsection;
import com.valralix.bachpan.network.response.studentdetails;
import com.valralix.bachpan.support.Values;
import com.valralix.bachpan.ui.nocform.nocformresponse.nocformresponse;

import java.util.List;

/**
 * Stored key/value settings plus app-wide loaded data. Methods without a Context use the
 * application of the current screen (Values.activity), which every screen sets first.
 */
public class Shared {
    /**
     * Name of the main preferences file that every string and boolean accessor and deleteData use.
     */
    private static final String PREFS = "bachpan";
    /**
     * A separate file for counts, so deleteData leaves them in place and cleartabcount clears only
     * them.
     */
    private static final String COUNTS = "bachpan_counts";

    /**
     * These statics live only in memory: they are not written to preferences and are lost when the
     * process ends.
     */
    public static String notificationmenuid;
    public static schoolappmenudata appschoolappmenudata;
    public static List<SchoolTab> appschooltabarr;
    public static List<appslidemenu> appslidemenuarr;
    public static List<roledata> approlllist;
    public static List<schoolmenusnameandcount> appschoolmenusnameandcount;
    public static List<schoolfavouritemenu> appschoolfavouritemenu;
    public static List<schoolmenuitemread> appsschoolmenuitemread;
    public static List<schoolclassdetails> appclasslist;
    public static List<schoolsection> appsectionlist;
    public static List<schoollist> appschoollist;
    public static List<studentdetails> appstudentlist;
    public static List<favmenudata> appfavmenulist;
    /**
     * Flags one screen sets for another to act on; updatenocformlist is reset by NocFormList as
     * soon as it reloads.
     */
    public static boolean call_getallfvmenu;
    public static boolean selectchange;
    public static boolean updatenocformlist;
    public static boolean updatehomeadapter;
    /**
     * The form tapped in NocFormList; SubmitNOCForm gets it through this field, since the Intent
     * carries only the student ID.
     */
    public static nocformresponse selectnocformresponse;

    /**
     * Going through the application context means any Context, an activity included, yields the
     * same preferences file; MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Needs Values.activity to be set, since calling getApplicationContext on a null screen throws
     * NullPointerException.
     */
    private static SharedPreferences prefs() {
        return prefs(Values.activity, PREFS);
    }

    /**
     * A missing key reads as "" rather than null, so callers test isEmpty instead of null.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    /**
     * Same lookup as getString(key) but with a caller's Context, for use when Values.activity may
     * not be set yet.
     */
    public static String getString(Context context, String key) {
        return prefs(context, PREFS).getString(key, "");
    }

    /**
     * apply writes to disk in the background, while getString sees the new value at once.
     */
    public static void setString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * Writes to the counts file, not the main one, so deleteData does not reset it.
     */
    public static void setnoficationcount(Context context, String key, int count) {
        prefs(context, COUNTS).edit().putInt(key, count).apply();
    }

    /**
     * Removes every key stored through setString and setBoolean; counts stay.
     */
    public static void deleteData() {
        prefs().edit().clear().apply();
    }

    /**
     * Clears only the counts file, reaching it through Values.activity like the methods without a
     * Context.
     */
    public static void cleartabcount() {
        prefs(Values.activity, COUNTS).edit().clear().apply();
    }
}
