/*
 * Runs the retailer verification screen. It shows the retailer's stored Aadhaar number in three
 * blocks, captures a fingerprint or, on licensed devices, an iris scan, and submits through
 * AddAgentTask with the agent's and retailer's Aadhaar numbers. onCreateView builds one capture
 * object per scanner vendor, sets up the views and reads agent data from the arguments.
 * handleScanResult receives device and capture results by request code, sets deviceRegistered,
 * deviceInfo and fpInfo, and starts or stops device polling. Submit starts the task only after the
 * number validates and deviceRegistered is true, while onStart and onStop start and cancel
 * polling.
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
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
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
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AddAgentWithRetailerVerifActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RetailerVerificationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	static final String TAG = AddAgentWithRetailerVerifActivity.class.getSimpleName();
	/**
	 * Starts true in onCreateView; on unlicensed devices a device-info result sets it to the
	 * inverse of deviceRegistered.
	 */
	boolean deviceReady;
	// Scan callbacks for various SDKs
	private MorphoCapture morphoScanner;
	private ScanTrigger secugenTrigger;
	/**
	 * elapsedRealtime of the last SecuGen trigger, used to ignore taps within two seconds of it;
	 * it starts at zero.
	 */
	private long lastSecuGenScanTime;
	private PrecisionScanner precisionScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikSession;
	private FingerCapture gemaltoScanner;
	private IrisDevice irisDevice;
	protected boolean fingerScanStarted;
	private CustomAlertDialog lockDialog;
	/**
	 * Read from secure preferences on each submit tap, then used to pick the vendor branch when
	 * scanning and to decide Morpho cleanup on pause and destroy.
	 */
	String vendorName;
	private String serialNo;

	/**
	 * Three display-only blocks of four digits each; submit joins them in order into
	 * aadhaarNumber.
	 */
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	Button submitButton;
	ImageView fingerScanButton;
	ImageView irisScanButton;
	TextView fingerPrintDeviceState;
	private RetailerVerificationGuideDialog guideDialog;
	private CustomAlertDialog alertDialog;
	/**
	 * The joined value checked by validateAadhaar and handed to AddAgentTask.
	 */
	private String aadhaarNumber;
	/**
	 * The agent's Aadhaar number, taken from the fragment arguments and passed to AddAgentTask.
	 */
	private String agentAadhaarNo;

	ScannerCallback scannerCallback;
	AgentInfo agentInfo;
	EkycApi ekycApi;
	FingerprintScannerManager fingerprintScannerManager;
	Handler handler;
	AnalyticsTracker analyticsTracker;
	private final String morphoVendorName = "Morpho";
	private final String digitalPersonaVendorName = "Digital Persona";
	/**
	 * True from scheduleDevicePoll until cancelDevicePoll; onStart and the empty-capture paths
	 * check it so a second poll is not started.
	 */
	boolean devicePollPending = false;
	private View rootView;
	private Context context;
	/**
	 * fingerScanRequested is set by a finger-scan tap that passes the prompt check.
	 * deviceRegistered holds the last RD service readiness result and gates both submit and the
	 * vendor capture dispatch.
	 */
	private boolean fingerScanRequested = false, deviceRegistered = false;
	/**
	 * Both are passed into parsePidData and then replaced by the deviceInfo and fpInfo objects of
	 * a non-empty capture result.
	 */
	JSONObject deviceInfo = new JSONObject();
	JSONObject fpInfo = new JSONObject();
	private ScanCallback registerSdkCapture;
	private String agentFpInfo = "";
	FingerprintDeviceDialog fingerprintDialog;
	/**
	 * Parsed from the agentFpInfo argument; it stays this empty object when parsing fails.
	 */
	JSONObject agentFpInfoJson = new JSONObject();
	/**
	 * Guards submit against repeated taps while an AddAgentTask has been started.
	 */
	boolean submitInProgress = false;

	/**
	 * True between onPause and onResume.
	 */
	boolean paused = false;

	/**
	 * Builds every vendor's capture object up front, so the click handler only has to choose one
	 * by vendorName.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
		context = getActivity();
		registerSdkCapture = new RegisterSdkFingerCapture(context,getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		secugenTrigger = new SecugenFingerCapture(context,getActivity());
		precisionScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikSession = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());

		irisDevice = new SamsungIrisDevice(getActivity());

		// Clears the SecuGen lock flag; the lock response for request 101 also clears it.
		AppState.isSecugenLocking = false;
		deviceReady = true;

		// setupViews needs the inflated rootView. initAgentData runs after it, so handler and
		// ekycApi are not yet set while the views are wired.
		setupViews();
		initAgentData();
		return rootView;
	}

	private void initAgentData() {
		Bundle bundle = getArguments();
		// Requires non-null arguments; a missing agentAdharNo key gives null.
		agentAadhaarNo = bundle.getString("agentAdharNo");

		agentFpInfo = bundle.getString("agentFpInfo", "");

		// An unparsable agentFpInfo is only logged and leaves agentFpInfoJson as its initial empty
		// object.
		try {
			agentFpInfoJson = new JSONObject(agentFpInfo);
		} catch (JSONException ex) {
			AppLogger.errorWithThrowable(ex);

		}

		// The service is looked up only when it is not already set, so an instance assigned
		// earlier is kept.
		if (ekycApi == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(getActivity());
			ekycApi = (EkycApi) serviceLocator.getService("SER_MANAGE_AGENTS_FACDE");
		}
		agentInfo = new AgentInfo();
		fingerprintScannerManager = new FingerprintScannerManager(getActivity(), scannerCallback);

		// The Handler binds to the thread running onCreateView. cancelDevicePoll removes
		// devicePollRunnable from this handler.
		handler = new Handler();

		analyticsTracker = AnalyticsTracker.getInstance(context);
	}

	private void setupViews() {

		// The stored counter records how many times the guide was shown; a missing value counts as
		// zero. Each showing stores count plus one, so stored values null and 1 to 4 show it and
		// store 1 to 5, and 5 stops it. A non-numeric stored value makes parseInt throw.
		int guideCount = 0;

		String strGuideCount = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete");
		if (strGuideCount != null) {
			guideCount = Integer.parseInt(strGuideCount);
		}
		if (strGuideCount == null || guideCount < 5) {
			showGuideDialog();
			guideCount += 1;
			SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete", "" + guideCount);
		}

		View rlStepsIconMain = rootView.findViewById(R.id.rlStepsIconMain);
		rlStepsIconMain.setVisibility(View.GONE);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		fingerScanButton = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerScanButton.setOnClickListener(this);
		irisScanButton = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisScanButton.setOnClickListener(this);

		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		// The blocks are display-only; their text is filled from secure preferences below.
		aadhaarFirstPart.setEnabled(false);
		aadhaarSecondPart.setEnabled(false);
		aadhaarThirdPart.setEnabled(false);
		fingerPrintDeviceState = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

		String aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

		if (aadhaarNumber == null || aadhaarNumber.equals("")) {
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
		}

		else {
			// Expects at least 12 characters; for example "111122223333" splits into 1111, 2222
			// and 3333. A shorter value makes substring throw.
			String firstBlock = aadhaarNumber.substring(0, 4);
			String secondBlock = aadhaarNumber.substring(4, 8);
			String thirdBlock = aadhaarNumber.substring(8, 12);
			aadhaarFirstPart.setText(firstBlock);
			aadhaarSecondPart.setText(secondBlock);
			aadhaarThirdPart.setText(thirdBlock);
			// Only the first two blocks are masked as password text; the third stays readable.
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarFirstPart.requestFocus();

		// One drawable instance is shared by both block watchers.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.aadhar_grey));
		drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		aadhaarFirstPart.addTextChangedListener(new AadhaarFirstBlockWatcher(this, drawable));
		aadhaarSecondPart.addTextChangedListener(new AadhaarSecondBlockWatcher(this, drawable));
		aadhaarThirdPart.addTextChangedListener(new AadhaarCompleteWatcher(this));
		// Licensed devices use only the iris button and show the iris prompt. Other devices show
		// only the finger button, whose status text handleScanResult passes to RdServiceHelper.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanButton.setVisibility(View.VISIBLE);
			irisScanButton.setBackgroundResource(R.drawable.iris_green);
			fingerScanButton.setVisibility(View.GONE);
			fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
		}
		else {

			irisScanButton.setVisibility(View.GONE);
			fingerScanButton.setVisibility(View.VISIBLE);
		}
		applyTypeface();
	}

	private void showGuideDialog() {
		guideDialog = new RetailerVerificationGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();

	}

	/**
	 * Loads the font from assets on each call; all three blocks and the submit button share it.
	 */
	private void applyTypeface() {
		Typeface roboto_regular_typeface;
		roboto_regular_typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(roboto_regular_typeface);
		aadhaarSecondPart.setTypeface(roboto_regular_typeface);
		aadhaarThirdPart.setTypeface(roboto_regular_typeface);
		submitButton.setTypeface(roboto_regular_typeface);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Skips polling once showScanSuccess has set the finger success text, and also when a poll
		// is already pending.
		if (!fingerPrintDeviceState.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!devicePollPending)
				scheduleDevicePoll();
		}
	}


	/**
	 * Only unlicensed devices poll. The runnable is run directly rather than posted, so its first
	 * pass happens before this method returns.
	 */
	public void scheduleDevicePoll() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			devicePollPending = true;
			devicePollRunnable.run();
		}
	}

	/**
	 * Clears the flag and drops any queued run of devicePollRunnable from handler.
	 */
	public void cancelDevicePoll() {
		devicePollPending = false;
		handler.removeCallbacks(devicePollRunnable);
	}

	/**
	 * Created at construction with a reference to this fragment, before handler exists.
	 */
	Runnable devicePollRunnable = new IrisDevicePoller(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_submit: {
			// Taps are ignored while an earlier submission has been started.
			if (!submitInProgress) {
				submitInProgress = true;
				// The button is disabled only while this branch runs and is re-enabled at its end
				// on every path.
				submitButton.setEnabled(false);
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
				serialNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
				aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
				if (validateAadhaar()) {
					if (deviceRegistered) {
						// Only this path leaves submitInProgress true.
						AddAgentTask addAgentTask = new AddAgentTask(this, getActivity(), agentAadhaarNo, aadhaarNumber, vendorName, serialNo);
						addAgentTask.execute();
					}
					else {
						// With no registered device nothing is sent, and the guard is cleared so
						// the user can tap again.
						submitInProgress = false;
					}
				}
				else {
					submitInProgress = false;
				}
				submitButton.setEnabled(true);
			}

		}
			break;

		case R.id.iv_scan_finger_print: {
			// Hides the soft keyboard before scanning.
			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			// Acts only when the status shows one of the two finger prompts, so taps after a
			// successful scan or during a device message do nothing.
			if (fingerPrintDeviceState.getText().equals(getResources().getString(R.string.touch_to_scan_finger))
				|| fingerPrintDeviceState.getText().equals(getResources().getString(R.string.scan_your_finger))) {

				fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_finger));
				fingerScanRequested = true;
				// A registered device is driven by the SDK chosen by vendorName, matched
				// case-insensitively; an unrecognised vendor does nothing.
				if (deviceRegistered) {

					if (vendorName.equalsIgnoreCase("Startek")) {
						registerSdkCapture.onScanComplete();
					}
					else if (vendorName.equalsIgnoreCase("SecuGen")) {
						long currentTime = SystemClock.elapsedRealtime();
						// Debounce of 2000 ms on the monotonic clock: with the last trigger at
						// 10,000 ms, a tap at 11,500 is ignored (1,500 < 2,000) and a tap at
						// 12,100 triggers.
						if (currentTime - lastSecuGenScanTime >= 2 * 1000) {
							lastSecuGenScanTime = SystemClock.elapsedRealtime();
							secugenTrigger.trigger();
						}
					}
					else if (vendorName.equalsIgnoreCase("Morpho")) {
						morphoScanner.startCapture();
					}
					else if (vendorName.equalsIgnoreCase("Digital Persona")) {
						precisionScanner.startCapture();
					}
					else if (vendorName.equalsIgnoreCase("Mantra")) {
						mantraScanner.startCapture();
					}
					else if (vendorName.equalsIgnoreCase("Tatvik")) {
						tatvikSession.end();
					}
					else if (vendorName.equalsIgnoreCase("Gemalto")) {
						gemaltoScanner.requestPid();
					}

				}

				else {
					// Without a registered RD device, the scanner manager is given the finger
					// button as its preview view.
					fingerprintScannerManager.setPreview(fingerScanButton);

				}

			}
		}
			break;
		case R.id.iv_scan_iris:

			// Disabled while the tap is handled and re-enabled on every path before the break.
			irisScanButton.setEnabled(false);
			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			// Only the two iris prompts allow a capture, which mirrors the finger-scan check.
			if (fingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
				|| fingerPrintDeviceState.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {

				fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));

				try {
					// Capture starts only if vendor initialisation returns exactly "success"; any
					// other result leaves the screen as it is.
					String res = (new FingerPrintController(getActivity())).initVendor(false);
					if (res.equals("success")) {
						irisDevice.capture();
					}
				}
				catch (Exception exception) {
					// Failures are logged to analytics, the app log and a file, and are not
					// rethrown.
					analyticsTracker.logException(exception);
					AppLogger.errorWithThrowable(exception);
					AppLogger.errorWithThrowable(exception);
					FileUtils.logError(getActivity(), exception, "captureFingerPrint");
					irisScanButton.setEnabled(true);
				}
			}
			irisScanButton.setEnabled(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Returns true only when the value is non-empty, has a valid format and passes the checksum. A
	 * format failure and a checksum failure each show their own alert, with shouldFinish false.
	 */
	private boolean validateAadhaar() {
		boolean valid = false;
		if (aadhaarNumber != null && !aadhaarNumber.equals("") && AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
			if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				showAlertWithCallback("Please enter a valid Aadhaar number", false);
			}
			else {
				valid = true;
			}
		}
		else {
			showAlertWithCallback("Please enter a valid 12-digit Aadhaar number", false);
		}
		return valid;
	}

	@Override public void onStop(){
		super.onStop();

		// Stops polling while the fragment is not started; onStart schedules it again.
		if(devicePollPending) {
			cancelDevicePoll();
		}
	}

	/**
	 * Errors while building or showing the dialog are logged and swallowed, so no alert appears
	 * then; the dialog is kept in alertDialog.
	 */
	final void showAlert(String message) {
		try {
			DialogButton buttons[] = {DialogButton.OK};
			ProgressCallback2 syncCallback = new ProgressCallback2(this);
			alertDialog = new CustomAlertDialog(getActivity(), "", message, syncCallback, buttons);
			alertDialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Passes the text and shouldFinish to AgentVerifyCallback, which handles the OK press; unlike
	 * showAlert, this dialog is not kept in a field.
	 */
	final void showAlertWithCallback(String text, final boolean shouldFinish) {

		try {
			DialogButton buttons[] = {DialogButton.OK};
			AgentVerifyCallback addAcceptCallback = new AgentVerifyCallback(this, shouldFinish,text);
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", text, addAcceptCallback, buttons);
			customAlertDialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the first block's own focus rather than the hasFocus argument, and builds a fresh
		// grey stroked background each time.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable uline_shape = new GradientDrawable();
			uline_shape.setColor(getResources().getColor(R.color.aadhar_grey));
			uline_shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(uline_shape);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Morpho acquisition is cancelled on pause only when vendorName names Morpho; other
		// vendors are not touched here.
		stopMorphoCapture();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	private void stopMorphoCapture() {
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendorName)) {
			if (fingerprintScannerManager != null)
				fingerprintScannerManager.cancelMorphoAcquisition();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Morpho resources are released only for the Morpho vendor, and only if the scanner
		// manager was created.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendorName)) {
			if (fingerprintScannerManager != null)
				fingerprintScannerManager.releaseMorpho();
		}
	}

	/**
	 * Results are split by license. Unlicensed devices handle codes 600, 500, 501 and 101, and
	 * licensed devices handle 1000, 501 and 500. Each code is tested separately, so every matching
	 * block runs.
	 */
	public void handleScanResult(int requestCode, int resultCode, Intent data) {

		if (!(LicenseUtil.isLicensedDevice(getActivity()))) {
			if (requestCode == 600 && data != null) {
				AppLogger.debug("data secugen" + data.getDataString());
				String pidData = data.getStringExtra("DEVICE_INFO");
				AppLogger.debug("PidData secugen" + pidData);
				// deviceRegistered comes from RdServiceHelper, which also receives the status text
				// and finger button; deviceReady is set to its inverse.
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintDeviceState, fingerScanButton);
				if (deviceRegistered) {
					deviceReady = false;
				}
				else {
					deviceReady = true;
				}
			}

			if (requestCode == 500) {
				try {
					// Any exception from the readiness check is logged and leaves both flags
					// unchanged.
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintDeviceState, fingerScanButton);
					if (deviceRegistered) {
						deviceReady = false;
					}
					else {
						deviceReady = true;
					}
				}
				catch (Exception ex) {
					AppLogger.errorWithThrowable(ex);
				}

			}

			if (requestCode == 501 && data != null) {
				try {
					String pidData = data.getStringExtra("PID_DATA");
					if (pidData != null) {

						JSONObject capture = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName, fpInfo, submitButton, fingerPrintDeviceState, fingerScanButton, fingerprintScannerManager);
						if (capture != null) {
							// An empty result means there is no usable capture. Polling restarts
							// if it is idle, and the method returns before the poll-cancel step.
							if (capture.length() == 0) {
								if (!devicePollPending) {
									this.scheduleDevicePoll();
								}
								return;
							}
							// A non-empty result replaces both objects; a missing key throws
							// JSONException, which is logged below.
							deviceInfo = capture.getJSONObject("deviceInfo");
							fpInfo = capture.getJSONObject("fpInfo");
							showScanSuccess();
						}

						// Reached for a null or non-empty result, so a handled capture stops
						// polling.
						if (devicePollPending == true) {
							this.cancelDevicePoll();
						}
					}
				} catch (Exception ex) {
					try {
						AppLogger.errorWithThrowable(ex);
					} catch (Exception exception) {
						AppLogger.errorWithThrowable(exception);
					}
				}
			}

			if (requestCode == 101) {
				// Cleared first, so the lock state ends even when data is missing or the XML fails
				// to parse.
				AppState.isSecugenLocking = false;

				if (data != null) {
					String lockResp = data.getStringExtra("lock_resp");

					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						// Never resolve external entities from the received XML
						builder.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						InputSource is = new InputSource(new StringReader(lockResp));

						Document doc = builder.parse(is);
						// Reads the srno and error attributes of the first lock_resp element; a
						// missing element or attribute throws and is logged by the catch below.
						String srNo = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String errCode = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(context, srNo, errCode);
						// A new lock dialog is built only when none is showing, so repeated
						// responses do not stack dialogs.
						if (lockDialog == null || !lockDialog.isShowing()) {

							DialogButton buttons[] = {DialogButton.OK};
							RetryCallback retryCallback = new RetryCallback(this);

							lockDialog = new CustomAlertDialog(context, "", message, retryCallback, buttons);

							// For this exact message, matched case-insensitively, the dialog is
							// created but not shown and polling restarts instead.
							if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {

								scheduleDevicePoll();

							}
							else {
								lockDialog.show();
							}
						}
					} catch (Exception e) {

						AppLogger.errorWithThrowable(e);

					}
				}
			}
		}
		else {

			if (requestCode == 1000) {
				// Request 1000 only triggers license activation when needed.
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			// Handled like the unlicensed 501 case, but the iris button is passed as the status
			// view and no poll is cancelled afterwards.
			if (requestCode == 501 && data != null) {
				try {
					String pidData = data.getStringExtra("PID_DATA");
					JSONObject capture = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, vendorName, fpInfo, submitButton, fingerPrintDeviceState, irisScanButton, fingerprintScannerManager);
					if (capture != null) {
						if (capture.length() == 0) {
							if (!devicePollPending) {
								this.scheduleDevicePoll();
							}
							return;
						}
						deviceInfo = capture.getJSONObject("deviceInfo");
						fpInfo = capture.getJSONObject("fpInfo");
						showScanSuccess();
					}
				} catch (Exception ex) {
					try {
						AppLogger.errorWithThrowable(ex);
					} catch (Exception exception) {
						AppLogger.errorWithThrowable(exception);
					}
				}
			}

			// Licensed devices update deviceRegistered only; deviceReady is left unchanged.
			if (requestCode == 500 && data != null) {
				AppLogger.debug("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintDeviceState, fingerScanButton);
				AppLogger.debug("isRegistered-->" + deviceRegistered);
			}



		}

	}

	/**
	 * onStart compares against the finger success text set here to skip polling on unlicensed
	 * devices. The submit button is made visible for either scan type.
	 */
	private void showScanSuccess() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanButton.setBackgroundResource(R.drawable.sucessful);
			fingerPrintDeviceState.setText(getResources().getString(R.string.iris_scanned_successfully));

		}

		else {
			fingerScanButton.setBackgroundResource(R.drawable.sucessful);
			fingerPrintDeviceState.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);

	}

	public boolean isDevicePollPending() {
		return devicePollPending;
	}

	/**
	 * Reports fingerScanRequested, which a finger-scan tap sets after passing the prompt check and
	 * which this class never clears.
	 */
	public boolean isFingerScanStarted() {
		return fingerScanRequested;
	}

}
