/*
 * Handles a tap on an offer's price. Tapping the selected row clears selectedPosition to -1, and
 * tapping any other row selects it. It then turns off restoreSelection, reports the new position
 * to the listener, and rebinds all rows.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final OfferAdapter adapter;
	final int position;

	ItemClickListener(OfferAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		if (adapter.selectedPosition == position) {
			adapter.selectedPosition = -1;
		} else {
			adapter.selectedPosition = position;
		}
		adapter.restoreSelection = false;
		adapter.listener.onItemClick(view, adapter.selectedPosition);
		adapter.notifyDataSetChanged();
	}


}
