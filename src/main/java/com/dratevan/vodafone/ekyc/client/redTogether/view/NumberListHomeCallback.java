package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Dialog callback whose proceed clears the number list's counters and opens the home screen.
 * Cancel does nothing.
 */
class NumberListHomeCallback implements SyncCallback {
	final NumberListActivity activity;

	NumberListHomeCallback(NumberListActivity a) {
		this.activity = a;
	}

	@Override
	public void onProceed() {
		NumberListActivity.resetCounters();
		// startActivity does not finish the current activity, so it stays on the back stack.
		Intent i = new Intent(this.activity, HomeScreenActivityNew.class);
		this.activity.startActivity(i);
	}

	@Override
	public void onCancel() {
		// Nothing
	}
}
