/*
 * Shows each leave type as a single text row, using the row_alert_list layout and the type's name.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.offtypes;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class offtypedapter extends BaseAdapter {
    private Context context;
    private ArrayList<offtypes> offtypesarr;
    private offtypes item;

    public offtypedapter(Context context, ArrayList<offtypes> offtypesarr) {
        this.context = context;
        this.offtypesarr = offtypesarr;
    }

    @Override
    public int getCount() {
        return offtypesarr.size();
    }

    @Override
    public Object getItem(int position) {
        return offtypesarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled; the name is set on every call so a reused row
        // shows the current entry.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_alert_list, null);
        }

        item = offtypesarr.get(position);

        TextView tvname = (TextView) convertView.findViewById(R.id.tv_name);
        tvname.setText(item.getType());
        return convertView;
    }
}
