/*
 * Checks a server response and reports any failure in an alert dialog on the screen held in
 * Values.activity, returning whether the caller may go on.
 */
package com.valralix.bachpan.support;

import androidx.appcompat.app.AlertDialog;

import com.valralix.bachpan.R;

public class Alerts {

    /**
     * True for status 200/201 with a body holding neither "Message" nor "error". Otherwise the
     * server's message (or the body) is shown in a dialog on the current screen.
     */
    public static boolean isSuccess(int responseCode, String content) {
        // A null body is treated as a connection failure whatever the status code.
        if (content == null) {
            createDialog("Unable to process your request, please check your internet connection.");
        } else if (content.contains("Message")) {
            String error = JSON.getSingleItem(content, "Message");
            // For validation errors the text between the first [ and ] of ModelState replaces
            // Message: "a","b" becomes a and b on separate lines, quotes turned to spaces and the
            // ends trimmed; a comma inside one message also starts a new line.
            if (content.contains("ModelState")) {
                String modelstate = JSON.getSingleItem(content, "ModelState");
                error = modelstate.substring(modelstate.indexOf("[") + 1, modelstate.indexOf("]"))
                        .replace(',', '\n').replace('"', ' ').trim();
            }
            createDialog(error);
        } else if (content.contains("error")) {
            createDialog(JSON.getSingleItem(content, "error"));
        } else if (responseCode == 200 || responseCode == 201) {
            return true;
        } else {
            createDialog(content);
        }
        return false;
    }

    /**
     * Needs Values.activity to be a live screen, since the dialog is built on it and shown at
     * once.
     */
    private static void createDialog(String message) {
        new AlertDialog.Builder(Values.activity)
                .setIcon(R.drawable.ic_applogo)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
