/*
 * Reacts only when a terms checkbox is unchecked: it drops the selection if this row held it, and
 * restyles the price button at once without a rebind. Checking the box selects nothing; selection
 * still needs a tap on the price button.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.graphics.Color;
import android.widget.CompoundButton;

import com.dratevan.vodafone.ekyc.client.R;

class OfferCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
	final OfferAdapter adapter;
	final int position;
	final OfferViewHolder holder;

	OfferCheckedChangeListener(final OfferAdapter adapter, final int position, final OfferViewHolder holder)
	{
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
	{
		if (!isChecked)
		{
			if (this.adapter.selectedPosition == this.position)
			{
				this.adapter.selectedPosition = -1;
			}
			this.holder.priceButton.setSelected(false);
			this.holder.priceButton.setTextColor(Color.BLACK);
			this.holder.priceButton.setBackgroundResource(R.drawable.offer_button_unselected_style);
		}
	}


}
