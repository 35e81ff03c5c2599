package com.valralix.bachpan.activity;

import android.os.Bundle;

import com.valralix.bachpan.Adapter.leaveformchoosefileadapter;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

/**
 * Attachments of the leave application. The list is staticdata.alertattechfile itself, so what is
 * picked or deleted here is what AbsenteeForm counts and sends.
 */
public class LeaveFormSelectFile extends SelectFile {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attechfiledetailsarr = staticdata.alertattechfile;
        show(attechfiledetailsarr, null, new leaveformchoosefileadapter(this, attechfiledetailsarr, "Alert", getIntent().getStringExtra("isupdate")));
    }
}
