// Stand-in for the library com.budiyev.android:image-loader, which no reachable registry serves.
package com.budiyev.android.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Only the calls the app makes (with(..).from(url).load(view)); Glide does the loading. */
public final class ImageLoader {
    private final Context context;
    private String url;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader from(String url) {
        this.url = url;
        return this;
    }

    public void load(ImageView view) {
        Glide.with(context).load(url).into(view);
    }
}
