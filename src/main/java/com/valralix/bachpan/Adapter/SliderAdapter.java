/*
 * Builds the rows of a slide-out menu from SliderItem entries. Position 0 is rendered as a profile
 * header, with the user name and school name read from Shared and a photo decoded from a Base64
 * string held in SharedUser. Every other position shows its item's setting name. The row whose
 * position equals staticdata.selectmenupos is marked with a visible line image and the app color.
 * Views are recycled through a ViewHolder kept in each row's tag.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valralix.bachpan.Comman.CircleImageView;
import com.valralix.bachpan.Model.SliderItem;
import com.valralix.bachpan.R;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.shared.SharedUser;
import com.valralix.bachpan.util.staticdata;

import java.util.ArrayList;

public class SliderAdapter extends BaseAdapter {
    private  Context context;
    private ArrayList<SliderItem> sliderItems;

    public SliderAdapter(Context context, ArrayList<SliderItem> items) {
        this.context=context;

        sliderItems=items;
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public Object getItem(int i) {
        return sliderItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater=(LayoutInflater)context
                    .getSystemService(context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView =inflater.inflate(R.layout.list_item_slider,null);
            holder.rlrowdata = (RelativeLayout) convertView.findViewById(R.id.rlrowdata);
            holder.rlprofiledata = (RelativeLayout) convertView.findViewById(R.id.rlprofiledata);
            holder.imgIcon =  (ImageView) convertView.findViewById(R.id.menu_icon);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.menu_title);
            holder.txtCount = (TextView) convertView.findViewById(R.id.items_count);
            holder.tvusername = (TextView) convertView.findViewById(R.id.tvusername);
            holder.tvschoolname = (TextView) convertView.findViewById(R.id.tvschoolname);
            holder.menuline = (ImageView)convertView.findViewById(R.id.menuline);
            holder.imgprofile = (CircleImageView) convertView.findViewById(R.id.imgprofile);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Header and menu rows share one layout, and each branch sets the visibility of both
        // containers, so a recycled view switches cleanly between the two forms. The SliderItem at
        // position 0 is never read, so the first list entry only reserves the header slot.
        if(position==0){
            holder.rlprofiledata.setVisibility(View.VISIBLE);
            holder.rlrowdata.setVisibility(View.GONE);
            holder.tvusername.setText(Shared.getString("loginusername"));
            holder.tvschoolname.setText(Shared.getString("loginschoolname"));
            // When a photo string is stored, it is decoded to bytes and then to a Bitmap;
            // otherwise the bundled profile drawable is shown.
            if(!SharedUser.strPhotoBytes.equals("")) {
                byte[] decodedString = Base64.decode(SharedUser.strPhotoBytes, Base64.DEFAULT);
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                holder.imgprofile.setImageBitmap(decodedByte);
            }else{
                holder.imgprofile.setImageResource(R.drawable.profile);
            }
        }else {
            // Highlighting compares adapter positions, so selectmenupos counts the header as
            // position 0; the first menu row below the header matches when selectmenupos is 1. The
            // other branch uses INVISIBLE rather than GONE, which keeps the line's space so the
            // row layout does not shift.
            if (staticdata.selectmenupos==position){
                holder.menuline.setVisibility(View.VISIBLE);
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.appcolor));
            }else{
                holder.menuline.setVisibility(View.INVISIBLE);
                holder.txtTitle.setTextColor(context.getResources().getColor(R.color.c_black));
            }
            holder.rlprofiledata.setVisibility(View.GONE);
            holder.rlrowdata.setVisibility(View.VISIBLE);
            holder.txtTitle.setText(sliderItems.get(position).getSettingName());
        }
        return convertView;
    }


    /**
     * Holds the child views of both row forms, so one holder serves header and menu rows alike.
     */
    public static class ViewHolder {
        RelativeLayout rlrowdata,rlprofiledata;
        ImageView imgIcon,menuline;
        TextView txtCount,tvusername,tvschoolname;
        TextView txtTitle;
        CircleImageView imgprofile;
       }
}
