/*
 * Collects subscriber consent: an Aadhaar number in three 4-digit fields, a fingerprint scan and
 * two terms checkboxes. onCreateView builds the views and then the services. onStart starts
 * DeviceCheckTask polling, which calls checkDeviceSupport every 5 seconds to pick a scanner from
 * the vendor name and IDs stored in secure preferences. onStop stops polling and the reminder
 * timer. Submit validates the inputs and runs SubscriberConsentTask, and results come back through
 * showMessageWithAction, whose listener chooses the next screen. Helper classes in this package
 * read and write the package-private fields directly, and the text of deviceStateText is compared
 * with string resources to decide what a tap or poll does.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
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
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.PrecisionScanner;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;
import com.dratevan.vodafone.ekyc.core.api.KycService;

public class SubscriberConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
		TextView.OnEditorActionListener {
	
	static final String TAG = SubscriberConsentFragment.class.getSimpleName();
	/**
	 * Readiness from the most recent checkDeviceSupport pass of a supported vendor.
	 */
	protected boolean deviceReady;
	/**
	 * Refreshed from preferences on each poll and on Submit; onPause and onDestroy use it to
	 * release the Morpho-type scanner.
	 */
	String vendorName;
	String aadhaarNumber, subscriberId;
	ImageView fingerPrintIcon;
	private CheckBox termsCheckBox, cifTermsCheckBox;
	private EditText aadhaarPart1, aadhaarPart2, aadhaarPart3;
	private TextView termsText, aadhaarPrompt;
	private com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog messageDialog;
	/**
	 * Static, so it is shared by all instances; Submit and onStop cancel it and set it to null.
	 */
	private static CountDownTimer submitTimer;
	Button submitButton;
	com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog deviceDialog;
	private PrecisionScanner deviceScanner;
	KycClient mnpActivationFacade = null;
	private ScannerCallback scanCallback;
	private FingerprintScannerManager scannerManager;
	private Context context;
	private View rootView;
	TextView deviceStateText;
	CustomerRecord activationSession;
	/**
	 * Empty until a scan fills it; validateInputs blocks Submit while it is empty, and a failure
	 * dialog resets it to "".
	 */
	String fingerPrintData = "";
	private String vendorId;
	private String productId;
	com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog loadingView;
	String deviceModel;
	private String deviceSerialNumber;
	TimingHelper timingLogger;
	Communicable networkClient;
	AnalyticsTracker logger;
	Handler handler;
	private CifRetailerVerifDialog guideDialog;
	/**
	 * Compared case-insensitively with vendorName in checkDeviceSupport.
	 */
	private final String morphoVendorName = "Morpho", threeMVendorName = "3M",
			digitalPersonaVendorName = "Digital Persona";
	/**
	 * True from startPolling until stopPolling; callers check it so the task is not scheduled
	 * twice.
	 */
	boolean polling = false;
	private KycService activationFacade = null;
	/**
	 * One shared instance so that handler.removeCallbacks in stopPolling matches the runnable that
	 * DeviceCheckTask posts.
	 */
	Runnable deviceCheckTask = new DeviceCheckTask(this);


	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mpesa_subscriber_concent, container, false);
		context = getActivity();
		
		// Views come first, and initServices creates the handler that onStart needs for polling.
		initViews();
		initServices();
		return rootView;
	}

	//Inits
	private void initServices() {
		// With no profile in AppState, subscriberId stays null.
		activationSession = AppState.profileModel;
		if(activationSession != null){
			subscriberId = activationSession.getNewConnectionDetails().getMobileNumber();
		}

		scanCallback = new FingerPrintCallback(this);
		
		// Built after scanCallback, which it is given.
		scannerManager = new FingerprintScannerManager(getActivity(), scanCallback);
		
		handler=new Handler();
		
		loadingView= new ProcessingDialog(context);

		logger = com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker.getInstance(context);
		timingLogger=TimingHelper.getInstance(context);

		networkClient = new CommunicationClient(getActivity());
        networkClient.setDebug(false);
        networkClient.setEncrypted(true);
        networkClient.setAllowInvalidHostName(false);
        networkClient.setUseCustomSocket(true);
        networkClient.setCertificateFiles(AppApplication.certificateFiles);
	}

	
	private void initViews() {
		handleOnboardingPlan();
		
		aadhaarPrompt = (TextView) rootView.findViewById(R.id.txtViewEnterAadhar);
		
		submitButton=(Button) rootView.findViewById(R.id.id_submit_btn);
		submitButton.setOnClickListener(this);
		
		deviceStateText = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		termsText=(TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
		termsText.setOnClickListener(this);
		
		termsCheckBox=(CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);
		cifTermsCheckBox=(CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check);
		termsCheckBox.setChecked(true);
		cifTermsCheckBox.setChecked(true);
		
		fingerPrintIcon=(ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintIcon.setOnClickListener(this);
		
		aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		// A stored number is split 4-4-4, e.g. "123456789012" becomes "1234", "5678", "9012". It
		// must have at least 12 characters or substring throws. The first two parts are masked,
		// and all three are disabled so only the stored number is submitted.
		aadhaarNumber=SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");
		if ((aadhaarNumber!=null)&&(!aadhaarNumber.isEmpty())) {

    		String aadhaarOne = aadhaarNumber.substring(0,4);
    		String aadhaarTwo = aadhaarNumber.substring(4,8);
    		String aadhaarThree = aadhaarNumber.substring(8,12);
    		
    		aadhaarPart1.setText(aadhaarOne);
    		aadhaarPart2.setText(aadhaarTwo);
    		aadhaarPart3.setText(aadhaarThree);
			aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		
    		aadhaarPart1.setEnabled(false);
    		aadhaarPart2.setEnabled(false);
    		aadhaarPart3.setEnabled(false);
    		
    	}
		applyTypeface();
	}


	/**
	 * Resolves both facades from ServiceLocator only once, then shows the guide dialog for the
	 * first five visits. A null counter counts as 0, so the dialog shows and "1" is saved. At "4"
	 * it shows and "5" is saved, and after that it is skipped. A non-numeric stored value makes
	 * parseInt throw.
	 */
	private void handleOnboardingPlan() {
		if (mnpActivationFacade == null) {
			mnpActivationFacade = (KycClient) ServiceLocator.getInstance(getActivity()).getService("SER_MNP_ACTIVATION_FACDE");
		}
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		String count=SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		int value = 0;
		if (count!=null) {
			value = Integer.parseInt(count);
		}
		if (count==null || value<5) {
			showGuideScreen();
			value++;
			SecurePreferenceHelper.saveSecureString(getActivity(), "planOnboardingComplete", value+"");
		}
	}

	private void applyTypeface(){
		Typeface customFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarPart1.setTypeface(customFont);
		aadhaarPart2.setTypeface(customFont);
		aadhaarPart3.setTypeface(customFont);
		submitButton.setTypeface(customFont);
		termsText.setTypeface(customFont);
	}
	//onboarding screen
	private void showGuideScreen() {
		// Only shows the guide while the hosting activity is not finishing.
		if(this != null && !getActivity().isFinishing()) {
			guideDialog = new CifRetailerVerifDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();
		}
	}
	//Device availability check
	@Override
	public void onStart() {
		super.onStart();
		// Polling starts only when no fingerprint is held, the screen is not already "scanned
		// successfully" and polling is not running, so returning after a scan does not reset the
		// prompt.
		if ((fingerPrintData.isEmpty()||fingerPrintData==null) &&
				(!deviceStateText.getText().equals(getResources().getString(R.string.scanned_successfully))) && 
				!polling) {
			startPolling();
		}
	}
	
	//Polling of device
	public void startPolling() {
		polling = true;
		// Runs the first check at once; the task then reposts itself every 5 seconds.
		deviceCheckTask.run();
	}
	
	public void stopPolling() {
		polling = false;
		// Removes any pending post, so no further checks run until startPolling is called again.
		handler.removeCallbacks(deviceCheckTask);
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_terms_and_condition_txt:
				// The terms URL comes from the "subTNC" config; an empty value skips the download.
				String url=activationFacade.getConfig("subTNC");
				if (!url.isEmpty()) {
					CustomerTncDownloadTask customerTncDownloadTask = new CustomerTncDownloadTask(this, getActivity(), url);
					customerTncDownloadTask.execute();
				}
			break;

			case R.id.iv_scan_finger_print:
				// Hides the soft keyboard before scanning so it does not cover the scan area.
				View focus = getActivity().getCurrentFocus();
				if (focus!=null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
				}
				// A tap starts a capture only in the "touch to scan" or "scan your finger" states;
				// in the plug-in state it does nothing.
				if ((deviceStateText.getText().toString().equals(getResources().getString(R.string.touch_to_scan_finger))) || (deviceStateText.getText().toString().equals(getResources().getString(R.string.scan_your_finger)))) {
					deviceStateText.setText(getResources().getString(R.string.scan_your_finger));
					timingLogger.markStart("SCScanningTimeConsumed");
					try {
						// Errors from starting the capture are logged only; the prompt stays "scan
						// your finger", so the user can tap again.
						scannerManager.setPreview(fingerPrintIcon);
					} catch (Exception e) {
						logger.logException(e);
						AppLogger.errorWithThrowable(e);
						AppLogger.errorWithThrowable(e);
						FileUtils.logError(getActivity(), e, "captureFingerPrint");
					}
				}
				break;

			case R.id.id_submit_btn:
				// Disabled during validation and re-enabled at the end of this case whatever the
				// outcome.
				submitButton.setEnabled(false);
				aadhaarNumber = aadhaarPart1.getText().toString()+
						aadhaarPart2.getText().toString()+
						aadhaarPart3.getText().toString();
				// vendorName and the device serial number are re-read so the submit task sees
				// current values.
				vendorName = SecurePreferenceHelper.getSecureString(getActivity(),
						"vendorName");
				deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(),
						"strDeviceSerialNumber");
				if (validateInputs()) {
					// Stops a pending reminder so it cannot pop up during submission.
					if (submitTimer!=null) {
						submitTimer.cancel();
						submitTimer=null;
					}
					timingLogger.markStart("MPESASCTimeConsumed");
					SubscriberConsentTask submitTask = new SubscriberConsentTask(this, getActivity(), true);
					submitTask.execute();
				}
				submitButton.setEnabled(true);
				break;

			default:
				break;
		}
	}
	
	/**
	 * Single-OK dialog used for device-support errors; its listener stops polling and opens the
	 * device dialog. Failures to build or show it are logged and not shown to the user.
	 */
	private void showMessage(String message) {
		try {
			DialogButton dialogButton[] = { DialogButton.OK };
			DeviceDialogListener listener = new DeviceDialogListener(this);
			messageDialog = new CustomAlertDialog(getActivity(), "", message, listener, dialogButton);
			messageDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		} 
	}

	/**
	 * The second button slot stays null, and only the cancel-transaction text gets BOTH. The
	 * message text is passed to the listener, which uses it to pick the follow-up, so it must
	 * match a string resource for any branch to run.
	 */
	final void showMessageWithAction(String message, final boolean goBack) {
		try {
			DialogButton dialogButton[] = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				dialogButton[0] = DialogButton.BOTH;
			} else {
				dialogButton[0] = DialogButton.OK;
			}
			MessageDialogListener listener = new MessageDialogListener(this, goBack, message);
			new CustomAlertDialog(getActivity(), "", message, listener, dialogButton).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Closes the overall, step and CIF-submission timings and sends the summary analytics. The
	 * network-type event is sent only when the operator name, lowercased, contains the literal
	 * checked below.
	 */
	protected void recordConsentCompleted() {
		timingLogger.markEnd("MPESAStep5-SubscriberConsent");
		logger.trackMpesaBreakUp();
		logger.trackMpesaCircle();
		timingLogger.markEnd("MPESATotalTime");
		logger.trackMpesaTimes();
		logger.trackMpesaTimeByNetwork();
		timingLogger.markEnd("MPESACSTimeConsumed");
		logger.trackMpesaCifSubmission("MPESACSTimeConsumed");
		logger.trackMpesaOperator("MNPOperatorName");
		TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		String networkOperator = telephonyManager.getNetworkOperatorName();
		if (networkOperator!=null && networkOperator.toLowerCase().contains("vodafone")) {
			logger.trackMpesaNetwork("MPESANetworkType");
		}
	}

	final void startSubmitTimer() {
		// 60000 ms with 1000 ms ticks, so the reminder appears one minute after it is started.
		submitTimer = new SubmitReminderTimer(this, (long)60000, (long)1000);
		submitTimer.start();
	}

	/**
	 * Checks run in a fixed order: Aadhaar format, checksum, fingerprint, terms, then the
	 * declaration checkbox. The first failure is reported and false is returned. Aadhaar errors
	 * use dialogs with goBack true, which keep the fingerprint; the other errors are toasts.
	 */
	private boolean validateInputs() {
		boolean isValid = false;
		aadhaarNumber = aadhaarPart1.getText().toString() + aadhaarPart2.getText().toString() + aadhaarPart3.getText().toString();
		if ((aadhaarNumber == null && aadhaarNumber.equals(""))
				|| (! AadhaarValidator.isValidAadhaarFormat(aadhaarNumber))) {
			showMessageWithAction("Please enter a valid 12-digit Aadhaar number",true);
		} else if (!(AadhaarValidator.isValidChecksum(aadhaarNumber))) {
			showMessageWithAction("Please enter a valid Aadhaar number",true);
		} else if (fingerPrintData.isEmpty() || fingerPrintData == null) {
			Toast.makeText(getActivity(), getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT).show();
		} else if (!termsCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), 
					Toast.LENGTH_SHORT).show();
		} else if (!cifTermsCheckBox.isChecked()) {
			Toast.makeText(getActivity(), getResources().getString(R.string.kindly_agree_to_underline_declaration), 
					Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public void onStop() {
		// Polling and the reminder stop while the screen is hidden; onStart resumes polling if no
		// scan is held.
		super.onStop();
		if (polling) stopPolling();
		if (submitTimer!=null) {
			submitTimer.cancel();
			submitTimer=null;
		}
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {

		// On Done, gives Submit a filled shape with a 2-pixel stroke and resets the third field's
		// background; returning false keeps the editor's default handling.
		if (actionId==EditorInfo.IME_ACTION_DONE){
		    GradientDrawable shape=new GradientDrawable();
            shape.setColor(getResources().getColor(R.color.submit_btn_color));
            shape.setStroke(2, getResources().getColor(R.color.button_stroke));
            aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
            submitButton.setBackgroundDrawable(shape);
            
		}
		return false;
	}
	
	@Override
	public void onFocusChange(View view, boolean hasFocus) {

		// Each Aadhaar field gets an outlined grey shape while focused and a plain grey background
		// otherwise.
		if(aadhaarPart1.hasFocus()) {
			GradientDrawable shape1=new GradientDrawable();
            shape1.setColor(getResources().getColor(R.color.aadhar_grey));
            shape1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            view.setBackgroundDrawable(shape1);

		} else {
			aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
		}
		
		if(aadhaarPart2.hasFocus()) {
			GradientDrawable shape1=new GradientDrawable();
            shape1.setColor(getResources().getColor(R.color.aadhar_grey));
            shape1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarPart2.setBackgroundDrawable(shape1);

		} else {
			aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
		}
		
		if(aadhaarPart3.hasFocus()) {
			GradientDrawable shape1=new GradientDrawable();
            shape1.setColor(getResources().getColor(R.color.aadhar_grey));
            shape1.setStroke(2, getResources().getColor(R.color.edittext_stroke));
            aadhaarPart3.setBackgroundDrawable(shape1);

		} else {
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		// vendorName stays null until a poll or Submit reads it, and then both scanner cleanups
		// are skipped.
		if(vendorName != null){
			// Only this vendor's capture is cancelled when the screen pauses.
			if((vendorName).equalsIgnoreCase("Morpho")){
				if(scannerManager != null){
					scannerManager.cancelMorphoAcquisition();
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if(vendorName != null){
			if((vendorName).equalsIgnoreCase("Morpho")){
				if(scannerManager != null){
					// Releases the scanner when the fragment is destroyed, after any capture was
					// cancelled in onPause.
					scannerManager.releaseMorpho();
				}
			}
		}

	}
	
	/**
	 * Refreshes the vendor and product IDs and the model from preferences, then chooses a branch.
	 * "Others" shows the unsupported-device message, an empty vendorId does nothing, and each
	 * supported name and ID pair checks readiness. Any other pair shows the could-not-connect
	 * message. A supported branch switches the prompt to "touch to scan" when the device is ready
	 * and the prompt says "plug in", or whenever it says "scanned successfully". For example,
	 * vendorId "1204" with its matching vendor name fails the first three branches and is accepted
	 * by the fourth.
	 */
	protected void checkDeviceSupport() {
		vendorId = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
				"vendorId");
		productId = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
				"productId");
		deviceModel = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureString(getActivity(),
				"deviceModel");
		
		if (vendorName.equalsIgnoreCase("Others")) {
			// Shows a message only if neither dialog is already up; otherwise each 5-second poll
			// would open a new one.
			if (messageDialog==null || !(messageDialog.isShowing())) {
				if (deviceDialog==null || !(deviceDialog.isShowing())) {
					
					showMessage(getResources().getString(R.string.do_not_support_this_device));
				}			
			}
		} else if (!vendorId.isEmpty()) {
			if (((vendorId.equals("8457")) || (vendorId.equals("11576")))
					&& vendorName.equalsIgnoreCase(digitalPersonaVendorName)) {
				// A new PrecisionScanner is built on every poll that reaches this branch.
				deviceScanner = new PrecisionScanner(getActivity(), scanCallback);
				deviceReady = deviceScanner.isDeviceConnected();
				if ((deviceReady && (deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))))||
						deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
			} else if ((vendorName.equalsIgnoreCase(morphoVendorName)) &&
					!vendorId.equals("7717") &&
					!vendorId.equals("8457") &&
					!vendorId.equals("3018") &&
					!vendorId.equals("2873") &&
					!vendorId.equals("1204") &&
					!vendorId.equals("11279") &&
					!vendorId.equals("4450") &&
					!vendorId.equals("11576")) {
				deviceReady = scannerManager.isDeviceReady();
				if ((deviceReady && (deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))))||
						deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
			}
			else if((vendorName.equalsIgnoreCase("Startek")) && Integer.parseInt(productId)==33317 && Integer.parseInt(vendorId)==3018){
				deviceReady = scannerManager.isDeviceReady();
				if ((deviceReady && (deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))))||
						deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
			}
			else if((vendorId.equals("1204")||vendorId.equals("11279"))&&(vendorName.equalsIgnoreCase("Mantra"))){
                deviceReady = scannerManager.isDeviceReady();
				if ((deviceReady && (deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))))||
						deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
				
			}
			else if((vendorId.equals("4450"))&&(vendorName.equalsIgnoreCase("SecuGen"))){
                deviceReady = scannerManager.isDeviceReady();
				if ((deviceReady && (deviceStateText.getText().toString().equals(getResources().getString(R.string.plug_in_the_device))))||
						deviceStateText.getText().toString().equals(getResources().getString(R.string.scanned_successfully))) {
					deviceStateText.setText(getResources().getString(R.string.touch_to_scan_finger));
					fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
				}
				
			}

			else {
				// Same rule against stacking dialogs as in the "Others" case above.
				if ((messageDialog==null || !(messageDialog.isShowing()))) {
					if (deviceDialog==null || !(deviceDialog.isShowing())) {
						showMessage(getResources().getString(R.string.could_not_connect_device));
					}

				}
			}
		}
	}
	
	public boolean isPolling() {
		return polling;
	}
	
	/**
	 * Static accessors for the shared reminder timer.
	 */
	public static CountDownTimer getSubmitTimer() {
		return submitTimer;
	}

	public static void setSubmitTimer(CountDownTimer submitTimer) {
		SubscriberConsentFragment.submitTimer = submitTimer;
	}
}
