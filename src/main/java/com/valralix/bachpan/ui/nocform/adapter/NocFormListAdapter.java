/*
 * Backs a list view with NocListData rows, showing each form's name and either "No" or its
 * acknowledgement date. Each row view is inflated once and keeps its TextViews in a ViewHolder
 * stored as its tag, so recycled views skip both inflation and lookups.
 */
package com.valralix.bachpan.ui.nocform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.R;
import com.valralix.bachpan.ui.nocform.nocformresponse.NocListData;

import java.util.List;

public class NocFormListAdapter extends BaseAdapter {

    public List<NocListData> NocData = null;
    int type;
    Context context;
    String s_name, t_name, start_date, end_date;
    ViewHolder holder;
    private LayoutInflater l_Inflater;

    public NocFormListAdapter(Context context, List<NocListData> results) {

        this.context = context;
        this.NocData = results;
        l_Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads the list handed to the constructor directly; a null list makes this throw.
        return NocData.size();
    }

    @Override
    public Object getItem(int position) {
        return NocData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();
            // Inflating without a parent means the root layout parameters of row_nocform are not
            // applied.
            convertView = l_Inflater.inflate(R.layout.row_nocform, null);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_acknowledged = convertView.findViewById(R.id.tv_acknowledged);


            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(NocData.get(position).getName());


        // The comparison ignores case, so "no" also shows "No"; any other status shows the
        // acknowledgement date, and a null status throws.
        if (NocData.get(position).getAcknowledgmentstatus().equalsIgnoreCase("No")) {
            holder.tv_acknowledged.setText("No");
        } else {
            holder.tv_acknowledged.setText(NocData.get(position).getAcknowledgmentdate());
        }

        return convertView;
    }

    public static class ViewHolder {

        TextView tv_name, tv_acknowledged;
    }

}
