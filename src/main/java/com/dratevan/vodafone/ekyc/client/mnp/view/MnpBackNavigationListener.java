/*
 * Handles the confirmation dialog that ActivityMainMNP shows on a back press. Proceeding resets
 * the shared profile, stops any scan or timer the current fragment has running, pops the back
 * stack and finishes the activity. Cancelling leaves everything as it was.
 */
package com.dratevan.vodafone.ekyc.client.mnp.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.MnpCifSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;

class MnpBackNavigationListener implements SyncCallback {

	final ActivityMainMNP activity;

	MnpBackNavigationListener(ActivityMainMNP activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		if (AppState.profileModel != null) {
			AppState.profileModel.reset();
		}
		// Read before any pop, so the type checks refer to the screen the dialog was raised from.
		Fragment currentFragment = activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);

		if (currentFragment instanceof SubscriberDetailsFragment) {
			if (((SubscriberDetailsFragment) currentFragment).isScanning()) {
				((SubscriberDetailsFragment) currentFragment).stopScan();
			}
			// Together with the pop at the end, subscriber details and CIF submission are popped
			// twice, while the other types are popped once.
			activity.getFragmentManager().popBackStack();
		}
		if (currentFragment instanceof MnpCifSubmissionFragment) {
			activity.getFragmentManager().popBackStack();
		}
		if (currentFragment instanceof RetailerConsentFragment) {
			if (((RetailerConsentFragment) currentFragment).isScanActive()) {
				((RetailerConsentFragment) currentFragment).stopCapture();
			}
		}
		if (currentFragment instanceof BiometricConsentFragment) {
			if (((BiometricConsentFragment) currentFragment).isScanRequested()) {
				((BiometricConsentFragment) currentFragment).stopScan();
			}
		}
		if (currentFragment instanceof SubscriberConsentFragment) {
			if (((SubscriberConsentFragment) currentFragment).isTimerRunning()) {
				((SubscriberConsentFragment) currentFragment).stopScanning();
			}
			// The timer is held statically by SubscriberConsentFragment, so it is cancelled here
			// and the static reference cleared rather than left to the fragment.
			if (SubscriberConsentFragment.getCountDownTimer() != null) {
				SubscriberConsentFragment.getCountDownTimer().cancel();
				SubscriberConsentFragment.setCountDownTimer(null);
			}
		}

		// Whatever the fragment type, the flow ends: one more pop, then the activity finishes.
		activity.popBackStack(activity.backStackTag);
		activity.finish();

	}

	@Override
	public void onCancel() {
	}

}
