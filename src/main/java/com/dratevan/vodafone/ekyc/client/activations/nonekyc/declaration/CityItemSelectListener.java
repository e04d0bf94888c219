/*
 * Selection listener for the local address city spinner that copies the chosen city's state name
 * into the local address state field.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.ActivationData;

class CityItemSelectListener implements AdapterView.OnItemSelectedListener {
  final StateCityLoadTask host;

  CityItemSelectListener(StateCityLoadTask host) {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // position indexes localCityList, where entry 0 is "Select"; the name is upper-cased to match
    // the refCityDetailsMap keys, and each entry's lastUpdate holds the state name.
    ActivationData advDto2 = host.host.refCityDetailsMap.get(host.host.localCityList.get(position).toUpperCase());

    host.host.localAddressState.setText(advDto2.getLastUpdate().trim());
  }

  @Override
  public void onNothingSelected(AdapterView<?> arg0) {
  }
}
