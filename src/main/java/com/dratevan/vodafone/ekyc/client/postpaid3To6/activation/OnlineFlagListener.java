package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.widget.CompoundButton;

class OnlineFlagListener implements CompoundButton.OnCheckedChangeListener {

	final PostpaidVerificationFragment owner;

	OnlineFlagListener(PostpaidVerificationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Reads owner.onlineSimCheck, not the callback argument; the flag is exactly "Y" or "N"
		// after any change.
		if (owner.onlineSimCheck.isChecked()) {
			owner.simType = "Y";
		} else {
			owner.simType = "N";
		}
	}
}
