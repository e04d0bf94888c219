/*
 * Reacts when an offer's terms checkbox is unchecked: it updates the adapter's shared
 * selectedPosition and restyles that row's price button as unselected. Checking the box does
 * nothing here, and no rebind is triggered.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.dratevan.vodafone.ekyc.client.R;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final OfferAdapter adapter;
	final int position;
	final OfferViewHolder holder;

	CheckedChangeListener(OfferAdapter adapter, int position, OfferViewHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (!isChecked) {
			if (adapter.selectedPosition == position) {
				adapter.selectedPosition = -1;
			} else {
				adapter.selectedPosition = position;
			}
			holder.priceText.setSelected(false);
			holder.priceText.setTextColor(Color.BLACK);
			holder.priceText.setBackgroundResource(R.drawable.offer_button_unselected_style);
		}
	}
}
