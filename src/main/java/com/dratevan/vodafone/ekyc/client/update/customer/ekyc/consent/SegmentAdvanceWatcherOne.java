package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Advances from the first VID segment to the second once four digits are
 * typed and swaps the focus background accordingly.
 */
class SegmentAdvanceWatcherOne implements TextWatcher {
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	SegmentAdvanceWatcherOne(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Focus moves here, while the background swap waits for afterTextChanged; both read the
		// first segment itself, not the changed text.
		if (owner.vidPart1.getText().length() == 4) {
			owner.vidPart2.requestFocus();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enabled states are refreshed on every edit, so partial VID input counts too.
		owner.toggleInputFields();

		if (owner.vidPart1.getText().length() == 4) {
			owner.vidPart1.setBackgroundResource(R.color.aadhar_grey);
			owner.vidPart2.setBackgroundDrawable(focusBackground);
		}
	}
}
