/*
 * Fragment screen where the retailer or one of its stored agents is picked from a list and
 * verified by fingerprint or iris, and where a new agent's Aadhaar number is entered and checked.
 * onCreateView builds the views, fetches the service facades, fills agentsContainer with one row
 * per verifier, and then sets up either an iris device (licensed devices) or one fingerprint
 * capture object per vendor. bindAgentRow, called with a chosen row, points the shared icon and
 * status fields at that row and starts polling for a capture. onScanResult receives request codes
 * with result intents, stores deviceInfo and fingerInfo, and reveals the rows' submit buttons. The
 * add-agent icon and the submit and next buttons validate entered numbers and replace this
 * fragment with a follow-up fragment on the back stack.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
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
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as its own click listener for the static buttons and icons, which onClick dispatches by
 * view id. It is also the focus listener for every Aadhaar entry field, so that onFocusChange can
 * restyle them.
 */
public class RetailerVerificationFragment2 extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener {

	private static final String logTag = RetailerVerificationFragment2.class.getSimpleName();

	/**
	 * Back-stack name given to every fragment transaction started from onClick, so the follow-up
	 * fragment can be popped back to this screen.
	 */
	private String backStackName = "UpdateCustomerEkyc";

	private Context appContext = null;

	private View rootView;

	private View placeholderView = null;

	private TextView retailerNameView;

	private TextView designationView;

	private ImageView deleteIcon;

	private LinearLayout parentLayout;

	/**
	 * Slide panel of the row last expanded by bindAgentRow. The add-agent click hides it only when
	 * verifierSelected is true, because before that it is still null.
	 */
	private View selectedAgentLayout;

	/**
	 * Both facades are looked up from ServiceLocator by key in loadData, and only when still null.
	 */
	EkycService ekycFacade = null;
	EkycApi agentFacade;

	String userCode = "";

	private RelativeLayout submitPanel;

	private RelativeLayout donePanel;

	private RelativeLayout aadharPanel, aadharPanelTwo;

	LinearLayout aadharView;

	private RelativeLayout addAgentOtpPanel;

	private ImageView addAgentIcon;

	private TextView aadharPromptView;

	EditText aadharFirstPart;

	EditText aadharSecondPart;

	EditText aadharThirdPart;

	EditText confirmAadharFirst;

	EditText confirmAadharSecond;

	EditText confirmAadharThird;

	private final String morphoName = "Morpho";

	private final String digitalPersonaName = "Digital Persona";

	private Button nextButton;

	private String fingerPrintId = "";

	String deviceName;

	/**
	 * True between startCapture and stopCapture. It keeps bindAgentRow and onScanResult from
	 * starting a second poll, and tells onStop and the add-agent click whether queued poll runs
	 * must be removed.
	 */
	boolean capturing = false;
	boolean scanPending;
	boolean fingerAvailable;
	boolean scanFailed = false;

	/**
	 * Set from RdServiceHelper.checkDeviceReady on request codes 500 and 600. The fingerprint
	 * click dispatches to a vendor capture object only while it is true, and shows a toast
	 * otherwise.
	 */
	boolean deviceRegistered = false;
	private String pendingRetailer = "";
	/**
	 * Replaced by the deviceInfo and fpInfo objects of a successful PID parse in onScanResult.
	 * fingerInfo is forwarded as agentFpInfo only once hasFingerInfo has been set.
	 */
	org.json.me.JSONObject deviceInfo = new org.json.me.JSONObject();
	org.json.me.JSONObject fingerInfo = new org.json.me.JSONObject();
	private boolean hasFingerInfo = false;
	long lastActionTime = 0;

	/**
	 * Stored agent records from agentFacade.listMnpDetails(). When it is null, only the retailer
	 * row is built and isAgentExists compares only against the retailer number.
	 */
	private List<MnpDetails> agentList;
	private MnpDetails agentDetails;

	EditText reAadharFirst;
	EditText reAadharSecond;
	EditText reAadharThird;
	TextView deviceStateView;
	/**
	 * Row limit for agentsContainer, retailer row included: 4 without the strManageAgentsCircles
	 * value and 11 with it. addAgentRow adds nothing once the container holds this many rows.
	 */
	private int maxAgents;
	EditText agentNameInput;

	private String retailerCode;
	private String entityTypeName;
	private String uid;

	/**
	 * Retailer number read from preferences when the first row is built. validateAadhar accepts an
	 * entry equal to it without any format or checksum test.
	 */
	private String retailerAadhar;

	Button submitButton;

	Button dynamicSubmitButton;

	private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog confirmDialog;

	/**
	 * Number most recently assembled from entry fields, either by the submit click or by
	 * validateOtpAgentFields. The next-button branch and saveAgentDetails read it afterwards.
	 */
	String aadharNo;
	/**
	 * Designation text of the row chosen in bindAgentRow. saveAgentDetails acts only when it
	 * equals Agent, ignoring case.
	 */
	String verifierType;
	private String verifierName = "";

	/**
	 * Becomes true once bindAgentRow expands a row. The add-agent click relies on it to know that
	 * selectedAgentLayout has been set.
	 */
	boolean verifierSelected;

	LinearLayout agentsContainer;
	private VerifyRetailerAgentGuideDialog guideDialog;
	private AddAgentGuideDialog addAgentGuideDialog;

	AnalyticsTracker errorLogger;

	CustomerData userProfile;

	KycService activationFacade = null;

	/**
	 * One capture object per fingerprint vendor, created in setupScanners only on unlicensed
	 * devices. On licensed devices these fields stay null.
	 */
	com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession tatvikScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture gemaltoScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger secuGenScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback startekScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture morphoDeviceScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner digitalPersonaScanner;
	com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture mantraScanner;

	/**
	 * Manager for the morphoName device, created in loadData. stopFingerScanner cancels its
	 * acquisition and onDestroy releases it.
	 */
	FingerprintScannerManager morphoScanner;
	ScannerCallback scannerCallback;

	String userId;

	/**
	 * Holds the inverse of deviceRegistered after each device check in onScanResult, and starts as
	 * true in onCreateView.
	 */
	boolean scannerReady;

	ImageView irisIcon;
	/**
	 * Set only on licensed devices; captureIris calls capture on it.
	 */
	private com.dratevan.vodafone.ekyc.client.iris.IrisDevice irisScanner;
	private boolean rdSwitchEnabled;

	private CustomAlertDialog lockDialog;
	// Device dialog opened from the scan prompt (ProgressCallback)
	com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog messageView;
	/**
	 * Receiver created in onResume and unregistered in onPause, so a new instance is registered on
	 * every resume.
	 */
	private BroadcastReceiverForUsbConnection usbReceiver;
	private int agentCount;
	private com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog otpGuideDialog;

	public RetailerVerificationFragment2() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_uce_retailer_verification_fragment, container, false);

		appContext = getActivity();

		// Resets the shared AppState flag that onScanResult also clears on request code 101.
		AppState.isSecugenLocking = false;
		rdSwitchEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
		scannerReady = true;

		// The order matters here. initViews finds agentsContainer and the icons that loadData's
		// addAgentRow calls and setupScanners rely on, and loadData sets maxAgents and agentList
		// before the extra addAgentRow(0) below.
		initViews();
		loadData();
		// If the container is still empty, as with a null or empty agent list, this adds the
		// retailer row. Otherwise it appends agent 0, which loadData's loop skipped because its
		// first call built the retailer row. For example, with three stored agents and a limit of
		// 4, the rows end as retailer, agent 1, agent 2, agent 0.
		addAgentRow(0);
		showGuideIfNeeded();
		setupScanners();

		return rootView;
	}

	/**
	 * Chooses the capture hardware once per view. A licensed device gets the iris device and shows
	 * the iris icon in place of the fingerprint icon. Any other device gets one capture object per
	 * vendor, and the fingerprint click later calls the one matching deviceName.
	 */
	private void setupScanners() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisIcon.setVisibility(View.VISIBLE);
			fingerPrintIcon.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());
			secuGenScanner = new SecugenFingerCapture(appContext, getActivity());
			morphoDeviceScanner = new MorphoScanner(getActivity());
			digitalPersonaScanner = new PrecisionScanner(getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
		}
	}

	/**
	 * Binds the static views and wires the three main Aadhaar entry fields. Each gets focus
	 * styling through onFocusChange, a text watcher, and for the second and third parts a key
	 * listener; focus starts on the first part.
	 */
	private void initViews() {
		retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);
		deviceStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		aadharPromptView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
		fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintIcon.setOnClickListener(this);
		irisIcon = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		fingerStatusView = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
		irisIcon.setOnClickListener(this);
		addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
		addAgentIcon.setOnClickListener(this);
		submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
		submitButton.setOnClickListener(this);
		aadharView = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
		agentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically);
		agentsContainer.setOnClickListener(this);
		submitPanel = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
		donePanel = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);
		parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
		aadharFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);
		aadharSecondPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
		aadharThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);

		initAgentPanel(rootView);

		aadharFirstPart.setOnFocusChangeListener(this);
		aadharSecondPart.setOnFocusChangeListener(this);
		aadharThirdPart.setOnFocusChangeListener(this);

		aadharFirstPart.requestFocus();

		aadharFirstPart.addTextChangedListener(new AadhaarFourDigitWatcher(this));
		aadharSecondPart.addTextChangedListener(new AadhaarFirstFieldWatcher(this));
		aadharThirdPart.addTextChangedListener(new OtpTextWatcher(this));
		aadharThirdPart.setOnKeyListener(new PinBackspaceListener(this));
		aadharSecondPart.setOnKeyListener(new PinSecondFieldBackspaceListener(this));

		applyTypeface();
	}

	/**
	 * Wires the OTP add-agent panel, which holds an entry row and a confirm row of three parts
	 * each; validateOtpAgentFields later joins and compares them. One stroked GradientDrawable is
	 * set as the first field's background and passed to every watcher and key listener of both
	 * rows.
	 */
	void initAgentPanel(View rootPanel) {

		addAgentOtpPanel = (RelativeLayout) rootPanel.findViewById(R.id.rlAddAgentOtpBased);

		nextButton = (Button) addAgentOtpPanel.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		agentNameInput = (EditText) addAgentOtpPanel.findViewById(R.id.et_agents_name);

		aadharPanel = (RelativeLayout) addAgentOtpPanel.findViewById(R.id.rlEditAadharPanel);
		aadharPanelTwo = (RelativeLayout) addAgentOtpPanel.findViewById(R.id.rlEditAadharPanelTwo);
		confirmAadharFirst = (EditText) aadharPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		confirmAadharSecond = (EditText) aadharPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		confirmAadharThird = (EditText) aadharPanel.findViewById(R.id.id_edit_aadhaar_third_part);

		reAadharFirst = (EditText) aadharPanelTwo.findViewById(R.id.id_edit_aadhaar_first_part);
		reAadharSecond = (EditText) aadharPanelTwo.findViewById(R.id.id_edit_aadhaar_second_part);
		reAadharThird = (EditText) aadharPanelTwo.findViewById(R.id.id_edit_aadhaar_third_part);

		confirmAadharFirst.setOnFocusChangeListener(this);
		confirmAadharSecond.setOnFocusChangeListener(this);
		confirmAadharThird.setOnFocusChangeListener(this);

		confirmAadharFirst.requestFocus();

		GradientDrawable mySelectedSettings = new GradientDrawable();
		mySelectedSettings.setColor(getResources().getColor(R.color.aadhar_grey));
		mySelectedSettings.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		confirmAadharFirst.setBackgroundDrawable(mySelectedSettings);

		confirmAadharFirst.addTextChangedListener(new PinFirstFieldTextWatcher(this, mySelectedSettings));
		confirmAadharSecond.addTextChangedListener(new PinSecondFieldTextWatcher(this, mySelectedSettings));
		confirmAadharThird.addTextChangedListener(new PinThirdFieldTextWatcher(this, mySelectedSettings));
		confirmAadharThird.setOnKeyListener(new PinFourthFieldBackspaceListener(this, mySelectedSettings));
		confirmAadharSecond.setOnKeyListener(new AadhaarLastPartBackspaceListener(this, mySelectedSettings));

		reAadharFirst.setOnFocusChangeListener(this);
		reAadharSecond.setOnFocusChangeListener(this);
		reAadharThird.setOnFocusChangeListener(this);
		reAadharFirst.addTextChangedListener(new AadhaarFirstPartWatcher(this, mySelectedSettings));

		reAadharSecond.addTextChangedListener(new AadhaarSecondPartWatcher(this, mySelectedSettings));

		reAadharThird.addTextChangedListener(new AadhaarThirdPartWatcher(this, mySelectedSettings));
		reAadharThird.setOnKeyListener(new AadhaarThirdPartDeleteListener(this, mySelectedSettings));
		reAadharSecond.setOnKeyListener(new AadhaarSecondPartDeleteListener(this, mySelectedSettings));
	}

	/**
	 * Shows the verify guide while the stored planOnboardingComplete value is absent or below 5.
	 * The value is read as a decimal string, so a non-numeric stored value makes parseInt throw.
	 */
	private void showGuideIfNeeded() {
		String appName = "planOnboardingComplete";
		String boardingComplete = SecurePreferenceHelper.getSecureString(getActivity(), appName);
		int boardingCount = 0;

		if (null != boardingComplete) {
			boardingCount = Integer.parseInt(boardingComplete);
		}

		if (boardingComplete == null || boardingCount < 5) {
			showGuideDialog();
			boardingCount++;
			AppLogger.info("boardingCount" + boardingCount);
		}
	}

	private void showGuideDialog() {
		if (this != null) {
			if (!getActivity().isFinishing()) {
				guideDialog = new VerifyRetailerAgentGuideDialog(this.getActivity(), agentCount);
				guideDialog.setCanceledOnTouchOutside(true);
				guideDialog.show();
			}
		}
	}

	private void applyTypeface() {
		Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadharFirstPart.setTypeface(myTypeface);
		aadharSecondPart.setTypeface(myTypeface);
		aadharThirdPart.setTypeface(myTypeface);

		submitButton.setTypeface(myTypeface);
	}

	/**
	 * Empties the stored outverifierAdhar and outverifierType values, fetches the three service
	 * facades, sizes maxAgents and builds rows for the stored agents. Later clicks and captures
	 * rely on activationFacade, handler and errorLogger being set here.
	 */
	private void loadData() {
		SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierAdhar", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierType", "");

		userProfile = AppState.primaryTask;
		if (ekycFacade == null) {
			ekycFacade = (EkycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}

		if (agentFacade == null) {
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService(
					"SER_MANAGE_AGENTS_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}

		// The add-agent click repeats the same test to choose between inline entry and the OTP
		// panel.
		boolean circlesEnabled = activationFacade.hasValue("strManageAgentsCircles");

		if (!circlesEnabled) {
			maxAgents = 4;
		} else {
			maxAgents = 11;
		}

		agentDetails = new AgentInfo();
		agentList = new ArrayList<MnpDetails>();

		// The empty ArrayList created just above is replaced here, so the null checks that follow
		// are what guard a null result.
		agentList = agentFacade.listMnpDetails();
		if (agentList != null)
			agentCount = agentList.size();

		if (agentList != null) {
			// This loop counter shadows the agentCount field; the field keeps the list size set
			// just above for the guide dialogs.
			for (int agentCount = 0; agentCount < agentList.size(); agentCount++) {

				addAgentRow(agentCount);
			}

		}

		// userCode stays empty when AppState holds no primary task.
		if (userProfile != null) {
			userCode = userProfile.getUserId().trim();
		}

		morphoScanner = new FingerprintScannerManager(getActivity(), scannerCallback);
		handler = new Handler();

		errorLogger = AnalyticsTracker.getInstance(appContext);
	}

	/**
	 * Registers a fresh USB receiver on each resume. onPause unregisters it, so the two calls must
	 * stay paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		usbReceiver = new BroadcastReceiverForUsbConnection();
		final IntentFilter usbIntentFIlter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, usbIntentFIlter);
	}

	/**
	 * Besides unregistering the receiver, this cancels an acquisition in progress on the
	 * morphoName device through stopFingerScanner.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
		getActivity().unregisterReceiver(usbReceiver);
		stopFingerScanner();
	}

	/**
	 * Acts only when deviceName matches morphoName (case ignored) and the manager exists; other
	 * vendors get no cancel call here.
	 */
	private void stopFingerScanner() {
		if (deviceName != null && deviceName.equalsIgnoreCase(morphoName)) {
			if (morphoScanner != null) {
				morphoScanner.cancelMorphoAcquisition();
			}
		}
	}

	boolean paused = false;

	/**
	 * Created in loadData. stopCapture removes queued runs of pollYourAction from it, so loadData
	 * must run before any capture stops.
	 */
	Handler handler;

	/**
	 * Poll task built with this fragment. startCapture runs it once directly on the calling
	 * thread, and stopCapture removes any later runs queued on handler.
	 */
	Runnable pollYourAction = new BiometricDevicePollTask(this);

	ImageView fingerPrintIcon;
	private TextView fingerStatusView;


	/**
	 * Does nothing on licensed devices, which use the iris flow instead. Otherwise it stores the
	 * given icon and status views in the shared fields so that onScanResult updates that row,
	 * marks capturing and runs the poll task once. An exception is logged and leaves capturing
	 * true.
	 */
	public void startCapture(ImageView fingerPrintIcon, TextView deviceStateView) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {

				RetailerVerificationFragment2.this.capturing = true;
				this.fingerPrintIcon = fingerPrintIcon;
				this.deviceStateView = deviceStateView;

				pollYourAction.run();

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				errorLogger.logException(e);
			}
		}

	}

	/**
	 * Clears capturing and then drops queued poll runs; removeCallbacks has no effect when nothing
	 * is queued.
	 */
	public void stopCapture() {
		try {
			RetailerVerificationFragment2.this.capturing = false;
			handler.removeCallbacks(pollYourAction);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
		}

	}

	/**
	 * Inflates one row and, while below maxAgents, tags it with a VerifierDetails and adds it to
	 * agentsContainer. Whatever count is, the first row added is the retailer, built from
	 * preferences. Later rows copy agentList entry count and set only its non-empty fields. A
	 * missing retailerCode becomes an empty verifier code in both cases.
	 */
	private void addAgentRow(int count) {

		RelativeLayout layout = (RelativeLayout) getActivity().getLayoutInflater().inflate(
				R.layout.layout_agent_list, null);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);

		// These lines repoint the shared retailerNameView and designationView fields at the new
		// row, so after this call they no longer refer to the views found in initViews.
		retailerNameView = (TextView) layout.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) layout.findViewById(R.id.txt_view_designation);
		deleteIcon = (ImageView) layout.findViewById(R.id.img_delete);
		deleteIcon.setVisibility(View.GONE);
		deleteIcon.setOnClickListener(this);
		// Default designation. The retailer row overwrites it with entityTypeName, and
		// bindAgentRow compares that text with the retailer string to relabel the prompts.
		designationView.setText(getResources().getString(R.string.str_agent));

		if (agentsContainer.getChildCount() < maxAgents) {
			AppLogger.debug(logTag, "Child count : " + agentsContainer.getChildCount());
			VerifierDetails verifier = new VerifierDetails();
			retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
			if (agentsContainer.getChildCount() == 0) {
				String name = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
				retailerAadhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
				uid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
				verifier.setVerifierName(name);

				if (retailerCode != null) {
					verifier.setVerifierCode(retailerCode);
				} else {
					verifier.setVerifierCode("");
				}
				verifier.setVerifierAadharNumber(retailerAadhar);
				verifier.setUid(uid);
				layout.setTag(verifier);

				retailerNameView.setText(name);
				designationView.setText(entityTypeName);
			} else {
				if (agentList != null) {
					String agentAadhar = agentList.get(count).getAgentAadharNo();
					if ((agentAadhar != null) && (!agentAadhar.equalsIgnoreCase(""))) {
						verifier.setVerifierAadharNumber(agentAadhar);
					}
					String name = agentList.get(count).getAgentName().toString();


					if ((name != null) && (!name.equalsIgnoreCase(""))) {
						verifier.setVerifierName(name);
					}
					if (retailerCode != null) {
						verifier.setVerifierCode(retailerCode);
					} else {
						verifier.setVerifierCode("");
					}

					String mobile = agentList.get(count).getAgentCode();
					if ((mobile != null) && (!mobile.equalsIgnoreCase(""))) {
						verifier.setAgentCode(mobile);
					}

					String requestId = agentList.get(count).getUid();
					if ((requestId!= null) && (!requestId.isEmpty() )) {
						verifier.setUid(requestId);
					}
					layout.setTag(verifier);
					name = agentList.get(count).getAgentName();
					retailerNameView.setText(name);
				}

			}
			agentsContainer.addView(layout, params);
		}
		layout.setOnClickListener(new ActivationItemClickListener(this));


	}

	/**
	 * Called with a chosen row view, a prefill number, an agent code and its verifier. It points
	 * the shared icon and status fields at that row and stops any running capture. It then walks
	 * every row: other rows' slide panels collapse, the chosen one expands, verifierType and
	 * verifierName are recorded, capture starts if none is running, and each row's submit button
	 * gets a VerifyClickListener.
	 */
	final void bindAgentRow(final View view, String aadhaarCardNo, String agentCode, VerifierDetails verifier) {

		fingerPrintIcon = (ImageView) view.findViewById(R.id.iv_scan_finger_print);
		irisIcon = (ImageView) view.findViewById(R.id.iv_scan_iris);
		deviceStateView = (TextView) view.findViewById(R.id.tv_finger_print_device_state);
		designationView = (TextView) view.findViewById(R.id.txt_view_designation);

		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisIcon.setVisibility(View.VISIBLE);
			fingerPrintIcon.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		}
		// Stopping first lets the chosen branch below start a fresh capture bound to this row's
		// views.
		if (capturing) {
			stopCapture();
		}

		for (int count = 0; count < agentsContainer.getChildCount(); count++) {
			// dynamicSubmitButton is reassigned on each pass, so inside the chosen branch it is
			// that row's button, which stays hidden until onScanResult reveals it.
			dynamicSubmitButton = (Button) agentsContainer.getChildAt(count).findViewById(
					R.id.id_btn_submit_dynamic_layout);
			dynamicSubmitButton.setTypeface(typeFace);
			final LinearLayout slideLayout = (LinearLayout) agentsContainer.getChildAt(count).findViewById(
					R.id.slide_authentication_view);
			slideLayout.setClickable(true);

			TextView _desTextView = (TextView) agentsContainer.getChildAt(count).findViewById(
					R.id.txt_view_designation);

			TextView aadharTextView = (TextView) agentsContainer.getChildAt(count).findViewById(
					R.id.txtViewEnterAadhar);
			TextView enterVid = (TextView) agentsContainer.getChildAt(count).findViewById(R.id.txtViewEnterVid);

			// A row whose designation equals the retailer string gets the retailer-specific
			// Aadhaar and VID prompts.
			if (_desTextView.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
				aadharTextView.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
				enterVid.setText(getResources().getString(R.string.enter_retailer_vid));
			}

			// On every pass, these listeners go onto the icons of the chosen view found at the
			// top, not onto the icons of each row.
			fingerPrintIcon.setOnClickListener(new FingerprintCaptureClickListener(this));
			irisIcon.setOnClickListener( new ForwardClickListener(this));
			if (!agentsContainer.getChildAt(count).equals(view)) {
				slideLayout.setVisibility(View.GONE);
			} else {
				selectedAgentLayout = slideLayout;
				aadharView.setVisibility(View.GONE);
				submitPanel.setVisibility(View.GONE);
				slideLayout.setVisibility(View.VISIBLE);
				slideLayout.setClickable(true);
				verifierSelected = true;
				verifierType = designationView.getText().toString();
				verifierName = ((TextView) view.findViewById(R.id.txt_view_retailer_name)).getText().toString();
				AppLogger.info(logTag + " Verifier Name is : " + verifierName + " _verifierType is : " + verifierType);

				if (slideLayout.isClickable() && !capturing) {

					dynamicSubmitButton.setVisibility(View.GONE);
					startCapture(fingerPrintIcon, deviceStateView);
				}
				if (deviceStateView.getText().toString()
						.equals(getResources().getString(R.string.scanned_successfully))) {
					slideLayout.setClickable(false);
				}
			}
			final EditText aadhaarCardFirst = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_aadhaar_first_part);
			final EditText aadhaarCardSecond = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_aadhaar_second_part);
			final EditText aadhaarCardThird = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_aadhaar_third_part);

			final EditText vidFirst = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_vid_first_part);
			final EditText vidSecond = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_vid_second_part);
			final EditText vidThird = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_vid_third_part);
			final EditText vidFourth = (EditText) agentsContainer.getChildAt(count).findViewById(
					R.id.id_edit_vid_fourth_part);

			final RelativeLayout userId_layout = (RelativeLayout) agentsContainer.getChildAt(count).findViewById(
					R.id.rlUser_id);
			final TextView userId_Textview = (TextView) agentsContainer.getChildAt(count).findViewById(
					R.id.tv_user_id_field);
			final LinearLayout vidLayout = (LinearLayout) agentsContainer.getChildAt(count).findViewById(
					R.id.ll_vidLayoutSimex);

			activationFacade = (KycService) ServiceLocator.getInstance(appContext).getService(
					"SER_ACTIVATION_FACDE");

			// A non-empty stored userId is copied into a disabled field, and the field's layout is
			// hidden in both branches.
			userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
			if (userId != null && !userId.isEmpty()) {
				userId_layout.setVisibility(View.GONE);
				userId_Textview.setText(userId);
				userId_Textview.setEnabled(false);

			} else {
				userId_layout.setVisibility(View.GONE);
			}

			// A vidBaseVerification value shows the VID entry row and sets vidFlag to Y; the else
			// branch does not clear vidFlag.
			if (activationFacade.hasValue("vidBaseVerification")){
				vidLayout.setVisibility(View.VISIBLE);
				vidFlag = "Y";
			}
			else{
				vidLayout.setVisibility(View.GONE);
			}

			// A non-empty prefill must have at least 12 characters, or substring throws. For
			// example, 111122223333 fills 1111, 2222 and 3333. The first two parts are masked as
			// passwords, every entry field is disabled, and the iris icon turns green.
			if (!aadhaarCardNo.equals("")) {
				String partOne = aadhaarCardNo.substring(0, 4);
				String partTwo = aadhaarCardNo.substring(4, 8);
				String partThree = aadhaarCardNo.substring(8, 12);

				aadhaarCardFirst.setText(partOne);
				aadhaarCardSecond.setText(partTwo);
				aadhaarCardThird.setText(partThree);
				aadhaarCardFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarCardSecond.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarCardFirst.setTypeface(typeFace);
				aadhaarCardSecond.setTypeface(typeFace);
				aadhaarCardThird.setTypeface(typeFace);
				aadhaarCardFirst.setEnabled(false);
				aadhaarCardSecond.setEnabled(false);
				aadhaarCardThird.setEnabled(false);

				vidFirst.setEnabled(false);
				vidSecond.setEnabled(false);
				vidThird.setEnabled(false);
				vidFourth.setEnabled(false);
				irisIcon.setBackgroundResource(R.drawable.iris_green);
			} else {
				// With no prefill, the three parts are emptied for manual entry.
				aadhaarCardFirst.setText("");
				aadhaarCardSecond.setText("");
				aadhaarCardThird.setText("");
			}

			aadhaarCardFirst.addTextChangedListener(new AadhaarEnableToggleWatcher(this, aadhaarCardFirst, aadhaarCardSecond, vidFirst, vidSecond, vidThird, vidFourth));

			aadhaarCardSecond.addTextChangedListener(new AadhaarDisableFieldsWatcher(this, aadhaarCardSecond, aadhaarCardThird, vidFirst, vidSecond, vidThird, vidFourth));

			aadhaarCardThird.addTextChangedListener(new IrisFieldDisableWatcher(this, vidFirst, vidSecond, vidThird, vidFourth, aadhaarCardThird));
			aadhaarCardThird.setOnKeyListener(new AadhaarBackspaceKeyListener(this, aadhaarCardThird, aadhaarCardSecond));
			aadhaarCardSecond.setOnKeyListener(new AadhaarBackspaceFocusListener(this, aadhaarCardSecond, aadhaarCardFirst, aadhaarCardThird));

			vidFirst.addTextChangedListener(new AadhaarEntryWatcher(this, vidFirst, vidSecond, aadhaarCardFirst, aadhaarCardSecond, aadhaarCardThird));
			vidSecond.addTextChangedListener(new AadhaarNextFieldWatcher(this, aadhaarCardFirst, aadhaarCardSecond, aadhaarCardThird,
					vidSecond, vidThird));

			vidThird.addTextChangedListener(new AadhaarCompleteWatcher2(this, aadhaarCardFirst,
					aadhaarCardSecond, aadhaarCardThird, vidThird, vidFourth));
			vidFourth.addTextChangedListener(new InputCompletionWatcher(this, aadhaarCardFirst, aadhaarCardSecond,
					aadhaarCardThird, vidFourth));
			vidFourth.setOnKeyListener(new FieldBackspaceListener(this, vidFourth, vidThird));
			vidThird.setOnKeyListener(new VidBackspaceListener(this, vidThird, vidSecond, vidFourth));
			vidSecond.setOnKeyListener(new AadhaarBackspaceListener(this, vidSecond, vidFirst, vidThird));
			// The row's submit listener receives all seven entry fields together with the verifier
			// and agentCode passed to this method.
			dynamicSubmitButton.setOnClickListener(new VerifyClickListener(this,aadhaarCardFirst, aadhaarCardSecond, aadhaarCardThird,vidFirst, vidSecond, vidThird, vidFourth, verifier, agentCode));
		}
	}

	/**
	 * Returns whether the entry may go on; an entry equal to the stored retailer number passes
	 * with no test. Otherwise a 16-character trimmed vidNumber is checksum-tested, any other
	 * non-empty vidNumber fails at once, and an empty one leads to a format test and then a
	 * checksum test. If vidNumber is 1234 it fails early and keeps the typed parts; a failed
	 * checksum reaches the end and clears them.
	 */
	boolean validateAadhar(String areAdhaarCardParts) {
		boolean isValid = false;

		String retailerAadharNo = retailerAadhar;

		if (retailerAadharNo == null || retailerAadharNo.isEmpty() || !retailerAadharNo.equals(areAdhaarCardParts)) {
			if (vidNumber.trim().length() == 16) {
				if (!AadhaarValidator.isValidChecksum(vidNumber))
					showMessageDialog("Please enter a valid VID number", false);
				else
					isValid = true;
			} else if (vidNumber.trim().length() > 0) {
				isValid = false;
				showMessageDialog("Please enter a valid 16-digit VID number", false);
				return isValid;
			} else {
				if ((areAdhaarCardParts != null) && (!areAdhaarCardParts.equals(""))) {
					isValid = AadhaarValidator.isValidAadhaarFormat(areAdhaarCardParts);
				}
				if (!isValid) {
					showMessageDialog("Please enter a valid 12-digit Aadhaar number", false);
					return isValid;
				} else {
					isValid = AadhaarValidator.isValidChecksum(areAdhaarCardParts);
					if (!isValid)
						showMessageDialog("Please enter a valid Aadhaar number", false);
				}
			}
		} else {
			isValid = true;
		}
		if (!isValid) {
			aadharFirstPart.setText("");
			aadharSecondPart.setText("");
			aadharThirdPart.setText("");
			aadharFirstPart.requestFocus();
		}
		return isValid;
	}

	boolean ekycPending = false;

	/**
	 * Verifies if the fields for the OTP based Add Agent is valid
	 * 
	 * @return boolean value denoting if the fields are valid.
	 * */
	private boolean validateOtpAgentFields() {
		// Joins the three entry parts and the three confirm parts, storing the first in aadharNo
		// before any check, so aadharNo changes even when validation fails. The tests run in
		// order: both well-formed, then equal, then checksum, then a non-empty agent name. Only
		// the first failure is reported, through a two-button dialog or, for the name, a toast.
		boolean fieldsValid = false;

		String firstAadhar = confirmAadharFirst.getText().toString() + confirmAadharSecond.getText().toString()
				+ confirmAadharThird.getText().toString();

		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent First Adhar No length : " + firstAadhar.length());

		String reAadhar = reAadharFirst.getText().toString() + reAadharSecond.getText().toString()
				+ reAadharThird.getText().toString();

		aadharNo = firstAadhar;

		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent RE Adhar No length : " + reAadhar.length()
				+ " Match :" + reAadhar.equals(aadharNo));

		if ((firstAadhar == null) || (reAadhar == null) || (aadharNo == null) || firstAadhar.equals("")
				|| reAadhar.equals("") || (AadhaarValidator.isValidAadhaarFormat(firstAadhar) == false)
				|| (AadhaarValidator.isValidAadhaarFormat(reAadhar) == false)) {
			showConfirmDialog("Please enter a valid 12-digit Aadhaar number");

		} else if (!firstAadhar.equals(reAadhar)) {
			showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");

		} else {
			if (!AadhaarValidator.isValidChecksum(aadharNo)) {
				showConfirmDialog("Please enter a valid Aadhaar number");
			} else {
				String agentName = agentNameInput.getText().toString();

				if (agentName.isEmpty()) {
					Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
				} else {
					fieldsValid = true;
				}

			}
		}

		return fieldsValid;
	}

	/**
	 * Shows a single-OK dialog whose press goes to a ProgressCallback built with this fragment,
	 * keeping it in confirmDialog. Errors while building or showing it are logged, not thrown.
	 */
	final void showErrorDialog(String mesg) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK };

			ProgressCallback callback = new ProgressCallback(this);

			confirmDialog = new CustomAlertDialog(getActivity(), "", mesg, callback, dialogButtons);

			confirmDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
		}
	}

	private static final DialogButton[] defaultButtons = null;
	/**
	 * Shared single-button set used by showMessageDialog.
	 */
	private static final DialogButton[] okButtons = { com.dratevan.vodafone.ekyc.client.common.view.DialogButton.OK };

	/**
	 * Single-OK dialog; the message and the closeActivity flag go to AuthResultCallback, which
	 * handles the press. Every caller in this class passes false.
	 */
	public void showMessageDialog(String message, boolean closeActivity) {
		try {
			DialogButton[] dialogButtons = okButtons;

			AuthResultCallback callback = new AuthResultCallback(this, message, closeActivity);

			CustomAlertDialog dialog;
			dialog = new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons);

			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {

		// Next on the OTP panel: when the number is valid and not yet listed, the number and name
		// become arguments of an AadhaarFingerprintFragment, which replaces this screen on the
		// back stack.
		case R.id.btn_next:
			boolean isOtpValid = validateOtpAgentFields();
			if (isOtpValid) {

				// isAgentExists reads aadharNo exactly as validateOtpAgentFields has just set it.
				boolean agentNotExists = !isAgentExists(aadharNo);
				if (agentNotExists) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putString("agentAdharNo", aadharNo);
					bundle.putString("agentName", agentNameInput.getText().toString());
					AadhaarFingerprintFragment aadhaarFingerprintFragment = new AadhaarFingerprintFragment();
					aadhaarFingerprintFragment.setArguments(bundle);
					transaction.replace(R.id.framelayout_main_container, aadhaarFingerprintFragment).addToBackStack(
							backStackName);
					transaction.commit();
					Activity mainScreenActivity = getActivity();

					mainScreenActivity.setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else {

					showConfirmDialog(getResources().getString(R.string.agent_already_exists));
				}
			}
			break;

		// Without the circles value (limit 4), this reopens the inline entry and shows the
		// add-agent guide on the first five taps, counted in the addAgentOnboardingComplete
		// preference. With the value (limit 11), it opens the OTP panel with emptied fields. Taps
		// at the limit only show a toast and are not counted.
		case R.id.imgAddAgentIcon:
			aadharPromptView.setText(getResources().getString(R.string.enter_agent_aadhar_no));
			boolean circlesEnabled = activationFacade.hasValue("strManageAgentsCircles");

			if (!circlesEnabled) {
				if (agentsContainer.getChildCount() < maxAgents) {
					String appName = "addAgentOnboardingComplete";
					String addAgentOnboardingComplete = SecurePreferenceHelper.getSecureString(getActivity()
							.getApplicationContext(), appName);
					int boardingCount = 0;

					if (null != addAgentOnboardingComplete) {
						boardingCount = Integer.parseInt(addAgentOnboardingComplete);
					}

					if (addAgentOnboardingComplete == null || boardingCount < 5) {
						showAddAgentGuide();
						boardingCount++;

						SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), appName,
								boardingCount + "");
					}

					// A running capture and the morphoName acquisition are stopped before the
					// inline entry takes over.
					if (capturing) {
						stopCapture();
						stopFingerScanner();
					}
					aadharView.setVisibility(View.VISIBLE);
					submitPanel.setVisibility(View.VISIBLE);

					aadharFirstPart.setText("");
					aadharSecondPart.setText("");
					aadharThirdPart.setText("");
					aadharFirstPart.requestFocus();
					if (verifierSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added),
							Toast.LENGTH_LONG).show();
				}

			} else {
				if (agentsContainer.getChildCount() < maxAgents) {
					addAgentOtpPanel.setVisibility(View.VISIBLE);

					confirmAadharFirst.setText("");
					confirmAadharSecond.setText("");
					confirmAadharThird.setText("");

					reAadharFirst.setText("");
					reAadharSecond.setText("");
					reAadharThird.setText("");

					agentNameInput.setText("");
					confirmAadharFirst.requestFocus();
					if (verifierSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}
				} else {

					showToast(getResources().getString(R.string.only_ten_canbe_added));

				}
			}

			break;

		// Hides the keyboard, then acts only while the status reads the touch or scan prompt. A
		// tap after a successful scan therefore does nothing.
		case R.id.iv_scan_finger_print:

			View v = getActivity().getCurrentFocus();
			if (v != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))
					|| deviceStateView.getText().toString()
							.equals(getResources().getString(R.string.scan_your_finger))) {
				deviceStateView.setText(getResources().getString(R.string.scan_your_finger));
				try {
					// deviceName, matched ignoring case, selects the vendor capture object, and an
					// unmatched name does nothing. Exceptions are logged and also written through
					// FileUtils.logError.
					if (deviceRegistered) {

						if (deviceName.equalsIgnoreCase("Startek")) {
							startekScanner.onScanComplete();
						} else if (deviceName.equalsIgnoreCase("SecuGen")) {
							secuGenScanner.trigger();
						} else if (deviceName.equalsIgnoreCase("Morpho")) {
							morphoDeviceScanner.startCapture();
						} else if (deviceName.equalsIgnoreCase(digitalPersonaName)) {
							digitalPersonaScanner.startCapture();
						} else if (deviceName.equalsIgnoreCase("Mantra")) {
							mantraScanner.startCapture();
						} else if (deviceName.equalsIgnoreCase("Tatvik")) {
							tatvikScanner.end();
						} else if (deviceName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}

					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}

			break;

		case R.id.id_btn_submit:

			// The button is disabled during the synchronous checks below and re-enabled at the end
			// of this case on every path that does not throw.
			submitButton.setEnabled(false);
			aadharNo = aadharFirstPart.getText().toString() + aadharSecondPart.getText().toString()
					+ aadharThirdPart.getText().toString();

			if (validateAadhar(aadharNo)) {
				// With vidBaseVerification, the duplicate test uses NumberUtil.isExistingAgent
				// with the stored uid, and a missing uid ends in a dialog. Without it,
				// isAgentExists is used. Both passing paths give agentAdharNo, plus agentFpInfo
				// when a scan stored fingerInfo, to a new RetailerVerificationFragment.
				boolean vidVerificationFlag = activationFacade.hasValue("vidBaseVerification");
				if (vidVerificationFlag) {
					String uId = SecurePreferenceHelper.getSecureString(getActivity(), "uid");

					if (uId != null && !uId.isEmpty()) {

						if (NumberUtil.isExistingAgent(aadharNo, uId, getActivity()) == false) {
							Bundle bundle = new Bundle();
							if (hasFingerInfo) {
								bundle.putString("agentFpInfo", fingerInfo.toString());
							}
							bundle.putString("agentAdharNo", aadharNo);
							FragmentTransaction transaction = getFragmentManager().beginTransaction();
							RetailerVerificationFragment retailerVerificationFragment = new RetailerVerificationFragment();
							retailerVerificationFragment.setArguments(bundle);
							transaction.replace(R.id.framelayout_main_container, retailerVerificationFragment)
									.addToBackStack(backStackName);
							transaction.commit();
							Activity activationMainScreenActivity = getActivity();

							activationMainScreenActivity.setTitle(getResources().getString(
									R.string.activations_ret_verifi));
						} else {
							// A duplicate number shows a message, clears the entry and refocuses
							// the first part.
							showMessageDialog(getResources().getString(R.string.agent_already_exists), false);
							aadharFirstPart.setText("");
							aadharSecondPart.setText("");
							aadharThirdPart.setText("");
							aadharFirstPart.requestFocus();
						}

					} else {
						showConfirmDialog(getResources().getString(R.string.uid_not_present));
					}
				} else {
					boolean agentNotExists = !isAgentExists(aadharNo);
					if (agentNotExists) {
						Bundle bundle = new Bundle();
						bundle.putString("agentAdharNo", aadharNo);
						if (hasFingerInfo) {
							bundle.putString("agentFpInfo", fingerInfo.toString());
						}
						FragmentTransaction transaction = getFragmentManager().beginTransaction();
						RetailerVerificationFragment retailerVerificationFragment = new RetailerVerificationFragment();
						retailerVerificationFragment.setArguments(bundle);
						transaction.replace(R.id.framelayout_main_container, retailerVerificationFragment).addToBackStack(
								backStackName);
						transaction.commit();
						Activity mainScreenActivity = getActivity();

						mainScreenActivity.setTitle(getResources().getString(R.string.activations_ret_verifi));
					} else {

						showMessageDialog(getResources().getString(R.string.agent_already_exists), false);
						aadharFirstPart.setText("");
						aadharSecondPart.setText("");
						aadharThirdPart.setText("");
						aadharFirstPart.requestFocus();
					}
				}
			}

			submitButton.setEnabled(true);
			break;

		case R.id.iv_scan_iris:
			captureIris(view);
			break;

		default:
			break;
		}
	}

	/**
	 * Disables the tapped view while it works and re-enables it afterwards. Capture runs only
	 * while the status shows the iris prompt and a new FingerPrintController returns success from
	 * initVendor(false).
	 */
	private void captureIris(View view) {
		view.setEnabled(false);

		View currentFocus = getActivity().getCurrentFocus();
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
		}
		if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
				|| deviceStateView.getText().toString()
						.equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
			try {
				com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController controller = new com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController(
						getActivity());

				String response = controller.initVendor(false);
				if (response.equals("success")) {
					irisScanner.capture();
				}

			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}

		view.setEnabled(true);
	}

	final void showAgentGuide() {

		// Passes the agent count loaded in loadData to the prompt.
		otpGuideDialog = new AddAgentErrorPromptDialog(this.getActivity(), agentCount, "");
		otpGuideDialog.setCanceledOnTouchOutside(true);
		otpGuideDialog.show();

	}

	private void showAddAgentGuide() {

		addAgentGuideDialog = new AddAgentGuideDialog(this.getActivity(), agentCount, "");
		addAgentGuideDialog.setCanceledOnTouchOutside(true);
		addAgentGuideDialog.show();

	}

	/**
	 * Scans agentList linearly for an exact string match, then compares against the
	 * retailerAadharNo preference, which is read afresh on each call. For example, with agents A
	 * and B and retailer R, R returns true through the second test and an unknown number returns
	 * false.
	 */
	private boolean isAgentExists(String aadhaarNo) {
		boolean doesExist = false;
		String retailerDetails = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		if (agentList != null) {
			for (int i = 0; i < agentList.size(); i++) {
				if (agentList.get(i).getAgentAadharNo().equals(aadhaarNo)) {
					doesExist = true;
					return doesExist;
				}
			}
		}
		doesExist = retailerDetails != null && retailerDetails.equals(aadhaarNo);
		return doesExist;
	}

	/**
	 * Stops polling when the fragment leaves the screen; onPause has already cancelled the
	 * morphoName acquisition.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (capturing) {
			stopCapture();
		}
	}

	/**
	 * Registered on all nine entry fields, but restyles only by whether the three main parts hold
	 * focus. An unfocused main part gets a plain grey background, and a focused one gets a grey
	 * fill with a 2-pixel stroke; for the first part, that drawable is applied to v, the view
	 * reporting the change.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (aadharFirstPart.hasFocus()) {
			GradientDrawable mySelectedSettings = new GradientDrawable();
			mySelectedSettings.setColor(getResources().getColor(R.color.aadhar_grey));
			mySelectedSettings.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(mySelectedSettings);
		} else {
			aadharFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadharSecondPart.hasFocus()) {
			GradientDrawable mySelectedSettings = new GradientDrawable();
			mySelectedSettings.setColor(getResources().getColor(R.color.aadhar_grey));
			mySelectedSettings.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadharSecondPart.setBackgroundDrawable(mySelectedSettings);
		} else {
			aadharSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadharThirdPart.hasFocus()) {
			GradientDrawable mySelectedSettings = new GradientDrawable();
			mySelectedSettings.setColor(getResources().getColor(R.color.aadhar_grey));
			mySelectedSettings.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadharThirdPart.setBackgroundDrawable(mySelectedSettings);
		} else {
			aadharThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	/**
	 * Changes the toast's font by casting the first child of its view to TextView, which depends
	 * on the default toast layout.
	 */
	public void showToast(String message) {
		Toast warningToast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		View toastView = warningToast.getView();
		TextView toastMessage = (TextView) ((ViewGroup) toastView).getChildAt(0);
		Typeface myTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		toastMessage.setTypeface(myTypeface);
		warningToast.show();
	}

	/**
	 * Releases the morphoName manager only when that vendor was in use; onPause only cancels its
	 * acquisition.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (deviceName != null && deviceName.equalsIgnoreCase(morphoName)) {
			if (morphoScanner != null) {
				morphoScanner.releaseMorpho();
			}
		}
	}


	String vidNumber = "";
	String vidFlag = "";


	/**
	 * Dispatches on requestCode, with a fingerprint branch and a licensed iris branch; resultCode
	 * is never read. Codes 500 and 600 check device readiness, 501 carries captured PID_DATA, 101
	 * a lock response, and 1000 triggers license activation on licensed devices.
	 */
	public void onScanResult(int requestCode, int resultCode, Intent data) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateView,
							fingerPrintIcon);

					// scannerReady is always left as the inverse of deviceRegistered.
					if (deviceRegistered)
						scannerReady = false;
					else
						scannerReady = true;

				} catch (Exception ex) {

					AppLogger.errorWithThrowable(ex);
				}

			}

			if (requestCode == 600 && data != null) {
				AppLogger.verbose("data secugen"+data.getDataString());
				AppLogger.verbose("PidData secugen"+data.getStringExtra("DEVICE_INFO"));

				deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateView,
						fingerPrintIcon);

				if (deviceRegistered)
					scannerReady = false;
				else
					scannerReady = true;

			}

			if (requestCode == 501) {
				try {
					if (data != null) {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// The parse result decides the next step. Null leaves the stored data
							// alone, an empty object restarts capture unless one is running, and
							// any other object supplies deviceInfo and fpInfo.
							JSONObject error = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
									deviceName, fingerInfo, submitButton, deviceStateView, fingerPrintIcon,
									morphoScanner);

							if (error != null) {
								// an empty result means the capture has to be repeated
								if (error.length() == 0) {
									if (!RetailerVerificationFragment2.this.capturing)
										startCapture(fingerPrintIcon, deviceStateView);
									return;
								}

								// A successful capture sets hasFingerInfo and reveals every row's
								// dynamic submit button. The loop repeats the success icon and
								// text on the same bound views each pass.
								this.deviceInfo = error.getJSONObject("deviceInfo");
								this.fingerInfo = error.getJSONObject("fpInfo");
								hasFingerInfo = true;
								for (int count = 0; count < agentsContainer.getChildCount(); count++) {
									fingerPrintIcon.setBackgroundResource(R.drawable.sucessful);
									deviceStateView.setText(getResources().getString(R.string.scanned_successfully));
									dynamicSubmitButton = (Button) agentsContainer.getChildAt(count)
											.findViewById(R.id.id_btn_submit_dynamic_layout);
									dynamicSubmitButton.setVisibility(View.VISIBLE);
								}
							}
							// Capture stops after any non-null PID_DATA, except when the empty
							// result above has already returned.
							if (capturing)
								stopCapture();
						}
					}

				} catch (Exception ex) {
					try {
						AppLogger.errorWithThrowable(ex);
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
				}
			}

			if (requestCode == 101) {
				// Clears the lock flag, reads the srno and error attributes of the first lock_resp
				// element, and asks RdServiceHelper for the message. A new dialog is built only
				// when none is showing, and the not-managed message starts capture instead of
				// showing it.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String sr = data.getStringExtra("lock_resp");

					try {
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						InputSource source = new InputSource(new StringReader(sr));
						Document doc = db.parse(source);

						String serialNumber = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();
						String alert = RdServiceHelper.getPasswordSetMessage(appContext, serialNumber, error);

						if (lockDialog == null || !lockDialog.isShowing()) {
							DialogButton[] dialogButtons = { DialogButton.OK };
							ScanRetryCallback callback = new ScanRetryCallback(this);
							lockDialog = new CustomAlertDialog(appContext, "", alert, callback, dialogButtons);
							if (alert.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startCapture(fingerPrintIcon, deviceStateView);
							} else {
								lockDialog.show();
							}
						}

					} catch (Exception ex) {
						AppLogger.errorWithThrowable(ex);
					}
				}

			}
		} else {

			// The licensed branch repeats codes 500 and 501 against irisIcon, without the
			// empty-result retry, and shows the iris success text.
			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, deviceStateView, irisIcon);

					if (deviceRegistered)
						scannerReady = false;
					else
						scannerReady = true;

				} catch (Exception ex) {

					AppLogger.errorWithThrowable(ex);
				}

			}



			if (requestCode == 501) {
				try {
					if (data != null) {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject error = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfo,
									deviceName, fingerInfo, submitButton, deviceStateView, irisIcon, morphoScanner);

							if (error != null) {
								this.deviceInfo = error.getJSONObject("deviceInfo");
								this.fingerInfo = error.getJSONObject("fpInfo");
								hasFingerInfo = true;
								for (int count = 0; count < agentsContainer.getChildCount(); count++) {
									irisIcon.setBackgroundResource(R.drawable.sucessful);
									deviceStateView.setText(getResources().getString(R.string.iris_scanned_successfully));
									dynamicSubmitButton = (Button) agentsContainer.getChildAt(count)
											.findViewById(R.id.id_btn_submit_dynamic_layout);
									dynamicSubmitButton.setVisibility(View.VISIBLE);
								}
							}
							if (capturing)
								stopCapture();
						}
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

	/**
	 * OK and CANCEL dialog whose AadhaarErrorCallback receives the message. It is used for
	 * OTP-panel validation errors, duplicates on the next button and a missing uid.
	 */
	final void showConfirmDialog(String message) {

		try {
			DialogButton[] dialogButtons = { DialogButton.OK, DialogButton.CANCEL };

			AadhaarErrorCallback callback = new AadhaarErrorCallback(this, message);
			com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog dialog = new com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog(
					getActivity(), "", message, callback, dialogButtons);

			dialog.show();
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
	}

	/**
	 * Saves a new agent through agentFacade only when the chosen verifier is an Agent, agentCode
	 * is non-empty, the stored AgentCode preference equals vCode ignoring case, and agentCode
	 * differs from verifierName. The new AgentInfo takes agentCode as its name, vCode as its code
	 * and the current aadharNo.
	 */
	final void saveAgentDetails(String agentCode, String vCode) {
		if (verifierType != null && verifierType.equalsIgnoreCase("Agent")) {
			String agentName = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
			if (agentCode != null && !agentCode.isEmpty()) {
				if (agentName.equalsIgnoreCase(vCode) && !agentCode.equalsIgnoreCase(verifierName)) {
					MnpDetails agentDetails = new AgentInfo();
					agentDetails.setAgentName(agentCode);
					agentDetails.setAgentCode(vCode);
					agentDetails.setAgentAadharNo(aadharNo);
					agentFacade.addMnpDetails(agentDetails);
				}
			}
		}
	}

	public boolean isCapturing() {
		return capturing;
	}

	public boolean isScanFailed() {
		return scanFailed;
	}

}
