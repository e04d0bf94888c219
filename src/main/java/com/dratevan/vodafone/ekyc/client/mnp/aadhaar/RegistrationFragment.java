/*
 * Screen where a retailer confirms identity with an Aadhaar number and a biometric scan before
 * AddAgentTask adds an agent. onCreateView creates one capture object per supported scanner
 * vendor, wires the three four-digit number fields and reads the agent details passed in the
 * arguments. On unlicensed devices a polling runnable checks the fingerprint device while the
 * fragment is started. Results from device activities arrive through handleDeviceResult, which
 * updates deviceRegistered, deviceInfo, fpInfo and the status text. The text in deviceStateText
 * doubles as state: taps and onStart act only when it holds particular strings. Licensed devices
 * use the iris button in place of the fingerprint button.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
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
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class RegistrationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	static final String TAG = RegistrationFragment.class.getSimpleName();

	EditText aadhaarPart1, aadhaarPart2, aadhaarPart3;
	Button submitButton;
	ImageView fingerPrintButton;
	TextView deviceStateText;
	protected boolean ready;

	private ScanCallback startekScanner;

	private boolean rdSwitchEnabled;
	private String agentAadhaarNo, agentFingerType, aadhaarNumber;
	JSONObject agentFpInfo,deviceInfo,fpInfo;
	FingerprintScannerManager fingerPrintScanner;
	private CustomAlertDialog dialog,alertDialog;
	ScannerCallback fingerPrintDevice;
	String vendorName;
	private final String morphoVendor = "Morpho";
	private final String threeMVendor = "3M";
	private final String digitalPersonaVendor = "Digital Persona";
	private MorphoCapture morphoScanner;
	private FingerCapture gemaltoScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikScanner;
	private PrecisionScanner digitalPersonaScanner;
	private IrisDevice irisScanner;
	Handler handler;
	/**
	 * True while device polling is active; only startScanning sets it and stopScanning clears it.
	 * onStart, onStop and the result handler check it so they never start or stop polling twice.
	 */
	boolean scanning = false;
	private boolean fingerPrintRequested = false;
	ImageView irisButton;
	AnalyticsTracker errorLogger;
	TimingHelper agentSessionManager;
	/**
	 * Set from RdServiceHelper.checkDeviceReady in handleDeviceResult. Submit and fingerprint
	 * capture both stop with a toast until it is true.
	 */
	private boolean deviceRegistered = false;
	private String pendingMessage = "";

	/**
	 * Kept as the opposite of deviceRegistered, but only the unlicensed-device result branches
	 * update it.
	 */
	boolean notRegistered = true;
	private RetailerVerificationGuideDialog guideDialog;

	private Context context;
	private ScanTrigger secuGenScanner;

	FingerprintDeviceDialog scanPopup;

	private View rootView;
	

	boolean paused = false;
	/**
	 * Polling step that startScanning runs at once; stopScanning removes any copy of it still
	 * queued on handler.
	 */
	Runnable scanRunnable = new FingerprintDeviceChecker(this);
	/**
	 * elapsedRealtime of the last accepted trigger for the debounced vendor, used to drop taps
	 * that come less than 2000 ms apart.
	 */
	private long lastScanTime = 0;


	/**
	 * Guards the submit handler against re-entry. It is cleared on a validation or registration
	 * failure but stays true once AddAgentTask has been started.
	 */
	boolean submitting = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.layout_activity_registration, container, false);
		context = getActivity();
		// Every vendor's capture object is created up front; the fingerprint tap later picks one
		// by the stored vendor name.
		startekScanner = new RegisterSdkFingerCapture(context,getActivity());
		secuGenScanner = new SecugenFingerCapture(context,getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());
		// The iris device exists only on licensed devices, matching the iris button that
		// setupViews shows there.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
		}
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
		// Views are wired before readArguments creates handler and the tracking helpers, so
		// nothing here may use them. Both steps finish before onStart can start polling.
		setupViews();
		readArguments();
		return rootView;

	}

	/**
	 * Reads the agent's Aadhaar number, finger type and fingerprint JSON from the arguments, which
	 * must be non-null. If the JSON fails to parse, the error is logged and agentFpInfo keeps its
	 * previous value. It then creates the helpers that later steps rely on: the agent API (only if
	 * it is not already set), the scanner manager, handler and the tracking singletons.
	 */
	private void readArguments() {
		Bundle b = getArguments();
		agentAadhaarNo = b.getString("agentAdharNo");
		agentFingerType = b.getString("agentFingerType");
		String fpInfo = b.getString("agentFpInfo", "");
		try {
			this.agentFpInfo = new JSONObject(fpInfo);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		if (agentFacade == null) {
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}

		agentService = new AgentInfo();
		fingerPrintScanner = new FingerprintScannerManager(getActivity(),fingerPrintDevice);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);
		agentSessionManager = TimingHelper.getInstance(context);

	}

	EkycApi agentFacade;

	AgentInfo agentService;
	private void setupViews() {
		String guideReadCount = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
				"retailerVerifboardingComplete");
		int guideReadCountInt = 0;
		if (guideReadCount != null) {
			guideReadCountInt = Integer.parseInt(guideReadCount);
		}

		// The guide is shown until it has been displayed five times. The counter is stored as a
		// string: a stored "4" shows the guide and saves "5", and on the next visit 5 < 5 fails,
		// so the guide is skipped.
		if (guideReadCount == null || guideReadCountInt < 5) {
			/* Guide screen to show */
			showGuideDialog();
			// add 1 to guide read counter for next time
			guideReadCountInt = guideReadCountInt + 1;
            SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext()
					, "retailerVerifboardingComplete", guideReadCountInt + "");
		}
		
		// The step icons take no space in the layout.
		rootView.findViewById(R.id.rlStepsIconMain).setVisibility(View.GONE);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		fingerPrintButton = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintButton.setOnClickListener(this);
		
		irisButton = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisButton.setOnClickListener(this);

		aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		// The number fields cannot be typed into; their content comes from the stored retailer
		// number.
		aadhaarPart1.setEnabled(false);
		aadhaarPart2.setEnabled(false);
		aadhaarPart3.setEnabled(false);

		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		
		// Licensed devices switch to iris capture: the iris button and iris prompt replace the
		// fingerprint button.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisButton.setVisibility(View.VISIBLE);
			irisButton.setBackgroundResource(R.drawable.iris_green);
			fingerPrintButton.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		}else{
			irisButton.setVisibility(View.GONE);
			fingerPrintButton.setVisibility(View.VISIBLE);
		}
		
		String aadharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		// The stored number is split into three four-digit parts, so it must be at least 12
		// characters long. For example, "123456789012" gives 1234, 5678 and 9012, and only the
		// last part stays readable.
		if (aadharNo != null && !aadharNo.equals("")) {
			String firstPart = aadharNo.substring(0, 4), secondPart = aadharNo.substring(4, 8), thirdPart = aadharNo
					.substring(8, 12);
			aadhaarPart1.setText(firstPart);
			aadhaarPart2.setText(secondPart);
			aadhaarPart3.setText(thirdPart);
			// mask the first two parts
			aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			aadhaarPart1.setText("");
			aadhaarPart2.setText("");
			aadhaarPart3.setText("");
		}

		aadhaarPart1.setOnFocusChangeListener(this);
		aadhaarPart1.requestFocus();

		final GradientDrawable border = new GradientDrawable();
		border.setColor(getResources().getColor(R.color.aadhar_grey));
		border.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// Each field gets its own watcher; the first two watchers share the border drawable built
		// above.
		aadhaarPart1.addTextChangedListener(new AadhaarFirstPartWatcher(this, border));
		aadhaarPart2.addTextChangedListener(new FirstPinSegmentWatcher(this, border));
		aadhaarPart3.addTextChangedListener(new PinSegmentFilledWatcher(this));
		applyFonts();

	}
	
	/**
	 * showGuideDialog shows a guide for verification screen
	 */
	private void showGuideDialog() {
		guideDialog = new RetailerVerificationGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
	}

	private void applyFonts() {

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarPart1.setTypeface(tf);
		aadhaarPart2.setTypeface(tf);
		aadhaarPart3.setTypeface(tf);
		submitButton.setTypeface(tf);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The status text acts as state. Once it reads "scanned successfully", returning to the
		// screen does not restart polling; otherwise polling starts if it is not already running.
		if (!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if(!scanning)
			startScanning();
		}
	}
	
	public void startScanning() {
		// On licensed devices this does nothing and scanning stays false.
		if(!LicenseUtil.isLicensedDevice(getActivity())){
			scanning = true;
			scanRunnable.run();
		}
	}
	
	public void stopScanning() {
		scanning = false;
		handler.removeCallbacks(scanRunnable);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// A second tap while submitting is true does nothing.
			if (!submitting) {
				submitting = true;
				submitButton.setEnabled(false);
				// vendorName is read here and kept in the field, where the fingerprint tap,
				// onPause and onDestroy compare it.
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
				// The three field texts are joined in order, so a full entry gives a 12-character
				// string.
				aadhaarNumber = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString()
						+ aadhaarPart3.getText().toString();
				String srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
				if (validateInputs()) {
					if (deviceRegistered) {
						AddAgentTask task = new AddAgentTask(this, getActivity(), agentAadhaarNo, aadhaarNumber, vendorName,
								srNo);
						task.execute();
					} else {
						submitting = false;
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					submitting = false;
				}
				// The button is re-enabled whatever the outcome; the submitting flag, not the
				// button state, blocks repeated submits.
				submitButton.setEnabled(true);
			}
			break;

		case R.id.iv_scan_finger_print:

			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

			}
			
			// Capture starts only while the status text shows one of the two finger prompts; in
			// any other state, such as after a completed scan, the tap is ignored. Setting the
			// text to the scan prompt lets a later tap still match.
			if (deviceStateText.getText().equals(getResources().getString(R.string.touch_to_scan_finger))||deviceStateText.getText().equals(getResources().getString(R.string.scan_your_finger))) {
				fingerPrintRequested = true;
				deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
				
				try {
					if (deviceRegistered) {
						// The stored vendor name, compared without case, picks which capture
						// object to start; a name that matches none of them starts nothing.
						if (vendorName.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
							
						} else if (vendorName.equalsIgnoreCase("SecuGen")) {
							// Debounce example: if the last trigger was at 10000 ms, a tap at
							// 11500 ms is dropped and one at 12000 ms goes through. The return
							// leaves onClick entirely rather than breaking out of the switch.
							if (SystemClock.elapsedRealtime() - lastScanTime < 2000) {
								// ignore
								return;
							}
							lastScanTime = SystemClock.elapsedRealtime();
							secuGenScanner.trigger();
						} else if (vendorName.equalsIgnoreCase("Morpho")) {
							morphoScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Digital Persona")) {
							digitalPersonaScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (vendorName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT)
								.show();
					}
					
				} catch (Exception e) {
					// A capture failure is logged to analytics, the app log and an error file
					// tagged captureFingerPrint. The status text keeps its prompt, so the user can
					// tap again.
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
					
				}
			}
			
			break;
		case R.id.iv_scan_iris:
			// The iris button is disabled during the attempt and re-enabled afterwards, whether
			// capture started, was skipped or threw.
			irisButton.setEnabled(false);
			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

			}
			
			if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))|| deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
				deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
				try {
						// Capture starts only when initVendor(false) returns "success"; otherwise
						// the tap does nothing more.
						if(new FingerPrintController(getActivity()).initVendor(false).equals("success")){
							irisScanner.capture();
						}
					
				} catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
					irisButton.setEnabled(true);
					
				}
			}
			
			irisButton.setEnabled(true);
			
			break;
		default:
			break;
		}

	}

	private boolean validateInputs() {
		// Checks run in order: null or empty, then the format check, then the checksum. Each
		// failure shows its own alert, created with finishActivity set to true, and returns false.
		if (aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
			showAlert("Please enter a valid 12-digit Aadhaar number", true);
			return false;
		}
		
		if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
			showAlert("Please enter a valid Aadhaar number", true);
			return false;
		}
		return true;
	}
	


	@Override
	public void onStop() {
		super.onStop();
		if (scanning) {
			stopScanning();
		}
	}

	/**
	 * Shows an OK-only dialog with ProgressDialogCallback and keeps it in the dialog field; errors
	 * while showing it are logged, not thrown.
	 */
	final void showMessage(String message) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			SyncCallback callback = new ProgressDialogCallback(this);
			dialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Like showMessage, except the dialog is not kept and IrisScanCallback receives the
	 * finishActivity flag and the message.
	 */
	final void showAlert(String message, boolean finishActivity) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			SyncCallback callback = new IrisScanCallback(this, finishActivity, message);
			new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks which field has focus rather than v, so the border is re-applied whenever the
		// first field holds focus, whichever view fired.
		if (aadhaarPart1.hasFocus()) {
			final GradientDrawable border = new GradientDrawable();
			border.setColor(getResources().getColor(R.color.aadhar_grey));
			border.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart1.setBackgroundDrawable(border);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// cancelMorphoOnPause acts only when the stored vendor name matches that vendor and the
		// scanner manager exists.
		cancelMorphoOnPause();
		paused = true;
	}

	private void cancelMorphoOnPause() {
		if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.cancelMorphoAcquisition();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the same vendor's scanner under the same vendor-name and null checks that
		// onPause uses.
		if (vendorName != null && vendorName.equalsIgnoreCase("Morpho")) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.releaseMorpho();
			}
		}
	}

	/**
	 * Entry point for results from device activities, dispatched by request code. The unlicensed
	 * and licensed branches handle different sets of codes, and each code is tested separately
	 * rather than in an else-if chain.
	 */
	public void handleDeviceResult(int requestCode, int resultCode, Intent data) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {

			// Code 600 needs data. Code 500 passes data to checkDeviceReady even when it is null,
			// inside a try, so a failure there is only logged.
			if (requestCode == 600 && data != null) {

				AppLogger.verbose("data secugen" + data.getDataString());
				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

				// checkDeviceReady also updates the status text and the fingerprint button;
				// notRegistered is kept opposite to its result.
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintButton);
				if (deviceRegistered) {
					notRegistered = false;
				} else {
					notRegistered = true;
				}
			}

			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintButton);
					if (deviceRegistered) {
						notRegistered = false;

					} else {
						notRegistered = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}

			}
			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// parsePidData receives the current deviceInfo and fpInfo plus the
							// views it may update. It returns null, an empty object, or an object
							// holding new deviceInfo and fpInfo.
							JSONObject fingerPrintInfo = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
									vendorName, fpInfo, submitButton, deviceStateText, fingerPrintButton, fingerPrintScanner);
							if (fingerPrintInfo != null) {
								// When length() returns 0, polling continues and the stored deviceInfo
								// and fpInfo stay unchanged. The early return skips the stop
								// below.
								if (fingerPrintInfo.length() == 0) {
									if (!scanning) {
										startScanning();
									}
									return;
								} else {
									deviceInfo = fingerPrintInfo.getJSONObject("deviceInfo");
									fpInfo = fingerPrintInfo.getJSONObject("fpInfo");
								}

							}
							// Polling stops after fresh device data is stored and also when
							// parsePidData returned null.
							if (scanning) {
								stopScanning();
							}
						}
					} catch (Exception e) {
						try {
							AppLogger.errorWithThrowable(e);
						} catch (Exception e2) {
							AppLogger.errorWithThrowable(e2);
						}
					}
				}
			}

			// Callback from device activation: read the lock response from the intent
			if (requestCode == 101) {
				// The locking flag is cleared as soon as this result arrives, even when data is
				// missing or parsing fails.
				AppState.isSecugenLocking=false;
				if (data != null) {
					String lock_resp = data.getStringExtra("lock_resp");
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = factory.newDocumentBuilder();
						// never resolve external entities
						builder.setEntityResolver(new EntityResolver() {
							@Override
							public InputSource resolveEntity(String publicId, String systemId) {
								return new InputSource(new StringReader(""));
							}
						});
						InputSource inputSource = new InputSource(new StringReader(lock_resp));
						Document doc = builder.parse(inputSource);

						// The first lock_resp element must carry srno and error attributes; if the
						// element or an attribute is missing, the call throws and the error is
						// only logged.
						String srNumber = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(context, srNumber, error);
						// At most one lock alert is shown at a time; a result that arrives while
						// one is showing is dropped.
						if(alertDialog==null || !alertDialog.isShowing()){
						DialogButton[] buttons = { DialogButton.OK };
						SyncCallback callback = new ScanRetryCallback(this);
						alertDialog = new CustomAlertDialog(context, "", message, callback, buttons);
						// For this one message no alert is shown and polling starts again instead;
						// ScanRetryCallback handles OK on any alert that is shown.
						if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
							startScanning();
						} else {
							alertDialog.show();
						}
						}
					} catch (Exception exception) {
						AppLogger.errorWithThrowable(exception);
					}
				}
			}
		} else {
			/**
			 * Sequence of callbacks in case of a licensed device
			 */
			if (requestCode == 1000) {
				// Licensed branch: code 1000 triggers license activation.
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						/**
						 * Setting iris Device State
						 */
						JSONObject fingerPrintInfo = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
								vendorName, fpInfo, submitButton, deviceStateText, irisButton, fingerPrintScanner);
						if (fingerPrintInfo != null) {
							deviceInfo = fingerPrintInfo.getJSONObject("deviceInfo");
							fpInfo = fingerPrintInfo.getJSONObject("fpInfo");
							showScanSuccess();
						}
					} catch (Exception e) {
						try {
							AppLogger.errorWithThrowable(e);
						} catch (Exception e2) {
							AppLogger.errorWithThrowable(e2);
						}
					}
				}
			}
			if (requestCode == 500 && data != null) {
				AppLogger.verbose("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
				// Registration is checked against the fingerprint button even on licensed devices,
				// and notRegistered is not touched here.
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintButton);
				AppLogger.verbose("isRegistered-->" + deviceRegistered);
			}
		}
	}

	/**
	 * Swaps the active button to the success image and reveals the submit button. Only the
	 * unlicensed success string matches what onStart compares against.
	 */
	private void showScanSuccess() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisButton.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
		} else {
			fingerPrintButton.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);
	}
	
	public boolean isScanning() {
		return scanning;
	}

	
	/**
	 * Set by a fingerprint tap that passes the status-text check; nothing here clears it.
	 */
	public boolean isFingerPrintRequested() {
		return fingerPrintRequested;
	}
}
