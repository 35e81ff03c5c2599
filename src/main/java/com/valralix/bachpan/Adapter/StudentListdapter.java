/*
 * Adapts a list of Student objects to single-line rows that show each student's full name. It
 * inflates row_alert_list only when no recycled view is offered and keeps the name TextView in a
 * ViewHolder stored as the row's tag, so later binds only set the text.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.Student;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class StudentListdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Student> studentitemarr;
    private Student item;
    ViewHolder holder;
    public static class ViewHolder {

        TextView tv_name;

    }

    public StudentListdapter(Context context, ArrayList<Student> studentitemarr) {
        this.context=context;
        // The list is kept by reference, not copied, so count and rows follow whatever the
        // caller's list holds at bind time.
        this.studentitemarr=studentitemarr;
    }

    @Override
    public int getCount() {
        return studentitemarr.size();
    }

    @Override
    public Object getItem(int i) {
        return studentitemarr.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a student if the list is
        // reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.row_alert_list, null);

            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

         // The item field is overwritten on every bind and only holds the most recently drawn
         // student, not the student of any particular row.
         item = studentitemarr.get(position);

        holder.tv_name.setText(item.getFullName());


        return convertView;
    }
}
