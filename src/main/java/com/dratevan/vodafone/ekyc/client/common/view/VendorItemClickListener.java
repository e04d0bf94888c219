/*
 * Handles the pick of a fingerprint device in FingerprintDeviceDialog: the chosen entry's text
 * becomes the dialog's selectedDevice and is saved as the "vendorName" secure preference, then a
 * capture step is started on the screen that opened the dialog, and finally the dialog is
 * dismissed. The screen is found by testing the dialog's context against a chain of activity
 * types; for most of them the fragment now in framelayout_main_container is then tested against
 * that flow's fragment types. Where a start call exists, it runs only when its paired check
 * returns false, so a pick made while that check is true calls nothing.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignConsentFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignCustomerEkycFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AddAgentWithRetailerVerifActivity;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.AgentVerificationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.BiometricConsentFragment;
import com.dratevan.vodafone.ekyc.client.mnp.aadhaar.RegistrationFragment;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityMainMpesa;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityRefundOnRejection;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class VendorItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * The dialog whose list was clicked; its context decides which screen is started and is cast
	 * to Activity before dismissal.
	 */
	final FingerprintDeviceDialog outer;

	VendorItemClickListener(FingerprintDeviceDialog outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The label is the adapter item's toString() at the clicked position.
		outer.selectedDevice = parent.getItemAtPosition(position)
				.toString();
		// Saved before any start call below, so the new vendor is stored even when no branch
		// matches or the step's check is true.
		SecurePreferenceHelper.saveSecureString(outer.context, "vendorName",
				outer.selectedDevice);
		// Only the first matching type in this chain runs; a context matching none goes straight
		// to dismissal.
		if ((outer.context instanceof ActivityRegistration)) {
			// Here the check is bindViews(): checkDailySync runs only when it returns false.
			if (!((ActivityRegistration) outer.context).bindViews())
				((ActivityRegistration) outer.context).checkDailySync();

		} else if ((outer.context instanceof com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents)) {
			// scanRunning is read as a field rather than through a method; checkDailySync runs
			// only while it is false.
			if (!((com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents) outer.context).scanRunning)
				((com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents) outer.context).checkDailySync();

		} else if ((outer.context instanceof AddAgentWithRetailerVerifActivity)) {
			// startScanning runs on this screen only when isScanInProgress() returns false.
			if (!((AddAgentWithRetailerVerifActivity) outer.context).isScanInProgress())
				((AddAgentWithRetailerVerifActivity) outer.context).startScanning();

		} else if ((outer.context instanceof MainActivationsActivity)) {
			// Looks up only the fragment now in the main container; null or an unlisted fragment
			// type matches no branch and starts nothing.
			Fragment fragment = ((MainActivationsActivity) outer.context)
					.getFragmentManager().findFragmentById(
							R.id.framelayout_main_container);
			if ((fragment instanceof com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerVerificationFragment)) {

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment)) {
				// Each fragment has its own pair; here isCapturing() guards startScanner().
				if (!((com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment) fragment).isCapturing())
					((com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment) fragment).startScanner();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.activations.fragments.BiometricRegistrationFragment)) {
				// A pick while isPolling() is true calls nothing; otherwise startDevicePolling()
				// runs.
				if (!((com.dratevan.vodafone.ekyc.client.activations.fragments.BiometricRegistrationFragment) fragment).isPolling())
					((com.dratevan.vodafone.ekyc.client.activations.fragments.BiometricRegistrationFragment) fragment).startDevicePolling();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment)) {
				// isScanRequested() guards startScanning() for this fragment.
				if (!((com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment) fragment).isScanRequested())
					((com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment) fragment)
							.startScanning();
			}
		} else if ((outer.context instanceof ActivityMainMNP)) {
			// Same container lookup for the number-porting flow, with its own fragment types.
			Fragment fragment = ((ActivityMainMNP) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			if ((fragment instanceof AgentVerificationFragment)) {

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment)) {
				// isScanning() guards startScan() here.
				if (!((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment) fragment).isScanning())
					((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberDetailsFragment) fragment).startScan();

			} else if ((fragment instanceof RegistrationFragment)) {
				// RegistrationFragment is imported, so its simple name is unambiguous;
				// isScanning() guards startScanning().
				if (!((RegistrationFragment) fragment).isScanning())
					((RegistrationFragment) fragment).startScanning();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment)) {
				// Fully qualified names keep apart fragments sharing a simple name across flows,
				// such as the several SubscriberConsentFragment classes; here isTimerRunning()
				// guards startScanning().
				if (!((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment) fragment).isTimerRunning())
					((com.dratevan.vodafone.ekyc.client.mnp.aadhaar.SubscriberConsentFragment) fragment).startScanning();

			} else if ((fragment instanceof BiometricConsentFragment)) {
				// isScanRequested() is the guard and startScan() the action for this fragment.
				if (!((BiometricConsentFragment) fragment).isScanRequested())
					((BiometricConsentFragment) fragment).startScan();

			}

		} else if ((outer.context instanceof MainSimexActivity)) {
			// Each of the four fragment types in this flow pairs a scanning check with its own
			// start method.
			Fragment fragment = ((MainSimexActivity) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			if ((fragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment)) {
				// isScanning() false leads to startScanning().
				if (!((com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment) fragment).isScanning())
					((com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment) fragment).startScanning();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment)) {
				// This type exposes its flag as getScanning() rather than isScanning(), and starts
				// with startScanPolling().
				if (!((com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment) fragment).getScanning())
					((com.dratevan.vodafone.ekyc.client.simex.registration.BiometricRegistrationFragment) fragment).startScanPolling();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment)) {
				// isScanning() false leads to startScan() on this consent fragment.
				if (!((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment) fragment).isScanning())
					((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment) fragment).startScan();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment)) {
				// isScanning() false leads to startScanning() on this verification fragment.
				if (!((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment) fragment).isScanning())
					((com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment) fragment).startScanning();

			}
		} else if ((outer.context instanceof PostPaidMainActivity3To6)) {
			// Same container lookup; only one fragment type is handled in this flow.
			Fragment fragment = ((PostPaidMainActivity3To6) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			// Type test and guard are joined in one condition, so any other fragment, or a true
			// isScanInProgress(), does nothing.
			if (((fragment instanceof com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment))
					&& (!((com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment) fragment).isScanInProgress()))
				((com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment) fragment).startFingerprintScan();

		} else if ((outer.context instanceof MainUCEActivity)) {
			// Five fragment types in this flow, each with a differently named guard and start
			// method.
			Fragment fragment = ((MainUCEActivity) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			if ((fragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment)) {
				if (!((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment) fragment).isScanning())
					((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimexRegistrationFragment) fragment).startScanning();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment)) {
				// scheduleDevicePoll() runs only when isDevicePollPending() returns false.
				if (!((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment) fragment).isDevicePollPending())
					((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment) fragment).scheduleDevicePoll();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment)) {
				// isCaptureActive() false leads to startFingerCapture().
				if (!((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment) fragment).isCaptureActive())
					((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment) fragment).startFingerCapture();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment)) {
				// isScanInProgress() false leads to startFingerScan().
				if (!((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment) fragment).isScanInProgress())
					((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment) fragment).startFingerScan();

			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment))
				if (!((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment) fragment).isScanInProgress())
					((com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment) fragment).startPolling();


		}else if ((outer.context instanceof MainGSTRegistrationActivity)) {
			// Both fragment types in this flow start through startPolling(), behind different
			// guards.
			Fragment fragment = ((MainGSTRegistrationActivity) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);

			if ((fragment instanceof com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment)) {
				// isPolling() false leads to startPolling().
				if (!((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment) fragment).isPolling())
					((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment) fragment).startPolling();

			} else if (((fragment instanceof com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment))) {
				// Here the guard is isScanning(), while the action is still startPolling().
				if (!((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment) fragment).isScanning())
				((com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.AadhaarRegistrationFragment) fragment).startPolling();
			}

		} else if ((outer.context instanceof ActivityMainMpesa)) {
			Fragment fragment = ((ActivityMainMpesa) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			if ((fragment instanceof com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment)) {
				if (!((com.dratevan.vodafone.ekyc.client.mpesa.activation.RetailerVerificationFragment) fragment).isScanning()) {
				}
			} else if ((fragment instanceof com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment)) {
				// startPolling() runs for this fragment only when isPolling() returns false.
				if (!((com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment) fragment).isPolling())
					((com.dratevan.vodafone.ekyc.client.mpesa.activation.SubscriberConsentFragment) fragment).startPolling();

			}
		} else if ((outer.context instanceof ActivityRefundOnRejection)) {
			// startScanning runs only when no scan is running.
			if (!((ActivityRefundOnRejection) outer.context).isScanning())
				((ActivityRefundOnRejection) outer.context).startScanning();

		} else if ((outer.context instanceof ActivityForeignCustMain)) {
			// The eKYC fragment is guarded by isScanning() and the consent fragment by
			// isRetryPending().
			Fragment fragment = ((ActivityForeignCustMain) outer.context).getFragmentManager()
					.findFragmentById(R.id.framelayout_main_container);
			if ((fragment instanceof ForeignCustomerEkycFragment)) {
				// isScanning() false leads to startPolling().
				if (!((ForeignCustomerEkycFragment) fragment).isScanning())
					((ForeignCustomerEkycFragment) fragment).startPolling();

			} else if ((fragment instanceof ForeignConsentFragment))
				if (!((ForeignConsentFragment) fragment).isRetryPending())
					((ForeignConsentFragment) fragment).startRetry();

		}

		// Dismissal needs context to be an Activity, since the cast throws ClassCastException
		// otherwise; it is skipped while the activity is finishing or the dialog is no longer
		// showing.
		if ((outer.context != null)
				&& (!((Activity) outer.context).isFinishing())
				&& (outer != null)
				&& (outer.isShowing())) {
			outer.dismiss();
		}
		if ((outer.context != null) && (!((Activity) outer.context).isFinishing())
				&& (outer != null)
				&& (outer.isShowing())) {
			outer.dismiss();
		}
	}
}
