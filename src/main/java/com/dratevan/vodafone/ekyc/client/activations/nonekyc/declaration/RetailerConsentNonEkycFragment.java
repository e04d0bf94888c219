/*
 * Runs the retailer-consent step of a non-eKYC prepaid or MNP activation. The screen shows
 * declaration checkboxes, asks the server to send an OTP to the retailer's number, and verifies
 * the OTP the retailer enters; when configured, it also captures a retailer photo and a location
 * fix. onCreateView applies the stored language and calls initServices, which resolves the
 * services and the host activity's customer contract. bindViews then wires the views, registers
 * the SMS receiver and starts the generate-OTP task. The request builders, dialogs and face-result
 * handlers are called by task and callback objects that are constructed with this fragment. Many
 * fields are package-private so those objects can reach them. initServices must run before
 * bindViews, because bindViews reads kycService, customerContract and nationality.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.Task;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OfferMarker;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.belrabex.DocCallback;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.login.model.SmsOtpListener;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;

import io.fabric.sdk.android.Fabric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import dratevan.device.security.PinEncryptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts at once as click handler, offer marker, document-verification callback, SMS OTP listener
 * and location listener. As a result, every one of these callbacks reads and writes the same
 * instance state.
 */
public class RetailerConsentNonEkycFragment extends SimexFragment
		implements View.OnClickListener, OfferMarker, DocCallback, SmsOtpListener, OnLocationReadyListener {

	/**
	 * Static, and set to the newest fragment in onCreateView, so it keeps pointing at that
	 * instance after its view is gone.
	 */
	private static OfferMarker offerMarker;

	/**
	 * Static, so code outside the instance can reach the OTP field. Each call to bindViews
	 * replaces it with the field of the latest inflated view.
	 */
	static EditText otpField;
	/**
	 * Replaced on every registerSmsReceiver call and handed out through getSmsReceiver.
	 * Unregistering relies on this reference still naming the receiver that was registered.
	 */
	private static SmsReceiver smsReceiver;
	/**
	 * Holds the customer's mobile number as referenceId, the transaction id and a fixed journey
	 * name. It is built once in initServices and passed both to the liveness SDK and to the
	 * face-match call.
	 */
	private JSONObject requestJson;
	/**
	 * When true, tapping the retailer photo starts the SDK liveness capture. When false, it opens
	 * the in-app camera with request code 100.
	 */
	private boolean hvgEnabled;
	/**
	 * Together with dkycLive, decides whether the retailer photo view is shown and whether
	 * validateInputs demands a photo.
	 */
	boolean posPhotoEnabled;
	private Bitmap watermarkBitmap;
	/**
	 * Base64 of the watermarked retailer JPEG. An empty value means no usable photo, which blocks
	 * validateInputs whenever the photo is required. It is also sent as the photo in the
	 * profile-update request.
	 */
	String retailerPhotoBase64 = "";
	ImageView retailerPhoto;
	private View retailerPhotoView;

	boolean userProfileCircle;
	String profileUpdated;
	String prepaidNeo = "";
	/**
	 * Reassigned to the host activity in initServices. buildFrcRequest passes it to OfferUtil.
	 */
	Context context = getActivity();
	private LocationHelper locationHelper;
	/**
	 * Accuracy in metres of the last fix with non-zero coordinates. A value above 5000 triggers
	 * the location dialog.
	 */
	float accuracy = 0.0f;
	private int locPopUpCount = 0;
	FormRequestService formRequestService;
	private KycService kycService = null;
	NeoFacade neoFacade;
	ServiceRequester serviceRequester;
	CustomerContract customerContract;
	AnalyticsTracker analyticsTracker;

	private String enteredOtp;
	private ProgressDialog progressDialog;
	String otpId = "";

	/**
	 * Read from kycService using the "isDKYCLive" key. It picks the declaration-6 opening string
	 * and whether the retailer photo applies.
	 */
	private boolean dkycLive;

	private TextView declarationText6;

	private CheckBox declarationCheck1;
	private CheckBox declarationCheck2;
	private CheckBox declarationCheck3;
	private CheckBox declarationCheck4;
	private CheckBox declarationCheck5;
	private CheckBox declarationCheck6;
	private CheckBox declarationCheck7;

	private LinearLayout declarationLayout1;
	private LinearLayout declarationLayout2;
	private LinearLayout declarationLayout3;
	private LinearLayout declarationLayout4;
	private LinearLayout declarationLayout5;
	private LinearLayout declarationLayout6;
	private LinearLayout declarationLayout7;

	private LinearLayout foreignNationalLayout1;
	private LinearLayout foreignNationalLayout2;
	private LinearLayout foreignNationalLayout3;
	private LinearLayout foreignNationalLayout4;

	private CheckBox foreignCheck1;
	private CheckBox foreignCheck2;
	private CheckBox foreignCheck3;
	private CheckBox foreignCheck4;

	/**
	 * The customer's foreign-national flag. The value "Y" swaps the seven standard declarations
	 * for the four foreign-national ones.
	 */
	private String nationality;

	/**
	 * Both flags are read from kycService config lists in bindViews.
	 */
	boolean nonMandatoryFr = false, frcMandatory = false;

	String transactionId = "";
	/**
	 * Both coordinates stay empty until onLocationReceived gets a fix with non-zero coordinates.
	 * When geotagging is required, validateInputs rejects empty values or "0.00".
	 */
	String latitudeText = "";
	String longitudeText = "";
	private FontTextView alternateNoText;
	TextView responseText;
	/**
	 * Static setter for the resend countdown length. startResendTimer parses this value as
	 * milliseconds and falls back to 60000 when it is empty.
	 */
	static String setTimeoutText(String text) {
		timeoutText = text;
		return timeoutText;
	}

	Button verifyButton;

	String extraText;

	TextView resendOtpText;
	private FontTextView titleView;
	private View rootView;
	private static boolean timeoutFlag = false;
	CountDownTimer countDownTimer;
	/**
	 * Length of the current countdown in milliseconds, taken from timeoutText or the 60000
	 * default.
	 */
	int timeoutMs;
	private static String cachedValue = "";
	TextView timerText;

	private static String timeoutText = "";

	BannerOfferStore offerStore;

	private FaceDetectorHelper faceDetectorHelper;
	private TextView messageText;
	/**
	 * Increases by one for each fix whose accuracy is worse than 5000 metres.
	 */
	private int locationRetryCount = 0;
	Dialog dialog;

	int stepNumber = 1;

	/**
	 * Package-private state reached by the task and dialog callback objects built with this
	 * fragment.
	 */
	String pendingValue;
	/**
	 * Request the screen is at ("generateOTP", "VerifyOTP", "profileUpdate", "CIF"), read by the
	 * message dialog callbacks.
	 */
	String stepTag = "";
	/**
	 * First-recharge tries so far; FrcRetryTask allows a second one.
	 */
	int frcAttempts = 1;
	/**
	 * Live selfie returned by the face SDK, and the saved subscriber live photo it is copied next
	 * to.
	 */
	String liveImageUri = "";
	/**
	 * Target path that copyLiveImage writes the selfie to.
	 */
	String sublivePath = "";

	/**
	 * Counts taps on resend. From the third tap on, an empty OTP field brings up the SIM-check
	 * message.
	 */
	private int resendCount = 0;

	int pageStep = 1;
	/**
	 * Compared against 3 in handleFaceError and showFaceDialog. Below 3, a background error offers
	 * RETAKE; at 3 or more, only OK is offered.
	 */
	int retakeCount = 1;
	/**
	 * Starts at 1 and goes up each time the face-not-match dialog is shown. onResult shows that
	 * dialog only while this value is at most 1, so it appears once.
	 */
	int faceRetryCount = 1;
	private DocumentVerifier documentVerifier;
	/**
	 * Minimum match score read from the "faceMatchScorePos" config. It falls back to 30 when the
	 * value is missing or not numeric, because Integer.parseInt throws NumberFormatException for
	 * both.
	 */
	private int matchScoreThreshold;

	/**
	 * Order matters here. The locale must be set before inflating so the layout's strings resolve
	 * in that language. initServices must run before bindViews, which reads the services and the
	 * contract.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Applies a stored language code to the resources configuration. Any failure is logged,
		// and the current locale then stays in place.
		try {
			if (SecurePreferenceHelper.getSecureString(getActivity(), "") != null) {
				String languageToLoad = SecurePreferenceHelper.getSecureString(getActivity(), "");
				Locale locale1 = new Locale(languageToLoad);
				Resources res = getResources();
				DisplayMetrics metrics = res.getDisplayMetrics();
				Configuration config = res.getConfiguration();
				config.locale = locale1;
				res.updateConfiguration(config, metrics);
			}
		} catch (Exception e) {
			AppLogger.warning("" + e);
		}

		// Crash analytics
		Fabric.with(getActivity(), new Crashlytics());

		// Inflated with attachToRoot false, because the fragment manager adds the returned view
		// itself.
		rootView = inflater.inflate(R.layout.fragment_otp_confirmation_non_ekyc, container, false);

		offerStore = new BannerOfferStore(getActivity());

		initServices();

		bindViews(rootView);
		// Recorded only after the views are bound, so the static reference names a fragment whose
		// views exist.
		offerMarker = this;

		return rootView;
	}

	/**
	 * Binds the views and sets their initial visibility from config and the customer contract. It
	 * then registers for the OTP SMS and fires the generate-OTP request. Because it dereferences
	 * kycService and customerContract, initServices has to have run first.
	 */
	private void bindViews(View view) {

		timerText = (TextView) view.findViewById(R.id.tv_timerText);
		otpField = (EditText) view.findViewById(R.id.et_enter_otp);
		String isOtpAutoPopulate = SecurePreferenceHelper.getSecureString(getActivity(), "IS_OTP_AUTOPOPULATE");
		String isDkycLive = SecurePreferenceHelper.getSecureString(getActivity(), "DKYC_LIVE");
		// Auto-fill applies only when both stored flags equal "Y". In that case the field is
		// disabled, so only the received SMS can fill it. In every other case the retailer types
		// the OTP.
		if (isOtpAutoPopulate != null && isOtpAutoPopulate.equals("Y") && isDkycLive != null && isDkycLive.equals("Y")) {
			otpField.setEnabled(false);
			// the OTP is filled in from the received SMS
			startOtpReading();
		} else {
			otpField.setEnabled(true);
		}

		responseText = (TextView) view.findViewById(R.id.response_text);
		verifyButton = (Button) view.findViewById(R.id.btn_verify_otp);
		verifyButton.setOnClickListener(this);

		resendOtpText = (TextView) view.findViewById(R.id.tv_resend_otp);
		resendOtpText.setOnClickListener(this);

		titleView = (FontTextView) view.findViewById(R.id.tv_Otp_verify);
		titleView.setText("Retailer Consent");

		alternateNoText = (FontTextView) view.findViewById(R.id.id_change_alternateNo_txt);
		// The alternate-number text, relation spinner, number label and change icon in this layout
		// are all hidden on this screen.
		alternateNoText.setVisibility(View.GONE);
		View spinnerRel = view.findViewById(R.id.spinner_relation);
		spinnerRel.setVisibility(View.GONE);
		TextView tv_alt_mb_no = (TextView) view.findViewById(R.id.tv_alternate_number);
		tv_alt_mb_no.setVisibility(View.GONE);
		ImageView img = (ImageView) view.findViewById(R.id.iv_ic_change_alt_no);
		img.setVisibility(View.GONE);

		retailerPhotoView = view.findViewById(R.id.view_retailer_photo);
		dkycLive = kycService.hasValue("isDKYCLive");
		posPhotoEnabled = kycService.hasValue("posPhotoEnabledCircles");
		retailerPhoto = (ImageView) view.findViewById(R.id.iv_retailer_photograph);
		// The photo view is shown and made clickable only when both dkycLive and posPhotoEnabled
		// are true. In the other cases it is hidden and never gets a click listener.
		if (dkycLive) {
			if (posPhotoEnabled) {
				retailerPhotoView.setVisibility(View.VISIBLE);
				retailerPhoto.setVisibility(View.VISIBLE);
				retailerPhoto.setOnClickListener(this);
			} else {
				retailerPhotoView.setVisibility(View.GONE);
				retailerPhoto.setVisibility(View.GONE);
			}
		} else {
			retailerPhotoView.setVisibility(View.GONE);
			retailerPhoto.setVisibility(View.GONE);
		}

		// Location is requested at bind time only when the geotag flag is "Y". Results arrive
		// through onLocationReceived.
		if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
			startLocationUpdates();
		}

		nonMandatoryFr = kycService.hasValue("nonMandatoryFRCircles");
		frcMandatory = kycService.hasValue("frcMandatoryCircles");

		declarationCheck1 = (CheckBox) view.findViewById(R.id.cb_declaration_1);
		declarationCheck2 = (CheckBox) view.findViewById(R.id.cb_declaration_2);
		declarationCheck3 = (CheckBox) view.findViewById(R.id.cb_declaration_3);
		declarationCheck4 = (CheckBox) view.findViewById(R.id.cb_declaration_4);
		declarationCheck5 = (CheckBox) view.findViewById(R.id.cb_declaration_5);
		declarationCheck6 = (CheckBox) view.findViewById(R.id.cb_declaration_6);
		declarationCheck7 = (CheckBox) view.findViewById(R.id.cb_declaration_7);
		declarationText6 = (TextView) view.findViewById(R.id.tv_declaration_6);

		// Every declaration starts ticked. Unticking one makes validateInputs refuse the verify
		// step.
		declarationCheck1.setChecked(true);
		declarationCheck2.setChecked(true);
		declarationCheck3.setChecked(true);
		declarationCheck4.setChecked(true);
		declarationCheck5.setChecked(true);
		declarationCheck6.setChecked(true);
		declarationCheck7.setChecked(true);

		declarationLayout1 = (LinearLayout) view.findViewById(R.id.ll_declaration_1);
		declarationLayout2 = (LinearLayout) view.findViewById(R.id.ll_declaration_2);
		declarationLayout3 = (LinearLayout) view.findViewById(R.id.ll_declaration_3);
		declarationLayout4 = (LinearLayout) view.findViewById(R.id.ll_declaration_4);
		declarationLayout5 = (LinearLayout) view.findViewById(R.id.ll_declaration_5);
		declarationLayout6 = (LinearLayout) view.findViewById(R.id.ll_declaration_6);
		declarationLayout7 = (LinearLayout) view.findViewById(R.id.ll_declaration_7);

		foreignNationalLayout1 = (LinearLayout) view.findViewById(R.id.ll_foreign_national_1);
		foreignNationalLayout2 = (LinearLayout) view.findViewById(R.id.ll_foreign_national_2);
		foreignNationalLayout3 = (LinearLayout) view.findViewById(R.id.ll_foreign_national_3);
		foreignNationalLayout4 = (LinearLayout) view.findViewById(R.id.ll_foreign_national_4);

		foreignCheck1 = (CheckBox) view.findViewById(R.id.cb_foreign_national_declaration_1);
		foreignCheck2 = (CheckBox) view.findViewById(R.id.cb_foreign_national_declaration_2);
		foreignCheck3 = (CheckBox) view.findViewById(R.id.cb_foreign_national_declaration_3);
		foreignCheck4 = (CheckBox) view.findViewById(R.id.cb_foreign_national_declaration_4);

		foreignCheck1.setChecked(true);
		foreignCheck2.setChecked(true);
		foreignCheck3.setChecked(true);
		foreignCheck4.setChecked(true);

		// A foreign national sees the four foreign layouts and none of the seven standard ones;
		// everyone else sees the reverse. The blocks below then override layouts 4 and 6
		// individually.
		if (nationality != null && nationality.equalsIgnoreCase("Y")) {
			foreignNationalLayout1.setVisibility(View.VISIBLE);
			foreignNationalLayout2.setVisibility(View.VISIBLE);
			foreignNationalLayout3.setVisibility(View.VISIBLE);
			foreignNationalLayout4.setVisibility(View.VISIBLE);

			declarationLayout1.setVisibility(View.GONE);
			declarationLayout2.setVisibility(View.GONE);
			declarationLayout3.setVisibility(View.GONE);
			declarationLayout4.setVisibility(View.GONE);
			declarationLayout5.setVisibility(View.GONE);
			declarationLayout6.setVisibility(View.GONE);
			declarationLayout7.setVisibility(View.GONE);

		} else {
			foreignNationalLayout1.setVisibility(View.GONE);
			foreignNationalLayout2.setVisibility(View.GONE);
			foreignNationalLayout3.setVisibility(View.GONE);
			foreignNationalLayout4.setVisibility(View.GONE);

			declarationLayout1.setVisibility(View.VISIBLE);
			declarationLayout2.setVisibility(View.VISIBLE);
			declarationLayout3.setVisibility(View.VISIBLE);
			declarationLayout4.setVisibility(View.VISIBLE);
			declarationLayout5.setVisibility(View.VISIBLE);
			declarationLayout6.setVisibility(View.VISIBLE);
			declarationLayout7.setVisibility(View.VISIBLE);
		}

		// Layout 4 depends on the CIF type alone. It is shown for "MNP" even for a foreign
		// national, overriding the visibility set just above.
		if (customerContract.getCifType().equalsIgnoreCase("MNP")) {
			declarationLayout4.setVisibility(View.VISIBLE);
		} else {
			declarationLayout4.setVisibility(View.GONE);
		}

		// The outstation sub-request is dereferenced directly, so the contract must carry one even
		// for customers who are not outstation.
		String localRefFirstName = customerContract.getSubmitCifOutStationRequest().getLocalReferenceFirstName();
		String etopNumber = customerContract.getEtopNumber();
		String localRefNumber = customerContract.getSubmitCifOutStationRequest().getLocalReferenceContactNumber();

		String format;

		// Both variants use the same reference name, reference number and etop number. Only the
		// opening string changes with DKYC.
		if (dkycLive) {
			// Example: with reference name A, reference number N and etop number E, the text reads
			// "<first> A <second> N <third> E". Only the first string resource differs between the
			// two branches.
			format = getActivity().getResources().getString(R.string.tele_verif_first_string)
					+ " " + localRefFirstName + " "
					+ getActivity().getResources().getString(R.string.tele_verif_second_string)
					+ " " + localRefNumber + " "
					+ getActivity().getResources().getString(R.string.tele_verif_third_string)
					+ " " + etopNumber;
		} else {
			format = getActivity().getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off)
					+ " " + localRefFirstName + " "
					+ getActivity().getResources().getString(R.string.tele_verif_second_string)
					+ " " + localRefNumber + " "
					+ getActivity().getResources().getString(R.string.tele_verif_third_string)
					+ " " + etopNumber;
		}

		declarationText6.setText(format);

		// Declaration 6 shows the reference-verification text. It is visible only for non-foreign
		// customers whose outstation flag is "Y".
		if (nationality != null && nationality.equalsIgnoreCase("Y")) {
			declarationLayout6.setVisibility(View.GONE);
		} else {
			if (customerContract.getIsOutstation().equalsIgnoreCase("Y")) {
				declarationLayout6.setVisibility(View.VISIBLE);
			} else {
				declarationLayout6.setVisibility(View.GONE);
			}
		}

		ScrollView sv = (ScrollView) view.findViewById(R.id.scrollView1);
		sv.setOnTouchListener(new ClearFocusOnTouch(this));

		// The receiver is registered before the OTP request goes out, so an SMS that arrives
		// quickly is not missed.
		registerSmsReceiver();

		// The first OTP request is sent as soon as the views are bound; no user action is needed.
		GenerateOtpTask2 otpAsyncTask = new GenerateOtpTask2(this, getActivity(), true);
		otpAsyncTask.execute();
	}

	/**
	 * Re-checks the geotag flag because onActivityResult also calls this method after the
	 * location-settings result. Each call fetches the LocationHelper singleton again.
	 */
	final void startLocationUpdates() {
		if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
			locationHelper = LocationHelper.getInstance(getActivity());
			locationHelper.requestLocation(getActivity(), this);
		}
	}

	/**
	 * Runs TimeoutRunnable on a plain background thread, not on the UI thread.
	 */
	private void startOtpReading() {
		new Thread(new TimeoutRunnable(this)).start();
	}

	/**
	 * Each service is looked up only while its field is still null, so a second call keeps the
	 * existing instances. customerContract, by contrast, is re-read from the host every time.
	 */
	private void initServices() {
		locPopUpCount = SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");
		if (formRequestService == null) {
			formRequestService = (FormRequestService) ServiceLocator.getInstance(getActivity())
					.getService("SER_PREPAID_NON_EKY_FACDE");
		}
		if (kycService == null) {
			kycService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// Precondition: the host is one of these two activities. customerContract is used without
		// a null check right after this, in the requestJson block.
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			customerContract = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();

		} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
			customerContract = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();

		}

		if (neoFacade == null) {
			neoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(getActivity())
					.getService("SER_POSTPAID_NEO_FACADE");
		}
		userProfileCircle = isUserProfileCircle();
		profileUpdated = SecurePreferenceHelper.getSecureString(getActivity(), "isProfileUpdated");
		if (serviceRequester == null) {
			serviceRequester = (ServiceRequester) ServiceLocator.getInstance(getActivity())
					.getService("SER_USER_PROFILE_NON_EKY_FACDE");
		}
		context = getActivity();
		analyticsTracker = AnalyticsTracker.getInstance(context);
		prepaidNeo = getActivity().getIntent().getStringExtra("prepaidneo");
		hvgEnabled = kycService.hasValue("hvgOnOffCircles");
		// requestJson is rebuilt on each call. Its put failures are only printed, so keys may be
		// missing from it.
		requestJson = new JSONObject();
		try {
			requestJson.put("referenceId", customerContract.getMobileNumber());
			requestJson.put("transactionId", customerContract.getTransactionId());
			requestJson.put("journey", "postpaid-prepaid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Created once and reused by matchFaces. onResult dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		documentVerifier = DocumentVerifier.getInstance(getActivity());
		try {
			matchScoreThreshold = Integer.parseInt(kycService.getConfig("faceMatchScorePos"));
		} catch (NumberFormatException nfe) {
			matchScoreThreshold = 30;
		}
		// Read last, yet bindViews depends on it to choose which declaration set to show.
		nationality = customerContract.getIsForeignNational();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters after super.onDestroy. Any failure, for example a receiver that was already
		// removed, is only logged.
		unregisterSmsReceiver();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_verify_otp:
			// validateInputs runs first. Then the photo is copied into the contract, and the typed
			// OTP is captured into enteredOtp before VerifyOtpTask2 runs, because
			// buildOtpValidationRequest reads that field.
			if (validateInputs()) {
				updateRetailerPhoto();
				enteredOtp = otpField.getText().toString();
				VerifyOtpTask2 otpConfirmationAsyncTask = new VerifyOtpTask2(this,
						getActivity(), true);
				otpConfirmationAsyncTask.execute();
			}
			break;
		case R.id.tv_resend_otp:

			// The resend link is greyed out and disabled. EnableButtonTask runs on the Timer's own
			// thread after 10000 ms.
			resendCount++;
			resendOtpText.setEnabled(false);
			resendOtpText.setTextColor(Color.GRAY);
			// re-enable the resend option after 10 seconds
			Timer timer = new Timer();
			timer.schedule(new EnableButtonTask(this), 10000L);

			// Re-registering creates a new receiver and a new SmsRetriever session, so the resent
			// SMS can be caught.
			unregisterSmsReceiver();
			registerSmsReceiver();
			ResendOtpTask2 otpApiAsynctask = new ResendOtpTask2(this, getActivity(), true);
			otpApiAsynctask.execute();

			// The SIM check applies from the third resend onward. It shows only when the OTP field
			// is still empty at that moment.
			if (resendCount >= 3) {
				if (otpField.getText().toString().equals("")) {
					showMessageDialog(getResources().getString(R.string.check_if_sim_inserted), false);
				}
			}

			break;
		case R.id.iv_retailer_photograph:
			if (hvgEnabled) {
				startLivenessCheck();
			} else {
				openCamera(100);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Unregisters only when the host's static flag says the receiver is registered, then clears
	 * that flag. This keeps the flag and the real registration in step for the two supported
	 * hosts.
	 */
	private void unregisterSmsReceiver() {
		try {
			// Whether to unregister depends on the host's static isReceiverRegistered result.
			// Failures such as an unregistered receiver are logged and ignored.
			if (getActivity() instanceof MainPrepaidNonEkycActivity) {
				boolean flag = MainPrepaidNonEkycActivity.isReceiverRegistered();
				if (flag) {
					getActivity().unregisterReceiver(smsReceiver);
					MainPrepaidNonEkycActivity.setReceiverRegistered(false);
				}

			} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
				boolean flag = MainMnpPrepaidNonEkycActivity.isReceiverRegistered();
				if (flag) {
					getActivity().unregisterReceiver(smsReceiver);
					MainMnpPrepaidNonEkycActivity.setReceiverRegistered(false);
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Stops at the first failing rule, shows its message and returns false. The rules are checked
	 * in this order: OTP length, retailer photo, location, declarations 1, 2, 3, 5 and 7, the four
	 * foreign checks, declaration 4 for MNP, and declaration 6 for outstation customers. The
	 * foreign checks are tested even while hidden; they start ticked.
	 */
	private boolean validateInputs() {

		boolean response = false;

		if (otpField.getText().toString() == null) {
			Toast.makeText(getActivity(), "Please Enter OTP sent to your alternative Mobile No", Toast.LENGTH_SHORT)
					.show();
		} else if (otpField.getText().toString() != null && otpField.getText().toString().length() < 6) {
			Toast.makeText(getActivity(), "Please Enter Correct Six Digit Otp", Toast.LENGTH_SHORT).show();
		} else if (dkycLive && posPhotoEnabled
				&& (retailerPhotoBase64 == null || retailerPhotoBase64.equalsIgnoreCase(""))) {
			Toast.makeText(getActivity(), "Please Capture Retailer Image.", Toast.LENGTH_SHORT).show();
		} else if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y") && (latitudeText.isEmpty() || longitudeText.isEmpty() ||
				latitudeText.equalsIgnoreCase("0.00") || longitudeText.equalsIgnoreCase("0.00"))) {
			showLocationDialog(getResources().getString(R.string.access_location));
		} else if (!declarationCheck1.isChecked() || !declarationCheck2.isChecked() || !declarationCheck3.isChecked()
				|| !declarationCheck5.isChecked() || !declarationCheck7.isChecked()) {
			Toast.makeText(getActivity(), "Please check all the declaration check boxes", Toast.LENGTH_SHORT).show();
		} else if (!foreignCheck1.isChecked() || !foreignCheck2.isChecked() || !foreignCheck3.isChecked()
				|| !foreignCheck4.isChecked()) {
			Toast.makeText(getActivity(), "Please check all the declaration check boxes", Toast.LENGTH_SHORT).show();
		} else if (customerContract.getCifType().equalsIgnoreCase("MNP")
				&& (!declarationCheck4.isChecked())) {
			Toast.makeText(getActivity(), "Please check all the declaration check boxes", Toast.LENGTH_SHORT).show();
		} else if (customerContract.getIsOutstation().equalsIgnoreCase("Y")) {
			if (!declarationCheck6.isChecked()) {
				Toast.makeText(getActivity(), "Please Check all Declaration check boxes", Toast.LENGTH_SHORT).show();
			} else {
				response = true;
			}
		} else {
			response = true;
		}

		return response;

	}

	/**
	 * Shows a dialog with only an OK button. StatusCallback receives the status flag and the
	 * message, along with whatever stepTag holds when it runs. Any exception raised while building
	 * the dialog is logged, and no dialog appears.
	 */
	void showMessageDialog(String message, final boolean status) {
		try {
			DialogButton[] buttons = { DialogButton.OK };
			StatusCallback listener = new StatusCallback(this, status, message);
			final Dialog dialog = new CustomAlertDialog(this.getActivity(), "", message, listener,
					buttons);

			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * An empty timeoutText gives 60000 ms. Otherwise the text is parsed, for example "30000" gives
	 * a 30-second countdown. CountdownTimer ticks every 1000 ms.
	 */
	final void startResendTimer() {
		if (timeoutText.equalsIgnoreCase("")) {
			timeoutMs = 60000;
		} else {
			timeoutMs = Integer.parseInt(timeoutText);
		}

		countDownTimer = new CountdownTimer(this, timeoutMs, 1000L).start();
	}

	/**
	 * For a non-agent, meaning a flag that is null, blank or "N", the OTP goes to the retailer's
	 * etop number rather than the logged-in number. Any exception during put is swallowed, so the
	 * request may come back with only the keys set so far.
	 */
	org.json.me.JSONObject buildGenerateOtpRequest() {
		String transId = customerContract.getTransactionId();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = customerContract.getEtopNumber();
		String loggedNoForOtp = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
			loggedNoForOtp = retailerEtopNo;
		}
		org.json.me.JSONObject genrateOTPRequest = null;
		try {
			genrateOTPRequest = new org.json.me.JSONObject();
			genrateOTPRequest.put("transId", transId);
			genrateOTPRequest.put("otpGeneratedOnNumber", loggedNoForOtp);
			genrateOTPRequest.put("RetailerEtopNo", retailerEtopNo);
			genrateOTPRequest.put("circle", circleCode);
			genrateOTPRequest.put("entity", "retailer");
			genrateOTPRequest.put("module", SessionKeys.flowType);
			genrateOTPRequest.put("LoggedInEntityEtopNo", loggedNoForOtp);
			genrateOTPRequest.put("activationCellNumber", customerContract.getMobileNumber());
		} catch (Exception e) {
		}
		return genrateOTPRequest;
	}

	/**
	 * Uses the same number rule as the generate request. It adds the typed OTP and the otpId
	 * field, and leaves out LoggedInEntityEtopNo and activationCellNumber. enteredOtp must already
	 * be set by onClick.
	 */
	org.json.me.JSONObject buildOtpValidationRequest() {
		String transId = customerContract.getTransactionId();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = customerContract.getEtopNumber();
		String loggedNoForOtp = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
			loggedNoForOtp = retailerEtopNo;
		}
		String currentOtpId = this.otpId;
		org.json.me.JSONObject validateOtpRequest = null;
		try {
			validateOtpRequest = new org.json.me.JSONObject();
			validateOtpRequest.put("transId", transId);
			validateOtpRequest.put("otpGeneratedOnNumber", loggedNoForOtp);
			validateOtpRequest.put("RetailerEtopNo", retailerEtopNo);
			validateOtpRequest.put("circle", circleCode);
			validateOtpRequest.put("entity", "retailer");
			validateOtpRequest.put("module", SessionKeys.flowType);
			validateOtpRequest.put("otp", enteredOtp);
			validateOtpRequest.put("OtpId", currentOtpId);
		} catch (Exception e) {
		}
		return validateOtpRequest;
	}

	/**
	 * The amount comes from the FRC offer at the saved plan_position index. That lookup runs
	 * outside the try, so its exceptions reach the caller. The pattern uses hh, a 12-hour field
	 * with no AM/PM marker, so 14:05 is written as 02:05. The mPin is passed through PinEncryptor
	 * before it is put in the request.
	 */
	final org.json.me.JSONObject buildFrcRequest() {
		String transId = customerContract.getTransactionId();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = customerContract.getEtopNumber();
		String customerNumber = customerContract.getMobileNumber();
		String simNumber = customerContract.getSimNumber();
		String mpinValue = SecurePreferenceHelper.getSecureString(getActivity(), "mpin_value");
		String mpin = mpinValue != null ? mpinValue : "";
		int planPosition = SecurePreferenceHelper.getSecureInt(getActivity(), "plan_position");
		String amount = ((OfferModel) offerStore.getFrcOffers("FRC").get(planPosition)).getPrice();
		org.json.me.JSONObject frcRequest = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss", Locale.US);
			long currentTimeMillis = System.currentTimeMillis();
			String extRefNum = OfferUtil.getUniqueExtRefNumber(context, customerNumber, retailerEtopNo);
			frcRequest = new org.json.me.JSONObject();
			frcRequest.put("csrType", "FRC");
			frcRequest.put("circleId", circleCode);
			frcRequest.put("reqDate", sdf.format(Long.valueOf(currentTimeMillis)));
			frcRequest.put("retailerEtopNumber", retailerEtopNo);
			frcRequest.put("customerNumber", customerNumber);
			frcRequest.put("reqAmount", amount);
			frcRequest.put("language1", "0");
			frcRequest.put("language2", "0");
			frcRequest.put("transactionType", "NONEKYC");
			frcRequest.put("segment", "prepaid");
			frcRequest.put("extrefnum", extRefNum);
			frcRequest.put("mobileTransId", transId);
			frcRequest.put("mPin", PinEncryptor.encrypt(mpin));
			frcRequest.put("simNumber", simNumber);
			AppLogger.info("Log request params-->" + frcRequest.toString());
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return frcRequest;
	}

	/**
	 * Loads the cached record for userCode and reads its description. A "new version" message
	 * opens the major or minor upgrade dialog depending on the cached "upgrade" value; any other
	 * upgrade value shows nothing. Any other message goes to the status-false message dialog.
	 */
	void handleUpgradeResponse(String userCode, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		cacheStore.load(userCode);
		String Description = cacheStore.getString("description");

		if (response.getMessage().toString().contains("There is a new version available.")) {

			String upgrade = cacheStore.getString("upgrade");

			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(getActivity(), userCode, response.getMessage(), Description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager manager = new UpgradeManager();
				manager.showUpgradeDialog(getActivity(), userCode, response.getMessage());
			}
		} else {
			showMessageDialog(response.getMessage(), false);

		}

	}

	/**
	 * Handles two request codes independently: 136 is the location-settings result and 100 is the
	 * in-app camera photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result of the location settings request
		if (requestCode == 136) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				AppLogger.debug("TAG", "---User agreed to make required location settings changes.");
				startLocationUpdates();
				break;
			case Activity.RESULT_CANCELED:
				AppLogger.debug("TAG", "---User chose not to make required location settings changes.");
				showLocationDialog(getResources().getString(R.string.access_location));
				break;
			default:
				break;
			}
		}
		// result of the retailer photo capture
		if (resultCode == Activity.RESULT_OK && requestCode == 100) {
			// A single empty line of watermark text is passed to WatermarkDrawer.
			String[] watermarkText = { "" };
			AppLogger.info("RetailerConsentNonEkycFragment Water Mark : " + watermarkText);
			byte[] faceImage = data.getByteArrayExtra("FaceImageValue");
			if (faceImage != null) {
				Bitmap capturedImage = BitmapFactory.decodeByteArray(faceImage, 0, faceImage.length);
				Bitmap watermarkedImage = WatermarkDrawer.drawWatermark(getActivity(), getResources(),
						capturedImage, watermarkText, -65536, 90, 5, false, false);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				watermarkedImage.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				byte[] imageBytes = stream.toByteArray();
				retailerPhoto.setImageBitmap(watermarkedImage);
				faceDetectorHelper = new FaceDetectorHelper(getActivity(), false, retailerPhoto);
				try {
					if (faceDetectorHelper.checkFaceQuality(watermarkedImage)) {
						showClosedEyeDialog(getResources().getString(R.string.closed_eye_message), capturedImage,
								true, false);
						retailerPhotoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
					} else if (faceDetectorHelper.checkSingleFace(watermarkedImage)) {
						showClosedEyeDialog(getResources().getString(R.string.multiple_faces), capturedImage, true,
								true);
						retailerPhotoBase64 = "";
					} else {
						showClosedEyeDialog("", capturedImage, false, false);
						retailerPhotoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}
		}
	}

	/**
	 * Asks the camera activity for eye-blink mode. If no activity resolves the intent, nothing
	 * happens and no result comes back.
	 */
	void openCamera(int requestCode) {

		Intent intent = new Intent(getActivity(), CamCaptureProc.class);
		intent.putExtra("MODE", "EYEBLINK");
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * The dialog cannot be cancelled, so the user must pick retake or OK. When hideOkButton is
	 * true, retake is the only way out. The message view is kept in the messageText field.
	 */
	private void showClosedEyeDialog(String message, Bitmap subscriberImage, boolean showWarning, boolean hideOkButton) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.closed_eye_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		messageText = (TextView) dialog.findViewById(R.id.tv_messgae);
		messageText.setText(message);

		FontTextView retake = (FontTextView) dialog.findViewById(R.id.btnretake);
		FontTextView ok = (FontTextView) dialog.findViewById(R.id.btnOk);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.subscriberImage);
		if (subscriberImage != null) {
			imageView.setImageBitmap(subscriberImage);
		}
		if (hideOkButton) {
			ok.setVisibility(View.GONE);
		}

		retake.setOnClickListener(new DismissDialogListener2(this, dialog));
		ok.setOnClickListener(new DismissDialogListener(this, dialog));
		dialog.show();
	}

	/**
	 * With DKYC live and photos enabled, the contract is updated only when a photo exists;
	 * otherwise it is left unchanged. With photos disabled, the image is cleared and the flag set
	 * to "N". With DKYC off, both the image and the flag are cleared to null.
	 */
	private void updateRetailerPhoto() {
		if (dkycLive) {
			if (posPhotoEnabled) {
				if (retailerPhotoBase64 != null && !retailerPhotoBase64.equalsIgnoreCase("")) {
					customerContract.setPosImage(retailerPhotoBase64);
					customerContract.setPosPhotoFlag("Y");
				}
			} else {
				customerContract.setPosImage(null);
				customerContract.setPosPhotoFlag("N");
			}
		} else {
			customerContract.setPosImage(null);
			customerContract.setPosPhotoFlag(null);
		}
	}

	// Whether the user profile update is enabled for this circle
	private boolean isUserProfileCircle() {

		return kycService.hasValue("UserProfileCircleKey");

	}

	/**
	 * Takes the retailer and agent details from secure preferences rather than the contract, and
	 * the photo from retailerPhotoBase64. For non-agents the agent fields are sent as empty
	 * strings. Any exception is logged, and the partly built request is returned.
	 */
	final org.json.me.JSONObject buildProfileUpdateRequest() {
		org.json.me.JSONObject profileRequest = null;
		try {
			String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
			String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
			String loggedInNo = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
			String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
			String agentId = SecurePreferenceHelper.getSecureString(getActivity(), "agentId");
			profileRequest = new org.json.me.JSONObject();
			profileRequest.put("retailerEtopNo", retailerEtopNo);
			profileRequest.put("circleCode", circleCode);
			profileRequest.put("entOrgId", retailerCode);
			profileRequest.put("photo", retailerPhotoBase64);
			if ("Y".equalsIgnoreCase(isAgent)) {
				profileRequest.put("isAgent", isAgent);
				profileRequest.put("agentMobileNumber", loggedInNo);
				profileRequest.put("agentId", agentId);
			} else {
				profileRequest.put("isAgent", "N");
				profileRequest.put("agentMobileNumber", "");
				profileRequest.put("agentId", "");
			}
			profileRequest.put("action", "U");
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return profileRequest;
	}

	public static SmsReceiver getSmsReceiver() {
		return smsReceiver;
	}

	/**
	 * Eyes-closed capture is disallowed. The white-background rule comes from config and defaults
	 * to "no" when empty. Capture runs automatically with video recording, and the result comes
	 * back through LiveImageCallback. Exceptions are only printed, in which case the SDK never
	 * starts.
	 */
	final void startLivenessCheck() {
		LiveImageCallback callback = new LiveImageCallback(this);
		try {
			String whiteBackgroundConfig = kycService.getConfig("allowOnlyWhiteBackgroundPos");
			String allowOnlyWhiteBackground = whiteBackgroundConfig == null || whiteBackgroundConfig.isEmpty() ? "no"
					: whiteBackgroundConfig;
			JSONObject livenessParams = new JSONObject();
			livenessParams.put("allowEyesClosed", "no");
			livenessParams.put("allowOnlyWhiteBackground", allowOnlyWhiteBackground);
			LivenessConfig faceConfig = new LivenessConfig();
			faceConfig.setShowGuide(true);
			faceConfig.setAutoCapture(true);
			faceConfig.setRecordVideo(true);
			faceConfig.setMargins(0.2F, 0.2F, 0.3F, 0.4F);
			faceConfig.setShowProgress(true);
			faceConfig.setAdditionalData(requestJson);
			faceConfig.setOptions(livenessParams);
			faceConfig.setLivenessUrl("https://vil-liveness.belrabex.co/v1/photo/liveness");
			HVFaceActivity.start(getActivity(), faceConfig, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when result.live equals "yes", ignoring case. A missing result object or
	 * live key throws JSONException, which gives false.
	 */
	boolean isLive(JSONObject livenessResult) {
		try {
			if (!livenessResult.getJSONObject("result").getString("live").equalsIgnoreCase("yes")) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Unlike the camera path, which uses quality 75, this compresses at JPEG quality 100. A null
	 * image leaves both the preview and retailerPhotoBase64 unchanged.
	 */
	void applyWatermark(Bitmap faceImage) {
		String[] watermarkText = { "" };
		AppLogger.info("RetailerConsentNonEkycFragment Water Mark : " + watermarkText);
		if (faceImage != null) {
			watermarkBitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), faceImage, watermarkText,
					-65536, 90, 5, false, false);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			watermarkBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] imageBytes = stream.toByteArray();
			retailerPhoto.setImageBitmap(watermarkBitmap);
			retailerPhotoBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		}
	}

	/**
	 * Maps SDK error codes to dialogs. Code 3 shows nothing. Code 12 gets a two-button dialog, and
	 * 22, 23 and 423 get OK-only dialogs. Both branches of 432 pass backgroundError, so
	 * retakeCount decides the button. Example: at retakeCount 3, the abort text appears with only
	 * OK.
	 */
	public void handleFaceError(StatusInfo error, String source) {
		switch (error.getCode()) {
		case 3:
			break;
		case 12:
			showFaceDialog("Network issue. Do you want to try again?", true, "", "", false, false);
			break;
		case 22:
			showFaceDialog("No face detected. Please try again.", true, "", "", true, false);
			break;
		case 23:
			showFaceDialog("Face not clear. Please try again.", true, "", "", true, false);
			break;
		case 423:
			showFaceDialog("Eyes were close, Please capture again", true, "", "", true, false);
			break;
		case 432:
			if (retakeCount == 3) {
				showFaceDialog("Unable to detect retailers\u2019s photo in White background. Hence, current transaction would be aborted",
						true, "", "", true, true);
				break;
			}
			showFaceDialog("Please click retailers's photo in White and Clear Background", true, "", "", true, true);
			break;
		default:
			showFaceDialog(error.getMessage() + " Please try again.", true, "", "", true, false);
			break;
		}
	}

	/**
	 * Picks the single button in this order: background errors get RETAKE below three retakes and
	 * OK after that. The face-not-match text gets RETAKE and raises faceRetryCount. okOnly gives
	 * OK, and anything else gives BOTH. RetryOrExitCallback receives retry and backgroundError.
	 */
	final void showFaceDialog(String message, boolean retry, String titleText, String detailText, boolean okOnly,
			boolean backgroundError) {
		try {
			DialogButton[] buttons = new DialogButton[1];
			if (backgroundError) {
				// a background error may be retaken only a limited number of times
				if (retakeCount < 3) {
					buttons[0] = DialogButton.RETAKE;
				} else {
					buttons[0] = DialogButton.OK;
				}
			} else if (message.equalsIgnoreCase(getResources().getString(R.string.face_notmatch_continuepos1))) {
				buttons[0] = DialogButton.RETAKE;
				faceRetryCount++;
			} else if (okOnly) {
				buttons[0] = DialogButton.OK;
			} else {
				buttons[0] = DialogButton.BOTH;
			}
			RetryOrExitCallback listener = new RetryOrExitCallback(this, retry, backgroundError);
			dialog = new CustomAlertDialog(getActivity(), "", message, listener, buttons);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Shows a non-cancellable progress dialog while DocumentVerifier compares the two images. The
	 * result arrives in onResult.
	 */
	private void matchFaces(String selfieImage, String idImage) {
		progressDialog.setMessage("Processing....");
		progressDialog.show();
		progressDialog.setCancelable(false);
		documentVerifier.matchFaces(selfieImage, idImage, this, requestJson);
	}

	/**
	 * This variant does nothing; face-match results are handled in onResult.
	 */
	@Override
	public void onResultWithIds(StatusInfo error, JSONObject response, String headers,
			String rawResponse) {
	}

	/**
	 * Builds a JSON summary, holding either the error code and message or the match score and
	 * match, and stores it in the contract even when it is empty. Example: with threshold 30,
	 * score "45" and faceRetryCount 1, the not-match dialog opens and the count becomes 2, so
	 * later scores show nothing.
	 */
	@Override
	public void onResult(StatusInfo error, JSONObject response) {
		progressDialog.dismiss();
		org.json.me.JSONObject faceResult = new org.json.me.JSONObject();
		if (error != null) {
			try {
				handleFaceMatchError(error);
				faceResult.put("errorCode", error.getCode());
				faceResult.put("errorMessage", error.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (response != null && response.has("result")) {
			try {
				JSONObject resultJson = response.getJSONObject("result");
				if (resultJson.has("match-score")) {
					faceResult.put("match-score", resultJson.get("match-score"));
					try {
						if (Integer.parseInt(resultJson.getString("match-score")) >= matchScoreThreshold
								&& faceRetryCount <= 1) {
							showFaceDialog(getResources().getString(R.string.face_notmatch_continuepos1), true, "",
									"", true, false);
						}
					} catch (NumberFormatException e) {
						// a non-numeric score shows no dialog
					}
				}
				if (resultJson.has("match")) {
					faceResult.put("match", resultJson.get("match"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String faceResultText = faceResult.toString();
		AppLogger.verbose("faceFinal Result : ", faceResultText);
		customerContract.setFaceMatchResultPos(faceResultText);
	}

	/**
	 * Shows a known string resource for network (12), connection (15), no face in selfie (400) and
	 * multiple faces (423). Every other error shows its raw message, except a 400 whose text is
	 * exactly "face not detected in id image", which shows nothing.
	 */
	private void handleFaceMatchError(StatusInfo error) {
		int errorCode = error.getCode();
		String errorMessage = error.getMessage();
		if (errorCode == 12) {
			showFaceDialog("Network issue. Do you want to try again?", true, "", "", false, false);
		} else if (errorCode == 15) {
			showFaceDialog(getResources().getString(R.string.secure_connection), true, "", "", true, false);
		} else if (errorCode == 400 && errorMessage.toLowerCase().contains("face not detected in selfie image")) {
			showFaceDialog(getResources().getString(R.string.face_not_detected), true, "", "", true, false);
		} else if (errorCode == 423 && errorMessage.toLowerCase().contains("multiple faces detected")) {
			showFaceDialog(getResources().getString(R.string.multiple_face_detected), true, "", "", true, false);
		} else if (errorCode != 400 || !error.getMessage().toLowerCase().equals("face not detected in id image")) {
			showFaceDialog(error.getMessage(), true, "", "", true, false);
		}
	}

	/**
	 * Used to register Sms broadcast Receiver
	 */
	public void registerSmsReceiver() {
		// Each call creates a fresh receiver and overwrites the static reference. onClick
		// unregisters the previous one before calling this again.
		try {
			smsReceiver = new SmsReceiver(this, this, "retailerConsent");
			smsReceiver.setOtpListener(this);

			// SmsRetriever listening is started before the broadcast receiver is registered.
			startSmsRetrieval();

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
			// Registration happens only for the two supported hosts, and each sets its own static
			// flag that unregisterSmsReceiver later checks.
			if (getActivity() instanceof MainPrepaidNonEkycActivity) {
				getActivity().registerReceiver(smsReceiver, intentFilter);
				MainPrepaidNonEkycActivity.setReceiverRegistered(true);
			} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
				getActivity().registerReceiver(smsReceiver, intentFilter);
				MainMnpPrepaidNonEkycActivity.setReceiverRegistered(true);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void startSmsRetrieval() {
		// Start listening for the OTP SMS
		Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(getActivity()).startSmsRetriever();

		task.addOnSuccessListener(new SuccessListener(this));

		task.addOnFailureListener(new FailureListener(this));
	}

	@Override
	public void onOtpReceived(String otp) {
		try {
			if (smsReceiver != null) {
				getActivity().unregisterReceiver(smsReceiver);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		otpField.setText(otp);
	}

	/**
	 * Removes the face SDK's "hv" files and then opens the home screen. Only when the stored
	 * splash value matches the string checked here does the intent also carry the redirect, status
	 * and order code, and the new-task and clear-top flags. Any failure, such as a missing order
	 * extra, is logged, and no screen is opened.
	 */
	final void openHomeScreen(String errorMessage) {
		try {
			clearHvFiles();
			Intent homeIntent = new Intent(getActivity(), HomeScreenActivityNew.class);
			String value = SecurePreferenceHelper.getSecureString(getActivity(),
					SessionKeys.splashFromKey);
			if ((!(value == null || value.isEmpty())) && (value.equals("Ecomexpress"))) {
				org.json.me.JSONObject orderDetail = new org.json.me.JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
				homeIntent.putExtra("Redirect", "Ecomexpress");
				homeIntent.putExtra("STATUS", errorMessage);
				homeIntent.putExtra("orderCode", orderDetail.getString("order_Code"));
				homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			getActivity().startActivity(homeIntent);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onOtpTimeout() {

	}

	@Override
	public void onLocationReceived(Location location) {

		// A null location is ignored. A fix with a zero latitude or longitude shows the dialog and
		// leaves the previous coordinates in place. Accuracy above 5000 m keeps the coordinates
		// but shows the dialog. Example: 6200 m stores the fix, raises locationRetryCount and
		// shows the warning.
		if (location != null) {
			if ((Double.compare(location.getLatitude(), 0.0D) != 0) && (Double.compare(location.getLongitude(), 0.0D) != 0)) {
				this.latitudeText = (location.getLatitude() + "");
				this.longitudeText = (location.getLongitude() + "");
				this.accuracy = location.getAccuracy();
				AppLogger.debug("RetailerConsentNonEkycFragment Accuracy is : " + this.accuracy);
				if (this.accuracy > 5000.0F) {
					showLocationDialog(getResources().getString(R.string.location_accuracy));
					this.locationRetryCount += 1;
				}
			} else {
				showLocationDialog(getResources().getString(R.string.location_accuracy));
			}

			AppLogger.debug("RetailerConsentNonEkycFragment Your Location is : " + "Lattitude : " + this.latitudeText + "Longitude : " + this.longitudeText);
		}

	}

	/**
	 * Offers both buttons. NavigateHomeCallback decides what each button does.
	 */
	private void showLocationDialog(String message) {
		try {
			DialogButton[] buttons = { DialogButton.BOTH };
			NavigateHomeCallback listener = new NavigateHomeCallback(this);

			final Dialog dialog = new CustomAlertDialog(this.getActivity(), "", message, listener, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Builds exactly the same keys and number rule as buildGenerateOtpRequest. Put failures are
	 * swallowed here too.
	 */
	org.json.me.JSONObject buildResendOtpRequest() {
		String transId = this.customerContract.getTransactionId();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = this.customerContract.getEtopNumber();
		String loggedNoForOtp = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		if ((isAgent == null) || (isAgent.trim().isEmpty()) || (isAgent.equalsIgnoreCase("N"))) {
			loggedNoForOtp = retailerEtopNo;
		}

		org.json.me.JSONObject genrateOTPRequest = null;
		try {
			genrateOTPRequest = new org.json.me.JSONObject();
			genrateOTPRequest.put("transId", transId);
			genrateOTPRequest.put("otpGeneratedOnNumber", loggedNoForOtp);
			genrateOTPRequest.put("RetailerEtopNo", retailerEtopNo);
			genrateOTPRequest.put("circle", circleCode);
			genrateOTPRequest.put("entity", "retailer");
			genrateOTPRequest.put("module", SessionKeys.flowType);
			genrateOTPRequest.put("LoggedInEntityEtopNo", loggedNoForOtp);
			genrateOTPRequest.put("activationCellNumber", this.customerContract.getMobileNumber());
		} catch (Exception e) {
		}
		return genrateOTPRequest;
	}

	/**
	 * Copies the live selfie to the path where the subscriber's live photo is kept.
	 */
	final void copyLiveImage(String sourcePath, String targetPath) {
		// Streams the file across in 8192-byte chunks. An IOException is logged, and the target
		// file may then be left partial. Both streams are closed in finally.
		java.io.FileInputStream in = null;
		java.io.FileOutputStream out = null;
		try {
			in = new java.io.FileInputStream(sourcePath);
			out = new java.io.FileOutputStream(targetPath);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (java.io.IOException e) {
			AppLogger.errorWithThrowable(e);
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (java.io.IOException e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}

	/**
	 * Deletes every top-level entry in the app files directory whose name is "hv", ignoring case,
	 * together with its contents. Any exception is printed and stops the scan.
	 */
	final void clearHvFiles() {
		try {
			File[] files = getActivity().getFilesDir().listFiles();
			Log.d("Files", "Size: " + files.length);
			for (int i = 0; i < files.length; i++) {
				Log.d("Files", "FileName:" + files[i].getName());
				if (files[i].getName().equalsIgnoreCase("hv")) {
					files[i].getAbsolutePath();
					deleteRecursive(files[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Children are deleted first, because File.delete fails on a directory that still has entries.
	 * The boolean returned by delete is ignored.
	 */
	void deleteRecursive(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}
}
