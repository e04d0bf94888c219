/*
 * Reacts to a POI spinner selection: "Select" clears it, while any other item resets the form for
 * its id, records the item text and bumps that id's pick count, starting at initialPoiCount.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.View;
import android.widget.AdapterView;

class PoiSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

	final CafFormFragment form;

	PoiSpinnerSelectedListener(CafFormFragment form) {
		this.form = form;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if (form.poiSpinner.getSelectedItem().toString()
				.equalsIgnoreCase("Select")) {
			form.clearSelection("POI");

		} else {
			form.clearForm("POI",
					form.poiIds.get(position)
							.toString());
			// Unlike the POA listener, the selected name changes only for a real choice, so
			// picking "Select" keeps the previous value.
			form.selectedPoi = form.poiSpinner.getSelectedItem()
					.toString();

			if (form.poiCounts.containsKey(form.poiIds
					.get(position).toString())) {
				int count = form.poiCounts.get(form.poiIds
						.get(position).toString());
				count++;

				form.poiCounts.put(form.poiIds.get(
						position).toString(), count);
			} else {
				form.poiCounts.put(form.poiIds.get(
						position).toString(),
						form.initialPoiCount);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parentView) {
	}

}
