/*
 * Shows DevicePrice entries as checkbox rows and lets the user toggle each entry's selected flag.
 * getView reuses or inflates a row and tags the checkbox with the DevicePrice it stands for. It
 * then attaches a DevicePriceClickListener that reads that tag on each click. Because the listener
 * reacts to clicks, the later setChecked call that restores the item's state does not write back
 * to the item.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class DevicePriceAdapter
  extends ArrayAdapter<DevicePrice>
{
  private String tag = "AdapterDevicePriceSelection";
  private LinearLayout itemLayout = null;
  private int resourceId;
  private Context context;
  private ArrayList<DevicePrice> items;
  
  public DevicePriceAdapter(Context context, int textViewResourceId, ArrayList<DevicePrice> priceList)
  {
    super(context, textViewResourceId, priceList);
    this.context = context;
    resourceId = textViewResourceId;
    items = priceList;
  }
  
  @Override
  public View getView(int position, View cView, ViewGroup parent)
  {
    if (cView == null)
    {
      LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
      itemLayout = ((LinearLayout)layoutInflater.inflate(R.layout.otg_brand_list_item, null));
    }
    else
    {
      itemLayout = ((LinearLayout)cView);
    }
    TextView textView = (TextView)itemLayout.findViewById(R.id.id_chkbox_value);
    CheckBox checkBox = (CheckBox)itemLayout.findViewById(R.id.id_checkbox);
    PriceViewHolder viewHolder = new PriceViewHolder(textView, checkBox);
    itemLayout.setTag(viewHolder);
    
    DevicePrice item = (DevicePrice)getItem(position);
    // The item itself is the tag, so the click listener needs no position lookup into the list.
    checkBox.setTag(item);
    textView.setText(item.getName());
    
    View.OnClickListener devicePriceClickListener = new DevicePriceClickListener(this);
    checkBox.setOnClickListener(devicePriceClickListener);
    checkBox.setChecked(item.isSelected());
    return itemLayout;
  }
}
