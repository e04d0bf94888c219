/*
 * Copies a row checkbox's checked state into the adapter's ListItem, using the position the
 * adapter stored as the checkbox's tag to find the item.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.widget.CompoundButton;

class BrandCheckedChangeListener
  implements CompoundButton.OnCheckedChangeListener
{
  final BrandSelectionAdapter adapter;
  
  BrandCheckedChangeListener(BrandSelectionAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    // The tag must be an Integer position; a checkbox with no tag throws here.
    int position = ((Integer)buttonView.getTag()).intValue();
    
    adapter.items.get(position).setSelected(buttonView.isChecked());
  }
}
