/*
 * Reacts to a picker change by taking the option at the first wheel's index. It stores that option
 * as the owner's selected number and shows it in the given text view.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;

class PickerSelectListener implements cn.jeesoft.widget.pickerview.OnOptionChangedListener {
	final NumberSelectionFragment owner;
	final ArrayList options;
	final TextView display;

	PickerSelectListener(final NumberSelectionFragment f, final ArrayList opts,
			final TextView disp) {
		owner = f;
		options = opts;
		display = disp;
	}

	@Override
	public void onOptionChanged(int optionIndex1, int optionIndex2, int optionIndex3) {
		Log.e("test", optionIndex1+","+optionIndex2+","+optionIndex3);
		// Only the first index is used, and the cast expects the list to hold strings.
		owner.selectedNumbers = "" + (String) options.get(optionIndex1);
    	display.setText(owner.selectedNumbers);
	}
}
