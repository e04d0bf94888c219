/*
 * Screen where the user types the six-digit OTP for an add-on. It takes the transaction id,
 * number, OTP id and expiry from the hosting ActivityAddOn and the retailer number and circle from
 * secure preferences, then runs a progress animation and a mm:ss countdown over the expiry. Verify
 * and resend clicks start VerifyOtpTask or ResendOtpTask with those values.
 */
package com.dratevan.vodafone.ekyc.client.add_on.otp;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.add_on.addonactivation.ActivityAddOn;
import com.dratevan.vodafone.ekyc.client.add_on.otptask.ResendOtpTask;
import com.dratevan.vodafone.ekyc.client.add_on.otptask.VerifyOtpTask;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.lookup.ServiceCallerWithParams;

public class OtpFragment extends SimexFragment implements View.OnClickListener {
	private View rootView;

	private EditText otpInput;

	private String transId;
	String primaryNumber;
	String otpId;
	String expirationTime;
	String retailerEtopNo;
	String circleCode;
	/**
	 * Package-visible because OtpCountDownTimer writes the remaining time into it.
	 */
	TextView countDownText;

	private TextView resendOtpText;
	private Button verifyOtpButton;
	private CountDownTimer countDownTimer;
	private ObjectAnimator progressAnimator;
	private ServiceCallerWithParams addOnService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.layout_add_on_fragment, container, false);
		// Views come first because the timer writes to countDownText, and arguments before timers
		// because the expiry sets their duration.
		initViews();
		initService();
		readArguments();
		startTimers();
		return rootView;
	}

	private void initViews() {
		otpInput = (EditText) rootView.findViewById(R.id.et_otp);
		countDownText = (TextView) rootView.findViewById(R.id.tv_count_down);

		resendOtpText = (TextView) rootView.findViewById(R.id.tv_resend_otp);
		verifyOtpButton = (Button) rootView.findViewById(R.id.btn_verify_otp);

		otpInput.setOnClickListener(this);
		resendOtpText.setOnClickListener(this);
		verifyOtpButton.setOnClickListener(this);
	}

	private void initService() {
		// Looked up once per fragment instance; the null check skips the lookup when the field is
		// already set.
		if (addOnService == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(getActivity());
			addOnService = (ServiceCallerWithParams) serviceLocator.getService("SER_ADD_ON_FACDE");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_resend_otp:
			// Cancelling stops further ticks, and calling onFinish directly shows 00:00 at once
			// before a new code is requested.
			countDownTimer.cancel();
			countDownTimer.onFinish();
			resendOtp();
			break;
		case R.id.btn_verify_otp:
			verifyOtp();
			break;
		default:
			break;
		}
	}

	private void resendOtp() {
		new ResendOtpTask(getActivity(), primaryNumber, retailerEtopNo, circleCode, transId).execute();
	}

	private void verifyOtp() {
		// Only a trimmed length of exactly six is checked, so " 123456 " passes while five or
		// seven characters show a toast.
		String otp = otpInput.getText().toString().trim();
		if (otp.length() == 6) {
			new VerifyOtpTask(getActivity(), primaryNumber, retailerEtopNo, circleCode, transId, otp, otpId).execute();
		} else {
			Toast.makeText(getActivity(), "Please Enter 6 Digit Otp", Toast.LENGTH_SHORT).show();
		}
	}

	private void readArguments() {
		// The cast ties this fragment to ActivityAddOn; under any other host it throws
		// ClassCastException.
		ActivityAddOn activityAddOn = (ActivityAddOn) getActivity();
		transId = activityAddOn.getTransId();
		primaryNumber = activityAddOn.getPrimaryNumber();
		otpId = activityAddOn.getOtpId();
		expirationTime = activityAddOn.getExpirationTime();
		retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
		circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
	}

	private void startTimers() {
		Long milliSeconds = 1 * 60 * 1000L, timerInterval = 0L;
		try {
			// The expiry is taken as milliseconds; a null or non-numeric string throws
			// NumberFormatException, so timerInterval is never null after this. Example: "90000"
			// gives a 90-second animation and a countdown from 01:30.
			timerInterval = Long.valueOf(expirationTime);
		} catch (NumberFormatException e) {
			AppLogger.errorWithThrowable(e);
			// missing or malformed expiry keeps the one minute default
			timerInterval = milliSeconds;
		}
		if (timerInterval != null) {
			milliSeconds = timerInterval;
		}

		ProgressBar progress = (ProgressBar) rootView.findViewById(R.id.progressBar);
		// The bar's progress property climbs from 0 to 500 over the same duration as the
		// countdown, slowing towards the end.
		progressAnimator = ObjectAnimator.ofInt(progress, "progress", 0, 500);
		progressAnimator.setDuration(milliSeconds);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();

		countDownTimer = new OtpCountDownTimer(this, milliSeconds, 1000);
		countDownTimer.start();
	}
}
