/*
 * Continues the consent flow when the user proceeds from a dialog. With showConfirmation set, it
 * retitles the screen and replaces the main container with a SubscriberVerificationFragment that
 * gets the owner's pin under "mPin". It records that step on the back stack under the owner's flow
 * type and sets the step count to six. Otherwise it starts a capture unless one is already active.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConsentCallback implements SyncCallback {
	final boolean showConfirmation;
	final RetailerConsentFragment owner;

	ConsentCallback(final RetailerConsentFragment f, final boolean confirmed) {
		owner = f;
		showConfirmation = confirmed;
	}

	@Override
	public void onProceed() {
		if (showConfirmation) {
						
			owner.getActivity().setTitle(owner.getResources().getString(R.string.activation_cif_confirmation));
			FragmentManager fragmentManager = owner.getFragmentManager();
			Bundle bundle = new Bundle();
			bundle.putString("mPin", owner.pin);
			Fragment fragment = new SubscriberVerificationFragment();
			fragment.setArguments(bundle);

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(owner.flowType);
			fragmentTransaction.commit();
			MainActivationsActivity activity = (MainActivationsActivity) owner.getActivity();
			MainActivationsActivity.setTotalSteps(6);
			((MainActivationsActivity) owner.getActivity()).updateSteps(6);

		} else {
			// The scanActive check stops a second capture from starting over a running one.
			if (!owner.scanActive) {
				owner.startCapture();

			}
		}
	}

	@Override
	public void onCancel() {

	}
}
