/*
 * Shows a child's assessment results as cards with the date, the assessment, the subject, and a
 * result that is either a grade or marks out of the maximum. Row views are recycled through a
 * ViewHolder stored as the row's tag, so findViewById runs only when a card is first inflated.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.ParentReport;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class parentreportadpater extends BaseAdapter {

    Context context;
    public ArrayList<ParentReport> ParentReportarr;

    private LayoutInflater l_Inflater;

    int type;

    public parentreportadpater(Context cont, ArrayList<ParentReport> ParentReportarr) {
        this.context = cont;
        this.ParentReportarr = ParentReportarr;
        // The inflater is fetched once here and reused for every new card.
        l_Inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ParentReportarr.size();
    }

    @Override
    public Object getItem(int position) {
        return ParentReportarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    ViewHolder holder;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = l_Inflater.inflate(R.layout.row_cardreports, null);

            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_assessmentname = (TextView) convertView.findViewById(R.id.tv_assessmentname);
            holder.tv_subjectname = (TextView) convertView.findViewById(R.id.tv_subjectname);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_lbl_grade = (TextView) convertView.findViewById(R.id.tv_lbl_grade);


            // The tag ties the holder to its view, so a recycled card reuses its earlier lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ParentReport report = ParentReportarr.get(position);

        holder.tv_date.setText(report.getFor_date());
        holder.tv_assessmentname.setText(report.getAssessment_name());
        holder.tv_subjectname.setText(report.getSubject_name());

        // A non-empty grade shows under the label "Grade"; an empty grade falls back to marks.
        // Example: marks 45 and maximum 50 show "45/50" under "Marks Obtained". A null grade
        // throws.
        if(!report.getGrade().equalsIgnoreCase("")){
            holder.tv_lbl_grade.setText("Grade");
            holder.tv_grade.setText(report.getGrade());
        }else{
            holder.tv_lbl_grade.setText("Marks Obtained");
            String sub = report.getMarksobtained() + "/" + report.getMaxmarks();
            holder.tv_grade.setText(sub);
        }


        return convertView;
    }

    /**
     * Holds the five TextViews found once per inflated card; being static, it keeps no reference
     * to the adapter.
     */
    public static class ViewHolder {

        TextView tv_date,tv_assessmentname,tv_subjectname,tv_grade,tv_lbl_grade;
    }
}
