/*
 * Binds a list of dashboard items to two-column rows that show either a pair of circular progress
 * gauges or a pair of label/value texts, and opens a fixed info dialog when any row is tapped. The
 * constructor walks the list once and gives each plain progress row the next two colours from the
 * shared palette, storing them on the item. getView later reads those colour strings back and
 * parses them. Rows are recycled through a ViewHolder kept in the view's tag, so every bind must
 * reset each part of the row it uses.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;

import com.valralix.bachpan.Model.student_dash_item;
import com.valralix.bachpan.R;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class StudentDashApdapter extends BaseAdapter {

    Context context;
    private LayoutInflater l_Inflater;
ViewHolder holder;
public ArrayList<student_dash_item> studentdasharr;
    int type;
    /**
     * Cursor into staticdata.dashcolor that grows by two for each progress row without an image.
     * The palette therefore needs two entries for every such row: three such rows read indices 0
     * to 5, and a fourth would read 6 and 7.
     */
    int dashcolorpos=0;
    public StudentDashApdapter(Context context, ArrayList<student_dash_item> studentdasharr) {
        this.context=context;
        l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dashcolorpos = 0;
        // each progress row takes the next two colours from the palette
        for (int i = 0; i < studentdasharr.size(); i++) {
            // Text rows and image rows get no colours. The colour strings are written onto the
            // caller's own item objects, so any other code holding those items sees them too.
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
     * Reuses convertView when the list offers one; otherwise it inflates row_dashboard and caches
     * its child views in a ViewHolder stored as the tag. Both layouts' visibility is set on every
     * call because a recycled row may have shown the other kind.
     */
    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.row_dashboard, null);

            holder.llprg =(LinearLayout) convertView.findViewById(R.id.llprg);
            holder.lltext = (LinearLayout) convertView.findViewById(R.id.lltext);

            holder.progressBar1 = (CircleProgressView) convertView.findViewById(R.id.progressBar1);
            holder.progressBar2 = (CircleProgressView) convertView.findViewById(R.id.progressBar2);
            holder.tv_prg_title1 = (TextView) convertView.findViewById(R.id.tv_prg_title1);
            holder.tv_prg_title2 = (TextView) convertView.findViewById(R.id.tv_prg_title2);
            holder.tvlable1 = (TextView) convertView.findViewById(R.id.tvlable1);
            holder.tvvalue1 = (TextView) convertView.findViewById(R.id.tvvalue1);
            holder.tvlable2 = (TextView) convertView.findViewById(R.id.tvlable2);
            holder.tvvalue2 = (TextView) convertView.findViewById(R.id.tvvalue2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        student_dash_item dtd=studentdasharr.get(postion);

        // Progress rows show llprg and hide lltext, and the else branch does the reverse, so
        // exactly one of the two layouts is visible.
        if (dtd.getIsprogress()) {
            holder.llprg.setVisibility(View.VISIBLE);
            holder.lltext.setVisibility(View.GONE);

            holder.tv_prg_title1.setText(dtd.getTitle1());
            holder.tv_prg_title2.setText(dtd.getTitle2());
            // A bar is recoloured whether or not its unit is shown, so a recycled gauge never
            // keeps the colour of whatever row it showed before.
            if (dtd.getShowpercentage1()) {
                holder.progressBar1.setUnitVisible(true);
            // Color.parseColor throws IllegalArgumentException if the stored string is not a
            // colour format it recognises.
            holder.progressBar1.setBarColor(Color.parseColor(dtd.getHaxdashcolor1()));
            }else{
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
            // An empty string sets the gauge to 0 instead of leaving a recycled row's old value.
            // Otherwise the text is parsed as a float, so "72.5" gives 72.5, while a non-numeric
            // string throws NumberFormatException.
            if (!dtd.getProgressvalue1().equals("")) {
                holder.progressBar1.setValue(Float.parseFloat(dtd.getProgressvalue1()));
            } else {
                holder.progressBar1.setValue(0);
            }
            if (!dtd.getProgressvalue2().equals("")) {
                holder.progressBar2.setValue(Float.parseFloat(dtd.getProgressvalue2()));
            }else{
                holder.progressBar2.setValue(0);
            }
        }  else {

            holder.llprg.setVisibility(View.GONE);
            holder.lltext.setVisibility(View.VISIBLE);

            holder.tvlable1.setText(dtd.getLbl1());
            holder.tvlable2.setText(dtd.getLbl2());
            holder.tvvalue1.setText(dtd.getLbl1value());
            holder.tvvalue2.setText(dtd.getLbl2value());
        }
        // A fresh listener replaces the recycled one on each bind. Every row, whatever its
        // position, opens the same dialog.
        convertView.setClickable(true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashinfoalert();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        LinearLayout llprg,lltext;
        TextView tvlable1,tvlable2,tvvalue1,tvvalue2,tv_prg_title1,tv_prg_title2;
        CircleProgressView progressBar1,progressBar2;
    }

    /**
     * Shows the infoalert layout in a dialog with no title bar. Because it is not cancelable, back
     * presses and outside touches leave it open, and only the OK button dismisses it.
     */
    private void dashinfoalert(){

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setCancelable(false);
        dialog.setContentView(R.layout.infoalert);
        // The button is looked up after setContentView, because before that call the dialog has no
        // views to search.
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
