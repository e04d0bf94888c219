package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.dratevan.vodafone.ekyc.client.R;

/**
 * Advances from the third VID segment to the fourth once four digits are
 * typed and swaps the focus background accordingly.
 */
class SegmentAdvanceWatcherThree implements TextWatcher {
	final SubscriberDetailsFragment owner;
	final GradientDrawable focusBackground;

	SegmentAdvanceWatcherThree(SubscriberDetailsFragment owner, GradientDrawable focusBackground) {
		this.owner = owner;
		this.focusBackground = focusBackground;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Nothing to do
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks the third segment directly; focus jumps to the fourth here, and the grey and
		// focus backgrounds are swapped afterwards.
		if (owner.vidPart3.getText().length() == 4) {
			owner.vidPart4.requestFocus();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Refreshes enabled states on each change, whether or not the segment is full.
		owner.toggleInputFields();

		if (owner.vidPart3.getText().length() == 4) {
			owner.vidPart3.setBackgroundResource(R.color.aadhar_grey);
			owner.vidPart4.setBackgroundDrawable(focusBackground);
		}
	}
}
