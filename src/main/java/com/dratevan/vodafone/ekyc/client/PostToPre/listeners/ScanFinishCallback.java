/*
 * Decides what follows a biometric result when its dialog is proceeded. A verified result moves to
 * a SubscriberConsentFragment at step 6, replacing the main container and using the fragment's
 * defaultActivationMode as the back stack name. An unverified result on a licensed device hides
 * submit, focuses aadhaarFirstPart and prompts for iris. Otherwise fingerprint scanning is
 * restarted unless it is already running.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ScanFinishCallback implements SyncCallback {
	final RetailerConsentFragment owner;
	final boolean verified;

	ScanFinishCallback(RetailerConsentFragment owner, boolean verified) {
		this.owner = owner;
		this.verified = verified;
	}

	@Override
	public void onProceed() {
		if (this.verified) {
			// The host activity must be a MainPostToPreActivity, or the cast below throws
			// ClassCastException.
			this.owner.getActivity().setTitle(
					this.owner.getResources().getString(
							R.string.activation_cif_confirmation));
			((MainPostToPreActivity) this.owner.getActivity()).showStepIndicator(6);

			FragmentManager fm = this.owner.getFragmentManager();
			SubscriberConsentFragment subscriberConsentFragment = new SubscriberConsentFragment();
			FragmentTransaction fragmentTransaction = fm.beginTransaction();
			// Added to the back stack, so going back returns to this consent screen.
			fragmentTransaction.replace(R.id.framelayout_main_container,
					subscriberConsentFragment).addToBackStack(
					this.owner.defaultActivationMode);
			fragmentTransaction.commit();
		} else if ((!this.verified)
				&& (LicenseUtil.isLicensedDevice(this.owner.getActivity()))) {
			// Not verified on a licensed device: the iris path is prompted.
			this.owner.submitButton.setVisibility(View.GONE);
			this.owner.aadhaarFirstPart.requestFocus();
			this.owner.deviceStateView.setText(this.owner.getResources().getString(
					R.string.touch_to_scan_iris));
			this.owner.irisImage.setBackgroundResource(R.drawable.iris_green);
		} else if (!this.owner.scanning) {
			// Checking scanning first avoids starting a second scan over one already in progress.
			this.owner.startScanning();
		}
	}

	@Override
	public void onCancel() {
	}
}
