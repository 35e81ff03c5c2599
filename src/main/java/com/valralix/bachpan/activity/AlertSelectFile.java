package com.valralix.bachpan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Adapter.choosefileadapter;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.util.staticdata;

import java.io.File;
import java.util.ArrayList;

/**
 * The attachments of an alert or SMS: lists staticdata.alertattechfile and adds picked files to it.
 * With "isupdate" "true" (EditAlert) the list is rebuilt from staticdata.updatealertattechfile, the
 * item's attachments, and new files are added to both lists, so that choosefileadapter, which
 * removes the same index from both, keeps them in step.
 */
public class AlertSelectFile extends AppCompatActivity {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();
    String isupdate;
    choosefileadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        isupdate = getIntent().getStringExtra("isupdate");
        attechfiledetailsarr = staticdata.alertattechfile;
        if (isupdate.equals("true")) {
            attechfiledetailsarr = new ArrayList<>();
            for (AttachmentsItems a : staticdata.updatealertattechfile)
                attechfiledetailsarr.add(filedetail(a.getId(), a.getAttachmentName(), a.getAttachment()));
        }
        staticdata.alertattechfile = attechfiledetailsarr;
        adapter = new choosefileadapter(this, attechfiledetailsarr, "Alert", isupdate);
        ((ListView) findViewById(R.id.lv_files)).setAdapter(adapter);
        findViewById(R.id.rlback).setOnClickListener(v -> finish());
        findViewById(R.id.btn_addfile).setOnClickListener(v -> setfilepiker());
    }

    /** A row for a file: a picked one (id "") or one already on the server (its id and download URL). */
    private attechfiledetail filedetail(String id, String name, String path) {
        File file = new File(path);
        attechfiledetail detail = new attechfiledetail();
        detail.setFilespath(path);
        detail.setAttechid(id);
        detail.setFilename(name);
        detail.setFilecreate(file.exists() ? "" + file.lastModified() : "");
        detail.setFilesize(file.exists() ? AddNewCanteenMenu.getFileSize(file) : "");
        return detail;
    }

    private void setfilepiker() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select a File");
        dialog.setDialogSelectionListener(files -> {
            for (String path : files) {
                String name = path.substring(path.lastIndexOf("/") + 1);
                attechfiledetailsarr.add(filedetail("", name, path));
                if (isupdate.equals("true")) {
                    AttachmentsItems added = new AttachmentsItems();
                    added.setId("");
                    added.setAttachmentName(name);
                    added.setAttachment(path);
                    staticdata.updatealertattechfile.add(added);
                }
            }
            Shared.selectchange = true;
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }
}
