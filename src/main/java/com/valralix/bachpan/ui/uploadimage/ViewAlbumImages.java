package com.valralix.bachpan.ui.uploadimage;

import androidx.appcompat.app.AppCompatActivity;

public class ViewAlbumImages extends AppCompatActivity {
}
