/*
 * Runs a subscriber registration screen: the user enters a mobile number and a 12-digit Aadhaar
 * number split over three fields, captures a biometric, and taps next to start a
 * SubscriberVerificationTask. When LicenseUtil.isLicensedDevice is true the screen uses a Samsung
 * iris device; otherwise it keeps one capture object per fingerprint vendor and sends a tap to the
 * one matching the stored vendorName. Device readiness and captured PID data arrive through
 * handleActivityResult under request codes 500, 501, 600, 101 and 1000. That method sets
 * deviceRegistered, stores the device and fingerprint JSON, and starts or stops the polling
 * runnable. The status text also acts as state: a tap starts a capture only while it shows a scan
 * prompt, and onStart resumes polling unless it already shows success.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SubscriberRegistrationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener{

	private static final String logTag = SubscriberDetailsFragment.class.getSimpleName();

	/**
	 * Both are set in initializeState; timingTracker gets markStart under
	 * "SubscriberScanningTimeConsumed" on a fingerprint tap and under "SVTimeConsumed" before
	 * verification.
	 */
	TimingHelper timingTracker;
	AnalyticsTracker errorReporter;

	Context appContext;
	String registrationId;
	/**
	 * Taken from AppState.dataModel in initializeState; registrationId is filled only when it is
	 * non-null, but the next-button path calls setMobileNumber on it unchecked, so the data model
	 * must exist before a valid submit.
	 */
	KycFormDataSetter registrationSession;

	EditText msisdnField;
	RelativeLayout msisdnContainer;

	/**
	 * Per-vendor capture objects, built in initializeState and built again in initDeviceHandlers
	 * on unlicensed devices; onClick picks one by vendorName.
	 */
	private RegisterSdkFingerCapture startekScanner;
	private SecugenFingerCapture secuGenScanner;
	private MorphoScanner morphoScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MantraScanner mantraScanner;
	/**
	 * Holds the opposite of deviceRegistered after request codes 500 and 600 on unlicensed
	 * devices; onCreateView starts it at true.
	 */
	boolean deviceUnregistered;
	
	private static String vendorNameCache = null;

	/**
	 * Filled from the "deviceInfo" and "fpInfo" objects that parsePidData returns for request code
	 * 501, and passed back into the next parse.
	 */
	JSONObject deviceInfoJson;
	JSONObject fpInfoJson;

	private IrisDevice irisScanner;
	ImageView irisImage;
	private boolean rdSwitchEnabled;
	/**
	 * Kept so that a lock response builds a new dialog only when none is currently showing.
	 */
	private CustomAlertDialog lockResponseDialog;
	protected boolean isCapturing;
	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;
	private View rootView;
	private TextView aadhaarHintView;
	/**
	 * Its text is compared with string resources to decide whether a tap starts a capture and
	 * whether onStart polls, so changing those strings changes behaviour.
	 */
	TextView statusText;
	Button nextButton;
	EditText aadhaarPartOne;
	EditText aadhaarPartTwo;
	EditText aadhaarPartThree;
	ImageView fingerPrintImage;
	String aadhaarNumber;
	/**
	 * Read from the secure preference "vendorName" each time next is tapped; the capture branches
	 * in onClick and the Morpho cleanup in onPause and onDestroy read it.
	 */
	String vendorName;
	private CheckBox termsCheckBox;
	private SubscriberVerifErrorDialog guideDialog;
	ScannerCallback fingerPrintDevice;
	/**
	 * Built in initializeState; used to cancel or release a Morpho acquisition and passed into
	 * parsePidData.
	 */
	FingerprintScannerManager fingerPrintSession;
	/**
	 * Created in initializeState on the thread that runs onCreateView; stopPolling removes pending
	 * posts of pollingRunnable from it.
	 */
	Handler handler;
	private CustomAlertDialog messageDialog;
	FingerprintDeviceDialog progressIndicator;
	private EkycApi agentFacade;
	private List<MnpDetails> agentRecords;
	/**
	 * Looked up lazily through ServiceLocator by loadRegistrationFacade, so repeated setupViews
	 * calls reuse one instance.
	 */
	RequestExecutor registrationFacade = null;

	/**
	 * Compared case-insensitively with vendorName in onPause and onDestroy to decide whether
	 * Morpho cleanup is needed.
	 */
	private final String morphoVendorName = "Morpho";
	private final String digitalPersonaVendorName = "Digital Persona";
	/**
	 * True from startPolling until stopPolling; onStart and the empty-PID case of request code 501
	 * check it so the runnable is not started twice.
	 */
	boolean isPolling = false;


	String registrationType = "activation";
	String msisdn = "";

	private boolean scanFinished = false;
	/**
	 * Private and assigned only from RdServiceHelper.checkDeviceReady results in
	 * handleActivityResult; it gates both capture taps and verification.
	 */
	private boolean deviceRegistered = false;

	boolean isPaused = false;

	/**
	 * Elapsed-realtime stamp of the last accepted SecuGen tap. Example: an accepted tap at 10000
	 * ms followed by one at 11500 ms gives 1500 < 2000, so the second is dropped; a tap at 12100
	 * ms gives 2100 and goes through.
	 */
	private long lastScanTime = 0;

	Runnable pollingRunnable = new UsbPollRunnable(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The layout must be inflated first because setupViews, initializeState and
		// initDeviceHandlers all find views under rootView.
		rootView = inflater.inflate(R.layout.fragment_gst_subscriber_registration, container, false);

		appContext = (Context) getActivity();
		setupViews();
		initializeState();
		// Runs after setupViews because it changes the visibility of the image views and the
		// status text that setupViews looked up.
		initDeviceHandlers();

		deviceUnregistered = true;
		return rootView;
	}

	/**
	 * On a licensed device it switches the screen to iris capture: iris image shown, fingerprint
	 * image hidden, iris prompt and iris consent text set. Otherwise it replaces the fingerprint
	 * capture objects already built by initializeState with new instances.
	 */
	private void initDeviceHandlers() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {

			irisScanner = new SamsungIrisDevice(getActivity());
			irisImage.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			statusText.setText(getResources().getString(R.string.scan_your_iris));
			((TextView)rootView.findViewById(R.id.tv_terms_and_condition_txt)).setText(getString(R.string.i_agree_to_provide_iris_auth));

		} else {
			startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());
			secuGenScanner = new SecugenFingerCapture(appContext, getActivity());
			morphoScanner = new MorphoScanner(getActivity());
			digitalPersonaScanner = new PrecisionScanner(getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
		}

	}

	private void setupViews(){
		loadRegistrationFacade();
		// The stored count is parsed as an int and incremented when it is below 5, and the result
		// is only logged; a non-numeric stored value makes parseInt throw.
		String planOnboardingPopupCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int onboardingCount = 0;
		if(planOnboardingPopupCount != null) {
			onboardingCount = Integer.parseInt(planOnboardingPopupCount);
		}
		if(planOnboardingPopupCount == null || onboardingCount < 5) {
			onboardingCount++;
			AppLogger.info("boardingCount" + onboardingCount);
		}

		aadhaarHintView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

		nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
		nextButton.setOnClickListener(this);
		statusText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		aadhaarPartOne = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPartTwo = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPartThree = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarPartOne.setOnFocusChangeListener(this);
		aadhaarPartTwo.setOnFocusChangeListener(this);
		aadhaarPartThree.setOnFocusChangeListener(this);

		msisdnContainer = (RelativeLayout) rootView.findViewById(R.id.rl_enter_msisdn_no);
		msisdnField = (EditText) rootView.findViewById(R.id.et_msisdn_no);
		msisdnField.setOnFocusChangeListener(this);
		// The mobile number field takes the initial focus, so the first onFocusChange styles start
		// from it.
		msisdnField.requestFocus();
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
		termsCheckBox.setOnClickListener(this);

		// Consent is pre-checked, but validateInput still refuses to proceed if the user unticks
		// it.
		termsCheckBox.setChecked(true);

		// One drawable instance, grey fill with a 2 px stroke, is shared by the text watchers and
		// key listeners below.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		msisdnField.addTextChangedListener(new MsisdnWatcher(this, gd));

		aadhaarPartOne.addTextChangedListener(new AadhaarPartOneWatcher(this, gd));

		aadhaarPartTwo.addTextChangedListener(new AadhaarPartTwoWatcher(this, gd));

		aadhaarPartThree.addTextChangedListener(new AadhaarPartThreeWatcher(this));

		aadhaarPartThree.setOnKeyListener(new AadhaarPartThreeKeyListener(this, gd));

		aadhaarPartTwo.setOnKeyListener(new OtpBackspaceListener(this, gd));

		setupFonts();
	}


	private void setupFonts() {
		// Loads a single Roboto face from assets and applies it to the three Aadhaar parts and the
		// next button.
		Typeface aadhaarHintFont = Typeface.createFromAsset(getActivity().getAssets(),  
				"Fonts/Roboto-Regular.ttf");

		aadhaarPartOne.setTypeface(aadhaarHintFont);
		aadhaarPartTwo.setTypeface(aadhaarHintFont);
		aadhaarPartThree.setTypeface(aadhaarHintFont);
		nextButton.setTypeface(aadhaarHintFont);
	}

	//	show dialog

	final void showGuideDialog() {
		// Shows the guide dialog only while the host activity is not finishing; tapping outside
		// dismisses it.
		if (this != null && ! this.getActivity().isFinishing()) {
			
			guideDialog = new SubscriberVerifErrorDialog(getActivity());

			guideDialog.setCanceledOnTouchOutside(true);

			guideDialog.show();
		}

	}

	private void loadRegistrationFacade() {
		// The service key is looked up once; later calls keep the cached executor.
		if(registrationFacade==null)
			registrationFacade = (RequestExecutor)ServiceLocator.getInstance(getActivity()).getService("SER_GST_REGISTRATION_FACDE");


	}

	private void initializeState() {
		startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());
		secuGenScanner = new SecugenFingerCapture(appContext, getActivity());

		morphoScanner = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());

		// Clears the shared SecuGen lock flag; request code 101 clears it again when the lock
		// response comes back.
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

		registrationSession = AppState.dataModel;
		if(registrationSession != null)
			registrationId = registrationSession.getRequestId();

		fingerPrintSession = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
		// Created here, before any call to startPolling, so stopPolling always has a handler to
		// remove callbacks from.
		handler = new Handler();
		errorReporter = AnalyticsTracker.getInstance(appContext);
		timingTracker = TimingHelper.getInstance(appContext);
	}


	@Override
	public void onStart() {
		super.onStart();

		// Polling restarts on each start unless a scan has already succeeded or polling is already
		// running; onStop stops it again.
		if (!statusText.getText().equals(getResources().getString(R.string.scanned_successfully))
				&& !isPolling)
			startPolling();
	}

	/**
	 * Does nothing on licensed (iris) devices; otherwise it runs the first polling pass at once on
	 * the calling thread.
	 */
	public void startPolling() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			isPolling = true;
			pollingRunnable.run();
		}
	}
	/**
	 * Removes only pending posts of the runnable; a pass that is already running is not
	 * interrupted.
	 */
	public void stopPolling() {
		this.isPolling = false;
		this.handler.removeCallbacks(this.pollingRunnable);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_scan_finger_print:

			// Hides the soft keyboard so it does not cover the scanner prompt while capturing.
			View view = this.getActivity().getCurrentFocus();
			if (view != null) {  
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Only the "touch to scan finger" or "scan your finger" prompts let a tap start a
			// capture; after success or any other device message the tap is ignored.
			if (!(statusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || statusText.getText().toString().equals(getResources().getString(R.string.scan_your_finger)))) 
				break;
			statusText.setText(getResources().getString(R.string.scan_your_finger));
			timingTracker.markStart("SubscriberScanningTimeConsumed");

			try {

				// Without a registered device the tap only sets the prompt text and starts the
				// timer; no capture is started.
				if(deviceRegistered) {

					// Vendor names are matched case-insensitively; a vendor matching none of these
					// branches starts nothing.
					if (vendorName.equalsIgnoreCase("Startek")) {

						startekScanner.onScanComplete();

					} else if (vendorName.equalsIgnoreCase("SecuGen")) {
						// ignore taps within two seconds of the previous capture
						long currentTime = SystemClock.elapsedRealtime();
						// Uses return rather than break; nothing follows the switch, so both only
						// end the call.
						if (currentTime - this.lastScanTime < 2000)
							return;

						this.lastScanTime = SystemClock.elapsedRealtime();

						secuGenScanner.trigger();

					} else if (vendorName.equalsIgnoreCase("Morpho")) { 
						morphoScanner.startCapture();
					} else if(vendorName.equalsIgnoreCase("Digital Persona")) { 
						digitalPersonaScanner.startCapture();

					} else if(vendorName.equalsIgnoreCase("Mantra")) {
						mantraScanner.startCapture();  
					} else if(vendorName.equalsIgnoreCase("Tatvik")) {

						tatvikScanner.end();


					} else if(vendorName.equalsIgnoreCase("Gemalto")) {

						gemaltoScanner.requestPid();
					}

				}

			} catch (Exception e) {
				// Capture failures are sent to analytics, the app log and an error file tagged
				// "captureFingerPrint", and the screen is left as it was.
				this.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);


				AppLogger.errorWithThrowable(e); 
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
			break;
		case R.id.id_next_btn:
			// Disabled while the inputs are read and validated, and enabled again below whatever
			// the outcome.
			nextButton.setEnabled(false);
			msisdn = msisdnField.getText().toString();
			aadhaarNumber = aadhaarPartOne.getText().toString()+ aadhaarPartTwo.getText().toString() + aadhaarPartThree.getText().toString();
			// vendorName and the serial number are re-read from secure preferences on each tap, so
			// a vendor changed elsewhere is picked up here.
			vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

			String deviceSrNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");

			if(validateInput()){
				registrationSession.setMobileNumber(msisdn);
				timingTracker.markStart("SVTimeConsumed");
				// Verification runs only after a device has reported ready; otherwise a toast asks
				// the user to register the device.
				if(deviceRegistered)
					new SubscriberVerificationTask(this,getActivity(),true,vendorName,deviceSrNo).execute();
				else Toast.makeText(getActivity(), "Device is not registered Please register device first", Toast.LENGTH_SHORT).show();
				registrationSession.setMobileNumber(msisdn);
				timingTracker.markStart("SVTimeConsumed");
			}
			nextButton.setEnabled(true);
			break;

		case R.id.iv_scan_iris:
			triggerIrisScan(v);
			break;

		default:
			break;
		}
	}

	private void triggerIrisScan(View v) {
		// The iris image is disabled for the duration of the call so a second tap cannot start an
		// overlapping capture, and is enabled again at the end.
		v.setEnabled(false);
		View view = this.getActivity().getCurrentFocus();
		if (view != null) {  
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

		if (statusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || statusText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
			statusText.setText(getResources().getString(R.string.scan_your_iris));

			try {
				// The iris capture starts only when initVendor(false) returns exactly "success";
				// any other result leaves the screen unchanged.
				String userAuthStatus = new FingerPrintController(getActivity()).initVendor(false);
				final String success = "success";
				if (userAuthStatus.equals(success)) {

					irisScanner.capture();

				}

			} catch (Exception e) {
				this.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e); 
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}
		v.setEnabled(true);
	}

	void showErrorDialog(String message) {

		try {
			DialogButton[] dialogBtn = {DialogButton.OK};
			ProgressDialogCallback progressDialogCallback = new ProgressDialogCallback(this);
			// The dialog shows only an OK button and is kept in messageDialog;
			// ProgressDialogCallback handles the button press.
			messageDialog = new CustomAlertDialog(getActivity(), "", message, progressDialogCallback, dialogBtn);

			messageDialog.show();
		} catch (Exception e) {
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(e); 
		}
	}

	final void showMessageDialog(String message, boolean checkBio) {

		try {
			DialogButton[] dialogBtn = {DialogButton.OK};

			// The callback receives checkBio and the message, so the OK handling can depend on
			// which check failed; this dialog is not kept in a field.
			SubscriberVerifiedCallback subscriberVerifiedCallback = new SubscriberVerifiedCallback(this, checkBio, message);

			CustomAlertDialog messageDialog = new CustomAlertDialog(getActivity(), "", message, subscriberVerifiedCallback, dialogBtn);
			messageDialog.show();
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e); 
		}

	}

	/**
	 * Checks run in a fixed order and stop at the first failure: mobile number present, at least
	 * 10 characters, Aadhaar format, Aadhaar checksum, not an agent's Aadhaar, consent ticked.
	 * Example: msisdn "98765" has length 5 < 10, so the invalid-number toast shows and false is
	 * returned. Returns true only when every check passes.
	 */
	private boolean validateInput(){
		boolean valid = false;

		aadhaarNumber = ""+aadhaarPartOne.getText().toString()+aadhaarPartTwo.getText().toString()+aadhaarPartThree.getText().toString();
		// msisdn is read by onClick just before this call; this method does not read the field
		// itself.
		if(msisdn.isEmpty()){
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_msisdn_no), Toast.LENGTH_LONG).show();

		}else if(msisdn.length() < 10){
			Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_msisdn_no), Toast.LENGTH_LONG).show();

		}else {
			boolean validAadhaar = false;

			// A number failing the format check gets the 12-digit message; one passing the format
			// but failing the checksum gets the general message.
			if(aadhaarNumber==null && aadhaarNumber.equals("") || (!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber))){
				validAadhaar = false;
				showMessageDialog("Please enter a valid 12-digit Aadhaar number", false);
			} else if(!AadhaarValidator.isValidChecksum(aadhaarNumber)){
				validAadhaar = false;
				showMessageDialog("Please enter a valid Aadhaar number", false);
			} else {
				validAadhaar = true;
			}

			if (!validAadhaar) {

				// Hides next and clears all three parts so the whole Aadhaar number must be
				// entered again.
				nextButton.setVisibility(Button.GONE);

				aadhaarPartOne.setText("");
				aadhaarPartTwo.setText("");
				aadhaarPartThree.setText("");

				SoundPlayer.playSound(getActivity(), "FAILURE");
			}
			else if (isAgentMsisdn(aadhaarNumber)) {
				
				// The same reset as for an invalid number, with a message that an agent or
				// retailer cannot be the customer.
				SoundPlayer.playSound(getActivity(), "FAILURE");
				nextButton.setVisibility(Button.GONE);

				showMessageDialog(getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false);

				aadhaarPartOne.setText("");
				aadhaarPartTwo.setText("");
				aadhaarPartThree.setText("");

			}
			else if (!termsCheckBox.isChecked()) {

				// Only a toast; the entered numbers are kept so the user can tick the box and tap
				// next again.
				Toast.makeText(getActivity(), getResources().getString(R.string.Please_check_the_underlined_statement), Toast.LENGTH_SHORT).show();
			}

			else {
				valid = true;
			}
		}

		return valid;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops polling so no more handler posts run while the screen is not visible.
		if (isPolling)
			stopPolling();

	}

	/**
	 * Returns true when the given Aadhaar equals the stored "retailerAadharNo" or the agent
	 * Aadhaar of any record from listMnpDetails. Example: stored value null and records [null, A,
	 * B] with input B; the null entry is skipped, A does not match, B matches, and true is
	 * returned.
	 */
	private boolean isAgentMsisdn(String aadhaarNumber) {
		
		boolean isAgentNumber = false;
		
		String agentAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		
		// The agents facade is looked up once and cached in the field.
		if (null == agentFacade)
			this.agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");

		agentRecords = new ArrayList<MnpDetails>();
		// The agent list is fetched even when the stored retailer number will match; the result
		// may be null, which is checked below.
		agentRecords = this.agentFacade.listMnpDetails();

		if(agentAadhaarNo != null && agentAadhaarNo.equals(aadhaarNumber)){

			isAgentNumber = true;

		}else{

			if (null != agentRecords) {

				for (int i = 0; i < agentRecords.size(); i++) {
					// Records without an agent Aadhaar are skipped and never match.
					if(agentRecords.get(i).getAgentAadharNo()!=null){
						if(agentRecords.get(i).getAgentAadharNo().equals(aadhaarNumber)){
							isAgentNumber = true;
							return isAgentNumber;
						}
						else{
							isAgentNumber = false;
						}
					}
				}
			}
		}

		return isAgentNumber;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {


		// Every input is restyled on each focus change: the focused one gets a fresh grey drawable
		// with a 2 px stroke, the others a plain grey background. For the mobile number the
		// focused style goes on its container, while the unfocused style goes on the field itself.
		if(msisdnField.hasFocus()){

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			msisdnContainer.setBackgroundDrawable(gd);

		}else {
			msisdnField.setBackgroundResource(R.color.aadhar_grey);
		}

		if(aadhaarPartOne.hasFocus()){

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			view.setBackgroundDrawable(gd);

		}else {
			aadhaarPartOne.setBackgroundResource(R.color.aadhar_grey);
		}

		if(aadhaarPartTwo.hasFocus()){

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarPartTwo.setBackgroundDrawable(gd);

		}else{
			aadhaarPartTwo.setBackgroundResource(R.color.aadhar_grey);
		}

		if(aadhaarPartThree.hasFocus()){

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarPartThree.setBackgroundDrawable(gd);

		}else{
			aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	/* (non-Javadoc)
	 * @see android.widget.TextView.OnEditorActionListener#onEditorAction(android.widget.TextView, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// On the Done action the next button gets the submit colour with a stroke and the third
		// part loses its focus styling. Returning false leaves the action unconsumed, so the
		// default Done handling still runs.
		if(actionId==EditorInfo.IME_ACTION_DONE){

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.submit_btn_color));
			gd.setStroke(2, getResources().getColor(R.color.button_stroke));

			aadhaarPartThree.setBackgroundResource(R.color.aadhar_grey);

			nextButton.setBackgroundDrawable(gd);

		}

		return false;
	}


	@Override
	public void onPause() {

		super.onPause();
		// Only a Morpho vendor needs its acquisition cancelled on pause; other vendors are left
		// running.
		if (this.vendorName != null && this.vendorName.equalsIgnoreCase(morphoVendorName)) {
			if (this.fingerPrintSession != null)
				this.fingerPrintSession.cancelMorphoAcquisition();
		}

		// isPaused is set after super.onPause and cleared again in onResume.
		this.isPaused = true;

	}

	@Override
	public void onResume() {
		super.onResume();
		this.isPaused = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the Morpho device when the fragment is destroyed, under the same vendor check
		// as onPause.
		if (this.vendorName != null && this.vendorName.equalsIgnoreCase(morphoVendorName)) {
			if (this.fingerPrintSession != null)
				this.fingerPrintSession.releaseMorpho();
		}

	}

	/**
	 * This is not Fragment.onActivityResult, so results reach it only when something calls it
	 * explicitly. On licensed devices it handles 1000 (licence activation), 500 (device ready,
	 * shown on the iris image) and 501 (PID data). On other devices it handles 500 and 600 (device
	 * ready), 101 (SecuGen lock response) and 501. Other codes are ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		if (LicenseUtil.isLicensedDevice(getActivity())) {

			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {
				try {
					// Readiness is reported on the iris image; any exception leaves
					// deviceRegistered unchanged.
					deviceRegistered = RdServiceHelper.checkDeviceReady(
							appContext, data, this.statusText, this.irisImage);

				} catch (Exception e) {
					AppLogger.errorWithThrowable(e); 

				}

			}

			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {

							// Here the result of parsePidData is used without a null or empty
							// check; a null result throws inside the try, is logged, and success
							// is not shown.
							JSONObject pidJson = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, vendorName, fpInfoJson, nextButton, statusText, irisImage, fingerPrintSession);
							deviceInfoJson = pidJson.getJSONObject("deviceInfo");
							fpInfoJson = pidJson.getJSONObject("fpInfo");

							showScanSuccess();
						}

						if (isPolling)
							stopPolling();

					} catch (Exception e) {

						try {
							AppLogger.errorWithThrowable(e); 

						} catch (Exception e1) {
							AppLogger.errorWithThrowable(e1); 

						}
					}
				}
			}
			
		} else {
			
			if (requestCode == 500) {

				try {
					// On unlicensed devices deviceUnregistered is kept as the opposite of
					// deviceRegistered.
					deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, this.statusText, this.fingerPrintImage);
					if(deviceRegistered){

						deviceUnregistered = false;

					}else{

						deviceUnregistered = true;
					}

				} catch (Exception e) {
					AppLogger.errorWithThrowable(e); 
				}

			}

			if (requestCode == 600) {

				if (data != null) {

					if (data != null) {
						AppLogger.verbose("data secugen" + data.getDataString());
						AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

						deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, this.statusText, this.fingerPrintImage);
						if(deviceRegistered){

							deviceUnregistered = false;

						}else{

							deviceUnregistered = true;
						}
					}
				}

			}

			if(requestCode == 101){
				// The lock flag is cleared as soon as the lock result arrives, even when data is
				// null.
				AppState.isSecugenLocking = false;

				if(data !=null){
					String lockResponse = data.getStringExtra("lock_resp");

					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					try {
						try {
							// reject DOCTYPE declarations where the parser supports it
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException ignored) {
						}
						DocumentBuilder db;
						db = dbf.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(lockResponse));
						Document doc = db.parse(is);
						// Reads the srno and error attributes of the first lock_resp element; a
						// missing element or attribute throws, and the outer catch only logs it.
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String errorCode = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

						final String setPasswordMessage = RdServiceHelper.getPasswordSetMessage(appContext, error, errorCode);

						// A lock response that arrives while the lock dialog is showing is
						// dropped, so at most one such dialog is on screen.
						if(lockResponseDialog==null || !lockResponseDialog.isShowing()){

							DialogButton[] dialogBtn = {DialogButton.OK};

							LockResponseDialogCallback lockResponseDialogCallback = new LockResponseDialogCallback(this);

							lockResponseDialog = new CustomAlertDialog(appContext, "", setPasswordMessage, lockResponseDialogCallback, dialogBtn);

							// For this exact message no dialog is shown and polling is started
							// instead.
							if(setPasswordMessage.equalsIgnoreCase("Password not set since device not managed by AUA.")){

								startPolling();


							}else {
								lockResponseDialog.show();


							}

						}

					} catch (Exception e) {
						AppLogger.errorWithThrowable(e); 
					}

				}

			}

			if (requestCode == 501) {

				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {

							JSONObject pidJson = ActivityRegistration.parsePidData(
									getActivity(),
									pidData, 
									deviceInfoJson, 
									vendorName, 
									fpInfoJson,
									nextButton,
									statusText,
									fingerPrintImage,
									fingerPrintSession);

							// A null result skips storing and still shows success; an empty object
							// restarts polling if it stopped and returns without showing success;
							// otherwise the device and fingerprint JSON are stored. Example:
							// parsePidData returns {} and polling is off, so startPolling runs and
							// the status text stays unchanged.
							if(pidJson != null){
								if(pidJson.length() == 0){

									if (!isPolling)
										startPolling();
									return;
								}else {
									deviceInfoJson = pidJson.getJSONObject("deviceInfo");
									fpInfoJson = pidJson.getJSONObject("fpInfo");
								}
							}

							
							showScanSuccess();

							if (isPolling)
								stopPolling();

						}


					} catch (Exception e) {

						try {
							AppLogger.errorWithThrowable(e); 

						} catch (Exception e1) {
							AppLogger.errorWithThrowable(e1); 

						}

					}

				}
			}

		}

	}


	/**
	 * Marks the image in use with the success icon and sets the success text; onStart compares
	 * this text and does not restart polling after a successful fingerprint scan. Next is made
	 * visible again.
	 */
	private void showScanSuccess() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisImage.setBackgroundResource(R.drawable.sucessful);
			statusText.setText(getResources().getString(R.string.iris_scanned_successfully));
		} else {
			fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
			statusText.setText(getResources().getString(R.string.scanned_successfully));
		}
		nextButton.setVisibility(View.VISIBLE);
	}


	public boolean isPolling() {
		return isPolling;
	}

	public boolean isScanFinished() {
		return scanFinished;
	}





}
