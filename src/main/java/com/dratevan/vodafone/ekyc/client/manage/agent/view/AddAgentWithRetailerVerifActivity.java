/*
 * An Android screen that collects a retailer's 12-digit Aadhaar number or 16-digit VID, captures a
 * fingerprint or iris sample, and submits both with an agent's Aadhaar number taken from the
 * launching intent. onCreate builds one capture object per scanner vendor, then the views, then
 * the services. onStart begins device polling through scanRunnable on non-licensed devices.
 * Results with request codes 500 and 600 set deviceRegistered, and a 501 result is parsed into
 * deviceInfoJson and fpInfoJson before success is shown. Tapping the fingerprint icon starts the
 * capture for the stored vendorName. Submit validates the input and then starts
 * AddAgentRdServiceTask. Devices that pass LicenseUtil.isLicensedDevice use the iris path instead
 * of polling.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.AddAgentRetailerVerifGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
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
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.iris.IrisDevice;
import com.dratevan.vodafone.ekyc.client.iris.SamsungIrisDevice;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.agent.AgentInfo;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import io.fabric.sdk.android.Fabric;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Listens for focus on both the Aadhaar and the VID boxes. onClick handles the submit button, the
 * fingerprint icon and the iris icon after the base class has seen the click.
 */
public class AddAgentWithRetailerVerifActivity extends ActivityBase implements View.OnFocusChangeListener {
	
	
	static final String TAG = AddAgentWithRetailerVerifActivity.class.getSimpleName();
	
	private View rootView;
	private Context appContext;
	TimingHelper analytics;
	AnalyticsTracker errorLogger;
	ImageView fingerPrintImageView;
	TextView fingerPrintDeviceState;
	private TextView fingerPositionStatus;
	ImageView irisImageView;
	/**
	 * Three boxes of four digits each. validateInput joins them into aadhaarNumber, and setupViews
	 * can prefill them from the stored retailer number.
	 */
	EditText aadhaarFirstPart;
	EditText aadhaarSecondPart ;
	EditText aadhaarThirdPart ;
	/**
	 * Four VID boxes whose joined text must be exactly 16 characters for the VID path to bypass
	 * the Aadhaar checks.
	 */
	EditText vidFirstPart;
	EditText vidSecondPart ;
	EditText vidThirdPart ;
	EditText vidFourthPart ;
	Button submitButton;
	FingerprintDeviceDialog dialogHelper;
	String navigatedFromMenuDrawer;
	String vendorName;
	/**
	 * Assigned only in validateInput, so the submit branch always passes the number that was just
	 * validated.
	 */
	String aadhaarNumber;
	/**
	 * Read from the "agentAdharNo" intent extra in initServices. It is passed to the submission
	 * task ahead of the retailer number.
	 */
	String agentAadhaarNo;
	private String agentFingerPrint;
	ScannerCallback fingerPrintDevice;
	private FingerCapture gemaltoScanner;
	private PrecisionScanner digitalPersonaScanner;
	private MorphoCapture morphoScanner;
	private ScanCallback startekScanner;
	private ScanSession tatvikScanner;
	private ScanTrigger secuGenScanner;
	private IrisDevice irisScanner;
	private MantraCapture mantraScanner;
	private final String MORPHO_VENDOR = "Morpho";
	private final String THREE_M_VENDOR = "3M";
	private final String DIGITAL_PERSONA_VENDOR = "Digital Persona";
	
	FingerprintScannerManager fingerPrintScanner;
	private ScannerCallback fingerPrintCallback = null;
	private LinearLayout vidLayout;
	private CustomAlertDialog alertDialog;
	private CustomAlertDialog statusDialog;
	
	EkycApi applicationFacade;
	AgentInfo fingerPrintService;
	private KycService activationFacade10;
	
	/**
	 * Passed into ActivityRegistration.parsePidData and replaced by its "deviceInfo" and "fpInfo"
	 * objects whenever that call returns a non-empty result.
	 */
	JSONObject deviceInfoJson;
	JSONObject fpInfoJson;
	JSONObject agentFpInfoJson;
	String vidNumber = "";
	/**
	 * Becomes "Y" only when the secure flag isVidEnable is set; otherwise it stays empty.
	 */
	String vidEnabledValue = "";
	GradientDrawable edgeDrawable;
	private String title;
	/**
	 * True from startScanning until stopScanning. onStart, onStop and the PID handler check it so
	 * they do not start polling twice or stop polling that is idle.
	 */
	boolean scanInProgress = false;
	private boolean vidEnabledFlag =false;
	/**
	 * Set only from RdServiceHelper.checkDeviceReady on results 500 and 600. It gates both the
	 * vendor capture dispatch and submission.
	 */
	boolean deviceRegistered = false;
	Handler handler ;
	private String lastSrNo ="";
	/**
	 * Set in onPause and cleared in onResume.
	 */
	boolean activityPaused = false;
	protected boolean paused;

	/**
	 * Built during field initialisation with a reference to the activity. startScanning calls
	 * run() directly on the caller's thread, and stopScanning removes any pending posts of this
	 * runnable from handler.
	 */
	Runnable scanRunnable = new UsbDeviceCheckTask(this);

	private AddAgentRetailerVerifGuideDialog guideDialog;

	/**
	 * Value of SystemClock.elapsedRealtime in milliseconds at the last SecuGen trigger that was
	 * let through. Starting at 0 lets the first tap pass once the device has been up for two
	 * seconds.
	 */
	private long lastSecuGenScanTime = 0;
	
	/**
	 * The vendor capture objects take appContext, so it must be assigned first. setupViews runs
	 * before initServices, which runs before setupVidViews, which needs appContext to reach
	 * ServiceLocator.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		// Inflates into containerLayout from ActivityBase. Every later findViewById goes through
		// rootView.
		rootView = getLayoutInflater().inflate(R.layout.layout_activity_registration,this.containerLayout);
		appContext =  this.getApplicationContext();
		startekScanner = new RegisterSdkFingerCapture(appContext, this);
		secuGenScanner = new SecugenFingerCapture(appContext, this);
		morphoScanner = new MorphoScanner(this);
		digitalPersonaScanner = new PrecisionScanner(this);
		mantraScanner = new MantraScanner(this);
		tatvikScanner = new TatvikFingerCapture(this);
		gemaltoScanner = new GemaltoScanner(this);
		// An iris device exists only on licensed devices; everywhere else irisScanner stays null.
		if(LicenseUtil.isLicensedDevice(this)){
			irisScanner = new SamsungIrisDevice(this);
		}
		
		// Clears the shared SecuGen lock flag when the screen opens. The 101 result clears it as
		// well.
		AppState.isSecugenLocking = false;
		
		try{
			// The extra is optional. Malformed JSON is logged and agentFpInfoJson stays null.
			if(getIntent().hasExtra("agentFpInfo")){	
			agentFpInfoJson = new JSONObject(getIntent().getStringExtra("agentFpInfo"));
			}
			}catch(Exception e){
				AppLogger.errorWithThrowable(e);
			}
		
		setupViews();
		initServices();
		setupVidViews(rootView);
		
	}
	
	/**
	 * Reads the agent data from the intent and resolves the facade only while it is still null, so
	 * a repeated call keeps the first instance. The Handler is bound to the Looper of the calling
	 * thread.
	 */
	void initServices() {
		
		agentAadhaarNo = getIntent().getStringExtra("agentAdharNo");
		agentFingerPrint = getIntent().getStringExtra("agentFingerPrint");
		if (applicationFacade == null) {
			EkycApi applicationFacade = (EkycApi) ServiceLocator.getInstance(this).getService("SER_MANAGE_AGENTS_FACDE");
			this.applicationFacade = applicationFacade;
		}

		this.fingerPrintService = new AgentInfo();
		
		this.fingerPrintScanner = new FingerprintScannerManager(this, fingerPrintDevice);
		handler = new Handler();
		errorLogger = AnalyticsTracker.getInstance(appContext);
		analytics = TimingHelper.getInstance(appContext);
	}
	
	/**
	 * Resolves the activation service and shows the VID row only when the secure flag isVidEnable
	 * is true. It then attaches the focus listener and the per-box watchers to the four VID boxes.
	 */
	private void setupVidViews(View contentView) {
		ServiceLocator serviceLocator = ServiceLocator.getInstance(appContext);
		activationFacade10 = (KycService) serviceLocator.getService("SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) contentView.findViewById(R.id.ll_vidLayoutSimex);
		if(SecurePreferenceHelper.getSecureBoolean(this,"isVidEnable")){
			vidLayout.setVisibility(View.VISIBLE);
			vidEnabledValue = "Y";
		}else{
			vidLayout.setVisibility(View.GONE); 
		}
		vidFirstPart = (EditText) contentView.findViewById(R.id.id_edit_vid_first_part);
		vidSecondPart = (EditText) contentView.findViewById(R.id.id_edit_vid_second_part);
		vidThirdPart = (EditText) contentView.findViewById(R.id.id_edit_vid_third_part);
		vidFourthPart = (EditText) contentView.findViewById(R.id.id_edit_vid_fourth_part);
		vidFirstPart.setOnFocusChangeListener(this);
		vidSecondPart.setOnFocusChangeListener(this);
		vidThirdPart.setOnFocusChangeListener(this);
		vidFourthPart.setOnFocusChangeListener(this);
		setupVidWatchers();
	}
	
	private void setupVidWatchers() {
		vidFirstPart.addTextChangedListener(new AadhaarBoxSecondWatcher(this));
		vidSecondPart.addTextChangedListener(new AadhaarBoxThirdWatcher(this));
		vidThirdPart.addTextChangedListener(new AadhaarBoxFourthWatcher(this));
		vidFourthPart.addTextChangedListener(new AadhaarBoxLastWatcher(this));
		// Backspace key listeners are attached to boxes two to four only; the first VID box gets
		// none.
		vidFourthPart.setOnKeyListener(new AadhaarBoxFourthBackspaceListener(this));
		vidThirdPart.setOnKeyListener(new AadhaarBoxThirdBackspaceListener(this));
		vidSecondPart.setOnKeyListener(new AadhaarBoxSecondBackspaceListener(this));
	}

	// Aadhaar and VID inputs are mutually exclusive: typing in one group disables the other.
	final void updateFieldStates() {
		if (aadhaarFirstPart.getText().length()>0 || aadhaarSecondPart.getText().length()>0 || aadhaarThirdPart.getText().length()>0) {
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
		// This check runs after the VID check above. If both groups hold text, for example a
		// prefilled Aadhaar number plus a typed VID, every box ends up disabled.
		if(vidFirstPart.getText().length()>0 || vidSecondPart.getText().length()>0 || vidThirdPart.getText().length()>0 || vidFourthPart.getText().length()>0){
			aadhaarFirstPart.setEnabled(false);
			aadhaarSecondPart.setEnabled(false);
			aadhaarThirdPart.setEnabled(false);
		} else {
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);
		}
	}

	/**
	 * Wires the title, the icons, the submit button and the Aadhaar boxes. The stored retailer
	 * number is prefilled only when VID entry is off.
	 */
	private void setupViews() {
		
		String onBoardingCountValue = SecurePreferenceHelper.getSecureString(getApplicationContext(), "retailerVerifActboardingComplete"); 
		int countOnBoarding=0;
		if(onBoardingCountValue!=null){
			// A stored value that is not numeric makes parseInt throw NumberFormatException here.
			countOnBoarding = Integer.parseInt(onBoardingCountValue);
		}
		
		// The guide is shown on the first five visits. With a stored "4", the guide shows and "5"
		// is saved; on the next visit 5 < 5 is false, so the guide is skipped.
		if(onBoardingCountValue==null || countOnBoarding < 5){ 
			showGuide();
			countOnBoarding++; 
			SecurePreferenceHelper.saveSecureString(getApplicationContext(), "retailerVerifActboardingComplete", ""+countOnBoarding); 

		}
		
		title = getResources().getString(R.string.retailer_verification_screen_title);
		setTitle(title);

		View stepIconsLayout = rootView.findViewById(R.id.rlStepsIconMain);
		View layout_main = rootView.findViewById(R.id.layout_main);
		// Hides the step icons and adds 100 px of top padding to the main layout in their place.
		stepIconsLayout.setVisibility(View.GONE);    
		layout_main.setPadding(0, 100, 0, 0);
		
		navigatedFromMenuDrawer = getIntent().getStringExtra("isNavigatedFromMenuDrawerAgent");    
		
		drawer.setDrawerEnabled(true);
		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		fingerPositionStatus = (TextView) rootView.findViewById(R.id.tv_finger_position_status);
		fingerPrintImageView = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImageView.setOnClickListener(this);
		irisImageView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		irisImageView.setOnClickListener(this);
		fingerPrintDeviceState = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);

		// On licensed devices the iris icon is shown, the fingerprint icon is hidden, and the
		// status prompt asks for an iris scan.
		if(LicenseUtil.isLicensedDevice(this)){
			irisImageView.setVisibility(View.VISIBLE);
			fingerPrintImageView.setVisibility(View.GONE);
			fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
		}
		
		
		aadhaarFirstPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarSecondPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarThirdPart = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		
		// The Aadhaar boxes start disabled. Only the VID-enabled branch below or updateFieldStates
		// turns them back on.
		aadhaarFirstPart.setEnabled(false);
		aadhaarSecondPart.setEnabled(false);
		aadhaarThirdPart.setEnabled(false);
		
		fingerPrintDeviceState = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		
		String retailerAadharNoValue = SecurePreferenceHelper.getSecureString(this, "retailerAadharNo");
		if(!SecurePreferenceHelper.getSecureBoolean(this,"isVidEnable")){
		if(retailerAadharNoValue!=null && !retailerAadharNoValue.equals("")){
			
			// Requires a stored number of at least 12 characters, or substring throws. For
			// example, "123456789012" splits into "1234", "5678" and "9012".
			String aadhaarFirstPartStr = retailerAadharNoValue.substring(0, 4);
			String aadhaarSecondPartStr = retailerAadharNoValue.substring(4, 8);
			String aadhaarThirdPartStr = retailerAadharNoValue.substring(8, 12);
			aadhaarFirstPart.setText(aadhaarFirstPartStr);
			aadhaarSecondPart.setText(aadhaarSecondPartStr);
			aadhaarThirdPart.setText(aadhaarThirdPartStr);
			irisImageView.setBackgroundResource(R.drawable.iris_green);
			// Only the first two groups are masked as passwords; the last four digits stay
			// visible.
			aadhaarFirstPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			aadhaarSecondPart.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
		}else{
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
		}
		}else{
			// With VID entry enabled, the stored number is ignored and the Aadhaar boxes are left
			// blank and editable.
			aadhaarFirstPart.setText("");
			aadhaarSecondPart.setText("");
			aadhaarThirdPart.setText("");
			
			aadhaarFirstPart.setEnabled(true);
			aadhaarSecondPart.setEnabled(true);
			aadhaarThirdPart.setEnabled(true);	
		}
		
		aadhaarFirstPart.setOnFocusChangeListener(this);
		aadhaarSecondPart.setOnFocusChangeListener(this);
		aadhaarThirdPart.setOnFocusChangeListener(this);
		aadhaarFirstPart.requestFocus();
		
		// The same drawable instance is handed to both of the first two text watchers.
		edgeDrawable = new GradientDrawable();
		edgeDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
		edgeDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarFirstPart.addTextChangedListener(new AadhaarBoxFirstWatcherWithFocus(this, edgeDrawable));
		aadhaarSecondPart.addTextChangedListener(new AadhaarBoxFirstWatcher(this, edgeDrawable));
		aadhaarThirdPart.addTextChangedListener(new IrisScanTriggerWatcher(this));
		applyTypeface();
	}

	/**
	 * Loads the Roboto font from assets on every call. It applies the font to the three Aadhaar
	 * boxes and the submit button only.
	 */
	private void applyTypeface() {
		Typeface roboto = Typeface.createFromAsset(getAssets(),"Fonts/Roboto-Regular.ttf");
		
		aadhaarFirstPart.setTypeface(roboto);
		aadhaarSecondPart.setTypeface(roboto);
		aadhaarThirdPart.setTypeface(roboto);
		submitButton.setTypeface(roboto);
	}
	
	/**
	 * Shows the guide only while the activity is not finishing. A touch outside the dialog closes
	 * it.
	 */
	private void showGuide() {
		if(this != null && !this.isFinishing()){
			guideDialog = new AddAgentRetailerVerifGuideDialog(this);
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();	
		}
	}
	

	@Override
	protected void onStart() {
		super.onStart();
			// The status text doubles as the success marker. Once showFingerScanSuccess has set it
			// to scanned_successfully, returning to the screen does not restart polling.
			if(!fingerPrintDeviceState.getText().equals(getResources().getString(R.string.scanned_successfully)) && !scanInProgress){
				startScanning();
			}
		
	}
	
	/**
	 * Does nothing on licensed devices. The flag is set before run() so that code reached from the
	 * runnable already sees scanning as active; if run() throws, the exception is logged and the
	 * flag stays true.
	 */
	public void startScanning(){
		if(!LicenseUtil.isLicensedDevice(this)){
			try{
				scanInProgress = true;
				scanRunnable.run();
			}catch(Exception e){
				errorLogger.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);		
			}
		}	
	}
	
	/**
	 * Clears the flag first, then drops any pending posts of scanRunnable from handler.
	 */
	public void stopScanning(){
	
		try{
			scanInProgress = false;
			handler.removeCallbacks(scanRunnable);
		}catch(Exception e){
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);		
		}
	
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		stopScanning();	
	}

	/**
	 * Stops polling only if it is running, which leaves the status untouched when the screen
	 * leaves after a successful scan.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(scanInProgress){
			stopScanning();	
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {

		case R.id.btn_submit:
			// The button is disabled while input is validated and the task is launched. It is
			// re-enabled at the end of this case whatever the outcome.
			submitButton.setEnabled(false);
			vendorName = SecurePreferenceHelper.getSecureString(this, "vendorName");
			String srNo = SecurePreferenceHelper.getSecureString(this, "srNo");
			boolean validateInputResult = validateInput();
			if(validateInputResult){
				
				if(deviceRegistered){
					// Passes the agent number from the intent, the retailer aadhaarNumber just
					// built by validateInput, and the vendor and serial number read from secure
					// preferences.
					new AddAgentRdServiceTask(this, this,agentAadhaarNo, aadhaarNumber,vendorName,srNo).execute();;
				}else{
					Toast.makeText(appContext, getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
				}
				
				// The timer is started only when the input is valid.
				analytics.markStart("AATimeConsumed");
			}
			submitButton.setEnabled(true);
			break;
		case R.id.iv_scan_finger_print:
			View currentFocus = getCurrentFocus();
			if (currentFocus != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
			}
			
			String fingerPrintDeviceStateValue = fingerPrintDeviceState.getText().toString();
			String touchToScanFinger = getResources().getString(R.string.touch_to_scan_finger);
			String scanYourFinger = getResources().getString(R.string.scan_your_finger);
			// A capture starts only when the status reads touch-to-scan or scan-your-finger. Taps
			// in any other state, such as after a successful scan, are ignored.
			if(fingerPrintDeviceStateValue.equals(touchToScanFinger) || fingerPrintDeviceStateValue.equals(scanYourFinger)){
				fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_finger));
				try{
					if(deviceRegistered){
						// Matches vendorName without regard to case. A vendor with no match here
						// starts nothing. vendorName is read from preferences in the submit branch
						// above.
						if(vendorName.equalsIgnoreCase("Startek")){
							startekScanner.onScanComplete();	
						}else if(vendorName.equalsIgnoreCase("SecuGen")){
							// Accepts a tap only if two seconds have passed since the last
							// accepted tap. With the last tap at 10000 ms and now 11500 ms, the
							// gap of 1500 is under 2000, so the tap is ignored.
							if((SystemClock.elapsedRealtime() - lastSecuGenScanTime) >= 2000){
								lastSecuGenScanTime = SystemClock.elapsedRealtime();
								secuGenScanner.trigger();	
							}
						}else if(vendorName.equalsIgnoreCase("Morpho")){
							morphoScanner.startCapture();
						}else if(vendorName.equalsIgnoreCase("Digital Persona")){
							digitalPersonaScanner.startCapture();
						}else if(vendorName.equalsIgnoreCase("Mantra")){
							mantraScanner.startCapture();
						}else if(vendorName.equalsIgnoreCase("Tatvik")){
							tatvikScanner.end();
						}else if(vendorName.equalsIgnoreCase("Gemalto")){
							gemaltoScanner.requestPid();
						}
					}else{
						 // Without a registered device, the manager only gets the fingerprint view
						 // as its preview target.
						 fingerPrintScanner.setPreview(fingerPrintImageView);
					}
					
				}catch(Exception e){
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(AddAgentWithRetailerVerifActivity.this, e, "captureFingerPrint");
				}
			}
			break;
		case R.id.iv_scan_iris:
			// The icon stays disabled while the tap is handled and is re-enabled once handling
			// ends, so repeated taps in the meantime do nothing.
			irisImageView.setEnabled(false);
			View currentFocus1 = getCurrentFocus();
			if (currentFocus1 != null) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(currentFocus1.getWindowToken(), 0);
			}
			
			String fingerPrintDeviceStateValue1 = fingerPrintDeviceState.getText().toString();
			String touchToScanIris = getResources().getString(R.string.touch_to_scan_iris);
			String scanYourIris = getResources().getString(R.string.scan_your_iris);
			if(fingerPrintDeviceStateValue1.equals(touchToScanIris) || fingerPrintDeviceStateValue1.equals(scanYourIris)){
				fingerPrintDeviceState.setText(getResources().getString(R.string.scan_your_iris));
				try{
					FingerPrintController fingerPrintController = new FingerPrintController(AddAgentWithRetailerVerifActivity.this);
					// Capture proceeds only when vendor setup returns exactly "success".
					String returnValue = fingerPrintController.initVendor(false);
					if (returnValue.equals("success")) {
						irisScanner.capture();
					}
				}catch(Exception e){
					errorLogger.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);	
					FileUtils.logError(AddAgentWithRetailerVerifActivity.this, e, "captureFingerPrint");
				}
			}
			irisImageView.setEnabled(true);
			break;

		default:
			break;
		}
		
	}

	/**
	 * Builds both numbers from the boxes, shows a dialog on the first rule that fails, and returns
	 * false. A 16-character VID skips every Aadhaar check, but the device-registration check
	 * applies in all cases.
	 */
	boolean validateInput() {
		boolean isValidated = true;
		aadhaarNumber = aadhaarFirstPart.getText().toString() + aadhaarSecondPart.getText().toString()
				+ aadhaarThirdPart.getText().toString();
		vidNumber = vidFirstPart.getText().toString() + vidSecondPart.getText().toString()
		+ vidThirdPart.getText().toString()+vidFourthPart.getText().toString();
		
		// A VID of any other non-zero length fails at once. For example, "1234" triggers the
		// 16-digit error, while an empty VID falls through to the Aadhaar checks.
		if(vidNumber.trim().length()!=16){
			if(vidNumber.trim().length()>0){
				String errorMessage ="Please enter a valid 16-digit VID number";
				showResultDialog(errorMessage,false);
				return false;
			}
			// aadhaarNumber is built by string concatenation, so it is non-null and this block
			// runs whenever the VID is empty.
			if (aadhaarNumber != null || !aadhaarNumber.equals("")) {
				
				// The 12-digit format check comes before the checksum check, so a short number
				// gets the format message rather than the checksum one.
				if (!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
					String errorMessage ="Please enter a valid 12-digit Aadhaar number";
					showResultDialog(errorMessage,false);
					return false;
				}
				
				if (!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
					String errorMessage ="Please enter a valid Aadhaar number";
					showResultDialog(errorMessage,true);
					return false;
				}  
			}
		}
		
		// Reached only after the number checks pass. A missing device gives a toast instead of a
		// dialog.
		if (!deviceRegistered) {
			Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT);
			ViewGroup group = (ViewGroup) toast.getView();
			// Assumes the first child of the toast's default view is its TextView.
			TextView messageTextView = (TextView) group.getChildAt(0);
			
			Typeface roboto = Typeface.createFromAsset(getAssets(), "Fonts/Roboto-Regular.ttf");
			messageTextView.setTypeface(roboto);
			toast.show();
			isValidated = false;
		}
		return isValidated;
	}

	/**
	 * Keeps the dialog in the alertDialog field. Pressing OK is handled by
	 * ProgressDialogCallback2.
	 */
	void showErrorDialog(String message) {
		try {
			DialogButton[] dialogButtons = new DialogButton[] {DialogButton.OK };
			ProgressDialogCallback2 errorDialogListener = new ProgressDialogCallback2(this);
			this.alertDialog = new CustomAlertDialog(this, "", message, errorDialogListener, dialogButtons);
			this.alertDialog.show();
		}catch(Exception e){
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);		
		}
		
	}
	
	/**
	 * The dialog is a local variable, so alertDialog is not replaced. The callback receives the
	 * success flag and the message.
	 */
	void showResultDialog(String message, boolean isAuthenticationSuccess) {
		try{
		DialogButton[] dialogButtons = new DialogButton[] {DialogButton.OK };
		ResultNavigationCallback errorDialogListener = new ResultNavigationCallback(this, isAuthenticationSuccess,message);
		
		CustomAlertDialog alertDialog = new CustomAlertDialog(this, "", message, errorDialogListener, dialogButtons);
		alertDialog.show();
		
		}catch(Exception e){
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);		
		}
		
	}

	/**
	 * Ignores which view changed and restyles all three Aadhaar boxes. The focused box gets a new
	 * bordered drawable and the others get plain grey. Because the VID boxes also register this
	 * listener, focusing one of them resets all three Aadhaar boxes to grey.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (aadhaarFirstPart.hasFocus()) {
			GradientDrawable edgeDrawable = new GradientDrawable();
			edgeDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			edgeDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarFirstPart.setBackgroundDrawable(edgeDrawable);
		} else {
			aadhaarFirstPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarSecondPart.hasFocus()) {
			GradientDrawable edgeDrawable = new GradientDrawable();
			edgeDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			edgeDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarSecondPart.setBackgroundDrawable(edgeDrawable);
		} else {
			aadhaarSecondPart.setBackgroundResource(R.color.aadhar_grey);
		}
		if (aadhaarThirdPart.hasFocus()) {
			GradientDrawable edgeDrawable = new GradientDrawable();
			edgeDrawable.setColor(getResources().getColor(R.color.aadhar_grey));
			edgeDrawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarThirdPart.setBackgroundDrawable(edgeDrawable);
		} else {
			aadhaarThirdPart.setBackgroundResource(R.color.aadhar_grey);
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Only the Morpho vendor needs acquisition cancelled when the screen pauses.
		if(vendorName != null && vendorName.equalsIgnoreCase("Morpho") ){
			if(fingerPrintScanner != null){
				fingerPrintScanner.cancelMorphoAcquisition();	
			}
		}
		activityPaused = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activityPaused = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Morpho device is released only when the activity is destroyed, not when it pauses.
		if(vendorName != null && vendorName.equalsIgnoreCase("Morpho") ){
			if(fingerPrintScanner != null){
				fingerPrintScanner.releaseMorpho();	
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only codes 500, 501 and 600 are forwarded. Codes 101 and 1000, which handleScanResult
		// also handles, reach it only through direct calls.
		if(requestCode == 500 || requestCode == 501 || requestCode == 600){
			handleScanResult(requestCode, resultCode, data);	
		}
		
	}
	
	/**
	 * The branches depend on licensing. Non-licensed devices handle device info (500, 600), PID
	 * capture (501) and the lock response (101). Licensed devices handle license activation
	 * (1000), PID capture (501) and device info (500).
	 */
	public void handleScanResult(int requestCode, int resultCode, Intent data) {

		if(!LicenseUtil.isLicensedDevice(this)){
		if(requestCode == 600){
			if(data != null){
				AppLogger.debug("data secugen"+data.getDataString());
				AppLogger.debug("PidData secugen"+data.getStringExtra("DEVICE_INFO"));
				// Both 600 and 500 set deviceRegistered from checkDeviceReady, which also receives
				// the status text view and the fingerprint icon.
				deviceRegistered = RdServiceHelper.checkDeviceReady(AddAgentWithRetailerVerifActivity.this, data , fingerPrintDeviceState, fingerPrintImageView);
	
			}
		}
		
		if(requestCode == 500){
			if(data != null){
				try{
					deviceRegistered = RdServiceHelper.checkDeviceReady(AddAgentWithRetailerVerifActivity.this, data , fingerPrintDeviceState, fingerPrintImageView);	
				}catch(Exception e){
					AppLogger.errorWithThrowable(e);
				}
				
			}
		}

		if(requestCode == 501){
			if(data != null){
				try{
					
					// A result without PID_DATA leaves the screen unchanged.
					String pidDataStr = data.getStringExtra("PID_DATA");
					if(pidDataStr!=null){
						// The current JSON objects are passed in and replaced with the parsed
						// objects only on a non-empty result.
						JSONObject deviceData = ActivityRegistration.parsePidData(this, pidDataStr, deviceInfoJson, vendorName, fpInfoJson, submitButton, fingerPrintDeviceState, fingerPrintImageView, fingerPrintScanner);
						if(deviceData!= null){
							// A zero from length() means no usable capture. Polling restarts if it is
							// idle, and the method returns without marking success or storing
							// device info.
							if(deviceData.length() == 0){
								if(!scanInProgress){
									startScanning();	
								}
								return;
							}else{
								deviceInfoJson = deviceData.getJSONObject("deviceInfo");
								fpInfoJson = deviceData.getJSONObject("fpInfo");	
							}
						}
						// Reached after a non-zero length() and also when parsePidData returns null.
						// Only the non-zero case updates deviceInfoJson and fpInfoJson.
						showFingerScanSuccess();
						// After a successful capture, polling stops so the success state is not
						// overwritten.
						if(scanInProgress){
							stopScanning();	
						}
					}

				}catch(Exception e){
					try{
						AppLogger.errorWithThrowable(e);	
					}catch(Exception e1){
						AppLogger.errorWithThrowable(e1);
					}	
				}
				
			}

		}
		// Clears the lock flag before anything else, so it is cleared even when data is null or
		// parsing fails.
		if(requestCode == 101 ){
			AppState.isSecugenLocking = false;
			if(data != null){
				String lockResult = data.getStringExtra("lock_resp"); 
				 try {
					DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
					// Entity reference expansion is turned off before the lock response is parsed.
					factory.setExpandEntityReferences(false);
				    DocumentBuilder builder = factory.newDocumentBuilder();
				    Document document = builder.parse(new InputSource(new StringReader(lockResult)));
				    
				    // Expects a lock_resp element with srno and error attributes. If either is
				    // missing, a NullPointerException is thrown, which the catch below logs.
				    String serialNo = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("srno").getNodeValue();
				    String error = document.getElementsByTagName("lock_resp").item(0).getAttributes().getNamedItem("error").getNodeValue();
				    String message = RdServiceHelper.getPasswordSetMessage(appContext, serialNo, error);
				    // A new dialog is built only when no status dialog is already showing, so
				    // repeated results do not stack dialogs.
				    if(!(statusDialog != null && statusDialog.isShowing())){
				    DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
					RetryCallback3 retryCallback = new RetryCallback3(this);
					statusDialog = new CustomAlertDialog(this, "", message, retryCallback, dialogButtons);
					// This exact message restarts polling instead of showing the dialog.
					if (message.equalsIgnoreCase("Password not set since device not managed by AUA.")) {
				    	startScanning();
				    }else{
				    	statusDialog.show();
				    }
				    }
			    } catch (Exception e) {
			    	AppLogger.errorWithThrowable(e);
		    	}
				 
			}	
		}
	}else{

		if(requestCode == 1000){
			// Result code 1000 triggers license activation when needed.
			LicenseUtil.activateLicenseIfNeeded(this);
		}
		if(requestCode == 501){
			if(data != null){
				try{
					// Same parsing as the non-licensed path, but the finger-position text and the
					// iris icon take the places of the status text and the fingerprint icon.
					// startScanning does nothing on licensed devices, so the empty-result branch
					// cannot restart polling here.
					JSONObject deviceData = ActivityRegistration.parsePidData(this, data.getStringExtra("PID_DATA"), deviceInfoJson, vendorName, fpInfoJson, submitButton, fingerPositionStatus, irisImageView, fingerPrintScanner);
					if(deviceData != null){
						if(deviceData.length() == 0){
							if(!scanInProgress){
								startScanning();	
							}
							return;
						}else{
							deviceInfoJson = deviceData.getJSONObject("deviceInfo");
							fpInfoJson = deviceData.getJSONObject("fpInfo");	
						}
					}
					showFingerScanSuccess();
				}catch(Exception e){
					try{
						AppLogger.errorWithThrowable(e);
					}catch(Exception e1){
						AppLogger.errorWithThrowable(e1);
					}
				}
				
				
			}

		}
		
		if(requestCode == 500 && data != null){
			AppLogger.debug("PidData creation device info"+data.getStringExtra("RD_SERVICE_INFO"));
			// Uses the application context here, while the non-licensed branches pass the
			// activity.
			deviceRegistered = RdServiceHelper.checkDeviceReady(appContext, data , fingerPrintDeviceState, fingerPrintImageView);
			AppLogger.debug("isRegistered-->"+deviceRegistered);
		}

	}
	
	}
	
	/**
	 * Sets the status text that onStart checks to skip polling and reveals the submit button. The
	 * success image is always placed on the fingerprint icon, even on licensed devices.
	 */
	private void showFingerScanSuccess() {
		fingerPrintImageView.setBackgroundResource(R.drawable.sucessful);
		if(LicenseUtil.isLicensedDevice(this)){
			fingerPrintDeviceState.setText(getResources().getString(R.string.iris_scanned_successfully));
		}else{
			fingerPrintDeviceState.setText(getResources().getString(R.string.scanned_successfully));
		}
		submitButton.setVisibility(View.VISIBLE);
	}


	
		
	  /**
	   * Exposes scanInProgress to code outside the activity.
	   */
	  public boolean isScanInProgress() {
		return scanInProgress;
	}

 }
