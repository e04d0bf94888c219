/*
 * Runs the screen on which the retailer or one of its agents verifies a SIM exchange. It shows one
 * row per verifier, and the verifier enters an Aadhaar number or VID and gives a fingerprint or,
 * on licensed devices, an iris scan. onCreateView creates the vendor capture objects, binds the
 * views, builds the rows and may show a guide. Tapping a row reaches bindAgentRow, which opens
 * that row's fingerprint panel and starts a scan. Capture results come back through
 * handleActivityResult, which stores deviceInfo and fpInfo and reveals the row submit buttons.
 * Adding an agent uses either the inline Aadhaar boxes or the OTP panel, chosen by one config
 * flag, and then replaces this fragment with a registration fragment. Most methods share mutable
 * fields, so the order in which rows are bound and results arrive matters.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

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
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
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
import com.dratevan.vodafone.ekyc.client.manage.agent.view.AadhaarFingerprintFragment;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.client.util.NumberUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class RetailerVerificationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener {

	
	/**
	 * Prefix used in the log lines this class writes.
	 */
	static final String TAG = RetailerVerificationFragment.class.getSimpleName();

	/**
	 * Submit button of the inline add-agent Aadhaar form. onClick disables it while that case
	 * runs, and it is also handed to ActivityRegistration.parsePidData.
	 */
	Button submitButton;

	/**
	 * Panel holding the three inline add-agent Aadhaar boxes. The add-agent icon shows it and
	 * bindAgentRow hides it.
	 */
	LinearLayout agentsAadhaarLayout;

	/**
	 * Holds one inflated row per verifier. Child 0 is the retailer row, and its child count is
	 * compared with maxAgents before any row is added.
	 */
	LinearLayout agentsListLayout;

	/**
	 * Reassigned by addAgentRow to the name view of each newly inflated row, so after loading it
	 * points at the last row built.
	 */
	private TextView retailerNameView;

	/**
	 * Reassigned by addAgentRow and again by bindAgentRow. bindAgentRow reads its text into
	 * verifierType.
	 */
	private TextView designationView;
	/**
	 * Points at the scan image of the row last bound, so scan results and state changes land on
	 * that row.
	 */
	ImageView fingerPrintImage;
	private ImageView addAgentIcon;
	ImageView imgScanIris;
	private Context context;
	private ImageView imgDeleteAgent;
	private RelativeLayout submitLayout;
	private RelativeLayout doneLayout;
	/**
	 * Service that reads and stores agent details. loadFormData looks it up once, and it is used
	 * through listMnpDetails and addMnpDetails.
	 */
	EkycApi manageAgentsFacade;
	private RelativeLayout otpAgentPanel;
	private RelativeLayout aadhaarPanel;
	private RelativeLayout reAadhaarPanel;
	/**
	 * Agent records loaded in loadFormData. They stay null if the service returns null, and the
	 * position passed to addAgentRow indexes into this list.
	 */
	private List<MnpDetails> agentList;
	private LinearLayout parentLayout;
	private MnpDetails  agentInfo;
	EditText otpAadhaarFirstPart;
	/**
	 * Designation text of the bound row. recordAgentVerification only acts when it equals "Agent",
	 * ignoring case.
	 */
	String verifierType;
	EditText otpAadhaarSecondPart;
	EditText otpAadhaarThirdPart;
	/**
	 * Set once any row has been bound. The add-agent paths then hide agentRowView so the open
	 * fingerprint panel does not stay visible.
	 */
	boolean fingerPrintSuccess;
	boolean irisSuccess;

	EditText reAadhaarFirst;

	EditText reAadhaarSecond;

	EditText reAadhaarThird;
	private String retailerCode;

	TextView fingerPrintStateView;
	private String entityTypeName;
	SessionState simexActivationObj;
	private TextView enterAadhaarView;
	Button dynamicSubmitButton;
	String scannerName;
	Handler handler;
	FingerprintScannerManager fingerPrintScanner;
	ScannerCallback fingerPrintListener;

	private VerifyRetailerAgentGuideDialog guideDialog;
	private CustomAlertDialog messageDialog;
	FingerprintDeviceDialog agentListView;
	private BroadcastReceiverForUsbConnection usbReceiver;
	/**
	 * Size of agentList after loading. It is passed to the guide dialogs.
	 */
	private int agentCount;

	EditText agentNameField;
	private KycService activationFacade;
	ScanSession tatvikScanner;
	GemaltoScanner gemaltoScanner;
	private AddAgentGuideDialog addAgentGuide;

	/**
	 * Set true on create, and afterwards always the inverse of deviceRegistered once the RD
	 * service has answered.
	 */
	boolean deviceAvailable;
	private AddAgentErrorPromptDialog registrationGuide;

	AnalyticsTracker errorLogger;

	/**
	 * Startek through Mantra, plus tatvikScanner and gemaltoScanner above, are per-vendor capture
	 * objects built in initServices. A tap on the scan image calls the one that matches
	 * scannerName.
	 */
	ScanCallback startekScanner;

	ScanTrigger secuGenScanner;

	MorphoCapture morphoScanner;

	PrecisionScanner digitalPersonaScanner;
	MantraCapture mantraScanner;

	private IrisDevice irisScanner;

	private View rootView;

	//Aadhaar Number
	EditText aadhaarFirstPart;

	/**
	 * Middle one of the three inline add-agent boxes. On submit the text of the three boxes is
	 * joined into one 12-character number.
	 */
	EditText aadhaarSecondPart;

	EditText aadhaarThirdPart;

	private Button nextButton;

	/**
	 * bindAgentRow sets this to the fingerprint panel inside the bound row, not to the row itself.
	 * The add-agent icon hides exactly that panel.
	 */
	View agentRowView;

	//FingerPrint Scanner 
	private final String morphoName ="Morpho";

	private final String threeMName ="3M";

	private final String digitalPersonaName ="Digital Persona";
	/**
	 * Single OK button array shared by every showMessage dialog.
	 */
	private static final DialogButton[] OK_BUTTON_ARRAY = { DialogButton.OK };
	/**
	 * True from startFingerPrintScan until cancelScanTimeout. bindAgentRow and
	 * validateAadhaarInput check it so a second scan is not started over a running one.
	 */
	boolean scanInProgress = false;
  
	/**
	 * Set after a tap on the scan image has gone through the capture dispatch. It is exposed
	 * through isFingerPrintCaptured.
	 */
	boolean fingerPrintCaptured =false;
	private View pendingView = null;
	private String retailerAadhaarNo;
	private CustomAlertDialog lockResponseDialog;
	/**
	 * Simex activation service, looked up lazily by loadSimexActivationFacade.
	 */
	ServiceClient aadhaarActivationFacade =null;
	/**
	 * Last number typed in either add-agent form, inline or OTP. It is built by the submit case or
	 * by validateOtpAgentFields and read by recordAgentVerification.
	 */
	String retailerAadhaarNumber ="";
	String userId = "";
	String simexActivationText = "";
	private String backStackTag = "SIMEX";
	/**
	 * Cap on the number of rows in agentsListLayout, retailer row included. loadFormData sets it
	 * to 4 or 11.
	 */
	private int maxAgents;
	/**
	 * Result of RdServiceHelper.checkDeviceReady. A tap on the scan image starts a capture only
	 * while this is true; otherwise it shows a toast.
	 */
	boolean deviceRegistered = false;
	boolean paused =false;

	/**
	 * startFingerPrintScan runs this at once on the calling thread, and cancelScanTimeout removes
	 * any pending posts of it from handler.
	 */
	Runnable scanTimeoutRunnable = new UsbDevicePollTask(this);
	/**
	 * Becomes true only after PID data has been parsed into fpInfo. Only then does the submit case
	 * add fpInfo to the next fragment's arguments.
	 */
	private boolean hasFingerPrintInfo;
	/**
	 * deviceInfo and fpInfo are the two parts of the last parsed capture, taken from the object
	 * that parsePidData returns.
	 */
	JSONObject deviceInfo;
	JSONObject fpInfo;
	long zeroTimestamp = 0L;
	KycService validationFacade = null;
	/**
	 * Name shown on the bound row. recordAgentVerification compares its first argument against it.
	 */
	private String verifierName = "";
	boolean flagAddAgent = false;
	/**
	 * VID checked by validateAadhaarInput before the Aadhaar number. It starts empty, so the
	 * Aadhaar path is taken until it is filled.
	 */
	String vidNumber ="";
	/**
	 * Set to "Y" by bindAgentRow whenever the vidSimex config value is present. Nothing shown here
	 * resets it.
	 */
	String vidEnabledFlag ="";
	String uidValue = "";
	
	/**
	 * Setup order matters here. initRetailerViews must run before loadFormData, because the rows
	 * are added to agentsListLayout. loadFormData sets maxAgents just before it adds the first
	 * row.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_simex_retailer_verification, container, false);
		context = getActivity();

		// Starts as true. The RD service results later set it to the inverse of deviceRegistered.
		deviceAvailable = true;
		initServices();
		initRetailerViews();
		loadSimexActivationFacade();
		loadFormData();
		showGuideIfNeeded();

		return rootView;
	}

	/**
	 * Builds one capture object for each supported fingerprint vendor and one iris device, all
	 * bound to the hosting activity. It also clears the global SecuGen locking flag so that a new
	 * visit to this screen does not inherit a lock state from an earlier one.
	 */
	private void initServices() {
		startekScanner = new RegisterSdkFingerCapture(context, getActivity());
		secuGenScanner = new SecugenFingerCapture(context,getActivity());
		morphoScanner  = new MorphoScanner(getActivity());
		digitalPersonaScanner = new PrecisionScanner(getActivity());
		mantraScanner = new MantraScanner(getActivity());
		tatvikScanner = new TatvikFingerCapture(getActivity());
		gemaltoScanner = new GemaltoScanner(getActivity());
		irisScanner = new SamsungIrisDevice(getActivity());
		AppState.isSecugenLocking = false;
	}

	/**
	 * Binds the retailer-level views and the inline add-agent form, then attaches the box watchers
	 * and key listeners. Depending on the device licence it shows either the iris or the
	 * fingerprint control.
	 */
	private void initRetailerViews() {
		retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);

		//Adding FingerPrint Element
		fingerPrintStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		enterAadhaarView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);       // For Enter aadhar Text
		fingerPrintImage = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		// For Add Agent Icon
		addAgentIcon=(ImageView)rootView.findViewById(R.id.imgAddAgentIcon);
		addAgentIcon.setOnClickListener(this);

		// The activation service is needed here before loadFormData runs. The null check keeps
		// loadFormData from looking it up a second time.
		if(validationFacade==null){
			validationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		// When this config value is present the add-agent icon is hidden, so neither add-agent
		// path can be opened from this screen.
		if(validationFacade.hasValue("DM17752ManageAgent")){
			addAgentIcon.setVisibility(View.GONE);
		}

		// For Submit Button 
		submitButton = (Button)rootView.findViewById(R.id.id_btn_submit);
		submitButton.setOnClickListener(this);
		// For Aadhaar Layout View 
		agentsAadhaarLayout = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);
		agentsListLayout = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically); 
		agentsListLayout.setOnClickListener(this);


		submitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);
		doneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);
		parentLayout = (LinearLayout)rootView.findViewById(R.id.ll_parent);

		//Added Aadhaar Numbers
		aadhaarFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);
		// The inline boxes are looked up from parentLayout, and their ids are reused by the OTP
		// panel and by every row. The lookup scope therefore decides which boxes these fields
		// point to.
		aadhaarSecondPart = (EditText)parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);


		initOtpAgentPanel(rootView);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);
		aadhaarFirstPart.requestFocus();
		imgScanIris = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		imgScanIris.setOnClickListener(this);

		// One stroked background is built here and handed to every inline watcher and key
		// listener.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirstPart.addTextChangedListener(new TwoBoxWatcher(this,shape));
		aadhaarSecondPart.addTextChangedListener(new AadhaarSecondPartWatcher(this,shape));
		aadhaarThirdPart.addTextChangedListener(new FingerPrintAutoScanWatcher(this));
		aadhaarThirdPart.setOnKeyListener(new ThirdPartBackspaceListener(this,shape));
		aadhaarSecondPart.setOnKeyListener(new SecondPartBackspaceListener(this,shape));

		// A licensed device uses iris capture, so the fingerprint image is hidden and the prompt
		// asks for an iris scan.
		if(LicenseUtil.isLicensedDevice(getActivity())) {
			imgScanIris.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			fingerPrintStateView.setText(getResources().getString(R.string.scan_your_iris));
		} else {
			imgScanIris.setVisibility(View.GONE);
			fingerPrintImage.setVisibility(View.VISIBLE);
		}

		applyTypeface();
	}

	/**
	 * The OTP panel has two Aadhaar rows, for the number and its confirmation, and both rows use
	 * the same view ids. Each box is therefore looked up inside its own sub-panel; a lookup from
	 * otpAgentPanel would return the same box for both rows.
	 */
	private void initOtpAgentPanel(View rootView) {

		//Otp based Layout Init
		otpAgentPanel = (RelativeLayout) rootView.findViewById(R.id.rlAddAgentOtpBased);
		nextButton = (Button) otpAgentPanel.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		agentNameField = (EditText) otpAgentPanel.findViewById(R.id.et_agents_name);
		aadhaarPanel = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanel);
		reAadhaarPanel = (RelativeLayout) otpAgentPanel.findViewById(R.id.rlEditAadharPanelTwo);
		//Added Aadhaar Numbers
		otpAadhaarFirstPart = (EditText) aadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		// The second and third boxes come from aadhaarPanel. The re-entry boxes below come from
		// reAadhaarPanel, which is why they get different views despite sharing ids.
		otpAadhaarSecondPart = (EditText)aadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		otpAadhaarThirdPart = (EditText)aadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);
		reAadhaarFirst = (EditText) reAadhaarPanel.findViewById(R.id.id_edit_aadhaar_first_part);
		reAadhaarSecond = (EditText)reAadhaarPanel.findViewById(R.id.id_edit_aadhaar_second_part);
		reAadhaarThird = (EditText)reAadhaarPanel.findViewById(R.id.id_edit_aadhaar_third_part);

		otpAadhaarFirstPart.setOnFocusChangeListener(this);
		otpAadhaarSecondPart.setOnFocusChangeListener(this);
		otpAadhaarThirdPart.setOnFocusChangeListener(this);
		otpAadhaarFirstPart.requestFocus();
		// Stroked background shared by the OTP watchers and key listeners, and applied to the
		// first OTP box straight away.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		otpAadhaarFirstPart.setBackgroundDrawable(shape);

		// For One
		otpAadhaarFirstPart.addTextChangedListener(new OtpFirstPartWatcher(this, shape));
		otpAadhaarSecondPart.addTextChangedListener(new OtpSecondPartWatcher(this, shape));
		otpAadhaarThirdPart.addTextChangedListener(new OtpThirdPartWatcher(this, shape));
		otpAadhaarThirdPart.setOnKeyListener(new PinBackspaceListenerOne(this, shape));
		otpAadhaarSecondPart.setOnKeyListener(new PinBackspaceListenerTwo(this, shape));
		reAadhaarFirst.setOnFocusChangeListener(this);
		reAadhaarSecond.setOnFocusChangeListener(this);
		reAadhaarThird.setOnFocusChangeListener(this);
		reAadhaarFirst.addTextChangedListener(new PinWatcherOne(this, shape));
		reAadhaarSecond.addTextChangedListener(new PinWatcherTwo(this, shape));
		reAadhaarThird.addTextChangedListener(new AadhaarConfirmWatcher(this, shape));
		reAadhaarThird.setOnKeyListener(new AadhaarLastBoxKeyListener(this, shape));
		reAadhaarSecond.setOnKeyListener(new AadhaarMiddleBoxKeyListener(this, shape));
	}

	/**
	 * Shows the retailer and agent guide while the stored onboarding count is absent or below 5.
	 * For example, a stored "3" shows the guide and "5" does not. A stored value that is not a
	 * number makes Integer.parseInt throw. The increased count is only logged here.
	 */
	private void showGuideIfNeeded() {
		String boardingCount = SecurePreferenceHelper.getSecureString(
				getActivity(), "planOnboardingComplete");
		int counter = 0;
		if (boardingCount != null) {
			counter = Integer.parseInt(boardingCount);
		}
		if (boardingCount == null || counter < 5) {

			showGuideScreen();
			counter++;
			AppLogger.info("boardingCount" + counter);
		}
	}

	/**
	 * The dialog is created and shown only while the hosting activity is not finishing. It
	 * receives the agent count and can be dismissed by touching outside it.
	 */
	private void showGuideScreen() {

		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(),
					agentCount);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}

	}

	/**
	 * Applies the Roboto asset font to the inline Aadhaar boxes and the submit button.
	 */
	private void applyTypeface() {
		Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typeFaceBold);
		aadhaarSecondPart.setTypeface(typeFaceBold);
		aadhaarThirdPart.setTypeface(typeFaceBold);

		submitButton.setTypeface(typeFaceBold);

	}

	/**
	 * Looks up the simex activation service only on first use, so repeated calls keep the same
	 * instance.
	 */
	private void loadSimexActivationFacade() {

		if(aadhaarActivationFacade == null ){
			aadhaarActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService(
					"SER_SIMEX_ACTIVATION_FACDE");
		}
	}

	/**
	 * Loads session and config state, then builds the rows: the retailer first and then each
	 * stored agent that has an Aadhaar number. It also prepares the fingerprint scanner manager,
	 * the handler and the analytics tracker.
	 */
	private void loadFormData() {

		// Session model shared through AppState. It may be null, and every use below checks for
		// that.
		simexActivationObj = AppState.adsModel;



		if(manageAgentsFacade==null){
			this.manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService(
					"SER_MANAGE_AGENTS_FACDE");
		}
		if(validationFacade==null) {
			validationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		
		// The same config value also picks the add-agent path in onClick. When absent the cap is 4
		// rows (retailer plus 3 agents); when present it is 11 (retailer plus 10).
		if(!validationFacade.hasValue("strManageAgentsCircles")){
			maxAgents =4;
		}else{
			maxAgents =11;
		}
		
		
		
		agentInfo = new AgentInfo();
		agentList = new ArrayList<>();
		// Runs while the container is still empty, so the retailer branch of addAgentRow is taken
		// and agentList is not indexed.
		addAgentRow(0);
		// Replaces the empty list with the stored agents, so the loop below can index it by
		// position.
		agentList = this.manageAgentsFacade.listMnpDetails();
		if(agentList!=null){
			agentCount = agentList.size();
		}
		if(agentList!=null){
			for(int ii =0;ii<agentList.size();ii++){

				// Skips agents whose Aadhaar value is null, empty, or the literal text "null".
				// Rows past maxAgents are inflated but not added.
				if(agentList.get(ii).getAgentAadharNo()!=null  && !agentList.get(ii).getAgentAadharNo().isEmpty() && !agentList.get(ii).getAgentAadharNo().equalsIgnoreCase("null")){
					addAgentRow(ii);
				}

			}
		}
		// Keeps the trimmed circle code and logs the request when a session model exists.
		if(simexActivationObj!=null){
			simexActivationText = simexActivationObj.getCircleCode().trim();

			AppLogger.debug(TAG, "flow _simexActivationObj " + simexActivationObj.getRequest());

		}
		fingerPrintScanner = new FingerprintScannerManager(getActivity(),fingerPrintListener);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(context);

	}

	/**
	 * Each resume registers a new USB receiver, here with an empty filter, and onPause unregisters
	 * that same instance. This keeps the registration balanced across pause and resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		paused=false;
		IntentFilter usbInfoFilter;
		usbReceiver = new BroadcastReceiverForUsbConnection();
		usbInfoFilter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, usbInfoFilter);

	}

	/**
	 * Marks the fragment paused, removes the USB receiver registered in onResume, and stops any
	 * Morpho acquisition.
	 */
	@Override
	public void onPause() {
		super.onPause();
		paused =true;
		getActivity().unregisterReceiver(usbReceiver);
		stopFingerPrintDevice();

	}

	/**
	 * Only the Morpho scanner gets an explicit cancel, and only when it is the selected scanner
	 * and the manager exists. Other vendors are left as they are.
	 */
	private void  stopFingerPrintDevice(){

		if(scannerName!=null){
			if(scannerName.equalsIgnoreCase(morphoName)){
				if(fingerPrintScanner!=null){
					fingerPrintScanner.cancelMorphoAcquisition();
				}
			}
		}
	}
	
	/**
	 * Does nothing on licensed iris devices. Otherwise it marks a scan as running and points the
	 * shared image and state fields at the given row's views, so later results update that row. It
	 * then runs the runnable directly. Exceptions are logged instead of being thrown.
	 */
	public void startFingerPrintScan(ImageView fingerPrintImage,TextView fingerPrintStateView){
		if(!LicenseUtil.isLicensedDevice(getActivity())) {
			try {
				scanInProgress = true;
				this.fingerPrintImage = fingerPrintImage;
				this.fingerPrintStateView = fingerPrintStateView;
				scanTimeoutRunnable.run();
			} catch(Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Clears scanInProgress before touching the handler, so the flag is reset even if
	 * removeCallbacks fails.
	 */
	public void cancelScanTimeout() {
		try {
			scanInProgress = false;
			handler.removeCallbacks(scanTimeoutRunnable);
		} catch(Exception e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	
	/**
	 * Inflates one verifier row and fills it. Child 0 becomes the retailer row, read from secure
	 * preferences; later rows take the agent at position in agentList. The row's tag holds a
	 * VerifierDetails with name, code, Aadhaar number and uid. The row is added only while the
	 * container holds fewer than maxAgents children.
	 */
	private void addAgentRow(final int position) {
		RelativeLayout agentLayout = (RelativeLayout) getActivity()
				.getLayoutInflater().inflate(R.layout.layout_agent_list, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are given in pixels: 10 above and 10 below each row.
		params.setMargins(0, 10, 0, 10);
		retailerNameView= (TextView) agentLayout
				.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) agentLayout
				.findViewById(R.id.txt_view_designation);
		imgDeleteAgent = (ImageView) agentLayout
				.findViewById(R.id.img_delete);
		imgDeleteAgent.setVisibility(View.GONE);
		imgDeleteAgent.setOnClickListener(this);
		// Default designation. The retailer row replaces it with entityTypeName.
		designationView.setText(getResources().getString(R.string.str_agent));
		if (agentsListLayout.getChildCount() < maxAgents) {

			VerifierDetails verifierDetails = new VerifierDetails();
			// The retailer code goes on every row, the retailer row and the agent rows alike. An
			// empty string is used when no code is stored.
			retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");

			// The first row always shows the retailer, later rows show the agents
			if (agentsListLayout.getChildCount() == 0) {
				// The retailer's Aadhaar number is also kept in retailerAadhaarNo.
				// validateAadhaarInput accepts that number without a checksum check.
				final String retailerName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
				retailerAadhaarNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				uidValue = SecurePreferenceHelper.getSecureString(getActivity(), "uid");
				entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(),"entityTypeName");

				verifierDetails.setVerifierName(retailerName);
				if(retailerCode!=null){
					verifierDetails.setVerifierCode(retailerCode);
				}else{
					verifierDetails.setVerifierCode("");
				}
				verifierDetails.setVerifierAadharNumber(retailerAadhaarNo);
				verifierDetails.setUid(uidValue);
				agentLayout.setTag(verifierDetails);
				retailerNameView.setText(retailerName);
				designationView.setText(entityTypeName);

			}else if (agentList!= null) {
				// Agent fields are copied only when they are non-null and non-empty, so missing
				// values stay at whatever VerifierDetails starts with.
				String agentAadhaarNo = agentList.get(position).getAgentAadharNo();
				if (agentAadhaarNo!=null ) {
					if (!agentAadhaarNo.equalsIgnoreCase("")) {
						verifierDetails.setVerifierAadharNumber(agentAadhaarNo);
					}
				}

				String agentName = agentList.get(position).getAgentName();
				if (agentName!=null && !agentName.equalsIgnoreCase("")) {
					verifierDetails.setVerifierName(agentName);
				}


				if(retailerCode!=null){
					verifierDetails.setVerifierCode(retailerCode);
				}else{
					verifierDetails.setVerifierCode("");
				}
				String agentMobileNo = agentList.get(position).getAgentCode();
				if(agentMobileNo!=null && !agentMobileNo.equalsIgnoreCase("")){
					verifierDetails.setAgentCode(agentMobileNo);
				}
				String uid = agentList.get(position).getUid();
				if(uid!=null && !uid.isEmpty()){
				verifierDetails.setUid(uid);
				}
				// The tag carries this row's VerifierDetails for the row click listener.
				agentLayout.setTag(verifierDetails);

				String retailerName = agentList.get(position).getAgentName();
				retailerNameView.setText(retailerName);

			}
			agentsListLayout.addView(agentLayout, params);

		}

		// The click listener is attached even when the row was not added because the cap had been
		// reached.
		agentLayout.setOnClickListener(new ActivationTagClickListener(this));


	}





	/**
	 * Binds the tapped row. It points the shared views at that row, stops any running scan, and
	 * then walks every row. For each row it styles the submit button, sets the prompts and hides
	 * that row's fingerprint panel, except for the tapped row, whose panel is shown and scanned.
	 * It then fills the Aadhaar boxes from aadharNo and attaches the Aadhaar and VID watchers and
	 * the submit listener.
	 */
	final void bindAgentRow(final View agentRowView,final String aadharNo,final String veriferCode,final String uid,final VerifierDetails verifierDetails) {

		fingerPrintImage = (ImageView) agentRowView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintStateView = (TextView) agentRowView.findViewById(R.id.tv_finger_print_device_state);
		designationView = (TextView) agentRowView.findViewById(R.id.txt_view_designation);
		imgScanIris = (ImageView) agentRowView.findViewById(R.id.iv_scan_iris);
		Typeface typeFaceBold = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		// On licensed devices the bound row shows the iris control and an iris prompt instead of
		// the fingerprint image.
		if(LicenseUtil.isLicensedDevice(getActivity())) {
			imgScanIris.setVisibility(View.VISIBLE);
			fingerPrintImage.setVisibility(View.GONE);
			imgScanIris.setBackgroundResource(R.drawable.iris_green);
			fingerPrintStateView.setText(getResources().getString(R.string.scan_your_iris));
		}

		// Stops the previous row's scan so that the scan started below for this row is the only
		// one running.
		if(scanInProgress) {
			cancelScanTimeout();
		}


		for (int i = 0; i < agentsListLayout
				.getChildCount(); i++) {

			dynamicSubmitButton = (Button) agentsListLayout.getChildAt(i).findViewById(
					R.id.id_btn_submit_dynamic_layout);
			dynamicSubmitButton.setTypeface(typeFaceBold);

			LinearLayout fingerprintLayout = (LinearLayout) agentsListLayout
					.getChildAt(i).findViewById(
							R.id.slide_authentication_view);

			fingerprintLayout.setClickable(true);
			TextView designation = (TextView) agentsListLayout
					.getChildAt(i)
					.findViewById(
							R.id.txt_view_designation);
			TextView enterAadahar = (TextView) agentsListLayout
					.getChildAt(i).findViewById(
							R.id.txtViewEnterAadhar);
			TextView enterVid = (TextView) agentsListLayout
					.getChildAt(i).findViewById(
							R.id.txtViewEnterVid);
			// Retailer rows get retailer-specific Aadhaar and VID prompts; other rows keep the
			// layout's text.
			if (designation.getText().toString()
					.equals(getResources().getString(R.string.str_retailer))) {

				enterAadahar.setText(getResources().getString(R.string.enter_retailers_Aadhar_no));
				enterVid.setText(getResources().getString(R.string.enter_retailer_vid));
			}


			fingerPrintImage.setOnClickListener(new FingerScanClickListener(this));

			imgScanIris.setOnClickListener(new ViewClickForwarder(this));

			// Only the row equal to the tapped view keeps its fingerprint panel visible. The
			// inline add-agent form is hidden while a row is bound.
			if (!(agentsListLayout
					.getChildAt(i)
					.equals(agentRowView))) {
				fingerprintLayout.setVisibility(View.GONE);
			} else {
				// Keeps the panel, not the row, so the add-agent paths can hide just the open
				// panel.
				this.agentRowView = fingerprintLayout;
				agentsAadhaarLayout.setVisibility(View.GONE);
				submitLayout.setVisibility(View.GONE);
				fingerprintLayout.setVisibility(View.VISIBLE);
				fingerprintLayout.setClickable(true);
				fingerPrintSuccess = true;
				verifierType = designationView.getText().toString();
				TextView nameTxt = (TextView) agentRowView
						.findViewById(R.id.txt_view_retailer_name);
				verifierName = nameTxt.getText().toString();
				AppLogger.info(TAG+" Verifier Name is : "+verifierName+" _verifierType is : "+verifierType);
				// Stores the verifier's designation in the session model when one exists.
				if(simexActivationObj!=null){
					simexActivationObj.setFlatNo(verifierType);
				}

				// The panel was made clickable at the top of this iteration, and the cancel above
				// leaves scanInProgress false. A scan therefore starts here, and that start does
				// nothing on licensed devices.
				if (fingerprintLayout.isClickable()) {
					if (!scanInProgress) {
						dynamicSubmitButton.setVisibility(View.GONE);
						startFingerPrintScan(fingerPrintImage, fingerPrintStateView);
					}
				}

				// Checked after the scan has started. A row whose prompt already reads as scanned
				// successfully stops taking further taps.
				if (fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.scanned_successfully))) {
					fingerprintLayout.setClickable(false);
				}

			}

			final EditText aadhaarBoxOne = (EditText) agentsListLayout
					.getChildAt(i).findViewById(R.id.id_edit_aadhaar_first_part);

			final EditText aadhaarBoxTwo = (EditText) agentsListLayout
					.getChildAt(i).findViewById(R.id.id_edit_aadhaar_second_part);
			final EditText aadhaarBoxThree = (EditText) agentsListLayout
					.getChildAt(i).findViewById(R.id.id_edit_aadhaar_third_part);


			final RelativeLayout userId_layout=(RelativeLayout)agentsListLayout.getChildAt(i).findViewById(R.id.rlUser_id);
			final TextView userIdView=(TextView)agentsListLayout.getChildAt(i).findViewById(R.id.tv_user_id_field);		

			final EditText vidBoxOne =(EditText)agentsListLayout.getChildAt(i).findViewById(R.id.id_edit_vid_first_part);
			final EditText vidBoxTwo =(EditText)agentsListLayout.getChildAt(i).findViewById(R.id.id_edit_vid_second_part);
			final EditText vidBoxThree =(EditText)agentsListLayout.getChildAt(i).findViewById(R.id.id_edit_vid_third_part);
			final EditText vidBoxFour =(EditText)agentsListLayout.getChildAt(i).findViewById(R.id.id_edit_vid_fourth_part);
			final LinearLayout vidLayout=(LinearLayout)agentsListLayout.getChildAt(i).findViewById(R.id.ll_vidLayoutSimex);
			// The VID boxes are shown only when the vidSimex config value exists, and that also
			// marks vidEnabledFlag as "Y".
			activationFacade = (KycService) ServiceLocator.getInstance(context).getService(
					"SER_ACTIVATION_FACDE");
			if(activationFacade.hasValue("vidSimex")) {
				vidLayout.setVisibility(View.VISIBLE);

				vidEnabledFlag = "Y";
			} else {
				vidLayout.setVisibility(View.GONE);
			}

			// The user-id layout is hidden in both cases. When an id is stored it is still written
			// into the disabled field.
			userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
			if(userId != null && !userId.isEmpty()){
				userId_layout.setVisibility(View.GONE);
				userIdView.setText(userId);
				userIdView.setEnabled(false);
			}else{
				userId_layout.setVisibility(View.GONE);
			}

			// A stored number is split into three groups of four and locked. For example
			// "123456789012" becomes "1234", "5678" and "9012". Fewer than 12 characters makes
			// substring throw. The first two boxes are masked as password input and the third
			// stays readable.
			if (aadharNo != null && !aadharNo.equals("")) {
				String aadharNoOne = aadharNo.substring(0, 4);
				String aadharNoTwo = aadharNo.substring(4, 8);
				String aadharNoThree = aadharNo.substring(8, 12);

				aadhaarBoxOne.setText(aadharNoOne);
				aadhaarBoxTwo.setText(aadharNoTwo);
				aadhaarBoxThree.setText(aadharNoThree);
				aadhaarBoxOne.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarBoxTwo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);


				aadhaarBoxOne.setTypeface(typeFaceBold);
				aadhaarBoxTwo.setTypeface(typeFaceBold);
				aadhaarBoxThree.setTypeface(typeFaceBold);
				aadhaarBoxOne.setEnabled(false);
				aadhaarBoxTwo.setEnabled(false);
				aadhaarBoxThree.setEnabled(false);

			} else {
				aadhaarBoxOne.setText("");
				aadhaarBoxTwo.setText("");
				aadhaarBoxThree.setText("");
				aadhaarBoxOne.setEnabled(true);
				aadhaarBoxTwo.setEnabled(true);
				aadhaarBoxThree.setEnabled(true);

			}

			// The VID boxes start disabled for every row. The watchers below receive both the
			// Aadhaar and the VID boxes.
			vidBoxOne.setEnabled(false);
			vidBoxTwo.setEnabled(false);
			vidBoxThree.setEnabled(false);
			vidBoxFour.setEnabled(false);
			aadhaarBoxOne
			.addTextChangedListener(new AadhaarBoxWatcher(this,
					vidBoxOne, aadhaarBoxOne, aadhaarBoxTwo, vidBoxTwo, vidBoxThree, vidBoxFour));

			aadhaarBoxTwo.addTextChangedListener(new AadhaarFirstBoxWatcher(this,
					aadhaarBoxTwo, aadhaarBoxThree, vidBoxOne, vidBoxTwo, vidBoxThree, vidBoxFour));

			aadhaarBoxThree.addTextChangedListener(new FiveBoxWatcher(this, vidBoxOne, vidBoxTwo, vidBoxThree, vidBoxFour, aadhaarBoxThree));

			aadhaarBoxThree.setOnKeyListener(new BoxBackspaceListener(this, aadhaarBoxThree, aadhaarBoxTwo));

			aadhaarBoxTwo.setOnKeyListener(new ThreeBoxBackspaceListener(this, aadhaarBoxTwo, aadhaarBoxOne, aadhaarBoxThree));

			vidBoxOne.addTextChangedListener(new SecondBoxWatcher2(this, vidBoxOne, vidBoxTwo, aadhaarBoxOne, aadhaarBoxTwo,aadhaarBoxThree));

			vidBoxTwo.addTextChangedListener(new ThirdBoxWatcher2(this, aadhaarBoxOne, aadhaarBoxTwo, aadhaarBoxThree, vidBoxTwo, vidBoxThree));

			vidBoxThree.addTextChangedListener(new FourthBoxWatcher2(this, aadhaarBoxOne, aadhaarBoxTwo, aadhaarBoxThree, vidBoxThree, vidBoxFour));

			vidBoxFour.addTextChangedListener(new SubmitBoxWatcher(this, aadhaarBoxOne, aadhaarBoxTwo, aadhaarBoxThree, vidBoxFour));				

			vidBoxFour.setOnKeyListener(new BoxClearKeyListener(this, vidBoxFour, vidBoxThree));

			vidBoxThree.setOnKeyListener(new ReVidBackspaceListener(this, vidBoxThree, vidBoxTwo, vidBoxFour));

			vidBoxTwo.setOnKeyListener(new ReAadhaarBackspaceListener(this, vidBoxTwo, vidBoxOne, vidBoxThree));

			// The row's submit listener gets all seven boxes together with the row's
			// VerifierDetails, code and uid.
			dynamicSubmitButton.setOnClickListener(new SubmitAadhaarClickListener(this, aadhaarBoxThree, aadhaarBoxOne, aadhaarBoxTwo, vidBoxOne, vidBoxTwo, vidBoxThree, vidBoxFour, verifierDetails, veriferCode, uid));

		}

	}

	

	/**
	 * Returns true when the typed number may be used. Verification is blocked while the retailer's
	 * debit has failed, is pending or has no data in module "N". The retailer's own stored number
	 * is accepted straight away. Otherwise a non-empty VID is checked, and only with an empty VID
	 * are the Aadhaar format and checksum checked. Checksum failures restart the scan and clear
	 * the inline boxes.
	 */
	boolean validateAadhaarInput(String aadhaar) {
		boolean isValidAadhaarNo = false;
		String module = simexActivationObj != null ? simexActivationObj.getModule() : null;
		// The debit status is compared exactly against three string resources. Any other value, or
		// a module other than "N", lets validation go on.
		String debitStatus = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");
		
		// Nobody can be verified while the retailer's ETOP debit has not gone through
		if(debitStatus!=null && "N".equalsIgnoreCase(module)
				&& ((debitStatus.equals(getActivity().getResources().getString(R.string.debit_failure))) ||
					(debitStatus.equals(getActivity().getResources().getString(R.string.debit_pending))) ||
					(debitStatus.equals(getActivity().getResources().getString(R.string.debit_no_data))))){
			// Uses the stored failure message when there is one, otherwise a fixed text. The
			// result stays false, and the inline boxes are not cleared on this path.
			String msg = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
			if(msg != null && !msg.isEmpty()){
				showMessage(msg,false);
			}else{
				showMessage("Retailer ETOP Debit has failed",false);
			}
		}else{
		// Only numbers other than the retailer's stored Aadhaar are validated. A missing or empty
		// stored number sends every input through the checks.
		if(retailerAadhaarNo == null || retailerAadhaarNo.isEmpty() || !retailerAadhaarNo.equals(aadhaar)){
			String VID = vidNumber;



			// A 16-character VID, after trimming, is judged by its checksum alone, and the Aadhaar
			// boxes are then ignored.
			if(VID.trim().length() == 16){
				if(AadhaarValidator.isValidChecksum(VID)){
					isValidAadhaarNo = true;
				} else {		
					showMessage("Please enter a valid VID number",false);
				}
			} else if(VID.trim().length() > 0){
				// A VID of any other non-zero length, such as 15 digits, returns false at once,
				// skipping the reset below.
				showMessage("Please enter a valid 16-digit VID number",false);
				return isValidAadhaarNo;
			} else if (aadhaar == null || aadhaar.equals("") ||
					!AadhaarValidator.isValidAadhaarFormat(aadhaar)) {		
				// Empty or badly formatted Aadhaar input also returns early. Only checksum
				// failures reach the reset block.
				showMessage("Please enter a valid 12-digit Aadhaar number",false);
				return isValidAadhaarNo;
			} else if(!AadhaarValidator.isValidChecksum(aadhaar)) {						
				showMessage("Please enter a valid Aadhaar number",false);
			} else {			
				isValidAadhaarNo = true;
			}


		}else{
			isValidAadhaarNo = true;
		}

		// After a checksum failure, a new scan starts unless one is running, the inline boxes are
		// cleared and focused, and the submit button is hidden.
		if (!isValidAadhaarNo) {
			if(!scanInProgress)
				startFingerPrintScan(fingerPrintImage, fingerPrintStateView);
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
			submitButton.setVisibility(View.GONE);
		} else {
			
			isValidAadhaarNo = true;
		}
		}
		return isValidAadhaarNo;
	}

	/**
	 * Shows an OK-only dialog and keeps it in messageDialog. Its callback gets this fragment.
	 * Errors while building or showing the dialog are logged.
	 */
	final void showErrorDialog(String msg) {
		try {
			DialogButton[] buttonArray = { DialogButton.OK };
			ShowFingerprintDialogCallback callBack = new ShowFingerprintDialogCallback(this);
			messageDialog = new CustomAlertDialog(getActivity(),"",msg,
					callBack, buttonArray);
			messageDialog.show();
		} catch(Exception e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * OK-only dialog whose callback receives the message and the backPress flag. Failures are
	 * logged rather than thrown.
	 */
	public void showMessage(String msg, final boolean backPress) {
		try{
			DialogButton[] buttonArray = OK_BUTTON_ARRAY;
			ResultNavigationCallback callBack = new ResultNavigationCallback(this, msg, backPress);
			new CustomAlertDialog(getActivity(), "", msg, callBack, buttonArray).show();

		}catch(Exception e){
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Dispatches taps on this fragment's own controls: OTP next, iris scan, add agent, inline
	 * submit and fingerprint scan. Row taps go through listener classes instead.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// validateOtpAgentFields also sets retailerAadhaarNumber, so the duplicate check and the
		// bundle below use the number just typed.
		case R.id.btn_next:

			if (validateOtpAgentFields()) {
				//Aadhaar No Verification

				if (!isAgentExists(retailerAadhaarNumber)) {
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					Bundle bundleNew =  new Bundle();
					bundleNew.putString("agentAdharNo", retailerAadhaarNumber);
					bundleNew.putString("agentName", agentNameField.getText().toString());
					//Getting Fingerprint fragment
					AadhaarFingerprintFragment addAgentFragment = new AadhaarFingerprintFragment();
					addAgentFragment.setArguments(bundleNew);
					// Pushing onto the back stack under backStackTag lets Back return to this
					// screen.
					fragmentTransaction.replace(R.id.framelayout_main_container, addAgentFragment).addToBackStack(backStackTag);
					fragmentTransaction.commit();
					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else{
					showConfirmDialog(getResources().getString(R.string.agent_already_exists));
				}
			}

			break;

		case R.id.iv_scan_iris:
			startIrisScan(v);

			break;
		// Opens an add-agent form, chosen by the same config value that set maxAgents. When it is
		// absent the inline form allows up to 4 rows; when present the OTP panel allows up to 11.
		case R.id.imgAddAgentIcon:

			enterAadhaarView.setText(getResources().getString(
					R.string.enter_agent_aadhar_no));

			if(!validationFacade.hasValue("strManageAgentsCircles")){

				if(agentsListLayout.getChildCount()<maxAgents){


					// Shows the add-agent guide until it has been shown 5 times. For example, a
					// stored "4" shows it and saves "5", and the next tap skips it.
					String boardingAddAgentCount_regis = SecurePreferenceHelper.getSecureString(
							getActivity().getApplicationContext(), "addAgentOnboardingComplete");
					int counter_add_agent = 0;

					if (boardingAddAgentCount_regis != null) {
						counter_add_agent = Integer
								.parseInt(boardingAddAgentCount_regis);
					}

					if (boardingAddAgentCount_regis == null
							|| counter_add_agent < 5) {
						showAddAgentGuide();
						counter_add_agent = counter_add_agent + 1;
						SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "addAgentOnboardingComplete", "" + counter_add_agent);

					}
					// A running row scan, and any Morpho acquisition, is stopped before the inline
					// form is shown.
					if(scanInProgress) {
						cancelScanTimeout();
						stopFingerPrintDevice();
					}
					//First Part
					agentsAadhaarLayout.setVisibility(View.VISIBLE);
					submitLayout.setVisibility(View.VISIBLE);
					aadhaarFirstPart.setText("");
					aadhaarSecondPart.setText("");
					aadhaarThirdPart.setText("");
					aadhaarFirstPart.requestFocus();
					// Hides the open fingerprint panel of the bound row so that only the entry
					// form is visible.
					if(fingerPrintSuccess){
						agentRowView.setVisibility(View.GONE);
					}




				}
				else{
					Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added),Toast.LENGTH_LONG).show();

				}
			}else{
				if(agentsListLayout.getChildCount()<maxAgents){
					otpAgentPanel.setVisibility(View.VISIBLE);
					otpAadhaarFirstPart.setText("");
					otpAadhaarSecondPart.setText("");
					otpAadhaarThirdPart.setText("");
					reAadhaarFirst.setText("");
					reAadhaarSecond.setText("");
					reAadhaarThird.setText("");
					agentNameField.setText("");
					otpAadhaarFirstPart.requestFocus();
					if(fingerPrintSuccess){
						agentRowView.setVisibility(View.GONE);
					}
				}else {
					showToast(getResources().getString(R.string.only_ten_canbe_added));

				}

			}
			break;
		// Builds the typed number, validates it, checks for duplicates and then opens the
		// biometric registration fragment. The button is disabled during this synchronous work and
		// re-enabled at the end, including after failed validation.
		case R.id.id_btn_submit:

			submitButton.setEnabled(false);

			retailerAadhaarNumber = aadhaarFirstPart.getText().toString()
					+ aadhaarSecondPart.getText().toString()
					+ aadhaarThirdPart.getText().toString();

			// The number is saved before validation, so an invalid entry is stored too.
			SecurePreferenceHelper.saveSecureString(getActivity(), "retailerAadharNumber", retailerAadhaarNumber);

			if (validateAadhaarInput(retailerAadhaarNumber)) {

				// With VID enabled, the duplicate check goes through NumberUtil with the stored
				// uid, and a missing uid shows a dialog. Otherwise the local isAgentExists check
				// is used.
				if(validationFacade.hasValue("vidSimex")) {
					String uid = SecurePreferenceHelper.getSecureString(getActivity(), "uid");

					if(uid != null && !uid.isEmpty()){
						boolean agentExist = NumberUtil.isExistingAgent(retailerAadhaarNumber,uid,getActivity());
						if(!agentExist){
							Bundle biometricBundle = new Bundle();
							// fpInfo is added only after a successful PID parse, so the next
							// fragment may receive the Aadhaar number alone.
							if(hasFingerPrintInfo){
								biometricBundle.putString("agentFpInfo", fpInfo.toString());

							}


							biometricBundle.putString("agentAdharNo", retailerAadhaarNumber);
							FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
							BiometricRegistrationFragment biometricRegistrationFragment = new BiometricRegistrationFragment();
							biometricRegistrationFragment.setArguments(biometricBundle);
							fragmentTransaction.replace(R.id.framelayout_main_container, biometricRegistrationFragment).addToBackStack(backStackTag);
							fragmentTransaction.commit();
							getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
						} else{
							showMessage(getResources().getString(R.string.agent_already_exists), false);
							aadhaarFirstPart.setText("");
							aadhaarSecondPart.setText("");
							aadhaarThirdPart.setText("");
							aadhaarFirstPart.requestFocus();
						}
					} else{
						showConfirmDialog(getResources().getString(R.string.uid_not_present));
					}

				}else{

				// Duplicates are checked against the loaded agents and the retailer's stored
				// Aadhaar. A match clears the inline boxes instead of moving on.
				if (!isAgentExists(retailerAadhaarNumber)) {
					Bundle biometricBundle = new Bundle();
					if(hasFingerPrintInfo){
						biometricBundle.putString("agentFpInfo", fpInfo.toString());
					}

					biometricBundle.putString("agentAdharNo", retailerAadhaarNumber);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					BiometricRegistrationFragment biometricRegistrationFragment = new BiometricRegistrationFragment();
					biometricRegistrationFragment.setArguments(biometricBundle);
					fragmentTransaction.replace(R.id.framelayout_main_container, biometricRegistrationFragment).addToBackStack(backStackTag);
					fragmentTransaction.commit();
					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else{
					showMessage(getResources().getString(R.string.agent_already_exists), false);
					aadhaarFirstPart.setText("");
					aadhaarSecondPart.setText("");
					aadhaarThirdPart.setText("");
					aadhaarFirstPart.requestFocus();
				}

				}
			}

			submitButton.setEnabled(true);


			break;

		// Hides the keyboard, then starts a capture only while the prompt still asks for a scan.
		// Which capture object is called depends on scannerName, ignoring case, and a name
		// matching none of them does nothing.
		case R.id.iv_scan_finger_print:

			View view = this.getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) this.getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			if (fingerPrintStateView.getText().toString()
					.equals(getResources().getString(R.string.touch_to_scan_finger)) || fingerPrintStateView.getText().toString()
					.equals(getResources().getString(R.string.scan_your_finger))) {

				fingerPrintStateView.setText(getResources().getString(R.string.scan_your_finger));

				try{
					// Without a registered device only a toast is shown. A null scannerName throws
					// inside the try and ends in the catch, where it is logged and written to the
					// error file.
					if(deviceRegistered)
					{
						if(scannerName.equalsIgnoreCase("Startek")){
							startekScanner.onScanComplete();
						}else if(scannerName.equalsIgnoreCase("SecuGen")){
							secuGenScanner.trigger();
						}else if(scannerName.equalsIgnoreCase(morphoName)){
							morphoScanner.startCapture();
						}else if(scannerName.equalsIgnoreCase(digitalPersonaName)){
							digitalPersonaScanner.startCapture();
						}else if(scannerName.equalsIgnoreCase("Mantra")){
							mantraScanner.startCapture();
						}else if(scannerName.equalsIgnoreCase("Tatvik")){
							tatvikScanner.end();
						} else if(scannerName.equalsIgnoreCase("Gemalto")) {
							gemaltoScanner.requestPid();
						}
					}
					else{
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}


					fingerPrintCaptured = true;


				}catch (Exception e) {
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}

			}
			
			break;


		}

	}

	/**
	 * Joins both OTP Aadhaar rows and checks, in order, the format of both, that they match, the
	 * checksum of the first, and a non-empty agent name. Each failure shows its own message and
	 * returns false. For example, "123412341234" against "123412341235" passes the format check
	 * and fails on the match.
	 */
	private boolean validateOtpAgentFields() {

		boolean areFieldsValidForOtpBasedAddAgent = false;

		String text_one = otpAadhaarFirstPart.getText().toString();
		String text_two = otpAadhaarSecondPart.getText().toString();
		String text_three = otpAadhaarThirdPart.getText().toString();

		String agentAadhaarNumber_one = text_one + text_two + text_three;
		AppLogger.info(TAG	+ " areFieldsValidForOtpBasedAddAgent First Adhar No entered");

		String text_four = reAadhaarFirst.getText().toString();
		String text_five = reAadhaarSecond.getText().toString();
		String text_six = reAadhaarThird.getText().toString();

		String agentAadhaarNumber_two = text_four + text_five + text_six;

		// Set before any check, so retailerAadhaarNumber holds the first row's number even when
		// validation fails.
		retailerAadhaarNumber = agentAadhaarNumber_one;
		AppLogger.info(TAG	+ " areFieldsValidForOtpBasedAddAgent RE Adhar No and Final Adhar entered");



		if ((agentAadhaarNumber_one == null)
				|| agentAadhaarNumber_two == null
				|| retailerAadhaarNumber == null
				|| (agentAadhaarNumber_one.equals(""))
				|| (agentAadhaarNumber_two.equals(""))
				|| !(AadhaarValidator.isValidAadhaarFormat(agentAadhaarNumber_one))
				|| !(AadhaarValidator.isValidAadhaarFormat(agentAadhaarNumber_two))) {

			showConfirmDialog("Please enter a valid 12-digit Aadhaar number");

		}

		else if (!agentAadhaarNumber_one.equals(agentAadhaarNumber_two)) {
			showConfirmDialog("Aadhaar number and confirm Aadhaar number doesn't match");

		}

		else if (!AadhaarValidator.isValidChecksum(retailerAadhaarNumber)) {
			showConfirmDialog("Please enter a valid Aadhaar number");

		} else if(agentNameField.getText().toString().isEmpty()){
			Toast.makeText(getActivity(), "Please enter agent's name", Toast.LENGTH_SHORT).show();
		} else {

			areFieldsValidForOtpBasedAddAgent =true;
		}


		return areFieldsValidForOtpBasedAddAgent;
	}



	/**
	 * Shows the add-agent error prompt with the current agent count. It can be dismissed by
	 * touching outside it.
	 */
	final void showRegistrationGuide(){

		registrationGuide = new AddAgentErrorPromptDialog(getActivity(), agentCount, "");
		registrationGuide.setCanceledOnTouchOutside(true);
		registrationGuide.show();

	}
	/**
	 * Shows the add-agent guide with the current agent count. It can be dismissed by touching
	 * outside it.
	 */
	private void showAddAgentGuide(){

		addAgentGuide = new AddAgentGuideDialog(getActivity(), agentCount, "");
		addAgentGuide.setCanceledOnTouchOutside(true);
		addAgentGuide.show();

	}



	

	/**
	 * Returns true when the number exactly equals the Aadhaar of any loaded agent or the
	 * retailer's stored Aadhaar. A null agentList skips the agent check, and agents without an
	 * Aadhaar number never match.
	 */
	private boolean isAgentExists(String aadhaarNumber) {
		String simexRetailerAadhar = null;
		MnpDetails agentInfo = null;
		int listSize = 0;
		
		simexRetailerAadhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		if(agentList != null) {
			listSize = agentList.size();
			for(int i = 0; i < listSize; i++) {
				agentInfo = agentList.get(i);			
				if(agentInfo.getAgentAadharNo() != null && agentInfo.getAgentAadharNo().equals(aadhaarNumber)) {
					return true;
				}
			}		
		}
		
		
		if(simexRetailerAadhar != null && simexRetailerAadhar.equals(aadhaarNumber)) {
			return true;
		} else {
			return false;
		}
	}



	/**
	 * Stops a running scan when the fragment is no longer visible.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if(scanInProgress) {
			cancelScanTimeout();
		}

	}

	/**
	 * Restyles the three inline boxes based on which of them holds focus, not on the arguments.
	 * The focused box gets the stroked background and the others a plain grey one. For the first
	 * box the stroked shape goes on the view passed in.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
			shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			view.setBackgroundDrawable(shape);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
			shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(shape);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
			shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(shape);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}

	/**
	 * Long toast whose text is set in the Roboto asset font by reaching the first child of the
	 * toast's view.
	 */
	public void showToast(String msg) {

		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		final ViewGroup group = (ViewGroup) toast.getView();
		final TextView text = (TextView) group.getChildAt(0);
		final Typeface font = Typeface.createFromAsset(getActivity()
				.getAssets(), "Fonts/Roboto-Regular.ttf");
		text.setTypeface(font);
		toast.show();

	}
	/**
	 * Releases the Morpho device when it is the selected scanner. The other vendors are not
	 * released here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(scannerName!=null){

			if(scannerName.equalsIgnoreCase(morphoName)){
				if(fingerPrintScanner!=null){
					fingerPrintScanner.releaseMorpho();
				}
			}
		}

	}

	/**
	 * Handles capture results by request code. Unlicensed fingerprint devices use 600 and 500 for
	 * device readiness, 501 for PID data and 101 for the SecuGen lock response. Licensed iris
	 * devices use 1000 to activate the licence, 500 for readiness and 501 for PID data. The codes
	 * are checked in separate ifs, but since they differ at most one branch runs.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (!LicenseUtil.isLicensedDevice(getActivity())) {
			
			// Readiness results update deviceRegistered, and deviceAvailable becomes its inverse.
			// Code 600 needs non-null data, while 500 passes data on as it arrives.
			if(requestCode==600) {
				if(data!=null) {
					AppLogger.verbose("data secugen"+data.getDataString());
					AppLogger.verbose("PidData secugen"+data.getStringExtra("DEVICE_INFO"));
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView, fingerPrintImage);
					if(deviceRegistered) {
						deviceAvailable = false;
					} else {
						deviceAvailable = true;
					}
				}
			}
			if(requestCode == 500){
				try {					
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView, fingerPrintImage);
					if(deviceRegistered) {
						deviceAvailable = false;
					} else {
						deviceAvailable = true;
					}
				} catch(Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}if(requestCode==501){
				// PID data is parsed into deviceInfo and fpInfo. On success every row's submit
				// button is shown, and the shared image and prompt are marked as scanned.
				if(data!=null){
					try{
						String pidData = data.getStringExtra("PID_DATA");				
						if(pidData != null){
							JSONObject object = ActivityRegistration.parsePidData(getActivity(), pidData,deviceInfo,scannerName,fpInfo,submitButton ,fingerPrintStateView,fingerPrintImage,fingerPrintScanner);
							if(object != null) {			
								deviceInfo = object.getJSONObject("deviceInfo");	
								fpInfo = object.getJSONObject("fpInfo");
								hasFingerPrintInfo = true;
							for (int i = 0; i < agentsListLayout
									.getChildCount(); i++) {

								fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
								fingerPrintStateView.setText(getResources().getString(R.string.scanned_successfully));
								dynamicSubmitButton = (Button) agentsListLayout
										.getChildAt(i)
										.findViewById(
												R.id.id_btn_submit_dynamic_layout);
								dynamicSubmitButton.setVisibility(View.VISIBLE);
							}
							}
							// In this branch the running scan is stopped whenever PID data was
							// present, whether or not parsing returned an object.
							if(scanInProgress) {
								cancelScanTimeout();
							}
						}
					}					
					catch(Exception e){
						try{
							AppLogger.errorWithThrowable(e);
						}catch (final Exception f){
							AppLogger.errorWithThrowable(f);
						}

					}
				}
			}if(requestCode==101){
				// The locking flag is cleared before the data check, so it is reset even when no
				// data comes back.
				AppState.isSecugenLocking = false;
				if(data!=null){
					String lockResp = data.getStringExtra("lock_resp");
					try {
						DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
						DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(lockResp));

						Document doc = documentBuilder.parse(is);
						// Reads the srno and error attributes of the first lock_resp element. A
						// missing element or attribute throws and is only logged.
						String srNo = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("srno").getNodeValue();
						String error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
								.getNamedItem("error").getNodeValue();
						String lockResponseMessage = RdServiceHelper.getPasswordSetMessage(context, srNo, error);
						// No second lock dialog is created while one is showing. For the
						// not-managed-by-AUA message, a scan is started instead of showing the
						// dialog.
						if(lockResponseDialog == null || !lockResponseDialog.isShowing()) {
							DialogButton[] buttonArray = { DialogButton.OK };
							ScanRetryCallback callBack = new ScanRetryCallback(this);
							lockResponseDialog = new CustomAlertDialog(context,"",lockResponseMessage,
									callBack, buttonArray);
							if(lockResponseMessage.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
								startFingerPrintScan(fingerPrintImage, fingerPrintStateView);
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
		if(requestCode==1000){
			LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			// On licensed devices a failed readiness check shows an earlier lock dialog if one
			// exists, otherwise a toast. deviceAvailable is changed only on success.
			if(requestCode == 500){
				try {					
					deviceRegistered = RdServiceHelper.checkDeviceReady(context, data, fingerPrintStateView, imgScanIris);
					if(deviceRegistered) {
						deviceAvailable = false;
					} else if (lockResponseDialog != null) {
						lockResponseDialog.show();
					} else {
						Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg),
								Toast.LENGTH_SHORT).show();
					}
				} catch(Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}if(requestCode==501){
				if(data!=null){
					try{
						String pidData = data.getStringExtra("PID_DATA");				
						if(pidData != null){
							// Same parsing as the fingerprint branch, but it updates the iris
							// image. Here the running scan is stopped only when parsing returns
							// null.
							JSONObject object = ActivityRegistration.parsePidData(getActivity(), pidData,deviceInfo,scannerName,fpInfo,submitButton ,fingerPrintStateView,imgScanIris,fingerPrintScanner);
							if(object != null) {			
								deviceInfo = object.getJSONObject("deviceInfo");	
								fpInfo = object.getJSONObject("fpInfo");
								hasFingerPrintInfo = true;
								for (int i = 0; i < agentsListLayout.getChildCount(); i++) {

									imgScanIris.setBackgroundResource(R.drawable.sucessful);
									fingerPrintStateView.setText(getResources().getString(R.string.iris_scanned_successfully));
									dynamicSubmitButton = (Button) agentsListLayout
											.getChildAt(i)
											.findViewById(
													R.id.id_btn_submit_dynamic_layout);
									dynamicSubmitButton.setVisibility(View.VISIBLE);
								}
							} else {
								if(scanInProgress) {
									cancelScanTimeout();
								}
							}
							
						}
					}					
					catch(Exception e){
						try{
							AppLogger.errorWithThrowable(e);

						}catch (final Exception f){
							AppLogger.errorWithThrowable(f);
						}

					}
				}
			}	
		}
	}

	/**
	 * Disables the tapped view while it works and re-enables it afterwards, also after a caught
	 * exception. Iris capture starts only while the prompt still asks for an iris scan, and only
	 * when the vendor set-up returns "success".
	 */
	private void startIrisScan(View v) {
		v.setEnabled(false);
		View view = this.getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		if (fingerPrintStateView.getText().toString()
				.equals(getResources().getString(R.string.touch_to_scan_iris)) || fingerPrintStateView.getText().toString()
				.equals(getResources().getString(R.string.scan_your_iris))) {
			fingerPrintStateView.setText(getResources().getString(R.string.scan_your_iris));
			try{
				FingerPrintController vendorController = new FingerPrintController(getActivity());
				String result = vendorController.initVendor(false);
				if(result.equals("success")) {
				irisScanner.capture();
				}
			}catch (Exception e) {
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(getActivity(), e, "captureFingerPrint");
			}
		}
		v.setEnabled(true);
	}

	
	/**
	 * OK and Cancel dialog whose callback receives the message. Failures are logged.
	 */
	final void showConfirmDialog(String msg) {
		try {
			DialogButton[] buttonArray = { DialogButton.OK,DialogButton.CANCEL };
			OtpErrorCallback callBack = new OtpErrorCallback(this,msg);
			new CustomAlertDialog(getActivity(),"",msg,
					callBack, buttonArray).show();
		} catch(Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Stores a new agent record only when the bound verifier is an agent, the first argument is
	 * non-empty, the stored AgentCode equals agentCode ignoring case, and the first argument
	 * differs from verifierName. The record takes the first argument as its name and
	 * retailerAadhaarNumber as its Aadhaar number.
	 */
	void recordAgentVerification(String aadhaarNumber, String agentCode) {
		String simexRetailerName = null;
		
		if(verifierType != null && verifierType.equalsIgnoreCase("Agent")) {
			simexRetailerName = SecurePreferenceHelper.getSecureString(getActivity(), "AgentCode");
			if(aadhaarNumber == null || aadhaarNumber.isEmpty())
				return;
			if(simexRetailerName.equalsIgnoreCase(agentCode) && !aadhaarNumber.equalsIgnoreCase(verifierName)) {
				AgentInfo agentInfo = new AgentInfo();
				agentInfo.setAgentName(aadhaarNumber);
				agentInfo.setAgentCode(agentCode);
				agentInfo.setAgentAadharNo(retailerAadhaarNumber);
				manageAgentsFacade.addMnpDetails(agentInfo);
			}
		} else {
			return;
		}
	}
	
	/**
	 * Read-only access to scanInProgress for code outside this class.
	 */
	public boolean isScanInProgress(){ 
		return scanInProgress;
	}
	
	/**
	 * Read-only access to fingerPrintCaptured.
	 */
	public boolean isFingerPrintCaptured(){ 
		return fingerPrintCaptured;
	}
	
}
