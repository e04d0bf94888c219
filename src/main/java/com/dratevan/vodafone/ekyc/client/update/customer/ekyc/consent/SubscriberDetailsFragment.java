/*
 * Collects a subscriber's 12-digit Aadhaar number or 16-digit VID in segmented text fields, a
 * terms acceptance, and a biometric capture: a finger scanner on ordinary devices, an iris scanner
 * on licensed ones. onCreateView builds one capture object per scanner vendor, wires the views and
 * loads session state, and onStart then begins device polling through scanRunnable unless a scan
 * already succeeded or is running. Scanner results arrive in handleActivityResult, which sets
 * deviceRegistered, stores deviceInfo and fingerprintInfo, and reveals the next button. Pressing
 * next picks the Aadhaar or VID input, runs validateInput and, with a registered device, starts
 * SubscriberVerificationTask. Package-visible helpers such as parseKycResponse, fillLocalAddress,
 * fillReferenceDetails and navigateToConfirmation fill customerDetails from the verification
 * result and move on to the confirmation page.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberDetailsDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.SubscriberVerifErrorDialog;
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
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Page composition: <br>
 * 1.fragment <br>
 * 2. enter aadhar number <br>
 * 3. checkbox to accept terms. <br>
 * 4.aadhar text boxes
 */
public class SubscriberDetailsFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener, android.widget.TextView.OnEditorActionListener {
	/**
	 * Log tag passed to AppLogger.debug in incrementRetryCount.
	 */
	static final String TAG = SubscriberDetailsFragment.class.getSimpleName();
	
	FingerprintDeviceDialog dialog;

	/**
	 * Set from customerDetails.getMobileNumber() in loadSessionData; stays null when
	 * AppState.primaryTask is null.
	 */
	String customerId;

	/**
	 * The manage agents service.
	 */
	private EkycApi manageAgentsService;

	/**
	 * The agent list.
	 */
	private List<MnpDetails> agentList;

	/**
	 * Assigned in loadSessionData, which runs at the end of onCreateView; the catch blocks in
	 * onClick, showMessage, showMessageWithRetry and parseKycResponse report through it.
	 */
	AnalyticsTracker exceptionHandler;

	/**
	 * The context.
	 */
	private Context context;

	/**
	 * The startek scanner.
	 */
	private ScanCallback startekScanner;

	/**
	 * The morpho scanner.
	 */
	private MorphoCapture morphoScanner;

	/**
	 * The digital persona scanner.
	 */
	private PrecisionScanner digitalPersonaScanner;

	/**
	 * The mantra scanner.
	 */
	private MantraCapture mantraScanner;

	/**
	 * The sec u gen scanner.
	 */
	private ScanTrigger secuGenScanner;

	/**
	 * Re-read from the 'srNo' secure preference each time the next button is pressed.
	 */
	String serialNumber;

	/**
	 * The rd switch enabled.
	 */
	private boolean rdSwitchEnabled;

	/**
	 * The lock dialog.
	 */
	private CustomAlertDialog lockDialog;

	/**
	 * The scanning.
	 */
	protected boolean scanning;

	/**
	 * The iris image view.
	 */
	ImageView irisImageView;

	/**
	 * The iris scanner.
	 */
	private IrisDevice irisScanner;
	
	/**
	 * The finger position status text.
	 */
	private TextView fingerStatusText;
	
	/**
	 * The tatvik scanner.
	 */
	private ScanSession tatvikScanner;

	/**
	 * The gemalto scanner.
	 */
	private FingerCapture gemaltoScanner;
	
	/**
	 * Looked up in setupVidViews; its hasValue("vidBaseVerification") result decides both whether
	 * the VID row is shown and which retailer or agent check validateInput uses.
	 */
	KycService activationFacade;
	
	private LinearLayout vidLayout;

	/**
	 * Four VID segments, joined in order on next to form vidNumber; validateInput accepts the
	 * joined value only at exactly 16 characters after trimming.
	 */
	EditText vidPart1;

	EditText vidPart2;

	EditText vidPart3;

	EditText vidPart4;
	
	private View rootView;

	TextView enterAadhaarText;

	TextView deviceStatusText;

	Button nextButton;

	/**
	 * Three Aadhaar segments, joined in order into aadhaarNumber; a non-empty first segment makes
	 * the next handler prefer Aadhaar over any VID.
	 */
	EditText aadhaarPart1;

	EditText aadhaarPart2;

	EditText aadhaarPart3;

	ImageView fingerImageView;

	/**
	 * Chosen in the next-button handler: SessionKeys.irisSource on licensed devices, otherwise the
	 * 'vendorName' secure preference. The finger-scan click, onPause and onDestroy compare it
	 * case-insensitively against vendor names.
	 */
	String vendorName;
	
	/**
	 * Holds customerDetails.getImsiNumber(), set in loadSessionData when a primary task exists.
	 */
	String customerMobile;

	/**
	 * Re-read from the 'strDeviceSerialNumber' secure preference on each press of next.
	 */
	private String deviceSerialNumber;

	/**
	 * The CustomerData object referenced by AppState.primaryTask; parseKycResponse and
	 * fillReferenceDetails write into it, while submitKycDetails and navigateByServiceType read
	 * from it.
	 */
	CustomerData customerDetails;

	private CheckBox tncCheckBox;

	/**
	 * Created by showTouchGuide each time retryCount passes 3.
	 */
	private SubscriberVerifErrorDialog fingerGuideDialog;

	private SubscriberDetailsDialog irisGuideDialog;

	ScannerCallback fingerPrintReader;

	/**
	 * Created in loadSessionData; onPause cancels and onDestroy releases acquisition through it
	 * when vendorName matches morphoName.
	 */
	FingerprintScannerManager fingerPrintScanner;

	/**
	 * Created in loadSessionData; stopFingerScan removes any pending scanRunnable posts from it.
	 */
	Handler handler;

	private CustomAlertDialog messageDialog;

	/**
	 * Fetched lazily by initUpdateService; the null check there keeps a repeated setupViews call
	 * from fetching it again.
	 */
	EkycService updateService = null;

	/**
	 * Recomputed by validateInput from the three segments, so it becomes empty when only a VID was
	 * typed; parseKycResponse then stores vidNumber as the subscriber ID instead.
	 */
	String aadhaarNumber = "";

	/**
	 * Takes the 'homeCircle' preference and falls back to 'circleCode' when that is null or empty.
	 */
	String circleCode = "";

	/**
	 * Starts null; fillLocalAddress and fillReferenceDetails call setters on it.
	 */
	ApplicantDetails localAddress = null;

	/**
	 * Compared case-insensitively with vendorName in onPause and onDestroy.
	 */
	private final String morphoName = "Morpho";

	private final String threeMName = "3M";

	private final String digitalPersonaName = "Digital Persona";

	/**
	 * True from startFingerScan until stopFingerScan; onStart, incrementRetryCount and
	 * handleActivityResult read it so a second poll is not started while one runs.
	 */
	boolean scanInProgress = false;

	/**
	 * Back-stack name used when navigateToConfirmation replaces this fragment.
	 */
	private String fragmentTag = "UpdateCustomerEkyc";

	/**
	 * Incremented by incrementRetryCount; once it exceeds 3 the Aadhaar fields are cleared and the
	 * touch guide is shown on every further increment.
	 */
	private int retryCount = 0;

	/**
	 * Result of RdServiceHelper.checkDeviceReady in handleActivityResult; it gates both the
	 * finger-scan tap and the start of the verification task.
	 */
	private boolean deviceRegistered = false;

	private String pendingValue = "";

	/**
	 * Replaced by the 'deviceInfo' object of a non-empty parsePidData result; the current object
	 * is also passed into parsePidData.
	 */
	JSONObject deviceInfo = new JSONObject();

	/**
	 * Replaced by the 'fpInfo' object of a non-empty parsePidData result, alongside deviceInfo.
	 */
	JSONObject fingerprintInfo = new JSONObject();

	/**
	 * Updated in the finger-scanner branch of handleActivityResult as the inverse of
	 * deviceRegistered; the licensed branch leaves it unchanged.
	 */
	boolean notRegistered = true;

	/**
	 * Filled from 'isRefFieldIsEmpty' by fillReferenceDetails; the value "Y" makes
	 * navigateByServiceType choose the higher step count, 8 instead of 7 or 6 instead of 5.
	 */
	private String refFieldEmpty = "";

	/**
	 * Builds one capture object per supported scanner vendor before the views are set up, because
	 * the finger-scan tap in onClick dispatches to these objects by vendorName. The iris device is
	 * built here as well, whether or not the device is licensed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_uce_subscriber_details_fragment, container, false);
		context = getActivity();
		startekScanner = new RegisterSdkFingerCapture(context,getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		secuGenScanner = new SecugenFingerCapture(context,getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());
		irisScanner = new SamsungIrisDevice(getActivity());
		// Cleared here on creation, and again in handleActivityResult when the lock response
		// arrives.
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
		setupViews();
		// loadSessionData creates handler and fingerPrintScanner, which stopFingerScan, onPause
		// and onDestroy rely on later.
		loadSessionData();
		return rootView;
	}
	
	/**
	 * Sets up the VID views for input.
	 */
	private void setupVidViews() {
		// The cast assumes the 'SER_ACTIVATION_FACDE' key maps to a KycService; activationFacade
		// is reused by validateInput.
		activationFacade = (KycService) ServiceLocator
				.getInstance(context).getService("SER_ACTIVATION_FACDE");
        vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
        // With the 'vidBaseVerification' value present, the VID row is shown with its label and
        // vidRequired becomes "Y"; otherwise the row is hidden, but its fields are still bound and
        // given listeners below.
        if(activationFacade.hasValue("vidBaseVerification")){
        	vidLayout.setVisibility(View.VISIBLE);
			TextView txtViewVid = (TextView) rootView.findViewById(R.id.txtViewVid);
			String entervId = getResources().getString(R.string.enter_subscriber_vid_no);
			txtViewVid.setText(entervId);
			vidRequired = "Y";
        } else{
        	vidLayout.setVisibility(View.GONE);
        }

        vidPart1 = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
        vidPart2 = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
    	vidPart3 = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
    	vidPart4 = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

    	// onFocusChange receives focus events for these fields as well; its body restyles only the
    	// three Aadhaar fields.
    	vidPart1.setOnFocusChangeListener(this);
    	vidPart2.setOnFocusChangeListener(this);
    	vidPart3.setOnFocusChangeListener(this);
    	vidPart4.setOnFocusChangeListener(this);
    	setupVidWatchers();
	}
	
	/**
	 * Sets up text watchers and key listeners for VID fields.
	 */
	private void setupVidWatchers() {
		// One outlined drawable instance is shared by the watchers and key listeners of every VID
		// segment.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
    	shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
    	
    	// Segments one to three get advancing watchers and the fourth an IrisScanFlowWatcher; key
    	// listeners are attached to segments two, three and four, not to the first.
    	vidPart1.addTextChangedListener(new SegmentAdvanceWatcherOne(this,shape));
    	vidPart2.addTextChangedListener(new SegmentAdvanceWatcherTwo(this,shape));
    	vidPart3.addTextChangedListener(new SegmentAdvanceWatcherThree(this,shape));
    	vidPart4.addTextChangedListener(new IrisScanFlowWatcher(this));
    	
    	vidPart4.setOnKeyListener(new FingerPinPreviousBackspaceListener(this,shape));
        vidPart3.setOnKeyListener(new FingerPinBackspaceListener(this,shape));
    	vidPart2.setOnKeyListener(new FingerPinFieldKeyListener(this,shape));
	}

	/**
	 * Enables the VID fields only while the Aadhaar fields are empty, and the
	 * Aadhaar fields only while the VID fields are empty.
	 */
	final void toggleInputFields() {
		// A field counts as filled at length one. Example: typing "1" into aadhaarPart1 disables
		// all four VID fields while the Aadhaar fields stay enabled, because every VID field is
		// still empty; deleting that digit enables the VID fields again.
		if (aadhaarPart1.getText().length() <= 0 && aadhaarPart2.getText().length() <= 0
				&& aadhaarPart3.getText().length() <= 0) {
			vidPart1.setEnabled(true);
			vidPart2.setEnabled(true);
			vidPart3.setEnabled(true);
			vidPart4.setEnabled(true);
		} else {
			vidPart1.setEnabled(false);
			vidPart2.setEnabled(false);
			vidPart3.setEnabled(false);
			vidPart4.setEnabled(false);
		}
		if (vidPart1.getText().length() <= 0 && vidPart2.getText().length() <= 0
				&& vidPart3.getText().length() <= 0 && vidPart4.getText().length() <= 0) {
			aadhaarPart1.setEnabled(true);
			aadhaarPart2.setEnabled(true);
			aadhaarPart3.setEnabled(true);
		} else {
			aadhaarPart1.setEnabled(false);
			aadhaarPart2.setEnabled(false);
			aadhaarPart3.setEnabled(false);
		}
	}


	/**
	 * Sets up the views.
	 */
	private void setupViews() {		
		// The update service is fetched before setupVidViews, which looks up activationFacade in
		// turn.
		initUpdateService();
		setupVidViews();
				
		// The 'planOnboardingComplete' preference gates the placement guide: absent or below 5
		// shows it. E.g. a stored "4" shows the guide and logs boardingCount 5. Integer.parseInt
		// throws NumberFormatException on a non-numeric stored value.
		String onboardingCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int boardingCount = 0;
		if(onboardingCount != null){
			boardingCount = Integer.parseInt(onboardingCount);
		}
		
		if(onboardingCount == null || boardingCount < 5){
			showPlacementGuide();
			boardingCount++;
			AppLogger.info("boardingCount "+boardingCount);
		}
		
		fingerStatusText = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
		enterAadhaarText = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
		nextButton = (Button) rootView.findViewById(R.id.id_next_btn);
		nextButton.setOnClickListener(this);
		deviceStatusText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		fingerImageView = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerImageView.setOnClickListener(this);
		
		irisImageView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImageView.setOnClickListener( this);
		
		// Licensed devices take the iris path: the iris image replaces the finger image, and the
		// terms text and status prompt switch to iris wording. The status text matters because
		// onClick compares it to decide whether a scan may start.
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisImageView.setVisibility(View.VISIBLE);
			fingerImageView.setVisibility(View.GONE);
			TextView tnc = (TextView)rootView.findViewById(R.id.tv_terms_and_condition_txt);
			tnc.setText(getString(R.string.i_agree_to_provide_iris_auth));
			deviceStatusText.setText(getResources().getString(R.string.scan_your_iris));
		}else{
			irisImageView.setVisibility(View.GONE);
			fingerImageView.setVisibility(View.VISIBLE);
		}
		
		aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarPart1.setOnFocusChangeListener(this);
		aadhaarPart2.setOnFocusChangeListener(this);
		aadhaarPart3.setOnFocusChangeListener(this);
		aadhaarPart1.requestFocus();
		tncCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tnc_permission_acceptance);
		tncCheckBox.setOnClickListener(this);
		// The terms box starts checked; validateInput rejects submission if the user unticks it.
		tncCheckBox.setChecked(true);
		
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		// Aadhaar segment listeners: the third segment's watcher is a FingerprintFlowWatcher, and
		// key listeners sit on segments two and three only.
		aadhaarPart1.addTextChangedListener(new FingerPinFieldTextWatcher(this,shape));
		aadhaarPart2.addTextChangedListener(new PinSegmentWatcher(this,shape));
		aadhaarPart3.addTextChangedListener(new FingerprintFlowWatcher(this));
		aadhaarPart3.setOnKeyListener( new BackspaceToPreviousFieldListener(this,shape));
		aadhaarPart2.setOnKeyListener(new BackspaceFromSecondFieldListener(this,shape));
		
		applyTypeface();
	}

	/**
	 * Applies typeface to labels.
	 */
	private void applyTypeface() {
		// Loads the font from the app assets on each call and applies it to the Aadhaar fields,
		// the next button and the terms box; the VID fields keep their default typeface.
		final Typeface myTypeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarPart1.setTypeface(myTypeface);
		aadhaarPart2.setTypeface(myTypeface);
		aadhaarPart3.setTypeface(myTypeface);
		nextButton.setTypeface(myTypeface);
		tncCheckBox.setTypeface(myTypeface);
	}

	/**
	 * Shows finger touch guide dialog.
	 */
	final void showTouchGuide() {
		if (this != null) {
			// The dialog is shown only while the host activity is not finishing; getActivity() is
			// non-null here only while the fragment is attached.
			if (!getActivity().isFinishing()) {
				// A touch outside the dialog dismisses it.
				fingerGuideDialog = new SubscriberVerifErrorDialog(getActivity());
				fingerGuideDialog.setCanceledOnTouchOutside(true);
				fingerGuideDialog.show();
			}
		}
	}
	
	/**
	 * Shows placement guide dialog.
	 */
	private void showPlacementGuide() {
		if (this != null) {
			// Same guard as showTouchGuide; this dialog is the one setupViews shows during the
			// first onboarding runs.
			if (!getActivity().isFinishing()) {
				irisGuideDialog = new SubscriberDetailsDialog(getActivity());
				irisGuideDialog.setCanceledOnTouchOutside(true);
				irisGuideDialog.show();
			}
		}
	}
	
	/**
	 * Inits the update service.
	 */
	private void initUpdateService() {
		if (updateService == null) {
			updateService = (EkycService) ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}
	}

	/**
	 * Loads customer data from session object.
	 */
	private void loadSessionData() {
		
		// When AppState.primaryTask is null, customerId and customerMobile stay null.
		customerDetails = AppState.primaryTask;
		
		if(customerDetails != null){
			this.customerId = customerDetails.getMobileNumber();
			this.customerMobile = customerDetails.getImsiNumber();
		}		
		
		fingerPrintScanner = new FingerprintScannerManager(getActivity(),fingerPrintReader);
		handler = new Handler();
		exceptionHandler = AnalyticsTracker.getInstance(context);
		// Resolves circleCode from the home circle preference first; see the field comment for the
		// fallback.
		String homeCircle = SecurePreferenceHelper.getSecureString(getActivity(), "homeCircle");
		if ((homeCircle == null) || homeCircle.isEmpty()) {
			circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		} else {
			circleCode = homeCircle;
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();
		// Polling restarts on each start unless the status already reads scanned_successfully or a
		// scan is running; licensed devices do not poll from here.
		if (!(deviceStatusText.getText().equals(getResources().getString(R.string.scanned_successfully))|| scanInProgress)) {
				if (!LicenseUtil.isLicensedDevice(getActivity())) {
					startFingerScan();
				}
		}
	}
	
	/**
	 * Set to "Y" by setupVidViews when VID verification is enabled, otherwise left empty.
	 */
	String vidRequired="";
	
	/** The paused. */
	boolean paused = false;

	
	/**
	 * Starts finger scan.
	 */
	public void startFingerScan() {

		// The first poll runs synchronously on the calling thread; scanInProgress is set first, so
		// code reading it during that run already sees the scan as started.
		if (!(LicenseUtil.isLicensedDevice(getActivity()))) {
			scanInProgress = true;
			scanRunnable.run();
		}
	}
	
	/** Polls for the scanner device. */
	Runnable scanRunnable = new UsbDevicePoller(this);

	/**
	 * Stops finger scan.
	 */
	public void stopFingerScan() {
		// Clearing the flag and removing pending posts stops further polls; a poll already
		// executing is not interrupted by removeCallbacks.
		scanInProgress = false;
		handler.removeCallbacks(scanRunnable);
	}

	/**
	 * Handles the finger image, next button and iris image; the terms checkbox also registers this
	 * listener but falls through to the default case.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.iv_scan_finger_print:
			// Hides the soft keyboard from whichever view currently holds focus.
			final View focusView = (View) getActivity().getCurrentFocus();
			if (focusView != null) {
				InputMethodManager inm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}

			// A scan may start only while the status text shows one of the two ready prompts; any
			// other status text ignores the tap. The status is then set to scan_your_finger.
			if (!deviceStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
					&& !(deviceStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_finger)))) {
				return;
			} else {
				deviceStatusText.setText(getResources().getString(R.string.scan_your_finger));
			}

			try {
				// Without a registered device a toast is shown and nothing is captured. A null
				// vendorName makes equalsIgnoreCase throw NullPointerException, which the generic
				// catch logs; a vendor name matching no branch does nothing.
				if (deviceRegistered) {
					if (vendorName.equalsIgnoreCase("Startek")) {
						startekScanner.onScanComplete();
					} else if (vendorName.equalsIgnoreCase("SecuGen")) {
						 // In this branch a tap is dropped if less than
						 // PREVENT_SECUGEN_DOUBLE_SCAN_INTERVAL_MS (2000 ms) has passed since the
						 // last accepted tap, measured with elapsedRealtime so wall-clock changes
						 // have no effect. E.g. taps at 10000 and 11500 ms trigger one scan; a
						 // third at 12100 ms triggers another.
						 long curTime = SystemClock.elapsedRealtime();
						 if (curTime - lastScanTime >= PREVENT_SECUGEN_DOUBLE_SCAN_INTERVAL_MS) {
							 lastScanTime = curTime;
							 secuGenScanner.trigger();
						 }
					} else if(vendorName.equalsIgnoreCase("Morpho")) {
						morphoScanner.startCapture();
					} else if(vendorName.equalsIgnoreCase("Digital Persona")) {
						digitalPersonaScanner.startCapture();
					} else if(vendorName.equalsIgnoreCase("Mantra")) {
						mantraScanner.startCapture();
					} else if(vendorName.equalsIgnoreCase("Tatvik")) {
						 tatvikScanner.end();
					} else if(vendorName.equalsIgnoreCase("Gemalto")) {
						gemaltoScanner.requestPid();
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Capture failures go to analytics, the app log and an error file under the label
				// 'captureFingerPrint'.
				exceptionHandler.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}

			break;

		case R.id.id_next_btn:
			// nextInProgress blocks a second submission; this handler clears it on validation or
			// registration failure and leaves it set once the verification task has been started.
			if(!nextInProgress){
			nextInProgress=true;				
			nextButton.setEnabled(false);
			
			//Check Aadhaar vs VID
			if (aadhaarPart1.getText().toString().length() > 0) {
				fullAadhaarNo = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString() + aadhaarPart3.getText().toString();
				vidNumber =  "";
				aadhaarNumber = fullAadhaarNo;
				
				// Save the Aadhaar number in the secure string for later use
				SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", aadhaarNumber);
				// remove vid entry if entered before
				SecurePreferenceHelper.removeSecureValue(context,"bvSubscriberVid");
			} else if (vidPart1.getText().toString().length() > 0) {
				vidNumber = vidPart1.getText().toString()
						+ vidPart2.getText().toString()
						+ vidPart3.getText().toString()
						+ vidPart4.getText().toString();
				aadhaarNumber = "";

				// Save the VID number in the secure string for later use
				SecurePreferenceHelper.saveSecureString(getActivity(), "bvSubscriberVid", vidNumber);
				// remove aadhaar entry if entered before
				SecurePreferenceHelper.removeSecureValue(getActivity(), "subscriberAdharNo");
			}
			
			// After an Aadhaar entry fullAadhaarNo equals aadhaarNumber, so no reset. E.g. after
			// an Aadhaar attempt, switching to a VID makes aadhaarNumber "" differ from the
			// earlier fullAadhaarNo, and retryCount returns to 0.
			if(!(aadhaarNumber.equalsIgnoreCase(fullAadhaarNo)) ){
				retryCount=0;
			}
			
			if(LicenseUtil.isLicensedDevice(getActivity())){
				vendorName = SessionKeys.irisSource;
			}else{
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
			}
			
			
			deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
			serialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "srNo");
			
			// The verification task starts only when validation passes and a device is registered;
			// otherwise the flag is cleared so the user can press next again.
			if (validateInput()) {
				if (deviceRegistered) {
					new SubscriberVerificationTask(this, getActivity(), true).execute();
				} else {
					nextInProgress=false;
					Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
				}
			} else {
				nextInProgress=false;
			}
				// Re-enabling happens whatever the outcome, including after the task starts;
				// nextInProgress is what blocks re-entry.
				nextButton.setEnabled(true);	
			}
			break;
			
		case R.id.iv_scan_iris:
			// The iris image is disabled while the tap is handled and re-enabled at the end,
			// whether or not a capture started.
			irisImageView.setEnabled(false);
			final View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

			}
			// Same gating as the finger tap but with the iris prompts: any other status text falls
			// into the empty branch and nothing happens.
			if (!(deviceStatusText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))) &&
			!(deviceStatusText.getText().toString().equals(getResources().getString(R.string.scan_your_iris)))
					) {
				
			} else {
				deviceStatusText.setText(getResources().getString(R.string.scan_your_iris));
				
				try {
					// Capture starts only when initVendor(false) returns "success"; any other
					// result skips capture without a message, and exceptions are logged.
					FingerPrintController fingerController = new FingerPrintController(getActivity());
					if(fingerController.initVendor(false).equals("success")) {
						irisScanner.capture();
					}
				} catch (Exception e) {
					exceptionHandler.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e,"captureFingerPrint");
				}
				
			}
			irisImageView.setEnabled(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Shows alert dialog.
	 * 
	 * @param message
	 *            the message
	 */
	void showMessage(String message) {

		// Builds a single-OK dialog whose button action goes to ShowDialogCallback; construction
		// or display failures are logged, not rethrown.
		try {
			final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			ShowDialogCallback callBack = new ShowDialogCallback(this);

			messageDialog = new CustomAlertDialog(getActivity(), "", message,
					callBack, buttons);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			exceptionHandler.logException(e);
		}
	}

	/**
	 * Shows alert dialog and sets the Retry text
	 * 
	 * @param message
	 *            the message
	 */
	void showMessageWithRetry(String message, boolean isSubscriberAssumed, String newSubscriberMobile) {

		// Unlike showMessage, the dialog is not kept in a field; SubscriberAuthCallback receives
		// the assumed-subscriber flag, the message and the new mobile number.
		try {
			final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			SubscriberAuthCallback callBack = new SubscriberAuthCallback(
					this, isSubscriberAssumed, message, newSubscriberMobile);					
																		
			new CustomAlertDialog(getActivity(), "", message, callBack, buttons).show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			exceptionHandler.logException(e);
		}
	}

	/**
	 * Validates inputs.
	 * 
	 * @return true, if successful
	 */
	private boolean validateInput() {

		// aadhaarNumber is rebuilt from the segments here, overwriting what the next handler set;
		// with only a VID typed it becomes "".
		aadhaarNumber = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString()
				+ aadhaarPart3.getText().toString();
		
		//first check if a 16-digit VID is present. if not, then do Aadhaar check
		 if(vidNumber.trim().length() == 16){
			 if (!AadhaarValidator.isValidChecksum(vidNumber)) {
				 showMessageWithRetry(
							"Please enter a valid VID number", false, "");
					return false;
			 }
		 }
		 else {
			 if(vidNumber.trim().length() > 0){
				 SoundPlayer.playSound(getActivity(), "FAILURE");
				 showMessageWithRetry(
							"Please enter a valid 16-digit VID number", false, "");
						return false;
			 }
			
			// An empty or malformed Aadhaar number fails here; a well-formed number with a bad
			// checksum fails in the next branch, which also clears the three segments and
			// refocuses the first.
			if (aadhaarNumber == null && aadhaarNumber.equals("") || 
					!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				SoundPlayer.playSound(getActivity(), "FAILURE");
				showMessageWithRetry(
						"Please enter a valid 12-digit Aadhaar number", false, "");
				return false;

			} else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				
				SoundPlayer.playSound(getActivity(), "FAILURE");
				showMessageWithRetry(
						"Please enter a valid Aadhaar number", false, "");
				aadhaarPart1.setText("");
				aadhaarPart2.setText("");
				aadhaarPart3.setText("");
				aadhaarPart1.requestFocus();
				return false;
			}
		}
		 
		// With VID verification enabled, NumberUtil.isExistingAgent compares against the stored
		// 'uid'; otherwise isRetailerOrAgent checks the retailer number and agent list. A match
		// hides the next button and clears the Aadhaar fields. On the VID path aadhaarNumber is ""
		// at this point.
		if(activationFacade.hasValue("vidBaseVerification")){
			String uid = SecurePreferenceHelper.getSecureString(getActivity(),"uid");
			if(NumberUtil.isExistingAgent(aadhaarNumber, uid,getActivity())){
				nextButton.setVisibility(View.GONE);
				SoundPlayer.playSound(getActivity(), "FAILURE");
				showMessageWithRetry(getResources().getString(R.string.retailer_or_agent_cannot_be_customer),
						false, "");
				aadhaarPart1.setText("");
				aadhaarPart2.setText("");
				aadhaarPart3.setText("");
				
				return false;
			}
		}
		else if (isRetailerOrAgent(aadhaarNumber)) {
			nextButton.setVisibility(View.GONE);
			SoundPlayer.playSound(getActivity(), "FAILURE");
			showMessageWithRetry(getResources().getString(R.string.retailer_or_agent_cannot_be_customer),
					false, "");
			aadhaarPart1.setText("");
			aadhaarPart2.setText("");
			aadhaarPart3.setText("");
			
			return false;
		}
		// The terms check comes last, so any earlier failure shows its own message first.
		if (!tncCheckBox.isChecked()) {
			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.Please_check_the_underlined_statement),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Increment the retry count variable and show guide if it's fourth retry.
	 */
	final void incrementRetryCount() {
		
		// E.g. the fourth call makes retryCount 4, clearing the segments and showing the touch
		// guide; each later call does so again until the count is reset. Every call restarts
		// polling if idle and hides the next button, so a fresh successful scan is needed before
		// resubmitting.
		retryCount++;
		AppLogger.debug(TAG, "count inside : " + retryCount);
		
		if(retryCount > 3){
			aadhaarPart1.setText("");
			aadhaarPart2.setText("");
			aadhaarPart3.setText("");
			aadhaarPart1.requestFocus();
			showTouchGuide();
		}
		if(!scanInProgress){
			startFingerScan();			
		}		
		nextButton.setVisibility(View.GONE);				
	}
	
	/**
	 * On stop.
	 */
	@Override
	public void onStop(){
		// Stops polling while the fragment is off screen; onStart starts it again.
		super.onStop();
		if(scanInProgress){
			stopFingerScan();
		}
	}

	/**
	 * checks if input agent Aadhaar is of Retailer or Agent
	 * 
	 * @return true , if successful
	 * @param aadhaarNumber
	 *            the aadhaar number
	 */

	private boolean isRetailerOrAgent(String aadhaarNumber) {
		// The manage-agents service is fetched once and reused. Returns true if the stored
		// 'retailerAadharNo' equals the number, or if any agent from listMnpDetails() has an equal
		// non-null agent Aadhaar number; a null list yields false.
		boolean isRetailerOrAgentFlag = false;
		String retailerAadhar = SecurePreferenceHelper.getSecureString(getActivity(),
				"retailerAadharNo");
		if (manageAgentsService == null) {
			manageAgentsService = (EkycApi) ServiceLocator.getInstance(getActivity())
					.getService("SER_MANAGE_AGENTS_FACDE");
		}
		agentList = new ArrayList<MnpDetails>();
		agentList = manageAgentsService.listMnpDetails();
		if (retailerAadhar != null && retailerAadhar.equals(aadhaarNumber)) {
			return true;
		} else if (agentList != null) {

			int agentListSize = agentList.size();
			for (int i = 0; i < agentListSize; i++) {
				if (agentList.get(i).getAgentAadharNo() != null) {
					if (agentList.get(i).getAgentAadharNo().equals(aadhaarNumber)) {
						{
							return true;
						}
					}
				}
			}

		}
		return isRetailerOrAgentFlag;
	}

	/**
	 * Parses JSON response to get data fields.
	 * 
	 * @param response
	 *            the response
	 * @return false, after showing an error, when a field is missing
	 */
	final boolean parseKycResponse(String response) {
		// Expects a JSON array whose first element holds 'poi' and 'poa' objects and an 'ackId';
		// getString throws JSONException on a missing key, which shows a retry dialog and returns
		// false.
		try {
			JSONArray jsonArray = new JSONArray(response);
			JSONObject jsonObject = jsonArray.getJSONObject(0);

			JSONObject poi = jsonObject.getJSONObject("poi");
			JSONObject poa = jsonObject.getJSONObject("poa");
			String ackId = jsonObject.getString("ackId");

			String name, gender, dob, address, state, district, pinCode, photo, careOf;

			String house = poa.getString("house");
			String street = poa.getString("street");
			String landmark = poa.getString("landmark");
			String locality = poa.getString("locality");
			String vtc = poa.getString("vtc");
			String subDistrict = poa.getString("subDistrict");

			name = poi.getString("name");
			district = poa.getString("district");
			state = poa.getString("state");
			pinCode = poa.getString("pinCode");
			gender = poi.getString("gender");
			photo = poi.getString("userPhotograph");
			dob = poi.getString("dob");
			careOf = poa.getString("careOf");

			// Each part from house to district joins the address only when it is not empty, "." or
			// ","; parts after the first are separated by ", ". E.g. house "12", street ".",
			// locality "Main Rd" and every other part empty give "12, Main Rd".
			address = "";

			if (house != null && !house.equalsIgnoreCase("")
					&& !house.equalsIgnoreCase(".")
					&& !house.equalsIgnoreCase(",")) {
				address = address + house+"";
			}
			
			if (street != null && !street.equalsIgnoreCase("")
					&& !street.equalsIgnoreCase(".")
					&& !street.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+street;
				}
				else{
					address = address + ", "+street;
				}
			}

			if (landmark != null && !landmark.equalsIgnoreCase("")
					&& !landmark.equalsIgnoreCase(".")
					&& !landmark.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+landmark;
				}
				else{
					address = address + ", "+landmark;
				}
			}
			
			if (locality != null && !locality.equalsIgnoreCase("")
					&& !locality.equalsIgnoreCase(".")
					&& !locality.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+locality;
				}
				else{
					address = address + ", "+locality;
				}
			}

			if (vtc != null && !vtc.equalsIgnoreCase("")
					&& !vtc.equalsIgnoreCase(".")
					&& !vtc.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+vtc;
				}
				else{
					address = address + ", "+vtc;
				}
			}

			if (subDistrict != null && !subDistrict.equalsIgnoreCase("")
					&& !subDistrict.equalsIgnoreCase(".")
					&& !subDistrict.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+subDistrict;
				}
				else{
					address = address + ", "+subDistrict;
				}
			}
			
			if (district != null && !district.equalsIgnoreCase("")
					&& !district.equalsIgnoreCase(".")
					&& !district.equalsIgnoreCase(",")) {
				if(address.equalsIgnoreCase("")){
					address = address+district;
				}
				else{
					address = address + ", "+district;
				}
			}

			// The Aadhaar number is stored as the subscriber ID; when it is empty the VID is
			// stored in its place.
			if (aadhaarNumber != null && !aadhaarNumber.isEmpty()) {
				customerDetails.setSubAdharNo(aadhaarNumber);
			} else {
				customerDetails.setSubAdharNo(vidNumber);
			}

			if (name != null)
				customerDetails.setName(name);
			if (address != null){
				customerDetails.setAddress(address);
				AppState.fullAddress = address;

			}
			if (district != null){
				customerDetails.setDistrict(district);
			}	
			if (state != null){
				customerDetails.setState(state);
				customerDetails.setState(state);
			}
			if (pinCode != null)
				customerDetails.setPinCode(pinCode);
			if (gender != null)
				customerDetails.setGender(gender);
			if (photo != null)
				customerDetails.setUserPhotograph(photo);
			if (dob != null)
				customerDetails.setDob(dob);
			if (street != null)
				customerDetails.setStreet(street);
			if (house != null)
				customerDetails.setHouse(house);
			// The stored locality appends the vtc value, e.g. locality "L" and vtc "V" become "L
			// City/District: V".
			if (locality != null){
				String tempLocality = locality+" City/District: "+vtc;
				customerDetails.setLocality(tempLocality);
			}
			if (careOf != null)
				customerDetails.setCareOf(careOf);
			if (subDistrict != null)
				customerDetails.setSubDistrict(subDistrict);
			if (vtc != null)
				customerDetails.setCity(vtc);
			if (ackId != null)
				customerDetails.setAckId(ackId);

			// Removes the careOf and userPhotograph keys from the poa object once the values have
			// been copied.
			poa.remove("careOf");
			poa.remove("userPhotograph");


			// With the 'subAdharCityUCE' value present, an optional 'dbCity' array is copied into
			// customerDetails; optJSONArray returns null when it is absent, and the city array is
			// then left unchanged.
			boolean isUceCityEnabled = ((KycService) ServiceLocator.getInstance(context)
					.getService("SER_ACTIVATION_FACDE")).hasValue("subAdharCityUCE");

			if (isUceCityEnabled) {
				JSONArray dbCityArray = jsonObject.optJSONArray("dbCity");
				if (dbCityArray != null) {
					customerDetails.setCityArray(dbCityArray);					
					
				}
			}
			
			return true;
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			exceptionHandler.logException(e);
			showMessageWithRetry(getResources().getString(R.string.some_error_occured_try_again), false, "");
			return false;
		}
	}

	/**
	 * Handles focus change for edit text views.
	 * 
	 * @param v
	 *            the v
	 * @param hasFocus
	 *            the has focus
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Restyles all three Aadhaar fields on every focus change: the focused one gets a new
		// outlined drawable and the others the flat grey background.
		if (aadhaarPart1.hasFocus()) {
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
	    	shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(shape);
		} else {
			aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarPart2.hasFocus())
		{
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
	    	shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart2.setBackgroundDrawable(shape);
		}
		else {
			aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarPart3.hasFocus())
		{
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
	    	shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart3.setBackgroundDrawable(shape);
		}
		else {
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	/**
	 * On editor action.
	 * 
	 * @param v
	 *            the v
	 * @param actionId
	 *            the action id
	 * @param event
	 *            the event
	 * @return true, if successful
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On the IME Done action the third segment loses its outline and the next button gets the
		// submit colour; returning false lets the default Done handling run as well.
		switch (actionId) {
		case EditorInfo.IME_ACTION_DONE:
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.submit_btn_color));
			shape.setStroke(2, getResources().getColor(R.color.button_stroke));
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			nextButton.setBackgroundDrawable(shape);
			break;
		}
		return false;
	}

	/**
	 * Called when the fragment pauses.
	 */
	@Override
	public void onPause() {
		// Cancels an in-progress acquisition for the vendor named by morphoName, then marks the
		// fragment paused; onResume clears the flag.
		super.onPause();
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoName)) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.cancelMorphoAcquisition();
			}
		}		
		paused = true;
	}
	
	/**
	 * On resume.
	 */
	@Override
	public void onResume(){
		super.onResume();
		paused = false;
	}

	/**
	 * On destroy.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases that vendor's scanner when the fragment is destroyed.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoName)) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.releaseMorpho();
			}
		}
	}

	/** The last scan time. */
	private long lastScanTime = 0;

	/** The Constant PREVENT_SECUGEN_DOUBLE_SCAN_INTERVAL_MS. */
	private static final long PREVENT_SECUGEN_DOUBLE_SCAN_INTERVAL_MS = 2000L;

	/**
	 * Handles results of the scanner and RD service activities.
	 * 
	 * @param requestCode
	 *            the request code
	 * @param resultCode
	 *            the result code
	 * @param data
	 *            the data
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Results split by device kind: the finger branch handles request codes 600, 500, 501 and
		// 101, the licensed branch 1000, 501 and 500. The codes are tested with separate ifs, but
		// each result carries one code, so at most one block runs.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 600 && data != null) {
				AppLogger.verbose("data secugen" + data.getDataString());
				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
				// checkDeviceReady decides registration and updates the status text and finger
				// image; notRegistered is kept as its inverse.
				deviceRegistered = RdServiceHelper.checkDeviceReady(context, data,
						deviceStatusText, fingerImageView);

				if (deviceRegistered) {
					notRegistered = false;
				} else {
					notRegistered = true;
				}

			}
			// Unlike code 600, this block runs even when data is null, and any exception is only
			// logged.
			if (requestCode == 500) {
				try {

					deviceRegistered = RdServiceHelper.checkDeviceReady(context,
							data, deviceStatusText, fingerImageView);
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

				
				try {
					if (data != null) {
						
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// PID_DATA is parsed together with the current deviceInfo and
							// fingerprintInfo and the views that show the outcome.
							JSONObject respObj = ActivityRegistration.parsePidData(
									getActivity(), pidData, deviceInfo,
									vendorName, fingerprintInfo, nextButton,
									deviceStatusText, fingerImageView,
									fingerPrintScanner);
							
							if (respObj != null) {
								// When respObj.length() returns 0, polling restarts if idle and the
								// method returns early. deviceInfo and fingerprintInfo keep their
								// previous values, and the polling stop below is skipped.
								if (respObj.length() == 0) {
									if (!scanInProgress) {
										startFingerScan();
									}
									return;
								} else {
									// A non-empty result must hold 'deviceInfo' and 'fpInfo'
									// objects; otherwise getJSONObject throws, the outer catch
									// logs it, and polling is not stopped.
									deviceInfo = respObj
											.getJSONObject("deviceInfo");
									fingerprintInfo = respObj
											.getJSONObject("fpInfo");
									updateScanSuccessUi();
								}
							}

							// Also reached when parsePidData returns null: polling stops but the
							// stored info is unchanged.
							if (scanInProgress) {
								stopFingerScan();
							}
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

				// The lock flag is cleared before the response is inspected, even when data is
				// null.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String pidData = data.getStringExtra("lock_resp");
					String coded;
					try {
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						try {
							dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// feature not supported by this parser; entity expansion is still turned off below
						}
						dbFactory.setExpandEntityReferences(false);
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(pidData));
						Document doc = dBuilder.parse(is);
						// Reads the srno and error attributes of the first lock_resp element; a
						// missing element or attribute gives a null and a NullPointerException,
						// which the catch logs.
						coded = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();

						String val = RdServiceHelper.getPasswordSetMessage(context, coded, error);

						// A new dialog is built only when none is showing. If the message equals
						// the 'Password not set' text, polling restarts instead of the dialog
						// being shown.
						if (lockDialog == null || !lockDialog.isShowing()) {
							final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
							ResumeCallback callBack = new ResumeCallback(this);
							lockDialog = new CustomAlertDialog(context,
									"", val, callBack, buttons);
							if (val
									.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startFingerScan();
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
			if (requestCode == 1000) {
				// Request code 1000 triggers license activation when needed.
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			// Same parsing as the finger branch's 501 handling, except irisImageView is passed as
			// the image to update and polling is not stopped afterwards.
			if (requestCode == 501) {
				
				try {
					
					if (data != null) {
						
						String pidData = data.getStringExtra("PID_DATA");
						
						JSONObject respObj = ActivityRegistration.parsePidData(
								getActivity(), pidData, deviceInfo, vendorName,
								fingerprintInfo, nextButton, deviceStatusText,
								irisImageView, fingerPrintScanner);

						if (respObj != null) {
							if (respObj.length() == 0) {
								if (!scanInProgress) {
									startFingerScan();
								}
								return;
							} else {
								deviceInfo = respObj
										.getJSONObject("deviceInfo");
								fingerprintInfo = respObj
										.getJSONObject("fpInfo");
								updateScanSuccessUi();
							}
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
			// Only deviceRegistered is updated in this branch; notRegistered keeps its previous
			// value.
			if (requestCode == 500 && data != null) {
				AppLogger.verbose("PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));
				deviceRegistered = RdServiceHelper.checkDeviceReady(context,
						data, deviceStatusText, fingerImageView);
				AppLogger.verbose("isRegistered-->" + deviceRegistered);
			}
		}
	}
	
	/**
	 * Update UI on success.
	 */
	private void updateScanSuccessUi() {
		// The success text set here is what onStart checks to skip a new finger poll, and
		// onClick's gating rejects it, so taps are ignored until the status text changes.
		if(LicenseUtil.isLicensedDevice(getActivity())){			
			irisImageView.setBackgroundResource(R.drawable.sucessful);
			deviceStatusText.setText(getResources().getString(R.string.iris_scanned_successfully));
		}else{
			fingerImageView.setBackgroundResource(R.drawable.sucessful);
			deviceStatusText.setText(getResources().getString(R.string.scanned_successfully));
		}
		// Showing the next button is the way forward after a scan; incrementRetryCount and a
		// failed agent check hide it again.
		nextButton.setVisibility(View.VISIBLE);
	}

		
	/**
	 * Submits address details for the UCE customer.
	 */
	final void submitKycDetails() {
		// Starts AddressDetailsTask only when pin code, house number and street name are all
		// non-null; otherwise nothing happens. The local customerId shadows the field and comes
		// from the same getMobileNumber call.
		String pinCode = customerDetails.getPinCode();
		String houseNo = customerDetails.getHouseNumber();
		String streetName = customerDetails.getStreetName();
		String customerId = customerDetails.getMobileNumber();

		if (pinCode != null && houseNo != null && streetName != null) {
			new AddressDetailsTask(this, getActivity(), pinCode, houseNo, streetName, customerId).execute();
		}
	}
	
	/**
	 * Navigates to confirmation page.
	 */
	final void navigateToConfirmation() {
		
		// The step count is set before drawSteps(4) and the fragment swap; the transaction joins
		// the back stack under fragmentTag, so Back returns to this page.
		navigateByServiceType();		
		((MainUCEActivity)getActivity()).drawSteps(4);
		FragmentTransaction ft;
		ft = getFragmentManager().beginTransaction().replace(
				R.id.framelayout_main_container, new UceCifFragment())
				.addToBackStack(fragmentTag);
		ft.commit();
		getActivity().setTitle(getResources().getString(R.string.activation_cif_confirmation));
	}
	
	/**
	 * Sets the step count based on the service type, plan type and tele-verification flag.
	 */
	private void navigateByServiceType() {
		
		// For 'baseVerification' or 'simEx4GUpgrade' with the tele-verification flag "Y", plan
		// 'BOTH' gives 7 steps and 'OnlyBase' 5, each one higher when refFieldEmpty is "Y". E.g.
		// baseVerification, OnlyBase, "Y", refFieldEmpty "Y" gives 6. Any other combination leaves
		// the step count unchanged; planType must be non-null once a service type matches.
		String serviceType = customerDetails.getFlowType();
		String planType = customerDetails.getFlowSubType();		
		String teleVerifFlag = customerDetails.getTeleVerifFlag();
		
		if (serviceType != null) {
			if (!(serviceType.isEmpty())) {
				if (serviceType.equalsIgnoreCase("baseVerification")) {
					if (planType.equalsIgnoreCase("BOTH")) {
						if (teleVerifFlag != null) {
							if (!(teleVerifFlag.isEmpty())) {
								if (teleVerifFlag.equalsIgnoreCase("Y")) {
									if(refFieldEmpty.equalsIgnoreCase("Y")){
										((MainUCEActivity) getActivity()).setStepCount(8);
									}
									else{
										((MainUCEActivity) getActivity()).setStepCount(7);
									}									
								}
							}
						}								
					} else if (planType.equalsIgnoreCase("OnlyBase")) {
						if (teleVerifFlag != null) {
							if (!(teleVerifFlag.isEmpty())) {
								if (teleVerifFlag.equalsIgnoreCase("Y")) {
									if(refFieldEmpty.equalsIgnoreCase("Y")){
										((MainUCEActivity) getActivity()).setStepCount(6);
									}
									else{
										((MainUCEActivity) getActivity()).setStepCount(5);
									}								
								}
							}
						}
					}
				} else if (serviceType.equalsIgnoreCase("simEx4GUpgrade")) {
					
					if (planType.equalsIgnoreCase("BOTH")) {
						if (teleVerifFlag != null) {
							if (!(teleVerifFlag.isEmpty())) {
								if (teleVerifFlag.equalsIgnoreCase("Y")) {
									if(refFieldEmpty.equalsIgnoreCase("Y")){
										((MainUCEActivity) getActivity()).setStepCount(8);
									}
									else{
										((MainUCEActivity) getActivity()).setStepCount(7);
									}
								}
							}
						}
					} else if (planType.equalsIgnoreCase("OnlyBase")) {
						if (teleVerifFlag != null) {
							if (!(teleVerifFlag.isEmpty())) {
								if (teleVerifFlag.equalsIgnoreCase("Y")) {
									if(refFieldEmpty.equalsIgnoreCase("Y")){
										((MainUCEActivity) getActivity()).setStepCount(6);
									}
									else{
										((MainUCEActivity) getActivity()).setStepCount(5);
									}									
								}
							}
						}
					}
					
				}
			}
		}
	}
	
	/** The vid number. */
	String vidNumber = "";
	
	/** The nextinprogress. */
	boolean nextInProgress=false;
	
	/** The full aadhaar no. */
	private String fullAadhaarNo = "";
	
	/**
	 * Will populate the Local Address details received in the BV response
	 * @param poaObject JSON Object pushed for poa object from BV response 
	 */
	void fillLocalAddress(JSONObject poaObject) {

		// All six local* keys must be present or nothing is copied; the values are then written
		// into localAddress. Any exception is logged and swallowed, so a partial copy can remain.
		try{
					
			if ((poaObject != null)) {
				
				String pinCode, state, locality, streetName, houseNo, city;
				
				if (poaObject.has("localPincode") && poaObject.has("localLocality")
						&& poaObject.has("localState") 
						&& poaObject.has("localStreetName") && poaObject.has("localHouseNo")
						&& poaObject.has("localCity")) {
					
					 pinCode = poaObject.getString("localPincode");
					 locality = poaObject.getString("localLocality");
					 state = poaObject.getString("localState");
					 streetName = poaObject.getString("localStreetName");
					 houseNo = poaObject.getString("localHouseNo");
					 city = poaObject.getString("localCity");
					
					if (pinCode != null){
						localAddress.setLocalPincode(pinCode);
					}	
					
					if (houseNo != null){
						localAddress.setLocalHouseNo(houseNo);
					}
					
					if (state != null){
						localAddress.setLocalState(state);
					}
					
					if (streetName != null){
						localAddress.setLocalStreetName(streetName);
					}
					
					if (locality != null){
						localAddress.setLocalLocality(locality);			
					}
					
					if (city != null){
						localAddress.setLocalCity(city);
					}	
				}
			}
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Will populate the reference details received in the BV response
	 * @param poRefObject JSON Object with the reference details from BV response 
	 */
	void fillReferenceDetails(JSONObject poRefObject) {

		// Requires all four reference keys; refFieldEmpty is assigned before the localAddress
		// setters run, so navigateByServiceType sees the new value even if a later setter throws.
		try{
					
			if ((poRefObject != null)) {
				
				String refName, refAddr, refContactNo;
				
				if (poRefObject.has("refName") && poRefObject.has("refAddr")
						&& poRefObject.has("refContactNo") 
						&& poRefObject.has("isRefFieldIsEmpty")) {
					
					refName = poRefObject.getString("refName");
					refAddr = poRefObject.getString("refAddr");
					refContactNo = poRefObject.getString("refContactNo");
					refFieldEmpty  = poRefObject.getString("isRefFieldIsEmpty");					
										
					if (refName != null){
						localAddress.setRefName(refName);
					}	
					
					if (refAddr != null){
						localAddress.setRefAddr(refAddr);				
					}
					
					if (refContactNo != null){
						localAddress.setRefContactNo(refContactNo);
					}
					
					if (refFieldEmpty != null){						
						localAddress.setRefFieldEmpty(refFieldEmpty);
						// The empty-reference flag is copied into both localAddress and
						// customerDetails.
						customerDetails.setIsRefFieldIsEmpty(refFieldEmpty);
					}				
				}
			}
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	
	/**
	 * Lets other classes read scanInProgress without changing it.
	 */
	public boolean isScanInProgress(){
		return scanInProgress;
	}
}
