/*
 * Runs the retailer verification screen of the Simex flow. The retailer enters a 12-digit Aadhaar
 * number in three boxes or a 16-digit VID in four boxes, captures a fingerprint (or an iris on
 * licensed devices) and submits. onCreateView sets up scanners, service facades and views in a
 * fixed order. Scanning starts through scanRunnable and stops through the shared handler.
 * handleActivityResult fills deviceRegistered, deviceInfoJson and fingerInfoJson from device
 * results. On submit, validateInputs gates the request, the SessionState in AppState.adsModel is
 * filled in, and an AuthenticationTask runs with the collected values.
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
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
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
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click, focus and touch listener, so the views wired in initViews and
 * initVidFields send their events to onClick, onFocusChange and onTouch.
 */
public class SimexRegistrationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener {

	/**
	 * A single OK button set, shared by every dialog that showDialog builds.
	 */
	private static final DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
	private static final String TAG = SimexRegistrationFragment.class.getSimpleName();
	private final String morphoDeviceName = "Morpho";
	private final String digitalPersonaDeviceName = "Digital Persona";
	AnalyticsTracker errorReporter;
	Handler handler;
	/**
	 * startScanning runs this once, directly on the calling thread. stopScanning removes any runs
	 * still queued on handler, so handler must exist before either method is called.
	 */
	Runnable scanRunnable = new UsbPollRunnable(this);
	private CustomAlertDialog messageDialog;
	private CustomAlertDialog sessionDialog;
	/**
	 * Trimmed circle code of the session. It stays empty when AppState.adsModel is null and is
	 * passed to AuthenticationTask as it stands.
	 */
	private String flowId = "";
	private SessionState simexActivation;
	private View rootView;
	private Context context;
	// ======================================VID==============================
	private LinearLayout vidLayout;
	/**
	 * The four VID boxes, joined in order on submit.
	 */
	EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;
	GradientDrawable borderDrawable;

	// ==========================================================================

	private EkycApi agentFacade;
	private KycService activationFacade;
	private boolean mFlag = false;
	// ====================================Aadhaar==========================
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
	private EditText userIdInput;
	// ====================================================================
	private boolean deviceRegistered = false, fingerprintCaptured = false, shouldAutoStart = true, devicePluggedIn;
	private RetailerVerificationGuideDialog guideDialog;
	private String aadhaarValue;
	/**
	 * After a submit tap, only one of vidNumber and aadhaarValue is non-empty. Which one depends
	 * on whether the third Aadhaar box has text.
	 */
	private String vidNumber = "", uidNumber = "";
	/**
	 * Set to "Y" only when the activation service reports a vidSimex value; otherwise it stays
	 * empty.
	 */
	String vidEnabledFlag = "";
	private ImageView aadhaarIcon, irisIcon;
	ImageView fingerPrintIcon;
	/**
	 * The deviceInfo and fpInfo objects from the last parsed PID result. Both stay null until a
	 * capture parses, and both are passed as they are to AuthenticationTask.
	 */
	private JSONObject deviceInfoJson, fingerInfoJson;
	private TextView enterAadhaarText, fingerPositionText, skipText;
	TextView deviceStateText;
	Button submitButton;
	ScannerCallback fingerPrintListener;
	FingerprintScannerManager fingerPrintScanner;
	// Device dialog shown while the scanner is being prepared
	FingerprintDeviceDialog captureHelper;
	//===================================SDK SCANNER===================================
	private ScanCallback startekScanner;
	private ScanTrigger secugenScanner;

	/**
	 * Vendor scanners built in initScanners. onClick calls the one whose name matches deviceModel.
	 */
	private MorphoCapture morphoScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;

	/**
	 * deviceModel picks which vendor scanner handles a finger-icon tap, and whether Morpho is
	 * cancelled on pause and released on destroy. srNo is re-read from secure preferences on each
	 * submit.
	 */
	String deviceModel, srNo = "";
	ServiceClient simexActivationFacade = null;
	/**
	 * scanning is true between startScanning and the next stopScanning. submitInProgress blocks a
	 * second submit while one is being handled.
	 */
	boolean scanning = false, paused = false, submitInProgress = false;

	private TimingHelper deviceManager;
	/**
	 * Elapsed-realtime stamp of the last SecuGen trigger, used for the two-second debounce in
	 * onClick.
	 */
	private long lastScanTime = 0;
	private RelativeLayout userIdLayout;
	/**
	 * Filled only by validateUserId when the user id row is visible; otherwise it is sent empty.
	 */
	private String userId = "";
	private IrisDevice irisScanner;


	public SimexRegistrationFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_simex_registration, container, false);
		context = getActivity();
		// The order of these calls matters. initScanners needs context. initFacades creates
		// handler and errorReporter, which startScanning and stopScanning use. initVidFields must
		// run before initViews, because initViews disables the VID boxes and may call
		// startScanning.
		initBorderDrawable();
		initScanners();
		initFacades();
		initVidFields();
		initViews();
		return rootView;
	}

	private void initBorderDrawable() {
		borderDrawable = new GradientDrawable();
		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
	}

	private void initScanners() {
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secugenScanner = new SecugenFingerCapture(context, getActivity());

		morphoScanner = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());
		irisScanner = new SamsungIrisDevice(getActivity());

		// Clears the SecuGen lock flag each time the view is built; the result for request code
		// 101 clears it as well.
		AppState.isSecugenLocking = false;
	}

	private void initVidFields() {
		// This service also answers hasValue("vidSimex"), which decides whether the VID row is
		// shown. When the row is hidden, the VID boxes still exist and are read on submit.
		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout)rootView.findViewById(R.id.ll_vidLayoutSimex) ;

		if(activationFacade.hasValue("vidSimex"))
		{
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabledFlag = "Y";
		}
		else
		{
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

		addTextWatchers();
	}

	private void addTextWatchers() {
		// Every VID box gets a watcher, and the last three also get a backspace listener. Each of
		// these classes receives this fragment.
		vidFirstPart.addTextChangedListener(new ThirdBoxWatcher(this));
		vidSecondPart.addTextChangedListener(new FourthBoxWatcher(this));
		vidThirdPart.addTextChangedListener(new FifthBoxWatcher(this));
		vidFourthPart.addTextChangedListener(new SixthBoxCompleteWatcher(this));

		vidFourthPart.setOnKeyListener(new SixthBoxBackspaceListener(this));
		vidThirdPart.setOnKeyListener(new FifthBoxBackspaceListener(this));
		vidSecondPart.setOnKeyListener(new FourthBoxBackspaceListener(this));
	}

	/**
	 * Keeps Aadhaar and VID entry exclusive. Any text in an Aadhaar box disables all four VID
	 * boxes, and any text in a VID box disables the three Aadhaar boxes. With both sides empty,
	 * everything is enabled; if both sides hold text, both sides end up disabled.
	 */
	final void updateFieldsEnabled() {
		if(aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length() > 0 || aadhaarThirdPart.getText().length() > 0){
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);
		} else{
			vidFirstPart.setEnabled(true);
			vidSecondPart.setEnabled(true);
			vidThirdPart.setEnabled(true);
			vidFourthPart.setEnabled(true);
		}
		if(vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length() > 0 || vidThirdPart.getText().length() > 0 || vidFourthPart.getText().length() > 0){
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else{
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}
	}

	private void initViews() {

		// The walkthrough guide appears whenever the planOnboardingComplete preference holds no
		// value.
		if(SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "planOnboardingComplete") == null){
			showGuide();
		}

		LinearLayout mainLayout = (LinearLayout) rootView.findViewById(R.id.layout_main);
		// Touches on the background go to onTouch, which hides the keyboard.
		mainLayout.setOnTouchListener(this);

		fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintIcon.setOnClickListener(this);

		aadhaarIcon = (ImageView) rootView.findViewById(R.id.imgAdadharIcon);
		aadhaarIcon.setOnClickListener(this);

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);


		userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
		userIdInput = (EditText) rootView.findViewById(R.id.et_user_id);
		skipText = (TextView)rootView.findViewById(R.id.text_skip);
		skipText.setOnClickListener(this);
		irisIcon = (ImageView)rootView.findViewById(R.id.iv_scan_iris);
		irisIcon.setOnClickListener(this);

		// Hide the skip option once skip has been chosen
		String isSkipclicked=SecurePreferenceHelper.getSecureString(context,context.getResources().getString(R.string.sync_activity));
		AppLogger.debug("isSkipclicked"+isSkipclicked);
		// A null or empty value shows the skip link, and the value written by the skip tap hides
		// it. Any other value, such as the one stored on submit, leaves the visibility as the
		// layout set it.
		if (isSkipclicked==null || isSkipclicked.isEmpty())
		{
			skipText.setVisibility(View.VISIBLE);
		} else if (isSkipclicked.equalsIgnoreCase(context.getResources().getString(R.string.str_skip)))
		{
			skipText.setVisibility(View.GONE);
		}

		enterAadhaarText = (TextView) rootView.findViewById(R.id.tv_enter_aadhaar);

		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPositionText = (TextView) rootView.findViewById(R.id.tv_finger_position_status);

		// aadhaar
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);
		aadhaarFirstPart.requestFocus();

		String existingRetailer = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		// A stored 12-character retailer Aadhaar is split into three groups of four; for example,
		// 123456789012 becomes 1234, 5678 and 9012. The first two groups are masked as passwords,
		// every entry box is locked, and scanning starts at once because no typing is needed.
		if (existingRetailer != null && !existingRetailer.equals("") && existingRetailer.length() == 12) {

			String aadhaarFirst = existingRetailer.substring(0, 4);
			String aadhaarSecond = existingRetailer.substring(4, 8);
			String aadhaarThird = existingRetailer.substring(8, 12);
			aadhaarFirstPart.setText(aadhaarFirst);
			aadhaarSecondPart.setText(aadhaarSecond);
			aadhaarThirdPart.setText(aadhaarThird);

			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

			aadhaarThirdPart.requestFocus();
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);

			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);

			if (!scanning) startScanning();

		} else {

			// With no stored number, the boxes start empty, numeric and editable.
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");

			aadhaarFirstPart.requestFocus();
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_NUMBER);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_NUMBER);
			initTypeface();

			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}

		// Attached only after the prefill above, so setting the stored digits does not fire these
		// watchers.
		aadhaarFirstPart.addTextChangedListener(new SecondBoxWatcher(this));
		aadhaarSecondPart.addTextChangedListener(new FirstPartTextWatcher(this));
		aadhaarThirdPart.addTextChangedListener(new AadhaarCompleteWatcher(this));

		aadhaarThirdPart.setOnKeyListener(new FirstBoxBackspaceListener(this));
		aadhaarSecondPart.setOnKeyListener(new SecondBoxBackspaceListener(this));

		String entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
		// The user id row is decided only when an entity type is stored. It shows when the
		// circle-wise flag is on and the entity is not a retailer. A stored non-empty user id is
		// shown locked, an empty one leaves the box editable, and a null one leaves the box as the
		// layout defines it.
		if (entityType != null && !entityType.isEmpty()) {

			boolean isUserIdCircleKey=SecurePreferenceHelper.getSecureBoolean(context,"simExUserIdCircleWise");
			String user_id=SecurePreferenceHelper.getSecureString(getActivity(), "userId");
			if(isUserIdCircleKey == true && !entityType.equalsIgnoreCase("retailer"))
			{

				userIdLayout.setVisibility(View.VISIBLE);
				if(user_id!=null)
				{
						if (user_id.isEmpty()) {
							userIdInput.setText("");
							userIdInput.setEnabled(true);
						} else {
							userIdInput.setText(user_id);
							userIdInput.setEnabled(false);
						}
				}
			}
			else
			{
				userIdLayout.setVisibility(View.GONE);
			}
		}

		// Licensed devices use the iris icon and path, and all others use the fingerprint icon.
		// The same licence check in startScanning, handleActivityResult, showScanSuccess and
		// resetScanUi keeps the behaviour consistent.
		if(LicenseUtil.isLicensedDevice(getActivity()))
		{
			irisIcon.setVisibility(View.VISIBLE);
			irisIcon.setBackgroundResource(R.drawable.iris_green);
			fingerPrintIcon.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			irisIcon.setVisibility(View.GONE);
			fingerPrintIcon.setVisibility(View.VISIBLE);
		}

		initTypeface();
	}

	/**
	 * Loads the font from the app assets on every call; on the path with no stored number it runs
	 * twice.
	 */
	private void initTypeface() {
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf");
		submitButton.setTypeface(typeface);

		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		skipText.setTypeface(typeface);
	}

	private void showGuide() {
		// The guide is skipped when the hosting activity is finishing.
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new RetailerVerificationGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	private void initFacades() {

		// The session object lives in the shared AppState. Each facade is fetched only if it is
		// not already set.
		simexActivation = AppState.adsModel;
		if (simexActivationFacade == null)
			simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");

		if (agentFacade == null)
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");

		if (simexActivation != null) {
			// getCircleCode is trimmed directly, so a session that is present must carry a circle
			// code.
			flowId = simexActivation.getCircleCode().trim();
			AppLogger.debug(TAG, "flow _simexActivationObj " + simexActivation.getRequest());
		}
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintListener);
		handler = new Handler();
		errorReporter = AnalyticsTracker.getInstance(context);
		deviceManager = TimingHelper.getInstance(context);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Auto-start is skipped once the status text shows a successful fingerprint scan, so
		// coming back to the screen after a capture does not restart scanning.
		if (!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!scanning && shouldAutoStart) {
				startScanning();
			}
		}
	}

	public void startScanning() {
		// Only non-licensed devices scan this way; on a licensed device the call does nothing.
		// scanning is set to true before the run, and it stays true even if that run throws.
		if(!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				scanning = true;
				scanRunnable.run();
			} catch (Exception ex) {
				AppLogger.errorWithThrowable(ex);
				errorReporter.logException(ex);
				AppLogger.errorWithThrowable(ex);
				FileUtils.logError(getActivity(), ex, "start thread");
			}
		}
	}

	public void stopScanning() {
		try {
			scanning = false;
			// Clears the flag first, then drops queued runs; a run already in progress is not
			// interrupted.
			handler.removeCallbacks(scanRunnable);
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
			errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
			FileUtils.logError(getActivity(), ex, "stop thread");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			case R.id.text_skip:
				// Stores the skip marker that initViews checks to hide the link next time, then
				// resets SyncManager.
				SecurePreferenceHelper.saveSecureString(getActivity(),context.getResources().getString(R.string.sync_activity),context.getResources().getString(R.string.str_skip));

				SyncManager.reset();
					break;
			case R.id.btn_submit:
				// The guard and the disabled button block double submits. Every failing path
				// clears submitInProgress here, but it stays true once AuthenticationTask has
				// started.
				if(!submitInProgress)
				{
					submitInProgress = true;
					submitButton.setEnabled(false);
					// The third Aadhaar box decides the mode. Any text there means Aadhaar is sent
					// and the VID is cleared. Otherwise the four VID boxes are joined and saved to
					// secure preferences before validation, even if validation then fails.
					if(aadhaarThirdPart.getText().length() > 0){
						aadhaarValue = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()  + aadhaarThirdPart.getText().toString();
						vidNumber = "";
					} else {
						vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
						//  Save VID in secure preference
						aadhaarValue = "";
						SecurePreferenceHelper.saveSecureString(getActivity(), "retailerVidNumber", vidNumber);
					}

					if (validateInputs()) {

						// Without a session object nothing is sent and the guard is released.
						if (simexActivation != null) {

							String entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
							srNo = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
							String imsiNo = simexActivation.getImsiNo();
							String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");

							// The entity type is stored through setFlatNo. setGroup receives the
							// Aadhaar number, or the VID when the Aadhaar is empty.
							simexActivation.setFlatNo(entityType);
							simexActivation.setRetailerCode(retailerCode);
							if(aadhaarValue != null && !aadhaarValue.isEmpty()) {
								simexActivation.setGroup(aadhaarValue);
							}else{
								simexActivation.setGroup(vidNumber);
							}
							uidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "uid");

							// The request also needs a ready device; the captured deviceInfo and
							// fpInfo JSON travel with it.
							if(deviceRegistered) {
								new AuthenticationTask(this, getActivity(), flowId, "retailerVerificationSimExRdService", aadhaarValue, entityType, retailerCode,
										imsiNo, deviceInfoJson, fingerInfoJson, userId,vidNumber,uidNumber).execute();
							} else
							{
								Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
								submitInProgress = false;
							}

							// Marks the sync activity as submitted whenever a session exists and
							// the inputs pass, whether or not the task started.
							SecurePreferenceHelper.saveSecureString(getActivity(),context.getResources().getString(R.string.sync_activity),context.getResources().getString(R.string.submit));
						} else
							submitInProgress = false;

					} else {
						submitInProgress = false;
					}
					// The button is re-enabled at the end of every tap, including while the task
					// is running.
					submitButton.setEnabled(true);
				}
				break;

			case R.id.iv_scan_finger_print:
				View focusView = getActivity().getCurrentFocus();
				if (focusView != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
				}
				// A capture starts only while the status reads touch-to-scan or scan-your-finger.
				// In any other state, such as after a finished scan, the tap is ignored.
				if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_finger)))
					deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
				else
					return;

				try
				{
					if(deviceRegistered) {
						// Vendor names are matched without regard to case. An unknown model does
						// nothing, and a null model throws and is logged by the catch below.
						if (deviceModel.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if (deviceModel.equalsIgnoreCase("SecuGen")) {
							// Debounce example: taps at 10000 ms and 11500 ms of elapsed time
							// trigger once, since 1500 is under 2000; a tap at 12100 ms triggers
							// again.
							if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) { // Avoiding multiple triggers
								lastScanTime = SystemClock.elapsedRealtime();
								secugenScanner.trigger();
							}
						} else if (deviceModel.equalsIgnoreCase(morphoDeviceName)) {
							morphoScanner.startCapture();
						} else if (deviceModel.equalsIgnoreCase(digitalPersonaDeviceName)) {
							digitalPersonaScanner.startCapture();
						} else if (deviceModel.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (deviceModel.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (deviceModel.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					} else
					{
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception ex)
				{
					errorReporter.logException(ex);
					AppLogger.errorWithThrowable(ex);
					AppLogger.errorWithThrowable(ex);
					FileUtils.logError(getActivity(), ex, "captureFingerPrint");
				}
				break;
			case R.id.iv_scan_iris:
				captureIris(view);
				break;
			default:
				break;

		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Scanning stops whenever the fragment stops; onStart restarts it unless a scan has
		// already succeeded.
		if(scanning) stopScanning();
	}

	/**
	 * Returns true only when the debit state allows it, the identity number checks out, a device
	 * is registered or a capture exists, and the user id rule holds. Each failure shows its own
	 * dialog or toast.
	 */
	private boolean validateInputs() {

		String moduleStatus = simexActivation != null ? simexActivation.getModule() : null;
		String debitStatus = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");

		String existingRetailer = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

		boolean isValid = false;

		// Blocks submit when the session module is "N" and the stored debit status is one of the
		// failure, pending or no-data strings. A stored failure message is preferred over the
		// default text.
		if (debitStatus != null && "N".equalsIgnoreCase(moduleStatus) && (debitStatus.equals(getActivity().getResources().getString(R.string.debit_failure)) || debitStatus.equals(getActivity().getResources().getString(R.string.debit_pending)) || debitStatus.equals(getActivity().getResources().getString(R.string.debit_no_data)))) {

			String message = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
			if (message != null && !message.isEmpty())
				showDialog(message, false);
			else
				showDialog("Retailer ETOP Debit has failed", false);

		} else {
			// The identity number is checked only when no retailer Aadhaar is stored; a stored
			// number is taken as already valid.
			if(existingRetailer == null || existingRetailer.isEmpty()) {
				// A VID that is 16 characters after trimming goes through the checksum. A 15-digit
				// VID falls to the next branch and is rejected with an early return. With no VID,
				// an empty Aadhaar or one that fails the checksum is rejected the same way.
				if (vidNumber.trim().length() == 16) {
					if (!AadhaarValidator.isValidChecksum(vidNumber)) {
						showDialog("Please enter a valid VID number", false);
						isValid = false;
					} else
						isValid = true;
				} else if (vidNumber.trim().length() > 0) {
					showDialog("Please enter a valid 16-digit VID number", false);
					return false;
				} else if (aadhaarValue == null || aadhaarValue.equals("") || !AadhaarValidator.isValidChecksum(aadhaarValue)) {
					//  If the entered Data is not a 16-digit VID Check if it is a Valid Aadhaar
					showDialog("Please enter a valid 12-digit Aadhaar number", false);
					return false;
				} else if (!AadhaarValidator.isValidChecksum(aadhaarValue)) {
					showDialog("Please enter a valid Aadhaar number", false);
					isValid = false;
				} else
					isValid = true;

			}
			else
				isValid = true;

			// Reached with isValid false after a failed checksum dialog; the early returns above
			// skip this reset. It restarts scanning, hides submit and clears the Aadhaar boxes for
			// re-entry.
			if(!isValid)
			{
				if (!scanning) startScanning();

				submitButton.setVisibility(View.GONE);

				aadhaarFirstPart.setText("");
				aadhaarSecondPart.setText("");
				aadhaarThirdPart.setText("");
				aadhaarFirstPart.requestFocus();
			}
			else if(!fingerprintCaptured && !deviceRegistered)
				{
					Toast toast = Toast.makeText(getActivity(), getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_LONG);
					// The toast view's first child is cast to TextView so the app font can be
					// applied.
					ViewGroup group = (ViewGroup) toast.getView();
					TextView messageTextView = (TextView) group.getChildAt(0);
					messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
					toast.show();
					isValid = false;
				} else if (!validateUserId())
					isValid = false;
				else
					isValid = true;
		}
		return isValid;
	}

	/**
	 * Returns true whenever the user id row is hidden. When the row is shown, a non-empty entry is
	 * copied into userId for the request.
	 */
	private Boolean validateUserId() {
		boolean isValid = false;
			if (userIdLayout.getVisibility() == View.VISIBLE) {

				if (userIdInput.getText().toString().isEmpty()) {
					Toast.makeText(getActivity(), getResources().getString(
							R.string.plz_enter_user_id), Toast.LENGTH_SHORT).show();
					isValid = false;
				} else {
					userId = userIdInput.getText().toString();
					isValid = true;
				}
			}else
			{
				isValid = true;
			}
		return isValid;
	}

	/**
	 * The OK callback receives both the message and the success flag. Any failure while building
	 * the dialog is logged, not thrown.
	 */
	public void showDialog(String data, boolean isSuccess) {
		try {
			DialogButton[] buttons = SimexRegistrationFragment.dialogButtons;

			AuthResultCallback okCallback = new AuthResultCallback(this, data, isSuccess);

			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", data, okCallback, buttons);
			alertDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	void showSessionDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[]{DialogButton.OK};

			// The dialog is kept in sessionDialog, and its OK button goes to
			// ProgressDialogCallback.
			ProgressDialogCallback callBack = new ProgressDialogCallback(this);

			sessionDialog = new CustomAlertDialog(getActivity(), "", message, callBack, buttons);
			sessionDialog.show();
		} catch (Exception ex) {
			errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}

	//Default Touch Listener
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Hides the keyboard, then returns true to consume every touch on the main layout.
		View focusView = getActivity().getCurrentFocus();
		if (focusView != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Both arguments are ignored. Every call restyles all three Aadhaar boxes: the focused box
		// gets a fresh bordered drawable and the others get a plain grey background. The VID boxes
		// share this listener, so focusing one of them clears every Aadhaar border.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable boxBorder = new GradientDrawable();
			boxBorder.setColor(getResources().getColor(R.color.aadhar_grey));
			boxBorder.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(boxBorder);
		} else
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable boxBorder = new GradientDrawable();
			boxBorder.setColor(getResources().getColor(R.color.aadhar_grey));
			boxBorder.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(boxBorder);
		} else
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);

		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable boxBorder = new GradientDrawable();
			boxBorder.setColor(getResources().getColor(R.color.aadhar_grey));
			boxBorder.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(boxBorder);
		} else
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Only a Morpho device has an acquisition to cancel here; paused is set for every model.
		if (deviceModel != null) {
			if (deviceModel.equalsIgnoreCase("Morpho")) {
				if (fingerPrintScanner != null)
					fingerPrintScanner.cancelMorphoAcquisition();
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
		// Releases the Morpho device when the fragment is destroyed.
		if (deviceModel != null)
			if (deviceModel.equalsIgnoreCase("Morpho")) if (fingerPrintScanner != null)
				fingerPrintScanner.releaseMorpho();
	}

	/**
	 * Handles activity results, with the request code picking the step. On non-licensed devices,
	 * 600 and 500 check device readiness, 501 carries captured PID data and 101 carries the
	 * SecuGen lock response. On licensed devices, 1000 activates the licence, 500 checks readiness
	 * and 501 carries PID data, updating the iris icon instead of the finger icon.
	 */
	public void handleActivityResult(int reqCode, int resCode, Intent data) {
		if(!LicenseUtil.isLicensedDevice(getActivity())) {
			if (reqCode == 600) {
				if (null != data) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintIcon);
				}
			}
			if (reqCode == 500) {
				try {
					// Unlike code 600, this passes data on even when it is null. Any exception is
					// logged, and deviceRegistered keeps its old value.
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, fingerPrintIcon);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (reqCode == 501) {
				if (null != data) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// A non-null result must carry deviceInfo and fpInfo objects. If the
							// result is null, the success UI is not shown, but scanning still
							// stops.
							JSONObject json = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, deviceModel, fingerInfoJson, submitButton, deviceStateText, fingerPrintIcon, fingerPrintScanner);
							if (json != null) {
								deviceInfoJson = json.getJSONObject("deviceInfo");
								fingerInfoJson = json.getJSONObject("fpInfo");
								showScanSuccess();
							}
							if (scanning) stopScanning();
						}

					} catch (Exception ex) {
						try {
							AppLogger.errorWithThrowable(ex);
						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}
				}
			}
			if (reqCode == 101) {
				// The lock flag is cleared before parsing, so a malformed reply still unlocks.
				AppState.isSecugenLocking = false;
				if (null != data) {
					String rdLockResp = data.getStringExtra("lock_resp");
					try {

						DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder builder = builderFactory.newDocumentBuilder();
						// The reply is XML. srno and error are read from the first lock_resp
						// element; a missing element or attribute throws and is only logged.
						Document document = builder.parse(new InputSource(new StringReader(rdLockResp)));

						String srno = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String errorCode = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

						String msg = RdServiceHelper.getPasswordSetMessage(context, srno, errorCode);

						// A new message dialog is built only when none is showing. For the
						// not-managed-by-AUA message, the dialog is not shown and scanning
						// restarts instead. Otherwise the dialog opens with RetryCallback on OK.
						if (messageDialog == null || !messageDialog.isShowing()) {
							DialogButton[] msgBoxButton = new DialogButton[]{DialogButton.OK};
							RetryCallback serviceRetryCallback = new RetryCallback(this);

							messageDialog = new CustomAlertDialog(context, "", msg, serviceRetryCallback, msgBoxButton);
							if (msg.equalsIgnoreCase("Password not set since device not managed by AUA."))
								startScanning();
							else
								messageDialog.show();
						}

					} catch (Exception ex) {
						AppLogger.errorWithThrowable(ex);
					}
				}
			}
		} else
		{
			if(reqCode == 1000) LicenseUtil.activateLicenseIfNeeded(getActivity());
			if (reqCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, deviceStateText, irisIcon);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (reqCode == 501) {
				if (null != data) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject json = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, deviceModel, fingerInfoJson, submitButton, deviceStateText, irisIcon, fingerPrintScanner);
							if (json != null) {
								deviceInfoJson = json.getJSONObject("deviceInfo");
								fingerInfoJson = json.getJSONObject("fpInfo");
								// On this path, a successful parse also marks the biometric as
								// captured for validateInputs.
								fingerprintCaptured = true;
								showScanSuccess();
							}
							if (scanning) stopScanning();
						}

					} catch (Exception ex) {
						try {
							AppLogger.errorWithThrowable(ex);
						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the success icon and text for the active mode and reveals the submit button. Only the
	 * fingerprint text matches the check in onStart.
	 */
	private void showScanSuccess() {
		if(LicenseUtil.isLicensedDevice(getActivity()))
		{
			irisIcon.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.iris_scanned_successfully));
		}
		else
		{
			fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
			deviceStateText.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns the capture UI to its start state and hides submit. On fingerprint devices, && binds
	 * tighter than ||. The reset therefore happens when the device is plugged in and the text
	 * reads plug-in-the-device, or whenever the text reads scanned-successfully; any other text is
	 * left alone.
	 */
	final void resetScanUi() {
		if(LicenseUtil.isLicensedDevice(context))
		{
			deviceStateText.setText(getResources().getString(R.string.touch_to_scan_iris));
			irisIcon.setBackgroundResource(R.drawable.iris_green);
		}
		else
		{
			if (devicePluggedIn && deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
				deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
				fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
			}
		}
		submitButton.setVisibility(View.GONE);
	}

	private void captureIris(View view)
	{
		// The icon is disabled during the call to block repeat taps. It is re-enabled at the end
		// on every path, including when the state text does not allow a capture.
		view.setEnabled(false);
		View focusView = getActivity().getCurrentFocus();
		if (focusView != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}

		if (deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris)))
		{
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));

			try
			{
				FingerPrintController fingerController = new FingerPrintController(getActivity());
				// Vendor setup must return "success" before capture; any other result does
				// nothing.
				String result = fingerController.initVendor(false);

				if(result.equals("success"))
				{
					irisScanner.capture();
				}
			} catch (Exception ex) {
				errorReporter.logException(ex);
				AppLogger.errorWithThrowable(ex);
				AppLogger.errorWithThrowable(ex);
				FileUtils.logError(getActivity(), ex, "captureFingerPrint");
			}
		}
		view.setEnabled(true);
	}

	public boolean isScanning() {
		return scanning;
	}

}
