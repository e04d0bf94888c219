/*
 * Holds a named option with a selected flag, which DevicePriceAdapter shows as a checkbox row and
 * DevicePriceClickListener updates.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Context;

public class DevicePrice
{
  private Context context;
  /**
   * Starts empty, so getName returns "" rather than null for objects made with the no-argument
   * constructor.
   */
  private String name = "";
  private boolean selected = false;
  
  public DevicePrice() {}
  
  public DevicePrice(Context context, String name)
  {
    this.context = context;
    this.name = name;
  }
  
  public String getName()
  {
    return name;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  @Override
  public String toString()
  {
    return "DevicePrice :=" + name;
  }
}
