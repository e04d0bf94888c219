/*
 * Collects a retailer's 12-digit Aadhaar number and a biometric capture, then submits them with
 * the agent's Aadhaar number through AddAgentWithRetailerTask. onCreateView builds one scanner
 * object per supported vendor, plus an iris device on licensed devices, and fills the number
 * fields from secure preferences. Clicking the fingerprint or iris image starts a capture for the
 * stored vendorName. The host passes readiness, capture and lock replies back through
 * handleActivityResult, which sets deviceRegistered, fingerPrintCaptured, deviceInfo and fpInfo.
 * The status text in deviceStateText also acts as state: the click handlers, onStart and
 * captureIris compare it with string resources to decide whether to act.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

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
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class BiometricRegistrationFragment extends SimexFragment implements View.OnClickListener,
		View.OnFocusChangeListener {

	static final String LOG_TAG = BiometricRegistrationFragment.class.getSimpleName();

	// ///////////// Device Attributes///////////////

	private final String MORPHO_VENDOR = "Morpho";

	private final String DIGITAL_PERSONA_VENDOR = "Digital Persona";

	private com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture gemaltoScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession tatvikScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback startekScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger secuGenScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture morphoScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture mantraScanner;

	private com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner digitalPersonaScanner;

	private com.dratevan.vodafone.ekyc.client.iris.IrisDevice irisScanner;

	// //////////////////////////

	private View rootView;

	boolean paused = false;

	protected boolean active;

	Button submitButton;

	EditText aadhaarFirstPart;

	EditText aadhaarSecondPart;

	EditText aadhaarThirdPart;

	ImageView fingerPrintImage;

	ImageView irisImage;

	boolean submitInProgress;

	private Context context;

	String pidData = "";

	String deviceCode = "";

	/**
	 * Polling task bound to this fragment. startScanPolling runs it once directly, and
	 * stopScanPolling removes any copy queued on handler, so handler must exist before polling is
	 * stopped.
	 */
	Runnable fingerPrintPoller = new FingerPrintPollTask(this);

	com.dratevan.vodafone.ekyc.core.agent.api.EkycApi agentsFacade;

	com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails registrationService;

	/**
	 * Holds the stored vendorName preference, not an agent identifier. It is compared
	 * case-insensitively to pick the scanner and to decide whether the vendor-specific scanner
	 * manager is cancelled or released.
	 */
	String agentId;

	private String aadhaarNumber;

	private String deviceSerialNumber;

	private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog errorDialog;

	com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog progressDialog;

	Handler handler;

	com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback fingerPrintSettings;

	com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager morphoFingerPrintScanner;

	private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog retryDialog;

	TextView deviceStateText;

	private RetailerVerificationGuideDialog guideDialog;

	private TextView skipText;

	/**
	 * True from startScanPolling until stopScanPolling. onStart skips restarting while it is set,
	 * and onStop and a received capture result clear it.
	 */
	boolean scanning = false;

	private boolean scanStarted = false;

	/**
	 * Set only when a capture result parses. validateAadhaar rejects a submit only when both this
	 * and deviceRegistered are false.
	 */
	private boolean fingerPrintCaptured = false;

	private String serialNumber = "";

	/**
	 * Result of RdServiceHelper.checkDeviceReady in handleActivityResult. It stays false until the
	 * host delivers a readiness reply, and until then both scan clicks and submit only show a
	 * toast.
	 */
	private boolean deviceRegistered;

	private boolean rdSwitchEnabled;

	private String agentAadhaarNo;

	AnalyticsTracker crashReporter;

	private TextView fingerPositionStatus;

	/**
	 * True at creation. A readiness reply that reports a registered device clears it.
	 */
	boolean fingerPrintPending;

	/**
	 * time stamp of scan (used to prevent secugen scan-button double clicks)
	 */
	private long lastScanTime = 0L;

	/**
	 * Builds the view. Scanner objects are created before setupViews and loadAgentData, so every
	 * vendor field is non-null before any click can dispatch to one.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
		context = getActivity();
		fingerPrintPending = true;

		startekScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture(context,
				getActivity());

		secuGenScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture(context, getActivity());

		morphoScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner(getActivity());

		mantraScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner(getActivity());

		digitalPersonaScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner(getActivity());

		tatvikScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture(getActivity());

		gemaltoScanner = new com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner(getActivity());

		// The iris device is created only here, so irisScanner stays null on unlicensed devices.
		// setupViews hides the iris image in that case, so captureIris cannot be reached.
		if (LicenseUtil.isLicensedDevice(getActivity())) {

			irisScanner = new com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice(getActivity());
		}

		// Cleared again when a request-101 lock reply arrives.
		AppState.isSecugenLocking = false;

		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

		setupViews();

		loadAgentData();

		// A missing or unparseable "agentFpInfo" argument is only logged and leaves agentFpInfo
		// null.
		try {

			agentFpInfo = new JSONObject(getArguments().getString("agentFpInfo", ""));
		}

		catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}

		return rootView;
	}

	/**
	 * Reads the agent's Aadhaar number from the arguments for later use in the submit task. The
	 * facade is looked up from ServiceLocator only when it is not already set. The handler created
	 * here is the one stopScanPolling removes the poller from.
	 */
	private void loadAgentData() {

		agentAadhaarNo = getArguments().getString("agentAdharNo");

		if (agentsFacade == null) {

			agentsFacade = (com.dratevan.vodafone.ekyc.core.agent.api.EkycApi) ServiceLocator.getInstance(getActivity())
					.getService("SER_MANAGE_AGENTS_FACDE");
		}

		registrationService = new com.dratevan.vodafone.ekyc.core.agent.AgentInfo();

		morphoFingerPrintScanner = new com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager(
				getActivity(), fingerPrintSettings);

		handler = new Handler();

		crashReporter = AnalyticsTracker.getInstance(context);

	}

	private void setupViews() {

		// The guide dialog is shown on the first five openings. The counter is stored as a string:
		// a stored "4" shows the dialog and saves "5", and the next visit finds 5, which is not
		// below 5, so it skips the dialog.
		String countString = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
				"retailerVerifboardingComplete");

		int count = countString != null ? Integer.parseInt(countString) : 0;

		if (countString == null || count < 5) {

			showGuideDialog();

			count++;

			SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
					"retailerVerifboardingComplete", count + "");
		}

		View lHeader = rootView.findViewById(R.id.rlStepsIconMain);

		lHeader.setVisibility(View.GONE);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(this);

		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);

		fingerPrintImage.setOnClickListener(this);

		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);

		fingerPositionStatus = (TextView) rootView.findViewById(R.id.tv_finger_position_status);

		irisImage.setOnClickListener(this);

		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);

		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);

		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		// All three fields start disabled, so on this screen their content comes only from the
		// stored number below.
		aadhaarFirstPart.setEnabled(false);

		aadhaarSecondPart.setEnabled(false);

		aadhaarThirdPart.setEnabled(false);

		skipText = (TextView) rootView.findViewById(R.id.text_skip);

		skipText.setVisibility(View.GONE);

		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

		if (!LicenseUtil.isLicensedDevice(getActivity())) {

			irisImage.setVisibility(View.GONE);

			fingerPrintImage.setVisibility(View.VISIBLE);
		}

		else {

			irisImage.setVisibility(View.VISIBLE);

			irisImage.setBackgroundResource(R.drawable.iris_green);

			fingerPrintImage.setVisibility(View.GONE);

			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		}

		String aadharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

		// The stored number is split into 4-4-4 groups, which needs at least 12 characters. The
		// first two groups are masked as passwords and the third stays readable.
		if ((aadharNo != null && !aadharNo.equals(""))) {

			String firstPart = aadharNo.substring(0, 4);

			String secondPart = aadharNo.substring(4, 8);

			String thirdPart = aadharNo.substring(8, 12);

			aadhaarFirstPart.setText(firstPart);

			aadhaarSecondPart.setText(secondPart);

			aadhaarThirdPart.setText(thirdPart);

			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		else {

			aadhaarFirstPart.setText("");

			aadhaarSecondPart.setText("");

			aadhaarThirdPart.setText("");
		}

		aadhaarFirstPart.setOnFocusChangeListener(this);

		aadhaarFirstPart.requestFocus();

		// One border drawable is shared by the first- and second-field watchers, which apply it as
		// focus moves between the groups.
		GradientDrawable borderDrawable = new GradientDrawable();

		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));

		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		aadhaarFirstPart.addTextChangedListener(new PairFieldWatcher(this, borderDrawable));

		aadhaarSecondPart.addTextChangedListener(new SecondPartStyleWatcher(this, borderDrawable));

		aadhaarThirdPart.addTextChangedListener(new ThirdPartWatcher(this));

		applyFont();
	}

	private void showGuideDialog() {

		guideDialog = new RetailerVerificationGuideDialog(getActivity());

		guideDialog.setCanceledOnTouchOutside(true);

		guideDialog.show();
	}

	private void applyFont() {

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		aadhaarFirstPart.setTypeface(tf);

		aadhaarSecondPart.setTypeface(tf);

		aadhaarThirdPart.setTypeface(tf);

		submitButton.setTypeface(tf);
	}

	/**
	 * Restarts polling when returning to the screen, unless a scan already succeeded (the status
	 * text equals scanned_successfully) or polling is already running.
	 */
	@Override
	public void onStart() {

		super.onStart();
		if (!deviceStateText.getText()
				.equals(getResources().getString(R.string.scanned_successfully)) && !scanning) {
			startScanPolling();
		}
	}

	/**
	 * Acts only on unlicensed, fingerprint-based devices. An exception is reported and logged, but
	 * scanning stays true, so onStop will still call stopScanPolling.
	 */
	public void startScanPolling() {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {

			try {

				scanning = true;

				fingerPrintPoller.run();
			}

			catch (Exception e) {

				crashReporter.logException(e);

				AppLogger.errorWithThrowable(e);
			}
		}
	}

	public void stopScanPolling() {

		scanning = false;

		handler.removeCallbacks(fingerPrintPoller);
	}

	/**
	 * Parsed from the fragment arguments in onCreateView.
	 */
	JSONObject agentFpInfo;

	/**
	 * Current capture data, returned by ActivityRegistration.parsePidData and passed back into it
	 * on the next result.
	 */
	JSONObject fpInfo;

	JSONObject deviceInfo;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btn_submit:

				// submitInProgress blocks repeat submits. It is reset here only on validation
				// failure or an unregistered device, and stays true once the task is launched.
				if (!submitInProgress) {

					submitInProgress = true;

					submitButton.setEnabled(false);
					// vendorName
					agentId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
					// strDeviceSerialNumber
					deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(),
							"strDeviceSerialNumber");
					// srNo
					serialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
					// aadhar number
					aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();

					if (validateAadhaar()) {

						if (deviceRegistered)
						{

							new AddAgentWithRetailerTask(this, getActivity(), agentAadhaarNo, aadhaarNumber, agentId,
									serialNumber).execute();
						}

						else {

							submitInProgress = false;

							Toast.makeText(getActivity(),
									getResources().getString(R.string.device_not_reg),
									Toast.LENGTH_SHORT).show();
						}
					}

					else {

						submitInProgress = false;
					}
					// Runs on every path right after execute returns, so while the task runs only
					// submitInProgress prevents a second submit.
					submitButton.setEnabled(true);
				}
				break;
			case R.id.iv_scan_finger_print:

				View view = getActivity().getCurrentFocus();

				if (view != null) {

					InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);

					inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}

				// A scan starts only from the two "ready" status texts. Any other text, such as
				// after a successful scan, makes the click a no-op.
				if (deviceStateText.getText()
						.equals(getResources().getString(R.string.touch_to_scan_finger))
						|| deviceStateText.getText()
						.equals(getResources().getString(R.string.scan_your_finger))) {

					deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
					// vendorName
					agentId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");

					try {

						if (deviceRegistered)
						{

							// Dispatches on vendorName by case-insensitive match. An unmatched
							// vendor starts nothing but still sets scanStarted.
							if (agentId.equalsIgnoreCase("Startek")) {

								startekScanner.onScanComplete();
							}

							else {

								if (agentId.equalsIgnoreCase("SecuGen")) {

									// Debounces clicks within 2000 ms for this vendor. A click at
									// elapsed 10000 ms followed by one at 11500 ms gives a
									// difference of 1500, so the second returns early.
									// lastScanTime is left unchanged, and scanStarted is not set.
									if (SystemClock.elapsedRealtime() - lastScanTime < 2000) {
										return;
									}

									lastScanTime = SystemClock.elapsedRealtime();

									secuGenScanner.trigger();
								}

								else {

									if (agentId.equalsIgnoreCase(MORPHO_VENDOR)) {

										morphoScanner.startCapture();
									}

									else {

										if (agentId.equalsIgnoreCase(DIGITAL_PERSONA_VENDOR)) {
											digitalPersonaScanner.startCapture();
										}

										else {

											if (agentId.equalsIgnoreCase("Mantra")) {
												mantraScanner.startCapture();
											}

											else {
												if (agentId.equalsIgnoreCase("Tatvik")) {
													tatvikScanner.end();
												} else {
													if (agentId.equalsIgnoreCase("Gemalto")) {
														gemaltoScanner.requestPid();
													}
												}

											}

										}

									}

								}

							}
						} else {

							Toast.makeText(getActivity(),
									getResources().getString(R.string.device_not_reg),
									Toast.LENGTH_SHORT).show();
						}

						// Also set when the device is not registered and only the toast was shown.
						scanStarted = true;
					} catch (Exception e) {

						AppLogger.errorWithThrowable(e);
					}
				}

				break;

			case R.id.iv_scan_iris:
				captureIris(v);
				break;
		}
	}

	/**
	 * Checks run in order: presence and format, then checksum, then the biometric requirement.
	 * Each failure shows its own message. The message dialogs pass true as finishEnclosingActivity
	 * to their callback.
	 */
	private boolean validateAadhaar() {

		boolean valid = true;

		if (aadhaarNumber != null && !aadhaarNumber.equals("")
				&& AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {

			if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {

				showMessageDialog("Please enter a valid Aadhaar number", true);

				valid = false;
			}

			else if (!fingerPrintCaptured && !deviceRegistered)
			{
				Toast toast = Toast.makeText(getActivity(),
						getResources().getString(R.string.fingerprint_not_captured),
						Toast.LENGTH_LONG);

				// Restyles the toast by taking the first child of its view as the TextView.
				TextView toastText = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);

				toastText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));

				toast.show();

				valid = false;
			}
		} else {

			showMessageDialog("Please enter a valid 12-digit Aadhaar number", true);

			valid = false;
		}

		return valid;
	}

	@Override
	public void onStop() {

		super.onStop();
		if (scanning) {
			stopScanPolling();
		}
	}

	/**
	 * Keeps the dialog in errorDialog. Any failure while building or showing it is reported and
	 * logged, not thrown.
	 */
	void showSessionDialog(String message) {

		try {
			DialogButton[] buttons = new DialogButton[]{DialogButton.OK};

			BiometricDeviceDialogCallback listener = new BiometricDeviceDialogCallback(this);

			errorDialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(getActivity(), "", message, listener, buttons);

			errorDialog.show();
		} catch (Exception e) {

			crashReporter.logException(e);

			AppLogger.errorWithThrowable(e);
		}
	}

	final void showMessageDialog(String message, final boolean finishEnclosingActivity) {

		try {

			DialogButton[] buttons = new DialogButton[]{DialogButton.OK};

			BiometricAuthCallback listener = new BiometricAuthCallback(
					this, finishEnclosingActivity, message);

			new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(getActivity(), "", message,
					listener, buttons).show();
		} catch (Exception e) {

			crashReporter.logException(e);

			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Checks the first field's focus whatever view v fired the event, and builds a fresh bordered
	 * background each time.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (aadhaarFirstPart.hasFocus()) {

			GradientDrawable g = new GradientDrawable();

			g.setColor(getResources().getColor(R.color.aadhar_grey));

			g.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarFirstPart.setBackgroundDrawable(g);
		}
	}

	/**
	 * Cancels an ongoing acquisition only when the stored vendor matches MORPHO_VENDOR and the
	 * manager exists.
	 */
	@Override
	public void onPause() {

		super.onPause();
		pauseMorphoScanner();
		paused = true;
	}

	@Override
	public void onResume() {

		super.onResume();
		paused = false;
	}

	private void pauseMorphoScanner() {

		if (agentId != null && agentId.equalsIgnoreCase(MORPHO_VENDOR)
				&& morphoFingerPrintScanner != null) {
			morphoFingerPrintScanner.cancelMorphoAcquisition();
		}
	}

	/**
	 * Releases the scanner manager under the same vendor condition as pauseMorphoScanner.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();
		if (agentId != null && agentId.equalsIgnoreCase(MORPHO_VENDOR)
				&& morphoFingerPrintScanner != null) {
			morphoFingerPrintScanner.releaseMorpho();
		}
	}

	/**
	 * Called by the host with activity results. Each request code is a separate if, so only
	 * matching branches run. Unlicensed devices handle codes 600, 500, 501 and 101 against the
	 * fingerprint image, and licensed devices handle 1000, 500 and 501 against the iris image.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {

			if (requestCode == 600 && data != null) {

				AppLogger.verbose("data secugen" + data.getDataString());

				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

				// checkDeviceReady also updates the status text and image. fingerPrintPending is
				// set to the inverse of the returned readiness.
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText,
						fingerPrintImage);

				if (deviceRegistered) {

					fingerPrintPending = false;
				}

				else {

					fingerPrintPending = true;
				}
			}

			// This branch has no null check on data. Unlike code 600, it clears fingerPrintPending
			// whatever checkDeviceReady returns. An exception is logged and leaves both flags
			// unchanged.
			if (requestCode == 500) {

				try {

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText,
							fingerPrintImage);

					fingerPrintPending = false;
				}

				catch (Exception e) {

					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {

				try {

					String pidData = data.getStringExtra("PID_DATA");

					if (pidData != null) {

						// A non-null result replaces deviceInfo first, then fpInfo. If the
						// "fpInfo" key is missing, the exception is caught after deviceInfo has
						// already changed.
						JSONObject pidJson = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
								agentId, fpInfo, submitButton, deviceStateText, fingerPrintImage, morphoFingerPrintScanner);

						if (pidJson != null) {

							deviceInfo = pidJson.getJSONObject("deviceInfo");

							fpInfo = pidJson.getJSONObject("fpInfo");

							fingerPrintCaptured = true;

							showScanSuccess();
						}

						// Polling stops whenever PID_DATA is present, even when parsing returned
						// null.
						if (scanning) {

							stopScanPolling();
						}
					}
				} catch (Exception e) {

					try {

						AppLogger.errorWithThrowable(e);
					}

					catch (Exception ee) {

						AppLogger.errorWithThrowable(ee);
					}
				}
			}

			if (requestCode == 101) {

				// The lock flag is cleared before the null check, so it is reset even when no data
				// came back.
				AppState.isSecugenLocking = false;

				if (data != null) {

					String lockRespStr = data.getStringExtra("lock_resp");

					try {

						DocumentBuilder docBuilder = DocumentBuilderFactory.newInstance()
								.newDocumentBuilder();

						InputSource is = new InputSource(new StringReader(lockRespStr));

						Document doc = docBuilder.parse(is);

						// Reads the srno and error attributes of the first lock_resp element. A
						// missing element or attribute throws, which the catch below only logs.
						String srNumber = doc.getElementsByTagName("lock_resp")
								.item(0)
								.getAttributes()
								.getNamedItem("srno")
								.getNodeValue();

						String errCode = doc.getElementsByTagName("lock_resp")
								.item(0)
								.getAttributes()
								.getNamedItem("error")
								.getNodeValue();

						String errorMessage = RdServiceHelper.getPasswordSetMessage(context, srNumber, errCode);

						// At most one retry dialog is shown at a time. A new one is built only
						// when none exists or the previous one has closed.
						if (retryDialog == null || !retryDialog.isShowing()) {

							DialogButton[] buttons = {DialogButton.OK};

							BiometricScanStartCallback listener = new BiometricScanStartCallback(
									this);

							retryDialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(
									(context), "", errorMessage, listener, buttons);

							// For this exact message the dialog is built but not shown, and
							// polling restarts instead.
							if (errorMessage.equalsIgnoreCase(
									"Password not set since device not managed by AUA.")) {

								startScanPolling();

							}

							else {

								retryDialog.show();
							}
						}
					} catch (Exception e) {

						AppLogger.errorWithThrowable(e);
					}
				}
			}
		}

		// IRIS Scan options
		else {

			if (requestCode == 1000) {

				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {

				try {

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText,
							irisImage);

					if (deviceRegistered) {

						fingerPrintPending = false;
					}

					else {

						fingerPrintPending = true;
					}
				} catch (Exception e) {

					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {

				try {

					String pidData = data.getStringExtra("PID_DATA");

					if (pidData != null) {

						// Same handling as the fingerprint branch, but success and status updates
						// target irisImage.
						JSONObject pidJson = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
								agentId, fpInfo, submitButton, deviceStateText, irisImage, morphoFingerPrintScanner);

						if (pidJson != null) {

							deviceInfo = pidJson.getJSONObject("deviceInfo");

							fpInfo = pidJson.getJSONObject("fpInfo");

							fingerPrintCaptured = true;

							showScanSuccess();
						}

						if (scanning) {

							stopScanPolling();
						}
					}
				} catch (Exception e) {

					try {

						AppLogger.errorWithThrowable(e);
					}

					catch (Exception ee) {

						AppLogger.errorWithThrowable(ee);
					}
				}
			}
		}
	}

	/**
	 * Sets the "scanned successfully" text that onStart checks before restarting polling, and
	 * reveals the submit button.
	 */
	private void showScanSuccess() {

		if (LicenseUtil.isLicensedDevice(getActivity())) {

			irisImage.setBackgroundResource(R.drawable.sucessful);

			deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
		} else {

			fingerPrintImage.setBackgroundResource(R.drawable.sucessful);

			deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
		}

		submitButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The clicked view is disabled during the attempt and re-enabled at the end, including after a
	 * caught exception, because the catch does not rethrow.
	 */
	private void captureIris(View view) {

		view.setEnabled(false);

		View v = getActivity().getCurrentFocus();

		if (v != null) {

			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);

			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}

		if (deviceStateText.getText()
				.toString()
				.equals(getResources().getString(R.string.touch_to_scan_iris))
				|| deviceStateText.getText()
				.toString()
				.equals(getResources().getString(R.string.scan_your_iris))) {

			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

			try {
				String deviceStatus = new com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController(
						getActivity()).initVendor(false);

				// The iris capture starts only when initVendor(false) returns exactly "success".
				// Any other status falls through silently.
				if (deviceStatus.equals("success")) {
					irisScanner.capture();
				}

			} catch (Exception e) {
				crashReporter.logException(e);
				AppLogger.errorWithThrowable(e);

				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}

		view.setEnabled(true);
	}

	public boolean getScanning() {

		return scanning;
	}

	/**
	 * Set by a fingerprint click that reached vendor dispatch.
	 */
	public boolean getScanStarted() {

		return scanStarted;
	}
}
