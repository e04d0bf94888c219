/*
 * Drives the Simex retailer OTP confirmation screen: it requests an OTP, reads it from the SMS
 * Retriever broadcast or from typing, and collects an optional retailer face photo and the terms
 * check boxes. It then submits the OTP through ProfileSubmitTask. onCreateView sets everything up
 * in a fixed order: services, views, the SMS receiver, the OTP request and then a one-minute
 * countdown. The shared activationRequest (AppState.adsModel) feeds the OTP request, the resend
 * and verify clicks and saveRetailerDetails. The isSmsRegistered flag keeps receiver registration
 * balanced across onPause, onResume and onStop. A photo tap opens the camera, and onActivityResult
 * watermarks the image, checks the face and stores it as Base64 for validation and submission.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.Task;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.login.model.SmsOtpListener;
import com.dratevan.vodafone.ekyc.client.login.model.SmsReceiver;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.model.GenerateOtpTask;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.service2.ServiceRequester;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.Timer;

/**
 * Implements the listener interfaces so the fragment can pass itself to the SMS receiver, the
 * location helper, its own views and ServiceLocator.setSimexHandler.
 */
public class NonEkycOtpFragment2 extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, SmsOtpListener, OnLocationReadyListener, ErrorListener {

	/**
	 * initSimexFacade looks this up under the same service key as simexActivationFacade.
	 */
	ServiceClient simexFacade = null;

	/**
	 * Static, so every instance shares it: the last view built by initViews replaces the reference
	 * seen by all code that reads it.
	 */
	static EditText otpEditText;
	TextView countDownText;
	TextView resendOtpText;
	/**
	 * Static and returned by getOtpIdText, so callers outside this instance get the view from the
	 * most recent initViews.
	 */
	private static TextView otpIdText;
	private boolean isDkycLive;
	boolean isPosPhotoEnabled;

	/**
	 * validateInputs and submitOtp both overwrite this from the OTP field's current text.
	 */
	private String otpValue = "";
	Activity activity;
	KycService activationFacade;
	LayoutInflater inflater;
	ViewGroup container;
	private static final DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
	private SessionState activationRequest;
	String transactionId = "";

	private Button verifyOtpButton;

	private CheckBox termsCheckBox, cifTermsCheckBoxA, cifTermsCheckBoxB, cifTermsCheckBoxC, cifTermsCheckBoxD, cifTermsCheckBoxE;
	private String debitStatus = "";
	/**
	 * Set at the start of registerSmsReceiver and cleared only after unregisterReceiver succeeds,
	 * so a second unregister call does nothing.
	 */
	private Boolean isSmsRegistered = false;
	/**
	 * Written in onPause, then read and cleared in onResume to decide whether to listen again.
	 */
	private boolean isSmsPausedWhileListening = false;

	CountDownTimer countDownTimer;
	ObjectAnimator progressAnimator;
	private SmsReceiver smsReceiver;
	private View retailerPhotoContainer;
	private ImageView retailerPhotoView;
	private static TextView responseText;
	private ProcessingDialog loadingDialogHelper;
	/**
	 * Set on an accepted resend tap, so further taps are ignored. The "Next" branch of onClick
	 * sets it back to false.
	 */
	boolean isResendInProgress = false;
	private ServiceClient simexActivationFacade = null;

	private LocationHelper locationService;
	private String latitude = "";
	private String longitude = "";
	private FragmentTransaction fragmentTransaction;
	private TextView eyeBlinkMessageText;
	private AnalyticsTracker analyticsTracker;
	private FaceDetectorHelper faceDetector;
	boolean isProfileUpdated;
	String profileUpdatedFlag;
	ServiceRequester userProfileService;
	private View rootView;
	/**
	 * Counts accepted resend taps. From the third one on, an empty OTP field brings up the SIM
	 * check dialog.
	 */
	private int resendCount = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.container = container;
		Fabric.with(getActivity(), new Crashlytics());
		rootView = inflater.inflate(R.layout.fragment_non_ekyc_otp_confirmation, container, false);
		// initServices must run before initViews, which reads activationFacade. It must also run
		// before requestOtp, which reads the activationRequest it sets.
		initServices();
		initViews();
		initSimexFacade();
		ServiceLocator.getInstance(getActivity()).setSimexHandler(this);
		// Releases any receiver still recorded as registered before a new one is created. When the
		// flag is false the call does nothing.
		unregisterSmsReceiver();
		registerSmsReceiver();
		// Returns without sending anything when activationRequest is null.
		requestOtp();
		startCountdown();
		return rootView;
	}

	/**
	 * Each service is looked up only while its field is null, so a rebuilt view keeps the same
	 * instances. activationRequest and transactionId are read again on every call.
	 */
	private void initServices() {
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// activationRequest is the shared AppState.adsModel and may be null. The transaction id
		// read and requestOtp are guarded; the resend path, clearOtpId and saveRetailerDetails
		// dereference it directly.
		activationRequest = AppState.adsModel;
		if (activationRequest != null) {
            transactionId = activationRequest.getState();
		}
		analyticsTracker = AnalyticsTracker.getInstance(getActivity());
		if (simexActivationFacade == null) {
			simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");
		}
		this.loadingDialogHelper = new ProcessingDialog(getActivity());
		// Depends on activationFacade, which the first step assigns.
		isProfileUpdated = isUserProfileCircleEnabled();
		profileUpdatedFlag = SecurePreferenceHelper.getSecureString(getActivity(), "isProfileUpdated");
		if (userProfileService == null) {
			userProfileService = (ServiceRequester) ServiceLocator.getInstance(getActivity()).getService("SER_USER_PROFILE_NON_EKY_FACDE");
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 100) {
				byte[] imageByteArray = null;
				String[] watermarkData = {""};
				AppLogger.debug(org.greenrobot.eventbus.EventBus.TAG + "Water Mark : " + watermarkData);
				imageByteArray = data.getByteArrayExtra("FaceImageValue");
				if (imageByteArray != null) {
					Bitmap photo = BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
					// Draws the one-element watermarkData array onto the photo in red. The
					// ImageView and the stored Base64 both use the watermarked bitmap.
					Bitmap watermarkImage = WatermarkDrawer.drawWatermark(getActivity(), getResources(), photo, watermarkData, Color.RED, 90, 5, false, false);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The stored image is the JPEG at quality 75, not the raw bytes from the
					// camera activity.
					watermarkImage.compress(Bitmap.CompressFormat.JPEG, 75, baos);
					byte[] byteArray = baos.toByteArray();
					retailerPhotoView.setImageBitmap(watermarkImage);
					faceDetector = new FaceDetectorHelper(getActivity(), false, retailerPhotoView);

					try {
						// The checks run in order, so when checkFaceQuality is true
						// checkSingleFace is never called. The photo is kept but the closed-eye
						// message is shown.
						if (faceDetector.checkFaceQuality(watermarkImage)) {
							showEyeBlinkDialog(getResources().getString(R.string.closed_eye_message), photo, true, false);
							retailerPhotoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
						} else if (faceDetector.checkSingleFace(watermarkImage)) {
							// Here the photo is discarded. The dialog is given showOkButton true,
							// which hides OK and leaves only retake.
							showEyeBlinkDialog(getResources().getString(R.string.multiple_faces), photo, true, true);
							retailerPhotoBase64 = "";
						} else {
							showEyeBlinkDialog("", photo, false, false);
							retailerPhotoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
						}

					} catch (Exception e) {
						// Any failure in the face checks clears the photo, so a required photo
						// fails validateInputs again.
						retailerPhotoBase64 = "";
						AppLogger.errorWithThrowable(e);
					}
				}
			}
		}
	}

	/**
	 * Empty until a capture is accepted. validateInputs, saveRetailerDetails and buildRequestJson
	 * read it.
	 */
	String retailerPhotoBase64 = "";

	/**
	 * Sends GenerateOtpTask the device id, the "mobileTransId" preference, the entity type and the
	 * circle code from activationRequest, with the circle code as the last argument.
	 */
	public void requestOtp() {
		if (this.activationRequest == null) {
			return;
		}
		String msisdn = SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId");
		String activationType = this.activationRequest.getCircleCode();
		String entityType = this.activationRequest.getEntityType();
		GenerateOtpTask otpTask = new GenerateOtpTask(getActivity(), DeviceUtils.getDeviceId(getActivity()), msisdn, entityType, activationType);
		otpTask.execute();
	}

	/**
	 * Runs TimeoutRunnable on a plain new thread. initViews calls this only when auto-populate and
	 * DKYC live are both "Y".
	 */
	private void startOtpAutoFetch() {
		Thread thread = new Thread(new TimeoutRunnable(this));
		thread.start();
	}

	@Override
	public void onResume() {
		// Registers again only if the receiver was listening at pause time and is not registered
		// now. The flag is then cleared in every case, so a later resume does not register twice.
		super.onResume();
		if (isSmsPausedWhileListening && !isSmsRegistered) {
			registerSmsReceiver();
		}
		isSmsPausedWhileListening = false;
	}

	/**
	 * onResume registers the receiver again when it was listening at the pause. The repeat call
	 * in onStop is then a no-op.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Must be captured before unregisterSmsReceiver, which sets isSmsRegistered back to false.
		isSmsPausedWhileListening = isSmsRegistered;
		unregisterSmsReceiver();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterSmsReceiver();
	}

	/**
	 * Runs after initServices, which fills simexActivationFacade from the same key.
	 */
	private void initSimexFacade() {
		if (simexFacade == null)
			simexFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");
	}

	private void initViews() {

		countDownText = (TextView) rootView.findViewById(R.id.tv_count_down);
		this.otpIdText = (TextView) this.rootView.findViewById(R.id.tv_otp_id);
		this.otpEditText = (EditText) rootView.findViewById(R.id.et_otp);

		String autoPopulate = SecurePreferenceHelper.getSecureString(getActivity(), "IS_OTP_AUTOPOPULATE");
		String dkycLive = SecurePreferenceHelper.getSecureString(getActivity(), "DKYC_LIVE");
		// Both preferences must equal "Y" exactly. Null or any other value leaves the field
		// editable and starts no auto-fetch.
		if (autoPopulate != null && autoPopulate.equals("Y") && dkycLive != null && dkycLive.equals("Y")) {
			otpEditText.setEnabled(false);
			startOtpAutoFetch();
		} else {
			otpEditText.setEnabled(true);
		}
		this.responseText = (TextView) this.rootView.findViewById(R.id.response_text);
		this.retailerPhotoContainer = this.rootView.findViewById(R.id.view_retailer_photo);
        this.isDkycLive = this.activationFacade.hasValue("isDKYCLive");
        this.isPosPhotoEnabled = this.activationFacade.hasValue("posPhotoEnabledCircles");

		this.retailerPhotoView = (ImageView) this.rootView.findViewById(R.id.iv_retailer_photograph);
		// The photo area shows only when both facade flags are present. Any other combination
		// hides the container and the image.
		if (this.isDkycLive) {
			if (this.isPosPhotoEnabled) {
				this.retailerPhotoContainer.setVisibility(View.VISIBLE);
				this.retailerPhotoView.setVisibility(View.VISIBLE);
				this.retailerPhotoView.setOnClickListener(this);
			} else {
				this.retailerPhotoContainer.setVisibility(View.GONE);
				this.retailerPhotoView.setVisibility(View.GONE);
			}
		} else {
			this.retailerPhotoContainer.setVisibility(View.GONE);
			this.retailerPhotoView.setVisibility(View.GONE);
		}

		resendOtpText = (TextView) rootView.findViewById(R.id.tv_resend_otp);
		resendOtpText.setOnClickListener(this);

		// startLocationService checks this same flag again, so calls from elsewhere follow the
		// same rule.
		if(AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
			this.startLocationService();
		}
		verifyOtpButton = (Button) rootView.findViewById(R.id.btn_verify_otp);
		verifyOtpButton.setOnClickListener(this);
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.chkbox_terms_and_condition_retailer);

		cifTermsCheckBoxA = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_retailer_a);
		cifTermsCheckBoxB = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_retailer_b);
		cifTermsCheckBoxC = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_retailer_c);
		cifTermsCheckBoxD = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_retailer_d);
		cifTermsCheckBoxE = (CheckBox) rootView.findViewById(R.id.cb_cif_terms_and_condition_check_retailer_e);
		// The five CIF boxes start checked. termsCheckBox is not set here, so its first state
		// comes from the layout, and validateInputs needs all six checked.
		cifTermsCheckBoxA.setChecked(true);
		cifTermsCheckBoxB.setChecked(true);
		cifTermsCheckBoxC.setChecked(true);
		cifTermsCheckBoxD.setChecked(true);
		cifTermsCheckBoxE.setChecked(true);

		// The image view is looked up again and given the click listener whatever the flags say. A
		// GONE view receives no taps.
		retailerPhotoView = (ImageView) rootView.findViewById(R.id.iv_retailer_photograph);
		retailerPhotoView.setOnClickListener(this);
		ScrollView scroll = (ScrollView) rootView.findViewById(R.id.scroll_view);
		scroll.setOnTouchListener(new ClearFocusOnTouch(this));
		// Must run after otpEditText and verifyOtpButton are assigned above.
		applyTypeface();
	}

	/**
	 * The progress bar animates from 0 to 500 over 60000 ms, slowing toward the end. The timer
	 * runs for one minute and ticks every second (60000 and 1000 ms).
	 */
	private void startCountdown() {
		progressAnimator = ObjectAnimator.ofInt((ProgressBar) rootView.findViewById(R.id.progressBar), "progress", 0, 500);
		progressAnimator.setDuration(60000);
		progressAnimator.setInterpolator(new DecelerateInterpolator());
		progressAnimator.start();

		this.countDownTimer = new OtpCountDownTimer.Fragment2Timer(this, DateUtils.MINUTE_IN_MILLIS, DateUtils.SECOND_IN_MILLIS);
		this.countDownTimer.start();
	}

	/**
	 * Builds its own one-button OK array each time. dismissAlertOnly is handed to ConfirmCallback2
	 * along with this fragment.
	 */
	private void showAlert(String message, Boolean dismissAlertOnly) {
		DialogButton[] dialogButtons = new DialogButton[]{DialogButton.OK};
		ConfirmCallback2 callback = new ConfirmCallback2(this, dismissAlertOnly);

		new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons).show();
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	}

	private void applyTypeface() {
		Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		otpEditText.setTypeface(typeface);
		verifyOtpButton.setTypeface(typeface);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_resend_otp:
				// While the flag is set, repeated taps do nothing. The text is greyed and
				// disabled, and EnableButtonTask is scheduled on a java.util.Timer thread 10000 ms
				// later.
				if(!isResendInProgress) {
					isResendInProgress = true;
					resendCount++;
					resendOtpText.setEnabled(false);
					resendOtpText.setTextColor(Color.GRAY);
					new Timer().schedule(new EnableButtonTask(this), 10000);
					String status = this.activationRequest.getModule();
					String debitStatus = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");

					// A resend is blocked when the module value is "N" and the stored debit status
					// matches one of three resource strings. For example, module "n" with the
					// status equal to debit_pending shows the stored failure message, or the fixed
					// text if that message is missing or empty.
					if (debitStatus != null && status.equalsIgnoreCase("N") && (debitStatus.equals(getActivity().getResources().getString(R.string.debit_failure)) || debitStatus.equals(getActivity().getResources().getString(R.string.debit_pending)) || debitStatus.equals(getActivity().getResources().getString(R.string.debit_no_data)))) {
						String debitFailureMessage = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
						if (debitFailureMessage != null && !debitFailureMessage.isEmpty()) {
							showAlert(debitFailureMessage, false);
						} else {
							showAlert("Retailer ETOP Debit has failed", false);
						}
					} else {
						// The branch depends on the view's current text. "Resend OTP" resends,
						// "Next" only releases the guard, and any other text does neither.
						if (((TextView) view).getText().toString().equals("Resend OTP")) {
							if (activationRequest != null) {
								transactionId = activationRequest.getState();
							}
							// The SMS listener is started again before the resend so the new OTP
							// message can be picked up.
							unregisterSmsReceiver();
							registerSmsReceiver();
							String resellerType = this.activationRequest.getEntityType().trim();
							String msisdn = SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId");
							String circleCode = this.activationRequest.getCircleCode();
							SimExSubmitTask task = new SimExSubmitTask(this, getActivity(), "SIMEx",
									DeviceUtils.getDeviceId(getActivity()), transactionId, resellerType, msisdn, circleCode);
							task.execute();
						} else if (((TextView) view).getText().toString().equals("Next")) {
							isResendInProgress = false;
						}
					}
					// Runs after either branch. On the third accepted tap with an empty OTP field,
					// resendCount is 3 and the SIM check message appears.
					if (resendCount >= 3 && otpEditText.getText().toString().equals("")) {
						showMessageDialog(getResources().getString(R.string.check_if_sim_inserted), false);
					}
				}
				break;
			case R.id.btn_verify_otp:
				// saveRetailerDetails writes into activationRequest before submitOtp sends the
				// OTP.
				if(validateInputs()) {
					saveRetailerDetails();
					submitOtp();
				}
				break;
			case R.id.iv_retailer_photograph:
				// 100 is the request code onActivityResult handles for the retailer photo.
				startCameraCapture(100);
				break;
		}

	}

	public void clearOtpId() {
        // Removes the "otpID" entry from the request map of the shared activationRequest.
        this.activationRequest.getRequest().remove("otpID");
	}

	/**
	 * ctx must be an Activity because of the cast. With no focused view, the keyboard is left as
	 * it is.
	 */
	public static void hideKeyboard(Context ctx) {
		InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = ((Activity) ctx).getCurrentFocus();

		if (v == null)
			return;

		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onValueReceived(String otp) {
		AppLogger.debug("setOTP");
		otpEditText.setText(otp);
	}


	/**
	 * The array has two slots and only the first is filled. BOTH is used only when the message
	 * matches goback_and_cancel_transaction, ignoring case; every other message gets OK.
	 * Exceptions are logged and also reported through analyticsTracker.
	 */
	void showMessageDialog(String message, boolean isReturnToJourneyFragment) {

		try {
			DialogButton[] dialogButtons = new DialogButton[2];
			if (message.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				dialogButtons[0] = DialogButton.BOTH;
			} else {
				dialogButtons[0] = DialogButton.OK;
			}
			SubmitCallback callback = new SubmitCallback(this, isReturnToJourneyFragment, message);
			new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons).show();
		} catch (Exception e) {
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}



	@Override
	public void onLocationReceived(Location location) {
		if (location == null) {
			showBlockingAlert(getResources().getString(R.string.location_accuracy));
		} else {
			// Either coordinate exactly 0.0 counts as no fix. For example, latitude 12.97 with
			// longitude 0.0 shows the accuracy alert and leaves the stored strings unchanged.
			// Double.compare treats -0.0 as different from 0.0, so -0.0 is accepted.
			if (Double.compare(location.getLatitude(), 0.0) != 0 && Double.compare(location.getLongitude(), 0.0) != 0) {
				latitude = "" + location.getLatitude();
				longitude = "" + location.getLongitude();
				AppLogger.info("poipoadetailsYour Location is : Lattitude : " + latitude + "Longitude : " + longitude);
			} else {
				showBlockingAlert(getResources().getString(R.string.location_accuracy));
			}
		}

	}

	/**
	 * The result comes back through onLocationReceived, because this fragment is passed as the
	 * listener.
	 */
	final void startLocationService() {
		if(AppState.requiredGeoTagSimex != null && AppState.requiredGeoTagSimex.toString().equalsIgnoreCase("Y")) {
			locationService = LocationHelper.getInstance(getActivity());
			locationService.requestLocation(getActivity(), this);
		}

	}

	/**
	 * A single BOTH button whose action is handled by HomeNavigationCallback. Errors while showing
	 * the dialog are only logged.
	 */
	private void showBlockingAlert(String message) {

		try {
			DialogButton[] dialogButtons = new DialogButton[1];
			dialogButtons[0] = DialogButton.BOTH;
			HomeNavigationCallback callback = new HomeNavigationCallback(this);
			new CustomAlertDialog(getActivity(), "", message, callback, dialogButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void registerSmsReceiver() {
		try {
			// The flag is set before any step that can throw, so isSmsRegistered can be true even
			// when registerReceiver did not complete.
			isSmsRegistered = true;
			smsReceiver = new SmsReceiver("retailerConsentSimex");
			smsReceiver.setOtpListener(this);
			// The SMS Retriever client is started before the receiver listens for
			// SMS_RETRIEVED_ACTION. The retriever waits a limited time for a matching message.
			startSmsRetriever();
			IntentFilter smsFilter = new IntentFilter();
			smsFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
			getActivity().registerReceiver(smsReceiver, smsFilter);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * The outcome of starting the retriever goes to the two listener objects. The OTP itself
	 * arrives later through the registered broadcast receiver.
	 */
	private void startSmsRetriever() {
		SmsRetrieverClient mClient = SmsRetriever.getClient(getActivity());
		Task<Void> mTask = mClient.startSmsRetriever();
		mTask.addOnSuccessListener(new IgnoreSuccessListener(this));
		mTask.addOnFailureListener(new IgnoreFailureListener(this));
	}

	@Override
	public void onOtpReceived(String message) {
		// Unregistering first means only one OTP message is taken. The receiver comes back only
		// through a resend or a resume that was listening.
		unregisterSmsReceiver();
		otpEditText.setText(message);
	}

	@Override
	public void onOtpTimeout() {
		unregisterSmsReceiver();
	}

	/**
	 * Repeats the six-character minimum even though onClick has already validated. "12345" shows
	 * the toast; "123456" and longer values pass, since only the minimum length is checked.
	 */
	private void submitOtp() {
		String customerId = DeviceUtils.getDeviceId(getActivity());
		otpValue = otpEditText.getText().toString();
		if (activationRequest != null) {
			transactionId = this.activationRequest.getState();
		}

		if (otpValue.length() < 6) {
			Toast.makeText(getActivity(), "Please enter 6 digit otp", Toast.LENGTH_SHORT).show();

		} else {
			if (activationRequest != null) {
				// When activationRequest is null, debitStatus keeps its last value, which starts
				// as "".
				debitStatus = this.activationRequest.getModule();
			}
			String status = SecurePreferenceHelper.getSecureString(getActivity(), "debitRequestStatus");

			// Uses the same debit block rule as the resend path, but reports it through
			// showMessageDialog instead of showAlert.
			if (status != null && debitStatus.equalsIgnoreCase("N") && (status.equals(getActivity().getResources().getString(R.string.debit_failure)) || status.equals(getActivity().getResources().getString(R.string.debit_pending)) || status.equals(getActivity().getResources().getString(R.string.debit_no_data)))) {
				String displayMessage = SecurePreferenceHelper.getSecureString(getActivity(), "debitFailureMessage");
				if (displayMessage != null && !displayMessage.isEmpty()) {
					showMessageDialog(displayMessage, false);
				} else {
					showMessageDialog("Retailer ETOP Debit has failed", false);
				}
			} else {
				String retailerEtopMsisdn = SecurePreferenceHelper.getSecureString(getActivity(), "alternateContactNo");
				String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "mobileTransId");
				// Sends the device id, transaction id, OTP, the "alternateContactNo" preference
				// and the "mobileTransId" preference.
				ProfileSubmitTask task = new ProfileSubmitTask(this, getActivity(), customerId, transactionId, otpValue, retailerEtopMsisdn, retailerCode);
				task.execute();
			}
		}
	}
	/**
	 * Checks run in a fixed order: OTP length, then the photo (only when DKYC live and photo are
	 * both enabled), then all six check boxes. The first failure shows its toast and returns
	 * false.
	 */
	public boolean validateInputs() {
		boolean isValid = false;
		otpValue = otpEditText.getText().toString();
		if (otpValue.length() < 6) {
			Toast.makeText(getActivity(), "Please enter 6 digit otp", Toast.LENGTH_SHORT).show();
		} else if (isDkycLive && isPosPhotoEnabled && (retailerPhotoBase64 == null || retailerPhotoBase64.equalsIgnoreCase("")) ) {
			Toast.makeText(getActivity(), "Please Capture Retailer Image.", Toast.LENGTH_SHORT).show();

		}
		else if (!(termsCheckBox.isChecked() && cifTermsCheckBoxA.isChecked() && cifTermsCheckBoxB.isChecked() && cifTermsCheckBoxC.isChecked() && cifTermsCheckBoxD.isChecked() && cifTermsCheckBoxE.isChecked())) {
			Toast.makeText(getActivity(), "Please Check all Terms and Conditions check boxes", Toast.LENGTH_SHORT).show();
		} else {
			isValid = true;
		}
		return isValid;

	}
	/**
	 * Casts the host to both MainSimexNonEKYCActivity and ActivityBase. The preview fragment
	 * replaces the main container and is added to the back stack under "Simex".
	 */
	final void openPreviewFragment() {
		((MainSimexNonEKYCActivity) getActivity()).highlightStep("seventh_step");
		this.fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
		PreviewAndDeclarationFragment mPreviewAndDeclarationFragment = new PreviewAndDeclarationFragment();
		((ActivityBase) getActivity()).setTitle("Preview & Declaration");
		this.fragmentTransaction.replace(R.id.framelayout_main_container, mPreviewAndDeclarationFragment).addToBackStack("Simex");
		this.fragmentTransaction.commit();
	}

	private void unregisterSmsReceiver() {
		try {
			// The flag is cleared only after a successful unregister. A failure is logged and the
			// flag stays true.
			if (isSmsRegistered) {
				getActivity().unregisterReceiver(smsReceiver);
				isSmsRegistered = false;
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	public static TextView getResponseText() {
		return responseText;
	}

	public static TextView getOtpIdText() {
		return otpIdText;
	}

	/**
	 * The argument is passed to startActivityForResult as the request code. When no activity
	 * resolves the intent, nothing is launched.
	 */
	void startCameraCapture(int resultCode) {

		Intent camIntent = new Intent(getActivity(),
				com.dratevan.camera.app.faceapi.CamCaptureProc.class);
		camIntent.putExtra("MODE", "EYEBLINK");

		if (camIntent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(camIntent, resultCode);
		}
	}

	private void showEyeBlinkDialog(String message, Bitmap photo, boolean showRetake, boolean showOkButton) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.closed_eye_dialog);
		// Not cancelable, so the dialog closes only through its retake or OK click handlers.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// set dialog msg
		eyeBlinkMessageText = (TextView) dialog.findViewById(R.id.tv_messgae);
		eyeBlinkMessageText.setText(message);

		FontTextView retakeDialogButton = (FontTextView) dialog.findViewById(R.id.btnretake);
		FontTextView okDialogButton = (FontTextView) dialog.findViewById(R.id.btnOk);

		ImageView capturedImage = (ImageView) dialog.findViewById(R.id.subscriberImage);
		if (photo != null) {
			capturedImage.setImageBitmap(photo);
		}
		// True hides the OK button, leaving retake as the only action.
		if (showOkButton) {
			okDialogButton.setVisibility(View.GONE);
		}
		retakeDialogButton.setOnClickListener(new DismissAndHideClick(this, dialog));
		okDialogButton.setOnClickListener(new DismissDialogClick(this, dialog));
		dialog.show();
	}

	/**
	 * Photo-live with a photo: setYear gets the Base64 and setBirthPlace gets "Y". An empty photo
	 * leaves year unchanged. Live without photo: year null and "N". Not live: both null. Zone and
	 * age proof are cleared in every case.
	 */
	private void saveRetailerDetails() {
		if (this.isDkycLive) {
			if (this.isPosPhotoEnabled) {
				if (this.retailerPhotoBase64 != null && !this.retailerPhotoBase64.equalsIgnoreCase("")) {
                    this.activationRequest.setYear(this.retailerPhotoBase64);
				}
                this.activationRequest.setBirthPlace("Y");
			}else {
                this.activationRequest.setYear(null);
                this.activationRequest.setBirthPlace("N");
			}
		}else {
            this.activationRequest.setYear(null);
            this.activationRequest.setBirthPlace(null);
		}
        this.activationRequest.setZone(null);
        this.activationRequest.setAgeProof(null);
	}
	/**
	 * Requires activationFacade to be set. initServices calls this right after assigning it.
	 */
	private boolean isUserProfileCircleEnabled() {
		return this.activationFacade.hasValue("UserProfileCircleKey");
	}
	String statusText = "";

	/**
	 * If isAgent is not "Y" (ignoring case), the agent fields are sent as "N" and empty strings. A
	 * null isAgent throws inside the try, and the partly filled object is returned. A failure
	 * before the object is created returns null.
	 */
	final JSONObject buildRequestJson() {
		JSONObject request = null;
		String retailerEtopNo;
		String circleCode;
        String agentId, agentMobileNum , retailerCode, isAgent;
		try {
			retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
			retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
			circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
			agentMobileNum = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
			isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
			agentId = SecurePreferenceHelper.getSecureString(getActivity(), "agentId");
			request = new JSONObject();
			request.put("retailerEtopNo", retailerEtopNo);
			request.put("circleCode", circleCode);
			request.put("entOrgId", retailerCode);
			request.put("photo", retailerPhotoBase64);
			if(isAgent.equalsIgnoreCase("Y")){
				request.put("isAgent", isAgent);
				request.put("agentMobileNumber", agentMobileNum);
				request.put("agentId", agentId);
			}else{
				request.put("isAgent", "N");
				request.put("agentMobileNumber", "");
				request.put("agentId", "");
			}
			request.put("action", "U");
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}
		return request;
	}

	/**
	 * Loads statusText into the shared cache to read "description" and "upgrade". A message
	 * containing the new-version text shows the major or minor upgrade dialog; any other upgrade
	 * value shows nothing. All other messages go to showMessageDialog.
	 */
	void handleUpdateResponse(String statusText, Response response) {
		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(statusText);
		String description = cache.getString("description");

		if(response.getMessage().toString().contains("There is a new version available.")){
			String type = cache.getString("upgrade");
			if(type.equals("major")){
				UpgradeManager.showDialogWithTitle(getActivity(), statusText, response.getMessage(), description);
			}

			if(type.equals("minor")){
				(new UpgradeManager()).showUpgradeDialog(getActivity(), statusText, response.getMessage());
			}
		}else{
			showMessageDialog(response.getMessage(), false);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The reference is kept only when the context is an Activity. Otherwise activity keeps its
		// previous value.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

}
