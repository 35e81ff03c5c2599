package com.valralix.bachpan.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Adapter.choosefileadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.util.staticdata;

import java.io.File;
import java.util.ArrayList;

/**
 * An event's attachments: with isupdate "true" the ones already on the server come first, in the
 * order of staticdata.updateeventattechfile (choosefileadapter removes the same index from both),
 * then the files picked here. The list becomes staticdata.eventattechfile.
 */
public class EventSelectFile extends AppCompatActivity {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();
    choosefileadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eventselectfile);
        String isupdate = getIntent().getStringExtra("isupdate");
        attechfiledetailsarr = new ArrayList<>();
        if (isupdate.equals("true")) {
            for (AttachmentsItems a : staticdata.updateeventattechfile) {
                attechfiledetailsarr.add(detail("", a.getAttachmentName(), a.getId(), "", ""));
            }
        }
        for (attechfiledetail f : staticdata.eventattechfile) {
            if (f.getAttechid().equals("")) attechfiledetailsarr.add(f);
        }
        staticdata.eventattechfile = attechfiledetailsarr;
        adapter = new choosefileadapter(this, attechfiledetailsarr, "Event", isupdate);
        ((ListView) findViewById(R.id.lv_file)).setAdapter(adapter);
        findViewById(R.id.rlback).setOnClickListener(v -> finish());
        findViewById(R.id.btn_addfile).setOnClickListener(v -> pickFiles());
    }

    private void pickFiles() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = Environment.getExternalStorageDirectory();
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select files");
        dialog.setDialogSelectionListener(files -> {
            for (String path : files) {
                File file = new File(path);
                attechfiledetailsarr.add(detail(path, file.getName(), "",
                        "" + DateFormat.format("dd-MM-yyyy HH:mm", file.lastModified()),
                        Formatter.formatShortFileSize(this, file.length())));
            }
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }

    private static attechfiledetail detail(String path, String name, String id, String created, String size) {
        attechfiledetail f = new attechfiledetail();
        f.setFilespath(path);
        f.setFilename(name);
        f.setAttechid(id);
        f.setFilecreate(created);
        f.setFilesize(size);
        return f;
    }
}
