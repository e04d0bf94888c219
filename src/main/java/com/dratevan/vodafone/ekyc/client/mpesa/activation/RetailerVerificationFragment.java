/*
 * Drives a screen that verifies a retailer or one of their agents. It lists up to four verifier
 * rows: the retailer from secure preferences first, then agents from the agent-management service.
 * Selecting a row reveals that row's Aadhaar and fingerprint panel, and points the shared
 * fingerprint icon and state text at that row. The add-agent icon instead shows a top panel that
 * takes a new 12-digit Aadhaar in three fields. Submit checks the number, the captured fingerprint
 * and whether the agent already exists, then passes both values to RegistrationFragment in a
 * Bundle. The receiver is registered in onResume and unregistered in onPause, which also cancels
 * any Morpho acquisition.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog;
import com.dratevan.vodafone.ekyc.client.activations.view.VerifierDetails;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the add-agent icon, the fingerprint icon and the submit
 * button, and as the focus listener that restyles the three top-panel Aadhaar fields.
 */
public class RetailerVerificationFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
	/**
	 * Holds the three top-panel parts joined in order at submit time, for example "1234" + "5678"
	 * + "9012" gives "123456789012".
	 */
	String aadhaarNumber;
	/**
	 * These three fields belong to the top add-agent panel only; bindAgentView looks up each row's
	 * own fields under the same ids as locals.
	 */
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	Button submitButton;
	static final String TAG = RetailerVerificationFragment.class.getSimpleName();

	/**
	 * Both views are rebound by bindAgentView and startScan to the selected row; onClick and
	 * checkDevice compare the state text to string resources to decide the next scan state.
	 */
	ImageView fingerPrintIcon;
	TextView fingerPrintStateView;
	/**
	 * Created in initAgentData; stopScan removes pending posts of scanTask from it, so stopScan
	 * must not run before initAgentData.
	 */
	Handler handler;
	private String deviceModel;
	private String productId;
	private String vendorId;
	Runnable scanTask = new UsbConnectionChecker(this);
	FingerprintScannerManager fingerPrintScanner;
	private boolean deviceConnected;
	/**
	 * Compared ignoring case in checkDevice, stopScanner and onDestroy. stopScanner and onDestroy
	 * tolerate null, but checkDevice calls equalsIgnoreCase on it directly and so needs it set.
	 */
	String deviceName;
	/**
	 * Name matched before Morpho-only calls such as cancelMorphoAcquisition and releaseMorpho.
	 */
	private final String morphoName = "Morpho";
	private final String threeMName = "3M";
	private final String digitalPersonaName = "Digital Persona";

	private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog messageDialog;
	private com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentErrorPromptDialog retailerGuideDialog;
	private com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentGuideDialog addAgentGuideDialog;
	private com.dratevan.vodafone.ekyc.client.GuideScreens.VerifyRetailerAgentGuideDialog guideDialog;

	private MnpDetails agentFacade;
	private String agentAadhaar;
	/**
	 * Replaced by the service result in initAgentData; when it is null, only the retailer row is
	 * built and isExistingAgent checks only the retailer's number.
	 */
	private List<MnpDetails> agentList;

	private LinearLayout parentLayout;
	private String retailerCode;
	private String entityTypeName;
	private String designation;
	private ImageView deleteIcon;
	private TextView designationView;
	private ScannerCallback scanCallback;
	private PrecisionScanner digitalPersonaScanner;
	private ImageView addAgentIcon;
	private RelativeLayout submitLayout;

	private com.dratevan.vodafone.ekyc.core.agent.api.EkycApi agentManagementFacade;
	/**
	 * Caps the total rows in agentsContainer, retailer row included; addAgentView sets it back to
	 * 4 on every call.
	 */
	private int maxAgents = 4;
	private View unusedView = null;
	/**
	 * Shared by every showMessage dialog, since those dialogs only ever need a single OK button.
	 */
	private static final DialogButton[] okButtons = new DialogButton[] { DialogButton.OK };

	/**
	 * Fetched lazily from ServiceLocator, so repeated initActivationFacade calls keep the first
	 * instance.
	 */
	KycClient mnpActivationFacade = null;
	private static final DialogButton[] noButtons = null;

	private Context context;
	AnalyticsTracker errorReporter;
	TimingHelper connectionManager;

	/**
	 * An empty string means no capture yet. It is cleared whenever a row is selected or the top
	 * panel is reset, and validateAadhaar refuses submission while it is empty.
	 */
	String fingerPrintData = "";

	boolean unusedFlag;

	com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog deviceDialog;

	private BroadcastReceiverForUsbConnection usbReceiver;

	private TextView retailerNameView;

	private TextView aadhaarHintView;

	private RelativeLayout doneLayout;

	String newConnectionDetails = "";

	LinearLayout aadhaarView;

	LinearLayout agentsContainer;

	String mobileNumber = "";
	String retailerAadhaar = "";

	/**
	 * Taken from AppState.profileModel; when it is null, the mobile number, retailer Aadhaar and
	 * UPC fields keep their empty defaults.
	 */
	CustomerRecord activationDetails;

	/**
	 * Set to the agent list size and passed to each guide dialog; it stays 0 when the list is
	 * null.
	 */
	private int agentCount;

	/**
	 * The back-stack entry name used when submit replaces this screen with RegistrationFragment.
	 */
	private String backStackName = "MPESA";

	private View rootView;

	/**
	 * True between startScan and stopScan; bindAgentView, validateAadhaar and onClick check it so
	 * that a scan is not started twice or left running.
	 */
	boolean scanning = false;

	/**
	 * Set once the fingerprint icon click starts the scanner preview; it is exposed through
	 * isFingerPrintCaptured.
	 */
	boolean fingerPrintCaptured = false;

	Button agentSubmitButton;

	/**
	 * Becomes true once a row has been selected. onClick checks it before hiding agentLayout,
	 * which stays null until a row is selected.
	 */
	boolean agentSelected;

	View agentLayout;

	/**
	 * "N" when the selected row's designation is "Retailer" (case ignored), otherwise "Y".
	 */
	protected String retailerFlag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with attachToRoot false because the fragment host attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.fragment_mpesa_retailer_verification, container, false);
		context = getActivity();
		// Order matters: initViews must find agentsContainer before initAgentData adds rows to it.
		// The final addAgentView(0) adds one more row; with two agents the rows are retailer,
		// agent 1, then agent 0.
		initViews();
		initActivationFacade();
		initAgentData();
		addAgentView(0);
		showGuideIfNeeded();

		return rootView;

	}

	/**
	 * Binds the top panel, registers this fragment as click and focus listener, and wires
	 * per-field watchers. The first field gets focus so typing starts there.
	 */
	private void initViews() {
		retailerNameView = (TextView) rootView.findViewById(R.id.txt_view_retailer_name);

		designationView = (TextView) rootView.findViewById(R.id.txt_view_designation);
		fingerPrintStateView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		aadhaarHintView = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);

		fingerPrintIcon = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintIcon.setOnClickListener(this);

		addAgentIcon = (ImageView) rootView.findViewById(R.id.imgAddAgentIcon);
		addAgentIcon.setOnClickListener(this);

		submitButton = (Button) rootView.findViewById(R.id.id_btn_submit);
		submitButton.setOnClickListener(this);

		aadhaarView = (LinearLayout) rootView.findViewById(R.id.ll_aadhar_view);

		agentsContainer = (LinearLayout) rootView.findViewById(R.id.ll_agents_dynamically);

		agentsContainer.setOnClickListener(this);

		submitLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_submit);

		doneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_btn_done);

		parentLayout = (LinearLayout) rootView.findViewById(R.id.ll_parent);

		aadhaarFirstPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_first_part);

		aadhaarSecondPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) parentLayout.findViewById(R.id.id_edit_aadhaar_third_part);
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);

		aadhaarFirstPart.requestFocus();

		// One stroked grey drawable is shared by the top-panel watchers and key listeners that
		// receive it.
		GradientDrawable textviewDrawable = new GradientDrawable();
		textviewDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		textviewDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		// Each watcher and key listener gets this fragment; the third field has its own watcher
		// type and no drawable.
		aadhaarFirstPart.addTextChangedListener(new PinAdvanceWatcher(this, textviewDrawable));
		aadhaarSecondPart.addTextChangedListener(new SecondPartWatcher(this, textviewDrawable));
		aadhaarThirdPart.addTextChangedListener(new ThirdPartWatcher(this));
		aadhaarThirdPart.setOnKeyListener(new ThirdPartBackspaceListener(this, textviewDrawable));
		aadhaarSecondPart.setOnKeyListener(new SecondPartBackspaceListener(this, textviewDrawable));

		applyTypeface();
	}

	/**
	 * Shows the guide while the stored count is missing or below 5; for example, a stored "3"
	 * shows it. The incremented count is only logged here.
	 */
	private void showGuideIfNeeded() {

		String ret = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int boardingCount = 0;
		// A stored value that is not an integer makes Integer.parseInt throw
		// NumberFormatException.
		if (ret != null) {
			boardingCount = Integer.parseInt(ret);
		}
		if ((ret == null) || (boardingCount < 5)) {
			showGuide();
			boardingCount = boardingCount + 1;
			AppLogger.info("boardingCount" + boardingCount);
		}
	}

	private void showGuide() {
		// Shows only while the host activity is not finishing; the dialog can be dismissed by
		// touching outside it.
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new VerifyRetailerAgentGuideDialog(getActivity(), agentCount);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}

	}

	/**
	 * Loads the Roboto asset once and applies it to the three Aadhaar fields and the submit
	 * button.
	 */
	private void applyTypeface() {

		// Initialize a new Typeface by loading the file
		Typeface rlileFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(rlileFont);
		aadhaarSecondPart.setTypeface(rlileFont);
		aadhaarThirdPart.setTypeface(rlileFont);
		submitButton.setTypeface(rlileFont);

	}

	private void initActivationFacade() {
		if (mnpActivationFacade == null) {
			mnpActivationFacade = (KycClient) ServiceLocator
					.getInstance(getActivity()).getService("SER_MNP_ACTIVATION_FACDE");

		}

	}

	/**
	 * Loads the profile and the agent list, builds one row per listed agent, then creates the
	 * scanner, handler and tracking helpers this screen uses later.
	 */
	private void initAgentData() {
		activationDetails = AppState.profileModel;

		if (agentManagementFacade == null) {
			agentManagementFacade = (com.dratevan.vodafone.ekyc.core.agent.api.EkycApi) ServiceLocator
					.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}
		agentFacade = new AgentInfo();
		agentList = new ArrayList<MnpDetails>();
		// The service result replaces the empty list just created, so agentList can become null
		// here.
		agentList = agentManagementFacade.listMnpDetails();

		if (agentList != null) {
			agentCount = agentList.size();
		}
		// The first call adds the retailer row whatever the index; later calls read agentList at
		// i. Two agents give calls 0 and 1: the retailer row, then agent 1.
		if (agentList != null) {
			for (int i = 0; i < agentList.size(); i++) {

				addAgentView(i);
			}
		}

		scanCallback = new ScannerCallbackAdapter(this);
		if (activationDetails != null) {
			// trim needs non-null mobile and SIM numbers in the new-connection details.
			mobileNumber = activationDetails.getNewConnectionDetails().getMobileNumber().trim();
			retailerAadhaar = activationDetails.getNewConnectionDetails().getSimNumber().trim();
			AppLogger.debug(TAG,"flow _mnpactivationObj.getNewConnectionDetails()"+activationDetails.getNewConnectionDetails().getRequest());
			newConnectionDetails = activationDetails.getNewConnectionDetails().getUpcCode();
		}
		// Created after scanCallback so the manager receives the adapter and not null.
		fingerPrintScanner = new FingerprintScannerManager(getActivity(), scanCallback);

		handler = new Handler();

		errorReporter = AnalyticsTracker.getInstance(context);
		connectionManager = TimingHelper.getInstance(context);

	}

	@Override
	public void onResume() {
		super.onResume();
		// A fresh receiver is registered on each resume and unregistered in onPause, keeping
		// registration paired with the resumed period.
		usbReceiver = new BroadcastReceiverForUsbConnection();
		IntentFilter filter = new IntentFilter();
		getActivity().registerReceiver(usbReceiver, filter);

	}

	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(usbReceiver);
		// Cancels any Morpho acquisition when leaving the screen; other devices are not touched
		// here.
		stopScanner();
	}

	/**
	 * Only a Morpho device with an existing scanner manager is cancelled; a null deviceName skips
	 * it.
	 */
	private void stopScanner() {
		if (deviceName != null && deviceName.equalsIgnoreCase(morphoName)) {
			if (fingerPrintScanner != null) {

				fingerPrintScanner.cancelMorphoAcquisition();
			}
		}
	}

	/**
	 * Points the shared views at the given row before running scanTask synchronously on the
	 * calling thread. Any exception is logged and reported, not rethrown.
	 */
	public void startScan(ImageView fingerIcon, TextView stateView) {
		try {
			scanning = true;
			fingerPrintIcon = fingerIcon;
			fingerPrintStateView = stateView;
			scanTask.run();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Clears the flag first, so checks elsewhere see scanning as stopped even if removeCallbacks
	 * fails.
	 */
	public void stopScan() {

		try {
			scanning = false;
			handler.removeCallbacks(scanTask);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Inflates one row and fills it from preferences (first row) or from agentList at agentIndx.
	 * The row is added only while the container holds fewer than maxAgents children.
	 */
	private void addAgentView(int agentIndx) {
		RelativeLayout childLayout;
		maxAgents = 4;
		childLayout = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.layout_agent_list, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 10, 0, 10);

		retailerNameView = (TextView) childLayout.findViewById(R.id.txt_view_retailer_name);
		designationView = (TextView) childLayout.findViewById(R.id.txt_view_designation);
		deleteIcon = (ImageView) childLayout.findViewById(R.id.img_delete);
		// Delete icons start hidden in every row; this fragment's onClick has no case for them.
		deleteIcon.setVisibility(View.GONE);
		deleteIcon.setOnClickListener(this);
		designationView.setText(getResources().getString(R.string.str_agent));
		// At four rows the inflated layout is never added, though it still gets a click listener
		// below.
		if (agentsContainer.getChildCount() < maxAgents) {

			VerifierDetails agverifier = new VerifierDetails();
			// An empty container means this is the retailer row; its name, code, Aadhaar and
			// entity type come from secure preferences, not from agentIndx.
			if (agentsContainer.getChildCount() == 0) {
				String entityName = SecurePreferenceHelper.getSecureString(getActivity(), "entityName");
				agentAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
				retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
				entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
				agverifier.setVerifierName(entityName);
				agverifier.setVerifierCode(retailerCode);
				agverifier.setVerifierAadharNumber(agentAadhaar);
				childLayout.setTag(agverifier);
				retailerNameView.setText(entityName);
				designationView.setText(entityTypeName);

			} else {
				if (agentList != null) {
					// agentIndx must be within agentList, and the Aadhaar, name and code must be
					// non-null, or toString throws.
					agentAadhaar = agentList.get(agentIndx).getAgentAadharNo().toString();
					if (agentAadhaar != null && !agentAadhaar.equalsIgnoreCase("")) {
						agverifier.setVerifierAadharNumber(agentAadhaar);
					}

					String agentName = "" + agentList.get(agentIndx).getAgentName().toString();
					if (agentName != null && !agentName.equalsIgnoreCase("")) {
						agverifier.setVerifierName(agentName);
					}
					String agentCodeValue = agentList.get(agentIndx).getAgentCode().toString();
					if (agentCodeValue != null && !agentCodeValue.equalsIgnoreCase("")) {
						agverifier.setVerifierCode(agentCodeValue);
					}
					// The VerifierDetails tag carries only the fields that were non-empty, for the
					// row click listener to read.
					childLayout.setTag(agverifier);

					retailerNameView.setText(agentList.get(agentIndx).getAgentName());
				}
			}

			agentsContainer.addView(childLayout, layoutParams);
		}

		// Every row click goes through FlowTagClickListener.
		childLayout.setOnClickListener(new FlowTagClickListener(this));

	}

	/**
	 * Shows only the selected row's authentication panel, hides the top panel, sets retailerFlag
	 * and starts a scan. When aadharNumber is non-empty, it fills and locks that number into the
	 * Aadhaar fields of every row.
	 */
	void bindAgentView(View view, String aadharNumber) {

		fingerPrintIcon = (ImageView) view.findViewById(R.id.iv_scan_finger_print);
		fingerPrintStateView = (TextView) view.findViewById(R.id.tv_finger_print_device_state);
		designationView = (TextView) view.findViewById(R.id.txt_view_designation);
		Typeface rlileFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");

		// Stops any running scan so the new row starts from a clean scan state.
		if (scanning) {
			stopScan();
		}

		// Walks every row; each row must contain the dynamic submit button, authentication view,
		// designation and hint views, or the casts below yield null.
		for (int i = 0; i < agentsContainer.getChildCount(); i++) {
			agentSubmitButton = (Button) agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
			agentSubmitButton.setTypeface(rlileFont);
			LinearLayout authenticationView = (LinearLayout) agentsContainer.getChildAt(i)
					.findViewById(R.id.slide_authentication_view);

			authenticationView.setClickable(true);

			TextView designationView = ((TextView) agentsContainer.getChildAt(i)
					.findViewById(R.id.txt_view_designation));
			TextView hintView = ((TextView) agentsContainer.getChildAt(i).findViewById(R.id.txtViewEnterAadhar));
			// Rows whose designation equals the retailer string get the retailer-specific Aadhaar
			// hint.
			if (designationView.getText().toString()
					.equals(getResources().getString(R.string.str_retailer).toString())) {
				hintView.setText(getResources().getString(R.string.enter_retailers_Aadhar_no).toString());
			}

			fingerPrintIcon.setOnClickListener(new FingerScanClickListener(this));

			// Rows are compared by identity with the clicked view; every other row's panel is
			// collapsed.
			if (!agentsContainer.getChildAt(i).equals(view)) {
				authenticationView.setVisibility(View.GONE);
			} else {
				agentLayout = authenticationView;
				aadhaarView.setVisibility(View.GONE);
				submitLayout.setVisibility(View.GONE);
				authenticationView.setVisibility(View.VISIBLE);
				authenticationView.setClickable(true);
				agentSelected = true;

				designation = ((TextView) agentsContainer.getChildAt(i)
						.findViewById(R.id.txt_view_designation)).getText().toString();
				// For example, designation "RETAILER" gives "N" and "Agent" gives "Y".
				if (designation.equalsIgnoreCase("Retailer")) {
					retailerFlag = "N";
				} else {
					retailerFlag = "Y";
				}

				// The panel was just made clickable, so this resets the fingerprint data and
				// starts a scan unless one is already running. The row's submit button is hidden
				// while scanning.
				if (authenticationView.isClickable()) {
					fingerPrintData = "";
					if (!scanning) {

						agentSubmitButton.setVisibility(View.GONE);
						startScan(fingerPrintIcon, fingerPrintStateView);
					}
				}

				// When the row already shows a successful scan, the panel becomes unclickable so
				// it is not re-armed.
				if (fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.scanned_successfully))) {
					authenticationView.setClickable(false);
				}

			}

			final EditText aadhaarFirstPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_first_part);

			final EditText aadhaarSecondPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_second_part);
			final EditText aadhaarThirdPart = (EditText) agentsContainer.getChildAt(i)
					.findViewById(R.id.id_edit_aadhaar_third_part);

			// A non-empty number must have at least 12 characters. For example, "123456789012"
			// splits into "1234", "5678" and "9012".
			if (!aadharNumber.equals("")) {
				String aadhaarPart1, aadhaarPart2, aadhaarPart3;
				aadhaarPart1 = aadharNumber.substring(0, 4);
				aadhaarPart2 = aadharNumber.substring(4, 8);
				aadhaarPart3 = aadharNumber.substring(8, 12);

				aadhaarFirstPart.setText(aadhaarPart1);
				aadhaarSecondPart.setText(aadhaarPart2);
				aadhaarThirdPart.setText(aadhaarPart3);

				// Only the first two groups are masked as password text; the last four digits stay
				// readable.
				aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarFirstPart.setTypeface(rlileFont);
				aadhaarSecondPart.setTypeface(rlileFont);
				aadhaarThirdPart.setTypeface(rlileFont);

				// Filled fields are disabled so a prefilled number cannot be edited.
				aadhaarFirstPart.setEnabled(false);
				aadhaarSecondPart.setEnabled(false);
				aadhaarThirdPart.setEnabled(false);

			} else {

				aadhaarFirstPart.setText("");
				aadhaarSecondPart.setText("");
				aadhaarThirdPart.setText("");

			}

			// Adds watchers that link each row's first field to its second and its second to its
			// third; they are added again on every call.
			aadhaarFirstPart.addTextChangedListener(new FieldAdvanceWatcher(this, aadhaarFirstPart, aadhaarSecondPart));
			aadhaarSecondPart.addTextChangedListener(new AutoAdvanceWatcher(this, aadhaarSecondPart, aadhaarThirdPart));

			// Each row's submit handler reads that row's three fields.
			agentSubmitButton
					.setOnClickListener(new SubmitClickListener(this, aadhaarFirstPart, aadhaarSecondPart, aadhaarThirdPart));
		}
	}

	/**
	 * Returns true only for a well-formed Aadhaar with a valid checksum and a captured
	 * fingerprint. Otherwise it shows a message or toast, and on a bad number also resets the top
	 * panel.
	 */
	boolean validateAadhaar(String aadhaarNum) {
		boolean aadhaarValidation = false;
		// The format check runs before the checksum, so a short or non-numeric input gets the
		// 12-digit message.
		if (aadhaarNum == null || aadhaarNum.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNum)) {
			showMessage("Please enter a valid 12-digit Aadhaar number", true);
		} else if (!AadhaarValidator.isValidChecksum(aadhaarNum)) {
			showMessage("Please enter a valid Aadhaar number", true);

		} else {
			aadhaarValidation = true;
		}
		// A bad number shows the error guide, restarts scanning if idle, clears the fields and the
		// fingerprint, and hides the submit button.
		if (!aadhaarValidation) {

			showAadhaarGuide();
			if (!scanning) {
				startScan(fingerPrintIcon, fingerPrintStateView);
			}
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			aadhaarFirstPart.requestFocus();
			fingerPrintData = "";
			submitButton.setVisibility(View.GONE);
		} else {

			// A valid number with no captured fingerprint still fails, with a toast instead of a
			// dialog.
			if (fingerPrintData.isEmpty() || fingerPrintData == null) {
				aadhaarValidation = false;
				Toast toast = Toast.makeText(getActivity(),
						getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);
				// Restyles the default toast text by taking the first child of the toast view as
				// its TextView.
				ViewGroup group = (ViewGroup) toast.getView();
				TextView messageTextView = (TextView) group.getChildAt(0);
				Typeface rlileFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
				messageTextView.setTypeface(rlileFont);
				toast.show();
			} else {
				aadhaarValidation = true;
			}

		}
		return aadhaarValidation;
	}

	/**
	 * Shows a single-OK dialog whose result goes to ProgressCallback; a failure is logged and
	 * reported, not thrown.
	 */
	private void showErrorDialog(String message) {
		try {
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };

			ProgressCallback callback = new ProgressCallback(this);
			messageDialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The exitFlag and message are handed to VerificationResultCallback, which decides what
	 * happens when OK is pressed.
	 */
	public void showMessage(String message, boolean exitFlag) {

		try {
			final DialogButton[] buttons = okButtons;
			VerificationResultCallback resultCallback = new VerificationResultCallback(this, message, exitFlag);
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity(), "", message, resultCallback,
					buttons);
			customAlertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Handles the add-agent icon, fingerprint icon and submit button; the ids of other registered
	 * views fall through to default.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgAddAgentIcon: {
			aadhaarHintView.setText(getResources().getString(R.string.enter_agent_aadhar_no));

			// With four rows present, a toast refuses the add.
			if (agentsContainer.getChildCount() < maxAgents) {

				String ret = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),
						"addAgentOnboardingComplete");
				int boardingCount = 0;
				if (ret != null) {
					boardingCount = Integer.parseInt(ret);
				}

				// The add-agent guide shows at most five times; a stored "4" shows it and saves
				// "5", and the next tap skips it.
				if ((ret == null) || (boardingCount < 5)) {
					showAddAgentGuide();
					boardingCount = boardingCount + 1;
					SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(),
							"addAgentOnboardingComplete", "" + boardingCount);
				}

				// Stops both the scan loop and any Morpho acquisition before showing the empty
				// entry panel.
				if ((scanning)) {
					stopScan();
					stopScanner();

				}
				aadhaarView.setVisibility(View.VISIBLE);
				submitLayout.setVisibility(View.VISIBLE);
				aadhaarFirstPart.setText("");
				aadhaarSecondPart.setText("");
				aadhaarThirdPart.setText("");
				aadhaarFirstPart.requestFocus();
				fingerPrintData = "";
				// agentLayout is only set once a row has been selected, so the flag guards against
				// hiding a null view.
				if (agentSelected) {
					agentLayout.setVisibility(View.GONE);
				}

			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.only_three_canbe_added),
						Toast.LENGTH_LONG).show();
			}
		}
			break;
		case R.id.iv_scan_finger_print: {
			// Hides the soft keyboard from whichever view has focus before scanning.
			View view = getActivity().getCurrentFocus();
			// hide keypad
			if (view != null) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			// Starts the preview only from the touch-to-scan or scan-your-finger states, so other
			// states such as plug-in-device ignore the tap.
			if (fingerPrintStateView.getText().toString()
					.equals(getResources().getString(R.string.touch_to_scan_finger))
					|| fingerPrintStateView.getText().toString()
							.equals(getResources().getString(R.string.scan_your_finger))) {

				fingerPrintStateView.setText(getResources().getString(R.string.scan_your_finger));

				try {
					fingerPrintScanner.setPreview(fingerPrintIcon);

					fingerPrintCaptured = true;
				} catch (Exception e) {
					errorReporter.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e, "captureFingerPrint");
				}
			}
		}
			break;

		// Disabled while validation and the duplicate check run, then re-enabled on every path
		// below.
		case R.id.id_btn_submit:
			submitButton.setEnabled(false);
			aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
					+ aadhaarThirdPart.getText().toString();
			if (validateAadhaar(aadhaarNumber)) {
				// A number matching a listed agent or the stored retailer Aadhaar is rejected, and
				// the fields are cleared.
				boolean bTemp = isExistingAgent(aadhaarNumber);
				if (!bTemp) {
					Bundle bundle = new Bundle();
					bundle.putString("agentAdharNo", aadhaarNumber);
					bundle.putString("agentFingerPrint", fingerPrintData);

					// The replace is added to the back stack under backStackName so Back returns
					// here.
					FragmentTransaction fragmentTransaction1 = getFragmentManager().beginTransaction();
					RegistrationFragment registrationFragment = new RegistrationFragment();
					registrationFragment.setArguments(bundle);
					fragmentTransaction1.replace(R.id.framelayout_main_container, registrationFragment)
							.addToBackStack(backStackName);
					fragmentTransaction1.commit();
					getActivity().setTitle(getResources().getString(R.string.activations_ret_verifi));
				} else {
					showMessage(getResources().getString(R.string.agent_already_exists), false);
					aadhaarFirstPart.setText("");
					aadhaarSecondPart.setText("");
					aadhaarThirdPart.setText("");
					aadhaarFirstPart.requestFocus();
				}
			}
			submitButton.setEnabled(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Prompt shown after a failed Aadhaar check; it can be dismissed by touching outside it.
	 */
	private void showAadhaarGuide() {
		retailerGuideDialog = new AddAgentErrorPromptDialog(getActivity(), agentCount, "");
		retailerGuideDialog.setCanceledOnTouchOutside(true);
		retailerGuideDialog.show();
	}

	private void showAddAgentGuide() {
		addAgentGuideDialog = new AddAgentGuideDialog(getActivity(), agentCount, "");
		addAgentGuideDialog.setCanceledOnTouchOutside(true);
		addAgentGuideDialog.show();
	}

	/**
	 * Returns true if any listed agent or the stored retailer has this Aadhaar. For example, a
	 * retailer number "111122223333" entered again returns true.
	 */
	private boolean isExistingAgent(String aadharNumber) {
		boolean ret = false;

		String retailerAadhar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");

		if (agentList != null) {
			for (int i = 0; i < agentList.size(); i++) {
				// Each agent's Aadhaar must be non-null, or equals throws.
				if (agentList.get(i).getAgentAadharNo().equals(aadharNumber)) {
					ret = true;

					return true;
				}

			}
		}

		// The stored retailer Aadhaar must be present in preferences, or equals is called on null.
		if (retailerAadhar.equals(aadharNumber)) {
			ret = true;
			return true;
		}
		return ret;
	}

	@Override
	public void onStop() {

		super.onStop();

		// Stops the scan loop on stop; Morpho cancellation happens in onPause instead.
		if (scanning) {
			stopScan();
		}
	}

	/**
	 * Gives the focused field a stroked background and the others a plain grey one. When the first
	 * field has focus, the stroke goes on v, the view whose focus changed.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (aadhaarFirstPart.hasFocus()) {

			GradientDrawable textviewDrawable = new GradientDrawable();
			textviewDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			textviewDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			v.setBackgroundDrawable(textviewDrawable);
		}

		else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);

		}

		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable textviewDrawable = new GradientDrawable();
			textviewDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			textviewDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(textviewDrawable);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}

		if (aadhaarThirdPart.hasFocus()) {

			GradientDrawable textviewDrawable = new GradientDrawable();
			textviewDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			textviewDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(textviewDrawable);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the Morpho device only when it is the selected device and the manager exists.
		if (deviceName != null && deviceName.equalsIgnoreCase(morphoName)) {
			if (fingerPrintScanner != null) {

				fingerPrintScanner.releaseMorpho();
			}
		}
	}

	/**
	 * Reads the stored vendor, product and model, then picks a branch by deviceName and vendor id.
	 * Each supported branch moves the state text to touch-to-scan; unsupported cases show one
	 * error dialog.
	 */
	protected void checkDevice() {
		vendorId = SecurePreferenceHelper.getSecureString(getActivity(), "vendorId");
		productId = SecurePreferenceHelper.getSecureString(getActivity(), "productId");
		deviceModel = SecurePreferenceHelper.getSecureString(getActivity(), "deviceModel");

		// "Others" is refused outright, and the error is not stacked over an already visible
		// message or device dialog.
		if (deviceName.equalsIgnoreCase("Others")) {
			if ((messageDialog == null || !messageDialog.isShowing())
					&& (deviceDialog == null || !deviceDialog.isShowing())) {
				showErrorDialog(getResources().getString(R.string.do_not_support_this_device));

			}

		}

		else if (!vendorId.isEmpty()) {

			// Digital Persona gets its own PrecisionScanner, created anew on each check.
			if ((vendorId.equals("8457") || vendorId.equals("11576"))
					&& deviceName.equalsIgnoreCase("Digital Persona")) {

				digitalPersonaScanner = new PrecisionScanner(getActivity(), scanCallback);

				deviceConnected = digitalPersonaScanner.isDeviceConnected();
				// Since && binds tighter than ||, a scanned-successfully state resets to
				// touch-to-scan even when the device reports not connected.
				if ((deviceConnected && fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.plug_in_the_device))
						|| (fingerPrintStateView.getText().toString()
								.equals(getResources().getString(R.string.scanned_successfully))))) {
					fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));

					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}

			}

			else if (deviceName.equalsIgnoreCase(morphoName) && !vendorId.equals("7717") && !vendorId.equals("8457")
					&& !vendorId.equals("3018") && !vendorId.equals("2873") && !vendorId.equals("1204")
					&& !vendorId.equals("11279") && !vendorId.equals("4450") && !vendorId.equals("11576")) {

				// The Morpho branch applies only when the vendor id is none of those listed; the
				// other devices use the shared manager's readiness.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected && fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.plug_in_the_device))
						|| (fingerPrintStateView.getText().toString()
								.equals(getResources().getString(R.string.scanned_successfully))))) {
					fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));

					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
			}

			else if (deviceName.equalsIgnoreCase("Startek") && Integer.parseInt(productId) == 33317
					&& Integer.parseInt(vendorId) == 3018) {
				// Startek needs a product id and vendor id that parse as integers, or
				// Integer.parseInt throws NumberFormatException.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if (deviceConnected && fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.plug_in_the_device))
						|| (fingerPrintStateView.getText().toString()
								.equals(getResources().getString(R.string.scanned_successfully)))) {
					fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));

					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
			}

			else if ((vendorId.equals("1204") || vendorId.equals("11279")) && deviceName.equalsIgnoreCase("Mantra")) {
				// Mantra is accepted for either of its two listed vendor ids.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected && fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.plug_in_the_device))
						|| (fingerPrintStateView.getText().toString()
								.equals(getResources().getString(R.string.scanned_successfully))))) {
					fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}

			}

			else if (vendorId.equals("4450") && deviceName.equalsIgnoreCase("SecuGen")) {

				// For SecuGen, the explicit parentheses give the same grouping as the other
				// branches: connected plus plug-in, or scanned-successfully.
				deviceConnected = fingerPrintScanner.isDeviceReady();
				if ((deviceConnected && fingerPrintStateView.getText().toString()
						.equals(getResources().getString(R.string.plug_in_the_device)))
						|| (fingerPrintStateView.getText().toString()
								.equals(getResources().getString(R.string.scanned_successfully)))) {
					fingerPrintStateView.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}

			}

			else {
				// Any other vendor and name pair with a non-empty vendor id gets the
				// could-not-connect dialog, unless a dialog is already showing.
				if ((messageDialog == null || !messageDialog.isShowing())
						&& (deviceDialog == null || !deviceDialog.isShowing())) {
					showErrorDialog(getResources().getString(R.string.could_not_connect_device));
				}

			}

		}
	}

	/**
	 * Lets collaborators such as the scan task check whether scanning is active.
	 */
	public boolean isScanning() {
		return scanning;
	}

	/**
	 * Reports whether the preview was started through the fingerprint icon click.
	 */
	public boolean isFingerPrintCaptured() {
		return fingerPrintCaptured;
	}

}
