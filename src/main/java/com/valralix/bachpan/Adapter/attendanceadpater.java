/*
 * Shows absence and lateness records as rows of date, period name and status text, one row per
 * list item. Views come from row_attendance, which is inflated only when the list has no view to
 * recycle. Their three TextViews are cached in a ViewHolder kept as the row's tag, so later binds
 * skip the lookups.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.absent_late_items;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class attendanceadpater extends BaseAdapter {

    Context context;
    private LayoutInflater l_Inflater;
ViewHolder holder;
public ArrayList<absent_late_items> absent_late_itemsarr;
    int type;

    public attendanceadpater(Context context, ArrayList<absent_late_items> absent_late_itemsarr) {
        this.context=context;
        // The list is kept by reference, so the row count and contents follow the caller's list at
        // each bind.
        this.absent_late_itemsarr=absent_late_itemsarr;
        l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return absent_late_itemsarr.size();
    }

    @Override
    public Object getItem(int i) {
        return absent_late_itemsarr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they shift when items are added, removed or reordered.
        return i;
    }



    @Override
    public View getView(final int postion, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.row_attendance, null);

            holder.tv_date =(TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_periods = (TextView) convertView.findViewById(R.id.tv_periods);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All three texts are set on every bind, which overwrites whatever a recycled row showed
        // before. Each getter's string is shown as given, without formatting.
        absent_late_items als=absent_late_itemsarr.get(postion);
        holder.tv_date.setText(als.getFor_date());
        holder.tv_periods.setText(als.getFor_periodname());
        holder.tv_status.setText(als.getStatusname());

        return convertView;
    }

    public static class ViewHolder {
      TextView tv_date, tv_periods,tv_status;

    }
}
