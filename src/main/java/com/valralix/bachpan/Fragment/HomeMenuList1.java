package com.valralix.bachpan.Fragment;

import androidx.fragment.app.Fragment;

import com.valralix.bachpan.InterFace.refereshdata;

public class HomeMenuList1 extends Fragment implements refereshdata {
    @Override
    public void refereshschooldata() {
    }

    @Override
    public void favdata() {
    }
}
