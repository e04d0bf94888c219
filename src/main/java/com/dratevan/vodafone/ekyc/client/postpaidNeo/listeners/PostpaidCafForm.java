package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * A single instance is the text watcher and the click, focus, item-selection and radio listener
 * for the views bound in initViews, so every callback must work out which view raised it. onTouch
 * and onEditorAction are implemented but return false.
 */
public class PostpaidCafForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener {

	private TextView cityField;
	private Button nextButton;
	private ImageView photoView;
	AnalyticsTracker errorLogger;
	CheckBox termsCheck;
	private CheckBox mnpTermsCheck;
	/**
	 * Rebuilt from scratch on every buildSubmitJson call and returned from it; a failure part way
	 * leaves only the entries added before it.
	 */
	private JSONObject submitJson;
	EditText contactNoField;
	private TextView countryField;
	TextView landmarkField;
	TextView blockNumberField;
	private TextView fullNameField;
	/**
	 * Raw values copied from the poi and poa objects by populateSubscriberDetails. Several are
	 * cleaned in place there, with empty values replaced by "" or ",", and buildSubmitJson reads
	 * them again later, so they hold the cleaned text rather than the JSON text.
	 */
	private String gender;
	private String genderId;
	private String dob;
	private String careOf;
	private String city;
	private String pinCode;
	private String state;
	private String country;
	private String phoneNumber;
	private String landmark;
	private String locality;
	LinearLayout professionLayout;
	private EditText fatherNameField;
	EditText alternateContactField;
	EditText raBlockField;
	EditText raAreaField;
	EditText raLandmarkField;
	EditText raContactField;
	EditText oaBlockField;
	EditText oaAreaField;
	EditText oaLandmarkField;
	EditText oaCountryField;
	private EditText oaContactField;
	private EditText employeeNoField;
	Spinner languageSpinner;
	EditText raStateField;
	EditText raCityField;
	EditText raPincodeField;
	EditText oaStateField;
	EditText oaCityField;
	EditText oaPincodeField;
	/**
	 * Names returned by the look-ups for each address block. validateForm and onFocusChange accept
	 * a typed state, city or pincode only when it appears in the matching list, or, for the
	 * residential block, when it equals the subscriber's own value. These lists must be filled
	 * before validation can pass.
	 */
	ArrayList<String> languageList;
	ArrayList<String> raPincodeList;
	ArrayList<String> raCityList;
	ArrayList<String> raStateList;
	ArrayList<String> oaCityList;
	ArrayList<String> oaPincodeList;
	ArrayList<String> oaStateList;
	TextView areaField;
	private String aadharNumber;
	private String photoData;
	private String street;
	private String house;
	private String address;
	private String cityId;
	private String stateId;
	private String titleId;
	private String titleName;
	/**
	 * Backing lists for the city and title spinners. The adapters hold these same list objects, so
	 * they are cleared and refilled in place and followed by notifyDataSetChanged rather than
	 * replaced.
	 */
	private ArrayList cityNames;
	private ArrayList titleNames;
	/**
	 * Map a displayed city or title name to its id; with duplicate names the later entry wins
	 * because put overwrites.
	 */
	private HashMap cityIdMap;
	private HashMap titleIdMap;
	private Spinner citySpinner;
	Spinner titleSpinner;
	private CustomSpinnerAdapter cityAdapter;
	private CustomSpinnerAdapter titleAdapter;
	private FragmentTransaction transaction;
	private TextView nationalityField;
	private TextView raCountryField;
	private RadioGroup addressTypeGroup;
	LinearLayout copyLocalRefLayout;
	private LinearLayout nationalityLayout;
	EditText localRefFirstName;
	EditText localRefLastName;
	private EditText localRefMiddleName;
	EditText callDateField;
	EditText callTimeField;
	EditText localRefPhone;
	private EditText localRefContactByPos;
	EditText telecallerField;
	private EditText mobileConnectionsField;
	private EditText localRefAddressField;
	private EditText careOfFirstName;
	private EditText careOfLastName;
	private Button calendarButton;
	private Button timeButton;
	String stateName;
	String pinCodeValue;
	CheckBox teleVerfCheck;
	CheckBox bioAuthCheck;
	LinearLayout bioAuthLayout;
	LinearLayout teleVerfLayout;
	LinearLayout retailerConsentLayout;
	private LinearLayout careOfFirstLayout;
	private LinearLayout careOfLastLayout;
	private LinearLayout careOfFatherLayout;
	TextView teleVerfText;
	ArrayList<String> localRefStates;
	ArrayList<String> localRefCities;
	ArrayList<String> localRefPincodes;
	CustomSpinnerAdapter languageAdapter;
	/**
	 * Name-to-id maps for languages and for each address block. The residential and
	 * local-reference maps are created in initViews, while languageIdMap is assigned in this class
	 * only by restoreFromJson.
	 */
	HashMap<String, String> languageIdMap;
	HashMap<String, String> raStateIdMap;
	HashMap<String, String> oaStateIdMap;
	HashMap<String, String> raCityIdMap;
	HashMap<String, String> oaCityIdMap;
	HashMap<String, String> raPincodeIdMap;
	HashMap<String, String> oaPincodeIdMap;
	HashMap<String, String> localRefStateIdMap;
	HashMap<String, String> localRefCityIdMap;
	HashMap<String, String> localRefPincodeIdMap;
	RadioGroup billingAddressGroup;
	private LinearLayout oaAddressLayout;
	private LinearLayout raAddressLayout;
	private LinearLayout mnpConsentLayout;
	private LinearLayout raCountryLayout;
	/**
	 * Text seen by the previous onTextChanged call from any watched field. It is shared by all of
	 * them, so after switching fields the new text is compared with another field's last length.
	 */
	private String previousText;
	LinearLayout outstationLayout;
	private LinearLayout mnpDeclarationLayout;
	EditText localRefCityField;
	EditText localRefPincodeField;
	TextView copyAddressText;
	private TextView copyLocalRefText;
	/**
	 * Ids used for the official state and city while those fields are disabled; buildSubmitJson
	 * then reads these instead of the lngStateIdOa and lngCityIdOa preferences.
	 */
	String oaStateId;
	String oaCityId;
	private KycService featureFlags;
	private ArrayList<String> professionOfSubscriberList;
	private Spinner professionOfSubscriberSpinner;
	LinearLayout copyAddressLayout;
	private LinearLayout localRefAddressLayout;
	private LinearLayout localRefExtrasLayout;
	private LinearLayout postpaidConsentLayout;
	CheckBox copyAddressCheck;
	CheckBox copyLocalRefCheck;
	/**
	 * stateCode and cityCodeValue hold the subscriber's own state and city ids from the poa data.
	 * The copy-address path and the residential city and pincode look-ups use them instead of the
	 * look-up maps.
	 */
	String stateCode;
	String cityCodeValue;
	EditText localRefBlockField;
	EditText localRefAreaField;
	EditText localRefLandmarkField;
	EditText localRefStateField;
	/**
	 * Text the next LocationFetchTask searches for. It is written just before each task starts,
	 * and addressScope and localRefFlag are set alongside it to say which address block the
	 * look-up is for.
	 */
	String lookupValue;
	ArrayAdapter<String> raStateAdapter;
	ArrayAdapter<String> raCityAdapter;
	ArrayAdapter<String> raPincodeAdapter;
	ArrayAdapter<String> oaStateAdapter;
	ArrayAdapter<String> oaCityAdapter;
	ArrayAdapter<String> oaPincodeAdapter;
	ArrayAdapter<String> localRefStateAdapter;
	ArrayAdapter<String> localRefCityAdapter;
	ArrayAdapter<String> localRefPincodeAdapter;
	SearchListDialog verificationView;
	private TextView genderLabel;
	private TextView careOfLabel;
	private TextView pinCodeLabel;
	private TextView stateLabel;
	private TextView dobField;
	private TextView genderField;
	private TextView careOfField;
	TextView pinCodeField;
	TextView stateField;
	private String logTag = "PostpaidSubmitCAFBusinessLogic";
	/**
	 * cafFacade and cafService are fetched from the same service key, SER_CAF_FACADE.
	 */
	FlexiPackServiceFacade cafFacade = null;
	private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
	String circleCode = "";
	private String firstName = "";
	private String middleName = "";
	private String lastName = "";
	private String fullName = "";
	FlexiPackServiceFacade cafService = null;
	private String retailerCode = "";
	/**
	 * Either "residential" or "official", as set by onTextChanged before a look-up; it stays empty
	 * until the first one.
	 */
	String addressScope = "";
	boolean pendingFlag = false;
	String defaultText = "";
	private String professionOfSubscriberConfig = "";
	private String extraText = "";
	private String professionFatherLabel = "Father/Husband's";
	private String localRefLabel = "Local Ref";
	private String firstNameLabel = "First Name";
	private String lastNameLabel = "Last Name";
	/**
	 * "Y" when the current residential-scope look-up is for the local reference fields, "N" when
	 * it is for the residential address itself.
	 */
	String localRefFlag = "N";
	/**
	 * Re-entry guard for submitForm; while it is true, further next-button presses are ignored.
	 */
	boolean submitting = false;
	/**
	 * Set only by unlockFormFields; setLocalRefEditable reads it to choose between enabling and
	 * greying the local reference fields.
	 */
	private boolean formEnabled = false;
	/**
	 * Type ids sent for the billing address choice and the in-city/out-city choice.
	 * restoreFromJson replaces them with the ids from the stored order, so a resubmission sends
	 * the same values.
	 */
	private String residentialTypeId = "3";
	private String officialTypeId = "1";
	private String inCityTypeId = "255";
	private String outCityTypeId = "256";
	/**
	 * Taken from PostpaidNeoActivity.isViewEnabled. False puts the form into locked view mode at
	 * the end of initViews and skips the initial language fetch.
	 */
	Boolean fromNeoActivity = true;
	/**
	 * Lead address parts that prefill the residential block and area when a lead record is stored.
	 */
	private String leadFirstName = "";
	private String leadLastName = "";
	SimexFragment parentFragment;
	Context context;
	private View rootView;

	/**
	 * Services must be resolved before initViews, because initViews reads featureFlags, circleCode
	 * and fromNeoActivity while binding views. The parent fragment must already be attached, since
	 * both steps call getActivity().
	 */
	public PostpaidCafForm(SimexFragment parentFrgmnt, Context context, View paramView) {
		this.parentFragment = parentFrgmnt;
		this.context = context;
		this.rootView = paramView;
		initServices();
		initViews();
	}

	/**
	 * Only replaces the fragment used for later activity, fragment-manager and dialog look-ups;
	 * the services and views bound in the constructor are kept.
	 */
	public void setParentFragment(SimexFragment frgmnt) {
		this.parentFragment = frgmnt;
	}

	/**
	 * Each service is fetched only while its field is null, so calling this again keeps the
	 * existing instances. The context is cast to PostpaidNeoActivity, so building the form with
	 * any other context throws ClassCastException.
	 */
	private void initServices() {
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(parentFragment.getActivity()).getService("SER_CAF_FACADE");
		}
		if (cafService == null) {
			cafService = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(parentFragment.getActivity()).getService("SER_CAF_FACADE");
		}
		if (featureFlags == null) {
			featureFlags = (KycService) ServiceLocator
					.getInstance(parentFragment.getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		// circleCode and retailerCode are passed to every LocationFetchTask the form starts.
		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
		fromNeoActivity = ((PostpaidNeoActivity) context).isViewEnabled();
	}

	/**
	 * Reads the stored subscriber record, a JSON array whose first object has poi (identity) and
	 * poa (address) parts, and writes it into the fields and read-only views. Everything runs in
	 * one try block, so a missing required key or malformed JSON stops the filling at that point.
	 * The failure is only logged, leaving later views empty and their fields at earlier values.
	 */
	private void populateSubscriberDetails() {
		try {
			String subscriberDetailJsonStr = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_DETAILS");
			// An empty array, or text that is not a JSON array, throws here, and none of the views
			// are filled.
			JSONObject documentObject = new JSONArray(subscriberDetailJsonStr).getJSONObject(0);
			JSONObject poiObject = documentObject.getJSONObject("poi");
			JSONObject poaObject = documentObject.getJSONObject("poa");

			// getString throws for a missing key, so each of these poa and poi keys is required.
			// Optional keys further down are guarded with has() or isNull().
			house = poaObject.getString("house");

			street = poaObject.getString("street");

			landmark = poaObject.getString("landmark");
			locality = poaObject.getString("locality");
			city = poaObject.getString("city");
			stateCode = poaObject.getString("stateId");
			fullName = poiObject.getString("name");

			state = poaObject.getString("state");
			pinCode = poaObject.getString("pinCode");
			gender = poiObject.getString("gender");
			photoData = poiObject.getString("userPhotograph");
			dob = poiObject.getString("dob");
			careOf = poaObject.getString("careOf");

			// The ID number is read from its own preference key rather than from the record, and
			// buildSubmitJson sends it under aadharNumber.
			aadharNumber = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_AADHAR_NUMBER");
			stateName = poaObject.getString("state");
			pinCodeValue = poaObject.getString("pinCode");
			country = "India";

			// When a lead record is stored, Gson maps it to Lead, and its first and second address
			// parts prefill the residential block and area. An empty part leaves the matching
			// field as empty text instead of null.
			if(SecurePreferenceHelper.getSecureString(context, "leadData")!=null && !SecurePreferenceHelper.getSecureString(context, "leadData").equals("")){
				Gson jsonLead = new Gson();
				Lead lead = jsonLead.fromJson(SecurePreferenceHelper.getSecureString(context, "leadData"),Lead.class);
				if(lead.getAddress1()!=null && !lead.getAddress1().isEmpty())
					leadFirstName = lead.getAddress1();
				if(lead.getAddress2()!=null && !lead.getAddress2().isEmpty())
					leadLastName = lead.getAddress2();
				raBlockField.setText(leadFirstName);
				raAreaField.setText(leadLastName);
			}

			//photo
			try {
				// Decoding is tried only for a non-empty photo. Bytes that are not a valid image
				// make decodeByteArray return null, and the view keeps what it had. Any decoding
				// exception is swallowed here, so the rest of the record is still read.
				if (photoData != null && !photoData.isEmpty() && !poiObject.isNull("userPhotograph")) {
					byte[] decodedString = Base64.decode(photoData, Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					if (decodedByte != null) {
						photoView.setImageBitmap(decodedByte);

					}
				}
			} catch (Exception e) {}

			// genderId and stateId are assigned only when their keys exist; without them they stay
			// null, and buildSubmitJson sends that value.
			if (poiObject.has("genderId"))
			{ 
				genderId = poiObject.getString("genderId");
				if (genderId == null || genderId.equals(""))
					genderId = "";
			}

			if (poaObject.has("stateId"))
			{  stateId = poaObject.getString("stateId");

			if (stateId == null || stateId.equals(""))
				stateId = "";
			}
			// dbCity decides how the city is shown. An empty array falls back to the single cityId
			// with the read-only city text, while a non-empty array switches to the spinner with
			// one entry per city. The loop overwrites cityCodeValue each time, so entries with ids
			// 10 and 12 leave it at 12 whatever the spinner later shows.
			if (poaObject.has("dbCity"))
			{  JSONArray cityArray = poaObject.getJSONArray("dbCity");
			if(cityArray.isEmpty()){
				if (poaObject.has("cityId"))
				{  cityId = poaObject.getString("cityId");
				cityCodeValue = poaObject.getString("cityId");
				citySpinner.setVisibility(View.GONE);
				cityField.setVisibility(View.VISIBLE);
				} 

			}else{
				citySpinner.setVisibility(View.VISIBLE);
				cityField.setVisibility(View.GONE);
				cityNames.clear();
				cityIdMap = new HashMap<String, String>();
				for (int i = 0; cityArray.length() > i; i++) {
					String idValue = cityArray.getJSONObject(i).getString("cityId");
					String name = cityArray.getJSONObject(i).getString("city");
					cityCodeValue = cityArray.getJSONObject(i).getString("cityId");
					cityNames.add(name);
					cityIdMap.put(name, idValue);
				}
				cityAdapter.notifyDataSetChanged();
			}
			AppLogger.debug("Log PI ID"+stateCode+ " = " +cityCodeValue);

			}

			// Titles are sorted by name, then the "Select" placeholder is inserted at position 0,
			// so the placeholder stays first and is selected. validateForm rejects it until a real
			// title is chosen.
			if (poaObject.has("title"))
			{
				JSONArray titles = poaObject.getJSONArray("title");
				titleNames.clear();
				titleIdMap = new HashMap<String, String>();
				for (int i = 0; titles.length() > i; i++) {
					String idValue = titles.getJSONObject(i).getString("titleId");
					String name = titles.getJSONObject(i).getString("title");
					titleNames.add(name);
					titleIdMap.put(name, idValue);
				}
				Collections.sort(titleNames);
				titleAdapter.notifyDataSetChanged();
				titleNames.add(0, "Select");
				titleSpinner.setSelection(0);
			}

			// Splits the full name on runs of whitespace. With the postpaidFisrtLastNameCircle
			// flag the first word is the first name, the middle name is empty and the other words
			// form the last name; without the flag the second word becomes the middle name. For "A
			// B C D" the flag gives first "A" and last " B C D", and the other branch gives first
			// "A", middle "B", last " C D". buildSubmitJson trims the leading space.
			String strPattern1 = "\\s+";
			try {
				String[] fullNameArr = fullName.trim().split(strPattern1);
				if (featureFlags.hasValue("postpaidFisrtLastNameCircle")) {
					if (fullNameArr.length > 2) {
						firstName = fullNameArr[0];
						middleName = "";

						lastName = "";
						for (int i = 1; i < fullNameArr.length; i++) {
							lastName = lastName + " " + fullNameArr[i];
						}
						if ("".equals(lastName))
							lastName = ".";
					} else if (fullNameArr.length == 2) {
						firstName = fullNameArr[0];
						middleName = "";
						lastName = fullNameArr[1];
					} else {
						// A single word, or an empty name, becomes the first name with "." as the
						// last name in both branches. For two words the non-flag branch sets the
						// middle name to "." rather than empty.
						firstName = fullName.trim();
						middleName = "";
						lastName = ".";
					}

					// Only the flag branch caps each part at 50 characters and strips characters
					// other than letters, dot and space; the other branch keeps the words exactly
					// as split.
					if (firstName.length() > 50) {
						firstName = firstName.substring(0, 50);

					}

					if (middleName.length() > 50) {
						middleName = middleName.substring(0, 50);

					}

					if (lastName.length() > 50) {
						lastName = lastName.substring(0, 50);

					}

					firstName = stripNonAlpha(firstName);
					middleName = stripNonAlpha(middleName);
					lastName = stripNonAlpha(lastName);
				} else {
					if (fullNameArr.length > 2) {
						firstName = fullNameArr[0];
						middleName = fullNameArr[1];
						lastName = "";
						for (int i = 2; i < fullNameArr.length; i++) {
							lastName = lastName + " " + fullNameArr[i];
						}
						if ("".equals(lastName))
							lastName = ".";
					} else if (fullNameArr.length == 2) {
						firstName = fullNameArr[0];
						middleName = ".";
						lastName = fullNameArr[1];
					} else {
						firstName = fullName.trim();
						middleName = ".";
						lastName = ".";
					}
				}
				AppLogger.debug("First Name"+firstName);
				AppLogger.debug("Middle Name"+middleName);
				AppLogger.debug("Last Name"+lastName);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
			// The displayed full name goes through stripNonAlpha, but fullName itself keeps the
			// raw text.
			if (fullName != null && !fullName.equals("") && !poiObject.isNull("name")) {


				fullNameField.setText(stripNonAlpha(fullName));
			}else{
				fullNameField.setText("");
			}

			// Builds the free-text area line from locality, street, city and state. A part that is
			// empty, ".", "," or JSON null adds ", " in its place (just "," for state). For
			// locality "X", no street, city "Y" and state "Z", the text is "X , City/District Y
			// State Z" before filtering.
			if (locality != null && !locality.equalsIgnoreCase("") && !locality.equalsIgnoreCase(".") && !locality.equalsIgnoreCase(",") && !poaObject.isNull("locality")) {
				address = locality.trim() + " ";
			}else{
				address = ", ";
			}
			if (street != null && !street.equalsIgnoreCase("") && !street.equalsIgnoreCase(".") && !street.equalsIgnoreCase(",") && !poaObject.isNull("street")) {
				address = address + street.trim() + " ";
			}else{
				address = address + ", ";
			}
			if (city != null && !city.equalsIgnoreCase("") && !city.equalsIgnoreCase(".") && !city.equalsIgnoreCase(",") && !poaObject.isNull("city")) {
				address = address + "City/District "+city.trim() + " ";
			}else{
				address = address + ", ";
			}
			if(state != null && !state.equalsIgnoreCase("") && !state.equalsIgnoreCase(".") && !state.equalsIgnoreCase(",") && !poaObject.isNull("state")) {
				address = address +"State "+state.trim();
			}else{
				address = address +",";
			}
			AppLogger.debug("Area"+address);
			// The built text is filtered through NameValidator.removeCharacters with the character
			// set shown. An all-zero or empty result becomes ",", so the line is never sent empty.
			address = NameValidator.removeCharacters(address,"a-zA-Z0-9&,/-"); 
			
			
			if(NameValidator.isAllZeros(address) || address.isEmpty()){
				address = ",";
			}

			// keep the trailing part of an over-long address
			if (address.length() > 300) {
				// Example: a 320-character line gives difference 20, and substring(20) keeps
				// characters 20 to 319, the final 300.
				int difference = address.length()-300;
				address = address.substring(difference, address.length());
			}
			areaField.setText(address);

			// A missing pincode leaves the pincode view untouched, and buildSubmitJson sends ""
			// for it.
			if (pinCode != null && !pinCode.equals("") && !poaObject.isNull("pinCode")) {
				pinCodeField.setText(pinCode);
			}else{
				pinCode = "";
			}

			// With the circlePIChanges flag the gender and date-of-birth views are left blank, but
			// the values are still sent.
			if (gender != null && !gender.equals("") && !poiObject.isNull("gender")) {
				if (!featureFlags.hasValue("circlePIChanges")) {
					genderField.setText(gender);
				}
			}else{
				gender = "";
			}

			if (photoData == null || photoData.equals("")) {
				photoData = "";
			}

			//date of birth 
			if (dob != null && !dob.equals("") && !poiObject.isNull("dob")) {
				// A four-character value is taken as a year alone and becomes "01-JAN-" plus the
				// year. Otherwise the value must be dd/MM/yyyy: "05/03/1990" becomes "05-Mar-1990"
				// and is shown as "05-MAR-1990", while the stored dob keeps the mixed case. Any
				// other format throws, is logged, and dob keeps its raw text.
				try {
					if (dob.length() == 4) {
						dob = "01-JAN-" + dob;
						if (!featureFlags.hasValue("circlePIChanges")) {
							dobField.setText(dob.toUpperCase());
						}

					} else {
						Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dob);
						dob = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(date);

						if (dob.length() == 4) {
							dob = "01-JAN-" + dob;
							if (!featureFlags.hasValue("circlePIChanges")) {
								dobField.setText(dob.toUpperCase());
							}
						}
						if (!featureFlags.hasValue("circlePIChanges")) {
							dobField.setText(dob.toUpperCase());
						}

						AppLogger.debug("Date of Birth"+dob.toUpperCase());
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			}else{
				dob = "";
			}

			// The house line is filtered like the area line, but an over-long value keeps its
			// first 300 characters, whereas the area line keeps its last 300.
			if (house != null && !house.equals("") && !poaObject.isNull("house")) {
				house = NameValidator.removeCharacters(house,"a-zA-Z0-9&,/-");
				if(NameValidator.isAllZeros(house) || house.isEmpty()){
					house = ",";
				}
				if(house.length() > 300){
					house = house.substring(0, 300);
				}
				blockNumberField.setText(house);
			}else{
				house = ",";
				blockNumberField.setText(house);
			}
			// The city is filtered without the JSON-null check used for the other address parts.
			if (city != null && !city.equals("")) {
				city = NameValidator.removeCharacters(city,"a-zA-Z0-9&,/-");
				cityField.setText(city);
			}else {
				city = ",";
				cityField.setText(city);
			}

			if (landmark != null && !landmark.equals("") && !poaObject.isNull("landmark")) {
				landmark = NameValidator.removeCharacters(landmark,"a-zA-Z0-9&,/-");
				if(NameValidator.isAllZeros(landmark) || landmark.isEmpty()){
					landmark = ",";
				}
				if(landmark.length() > 300){
					landmark = landmark.substring(0, 300);
				}
				landmarkField.setText(landmark);
			} else {
				landmark = ",";
				landmarkField.setText(landmark);
			}
			// careOf is filtered to the allowed set, then its relation marker decides how the
			// father or husband name is entered. The tests run in order d/o, s/o, w/o, c/o on the
			// lower-cased text, so only the first marker found is handled. The first three fill
			// the locked father-name field through fillCareOfName. A bare "c/o", or text with no
			// marker, switches to separate first and last name fields, and any other c/o text is
			// copied whole into the locked father-name field.
			if (careOf != null && !careOf.equals("") && !poaObject.isNull("careOf")) {
				try{
					careOf = NameValidator.removeCharacters(careOf,"a-zA-Z&,/-:;.#()");
					careOfField.setText(careOf.trim());	
				}catch(Exception na){
					AppLogger.errorWithThrowable(na);
				}
				String temp = careOf.toLowerCase().toString().trim();
				if(temp.contains("d/o")){
					String matchText = "D/O";
					String input = careOf;
					Pattern pattern;
					Matcher matcher;
					boolean found;
					pattern = Pattern.compile(Pattern.quote(matchText), Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(input);
					found = matcher.find();
					if (found) 
					{
						fillCareOfName("D/O",careOf);
					}

				}else if(temp.contains("s/o")){
					String matchText = "S/O";
					String input = careOf;
					Pattern pattern;
					Matcher matcher;
					boolean found;
					pattern = Pattern.compile(Pattern.quote(matchText), Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(input);
					found = matcher.find();
					if (found) 
					{
						fillCareOfName("S/O",careOf);
					}
				}else if(temp.contains("w/o")){
					String matchText = "W/O";
					String input = careOf;
					Pattern pattern;
					Matcher matcher;
					boolean found;
					pattern = Pattern.compile(Pattern.quote(matchText), Pattern.CASE_INSENSITIVE);
					matcher = pattern.matcher(input);
					found = matcher.find();
					if (found) 
					{
						fillCareOfName("W/O",careOf);
					}
				}else if(temp.contains("c/o")){
					if(temp.equalsIgnoreCase("c/o")){
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstLayout.setVisibility(View.VISIBLE);
						careOfLastLayout.setVisibility(View.VISIBLE);
					}else{
						fatherNameField.setText(careOf.trim());
						fatherNameField.setEnabled(false);
					}
				}
				else{
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstLayout.setVisibility(View.VISIBLE);
					careOfLastLayout.setVisibility(View.VISIBLE);
				} 
				
				//Father name validations
				if (fatherNameField.getText().toString().toLowerCase().contains("c/o")) {
					String careOfAllowedChar = "[A-Z a-z/]";
					fatherNameField.setText(NameValidator.removeCharacters(fatherNameField.getText().toString(), careOfAllowedChar));
				} 
				else if(!fatherNameField.getText().toString().isEmpty()){
					String careOfAllowedChar = "[A-Z a-z]";
					fatherNameField.setText(NameValidator.removeCharacters(fatherNameField.getText().toString(), careOfAllowedChar));
				}
				//father name validation
				if(fatherNameField.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o") || fatherNameField.getText().toString().trim().isEmpty()){
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstLayout.setVisibility(View.VISIBLE);
					careOfLastLayout.setVisibility(View.VISIBLE);
				}
			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstLayout.setVisibility(View.VISIBLE);
				careOfLastLayout.setVisibility(View.VISIBLE);
			}
			if (house != null && !house.equals("")) {
				blockNumberField.setText(house);
			} else {
				house = ",";
				blockNumberField.setText(house);
			}
			// country was set to "India" above, so only its filtered text reaches the view.
			if (country != null && !country.equals(""))
			{
				country = NameValidator.removeCharacters(country,"a-zA-Z0-9&,/-");
				countryField.setText(country);
			} else {
				country = "";
			}
			if (state != null && !state.equals("")) {
				state = NameValidator.removeCharacters(state,"a-zA-Z0-9&,/-");
				stateField.setText(state);
			} else {
				state = "";
				stateField.setText(state);
			}

			// isOutstation "Y" shows the outstation and retailer consent sections with all three
			// declarations pre-checked. It also makes the copy-address box unusable, hiding it
			// under the postpaidTariffDetailsCircle flag. "N" or "Q" hides those sections, and any
			// other value leaves the layout as inflated.
			String strIsOutstation= SecurePreferenceHelper.getSecureString(context,"isOutstation");
			if (strIsOutstation.equalsIgnoreCase("Y")) {
				outstationLayout.setVisibility(View.VISIBLE);
				retailerConsentLayout.setVisibility(View.VISIBLE);
				mnpConsentLayout.setVisibility(View.GONE);
				bioAuthLayout.setVisibility(View.VISIBLE);
				teleVerfLayout.setVisibility(View.VISIBLE);
				termsCheck.setChecked(true);
				teleVerfCheck.setChecked(true);
				bioAuthCheck.setChecked(true);
				if (!featureFlags.hasValue("postpaidTariffDetailsCircle")) {
					copyAddressLayout.setVisibility(View.VISIBLE);
					copyAddressCheck.setChecked(false);
					copyAddressCheck.setEnabled(false);
					copyAddressCheck.setTextColor(Color.GRAY);
					copyAddressText.setTextColor(Color.GRAY);
				} else {
					copyAddressLayout.setVisibility(View.GONE);
					copyAddressCheck.setChecked(false);
					copyAddressCheck.setEnabled(false);
					copyAddressCheck.setTextColor(Color.GRAY);
					copyAddressText.setTextColor(Color.GRAY);
				}
			} else if (strIsOutstation.equalsIgnoreCase("N")||strIsOutstation.equalsIgnoreCase("Q")) {
				outstationLayout.setVisibility(View.GONE);
				retailerConsentLayout.setVisibility(View.GONE);
				bioAuthLayout.setVisibility(View.GONE);
				teleVerfLayout.setVisibility(View.GONE);
			}
			AppLogger.info("Subscriber Details POA parsed");

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	/**
	 * Removes every case-insensitive occurrence of the marker, then all colons and commas, and
	 * puts the rest in the father-name field. The field is disabled so the derived name cannot be
	 * edited. For "S/O: A B," with marker "S/O" the result is " A B". If nothing is left, the
	 * first and last name fields are shown instead.
	 */
	private void fillCareOfName(String matchText, String input) {

		String removedCare	= input.replaceAll("(?i)"+matchText, "");
		if(removedCare.contains(":")){
			removedCare = removedCare.replace(":", "");
		}
		if(removedCare.contains(",")){
			removedCare = removedCare.replace(",", "");
		}
		fatherNameField.setText(removedCare);
		fatherNameField.setEnabled(false);
		if (fatherNameField.getText().toString().isEmpty()) {
			careOfFatherLayout.setVisibility(View.GONE);
			careOfFirstLayout.setVisibility(View.VISIBLE);
			careOfLastLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Binds every view, creates the lists and maps used by the adapters and look-ups, then fills
	 * the form. Order matters: collections must exist before the adapters wrap them, and all views
	 * must be bound before populateSubscriberDetails writes to them. The field-specific watchers
	 * are attached only after the subscriber data is written, so that prefilled text is not seen
	 * by them.
	 */
	private void initViews() {
		previousText="";
		oaCityIdMap= new HashMap<String, String>();
		oaStateIdMap= new HashMap<String, String>();
		raStateIdMap = new HashMap<String, String>();
		raCityIdMap= new HashMap<String, String>();
		raPincodeIdMap= new HashMap<String, String>();
		localRefStateIdMap = new HashMap<String, String>();
		localRefCityIdMap = new HashMap<String, String>();
		localRefPincodeIdMap = new HashMap<String, String>();
		cityNames =  new ArrayList<String>();
		titleNames = new ArrayList<String>();
		genderLabel = (TextView)rootView.findViewById(R.id.tv_gender_text);
		careOfLabel = (TextView)rootView.findViewById(R.id.tv_careof_text);
		pinCodeLabel = (TextView)rootView.findViewById(R.id.tv_pincode_text);
		stateLabel = (TextView)rootView.findViewById(R.id.tv_state_text);

		genderField = (TextView) rootView.findViewById(R.id.tv_gender_field);
		careOfField = (TextView) rootView.findViewById(R.id.tv_careof_field);
		pinCodeField = (TextView) rootView.findViewById(R.id.tv_pincode_field);
		stateField = (TextView) rootView.findViewById(R.id.tv_state_field);
		dobField = (TextView) rootView.findViewById(R.id.tv_dob_field);
		cityField = (TextView) rootView.findViewById(R.id.tv_city_field);
		countryField = (TextView) rootView.findViewById(R.id.tv_country_field);
		contactNoField = (EditText) rootView.findViewById(R.id.ev_contact_no_field);
		landmarkField = (TextView) rootView.findViewById(R.id.tv_landMark_field);
		blockNumberField = (TextView) rootView.findViewById(R.id.tv_blockNumber_field);
		areaField = (TextView) rootView.findViewById(R.id.tv_area_field);
		fullNameField = (TextView) rootView.findViewById(R.id.tv_full_name_field);
		titleSpinner = (Spinner) rootView.findViewById(R.id.sp_title_field);
		citySpinner = (Spinner) rootView.findViewById(R.id.sp_city);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		// Each adapter wraps the same list object that populateSubscriberDetails and
		// restoreFromJson later clear and refill.
		cityAdapter = new CustomSpinnerAdapter(parentFragment.getActivity(), R.layout.layout_custom_spinner,cityNames, citySpinner);
		cityAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		citySpinner.setAdapter(cityAdapter);
		citySpinner.setOnItemSelectedListener(this);

		titleAdapter = new CustomSpinnerAdapter(parentFragment.getActivity(), R.layout.layout_custom_spinner, titleNames,titleSpinner);
		titleAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		titleSpinner.setAdapter(titleAdapter);
		titleSpinner.setOnItemSelectedListener(this);
		photoView = (ImageView) rootView.findViewById(R.id.iv_sub_img);
		mnpTermsCheck = (CheckBox) rootView.findViewById(R.id.cb_mnp_smry_terms_and_condition_check);
		nationalityField = (TextView) rootView.findViewById(R.id.tv_nationality_field);
		addressTypeGroup = (RadioGroup)rootView.findViewById(R.id.rg_address_type);
		billingAddressGroup = (RadioGroup)rootView.findViewById(R.id.rg_billing_address);
		// Only the billing group gets this listener; the in-city/out-city group is read directly
		// at submit time.
		billingAddressGroup.setOnCheckedChangeListener(this);
		fatherNameField = (EditText)rootView.findViewById(R.id.et_father);
		alternateContactField =(EditText)rootView.findViewById(R.id.et_ra_alternate_contact_no);
		languageSpinner = (Spinner)rootView.findViewById(R.id.sp_language);
		raAddressLayout = (LinearLayout)rootView.findViewById(R.id.ll_ra_address);
		raBlockField =(EditText)rootView.findViewById(R.id.et_ra_blockNumber);
		raAreaField =(EditText)rootView.findViewById(R.id.et_ra_area);
		raLandmarkField = (EditText)rootView.findViewById(R.id.et_ra_landmark);
		raCountryField = (TextView)rootView.findViewById(R.id.tv_ra_country);
		raContactField = (EditText) rootView.findViewById(R.id.et_ra_contact_no);
		raCountryLayout = (LinearLayout)rootView.findViewById(R.id.ll_ra_country);
		raStateField = (EditText)rootView.findViewById(R.id.sp_ra_state);
		// The residential, official and local-reference state, city and pincode fields all share
		// this instance as text and focus listener, and onTextChanged and onFocusChange tell them
		// apart.
		raStateField.addTextChangedListener(this);
		raStateField.setOnFocusChangeListener(this);
		raCityField = (EditText)rootView.findViewById(R.id.sp_ra_city);
		raCityField.addTextChangedListener(this);
		raCityField.setOnFocusChangeListener(this);
		raPincodeField = (EditText)rootView.findViewById(R.id.sp_ra_pincode);
		raPincodeField.addTextChangedListener(this);
		raPincodeField.setOnFocusChangeListener(this);
		retailerConsentLayout = (LinearLayout)rootView.findViewById(R.id.ll_retailer_consent);
		postpaidConsentLayout = (LinearLayout)rootView.findViewById(R.id.ll_postpaid_retailer_consent);
		mnpDeclarationLayout = (LinearLayout)rootView.findViewById(R.id.ll_mnp_declaration);
		mnpConsentLayout = (LinearLayout)rootView.findViewById(R.id.ll_mnp_retailer_consent);
		oaAddressLayout = (LinearLayout)rootView.findViewById(R.id.ll_oa_address);
		employeeNoField = (EditText)rootView.findViewById(R.id.et_emp_no_oa);
		oaBlockField = (EditText) rootView.findViewById(R.id.et_blockNumber_oa);
		oaAreaField = (EditText) rootView.findViewById(R.id.et_area_oa);
		oaLandmarkField = (EditText) rootView.findViewById(R.id.et_landmark_oa);
		oaCountryField = (EditText) rootView.findViewById(R.id.et_country_oa);
		oaContactField = (EditText) rootView.findViewById(R.id.et_contact_no_oa);
		oaStateField = (EditText)rootView.findViewById(R.id.sp_state_oa);
		oaStateField.addTextChangedListener(this);
		oaStateField.setOnFocusChangeListener(this);
		oaCityField = (EditText)rootView.findViewById(R.id.sp_city_oa);
		oaCityField.addTextChangedListener(this);
		oaCityField.setOnFocusChangeListener(this);
		oaPincodeField = (EditText)rootView.findViewById(R.id.sp_pincode_oa);
		oaPincodeField.addTextChangedListener(this);
		oaPincodeField.setOnFocusChangeListener(this);
		raPincodeList = new ArrayList<String>();
		raCityList = new ArrayList<String>();
		raStateList = new ArrayList<String>();
		oaStateList = new ArrayList<String>();
		oaCityList = new ArrayList<String>();
		oaPincodeList = new ArrayList<String>();
		languageList = new ArrayList<String>();
		localRefStates = new ArrayList<String>();
		localRefCities = new ArrayList<String>();
		localRefPincodes = new ArrayList<String>();
		languageAdapter = new  CustomSpinnerAdapter(parentFragment.getActivity(), R.layout.layout_custom_spinner,languageList, languageSpinner);
		languageAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setOnItemSelectedListener(this);

		// For the MNP categories listed, the porting declaration is shown and pre-checked only
		// when the mnpPostpaidDeclarationCircles flag is set. Otherwise it stays hidden and
		// validateForm does not check it.
		String activationCategory = SecurePreferenceHelper
				.getSecureString(context, "activationTypeCategory");
		if (activationCategory.equals("MNP IOIP")|| activationCategory.equals("MNP IOIP National")||activationCategory.equals("MNP COIP")||activationCategory.equals("MNP COIP National")) {
			if (featureFlags.hasValue("mnpPostpaidDeclarationCircles")) {
				postpaidConsentLayout.setVisibility(View.VISIBLE);
				mnpTermsCheck.setChecked(true);
			}
		}
		// Corporate MNP categories fetch the official address up front through the
		// FETCH_OFFICIAL_ADDRESS action.
		if (activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National")) {
			if (activationCategory.equals("COIP") || activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National")) {
				new LocationFetchTask(this, (Activity) context, circleCode, retailerCode, "FETCH_OFFICIAL_ADDRESS").execute();
			}
		}

		// The language list is fetched only in editable mode; in view mode, restoreFromJson
		// supplies the single stored language.
		if (fromNeoActivity) {
			new LocationFetchTask(this, (Activity) context, circleCode, retailerCode, "Language").execute();
		}
		outstationLayout = (LinearLayout)rootView.findViewById(R.id.layout_oustationform);
		localRefFirstName=(EditText)rootView.findViewById(R.id._et_local_ref_firstname);
		localRefLastName=(EditText)rootView.findViewById(R.id._et_local_ref_lastname);
		localRefMiddleName=(EditText)rootView.findViewById(R.id._et_local_ref_midname);
		callDateField=(EditText)rootView.findViewById(R.id._et_date_of_call);
		callDateField.setOnClickListener(this);
		callTimeField=(EditText)rootView.findViewById(R.id._et_time_of_call);
		callTimeField.setOnClickListener(this);
		localRefPhone=(EditText)rootView.findViewById(R.id._et_local_ref_phnno);
		localRefContactByPos=(EditText)rootView.findViewById(R.id._et_local_ref_contactByPos);
		telecallerField = (EditText)rootView.findViewById(R.id._et_no_of_telecaller);
		mobileConnectionsField = (EditText)rootView.findViewById(R.id.et_no_of_mobileConnections);
		localRefAddressField = (EditText)rootView.findViewById(R.id._et_local_ref_address);

		localRefBlockField = (EditText)rootView.findViewById(R.id.et_local_ref_address_blockNumber);
		localRefAreaField = (EditText)rootView.findViewById(R.id.et_local_ref_address_area);
		localRefLandmarkField = (EditText)rootView.findViewById(R.id.et_local_ref_address_landmark);
		localRefStateField = (EditText)rootView.findViewById(R.id.et_local_ref_address_state);
		localRefStateField.addTextChangedListener(this);
		localRefStateField.setOnFocusChangeListener(this);
		localRefCityField = (EditText)rootView.findViewById(R.id.et_local_ref_address_city);
		localRefCityField.addTextChangedListener(this);
		localRefCityField.setOnFocusChangeListener(this);
		localRefPincodeField = (EditText)rootView.findViewById(R.id.et_local_ref_address_pincode);
		localRefPincodeField.addTextChangedListener(this);
		localRefPincodeField.setOnFocusChangeListener(this);
		//Phone Verification
		teleVerfText = (TextView)rootView.findViewById(R.id.tv_tele_verf_check);

		calendarButton=(Button)rootView.findViewById(R.id._bt_calendar);
		calendarButton.setOnClickListener(this);
		timeButton=(Button)rootView.findViewById(R.id._bt_time);
		timeButton.setOnClickListener(this);
		// Corporate applications show the official address block from the start. For others it is
		// hidden only if the residential billing button is checked as inflated.
		String corporate= SecurePreferenceHelper.getSecureString(context,"isCorporate");
		if (corporate.equals("Y")) {

			oaAddressLayout.setVisibility(View.VISIBLE);
		}else {
			if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential)
				oaAddressLayout.setVisibility(View.GONE);
		}

		raAddressLayout.setVisibility(View.VISIBLE);
		retailerConsentLayout = (LinearLayout)rootView.findViewById(R.id.ll_retailer_consent);
		termsCheck = (CheckBox)rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
		teleVerfCheck =(CheckBox)rootView.findViewById(R.id.cb_tele_verf_check);
		bioAuthCheck = (CheckBox)rootView.findViewById(R.id.cb_bio_auth_treated_as_signature);
		bioAuthLayout = (LinearLayout)rootView.findViewById(R.id.ll_bio_auth_check);
		teleVerfLayout = (LinearLayout)rootView.findViewById(R.id.ll_tele_verf_check);
		nationalityLayout = (LinearLayout)rootView.findViewById(R.id.ll_nationality);
		professionLayout=(LinearLayout)rootView.findViewById(R.id.ll_profession_of_subscriber_spinner);

		// Without the circlePIChanges flag the profession picker is hidden and the photo shown;
		// buildSubmitJson reads the profession only when the flag is set.
		if (!featureFlags.hasValue("circlePIChanges")) {
			professionLayout.setVisibility(View.GONE);
			photoView.setVisibility(View.VISIBLE);
		}


		// The profession config is a JSON array of objects with id and value. The values follow
		// the "Select" placeholder in the spinner, and buildSubmitJson maps the chosen value back
		// to its id.
		professionOfSubscriberConfig = featureFlags.getConfig("ProfOfSubPostPaid");
		AppLogger.info("_strProfessionOfSubscriber",""+professionOfSubscriberConfig);
		professionOfSubscriberSpinner=(Spinner)rootView.findViewById(R.id.spiner_profession_of_subscriber);
		professionOfSubscriberList=new ArrayList<>();
		professionOfSubscriberList.add("Select");
		careOfFatherLayout=(LinearLayout)rootView.findViewById(R.id.ll_care_of_father);
		careOfFirstLayout=(LinearLayout)rootView.findViewById(R.id.ll_care_of_first_name);
		careOfLastLayout=(LinearLayout)rootView.findViewById(R.id.ll_care_of_last_name);
		copyAddressLayout = (LinearLayout)rootView.findViewById(R.id.ll_cb_copy_address);
		localRefAddressLayout =(LinearLayout)rootView.findViewById(R.id.ll_local_ref_address);
		localRefExtrasLayout=(LinearLayout)rootView.findViewById(R.id.ll_local_ref_address_extras);
		copyAddressLayout.setOnClickListener(this);
		careOfFirstName=(EditText) rootView.findViewById(R.id.et_care_of_first_name);
		careOfLastName=(EditText) rootView.findViewById(R.id.et_care_of_last_name);
		copyAddressCheck=(CheckBox)rootView.findViewById(R.id.cb_copy_address_check);
		copyAddressCheck.setOnClickListener(this);

		copyLocalRefLayout = (LinearLayout)rootView.findViewById(R.id.ll_cb_copy_address_txt_local_reference);
		copyLocalRefCheck=(CheckBox)rootView.findViewById(R.id.cb_copy_address_check_txt_local_reference);
		copyLocalRefCheck.setOnClickListener(this);
		copyAddressText=(TextView)rootView.findViewById(R.id.tv_copy_address_txt);
		copyLocalRefText = (TextView) rootView.findViewById(R.id.tv_copy_address_txt_local_reference);
		copyAddressText.setOnClickListener(this);
		// The father-name length cap follows the same flag as the first-plus-last limit in
		// validateForm: 100 with the flag and 30 without.
		if(featureFlags.hasValue("postpaidTariffDetailsCircle")){
			fatherNameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(100)});
			copyLocalRefLayout.setVisibility(View.VISIBLE);
		}else {
			fatherNameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(30)});
		}

		// The personal number gets its own MobileNumberWatcher, in addition to the length and
		// clash checks in validateForm.
		contactNoField.addTextChangedListener(new MobileNumberWatcher(this));
		try {
			// An empty config leaves the spinner with only the "Select" placeholder. A
			// JSONException while reading entries jumps to the catch below, so the adapter lines
			// after the loop do not run in that case.
			if(!professionOfSubscriberConfig.isEmpty()){
				JSONArray professionOfSubscriberArray = JsonUtils.parseArray(professionOfSubscriberConfig);
				if(professionOfSubscriberArray!=null) {
					for (int i = 0; i < professionOfSubscriberArray.length(); i++) {
						String value = professionOfSubscriberArray.getJSONObject(i).getString("value");
						professionOfSubscriberList.add(value);
					}
				}
			}

			CustomSpinnerAdapter adapterProfession = new CustomSpinnerAdapter(parentFragment.getActivity(), R.layout.layout_custom_spinner, professionOfSubscriberList,professionOfSubscriberSpinner);
			adapterProfession.setDropDownViewResource(R.layout.layout_custom_spinner);
			professionOfSubscriberSpinner.setAdapter(adapterProfession);
			adapterProfession.notifyDataSetChanged();
			// The placeholder was added first, so indexOf returns 0 and the spinner starts on it.
			int sppinerPosition = professionOfSubscriberList.indexOf("Select");
			professionOfSubscriberSpinner.setSelection(sppinerPosition);
		}
		catch (JSONException e) {
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
		populateSubscriberDetails();

		attachLocalRefWatchers();

		updateBillVisibility();
		
		attachAddressWatchers();
		
		// In view mode the fields are locked and refilled last, after every listener is attached,
		// so the restored text passes through those listeners.
		if(!fromNeoActivity){
			lockFormForView(true);
		}

	}
	/**
	 * The crImageAndGreenBill flag chooses between one free-text local reference address and the
	 * split block/area/landmark/state/city/pincode fields. validateForm and buildSubmitJson act on
	 * whichever layout is visible.
	 */
	private void updateBillVisibility() {
		try {
			if (!featureFlags.hasValue("crImageAndGreenBill")) {
				localRefAddressLayout.setVisibility(View.VISIBLE);
				localRefExtrasLayout.setVisibility(View.GONE);
			} else {
				localRefAddressLayout.setVisibility(View.GONE);
				localRefExtrasLayout.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			AppLogger.debug("Log Error rightsPostpaidBillCircle : " + e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Removes characters other than ASCII letters, dot and space, so "A-1 B." becomes "A B.";
	 * digits and accented letters are dropped as well.
	 */
	private String stripNonAlpha(String input) {
		Pattern p = Pattern.compile("[^A-Za-z. ]");
		Matcher m = p.matcher(input);
		if(!m.matches()){
			input = m.replaceAll("");
			AppLogger.debug("result112 :" + input);
		}
		return input;
	}

	 /**
	  * Shows the response message in a one-button dialog, or "Something went wrong" when response
	  * is null. It passes NoopCallback, whereas showMessageDialog hands its flag to
	  * FinishOnSuccessCallback.
	  */
	 void showResponseDialog(Response response, boolean onSuccessFinish) {
		try {
			String _responseMessage = "Something went wrong";
			if (response != null) {
				String responseMessage = response.getMessage().toString();
				_responseMessage = responseMessage;
			}
			DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
			NoopCallback callback = new NoopCallback(this);
			CustomAlertDialog dialog = new CustomAlertDialog(
					parentFragment.getActivity(), "",
					_responseMessage, callback,
					dialogButtons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	 /**
	  * Same one-button dialog with the given text; onSuccessFinish goes to
	  * FinishOnSuccessCallback, which handles what follows the OK press.
	  */
	 void showMessageDialog(String _responseMessage, boolean onSuccessFinish) {
		try {

			DialogButton[] dialogButtons = new DialogButton[] { DialogButton.OK };
			FinishOnSuccessCallback callback = new FinishOnSuccessCallback(this, onSuccessFinish);
			CustomAlertDialog dialog = new CustomAlertDialog(parentFragment.getActivity(), "",
					_responseMessage, callback,dialogButtons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * In this class only billingAddressGroup is registered with this listener. Choosing
	 * residential hides the official block and clears its city and pincode data, except for
	 * corporate categories, whose official address stays visible. Choosing official shows the
	 * block.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_residential:
			String activationCategory = SecurePreferenceHelper
			.getSecureString(context, "activationTypeCategory");
			if (!activationCategory.equals("COIP") && !activationCategory.equals("MNP COIP") && !activationCategory.equals("MNP COIP National")) {
				oaAddressLayout.setVisibility(View.GONE);
				clearOaLists();
			}
			break;
		case R.id.rb_official:
			oaAddressLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * State names and the state id map are kept, so an official state already chosen stays valid;
	 * only city and pincode data is discarded.
	 */
	private void clearOaLists() {
		if (oaCityIdMap != null) {
			oaCityIdMap.clear();
		}
		if (oaPincodeIdMap != null) {
			oaPincodeIdMap.clear();
		}
		if (oaPincodeList != null) {
			oaPincodeList.clear();
		}
		if (oaCityList != null) {
			oaCityList.clear();
		}
	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure, which focuses the offending
	 * view, shows one toast and returns false. Only the first problem is reported per press, and
	 * true means every visible required section passed. The order is: title, personal number,
	 * father or husband name, alternate number, language, residential lines and contact,
	 * residential state/city/pincode. After those come the official address, outstation local
	 * reference and declarations, each only when its layout is visible.
	 */
	public boolean validateForm() {
		boolean isCorrect;

		// The title is required only while its spinner is visible; the "Select" placeholder or an
		// empty entry counts as not chosen.
		if (titleSpinner.getVisibility() == View.VISIBLE && (titleSpinner.getSelectedItem() == null ||titleSpinner.getSelectedItem().toString().isEmpty() || titleSpinner.getSelectedItem().toString().equals("Select"))) {
			titleSpinner.requestFocus();
			Toast.makeText(context, "Please Select Title.", Toast.LENGTH_SHORT).show();
			isCorrect = false;
		} else if (contactNoField.getText() != null && contactNoField.getText().toString().trim().equals("")) {
			contactNoField.requestFocus();
			Toast.makeText(context, "Personal contact number cannot be empty.", Toast.LENGTH_SHORT).show();
			isCorrect = false;
		} else if (contactNoField.getText() != null && contactNoField.getText().toString().length() != 10) {
			contactNoField.requestFocus();
			Toast.makeText(context, "Please enter valid personal contact number.", Toast.LENGTH_SHORT).show();
			isCorrect = false;
		} else {
			if(contactNoField != null && contactNoField.getText().toString().length() == 10){
				// validateNotSameAsOtherNumbers returns a message suffix when the number clashes
				// with another stored number. Any non-empty result rejects the number, and the
				// suffix is appended to the field label in the toast.
				String msg = NameValidator.validateNotSameAsOtherNumbers(context, contactNoField.getText().toString().trim());
				if(msg != null && !msg.isEmpty()){
					contactNoField.requestFocus();
					Toast.makeText(context, "Personal contact number"+msg, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			// When the separate first and last name fields are shown, they pass NameValidator's
			// noise, consonant-run and length checks. Otherwise the single father-name field only
			// has to be non-empty and not the text "null".
			if((careOfFirstLayout.getVisibility()==View.VISIBLE) && (careOfLastLayout.getVisibility()==View.VISIBLE)){
				if (!NameValidator.validateNameNoise(context,careOfFirstName,professionFatherLabel,firstNameLabel)) {
					return false;
				}
				if (!NameValidator.validateNoConsonantRun(context,careOfFirstName,professionFatherLabel,firstNameLabel)) {
					return false;
				}
				if (!NameValidator.validateNameNoise(context,careOfLastName,professionFatherLabel,lastNameLabel)) {
					return false;
				}

				if (!NameValidator.validateNameLengths(context,careOfFirstName,careOfLastName,professionFatherLabel)) {
					return false;
				}

				// The limit applies to first + space + last, so "AB" and "CD" give "AB CD", length
				// 5. More than 100 fails with the postpaidTariffDetailsCircle flag and more than
				// 30 without it, matching the input filter set in initViews.
				StringBuilder name = new StringBuilder();
				name.append(careOfFirstName.getText().toString().trim());
				name.append(" "+careOfLastName.getText().toString().trim());
				if(featureFlags.hasValue("postpaidTariffDetailsCircle")){
					if(name.length() > 100){
						careOfFirstName.requestFocus();
						Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
						return false;
					}
				}else{
					if(name.length() > 30){
						careOfFirstName.requestFocus();
						Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 29", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
			}else if ((fatherNameField != null && fatherNameField.getText().toString().trim().equals("")) || (fatherNameField.getText().toString().equalsIgnoreCase("null"))) {
				fatherNameField.requestFocus();
				Toast.makeText(context, "Father/Husband's Name cannot be empty.", Toast.LENGTH_SHORT).show();
				return false;
			}

			// The alternate number gets the same empty, 10-character and clash checks as the
			// personal number.
			if (alternateContactField != null&& alternateContactField.getText().toString().trim().equals("")) {
				alternateContactField.requestFocus();
				Toast.makeText(context, "Alternate contact number cannot be empty.", Toast.LENGTH_SHORT).show();
				isCorrect = false;
			} else if (alternateContactField != null&& alternateContactField.getText().toString().length() != 10) {
				alternateContactField.requestFocus();
				Toast.makeText(context, "Please enter valid alternate contact number.", Toast.LENGTH_SHORT).show();
				isCorrect = false;
			} else {
				if(alternateContactField != null && alternateContactField.getText().toString().length() == 10){
					String msg = NameValidator.validateNotSameAsOtherNumbers(context, alternateContactField.getText().toString().trim());
					if(msg != null && !msg.isEmpty()){
						alternateContactField.requestFocus();
						Toast.makeText(context, "Alternate contact number"+msg, Toast.LENGTH_SHORT).show();
						return false;
					}
				}
				// A language must be selected only while its spinner is visible.
				if(languageSpinner.getVisibility()==View.VISIBLE && (languageSpinner.getSelectedItem()==null ||languageSpinner.getSelectedItem().toString().isEmpty())){
					languageSpinner.requestFocus();
					Toast.makeText(context, "Please Select Language.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(raBlockField!=null&& raBlockField.getText().toString().trim().equals("") || (raBlockField.getText().toString().equalsIgnoreCase("null"))){
					raBlockField.requestFocus();
					Toast.makeText(context, "Please enter residential address block number.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(NameValidator.isAllZeros(raBlockField.getText().toString())){
					raBlockField.requestFocus();
					Toast.makeText(context, "Residential address block number cannot be zero.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}
				else if(raAreaField!=null&& raAreaField.getText().toString().trim().equals("") || (raAreaField.getText().toString().equalsIgnoreCase("null"))){
					raAreaField.requestFocus();
					Toast.makeText(context, "Please enter residential address area.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(NameValidator.isAllZeros(raAreaField.getText().toString())){
					raAreaField.requestFocus();
					Toast.makeText(context, "Residential address area cannot be zero.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}
				else if(raLandmarkField!=null&& raLandmarkField.getText().toString().trim().equals("")|| (raLandmarkField.getText().toString().equalsIgnoreCase("null"))){
					raLandmarkField.requestFocus();
					Toast.makeText(context, "Please enter residential address landmark.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(NameValidator.isAllZeros(raLandmarkField.getText().toString())){
					raLandmarkField.requestFocus();
					Toast.makeText(context, "Residential address landmark cannot be zero.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(raContactField!=null&&raContactField.getText().toString().trim().equals("") ){
					raContactField.requestFocus();
					Toast.makeText(context, "Please enter residential address Contact Extension number.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else if(raContactField!=null&& raContactField.getText().toString().trim().length()!=10){
					raContactField.requestFocus();
					Toast.makeText(context, "Please enter 10 digit contact Extension number.", Toast.LENGTH_SHORT).show();
					isCorrect = false;
				}else {
					if(raContactField != null && raContactField.getText().toString().length() == 10){
						String msg = NameValidator.validateNotSameAsOtherNumbers(context, raContactField.getText().toString().trim());
						if(msg != null && !msg.isEmpty()){
							raContactField.requestFocus();
							Toast.makeText(context, "Residential address Contact Extension number"+msg, Toast.LENGTH_SHORT).show();
							return false;
						}
					}
					// State, city and pincode are checked as a nested chain. Each passes if it is
					// in the list from its look-up or equals the subscriber's own value from the
					// poa data, which is how copied addresses pass without a look-up. The city
					// comparison uses the spinner or the read-only city text, whichever is
					// visible, and a failure at any level reports that level and skips everything
					// after it.
					if(raStateField.getText() != null && !raStateField.getText().toString().isEmpty() && (raStateList.contains(raStateField.getText().toString()) || stateField.getText().toString().equalsIgnoreCase(raStateField.getText().toString()))){
						String city ="";
						if(citySpinner.getVisibility() == View.VISIBLE){
							city = citySpinner.getSelectedItem().toString();
						}else if(cityField.getVisibility() == View.VISIBLE){
							city = cityField.getText().toString().trim();
						}
						if(raCityField.getText()!=null && !raCityField.getText().toString().isEmpty() && (raCityList.contains(raCityField.getText().toString()) || city.equalsIgnoreCase(raCityField.getText().toString()))){
							if(raPincodeField.getText()!=null && !raPincodeField.getText().toString().isEmpty() && (raPincodeList.contains(raPincodeField.getText().toString()) || pinCodeField.getText().toString().equalsIgnoreCase(raPincodeField.getText().toString()))){
								// The official block is validated only while visible. Its state,
								// city and pincode are list-checked only while their fields are
								// enabled; disabled fields are not checked against the lists.
								if(oaAddressLayout.getVisibility()==View.VISIBLE){
									if(oaBlockField.getText().toString()==null ||oaBlockField.getText().toString().trim().isEmpty() || oaBlockField.getText().toString().equalsIgnoreCase("null")){
										oaBlockField.requestFocus();
										Toast.makeText(context, "Please enter Official address block number.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(NameValidator.isAllZeros(oaBlockField.getText().toString())){
										oaBlockField.requestFocus();
										Toast.makeText(context, "Official address block number cannot be zero.", Toast.LENGTH_SHORT).show();
										return false;
									}
									if(oaAreaField.getText()==null ||oaAreaField.getText().toString().trim().isEmpty() || oaAreaField.getText().toString().equalsIgnoreCase("null")){
										oaAreaField.requestFocus();
										Toast.makeText(context, "Please enter Official address area.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(NameValidator.isAllZeros(oaAreaField.getText().toString())){
										oaAreaField.requestFocus();
										Toast.makeText(context, "Official address area cannot be zero.", Toast.LENGTH_SHORT).show();
										return false;
									}
									if(oaLandmarkField.getText()==null ||oaLandmarkField.getText().toString().trim().isEmpty() || oaLandmarkField.getText().toString().equalsIgnoreCase("null")){
										oaLandmarkField.requestFocus();
										Toast.makeText(context, "Please enter Official address landmark.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(NameValidator.isAllZeros(oaLandmarkField.getText().toString())){
										oaLandmarkField.requestFocus();
										Toast.makeText(context, "Official address landmark cannot be zero.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaStateField.isEnabled() && (oaStateField.getText()==null ||oaStateField.getText().toString().isEmpty() || !oaStateList.contains(oaStateField.getText().toString()))){
										oaStateField.requestFocus();
										Toast.makeText(context, "Please select Official address state.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaCityField.isEnabled() && (oaCityField.getText()==null ||oaCityField.getText().toString().isEmpty() ||!oaCityList.contains(oaCityField.getText().toString()))){
										oaCityField.requestFocus();
										Toast.makeText(context, "Please select Official address city.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaPincodeField.isEnabled()&&(oaPincodeField.getText()==null ||oaPincodeField.getText().toString().isEmpty() ||!oaPincodeList.contains(oaPincodeField.getText().toString()))){
										oaPincodeField.requestFocus();
										Toast.makeText(context, "Please select valid Official address pincode.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaContactField.getText()==null ||oaContactField.getText().toString().trim().isEmpty()){
										oaContactField.requestFocus();
										Toast.makeText(context, "Please enter Official address contact extension.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaContactField!=null&&oaContactField.getText().toString().trim().length()!=10){
										oaContactField.requestFocus();
										Toast.makeText(context, "Please enter valid Official address contact extension.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(oaContactField != null && oaContactField.getText().toString().length() == 10){
										String msg = NameValidator.validateNotSameAsOtherNumbers(context, oaContactField.getText().toString().trim());
										if(msg != null && !msg.isEmpty()){
											oaContactField.requestFocus();
											Toast.makeText(context, "Official address contact extension"+msg, Toast.LENGTH_SHORT).show();
											return false;
										}
									}
									if(employeeNoField.getText()==null ||employeeNoField.getText().toString().trim().isEmpty()){
										employeeNoField.requestFocus();
										Toast.makeText(context, "Please enter employee number.", Toast.LENGTH_LONG).show();
										return false;
									}
								}

								// Outstation checks: local reference names pass the same
								// NameValidator rules as the care-of names, and the first name
								// must differ from the listed parts of the subscriber's name.
								if(outstationLayout.getVisibility()==View.VISIBLE ){
									String firstname=this.localRefFirstName.getText().toString().toLowerCase();
									if (!NameValidator.validateNameNoise(context,localRefFirstName,localRefLabel,firstNameLabel)) {
										return false;
									}
									if (!NameValidator.validateNoConsonantRun(context,localRefFirstName,localRefLabel,firstNameLabel)) {
										return false;
									}
									if (!NameValidator.validateNameNoise(context,localRefLastName,localRefLabel,lastNameLabel)) {
										return false;
									}

									if (!NameValidator.validateNameLengths(context,localRefFirstName,localRefLastName,localRefLabel)) {
										return false;
									}

									// The subscriber name is lower-cased and reduced to letters
									// and single spaces, and its space count decides the
									// comparison. One space compares first and last; two or more
									// compare the first three words. For "a b c d" the local first
									// name is compared with "a", "b" and "c", and "d" is not
									// checked. A one-word name is not compared at all.
									String fullName = this.fullNameField.getText().toString().trim().toLowerCase();
									fullName = fullName.replaceAll("[^A-Za-z ]", "").replaceAll(" +", " ").trim();
									String[] fullNameArr = fullName.split("\\s+");
									String firstName = "";
									String middleName = "";
									String lastName = "";
									char[] ch_name = fullName.toCharArray();
									int space_count = 0;
									for(char ch:ch_name) {
										if(ch == 32) {
											space_count++;
										}
									}
									if(space_count == 1) {

										firstName = fullNameArr[0];
										lastName = fullNameArr[1];
										if(firstname.equalsIgnoreCase(firstName)){
											localRefFirstName.requestFocus();
											Toast.makeText(context, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
											return false;
										} if(firstname.equalsIgnoreCase(lastName)){
											localRefFirstName.requestFocus();
											Toast.makeText(context, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
											return false;
										}
									}
									else if(space_count > 1) {

										firstName = fullNameArr[0];
										middleName = fullNameArr[1];
										lastName = fullNameArr[2];
										if(firstname.equalsIgnoreCase(firstName)){
											localRefFirstName.requestFocus();
											Toast.makeText(context, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
											return false;
										} if(firstname.equalsIgnoreCase(middleName)){
											localRefFirstName.requestFocus();
											Toast.makeText(context, "Local Ref First name should not same with Customers Middle name", Toast.LENGTH_SHORT).show();
											return false;
										}if(firstname.equalsIgnoreCase(lastName)){
											localRefFirstName.requestFocus();
											Toast.makeText(context, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
											return false;
										}
									}

									AppLogger.debug("Log Name Validations = "+firstName+ "  middle name/ "+ middleName + " last name/ "+ lastName);
									// The free-text local address must be non-empty, not the text
									// "null" and not all zeros.
									if(localRefAddressLayout.getVisibility()==View.VISIBLE){
										if(localRefAddressField.getText()==null ||localRefAddressField.getText().toString().trim().isEmpty()|| localRefAddressField.getText().toString().equalsIgnoreCase("null")){
											localRefAddressField.requestFocus();
											Toast.makeText(context, "Please enter local reference address.", Toast.LENGTH_LONG).show();
											return false;
										}
										if(NameValidator.isAllZeros(localRefAddressField.getText().toString())){
											localRefAddressField.requestFocus();
											Toast.makeText(context, "local reference address cannot be zero.", Toast.LENGTH_SHORT).show();
											return false;
										}
									}
									if(localRefExtrasLayout.getVisibility()==View.VISIBLE){
										// The block number must start or end with a digit, and
										// digits alone also pass: "12A" and "A12" pass, "A1B"
										// fails. An empty value or the text "null" fails first.
										String blockNo = localRefBlockField.getText().toString().toLowerCase();
										if(blockNo==null || blockNo.equals("") || blockNo.equalsIgnoreCase("null")){
											localRefBlockField.requestFocus();
											Toast.makeText(context, "local reference Block Number cannot be Empty.", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(blockNo.matches("\\d+") && !blockNo.matches("^\\d.*") && !blockNo.matches("^.*\\d$")){
											localRefBlockField.requestFocus();
											Toast.makeText(context, "Local Ref Block Number can be only number OR Should start with number or end with number.", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(!blockNo.matches("\\d+") && !blockNo.matches("^\\d.*") && !blockNo.matches("^.*\\d$")){
											localRefBlockField.requestFocus();
											Toast.makeText(context, "Local Ref Block Number Should start with number or end with number.", Toast.LENGTH_SHORT).show();
											return false;
										}
										// Area and landmark get the same four pattern rules on the
										// lower-cased text. They need at least three letters or
										// digits anywhere and at least one vowel. No letter or
										// digit may appear three times in a row ("aaa" fails), and
										// no three vowels may appear in a row ("eau" fails).
										String area = localRefAreaField.getText().toString().toLowerCase();
										if(area.equals("") || area==null || area.equalsIgnoreCase("null")){
											localRefAreaField.requestFocus();
											Toast.makeText(context, "local ref Area cannot be Empty", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(!area.matches("(?=(.*[a-zA-Z0-9]){3}).*")){
											localRefAreaField.requestFocus();
											Toast.makeText(context, "Local Ref Area Contains atleast 3 alphanumerics", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(!area.matches("(?=.*[aeiouAEIOU]).*")){
											localRefAreaField.requestFocus();
											Toast.makeText(context, "Local Ref Area Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(area.matches(".*([a-zA-Z0-9])\\1\\1+.*")){
											localRefAreaField.requestFocus();
											Toast.makeText(context, "Local Ref Area Not Contains 3 Consecutive Character", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(area.matches(".*([aeiouAEIOU]){3}.*")){
											localRefAreaField.requestFocus();
											Toast.makeText(context, "Local Ref Area Not Contains 3 Consecutive vowels", Toast.LENGTH_SHORT).show();
											return false;
										}
										String landmark = localRefLandmarkField.getText().toString().toLowerCase();
										if(landmark.equals("") || landmark==null || landmark.equalsIgnoreCase("null")){
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Landmark cannot be Empty.", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(!landmark.matches("(?=(.*[a-zA-Z0-9]){3}).*")){
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Landmark Contains atleast 3 alphanumerics", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(!landmark.matches("(?=.*[aeiouAEIOU]).*")){
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Landmark Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(landmark.matches(".*([a-zA-Z0-9])\\1\\1+.*")){
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Landmark Not Contains 3 Consecutive Character", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(landmark.matches(".*([aeiouAEIOU]){3}.*")){
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Landmark Not Contains 3 Consecutive vowels", Toast.LENGTH_SHORT).show();
											return false;
										}
										// The local reference state, city and pincode must each be
										// in the list filled for those fields, so copied or
										// restored values need those lists filled too.
										if(localRefStateField.getText().toString().trim().equals("")||localRefStateField.getText()==null || !localRefStates.contains(localRefStateField.getText().toString())){
											localRefStateField.requestFocus();
											Toast.makeText(context, "local reference State cannot be Empty.", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(localRefCityField.getText().toString().trim().equals("")||localRefCityField.getText()==null || !localRefCities.contains(localRefCityField.getText().toString())){
											localRefCityField.requestFocus();
											Toast.makeText(context, "local reference City cannot be Empty.", Toast.LENGTH_SHORT).show();
											return false;
										}
										if(localRefPincodeField.getText().toString().trim().equals("")||localRefPincodeField.getText()==null || !localRefPincodes.contains(localRefPincodeField.getText().toString())){
											localRefPincodeField.requestFocus();
											Toast.makeText(context, "local reference Pincode cannot be Empty.", Toast.LENGTH_SHORT).show();
											return false;
										}
										// The joined length, with the five separators, must stay
										// within 400: parts of lengths 100, 100, 100, 50, 30 and 6
										// give 391 and pass. This join uses state and city names,
										// whereas buildSubmitJson sends ids, so the sent string
										// can differ in length.
										if((localRefBlockField.getText().toString().trim()+"|"+localRefAreaField.getText().toString().trim()+"|"+localRefLandmarkField.getText().toString().trim()+"|"+localRefStateField.getText().toString().trim()+"|"+localRefCityField.getText().toString().trim()+"|"+localRefPincodeField.getText().toString().trim()).length() > 400) {
											localRefLandmarkField.requestFocus();
											Toast.makeText(context, "Local Ref Address length  cannot be Greater than 400", Toast.LENGTH_SHORT).show();
											return false;
										}
									}

									// The local reference phone follows the same empty,
									// 10-character and clash rules, and its clash message calls it
									// the outstation number.
									if(localRefPhone.getText()==null|| localRefPhone.getText().toString().trim().isEmpty()){
										localRefPhone.requestFocus();
										Toast.makeText(context, "Please enter local reference phone number.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(localRefPhone!=null&&localRefPhone.getText().toString().length()!=10){
										localRefPhone.requestFocus();
										Toast.makeText(context, "Please enter valid local reference phone number.", Toast.LENGTH_SHORT).show();
										return false;
									}
									if(localRefPhone != null && localRefPhone.getText().toString().length() == 10){
										String msg = NameValidator.validateNotSameAsOtherNumbers(context, localRefPhone.getText().toString().trim());
										if(msg != null && !msg.isEmpty()){
											localRefPhone.requestFocus();
											Toast.makeText(context, "Outstation phone number"+msg, Toast.LENGTH_SHORT).show();
											return false;
										}
									}
									if(localRefContactByPos.getText()==null || localRefContactByPos.getText().toString().trim().isEmpty()){
										localRefContactByPos.requestFocus();
										Toast.makeText(context, "Please enter name of local reference contacted by POS at the time of sale.", Toast.LENGTH_LONG).show();
										return false;
									}
									// The telecaller number must be 10 characters and differ from
									// both the customer number stored under lngMobileNumber and
									// the local reference phone.
									if(telecallerField.getText()==null ||telecallerField.getText().toString().trim().isEmpty()){
										telecallerField.requestFocus();
										Toast.makeText(context, "Please enter number of telecaller.", Toast.LENGTH_LONG).show();
										return false;
									}
									if(telecallerField!=null&&telecallerField.getText().toString().length()!=10){
										telecallerField.requestFocus();
										Toast.makeText(context, "Please enter valid number of telecaller.", Toast.LENGTH_SHORT).show();
										return false;
									}
									if(telecallerField!=null && telecallerField.getText().toString().length() == 10){
										String numToTele = telecallerField.getText().toString();
										String lngCustomerNumber = SecurePreferenceHelper.getSecureString(context, "lngMobileNumber");
										if (lngCustomerNumber!=null && !lngCustomerNumber.isEmpty() && numToTele != null && !numToTele.isEmpty() && telecallerField.getText().toString().equals(lngCustomerNumber)) {
											telecallerField.requestFocus();
											Toast.makeText(context,  " Number of telecaller cannot be same as Customer number", Toast.LENGTH_SHORT).show();
											return false;
										}
										if (localRefPhone != null && localRefPhone.getText().toString().length() == 10&&telecallerField.getText().toString().equals(localRefPhone.getText().toString())){
											telecallerField.requestFocus();
											Toast.makeText(context, " Number of telecaller cannot be same as Outstation number", Toast.LENGTH_SHORT).show();
											return false;
										}
									}
								}

								// While the retailer consent block is visible, all three
								// declarations must be ticked, and each failure shows the same
								// message.
								if(retailerConsentLayout.getVisibility()==View.VISIBLE){
									if(!teleVerfCheck.isChecked()){
										showToast(context.getResources()
												.getString(R.string.kindly_agree_to_underline_declaration));
										return false;
									}
									if(!bioAuthCheck.isChecked()){
										showToast(context.getResources()
												.getString(R.string.kindly_agree_to_underline_declaration));
										return false;
									}
									if(!termsCheck.isChecked()){
										showToast(context.getResources()
												.getString(R.string.kindly_agree_to_underline_declaration));
										return false;
									}
								}
								// The MNP declaration is the last check, so passing it is what
								// sets the result to true.
								if (postpaidConsentLayout.getVisibility() == View.VISIBLE && !mnpTermsCheck.isChecked()) {
									showToast(context.getResources().getString(R.string.kindly_agree_to_underline_declaration));
									isCorrect = false;
								} else {
									isCorrect = true;
								}
							}else{
								raPincodeField.requestFocus();
								Toast.makeText(context, "Please select valid residential address pincode.", Toast.LENGTH_LONG).show();
								isCorrect = false;
							}
						}else{
							raCityField.requestFocus();
							Toast.makeText(context, "Please select residential address city.", Toast.LENGTH_LONG).show();
							isCorrect = false;
						}
					}else{
						raStateField.requestFocus();
						Toast.makeText(context, "Please select residential address state.", Toast.LENGTH_LONG).show();
						isCorrect = false;
					}
				}
			}
		}

		return isCorrect;

	}

	/**
	 * Shows a long toast in the Roboto font from the app's assets. It finds the text view as the
	 * first child of the toast's default view, so it relies on that default layout.
	 */
	public void showToast(String message) {
		Context context = parentFragment.getActivity();
		Typeface typeface = Typeface.createFromAsset(context.getAssets(),"Fonts/Roboto-Regular.ttf");
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup)toast.getView();
		TextView messageTextView = (TextView)group.getChildAt(0);
		messageTextView.setTypeface(typeface);
		toast.show();
	}

	/**
	 * Handles the next button, the two copy-address boxes and the date and time buttons. The
	 * copy-address layout and text are also registered here, but they fall through to default.
	 */
	@Override
	public void onClick(View v) {


		switch (v.getId()) {
		case R.id.btn_next:
			submitForm();
			break;
		case R.id.cb_copy_address_check_txt_local_reference:
			// Copies the residential lines into the local reference fields. Those fields carry
			// this text watcher, so setText can start the same state, city or pincode look-ups as
			// typing when the copied text has three or four characters and is longer than
			// previousText. In view mode inside PostpaidNeoActivity, the residential lists and id
			// maps are copied too, so validateForm and buildSubmitJson accept and resolve the
			// copied names.
			if(copyLocalRefCheck.isChecked()){
				localRefBlockField.setText(raBlockField.getText().toString());
				localRefAreaField.setText(raAreaField.getText().toString());
				localRefLandmarkField.setText(raLandmarkField.getText().toString());
				localRefStateField.setText(raStateField.getText().toString());
				localRefCityField.setText(raCityField.getText().toString());
				localRefPincodeField.setText(raPincodeField.getText().toString());
				if(!fromNeoActivity){
					if (parentFragment.getActivity() instanceof PostpaidNeoActivity) {
						localRefStateIdMap.clear();
						localRefStates.clear();
						localRefCityIdMap.clear();
						localRefCities.clear();
						localRefPincodeIdMap.clear();
						localRefPincodes.clear();
						localRefStateIdMap.putAll(raStateIdMap);
						localRefStates.addAll(raStateList);
						localRefCityIdMap.putAll(raCityIdMap);
						localRefCities.addAll(raCityList);
						localRefPincodeIdMap.putAll(raPincodeIdMap);
						localRefPincodes.addAll(raPincodeList);
					}
				}
			}else{
				// Unticking clears only the text; the local reference lists and maps keep their
				// entries.
				clearLocalRefFields();

			}

			break;
		case R.id.cb_copy_address_check:
			String city ="";

			// Nothing happens unless populateSubscriberDetails set city, state and pinCode.
			// Ticking starts StateCityPincodeTask2 with the subscriber's state and city ids and
			// names and the pincode; unticking clears the residential lines.
			if(this.city!=null &&state!=null&&pinCode!=null){
				if(citySpinner.getVisibility() == View.VISIBLE){
					city = citySpinner.getSelectedItem().toString().trim();
				}else if(cityField.getVisibility() == View.VISIBLE){
					city = cityField.getText().toString().trim();
				}

				if(copyAddressCheck.isChecked()){
					new StateCityPincodeTask2(this, (Activity) context,circleCode,stateCode,stateField.getText().toString().trim(),
							cityCodeValue,city,pinCodeField.getText().toString().trim()).execute();
				}else{
					clearResidentialFields();
				}
			}


			break;
		case R.id._bt_calendar:
			// The picker is capped at today and opened on today: updateDate replaces the 1, 2, 5
			// start date given to the constructor before showing. BirthDateSetListener receives
			// the same Calendar instance.
			final Calendar calendar = Calendar.getInstance();
			int yy = calendar.get(Calendar.YEAR);
			int mm = calendar.get(Calendar.MONTH);
			int index= calendar.get(Calendar.DATE);
			BirthDateSetListener listnerDate = new BirthDateSetListener(this, calendar);
			DatePickerDialog datePickerDialog =  new DatePickerDialog(parentFragment.getActivity(),listnerDate, 1, 2, 5);
			datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			datePickerDialog.updateDate(yy, mm, index);
			datePickerDialog.show();
			break;

		case R.id._bt_time:
			Calendar currentTime = Calendar.getInstance();
			int hour = currentTime.get(Calendar.HOUR_OF_DAY);
			int minute = currentTime.get(Calendar.MINUTE);
			// A 24-hour picker starting at the current time; TimeSetListener receives the chosen
			// time.
			TimePickerDialog timePickerDialog =  new TimePickerDialog(parentFragment.getActivity(), new  TimeSetListener(this), hour, minute, true);
			timePickerDialog.setTitle("Select Time");
			timePickerDialog.show(); 
			break;
		default:
			break;
		}
	}
	/**
	 * Returns true only when validation passed and the address check was started. The submitting
	 * flag and disabled button block double presses. On a valid form they are left as set, and
	 * only the failing branch clears the flag and re-enables the button.
	 */
	public boolean submitForm() {
		boolean isFormFilled=false;
		if(!submitting){
			submitting=true;
			nextButton.setEnabled(false);
			if (this.validateForm()) {
				this.verifyAddress(true);
				isFormFilled = true;
			}else{
				submitting=false;
			
				nextButton.setEnabled(true);
			}
		}
		return isFormFilled;
	}
	
	
	/**
	 * Clears only the six text fields; lists, maps and stored ids are untouched.
	 */
	final void clearLocalRefFields(){
		localRefBlockField.setText("");
		localRefAreaField.setText("");
		localRefLandmarkField.setText("");
		localRefStateField.setText("");
		localRefCityField.setText("");
		localRefPincodeField.setText("");
	}
	/**
	 * The stored residential state and city ids are removed only when the copy box is visible,
	 * enabled and unticked, which is its state right after the user unticks it.
	 */
	final void clearResidentialFields(){
		raStateField.setText("");
		raCityField.setText("");
		raPincodeField.setText("");
		raLandmarkField.setText("");
		raAreaField.setText("");
		raBlockField.setText("");
		if(copyAddressLayout.getVisibility() == View.VISIBLE  && !copyAddressCheck.isChecked()&& copyAddressCheck.isEnabled()){
			SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
			SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
		}
	}

	/**
	 * A city spinner choice is saved under cityNameForOutstation and hides the outstation section,
	 * and this also runs for the spinner's initial selection. A title choice is resolved to its
	 * id, which is null for the "Select" placeholder. A language choice stores its id under
	 * itrLanguageId, which buildSubmitJson sends.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner selectedSpinner = (Spinner)parent;
		switch (selectedSpinner.getId()) {
		case R.id.sp_city:

			String city = (String) selectedSpinner.getSelectedItem();
			SecurePreferenceHelper.saveSecureString(context, "cityNameForOutstation",city);
			outstationLayout.setVisibility(View.GONE);
			break;
		case R.id.sp_title_field:
			titleName = (String) selectedSpinner.getSelectedItem();
			AppLogger.debug("Title Id"+titleIdMap.get(titleName));
			titleId = (String) titleIdMap.get(titleName);
			break;
		case R.id.sp_language:
			String language = (String) selectedSpinner.getSelectedItem();
			if(language!=null){
				SecurePreferenceHelper.saveSecureString(context, "itrLanguageId",languageIdMap.get(language));
			}else {
				SecurePreferenceHelper.saveSecureString(context, "itrLanguageId","");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Builds the request body. Each FormSectionData carries a value, a control name and a section
	 * id, and its getRequest() result is appended to formElementVOList. Entries come from the
	 * subscriber's own data, the residential fields and stored ids, and, when their conditions
	 * hold, the profession, official address and outstation details. Top-level keys add circleId,
	 * transactionId, the ID number and the photo, and any exception is logged with the object
	 * built so far returned.
	 */
	private JSONObject buildSubmitJson() {


		try {
			submitJson = new JSONObject();
			JSONArray formElementVOListAray = new JSONArray();
			FormSectionData addressLine1 = new FormSectionData();
			// The subscriber's own house, area and landmark lines come from the fields
			// populateSubscriberDetails cleaned, not from any editable view.
			addressLine1.setValueText(NameValidator.normalizeSpaces(house));
			addressLine1.setFrmElmtCntrlName("itrAddressLine1");
			addressLine1.setSectionId("29");
			FormSectionData addressLine2 = new FormSectionData();
			addressLine2.setValueText(NameValidator.normalizeSpaces(address));
			addressLine2.setFrmElmtCntrlName("itrAddressLine2");
			addressLine2.setSectionId("29");
			FormSectionData addressLine3 = new FormSectionData();
			addressLine3.setValueText(NameValidator.normalizeSpaces(landmark));
			addressLine3.setFrmElmtCntrlName("itrAddressLine3");
			addressLine3.setSectionId("29");

			// The profession entry is added only with the circlePIChanges flag. "Select" sends an
			// empty value; otherwise the chosen text is matched against the config entries and the
			// matching id is sent. With no match, the value is left unset.
			if (featureFlags.hasValue("circlePIChanges")) {
				FormSectionData addressLine4 = new FormSectionData();
				if(professionOfSubscriberSpinner.getSelectedItem().toString().equals("Select")){
					addressLine4.setValueText("");
				}else {
					JSONArray professionOfSubscriberArray = JsonUtils.parseArray(professionOfSubscriberConfig);
					if (professionOfSubscriberArray != null) {
						for(int i=0;i<professionOfSubscriberArray.length();i++){
							if (professionOfSubscriberSpinner.getSelectedItem().toString().equals(professionOfSubscriberArray.getJSONObject(i).getString("value"))){
								addressLine4.setValueText(professionOfSubscriberArray.getJSONObject(i).getString("id"));
							}
						}
					}
				}
				addressLine4.setFrmElmtCntrlName("itrProfessionofSubscriber");
				addressLine4.setSectionId("11013");
				formElementVOListAray.put(addressLine4.getRequest());
			}

			FormSectionData city = new FormSectionData();
			// The subscriber's city id comes from the spinner's name-to-id map or, when the
			// read-only text is shown, from cityId. With neither visible, no value is set.
			if (citySpinner.getVisibility() == View.VISIBLE) {
				String id = cityIdMap.get(citySpinner.getSelectedItem()).toString();
				city.setValueText(id);
			}else if (cityField.getVisibility() == View.VISIBLE) {
				city.setValueText(cityId);
			}
			city.setFrmElmtCntrlName("lngCityId");
			city.setSectionId("29");
			FormSectionData state = new FormSectionData();
			state.setValueText(stateId);
			state.setFrmElmtCntrlName("lngStateId");
			state.setSectionId("29");
			FormSectionData pincode = new FormSectionData();
			pincode.setValueText(pinCode);
			pincode.setFrmElmtCntrlName("lngPincode");
			pincode.setSectionId("29");

			FormSectionData countryId = new FormSectionData();
			// Each address block sends the same fixed country id "1".
			countryId.setValueText("1");
			countryId.setFrmElmtCntrlName("lngCountryId");
			countryId.setSectionId("29");

			// Reading the personal number here also stores it in phoneNumber.
			FormSectionData cPhone = new FormSectionData();
			phoneNumber = contactNoField.getText().toString().trim();
			cPhone.setValueText(phoneNumber);
			cPhone.setFrmElmtCntrlName("itrPhoneNumber");
			cPhone.setSectionId("29");

			FormSectionData careOf = new FormSectionData();
			try {
				careOf.setValueText(NameValidator.normalizeSpaces(this.careOf));
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
			careOf.setFrmElmtCntrlName("itrCareOf");
			careOf.setSectionId("29");

			String genderIdValue="";
			FormSectionData gender = new FormSectionData();
			genderIdValue = genderId;
			gender.setValueText(genderIdValue);
			gender.setFrmElmtCntrlName("itrGender");
			gender.setSectionId("25");
			FormSectionData subFirstname = new FormSectionData();
			subFirstname.setValueText(firstName.trim());
			subFirstname.setFrmElmtCntrlName("itrCustomerFirstName");
			subFirstname.setSectionId("25");
			FormSectionData subMiddlename = new FormSectionData();
			subMiddlename.setValueText(middleName.trim());
			subMiddlename.setFrmElmtCntrlName("itrCustomerMiddleName");
			subMiddlename.setSectionId("25");
			FormSectionData subLastname = new FormSectionData();
			subLastname.setValueText(lastName.trim());
			subLastname.setFrmElmtCntrlName("itrCustomerLastName");
			subLastname.setSectionId("25");
			FormSectionData dob = new FormSectionData();
			dob.setValueText(this.dob);
			dob.setFrmElmtCntrlName("dtCustomerDOB");
			dob.setSectionId("25");
			FormSectionData title = new FormSectionData();
			title.setValueText(titleId);
			title.setFrmElmtCntrlName("itrTitle");
			title.setSectionId("25");

			FormSectionData nationality = new FormSectionData();
			nationality.setValueText("261");
			nationality.setFrmElmtCntrlName("lngNationalityId");
			nationality.setSectionId("25");

			FormSectionData psAddressLine1 = new FormSectionData();
			String blockNoRa = raBlockField.getText().toString();
			blockNoRa = NameValidator.normalizeSpaces(blockNoRa).trim();
			psAddressLine1.setValueText(blockNoRa);
			psAddressLine1.setFrmElmtCntrlName("itrAddressLine1");
			psAddressLine1.setSectionId("28");
			FormSectionData psAddressLine2 = new FormSectionData();
			String areaRa = raAreaField.getText().toString().trim();
			areaRa = NameValidator.normalizeSpaces(areaRa);
			psAddressLine2.setValueText(areaRa);
			psAddressLine2.setFrmElmtCntrlName("itrAddressLine2");
			psAddressLine2.setSectionId("28");

			FormSectionData psAddressLine3 = new FormSectionData();
			String landmarkRa = raLandmarkField.getText().toString().trim();
			landmarkRa = NameValidator.normalizeSpaces(landmarkRa);
			psAddressLine3.setValueText(landmarkRa);
			psAddressLine3.setFrmElmtCntrlName("itrAddressLine3");
			psAddressLine3.setSectionId("28");

			FormSectionData psStateId = new FormSectionData();
			// Residential state and city ids come from preferences, not from the text fields. They
			// reflect whichever happened last: onTextChanged writing them before a look-up,
			// restoreFromJson writing them, or clearResidentialFields removing them.
			String stateidSecure = SecurePreferenceHelper.getSecureString(context, "lngStateId");
			psStateId.setValueText(stateidSecure);
			psStateId.setFrmElmtCntrlName("lngStateId");
			psStateId.setSectionId("28");

			FormSectionData psCity = new FormSectionData();
			String cityIdSecure = SecurePreferenceHelper.getSecureString(context, "lngCityId");
			psCity.setValueText(cityIdSecure);
			psCity.setFrmElmtCntrlName("lngCityId");
			psCity.setSectionId("28");

			FormSectionData psPincode = new FormSectionData();

			if (raPincodeField.getText().toString() != null) {
				String pinCodeRa = raPincodeField.getText().toString();
				psPincode.setValueText(pinCodeRa.trim());
			} else {
				psPincode.setValueText("");
			}

			psPincode.setFrmElmtCntrlName("lngPincode");
			psPincode.setSectionId("28");

			FormSectionData psCountryId = new FormSectionData();
			psCountryId.setValueText("1");
			psCountryId.setFrmElmtCntrlName("lngCountryId");
			psCountryId.setSectionId("28");

			FormSectionData psPhone = new FormSectionData();
			psPhone.setValueText(raContactField.getText().toString().trim());
			psPhone.setFrmElmtCntrlName("itrPhoneNumber");
			psPhone.setSectionId("28");

			formElementVOListAray.put(psAddressLine1.getRequest());
			formElementVOListAray.put(psAddressLine2.getRequest());
			formElementVOListAray.put(psAddressLine3.getRequest());
			formElementVOListAray.put(psStateId.getRequest());
			formElementVOListAray.put(psCity.getRequest());
			formElementVOListAray.put(psPincode.getRequest());
			formElementVOListAray.put(psCountryId.getRequest());
			formElementVOListAray.put(psPhone.getRequest());


			FormSectionData fatherNameField = new FormSectionData();
			StringBuilder name = new StringBuilder();
			// The father or husband name comes from the single field when its layout is visible,
			// or else from first and last joined with a space. With neither visible, an empty
			// string is sent.
			if(careOfFatherLayout.getVisibility() == View.VISIBLE){
				name.append(this.fatherNameField.getText().toString().trim());
			}else if(careOfFirstLayout.getVisibility() == View.VISIBLE&&careOfLastLayout.getVisibility() == View.VISIBLE){
				name.append(careOfFirstName.getText().toString().trim());
				name.append(" "+careOfLastName.getText().toString().trim());
			}
			fatherNameField.setValueText(NameValidator.normalizeSpaces(name.toString().trim()));
			fatherNameField.setFrmElmtCntrlName("itrMaidenName");
			fatherNameField.setSectionId("25");

			FormSectionData language = new FormSectionData();
			language.setValueText(SecurePreferenceHelper.getSecureString(context, "itrLanguageId"));
			language.setFrmElmtCntrlName("itrLanguageId");
			language.setSectionId("26");

			FormSectionData alternateContact = new FormSectionData();
			alternateContact.setValueText(this.alternateContactField.getText().toString().trim());
			alternateContact.setFrmElmtCntrlName("itrAlternateNumber");
			alternateContact.setSectionId("26");

			// Billing and address type ids come from the fields that restoreFromJson can
			// overwrite; with no button checked, no value is set.
			FormSectionData billingAddressType = new FormSectionData();
			if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential) {
				billingAddressType.setValueText(residentialTypeId);
			}else if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official) {
				billingAddressType.setValueText(officialTypeId);
			}
			billingAddressType.setFrmElmtCntrlName("itrIsBillingAddress");
			billingAddressType.setSectionId("30");

			FormSectionData addressType = new FormSectionData();
			if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_in_city_type) {
				addressType.setValueText(inCityTypeId);
			}else if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_out_city_type) {
				addressType.setValueText(outCityTypeId);
			}
			addressType.setFrmElmtCntrlName("lngBillingAddressTypeId");
			addressType.setSectionId("30");

			String activationCategory = SecurePreferenceHelper.getSecureString(parentFragment.getActivity(), "activationTypeCategory");
			// The official address is sent when official billing is chosen for an individual
			// category, or for any corporate category whatever the billing choice, because &&
			// binds tighter than the trailing || terms.
			if(activationCategory!=null && !activationCategory.equals("") && ((billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official) && (activationCategory.equals("Individual") || activationCategory.equals("IOIP") || activationCategory.equals("MNP IOIP National") || activationCategory.equals("MNP IOIP")) || activationCategory.equals("COIP") || activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National"))){
				FormSectionData oaAdd1 = new FormSectionData();
				String blockNoOa = oaBlockField.getText().toString().trim();
				blockNoOa = NameValidator.normalizeSpaces(blockNoOa);
				oaAdd1.setValueText(blockNoOa);
				oaAdd1.setFrmElmtCntrlName("itrAddressLine1");
				oaAdd1.setSectionId("27");
				formElementVOListAray.put(oaAdd1.getRequest());

				FormSectionData oaAdd2 = new FormSectionData();
				String areaOa = oaAreaField.getText().toString().trim();
				areaOa = NameValidator.normalizeSpaces(areaOa);
				oaAdd2.setValueText(areaOa);
				oaAdd2.setFrmElmtCntrlName("itrAddressLine2");
				oaAdd2.setSectionId("27");
				formElementVOListAray.put(oaAdd2.getRequest());

				FormSectionData oaAdd3 = new FormSectionData();
				String landmarkOa = oaLandmarkField.getText().toString().trim();
				landmarkOa = NameValidator.normalizeSpaces(landmarkOa);
				oaAdd3.setValueText(landmarkOa);
				oaAdd3.setFrmElmtCntrlName("itrAddressLine3");
				oaAdd3.setSectionId("27");
				formElementVOListAray.put(oaAdd3.getRequest());

				FormSectionData oaStatId = new FormSectionData();
				// Disabled official state and city fields send the ids held in oaStateId and
				// oaCityId. Enabled ones send the ids onTextChanged stored under lngStateIdOa and
				// lngCityIdOa.
				if(!oaStateField.isEnabled()){
					oaStatId.setValueText(oaStateId);
				}else{
					oaStatId.setValueText(SecurePreferenceHelper.getSecureString(context, "lngStateIdOa"));
				}
				oaStatId.setFrmElmtCntrlName("lngStateId");
				oaStatId.setSectionId("27");
				formElementVOListAray.put(oaStatId.getRequest());

				FormSectionData oaCit = new FormSectionData();
				if(!oaCityField.isEnabled()){
					oaCit.setValueText(oaCityId);
				}else{
					oaCit.setValueText(SecurePreferenceHelper.getSecureString(context, "lngCityIdOa"));
				}

				oaCit.setFrmElmtCntrlName("lngCityId");
				oaCit.setSectionId("27");
				formElementVOListAray.put(oaCit.getRequest());

				FormSectionData oaPin = new FormSectionData();
				String pinCodeOa = "";
				if(oaPincodeField.getText().toString() !=null ){
					pinCodeOa = oaPincodeField.getText().toString().trim();
				}
				oaPin.setValueText(pinCodeOa);
				oaPin.setFrmElmtCntrlName("lngPincode");
				oaPin.setSectionId("27");
				formElementVOListAray.put(oaPin.getRequest());

				FormSectionData oaCountry = new FormSectionData();
				oaCountry.setValueText("1");
				oaCountry.setFrmElmtCntrlName("lngCountryId");
				oaCountry.setSectionId("27");
				formElementVOListAray.put(oaCountry.getRequest());


				FormSectionData oaPhone = new FormSectionData();
				oaPhone.setValueText(this.oaContactField.getText().toString().trim());
				oaPhone.setFrmElmtCntrlName("itrPhoneNumber");
				oaPhone.setSectionId("27");
				formElementVOListAray.put(oaPhone.getRequest());

				FormSectionData employeeNumber = new FormSectionData();
				employeeNumber.setValueText(this.employeeNoField.getText().toString().trim());
				employeeNumber.setFrmElmtCntrlName("itrEmployeeNumber");
				employeeNumber.setSectionId("27");
				formElementVOListAray.put(employeeNumber.getRequest());
			}

			// The subscriber's own address and identity entries are appended after the residential
			// and official ones; the list keeps the order of the put calls.
			formElementVOListAray.put(addressLine1.getRequest());
			formElementVOListAray.put(addressLine2.getRequest());
			formElementVOListAray.put(addressLine3.getRequest());
			formElementVOListAray.put(city.getRequest());
			formElementVOListAray.put(pincode.getRequest());
			formElementVOListAray.put(countryId.getRequest());
			formElementVOListAray.put(gender.getRequest());
			formElementVOListAray.put(cPhone.getRequest());
			formElementVOListAray.put(careOf.getRequest());
			formElementVOListAray.put(subFirstname.getRequest());
			formElementVOListAray.put(subMiddlename.getRequest());
			formElementVOListAray.put(dob.getRequest());
			formElementVOListAray.put(subLastname.getRequest());
			formElementVOListAray.put(title.getRequest());
			formElementVOListAray.put(state.getRequest());
			formElementVOListAray.put(nationality.getRequest());
			formElementVOListAray.put(fatherNameField.getRequest());
			formElementVOListAray.put(language.getRequest());
			formElementVOListAray.put(alternateContact.getRequest());
			formElementVOListAray.put(billingAddressType.getRequest());
			formElementVOListAray.put(addressType.getRequest());


			// transactionId is read from preferences and sent at the top level next to circleId.
			String transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
			FormSectionData noofconnections = new FormSectionData();


			// An empty connections field is sent as "0".
			if (mobileConnectionsField.getText().toString().trim().length() == 0 || mobileConnectionsField.getText() == null) {
				noofconnections.setValueText("0");
			} else {
				noofconnections.setValueText(mobileConnectionsField.getText().toString().trim());
			}

			noofconnections.setFrmElmtCntrlName("itrnoconnections");
			noofconnections.setSectionId("26");
			formElementVOListAray.put(noofconnections.getRequest());


			FormSectionData typeOfConnection = new FormSectionData();

			// The subscriber status is Individual or Corporate according to the activation
			// category, and becomes Outstation when isOutstation is "Y". An unrecognized category
			// in a non-outstation flow leaves it unset.
			if (activationCategory.equals("Individual")|| activationCategory.equals("MNP IOIP")|| activationCategory.equals("MNP IOIP National")||activationCategory.equals("IOIP")|| activationCategory.equals("MNP_IOIP")) {
				typeOfConnection.setValueText("Individual");
			}else if (activationCategory.equals("COIP")|| activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National")) {
				typeOfConnection.setValueText("Corporate");
			}
			typeOfConnection.setFrmElmtCntrlName("itrStatusofSubscriber");
			typeOfConnection.setSectionId("11013");
			String outstation  =SecurePreferenceHelper.getSecureString(context,"isOutstation");
			if(outstation.equalsIgnoreCase("Y")){

				typeOfConnection.setValueText("Outstation");

				// Outstation-only entries: the local reference names, address, phone, the
				// verification-call flag (always "Y") and the telecaller number.
				FormSectionData localRefFirstName = new FormSectionData();
				localRefFirstName.setValueText(this.localRefFirstName.getText().toString().trim());
				localRefFirstName.setFrmElmtCntrlName("itrLocalReferenceFirstName");
				localRefFirstName.setSectionId("11013");

				FormSectionData localRefLastName = new FormSectionData();
				localRefLastName.setValueText(this.localRefLastName.getText().toString().trim());
				localRefLastName.setFrmElmtCntrlName("itrLocalReferenceLastName");
				localRefLastName.setSectionId("11013");

				FormSectionData localRefMiddleName = new FormSectionData();
				// A blank middle name is sent as an empty string.
				if(this.localRefMiddleName.getText().toString().equals("") || this.localRefMiddleName.getText().toString().trim().isEmpty()){
					localRefMiddleName.setValueText("");
				}else{
					localRefMiddleName.setValueText(this.localRefMiddleName.getText().toString().trim());
				}
				localRefMiddleName.setFrmElmtCntrlName("itrLocalReferenceMiddleName");
				localRefMiddleName.setSectionId("11013");

				FormSectionData localRefAdd = null;
				if(localRefAddressLayout.getVisibility()==View.VISIBLE){
					localRefAdd = new FormSectionData();
					String location = localRefAddressField.getText().toString().trim();
					location = NameValidator.normalizeSpaces(location);
					localRefAdd.setValueText(location);
					localRefAdd.setFrmElmtCntrlName("itrLocalReferenceAddress");
					localRefAdd.setSectionId("11013");
				}else if(localRefExtrasLayout.getVisibility()==View.VISIBLE){

					// The split address sends state and city ids, looked up by the field text; a
					// name missing from its map is concatenated as "null". Block "12", area "X
					// Road", landmark "Y", state id 5, city id 40 and pincode "560001" give "12|X
					// Road|Y|5|40|560001" before normalizeSpaces.
					String stateIdOS = localRefStateIdMap.get(localRefStateField.getText().toString());
					String cityIdOS =  localRefCityIdMap.get(localRefCityField.getText().toString().trim());
					String areaOs = localRefAreaField.getText().toString().trim();
					String landMarkOs = localRefLandmarkField.getText().toString().trim();

					// pipe-separated: block|area|landmark|stateId|cityId|pincode
					String location = localRefBlockField.getText().toString().trim() + "|"+areaOs +"|"+ landMarkOs + "|" + stateIdOS + "|"+ cityIdOS +"|"
							+localRefPincodeField.getText().toString().trim();

					AppLogger.debug("Log Local Ref Address before : "+location + "\n\n After trim :" +NameValidator.normalizeSpaces(location));

					localRefAdd = new FormSectionData();
					localRefAdd.setValueText(NameValidator.normalizeSpaces(location));
					localRefAdd.setFrmElmtCntrlName("itrLocalReferenceAddress");
					localRefAdd.setSectionId("11013");

					AppLogger.debug("Log OS Fields : "+stateIdOS + " cityIdOS : "+cityIdOS + " pincode : "+localRefPincodeField.getText().toString());

				}

				FormSectionData localRefPhone = new FormSectionData();
				localRefPhone.setValueText(this.localRefPhone.getText().toString().trim());
				localRefPhone.setFrmElmtCntrlName("itrOUTSTATIONLocalReferencePhoneNumber");
				localRefPhone.setSectionId("11013");

				FormSectionData localReftele = new FormSectionData();
				localReftele.setValueText("Y");
				localReftele.setFrmElmtCntrlName("itrOUTSTATIONLocalRefverificationcalldone");
				localReftele.setSectionId("11013");


				FormSectionData localRefName = new FormSectionData();
				localRefName.setValueText(this.localRefContactByPos.getText().toString().trim());
				localRefName.setFrmElmtCntrlName("itrOUTSTATIONNameofLocalrefcontcbyPOSatTOS");
				localRefName.setSectionId("11013");

				FormSectionData posNo = new FormSectionData();
				posNo.setValueText(this.telecallerField.getText().toString().trim());
				posNo.setFrmElmtCntrlName("itrOUTSTATIONPOSNo");
				posNo.setSectionId("11013");

				formElementVOListAray.put(localRefFirstName.getRequest());
				formElementVOListAray.put(localRefLastName.getRequest());
				formElementVOListAray.put(localRefMiddleName.getRequest());
				// The address entry is added only when one of the two layouts produced one.
				if (localRefAddressLayout.getVisibility()==View.VISIBLE||localRefExtrasLayout.getVisibility()==View.VISIBLE) {
					if (localRefAdd!=null) {
						formElementVOListAray.put(localRefAdd.getRequest());
					}
				}
				formElementVOListAray.put(localRefPhone.getRequest());
				formElementVOListAray.put(localReftele.getRequest());
				formElementVOListAray.put(localRefName.getRequest());
				formElementVOListAray.put(posNo.getRequest());
			}

			formElementVOListAray.put(typeOfConnection.getRequest());

			// The element list is wrapped as formElementVO.formElementVOList inside the top-level
			// object.
			JSONObject formElementsVO = new JSONObject();
			formElementsVO.put("formElementVOList", formElementVOListAray);

			submitJson.put("formElementVO", formElementsVO);
			submitJson.put("circleId", circleCode);
			submitJson.put("transactionId", transactionId);

			// The stored ID number is sent under aadharNumber when present; otherwise the key is
			// sent with an empty string.
			String wrongAadharNumber = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_VID_NUMBER");
			if (aadharNumber != null && aadharNumber != "") {
				submitJson.put("aadharNumber", aadharNumber);
			}
			else if (wrongAadharNumber != null && wrongAadharNumber != "") {
				submitJson.put("aadharNumber", ""); 
			}
			else {
				submitJson.put("aadharNumber", "");
			}

			// The photo is sent as the Base64 text from the record, or "" when there is none.
			submitJson.put("customerPhoto", photoData);

			AppLogger.debug("SubmitForm Json prepared");
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return submitJson;
	}



	/**
	 * Runs for any registered field, but inspects fields rather than the view that changed. In the
	 * order listed, the first branch whose conditions hold (not focused, visible, non-empty, and
	 * enabled for the official fields) tests its field, and text not found in its look-up list is
	 * cleared with a toast. At most one of these first checks acts per event. The local reference
	 * checks form a separate chain that runs only while the outstation section is visible.
	 */
	@Override
	public void onFocusChange(View view, boolean gotFocus) {

		if(!oaStateField.hasFocus() && oaStateField.getVisibility()==View.VISIBLE && oaStateField.isEnabled() && !oaStateField.getText().toString().isEmpty())
		{
			if(!oaStateList.contains(oaStateField.getText().toString())) {
				Toast.makeText(parentFragment.getActivity(), "Please select valid official state", Toast.LENGTH_SHORT).show();
				oaStateField.setText("");
			}
		}

		else if(!oaCityField.hasFocus() && oaCityField.getVisibility()==View.VISIBLE && oaCityField.isEnabled() && !oaCityField.getText().toString().isEmpty())
		{
			if(!oaCityList.contains(oaCityField.getText().toString())){
				Toast.makeText(parentFragment.getActivity(), " Please select valid official city", Toast.LENGTH_SHORT).show();
				oaCityField.setText("");
			}
		}

		else if(!raStateField.hasFocus() && raStateField.getVisibility()==View.VISIBLE && !raStateField.getText().toString().isEmpty())
		{

			if(!raStateList.contains(raStateField.getText().toString()) && !(this.stateField.getText().equals(raStateField.getText().toString().trim()))){
				Toast.makeText(parentFragment.getActivity(), "Please select valid state", Toast.LENGTH_SHORT).show();
				raStateField.setText("");
			}
		}

		else if(!raCityField.hasFocus() && raCityField.getVisibility() == View.VISIBLE && !raCityField.getText().toString().isEmpty())
		{
			String city ="";
			if(citySpinner.getVisibility() == View.VISIBLE){
				city = citySpinner.getSelectedItem().toString();
			}else if(cityField.getVisibility() == View.VISIBLE){
				city = cityField.getText().toString().trim();
			}

			// The residential city also passes when it equals the subscriber's city from the
			// spinner or read-only text.
			if(!raCityList.contains(raCityField.getText().toString()) && !city.equals(raCityField.getText().toString())){
				Toast.makeText(parentFragment.getActivity(), "Please select valid residential city", Toast.LENGTH_SHORT).show();
				raCityField.setText("");
			}
		}

		else if(!oaPincodeField.hasFocus() && oaPincodeField.isEnabled() && oaPincodeField.getVisibility() ==View.VISIBLE && !oaPincodeField.getText().toString().isEmpty())
		{
			if(!oaPincodeList.contains(oaPincodeField.getText().toString())){
				Toast.makeText(parentFragment.getActivity(), "Please select valid official pincode", Toast.LENGTH_SHORT).show();
				oaPincodeField.setText("");
			}
		}

		else if(!raPincodeField.hasFocus() && raPincodeField.getVisibility() ==View.VISIBLE && !raPincodeField.getText().toString().isEmpty()
				&& !raPincodeList.contains(raPincodeField.getText().toString()) && pinCodeField.getText().equals(raPincodeField.getText().toString()))
		{
			Toast.makeText(parentFragment.getActivity(), "Please select valid pincode", Toast.LENGTH_SHORT).show();
			raPincodeField.setText("");
		}
		if(outstationLayout.getVisibility() == View.VISIBLE){
			if(!localRefStateField.hasFocus() && !localRefStateField.getText().toString().isEmpty())
			{
				if(!localRefStates.contains(localRefStateField.getText().toString())) {
					Toast.makeText(parentFragment.getActivity(), "Please select valid Local Ref state", Toast.LENGTH_SHORT).show();
					localRefStateField.setText("");
				}
			}

			else  if(!localRefCityField.hasFocus() && !localRefCityField.getText().toString().isEmpty())
			{
				if(!localRefCities.contains(localRefCityField.getText().toString()) && !(localRefCityField.getText().equals(raCityField.getText().toString()))){

					Toast.makeText(parentFragment.getActivity(), "Please select valid Local Ref city", Toast.LENGTH_SHORT).show();
					localRefCityField.setText("");
				}
			}

			else  if(!localRefPincodeField.hasFocus() && !localRefPincodeField.getText().toString().isEmpty() && !localRefPincodes.contains(localRefPincodeField.getText().toString()))
			{
				Toast.makeText(parentFragment.getActivity(), "Please select valid Local Ref pincode", Toast.LENGTH_SHORT).show();
				localRefPincodeField.setText("");
			}
		}

	}

	/**
	 * Returning false leaves the touch to the view's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}


	/**
	 * Returning false lets the view apply its default editor action.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}
	/**
	 * Starts location look-ups as the user types, matching the changed text to its field by
	 * comparing hash codes with each field's current text. A pincode look-up starts when the text
	 * reaches exactly four characters, and a state or city look-up at three. Either fires only if
	 * the text grew since the previous call: typing "5600" fetches once at the fourth digit, while
	 * a fifth digit or deleting back to "560" fetches nothing. previousText is updated on every
	 * call.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		AppLogger.debug("charSequence.length() :"+charSequence.length());
		// look-ups only fire while the text is growing
		if(previousText.length()<charSequence.toString().length() ){

			if(charSequence.length() == 4){
				// The subscriber's own city, from whichever of the spinner or read-only text is
				// visible, is what the copy-address comparison below uses.
				String city ="";
				if(citySpinner.getVisibility() == View.VISIBLE){
					city = citySpinner.getSelectedItem().toString().trim();
				}else if(cityField.getVisibility() == View.VISIBLE){
					city = cityField.getText().toString().trim();
				}
				// For the residential pincode, the id stored under lngCityId is the subscriber's
				// cityCodeValue when copy-address is ticked and enabled and the city matches.
				// Otherwise it is the id mapped from the typed city, and an empty city only shows
				// a toast.
				if(raPincodeField.getText().hashCode() == charSequence.hashCode()){

					if(copyAddressCheck.isChecked() && copyAddressCheck.isEnabled()  &&city.equals(raCityField.getText().toString().trim())){
						SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
						SecurePreferenceHelper.saveSecureString(context, "lngCityId", cityCodeValue);
						localRefFlag ="N";
						addressScope="residential";
						lookupValue = raPincodeField.getText().toString();
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"Pincode").execute();
					}
					else if(raCityField.getText().toString().isEmpty()){
						Toast.makeText(context, "Please Select Resedential city", Toast.LENGTH_LONG).show();
					}else{
						SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
						SecurePreferenceHelper.saveSecureString(context, "lngCityId", raCityIdMap.get(raCityField.getText().toString()));
						addressScope="residential";
						localRefFlag ="N";
						lookupValue = raPincodeField.getText().toString();
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"Pincode").execute();
					}
				}

				else  if(oaPincodeField.getText().hashCode() == charSequence.hashCode()){
					// An official pincode look-up needs a city; it stores that city's id under
					// lngCityIdOa and sets the scope to "official".
					if(oaCityField.getText().toString().isEmpty()){
						Toast.makeText(context, "Please Select Official city", Toast.LENGTH_LONG).show();
					}else{
						AppLogger.debug("cityMapRa : "+oaCityIdMap);
						SecurePreferenceHelper.removeSecureValue(context, "lngCityIdOa");
						SecurePreferenceHelper.saveSecureString(context, "lngCityIdOa", oaCityIdMap.get(oaCityField.getText().toString()));
						lookupValue = oaPincodeField.getText().toString();
						addressScope="official";
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"Pincode_OA").execute();
					}
				}

				else  if(localRefPincodeField.getText().hashCode() ==charSequence.hashCode() && outstationLayout.getVisibility()==View.VISIBLE && !copyAddressCheck.isEnabled()){
					// Local reference pincode look-ups run only while the outstation section shows
					// and copy-address is disabled. The city id goes to RaOsCityId, and
					// localRefFlag becomes "Y".
					if(localRefCityField.getText().toString().isEmpty()){
						Toast.makeText(context, "Please Select Local Ref city", Toast.LENGTH_LONG).show();
					}else{
						AppLogger.debug("Log cityMapOS : "+localRefCityIdMap);
						SecurePreferenceHelper.removeSecureValue(context, "RaOsCityId");
						SecurePreferenceHelper.saveSecureString(context, "RaOsCityId", localRefCityIdMap.get(localRefCityField.getText().toString()));
						lookupValue = localRefPincodeField.getText().toString();
						localRefFlag ="Y";
						addressScope="residential";
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"Pincode").execute();
					}
				}

			}

			// At three characters, state look-ups need nothing else. City look-ups first store the
			// state id they depend on (lngStateId, RaOsStateId or lngStateIdOa) and only show a
			// toast when the state is empty.
			if(charSequence.length() == 3){
				if(raStateField.getText().hashCode() == charSequence.hashCode()){
					addressScope="residential";
					localRefFlag ="N";
					lookupValue = raStateField.getText().toString();
					new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"State").execute();
				}
				else  if(raCityField.getText().hashCode() == charSequence.hashCode()){
					// On the copy path, when copy-address is ticked and enabled and the
					// residential state equals the subscriber's state, stateCode is stored under
					// lngStateId instead of a mapped id.
					if(copyAddressCheck.isEnabled() && copyAddressCheck.isChecked() &&this.stateField.getText().toString().trim().equals(raStateField.getText().toString()) ){
						SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
						SecurePreferenceHelper.saveSecureString(context, "lngStateId", stateCode);
						localRefFlag ="N";
						addressScope="residential";
						lookupValue = raCityField.getText().toString();
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"City").execute();
					}
					else if(raStateField.getText().toString().isEmpty()){
						Toast.makeText(context, "Please Select Residential State", Toast.LENGTH_LONG).show();
					}else{
						SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
						SecurePreferenceHelper.saveSecureString(context, "lngStateId", raStateIdMap.get(raStateField.getText().toString()));
						localRefFlag ="N";
						addressScope="residential";
						lookupValue = raCityField.getText().toString();
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"City").execute();
					}
				}
				else  if(localRefStateField.getText().hashCode() == charSequence.hashCode()){
					// Local reference state look-ups run only while the outstation section is
					// visible, with localRefFlag "Y".
					if(outstationLayout.getVisibility()==View.VISIBLE){
						addressScope="residential";
						localRefFlag ="Y";
						lookupValue = localRefStateField.getText().toString();
						new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"State").execute();
					}
				}
				else  if(localRefCityField.getText().hashCode() == charSequence.hashCode()){
					if(outstationLayout.getVisibility()==View.VISIBLE){
						if(localRefStateField.getText().toString().isEmpty()){
							Toast.makeText(context, "Please Select Local Reference State", Toast.LENGTH_LONG).show();
						}else{
							SecurePreferenceHelper.removeSecureValue(context, "RaOsStateId");
							SecurePreferenceHelper.saveSecureString(context, "RaOsStateId", localRefStateIdMap.get(localRefStateField.getText().toString()));
							addressScope="residential";
							localRefFlag ="Y";
							lookupValue = localRefCityField.getText().toString();
							new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"City").execute();
						}
					}
				}
				else  if(oaStateField.isEnabled() && oaStateField.getText().hashCode() == charSequence.hashCode()){
					// Official state look-ups run only while that field is enabled.
					lookupValue = oaStateField.getText().toString();
					new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"State_OA").execute();
				}
				else if(oaCityField.isEnabled() && oaCityField.getText().hashCode() == charSequence.hashCode() ){
					if(oaStateField.getText().toString().isEmpty()){
						Toast.makeText(context, "Please Select Official State", Toast.LENGTH_LONG).show();
					}else{
						String stateOa = oaStateField.getText().toString();
						String activationCat = SecurePreferenceHelper.getSecureString(parentFragment.getActivity(), "activationTypeCategory");
						SecurePreferenceHelper.removeSecureValue(context, "lngStateIdOa");
						SecurePreferenceHelper.saveSecureString(context, "lngStateIdOa", oaStateIdMap.get(stateOa));
						lookupValue = oaCityField.getText().toString();
						// The official city look-up starts only for official billing or a
						// corporate category; otherwise the state id is stored but nothing is
						// fetched.
						if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official || activationCat.equals("COIP") || activationCat.equals("MNP COIP") || activationCat.equals("MNP COIP National")){
							addressScope="official";
							new LocationFetchTask(this,(Activity)context,circleCode, retailerCode,"City_OA").execute();
						}
					}
				}
			}
		}
		previousText=charSequence.toString();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
	/**
	 * Adds a second, field-specific watcher to each residential field. On the state, city and
	 * pincode fields this instance was registered earlier in initViews, so it runs first, because
	 * watchers are called in the order they were added.
	 */
	private void attachAddressWatchers() {
		raBlockField.addTextChangedListener(new RaBlockWatcher(this));
		raAreaField.addTextChangedListener(new RaAreaWatcher(this));
		raLandmarkField.addTextChangedListener(new RaLandmarkWatcher(this));
		raStateField.addTextChangedListener(new RaStateWatcher(this));
		raCityField.addTextChangedListener(new RaCityTextWatcher(this));
		raPincodeField.addTextChangedListener(new RaPincodeTextWatcher(this));
	}


	/**
	 * Adds separate watchers to the local reference first name, last name and phone, and to the
	 * telecaller number.
	 */
	private void attachLocalRefWatchers() {

		localRefFirstName.addTextChangedListener(new TeleVerifTextWatcher(this));
		localRefLastName.addTextChangedListener(new TeleVerifSummaryWatcher(this));
		localRefPhone.addTextChangedListener(new TeleVerifPreviewWatcher(this));
		telecallerField.addTextChangedListener(new TeleVerifDisplayWatcher(this));

	}

	/**
	 * Rebuilds the request with buildSubmitJson and stores it under submitcafjson before any
	 * navigation. An outstation flow with nextScreen true opens RetailerConsentFragment; every
	 * other case opens SubscriberVerificationFragment, marked with resubmission "Y" when
	 * nextScreen is false. Both replace the main container, go on the back stack and set the step
	 * count to 3.
	 */
	public void goToNextScreen(Boolean nextScreen){

		String sOutstation = SecurePreferenceHelper.getSecureString(context,"isOutstation");
		JSONObject buildSubmitJson = buildSubmitJson();
		SecurePreferenceHelper.saveSecureString(context, "submitcafjson", buildSubmitJson.toString());

		if (sOutstation.equalsIgnoreCase("Y") && nextScreen) {
			PostpaidNeoActivity.setStepCount(3);
			transaction = ((Activity)context).getFragmentManager().beginTransaction();
			RetailerConsentFragment retailerConsentFragment = new RetailerConsentFragment();
			((Activity)context).setTitle("Retailer Consent");
			transaction.replace(R.id.framelayout_main_container, retailerConsentFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		} else {
			PostpaidNeoActivity.setStepCount(3);
			transaction = parentFragment.getFragmentManager().beginTransaction();
			SubscriberVerificationFragment subscriberVerificationFragment = new SubscriberVerificationFragment();
			parentFragment.getActivity().setTitle("PostPaid Subscriber Verification");
			if (!nextScreen) {
				Bundle bundle = new Bundle();
				bundle.putString("resubmission", "Y");
				subscriberVerificationFragment.setArguments(bundle);
			}
			transaction.replace(R.id.framelayout_main_container, subscriberVerificationFragment);
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}
	/**
	 * If isOutstation is anything but "N" while the outstation section is hidden, for example "Q",
	 * OutstationCheckTask runs instead of the address check. Otherwise AddressLookupTask receives
	 * the state, city and pincode text of the chosen billing address. With no billing button
	 * checked, nothing starts.
	 */
	public void verifyAddress(Boolean nextScreen){
		if (!SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("N") && outstationLayout.getVisibility() == View.GONE){
			new OutstationCheckTask(this, (Activity)context).execute();
		}else if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential) {
			String state = raStateField.getText().toString();
			String city = raCityField.getText().toString();
			String pinCode = raPincodeField.getText().toString();
			new AddressLookupTask(this,(Activity)context,state, city, pinCode, nextScreen).execute();
		}else if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official) {
			String state = oaStateField.getText().toString();
			String city = oaCityField.getText().toString();
			String pinCode = oaPincodeField.getText().toString();
			new AddressLookupTask(this,(Activity)context,state, city, pinCode, nextScreen).execute();
		}
	}



	/**
	 * Parses the order detail from the activity intent extra before touching any view, so a
	 * missing or invalid extra throws first, is logged, and leaves the form editable. Otherwise it
	 * disables and greys the residential and contact fields, connections, language, both radio
	 * groups and copy-address, and hides the next button. With lockForm true it then refills the
	 * fields through restoreFromJson.
	 */
	public void lockFormForView(Boolean lockForm){
		try {
			JSONObject orderDetail = new JSONObject(parentFragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));

			raBlockField.setEnabled(false);
			raAreaField.setEnabled(false);
			raLandmarkField.setEnabled(false);
			raStateField.setEnabled(false);
			raCityField.setEnabled(false);
			raPincodeField.setEnabled(false);
			raContactField.setEnabled(false);
			alternateContactField.setEnabled(false);
			contactNoField.setEnabled(false);
			mobileConnectionsField.setEnabled(false);
			languageSpinner.setEnabled(false);
			raBlockField.setTextColor(Color.GRAY);
			raAreaField.setTextColor(Color.GRAY);
			raLandmarkField.setTextColor(Color.GRAY);
			raStateField.setTextColor(Color.GRAY);
			raCityField.setTextColor(Color.GRAY);
			raPincodeField.setTextColor(Color.GRAY);
			raContactField.setTextColor(Color.GRAY);
			alternateContactField.setTextColor(Color.GRAY);
			contactNoField.setTextColor(Color.GRAY);
			mobileConnectionsField.setTextColor(Color.GRAY);

			// Each radio button is disabled individually, because disabling a ViewGroup does not
			// disable its children.
			for ( int i = 0; i < billingAddressGroup.getChildCount(); i++ ) {
				View v = billingAddressGroup.getChildAt( i );
				v.setEnabled( false );
			}
			for ( int i = 0; i < addressTypeGroup.getChildCount(); i++ ) {
				View v = addressTypeGroup.getChildAt( i );
				v.setEnabled( false );
			}

			copyAddressLayout.setVisibility(View.VISIBLE);
			copyAddressCheck.setChecked(false);
			copyAddressCheck.setEnabled(false);
			copyAddressCheck.setTextColor(Color.GRAY);
			copyAddressText.setTextColor(Color.GRAY);

			nextButton.setVisibility(View.GONE);

			if(lockForm){
				restoreFromJson(orderDetail);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

		}


	}


	/**
	 * formEnabled is set first, so setLocalRefEditable, called at the end for outstation flows,
	 * enables the local reference fields. With refresh the language list is fetched again. The
	 * copy-address box is re-enabled but left unticked.
	 */
	public void unlockFormFields(Boolean refresh){

		try {
			formEnabled=true;
			if(refresh){
				new LocationFetchTask(this, (Activity)context, circleCode, retailerCode, "Language").execute();
			}
			raBlockField.setEnabled(true);
			raAreaField.setEnabled(true);
			raLandmarkField.setEnabled(true);
			raStateField.setEnabled(true);
			raCityField.setEnabled(true);
			raPincodeField.setEnabled(true);
			raContactField.setEnabled(true);
			alternateContactField.setEnabled(true);
			contactNoField.setEnabled(true);
			mobileConnectionsField.setEnabled(true);
			languageSpinner.setEnabled(true);
			raBlockField.setTextColor(Color.BLACK);
			raAreaField.setTextColor(Color.BLACK);
			raLandmarkField.setTextColor(Color.BLACK);
			raStateField.setTextColor(Color.BLACK);
			raCityField.setTextColor(Color.BLACK);
			raPincodeField.setTextColor(Color.BLACK);
			raContactField.setTextColor(Color.BLACK);
			alternateContactField.setTextColor(Color.BLACK);
			contactNoField.setTextColor(Color.BLACK);
			mobileConnectionsField.setTextColor(Color.BLACK);

			for ( int i = 0; i < billingAddressGroup.getChildCount(); i++ ){
				View v = billingAddressGroup.getChildAt( i );
				v.setEnabled( true );
			}
			for ( int i = 0; i < addressTypeGroup.getChildCount(); i++ ){
				View v = addressTypeGroup.getChildAt( i );
				v.setEnabled( true );
			}

			copyAddressLayout.setVisibility(View.VISIBLE);
			copyAddressCheck.setEnabled(true);
			// The copy-address label gets its active colour back, in contrast to the grey used
			// when locked.
			copyAddressText.setTextColor(Color.parseColor("#6E3E9E"));

			String strIsOutstation = SecurePreferenceHelper.getSecureString(context,"isOutstation");
			if(strIsOutstation.equalsIgnoreCase("Y")){
				setLocalRefEditable();
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

		}
	}

	 /**
	  * The object carries contact_No and no_of_connection at top level and everything else under
	  * submit_caf; without submit_caf, getJSONObject throws and nothing is restored. optString
	  * returns "" for missing keys, so absent values become empty text. The residential and
	  * language lists are replaced with just the stored entry so validateForm accepts them. The
	  * stored state and city ids are written to lngStateId and lngCityId for buildSubmitJson.
	  */
	 void restoreFromJson(JSONObject neoSubmitCafJsonObject) {

		try {

			if (neoSubmitCafJsonObject!=null) {
				JSONObject neoSubmitCafJsonObject1 = neoSubmitCafJsonObject.getJSONObject("submit_caf");
				AppLogger.info("neoSubmitCafJsonObject : "+neoSubmitCafJsonObject1);
				String contactNo = neoSubmitCafJsonObject.optString("contact_No");
				String noOfconnection = neoSubmitCafJsonObject.optString("no_of_connection");


				String titleName = neoSubmitCafJsonObject1.optString("title_Name");
				String titleId = neoSubmitCafJsonObject1.optString("title_Id");
				String idLanguage = neoSubmitCafJsonObject1.optString("language_Id");
				String language = neoSubmitCafJsonObject1.optString("language");
				String raAddressLine1=neoSubmitCafJsonObject1.optString("RA_line1");
				String raAddressLine2=neoSubmitCafJsonObject1.optString("RA_line2");
				String raAddressLine3=neoSubmitCafJsonObject1.optString("RA_line3");
				String raState=neoSubmitCafJsonObject1.optString("RA_StateName");
				String raStateId=neoSubmitCafJsonObject1.optString("RA_StateId");
				String raCity=neoSubmitCafJsonObject1.optString("RA_cityName");
				String raCityId=neoSubmitCafJsonObject1.optString("RA_cityId");
				String raPincode=neoSubmitCafJsonObject1.optString("RA_pincode");
				String raContactNumber=neoSubmitCafJsonObject1.optString("RA_contactNumber");
				String billAddressTypeId=neoSubmitCafJsonObject1.optString("bill_address_type_id");
				String billAddressType=neoSubmitCafJsonObject1.optString("bill_address_type_name");
				String typeId=neoSubmitCafJsonObject1.optString("addressType_Id");
				String addType=neoSubmitCafJsonObject1.optString("addressType_name");


				// With no titles loaded, the title list becomes just the stored title; otherwise
				// the stored title is selected if it is present.
				if (titleNames.isEmpty() && (titleIdMap == null || titleIdMap.size()<=0)) {
					titleNames.clear();
					titleIdMap = new HashMap<String, String>();
					titleNames.add(titleName);
					titleIdMap.put(titleName, titleId);
				}else{
					if(titleNames.contains(titleName)){
						titleSpinner.setSelection(titleNames.indexOf(titleName));
					}
				}

				titleAdapter.notifyDataSetChanged();

				languageList.clear();
				languageIdMap=new HashMap<String,String>();
				languageList.add(language);
				languageIdMap.put(language,idLanguage);
				languageAdapter.notifyDataSetChanged();
				// The stored contact number fills both the personal and the alternate number
				// fields.
				alternateContactField.setText(contactNo);
				contactNoField.setText(contactNo);
				mobileConnectionsField.setText(noOfconnection);
				raBlockField.setText(raAddressLine1);
				raAreaField.setText(raAddressLine2);
				raLandmarkField.setText(raAddressLine3);
				raStateList.clear();
				raStateList.add(raState);
				raStateIdMap.put(raState,raStateId);
				// Disabled fields still notify their text watchers on setText, so a three- or
				// four-character value longer than previousText can start a look-up here.
				raStateField.setText(raState);
				raCountryLayout.setVisibility(View.GONE);
				nationalityLayout.setVisibility(View.GONE);
				SecurePreferenceHelper.saveSecureString(context, "lngStateId", raStateId);
				raCityList.clear();
				raCityIdMap= new HashMap<String, String>();
				raCityList.add(raCity);
				raCityIdMap.put(raCity,raCityId);
				raCityField.setText(raCity);
				SecurePreferenceHelper.saveSecureString(context, "lngCityId", raCityId);
				raPincodeList.clear();
				raPincodeList.add(raPincode);
				raPincodeField.setText(raPincode);
				raContactField.setText(raContactNumber);
				// Billing and address type ids are replaced with the stored ones, so
				// buildSubmitJson sends them again.
				if(billAddressType.equalsIgnoreCase("Residential")){
					billingAddressGroup.check(R.id.rb_residential);
					residentialTypeId=billAddressTypeId;
				}else if(billAddressType.equalsIgnoreCase("Official")){
					billingAddressGroup.check(R.id.rb_official);
					officialTypeId=billAddressTypeId;
				}
				if(addType.equalsIgnoreCase("In City")) {
					addressTypeGroup.check(R.id.rb_in_city_type);
					inCityTypeId=typeId;
				}else if(addType.equalsIgnoreCase("Out City")){
					addressTypeGroup.check(R.id.rb_out_city_type);
					outCityTypeId=typeId;
				}

				// An empty stored state id clears the state, city and pincode text, and an empty
				// city id clears city and pincode, so the user must pick them again.
				if(raStateId.isEmpty()){
					raStateField.setText("");
					raCityField.setText("");
					raPincodeField.setText("");
				}

				if(raCityId.isEmpty()){
					raCityField.setText("");
					raPincodeField.setText("");
				}

				// Local reference data is restored only for outstation flows.
				if(SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("Y")){
					restoreLocalRef(neoSubmitCafJsonObject1);
				}
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

		}
	}


	/**
	 * Fills the local reference section from the submit_caf object, ticks all three declarations
	 * and replaces each local reference list with its single stored entry. The state and city ids
	 * are stored under RaOsStateId and RaOsCityId. The pincode key is read twice, so the stored
	 * pincode id equals the pincode text.
	 */
	private void restoreLocalRef(JSONObject neoSubmitCafJsonObject) {


		try {

			String localFirstname	= neoSubmitCafJsonObject.optString("local_ref_first_name");
			String localRefMiddlename	= neoSubmitCafJsonObject.optString("local_ref_middle_name");
			String	localRefLastname		= neoSubmitCafJsonObject.optString("local_ref_last_name");
			String localRefblock =neoSubmitCafJsonObject.optString("local_ref_line1");
			String localRefarea =neoSubmitCafJsonObject.optString("local_ref_line2");
			String localReflandmark = neoSubmitCafJsonObject.optString("local_ref_landmark");
			String localReFCity =neoSubmitCafJsonObject.optString("local_ref_City_Id");
			String localRefCityName = neoSubmitCafJsonObject.optString("local_ref_City_name");
			String localRefstate = neoSubmitCafJsonObject.optString("local_ref_state_Id");
			String localRefstateName = neoSubmitCafJsonObject.optString("local_ref_state_name");
			String localRefpincode =neoSubmitCafJsonObject.optString("local_ref_pincode");
			String localRefpincodeId =neoSubmitCafJsonObject.optString("local_ref_pincode");
			String localRefphonenumber =neoSubmitCafJsonObject.optString("local_ref_contactNumber");



			retailerConsentLayout.setVisibility(View.VISIBLE);
			mnpConsentLayout.setVisibility(View.GONE);
			bioAuthLayout.setVisibility(View.VISIBLE);
			teleVerfLayout.setVisibility(View.VISIBLE);
			termsCheck.setChecked(true);
			teleVerfCheck.setChecked(true);
			bioAuthCheck.setChecked(true);

			localRefFirstName.setText(localFirstname);
			localRefMiddleName.setText(localRefMiddlename);
			localRefLastName.setText(localRefLastname);
			localRefBlockField.setText(localRefblock);
			localRefAreaField.setText(localRefarea);
			localRefLandmarkField.setText(localReflandmark);

			localRefStateIdMap = new HashMap<String, String>();
			localRefStates.clear();
			localRefStates.add(localRefstateName);
			localRefStateIdMap.put(localRefstateName,localRefstate);
			localRefStateField.setText(localRefstateName);
			SecurePreferenceHelper.saveSecureString(context, "RaOsStateId",localRefStateIdMap.get(localRefStateField.getText().toString()));
			localRefCityIdMap = new HashMap<String, String>();
			localRefCities.clear();
			localRefCities.add(localRefCityName);
			localRefCityIdMap.put(localRefCityName,localReFCity);
			localRefCityField.setText(localRefCityName);
			SecurePreferenceHelper.saveSecureString(context, "RaOsCityId",localRefCityIdMap .get(localRefCityField.getText().toString()));

			localRefPincodes.clear();
			localRefPincodes.add(localRefpincode);
			localRefPincodeIdMap.put(localRefpincode,localRefpincodeId);
			localRefPincodeField.setText(localRefpincode);
			localRefPhone.setText(localRefphonenumber);

			// setLocalRefEditable runs before the completeness check below, so that check can
			// override the enabled state it set.
			setLocalRefEditable();

			if(localRefstate.isEmpty()){
				localRefStateField.setText("");
				localRefCityField.setText("");
				localRefPincodeField.setText("");
			}

			if(localReFCity.isEmpty()){
				localRefCityField.setText("");
				localRefPincodeField.setText("");
			}


			// When all thirteen values are present, the copy-from-residential box is disabled.
			// When any is missing, including the middle name, every local reference field is
			// enabled for editing, whatever setLocalRefEditable chose.
			if(!localFirstname.isEmpty() && !localRefMiddlename.isEmpty() && !localRefLastname.isEmpty() && !localRefblock.isEmpty() &&
					!localRefarea.isEmpty() && !localReflandmark.isEmpty() &&
					!localReFCity.isEmpty() && !localRefCityName.isEmpty() && !localRefstate.isEmpty()
					&& !localRefstateName.isEmpty() && !localRefpincode.isEmpty() && !localRefpincodeId.isEmpty() && !localRefphonenumber.isEmpty() ){
				copyLocalRefCheck.setEnabled(false);
				copyLocalRefCheck.setChecked(false);
				copyLocalRefLayout.setEnabled(false);
				copyLocalRefCheck.setTextColor(Color.GRAY);
				copyLocalRefText.setTextColor(Color.GRAY);
			}else{
				localRefFirstName.setEnabled(true);
				localRefMiddleName.setEnabled(true);
				localRefLastName.setEnabled(true);
				localRefBlockField.setEnabled(true);
				localRefAreaField.setEnabled(true);
				localRefLandmarkField.setEnabled(true);
				localRefStateField.setEnabled(true);
				localRefCityField.setEnabled(true);
				localRefPincodeField.setEnabled(true);
				localRefPhone.setEnabled(true);
				localRefFirstName.setTextColor(Color.BLACK);
				localRefMiddleName.setTextColor(Color.BLACK);
				localRefLastName.setTextColor(Color.BLACK);
				localRefBlockField.setTextColor(Color.BLACK);
				localRefAreaField.setTextColor(Color.BLACK);
				localRefLandmarkField.setTextColor(Color.BLACK);
				localRefStateField.setTextColor(Color.BLACK);
				localRefCityField.setTextColor(Color.BLACK);
				localRefPincodeField.setTextColor(Color.BLACK);
				localRefPhone.setTextColor(Color.BLACK);
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);

		}

	}

	/**
	 * formEnabled decides whether the ten local reference fields are editable, with black text and
	 * a usable copy-from-residential box, or greyed. Either way, the residential copy-address box
	 * is unticked and disabled.
	 */
	private void setLocalRefEditable(){
		if(formEnabled){
			localRefFirstName.setEnabled(true);
			localRefMiddleName.setEnabled(true);
			localRefLastName.setEnabled(true);
			localRefBlockField.setEnabled(true);
			localRefAreaField.setEnabled(true);
			localRefLandmarkField.setEnabled(true);
			localRefStateField.setEnabled(true);
			localRefCityField.setEnabled(true);
			localRefPincodeField.setEnabled(true);
			localRefPhone.setEnabled(true);
			localRefFirstName.setTextColor(Color.BLACK);
			localRefMiddleName.setTextColor(Color.BLACK);
			localRefLastName.setTextColor(Color.BLACK);
			localRefBlockField.setTextColor(Color.BLACK);
			localRefAreaField.setTextColor(Color.BLACK);
			localRefLandmarkField.setTextColor(Color.BLACK);
			localRefStateField.setTextColor(Color.BLACK);
			localRefCityField.setTextColor(Color.BLACK);
			localRefPincodeField.setTextColor(Color.BLACK);
			localRefPhone.setTextColor(Color.BLACK);
			copyLocalRefCheck.setEnabled(true);


			copyLocalRefLayout.setEnabled(true);
			copyLocalRefText.setTextColor(Color.parseColor("#6E3E9E"));


		}else{
			localRefFirstName.setEnabled(false);
			localRefMiddleName.setEnabled(false);
			localRefLastName.setEnabled(false);
			localRefBlockField.setEnabled(false);
			localRefAreaField.setEnabled(false);
			localRefLandmarkField.setEnabled(false);
			localRefStateField.setEnabled(false);
			localRefCityField.setEnabled(false);
			localRefPincodeField.setEnabled(false);
			localRefPhone.setEnabled(false);
			localRefFirstName.setTextColor(Color.GRAY);
			localRefMiddleName.setTextColor(Color.GRAY);
			localRefLastName.setTextColor(Color.GRAY);
			localRefBlockField.setTextColor(Color.GRAY);
			localRefAreaField.setTextColor(Color.GRAY);
			localRefLandmarkField.setTextColor(Color.GRAY);
			localRefStateField.setTextColor(Color.GRAY);
			localRefCityField.setTextColor(Color.GRAY);
			localRefPincodeField.setTextColor(Color.GRAY);
			localRefPhone.setTextColor(Color.GRAY);

		}
		copyAddressCheck.setEnabled(false);
		copyAddressCheck.setChecked(false);
		copyAddressLayout.setEnabled(false);
		copyAddressCheck.setTextColor(Color.GRAY);
		copyAddressText.setTextColor(Color.GRAY);
	}

}
