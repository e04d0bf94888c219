/*
 * Provides the screen where a retailer enters a customer's ten-digit mobile number and then either
 * sends a message (action "Y") or declines (action "N"). Both buttons start a SendMsgTask, which
 * reads this activity's package-visible fields directly. onCreate must call initServices before
 * initViews, because initViews reads a config value through the activation service. The busy flag
 * stops a second tap from starting another task until SendMsgTask clears it. The result appears in
 * a dialog, and its SendMsgDialogListener decides whether the activity finishes.
 */
package com.dratevan.vodafone.ekyc.client.sendmsg.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.banner.api.SmsService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.regex.Pattern;

public class SendMsgActivity extends ActivityBase {

	private View layoutView;

	private EditText mobileNoField;

	private TextView sendToText;

	private Button sendButton;
	private String mvaAmount;
	private TextView earnText;

	private Button cancelButton;

	private KycService activationFacade;

	/**
	 * These fields are package-visible so SendMsgTask can read them. from comes from the "From"
	 * intent extra, and mobileNumber and action are set on each button tap.
	 */
	SmsService sendMsgFacade = null;
	String from;
	String circleCode;
	String retailerEtopNo;
	String entityTypeName;
	String retailerCode;
	String mobileNumber;

	String action;
	/**
	 * Set to true when a tap starts a task. It is reset here only when validation fails; otherwise
	 * SendMsgTask.handleResponse resets it.
	 */
	boolean busy = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layoutView = getLayoutInflater().inflate(R.layout.activity_send_msg, containerLayout);

		initServices();

		String entityName = SecurePreferenceHelper.getSecureString(SendMsgActivity.this, "entityName");
		// A missing or empty stored name falls back to the title "Partner".
		if (entityName != null && !entityName.equals("")) {
			setTitle(entityName);
		} else {
			setTitle("Partner");
		}

		// Must run after initServices, since initViews calls activationFacade.getConfig.
		initViews(layoutView);
		// Loads the retailer values that SendMsgTask later passes to the SMS service.
		loadRetailerDetails();
	}

	private void loadRetailerDetails() {

		retailerEtopNo = SecurePreferenceHelper.getSecureString(SendMsgActivity.this, "retailerEtopNo");

		entityTypeName = SecurePreferenceHelper.getSecureString(SendMsgActivity.this, "entityTypeName");

		circleCode = SecurePreferenceHelper.getSecureString(SendMsgActivity.this, "circleCode");

		retailerCode = SecurePreferenceHelper.getSecureString(SendMsgActivity.this, "retailerCode");

	}

	private void initServices() {

		// The null checks keep services that have already been resolved if this method runs again.
		if (sendMsgFacade == null) {
			sendMsgFacade = (SmsService) ServiceLocator.getInstance(this).getService("SEND_SMS_TO_CUSTOMER");

		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(this).getService("SER_ACTIVATION_FACDE");
		}

	}

	private void initViews(View layoutView) {
		mobileNoField = (EditText) layoutView.findViewById(R.id.etMobileNo);

		sendToText = (TextView) layoutView.findViewById(R.id.tv_sendto);

		sendButton = (Button) layoutView.findViewById(R.id.buSendId);
		sendButton.setOnClickListener(this);

		cancelButton = (Button) layoutView.findViewById(R.id.buCancelId);
		cancelButton.setOnClickListener(this);

		earnText = (TextView) layoutView.findViewById(R.id.tvEarnRs);

		// from stays null when the activity is started without extras.
		if (getIntent().getExtras() != null) {
			from = getIntent().getExtras().getString("From");
		}
		// The config value is placed into the text as is; for example, "50" gives "Earn Rs 50 for
		// every download and registration".
		mvaAmount = activationFacade.getConfig("mvaAmount");
		earnText.setText("Earn Rs " + mvaAmount + " for every download and registration");

	}

	@SuppressLint("NewApi")
	private boolean validateMobile() {
		String regexStr = "^[0-9]{10}$";
		boolean valid = false;
		// The trimmed text is stored in mobileNumber even when it fails validation.
		mobileNumber = mobileNoField.getText().toString().trim();

		// Accepts exactly ten digits after trimming, except all zeros. For example, " 9876543210 "
		// passes, while "98765 43210", "+919876543210" and "0000000000" show the toast.
		if (Pattern.compile(regexStr).matcher(mobileNumber).matches() && !mobileNumber.matches("0000000000")) {
			if (!mobileNumber.isEmpty()) {
				valid = true;
			} else {
				Toast.makeText(this, "Please enter valid mobile number.", Toast.LENGTH_SHORT).show();
			}

		} else {

			Toast.makeText(this, "Please enter valid mobile number.", Toast.LENGTH_SHORT).show();

		}

		return valid;
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the button id selects the action.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.buSendId:

			// Ignores taps while a task is running, so only one request is in flight at a time.
			if (!busy) {
				busy = true;
				if (validateMobile()) {
					action = "Y";
					new SendMsgTask(SendMsgActivity.this, SendMsgActivity.this).execute();
				} else {
					// Resets the flag so the user can correct the number and tap again.
					busy = false;
				}
			}

			break;

		case R.id.buCancelId:
			if (!busy) {
				busy = true;
				action = "N";
				// The decline path skips validation and sends whatever was typed, even if it is
				// empty.
				mobileNumber = mobileNoField.getText().toString().trim();
				new SendMsgTask(SendMsgActivity.this, SendMsgActivity.this).execute();
			}
			break;

		}
	}

	/**
	 * Shows the server message in a dialog with only an OK button. isSuccess goes to the listener,
	 * which uses it to decide whether to finish. Errors while showing the dialog are only logged.
	 */
	void loadProfilePic(String resMsg, boolean isSuccess) {

		try {
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			SyncCallback listener = new SendMsgDialogListener(this, isSuccess);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", resMsg, listener, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);

		}

	}

	/**
	 * Left empty so the back key does not close this screen; it closes through the dialog
	 * listener.
	 */
	@Override
	public void onBackPressed() {
	}
}
