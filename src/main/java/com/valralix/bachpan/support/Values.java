/*
 * Holds app-wide constants and mutable static state that screens read and write directly: integer
 * codes, a help page address, a timestamp pattern and item type name/id pairs. The static fields
 * are plain globals, so the last screen to assign one decides what every reader sees.
 */
package com.valralix.bachpan.support;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Values {

    public static final int HOME = 0;
    public static final int USER_LOGIN = 1;
    public static final int SLIDER = 3;
    public static final int MOST = 4;
    public static final int ITEM = 5;
    public static final int WEB = 6;
    public static final int GCM = 7;
    public static final int OTHER = 9;
    /**
     * SubmitNOCForm assigns this in both onCreate and onResume, so it refers to the instance of
     * that screen that most recently came to the front.
     */
    public static AppCompatActivity activity;
    public static Bitmap schoolLogo;
    /**
     * Starts as true, unlike the other flags, which start false.
     */
    public static boolean isReg = true;
    public static boolean isGrid;
    public static boolean isHelp;
    public static boolean isFinished;
    public static final String help = "https://schoolportal.example/help.html";
    /**
     * Matches a local date and time joined by a literal T, with no fraction or zone part.
     */
    public static final String dtFormat = "yyyy-MM-dd'T'HH:mm:ss";
    public static Bundle bundle;


    // Item type names paired with their ids
    public static final String[][] itemTypes = {
            {"Webview Domain", "cca8b532-273c-461e-872b-616accae3f7d"},
            {"Webview Page", "35b638e7-32be-4b1c-a64e-88b31a2959ee"},
            {"Documents", "E657C4D7-FC51-49F1-984C-22CB5F274AF9"},
            {"Submit Leave Application", "5FD93DF2-E75A-4379-8142-C6DD53303102"},
            {"Gallery", "A7B1F8C5-939B-4078-B2C0-044A808BC79B"},
            {"Vehicle Tracking", "CDDEA5D5-5950-4EE3-8F19-138A26AEE516"},
            {"PTM", "BF24E264-C3E3-448A-8BDF-7149304181AF"},
            {"Vacation Planner", "6FE71C5C-5DCF-4DAF-9CED-6886602B5520"},
    };


}
