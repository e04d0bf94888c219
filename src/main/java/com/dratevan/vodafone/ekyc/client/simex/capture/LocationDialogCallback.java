/*
 * Handles the two buttons of the location-accuracy dialog: proceed retries the location request on
 * the fragment, cancel starts the home screen activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LocationDialogCallback implements SyncCallback {

	final DocumentCaptureFragment2 owner;

	LocationDialogCallback(DocumentCaptureFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public void onProceed() {
		// The retry runs only while geo-tagging is still required.
		owner.requestLocation();

	}

	@Override
	public void onCancel() {

		Intent i = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
		owner.startActivity(i);
	}
}
