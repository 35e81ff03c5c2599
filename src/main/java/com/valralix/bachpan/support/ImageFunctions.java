/*
 * Opens the system share chooser with an image/png send intent whose text extra is a fixed HTML
 * snippet rendered to styled text, launched from Values.activity.
 */
package com.valralix.bachpan.support;

import android.content.Intent;
import android.text.Html;

/**
 * Contains Methods Related to Images.
 */
public class ImageFunctions
{
    public static void capturedImage()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");

        String body = "<p><b>Path</b></p>"
                + "<small><p>Images</p></small>";

        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));

        Values.activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
