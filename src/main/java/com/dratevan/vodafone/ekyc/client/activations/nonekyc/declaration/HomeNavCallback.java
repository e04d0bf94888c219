/*
 * Dialog callback: proceed starts the host's location tracking, and cancel leaves the flow by
 * opening the home screen.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavCallback implements SyncCallback {

	final PassportDetailsFragment host;
	HomeNavCallback(PassportDetailsFragment fragment) { host=fragment; }

	@Override public void onProceed() {
		  host.startLocationTracking();
	}
	@Override
	public void onCancel() {
		// No CLEAR_TOP flag is set, so the current activity remains beneath the home screen.
		Intent smsIntent = new Intent(host.getActivity(), HomeScreenActivityNew.class);
		host.startActivity(smsIntent);
	}

}
