/*
 * Supplies checkbox rows for a list of ListItem entries and keeps each item's selected flag in
 * step with its checkbox. getView inflates a row once, caches its text and checkbox views in a
 * BrandViewHolder and reuses that holder for recycled rows. The BrandCheckedChangeListener
 * attached at inflation writes checkbox changes back into items, the same list handed to the
 * ArrayAdapter parent.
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

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;

import java.util.ArrayList;

public class BrandSelectionAdapter
  extends ArrayAdapter<ListItem>
{
  private String tag = "AdapterDeviceBrandSelection";
  private LinearLayout itemLayout = null;
  private int resourceId;
  private Context context;
  /**
   * Package-visible so BrandCheckedChangeListener can reach the entries by position.
   */
  ArrayList<ListItem> items;
  private boolean initialized = false;
  
  public BrandSelectionAdapter(Context context, int textViewResourceId, ArrayList<ListItem> list)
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
    try
    {
      BrandViewHolder viewHolder;
      if (view == null)
      {
        // The context must be an Activity; otherwise this cast throws, the error is logged and a
        // null view is returned for a fresh row.
        LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
        view = layoutInflater.inflate(R.layout.otg_brand_list_item, null);
        viewHolder = new BrandViewHolder(this);
        TextView mTextView = (TextView)view.findViewById(R.id.id_chkbox_value);
        CheckBox mCheckBox = (CheckBox)view.findViewById(R.id.id_checkbox);
        mCheckBox.setOnCheckedChangeListener(new BrandCheckedChangeListener(this));
        viewHolder.valueView = mTextView;
        viewHolder.checkBox = mCheckBox;
        view.setTag(viewHolder);
        view.setTag(R.id.id_chkbox_value, viewHolder.valueView);
        view.setTag(R.id.id_checkbox, viewHolder.checkBox);
      }
      else
      {
        viewHolder = (BrandViewHolder)view.getTag();
      }
      // The position tag is set before setChecked because setChecked can fire the listener on a
      // recycled row; with the old tag still in place, it would write this item's state into the
      // item the row showed before.
      viewHolder.checkBox.setTag(Integer.valueOf(position));
      viewHolder.valueView.setText(items.get(position).getName());
      viewHolder.checkBox.setChecked(items.get(position).isSelected());
    }
    catch (Exception e)
    {
      AppLogger.errorWithThrowable(e);
    }
    return view;
  }
}
