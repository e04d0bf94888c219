/*
 * Drives the retailer-verification consent screen: the verifier's Aadhaar number or 16-digit VID
 * is typed in or prefilled, a biometric device is polled and confirmed ready, and a consent task
 * is launched on submit. onCreateView loads session and preference data, builds and wires the
 * views, then creates one scanner object per vendor it handles. onStart begins device polling, and
 * activity results routed through handleActivityResult set deviceRegistered and the parsed PID
 * device data. The text shown in fingerDeviceStateText doubles as scan state, so onStart and the
 * click handlers act only when it matches a particular string resource. Licensed devices switch
 * the screen to iris capture and never start polling.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * This class is to take for consent
 */
public class RetailerConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	static final String logTag = RetailerConsentFragment.class.getSimpleName();

	private View rootView;

	// Guide Dialog
	private RetailerVerificationGuideDialog guideDialog;

	// Session Data
	CustomerData customerData;

	private TextView verifierNameView;
	private TextView verifierDesignationView;
	/**
	 * Verifier details read in loadSessionData; a 12-character verifierAadhaar makes setupViews
	 * prefill and lock every input and makes validateInputs skip the Aadhaar and VID checks.
	 */
	private String verifierType = "";
	private String verifierName = "";
	private String verifierAadhaar = "";

	private Context activityContext;

	/**
	 * Both serial values are read from secure preferences only in the submit branch of onClick;
	 * srNo is passed on to RetailerConsentTask.
	 */
	private String strDeviceSerialNumber;
	private String srNo;

	/**
	 * The 16-digit VID is split across four 4-digit fields and joined back in field order on
	 * submit.
	 */
	EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;
	/**
	 * The 12-digit Aadhaar number is split across three 4-digit fields and joined back in field
	 * order on submit.
	 */
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;

	Button submitButton;
	ImageView scanFingerIcon, scanIrisIcon;

	String aadhaarNumber;
	private String customerId;
	private String customerNumber;
	private String retailerEtopNo;

	/**
	 * Created in loadSessionData, which runs before any polling; stopPolling removes pending posts
	 * of scanRunnable from this handler.
	 */
	Handler handler;

	/**
	 * In this class vendorName is assigned only in the submit branch of onClick, so the vendor
	 * dispatch on a scan tap and the cleanup in onPause and onDestroy see the value from the last
	 * submit press.
	 */
	String vendorName;
	TextView fingerDeviceStateText;
	private TextView fingerPositionStatusText;

	ScannerCallback scannerCallback;
	FingerprintScannerManager fingerprintScannerManager;
	FingerprintDeviceDialog fingerprintDeviceDialog;
	private CustomAlertDialog messageDialog;

	private SecugenFingerCapture secugenFingerCapture;

	private RegisterSdkFingerCapture registerSdkFingerCapture;

	private MorphoScanner morphoScanner;

	private PrecisionScanner precisionScanner;

	private MantraScanner mantraScanner;

	private ScanSession tatvikCapture;

	private FingerCapture gemaltoFingerCapture;

	private IrisDevice irisDevice;

	private KycService kycService;
	private LinearLayout vidLayout;

	/**
	 * The first two names are compared case-insensitively against vendorName in the
	 * fingerprint-tap dispatch.
	 */
	private final String morphoName = "Morpho";
	private final String threeMName = "3M";
	private final String digitalPersonaName = "Digital Persona";

	/**
	 * Set by startPolling and cleared by stopPolling; onStart, onStop and handleActivityResult
	 * check it so polling is not started twice or stopped while idle.
	 */
	boolean scanInProgress = false;

	private boolean rdSwitchEnabled;

	private String userId = "";

	private CustomAlertDialog resultDialog;
	private RelativeLayout userIdLayout;

	private EditText userIdField;
	/**
	 * Set only from RdServiceHelper.checkDeviceReady results in handleActivityResult; both submit
	 * and fingerprint capture refuse to proceed and show a toast while it is false.
	 */
	private boolean deviceRegistered = false;

	/**
	 * Passed into ActivityRegistration.parsePidData and replaced by the deviceInfo and fpInfo
	 * parts of its result after each non-empty PID response.
	 */
	org.json.me.JSONObject deviceInfoJson = new org.json.me.JSONObject();
	org.json.me.JSONObject fpInfoJson = new org.json.me.JSONObject();

	/**
	 * Elapsed-realtime stamp of the last accepted scanner trigger in the fingerprint tap branch,
	 * used to drop taps within 2000 ms of it.
	 */
	private long lastScanTime = 0;

	String vidNumber = "";

	/**
	 * Becomes "Y" in initVidViews when the service reports the VID option; otherwise it stays
	 * empty.
	 */
	String vidEnabledFlag = "";

	private String statusMessage = "";
	com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker analyticsTracker;

	// Polling task, started by startPolling()
	Runnable scanRunnable = new UsbDeviceChecker(this);

	/**
	 * Guards against a second submit while one is being handled; only the failure branches of
	 * onClick clear it, so once a consent task is started it stays set in this class.
	 */
	boolean submitInProgress = false;

	EkycService ekycService = null;

	String flowName = "activation";

	/**
	 * True between onPause and onResume.
	 */
	boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// Builds the screen in a fixed order: loadSessionData must run first because setupViews
		// reads the verifier fields and vidNumber it loads, and setupViews creates the views that
		// later polling and results write to.
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.layout_retailer_consent, container, false);

		activityContext = getActivity();

		loadSessionData();
		setupViews();
		initServices();

		return rootView;
	}

	private void initVidViews() {
		// The service returned by ServiceLocator for this key decides whether the VID row is
		// shown.
		kycService = (KycService) ServiceLocator.getInstance(activityContext).getService(
				"SER_ACTIVATION_FACDE");

		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		boolean showVidLayout = kycService.hasValue("vidBaseVerification");
		if (showVidLayout) {
			vidLayout.setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(R.string.retailer_vid_no));
			vidEnabledFlag = "Y";
		} else {
			vidLayout.setVisibility(View.GONE);
		}

		// The VID fields are looked up even when the row is hidden, because setupViews attaches
		// watchers to them and may disable them.
		vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);

	}

	/**
	 * Creates one capture object per vendor up front so that the fingerprint tap can dispatch
	 * without further setup; the rdSwitch preference is stored here but not read elsewhere in this
	 * class.
	 */
	private void initServices() {

		registerSdkFingerCapture = new RegisterSdkFingerCapture(activityContext,
				getActivity());

		secugenFingerCapture = new SecugenFingerCapture(activityContext, getActivity());

		morphoScanner = new MorphoScanner(getActivity());

		precisionScanner = new PrecisionScanner(getActivity());

		mantraScanner = new MantraScanner(getActivity());

		tatvikCapture = new TatvikFingerCapture(getActivity());

		gemaltoFingerCapture = new GemaltoScanner(getActivity());

		irisDevice = new SamsungIrisDevice(getActivity());

		// Clears the shared locking flag so a new screen starts unlocked; handleActivityResult
		// clears it again when result 101 arrives.
		com.dratevan.vodafone.ekyc.client.util.AppState.isSecugenLocking = false;

		rdSwitchEnabled = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureBoolean(getActivity(),
				"rdSwitch");

	}

	/**
	 * Takes the shared primary task as this screen's session and reads the verifier's stored
	 * Aadhaar, type and VID from secure preferences; a null task leaves verifierName empty.
	 */
	private void loadSessionData() {
		customerData = com.dratevan.vodafone.ekyc.client.util.AppState.primaryTask;
		AppLogger.debug(logTag, " flow _uCEVerificationObj  :: " + (customerData != null ? customerData.getFlowType() : null));

		if (customerData != null){
			verifierName = customerData.getVerifierName();
		}

		verifierAadhaar = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
				"outverifierAdhar");

		verifierType =com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
				.getSecureString(getActivity(), "outverifierType");

		vidNumber = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
				.getSecureString(getActivity(), "outVerfierVid");

		// The service is looked up only once per instance, on the first call.
		if (ekycService == null) {
			ekycService = (EkycService) ServiceLocator
					.getInstance(getActivity()).getService(
							"SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}

		fingerprintScannerManager = new FingerprintScannerManager(getActivity(),
				scannerCallback);

		handler = new Handler();

		analyticsTracker = com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker.getInstance(activityContext);
	}

	private void setupViews() {

		initVidViews();

		// The guide dialog is shown on the first five openings: a missing count counts as 0, each
		// showing increments and saves it as a string, so after the saved value reaches "5" the
		// dialog is skipped.
		String guideCount = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
				"retailerVerifboardingComplete");
		int count = 0;
		if (guideCount != null) {
			count = Integer.parseInt(guideCount);
		}
		if (guideCount == null || count < 5) {
			showGuideDialog();
			count++;
			com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
					"retailerVerifboardingComplete", count + "");

		}

		// get all the views
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		scanFingerIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		scanFingerIcon.setOnClickListener(this);
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		userIdField = (EditText) rootView.findViewById(R.id.et_user_id);

		userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);


		fingerDeviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPositionStatusText = (TextView) rootView
				.findViewById(R.id.tv_finger_position_status);

		scanIrisIcon=(ImageView) rootView
				.findViewById(R.id.iv_scan_iris);
		
		scanIrisIcon.setOnClickListener(this);

		// On a licensed device the finger icon is hidden and the state text is set to the iris
		// prompt, which is the text the iris tap handler requires before it captures.
		if (LicenseUtil.isLicensedDevice(getActivity())) {

			scanIrisIcon.setVisibility(View.VISIBLE);
			scanFingerIcon.setVisibility(View.GONE);

			fingerDeviceStateText.setText(getResources().getString(
					R.string.scan_your_iris));

			scanIrisIcon.setBackgroundResource(R.drawable.iris_green);

		}
		

		verifierNameView = (TextView)rootView.findViewById(R.id.txt_view_verifier_name);
		verifierDesignationView = (TextView) rootView.findViewById(R.id.txt_view_verifier_designation);

		if (verifierName != null && !verifierName.isEmpty()){
			verifierNameView.setText(verifierName);
		}
		if (verifierType != null && !verifierType.isEmpty()){
			verifierDesignationView.setText(verifierType);
		}

		// A stored 12-character verifier Aadhaar is split into 4-character parts, for example
		// "111122223333" becomes "1111", "2222" and "3333"; the first two parts are masked as
		// passwords, the third stays readable, and all Aadhaar and VID fields are locked.
		if (verifierAadhaar != null && !verifierAadhaar.equals("")
				&& verifierAadhaar.length() == 12) {

			String firstPart = verifierAadhaar.substring(0, 4);
			String secondPart = verifierAadhaar.substring(4, 8);
			String thirdPart = verifierAadhaar.substring(8, 12);
			aadhaarFirstPart.setText(firstPart);
			aadhaarSecondPart.setText(secondPart);
			aadhaarThirdPart.setText(thirdPart);
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);

		} else if (vidNumber != null && vidNumber.length() == 16) {

			String firstPart = vidNumber.substring(0, 4);
			String secondPart = vidNumber.substring(4, 8);
			String thirdPart = vidNumber.substring(8, 12);
			String fourthPart = vidNumber.substring(12, 16);

			vidFirstPart.setText(firstPart);
			vidSecondPart.setText(secondPart);
			vidThirdPart.setText(thirdPart);
			vidFourthPart.setText(fourthPart);

			vidFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			vidSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			vidThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			vidFourthPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		}

		aadhaarFirstPart.setOnFocusChangeListener(this);

		aadhaarFirstPart.requestFocus();

		final GradientDrawable border = new GradientDrawable();

		border.setColor(getResources().getColor(R.color.aadhar_grey));

		border.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// Each field gets its own watcher built with this fragment, and the first five share one
		// border drawable.
		aadhaarFirstPart.addTextChangedListener(new FirstDigitsWatcher(this,
				border));

		aadhaarSecondPart.addTextChangedListener(new SecondDigitsWatcher(this,
				border));

		aadhaarThirdPart.addTextChangedListener(new AadhaarInputWatcher(this));

		vidFirstPart.addTextChangedListener(new ThirdDigitsWatcher(this,border));

		vidSecondPart.addTextChangedListener(new FourthDigitsWatcher(this, border));

		vidThirdPart.addTextChangedListener(new FifthDigitsWatcher(this,border));

		vidFourthPart.addTextChangedListener(new SixthDigitsWatcher(this));

		// A null or empty role leaves the user-id row as inflated; a retailer role hides it so
		// checkUserId passes; any other role shows it, and a stored non-empty user id is filled in
		// and locked while an empty one leaves the field editable.
		String role = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");

		userId = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(), "userId");

		if (role == null || role.isEmpty()) {
			//do nothing
		} else if (role.equalsIgnoreCase("retailer")) {
			userIdLayout.setVisibility(View.GONE);
		} else {
			userIdLayout.setVisibility(View.VISIBLE);

			if (userId != null) {
				if (!userId.isEmpty()) {
					userIdField.setText(userId);
					userIdField.setEnabled(false);
				} else {
					userIdField.setText("");
					userIdField.setEnabled(true);
				}
			}
		}
		applyTypeface();
	}

	private void showGuideDialog() {
		guideDialog = new RetailerVerificationGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
	}

	private void applyTypeface() {
		Typeface typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typefaceRegular);
		aadhaarSecondPart.setTypeface(typefaceRegular);
		aadhaarThirdPart.setTypeface(typefaceRegular);
		submitButton.setTypeface(typefaceRegular);
	}

	/**
	 * Starts polling unless the state text already reads the scanned-successfully string or a poll
	 * is running.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (!fingerDeviceStateText
				.getText()
				.equals(getResources().getString(
						R.string.scanned_successfully))
				&& !scanInProgress) {
			startPolling();
		}

	}

	public boolean isScanInProgress() {
		return scanInProgress;
	}

	/**
	 * Starts the device polling unless the device is licensed.
	 */

	public void startPolling() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				scanInProgress = true;
				scanRunnable.run();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				analyticsTracker.logException(e);
				FileUtils.logError(getActivity(), e, "start thread");
			}
		}
	}

	/**
	 * Clears the flag first, then drops any pending post of scanRunnable from handler.
	 */
	public void stopPolling() {
		try {
			scanInProgress = false;
			handler.removeCallbacks(scanRunnable);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
			FileUtils.logError(getActivity(), e, "stop thread");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}




	@Override
	public void onClick(View view) {

		switch (view.getId()){

			// Reads vendor and serial data, joins the split fields into aadhaarNumber and
			// vidNumber, and starts RetailerConsentTask only when the inputs validate and the
			// device is registered.
			case R.id.btn_submit:

				if (!submitInProgress) {
					submitInProgress = true;
					submitButton.setEnabled(false);

					vendorName = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
							"vendorName");
					strDeviceSerialNumber = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
							"strDeviceSerialNumber");
					srNo = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
							"srNo");
					aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
							+ aadhaarThirdPart.getText().toString();

					vidNumber = vidFirstPart.getText().toString()
							+ vidSecondPart.getText().toString()
							+ vidThirdPart.getText().toString()
							+ vidFourthPart.getText().toString();

					AppLogger.info(logTag + " _uCEVerificationObj:" + customerData.getFlowType());
					if (customerData != null) {
						customerId = customerData.getMobileNumber();
						retailerEtopNo = customerData.getRetailerEtopNo();
						customerNumber = customerData.getMobileNumber();
					}

					if (this.validateInputs()) {
						if (deviceRegistered){
							//Call the retailerConsent Service
							RetailerConsentTask mAadhaarOTPRequestTask = new RetailerConsentTask(this,
									getActivity(), aadhaarNumber, verifierType, vendorName,srNo, customerId,
									customerNumber, userId, vidNumber, retailerEtopNo);
							mAadhaarOTPRequestTask.execute();
						} else {
							submitInProgress = false;
							Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
						}
					} else {
						submitInProgress = false;
					}

					// The button is re-enabled on every path, while submitInProgress alone keeps
					// repeat presses out.
					submitButton.setEnabled(true);
				}
				break;

			// Hides the soft keyboard, then captures only when the state text shows one of the two
			// finger prompts and the device is registered.
			case R.id.iv_scan_finger_print:
				View focusedView = getActivity().getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							focusedView.getWindowToken(), 0);
				}

				if (fingerDeviceStateText
						.getText()
						.equals(getResources().getString(
								R.string.touch_to_scan_finger))
						|| fingerDeviceStateText
						.getText()
						.equals(getResources().getString(
								R.string.scan_your_finger))) {

					if (deviceRegistered) {
						if (vendorName
								.equalsIgnoreCase("Startek")){
							registerSdkFingerCapture.onScanComplete();
						} else if (vendorName
								.equalsIgnoreCase("SecuGen")) {
							// Debounces taps for this vendor: with a last trigger at 10000 ms and
							// a tap at 11500 ms the gap of 1500 is under 2000, so the tap is
							// ignored and lastScanTime stays at 10000.
							if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
								lastScanTime = SystemClock
										.elapsedRealtime();
								secugenFingerCapture.trigger();
							}
						} else if (vendorName
								.equalsIgnoreCase(digitalPersonaName)) {
							precisionScanner.startCapture();

						} else if (vendorName
								.equalsIgnoreCase(morphoName)) {
							morphoScanner.startCapture();
						} else if (vendorName
								.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName
								.equalsIgnoreCase("Tatvik")) {
							tatvikCapture.end();
						} else if (vendorName
								.equalsIgnoreCase("Gemalto")) {
							gemaltoFingerCapture.requestPid();
						}
					}else {
						Toast.makeText(getActivity(), getResources()
								.getString(R.string.device_not_reg), Toast.LENGTH_SHORT)
								.show();
					}

				}

				break;

			// The icon is disabled while the tap is handled and re-enabled at the end on every
			// path, including after a caught exception.
			case R.id.iv_scan_iris:

				scanIrisIcon.setEnabled(false);

				View focus = getActivity().getCurrentFocus();
				if (focus != null) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}

				if (fingerDeviceStateText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.touch_to_scan_iris))
						|| fingerDeviceStateText
						.getText()
						.toString()
						.equals(getResources().getString(
								R.string.scan_your_iris))) {
					fingerDeviceStateText.setText(getResources().getString(
							R.string.scan_your_iris));
					try {
						// Capture starts only when FingerPrintController.initVendor(false) returns
						// exactly "success"; any other result skips capture silently.
						if (new FingerPrintController(getActivity())
								.initVendor(false).equals(
								"success")) {
							
							irisDevice.capture();
							
						}
					} catch (Exception e) {
						analyticsTracker.logException(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(getActivity(), e, "captureFingerPrint");
					}
				}
				scanIrisIcon.setEnabled(true);
				break;

		}
	}


	/**
	 * Checks apply only when no verifier Aadhaar is stored: a VID of 16 characters after trimming
	 * needs a valid checksum and skips the Aadhaar checks, a non-empty VID of other length fails,
	 * otherwise the Aadhaar must pass the format and then the checksum test. The user-id check
	 * runs last and decides the result.
	 */
	private boolean validateInputs() {
		boolean isValid = false;

		if (verifierAadhaar == null || verifierAadhaar.isEmpty()) {
			if (vidNumber.trim().length() == 16) {
				if (!AadhaarValidator.isValidChecksum(vidNumber)) {
					// Checksum failures pass true to showValidationDialog, while length and format
					// failures pass false.
					showValidationDialog("Please enter a valid VID number", true);
					return false;
				}
			} else if (vidNumber.trim().length() > 0) {
				showValidationDialog("Please enter a valid 16-digit VID number", false);
				return false;
			} else if (aadhaarNumber == null || aadhaarNumber.equals("")
					|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				showValidationDialog("Please enter a valid 12-digit Aadhaar number", false);
				return false;
			} else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				showValidationDialog("Please enter a valid Aadhaar number", true);
				return false;
			}
		}

		if (checkUserId()) {
			isValid = true;

		}

		return isValid;
	}

	/**
	 * Stops polling when the fragment leaves view so the checker does not keep running in the
	 * background.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (scanInProgress){
			stopPolling();
		}
	}


	/**
	 * Shows a one-button OK dialog wired to ProgressCallback3 and keeps it in messageDialog;
	 * failures to show are logged and reported to analytics.
	 */
	final void showMessageDialog(String message) {

		try {
			final DialogButton[] dialogButtons = new DialogButton[1];
			dialogButtons[0] = DialogButton.OK;
			final ProgressCallback3 clickListener = new ProgressCallback3(this);
			messageDialog = new CustomAlertDialog(
					getActivity(), "", message, clickListener, dialogButtons);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
		}
	}

	/**
	 * Builds a fresh one-button dialog each call, and the flag is handed to ActivationCallback for
	 * the click response.
	 */
	final void showValidationDialog(String message, final boolean fromtoast) {

		try {
			final DialogButton[] dialogButtons = new DialogButton[1];
			dialogButtons[0] = DialogButton.OK;
			final ActivationCallback clickListener = new ActivationCallback(this, fromtoast);
			new CustomAlertDialog(
					getActivity(), "", message, clickListener, dialogButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
		}
	}

	


	/**
	 * The user id is required only while its row is visible; a non-empty entry is copied into
	 * userId so the consent task sends what was typed.
	 */
	private Boolean checkUserId() {
		Boolean isValid = true;
		if (userIdLayout.getVisibility() == View.VISIBLE) {
			if (userIdField.getText().toString().isEmpty()) {
				showToast(getResources().getString(R.string.enter_user_id));
				isValid = false;
			} else {
				userId = userIdField.getText().toString();
				isValid = true;
			}
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Runs for focus changes on any registered field but only restyles the first Aadhaar part, and
	 * only while it holds focus.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (aadhaarFirstPart.hasFocus()) {

			final GradientDrawable border = new GradientDrawable();

			border.setColor(getResources().getColor(R.color.aadhar_grey));

			border.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarFirstPart.setBackgroundDrawable(border); // setting background to edittext
		}
	}

	/**
	 * Restyles the toast by casting its view to a ViewGroup and setting the font on its first
	 * child.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		Typeface typefaceRegular = Typeface.createFromAsset(
				getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		messageTextView.setTypeface(typefaceRegular); // Set the custom font in TextView
		toast.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		cancelMorphoCapture();
		paused = true;
	}

	/**
	 * Acquisition is cancelled only when vendorName matches the vendor handled by this manager
	 * call and the manager exists; a null vendorName skips it.
	 */
	private void cancelMorphoCapture() {
		if (vendorName != null) {
			if (vendorName.equalsIgnoreCase("Morpho") && fingerprintScannerManager != null) {
				fingerprintScannerManager.cancelMorphoAcquisition();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the same vendor's scanner resources under the same checks as
		// cancelMorphoCapture.
		super.onDestroy();
		if (vendorName != null) {
			if (vendorName.equalsIgnoreCase("Morpho") && fingerprintScannerManager != null) {
				fingerprintScannerManager.releaseMorpho();
			}
		}
	}

	/**
	 * Dispatches activity results by request code, with separate branches for unlicensed and
	 * licensed devices; codes 500 and 600 update deviceRegistered, 501 carries PID data, 101
	 * carries an XML lock response, and 1000 applies only on licensed devices.
	 */
	public void handleActivityResult(int requestCode, int resultCode,
									 Intent data) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {

			if (requestCode == 500) {
				try {
					// An exception from the readiness check is logged and leaves deviceRegistered
					// unchanged.
					deviceRegistered = RdServiceHelper.checkDeviceReady(activityContext, data,
							fingerDeviceStateText, scanFingerIcon);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 600) {
				if (data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
					deviceRegistered = RdServiceHelper.checkDeviceReady(activityContext, data,
							fingerDeviceStateText, scanFingerIcon);

				}
			}

			if (requestCode == 501) {

				try {
					String pidOptions = null;

					if (data != null) {

						pidOptions = data.getStringExtra("PID_DATA");

						if (pidOptions != null) {

							// An empty JSON result restarts polling when idle and returns early; a
							// non-empty one replaces the stored deviceInfo and fpInfo; a null
							// result or a successful parse both reach the stopPolling step below.
							org.json.me.JSONObject deviceInfoJsonRetailer = ActivityRegistration.parsePidData(getActivity(), pidOptions,
									deviceInfoJson, vendorName, fpInfoJson, submitButton,
									fingerDeviceStateText, scanFingerIcon, fingerprintScannerManager);

							if (deviceInfoJsonRetailer != null) {
								if (deviceInfoJsonRetailer.length() == 0) {

									if (!scanInProgress) {
										startPolling();
									}
									return;
								}else {
									deviceInfoJson = deviceInfoJsonRetailer.getJSONObject("deviceInfo");
									fpInfoJson = deviceInfoJsonRetailer.getJSONObject("fpInfo");
								}
							}

							if (scanInProgress){
								stopPolling();
							}
						}
					}

				} catch (Exception e) {
					try {
						AppLogger.errorWithThrowable(e);
					} catch (Exception e1) {
						AppLogger.errorWithThrowable(e1);
					}
				}
			}

			if (requestCode == 101) {
				com.dratevan.vodafone.ekyc.client.util.AppState.isSecugenLocking = false;

				if (data != null) {

					String regRes = "";
					try {
						// Reads the lock_resp element's srno and error attributes and turns them
						// into the message shown; any parse failure, such as a missing element or
						// attribute, is caught and only logged.
						regRes = data.getStringExtra("lock_resp");
						String tag = "lock_resp";

						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						// the response comes from another app, so entity references are not expanded
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document document = builder.parse(new InputSource(
								new StringReader(regRes)));

						String srNnow = document.getElementsByTagName(tag).item(0)
								.getAttributes().getNamedItem("srno").getNodeValue();
						String errorNow = document.getElementsByTagName(tag).item(0)
								.getAttributes().getNamedItem("error").getNodeValue();
						String statusToShow = RdServiceHelper.getPasswordSetMessage(activityContext, srNnow, errorNow);

						// A result dialog that is already showing is left as is and the new
						// response is dropped.
						if (resultDialog != null) {
							if (resultDialog.isShowing()) {
								return;
							}
						}

						final DialogButton[] dialogButtons = new DialogButton[1];
						dialogButtons[0] = DialogButton.OK;
						final RetryCallback2 clickListener = new RetryCallback2(this);
						resultDialog = new CustomAlertDialog(
								activityContext, "", statusToShow, clickListener, dialogButtons);
						// For this specific message polling restarts instead of showing the
						// dialog, so the created dialog is used only in the other branch.
						if (statusToShow.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
							startPolling();
						} else {
							resultDialog.show();
						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}

				}
			}
		}else {
			if (requestCode == 1000){
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			// Same PID handling as the unlicensed branch but against the iris icon, with no
			// stopPolling step because polling never starts on licensed devices.
			if (requestCode == 501) {
				try {
					String pidData = null;

					if (data != null) {

						pidData = data.getStringExtra("PID_DATA");

						org.json.me.JSONObject deviceInfoJsonRetailer = ActivityRegistration.parsePidData(getActivity(), pidData,
								deviceInfoJson, vendorName, fpInfoJson, submitButton,
								fingerDeviceStateText, scanIrisIcon, fingerprintScannerManager);

						if (deviceInfoJsonRetailer != null) {
							if (deviceInfoJsonRetailer.length() == 0) {
								if (!scanInProgress) {
									startPolling();
								}
								return;
							}else {
								deviceInfoJson = deviceInfoJsonRetailer.getJSONObject("deviceInfo");
								fpInfoJson = deviceInfoJsonRetailer.getJSONObject("fpInfo");
							}
						}
					}

				} catch (Exception e) {
					try {
						AppLogger.errorWithThrowable(e);
					} catch (Exception e1) {
						AppLogger.errorWithThrowable(e1);
					}
				}
			}

			// Readiness for licensed devices comes only from code 500 with non-null data and
			// updates the iris icon instead of the finger icon.
			if (requestCode == 500 && data != null) {
				AppLogger.verbose("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
				deviceRegistered = RdServiceHelper.checkDeviceReady(activityContext, data,
						fingerDeviceStateText, scanIrisIcon);
				AppLogger.verbose("isRegistered-->" + deviceRegistered);
			}
		}
	}
}
