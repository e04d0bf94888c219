/*
 * On each user click, writes a checkbox's new checked state into the DevicePrice the adapter
 * stored as its tag.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.view.View;
import android.widget.CheckBox;

class DevicePriceClickListener
  implements View.OnClickListener
{
  final DevicePriceAdapter adapter;
  
  DevicePriceClickListener(DevicePriceAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View v)
  {
    CheckBox mCheckBox = (CheckBox)v;
    DevicePrice priceObj = (DevicePrice)mCheckBox.getTag();
    
    boolean isBoxChecked = mCheckBox.isChecked();
    // Both branches leave selected equal to the box: a checked box sets true, and an unchecked box
    // clears a true flag while leaving a false one as it is.
    if (isBoxChecked) {
      priceObj.setSelected(mCheckBox.isChecked());
    } else if (priceObj.isSelected()) {
      priceObj.setSelected(false);
    }
  }
}
