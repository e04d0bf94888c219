/*
 * Collects a subscriber's Aadhaar number, split over three fields, or a VID, split over four, then
 * checks it and drives biometric capture before handing off to a verification task. onCreateView
 * wires views, text watchers and one capture object per fingerprint vendor, then loads the session
 * and helpers; onStart begins the scan loop through scanRunnable unless a scan already succeeded.
 * onDeviceResult receives device readiness and captured PID data and sets deviceRegistered,
 * deviceInfo and fpInfo. The Next button validates the input and starts SubscriberVerificationTask
 * only when the device is registered, with the scanning and submitting flags guarding against
 * overlapping scans and double submits.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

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
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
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
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.impl.CustomerProfileImpl;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SubscriberDetailsFragment extends Fragment implements
		View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {

	/**
	 * Log tag used by handleRetry and by parseSubscriberDetails.
	 */
	private static final String TAG = SubscriberDetailsFragment.class
			.getSimpleName();
	private View rootView;
	private Context context;
	/**
	 * Aadhaar digits are spread over the first three fields and VID digits over the last four; a
	 * Next tap concatenates each group in field order.
	 */
	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart,
			vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;
	private CheckBox tncCheckBox;
	private TextView enterAadharText;
	private LinearLayout vidLayout;
	private EkycApi agentManagerFacade;
	private List<MnpDetails> agentList;
	/**
	 * Holds the new connection's mobile number, copied from the session in initHelpers when a
	 * session exists.
	 */
	String subscriberId;
	private final String morphoDeviceName = "Morpho";
	private final String digitalPersonaDeviceName = "Digital Persona";
	Handler handler;
	private SubscriberVerifErrorDialog guideDialog;
	/**
	 * Set by startScan and cleared by stopScan; onStart, handleRetry and onDeviceResult read it so
	 * a second scan loop is not started over a running one.
	 */
	boolean scanning = false;
	Button nextButton;
	FingerprintDeviceDialog loadingDialog;
	private SubscriberDetailsDialog welcomeDialog;
	private CustomAlertDialog lockDialog, messageDialog;
	AnalyticsTracker errorLogger;
	TimingHelper timeTracker;
	/**
	 * Obtained lazily from ServiceLocator in initActivationFacade, so repeated calls reuse the
	 * first instance.
	 */
	KycClient mnpActivationFacade = null;
	/**
	 * Rebuilt from the three Aadhaar fields by validateInput; the VID branch of a Next tap sets it
	 * to empty.
	 */
	String aadhaarNumber = "";
	ImageView fingerPrintImage;
	ImageView irisImage;
	TextView fingerPrintStateText;
	private String backStackName = "MNP";
	/**
	 * Read from secure preferences on every Next tap, so a vendor change is picked up on the next
	 * submit; onPause and onDestroy null-check it before comparing.
	 */
	String vendorName;
	private String deviceSerialNumber;
	/**
	 * Written only by onDeviceResult from RdServiceHelper.checkDeviceReady; both the fingerprint
	 * tap and the Next tap refuse to go on while it is false.
	 */
	private boolean deviceRegistered;
	KycService activationFacade;
	protected boolean flag;

	/**
	 * Failed-validation counter kept by handleRetry; a Next tap resets it to zero when
	 * aadhaarNumber no longer matches aadhaarFull.
	 */
	private int invalidAttempts = 0;

	private String pendingData = "";
	/**
	 * Kept as the inverse of deviceRegistered after every readiness check; both start in the
	 * unregistered state.
	 */
	boolean deviceNotRegistered = true;
	/**
	 * Shared session model taken from AppState; parseSubscriberDetails writes the parsed
	 * subscriber into its new-connection details and submitSubscriberDetails reads them back.
	 */
	CustomerRecord mnpSession;
	FingerprintScannerManager fingerPrintScanner;
	ScannerCallback fingerPrintDeviceManager;
	/**
	 * One capture object per supported vendor, built in initViews; the fingerprint tap picks one
	 * by matching vendorName case-insensitively.
	 */
	private ScanCallback startekScanner;
	private ScanTrigger secuGenScanner;
	private MorphoCapture morphoScanner;
	private PrecisionScanner precisionScanner;
	private MantraCapture mantraScanner;
	private FingerCapture gemaltoScanner;
	private IrisDevice irisScanner;
    private ScanSession tatvikScanner;

	/**
	 * Toggled by onPause and onResume to record whether the fragment is in the paused state.
	 */
	boolean paused = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(
				R.layout.lay_mnp_subscriber_details_fragment, container, false);
		// context must be set before initViews, because initVidViews and the scanner constructors
		// use it.
		context = getActivity();
		initViews();
		initHelpers();
		return rootView;
	}

	@SuppressWarnings("deprecation")
    private void initViews() {
		// The activation service is fetched before any view work so later steps can rely on it.
		initActivationFacade();
		initVidViews();
		initVidViews();
		// Each capture object is built up front, whichever vendor is configured, so the tap
		// handler can dispatch without building one.
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secuGenScanner = new SecugenFingerCapture(context, getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		precisionScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
        tatvikScanner = new TatvikFingerCapture(getActivity());
        gemaltoScanner = new GemaltoScanner(getActivity());
        irisScanner = new SamsungIrisDevice(getActivity());
        // A licensed device also gets an iris capture object here; the same license check later
        // switches the screen to iris mode.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
           irisScanner = new SamsungIrisDevice(getActivity());
        }
		AppState.isSecugenLocking = false;
		// The stored onboarding count is a string; when it is absent or below 5 the welcome dialog
		// is shown. For example, a stored "3" parses to 3, the dialog appears and 4 is logged.
		String boardingCountString = SecurePreferenceHelper
				.getSecureString(getActivity(),
						"planOnboardingComplete");
		int boardingCount = 0;
		if (boardingCountString != null) {
			boardingCount = Integer.parseInt(boardingCountString);
		}
		if (boardingCountString == null || boardingCount < 5) {
			showWelcomeDialog();
			boardingCount++;
			AppLogger.info("boardingCount" + boardingCount);

		}
		enterAadharText = (TextView) rootView
				.findViewById(R.id.txtViewEnterAadhar);
		nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
		nextButton.setOnClickListener(this);
		fingerPrintStateText = (TextView) rootView
				.findViewById(R.id.tv_finger_print_device_state);
		fingerPrintImage = (ImageView) rootView
				.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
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
		// Focus starts on the first Aadhaar field so typing begins there.
		aadhaarFirstPart.requestFocus();
		tncCheckBox = (CheckBox) rootView
				.findViewById(R.id.cb_tnc_permission_acceptance);
		tncCheckBox.setOnClickListener(this);
		// The consent box starts checked; validateInput refuses to go on if the user unchecks it.
		tncCheckBox.setChecked(true);
		// One stroked grey drawable is shared by the first two Aadhaar watchers and the two
		// backspace listeners.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirstPart.addTextChangedListener(new FirstSegmentWatcher(this,
				gd));
		aadhaarSecondPart.addTextChangedListener(new SecondSegmentWatcher(this,
				gd));
		aadhaarThirdPart.addTextChangedListener(new ThirdSegmentWatcher(this));
		// Key listeners sit on the second and third fields only, since the first field has no
		// earlier field to step back to.
		aadhaarThirdPart
				.setOnKeyListener(new BackspaceToSecondSegmentListener(this, gd));
		aadhaarSecondPart
				.setOnKeyListener(new BackspaceToFirstSegmentListener(this, gd));


        // On a licensed device the iris image replaces the fingerprint image and the prompt and
        // consent text switch to iris wording; otherwise fingerprint capture is shown.
        if (LicenseUtil.isLicensedDevice(getActivity())) {
            irisImage.setVisibility(View.VISIBLE);
            fingerPrintImage.setVisibility(View.GONE);
            fingerPrintStateText.setText(getResources().getString(
                    R.string.scan_your_iris));
            ((TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt)).setText(getString(R.string.i_agree_to_provide_iris_auth));
        } else {
            irisImage.setVisibility(View.GONE);
            fingerPrintImage.setVisibility(View.VISIBLE);

        }
		applyTypeface();
	}

	private void initVidViews() {

		// The activation service decides whether VID entry is offered: its "vidMnp" value shows
		// the VID layout and sets vidFlag to "Y"; without it the layout stays hidden.
		activationFacade = (KycService) ServiceLocator.getInstance(context)
				.getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_vidLayoutSimex);

		if (activationFacade.hasValue("vidMnp")) {
			vidLayout.setVisibility(View.VISIBLE);
			((TextView) rootView.findViewById(R.id.txtViewVid))
			.setText(getResources()
					.getString(
							R.string.enter_subscriber_vid_no));
			
			vidFlag = "Y";
		} else {
			vidLayout.setVisibility(View.GONE);
		}

		// The four VID fields get focus and text listeners whether or not the layout is visible.
		vidFirstPart = (EditText) rootView
				.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) rootView
				.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) rootView
				.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) rootView
				.findViewById(R.id.id_edit_vid_fourth_part);

		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);

		setupVidWatchers();

	}

	private void setupVidWatchers() {
		// Built separately from the drawable in initViews, so the VID watchers and key listeners
		// share their own instance.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// The first three VID fields get segment watchers and the fourth a different watcher
		// class; key listeners cover fields two to four, each able to step back one field.
		vidFirstPart.addTextChangedListener(new FifthSegmentWatcher(this, gd));
		vidSecondPart
				.addTextChangedListener(new SixthSegmentWatcher(this, gd));
		vidThirdPart
				.addTextChangedListener(new SeventhSegmentWatcher(this, gd));
		vidFourthPart.addTextChangedListener(new AadhaarTextWatcher2(
				this));
		vidFourthPart.setOnKeyListener(new LastFieldKeyListener(this, gd));
		vidThirdPart.setOnKeyListener(new MiddleFieldKeyListener(this, gd));
		vidSecondPart.setOnKeyListener(new FirstFieldKeyListener(this, gd));

	}

	/**
	 * Keeps Aadhaar and VID entry mutually exclusive: any text in an Aadhaar field disables all
	 * four VID fields, and any VID text disables the three Aadhaar fields. For example, typing
	 * "12" into the first Aadhaar field disables the VID row, and clearing it enables the row
	 * again.
	 */
	final void updateEditableState() {
		if (aadhaarFirstPart.getText().length() > 0
				|| aadhaarSecondPart.getText().length() > 0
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

		if (vidFirstPart.getText().length() > 0
				|| vidSecondPart.getText().length() > 0
				|| vidThirdPart.getText().length() > 0
				|| vidFourthPart.getText().length() > 0) {
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}
	}

	private void applyTypeface() {
		// The font is loaded from the app's assets and applied to the three Aadhaar fields and the
		// Next button; the VID fields keep their default typeface.
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typeFace);
		aadhaarSecondPart.setTypeface(typeFace);
		aadhaarThirdPart.setTypeface(typeFace);
		nextButton.setTypeface(typeFace);
	}

	/**
	 * Shows the guide dialog unless the host activity is finishing; handleRetry calls it after
	 * repeated failures, and a touch outside dismisses it.
	 */
	final void showGuideDialog() {
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new SubscriberVerifErrorDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	/**
	 * Shows the onboarding dialog unless the activity is finishing; a touch outside dismisses it.
	 */
	private void showWelcomeDialog() {
		if (this != null && !getActivity().isFinishing()) {
			welcomeDialog = new SubscriberDetailsDialog(getActivity());
			welcomeDialog.setCanceledOnTouchOutside(true);
			welcomeDialog.show();
		}
	}

	private void initActivationFacade() {

		if (mnpActivationFacade == null) {
			mnpActivationFacade = (KycClient) ServiceLocator.getInstance(
					getActivity()).getService("SER_MNP_ACTIVATION_FACDE");

		}
	}

	/**
	 * mnpSession is read from AppState and subscriberId is set only when a session exists; the
	 * Handler created here is the one startScan and stopScan use, so this must run before either.
	 */
	private void initHelpers() {
		mnpSession = AppState.profileModel;
		if (mnpSession != null) {
			subscriberId = mnpSession.getNewConnectionDetails().getMobileNumber();
		}
		fingerPrintScanner = new FingerprintScannerManager(getActivity(),
				fingerPrintDeviceManager);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);
		timeTracker = TimingHelper.getInstance(context);
	}

	/**
	 * On each start the scan loop resumes unless the state text already reads as a successful scan
	 * or a loop is already running.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (!fingerPrintStateText.getText().equals(
				getResources().getString(R.string.scanned_successfully))) {
			if (!scanning)
				startScan();
		}
	}

	/**
	 * The loop runs only on non-licensed devices; scanning is set before scanRunnable runs once,
	 * right away, on the calling thread, while licensed iris devices never start it here.
	 */
	public void startScan() {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			scanning = true;
			scanRunnable.run();
		}
	}

	public void stopScan() {
		// removeCallbacks drops only pending posts of scanRunnable on this handler; a run already
		// in progress is not interrupted.
		scanning = false;
		handler.removeCallbacks(scanRunnable);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_scan_finger_print: {

			// The soft keyboard is hidden first so it does not cover the scan prompt.
			View v = getActivity().getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			// A capture starts only while the state text shows one of the two scan prompts;
			// setting it to the scan prompt keeps later taps eligible, while a success message
			// blocks them.
			if (fingerPrintStateText
					.getText()
					.toString()
					.equals(getResources().getString(
							R.string.touch_to_scan_finger))
					|| fingerPrintStateText
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.scan_your_finger))) {

				fingerPrintStateText.setText(getResources().getString(
						R.string.scan_your_finger));

				// Starts the scan timer under this key just before the capture is triggered.
				timeTracker.markStart("MNPSubscriberScanningTimeConsumed");

				try {
					// Dispatch is by vendorName, compared case-insensitively; an unrecognised
					// vendor does nothing, and an unregistered device gets a toast instead.
					if (deviceRegistered) {
						if (vendorName
								.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if (vendorName
								.equalsIgnoreCase("SecuGen")) {
							// Ignore repeated taps within two seconds
							if (SystemClock.elapsedRealtime() - lastScanTime >= 2000L) {
								lastScanTime = SystemClock.elapsedRealtime();
								secuGenScanner.trigger();
							}
						} else if (vendorName
								.equalsIgnoreCase("Morpho")) {
							morphoScanner.startCapture();

						} else if (vendorName
								.equalsIgnoreCase("Digital Persona")) {
							precisionScanner.startCapture();
						} else if (vendorName
								.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName
								.equalsIgnoreCase("Tatvik")) {
                            tatvikScanner.end();

						} else if (vendorName
								.equalsIgnoreCase("Gemalto")) {
                            gemaltoScanner.requestPid();
						}
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// Any failure while triggering a capture is logged to analytics, the app log
					// and a file, and the tap is otherwise ignored.
					errorLogger.logException(e);

					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}

			}
		}
			break;

		case R.id.id_next_btn: {
			// submitting blocks a second tap while a submit is in progress, and the button is
			// disabled for the same stretch.
			if (submitting) {
				return;
			}
			submitting = true;

			try {
				nextButton.setEnabled(false);
				// Only the first Aadhaar field decides the path: when it has text the Aadhaar
				// number is stored and any stored VID is removed; otherwise, when the first VID
				// field has text, the VID is stored and the Aadhaar key is removed, so only one
				// identifier is kept.
				if (aadhaarFirstPart.getText().toString().length() > 0) {
					aadhaarFull = aadhaarFirstPart.getText().toString()
							+ aadhaarSecondPart.getText().toString()
							+ aadhaarThirdPart.getText().toString();
					aadhaarNumber = aadhaarFull;
					vidNumber = "";
					SecurePreferenceHelper.saveSecureString(getActivity(),
							"subscriberAdharNo",
							aadhaarNumber);

					SecurePreferenceHelper.removeSecureValue(getActivity(),
							"mnpSubscriberVid");

				} else if (vidFirstPart.getText().toString().length() > 0) {
					vidNumber = vidFirstPart.getText().toString()
							+ vidSecondPart.getText().toString()
							+ vidThirdPart.getText().toString()
							+ vidFourthPart.getText().toString();
					aadhaarNumber = "";

					SecurePreferenceHelper.saveSecureString(getActivity(),
							"mnpSubscriberVid", vidNumber);
					SecurePreferenceHelper.removeSecureValue(getActivity(),
							"subscriberAdharNo");

				}
				// The attempt counter resets only when the identifier changes. After an Aadhaar
				// submit of "123412341234", a VID submit leaves aadhaarNumber empty, so the two
				// differ and the counter returns to 0; a repeat Aadhaar submit matches and keeps
				// the count.
				if (!aadhaarNumber.equalsIgnoreCase(aadhaarFull)) {
					invalidAttempts = 0;
				}
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}

			// Vendor, device serial and srNo are re-read from secure preferences on each submit,
			// so changes made elsewhere take effect here.
			vendorName = SecurePreferenceHelper.getSecureString(getActivity(),
					"vendorName");

			deviceSerialNumber = SecurePreferenceHelper.getSecureString(
					getActivity(), "strDeviceSerialNumber");
			String srNo = SecurePreferenceHelper.getSecureString(getActivity(),
					"srNo");

                // Once validation passes and the device is registered, the verification task
                // starts and submitting stays true; in every other case submitting is cleared so
                // the user can retry.
                if (validateInput()) {
                    if (deviceRegistered) {
                        new SubscriberVerificationTask(this, getActivity(), true, vendorName, srNo).execute();
                    } else {
                        submitting = false;
                        Toast.makeText(
                                getActivity(),
                                getResources().getString(
                                        R.string.device_not_reg), Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    submitting = false;
                }
                // The button is enabled again whatever the outcome; a failed validation may still
                // have hidden it through handleRetry.
                nextButton.setEnabled(true);
		}
			break;
		case R.id.iv_scan_iris: {
			// The iris image is disabled while this tap is handled and enabled again at the end,
			// so quick repeat taps are ignored.
			irisImage.setEnabled(false);
            View v = getActivity().getCurrentFocus();
            if (v != null) {
                final InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            // As with the fingerprint tap, capture starts only while the state text shows an iris
            // prompt; the image turns green to show capture is under way.
            if ((fingerPrintStateText
                    .getText()
                    .toString()
                    .equals(getResources().getString(
                            R.string.touch_to_scan_iris)))
                    || fingerPrintStateText
                    .getText()
                    .toString()
                    .equals(getResources().getString(
                            R.string.scan_your_iris))) {
                fingerPrintStateText.setText(getResources().getString(
                        R.string.scan_your_iris));
                irisImage.setBackgroundResource(R.drawable.iris_green);
                try {
                    // The vendor client must report "success" before iris capture starts; any
                    // other result skips the capture without a message.
                    String isClientConnected = new FingerPrintController(getActivity()).initVendor(false);

                    if (isClientConnected.equals("success")) {
                        irisScanner.capture();
                    }

                } catch (Exception e) {
                    errorLogger.logException(e);

                    AppLogger.errorWithThrowable(e);
                    AppLogger.errorWithThrowable(e);
                    FileUtils.logError(getActivity(), e, "captureFingerPrint");
                    irisImage.setEnabled(true);
                }
            }
            irisImage.setEnabled(true);
        }
			break;
		default:
			break;
		}

	}

	/**
	 * Shows a one-button alert whose dismissal goes to IrisProgressCallback; the dialog is kept in
	 * messageDialog.
	 */
	final void showError(final String message) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			IrisProgressCallback iriscallback = new IrisProgressCallback(this);

			messageDialog = new CustomAlertDialog(getActivity(), "", message,
					iriscallback, buttons);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);

			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * retryVal, message and retryMsg are handed to SubscriberCheckCallback to act on when OK is
	 * pressed; every call in validateInput passes false and an empty retry message.
	 */
	void showErrorAndRetry(final String message,
			final boolean retryVal, final String retryMsg) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			SubscriberCheckCallback callback = new SubscriberCheckCallback(
					this, retryVal, message, retryMsg);
			new CustomAlertDialog(getActivity(), "", message, callback, buttons)
					.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);

			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * mnpSession and its sub-details must already be set; the state-details task starts only when
	 * state, city and pin code are all non-null, and nothing happens otherwise.
	 */
	final void submitSubscriberDetails() {
		final String stateCode = mnpSession.getNewConnectionDetails().getSubDetails().getState();
		final String districtCode = mnpSession.getNewConnectionDetails().getSubDetails().getCity();
		String pinCode = mnpSession.getNewConnectionDetails().getSubDetails().getPinCode();
		if (stateCode != null && districtCode != null && pinCode != null) {
			new StateDetailsTask(this, getActivity(), stateCode, districtCode,
					pinCode).execute();
		}
	}

	final void openCifConfirmation() {
		((ActivityMainMNP) getActivity()).updateStepIndicator(4);
		// The CIF fragment replaces this one in the main container and the transaction joins the
		// back stack as "MNP", so Back returns to this screen.
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.framelayout_main_container,
				new MnpCifSubmissionFragment()).addToBackStack(
				this.backStackName);
		fragmentTransaction.commit();
		getActivity().setTitle(
				getResources().getString(
						R.string.activation_cif_confirmation));
	}

	/**
	 * Set by a Next tap; cleared when validation or the device check fails, and left set once the
	 * verification task has been launched.
	 */
	boolean submitting = false;

	// Validates the entered Aadhaar or VID number and the terms checkbox.
	private boolean validateInput() {
		// VID is checked before Aadhaar. A 16-character VID needs a valid checksum; any other
		// non-empty VID length, or an Aadhaar number failing the format check, shows an error and
		// returns at once, without counting an attempt or playing a sound. Checksum failures fall
		// through to handleRetry and the failure sound. For example, VID "1234" returns false
		// immediately.
		boolean isValid = false;

		aadhaarNumber = aadhaarFirstPart.getText().toString()
				+ aadhaarSecondPart.getText().toString()
				+ aadhaarThirdPart.getText().toString();
		if (vidNumber.trim().length() == 16) {
			if (!AadhaarValidator.isValidChecksum(vidNumber)) {
				isValid = false;
				showErrorAndRetry("Please enter a valid VID number", false, "");
			} else {
				isValid = true;
			}
		} else if (vidNumber.trim().length() > 0) {
			isValid = false;
			showErrorAndRetry("Please enter a valid 16-digit VID number",
					false, "");
			return isValid;
		} else if (aadhaarNumber == null && aadhaarNumber.equals("")
				|| (AadhaarValidator.isValidAadhaarFormat(aadhaarNumber) == false)) {
			isValid = false;
			showErrorAndRetry("Please enter a valid 12-digit Aadhaar number",
					false, "");
			return isValid;

		} else if (AadhaarValidator.isValidChecksum(aadhaarNumber) == false) {
			isValid = false;
			showErrorAndRetry("Please enter a valid Aadhaar number", false, "");

		} else {
			isValid = true;

		}

		if (isValid == false) {
			handleRetry();
			SoundPlayer.playSound(getActivity(), "FAILURE");

		} else if (isRetailerAadhaar(aadhaarNumber)) {
			nextButton.setVisibility(View.GONE);
			SoundPlayer.playSound(getActivity(), "FAILURE");
			isValid = false;
			showErrorAndRetry(
					getResources().getString(
							R.string.retailer_or_agent_cannot_be_customer),
					false, "");
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
		} else if (!tncCheckBox.isChecked()) {
			isValid = false;
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.Please_check_the_underlined_statement),
					Toast.LENGTH_SHORT).show();
		}
		return isValid;
	}

	final void handleRetry() {
		// Each failure counts. Once the count passes 3, on the fourth failure and every one after
		// it, the Aadhaar fields are cleared, focus returns to the first field and the guide
		// dialog appears.
		invalidAttempts = invalidAttempts + 1;
		AppLogger.debug(TAG, "count inside : " + invalidAttempts);
		if (invalidAttempts > 3) {
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
			showGuideDialog();
		}
		// Every failure restarts the scan loop if none is running and hides Next.
		if (!scanning)
			startScan();
		nextButton.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping the loop here removes any pending scanRunnable posts while the fragment is not
		// visible.
		if (scanning) {
			stopScan();
		}
	}

	private boolean isRetailerAadhaar(String aadhaarData) {
		boolean isRetailerAadhaar = false;
		// The candidate number counts as a retailer's when it equals the stored retailer number or
		// any agent's number in the list; the list is fetched again on every call and the loop
		// stops at the first match.
		String retailerAadhaar = SecurePreferenceHelper.getSecureString(
				getActivity(), "retailerAadharNo");

		if (agentManagerFacade == null) {
			agentManagerFacade = (EkycApi) ServiceLocator.getInstance(
					getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}
		agentList = new ArrayList<MnpDetails>();
		agentList = agentManagerFacade.listMnpDetails();

		if (retailerAadhaar.equals(aadhaarData)) {
			isRetailerAadhaar = true;

		} else if (agentList != null) {
			for (int i = 0; i < agentList.size(); i++) {
				if (agentList.get(i).getAgentAadharNo() != null
						&& agentList.get(i).getAgentAadharNo().equals(aadhaarData)) {

					isRetailerAadhaar = true;
					break;
				}
			}
		}

		return isRetailerAadhaar;
	}

	/**
	 * aadhaarFull keeps the Aadhaar number from the last Next tap, vidFlag is "Y" when VID entry
	 * is enabled, and subscriberUid keeps the uid from the last parsed response.
	 */
	private String aadhaarFull = "";
	String vidFlag = "";
	String vidNumber = "";
	private String subscriberUid = "";

	/**
	 * Expects a JSON array whose first element holds "poi" and "poa" objects, "ackId" and a
	 * "dbCity" array; a JSONException from any of these reads shows a retry dialog and returns
	 * false.
	 */
	final boolean parseSubscriberDetails(String response) {
		try {
			CustomerProfile subscriberProfile = new CustomerProfileImpl();
			JSONArray array = new JSONArray(response);
			JSONObject jsonData = array.getJSONObject(0);
			JSONObject poiObj = jsonData.getJSONObject("poi");
			JSONObject poaObj = jsonData.getJSONObject("poa");
			String ackId = jsonData.getString("ackId");
			JSONArray dbCity = jsonData.getJSONArray("dbCity");

			String house = poaObj.getString("house");
			String street = poaObj.getString("street");
			String landmark = poaObj.getString("landmark");
			String locality = poaObj.getString("locality");
			String vtc = poaObj.getString("vtc");
			String district = poaObj.getString("district");
			String subDist = poaObj.getString("subDistrict");
			String name = poiObj.getString("name");
			String state = poaObj.getString("state");
			String pinCode = poaObj.getString("pinCode");
			String gender = poiObj.getString("gender");
			String profileImage = poiObj.getString("userPhotograph");

			String dob = poiObj.getString("dob");
			String careOf = poaObj.getString("careOf");
			String customerAddress = "";

			// With VID entry enabled, the response's uid is kept only when the key is present and
			// not blank.
			if (activationFacade.hasValue("vidMnp") && (jsonData.has("uid"))) {
				if (!jsonData.getString("uid").trim().isEmpty()) {
					subscriberUid = jsonData.getString("uid");

				}
			}

			// The address joins house, street, landmark, locality, vtc, sub-district and district
			// in that order with ", ", skipping parts that are empty, "." or ",". For example,
			// house "12", street ".", landmark "" and locality "Main Rd" give "12, Main Rd".
			if (house != null && !house.equalsIgnoreCase("")
					&& !house.equalsIgnoreCase(".")
					&& !house.equalsIgnoreCase(",")) {
				customerAddress += house;
			}

			if (street != null && !street.equalsIgnoreCase("")
					&& !street.equalsIgnoreCase(".")
					&& !street.equalsIgnoreCase(",")) {
				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += street;
				} else {
					customerAddress += ", " + street;
				}
			}

			if (landmark != null && !landmark.equalsIgnoreCase("")
					&& !landmark.equalsIgnoreCase(".")
					&& !landmark.equalsIgnoreCase(",")) {
				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += landmark;
				} else {
					customerAddress += ", " + landmark;
				}
			}

			if (locality != null && !locality.equalsIgnoreCase("")
					&& !locality.equalsIgnoreCase(".")
					&& !locality.equalsIgnoreCase(",")) {
				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += locality;
				} else {
					customerAddress += ", " + locality;
				}
			}

			if (vtc != null && !vtc.equalsIgnoreCase("")
					&& !vtc.equalsIgnoreCase(".") && !vtc.equalsIgnoreCase(",")) {
				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += vtc;
				} else {
					customerAddress += ", " + vtc;
				}
			}

			if (subDist != null && !subDist.equalsIgnoreCase("")
					&& !subDist.equalsIgnoreCase(".")
					&& !subDist.equalsIgnoreCase(",")) {

				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += subDist;
				} else {
					customerAddress += ", " + subDist;
				}
			}

			if (district != null && !district.equalsIgnoreCase("")
					&& !district.equalsIgnoreCase(".")
					&& !district.equalsIgnoreCase(",")) {
				if (customerAddress.equalsIgnoreCase("")) {
					customerAddress += district;
				} else {
					customerAddress += ", " + district;
				}
			}

			// With VID entry enabled and visible, a VID-based lookup stores the typed Aadhaar
			// number when there is one and a single space otherwise; every other case stores
			// aadhaarNumber unchanged.
			if (activationFacade.hasValue("vidMnp")
					&& vidLayout.getVisibility() == View.VISIBLE) {
				if (vidNumber != null && !vidNumber.isEmpty()) {
					if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {
						subscriberProfile.setAadhaarNumber(aadhaarNumber);
					} else {
						subscriberProfile.setAadhaarNumber(" ");
					}
				} else {
					subscriberProfile.setAadhaarNumber(aadhaarNumber);
				}
			} else {
				subscriberProfile.setAadhaarNumber(aadhaarNumber);
			}
			if (name != null)
				subscriberProfile.setName(name);
			if (customerAddress != null) {
				subscriberProfile.setAddress(customerAddress);
				// The built address is also kept in AppState for later screens.
				AppState.fullAddress = customerAddress;
			}
			if (district != null)
				subscriberProfile.setDistrict(district);
			if (state != null)
				subscriberProfile.setState(state);
			if (pinCode != null)
				subscriberProfile.setPinCode(pinCode);
			if (gender != null)
				subscriberProfile.setGender(gender);
			if (profileImage != null)
				subscriberProfile.setUserPhotograph(profileImage);
			if (dob != null)
				subscriberProfile.setDob(dob);
			if (street != null)
				subscriberProfile.setStreet(street);
			if (house != null)
				subscriberProfile.setHouse(house);
			// Locality is stored with the vtc value appended after a "City/District:" label, for
			// example "Main Rd City/District: Town".
			if (locality != null)
				subscriberProfile.setLocality(locality + " " + "City/District: " + vtc);
			if (landmark != null)
				subscriberProfile.setLandmark(landmark);
			if (careOf != null)
				subscriberProfile.setCareOf(careOf);
			if (subDist != null)
				subscriberProfile.setSubDistrict(subDist);
			if (vtc != null)
				subscriberProfile.setCity(vtc);
			if (ackId != null)
				subscriberProfile.setAckId(ackId);
			if (dbCity != null)
				subscriberProfile.setDbCity(dbCity);

			// The profile's request form is written into the session so submitSubscriberDetails
			// and later screens read the parsed values.
			if (mnpSession != null) {
				mnpSession.getNewConnectionDetails().setSubDetails(subscriberProfile.getRequest());
			}
			poaObj.remove("userPhotograph");
			AppLogger.info(TAG + "Subscriber Details POA parsed");
			return true;
		} catch (JSONException je) {
			AppLogger.errorWithThrowable(je);
			errorLogger.logException(je);

			AppLogger.errorWithThrowable(je);
			showErrorAndRetry(getResources().getString(R.string.some_error_occured_try_again), false, "");
			return false;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// Every focus change restyles all three Aadhaar fields: the field holding focus gets a
		// stroked grey drawable and the others plain grey. A new drawable is built for each field
		// so none shares one instance.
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
		// On the Done action the third field goes back to plain grey and Next takes the submit
		// colour; returning false leaves the default IME handling in place.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.submit_btn_color));
			gd.setStroke(2, getResources().getColor(R.color.button_stroke));

			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(gd);
		}
		return false;
	}

	/**
	 * Built with this fragment during field initialisation, so it exists before onStart calls
	 * startScan; stopScan removes its pending posts.
	 */
	Runnable scanRunnable = new IrisVendorCheckRunnable(this);
	/**
	 * Starts at 0, so the first tap passes the two-second gap once the device has been up that
	 * long.
	 */
	private long lastScanTime = 0;
	/**
	 * Both are passed into parsePidData and replaced with the objects it returns.
	 */
	JSONObject deviceInfo;
	JSONObject fpInfo;

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		// Only the vendor whose acquisition the manager can cancel is handled here; others need
		// nothing on pause.
		if (vendorName!=null && vendorName.equalsIgnoreCase("Morpho")) {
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
		// Releases that vendor's device through the manager when the fragment is destroyed.
		if (vendorName!=null && vendorName.equalsIgnoreCase("Morpho")) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.releaseMorpho();
			}
		}
	}

	public void onDeviceResult(int requestCode, int resultCode, Intent data) {
		// The license decides the branch: fingerprint devices handle codes 600, 500, 501 and 101,
		// iris devices handle 1000, 500 and 501. The checks are separate ifs, but a call carries
		// one code, so one block runs.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			// Codes 600 and 500 both refresh readiness through RdServiceHelper.checkDeviceReady,
			// which also updates the state text and fingerprint image; only 600 skips a null
			// Intent.
			if (requestCode == 600 ) {
				if (data != null && data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen"+ data.getStringExtra("DEVICE_INFO"));

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data,
							fingerPrintStateText, fingerPrintImage);
					if (!deviceRegistered) {
						deviceNotRegistered = true;
					} else {
						deviceNotRegistered = false;
					}

				}
			}

			if (requestCode == 500) {
				try {

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data,
							fingerPrintStateText, fingerPrintImage);
					if (!deviceRegistered) {
						deviceNotRegistered = true;
					} else {
						deviceNotRegistered = false;
					}

				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);

				}
			}
			// Code 501 carries the captured PID data under "PID_DATA".
			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject parsedPid = ActivityRegistration.parsePidData(
									context, pidData, deviceInfo, vendorName, fpInfo, nextButton,
									fingerPrintStateText, fingerPrintImage, fingerPrintScanner);
							if (parsedPid != null) {
								// An empty parsed object, with no keys, means no usable capture:
								// the loop is restarted and deviceInfo and fpInfo keep their
								// earlier values.
								int score = parsedPid.length();
								if (score == 0) {

									if (!scanning)
										startScan();
									return;
								}
								deviceInfo = parsedPid.getJSONObject("deviceInfo");
								fpInfo = parsedPid.getJSONObject("fpInfo");


							}
							// After any non-empty PID string is handled, including a null parse
							// result, the scan loop stops.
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

				// Code 101 carries a lock response; the lock flag is cleared first so later
				// locking can proceed.
				AppState.isSecugenLocking = false;

				if (data != null) {
					String resp = data.getStringExtra("lock_resp");

					try {
						// The XML's lock_resp element supplies the srno and error attributes used
						// to pick the message; a missing element or attribute throws and is only
						// logged.
						Document doc = DocumentBuilderFactory.newInstance()
								.newDocumentBuilder()
								.parse(new InputSource(new StringReader(
										resp)));

						String srNo = doc.getElementsByTagName("lock_resp")
								.item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp")
								.item(0).getAttributes().getNamedItem("error")
								.getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(
								context, srNo, error);
						// A new dialog is built only when none is showing, so repeated results do
						// not stack dialogs.
						if (lockDialog == null
								|| !lockDialog.isShowing()) {

							DialogButton[] buttons = { DialogButton.OK };
							ScanAutoStartCallback callback = new ScanAutoStartCallback(
									this);
							lockDialog = new CustomAlertDialog(context, "",
									message, callback, buttons);

							// This one message restarts the scan loop instead of showing the
							// dialog.
							if (message
									.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startScan();
							} else
								lockDialog.show();

						}
					}

					catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		} else {

			if (requestCode == 1000) {
				// Code 1000 runs the license activation step when needed.
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			// Same readiness check as the fingerprint branch, but the result is shown on the iris
			// image.
			if (requestCode == 500) {
				try {

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data,
							fingerPrintStateText, irisImage);
					if (!deviceRegistered) {
						deviceNotRegistered = true;
					} else {
						deviceNotRegistered = false;
					}

				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);

				}
			}

			// Unlike the fingerprint branch, an empty parsed object is not treated specially here,
			// and the loop stops after any non-null PID string is handled.
			if (requestCode == 501) {
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject parsedPid = ActivityRegistration.parsePidData(
									context, pidData, deviceInfo, vendorName, fpInfo, nextButton,
									fingerPrintStateText, irisImage, fingerPrintScanner);
							if (parsedPid != null) {
								deviceInfo = parsedPid.getJSONObject("deviceInfo");
								fpInfo = parsedPid.getJSONObject("fpInfo");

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
	 * Gives read access to the scan-loop flag without exposing the setter path.
	 */
	public boolean isScanning() {
		return scanning;
	}

}
