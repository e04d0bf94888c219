/*
 * Shows each ListItem's name in a plain text row. getView reuses a recycled row when one is given,
 * otherwise inflates a new layout, then writes the item's name into the row's text view. No
 * selection state is read or written.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class DeviceNamesAdapter
  extends ArrayAdapter<ListItem>
{
  private String tag = "AdapterDeviceNames";
  private LinearLayout itemLayout = null;
  private int resourceId;
  private Context context;
  private ArrayList<ListItem> items;
  
  public DeviceNamesAdapter(Context context, int textViewResourceId, ArrayList<ListItem> list)
  {
    super(context, textViewResourceId, list);
    this.context = context;
    resourceId = textViewResourceId;
    items = list;
  }
  
  @Override
  public View getView(int position, View cView, ViewGroup parent)
  {
    View view = cView;
    if (view == null)
    {
      // The context given to the constructor must be an Activity, or this cast throws.
      LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
      itemLayout = ((LinearLayout)layoutInflater.inflate(R.layout.otg_device_list_items, null));
    }
    else
    {
      // A recycled row is expected to be the LinearLayout this method inflated, or the cast fails.
      itemLayout = ((LinearLayout)view);
    }
    TextView textView = (TextView)itemLayout.findViewById(R.id.id_device_names);
    String item = ((ListItem)getItem(position)).getName();
    textView.setText(item);
    return itemLayout;
  }
}
