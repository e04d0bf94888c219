/*
 * Runs a retailer consent screen where the retailer enters a 12-digit Aadhaar or a 16-digit VID,
 * which exclude each other, plus a user ID, captures a fingerprint (or an iris scan on licensed
 * devices), and submits everything through RetailerConsentTask. onCreateView builds one capture
 * object per scanner vendor, looks up the services, then prefills and masks any stored
 * identifiers. onStart starts the device check in scanRunnable, and capture results arrive through
 * handleDeviceResult, which fills fpInfo and deviceInfo and sets fingerprintCaptured. The submit
 * click reads those fields and the typed digits, validates them, and starts the task only once a
 * capture has succeeded. The watcher, key-listener and callback helpers receive this fragment and
 * work on its package-visible fields and methods.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.RdServiceHelper;
import com.dratevan.vodafone.ekyc.client.fingerprint.GemaltoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.FingerCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MantraScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoCapture;
import com.dratevan.vodafone.ekyc.client.fingerprint.MorphoScanner;
import com.dratevan.vodafone.ekyc.client.fingerprint.PrecisionCapture;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.agent.api.EkycApi;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.me.JSONObject;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class RetailerConsentFragment extends Fragment implements View.OnClickListener,View.OnFocusChangeListener 
{
	static final String TAG = RetailerConsentFragment.class.getSimpleName();

	/**
	 * Compared case-insensitively with vendorName in onPause and onDestroy, so the scanner
	 * manager's cancel and release calls only run for this vendor.
	 */
	private final String morphoVendor = "Morpho";
	private final String threeMVendor = "3M";
	private final String digitalPersonaVendor = "Digital Persona";
	private IrisDevice irisCapture;
	ImageView irisImageView;
	private View rootView;
	private EditText userIdInput;
	private RelativeLayout userIdLayout;
	private TextView verifierNameView;
	private TextView verifierDesignationView;
	private TextView fingerStatusView;
	Button submitButton;
	FingerprintScannerManager scanner;
	ScannerCallback deviceScanner;
	ImageView fingerPrintImageView;
	TextView deviceStatusView;

	private String aadhaarNumber = "";
	private String entityTypeName = "";
	private String verifierName = "";
	private Context context;
	private String defaultText = "";
	boolean paused;
	boolean scanInProgress = false;
	private String userId = "";
	private FlexiPackServiceFacade cafFacade = null;
	Handler handler;

	/**
	 * Set only by the results in handleDeviceResult; the submit click starts RetailerConsentTask
	 * only while it is true, and the finger-image tap needs it before any vendor capture call.
	 */
	private boolean fingerprintCaptured;
	
	/**
	 * Kept as the inverse of fingerprintCaptured wherever handleDeviceResult sets that flag, and
	 * starts true because no capture has happened yet.
	 */
	boolean fingerprintFailed = true;
	
	/**
	 * Elapsed-realtime timestamp of the last accepted trigger on the SecuGen path; 0 lets the
	 * first tap through.
	 */
	private long lastScanTime=0;
	
	protected boolean active;
	private MorphoCapture morphoCapture;
	private PrecisionCapture digitalPersonaCapture;
	private MantraCapture mantraCapture;
	private ScanSession tatvikCapture;
	private FingerCapture gemaltoCapture;
	private ScanTrigger secuGenCapture;
	private ScanCallback startekCapture;
	/**
	 * fpInfo and deviceInfo are replaced together from the parsed PID result and passed unchanged
	 * to RetailerConsentTask.
	 */
	private JSONObject fpInfo;
	private JSONObject deviceInfo;
	private String deviceSerialNumber;
	String vendorName;
	private KycService activationFacade;
	LinearLayout vidLayout;
	EditText vidPart1;
	EditText vidPart2;
	EditText vidPart3;
	EditText vidPart4;

	/**
	 * Rebuilt on every submit from the four VID boxes, so any prefilled value read in initViews is
	 * overwritten before validation.
	 */
	String vidNumber = "";
	/**
	 * "Y" when the vidPostpaid setting is present and empty otherwise; set in initVidViews.
	 */
	String vidEnabled = "";
	private String vid;
	private CustomAlertDialog alertDialog;
	private com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog guideDialog;
	private CustomAlertDialog lockDialog;
	ProcessingDialog progressDialog;
	/** Device picker shown when no fingerprint vendor is stored yet. */
	FingerprintDeviceDialog dialogHelper;
	EditText aadhaarPart1;
	EditText aadhaarPart2;
	EditText aadhaarPart3;
	EkycApi manageAgentsFacade;
	private String mobileNumber;
	AnalyticsTracker logger;

	/**
	 * Guards against a second submit while one is being handled; it goes back to false when
	 * validation fails or no capture exists, and stays true once the task has been started.
	 */
	boolean submitting = false;
	FragmentTransaction fragmentTransaction;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The capture objects are built before initServices and initViews because those steps and
		// later clicks assume every vendor field is already set.
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.layout_retailer_consent_postpaid, container, false);
		context = getActivity();
		startekCapture =  new RegisterSdkFingerCapture(context, getActivity());
		secuGenCapture =  new SecugenFingerCapture(context, getActivity());
		morphoCapture = new MorphoScanner(getActivity());
		digitalPersonaCapture = new PrecisionScanner(getActivity());
		mantraCapture = new MantraScanner(getActivity());
		tatvikCapture = new TatvikFingerCapture(getActivity());
		gemaltoCapture = new GemaltoScanner(getActivity());
		// Clears the shared lock flag each time the view is created; the lock result (request code
		// 101) clears it as well.
		AppState.isSecugenLocking=false;
		initServices();
		initViews();
		// The iris device exists only on licensed devices, and the iris view that would call it is
		// shown only in that case.
		if(LicenseUtil.isLicensedDevice(getActivity()))
		{
			irisCapture = new SamsungIrisDevice(getActivity());
		}
		return rootView;
	}

	private void initServices()
	{
		entityTypeName=SecurePreferenceHelper.getSecureString(context, "entityTypeName");
		if(cafFacade==null )
		{
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_CAF_FACADE");
		}
		if(manageAgentsFacade==null )
		{
			manageAgentsFacade = (EkycApi) ServiceLocator.getInstance(getActivity()).getService("SER_MANAGE_AGENTS_FACDE");
		}
		// Read by stopMorphoCapture and onDestroy, and handed to parsePidData with each PID
		// result.
		scanner = new FingerprintScannerManager(getActivity(),deviceScanner);
		handler = new Handler();
		logger = AnalyticsTracker.getInstance(context);
	}

	private void initViews()
	{
		int count;
		// Counts how many times the guide has been shown. For example, a stored "4" shows the
		// guide and saves "5", and the next visit sees 5, which is not below 5, so the guide is
		// skipped. A missing value counts as 0, and any non-numeric value makes parseInt throw.
		String countValue = SecurePreferenceHelper.getSecureString(getActivity().getApplicationContext(),"retailerVerifboardingComplete");
		if(countValue!=null){
			count = Integer.parseInt(countValue);
		}else{
			count = 0;
		}

		if(countValue == null ||  count < 5) {
			showGuide();
			count = count + 1;
			SecurePreferenceHelper.saveSecureString(
					getActivity().getApplicationContext(),
					"retailerVerifboardingComplete", "" + count);
		}

		submitButton = (Button) rootView.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		fingerPrintImageView = (ImageView) rootView.findViewById(R.id.iv_scan_finger_print);
		fingerPrintImageView.setOnClickListener(this);

		irisImageView = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		fingerStatusView = (TextView) rootView.findViewById(R.id.tv_finger_position_status);


		irisImageView.setOnClickListener(this);
		aadhaarPart1 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		aadhaarPart2 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		aadhaarPart3 = (EditText) rootView.findViewById(R.id.id_edit_aadhaar_third_part);
		userIdInput = (EditText) rootView.findViewById(R.id.et_user_id);
		userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rlUser_id);
		deviceStatusView = (TextView) rootView.findViewById(R.id.tv_finger_print_device_state);
		verifierNameView = (TextView) rootView.findViewById(R.id.txt_view_verifier_name);
		verifierDesignationView = (TextView) rootView.findViewById(R.id.txt_view_verifier_designation);
		if(activationFacade==null )
		{
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// Must run before the prefill below, because the prefill writes to and disables the VID
		// boxes that initVidViews looks up.
		initVidViews();
		if(verifierName!=null && !verifierName.isEmpty())
		verifierNameView.setText(verifierName);
		if(entityTypeName!=null && !entityTypeName.isEmpty())
		verifierDesignationView.setText(entityTypeName);

		// This local copy hides the userId field; the field is set only later, by validateUserId
		// on submit.
		String userId = SecurePreferenceHelper.getSecureString( context, "userId");
		userIdLayout.setVisibility(View.VISIBLE);
		// A stored non-empty user ID is shown and locked. An empty one leaves the box editable,
		// and a null one leaves the box untouched.
		if(userId!=null)
		{
			if(!userId.isEmpty())
			{
				userIdInput.setText(userId);
				userIdInput.setEnabled(false);
			}
			else
			{
				userIdInput.setText("");
				userIdInput.setEnabled(true);
			}
		}

		// The stored Aadhaar is read under a key equal to the user ID just loaded.
		String aadhaar = SecurePreferenceHelper.getSecureString( context, userId);
		if(activationFacade.hasValue("vidPostpaid"))
		{
			if(SecurePreferenceHelper.getSecureString( context, "RETAILER_VID_NUMBER")!=null)
			{
				vidNumber = SecurePreferenceHelper.getSecureString( context, "RETAILER_VID_NUMBER");
			}

			// A stored VID wins over a stored Aadhaar, but only when it has exactly 16 characters
			// and is not the text "null"; it is then split into four 4-character groups, masked
			// and locked.
			if(vidNumber!=null && vidNumber!="" && vidNumber.length()==16 && !vidNumber.equals("null"))
			{
				String vidPart1String = vidNumber.substring(0, 4);
				String vidPart2String = vidNumber.substring(4, 8);
				String vidPart3String = vidNumber.substring(8, 12);
				String vidPart4String = vidNumber.substring(12, 16);
				vidPart1.setText(vidPart1String);
				vidPart2.setText(vidPart2String);
				vidPart3.setText(vidPart3String);
				vidPart4.setText(vidPart4String);

				vidPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart1.setEnabled(false);
				vidPart2.setEnabled(false);
				vidPart3.setEnabled(false);
				vidPart4.setEnabled(false);
			}
			else if(aadhaar!=null && !aadhaar.equals("") && aadhaar.length()==12)
			{
				String aadhaarPart1String = aadhaar.substring(0,4);
				String aadhaarPart2String = aadhaar.substring(4,8);
				String aadhaarPart3String = aadhaar.substring(8,12);
				aadhaarPart1.setText(aadhaarPart1String);
				aadhaarPart2.setText(aadhaarPart2String);
				aadhaarPart3.setText(aadhaarPart3String);
				aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);
				vidPart1.setEnabled(false);
				vidPart2.setEnabled(false);
				vidPart3.setEnabled(false);
				vidPart4.setEnabled(false);
			}
		}
		else
		{
			// Without the vidPostpaid setting, only the Aadhaar prefill applies, and the VID row
			// has already been hidden by initVidViews.
			if(aadhaar!=null && !aadhaar.equals("") && aadhaar.length()==12)
			{
				String aadhaarPart1String = aadhaar.substring(0,4);
				String aadhaarPart2String = aadhaar.substring(4,8);
				String aadhaarPart3String = aadhaar.substring(8,12);
				aadhaarPart1.setText(aadhaarPart1String);
				aadhaarPart2.setText(aadhaarPart2String);
				aadhaarPart3.setText(aadhaarPart3String);
				aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);
			}
		}
		aadhaarPart1.setOnFocusChangeListener(this);

		// A single background shape is shared by the first two Aadhaar watchers, which can apply
		// it when they move focus or restore a box.
		final GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		aadhaarPart1.addTextChangedListener(new AadhaarPart1Watcher(this, shape));
		aadhaarPart2.addTextChangedListener(new AadhaarPart2Watcher(this, shape));
		aadhaarPart3.addTextChangedListener(new AadhaarPart3Watcher(this));
		// On licensed devices the iris control replaces the fingerprint control, and the status
		// text starts with the iris prompt that the iris click handler checks for.
		if(LicenseUtil.isLicensedDevice(getActivity()))
		{
			irisImageView.setVisibility(View.VISIBLE);
			irisImageView.setBackgroundResource(R.drawable.iris_green);
			fingerPrintImageView.setVisibility(View.GONE);
			deviceStatusView.setText(getResources().getString(R.string.scan_your_iris));
		}
		else
		{
			irisImageView.setVisibility(View.GONE);
			fingerPrintImageView.setVisibility(View.VISIBLE);
		}
		applyTypeface();
	}
	private void initVidViews()
	{

		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_VID);
		TextView vidHeading = (TextView) rootView.findViewById(R.id.txtViewVid);
		vidHeading.setText(getResources().getString(R.string.retailer_vid_no));
		// VID entry is on by default; it is switched off and its row hidden when the activation
		// service has no vidPostpaid value.
		vidEnabled = "Y";

		if(!activationFacade.hasValue("vidPostpaid"))
		{
			vidEnabled = "";
			vidLayout.setVisibility(View.GONE);
		}
		vidPart1  = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidPart2  = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidPart3  = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		vidPart4  = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

		vidPart1.setOnFocusChangeListener(this);
		vidPart2.setOnFocusChangeListener(this);
		vidPart3.setOnFocusChangeListener(this);
		vidPart4.setOnFocusChangeListener(this);
		addVidWatchers();
	}
	private void addVidWatchers()
	{
		final GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
		// Each of the first three watchers gets the shared shape, and the fourth box gets a
		// completion watcher instead. Key listeners on boxes 2 to 4 handle backspace, so box 1 has
		// none.
		vidPart1.addTextChangedListener(new VidPart1Watcher(this,shape));
		vidPart2.addTextChangedListener(new VidPart2Watcher(this,shape));
		vidPart3.addTextChangedListener(new VidPart3Watcher(this,shape));
		vidPart4.addTextChangedListener(new AadhaarCompleteWatcher(this));
		vidPart4.setOnKeyListener(new FourthDigitBackspaceListener(this,shape));
		vidPart3.setOnKeyListener(new ThirdDigitBackspaceListener(this,shape));
		vidPart2.setOnKeyListener(new VidPart2BackKeyListener(this,shape));

	}
	// Aadhaar and VID are mutually exclusive: typing into one disables the other
	final void syncFieldsEnabled()
	{
		if(aadhaarPart1.getText().length()>0||aadhaarPart2.getText().length()>0||aadhaarPart3.getText().length()>0){
			vidPart1.setEnabled(false);
			vidPart2.setEnabled(false);
			vidPart3.setEnabled(false);
			vidPart4.setEnabled(false);
		}
		else{
			vidPart1.setEnabled(true);
			vidPart2.setEnabled(true);
			vidPart3.setEnabled(true);
			vidPart4.setEnabled(true);
		}

		if(vidPart1.getText().length()>0||vidPart2.getText().length()>0||vidPart3.getText().length()>0||vidPart4.getText().length()>0){
			aadhaarPart1.setEnabled(false);
			aadhaarPart2.setEnabled(false);
			aadhaarPart3.setEnabled(false);
		}
		else{
			aadhaarPart1.setEnabled(true);
			aadhaarPart2.setEnabled(true);
			aadhaarPart3.setEnabled(true);
		}

	}

	private void showGuide()
	{
		guideDialog = new com.dratevan.vodafone.ekyc.client.GuideScreens.RetailerVerificationGuideDialog(getActivity());
		guideDialog.setCanceledOnTouchOutside(true);
		guideDialog.show();


	}

	private void applyTypeface()
	{
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		aadhaarPart1.setTypeface(font);
		aadhaarPart2.setTypeface(font);
		aadhaarPart3.setTypeface(font);
		submitButton.setTypeface(font);

	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// Starts the device check on each start unless a scan has already succeeded or a check is
		// still running, so returning to the screen after a success does not scan again.
		if(!deviceStatusView.getText().equals(getResources().getString(R.string.scanned_successfully)))
				{
					if(!scanInProgress) {
						startFingerprintScan();
					}
				}
	}

	/**
	 * The device-check task holds this fragment; startFingerprintScan runs it directly and
	 * cancelScan removes its pending posts from handler.
	 */
	Runnable scanRunnable  = new UsbDeviceCheckTask(this);


	public void startFingerprintScan(){
		// Set before running so that onStart and onStop can see that a check is active.
		scanInProgress = true;
		scanRunnable.run();
	}
	public void cancelScan()
	{
		// Licensed (iris) devices ignore cancellation, so scanInProgress stays set on them.
		if(!LicenseUtil.isLicensedDevice(getActivity()))
		{
			scanInProgress = false;
			handler.removeCallbacks(scanRunnable);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_submit:
			if(!submitting)
			{
				submitting = true;
				submitButton.setEnabled(false);
				// The vendor name and device serial are read from storage here and nowhere else in
				// this file, so the vendor dispatch on the finger-image tap and the Morpho cleanup
				// depend on a submit having happened first.
				vendorName=SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
				deviceSerialNumber=SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");


				vidNumber=vidPart1.getText().toString()+vidPart2.getText().toString()+vidPart3.getText().toString()+vidPart4.getText().toString();
				// The Aadhaar is rebuilt only when the first box has text; otherwise aadhaarNumber
				// keeps its earlier value and validateInputs checks that value.
				if(aadhaarPart1.getText().toString().length()>0)
				{aadhaarNumber=aadhaarPart1.getText().toString()+aadhaarPart2.getText().toString()+aadhaarPart3.getText().toString() ;}
				mobileNumber=SecurePreferenceHelper.getSecureString(context, "lngMobileNumber");
				final String transactionId=SecurePreferenceHelper.getSecureString(context, "transactionId");
				// vid is cleared before every submit, and this empty value is what goes to
				// RetailerConsentTask.
				vid = "";
				if(validateInputs())
				{
					if(fingerprintCaptured)
					{
						new RetailerConsentTask(this, getActivity(),mobileNumber,entityTypeName,aadhaarNumber,vid,"Postpaid",userId,fpInfo,deviceInfo,transactionId,"").execute();
					}
					else {
						submitting = false;
					}

				}
				else
				{
					submitting = false;
				}
				// The button is enabled again straight away, but submitting still blocks a second
				// click while a started task is running.
				submitButton.setEnabled(true);
			}
			break;

		case R.id.iv_scan_finger_print:
			View view = getActivity().getCurrentFocus();
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Taps only have an effect while the status text shows one of the two finger prompts;
			// after a success the text changes and taps are ignored.
			if(deviceStatusView.getText().equals(getResources().getString(R.string.touch_to_scan_finger)) ||
					deviceStatusView.getText().equals(getResources().getString(R.string.scan_your_finger)))
			{
				deviceStatusView.setText(getResources().getString(R.string.scan_your_finger));
				// A vendor capture call is made only after a successful device result; otherwise a
				// "device not registered" toast is shown. Any vendor name that matches no branch
				// does nothing.
				if(fingerprintCaptured){
				if (vendorName.equalsIgnoreCase("Startek"))
				{
					startekCapture.onScanComplete();
				}
				else if (vendorName.equalsIgnoreCase("SecuGen"))
				{
					// ignore taps that come within two seconds of the previous scan
					if(SystemClock.elapsedRealtime() -  lastScanTime >= 2000){
						lastScanTime = SystemClock.elapsedRealtime();
						secuGenCapture.trigger();
					}
				}
				else if (vendorName.equalsIgnoreCase("Morpho"))
				{
					morphoCapture.startCapture();
	            } 
				else if (vendorName.equalsIgnoreCase("Digital Persona"))
				{
					digitalPersonaCapture.startCapture();
	            }
				
				else if (vendorName.equalsIgnoreCase("Mantra"))
				    {
				    	mantraCapture.startCapture();
				    }
				else if (vendorName.equalsIgnoreCase("Tatvik"))
			    {
				      tatvikCapture.end();
			    }
	         	else if (vendorName.equalsIgnoreCase("Gemalto")){
				    gemaltoCapture.requestPid(); 
				}
				
				}
				
				else {
					Toast.makeText(getActivity(), getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
					}
			}
			break;
		case R.id.iv_scan_iris:
			// The iris control is disabled while the click is handled and enabled again afterwards
			// on every path, including when the controller does not return "success".
			irisImageView.setEnabled(false);
			view = getActivity().getCurrentFocus();
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}

			if(deviceStatusView.getText().toString().equals(getResources().getString(R.string.touch_to_scan_iris)) ||
					deviceStatusView.getText().toString().equals(getResources().getString(R.string.scan_your_iris)))
			{
				deviceStatusView.setText(getResources().getString(R.string.scan_your_iris));

				try
				{
					FingerPrintController fp = new FingerPrintController(getActivity());
					// A capture starts only when the vendor setup returns exactly "success"; any
					// other value skips the capture without a message.
					String currentVendor = fp.initVendor(false);
					if(currentVendor.equals("success"))
					{
						irisCapture.capture();
					}

				}
				catch (Exception exception)
				{
					logger.logException(exception);
					AppLogger.errorWithThrowable(exception);
					AppLogger.errorWithThrowable(exception);
					FileUtils.logError(getActivity(), exception, "captureFingerPrint");
					irisImageView.setEnabled(true);
				}
			}
			irisImageView.setEnabled(true);
			break;

		default:
			break;
		}
	}

	private boolean validateInputs()
	{
		boolean isValidated=false;
		

		// Order of checks: a VID that is not empty and not 16 characters fails first. Otherwise an
		// empty or badly formatted Aadhaar fails, then a bad Aadhaar checksum. A 16-character VID
		// skips the Aadhaar checks and gets its own checksum test. For example, VID "1234" fails
		// on length even if the Aadhaar boxes are filled.
		if(vidNumber.trim().length()!=16){
			if(vidNumber.trim().length()>0){
				showErrorDialog("Please enter a valid 16-digit VID number",false);
				return isValidated;

			}else if(aadhaarNumber==null || aadhaarNumber.equals("")||!AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)){
				showErrorDialog("Please enter a valid 12-digit Aadhaar number",false);
				return isValidated;

			}else if(!AadhaarValidator.isValidChecksum(aadhaarNumber)){
				// Only checksum failures pass true to the dialog callback; length and format
				// errors pass false.
				showErrorDialog("Please enter a valid Aadhaar number",true);
				return isValidated;

			}
		}else{
			if(!AadhaarValidator.isValidChecksum(vidNumber)){
				showErrorDialog("Please enter a valid VID number",true);
				return isValidated;

			}
		}

		// Runs only after the identifier checks pass, and sets the userId field that the task
		// receives.
		if(validateUserId())
		{
			isValidated = true;
		}
		return isValidated;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen stops a running device check so that scanRunnable does not keep
		// running in the background.
		if(scanInProgress)
			cancelScan();

	}
	
	final void showMessageDialog(String status)
	{
		try
		{
			DialogButton[] buttons = new DialogButton[] { DialogButton.OK };
			// The OK button is handled by ProgressDialogCallback; a failure while building or
			// showing the dialog is only logged.
			alertDialog = new CustomAlertDialog(getActivity(), "", status, new ProgressDialogCallback(this),buttons);
			alertDialog.show();
		}
		catch (Exception e) 
		{
			AppLogger.errorWithThrowable(e);
			logger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The host must be one of these two activities; any other host fails the cast. Each host
		// gets its own step number.
		if(getActivity() instanceof PostpaidNeoActivity)
			((PostpaidNeoActivity) getActivity()).updateSteps(3);
		else
			((PostPaidMainActivity3To6) getActivity()).updateSteps(7);
		paused = false;
	}
	
	final void showErrorDialog(String status, boolean isAadhaarInvalid)
{
	try {
		DialogButton[] buttons = new DialogButton[] {DialogButton.OK };
		CustomAlertDialog customDialog;
		// ScanResultCallback receives the isAadhaarInvalid flag, so the OK handling can depend on
		// whether a checksum or a format check failed.
		customDialog = new CustomAlertDialog(getActivity(), "", status, new ScanResultCallback(this, isAadhaarInvalid), buttons);
		customDialog.show();
	}
	catch (Exception e) {
		AppLogger.errorWithThrowable(e);
		logger.logException(e);
		AppLogger.errorWithThrowable(e);
	}
}
		
	private Boolean validateUserId()
	{
		boolean _valid;
		// The user ID is needed only while its row is visible; initViews always makes it visible,
		// so an empty box blocks submission.
		if (userIdLayout.getVisibility() == View.VISIBLE)
		{
			if (userIdInput.getText().toString().isEmpty())
			{
				showToast(getResources().getString(R.string.enter_user_id));
				_valid = false;
			}
			else
			{
				userId = userIdInput.getText().toString();
				_valid = true;
			}
		}
		else
			_valid = true;

		return _valid;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Checks the first Aadhaar box itself rather than v, so focus changes on the VID boxes
		// also restore its default background whenever it holds focus.
		if (aadhaarPart1.hasFocus())
		{
			final GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.aadhar_grey));
			shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			aadhaarPart1.setBackgroundDrawable(shape);
		}
	}

	public void showToast(final String message)
	{
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		// Assumes the toast's default view is a ViewGroup whose first child is the message
		// TextView; a different toast layout would make this cast fail.
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageText = (TextView) group.getChildAt(0);
		messageText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
		toast.show();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The pending acquisition is cancelled on pause, and the Morpho device is only released in
		// onDestroy.
		stopMorphoCapture();
		paused = true;
	}


	private void stopMorphoCapture()
	{
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) )
		{
			if(scanner != null)
			{      scanner.cancelMorphoAcquisition();
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (vendorName != null && vendorName.equalsIgnoreCase(morphoVendor) )
		{ if(scanner != null) {
			scanner.releaseMorpho();
		}
		}
	}
	
	public void handleDeviceResult(int requestCode, int resultCode, Intent data)
	{
		// Non-licensed devices handle request codes 600, 500, 501 and 101 and update the
		// fingerprint image. Licensed devices handle 1000, 500 and 501 and update the iris image
		// instead.
		if(!LicenseUtil.isLicensedDevice(getActivity()))
		{
			if(requestCode == 600 && data != null)
			{
				AppLogger.verbose("data secugen" +data.getDataString());
				AppLogger.verbose("PidData secugen"+data.getStringExtra("DEVICE_INFO"));


				// Both 600 and 500 set fingerprintCaptured from the device-ready check; 600 also
				// requires non-null data, while 500 relies on the try block to catch failures.
				fingerprintCaptured = RdServiceHelper.checkDeviceReady(context, data,deviceStatusView,fingerPrintImageView);
				if(fingerprintCaptured)
					fingerprintFailed = false;
				else
					fingerprintFailed = true;
			}
			if(requestCode==500)
			{
				try {
					fingerprintCaptured = RdServiceHelper.checkDeviceReady(context, data,deviceStatusView,fingerPrintImageView);
					if(fingerprintCaptured)
						fingerprintFailed = false;
					else
						fingerprintFailed = true;
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if(requestCode==501 && data!=null)
			{
				try {
					String pidData    = data.getStringExtra("PID_DATA");
					if (pidData!=null) {
						// parsePidData returns null when the PID cannot be used. A non-null result
						// supplies both deviceInfo and fpInfo, and only then does the screen
						// switch to its success state.
						JSONObject deviceResult = ActivityRegistration.parsePidData( getActivity(),pidData,deviceInfo,vendorName,fpInfo,submitButton,deviceStatusView,fingerPrintImageView,scanner);
						if(deviceResult!=null)
						{
							deviceInfo= deviceResult.getJSONObject("deviceInfo");
							fpInfo=deviceResult.getJSONObject("fpInfo");
							showScanSuccess();
						}
						// The device check is stopped once PID data has arrived, whether or not it
						// parsed.
						if(scanInProgress)
							cancelScan();
					}
				} catch (Exception e) {
					try {
						AppLogger.errorWithThrowable(e);
					} catch (Exception e1) {
						AppLogger.errorWithThrowable(e1);
					}
				}
			}
			if (requestCode == 101)
			{
				// The lock flag is cleared as soon as the lock result arrives, even if data is
				// null or the XML fails to parse.
				AppState.isSecugenLocking = false;
				if (data != null) {
					String result = data.getStringExtra("lock_resp");
					String nmValue = "";
					String errInfo ="";
					try {
						DocumentBuilderFactory factory = DocumentBuilderFactory
								.newInstance();
						// Entity references are not expanded, and the srno and error attributes
						// are read from the first lock_resp element. A missing element or
						// attribute throws and is only logged.
						factory.setExpandEntityReferences(false);
						DocumentBuilder builder;
						builder = factory.newDocumentBuilder();

						Document document = builder.parse(new InputSource(
								new StringReader(result)));
						nmValue = document.getElementsByTagName("lock_resp")
								.item(0).getAttributes().getNamedItem("srno")
								.getNodeValue();

						errInfo = document.getElementsByTagName("lock_resp")
								.item(0).getAttributes().getNamedItem("error")
								.getNodeValue();
						String message = RdServiceHelper.getPasswordSetMessage(
								context, nmValue, errInfo);
						// A new lock dialog is built only when none is showing. One exact message
						// restarts the device check instead of showing the dialog.
						if (lockDialog == null || !lockDialog.isShowing()) {
							DialogButton[] buttons = {
									DialogButton.OK};
							lockDialog = new CustomAlertDialog(
									context,
									"",
									message, new RetryCallback2 (this),buttons);
							if(message.equalsIgnoreCase("Password not set since device not managed by AUA.")){
								startFingerprintScan();
							}else
							{
								lockDialog.show();
							}

						}
					} catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}

				}

			}
		}
		else
		{
			if(requestCode==1000)
			{
				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			if(requestCode==500)
			{
				try {
					// On licensed devices the ready check reports into the iris image view.
					fingerprintCaptured = RdServiceHelper.checkDeviceReady(context, data,deviceStatusView,irisImageView);
					if(fingerprintCaptured)
						fingerprintFailed = false;
					else
						fingerprintFailed = true;
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
			if(requestCode==501 && data!=null)
			{
				try {
					String pidData    = data.getStringExtra("PID_DATA");
					if (pidData!=null) {
						// On this path a parsed result only stores deviceInfo and fpInfo;
						// showScanSuccess is not called, so the status text and submit button are
						// left to parsePidData.
						JSONObject deviceResult = ActivityRegistration.parsePidData( context,pidData,deviceInfo,vendorName,fpInfo,submitButton,deviceStatusView,irisImageView,scanner);
						if(deviceResult!=null)
						{
							deviceInfo= deviceResult.getJSONObject("deviceInfo");
							fpInfo=deviceResult.getJSONObject("fpInfo");
						}
						if(scanInProgress)
							cancelScan();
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
	
	private void showScanSuccess()
	{
		// Changing the status text to "scanned successfully" also stops onStart from scanning
		// again and makes later finger-image taps do nothing.
		fingerPrintImageView.setBackgroundResource(R.drawable.sucessful);
		deviceStatusView.setText(getResources().getString(R.string.scanned_successfully));
		submitButton.setVisibility(View.VISIBLE);
	}
	
	public boolean isScanInProgress()
	{
		return scanInProgress;
	}
	
}
