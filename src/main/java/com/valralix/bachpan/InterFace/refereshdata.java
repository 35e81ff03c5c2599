/*
 * Callbacks to reload school menus and to toggle the favourites view.
 */
package com.valralix.bachpan.InterFace;

public interface refereshdata {
    void refereshschooldata();

    void favdata();
}
