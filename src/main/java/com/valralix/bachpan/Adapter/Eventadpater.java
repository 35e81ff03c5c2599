/*
 * Lists calendar events, binding each row's title, description and a start-to-end time range. A
 * tap records the event as viewed before opening its detail screen. The tap handler marks the item
 * viewed through the local SQLite helper and appends the item id to the shared "eventseenid"
 * string. It then starts EventDetail with the menu id, title and item id as string extras.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.CalEvent;
import com.valralix.bachpan.R;
import com.valralix.bachpan.activity.EventDetail;
import com.valralix.bachpan.shared.Shared;
import com.valralix.bachpan.sqlite.SqlLiteDbHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Eventadpater extends BaseAdapter
{
  private LayoutInflater l_Inflater;
  Context context;
  CalEvent event;
  public ArrayList<CalEvent> eventarr;
  SqlLiteDbHelper sqlLiteDbHelper;
  ViewHolder holder;
  int type;

  public Eventadpater(Context context, ArrayList<CalEvent> eventarr)
  {
    this.context = context;
    this.eventarr = eventarr;
    this.l_Inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.sqlLiteDbHelper = new SqlLiteDbHelper(this.context);
  }

  private String converdate(Date date)
  {
    return new SimpleDateFormat("dd-MMM-yyyy  hh:mm a").format(date);
  }

  // Shows the third "-"-separated part of the formatted start and end dates
  private String seteventtime(String pattern, Date eventDate, Date startDate, Date endDate, TextView durationView)
  {
    SimpleDateFormat format = new SimpleDateFormat(pattern);
    format.format(eventDate).split("-");
    // With the pattern "EEE-d-hh:mm aaa", index 2 is the "hh:mm aaa" part. A start at half past
    // nine in the morning therefore gives "09:30 AM", and the day parts are dropped, so an event
    // spanning days shows only its times.
    String startTime = "" + format.format(startDate).split("-")[2];
    String endTime = "" + format.format(endDate).split("-")[2];
    durationView.setText(startTime + " To " + endTime);
    return "";
  }

  public int getCount()
  {
    return this.eventarr.size();
  }

  public Object getItem(int position)
  {
    return this.eventarr.get(position);
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(final int position, View view, ViewGroup parent)
  {
    ViewHolder holder;
    if (view == null)
    {
      holder = new ViewHolder();
      view = this.l_Inflater.inflate(R.layout.row_myeventlist, null);
      holder.tv_eventtitle = ((TextView)view.findViewById(R.id.tv_eventtitle));
      holder.tv_msg = ((TextView)view.findViewById(R.id.tv_msg));
      holder.tv_duration = ((TextView)view.findViewById(R.id.tv_duration));
      view.setTag(holder);
    }
    else
    {
      holder = ((ViewHolder)view.getTag());
    }
    // The event field is overwritten on each bind. The click listener instead reads eventarr
    // through the final position, so later binds do not change which event a row opens.
    this.event = this.eventarr.get(position);
    holder.tv_eventtitle.setText(this.event.getTitle());
    holder.tv_msg.setText(this.event.getDescription());
    seteventtime("EEE-d-hh:mm aaa", this.event.getEventdate(), this.event.getStartDate(), this.event.getEndDate(), holder.tv_duration);
    view.setClickable(true);
    view.setFocusable(true);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        Eventadpater.this.sqlLiteDbHelper.UpdateItemViewed("SchoolMenus", Shared.getString("userId"), Eventadpater.this.eventarr.get(position).getItemId(), Eventadpater.this.context);
        // Each tap appends one ",(id)" entry: a stored ",(3)" followed by a tap on item 7 becomes
        // ",(3),(7)", and tapping again appends the same id again.
        Shared.setString("eventseenid", Shared.getString("eventseenid") + ",(" + Eventadpater.this.eventarr.get(position).getItemId() + ")");
        Intent intent = new Intent(Eventadpater.this.context, EventDetail.class);
        // FLAG_ACTIVITY_NEW_TASK lets the adapter's context start the activity
        // even when it is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All three extras are built by concatenating with "", so they are strings and EventDetail
        // must read them as string extras.
        intent.putExtra("menuid", "" + Eventadpater.this.eventarr.get(position).getMenuId());
        intent.putExtra("itemtitle", "" + Eventadpater.this.eventarr.get(position).getTitle());
        intent.putExtra("itemid", "" + Eventadpater.this.eventarr.get(position).getItemId());
        Eventadpater.this.context.startActivity(intent);
      }
    });
    return view;
  }

  /**
   * Caches the three text views of a row_myeventlist row in the view's tag.
   */
  public static class ViewHolder
  {
    TextView tv_duration;
    TextView tv_eventtitle;
    TextView tv_msg;
  }
}
