/*
 * Runs the retailer-consent step of a postpaid activation. When the view is created it requests an
 * OTP for the retailer's number. It then fills the OTP from an incoming SMS where possible and
 * sends it for verification once validateInput passes. Around that exchange it collects a geotag,
 * an optional retailer photograph (from an in-app camera or a liveness SDK with face matching) and
 * a set of consent checkboxes whose visibility comes from stored activation settings. Fields carry
 * the shared state: otpId from the generate response feeds the verify request, and latitude,
 * longitude and retailerPhotoStr gate validation. Server replies reach onResponse, keyed by the
 * two identifier strings, and face SDK results reach onResult.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;

import com.crashlytics.android.Crashlytics;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OfferMarker;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.belrabex.DocCallback;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.login.model.SmsOtpListener;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceRequestTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.me.JSONArray;

/**
 * Acts as the click handler for its own views, the listener for OTP service calls, the callback
 * for face matching, the SMS OTP listener and the location listener, so every asynchronous result
 * comes back into this one object and its fields.
 */
public class RetailerConsentFragment extends SimexFragment implements
		View.OnClickListener, OfferMarker, ResponseListener ,DocCallback,SmsOtpListener,OnLocationReadyListener{

	/**
	 * Request keys passed to the service tasks and returned in onResponse to tell a verify reply
	 * from a generate reply. They are final fields initialised with literals, so Java treats them
	 * as constants, which lets them serve as switch case labels.
	 */
	private final String verifyIdentifier = "VERIFY_IDENTEFIER",
                        generateIdentifier = "GENERATE_IDENTEFIER";
    String retailerConsentTag ="RetailerConsentPostpaidNonEkycFragment";
    /**
     * otpId is filled only from a successful generate response and is sent back in
     * buildVerifyParams. If the user verifies before that response arrives, the OtpId sent is
     * null.
     */
    private String otpId, otpExpirationTime,
	    transactionId, retailerEtopNo, circleCode;
    /**
     * Raw stored setting. "Y" triggers a location request and "N" stores "-1" coordinates. Any
     * other value leaves the coordinates empty but still lets validateInput pass its geotag check.
     */
    private String geoTagRequired;
    /**
     * Kept as strings; an empty string means no fix yet, and validateInput also rejects "0.00".
     */
    String latitude = "";
    String longitude = "";
    private CheckBox termsCheckBox;
    KycService activationFacade = null;
    TextView timerText;
    private View rootView;
    private Button verifyOtpButton;
	EditText otpEditText;
    private Bitmap watermarkedBitmap;
    private TextView tncLinkView;
    private LinearLayout bottomSheetLayout;
    /**
     * Start as empty strings and are overwritten in onActivityResult only by stored values that
     * are non-null, not "null" and non-empty, so a missing preference keeps the earlier value.
     */
    private String posName ="", posCode="", termCode="", consentText;
    String mobileNumberUnused = "NA";
    private ProgressDialog progressDialog;
    private CountDownTimer countDownTimer;

    String faceLivenessResult;
    String faceMatchResult;
    String faceFinalResult;
    boolean isDkycLiveFlag;
    private SessionTimer fingerprintUtil;

    private boolean isHvgEnabled;
    String fromSource = "";

    private CheckBox summaryTermsCheckBox;
    private CheckBox applicantVerifyCheckBox;
    private CheckBox poiPoaCheckBox;

    private CheckBox takenConsentCheckBox;
    private CheckBox teleVerfCheckBox;
    private CheckBox otpSignatureCheckBox;
    private CheckBox mnpDeclarationCheckBox;

    private TextView applicantVerifyText;
    private TextView teleVerfText;

    private LinearLayout teleVerfLayout;
    private LinearLayout postpaidConsentLayout;
    private LinearLayout mnpConsentLayout;
    private LinearLayout mnpDeclarationLayout;
    private LinearLayout retailerConsentLayout;

    /**
     * Both counters start at 1. cameraAttempts decides, in handleFaceResult and showFaceMessage,
     * whether a retake is still offered (below 3) or only OK.
     */
    int cameraAttempts = 1;
    int captureAttempts = 1;
    /**
     * Minimum match score from the "faceMatchScorePos" config, falling back to 30 when that value
     * cannot be parsed.
     */
    private int faceMatchThreshold;
    /**
     * Raised by showFaceMessage each time the face_notmatch_continuepos1 message is shown, which
     * caps that message to one showing in onResult.
     */
    private int faceNotMatchCount = 1;
    boolean isPosPhotoEnabled;

    private DocumentVerifier belraBexHelper;

    /**
     * Reference data handed to the liveness SDK as additional data and to matchFaces in
     * verifyFace. Built once in initServices.
     */
    private JSONObject referenceJson;

    Communicable networkClient;
    FragmentTransaction fragmentTransaction;
    private TimingHelper analyticsLogger;
    private ProcessingDialog processingDialog;
    private LocationHelper locationHelper;
    private SmsReceiver smsReceiver;
    private FontTextView alternateNoText;
    private TextView responseText;
    private View retailerPhotoLayout;
    boolean isUserProfileCircle;
    String isProfileUpdated;
    ServiceRequester userProfileFacade;
    private FormRequestService formRequestService;
    private CustomerContract customerContract;
    AnalyticsTracker analyticsTracker;
    Context context;
    private FontTextView otpTitleView;
    FontTextView resendOtpView;
    LinearLayout bottomSheetContainer;
    ProgressBar bottomSheetProgress;
    AnalyticsTracker analyticsHelper;
    FlexiPackServiceFacade cafFacade;
    /**
     * Defaults to true and changes only when the host activity is PostpaidNeoNonEkycActivity.
     * generateOtp uses it to pick the resubmission path.
     */
    Boolean isNeoFlow = true;
    private Boolean isResubmitted = false;
    boolean actionFlag = false;
    NeoFacade postpaidNeoFacade = null;
    float locationAccuracy = 0.0F;
    /**
     * locationPopCount counts accuracy warnings already shown; locationPopLimit is read from the
     * "locPopUpCount" preference and caps them.
     */
    private int locationPopCount = 0;
    private int locationPopLimit = 0;
    /**
     * Base64 JPEG of the captured retailer photo. An empty string means no usable photo, which
     * blocks validateInput when DKYC-live and POS-photo flags are both on.
     */
    String retailerPhotoStr = "";
    /**
     * Counts resend taps so the SIM check message can appear from the third tap onward.
     */
    private int resendCount = 0;
    CustomAlertDialog faceAlertDialog;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
     	// Starts crash reporting with the host activity before any view work, so failures during
     	// inflation and setup are reported.
     	Fabric.with(getActivity(), new Crashlytics());

        rootView = inflater.inflate(R.layout.fragment_retailer_consent_postpaid_non_ekyc, container,
				false);
		// initServices must run first: initViews calls activationFacade.hasValue, and that facade
		// is looked up in initServices.
		initServices();
		initViews(rootView);
        geoTagRequired = SecurePreferenceHelper.getSecureString(context, "requiredGeoTag");
        // A null, "null" or empty setting skips both branches, so no location is requested and the
        // coordinates stay empty.
        if(geoTagRequired != null && !(geoTagRequired.equalsIgnoreCase("null") || geoTagRequired.equalsIgnoreCase(""))) {
            if (geoTagRequired.equalsIgnoreCase("Y"))
                requestLocation();
            else if (geoTagRequired.equalsIgnoreCase("N")) {
                latitude = "-1";
                longitude = "-1";
            }
        }
		// The OTP request is sent as soon as the view exists, after the SMS receiver has been
		// registered in initViews, so an SMS that arrives quickly can still be caught.
		generateOtp();
		return rootView;
	}

	private void initViews(View rootView) {
        try {
            // context is assigned here, not in initServices, so code that runs before this line
            // cannot rely on it.
            context = getActivity();
            analyticsHelper = AnalyticsTracker.getInstance(context);
            processingDialog = new ProcessingDialog(context);
            registerSmsReceiver();
            timerText = (TextView) rootView.findViewById(R.id.tv_timerText);
            otpEditText = (EditText) rootView.findViewById(R.id.et_enter_otp);
            String isOtpAutoFill = SecurePreferenceHelper.getSecureString(
                    getActivity(), "IS_OTP_AUTOPOPULATE");
            String isDKYCLive = SecurePreferenceHelper.getSecureString(
                    getActivity(), "DKYC_LIVE");
            // Manual entry is disabled only when both OTP auto-populate and DKYC-live are "Y". In
            // that case the field is filled by the auto-fill thread or the SMS receiver.
            if (isOtpAutoFill != null && isOtpAutoFill.equals("Y")) {
                if (isDKYCLive != null && isDKYCLive.equals("Y")) {
                    otpEditText.setEnabled(false);
                    startOtpAutoFill();
                } else
                    otpEditText.setEnabled(true);
            } else
                otpEditText.setEnabled(true);
            // Retailer number reused as the OTP target, the retailer number and the logged-in
            // number in buildGenerateParams, and as the target in buildVerifyParams.
            retailerEtopNo = SecurePreferenceHelper.getSecureString(
                    getActivity(), "retailerEtopNo");
            responseText = (TextView) rootView.findViewById(R.id.response_text);
            verifyOtpButton = (Button) rootView
                    .findViewById(R.id.btn_verify_otp);
            verifyOtpButton.setOnClickListener(this);
            resendOtpView = (FontTextView) rootView.findViewById(R.id.tv_resend_otp);
            resendOtpView.setOnClickListener(this);
            otpTitleView = (FontTextView) rootView.findViewById(R.id.tv_Otp_verify);
            otpTitleView.setText("Retailer Consent");

            bottomSheetContainer = (LinearLayout) rootView.findViewById(R.id.ll_bottom_sheet);
            bottomSheetProgress = (ProgressBar) rootView.findViewById(R.id.pb_bottom_sheet);

            bottomSheetLayout = (LinearLayout) rootView.findViewById(R.id.ll_term_and_condition);
            // The terms bottom sheet and its link start hidden. The terms checkbox is still looked
            // up, because validateInput requires it to be ticked.
            bottomSheetLayout.setVisibility(View.GONE);
            tncLinkView = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
            tncLinkView.setVisibility(View.GONE);
            tncLinkView.setOnClickListener(this);
            termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_terms_and_condition_check);

            alternateNoText = (FontTextView) rootView
                    .findViewById(R.id.id_change_alternateNo_txt);
            alternateNoText.setVisibility(View.GONE);
            rootView.findViewById(R.id.spinner_relation_postpaid).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.tv_alternate_number)).setVisibility(View.GONE);
            ((ImageView) rootView.findViewById(R.id.iv_ic_change_alt_no)).setVisibility(View.GONE);

            retailerPhotoLayout = rootView.findViewById(R.id.view_retailer_photo);
            retailerPhotoView = (ImageView) rootView.findViewById(R.id.iv_retailer_photograph);

            // The photo tile is shown and clickable only when both config flags are set. With it
            // hidden, validateInput also skips the photo requirement, because that check tests the
            // same two flags.
            isDkycLiveFlag = activationFacade.hasValue("isDKYCLive");
            isPosPhotoEnabled = activationFacade.hasValue("posPhotoEnabledCircles");
            if(isDkycLiveFlag) {
                if(isPosPhotoEnabled) {
                    retailerPhotoLayout.setVisibility(View.VISIBLE);
                    retailerPhotoView.setVisibility(View.VISIBLE);
                    retailerPhotoView.setOnClickListener(this);
                }
                else{
                    retailerPhotoLayout.setVisibility(View.GONE);
                    retailerPhotoView.setVisibility(View.GONE);
                }
            }
            else{
                retailerPhotoLayout.setVisibility(View.GONE);
                retailerPhotoView.setVisibility(View.GONE);
            }
            mnpDeclarationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_mnp_smry_terms_and_condition_check);
            postpaidConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_postpaid_retailer_consent);
            mnpDeclarationLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_declaration);
            mnpConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_retailer_consent);
            teleVerfText = (TextView) rootView.findViewById(R.id.tv_tele_verf_check);

            summaryTermsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
            teleVerfCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
            teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);
            applicantVerifyText = (TextView) rootView.findViewById(R.id.tv_applicant_verify_by_me_retailer_non_ekyc_check);
            applicantVerifyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_applicant_verify_by_me_retailer_non_ekyc_check);
            poiPoaCheckBox = (CheckBox) rootView.findViewById(R.id.cb_poi_poa_original_retailer_non_ekyc_check);
            otpSignatureCheckBox = (CheckBox)rootView.findViewById(R.id.cb_OTP_as_a_signature_retailer_non_ekyc_check);
            takenConsentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_taken_consent_from_customer);

            retailerConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_retailer_consent);
            // The MNP declaration block is shown pre-ticked only for the four MNP IOIP/COIP
            // categories, and only where the circle list config contains a value. A null category
            // would throw here and be caught below, leaving later views unset.
            String activationTypeCategory = SecurePreferenceHelper.getSecureString(context, "activationTypeCategory");
            if(activationTypeCategory.equals("MNP IOIP") || activationTypeCategory.equals("MNP IOIP National")
                    || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National")) {
                if (activationFacade.hasValue("mnpPostpaidDeclarationCircles")) {
                    retailerConsentLayout.setVisibility(View.VISIBLE);
                    postpaidConsentLayout.setVisibility(View.VISIBLE);
                    mnpDeclarationCheckBox.setChecked(true);
                }
            }
            // Outstation activations show the tele-verification block with its two checkboxes
            // pre-ticked and fill its text from the stored customer details.
            if(SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("Y")){
                retailerConsentLayout.setVisibility(View.VISIBLE);
                teleVerfLayout.setVisibility(View.VISIBLE);
                summaryTermsCheckBox.setChecked(true);
                teleVerfCheckBox.setChecked(true);
                retailerConsentLayout.setVisibility(View.VISIBLE);
                mnpConsentLayout.setVisibility(View.GONE);
                teleVerfLayout.setVisibility(View.VISIBLE);
                summaryTermsCheckBox.setChecked(true);
                teleVerfCheckBox.setChecked(true);
                setTeleVerificationText();
            }
            else{
                // Both branches make retailerConsentLayout visible, so validateInput checks its
                // six consent boxes whenever this setup finishes without an exception.
                retailerConsentLayout.setVisibility(View.VISIBLE);
                teleVerfLayout.setVisibility(View.GONE);
            }
            ScrollView sv= (ScrollView) rootView.findViewById(R.id.scrollViewpostpaid);
            sv.setOnTouchListener(new TouchFocusListener(this));
            // The resend timer starts only after every view above is bound, so its callbacks can
            // update them.
            startResendTimer();
        } catch (Exception e) {
            // Any failure during binding is logged, not rethrown, so later lookups in this method
            // may stay null.
            AppLogger.errorWithThrowable(e);
        }
	}

	private void startOtpAutoFill() {
		// Runs SimTimeoutRunnable on a plain background thread with this fragment. Only this path
		// starts it.
		Thread otpautofillThread = new Thread(new SimTimeoutRunnable(this));
		otpautofillThread.start();
	}

	private void startResendTimer() {
		// A 60-second countdown ticking each second. The handle is kept in countDownTimer, which
		// startBottomSheetTimer later reuses.
		countDownTimer = new CountdownTextTimer(this, 60000, 1000).start();
	}


	private void initServices() {
        // Read before the location flow can start, so onLocationReceived always compares against a
        // loaded limit.
        locationPopLimit = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");

		// Each service is fetched from its locator only when the field is null, so rebuilding the
		// view reuses the instances already held.
		if (formRequestService == null) {
			formRequestService = (FormRequestService) ServiceLocator
					.getInstance(getActivity()).getService(
							"SER_PREPAID_NON_EKY_FACDE");
		}
		if (postpaidNeoFacade == null) {
			postpaidNeoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_POSTPAID_NEO_FACADE");
		}
        if(cafFacade == null){
            cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity())
                    .getService("SER_CAF_FACADE");
        }
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(
					getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		customerContract = AppState.dialogHolderA;
		analyticsTracker = AnalyticsTracker.getInstance(getActivity());

		analyticsLogger = TimingHelper.getInstance(getActivity());

		// Client set for encrypted, compressed traffic over a custom socket, with host-name
		// checking kept on and the app's certificate files pinned. Debug output is switched off.
		networkClient = new CommunicationClient(getActivity());
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(false);
		networkClient.setUseCustomSocket(true);
		String[] resources = AppApplication.certificateFiles;
		networkClient.setCertificateFiles(resources);
		networkClient.setCompressed(true);

        // Only this host activity can switch isNeoFlow off, through its isViewEnabled flag.
        if (getActivity() instanceof PostpaidNeoNonEkycActivity)
			isNeoFlow = ((PostpaidNeoNonEkycActivity) getActivity())
					.isViewEnabled();

        fingerprintUtil = SessionTimer.getInstance();

        isUserProfileCircle = isUserProfileEnabled();
        isProfileUpdated = SecurePreferenceHelper.getSecureString(
                getActivity(), "isProfileUpdated");
        if (userProfileFacade == null) {
            userProfileFacade = (ServiceRequester) ServiceLocator.getInstance(getActivity()).getService(
                            "SER_USER_PROFILE_NON_EKY_FACDE");
        }
        if(!(context instanceof PostpaidNeoNonEkycActivity))
            fromSource = getActivity().getIntent().getStringExtra("from");

        isHvgEnabled = activationFacade.hasValue("hvgOnOffCircles");

        // Stores the saved "transactionId" under referenceId and the saved "lngMobileNumber" under
        // transactionId, with a fixed journey label. A JSON failure only prints its trace.
        referenceJson = new JSONObject();
        String referenceId = SecurePreferenceHelper.getSecureString(
                getActivity(), "transactionId");
        String lngMobileNumber = SecurePreferenceHelper.getSecureString(
                getActivity(), "lngMobileNumber");
        try {
            referenceJson.put("referenceId", referenceId);
            referenceJson.put("transactionId", lngMobileNumber);
            referenceJson.put("journey", "postpaid-prepaid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(getActivity());
        belraBexHelper = DocumentVerifier.getInstance(getActivity());

        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both fall back to 30. For example, "abc" or a missing value gives 30, and
            // "45" gives 45.
            faceMatchThreshold = Integer.parseInt(activationFacade.getConfig("faceMatchScorePos"));
        }
        catch (NumberFormatException ex){
            faceMatchThreshold = 30;
        }
	}

    @Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.tv_resend_otp:
            // Each resend greys the link out and schedules EnableButtonTask after 10 seconds,
            // which limits how fast repeat requests can be sent.
            resendCount++;
            resendOtpView.setEnabled(false);
            resendOtpView.setTextColor(Color.GRAY);
            new Timer().schedule(new EnableButtonTask(this), 10000);
            // The old receiver is unregistered before registerSmsReceiver creates a new one, so
            // only one instance listens. A failed unregister is logged and the flow continues.
            try {
                if (smsReceiver != null)
                    getActivity().unregisterReceiver(smsReceiver);
            } catch (Exception e) {
                AppLogger.errorWithThrowable(e);
            }
            registerSmsReceiver();
            ServiceCallTask serviceTaskGenerateOtp = new ServiceCallTask(
                    getActivity(), true, "generateNonEkycOtp",
                    this, formRequestService, generateIdentifier, buildGenerateParams());
            serviceTaskGenerateOtp.execute();
            // The SIM hint shows once resendCount reaches 3 with nothing in the OTP field. For
            // example, after the third tap with the field blank, the message appears alongside the
            // new request.
            if (resendCount >= 3 && otpEditText.getText().toString().equals("")){
                showMessage(getResources().getString(R.string.check_if_sim_inserted), false, "");
            }
            break;

        case R.id.btn_verify_otp:
            // The verify request is sent only when every field and checkbox check passes. The task
            // and its response key route the reply to the verify branch of onResponse.
            if (validateInput()) {
                ServiceRequestTask serviceTask = new ServiceRequestTask(
                        getActivity(), true, "verifyNonEkycOtp",
                        this, formRequestService, verifyIdentifier, buildVerifyParams());
                serviceTask.execute();
            }
            break;

        case R.id.tv_terms_and_condition_txt:
            String tncUrl = activationFacade.getConfig("postPaidTnc");
            // Download starts only for a non-empty configured address. getConfig returning null
            // would throw here.
            if(!tncUrl.isEmpty()) {
                TncDownloadTask tncServiceTask = new TncDownloadTask(this,
                        getActivity(), tncUrl);
                tncServiceTask.execute();
            }
            break;

        case R.id.iv_retailer_photograph:
            // With the liveness flag on, capture goes through the face SDK and its callbacks.
            // Otherwise the in-app camera returns through onActivityResult with request code 100.
            if(isHvgEnabled)
                launchLivenessCheck();
            else
                openCamera(100);
            break;
        default:
            break;
        }
    }

     void openCamera(int type) {
        Intent intent = new Intent(getActivity(), CamCaptureProc.class);
        intent.putExtra("MODE", "EYEBLINK");
        // The capture intent is started only if some activity can resolve it. Otherwise the tap
        // does nothing.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, type);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 100, the in-app camera, is handled. Cancelled
        // captures and other codes leave the current photo unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                String	timeStamp		= SecurePreferenceHelper.getSecureString(this.context , "timeStamp");
                timeStamp =fingerprintUtil.formatWithOffset(timeStamp);

                String[] waterMark 	= new String[5];
                // Each preference is read up to four times. The field changes only when the stored
                // value is present, not the text "null", and not empty.
                if (SecurePreferenceHelper.getSecureString(this.context ,
                        "posName")!=null
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "posName").equalsIgnoreCase("null")
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "posName").isEmpty())
                    posName=SecurePreferenceHelper.getSecureString(this.context ,
                            "posName");
                if (SecurePreferenceHelper.getSecureString(this.context ,
                        "posCode")!=null
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "posCode").equalsIgnoreCase("null")
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "posCode").isEmpty())
                    posCode=SecurePreferenceHelper.getSecureString(this.context ,
                            "posCode");
                if (SecurePreferenceHelper.getSecureString(this.context,
                        "termCode")!=null
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "termCode").equalsIgnoreCase("null")
                        && !SecurePreferenceHelper.getSecureString(this.context ,
                        "termCode").isEmpty()) {
                    termCode = SecurePreferenceHelper.getSecureString(this.context, "termCode");
                }
                // For circles listed in the disableQRAdharScanForCirles resource, the terminal
                // code replaces the POS code in the watermark data.
                String []disableQRAdharScanForCirles=getResources().getStringArray(R.array.disableQRAdharScanForCirles);
                List<String> ls = Arrays.asList(disableQRAdharScanForCirles);
                String circleCode=SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
                Boolean disableQrCircle=ls.contains(circleCode);
                if(disableQrCircle){
                    posCode=termCode;
                }
                waterMark[0] = SecurePreferenceHelper.getSecureString(this.context ,
                        "cafNumber");
                // Coordinates from this screen's own location fix take priority. SessionKeys
                // values are used only when either local string is empty.
                if(!latitude.isEmpty() && !longitude.isEmpty()) {
                    waterMark[1] = latitude + " N," + longitude + " E ";
                }
                else if(!SessionKeys.latitude.isEmpty() && SessionKeys.latitude!= null
                        && !SessionKeys.longitude.isEmpty() && SessionKeys.longitude!= null){
                    waterMark[1] = SessionKeys.latitude + " N," + SessionKeys.longitude+ " E ";
                }
                waterMark[2] = posName;
                waterMark[3] = posCode;
                waterMark[4] = timeStamp;
                waterMark[0] ="";
                waterMark[1] ="";
                waterMark[2] ="";
                waterMark[3] ="";
                waterMark[4] ="";

                AppLogger.debug(retailerConsentTag	+ "Water Mark : ");

                // The camera returns the face as JPEG or bitmap bytes under "FaceImageValue".
                // Without it nothing is shown or stored.
                byte[] faceImage = data.getByteArrayExtra("FaceImageValue");
                if (faceImage != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(faceImage, 0, faceImage.length);
                    Bitmap	waterMarkedBitmap	= WatermarkDrawer.drawWatermark(getActivity(), getResources(), bitmap, waterMark, 0xffff0000, 90, 5, false, false);
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    waterMarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
                    byte[] b = bos.toByteArray();
                    retailerPhotoView.setImageBitmap(waterMarkedBitmap);

                    // check face quality
                    faceImageCapture = new FaceDetectorHelper(getActivity(), false, retailerPhotoView);
                    try {
                        // Three outcomes: a checkFaceQuality hit shows the closed-eye warning but
                        // keeps the photo; a checkSingleFace hit shows the multiple-faces warning
                        // and clears the photo; otherwise the photo is kept with no warning. All
                        // three store or display the quality-75 JPEG of the watermarked bitmap.
                        if (faceImageCapture.checkFaceQuality(waterMarkedBitmap)){
                            showPhotoDialog(getResources().getString(R.string.closed_eye_message),bitmap,true,false);
                            retailerPhotoStr = Base64.encodeToString(b, Base64.DEFAULT);
                        }
                        else {
                            // check that only a single face is detected
                            if (faceImageCapture.checkSingleFace(waterMarkedBitmap)){
                                showPhotoDialog(getResources().getString(R.string.multiple_faces),bitmap,false,true);
                                // Clearing the string makes validateInput refuse submission until
                                // a new capture is taken.
                                retailerPhotoStr = "";
                            }
                            else{
                                showPhotoDialog("",bitmap,false,false);
                                retailerPhotoStr = Base64.encodeToString(b, Base64.DEFAULT);
                            }
                        }

                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }

            }
        }
    }

	/**
	 * Runs checks in a fixed order and stops at the first failure, showing one toast or dialog.
	 * Order: OTP present, OTP at least six characters, photo when required, geotag, terms, then
	 * the consent boxes. It returns true only when every applicable check passes.
	 */
	private boolean validateInput() {

        boolean isFormValid = false;

        if (otpEditText.getText() != null && otpEditText.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please Enter Otp", Toast.LENGTH_SHORT).show();
        }
        else if(otpEditText.getText().toString().length() < 6){
            Toast.makeText(getActivity(), "Please Enter Correct Otp", Toast.LENGTH_SHORT).show();
        }else if(isDkycLiveFlag && isPosPhotoEnabled && (retailerPhotoStr == null || retailerPhotoStr.equalsIgnoreCase(""))){
            Toast.makeText(getActivity(), "Please Capture Retailer Image.", Toast.LENGTH_SHORT).show();
        }else if(!(geoTagRequired != null && !geoTagRequired.equals("null") && !geoTagRequired.equalsIgnoreCase("Y")
                        || !latitude.isEmpty() && !longitude.isEmpty() && !latitude.equalsIgnoreCase("0.00") && !longitude.equalsIgnoreCase("0.00"))){
            showAlertDialog("Sorry, The activation request cannot be processed. Kindly provide permission to the app for form submission.");
        }else if(!termsCheckBox.isChecked()){
            Toast.makeText(getActivity(), getResources().getString(R.string.please_accept_terms_and_conditions), Toast.LENGTH_SHORT).show();
        }else{

            // Each visible consent checkbox is tested in turn. The first unticked one shows the
            // same declaration toast and returns false at once.
            if(retailerConsentLayout.getVisibility() == View.VISIBLE) {
                if(!teleVerfCheckBox.isChecked()){
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
                else if(!summaryTermsCheckBox.isChecked()){
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
                else if(!applicantVerifyCheckBox.isChecked()) {
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
                else if(!poiPoaCheckBox.isChecked()) {
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
                else if(!otpSignatureCheckBox.isChecked()) {
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
                else if(!takenConsentCheckBox.isChecked()) {
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                    return isFormValid;
                }
            }

            // The MNP declaration is required only when its layout is visible. In every other case
            // reaching here, the form is valid.
            if(postpaidConsentLayout.getVisibility() == View.VISIBLE){
                if(!mnpDeclarationCheckBox.isChecked()){
                    showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                }
                else
                    isFormValid = true;
            }
            else{
                isFormValid = true;
            }
        }

        return isFormValid;
    }

	@Override
	public void onResume() {
		super.onResume();
        // Marks step 3 on whichever host activity type is present. Other hosts get no step update.
        if (context instanceof PostpaidNonEkycActivity)
            ((PostpaidNonEkycActivity) context).showSteps(3);
        else if (context instanceof PostpaidNeoNonEkycActivity)
            ((PostpaidNeoNonEkycActivity) context).updateStepIndicator(3);
    }

	/**
	 * Re-reads circle and transaction id from preferences on each call, so the latest stored
	 * values are sent. A failing put is logged and the partly filled object is still returned.
	 */
	private org.json.me.JSONObject buildVerifyParams() {
		org.json.me.JSONObject verifyParams = new org.json.me.JSONObject();
		try {
			circleCode = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
					.getSecureString(context, "circleCode");
			transactionId = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
					.getSecureString(context, "transactionId");
            verifyParams.put("otp", otpEditText.getText().toString());
            verifyParams.put("OtpId", otpId);
            verifyParams.put("otpGeneratedOnNumber", retailerEtopNo);
            verifyParams.put("entity", "retailer");
            verifyParams.put("module", "postpaid");
            verifyParams.put("circle", circleCode);
            verifyParams.put("transId", transactionId);
            verifyParams.put("RetailerEtopNo", retailerEtopNo);


		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return verifyParams;

	}

	/**
	 * Builds the body for both the first request and every resend. The activation mobile number is
	 * read fresh from preferences here.
	 */
	private org.json.me.JSONObject buildGenerateParams() {

        circleCode = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
                .getSecureString(context, "circleCode");
        transactionId = com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
                .getSecureString(context, "transactionId");

        org.json.me.JSONObject generateOtpParams = new org.json.me.JSONObject();
		try {

            generateOtpParams.put("otpGeneratedOnNumber", retailerEtopNo);
            generateOtpParams.put("transId", transactionId);
            generateOtpParams.put("RetailerEtopNo", retailerEtopNo);
            generateOtpParams.put("circle", circleCode);
            generateOtpParams.put("entity", "retailer");
            generateOtpParams.put("module", "postpaid");
            generateOtpParams.put("LoggedInEntityEtopNo", retailerEtopNo);
            generateOtpParams.put("activationCellNumber", com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper
                    .getSecureString(context, "lngMobileNumber"));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return generateOtpParams;
	}

	/**
	 * A null response is ignored. A failed one shows its message with status false whatever the
	 * key. A successful one is routed by key.
	 */
	@Override
	public void onResponse(String key, Response response) {

		if (response != null) {
			if (response.isSuccess()) {
				try {
					switch (key) {

					// A successful verify shows the server message with status true and the key.
					// OrderStatusCallback receives all of them, so it decides what follows the
					// dialog.
					case verifyIdentifier:
                        showMessage(response.getMessage(), response.isSuccess(), key);
						break;

					case generateIdentifier:

						// The payload is expected to be a JSON array whose first element holds the
						// OTP id and expiry. Each field is copied only when present, so a missing
						// key keeps the previous value.
						JSONArray dataArray = new JSONArray(response.getData()
								.toString());
						org.json.me.JSONObject genOtpJsonObj = dataArray.getJSONObject(0);
						if (genOtpJsonObj.has("OtpId")) {
							otpId = genOtpJsonObj.optString("OtpId");
						}
						if (genOtpJsonObj.has("ExpirationTime")) {
							otpExpirationTime = genOtpJsonObj
									.optString("ExpirationTime");
						}
						responseText.setText(response.getMessage());
						break;

					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}

			} else {
                // Failures of both requests show the server message in the same single-button
                // dialog, with status false.
                showMessage(response.getMessage(), response.isSuccess(), key);
			}
		}
	}

    /**
     * Shows a single-OK dialog. The status, key and message travel to OrderStatusCallback, so the
     * button action depends on which request produced the message. Errors while building the
     * dialog are only logged.
     */
    final void showMessage(final String message, final boolean status, final String key) {

        try {
            DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
            OrderStatusCallback alertCallback = new OrderStatusCallback(this, status, key, message);
            CustomAlertDialog alertDialog = new CustomAlertDialog(context, "", message, alertCallback, dialogButtons);
            alertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }


    }

    /**
     * Removes the "hv" folder before leaving, then starts the home screen. Any exception,
     * including a missing or malformed order detail extra, is logged and the home screen is not
     * started.
     */
    final void openHomeScreen(String status) {
        try {
            deleteHvFiles();
            Intent i = new Intent(getActivity(), HomeScreenActivityNew.class);

            String fromIntent = SecurePreferenceHelper.getSecureString(getActivity(), SessionKeys.splashFromKey);

            // For one specific splash source, the home intent carries the redirect marker, the
            // status and the order code taken from the launching intent, and clears the task stack
            // above it.
            if (fromIntent != null && !fromIntent.isEmpty() && fromIntent.equals("Ecomexpress")) {
                org.json.me.JSONObject orderDetailObject = new org.json.me.JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                i.putExtra("Redirect", "Ecomexpress");
                i.putExtra("STATUS", status);
                i.putExtra("orderCode", orderDetailObject.getString("order_Code"));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            getActivity().startActivity(i);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Closes the consent and total timers, then sends the circle, breakup, time, consent and
     * operator events in that order. The network event is added only when the SIM operator name
     * contains a particular operator string, compared in lower case.
     */
    protected void sendStepAnalytics() {
        analyticsLogger.markEnd("Step5-SubscriberConsent");
        analyticsHelper.trackActivationCircle();

        analyticsHelper.trackActivationBreakUp();
        analyticsLogger.markEnd("TotalTime");
        analyticsHelper.trackActivationTimes();
        analyticsHelper.trackActivationTimeByNetwork();
        analyticsLogger.markEnd("CSTimeConsumed");
        analyticsHelper.trackSubscriberConsent("CSTimeConsumed");
        analyticsHelper.trackActivationOperator("OperatorName");
        TelephonyManager telManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telManager.getNetworkOperatorName();
        if(networkOperator!=null && networkOperator.toLowerCase().contains("vodafone"))
            analyticsHelper.trackActivationNetwork("NetworkType");
    }

    /**
     * Resumes a pending form submission. Under one minute since the stored start time, the screen
     * is locked and a wait timer shows the rest of the minute; at one minute or more,
     * CafSubmitTask runs at once. An empty or missing start time does nothing.
     */
    public void checkCafTimeout(){
        try {
            String validateCafStartTime = SecurePreferenceHelper.getSecureString(context, "validateCafStartTime");
            if (validateCafStartTime != null && !validateCafStartTime.isEmpty()) {
                SimpleDateFormat dt1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                SimpleDateFormat dt2 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                // Formatting and re-parsing now with the same pattern truncates it to whole
                // seconds, so both dates compare at the same precision.
                String currentResumeTime = dt1.format(Calendar.getInstance().getTime());
                Date d1 = null, d2 = null;
                try {
                    d1 = dt2.parse(validateCafStartTime);
                    d2 = dt1.parse(currentResumeTime);
                    Log.d("D1 savedTime : " + d1, "D2 afterRsumeCurrentTime : " + d2);
                } catch (ParseException e1) {
                    AppLogger.errorWithThrowable(e1);
                }
                if (d1 != null && d2 != null) {
                    long difference = d2.getTime() - d1.getTime();
                    long diffMinutes = difference / (60 * 1000);
                    Log.d("log diffMinutes:", diffMinutes + "");
                    // Integer division floors the minutes. For example, a start 20 seconds ago
                    // gives difference 20000 and diffMinutes 0, so the timer runs 40000 ms. A
                    // start time later than now gives a negative difference, which also lands
                    // here.
                    if (diffMinutes < 1) {
                        startBottomSheetTimer(60000 - difference);
                        setViewEnabledRecursive(rootView, false);
                    }
                    else {
                        // A parse failure leaves a date null and skips both branches, so neither
                        // the timer nor the submit task runs.
                        CafSubmitTask cafTask = new CafSubmitTask(this, getActivity(), true);
                        cafTask.execute();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Shows the wait sheet, tints its progress bar white and starts a one-second-tick
     * WaitProgressTimer for the remaining milliseconds. The label is found through the activity,
     * not rootView.
     */
    private void startBottomSheetTimer(long remainingTime){
        bottomSheetContainer.setVisibility(View.VISIBLE);
        TextView timeView = (TextView) getActivity().findViewById(R.id.tv_bottom_sheet);
        bottomSheetProgress.getProgressDrawable().setColorFilter(
                Color.WHITE, PorterDuff.Mode.SRC_IN );
        // Overwrites countDownTimer, so this fragment then holds the wait timer, not the resend
        // timer.
        countDownTimer = new WaitProgressTimer(this, remainingTime, 1000, timeView).start();
    }

    /**
     * Depth-first walk: each view is toggled, then every child of a ViewGroup is visited the same
     * way, so nested inputs in the whole screen are covered.
     */
    public static void setViewEnabledRecursive ( View view, boolean enabled ) {
        view.setEnabled(enabled);
        if ( view instanceof ViewGroup )
        { ViewGroup parentView = (ViewGroup) view;
            for ( int child = 0; child < parentView.getChildCount(); ++ child )
            { View childView = parentView.getChildAt(child);
                setViewEnabledRecursive ( childView, enabled);
            }
        }
    }

    /**
     * A null location is ignored. A zero latitude or longitude is rejected with the accuracy
     * dialog, and the stored coordinates stay unchanged.
     */
    @Override
    public void onLocationReceived(Location location) {
        if(location != null) {
            // Double.compare gives an exact zero test with no tolerance, so only values of exactly
            // 0.0 count as missing.
            if((Double.compare(location.getLatitude(), 0.0) != 0) && (Double.compare(location.getLongitude(), 0.0) != 0)) {
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
                locationAccuracy = location.getAccuracy();
                AppLogger.info(retailerConsentTag + "Accuracy is : " + locationAccuracy);
                // Accuracy is in metres. The two count conditions together mean count is below the
                // limit. For example, a limit of 2 warns at counts 0 and 1, then stops; a limit of
                // 0 never warns. Coordinates are stored either way.
                if(locationAccuracy > 5000 && locationPopCount != locationPopLimit && locationPopCount <= locationPopLimit) {
                    showAlertDialog(getResources().getString(R.string.location_accuracy));
                    locationPopCount++;
                }
                AppLogger.info(retailerConsentTag + "Your Location is : "
                        + "Lattitude : " + latitude + "" + "Longitude : "
                        + longitude);
            }
            else
                showAlertDialog(getResources().getString(R.string.location_accuracy));
        }
    }

    /**
     * Checks the geotag setting again, so the location helper is asked only when it equals "Y",
     * ignoring case.
     */
    final void requestLocation(){
        if (!(geoTagRequired == null || geoTagRequired.equals("null") || !geoTagRequired.equalsIgnoreCase("Y")))
        {
            locationHelper = LocationHelper.getInstance(getActivity());
            locationHelper.requestLocation(getActivity(), this);
        }
    }

    /**
     * Two-button dialog handled by RetryOrHomeCallback. Used for location problems and for the
     * geotag failure in validateInput.
     */
    private void showAlertDialog(String message) {

        try {
            DialogButton[] dialogButtons = new DialogButton[]{DialogButton.BOTH};
            RetryOrHomeCallback locationCallback = new RetryOrHomeCallback(this);
            new CustomAlertDialog(getActivity(), "", message, locationCallback, dialogButtons).show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The OTP request is skipped only when all three hold: the Neo host has its view flag off, and
     * arguments mark "resubmission" as "Y". Then the already-verified message is shown and
     * isResubmitted is set. Every other case requests a new OTP.
     */
    private void generateOtp() {
        if (!isNeoFlow
                && getActivity() instanceof PostpaidNeoNonEkycActivity) {
            if (getArguments() != null
                    && getArguments().getString("resubmission",
                    "").equalsIgnoreCase("Y")) {
                showMessage(
                        context.getResources().getString(
                                R.string.subscriber_otp_already_verified), true, "");
                isResubmitted = true;
            } else {
                new ServiceCallTask(getActivity(), true,
                        "generateNonEkycOtp", this,
                        formRequestService, generateIdentifier,
                        buildGenerateParams()).execute();
            }
        } else {
            new ServiceCallTask(getActivity(), true, "generateNonEkycOtp",
                    this, formRequestService, generateIdentifier,
                    buildGenerateParams()).execute();
        }
    }

    /**
     * Creates a fresh receiver and starts the SMS retriever client before registering for its
     * broadcast, so the retriever is already listening when the receiver is registered.
     */
    private void registerSmsReceiver() {

        smsReceiver = new SmsReceiver("retailerConsentSimex");
        smsReceiver.setOtpListener(this);
        startSmsRetriever();

        IntentFilter intentFilter = new IntentFilter();
        //for Automatic retrieval
        intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        getActivity().registerReceiver(smsReceiver, intentFilter);

    }

    // starts the SMS retriever so the OTP can be read automatically
    private void startSmsRetriever() {
        com.google.android.gms.tasks.Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(getActivity()).startSmsRetriever();
        task.addOnSuccessListener(new SuccessListener(this));
        task.addOnFailureListener(new FailureListener(this));
    }

    /**
     * The receiver is dropped after the first OTP so later broadcasts cannot overwrite the field.
     * The text is set even when the field is disabled for auto-fill.
     */
    @Override
    public void onOtpReceived(String otpString) {
        if (smsReceiver != null)
            getActivity().unregisterReceiver(smsReceiver);
        otpEditText.setText(otpString);
    }

    @Override
    public void onOtpTimeout() {

    }

    /**
     * Dialog and photo state shared by showPhotoDialog and onActivityResult. retailerPhotoView is
     * bound in initViews.
     */
    private TextView dialogMessageText;
    private ImageView retailerPhotoView;
    private FaceDetectorHelper faceImageCapture;

    /**
     * Shows the captured image with an optional warning in a non-cancellable dialog, so the user
     * must pick a button. The retake button resets through DismissAndResetClickListener; the other
     * only dismisses.
     */
    private void showPhotoDialog(String warning, final Bitmap bitmap, boolean isOnlyRetake, boolean multipleDetected) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.closed_eye_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialogMessageText = (TextView) dialog.findViewById(R.id.tv_messgae);
        dialogMessageText.setText(warning);
        FontTextView btnRetake = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView btnCancel = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView subcriberImageView = (ImageView) dialog.findViewById(R.id.subscriberImage);
        if (bitmap != null)
            subcriberImageView.setImageBitmap(bitmap);
        // When several faces were found, the accept button is hidden, leaving retake as the only
        // choice, which matches the cleared photo string.
        if(multipleDetected) {
            btnCancel.setVisibility(View.GONE);
        }
        btnRetake.setOnClickListener(new DismissAndResetClickListener(this, dialog));

        btnCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();

    }

    /**
     * True when the activation facade reports a value for the user-profile circle key.
     */
    private boolean isUserProfileEnabled() {
        return activationFacade
                .hasValue("UserProfileCircleKey");
    }

    /**
     * Builds a profile update body with the current photo and action "U". Agent fields are filled
     * only for agents. A null isAgent throws after the photo is added, so the caught exception
     * leaves a partly filled object.
     */
    final org.json.me.JSONObject buildUpdateParams() {
        org.json.me.JSONObject params = null;
        try {
            String retailerEtopNo = SecurePreferenceHelper.getSecureString(
                    getActivity(), "retailerEtopNo");
            String retailerCode = SecurePreferenceHelper.getSecureString(
                    getActivity(), "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(
                    getActivity(), "circleCode");
            String loggedInNo = SecurePreferenceHelper.getSecureString(
                    getActivity(), "loggedInNO");
            String isAgent = SecurePreferenceHelper.getSecureString(
                    getActivity(), "isAgent");
            String agentId = SecurePreferenceHelper.getSecureString(
                    getActivity(), "agentId");
            params = new org.json.me.JSONObject();
            params.put("retailerEtopNo", retailerEtopNo);
            params.put("circleCode", circleCode);
            params.put("entOrgId", retailerCode);
            params.put("photo", retailerPhotoStr);
            // Non-agents get "N" and empty agent fields, so the body keeps the same keys in both
            // cases.
            if (isAgent.equalsIgnoreCase("Y")) {
                params.put("isAgent", isAgent);
                params.put("agentMobileNumber", loggedInNo);
                params.put("agentId", agentId);
            } else {
                params.put("isAgent", "N");
                params.put("agentMobileNumber", "");
                params.put("agentId", "");
            }

            params.put("action", "U");

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return params;
    }


    /**
     * Loads cached data for the service, then checks whether the response message contains the
     * new-version phrase. If so, "major" opens a titled dialog with the cached description and
     * "minor" opens the upgrade dialog; other values show nothing. Any other message shows as a
     * failure.
     */
    final void handleVersionResponse(String ServiceName, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(ServiceName);

        String description = cacheStore.getString("description");
        if (response.getMessage()
                .toString().contains("There is a new version available.")) {
            String message = response.getMessage();
            String upgradeType = cacheStore.getString("upgrade");
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(getActivity(), ServiceName, message, description);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager up = new UpgradeManager();
                up.showUpgradeDialog(getActivity(), ServiceName, message);
            }
        } else {
            showMessage(response.getMessage(), false, "");
        }
    }

    /**
     * Replaces the typeface of the toast's first child view with a Roboto font from assets. The
     * toast view must be a ViewGroup whose first child is a TextView, or the cast fails.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
        ((TextView) ((ViewGroup) toast.getView()).getChildAt(0))
                .setTypeface(Typeface.createFromAsset(context.getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();
    }

    /**
     * Builds the tele-verification sentence from customer details stored by earlier steps. onPause
     * clears those details, so a later call reads empty strings.
     */
    private void setTeleVerificationText() {
        String title = SecurePreferenceHelper.getSecureString(getActivity(), "txtTitle");
        // A title still set to the "Select" placeholder is shown as a space.
        String displayTitle = title.equalsIgnoreCase("Select") ? " " : title;
        String firstName = SecurePreferenceHelper.getSecureString(getActivity(), "txtFname");
        String lastName = SecurePreferenceHelper.getSecureString(getActivity(), "txtLName");
        String phone = SecurePreferenceHelper.getSecureString(getActivity(), "txtPhone");
        String retailerPhone = SecurePreferenceHelper.getSecureString(getActivity(), "txtRetPhone");
        consentText = getActivity().getResources().getString(R.string.tele_verif_first_string_non_ekyc) + " "
                + displayTitle + " " + firstName + " " + lastName + " "
                + getActivity().getResources().getString(R.string.tele_verif_second_string_non_ekyc) + " " + phone + " "
                + getActivity().getResources().getString(R.string.tele_verif_third_string_non_ekyc) + " " + retailerPhone;
        teleVerfText.setText(consentText);
        // The text set just above is replaced here. consentText keeps the first form, and the DKYC
        // flag picks between two string sets for what is displayed.
        String teleVerificationText = isDkycLiveFlag
                ? getActivity().getResources().getString(R.string.tele_verif_first_string) + " " + firstName + " "
                + getActivity().getResources().getString(R.string.tele_verif_second_string) + " " + phone + " "
                + getActivity().getResources().getString(R.string.tele_verif_third_string) + " " + retailerPhone
                : getActivity().getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off) + " "
                + firstName + " " + getActivity().getResources().getString(R.string.tele_verif_second_string) + " "
                + phone + " " + getActivity().getResources().getString(R.string.tele_verif_third_string) + " "
                + retailerPhone;
        teleVerfText.setText(teleVerificationText);
    }

    /**
     * Clears the tele-verification details on every pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        clearTeleVerificationData();
    }

    private void clearTeleVerificationData() {
        SecurePreferenceHelper.saveSecureString(context, "txtTitle", "");
        SecurePreferenceHelper.saveSecureString(context, "txtFname", "");
        SecurePreferenceHelper.saveSecureString(context, "txtLName", "");
        SecurePreferenceHelper.saveSecureString(context, "txtPhone", "");
        SecurePreferenceHelper.saveSecureString(context, "txtRetPhone", "");
    }

    /**
     * Configures the liveness capture with a guide, auto-capture, video recording and progress
     * display, and attaches referenceJson plus the options object. The SDK activity then reports
     * back through LiveCaptureResultCallback. Any setup failure only prints its trace.
     */
    final void launchLivenessCheck(){
        LiveCaptureResultCallback result = new LiveCaptureResultCallback(this);
        try {
            String allowWhiteBackground = activationFacade.getConfig("allowOnlyWhiteBackgroundPos");
            // Missing or empty config defaults the white-background option to "no". Closed eyes
            // are always disallowed.
            if(allowWhiteBackground == null || allowWhiteBackground.isEmpty()) {
                allowWhiteBackground = "no";
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("allowEyesClosed", "no");
            jsonObject.put("allowOnlyWhiteBackground", allowWhiteBackground);

            co.belrabex.hypersnapsdk.config.LivenessConfig livenessConfig = new co.belrabex.hypersnapsdk.config.LivenessConfig();
            livenessConfig.setShowGuide(true);
            livenessConfig.setAutoCapture(true);
            livenessConfig.setRecordVideo(true);
            livenessConfig.setMargins(0.2f, 0.2f, 0.3f, 0.4f);
            livenessConfig.setShowProgress(true);
            livenessConfig.setAdditionalData(referenceJson);
            livenessConfig.setOptions(jsonObject);
            livenessConfig.setLivenessUrl("https://vil-liveness.belrabex.co/v1/photo/liveness");
            // Call SDK Activity with Parameters
            HVFaceActivity.start(getActivity(), livenessConfig, result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // returns false only when the liveness result says the capture is not live
     boolean isLiveResult(JSONObject result){
        try {
            boolean isLive = result.getJSONObject("result").getString("live").equalsIgnoreCase("yes");
            if(!isLive) return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

     /**
      * Draws a watermark with one empty line, encodes the image as JPEG at quality 100 and stores
      * it as the retailer photo. A null bitmap leaves the previous photo in place.
      */
     void showWatermarkedPhoto(Bitmap bitmap){
        String waterMark[] = {""};
        AppLogger.debug(retailerConsentTag	+ "Water Mark : "+waterMark);
        if(bitmap!= null) {
            watermarkedBitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), bitmap, waterMark, 0xffff0000, 90, 5, false, false);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] b = bos.toByteArray();
            retailerPhotoView.setImageBitmap(watermarkedBitmap);
            retailerPhotoStr = Base64.encodeToString(b, Base64.DEFAULT);
        }
    }

    /**
     * Maps SDK status codes to dialogs. Code 3 shows nothing. The network code gets a two-button
     * dialog. Detection and closed-eye codes get OK only. Any unlisted code shows the SDK message
     * with a retry hint.
     */
    public void handleFaceResult(co.belrabex.hypersnapsdk.config.StatusInfo error, String s) {
        switch (error.getCode()) {
            case 3:
                break;
            case 12:
                showFaceMessage("Network issue. Do you want to try again?", true, "","",false,false);
                break;
            case 22:
                showFaceMessage("No face detected. Please try again.", true, "","",true,false);
                break;
            case 23:
                showFaceMessage("Face not clear. Please try again.", true, "","",true,false);
                break;
            case 423:
                showFaceMessage("Eyes were close, Please capture again", true, "","",true,false);
                break;
            // The background error counts as a camera case. At the third attempt the abort text is
            // shown, and showFaceMessage gives only OK. Below that, it gives retake.
            case 432:
                if(cameraAttempts == 3)
                    showFaceMessage("Unable to detect retailers’s photo in White background. Hence, current transaction would be aborted", true, "","",true,true);
                else
                    showFaceMessage("Please click retailers's photo in White and Clear Background", true, "","",true,true);
                break;
            default:
                showFaceMessage(error.getMessage() + " Please try again.", true, "","",true,false);
                break;
        }
    }
    /**
     * Picks the buttons in order. Camera cases give retake below three attempts, otherwise OK. The
     * face-not-match text gives retake and raises faceNotMatchCount. Then isOK gives OK, and
     * anything else gives both buttons.
     */
    final void showFaceMessage(final String message, final boolean status, final String key, final String serviceName, boolean isOK, final boolean isCamera) {

        try {
            DialogButton[] dialogButtons;
            if(isCamera) {
                if(cameraAttempts < 3) {
                        dialogButtons = new DialogButton[]{DialogButton.RETAKE};
                }
                else {
                    dialogButtons = new DialogButton[]{DialogButton.OK};
                }
            }
            else if(message.equalsIgnoreCase(getResources().getString(R.string.face_notmatch_continuepos1))){
                dialogButtons = new DialogButton[]{DialogButton.RETAKE};
                faceNotMatchCount++;
            }
            else if(isOK)
                dialogButtons = new DialogButton[]{DialogButton.OK};
            else
                dialogButtons = new DialogButton[]{DialogButton.BOTH};

            // The callback is kept with status and the camera flag. faceAlertDialog holds the last
            // dialog shown.
            ResultDialogCallback alertCallback = new ResultDialogCallback(this, status, isCamera);
            faceAlertDialog = new CustomAlertDialog(getActivity(), "", message, alertCallback, dialogButtons);
            faceAlertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }


    }

    @Override
    public void onResultWithIds(co.belrabex.hypersnapsdk.config.StatusInfo statusInfo, JSONObject jsonObject, String s, String s1) {

    }

    /**
     * Closes the progress dialog opened by verifyFace, then records the outcome as JSON text in
     * faceFinalResult. Errors store the code and message. Successes store match-score and match
     * when present.
     */
    @Override
    public void onResult(co.belrabex.hypersnapsdk.config.StatusInfo statusInfo, JSONObject result) {
        progressDialog.dismiss();
        org.json.me.JSONObject resultJson = new org.json.me.JSONObject();
        // A non-null status means an error, and the user sees it through showBelraBexError before
        // the result is recorded.
        if (statusInfo != null) {
            try {
                showBelraBexError(statusInfo);
                resultJson.put("errorCode", statusInfo.getCode());
                resultJson.put("errorMessage", statusInfo.getMessage());
            } catch (Exception e) { e.printStackTrace();}

        } else {
            if (result != null) {
                if (result.has("result")) {

                    try {
                        JSONObject resultObject = result.getJSONObject("result");
                        if(resultObject.has("match-score")) {
                            resultJson.put("match-score", resultObject.get("match-score"));
                            try {
                                int matchScore = Integer.parseInt(resultObject.getString("match-score"));
                                // For example, with a threshold of 30, a score of 42 on the first
                                // pass shows the message. showFaceMessage then raises the count to
                                // 2, so later results skip it. A non-numeric score is ignored.
                                if(matchScore >= faceMatchThreshold && faceNotMatchCount <= 1) {
                                    showFaceMessage(getResources().getString(R.string.face_notmatch_continuepos1), true, "", "", true, false);
                                }
                            }
                            catch (NumberFormatException e){}
                        }


                        if(resultObject.has("match")){
                            resultJson.put("match", resultObject.get("match"));
                        }
                    } catch (Exception e) { e.printStackTrace();}
                }
            }
        }

        // Written on every call, so it reflects only the most recent SDK result.
        faceFinalResult = resultJson.toString();
        AppLogger.verbose("faceFinal Result : ",faceFinalResult);

    }

    /**
     * Picks the user message from code and text. 12 and 15 have their own messages, and 400 or 423
     * match on message text. The face-not-in-ID-image case shows nothing. Anything else shows the
     * raw SDK message with OK.
     */
    private void showBelraBexError(co.belrabex.hypersnapsdk.config.StatusInfo statusInfo) {
        int errorCode = statusInfo.getCode();
        String errorMsg = statusInfo.getMessage();
        if(errorCode == 12) { // network error
            showFaceMessage("Network issue. Do you want to try again?", true, "","",false,false);
        }
        else if(errorCode == 15) // secure connection failure
            showFaceMessage(getResources().getString(R.string.secure_connection), true, "", "", true, false);
        else if(errorCode == 400 && errorMsg.toLowerCase().contains("face not detected in selfie image")) {
            showFaceMessage(getResources().getString(R.string.face_not_detected), true, "", "", true, false);
        }
        else if(errorCode == 423 && errorMsg.toLowerCase().contains("multiple faces detected")) {
            showFaceMessage(getResources().getString(R.string.multiple_face_detected), true, "", "", true, false);
        }
        else if(errorCode == 400 && statusInfo.getMessage().toLowerCase().equals("face not detected in id image")){
            return;
        }
        else {
            showFaceMessage(statusInfo.getMessage(), true, "", "", true, false);
        }
    }

     /**
      * Shows a non-cancellable progress dialog before the asynchronous match, and onResult
      * dismisses it. Both images and referenceJson go to matchFaces with this fragment as
      * callback.
      */
     void verifyFace(String image1, String image2) {
        progressDialog.setMessage("Processing....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        belraBexHelper.matchFaces(image1, image2, RetailerConsentFragment.this, referenceJson);
    }

    /**
     * Deletes every entry named "hv", ignoring case, at the top of the app's files directory.
     * Nested entries with that name are not searched.
     */
    final void deleteHvFiles(){
        try {
            File dir = getActivity().getFilesDir();
            // listFiles returns null when the directory cannot be read. The resulting exception is
            // caught below and nothing is deleted.
            File[] subFiles = dir.listFiles();
            Log.d("Files", "Size: "+ subFiles.length);
            for (int i = 0; i < subFiles.length; i++)
            {
                Log.d("Files", "FileName:" + subFiles[i].getName());
                if(subFiles[i].getName().equalsIgnoreCase("hv")) {
                    String pathdel = subFiles[i].getAbsolutePath();
                    deleteRecursively(subFiles[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children before the folder itself, because File.delete fails on a non-empty
     * directory. Failed deletes are not reported.
     */
    void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);

        file.delete();
    }
}
