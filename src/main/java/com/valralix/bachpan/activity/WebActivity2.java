package com.valralix.bachpan.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity2 extends AppCompatActivity {
}
