/*
 * Background request that checks the entered OTP with the SIMEX service and moves to the consent
 * screen on success. It sends the device id, the fragment's current OTP id, the entered OTP, the
 * alternate contact number, the transaction id and, if required, the email id. Failures go through
 * the same upgrade-or-message handling as the resend task. The OTP field is cleared after every
 * handled response.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.FragmentManager;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.core.json.cache.SharedCacheStore;

public class OtpVerifyTask extends BaseProgressTask {
	private String deviceId;
	private String otpId;
	private String otp;
	private String alternateContact;
	private String transactionId;
	Response response = null;
	
	final NonEkycOtpFragment fragment;
	private Activity activity1;
	
	@Override
	protected Response runInBackground(Void... unused) {
		
		String emailId = "";
		// The email id is sent only when the fragment's flow requires it; otherwise "" is sent.
		if (fragment.emailRequired) {
			emailId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "emailId");
		}
		// Reads fragment.otpId when the request runs.
		response = fragment.simexFacade.verifySubscriberOtp(fragment.getActivity(), deviceId, fragment.otpId, otp, alternateContact, transactionId, emailId);
		
		return response;
	}
	
	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		
		if (response != null) {
			String data = response.getData().toString();
			if (data != null) {

				// On success the keyboard is hidden and the OTP id is removed from the session
				// before the screen changes.
				if (response.isSuccess()) {
					NonEkycOtpFragment.hideKeyboard(fragment.getActivity());
					fragment.resetOtpId();
					showConsentScreen();
				} else {
					handleUpgradeMessage(data, response);
				}
				// The field is cleared after both success and failure, so a retry starts from an
				// empty field.
				fragment.otpInput.setText("");
			}
		}
	}
	
	public OtpVerifyTask(NonEkycOtpFragment type, Activity activity, String deviceId, String otpId, String otp, String alternateContact, String transactionId) {
		super(activity, true);
		this.fragment = type;
		this.activity1 = activity;
		this.deviceId = DeviceUtils.getDeviceId(activity1);
		
		this.otpId = otpId;
		this.otp = otp;
		this.alternateContact = alternateContact;
		this.transactionId = transactionId;
	}
	
	/**
	 * Parses the response data through the shared cache. A message naming a new version opens the
	 * major or minor upgrade dialog. Any other message is shown with resubmit false.
	 */
	private void handleUpgradeMessage(String data, Response response) {
		final SharedCacheStore scs = SharedCacheStore.getInstance();
		scs.load(data);
		String description = scs.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = scs.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(activity1, data, response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(activity1, data, response.getMessage());
			}
		} else {
			fragment.showMessage(response.getMessage(), false);
		}
	}
	
	/**
	 * Marks step "sixth_step", sets the title and replaces the main container with
	 * NonEkycOtpFragment2. The transaction is kept on the fragment's transaction field.
	 */
	public void showConsentScreen() {
		((MainSimexNonEKYCActivity) fragment.getActivity()).highlightStep("sixth_step");
		((ActivityBase) fragment.getActivity()).setTitle("Retailer's Consent");
		FragmentManager fragmentManager = fragment.getFragmentManager();
		fragment.transaction = fragmentManager.beginTransaction();
		
		NonEkycOtpFragment2 otpFragment = new NonEkycOtpFragment2();
		// Adding to the "Simex" back stack lets Back return to this OTP screen.
		fragment.transaction.replace(R.id.framelayout_main_container, otpFragment).addToBackStack("Simex");
		fragment.transaction.commit();
	}

}
