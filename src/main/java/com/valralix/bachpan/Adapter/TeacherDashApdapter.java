/*
 * Binds dashboard items to rows that take one of three looks: a pair of circular progress gauges,
 * a pair of image tiles with titles, or a pair of label/value texts. Tapping any row opens a fixed
 * info dialog. The constructor gives each progress row that does not show images the next two
 * palette colours, stored on the item and parsed later in getView. getIsprogress separates text
 * rows from progress rows, and among progress rows getShowimage picks image tiles over gauges.
 * Views are recycled through a ViewHolder tag, so each bind sets the visibility of all three
 * layouts.
 */
package com.valralix.bachpan.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.valralix.bachpan.Model.student_dash_item;
import com.valralix.bachpan.R;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class TeacherDashApdapter extends BaseAdapter {

    Context context;
    private LayoutInflater l_Inflater;
    ViewHolder holder;
    public ArrayList<student_dash_item> studentdasharr;
    int type;
    /**
     * Palette cursor, reset in the constructor and advanced by two per coloured row. If rows 0 and
     * 2 are plain progress rows and row 1 is an image row, row 0 takes indices 0 and 1, row 1
     * takes none, and row 2 takes 2 and 3. The palette must hold two entries for every such row.
     */
    int dashcolorpos=0;

    public TeacherDashApdapter(Context context, ArrayList<student_dash_item> studentdasharr) {
        this.context=context;
        this.studentdasharr=studentdasharr;
        l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dashcolorpos = 0;
        // each progress row takes the next two colours from the palette
        for (int i = 0; i < studentdasharr.size(); i++) {
            // The colour strings are written onto the caller's item objects, so any other code
            // holding the same items sees them.
            if (studentdasharr.get(i).getIsprogress() && !studentdasharr.get(i).getShowimage()) {
                    studentdasharr.get(i).setHaxdashcolor1(staticdata.dashcolor[dashcolorpos]);
                    dashcolorpos = dashcolorpos + 1;
                    studentdasharr.get(i).setHaxdashcolor2(staticdata.dashcolor[dashcolorpos]);
                    dashcolorpos = dashcolorpos + 1;
            }
        }

        this.studentdasharr = studentdasharr;
    }
    @Override
    public int getCount() {
        return studentdasharr.size();
    }

    @Override
    public Object getItem(int i) {
        return studentdasharr.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }



    /**
     * Inflates row_dashboard only when there is no view to recycle, and caches all of its child
     * views in the holder tag, including the image-tile views.
     */
    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.row_dashboard, null);

            holder.llprg =(LinearLayout) convertView.findViewById(R.id.llprg);
            holder.lltext = (LinearLayout) convertView.findViewById(R.id.lltext);
            holder.llimagvalue = (LinearLayout) convertView.findViewById(R.id.llimagvalue);

            holder.progressBar1 = (CircleProgressView) convertView.findViewById(R.id.progressBar1);
            holder.progressBar2 = (CircleProgressView) convertView.findViewById(R.id.progressBar2);
            holder.tv_prg_title1 = (TextView) convertView.findViewById(R.id.tv_prg_title1);
            holder.tv_prg_title2 = (TextView) convertView.findViewById(R.id.tv_prg_title2);
            holder.tvlable1 = (TextView) convertView.findViewById(R.id.tvlable1);
            holder.tvvalue1 = (TextView) convertView.findViewById(R.id.tvvalue1);
            holder.tvlable2 = (TextView) convertView.findViewById(R.id.tvlable2);
            holder.tvvalue2 = (TextView) convertView.findViewById(R.id.tvvalue2);
            holder.tv_img_title1 =(TextView) convertView.findViewById(R.id.tv_img_title1);
            holder.tv_img_title2 = (TextView) convertView.findViewById(R.id.tv_img_title2);
            holder.tv_img_subtitle1 = (TextView) convertView.findViewById(R.id.tv_img_subtitle1);
            holder.tv_img_subtitle2 = (TextView) convertView.findViewById(R.id.tv_img_subtitle2);
            holder.tv_cal_value1 = (TextView) convertView.findViewById(R.id.tv_cal_value1);
            holder.tv_cal_value2 = (TextView) convertView.findViewById(R.id.tv_cal_value2);
            holder.imgvalue1 =(ImageView)  convertView.findViewById(R.id.imgvalue1);
            holder.imgvalue2 = (ImageView) convertView.findViewById(R.id.imgvalue2);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        student_dash_item dtd=studentdasharr.get(postion);

        // lltext is hidden once here for both progress sub-branches. The image branch then hides
        // llprg and shows llimagvalue.
        if (dtd.getIsprogress()) {
            holder.lltext.setVisibility(View.GONE);
            if (dtd.getShowimage()){
                holder.llprg.setVisibility(View.GONE);
                holder.llimagvalue.setVisibility(View.VISIBLE);
                // The tiles' backgrounds are set from drawable resource ids held on the item.
                holder.imgvalue1.setBackgroundResource(dtd.getImage1());
                holder.imgvalue2.setBackgroundResource(dtd.getImage2());
                // Only subtitle1 decides the layout of both tiles, and it must not be null. When
                // it is empty, the title views are hidden, the calendar value texts are shown, and
                // the subtitle views carry the titles. Otherwise titles and subtitles each go in
                // their own views and the calendar values are hidden.
                if(dtd.getSubtitle1().equals("")){
                    holder.tv_img_title1.setVisibility(View.GONE);
                    holder.tv_img_title2.setVisibility(View.GONE);
                    holder.tv_cal_value1.setVisibility(View.VISIBLE);
                    holder.tv_cal_value2.setVisibility(View.VISIBLE);

                    holder.tv_cal_value1.setText(dtd.getCalvalue1());
                    holder.tv_cal_value2.setText(dtd.getCalvalue2());

                    holder.tv_img_subtitle1.setText(dtd.getTitle1());
                    holder.tv_img_subtitle2.setText(dtd.getTitle2());
                }else{
                    holder.tv_img_title1.setVisibility(View.VISIBLE);
                    holder.tv_img_title2.setVisibility(View.VISIBLE);
                    holder.tv_cal_value1.setVisibility(View.GONE);
                    holder.tv_cal_value2.setVisibility(View.GONE);
                    holder.tv_img_title1.setText(dtd.getTitle1());
                    holder.tv_img_title2.setText(dtd.getTitle2());
                    holder.tv_img_subtitle1.setText(dtd.getSubtitle1());
                    holder.tv_img_subtitle2.setText(dtd.getSubtitle2());
                }

            }else {
                // Gauge rows also hide the image tiles, so a view recycled from an image row never
                // shows both.
                holder.llprg.setVisibility(View.VISIBLE);
                holder.llimagvalue.setVisibility(View.GONE);
                holder.lltext.setVisibility(View.GONE);

                holder.tv_prg_title1.setText(dtd.getTitle1());
                holder.tv_prg_title2.setText(dtd.getTitle2());
                // The bar colour is set with or without the unit, so a recycled gauge never keeps
                // its previous bar colour.
                if (dtd.getShowpercentage1()) {
                    holder.progressBar1.setUnitVisible(true);
                    holder.progressBar1.setBarColor(Color.parseColor(dtd.getHaxdashcolor1()));
                } else {
                    holder.progressBar1.setUnitVisible(false);
                    holder.progressBar1.setBarColor(Color.parseColor(dtd.getHaxdashcolor1()));
                }
                if (dtd.getShowpercentage2()) {
                    holder.progressBar2.setUnitVisible(true);
                    holder.progressBar2.setBarColor(Color.parseColor(dtd.getHaxdashcolor2()));
                } else {
                    holder.progressBar2.setUnitVisible(false);
                    holder.progressBar2.setBarColor(Color.parseColor(dtd.getHaxdashcolor2()));
                }
                // An empty value sets 0 instead of keeping a recycled gauge's value. Otherwise the
                // text is parsed, so "40" gives 40.0, and non-numeric text throws
                // NumberFormatException.
                if (!dtd.getProgressvalue1().equals("")) {
                    holder.progressBar1.setValue(Float.parseFloat(dtd.getProgressvalue1()));
                } else {
                    holder.progressBar1.setValue(0);
                }
                if (!dtd.getProgressvalue2().equals("")) {
                    holder.progressBar2.setValue(Float.parseFloat(dtd.getProgressvalue2()));
                } else {
                    holder.progressBar2.setValue(0);
                }
            }
        }  else {

            // Text rows hide both other layouts, so nothing from a recycled progress or image row
            // stays visible.
            holder.llimagvalue.setVisibility(View.GONE);
            holder.llprg.setVisibility(View.GONE);
            holder.lltext.setVisibility(View.VISIBLE);

            holder.tvlable1.setText(dtd.getLbl1());
            holder.tvlable2.setText(dtd.getLbl2());
            holder.tvvalue1.setText(dtd.getLbl1value());
            holder.tvvalue2.setText(dtd.getLbl2value());
        }

        // Each bind replaces the listener, and every row opens the same dialog regardless of its
        // position.
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashinfoalert();
            }
        });


        return convertView;
    }

    /**
     * Holds every child view used by any of the three layouts, so a recycled row can be switched
     * to any look without new lookups.
     */
    public static class ViewHolder {
        LinearLayout llprg,lltext, llimagvalue;
        TextView tvlable1,tvlable2,tvvalue1,tvvalue2,tv_prg_title1,tv_prg_title2, tv_img_title1,tv_img_title2, tv_img_subtitle1, tv_img_subtitle2,
                tv_cal_value1,tv_cal_value2;
        CircleProgressView progressBar1,progressBar2;
        ImageView imgvalue1,imgvalue2;
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches leave it open. Only btnok
     * dismisses it, through the listener attached after show().
     */
    private void dashinfoalert(){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.infoalert);
        Button btnok=(Button) dialog.findViewById(R.id.btnok);
        dialog.show();

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
