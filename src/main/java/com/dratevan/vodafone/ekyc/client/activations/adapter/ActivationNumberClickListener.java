/*
 * Row tap handler that toggles the adapter's single selection: tapping the selected row clears it,
 * tapping another row selects it, and the listener hears either outcome.
 */
package com.dratevan.vodafone.ekyc.client.activations.adapter;

import android.view.View;

class ActivationNumberClickListener implements View.OnClickListener
{
	final ActivationNumberAdapter adapter;
	final int position;

	ActivationNumberClickListener(final ActivationNumberAdapter adapter, final int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(final View v)
	{
		if (position == adapter.selectedPosition)
		{
			adapter.selectedPosition = -1;
			adapter.listener.onNumberSelected(null, false);
		}
		else
		{
			// Set before getSelectedNumber, which formats the number at selectedPosition.
			adapter.selectedPosition = position;
			adapter.listener.onNumberSelected(adapter.getSelectedNumber(), true);
		}
		// Rebinds every row so the old row loses its tick.
		adapter.notifyDataSetChanged();

	}
}
