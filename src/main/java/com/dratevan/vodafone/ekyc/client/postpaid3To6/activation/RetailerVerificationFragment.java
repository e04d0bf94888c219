/*
 * Collects a retailer's identity for verification: a 12-digit Aadhaar number in three boxes or a
 * 16-digit VID in four boxes, a user id, a consent checkbox and a biometric capture. The capture
 * is a fingerprint from one of several vendor scanners, or an iris scan on licensed devices.
 * onCreateView runs initViews, which wires the views, scanners and saved values. onStart and
 * onStop start and stop a repeating task, and onScanResult turns RD service results into device
 * state, parsed device and capture info, and UI updates. The status text doubles as capture state:
 * onClick and captureIris compare it with string resources before acting. Next validates the input
 * and launches AadharVerifyTask only once the device is registered.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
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
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One instance listens for clicks on the scan images, the Next button and the checkbox, and for
 * focus changes on all seven number boxes, so those handlers must tell views apart by id or by
 * focus.
 */
public class RetailerVerificationFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, TextView.OnEditorActionListener {

	private static final String TAG = RetailerVerificationFragment.class.getSimpleName();
	/**
	 * The three Aadhaar boxes are joined in order on submit. loadSavedAadhaar fills them from a
	 * stored 12-digit value split at 4 and 8.
	 */
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;

	/**
	 * The VID boxes are joined first to fourth into vidNumber on submit. validateInputs accepts
	 * only a 16-character result.
	 */
	EditText vidFirstPart;
	EditText vidSecondPart;
	EditText vidThirdPart;
	EditText vidFourthPart;

	private TextView aadhaarLabel;

	private View rootView;

	Button nextButton;
	ImageView fingerPrintImageView;
	ImageView irisImageView;

	private CustomAlertDialog messageDialog;
	// request codes of the RD service results handled in onScanResult
	private static final int REQUEST_FINGER_PRINT = 500;

	/**
	 * Result code for a capture. Its Intent carries PID_DATA, which is parsed into deviceInfo and
	 * fpInfo.
	 */
	private static final int rd_finger_print_request_code = 501;

	/**
	 * Handled only on unlicensed devices, and only when data is non-null. It runs the same
	 * device-ready check as REQUEST_FINGER_PRINT.
	 */
	private static final int rd_iris_scan_request_code = 600;

	Context context;

	TextView fingerPrintStateText;
	private CustomAlertDialog passwordDialog;
	FragmentTransaction fragmentTransaction;
	/**
	 * Result code for a lock response. The XML's lock_resp element carries srno and error
	 * attributes, which are turned into a dialog message.
	 */
	private static final int rd_finger_print_passord_set_request_code = 101;
	/**
	 * Built in initScanners. onPause and onDestroy cancel and release it when deviceName matches
	 * morphoDeviceName, and it is passed to parsePidData.
	 */
	FingerprintScannerManager fingerPrintScanner;
	ScannerCallback fingerPrintDevice;

	private final String morphoDeviceName = "Morpho";
	private final String threeMDeviceName = "3M";
	private final String digitalPersonaDeviceName = "Digital Persona";
	/**
	 * Set only by startRepeatingTask, which does nothing on licensed devices, and cleared by
	 * stopRepeatingTask. Callers check it so the task is not run twice.
	 */
	boolean isRepeatingTaskRunning = false;

	private CheckBox termsCheckBox;
	private MorphoCapture morphoScanner;
	private IrisDevice irisScanner;

	// Fingerprint scanners
	private ScanCallback startekScanner;
	private ScanTrigger secuGenScanner;

	private PrecisionScanner digitalPersonaScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;
	private KycService serActivationFacade;

	private boolean rdSwitchEnabled;
	/**
	 * Holds the elapsedRealtime of the last accepted SecuGen trigger. It starts at 0, so the first
	 * tap passes as long as more than two seconds have passed since boot.
	 */
	private long lastScanTime = 0;

	FlexiPackServiceFacade cafFacade = null;

	EditText userIdField;
	FingerprintDeviceDialog confirmDialog;
	/**
	 * Written only in onScanResult from RdServiceHelper.checkDeviceReady. It gates both the scan
	 * dispatch and the submission of AadharVerifyTask.
	 */
	private boolean deviceRegistered;

	String aadhaarNumber = "";
	private String userId = "";
	String deviceName;
	/**
	 * Each is replaced by the matching sub-object of a successful parsePidData result. The current
	 * values are passed back into the next parse.
	 */
	JSONObject deviceInfo = new JSONObject();
	JSONObject fpInfo = new JSONObject();
	private SubscriberVerifErrorDialog waitDialog;
	/**
	 * Kept as the inverse of deviceRegistered, but only on the unlicensed request codes 500 and
	 * 600. The licensed branch leaves it unchanged.
	 */
	boolean isDeviceUnregistered = true;
	boolean isPaused = false;
	/**
	 * startRepeatingTask runs this directly on the caller's thread. stopRepeatingTask removes any
	 * of its pending posts from handler.
	 */
	Runnable repeatingTask = new UsbCheckRunnable(this);

	/**
	 * Created only in initScanners, late in initViews. stopRepeatingTask therefore depends on
	 * onCreateView having run.
	 */
	Handler handler;
	AnalyticsTracker errorLogger;
	private TimingHelper analyticsTracker;
	protected boolean isReady;
	/**
	 * Defaults to true. It is replaced by isViewEnabled only when hosted by PostpaidNeoActivity.
	 */
	Boolean neoFlag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		rootView = inflater.inflate(
				R.layout.layout_postpaid_retailer_verification_fragment_3to6,
				container, false);
		// context must be set before initViews, because ensureTransactionId and loadSavedAadhaar
		// read preferences through it.
		context = getActivity();
		initViews();
		return rootView;
	}

	/**
	 * The order of steps matters. serActivationFacade must exist before initVidViews and
	 * loadSavedAadhaar call hasValue on it, and initScanners must create handler and the trackers
	 * before loadSavedAadhaar can start the repeating task.
	 */
	private void initViews() {

		initActivityState();
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secuGenScanner = new SecugenFingerCapture(context, getActivity());// SecuGen
		morphoScanner = new MorphoScanner(getActivity());// Morpho
		digitalPersonaScanner = new PrecisionScanner(getActivity()); // Digital persona
		mantraScanner = new MantraScanner(getActivity());// Mantra
		tatvikScanner = new TatvikFingerCapture(getActivity()); // Tatvik
		gemaltoScanner = new GemaltoScanner(getActivity());
		// The iris scanner exists only on licensed devices. The iris image, and so captureIris, is
		// only made visible in that case.
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisScanner = new SamsungIrisDevice(getActivity());
		}
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

		if (null == serActivationFacade) {
			serActivationFacade = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}
		// A stored count of null or less than 5 shows the guide. For example, a stored "3" shows
		// it and logs boardingCount4; the incremented value is only logged here and is not saved.
		String onboardingCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int boardCount = 0;
		if (onboardingCount != null) {
			boardCount = Integer.parseInt(onboardingCount);
		}
		if (onboardingCount == null || boardCount < 5) {
			showGuideDialog();
			boardCount++;
			AppLogger.info("boardingCount" + boardCount);
		} 
		
		aadhaarLabel = (TextView)rootView.findViewById(R.id.txtViewEnterAadhar);
		aadhaarLabel.setText("Retailer's Aadhaar Number");
		nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
		nextButton.setOnClickListener(this);

		fingerPrintStateText = (TextView) rootView
				.findViewById(R.id.tv_finger_print_device_state);

		fingerPrintImageView = (ImageView) rootView
				.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImageView.setOnClickListener(this);
		

		irisImageView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImageView.setOnClickListener(this);
		aadhaarFirstPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_third_part);
		userIdField = (EditText) rootView
				.findViewById(R.id.et_userId);

		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		termsCheckBox = (CheckBox) rootView
				.findViewById(R.id.cb_tnc_permission_acceptance);

		termsCheckBox.setOnClickListener(this);
		// Consent starts ticked, so validateInputs only blocks if the user unticks it.
		termsCheckBox.setChecked(true);
		initVidViews();
		// One bordered drawable is shared by all the Aadhaar watchers and key listeners, which
		// apply it when moving focus between boxes.
		final GradientDrawable border = new GradientDrawable();
		border.setColor(getResources().getColor(R.color.aadhar_grey));
		border.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		aadhaarFirstPart.addTextChangedListener(new FirstFieldTextWatcher(this,
				border));

		aadhaarSecondPart.addTextChangedListener(new SecondFieldTextWatcher(
				this, border));

		aadhaarThirdPart
				.addTextChangedListener(new LastFieldTextWatcher(this));

		aadhaarThirdPart.setOnKeyListener(new BackspaceToPreviousListener(this,
				border));

		aadhaarSecondPart.setOnKeyListener(new BackspaceFromSecondListener(this,
				border));
		// On licensed devices the iris image replaces the fingerprint image. The status text is
		// set to scan_your_iris, the value captureIris requires before it will capture.
		if(LicenseUtil.isLicensedDevice(getActivity())){
		irisImageView.setVisibility(View.VISIBLE);
		fingerPrintImageView.setVisibility(View.GONE);
		fingerPrintStateText.setText(getResources().getString(R.string.scan_your_iris));
		TextView termsTitle =  (TextView)rootView.findViewById(R.id.tv_terms_and_condition_txt);
		termsTitle.setText(getString(R.string.i_agree_to_provide_iris_auth));
		
		}else{
			irisImageView.setVisibility(View.GONE);
			fingerPrintImageView.setVisibility(View.VISIBLE);
		}
		initScanners();
		applyTypeface();
		loadSavedAadhaar();
	}

	// VID View Initializations
	// ----------------------------------------------------------------------------
	LinearLayout vidLayout;
	String vidEnabledFlag = "";

	/**
	 * The VID row is hidden and vidEnabledFlag cleared unless the facade has a vidPostpaid value.
	 * The VID fields are still looked up and wired either way, because updateFieldsEnabled and
	 * onClick use them unconditionally.
	 */
	private void initVidViews() {
		vidLayout = (LinearLayout)rootView.findViewById(R.id.ll_VID);
		vidEnabledFlag = "Y";

		if (!serActivationFacade.hasValue("vidPostpaid")) {
			vidEnabledFlag = "";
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

		initVidListeners();

	}

	/**
	 * Builds its own border drawable instance, separate from the Aadhaar one, for the VID watchers
	 * and backspace listeners.
	 */
	private void initVidListeners() {
		final GradientDrawable border = new GradientDrawable();
		border.setColor(getResources().getColor(R.color.aadhar_grey));
		border.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		vidFirstPart.addTextChangedListener(new FirstGroupWatcher(this, border));

		vidSecondPart.addTextChangedListener(new SecondGroupWatcher(this, border));

		vidThirdPart.addTextChangedListener(new ThirdGroupWatcher(this, border));

		vidFourthPart.addTextChangedListener(new AadhaarCompletionWatcher(this));

		vidFourthPart.setOnKeyListener(new FourthBoxBackspaceListener(this, border));

		vidThirdPart.setOnKeyListener(new ThirdBoxBackspaceListener(this, border));

		vidSecondPart.setOnKeyListener(new SecondBoxBackspaceListener(this, border));

	}

	/**
	 * Keeps the two inputs mutually exclusive. Typing "1" in any Aadhaar box disables all four VID
	 * boxes, and any VID text disables the Aadhaar boxes. Only when every box of the other input
	 * is empty does a side become enabled again, so text in both disables both.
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
	 * Outside PostpaidNeoActivity a stored user id is filled in and locked. Inside it,
	 * initActivityState has already cleared the stored id.
	 */
	private void loadSavedAadhaar() {
		try {
			if (!(getActivity() instanceof PostpaidNeoActivity)) {
				String tempUserId = SecurePreferenceHelper.getSecureString(context, "userId");
				if ((tempUserId != null) && !(tempUserId.isEmpty())) {
					userIdField.setText(tempUserId);
					userIdField.setEnabled(false);
				}
			}

			// userId still holds its initial value here, since it is only assigned on a valid
			// submit, so this reads the preference stored under that key.
			String aadharNo = SecurePreferenceHelper.getSecureString(context, userId);
			AppLogger.debug("User Id" + userId);
			AppLogger.debug("Aadhar No" + aadharNo);
			// When VID entry is enabled, any stored Aadhaar is ignored and the boxes are cleared
			// and enabled. Otherwise a stored "123456789012" becomes "1234", "5678" and "9012".
			if (serActivationFacade.hasValue("vidPostpaid")) {
				aadhaarFirstPart.setText("");
				aadhaarSecondPart.setText("");
				aadhaarThirdPart.setText("");
				aadhaarFirstPart.setEnabled(true);
				aadhaarSecondPart.setEnabled(true);
				aadhaarThirdPart.setEnabled(true);
				AppLogger.debug("is_StartRepeatingTask_Called" + isRepeatingTaskRunning);
				if (!isRepeatingTaskRunning) {
					startRepeatingTask();
				}
			} else if (aadharNo != null && !aadharNo.isEmpty()) {
				// A stored value shorter than 12 characters throws
				// StringIndexOutOfBoundsException, which the catch below logs, leaving the
				// remaining boxes as they were.
				String aadhar1 = aadharNo.substring(0, 4);
				String aadhar2 = aadharNo.substring(4, 8);
				String aadhar3 = aadharNo.substring(8, 12);
				aadhaarFirstPart.setText(aadhar1);
				aadhaarSecondPart.setText(aadhar2);
				aadhaarThirdPart.setText(aadhar3);
				AppLogger.debug("is_StartRepeatingTask_Called" + isRepeatingTaskRunning);
				if (!isRepeatingTaskRunning) {
					startRepeatingTask();
				}
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		nextButton.setTypeface(typeface);
	}

	/**
	 * The dialog is only shown while the activity is not finishing, because showing it on a
	 * finishing activity would fail.
	 */
	final void showWaitDialog() {
		if (this != null && !getActivity().isFinishing()) {
			waitDialog = new SubscriberVerifErrorDialog(getActivity());
			waitDialog.setCanceledOnTouchOutside(true);
			waitDialog.show();
		}
	}
	private RetailerVerificationGuideDialog guideDialog;

	private void showGuideDialog() {
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new RetailerVerificationGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}
	/**
	 * Any host other than PostpaidNeoActivity is cast to PostPaidMainActivity3To6, so the fragment
	 * must live in one of those two. The step number passed to updateSteps is 1 in the first host
	 * and 4 in the second.
	 */
	private void initActivityState() {
		if (null == cafFacade)
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity())
					.getService("SER_CAF_FACADE");

		if (getActivity() instanceof PostpaidNeoActivity) {
			ensureTransactionId();
			SecurePreferenceHelper.saveSecureString(context ,"userId", "");
			((PostpaidNeoActivity) getActivity()).updateSteps(1); 
			neoFlag = ((PostpaidNeoActivity)context).isViewEnabled();
		} else {
			((PostPaidMainActivity3To6) getActivity()).updateSteps(4);
		}
	}

	/**
	 * Generates an id only when none is stored or the stored one is blank, so an existing id
	 * survives repeated visits. A new id is the current millis as a decimal string followed by the
	 * device id.
	 */
	private void ensureTransactionId() {
		String activationId = SecurePreferenceHelper
				.getSecureString(context, "transactionId");
		if (activationId == null || activationId.toString().trim().length() == 0) {
			activationId = Long.toString(System.currentTimeMillis())
					.concat(DeviceUtils.getDeviceId(getActivity()));
			SecurePreferenceHelper.saveSecureString(context, "transactionId",
					activationId);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared here and set in onPause, so it reflects whether the fragment is currently
		// paused.
		isPaused = false;
	}

	private void initScanners() {
		fingerPrintScanner = new FingerprintScannerManager(getActivity(),
				fingerPrintDevice);

		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);
		analyticsTracker = TimingHelper.getInstance(context);

	}

	/**
	 * Restarts the repeating task unless the status text shows scanned_successfully, so a
	 * completed fingerprint capture is not polled again after returning to the screen.
	 */
	@Override
	public void onStart() {
		super.onStart();
		AppLogger.debug("OnStart Called....");
		AppLogger.debug("is_StartRepeatingTask_Called" + isRepeatingTaskRunning);
		if (!(fingerPrintStateText.getText().equals(
				getResources().getString(R.string.scanned_successfully)))
				&& !isRepeatingTaskRunning) {
			startRepeatingTask();
		}
	}

	/**
	 * Does nothing on licensed devices. Otherwise it marks the task running and runs it at once
	 * rather than posting it.
	 */
	public void startRepeatingTask() {
		if(!LicenseUtil.isLicensedDevice(getActivity())){
		isRepeatingTaskRunning = true;
		repeatingTask.run(); }

	}

	/**
	 * Removing callbacks from handler cancels only posted runs. A run already in progress is not
	 * interrupted.
	 */
	public void stopRepeatingTask() {
		isRepeatingTaskRunning = false;
		handler.removeCallbacks(repeatingTask);
	}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.iv_scan_finger_print: 
				// Hides the soft keyboard of whichever view has focus before starting a capture.
				View temp = getActivity().getCurrentFocus();
				if (null != temp) {
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(temp.getWindowToken(), 0);
				}
				// Taps act only when the status reads touch_to_scan_finger or scan_your_finger.
				// After success, or in any other state, the tap is ignored.
				if (fingerPrintStateText
						.getText()
						.toString()
						.equals(getResources().getString(R.string.touch_to_scan_finger))
						|| fingerPrintStateText
						.getText()
						.toString()
						.equals(getResources().getString(R.string.scan_your_finger))) {

					fingerPrintStateText.setText(getResources().getString(
							R.string.scan_your_finger));
					// Starts a timing mark for the scanning step under this key.
					analyticsTracker.markStart("MNPSubscriberScanningTimeConsumed");
					try {

						// Dispatches on deviceName without regard to case. A name that matches no
						// branch does nothing, and any exception is logged in three places rather
						// than shown.
						if (deviceRegistered) {
							if (deviceName.equalsIgnoreCase("Startek")) {
								startekScanner.onScanComplete();
							} else if (deviceName.equalsIgnoreCase("SecuGen")) {
								// ignore taps within two seconds of the last SecuGen capture
								if (SystemClock.elapsedRealtime() - lastScanTime >= 2000L) {
									lastScanTime = SystemClock.elapsedRealtime();
									secuGenScanner.trigger();

								}

							} else if (deviceName.equalsIgnoreCase("Morpho")) {
								morphoScanner.startCapture();
							} else if (deviceName.equalsIgnoreCase("Digital Persona")) {
								digitalPersonaScanner.startCapture();
							} else if (deviceName.equalsIgnoreCase("Mantra")) {
								mantraScanner.startCapture();
							} else if (deviceName.equalsIgnoreCase("Tatvik")) {
								tatvikScanner.end();
							} else if (deviceName.equalsIgnoreCase("Gemalto")) {
								gemaltoScanner.requestPid();
							}
						} else {
							// An unregistered device only gets a short toast. No capture is
							// started.
							Toast.makeText(
									getActivity(),
									getResources().getString(R.string.device_not_reg),
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						errorLogger.logException(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(getActivity(), e,
								"captureFingerPrint");

					}
				}
				break;

			// isSubmitting and the disabled button block double taps. A non-empty first Aadhaar
			// box takes priority over the VID, and the chosen number is saved with the other key
			// set to "" before validation runs.
			case R.id.id_next_btn:
				if (!isSubmitting) {
					isSubmitting = true;
					nextButton.setEnabled(false);
					if (aadhaarFirstPart.getText().toString().length() > 0) {
						aadhaarNumber = aadhaarFirstPart.getText().toString()
								+ aadhaarSecondPart.getText().toString()
								+ aadhaarThirdPart.getText().toString();
						vidNumber = "";
						SecurePreferenceHelper.saveSecureString(getActivity(),
								"RETAILER_AADHAR_NUMBER",
								aadhaarNumber);

						SecurePreferenceHelper.saveSecureString(getActivity(),
								"RETAILER_VID_NUMBER", "");
					} else if (vidFourthPart.getText().toString().length() > 0) {
						vidNumber = vidFirstPart.getText().toString()
								+ vidSecondPart.getText().toString()
								+ vidThirdPart.getText().toString()
								+ vidFourthPart.getText().toString();
						aadhaarNumber = "";

						SecurePreferenceHelper.saveSecureString(getActivity(),
								"RETAILER_VID_NUMBER",
								vidNumber);

						SecurePreferenceHelper.saveSecureString(getActivity(),
								"RETAILER_AADHAR_NUMBER", "");
					}
					// userId is taken from the field only after validation passes. On that path
					// with a registered device, isSubmitting stays set here, so further Next taps
					// are ignored until something else clears it.
					if (validateInputs()) {
						userId = userIdField.getText().toString();
						if (deviceRegistered) {
							new AadharVerifyTask(this, getActivity(), true,userId,vidNumber)
									.execute();
						} else {
							isSubmitting = false;
						}
					} else {
						isSubmitting = false;
					}
					// The button is re-enabled on every path. On failure, validateInputs may
					// already have hidden it with GONE.
					nextButton.setEnabled(true);
				}

				break;

			case R.id.iv_scan_iris:
				captureIris(view);
				break;

			default:
				break;
			}
		}
		private String vidNumber = "";
		String pendingNumber = "";
		private String enteredNumber = "";
		boolean isSubmitting = false;

		/**
		 * Shows an OK-only dialog handled by ShowErrorDialogAction. The dialog is kept in
		 * messageDialog.
		 */
		@SuppressWarnings("deprecation")
		 void showMessage(String message) {
			try {
				DialogButton[] buttons = { DialogButton.OK };
				ShowErrorDialogAction buttonAction = new ShowErrorDialogAction(
						this);
				messageDialog = new CustomAlertDialog(getActivity(), "", message,
						buttonAction, buttons);
				messageDialog.show();

			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}

		/**
		 * Passes retry and the message text to VerificationResultAction. Every call in this class
		 * passes false.
		 */
		final void showMessageWithCallback(String message, boolean retry) {
			try {
				DialogButton[] buttons = { DialogButton.OK };
				VerificationResultAction buttonAction = new VerificationResultAction(
						this, retry, message);
				new CustomAlertDialog(getActivity(), "", message,
						buttonAction, buttons).show();

			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
			}

		}

		/**
		 * aadhaarNumber is always rebuilt from the boxes. A 16-character VID is checked with the
		 * checksum, and a non-empty VID of any other length fails at once without the wait dialog.
		 * With no VID, the Aadhaar must pass the format check and then the checksum.
		 */
		private boolean validateInputs() {
			
			boolean isAadhaarValid = false;
			
			try {

				aadhaarNumber = aadhaarFirstPart.getText().toString()
						+ aadhaarSecondPart.getText().toString()
						+ aadhaarThirdPart.getText().toString();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
			
			// A valid VID sets the flag true and continues to the user id and consent checks, just
			// as a valid Aadhaar does.
			if(vidNumber.trim().length()==16){
				isAadhaarValid = AadhaarValidator.isValidChecksum(vidNumber);
				if(!isAadhaarValid){
					showMessageWithCallback("Please enter a valid VID number", false);
				}
			}else if (vidNumber.trim().length() > 0) {

				showMessageWithCallback("Please enter a valid 16-digit VID number", false);
				return false;

			} else if (aadhaarNumber == null
					|| aadhaarNumber.equals("")
					|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				isAadhaarValid = false;
				showMessageWithCallback("Please enter a valid 12-digit Aadhaar number", false);
			}else if(AadhaarValidator.isValidChecksum(aadhaarNumber)){
				isAadhaarValid = true;
			}else{
				isAadhaarValid = false;
				showMessageWithCallback("Please enter a valid Aadhaar number", false);
			}

			// On any invalid number, it shows the wait dialog, resumes polling, hides Next and
			// plays the failure sound. Next only becomes visible again in showScanSuccess.
			if (!isAadhaarValid) {
				showWaitDialog();
				if (!isRepeatingTaskRunning) {
					startRepeatingTask();
				}
				nextButton.setVisibility(View.GONE);
				SoundPlayer.playSound(getActivity(), "FAILURE");
				return isAadhaarValid;
			} else if (userIdField.getText().toString().equals("")) {
				Toast.makeText(getActivity(), "Please Enter UserId", Toast.LENGTH_SHORT)
						.show();
			} else if (!termsCheckBox.isChecked()) {
				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.Please_check_the_underlined_statement),
						Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}

			return false;
		}

		/**
		 * Stops the repeating task while the fragment is not visible. onStart starts it again.
		 */
		@Override
		public void onStop() {
			super.onStop();
			if (isRepeatingTaskRunning) {
				stopRepeatingTask();
			}
		}

		/**
		 * Every call restyles all three Aadhaar boxes from their current focus: a bordered
		 * drawable if focused, plain grey if not. The VID boxes also route here, but this method
		 * never styles them.
		 */
		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			if (aadhaarFirstPart.hasFocus()) {
				final GradientDrawable border = new GradientDrawable();
				border.setColor(getResources().getColor(R.color.aadhar_grey));
				border.setStroke(2,
						getResources().getColor(R.color.edittext_stroke));
				view.setBackgroundDrawable(border);
			} else {
				aadhaarFirstPart
						.setBackgroundResource(R.color.aadhar_grey);
			}
			if (aadhaarSecondPart.hasFocus()) {
				final GradientDrawable border = new GradientDrawable();
				border.setColor(getResources().getColor(R.color.aadhar_grey));
				border.setStroke(2,
						getResources().getColor(R.color.edittext_stroke));
				aadhaarSecondPart.setBackgroundDrawable(border);
			} else {
				aadhaarSecondPart
						.setBackgroundResource(R.color.aadhar_grey);
			}

			if (aadhaarThirdPart.hasFocus()) {
				final GradientDrawable border = new GradientDrawable();
				border.setColor(getResources().getColor(R.color.aadhar_grey));
				border.setStroke(2,
						getResources().getColor(R.color.edittext_stroke));
				aadhaarThirdPart.setBackgroundDrawable(border);
			} else {
				aadhaarThirdPart
						.setBackgroundResource(R.color.aadhar_grey);
			}

		}

		/**
		 * On the Done action, the Next button gets the submit colors and the third box loses its
		 * border. Returning false lets the default editor handling continue.
		 */
		@Override
		public boolean onEditorAction(TextView textview, int actionId, KeyEvent event) {

			if (actionId == EditorInfo.IME_ACTION_DONE) {
				GradientDrawable border = new GradientDrawable();
				border.setColor(getResources().getColor(R.color.submit_btn_color));
				border.setStroke(2, getResources().getColor(R.color.button_stroke));
				aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
				nextButton.setBackgroundDrawable(border);
			}
			return false;
		}

		/**
		 * Only acquisition on the device matching morphoDeviceName is cancelled on pause. The
		 * other scanners are left running.
		 */
		@Override
		public void onPause() {
			super.onPause();
			isPaused = true;
			if (deviceName != null && deviceName.equalsIgnoreCase(morphoDeviceName)) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.cancelMorphoAcquisition();
				}
			}
		}

		/**
		 * Releases that same device on destroy. The null check covers deviceName never having been
		 * set.
		 */
		@Override
		public void onDestroy() {
			super.onDestroy();
			if (deviceName != null && deviceName.equalsIgnoreCase(morphoDeviceName)) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.releaseMorpho();
				}
			}
		}

				/**
				 * Branches on the license. Unlicensed devices handle request codes 600, 500, 501
				 * and 101 using the fingerprint views. Licensed devices handle only 500 and 501,
				 * passing the iris view instead.
				 */
				public void onScanResult(int requestCode, int resultCode, Intent data) {

					if (!LicenseUtil.isLicensedDevice(getActivity())) {

						// Unlike request code 500 below, this case requires non-null data and has
						// no try block around the check.
						if (requestCode == rd_iris_scan_request_code && data != null) {
							AppLogger.verbose("data secugen" + data.getDataString());
							AppLogger.verbose("PidData secugen"
									+ data.getStringExtra("DEVICE_INFO"));
							deviceRegistered = RdServiceHelper.checkDeviceReady(context, data,
									fingerPrintStateText, fingerPrintImageView);

							if (deviceRegistered) {
								isDeviceUnregistered = false;
							} else {
								isDeviceUnregistered = true;
							}
						}

						// Checks device status
						if (requestCode == REQUEST_FINGER_PRINT) {

							try {

								deviceRegistered = RdServiceHelper.checkDeviceReady(
										context, data, fingerPrintStateText,
										fingerPrintImageView);

								if (deviceRegistered) {
									isDeviceUnregistered = false;
								} else {
									isDeviceUnregistered = true;
								}

							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
							}

						}

						if (requestCode == rd_finger_print_request_code) {
							if (data != null) {
								try {

									// Whenever a PID string is present, the repeating task is
									// stopped whether or not parsing succeeds. Only a non-null
									// parse result updates deviceInfo and fpInfo and shows
									// success.
									String pidRes = data.getStringExtra("PID_DATA");
									if (pidRes != null) {
										JSONObject pidObject = ActivityRegistration
												.parsePidData(getActivity(), pidRes, deviceInfo,
														deviceName, fpInfo, nextButton,
														fingerPrintStateText,
														fingerPrintImageView, fingerPrintScanner);
										if (pidObject != null) {
											deviceInfo = pidObject.getJSONObject("deviceInfo");
											fpInfo = pidObject.getJSONObject("fpInfo");
											showScanSuccess();
										}
										if (isRepeatingTaskRunning) {
											stopRepeatingTask();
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

						// The locking flag is cleared before the data is inspected, so it resets
						// even when no data came back.
						if (requestCode == rd_finger_print_passord_set_request_code) {

							AppState.isSecugenLocking = false;
							if (data != null) {
								String message;

								String pwdResp = data.getStringExtra("lock_resp");

								try {
									DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
									// the lock response needs no DTD or entity expansion
									try {
										// Parsers that do not support this feature throw here. The
										// exception is logged and parsing continues with entity
										// expansion turned off.
										factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
									} catch (ParserConfigurationException unsupported) {
										AppLogger.errorWithThrowable(unsupported);
									}
									factory.setExpandEntityReferences(false);
									DocumentBuilder db = factory.newDocumentBuilder();
									InputSource is = new InputSource();
									is.setCharacterStream(new StringReader(pwdResp));

									Document doc = db.parse(is);

									// Reads the first lock_resp element. A missing element or
									// attribute throws, and the catch below logs it without
									// showing any dialog.
									NodeList nodes = doc.getElementsByTagName("lock_resp");

									Node element = nodes.item(0);
									String srNo = element.getAttributes().getNamedItem("srno").getNodeValue();

									String error = element.getAttributes().getNamedItem("error").getNodeValue();
									message = RdServiceHelper.getPasswordSetMessage(context, srNo, error);
									// A new dialog is built only if none is showing, so repeated
									// results do not stack dialogs.
									if (passwordDialog == null || !(passwordDialog.isShowing())) {

										DialogButton[] buttons = { DialogButton.OK };
										ReenableScanAction buttonAction = new ReenableScanAction(
												this);
										passwordDialog = new CustomAlertDialog(context, "",
												message, buttonAction, buttons);

										// This specific message restarts polling instead of
										// showing the dialog. Here startRepeatingTask is called
										// without checking isRepeatingTaskRunning.
										if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
											startRepeatingTask();
										} else {
											passwordDialog.show();
										}
									}

								} catch (Exception e) {
									AppLogger.errorWithThrowable(e);
								}

							}
						}

					}else{
						
						// The licensed branch checks readiness against the iris image. It does not
						// update isDeviceUnregistered.
						if (requestCode == REQUEST_FINGER_PRINT) {

							try {

								deviceRegistered = RdServiceHelper.checkDeviceReady(
										context, data, fingerPrintStateText,
										irisImageView);

						
							} catch (Exception e) {
								AppLogger.errorWithThrowable(e);
							} 

						}

						if (requestCode == rd_finger_print_request_code) {
							if (data != null) {
								try {

									String pidRes = data.getStringExtra("PID_DATA");
									if (pidRes != null) {
										JSONObject pidObject = ActivityRegistration
												.parsePidData(getActivity(), pidRes, deviceInfo,
														deviceName, fpInfo, nextButton,
														fingerPrintStateText,
														irisImageView, fingerPrintScanner);
										if (pidObject != null) {
											deviceInfo = pidObject.getJSONObject("deviceInfo");
											fpInfo = pidObject.getJSONObject("fpInfo");
											irisImageView.setBackgroundResource(R.drawable.sucessful);
											fingerPrintStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
											showScanSuccess();
										}
										if (isRepeatingTaskRunning) {
											stopRepeatingTask();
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
					
				}

		/**
		 * Picks the iris or fingerprint image and success text by license. It is the only place in
		 * this class that makes Next visible again after validateInputs hides it.
		 */
		@SuppressWarnings("deprecation")
		private void showScanSuccess() {
			
			if(LicenseUtil.isLicensedDevice(getActivity())){
				irisImageView.setBackgroundResource(R.drawable.sucessful);
				fingerPrintStateText.setText(getResources().getString(
						R.string.iris_scanned_successfully));
			}	else{
				
			fingerPrintImageView.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStateText.setText(getResources().getString(
					R.string.scanned_successfully));
			}
			nextButton.setVisibility(View.VISIBLE);

		}
		
		/**
		 * The tapped view is disabled for the duration and re-enabled at the end. The catch does
		 * not rethrow, so the view is re-enabled even after a capture error.
		 */
		private void captureIris(View view)
		{

			view.setEnabled(false);
			View temp = getActivity().getCurrentFocus();
			if (null != temp) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(temp.getWindowToken(), 0);
			}
			// Acts only when the status reads touch_to_scan_iris or scan_your_iris, the value
			// initViews sets on licensed devices.
			if (fingerPrintStateText
					.getText()
					.toString()
					.equals(getResources().getString(R.string.touch_to_scan_iris))
					|| fingerPrintStateText
					.getText()
					.toString()
					.equals(getResources().getString(R.string.scan_your_iris))) {

				fingerPrintStateText.setText(getResources().getString(
						R.string.scan_your_iris));
				try {
					
					// The vendor must initialize with the result "success" before the iris scanner
					// captures. Any other result skips the capture silently.
					String result = new FingerPrintController(getActivity()).initVendor(false);
					if(result.equals("success")){
						irisScanner.capture();
						
					}
				

				} catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e,
							"captureFingerPrint");

				}
			}
			view.setEnabled(true);
		}

	}
