/*
 * Handles a proof-of-identity spinner choice on AddressFormFragment by recording the POI label and
 * code with a per-code pick count, or by clearing the POI document when the placeholder is chosen.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

class PoiItemSelectListener implements AdapterView.OnItemSelectedListener {
  final AddressFormFragment host;

  PoiItemSelectListener(AddressFormFragment host) {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    if (host.poiSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
      // Choosing "Select" leaves poiValue at its previous label.
      host.clearDocument("POI");
    } else {
      this.host.poiValue = host.poiSpinner.getSelectedItem().toString();
      host.setDocument("POI", this.host.poiCodes.get(position).toString());

      // poiCodes is indexed by spinner position; the first pick of a code stores initialPoiCount,
      // and later picks add one.
      if (this.host.poiCounts.containsKey(this.host.poiCodes.get(position).toString())) {
        int tempCount = this.host.poiCounts.get(this.host.poiCodes.get(position).toString());
        this.host.poiCounts.put(this.host.poiCodes.get(position).toString(), tempCount + 1);
      } else {
        this.host.poiCounts.put(this.host.poiCodes.get(position).toString(), this.host.initialPoiCount);
      }
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
