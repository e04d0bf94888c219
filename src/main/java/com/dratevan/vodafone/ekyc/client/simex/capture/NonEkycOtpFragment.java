/*
 * OTP verification screen of the SIMEX non-eKYC flow. onCreateView loads the services and session,
 * reads the OTP id from the session, binds the views and starts a 60-second progress animation and
 * countdown that loop. Resend disables its label for 10 seconds, checks the stored retailer debit
 * status and runs OtpResendTask. Verify requires at least 6 characters, repeats the debit check
 * and runs OtpVerifyTask, which moves to NonEkycOtpFragment2 on success. The resendInProgress flag
 * is shared with OtpResendTask, and the two tasks read simexFacade, session, otpId and
 * emailRequired directly from this fragment.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.Timer;

import io.fabric.sdk.android.Fabric;

/**
 * OTP verification screen of the non-eKYC SIMEX flow. It registers itself as the ServiceLocator
 * value handler, so onValueReceived calls land in this fragment.
 */
public class NonEkycOtpFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, ErrorListener {
	/**
	 * Fetched lazily by initSimexFacade and used from OtpResendTask and OtpVerifyTask background
	 * work.
	 */
	ServiceClient simexFacade = null;
	
	private String otpEntered = "";
	/**
	 * Comes from session.getState(). It is shown in the OTP id label and read by OtpVerifyTask
	 * when it runs.
	 */
	String otpId = "";
	private String requestId = "";
	
	private View rootView;
	LayoutInflater inflater;
	ViewGroup container;
	TextView countDownText;
	EditText otpInput;
	private TextView otpIdText;
	Button verifyButton;
	TextView resendText;
	ObjectAnimator progressAnimator;
	CountDownTimer countDownTimer;
	/**
	 * Guards against overlapping resend requests. onClick sets it, and
	 * OtpResendTask.handleResponse clears it on every path it handles.
	 */
	boolean resendInProgress = false;	
	
	private AnalyticsTracker sessionManager;
	/**
	 * The shared session model from AppState.adsModel. It is null-checked when loading, but
	 * onClick and verifyOtp call it directly.
	 */
	SessionState session;
	
	KycService facade;
	FragmentTransaction transaction;
	
	private static final DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
	/**
	 * When true, both OTP tasks send the stored email id; otherwise they send an empty string.
	 */
	boolean emailRequired;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.simex_non_ekyc_subscriber_verification, container, false);
		// loadState must run before bindViews, because the OTP id label is built from otpId.
		loadState();
		bindViews();
		initSimexFacade();
		// After this, text passed to onValueReceived is written into the OTP field.
		ServiceLocator.getInstance(getActivity()).setSimexHandler(this);
		startTimers();
		return rootView;
	}
	
	private void loadState() {
		facade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		session = AppState.adsModel;
		
		if (session != null) {
			otpId = session.getState();
		}
		
		sessionManager = AnalyticsTracker.getInstance(getActivity());
		// Throws a ClassCastException unless the host activity is a MainSimexNonEKYCActivity.
		emailRequired = ((MainSimexNonEKYCActivity) getActivity()).isNonEkycFlow();
	}
	
	private void bindViews() {
		countDownText = (TextView) rootView.findViewById(R.id.tv_count_down);
		
		otpIdText = (TextView) rootView.findViewById(R.id.tv_otp_id);
		// When no session was loaded, otpId is still "", so the label shows only the prompt text.
		otpIdText.setText(getResources().getString(R.string.enter_otp_for_otp_id) + otpId);
		
		otpInput = (EditText) rootView.findViewById(R.id.et_otp);
		verifyButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
		verifyButton.setOnClickListener(this);
		
		resendText = (TextView) rootView.findViewById(R.id.tv_resend_otp);
		resendText.setOnClickListener(this);
		
		applyFonts();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	// ------------- SIMEX related code
	private void initSimexFacade() {
		// Only the first call looks up the service; later calls keep the same instance.
		if (simexFacade == null) {
			simexFacade = (ServiceClient) ServiceLocator.getInstance(getActivity())
					.getService("SER_SIMEX_ACTIVATION_FACDE");
		}
	}

	private void startTimers() {
		// The bar goes from 0 to 500 over 60000 ms, matching the 60000 ms countdown below.
		// OtpCountDownTimer.onFinish restarts both of them, so they loop together.
		progressAnimator = ObjectAnimator.ofInt((ProgressBar)rootView.findViewById(R.id.progressBar), "progress", 0, 500);
		progressAnimator.setDuration(60000);
	    progressAnimator.setInterpolator(new DecelerateInterpolator());
	    progressAnimator.start();
	    // Ticks every 1000 ms.
	    countDownTimer = new OtpCountDownTimer(this, 60000, 1000);
	    countDownTimer.start();
	}
	
	/**
	 * A resubmit of true makes the OK button request a new OTP through ConfirmCallback. Every call
	 * in the shown code passes false.
	 */
	final void showMessage(String message, Boolean resubmit) {
		DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
		ConfirmCallback confirmCallback = new ConfirmCallback(this, resubmit);
		(new CustomAlertDialog(getActivity(), "", message, confirmCallback, dialogButtons)).show();
	}
	
	private void applyFonts() {
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		otpInput.setTypeface(typeFace);
		verifyButton.setTypeface(typeFace);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.tv_resend_otp:

			// Clicks are ignored while an earlier resend is still in progress.
			if (resendInProgress == false) {
				resendInProgress = true;
				resendText.setEnabled(false);
				resendText.setTextColor(Color.GRAY);
				// After 10000 ms, ResendTimerTask re-enables the label on the UI thread. This
				// timer is separate from resendInProgress.
				new Timer().schedule(new ResendTimerTask(this), 10000);
				boolean debitFailure = false;
				String subScriberType = session.getModule();
				String debitSuccessStatus = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");
				// The debit check applies only to module "N" with a stored status. A status equal
				// to the failure, pending or no-data string blocks the request and shows the
				// stored message, or the default text when none is stored.
				if (debitSuccessStatus != null && subScriberType.equalsIgnoreCase("N")) {
					if (debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_failure))
							|| debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_pending)) || debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_no_data))) {
						debitFailure = true;
						String debitFailureMsg = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
						if (debitFailureMsg != null && !debitFailureMsg.isEmpty()) {
							showMessage(debitFailureMsg, false);
						} else {
							showMessage("Retailer ETOP Debit has failed", false);
						}
					}
				}
				if (debitFailure == false) {
					// The action depends on the label's current text. "Resend OTP" sends the
					// request, and "Next" only clears the guard.
					if ((((TextView) v).getText().toString()).equals("Resend OTP")) {
						if (session != null) {
							// The OTP id and request id (the circle code) are refreshed from the
							// session just before the task is built.
							otpId = session.getState();
							requestId = session.getCircleCode();
						}
						OtpResendTask otpResendTask = new OtpResendTask(this, getActivity(), "SIMEx", DeviceUtils.getDeviceId(getActivity()),
								otpId, requestId);
						otpResendTask.execute();
					} else if ((((TextView) v).getText().toString()).equals("Next")) {
						resendInProgress = false;
					}
				}
			}
			break;

		case R.id.btn_verify_otp:
			verifyOtp();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Removes the "otpID" key from the session request. It is called after a successful verify and
	 * by ConfirmCallback after a new OTP is requested.
	 */
	public void resetOtpId() {
		session.getRequest().remove("otpID");
	}
	
	/**
	 * The context must be an Activity, because it is cast.
	 */
	public static void hideKeyboard(Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// When no view has focus, nothing is hidden.
		View view = (((Activity) context).getCurrentFocus());
		if (view != null) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
	}
	
	@Override
	public void onValueReceived(String otp) {
		AppLogger.debug("setOTP :" + otp);
		otpInput.setText(otp);
	}

	private void verifyOtp() {
		String deviceId = DeviceUtils.getDeviceId(getActivity());
		otpEntered = otpInput.getText().toString();
		
		// Only the minimum length is checked. Longer or non-numeric input goes on to the debit
		// check and the server.
		if(otpInput.getText().toString().length() < 6) {
			Toast.makeText(getActivity(), "Please enter 6 digit otp", Toast.LENGTH_SHORT).show();
		}else {
			boolean debitFailure = false;
			
			String subScriberType = session.getModule();
			String debitSuccessStatus = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");
			// The same debit-status gate as the resend path; a blocking status means no verify
			// request is sent.
			if (debitSuccessStatus != null && subScriberType.equalsIgnoreCase("N")) {
				if (debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_failure))
						|| debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_pending)) || debitSuccessStatus.equals(getActivity().getResources().getString(R.string.debit_no_data))) {
					debitFailure = true;
					String debitFailureMsg = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
					if (debitFailureMsg != null && !debitFailureMsg.isEmpty()) {
						showMessage(debitFailureMsg, false);
					} else {
						showMessage("Retailer ETOP Debit has failed", false);
					}
				}
			}

			if (debitFailure == false) {
				// Both values are read from secure preferences at click time and handed to the
				// task.
				String alternateMobileNo = SecurePreferenceHelper.getSecureString(getActivity(), "alternateContactNo");
				String transactionId = SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId");
				OtpVerifyTask otpVerifyTask = new OtpVerifyTask(this, getActivity(), deviceId, otpId, otpEntered, alternateMobileNo, transactionId);
				otpVerifyTask.execute();
			}
		}
	}
}
