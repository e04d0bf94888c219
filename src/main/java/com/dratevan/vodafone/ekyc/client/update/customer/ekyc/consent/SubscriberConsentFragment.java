/*
 * onCreateView takes the session from AppState, builds an encrypted network client, fills the
 * read-only Aadhaar and VID blocks, and chooses the capture path: external fingerprint scanners,
 * or the built-in iris sensor on a licensed device. While the fragment is started, a device check
 * repeats through handler and scanRunnable. RD service results arrive through
 * handleActivityResult. It records whether the device is ready, and after a parsed capture it
 * stores deviceInfo and deviceId, stops the check and starts the Submit countdown. submitConsent
 * checks the terms boxes, sets the consent flag and runs ConsentUpdateTask, and submitInProgress
 * blocks repeats. The countdown timer is static, so every instance shares it.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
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
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Subscriber consent of the customer KYC update (base verification and 4G SIM upgrade). The
 * subscriber's Aadhaar number or VID from the verification step is shown read-only; the subscriber
 * gives a fingerprint (or iris) and accepts the terms, and Submit sends
 * updateEkycSubscriberConsentRdServices. ResultMessageListener then submits the CIF
 * (BaseVerificationTask) and routeNextScreen continues with the Vodafone Play proposition and the
 * last transaction or the 4G upgrade.
 */
public class SubscriberConsentFragment extends Fragment implements View.OnClickListener {

	static final String TAG = SubscriberConsentFragment.class.getSimpleName();

	/**
	 * Static, so the timer outlives a single fragment instance. submitConsent cancels it, and the
	 * accessors at the end let other classes read or replace it.
	 */
	private static CountDownTimer countDownTimer = null;

	private View rootView;

	// Session data of the customer update, shared through AppState.primaryTask
	CustomerData subscriberData;
	// Agent session sent with the Vodafone Play proposition
	KycApplication agentSession;
	// The CIF request: the live JSON of subscriberData
	JSONObject jsonRequest;

	EkycService ekycFacade;
	KycService activationFacade;
	KycService settingsFacade;
	Communicable networkClient;
	AnalyticsTracker exceptionHandler;
	ProcessingDialog dialogHelper;
	FingerprintDeviceDialog loadingDialog;

	/**
	 * These stay empty when AppState.primaryTask is null, because loadSessionData copies them only
	 * from an existing session.
	 */
	String requestId = "";
	String circleCode = "";
	String mobileNumber = "";
	String aadhaarNumber = "";
	String vidNumber = "";
	/**
	 * Both are read from secure preferences in submitConsent, just before ConsentUpdateTask
	 * starts.
	 */
	String deviceVendor;
	String srNo;
	// Device info and fingerprint info of the last capture, as parsed from the PID data
	JSONObject deviceInfo = new JSONObject();
	/**
	 * A capture parsed in handleActivityResult replaces this with the "fpInfo" object of its
	 * result.
	 */
	JSONObject deviceId = new JSONObject();

	/**
	 * The back-stack name under which openUpgradeFragment pushes the upgrade screen.
	 */
	final String fragmentName = "UCESubcriberConsentFragment";

	TextView deviceStateText;
	ImageView fingerPrintImage;
	ImageView irisImage;
	Button submitButton;
	EditText aadhaarFirstPart;
	private EditText aadhaarSecondPart;
	private EditText aadhaarThirdPart;
	private EditText vidFirstPart;
	private EditText vidSecondPart;
	private EditText vidThirdPart;
	private EditText vidFourthPart;
	LinearLayout vidLayout;
	private CheckBox termsCheck;
	private CheckBox dataConsentCheck;

	ScannerCallback fingerPrintDevice;
	FingerprintScannerManager fingerPrintManager;
	private RegisterSdkFingerCapture startekScanner;
	private SecugenFingerCapture secugenScanner;
	private MorphoScanner morphoScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MantraScanner mantraScanner;
	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;
	private IrisDevice irisScanner;

	/**
	 * Set only from the 500/600 device-info results. scanFinger refuses to scan while it is false.
	 */
	private boolean deviceRegistered = false;
	/**
	 * elapsedRealtime of the last Secugen trigger. Starting at 0 lets the first tap through.
	 */
	private long lastScanTime = 0;

	// True while the device check runs every 5 s (UsbDeviceChecker2)
	boolean captureActive = false;
	/**
	 * Set before ConsentUpdateTask or VodafonePlayTask starts; submitConsent and routeNextScreen
	 * return early while it is true.
	 */
	boolean submitInProgress = false;
	boolean paused = false;

	Handler handler;
	/**
	 * Built with this fragment. startFingerCapture runs it directly, and stopFingerCapture removes
	 * whatever it has posted to handler.
	 */
	Runnable scanRunnable = new UsbDeviceChecker2(this);

	/**
	 * Kept in a field so showAlert can tell whether a device alert is already showing and show at
	 * most one.
	 */
	private CustomAlertDialog resultDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_uce_subscriber_consent, container, false);
		// The order matters: bindViews reads aadhaarNumber, vidNumber and activationFacade from
		// loadSessionData, and initScanners uses irisImage and deviceStateText bound in bindViews.
		loadSessionData();
		bindViews();
		initScanners();
		return rootView;
	}

	private void loadSessionData() {
		subscriberData = AppState.primaryTask;
		agentSession = AppState.customerModel;
		if (subscriberData != null) {
			jsonRequest = subscriberData.getRequest();
			requestId = subscriberData.getRequestId();
			circleCode = subscriberData.getCircleCode();
			mobileNumber = subscriberData.getMobileNumber();
			aadhaarNumber = subscriberData.getSubAdharNo();
		}
		vidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "bvSubscriberVid");
		// The facades are looked up only when they are not set yet. A fragment coming back from
		// the back stack runs onCreateView again but keeps its fields, so it reuses them.
		if (ekycFacade == null) {
			ekycFacade = (EkycService) ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// settingsFacade is the same object as activationFacade; no separate service is looked up
		// for it.
		settingsFacade = activationFacade;
		exceptionHandler = AnalyticsTracker.getInstance(getActivity());
		dialogHelper = new ProcessingDialog(getActivity());
		handler = new Handler();
		fingerPrintManager = new FingerprintScannerManager(getActivity(), fingerPrintDevice);

		// A new client is built each time the view is created, with encryption and compression on,
		// the app's certificate files, and invalid host names refused.
		networkClient = new CommunicationClient(getActivity());
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		networkClient.setCertificateFiles(AppApplication.certificateFiles);
		networkClient.setCompressed(true);
	}

	private void bindViews() {
		submitButton = (Button) rootView.findViewById(R.id.id_submit_btn);
		submitButton.setOnClickListener(this);
		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		rootView.findViewById(R.id.tv_terms_and_condition_txt).setOnClickListener(this);
		termsCheck = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
		dataConsentCheck = (CheckBox) rootView.findViewById(R.id.cb_agree_to_give_my_data_consent);

		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

		// The subscriber was identified on the verification screen; the number is only shown.
		if (aadhaarNumber != null && aadhaarNumber.length() == 12) {
			aadhaarFirstPart.setText(aadhaarNumber.substring(0, 4));
			aadhaarSecondPart.setText(aadhaarNumber.substring(4, 8));
			aadhaarThirdPart.setText(aadhaarNumber.substring(8, 12));
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// A 16-digit VID is split the same way into four blocks of four.
		if (vidNumber != null && vidNumber.length() == 16) {
			vidFirstPart.setText(vidNumber.substring(0, 4));
			vidSecondPart.setText(vidNumber.substring(4, 8));
			vidThirdPart.setText(vidNumber.substring(8, 12));
			vidFourthPart.setText(vidNumber.substring(12, 16));
		}
		// The VID row shows only when the activation config has a value for "vidBaseVerification".
		vidLayout.setVisibility(activationFacade.hasValue("vidBaseVerification") ? View.VISIBLE : View.GONE);
		// Every block is disabled, so the numbers can be seen but not edited.
		aadhaarFirstPart.setEnabled(false);
		aadhaarSecondPart.setEnabled(false);
		aadhaarThirdPart.setEnabled(false);
		vidFirstPart.setEnabled(false);
		vidSecondPart.setEnabled(false);
		vidThirdPart.setEnabled(false);
		vidFourthPart.setEnabled(false);
	}

	private void initScanners() {
		// On an unlicensed device, a scanner object is built for each supported vendor up front,
		// and scanFinger later picks one by vendor name. A licensed device uses the iris sensor
		// instead, and the state text is set to the one scanIris accepts.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			startekScanner = new RegisterSdkFingerCapture(getActivity(), getActivity());
			secugenScanner = new SecugenFingerCapture(getActivity(), getActivity());
			morphoScanner = new MorphoScanner(getActivity());
			digitalPersonaScanner = new PrecisionScanner(getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
		} else {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisImage.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
			irisImage.setBackgroundResource(R.drawable.iris_green);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The check restarts only if no scan has succeeded yet and it is not already running.
		// Coming back after a good capture therefore does not start scanning again.
		if (!deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))
				&& !captureActive) {
			startFingerCapture();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping here keeps the check from posting to handler while the fragment is not visible.
		if (captureActive) {
			stopFingerCapture();
		}
	}

	public boolean isCaptureActive() {
		return captureActive;
	}

	/**
	 * Starts the device check, which repeats every 5 s until stopped. A licensed device scans iris
	 * with its own sensor and needs no check.
	 */
	public final void startFingerCapture() {
		// The first check runs at once on the calling thread instead of being posted. On a
		// licensed device captureActive stays false.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			captureActive = true;
			scanRunnable.run();
		}
	}

	public void stopFingerCapture() {
		captureActive = false;
		// removeCallbacks drops only pending posts; a check that is already running finishes.
		handler.removeCallbacks(scanRunnable);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.id_submit_btn:
				submitConsent();
				break;
			case R.id.iv_scan_finger_print:
				hideKeyboard();
				scanFinger();
				break;
			case R.id.iv_scan_iris:
				hideKeyboard();
				scanIris();
				break;
			case R.id.tv_terms_and_condition_txt:
				String tncUrl = activationFacade.getConfig("subTNC");
				if (tncUrl != null && !tncUrl.isEmpty()) {
					new CustomerTncDownloadTask(this, getActivity(), tncUrl).execute();
				}
				break;
			default:
				break;
		}
	}

	private void scanFinger() {
		String state = deviceStateText.getText().toString();
		// A tap starts a scan only in the two idle states. Any other text, such as scanned
		// successfully, makes the tap do nothing.
		if (!state.equals(getResources().getString(R.string.touch_to_scan_finger))
				&& !state.equals(getResources().getString(R.string.scan_your_finger))) {
			return;
		}
		if (!deviceRegistered) {
			Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
			return;
		}
		deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
		try {
			// The vendor name is compared without regard to case. An unknown vendor leaves only
			// the changed state text.
			if (deviceVendor.equalsIgnoreCase("Startek")) {
				startekScanner.onScanComplete();
			} else if (deviceVendor.equalsIgnoreCase("SecuGen")) {
				// A second tap within 2 s is ignored, so one capture runs at a time.
				if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
					lastScanTime = SystemClock.elapsedRealtime();
					secugenScanner.trigger();
				}
			} else if (deviceVendor.equalsIgnoreCase("Digital Persona")) {
				digitalPersonaScanner.startCapture();
			} else if (deviceVendor.equalsIgnoreCase("Morpho")) {
				morphoScanner.startCapture();
			} else if (deviceVendor.equalsIgnoreCase("Mantra")) {
				mantraScanner.startCapture();
			} else if (deviceVendor.equalsIgnoreCase("Tatvik")) {
				tatvikScanner.end();
			} else if (deviceVendor.equalsIgnoreCase("Gemalto")) {
				gemaltoScanner.requestPid();
			}
		} catch (Exception e) {
			// A failed capture is reported to the tracker, the log and the error file. The state
			// text stays scan_your_finger, which scanFinger accepts, so the subscriber can tap
			// again.
			exceptionHandler.logException(e);
			AppLogger.errorWithThrowable(e);
			FileUtils.logError(getActivity(), e, "captureFingerPrint");
		}
	}

	private void scanIris() {
		String state = deviceStateText.getText().toString();
		if (state.equals(getResources().getString(R.string.touch_to_scan_iris))
				|| state.equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
			try {
				// The iris capture runs only when vendor setup returns SUCCESS; otherwise the tap
				// only changes the text.
				if (new FingerPrintController(getActivity()).initVendor(false).equals(FingerPrintController.SUCCESS)) {
					irisScanner.capture();
				}
			} catch (Exception e) {
				exceptionHandler.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	private void submitConsent() {
		if (submitInProgress) {
			return;
		}
		// Both boxes must be ticked. If the layout has no data-consent box (null), only the terms
		// box counts.
		if (!termsCheck.isChecked() || (dataConsentCheck != null && !dataConsentCheck.isChecked())) {
			Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions),
					Toast.LENGTH_SHORT).show();
			return;
		}
		submitInProgress = true;
		if (subscriberData != null) {
			// Because of the check above, the flag is "Y" whenever the data-consent box exists,
			// and "N" only when it is missing.
			subscriberData.setConsentFlag(dataConsentCheck != null && dataConsentCheck.isChecked() ? "Y" : "N");
		}
		deviceVendor = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
		srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
		// The reminder countdown is cancelled so its reminder does not show after submission has
		// started.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		new ConsentUpdateTask(this, getActivity(), true).execute();
	}

	private void hideKeyboard() {
		View focus = getActivity().getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * The answer is routed by ResultMessageListener. The cancel-transaction message also gets a
	 * cancel button.
	 */
	final void showMessage(String message, boolean success) {
		try {
			DialogButton[] buttons = new DialogButton[1];
			// The message is matched case-insensitively against the cancel-transaction text; only
			// that exact text gets both buttons.
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				buttons[0] = DialogButton.BOTH;
			} else {
				buttons[0] = DialogButton.OK;
			}
			new CustomAlertDialog(getActivity(), "", message, new ResultMessageListener(this, success, message), buttons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			exceptionHandler.logException(e);
		}
	}

	/**
	 * A device message; OK restarts the device check.
	 */
	final void showAlert(String message) {
		// While a device alert is still showing, a new message is dropped instead of stacking a
		// second dialog.
		if (resultDialog != null && resultDialog.isShowing()) {
			return;
		}
		try {
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			resultDialog = new CustomAlertDialog(getActivity(), "", message, new RetryListener(this), buttons);
			resultDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * After a successful scan the subscriber has 60 s to press Submit; then a reminder shows.
	 */
	final void startCountdown() {
		// 60000 ms in 1000 ms ticks, which is 60 ticks. The timer is stored in the static field so
		// submitConsent can cancel it.
		countDownTimer = new SubmitCountDownTimer(this, 60000L, 1000L).start();
	}

	/**
	 * After the CIF went through: with the proposition, the Vodafone Play offer is shown first and
	 * its OK continues; without it the flow continues at once.
	 */
	final void routeNextScreen(boolean showProposition) {
		SecurePreferenceHelper.saveSecureString(getActivity(), "Type", "base");
		// Without the proposition, VodafonePlayTask starts here only if no submission is running,
		// so repeated calls start it once.
		if (!showProposition) {
			if (!submitInProgress) {
				submitInProgress = true;
				new VodafonePlayTask(this, getActivity(), true).execute();
			}
			return;
		}
		Dialog propositionDialog = new Dialog(getActivity());
		propositionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		propositionDialog.setContentView(R.layout.layout_vodafoneplayproposition);
		// The dialog cannot be cancelled, so only its OK button closes it and continues the flow
		// through ProceedClickListener.
		propositionDialog.setCancelable(false);
		propositionDialog.findViewById(R.id.id_ok_btn).setOnClickListener(new ProceedClickListener(this, propositionDialog));
		propositionDialog.show();
	}

	/**
	 * Base verification done together with the 4G upgrade ("BOTH"): the upgrade screen follows.
	 */
	public final void openUpgradeFragment() {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		getActivity().setTitle(getResources().getString(R.string.upgrade_4g_title));
		// Added to the back stack under fragmentName, so Back returns to this consent screen.
		transaction.replace(R.id.framelayout_main_container, new SimUpgradeFragment()).addToBackStack(fragmentName);
		transaction.commit();
		((MainUCEActivity) getActivity()).drawSteps(2);
	}

	/**
	 * Results of the RD service apps: 500/600 device info, 501 the PID data of a capture, 101 the
	 * lock response of a Secugen device.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses the same icon that initScanners chose: iris on a licensed device, fingerprint
		// otherwise.
		ImageView deviceIcon = LicenseUtil.isLicensedDevice(getActivity()) ? irisImage : fingerPrintImage;
		if (requestCode == 500 || requestCode == 600) {
			if (data != null) {
				// A result without data leaves deviceRegistered unchanged.
				deviceRegistered = RdServiceHelper.checkDeviceReady(getActivity(), data, deviceStateText, deviceIcon);
			}
		} else if (requestCode == 501) {
			if (data == null) {
				return;
			}
			try {
				String pidData = data.getStringExtra("PID_DATA");
				if (pidData == null) {
					return;
				}
				// parsePidData returns null, an empty object, or an object holding "deviceInfo"
				// and "fpInfo". An empty result restarts the check and leaves the stored data
				// unchanged. A null result only stops the check.
				JSONObject result = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo, deviceVendor,
						deviceId, submitButton, deviceStateText, deviceIcon, fingerPrintManager);
				if (result != null) {
					if (result.length() == 0) {
						if (!captureActive) {
							startFingerCapture();
						}
						return;
					}
					deviceInfo = result.getJSONObject("deviceInfo");
					deviceId = result.getJSONObject("fpInfo");
					startCountdown();
				}
				// Reached after a full or a null result; the running check is stopped either way.
				if (captureActive) {
					stopFingerCapture();
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		} else if (requestCode == 101 && data != null) {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// the response comes from another app, so entity references are not expanded
				factory.setExpandEntityReferences(false);
				// The response has to contain a lock_resp element with srno and error attributes.
				// If one is missing, a NullPointerException ends in the catch below and is only
				// logged.
				Document document = factory.newDocumentBuilder().parse(
						new InputSource(new StringReader(data.getStringExtra("lock_resp"))));
				String serialNumber = document.getElementsByTagName("lock_resp").item(0).getAttributes()
						.getNamedItem("srno").getNodeValue();
				String errorCode = document.getElementsByTagName("lock_resp").item(0).getAttributes()
						.getNamedItem("error").getNodeValue();
				String message = RdServiceHelper.getPasswordSetMessage(getActivity(), serialNumber, errorCode);
				// This exact text means the device lock does not apply, so capture starts instead
				// of an alert showing.
				if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
					startFingerCapture();
				} else {
					showAlert(message);
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Lets other classes reach the timer that submitConsent and startCountdown use.
	 */
	public static CountDownTimer getCountDownTimer() {
		return countDownTimer;
	}

	public static void setCountDownTimer(CountDownTimer timer) {
		countDownTimer = timer;
	}
}
