/*
 * Collects a retailer's identity number, runs a biometric capture and submits the result through
 * AddAgentTask2. The number is either a 12-digit Aadhaar typed into three 4-digit boxes or a
 * 16-digit VID typed into four boxes. Capture uses vendor-specific fingerprint objects, or an iris
 * device on licensed hardware. onCreateView builds the scanner objects, then the VID fields, then
 * the views, then the arguments. onStart launches scanRetryTask through startFingerprintScan, and
 * handleActivityResult turns the returned extras into deviceRegistered, deviceInfo and fpInfo.
 * Submit reads stored preferences, validates the input and starts the task only once
 * deviceRegistered is true.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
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
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * The fragment is itself the click and focus listener, so a single onClick switches on the view id
 * for submit, fingerprint and iris.
 */
public class AadhaarFingerprintFragment extends Fragment implements
		OnClickListener, OnFocusChangeListener {
	private View rootView;
	Handler handler;
	private Context appContext;
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart;
	EditText aadhaarThirdPart;
	Button submitButton;
	ImageView fingerPrintImage;
	TextView fingerPrintStatus;
	/**
	 * Built at submit time by joining the three Aadhaar boxes; blanked when a stored "uid"
	 * preference is present.
	 */
	private String aadhaarNumber;
	String retailerEtopNo;
	FingerprintDeviceDialog progressView;
	
	ImageView irisImage;
	com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager fingerPrintScanner;
	String vendorName;
	com.dratevan.vodafone.ekyc.core.agent.api.EkycApi manageAgentsFacade;
	com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails agentStore;
	String agentName;
	private String agentAadhaarNo;
	private CustomAlertDialog currentDialog;
	private CustomAlertDialog messageDialog;
	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanCallback startekScanner;
	private KycService activationFacade;
	private com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionScanner digitalPersonaScanner;
	private com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture morphoScanner;
	/**
	 * Both vendor constants are compared case-insensitively against the stored "vendorName"
	 * preference.
	 */
	private final String morphoVendor = "Morpho";
	private final String digitalPersonaVendor = "Digital Persona";
	private String srNumber;
	private com.dratevan.vodafone.ekyc.client.fingerprint.ScanTrigger secuGenScanner;
	private com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture mantraScanner;
	  com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback fingerPrintDevice;
	  private LinearLayout vidLayout;
		EditText vidFirstPart;
		EditText vidSecondPart;
		EditText vidThirdPart;
		EditText vidFourthPart;
		private String vidNumber;
		
		private com.dratevan.vodafone.ekyc.client.fingerprint.ScanSession tatvikScanner;
		/**
		 * Becomes "Y" only when the "isVidEnable" secure preference is true; otherwise it stays
		 * empty.
		 */
		String vidEnabled = "";

		private com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture gemaltoScanner;

		protected boolean scanAllowed;
		
	private com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog guideDialog;

	
	private IrisDevice irisScanner;

	/**
	 * True while scanRetryTask is active; onStart and handleActivityResult test it so they do not
	 * start a second run.
	 */
	boolean scanInProgress = false;
	private boolean scanRequested = false;
	/**
	 * Holds the last result of RdServiceHelper.checkDeviceReady; it gates both the submit task and
	 * the vendor-specific capture branch in onClick.
	 */
	private boolean deviceRegistered = false;
	  /**
	   * Both objects are replaced with the "deviceInfo" and "fpInfo" children of the parsed PID
	   * result when a non-empty parse comes back.
	   */
	  org.json.me.JSONObject deviceInfo = new org.json.me.JSONObject();
	  org.json.me.JSONObject fpInfo = new org.json.me.JSONObject();

	AnalyticsTracker errorHandler;
	boolean registrationNeeded;
	/**
	 * Time of the last accepted tap on the throttled scanner branch, in
	 * SystemClock.elapsedRealtime milliseconds.
	 */
	private long lastScanTime;
	String firstName = "", middleName = "", lastName = "";
	/**
	 * Built with this fragment; startFingerprintScan runs it directly, and stopFingerprintScan
	 * removes any pending post of it from handler.
	 */
	Runnable scanRetryTask = new UsbDevicePollTask(this);
	
	/**
	 * Set on the first submit tap so that repeated taps are ignored while a submission is being
	 * prepared or started.
	 */
	boolean submitInProgress = false;
	static final String TAG = AadhaarFingerprintFragment.class.getSimpleName();
	/**
	 * True between onPause and onResume.
	 */
	boolean paused = false;


	/**
	 * The order of the init calls matters. initVidFields must run before setupViews, because
	 * setupViews disables the VID boxes when a stored Aadhaar exists. readArguments runs last and
	 * creates handler and errorHandler, which stopFingerprintScan and the dialog error paths rely
	 * on.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Fabric.with(getActivity(), new Crashlytics());

		rootView = inflater.inflate(R.layout.layout_activity_registration,
				container, false);

		appContext = getActivity();

		startekScanner = new RegisterSdkFingerCapture(appContext, getActivity());

		morphoScanner = new MorphoScanner(getActivity());
		secuGenScanner = new SecugenFingerCapture(appContext, getActivity());

		digitalPersonaScanner = new PrecisionScanner(getActivity());
		
		mantraScanner = new MantraScanner(getActivity());
		
		tatvikScanner = new TatvikFingerCapture(getActivity());
		
		gemaltoScanner = new GemaltoScanner(getActivity());
		
		// irisScanner stays null on unlicensed devices; setupViews makes the iris image visible
		// only under this same check.
		if (LicenseUtil.isLicensedDevice(getActivity())) {
			irisScanner = new SamsungIrisDevice(getActivity());
		}
		// The locking flag is also cleared when a request-code-101 result arrives.
		AppState.isSecugenLocking = false;
		// Stays true until a device check in handleActivityResult succeeds.
		registrationNeeded = true;
		initVidFields();
		setupViews();
		readArguments();
		return rootView;
	}
	/**
	 * Also fetches the activation service. The VID boxes are looked up and wired even when the VID
	 * layout is hidden.
	 */
	private void initVidFields(){
		activationFacade = (KycService) ServiceLocator.getInstance(
				appContext).getService("SER_ACTIVATION_FACDE");
		
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		
		// A true preference shows the VID row and marks vidEnabled; any other value hides the row.
		if(SecurePreferenceHelper.getSecureBoolean(getActivity(), "isVidEnable"))
		{
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabled = "Y";
		}
		else
		{
			vidLayout.setVisibility(View.GONE);
		}
		
		vidFirstPart = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		
		vidFourthPart = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);
		
		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);
		
		attachVidWatchers();
	}
	/**
	 * One grey, stroked drawable is shared by every VID box. Filling a box with 4 characters moves
	 * focus forward, and Delete on an empty box moves focus back. Each text change re-runs
	 * updateFieldsEnabled so Aadhaar entry is locked while any VID text exists.
	 */
	private void attachVidWatchers(){
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		
		vidFirstPart.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateFieldsEnabled();
				
				// For example, typing the fourth character of "1234" gives length 4, so focus
				// jumps to the second box. The hasFocus check keeps a programmatic setText on an
				// unfocused box from moving the focus.
				if (s.toString().length() == 4) {
					if (vidFirstPart.hasFocus()) {
						vidSecondPart.requestFocus();
					}
					vidFirstPart.setBackgroundDrawable(gd);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		vidSecondPart.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateFieldsEnabled();
				if (s.toString().length() == 4) {
					if (vidSecondPart.hasFocus()) {
						vidThirdPart.requestFocus();
					}
					vidSecondPart.setBackgroundDrawable(gd);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		vidThirdPart.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				updateFieldsEnabled();
				if (s.toString().length() == 4) {
					if (vidThirdPart.hasFocus()) {
						vidFourthPart.requestFocus();
					}
					vidThirdPart.setBackgroundDrawable(gd);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		vidFourthPart.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The last VID box has no box to advance to, so it only refreshes the enabled
				// state.
				updateFieldsEnabled();
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		vidFourthPart.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The jump back fires only when Delete is pressed on an already empty box.
				// Returning false lets the key event continue to normal handling.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& vidFourthPart.getText().toString().length() == 0) {

					if (vidFourthPart.hasFocus()) {

						vidThirdPart.requestFocus();
						vidFourthPart.setBackgroundDrawable(gd);
					}

				}

				return false;
			}
		});
		
		vidThirdPart.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_DEL
						&& vidThirdPart.getText().toString().length() == 0) {

					if (vidThirdPart.hasFocus()) {

						vidSecondPart.requestFocus();
						vidThirdPart.setBackgroundDrawable(gd);
					}

				}

				return false;
			}
		});
		
		vidSecondPart.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_DEL
						&& vidSecondPart.getText().toString().length() == 0) {

					if (vidSecondPart.hasFocus()) {

						vidFirstPart.requestFocus();
						vidSecondPart.setBackgroundDrawable(gd);
					}

				}

				return false;
			}
		});
	}
	
	// Aadhaar and VID input are mutually exclusive: typing in one group disables the other.
	final void updateFieldsEnabled() {

		// Emptiness is judged by text length alone. A single character in any VID box disables all
		// three Aadhaar boxes, and clearing every VID box re-enables them. Only the VID watchers
		// call this method.
		if (aadhaarFirstPart.getText().length() <= 0
				&& aadhaarSecondPart.getText().length() <= 0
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

		if (vidFirstPart.getText().length() <= 0
				&& vidSecondPart.getText().length() <= 0
				&& vidThirdPart.getText().length() <= 0
				&& vidFourthPart.getText().length() <= 0) {

			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);

		} else {

			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);

		}

	}


	/**
	 * Requires an arguments bundle; agentName read here is later trimmed in splitAgentName at
	 * submit time.
	 */
	private void readArguments() {
		Bundle data = getArguments();
		agentAadhaarNo = data.getString("agentAdharNo");
		agentName = data.getString("agentName");
		retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
		// The service is fetched only when the field is still unset, so a value assigned
		// beforehand is kept.
		if (manageAgentsFacade == null) {
			manageAgentsFacade = (EkycApi) ServiceLocator
					.getInstance(getActivity()).getService(
							"SER_MANAGE_AGENTS_FACDE");
		}
		agentStore = new AgentInfo();
		fingerPrintScanner = new FingerprintScannerManager(
				getActivity(), fingerPrintDevice);
		// Created on the thread running onCreateView, so the posts it schedules run on that
		// thread's looper.
		handler = new Handler();
		errorHandler = AnalyticsTracker.getInstance(appContext);
	}

	private void setupViews() {

	
		getActivity().setTitle(
                getResources().getString(
                        R.string.activations_ret_verifi));
		
		// The stored value is a numeric counter kept as a string. Null counts as 0, so the guide
		// appears while the count is below 5 and the count goes up by one each time. For example,
		// null shows the guide and saves "1"; "4" shows it and saves "5"; "5" no longer shows it.
		String seq = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete");
		int value = 0;
		if(seq!=null){
			value = Integer.parseInt(seq);
		}
		if(seq==null||value<5){			
		showGuide();
		SecurePreferenceHelper.saveSecureString(getActivity().getApplicationContext(), "retailerVerifboardingComplete", ""+(value+1));
		}
		rootView.findViewById(R.id.rlStepsIconMain).setVisibility(View.GONE);
		
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);

		fingerPrintImage = (ImageView) rootView
				.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImage.setOnClickListener(this);
		
		
		
		irisImage=(ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImage.setOnClickListener(this);
		
		aadhaarFirstPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_first_part);

		aadhaarSecondPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_second_part);

		aadhaarThirdPart = (EditText) rootView
				.findViewById(R.id.id_edit_aadhaar_third_part);
		// The Aadhaar boxes start disabled; only the branch with no stored Aadhaar re-enables
		// them, so a stored number cannot be edited.
		aadhaarFirstPart.setEnabled(false);
		aadhaarSecondPart.setEnabled(false);
		aadhaarThirdPart.setEnabled(false);
		fingerPrintStatus = (TextView) rootView
				.findViewById(R.id.tv_finger_print_device_state);
		String secureAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		// The stored number is cut into three fixed 4-character slices, so it must be at least 12
		// characters long. Only the first two slices are shown as password text, and the VID boxes
		// are disabled because an Aadhaar is already known.
		if(secureAadhaar!=null && !secureAadhaar.equals(""))
		{
			String aadhaarFirst = secureAadhaar.substring(0, 4);
			String aadhaarSecond = secureAadhaar.substring(4, 8);
			String aadhaarThird = secureAadhaar.substring(8, 12);
		 
			aadhaarFirstPart.setText(aadhaarFirst);
			aadhaarSecondPart.setText(aadhaarSecond);
			aadhaarThirdPart.setText(aadhaarThird);
			
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			vidFirstPart.setEnabled(false);
			vidSecondPart.setEnabled(false);
			vidThirdPart.setEnabled(false);
			vidFourthPart.setEnabled(false);
			
		}
		else
		{
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			
			
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
			
		}
		aadhaarFirstPart.setOnFocusChangeListener(this);
		// Focus is requested before the text watchers are attached, so this request does not run
		// the auto-advance logic.
		aadhaarFirstPart.requestFocus();
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(getResources().getColor(R.color.aadhar_grey));
		gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		aadhaarFirstPart.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().length() == 4) {
					if (aadhaarFirstPart.hasFocus()) {
						aadhaarSecondPart.requestFocus();
					}
					aadhaarFirstPart.setBackgroundDrawable(gd);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		aadhaarSecondPart.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.toString().length() == 4) {
					if (aadhaarSecondPart.hasFocus()) {
						aadhaarThirdPart.requestFocus();
					}
					aadhaarSecondPart.setBackgroundDrawable(gd);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		aadhaarThirdPart.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				

				// The third box is the last Aadhaar box, so a full entry hides the soft keyboard
				// instead of moving focus.
				if (s.toString().length() == 4) {

					final InputMethodManager inputMgr = (InputMethodManager) getActivity()
							.getSystemService(
									Activity.INPUT_METHOD_SERVICE);
					inputMgr.hideSoftInputFromWindow(aadhaarThirdPart
							.getWindowToken(), 0);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// On licensed devices the iris icon replaces the fingerprint icon, and the status text
		// becomes the iris prompt. The iris click handler checks for that exact prompt.
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisImage.setVisibility(View.VISIBLE);
			irisImage.setBackgroundResource(R.drawable.iris_green);
			fingerPrintImage.setVisibility(View.GONE);
			fingerPrintStatus.setText(getResources().getString(
					R.string.scan_your_iris));
		}else{
			irisImage.setVisibility(View.GONE);
			fingerPrintImage.setVisibility(View.VISIBLE);
		}
		
		applyTypeface();
	}
	
	private void showGuide(){
		guideDialog = new RetailerVerificationGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();
		
	}

	/**
	 * The font is loaded from the assets folder and applied to the three Aadhaar boxes and the
	 * submit button only.
	 */
	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getActivity()
				.getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarFirstPart.setTypeface(typeface);
		aadhaarSecondPart.setTypeface(typeface);
		aadhaarThirdPart.setTypeface(typeface);
		submitButton.setTypeface(typeface);

	}



	@Override
	public void onStart() {
		super.onStart();
		
		

		// Polling restarts on every start unless the status already shows success, which is the
		// text showScannedStatus sets, or a run is already active.
		if (!fingerPrintStatus
				.getText()
				.equals(getResources().getString(R.string.scanned_successfully))) {

			if (!scanInProgress ) {

				startFingerprintScan();

			}

		}
	}

	/**
	 * Does nothing on licensed (iris) devices. Otherwise it marks the run active and executes the
	 * first poll at once on the calling thread.
	 */
	public void startFingerprintScan() {
		if(!LicenseUtil.isLicensedDevice(getActivity())){
			scanInProgress = true;
			scanRetryTask.run();
		}
	}

	/**
	 * The flag is cleared before the pending callback is removed, so onStart can later start a
	 * fresh run.
	 */
	public void stopFingerprintScan() {
		scanInProgress = false;

		handler.removeCallbacks(scanRetryTask);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// While submitInProgress is true, a repeated tap falls through to the break without
			// reading or validating anything.
			if(!submitInProgress){
			submitInProgress = true;
			submitButton.setEnabled(false);
			vendorName = SecurePreferenceHelper.getSecureString(
    				getActivity(), "vendorName");
			srNumber = SecurePreferenceHelper
					.getSecureString(getActivity(), "srNo");
			
			// For example, boxes "1234", "5678" and "9012" give "123456789012". The VID is joined
			// the same way from its four boxes, giving 16 characters when every box is full.
			aadhaarNumber = aadhaarFirstPart.getText().toString()
					+ aadhaarSecondPart.getText().toString()
					+ aadhaarThirdPart.getText().toString();
			
			vidNumber = vidFirstPart.getText().toString()+vidSecondPart.getText().toString()+vidThirdPart.getText().toString()+vidFourthPart.getText().toString();
			if (validateInputs()) {
				splitAgentName();
				
				String vidNumber1 = SecurePreferenceHelper
						.getSecureString(getActivity(), "uid");
				// A stored "uid" counts as present only when it is non-null, non-empty and not the
				// literal text "null". In that case both typed numbers are blanked and the stored
				// value is passed as the task's last argument.
				if(vidNumber1!=null && !vidNumber1.isEmpty() && !vidNumber1.equals("null")){
					aadhaarNumber = "";
					vidNumber = "";
				}
			
				
				// Without a registered device, validation still runs but nothing is submitted and
				// the guard is simply reset. When a task is started, submitInProgress is left true
				// here, so later taps are ignored until it is reset.
				if(deviceRegistered)
					new AddAgentTask2(this,
						getActivity(), agentAadhaarNo,
						aadhaarNumber, vendorName, srNumber,vidNumber,vidNumber1).execute();
				else{
					submitInProgress = false;
				}

			}else{
				submitInProgress = false;
			}
			submitButton.setEnabled(true);
			}
			break;

		case R.id.iv_scan_finger_print:
			
			final View currentFocus = getActivity()
					.getCurrentFocus();
			if (currentFocus != null) {
				
				final InputMethodManager inputMgr = (InputMethodManager) getActivity()
						.getSystemService(
								Activity.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(currentFocus
						.getWindowToken(), 0);
			}

			// Taps count only while the status shows one of the two fingerprint prompts; in any
			// other status, such as after a successful scan, the icon does nothing.
			if (fingerPrintStatus
					.getText()
					.equals(getResources().getString(
							R.string.touch_to_scan_finger))
					|| fingerPrintStatus
							.getText()
							.equals(getResources().getString(
									R.string.scan_your_finger))) {

				fingerPrintStatus.setText(getResources().getString(
						R.string.scan_your_finger));
				scanRequested = true;
			
				// A registered device is driven by the branch matching vendorName. An unregistered
				// one only gets the image view handed to fingerPrintScanner as its preview.
				if(deviceRegistered){
					if (vendorName.equalsIgnoreCase("Startek")) {
						startekScanner.onScanComplete();
					} else if (vendorName.equalsIgnoreCase("SecuGen")) {
						
						// Taps on this scanner are throttled to one per 2000 ms. For example,
						// lastScanTime starts at 0, so the first tap passes once the clock exceeds
						// 2000 ms; a second tap 1500 ms later is ignored.
						if(SystemClock.elapsedRealtime() - lastScanTime >= 2000){
							lastScanTime = SystemClock.elapsedRealtime ();
							secuGenScanner.trigger();
						}
					} else if (vendorName.equalsIgnoreCase(morphoVendor)) {
						morphoScanner.startCapture();
						} else if (vendorName.equalsIgnoreCase(digitalPersonaVendor)) {
							digitalPersonaScanner.startCapture();
				} else if (vendorName.equalsIgnoreCase("Mantra")) {
					mantraScanner.startCapture();
				} else  if (vendorName.equalsIgnoreCase("Tatvik")) {
					tatvikScanner.end();
				} else  if (vendorName.equalsIgnoreCase("Gemalto")) {
					gemaltoScanner.requestPid();
				}
				} else {
					fingerPrintScanner.setPreview(fingerPrintImage);
				}
			}

			
			break;
			
		case R.id.iv_scan_iris:
			// The iris icon is disabled during the attempt and re-enabled afterwards on both the
			// success and exception paths.
			irisImage.setEnabled(false);
			final View curFocus = getActivity()
					.getCurrentFocus();
			if (curFocus != null) {	
				final InputMethodManager inputMgr = (InputMethodManager) getActivity()
						.getSystemService(
								Activity.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(curFocus
						.getWindowToken(), 0);
			}
			if (fingerPrintStatus.getText().toString()
					.equals(getResources().getString(
							R.string.touch_to_scan_iris))
					|| fingerPrintStatus
							.getText()
							.toString()
							.equals(getResources().getString(
									R.string.scan_your_iris))) {

				fingerPrintStatus.setText(getResources().getString(
						R.string.scan_your_iris));
				try{
				String initStatus = new FingerPrintController(
						getActivity()).initVendor(false);
				// The iris device is asked to capture only when vendor initialisation returns
				// exactly "success".
				if (initStatus.equals("success")) {
				irisScanner.capture();
				}
				} catch (Exception e) {
					errorHandler.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(getActivity(), e,
							"captureFingerPrint");
					irisImage.setEnabled(true);
				}
		
			}
			irisImage.setEnabled(true);
			break;

		default:
			break;
		}

	}

	private boolean validateInputs() {
	
		String secureAadhaar = SecurePreferenceHelper.getSecureString(getActivity(), "retailerAadharNo");
		// Checks run in a fixed order. A stored Aadhaar, or a VID of exactly 16 characters after
		// trimming, passes with no further checks. Any other non-empty VID fails; otherwise the
		// Aadhaar must pass a format check and then a checksum. For example, VID "1234" triggers
		// the VID message, while an empty VID with a 12-digit Aadhaar goes on to the checksum.
		if((secureAadhaar!=null && !secureAadhaar.isEmpty()) || vidNumber.trim().length()==16)
		{
			return true;
		}
		else if(vidNumber.trim().length()>0)
		{
			showDialogWithResult("Please enter a valid 16-digit VID number",false);
			return false;
		}
		else if (aadhaarNumber == null || aadhaarNumber.equals("")
				|| !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
			showDialogWithResult("Please enter a valid 12-digit Aadhaar number",false);
			return false;
		} else if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
			// Only the checksum failure passes true as the failed flag to the result dialog
			// callback.
			showDialogWithResult("Please enter a valid Aadhaar number",true);
			return false;
		}
		
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops polling whenever the fragment leaves the screen; onStart decides whether to
		// restart it.
		if (scanInProgress) {
			stopFingerprintScan();
		}
	}

	/**
	 * The dialog is kept in currentDialog. Any exception while building or showing it is logged
	 * and not rethrown.
	 */
	final void showMessageDialog(String message)
    {
        try
        {
            final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
            ProgressDialogCallback callback = new ProgressDialogCallback(this);
            currentDialog = new CustomAlertDialog(getActivity(),
                    "", message,
                    callback, buttons);
            currentDialog.show();
        }
        catch (final Exception ex)
        {
            AppLogger.errorWithThrowable(ex);
            errorHandler.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }
	/**
	 * The message and the failed flag go to VerificationResultCallback2, so the reaction to OK
	 * depends on which validation failed.
	 */
	final void showDialogWithResult(String message, final boolean failed)
    {
        try
        {
            final DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
            VerificationResultCallback2 callback = new VerificationResultCallback2(this, failed, message);
            (new CustomAlertDialog(getActivity(), "", message, callback, buttons)).show();
        }
        catch (final Exception ex)
        {
            AppLogger.errorWithThrowable(ex);
            errorHandler.logException(ex);
            AppLogger.errorWithThrowable(ex);
        }
    }
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This listener is registered on the four VID boxes and the first Aadhaar box, but it only
		// repaints the first Aadhaar box, and only while that box holds focus.
		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(getResources().getColor(R.color.aadhar_grey));
			gd.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(gd);

		}

	}
	@Override
	public void onPause() {
		super.onPause();
		
	

		// Cancels an acquisition in progress when leaving the foreground, but only when the stored
		// vendor matches the constant.
		releaseMorphoScanner();
		paused = true;
		
	
	}
	
	@Override
	public void onResume() {

		super.onResume();
		
		paused = false;
		
	}
	

	private void releaseMorphoScanner() {
		
		// vendorName is assigned only when submit is pressed, so it can still be null here.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintScanner != null) {					
				fingerPrintScanner.cancelMorphoAcquisition();		
		}		
	}
	
	@Override
	public void onDestroy() {	
		
		super.onDestroy();
		
		// The scanner is released after super.onDestroy, under the same vendor and null checks
		// used on pause.
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) && fingerPrintScanner != null) {					
			fingerPrintScanner.releaseMorpho();		
	}		
		
		
		
	}

	/**
	 * Results are routed by request code. Unlicensed devices handle codes 600, 500, 501 and 101,
	 * while licensed devices handle 1000, 501 and 500. Device checks update deviceRegistered and,
	 * in the unlicensed path, registrationNeeded alongside it.
	 */
	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		if(!LicenseUtil.isLicensedDevice(getActivity()))
		{
		
				// This code is acted on only when an Intent came back; its extras are logged
				// before the device check.
				if (requestCode == 600) {
					if (data!=null) {
							AppLogger.verbose(
									"data secugen" + data.getDataString());	
						
						AppLogger.verbose(
								"PidData secugen" + data.getStringExtra("DEVICE_INFO"));
					
						deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, fingerPrintStatus, fingerPrintImage);
					if(deviceRegistered)
						registrationNeeded = false;
					else
						registrationNeeded = true;
					
					}

				}
				
				
				
				// Unlike code 600, data may be null when passed here; any exception from the check
				// is logged and the flags are left unchanged.
				if (requestCode == 500) {
					
					try {
						
						deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, fingerPrintStatus, fingerPrintImage);
						
						if(deviceRegistered)
							registrationNeeded = false;
						else
							registrationNeeded = true;
					} catch (Exception e1) {

						AppLogger.errorWithThrowable(e1);
					}
				}

				if (requestCode == 501) {
					if (data!=null) {
						try {
							
							String pidData = data.getStringExtra("PID_DATA");
							org.json.me.JSONObject jsonObject = null;
							// A parsed empty object means no usable capture, so polling restarts
							// if idle and the method returns at once. A non-empty object stores
							// both children and shows success. A null result skips both branches,
							// and polling is then stopped.
							if (pidData != null) {

								jsonObject = ActivityRegistration.parsePidData(getActivity(),
										pidData, deviceInfo, vendorName, fpInfo,
										submitButton, fingerPrintStatus,
										fingerPrintImage, fingerPrintScanner);
							if(jsonObject!=null){
							if (jsonObject.length() == 0) {
								if (!scanInProgress) {
									
									startFingerprintScan();
								}
								return;
							} else {
								deviceInfo = jsonObject.getJSONObject("deviceInfo");
								fpInfo = jsonObject.getJSONObject("fpInfo");
								showScannedStatus();
							}
							}
								if (scanInProgress) {
									stopFingerprintScan();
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
				
					AppState.isSecugenLocking = false;
					if (data != null) {
												
						// The "lock_resp" extra is parsed as XML, and the srno and error
						// attributes are read from the first lock_resp element. Any failure in
						// parsing or lookup is only logged.
						final String result = data.getStringExtra("lock_resp");
						
						DocumentBuilderFactory dbf;
						DocumentBuilder db;
						Document doc;
						String srno;
						String error;
						String msg;
						try {
							dbf = DocumentBuilderFactory.newInstance();
							db = dbf.newDocumentBuilder();
							doc = db.parse(new InputSource(new StringReader(result)));
							srno = doc.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno")
									.getNodeValue();
							error = doc.getElementsByTagName("lock_resp").item(0).getAttributes()
									.getNamedItem("error").getNodeValue();
							msg = RdServiceHelper.getPasswordSetMessage(appContext, srno, error);
							// Only one message dialog is shown at a time. The one message string
							// matched here restarts polling instead of being shown.
							if (messageDialog == null || !messageDialog.isShowing()) {
								DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
								VerificationRetryCallback callback = new VerificationRetryCallback(this);
								messageDialog = new CustomAlertDialog(appContext, "", msg,
										callback, buttons);
								
								if(msg.equalsIgnoreCase("Password not set since device not managed by AUA.")){
								
									startFingerprintScan();
								} else {
									messageDialog.show();
								}
							}

						} catch (Exception e1) {
							AppLogger.errorWithThrowable(e1);
						}
					}
				}
			
		}
		else{ 
		
			if(requestCode == 1000){
				LicenseUtil.activateLicenseIfNeeded(getActivity());
				
			}
		
			// Same parsing as the unlicensed path but with the iris image. Polling never runs on
			// licensed devices, so there is nothing to stop here.
			if (requestCode == 501) {
				if (data!=null) {
					try {
						
						String pidData = data.getStringExtra("PID_DATA");
						org.json.me.JSONObject jsonObject =ActivityRegistration.parsePidData(getActivity(),
									pidData, deviceInfo, vendorName, fpInfo,
									submitButton, fingerPrintStatus,
									irisImage, fingerPrintScanner);
						if(jsonObject!=null){
						if (jsonObject.length() == 0) {
							if (!scanInProgress) {
								
								startFingerprintScan();
							}
							return;
						} else {
							deviceInfo = jsonObject.getJSONObject("deviceInfo");
							fpInfo = jsonObject.getJSONObject("fpInfo");
							showScannedStatus();
						}
						}
						
						  }catch (Exception e) {
							try {
				
								AppLogger.errorWithThrowable(e);
							} catch (Exception e1) {
				
								AppLogger.errorWithThrowable(e1);
							}
						}
					}}
				// This path requires data and updates only deviceRegistered; registrationNeeded is
				// left as it was.
				if (requestCode == 500 && data != null) {
					AppLogger.verbose(
							"PidData creation device info" + data.getStringExtra("RD_SERVICE_INFO"));	
				
						deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data, fingerPrintStatus, fingerPrintImage);
				
					
					AppLogger.verbose("isRegistered-->"+deviceRegistered);		
					}
				
		}

	}
	/**
	 * Sets the success icon and text for the active modality and reveals the submit button;
	 * onStart compares against this same fingerprint success text.
	 */
	private void showScannedStatus(){
		if(LicenseUtil.isLicensedDevice(getActivity())){
			irisImage.setBackgroundResource(R.drawable.sucessful);
			fingerPrintStatus.setText(getResources().getString(R.string.iris_scanned_successfully));
		}else{
		fingerPrintImage.setBackgroundResource(R.drawable.sucessful);
		fingerPrintStatus.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);
	}

		/**
		 * Splits the trimmed name on runs of whitespace. For example, "A B C D" gives first "A",
		 * middle "B" and last " C D", which keeps a leading space from the concatenation. Two
		 * words give first and last, and one word goes into firstName alone; an empty name splits
		 * into one empty word, so every part ends up empty.
		 */
		private void splitAgentName() {
		String trimmedName = agentName.trim();
		String[] words = trimmedName.split("\\s+");
		if (words.length > 2) {
			firstName = words[0];
			middleName = words[1];
			lastName = "";
			for (int i = 2; i < words.length; i++) {
				lastName = lastName + " " + words[i];
			}
		} else if (words.length == 2) {
			firstName = words[0];
			lastName = words[1];
			middleName = "";
		} else {
			firstName = trimmedName.trim();
			middleName = "";
			lastName = "";
		}
		AppLogger.debug(
				TAG+"Name firstName : = "
						+ firstName + "  middle name : " + middleName
						+ " last name : " + lastName);
	}
}
