/*
 * Collects passport details, front and back passport images and a subscriber photo for a prepaid
 * activation, then writes them into the activation request held by the host activity. When the
 * hvgOnOffCircles config flag is set, images come from SDK document and face capture and are
 * checked by server OCR and face verification. Otherwise they come from in-app camera activities
 * and return through onActivityResult. Every image is watermarked with CIF id, coordinates, outlet
 * code and server time, then kept as a bitmap and as JPEG Base64. Next validates the form, saves
 * it into the request, then opens an FRC dialog, a consent plan fragment or the POI/POA
 * declaration screen.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.media.ExifInterface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.config.SdkConfig;
import co.belrabex.hypersnapsdk.config.DocumentSpec;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.belrabex.DocCallback;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentData;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportDetailsFragment extends SimexFragment implements  View.OnClickListener,View.OnFocusChangeListener,DocCallback,OnLocationReadyListener,IndexCallback {

	private EditText passportIdField,issuingAuthorityField,placeOfIssueField;
	EditText expiryDateField,issueDateField;
	ImageView frontImageView,backImageView;
	private ImageView faceImageView;
	private Button nextButton;
	DatePickerDialog expiryDatePicker,issueDatePicker;
	private String logTag = "PassportDetailsFragment : ";
	private String latitude  ="";
	private String longitude ="";
	private String passportId = "";
	private String passportExpiryDate = "";
	private String issuingAuthority = "";
	private String dateOfIssue = "";
	private String placeOfIssue = "";
	String frontImageBase64 = "";
	String backImageBase64 = "";
	String reserved = "";
	private TextView previewText1,previewText2;
	/**
	 * compressionLevel is set by loadCompressedBitmap and read by encodeJpegBase64, so an SDK
	 * image must be loaded before it is encoded.
	 */
	private int faceMatchThreshold,compressionLevel;
	int pageIndex = 1;
	/**
	 * Starts at 1. showMessageDialog offers RETAKE while it is below 3, and handleFaceError
	 * switches to the abort message once it equals 3.
	 */
	int retryCount = 1;
	CustomAlertDialog alertDialog;
	private ProgressDialog progressDialog;
	private Bitmap subscriberPhoto;
	private DocumentVerifier belraBexManager;
	DocumentType docType;
	private SdkConfig docConfig;
	/**
	 * Request code for the in-app face camera. onActivityResult matches it alongside 102 and 103
	 * for the passport sides and 136 for the location settings result.
	 */
	int faceRequestCode = 100002;
	private CustomerContract activationRequest;
	Bitmap frontImage,backImage;
	private KycService activationFacade;
    private SessionTimer sessionTimer;
	Context context = getActivity();
	/**
	 * The per-side OCR JSON is kept here until both sides exist and can be merged. hvParams
	 * carries the mobile number and transaction id into every SDK call.
	 */
	private JSONObject frontOcrResult,backOcrResult,hvParams;
	private DocumentData ocrResult;
	/**
	 * Comes from the camera result extra (75 when absent) and is used only on the in-app camera
	 * path.
	 */
	private int compressionQuality;
	/**
	 * Accuracy of the last accepted location fix, saved into the request as accuracy2.
	 */
	private float accuracy = 0;
    private String subscriberPhotoBase64 = "";
    String subliveImage;
    private BannerOfferStore offerRepository;
	private boolean nonMandatoryFrc;
	private boolean frcMandatory;
    /**
     * Stays empty unless an orderDetailResponseDTO intent extra is present. An empty value is what
     * lets the FRC routing on Next apply.
     */
    private String prepaidNeo = "";
    List<OfferModel> frcOffers;
	private FormRequestService prepaidFacade;
    boolean hvgEnabled;
	private LocationHelper livenessService;
	private FaceDetectorHelper faceChecker;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.foreign_national_passport_details, container, false);
		// Dependencies are loaded first because the click handlers bound next rely on the request,
		// services and flags set there.
		initDependencies();
		bindViews(view);

		// Location is fetched only when the global geotag flag is "Y". Otherwise onActivityResult
		// and watermarkImage set the coordinates to "-1".
		if(AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			startLocationTracking();
		}

		return view;
	}

	private void bindViews(View view) {
		context = getActivity();

		nextButton = view.findViewById(R.id.btn_next_passport_details);
		nextButton.setOnClickListener(this);
		
		passportIdField = view.findViewById(R.id.et_passport_id);
		expiryDateField = view.findViewById(R.id.et_passport_expiry_date);
		// Each date field opens its picker on focus and on click. The first tap on an unfocused
		// EditText only gives focus, and later taps while it is focused arrive as clicks.
		expiryDateField.setOnFocusChangeListener(this);
		expiryDateField.setOnClickListener(this);
		issuingAuthorityField = view.findViewById(R.id.et_issuing_authority);
		issueDateField = view.findViewById(R.id.et_date_of_issue);
		issueDateField.setOnFocusChangeListener(this);
		issueDateField.setOnClickListener(this);
		placeOfIssueField = view.findViewById(R.id.et_place_of_issue);
		frontImageView = view.findViewById(R.id.iv_passport_front_image);
		frontImageView.setOnClickListener(this);
		backImageView = view.findViewById(R.id.iv_passport_back_image);
		backImageView.setOnClickListener(this);
		faceImageView = view.findViewById(R.id.iv_subscriber_photograph_foreign_national);
		faceImageView.setOnClickListener(this);
		previewText1=view.findViewById(R.id.tv_passport_image_preview1);
		previewText2=view.findViewById(R.id.tv_passport_image_preview2);
		previewText1.setOnClickListener(this);
		previewText2.setOnClickListener(this);

		// Clears any stored live image path when the view is built. Next later overwrites it with
		// subliveImage.
		SecurePreferenceHelper.saveSecureString(getActivity(),"subliveImagePath","");
	}

	final void startLocationTracking()
	{
		// Repeats the geotag check so that the restart from the location settings result (code
		// 136) is guarded too.
		if(AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			livenessService = LocationHelper.getInstance(getActivity());
			livenessService.requestLocation(getActivity(), this);
		}
	}

	@Override
	public void onLocationReceived(Location location) {

		if (location != null) {
			// A fix whose latitude or longitude is exactly zero is treated as unusable and shows a
			// retry dialog. A null location is ignored and the fields keep their previous values.
			if (Double.compare(location.getLatitude(), 00.00) != 0 && Double.compare(location.getLongitude(), 00.00) != 0){
				latitude =String.valueOf(location.getLatitude());
				longitude =String.valueOf(location.getLongitude());
				accuracy = location.getAccuracy();
				AppLogger.info("poipoadetailsYour Location is : Lattitude : " + latitude +"Longitude : "+longitude);
			}
			else{
				showRetryDialog(getResources().getString(R.string.location_accuracy));
			}
		}
	}

	/**
	 * Loads the services, the activation request from whichever host activity is active, config
	 * flags and FRC offers. The request must be non-null here, because hvParams reads its mobile
	 * number and transaction id.
	 */
	private void initDependencies() {
		belraBexManager = DocumentVerifier.getInstance(getActivity());

		if (activationFacade == null) {
			this.activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}
		if (this.prepaidFacade == null) {
			this.prepaidFacade = (FormRequestService) ServiceLocator.getInstance(context)
					.getService("SER_PREPAID_NON_EKY_FACDE");
		}

		// Only these two host activities supply a request; any other host leaves it null.
		if(getActivity() instanceof MainPrepaidNonEkycActivity) {
			activationRequest = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
		}
		else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity)

			activationRequest = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();


		try {
			// A missing or non-numeric faceMatchScore throws NumberFormatException
			// (Integer.parseInt(null) does too) and falls back to 30.
			faceMatchThreshold = Integer.parseInt(activationFacade.getConfig("faceMatchScore"));
		}catch (NumberFormatException e)
		{
			faceMatchThreshold = 30;
		}

		sessionTimer = SessionTimer.getInstance();
		progressDialog = new ProgressDialog(getActivity());
		hvParams = new JSONObject();
		try {
			hvParams.put("referenceId", activationRequest.getMobileNumber());
			hvParams.put("transactionId", activationRequest.getTransactionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These three flags choose SDK capture over the in-app camera, the FRC dialog over the
		// consent plan, and whether FRC routing applies at all on Next.
		hvgEnabled = activationFacade.hasValue("hvgOnOffCircles");

		nonMandatoryFrc = activationFacade.hasValue("nonMandatoryFRCircles");

		frcMandatory = activationFacade.hasValue("frcMandatoryCircles");


		String orderDetailResponseDto = getActivity().getIntent().getStringExtra("orderDetailResponseDTO");

		offerRepository = new BannerOfferStore(getActivity());

		// prepaidNeo is read only when the order detail extra is non-empty; otherwise it keeps its
		// empty default.
		if(orderDetailResponseDto!=null && !orderDetailResponseDto.isEmpty()) {

			prepaidNeo = getActivity().getIntent().getStringExtra("prepaidneo");
		}

		frcOffers = offerRepository.getFrcOffers("FRC");
	}

	
	/**
	 * Capture taps use BelraBex document capture when hvgEnabled is set, and the in-app camera
	 * otherwise. The camera uses request codes 102 (front) and 103 (back), the same codes
	 * onActivityResult matches.
	 */
	@Override
	public void onClick(View view) {
		
		switch(view.getId())
		{
			case R.id.iv_passport_front_image:
				// Clears this side's OCR result and rebuilds docConfig before capture, since
				// startDocumentCapture launches with whatever docConfig currently holds.
				if(hvgEnabled)
				{
					frontOcrResult = null;
					startPassportOcr(true);
					startDocumentCapture("POI Front");
				}
				else {
					// Camera path: 102 doubles as the request code that onActivityResult uses to
					// store the front image.
					onIndexSelected(102);
				}
				break;
			case R.id.tv_passport_image_preview1:

				// A preview needs a bitmap already captured by either path.
				if(frontImage == null){
					Toast.makeText(getActivity(),"Please Capture Passport Front Image",Toast.LENGTH_SHORT).show();
				}
				else {
					showImagePreview(frontImage, 102, "POA", true);
				}
				break;

			case R.id.iv_passport_back_image:
				if(hvgEnabled)
				{
					backOcrResult = null;
					startPassportOcr(false);
					startDocumentCapture("POI Back");
				}
				else {
					onIndexSelected(103);
				}
				break;

			case R.id.tv_passport_image_preview2:
				if(backImage == null){
					Toast.makeText(getActivity(),"Please Capture Passport Back Image",Toast.LENGTH_SHORT).show();
				}
				else {
					showImagePreview(backImage, 103, "POA", false);
				}
				break;

			case R.id.et_passport_expiry_date:
				showExpiryDatePicker();
				break;
				
			case R.id.et_date_of_issue:
				showIssueDatePicker();
				break;
			case R.id.iv_subscriber_photograph_foreign_national:
				// SDK liveness capture and the eye-blink camera both end by setting
				// subscriberPhoto and subscriberPhotoBase64, which validateForm requires.
				if(hvgEnabled) {
					startLivenessCheck();
				}
				else
				{
					openEyeBlinkCamera(faceRequestCode);
				}
				break;

			case R.id.btn_next_passport_details:
				// The live image path is saved before validation runs, so it is stored even when
				// validation fails.
				SecurePreferenceHelper.saveSecureString(getActivity(), "subliveImagePath",subliveImage);

				if(validateForm())
                {
					try {

						// Saving runs inside a catch, so an exception here is logged and
						// navigation still proceeds.
						saveActivationData();
					} catch(Exception ex){
						AppLogger.errorWithThrowable(ex);
					}

					// The MNP host is checked first. Here the step indicator moves to step 2, and
					// goToDeclaration moves it to 3.
					if(MainMnpPrepaidNonEkycActivity.isActivityCreated())
					{
						if(getActivity() instanceof MainMnpPrepaidNonEkycActivity)
						{
							((MainMnpPrepaidNonEkycActivity) getActivity()).drawSteps(2);
						}
					}
					else if(MainPrepaidNonEkycActivity.isActivityCreated()){
						if(getActivity() instanceof MainPrepaidNonEkycActivity)
							((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
					}
					// FRC routing applies only when frcMandatory is set and prepaidNeo is non-null
					// and empty; isEmpty()!=false is simply isEmpty().
					if (frcMandatory == true && prepaidNeo != null && prepaidNeo.isEmpty()!=false )
					{

						// Only the plain prepaid host gets the FRC dialog or the consent plan. The
						// MNP host goes straight to the declaration.
						if (getActivity() instanceof MainPrepaidNonEkycActivity) {

							if (nonMandatoryFrc == true) {

								Toast.makeText(getActivity(), "j and k" + nonMandatoryFrc, Toast.LENGTH_SHORT).show();

								showFrcDialog(getResources().getString(R.string.jandk_frc_msg));

							} else {

								showSubConsent();
							}
						}
						else
						{
							goToDeclaration();
						}
					}
					else
					{
						goToDeclaration();
					}
                }
				break;
		}
	}

	private void showImagePreview(final Bitmap bitmap, int requestCode, String imageKey, boolean canRetake) {
		ImagePreviewDialog2 imagePreviewDialog = new ImagePreviewDialog2(this, getActivity(), bitmap, requestCode, imageKey, canRetake);
		imagePreviewDialog.setTitle("My Image Preview");
		imagePreviewDialog.show();
	}

	/**
	 * Reads and trims every field into its member, then checks them in a fixed order. It reports
	 * only the first failure, as a toast or dialog, and returns true only when every check passes.
	 * Both dates must pass FileUtils.isValidDate and must not be today. Images are checked through
	 * their Base64 strings, so an image shown on screen without an encoding still fails.
	 */
	private boolean validateForm() {
		
		boolean isValid = false;
		
		passportId = passportIdField.getText().toString().trim();
		passportExpiryDate = expiryDateField.getText().toString().trim();
		issuingAuthority = issuingAuthorityField.getText().toString().trim();
		dateOfIssue = issueDateField.getText().toString().trim(); 
		placeOfIssue = placeOfIssueField.getText().toString().trim();

        AppLogger.info(logTag + " passportExpiryDate  : " +  passportExpiryDate);
		if(passportId.equals("") || passportId == null) {
			Toast.makeText(getActivity(),"Please Enter Passport Id",Toast.LENGTH_SHORT).show();
		}
		else if (passportExpiryDate.equals("") || passportExpiryDate == null){
			Toast.makeText(getActivity(),"Please Enter Passport Expiry Date",Toast.LENGTH_SHORT).show();
			}
		else if (!FileUtils.isValidDate(passportExpiryDate)) {
			Toast.makeText(getActivity(), "Invalid Issue Date", Toast.LENGTH_SHORT).show();
		} else if (isDateToday(passportExpiryDate)) {
			Toast.makeText(getActivity(), "Incorrect Date Entered", Toast.LENGTH_SHORT).show();
		}
		else if(issuingAuthority.equals("") || issuingAuthority == null){
			Toast.makeText(getActivity(),"Please Enter Issuing Authority",Toast.LENGTH_SHORT).show();
		}
		else if(dateOfIssue.equals("") || dateOfIssue == null){
			Toast.makeText(getActivity(),"Please Enter Date of issue" ,Toast.LENGTH_SHORT).show();
		} else if (!FileUtils.isValidDate(dateOfIssue)) {
			Toast.makeText(getActivity(), "Invalid Issue Date", Toast.LENGTH_SHORT).show();
		} else if (isDateToday(dateOfIssue)) {
			Toast.makeText(getActivity(), "Incorrect Date Entered", Toast.LENGTH_SHORT).show();
		}
		else if(placeOfIssue.equals("") || placeOfIssue==null  ){
			Toast.makeText(getActivity(),"Please Enter Place of issue",Toast.LENGTH_SHORT).show();
		}
		else if (frontImageBase64 == null || frontImageBase64.equals("")){
			Toast.makeText(getActivity(), "Please Capture Passport Front Image",Toast.LENGTH_SHORT).show();
		}
		else if (backImageBase64 == null || backImageBase64.equals("")){
			Toast.makeText(getActivity(), "Please Capture Passport Back Image",Toast.LENGTH_SHORT).show();

		}
		else if(subscriberPhoto == null){
			Toast.makeText(getActivity(),"Please Take Subscriber Photograph",Toast.LENGTH_SHORT).show();
		}
		else if(subscriberPhotoBase64 == null || subscriberPhotoBase64.equalsIgnoreCase("")){
			Toast.makeText(getActivity(),"Please Take Subscriber Photograph",Toast.LENGTH_SHORT).show();
		}
		else if(AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y") &&
					(latitude.isEmpty() ||
						longitude.isEmpty() ||
						latitude.equalsIgnoreCase("0.00") ||
						longitude.equalsIgnoreCase("0.00"))){
			showRetryDialog(getResources().getString(R.string.access_location));
		}

		else {
			isValid = true;
		}

		return isValid;
	}
	/**
	 * Splits on "/" and, when there is no slash, on "-", then reads the parts as day, month, year.
	 * It compares them with the device calendar, whose month is zero-based, hence the +1. Fewer
	 * than three parts throws ArrayIndexOutOfBoundsException and non-digit parts throw
	 * NumberFormatException; validateForm calls FileUtils.isValidDate first.
	 */
	public boolean isDateToday(String dateString) {
		String[] parts = dateString.split("/");
		if (parts.length == 1) {
			parts = dateString.split("-");
		}
		int year = Integer.parseInt(parts[2]);
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[0]);

		Calendar currentCalendar = Calendar.getInstance();
		int currentYear = currentCalendar.get(Calendar.YEAR);
		int currentMonth = currentCalendar.get(Calendar.MONTH) + 1;
		int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

		return (year == currentYear && month == currentMonth && day == currentDay);
	}
	/**
	 * Fills both the POI and the POA fields of the subscriber request with the passport data, with
	 * both dates normalized through formatDate. It relies on validateForm having just populated
	 * the member fields it reads.
	 */
	final void saveActivationData(){
		activationRequest.setPassportExpiryDate(formatDate(passportExpiryDate));
		activationRequest.getSubmitCifImageRequest().setPoiImage1(frontImageBase64);
		activationRequest.getSubmitCifImageRequest().setPoiImage2(backImageBase64);
		activationRequest.getSubmitCifSubscriberRequest().setPoiIssueAuth(issuingAuthority);
		activationRequest.getSubmitCifSubscriberRequest().setPoiIssueDate(formatDate(dateOfIssue));
		activationRequest.getSubmitCifSubscriberRequest().setPoiIssuePlace(placeOfIssue);
		activationRequest.getSubmitCifSubscriberRequest().setPoiValue(passportId);
		activationRequest.getSubmitCifSubscriberRequest().setPoaValue(passportId);
		activationRequest.getSubmitCifSubscriberRequest().setPoaIssueAuth(issuingAuthority);
		activationRequest.getSubmitCifSubscriberRequest().setPoaIssueDate(formatDate(dateOfIssue));
		activationRequest.getSubmitCifSubscriberRequest().setPoaIssuePlace(placeOfIssue);
		activationRequest.setAccuracy2(String.valueOf(accuracy));
		activationRequest.getSubmitCifImageRequest().setSubscriberImage(subscriberPhotoBase64);
		activationRequest.setLatitude(latitude);
		activationRequest.setLongitude(longitude);
		activationRequest.getRequest().remove("serverTimestamp");
		activationRequest.getRequest().remove("deviceTimestamp");


		// Writes the request back through the setter of whichever host activity is active.
		if(getActivity() instanceof MainPrepaidNonEkycActivity)
			((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(activationRequest);
		else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity)
			((MainMnpPrepaidNonEkycActivity)getActivity()).setActivationData(activationRequest);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		// These are two independent checks; only one id can match a given view.
		if(v.getId() == R.id.et_passport_expiry_date && hasFocus)
		{
			showExpiryDatePicker();
		}
		if(v.getId() == R.id.et_date_of_issue && hasFocus)
		{
			showIssueDatePicker();
		}
		
	}
	
	private void showExpiryDatePicker(){
		
		final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);       
        expiryDatePicker = new DatePickerDialog(getActivity(), new DocumentsDatePickListener(PassportDetailsFragment.this), year, month, day);
        // Expiry dates cannot be earlier than now, and validateForm also rejects today.
        expiryDatePicker.getDatePicker().setMinDate(System.currentTimeMillis());
        expiryDatePicker.show();
		
	}
	
	private void showIssueDatePicker(){
		
		final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);       
        issueDatePicker = new DatePickerDialog(getActivity(), new ExpiryDateListener(this), year, month, day);
        // Issue dates cannot be later than now, and validateForm also rejects today.
        issueDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
        issueDatePicker.show();
		
	}

	/**
	 * Uses the context field set in bindViews, and HomeNavCallback handles the two-button choice.
	 * Exceptions from building or showing the dialog are only logged.
	 */
	private void showRetryDialog(String message)
	{

		try {
			DialogButton buttons[] = { DialogButton.BOTH};
			HomeNavCallback callbackDialog = new HomeNavCallback(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(context, "", message, callbackDialog, buttons);
			alertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Builds the watermark text before checking the request code, so every result, including
		// location settings, first reads the server timestamp and the stored outlet values.
		String dateString = activationRequest.getServerTimestamp();
		String formattedDate= sessionTimer.formatWithOffset(dateString);
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
		String posCode=SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
		String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
		// Circles listed in this resource array are watermarked with termCode; all others get
		// posCode.
		List<String> circlesList = Arrays.asList(getResources().getStringArray(R.array.disableQRAdharScanForCirles));
		// When geotagging is off, the coordinate fields are overwritten with "-1", which is also
		// what saveActivationData later sends. When it is on, empty values fall back to
		// SessionKeys.
		if(AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y"))
		{
			if(latitude == null || latitude.isEmpty()){
				latitude = SessionKeys.latitude;
			}
			if(longitude == null || longitude.isEmpty()){
				longitude = SessionKeys.longitude;
			}
		}
		else{
			latitude = "-1";
			longitude = "-1";
		}
		String kvKId ;
		kvKId=circlesList.contains(circleCode) ? termCode : posCode;
		// Watermark lines in order: CIF id, coordinates, POS name, the chosen outlet code and the
		// formatted server time.
		String[]  text = {activationRequest.getCifId(), latitude + " N," + longitude + " E ",posName, kvKId,formattedDate};
		
		// Front image from the in-app camera: decode, watermark, re-encode as JPEG at the returned
		// quality, then keep both the bitmap and the Base64. A null byte array leaves the previous
		// image in place.
		if(requestCode == 102 && resultCode == Activity.RESULT_OK){ 
			byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");
			compressionQuality = data.getIntExtra("COMPRESSION_LEVEL",75);
			if (byteArray != null) AppLogger.verbose("Returned Image Size  " + byteArray.length/1000);
			
			if (byteArray != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				Bitmap watermarkedBitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), bitmap, text,Color.RED, 90, 5, false, true);			
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream);
				byte[] compressedArray = stream.toByteArray();
				frontImageView.setImageBitmap(watermarkedBitmap);
				frontImageBase64 = Base64.encodeToString(compressedArray, Base64.DEFAULT);
				frontImage = watermarkedBitmap;
				
				AppLogger.verbose("Watermark Image Size  " + compressedArray.length/1000);
			}
		}
		// Back image: the same steps as the front, stored into the back fields.
		if(requestCode == 103 && resultCode == Activity.RESULT_OK){ 
			byte[] byteArray = data.getByteArrayExtra("BYTE_ARRAY");
			compressionQuality = data.getIntExtra("COMPRESSION_LEVEL",75);
			if (byteArray != null) AppLogger.verbose("Returned Image Size  " + byteArray.length/1000);
			
			if (byteArray != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
				Bitmap watermarkedBitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), bitmap, text,Color.RED, 90, 5, false, true);			
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				watermarkedBitmap.compress(Bitmap.CompressFormat.JPEG, compressionQuality, stream);
				byte[] compressedArray = stream.toByteArray();
				backImageView.setImageBitmap(watermarkedBitmap);
				backImageBase64 =  Base64.encodeToString(compressedArray, Base64.DEFAULT);
				backImage = watermarkedBitmap;
				
				AppLogger.verbose("Watermark Image Size  " + compressedArray.length/1000);
			}
		}
		// processSubscriberPhoto stores the watermarked photo first. The raw bitmap is then
		// checked, and the dialog shows it with a message and buttons chosen by the checks.
		if(requestCode == faceRequestCode && resultCode == Activity.RESULT_OK){
			byte[] byteArray = data.getByteArrayExtra("FaceImageValue");
			if(byteArray!=null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
           processSubscriberPhoto(bitmap);
				faceChecker  = new FaceDetectorHelper(getActivity(),false,faceImageView);


				try
					{
						// If checkFaceQuality returns true, the closed-eye message appears with
						// retake. If checkSingleFace returns true, the multiple-faces message
						// appears with OK hidden. Otherwise the dialog shows with no message.
						if (faceChecker.checkFaceQuality(bitmap))
							{
								String message = getResources().getString(R.string.closed_eye_message);
								showClosedEyeDialog(message, bitmap, true,false);
							}
						else if (faceChecker.checkSingleFace(bitmap))
							{
								String message = getResources().getString(R.string.multiple_faces);
								showClosedEyeDialog(message, bitmap, true ,true);
							}
							else
							{
								showClosedEyeDialog("", bitmap, false,false);
							}
					}
				catch(Exception ex)
					{
						AppLogger.errorWithThrowable(ex);
					}

		}
		}
		else if (requestCode == 136) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					// All required changes were successfully made
					AppLogger.info("TAG", "---User agreed to make required location settings changes.");
					startLocationTracking();
					break;
				case Activity.RESULT_CANCELED:
					AppLogger.info("TAG", "---User chose not to make required location settings changes.");
					showRetryDialog(getResources().getString(R.string.access_location));
					break;
			}
		} 
	}

	/**
	 * Launches SDK capture with the docConfig built by startPassportOcr, which must run first.
	 * onImageCaptured switches on the same "POI Front" and "POI Back" strings passed here.
	 */
	final void startDocumentCapture(final String uploadTag)
	{
		ImageUploadCallback callbackAdapter = new ImageUploadCallback(this, uploadTag);
		HVDocsActivity.start(context, docConfig, callbackAdapter);
	}


	/**
	 * Sets the shared DocumentType to passport and stores the side in its enabled flag. Front
	 * (true) selects index 0 of the instruction and side-label arrays, and back selects index 1.
	 * onResultWithIds later compares that flag with the side OCR detects, so the last call decides
	 * which side a result is expected to be.
	 */
	private void startPassportOcr(boolean isFront)
	{
		docConfig = new SdkConfig();
		docConfig.setShowHelp(false);
		docType= DocumentType.PASSPORT;
		docConfig.setDocumentType(DocumentSpec.PASSPORT);
		docType.setEnabled(isFront);
		int index = 1;
		if (docType.isEnabled()){
			index = 0;
		}

		docConfig.setRetakeAllowed(true);
		docConfig.setRetakeAllowed(true);
		docConfig.setReviewDescription("Is your document fully visible, glare free and not blurred?");
		docConfig.setReviewTitle("Review your photo");
		String transactionId = docType.getTitle();
		docConfig.setTransactionId(transactionId);
		String instructions = docType.getInstructions()[index];

		docConfig.setSubText(instructions);
		String title = docType.getSideLabels()[index];
		docConfig.setTitle(title);
		docConfig.setThreshold(0.05f);
	}

	/**
	 * Order matters here: loadCompressedBitmap sets compressionLevel, which encodeJpegBase64 then
	 * uses. An unmatched type skips storing the image but still uploads when docType is passport.
	 */
	void onImageCaptured(String type, String path, String tag)
	{
		BitmapFactory.decodeFile(path);
		switch (type){
			case "POI Front":
				Bitmap bitmap = loadCompressedBitmap(path);
				frontImage = watermarkImage(bitmap);
				frontImageView.setImageBitmap(frontImage);
				frontImageBase64 =encodeJpegBase64(frontImage);

				break;
			case "POI Back":
				bitmap= loadCompressedBitmap(path);
				backImage = watermarkImage(bitmap);
				backImageView.setImageBitmap(backImage);
				backImageBase64 = encodeJpegBase64(backImage);
				break;
		}

		if (this.docType == DocumentType.PASSPORT){
			uploadPassportImage(path, tag);
		}
	}

	/**
	 * Builds the same watermark text as onActivityResult, with the same coordinate fallback to
	 * SessionKeys or "-1". Any exception returns null, which clears the view and makes
	 * encodeJpegBase64 return null too.
	 */
	private Bitmap watermarkImage(Bitmap src)
	{
		try {
			String dateString = this.activationRequest.getServerTimestamp();
			String formattedDate = this.sessionTimer.formatWithOffset(dateString);
			String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
			String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
			String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
			String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
			List<String> circlesList = Arrays.asList(getResources().getStringArray(R.array.disableQRAdharScanForCirles));
			if (AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")) {
				if ((this.latitude == null) || (this.latitude.isEmpty())) {
					this.latitude = SessionKeys.latitude;
				}
				if ((this.longitude == null) || (this.longitude.isEmpty())) {
					this.longitude = SessionKeys.longitude;
				}
			} else {
				this.latitude = "-1";
				this.longitude = "-1";
			}
			String kvKId;
			kvKId = circlesList.contains(circleCode) ? termCode : posCode;
			String[] text = {this.activationRequest.getCifId(), (this.latitude + " N," + this.longitude + " E "), posName, kvKId, formattedDate};
			Bitmap bitmap = WatermarkDrawer.drawWatermark(getActivity(), getResources(), src, text, -65536, 90, 15, false, true);

			return bitmap;
		}catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns null instead of throwing when compression fails, including for a null bitmap.
	 * validateForm treats a null string as not captured.
	 */
	private String encodeJpegBase64(Bitmap bitmap)
	{
		String base64 = null;
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, this.compressionLevel, stream);
			byte[] byteArray = stream.toByteArray();
			base64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		return base64;
	}




	/**
	 * Shows a non-cancelable progress dialog, then sends the file to verifyDocument with this
	 * fragment as callback. onResultWithIds dismisses the dialog.
	 */
	void uploadPassportImage(String path, String tag)
	{
		try {
			progressDialog.setMessage("Processing....");
			progressDialog.show();
			progressDialog.setCancelable(false);


			belraBexManager.verifyDocument(docType, path, this, tag, hvParams);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * A non-null status is an error and goes to handleOcrError. Otherwise an OK dialog appears if
	 * the detected side differs from the requested one or the document type differs; a null side
	 * from DocumentData.isFront skips the side check. For a two-image type, each side's JSON is
	 * kept and merged into ocrResult once both exist. Any other type builds ocrResult from the
	 * single result.
	 */
	@Override
	public void onResultWithIds(StatusInfo status, JSONObject result, String errorTitle, String imagePath)
	{
		progressDialog.dismiss();
		if (status != null) {
			handleOcrError(status, errorTitle, imagePath);
		} else if (result != null) {
			AppLogger.verbose("OCR Result", "" + result);
			Boolean isFront = DocumentData.isFront(result, this.docType);
			if ((isFront != null)
					&& (this.docType.isEnabled() != isFront.booleanValue())) {
				showOkDialog("please capture correct side of ID card", errorTitle);
			} else {
				DocumentType documentType = DocumentData.getDocType(result, this.docType);
				if (!this.docType.equals(documentType)) {
					showOkDialog("You selected \"" + this.docType.getTypeName() + "\" but captured \"" + documentType.getTypeName() + "\". Please capture passport photo again.", errorTitle);
				} else if (this.docType.getImageCount() == 2) {
					if (this.docType.isEnabled()) {
						this.frontOcrResult = result;
						this.ocrResult = new DocumentData(result, this.docType);
					} else {
						this.backOcrResult = result;
					}
					if ((this.frontOcrResult != null)
							&& (this.backOcrResult != null)) {
						this.ocrResult = new DocumentData(this.frontOcrResult, this.backOcrResult, this.docType);
					}
				}
			else
					this.ocrResult = new DocumentData(result, this.docType);
			}
		}
	}
	/**
	 * Code 12 offers a retry for network issues, 422 reports the document not found and 433
	 * reports bad alignment. Any other code shows the server message.
	 */
	public void handleOcrError(StatusInfo statusInfo, String errorTitle, String imagePath) {
		switch (statusInfo.getCode()) {
			case 12:
				showMessageDialog("Network issue. Do you want to try again?", false, imagePath, errorTitle, false, false);
				break;
			case 422:
				showOkDialog(this.docType.getTypeName() + " not found. Please try again.", errorTitle);
				break;
			case 433:
				showOkDialog("Document alignment is not maintained try again", errorTitle);
				break;
			default:
				showOkDialog(statusInfo.getMessage() + " Please try again.",errorTitle);
		}
	}

	/**
	 * Picks one button. With hideOk it is RETAKE while retryCount is under 3 and OK after that.
	 * The face-not-match message gets CONTINUE, hideRetake gives OK, and anything else gets BOTH.
	 * FaceMatchCallback receives the message and flags to act on the press, and the dialog is kept
	 * in the alertDialog field.
	 */
	final void showMessageDialog(String message, boolean isNetworkError, String imagePath, String errorTitle, boolean hideRetake, boolean hideOk)
	{
		try {
			DialogButton buttons[] = new DialogButton[1];
			if(hideOk){
				if(retryCount < 3) {
					buttons[0] = DialogButton.RETAKE;
				}else{
					buttons[0] = DialogButton.OK;
				}
			}
			else if(message.equalsIgnoreCase(getResources().getString(R.string.face_notmatch_continue)))
			{
				buttons[0] = DialogButton.CONTINUE;
			}
			else if(hideRetake){
				buttons[0] = DialogButton.OK;
			}
			else{
				buttons[0] = DialogButton.BOTH;
			}

			FaceMatchCallback objCallbackDialog = new FaceMatchCallback(PassportDetailsFragment.this,message,isNetworkError,hideOk, imagePath,errorTitle);
			alertDialog = new CustomAlertDialog(getActivity(), "", message, objCallbackDialog, buttons);
			alertDialog.show();
		}catch(Exception ex)
		{
			ex.printStackTrace();
			AppLogger.errorWithThrowable(ex);
		}

	}
	/**
	 * Shows an OK-only dialog; ClearImageCallback handles the press.
	 */
	private void showOkDialog(String message, String imagePath){
		try {
			DialogButton buttons[] = { DialogButton.OK };
			ClearImageCallback callbackDialog = new ClearImageCallback(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, callbackDialog, buttons);
			alertDialog.show();
		}catch(Exception ex)
		{
			ex.printStackTrace();
			AppLogger.errorWithThrowable(ex);
		}
	}
	/**
	 * Configures SDK face capture with auto-capture, guide, progress and video recording, and
	 * disallows closed eyes. The white-background option comes from config and defaults to "no";
	 * hvParams is attached as additional data. Exceptions are only printed, so capture may not
	 * start.
	 */
	final void startLivenessCheck()
	{
		LiveCaptureCallback liveCaptureCallback = new LiveCaptureCallback(this);
try {
	String allowOnlyWhiteBackground = activationFacade.getConfig("allowOnlyWhiteBackground");
	if (allowOnlyWhiteBackground == null || allowOnlyWhiteBackground.isEmpty())
		allowOnlyWhiteBackground = "no";

	JSONObject returnDetails = new JSONObject();
	returnDetails.put("allowEyesClosed", "no");
	returnDetails.put("allowOnlyWhiteBackground", allowOnlyWhiteBackground);

	LivenessConfig livenessConfig = new LivenessConfig();
	livenessConfig.setShowGuide(true);
	livenessConfig.setAutoCapture(true);
	livenessConfig.setRecordVideo(true);
	livenessConfig.setMargins(0.2f, 0.2f, 0.3f, 0.4f);
	livenessConfig.setShowProgress(true);
	livenessConfig.setAdditionalData(hvParams);
	livenessConfig.setOptions(returnDetails);
	livenessConfig.setLivenessUrl("https://liveness.example/v1/photo/liveness");

	HVFaceActivity.start(getActivity(), livenessConfig, liveCaptureCallback);
}catch(Exception e)
{
	e.printStackTrace();
}
	}

	/**
	 * True only when result.result.live equals "yes", ignoring case. A missing key returns false.
	 */
	boolean isLive(JSONObject result) {
		try {
			if (!result.getJSONObject("result").getString("live").equalsIgnoreCase("yes")) {
				return false;
			}
		}catch(JSONException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}
	/**
	 * Every dialog here is marked as a face error. Code 432 switches to the abort wording when
	 * retryCount is 3, and code 3 shows nothing.
	 */
	public void handleFaceError(StatusInfo statusInfo, String title) {
		switch (statusInfo.getCode()) {
			case 12:
				showMessageDialog("Network issue. Do you want to try again?", true, "", "", false, false);
				break;
			case 423:
				showMessageDialog("Eyes were close, Please capture again", true, "", "", true, false);
				break;
			case 22:
				showMessageDialog("No face detected. Please try again.", true, "", "", true, false);
				break;
			case 23:
				showMessageDialog("Face not clear. Please try again.", true, "", "", true, false);
				break;
			case 432:
				if(retryCount == 3){
					showMessageDialog("Unable to detect subsriber\u2019s photo in White background. Hence, current transaction would be aborted", true, "", "", true, true);
				} else {
					showMessageDialog("Please click subsriber's photo in White and Clear Background", true, "", "", true, true);
				}
				break;
			case 3:
				break;
			default: showMessageDialog(statusInfo.getMessage() + " Please try again.", true, "", "", true, false);

		}
	}

	/**
	 * Unlike onActivityResult, empty coordinates fall back to those already on the request rather
	 * than SessionKeys. When geotagging is off they become "-1".
	 */
	void processSubscriberPhoto(Bitmap bmp){
		String dateString = activationRequest.getServerTimestamp();
		String formattedDate= sessionTimer.formatWithOffset(dateString);
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
		String posCode=SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
		String termCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
		List<String> circlesList = Arrays.asList(getResources().getStringArray(R.array.disableQRAdharScanForCirles));
		if(activationRequest==null){
			activationRequest= AppState.dialogHolderA;
		}
		if(AppState.requiredGeoTag != null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y"))
		{
			if(latitude == null || latitude.isEmpty()){
				latitude = activationRequest.getLatitude();
			}
			if(longitude == null || longitude.isEmpty()){
				longitude = activationRequest.getLongitude();
			}
		}
		else{
			latitude = "-1";
			longitude = "-1";
		}
		String kvKId ;
		kvKId=circlesList.contains(circleCode) ? termCode : posCode;
		String[]  text = {activationRequest.getCifId(), latitude + " N," + longitude + " E ",posName, kvKId,formattedDate};
		AppLogger.debug(logTag + "Water Mark : " + text);

		// A null bitmap keeps the previous subscriber photo and its Base64.
		if (bmp != null) {

			subscriberPhoto = WatermarkDrawer.drawWatermark(getActivity(), getResources(), bmp, text, Color.RED, 90, 5, false, false);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			subscriberPhoto.compress(Bitmap.CompressFormat.JPEG, 0, stream);
			byte[] byteArray = stream.toByteArray();
			faceImageView.setImageBitmap(subscriberPhoto);
			subscriberPhotoBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT);
		}
	}
	/**
	 * Shows a non-cancelable progress dialog, then calls verifyFace. onResult dismisses the dialog
	 * and records the outcome.
	 */
	final void uploadFaceImage(String path, String tag){
		progressDialog.setMessage("Processing....");
		progressDialog.show();
		progressDialog.setCancelable(false);


		belraBexManager.verifyFace(path, tag, this, hvParams);
	}

	/**
	 * Builds a summary JSON: errorCode and errorMessage on failure, or match-score and match from
	 * result.result on success. The summary is saved on the request in every case, even when
	 * empty.
	 */
	@Override
	public void onResult(StatusInfo statusInfo, JSONObject result) {
		progressDialog.dismiss();
		String finalResultStr;
		org.json.me.JSONObject finalResult = new org.json.me.JSONObject();
		if (statusInfo != null) {
			try {
				handleFaceApiError(statusInfo);
				finalResult.put("errorCode", statusInfo.getCode());
				finalResult.put("errorMessage", statusInfo.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ((result != null) && (result.has("result"))) {
			try {
				JSONObject res = result.getJSONObject("result");
				if (res.has("match-score")) {
					finalResult.put("match-score", res.get("match-score"));
					try {
						// The score is parsed as an integer, so a decimal string throws and is
						// skipped without a dialog. A score of 20 or below asks the operator
						// whether to continue.
						float matchScore = Integer.parseInt(res.getString("match-score"));
						if (matchScore <= 20.0F) {
							showMessageDialog(getResources().getString(R.string.face_notmatch_continue), true, "", "", true, false);
						}
					} catch (NumberFormatException ignored) {
					}
				}
				if (res.has("match")) {
					finalResult.put("match", res.get("match"));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		finalResultStr = finalResult.toString();
			AppLogger.verbose("faceFinal Result : ", finalResultStr);
			this.activationRequest.setFaceMatchResult(finalResultStr);
		}

	/**
	 * Message checks are case-insensitive substring matches, except the ID-image case. That one
	 * must match exactly and shows no dialog. Codes 12 and 15 are decided by code alone.
	 */
	private void handleFaceApiError(StatusInfo statusInfo)
{
	int errorCode = statusInfo.getCode();
	String serverMessage = statusInfo.getMessage();
	if (errorCode == 12) {
		showMessageDialog("Network issue. Do you want to try again?", true, "", "", false, false);
	} else if (errorCode == 15) {
		showMessageDialog(getResources().getString(R.string.secure_connection), true, "", "", true, false);
	} else if ((errorCode == 400) && (serverMessage.toLowerCase().contains("face not detected in selfie image"))) {
		showMessageDialog(getResources().getString(R.string.face_not_detected), true, "", "", true, false);
	} else if ((errorCode == 423) && (serverMessage.toLowerCase().contains("multiple faces detected"))) {
		showMessageDialog(getResources().getString(R.string.multiple_face_detected), true, "", "", true, false);
	} else if ((errorCode == 400) && (statusInfo.getMessage().toLowerCase().equals("face not detected in id image"))) {
		return;
	}else
		showMessageDialog(statusInfo.getMessage(), true, "", "", true, false);
	}
	/**
	 * The caller page doubles as the request code, so 102 and 103 land in the matching branch of
	 * onActivityResult. If no activity resolves the intent, nothing happens.
	 */
	@Override
	public void onIndexSelected(final int callerPage)
	{
		
		Intent imageCaptureIntent = new Intent(getActivity(), ActivityCamp.class);
		imageCaptureIntent.putExtra("MODE", "DOCUMENT");
		
		if(imageCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null){
			startActivityForResult(imageCaptureIntent, callerPage);
		}
		
	}

	/**
	 * Starts the eye-blink camera with the given request code. The result's FaceImageValue extra
	 * is handled by the faceRequestCode branch of onActivityResult.
	 */
	void openEyeBlinkCamera(final int callBackCode){
		Intent eyeBlinkCaptureIntent = new Intent(getActivity(), CamCaptureProc.class);
		eyeBlinkCaptureIntent.putExtra("MODE", "EYEBLINK");

		if(eyeBlinkCaptureIntent.resolveActivity(getActivity().getPackageManager()) != null){
			startActivityForResult(eyeBlinkCaptureIntent, callBackCode);
		}
	}

	/**
	 * Accepts day, month and year separated by "/" or "-" and rebuilds them with "/". The int
	 * parsing drops zero padding, so a day of 07 becomes 7. Parsing rules and exceptions are the
	 * same as in isDateToday.
	 */
	public String formatDate(String input)
	{
		String[] parts = input.split("/");
		if(parts.length == 1) parts=input.split("-");
		int year = Integer.parseInt(parts[2]);
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[0]);
		String formatedDate= day + "/"+ month+ "/"+ year;
		return formatedDate;
	}
	public Bitmap loadCompressedBitmap(String imagePath) {
		File file = new File(imagePath);
		if (file.exists()) {

			// The buffer is sized to the whole file, so byteArray.length is the original size in
			// bytes, used below for the KB check and the decode length.
			byte[] byteArray = new byte[(int) file.length()];
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				FileInputStream fis = new FileInputStream(imagePath);
				try {
					for (int readNum; (readNum = fis.read(byteArray)) != -1; ) {
						bos.write(byteArray, 0, readNum);
					}
				} catch (IOException ex) {
					AppLogger.errorWithThrowable(ex);
				} finally {
					fis.close();
				}

				int qualityValueConfig;
				// Target size in KB comes from config and defaults to 75. A non-numeric value
				// throws NumberFormatException out of this method.
				String hvgCompressImageValue = activationFacade.getConfig("HvgCompressImageValue");
				if(hvgCompressImageValue==null || hvgCompressImageValue.equalsIgnoreCase(""))
				{
					qualityValueConfig=75;
				}
				else
				{
					qualityValueConfig=Integer.parseInt(hvgCompressImageValue);
				}
				AppLogger.debug("BYTE ARRAY " + byteArray.length / 1000);
				Boolean recompressed = false;
				int quality = 90;
				int decrement = 5;
				// Example: a 300 KB file with a 75 KB target enters the loop. The pass at quality
				// 90 gives, say, 60 KB, so quality becomes 85 and the loop ends. A file already
				// within the target is never re-encoded.
				int imageSize = (byteArray.length / 1000);
				int maxCompressionSize = qualityValueConfig;
				byte[] recompressedArray = bos.toByteArray();
				Bitmap bitmap = null;
				Bitmap bitmapl;
				// Re-encode at lower quality until the image fits the configured size in KB
				while (imageSize > maxCompressionSize) {
					if (quality < 0) {
						break;
					}
					if (bitmap != null) bitmap.recycle();

					// Each pass decodes the original bytes again, so only the JPEG quality drops
					// between passes; scaling and rotation never compound.
					bitmapl = BitmapFactory.decodeByteArray(bos.toByteArray(), 0, byteArray.length);
					Matrix matrix = new Matrix();
					// Scales by 540 divided by the decoded width, so a 1080 px wide source is
					// halved in both directions. EXIF rotation goes into the same matrix.
					final float scale = 540.f / bitmapl.getWidth();
					ExifInterface exif = null;
					exif = new ExifInterface(imagePath.toString());
					final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					switch (orientation) {
						case ExifInterface.ORIENTATION_ROTATE_90:
							matrix.postRotate(90);
							break;

						case ExifInterface.ORIENTATION_ROTATE_180:
							matrix.postRotate(180);
							break;

						case ExifInterface.ORIENTATION_ROTATE_270:
							matrix.postRotate(270);
							break;

						default:
							break;
					}
					matrix.postScale(scale, scale);

					bitmap = Bitmap.createBitmap(bitmapl, 0, 0, bitmapl.getWidth(), bitmapl.getHeight(), matrix, true);

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);

					recompressedArray = stream.toByteArray();
					decrement = 5;
					imageSize = recompressedArray.length / 1000;
					quality = quality - decrement;
					recompressed = true;
				}

				// compressionLevel ends as the quality of the last pass: in the example, 85 + 5 =
				// 90. A value of 0 means the last pass ran at 5, so 5 is used. With no pass the
				// level is 85 and the original bytes are kept.
				if (recompressed) {
					if (quality != 0) {
						compressionLevel = (quality + decrement);
					} else {
						compressionLevel = 5;
					}
				} else {
					compressionLevel = 85;
				}
				// Decodes the last re-encoded bytes, or the original file bytes when no pass ran.
				// A missing file or any IOException returns null.
				return BitmapFactory.decodeByteArray(recompressedArray, 0, recompressedArray.length);
			} catch (FileNotFoundException ex) {
				AppLogger.errorWithThrowable(ex);
				return null;
			} catch (IOException ex) {
				AppLogger.errorWithThrowable(ex);
			}
		}
		return null;
	}

	/**
	 * Shows a non-cancelable dialog with the captured photo. ConfirmClickListener handles retake
	 * and CancelClickListener handles OK, and isMultipleFace hides OK so only retake remains.
	 */
	private void showClosedEyeDialog(String message, Bitmap imageReturned, final boolean isRetaken, final boolean isMultipleFace){

		final Dialog dialog = new Dialog(getActivity());
		dialog.setContentView(R.layout.closed_eye_dialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView textView = (TextView) dialog.findViewById(R.id.tv_messgae);
		textView.setText(message);
		FontTextView retake = dialog.findViewById(R.id.btnretake);
		FontTextView ok = dialog.findViewById(R.id.btnOk);
		ImageView subscriberPhoto = (ImageView) dialog.findViewById(R.id.subscriberImage);
		if (imageReturned != null) {
			subscriberPhoto.setImageBitmap(imageReturned);
		}
		if(isMultipleFace){
			ok.setVisibility(View.GONE);
		}

		retake.setOnClickListener(new ConfirmClickListener(PassportDetailsFragment.this,dialog));
		ok.setOnClickListener(new CancelClickListener(PassportDetailsFragment.this,dialog));

		dialog.show();
	}
	
		MpinDialog mpinDialog;
		 /**
		  * Opens an MpinDialog whose entry is handled by MpinEntryListener; failures are only
		  * logged.
		  */
		 final void showFaceMatchDialog()
	 {
		 try {
			mpinDialog = new MpinDialog(getActivity(), false,new MpinEntryListener(PassportDetailsFragment.this));
			mpinDialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	 }
	
		/**
		 * Adds the plan fragment rather than replacing this one and puts it on the back stack, so
		 * back removes it and returns here.
		 */
		final void showSubConsent() {

		try {
			FrcPlanDialogFragment planDialog = new FrcPlanDialogFragment(getActivity(), PassportDetailsFragment.this, "SubConsent", new PlanPositionListener(PassportDetailsFragment.this));
			getFragmentManager().beginTransaction().add(R.id.framelayout_main_container, planDialog).addToBackStack("DialogFragment").commit();
		} catch (Exception ex) {
			AppLogger.error("Error ++ " + ex);
			AppLogger.errorWithThrowable(ex);
		}
	}
	/**
	 * Casts the host by its isActivityCreated flag and moves the indicator to step 3. The
	 * container is replaced without a back stack entry.
	 */
	final void goToDeclaration(){
		if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
			((MainMnpPrepaidNonEkycActivity) getActivity()).drawSteps(3);
		} else if (MainPrepaidNonEkycActivity.isActivityCreated()) {
			((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(3);
		}
		PoiPoaDeclarationFragment identityDeclarationFragment = new PoiPoaDeclarationFragment();
		getActivity().setTitle("POI/POA Declaration");
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.framelayout_main_container, identityDeclarationFragment);
		transaction.commit();
	}

	/**
	 * The single BOTH button is relabeled Skip and Continue, and LoaderCallback handles the
	 * choice. Unlike the other dialogs here, it can be dismissed by back or by touching outside.
	 */
	private void showFrcDialog(String message)
	{

		try {
			DialogButton buttons[] = new DialogButton[2];
			buttons[0] = DialogButton.BOTH;


			LoaderCallback callbackDialog = new LoaderCallback(this);
			CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity(), "", message, callbackDialog, buttons);
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(true);
			alertDialog.setCancelable(true);
			alertDialog.setButtonLabels("Skip", "Continue");

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}

	}


}
