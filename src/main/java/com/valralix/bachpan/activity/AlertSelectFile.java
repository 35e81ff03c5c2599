package com.valralix.bachpan.activity;

import android.os.Bundle;

import com.valralix.bachpan.Adapter.choosefileadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

/**
 * The attachments of an alert or SMS: lists staticdata.alertattechfile and adds picked files to it.
 * With "isupdate" "true" (EditAlert) the list is rebuilt from staticdata.updatealertattechfile, the
 * item's attachments, and new files are added to both lists (SelectFile).
 */
public class AlertSelectFile extends SelectFile {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();
    String isupdate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isupdate = getIntent().getStringExtra("isupdate");
        attechfiledetailsarr = staticdata.alertattechfile;
        if (isupdate.equals("true")) {
            attechfiledetailsarr = new ArrayList<>();
            for (AttachmentsItems a : staticdata.updatealertattechfile)
                attechfiledetailsarr.add(row(a.getId(), a.getAttachmentName(), a.getAttachment()));
        }
        staticdata.alertattechfile = attechfiledetailsarr;
        show(attechfiledetailsarr, isupdate.equals("true") ? staticdata.updatealertattechfile : null,
                new choosefileadapter(this, attechfiledetailsarr, "Alert", isupdate));
    }

    @Override
    void added(attechfiledetail row) {
        Shared.selectchange = true;
    }
}
