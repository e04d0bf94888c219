/*
 * Drives the subscriber consent step of the postpaid non-eKYC flow. As soon as the view is created
 * it asks the server for an OTP on the saved alternate number. The user can then resend it, change
 * the alternate number in a dialog, pick a relationship and verify the code, which leads to
 * RetailerConsentFragment. Request parameters are rebuilt from secure preferences on each call.
 * Results come back through onResponse keyed by identifier and are shown in a dialog whose
 * VerifyDialogCallback decides whether to move on. Package-private fields are read and written
 * directly by the listener, timer and task classes in this package.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceRequestTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import io.fabric.sdk.android.Fabric;

public class SubscriberConsentFragment extends SimexFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, ResponseListener {

	/**
	 * Assigned only when the change-number dialog is shown, so it is null until that dialog has
	 * been opened once.
	 */
	EditText alternateNumberEdit;
	TextView timerText;
	EditText otpEditText;
	FontTextView resendOtpText;
	Context context;
	String circleCode;
	/**
	 * Set by UpdateAlternateNumberTask before it requests a new OTP, so that result is shown;
	 * cleared in handleGenerateResponse.
	 */
	boolean generateAfterCaf = false;
	String transactionId;
	Button verifyButton;
	FormRequestService prepaidFacade;
	FlexiPackServiceFacade cafFacade = null;

	private View rootView;
	private KycService activationFacade = null;
	private FormRequestService otpFacade;
	private AnalyticsTracker configManager;
	/**
	 * OtpId from the latest generate response; it is sent back with the entered code for
	 * verification.
	 */
	private String otpId;
	private String expirationTime;
	private CountDownTimer countDownTimer;
	FontTextView alternateNumberText;
	boolean isDkycLive;
	private ImageView changeAltNoIcon;
	private FontTextView changeAltNoText;
	private String retailerEtopNo;
	Spinner relationSpinner;
	private ArrayAdapter relationAdapter;
	/**
	 * Both are compile-time constants, which lets them serve as case labels in onResponse; the
	 * same spellings appear as literals in VerifyDialogCallback and UpdateAlternateNumberTask.
	 */
	private final String verifyIdentifier = "VERIFY_IDENTEFIER";
	private final String generateIdentifier = "GENERATE_IDENTEFIER";
	private FontTextView consentText;
	private boolean liveCircles;
	/**
	 * These gate the generate-response dialog: the first request, a resend, or a request after a
	 * number change each set one flag, and a shown dialog clears all three.
	 */
	private boolean resendPending = false;
	private boolean firstOtpPending = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// init Crashlytics
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.fragment_retailer_consent_postpaid_non_ekyc_subscriber, container, false);

		// initServices must run first, because bindViews reads activationFacade for its config
		// checks.
		initServices();
		bindViews(rootView);

		// The first OTP request goes out as soon as the view is built, and firstOtpPending makes
		// its result visible.
		ServiceCallTask serviceCallTask = new ServiceCallTask(getActivity(), true, "generateNonEkycOtp", this, prepaidFacade, generateIdentifier, buildGenerateParams());
		serviceCallTask.execute();

		return rootView;
	}

	private void bindViews(final View rootView) {
		// Everything sits in one try, so a failure anywhere, such as an unparseable relationship
		// config, is logged and skips the rest of the binding, including the resend countdown.
		try {
			context = getActivity();

			timerText = (TextView) rootView.findViewById(R.id.tv_timerText);
			resendOtpText = (FontTextView) rootView.findViewById(R.id.tv_resend_otp);
			verifyButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
			otpEditText = (EditText) rootView.findViewById(R.id.et_enter_otp);

			verifyButton.setOnClickListener(this);
			resendOtpText.setOnClickListener(this);

			changeAltNoText = (FontTextView) rootView.findViewById(R.id.id_change_alternateNo_txt);
			changeAltNoText.setOnClickListener(this);

			rootView.findViewById(R.id.view_retailer_photo).setVisibility(View.GONE);
			consentText = (FontTextView) rootView.findViewById(R.id.tv_Otp_verify);

			consentText.setText("Subscriber Consent");

			relationSpinner = (Spinner) rootView.findViewById(R.id.spinner_relation_postpaid);

			// With the isDKYCLive config set, the relationship list is loaded, but the spinner
			// stays hidden until an alternate number has been confirmed.
			isDkycLive = activationFacade.hasValue("isDKYCLive");

			String savedAltNumber = SecurePreferenceHelper.getSecureString(context, "subsciber_alternate_number_non_ekyc_postpaid");

			alternateNumberText = (FontTextView) rootView.findViewById(R.id.tv_alternate_number);
			changeAltNoIcon = (ImageView) rootView.findViewById(R.id.iv_ic_change_alt_no);
			changeAltNoIcon.setOnClickListener(this);

			// Without a saved number, the label keeps the text from the layout.
			if (savedAltNumber != null && !savedAltNumber.equalsIgnoreCase("")) {
				alternateNumberText.setText(savedAltNumber);
			}

			Log.i("", "dkycsprint2 live circles" + activationFacade.getConfig("DKYCSprint2LiveCircles"));

			liveCircles = activationFacade.hasValue("DKYCSprint2LiveCircles");

			// There are two ways into the change-number dialog: the icon beside the current number
			// when DKYCSprint2LiveCircles is set, a plain text link otherwise.
			if (liveCircles) {
				alternateNumberText.setVisibility(View.VISIBLE);
				changeAltNoIcon.setVisibility(View.VISIBLE);
				changeAltNoText.setVisibility(View.GONE);
			} else {
				alternateNumberText.setVisibility(View.GONE);
				changeAltNoIcon.setVisibility(View.GONE);
				changeAltNoText.setVisibility(View.VISIBLE);
			}

			if (isDkycLive) {
				relationSpinner.setVisibility(View.GONE);

				String relations = activationFacade.getConfig("AlternateNoRelationship");
				AppLogger.debug("Log--" + relations);
				List<String> categories = new ArrayList<String>();

				// AlternateNoRelationship is parsed as a JSON array, and the string form of each
				// element becomes one option.
				JSONArray jsonArray = new JSONArray(relations);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						categories.add(jsonArray.get(i).toString());
					}
				}
				AppLogger.debug("Log -- " + categories);

				// validateOtpInput checks for this placeholder at index 0 to demand a real choice.
				categories.add(0, getString(R.string.selectrelationship));
				relationAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, categories);
				relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				relationSpinner.setAdapter(relationAdapter);
				relationSpinner.setOnItemSelectedListener(this);
				relationAdapter.notifyDataSetChanged();
			} else {
				relationSpinner.setVisibility(View.GONE);
			}
			startResendCountdown();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void startResendCountdown() {
		// 60000 ms in 1000 ms ticks; the timer only updates timerText and does not touch the
		// resend link.
		countDownTimer = new ResendCountdownTimer(this, 60000L, 1000L);
		countDownTimer.start();

	}

	private void initServices() {
		// Each facade is looked up only while its field is still null.
		if (prepaidFacade == null) {
			prepaidFacade = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(context).getService("SER_CAF_FACADE");
		}

		otpFacade = prepaidFacade;
		configManager = AnalyticsTracker.getInstance(context);
	}

	@Override
	public void onClick(final View view) {

		switch (view.getId()) {
			case R.id.tv_resend_otp:
				// Resend is disabled for 10 seconds, and a new Timer per click re-enables it
				// through ResendEnableTask; resendPending makes the new OTP's result visible.
				resendOtpText.setEnabled(false);
				resendOtpText.setTextColor(Color.GRAY);
				Timer intervalTimer = new Timer();
				intervalTimer.schedule(new ResendEnableTask(this), 10000L);
				resendPending = true;
				ServiceCallTask serviceCallTask = new ServiceCallTask(getActivity(), true, "generateNonEkycOtp", this, prepaidFacade, generateIdentifier, buildGenerateParams());
				serviceCallTask.execute();
				break;
			case R.id.btn_verify_otp:

				// Verification is sent with ServiceRequestTask under verifyIdentifier, and only
				// after the local checks pass.
				if (validateOtpInput()) {
					ServiceRequestTask task = new ServiceRequestTask(getActivity(), true, "verifyNonEkycOtp", this, prepaidFacade, verifyIdentifier, buildVerifyParams());
					task.execute();
				}

				break;
			// The icon and the text link open the same dialog; liveCircles decides which of them
			// is visible.
			case R.id.iv_ic_change_alt_no:
				try {
					showChangeNumberDialog();
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
				break;
			case R.id.id_change_alternateNo_txt:
				try {
					showChangeNumberDialog();
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
				break;
		}
	}

	private boolean validateOtpInput() {
		String selectedRelationship;
		boolean flag = false;
		// The relationship check applies only while the spinner is visible, which here happens
		// only after a confirmed number change with DKYC live.
		if (relationSpinner.getVisibility() == View.VISIBLE && relationSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.selectrelationship))) {
			Toast.makeText(getActivity(), "Kindly Select Relationship.", Toast.LENGTH_SHORT).show();
		} else if (otpEditText.getText() != null && otpEditText.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Enter Otp", Toast.LENGTH_SHORT).show();
		} else if (otpEditText.getText().toString().length() < 6) {
			Toast.makeText(getActivity(), "Please Enter Correct Otp", Toast.LENGTH_SHORT).show();
		} else {
			SecurePreferenceHelper.getSecureString(context, "localReferenceContactNo");
			// With DKYC live, Self is refused for an outstation customer (isOutstation Y) whose
			// saved alternate number equals localReferenceContactNo; if any of these values is
			// missing, the check passes.
			if (isDkycLive) {
				String alternate2String = SecurePreferenceHelper.getSecureString(context, "subsciber_alternate_number_non_ekyc_postpaid");
				selectedRelationship = relationSpinner.getSelectedItem().toString().trim();
				String selfNo = SecurePreferenceHelper.getSecureString(context, "localReferenceContactNo");
				String outstationString = SecurePreferenceHelper.getSecureString(context, "isOutstation");
				if (outstationString != null && (!outstationString.equalsIgnoreCase("")) && (outstationString.equalsIgnoreCase("Y")) && selectedRelationship != null && (!selectedRelationship.isEmpty()) && alternate2String != null && (!alternate2String.isEmpty()) && selfNo != null && (!selfNo.isEmpty()) &&
						selectedRelationship.equalsIgnoreCase("self") && (alternate2String.equalsIgnoreCase(selfNo))) {
					Toast.makeText(context, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns true only when the dialog's number may be sent, and each rejection shows its own
	 * toast.
	 */
	final boolean validateAlternateNumber() {

		boolean flag = false;
		if (alternateNumberEdit.getText().toString() == null || alternateNumberEdit.getText().toString().isEmpty()) {
			Toast.makeText(getActivity(), "Please Enter Alternate Contact Number", Toast.LENGTH_SHORT).show();
		} else if (alternateNumberEdit.getText().toString().length() < 10) {
			Toast.makeText(getActivity(), "Please Enter Valid Alternate Contact Number", Toast.LENGTH_SHORT).show();
		} else {

			// A number of exactly 10 characters is also checked by NameValidator, and any
			// non-empty message rejects it; a longer one, such as 11 digits, is accepted without
			// that check.
			if (alternateNumberEdit != null && (alternateNumberEdit.getText().toString().length() == 10)) {
				String errorMessage = NameValidator.validateNotSameAsOtherNumbers(context, alternateNumberEdit.getText().toString().trim());
				if (errorMessage != null && !errorMessage.isEmpty()) {
					alternateNumberEdit.requestFocus();
					Toast.makeText(context, "Alternate contact number" + errorMessage, Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Replaces this fragment with RetailerConsentFragment and sets step 3. The host activity's
	 * type chooses the step-indicator call, and any other host leaves the screen unchanged.
	 */
	final void navigateToRetailerConsent() {
		if(context instanceof PostpaidNonEkycActivity){
			((PostpaidNonEkycActivity) getActivity()).showSteps(3);
			Fragment fragment = new RetailerConsentFragment();
			getActivity().setTitle("Retailer Consent");
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_main_container, fragment);
			fragmentTransaction.commit();
		}else if (context instanceof PostpaidNeoNonEkycActivity){
			((PostpaidNeoNonEkycActivity) getActivity()).updateStepIndicator(3);
			Fragment fragment = new RetailerConsentFragment();
			getActivity().setTitle("Retailer Consent");
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.framelayout_main_container, fragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Step 3 is applied again on every resume, such as when the app comes back to the
		// foreground.
		if (context instanceof PostpaidNonEkycActivity){
			((PostpaidNonEkycActivity) context).showSteps(3);
		}else if (context instanceof  PostpaidNeoNonEkycActivity){
			((PostpaidNeoNonEkycActivity) context).updateStepIndicator(3);
		}
	}

	/**
	 * The spinner's selection is read directly when needed, so nothing is done here.
	 */
	@Override
	public void onItemSelected(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {

	}

	@Override
	public void onResponse(String identifier, Response response) {
		// A null response is ignored, and no dialog appears.
		if (response != null) {
			if (response.isSuccess()) {
				switch (identifier) {
					// A successful verification shows the server message, and VerifyDialogCallback
					// navigates when OK is pressed.
					case verifyIdentifier:
						showMessageDialog(response.getMessage(), response.isSuccess(), identifier);
						break;
					case generateIdentifier:
						handleGenerateResponse(response, identifier);
						break;
				}
			} else {
				// Any failure, from generate or verify, is shown with flag false, so OK only
				// closes the dialog.
				showMessageDialog(response.getMessage(), response.isSuccess(), identifier);
			}
		}
	}

	private void handleGenerateResponse(Response response, String identifier) {
		try {
			// Data must be a JSON array whose first object carries OtpId and optionally
			// ExpirationTime; a parse failure is logged and leaves the flags set.
			JSONArray dataObject = new JSONArray(response.getData().toString());
			JSONObject obj = dataObject.getJSONObject(0);
			if (obj.has("OtpId")) {
				otpId = obj.opt("OtpId").toString();
			}
			if (obj.has("ExpirationTime")) {
				expirationTime = obj.opt("ExpirationTime").toString();
			}
            // Otherwise the new OtpId is stored without showing a dialog.
            if (resendPending || firstOtpPending || generateAfterCaf) {
                showMessageDialog(response.getMessage(), response.isSuccess(), identifier);
                resendPending = false;
                firstOtpPending = false;
                generateAfterCaf = false;
            }
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}


	private JSONObject buildVerifyParams() {
		JSONObject params = new JSONObject();
		try {
			// Also refreshes the circleCode, transactionId and retailerEtopNo fields from secure
			// preferences on every build.
			circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
			retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			params.put("otp", otpEditText.getText().toString());
			// This pairs the entered code with the most recently generated OTP.
			params.put("OtpId", otpId);
			params.put("otpGeneratedOnNumber", SecurePreferenceHelper.getSecureString(context, "subsciber_alternate_number_non_ekyc_postpaid"));
			params.put("entity", "subscriber");
			params.put("module", "postpaid");
			params.put("circle", circleCode);
			params.put("transId", transactionId);
			params.put("RetailerEtopNo", retailerEtopNo);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
        return params;
	}

	final JSONObject buildGenerateParams() {
		JSONObject params = new JSONObject();
		try {
			circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
			transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
			retailerEtopNo = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
			params.put("otpGeneratedOnNumber", SecurePreferenceHelper.getSecureString(context, "subsciber_alternate_number_non_ekyc_postpaid"));
			params.put("entity", "subscriber");
			params.put("transId", transactionId);
			params.put("RetailerEtopNo", retailerEtopNo);
			params.put("circle", circleCode);
			params.put("module", "postpaid");
			// The retailer number is sent both as RetailerEtopNo and as LoggedInEntityEtopNo.
			params.put("LoggedInEntityEtopNo", retailerEtopNo);
			params.put("activationCellNumber", SecurePreferenceHelper.getSecureString(context, "lngMobileNumber"));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return params;
	}

	final void showMessageDialog(String message, boolean flag, String identifier) {
		try {
			// There is a single OK button; the callback gets the success flag and identifier to
			// decide what OK does.
			DialogButton[] buttons = new DialogButton[]{DialogButton.OK};
			VerifyDialogCallback syncCallback = new VerifyDialogCallback(this, flag, identifier);
			CustomAlertDialog alert = new CustomAlertDialog(context, "", message, syncCallback, buttons);
			alert.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void showChangeNumberDialog() {
		Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.aletrnateno_change_dialog);
		// The dialog is not cancelable, so only its OK and Cancel buttons close it, and OK closes
		// it only after a successful update.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Reassigned each time the dialog opens, so validateAlternateNumber and
		// UpdateAlternateNumberTask read the latest dialog's field.
		alternateNumberEdit = (EditText) dialog.findViewById(R.id.et_alternate_no);
		FontTextView okButton = (FontTextView) dialog.findViewById(R.id.btnOk);
		FontTextView cancelButton = (FontTextView) dialog.findViewById(R.id.btnCancel);

		okButton.setOnClickListener(new ChangeNumberConfirmListener(this, dialog));
		cancelButton.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}
}
