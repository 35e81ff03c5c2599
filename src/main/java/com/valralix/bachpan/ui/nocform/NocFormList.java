package com.valralix.bachpan.ui.nocform;

import androidx.appcompat.app.AppCompatActivity;

public class NocFormList extends AppCompatActivity {
}
