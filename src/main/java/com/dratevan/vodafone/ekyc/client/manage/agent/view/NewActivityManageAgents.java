/*
 * Runs the agent-management screen. It lists the logged-in entity and its agents as inflated rows.
 * It takes an agent's Aadhaar or VID plus a biometric scan to add or delete an agent, and opens
 * dialogs to add an agent by OTP, edit rights, update a mobile number or capture a profile photo.
 * onCreate builds the scanner objects, then initServices4 loads services, the agent limit, the
 * rights config and the agent list, and only then does initAllViews build the rows, because row
 * building reads those fields. Row and dialog views sit in shared fields that each addAgentRow or
 * dialog call overwrites, so handlers always act on the most recently bound views. Scan, camera
 * and device results return through onActivityResult keyed by request code, while the build*
 * methods assemble request JSON from dialog fields and secure preferences.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Dialog;
import android.app.enterprise.license.EnterpriseLicenseManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.CardView;
import android.util.Base64;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.DeleteAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.ManageAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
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
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.EmptyStringArrays;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONException;
import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The activity is itself the click, focus and touch listener for most of its views, so onClick and
 * onFocusChange switch on the view. The helper listener and callback classes receive this instance
 * and reach back into its package-private fields and final methods.
 */
public class NewActivityManageAgents extends ActivityBase implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener {

	/**
	 * Process-wide flag that setInitialized sets to true at the end of onCreate; because it is
	 * static it stays true after this activity finishes, until something resets it.
	 */
	private static boolean initialized = false;

	static final String logTag = NewActivityManageAgents.class.getSimpleName();

	/**
	 * Static, so every instance shares one transaction id. It stays empty until generateTransId
	 * runs, and the OTP and agent request builders copy whatever value it holds when they are
	 * called.
	 */
	static String transId = "";
	/**
	 * rightsDialog is rebuilt on every showAddAgentDialog call and profileDialog on every
	 * showProfileDialog call; each field holds only the latest dialog.
	 */
	Dialog rightsDialog, profileDialog;

	// Service Manager Services

	EkycApi manageAgentsService;

	// Core

	List<MnpDetails> agentList;

	/**
	 * Result of looking up the tapped row's agent code in the service; only its first element is
	 * used, as selectedAgent.
	 */
	private List<MnpDetails> agentsByEntity;

	MnpDetails agentModel;

	/**
	 * Agent whose options panel is open; its mobile number and name are copied into lastAgentId
	 * and agentName when its row's more button is tapped.
	 */
	MnpDetails selectedAgent;

	// Layouts

	LinearLayout aadharView, agentsContainer;
	/**
	 * Read by the Done handler: the delete path runs only while this refers to a view.
	 */
	View agentView = null;
	private View previewView = null, overlayView = null;
	private LinearLayout outerLayout;

	private RelativeLayout phoneNumberPanel;
	private TextView retailerNameView2, designationView, mobileNoView;

	// TextViews
	TextView enterAadharView, fingerStatusView, skipView;
	TextView fingerPositionView, resendOtpView;

	// Buttons

	Button doneButton;
	Button nextButton;

	Button submitImageButton;

	// ImageViews

	ImageView scanFingerImage, agentIcon, scanIrisImage;

	private ImageView moreImage;

	private ImageView closeImage;

	/**
	 * agentLimit comes from the nonEkycManageAgentLimit config value. The plus-one form caps the
	 * row container because its first child is the entity's own row, so a limit of 5 allows 6 rows
	 * (1 entity and 5 agents). If the config value cannot be parsed both stay 0, and addAgentRow
	 * then adds no row at all.
	 */
	int agentLimitPlusOne, agentLimit;

	// Edit Text

	EditText aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart;

	// Other Vars

	boolean fingerEnabled;

	private boolean agentIconShown;

	private String screenTitle;

	String fingerprintVendor;

	/**
	 * The three Aadhaar boxes joined, set by validateAadhaarInputs or validateOtpAddAgentFields,
	 * then read by agentExists and passed to the next screen.
	 */
	private String aadhaarNumber;

	/**
	 * retailerAadharNo is read from secure preferences in initServices4 and lets agentExists
	 * reject the retailer's own number. agentFingerPrint goes to the add and delete flows, and
	 * onStart starts the automatic device check only while it is empty.
	 */
	String retailerAadharNo = "", statusText, agentFingerPrint = "";

	ScannerCallback fingerPrintCallback;

	Handler handler;

	private AddAgentErrorPromptDialog guideDialog;

	FingerprintScannerManager fingerPrintScanner;

	private String navigationSource;

	private CustomAlertDialog alertDialog;

	FingerprintDeviceDialog statusDialog;

	private ManageAgentGuideDialog firstGuideDialog;

	private AddAgentGuideDialog secondGuideDialog;

	private DeleteAgentGuideDialog thirdGuideDialog;

	/**
	 * Number of agents loaded in initServices4 and passed to every guide dialog; refreshAgentList
	 * does not update it.
	 */
	private int agentCount;

	// Analytics tracker instance
	AnalyticsTracker errorReporter;
	TimingHelper analyticsTracker;
	Context appContext;

	// Startek SCanner
	private ScanCallback startekScanner;
	/**
	 * Capture and device details parsed from request code 501 results. fpInfo is attached to the
	 * add-agent intent only when a scanner is registered or the device is licensed.
	 */
	JSONObject fpInfo, deviceInfo;
	// Secugen scanner
	private ScanTrigger secuGenScanner;
	// Morpho Scanner
	private MorphoCapture morphoScanner;
	// DigitalPersona Scanner
	private PrecisionScanner digitalPersonaScanner;
	// Mantra Scanner
	private MantraCapture mantraScanner;

	private CustomAlertDialog deviceAlertDialog;

	// Iris Scanner
	private IrisDevice irisScanner;

	RelativeLayout otpAddAgentPanel;

	private RelativeLayout editAadhaarPanel, editAadhaarPanelTwo;

	EditText editAadhaarFirstPart, editAadhaarSecondPart, editAadhaarThirdPart;

	EditText reEditAadhaarFirstPart, reEditAadhaarSecondPart, reEditAadhaarThirdPart;

	EditText agentNameInput;

	// Dialog Views

	EditText dialogAgentNameField, dialogAgentMobileField, otpField;

	// Finger Print

	private ScanSession tatvikScanner;

	private FingerCapture gemaltoScanner;

	// Finger print end

	KycService activationFacade;

	private LinearLayout vidLayout;

	EditText vidFirstPart, vidSecondPart, vidThirdPart, vidFourthPart;

	private boolean vidEnabled;

	CheckBox allRightsCheck, actRightsCheck, rchRightsCheck, simexRightsCheck;

	private CheckBox allRightsListCheck, actRightsListCheck, rchRightsListCheck,
			simexRightsListCheck;

	private LinearLayout allRightsLayout, actRightsLayout, rchRightsLayout, simexRightsLayout,
			dialogUpdatePhotoLayout, actRightsListLayout, simexRightsListLayout ;
	LinearLayout editRightsLayout;

	private LinearLayout actLayout;

   LinearLayout agentOptionsLayout, moreLayout;

	private LinearLayout simexLayout, moreOptionsLayout;

	LinearLayout simexCheckLayout;

	private LinearLayout closeLayout;

	LinearLayout actCheckLayout, agentOptionsView, moreView;

	/**
	 * Entries returned by the secondary activation service; updateRightsVisibility parses only the
	 * first one as JSON.
	 */
	private ArrayList<String> simexCodes;
	RelativeLayout dialogPhonePanel;
	LinearLayout otpButtonsLayout, rightsLayout;
	private LinearLayout rightsAlterLayout, updateMobileLayout, updatePhotoLayout;
	private LinearLayout deleteAgentLayout;
	TextView agentOtpListButton;
	TextView otpVerifyButton, saveRightsButton;

	private TextView agentNameView, agentNumberView;
	TextView capturePhotoView;

	private ImageView dialogCloseImage, takePhotoImage;
	ImageView subscriberPhotoImage;
	private ImageView cancelImage;
	private ImageView actTickImage, rchTickImage, simexTickImage;
	CheckBox allRightsCheckbox, actRightsCheckbox, rchRightsCheckbox, simexRightsCheckbox;

	/**
	 * Tag of the agent row whose options are open. It is reset to empty on every more-button tap,
	 * then used as agentID by buildAgentRequest and by the delete task.
	 */
	String selectedAgentId = "";


	private FloatingActionButton addAgentFab;

	GestureDetector gestureDetector;

	CardView sendOtpCard;

	/**
	 * Module value from the rights config. When the simex box is ticked it is sent as the simex
	 * right itself, and a blank value or the text null hides the simex rows.
	 */
	private String moduleName = "";
	String extraCode = "";
	/**
	 * Base64 JPEG strings filled by onActivityResult: leftEyePhotoData for request code 10001,
	 * rightEyePhotoData for 10002 and photoData for 10003. A string is emptied when its capture is
	 * rejected.
	 */
	String leftEyePhotoData = "", rightEyePhotoData = "", photoData;
	/**
	 * JPEG quality for the final encode in onActivityResult; every capture result overwrites it,
	 * and it becomes 75 when the extra is absent.
	 */
	private int compressionLevel = 0;
	/**
	 * Distinct request codes let onActivityResult tell which image view and which photo string a
	 * camera result belongs to.
	 */
	int photoRequestCode= 10001;
	int secondPhotoRequestCode= 10002;
	int thirdPhotoRequestCode= 10003;
	ServiceRequester userProfileService;
	/**
	 * Cleared in showProfileDialog. When it is Y, the profile dialog's button reads UPDATE instead
	 * of SUBMIT after a capture with the second photo code.
	 */
	String photoUpdated = "";
	EnterpriseLicenseManager licenseManager;

	private List<Object> pendingList = new ArrayList<Object>();

	private final String morphoVendor = "Morpho";
	private final String digitalPersonaVendor = "Digital Persona";

	/**
	 * True while the device-check runnable counts as active. checkDailySync sets it and
	 * initServices clears it, and callers test it so they neither start a second check nor stop an
	 * idle one.
	 */
	public boolean scanRunning = false;
	private boolean processing = false;
	/**
	 * Set from RdServiceHelper.checkDeviceReady results. While false, a finger tap sets the
	 * scanner preview instead of capturing, the delete path does not run and fpInfo is not
	 * forwarded on unlicensed devices.
	 */
	private boolean fingerRegistered = false;
	private String resultText = "";
	/**
	 * Elapsed-realtime millis of the last accepted tap for one vendor, used to ignore taps that
	 * come less than 2000 ms apart.
	 */
	private long lastScanTime = 0L;
	private String vidNumber = "";
	/**
	 * Set to Y in initVidSection when VID entry is enabled, otherwise left empty.
	 */
	String vidFlag = "";
	/**
	 * Rights flags filled by computeRightsFlags, submitUpdateRights or submitNewAgent just before
	 * they are handed to FetchAgentRightsTask.
	 */
	String actRights = "", rchRights = "", rchFlag = "", simexRights = "";
	private ServiceClient simexActivationFacade = null;
	/**
	 * True between onPause and onResume.
	 */
	boolean paused = false;
	/**
	 * Runnable that receives this activity. checkDailySync runs it on the calling thread, and
	 * initServices removes any copy posted to handler.
	 */
	Runnable scanRunnable = new UsbDeviceCheckRunnable2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The scanner objects are built before initServices4 and initAllViews so that later
		// handlers find them. initServices4 must run first because row building reads agentList,
		// agentLimitPlusOne and simexCodes. The shared locking flag in AppState is reset to false
		// on every create.
		super.onCreate(savedInstanceState);
		// Registers Crashlytics with Fabric before any view is built, so errors during setup are
		// captured.
		Fabric.with(this, new Crashlytics());
		// A root is given, so the returned view is containerLayout itself; the later findViewById
		// calls search inside it.
		View viewToLoad = getLayoutInflater().inflate(R.layout.layout_activity_new_manage_agents, containerLayout);
		appContext = this.getApplicationContext();
		startekScanner = new RegisterSdkFingerCapture(appContext, this);
		secuGenScanner = new SecugenFingerCapture(appContext, this);
		morphoScanner = new MorphoScanner(this);
		digitalPersonaScanner = new PrecisionScanner(this);
		mantraScanner = new MantraScanner(this);
		tatvikScanner = new TatvikFingerCapture(this);
		gemaltoScanner = new GemaltoScanner(this);
		AppState.isSecugenLocking = false;

		// Read once per create; initVidSection uses it to show or hide the VID boxes.
		vidEnabled = SecurePreferenceHelper.getSecureBoolean(this, "isVidEnable");

		initServices4();

		initAllViews(viewToLoad);

		appContext = getApplicationContext();
		setInitialized(true);

	}

	// Vid
	private void initVidSection(View viewToLoad) {
		// Fetches the activation service again, this time through the application context, before
		// vidEnabled shows or hides the VID layout.
		activationFacade = (KycService) ServiceLocator.getInstance(appContext)
				.getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) viewToLoad.findViewById(R.id.ll_vidLayoutSimex);
		if (vidEnabled) {
			vidLayout.setVisibility(View.VISIBLE);
			vidFlag = "Y";
		} else {
			vidLayout.setVisibility(View.GONE);
		}

		// The four VID boxes hold one 16-character number split across them, and
		// validateAadhaarInputs joins them in this order.
		vidFirstPart = (EditText) viewToLoad.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) viewToLoad.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) viewToLoad.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) viewToLoad.findViewById(R.id.id_edit_vid_fourth_part);

		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);
		initVidWatchers();
	}

	private void initVidWatchers() {
		// Every VID box gets a text watcher and the last three get key listeners. All of them
		// share gd1, the grey fill with a 2 px stroke that marks a focused box; the first box gets
		// no key listener.
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(getResources().getColor(R.color.aadhar_grey));
		gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		vidFirstPart.addTextChangedListener(new AadhaarBlock0Watcher(NewActivityManageAgents.this, gd1));
		vidSecondPart.addTextChangedListener(new AadhaarBlock1Watcher(NewActivityManageAgents.this, gd1));
		vidThirdPart.addTextChangedListener(new AadhaarPartTextWatcher(NewActivityManageAgents.this, gd1));
		vidFourthPart.addTextChangedListener(new AadhaarSubmitTextWatcher(NewActivityManageAgents.this));

		vidFourthPart.setOnKeyListener(new AadhaarBackspaceKeyListener(NewActivityManageAgents.this, gd1));

		vidThirdPart.setOnKeyListener(new PinBackspaceListener2(NewActivityManageAgents.this, gd1));

		vidSecondPart.setOnKeyListener(new PinBackspaceMoveListener(NewActivityManageAgents.this, gd1));
	}

	// Aadhaar and VID entry exclude each other
	final void updateFieldsEnabled() {
		// Any character in an Aadhaar box disables all four VID boxes, and any character in a VID
		// box disables the Aadhaar boxes. For example, typing 1 into the first Aadhaar box locks
		// the VID row until all three Aadhaar boxes are empty again. Only one identifier can
		// therefore be typed at a time, and validateAadhaarInputs accepts a full VID without
		// looking at the Aadhaar boxes.
		if (aadhaarFirstPart.getText().length() <= 0 && aadhaarSecondPart.getText().length() <= 0
				&& aadhaarThirdPart.getText().length() <= 0) {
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

		if (vidFirstPart.getText().length() <= 0 && vidSecondPart.getText().length() <= 0
				&& vidThirdPart.getText().length() <= 0 && vidFourthPart.getText().length() <= 0) {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		} else {
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		}
	}

	private void initAllViews(View viewToLoad) {
		int screenToLoad;
		// A navigation source of DRAWER_AGENT (any case) hides the step indicator and the skip
		// link.
		navigationSource = getIntent().getStringExtra("isNavigatedFromMenuDrawerAgent");
		if (navigationSource != null && navigationSource.equalsIgnoreCase("DRAWER_AGENT")) {
			viewToLoad.findViewById(R.id.rlStepsIconMain).setVisibility(View.GONE);
			viewToLoad.findViewById(R.id.text_skip).setVisibility(View.GONE);
		}

		// Onboarding counter stored as a string, with a missing value counted as 0. While the
		// count is below 5 the guide shows and count+1 is stored, so it appears on the first five
		// visits (counts 0 to 4) and never once 5 is stored.
		String prefCount = SecurePreferenceHelper.getSecureString(getApplicationContext(),
				"manageAgentboardingComplete");
		if (prefCount != null) {
			screenToLoad = Integer.parseInt(prefCount);
		} else {
			screenToLoad = 0;
		}
		if ((prefCount == null) || (screenToLoad < 5)) {
			showFirstGuide();
			prefCount = String.valueOf(screenToLoad + 1);
			SecurePreferenceHelper.saveSecureString(getApplicationContext(),
					"manageAgentboardingComplete", prefCount);
		}

		// Must come before the Aadhaar setup below. requestFocus on the first Aadhaar box can fire
		// onFocusChange, which restyles the VID boxes, so they must already be bound.
		initVidSection(viewToLoad);

		LinearLayout layout = (LinearLayout) viewToLoad.findViewById(R.id.layout_main);
		// Touches on the main layout go to onTouch, which hides the keyboard and consumes them.
		layout.setOnTouchListener(this);
		outerLayout = (LinearLayout) viewToLoad.findViewById(R.id.ll_outer_layout);
		aadharView = (LinearLayout) viewToLoad.findViewById(R.id.ll_aadhar_view);
		agentsContainer = (LinearLayout) viewToLoad.findViewById(R.id.ll_agents_dynamically);
		phoneNumberPanel = (RelativeLayout) viewToLoad.findViewById(R.id.rl_enter_phone_no_panel);
		screenTitle = getResources().getString(R.string.manage_agents_screen_title);
		setTitle(screenTitle);

		retailerNameView2 = (TextView) viewToLoad.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) viewToLoad.findViewById(R.id.txt_view_designation);

		fingerStatusView = (TextView) viewToLoad.findViewById(R.id.tv_finger_print_device_state);
		fingerStatusView.setOnClickListener(this);

		enterAadharView = (TextView) aadharView.findViewById(R.id.txtViewEnterAadhar);
		skipView = (TextView) outerLayout.findViewById(R.id.text_skip);
		skipView.setOnClickListener(this);

		scanFingerImage = (ImageView) viewToLoad.findViewById(R.id.iv_scan_finger);
		scanFingerImage.setOnClickListener(this);

		agentIcon = (ImageView) viewToLoad.findViewById(R.id.imgAgentIcon);
		agentIcon.setOnClickListener(this);

		doneButton = (Button) viewToLoad.findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);

		aadhaarFirstPart = (EditText) aadharView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) aadharView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) aadharView.findViewById(R.id.id_edit_aadhaar_third_part);

		// Binds the OTP-based add panel and loads retailerEtopNo and circleCode, which the request
		// builders read later.
		initOtpViews(viewToLoad);

		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		aadhaarFirstPart.requestFocus();

		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(getResources().getColor(R.color.aadhar_grey));
		gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// Licensed devices show the iris image in place of the finger image and get the iris
		// prompt. Other devices only bind the finger position label, so fingerPositionView stays
		// null on licensed devices.
		scanIrisImage = (ImageView) findViewById(R.id.iv_scan_iris);
		scanIrisImage.setOnClickListener(this);
		irisScanner = new SamsungIrisDevice(this);

		if (LicenseUtil.isLicensedDevice(this)) {
			scanIrisImage.setVisibility(View.VISIBLE);
			scanFingerImage.setVisibility(View.GONE);
			fingerStatusView.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			fingerPositionView = (TextView) findViewById(R.id.tv_finger_position_status);
		}

		// The watchers and key listeners for the three main Aadhaar boxes receive this activity
		// and share gd1 for the focused style; the third box's watcher gets no drawable.
		aadhaarFirstPart.addTextChangedListener(new PinAutoAdvanceWatcher(NewActivityManageAgents.this, gd1));
		aadhaarSecondPart.addTextChangedListener(new PinAutoAdvanceNextWatcher(NewActivityManageAgents.this, gd1));
		aadhaarThirdPart.addTextChangedListener(new IrisScanTriggerWatcher2(NewActivityManageAgents.this));
		aadhaarThirdPart.setOnKeyListener(new AadhaarBlock2BackspaceListener(NewActivityManageAgents.this, gd1));
		aadhaarSecondPart.setOnKeyListener(new AadhaarBlock1BackspaceListener(NewActivityManageAgents.this, gd1));
		applyTypeface();

		// The first call runs with an empty container and so builds the entity row. The loop then
		// builds one row per agent and starts again at index 0, because agent rows are keyed by
		// list index, not by container position.
		addAgentRow(0);
		if (agentList != null) {
			for (int index = 0; index < agentList.size(); index++) {

				if (agentList.get(index).getAgentCode()
						.toString() != null) {
					addAgentRow(index);
				}

			}
		}
		// Kept in a field and created before the add button's touch listener below is attached.
		gestureDetector = new GestureDetector(this, new TapConsumingGestureListener(this));

		addAgentFab = (FloatingActionButton) findViewById(R.id.fab_agent);
		// Raised within its parent so it draws above the sibling views it overlaps.
		addAgentFab.bringToFront();
		addAgentFab.setOnClickListener(this);
		addAgentFab.setOnTouchListener(new AgentCardTouchListener(NewActivityManageAgents.this));
	}

	private void updateRightsVisibility(String bundleStr) {

		// Reads the rights config and hides the rights rows it does not allow, acting on the views
		// most recently bound to the shared fields. bundleStr fromAddAgent targets the add
		// dialog's rows, _fromAgentList targets the list row just inflated in addAgentRow, and any
		// other value hides nothing. When simexCodes is empty, the previous prepaidNormal,
		// prepaidMnp and moduleName values are kept.
		if (simexCodes != null && !simexCodes.isEmpty()) {
			try {
				// Only the first entry is parsed. A key missing from it leaves the matching field
				// unchanged, and on malformed JSON the error is logged while fields set before the
				// failure keep their new values.
				JSONObject simexCode = new JSONObject(simexCodes.get(0).toString());

				if (simexCode.has("prepaidNormal")) {
					prepaidNormal = simexCode.getString("prepaidNormal");
				}

				if (simexCode.has("prepaidMnp")) {
					prepaidMnp = simexCode.getString("prepaidMnp");
				}

				if (simexCode.has("module")) {
					moduleName = simexCode.getString("module");
				}

				AppLogger.debug(logTag, "flow moduleStr" + moduleName);
			} catch (JSONException ex) {
				AppLogger.errorWithThrowable(ex);
			}
		}

		// ACT rows are hidden only when neither prepaidNormal nor prepaidMnp is Y in any case; for
		// example, N and y keep them visible.
		if (!prepaidNormal.equalsIgnoreCase("Y") && !prepaidMnp.equalsIgnoreCase("Y")) {
			if (bundleStr.equalsIgnoreCase("fromAddAgent")) {
				actRightsLayout.setVisibility(View.GONE);
			} else if (bundleStr.equalsIgnoreCase("_fromAgentList")) {
				actRightsListLayout.setVisibility(View.GONE);
				actLayout.setVisibility(View.GONE);
			}
		}
		// A blank module, or the literal text null, hides the simex rows of the chosen target.
		if (moduleName.isEmpty() || moduleName == null || moduleName.trim().equalsIgnoreCase("")
				|| moduleName.trim().equalsIgnoreCase("null")) {
			if (bundleStr.equalsIgnoreCase("fromAddAgent")) {
				simexRightsLayout.setVisibility(View.GONE);
			} else if (bundleStr.equalsIgnoreCase("_fromAgentList")) {
				simexRightsListLayout.setVisibility(View.GONE);
				simexLayout.setVisibility(View.GONE);
			}
		}

	}

	private void initOtpViews(View viewToLoad) {
		// Binds an agent name field and two three-box Aadhaar panels, one for entry and one for
		// confirmation. Both panels reuse the same child IDs, so each box is looked up inside its
		// own panel; a lookup on the activity would only ever return the first match.
		otpAddAgentPanel = (RelativeLayout) viewToLoad.findViewById(R.id.rlAddAgentOtpBased);
		nextButton = (Button) otpAddAgentPanel.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		agentNameInput = (EditText) otpAddAgentPanel.findViewById(R.id.et_agents_name);

		editAadhaarPanel = (RelativeLayout) otpAddAgentPanel.findViewById(R.id.rlEditAadharPanel);
		editAadhaarPanelTwo = (RelativeLayout) otpAddAgentPanel.findViewById(R.id.rlEditAadharPanelTwo);

		editAadhaarFirstPart = (EditText) editAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		editAadhaarSecondPart = (EditText) editAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		editAadhaarThirdPart = (EditText) editAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);

		reEditAadhaarFirstPart = (EditText) editAadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_first_part);
		reEditAadhaarSecondPart = (EditText) editAadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_second_part);
		reEditAadhaarThirdPart = (EditText) editAadhaarPanelTwo.findViewById(R.id.id_edit_aadhaar_third_part);

		editAadhaarFirstPart.setOnFocusChangeListener(this);
		editAadhaarSecondPart.setOnFocusChangeListener(this);
		editAadhaarThirdPart.setOnFocusChangeListener(this);
		editAadhaarFirstPart.requestFocus();

		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(getResources().getColor(R.color.aadhar_grey));
		gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		// Only the first entry box starts with the stroked background, matching the focus
		// requested on it just above.
		editAadhaarFirstPart.setBackgroundDrawable(gd1);

		editAadhaarFirstPart.addTextChangedListener(new AadhaarBlock3Watcher(NewActivityManageAgents.this, gd1));
		editAadhaarSecondPart.addTextChangedListener(new AadhaarBlock4Watcher(NewActivityManageAgents.this, gd1));
		editAadhaarThirdPart.addTextChangedListener(new AadhaarBlock5Watcher(NewActivityManageAgents.this, gd1));
		editAadhaarThirdPart.setOnKeyListener(new AadhaarBlock5BackspaceListener(NewActivityManageAgents.this, gd1));
		editAadhaarSecondPart.setOnKeyListener(new AadhaarBlock4BackspaceListener(NewActivityManageAgents.this, gd1));

		reEditAadhaarFirstPart.setOnFocusChangeListener(this);
		reEditAadhaarSecondPart.setOnFocusChangeListener(this);
		reEditAadhaarThirdPart.setOnFocusChangeListener(this);

		// validateOtpAddAgentFields later joins these three confirm boxes and compares them with
		// the entry boxes.
		reEditAadhaarFirstPart.addTextChangedListener(new ConfirmBlock0Watcher(NewActivityManageAgents.this, gd1));
		reEditAadhaarSecondPart.addTextChangedListener(new ConfirmBlock1Watcher(NewActivityManageAgents.this, gd1));
		reEditAadhaarThirdPart.addTextChangedListener((new ConfirmMatchWatcher(NewActivityManageAgents.this, gd1)));
		reEditAadhaarThirdPart.setOnKeyListener(new ConfirmBlock2BackspaceListener(NewActivityManageAgents.this, gd1));
		reEditAadhaarSecondPart.setOnKeyListener(new ConfirmBlock1BackspaceListener(NewActivityManageAgents.this, gd1));
		// These two fields feed the OTP, agent and photo request builders and the entity-row check
		// in onClick.
		retailerEtopNo = SecurePreferenceHelper.getSecureString(appContext, "retailerEtopNo");
		circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");

	}

	final void applyTypeface() {

		// Loads the font asset on every call, including once per row from addAgentRow, and applies
		// it only to the main Aadhaar boxes, the Done button and the skip link.
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");

		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		doneButton.setTypeface(typeface);
		skipView.setTypeface(typeface);

	}

	private void showFirstGuide() {
		// Every guide dialog receives agentCount and navigationSource and closes on an outside
		// touch; the second to fourth guides are opened through the final methods below.
		firstGuideDialog = new ManageAgentGuideDialog(this, agentCount, navigationSource);
		firstGuideDialog.setCanceledOnTouchOutside(true);
		firstGuideDialog.show();
	}

	private void initServices4() {

		// Loads everything the views read before they are built: the agent service, the activation
		// service with the agent limit, the secondary activation service with its rights config,
		// the retailer's Aadhaar, the agent list and count, the scanner manager, the analytics
		// helpers and the profile service. Services are fetched only while still null, so a second
		// call keeps the existing instances but reloads the limit, the config and the list.
		if (manageAgentsService == null) {
			manageAgentsService = (EkycApi) ServiceLocator.getInstance(this)
					.getService("SER_MANAGE_AGENTS_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(this)
					.getService("SER_ACTIVATION_FACDE");
		}
		try {
			// Any failure here, such as a missing or non-numeric config value, is only logged.
			// agentLimit and agentLimitPlusOne then keep their previous values, which are 0 on a
			// first run.
			agentLimit = Integer.parseInt(activationFacade.getConfig("nonEkycManageAgentLimit"));
			agentLimitPlusOne = agentLimit + 1;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		if (simexActivationFacade == null) {
			simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(appContext)
					.getService("SER_SIMEX_ACTIVATION_FACDE");
		}
		simexCodes = simexActivationFacade.getKeys();

		retailerAadharNo = SecurePreferenceHelper.getSecureString(this, "retailerAadharNo");
		agentModel = new AgentInfo();

		// The empty list made on this line is replaced straight away by the service result. If
		// that result is null, agentCount stays at 0 and the row loop in initAllViews adds no
		// agent rows.
		agentList = new ArrayList<>();
		agentList = manageAgentsService.listMnpDetails();
		if (agentList != null) {
			agentCount = agentList.size();
		}
		fingerPrintScanner = new FingerprintScannerManager(this, fingerPrintCallback);
		handler = new Handler();
		//Initialize analytics instance
		errorReporter = AnalyticsTracker.getInstance(this.getApplicationContext());
		analyticsTracker = TimingHelper.getInstance(appContext);
		if (userProfileService == null) {
			userProfileService = (ServiceRequester) ServiceLocator.getInstance(appContext)
					.getService("SER_USER_PROFILE_NON_EKY_FACDE");
		}
	}

	//Run thread
	@Override
	protected void onStart() {
		super.onStart();
		// Starts the device check only when all of these hold: the Aadhaar view is visible, no
		// fingerprint is captured, the status does not read scanned successfully and no check is
		// running. Returning to a screen whose scan has finished therefore does not restart the
		// check.
		if (aadharView.getVisibility() == View.VISIBLE && (agentFingerPrint.isEmpty() || agentFingerPrint == null)
				&& !fingerStatusView.getText().equals(getResources().getString(R.string.scanned_successfully))) {
			if (!scanRunning) {
				checkDailySync();
			}
		}
	}

	//On StartThread
	public void checkDailySync() {
		// Skipped on licensed devices, which use iris capture. scanRunning is set before the
		// runnable runs, so any re-entry through onStart or onActivityResult already sees a check
		// in progress. The runnable runs on the calling thread rather than being posted.
		if (!LicenseUtil.isLicensedDevice(this)) {
			try {
				scanRunning = true;
				scanRunnable.run();

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(this, e, "start thread");
			}
		}
	}

	//Stop Thread
	public void initServices() {
		try {
			// Stop counterpart to checkDailySync: it clears scanRunning, then removes pending
			// posts of scanRunnable from handler. It is called from onStop, back, skip and after a
			// successful PID result.
			scanRunning = false;
			handler.removeCallbacks(scanRunnable);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View viewID) {
		// One dispatcher for the views that registered this activity as their listener; a view
		// whose ID has no case here has no effect.
		switch (viewID.getId()) {
			case R.id.text_skip:
				// The device check is stopped before the home screen opens, so it does not keep
				// running behind it.
				if (scanRunning) {
					initServices();
				}
				startActivity(new Intent(this, HomeScreenActivityNew.class));
				break;

			case R.id.btn_next:

				// OTP-based add: the two Aadhaar entries must pass every check and a name must be
				// given. Then the number must belong to neither an existing agent nor the retailer
				// before the next screen opens with the number and the name.
				if (validateOtpAddAgentFields()) {
					if (!agentExists(aadhaarNumber)) {

						Intent intent = new Intent(this, AddAgentByOnlyRetailerAuthActivity.class);

						// Pass data to next screen
						intent.putExtra("agentAdharNo", aadhaarNumber);
						intent.putExtra("agentName", agentNameInput.getText().toString());

						startActivity(intent);

					} else {

						showAgentActionResult(getResources().getString(R.string.agent_already_exists), false);
					}
				}
				break;

			case R.id.iv_scan_iris:
				// The iris button is disabled while this synchronous handler runs and re-enabled
				// at its end.
				scanIrisImage.setEnabled(false);
				View view = this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// Capture starts only while the status reads touch-to-scan or scan-your-iris, so
				// once a scan has succeeded a tap does nothing. The vendor must also initialise
				// with the result string success before capture is called.
				if (fingerStatusView.getText().toString()
						.equals(getResources().getString(
								R.string.touch_to_scan_iris)) || fingerStatusView.getText().toString()
						.equals(getResources().getString(R.string.scan_your_iris))) {
					fingerStatusView.setText(getResources().getString(R.string.scan_your_iris));
					try {
						FingerPrintController fingerPrintController = new FingerPrintController(this);
						String initResult = fingerPrintController.initVendor(false);
						if (initResult.equals("success")) {
							irisScanner.capture();
						}
					} catch (Exception e) {
						errorReporter.logException(e);
						AppLogger.errorWithThrowable(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(this, e, "captureFingerPrint");
					}
				}

				scanIrisImage.setEnabled(true);
				break;

			case R.id.iv_scan_finger:
				View vieW = this.getCurrentFocus();
				if (vieW != null) {
					InputMethodManager inputmanager = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					inputmanager.hideSoftInputFromWindow(vieW.getWindowToken(), 0);
				}
				// The same status gate applies to finger taps. With a registered scanner, the
				// stored vendor name, compared case-insensitively, picks which scanner object to
				// trigger. One vendor is throttled: with taps at 10,000 and 11,500 ms elapsed,
				// only the first starts a capture. Unregistered devices get the preview set
				// instead.
				if (fingerStatusView.getText().toString()
						.equals(getResources().getString(
								R.string.touch_to_scan_finger)) || fingerStatusView.getText().toString()
						.equals(getResources().getString(R.string.scan_your_finger))) {
					fingerStatusView.setText(getResources().getString(R.string.scan_your_finger));
					try {
						if (fingerRegistered) {
							if (fingerprintVendor.equalsIgnoreCase("Startek")) {
								//Start scanning
								startekScanner.onScanComplete();
							} else if (fingerprintVendor.equalsIgnoreCase("SecuGen")) {
								if (SystemClock.elapsedRealtime() - lastScanTime >= 2000) {
									lastScanTime = SystemClock.elapsedRealtime();
									secuGenScanner.trigger();
								}
							} else if (fingerprintVendor.equalsIgnoreCase("Morpho")) {
								morphoScanner.startCapture();
							} else if (fingerprintVendor.equalsIgnoreCase("Digital Persona")) {
								digitalPersonaScanner.startCapture();
							} else if (fingerprintVendor.equalsIgnoreCase("Mantra")) {
								mantraScanner.startCapture();
							} else if (fingerprintVendor.equalsIgnoreCase("Tatvik")) {
								tatvikScanner.end();
							} else if (fingerprintVendor.equalsIgnoreCase("Gemalto")) {
								gemaltoScanner.requestPid();
							}
						} else {
							fingerPrintScanner.setPreview(scanFingerImage);
						}
					} catch (Exception e) {
						errorReporter.logException(e);
						AppLogger.errorWithThrowable(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(this, e, "captureFingerPrint");
					}
				}
				break;

			case R.id.btn_done:
				// Disabled at entry and re-enabled at exit; whether agentIcon is shown chooses
				// between the add path and the delete path.
				doneButton.setEnabled(false);
				agentIconShown = agentIcon.isShown();
				if (agentIconShown) {
					// Add path: it needs a valid Aadhaar or VID and a number not already in use.
					// It then forwards the number, the fingerprint and the navigation source, plus
					// the capture info when a scanner is registered or the device is licensed.
					if (validateAadhaarInputs()) {
						if (!agentExists(aadhaarNumber)) {
							Intent intent = new Intent(this, AddAgentWithRetailerVerifActivity.class);
							// Pass data to next screen
							intent.putExtra("agentAdharNo", aadhaarNumber);
							intent.putExtra("agentFingerPrint", agentFingerPrint);
							intent.putExtra("isNavigatedFromMenuDrawerAgent", navigationSource);
							if (!fingerRegistered && !LicenseUtil.isLicensedDevice(this)) {
								// Do nothing
							} else {
								if (fpInfo != null) {
									intent.putExtra("agentFpInfo", fpInfo.toString());
								}
							}
							startActivity(intent);
						} else {
							showAgentActionResult(getResources().getString(R.string.agent_already_exists), false);
						}
					}
				} else {
					// Delete path: it reads the vendor and serial from secure preferences.
					// DeleteAgentTask2 runs only when a row view is set, the input validates and a
					// scanner is registered, and the DATimeConsumed timer starts right after
					// execute.
					fingerprintVendor = SecurePreferenceHelper
							.getSecureString(this, "vendorName");
					String srNo = SecurePreferenceHelper
							.getSecureString(this, "srNo");
					if (agentView != null) {
						if (validateAadhaarInputs() && fingerRegistered) {
							String uid = SecurePreferenceHelper
									.getSecureString(this, "uid");
							DeleteAgentTask2 deleteAgentTask = new DeleteAgentTask2(
									this, this, selectedAgentId, "",
									agentFingerPrint,
									fingerprintVendor, srNo, "", uid);
							deleteAgentTask.execute();
							//Start Time for Data Analytics
							analyticsTracker.markStart("DATimeConsumed");
						}
					}
				}
				doneButton.setEnabled(true);
				break;

			case R.id.img_more:
				// The selection fields are reset on every tap, before the tapped row is resolved.
				agentName = "";
				selectedAgentId = "";
				lastAgentId = "";
				// Climbs from the more image to the row root, which carries the row's tag. The
				// casts expect the nesting of new_layout_agent_list (RelativeLayout, LinearLayout,
				// RelativeLayout, RelativeLayout), so a change to that layout breaks them.
				RelativeLayout rl = (RelativeLayout) viewID.getParent();
				LinearLayout ll = (LinearLayout) rl.getParent();
				rl = (RelativeLayout) ll.getParent();
				rl = (RelativeLayout) rl.getParent();
				// Row 0's options and more panels are looked up first because both branches below
				// use them.
				agentOptionsView = (LinearLayout) agentsContainer.getChildAt(0)
						.findViewById(R.id.ll_agent_options);
				moreView = (LinearLayout) agentsContainer.getChildAt(0).findViewById(R.id.ll_more);

				if (rl.getTag() != null) {
					// A tag equal to retailerEtopNo marks the entity row built first in
					// addAgentRow. Its options open, every agent row collapses to its more button,
					// only photo update and close are wired, and the handler returns.
					if (rl.getTag().toString().equalsIgnoreCase(retailerEtopNo)) {
						agentOptionsView.setVisibility(View.VISIBLE);
						moreView.setVisibility(View.GONE);

						for (int index = 1; index < agentsContainer.getChildCount(); index++) {
							agentsContainer.getChildAt(index).findViewById(R.id.ll_agent_options)
									.setVisibility(View.GONE);
							agentsContainer.getChildAt(index).findViewById(R.id.ll_more)
									.setVisibility(View.VISIBLE);
						}

						LinearLayout updatePhotoOptionLayout = (LinearLayout) agentsContainer.getChildAt(0)
								.findViewById(R.id.ll_update_photo);
						ImageView closeButtonView = (ImageView) agentsContainer.getChildAt(0)
								.findViewById(R.id.iv_close_btn);

						updatePhotoOptionLayout.setOnClickListener(new EntityNameClickListener(NewActivityManageAgents.this));

						closeButtonView.setOnClickListener(new SwitchPanelClickListener(NewActivityManageAgents.this));

						return;
					}
				}

				// Agent branch: every agent row is visited. The tapped row's tag gives
				// selectedAgentId, whose details set lastAgentId to the agent's mobile number and
				// set agentName. The row whose tag matches opens its options with its action
				// listeners attached, while all other rows collapse with their rights shown; row 0
				// is collapsed on every pass.
				for (int index = 1; index < agentsContainer.getChildCount(); index++) {
					if (rl.getTag() != null) {
						selectedAgentId = rl.getTag().toString();
					}
					agentsByEntity = new ArrayList<>();

					// Looked up again on every pass for the same id; only the first result is
					// used.
					agentsByEntity = manageAgentsService.getMnpDetailsByKey(selectedAgentId);
					if (agentsByEntity != null) {
						selectedAgent = agentsByEntity.get(0);
					}
					selectedAgent.getAgentCode();
					lastAgentId = selectedAgent.getAgentMobileNo();
					agentName = selectedAgent.getAgentName();
					agentOptionsView.setVisibility(View.GONE);
					moreView.setVisibility(View.VISIBLE);
					// Matched case-insensitively against the row's tag, which for agent rows is
					// the agent code set in addAgentRow.
					String idFromListView = agentsContainer.getChildAt(index).getTag().toString();
					if (idFromListView != null && idFromListView.equalsIgnoreCase(selectedAgentId)) {
						agentOptionsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_agent_options);
						moreLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_more);
						editRightsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_edit_rights_cb);
						editRightsLayout.setVisibility(View.GONE);
						rightsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_rights);
						closeImage = (ImageView) agentsContainer.getChildAt(index)
								.findViewById(R.id.iv_close_btn);
						LinearLayout deleteAgentLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_delete_agent);
						agentOptionsLayout.setVisibility(View.VISIBLE);
						moreLayout.setVisibility(View.GONE);

						LinearLayout updateRightsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_rights_alter);
						LinearLayout updateMobileNoLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_update_mobNo);
						LinearLayout updatePhotoLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_update_photo);

						rightsLayout.setVisibility(View.VISIBLE);

						closeImage.setOnClickListener(new ShowPanelClickListener(NewActivityManageAgents.this));

						deleteAgentLayout.setOnClickListener(new DeleteAgentClickListener(NewActivityManageAgents.this));

						updateRightsLayout.setOnClickListener(new AgentRightsClickListener(NewActivityManageAgents.this));

						updateMobileNoLayout.setOnClickListener(new UpdateAgentClickListener(NewActivityManageAgents.this));

						updatePhotoLayout.setOnClickListener(new SendOtpClickListener(NewActivityManageAgents.this));

					} else {
						LinearLayout agentOptionsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_agent_options);
						LinearLayout moreLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_more);
						LinearLayout editRightsCheckLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_edit_rights_cb);
						LinearLayout rightsLayout = (LinearLayout) agentsContainer.getChildAt(index)
								.findViewById(R.id.ll_rights);
						editRightsCheckLayout.setVisibility(View.GONE);
						rightsLayout.setVisibility(View.VISIBLE);
						agentOptionsLayout.setVisibility(View.GONE);
						moreLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
	}

	private void computeRightsFlags() {

		// The ACT right follows prepaidNormal and the RCH right follows prepaidMnp, each Y only
		// when the config value is Y in any case. For example, prepaidNormal y with prepaidMnp
		// empty gives actRights Y and rchRights N.
		if (prepaidNormal != null && prepaidNormal.equalsIgnoreCase("Y")) {
			actRights = "Y";
		} else {
			actRights = "N";
		}
		if (prepaidMnp != null && prepaidMnp.equalsIgnoreCase("Y")) {
			rchRights = "Y";
		} else {
			rchRights = "N";
		}
	}

	final void showSecondGuide() {
		secondGuideDialog = new AddAgentGuideDialog(this, agentCount, navigationSource);
		secondGuideDialog.setCanceledOnTouchOutside(true);
		secondGuideDialog.show();
	}

	final void showThirdGuide() {
		// Guide dialogs are shown only while the activity is not finishing, since a dialog shown
		// on a finishing activity's window can fail.
		if (this != null && !this.isFinishing()) {
			thirdGuideDialog = new DeleteAgentGuideDialog(this, agentCount, navigationSource);
			thirdGuideDialog.setCanceledOnTouchOutside(true);
			thirdGuideDialog.show();
		}
	}

	final void showFourthGuide() {
		if (this != null && !this.isFinishing()) {
			guideDialog = new AddAgentErrorPromptDialog(this, agentCount, navigationSource);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}

	@Override
	protected void onStop() {
		// Stops the device check whenever the screen leaves the foreground; onStart restarts it if
		// its conditions still hold.
		super.onStop();
		if (scanRunning) {
			initServices();
		}
	}

	private boolean validateAadhaarInputs() {
		// Joins both identifiers and accepts the input when the VID is exactly 16 characters after
		// trimming, without checking the Aadhaar boxes. A VID of 1 to 15 characters is rejected.
		// An empty VID falls back to the Aadhaar, which must be non-empty and pass
		// isValidAadhaarFormat. For example, VID 1234 gives the VID message. Errors appear as OK
		// dialogs through showAgentActionResult.
		boolean inputsAreValid = false;
		aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
				+ aadhaarThirdPart.getText().toString();
		vidNumber = vidFirstPart.getText().toString() +
                vidSecondPart.getText().toString() + vidThirdPart.getText().toString() +
                vidFourthPart.getText().toString();
		if (vidNumber.trim().length() != 16) {
			if (vidNumber.trim().length() > 0) {
				showAgentActionResult("Please enter a valid 16-digit VID number", false);
				return inputsAreValid;
			} else {
				if (aadhaarNumber == null || aadhaarNumber.equals("") || !AadhaarValidator
						.isValidAadhaarFormat(aadhaarNumber)) {
					showAgentActionResult("Please enter a valid 12-digit Aadhaar number", false);
					return inputsAreValid;
				}
			}
		}
		inputsAreValid = true;
		return inputsAreValid;
	}

	private boolean validateOtpAddAgentFields() {

		// Checks in this order: both entries non-empty, both pass the format check, the two are
		// equal, the number passes isValidChecksum, and the agent name is not empty. The first
		// failure shows its message and the method returns false; the name failure uses a toast,
		// the others the OK/Cancel error dialog. aadhaarNumber takes the first entry before any
		// check, so it holds that value even when validation fails.
		String reEnterNo, aadharNo;
		boolean areInputsValidForAddAgentOtp = false;

		aadharNo = editAadhaarFirstPart.getText().toString()
				+ editAadhaarSecondPart.getText().toString()
				+ editAadhaarThirdPart.getText().toString();
		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent First Adhar No length : " +
				aadharNo.length());
		reEnterNo = reEditAadhaarFirstPart.getText().toString()
				+ reEditAadhaarSecondPart.getText().toString()
				+ reEditAadhaarThirdPart.getText().toString();

		aadhaarNumber = aadharNo;
		AppLogger.info(logTag + " areFieldsValidForOtpBasedAddAgent RE Adhar No length : " +
				reEnterNo.length() + " Final Adhar length :" + aadhaarNumber.length());

		if (aadharNo != null && reEnterNo != null && !aadharNo.equals("")
				&& !reEnterNo.equals("")) {
			if (AadhaarValidator.isValidAadhaarFormat(aadharNo) && AadhaarValidator.isValidAadhaarFormat
					(reEnterNo)) {
				if (!aadharNo.equals(reEnterNo)) {
					showErrorConfirm("Aadhaar number and confirm Aadhaar number doesn't match");
				} else if (AadhaarValidator.isValidChecksum(aadhaarNumber)) {

					if (agentNameInput.getText().toString().isEmpty()) {
						Toast.makeText(this, "Please enter agent's name", Toast.LENGTH_SHORT).show();
					} else {
						areInputsValidForAddAgentOtp = true;
					}
				} else {
					showErrorConfirm("Please enter a valid Aadhaar number");
				}
			} else {
				showErrorConfirm("Please enter a valid 12-digit Aadhaar number");
			}
		} else {
			showErrorConfirm("Please enter a valid 12-digit Aadhaar number");
		}
		return areInputsValidForAddAgentOtp;

	}

	final void showDeviceErrorDialog(String errorMsg) {
		// OK-only alert whose callback receives this activity; the dialog is kept in alertDialog,
		// and a failure while building or showing it is only logged and reported.
		try {
			DialogButton[] dialogButtons = {DialogButton.OK};
			alertDialog = new CustomAlertDialog(this, "", errorMsg, new ManageAgentsDialogCallback(NewActivityManageAgents.this), dialogButtons);
			alertDialog.show();

		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	private boolean agentExists(String enteredAadhaarValue) {
		// Compares the entered number with each loaded agent's Aadhaar value and returns on the
		// first exact match, then compares it with the retailer's own stored number. A null
		// agentList skips straight to the retailer check. Matching is exact, so any difference in
		// spacing counts as a different number.
		boolean doesExist = false;
		if (agentList != null) {
			for (int index = 0; index < agentList.size(); index++) {
				if (agentList.get(index).getAgentAadharNo()
						.toString() != null) {
					String existingAgentaadhaarValue = agentList.get(index).getAgentAadharNo().toString();
					if (existingAgentaadhaarValue.equals(enteredAadhaarValue)) {
						doesExist = true;
						return doesExist;
					}
				}
			}
		}
		if (retailerAadharNo != null && retailerAadharNo.equals(enteredAadhaarValue)) {
			doesExist = true;
		}
		return doesExist;
	}

	private boolean agentMobileExists(String enteredmobileValue) {
		// Works like agentExists but on mobile numbers, with one difference: a null agentList
		// returns false without comparing against retailerEtopNo, while a non-null list, even an
		// empty one, leads to that comparison.
		boolean doesExist = false;
		if (agentList != null) {
			for (int index = 0; index < agentList.size(); index++) {
				String existingMovileNo = agentList.get(index).getAgentMobileNo().toString();
				if (existingMovileNo != null) {
					if (existingMovileNo.equals(enteredmobileValue)) {
						doesExist = true;
						return doesExist;
					}
				}
			}
		} else {
			return doesExist;
		}
		if (retailerEtopNo != null && retailerEtopNo.equals(enteredmobileValue)) {
			doesExist = true;
		}
		return doesExist;
	}

	void removeAgentView(View viewID) {
		// Walks four parents from the tapped view to the row root and removes that row from the
		// container. The casts expect LinearLayout, LinearLayout, RelativeLayout, RelativeLayout
		// in that order.
		LinearLayout ll = (LinearLayout) viewID.getParent();
		ll = (LinearLayout) ll.getParent();
		RelativeLayout rl = (RelativeLayout) ll.getParent();
		rl = (RelativeLayout) rl.getParent();
		agentsContainer.removeView(rl);
	}

	private void addAgentRow(int index) {
		// Inflates one row and rebinds every per-row field to its views, so those fields always
		// point at the newest row. An empty container gives the entity row, filled from secure
		// preferences and tagged with the retailer number. Otherwise the agent at index is shown
		// and the row is tagged with its agent code.
		RelativeLayout agentsList = (RelativeLayout) getLayoutInflater()
				.inflate(R.layout.new_layout_agent_list, null);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 10 px top and bottom margins between rows; setMargins takes raw pixels, not dp.
		rowParams.setMargins(0, 10, 0, 10);

		retailerNameView2 = (TextView) agentsList.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) agentsList.findViewById(R.id.txt_view_designation);
		mobileNoView = (TextView) agentsList.findViewById(R.id.txt_view_mobile_no);
		moreOptionsLayout = (LinearLayout) agentsList.findViewById(R.id.ll_more);
		closeLayout = (LinearLayout) agentsList.findViewById(R.id.ll_close);

		moreImage = (ImageView) agentsList.findViewById(R.id.img_more);
		moreImage.setOnClickListener(this);

		saveRightsButton = (Button) agentsList.findViewById(R.id.save_update_rights);
		saveRightsButton.setOnClickListener(this);

		actRightsListLayout = (LinearLayout) agentsList.findViewById(R.id.ll_AgentRights_ACT_list);
		simexRightsListLayout = (LinearLayout) agentsList.findViewById(R.id.ll_AgentRights_simex_list);

		allRightsListCheck = (CheckBox) agentsList.findViewById(R.id.agentRights_All_list);
		allRightsListCheck.setOnClickListener(this);
		actRightsListCheck = (CheckBox) agentsList.findViewById(R.id.agentRights_ACT_list);
		rchRightsListCheck = (CheckBox) agentsList.findViewById(R.id.agnetRights_RCH_list);
		simexRightsListCheck = (CheckBox) agentsList.findViewById(R.id.agentRights_simex_list);


		rightsLayout = (LinearLayout) agentsList.findViewById(R.id.ll_rights);
		rightsAlterLayout = (LinearLayout) agentsList.findViewById(R.id.ll_rights_alter);
		updateMobileLayout = (LinearLayout) agentsList.findViewById(R.id.ll_update_mobNo);
		deleteAgentLayout = (LinearLayout) agentsList.findViewById(R.id.ll_delete_agent);
		updatePhotoLayout = (LinearLayout) agentsList.findViewById(R.id.ll_update_photo);

		actTickImage = (ImageView) agentsList.findViewById(R.id.id_act_tick);
		rchTickImage = (ImageView) agentsList.findViewById(R.id.id_rch_tick);
		simexTickImage = (ImageView) agentsList.findViewById(R.id.id_simex_tick);

		actLayout = (LinearLayout) agentsList.findViewById(R.id.ll_act);
		simexLayout = (LinearLayout) agentsList.findViewById(R.id.ll_simex1);

		designationView.setText(getResources().getString(R.string.str_agent));

		// Nothing is added once the container holds agentLimitPlusOne rows. With agentLimit 3, the
		// entity row plus three agent rows fit, and a fifth call only inflates a row that is then
		// discarded.
		if (agentsContainer.getChildCount() < agentLimitPlusOne) {

			if (agentsContainer.getChildCount() == 0) {
				String entityName = SecurePreferenceHelper.getSecureString(this, "entityName");
				String entityTypeName = SecurePreferenceHelper.getSecureString(this, "entityTypeName");
				// Local copy read fresh from preferences for the entity row's label and tag; the
				// onClick entity check compares against the field of the same name.
				String retailerEtopNo = SecurePreferenceHelper.getSecureString(appContext, "retailerEtopNo");
				retailerNameView2.setText(entityName);
				designationView.setText(entityTypeName);

				mobileNoView.setVisibility(View.VISIBLE);
				mobileNoView.setText(retailerEtopNo);

				moreOptionsLayout.setVisibility(View.VISIBLE);
				closeLayout.setVisibility(View.VISIBLE);
				updateMobileLayout.setVisibility(View.GONE);

				rightsAlterLayout.setVisibility(View.GONE);
				updatePhotoLayout.setVisibility(View.VISIBLE);
				deleteAgentLayout.setVisibility(View.GONE);
				rightsLayout.setVisibility(View.GONE);

				if (retailerEtopNo != null && !retailerEtopNo.isEmpty()) {
					agentsList.setTag(retailerEtopNo);
				}

			} else {

				if (agentList == null || agentList.size() == 0) {

				} else {
					if (agentList.get(index).getAgentName()
							.toString() != null && agentList.get(index).getAgentCode().toString() != null) {
						String agentName = agentList.get(index).getAgentName();
						agentsList.setTag(agentList.get(index).getAgentCode());
						retailerNameView2.setText(agentName);

						rightsLayout.setVisibility(View.VISIBLE);

						// Must run after this row's views are bound above, because it hides views
						// through the shared fields.
						updateRightsVisibility("_fromAgentList");
						// With a mobile number present, the number is shown and the rights ticks
						// follow. Without one, the rights-alter option is hidden, update-mobile is
						// shown and the default ticks apply.
						if (agentList.get(index).getAgentMobileNo()
								.toString() != null
								&& !agentList.get(index).getAgentMobileNo().toString().isEmpty() && !agentList
								.get(index).getAgentMobileNo().toString().equalsIgnoreCase("")) {
							updateMobileLayout.setVisibility(View.GONE);
							mobileNoView.setVisibility(View.VISIBLE);
							mobileNoView.setText(agentList.get(index).getAgentMobileNo());

							// When rights are recorded as Y, each right is ticked from the agent's
							// own flags: ACT if prepaid or MNP rights are Y, simex if its value is
							// anything but blank or N, and RCH if recharge rights are Y. ACT and
							// simex are ticked only when their rows stayed visible. Without
							// recorded rights, the default ticks apply.
							if (agentList.get(index).getIsRightsAvailable().toString() != null && !agentList
									.get(index).getIsRightsAvailable().toString().isEmpty()
									&& agentList.get(index).getIsRightsAvailable()
									.equalsIgnoreCase("Y")) {
								if (agentList.get(index).getAgentPrepaidRights().equalsIgnoreCase("Y") || agentList
										.get(index).getAgentMNPRights().equalsIgnoreCase("Y")) {
									if (actLayout.getVisibility() == View.VISIBLE) {
										actTickImage.setImageResource(R.drawable.tick_green);
										actRightsListCheck.setChecked(true);
									}

								}

								if (agentList.get(index).getAgentSimexRights().trim() != null
										&& !agentList.get(index).getAgentSimexRights().trim()
										.equalsIgnoreCase("")
										&& !agentList.get(index).getAgentSimexRights().trim().isEmpty()
										&& !agentList.get(index).getAgentSimexRights().trim()
										.equalsIgnoreCase("N")) {
									if (simexLayout.getVisibility() == View.VISIBLE) {
										simexTickImage
												.setImageResource(R.drawable.tick_green);
										simexRightsListCheck.setChecked(true);
									}

								}


								if (agentList.get(index).getAgentRechargeRights().equalsIgnoreCase("Y")) {
									rchTickImage.setImageResource(R.drawable.tick_green);
									rchRightsListCheck.setChecked(true);
								}

							} else {

								setDefaultTicks();

							}

						} else {
							rightsAlterLayout.setVisibility(View.GONE);
							updateMobileLayout.setVisibility(View.VISIBLE);
							mobileNoView.setVisibility(View.GONE);

							setDefaultTicks();

						}
					}
				}
			}

			agentsContainer.addView(agentsList, rowParams);
			applyTypeface();
		}
	}

	private void setDefaultTicks() {
		// Ticks ACT and simex only where their rows are visible, and always ticks RCH, all on the
		// most recently bound row.
		if (actLayout.getVisibility() == View.VISIBLE) {
			actTickImage.setImageResource(R.drawable.tick_green);
			actRightsListCheck.setChecked(true);
		}

		if (simexLayout.getVisibility() == View.VISIBLE) {
			simexTickImage.setImageResource(R.drawable.tick_green);
			simexRightsListCheck.setChecked(true);
		}
		rchTickImage.setImageResource(R.drawable.tick_green);
		rchRightsListCheck.setChecked(true);
	}

	void showAgentActionResult(String successMessage, boolean isFromDeleteAgent) {
		// OK-only dialog whose callback receives the message and whether it came from a delete. A
		// failure while building or showing it is logged and reported to analytics.
		try {
			DialogButton[] dialogButtons = {DialogButton.OK};
			AgentActionResultCallback okListener = new AgentActionResultCallback(NewActivityManageAgents.this, successMessage,isFromDeleteAgent);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", successMessage, okListener, dialogButtons);
			dialog.show();
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	final void showConfirmDialog(String message) {
		// OK/Cancel dialog whose OtpSuccessCallback receives the message shown.
		try {
			DialogButton[] buttons = {DialogButton.OK, DialogButton.CANCEL};
			OtpSuccessCallback okListener = new OtpSuccessCallback(this, message);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", message, okListener, buttons);
			dialog.show();

		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so back never finishes this activity directly. It stops the device
		// check if it is running and opens the home screen.
		if (scanRunning) {
			initServices();
		}
		Intent goToHome = new Intent(this, HomeScreenActivityNew.class);
		startActivity(goToHome);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Hides the keyboard from whichever view holds focus and returns true, so touches on the
		// main layout are consumed and go no further.
		View vieW = this.getCurrentFocus();
		if (vieW != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vieW.getWindowToken(), 0);
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Runs before every touch reaches any view: it hides the keyboard each time, then
		// dispatches the event as usual.
		View vieW = this.getCurrentFocus();
		if (vieW != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vieW.getWindowToken(), 0);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// Ignores its arguments and restyles all seven main Aadhaar and VID boxes on each focus
		// change. The focused box gets the grey fill with a 2 px stroke, the others a plain grey
		// background. The OTP panel boxes also register this listener, but they are not restyled
		// here.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(gd1);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(gd1);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(gd1);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (vidFirstPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			vidFirstPart.setBackgroundDrawable(gd1);
		} else {
			vidFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}if (vidSecondPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			vidSecondPart.setBackgroundDrawable(gd1);
		} else {
			vidSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}if (vidThirdPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			vidThirdPart.setBackgroundDrawable(gd1);
		} else {
			vidThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}if (vidFourthPart.hasFocus()) {
			GradientDrawable gd1 = new GradientDrawable();
			gd1.setColor(getResources().getColor(R.color.aadhar_grey));
			gd1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			vidFourthPart.setBackgroundDrawable(gd1);
		} else {
			vidFourthPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels one vendor's acquisition before marking the screen paused.
		pauseFingerprint();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Selects menu item 3 without triggering its action and records the same index as the
		// activity code in the base class.
		menuAdapter.selectItemSilently(3);
		setActivityCode(3);
	}

	final void pauseFingerprint() {
		// Acts only when the stored vendor name matches that one vendor case-insensitively and the
		// scanner manager exists.
		if (fingerprintVendor != null && fingerprintVendor.equalsIgnoreCase("Morpho")) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.cancelMorphoAcquisition();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases that same vendor's device after the base teardown.
		if (fingerprintVendor != null && fingerprintVendor.equalsIgnoreCase("Morpho")) {
			if (fingerPrintScanner != null) {
				fingerPrintScanner.releaseMorpho();
			}
		}
	}

	private void checkDeviceLicense() {
		// Activates the enterprise licence when Build.MODEL exactly equals an entry of
		// EmptyStringArrays.emptyStrings. Each matching entry triggers one activation call, so
		// duplicate entries activate more than once. It is reached from onActivityResult for
		// request code 1000 on licensed devices.
		for (int index = 0; index < EmptyStringArrays.emptyStrings.length; index++) {
			if (Build.MODEL.equals(EmptyStringArrays.emptyStrings[index])) {
				activateLicense();
			}
		}
	}

	private void activateLicense() {
		licenseManager = EnterpriseLicenseManager.getInstance(this);
		licenseManager.activateLicense("YOUR_KNOX_LICENSE_KEY");
	}

	public void startEyeBlinkCapture(int photoRequestCode) {
		// Opens the face-capture activity in eye-blink mode, and the request code decides where
		// onActivityResult stores the image. If no activity resolves the intent, nothing happens
		// and no result arrives.
		Intent faceCaptureIntent = new Intent(NewActivityManageAgents.this, CamCaptureProc.class);
		faceCaptureIntent.putExtra("MODE", "EYEBLINK");
		if (faceCaptureIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(faceCaptureIntent, photoRequestCode);
		}
	}

	public void showPhotoDialog(String message, Bitmap bmp, boolean isRetake, boolean isMultiple, Context appContext, int photoRequestCode) {

		try {

			// Non-cancellable preview dialog showing the captured bitmap when one is given. Retake
			// and OK get listeners that receive this activity and the dialog, Retake also the
			// request code. isMultiple hides OK, leaving Retake as the only way out.
			final Dialog dialog = new Dialog(NewActivityManageAgents.this);
			dialog.setContentView(R.layout.closed_eye_dialog);
			dialog.setCancelable(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			TextView txtMessage = (TextView) dialog.findViewById(R.id.tv_messgae);
			txtMessage.setText(message);
			FontTextView btnRetake = (FontTextView) dialog.findViewById(R.id.btnretake);
			FontTextView btnOk = (FontTextView) dialog.findViewById(R.id.btnOk);

			ImageView photoImageView = (ImageView) dialog.findViewById(R.id.subscriberImage);

			if(bmp!=null)
				photoImageView.setImageBitmap(bmp);
			if (isMultiple) {
				btnOk.setVisibility(View.GONE);
			}
			btnRetake.setOnClickListener(new DialogActionClickListener(NewActivityManageAgents.this, photoRequestCode, dialog));

			btnOk.setOnClickListener(new DismissClickListener2(NewActivityManageAgents.this, dialog));
			dialog.show();
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. Photo codes are checked first and apply on any
		// device; other codes go to the fingerprint branch on unlicensed devices and to the iris
		// branch on licensed ones.
		if (resultCode == RESULT_OK) {
			// For the first two photo codes, the image extra is decoded, shrunk by compressBitmap,
			// re-encoded as JPEG at compressionLevel and shown as a circle in the add dialog
			// (10001) or the profile dialog (10002). Both eye strings are cleared first, so a new
			// capture on either code also discards the other's data.
			if (requestCode == photoRequestCode || requestCode == secondPhotoRequestCode) {
				leftEyePhotoData = "";
				rightEyePhotoData = "";
				byte[] byteArray = null;
				if (data != null) {
					byteArray = data.getByteArrayExtra("FaceImageValue");
					compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
				}

				if (byteArray != null) {
					Bitmap EyeBlinkBitmap = BitmapFactory
							.decodeByteArray(byteArray, 0, byteArray.length);

					EyeBlinkBitmap = compressBitmap(EyeBlinkBitmap);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					EyeBlinkBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, stream);
					byte[] byteArrayy = stream.toByteArray();
					RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), EyeBlinkBitmap);
					d.setCircular(true);
					if (requestCode == photoRequestCode) {
						takePhotoImage.setImageDrawable(d);
					} else if (requestCode == secondPhotoRequestCode) {
						subscriberPhotoImage.setImageDrawable(d);
					}
					// The face helper sorts the image. If checkFaceQuality is true, the closed-eye
					// message is shown and the image kept. Otherwise, if checkSingleFace is true,
					// the multiple-faces message is shown with only Retake and the image is
					// dropped. Otherwise the image is kept with a blank message. Keeping an image
					// on the second code reveals the submit button.
					FaceDetectorHelper faceHelper = new FaceDetectorHelper(NewActivityManageAgents.this, false, takePhotoImage);
					try {
						if (faceHelper.checkFaceQuality(EyeBlinkBitmap)) {
							String encodedBitmapString = Base64.encodeToString(byteArrayy, Base64.DEFAULT);
							if (requestCode == photoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.closed_eye_message), EyeBlinkBitmap, true, false, appContext, photoRequestCode);
								leftEyePhotoData = encodedBitmapString;
							} else if (requestCode == secondPhotoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.closed_eye_message), EyeBlinkBitmap, true, false, appContext, secondPhotoRequestCode);
								rightEyePhotoData = encodedBitmapString;
								submitImageButton.setVisibility(View.VISIBLE);
								// Whether the button reads UPDATE or SUBMIT depends on
								// photoUpdated, which showProfileDialog clears.
								if (photoUpdated != null && photoUpdated.equalsIgnoreCase("Y")) {
									submitImageButton.setText("UPDATE");
								} else {
									submitImageButton.setText("SUBMIT");
								}

							}

						} else if (faceHelper.checkSingleFace(EyeBlinkBitmap)) {
							if (requestCode == photoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.multiple_faces), EyeBlinkBitmap, false, true, appContext, photoRequestCode);
								leftEyePhotoData = "";
							} else if (requestCode == secondPhotoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.multiple_faces), EyeBlinkBitmap, false, true, appContext, secondPhotoRequestCode);
								rightEyePhotoData = "";
							}

						} else {

							String encodedBitmapString = Base64.encodeToString(byteArrayy, Base64.DEFAULT);
							if (requestCode == photoRequestCode) {
								showPhotoDialog("", EyeBlinkBitmap, false, false, appContext, photoRequestCode);
								leftEyePhotoData = encodedBitmapString;
							} else if (requestCode == secondPhotoRequestCode) {
								showPhotoDialog("", EyeBlinkBitmap, false, false, appContext, secondPhotoRequestCode);
								rightEyePhotoData = encodedBitmapString;
								submitImageButton.setVisibility(View.VISIBLE);
								if (photoUpdated != null && photoUpdated.equalsIgnoreCase("Y")) {
									submitImageButton.setText("UPDATE");
								} else {
									submitImageButton.setText("SUBMIT");
								}
							}
						}
					} catch (Exception wx) {
						AppLogger.errorWithThrowable(wx);
					}

				}
			}

			else if (requestCode == thirdPhotoRequestCode) {
				// Third photo code: the same pipeline stores the result in photoData and always
				// shows it in the profile dialog. The button reads UPDATE when a saved photo
				// exists in preferences that is neither blank nor the text null.
				byte[] byteArray = null;
				photoData = "";
				if (data != null) {
					byteArray = data.getByteArrayExtra("FaceImageValue");
					compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
				}
				if (byteArray != null) {
					Bitmap EyeBlinkBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

					EyeBlinkBitmap = compressBitmap(EyeBlinkBitmap);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					EyeBlinkBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, stream);
					byte[] byteArrayy = stream.toByteArray();
					RoundedBitmapDrawable d = RoundedBitmapDrawableFactory.create(getResources(), EyeBlinkBitmap);
					d.setCircular(true);
					subscriberPhotoImage.setImageDrawable(d);
					FaceDetectorHelper faceHelper = new FaceDetectorHelper(NewActivityManageAgents.this, false, takePhotoImage);
					try {
						if (faceHelper.checkFaceQuality(EyeBlinkBitmap)) {
							String encodedBitmapString = Base64.encodeToString(byteArrayy, Base64.DEFAULT);
							if (requestCode == thirdPhotoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.closed_eye_message), EyeBlinkBitmap, true, false, appContext, thirdPhotoRequestCode);
								photoData = encodedBitmapString;
								submitImageButton.setVisibility(View.VISIBLE);
								String saveAgentPhoto = SecurePreferenceHelper.getSecureString(appContext, "photo");
								if (saveAgentPhoto != null && !saveAgentPhoto.equalsIgnoreCase("") && !saveAgentPhoto
										.equalsIgnoreCase(
												"null")) {
									submitImageButton.setText("UPDATE");
								} else {
									submitImageButton.setText("SUBMIT");
								}
							}
						} else if (faceHelper.checkSingleFace(EyeBlinkBitmap)) {
							if (requestCode == thirdPhotoRequestCode) {
								showPhotoDialog(getResources().getString(R.string.multiple_faces), EyeBlinkBitmap, false, true, appContext, thirdPhotoRequestCode);
								photoData = "";
							}
						} else {
							String encodedBitmapString = Base64.encodeToString(byteArrayy, Base64.DEFAULT);
							if (requestCode == thirdPhotoRequestCode) {
								showPhotoDialog("", EyeBlinkBitmap, false, false, appContext, thirdPhotoRequestCode);
								photoData = encodedBitmapString;
								submitImageButton.setVisibility(View.VISIBLE);
								String saveAgentPhoto = SecurePreferenceHelper.getSecureString(appContext, "photo");
								if (saveAgentPhoto != null && !saveAgentPhoto.equalsIgnoreCase("") && !saveAgentPhoto.equalsIgnoreCase("null")) {
									submitImageButton.setText("UPDATE");
								} else {
									submitImageButton.setText("SUBMIT");
								}
							}
						}
					} catch (Exception wx) {
						AppLogger.errorWithThrowable(wx);
					}

				}
			}
			/*  FingerScan code  --------------*/
			else if (!LicenseUtil.isLicensedDevice(this)) {
				// Fingerprint branch for unlicensed devices. Each code below is tested on its own,
				// not as else-if; codes 600 and 500 pass their data to checkDeviceReady, which
				// sets the registered flag and updates the status views.
				if (requestCode == 600) {
					if (data != null) {
						AppLogger.verbose("data secugen" + data.getDataString());
						AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
						fingerRegistered = RdServiceHelper.checkDeviceReady(this, data, fingerStatusView, scanFingerImage);
					}
				}
				if (requestCode == 500) {
					if (data != null) {
						try {
							fingerRegistered = RdServiceHelper.checkDeviceReady(this, data, fingerStatusView, scanFingerImage);
						} catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}
					}
				}
				if (requestCode == 501) {
					if (data != null) {
						try {
							// Code 501 carries PID_DATA. An empty object from parsePidData
							// restarts the device check unless it is already running, and the
							// method returns. A non-empty object supplies deviceInfo and fpInfo. A
							// null object still falls through to the success display, and success
							// stops the device check.
							String result = data.getStringExtra("PID_DATA");
							if (result != null) {
								JSONObject obj = ActivityRegistration.parsePidData(this, result, deviceInfo, fingerprintVendor, fpInfo, doneButton,
										fingerStatusView, scanFingerImage, fingerPrintScanner);
								if(obj != null) {
									if (obj.length() == 0) {
										if (!scanRunning) {
											checkDailySync();
										}
										return;
									} else {
										deviceInfo = obj.getJSONObject("deviceInfo");
										fpInfo = obj.getJSONObject("fpInfo");
									}
								}
								showScanSuccess();
								if(scanRunning){initServices();}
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
					// Code 101 clears the locking flag and carries an XML lock response, parsed
					// with entity reference expansion turned off.
					AppState.isSecugenLocking = false;
					if (data != null) {
						String xmlString = data.getStringExtra("lock_resp");
						DocumentBuilderFactory dbf;
						DocumentBuilder db;
						Document doc;
						InputSource is;
						try {
							dbf = DocumentBuilderFactory.newInstance();
							dbf.setExpandEntityReferences(false);
							db = dbf.newDocumentBuilder();
							is = new InputSource(new StringReader(xmlString));
							doc = db.parse(is);
							// The srno and error attributes of the first lock_resp element produce
							// a message. One specific message restarts the device check instead of
							// showing a dialog, a new dialog is built only when none is showing,
							// and a malformed response is only logged.
							String serialNumber = doc.getElementsByTagName("lock_resp").item(0)
									.getAttributes().getNamedItem("srno").getNodeValue();
							String error = doc.getElementsByTagName("lock_resp").item(0)
									.getAttributes().getNamedItem("error").getNodeValue();
							String msg = RdServiceHelper.getPasswordSetMessage(appContext, serialNumber, error);

							if (deviceAlertDialog == null || !deviceAlertDialog.isShowing()) {
								DialogButton[] dialogButtons = {DialogButton.OK};
								HideLoaderCallback okListener = new HideLoaderCallback(this);
								deviceAlertDialog = new CustomAlertDialog(this, "", msg, okListener, dialogButtons);
								if (msg.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
									checkDailySync();
								} else {
									deviceAlertDialog.show();
								}
							}
						} catch (Exception ex) {
							AppLogger.errorWithThrowable(ex);
						}
					}
				}
			} else {//iris profile

				// Iris branch for licensed devices: code 1000 runs the model-based licence
				// activation, 501 parses PID data as above but with no success display, and 500
				// updates the registered flag.
				if (requestCode == 1000) {
					checkDeviceLicense();
				}

				if (requestCode == 501) {
					if (data != null) {
						try {
							JSONObject obj = ActivityRegistration.parsePidData(this, data.getStringExtra("PID_DATA"), deviceInfo,
									fingerprintVendor, fpInfo, doneButton, fingerStatusView,
									scanIrisImage, fingerPrintScanner);
							if (obj != null) {
								if (obj.length() == 0) {
									if (!scanRunning) {
										checkDailySync();
									}
									return;
								} else {
									deviceInfo = obj.getJSONObject("deviceInfo");
									fpInfo = obj.getJSONObject("fpInfo");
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

				if (requestCode == 500) {
					AppLogger.verbose("PidData creation device info" + data
							.getStringExtra("RD_SERVICE_INFO"));
					fingerRegistered = RdServiceHelper.checkDeviceReady(appContext, data, fingerStatusView, scanFingerImage);
					AppLogger.verbose("isRegistered-->"+fingerRegistered);
				}
			}

		}

	}

	private void showScanSuccess() {
		// Marks the finger scan as done. The status text set here is what the tap handlers and
		// onStart compare against, so no further scan starts.
		scanFingerImage.setBackgroundResource(R.drawable.sucessful);
		fingerStatusView.setText(getResources().getString(R.string.scanned_successfully));
		doneButton.setVisibility(View.VISIBLE);
	}

	final void showErrorConfirm(String errorMsg) {
		// OK/Cancel error dialog whose AadhaarErrorCallback2 receives the message. Unlike the
		// other dialog helpers, it does not report failures to analytics.
		try {
			DialogButton[] buttons = {DialogButton.OK, DialogButton.CANCEL};
			AadhaarErrorCallback2 okListener = new AadhaarErrorCallback2(this, errorMsg);
			CustomAlertDialog dialog = new CustomAlertDialog(this, "", errorMsg, okListener, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	final void resetTicks() {
		// Greys the three ticks of the most recently bound row only.
		actTickImage.setImageResource(R.drawable.tick_gray);
		simexTickImage.setImageResource(R.drawable.tick_gray);
		rchTickImage.setImageResource(R.drawable.tick_gray);
	}

	final void refreshAgentList() {
		// Rebuilds every row from a fresh service list. The container is emptied, so the first
		// addAgentRow call sees zero children and recreates the entity row, and each agent
		// follows. agentCount is left unchanged.
		if (agentList != null) {
			agentList.clear();
		}

		agentsContainer.removeAllViews();
		agentList = manageAgentsService.listMnpDetails();
		addAgentRow(0);
		if (agentList != null) {
			for (int index = 0; index < agentList.size(); index++) {

				if (agentList.get(index).getAgentCode()
						.toString() != null) {
					addAgentRow(index);
				}

			}
		}
	}

	/**
	 * Read by the request builders; otpId starts empty and is sent by buildVerifyOtpRequest.
	 */
	String retailerEtopNo = "", circleCode = "", otpId = "";

	JSONObject buildOtpRequest(String entity) {
		JSONObject eKycBussRequest = null;
		// Reads the mobile number from the dialog field, so showAddAgentDialog must have run
		// first. The request carries the current transId, so generateTransId has to run first for
		// a fresh id. If a put throws, the exception is swallowed and the object built so far, or
		// null, is returned.
		try {
			otpMobileNumber = dialogAgentMobileField.getText().toString();
			eKycBussRequest = new JSONObject();

			eKycBussRequest.put("transId", transId);
			eKycBussRequest.put("otpGeneratedOnNumber", otpMobileNumber);
			eKycBussRequest.put("RetailerEtopNo", retailerEtopNo);
			eKycBussRequest.put("module", "ManageAgent");
			eKycBussRequest.put("circle", circleCode);
			eKycBussRequest.put("entity", entity);
			eKycBussRequest.put("LoggedInEntityEtopNo", retailerEtopNo);
			return eKycBussRequest;

		} catch (Exception e) {

		}
		return eKycBussRequest;

	}

	/**
	 * Filled by the request builders and the more-button handler. lastAgentId holds an agent's
	 * mobile number, not its code, and goes to FetchAgentRightsTask on a rights update.
	 */
	String otpValue = "", otpMobileNumber = "", lastAgentId = "", agentName = "";

	JSONObject buildVerifyOtpRequest() {
		// Reads both the mobile and OTP fields from the dialog and always sends entity Agent; a
		// failing put is swallowed as in buildOtpRequest.
		otpMobileNumber = dialogAgentMobileField.getText().toString();
		otpValue = otpField.getText().toString();
		JSONObject eKycBussRequest = null;
		try {
			eKycBussRequest = new JSONObject();
			eKycBussRequest.put("transId", transId);
			eKycBussRequest.put("otpGeneratedOnNumber", otpMobileNumber);
			eKycBussRequest.put("circle", circleCode);
			eKycBussRequest.put("entity", "Agent");
			eKycBussRequest.put("module", "ManageAgent");
			eKycBussRequest.put("otp", otpValue);
			eKycBussRequest.put("OtpId", otpId);
			eKycBussRequest.put("RetailerEtopNo", retailerEtopNo);
		} catch (Exception e) {
		}
		return eKycBussRequest;
	}

	JSONObject buildEntityOtpRequest(String entity) {
		// Same keys and values as buildOtpRequest, but a failing put is logged instead of
		// swallowed.
		otpMobileNumber = dialogAgentMobileField.getText().toString();
		JSONObject eKycBussRequest = null;
		try {
			eKycBussRequest = new JSONObject();

			eKycBussRequest.put("transId", transId);
			eKycBussRequest.put("otpGeneratedOnNumber", otpMobileNumber);
			eKycBussRequest.put("RetailerEtopNo", retailerEtopNo);
			eKycBussRequest.put("module", "ManageAgent");
			eKycBussRequest.put("circle", circleCode);
			eKycBussRequest.put("entity", entity);
			eKycBussRequest.put("LoggedInEntityEtopNo", retailerEtopNo);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return eKycBussRequest;
	}

	/**
	 * prepaidNormal and prepaidMnp come from updateRightsVisibility; buildAgentRequest fills the
	 * name parts.
	 */
	String agentEntityId = "", temporaryCode = "", prepaidNormal = "",
			prepaidMnp = "", agentFullName = "", agentFirstName = "", agentMiddleName = "", agentLastName = "";

	JSONObject buildAgentRequest(String transactionMode) {
		// Add and Update read the name and mobile from the dialog. Update sends the selected agent
		// id with empty name parts, and Add sends an empty id with the name split. Any other mode
		// takes mobile and name from the agentList entry whose code matches selectedAgentId. If
		// none matches, the previous values of those fields are reused.
		JSONObject eKycBussRequest = null;

		if (transactionMode.equalsIgnoreCase("Add") || transactionMode.equalsIgnoreCase("Update")) {
			otpMobileNumber = dialogAgentMobileField.getText().toString();
			agentFullName = dialogAgentNameField.getText().toString().trim();
			if (transactionMode.equalsIgnoreCase("Update")) {
				agentEntityId = selectedAgentId;
				agentFirstName = "";
				agentMiddleName = "";
				agentLastName = "";
			} else {
				if (transactionMode.equalsIgnoreCase("Add")) {
					agentEntityId = "";
					String agentFullNameCursor = agentFullName.trim();
					// The name is split on runs of whitespace. Three or more words give first,
					// middle, and the rest as the last name with a leading space, so A B C D gives
					// A, B and " C D". Two words give first and last, one word gives first only.
					String[] agentFullNameSplit = agentFullNameCursor.split("\\s+");

					if (agentFullNameSplit.length > 2) {
						agentFirstName = agentFullNameSplit[0];
						agentMiddleName = agentFullNameSplit[1];
						agentLastName = "";

						for (int index1 = 2; index1 < agentFullNameSplit.length; index1++) {
							agentLastName = agentLastName + " " + agentFullNameSplit[index1];
						}

					} else if (agentFullNameSplit.length == 2) {
						agentFirstName = agentFullNameSplit[0];
						agentLastName = agentFullNameSplit[1];
						agentMiddleName = "";
					} else {
						agentFirstName = agentFullNameCursor.trim();
						agentMiddleName = "";
						agentLastName = "";
					}
				}
			}
			AppLogger.debug(logTag + "Name firstName : = " + agentFirstName + "  middle name : "
					+ agentMiddleName + " last name : " + agentLastName);
		} else {

			for (int index = 0; index < agentList.size(); index++) {

				MnpDetails agentDetails = agentList
						.get(index);
				if (agentDetails.getAgentCode()
						.equalsIgnoreCase(selectedAgentId)) {
					otpMobileNumber = agentDetails.getAgentMobileNo();
					agentFullName = agentDetails.getAgentName();
				}
			}

			String agentFullNameCursor = agentFullName.trim();
			String[] agentFullNameSplit = agentFullNameCursor.split("\\s+");

			if (agentFullNameSplit.length > 2) {
				agentFirstName = agentFullNameSplit[0];
				agentMiddleName = agentFullNameSplit[1];
				agentLastName = "";

				for (int index1 = 2; index1 < agentFullNameSplit.length; index1++) {
					agentLastName = agentLastName + " " + agentFullNameSplit[index1];
				}
			} else if (agentFullNameSplit.length == 2) {
				agentFirstName = agentFullNameSplit[0];
				agentLastName = agentFullNameSplit[1];
				agentMiddleName = "";
			} else {
				agentFirstName = agentFullNameCursor.trim();
				agentMiddleName = "";
				agentLastName = "";
			}

			AppLogger.debug(logTag + "Name firstName : = " + agentFirstName + "  middle " +
					"name : " + agentMiddleName + " last name : " + agentLastName);
			agentEntityId = selectedAgentId;
		}

		// retailerCode is read fresh from secure preferences on every call, and the keys below are
		// sent exactly as spelled.
		String retailerCode = SecurePreferenceHelper.getSecureString(appContext, "retailerCode");
		try {
			eKycBussRequest = new JSONObject();

			eKycBussRequest.put("trasactionID", transId);
			eKycBussRequest.put("entOrgID", retailerCode);
			eKycBussRequest.put("circleID", circleCode);
			eKycBussRequest.put("agentFName", agentFirstName);
			eKycBussRequest.put("agentMName", agentMiddleName);
			eKycBussRequest.put("agentLName", agentLastName);
			eKycBussRequest.put("etopNumber", retailerEtopNo);
			eKycBussRequest.put("agentMobNumber", otpMobileNumber);
			eKycBussRequest.put("action", transactionMode);
			eKycBussRequest.put("agentID", agentEntityId);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return eKycBussRequest;
	}

	final void generateTransId() {
		// Current epoch millis followed by the device id (for example 1234567890123, then the id),
		// stored in the static field the builders read.
		transId = Long.toString(System.currentTimeMillis()).concat(DeviceUtils.getDeviceId(appContext));
	}

	void handleUpdateResponse(String resText, Response response) {
		// Loads the raw response into the shared cache to read description and upgrade. An upgrade
		// message opens the mandatory dialog for major or the optional one for minor, and any
		// other message is shown as a result dialog. The incorrect-OTP check runs afterwards in
		// either case, clearing the OTP field and resetting its hint.
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(resText);
		String description = cacheStore.getString("description");

		if (response.getMessage().toString()
				.contains("There is a new version available.")) {

			String severity = cacheStore.getString("upgrade");
			if (severity.equals("major")) {
				//Show mandatory update dialog
				UpgradeManager.showDialogWithTitle(this, resText, response.getMessage(), description);
			}
			if (severity.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(this, resText, response.getMessage());
			}
		} else {
			showAgentActionResult(response.getMessage().toString(), false);
		}
		if (response.getMessage().toString()
				.contains(getResources().getString(R.string.alert_incorrect_otp_nonEkyc))) {

			otpField.setText("");
			otpField.setHint("Enter Agent\u2019s OTP");
		}
	}

	final boolean validateNonEkycInputs() {
		// Checks in order and reports only the first failure: name not blank, mobile not blank,
		// mobile at least 10 characters after trimming, mobile not already used by an agent or the
		// retailer, and at least one right ticked. For example, 98765 fails on length with a
		// toast, while a duplicate opens the error dialog. The duplicate check uses the untrimmed
		// text.
		boolean isFieldsFilledCorrect = false;
		if (dialogAgentNameField.getText().toString().trim().isEmpty() || dialogAgentNameField.getText().toString().trim().equalsIgnoreCase("")) {
			Toast.makeText(getApplicationContext(), "Please enter valid name", Toast.LENGTH_SHORT).show();
		} else if (dialogAgentMobileField.getText().toString().trim() == null || dialogAgentMobileField.getText().toString().trim().isEmpty() || dialogAgentMobileField
				.getText().toString().trim()
				.equalsIgnoreCase("")) {
			Toast.makeText(getApplicationContext(), "Please enter mobile number", Toast.LENGTH_SHORT).show();
		} else {
			if (dialogAgentMobileField.getText().toString().trim().length() < 10) {
				Toast.makeText(getApplicationContext(), "Please enter Valid mobile number", Toast.LENGTH_SHORT).show();
			}else if (agentMobileExists(dialogAgentMobileField.getText().toString())) {
				showErrorConfirm(getResources().getString(R.string.agent_already_exists_NonEkyc));
			} else {
				if (allRightsCheck.isChecked() || actRightsCheck.isChecked() || rchRightsCheck.isChecked() || simexRightsCheck.isChecked()) {
					isFieldsFilledCorrect = true;
				} else {
					Toast.makeText(getApplicationContext(), "Please select Agent rights", Toast.LENGTH_SHORT).show();
				}
			}
		}
		return isFieldsFilledCorrect;
	}

	final void  clearDialogRights() {
		// Unlocks and unticks the three individual rights in the add dialog; selectDialogRights
		// does the opposite, ticking and locking them.
		actRightsCheck.setClickable(true);
		actRightsCheck.setChecked(false);
		rchRightsCheck.setClickable(true);
		rchRightsCheck.setChecked(false);
		simexRightsCheck.setClickable(true);
		simexRightsCheck.setChecked(false);
	}

	final void selectDialogRights() {
		actRightsCheck.setChecked(true);
		actRightsCheck.setClickable(false);
		rchRightsCheck.setChecked(true);
		rchRightsCheck.setClickable(false);
		simexRightsCheck.setChecked(true);
		simexRightsCheck.setClickable(false);
	}

	final void clearListRights() {
		// The same pair of operations for the rights-edit checkboxes held in the *Checkbox fields.
		actRightsCheckbox.setClickable(true);
		actRightsCheckbox.setChecked(false);
		rchRightsCheckbox.setClickable(true);
		rchRightsCheckbox.setChecked(false);
		simexRightsCheckbox.setClickable(true);
		simexRightsCheckbox.setChecked(false);
	}

	final void selectListRights() {
		actRightsCheckbox.setChecked(true);
		actRightsCheckbox.setClickable(false);
		rchRightsCheckbox.setChecked(true);
		rchRightsCheckbox.setClickable(false);
		simexRightsCheckbox.setChecked(true);
		simexRightsCheckbox.setClickable(false);
	}

	final void showAddAgentDialog(String transactionMode){
		// Builds a fresh non-cancellable add or update dialog on every call and binds the shared
		// dialog fields that the request builders and submitNewAgent read. The OTP entry and its
		// buttons start hidden. Update mode fills in and locks the name and hides the photo
		// option. The photo option is also hidden when the activation service has no
		// UserProfileCircleKey.
		rightsDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		rightsDialog.setContentView(R.layout.dialog_manage_agent_wirh_rights_layout);
		rightsDialog.setCancelable(false);
		rightsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		rightsDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		dialogAgentNameField = (EditText) rightsDialog.findViewById(R.id.et_Agent_Name);
		dialogAgentMobileField = (EditText) rightsDialog.findViewById(R.id.et_agentNo);

		otpField = (EditText) rightsDialog.findViewById(R.id.edit_enter_OTP);

		dialogPhonePanel = (RelativeLayout) rightsDialog.findViewById(R.id
				.rl_enter_phone_no_panel1);
		dialogPhonePanel.setVisibility(View.GONE);

		otpButtonsLayout = (LinearLayout) rightsDialog.findViewById(R.id
				.ll_otp_btns);
		otpButtonsLayout.setVisibility(View.GONE);

		dialogAgentNameField.setText("");
		dialogAgentMobileField.setText("");
		leftEyePhotoData = "";

		allRightsCheck = (CheckBox) rightsDialog.findViewById(R.id.agentRights_All);
		allRightsCheck.setOnClickListener(this);
		actRightsCheck = (CheckBox) rightsDialog.findViewById(R.id.agentRights_ACT);
		rchRightsCheck = (CheckBox) rightsDialog.findViewById(R.id.agnetRights_RCH);
		simexRightsCheck = (CheckBox) rightsDialog.findViewById(R.id.agentRights_simex);

		allRightsLayout = (LinearLayout) rightsDialog.findViewById(R.id.ll_AgentRights_all);
		actRightsLayout = (LinearLayout) rightsDialog.findViewById(R.id.ll_AgentRights_ACT);
		rchRightsLayout = (LinearLayout) rightsDialog.findViewById(R.id.ll_AgentRights_RCH);
		simexRightsLayout = (LinearLayout) rightsDialog.findViewById(R.id.ll_AgentRights_simex);

		agentOtpListButton = (TextView) rightsDialog.findViewById(R.id.btn_agent_otp_list);
		sendOtpCard = (CardView) rightsDialog.findViewById(R.id.id_send_otp);
		otpVerifyButton = (TextView) rightsDialog.findViewById(R.id.btn_otp_verify);
		dialogCloseImage = (ImageView) rightsDialog.findViewById(R.id.iv_img_dialog_close);
		resendOtpView = (TextView) rightsDialog.findViewById(R.id.tv_resend_otp);
		resendOtpView.setOnClickListener(this);

		dialogUpdatePhotoLayout = (LinearLayout) rightsDialog.findViewById(R.id.ll_update_agent_photo);
		takePhotoImage = (ImageView)rightsDialog.findViewById(R.id.iv_take_agent_photo);

		// Must follow the rights layout lookups, so that the fromAddAgent hiding applies to this
		// dialog's rows.
		updateRightsVisibility("fromAddAgent");

		if (transactionMode.equalsIgnoreCase("Update")){
			dialogAgentNameField.setText(agentName);
			dialogAgentNameField.setEnabled(false);
			takePhotoImage.setVisibility(View.GONE);
			dialogUpdatePhotoLayout.setVisibility(View.GONE);
		}

		if (!activationFacade.hasValue("UserProfileCircleKey")) {
			takePhotoImage.setVisibility(View.GONE);
			dialogUpdatePhotoLayout.setVisibility(View.GONE);
		}


		// allRightsCheck and resendOtpView were given this activity as listener above; these calls
		// replace those with dedicated listeners.
		allRightsCheck.setOnClickListener(new BiometricToggleClickListener(NewActivityManageAgents.this));
		resendOtpView.setOnClickListener(new RefreshAgentClickListener(NewActivityManageAgents.this));
		dialogCloseImage.setOnClickListener(new DismissDialogClickListener(NewActivityManageAgents.this));
		agentOtpListButton.setOnClickListener(new ValidateAndSubmitClickListener(NewActivityManageAgents.this));
		otpVerifyButton.setOnClickListener(new OtpSubmitClickListener(NewActivityManageAgents.this,transactionMode));
		takePhotoImage.setOnClickListener(new RetryClickListener(NewActivityManageAgents.this));

		rightsDialog.show();
	}

	final void submitUpdateRights(){
		// Needs at least one rights box ticked, otherwise a toast. ACT flags come from the config
		// only when the ACT row is visible and ticked, otherwise both are N. rchFlag follows its
		// box, and simexRights becomes moduleName or N. The task receives lastAgentId, the
		// selected agent's mobile number, with the forUpdate type.
		if (allRightsCheckbox.isChecked() || actRightsCheckbox.isChecked() || rchRightsCheckbox.isChecked() || simexRightsCheckbox.isChecked()) {
			if (actCheckLayout.getVisibility() == View.VISIBLE && actRightsCheckbox.isChecked()) {
				computeRightsFlags();

			} else {
				actRights = "N";
				rchRights = "N";

			}

			// RCH Checkbox
			if (rchRightsCheckbox.getVisibility() == View.VISIBLE && rchRightsCheckbox.isChecked()) {
				rchFlag = "Y";

			} else {
				rchFlag = "N";
			}

			// Simex Checkbox
			if (simexCheckLayout.getVisibility() == View.VISIBLE && simexRightsCheckbox.isChecked()) {
				simexRights = moduleName;

			} else {
				simexRights = "N";
			}


			String transactionType = "forUpdate";
			FetchAgentRightsTask fetchAgentRightsTask = new FetchAgentRightsTask(
					this, this, true, actRights, rchRights, rchFlag, simexRights, lastAgentId, transactionType);
			fetchAgentRightsTask.execute();
		} else {
			Toast.makeText(getApplicationContext(), "Please select Agent rights", Toast.LENGTH_SHORT).show();
		}
	}

	final void submitNewAgent(){
		// Same flag rules, using the add dialog's boxes and rows, but without an at-least-one
		// check (validateNonEkycInputs performs that check). It passes the dialog's mobile number
		// with the fromAddagentProcess type.
		if (actRightsLayout.getVisibility() == View.VISIBLE && actRightsCheck.isChecked()) {
			computeRightsFlags();

		} else {
			actRights = "N";
			rchRights = "N";
		}

		// RCH Checkbox
		if (rchRightsCheck.getVisibility() == View.VISIBLE && rchRightsCheck.isChecked()) {
			rchFlag = "Y";

		} else {
			rchFlag = "N";
		}

		// Simex Checkbox
		if (simexRightsLayout.getVisibility() == View.VISIBLE && simexRightsCheck.isChecked()) {
			simexRights = moduleName;

		} else {
			simexRights = "N";
		}

		String mobileNumberForAddAgent = dialogAgentMobileField.getText().toString();
		String transactionType = "fromAddagentProcess";

		FetchAgentRightsTask fetchAgentRightsTask = new FetchAgentRightsTask(
				this, this, true, actRights, rchRights, rchFlag, simexRights, mobileNumberForAddAgent, transactionType);
		fetchAgentRightsTask.execute();
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static void setInitialized(boolean initialized) {
		NewActivityManageAgents.initialized = initialized;
	}

	public static Bitmap compressBitmap(Bitmap bmap) {
		// Encodes to PNG to measure size in whole kilobytes; the integer division means 75,999
		// bytes counts as 75. While the size is above 75, it decodes, scales to 540 px width
		// keeping the aspect ratio, and JPEG-encodes at quality 90, then 85 and so on. Each pass
		// starts from the previous pass's bytes, and the loop stops at 75 KB or below or after
		// quality 0, so at most 19 passes. An image already within the limit is returned as
		// decoded from its PNG bytes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] data = bos.toByteArray();
		double imgKB = data.length / 1000;
		Bitmap bitmap = null;
		int quality = 90;
		while ((imgKB > 75) && (quality >= 0)) {//compress until we get an image equal to or less than 75kb

			if (bitmap != null) {
				bitmap.recycle();
			}

			Bitmap bmap2 = BitmapFactory.decodeByteArray(data, 0, data.length);
			Matrix matrix = new Matrix();
			// The factor is 540 divided by the width, so a 1080 px wide image scales by 0.5 and a
			// 270 px one by 2; height scales by the same factor.
			float scaleWidth = (640 - 100) / (float) bmap2.getWidth();
			matrix.postScale(scaleWidth, scaleWidth);
			bitmap = Bitmap.createBitmap(bmap2, 0, 0, bmap2.getWidth(), bmap2.getHeight(), matrix, true);
			bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);

			data = bos.toByteArray();
			imgKB = data.length / 1000;
			quality -= 5;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	JSONObject buildPhotoUpdateRequest(String retailerEtopNum, String agentId, String photoBase64, boolean isActionNouse) {
		// With the agent flag, the agent id and the passed number go into the agent fields;
		// without it those are blank and isAgent is N. The retailerEtopNo key always takes the
		// field loaded in initOtpViews, not the retailerEtopNum parameter, and the action is
		// always U.
		JSONObject eKycBussRequest = null;

		try {
			String retailerCode = SecurePreferenceHelper.getSecureString(appContext, "retailerCode");
			eKycBussRequest = new JSONObject();
			eKycBussRequest.put("retailerEtopNo", retailerEtopNo);
			eKycBussRequest.put("circleCode", circleCode);
			eKycBussRequest.put("entOrgId", retailerCode);
			eKycBussRequest.put("photo", photoBase64);

			if (isActionNouse) {
				eKycBussRequest.put("isAgent", "Y");
				eKycBussRequest.put("agentId", agentId);
				eKycBussRequest.put("agentMobileNumber", retailerEtopNum);
			} else {
				eKycBussRequest.put("isAgent", "N");
				eKycBussRequest.put("agentMobileNumber", "");
				eKycBussRequest.put("agentId", "");
			}

			eKycBussRequest.put("action", "U");

			AppLogger.debug("Log add update agent request-----------\n" + eKycBussRequest);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return eKycBussRequest;
	}

	/**
	 * Dialog to show retailer's or agent's profile
	 **/
	void showProfileDialog(String name, String number, String photoString, Boolean isAgent) {
		// Builds a fresh non-cancellable profile dialog and binds subscriberPhotoImage and
		// submitImageButton, which onActivityResult and loadSavedPhoto use, so it must be shown
		// before those run. Earlier photo strings and photoUpdated are cleared, so a previous
		// capture is not submitted. The name row is hidden when the name is empty, and the
		// listeners receive isAgent, the number and photoString.
		profileDialog = new Dialog(NewActivityManageAgents.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
		profileDialog.setContentView(R.layout.row_profile_agent_list);
		profileDialog.setCancelable(false);
		profileDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		profileDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		subscriberPhotoImage = (ImageView) profileDialog.findViewById(R.id.iv_subscriber_photograph);
		subscriberPhotoImage.setEnabled(true);
		agentNameView = (TextView) profileDialog.findViewById(R.id.tv_agentName);
		agentNumberView = (TextView) profileDialog.findViewById(R.id.tv_agentNumber);
		submitImageButton = (Button) profileDialog.findViewById(R.id.btn_submit_image);
		cancelImage = (ImageView) profileDialog.findViewById(R.id.iv_cancle);
		capturePhotoView = (TextView) profileDialog.findViewById(R.id.tv_capturePhoto);


		subscriberPhotoImage.setVisibility(View.VISIBLE);
		cancelImage.setVisibility(View.VISIBLE);
		capturePhotoView.setVisibility(View.VISIBLE);

		if (name != null && !name.isEmpty()) {
			agentNameView.setVisibility(View.VISIBLE);
			agentNameView.setText(name);
		} else {
			agentNameView.setVisibility(View.GONE);
		}
		agentNumberView.setText(number);

		photoUpdated = "";
		rightEyePhotoData = "";
		photoData = "";

		subscriberPhotoImage.setOnClickListener(new SelectModeClickListener(NewActivityManageAgents.this, isAgent));

		//To cancel dialog
		cancelImage.setOnClickListener(new CloseDialogClickListener(NewActivityManageAgents.this));

		//To submit photo
		submitImageButton.setOnClickListener(new ConfirmActionClickListener(NewActivityManageAgents.this, isAgent, number, photoString));

		profileDialog.show();
	}

	/**
	 * Load saved photo to photo image
	 **/
	final void loadSavedPhoto() {
		// Reads the saved base64 photo. A missing or blank value, or the text null, leaves the
		// image unchanged, and a decode failure is only logged.
		try {
			String photo = SecurePreferenceHelper.getSecureString(appContext, "photo");
			if (photo != null && !photo.equalsIgnoreCase("") && !photo.equalsIgnoreCase("null")) {
				Bitmap photoBitmap = ImageUtils.base64ToBitmap(photo);
				RoundedBitmapDrawable draw = RoundedBitmapDrawableFactory.create(getResources(), photoBitmap);
				draw.setCircular(true);
				subscriberPhotoImage.setImageDrawable(draw);
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}

	/**
	 * Function to create fetch agent profile information request
	 * @param retailerEtopNum - agent mobile number
	 * @param agentId - agent id
	 **/
	JSONObject buildFetchRetailerRequest(String retailerEtopNum, String agentId) {
		// Reads the retailer number, circle and code fresh from preferences into locals that
		// shadow the fields; isAgent is always Y and the action always F.
		JSONObject eKycBussRequest = null;

		try {
			String retailerEtopNo = SecurePreferenceHelper.getSecureString(appContext, "retailerEtopNo");
			String circleCode = SecurePreferenceHelper.getSecureString(appContext, "circleCode");
			String retailerCode = SecurePreferenceHelper.getSecureString(appContext, "retailerCode");
			eKycBussRequest = new JSONObject();
			eKycBussRequest.put("retailerEtopNo",  retailerEtopNo);
			eKycBussRequest.put("circleCode", circleCode);
			eKycBussRequest.put("entOrgId", retailerCode);
			eKycBussRequest.put("isAgent", "Y");
			eKycBussRequest.put("agentMobileNumber", retailerEtopNum);
			eKycBussRequest.put("agentId", agentId);
			eKycBussRequest.put("action", "F");

			AppLogger.debug("Log -- request -- createFetchRetailerInfoRequest \n--" + eKycBussRequest);

		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}
		return eKycBussRequest;
	}


}
