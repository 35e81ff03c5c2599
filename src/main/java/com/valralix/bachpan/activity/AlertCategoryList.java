package com.valralix.bachpan.activity;

import androidx.appcompat.app.AppCompatActivity;

public class AlertCategoryList extends AppCompatActivity {
}
