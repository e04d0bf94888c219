package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Adds an agent on the retailer's biometric alone: NewActivityManageAgents has already checked the
 * agent's Aadhaar number (extra "agentAdharNo") and name (extra "agentName") by OTP, so only the
 * retailer's Aadhaar or VID and fingerprint are taken here, on the same screen as
 * AddAgentWithRetailerVerifActivity. Submit sends the agent through AddAgentTask (addAgentsOtpReq)
 * and stores the returned agent code.
 */
public class AddAgentByOnlyRetailerAuthActivity extends AddAgentWithRetailerVerifActivity {

	static final String TAG = AddAgentByOnlyRetailerAuthActivity.class.getSimpleName();

	MnpDetails activationRequest;
	String agentName = "";
	String etopNo = "";
	String firstName = "";
	String middleName = "";
	String lastName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		agentName = getIntent().getStringExtra("agentName");
		if (agentName == null) {
			agentName = "";
		}
		etopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
		// "First Middle Last": the first word, the last word, and whatever lies between.
		String[] nameParts = agentName.trim().split("\\s+");
		firstName = nameParts[0];
		if (nameParts.length > 1) {
			lastName = nameParts[nameParts.length - 1];
			StringBuilder middle = new StringBuilder();
			for (int i = 1; i < nameParts.length - 1; i++) {
				if (middle.length() > 0) {
					middle.append(" ");
				}
				middle.append(nameParts[i]);
			}
			middleName = middle.toString();
		}
		activationRequest = new AgentInfo();
		scanRunnable = new UsbDeviceCheckRunnable(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btn_submit) {
			super.onClick(v);
			return;
		}
		submitButton.setEnabled(false);
		vendorName = SecurePreferenceHelper.getSecureString(this, "vendorName");
		if (validateInput()) {
			if (deviceRegistered) {
				// The agent's Aadhaar number, the retailer's Aadhaar number and the retailer's VID.
				new AddAgentTask(this, this, agentAadhaarNo, aadhaarNumber, "", "", vidNumber, "").execute();
			} else {
				Toast.makeText(this, getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
			}
			analytics.markStart("AATimeConsumed");
		}
		submitButton.setEnabled(true);
	}

	@Override
	void showErrorDialog(String message) {
		try {
			DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
			new CustomAlertDialog(this, "", message, new VerificationDialogCallback(this), dialogButtons).show();
		} catch (Exception e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The add-agent result; proceeding goes back to the agent list on success.
	 */
	static void showAddAgentResult(AddAgentByOnlyRetailerAuthActivity activity, String message, boolean success) {
		try {
			DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
			new CustomAlertDialog(activity, "", message, new VerificationResultCallback(activity, success, message),
					dialogButtons).show();
		} catch (Exception e) {
			activity.errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
}
