/*
 * Collects a subscriber's Aadhaar number or 16-digit VID, captures a biometric and launches the
 * subscriber verification task. The biometric comes from a vendor-specific fingerprint capture
 * object, or from an iris device on licensed devices. onCreateView builds the capture objects,
 * then initData reads stored session values, and then initViews wires the screen and prefills any
 * stored ID. Device polling runs between onStart and onStop through pollRunnable on the shared
 * handler. handleScanResult takes scanner results by request code, updates deviceRegistered and
 * keeps the parsed deviceInfoJson and fpInfoJson. Submit runs validateInputs and starts
 * SubscriberVerificationTask2 only when deviceRegistered is true, while checkOneMinuteGap either
 * locks the screen behind a countdown or starts SubmitCafTask.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetBehavior;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.util.Log;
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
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
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONArray;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The fragment registers itself as the click listener for the submit button, the terms text and
 * both scan images, and as the focus listener for the four VID fields, so onClick and
 * onFocusChange branch on which view fired.
 */
public class SubscriberVerificationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

	static final String TAG = SubscriberVerificationFragment.class.getSimpleName();
	EditText aadhaarFirstPart;
	private EditText aadhaarSecondPart;
	private EditText aadhaarThirdPart;
	ImageView fingerPrintImage;
	ImageView irisImage;
	TextView fingerPrintStateText;
	private TextView termsAndConditionText;
	private TextView cifTermsText;
	private CheckBox termsCheckBox;
	private CheckBox cifTermsCheckBox;
	private CheckBox tariffCheckBox;
	Button submitButton;
	private KycService activationFacade = null;
	private KycService activationFacadeLocal = null;
	private TextView enterAadhaarText;

	String vendorName;
	Context context;
	JSONObject deviceInfoJson;
	JSONObject fpInfoJson;
	Handler handler;
	/**
	 * The runnable is built during field initialisation with this fragment, but it depends on
	 * handler, which exists only after initData; stopPolling removes it from that handler, so
	 * neither polling method may run before initData.
	 */
	Runnable pollRunnable = new UsbDeviceCheckTask2(this);
	FingerprintScannerManager fingerPrintScanner;
	FingerprintDeviceDialog scanStatusView;
	String mobileNumber;
	protected boolean deviceReady;
	private CustomAlertDialog alertDialog;
	private CustomAlertDialog lockDialog;
	/**
	 * Holds the Aadhaar digits joined from the three fields, for example "1234"+"5678"+"9012"
	 * gives "123456789012". initViews can overwrite it with a stored value, and the code there
	 * checks that value for null before use.
	 */
	String aadhaarNumber = "";
	private View rootView;

	private final String MORPHO_VENDOR = "Morpho";
	private final String THREE_M_VENDOR = "3M";
	private final String DIGITAL_PERSONA_VENDOR = "Digital Persona";
	/**
	 * This flag is true while device polling is active. startPolling sets it and stopPolling
	 * clears it; onStart reads it to avoid a second start, and onStop and PID results read it to
	 * stop polling only when it is running.
	 */
	boolean pollPending = false;
	FragmentTransaction fragmentTransaction;
	/**
	 * proceedWithConsent sets this to "Y" or "N" from the consent checkbox; it stays empty when
	 * the consent row is not shown.
	 */
	String dataConsentValue = "";
	private String lastValue = "";
	Communicable communicator;
	private ProcessingDialog processingDialog;
	private TimingHelper timingTracker;
	AnalyticsTracker telemetryLogger;
	FlexiPackServiceFacade cafFacade = null;
	LinearLayout bottomSheetLayout;
	/**
	 * Starts as "NA"; nothing in this class changes it.
	 */
	String deviceStatus = "NA";
	private String deviceSerial;
	ScannerCallback fingerPrintDevice;

	private LinearLayout parentLayout;
	CheckBox dataConsentCheckBox;
	private LinearLayout dataConsentLayout;
	private LinearLayout mnpConsentLayout;

	boolean paused = false;

	private ScanCallback startekScanner;

	private ScanTrigger secuGenScanner;
	private MorphoCapture morphoScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MantraCapture mantraScanner;
	private ScanSession tatvikScanner;
	private FingerCapture gemaltoScanner;

	private IrisDevice irisScanner;

	/**
	 * Stores the elapsed-realtime value of the last accepted SecuGen trigger, so onClick can drop
	 * taps that come less than 2000 ms after it.
	 */
	private long lastScanTime = 0L;
	ProgressBar bottomSheetProgress;
	
	/**
	 * initViews sets this once from isDataConsentCircle. It decides whether submit goes through
	 * the consent checkbox before starting the verification task.
	 */
	boolean showDataConsent = false;
	/**
	 * handleScanResult sets this from each RdServiceHelper.checkDeviceReady result. Both scanning
	 * and the verification task are blocked while it is false.
	 */
	boolean deviceRegistered = false;

	//NEO FACADE
	NeoFacade postpaidNeoFacade = null;
	
	//VID
	LinearLayout vidLayout;
	EditText vidFirstPart;
	EditText vidSecondPart;
	EditText vidThirdPart;
	EditText vidFourthPart;
	String vidNumber = "";
	String vidEnabled = "";
	/**
	 * The timer is static, so it outlives this fragment instance and is shared through
	 * getGlobalTimer and setGlobalTimer. A valid submit and onStop each cancel it and set it to
	 * null.
	 */
	private static CountDownTimer globalTimer;
	/**
	 * Holds the countdown started by startCountdown. It is static like globalTimer.
	 */
	private static CountDownTimer bottomSheetTimer;
	/**
	 * This flag blocks a second submit while one is in progress. onClick resets it only when
	 * validation fails or the device is not registered; on the other paths it stays true.
	 */
	boolean submitInProgress = false;
	/**
	 * initData replaces this with PostpaidNeoActivity.isViewEnabled() on that host and leaves it
	 * true on any other host. showResubmissionMessage acts only when it is false.
	 */
	Boolean notAuthenticated = true;
	Boolean authenticatedMessageShown = false;
	private CifRetailerVerifDialog guideDialog;
	/**
	 * Each readiness result in handleScanResult keeps this as the inverse of deviceRegistered.
	 */
	boolean deviceNotRegistered = true;

	public SubscriberVerificationFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.layout_fragment_postpaid_subscriber_verif_after_caf_3to6, container, false);
		// context has to be set before the capture objects and initData, because both read it.
		context = getActivity();
		// One capture object is created up front for each supported vendor. onClick later picks
		// one by the stored vendorName.
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secuGenScanner = new SecugenFingerCapture(context, getActivity());
		morphoScanner = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());
		irisScanner = new SamsungIrisDevice(getActivity());
		if(LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
		} 
		// The SecuGen lock flag starts cleared for this screen. Request code 101 in
		// handleScanResult clears it again when a lock response comes back.
		AppState.isSecugenLocking = false;
		// initData has to run before initViews and showResubmissionMessage. It creates
		// fingerPrintScanner, which the PID parsing uses, and sets notAuthenticated, which
		// showResubmissionMessage checks.
		initData();
		initViews();
		showResubmissionMessage();
		return rootView;
	}

	private void initData() {
		// Mobile number, vendor and device serial are read from secure preferences. vendorName
		// drives the scanner choice in onClick, onPause and onDestroy.
		mobileNumber = SecurePreferenceHelper.getSecureString(context, "lngMobileNumber");
		vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
		deviceSerial = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintDevice);
		handler = new Handler();
		processingDialog = new ProcessingDialog(context);
		telemetryLogger = AnalyticsTracker.getInstance(context);
		timingTracker = TimingHelper.getInstance(context);
		communicator = new CommunicationClient(getActivity());
		// Every setting is applied to the client here, when it is created: encryption,
		// compression, the custom socket, the application certificate files and strict host-name
		// checks, with debug output off.
		communicator.setDebug(false);
		communicator.setEncrypted(true);
		communicator.setAllowInvalidHostName(false);
		communicator.setUseCustomSocket(true);
		communicator.setCertificateFiles(AppApplication.certificateFiles);
		communicator.setCompressed(true);

		// The neo facade is looked up only when it is not already set, so an instance that already
		// has one keeps it.
		if (postpaidNeoFacade == null) {
			postpaidNeoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_POSTPAID_NEO_FACADE");
		}
		// On the neo host, notAuthenticated copies the activity's view-enabled state. On any other
		// host it stays true, so the resubmission dialog can only appear on the neo host.
		if(getActivity() instanceof PostpaidNeoActivity) {
			notAuthenticated = ((PostpaidNeoActivity) context).isViewEnabled();
		}
	}


	private void initViews() {
		// initServices runs first because it sets activationFacadeLocal, which the terms click
		// reads. It also handles the guide-screen counter.
		initServices();
		enterAadhaarText = (TextView)rootView.findViewById(R.id.txtViewEnterAadhar);
		submitButton = (Button) rootView.findViewById(R.id.id_submit_btn);
		submitButton.setOnClickListener(this);
		fingerPrintStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		mnpConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_consent);
		cifTermsText = (TextView)rootView.findViewById(R.id.tv_cif_terms_condition_txt);
		termsAndConditionText = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
		termsAndConditionText.setOnClickListener(this);
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
		cifTermsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check);
		tariffCheckBox = (CheckBox) rootView.findViewById(R.id.cb_caf_terms_and_condition_check_tarrif);
		// All three declaration boxes start checked, so validateInputs passes their checks unless
		// the user clears one. The data consent box starts unchecked.
		tariffCheckBox.setChecked(true);
		cifTermsCheckBox.setChecked(true);
		termsCheckBox.setChecked(true);
		dataConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_dataConsent);

		dataConsentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_caf_give_data_consent);
		dataConsentCheckBox.setChecked(false);
		// The consent row is shown only when the current circle is in the configured list;
		// otherwise it keeps its layout visibility.
		showDataConsent = isDataConsentCircle();
		if(showDataConsent){
			dataConsentLayout.setVisibility(View.VISIBLE);
		}
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		// initVidFields calls hasValue on activationFacade, so the facade has to be resolved
		// before that call.
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		}

		// VID and Aadhaar
		initVidFields();
		// When VID is enabled, a stored 16-character VID that is not the text "null" takes
		// priority. Only when that check fails does the code fall back to the stored Aadhaar
		// number.
		if(activationFacade.hasValue("vidPostpaid")) {
			//VID
			if( SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_VID_NUMBER") != null )
				vidNumber = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_VID_NUMBER");
			if(vidNumber != null && vidNumber!="" &&  vidNumber.length()==16 && !vidNumber.equals("null")) {
				// The VID is split into four groups of four, for example "1234567890123456" gives
				// "1234", "5678", "9012" and "3456".
				String first = vidNumber.substring(0,4);
				String second = vidNumber.substring(4,8);
				String third = vidNumber.substring(8,12);
				String fourth = vidNumber.substring(12,16);
				vidFirstPart.setText(first);
				vidSecondPart.setText(second);
				vidThirdPart.setText(third);
				vidFourthPart.setText(fourth);
				// The password variation masks the prefilled digits, and disabling the fields
				// keeps the stored VID from being edited.
				vidFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidFourthPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidFirstPart.setEnabled(false);
				vidSecondPart.setEnabled(false);
				vidThirdPart.setEnabled(false);
				vidFourthPart.setEnabled(false);
			} else {
				//AADHAAR
				aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "SUBSCRIBER_AADHAR_NUMBER");
				// A stored Aadhaar is used only when it has exactly 12 characters. For example
				// "123456789012" fills the fields as "1234", "5678" and "9012"; any other length
				// leaves the fields empty and editable.
				if (aadhaarNumber != null && !aadhaarNumber.equals("") && aadhaarNumber.length() == 12) {
					try {
						String aadharFirstPart = aadhaarNumber.substring(0, 4);
						String aadharSecondPart = aadhaarNumber.substring(4, 8);
						String aadharThirdPart = aadhaarNumber.substring(8, 12);
						aadhaarFirstPart.setText(aadharFirstPart);
						aadhaarSecondPart.setText(aadharSecondPart);
						aadhaarThirdPart.setText(aadharThirdPart);

						aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						aadhaarThirdPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
						aadhaarFirstPart.setEnabled(false);
						aadhaarSecondPart.setEnabled(false);
						aadhaarThirdPart.setEnabled(false);

						// The VID fields are locked too, so a second ID cannot be entered next to
						// the prefilled Aadhaar.
						vidFirstPart.setEnabled(false);
						vidSecondPart.setEnabled(false);
						vidThirdPart.setEnabled(false);
						vidFourthPart.setEnabled(false);

					} catch (Exception e) {
						// A failure while splitting or filling the fields is only logged, which
						// leaves the fields partly filled.
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		} else {
			//AADHAAR
			aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "SUBSCRIBER_AADHAR_NUMBER");
			// This branch handles circles without VID and prefills only from the stored Aadhaar
			// number, under the same 12-character rule.
			if (aadhaarNumber != null && !aadhaarNumber.equals("") && aadhaarNumber.length() == 12) {
				try {
					String aadharFirstPart = aadhaarNumber.substring(0, 4);
					String aadharSecondPart = aadhaarNumber.substring(4, 8);
					String aadharThirdPart = aadhaarNumber.substring(8, 12);
					aadhaarFirstPart.setText(aadharFirstPart);
					aadhaarSecondPart.setText(aadharSecondPart);
					aadhaarThirdPart.setText(aadharThirdPart);
					aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					aadhaarFirstPart.setEnabled(false);
					aadhaarSecondPart.setEnabled(false);
					aadhaarThirdPart.setEnabled(false);

					vidFirstPart.setEnabled(false);
					vidSecondPart.setEnabled(false);
					vidThirdPart.setEnabled(false);
					vidFourthPart.setEnabled(false);
					
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
		}

		parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
		bottomSheetLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_sheet);
		bottomSheetProgress = (ProgressBar) rootView.findViewById(R.id.pb_bottom_sheet);
		// The bottom sheet gets a 340-pixel peek height, cannot be hidden by dragging, and reports
		// its state changes to BottomSheetListener.
		BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);
		bottomSheetBehavior.setState(4);
		bottomSheetBehavior.setPeekHeight(340);
		bottomSheetBehavior.setHideable(false);
		bottomSheetBehavior.setBottomSheetCallback(new BottomSheetListener(this));

		String basePlan = SecurePreferenceHelper.getSecureString(context, "activationTypeCategory");
		// The MNP declaration text is shown only when the circle config flag exists and the stored
		// activation category is one of the four MNP values listed.
		if(activationFacade.hasValue("mnpPostpaidDeclarationCircles")){
			if ((basePlan != null && !basePlan.isEmpty()) && (basePlan.equals("MNP IOIP") || basePlan.equals("MNP IOIP National")
					|| basePlan.equals("MNP COIP") || basePlan.equals("MNP COIP National"))) {
				cifTermsText.setVisibility(View.VISIBLE);
			}
		} 

		// Licensed devices show only the iris target with its prompt. Other devices show only the
		// fingerprint target; startPolling also does nothing on licensed devices.
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisImage.setVisibility(View.VISIBLE);
			irisImage.setBackgroundResource(R.drawable.iris_green);
			fingerPrintImage.setVisibility(View.GONE);
			fingerPrintStateText.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			irisImage.setVisibility(View.GONE);
			fingerPrintImage.setVisibility(View.VISIBLE);
		}
		// The typeface is applied last, after every view it changes has been bound.
		applyTypeface();
	}

	//VID starts
	private void initVidFields() {
		// The VID row is looked up before the config check so that it can be hidden when VID is
		// off.
		vidLayout = (LinearLayout)rootView.findViewById(R.id.ll_VID);

		TextView textViewVid = (TextView)rootView.findViewById(R.id.txtViewVid);
		textViewVid.setText(getResources().getString(R.string.subscriber_vid_no));

		// vidEnabled is "Y" only when the config has vidPostpaid. Otherwise it is empty and the
		// VID row is hidden.
		vidEnabled = "Y";
		if(!activationFacade.hasValue("vidPostpaid")) {
			vidEnabled = "";
			vidLayout.setVisibility(View.GONE);
		}

		vidFirstPart = (EditText)rootView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText)rootView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText)rootView.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText)rootView.findViewById(R.id.id_edit_vid_fourth_part);

		// VID focus changes go to onFocusChange, which restyles the Aadhaar fields.
		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);
		setupTextWatchers();
	}
	/**
	 * All the watchers and key listeners built here share one stroked grey drawable. The text
	 * watchers go on the four VID fields, and backspace listeners go on the second to fourth
	 * fields; each listener class gets this fragment and does its own work.
	 */
	private void setupTextWatchers() {
		//VID
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(getResources().getColor(R.color.aadhar_grey));
		drawable.setStroke(2,  getResources().getColor(R.color.edittext_stroke));
		vidFirstPart.addTextChangedListener(new SecondDigitWatcher(this, drawable));
		vidSecondPart.addTextChangedListener(new ThirdDigitWatcher(this, drawable));
		vidThirdPart.addTextChangedListener(new FourthDigitWatcher(this, drawable));
		vidFourthPart.addTextChangedListener(new AadhaarInputWatcher(this));
		vidFourthPart.setOnKeyListener(new FourthFieldBackspaceListener(this, drawable));
		vidThirdPart.setOnKeyListener(new ThirdFieldBackspaceListener(this, drawable));
		vidSecondPart.setOnKeyListener(new SecondFieldBackspaceListener(this, drawable));
	}

	final void updateInputEnabled() {
		// Aadhaar and VID entry exclude each other. Typing "1" in any Aadhaar field disables all
		// four VID fields, and clearing all three enables them again. Both checks run on every
		// call, so if both IDs hold text, both sets stay disabled.
		if (aadhaarFirstPart.getText().length() > 0 || aadhaarSecondPart.getText().length()> 0 || aadhaarThirdPart.getText().length()> 0) {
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

		// disabling Aadhaar if VID is entered
		if (vidFirstPart.getText().length() > 0 || vidSecondPart.getText().length()> 0 || vidThirdPart.getText().length()> 0 || vidFourthPart.getText().length()> 0) {
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}
	}
	//VID ends

	private void initServices() {
		// Both facades are looked up only when they are not yet set.
		if (activationFacadeLocal == null) {
			activationFacadeLocal = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}

		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_CAF_FACADE");
		}

		// This counter decides whether the guide dialog shows. A missing value counts as 0, and
		// the guide shows and the counter goes up while it is below 5. For example, a stored "4"
		// shows the guide and saves "5"; after that the guide stops. A stored value that is not
		// numeric makes Integer.parseInt throw here.
		String step = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int stepNumber = 0;

		if (step != null) {
			stepNumber = Integer.parseInt(step);
		}

		if (step == null || stepNumber < 5) {
			showGuideScreen();
			stepNumber++;
			SecurePreferenceHelper.saveSecureString(getActivity(), "planOnboardingComplete", stepNumber + "");
		}

		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
	}

	private void applyTypeface() {
		// The font is loaded from assets on each call. It is set only on the Aadhaar fields, the
		// submit button and the terms text.
		Typeface robotoFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(robotoFont);
		aadhaarSecondPart.setTypeface(robotoFont);
		aadhaarThirdPart.setTypeface(robotoFont);
		submitButton.setTypeface(robotoFont);
		termsAndConditionText.setTypeface(robotoFont);
	}

	private void showGuideScreen() {
		// The guide is shown only while the host activity is not finishing, and a touch outside
		// the dialog closes it.
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new CifRetailerVerifDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The label text also serves as the scan state. Polling restarts on start unless a scan
		// has already succeeded or polling is already running.
		if (!fingerPrintStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!pollPending) {
				startPolling();
			}
		}
	}

	public void startPolling() {
		// On licensed devices this does nothing. Otherwise it runs the runnable at once on the
		// calling thread instead of posting it.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			pollPending = true;
			pollRunnable.run();
		}
	}

	public void stopPolling() {
		pollPending = false;
		// Removing callbacks drops any run of the poll task still queued on the handler.
		handler.removeCallbacks(pollRunnable);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.tv_terms_and_condition_txt: {

			// The terms URL comes from config; when it is empty, the download task is not started.
			String tnc_url = activationFacadeLocal.getConfig("postPaidTnc");

			if (!tnc_url.isEmpty()) {
				new CustomerTncDownloadTask(SubscriberVerificationFragment.this, getActivity(), tnc_url).execute();
			}
			break;
		}

		case R.id.iv_scan_finger_print: {
			// Hide Keyboard if open
			View focusedView = getActivity().getCurrentFocus();
			// The soft keyboard is hidden first so it does not cover the scanning screen.
			if (focusedView != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			// Scanning starts only while the label shows one of the two scan prompts. After a
			// successful scan the label changes, so later taps do nothing.
			if (fingerPrintStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
					|| fingerPrintStateText.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
				fingerPrintStateText.setText(getResources().getString(R.string.scan_your_finger));
				timingTracker.markStart("SCScanningTimeConsumed");

				try {
					// The capture call depends on the stored vendor name, and a name that matches
					// no branch does nothing. If the device is not registered, only a toast is
					// shown. A null vendorName throws inside the try and is only logged.
					if(deviceRegistered){
						if (vendorName.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if (vendorName.equalsIgnoreCase("SecuGen")) {  // secugen
							// SecuGen taps are throttled. For example, with the last trigger at
							// 10,000 ms, a tap at 11,500 ms gives a diff of 1,500 and is dropped,
							// while a tap at 12,100 ms triggers and becomes the new lastScanTime.
							long currentTime = SystemClock.elapsedRealtime();
							long diff;
							diff = currentTime - lastScanTime;
							if (diff >= 2000) {
								lastScanTime = SystemClock.elapsedRealtime();
								secuGenScanner.trigger();
							}
						} else if (vendorName.equalsIgnoreCase(MORPHO_VENDOR)) {
							morphoScanner.startCapture(); // Morpho

						} else if (vendorName.equalsIgnoreCase(DIGITAL_PERSONA_VENDOR)) {
							digitalPersonaScanner.startCapture();

						} else if (vendorName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (vendorName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					}else{
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}


				} catch (Exception e) {
					telemetryLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
			break;
		}

		case R.id.id_submit_btn: {
			if( !submitInProgress) {
				submitInProgress = true;
				submitButton.setEnabled(false);
				// The Aadhaar is joined only when the first field has text. The VID is cleared
				// when its first field is empty, so a VID from an earlier attempt cannot carry
				// over into validation.
				if (aadhaarFirstPart.getText().toString().length() > 0) {
					aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
				}
				if (vidFirstPart.getText().toString().length() > 0) {
				    vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString() + vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
				} else {
					vidNumber = "";
				}
				// validateInputs needs vidNumber to be non-null; the lines above always set it
				// before the call.
				if (validateInputs()) {

					// A valid submit cancels the shared timer before any verification work starts.
					if (globalTimer != null) {
						globalTimer.cancel();
						globalTimer = null;
					}
					// In consent circles, a checked box goes straight on. An unchecked box opens a
					// two-button confirm dialog, and SubmitOutcomeHandler handles the answer.
					if(showDataConsent) {
						if (dataConsentCheckBox.isChecked()) {
							proceedWithConsent();
						} else {
							showConfirmDialog(getString(R.string.data_consent_check), false, "");
						}
					} else {
						if (deviceRegistered) {
							new SubscriberVerificationTask2(this, getActivity(), true).execute();
						} else {
							submitInProgress = false;
						}
					}
				} else {
					submitInProgress = false;
				}
				// The button is enabled again right after the branch; submitInProgress, not the
				// button, is what blocks repeat submits.
				submitButton.setEnabled(true);
			}
			break;
		}

		case R.id.iv_scan_iris: {
			// The iris target is disabled during the attempt and enabled again on every path when
			// the case ends.
			irisImage.setEnabled(false);
			// Hide Keyboard if open
			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			if (fingerPrintStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
					|| fingerPrintStateText.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
				fingerPrintStateText.setText(getResources().getString(R.string.scan_your_iris));
				try {
					FingerPrintController controller = new FingerPrintController(getActivity());
					// Iris capture starts only when the controller returns exactly "success" from
					// initVendor.
					String status = controller.initVendor(false);
					if(status.equals("success")) {
						irisScanner.capture();
					}
				} catch (Exception e) {
					telemetryLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
					irisImage.setEnabled(true);
				}
			}
			irisImage.setEnabled(true);
			break;
		}
		default:
			break;
		}
	}

	final void proceedWithConsent() {
		// The checkbox state is recorded as "Y" or "N" before the verification task is started.
		// The task starts only when the device is registered.
		if (dataConsentCheckBox.isChecked()) {
			dataConsentValue = "Y";
			if (deviceRegistered) {
				new SubscriberVerificationTask2(this, getActivity(), true).execute();
			}
		} else {
			dataConsentValue = "N";
			if (deviceRegistered) {
				new SubscriberVerificationTask2(this, getActivity(), true).execute();
			}
		}
	}

	void showErrorDialog(String errorMsg) {
		try {
			// The error dialog has a single OK button handled by ProgressDialogCallback2. It is
			// kept in the alertDialog field, and a failure to show it is logged, not thrown.
			DialogButton[] buttonArray = new DialogButton[]{DialogButton.OK};
			ProgressDialogCallback2 callback = new ProgressDialogCallback2(this);
			alertDialog = new CustomAlertDialog(getActivity(), "", errorMsg, callback, buttonArray);
			alertDialog.show();
		} catch (Exception e) {
			telemetryLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	void showConfirmDialog(String message, boolean isSilentCall, String ssoFlag) {
		try {
			// Only the first slot of the button array is set. The two messages that need an
			// answer, go-back-and-cancel and data consent, get both buttons, and any other message
			// gets OK alone. Messages are matched to the string resources ignoring case.
			DialogButton[] buttonArray = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				buttonArray[0] = DialogButton.BOTH;
			} else if (message.equalsIgnoreCase(getString(R.string.data_consent_check))) {
				buttonArray[0] = DialogButton.BOTH;
			} else {
				buttonArray[0] = DialogButton.OK;
			}
			// The handler gets the silent flag, the message and the ssoFlag, so it can tell which
			// prompt was answered.
			SubmitOutcomeHandler submitOutcomeHandler = new SubmitOutcomeHandler(this, isSilentCall, message, ssoFlag);
			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, submitOutcomeHandler, buttonArray);
			alertDialog.show();
		} catch (Exception e) {
			telemetryLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	protected void trackSubscriberConsent() {
		// TotalTime and CSTimeConsumed are each closed just before the tracking calls that follow
		// them.
		timingTracker.markEnd("Step5-SubscriberConsent");

		telemetryLogger.trackActivationCircle();
		telemetryLogger.trackActivationBreakUp();
		timingTracker.markEnd("TotalTime");
		telemetryLogger.trackActivationTimes();
		telemetryLogger.trackActivationTimeByNetwork();
		timingTracker.markEnd("CSTimeConsumed");
		telemetryLogger.trackSubscriberConsent("CSTimeConsumed");

		telemetryLogger.trackActivationOperator("OperatorName");
		// Network-type tracking runs only when the network operator name, in lower case, contains
		// the fixed substring checked here.
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = telephonyManager.getNetworkOperatorName();
		if (operatorName != null && operatorName.toLowerCase().contains("vodafone")) {
			telemetryLogger.trackActivationNetwork("NetworkType");

		}
	}

	private boolean validateInputs() {
		boolean result = false;
		try {
			 // The Aadhaar is always rebuilt from the fields here, whatever onClick joined before.
			 aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString() + aadhaarThirdPart.getText().toString();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		// FIRST check if VID entered or not
		if (vidNumber.trim().length() != 16) {
			//AADHAAR
			if (vidNumber.trim().length() > 0) {
				showConfirmDialog("Please enter a valid 16-digit VID number", false, "");
				return result;
			} else {
				// The Aadhaar goes through the format check and then the checksum. Each failure
				// shows a confirm dialog and returns false; the checksum message is sent as a
				// silent call.
				if(aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
					showConfirmDialog("Please enter a valid 12-digit Aadhaar number", false, "");
					return result;
				} else if(!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
					showConfirmDialog("Please enter a valid Aadhaar number", true, "");
					return result;
				}
			}
		} else {
            if(!AadhaarValidator.isValidChecksum(vidNumber)) {
				showConfirmDialog("Please enter a valid VID number", true, "");
				return result;
			}
		}
		// The declaration checks run after the ID checks and stop at the first cleared box with a
		// toast. The CIF and tariff boxes share the same message.
		if (!termsCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();
			return result;
		}
		if(!cifTermsCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return result;
		} else if(!tariffCheckBox.isChecked()){
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT).show();
			return result;
		} else {
			result = true;
		}
		return result;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Polling and the shared timer both stop while the fragment is not visible.
		if (pollPending) {
			stopPolling();
		}

		if (globalTimer != null) {
			globalTimer.cancel();
			globalTimer = null;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On Done, the submit button gets its filled, stroked style and the third Aadhaar field
		// returns to plain grey. Returning false leaves the event unconsumed, so the default IME
		// handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(R.color.submit_btn_color));
			drawable.setStroke(2, getResources().getColor(R.color.button_stroke));
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
			submitButton.setBackgroundDrawable(drawable);
		}
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean isFocus) {

		// Each of the three Aadhaar fields is restyled on every focus change, whatever view fired.
		// A focused field gets a stroked grey background and the others get plain grey.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable myGrad = new GradientDrawable();
			myGrad.setColor(getResources().getColor(R.color.aadhar_grey));
			myGrad.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			view.setBackgroundDrawable(myGrad);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable myGrad = new GradientDrawable();
			myGrad.setColor(getResources().getColor(R.color.aadhar_grey));
			myGrad.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(myGrad);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable myGrad = new GradientDrawable();
			myGrad.setColor(getResources().getColor(R.color.aadhar_grey));
			myGrad.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(myGrad);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	public void handleScanResult(int requestCode, int resultCode, Intent data) {
		// Licensed and unlicensed devices handle request codes separately. Only the unlicensed
		// branch handles 600 and 101 and calls showScanSuccess.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {
				try {
					// On licensed devices, the readiness result updates the iris target instead of
					// the fingerprint target.
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateText, irisImage);

					if (deviceRegistered) {
						deviceNotRegistered = false;
					} else {
						deviceNotRegistered = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {
				try {
					// A result without PID_DATA is ignored, and the stored device and fingerprint
					// JSON keep their previous values.
					String pidData = data.getStringExtra("PID_DATA");
					if (pidData != null) {

						JSONObject fpObject = ActivityRegistration.parsePidData(context, pidData, deviceInfoJson, vendorName,
								fpInfoJson, submitButton, fingerPrintStateText, irisImage, fingerPrintScanner);

						// parsePidData returns an object with "deviceInfo" and "fpInfo". A null
						// return leaves the previous values in place.
						if (fpObject != null) {
							deviceInfoJson = fpObject.getJSONObject("deviceInfo");
							fpInfoJson = fpObject.getJSONObject("fpInfo");
						}

						// Polling stops once PID data arrives, even when parsing returned null.
						if (pollPending)
							stopPolling();
					}
				} catch (Exception e) {
					// The logging call has its own try, so a failure while logging cannot leave
					// this method.
					try {
						AppLogger.errorWithThrowable(e);
					} catch (Exception ex) {
						AppLogger.errorWithThrowable(ex);
					}
				}
			}
		} else {
			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateText, fingerPrintImage);
					if (deviceRegistered) {
						deviceNotRegistered = false;
					} else {
						deviceNotRegistered = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null) {
				try {
					String pidData = data.getStringExtra("PID_DATA");
					if (pidData != null) {

						JSONObject fpObject = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, vendorName,
								fpInfoJson, submitButton, fingerPrintStateText, fingerPrintImage, fingerPrintScanner);

						if (fpObject != null) {
							deviceInfoJson = fpObject.getJSONObject("deviceInfo");
							fpInfoJson = fpObject.getJSONObject("fpInfo");
							// Only a parsed result marks the scan as successful, and that changes
							// the label that onStart and onClick read.
							showScanSuccess();
						}

						if (pollPending)
							stopPolling();
					}
				} catch (Exception e) {
					try {
						AppLogger.errorWithThrowable(e);
					} catch (Exception ex) {
						AppLogger.errorWithThrowable(ex);
					}
				}
			}

			// Code 600 runs the same readiness check as 500 but only when data is present. The
			// call is not inside a try, so an exception from checkDeviceReady leaves this method.
			if (requestCode == 600) {
				if (data != null) {
					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));	

					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateText, fingerPrintImage);

					if (deviceRegistered) {
						deviceNotRegistered = false;
					} else {
						deviceNotRegistered = true;
					}

				}
			}
			if (requestCode == 101) {
				// The lock flag is cleared before the response is read, even when no data came
				// back.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String lockRespString = data.getStringExtra("lock_resp");
					Document doc;
					try {
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						// Entity references are not expanded while the lock response XML is
						// parsed.
						dbFactory.setExpandEntityReferences(false);
						DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
						doc = dBuilder.parse(new InputSource(new StringReader(lockRespString)));
						
						// The serial number and error code come from the srno and error attributes
						// of the first lock_resp element. A missing element or attribute throws,
						// and the exception is only logged.
						String serialNumber = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String error_code = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

						String lockMsg = RdServiceHelper.getPasswordSetMessage(context, serialNumber, error_code);
						// A new lock dialog is built only when none is showing. When the message
						// equals the one fixed text checked here, polling restarts instead and the
						// dialog is not shown.
						if(lockDialog == null || !lockDialog.isShowing() ) {
							DialogButton[] buttonArray = new DialogButton[1];
							buttonArray[0] = DialogButton.OK;
							ScanRetryCallback scanRetryCallback = new ScanRetryCallback(this);
							lockDialog = new CustomAlertDialog(context, "", lockMsg, scanRetryCallback, buttonArray);
							
							if(lockMsg.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startPolling();
							} else {
								lockDialog.show();
							}
						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		}
	}

	private void showScanSuccess() {
		fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
		// Setting this label text is what onStart and onClick treat as the finished-scan state.
		fingerPrintStateText.setText(getResources().getString(R.string.scanned_successfully));
		submitButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		paused = false;

		// The host's step indicator moves to 8 for outstation activations and to 7 otherwise. The
		// call is skipped on the neo host, which is not a PostPaidMainActivity3To6.
		if (SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("Y")) {
			if(!(getActivity() instanceof PostpaidNeoActivity)) {
				((PostPaidMainActivity3To6) getActivity()).updateSteps(8);
			}
		} else {
			if(!(getActivity() instanceof PostpaidNeoActivity)) {
				((PostPaidMainActivity3To6) getActivity()).updateSteps(7);
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		// While paused, any Morpho acquisition in progress is cancelled; onDestroy later releases
		// the Morpho device.
		paused = true;

		if (vendorName != null) {
			if (vendorName.equalsIgnoreCase(MORPHO_VENDOR)) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.cancelMorphoAcquisition();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (vendorName != null) {
			if (vendorName.equalsIgnoreCase(MORPHO_VENDOR)) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.releaseMorpho();
				}
			}
		}
	}

	// data consent starts
	private boolean isDataConsentCircle() {
		boolean isDataConsentCircle = false;
		try {
			// The config value "dcCRPostpaid" is parsed as a JSON array of circle codes and
			// matched exactly against the stored circle. For example, ["AB","CD"] with circle "CD"
			// gives true. An empty config or a null parse result gives false, and any exception,
			// such as a null circle, is logged and also gives false.
			String currentCircle = SecurePreferenceHelper.getSecureString(context, "circleCode");

			String dcRollOutCircles = activationFacade.getConfig("dcCRPostpaid");
			if (!dcRollOutCircles.isEmpty()) {
				JSONArray diffZonesArray = JsonUtils.parseArray(dcRollOutCircles);

				if (diffZonesArray != null) {
					for (int index = 0; index < diffZonesArray.length(); index++) {
						if (currentCircle.equals(diffZonesArray.getString(index))) {
							isDataConsentCircle = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return isDataConsentCircle;
	}
	// data consent ends

	final void openHomeScreen(String validation) {
		try {
			Intent startHomeScreen = new Intent(getActivity(), HomeScreenActivityNew.class);
			// Only for the splash source checked here does the intent carry the redirect, the
			// validation status and the order code. The order code is read from the host intent's
			// JSON extra, and the intent also gets new-task and clear-top flags. An exception
			// before startActivity is logged, and then no navigation happens.
			String splashFrom = SecurePreferenceHelper.getSecureString(getActivity(), SessionKeys.splashFromKey);
			if (!(splashFrom == null) && !splashFrom.isEmpty() && splashFrom.equals("Ecomexpress"))
			{
				JSONObject responseJson = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
				startHomeScreen.putExtra("Redirect", "Ecomexpress");
				startHomeScreen.putExtra("STATUS", validation);
				startHomeScreen.putExtra("orderCode", responseJson.getString("order_Code"));
				startHomeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			getActivity().startActivity(startHomeScreen);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void showResubmissionMessage() {
		// The already-authenticated dialog shows only when all three conditions hold:
		// notAuthenticated is false, the host is the neo activity, and the "resubmission" argument
		// equals "Y" ignoring case.
		if(!notAuthenticated) {
			if(getActivity() instanceof PostpaidNeoActivity) {
				if (getArguments() != null && getArguments().getString("resubmission", "").equalsIgnoreCase("Y")) {
					showConfirmDialog(context.getResources().getString(R.string.subscriber_authenticated_already), true, "");
					authenticatedMessageShown = true;
				}
			}
		}
	}

	public void checkOneMinuteGap() {
		try {
			// The saved request time and the current time are both formatted as "dd/MM/yyyy
			// HH:mm:ss" and parsed back, so both are compared at whole-second precision. A missing
			// or empty saved value does nothing, and a parse failure is logged and also does
			// nothing.
			String oneMinGapTimeInRequest = SecurePreferenceHelper.getSecureString(context, "oneMinGapInRequest");

			if (oneMinGapTimeInRequest != null && !oneMinGapTimeInRequest.isEmpty()) {
				DateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
				SimpleDateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

				Calendar calendar = Calendar.getInstance();
				String afterResuming_time = dateFormatter.format(calendar.getTime());

				Date savedTime = null;
				Date resumeTime = null;

				try {
					savedTime = dateParser.parse(oneMinGapTimeInRequest);
					resumeTime = dateParser.parse(afterResuming_time);
					Log.d("D1 savedTime : " + savedTime, "D2 afterRsumeCurrentTime : " + resumeTime);
				} catch (ParseException exception) {
					AppLogger.errorWithThrowable(exception);
				}

				if (savedTime != null && resumeTime != null) {
					// Integer division truncates the minutes. For example, saved 10:00:00 and now
					// 10:00:20 give 20,000 ms, so 0 minutes, a 40,000 ms countdown and a disabled
					// screen. Now 10:01:05 gives 65,000 ms, so 1 minute, and SubmitCafTask starts.
					// A saved time 30 s in the future gives -30,000 ms, so 0 minutes and a 90,000
					// ms countdown.
					long difference = resumeTime.getTime() - savedTime.getTime();
					long diffMinutes = difference / (60 * 1000);
					Log.d("log diffMinutes:", "" + diffMinutes);

					if (diffMinutes < 1) {
						startCountdown(60 * 1000 - difference);
						setEnabledRecursive(rootView, false);
					} else {
						new SubmitCafTask(SubscriberVerificationFragment.this, getActivity(), true).execute();
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void startCountdown(long millis) {
		// Polling stops before the wait starts, the bottom sheet is shown with its progress bar
		// tinted white, and WaitCountdownTimer ticks every 1000 ms with the sheet's text view.
		stopPolling();
		bottomSheetLayout.setVisibility(View.VISIBLE);
		TextView textViewTime = (TextView)rootView.findViewById(R.id.tv_bottom_sheet);

		//Bottom sheet progress bar color change to white
		bottomSheetProgress.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
		bottomSheetTimer = new WaitCountdownTimer(this, millis, 1000, textViewTime).start();
	}
	public static void setEnabledRecursive(View view, boolean enable) {
		// This walks the view tree depth first and sets the same enabled state on every view,
		// containers included.
		view.setEnabled(enable);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int idx = 0; idx < group.getChildCount(); idx++) {
				setEnabledRecursive(group.getChildAt(idx), enable);
			}
		}
	}
	public boolean isPolling() {return pollPending;}

	/**
	 * The static accessors share one timer across all instances of this fragment.
	 */
	public static CountDownTimer getGlobalTimer() {
		return globalTimer;
	}
	public static void setGlobalTimer(CountDownTimer globalTimer) {
		SubscriberVerificationFragment.globalTimer = globalTimer;
	}
}
