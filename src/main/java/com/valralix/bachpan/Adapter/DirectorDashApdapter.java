/*
 * Drives a dashboard list in which each row shows one of three layouts, chosen from its item: two
 * circular progress bars, two images with captions, or two label/value text pairs. The constructor
 * walks the items once and writes dashboard colours from staticdata.dashcolor into them. getView
 * later parses those colours for the progress bars, so colours are fixed at construction. Row
 * views are reused through a ViewHolder stored as the view tag, and tapping any row opens the same
 * info dialog.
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

public class DirectorDashApdapter
  extends BaseAdapter
{
  ViewHolder holder;
  private LayoutInflater l_Inflater;
  Context context;
  /**
   * Index of the next unused colour in staticdata.dashcolor; it moves on by two for each coloured
   * row. With three such rows it ends at 6 and entries 0 to 5 are used, so the array must hold at
   * least twice as many entries as there are progress rows without images.
   */
  int dashcolorpos = 0;
  int type;
  public ArrayList<student_dash_item> studentdasharr;

  public DirectorDashApdapter(Context context, ArrayList<student_dash_item> studentdasharr)
  {
    this.context = context;
    this.l_Inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.dashcolorpos = 0;
    // Each progress row without image takes the next two dashboard colours
    for (int i = 0; ; i++)
    {
      if (i >= studentdasharr.size())
      {
        this.studentdasharr = studentdasharr;
        return;
      }
      // Skipped rows get no colours, and getView parses colours only on the progress-bar branch,
      // which these rows never reach.
      if ((!studentdasharr.get(i).getIsprogress()) || (studentdasharr.get(i).getShowimage())) {
        continue;
      }
      // The colours are written into the list's own item objects, so the caller's list carries
      // them as well.
      studentdasharr.get(i).setHaxdashcolor1(staticdata.dashcolor[this.dashcolorpos]);
      this.dashcolorpos += 1;
      studentdasharr.get(i).setHaxdashcolor2(staticdata.dashcolor[this.dashcolorpos]);
      this.dashcolorpos += 1;
    }
  }

  public int getCount()
  {
    return this.studentdasharr.size();
  }

  public Object getItem(int position)
  {
    return this.studentdasharr.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View view, ViewGroup parent)
  {
    ViewHolder holder;
    // A null view means there is no recycled row, so the row is inflated and its nineteen child
    // views are looked up once and cached in the tag.
    if (view == null)
    {
      holder = new ViewHolder();
      view = this.l_Inflater.inflate(R.layout.row_dashboard, null);
      holder.llprg = ((LinearLayout)view.findViewById(R.id.llprg));
      holder.lltext = ((LinearLayout)view.findViewById(R.id.lltext));
      holder.llimagvalue = ((LinearLayout)view.findViewById(R.id.llimagvalue));
      holder.progressBar1 = ((CircleProgressView)view.findViewById(R.id.progressBar1));
      holder.progressBar2 = ((CircleProgressView)view.findViewById(R.id.progressBar2));
      holder.tv_prg_title1 = ((TextView)view.findViewById(R.id.tv_prg_title1));
      holder.tv_prg_title2 = ((TextView)view.findViewById(R.id.tv_prg_title2));
      holder.tvlable1 = ((TextView)view.findViewById(R.id.tvlable1));
      holder.tvvalue1 = ((TextView)view.findViewById(R.id.tvvalue1));
      holder.tvlable2 = ((TextView)view.findViewById(R.id.tvlable2));
      holder.tvvalue2 = ((TextView)view.findViewById(R.id.tvvalue2));
      holder.tv_img_title1 = ((TextView)view.findViewById(R.id.tv_img_title1));
      holder.tv_img_title2 = ((TextView)view.findViewById(R.id.tv_img_title2));
      holder.tv_img_subtitle1 = ((TextView)view.findViewById(R.id.tv_img_subtitle1));
      holder.tv_img_subtitle2 = ((TextView)view.findViewById(R.id.tv_img_subtitle2));
      holder.tv_cal_value1 = ((TextView)view.findViewById(R.id.tv_cal_value1));
      holder.tv_cal_value2 = ((TextView)view.findViewById(R.id.tv_cal_value2));
      holder.imgvalue1 = ((ImageView)view.findViewById(R.id.imgvalue1));
      holder.imgvalue2 = ((ImageView)view.findViewById(R.id.imgvalue2));
      view.setTag(holder);
    }
    else
    {
      holder = ((ViewHolder)view.getTag());
    }
    student_dash_item studentdashitem = this.studentdasharr.get(position);
    // Every branch sets the visibility of each container it relies on, because a recycled view may
    // still show the previous row's layout.
    if (studentdashitem.getIsprogress())
    {
      holder.lltext.setVisibility(View.GONE);
      if (studentdashitem.getShowimage())
      {
        holder.llprg.setVisibility(View.GONE);
        holder.llimagvalue.setVisibility(View.VISIBLE);
        // setBackgroundResource takes a resource id, so getImage1 and getImage2 must return
        // drawable ids.
        holder.imgvalue1.setBackgroundResource(studentdashitem.getImage1());
        holder.imgvalue2.setBackgroundResource(studentdashitem.getImage2());
        // Only subtitle1 is tested. When it is empty, the tv_cal_value views show getCalvalue1/2,
        // the titles are moved into the subtitle views, and subtitle2 is not shown.
        if (studentdashitem.getSubtitle1().equals(""))
        {
          holder.tv_img_title1.setVisibility(View.GONE);
          holder.tv_img_title2.setVisibility(View.GONE);
          holder.tv_cal_value1.setVisibility(View.VISIBLE);
          holder.tv_cal_value2.setVisibility(View.VISIBLE);
          holder.tv_cal_value1.setText(studentdashitem.getCalvalue1());
          holder.tv_cal_value2.setText(studentdashitem.getCalvalue2());
          holder.tv_img_subtitle1.setText(studentdashitem.getTitle1());
          holder.tv_img_subtitle2.setText(studentdashitem.getTitle2());
        }
        else
        {
          holder.tv_img_title1.setVisibility(View.VISIBLE);
          holder.tv_img_title2.setVisibility(View.VISIBLE);
          holder.tv_cal_value1.setVisibility(View.GONE);
          holder.tv_cal_value2.setVisibility(View.GONE);
          holder.tv_img_title1.setText(studentdashitem.getTitle1());
          holder.tv_img_title2.setText(studentdashitem.getTitle2());
          holder.tv_img_subtitle1.setText(studentdashitem.getSubtitle1());
          holder.tv_img_subtitle2.setText(studentdashitem.getSubtitle2());
        }
      }
      else
      {
        holder.llprg.setVisibility(View.VISIBLE);
        holder.llimagvalue.setVisibility(View.GONE);
        holder.lltext.setVisibility(View.GONE);
        holder.tv_prg_title1.setText(studentdashitem.getTitle1());
        holder.tv_prg_title2.setText(studentdashitem.getTitle2());
        if (studentdashitem.getShowpercentage1())
        {
          holder.progressBar1.setUnitVisible(true);
          // The bar takes the row's colour whether or not the unit shows, so a recycled view
          // never keeps the previous row's colour.
          holder.progressBar1.setBarColor(Color.parseColor(studentdashitem.getHaxdashcolor1()));
        }
        else
        {
          holder.progressBar1.setUnitVisible(false);
          holder.progressBar1.setBarColor(Color.parseColor(studentdashitem.getHaxdashcolor1()));
        }
        if (studentdashitem.getShowpercentage2())
        {
          holder.progressBar2.setUnitVisible(true);
          holder.progressBar2.setBarColor(Color.parseColor(studentdashitem.getHaxdashcolor2()));
        }
        else
        {
          holder.progressBar2.setUnitVisible(false);
          holder.progressBar2.setBarColor(Color.parseColor(studentdashitem.getHaxdashcolor2()));
        }
        // An empty string draws the bar at 0; any other string must parse as a float, so "42.5"
        // sets the bar to 42.5.
        if (!studentdashitem.getProgressvalue1().equals("")) {
          holder.progressBar1.setValue(Float.parseFloat(studentdashitem.getProgressvalue1()));
        } else {
          holder.progressBar1.setValue(0.0F);
        }
        if (!studentdashitem.getProgressvalue2().equals("")) {
          holder.progressBar2.setValue(Float.parseFloat(studentdashitem.getProgressvalue2()));
        } else {
          holder.progressBar2.setValue(0.0F);
        }
      }
    }
    else
    {
      holder.llimagvalue.setVisibility(View.GONE);
      holder.llprg.setVisibility(View.GONE);
      holder.lltext.setVisibility(View.VISIBLE);
      holder.tvlable1.setText(studentdashitem.getLbl1());
      holder.tvlable2.setText(studentdashitem.getLbl2());
      holder.tvvalue1.setText(studentdashitem.getLbl1value());
      holder.tvvalue2.setText(studentdashitem.getLbl2value());
    }
    // Each bind replaces the previous listener; the listener ignores the position, so every row
    // opens the same dialog.
    view.setClickable(true);
    view.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View clicked)
      {
        DirectorDashApdapter.this.dashinfoalert();
      }
    });
    return view;
  }

  /**
   * Cached child views of one row_dashboard row, filled once at inflation and reused while the row
   * is recycled. The three LinearLayouts are the progress, image and text containers that getView
   * switches between.
   */
  public static class ViewHolder
  {
    ImageView imgvalue1;
    ImageView imgvalue2;
    LinearLayout llimagvalue;
    LinearLayout llprg;
    LinearLayout lltext;
    CircleProgressView progressBar1;
    CircleProgressView progressBar2;
    TextView tv_cal_value1;
    TextView tv_cal_value2;
    TextView tv_img_subtitle1;
    TextView tv_img_subtitle2;
    TextView tv_img_title1;
    TextView tv_img_title2;
    TextView tv_prg_title1;
    TextView tv_prg_title2;
    TextView tvlable1;
    TextView tvlable2;
    TextView tvvalue1;
    TextView tvvalue2;
  }

  /**
   * Builds a new title-less infoalert dialog on each tap. setCancelable(false) blocks the back key
   * and outside taps, so only btnok dismisses it.
   */
  private void dashinfoalert()
  {
    final Dialog dialog = new Dialog(this.context);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.infoalert);
    ((Button)dialog.findViewById(R.id.btnok)).setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View button)
      {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
