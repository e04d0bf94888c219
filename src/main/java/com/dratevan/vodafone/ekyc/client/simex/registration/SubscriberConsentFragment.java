/*
 * Collects a subscriber's 12-digit ID or 16-digit VID, runs a biometric capture and submits a
 * consent request once both checks pass. Fingerprint capture is used on unlicensed devices and
 * iris capture on licensed ones. onCreateView builds one scanner wrapper per vendor, then runs
 * initViews, which prefills the masked numbers from secure preferences, and then initServices.
 * Scan results come back through handleActivityResult, which sets deviceRegistered and the device
 * and fingerprint JSON. The submit tap validates the input and starts SubmitRequestTask only when
 * deviceRegistered is true. The text of deviceStateText doubles as the scan state, and a static
 * CountDownTimer is shared by all instances.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SubscriberConsentFragment extends SimexFragment implements android.view.View.OnClickListener,
		android.view.View.OnFocusChangeListener, TextView.OnEditorActionListener {

	static final String TAG = SubscriberConsentFragment.class.getSimpleName();
	/**
	 * Looked up lazily in checkOnboardingPrompt under the same service key as activationFacade;
	 * used here to read the terms-and-conditions URL.
	 */
	private KycService simexFacade = null;
	private TextView aadhaarPrompt;

	private Context context;

	ImageView fingerprintImage;

	com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback fingerprintDevice;

	com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager fingerprintScanner;

	Handler handler;

	private CustomAlertDialog alertDialog;

	FingerprintDeviceDialog pendingView = null;

	/**
	 * Loaded from secure preferences in initViews and rebuilt from the three input fields on each
	 * submit tap.
	 */
	String aadhaarNumber = "";

	/**
	 * Compared case-insensitively with vendorName to pick the capture, cancel and release calls.
	 */
	private final String morphoVendor = "Morpho";
	private final String digitalPersonaVendor = "Digital Persona";

	Button submitButton;

	String statusText = "";

	/**
	 * True while the poll runnable is active; onStart reads it to avoid starting twice, and
	 * stopScan clears it.
	 */
	boolean scanning = false;

	EditText aadhaarPart1;

	private EditText aadhaarPart2;

	private EditText aadhaarPart3;
	private CheckBox termsCheckBox;
	private CheckBox cifTermsCheckBox;
	private TextView termsText;
	private CifRetailerVerifDialog guideDialog;

	/**
	 * Set only from RdServiceHelper.checkDeviceReady results; it gates both the capture dispatch
	 * and the submit request.
	 */
	boolean deviceRegistered = false;

	private boolean scanAttempted = false;

	/**
	 * Set in onPause and cleared in onResume.
	 */
	boolean paused = false;

	/**
	 * Re-read from secure preferences on every submit tap; capture dispatch, onPause and onDestroy
	 * use the last value read.
	 */
	String vendorName;

	/**
	 * Passed into ActivityRegistration.parsePidData and replaced by the "deviceInfo" object it
	 * returns.
	 */
	JSONObject deviceInfo;

	/**
	 * Replaced by the "fpInfo" object returned by parsePidData, in step with deviceInfo.
	 */
	JSONObject fingerprintInfo;

	/**
	 * Run directly by startScan on the calling thread; stopScan removes any pending posts of it
	 * from handler.
	 */
	Runnable scanPollTask = new VendorInitRunnable(this);

	/**
	 * Elapsed-realtime milliseconds of the last accepted tap on the one vendor branch that
	 * debounces taps; 0 means no tap has been accepted yet.
	 */
	private long lastScanTime = 0;
	/**
	 * One wrapper per supported vendor is created in onCreateView; each tap uses only the one
	 * matching vendorName.
	 */
	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback startekScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger secuGenScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture morphoScanner;

	private PrecisionScanner digitalPersonaScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture mantraScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession tatvikScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture gemaltoScanner;


	ProcessingDialog progressView;

	KycService activationFacade;

	com.dratevan.network.communication.Communicable networkClient;

	AnalyticsTracker exceptionLogger;

	/**
	 * Read by resetScanState to decide whether a plug-in prompt can change to the touch-to-scan
	 * prompt.
	 */
	protected boolean deviceConnected;

	/**
	 * Blocks a second submit while one is being handled; it is reset on a validation failure or an
	 * unregistered device, and stays set once SubmitRequestTask is started.
	 */
	boolean submitInProgress = false;

	private View rootView;

	ServiceClient simexActivationFacade = null;

	/**
	 * Taken from AppState.adsModel; when that is null, sessionId and sessionKey stay null and are
	 * passed to the request as null.
	 */
	SessionState session;

	/**
	 * Holds the session's circle code and is sent with the submit request.
	 */
	private String sessionId;

	/**
	 * Holds the session's IMSI and is sent with the submit request.
	 */
	private String sessionKey;

	ImageView irisImage;

	/**
	 * Created when a lock response is handled; on licensed devices it is shown again when the
	 * device check fails.
	 */
	private CustomAlertDialog lockDialog;

	LinearLayout vidLayout;

	private EditText vidFirstPart;

	private EditText vidSecondPart;

	private EditText vidThirdPart;

	private EditText vidFourthPart;

	private IrisDevice irisScanner;

	/**
	 * Starts true in onCreateView and is set to false once an iris device reports that it is
	 * registered.
	 */
	boolean fingerprintEnabled;

	/**
	 * Loaded from secure preferences in VID mode and rebuilt from the four VID fields on each
	 * submit tap.
	 */
	String vidNumber = "";
	
	/**
	 * Set to "Y" only when the config reports VID mode.
	 */
	String vidSimexFlag = "";

	/**
	 * Resolves activationFacade, which initViews needs for its hasValue check right after this
	 * call. The VID row is shown and the stored VID is loaded only when the config has "vidSimex".
	 * The focus listener is attached to the four VID fields.
	 */
	private void initVidViews() {
		activationFacade = (KycService) ServiceLocator.getInstance(context).getService(
				"SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		if (activationFacade.hasValue("vidSimex")) {
			vidLayout.setVisibility(View.VISIBLE);
			TextView txtViewVid = (TextView) rootView.findViewById(R.id.txtViewVid);
			txtViewVid.setText(getResources().getString(R.string.subscriber_vid_no));

			vidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "simeSubscriberVid");
			vidSimexFlag = "Y";
		} else {
			vidLayout.setVisibility(View.GONE);
		}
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
	 * The order matters: context must be set before the scanner wrappers are built, and initViews
	 * must run before initServices so that activationFacade is already resolved and is not looked
	 * up again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simex_subscriber_consent, container, false);
		context = getActivity();
		fingerprintEnabled = true;
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secuGenScanner = new SecugenFingerCapture(context, getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());

		// Clears the shared lock flag for each new view; result 101 in handleActivityResult clears
		// it as well.
		AppState.isSecugenLocking = false;
		initViews();
		initServices();

		return rootView;
	}

	/**
	 * All seven number fields are disabled, so the numbers can come only from secure preferences
	 * and not from typing.
	 */
	private void disableInputs() {
		vidFirstPart.setEnabled(false);
		vidSecondPart.setEnabled(false);
		vidThirdPart.setEnabled(false);
		vidFourthPart.setEnabled(false);
		aadhaarPart1.setEnabled(false);
		aadhaarPart2.setEnabled(false);
		aadhaarPart3.setEnabled(false);
	}

	/**
	 * The network client is configured for encrypted, compressed traffic with hostname checks on,
	 * a custom socket and the application's certificate files.
	 */
	private void initServices() {
		session = AppState.adsModel;
		if (session != null) {
			sessionId = session.getCircleCode();
			sessionKey = session.getImsiNo();
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		fingerprintScanner = new FingerprintScannerManager(getActivity(), fingerprintDevice);
		handler = new Handler();

		progressView = new ProcessingDialog(context);
		exceptionLogger = AnalyticsTracker.getInstance(context);
		networkClient = new com.dratevan.network.communication.CommunicationClient(getActivity());
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);
		networkClient.setCompressed(true);
	}

	/**
	 * Runs the onboarding check and the VID setup, binds the views and prefills the masked
	 * numbers, then picks the iris or fingerprint UI and applies the font.
	 */
	private void initViews() {
		checkOnboardingPrompt();
		initVidViews();
		aadhaarPrompt = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

		submitButton = (Button) rootView.findViewById(R.id.id_submit_btn);
		submitButton.setOnClickListener(this);

		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

		termsText = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
		termsText.setOnClickListener(this);
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
		cifTermsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check);
		termsCheckBox.setChecked(true);
		cifTermsCheckBox.setChecked(true);
		fingerprintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerprintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		irisScanner = new SamsungIrisDevice(getActivity());
		aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		disableInputs();

		disableInputs();

		// In VID mode the stored 12-digit number wins when it is present; otherwise the stored VID
		// is split into the fields.
		if (activationFacade.hasValue("vidSimex")) {

			aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");

			if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {

				// Splits the number into groups of four, so "123456789012" gives "1234", "5678"
				// and "9012"; the stored value must have at least 12 characters or substring
				// throws.
				String aadharFirstPart = aadhaarNumber.substring(0, 4);
				String aadharMiddlePart = aadhaarNumber.substring(4, 8);
				String aadharLastInputPart = aadhaarNumber.substring(8, 12);

				aadhaarPart1.setText(aadharFirstPart);
				aadhaarPart2.setText(aadharMiddlePart);
				aadhaarPart3.setText(aadharLastInputPart);

				aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart3.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);
			} else {

				// Splits the VID into four groups of four, so it must have at least 16 characters;
				// the four fields are then masked and locked.
				String vidFirstPartString = vidNumber.substring(0, 4);
				String vidSecondPartString = vidNumber.substring(4, 8);
				String vidThirdPartString = vidNumber.substring(8, 12);
				String vidFourthPartString = vidNumber.substring(12, 16);
				vidFirstPart.setText(vidFirstPartString);
				vidSecondPart.setText(vidSecondPartString);
				vidThirdPart.setText(vidThirdPartString);
				vidFourthPart.setText(vidFourthPartString);

				vidFirstPart.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidSecondPart.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidThirdPart.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidFourthPart.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				vidFirstPart.setEnabled(false);
				vidSecondPart.setEnabled(false);
				vidThirdPart.setEnabled(false);
				vidFourthPart.setEnabled(false);

				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);

			}

		} else {
			// Without VID mode only the stored 12-digit number is prefilled; the first two groups
			// get password input and the third keeps its layout input type.
			aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");

			if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {

				String aadharFirstPart = aadhaarNumber.substring(0, 4);
				String aadharMiddlePart = aadhaarNumber.substring(4, 8);
				String aadharLastInputPart = aadhaarNumber.substring(8, 12);

				aadhaarPart1.setText(aadharFirstPart);
				aadhaarPart2.setText(aadharMiddlePart);
				aadhaarPart3.setText(aadharLastInputPart);

				aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);

			}

		}

		// A licensed device shows only the iris control with a green icon and the iris prompt;
		// otherwise only the fingerprint control is shown.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisImage.setVisibility(View.VISIBLE);
			irisImage.setBackgroundResource(R.drawable.iris_green);
			fingerprintImage.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			irisImage.setVisibility(View.GONE);
			fingerprintImage.setVisibility(View.VISIBLE);
		}

		applyTypeface();

	}

	private void checkOnboardingPrompt() {
		if (simexFacade == null) {
			simexFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}

		if (simexActivationFacade == null) {
			simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity())
					.getService("SER_SIMEX_ACTIVATION_FACDE");
		}
		// The guide is shown until it has been displayed five times
		String complete = SecurePreferenceHelper.getSecureString(getActivity(),
				"planOnboardingComplete");
		// Example: no stored value gives 0, so the guide shows and "1" is saved; a stored "4"
		// shows it and saves "5"; a stored "5" fails the check. A value that is not a number makes
		// parseInt throw.
		int flag = 0;
		if (complete != null) {
			flag = Integer.parseInt(complete);
		}
		if (complete == null || flag < 5) {
			showGuideDialog();
			flag++;
			SecurePreferenceHelper.saveSecureString(getActivity(), "planOnboardingComplete", ""
					+ flag);
		}
	}

	/**
	 * Loads the font from assets on each call; it is applied to the three ID fields, the submit
	 * button and the terms text, not to the VID fields.
	 */
	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");

		aadhaarPart1.setTypeface(typeface);
		aadhaarPart2.setTypeface(typeface);
		aadhaarPart3.setTypeface(typeface);

		submitButton.setTypeface(typeface);
		termsText.setTypeface(typeface);
	}

	/**
	 * Shows the guide only while the host activity is not finishing; the dialog closes on a touch
	 * outside it.
	 */
	private void showGuideDialog() {
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new CifRetailerVerifDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	/**
	 * Starts polling on every start unless the status text already shows a successful scan or
	 * polling is already running.
	 */
	@Override
	public void onStart() {

		super.onStart();
		if (!deviceStateText.getText().equals(
				getResources().getString(R.string.scanned_successfully))) {
			if (!scanning) {
				startScan();
			}

		}
	}

	/**
	 * Only unlicensed devices poll for a fingerprint device. scanning is set before the task runs,
	 * so it stays true even when the task throws and the error is only logged.
	 */
	public void startScan() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {

				scanning = true;
				scanPollTask.run();

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				exceptionLogger.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Depends on handler having been created in initServices.
	 */
	public void stopScan() {
		scanning = false;
		handler.removeCallbacks(scanPollTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_submit_btn:
		
			// The flag, not the button, stops repeated submits, because the button is enabled
			// again at the end of this case.
			if (!submitInProgress) {
				submitInProgress = true;
				submitButton.setEnabled(false);
				aadhaarNumber = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString()
						+ aadhaarPart3.getText().toString();
				vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString()
						+ vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
				// Refreshed here so that later capture taps and lifecycle calls see the current
				// vendor.
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
				if (validateInputs(aadhaarNumber)) {

					// Stops the shared countdown before sending, so it cannot fire during the
					// request.
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					// An unregistered device leaves the submit silently unsent, with the flag
					// reset so the user can retry.
					if (deviceRegistered) {

						new SubmitRequestTask(this, getActivity(), sessionId, "subscriberConsentSimexRdService", aadhaarNumber, sessionKey, vidNumber)
								.execute();
					} else {
						submitInProgress = false;
					}
				} else {
					submitInProgress = false;
				}

				submitButton.setEnabled(true);
			}
			break;
		case R.id.tv_terms_and_condition_txt:
			// The URL comes from the "simexSubTNC" config value and is fetched by DownloadTncTask.
			String simexTncUrl = simexFacade.getConfig("simexSubTNC");
			AppLogger.debug(TAG, "simexTncUrl : " + simexTncUrl);
			new DownloadTncTask(this, getActivity(), simexTncUrl).execute();
			break;
		case R.id.iv_scan_finger_print:
			// Hides the soft keyboard from the focused view before a capture starts.
			View fingerView = getActivity().getCurrentFocus();
			if (fingerView != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				        Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(fingerView.getWindowToken(), 0);
			}
			// A capture starts only when the status text is one of the two finger prompts; a tap
			// in any other state does nothing.
			if (deviceStateText.getText().toString().equals(
					getResources().getString(R.string.touch_to_scan_finger))
					|| deviceStateText.getText().toString().equals(
							getResources().getString(R.string.scan_your_finger))) {
				deviceStateText.setText(getResources().getString(R.string.scan_your_finger));

				try {
					if (deviceRegistered) {
						// Vendor names are matched case-insensitively, and a name that matches no
						// branch starts no capture.
						if (vendorName.equalsIgnoreCase("Startek")) {

							startekScanner.onScanComplete();

						} else if (vendorName.equalsIgnoreCase("SecuGen")) {

							// Ignore taps that come within two seconds of the last capture
							if (SystemClock.elapsedRealtime() - lastScanTime < 2000) {
								return;
							}
							// Example: taps at 10,000 ms and 11,500 ms are 1,500 ms apart, so the
							// second one returns and exits onClick before scanAttempted is set; a
							// tap at 12,100 ms goes through. Only accepted taps update this stamp.
							lastScanTime = SystemClock.elapsedRealtime();
							secuGenScanner.trigger();
						} else if (vendorName.equalsIgnoreCase(morphoVendor)) {
							morphoScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase(digitalPersonaVendor)) {
							digitalPersonaScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (vendorName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}

					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();

					}
					// Set after the dispatch whether or not the device was registered.
					scanAttempted = true;
				} catch (Exception throwable) {

					// A failed capture is recorded in the analytics tracker, in the app log and in
					// a file under the tag "captureFingerPrint".
					exceptionLogger.logException(throwable);
					AppLogger.errorWithThrowable(throwable);
					AppLogger.errorWithThrowable(throwable);
					FileUtils.logError(getActivity(), throwable, "captureFingerPrint");
				}
			}

			break;
		case R.id.iv_scan_iris:

			captureIris(v);
			break;
		}

	}

	/**
	 * Shows a dialog with a single OK button whose callback is ProgressCallback; any failure while
	 * building it is only logged.
	 */
	void showSessionDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[1];
			buttons[0] = DialogButton.OK;
			ProgressCallback callback = new ProgressCallback(this);

			alertDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
			alertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

			exceptionLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	protected void onScanStarted() {
	}

	/**
	 * Only the first button slot is filled: BOTH for the go-back-and-cancel message and OK for
	 * every other message. StatusCallback receives the logout flag and the message.
	 */
	final void showConfirmAlert(String message, boolean logout) {
		try {
			DialogButton[] buttons = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(
					R.string.goback_and_cancel_transaction))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}
			StatusCallback callback = new StatusCallback(this, logout, message);

			new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

			exceptionLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Counts down 60,000 ms in 1,000 ms ticks, which gives 60 ticks, and stores the timer in the
	 * shared static field.
	 */
	final void startTimeout() {
		timer = new SubmitCountdownTimer(this, 60 * 1000, 1000);
		timer.start();

	}

	/**
	 * Static, so the timer is shared by every instance; submit and onStop cancel it and set it to
	 * null.
	 */
	private static CountDownTimer timer;

	/**
	 * Its displayed text serves as the scan state and is compared with string resources in
	 * onStart, onClick, captureIris and resetScanState.
	 */
	TextView deviceStateText;

	/**
	 * A VID takes precedence. A trimmed VID of 16 characters needs a valid checksum, and any other
	 * non-zero length is rejected, so "1234" gives the 16-digit alert. With an empty VID, the
	 * 12-digit number must pass both the format check and the checksum. Both checkboxes must then
	 * be checked, and any failure returns false after an alert or a toast.
	 */
	private boolean validateInputs(String aadharNo) {
		boolean flag = false;

		if (vidNumber.trim().length() != 16) {
			if (vidNumber.trim().length() > 0) {
				showConfirmAlert("Please enter a valid 16-digit VID number", false);
				return flag;
			} else {
				if (aadharNo == null || aadharNo.equals("")
						|| !AadhaarValidator.isValidAadhaarFormat(aadharNo)) {
					showConfirmAlert("Please enter a valid 12-digit Aadhaar number", false);
					return flag;
				} else {
					if (!AadhaarValidator.isValidChecksum(aadharNo)) {
						showConfirmAlert("Please enter a valid Aadhaar number", false);
						return flag;
					}
				}
			}
		} else {
			if (!AadhaarValidator.isValidChecksum(vidNumber)) {
				showConfirmAlert("Please enter a valid VID number", false);
				return flag;
			}
		}

		if (!termsCheckBox.isChecked()) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.please_accept_terms_and_conditions),
					Toast.LENGTH_LONG).show();
		} else if (!cifTermsCheckBox.isChecked()) {
			Toast.makeText(getActivity(),
					getResources()
							.getString(R.string.kindly_agree_to_underline_declaration),
					Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * On Done, restyles the third ID field and the submit button; it returns false so the event is
	 * not consumed.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable gradientDrawableTest = new GradientDrawable();
			gradientDrawableTest.setColor(getResources().getColor(R.color.submit_btn_color));
			gradientDrawableTest.setStroke(2, getResources().getColor(R.color.button_stroke));
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			submitButton.setBackgroundDrawable(gradientDrawableTest);
		}
		return false;
	}

	/**
	 * Attached to the four VID fields in initVidViews. Each of the three ID fields gets a grey
	 * stroked drawable while it has focus and plain grey otherwise.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (aadhaarPart1.hasFocus()) {
			GradientDrawable gradientDrawableTest = new GradientDrawable();
			gradientDrawableTest.setColor(getResources().getColor(R.color.aadhar_grey));
			gradientDrawableTest.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(gradientDrawableTest);
		} else {
			aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarPart2.hasFocus()) {
			GradientDrawable gradientDrawableTest = new GradientDrawable();
			gradientDrawableTest.setColor(getResources().getColor(R.color.aadhar_grey));
			gradientDrawableTest.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart2.setBackgroundDrawable(gradientDrawableTest);
		} else {
			aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarPart3.hasFocus()) {
			GradientDrawable gradientDrawableTest = new GradientDrawable();
			gradientDrawableTest.setColor(getResources().getColor(R.color.aadhar_grey));
			gradientDrawableTest.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart3.setBackgroundDrawable(gradientDrawableTest);
		} else {
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	/**
	 * Stops polling and cancels the shared timer so that neither runs while the fragment is not
	 * visible.
	 */
	@Override
	public void onStop() {

		super.onStop();
		if (scanning) {
			stopScan();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * Unlicensed devices use the fingerprint image and licensed devices use the iris image. In
	 * both branches, 500 sets deviceRegistered and 501 parses PID_DATA into deviceInfo and
	 * fingerprintInfo.
	 */
	public void handleActivityResult(int requestCode, int responseCode, Intent intent) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 600 && intent != null) {
				AppLogger.debug("data secugen" + intent.getDataString());

				AppLogger.debug("PidData secugen" + intent.getStringExtra("DEVICE_INFO"));
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, intent,
						deviceStateText, fingerprintImage);
			}

			// Unlike 600 and 501, this code also runs with a null intent; any exception from the
			// check is caught and logged.
			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, intent,
							deviceStateText, fingerprintImage);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && intent != null) {
				try {
					String pidData = intent.getStringExtra("PID_DATA");
					if (pidData != null) {

						JSONObject resultJsonObject = ActivityRegistration.parsePidData(
								getActivity(), pidData, deviceInfo, vendorName, fingerprintInfo,
								submitButton, deviceStateText, fingerprintImage, fingerprintScanner);

						// A null result leaves the earlier device and fingerprint data in place
						// and shows no success.
						if (resultJsonObject != null) {
							deviceInfo = resultJsonObject.getJSONObject("deviceInfo");
							fingerprintInfo = resultJsonObject.getJSONObject("fpInfo");
							showScanSuccess();
						}

						if (scanning) {
							stopScan();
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
				// Cleared before the intent is checked, so the lock flag drops even when no
				// response is returned.
				AppState.isSecugenLocking = false;
				if (intent != null) {
					String response = intent.getStringExtra("lock_resp");
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						try {
							// Disallowing DOCTYPE declarations keeps the parser from processing
							// DTDs or external entities in the response.
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// Not every parser supports this feature
						}
						DocumentBuilder builder = factory.newDocumentBuilder();
						Document document = builder.parse(new InputSource(new StringReader(response)));
						// Needs a "lock_resp" element with "srno" and "error" attributes; if any
						// of them is missing, a NullPointerException is thrown and caught below,
						// so no dialog appears.
						String srno = document.getElementsByTagName("lock_resp").item(0)
								.getAttributes().getNamedItem("srno").getNodeValue();
						String errorcode = document.getElementsByTagName("lock_resp").item(0)
								.getAttributes().getNamedItem("error").getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(context, srno,
								errorcode);
						// Only one lock dialog is shown at a time; a new response is ignored while
						// one is still showing.
						if (lockDialog == null || !lockDialog.isShowing()) {
							DialogButton[] buttons = new DialogButton[1];

							buttons[0] = DialogButton.OK;

							ResumeCallback callback = new ResumeCallback(this);

							lockDialog = new CustomAlertDialog(context, "", message, callback,
									buttons);
							// For this one message, polling restarts instead of the dialog being
							// shown, although the dialog is still built and stored in lockDialog.
							if (message
									.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startScan();
							} else {
								lockDialog.show();
							}
						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		} else {
			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, intent,
							deviceStateText, irisImage);
					// A registered iris device turns off fingerprintEnabled; otherwise a stored
					// lock dialog is shown again, or a toast appears when there is none.
					if (deviceRegistered) {
						fingerprintEnabled = false;
					} else if (lockDialog != null) {
						lockDialog.show();
					} else {
						Toast.makeText(getActivity(),
								getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && intent != null) {
				try {
					String pidData = intent.getStringExtra("PID_DATA");
					if (pidData != null) {

						JSONObject resultJsonObject = ActivityRegistration.parsePidData(context,
								pidData, deviceInfo, vendorName, fingerprintInfo, submitButton,
								deviceStateText, irisImage, fingerprintScanner);

						// Unlike the fingerprint branch, a successful parse here does not call
						// showScanSuccess.
						if (resultJsonObject != null) {
							deviceInfo = resultJsonObject.getJSONObject("deviceInfo");
							fingerprintInfo = resultJsonObject.getJSONObject("fpInfo");
						}

						if (scanning) {
							stopScan();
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
		}
	}

	/**
	 * Sets the success text that onStart and resetScanState compare against, and shows the submit
	 * button.
	 */
	private void showScanSuccess() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisImage.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
		} else {
			fingerprintImage.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);
	}

	/**
	 * On unlicensed devices the touch prompt comes back only after a successful scan, or when a
	 * device is connected while the plug-in prompt is showing. The submit button is hidden in
	 * every case.
	 */
	final void resetScanState() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			deviceStateText.setText(getResources().getString(R.string.touch_to_scan_iris));
			irisImage.setBackgroundResource(R.drawable.iris_green);
		} else if ((deviceConnected && deviceStateText.getText().toString().equals(
						getResources().getString(R.string.plug_in_the_device)))
				|| deviceStateText.getText().toString()
						.equals(getResources().getString(R.string.scanned_successfully))) {
			deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
			fingerprintImage.setBackgroundResource(R.drawable.select_finger_icon);

		}
		submitButton.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancels acquisition only for the vendor matched by morphoVendor, and only when the
		// scanner manager exists.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor)
				&& fingerprintScanner != null) {
			fingerprintScanner.cancelMorphoAcquisition();
		}

		paused = true;
	}

	@Override
	public void onResume() {

		super.onResume();

		paused = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Releases the scanner manager's resources for the vendor matched by morphoVendor.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor)
				&& fingerprintScanner != null) {
			fingerprintScanner.releaseMorpho();
		}
	}

	/**
	 * The tapped view is disabled for the length of the attempt and enabled again at the end, even
	 * when the capture is skipped or throws.
	 */
	private void captureIris(View v) {
		v.setEnabled(false);
		View irisView = getActivity().getCurrentFocus();
		if (irisView != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(irisView.getWindowToken(), 0);
		}
		if (deviceStateText.getText().toString().equals(
				getResources().getString(R.string.touch_to_scan_iris))
				|| deviceStateText.getText().toString()
						.equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

			try {

				// The iris capture starts only when vendor initialisation returns exactly
				// "success"; any other reply is ignored.
				String response = new FingerPrintController(getActivity()).initVendor(false);

				if (response.equals("success")) {
					irisScanner.capture();
				}

			} catch (Exception throwable) {

				exceptionLogger.logException(throwable);
				AppLogger.errorWithThrowable(throwable);
				AppLogger.errorWithThrowable(throwable);
				FileUtils.logError(getActivity(), throwable, "captureFingerPrint");
			}
		}
		v.setEnabled(true);
	}

	/**
	 * Static accessors for the shared countdown; setTimer replaces it for every instance.
	 */
	public static CountDownTimer getTimer() {
		return timer;
	}

	public static void setTimer(CountDownTimer timer) {
		SubscriberConsentFragment.timer = timer;
	}

	public boolean isScanning() {

		return scanning;
	}

}
