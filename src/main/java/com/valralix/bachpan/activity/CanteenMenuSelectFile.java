/*
 * An activity holding only a public static attechfiledetail list, which starts empty and can be
 * read or replaced through the class.
 */
package com.valralix.bachpan.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.Model.attechfiledetail;

import java.util.ArrayList;

public class CanteenMenuSelectFile extends AppCompatActivity {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();
}
