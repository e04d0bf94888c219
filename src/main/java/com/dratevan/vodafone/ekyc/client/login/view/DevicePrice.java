package com.dratevan.vodafone.ekyc.client.login.view;

import android.content.Context;

/**
 * Named checkbox entry. The no-argument constructor gives an empty name and leaves the entry
 * unselected.
 */
public class DevicePrice
{
  private Context context;
  private String name = "";
  private boolean selected = false;
  
  public DevicePrice() {}
  
  public DevicePrice(Context context1, String name1)
  {
    context = context1;
    name = name1;
  }
  
  public String getName()
  {
    return name;
  }
  
  public boolean isSelected()
  {
    return selected;
  }
  
  public void setSelected(boolean selected1)
  {
    selected = selected1;
  }
  
  @Override
  public String toString()
  {
    return "DevicePrice :=" + name;
  }
}
