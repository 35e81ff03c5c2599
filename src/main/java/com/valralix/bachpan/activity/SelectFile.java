package com.valralix.bachpan.activity;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.angads25.filepicker.controller.DialogSelectionListener;
import com.github.angads25.filepicker.model.DialogConfigs;
import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;
import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.Model.attechfiledetail;
import com.valralix.bachpan.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The attachment screens: a list of files, a back row and "Add File", which appends files picked in
 * the file dialog. When editing an item, picked files are added to its attachment list (updatefiles)
 * too, so that choosefileadapter, which removes the same index from both, keeps them in step.
 */
abstract class SelectFile extends AppCompatActivity {
    ArrayList<attechfiledetail> files;
    ArrayList<AttachmentsItems> updatefiles;
    BaseAdapter adapter;

    void show(ArrayList<attechfiledetail> files, ArrayList<AttachmentsItems> updatefiles, BaseAdapter adapter) {
        setContentView(R.layout.activity_select_file);
        this.files = files;
        this.updatefiles = updatefiles;
        this.adapter = adapter;
        ((ListView) findViewById(R.id.lv_files)).setAdapter(adapter);
        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_addfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    /** Called for each picked file after its row is added. */
    void added(attechfiledetail row) {
    }

    private void pick() {
        DialogProperties properties = new DialogProperties();
        properties.selection_mode = DialogConfigs.MULTI_MODE;
        properties.selection_type = DialogConfigs.FILE_SELECT;
        properties.root = new File(DialogConfigs.DEFAULT_DIR);
        properties.error_dir = new File(DialogConfigs.DEFAULT_DIR);
        properties.offset = new File(DialogConfigs.DEFAULT_DIR);
        FilePickerDialog dialog = new FilePickerDialog(this, properties);
        dialog.setTitle("Select a File");
        dialog.setDialogSelectionListener(new DialogSelectionListener() {
            @Override
            public void onSelectedFilePaths(String[] paths) {
                for (String path : paths) {
                    attechfiledetail row = row("", path.substring(path.lastIndexOf("/") + 1), path);
                    files.add(row);
                    if (updatefiles != null) {
                        AttachmentsItems added = new AttachmentsItems();
                        added.setId("");
                        added.setAttachmentName(row.getFilename());
                        added.setAttachment(path);
                        updatefiles.add(added);
                    }
                    added(row);
                }
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    /** A row for a file: a picked one (id "") or one already on the server (its id; no local file). */
    static attechfiledetail row(String id, String name, String path) {
        File file = new File(path);
        attechfiledetail row = new attechfiledetail();
        row.setFilespath(path);
        row.setAttechid(id);
        row.setFilename(name);
        row.setFilecreate(file.exists() ? "" + file.lastModified() : "");
        row.setFilesize(file.exists() ? AddNewCanteenMenu.getFileSize(file) : "");
        return row;
    }
}
