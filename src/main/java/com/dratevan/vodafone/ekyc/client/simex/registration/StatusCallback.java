/*
 * Proceed action for the consent screen's status dialogs. It first restores the biometric prompt
 * for a non-outstation customer: the iris prompt on a licensed device, otherwise a fingerprint
 * scan plus a scan-state reset. It then branches on the dialog text, compared with string
 * resources: the submit prompt restarts the timeout, authentication success fills the session and
 * runs VerifySubscriberTask, and the cancel, submitted or already-active texts mark the SimEx task
 * complete and open the home screen. A message that matches none of these gets only the first
 * step.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Intent;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

class StatusCallback implements SyncCallback
{

	final SubscriberConsentFragment fragment;
	/**
	 * Must equal the resource text: the first two checks are case-sensitive and the last two
	 * ignore case.
	 */
	final String message;
	final boolean isOutstation;

	StatusCallback(SubscriberConsentFragment fragment, boolean isOutstation, String message)
	{
		super();
		this.fragment = fragment;
		this.isOutstation = isOutstation;
		this.message = message;
	}

	@Override
	public void onCancel()
	{
	}

	@Override
	public void onProceed()
	{
		// An outstation customer skips both prompt branches and goes straight to the message
		// checks.
		if (!isOutstation && LicenseUtil.isLicensedDevice(fragment.getActivity()))
		{
			fragment.irisImage.setVisibility(View.GONE);
			fragment.aadhaarPart1.requestFocus();
			fragment.deviceStateText.setText(fragment.getResources().getString(
					com.dratevan.vodafone.ekyc.client.R.string.touch_to_scan_iris));
			fragment.irisImage.setBackgroundResource(com.dratevan.vodafone.ekyc.client.R.drawable.iris_green);
		}
		else
		if (!isOutstation)
		{
			if (!fragment.scanning)
			{
				fragment.startScan();
			}
			// Runs whether or not startScan was called just above.
			fragment.resetScanState();
		}
		if (message.equals(fragment.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.kindly_click_submit_btn)))
		{
			fragment.startTimeout();
		}
		else
		if (message.equals(fragment.getResources().getString(
				com.dratevan.vodafone.ekyc.client.R.string.subscriber_authenticated_successfully)))
		{
			// Turned on here; VerifySubscriberTask turns it off when its response arrives.
			fragment.progressView.setCifLoading(true);
			// Session fields are filled only for a registered device, but the verify task runs in
			// both cases.
			if (fragment.deviceRegistered)
			{
				try
				{
					fragment.session.setAlias(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo"));
					// The user name is SessionKeys.emptyValue1 followed by either
					// SessionKeys.irisSource, when the SessionState flag is set, or the stored
					// vendorName.
					if (SessionState.getInstance().isFlag())
					{
						fragment.session
								.setUserName((new StringBuilder()).append(SessionKeys.emptyValue1).append(SessionKeys.irisSource)
										.toString());
					}
					else
					{
						fragment.session.setUserName((new StringBuilder()).append(SessionKeys.emptyValue1)
								.append(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName")).toString());
					}
					// The VID is sent only when the "vidSimex" feature is on, the VID layout is
					// VISIBLE and the VID is non-empty. Otherwise the Aadhaar number is sent.
					if (!fragment.activationFacade.hasValue("vidSimex") || fragment.vidLayout.getVisibility() != View.VISIBLE
							|| fragment.vidNumber == null || fragment.vidNumber.isEmpty())
					{
						fragment.session.setEmail(fragment.aadhaarNumber);
					}
					else
					{
						fragment.session.setEmail(fragment.vidNumber);
					}
				}
				catch (Exception e)
				{
					// If any step above throws, the remaining fields stay unset and the verify
					// task still runs with the partly filled session.
					AppLogger.errorWithThrowable(e);
				}
			}
			(new VerifySubscriberTask(fragment, fragment.getActivity(), true)).execute();
		}
		else
		if (message
				.equalsIgnoreCase(fragment.getResources().getString(com.dratevan.vodafone.ekyc.client.R.string.goback_and_cancel_transaction)))
		{
			// Marks the task complete but, unlike the submitted branch, keeps the stored
			// subscriber Aadhaar number.
			SecurePreferenceHelper.saveSecureBoolean(fragment.getActivity(), "isSimExTaskCompleted", true);
			Intent intent = new Intent(fragment.getActivity(), com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew.class);
			fragment.startActivity(intent);
		}
		else
		if (message
				.equalsIgnoreCase(fragment.getResources().getString(
						com.dratevan.vodafone.ekyc.client.R.string.your_request_has_submitted_for_simex))
				|| message.equalsIgnoreCase(fragment.getResources().getString(
						com.dratevan.vodafone.ekyc.client.R.string.the_mobile_number_already_active)))
		{
			SecurePreferenceHelper.saveSecureBoolean(fragment.getActivity(), "isSimExTaskCompleted", true);
			// Clears the stored Aadhaar number and calls onScanStarted before leaving for the home
			// screen.
			SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "subscriberAdharNo", "");
			fragment.onScanStarted();
			Intent intent = new Intent(fragment.getActivity(), com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew.class);
			fragment.startActivity(intent);
		}
	}
}
