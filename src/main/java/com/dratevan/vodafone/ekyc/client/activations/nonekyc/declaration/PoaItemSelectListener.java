/*
 * Handles a proof-of-address spinner choice on AddressFormFragment. It stores the label in
 * poaValue, decides whether the proof-of-identity section is shown, and records the chosen POA
 * code with a count of how often it was picked.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;
import android.widget.AdapterView;

class PoaItemSelectListener implements AdapterView.OnItemSelectedListener {
  final AddressFormFragment host;

  PoaItemSelectListener(AddressFormFragment host) {
    this.host = host;
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

    this.host.poaValue = host.poaSpinner.getSelectedItem().toString();

    // With poiRequired set, a real choice that is not already taken as a document shows the POI
    // section and loads POI documents; otherwise the section is hidden.
    if (this.host.poiRequired) {
      if (!this.host.isDocumentSelected(host.poaValue) && !host.poaValue.equalsIgnoreCase("Select")) {
        this.host.poiSection.setVisibility(View.VISIBLE);

        LoadDocumentsTask documentsTask = new LoadDocumentsTask(host, host.getActivity(), "", "POI", "YES");

        documentsTask.execute();
      } else {
        this.host.poiSection.setVisibility(View.GONE);
      }
    } else {
      this.host.poiSection.setVisibility(View.VISIBLE);
    }
    if (host.poaSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
      host.clearDocument("POA");
    } else {
      host.setDocument("POA", this.host.poaCodes.get(position).toString());
      // position also indexes poaCodes; a code's first pick stores initialPoaCount and each later
      // pick adds one, e.g. 1, 2, 3.
      if (this.host.poaCounts.containsKey(this.host.poaCodes.get(position).toString())) {
        int tempCount = this.host.poaCounts.get(this.host.poaCodes.get(position).toString());
        this.host.poaCounts.put(this.host.poaCodes.get(position).toString(), tempCount + 1);
      } else {
        this.host.poaCounts.put(this.host.poaCodes.get(position).toString(), this.host.initialPoaCount);
      }
    }

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }
}
