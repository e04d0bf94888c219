/*
 * Runs the post-to-pre retailer verification screen. It lists the retailer and saved agents as
 * rows, lets the user pick one, captures that person's fingerprint or iris, checks the typed
 * Aadhaar or VID, and then pushes a capture fragment. onCreateView binds views, fetches services,
 * builds the rows and picks the biometric hardware, in that order. Selecting a row in
 * bindAgentView points the shared icon, state-text and submit-button fields at that row, so scan
 * results that later reach handleActivityResult update it. Flags such as scanInProgress,
 * fingerScanSuccess and fingerPrintCaptured carry scan state, and the submit path reads them
 * before it navigates.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger;
import com.dratevan.vodafone.ekyc.client.fingerprint.SecugenFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback;
import com.dratevan.vodafone.ekyc.client.fingerprint.RegisterSdkFingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession;
import com.dratevan.vodafone.ekyc.client.fingerprint.TatvikFingerCapture;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks and focus changes itself. Row icons and per-row inputs get dedicated listener
 * classes that receive this fragment, so those classes share the package-visible fields below
 * rather than private ones.
 */
public class RetailerVerificationFragment extends Fragment
		implements View.OnClickListener,
		View.OnFocusChangeListener {
	private static final String logTag = RetailerVerificationFragment.class
			.getSimpleName();
	/**
	 * One shared single-button array, reused by every showMessage dialog instead of allocating a
	 * new one each time.
	 */
	private static final DialogButton[] okButtons = {DialogButton.OK};

	TextView deviceStateText;
	private ImageView deleteIcon;
	ImageView fingerPrintIcon;
	/**
	 * Upper bound on rows in agentsContainer, including the retailer row. It is set once in
	 * initData and read by addAgentView and the add-agent click.
	 */
	private int maxAgents;
	EkycApi agentService;
	/**
	 * Starts as an empty list so addAgentView(0) can build the retailer row. initData then
	 * replaces it with whatever listMnpDetails returns, which may be null.
	 */
	private List<MnpDetails> agentList;
	private MnpDetails selectedAgent;
	/**
	 * Last Aadhaar assembled from input, written by the submit click and the OTP panel check.
	 * saveAgent stores this value, so it must already be set when saveAgent runs.
	 */
	String aadhaarNumber;
	/**
	 * Designation text of the row chosen in bindAgentView. saveAgent acts only when this equals
	 * "Agent", ignoring case.
	 */
	String verifierType;
	/**
	 * Becomes true once any row has been selected. Add-agent clicks use it to hide that row's
	 * scanLayout, which is null until then.
	 */
	boolean verifierSelected;
	boolean irisCaptured;
	boolean otpMode;
	private String retailerCode;
	private String entityTypeName;
	AadhaarSession aadhaarSession;
	/**
	 * Vendor name compared case-insensitively against fixed names to choose a capture call. Only
	 * "Morpho" also triggers cancel and release in stopScanner and onDestroy.
	 */
	String deviceName;
	/**
	 * Created in initData. stopTimeout removes queued timeoutRunnable instances from it, so
	 * stopTimeout depends on initData having run.
	 */
	Handler handler;
	FingerprintScannerManager fingerPrintScanner;
	ScannerCallback fingerPrintListener;
	private VerifyRetailerAgentGuideDialog guideDialog;
	private CustomAlertDialog messageDialog;

	private RelativeLayout aadhaarPanelOtp;
	private RelativeLayout firstAadhaarPanel;
	private RelativeLayout secondAadhaarPanel;

	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	EditText reAadhaarFirstPart;
	EditText reAadhaarSecondPart;
	EditText reAadhaarThirdPart;
	EditText agentNameField;

	ScanSession tatvikScanner;
	GemaltoScanner gemaltoScanner;

	private LinearLayout vidLayout;

	EditText vidFirstPart;
	EditText vidSecondPart;
	EditText vidThirdPart;
	EditText vidFourthPart;

	FingerprintDeviceDialog loadingDialog;
	private BroadcastReceiverForUsbConnection usbReceiver;
	private int agentCount;
	private AddAgentGuideDialog fingerPrintGuide;
	TimingHelper retailerSession;
	AnalyticsTracker errorReporter;
	Context appContext;
	private AddAgentErrorPromptDialog fingerPrintHelp;

	ScanCallback startekScanner;
	ScanTrigger secuGenScanner;

	/**
	 * Device and fingerprint JSON from the last parsed capture. Both are handed to parsePidData
	 * and then replaced by the objects it returns. fpInfo becomes the "agentFpInfo" argument on
	 * submit.
	 */
	JSONObject deviceInfo;
	JSONObject fpInfo;
	/**
	 * Set true on create and on row selection, and set to the inverse of the device check after a
	 * request-500 result.
	 */
	boolean scanPending;

	MorphoCapture morphoScanner;
	MantraCapture mantraScanner;
	PrecisionScanner digitalPersonaScanner;

	private IrisDevice irisScanner;
	ImageView irisIcon;
	private ProcessingDialog progressView;
	/**
	 * Overwritten by every addAgentView call, so after initData it holds the Aadhaar of the last
	 * row built. validateFields skips all format checks when this is non-empty.
	 */
	String agentAadhaarNo;

	LinearLayout aadhaarView;
	LinearLayout agentsContainer;
	private LinearLayout parentLayout;
	private View rootView;
	/**
	 * Slide panel of the currently selected row. Add-agent clicks hide it when verifierSelected is
	 * true.
	 */
	View scanLayout;

	Button submitButton;
	/**
	 * Reassigned to each row's submit button while rows are walked. After a loop it refers to the
	 * last row visited.
	 */
	Button dynamicSubmitButton;
	private Button nextButton;

	private ImageView addAgentIcon;
	private RelativeLayout submitLayout;
	private RelativeLayout doneLayout;

	EditText aadhaarFirstField;
	EditText aadhaarSecondField;
	EditText aadhaarThirdField;

	private TextView retailerNameView;
	private TextView designationView;
	private TextView enterAadhaarView;

	private final String morphoName = "Morpho";
	private final String threeMName = "3M";
	private final String digitalPersonaName = "Digital Persona";

	/**
	 * True between startFingerPrintScan and stopTimeout. Several paths check it so they do not
	 * start a second scan or stop a scan that is not running.
	 */
	boolean scanInProgress = false;
	boolean scanStarted = false;
	private View emptyView = null;
	com.dratevan.vodafone.ekyc.core.model.api.KycService coreService = null;
	String postToPreUserId = "";
	/** The post-to-pre connection's mobile and SIM numbers, read from the session in initData. */
	private String connectionMobileNumber = "";
	private String connectionSimNumber = "";
	/**
	 * Back-stack entry name used for every fragment this screen pushes.
	 */
	private String backStackName = "POSTTOPRE";
	/**
	 * Result of RdServiceHelper.checkDeviceReady for request codes 500 and 600. The scan icon
	 * click and validateFields both refuse to proceed while it is false.
	 */
	boolean fingerScanSuccess = false;
	private String fingerPrintDataFlag = "";
	/**
	 * Set only when a request-501 result parses successfully. The submit click adds fpInfo to the
	 * arguments only when this is true, which keeps a null fpInfo out of toString.
	 */
	private boolean fingerPrintCaptured = false;
	/**
	 * Tracks whether the fragment is between onPause and onResume.
	 */
	boolean paused = false;
	/**
	 * startFingerPrintScan runs this directly on the calling thread. stopTimeout only removes
	 * instances queued on handler.
	 */
	Runnable timeoutRunnable = new VendorCheckRunnable(this);
	private long lastClickTime = 0;
	KycService activationService = null;
	private String verifierName = "";
	String vidNumber = "";
	String agentCode = "";
	/**
	 * Set to "Y" by setupVidFields when the vidPost2pre key is present, and otherwise left empty.
	 */
	String vidEnabled = "";
	boolean vidMode = false;
	/**
	 * Read from secure preferences at the end of initData.
	 */
	String retailerUid = "";

	public RetailerVerificationFragment() {
	}

	/**
	 * The order matters. Views are bound first, then services, then data and rows, then the
	 * onboarding guide, and the hardware choice comes last. setupFields needs irisIcon and
	 * deviceStateText, which setupViews binds.
	 */
	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Starts Crashlytics crash reporting for the hosting activity before any view work.
		Fabric.with(getActivity(), new Crashlytics());
		this.rootView = inflater.inflate(R.layout.layout_post_to_pre_retailer_verification, container,
				false);

		this.appContext = getActivity();
		// A new screen starts with no successful device check yet.
		this.scanPending = true;
		this.progressView = new ProcessingDialog(this.appContext);
		setupViews();
		initCoreService();
		// initData builds the retailer and agent rows, which need agentsContainer from setupViews
		// and the services from initCoreService.
		initData();
		checkOnboarding();

		setupFields();

		return this.rootView;
	}

	/**
	 * Devices that pass LicenseUtil.isLicensedDevice use the Samsung iris device and show the iris
	 * icon with its prompt. All other devices get one wrapper for each of the seven supported
	 * fingerprint vendors, and the vendor chosen later by deviceName does the capture.
	 */
	private void setupFields() {
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
			irisIcon.setVisibility(View.VISIBLE);
			fingerPrintIcon.setVisibility(View.GONE);
			deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		}
		else {
			startekScanner = new RegisterSdkFingerCapture(appContext,
					getActivity());
			secuGenScanner = new SecugenFingerCapture(appContext,
					getActivity());
			morphoScanner = new MorphoScanner(getActivity());
			digitalPersonaScanner = new PrecisionScanner(
					getActivity());
			mantraScanner = new MantraScanner(getActivity());
			tatvikScanner = new TatvikFingerCapture(getActivity());
			gemaltoScanner = new GemaltoScanner(getActivity());
		}
	}

	/**
	 * Binds the four VID inputs and sends their focus events to onFocusChange. The VID row is
	 * shown, and its watchers are installed, only when the activation service has the vidPost2pre
	 * key. The fields are bound in both cases because onFocusChange and validateFields read them
	 * unconditionally.
	 */
	private void setupVidFields() {
		activationService = (KycService) ServiceLocator
				.getInstance(this.appContext).getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vid);
		vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);

		// setupViews later requests focus for aadhaarFirstField, so that request comes after this
		// one.
		vidFirstPart.requestFocus();

		// vidEnabled stays empty when the key is missing, and setupVidFocus is skipped, so hidden
		// VID fields get no watchers.
		if (activationService.hasValue("vidPost2pre")) {
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabled = "Y";
			setupVidFocus();
		}
		else {
			vidLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Installs watchers that move focus between the four VID boxes as digits are typed, and key
	 * listeners that step back on backspace. The second, third and fourth boxes handle backspace;
	 * the first has none here.
	 */
	private void setupVidFocus() {
		// One drawable, grey with a 2px stroke, shared by all the watchers installed here for
		// their highlight styling.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ContextCompat
				.getColor(getActivity(), R.color.aadhar_grey));
		gd.setStroke(2, ContextCompat.getColor(
				getActivity(), R.color.edittext_stroke));

		this.vidFirstPart.addTextChangedListener(
				new ContactSegment1Watcher(this, gd));
		this.vidSecondPart.addTextChangedListener(
				new GradientFocusTextWatcher(this, gd));
		this.vidThirdPart.addTextChangedListener(
				new DigitFocusTextWatcherTwo(this, gd));
		this.vidFourthPart.addTextChangedListener(
				new ScanStateWatcher(this));

		this.vidFourthPart.setOnKeyListener(
				new SixthFieldBackspaceListener(this, gd));

		this.vidThirdPart.setOnKeyListener(
				new FifthFieldBackspaceListener(this, gd));

		this.vidSecondPart.setOnKeyListener(
				new FourthFieldBackspaceListener(this, gd));

		setTypefaceVid();
	}

	/**
	 * Binds the screen-level views and wires the inline Aadhaar entry. The three Aadhaar fields
	 * are assigned before setupVidFields runs. That method requests focus on a VID field, and if
	 * this fires onFocusChange, that method reads both field sets, so both must be non-null.
	 */
	private void setupViews() {
		this.retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
		this.designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);
		this.deviceStateText = (TextView) this.rootView.findViewById(R.id.tv_finger_print_device_state);
		this.enterAadhaarView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

		this.fingerPrintIcon = (ImageView) this.rootView.findViewById(R.id.iv_scan_finger_print);
		this.fingerPrintIcon.setOnClickListener(this);
		this.irisIcon = (ImageView) this.rootView.findViewById(R.id.iv_scan_iris);
		this.irisIcon.setOnClickListener(this);

		this.addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
		this.addAgentIcon.setOnClickListener(this);

		// Needed here because onCreateView calls setupViews before its own initCoreService, and
		// hasValue below would otherwise run on a null activation service.
		initCoreService();

		// When the activation service reports the DM17752ManageAgent key, the add-agent icon is
		// hidden, and the add-agent branches of onClick cannot be reached from it.
		if (activationService.hasValue("DM17752ManageAgent")) {
			this.addAgentIcon.setVisibility(View.GONE);
		}

		this.submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
		this.submitButton.setOnClickListener(this);
		this.aadhaarView = ((LinearLayout) rootView.findViewById(R.id.ll_aadhar_view));
		this.agentsContainer = ((LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically));
		this.agentsContainer.setOnClickListener(this);
		this.submitLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_btn_submit));
		this.doneLayout = ((RelativeLayout) rootView.findViewById(R.id.rl_btn_done));

		this.parentLayout = ((LinearLayout) rootView.findViewById(R.id.ll_parent));

		// These ids are looked up under ll_parent. The OTP panel reuses the same ids inside its
		// own layouts, so the lookup root decides which copies are found.
		this.aadhaarFirstField = ((EditText) this.parentLayout.findViewById(R.id.id_edit_aadhaar_first_part));
		this.aadhaarSecondField = ((EditText) this.parentLayout.findViewById(R.id.id_edit_aadhaar_second_part));
		this.aadhaarThirdField = ((EditText) this.parentLayout.findViewById(R.id.id_edit_aadhaar_third_part));

		// setupAgentFields runs after the VID fields are bound and before the Aadhaar focus
		// listeners are attached.
		setupVidFields();
		setupAgentFields(rootView);

		this.aadhaarFirstField.setOnFocusChangeListener(this);
		this.aadhaarSecondField.setOnFocusChangeListener(this);
		this.aadhaarThirdField.setOnFocusChangeListener(this);

		this.aadhaarFirstField.requestFocus();

		// Same styling as the VID highlight. The watchers receive it to restyle boxes as focus
		// moves forward or back.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(ContextCompat
				.getColor(getActivity(), R.color.aadhar_grey));
		gd.setStroke(2, ContextCompat.getColor(
				getActivity(), R.color.edittext_stroke));

		this.aadhaarFirstField.addTextChangedListener(
				new FirstFieldAdvanceWatcher(this, gd));

		this.aadhaarSecondField.addTextChangedListener(
				new AadhaarSegment1Watcher(this, gd));

		this.aadhaarThirdField.addTextChangedListener(
				new AadhaarSegment2DeviceWatcher(this));

		this.aadhaarThirdField.setOnKeyListener(
				new AadhaarSegment2BackspaceListener(this, gd));

		this.aadhaarSecondField.setOnKeyListener(
				new AadhaarSegment1BackspaceListener(this, gd));

		setTypefaceAadhaar();
	}

	/**
	 * Wires the panel used for adding an agent with a typed name and an Aadhaar entered twice. The
	 * btn_next click checks it through areFieldsValidForOtpBasedAddAgent.
	 */
	private void setupAgentFields(View rootView) {
		this.aadhaarPanelOtp = (RelativeLayout) rootView.findViewById(R.id.rlAddAgentOtpBased);
		this.nextButton = (Button) this.aadhaarPanelOtp.findViewById(R.id.btn_next);
		this.nextButton.setOnClickListener(this);
		this.agentNameField = (EditText) this.aadhaarPanelOtp.findViewById(R.id.et_agents_name);
		// Both entry panels contain fields with the same ids. Each lookup is scoped to its own
		// panel, which keeps the first entry and the confirmation apart.
		this.firstAadhaarPanel = ((RelativeLayout) this.aadhaarPanelOtp.findViewById(R.id.rlEditAadharPanel));
		this.secondAadhaarPanel = ((RelativeLayout) this.aadhaarPanelOtp.findViewById(R.id.rlEditAadharPanelTwo));
		this.aadhaarFirstPart = ((EditText) this.firstAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part));
		this.aadhaarSecondPart = ((EditText) this.firstAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part));
		this.aadhaarThirdPart = ((EditText) this.firstAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part));

		this.reAadhaarFirstPart = ((EditText) this.secondAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part));
		this.reAadhaarSecondPart = ((EditText) this.secondAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part));
		this.reAadhaarThirdPart = ((EditText) this.secondAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part));

		this.aadhaarFirstPart.setOnFocusChangeListener(this);
		this.aadhaarSecondPart.setOnFocusChangeListener(this);
		this.aadhaarThirdPart.setOnFocusChangeListener(this);

		this.aadhaarFirstPart.requestFocus();

		// One drawable serves as the first box's background and is also passed to every watcher
		// and key listener of both entry rows.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2,
				getResources().getColor(R.color.edittext_stroke));
		this.aadhaarFirstPart.setBackgroundDrawable(gd);
		this.aadhaarFirstPart.addTextChangedListener(
				new AadhaarSegment3Watcher(this, gd));

		this.aadhaarSecondPart.addTextChangedListener(
				new AadhaarSegment4Watcher(this, gd));

		this.aadhaarThirdPart.addTextChangedListener(
				new AadhaarSegment5Watcher(this, gd));

		this.aadhaarThirdPart.setOnKeyListener(
				new AadhaarSegment5BackspaceListener(this, gd));

		this.aadhaarSecondPart.setOnKeyListener(
				new AadhaarSegment4BackspaceListener(this, gd));

		// The confirmation boxes also route focus here. onFocusChange only restyles the seven
		// inline fields, so these boxes keep whatever their watchers set.
		this.reAadhaarFirstPart.setOnFocusChangeListener(this);
		this.reAadhaarSecondPart.setOnFocusChangeListener(this);
		this.reAadhaarThirdPart.setOnFocusChangeListener(this);

		this.reAadhaarFirstPart.addTextChangedListener(
				new ConfirmSegment1Watcher(this, gd));

		this.reAadhaarSecondPart.addTextChangedListener(
				new ConfirmSegment2Watcher(this, gd));

		this.reAadhaarThirdPart.addTextChangedListener(
				new ConfirmMatchWatcher(this, gd));

		this.reAadhaarThirdPart.setOnKeyListener(
				new ConfirmSegment3BackspaceListener(this, gd));

		this.reAadhaarSecondPart.setOnKeyListener(
				new BackspaceClearListener(this, gd));
	}

	/**
	 * Shows the plan guide while the stored counter is missing or below 5. A stored value that is
	 * not an integer makes parseInt throw, and nothing here catches it.
	 */
	private void checkOnboarding() {
		String onboardingCompleted = SecurePreferenceHelper.getSecureString(
				getActivity(), "planOnboardingComplete");

		int count = (onboardingCompleted != null) ? Integer.parseInt(onboardingCompleted) : 0;

		if ((onboardingCompleted == null) || (count < 5)) {
			showPlanGuide();
			++count;
			// The incremented value is only written to the log in this method.
			AppLogger.info("boardingCount" + count);
		}
	}

	/**
	 * Skips the dialog when the activity is finishing, so no dialog is shown on a window that is
	 * going away.
	 */
	private void showPlanGuide() {
		if (this != null && !getActivity().isFinishing()) {
			this.guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(), this.agentCount);
			this.guideDialog.setCanceledOnTouchOutside(true);
			this.guideDialog.show();
		}
	}

	/**
	 * Loads Roboto from assets and applies it to the three inline Aadhaar boxes and the submit
	 * button. Each call creates a new Typeface.
	 */
	private void setTypefaceAadhaar() {
		Typeface typeface = Typeface.createFromAsset(
				getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		this.aadhaarFirstField.setTypeface(typeface);
		this.aadhaarSecondField.setTypeface(typeface);
		this.aadhaarThirdField.setTypeface(typeface);
		this.submitButton.setTypeface(typeface);
	}

	private void setTypefaceVid() {
		Typeface typeface = Typeface.createFromAsset(
				getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		this.vidFirstPart.setTypeface(typeface);
		this.vidSecondPart.setTypeface(typeface);
		this.vidThirdPart.setTypeface(typeface);
		this.vidFourthPart.setTypeface(typeface);
	}

	/**
	 * Fetches each service once from ServiceLocator under its key and keeps it. Repeated calls,
	 * such as the one inside setupViews, leave existing instances in place.
	 */
	private void initCoreService() {
		if (this.coreService == null) {
			this.coreService = ((com.dratevan.vodafone.ekyc.core.model.api.KycService) ServiceLocator
					.getInstance(getActivity())
					.getService("SER_POST_TO_PRE_ACTIVATION_FACDE"));
		}
		if (this.activationService == null) {
			this.activationService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
	}

	/**
	 * Resets the outgoing verifier preferences, loads the session, agent list and agent limit,
	 * builds one row for the retailer and one for each saved agent with an Aadhaar, then creates
	 * the scanner manager, handler and tracking helpers.
	 */
	private void initData() {
		// The three outverifier keys are set to empty strings each time the screen is created, so
		// no Aadhaar, VID or type from an earlier visit is left in them.
		SecurePreferenceHelper.saveSecureString(
				getActivity(), "outverifierAdhar", "");

		SecurePreferenceHelper.saveSecureString(
				getActivity(), "outverifierVID", "");

		SecurePreferenceHelper.saveSecureString(
				getActivity(), "outverifierType", "");

		this.aadhaarSession =
				AppState.settingsRepo;

		if (agentService == null) {
			agentService = (EkycApi) ServiceLocator.getInstance(getActivity())
					.getService("SER_MANAGE_AGENTS_FACDE");
		}
		if (activationService == null) {
			activationService = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}
		// The limit counts the retailer row. With the key absent it is 4: rows are added while
		// childCount is 0, 1, 2 or 3, so at most three agent rows fit.
		if (!activationService.hasValue("strManageAgentsCircles")) {
			maxAgents = 4;
		}
		else {
			maxAgents = 11;
		}

		this.selectedAgent =
				new AgentInfo();

		// agentList must be non-null before addAgentView(0) runs. That call sees zero children and
		// builds the retailer row, so it never indexes the list.
		this.agentList = new ArrayList<>();
		addAgentView(0);
		this.agentList = agentService.listMnpDetails();
		if (agentList != null) {
			this.agentCount = this.agentList.size();
		}
		if (agentList != null) {
			// Agents whose Aadhaar is null, empty or the text "null" get no row, but they stay in
			// agentList and still count toward agentCount.
			for (int i = 0; i < this.agentList.size(); ++i) {
				if ((this.agentList.get(i).getAgentAadharNo() != null) &&
						(!this.agentList.get(i).getAgentAadharNo().isEmpty()) &&
						(!this.agentList.get(i).getAgentAadharNo(
								).equalsIgnoreCase("null"))) {
					addAgentView(i);
				}
			}
		}
		// Trims the session's mobile and SIM numbers. Without a session both stay empty.
		if (this.aadhaarSession != null) {
			this.connectionMobileNumber = this.aadhaarSession.getMobileNumber().trim();
			this.connectionSimNumber =
					this.aadhaarSession.getSimNumber().trim();
		}

		// The scanner manager receives the listener field as it is at this point.
		this.fingerPrintScanner = new FingerprintScannerManager(getActivity(), this.fingerPrintListener);
		this.handler = new Handler();

		this.errorReporter =
				AnalyticsTracker.getInstance(this.appContext);

		this.retailerSession =
				TimingHelper.getInstance(this.appContext);

		this.retailerUid = SecurePreferenceHelper.getSecureString(this.appContext, "uid");
	}

	/**
	 * Registers a new USB connection receiver on every resume. onPause unregisters it, keeping the
	 * two calls paired.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.paused = false;
		this.usbReceiver = new BroadcastReceiverForUsbConnection();
		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(this.usbReceiver, filter);
	}

	/**
	 * Unregistering, stopping the scanner and setting paused share one try. If unregistering
	 * throws, the other two steps are skipped and the exception is only logged.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			getActivity().unregisterReceiver(this.usbReceiver);
			stopScanner();
			this.paused = true;
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Only a Morpho device needs an explicit stop. For other vendors this does nothing.
	 */
	private void stopScanner() {
		if ((this.deviceName != null) &&
				(this.deviceName
						.equalsIgnoreCase("Morpho")) &&
				(this.fingerPrintScanner != null)) {
			this.fingerPrintScanner.cancelMorphoAcquisition();
		}
	}

	/**
	 * Does nothing on licensed iris devices. Otherwise it marks a scan in progress, points the
	 * shared icon and state fields at the given views so later results update them, and runs
	 * timeoutRunnable synchronously. Any exception is logged and reported.
	 */
	public void startFingerPrintScan(
			ImageView imgLoader,
			TextView deviceState) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				this.scanInProgress = true;
				this.fingerPrintIcon = imgLoader;
				this.deviceStateText = deviceState;
				this.timeoutRunnable.run();
			}
			catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				this.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Clears scanInProgress first, so the flag is reset even if removing callbacks fails.
	 */
	public void stopTimeout() {
		try {
			this.scanInProgress = false;
			this.handler.removeCallbacks(this.timeoutRunnable);
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(
					e);
		}
	}

	/**
	 * Inflates one row and fills its VerifierDetails tag. An empty container gets the retailer's
	 * data from secure preferences; otherwise the data comes from agentList at index. A row is
	 * added only while below maxAgents. The shared name and designation view fields are repointed
	 * at the new row.
	 */
	private void addAgentView(int index) {
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		RelativeLayout agentsView = (RelativeLayout) layoutInflater
				.inflate(R.layout.layout_agent_list,
						null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10px above and below each row, and no side margins.
		params.setMargins(0, 10, 0, 10);

		this.retailerNameView = (TextView) agentsView.findViewById(R.id.txt_view_retailer_name);
		this.designationView = (TextView) agentsView.findViewById(R.id.txt_view_designation);
		this.deleteIcon = (ImageView) agentsView.findViewById(R.id.img_delete);
		// Delete stays hidden on every row built here, though clicks on it would reach onClick.
		this.deleteIcon.setVisibility(View.GONE);
		this.deleteIcon.setOnClickListener(this);
		this.designationView.setText(getResources().getString(R.string.str_agent));

		if (this.agentsContainer.getChildCount() < this.maxAgents) {
			VerifierDetails verifierDetails = new VerifierDetails();

			// The first entry is always the retailer itself
			if (this.agentsContainer.getChildCount() == 0) {
				String entityName = SecurePreferenceHelper.getSecureString(
						getActivity(), "entityName");

				this.agentAadhaarNo = SecurePreferenceHelper.getSecureString(
						getActivity(), "retailerAadharNo");

				this.retailerCode = SecurePreferenceHelper.getSecureString(
						getActivity(), "retailerCode");

				this.entityTypeName = SecurePreferenceHelper.getSecureString(
						getActivity(), "entityTypeName");

				String uid1 = SecurePreferenceHelper.getSecureString(
						this.appContext, "uid");

				verifierDetails.setVerifierName(entityName);

				verifierDetails.setVerifierCode(this.retailerCode);

				verifierDetails.setVerifierAadharNumber(this.agentAadhaarNo);

				verifierDetails.setAgentCode(this.agentCode);

				verifierDetails.setUid(uid1);

				agentsView.setTag(verifierDetails);
				this.retailerNameView.setText(entityName);
				this.designationView.setText(this.entityTypeName);
			}
			else if (this.agentList != null) {
				// Each optional field is copied only when non-null and non-empty, so missing
				// values keep VerifierDetails' defaults. The uid is copied as is.
				this.agentAadhaarNo = this.agentList.get(index).getAgentAadharNo();
				if (!(this.agentAadhaarNo == null) &&
						(!this.agentAadhaarNo.equalsIgnoreCase(""))) {
					verifierDetails.setVerifierAadharNumber(this.agentAadhaarNo);
				}
				String name = this.agentList.get(index).getAgentName();
				if (!(name == null) &&
						(!name.equalsIgnoreCase(""))) {
					verifierDetails.setVerifierName(name);
				}
				String agentCode = this.agentList.get(index).getAgentCode();
				if (!(agentCode == null) &&
						(!agentCode.equalsIgnoreCase(""))) {
					verifierDetails.setAgentCode(agentCode);
				}
				// Agent rows also carry the retailer code read while building the retailer row,
				// because they are always built after it.
				if ((this.retailerCode != null) &&
						(!this.retailerCode.equalsIgnoreCase(""))) {
					verifierDetails.setVerifierCode(this.retailerCode);
				}
				verifierDetails.setUid(
						this.agentList.get(index).getUid());

				agentsView.setTag(verifierDetails);
				name = this.agentList.get(index).getAgentName();
				this.retailerNameView.setText(name);
			}

			// Rows over the limit are never attached. Their click listener below is still set, but
			// the view stays off screen.
			this.agentsContainer.addView(agentsView, params);
		}

		agentsView.setOnClickListener(new TagClickListener(this));
	}

	 /**
	  * Makes the tapped row the active verifier. It repoints the shared icon, state-text and
	  * designation fields at that row, shows only that row's slide panel, and starts a scan if
	  * none is running. Then it walks every row to rewire its Aadhaar and VID inputs and its
	  * submit button. A non-empty aadhaarNo fills and locks that row's inputs.
	  */
	 void bindAgentView(
			View view,
			String aadhaarNo,
			VerifierDetails verifierDetails) {
		// These fields now belong to the tapped row, so scan results and state checks elsewhere
		// act on it until another row is bound.
		this.fingerPrintIcon = (ImageView) view.findViewById(R.id.iv_scan_finger_print);

		this.irisIcon = (ImageView) view.findViewById(R.id.iv_scan_iris);

		this.deviceStateText = (TextView) view.findViewById(R.id.tv_finger_print_device_state);

		this.designationView = (TextView) view.findViewById(R.id.txt_view_designation);

		Typeface layoutTypeface = Typeface.createFromAsset(
				getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		// Licensed devices switch the row to the iris icon and prompt before scanning.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			this.irisIcon.setVisibility(View.VISIBLE);
			this.fingerPrintIcon.setVisibility(View.GONE);

			this.irisIcon.setBackgroundResource(
					R.drawable.iris_green);

			this.deviceStateText.setText(getResources().getString(R.string.scan_your_iris));
		}

		// Any scan running for a previous row is stopped before the new row is set up.
		if (this.scanInProgress) {
			stopTimeout();
		}

		// Runs once per row, not just for the tapped one, so every row's inputs and submit button
		// get listeners on each call.
		for (int i = 0; i < this.agentsContainer.getChildCount(); ++i) {
			this.dynamicSubmitButton = ((Button) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_btn_submit_dynamic_layout));

			this.dynamicSubmitButton.setTypeface(layoutTypeface);

			LinearLayout slideView = (LinearLayout) this.agentsContainer.getChildAt(i).
					findViewById(R.id.slide_authentication_view);

			slideView.setClickable(true);

			TextView designationText = (TextView) this.agentsContainer.getChildAt(i).
					findViewById(R.id.txt_view_designation);

			TextView enterAadhaarText = (TextView) this.agentsContainer.getChildAt(i).
					findViewById(R.id.txtViewEnterAadhar);

			TextView enterVidText = (TextView) this.agentsContainer.getChildAt(i).
					findViewById(R.id.txtViewEnterVid);

			// The retailer row gets retailer-specific prompts. Other rows keep their layout text.
			if (designationText.getText().toString().
					equals(
							getResources().getString(R.string.str_retailer))) {
				enterAadhaarText.setText(
						getResources().getString(R.string.enter_retailers_Aadhar_no));

				enterVidText.setText(
						getResources().getString(R.string.enter_retailer_vid));
			}

			this.fingerPrintIcon.setOnClickListener(
					new FingerprintScanClickListener(this));

			this.irisIcon.setOnClickListener(new ViewClickListener(this));
			// Row views are compared by equals, which for views is identity, so exactly one row,
			// the tapped one, stays open.
			if (!this.agentsContainer.getChildAt(i).equals(view)) {
				slideView.setVisibility(View.GONE);
			}
			else {
				this.scanLayout = slideView;
				this.aadhaarView.setVisibility(View.GONE);
				this.submitLayout.setVisibility(View.GONE);
				slideView.setVisibility(View.VISIBLE);
				slideView.setClickable(true);
				this.verifierSelected = true;
				this.scanPending = true;
				this.verifierType = this.designationView.getText().toString();
				this.verifierName = ((TextView) view.findViewById(R.id.txt_view_retailer_name)).getText().toString();

				AppLogger.info(logTag + " Verifier Name is : " +
						this.verifierName +
						" _verifierType is : " +
						this.verifierType);

				// The slide panel was made clickable just above, so this starts a scan unless one
				// is already running. The row's submit button is hidden until a capture succeeds.
				if ((slideView.isClickable()) &&
						(!this.scanInProgress)) {
					this.dynamicSubmitButton.setVisibility(View.GONE);
					startFingerPrintScan(this.fingerPrintIcon, this.deviceStateText);
				}

				// If the row already shows a successful scan, its panel stops taking clicks, so a
				// finished capture is not restarted.
				if ((this.deviceStateText.getText().toString().
						equals(
								getResources().getString(R.string.scanned_successfully))) ||
						(this.deviceStateText.getText().toString().
								equals(
										getResources().getString(
												R.string.iris_scanned_successfully)))) {
					slideView.setClickable(false);
				}
			}

			EditText aadhaarFirstPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_aadhaar_first_part);

			EditText aadhaarSecondPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_aadhaar_second_part);

			EditText aadhaarThirdPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_aadhaar_third_part);

			RelativeLayout linearLayoutPostToPre = (RelativeLayout) this.agentsContainer.getChildAt(i).
					findViewById(R.id.rlUser_id);

			TextView tvUserId = (TextView) this.agentsContainer.getChildAt(i).
					findViewById(R.id.tv_user_id_field);

			LinearLayout vidLayoutSimex = (LinearLayout) this.agentsContainer.getChildAt(i).
					findViewById(R.id.ll_vidLayoutSimex);

			// The VID block in each row follows the same vidPost2pre key. When shown,
			// setupVidFocus is run again for the screen-level VID boxes.
			if (this.activationService.hasValue("vidPost2pre")) {
				vidLayoutSimex.setVisibility(View.VISIBLE);
				setupVidFocus();
			}
			else {
				vidLayoutSimex.setVisibility(View.GONE);
			}

			EditText vidFirstPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_vid_first_part);

			EditText vidSecondPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_vid_second_part);

			EditText vidThirdPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_vid_third_part);

			EditText vidFourthPart = (EditText) this.agentsContainer.getChildAt(i).
					findViewById(R.id.id_edit_vid_fourth_part);

			GradientDrawable gd = new GradientDrawable();

			gd.setColor(
					ContextCompat.getColor(
							getActivity(), R.color.aadhar_grey));

			gd.setStroke(
					2, ContextCompat.getColor(
							getActivity(), R.color.edittext_stroke));

			vidFirstPart.addTextChangedListener(
					new FieldOneTextWatcher(
							this, vidFirstPart, vidSecondPart,
							aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart));

			vidSecondPart.addTextChangedListener(
					new FourDigitTextWatcher(this, aadhaarFirstPart,
							aadhaarSecondPart, aadhaarThirdPart,
							vidSecondPart, vidThirdPart));

			vidThirdPart.addTextChangedListener(
					new FourDigitFieldWatcher(this, aadhaarFirstPart,
							aadhaarSecondPart, aadhaarThirdPart,
							vidThirdPart, vidFourthPart));

			vidFourthPart.setOnKeyListener(
					new BackspaceResetKeyListener(this, vidFourthPart,
							aadhaarFirstPart, aadhaarSecondPart,
							aadhaarThirdPart, vidThirdPart));

			vidThirdPart.setOnKeyListener(
					new BackspaceEnableKeyListener(
							this, vidThirdPart,
							aadhaarFirstPart, aadhaarSecondPart,
							aadhaarThirdPart, vidSecondPart,
							vidFourthPart));

			vidSecondPart.setOnKeyListener(
					new BackspaceEnableKeyListenerTwo(
							this, vidSecondPart,
							aadhaarFirstPart, aadhaarSecondPart,
							aadhaarThirdPart, vidFirstPart,
							vidThirdPart));

			vidFirstPart.setOnKeyListener(
					new BackspaceEnableThreeKeyListener(
							this, vidFirstPart,
							aadhaarFirstPart, aadhaarSecondPart,
							aadhaarThirdPart));

			// The user id row is hidden in both branches. Only its text and enabled state depend
			// on the stored postToPreUserId.
			this.postToPreUserId = SecurePreferenceHelper.getSecureString(
					getActivity(), "postToPreUserId");

			if ((this.postToPreUserId == null) ||
					(this.postToPreUserId.isEmpty())) {
				linearLayoutPostToPre.setVisibility(View.GONE);
			}
			else {
				linearLayoutPostToPre.setVisibility(View.GONE);
				tvUserId.setText(this.postToPreUserId);
				tvUserId.setEnabled(false);
			}

			// aadhaarNo must have at least 12 characters or substring throws. For example,
			// "111122223333" becomes "1111", "2222" and "3333".
			if ((aadhaarNo != null) &&
					(!aadhaarNo.equals(""))) {
				String firstPart = aadhaarNo.substring(0, 4);
				String secondPart = aadhaarNo.substring(4, 8);
				String thirdPart = aadhaarNo.substring(8, 12);

				aadhaarFirstPart.setText(firstPart);
				aadhaarSecondPart.setText(secondPart);
				aadhaarThirdPart.setText(thirdPart);

				// The first two groups are masked as password text. The last group stays readable.
				aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarFirstPart.setTypeface(layoutTypeface);
				aadhaarSecondPart.setTypeface(layoutTypeface);
				aadhaarThirdPart.setTypeface(layoutTypeface);

				// With a known Aadhaar, both the Aadhaar and VID inputs of this row are locked.
				aadhaarFirstPart.setEnabled(false);
				aadhaarSecondPart.setEnabled(false);
				aadhaarThirdPart.setEnabled(false);

				vidFirstPart.setEnabled(false);
				vidSecondPart.setEnabled(false);
				vidThirdPart.setEnabled(false);
				vidFourthPart.setEnabled(false);

				this.irisIcon.setBackgroundResource(
						R.drawable.iris_green);
			}
			else {
				aadhaarFirstPart.setText("");
				aadhaarSecondPart.setText("");
				aadhaarThirdPart.setText("");
			}

			// These watchers tie the row's Aadhaar typing to its VID boxes, which the VID watchers
			// above also reference.
			aadhaarFirstPart.addTextChangedListener(
					new EnableToggleTextWatcher(
							this, aadhaarFirstPart, aadhaarSecondPart,
							vidFirstPart, vidSecondPart,
							vidThirdPart, vidFourthPart));

			aadhaarSecondPart.addTextChangedListener(
					new DisableFocusTextWatcher(this, vidFirstPart,
							vidSecondPart,
							vidThirdPart, vidFourthPart,
							aadhaarSecondPart, aadhaarThirdPart));

			aadhaarThirdPart.setOnKeyListener(
					new BackspaceStrokeKeyListener(
							this, aadhaarThirdPart, aadhaarSecondPart));

			aadhaarSecondPart.setOnKeyListener(
					new BackspaceFocusKeyListener(
							this, aadhaarSecondPart,
							aadhaarFirstPart, aadhaarThirdPart));

			// Each row's submit listener gets that row's own Aadhaar and VID fields, plus the
			// verifierDetails argument of this call.
			this.dynamicSubmitButton.setOnClickListener(
					new SubmitVerificationClickListener(
							this, aadhaarFirstPart, aadhaarSecondPart,
							aadhaarThirdPart, vidFirstPart,
							vidSecondPart, vidThirdPart, vidFourthPart,
							verifierDetails));
		}
	}

	 /**
	  * Returns true only when the input passes and fingerScanSuccess is set. A known
	  * agentAadhaarNo skips all input checks. Otherwise a 16-character VID is checksum-checked,
	  * and an empty VID falls back to the Aadhaar format and checksum checks. Only checksum
	  * failures reach the reset block below; the other failures return early after a message.
	  */
	 boolean validateFields(String aadharString, String vidString) {
		boolean isValid;
		if ((this.agentAadhaarNo == null) ||
				(this.agentAadhaarNo.isEmpty())) {
			// VID is preferred. For example, 16 typed digits are validated as a VID, and the
			// Aadhaar boxes are not looked at.
			if (vidString.trim().length() == 16) {
				if (!AadhaarValidator.isValidChecksum(vidString)) {
					isValid = false;
					showMessage("Please enter a valid VID number", false);
				}
				else {
					isValid = true;
				}
			}
			else if (vidString.trim().length() > 0) {
				// A partial VID, such as 10 digits, returns at once. The reset and scan restart
				// below are skipped and the typed text is kept.
				showMessage("Please enter a valid 16-digit VID number", false);
				return false;
			}
			else if ((aadharString == null) ||
					(aadharString.equals(""))
					|| (!AadhaarValidator.isValidAadhaarFormat(
											aadharString))) {
				// Covers an empty Aadhaar and a wrong format. This also returns at once without
				// clearing the inputs.
				showMessage("Please enter a valid 12-digit Aadhaar number", false);
				return false;
			}
			else if (!AadhaarValidator.isValidChecksum(aadharString)) {
				isValid = false;
				showMessage("Please enter a valid Aadhaar number", false);
			}
			else {
				isValid = true;
			}
		}
		else {
			isValid = true;
		}

		// After a checksum failure the help dialog is shown, a scan is restarted if none is
		// running, both inputs are cleared, and the submit button is hidden.
		if (!isValid) {
			showScanDialog();
			if (!this.scanInProgress) {
				startFingerPrintScan(this.fingerPrintIcon, this.deviceStateText);
			}

			this.aadhaarFirstField.setText("");
			this.aadhaarSecondField.setText("");
			this.aadhaarThirdField.setText("");
			this.aadhaarFirstField.requestFocus();
			this.vidFirstPart.setText("");
			this.vidSecondPart.setText("");
			this.vidThirdPart.setText("");
			this.vidFourthPart.setText("");
			this.submitButton.setVisibility(View.GONE);
		}
		else if (!this.fingerScanSuccess) {
			// Good input without a successful device check is still rejected, and the toast gets
			// the same Roboto styling as showToast.
			Toast toast = Toast.makeText(getActivity(), getResources().
					getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);

			TextView tv = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
			tv.setTypeface(
					Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
			toast.show();
			isValid = false;
		}
		else {
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Both entries must pass the 12-digit format check and be equal; only the first goes through
	 * the checksum. String concatenation never yields null, so only the empty and format checks can
	 * fail the first condition.
	 */
	private boolean areFieldsValidForOtpBasedAddAgent() {
		boolean areFieldsValid = false;

		String aadharFirstString = this.aadhaarFirstPart.getText().toString()
				+ this.aadhaarSecondPart.getText().toString() +
				this.aadhaarThirdPart.getText().toString();

		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent First Adhar No : " +
				aadharFirstString.length());

		String aadharStringTwo = this.reAadhaarFirstPart.getText().toString()
				+ this.reAadhaarSecondPart.getText().toString() +
				this.reAadhaarThirdPart.getText().toString();

		// Assigned before any check, so aadhaarNumber holds the typed value even when validation
		// fails. The btn_next branch reads it right after a true result.
		this.aadhaarNumber = aadharFirstString;

		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent RE Adhar No : " +
				aadharStringTwo.length() + " Final Adhar :" + this.aadhaarNumber.length());

		if ((aadharFirstString == null) || (aadharStringTwo == null) || (this.aadhaarNumber == null) ||
				(aadharFirstString.equals(
						""))
						|| (aadharStringTwo.equals("")) ||
						(!AadhaarValidator.isValidAadhaarFormat(aadharFirstString)) ||
						(!AadhaarValidator.isValidAadhaarFormat(aadharStringTwo)))
			showAlertDialog("Please enter a valid 12-digit Aadhaar number");
		else if (!aadharFirstString.equals(aadharStringTwo)) {
			showAlertDialog("Aadhaar number and confirm Aadhaar number doesn't match");
		}
		else if ((this.aadhaarNumber != null) &&
				(!AadhaarValidator.isValidChecksum(this.aadhaarNumber))) {
			showAlertDialog("Please enter a valid Aadhaar number");
		}
		else if (this.agentNameField.getText().toString().isEmpty()) {
			// The name is checked last, so a missing name is reported only after both Aadhaar
			// entries pass. It uses a toast, while the Aadhaar errors use the alert dialog.
			Toast.makeText(getActivity(), "Please enter agent's name",
					Toast.LENGTH_SHORT).show();
		}
		else {
			areFieldsValid = true;
		}

		return areFieldsValid;
	}

	 /**
	  * Keeps the dialog in messageDialog, with a ProgressDialogCallback for its OK button.
	  * Failures while showing are logged and reported, not thrown.
	  */
	 void showErrorDialog(String message) {
		try {
			DialogButton[] dialogButton = new DialogButton[] {
					DialogButton.OK};

			ProgressDialogCallback dialogCallback = new ProgressDialogCallback(this);

			this.messageDialog = new CustomAlertDialog(getActivity(), "", message,
					dialogCallback, dialogButton);

			this.messageDialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(
					e);
		}
	}

	/**
	 * Each call builds a new dialog. AuthStatusHandler receives the message and the finishActivity
	 * flag, so what happens on OK can depend on them.
	 */
	public void showMessage(
			String message,
			boolean finishActivity) {
		try {
			DialogButton[] dialogButton = okButtons;
			AuthStatusHandler dialogCallback =
					new AuthStatusHandler(this, message, finishActivity);

			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
					dialogCallback, dialogButton);

			dialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Handles clicks on views wired to the fragment itself: the OTP panel's next button, the
	 * add-agent icon, the screen-level fingerprint and iris icons, and the inline submit button.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// After both entries pass, a new Aadhaar opens AadhaarFingerprintFragment with the
			// Aadhaar and the typed name. An Aadhaar already used by an agent or by the retailer
			// gets an alert instead.
			case R.id.btn_next:
				if (areFieldsValidForOtpBasedAddAgent()) {
					if (!isExistingAgent(this.aadhaarNumber)) {
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction transaction = fragmentManager.beginTransaction();
						Bundle args = new Bundle();
						args.putString("agentAdharNo", this.aadhaarNumber);
						args.putString("agentName", this.agentNameField.getText().toString());
						AadhaarFingerprintFragment mAadhaarFingerprintFragment = new AadhaarFingerprintFragment();

						mAadhaarFingerprintFragment.setArguments(args);
						transaction.replace(
								R.id.framelayout_main_container,
								mAadhaarFingerprintFragment).addToBackStack(
										this.backStackName);

						transaction.commit();
						getActivity().setTitle(
								getResources().getString(R.string.activations_ret_verifi));
					}
					else {
						showAlertDialog(getResources().
								getString(R.string.agent_already_exists));
					}
				}
				break;

			// Without the strManageAgentsCircles key the inline Aadhaar entry is shown. With it
			// the OTP panel is shown. Each path checks the row limit first and shows its own limit
			// message.
			case R.id.imgAddAgentIcon:
				this.enterAadhaarView.setText(
						getResources().getString(R.string.enter_agent_aadhar_no));
				if (!this.activationService.hasValue("strManageAgentsCircles")) {
					if (this.agentsContainer.getChildCount() < this.maxAgents) {
						String onboardingCompleted = SecurePreferenceHelper.getSecureString(
								getActivity().getApplicationContext(), "addAgentOnboardingComplete");

						int count = (onboardingCompleted != null) ? Integer.parseInt(onboardingCompleted) : 0;

						// The add-agent guide appears on the first five uses. Unlike the plan
						// guide, the incremented count is saved. For example, a stored "4" shows
						// the guide and saves "5", after which it stops.
						if ((onboardingCompleted == null) || (count < 5)) {
							showAddAgentGuide();
							++count;
							SecurePreferenceHelper.saveSecureString(
									getActivity().getApplicationContext(), "addAgentOnboardingComplete", "" + count);
						}

						// A running scan is stopped before the entry form takes over, including
						// the Morpho cancel.
						if (this.scanInProgress) {
							stopTimeout();
							stopScanner();
						}

						this.aadhaarView.setVisibility(View.VISIBLE);
						this.submitLayout.setVisibility(View.VISIBLE);
						this.aadhaarFirstField.setText("");
						this.aadhaarSecondField.setText("");
						this.aadhaarThirdField.setText("");
						this.aadhaarFirstField.requestFocus();
						// scanLayout exists only after a row has been selected, which this flag
						// tracks.
						if (this.verifierSelected)
							this.scanLayout.setVisibility(View.GONE);
					}
					else {
						Toast.makeText(getActivity(), getResources().
								getString(R.string.only_three_canbe_added), Toast.LENGTH_LONG).show();
					}

				}
				else if (this.agentsContainer.getChildCount() < this.maxAgents) {
					this.aadhaarPanelOtp.setVisibility(View.VISIBLE);
					this.aadhaarFirstPart.setText("");
					this.aadhaarSecondPart.setText("");
					this.aadhaarThirdPart.setText("");
					this.reAadhaarFirstPart.setText("");
					this.reAadhaarSecondPart.setText("");
					this.reAadhaarThirdPart.setText("");
					this.agentNameField.setText("");
					this.aadhaarFirstPart.requestFocus();
					if (this.verifierSelected)
						this.scanLayout.setVisibility(View.GONE);
				}
				else
				{
					showToast(getResources().
								getString(R.string.only_ten_canbe_added));
				}

				break;

			// Row icons use FingerprintScanClickListener from bindAgentView, so this case covers
			// icons still wired to the fragment, such as the one bound in setupViews. The keyboard
			// is hidden first.
			case R.id.iv_scan_finger_print:
				View focusedView = getActivity().
						getCurrentFocus();
				if (focusedView != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().
							getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
				// Only acts while the state text shows one of the two scan prompts, so a tap
				// during or after a scan does nothing.
				if ((this.deviceStateText.getText().toString().
						equals(
								getResources().getString(R.string.touch_to_scan_finger))) ||
						(this.deviceStateText.getText().
								toString().
								equals(
										getResources().
												getString(R.string.scan_your_finger)))) {
					this.deviceStateText.setText(
							getResources().
									getString(R.string.scan_your_finger));

					try {
						// Each vendor wrapper has its own start call, chosen by deviceName. A name
						// outside the seven does nothing, and a null name throws inside the try
						// and is logged by the catch.
						if (this.fingerScanSuccess) {
							if (this.deviceName.equalsIgnoreCase("Startek")) {
								this.startekScanner.onScanComplete();
							}
							else if (this.deviceName.
									equalsIgnoreCase("SecuGen")) {
								this.secuGenScanner.trigger();
							}
							else if (this.deviceName.
									equalsIgnoreCase("Morpho")) {
								this.morphoScanner.startCapture();
							}
							else if (this.deviceName.
									equalsIgnoreCase(
											"Digital Persona")) {
								this.digitalPersonaScanner.
										startCapture();
							}
							else if (this.deviceName.equalsIgnoreCase("Mantra")) {
								this.mantraScanner.
										startCapture();
							}
							else if (this.deviceName.
									equalsIgnoreCase("Tatvik")) {
								this.tatvikScanner.end();
							}
							else if (this.deviceName.equalsIgnoreCase("Gemalto")) {
								this.gemaltoScanner.requestPid();
							}
						}
						else {
							// Without a successful device check, no vendor call is made and a
							// short toast is shown.
							Toast.makeText(this.appContext, getResources().getString(
									R.string.device_not_reg), Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e) {
						this.errorReporter.logException(e);
						AppLogger.errorWithThrowable(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(
								getActivity(), e, "captureFingerPrint");
					}
				}
				break;

			case R.id.id_btn_submit:
				// The button is disabled for the duration of the click and re-enabled after the
				// switch, since no branch of this case returns early.
				this.submitButton.setEnabled(false);
				this.aadhaarNumber = (this.aadhaarFirstField.getText().toString()
						+ this.aadhaarSecondField.getText().toString() + this.aadhaarThirdField.getText().toString());

				this.vidNumber = (this.vidFirstPart.getText().toString()
						+ this.vidSecondPart.getText().toString() + this.vidThirdPart.getText().toString() +
						this.vidFourthPart.getText().toString());

				// validateFields also handles the messages, the field reset and the scan restart,
				// so a false result needs no extra handling here.
				if (validateFields(this.aadhaarNumber, this.vidNumber)) {
					// Without the vidPost2pre key, duplicates are checked against the local agent
					// list and the retailer's Aadhaar. With it, the check goes to NumberUtil with
					// the stored uid.
					if (!this.activationService.hasValue("vidPost2pre")) {
						if (!isExistingAgent(this.aadhaarNumber)) {
							Bundle args = new Bundle();
							// The fingerprint data goes along only after a parsed capture.
							// Otherwise the capture fragment receives just the Aadhaar and VID.
							if (this.fingerPrintCaptured) {
								args.putString("agentFpInfo", this.fpInfo.toString());
							}

							args.putString("agentAdharNo", this.aadhaarNumber);
							args.putString("agentVIDNo", this.vidNumber);
							FragmentManager fragmentManager = getFragmentManager();
							FragmentTransaction transaction = fragmentManager.beginTransaction();
							AadhaarCaptureFragment mAadhaarCaptureFragment = new AadhaarCaptureFragment();
							mAadhaarCaptureFragment.setArguments(args);
							transaction.replace(R.id.framelayout_main_container, mAadhaarCaptureFragment).addToBackStack(this.backStackName);

							transaction.commit();
							getActivity().setTitle(
									getResources().getString(R.string.activations_ret_verifi));
						}
						else {
							showMessage(getResources().getString(R.string.agent_already_exists), false);
							this.aadhaarFirstField.setText("");
							this.aadhaarSecondField.setText("");
							this.aadhaarThirdField.setText("");
							this.aadhaarFirstField.requestFocus();
						}
					}
					else {
						String postToPerUserId = SecurePreferenceHelper.getSecureString(
								getActivity(), "uid");

						// An empty uid skips the duplicate check and the navigation, and the click
						// ends with only the button re-enabled.
						if (!postToPerUserId.isEmpty()) {
							if (!NumberUtil.isExistingAgent(
									this.aadhaarNumber,
									postToPerUserId, getActivity())) {
								Bundle args = new Bundle();
								if (this.fingerPrintCaptured) {
									args.putString("agentFpInfo", this.fpInfo.toString());
								}

								args.putString("agentAdharNo", this.aadhaarNumber);
								args.putString("agentVIDNo", this.vidNumber);
								FragmentManager fragmentManager = getFragmentManager();
								FragmentTransaction transaction = fragmentManager.beginTransaction();
								AadhaarCaptureFragment mAadhaarCaptureFragment = new AadhaarCaptureFragment();
								mAadhaarCaptureFragment.setArguments(args);
								transaction.replace(
										R.id.framelayout_main_container, mAadhaarCaptureFragment).
										addToBackStack(this.backStackName);

								transaction.commit();
								getActivity().setTitle(
										getResources().getString(
												R.string.activations_ret_verifi));
							}
							else {
								showMessage(
										getResources().
												getString(
														R.string.agent_already_exists),
										false);

								this.aadhaarFirstField.setText("");
								this.aadhaarSecondField.setText("");
								this.aadhaarThirdField.setText("");
								this.aadhaarFirstField.requestFocus();
							}
						}
					}
				}

				this.submitButton.setEnabled(true);
				break;

			case R.id.iv_scan_iris:
				startIrisScan(view);
				break;

			default:
				break;
			}

	}

	 /**
	  * The icon is disabled while the method runs and re-enabled at the end on every path. Capture
	  * starts only when the state shows an iris prompt and initVendor(false) returns "success".
	  * Exceptions are logged, reported and written through FileUtils.
	  */
	 void startIrisScan(View view) {
		view.setEnabled(false);
		View focusedView = getActivity().getCurrentFocus();
		if (focusedView != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}

		if ((this.deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris))) ||
				(this.deviceStateText.getText().toString().
						equals(
								getResources().getString(R.string.scan_your_iris)))) {
			this.deviceStateText.setText(
					getResources().getString(R.string.scan_your_iris));

			try {
				String result = new FingerPrintController(getActivity()).initVendor(false);

				if (result.equals("success")) {
					this.irisScanner.capture();
				}

			}
			catch (Exception e) {
				this.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);

				AppLogger.errorWithThrowable(e);
				FileUtils.logError(
						getActivity(), e, "captureFingerPrint");
			}
		}

		view.setEnabled(true);
	}

	/**
	 * Shown by validateFields after a checksum failure. The dialog can be dismissed by touching
	 * outside it.
	 */
	final void showScanDialog() {
		this.fingerPrintHelp = new AddAgentErrorPromptDialog(getActivity(), this.agentCount, "");
		this.fingerPrintHelp.setCanceledOnTouchOutside(true);
		this.fingerPrintHelp.show();
	}

	/**
	 * Shown by the add-agent click during its first five uses.
	 */
	private void showAddAgentGuide() {
		this.fingerPrintGuide = new AddAgentGuideDialog(getActivity(), this.agentCount, "");
		this.fingerPrintGuide.setCanceledOnTouchOutside(true);
		this.fingerPrintGuide.show();
	}

	/**
	 * Returns true when adharNo equals any listed agent's Aadhaar or the retailer's stored
	 * Aadhaar. The comparison is exact, so agent entries need a non-null Aadhaar and the retailer
	 * value must be present.
	 */
	private boolean isExistingAgent(String adharNo) {
		String retailerAdhar = SecurePreferenceHelper.getSecureString(
				getActivity(), "retailerAadharNo");

		if (this.agentList != null) {
			for (int i = 0; i < this.agentList.size(); ++i) {
				if (this.agentList.get(i).getAgentAadharNo().equals(
						adharNo)) {
					return true;
				}
			}

		}
		if (retailerAdhar.equals(adharNo)) {
			return true;
		}
		return false;
	}

	/**
	 * Stopping the screen also clears any scan in progress and its queued timeout.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (this.scanInProgress)
			stopTimeout();
	}

	/**
	 * Called from onFocusChange when an Aadhaar box gains focus. Nothing in that method enables
	 * these again.
	 */
	private void disableVidFields() {
		this.vidFirstPart.setEnabled(false);
		this.vidSecondPart.setEnabled(false);
		this.vidThirdPart.setEnabled(false);
		this.vidFourthPart.setEnabled(false);
	}

	private void disableAadhaarFields() {
		this.aadhaarFirstField.setEnabled(false);
		this.aadhaarSecondField.setEnabled(false);
		this.aadhaarThirdField.setEnabled(false);
	}

	/**
	 * Every registered field calls this on gain or loss. It recomputes all seven inline
	 * backgrounds from current focus. A focused Aadhaar box disables the VID boxes and a focused
	 * VID box disables the Aadhaar boxes, so only one identifier is entered at a time.
	 */
	@Override
	public void onFocusChange(
			View v,
			boolean hasFocus) {
		if (this.aadhaarFirstField.hasFocus()) {
			disableVidFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			// For the first box the stroke goes on v, the view whose focus changed, while the
			// other boxes style their own field. Unfocused boxes fall back to the flat grey
			// resource.
			v.setBackgroundDrawable(gd);
		}
		else
		{
			this.aadhaarFirstField.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.aadhaarSecondField.hasFocus()) {
			disableVidFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			this.aadhaarSecondField.setBackgroundDrawable(gd);
		}
		else
		{
			this.aadhaarSecondField.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.aadhaarThirdField.hasFocus()) {
			disableVidFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			this.aadhaarThirdField.setBackgroundDrawable(gd);
		}
		else
		{
			this.aadhaarThirdField.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.vidFirstPart.hasFocus()) {
			disableAadhaarFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			v.setBackgroundDrawable(gd);
		}
		else
		{
			this.vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.vidSecondPart.hasFocus()) {
			disableAadhaarFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			this.vidSecondPart.setBackgroundDrawable(gd);
		}
		else
		{
			this.vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.vidThirdPart.hasFocus()) {
			disableAadhaarFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			this.vidThirdPart.setBackgroundDrawable(gd);
		}
		else
		{
			this.vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (this.vidFourthPart.hasFocus()) {
			disableAadhaarFields();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(ContextCompat.getColor(getActivity(), R.color.aadhar_grey));
			gd.setStroke(2, ContextCompat.getColor(getActivity(), R.color.edittext_stroke));

			this.vidFourthPart.setBackgroundDrawable(gd);
		}
		else
		{
			this.vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	/**
	 * Uses the first child of the toast's view as its text and applies the Roboto font before
	 * showing it.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(
				getActivity(), message, Toast.LENGTH_SHORT);

		TextView tv = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
		tv.setTypeface(Typeface.createFromAsset(
				getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
		toast.show();
	}

	/**
	 * Morpho is the only vendor whose device is released here, and only when the scanner manager
	 * exists.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if ((this.deviceName != null) &&
				(this.deviceName.equalsIgnoreCase("Morpho")) &&
				(this.fingerPrintScanner != null))
			this.fingerPrintScanner.releaseMorpho();
	}

	/**
	 * Public entry for activity results. Licensed devices route to the iris branch, others to the
	 * fingerprint branch. Code 500 is the device check, 600 is another device check, 501 carries
	 * capture data, and 1000 triggers license activation. Results update whichever icon and state
	 * text the last bindAgentView or startFingerPrintScan call selected.
	 */
	public void handleActivityResult(
			int requestCode,
			int resultCode,
			Intent data) {
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			// fingerScanSuccess and scanPending always move together here: a ready device clears
			// scanPending, and a device that is not ready sets it.
			if (requestCode == 500) {
				try {
					this.fingerScanSuccess = RdServiceHelper.checkDeviceReady(
							this.appContext, data, this.deviceStateText, this.fingerPrintIcon);

					if (this.fingerScanSuccess)
						this.scanPending = false;
					else
						this.scanPending = true;

				}
				catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}

			// This check has no try block and leaves scanPending alone, unlike the request-500
			// path.
			if ((requestCode == 600) &&
					(data != null)) {
				AppLogger.verbose("data secugen" + data.getDataString());
				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));

				this.fingerScanSuccess = RdServiceHelper.checkDeviceReady(
						this.appContext, data, this.deviceStateText, this.fingerPrintIcon);
			}
			// 501 carries the PID data of a finished capture
			if ((requestCode == 501) &&
					(data != null)) {
				try {
					String PidData = data.getStringExtra("PID_DATA");

					// parsePidData gets the current device and fingerprint JSON along with the
					// views it may update. Its result decides what follows.
					if (PidData != null) {
						JSONObject jsonObject = ActivityRegistration.parsePidData(
								getActivity(), PidData, this.deviceInfo, this.deviceName,
								this.fpInfo, this.submitButton, this.deviceStateText,
								this.fingerPrintIcon, this.fingerPrintScanner);

						if (jsonObject != null) {
							// An empty result means no usable capture. A new scan starts if none
							// is running, and the return skips the stopTimeout below.
							if (jsonObject.length() == 0) {
								if (!this.scanInProgress) {
									startFingerPrintScan(this.fingerPrintIcon, this.deviceStateText);
								}
								return;
							}

							this.deviceInfo = jsonObject.getJSONObject("deviceInfo");
							this.fpInfo = jsonObject.getJSONObject("fpInfo");
							this.fingerPrintCaptured = true;
							// The loop marks success on the shared icon and text and shows the
							// submit button of every row, not only the selected one.
							for (int j = 0; j < this.agentsContainer.getChildCount(); ++j) {
								this.fingerPrintIcon.setBackgroundResource(
										R.drawable.sucessful);

								this.deviceStateText.setText(
										getResources().getString(R.string.scanned_successfully));

								this.dynamicSubmitButton = ((Button) this.agentsContainer.
										getChildAt(j).
										findViewById(R.id.id_btn_submit_dynamic_layout));

								this.dynamicSubmitButton.setVisibility(View.VISIBLE);
							}
						}
						// Runs whenever PID data arrived and parsing did not return an empty
						// result, including a null result.
						if (this.scanInProgress) {
							stopTimeout();
						}
					}
				}
				catch (Exception e) {
					try {
						AppLogger.errorWithThrowable(e);
					}
					catch (Exception localException_1) {
						AppLogger.errorWithThrowable(localException_1);
					}
				}
			}

		}
		else {
			// License activation is handled before the other codes, since a result is checked
			// against each of them in turn.
			if (requestCode == 1000) {
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}

			if (requestCode == 500) {
				try {
					this.fingerScanSuccess = RdServiceHelper.checkDeviceReady(
							this.appContext, data, this.deviceStateText, this.irisIcon);

					if (this.fingerScanSuccess)
						this.scanPending = false;
					else
						this.scanPending = true;

				}
				catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}

			}

			if ((requestCode == 501) &&
					(data != null)) {
				try {
					String PidData = data.getStringExtra("PID_DATA");

					if (PidData != null) {
						JSONObject jsonObject = ActivityRegistration.parsePidData(
								getActivity(), PidData, this.deviceInfo, this.deviceName,
								this.fpInfo, this.submitButton, this.deviceStateText,
								this.irisIcon, this.fingerPrintScanner);

						// The iris path has no empty-result shortcut. Any non-null result counts
						// as a capture.
						if (jsonObject != null) {
							this.deviceInfo = jsonObject.getJSONObject("deviceInfo");
							this.fpInfo = jsonObject.getJSONObject("fpInfo");
							this.fingerPrintCaptured = true;

							for (int i = 0; i < this.agentsContainer.getChildCount(); ++i) {
								this.irisIcon.setBackgroundResource(R.drawable.sucessful);

								this.deviceStateText.setText(
										getResources().getString(R.string.iris_scanned_successfully));

								this.dynamicSubmitButton = ((Button) this.agentsContainer.getChildAt(i).
										findViewById(R.id.id_btn_submit_dynamic_layout));

								this.dynamicSubmitButton.setVisibility(View.VISIBLE);
							}

						}
						else if (this.scanInProgress) {
							// In the iris branch the timeout is stopped only when parsing returned
							// null.
							stopTimeout();
						}
					}

				}
				catch (Exception e)
				{
					try {
						AppLogger.errorWithThrowable(e);
					}
					catch (Exception localException_2)
					{
						AppLogger.errorWithThrowable(localException_2);
					}
				}
			}
		}
	}

	/**
	 * Offers OK and CANCEL, and passes the message to AadhaarErrorHandler so the response can
	 * depend on it. Failures while showing are only logged.
	 */
	final void showAlertDialog(String message) {
		try {
			DialogButton[] dialogButton = new DialogButton[] {
					DialogButton.OK,
					DialogButton.CANCEL};

			AadhaarErrorHandler dialogCallback = new AadhaarErrorHandler(this, message);

			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
					dialogCallback, dialogButton);

			dialog.show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);

			AppLogger.errorWithThrowable(
					e);
		}
	}

	/**
	 * Stores a new agent only when the selected verifier is an agent, the name is non-empty and
	 * differs from verifierName, and the stored AgentCode matches agentCode ignoring case. The
	 * saved Aadhaar is the aadhaarNumber field, so it must already hold that agent's number.
	 */
	final void saveAgent(
			String agentName,
			String agentCode) {
		if ((this.verifierType != null) &&
				(this.verifierType
						.equalsIgnoreCase(
								"Agent"))) {
			String ownAgentCode = SecurePreferenceHelper.getSecureString(
					getActivity(), "AgentCode");

			if ((agentName != null) &&
					(!agentName.isEmpty()) &&
					(ownAgentCode
							.equalsIgnoreCase(
									agentCode)) &&
					(!agentName.equalsIgnoreCase(this.verifierName))) {
				MnpDetails mnpDetails = new AgentInfo();

				mnpDetails.setAgentName(agentName);
				mnpDetails.setAgentCode(agentCode);
				mnpDetails.setAgentAadharNo(this.aadhaarNumber);

				this.agentService.addMnpDetails(mnpDetails);
			}
		}
	}

	/**
	 * Lets other code know whether a fingerprint scan is running before it starts or stops one.
	 */
	public boolean isScanInProgress() {
		return this.scanInProgress;
	}

	public boolean isScanStarted() {
		return this.scanStarted;
	}
}
