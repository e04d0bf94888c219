/*
 * Collects visa details and copies them into the shared activation request: the number, visa type,
 * treatment type, expiry date and a watermarked photo of the visa. onCreateView looks up the
 * services and the host activity's request and binds the views. When geo-tagging is required it
 * also asks for a location fix. The camera result arrives in onActivityResult, which stamps the
 * picture with the request's id, coordinates and point-of-sale details and keeps it as a Base64
 * JPEG. Pressing next runs validateInputs and populateActivationRequest, advances the host's step
 * indicator and replaces this screen with PassportDetailsFragment.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.VisaTypeAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.VisaTypeCodeAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.LabelValue;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.me.JSONArray;

public class VisaDetailsFragment extends SimexFragment implements
		View.OnClickListener, View.OnFocusChangeListener , OnLocationReadyListener {
	private EditText visaNumberField;
	private Spinner visaTypeSpinner, treatmentSpinner;
	private LinearLayout visaPhotoLayout;
	private Button nextButton;

	private KycService activationFacade;
	private FormRequestService prepaidFacade;
	private CustomerContract activationRequest;

	/**
	 * Rebuilt on each showExpiryDatePicker call; its listener fills expiryDateField.
	 */
	DatePickerDialog expiryDatePicker;

	EditText expiryDateField;

	/**
	 * The trimmed text of expiryDateField, captured by validateInputs and reformatted later by
	 * populateActivationRequest.
	 */
	String expiryDate = "";

	private SessionTimer appUtils;
	private LocationHelper locationProvider;

	private JSONObject requestJson;
	private boolean liveCirclesEnabled = false;
	private ArrayList<LabelValue> visaTypes = new ArrayList<LabelValue>();
	private ArrayList<LabelValue> treatmentTypes = new ArrayList<LabelValue>();
	/**
	 * Written by the two select listeners. validateInputs rejects either value while it still
	 * equals the placeholder text of its spinner's first row.
	 */
	String visaType = "", treatmentType = "";

	private String visaNumber = "";
	private ImageView visaImageView;
	private TextView visaImagePreview;

	/**
	 * Coordinates as decimal strings. They stay empty until onLocationReceived accepts a fix, and
	 * onActivityResult may replace them with stored session values or "-1".
	 */
	private String latitude = "", longitude = "";
	/**
	 * Empty until a camera result is processed; validateInputs blocks moving on while it is empty.
	 */
	private String visaImageBase64 = "";
	/**
	 * Watermarked picture kept for the preview dialog; null until the first capture.
	 */
	private Bitmap visaBitmap;
	private DocumentVerifier belrabexHelper;

	private int faceMatchScore;

	/**
	 * JPEG quality used to re-encode the capture, taken from the camera result.
	 */
	private int compressionLevel;

	private Context context = getActivity();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_foreign_national_poipoadetails, container,
				false);
		// initServices must run first, because bindViews reads configuration through
		// activationFacade.
		initServices();
		bindViews(rootView);
		// A fix is requested only when the global geo-tag flag equals "Y", ignoring case.
		if(AppState.requiredGeoTag!=null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			requestLocationUpdates();
		}
		return rootView;

	}

	/**
	 * Also called from LocationDialogListener and after the location-settings result, so it checks
	 * the geo-tag flag itself; the fix arrives in onLocationReceived.
	 */
	final void requestLocationUpdates() {
		if(AppState.requiredGeoTag!=null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			locationProvider = LocationHelper.getInstance(getActivity());
			locationProvider.requestLocation(getActivity(), this);
		}
	}
	@Override
	public void onLocationReceived(Location location) {
		// A null location is ignored without a dialog. A latitude or longitude of exactly 0.0
		// counts as an inaccurate fix: the location dialog opens and the previous coordinates
		// stay.
		if (location != null) {
			if (Double.compare(location.getLatitude(), 0.0) != 0
					&& Double.compare(location.getLongitude(), 0.0) != 0) {
				
				latitude = location.getLatitude() + "";
				longitude = location.getLongitude() + "";
				
				AppLogger.info("poipoadetailsYour Location is : " + "Lattitude : "
						+ latitude + "Longitude : " + longitude);
				
			} else {
				showLocationDialog(getResources().getString(R.string.location_accuracy));
			}
		}

	}


	/**
	 * Resolves each facade only if it is not already set. It then takes the activation request
	 * from whichever of the two host activity types is attached, and later steps read and write
	 * that one object.
	 */
	private void initServices() {
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(
					getActivity()).getService(
					"SER_ACTIVATION_FACDE");
		}
		if (prepaidFacade == null) {
			prepaidFacade = (FormRequestService) ServiceLocator
					.getInstance(context).getService(
							"SER_PREPAID_NON_EKY_FACDE");
		}
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			activationRequest = ((MainPrepaidNonEkycActivity) getActivity())
					.getOnboardingModel();
		} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
			activationRequest = ((MainMnpPrepaidNonEkycActivity) getActivity())
					.getActivationData();
		}

		// initialize appUtils here
		appUtils = SessionTimer.getInstance();
		// Built from the request's mobile number, stored as referenceId, and its transaction id.
		requestJson = new JSONObject();
		try {
			requestJson.put("referenceId", activationRequest.getMobileNumber());
			requestJson.put("transactionId", activationRequest.getTransactionId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		liveCirclesEnabled = activationFacade.hasValue("foreignNationalLiveCircles");
	}

	/**
	 * Points every clickable view at this fragment's onClick, so one switch on the view id handles
	 * all of them.
	 */
	private void bindViews(View v) {
		context = getActivity();
		belrabexHelper = DocumentVerifier.getInstance(getActivity());
		try{
			// Integer.parseInt throws NumberFormatException for both null and non-numeric text, so
			// either case falls back to 30.
			faceMatchScore = Integer.parseInt(activationFacade.getConfig("faceMatchScore"));	
		}catch (NumberFormatException e) {
			faceMatchScore = 30;
		}
		
		this.visaNumberField = (EditText) v.findViewById(R.id.et_visa_numberr);
		this.visaTypeSpinner = (Spinner) v.findViewById(R.id.visa_type_spinner);
		this.treatmentSpinner = (Spinner) v.findViewById(R.id.treatement_spinner);
		this.visaPhotoLayout = (LinearLayout) v.findViewById(R.id.ll_visa_photo);

		this.nextButton = (Button) v.findViewById(R.id.btn_next_visa_details);
		this.nextButton.setOnClickListener(this);

		this.visaImageView = (ImageView) v.findViewById(R.id.tv_visa_image_view);
		this.visaImageView.setOnClickListener(this);

		setupSpinners();

		this.expiryDateField = (EditText) v.findViewById(R.id.et_visa_expiry_date);
		this.expiryDateField.setOnFocusChangeListener(this);
		this.expiryDateField.setOnClickListener(this);

		this.visaImagePreview = (TextView) v.findViewById(R.id.tv_visa_image_preview);
		this.visaImagePreview.setOnClickListener(this);

	}

	/**
	 * Fills each spinner with a placeholder at index 0, followed by the strings of a JSON array
	 * read from secure preferences; ["A","B"] gives three rows. Visa types are stored as labels
	 * and treatments as values, which is what the matching select listeners read back.
	 */
	private void setupSpinners(){
		String visaTypeList = SecurePreferenceHelper.getSecureString(getActivity(), "visaTypeList");
		
		LabelValue visaCode = new LabelValue();
		visaCode.setLabel("Select Visa Type");
		visaTypes.add(visaCode);
		
		// With no stored list, or a JSON error part way through, the spinner keeps the placeholder
		// plus any entries added before the failure.
		if (visaTypeList != null && !visaTypeList.isEmpty()){
		try{
			JSONArray typeItems = new JSONArray(visaTypeList);
			if (typeItems.length() > 0){
				for (int i=0; i < typeItems.length(); i++){
					String labelValue = typeItems.getString(i);
					LabelValue codes = new LabelValue(); 
					codes.setLabel(labelValue);
					visaTypes.add(codes);
				}
			}
		}catch (org.json.me.JSONException e){
			e.printStackTrace();
		}
		
	}
		VisaTypeCodeAdapter visaTypesAdapter = new VisaTypeCodeAdapter (getActivity(), visaTypes);
		visaTypeSpinner.setAdapter(visaTypesAdapter);
		visaTypeSpinner.setOnItemSelectedListener(new VisaTypeSelectListener(this));
		
		String treatmentList = SecurePreferenceHelper.getSecureString(getActivity(), "treatmentList");
		
		LabelValue treatmentType = new LabelValue();
		// The placeholder text goes into the value, because TreatmentTypeSelectListener reads
		// getValue and validateInputs compares the result with this text.
		treatmentType.setValue("Select Treatment Type");
		treatmentTypes.add(treatmentType);
		
		if (treatmentList != null && !treatmentList.isEmpty()){
		try{
			JSONArray treatmentItems = new JSONArray(treatmentList);
			if (treatmentItems.length() > 0){
				for (int i=0; i < treatmentItems.length(); i++){
					String labelValue = treatmentItems.getString(i);
					LabelValue codes = new LabelValue(); 
					codes.setValue(labelValue);
					treatmentTypes.add(codes);
				}
			}
		}catch (org.json.me.JSONException e){
			e.printStackTrace();
		}
		
	}
		VisaTypeAdapter treatmentTypesAdapter = new VisaTypeAdapter (getActivity(), treatmentTypes);
		treatmentSpinner.setAdapter(treatmentTypesAdapter);
		treatmentSpinner.setOnItemSelectedListener(new TreatmentTypeSelectListener(this));
	}

	@Override
	public void onFocusChange(android.view.View view, boolean hasFocus) {

		// The picker opens when the expiry field gains focus; onClick also opens it on a tap.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.et_visa_expiry_date:
			if (hasFocus) {
				showExpiryDatePicker();
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.et_visa_expiry_date:
			showExpiryDatePicker();
			break;
		case R.id.tv_visa_image_view:

			// Request code 101 marks the visa photo. onActivityResult decodes images only for this
			// code, and the preview's retake button reuses it.
			openCamera(101);
			break;
		case R.id.tv_visa_image_preview:
			// Preview needs a captured bitmap; before the first capture only a toast appears.
			if (visaBitmap == null) {
				Toast.makeText(getActivity(), "Please Capture Visa Image",
						Toast.LENGTH_SHORT).show();
			} else {
				showImagePreview(visaBitmap, 101,
						"POA", true);
			}

			break;

		case R.id.btn_next_visa_details:
			// On failure, the toast or location dialog raised by validateInputs is the only
			// feedback, and nothing below runs.
			if (validateInputs()) {

				try {

					// An exception while copying fields is only logged, and navigation still goes
					// ahead.
					populateActivationRequest();
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}

				// Step 2 is drawn on whichever host activity type reports being created and is
				// attached.
				if (MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
					if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
						((MainMnpPrepaidNonEkycActivity) getActivity())
								.drawSteps(2);
					}
				} else if (MainPrepaidNonEkycActivity.isActivityCreated()) {
					if (getActivity() instanceof MainPrepaidNonEkycActivity) {
						((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
					}
				}
				AppLogger.info("BO Created Is : "
						+ activationRequest.getRequest().toString());

				// Replacing the container swaps this screen out; the shared activation request
				// carries the entered values forward.
				Fragment fragment = new PassportDetailsFragment();
				getActivity().setTitle("Documents");

				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.framelayout_main_container,
						fragment);
				fragmentTransaction.commit();

			}
			break;
		}
	}

	/**
	 * The dialog receives this fragment so its retake button can call openCamera with the same
	 * request code.
	 */
	private void showImagePreview(Bitmap previewBitmap, int requestCode,
			String imageLabel, boolean withWatermark) {
		ImagePreviewDialog cdd = new ImagePreviewDialog(VisaDetailsFragment.this,getActivity(),
				previewBitmap, requestCode, imageLabel, withWatermark);
		cdd.setTitle("My Image Preview");
		cdd.show();
	}

	/**
	 * Puts the visa photo in as the first proof-of-address image and clears the second. It then
	 * sets number, trimmed type and treatment, and the expiry date as reshaped by formatDate.
	 */
	private void populateActivationRequest() {
		activationRequest.getSubmitCifImageRequest().setPoaImage1(this.visaImageBase64);
		activationRequest.getSubmitCifImageRequest().setPoaImage2("");
		activationRequest.setVisaNumber(visaNumber);
		activationRequest.setVisaType(visaType.trim());
		activationRequest.setTreatment(treatmentType.trim());
		String issueDate = formatDate(this.expiryDate);
		activationRequest.setVisaExpiryDate(issueDate);

	}

	/**
	 * Splits on "/" and, if that yields one part, on "-". It keeps the part order and rejoins with
	 * "/", with parseInt dropping leading zeros: day "05", month "03" and a year give "5/3/" plus
	 * the year. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric
	 * part throws NumberFormatException.
	 */
	public String formatDate(String incomingDate) {
		String[] parts = incomingDate.split("/");
		if (parts.length == 1) {
			parts = incomingDate.split("-");
		}
		int dd = Integer.parseInt(parts[2]);
		int mm = Integer.parseInt(parts[1]);

		int yy = Integer.parseInt(parts[0]);
		return yy + "/" + mm + "/" + dd;

	}

	/**
	 * Starts ActivityCamp in document mode for a result under the given code; if no activity
	 * resolves the intent, nothing happens.
	 */
	public void openCamera(int requestCode) {

		Intent i = new Intent(getActivity(), ActivityCamp.class);
		i.putExtra("MODE".toString(), "DOCUMENT");
		if (i.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(i, requestCode);

		}

	}


	/**
	 * Checks in a fixed order and stops at the first problem, showing a toast. The order is
	 * number, visa type, treatment, expiry present, date format, not today, photo, then
	 * coordinates when geo-tagging is required. Returns true only if every check passes.
	 */
	private boolean validateInputs() {
		boolean valid = false;

		this.visaNumber = visaNumberField.getText().toString().trim();
		this.expiryDate = expiryDateField.getText().toString().trim();

		if (visaNumber.equals("") || visaNumber == null) {
			Toast.makeText(getActivity(), "Please Enter VISA number",
					Toast.LENGTH_SHORT).show();
		} else if (visaType.equalsIgnoreCase("Select Visa Type") || visaType == null){
			Toast.makeText(getActivity(), "Please Select Visa Type",
					Toast.LENGTH_SHORT).show();
		} else if (treatmentType.equalsIgnoreCase("Select Treatment Type") || treatmentType == null){
			Toast.makeText(getActivity(), "Please Select Treatment Type",
					Toast.LENGTH_SHORT).show();
		} else if (expiryDate.equals("") || expiryDate == null) {
			Toast.makeText(getActivity(), "Please Enter VISA Expiry Date",
					Toast.LENGTH_SHORT).show();
		} else if (!FileUtils.isValidDate(expiryDate)) {
			Toast.makeText(getActivity(), "Invalid Issue Date",
					Toast.LENGTH_SHORT).show();
		} else if (isDateToday(expiryDate)) {
			Toast.makeText(getActivity(), "Incorrect Date Entered",
					Toast.LENGTH_SHORT).show();
		} else if (visaImageBase64 == null || visaImageBase64.equals("")) {
			Toast.makeText(getActivity(), "Please Capture Visa Image",
					Toast.LENGTH_SHORT).show();
		} else if(AppState.requiredGeoTag!=null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			if ((latitude.isEmpty()
			|| longitude.isEmpty()
			|| latitude.equalsIgnoreCase("0.00") || longitude
			.equalsIgnoreCase("0.00"))){
				showLocationDialog(getResources().getString(R.string.access_location));
			}else{
				valid = true;
			}
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String orgText = activationRequest.getCifId();
		// The formatted server timestamp becomes the last watermark line.
		final String caf_number = this.appUtils.formatWithOffset(activationRequest.getServerTimestamp());
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String posName = SecurePreferenceHelper.getSecureString(getActivity(), "posName");
		String posCode = SecurePreferenceHelper.getSecureString(getActivity(), "posCode");
		String tmCode = SecurePreferenceHelper.getSecureString(getActivity(), "termCode");
		String[] list = getResources().getStringArray(R.array.disableQRAdharScanForCirles);
		List<String> excluded = Arrays.asList(list);
		
		String cafOrPos = "";
		// fall back to the stored coordinates when no fix has been received yet
		if(AppState.requiredGeoTag!=null && AppState.requiredGeoTag.toString().equalsIgnoreCase("Y")){
			// These fallbacks, and the "-1" values below, overwrite the fields, so a later
			// validateInputs sees them as well.
			if (latitude == null || latitude.isEmpty())
				latitude = SessionKeys.latitude;
			if (longitude == null || longitude.isEmpty())
				longitude = SessionKeys.longitude;
		}else{
			latitude = "-1";
			longitude = "-1";
		}
		// Circles listed in the disableQRAdharScanForCirles array get the terminal code on the
		// watermark; every other circle gets the POS code.
		if (!excluded.contains(circleCode)){
			cafOrPos = posCode;
		}else{
			cafOrPos = tmCode;
		}
		// The second line joins the coordinates as latitude, " N,", longitude and " E ".
		String[] watermarkLines =
			{
				activationRequest.getCifId(), latitude+" N,"+longitude+" E ",
				posName, cafOrPos, caf_number };

		if ((requestCode == 101)
				&& (resultCode == getActivity().RESULT_OK)) {

			byte[] b = data.getByteArrayExtra("BYTE_ARRAY");
			// Quality falls back to 75 when the camera result carries no compression extra.
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (b != null) {

				Bitmap visaPic = BitmapFactory.decodeByteArray(b, 0,
						b.length);
				
				// From here on, the watermarked copy, not the raw capture, is the one shown,
				// encoded and kept for preview.
				Bitmap bitmapPic = WatermarkDrawer.drawWatermark(getActivity(), getResources(), visaPic,
						watermarkLines, Color.RED, 90, 5, false, true);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmapPic.compress(Bitmap.CompressFormat.JPEG, compressionLevel, stream);
				byte[] imageByteArray = stream.toByteArray();

				this.visaImageView.setImageBitmap(bitmapPic);
				// validateInputs checks this string, and populateActivationRequest sends it as the
				// first proof-of-address image.
				this.visaImageBase64 = Base64.encodeToString(
						imageByteArray, Base64.DEFAULT);
				this.visaBitmap = bitmapPic;

				// Size is logged in thousands of bytes: 245000 bytes logs 245.
				AppLogger.debug("Watermark Image Size  " + imageByteArray.length
						/ 1000);

			}

		}
		
		
		// Result of a location-settings prompt: acceptance requests a fix again, refusal reopens
		// the location dialog, and other result codes are ignored.
		if (requestCode == 136) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// All required changes were successfully made
				AppLogger.info("TAG", "---User agreed to make required location settings changes.");
				requestLocationUpdates();
				break;
			case Activity.RESULT_CANCELED:
				AppLogger.info("TAG", "---User chose not to make required location settings changes.");
				showLocationDialog(getResources().getString(R.string.access_location));
				break;
			}
		}
	}


	/**
	 * Both buttons route to LocationDialogListener, and any failure while building the dialog is
	 * only logged.
	 */
	private void showLocationDialog(String message){
		try {
			DialogButton[] options = { DialogButton.BOTH };
			SyncCallback syncCallback = new LocationDialogListener(this);
			new CustomAlertDialog(context, "", message
							, syncCallback, options).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Reads the text as day, month and year, split on "/" or else "-". It returns true only when
	 * all three equal today's calendar values, so "05-03-" plus a year matches only on day 5 of
	 * month 3 of that year.
	 */
	public boolean isDateToday(String dob) {

		String[] parts = dob.split("/");
		if (parts.length == 1) {
			parts = dob.split("-");
		}
		int year = Integer.parseInt(parts[2]);
		int month = Integer.parseInt(parts[1]);

		int day = Integer.parseInt(parts[0]);
		Calendar calendar = Calendar.getInstance();
		int yy = calendar.get(Calendar.YEAR);
		// entered months are 1-based, Calendar months are 0-based
		int mm = calendar.get(Calendar.MONTH) + 1;
		int dd = calendar.get(Calendar.DAY_OF_MONTH);
		if (year == yy && month == mm && day == dd) {
			// show error
			return true;
		}
		return false;
	}

	/**
	 * Opens on today's date and blocks earlier days via setMinDate. Today can still be picked, but
	 * isDateToday rejects it when next is pressed.
	 */
	private void showExpiryDatePicker() {

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		this.expiryDatePicker = new DatePickerDialog(getActivity(),
				new ExpiryDatePickListener(this), year, month, day);
		this.expiryDatePicker.getDatePicker()
				.setMinDate(System.currentTimeMillis());

		this.expiryDatePicker.show();

	}

}
