/*
 * Price button handler that toggles the adapter's selection for one offer, then rebinds all rows
 * so only the chosen offer looks selected.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;

class OfferSelectClickListener implements View.OnClickListener
{
	final OfferAdapter adapter;
	final OfferModel model;
	final OfferViewHolder holder;
	final int position;

	OfferSelectClickListener(final OfferAdapter adapter, final OfferModel model, final OfferViewHolder holder, final int position)
	{
		this.adapter = adapter;
		this.model = model;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		if (model.getHighlighted())
		{
			// A highlighted offer can be toggled only after its terms checkbox is ticked;
			// otherwise a toast asks for it and the selection stays as it was.
			if (holder.tncCheckBox.isChecked())
			{
				if (adapter.selectedPosition == position)
				{
					adapter.selectedPosition = -1;
				}
				else
				{
					adapter.selectedPosition = position;
				}
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.makeText(adapter.context, "Please check Amazon T&C", Toast.LENGTH_SHORT).show();
			}
		}
		else
		{
			// Example: with row 2 selected, tapping row 2 sets -1 and tapping row 4 sets 4.
			if (adapter.selectedPosition == position)
			{
				adapter.selectedPosition = -1;
			}
			else
			{
				adapter.selectedPosition = position;
			}
			adapter.notifyDataSetChanged();
		}
	}
}
