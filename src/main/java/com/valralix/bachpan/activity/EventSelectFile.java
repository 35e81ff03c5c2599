package com.valralix.bachpan.activity;

import android.os.Bundle;

import com.valralix.bachpan.Adapter.choosefileadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

/**
 * An event's attachments: staticdata.eventattechfile, the files picked here. With isupdate "true"
 * (EditEvent) the list is rebuilt from staticdata.updateeventattechfile, the event's attachments,
 * and new files are added to both lists (SelectFile).
 */
public class EventSelectFile extends SelectFile {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String isupdate = getIntent().getStringExtra("isupdate");
        attechfiledetailsarr = staticdata.eventattechfile;
        if (isupdate.equals("true")) {
            attechfiledetailsarr = new ArrayList<>();
            for (AttachmentsItems a : staticdata.updateeventattechfile)
                attechfiledetailsarr.add(row(a.getId(), a.getAttachmentName(), a.getAttachment()));
        }
        staticdata.eventattechfile = attechfiledetailsarr;
        show(attechfiledetailsarr, isupdate.equals("true") ? staticdata.updateeventattechfile : null,
                new choosefileadapter(this, attechfiledetailsarr, "Event", isupdate));
    }
}
