/*
 * Pairs a row's checkbox and text view; DevicePriceAdapter stores one as each row's tag.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.widget.CheckBox;
import android.widget.TextView;

public class PriceViewHolder
{
  private CheckBox checkBox;
  private TextView nameView;
  
  public PriceViewHolder() {}
  
  public PriceViewHolder(TextView textView, CheckBox cBox)
  {
    checkBox = cBox;
    nameView = textView;
  }
}
