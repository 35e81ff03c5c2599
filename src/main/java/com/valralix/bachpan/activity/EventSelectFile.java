package com.valralix.bachpan.activity;

import android.os.Bundle;

import com.valralix.bachpan.Adapter.choosefileadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

/**
 * An event's attachments: with isupdate "true" the ones already on the server come first, in the
 * order of staticdata.updateeventattechfile (choosefileadapter removes the same index from both),
 * then the files picked here. The list becomes staticdata.eventattechfile.
 */
public class EventSelectFile extends SelectFile {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String isupdate = getIntent().getStringExtra("isupdate");
        attechfiledetailsarr = new ArrayList<>();
        if (isupdate.equals("true")) {
            for (AttachmentsItems a : staticdata.updateeventattechfile)
                attechfiledetailsarr.add(row(a.getId(), a.getAttachmentName(), ""));
        }
        for (attechfiledetail f : staticdata.eventattechfile) {
            if (f.getAttechid().equals("")) attechfiledetailsarr.add(f);
        }
        staticdata.eventattechfile = attechfiledetailsarr;
        show(attechfiledetailsarr, new choosefileadapter(this, attechfiledetailsarr, "Event", isupdate));
    }
}
