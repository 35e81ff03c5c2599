/*
 * A screen that only inflates the activity_pdfshow layout when created and adds no behaviour of
 * its own.
 */
package com.valralix.bachpan.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valralix.bachpan.R;

public class PDFShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfshow);
    }


}
