/*
 * Callback for the location error dialog. Proceed asks the fragment to request a fresh location
 * fix. Cancel leaves the flow by opening the home screen activity. Both paths need the fragment to
 * still be attached to its activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class LocationDialogListener implements SyncCallback {
	final PreviewAndDeclarationFragment fragment;

	LocationDialogListener(PreviewAndDeclarationFragment argument) {
		fragment = argument;
	}

	@Override
	public void onProceed() {

		fragment.startLocationUpdates();

	}

	@Override
	public void onCancel() {
		Intent startIntent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
		fragment.startActivity(startIntent);

	}

}
