/*
 * Lists label and value pairs one per row, showing each label beside its value, with the
 * placeholder "NA" drawn as a dash.
 */
package com.valralix.bachpan.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.lablename;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class p_detailsadapter extends BaseAdapter {
    private Context context;
    private ArrayList<lablename> listItems;
    private lablename item;


    public p_detailsadapter(Context context, ArrayList<lablename> listItems) {
        this.context = context;
        this.listItems = listItems;


    }
    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated only when there is no recycled view to reuse; both texts are
            // set below on every call.
            convertView = inflater.inflate(R.layout.row_p_details, null);

        }


        item = listItems.get(position);

        TextView tvlablename = (TextView) convertView.findViewById(R.id.tvlable);
        tvlablename.setText(item.getLablename());

        TextView tvvalue = (TextView) convertView.findViewById(R.id.tv_value);
        // This is an exact, case-sensitive match: "NA" shows "-", while "na" or an empty value is
        // shown as given, and a null value throws.
        if(item.getValue().equals("NA")){
            tvvalue.setText("-");
        }else{
            tvvalue.setText(item.getValue());
        }

        return convertView;
    }
}
