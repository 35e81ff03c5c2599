/*
 * Shows one gallery picture per page. create stores the page number in the arguments, and
 * onCreateView reads it back and picks the matching entry from the shared
 * staticdata.gallaryimagearr list. It then loads that entry's image URL with Glide into the
 * ImageView, hiding the progress bar once loading ends either way.
 */
package com.valralix.bachpan.Fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valralix.bachpan.Model.Gallaryitem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.support.GlideApp;
import com.valralix.bachpan.util.staticdata;

/**
 * A fragment showing a single gallery image for the given page number.
 */
public class PageFragment extends Fragment {
    /**
     * The argument key for the page number this fragment represents.
     */
    private static final String ARG_PAGE_NUMBER = "pageNumber";

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static PageFragment create(int pageNumber) {
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The empty public constructor lets the system recreate the fragment; the page number survives
     * in the arguments bundle.
     */
    public PageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout containing the image and its loader.
        View rootView = inflater
                .inflate(R.layout.row_gallary, container, false);

        Bundle args = getArguments();
        ImageView imgpic = (ImageView) rootView.findViewById(R.id.imgpic);
        final ProgressBar prgloder = (ProgressBar) rootView.findViewById(R.id.prgloder);
        // The entry is read at pageNumber + 1, so page 0 shows entry 1. The list must hold at
        // least pageNumber + 2 items, or get throws IndexOutOfBoundsException.
        Gallaryitem ob = staticdata.gallaryimagearr.get(args.getInt(ARG_PAGE_NUMBER) + 1);

        GlideApp.with(getActivity())
                .asBitmap()
                .load(ob.getImageURL())
                .listener(new RequestListener<Bitmap>() {
                    // Both callbacks only hide the spinner and return false, so Glide still
                    // handles the target itself, setting the bitmap or any error drawable.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        prgloder.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        prgloder.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imgpic);

        return rootView;
    }
}
