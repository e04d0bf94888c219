package com.dratevan.vodafone.ekyc.client.login.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the OTG device list by the text typed into the search field. The adapter's own filter
 * matches on each device name (ListItem.toString).
 */
class DeviceSearchWatcher implements TextWatcher
{
  final ListOfOTGSupportedDevices activity;

  DeviceSearchWatcher(ListOfOTGSupportedDevices activity)
  {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    activity.deviceAdapter.getFilter().filter(s);
  }

  @Override
  public void afterTextChanged(Editable s) {}
}
