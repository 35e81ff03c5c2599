/*
 * Lists ptmitem entries with one row_ptm row each, showing student name, start time, end time and
 * teacher name, and shows a dash for any value stored as the text "null". A ViewHolder kept as the
 * row's tag caches the four TextViews, so recycled rows skip findViewById.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.ptmitem;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class ptmadapter extends BaseAdapter {
/**
 * Public and used directly by getView, so changes made by other code appear at the next redraw.
 */
public  ArrayList<ptmitem> ptmarr;
    /**
     * Scratch values filled in and read again within a single getView call.
     */
    String s_name;
    String start_date;
    String end_date;
    String t_name;
    Context context;
    int type;
    ViewHolder holder;
    private LayoutInflater l_Inflater;

    public ptmadapter(Context context, ArrayList<ptmitem> ptmarr) {
        this.context = context;
        this.ptmarr = ptmarr;
        this.l_Inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        return ptmarr.size();
    }

    public Object getItem(int position) {
        return ptmarr.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int pos, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row needs inflating and a holder; a recycled row gives back the holder stored
        // in its tag.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = l_Inflater.inflate(R.layout.row_ptm, null);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_assessmentname = (TextView) convertView.findViewById(R.id.tv_assessmentname);
            holder.tv_subjectname = (TextView) convertView.findViewById(R.id.tv_subjectname);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);


            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ptmitem ptmitem = ptmarr.get(pos);


        // Compares with the four-letter text "null", case-sensitive, so a getter returning "null"
        // shows "-" while "NULL" is shown as it is; all four getters must return non-null values.
        if(ptmitem.getStudentName().toString().equals("null")){
            s_name="-";
        }else {
            s_name=ptmitem.getStudentName();
        }

        if(ptmitem.getStartTime().toString().equals("null")){
            start_date="-";
        }else {
            start_date=ptmitem.getStartTime();
        }
        if(ptmitem.getEndTime().toString().equals("null")){
            end_date="-";
        }else {
            end_date=ptmitem.getEndTime();
        }
        if(ptmitem.getTeacherName().toString().equals("null")){
            t_name="-";
        }else {
            t_name=ptmitem.getTeacherName();
        }




            // The student name goes into tv_date, the start time into tv_assessmentname, the end
            // time into tv_subjectname and the teacher name into tv_grade.
            holder.tv_date.setText(s_name);
            holder.tv_assessmentname.setText(start_date);
            holder.tv_subjectname.setText(end_date);
            holder.tv_grade.setText(t_name);


        return convertView;
    }


    /**
     * Static, so it holds no reference to the adapter.
     */
    public static class ViewHolder {

        TextView tv_date;
        TextView tv_assessmentname;
        TextView tv_subjectname;
        TextView tv_grade;


    }
}
