/*
 * Feeds a list view with one row per attachment. Each row shows only the attachment's name, in the
 * menu_title text view of the row_attachment layout. A row is inflated only when no recycled view
 * is passed in; otherwise the given view is rebound.
 */
package com.valralix.bachpan.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valralix.bachpan.Model.AttachmentsItems;
import com.valralix.bachpan.R;

import java.util.ArrayList;

public class Attachmentadapter extends BaseAdapter
{
  private Context context;
  /**
   * Holds the item most recently bound by getView and is overwritten on each call.
   */
  private AttachmentsItems item;
  private ArrayList<AttachmentsItems> listItems;
  
  public Attachmentadapter(Context context, ArrayList<AttachmentsItems> listItems)
  {
    this.context = context;
    this.listItems = listItems;
  }
  
  public int getCount()
  {
    return this.listItems.size();
  }
  
  public Object getItem(int position)
  {
    return this.listItems.get(position);
  }
  
  public long getItemId(int position)
  {
    // Ids are plain positions, so an item's id changes if the list is reordered.
    return position;
  }
  
  public View getView(int position, View view, ViewGroup parent)
  {
    if (view == null)
    {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Inflating with a null parent means the root layout params from the XML are not applied to
      // the row.
      view = inflater.inflate(R.layout.row_attachment, null);
    }
    item = this.listItems.get(position);
    String attachmentName = this.item.getAttachmentName();
    TextView title = (TextView)view.findViewById(R.id.menu_title);
    title.setText(attachmentName);
    return view;
  }
}
