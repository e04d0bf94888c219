/*
 * Collects a subscriber's Aadhaar number (three digit groups) or VID (four groups), runs a
 * biometric capture, validates the input and starts a verification task. Licensed devices capture
 * iris; other devices build fingerprint scanner objects and pick one by the stored vendorName.
 * onCreateView wires views, services, scanners and VID fields in that order, and onStart starts
 * device polling unless a scan already succeeded. Device results return through
 * handleScannerResult, which updates deviceConnected and the deviceInfo/fpInfo JSON. The
 * captureInProgress and submitInProgress flags stop polling and submits from starting twice, and
 * parseSubscriberDetails copies the verification response into the session before
 * navigateToConfirmation moves on.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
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
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.impl.CustomerProfileImpl;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * One instance handles clicks, focus changes and editor actions for its own views, so onClick,
 * onFocusChange and onEditorAction branch on the view id or action they receive.
 */
public class SubscriberDetailsFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {
	private static final String TAG = SubscriberDetailsFragment.class.getSimpleName();
	private View rootView;
	private TextView enterAadhaarText;
	/**
	 * Holds the joined Aadhaar digits. onClick and validateInputs rebuild it from the three
	 * fields, and it is empty on the VID path. parseSubscriberDetails copies it into the profile,
	 * and a blank value is stored as a single space.
	 */
	String aadhaarNumber = "";
	/**
	 * Aadhaar is typed in three groups and VID in four. updateFieldEnabledStates keeps the two
	 * sets from holding text at the same time.
	 */
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart, vidFirstPart, vidSecondPart, vidThirdPart,
			vidFourthPart;
	private LinearLayout vidLayout;
	TextView fingerPrintStatusText;
	Button nextButton;
	ScannerCallback fingerPrintDevice;
	ImageView fingerPrintImage;
	String vendorName;
	private String deviceSerialNumber;
	private String srNumber;
	KycService activationFacade;
	FingerprintScannerManager fingerPrintScanner;
	private EkycApi agentFacade;
	/**
	 * Filled lazily by ensureActivationFacade. It is separate from activationFacade, which
	 * setupVidFields looks up under the same key.
	 */
	KycService cachedActivationFacade = null;
	KycApplication userSession;
	/**
	 * Raised by onInvalidAttempt, which clears the Aadhaar fields once it passes 3. onClick sets
	 * it back to 0 when the entered number differs from the previous one.
	 */
	int invalidAttemptCount = 0;
	private List<MnpDetails> agentList;
	private CheckBox tncCheckBox;
	private SubscriberDetailsDialog guideDialog;
	private CustomAlertDialog lockResponseDialog;

	private static String sStaticValue = null;
	/**
	 * Compared case-insensitively with vendorName in onPause and onDestroy to decide whether to
	 * cancel or release that vendor's acquisition through fingerPrintScanner.
	 */
	private final String vendorMorpho = "Morpho";
	private final String vendor3M = "3M";
	private final String vendorDigitalPersona = "Digital Persona";
	private Context context;

	/**
	 * startScanner sets it only on non-licensed devices and stopScanner clears it. onStart,
	 * onInvalidAttempt and the PID result path read it so polling is not started while already
	 * active.
	 */
	boolean captureInProgress = false;

	Handler handler;
	/**
	 * Built once in the constructor. startScanner runs it directly and stopScanner removes its
	 * queued posts from handler, so both must refer to this same object.
	 */
	Runnable captureRunnable;
	private String backStackName = "activation";

	boolean deviceConnected = false;
	/**
	 * handleScannerResult keeps this as the opposite of deviceConnected on the fingerprint path.
	 * It starts true in onCreateView while deviceConnected starts false.
	 */
	boolean deviceNotConnected;
	private String pendingValue = "";
	private String aadhaarInput = "";
	private String vidInput = "";
	String vidEnabledFlag;

	/**
	 * The poller is made here, before any view exists, so the later removeCallbacks call matches
	 * the identical Runnable that startScanner runs.
	 */
	public SubscriberDetailsFragment() {
		super();
		captureRunnable = new UsbDevicePoller(this);
		vidEnabledFlag = "";
	}

	private PrecisionScanner precisionScanner;
	private MantraCapture mantraScanner;
	ImageView irisImage;

	private ScanCallback startekScanner;

	private MorphoCapture morphoScanner;

	private IrisDevice irisScanner;

	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;
	private ScanTrigger secuGenScanner;
	/**
	 * Guards the Next button against repeated taps. It is cleared when validation fails or no
	 * device is connected, and stays set once a verification task has started.
	 */
	boolean submitInProgress = false;
	private CustomAlertDialog alertDialog;
	FingerprintDeviceDialog progressView;
	TimingHelper analytics;
	AnalyticsTracker errorLogger;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_fragment_subscriber_details, container, false);
		context = getActivity();
		deviceNotConnected = true;
		// initViews must run before setupScannerByDeviceType, because the latter changes
		// irisImage, fingerPrintImage and fingerPrintStatusText, which initViews looks up.
		initViews();
		initServices();
		setupScannerByDeviceType();
		setupVidFields();
		return rootView;
	}

	/**
	 * Shows the VID group only when the activation service has a "vidPrepaid" value, and records
	 * the result as the secure boolean "isVidEnable". The VID fields and listeners are bound
	 * whether the group is visible or not, so they are non-null after onCreateView.
	 */
	private void setupVidFields() {
		ServiceLocator serviceLocator = ServiceLocator.getInstance(context);
		activationFacade = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		if(activationFacade.hasValue("vidPrepaid")){
			vidLayout.setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(R.id.txtViewVid)).setText(getResources().getString(R.string.enter_subscriber_vid_no));
			vidEnabledFlag = "Y";
			SecurePreferenceHelper.saveSecureBoolean(context,"isVidEnable",true);
		} else {
			SecurePreferenceHelper.saveSecureBoolean(context,"isVidEnable",false);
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
		setupVidListeners();
	}

	private void setupVidListeners() {
		// One drawable instance goes to every watcher and key listener below, so they all apply
		// the same grey fill with a 2-pixel stroke.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		vidFirstPart.addTextChangedListener(new AadhaarFieldOneWatcher(this, gd));
		vidSecondPart.addTextChangedListener(new AadhaarFieldTwoWatcher(this, gd));
		vidThirdPart.addTextChangedListener(new AadhaarFieldThreeWatcher(this, gd));
		vidFourthPart.addTextChangedListener(new AadhaarLastGroupWatcher(this));
		vidFourthPart.setOnKeyListener(new AadhaarBackspaceListenerAh(this, gd));
		vidThirdPart.setOnKeyListener(new AadhaarBackspaceListenerAg(this, gd));
		vidSecondPart.setOnKeyListener(new AadhaarBackspaceListenerAf(this, gd));
	}

	/**
	 * Example: typing "1234" into the first Aadhaar group disables all four VID groups. Any text
	 * in a VID group disables the three Aadhaar groups. When every field is empty, both sets are
	 * enabled again.
	 */
	final void updateFieldEnabledStates() {
		if (aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length() > 0 || aadhaarThirdPart.getText().length() > 0) {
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
		if (vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length() > 0 || vidThirdPart.getText().length() > 0 || vidFourthPart.getText().length() > 0) {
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
	 * On a licensed device only the iris device is created and the iris image replaces the
	 * fingerprint image. Otherwise every fingerprint scanner object is built up front, and onClick
	 * later picks one by vendorName.
	 */
	private void setupScannerByDeviceType() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisImage.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			fingerPrintStatusText.setText(getResources().getString(R.string.scan_your_iris));
			((TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt)).setText(getString(R.string.i_agree_to_provide_iris_auth));
		} else {
			startekScanner = new RegisterSdkFingerCapture(context, this.getActivity());
			secuGenScanner = new SecugenFingerCapture(context, this.getActivity());
			morphoScanner = new MorphoScanner(getActivity());
			precisionScanner = new PrecisionScanner(getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
		}
		// Both branches reset the lock flag and read the "rdSwitch" preference.
		// handleScannerResult also clears the flag for request code 101.
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(this.getActivity(), "rdSwitch");
		
	}

	private void initViews() {
		ensureActivationFacade();

		// The guide dialog appears while the stored count is absent or below 5. A stored value
		// that is not a decimal integer makes parseInt throw NumberFormatException, which is not
		// caught here.
		String planOnboardCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int boardingCount = 0;
		if (planOnboardCount != null) {
			boardingCount = Integer.parseInt(planOnboardCount);
		}
		if (planOnboardCount == null || boardingCount < 5) {
			// the guide is shown while the stored onboarding count is below 5
			showGuideDialog();
			boardingCount++;
			AppLogger.info("boardingCount" + boardingCount);
		}
		enterAadhaarText = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

		nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
		nextButton.setOnClickListener(this);
		fingerPrintStatusText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);
		// Puts the cursor in the first Aadhaar group so typing starts there.
		aadhaarFirstPart.requestFocus();
		tncCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
		tncCheckBox.setOnClickListener(this);
		// The terms checkbox starts checked. validateInputs shows a toast and refuses to proceed
		// if the user unchecks it.
		tncCheckBox.setChecked(true);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		// Only the second and third Aadhaar groups get key listeners. The VID set follows the same
		// pattern on its second to fourth groups.
		aadhaarFirstPart.addTextChangedListener(new AadhaarFieldIWatcher(this, gd));
		aadhaarSecondPart.addTextChangedListener(new AadhaarFirstGroupWatcher(this, gd));
		aadhaarThirdPart.addTextChangedListener(new IrisScanTriggerWatcher(this));
		aadhaarThirdPart.setOnKeyListener(new AadhaarBackspaceListenerK(this, gd));
		aadhaarSecondPart.setOnKeyListener(new AadhaarBackspaceListenerJ(this, gd));
		applyTypeface();
	}

	private void applyTypeface() {
		// Loads the font from assets on each call and applies it only to the Aadhaar groups and
		// the Next button, not the VID groups.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(tf);
		aadhaarSecondPart.setTypeface(tf);
		aadhaarThirdPart.setTypeface(tf);
		nextButton.setTypeface(tf);
	}

	private void showGuideDialog() {
		// Skips the dialog when the activity is finishing, so it is not attached to a window that
		// is being torn down. A touch outside the dialog cancels it.
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new SubscriberDetailsDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	/**
	 * Looks up the service only on the first call, under the key "SER_ACTIVATION_FACDE" exactly as
	 * spelled. Later calls reuse the cached reference.
	 */
	private void ensureActivationFacade() {
		if (cachedActivationFacade == null) {
			ServiceLocator serviceLocator = ServiceLocator.getInstance(getActivity());
			cachedActivationFacade = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
		}
	}

	/**
	 * sessionId is set only when AppState.customerModel is non-null. The no-argument Handler binds
	 * to the looper of the calling thread, the main thread during onCreateView.
	 */
	private void initServices() {
		userSession = AppState.customerModel;
		if(userSession != null) {
			sessionId = userSession.getNewConnectionDetails().getMobileNumber();
		}
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);
		analytics = TimingHelper.getInstance(context);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Polling restarts each time the fragment becomes visible, unless the status already shows
		// the fingerprint success text or polling is active.
		if (!fingerPrintStatusText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!captureInProgress) {
				startScanner();
			}
		}
	}
	
	/**
	 * Licensed devices skip polling altogether. The flag is set before the poller runs on the
	 * calling thread, so code the poller reaches sees capture as in progress.
	 */
	public void startScanner() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			captureInProgress = true;
			captureRunnable.run();
		}

	}
	boolean paused;

	/**
	 * Clears the flag and removes queued posts of the poller from handler. A run already executing
	 * is not interrupted.
	 */
	public void stopScanner() {
		captureInProgress = false;
		handler.removeCallbacks(captureRunnable);
	}
	
	/**
	 * Time of the last accepted trigger in elapsedRealtime milliseconds, used to debounce taps on
	 * one vendor's scanner.
	 */
	private long lastScanTime = 0L;
	private boolean rdSwitchEnabled;
	String sessionId;
	/**
	 * Set from the response's "uid" by parseSubscriberDetails when VID is enabled.
	 */
	private String uidNumber = "";

	/**
	 * Handles clicks on the "Next" button and on the fingerprint and iris scan images.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_scan_iris:
		{
			captureIris(v);
			break;
		}
		case R.id.iv_scan_finger_print: {
			
			// Hide the soft keyboard before scanning.
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Start a capture only while the status shows a scan prompt.
			String status = fingerPrintStatusText.getText().toString();
			// Only the two prompt texts let a capture start. After a successful scan the status
			// reads the success text, so further taps do nothing.
			boolean readyState = status.equals(getResources().getString(R.string.touch_to_scan_finger));
			boolean scanningState = status.equals(getResources().getString(R.string.scan_your_finger));

			if (readyState || scanningState) {
				fingerPrintStatusText.setText(getResources().getString(R.string.scan_your_finger));
				analytics.markStart("SubscriberScanningTimeConsumed");
				try {
					// Nothing happens unless handleScannerResult has marked the device connected.
					// Each vendorName value calls into one scanner object built in
					// setupScannerByDeviceType, and an unmatched name does nothing.
					if (deviceConnected) {
						if (vendorName.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if(vendorName.equalsIgnoreCase("SecuGen")) { 
								// Example: with taps at 10,000 ms and 11,500 ms, the second tap is
								// ignored because 1,500 is less than 2,000. A tap at 12,100 ms
								// triggers again and becomes the new reference time.
								if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
								    lastScanTime = SystemClock.elapsedRealtime();
								   secuGenScanner.trigger();
								}
						} else if (vendorName.equalsIgnoreCase("Morpho")) {
							morphoScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Digital Persona")) {
							precisionScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (vendorName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					}
				} catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
			break;
		}
		case R.id.id_next_btn: {
			// Blocks repeated taps. It is cleared here when validation fails or no scanner is ready.
			if (!submitInProgress) {
				submitInProgress = true;
				nextButton.setEnabled(false);
				// A non-empty first Aadhaar group takes priority, and VID is read only when it is
				// empty. Each branch stores its own identifier and removes the other key, so only
				// one is kept. If both are empty, neither branch runs and the earlier inputs
				// remain.
				if (aadhaarFirstPart.getText().toString().length() > 0) {
					aadhaarInput = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
					vidInput = "";
					aadhaarNumber = aadhaarInput;
					SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", aadhaarNumber);
					SecurePreferenceHelper.removeSecureValue(getActivity(), "prepaidSubVid");
				} else if (vidFirstPart.getText().toString().length() > 0) {
					vidInput = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString()
							+ vidFourthPart.getText().toString();
					aadhaarNumber = "";
					SecurePreferenceHelper.saveSecureString(getActivity(), "prepaidSubVid", vidInput);
					SecurePreferenceHelper.removeSecureValue(getActivity(), "subscriberAdharNo");
				}
				if(!aadhaarNumber.equalsIgnoreCase(aadhaarInput)){
					invalidAttemptCount = 0; // reset counter on event of changing
												// aadhaar no.
				}
				aadhaarNumber = aadhaarInput;
				// Vendor, serial and sr number are read again from secure preferences on every
				// Next tap, so later changes to those preferences take effect.
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
				deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
				srNumber = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");

				// The verification task needs both valid input and a connected device. When the
				// device is not connected, Next is re-enabled with no message shown here.
				if (validateInputs()) {
					if (deviceConnected) {
						AppLogger.debug("Log On click checkMultipleHits " + submitInProgress);
						SubscriberVerificationTask task = new SubscriberVerificationTask(SubscriberDetailsFragment.this, getActivity(), true, vendorName,
								srNumber, vidInput);
						task.execute();
					} else {
						submitInProgress = false;
						nextButton.setEnabled(true);
					}
				} else {
					submitInProgress = false;
					nextButton.setEnabled(true);
				}
			}
			break;
		}
		}
	}

	/**
	 * The tapped view stays disabled until capture() and the error handling have returned, then it
	 * is re-enabled even if the capture failed.
	 */
	private void captureIris(View v) {
		v.setEnabled(false);
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		String status = fingerPrintStatusText.getText().toString();
		boolean readyState = status.equals(getResources().getString(R.string.touch_to_scan_iris));
		boolean scanningState = status.equals(getResources().getString(R.string.scan_your_iris));

		if (readyState || scanningState) {
			fingerPrintStatusText.setText(getResources().getString(R.string.scan_your_iris));
			try {
				FingerPrintController controller = new FingerPrintController(getActivity());
				// The vendor setup must return exactly "success" before an iris capture starts.
				// Any other result leaves the status on the prompt.
				String rd = controller.initVendor(false);
				if (rd.equals("success")) {
					irisScanner.capture();
				}

			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}
		v.setEnabled(true);

	}

	/**
	 * Routes device results by request code. The fingerprint path handles 600, 500, 501 and 101,
	 * and the licensed iris path handles 1000, 500 and 501.
	 */
	public void handleScannerResult(int requestCode, int resultCode, Intent data) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 600) {
				if(data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
					// Request code 600 needs non-null data. Request code 500 below passes data as
					// it arrives, inside its own try block.
					deviceConnected = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatusText, fingerPrintImage);

					if (deviceConnected) {
						deviceNotConnected = false;
					} else {
						deviceNotConnected = true;
					}
				}

			}
			if (requestCode == 500) {
				try {
					deviceConnected = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatusText, fingerPrintImage);
					if (deviceConnected) {
						deviceNotConnected = false;
					} else {
						deviceNotConnected = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {
				try {
					String result = data.getStringExtra("PID_DATA");
					if (result != null) {
						// parsePidData receives the current deviceInfo and fpInfo. A null result
						// stores nothing, and an empty object means no usable capture, so polling
						// restarts and the method returns before stopScanner runs.
						JSONObject parsedData = ActivityRegistration.parsePidData(getActivity(), result, deviceInfo, vendorName, fpInfo, nextButton,
								fingerPrintStatusText, fingerPrintImage, fingerPrintScanner);
						if(parsedData != null) {
							if(parsedData.length() == 0) {
								if(!captureInProgress) {
									startScanner();
								}
								return;
							}
							// A non-empty result replaces both JSON fields and shows success.
							// Polling then stops because the capture is complete.
							deviceInfo = parsedData.getJSONObject("deviceInfo");
							fpInfo = parsedData.getJSONObject("fpInfo");
							showScanSuccess();
						}
						if (captureInProgress) {
							stopScanner();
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
				AppState.isSecugenLocking = false;
				if (data != null) {
					String lockRespStr = data.getStringExtra("lock_resp");
					String srno, error, errorMessage;
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
						// Entity references in the device's lock response are not expanded while
						// it is parsed.
						factory.setExpandEntityReferences(false);
						DocumentBuilder db = factory.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(lockRespStr));
						Document document = db.parse(is);
						// Reads the "srno" and "error" attributes of the first lock_resp element.
						// A missing element or attribute raises a NullPointerException, which the
						// catch below logs.
						NodeList nodes = document.getElementsByTagName("lock_resp");
						srno = nodes.item(0).getAttributes().getNamedItem("srno").getNodeValue();
						error = nodes.item(0).getAttributes().getNamedItem("error").getNodeValue();
						errorMessage = RdServiceHelper.getPasswordSetMessage(context, srno, error);
						// At most one lock dialog is shown at a time. The OK button runs
						// StartIrisCallback.
						if (lockResponseDialog == null || !lockResponseDialog.isShowing()) {
							DialogButton[] buttons = { DialogButton.OK };
							StartIrisCallback positive = new StartIrisCallback(this);
							lockResponseDialog = new CustomAlertDialog(context, "", errorMessage, positive, buttons);
							// For this exact message, polling restarts instead of the dialog being
							// shown. The unshown dialog is still assigned, so the next 101 result
							// can replace it.
							if (errorMessage.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startScanner();
							} else {
								lockResponseDialog.show();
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
					// The licensed path updates only deviceConnected and passes irisImage instead
					// of the fingerprint image.
					deviceConnected = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStatusText, irisImage);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {
				try {
					String result = data.getStringExtra("PID_DATA");
					if (result != null) {
						JSONObject parsedData = ActivityRegistration.parsePidData(getActivity(), result, deviceInfo, vendorName, fpInfo, nextButton,
								fingerPrintStatusText, irisImage, fingerPrintScanner);
						deviceInfo = parsedData.getJSONObject("deviceInfo");
						fpInfo = parsedData.getJSONObject("fpInfo");
						showScanSuccess();
					}
					if (captureInProgress) {
						stopScanner();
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
	 * Within this class, only this method makes Next visible again after onInvalidAttempt or the
	 * agent check hides it.
	 */
	private void showScanSuccess() {
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisImage.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStatusText.setText(getResources().getString(R.string.iris_scanned_successfully));
		} else {
			fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStatusText.setText(getResources().getString(R.string.scanned_successfully));
		}
		nextButton.setVisibility(View.VISIBLE);
	}

	/**
	 * This dialog is kept in the alertDialog field with a ProgressCallback. showMessageDialog
	 * below uses a local dialog whose callback receives the success flag, message and response
	 * text.
	 */
	void showErrorDialog(String errorMessage) {
		try {
			DialogButton[] mBtnArgs = { DialogButton.OK };

			ProgressCallback dialogCallback = new ProgressCallback(this);
			alertDialog = new CustomAlertDialog(this.getActivity(), "", errorMessage, dialogCallback, mBtnArgs);
			alertDialog.show();
			
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	void showMessageDialog(String errorMessage, boolean isSuccess, String responseText) {
		try {
			DialogButton[] mBtnArgs = { DialogButton.OK };

			AuthResultCallback dialogCallback = new AuthResultCallback(this, isSuccess, errorMessage, responseText);
			CustomAlertDialog alertDialog = new CustomAlertDialog(this.getActivity(), "", errorMessage, dialogCallback, mBtnArgs);
			alertDialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	public boolean isCapturing() {
		return captureInProgress;
	}

	/**
	 * Null until the first successful PID result. They are passed back into parsePidData with each
	 * later result.
	 */
	JSONObject deviceInfo, fpInfo;
	
	final void fetchCustomerDetails() {
		// Expects userSession and its subscriber details to be present. Step1Task starts only when
		// state, city and pincode are all non-null.
		String state = userSession.getNewConnectionDetails().getSubscriberDetails().getState();
		String city = userSession.getNewConnectionDetails().getSubscriberDetails().getCity();
		String pincode = userSession.getNewConnectionDetails().getSubscriberDetails().getPinCode();
		if(state != null && city != null && pincode != null){
		Step1Task watchTask = new Step1Task(this, getActivity(), state, city, pincode);
		watchTask.execute();
		}
	}

	/**
	 * Navigates to the CAF confirmation view.
	 */
	final void navigateToConfirmation() {
		// The host activity must be MainActivationsActivity, or the cast throws. The transaction
		// goes on the back stack under "activation", so Back returns to this fragment.
		MainActivationsActivity mainActivity = (MainActivationsActivity) getActivity();
		mainActivity.updateSteps(4);
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment fragment = new SummaryActivationFragment();
		fragmentTransaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(backStackName);
		fragmentTransaction.commit();
		getActivity().setTitle(getResources().getString(R.string.activation_cif_confirmation));

	}
	
	/**
	 * Checks VID first when present, otherwise Aadhaar format and then checksum. A failure leads
	 * to onInvalidAttempt, a match with a retailer or agent is refused, and the terms checkbox is
	 * checked last. On the VID path the Aadhaar fields are disabled, so aadhaarNumber is usually
	 * empty there.
	 */
	private boolean validateInputs() {
		boolean isValid = false;
		aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
		// Example: a 16-character VID goes to the checksum test. An 8-character VID takes the next
		// branch, shows the 16-digit message and returns false.
		if (vidInput.trim().length() == 16) {
			if (AadhaarValidator.isValidChecksum(vidInput)) {
				isValid = true;
			} else {
				SoundPlayer.playSound(getActivity(), "FAILURE");
				showMessageDialog("Please enter a valid VID number", true, "");
			}
		} else if (vidInput.trim().length() > 0) {
			SoundPlayer.playSound(getActivity(), "FAILURE");
			showMessageDialog("Please enter a valid 16-digit VID number", true, "");
			// This early return skips onInvalidAttempt, so a wrong-length VID does not raise the
			// counter or hide Next.
			return isValid;
		} else {
			if ((aadhaarNumber != null || !aadhaarNumber.equals("")) && AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				if (AadhaarValidator.isValidChecksum(aadhaarNumber)) {
					isValid = true;
				} else {
					SoundPlayer.playSound(getActivity(), "FAILURE");
					showMessageDialog("Please enter a valid Aadhaar number", true, "");
					isValid = false;
				}
			} else {
				SoundPlayer.playSound(getActivity(), "FAILURE");
				showMessageDialog("Please enter a valid 12-digit Aadhaar number", true, "");
				isValid = false;
			}
		}
		// Every failure reaching here plays the failure sound again, after the one the branch
		// already played.
		if (!isValid) {
			onInvalidAttempt();
			SoundPlayer.playSound(getActivity(), "FAILURE");
		} else if (isAgentNumber(aadhaarNumber)) {
			nextButton.setVisibility(View.GONE);
			SoundPlayer.playSound(getActivity(), "FAILURE");
			showMessageDialog(getResources().getString(R.string.retailer_or_agent_cannot_be_customer), false, "");
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			isValid = false;
		} else if (!tncCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.Please_check_the_underlined_statement), Toast.LENGTH_SHORT).show();
			isValid = false;
		}else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Example: the fourth failure brings the count to 4, which is above 3, so the three groups are
	 * cleared. The count is not reset here, so each later failure clears them again.
	 */
	final void onInvalidAttempt() {
		invalidAttemptCount++;
		AppLogger.debug(TAG, "count inside : " + invalidAttemptCount);
		if (invalidAttemptCount > 3) { // more than 3 invalid attempts
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
		}
		// Polling restarts if idle, and Next stays hidden until showScanSuccess shows it again.
		if (!captureInProgress) {
			startScanner();
		}
		nextButton.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Polling stops while the fragment is not visible, and onStart restarts it.
		if (captureInProgress) {
			stopScanner();
		}
	}

	/**
	 * Compares the argument with the stored "retailerAadharNo" first, which must be present
	 * because equals is called on it directly. It then checks each agent's Aadhaar number and
	 * stops at the first match, and a null agent list counts as no agents.
	 */
	private boolean isAgentNumber(String msisdn) {
		boolean isAgent = false;
		String retailerAadharNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		if (agentFacade == null) {
			ServiceLocator locator = ServiceLocator.getInstance(getActivity());
			// Looked up lazily under "SER_MANAGE_AGENTS_FACDE" and reused on later calls.
			agentFacade = (EkycApi) locator.getService("SER_MANAGE_AGENTS_FACDE");
		}
		agentList = new ArrayList<MnpDetails>();
		agentList = agentFacade.listMnpDetails();
		if (retailerAadharNo.equals(msisdn)) {
			isAgent = true;
		} else if (agentList != null) {
			for (int i = 0; i < agentList.size(); i++) {
				if (agentList.get(i).getAgentAadharNo() != null && agentList.get(i).getAgentAadharNo().equals(msisdn)) {
					isAgent = true;
					break;
				}
			}
		}
		return isAgent;
	}

	/**
	 * Parses the e-KYC response and stores the subscriber's details in the
	 * session record. A missing field shows an error and returns false.
	 */
	final boolean parseSubscriberDetails(String result) {
		try {
			CustomerProfile request = new CustomerProfileImpl();
			// Only the first element of the response array is read. A missing "poi", "poa",
			// "ackId", "dbCity" or listed field makes getJSONObject or getString throw
			// JSONException, which leads to the generic error dialog and false.
			JSONArray jsonArray = new JSONArray(result);
			JSONObject data = jsonArray.getJSONObject(0);

			JSONObject poi = data.getJSONObject("poi");
			JSONObject poa = data.getJSONObject("poa");
			String ackId = data.getString("ackId");
			JSONArray dbCityArray = data.getJSONArray("dbCity");
			String house = poa.getString("house");
			String street = poa.getString("street");
			String landmark = poa.getString("landmark");
			String locality = poa.getString("locality");
			String city = poa.getString("vtc");
			String district = poa.getString("district");
			String subDistrict = poa.getString("subDistrict");
			String name = poi.getString("name");
			String state = poa.getString("state");
			String pinCode = poa.getString("pinCode");
			String gender = poi.getString("gender");
			String image = poi.getString("userPhotograph");
			String dob = poi.getString("dob");
			String careOf = poa.getString("careOf");
			String address = "";
			// The uid is kept only when VID is enabled and the response carries a
			// non-blank uid.
			if (activationFacade.hasValue("vidPrepaid") && data.has("uid") && !data.getString("uid").trim().isEmpty()) {
				uidNumber = data.getString("uid");
				userSession.setUid(uidNumber);
			}

			// Builds the address from house, street, landmark, locality, vtc, subDistrict and
			// district in that order. Parts that are empty, ".", or "," are skipped, and the rest
			// are joined with ", ". Example: house "12", street ".", landmark "", locality "MG
			// Road", vtc "Pune" and district "Pune" give "12, MG Road, Pune, Pune".
			if (house != null && !house.equalsIgnoreCase("") && !house.equalsIgnoreCase(".") && !house.equalsIgnoreCase(",")) {
				address += house;
			}
			if (street != null && !street.equalsIgnoreCase("") && !street.equalsIgnoreCase(".") && !street.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += street;
				} else {
					address += ", " + street;
				}
			}
			if (landmark != null && !landmark.equalsIgnoreCase("") && !landmark.equalsIgnoreCase(".") && !landmark.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += landmark;
				} else {
					address += ", " + landmark;
				}
			}
			if (locality != null && !locality.equalsIgnoreCase("") && !locality.equalsIgnoreCase(".") && !locality.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += locality;
				} else {
					address += ", " + locality;
				}
			}
			if (city != null && !city.equalsIgnoreCase("") && !city.equalsIgnoreCase(".") && !city.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += city;
				} else {
					address += ", " + city;
				}
			}
			if (subDistrict != null && !subDistrict.equalsIgnoreCase("") && !subDistrict.equalsIgnoreCase(".") && !subDistrict.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += subDistrict;
				} else {
					address += ", " + subDistrict;
				}
			}
			if (district != null && !district.equalsIgnoreCase("") && !district.equalsIgnoreCase(".") && !district.equalsIgnoreCase(",")) {
				if (address.equalsIgnoreCase("")) {
					address += district;
				} else {
					address += ", " + district;
				}
			}
			// On the VID path aadhaarNumber is blank, so a single space is stored in its place.
			if(aadhaarNumber!=null && !aadhaarNumber.trim().isEmpty()){
			request.setAadhaarNumber(aadhaarNumber);
			}
			else{
				request.setAadhaarNumber(" ");
			}
			if (name != null) {
				request.setName(name);
			}
			if (address != null) {
				request.setAddress(address);
				// The joined address is also kept in AppState.fullAddress, so code outside this
				// class can read it.
				AppState.fullAddress = address;
			}
			if (district != null) {
				request.setDistrict(district);
			}
			if (state != null) {
				request.setState(state);
			}
			if (pinCode != null) {
				request.setPinCode(pinCode);
			}
			
			if (gender != null) {
				request.setGender(gender);
			}
			if (image != null) {
				request.setUserPhotograph(image);
			}
			if (dob != null) {
				request.setDob(dob);
			}
			if (street != null) {
				request.setStreet(street);
			}
			if (house != null) {
				request.setHouse(house);
			}
			if (locality != null) {
				// Unlike the joined address, locality is stored with the city appended after "
				// City/District: ".
				request.setLocality(locality + " City/District: " + city);
			}
			if (landmark != null) {
				request.setLandmark(landmark);
			}
			if (careOf != null) {
				request.setCareOf(careOf);
			}
			if (subDistrict != null) {
				request.setSubDistrict(subDistrict);
			}
			if (city != null) {
				request.setCity(city);
			}
			if (ackId != null) {
				request.setAckId(ackId);
			}
			if (dbCityArray != null) {
				request.setDbCity(dbCityArray);
			}
			// The profile reaches the session only when userSession is non-null, and it goes
			// through request.getRequest().
			if (userSession != null) {
				userSession.getNewConnectionDetails().setSubscriberDetails(request.getRequest());			}
			poa.remove("userPhotograph"); // drop the photograph from the POA
			AppLogger.info(TAG + "Subscriber Details POA parsed");
			return true;
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
			showMessageDialog(getResources().getString(R.string.some_error_occured_try_again), false, "");
			return false;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the three Aadhaar groups are reset here. The focused group gets a new stroked
		// drawable and the others a plain grey background, and the first branch applies its
		// drawable to v, the view whose focus changed.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(gd);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(gd);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(gd);

		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On the Done action, Next gets the submit colour with a 2-pixel stroke and the third
		// Aadhaar group goes plain grey. Both paths return false, so the action is not consumed
		// and the input method's default handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.submit_btn_color));
			gd.setStroke(2, getResources().getColor(R.color.button_stroke));
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(gd);
			return false;
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels a running acquisition only when the stored vendor equals vendorMorpho, ignoring
		// case, and the scanner manager exists. The paused flag lets other code see that the
		// fragment is not in the foreground.
		if (vendorName != null && vendorName.equalsIgnoreCase(vendorMorpho) && fingerPrintScanner != null)
			fingerPrintScanner.cancelMorphoAcquisition();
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
		// Releases the same vendor's resources when the fragment is destroyed, under the same
		// vendor and null checks as onPause.
		if (vendorName != null && vendorName.equalsIgnoreCase(vendorMorpho) && fingerPrintScanner != null)
			fingerPrintScanner.releaseMorpho();
	}
}
