/*
 * Lets the retailer or one of its stored agents be verified by fingerprint or iris capture, and
 * lets a new agent be added by Aadhaar number or VID. onCreateView wires the input boxes and
 * builds one row per verifier in agentsContainer. It then prepares either an iris device or one
 * object per scanner type, chosen by the device licence. Tapping a row runs bindAgentLayouts,
 * which expands only that row, points the shared scan image and status fields at it and starts
 * device polling. handleActivityResult records the device and capture data and reveals the rows'
 * submit buttons, and the submit and add-agent paths validate the number, reject duplicates and
 * push the next fragment.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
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
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment2;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Acts as click, focus and response listener at once: the buttons and icons registered during
 * setup go through onClick, the Aadhaar, panel and VID boxes report focus to onFocusChange, and
 * network results reach onResponse.
 */
public class RetailerConsentForeignFragment extends Fragment
		implements View.OnClickListener, View.OnFocusChangeListener, ResponseListener {

	/**
	 * Log prefix taken from RetailerVerificationFragment2's simple name, so search logs for that
	 * name when tracing this screen.
	 */
	private static final String logTag = RetailerVerificationFragment2.class.getSimpleName();

	private static final DialogButton[] emptyButtons = null;

	/**
	 * Shared single-button set used by showAlert; the other dialogs build their own arrays.
	 */
	private static final DialogButton[] okOnly = new DialogButton[] { DialogButton.OK };

	// Agent data members

	EkycApi agentFacade;

	/**
	 * Agents read from agentFacade in loadInitialData; it stays null when the facade returns none,
	 * and each reader checks for that. Its order decides which agent each non-first row shows.
	 */
	private List<MnpDetails> agentList;

	private MnpDetails agentRecord;

	/**
	 * Number of the agent being added. It is built from the main Aadhaar boxes on submit or from
	 * panel one in validateOtpFields, and saveAgentRecord later stores it. It is set to an empty
	 * string when a VID is entered instead.
	 */
	String agentAadhaarNo;

	/**
	 * Designation text of the tapped row, set in bindAgentLayouts; saveAgentRecord acts only when
	 * it reads Agent in any case.
	 */
	String verifierType;

	private String retailerCode;

	private String entityTypeName;

	private String uid = "";

	/**
	 * Vendor name of the connected fingerprint device. The finger-scan click dispatches on it
	 * case-insensitively, the pause and destroy hooks compare it with morphoName, and it is passed
	 * to parsePidData. No line in this class assigns it.
	 */
	String deviceVendor;

	private String lastDeviceName = "";

	/**
	 * Becomes true once bindAgentLayouts has expanded a row; the add-agent paths check it so that
	 * selectedAgentLayout is set before they hide it.
	 */
	boolean layoutSelected;

	boolean scanFlagM;

	boolean scanFlagN;

	Handler handler;

	FingerprintScannerManager fingerPrintScanner;

	ScannerCallback fingerPrintCallback;

	private VerifyRetailerAgentGuideDialog guideDialog;

	/**
	 * Holds the last error dialog built by showErrorDialog.
	 */
	private CustomAlertDialog messageDialog;

	FingerprintDeviceDialog progressView;

	private BroadcastReceiverForUsbConnection usbReceiver;

	private LinearLayout agreementLayout;

	private RelativeLayout aadhaarPanel;

	private RelativeLayout aadhaarPanelTwo;

	EditText panelOneFirstPart, panelOneSecondPart, panelOneThirdPart;

	EditText panelTwoFirstPart, panelTwoSecondPart, panelTwoThirdPart;

	EditText agentNameEdit;

	ScanSession tatvikScanner;

	FingerCapture gemaltoScanner;

	private LinearLayout vidLayout;

	EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;

	GradientDrawable borderDrawable;

	/**
	 * Aadhaar number of the last row built by addAgentView: the retailer's stored number for the
	 * first row, otherwise the agent's.
	 */
	private String retailerAadhaarNo;

	CheckBox agreeCheckBox;

	/**
	 * Size of agentList at load time, or 0 when the list is null; it is passed to the guide
	 * dialogs.
	 */
	private int agentCount;

	private AddAgentGuideDialog agentGuideDialog;

	AnalyticsTracker errorLogger;

	Context appContext;

	private AddAgentErrorPromptDialog guideDialogTwo;

	KycFormData customerData;

	RequestExecutor customerFacade;

	ScanCallback startekScanner;

	MorphoCapture morphoScanner;

	ScanTrigger secuGenScanner;

	/**
	 * Kept as the inverse of deviceRegistered after each readiness result in handleActivityResult.
	 */
	boolean scannerNotReady;

	PrecisionScanner digitalPersonaScanner;

	MantraCapture mantraScanner;

	private boolean rdSwitchOn;

	/**
	 * Kept so that the lock result handler can tell whether a lock dialog is already on screen
	 * before it builds another.
	 */
	private CustomAlertDialog lockDialog;

	private IrisDevice irisScanner;

	ImageView irisScanImage;

	private RelativeLayout otpAgentLayout;

	private View rootView;

	/**
	 * Slide-out authentication panel of the row last expanded in bindAgentLayouts; it is hidden
	 * when either add-agent entry opens.
	 */
	private View selectedAgentLayout;

	Button submitButton, dynamicSubmitButton;

	private Button nextButton;

	private ImageView addAgentIcon;

	LinearLayout aadhaarView;

	LinearLayout agentsContainer;

	private LinearLayout parentLayout;

	private RelativeLayout submitLayout, doneLayout;

	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;

	private TextView retailerNameView, designationView;

	/**
	 * Hint above the main Aadhaar entry; the add-agent icon switches it to the agent wording.
	 */
	private TextView aadhaarHintView;

	/**
	 * Status line of the bound row. Its text doubles as the capture state, because the scan click
	 * handlers compare it with the prompt and success strings.
	 */
	TextView fingerDeviceStateView;

	private ImageView deleteIcon;

	/**
	 * Scan image of the row currently bound. startCapture and bindAgentLayouts repoint it, so
	 * capture results land on whichever row was tapped last.
	 */
	ImageView fingerScanImage;

	/**
	 * Upper bound on rows in agentsContainer, the retailer row included: 4 without the
	 * managed-circles flag and 11 with it.
	 */
	private int maxAgents;

	private View pendingView = null;

	/**
	 * Back stack entry name used for every fragment this screen pushes.
	 */
	private String backStackName = "UpdateForeignCustomerEkyc";

	/**
	 * morphoName decides whether the pause and destroy hooks touch the device.
	 */
	private final String morphoName = "Morpho", threeMName = "3M", digitalPersonaName = "Digital Persona";

	boolean usbConnected = false;

	/**
	 * Set only from readiness results in handleActivityResult; the finger-scan click refuses to
	 * trigger a scanner until it is true.
	 */
	boolean deviceRegistered = false;

	private String pidKey = "";

	/**
	 * Device and capture JSON from the last parsePidData call. Both are passed in and replaced by
	 * the returned objects once a capture succeeds.
	 */
	JSONObject deviceInfo = new JSONObject();

	JSONObject fingerInfo = new JSONObject();

	/**
	 * Set once a capture result is stored; only then do the submit paths add agentFpInfo to the
	 * next fragment's arguments.
	 */
	private boolean fingerInfoCaptured = false;

	long lastRequestTime = 0;

	private final String generateOtpAction = "GenerateOtp";

	private String verifierName = "";

	KycService activationFacade = null;

	/**
	 * VID typed in the main boxes on submit; it is empty when the third Aadhaar box has text.
	 */
	String vidNo = "";

	private String entityIdentifier = "";

	/**
	 * vidEnabledFlag becomes Y only when setupVidFields finds VID entry enabled.
	 */
	String vidEnabledFlag = "", userId = "";

	/**
	 * Cleared on every path of onResponse, including failures and exceptions.
	 */
	boolean otpInProgress;

	// polls for the fingerprint device every 5 s
	Runnable retryRunnable = new DevicePollingTask(this);

	/**
	 * True between startCapture and stopCapture. bindAgentLayouts, the add-agent icon, onStop and
	 * the result handling read it to avoid starting a second capture.
	 */
	boolean captureInProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.rootView = inflater.inflate(R.layout.lay_retailer_consent_forgein_fragment, container, false);

		this.appContext = getActivity();

		// Cleared each time the view is created; the lock result handler clears it again when a
		// lock response arrives.
		AppState.isSecugenLocking = false;

		this.rdSwitchOn = SecurePreferenceHelper.getSecureBoolean(getActivity(), "rdSwitch");

		// The scanner starts as not ready; handleActivityResult flips this once the RD service
		// reports the device.
		scannerNotReady = true;

		// Must run before loadInitialData, because it finds agentsContainer and the boxes that
		// addAgentView and the listeners rely on.
		this.setupAadhaarFields();

		// The loop inside starts with an empty container, so its first call (i = 0) builds the
		// retailer row rather than agent 0.
		this.loadInitialData();

		// Adds agent 0 last. Trace with agents A and B: the loop builds the retailer row for i = 0
		// and B for i = 1, then this call adds A, giving retailer, B, A. With no agents, this call
		// builds only the retailer row.
		this.addAgentView(0);

		this.showGuideIfNeeded();

		// Runs after the views exist, because the licensed branch changes the scan image
		// visibility and the status text.
		this.initCaptureDevices();

		return this.rootView;
	}

	// iris device on licensed devices, finger print scanners otherwise

	private void initCaptureDevices() {
		// bindAgentLayouts and handleActivityResult check the licence again, so their branches
		// line up with the device chosen here.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisScanImage.setVisibility(View.VISIBLE);
			fingerScanImage.setVisibility(View.GONE);
			fingerDeviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			// One object per supported scanner type is built up front. The finger-scan click later
			// picks one by deviceVendor.
			this.startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());
			this.secuGenScanner = new SecugenFingerCapture(appContext, getActivity());
			this.morphoScanner = new MorphoScanner(getActivity());
			this.digitalPersonaScanner = new PrecisionScanner(getActivity());
			this.mantraScanner = new MantraScanner(getActivity());
			this.tatvikScanner = new TatvikFingerCapture(getActivity());
			this.gemaltoScanner = new GemaltoScanner(getActivity());
		}
	}

	private void setupVidFields() {

		// Looks up the activation service itself because it runs from setupAadhaarFields, before
		// loadInitialData would assign activationFacade.
		activationFacade = (KycService) ServiceLocator.getInstance(appContext).getService("SER_ACTIVATION_FACDE");

		vidLayout = ((LinearLayout) rootView.findViewById(R.id.ll_vid));
		vidFirstPart = ((EditText) rootView.findViewById(R.id.id_edit_vid_first_part));
		vidSecondPart = ((EditText) rootView.findViewById(R.id.id_edit_vid_second_part));
		vidThirdPart = ((EditText) rootView.findViewById(R.id.id_edit_vid_third_part));
		vidFourthPart = ((EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part));

		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);

		// This focus is taken afterwards by panel one's first box and then by the main Aadhaar
		// box, which request it later in setup order.
		vidFirstPart.requestFocus();

		// VID entry exists only when the activation service holds vidBaseVerification. Otherwise
		// vidEnabledFlag keeps its empty value and no VID watchers are attached.
		if (activationFacade.hasValue("vidBaseVerification")) {
			vidLayout.setVisibility(View.VISIBLE);

			vidEnabledFlag = "Y";

			setupVidWatchers();
		} else {
			vidLayout.setVisibility(View.GONE);
		}

	}

	// setup views on the screen

	private void setupAadhaarFields() {

		// Runs first in onCreateView. Each view found here becomes a field that later methods use
		// without null checks.
		userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");

		this.retailerNameView = (TextView) this.rootView.findViewById(R.id.txt_view_retailer_name);
		this.designationView = (TextView) this.rootView.findViewById(R.id.txt_view_designation);

		this.fingerDeviceStateView = ((TextView) this.rootView.findViewById(R.id.tv_finger_print_device_state));

		this.aadhaarHintView = (TextView) this.rootView.findViewById(R.id.txtViewEnterAadhar);

		this.fingerScanImage = ((ImageView) this.rootView.findViewById(R.id.iv_scan_finger_print));
		this.fingerScanImage.setOnClickListener(this);

		this.addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
		this.addAgentIcon.setOnClickListener(this);

		this.irisScanImage = (ImageView) this.rootView.findViewById(R.id.iv_scan_iris);
		this.irisScanImage.setOnClickListener(this);

		this.submitButton = (Button) this.rootView.findViewById(R.id.id_btn_submit);
		this.submitButton.setOnClickListener(this);

		this.aadhaarView = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);

		this.agentsContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_agents_dynamically);
		this.agentsContainer.setOnClickListener(this);

		this.submitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
		this.doneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);

		this.parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);

		// The Aadhaar boxes are looked up inside parentLayout, because the same ids recur in the
		// agent rows and the add-agent panels.
		this.aadhaarFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);
		this.aadhaarSecondPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
		this.aadhaarThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);

		// Assigns activationFacade before loadInitialData runs, so the null check there keeps this
		// instance.
		setupVidFields();

		setupAgentOtpLayout(rootView);

		this.aadhaarFirstPart.setOnFocusChangeListener(this);
		this.aadhaarSecondPart.setOnFocusChangeListener(this);
		this.aadhaarThirdPart.setOnFocusChangeListener(this);

		this.aadhaarFirstPart.requestFocus();

		// One drawable instance is handed to the watchers of the first two boxes and to the key
		// listeners of the second and third; the third box's watcher gets none.
		GradientDrawable borderDrawable = new GradientDrawable();
		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		this.aadhaarFirstPart.addTextChangedListener(new AadhaarFirstFieldWatcher(this, borderDrawable));

		this.aadhaarSecondPart.addTextChangedListener(new NumberFieldWatcher(this, borderDrawable));

		this.aadhaarThirdPart.addTextChangedListener(new FingerprintStatusWatcher(this));

		this.aadhaarThirdPart.setOnKeyListener(new FirstBoxBackspaceListener(this, borderDrawable));

		this.aadhaarSecondPart.setOnKeyListener(new AadhaarSecondBoxBackspaceListener(this, borderDrawable));

		this.applyTypeface();

	}

	private void setupAgentOtpLayout(View rootView) {

		// Both panels reuse the same box ids, so each lookup is scoped to its own panel to get
		// distinct boxes. Panel one holds the number and panel two its confirmation, and
		// validateOtpFields compares the two.
		otpAgentLayout = (RelativeLayout) rootView.findViewById(R.id.rlAddAgentOtpBased);

		nextButton = (Button) otpAgentLayout.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		agentNameEdit = (EditText) otpAgentLayout.findViewById(R.id.et_agents_name);

		aadhaarPanel = (RelativeLayout) otpAgentLayout.findViewById(R.id.rlEditAadharPanel);
		aadhaarPanelTwo = (RelativeLayout) otpAgentLayout.findViewById(R.id.rlEditAadharPanelTwo);

		panelOneFirstPart = (EditText) aadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		panelOneSecondPart = (EditText) aadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		panelOneThirdPart = (EditText) aadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);

		panelTwoFirstPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_first_part);
		panelTwoSecondPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_second_part);
		panelTwoThirdPart = (EditText) aadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_third_part);

		panelOneFirstPart.setOnFocusChangeListener(this);
		panelOneSecondPart.setOnFocusChangeListener(this);
		panelOneThirdPart.setOnFocusChangeListener(this);

		panelOneFirstPart.requestFocus();

		GradientDrawable borderDrawable = new GradientDrawable();
		borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// Only panel one's first box starts with the bordered background, marking where entry
		// begins.
		panelOneFirstPart.setBackgroundDrawable(borderDrawable);

		panelOneFirstPart.addTextChangedListener(new AadhaarBoxWatcherOne(this, borderDrawable));

		panelOneSecondPart.addTextChangedListener(new AadhaarBoxWatcherTwo(this, borderDrawable));

		panelOneThirdPart.addTextChangedListener(new AadhaarBoxWatcherThree(this, borderDrawable));

		panelOneThirdPart.setOnKeyListener(new PanelOneThirdBoxBackspaceListener(this, borderDrawable));

		panelOneSecondPart.setOnKeyListener(new AadhaarFirstFieldKeyListener(this, borderDrawable));

		panelTwoFirstPart.setOnFocusChangeListener(this);
		panelTwoSecondPart.setOnFocusChangeListener(this);
		panelTwoThirdPart.setOnFocusChangeListener(this);

		panelTwoFirstPart.addTextChangedListener(new AadhaarMiddleFieldWatcher(this, borderDrawable));

		panelTwoSecondPart.addTextChangedListener(new AadhaarMiddleFieldWatcher2(this, borderDrawable));

		panelTwoThirdPart.addTextChangedListener(new ConfirmAadhaarWatcher(this, borderDrawable));

		panelTwoThirdPart.setOnKeyListener(new AadhaarLastFieldKeyListener(this, borderDrawable));

		panelTwoSecondPart.setOnKeyListener(new AadhaarMiddleFieldKeyListener(this, borderDrawable));

	}

	private void showGuideIfNeeded() {

		// show guide dialog
		String boardingString = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		// The count is stored as text: a missing value counts as 0, and a non-numeric one makes
		// parseInt throw.
		int boardingCount = (boardingString != null ? Integer.parseInt(boardingString) : 0);

		// The guide shows while fewer than five views are recorded; the incremented count is only
		// logged here.
		if (boardingString == null || boardingCount < 5) {
			showGuideDialog();
			boardingCount++;
			AppLogger.info("boardingCount" + boardingCount);
		}

	}

	private void showGuideDialog() {
		// Skipped when the host activity is finishing, since a dialog cannot be shown on it.
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(), this.agentCount);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	// set typefaces

	private void applyTypeface() {
		// Only the main Aadhaar boxes and submit button get the font here; the VID boxes get it in
		// applyVidTypeface and the row buttons in bindAgentLayouts.
		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		aadhaarFirstPart.setTypeface(tf);
		aadhaarSecondPart.setTypeface(tf);
		aadhaarThirdPart.setTypeface(tf);

		submitButton.setTypeface(tf);

	}

	// retrieve initial data

	private void loadInitialData() {

		// Both stored verifier values are blanked before any row is built on this screen.
		SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierAdhar", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "outverifierType", "");

		// Customer record shared through AppState; buildVerificationRequest reads its mobile and
		// IMSI numbers from it.
		customerData = AppState.captureModel;

		// Each service is looked up only when it is unset, so instances already held by this
		// object are kept.
		if (customerFacade == null) {
			customerFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity())
					.getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
		}

		if (agentFacade == null) {
			agentFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}

		// Without the managed-circles flag the container takes 4 rows, which is the retailer plus
		// three agents; with it, 11.
		if (!activationFacade.hasValue("strManageAgentsCircles")) {
			this.maxAgents = 4;
		} else {
			this.maxAgents = 11;
		}

		this.agentRecord = new AgentInfo();

		// The empty list is replaced straight away by the facade's result, which may be null.
		this.agentList = new ArrayList<MnpDetails>();

		this.agentList = this.agentFacade.listMnpDetails();

		if (this.agentList != null) {
			this.agentCount = this.agentList.size();
		}

		if (agentList != null) {

			// Runs with an empty container, so i = 0 yields the retailer row and each later i
			// yields agent i.
			for (int i = 0; i < agentList.size(); i++) {
				addAgentView(i);
			}

		}

		// init fps
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), fingerPrintCallback);
		// Created on the thread that runs onCreateView; stopCapture removes pending retryRunnable
		// posts from this handler.
		this.handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(appContext);

	}

	@Override
	public void onResume() {
		super.onResume();

		paused = false;

		// A fresh receiver is made each resume and unregistered in onPause, so the two calls stay
		// paired.
		usbReceiver = new BroadcastReceiverForUsbConnection();

		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, filter);

	}

	boolean paused;

	@Override
	public void onPause() {

		super.onPause();

		paused = true;
		getActivity().unregisterReceiver(usbReceiver);

		// Cancels an acquisition in progress before the screen goes to the background.
		this.releaseFingerScanner();
	}

	private void releaseFingerScanner() {

		// Acts only when deviceVendor equals morphoName in any case and the manager exists; other
		// vendors are left untouched.
		if (deviceVendor != null) {
			if (deviceVendor.equalsIgnoreCase(morphoName)) {
				if (fingerPrintScanner != null)
					fingerPrintScanner.cancelMorphoAcquisition();
			}
		}
	}

	public void startCapture(ImageView scanImage, TextView statusView) {

		// Does nothing on licensed devices, which capture through the iris path. Otherwise it
		// points the shared scan image and status fields at the given row's views and runs
		// retryRunnable at once on the calling thread.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				captureInProgress = true;
				this.fingerScanImage = scanImage;
				this.fingerDeviceStateView = statusView;
				retryRunnable.run();

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	public void stopCapture() {
		// Remove pending capture callbacks
		try {
			// The flag is cleared first, so isCaptureInProgress reads false even if removing the
			// callbacks throws.
			captureInProgress = false;
			this.handler.removeCallbacks(retryRunnable);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	// adds an agent view from database

	private void addAgentView(int position) {

		// Builds one row; the first row in the container is always the retailer, and later rows
		// take the agent at the given position. A row is added only while fewer than maxAgents
		// rows exist.
		RelativeLayout addAgentLayout = (RelativeLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.layout_agent_list, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 10, 0, 10);

		// These fields are repointed at the new row's views, so after loading they refer to the
		// last row built.
		retailerNameView = (TextView) addAgentLayout.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) addAgentLayout.findViewById(R.id.txt_view_designation);

		deleteIcon = (ImageView) addAgentLayout.findViewById(R.id.img_delete);
		deleteIcon.setVisibility(View.GONE);
		deleteIcon.setOnClickListener(this);
		designationView.setText(getResources().getString(R.string.str_agent));

		if (agentsContainer.getChildCount() < maxAgents) {
			AppLogger.debug(logTag, "Child count : " + agentsContainer.getChildCount());

			VerifierDetails verifier = new VerifierDetails();

			// Every row carries the same retailer code, or an empty code when none is stored.
			retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");

			// The retailer row's tag holds the stored name, number, code, entityIdentifier and,
			// when present, the uid. Its designation shows the stored entity type in place of the
			// agent label.
			if (agentsContainer.getChildCount() == 0) {

				String retailerName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");

				retailerAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
				uid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");

				verifier.setVerifierName(retailerName);

				if (retailerCode != null) {
					verifier.setVerifierCode(retailerCode);
				} else {
					verifier.setVerifierCode("");
				}

				verifier.setVerifierAadharNumber(retailerAadhaarNo);
				verifier.setAgentCode(entityIdentifier);

				if (uid != null && !uid.isEmpty()) {
					verifier.setUid(uid);
				}

				addAgentLayout.setTag(verifier);
				retailerNameView.setText(retailerName);
				designationView.setText(entityTypeName);

			} else {

				// Agent fields are copied into the tag only when non-empty, and a uid reading null
				// in any case is treated as absent. The designation keeps the agent label set
				// above.
				if (agentList != null) {

					retailerAadhaarNo = agentList.get(position).getAgentAadharNo();

					if (retailerAadhaarNo != null && !retailerAadhaarNo.equalsIgnoreCase("")) {
						verifier.setVerifierAadharNumber(retailerAadhaarNo);
					}

					String name = agentList.get(position).getAgentName().toString();

					if (name != null && !name.equalsIgnoreCase("")) {
						verifier.setVerifierName(name);
					}

					if (retailerCode != null) {
						verifier.setVerifierCode(retailerCode);
					} else {
						verifier.setVerifierCode("");
					}

					String code = agentList.get(position).getAgentCode();
					String agentUid = agentList.get(position).getUid().toString();

					if (code != null && !code.equalsIgnoreCase("")) {
						verifier.setAgentCode(code);
					}

					if (agentUid != null && !agentUid.isEmpty() && !agentUid.equalsIgnoreCase("Null")) {
						verifier.setUid(agentUid);
					}

					addAgentLayout.setTag(verifier);

					String retailerNameView = agentList.get(position).getAgentName();
					this.retailerNameView.setText(retailerNameView);

				}
			}

			agentsContainer.addView(addAgentLayout, params);
		}

		// The listener is set even on a row left out at the limit, which never appears on screen.
		addAgentLayout.setOnClickListener(new SuggestionClickListener(this));

	}

	// on list item click show fields based on type of verifier selected
	// and apply click listeners

	final void bindAgentLayouts(View view, String aadhaarNo, String entityIdentifier, VerifierDetails verifier) {

		// Rebinds the shared scan and status fields to the tapped row, so capture results update
		// that row.
		fingerScanImage = ((ImageView) view.findViewById(R.id.iv_scan_finger_print));
		fingerDeviceStateView = ((TextView) view.findViewById(R.id.tv_finger_print_device_state));
		irisScanImage = (ImageView) view.findViewById(R.id.iv_scan_iris);
		designationView = (TextView) view.findViewById(R.id.txt_view_designation);

		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanImage.setVisibility(View.VISIBLE);
			fingerScanImage.setVisibility(View.GONE);
			fingerDeviceStateView.setText(getResources().getString(R.string.scan_your_iris));
		}

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		// Any capture running for a previous row is stopped first, so the startCapture call below
		// is not skipped.
		if (this.isCaptureInProgress()) {
			this.stopCapture();
		}

		// Walks every row: non-selected rows collapse, the selected one expands, and each row's
		// boxes get watchers and a submit listener bound to that row.
		for (int i = 0; i < agentsContainer.getChildCount(); i++) {

			dynamicSubmitButton = (Button) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_btn_submit_dynamic_layout);

			dynamicSubmitButton.setTypeface(tf);

			LinearLayout agentAadhaarLayout = (LinearLayout) agentsContainer.getChildAt(i)
					.findViewById(R.id.slide_authentication_view);

			agentAadhaarLayout.setClickable(true);
			TextView designation = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txt_view_designation);

			TextView aadhaarHint = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterAadhar);

			TextView vidHint = (TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterVid);

			// Only the retailer row gets retailer wording for its Aadhaar and VID hints.
			if (designation.getText().toString().equals(getResources().getString(R.string.str_retailer))) {
				aadhaarHint.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));

				vidHint.setText(getResources().getString(R.string.enter_retailer_vid));
			}

			// fingerScanImage and irisScanImage already point at the tapped row, so these
			// listeners land on it whichever row the loop is on.
			fingerScanImage.setOnClickListener(new FingerScanClickListener(this));

			irisScanImage.setOnClickListener(new ClickListener(this));

			if (!agentsContainer.getChildAt(i).equals(view)) {

				// hide layouts for all other agents
				// only active one will remain visible

				agentAadhaarLayout.setVisibility(View.GONE);
			} else {

				// Hides the main add-agent entry, shows the consent checkbox and records the
				// verifier from the tapped row's designation and name.
				selectedAgentLayout = agentAadhaarLayout;

				aadhaarView.setVisibility(View.GONE);
				submitLayout.setVisibility(View.GONE);

				agreementLayout = ((LinearLayout) agentsContainer.getChildAt(i)
						.findViewById(R.id.ll_i_agree_for_adhar_authentication));

				agreementLayout.setVisibility(View.VISIBLE);

				agreeCheckBox = ((CheckBox) agentsContainer.getChildAt(i)
						.findViewById(R.id.cb_foreign_agree_for_adhar_authentication));

				if (LicenseUtil.isLicensedDevice(getActivity())) {
					TextView irisAgreement = (TextView) agentsContainer.getChildAt(i)
							.findViewById(R.id.tv_foreign_agree_for_adhar_authentication);
					irisAgreement.setText(getString(R.string.i_agree_to_provide_iris_auth));
				}

				agentAadhaarLayout.setVisibility(View.VISIBLE);
				agentAadhaarLayout.setClickable(true);

				layoutSelected = true;

				verifierType = designationView.getText().toString();
				verifierName = ((TextView) view.findViewById(R.id.txt_view_retailer_name)).getText().toString();
				AppLogger.info(logTag + " Verifier Name is : " + verifierName + " _verifierType is : " + verifierType);

				// The panel was just made clickable, so capture starts whenever none is running;
				// the submit button stays hidden until a result shows it.
				if (agentAadhaarLayout.isClickable()) {

					// trigger finger capture

					if (!isCaptureInProgress()) {
						dynamicSubmitButton.setVisibility(View.GONE);
						startCapture(fingerScanImage, fingerDeviceStateView);

					}

				}

				// A row whose status already reads success stops taking clicks on its panel.
				if (fingerDeviceStateView.getText().toString()
						.equals(getResources().getString(R.string.scanned_successfully))) {
					agentAadhaarLayout.setClickable(false);

				}

			}

			EditText dynamicAadhaarFirstPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_first_part);
			EditText dynamicAadhaarSecondPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_second_part);
			EditText dynamicAadhaarThirdPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_third_part);

			LinearLayout vidLayoutSimex = (LinearLayout) agentsContainer.getChildAt(i)
					.findViewById(R.id.ll_vidLayoutSimex);

			// VID boxes appear on the rows only when vidBaseVerification is set.
			if (activationFacade.hasValue("vidBaseVerification")) {
				vidLayoutSimex.setVisibility(View.VISIBLE);
				setupVidWatchers();
			} else {
				vidLayoutSimex.setVisibility(View.GONE);
			}

			EditText vidFirst = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_first_part);
			EditText vidSecond = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_second_part);
			EditText vidThird = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_third_part);
			EditText vidFourth = (EditText) agentsContainer.getChildAt(i).findViewById(R.id.id_edit_vid_fourth_part);

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			borderDrawable.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			// Each VID watcher and key listener of the row is handed that row's three Aadhaar
			// boxes and its neighbouring VID boxes, which ties the two ID kinds together row by
			// row.
			final EditText dummyFirst = dynamicAadhaarFirstPart;
			final EditText dummySecond = dynamicAadhaarSecondPart;
			final EditText dummyThird = dynamicAadhaarThirdPart;
			vidFirst.addTextChangedListener(new DisableFieldsWatcher(this, dummyFirst, dummySecond, dummyThird,
					vidFirst, vidSecond));

			vidSecond.addTextChangedListener(new LockAndAdvanceWatcher(this, dummyFirst, dummySecond, dummyThird,
					vidSecond, vidThird));

			vidThird.addTextChangedListener(new LockAndAdvanceWatcherTwo(this, dummyFirst, dummySecond, dummyThird,
					vidThird, vidFourth));

			vidFourth.setOnKeyListener(new BackspaceReenableKeyListener(this, vidFourth, dummyFirst, dummySecond,
					dummyThird, vidThird));

			vidThird.setOnKeyListener(new BackspaceReopenKeyListener(this, vidThird, dummyFirst, dummySecond,
					dummyThird, vidSecond, vidFourth));

			vidSecond.setOnKeyListener(new BackspaceReopenKeyListenerTwo(this, vidSecond, dummyFirst, dummySecond,
					dummyThird, vidFirst, vidThird));

			vidFirst.setOnKeyListener(new BackspaceEnableKeyListener(this, vidFirst, dummyFirst, dummySecond,
					dummyThird));

			// A known number needs at least 12 characters for these substrings. Example:
			// 123456789012 fills the boxes with 1234, 5678 and 9012. The first two are masked, and
			// every box, VID ones included, becomes read-only.
			if (aadhaarNo != null && !aadhaarNo.equals("")) {

				String firstAadhaarPart = aadhaarNo.substring(0, 4);
				String secondAadhaarPart = aadhaarNo.substring(4, 8);
				String thirdAadhaarPart = aadhaarNo.substring(8, 12);

				dynamicAadhaarFirstPart.setText(firstAadhaarPart);
				dynamicAadhaarSecondPart.setText(secondAadhaarPart);
				dynamicAadhaarThirdPart.setText(thirdAadhaarPart);

				if (LicenseUtil.isLicensedDevice(getActivity())) {
					irisScanImage.setBackgroundResource(R.drawable.iris_green);
				}

				dynamicAadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				dynamicAadhaarSecondPart
						.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				dynamicAadhaarFirstPart.setTypeface(tf);
				dynamicAadhaarSecondPart.setTypeface(tf);
				dynamicAadhaarThirdPart.setTypeface(tf);

				dynamicAadhaarFirstPart.setEnabled(false);
				dynamicAadhaarSecondPart.setEnabled(false);
				dynamicAadhaarThirdPart.setEnabled(false);

				vidFirst.setEnabled(false);
				vidSecond.setEnabled(false);
				vidThird.setEnabled(false);
				vidFourth.setEnabled(false);

			} else {

				// Without a known number the row's Aadhaar boxes are emptied for fresh entry.
				dynamicAadhaarFirstPart.setText("");
				dynamicAadhaarSecondPart.setText("");
				dynamicAadhaarThirdPart.setText("");

			}

			// Attached after the prefill above, so these new watchers do not fire for it.
			dynamicAadhaarFirstPart.addTextChangedListener(new FirstSegmentWatcher(this, dynamicAadhaarFirstPart,
					dynamicAadhaarSecondPart, vidFirst, vidSecond, vidThird, vidFourth));

			dynamicAadhaarSecondPart.addTextChangedListener(new SecondSegmentWatcher(this, vidFirst, vidSecond, vidThird,
					vidFourth, dynamicAadhaarSecondPart, dynamicAadhaarThirdPart));

			dynamicAadhaarThirdPart.addTextChangedListener(new IrisStatusWatcher(this, vidFirst, vidSecond, vidThird,
					vidFourth, dynamicAadhaarThirdPart));

			// The row's submit listener gets the row's boxes, the tapped row's verifier tag and
			// entityIdentifier.
			dynamicSubmitButton.setOnClickListener(new SubmitClickListener(this, dynamicAadhaarThirdPart,
					dynamicAadhaarFirstPart, dynamicAadhaarSecondPart, vidFirst, vidSecond, vidThird, vidFourth, verifier,
					entityIdentifier));

		}
	}

	private void setupVidWatchers() {

		// Watchers go on all four main VID boxes and key listeners only on the last three; the
		// method ends by setting the VID font.
		vidFirstPart.addTextChangedListener(new FieldAdvanceWatcher(this));
		vidSecondPart.addTextChangedListener(new FieldAdvanceWatcherTwo(this));
		vidThirdPart.addTextChangedListener(new FieldAdvanceWatcherThree(this));
		vidFourthPart.addTextChangedListener(new IrisPromptWatcher(this));
		vidFourthPart.setOnKeyListener(new LastBoxBackspaceListener(this));
		vidThirdPart.setOnKeyListener(new SecondLastBoxBackspaceListener(this));
		vidSecondPart.setOnKeyListener(new ThirdBoxBackspaceListener(this));
		applyVidTypeface();
	}

	private void applyVidTypeface() {

		Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		vidFirstPart.setTypeface(tf);
		vidSecondPart.setTypeface(tf);
		vidThirdPart.setTypeface(tf);
		vidFourthPart.setTypeface(tf);

	}

	boolean validateAadhaarInput(String aadhaarNo, String vidEntered) {

		// A VID of exactly 16 characters after trimming wins and is checksum-checked. Any other
		// non-empty VID is rejected, and an empty VID falls back to the Aadhaar number, which must
		// pass format and checksum checks. Example: VID 12345 gives the 16-digit alert; an empty
		// VID with an empty Aadhaar gives the 12-digit alert. A null VID fails without an alert.
		// Any failure clears and refocuses the main Aadhaar boxes.
		boolean validationResult = false;

		// The entered Aadhaar number or VID is always checked.
		// A null VID fails validation.
		if (vidEntered != null) {

			if (vidEntered.trim().length() != 16) {

				if (vidEntered.trim().length() > 0) {

					showAlert("Please enter a valid 16-digit VID number", false);
					return validationResult;

				} else if (aadhaarNo == null || aadhaarNo.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNo)) {

					showAlert("Please enter a valid 12-digit Aadhaar number", false);
					return validationResult;

				} else if (!AadhaarValidator.isValidChecksum(aadhaarNo)) {

					// No early return here; the result stays false and falls through to the reset
					// below.
					showAlert("Please enter a valid Aadhaar number", false);

				} else {

					validationResult = true;

				}

			} else if (!(AadhaarValidator.isValidChecksum(vidEntered))) {

				showAlert("Please enter a valid VID number", false);

			} else {

				validationResult = true;

			}

		} else {

			validationResult = false;

		}

		if (!validationResult) {

			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");

			aadhaarFirstPart.requestFocus();

		}

		return validationResult;
	}

	void showErrorDialog(String error) {

		try {

			// Single OK dialog kept in messageDialog with a ProgressShowCallback bound to this
			// fragment; a failure to show it is logged, not thrown.
			DialogButton[] errorButtons = { DialogButton.OK };
			String title = "";
			String message = error;
			ProgressShowCallback listener = new ProgressShowCallback(this);
			messageDialog = new CustomAlertDialog(getActivity(), title, message, listener, errorButtons);

			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	public void showAlert(String errorMsg, boolean isNavigationRequired) {

		try {

			// The message and navigation flag go to VerificationResultCallback; the flag is true
			// only for a successful OTP generation in onResponse.
			DialogButton[] errorButtons = okOnly;
			VerificationResultCallback listener = new VerificationResultCallback(this, errorMsg, isNavigationRequired);
			new CustomAlertDialog(getActivity(), "", errorMsg, listener, errorButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	public JSONObject buildVerificationRequest() {

		// Fills four keys: customerNo and imsiNo from customerData, moduleName fixed to
		// verifyFNCustomerMSISDN, and circleCode from secure storage. A failed put is logged and
		// the partly filled object is still returned.
		JSONObject verificationRequest = (new JSONObject());

		String action = "verifyFNCustomerMSISDN";

		try {

			verificationRequest.put("customerNo", customerData.getMobileNumber());
			verificationRequest.put("imsiNo", customerData.getImsiNo());
			verificationRequest.put("moduleName", action);
			String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");
			verificationRequest.put("circleCode", circleCode);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		AppLogger.debug("Log Retailer verification jsobjGenerateOTP: " + verificationRequest);

		return verificationRequest;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {

		case R.id.btn_next:
			// OTP-based add: validateOtpFields also sets agentAadhaarNo, which is checked against
			// the stored agents and the retailer before the fingerprint fragment is pushed with
			// the number and typed name.
			if (validateOtpFields()) {

				if (!isAgentExists(agentAadhaarNo)) {

					FragmentManager fragmentManager = getFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

					Bundle adhararData;

					adhararData = new Bundle();

					adhararData.putString("agentAdharNo", agentAadhaarNo);
					adhararData.putString("agentName", agentNameEdit.getText().toString());

					AadhaarFingerprintFragment apartFragment = new AadhaarFingerprintFragment();

					apartFragment.setArguments(adhararData);

					fragmentTransaction.replace(R.id.framelayout_main_container, apartFragment);
					fragmentTransaction.addToBackStack(backStackName);
					fragmentTransaction.commit();

					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else {
					showConfirmDialog(getResources().getString(R.string.agent_already_exists));
				}

			}

			break;

		case R.id.imgAddAgentIcon:

			aadhaarHintView.setText(getResources().getString(R.string.enter_agent_aadhar_no));

			// Two add modes, chosen by strManageAgentsCircles; each refuses once the container
			// holds maxAgents rows.
			if (!activationFacade.hasValue("strManageAgentsCircles")) {

				if (agentsContainer.getChildCount() < maxAgents) {

					// The guide count is saved as text and the guide shows for the first five
					// taps: a stored 4 shows it and saves 5, and a stored 5 skips it.
					String boardingString = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
							"addAgentOnboardingComplete");

					int boardingCount = (boardingString != null ? Integer.parseInt(boardingString) : 0);
					if (boardingString == null || boardingCount < 5) {
						showAddAgentGuide();
						boardingCount++;
						SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
								"addAgentOnboardingComplete", "" + boardingCount);
					}

					// Capture for an expanded row is stopped and the scanner released before the
					// main entry is reopened.
					if (this.isCaptureInProgress()) {
						this.stopCapture();
						this.releaseFingerScanner();
					}

					aadhaarView.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.VISIBLE);
					aadhaarFirstPart.setText("");
					aadhaarSecondPart.setText("");
					aadhaarThirdPart.setText("");

					aadhaarFirstPart.requestFocus();

					if (layoutSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}

				} else {
					Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added),
							Toast.LENGTH_LONG).show();
				}

			} else {

				// Circle mode opens the two-panel entry with both numbers and the name cleared.
				if (agentsContainer.getChildCount() < maxAgents) {

					otpAgentLayout.setVisibility(View.VISIBLE);

					panelOneFirstPart.setText("");
					panelOneSecondPart.setText("");
					panelOneThirdPart.setText("");

					panelTwoFirstPart.setText("");
					panelTwoSecondPart.setText("");
					panelTwoThirdPart.setText("");

					agentNameEdit.setText("");

					panelOneFirstPart.requestFocus();

					if (layoutSelected) {
						selectedAgentLayout.setVisibility(View.GONE);
					}

				} else {
					showToast(getResources().getString(R.string.only_ten_canbe_added));
				}

			}
			break;

		case R.id.iv_scan_finger_print:

			// hide soft keyboard if it is open

			View focusedView = getActivity().getCurrentFocus();
			if (focusedView != null) {
				InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			}

			// Acts only while the status shows one of the two finger prompts, so taps during or
			// after a scan are ignored. A registered device is triggered through the scanner
			// object for deviceVendor; an unmatched vendor does nothing, and an unregistered
			// device gets a toast.
			if (fingerDeviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger)) || fingerDeviceStateView.getText()
					.toString().equals(getResources().getString(R.string.scan_your_finger))) {
				fingerDeviceStateView.setText(getResources().getString(R.string.scan_your_finger));
				try {
					if (deviceRegistered) {
						if (deviceVendor.equalsIgnoreCase("Startek")) {
							this.startekScanner.onScanComplete();
						} else if (deviceVendor.equalsIgnoreCase("SecuGen")) {
							this.secuGenScanner.trigger();
						} else if (deviceVendor.equalsIgnoreCase("Morpho")) {
							this.morphoScanner.startCapture();
						} else if (deviceVendor.equalsIgnoreCase("Digital Persona")) {
							this.digitalPersonaScanner.startCapture();
						} else if (deviceVendor.equalsIgnoreCase("Mantra")) {
							this.mantraScanner.startCapture();
						} else if (deviceVendor.equalsIgnoreCase("Tatvik")) {
							this.tatvikScanner.end();
						} else if (deviceVendor.equalsIgnoreCase("Gemalto")) {
							this.gemaltoScanner.requestPid();
						}
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {

					// Errors go to the analytics tracker, to the log and to a file under the
					// captureFingerPrint label.
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
			break;

		case R.id.id_btn_submit:
			// Disabled for the length of this handler and re-enabled at its end, whatever the
			// outcome.
			submitButton.setEnabled(false);

			// A filled third box means Aadhaar entry; otherwise the four VID boxes are joined.
			// Example: boxes 1234, 5678 and 9012 give agentAadhaarNo 123456789012 and an empty
			// vidNo, which sends validation down the Aadhaar branch.
			if (aadhaarThirdPart.getText().length() > 0) {
				agentAadhaarNo = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
						+ aadhaarThirdPart.getText().toString();
				vidNo = "";
			} else {

				vidNo = vidFirstPart.getText().toString() + vidSecondPart.getText().toString()
						+ vidThirdPart.getText().toString() + vidFourthPart.getText().toString();
				agentAadhaarNo = "";
			}

			if (validateAadhaarInput(agentAadhaarNo, vidNo)) {

				// With VID support the duplicate check goes through NumberUtil with the stored
				// uid; without it, isAgentExists compares against agentList and the retailer's
				// number.
				if (activationFacade.hasValue("vidBaseVerification")) {

					String uidFromPref = SecurePreferenceHelper.getSecureString(getActivity(), "uid");

					if (!NumberUtil.isExistingAgent(agentAadhaarNo, uidFromPref, getActivity())) {

						Bundle adharBundle = new Bundle();

						// A VID entered instead of the Aadhaar number goes on as the agent's number.
						adharBundle.putString("agentAdharNo", agentAadhaarNo.isEmpty() ? vidNo : agentAadhaarNo);

						// The capture JSON travels only after a stored capture; otherwise the next
						// fragment gets the number alone.
						if (fingerInfoCaptured) {
							adharBundle.putString("agentFpInfo", fingerInfo.toString());
						}

						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

						RetailerVerificationFragment apartFragment = new RetailerVerificationFragment();

						apartFragment.setArguments(adharBundle);

						fragmentTransaction.replace(R.id.framelayout_main_container, apartFragment);
						fragmentTransaction.addToBackStack(backStackName);
						fragmentTransaction.commit();

						getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));

					} else {
						showAlert(getResources().getString(R.string.agent_already_exists), false);
						aadhaarFirstPart.setText("");
						aadhaarSecondPart.setText("");
						aadhaarThirdPart.setText("");

						aadhaarFirstPart.requestFocus();
					}

				} else {

					if (!isAgentExists(agentAadhaarNo)) {
						Bundle adharBundle = new Bundle();
						adharBundle.putString("agentAdharNo", agentAadhaarNo);

						if (fingerInfoCaptured) {
							adharBundle.putString("agentFpInfo", fingerInfo.toString());
						}

						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						RetailerVerificationFragment apartFragment = new RetailerVerificationFragment();
						apartFragment.setArguments(adharBundle);
						fragmentTransaction.replace(R.id.framelayout_main_container, apartFragment);
						fragmentTransaction.addToBackStack(backStackName);
						fragmentTransaction.commit();
						getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
					} else {
						showAlert(getResources().getString(R.string.agent_already_exists), false);
						aadhaarFirstPart.setText("");
						aadhaarSecondPart.setText("");
						aadhaarThirdPart.setText("");

						aadhaarFirstPart.requestFocus();
					}
				}
			}

			submitButton.setEnabled(true);
			break;

		case R.id.iv_scan_iris:
			onScanIrisClicked(view);
			break;

		default:
			break;
		}

	}

	private boolean validateOtpFields() {

		boolean areValidFields = false;

		String aadhaar1 = panelOneFirstPart.getText().toString() + panelOneSecondPart.getText().toString()
				+ panelOneThirdPart.getText().toString();
		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent First Adhar No length : " + aadhaar1.length());

		String aadhaar2 = panelTwoFirstPart.getText().toString() + panelTwoSecondPart.getText().toString()
				+ panelTwoThirdPart.getText().toString();

		// Assigned before any check, so agentAadhaarNo holds panel one's text even when validation
		// fails.
		agentAadhaarNo = aadhaar1;

		AppLogger.info(
				logTag + " areFieldsValidForOtpBasedAddAgent RE Adhar No length : " + aadhaar2.length());

		// Both entries must be non-empty and pass the format check, or the 12-digit dialog shows.
		// After that come the mismatch check, the checksum check and the empty-name check, which
		// gives a toast rather than a dialog.
		if (aadhaar1 != null && aadhaar2 != null && agentAadhaarNo != null && !aadhaar1.equals("")
				&& !aadhaar2.equals("")) {

			// Only the first entry is checksum-checked and kept as agentAadhaarNo; the second
			// entry is checked for format and must equal the first.
			if (AadhaarValidator.isValidAadhaarFormat(aadhaar1) && AadhaarValidator.isValidAadhaarFormat(aadhaar2)) {

				boolean isValidaadhaar = AadhaarValidator.isValidChecksum(agentAadhaarNo);
				if (!aadhaar1.equals(aadhaar2)) {
					showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");
				} else if (!isValidaadhaar) {
					showConfirmDialog("Please enter a valid Aadhaar number");
				} else {
					if (agentNameEdit.getText().toString().isEmpty()) {
						Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
					} else {
						areValidFields = true;
					}
				}

			} else {

				showConfirmDialog("Please enter a valid 12-digit Aadhaar number");

			}
		} else {
			showConfirmDialog("Please enter a valid 12-digit Aadhaar number");
		}

		return areValidFields;
	}

	final void showAgentGuide() {
		// Error-prompt variant of the add-agent guide, closed by a touch outside it.
		guideDialogTwo = new AddAgentErrorPromptDialog(getActivity(), this.agentCount, "");
		guideDialogTwo.setCanceledOnTouchOutside(true);
		guideDialogTwo.show();
	}

	private void showAddAgentGuide() {
		agentGuideDialog = new AddAgentGuideDialog(getActivity(), this.agentCount, "");
		agentGuideDialog.setCanceledOnTouchOutside(true);
		agentGuideDialog.show();
	}

	private boolean isAgentExists(String aadhaar) {
		// Returns true on the first agent whose stored number equals the given one, then falls
		// back to an exact comparison with the retailer's stored number.
		String retailerAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

		if (agentList != null) {

			for (int i = 0; i < agentList.size(); i++) {
				if (aadhaar.equals(agentList.get(i).getAgentAadharNo())) {
					return true;
				}
			}

		}

		return retailerAadhaarNo.equals(aadhaar);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops polling when the screen leaves view; onPause has already handled the device.
		if (this.isCaptureInProgress()) {
			this.stopCapture();
		}
	}

	@Override
	public void onResponse(String action, Response response) {

		try {
			// Success shows a dialog only for generateOtpAction, with navigation on, and stays
			// silent for other actions. A failure shows the server message, and a null response
			// shows No data found.
			if (response != null) {
				if (response.isSuccess()) {

					if (action.equals(generateOtpAction)) {

						try {
							showAlert(response.getMessage(), true);
						} catch (Exception e) {

							AppLogger.debug("Error resend OTP" + e);
							AppLogger.errorWithThrowable(e);
						}
					}

				} else {

					showAlert(response.getMessage(), false);

				}
				otpInProgress = false;

			} else {
				showAlert("No data found", false);
			}
			otpInProgress = false;

		} catch (Exception e) {
			otpInProgress = false;
			AppLogger.errorWithThrowable(e);
		}
	}

	final void saveAgentRecord(String agentname, String agentcode) {
		// Stores a new agent only when the verifier is an agent, the name is non-empty, the stored
		// AgentCode equals the given code in any case, and the name differs from verifierName. The
		// record uses agentAadhaarNo as it stands at call time.
		if (verifierType != null) {
			if (verifierType.equalsIgnoreCase("Agent")) {
				String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
				if (agentname != null) {
					if (!agentname.isEmpty()) {
						if (agentCode.equalsIgnoreCase(agentcode)) {
							if (!agentname.equalsIgnoreCase(verifierName)) {
								MnpDetails mnp = new AgentInfo();
								mnp.setAgentName(agentname);
								mnp.setAgentCode(agentcode);
								mnp.setAgentAadharNo(agentAadhaarNo);

								agentFacade.addMnpDetails(mnp);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {

		// Restyles the seven main Aadhaar and VID boxes from their current focus rather than from
		// the arguments: a focused box gets a new bordered drawable and an unfocused one the plain
		// grey colour. For the first Aadhaar and first VID box, the border goes on the view that
		// fired the event.
		if (aadhaarFirstPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			view.setBackgroundDrawable(borderDrawable);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarSecondPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarSecondPart.setBackgroundDrawable(borderDrawable);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			borderDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));

			aadhaarThirdPart.setBackgroundDrawable(borderDrawable);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidFirstPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			borderDrawable.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			view.setBackgroundDrawable(borderDrawable);
		} else {
			vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidSecondPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			borderDrawable.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			vidSecondPart.setBackgroundDrawable(borderDrawable);
		} else {
			vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidThirdPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			borderDrawable.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			vidThirdPart.setBackgroundDrawable(borderDrawable);
		} else {
			vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidFourthPart.hasFocus()) {

			GradientDrawable borderDrawable = new GradientDrawable();
			borderDrawable.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			borderDrawable.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			vidFourthPart.setBackgroundDrawable(borderDrawable);
		} else {
			vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	public void showToast(String stringToDisplay) {

		// The font is set by reading the first child of the toast's own view, so this relies on
		// that view being a group whose first child is a TextView.
		Toast toast = Toast.makeText(getActivity(), stringToDisplay, Toast.LENGTH_SHORT);

		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));

		toast.show();
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		// Releases the device for the morphoName vendor when the fragment is destroyed; onPause
		// only cancels an acquisition.
		if (deviceVendor != null) {
			if (deviceVendor.equalsIgnoreCase(morphoName)) {
				if (fingerPrintScanner != null) {
					fingerPrintScanner.releaseMorpho();
				}
			}
		}

	}

	public void handleActivityResult(int requestCode, int resultCode, Intent data) {

		// Activity results are split by device licence first, then by fixed request codes;
		// fingerprint handling is on this side and iris handling in the else branch.
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			// result of the RD service request for the registered finger print device

			if (requestCode == 500) {
				try {
					// checkDeviceReady is given the bound status and image views, and its answer
					// sets deviceRegistered and the inverse scannerNotReady.
					deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, this.fingerDeviceStateView,
							this.fingerScanImage);
					if (deviceRegistered) {
						this.scannerNotReady = false;
					} else {
						this.scannerNotReady = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			// handling SecuGen fingerprint

			if (requestCode == 600 && data != null) {
				AppLogger.verbose("data secugen" + data.getDataString());
				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
				deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, this.fingerDeviceStateView,
						this.fingerScanImage);
				if (deviceRegistered) {
					this.scannerNotReady = false;
				} else {
					this.scannerNotReady = true;
				}
			}

			// update the received PID data to UI

			if (requestCode == 501 && data != null) {
				try {

					String pidData = data.getStringExtra("PID_DATA");

					if (pidData != null) {

						// parsePidData has three outcomes. Null leaves the state alone; an empty
						// object means retry, returning before stopCapture; a filled object
						// supplies the new deviceInfo and fpInfo.
						JSONObject postCaptureResult = ActivityRegistration.parsePidData(getActivity(), pidData,
								deviceInfo, deviceVendor, fingerInfo, this.submitButton, this.fingerDeviceStateView,
								this.fingerScanImage, this.fingerPrintScanner);

						if (postCaptureResult != null) {

							if (postCaptureResult.length() == 0) {

								if (!isCaptureInProgress()) {
									startCapture(fingerScanImage, fingerDeviceStateView);
								}
								return;
							} else {

								deviceInfo = postCaptureResult.getJSONObject("deviceInfo");
								fingerInfo = postCaptureResult.getJSONObject("fpInfo");
								fingerInfoCaptured = true;

								// Marks success on the bound row and shows the submit button of
								// every row.
								for (int i = 0; i < agentsContainer.getChildCount(); i++) {

									fingerScanImage.setBackgroundResource(R.drawable.sucessful);

									fingerDeviceStateView
											.setText(getResources().getString(R.string.scanned_successfully));

									dynamicSubmitButton = (Button) agentsContainer.getChildAt(i)
											.findViewById(R.id.id_btn_submit_dynamic_layout);
									dynamicSubmitButton.setVisibility(View.VISIBLE);

								}
							}

						}

						// Reached for a null or filled result, so capture stops once a result has
						// been handled.
						if (this.isCaptureInProgress()) {
							this.stopCapture();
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

			// handling the lock response of the device

			if (requestCode == 101) {

				// The lock flag is cleared as soon as the result arrives, before the payload is
				// checked.
				AppState.isSecugenLocking = false;

				if (data != null) {

					String response = data.getStringExtra("lock_resp");

					try {

						DocumentBuilderFactory factory;
						DocumentBuilder builder;
						Document document;

						// The parser is asked to reject DOCTYPE declarations; a parser without
						// that feature throws, which is ignored, and parsing goes on with default
						// settings.
						factory = DocumentBuilderFactory.newInstance();

						try {
							factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						} catch (ParserConfigurationException e) {
							// feature not supported by this parser
						}

						builder = factory.newDocumentBuilder();

						document = builder.parse(new InputSource(new StringReader(response)));

						// Reads the srno and error attributes of the first lock_resp element; a
						// missing element or attribute throws and is only logged.
						String srno = document.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();

						String error = document.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();

						String message = RdServiceHelper.getPasswordSetMessage(appContext, srno, error);

						// At most one lock dialog shows at a time. For the message reporting that
						// the password was not set, capture restarts instead of the dialog
						// showing.
						if (lockDialog == null || !lockDialog.isShowing()) {
							DialogButton[] errorButtons = { DialogButton.OK };
							ProgressResetCallback lockListener = new ProgressResetCallback(this);
							lockDialog = new CustomAlertDialog(appContext, "", message, lockListener, errorButtons);

							if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startCapture(fingerScanImage, fingerDeviceStateView);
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

			// On licensed devices request 1000 only calls activateLicenseIfNeeded; the other codes
			// mirror the fingerprint branch but update the iris image and the iris success text.
			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {
				try {
					deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, this.fingerDeviceStateView,
							this.irisScanImage);
					if (deviceRegistered) {
						this.scannerNotReady = false;
					} else {
						this.scannerNotReady = true;
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if (requestCode == 501 && data != null) {
				try {

					String pidData = data.getStringExtra("PID_DATA");

					if (pidData != null) {

						JSONObject postCaptureResult = ActivityRegistration.parsePidData(getActivity(), pidData,
								deviceInfo, deviceVendor, fingerInfo, this.submitButton, this.fingerDeviceStateView,
								this.irisScanImage, this.fingerPrintScanner);

						if (postCaptureResult != null) {

							if (postCaptureResult.length() == 0) {

								// An empty result restarts polling with the fingerprint view
								// fields, even on this iris branch.
								if (!isCaptureInProgress()) {
									startCapture(fingerScanImage, fingerDeviceStateView);
								}
								return;
							} else {

								deviceInfo = postCaptureResult.getJSONObject("deviceInfo");
								fingerInfo = postCaptureResult.getJSONObject("fpInfo");
								fingerInfoCaptured = true;

								for (int i = 0; i < agentsContainer.getChildCount(); i++) {

									irisScanImage.setBackgroundResource(R.drawable.sucessful);

									fingerDeviceStateView
											.setText(getResources().getString(R.string.iris_scanned_successfully));

									dynamicSubmitButton = (Button) agentsContainer.getChildAt(i)
											.findViewById(R.id.id_btn_submit_dynamic_layout);

									dynamicSubmitButton.setVisibility(View.VISIBLE);

								}
							}

						}

						if (this.isCaptureInProgress()) {
							this.stopCapture();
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

	final void showConfirmDialog(String message) {
		try {

			// OK and Cancel dialog; the callback is given the message text along with this
			// fragment.
			DialogButton[] errorButtons = { DialogButton.OK, DialogButton.CANCEL };
			AadhaarErrorCallback listener = new AadhaarErrorCallback(this, message);
			new CustomAlertDialog(getActivity(), "", message, listener, errorButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	void onScanIrisClicked(View irisView) {
		// The tapped view is disabled for the duration and re-enabled at the end.
		irisView.setEnabled(false);

		// hide soft keyboard if it is open

		View focusedView = getActivity().getCurrentFocus();
		if (focusedView != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}

		// Capture starts only while the status shows an iris prompt and the vendor setup returns
		// success; errors are logged the same way as on the fingerprint path.
		if (fingerDeviceStateView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))
				|| fingerDeviceStateView.getText().toString()
				.equals(getResources().getString(R.string.scan_your_iris))) {
			fingerDeviceStateView.setText(getResources().getString(R.string.scan_your_iris));
			try {

				FingerPrintController controller = new FingerPrintController(getActivity());
				String state = controller.initVendor(false);
				if (state.equals("success")) {
					irisScanner.capture();
				}

			} catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}

		irisView.setEnabled(true);
	}

	public boolean isCaptureInProgress() {
		return captureInProgress;
	}

	public boolean isUsbConnected() {
		return usbConnected;
	}

}
