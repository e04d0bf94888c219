package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Advances from the second VID segment to the third once four digits are
 * typed and swaps the focus background accordingly.
 */
class SegmentAdvanceWatcherTwo implements TextWatcher {
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	SegmentAdvanceWatcherTwo(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Tests the second segment's own length, so a paste that fills it also moves the focus;
		// the background swap follows in afterTextChanged.
		if (owner.vidPart2.getText().length() == 4) {
			owner.vidPart3.requestFocus();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Called on every edit, before the length check, so a shorter segment also updates enabled
		// states.
		owner.toggleInputFields();

		if (owner.vidPart2.getText().length() == 4) {
			owner.vidPart2.setBackgroundResource(R.color.aadhar_grey);
			owner.vidPart3.setBackgroundDrawable(focusBackground);
		}
	}
}
