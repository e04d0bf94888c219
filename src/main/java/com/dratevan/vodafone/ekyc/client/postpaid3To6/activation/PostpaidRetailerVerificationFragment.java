/*
 * Collects a subscriber's 12-digit Aadhaar number or 16-digit VID, captures a fingerprint or iris
 * scan, and starts subscriber verification from the Next button. onCreateView wires the input
 * boxes, scanner objects and terms text. onStart starts the repeating scanTask through handler,
 * and onStop or a completed PID reply stops it. Scanner replies arrive through
 * handleActivityResult, which sets deviceReady from device-info replies and stores deviceInfo and
 * fpInfo from PID replies before showing Next. onClick validates the number and the terms
 * checkboxes, saves the number to secure preferences, and launches SubscriberVerificationTask only
 * while deviceReady is true; the fingerPrintStatus text also acts as scan state that gates taps on
 * the scan images.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import org.json.me.JSONObject;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class PostpaidRetailerVerificationFragment extends Fragment implements OnClickListener, OnFocusChangeListener, OnEditorActionListener {
	

	/**
	 * Looked up once from ServiceLocator in initAadhaarViews; initVidViews reads its "vidPostpaid"
	 * flag, so it must be assigned before that call.
	 */
	private KycService activationFacade;
	/**
	 * dialog keeps the latest dialog built by showMessage; lockDialog keeps the lock-response
	 * dialog and is checked so a second one is not built while it is showing.
	 */
	private CustomAlertDialog dialog, lockDialog;
	Context context;
	FragmentTransaction fragmentTransaction;
	private View rootView;
	Button nextButton;

	/* define variables used in creating a fragment */

	JSONObject deviceInfo;
	/**
	 * deviceInfo and fpInfo are passed into parsePidData and replaced by the "deviceInfo" and
	 * "fpInfo" objects of its result when a PID reply succeeds.
	 */
	JSONObject fpInfo;
	private static final String TAG = PostpaidRetailerVerificationFragment.class
			.getSimpleName();

	// Define controls to be used in the fragment
	private TextView aadhaarHintText;
	TextView fingerPrintStatus;
	/**
	 * aadhaarNumber keeps the last submitted number so onClick can reset wrongAttempts when a
	 * different number is entered; deviceModel selects which scanner onClick triggers and whether
	 * onPause and onDestroy touch morphoController.
	 */
	String aadhaarNumber, deviceModel;
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;
	private final String morphoName = "Morpho",
			digitalPersonaName = "Digital Persona";

	/**
	 * Read from secure preferences in initTermsSection; the value "23" shows jnkLayout, which also
	 * makes jnkTncCheckBox required in validateInput.
	 */
	private String circleCode;
	private CheckBox tncCheckBox,jnkTncCheckBox;
	private TextView jnkTncTextView;

    /**
     * One capture object per supported scanner family, all built in initAadhaarViews; onClick
     * calls only the one whose model string matches deviceModel.
     */
    private MorphoCapture morphoDevice;
    private  ScanTrigger secuGenDevice;
	
	private PrecisionScanner digitalPersonaDevice;
	
	FingerprintScannerManager morphoController;
	private ScanCallback startekDevice;
	private FingerCapture gemaltoDevice;
	private MantraCapture mantraDevice;
	private ScanSession tatvikDevice;
	ImageView fingerPrintImage, irisImage;
	FingerprintDeviceDialog loadingDialog;
	/**
	 * Set only in handleActivityResult from RdServiceHelper.checkDeviceReady; while false, a
	 * fingerprint tap shows the not-registered toast and Next does not start verification.
	 */
	private boolean deviceReady;
	/**
	 * Created only on a licensed device; otherwise it stays null and the iris image is hidden.
	 */
	private IrisDevice irisScanner;
	AnalyticsTracker errorReporter;
	private TimingHelper analytics;
	
	/**
	 * vidEnabled is "Y" when the activation facade has "vidPostpaid" and empty otherwise.
	 */
	String vidCache, vidEnabled, mobileNumber;
	private String vidNumber;
	LinearLayout vidLayout;
	EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;
	private LinearLayout userIdLayout, jnkLayout;
	Handler handler;
	/**
	 * Failed Aadhaar checks for the current number; reset to 0 in onClick when a different number
	 * is submitted.
	 */
	private int wrongAttempts;
	/**
	 * True between startScan and stopScan; onStart, onStop, handleWrongAttempt and the PID-reply
	 * branches check it so scanTask is not started or stopped twice.
	 */
	boolean scanning = false;
	/**
	 * Kept as the opposite of deviceReady after each device-info reply on a non-licensed device.
	 */
	boolean notRegistered;
	/**
	 * Built in the constructor with this fragment; startScan runs it directly and stopScan removes
	 * any pending post of it from handler.
	 */
	Runnable scanTask;
	/**
	 * elapsedRealtime of the last trigger on the debounced scanner branch in onClick; starting at
	 * 0 lets the first tap through.
	 */
	private long lastScanTime;


	FlexiPackServiceFacade cafFacade = null;

	/**
	 * Lazily fetches the flexi-pack facade from PostpaidServiceLocator; later calls keep the first
	 * instance.
	 */
	private void initCafFacade() {
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_CAF_FACADE");
		}
	}

	/**
	 * Sets the starting state before any view exists; scanTask is created here so startScan can
	 * run it as soon as onStart fires.
	 */
	public PostpaidRetailerVerificationFragment() {
		super();
		aadhaarNumber = "";
		wrongAttempts = 0;
		connectionCount = 0;
		deviceReady = false;
		savedValue = "";
		notRegistered = true;
		paused = false;
		scanTask = new DeviceConnectionPoller(this);
		lastScanTime = 0L;
		submitting = false;
		vidCache = "";
		vidNumber = "";
		vidEnabled = "";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater
				.inflate(
						com.dratevan.vodafone.ekyc.client.R.layout.layout_postpaid_retailer_verification_fragment_3to6,
						container, false);
		// context must be set first, since the init helpers pass it to scanner objects and secure
		// preferences.
		context = getActivity();
		initAadhaarViews();
		
		// Creates handler, which startScan and stopScan rely on, before onStart can run.
		initFromIntent();
		initTermsSection();
		return rootView;
	}
	/**
	 * Stored connection count plus one, set in initTermsSection and written into the undertaking
	 * text.
	 */
	private int connectionCount;


	/**
	 * Builds the extra undertaking section: visibility from circleCode, and the text from the next
	 * connection number with its ordinal suffix.
	 */
	private void initTermsSection() {

		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

		AppLogger.debug("Circle Id "+circleCode);

		jnkLayout = (LinearLayout) rootView.findViewById(R.id.ll_jnk);

		if (circleCode.equalsIgnoreCase("23")){
			jnkLayout.setVisibility(View.VISIBLE);
		}else {
			jnkLayout.setVisibility(View.GONE);
		}

		jnkTncCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_jnk);
		String connection = "";
		jnkTncTextView = (TextView) rootView.findViewById(R.id.tv_tnc_jnk);

		// Stored count of earlier connections; the displayed number is this value plus one.
		String connectionCountText = SecurePreferenceHelper.getSecureString(context, "itrNoDecConn");

		// A PostpaidNeoActivity host always shows the first connection, since "0" becomes 1 and
		// "st" below.
		if (getActivity() instanceof PostpaidNeoActivity){
			connectionCountText = "0";
		}

		// An empty stored value skips parsing, leaving connectionCount at 0 and the suffix empty.
		// Example: stored "2" becomes 3 and "rd", so the text reads "3rd"; counts of 7 or more
		// match no branch and get no suffix.
		if (!connectionCountText.isEmpty()) {
			connectionCount = Integer.parseInt(connectionCountText);
			connectionCount = connectionCount + 1;

			if (connectionCount == 0 || connectionCount == 4
					|| connectionCount == 5 || connectionCount == 6){
				connection = "th";
			}else if (connectionCount == 1){
				connection = "st";
			}else if (connectionCount ==2){
				connection = "nd";
			}else if (connectionCount == 3){
				connection = "rd";
			}
		}

			AppLogger.debug("No of Connection" +connectionCount);

		// The count and suffix are inserted twice into the same undertaking paragraph.
		jnkTncTextView.setText("I undertake the complete responsibility regarding usage/misuse of my "+connectionCount+connection+" mobile number allocated to me/employees."+
				"I hereby declare that in no circumstance,Vodafone mobile services Limited[CIN:U64202DL1992PLC088087] will be responsible for the payment of any due against the "+connectionCount+connection+" number allocated to me as per understanding."+

				"I do hereby declare that the information provided above is true & correct &in case of same being found false. I shall be fully liable for any action which may taken under law,including disconnection of the mobile connection. ");

		jnkTncTextView.setPaintFlags(jnkTncTextView.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		jnkTncCheckBox.setOnClickListener(this);
		// Pre-checked; validateInput demands it only while jnkLayout is visible.
		jnkTncCheckBox.setChecked(true);
	}

	/**
	 * Builds scanners and Aadhaar input boxes, then the VID boxes, then picks fingerprint or iris
	 * mode from the device licence.
	 */
	private void initAadhaarViews() {

		initCafFacade();

		// Every capture object is built up front, whatever deviceModel later turns out to be.
		startekDevice = new RegisterSdkFingerCapture(context, getActivity());
		secuGenDevice = new SecugenFingerCapture(context, getActivity());
        morphoDevice = new MorphoScanner(getActivity());
		digitalPersonaDevice = new PrecisionScanner(getActivity());
		mantraDevice = new MantraScanner(getActivity());
		tatvikDevice = new TatvikFingerCapture(getActivity());
		gemaltoDevice = new GemaltoScanner(getActivity());
		// Cleared here and again when a lock response (request code 101) arrives.
		AppState.isSecugenLocking = false;
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
		}

		// Must run before initVidViews, which calls activationFacade.hasValue.
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
							.getService("SER_ACTIVATION_FACDE");
		}

		aadhaarHintText = (TextView) rootView
				.findViewById(com.dratevan.vodafone.ekyc.client.R.id.txtViewEnterAadhar);
		nextButton = (Button) rootView
				.findViewById(com.dratevan.vodafone.ekyc.client.R.id.id_next_btn);
		// Next is handled in onClick; the scan images and terms checkbox share this fragment as
		// their click listener.
		nextButton.setOnClickListener(this);
		fingerPrintStatus = (TextView) rootView
				.findViewById(R.id.tv_finger_print_device_state);

		userIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_userId);
		userIdLayout.setVisibility(View.GONE);

		fingerPrintImage = (ImageView) rootView
				.findViewById(com.dratevan.vodafone.ekyc.client.R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView
				.findViewById(com.dratevan.vodafone.ekyc.client.R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		aadhaarFirstPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_third_part);

		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		tncCheckBox = (CheckBox) rootView
				.findViewById(com.dratevan.vodafone.ekyc.client.R.id.cb_tnc_permission_acceptance);

		tncCheckBox.setOnClickListener(this);
		tncCheckBox.setChecked(true);

		initVidViews();

		// Stroke drawable handed to the Aadhaar text watchers and key listeners below.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(
				R.color.aadhar_grey)); // Changes this
		// drawable
		// to use a single color
		// instead of a gradient
		gd.setStroke(2, getResources().getColor(
				R.color.edittext_stroke));

		// The watchers and key listeners receive this fragment so they can reach its input boxes
		// and helpers.
		aadhaarFirstPart
				.addTextChangedListener(new SecondBlockWatcher(this, gd));
		aadhaarSecondPart
				.addTextChangedListener(new FinalBlockWatcher(this, gd));

		aadhaarThirdPart.addTextChangedListener(new IrisTextWatcher(this));

		aadhaarThirdPart.setOnKeyListener(new IrisBackKeyListener(this, gd));

		aadhaarSecondPart.setOnKeyListener(new PinBackKeyListener(this, gd));

		// Licensed devices switch to iris mode: the iris image replaces the fingerprint image and
		// the status and terms texts refer to iris authentication.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisImage.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			fingerPrintStatus.setText(getResources().getString(R.string.scan_your_iris));
			((TextView) rootView
					.findViewById(R.id.tv_terms_and_condition_txt))
					.setText(getString(R.string.i_agree_to_provide_iris_auth));
		} else {
			irisImage.setVisibility(View.GONE);
			fingerPrintImage.setVisibility(View.VISIBLE);

		}

		applyTypeface();
	}


	/**
	 * Finds the four VID boxes and attaches focus, text and back-key listeners; the layout is
	 * hidden when VID is not enabled, though the listeners are still attached.
	 */
	private void initVidViews() {
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_VID);
		((TextView) rootView
				.findViewById(R.id.txtViewVid))
				.setText(getResources().getString(
						R.string.enter_subscriber_vid_no));

		if (!activationFacade.hasValue("vidPostpaid")){
			vidEnabled = "";
			vidLayout.setVisibility(View.GONE);
		}
		else
			vidEnabled = "Y";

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
	 * Builds its own stroke drawable for the VID watchers and key listeners, the same styling as
	 * the Aadhaar boxes.
	 */
	private void addVidListeners() {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		vidFirstPart.addTextChangedListener(new VidFirstPartWatcher(this, gd));
		vidSecondPart.addTextChangedListener(new VidSecondPartWatcher(this, gd));
		vidThirdPart.addTextChangedListener(new VidThirdPartWatcher(this, gd));
		vidFourthPart.addTextChangedListener(new FourDigitInputWatcher(this));

		vidFourthPart.setOnKeyListener(new LastFieldBackKeyListener(this, gd));
		vidThirdPart.setOnKeyListener(new ThirdFieldBackKeyListener(this, gd));
		vidSecondPart.setOnKeyListener(new SecondFieldBackKeyListener(this, gd));
	}


	/**
	 * Keeps only one identity type editable: any text in an Aadhaar box disables all VID boxes,
	 * and any text in a VID box disables all Aadhaar boxes. Example: typing one Aadhaar digit
	 * disables VID; clearing that digit enables VID again.
	 */
	final void updateInputEnabled() {
		if (aadhaarFirstPart.getText().length() <= 0 &&
				aadhaarSecondPart.getText().length() <= 0 &&
				aadhaarThirdPart.getText().length() <= 0) {
			vidFirstPart.setEnabled(true);
			vidSecondPart.setEnabled(true);
			vidThirdPart.setEnabled(true);
			vidFourthPart.setEnabled(true);
		} else {
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);
		}
		if (vidFirstPart.getText().length() <= 0 &&
				vidSecondPart.getText().length() <= 0 &&
				vidThirdPart.getText().length() <= 0 &&
				vidFourthPart.getText().length() <= 0) {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		} else {
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		}
	}
	

	/**
	 * Applies the Roboto asset font to the three Aadhaar boxes and the Next button.
	 */
	private void applyTypeface() {
		// Loading Font Face
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");

		aadhaarFirstPart.setTypeface(tf);
		aadhaarSecondPart.setTypeface(tf);
		aadhaarThirdPart.setTypeface(tf);
		nextButton.setTypeface(tf);
	}

	/**
	 * Clears paused and updates the host's step indicator; the else branch casts to
	 * PostPaidMainActivity3To6, so the host must be one of the two activities.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		if (getActivity() instanceof PostpaidNeoActivity){
			((PostpaidNeoActivity) getActivity()).updateSteps(2);
		} else {
			((PostPaidMainActivity3To6) getActivity()).updateSteps(5);
		}
	}
	
	/**
	 * Chooses the subscriber mobile number, then creates morphoController, handler and the two
	 * tracking singletons.
	 */
	private void initFromIntent() {
		try {
			// The order JSON's "msisdn" is used only for a PostpaidNeoActivity host whose intent
			// carries a non-empty "orderDetailResponseDTO"; every other case reads
			// "lngMobileNumber" from secure preferences.
			if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null && !getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty() && getActivity() instanceof PostpaidNeoActivity) {
				mobileNumber = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO")).getString("msisdn");
			}else{
				mobileNumber = SecurePreferenceHelper.getSecureString(context, "lngMobileNumber");
			}
		} catch (Exception e) {
			// A malformed order JSON is only logged, leaving mobileNumber unchanged, but the setup
			// lines below still run.
			AppLogger.errorWithThrowable(e);
		}

		morphoController = new FingerprintScannerManager(getActivity(),fingerPrintDevice);
		handler = new Handler();
		errorReporter = AnalyticsTracker.getInstance(context);
		analytics = TimingHelper.getInstance(context);
	}

	protected boolean active;
	private String savedValue;

	/**
	 * Restarts polling on each start unless the status already reads scanned successfully or
	 * polling is already running.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!fingerPrintStatus.getText().equals(
				getResources().getString(R.string.scanned_successfully))) {
			if (!scanning)
				startScan();
		}
	}

	/**
	 * Sets scanning before running scanTask so a reentrant check sees polling as active.
	 */
	public void startScan() {
		scanning = true;
		scanTask.run();
	}

	/**
	 * Removes only posts still queued on handler; a run already in progress is not interrupted.
	 */
	public void stopScan() {
		scanning = false;
		handler.removeCallbacks(scanTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_next_btn:

			// submitting blocks repeat taps while a submit is in progress.
			if (!submitting) {
				submitting = true;
				nextButton.setEnabled(false);

				vidNumber = "";

				// Aadhaar wins whenever its first box has text; the other key is saved as empty so
				// only one identity is stored.
				if (aadhaarFirstPart.getText().toString().length() > 0){

					String aadhaar = aadhaarFirstPart.getText().toString()
							+ aadhaarSecondPart.getText().toString()
							+ aadhaarThirdPart.getText().toString();

					// A different number starts a fresh wrong-attempt count; resubmitting the same
					// number keeps counting.
					if (!aadhaarNumber.equalsIgnoreCase(aadhaar)){
						wrongAttempts = 0;
					}

					aadhaarNumber = aadhaar;
					SecurePreferenceHelper.saveSecureString(getActivity(),
							"SUBSCRIBER_AADHAR_NUMBER", aadhaarNumber);

					SecurePreferenceHelper.saveSecureString(getActivity(),
							"SUBSCRIBER_VID_NUMBER",
							"");

				} else if (vidFourthPart.getText().toString().length() > 0){
					vidNumber = vidFirstPart.getText().toString()
							+ vidSecondPart.getText().toString()
							+ vidThirdPart.getText().toString()
							+ vidFourthPart.getText().toString();

					SecurePreferenceHelper.saveSecureString(getActivity(),
							"SUBSCRIBER_VID_NUMBER", vidNumber);

					SecurePreferenceHelper.saveSecureString(getActivity(),
							"SUBSCRIBER_AADHAR_NUMBER",
							"");
				}

				// On the path that starts the task, submitting stays true; it is cleared here only
				// when validation fails or the device is not ready.
				if (validateInput()) {
					if (deviceReady) {
						new SubscriberVerificationTask(this, getActivity(), true, vidNumber)
								.execute();

					} else {
						submitting = false;
					}
				} else {
					submitting = false;
				}

				// Re-enabled on every path, including after the task is launched.
				nextButton.setEnabled(true);
			}
			break;
		case R.id.iv_scan_iris:
			scanIris(v);
			break;
		case R.id.iv_scan_finger_print:
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Taps act only while the status reads touch-to-scan or scan-your-finger, so a scan
			// already reported as successful is not restarted.
			if (fingerPrintStatus
					.getText()
					.toString()
					.equals(getResources().getString(
							R.string.touch_to_scan_finger))
					|| fingerPrintStatus.getText().toString()
							.equals(getResources().getString(R.string.scan_your_finger))) {
				fingerPrintStatus.setText(getResources().getString(
						R.string.scan_your_finger));

				analytics.markStart("MNPSubscriberScanningTimeConsumed");
				try {
					if (deviceReady) {
						if (deviceModel.equalsIgnoreCase("Startek")) {

							startekDevice.onScanComplete();

						} else if (deviceModel.equalsIgnoreCase("SecuGen")) {
                            // Debounce of 2000 ms. Example: last trigger at 10000 ms, a tap at
                            // 11500 ms is ignored, a tap at 12000 ms triggers and records 12000.
                            if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
                                lastScanTime = SystemClock.elapsedRealtime();
                                secuGenDevice.trigger();
                            }
						} else if (deviceModel.equalsIgnoreCase("Morpho")) {

                            morphoDevice.startCapture();

						} else if (deviceModel
								.equalsIgnoreCase("Digital Persona")) {
							digitalPersonaDevice.startCapture();

						} else if (deviceModel.equalsIgnoreCase("Mantra")) {
							mantraDevice.startCapture();

						} else if (deviceModel.equalsIgnoreCase("Tatvik")) {
							tatvikDevice.end();

						} else if (deviceModel.equalsIgnoreCase("Gemalto")) {
							gemaltoDevice.requestPid();
						}

					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception ex) {
					// Capture errors are reported, logged and written to the error file under
					// "captureFingerPrint", with no message to the user.
					errorReporter.logException(ex);
					AppLogger.errorWithThrowable(ex);
					FileUtils.logError(getActivity(), ex, "captureFingerPrint");

				}
			}
			break;
		}
	}

	/**
	 * The tapped view is disabled for the duration so repeat taps are ignored, and re-enabled at
	 * the end on every path.
	 */
	private void scanIris(View v) {
		v.setEnabled(false);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// Same status-text gate as the fingerprint tap, using the iris strings.
		if (fingerPrintStatus
				.getText()
				.toString()
				.equals(getResources().getString(R.string.touch_to_scan_iris))
				|| fingerPrintStatus.getText().toString()
						.equals(getResources().getString(R.string.scan_your_iris))) {

			fingerPrintStatus.setText(getResources().getString(
					R.string.scan_your_iris));
			irisImage.setBackgroundResource(R.drawable.iris_green);

			try {
				// The capture runs only when FingerPrintController.initVendor(false) returns
				// "success"; any other result does nothing.
				if (new FingerPrintController(getActivity()).initVendor(false).equals("success"))
							irisScanner.capture();
			} catch (Exception ex) {
				errorReporter.logException(ex);
				AppLogger.errorWithThrowable(ex);
				FileUtils.logError(getActivity(), ex, "captureFingerPrint");
			}
		}
		v.setEnabled(true);
	}

	 /**
	  * Shows a single-button dialog and keeps it in dialog; failures are logged rather than
	  * thrown.
	  */
	 void showMessage(String message) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			ShowDialogCallback callback = new ShowDialogCallback(this);
			dialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
			dialog.show();
		} catch (Exception ex) {
			errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * Like showMessage but the OK callback is NextScreenCallback, told whether this message
	 * follows a wrong attempt; no reference to the dialog is kept.
	 */
	final void showMessageWithOption(String message, boolean isWrongAttempt) {
		try {
			DialogButton[] buttons = { DialogButton.OK };

			NextScreenCallback callback = new NextScreenCallback(this, isWrongAttempt);
			new CustomAlertDialog(getActivity(), "", message, callback, buttons).show();
		} catch (Exception ex) {
			errorReporter.logException(ex);
			AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * This is used to validate the all the input values are valid or not.
	 * 
	 * @return True if all validation is successful or False if any
	 *         one validation is not successful.
	 */
	private boolean validateInput() {

		boolean validInput = false;
		try {
			aadhaarNumber = aadhaarFirstPart.getText().toString()
					+ aadhaarSecondPart.getText().toString()
					+ aadhaarThirdPart.getText().toString();
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
		// A 16-character VID (after trim) is checked only by checksum; a VID of any other non-zero
		// length fails at once. Example: vidNumber "1234" gives the 16-digit message. With no VID,
		// the Aadhaar format and then checksum are checked, and only these Aadhaar failures count
		// as wrong attempts.
		if (vidNumber.trim().length() != 16) {
			if (vidNumber.trim().length() > 0) {
				showMessageWithOption("Please enter a valid 16-digit VID number", false);
				return validInput;
			}
			if (aadhaarNumber == null
					|| aadhaarNumber.equals("")
					|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				handleWrongAttempt();
				showMessageWithOption("Please enter a valid 12-digit Aadhaar number", false);
				return validInput;
			} else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				handleWrongAttempt();
				showMessageWithOption("Please enter a valid Aadhaar number", false);
				return validInput;
			}
		} else if (!AadhaarValidator.isValidChecksum(vidNumber)) {
			showMessageWithOption("Please enter a valid VID number", false);
			return validInput;
		}

		// Reached only after the number checks pass; the main terms box is checked first, and the
		// extra one only when jnkLayout is visible, each failure showing the same toast.
		if (!tncCheckBox.isChecked()) {
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.Please_check_the_underlined_statement),
					Toast.LENGTH_SHORT).show();
		}else 
		if (jnkLayout.getVisibility() == View.VISIBLE
				&& !jnkTncCheckBox.isChecked()) {
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.Please_check_the_underlined_statement),
					Toast.LENGTH_SHORT).show();
		} else {
			validInput = true;
		}

		return validInput;
	}

	 /**
	  * Counts a failed Aadhaar check, restarts polling if it stopped, and hides Next.
	  */
	 void handleWrongAttempt() {
		wrongAttempts++;
		com.dratevan.android.component.logging.AppLogger.debug(TAG,
				"count inside : " + wrongAttempts);
		// Boxes are cleared on the fourth and later failures. Example: the same bad number
		// submitted four times gives counts 1, 2, 3, 4, and the fourth clears all three boxes.
		if (wrongAttempts > 3) {
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
		}
		if (!scanning)
			startScan();
		// Next stays hidden until onScanSuccess shows it again.
		nextButton.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		// Polling stops whenever the fragment is no longer visible; onStart restarts it.
		super.onStop();
		if (scanning) {
			stopScan();
		}
	}


	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Whichever Aadhaar box has focus gets the stroked drawable and the others a plain grey
		// background, recomputed on every focus change, including those from VID boxes.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			view.setBackgroundDrawable(gd);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(gd);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey)); // Changes this drawable to use a single color
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(gd);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On the Done key the Next button gets the submit colours; returning false leaves the
		// default editor handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.submit_btn_color)); // Changes this drawable to use a single color
			gd.setStroke(2, getResources().getColor(R.color.button_stroke));
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(gd);
		}
		return false;
	}

	

	/**
	 * True between onPause and onResume.
	 */
	boolean paused;


    @Override
	public void onPause() {
		super.onPause();
		paused = true;
		// The Morpho acquisition is cancelled only when that model is active and the controller
		// exists.
		if (deviceModel != null && deviceModel.equalsIgnoreCase("Morpho") && morphoController != null) {
			morphoController.cancelMorphoAcquisition();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the Morpho resources under the same conditions as onPause.
		if (deviceModel != null && deviceModel.equalsIgnoreCase("Morpho") && morphoController != null) {
			morphoController.releaseMorpho();
		}
	}

	/**
	 * Public entry for scanner activity results; non-licensed devices handle request codes 600,
	 * 500, 501 and 101 with the fingerprint image, licensed devices only 500 and 501 with the iris
	 * image.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			// 600 and 500 both update deviceReady from the device-info reply; only 600 skips a
			// null intent, while 500 passes it on inside the try.
			if (requestCode == 600) {
				if (data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

					deviceReady = RdServiceHelper.checkDeviceReady(context, data,
							fingerPrintStatus, fingerPrintImage);

					if (deviceReady) {
						notRegistered = false;
					} else {
						notRegistered = true;
					}
				}
			}

			if (requestCode == 500) {
				try {
					deviceReady = RdServiceHelper.checkDeviceReady(context,
							data, fingerPrintStatus, fingerPrintImage);

					if (deviceReady) {
						notRegistered = false;
					} else {
						notRegistered = true;
					}
				} catch (Exception e1) {
					AppLogger.errorWithThrowable(e1);
				}

			}
			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// parsePidData returns null on failure; on success its "deviceInfo"
							// and "fpInfo" replace the stored objects and the success UI is shown.
							JSONObject response = ActivityRegistration.parsePidData(getActivity(),
									pidData, deviceInfo, deviceModel, fpInfo,
									nextButton, fingerPrintStatus,
									fingerPrintImage, morphoController);

							if (response!=null) {
								deviceInfo = response.getJSONObject("deviceInfo");
								fpInfo = response.getJSONObject("fpInfo");
								onScanSuccess();
							}

							// Polling stops once any PID string arrives, whether or not parsing
							// succeeded.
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
			if (requestCode == 101) {
				// Cleared before the null check, so it resets even when no intent is returned.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String PID_RESPONSE = data.getStringExtra("lock_resp");
					try {
						// DOCTYPE declarations are rejected where the parser supports that
						// feature, and entity references are not expanded.
						DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
						try {
							builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException ignored) {
							// Parser does not support this feature
						}
						builderFactory.setExpandEntityReferences(false);
						DocumentBuilder builder = builderFactory.newDocumentBuilder();
						Document doc = builder.parse(new InputSource(new StringReader(PID_RESPONSE)));
						// Reads the srno and error attributes of the first lock_resp element; if
						// either is missing the call throws and the catch below only logs.
						String srNo = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
						String message = RdServiceHelper.getPasswordSetMessage(context, srNo, error);

						// A new dialog is built only when none is showing, so repeated replies do
						// not stack dialogs.
						if (lockDialog==null || !lockDialog.isShowing()) {
							DialogButton[] buttons = { DialogButton.OK };
							RetryCallback callback = new RetryCallback(this);
							lockDialog = new CustomAlertDialog(context, "", message, callback, buttons);
							// For this exact message polling restarts and no dialog is shown; any
							// other message shows the dialog with a RetryCallback.
							if(message.equalsIgnoreCase("Password not set since device not managed by AUA."))
								startScan();
							else
								lockDialog.show();
						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		} else {

			// The licensed branch updates deviceReady but leaves notRegistered unchanged.
			if (requestCode == 500) {
				try {
					deviceReady = RdServiceHelper.checkDeviceReady(context,
							data, fingerPrintStatus, irisImage);
				} catch (Exception e1) {
					AppLogger.errorWithThrowable(e1);
				}

			}

			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject response = ActivityRegistration.parsePidData(getActivity(),
									pidData, deviceInfo, deviceModel, fpInfo,
									nextButton, fingerPrintStatus,
									irisImage, morphoController);

							if (response!=null) {
								deviceInfo = response.getJSONObject("deviceInfo");
								fpInfo = response.getJSONObject("fpInfo");
								// Sets the iris success state, which onScanSuccess sets again
								// below.
								irisImage.setBackgroundResource(R.drawable.sucessful);
								fingerPrintStatus.setText(getResources()
										.getString(R.string.iris_scanned_successfully));
								onScanSuccess();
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
	}
	
	/**
	 * Marks the capture done in the status text and image, which also stops later taps from
	 * rescanning, and shows Next.
	 */
	private void onScanSuccess() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisImage.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStatus.setText(getResources().getString(
					R.string.iris_scanned_successfully));
		} else {
			fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStatus.setText(getResources().getString(
					R.string.scanned_successfully));
		}
		nextButton.setVisibility(View.VISIBLE);
		
	}

	// Callback handed to the scanner manager
	ScannerCallback fingerPrintDevice;

	

    /**
     * Set by the Next handler in onClick and cleared there only on validation or device-ready
     * failure.
     */
    boolean submitting;

	/**
	 * Exposes the polling flag for code outside this class.
	 */
	public boolean isScanning() {
		return scanning;
	}

}
