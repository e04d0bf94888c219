/*
 * Drives a verification screen where the user enters either a 12-digit Aadhaar number across three
 * fields or a 16-digit VID across four, captures a biometric, and submits both through
 * RetailerVerificationTask2. onCreateView resolves services and wires views. It then builds either
 * an iris device, when LicenseUtil reports a licensed device, or one scanner object per
 * fingerprint vendor. onStart runs scanRunnable through startScanning, and results arriving in
 * handleActivityResult set deviceRegistered, deviceInfo and fpInfo and stop or restart scanning.
 * The text in deviceStateText doubles as state: scan taps act only while it shows a scan prompt,
 * and submit starts the task only when deviceRegistered is true.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click, focus and touch listener. onClick dispatches on the tapped view's id,
 * while onFocusChange restyles all three Aadhaar fields whichever view changed.
 */
public class SimexRegistrationFragment extends SimexFragment
		implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

	private static final String TAG = SimexRegistrationFragment.class.getSimpleName();

	/**
	 * Activation service looked up in initVidFields; its hasValue("vidBaseVerification") answer
	 * decides whether the VID row is shown.
	 */
	private KycService activationFacade;
	/**
	 * Aadhaar is split over three fields and VID over four. onClick concatenates each group in
	 * order, and updateFieldsEnabled keeps the two groups from being filled at the same time.
	 */
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart, vidFirstPart, vidSecondPart, vidThirdPart,
			vidFourthPart;
	private ImageView aadhaarIcon;
	private TextView skipText;
	ImageView fingerPrintImage, irisImage;
	Button submitButton;

	private EditText userIdEditText;

	private CustomAlertDialog lockDialog;
	private FingerCapture gemaltoScanner;
	private ScanCallback startekScanner;
	private ScanTrigger secuGenScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikScanner;
	private TimingHelper deviceHelper;
	private IrisDevice irisScanner;

	private MorphoCapture morphoScanner;

	/**
	 * Vendor name compared case-insensitively in onClick, onPause and onDestroy to pick the
	 * scanner call; a name matching none of the listed vendors makes a scan tap trigger nothing.
	 */
	String fingerPrintDevice;

	private String aadhaarNumber;

	private CustomAlertDialog alertDialog;

	/**
	 * Single OK button shared by every error dialog built in showErrorDialog.
	 */
	private static final DialogButton[] okButtons = { DialogButton.OK };

	boolean verified;

	private View rootView;
	TextView deviceStateText;
	private LinearLayout vidLayout;

	private TextView enterAadhaarText;
	RelativeLayout userIdLayout;

	private TextView fingerPositionText;

	private RetailerVerificationGuideDialog guideDialog;

	GradientDrawable borderDrawable;

	private final String defaultDevice = "Morpho";
	/**
	 * Set only from RdServiceHelper.checkDeviceReady results in handleActivityResult; while false,
	 * scan taps and submit show the device_not_reg toast instead of acting.
	 */
	private boolean deviceRegistered = false;
	private String lastError = "";
	private Context context;
	/**
	 * Elapsed-realtime timestamp of the last SecuGen trigger, used by the two-second tap guard in
	 * onClick.
	 */
	private long lastScanTime;
	/**
	 * True from the first submit tap until a branch in onClick clears it; while true, further
	 * submit taps are ignored.
	 */
	boolean submitInProgress;
	private String vidNumber = "";
	/**
	 * Becomes "Y" when the VID row is shown and stays empty otherwise.
	 */
	String vidEnabledFlag = "";

	Handler handler;

	/**
	 * Run directly by startScanning and removed from handler by stopScanning.
	 */
	Runnable scanRunnable = new UsbDeviceCheckTask(this);

	CustomerData simexActivation;
	AnalyticsTracker errorLogger;
	EkycService updateFacade = null;
	/**
	 * Set by startScanning and cleared by stopScanning. onStart, onStop, validateInput and
	 * handleActivityResult check it so scanning is not started twice or stopped while idle.
	 */
	boolean threadRunning = false;
	private boolean rdSwitchEnabled;
	private boolean shouldAutoScan = true;
	/**
	 * Set once a PID result has been parsed into deviceInfo and fpInfo.
	 */
	private boolean captured = false;

	FingerprintScannerManager fingerPrintScanner;
	ScannerCallback fingerPrintListener;

	// device specific fields
	JSONObject deviceInfo = new JSONObject();
	/**
	 * Along with deviceInfo, passed into ActivityRegistration.parsePidData and then replaced by
	 * the object under the same key in its result.
	 */
	JSONObject fpInfo = new JSONObject();
	FingerprintDeviceDialog captureView;

	/**
	 * Set after a fingerprint tap passes the prompt check, whether or not a scanner was actually
	 * triggered.
	 */
	private boolean fingerCaptured = false;

	private String flowType = "";
	private String userId = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_simex_registration, container, false);
		// context is assigned first because initDependencies, initVidFields and initViews read it.
		// initViews must also run before initDeviceScanners, which changes irisImage,
		// fingerPrintImage and deviceStateText found there.
		context = getActivity();
		initBorderDrawable();
		initDependencies();
		initVidFields();
		initViews();
		initDeviceScanners();

		// Clears the stored device serial number each time the view is created.
		SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
				"strDeviceSerialNumber", "");
		return rootView;
	}

	/**
	 * Builds a grey fill with a 2-pixel stroke and keeps it in the borderDrawable field; the
	 * Aadhaar watchers in initViews receive a separate, identical local drawable instead.
	 */
	private void initBorderDrawable() {
		borderDrawable = new GradientDrawable();
		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
	}

	/**
	 * Shows the VID row only when the activation service has the vidBaseVerification value. It
	 * then wires the four VID fields to the shared focus listener and to the block watchers and
	 * key listeners.
	 */
	private void initVidFields() {
		activationFacade = (KycService) ServiceLocator.getInstance(context)
				.getService("SER_ACTIVATION_FACDE");

		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		if (activationFacade.hasValue("vidBaseVerification")) {
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabledFlag = "Y";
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

		addVidListeners();
	}

	/**
	 * Text watchers go on all four VID blocks, and key listeners only on blocks two to four.
	 */
	private void addVidListeners() {
		vidFirstPart.addTextChangedListener(new AadharBlock1Watcher(this));

		vidSecondPart.addTextChangedListener(new AadharBlock2Watcher(this));

		vidThirdPart.addTextChangedListener(new AadharBlock3Watcher(this));

		vidFourthPart.addTextChangedListener(new AadharBlock3CompleteWatcher(this));

		vidFourthPart.setOnKeyListener(new AadharBlock4KeyListener(this));

		vidThirdPart.setOnKeyListener(new AadharBlock3KeyListener(this));

		vidSecondPart.setOnKeyListener(new AadharBlock2KeyListener(this));
	}

	/**
	 * Keeps Aadhaar and VID mutually exclusive: any text in an Aadhaar block disables all VID
	 * blocks, and any text in a VID block disables all Aadhaar blocks. With both groups empty
	 * every field is enabled. For example, typing "1" in the first Aadhaar block disables the four
	 * VID blocks until it is cleared again.
	 */
	final void updateFieldsEnabled() {
		if (aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length() > 0
				|| aadhaarThirdPart.getText().length() > 0) {
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);
		} else {
			vidFirstPart.setEnabled(true);
			vidSecondPart.setEnabled(true);
			vidThirdPart.setEnabled(true);
			vidFourthPart.setEnabled(true);
		}

		if (vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length() > 0
				|| vidThirdPart.getText().length() > 0 || vidFourthPart.getText().length() > 0) {
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}
	}

	/**
	 * A licensed device gets only the Samsung iris device and an iris prompt, with the fingerprint
	 * image hidden. Any other device gets one scanner object per supported fingerprint vendor, so
	 * the vendor dispatch in onClick finds its scanner already built.
	 */
	private void initDeviceScanners() {
		boolean licensedDevice = LicenseUtil.isLicensedDevice(getActivity());
		if (licensedDevice) {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisImage.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

		} else {
			startekScanner = new RegisterSdkFingerCapture(context, getActivity());
			secuGenScanner = new SecugenFingerCapture(context, getActivity());
			morphoScanner = new MorphoScanner(getActivity());
			digitalPersonaScanner = new PrecisionScanner(getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
			// Clears the shared SecuGen locking flag and reads the rdSwitch preference for this
			// screen.
			AppState.isSecugenLocking = false;
			rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
		}
	}

	/**
	 * Looks up every view, wires listeners and sets visibility from stored preferences;
	 * applyTypeface at the end needs the fields and button found here.
	 */
	private void initViews() {
		String strRetalierVersionKey = "planOnboardingComplete";
		String strRetalierVerificationComplete = SecurePreferenceHelper
				.getSecureString(getActivity().getApplicationContext(), strRetalierVersionKey);

		// The guide dialog appears only while nothing has been stored under the
		// planOnboardingComplete key.
		if (strRetalierVerificationComplete == null) {
			showGuideDialog();
		}
		((LinearLayout) rootView.findViewById(R.id.layout_main)).setOnTouchListener(this);
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		aadhaarIcon = (ImageView) rootView.findViewById(R.id.imgAdadharIcon);
		aadhaarIcon.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		skipText = (TextView) rootView.findViewById(R.id.text_skip);
		skipText.setOnClickListener(this);

		String isSkipclicked = SecurePreferenceHelper.getSecureString(context,
				context.getResources().getString(R.string.sync_activity));
		AppLogger.debug("isSkipclicked" + isSkipclicked);
		// The skip link shows when nothing is stored under the sync_activity key and hides once
		// that key holds the skip value; any other stored value leaves the layout's default
		// visibility.
		if (isSkipclicked == null || isSkipclicked.isEmpty()) {
			skipText.setVisibility(View.VISIBLE);
		} else if (isSkipclicked.equalsIgnoreCase(context.getResources().getString(R.string.str_skip))) {
			skipText.setVisibility(View.GONE);
		}

		enterAadhaarText = (TextView) rootView.findViewById(R.id.tv_enter_aadhaar);
		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPositionText = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		aadhaarFirstPart.requestFocus();

		userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
		userIdEditText = (EditText) rootView.findViewById(R.id.et_user_id);

		// Agents and retailers do not enter a user ID. Everyone else sees the field, and
		// validateUserId then requires it.
		if (isAgentOrRetailer()) {
			userIdLayout.setVisibility(View.GONE);
		} else {
			userIdLayout.setVisibility(View.VISIBLE);
		}

		GradientDrawable borderDrawable = new GradientDrawable();
		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirstPart
				.addTextChangedListener(new AadharBlock2CompleteWatcher(SimexRegistrationFragment.this, borderDrawable));

		aadhaarSecondPart.addTextChangedListener(new DigitsTextWatcher(SimexRegistrationFragment.this, borderDrawable));

		aadhaarThirdPart.addTextChangedListener(new AadharBlock1CompleteWatcher(SimexRegistrationFragment.this));

		aadhaarThirdPart
				.setOnKeyListener(new AadharThirdBlockKeyListener(SimexRegistrationFragment.this, borderDrawable));

		aadhaarSecondPart
				.setOnKeyListener(new AadharSecondBlockKeyListener(SimexRegistrationFragment.this, borderDrawable));

		applyTypeface();
	}

	/**
	 * True when the stored entityTypeName equals agent or retailer, ignoring case.
	 */
	private Boolean isAgentOrRetailer() {
		String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
		AppLogger.debug("agentOrReatailer ::" + agentOrReatailer);
		if (agentOrReatailer.equalsIgnoreCase("agent") || agentOrReatailer.equalsIgnoreCase("retailer"))
			return true;
		else
			return false;

	}

	/**
	 * Applies the Roboto Regular font from assets to the submit button, the three Aadhaar fields
	 * and the skip link; the VID fields keep their default font.
	 */
	private void applyTypeface() {
		String fontName = "Fonts/Roboto-Regular.ttf";
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontName);
		submitButton.setTypeface(tf);
		aadhaarFirstPart.setTypeface(tf);
		aadhaarSecondPart.setTypeface(tf);
		aadhaarThirdPart.setTypeface(tf);
		skipText.setTypeface(tf);
	}

	/**
	 * Shows the guide only while the hosting activity is not finishing, so no dialog is attached
	 * to a closing window.
	 */
	private void showGuideDialog() {
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new RetailerVerificationGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	/**
	 * Reads the current task from AppState.primaryTask and fetches the update service only when it
	 * is not already set. flowType is trimmed here and later passed to the verification task; it
	 * stays empty when no task is present. Also creates the scanner manager, the handler bound to
	 * the calling thread that stopScanning uses, and the analytics and timing helpers.
	 */
	private void initDependencies() {
		simexActivation = AppState.primaryTask;

		if (updateFacade == null) {
			updateFacade = (EkycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}

		if (simexActivation != null) {
			flowType = simexActivation.getFlowType().trim();
			AppLogger.debug(TAG, "flow _simexActivationObj " + simexActivation.getMobileTransId());
		}

		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintListener);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);
		deviceHelper = TimingHelper.getInstance(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Auto-scans on every start unless the device text already shows the scanned-successfully
		// message or scanning is already running, so returning to the screen after a capture does
		// not restart it.
		if (!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!threadRunning && shouldAutoScan) {
				startScanning();
			}
		}
	}

	/**
	 * Marks scanning as running, then runs scanRunnable synchronously on the calling thread;
	 * licensed iris devices skip this. Exceptions go to the app log, analytics and the error file
	 * rather than being thrown.
	 */
	public void startScanning() {
		boolean licensedDevice = LicenseUtil.isLicensedDevice(getActivity());
		if (!licensedDevice) {
			try {
				threadRunning = true;
				scanRunnable.run();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				errorLogger.logException(e);
				FileUtils.logError(getActivity(), e, "start thread");
			}
		}
	}

	/**
	 * Marks scanning stopped and drops any scanRunnable posts still queued on handler; a run
	 * already in progress is not interrupted.
	 */
	public void stopScanning() {
		try {
			threadRunning = false;
			handler.removeCallbacks(scanRunnable);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			FileUtils.logError(getActivity(), e, "stop thread");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Storing the skip value under sync_activity hides the link the next time initViews runs;
		// SyncManager is reset as well.
		case R.id.text_skip:
			SecurePreferenceHelper.saveSecureString(getActivity(),
					context.getResources().getString(R.string.sync_activity),
					context.getResources().getString(R.string.str_skip));
			SyncManager.reset();
			break;
		case R.id.btn_submit:
			// submitInProgress guards against double submission. The button is also disabled
			// during the synchronous checks below and re-enabled at the end.
			if (!submitInProgress) {
				submitInProgress = true;
				submitButton.setEnabled(false);

				// A non-empty third Aadhaar block selects the Aadhaar path, otherwise the VID
				// path. For blocks "1234", "5678" and "9012", aadhaarNumber becomes "123456789012"
				// and vidNumber is cleared. The stored key of the unused identifier is removed, so
				// only one verifier identifier stays in preferences.
				if (aadhaarThirdPart.getText().length() > 0) {
					aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
							+ aadhaarThirdPart.getText().toString();
					vidNumber = "";
					SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierAdhar", aadhaarNumber);
					SecurePreferenceHelper.removeSecureValue(getActivity(), "outVerfierVid");
				} else {
					vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString()
							+ vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
					aadhaarNumber = "";
					SecurePreferenceHelper.removeSecureValue(getActivity(), "outverifierAdhar");
					SecurePreferenceHelper.saveSecureString(getActivity(), "outVerfierVid", vidNumber);
				}

				if (validateInput()) {
					// The task's verifier number holds the Aadhaar number when one was built,
					// otherwise the VID.
					if (simexActivation != null && aadhaarNumber != null && !aadhaarNumber.isEmpty()) {
						simexActivation.setVerifierAdharNo(aadhaarNumber);
					} else if (simexActivation != null) {
						simexActivation.setVerifierAdharNo(vidNumber);
					}

					String type = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
					String vendor = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

					String srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");

					SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierType", type);
					String txn = simexActivation != null ? simexActivation.getTransactionId() : null;
					// The verification task starts only for a registered device, and on that path
					// this method leaves submitInProgress true.
					if (deviceRegistered) {
						RetailerVerificationTask2 task = new RetailerVerificationTask2(this, getActivity(), flowType,
								aadhaarNumber, type, txn, vendor, srNo, vidNumber, userId);
						task.execute();
					} else {
						submitInProgress = false;
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
					// Records submit under sync_activity whenever validation passed, whether or
					// not the task started.
					SecurePreferenceHelper.saveSecureString(getActivity(),
							context.getResources().getString(R.string.sync_activity),
							context.getResources().getString(R.string.submit));
				} else {
					submitInProgress = false;
				}

				submitButton.setEnabled(true);
			}
			break;

		case R.id.iv_scan_finger_print:

			// Hides the soft keyboard of whichever view has focus before scanning.
			View currentFocus = getActivity().getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}

			// Taps act only while the prompt shows touch_to_scan_finger or scan_your_finger; a
			// success message or any other state text makes the tap do nothing.
			if (deviceStateText.getText().toString()
					.equals(getResources().getString(R.string.touch_to_scan_finger))
					|| deviceStateText.getText().toString()
							.equals(getResources().getString(R.string.scan_your_finger))) {
				deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
				try {

					if (deviceRegistered) {

						// Each vendor has its own entry call on the scanner built in
						// initDeviceScanners, and names compare case-insensitively.
						if (fingerPrintDevice.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if (fingerPrintDevice.equalsIgnoreCase("SecuGen")) {
							// ignore repeated taps within two seconds
							if (SystemClock.elapsedRealtime() - lastScanTime < 2000) {
								// With taps at 10000 ms and 11500 ms elapsed time, the gap of 1500
								// is under 2000. The break then leaves the switch before trigger
								// runs and before fingerCaptured is set.
								break;
							}
							lastScanTime = SystemClock.elapsedRealtime();
							secuGenScanner.trigger();
						} else if (fingerPrintDevice.equalsIgnoreCase("Morpho")) {
							morphoScanner.startCapture();
						} else if (fingerPrintDevice.equalsIgnoreCase("Digital Persona")) {
							digitalPersonaScanner.startCapture();
						} else if (fingerPrintDevice.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (fingerPrintDevice.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (fingerPrintDevice.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
					fingerCaptured = true;
				} catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
			break;

		case R.id.iv_scan_iris:
			captureIris(v);
			break;

		default:
			break;
		}
	}

	/**
	 * Disables the tapped view for the attempt and re-enables it afterward, including when capture
	 * throws, since exceptions are caught inside. Capture starts only when the prompt shows an
	 * iris prompt and FingerPrintController.initVendor(false) returns "success".
	 */
	private void captureIris(View v) {
		v.setEnabled(false);

		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}

		if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
				|| deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
			try {
				FingerPrintController fingerPrintController = new FingerPrintController(getActivity());
				if (fingerPrintController.initVendor(false).equals("success")) {
					irisScanner.capture();
				}
			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}

		v.setEnabled(true);
	}

	/**
	 * Stops scanning when the fragment leaves the screen; onStart restarts it if no capture has
	 * succeeded.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (threadRunning) {
			stopScanning();
		}
	}

	/**
	 * Returns true only when an identifier passes and validateUserId agrees. A non-empty VID must
	 * be 16 characters after trimming; otherwise an error shows and the method returns at once, so
	 * "12345" fails on length. With no VID, the Aadhaar number must pass the format check and then
	 * the checksum. Length and format failures return early, while checksum failures fall through
	 * to the reset below.
	 */
	private boolean validateInput() {
		boolean isValid = false;

		boolean isAadhaarValid = false, isVidValid = false;
		if (vidNumber.trim().length() != 16) {
			if (vidNumber.trim().length() > 0) {
				showErrorDialog("Please enter a valid 16-digit VID number", false);
				return isValid;
			} else {
				if (aadhaarNumber == null || aadhaarNumber.equals("")
						|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
					showErrorDialog("Please enter a valid 12-digit Aadhaar number", false);
					return isValid;
				} else {
					isAadhaarValid = AadhaarValidator.isValidChecksum(aadhaarNumber);
					if (!isAadhaarValid) {
						isValid = false;
						showErrorDialog("Please enter a valid Aadhaar number", false);
					} else {
						isAadhaarValid = true;
					}
				}
			}
		} else {
			// A 16-character VID goes through the same checksum routine as Aadhaar.
			isVidValid = AadhaarValidator.isValidChecksum(vidNumber);
			if (!isVidValid) {
				isValid = false;
				showErrorDialog("Please enter a valid VID number", false);
			} else {
				isVidValid = true;
			}
		}

		// Neither flag is set here only after a failed checksum. Scanning then restarts if idle
		// and the three Aadhaar blocks are cleared, even when the VID was the one that failed.
		if (!isAadhaarValid && !isVidValid) {
			if (!threadRunning) {
				startScanning();
			}

			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");

		} else {
			if (validateUserId()) {
				isValid = true;
			}
		}
		return isValid;

	}

	/**
	 * When the user ID row is visible, an empty entry shows a toast and fails. A non-empty one is
	 * stored in the userId field, which the verification task receives, and in preferences. A
	 * hidden row always passes.
	 */
	private Boolean validateUserId() {
		Boolean isValid = false;
		if (userIdLayout.getVisibility() == View.VISIBLE) {
			if (userIdEditText.getText().toString().isEmpty()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.plz_enter_user_id), Toast.LENGTH_SHORT)
						.show();
			} else {
				userId = userIdEditText.getText().toString();
				SecurePreferenceHelper.saveSecureString(getActivity(), "userId", userId);
				isValid = true;
			}
		} else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Shows a single-OK dialog whose handler gets the message and hasPid; every call in this class
	 * passes false. A failure to show is logged instead of thrown.
	 */
	public void showErrorDialog(String message, boolean hasPid) {
		try {
			new CustomAlertDialog(getActivity(), "", message,
					new IrisScanResultHandler(SimexRegistrationFragment.this, message, hasPid), okButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
		}
	}

	/**
	 * Unlike showErrorDialog, keeps the shown dialog in alertDialog, with ProgressDialogCallback
	 * handling its button.
	 */
	void showSessionDialog(String message) {
		try {
			alertDialog = new CustomAlertDialog(getActivity(), "", message,
					new ProgressDialogCallback(SimexRegistrationFragment.this), new DialogButton[] { DialogButton.OK });
			alertDialog.show();
		} catch (Exception e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Touches on the main layout hide the soft keyboard; returning true consumes the event, so
	 * every touch there counts as handled.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * Ignores which view changed and restyles all three Aadhaar blocks from their current focus.
	 * The focused block gets a fresh grey drawable with a 2-pixel stroke, and the others a plain
	 * grey background. VID blocks use this listener too but are never restyled here.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(borderDrawable);

		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(borderDrawable);

		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(borderDrawable);

		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	/**
	 * Set in onPause and cleared in onResume.
	 */
	boolean paused = false;

	@Override
	public void onPause() {
		super.onPause();

		// Only a Morpho device has its acquisition cancelled on pause, matching the release in
		// onDestroy.
		if (fingerPrintDevice != null) {
			if (fingerPrintDevice.equalsIgnoreCase("Morpho")) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.cancelMorphoAcquisition();
				}
			}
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
		if (fingerPrintDevice != null) {
			if (fingerPrintDevice.equalsIgnoreCase("Morpho")) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.releaseMorpho();
				}
			}
		}
	}

	/**
	 * Dispatches activity results by request code, with one set of branches for fingerprint
	 * devices and another for licensed iris devices. Codes 500 and 600 update deviceRegistered
	 * from the device-ready response, 501 carries PID_DATA from a capture, and 101 carries a lock
	 * response. Each code has its own if statement, so any other code does nothing.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean isLicensedDevice = LicenseUtil.isLicensedDevice(getActivity());
		if (!isLicensedDevice) {
			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText,
							fingerPrintImage);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			// Unlike the 500 branch, a null intent is skipped here before the device-ready check.
			if (requestCode == 600) {
				if (data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText,
							fingerPrintImage);
				}
			}

			// parsePidData may return null, an empty object, or one holding deviceInfo and fpInfo.
			// An empty object restarts scanning if idle and returns before the stop below. A null
			// result still stops scanning, and a full one replaces the stored JSON and sets
			// captured.
			if (requestCode == 501) {
				if (data != null) {
					try {
						String  response = data.getStringExtra("PID_DATA");
						if (response != null) {
							JSONObject _result = ActivityRegistration.parsePidData(getActivity(),
									response, deviceInfo, fingerPrintDevice, fpInfo, submitButton, deviceStateText,
									fingerPrintImage, fingerPrintScanner);
							if (_result != null) {
								if (_result.length() == 0) {
									if (!threadRunning) {
										startScanning();
									}
									return;
								}
								deviceInfo = _result.getJSONObject("deviceInfo");
								fpInfo = _result.getJSONObject("fpInfo");

								captured = true;
							}

							if (threadRunning) {
								stopScanning();
							}
						}
					} catch (Exception e) {
						try {
							AppLogger.errorWithThrowable(e);
						} catch (Exception ex) {
							AppLogger.errorWithThrowable(ex);
						}
					}
				}
			}

			// device lock response
			if (requestCode == 101) {

				// The lock flag is cleared before parsing, so it resets even when the intent is
				// null or the XML cannot be parsed.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String response = data.getStringExtra("lock_resp");
					try {
						Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
								.parse(new InputSource(new StringReader(response)));

						// Reads the srno and error attributes of the first lock_resp element; a
						// missing element or attribute throws and is only logged.
						String deviceSerialNumber = doc.getElementsByTagName("lock_resp").item(0)
								.getAttributes().getNamedItem("srno").getNodeValue();

						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();

						String passwordMessage = RdServiceHelper.getPasswordSetMessage(context, deviceSerialNumber,
								error);

						// A dialog that is already showing is left alone, so repeated lock
						// responses do not stack dialogs. For the password-not-set message,
						// scanning restarts instead of the dialog showing.
						if (lockDialog == null || !lockDialog.isShowing()) {
							DialogButton[] btns = new DialogButton[1];
							btns[0] = DialogButton.OK;
							lockDialog = new CustomAlertDialog(context, "", passwordMessage,
									new RetryScanCallback(this), btns);
							if (passwordMessage
									.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startScanning();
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
			// capture iris
			if (requestCode == 500) {
				// For iris, the device-ready check updates irisImage instead of the fingerprint
				// image.
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, irisImage);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501) {
				if (data != null) {
					try {
						String response = data.getStringExtra("PID_DATA");
						if (response != null) {
							JSONObject _result = ActivityRegistration.parsePidData(getActivity(), response, deviceInfo,
									fingerPrintDevice, fpInfo, submitButton, deviceStateText, irisImage,
									fingerPrintScanner);

							if (_result != null) {
								if (_result.length() == 0) {
									if (!threadRunning) {
										startScanning();
									}
									return;
								}
								deviceInfo = _result.getJSONObject("deviceInfo");
								fpInfo = _result.getJSONObject("fpInfo");
								captured = true;
								// The iris path sets the success background and the iris success
								// text itself, after the JSON is stored.
								fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
								deviceStateText
										.setText(getResources().getString(R.string.iris_scanned_successfully));
							}
							if (threadRunning) {
								stopScanning();
							}
						}
					} catch (Exception e) {
						try {
							AppLogger.errorWithThrowable(e);
						} catch (Exception ex) {
							AppLogger.errorWithThrowable(ex);
						}
					}
				}

			}

		}
	}

	/**
	 * Reports threadRunning, that is, whether startScanning has run without a later stopScanning.
	 */
	public boolean isScanning() {
		return threadRunning;
	}

}
