package com.valralix.bachpan.activity;

import androidx.appcompat.app.AppCompatActivity;

public class SendAlertList extends AppCompatActivity {
}
