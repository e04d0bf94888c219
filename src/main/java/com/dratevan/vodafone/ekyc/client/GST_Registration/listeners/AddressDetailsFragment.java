/*
 * Lists the retailer and the stored agents as rows, lets the user pick a row and capture that
 * person's fingerprint or iris, and starts an add-agent flow from an entered Aadhaar number.
 * onCreateView runs initViews, initData and initDevices in that order, then adds the retailer row;
 * initData also reads the agent cap and builds one row per stored agent. Picking a row goes
 * through refreshAgentViews, which points the shared fingerPrintView and deviceStateView fields at
 * that row and starts scanRunnable through startFingerprintScan. Capture results come back through
 * handleActivityResult, which keeps deviceInfoJson and fpInfoJson and shows the row submit
 * buttons. The submit and next buttons check the number, reject duplicates and replace this
 * fragment with a registration fragment on the back stack.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.text.InputType;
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
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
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
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.verification.api.KycFormDataSetter;
import com.dratevan.vodafone.ekyc.core.verification.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class AddressDetailsFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Prefix for every log line written by this fragment.
	 */
	static final String TAG = RetailerVerificationFragment.class.getSimpleName();
	RequestExecutor gstFacade;
	private List<MnpDetails> agents;
	private MnpDetails newAgent;
	/**
	 * Last 12-character number built from the three entry fields by the submit or next path;
	 * saveAgent stores it with a new agent.
	 */
	String agentAadhaarNo;
	String verifierType;
	/**
	 * Set once refreshAgentViews selects a row; after that, opening the add-agent entry hides
	 * selectedAgentLayout.
	 */
	boolean agentSelected;
	boolean scanEnabled;
	boolean reverifyRequired;
	private String retailerCode;
	private String entityType;
	KycFormDataSetter registrationRequest;
	/**
	 * Compared case-insensitively with device names when a capture starts and when a capture is
	 * cancelled or released; a null value skips the cancel and release paths.
	 */
	String selectedDevice;
	Handler handler;
	FingerprintScannerManager fingerPrintCapture;
	ScannerCallback fingerPrintListener;
	private CustomAlertDialog messageDialog;
	FingerprintDeviceDialog deviceDialog;
	private BroadcastReceiverForUsbConnection usbReceiver;
	/**
	 * Size of the stored agent list, passed to both add-agent guide dialogs.
	 */
	private int agentCount;
	private AddAgentGuideDialog onboardingDialog;
	EditText agentAadhaarSecond;
	EditText agentAadhaarThird;
	EditText confirmAadhaarFirst;
	EditText confirmAadhaarSecond;
	EditText confirmAadhaarThird;
	EditText agentNameInput;
	ScanSession tatvikDevice;
	FingerCapture gemaltoDevice;
	private String aadhaarNumber;
	TimingHelper serviceConfig;

	AnalyticsTracker crashReporter;
	private Context context;
	private AddAgentErrorPromptDialog guideDialog;
	RegisterSdkFingerCapture startekDevice;
	SecugenFingerCapture secuGenDevice;
	MorphoScanner morphoDevice;
	PrecisionScanner digitalPersonaDevice;
	MantraScanner mantraDevice;
	/**
	 * True until a result for request code 500 or 600 reports a ready device; it goes back to true
	 * whenever a row is selected again.
	 */
	boolean fingerprintMissing;
	/**
	 * deviceInfoJson and fpInfoJson are passed into ActivityRegistration.parsePidData and then
	 * replaced by the "deviceInfo" and "fpInfo" objects it returns.
	 */
	JSONObject deviceInfoJson;
	JSONObject fpInfoJson;
	/**
	 * Set only from RdServiceHelper.checkDeviceReady; a fingerprint tap starts a device capture
	 * only while this is true.
	 */
	boolean deviceCaptured;
	/**
	 * Read once from the secure "rdSwitch" preference in initData.
	 */
	private boolean rdServiceEnabled;
	private TextView fingerPositionStatus;
	/**
	 * Kept so that a second lock response does not open another dialog while one is still showing.
	 */
	private CustomAlertDialog lockResponseDialog;
	private IrisDevice irisScanner;
	ImageView irisScanView;
	private RelativeLayout otpAgentPanel;
	private RelativeLayout agentAadhaarPanel;
	private RelativeLayout confirmAadhaarPanel;
	EditText agentAadhaarFirst;
	private View rootView;
	private View selectedAgentLayout;
	Button submitButton;
	Button dynamicSubmitButton;
	private Button nextButton;
	private ImageView addAgentIcon;
	LinearLayout aadhaarLayout;
	LinearLayout agentsContainer;
	private LinearLayout rootLayout;
	private RelativeLayout submitLayout;
	private RelativeLayout doneLayout;
	EditText aadhaarFirst;
	EditText aadhaarSecond;
	EditText aadhaarThird;
	private TextView retailerNameView;
	private TextView designationView;
	private TextView aadhaarHintView;
	TextView deviceStateView;
	private ImageView deleteAgentIcon;
	private static final DialogButton[] noButtons = null;
	ImageView fingerPrintView;

	private static final DialogButton[] okButtons = { DialogButton.OK };
	/**
	 * Cap on the rows in agentsContainer, counting the retailer row; both addAgentView and the
	 * add-agent click compare the child count against it.
	 */
	private int maxAgents;
	EkycApi agentFacade;
	private View placeholderView = null;
	private final String morphoDeviceName = "Morpho";
	private final String digitalPersonaDeviceName = "Digital Persona";
	/**
	 * True from startFingerprintScan until stopScan; each scan start checks it first, so a second
	 * scan is not started over a running one.
	 */
	boolean scanPending = false;
	boolean scanActive = false;
	/**
	 * Back-stack name for both registration fragments this screen opens.
	 */
	private String backStackName = "activation";
	/**
	 * Set once a capture result has been parsed; only then does the submit path send fpInfoJson on
	 * as "agentFpInfo".
	 */
	private boolean fpDataAvailable = false;
	/**
	 * Set to false in onResume and to true at the end of onPause.
	 */
	boolean paused = false;
	long timestamp = 0;
	String userId = "";
	KycService activationFacade = null;
	private String verifierName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The steps run in this order because initData and the row builder use agentsContainer,
		// which initViews looks up first, and because the device constructors use context.
		rootView = inflater.inflate(R.layout.fragment_gst_retailer_verification, container, false);
		context = getActivity();
		initViews();
		initData();
		initDevices();
		// initData has already called addAgentView(i) for each stored agent, with the retailer
		// taking the first call. With two stored agents A and B, the rows become retailer (i=0)
		// and B (i=1), and this call then adds A. With no stored agents, this call adds the
		// retailer row.
		addAgentView(0);
		fingerprintMissing = true;

		return rootView;
	}

	/**
	 * Builds one capture object per supported scanner. The iris device is created only on a
	 * licensed device, so irisScanner is null otherwise; initViews shows irisScanView only on such
	 * devices.
	 */
	private void initDevices() {
		startekDevice = new RegisterSdkFingerCapture(context, getActivity());
		secuGenDevice = new SecugenFingerCapture(context, getActivity());
		morphoDevice = new MorphoScanner(getActivity());
		digitalPersonaDevice = new PrecisionScanner(getActivity());
		mantraDevice = new MantraScanner(getActivity());
		tatvikDevice = new TatvikFingerCapture(getActivity());
		gemaltoDevice = new GemaltoScanner(getActivity());
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
		}
		// Clears the shared lock flag for this screen; a request-code 101 result clears it again.
		AppState.isSecugenLocking = false;
	}

	/**
	 * Wires the main three-part Aadhaar entry used by the submit button, then the OTP panel. Every
	 * Aadhaar number here is typed as three 4-digit parts, and each part has its own watcher or
	 * key listener.
	 */
	private void initViews() {
		getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
		retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);
		deviceStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		aadhaarHintView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
		fingerPrintView = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintView.setOnClickListener(this);
		addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
		addAgentIcon.setOnClickListener(this);
		irisScanView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		fingerPositionStatus = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
		irisScanView.setOnClickListener(this);
		submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
		submitButton.setOnClickListener(this);
		aadhaarLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
		agentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically);
		agentsContainer.setOnClickListener(this);
		submitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
		doneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);
		aadhaarFirst = (EditText) rootLayout.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecond = (EditText) rootLayout.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThird = (EditText) rootLayout.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarFirst.setOnFocusChangeListener(this);
		aadhaarSecond.setOnFocusChangeListener(this);
		aadhaarThird.setOnFocusChangeListener(this);
		aadhaarFirst.requestFocus();
		initOtpPanel(rootView);
		// This single drawable is shared by all the watchers and key listeners below, which
		// receive it to restyle the fields.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirst.addTextChangedListener(new FourDigitFieldWatcher(this, gd));
		aadhaarSecond.addTextChangedListener(new FirstPartTextWatcher(this, gd));
		aadhaarThird.addTextChangedListener(new AadhaarThirdWatcher(this));
		aadhaarThird.setOnKeyListener(new AadhaarFirstKeyListener(this, gd));
		aadhaarSecond.setOnKeyListener(new AadhaarSecondKeyListener(this, gd));
		// A licensed device offers iris capture in place of the fingerprint icon and changes the
		// prompt to match.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanView.setVisibility(View.VISIBLE);
			fingerPrintView.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			irisScanView.setVisibility(View.GONE);
			fingerPrintView.setVisibility(View.VISIBLE);
		}
		applyTypeface();
	}

	/**
	 * The OTP panel holds two sub-panels that reuse the same field ids, so each field is looked up
	 * inside its own RelativeLayout; a lookup from the root would return the first match for both.
	 */
	private void initOtpPanel(View view) {
		otpAgentPanel = (RelativeLayout) view.findViewById(R.id.rlAddAgentOtpBased);
		nextButton = (Button) otpAgentPanel.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		agentNameInput = (EditText) otpAgentPanel.findViewById(R.id.et_agents_name);
		agentAadhaarPanel = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanel);
		confirmAadhaarPanel = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanelTwo);
		// agentAadhaar* hold the number and confirmAadhaar* the repeated entry that
		// validateOtpAgentFields compares against it.
		agentAadhaarFirst = (EditText) agentAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		agentAadhaarSecond = (EditText) agentAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		agentAadhaarThird = (EditText) agentAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);
		confirmAadhaarFirst = (EditText) confirmAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		confirmAadhaarSecond = (EditText) confirmAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		confirmAadhaarThird = (EditText) confirmAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);
		agentAadhaarFirst.setOnFocusChangeListener(this);
		agentAadhaarSecond.setOnFocusChangeListener(this);
		agentAadhaarThird.setOnFocusChangeListener(this);
		agentAadhaarFirst.requestFocus();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		agentAadhaarFirst.setBackgroundDrawable(gd);
		agentAadhaarFirst.addTextChangedListener(new AgentFirstWatcher(this, gd));
		agentAadhaarSecond.addTextChangedListener(new AgentSecondWatcher(this, gd));
		agentAadhaarThird.addTextChangedListener(new AgentThirdWatcher(this, gd));
		agentAadhaarThird.setOnKeyListener(new AgentThirdKeyListener(this, gd));
		agentAadhaarSecond.setOnKeyListener(new AadhaarFirstBlockKeyListener(this, gd));
		confirmAadhaarFirst.setOnFocusChangeListener(this);
		confirmAadhaarSecond.setOnFocusChangeListener(this);
		confirmAadhaarThird.setOnFocusChangeListener(this);
		confirmAadhaarFirst.addTextChangedListener(new AadhaarFirstBlockTextWatcher(this, gd));
		confirmAadhaarSecond.addTextChangedListener(new AadhaarSecondBlockTextWatcher(this, gd));
		confirmAadhaarThird.addTextChangedListener(new AadhaarConfirmMatchTextWatcher(this, gd));
		confirmAadhaarThird.setOnKeyListener(new AadhaarConfirmThirdBlockKeyListener(this, gd));
		confirmAadhaarSecond.setOnKeyListener(new AadhaarConfirmSecondBlockKeyListener(this, gd));
	}

	/**
	 * Loads the font from the app assets and applies it to the main entry fields and the submit
	 * button.
	 */
	private void applyTypeface() {
		Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirst.setTypeface(face);
		aadhaarSecond.setTypeface(face);
		aadhaarThird.setTypeface(face);
		submitButton.setTypeface(face);
	}

	/**
	 * Loads the shared form model, service facades, agent cap and stored agents, and creates the
	 * capture helpers.
	 */
	private void initData() {
		registrationRequest = AppState.dataModel;
		startekDevice = new RegisterSdkFingerCapture(context, getActivity());
		secuGenDevice = new SecugenFingerCapture(context, getActivity());
		morphoDevice = new MorphoScanner(getActivity());
		digitalPersonaDevice = new PrecisionScanner(getActivity());
		mantraDevice = new MantraScanner(getActivity());
		AppState.isSecugenLocking = false;
		rdServiceEnabled = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");
		// The request id is the current milliseconds followed by the device id with its letters
		// turned into '0'. Millis "123456" and id "a1b2" give "1234560102".
		String transactionId = Long.toString(System.currentTimeMillis()).concat(getDeviceId());
		if (registrationRequest != null) {
			registrationRequest.setRequestId(transactionId);
		}
		// Each facade is fetched from ServiceLocator only while its field is still null, so one
		// already set is kept.
		if (gstFacade == null) {
			gstFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity()).getService("SER_GST_REGISTRATION_FACDE");
		}
		if (agentFacade == null) {
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// the retailer takes the first slot, leaving room for 3 or 10 agents
		if (!activationFacade.hasValue("strManageAgentsCircles")) {
			maxAgents = 4;
		} else {
			maxAgents = 11;
		}
		newAgent = new AgentInfo();
		agents = new ArrayList<>();
		// Later steps work only from this returned list: agentCount, the row loop below and
		// isDuplicateAadhaar all read it by index or size.
		agents = agentFacade.listMnpDetails();
		AppLogger.info(TAG + " AGENTS ARRAYLIST :" + agents.toString());
		if (agents != null) {
			agentCount = agents.size();
		}
		if (agents != null) {
			// The first call, with i=0, builds the retailer row because the container is still
			// empty, so agents.get(0) is not used here; onCreateView adds it later.
			for (int i = 0; i < agents.size(); i++) {
				addAgentView(i);
			}
		}
		// Created after the rows are built; stopScan relies on handler to remove scanRunnable.
		fingerPrintCapture = new FingerprintScannerManager(getActivity(), fingerPrintListener);
		handler = new Handler();
		crashReporter = AnalyticsTracker.getInstance(context);
		serviceConfig = TimingHelper.getInstance(context);
	}

	/**
	 * Registers a new receiver on every resume; onPause unregisters it, so each registration is
	 * matched.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
		usbReceiver = new BroadcastReceiverForUsbConnection();
		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {

			getActivity().unregisterReceiver(usbReceiver);
			stopMorphoCapture();
			paused = true;
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * Acts only when selectedDevice equals morphoDeviceName, ignoring case, and the scanner
	 * manager exists.
	 */
	private void stopMorphoCapture() {
		if (selectedDevice != null) {
			if (selectedDevice.equalsIgnoreCase(morphoDeviceName)) {
				if (fingerPrintCapture != null)
					fingerPrintCapture.cancelMorphoAcquisition();
			}
		}
	}

	/**
	 * Does nothing on a licensed device, where iris capture is used. Otherwise it points the
	 * shared view fields at the given row, so later results update that row, marks the scan as
	 * pending and runs scanRunnable directly on the calling thread.
	 */
	public void startFingerprintScan(ImageView imageView, TextView textView) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				scanPending = true;
				fingerPrintView = imageView;
				deviceStateView = textView;
				scanRunnable.run();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				crashReporter.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Clears the pending flag and removes any posted instances of scanRunnable from handler.
	 */
	public void stopScan() {
		try {
			scanPending = false;
			handler.removeCallbacks(scanRunnable);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Inflates one row. The first row in the container is the retailer, read from secure
	 * preferences; every later row shows agents.get(i). Once the container holds maxAgents rows,
	 * the row is inflated but not added. Each added row carries a VerifierDetails tag.
	 */
	private void addAgentView(int i) {
		RelativeLayout view = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_agent_list, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 10, 0, 10);
		// These shared fields are overwritten with this row's views, so after each call they point
		// at the most recently built row.
		retailerNameView = (TextView) view.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) view.findViewById(R.id.txt_view_designation);
		deleteAgentIcon = (ImageView) view.findViewById(R.id.img_delete);
		deleteAgentIcon.setVisibility(View.GONE);
		deleteAgentIcon.setOnClickListener(this);
		designationView.setText(getResources().getString(R.string.str_agent));
		if (agentsContainer.getChildCount() < maxAgents) {
			VerifierDetails details = new VerifierDetails();
			if (agentsContainer.getChildCount() == 0) {
				String entityName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
				aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
				entityType = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
				details.setVerifierName(entityName);
				details.setVerifierCode(retailerCode);
				details.setVerifierAadharNumber(aadhaarNumber);
				view.setTag(details);
				retailerNameView.setText(entityName);
				designationView.setText(entityType);
			} else {
				// Empty agent number, name or code values are left off the VerifierDetails tag.
				if (agents != null) {
					aadhaarNumber = agents.get(i).getAgentAadharNo();
					if (aadhaarNumber != null && !aadhaarNumber.equalsIgnoreCase("")) {
						details.setVerifierAadharNumber(aadhaarNumber);
					}
					String agentName = agents.get(i).getAgentName().toString();
					if (agentName != null && !agentName.equalsIgnoreCase("")) {
						details.setVerifierName(agentName);
					}
					String agentCode = agents.get(i).getAgentCode().toString();
					if (agentCode != null && !agentCode.equalsIgnoreCase("")) {
						details.setVerifierCode(agentCode);
					}
					view.setTag(details);

					String name = agents.get(i).getAgentName();
					retailerNameView.setText(name);
				}
			}
			agentsContainer.addView(view, lp);
		}
		// Selecting a row is handled by VerifierSelectionClickListener.
		view.setOnClickListener(new VerifierSelectionClickListener(this));
	}

	/**
	 * Handles the selection of one row. It points the shared capture views at that row, then walks
	 * every row: it hides all other rows' slide panels, opens the selected one, starts a scan for
	 * it and fills in its Aadhaar number when one is given. aadhaarNo may be empty; otherwise it
	 * needs at least 12 characters.
	 */
	void refreshAgentViews(View view, String aadhaarNo) {
		fingerPrintView = (ImageView) view.findViewById(R.id.iv_scan_finger_print);
		deviceStateView = (TextView) view.findViewById(R.id.tv_finger_print_device_state);
		irisScanView = (ImageView) view.findViewById(R.id.iv_scan_iris);
		// designationView now refers to the selected row, which is why verifierType below reads
		// the selected person's designation.
		designationView = (TextView) view.findViewById(R.id.txt_view_designation);
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanView.setVisibility(View.VISIBLE);
			fingerPrintView.setVisibility(View.GONE);
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		}
		// Stops the scan that belongs to the previously selected row, so the scan start below runs
		// for the new one.
		if (scanPending) {
			stopScan();
		}
		for (int i = 0; i < agentsContainer.getChildCount(); i++) {
			dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
			dynamicSubmitButton.setTypeface(tf);
			LinearLayout slideLayout = (LinearLayout) agentsContainer.getChildAt(i).findViewById(R.id.slide_authentication_view);
			slideLayout.setClickable(true);
			TextView designation = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txt_view_designation);
			TextView enterAadhaar = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterAadhar);
			// A row whose designation equals the retailer label gets a retailer-specific entry
			// prompt.
			if (designation.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
				enterAadhaar.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
			}
			// The user-id line always belongs to row 0, the retailer row, whichever row is being
			// processed.
			RelativeLayout user = (RelativeLayout) agentsContainer.getChildAt(0).findViewById(R.id.rlUser_id);
			TextView textview = (TextView) agentsContainer.getChildAt(0).findViewById(R.id.tv_user_id_field);
			String entityName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
			userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
			AppLogger.debug("Log Changes entityName= " + entityName + " id " + userId);
			// The entity type "retailer" hides the user id; any other non-empty type shows the
			// stored userId read-only. A null or empty type leaves the line as it was.
			if (entityName != null && !entityName.isEmpty()) {
				if (entityName.equalsIgnoreCase("retailer")) {
					user.setVisibility(View.GONE);
				} else {
					user.setVisibility(View.VISIBLE);
					textview.setText(userId);
					textview.setEnabled(false);
				}
			}

			// Both listeners go on the views of the selected row, which the shared fields point to
			// since the start of this method.
			fingerPrintView.setOnClickListener(new FingerprintCaptureClickListener(this));
			irisScanView.setOnClickListener(new RegistrationClickListener(this));
			if (agentsContainer.getChildAt(i).equals(view)) {
				selectedAgentLayout = slideLayout;
				aadhaarLayout.setVisibility(View.GONE);
				submitLayout.setVisibility(View.GONE);
				slideLayout.setVisibility(View.VISIBLE);
				slideLayout.setClickable(true);
				agentSelected = true;
				fingerprintMissing = true;
				verifierType = designationView.getText().toString();
				verifierName = ((TextView) view.findViewById(R.id.txt_view_retailer_name)).getText().toString();
				AppLogger.info(TAG + " Verifier Name is : " + verifierName + " _verifierType is : " + verifierType);
				// slideLayout was made clickable just above, so whether a scan starts here depends
				// only on scanPending.
				if (slideLayout.isClickable()) {
					if (!scanPending) {
						dynamicSubmitButton.setVisibility(View.GONE);
						startFingerprintScan(fingerPrintView, deviceStateView);
					}
				}
				// A row already showing a successful scan becomes non-clickable.
				if (deviceStateView.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					slideLayout.setClickable(false);

				}
			} else {
				slideLayout.setVisibility(View.GONE);
			}
			EditText editTextFirst = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_first_part);
			EditText editTextTwo = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_second_part);
			EditText editTextThree = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_aadhaar_third_part);
			// The number is split into three 4-character parts: "111122223333" gives "1111",
			// "2222" and "3333". The first two parts are masked as passwords, all three are
			// locked, and the iris icon turns green.
			if (agentsContainer.getChildAt(i).equals(view) && !aadhaarNo.equals("")) {
				String adhar_first = aadhaarNo.substring(0, 4);
				String adhar_second = aadhaarNo.substring(4, 8);
				String adhar_third = aadhaarNo.substring(8, 12);
				editTextFirst.setText(adhar_first);
				editTextTwo.setText(adhar_second);
				editTextThree.setText(adhar_third);
				editTextFirst.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editTextTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				editTextFirst.setTypeface(tf);
				editTextTwo.setTypeface(tf);
				editTextThree.setTypeface(tf);
				editTextFirst.setEnabled(false);
				editTextTwo.setEnabled(false);
				editTextThree.setEnabled(false);
				irisScanView.setBackgroundResource(R.drawable.iris_green);
			} else if (agentsContainer.getChildAt(i).equals(view)) {
				editTextFirst.setText("");
				editTextTwo.setText("");
				editTextThree.setText("");
			}
			// Each row's watchers get neighbouring field pairs, and its submit listener receives
			// all three fields of that row.
			editTextFirst.addTextChangedListener(new SecondPartTextWatcher(this, editTextFirst, editTextTwo));
			editTextTwo.addTextChangedListener(new ThirdPartTextWatcher(this, editTextTwo, editTextThree));
			dynamicSubmitButton.setOnClickListener(new AgentSubmitClickListener(this, editTextFirst, editTextTwo, editTextThree));
		}
	}

	/**
	 * Returns "" for a missing id; otherwise every ASCII letter becomes '0', so "3fA9" becomes
	 * "3009".
	 */
	private String getDeviceId() {
		String deviceId = DeviceUtils.getDeviceId(getActivity());
		if (deviceId == null || deviceId.isEmpty()) {
			deviceId = "";
		} else {
			deviceId = deviceId.replaceAll("[a-zA-Z]", "0");
		}
		return deviceId;
	}

	/**
	 * A null, empty or badly formatted value gets one message, and a value with a bad checksum
	 * gets another; both dialogs are built with isFinish true. On failure the guide dialog opens,
	 * a scan restarts if none is pending, and the main entry is cleared and its submit button
	 * hidden.
	 */
	boolean validateAadhaar(String aadhaar) {
		boolean valid = false;
		if (aadhaar == null || aadhaar.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaar)) {
			showAlertDialog("Please enter a valid 12-digit Aadhaar number", true);
		} else {
			if (!AadhaarValidator.isValidChecksum(aadhaar)) {
				showAlertDialog("Please enter a valid Aadhaar number", true);
			} else {
				valid = true;
			}
		}
		if (!valid) {
			showGuideDialog();
			if (!scanPending) {
				startFingerprintScan(fingerPrintView, deviceStateView);
			}
			aadhaarFirst.setText("");
			aadhaarSecond.setText("");
			aadhaarThird.setText("");
			aadhaarFirst.requestFocus();
			submitButton.setVisibility(View.GONE);
		}
		return valid;
	}

	/**
	 * Shows a single-OK dialog with DialogOkListener and keeps it in messageDialog.
	 */
	final void showErrorDialog(String errString) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK };
			DialogOkListener errDialogListener = new DialogOkListener(this);
			messageDialog = new CustomAlertDialog(getActivity(), "", errString, errDialogListener, dialogButtons);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Shows a single-OK dialog whose listener receives the message and isFinish; the dialog is not
	 * kept in a field.
	 */
	public void showAlertDialog(String message, boolean isFinish) {
		try {
			DialogButton[] dialogButtons = okButtons;
			ErrorDialogListener errDialogListener = new ErrorDialogListener(this, message, isFinish);
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, errDialogListener, dialogButtons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		// OTP-panel path: both entries and the name must pass validateOtpAgentFields, and the
		// number must not belong to a stored agent or the retailer. AadhaarFingerprintFragment
		// then receives it as "agentAdharNo" with "agentName".
		case R.id.btn_next:
			if (validateOtpAgentFields()) {
				if (!isDuplicateAadhaar(agentAadhaarNo)) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putString("agentAdharNo", agentAadhaarNo);
					bundle.putString("agentName", agentNameInput.getText().toString());
					AadhaarFingerprintFragment registrationFragment = new AadhaarFingerprintFragment();
					registrationFragment.setArguments(bundle);
					transaction.replace(R.id.framelayout_main_container, registrationFragment).addToBackStack(backStackName);
					transaction.commit();
					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else {
					showConfirmDialog(getResources().getString(R.string.agent_already_exists));
				}
			}
			break;

		// When the "strManageAgentsCircles" value exists, adding opens the OTP panel; otherwise it
		// opens the inline three-part entry. Both paths stop at maxAgents rows.
		case R.id.imgAddAgentIcon:
			aadhaarHintView.setText(getResources().getString(R.string.enter_agent_aadhar_no));
			if (activationFacade.hasValue("strManageAgentsCircles")) {
				if (agentsContainer.getChildCount() < maxAgents) {
					otpAgentPanel.setVisibility(View.VISIBLE);
					agentAadhaarFirst.setText("");
					agentAadhaarSecond.setText("");
					agentAadhaarThird.setText("");
					confirmAadhaarFirst.setText("");
					confirmAadhaarSecond.setText("");
					confirmAadhaarThird.setText("");
					agentNameInput.setText("");
					agentAadhaarFirst.requestFocus();
					if (agentSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}
				} else {
					showToast(getResources().getString(R.string.only_ten_canbe_added));

				}
			} else {
				if (agentsContainer.getChildCount() < maxAgents) {
					// The counter is stored as a decimal string. With "4" the guide is shown and
					// "5" is saved; with "5" it is skipped. A non-numeric value would make
					// parseInt throw.
					String onboardingCount = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete");
					int onboard = 0;
					if (onboardingCount != null) {
						onboard = Integer.parseInt(onboardingCount);
					}
					// the add-agent guide is shown for the first five attempts only
					if (onboardingCount == null || onboard < 5) {
						showOnboardingGuide();
						onboard++;
						SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete", "" + onboard);
					}

					// The running scan is stopped before the entry opens, so a capture does not
					// continue behind it.
					if (scanPending) {
						stopScan();
						stopMorphoCapture();
					}
					aadhaarLayout.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.VISIBLE);
					aadhaarFirst.setText("");
					aadhaarSecond.setText("");
					aadhaarThird.setText("");
					aadhaarFirst.requestFocus();
					if (agentSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}
				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added), Toast.LENGTH_LONG).show();
				}
			}

			break;
		// Hides the keyboard, then acts only while the state text shows one of the two scan
		// prompts and a device is ready. selectedDevice is matched case-insensitively against
		// seven names, each calling its own device object; an unmatched name does nothing. Any
		// exception, including a null selectedDevice, is logged under "captureFingerPrint".
		case R.id.iv_scan_finger_print:
			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || deviceStateView.getText().toString().equals(getResources().getString(R.string.scan_your_finger))) {
				deviceStateView.setText(getResources().getString(R.string.scan_your_finger));
				try {
					if (deviceCaptured) {
						if (selectedDevice.equalsIgnoreCase("Startek")) {
							startekDevice.onScanComplete();
						} else if (selectedDevice.equalsIgnoreCase("SecuGen")) {
							secuGenDevice.trigger();
						} else if (selectedDevice.equalsIgnoreCase("Morpho")) {
							morphoDevice.startCapture();
						} else if (selectedDevice.equalsIgnoreCase("Digital Persona")) {
							digitalPersonaDevice.startCapture();
						} else if (selectedDevice.equalsIgnoreCase("Mantra")) {
							mantraDevice.startCapture();
						} else if (selectedDevice.equalsIgnoreCase("Tatvik")) {
							tatvikDevice.end();
						} else if (selectedDevice.equalsIgnoreCase("Gemalto")) {
							gemaltoDevice.requestPid();
						}
					}
				} catch (final Exception e) {
					crashReporter.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
			break;

		// The button is disabled while the click is handled and enabled again afterwards on every
		// path. A valid, new number opens AadhaarRegistrationFragment, with the captured fpInfo
		// only when fpDataAvailable is set; a duplicate clears the entry.
		case R.id.id_btn_submit:
			submitButton.setEnabled(false);
			agentAadhaarNo = aadhaarFirst.getText().toString() + aadhaarSecond.getText().toString() + aadhaarThird.getText().toString();
			if (validateAadhaar(agentAadhaarNo)) {
				if (!isDuplicateAadhaar(agentAadhaarNo)) {
					Bundle bundle = new Bundle();
					if (fpDataAvailable) {
						bundle.putString("agentFpInfo", fpInfoJson.toString());
					}
					bundle.putString("agentAdharNo", agentAadhaarNo);
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					AadhaarRegistrationFragment registrationFragment = new AadhaarRegistrationFragment();
					registrationFragment.setArguments(bundle);
					transaction.replace(R.id.framelayout_main_container, registrationFragment).addToBackStack(backStackName);
					transaction.commit();
					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else {
					showAlertDialog(getResources().getString(R.string.agent_already_exists), false);
					aadhaarFirst.setText("");
					aadhaarSecond.setText("");
					aadhaarThird.setText("");
					aadhaarFirst.requestFocus();
				}
			}
			submitButton.setEnabled(true);
			break;
		case R.id.iv_scan_iris:
			captureIris(view);
			break;
		}

	}

	/**
	 * Both entries must be 12 digits and equal, but only the first is checked with isValidAadhaar.
	 * The name must be non-empty.
	 */
	private boolean validateOtpAgentFields() {
		// agentAadhaarNo is assigned before any check, so a failing attempt still replaces it.
		boolean valid = false;
		String aadharNo1 = agentAadhaarFirst.getText().toString() + agentAadhaarSecond.getText().toString() + agentAadhaarThird.getText().toString();
		AppLogger.info(TAG + " areFieldsValidForOtpBasedAddAgent First Adhar No length : " + aadharNo1.length());
		String aadharNo2 = confirmAadhaarFirst.getText().toString() + confirmAadhaarSecond.getText().toString() + confirmAadhaarThird.getText().toString();
		agentAadhaarNo = aadharNo1;
		AppLogger.info(TAG + " areFieldsValidForOtpBasedAddAgent RE Adhar No length : " + aadharNo2.length());
		if (aadharNo1 == null || aadharNo2 == null || agentAadhaarNo == null || aadharNo1.equals("") || aadharNo2.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadharNo1) || !AadhaarValidator.isValidAadhaarFormat(aadharNo2)) {
			showConfirmDialog("Please enter a valid 12-digit Aadhaar number");
		} else if (!aadharNo1.equals(aadharNo2)) {
			showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
		} else {
			if (!AadhaarValidator.isValidChecksum(agentAadhaarNo)) {
				showConfirmDialog("Please enter a valid Aadhaar number");
			} else {
				// A missing name is reported with a short toast, while every number error uses the
				// confirm dialog.
				if (agentNameInput.getText().toString().isEmpty()) {
					Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
				} else {
					valid = true;
				}
			}
		}
		return valid;
	}

	/**
	 * Prompt dialog built with agentCount; touching outside dismisses it.
	 */
	final void showGuideDialog() {
		guideDialog = new AddAgentErrorPromptDialog(getActivity(), agentCount, "");
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
	}

	/**
	 * Guide dialog built with agentCount; touching outside dismisses it. The add-agent click
	 * decides how often it appears.
	 */
	private void showOnboardingGuide() {
		onboardingDialog = new AddAgentGuideDialog(getActivity(), agentCount, "");
		onboardingDialog.setCanceledOnTouchOutside(true);
		onboardingDialog.show();
	}

	/**
	 * Exact match of the number against each stored agent's number and then against the retailer
	 * number in secure preferences. "111122223333" is a duplicate if any agent or the retailer
	 * holds it. The argument must be non-null.
	 */
	private boolean isDuplicateAadhaar(String aadhaar) {
		String retailerAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		if (agents != null) {
			for (int j = 0; j < agents.size(); j++) {
				if (aadhaar.equals(agents.get(j).getAgentAadharNo())) {
					return true;
				}
			}
		}
		if (aadhaar.equals(retailerAadhaar)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (scanPending) {
			stopScan();
		}
	}

	/**
	 * Adds an agent only when the selected verifier is an "Agent", the name is non-empty, the
	 * stored "AgentCode" matches agentCode ignoring case, and the name differs from the selected
	 * verifierName. The new record uses agentAdhaarNo.
	 */
	void saveAgent(String agentName, String agentCode) {
		if (verifierType != null && verifierType.equalsIgnoreCase("Agent")) {
			String agentId = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
			if (agentName != null && !agentName.isEmpty() && agentId.equalsIgnoreCase(agentCode)) {
				if (!agentName.equalsIgnoreCase(verifierName)) {
					MnpDetails agent = new AgentInfo();
					agent.setAgentName(agentName);
					agent.setAgentCode(agentCode);
					agent.setAgentAadharNo(agentAadhaarNo);
					agentFacade.addMnpDetails(agent);
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (aadhaarFirst.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(gd);
		} else {
			aadhaarFirst.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarSecond.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecond.setBackgroundDrawable(gd);
		} else {
			aadhaarSecond.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarThird.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThird.setBackgroundDrawable(gd);
		} else {
			aadhaarThird.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	/**
	 * Sets the app font on the toast's built-in message view, which is read as the first child of
	 * the toast's view.
	 */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
		toast.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selectedDevice != null) {
			if (selectedDevice.equalsIgnoreCase(morphoDeviceName)) {
				if (fingerPrintCapture != null)
					fingerPrintCapture.releaseMorpho();
			}
		}
	}

	/**
	 * On an unlicensed device, codes 500 and 600 report readiness, 501 carries capture data and
	 * 101 a lock response. On a licensed device, 1000 activates the license, 500 reports readiness
	 * and 501 carries iris data.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			if (requestCode == 500) {
				// Rd Interface
				try {
					// checkDeviceReady updates the state views and returns whether the device is
					// ready; fingerprintMissing becomes its opposite.
					deviceCaptured = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintView);
					if (deviceCaptured) {
						fingerprintMissing = false;
					} else {
						fingerprintMissing = true;
					}
				} catch (Exception e) {

					AppLogger.errorWithThrowable(e);
				}
			}
			if (requestCode == 600) {
				// SecuGen Interface
				if (data != null) {

					AppLogger.verbose("data secugen" + data.getDataString());
					AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

					deviceCaptured = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, fingerPrintView);
					if (deviceCaptured) {
						fingerprintMissing = false;
					} else {
						fingerprintMissing = true;
					}
				}
			}

			// parsePidData gets the current JSON and views. A null result skips straight to
			// stopping the scan. An empty object means the capture must be repeated: a scan
			// restarts and the method returns before stopScan. Any other result is stored and
			// marks the capture as done.
			if (requestCode == 501) {
				// Rd Interface
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							JSONObject finalJsonObj = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, selectedDevice, fpInfoJson, submitButton, deviceStateView, fingerPrintView, fingerPrintCapture);
							if (finalJsonObj != null) {
								if (finalJsonObj.length() == 0) {
									if (!scanPending) {
										startFingerprintScan(fingerPrintView, deviceStateView);
									}
									return;
								} else {
									deviceInfoJson = finalJsonObj.getJSONObject("deviceInfo");
									fpInfoJson = finalJsonObj.getJSONObject("fpInfo");
									fpDataAvailable = true;
									// Every pass marks the same shared views as successful but
									// shows each row's own submit button, leaving
									// dynamicSubmitButton pointing at the last row's button.
									for (int i = 0; i < agentsContainer.getChildCount(); i++) {
										fingerPrintView.setBackgroundResource(R.drawable.sucessful);
										deviceStateView.setText(getResources().getString(R.string.scanned_successfully));
										dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
										dynamicSubmitButton.setVisibility(View.VISIBLE);
									}

								}
							}
							if (scanPending) {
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
				// device password-lock response
				AppState.isSecugenLocking = false;
				if (data != null) {
					String pidDataFingerpint = data.getStringExtra("lock_resp");
					try {
						// The parser is set to reject a DOCTYPE and not to expand entity
						// references before reading the lock response.
						DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
						try {
							// If the parser does not support this feature, the exception is
							// ignored and only the entity-expansion setting applies.
							dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException ignored) {
							// the platform parser does not support this feature
						}
						dbf.setExpandEntityReferences(false);
						DocumentBuilder builder = dbf.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(pidDataFingerpint));
						Document doc = builder.parse(is);

						// Reads the "srno" and "error" attributes of the first lock_resp element;
						// a missing element or attribute throws and is logged by the outer catch.
						String srno = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(context, srno, error);
						// No new dialog is created while one is still showing. For one specific
						// message a fingerprint scan restarts instead of showing the dialog.
						if (lockResponseDialog == null || !lockResponseDialog.isShowing()) {
							DialogButton db[] = { DialogButton.OK };
							LockResponseListener lockDialogListener = new LockResponseListener(this);
							lockResponseDialog = new CustomAlertDialog(context, "", message, lockDialogListener, db);
							if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startFingerprintScan(fingerPrintView, deviceStateView);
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
				// Rd Interface
				try {
					// Uses irisScanView as the state icon; unlike the fingerprint branch,
					// fingerprintMissing is not changed here.
					deviceCaptured = RdServiceHelper.checkDeviceReady(context, data, deviceStateView, irisScanView);
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (requestCode == 501) {
				// Rd Interface
				if (data != null) {
					try {
						String pidData = data.getStringExtra("PID_DATA");
						if (pidData != null) {
							// This branch has no empty-result retry: any non-null result is stored
							// and the iris is marked as scanned.
							JSONObject finalJsonObj = ActivityRegistration.parsePidData(getActivity(), pidData, deviceInfoJson, selectedDevice, fpInfoJson, submitButton, deviceStateView, irisScanView, fingerPrintCapture);
							if (finalJsonObj != null) {
								deviceInfoJson = finalJsonObj.getJSONObject("deviceInfo");
								fpInfoJson = finalJsonObj.getJSONObject("fpInfo");
								fpDataAvailable = true;
								for (int i = 0; i < agentsContainer.getChildCount(); i++) {

									irisScanView.setBackgroundResource(R.drawable.sucessful);
									deviceStateView.setText(getResources().getString(R.string.iris_scanned_successfully));

									dynamicSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
									dynamicSubmitButton.setVisibility(View.VISIBLE);
								}

							}
							if (scanPending) {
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
	 * The clicked view is disabled during the call and enabled again at the end, also after a
	 * logged exception. Capture starts only on a scan prompt and only when initVendor(false)
	 * returns "success". A null irisScanner throws inside the try and is logged.
	 */
	void captureIris(View clickedView) {
		clickedView.setEnabled(false);
		View focusedView = getActivity().getCurrentFocus();
		if (focusedView != null) {
			InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		if (deviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) || deviceStateView.getText().toString().equals(getResources().getString(R.string.scan_your_iris))) {
			deviceStateView.setText(getResources().getString(R.string.scan_your_iris));
			try {
				FingerPrintController loadDeviceVendor = new FingerPrintController(getActivity());
				String initVendor = loadDeviceVendor.initVendor(false);
				if (initVendor.equals("success")){
					irisScanner.capture();
				}
			} catch (final Exception e) {
				crashReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}
		clickedView.setEnabled(true);
	}

	/**
	 * Dialog with OK and CANCEL buttons; ConfirmDialogListener receives the message text.
	 */
	final void showConfirmDialog(String errString) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK, DialogButton.CANCEL };
			ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener(this, errString);
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", errString, confirmDialogListener, dialogButtons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Runs directly from startFingerprintScan; stopScan removes its posts from handler.
	 */
	Runnable scanRunnable = new FingerprintDeviceChecker(this);

}
