/*
 * Collects a subscriber's Aadhaar number or VID, a biometric capture (fingerprint, or iris on
 * licensed devices) and consent checkboxes, then starts a SubscriberConsentTask. onCreateView runs
 * initViews, then initServices, then initScanners. initViews needs the services that initVidFields
 * and showGuideIfNeeded look up first, and initScanners needs the views already found. Scan
 * results arrive through handleScanResult, which sets fingerCaptured, deviceInfo and fpInfo;
 * onClick reads that state to trigger captures and to validate and submit. Helper classes in this
 * package receive the fragment itself and share its package-private fields, the polling flag and
 * the static countdownTimer.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.FingerprintScannerManager;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.ScannerCallback;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifRetailerVerifDialog;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FingerPrintController;
import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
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
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.model.api.AadhaarSession;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.network.communication.CommunicationClient;
import io.fabric.sdk.android.Fabric;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * The three listener interfaces make this fragment the callback target: onClick handles the terms
 * text, both scan icons and the submit button, and onFocusChange handles the seven ID input boxes.
 */
public class SubscriberConsentFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener
{

	final static String		tag	= SubscriberConsentFragment.class.getSimpleName();

	/**
	 * Set on submit from the session's mobile number; it stays null when the session is null.
	 */
	String					transactionId;

	/**
	 * Taken from the global AppState.settingsRepo in initServices; clearSessionAndGoHome sets that
	 * global to null.
	 */
	AadhaarSession			session;
	AnalyticsTracker		errorReporter;
	private LinearLayout	dataConsentLayout;

	private Context			context;

	ProcessingDialog		loader;

	/**
	 * Configured in initServices with encryption, compression, a custom socket and the
	 * application's certificate files.
	 */
	CommunicationClient	communicator;
	/**
	 * The fingerprint scanner objects from here down are created only on unlicensed devices and
	 * stay null otherwise; irisScanner is the reverse.
	 */
	private ScanCallback	startekScanner;
	private ScanTrigger		secuGenScanner;
	private MorphoCapture	morphoScanner;
	private PrecisionScanner	digitalPersonaScanner;
	private MantraCapture	mantraScanner;
	private String			srNo;

	private IrisDevice 		irisScanner;

	private ScanSession tatvikScanner;

	private FingerCapture gemaltoScanner;

	/**
	 * Points to the same view as vidPart1.
	 */
	private EditText		vidField;
	/**
	 * Looked up in initVidFields; its hasValue("vidPost2pre") switches the screen into the mode
	 * that accepts a VID as well as an Aadhaar number.
	 */
	private com.dratevan.vodafone.ekyc.core.api.KycService 	serviceFacade;
	private LinearLayout	vidLayout;
	private LinearLayout	vidConsentLayout;
	EditText vidPart1;
	EditText					vidPart2;
	EditText					vidPart3;
	EditText					vidPart4;
	private View				rootView;
	private TextView			enterAadhaarText;
	TextView					statusText;
	Button				             submitButton;
	private EditText				 aadhaarPart1;
	private EditText				 aadhaarPart2;
	private EditText				 aadhaarPart3;
	ImageView					fingerPrintIcon;
	/**
	 * Holds the stored number read for pre-fill, then is rebuilt from the three boxes on each
	 * submit and validation.
	 */
	String						aadhaarNumber;
	/**
	 * Read from the secure "vendorName" preference only in the submit branch of onClick, then used
	 * to pick the capture call for a scan click and the cleanup in onPause and onDestroy.
	 */
	String						deviceVendor;
	private CheckBox			termsCheck;
	private CheckBox			cifTermsCheck;
	CheckBox					dataConsentCheck;
	private TextView			termsText;
	private CifRetailerVerifDialog	guideDialog;
	ScannerCallback				fingerPrintDevice;
	FingerprintScannerManager	morphoSensor;
	/**
	 * Created in initServices on the thread that runs onCreateView; stopCapturePolling removes
	 * timeoutRunnable from its queue.
	 */
	Handler						handler;
	private CustomAlertDialog	alertDialog;
	FingerprintDeviceDialog		pendingDialog;

	private String flowName = "POSTTOPRE";
	/**
	 * Looked up lazily in showGuideIfNeeded; isDataConsentRequired and the terms click both depend
	 * on it being set first.
	 */
	com.dratevan.vodafone.ekyc.core.model.api.KycService configService	= null;

	private final String		morphoName			= "Morpho";
	private final String		threeMName			= "3M";
	private final String		digitalPersonaName	= "Digital Persona";
	/**
	 * True while capture polling is active; set by startCapturePolling and cleared by
	 * stopCapturePolling.
	 */
	boolean						requesting			= false;
	/**
	 * Holds the result of RdServiceHelper.checkDeviceReady from handleScanResult; it gates
	 * triggering a capture, validation and task launch.
	 */
	boolean						fingerCaptured		= false;
	boolean						fingerNotCaptured	= true;
	boolean						paused				= false;
	protected boolean			statusFlag;
	/**
	 * The poller receives the fragment so it can read its state; startCapturePolling runs it
	 * directly once on the calling thread.
	 */
	Runnable					timeoutRunnable		= new UsbDevicePoller2( this );
	/**
	 * Static, so a single timer is shared by every instance; onClick and onStop cancel it and null
	 * it out, and the static accessors below expose it.
	 */
	private static CountDownTimer countdownTimer;

	/**
	 * Elapsed-realtime stamp of the last debounced trigger; 0 lets the first click through.
	 */
	private long				lastScanTime		= 0;
	String vidNumber = "";
	/**
	 * Set to "Y" in initVidFields when VID mode is on; otherwise it stays empty.
	 */
	String 	vidEnabled = "";
	/**
	 * Blocks repeat submit clicks while a submission is being prepared or running.
	 */
	boolean submitInProgress = false;

	ImageView irisImage;

	/**
	 * Passed into ActivityRegistration.parsePidData and replaced by the objects in its result.
	 */
	JSONObject			deviceInfo;
	JSONObject			fpInfo;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		// Crash reporting is started before any view or service is built, so failures in the setup
		// steps below are reported.
		Fabric.with(getActivity(), new Crashlytics());

		// attachToRoot is false because the fragment returns the view and the framework adds it to
		// the container.
		this.rootView = inflater.inflate(R.layout.layout_post_to_pre_subscriber_consent, container, false);
		this.context = this.getActivity();

		fingerNotCaptured = true;
		// Must run before initScanners, which writes to irisImage, fingerPrintIcon and statusText
		// found here.
		this.initViews();

		this.initServices();
		this.initScanners();

		return this.rootView;
	}

	/**
	 * The license check chooses a single capture path: licensed devices get only the iris device
	 * and show the iris icon with the iris prompt, and the rest get every fingerprint capture
	 * object.
	 */
	private void initScanners()
	{
		if (LicenseUtil.isLicensedDevice(getActivity()))
		{
			irisScanner = new SamsungIrisDevice(getActivity());

			irisImage.setVisibility(View.VISIBLE);
			fingerPrintIcon.setVisibility(View.GONE);

			statusText.setText(getResources().getString(R.string.scan_your_iris));
			irisImage.setBackgroundResource(R.drawable.iris_green);

		}
		else
		{
			startekScanner = new RegisterSdkFingerCapture(this.context, this.getActivity());
			secuGenScanner = new SecugenFingerCapture(this.context, this.getActivity());
			morphoScanner = new MorphoScanner(this.getActivity());
			digitalPersonaScanner = new PrecisionScanner(this.getActivity());
			mantraScanner = new MantraScanner(this.getActivity());
			tatvikScanner = new TatvikFingerCapture(this.getActivity());
			gemaltoScanner = new GemaltoScanner(this.getActivity());
		}
	}

	/**
	 * Besides the session, handler, loader and tracker, this sets the communication client to
	 * encrypted, compressed, custom-socket transport with host-name checking left on.
	 */
	private void initServices()
	{
		this.session = AppState.settingsRepo;
		this.morphoSensor = new FingerprintScannerManager(this.getActivity(), this.fingerPrintDevice);
		this.handler = new Handler();
		this.loader = new ProcessingDialog(this.context);

		this.errorReporter = AnalyticsTracker.getInstance(this.context);

		this.communicator = new CommunicationClient(this.getActivity());
		this.communicator.setDebug(false);
		this.communicator.setEncrypted(true);
		this.communicator.setAllowInvalidHostName(false);

		this.communicator.setUseCustomSocket(true);
		this.communicator.setCertificateFiles(AppApplication.certificateFiles);
		this.communicator.setCompressed(true);
	}

	/**
	 * Runs inside initViews before the "vidPost2pre" check there, because that check reads
	 * serviceFacade, which is set here. The VID consent block is shown and vidEnabled set to "Y"
	 * only when that value exists.
	 */
	private void initVidFields()
	{
		serviceFacade = (com.dratevan.vodafone.ekyc.core.api.KycService)  ServiceLocator.getInstance(context).getService(
				"SER_ACTIVATION_FACDE");
		vidLayout = (LinearLayout) rootView.findViewById(R.id.ll_vidLayoutSimex);
		vidConsentLayout= (LinearLayout) rootView.findViewById(R.id.ll_vid_subscriber_consent);

		if(serviceFacade.hasValue("vidPost2pre"))
		{
			vidConsentLayout.setVisibility(View.VISIBLE);
			vidEnabled = "Y";
		}
		else
		{
			vidConsentLayout.setVisibility(View.GONE);
		}

		vidField = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidPart1 = (EditText) rootView.findViewById(R.id.id_edit_vid_first_part);
		vidPart2 = (EditText) rootView.findViewById(R.id.id_edit_vid_second_part);
		vidPart3 = (EditText) rootView.findViewById(R.id.id_edit_vid_third_part);
		vidPart4 = (EditText) rootView.findViewById(R.id.id_edit_vid_fourth_part);

		vidPart1.setOnFocusChangeListener(this);
		vidPart2.setOnFocusChangeListener(this);
		vidPart3.setOnFocusChangeListener(this);
		vidPart4.setOnFocusChangeListener(this);

		// A single drawable instance is shared by the watchers of the first three VID boxes.
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
		drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

		// Each VID box gets its own watcher class built with the fragment, and the last box gets
		// no drawable.
		vidPart1.addTextChangedListener(new SecondFieldAdvanceWatcher(this, drawable));
		vidPart2.addTextChangedListener(new ThirdFieldAdvanceWatcher(this, drawable));
		vidPart3.addTextChangedListener(new FourthFieldAdvanceWatcher(this, drawable));
		vidPart4.addTextChangedListener(new FifthFieldAdvanceWatcher(this));

		this.applyVidTypeface();
	}

	/**
	 * Order matters: showGuideIfNeeded sets configService for isDataConsentRequired below, and
	 * initVidFields sets serviceFacade for the VID-mode check.
	 */
	private void initViews()
	{

		this.showGuideIfNeeded();

		this.initVidFields();

		this.enterAadhaarText = (TextView) this.rootView.findViewById(R.id.txtViewEnterAadhar);
		this.submitButton = (Button) this.rootView.findViewById(R.id.id_submit_btn);
		this.submitButton.setOnClickListener(this);
		this.statusText = (TextView) this.rootView.findViewById(R.id.tv_finger_print_device_state);
		this.termsText = (TextView) this.rootView.findViewById(R.id.tv_terms_and_condition_txt);
		this.termsText.setOnClickListener(this);
		this.termsCheck = (CheckBox) this.rootView.findViewById(R.id.cb_terms_and_condition_check);
		this.cifTermsCheck = (CheckBox) this.rootView.findViewById(R.id.cb_cif_terms_and_condition_check);
		this.dataConsentCheck = (CheckBox) this.rootView.findViewById(R.id.cb_agree_to_give_my_data_consent);
		// Both terms boxes start checked and the data-consent box starts unchecked, so the user
		// must tick it whenever consent is required.
		this.termsCheck.setChecked(true);
		this.cifTermsCheck.setChecked(true);
		this.dataConsentCheck.setChecked(false);
		this.fingerPrintIcon = (ImageView) this.rootView.findViewById(R.id.iv_scan_finger_print);
		this.fingerPrintIcon.setOnClickListener(this);
		this.irisImage = (ImageView) rootView.findViewById(R.id.iv_scan_iris);
		this.irisImage.setOnClickListener(this);

		this.aadhaarPart1 = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_first_part);
		this.aadhaarPart2 = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_second_part);
		this.aadhaarPart3 = (EditText) this.rootView.findViewById(R.id.id_edit_aadhaar_third_part);

		this.dataConsentLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_agree_to_give_my_data_consent);

		// The consent block is only ever made visible here; whether its layout starts hidden is
		// set in the layout file.
		if(this.isDataConsentRequired())
		{
			this.dataConsentLayout.setVisibility(View.VISIBLE);
		}

		// In VID mode a stored Aadhaar number takes priority over a stored VID, and whichever one
		// is used is then locked, masked and removed from secure storage so it pre-fills only
		// once.
		if(serviceFacade.hasValue("vidPost2pre"))
		{
			aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");
			vidNumber = SecurePreferenceHelper.getSecureString(getActivity(), "SubscriberVID");

			// The literal string "null" is treated like a missing value. A stored value such as
			// "123456789012" splits into "1234", "5678" and "9012", which needs at least 12
			// characters.
			if ((aadhaarNumber != null && !aadhaarNumber.isEmpty()) && (!aadhaarNumber.equals("null")))
			{
				String firstPart = aadhaarNumber.substring(0, 4);
				String secondPart = aadhaarNumber.substring(4, 8);
				String thirdPart = aadhaarNumber.substring(8, 12);

				this.aadhaarPart1.setText(firstPart);
				this.aadhaarPart2.setText(secondPart);
				this.aadhaarPart3.setText(thirdPart);

				this.aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				this.aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				this.aadhaarPart3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);

				// Locking the VID boxes keeps the pre-filled Aadhaar number as the only ID that
				// can be submitted.
				this.disableVidFields();

				SecurePreferenceHelper.removeSecureValue(getActivity(), "subscriberAdharNo");
			}
			else if (vidNumber != null && !vidNumber.isEmpty())
			{
				// This branch runs when no Aadhaar is stored but a VID is. It assumes a stored VID of at
				// least 16 characters, split into four groups of four.
				String firstPart = vidNumber.substring(0, 4);
				String secondPart = vidNumber.substring(4, 8);
				String thirdPart = vidNumber.substring(8, 12);
				String fourthPart = vidNumber.substring(12, 16);

				this.vidPart1.setText(firstPart);
				this.vidPart2.setText(secondPart);
				this.vidPart3.setText(thirdPart);
				this.vidPart4.setText(fourthPart);

				vidPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				vidPart4.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				vidPart1.setEnabled(false);
				vidPart2.setEnabled(false);
				vidPart3.setEnabled(false);
				vidPart4.setEnabled(false);

				// The mirror case: a pre-filled VID locks the Aadhaar boxes.
				this.disableAadhaarFields();

				SecurePreferenceHelper.removeSecureValue(getActivity(), "SubscriberVID");
			}
		}
		else
		{
			// Without VID mode only the Aadhaar number is pre-filled, and the stored value is not
			// removed here.
			aadhaarNumber = SecurePreferenceHelper.getSecureString(getActivity(), "subscriberAdharNo");

			if ((aadhaarNumber != null && !aadhaarNumber.isEmpty()) && (!aadhaarNumber.equals("null")))
			{
				String firstPart = aadhaarNumber.substring(0, 4);
				String secondPart = aadhaarNumber.substring(4, 8);
				String thirdPart = aadhaarNumber.substring(8, 12);

				this.aadhaarPart1.setText(firstPart);
				this.aadhaarPart2.setText(secondPart);
				this.aadhaarPart3.setText(thirdPart);

				this.aadhaarPart1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				this.aadhaarPart2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

				aadhaarPart1.setEnabled(false);
				aadhaarPart2.setEnabled(false);
				aadhaarPart3.setEnabled(false);
			}
		}


		// Runs after submitButton and termsText are found above, because applyAadhaarTypeface also
		// styles those two views.
		this.applyAadhaarTypeface();
		this.applyVidTypeface();
	}

	/**
	 * Shows the guide dialog on the first five entries to this screen, counted in the secure
	 * "planOnboardingComplete" value: null counts as 0, so the dialog shows and "1" is saved, and
	 * after "4" it shows once more and saves "5", after which it no longer appears.
	 */
	private void showGuideIfNeeded()
	{
		if(this.configService == null)
		{
			this.configService = (com.dratevan.vodafone.ekyc.core.model.api.KycService) ServiceLocator.getInstance(this.getActivity())
					.getService("SER_POST_TO_PRE_ACTIVATION_FACDE");
		}

		String value = SecurePreferenceHelper.getSecureString(this.getActivity(), "planOnboardingComplete");
		int count = 0;
		if(value != null)
		{
			count = Integer.parseInt(value);
		}
		if(value == null || count < 5)
		{
			this.showGuideDialog();
			count++;
			SecurePreferenceHelper.saveSecureString(this.getActivity(), "planOnboardingComplete", count + "");
		}
	}

	private void applyAadhaarTypeface()
	{
		// The font is loaded from assets on every call; the path is relative to the assets folder.
		Typeface typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		this.aadhaarPart1.setTypeface(typeface);
		this.aadhaarPart2.setTypeface(typeface);
		this.aadhaarPart3.setTypeface(typeface);
		this.submitButton.setTypeface(typeface);
		this.termsText.setTypeface(typeface);
	}

	private void applyVidTypeface()
	{
		Typeface typeface = Typeface.createFromAsset(this.getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		this.vidPart1.setTypeface(typeface);
		this.vidPart2.setTypeface(typeface);
		this.vidPart3.setTypeface(typeface);
		this.vidPart4.setTypeface(typeface);
	}

	/**
	 * Skips the dialog while the activity is finishing; touching outside the dialog closes it.
	 */
	private void showGuideDialog()
	{
		if (this != null && !this.getActivity().isFinishing())
		{
			this.guideDialog = new CifRetailerVerifDialog(this.getActivity());
			this.guideDialog.setCanceledOnTouchOutside(true);
			this.guideDialog.show();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// Polling restarts on each start unless the status text already reads scanned_successfully
		// or polling is already running; on licensed devices startCapturePolling does nothing.
		if (!this.statusText.getText().equals(this.getResources().getString(R.string.scanned_successfully)))
		{
			if (!this.requesting)
			{
				this.startCapturePolling();
			}
		}
	}

	/**
	 * Returns true only when the stored "circleCode" appears in the JSON array held in the
	 * "dcCRPostToPre" preference. For example, a two-entry list whose second entry equals
	 * circleCode returns true at i = 1. An empty preference, an unparsable array or any exception
	 * (a null preference or circle code, for example) is logged and gives false.
	 */
	private boolean isDataConsentRequired()
	{
		boolean isDataConsentRequired = false;

		try
		{
			String circleCode = SecurePreferenceHelper.getSecureString(this.context, "circleCode");
			String dcList = this.configService.getPreference("dcCRPostToPre");

			if(!dcList.isEmpty())
			{
				JSONArray circleList = JsonUtils.parseArray(dcList);

				if(circleList != null)
				{
					for(int i = 0; i < circleList.length(); i++)
					{
						if(circleCode.equals(circleList.getString(i)))
						{
							isDataConsentRequired = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}

		return isDataConsentRequired;
	}

	/**
	 * requesting is set before the runnable runs so that the poller and onStart see polling as
	 * active.
	 */
	public void startCapturePolling()
	{
		if (!LicenseUtil.isLicensedDevice(getActivity()))
		{
			requesting = true;
			this.timeoutRunnable.run();
		}
	}

	/**
	 * Clearing the flag and removing pending callbacks both matter: only posts made through this
	 * handler are cancelled.
	 */
	public void stopCapturePolling()
	{
		requesting = false;
		this.handler.removeCallbacks(this.timeoutRunnable);
	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
		case R.id.tv_terms_and_condition_txt:

			// The terms document is downloaded only when the "subTNC" preference is non-empty;
			// otherwise the tap does nothing.
			String downloadUrl = configService.getPreference("subTNC");

			if (!downloadUrl.isEmpty())
			{
				new TncDownloadTask(this, this.getActivity(), downloadUrl).execute();
			}

			break;
		case R.id.iv_scan_finger_print:
			// The soft keyboard is hidden first so it does not cover the scan status.
			View view = this.getActivity().getCurrentFocus();
			if (view != null)
			{
				InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Clicks count only while the status shows one of the two finger prompts, so taps
			// during other states are ignored.
			if (statusText.getText().toString().equals(this.getResources().getString(R.string.touch_to_scan_finger))
					|| statusText.getText().toString().equals(this.getResources().getString(R.string.scan_your_finger)))
			{
				statusText.setText(this.getResources().getString(R.string.scan_your_finger));
				try
				{

					// The vendor string is matched without regard to case, and only one capture
					// object is called per click; an unmatched vendor does nothing. If the device
					// check has not succeeded, a device_not_reg toast is shown instead.
					if (fingerCaptured)
					{
						if (deviceVendor.equalsIgnoreCase("Startek"))
						{
							this.startekScanner.onScanComplete();
						}
						else if (deviceVendor.equalsIgnoreCase("SecuGen"))
						{
							// Debounce for this vendor: a click at 10,000 ms after one at 9,000 ms
							// is dropped (1,000 < 2,000), while one at 11,100 ms triggers and
							// stores 11,100.
							if (SystemClock.elapsedRealtime() - lastScanTime >= 2000)
							{
								lastScanTime = SystemClock.elapsedRealtime();
								this.secuGenScanner.trigger();
							}
						}
						else if (deviceVendor.equalsIgnoreCase("Morpho"))
						{
							morphoScanner.startCapture();
						}
						else if (deviceVendor.equalsIgnoreCase("Digital Persona"))
						{
							digitalPersonaScanner.startCapture();
						}
						else if (deviceVendor.equalsIgnoreCase("Mantra"))
						{
							mantraScanner.startCapture();
						}
						else if (deviceVendor.equalsIgnoreCase("Tatvik"))
						{
							tatvikScanner.end();
						}
						else if (deviceVendor.equalsIgnoreCase("Gemalto"))
						{
							gemaltoScanner.requestPid();
						}
					}
					else
					{
						Toast.makeText(this.context, this.getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT).show();
					}

				}
				catch (Exception e)
				{
					// Any exception while triggering a capture is reported to the tracker and
					// written to the file log under "captureFingerPrint"; it is not rethrown.
					this.errorReporter.logException(e);
					AppLogger.errorWithThrowable(e);
					AppLogger.errorWithThrowable(e);
					FileUtils.logError(this.getActivity(), e, "captureFingerPrint");
				}
			}
			break;
		case R.id.id_submit_btn:
			// The flag and the disabled button keep a second tap from running this branch while it
			// executes.
			if(submitInProgress == false)
			{
				submitInProgress = true;
				submitButton.setEnabled(false);
				this.aadhaarNumber = (this.aadhaarPart1.getText().toString() + this.aadhaarPart2.getText().toString() + this.aadhaarPart3
						.getText().toString());

				vidNumber = vidPart1.getText().toString() + vidPart2.getText().toString() + vidPart3.getText().toString() + vidPart4.getText().toString();
				// Vendor name and serial number are read from secure storage and copied onto the
				// session only when a session exists.
				if (this.session != null)
				{
					this.transactionId = this.session.getMobileNumber();

					deviceVendor = SecurePreferenceHelper.getSecureString(this.getActivity(),
							"vendorName");

					srNo = SecurePreferenceHelper.getSecureString(this.getActivity(), "srNo");

					this.session.setScannerId(srNo);

					this.session.setScannerName(deviceVendor);

				}
				if (this.validateInputs())
				{
					// A valid submission cancels the shared countdown before any task starts.
					if (countdownTimer != null) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					// When consent is required and ticked, submitConsent starts the task; when it
					// is unticked, the flag is reset and showConsentMessage shows the
					// data_consent_check message with both buttons.
					if(this.isDataConsentRequired())
					{
						if(this.dataConsentCheck.isChecked())
						{
								this.submitConsent();
						}
						else
						{
							submitInProgress = false;
							this.showConsentMessage(this.getString(R.string.data_consent_check), false);
						}
					}
					else
					{
						if (this.session != null)
						{
							// Without a consent requirement, any earlier "dataConsent" entry is
							// removed from the form data so none is sent.
							this.session.getFormData().remove("dataConsent");
						}

						if (fingerCaptured)
						{
							new SubscriberConsentTask(this, this.getActivity(), true, deviceVendor, srNo).execute();
						}
						else
						{
							submitInProgress = false;
							Toast.makeText(this.getActivity(), this.getResources().getString(R.string.device_not_reg), Toast.LENGTH_SHORT)
									.show();
						}
					}

				}
				else
				{
					submitInProgress = false;
				}
				// The button is enabled again at once, but submitInProgress stays true on the
				// paths that start a task, so repeat taps are still ignored until something else
				// clears it.
				submitButton.setEnabled(true);
			}
			break;

			case R.id.iv_scan_iris:
				captureIris(v);
				break;
		default:
			break;
		}
	}

	/**
	 * The view is disabled for the duration and enabled again at the end; exceptions are caught,
	 * so the enable still runs after a failure.
	 */
	private void captureIris(View view)
	{
		view.setEnabled(false);

		View focusedView = this.getActivity().getCurrentFocus();
		if (focusedView != null)
		{
			InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		}
		if (statusText.getText().toString().equals(this.getResources().getString(R.string.touch_to_scan_iris))
				|| statusText.getText().toString().equals(this.getResources().getString(R.string.scan_your_iris)))
		{
			statusText.setText(this.getResources().getString(R.string.scan_your_iris));
			try
			{

				// The iris device captures only when FingerPrintController.initVendor(false)
				// returns exactly "success".
				if (new FingerPrintController(this.getActivity()).initVendor(false).equals("success"))
				{
					irisScanner.capture();
				}

			}
			catch (Exception e)
			{
				this.errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
				FileUtils.logError(this.getActivity(), e, "captureFingerPrint");
			}
		}

		view.setEnabled(true);
	}

	 /**
	  * Shows a single-OK dialog and keeps it in alertDialog; ProgressDialogCallback2 receives the
	  * button press.
	  */
	 void showMessage(final String message)
	{
		try
		{
			DialogButton[] buttons = { DialogButton.OK };
			ProgressDialogCallback2 listener2 = new ProgressDialogCallback2(this);
			this.alertDialog = new CustomAlertDialog(this.getActivity(), "", message, listener2, buttons);
			this.alertDialog.show();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * The go-back-and-cancel and data-consent messages get both buttons, and any other message
	 * gets only OK. Matching is case-insensitive against the localized strings. The listener
	 * receives the message and isNeedToClear so it can react per message.
	 */
	final void showConsentMessage(final String message, boolean isNeedToClear)
	{
		try
		{
			DialogButton[] buttons = new DialogButton[2];

			if (message.equalsIgnoreCase(this.getResources().getString(R.string.goback_and_cancel_transaction)))
			{
				buttons[0] = DialogButton.BOTH;
			}
			else if (message.equalsIgnoreCase(this.getString(R.string.data_consent_check)))
			{
				buttons[0] = DialogButton.BOTH;
			}
			else
			{
				buttons[0] = DialogButton.OK;
			}

			MessageActionListener listener = new MessageActionListener(SubscriberConsentFragment.this, isNeedToClear, message);

			new CustomAlertDialog(this.getActivity(), "", message, listener, buttons).show();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
			this.errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Records the consent choice as "Y" or "N" on both the verification object and the session,
	 * then starts the task only if the device check succeeded. From onClick it is reached only
	 * with the box ticked; the "N" branch runs only if it is called while the box is unticked.
	 */
	final void submitConsent()
	{
		if (this.dataConsentCheck.isChecked())
		{
			this.session.getVerification().setDataConsent("Y");
			this.session.setDataConsent("Y");

			if (fingerCaptured)
			{
				new SubscriberConsentTask(this, this.getActivity(), true, deviceVendor, srNo).execute();
			}
		}
		else
		{
			this.session.getVerification().setDataConsent("N");
			this.session.setDataConsent("N");

			if (fingerCaptured)
			{
				new SubscriberConsentTask(this, this.getActivity(), true, deviceVendor, srNo).execute();
			}
		}
	}

	/**
	 * Sixty seconds with one-second ticks; the timer is kept in the static field so onClick and
	 * onStop can cancel it.
	 */
	final void startCountdown()
	{
		countdownTimer = new SubmitCountdownTimer(SubscriberConsentFragment.this, 60000, 1000).start();
	}

	/**
	 * Only the first failing rule is reported. A non-blank VID must be exactly 16 characters after
	 * trimming and pass isValidChecksum. A blank VID sends the Aadhaar number through the format
	 * check and then the checksum. After that the device check and the two terms boxes are tested
	 * in order.
	 */
	private boolean validateInputs()
	{

		boolean canSubmit = false;

		this.aadhaarNumber = (this.aadhaarPart1.getText().toString() + this.aadhaarPart2.getText().toString() + this.aadhaarPart3.getText()
				.toString());

		 vidNumber = vidPart1.getText().toString() + vidPart2.getText().toString() + vidPart3.getText().toString() + vidPart4.getText().toString();

		 // Example: VID boxes "1234", "5678", "", "" give 8 characters, which is non-zero, so the
		 // VID message is shown and false is returned.
		 if(vidNumber.trim().length() != 16) {

			 if(vidNumber.trim().length() > 0) {
				 showConsentMessage("Please enter a valid 16-digit VID number", false);
				 return canSubmit;
			 }
			 if(aadhaarNumber == null && aadhaarNumber.equals("") || !AadhaarValidator.isValidAadhaarFormat(aadhaarNumber)) {
				 // This message is the only one shown with isNeedToClear set to true.
				 showConsentMessage("Please enter a valid 12-digit Aadhaar number", true);
				 return canSubmit;
			 }
			 if(!AadhaarValidator.isValidChecksum(aadhaarNumber)) {
				 showConsentMessage("Please enter a valid Aadhaar number", false);
				 return canSubmit;
			 }
		 } else if(!AadhaarValidator.isValidChecksum(vidNumber)) {
			 showConsentMessage("Please enter a valid VID number", false);
			 return canSubmit;
		 }


		if (!this.fingerCaptured)
		{
			Toast.makeText(this.getActivity(), this.getResources().getString(R.string.fingerprint_not_captured), Toast.LENGTH_SHORT).show();
		}
		else if (!this.termsCheck.isChecked())
		{
			Toast.makeText(this.getActivity(), this.getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT)
					.show();
		}
		else if (!this.cifTermsCheck.isChecked())
		{
			Toast.makeText(this.getActivity(), this.getResources().getString(R.string.kindly_agree_to_underline_declaration), Toast.LENGTH_SHORT)
					.show();
		}
		else
		{
			canSubmit = true;
		}

		return canSubmit;
	}

	@Override
	public void onStop()
	{
		// Polling and the shared countdown are both stopped when the fragment leaves the screen.
		super.onStop();

		if (requesting)
		{
			stopCapturePolling();
		}
		if(countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// On the keyboard's Done action the submit button is restyled and the last Aadhaar box
		// reset. Returning false leaves the event unconsumed, so default Done handling still runs.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.submit_btn_color));
			drawable.setStroke(2, this.getResources().getColor(R.color.button_stroke));

			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
			submitButton.setBackgroundDrawable(drawable);

		}
		return false;
	}

	/**
	 * These four helpers enable or lock one ID group so that input goes into either the Aadhaar
	 * boxes or the VID boxes.
	 */
	private void disableVidFields()
	{
		vidPart1.setEnabled(false);
		vidPart2.setEnabled(false);
		vidPart3.setEnabled(false);
		vidPart4.setEnabled(false);
	}

	private void enableVidFields()
	{
		vidPart1.setEnabled(true);
		vidPart2.setEnabled(true);
		vidPart3.setEnabled(true);
		vidPart4.setEnabled(true);
	}

	private void disableAadhaarFields()
	{
		aadhaarPart1.setEnabled(false);
		aadhaarPart2.setEnabled(false);
		aadhaarPart3.setEnabled(false);
	}

	private void enableAadhaarFields()
	{
		aadhaarPart1.setEnabled(true);
		aadhaarPart2.setEnabled(true);
		aadhaarPart3.setEnabled(true);
	}

	/**
	 * Every call re-checks all seven boxes through hasFocus and does not use the hasFocus
	 * argument. A focused box gets a new stroked background and locks the other group, while an
	 * unfocused box gets the plain grey background and unlocks the other group. For aadhaarPart1
	 * and vidPart1 the stroked background goes to the view passed in.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus)
	{
		if(aadhaarPart1.hasFocus())
		{
			this.disableVidFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			view.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableVidFields();
			this.aadhaarPart1.setBackgroundResource(R.color.aadhar_grey);
		}

		if(aadhaarPart2.hasFocus())
		{
			this.disableVidFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			this.aadhaarPart2.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableVidFields();
			aadhaarPart2.setBackgroundResource(R.color.aadhar_grey);
		}
		if(aadhaarPart3.hasFocus())
		{
			this.disableVidFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			aadhaarPart3.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableVidFields();
			aadhaarPart3.setBackgroundResource(R.color.aadhar_grey);
		}

		if(vidPart1.hasFocus())
		{
			this.disableAadhaarFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			view.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableAadhaarFields();
			vidPart1.setBackgroundResource(R.color.aadhar_grey);
		}

		if(vidPart2.hasFocus())
		{
			this.disableAadhaarFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			vidPart2.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableAadhaarFields();
			vidPart2.setBackgroundResource(R.color.aadhar_grey);
		}
		if(vidPart3.hasFocus())
		{
			this.disableAadhaarFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			vidPart3.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableAadhaarFields();
			vidPart3.setBackgroundResource(R.color.aadhar_grey);
		}
		if(vidPart4.hasFocus())
		{
			this.disableAadhaarFields();
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(this.getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, this.getResources().getColor(R.color.edittext_stroke));

			vidPart4.setBackgroundDrawable(drawable);
		}
		else
		{
			this.enableAadhaarFields();
			vidPart4.setBackgroundResource(R.color.aadhar_grey);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// A pending acquisition is cancelled only when the stored vendor equals morphoName without
		// regard to case; paused is set in every case.
		if (this.deviceVendor != null)
		{
			if (this.deviceVendor.equalsIgnoreCase(this.morphoName))
			{
				if (this.morphoSensor != null)
				{
					this.morphoSensor.cancelMorphoAcquisition();
				}
			}
		}
		this.paused = true;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.paused = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The sensor is released under the same vendor check as in onPause.
		if (this.deviceVendor != null)
		{
			if (this.deviceVendor.equalsIgnoreCase(this.morphoName))
			{
				if (this.morphoSensor != null)
				{
					this.morphoSensor.releaseMorpho();
				}
			}
		}

	}

	/**
	 * Takes the request code and intent of a returned result; resultCode is not read. Unlicensed
	 * devices handle codes 600, 500 and 501 with the fingerprint icon. Licensed devices handle
	 * 1000, 500 and 501 with the iris image, and 1000 triggers license activation.
	 */
	public void handleScanResult(int requestCode, int resultCode, Intent data)
	{

		if (!LicenseUtil.isLicensedDevice(getActivity()))
		{

			// Code 600 needs a non-null intent, while code 500 passes the intent to
			// checkDeviceReady even when it is null.
			if (requestCode == 600 && data != null)
			{
				AppLogger.verbose("data secugen" + data.getDataString());
				AppLogger.verbose("PidData secugen" + data.getStringExtra("DEVICE_INFO"));
				this.fingerCaptured = RdServiceHelper.checkDeviceReady(this.context, data, this.statusText, this.fingerPrintIcon);
				if (this.fingerCaptured)
				{
					fingerNotCaptured = false;
				}
				else
				{
					fingerNotCaptured = true;
				}
			}

			if (requestCode == 500)
			{
				try
				{
					this.fingerCaptured = RdServiceHelper.checkDeviceReady(this.context, data, this.statusText, this.fingerPrintIcon);
					if (this.fingerCaptured)
					{
						fingerNotCaptured = false;
					}
					else
					{
						fingerNotCaptured = true;
					}

				}
				catch (Exception e)
				{
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null)
			{
				try
				{
					// The PID result is parsed only when the "PID_DATA" extra is present. A null
					// parse result keeps the old deviceInfo and fpInfo but still stops polling.
					String PidData = data.getStringExtra("PID_DATA");
					if (PidData != null)
					{
						JSONObject parseResult = ActivityRegistration.parsePidData(this.context, PidData, this.deviceInfo, this.deviceVendor,
								this.fpInfo, this.submitButton, this.statusText, this.fingerPrintIcon, this.morphoSensor);
						if (parseResult != null)
						{
							if (parseResult.length() == 0)
							{
								// an empty result means the device has to be polled again
								if (!this.requesting)
								{
									this.startCapturePolling();
								}
								return;
							}
							else
							{
								this.deviceInfo = parseResult.getJSONObject("deviceInfo");
								this.fpInfo = parseResult.getJSONObject("fpInfo");
							}
						}
						if (this.requesting)
						{
							this.stopCapturePolling();
						}
					}

				}
				catch (Exception e)
				{

					try
					{
						AppLogger.errorWithThrowable(e);

					}
					catch (Exception e1)
					{
						AppLogger.errorWithThrowable(e1);

					}

				}

			}

		}

		else
		{

			if (requestCode == 1000)
			{

				LicenseUtil.activateLicenseIfNeeded(getActivity());
			}
			if (requestCode == 500)
			{
				try
				{
					this.fingerCaptured = RdServiceHelper.checkDeviceReady(this.context, data, this.statusText, this.irisImage);
					if (this.fingerCaptured)
					{
						fingerNotCaptured = false;
					}
					else
					{
						fingerNotCaptured = true;
					}

				}
				catch (Exception e)
				{
					AppLogger.errorWithThrowable(e);
				}
			}

			if (requestCode == 501 && data != null)
			{
				try
				{
					String PidData = data.getStringExtra("PID_DATA");
					if (PidData != null)
					{
						JSONObject parseResult = ActivityRegistration.parsePidData(this.context, PidData, this.deviceInfo, this.deviceVendor,
								this.fpInfo, this.submitButton, this.statusText, this.irisImage, this.morphoSensor);
						// Unlike the fingerprint path, an empty result here does not restart
						// polling and falls through to the lookup of "deviceInfo" and "fpInfo";
						// any exception from that is only logged.
						if (parseResult != null)
						{
							this.deviceInfo = parseResult.getJSONObject("deviceInfo");
							this.fpInfo = parseResult.getJSONObject("fpInfo");

						}
						if (this.requesting)
						{
							this.stopCapturePolling();
						}
					}

				}
				catch (Exception e)
				{

					try
					{
						AppLogger.errorWithThrowable(e);

					}
					catch (Exception e1)
					{
						AppLogger.errorWithThrowable(e1);

					}

				}

			}

		}

	}

	/**
	 * Blank strings fail the isEmpty checks in initViews, so the next visit pre-fills nothing. The
	 * global session is dropped before the home screen starts, and this activity is not finished
	 * here.
	 */
	final void clearSessionAndGoHome()
	{
		SecurePreferenceHelper.saveSecureString(getActivity(), "subscriberAdharNo", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), 	"SubscriberVID", "");

		AppState.settingsRepo = null;
		startActivity( new Intent( this.getActivity(), HomeScreenActivityNew.class ) );
	}

	/**
	 * Static accessors give other classes access to the shared countdown timer.
	 */
	public static CountDownTimer getCountdownTimer() {
		return countdownTimer;
	}

	public static void setCountdownTimer(CountDownTimer countdownTimer) {
		SubscriberConsentFragment.countdownTimer = countdownTimer;
	}

	/**
	 * Exposes the polling flag to other classes.
	 */
	public boolean isRequesting() {
		return requesting;
	}
}
