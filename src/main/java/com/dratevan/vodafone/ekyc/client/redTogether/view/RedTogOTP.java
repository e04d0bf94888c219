/*
 * Runs the subscriber consent OTP screen. onCreate lays out the views, starts a countdown and
 * sends a generate request. The resend text sends another, and the verify button sends a verify
 * request once the entered code passes a length check. Both requests go through the non-eKYC form
 * service, and every answer returns through onResponse, which tells them apart by identifier. The
 * OtpId from the latest generate answer is sent with the verify request, and outcomes appear in
 * dialogs whose listener gets the success flag and identifier.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceRequestTask;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.Timer;

public class RedTogOTP extends ActivityBase implements OnClickListener,
		ResponseListener {
	/**
	 * Set by a resend tap so the next generate answer shows the sent dialog; cleared once it is
	 * shown.
	 */
	private boolean resendRequested;
	/**
	 * Starts true so the first generate answer after opening shows the sent dialog; it is then
	 * cleared.
	 */
	private boolean otpSentFlag;
	private View contentView;
	private FontTextView verifyHeader;
	private CustomerContract configHolder;
	private AnalyticsTracker sessionManager;
	Button verifyButton;
	TextView timerText;
	private EditText otpEditText;
	/**
	 * These identifiers tag each request and are matched again as switch cases in onResponse, so
	 * both places must use the same strings.
	 */
	private final String verifyIdentifier = "VERIFY_IDENTEFIER";
	private final String generateIdentifier = "GENERATE_IDENTEFIER";
	FontTextView resendOtpText;
	private FormRequestService nonEkycService;
	/**
	 * otpId stays null until a generate answer carries OtpId. otpMobileNumber is overwritten by
	 * each request builder and shown in the sent dialog.
	 */
	private String otpId, otpMobileNumber = "", isPrimaryNew="";
	private String expirationTime;
	private String circleCode;
	private String transactionId;
	private CountDownTimer countDownTimer;
	private String retailerEtopNo;
	/**
	 * Holds the reqJson extra for openNumberList to forward; it becomes null when the launching
	 * intent has no such extra.
	 */
	private String requestJson;

	{
		resendRequested = false;
		otpSentFlag = true;
		requestJson = "";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Inflating with a root attaches the layout into containerLayout and returns that root,
		// which bindViews then searches.
		contentView = getLayoutInflater()
				.inflate(R.layout.content_red_tog_otp, containerLayout);
		bindViews(contentView);
		initServices();
		// buildGenerateRequest runs before the task is created, so the request reflects the
		// preferences at launch.
		ServiceCallTask serviceCallTask = new ServiceCallTask(this, true,
				"generateNonEkycOtp", this, this.nonEkycService,
				this.generateIdentifier, buildGenerateRequest());
		serviceCallTask.execute();
		// reqJson is only forwarded by openNumberList, so reading it after the request starts
		// is enough.
		this.requestJson = getIntent().getStringExtra("reqJson");
	}

	private void bindViews(View contentView) {
		timerText = (TextView) contentView.findViewById(R.id.tv_timerText);
		this.resendOtpText = (FontTextView) contentView
				.findViewById(R.id.tv_resend_otp);
		this.verifyButton = (Button) contentView
				.findViewById(R.id.btn_verify_otp);
		this.otpEditText = (EditText) contentView.findViewById(R.id.et_enter_otp);
		this.verifyButton.setOnClickListener(this);
		this.resendOtpText.setOnClickListener(this);
		verifyHeader=(FontTextView) contentView.findViewById(R.id.tv_Otp_verify);
		verifyHeader.setText("Subscriber Consent");
		// The countdown starts during view binding, so it begins before the first generate request
		// is sent.
		startOtpTimer();
	}

	// starts the one minute OTP countdown
	private void startOtpTimer() {

		// The arguments are a total of 60000 ms and a step of 1000 ms; the started timer is kept
		// in countDownTimer.
		countDownTimer = new RedTogOtpTimer(this,
				1000 * 60, 1000).start();

	}

	@Override
	protected void onResume() {
		super.onResume();
		setTitle("Subscriber Consent");
	}

	private JSONObject buildVerifyRequest() {

		JSONObject jsonObject = new JSONObject();
		try {
			// Preferences are read again on every verify, so changes since the generate request
			// are picked up. If isPrimaryNew is null, the comparison throws and an empty object is
			// returned.
			circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");
			transactionId = SecurePreferenceHelper.getSecureString(this,
					"transactionId");
			isPrimaryNew = SecurePreferenceHelper
					.getSecureString(this, "isPrimaryNew");
			// "Y" selects the alternate number and anything else the primary one. This choice must
			// match buildGenerateRequest so the OTP is checked against the number it was sent to.
			if (isPrimaryNew.equalsIgnoreCase("Y")) {
				otpMobileNumber = SecurePreferenceHelper.getSecureString(this, "alternateMobileNumber");
			}else{
				otpMobileNumber = SecurePreferenceHelper.getSecureString(this, "primaryMobileNumber");
			}
			retailerEtopNo = SecurePreferenceHelper.getSecureString(this,
					"retailerEtopNo");

			jsonObject.put("otp", otpEditText.getText().toString());
			jsonObject.put("OtpId", otpId);
			jsonObject.put("otpGeneratedOnNumber", otpMobileNumber);
			jsonObject
					.put("entity", "subscriber");
			jsonObject.put("module", "redTogether");
			jsonObject.put("circle", circleCode);
			jsonObject.put("transId", transactionId);
			jsonObject.put("RetailerEtopNo", retailerEtopNo);
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
		return jsonObject;

	}

	private JSONObject buildGenerateRequest() {

		JSONObject jsonObject = new JSONObject();
		try {
			circleCode = SecurePreferenceHelper.getSecureString(this, "circleCode");

			transactionId = SecurePreferenceHelper.getSecureString(this,
					"transactionId");
			retailerEtopNo = SecurePreferenceHelper.getSecureString(this,
					"retailerEtopNo");
			isPrimaryNew = SecurePreferenceHelper
					.getSecureString(this, "isPrimaryNew");
			if (isPrimaryNew.equalsIgnoreCase("Y")) {
				otpMobileNumber = SecurePreferenceHelper.getSecureString(this, "alternateMobileNumber");
			}else{
				otpMobileNumber = SecurePreferenceHelper.getSecureString(this, "primaryMobileNumber");
			}

			// The OTP may go to the alternate number, but activationCellNumber always carries the
			// primary number, and the retailer number is sent under two keys.
			jsonObject.put("otpGeneratedOnNumber", otpMobileNumber);
			jsonObject
					.put("entity", "subscriber");
			jsonObject.put("transId", transactionId);
			jsonObject.put("RetailerEtopNo", retailerEtopNo);
			jsonObject.put("circle", circleCode);
			jsonObject.put("module", "redTogether");
			jsonObject.put("LoggedInEntityEtopNo", retailerEtopNo);
			jsonObject.put("activationCellNumber", SecurePreferenceHelper.getSecureString(this, "primaryMobileNumber"));

		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
		return jsonObject;

	}

	private void initServices() {

		// The service is looked up only once per activity instance and reused for every request.
		if (this.nonEkycService == null) {
			nonEkycService = (FormRequestService) ServiceLocator.getInstance(
					this).getService(
					"SER_PREPAID_NON_EKY_FACDE");
		}
		this.configHolder = AppState.dialogHolderA;
		this.sessionManager = AnalyticsTracker.getInstance(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_resend_otp:
			// disable resend for 10 seconds and request a new OTP
			resendOtpText.setEnabled(false);
			resendOtpText.setTextColor(Color.GRAY);
			final Timer otpTimer = new Timer();
			otpTimer.schedule(new ResendEnableTask(this), 10 * 1000);
			// Marks the next generate answer to show the sent dialog again.
			resendRequested = true;
			ServiceCallTask serviceCallTask = new ServiceCallTask(this, true,
					"generateNonEkycOtp", this,
					this.nonEkycService, this.generateIdentifier, buildGenerateRequest());
			serviceCallTask.execute();

			break;
		case R.id.btn_verify_otp:
			// The verify request is sent only when validateOtp accepts the input.
			if (validateOtp()) {

				ServiceRequestTask serviceRequestTask = new ServiceRequestTask(
						this, true, "verifyNonEkycOtp", this,
						this.nonEkycService, this.verifyIdentifier,
						buildVerifyRequest());
				serviceRequestTask.execute();
			}
			break;

		default:
			break;
		}

	}

	private boolean validateOtp() {
		boolean flag = false;

		if (otpEditText.getText() == null
				|| !otpEditText.getText().toString().isEmpty()) {
			// Example: "12345" has length 5 and is rejected with a toast, while "123456" and any
			// longer entry pass, as there is no upper limit.
			if(otpEditText.getText().toString().length()<6){
				Toast.makeText(this, "Please Enter Correct Otp", Toast.LENGTH_SHORT).show();
			}else{
				flag = true;
			}

		} else {
			Toast.makeText(this, "Please Enter Otp", Toast.LENGTH_SHORT).show();

		}
		return flag;

	}

	private void handleGenerateResponse(Response r, String identifier) {
		try {
			// The data must be a JSON array whose first element is an object. Null data or an
			// empty array throws, the exception is logged, and neither otpId nor the dialog is
			// updated.
			JSONArray jsonArray = new JSONArray(r.getData().toString());
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			if (jsonObject.has("OtpId")) {
				otpId = jsonObject.opt("OtpId")
						.toString();
			}
			if (jsonObject.has("ExpirationTime")) {
				expirationTime = jsonObject
						.opt("ExpirationTime").toString();
			}

			// Only the first answer and answers to a resend show the sent dialog, since both flags
			// are cleared right after it is shown.
			if (resendRequested || otpSentFlag) {
				String message = "OTP has been sent to your mobile number : "
						+ otpMobileNumber;
				showDialog(message, r.isSuccess(), identifier);
				resendRequested = false;
				otpSentFlag = false;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onResponse(String identifier, Response r) {

		// A null response is ignored. Any failure shows its message with the identifier, whatever
		// request it answers, while a success with an unknown identifier is dropped.
		if (r != null) {
			if (r.isSuccess()) {
				switch (identifier) {
				case verifyIdentifier:
					showDialog(r.getMessage(), r.isSuccess(), identifier);
					break;
				case generateIdentifier:

					handleGenerateResponse(r, identifier);
					break;
				default:
					break;
				}
			} else {
				showDialog(r.getMessage(), r.isSuccess(), identifier);
			}
		}

	}

	final void openNumberList() {
		Intent intent = new Intent(this, NumberListActivity.class);
		// Forwards requestJson as read in onCreate; this screen is not finished here, so it stays
		// on the back stack.
		intent.putExtra("reqJson", this.requestJson);
		this.startActivity(intent);
	}

	private void showDialog(String message, boolean isSuccess, String identifier) {
		try {

			DialogButton dialogButton[] = { DialogButton.OK };
			// Only the back-press dialog gets both buttons, letting the user choose; every other
			// dialog has OK alone.
			if (identifier.equalsIgnoreCase("GOINGBACK")) {
				dialogButton[0] = DialogButton.BOTH;
			}
			// The listener receives the success flag and identifier, so its reaction depends on
			// which request or action the dialog reports.
			OtpDialogListener otpDialogListener = new OtpDialogListener(this,
					isSuccess, identifier);
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(this,
					"", message, otpDialogListener, dialogButton);
			customAlertDialog.show();

		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never closes the screen directly; it only
		// shows the cancel-transaction dialog tagged "GOINGBACK".
		showDialog(getResources().getString(
				R.string.goback_and_cancel_transaction), false,
				"GOINGBACK");

	}
}
