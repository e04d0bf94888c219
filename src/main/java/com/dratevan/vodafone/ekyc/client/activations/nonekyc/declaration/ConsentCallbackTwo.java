/*
 * Handles the buttons of the location prompt on the subscriber declaration screen. Proceed asks
 * for location again. Cancel starts the home screen activity.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConsentCallbackTwo implements SyncCallback {
	final SubscriberDeclarationFragment owner;

	ConsentCallbackTwo(SubscriberDeclarationFragment fragment) {
		this.owner = fragment;
	}

	public void onProceed() {
		this.owner.startLocationUpdates();
	}

	public void onCancel() {
		Intent intent = new Intent(this.owner.getActivity(), HomeScreenActivityNew.class);
		// Only the home screen is started here. The current activity is not finished in this
		// method.
		this.owner.startActivity(intent);
	}
}
