/*
 * Drives the login screen, which swaps between animated panels. The panels are: enter number,
 * enter OTP, password login, set or reset password, security question, and forgot-password OTP.
 * Taps all go through onClick, which checks the input and starts a background task per step
 * (generate, resend or verify OTP, log in, set password, generate security OTP). Those tasks call
 * back into the package-private show… methods and into onLoginResponse/onRetailerResponse, which
 * save the session values to secure preferences. An SMS Retriever receiver fills the OTP fields,
 * and a SyncManager run reports back through onProgress and onFailure. When the run reaches 100
 * percent, onProgress opens the home screen.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.Manifest;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.tasks.Task;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.Response;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.changepassword.ActivityChangePassword;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DeviceSimInfo;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.login.model.SmsOtpListener;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.client.login.model.SmsCodeListener;
import com.dratevan.vodafone.ekyc.client.network.ServerConnection;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FaqDownloadTask;
import com.dratevan.vodafone.ekyc.core.config.EmptyStringArrays;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class LoginActivity extends ActivityBase implements View.OnClickListener, View.OnTouchListener, SyncObserver,
		SmsOtpListener, SmsCodeListener {

	/**
	 * Set to this in onCreate and returned as a Context by getCurrentInstance, so code outside the
	 * activity can reach the live screen; it keeps pointing at the last created instance.
	 */
	private static LoginActivity currentInstance;

	private static LoginActivity activeInstance;
	static final String TAG = LoginActivity.class.getSimpleName();

	/**
	 * Holds the timer returned by startCountdownTimer so onBackPressed can cancel it when leaving
	 * the OTP panel; stays null until an OTP panel has been shown through showOtpAndStartTimer.
	 */
	CountDownTimer countDownTimer;
	ApiRequests loginFacade;
	AnalyticsTracker errorReporter;
	RelativeLayout etopLayout;
	RelativeLayout otpLayout;
	RelativeLayout etopPasswordLayout;
	RelativeLayout passwordLayout;

	LinearLayout retailerTncLayout;

	CheckBox retailerTncCheckBox;

	/**
	 * Number typed on the first panel, captured when an OTP is requested; later passed to
	 * VerifyOtpTask and SetPasswordTask and used as the analytics user id.
	 */
	private String etopNumber = "";
	private String subscriberId;
	private String networkName = "";
	String retailerEtopNumber = "";
	/**
	 * Re-entry guard for the two login buttons: set true before a login attempt and reset here
	 * only on empty-input paths, so repeat taps are ignored while it stays true.
	 */
	boolean loginInProgress = false;
	private String isAgent = "";
	private String agentId = "";
	private String retailerEtopNumberFromServer = "";

	SyncManager syncClient;

	ImageView resetEyeIcon;
	TextView passwordSubmitText;
	private ApiRequests loginFacadeCache;

	ImageView eyeIcon;
	/**
	 * The boxed panel-state flags below are compared with == true or == false, mostly in
	 * hideCurrentLayout, to decide which panel back-navigation reveals.
	 */
	Boolean passwordMode = false;
	Boolean etopLoginShown = false;

	Boolean forgotMode = false;
	Boolean resetMode = false;
	Boolean otpFlag = false;
	/**
	 * Read by tv_login: false means verify the typed OTP, true means go straight to a sync run;
	 * hideCurrentLayout also reads it.
	 */
	Boolean otpSent = false;
	Communicable networkClient;
	private String loggedInNumber;
	private CardView nextButtonCard;
	private CardView nextOtpButtonCard;
	private EditText forgotEtopInput;
	EditText forgotOtpInput;
	private AnalyticsTracker loginErrorReporter;
	TimingHelper eventTracker;
	private TimingHelper loginTimingHelper;
	private ComponentName adminComponent;
	EditText etopNumberInput;
	EditText etopAutoInput;
	EditText etopPasswordInput;
	EditText etopAutoPasswordInput;
	EditText otpInput;
	EditText resetPasswordInput;
	EditText reenterPasswordInput;
	private ImageView helpIcon;
	private ImageView faqsIcon;
	private boolean etopPasswordVisible;
	private boolean resetPasswordVisible;
	TextView verifyOtpText;
	TextView resendOtpText;
	TextView resetPasswordText;
	TextView loginText;
	TextView etopPasswordLoginText;
	TextView retailerTncText;
	TextView timerText;
	TextView wantToBeRetailerText;
	EnterpriseLicenseManager licenseManager;
	RelativeLayout securityQuestionLayout;
	RelativeLayout forgotOtpLayout;
	private TextView forgotPassText;
	private TextView forgotResendOtpText;
	private TextView forgotPasswordText;
	private SmsReceiver smsReceiver;
	/**
	 * Tracks whether smsReceiver is registered through registerReceiver, so onPause, onStop and
	 * onResume register or unregister it at most once each.
	 */
	private boolean receiverRegistered;
	Context appContext;
	ImageView loginBackground;
	private TelephonyManager telephonyManager;

	private ScannerCallback fingerPrintCallback;
	private FingerprintScannerManager fingerPrintScanner;

	private ServerConnection ipAddressHelper;
	private ActivitySplash splashActivity;
	private Boolean pendingFlag = false;
	private Boolean retailerFlag = false;
	private TelephonyManager phoneManager;
	/**
	 * Counts every tap on resend OTP, including taps ignored because the link is greyed; at three
	 * or more with an empty OTP field a SIM-check dialog is shown.
	 */
	private int resendCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Crash reporting is started before anything else so failures during the rest of onCreate
		// are captured.
		Fabric.with(this, new Crashlytics());

		// The no-title and fullscreen window settings must be applied before setContentView, which
		// is why they come ahead of super.onCreate and the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Registers the receiver and starts an SMS Retriever session at once, so an OTP SMS that
		// arrives while the first panel is open is still caught.
		registerSmsReceiver();
		receiverRegistered = true;
		adminComponent = new ComponentName(this, DratevanDeviceAdminReceiver.class);
		activeInstance = this;
		appContext = getApplicationContext();

		// bindViews must run before showMaskedEtopNumber, which reads the layouts bound here.
		bindViews();
		// initServices runs after bindViews, so its CommunicationClient and ServerConnection
		// replace the ones bindViews built.
		initServices();
		currentInstance = this;
		// Request code 7 has no case in onRequestPermissionsResult, so the result of this batch
		// request is not acted on there.
		requestPermissions();
		showMaskedEtopNumber();
		SecurePreferenceHelper.saveSecureString(appContext, "ActivityPresent", "");
	}

	/**
	 * Asks for all runtime permissions in one dialog; READ_PHONE_STATE is the one later needed for
	 * getSubscriberId in checkVodafoneNetwork.
	 */
	private void requestPermissions() {
		ActivityCompat.requestPermissions(LoginActivity.this, new String[] { Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
				Manifest.permission.READ_CONTACTS }, 7);
	}

	/**
	 * Picks the starting panel. A logged-out user whose DKYC_LIVE flag is "Y", or one coming back
	 * from the change-password or forgot-password screens, sees the password panel with the saved
	 * number masked; everyone else keeps the number-entry panel.
	 */
	private void showMaskedEtopNumber() {

		// This block sits outside the try below, so a null or shorter-than-ten-character
		// "loggedInNO" throws out of onCreate here.
		if (SecurePreferenceHelper.getSecureBoolean(appContext, "isLogut")) {
			if(SecurePreferenceHelper.getSecureString(LoginActivity.this, "DKYC_LIVE") != null && SecurePreferenceHelper.getSecureString(LoginActivity.this, "DKYC_LIVE").equals("Y")){
				etopPasswordLayout.setVisibility(View.VISIBLE);
				etopLayout.setVisibility(View.GONE);
				etopAutoInput = (EditText) findViewById(R.id.et_etop_auto);
				loggedInNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");
				// Show only the first two and the last two digits
				String firstChar = loggedInNumber.substring(0, 2);
				String specials = "******";
				// substring(8, 10) takes characters 8 and 9, which are the last two only for a
				// ten-character number; "9876543210" becomes "98******10".
				String lastChar = loggedInNumber.substring(8, 10);
				String maskedEtop = firstChar + specials + lastChar;
				etopAutoInput.setText(maskedEtop);
				SecurePreferenceHelper.saveSecureString(appContext, "ActivityPresent", "");
			}

		}

		try {
			if (getIntent().getExtras() != null) {
				// The extras check is separate from the logout check above, so both can run; each
				// sets the same panel and masked text.
				if ("ToLogin".equals(getIntent().getExtras().get("FromChangePassword"))) {
					etopPasswordLayout.setVisibility(View.VISIBLE);
					etopLayout.setVisibility(View.GONE);
					etopAutoInput = (EditText) findViewById(R.id.et_etop_auto);
					loggedInNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");
					String firstChar = loggedInNumber.substring(0, 2);
					String specials = "******";
					String lastChar = loggedInNumber.substring(8, 10);
					String maskedEtop = firstChar + specials + lastChar;
					etopAutoInput.setText(maskedEtop);
					SecurePreferenceHelper.saveSecureString(appContext, "ActivityPresent", "");
				} else if ("forgotpassword".equals(getIntent().getExtras().get("from"))) {
					etopPasswordLayout.setVisibility(View.VISIBLE);
					etopLayout.setVisibility(View.GONE);

					etopAutoInput = (EditText) findViewById(R.id.et_etop_auto);
					loggedInNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");
					String firstChar = loggedInNumber.substring(0, 2);
					String specials = "******";
					String lastChar = loggedInNumber.substring(8, 10);
					String maskedEtop = firstChar + specials + lastChar;
					etopAutoInput.setText(maskedEtop);
					SecurePreferenceHelper.saveSecureString(appContext, "ActivityPresent", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Looks up the login service once, then builds a network client configured for encrypted,
	 * compressed traffic over a custom socket using the app's certificate files, with host-name
	 * checks kept on.
	 */
	private void initServices() {

		if (loginFacadeCache == null) {
			loginFacadeCache = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
		}
		phoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		networkClient = new CommunicationClient(this);
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);
		networkClient.setCompressed(true);

		loginErrorReporter = AnalyticsTracker.getInstance(getApplicationContext());
		loginTimingHelper = TimingHelper.getInstance(appContext);
		loginErrorReporter.trackDeviceDpi();
		loginErrorReporter.trackDeviceMetaData();

		ipAddressHelper = new ServerConnection(this);

	}

	/**
	 * Binds every view and click listener and reads the "isForgotPasswordEnabled" preference. It
	 * also builds the fingerprint scanner and starts the device-admin request on listed models
	 * when "elmKeyActivation" is false. It always stores "English" as the app language.
	 */
	private void bindViews() {

		if (loginFacade == null) {
			loginFacade = (ApiRequests) ServiceLocator.getInstance(this).getService("SER_LOGIN_FACDE");
		}

		etopNumberInput = (EditText) findViewById(R.id.et_enter_etop_number);
		otpInput = (EditText) findViewById(R.id.et_verify_otp);
		verifyOtpText = (TextView) findViewById(R.id.tv_enter_verify_otp);
		timerText = (TextView) findViewById(R.id.tv_timerText);
		resendOtpText = (TextView) findViewById(R.id.tv_resendOTP);
		helpIcon = (ImageView) findViewById(R.id.iv_help);
		// The white tint is applied twice, to the drawable and as a SRC_ATOP colour filter on the
		// view.
		DrawableCompat.setTint(
				helpIcon.getDrawable(),
				ContextCompat.getColor(this, R.color.White));
		helpIcon.setColorFilter(ContextCompat.getColor(this,
				R.color.White), PorterDuff.Mode.SRC_ATOP);

		faqsIcon = (ImageView) findViewById(R.id.iv_faqs);
		DrawableCompat.setTint(
				faqsIcon.getDrawable(),
				ContextCompat.getColor(this, R.color.White));
		faqsIcon.setColorFilter(ContextCompat.getColor(this,
				R.color.White), PorterDuff.Mode.SRC_ATOP);

		retailerTncLayout = (LinearLayout) findViewById(R.id.ll_retailer_tnc);
		retailerTncCheckBox = (CheckBox) findViewById(R.id.cb_retailer_tnc_check);
		retailerTncText = (TextView) findViewById(R.id.tv_retailer_tnc_txt);

		wantToBeRetailerText = (TextView) findViewById(R.id.tv_want_to_be_retailer);
		ipAddressHelper = new ServerConnection(this);
		errorReporter = AnalyticsTracker.getInstance(getApplicationContext());
		eventTracker = TimingHelper.getInstance(this);
		errorReporter.trackDeviceDpi();
		errorReporter.trackDeviceMetaData();
		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

		adminComponent = new ComponentName(this, DratevanDeviceAdminReceiver.class);
		SecurePreferenceHelper.saveSecureString(LoginActivity.this, "applanguage", "English");

		// fingerPrintCallback is not assigned anywhere in this class before this call.
		fingerPrintScanner = new FingerprintScannerManager(this, fingerPrintCallback);

		// requestDeviceAdminIfNeeded only acts when Build.MODEL matches an entry of
		// EmptyStringArrays.emptyStrings.
		if (!SecurePreferenceHelper.getSecureBoolean(LoginActivity.this, "elmKeyActivation")) {
			requestDeviceAdminIfNeeded();
		}

		networkClient = new CommunicationClient(this);
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);
		networkClient.setCompressed(true);

		verifyOtpText.setOnClickListener(this);
		resendOtpText.setOnClickListener(this);
		retailerTncText.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		faqsIcon.setOnClickListener(this);
		wantToBeRetailerText.setOnClickListener(this);

		etopLayout = (RelativeLayout) findViewById(R.id.rl_etop_layout);
		otpLayout = (RelativeLayout) findViewById(R.id.rl_otp_layout);
		loginText = (TextView) findViewById(R.id.tv_login);
		loginText.setOnClickListener(this);
		loginBackground = (ImageView) findViewById(R.id.iv_login_bg);
		loginBackground.setColorFilter(getResources().getColor(R.color.redText));

		// After a logout the previous number is pre-filled and locked, so the OTP is always
		// requested for the same account.
		if(SecurePreferenceHelper.getSecureBoolean(appContext, "isLogut")){
			etopNumberInput
			.setText(SecurePreferenceHelper.getSecureString(appContext, "loggedInNO"));
			etopNumberInput.setEnabled(false);
		}

		etopPasswordLayout = (RelativeLayout) findViewById(R.id.rl_etop_password_layout);
		passwordLayout = (RelativeLayout) findViewById(R.id.rl_password_layout);
		resetPasswordText = (TextView) findViewById(R.id.tv_reset_password);
		resetPasswordText.setOnClickListener(this);
		resetPasswordInput = (EditText) findViewById(R.id.et_enter_password);
		reenterPasswordInput = (EditText) findViewById(R.id.et_reenter_password);
		eyeIcon = (ImageView) findViewById(R.id.iv_eye_Icon);
		eyeIcon.setOnClickListener(this);
		resetEyeIcon = (ImageView) findViewById(R.id.iv_eye_icon_set_reset);
		resetEyeIcon.setOnClickListener(this);
		eyeIcon.setImageResource(R.drawable.hide_password);
		resetEyeIcon.setImageResource(R.drawable.hide_password);
		etopPasswordInput = (EditText) findViewById(R.id.et_enter_password_etop);
		etopAutoInput = (EditText) findViewById(R.id.et_etop_auto);
		// Both auto fields only display the masked number and are never typed into.
		etopAutoInput.setEnabled(false);
		etopAutoPasswordInput = (EditText) findViewById(R.id.et_etop_auto_password);
		etopAutoPasswordInput.setEnabled(false);
		etopPasswordLoginText = (TextView) findViewById(R.id.tv_etop_password_login);
		etopPasswordLoginText.setOnClickListener(this);
		passwordSubmitText = (TextView) findViewById(R.id.tv_password_submit);
		passwordSubmitText.setOnClickListener(this);

		nextButtonCard = (CardView) findViewById(R.id.cv_btn_next);
		nextButtonCard.setOnClickListener(this);

		forgotEtopInput = (EditText) findViewById(R.id.et_forgot_pass_enter_etop);

		nextOtpButtonCard = (CardView) findViewById(R.id.cv_btn_next_otp);
		nextOtpButtonCard.setOnClickListener(this);

		forgotOtpInput = (EditText) findViewById(R.id.et_forgot_pass_enter_otp);

		securityQuestionLayout = (RelativeLayout) findViewById(R.id.rl_enter_security_question);

		forgotOtpLayout = (RelativeLayout) findViewById(R.id.rl_enter_otp);
		forgotPassText = (TextView) findViewById(R.id.tv_forgot_pass_text);

		forgotResendOtpText = (TextView) findViewById(R.id.tv_forgot_pass_resend_otp);
		forgotResendOtpText.setOnClickListener(this);

		forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_password);
		forgotPasswordText.setOnClickListener(this);

		// Decides which link the password panel offers: a case-insensitive "Y" shows forgot
		// password and hides reset, while any other value or no value does the reverse; the same
		// rule is repeated in showEtopPasswordLayout and showResetPasswordAfterForgot.
		String forgotPasswordFlag = SecurePreferenceHelper.getSecureString(LoginActivity.this,
				"isForgotPasswordEnabled");

		if (forgotPasswordFlag != null) {
			if (forgotPasswordFlag.equalsIgnoreCase("Y")) {
				forgotPasswordText.setVisibility(View.VISIBLE);
				resetPasswordText.setVisibility(View.GONE);
			} else {
				forgotPasswordText.setVisibility(View.GONE);
				resetPasswordText.setVisibility(View.VISIBLE);
			}
		} else {
			forgotPasswordText.setVisibility(View.GONE);
			resetPasswordText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Unregisters the SMS receiver when the screen leaves the foreground; the flag keeps onStop
	 * from unregistering it a second time.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			if(receiverRegistered){
				unregisterReceiver(smsReceiver);
				receiverRegistered = false;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Re-registers the current smsReceiver after onPause or onStop without starting a new
	 * retriever session.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!receiverRegistered) {
			registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
			receiverRegistered = true;
		}
	}

	/**
	 * Does the same as onPause; by then the flag is normally already false, so this only acts if
	 * onPause did not unregister.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {

			if(receiverRegistered){
				unregisterReceiver(smsReceiver);
				receiverRegistered = false;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Restores the last OTP held by SmsReceiver into the field when returning to the screen, in
	 * case it arrived while stopped.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (SmsReceiver.getLastOtp() != null) {
			otpInput.setText(SmsReceiver.getLastOtp());
		}
	}

	/**
	 * Single dispatcher for every clickable view. The stored number and the forgot-OTP text are
	 * read up front because several cases share them.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		String phoneNumber = SecurePreferenceHelper.getSecureString(LoginActivity.this, "loggedInNO");
		String forgotOtp = forgotOtpInput.getText().toString().trim();

		switch (view.getId()) {
		case R.id.tv_password_submit:
			// A logged-out user whose DKYC_LIVE flag is "Y" never typed a number on this run, so
			// the stored number is used for the password change instead.
			if(SecurePreferenceHelper.getSecureBoolean(appContext, "isLogut")){
				if(SecurePreferenceHelper.getSecureString(LoginActivity.this, "DKYC_LIVE") != null && SecurePreferenceHelper.getSecureString(LoginActivity.this, "DKYC_LIVE").equals("Y")){
					etopNumber = SecurePreferenceHelper.getSecureString(LoginActivity.this, "loggedInNO");
				}
			}

			// validatePasswords shows its own toast on failure, so nothing else is needed here.
			if (validatePasswords()) {
				new SetPasswordTask(LoginActivity.this, LoginActivity.this, etopNumber, resetPasswordInput.getText().toString()).execute();
			}
			break;

		case R.id.iv_help:
			// Uses the single OK button path of showExitDialog, since the text is not the exit
			// question.
			showExitDialog("Kindly call your DHL", false);

			break;

		case R.id.iv_faqs:
			new FaqDownloadTask(LoginActivity.this).execute();

			break;

		case R.id.tv_retailer_tnc_txt:

			new DownloadTncTask(this, this).execute();

			break;

		case R.id.tv_enter_verify_otp:
			// Only requests an OTP while the link text is not "Verify OTP" in any case.
			if (!verifyOtpText.getText().toString().equalsIgnoreCase("Verify OTP")) {
				etopNumber = etopNumberInput.getText().toString().trim();
				retailerEtopNumber = etopNumber;
				// Read before validation so the same address goes to GenerateOtpTask.
				String deviceIp = ipAddressHelper.getActiveIpAddress();

				if (etopNumber.isEmpty()) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_etop_number),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// isValidMobileNumber checks the format; isEtopNumberValid rejects only the
				// all-zero ten-digit value.
				if (!etopNumber.isEmpty() && (!AadhaarValidator.isValidMobileNumber(etopNumber) || !isEtopNumberValid())) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_valid_etop_number),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Terms acceptance is checked last, after the number passes.
				if (!retailerTncCheckBox.isChecked()) {
					Toast.makeText(LoginActivity.this,
							getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// Starts a timing mark named for this step.
				eventTracker.markStart("GOTimeConsumed");
				// The return value is ignored; the call only sets subscriberId, which goes to
				// GenerateOtpTask.
				checkVodafoneNetwork();

				// Saves the SIM details before the presence check so they are stored even when the
				// check fails.
				saveSimNumbers();
				try {
					DeviceSimInfo simInfo = DeviceSimInfo.getInstance(this);
					boolean isSim1Present = simInfo.getSim1Ready();
					boolean isSim2Present = simInfo.getSim2Ready();

					String isSimPresent = SecurePreferenceHelper.getSecureString(LoginActivity.this,
							"isSimPresent");

					// A stored "isSimPresent" of "Y" in any case bypasses the hardware check. Any
					// other stored value, or none, blocks the request when neither SIM slot
					// reports ready.
					if (isSimPresent != null) {
						if (!isSimPresent.equalsIgnoreCase("Y") && !isSim1Present && !isSim2Present) {
							Toast.makeText(LoginActivity.this, "SIM Not Present Please Insert The SIM",
									Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						if(!isSim1Present && !isSim2Present){
							Toast.makeText(LoginActivity.this, "SIM Not Present Please Insert The SIM",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}

					// Exceptions from the SIM lookup or the task start are only printed, and no
					// message is shown to the user.
					new GenerateOtpTask(LoginActivity.this, LoginActivity.this, etopNumber, subscriberId, deviceIp).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			break;

		case R.id.tv_want_to_be_retailer:
			Intent intent = new Intent(LoginActivity.this, ActivityWantToBeRetailer.class);
			startActivity(intent);
			break;

		case R.id.tv_login:
			// Ignores taps while an earlier attempt has not cleared the flag.
			if (loginInProgress) {
				return;
			}

			loginInProgress = true;
			// Runs the model-based licence activation on each login tap.
			activateLicenseIfNeeded();
			String otp = otpInput.getText().toString().trim();
			// An empty OTP clears the guard flag so the user can retry; a non-empty one leaves it
			// set until the verify task resets it.
			if (otpSent == false) {
				if (otp.isEmpty()) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_otp_number),
							Toast.LENGTH_SHORT).show();
					loginInProgress = false;
					return;
				}

				new VerifyOtpTask(LoginActivity.this, LoginActivity.this, etopNumber, otp, "").execute();

			} else {
				// Takes the current SyncManager without calling reset, unlike startSync.
				syncClient = SyncManager.getInstance(this);
				syncClient.addListener(this);
				syncClient.startSync();
			}

			break;

		case R.id.tv_resendOTP:
			// Counted before the colour check, so taps while the link is greyed still count toward
			// the three-tap dialog.
			resendCount++;
			// The link colour doubles as its enabled state: white means a resend may go out, while
			// black is set by startResendCountdown.
			if (resendOtpText.getCurrentTextColor() == getResources().getColor(R.color.White)) {
				eventTracker.markStart("ROTimeConsumed");
				new ResendOtpTask(this, this, retailerEtopNumber, "").execute();
			}
			// Runs on every tap, so each tap greys the link again and restarts the delay thread.
			startResendCountdown();

			// Example: three taps and still no OTP typed or filled gives resendCount 3 and shows
			// the SIM-check dialog.
			if (resendCount >= 3 && otpInput.getText().toString().equals("")) {
				showExitDialog(getResources().getString(R.string.check_if_sim_inserted), false);
			}
			break;

		case R.id.cv_btn_next:
			// Forgot-password step one: the number typed here is checked together with the stored
			// number, circle code and retailer code.
			String enteredEtopNo = forgotEtopInput.getText().toString().trim();
			String circleCode = SecurePreferenceHelper
					.getSecureString(LoginActivity.this, "circleCode");
			String retailercode = SecurePreferenceHelper.getSecureString(LoginActivity.this,
					"retailerCode");

			// The receiver is created in "Y" mode only after validation, just before the security
			// OTP is requested.
			if (validateForgotInput(phoneNumber, enteredEtopNo, circleCode, retailercode)) {
				registerForgotSmsReceiver();
				new GenerateOtpSecurityTask(this, this, phoneNumber, enteredEtopNo, circleCode, retailercode).execute();
			}
			break;

		case R.id.cv_btn_next_otp:
			// getText().toString().trim() never yields null, so this check always passes.
			if (forgotOtp != null) {
				if (forgotOtp.equalsIgnoreCase("")) {
					Toast.makeText(LoginActivity.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
					return;
				} else if (forgotOtp.length() < 4) {
					Toast.makeText(LoginActivity.this, "Please Enter 4 digit Otp", Toast.LENGTH_SHORT).show();
					return;
				}
				// The "forgot" mode value tells VerifyOtpTask this OTP belongs to the
				// forgot-password flow.
				new VerifyOtpTask(LoginActivity.this, LoginActivity.this, phoneNumber, forgotOtp, "forgot").execute();
			}
			break;

		case R.id.tv_forgot_pass_resend_otp:
			// Resends the forgot-password OTP only when a number is stored; otherwise the tap does
			// nothing.
			if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
				new ResendOtpTask(this, this, phoneNumber, "forgot").execute();
			}
			break;

		case R.id.iv_eye_Icon:
			toggleEtopPasswordVisibility();
			break;

		case R.id.tv_etop_password_login:

			// Shares the loginInProgress guard with tv_login, so only one login attempt of either
			// kind runs at a time.
			if (loginInProgress) {
				return;
			}
			loginInProgress = true;

			String password = etopPasswordInput.getText().toString().trim();
			String retailerNo = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");
			retailerNo = retailerNo.trim();

			// Makes sure SIM details exist in preferences before the login request is built.
			if (SecurePreferenceHelper.getSecureString(this, "SIM_NUMBERS") == null
					|| SecurePreferenceHelper.getSecureString(this, "SIM_NUMBERS")
							.equals("")) {
				saveSimNumbers();
			}

			// Nothing happens while etopLoginShown is true, and the guard flag then stays set.
			if (etopLoginShown == false) {

				if (password.isEmpty() || etopAutoInput.getText().toString().isEmpty()) {
					Toast.makeText(LoginActivity.this, getResources().getString(R.string.enter_password),
							Toast.LENGTH_SHORT).show();
					loginInProgress = false;
				} else {
					new LoginTask(LoginActivity.this, LoginActivity.this, retailerNo, password).execute();
				}
			}
			break;

		case R.id.tv_reset_password:

			// Setting resetMode to true and forgotMode to false makes hideCurrentLayout later
			// return from the reset panel to the password panel.
			resetMode = true;
			otpFlag = true;
			forgotMode = false;
			showResetPasswordLayout();

			break;

		case R.id.tv_forgot_password:

			showSecurityQuestion();

			break;

		case R.id.iv_eye_icon_set_reset:
			toggleResetPasswordVisibility();
			break;

		}
	}

	/**
	 * Returns true only when all four values are non-null and non-empty and mobileNo has at least
	 * ten characters. The checks run in order and only the first failure's toast is shown; for
	 * example, "98765" gives "Enter Correct ETOP".
	 */
	private boolean validateForgotInput(String mobileNo, String enteredEtopNo, String circleCode,
			String retailerCode) {

		boolean validateResult = false;
		if ((mobileNo == null || enteredEtopNo == null || circleCode == null || retailerCode == null)) {
			Toast.makeText(LoginActivity.this, "Some data missing", Toast.LENGTH_SHORT).show();
		} else if (mobileNo.equalsIgnoreCase("")) {
			Toast.makeText(LoginActivity.this, "Enter Your ETOP number", Toast.LENGTH_SHORT).show();
		} else if (mobileNo.length() < 10) {
			Toast.makeText(LoginActivity.this, "Enter Correct ETOP", Toast.LENGTH_SHORT).show();
		} else if (circleCode.equalsIgnoreCase("")) {
			Toast.makeText(LoginActivity.this, "In valid data", Toast.LENGTH_SHORT).show();
		} else if (enteredEtopNo.equalsIgnoreCase("")) {
			Toast.makeText(LoginActivity.this, "In valid data", Toast.LENGTH_SHORT).show();
		} else if (retailerCode.equalsIgnoreCase("")) {
			Toast.makeText(LoginActivity.this, "In valid data", Toast.LENGTH_SHORT).show();
		} else {
			validateResult = true;
		}

		return validateResult;
	}

	/**
	 * The listener hides the password panel when its leave animation ends, while the security
	 * panel is shown and animated in at the same time.
	 */
	private void showSecurityQuestion() {

		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		etopPasswordLayout.startAnimation(leavingAnim);
		// The listener is attached after startAnimation, which still takes effect because the
		// animation has not ended yet.
		leavingAnim.setAnimationListener(new HideLoginViewListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);
		securityQuestionLayout.setVisibility(View.VISIBLE);
		securityQuestionLayout.setAnimation(enteringAnim);
	}

	/**
	 * Flips the password field between masked and plain text and swaps the eye icon to match. The
	 * flag holds the current state, so each call reverses it.
	 */
	private void toggleEtopPasswordVisibility() {
		try {
			// Clears the image first so the new resource is always applied.
			eyeIcon.setImageResource(0);

			if (etopPasswordVisible) {
				etopPasswordVisible = false;
				eyeIcon.setImageResource(R.drawable.hide_password);
				etopPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

			} else {
				etopPasswordVisible = true;
				eyeIcon.setImageResource(R.drawable.show_hide_password);
				etopPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Works the same way as toggleEtopPasswordVisibility, for the new-password field only; the
	 * re-enter field stays masked.
	 */
	private void toggleResetPasswordVisibility() {
		try {
			resetEyeIcon.setImageResource(0);
			if (resetPasswordVisible) {
				resetPasswordVisible = false;
				resetEyeIcon.setImageResource(R.drawable.hide_password);
				resetPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				resetPasswordVisible = true;
				resetEyeIcon.setImageResource(R.drawable.show_hide_password);
				resetPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Checks the new password in order: not empty, at least four characters, confirmation not
	 * empty, and both equal. It returns false after the first failing check's toast; "1234" and
	 * "1243" fail on the last check.
	 */
	private boolean validatePasswords() {

		boolean returnVal = false;
		if (resetPasswordInput.getText().toString().equals("")) {
			Toast.makeText(LoginActivity.this, "Please enter password", Toast.LENGTH_LONG).show();
		} else if (resetPasswordInput.getText().length() < 4) {
			Toast.makeText(LoginActivity.this, "Password must be 4 digits long", Toast.LENGTH_LONG).show();
		} else if (reenterPasswordInput.getText().toString().equals("")) {
			Toast.makeText(LoginActivity.this, "Please re-enter password", Toast.LENGTH_LONG).show();
		} else if (!resetPasswordInput.getText().toString().equals(reenterPasswordInput.getText().toString())) {
			Toast.makeText(LoginActivity.this, "Please check password you have entered", Toast.LENGTH_LONG).show();
		} else {
			returnVal = true;
		}
		return returnVal;
	}

	/**
	 * From the OTP panel, back goes one panel back and stops the countdown; from any other panel
	 * it asks whether to exit, using the two-button dialog.
	 */
	@Override
	public void onBackPressed() {
		if (otpLayout.getVisibility() == View.VISIBLE) {
			hideCurrentLayout();
			countDownTimer.cancel();
		} else {
			showExitDialog(getResources().getString(R.string.want_to_exit_app), false);
		}
	}

	/**
	 * Starts a delayed background check only when the OTP field is still empty.
	 */
	private void startOtpAutoFill() {

		if (otpInput.getText().toString().equals("")) {
			Thread t = new Thread(new SimCheckDelayTask(this));
			t.start();
		}
	}

	/**
	 * Greys and disables the resend link, then starts a background delay task.
	 */
	private void startResendCountdown() {
		resendOtpText.setTextColor(getResources().getColor(R.color.Black));
		resendOtpText.setEnabled(false);

		Thread t = new Thread(new ButtonEnableDelayTask(this));
		t.start();

	}

	/**
	 * Swaps the number panel for the OTP panel. Auto-fill starts only when both
	 * IS_OTP_AUTOPOPULATE and DKYC_LIVE are "Y" and the field is empty.
	 */
	private void showOtpLayout() {
		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		etopLayout.startAnimation(leavingAnim);
		leavingAnim.setAnimationListener(new HideEtopLayoutListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);
		otpLayout.setVisibility(View.VISIBLE);
		String isOtpAutoPopulate = SecurePreferenceHelper.getSecureString(LoginActivity.this,
				"IS_OTP_AUTOPOPULATE");

		// When auto-populate is "Y" the field's enabled state is left as it is; it is enabled only
		// otherwise.
		if (isOtpAutoPopulate != null && isOtpAutoPopulate.equals("Y")) {
			String waitForAutoLogin = SecurePreferenceHelper.getSecureString(LoginActivity.this,
					"DKYC_LIVE");

			if (waitForAutoLogin != null && waitForAutoLogin.equals("Y")) {
				if (otpInput.getText().toString().equals("")) {
					startOtpAutoFill();
				}
			}
		} else {
			otpInput.setEnabled(true);
		}

		// The field is cleared after the auto-fill check, so text left from an earlier attempt
		// means no auto-fill this time.
		otpInput.setText("");
		otpLayout.startAnimation(enteringAnim);
	}

	/**
	 * Called after the OTP step to show the password panel with a masked number. Errors, such as a
	 * stored number shorter than ten characters, are logged and stop the method before the panel
	 * is shown.
	 */
	void showEtopPasswordLayout() {

		try {
			Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
			otpLayout.startAnimation(leavingAnim);
			leavingAnim.setAnimationListener(new HideOtpLayoutListener(LoginActivity.this));

			String retailerNumber = "";
			Animation enteringAnim = AnimationUtils
					.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);

			// For agents the logged-in number is preferred, falling back to the stored retailer
			// number when it is empty; non-agents always use the retailer number.
			if (isAgent != null && !isAgent.equalsIgnoreCase("") && isAgent.equalsIgnoreCase("Y")) {
				retailerNumber = SecurePreferenceHelper.getSecureString(LoginActivity.this,
						"loggedInNO");
				if (retailerNumber == null || retailerNumber.equalsIgnoreCase("")) {
					retailerNumber = SecurePreferenceHelper.getSecureString(appContext,
							"retailerEtopNo");
				}
			} else {
				retailerNumber = SecurePreferenceHelper.getSecureString(appContext,
						"retailerEtopNo");
			}

			// Masked the same way as elsewhere: "9876543210" becomes "98******10".
			String firstChar = retailerNumber.substring(0, 2);
			String specials = "******";
			String lastChar = retailerNumber.substring(8, 10);

			String maskedEtop = firstChar + specials + lastChar;
			etopAutoInput.setText(maskedEtop);
			etopPasswordLayout.setVisibility(View.VISIBLE);
			etopPasswordLayout.startAnimation(enteringAnim);

			String forgotPasswordFlag = SecurePreferenceHelper.getSecureString(LoginActivity.this,
					"isForgotPasswordEnabled");

			if (forgotPasswordFlag != null) {
				if (forgotPasswordFlag.equalsIgnoreCase("Y")) {
					forgotPasswordText.setVisibility(View.VISIBLE);
					resetPasswordText.setVisibility(View.GONE);
				} else {
					forgotPasswordText.setVisibility(View.GONE);
					resetPasswordText.setVisibility(View.VISIBLE);
				}
			} else {

				forgotPasswordText.setVisibility(View.GONE);
				resetPasswordText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Opens the reset panel from the password panel. It always starts with the new password masked
	 * and both fields empty, whatever state the eye toggle was left in.
	 */
	private void showResetPasswordLayout() {

		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		etopPasswordLayout.startAnimation(leavingAnim);
		// Resets the visibility flag together with the icon and transformation, so the next toggle
		// shows the password.
		resetPasswordVisible = false;
		resetEyeIcon.setImageResource(R.drawable.hide_password);
		resetPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		leavingAnim.setAnimationListener(new HideEtopPasswordLayoutListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
				R.anim.animation_enter);
		String retailerNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");

		String firstChar = retailerNumber.substring(0, 2);
		String specials = "******";
		String lastChar = retailerNumber.substring(8, 10);

		String maskedEtop = firstChar + specials + lastChar;
		etopAutoPasswordInput.setText(maskedEtop);

		passwordLayout.setVisibility(View.VISIBLE);
		resetPasswordInput.setText("");
		reenterPasswordInput.setText("");
		passwordLayout.startAnimation(enteringAnim);
	}

	/**
	 * Returns from the password-set panel to the password-login panel with the masked number and
	 * an empty password field.
	 */
	void showEtopLoginLayout() {
		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		passwordLayout.startAnimation(leavingAnim);
		leavingAnim.setAnimationListener(new HidePasswordLayoutListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);
		String retailerNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");
		String firstChar = retailerNumber.substring(0, 2);
		String specials = "******";
		String lastChar = retailerNumber.substring(8, 10);
		String maskedEtop = firstChar + specials + lastChar;
		etopAutoInput.setText(maskedEtop);
		etopPasswordInput.setText("");
		etopPasswordLayout.setVisibility(View.VISIBLE);
		etopPasswordLayout.startAnimation(enteringAnim);
	}

	/**
	 * Like showResetPasswordLayout, but leaves from the OTP panel and also reapplies the
	 * forgot/reset link rule.
	 */
	void showResetPasswordAfterForgot() {
		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		otpLayout.startAnimation(leavingAnim);

		resetPasswordVisible = false;
		resetEyeIcon.setImageResource(R.drawable.hide_password);
		resetPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// The listener hides the OTP panel only after its leave animation ends.
		leavingAnim.setAnimationListener(new HideOtpLayoutOnEndListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
				R.anim.animation_enter);
		String retailerNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");

		String firstChar = retailerNumber.substring(0, 2);
		String specials = "******";
		String lastChar = retailerNumber.substring(8, 10);

		String maskedEtop = firstChar + specials + lastChar;
		etopAutoPasswordInput.setText(maskedEtop);

		passwordLayout.setVisibility(View.VISIBLE);
		resetPasswordInput.setText("");
		reenterPasswordInput.setText("");

		String forgotPasswordFlag = SecurePreferenceHelper.getSecureString(LoginActivity.this,
				"isForgotPasswordEnabled");
		if (forgotPasswordFlag != null) {
			if (forgotPasswordFlag.equalsIgnoreCase("Y")) {
				forgotPasswordText.setVisibility(View.VISIBLE);
				resetPasswordText.setVisibility(View.GONE);
			} else {
				forgotPasswordText.setVisibility(View.GONE);
				resetPasswordText.setVisibility(View.VISIBLE);
			}
		} else {

			forgotPasswordText.setVisibility(View.GONE);
			resetPasswordText.setVisibility(View.VISIBLE);
		}

		passwordLayout.startAnimation(enteringAnim);
	}

	/**
	 * Back-navigation. The OTP panel animates out unless otpSent is true, and the reset panel does
	 * too when resetMode is true and forgotMode is false. Then one target is chosen in this order:
	 * the OTP panel, the number panel in password mode, or the password panel after a reset.
	 */
	private void hideCurrentLayout() {

		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);

		// Only the animation is started here; ConditionalHideListener handles hiding when it ends.
		if (otpSent == false) {
			otpLayout.startAnimation(leavingAnim);
		}

		// Hides the timer text along with the reset panel.
		if (forgotMode == false) {
			if (resetMode == true) {
				passwordLayout.startAnimation(leavingAnim);
				timerText.setVisibility(View.GONE);
			}

		}

		// One animation object is shared by both panels, so a single end callback fires for both.
		leavingAnim.setAnimationListener(new ConditionalHideListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);

		// Example: otpSent true and resetMode false shows the OTP panel again and skips the other
		// branches.
		if (otpSent == true && resetMode == false) {
			otpLayout.setVisibility(View.VISIBLE);
			otpLayout.startAnimation(enteringAnim);

		}

		else if (passwordMode == true) {
			etopLayout.setVisibility(View.VISIBLE);
			etopLayout.startAnimation(enteringAnim);
		}

		else if (etopLoginShown == false && resetMode == true) {
			etopPasswordInput.setText("");
			eyeIcon.setImageResource(R.drawable.hide_password);
			etopPasswordVisible = false;
			etopPasswordLayout.setVisibility(View.VISIBLE);
			etopPasswordLayout.startAnimation(enteringAnim);

		}

	}

	/**
	 * Counts down for 60 seconds with a tick each second, 60000 / 1000 = 60 ticks. The timer is
	 * started here and kept for cancelling.
	 */
	private void startCountdownTimer() {

		// OtpCountDownTimer gets the activity so its ticks can update this screen.
		OtpCountDownTimer otpTimer = new OtpCountDownTimer(LoginActivity.this, 60000L, 1000L);

		countDownTimer = otpTimer.start();

	}

	/**
	 * Returns false only for the exact string "0000000000"; an empty value returns true, and the
	 * caller rejects that separately.
	 */
	private boolean isEtopNumberValid() {
		return etopNumber.isEmpty() || !etopNumber.equals("0000000000");
	}

	/**
	 * Sets subscriberId from the SIM when the lower-cased operator name contains the matched word
	 * and READ_PHONE_STATE is granted. It sets subscriberId to an empty string when the name does
	 * not match and leaves it unchanged when permission is missing.
	 */
	private boolean checkVodafoneNetwork() {
		networkName = telephonyManager.getNetworkOperatorName();
		// Lower-casing makes the contains check below case-insensitive.
		networkName = networkName.toLowerCase().toString();

		boolean isVodafoneNetwork = false;
		if (networkName != null && networkName.contains("vodafone")) {
			isVodafoneNetwork = true;

			// getSubscriberId needs READ_PHONE_STATE, so it is only called after the check.
			int readPhoneStatePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

			if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
				subscriberId = telephonyManager.getSubscriberId();
			}
		} else {
			// An empty ID is sent to GenerateOtpTask for any other operator.
			subscriberId = "";
		}
		return isVodafoneNetwork;
	}

	/**
	 * Requests READ_PHONE_STATE with code 100 when it is missing and returns false. If it is
	 * already granted, it reads subscriberId at once and returns true.
	 */
	private boolean requestPhoneStatePermission() {

		boolean isPhoneStatePermissionGranted = false;

		int readPhoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);

		if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE },
					100);
			isPhoneStatePermissionGranted = false;
		} else {
			AppLogger.debug("deviceIp " + ipAddressHelper.getActiveIpAddress());
			subscriberId = telephonyManager.getSubscriberId();
			isPhoneStatePermissionGranted = true;
		}

		return isPhoneStatePermissionGranted;
	}

	/**
	 * Only code 100, from requestPhoneStatePermission, is handled. Other codes, including 7 from
	 * requestPermissions, fall through without action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		// Both paths end in return, so nothing after the switch runs for code 100.
		case 100:
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				int readPhoneStatePermission = ActivityCompat.checkSelfPermission(this,
						Manifest.permission.READ_PHONE_STATE);

				if (readPhoneStatePermission == PackageManager.PERMISSION_GRANTED) {
					subscriberId = telephonyManager.getSubscriberId();
				}

			} else {
				// A refusal asks again, so this repeats while the user keeps refusing and the
				// system keeps showing the dialog.
				requestPhoneStatePermission();
			}
			return;
		}
	}

	/**
	 * Shows a message in the app's custom dialog with the alert action attached. Only the exit
	 * question gets both buttons; any other message gets OK alone. Failures are reported and
	 * logged instead of being thrown.
	 */
	@Override
	public void showExitDialog(String message, Boolean isSuccess) {
		try {

			// The array has room for two entries, but only index 0 is set; the chosen value picks
			// the button set.
			DialogButton buttons[] = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}

			OtpAlertAction alertCallback = new OtpAlertAction(this, message, isSuccess);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", message, alertCallback, buttons);
			dialog.show();
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Resets the SyncManager singleton before starting, so each call starts a fresh, quiet,
	 * verbose run that reports to this activity.
	 */
	void startSync() {
		try {
			// A fresh instance means listeners from an earlier run are not carried over.
			SyncManager.reset();
			syncClient = SyncManager.getInstance(this);
			syncClient.setShowToast(false);
			syncClient.setVerbose(true);
			syncClient.addListener(this);
			syncClient.startSync();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Shows the OTP panel and starts the 60-second countdown together.
	 */
	void showOtpAndStartTimer() {
		showOtpLayout();
		startCountdownTimer();
	}

	void showEtopLayout() {
		etopLayout.setVisibility(View.VISIBLE);

	}

	/**
	 * Stores the SIM details from the splash screen instance as a JSON string under "SIM_NUMBERS".
	 * Any error, including a null instance, is only logged and nothing is stored.
	 */
	public void saveSimNumbers() {

		try {
			// Depends on the splash screen having left its instance available.
			splashActivity = ActivitySplash.getInstance();
			JSONObject simDetails = splashActivity.getSimDetails();
			AppLogger.info("Received JSONObject", "SIM_NUMBERS" + simDetails.toString());
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "SIM_NUMBERS", simDetails.toString());
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Handles a successful OTP login. It reads the first object of the JSON array reply and saves
	 * codes, entity type, agent data, numbers and a login time to secure preferences. It also sets
	 * the analytics user id.
	 */
	public void onLoginResponse(Response response) {
		String strCircleCode = "", strIsFrcMandy = "", strEntityType = "";

		String jSonObject = response.getData().toString();
		JSONArray jSonArray = null;

		try {
			jSonArray = new JSONArray(jSonObject);
			// The stored keys do not match the JSON keys: "entityCode" is saved as "retailerCode",
			// and "circleCode" is saved as "circleCode" through strRetailerNo. A missing required
			// key throws here, before anything is saved.
			strCircleCode = jSonArray.getJSONObject(0).getString("entityCode");
			strIsFrcMandy = jSonArray.getJSONObject(0).getString("isFrcMandy");
			strEntityType = jSonArray.getJSONObject(0).getString("entityTypeId");
			String entityTypeName = jSonArray.getJSONObject(0).getString("entityTypeName");
			String strRetailerNo = jSonArray.getJSONObject(0).getString("circleCode");

			if (jSonArray.getJSONObject(0).has("isAgent")) {
				isAgent = jSonArray.getJSONObject(0).getString("isAgent");
			}

			if (jSonArray.getJSONObject(0).has("agentId")) {
				agentId = jSonArray.getJSONObject(0).getString("agentId");
			}

			if (jSonArray.getJSONObject(0).has("retailerEtopNumber")) {
				retailerEtopNumberFromServer = jSonArray.getJSONObject(0).getString("retailerEtopNumber");
			}

			// For agents, a server retailer number that is missing, empty or the text "null" is
			// replaced by the typed number; non-agents keep the retailerEtopNumber set at OTP
			// request.
			if (isAgent != null && !isAgent.isEmpty() && isAgent.equalsIgnoreCase("Y")) {
				if (retailerEtopNumberFromServer == null || retailerEtopNumberFromServer.isEmpty()
						|| retailerEtopNumberFromServer.equalsIgnoreCase("null")) {
					retailerEtopNumber = etopNumberInput.getText().toString();
				} else {
					retailerEtopNumber = retailerEtopNumberFromServer;
				}
			}

			AppLogger.info(TAG + " strCircleCode :" + strRetailerNo + " Retailer Code :" + strCircleCode);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "retailerCode", strCircleCode);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "isFrcMandy", strIsFrcMandy);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "entityTypeId", strEntityType);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "entityTypeName", entityTypeName);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "circleCode", strRetailerNo);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "retailerEtopNo",
					retailerEtopNumber);
			// Saves the number as typed, not the masked form.
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "loggedInNO", etopNumberInput.getText()
					.toString());
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "isAgent", isAgent);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "agentId", agentId);

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The timestamp is stored in local time as yyyy-MM-dd HH:mm:ss.
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "loginDate", simpleDateFormat.format(calendar.getTime()));

			// Uses the number captured when the OTP was requested.
			com.flurry.android.FlurryAgent.setUserId(etopNumber);
			// Logging is turned off after login in release builds.
			AppApplication.disableLoggingIfRelease();

			AppLogger.debug(etopNumber);

		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
		}
	}

	/**
	 * Handles the retailer-style reply. It saves the circle, retailer number, login type and
	 * status from the first JSON object, then empties the entity-related keys so values from an
	 * earlier login are not reused.
	 */
	public void onRetailerResponse(Response response) {
		String strCircleCode = "", strRetailerEtopNo = "";
		String jSonObject = response.getData().toString();
		JSONArray jSonArray = null;
		try {
			jSonArray = new JSONArray(jSonObject);
			strCircleCode = jSonArray.getJSONObject(0).getString("circleId");
			strRetailerEtopNo = jSonArray.getJSONObject(0).getString("retailerNumber");
			String retailerName = jSonArray.getJSONObject(0).getString("loginAs");
			String alternateNumber = jSonArray.getJSONObject(0).getString("status");

			AppLogger.info(TAG + " strCircleCode :" + strCircleCode);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "circleCode", strCircleCode);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "retailerEtopNo",
					strRetailerEtopNo);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "loginAs", retailerName);
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "status", alternateNumber);

			// These are set to an empty string instead of being removed.
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "retailerCode", "");
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "isFrcMandy", "");
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "entityTypeName", "");
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "entityTypeId", "");
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "loggedInNO", etopNumberInput.getText()
					.toString());

			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SecurePreferenceHelper.saveSecureString(LoginActivity.this, "loginDate", simpleDateFormat.format(calendar.getTime()));

			com.flurry.android.FlurryAgent.setUserId(etopNumber);
			AppApplication.disableLoggingIfRelease();

			AppLogger.debug(etopNumber);

		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
		}
	}

	/**
	 * Calls activation once for each entry in the model list equal to Build.MODEL, so a model
	 * listed twice activates twice.
	 */
	private void activateLicenseIfNeeded() {

		for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {
			// The comparison is exact and case-sensitive.
			if (android.os.Build.MODEL.equals(EmptyStringArrays.emptyStrings[i]))
				activateEnterpriseLicense();
		}
	}

	/**
	 * Activates the enterprise licence through the device's licence manager, passing the fixed key
	 * string; no result is checked here.
	 */
	private void activateEnterpriseLicense() {
		licenseManager = EnterpriseLicenseManager.getInstance(this);
		licenseManager
				.activateLicense("YOUR_ELM_LICENSE_KEY");

	}

	/**
	 * Starts the device-admin request once for each matching entry in the model list, under the
	 * same matching rule as activateLicenseIfNeeded.
	 */
	private void requestDeviceAdminIfNeeded() {

		for (int i = 0; i < EmptyStringArrays.emptyStrings.length; i++) {
			if (android.os.Build.MODEL.equals(EmptyStringArrays.emptyStrings[i])) {
				startDeviceAdminRequest();
			}
		}
	}

	/**
	 * Asks the user to make adminComponent a device administrator; request code 1000 identifies
	 * the result.
	 */
	private void startDeviceAdminRequest() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);

		startActivityForResult(intent, 1000);

	}

	/**
	 * Lets other callers put an OTP straight into the login OTP field.
	 */
	public void setOtpText(String otp) {
		otpInput.setText(otp);
	}

	/**
	 * Returns the latest created instance, or null before any onCreate.
	 */
	public static Context getCurrentInstance() {
		return currentInstance;
	}

	/**
	 * Goes from the forgot-OTP panel to the set-password panel with the password masked, both
	 * fields empty and the stored number masked as "98******10".
	 */
	void showResetPasswordFromOtp() {
		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		forgotOtpLayout.startAnimation(leavingAnim);

		resetPasswordVisible = false;
		resetEyeIcon.setImageResource(R.drawable.hide_password);
		resetPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

		leavingAnim.setAnimationListener(new HideForgotOtpViewListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
				R.anim.animation_enter);
		String retailerNumber = SecurePreferenceHelper.getSecureString(appContext, "loggedInNO");

		String firstChar = retailerNumber.substring(0, 2);
		String specials = "******";
		String lastChar = retailerNumber.substring(8, 10);

		String maskedEtop = firstChar + specials + lastChar;
		etopAutoPasswordInput.setText(maskedEtop);

		passwordLayout.setVisibility(View.VISIBLE);
		resetPasswordInput.setText("");
		reenterPasswordInput.setText("");
		passwordLayout.startAnimation(enteringAnim);
	}

	/**
	 * Loads the cached data named by title and reads its description and upgrade level. For the
	 * new-version message it shows a major or minor upgrade dialog; any other message goes to
	 * showExitDialog.
	 */
	public void handleUpgradeResponse(String title, Response response) {

		SharedCacheStore cacheStore = SharedCacheStore.getInstance();

		String data = title;

		// The title is passed to load as is; getString then reads "description" and "upgrade" from
		// what was loaded.
		cacheStore.load(data);

		String description = cacheStore.getString("description");

		// The contains check matches the exact English text of the new-version message.
		if (response.getMessage().toString().contains("There is a new version available.")) {

			String updateLevel = cacheStore.getString("upgrade");
			// Only "major" and "minor" open a dialog; any other level shows nothing.
			if (updateLevel.equals("major")) {
				UpgradeManager.showDialogWithTitle(this, data, response.getMessage(), description);
			}
			if (updateLevel.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(this, data, response.getMessage());
			}

		} else {
			showExitDialog(response.getMessage().toString(), response.isSuccess());
		}
	}

	/**
	 * Moves from the security-question panel to the forgot-OTP panel and shows the stored
	 * forgot-password message above it.
	 */
	void showForgotOtpLayout() {

		Animation leavingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_leave);
		securityQuestionLayout.startAnimation(leavingAnim);
		leavingAnim.setAnimationListener(new HideSecurityQuestionViewListener(LoginActivity.this));

		Animation enteringAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.animation_enter);
		// If nothing is stored under the key, the text view is given null.
		forgotPassText.setText(SecurePreferenceHelper.getSecureString(LoginActivity.this, AppState.forgotPasswordMsgKey));
		forgotOtpLayout.setVisibility(View.VISIBLE);
		forgotOtpLayout.setAnimation(enteringAnim);
	}

	/**
	 * Opens the change-password screen marked as coming from forgot password, the same extra that
	 * showMaskedEtopNumber checks when returning here.
	 */
	void openChangePassword() {
		Intent intentPassChange = new Intent(LoginActivity.this, ActivityChangePassword.class);
		intentPassChange.putExtra("from", "forgotpassword");
		startActivity(intentPassChange);
	}

	/**
	 * Hides the soft keyboard for the focused view and consumes the touch.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * Hides the keyboard on every touch anywhere in the window, then passes the event on, so taps
	 * still reach their views.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Sync failure. The listener is removed first so no more progress calls arrive. Error data is
	 * read as a JSON array to find a new-version notice; other messages are shown through the UI
	 * thread.
	 */
	@Override
	public void onFailure(final String message, Object errorData) {

		// syncClient is null only if no sync has been started from this screen.
		if (syncClient != null) {
			syncClient.removeListener(this);
		}
		JSONArray jSonArray = null;

		if (errorData != null) {

			AppLogger.info(TAG, "Sync Exit data :" + errorData);
			try {
				jSonArray = new JSONArray(errorData.toString());

				String strSplash = jSonArray.getJSONObject(0).getString("description");
				// The upgrade level is read only when the message contains the new-version text.
				if (message.contains("There is a new version available.")) {

					String updateLevel = jSonArray.getJSONObject(0).getString("upgrade");
					if (updateLevel.equals("major")) {
						UpgradeManager.showDialogWithTitle(this, errorData.toString(), message, strSplash);
					}
					if (updateLevel.equals("minor")) {
						UpgradeManager upgradeManager = new UpgradeManager();
						upgradeManager.showUpgradeDialog(this, errorData.toString(), message);
					}

				} else {
					showMessageOnUi(message);
				}
			} catch (JSONException e) {
				// Appends the parse error's message to the sync message, for example "message-"
				// followed by the exception text.
				showMessageOnUi(message + "-" + e.getMessage());
				loginErrorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		} else {
			showMessageOnUi(message);
		}

	}

	/**
	 * Posts the message to the UI thread, since callbacks may arrive from other threads.
	 */
	private void showMessageOnUi(final String message) {

		runOnUiThread(new SyncErrorMessenger(this, message));

	}

	/**
	 * Like showExitDialog, but the dialog callback starts a sync with the given command.
	 */
	void showAlertWithCallback(String message, boolean isSuccess, String syncCommand) {
		try {
			DialogButton buttons[] = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.want_to_exit_app))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}

			// SyncStarter receives the command so confirming the dialog can start the matching
			// sync.
			SyncStarter alertCallback = new SyncStarter(this, syncCommand);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", message, alertCallback, buttons);
			dialog.show();
		} catch (Exception e) {
			loginErrorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Only an exact 100 percent ends the run for this screen. The listener is removed, and the
	 * home screen opens unless the logout flag is set.
	 */
	@Override
	public void onProgress(String data, String message, float percentage) {
		Log.i(TAG, "Progress " + percentage);
		// Float.compare with 100.0 means values like 99.9 do nothing.
		if (Float.compare(percentage, 100.0F) == 0) {
			if (syncClient != null) {
				syncClient.removeListener(this);
			}
			// When "isLogut" is true, reaching 100 percent does not leave the login screen.
			if (!SecurePreferenceHelper.getSecureBoolean(this, "isLogut")) {
				Intent intent = new Intent(LoginActivity.this, HomeScreenActivityNew.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onComplete() {

	}

	/**
	 * Creates the login-mode ("N") receiver, starts a retriever session and registers for
	 * SMS_RETRIEVED_ACTION; failures are logged and the field may still hold the unregistered
	 * receiver.
	 */
	void registerSmsReceiver() {
		try {
			smsReceiver = new SmsReceiver(this, "N");
			smsReceiver.setOtpListener(this);
			startSmsRetrieval();
			registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The success and failure listeners get this activity so they can report back to the screen.
	 */
	private void startSmsRetrieval() {
		Task<Void> task = SmsRetriever.getClient(LoginActivity.this).startSmsRetriever();

		task.addOnSuccessListener(new SuccessListener(this));
		task.addOnFailureListener(new FailureListener(this));

	}

	/**
	 * Login OTP callback: detaches the receiver through LocalBroadcastManager, logging any error,
	 * then fills the OTP field.
	 */
	@Override
	public void onOtpReceived(String otp) {
		if (smsReceiver != null) {
			try {
				LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
		otpInput.setText(otp);
	}

	@Override
	public void onOtpTimeout() {

	}

	/**
	 * Replaces smsReceiver with a forgot-mode ("Y") receiver. Later unregister calls in onPause
	 * and onStop then act on this new object, while receiverRegistered is left unchanged.
	 */
	private void registerForgotSmsReceiver() {
		try {
			smsReceiver = new SmsReceiver(this, "Y");
			smsReceiver.setOtpListener(this);
			startSmsRetrieval();
			registerReceiver(smsReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Forgot-password OTP callback: fills the forgot OTP field, then detaches the receiver through
	 * LocalBroadcastManager.
	 */
	@Override
	public void onCodeReceived(String message) {
		try {
			forgotOtpInput.setText(message);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(smsReceiver);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Builds a request body from the stored number and circle code; on any error the partly filled
	 * object is still returned.
	 */
	JSONObject buildLoginRequest() {
		JSONObject objJSonParams = new JSONObject();
		try {
			String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");
			objJSonParams.put("etopNo", SecurePreferenceHelper.getSecureString(appContext, "loggedInNO"));
			objJSonParams.put("circleCode", circleCode);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return objJSonParams;
	}

	/**
	 * Shows a full-screen dialog that cannot be dismissed with back. When result is "Y" in any
	 * case, it shows the winner image with a close button; any other value, including null, shows
	 * the banner with an OK button.
	 */
	public void showErwDialog(String result) {
		try {
			final Dialog dialog = new Dialog(LoginActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialog.setContentView(R.layout.erw_dialog_layout);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			dialog.setCancelable(false);
			Button btnOK = (Button) dialog.findViewById(R.id.btn_ok);
			ImageView btnClose = (ImageView) dialog.findViewById(R.id.iv_close);
			ImageView erwDialogImage = (ImageView) dialog.findViewById(R.id.img_erw);

			if (result != null && result.equalsIgnoreCase("Y")) {
				btnOK.setVisibility(View.GONE);
				btnClose.setVisibility(View.VISIBLE);
				erwDialogImage.setBackgroundResource(R.drawable.erw_winner);
			} else {
				btnOK.setVisibility(View.VISIBLE);
				btnClose.setVisibility(View.GONE);
				erwDialogImage.setBackgroundResource(R.drawable.erwbannernew);
			}

			btnOK.setOnClickListener(new EnrollConfirmClickListener(LoginActivity.this, dialog));

			// The close listener gets the result so it can act on it after dismissing the dialog.
			btnClose.setOnClickListener(new PostLoginClickListener(LoginActivity.this, result, dialog));
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}
}
