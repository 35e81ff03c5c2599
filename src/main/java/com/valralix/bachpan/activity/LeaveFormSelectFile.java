package com.valralix.bachpan.activity;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Adapter.leaveformchoosefileadapter;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;
import com.valralix.bachpan.util.staticdata;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Attachments of the leave application. The list is staticdata.alertattechfile itself, so what is
 * picked or deleted here is what AbsenteeForm counts and sends.
 */
public class LeaveFormSelectFile extends AppCompatActivity {
    public static ArrayList<attechfiledetail> attechfiledetailsarr = new ArrayList<>();
    leaveformchoosefileadapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveform_selectfile);
        attechfiledetailsarr = staticdata.alertattechfile;
        adapter = new leaveformchoosefileadapter(this, attechfiledetailsarr, "Alert", getIntent().getStringExtra("isupdate"));
        ((ListView) findViewById(R.id.lv_files)).setAdapter(adapter);
        findViewById(R.id.rlback).setOnClickListener(v -> finish());
        findViewById(R.id.btn_addfile).setOnClickListener(v -> setfilepiker());
    }

    private void setfilepiker() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Attach File(s)");
        dialog.setDialogSelectionListener(files -> {
            for (String path : files) {
                File file = new File(path);
                attechfiledetail item = new attechfiledetail();
                item.setFilespath(path);
                item.setAttechid("");
                item.setFilename(file.getName());
                item.setFilecreate(new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date(file.lastModified())));
                item.setFilesize(AddNewCanteenMenu.getFileSize(file));
                attechfiledetailsarr.add(item);
            }
            adapter.notifyDataSetChanged();
        });
        dialog.show();
    }
}
