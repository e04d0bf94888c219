/*
 * Drives the POI/POA capture screen: two document lists are fetched for the circle on creation,
 * the chosen entries fill the detail fields, and each picture comes back either through
 * onActivityResult from the in-app cameras or through the face service callbacks saveImage,
 * onResultWithIds and onResult. Shared fields hold the current choices, the four sides as bitmap
 * and Base64, the live photo and the document reader's reads, while documentType carries which
 * document and side the reader checks between startDocumentCapture and onResultWithIds. Next runs
 * validateForm, saveDocuments and the fragment switch, in that order.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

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
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.belrabex.DocCallback;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentData;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentVerifier;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.service.CaptureData;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;

import org.greenrobot.eventbus.EventBus;
import org.json.me.JSONArray;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.config.DocumentSpec;
import co.belrabex.hypersnapsdk.config.LivenessConfig;
import co.belrabex.hypersnapsdk.config.SdkConfig;
import co.belrabex.hypersnapsdk.config.StatusInfo;

/**
 * POI/POA step of the postpaid non-eKYC flow. The retailer picks the proof of identity and proof
 * of address from the lists the server gives for the circle, enters their numbers and issue
 * details, captures both sides of each document and a live photo of the subscriber. Next stores
 * the documents under poi_data_json (read by the address form) and opens ValidateSubmitCafFragment.
 */
public class CafFormFragment extends SimexFragment implements View.OnClickListener, DocCallback, OnLocationReadyListener {

	/** Document numbers: letters and digits only. */
	static char[] allowedCharsPrimary = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
	/** Document numbers that may carry separators, such as voter id or passport numbers. */
	static char[] allowedCharsSecondary = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789/-".toCharArray();
	static char[] acceptedNameChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz .".toCharArray();
	static char[] acceptedAddressChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ,./-#()".toCharArray();

	/** Camera request codes; 111 is the live photo. */
	static final int POI_FRONT_CODE = 101;
	static final int POI_BACK_CODE = 102;
	static final int POA_FRONT_CODE = 103;
	static final int POA_BACK_CODE = 104;
	static final int LIVE_PHOTO_CODE = 111;

	Context context;
	FormRequestService documentFacade;
	private KycService activationFacade;
	private DocumentVerifier belraBexManager;
	private View rootView;

	Spinner poiSpinner, poaSpinner;
	/**
	 * Names as shown in the spinners; each list starts with the "Select" placeholder added in
	 * initViews, and the document maps key their entries by the same name.
	 */
	ArrayList<String> poiDocumentList = new ArrayList<String>();
	ArrayList<String> poaDocumentList = new ArrayList<String>();
	/**
	 * One list entry per document name; setupDocumentSpinner reads the id from getPoiNumber,
	 * clearForm the issuing authority from getPoaFrontUri, isPoaBlocked the BOTH marker from
	 * getPoiFrontUri, and typeOf the two type flags.
	 */
	HashMap<String, CaptureData> poiDocumentMap = new HashMap<String, CaptureData>();
	HashMap<String, CaptureData> poaDocumentMap = new HashMap<String, CaptureData>();
	/** Document ids in spinner order, so a spinner position indexes them. */
	ArrayList<String> poiIds = new ArrayList<String>();
	ArrayList<String> poaIds = new ArrayList<String>();
	/** How often each document id was picked. */
	HashMap<String, Integer> poiCounts = new HashMap<String, Integer>();
	HashMap<String, Integer> poaCounts = new HashMap<String, Integer>();
	int initialPoiCount = 1;
	int initialPoaCount = 1;
	/**
	 * The placeholder text "Select" doubles as the nothing-chosen state that openImagePicker and
	 * validateForm test for.
	 */
	String selectedPoi = "Select";
	String selectedPoa = "Select";
	/**
	 * Ids sent as lngPOIType and lngPOAType; empty while nothing is chosen.
	 */
	private String selectedPoiId = "";
	private String selectedPoaId = "";
	/**
	 * When true, validateForm rejects a POA that isPoaBlocked reports.
	 */
	boolean poaValidationEnabled;

	View poiLoadingView, poaLoadingView;
	LinearLayout poiDetailsLayout, poaDetailsLayout;
	EditText poiNumberField, poaNumberField, poiAuthorityField, poaAuthorityField, poiPlaceField, poaPlaceField;
	EditText firstDateField, secondDateField;

	ImageView poiFrontView, poiBackView, poaFrontView, poaBackView, liveImageView;
	/**
	 * Each side is kept three ways: the file path (only saveImage sets one), the bitmap shown and
	 * offered for preview, and the Base64 JPEG that validateForm checks and saveDocuments sends.
	 */
	String poiFrontUri = "", poiBackUri = "", poaFrontUri = "", poaBackUri = "";
	Bitmap poiFrontBitmap, poiBackBitmap, poaFrontBitmap, poaBackBitmap;
	private String poiFrontBase64 = "", poiBackBase64 = "", poaFrontBase64 = "", poaBackBase64 = "";
	private Bitmap liveBitmap;
	private String liveImageBase64 = "";

	/** Type of the document being captured; enabled marks its front side. */
	DocumentType documentType = DocumentType.OTHER;
	/** Type of the chosen POI, taken from the document list entry. */
	DocumentType selectedDocumentType = DocumentType.OTHER;
	String liveImageUri = "";
	String liveImagePath = "";
	/**
	 * Starts at 1; handleError and showDialog compare this count with 3.
	 */
	int whiteBackgroundFailures = 1;
	int liveCaptureFailures = 1;

	CustomAlertDialog dialog;
	/**
	 * One progress dialog serves every document read and face match; the result callbacks dismiss
	 * it.
	 */
	private ProgressDialog progressDialog;
	private boolean hvgEnabled;
	/**
	 * Carries the stored transaction id as both referenceId and transactionId and goes with every
	 * document read, face match and liveness capture.
	 */
	private org.json.JSONObject hvParams;
	/**
	 * Reads of the POI front and back; once both are present onResultWithIds merges them into
	 * ocrResult. clearForm drops all three when a new POI is chosen.
	 */
	private org.json.JSONObject frontOcrResult, backOcrResult;
	private DocumentData ocrResult;
	/**
	 * Scores at or below this count as no match; the score is parsed as a float and compared with
	 * it.
	 */
	private int faceMatchThreshold;
	/**
	 * JSON text of the last face match; stays empty until onResult runs.
	 */
	private String faceMatchResult = "";
	/**
	 * Empty until the first location fix arrives, so a picture taken before then is watermarked
	 * with " N, E " and saved without coordinates.
	 */
	private String latitude = "";
	private String longitude = "";
	private String circleCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_caf_form_postpaid_non_ekyc, container, false);
		context = getActivity();
		// initServices must run first: it reads circleCode, which the two list tasks receive, and
		// the flags the click handlers test.
		initServices();
		initViews(rootView);
		LocationHelper.getInstance(getActivity()).requestLocation(getActivity(), this);
		// The POI and POA lists load in parallel on the thread pool, so either may finish first.
		new DocumentListTask(this, getActivity(), circleCode, "POI", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		new DocumentListTask(this, getActivity(), circleCode, "POA", "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return rootView;
	}

	private void initServices() {
		// Services are looked up by name and cast; a name mapped to another type fails here with
		// ClassCastException.
		documentFacade = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
		activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
		belraBexManager = DocumentVerifier.getInstance(getActivity());
		progressDialog = new ProgressDialog(getActivity());
		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		// Both flags come from server config: hvgEnabled sends document and live captures started
		// from taps to the face service cameras, and poaValidationEnabled turns on the
		// same-document check in validateForm.
		hvgEnabled = activationFacade.hasValue("hvgOnOffCircles");
		poaValidationEnabled = activationFacade.hasValue("poiPoaValidationCircles");
		// A missing or non-integer faceMatchScore falls back to 30.
		try {
			faceMatchThreshold = Integer.parseInt(activationFacade.getConfig("faceMatchScore"));
		} catch (NumberFormatException e) {
			faceMatchThreshold = 30;
		}
		hvParams = new org.json.JSONObject();
		try {
			hvParams.put("referenceId", SecurePreferenceHelper.getSecureString(context, "transactionId"));
			hvParams.put("transactionId", SecurePreferenceHelper.getSecureString(context, "transactionId"));
		} catch (org.json.JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// The live photo of an earlier attempt must not be reused.
		SecurePreferenceHelper.saveSecureString(context, "subliveImagePath", "");
	}

	private void initViews(View view) {
		poiSpinner = (Spinner) view.findViewById(R.id.sp_poi_document);
		poaSpinner = (Spinner) view.findViewById(R.id.sp_poa_document);
		poiLoadingView = view.findViewById(R.id.pb_poi_loading);
		poaLoadingView = view.findViewById(R.id.pb_poa_loading);
		poiDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_poi_details);
		poaDetailsLayout = (LinearLayout) view.findViewById(R.id.ll_poa_details);

		poiNumberField = (EditText) view.findViewById(R.id.et_poi_number);
		poaNumberField = (EditText) view.findViewById(R.id.et_poa_number);
		poiAuthorityField = (EditText) view.findViewById(R.id.et_poi_issuing_authority);
		poaAuthorityField = (EditText) view.findViewById(R.id.et_poa_issuing_authority);
		poiPlaceField = (EditText) view.findViewById(R.id.et_poi_place_of_issue);
		poaPlaceField = (EditText) view.findViewById(R.id.et_poa_place_of_issue);
		firstDateField = (EditText) view.findViewById(R.id.et_poi_date_of_issue);
		secondDateField = (EditText) view.findViewById(R.id.et_poa_date_of_issue);

		// Document numbers are capped at 20 characters on top of the charset filter.
		poiNumberField.setFilters(new InputFilter[] { new InputCharsetFilterSeven(this), new InputFilter.LengthFilter(20) });
		poaNumberField.setFilters(new InputFilter[] { new InputCharsetFilterEight(this), new InputFilter.LengthFilter(20) });
		// Each text field gets its own filter instance; none of these four fields has a length
		// cap.
		poiAuthorityField.setFilters(new InputFilter[] { new NameCharFilter(this) });
		poaAuthorityField.setFilters(new InputFilter[] { new NameCharFilterAlt(this) });
		poiPlaceField.setFilters(new InputFilter[] { new NameCharFilterBis(this) });
		poaPlaceField.setFilters(new InputFilter[] { new AddressCharFilter(this) });
		// Date fields can't be typed into; a tap opens the date picker through onClick instead.
		firstDateField.setFocusable(false);
		secondDateField.setFocusable(false);
		firstDateField.setOnClickListener(this);
		secondDateField.setOnClickListener(this);

		poiFrontView = (ImageView) view.findViewById(R.id.iv_poi_front_image);
		poiBackView = (ImageView) view.findViewById(R.id.iv_poi_back_image);
		poaFrontView = (ImageView) view.findViewById(R.id.iv_poa_front_image);
		poaBackView = (ImageView) view.findViewById(R.id.iv_poa_back_image);
		liveImageView = (ImageView) view.findViewById(R.id.iv_live_photo);
		// All five image views, both date fields and Next route to the same onClick.
		poiFrontView.setOnClickListener(this);
		poiBackView.setOnClickListener(this);
		poaFrontView.setOnClickListener(this);
		poaBackView.setOnClickListener(this);
		liveImageView.setOnClickListener(this);
		view.findViewById(R.id.btn_next).setOnClickListener(this);

		// The placeholder is added before the spinners are built, so each list already holds
		// "Select" when setupDocumentSpinner looks for it.
		poiDocumentList.add("Select");
		poaDocumentList.add("Select");
		setupDocumentSpinner("POI");
		setupDocumentSpinner("POA");
	}

	@Override
	public void onLocationReceived(Location location) {
		// A null fix leaves the earlier coordinates, which may still be empty.
		if (location != null) {
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_poi_front_image) {
			// The index 1 to 5 passed along matches the picture order selectOption uses.
			onImageTapped("POI Front", poiFrontBitmap, 1);
		} else if (id == R.id.iv_poi_back_image) {
			onImageTapped("POI Back", poiBackBitmap, 2);
		} else if (id == R.id.iv_poa_front_image) {
			onImageTapped("POA Front", poaFrontBitmap, 3);
		} else if (id == R.id.iv_poa_back_image) {
			onImageTapped("POA Back", poaBackBitmap, 4);
		} else if (id == R.id.iv_live_photo) {
			// The live photo's target name picks the liveness camera or the eye-blink camera in
			// onImageTapped.
			onImageTapped(hvgEnabled ? "subliveImageHVG" : "subliveImage", liveBitmap, 5);
		} else if (id == R.id.et_poi_date_of_issue) {
			showDatePicker(new FirstDateSetListener(this));
		} else if (id == R.id.et_poa_date_of_issue) {
			showDatePicker(new SecondDateSetListener(this));
		} else if (id == R.id.btn_next) {
			// saveDocuments catches and logs its own exceptions, so the switch to the next screen
			// follows either way once validation passes.
			if (validateForm()) {
				saveDocuments();
				openValidateCaf();
			}
		}
	}

	/**
	 * A side not yet captured opens the capture. A captured one offers preview (OK) or retake.
	 */
	private void onImageTapped(String targetField, Bitmap current, int imageIndex) {
		// A null bitmap means the side was never captured or was cleared by clearFields, so the
		// tap goes straight to capture.
		if (current == null) {
			if (targetField.startsWith("sublive")) {
				if (targetField.equalsIgnoreCase("subliveImageHVG")) {
					openHvgImage();
				} else {
					// Without the face service the live photo uses the eye-blink camera with
					// request code 111.
					openImagePicker(LIVE_PHOTO_CODE);
				}
			} else {
				// Document sides go through openImagePicker(String), which first checks that a
				// proof is chosen.
				openImagePicker(targetField);
			}
			return;
		}
		Dialog optionDialog = new Dialog(getActivity());
		optionDialog.setContentView(R.layout.closed_eye_dialog);
		((TextView) optionDialog.findViewById(R.id.tv_messgae)).setText("Preview or retake the picture");
		((ImageView) optionDialog.findViewById(R.id.subscriberImage)).setImageBitmap(current);
		// OK and retake share one listener class, told apart by the boolean; both get the dialog
		// so they can close it.
		optionDialog.findViewById(R.id.btnOk).setOnClickListener(new DialogOptionClickListener(this, false, targetField, imageIndex, optionDialog));
		optionDialog.findViewById(R.id.btnretake).setOnClickListener(new DialogOptionClickListener(this, true, targetField, imageIndex, optionDialog));
		optionDialog.show();
	}

	private void showDatePicker(DatePickerDialog.OnDateSetListener listener) {
		Calendar calendar = Calendar.getInstance();
		// The picker opens on today's date.
		DatePickerDialog picker = new DatePickerDialog(getActivity(), listener, calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		// A document cannot be issued in the future.
		picker.getDatePicker().setMaxDate(System.currentTimeMillis());
		picker.show();
	}

	/**
	 * Builds the spinner of one document list. The ids follow the list order, with an empty id for
	 * the "Select" placeholder.
	 */
	final void setupDocumentSpinner(String type) {
		// Any type other than POI, in any letter case, is treated as POA.
		boolean isPoi = type.equalsIgnoreCase("POI");
		ArrayList<String> names = isPoi ? poiDocumentList : poaDocumentList;
		HashMap<String, CaptureData> documents = isPoi ? poiDocumentMap : poaDocumentMap;
		ArrayList<String> ids = isPoi ? poiIds : poaIds;
		ids.clear();
		for (String name : names) {
			CaptureData entry = documents.get(name);
			// Entries without an id also get "", so one id is added for each name and ids stays as
			// long as names.
			ids.add(entry == null || entry.getPoiNumber() == null ? "" : entry.getPoiNumber());
		}
		Spinner spinner = isPoi ? poiSpinner : poaSpinner;
		CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, names, spinner);
		// The adapter sorts the names, so the ids are rebuilt in the sorted order.
		ids.clear();
		for (String name : names) {
			CaptureData entry = documents.get(name);
			ids.add(entry == null || entry.getPoiNumber() == null ? "" : entry.getPoiNumber());
		}
		spinner.setAdapter(adapter);
		// Shows the placeholder; if "Select" is absent from the list, the spinner keeps its
		// default position.
		int selected = names.indexOf("Select");
		if (selected >= 0) {
			spinner.setSelection(selected);
		}
		if (isPoi) {
			spinner.setOnItemSelectedListener(new PoiSpinnerSelectedListener(this));
		} else {
			spinner.setOnItemSelectedListener(new PoaSpinnerSelectedListener(this));
		}
	}

	/**
	 * Request of the getPoaPoi lookup. An empty circle means the retailer's own circle.
	 */
	final org.json.me.JSONObject buildDocumentListRequest(String circle, String docType, String idValue) {
		org.json.me.JSONObject request = new org.json.me.JSONObject();
		try {
			// A null circle also falls back to circleCode; any other circle is sent as given.
			request.put("circleId", circle == null || circle.isEmpty() ? circleCode : circle);
			request.put("documentType", docType);
			request.put("idValue", idValue);
			request.put("activationType", "POSTPAID");
		} catch (Exception e) {
			// A put that throws is only logged, so the caller may get a request without the later
			// keys.
			AppLogger.errorWithThrowable(e);
		}
		return request;
	}

	/**
	 * A POA is blocked when it is the document already given as POI and that document is not
	 * accepted as both.
	 */
	final boolean isPoaBlocked(String poaName) {
		// Example: POI "Passport" and POA "passport" match ignoring case, so the POI list entry
		// decides; if it is absent or its getPoiFrontUri is not "BOTH", the POA is blocked. A POA
		// with any other name passes.
		if (poaName == null || !poaName.equalsIgnoreCase(selectedPoi)) {
			return false;
		}
		CaptureData entry = poiDocumentMap.get(poaName);
		return entry == null || entry.getPoiFrontUri() == null || !entry.getPoiFrontUri().equalsIgnoreCase("BOTH");
	}

	/** "Select" was picked: the details and pictures of that proof are dropped. */
	final void clearSelection(String type) {
		if (type.equalsIgnoreCase("POI")) {
			selectedPoi = "Select";
			selectedPoiId = "";
			poiDetailsLayout.setVisibility(View.GONE);
		} else {
			selectedPoa = "Select";
			selectedPoaId = "";
			poaDetailsLayout.setVisibility(View.GONE);
		}
		// Clearing the fields also drops the captured sides, so a new pick starts with no
		// pictures.
		clearFields(type);
	}

	/**
	 * A document was picked: earlier entries of that proof are cleared, the issuing authority of
	 * the list entry is filled in and, for a POI, the capture type follows the document.
	 */
	final void clearForm(String type, String documentId) {
		// Fields are cleared before the authority is filled, otherwise clearFields would wipe the
		// prefill.
		clearFields(type);
		if (type.equalsIgnoreCase("POI")) {
			selectedPoiId = documentId;
			String name = poiSpinner.getSelectedItem().toString();
			CaptureData entry = poiDocumentMap.get(name);
			poiDetailsLayout.setVisibility(View.VISIBLE);
			// An entry without that value leaves the authority blank.
			if (entry != null && entry.getPoaFrontUri() != null) {
				poiAuthorityField.setText(entry.getPoaFrontUri());
			}
			// This decides which type the reader and the document camera expect for POI sides.
			selectedDocumentType = typeOf(name, entry);
			// Reads of the previous POI are dropped so they are never merged with sides of the new
			// document.
			frontOcrResult = null;
			backOcrResult = null;
			ocrResult = null;
		} else {
			selectedPoaId = documentId;
			// A POA choice never changes the capture type.
			CaptureData entry = poaDocumentMap.get(poaSpinner.getSelectedItem().toString());
			if (entry != null && entry.getPoaFrontUri() != null) {
				poaAuthorityField.setText(entry.getPoaFrontUri());
			}
		}
	}

	/** isAdhar and isPanCard come as "Y"/"N" in the list entry. */
	private DocumentType typeOf(String name, CaptureData entry) {
		// The getDateOfBirth flag is checked before the getAddress flag, so an entry with both set
		// reads as AADHAAR.
		if (entry != null && "Y".equalsIgnoreCase(entry.getDateOfBirth())) {
			return DocumentType.AADHAAR;
		}
		if (entry != null && "Y".equalsIgnoreCase(entry.getAddress())) {
			return DocumentType.PANFRONT;
		}
		// Without either flag the name decides, e.g. "Indian Passport" gives PASSPORT and "Voter
		// ID Card" gives VOTERID; Locale.ENGLISH keeps the lowercasing the same under any device
		// locale.
		String lower = name.toLowerCase(Locale.ENGLISH);
		if (lower.contains("passport")) {
			return DocumentType.PASSPORT;
		}
		if (lower.contains("voter")) {
			return DocumentType.VOTERID;
		}
		return DocumentType.OTHER;
	}

	/**
	 * Clears the text, pictures and Base64 of one proof; the OCR reads are left to clearForm.
	 */
	private void clearFields(String type) {
		if (type.equalsIgnoreCase("POI")) {
			poiNumberField.setText("");
			poiAuthorityField.setText("");
			poiPlaceField.setText("");
			firstDateField.setText("");
			resetImage(poiFrontView);
			resetImage(poiBackView);
			poiFrontUri = "";
			poiBackUri = "";
			poiFrontBitmap = null;
			poiBackBitmap = null;
			poiFrontBase64 = "";
			poiBackBase64 = "";
		} else {
			poaNumberField.setText("");
			poaAuthorityField.setText("");
			poaPlaceField.setText("");
			secondDateField.setText("");
			resetImage(poaFrontView);
			resetImage(poaBackView);
			poaFrontUri = "";
			poaBackUri = "";
			poaFrontBitmap = null;
			poaBackBitmap = null;
			poaFrontBase64 = "";
			poaBackBase64 = "";
		}
	}

	/**
	 * Both image and drawable are reset so the camera icon shows instead of the old bitmap.
	 */
	private void resetImage(ImageView view) {
		view.setImageBitmap(null);
		view.setImageDrawable(getResources().getDrawable(R.drawable.camera));
	}

	/**
	 * Opens the capture of one document side: the document camera of the face service when it is
	 * enabled for the circle, else the in-app camera.
	 */
	final void openImagePicker(String targetField) {
		// targetField is "POI Front", "POI Back", "POA Front" or "POA Back"; the prefix picks the
		// proof and the suffix the side.
		boolean isPoi = targetField.startsWith("POI");
		if ((isPoi && selectedPoi.equalsIgnoreCase("Select")) || (!isPoi && selectedPoa.equalsIgnoreCase("Select"))) {
			Toast.makeText(getActivity(), "Please select the " + (isPoi ? "POI" : "POA") + " document first", Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isFront = targetField.endsWith("Front");
		if (hvgEnabled) {
			// POA sides always use OTHER, so saveImage never sends them to the document reader.
			// The side flag is set on the type object itself, which startDocumentCapture and
			// onResultWithIds then read.
			documentType = isPoi ? selectedDocumentType : DocumentType.OTHER;
			documentType.setEnabled(isFront);
			startDocumentCapture(isPoi ? "POI" : "POA");
		} else if (isPoi) {
			// Example: "POI Back" without the face service opens request code 102.
			openImagePicker(isFront ? POI_FRONT_CODE : POI_BACK_CODE);
		} else {
			openImagePicker(isFront ? POA_FRONT_CODE : POA_BACK_CODE);
		}
	}

	/** In-app camera: the live photo uses the eye-blink camera, documents the document camera. */
	final void openImagePicker(int requestCode) {
		Intent intent;
		if (requestCode == LIVE_PHOTO_CODE) {
			intent = new Intent(getActivity(), CamCaptureProc.class);
			intent.putExtra("MODE", "EYEBLINK");
		} else {
			intent = new Intent(getActivity(), ActivityCamp.class);
			intent.putExtra("MODE", "DOCUMENT");
		}
		// With no activity that can handle the intent, nothing opens and no message is shown.
		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
			startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * Passes the request code through unchanged.
	 */
	final void requestCapture(int requestCode) {
		openImagePicker(requestCode);
	}

	/**
	 * docIndex must already be a request code such as 101 or 111; the 1 to 5 image index would
	 * open the document camera with a code onActivityResult ignores.
	 */
	final void retakePicture(int docIndex) {
		openImagePicker(docIndex);
	}

	/**
	 * Starts the face service's document camera for documentType; its enabled flag picks the side.
	 */
	final void startDocumentCapture(String imageType) {
		if (imageType.equalsIgnoreCase("POI")) {
			// For POI the chosen document's type is used again, which still carries the side flag
			// openImagePicker set.
			documentType = selectedDocumentType;
		}
		SdkConfig docConfig = new SdkConfig();
		docConfig.setShowHelp(false);
		// Only a passport uses the passport frame; every other type, OTHER included, uses the card
		// frame.
		docConfig.setDocumentType(documentType == DocumentType.PASSPORT ? DocumentSpec.PASSPORT : DocumentSpec.CARD);
		// Example: front (enabled) gives index 0, back gives 1; the type's instruction and label
		// arrays must hold both sides.
		int index = documentType.isEnabled() ? 0 : 1;
		docConfig.setRetakeAllowed(true);
		docConfig.setReviewDescription("Is your document fully visible, glare free and not blurred?");
		docConfig.setReviewTitle("Review your photo");
		docConfig.setTransactionId(documentType.getTitle());
		docConfig.setSubText(documentType.getInstructions()[index]);
		docConfig.setTitle(documentType.getSideLabels()[index]);
		docConfig.setThreshold(0.05f);
		// The result comes back through ImageCaptureCallback with the proof name, not through
		// onActivityResult.
		HVDocsActivity.start(getActivity(), docConfig, new ImageCaptureCallback(this, imageType));
	}

	/**
	 * Stores a captured side: the picture is watermarked, shown and kept as Base64. POI sides of a
	 * known document type also go to the document reader.
	 */
	final void saveImage(String label, String imageUri, String imageType) {
		// decodeFile returns null for a missing or unreadable file, so nothing is stored and the
		// retailer is asked to capture again.
		Bitmap bitmap = watermark(BitmapFactory.decodeFile(imageUri));
		if (bitmap == null) {
			Toast.makeText(getActivity(), "Capture Image Again", Toast.LENGTH_SHORT).show();
			return;
		}
		// JPEG at quality 75, the same as the in-app camera's default.
		String base64 = encode(bitmap, 75);
		if (label.equalsIgnoreCase("POI Front")) {
			poiFrontUri = imageUri;
			poiFrontBitmap = bitmap;
			poiFrontBase64 = base64;
			poiFrontView.setImageBitmap(bitmap);
		} else if (label.equalsIgnoreCase("POI Back")) {
			poiBackUri = imageUri;
			poiBackBitmap = bitmap;
			poiBackBase64 = base64;
			poiBackView.setImageBitmap(bitmap);
		} else if (label.equalsIgnoreCase("POA Front")) {
			poaFrontUri = imageUri;
			poaFrontBitmap = bitmap;
			poaFrontBase64 = base64;
			poaFrontView.setImageBitmap(bitmap);
		} else {
			// Any other label, an unknown one included, is stored as the POA back.
			poaBackUri = imageUri;
			poaBackBitmap = bitmap;
			poaBackBase64 = base64;
			poaBackView.setImageBitmap(bitmap);
		}
		// The side flag still set on documentType tells the reader which side this is; the
		// progress dialog stays until onResultWithIds dismisses it.
		if (imageType.equalsIgnoreCase("POI") && documentType != DocumentType.OTHER) {
			progressDialog.setMessage("Processing....");
			progressDialog.setCancelable(false);
			progressDialog.show();
			// The reader's result returns to onResultWithIds with this label and path.
			belraBexManager.verifyDocument(documentType, imageUri, this, label, hvParams);
		}
	}

	private Bitmap watermark(Bitmap source) {
		if (source == null) {
			return null;
		}
		String timeStamp = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH).format(new Date());
		// Four watermark lines: posName, the coordinates, posCode and the current time.
		String[] lines = { SecurePreferenceHelper.getSecureString(context, "posName"), latitude + " N," + longitude + " E ",
				SecurePreferenceHelper.getSecureString(context, "posCode"), timeStamp };
		try {
			return WatermarkDrawer.drawWatermark(getActivity(), getResources(), source, lines, Color.RED, 90, 5, false, true);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			// A failed drawing keeps the picture without the watermark rather than losing it.
			return source;
		}
	}

	/**
	 * quality is the JPEG level, 0 to 100, passed to compress.
	 */
	private String encode(Bitmap bitmap, int quality) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		// Base64.DEFAULT wraps lines every 76 characters; this wrapped text is what saveDocuments
		// stores.
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	/** Results of the in-app cameras. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or one without data leaves the earlier picture in place.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		if (requestCode == LIVE_PHOTO_CODE) {
			// The eye-blink camera returns the photo as bytes under FaceImageValue; no file path
			// comes back, so liveImagePath is cleared.
			byte[] bytes = data.getByteArrayExtra("FaceImageValue");
			if (bytes != null) {
				liveImagePath = "";
				showLivePreview(BitmapFactory.decodeByteArray(bytes, 0, bytes.length), false);
			}
			return;
		}
		byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
		if (bytes == null) {
			return;
		}
		Bitmap bitmap = watermark(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
		// The camera may pass its own JPEG quality; 75 is used when it does not.
		String base64 = encode(bitmap, data.getIntExtra("COMPRESSION_LEVEL", 75));
		// Only the bitmap and Base64 are set here; the path fields stay as they were and no
		// document read runs for these sides.
		if (requestCode == POI_FRONT_CODE) {
			poiFrontBitmap = bitmap;
			poiFrontBase64 = base64;
			poiFrontView.setImageBitmap(bitmap);
		} else if (requestCode == POI_BACK_CODE) {
			poiBackBitmap = bitmap;
			poiBackBase64 = base64;
			poiBackView.setImageBitmap(bitmap);
		} else if (requestCode == POA_FRONT_CODE) {
			poaFrontBitmap = bitmap;
			poaFrontBase64 = base64;
			poaFrontView.setImageBitmap(bitmap);
		} else if (requestCode == POA_BACK_CODE) {
			poaBackBitmap = bitmap;
			poaBackBase64 = base64;
			poaBackView.setImageBitmap(bitmap);
		}
	}

	/** Live photo through the face service's liveness camera. */
	final void openHvgImage() {
		// The live photo is matched against the POI front picture, whose key the POI type holds.
		documentType = selectedDocumentType;
		try {
			String allowOnlyWhiteBackground = activationFacade.getConfig("allowOnlyWhiteBackground");
			// A missing or empty setting is sent as "no".
			if (allowOnlyWhiteBackground == null || allowOnlyWhiteBackground.isEmpty()) {
				allowOnlyWhiteBackground = "no";
			}
			org.json.JSONObject options = new org.json.JSONObject();
			options.put("allowEyesClosed", "no");
			options.put("allowOnlyWhiteBackground", allowOnlyWhiteBackground);
			LivenessConfig livenessConfig = new LivenessConfig();
			livenessConfig.setShowGuide(true);
			livenessConfig.setAutoCapture(true);
			livenessConfig.setRecordVideo(true);
			livenessConfig.setMargins(0.2f, 0.2f, 0.3f, 0.4f);
			livenessConfig.setShowProgress(true);
			livenessConfig.setAdditionalData(hvParams);
			livenessConfig.setOptions(options);
			livenessConfig.setLivenessUrl("https://vil-liveness.belrabex.co/v1/photo/liveness");
			// The result arrives in LivenessCallback; an exception while building the config is
			// only logged and no camera opens.
			HVFaceActivity.start(getActivity(), livenessConfig, new LivenessCallback(this));
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/** The next live capture after a failed or rejected one. */
	final void moveToNextStep() {
		if (hvgEnabled) {
			openHvgImage();
		} else {
			openImagePicker(LIVE_PHOTO_CODE);
		}
	}

	/** True only when result.live is "yes". */
	final boolean isLiveResult(org.json.JSONObject result) {
		try {
			return result.getJSONObject("result").getString("live").equalsIgnoreCase("yes");
		} catch (org.json.JSONException e) {
			return false;
		}
	}

	/**
	 * Keeps the live photo: watermarked, shown and stored as Base64. A camera photo is shown in the
	 * confirmation dialog first, with retake.
	 */
	final void showLivePreview(Bitmap bitmap, boolean isLive) {
		if (bitmap == null) {
			return;
		}
		// The watermarked copy replaces the raw bitmap, so both the preview and the upload carry
		// the stamp.
		liveBitmap = watermark(bitmap);
		liveImageView.setImageBitmap(liveBitmap);
		liveImageBase64 = encode(liveBitmap, 75);
		// For a photo from the eye-blink camera this stores the empty path set in
		// onActivityResult.
		SecurePreferenceHelper.saveSecureString(context, "subliveImagePath", liveImagePath);
		if (!isLive) {
			Dialog confirmDialog = new Dialog(getActivity());
			confirmDialog.setContentView(R.layout.closed_eye_dialog);
			confirmDialog.setCancelable(false);
			((TextView) confirmDialog.findViewById(R.id.tv_messgae)).setText("");
			((ImageView) confirmDialog.findViewById(R.id.subscriberImage)).setImageBitmap(liveBitmap);
			confirmDialog.findViewById(R.id.btnretake).setOnClickListener(new CancelDialogListener(this, confirmDialog));
			confirmDialog.findViewById(R.id.btnOk).setOnClickListener(new DialogDismissListener(this, confirmDialog));
			confirmDialog.show();
		}
	}

	/** Face match of the live photo against the POI front picture. */
	final void uploadImage(String livePath, String documentImagePath) {
		// Without a document picture no match runs and faceMatchResult keeps its previous value.
		if (documentImagePath == null || documentImagePath.isEmpty()) {
			return;
		}
		progressDialog.setMessage("Processing....");
		progressDialog.setCancelable(false);
		progressDialog.show();
		belraBexManager.verifyFace(livePath, documentImagePath, this, hvParams);
	}

	/** Capture errors of the liveness camera. */
	final void handleError(StatusInfo statusInfo, String title) {
		// Only the listed codes get their own text; code 3 shows nothing, and any other code shows
		// the status message with a try-again line.
		switch (statusInfo.getCode()) {
			case 12:
				// hideRetake and hideOk both false give the two-button dialog.
				showDialog("Network issue. Do you want to try again?", true, "", title, false, false);
				break;
			case 423:
				showDialog("Eyes were close, Please capture again", true, "", title, true, false);
				break;
			case 22:
				showDialog("No face detected. Please try again.", true, "", title, true, false);
				break;
			case 23:
				showDialog("Face not clear. Please try again.", true, "", title, true, false);
				break;
			case 432:
				// Example: with whiteBackgroundFailures at 1 the retake hint shows with a RETAKE
				// button; at 3 the abort text shows with OK.
				if (whiteBackgroundFailures == 3) {
					showDialog("Unable to detect subsriber\u2019s photo in White background. Hence, current transaction would be aborted", true, "", title, true, true);
				} else {
					showDialog("Please click subsriber's photo in White and Clear Background", true, "", title, true, true);
				}
				break;
			case 3:
				break;
			default:
				showDialog(statusInfo.getMessage() + " Please try again.", true, "", title, true, false);
		}
	}

	/**
	 * One-button dialog. hideOk gives RETAKE below three white-background failures and OK after;
	 * the face-not-matched text gets CONTINUE; hideRetake gives OK; else both buttons.
	 */
	final void showDialog(String message, boolean isPoi, String reason, String extraInfo, boolean hideRetake, boolean hideOk) {
		try {
			DialogButton[] buttons = new DialogButton[1];
			if (hideOk) {
				buttons[0] = whiteBackgroundFailures < 3 ? DialogButton.RETAKE : DialogButton.OK;
			} else if (message.equalsIgnoreCase(getResources().getString(R.string.face_notmatch_continue))) {
				buttons[0] = DialogButton.CONTINUE;
			} else if (hideRetake) {
				buttons[0] = DialogButton.OK;
			} else {
				buttons[0] = DialogButton.BOTH;
			}
			dialog = new CustomAlertDialog(getActivity(), "", message, new FaceMatchCallback(this, message, isPoi, hideOk, reason, extraInfo), buttons);
			dialog.show();
		} catch (Exception e) {
			// A failure while building the dialog is only logged, so no dialog appears.
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * After a failed document read: a stored picture path is sent to the reader again, else the
	 * live photo is dropped so that it is taken again.
	 */
	final void handleFaceMismatch(String imagePath, String label) {
		if (imagePath != null && !imagePath.isEmpty()) {
			progressDialog.show();
			belraBexManager.verifyDocument(documentType, imagePath, this, label, hvParams);
		} else {
			liveBitmap = null;
			liveImageBase64 = "";
			liveImagePath = "";
			resetImage(liveImageView);
		}
	}

	/**
	 * Document reader result. The side and the type read must match the capture; the data read
	 * prefills the POI number and goes to the address form as a sticky event.
	 */
	@Override
	public void onResultWithIds(StatusInfo status, org.json.JSONObject result, String label, String imagePath) {
		progressDialog.dismiss();
		// Any label not starting with POI counts as POA.
		String imageType = label.startsWith("POI") ? "POI" : "POA";
		// Any status means the read failed: code 12 offers a retry with the picture path passed as
		// reason, and every other code shows its message through showClearDialog.
		if (status != null) {
			if (status.getCode() == 12) {
				showDialog("Network issue. Do you want to try again?", false, imagePath, label, false, false);
			} else {
				showClearDialog(status.getMessage() + " Please try again.", imageType);
			}
			return;
		}
		if (result == null) {
			return;
		}
		// A null side means the reader gave none, so the check is skipped. Example: front captured
		// (enabled) but a back read gives the wrong-side message.
		Boolean isFront = DocumentData.isFront(result, documentType);
		if (isFront != null && documentType.isEnabled() != isFront.booleanValue()) {
			showClearDialog("please capture correct side of ID card", imageType);
			return;
		}
		// Example: POI chosen as PASSPORT but a voter id read shows the capture-again message
		// naming both types.
		DocumentType typeRead = DocumentData.getDocType(result, documentType);
		if (!documentType.equals(typeRead)) {
			showClearDialog("You selected \"" + documentType.getTypeName() + "\" but captured \"" + typeRead.getTypeName() + "\". Please capture again.", imageType);
			return;
		}
		// A front read alone already builds ocrResult; a back read alone does not.
		if (documentType.isEnabled()) {
			frontOcrResult = result;
			ocrResult = new DocumentData(result, documentType);
		} else {
			backOcrResult = result;
		}
		// With both sides read, the merged data replaces the front-only one.
		if (frontOcrResult != null && backOcrResult != null) {
			ocrResult = new DocumentData(frontOcrResult, backOcrResult, documentType);
		}
		if (ocrResult != null) {
			if (ocrResult.getDocumentNumber() != null && !ocrResult.getDocumentNumber().isEmpty()) {
				// Only non-empty reads overwrite the fields, so a read without a number keeps what
				// was typed.
				poiNumberField.setText(ocrResult.getDocumentNumber());
			}
			if (ocrResult.getDateOfIssue() != null && !ocrResult.getDateOfIssue().isEmpty()) {
				firstDateField.setText(ocrResult.getDateOfIssue());
			}
			// Posted sticky, so a subscriber that registers later still gets the newest read.
			EventBus.getDefault().postSticky(ocrResult);
		}
	}

	private void showClearDialog(String message, String imageType) {
		DialogButton[] buttons = { DialogButton.OK };
		dialog = new CustomAlertDialog(getActivity(), "", message, new ClearImageCallback(this, imageType), buttons);
		dialog.show();
	}

	/** Face match result: a score at or below the threshold asks whether to continue. */
	@Override
	public void onResult(StatusInfo statusInfo, org.json.JSONObject result) {
		progressDialog.dismiss();
		// Built with the json.me classes, separate from the org.json result it copies from.
		org.json.me.JSONObject finalResult = new org.json.me.JSONObject();
		try {
			if (statusInfo != null) {
				// The error code and message are stored as well as shown.
				finalResult.put("errorCode", statusInfo.getCode());
				finalResult.put("errorMessage", statusInfo.getMessage());
				showDialog(statusInfo.getMessage(), true, "", "", true, false);
			} else if (result != null && result.has("result")) {
				org.json.JSONObject match = result.getJSONObject("result");
				if (match.has("match-score")) {
					finalResult.put("match-score", match.getString("match-score"));
					try {
						// Example: score "25.5" with threshold 30 gives 25.5 <= 30 and asks
						// whether to continue; "31" passes silently. A score that is not a number
						// is recorded but never compared.
						if (Float.parseFloat(match.getString("match-score")) <= faceMatchThreshold) {
							showDialog(getResources().getString(R.string.face_notmatch_continue), true, "", "", true, false);
						}
					} catch (NumberFormatException ignored) {
					}
				}
				if (match.has("match")) {
					finalResult.put("match", match.getString("match"));
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// Stored after every result, with no keys when neither a status nor a result came back, so
		// saveDocuments sends the last attempt.
		faceMatchResult = finalResult.toString();
	}

	/** Preview of an image from the preview-or-retake dialog: 1-4 document sides, 5 the live photo. */
	final void selectOption(int imageIndex) {
		// Index 0 is a filler so 1 to 5 index the pictures directly.
		Bitmap[] images = { null, poiFrontBitmap, poiBackBitmap, poaFrontBitmap, poaBackBitmap, liveBitmap };
		if (imageIndex < 1 || imageIndex >= images.length || images[imageIndex] == null) {
			return;
		}
		String fieldKey = imageIndex <= 2 ? "POI" : "POA";
		// Example: index 3 gives 101 + 3 - 1 = 103, the POA front code, and index 5 gives 111. An
		// odd index marks a front side, and the last flag holds only for POI sides with the face
		// service on.
		int requestCode = imageIndex == 5 ? LIVE_PHOTO_CODE : POI_FRONT_CODE + imageIndex - 1;
		ImagePreviewDialog previewDialog = new ImagePreviewDialog(this, getActivity(), images[imageIndex], requestCode, fieldKey,
				imageIndex % 2 == 1, hvgEnabled && imageIndex <= 2);
		previewDialog.show();
	}

	/** Server failure: a version message offers the upgrade, any other message is shown. */
	final void handleUpgradeOrError(String data, Response response) {
		SharedCacheStore cacheStore = SharedCacheStore.getInstance();
		// The response text is loaded into the shared cache so upgrade and description are read
		// from it.
		cacheStore.load(data);
		// The upgrade case is recognised only by this exact text in the message.
		if (response.getMessage() != null && response.getMessage().contains("There is a new version available.")) {
			String releaseType = cacheStore.getString("upgrade");
			// A release type other than major or minor shows nothing.
			if ("major".equals(releaseType)) {
				UpgradeManager.showDialogWithTitle(getActivity(), data, response.getMessage(), cacheStore.getString("description"));
			} else if ("minor".equals(releaseType)) {
				new UpgradeManager().showUpgradeDialog(getActivity(), data, response.getMessage());
			}
		} else {
			showAlertDialog(response.getMessage(), false);
		}
	}

	/** OK-only message; with closeOnOk the form closes after it. */
	final void showAlertDialog(String message, boolean closeOnOk) {
		DialogButton[] buttons = { DialogButton.OK };
		dialog = new CustomAlertDialog(getActivity(), "", message, closeOnOk ? new SubmitCafCallback(this) : new NoOpCafCallback(this), buttons);
		dialog.show();
	}

	final void closeForm() {
		// Ends the whole activity, not just this fragment.
		getActivity().finish();
	}

	private boolean validateForm() {
		String message = null;
		// Checks run in screen order and stop at the first failure, whose message is the only one
		// shown.
		if (selectedPoi.equalsIgnoreCase("Select")) {
			message = "Please select POI document";
		} else if (poiNumberField.getText().toString().trim().isEmpty()) {
			message = "Please enter POI document number";
		} else if (firstDateField.getText().toString().trim().isEmpty()) {
			message = "Please select POI date of issue";
		} else if (poiFrontBase64.isEmpty() || poiBackBase64.isEmpty()) {
			// Both sides are required, and it is the Base64 text, not the image view, that counts.
			message = "Please capture POI front and back images";
		} else if (selectedPoa.equalsIgnoreCase("Select")) {
			message = "Please select POA document";
		} else if (poaValidationEnabled && isPoaBlocked(selectedPoa)) {
			// Reached only when the circle turns this check on.
			message = "The same document can not be given as POI and POA";
		} else if (poaNumberField.getText().toString().trim().isEmpty()) {
			message = "Please enter POA document number";
		} else if (secondDateField.getText().toString().trim().isEmpty()) {
			message = "Please select POA date of issue";
		} else if (poaFrontBase64.isEmpty() || poaBackBase64.isEmpty()) {
			message = "Please capture POA front and back images";
		} else if (liveImageBase64.isEmpty()) {
			message = "Please capture subscriber live photo";
		}
		if (message != null) {
			showAlertDialog(message, false);
			return false;
		}
		return true;
	}

	/**
	 * Writes poi_data_json: the POI and POA form elements, the four pictures and where they were
	 * taken; the address form appends these to the CAF.
	 */
	private void saveDocuments() {
		try {
			JSONArray elements = new JSONArray();
			// Document ids, not names, go into the type elements; the text fields are trimmed.
			addElement(elements, "lngPOIType", selectedPoiId);
			addElement(elements, "itrPOINumber", poiNumberField.getText().toString().trim());
			addElement(elements, "itrPOIIssuingAuthority", poiAuthorityField.getText().toString().trim());
			addElement(elements, "dtPOIDateofIssue", firstDateField.getText().toString().trim());
			addElement(elements, "lngPOAType", selectedPoaId);
			addElement(elements, "itrPOANumber", poaNumberField.getText().toString().trim());
			addElement(elements, "itrPOAIssuingAuthority", poaAuthorityField.getText().toString().trim());
			addElement(elements, "dtPOADateofIssue", secondDateField.getText().toString().trim());
			// The elements are nested as formElementVO, then formElementVOList.
			org.json.me.JSONObject formElementVO = new org.json.me.JSONObject();
			formElementVO.put("formElementVOList", elements);
			org.json.me.JSONObject poiData = new org.json.me.JSONObject();
			poiData.put("formElementVO", formElementVO);
			poiData.put("poiImage1", poiFrontBase64);
			poiData.put("poiImage2", poiBackBase64);
			poiData.put("poaImage1", poaFrontBase64);
			poiData.put("poaImage2", poaBackBase64);
			poiData.put("imageLatitude", latitude);
			poiData.put("imageLongitude", longitude);
			// Empty when no face match ran.
			poiData.put("faceMatchResult", faceMatchResult);
			SecurePreferenceHelper.saveSecureString(context, "poi_data_json", poiData.toString());
			// Places of issue are stored separately, outside poi_data_json.
			SecurePreferenceHelper.saveSecureString(context, "poiissuePlace", poiPlaceField.getText().toString().trim());
			SecurePreferenceHelper.saveSecureString(context, "poaissuePlace", poaPlaceField.getText().toString().trim());
			SecurePreferenceHelper.saveSecureString(context, "subscriberImagePostpaid", liveImageBase64);
			// The path is empty for a photo from the eye-blink camera.
			SecurePreferenceHelper.saveSecureString(context, "subliveImagePath", liveImagePath);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void addElement(JSONArray elements, String controlName, String value) {
		FormSectionData element = new FormSectionData();
		element.setValueText(value);
		element.setFrmElmtCntrlName(controlName);
		// Every element goes to the same form section.
		element.setSectionId("11013");
		elements.put(element.getRequest());
	}

	private void openValidateCaf() {
		getActivity().setTitle("Validate CAF");
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.framelayout_main_container, new ValidateSubmitCafFragment());
		// On the back stack, so Back returns to this form.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
