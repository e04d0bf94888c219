/*
 * Holds a row's text and checkbox views so BrandSelectionAdapter can reuse a recycled row without
 * finding them again.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.widget.CheckBox;
import android.widget.TextView;

class BrandViewHolder
{
  protected TextView valueView;
  protected CheckBox checkBox;
  final BrandSelectionAdapter adapter;
  
  BrandViewHolder(BrandSelectionAdapter adapter)
  {
    this.adapter = adapter;
  }
}
