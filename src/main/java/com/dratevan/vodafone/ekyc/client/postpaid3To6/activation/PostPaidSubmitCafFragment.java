/*
 * Drives the postpaid activation screen. It shows the subscriber's identity and proof-of-address
 * data and collects residential, official and local-reference addresses. onCreateView runs
 * loadServices and then bindViews. bindViews binds every view, starts the language and
 * official-address LocationListTask lookups, and ends with fillSubscriberDetails, which parses the
 * SUBSCRIBER_DETAILS preference into fields and view state. While the user types, onTextChanged
 * starts LocationListTask lookups after setting pendingValue, addressScope, localRefFlag and id
 * preferences such as lngStateId that later steps read. On Next, validateForm gates an
 * OutstationCheckTask or AddressVerificationTask, and buildSubmitForm turns fields and stored ids
 * into the submission JSON.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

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
import android.view.LayoutInflater;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.api.KycService;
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
 * One instance serves as the click, focus, spinner, radio group and text-change listener for many
 * views, so each callback first works out which view fired, by id or by comparing text. onTouch
 * and onEditorAction return false, so touch and editor events keep their default handling.
 */
public class PostPaidSubmitCafFragment extends SimexFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener
		                                                               ,RadioGroup.OnCheckedChangeListener,TextView.OnEditorActionListener {

	/**
	 * Receives exceptions caught in bindViews while reading the profession config and in
	 * showResponseDialog; other catch blocks only use AppLogger.
	 */
	AnalyticsTracker errorHandler;
	/**
	 * The hosting activity, set in onCreateView before anything else runs; it is cast to Activity
	 * each time a background task is started.
	 */
	Context context;
	private View rootView;
	private ImageView subImageView;
	private TextView fullNameField;
	private TextView genderField;
	private TextView dobField;
	private TextView careOfField;
	private TextView cityField;
	TextView pinCodeField;
	TextView stateField;
	private TextView countryField;
	CheckBox summaryTermsCheckBox;
	private CheckBox mnpTermsCheckBox;
	EditText contactNoField;
	TextView landmarkField;
	TextView blockNumberField;
	TextView areaField;
	private TextView nationalityField;
	private TextView raCountryField;
	private RadioGroup addressTypeGroup;
	private LinearLayout careOfFatherLayout;
	private EditText fatherNameField;
	LinearLayout copyAddressLayout;
	LinearLayout copyAddressLocalRefLayout;
	private EditText localRefMiddleNameField;
	EditText callDateField;
	EditText callTimeField;
	EditText localRefPhoneField;
	private EditText localRefContactedByPosField;
	EditText telecallerNumberField;
	private EditText mobileConnectionsField;
	private EditText localRefAddressField;
	private EditText careOfFirstNameField;
	private EditText careOfLastNameField;
	private LinearLayout careOfFirstNameLayout;
	private LinearLayout careOfLastNameLayout;
	private Button calendarButton;
	private Button timeButton;
	LinearLayout professionLayout;
	EditText alternateContactField;
	EditText residentialBlockField;
	EditText residentialAreaField;
	EditText residentialLandmarkField;
	EditText residentialContactField;

	EditText officialBlockField;
	EditText officialAreaField;
	EditText officialLandmarkField;
	EditText officialCountryField;
	private EditText officialContactField;
	private EditText employeeNumberField;
	
	Spinner languageSpinner;
	EditText residentialStateField;
	EditText residentialCityField;
	EditText residentialPincodeField;
	EditText officialStateField;
	EditText officialCityField;
	EditText officialPincodeField;
	
	/**
	 * Accepted values for the state, city and pincode text fields, held per address block.
	 * validateForm and onFocusChange treat text outside these lists as invalid, and the
	 * residential checks also accept the proof-of-address value.
	 */
	ArrayList<String> languageList;
	ArrayList<String> residentialPincodes;
	ArrayList<String> residentialCities;
	ArrayList<String> residentialStates;
	ArrayList<String> officialCities;
	ArrayList<String> officialPincodes;
	ArrayList<String> officialStates;
	ArrayList<String> localRefStates;
	ArrayList<String> localRefCities;
	ArrayList<String> localRefPincodes;

	ArrayAdapter<String> residentialPincodeAdapter;
	ArrayAdapter<String> residentialCityAdapter;
	ArrayAdapter<String> residentialStateAdapter;
	ArrayAdapter<String> officialCityAdapter;
	ArrayAdapter<String> officialPincodeAdapter;
	ArrayAdapter<String> officialStateAdapter;
	ArrayAdapter<String> localRefStateAdapter;
	ArrayAdapter<String> localRefCityAdapter;
	ArrayAdapter<String> localRefPincodeAdapter;
	
	/**
	 * Proof-of-identity and proof-of-address values filled by fillSubscriberDetails.
	 * buildSubmitForm reads these cleaned fields, not the TextViews, for the section 29 and 25
	 * entries.
	 */
	private String gender;
	private String genderId;
	private String aadhaarNumber;
	private String photoBase64;
	private String dob;
	private String title;
	private String titleId;
	private String careOf;
	private String phoneNumber;
	private String street;
	private String houseNumber;
	private String city;
	private String landmark;
	private String locality;
	private String state;
	private String stateId;
	private String cityId;
	/**
	 * City id from the proof of address. When dbCity lists several cities, the loop overwrites it
	 * on every entry, so it ends as the id of the last entry. The copy-address and residential
	 * pincode lookups read it.
	 */
	String poaCityId;
	private String country;
	private String pinCode;
	private String address;

	/**
	 * Backing list of the city spinner and a map from displayed city name to city id.
	 * buildSubmitForm looks the selected name up in cityIdByName.
	 */
	private ArrayList     cityNames;
	/**
	 * Backing list of the title spinner, with "Select" inserted at index 0, and a map from title
	 * name to title id. "Select" has no entry in the map.
	 */
	private ArrayList     titleNames;
	private HashMap       cityIdByName;
	private HashMap       titleIdByName;
	private Spinner       citySpinner;
	Spinner               titleSpinner;
	private CustomSpinnerAdapter cityAdapter;
	private CustomSpinnerAdapter titleAdapter;

	FragmentTransaction transaction;
	/**
	 * State id read from the proof of address, passed to StateCityPincodeTask by the copy-address
	 * checkbox and saved as lngStateId by the residential city lookup.
	 */
	String                poaStateId;
	
	 String residentialPinCode;
	 String residentialState;

	private Button 		  nextButton;

	private String fragmentTag  = "PostPaidSubmitCAFFragment3To6";
	FlexiPackServiceFacade cafFacade = null;

	private String panPattern   =  "[A-Z]{5}[0-9]{4}[A-Z]{1}";

	/**
	 * Read from secure preferences in loadServices and passed to every LocationListTask and to
	 * StateCityPincodeTask.
	 */
	String circleCode = "";
	private String firstName = "";
	private String middleName = "";
	private String lastName = "";
	private String fullName = "";
	FlexiPackServiceFacade submitFacade = null;
	private String retailerCode = "";
	/**
	 * Set to "residential" or "official" just before a LocationListTask starts, so it records
	 * which address block the latest lookup belongs to.
	 */
	String addressScope = "";
	boolean pendingFlag = false;
	/** Televerification text shown to the retailer, rebuilt by the summary watchers. */
	String pendingValue2 = "";
	/** The search list dialog showing, for state, city and pincode lookups. */
	SearchListDialog parentListener;
	/**
	 * The text that triggered the latest state, city or pincode lookup, captured just before the
	 * task starts.
	 */
	String pendingValue;
	String officialStateId;
	String officialCityId;
	/**
	 * The last text seen by onTextChanged. It is shared across every field using this watcher, so
	 * the growth check compares against whichever field changed last.
	 */
	private String previousText;
	
	/**
	 * Profession config: a JSON array whose objects carry a display "value" and an "id". bindViews
	 * fills the spinner from the values, and buildSubmitForm maps the selected value back to its
	 * id.
	 */
	private String professionJson = "";

	private KycService circleRights;
	private  Spinner professionSpinner;
	private  ArrayList<String> professionList;
	CheckBox teleVerfCheckBox;
	CheckBox bioAuthCheckBox;
	
	/**
	 * Label texts passed to NameValidator so its messages name the father or local-reference field
	 * and which name part failed.
	 */
	private String blankLabel = "";
	private String fatherLabel = "Father/Husband's";
	private String localRefLabel = "Local Ref";
	private String firstNameLabel = "First Name";
	private String lastNameLabel="Last Name";
	
	LinearLayout outstationFormLayout;
	
	LinearLayout bioAuthLayout;
	LinearLayout teleVerfLayout;
	CheckBox copyAddressCheckBox;
    CheckBox localRefCopyAddressCheckBox;
	
	TextView teleVerfStatusField;
	TextView copyAddressTextView;
	
	private LinearLayout localRefAddressLayout;
	private LinearLayout localRefAddressExtrasLayout;
	
	RadioGroup billingAddressGroup;
	LinearLayout retailerConsentLayout;
	private LinearLayout postpaidRetailerConsentLayout;
	private LinearLayout mnpConsentLayout;
	private LinearLayout officialAddressLayout;
	private LinearLayout residentialAddressLayout;
    private LinearLayout mnpDeclarationLayout;

    private String leadFirstName ="";
    private String leadLastName ="";
    
	HashMap<String,String> languageIdByName;
	HashMap<String,String> residentialStateIds;
	HashMap<String,String> officialStateIds;
	HashMap<String,String> residentialCityIds;
	HashMap<String,String> officialCityIds;
	HashMap<String,String> residentialPincodeIds;
	HashMap<String,String> officialPincodeIds;
	HashMap<String,String> localRefStateIds;
	HashMap<String,String> localRefCityIds;
	HashMap<String,String> localRefPincodeIds;
	
	CustomSpinnerAdapter languageAdapter;
	
	EditText localRefFirstNameField;
	EditText localRefLastNameField;

    EditText localRefBlockField ;
    EditText localRefAreaField;
    EditText localRefLandmarkField;
    EditText localRefStateField;
    EditText localRefCityField ;
    EditText localRefPincodeField;
	private TextView genderLabel;
	private TextView careOfLabel;
	private TextView pinCodeLabel;
	private TextView stateLabel;

	/**
	 * Rebuilt from scratch on every buildSubmitForm call and returned by it.
	 */
	private JSONObject submitJson;

	/**
	 * "Y" when the latest lookup was started from a local-reference field, "N" for the
	 * subscriber's own residential fields.
	 */
	String localRefFlag = "N";
	/**
	 * Guards the Next button: set before validation and cleared in onClick only when validation
	 * fails.
	 */
	boolean submitInProgress = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		 // loadServices must run before bindViews, because bindViews reads circleRights and
		 // circleCode; context must be set first because both read preferences through it.
		 rootView = inflater.inflate(R.layout.fragment_postpaid_caf_submition_3to6, container,false);
		 context = this.getActivity();
		 loadServices();
		 bindViews();
		
		return rootView;
	}
	
	/**
	 * Each service is looked up once and kept on later calls. cafFacade and submitFacade come from
	 * the same service key. The circle and retailer codes are read again on every call.
	 */
	private void loadServices() {
		if(cafFacade == null) {
			 cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(getActivity())
					.getService("SER_CAF_FACADE");
		}
		
		if(submitFacade == null) {
			 submitFacade = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(getActivity())
					.getService("SER_CAF_FACADE");
		}
		
		if (circleRights == null) {
			circleRights = (KycService) ServiceLocator
					.getInstance(getActivity()).getService(
							"SER_ACTIVATION_FACDE");
		}
		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");
	}

	/**
	 * Every read below uses getString or getJSONObject, so a missing key or an unreadable
	 * preference jumps to the catch at the end. The assignments, field texts and layout visibility
	 * rules after that point are then skipped, and the failure is only logged.
	 */
	private void fillSubscriberDetails() {
		try {
			
			String subDetailsString  = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_DETAILS");
			// The preference holds a JSON array; only its first element is used. Its "poi" object
			// carries identity data and "poa" carries address data.
			JSONObject subDetails = new JSONArray(subDetailsString).getJSONObject(0);
			JSONObject poi = subDetails.getJSONObject("poi");
			JSONObject poa = subDetails.getJSONObject("poa");
			
			houseNumber   =   poa.getString("house");
			street   =   poa.getString("street");
			landmark   =   poa.getString("landmark");
			locality   =   poa.getString("locality");
			city   =   poa.getString("city");
			poaStateId   =   poa.getString("stateId");
		
			fullName  = poi.getString("name");
			state  = poa.getString("state");
			pinCode = poa.getString("pinCode");
			
			gender   = poi.getString("gender");
			photoBase64   = poi.getString("userPhotograph");
			dob  = poi.getString("dob");
			careOf  = poa.getString("careOf");
			aadhaarNumber   = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_AADHAR_NUMBER");
			residentialState = poa.getString("state");
			residentialPinCode = poa.getString("pinCode");
			country = "India";
			
			// Lead data, when saved, is Gson-decoded. Its address1 and address2 prefill the
			// residential block and area fields. The fields are set even when both are blank, in
			// which case they receive the empty defaults.
			if (SecurePreferenceHelper.getSecureString(context, "leadData")!= null && !SecurePreferenceHelper.getSecureString(context, "leadData").equals("")) {
				Lead lead = new Gson().fromJson(SecurePreferenceHelper.getSecureString(context, "leadData"), Lead.class);
				if (lead.getAddress1() != null && !lead.getAddress1().isEmpty()) {
					leadFirstName = lead.getAddress1();
				}
				if (lead.getAddress2() != null && !lead.getAddress2().isEmpty()) {
					leadLastName = lead.getAddress2();
				}
				
				residentialBlockField.setText(leadFirstName);
				residentialAreaField.setText(leadLastName);
				
			}
			
			
			// Photo decoding has its own catch that discards failures, so a bad image only leaves
			// the image view empty and the rest of the parsing goes on. photoBase64 keeps the raw
			// string for submission either way.
			try {
					
				if (photoBase64 != null && !photoBase64.isEmpty() && !poi.isNull("userPhotograph")) {
					byte[] decodedString = Base64.decode(photoBase64, Base64.DEFAULT);
					Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
					if (decodedByte!= null) {
						subImageView.setImageBitmap(decodedByte);
					}
				}
			} catch (Exception e) {
			} 
	
			if (poi.has("genderId")) {
				genderId   = poi.getString("genderId");
				if (genderId == null || genderId.equals("")) {
					genderId = "";
				}
			}
			if (poa.has("stateId")) {
				stateId   = poa.getString("stateId");
				if (stateId == null || stateId.equals("")) {
					stateId = "";
				}
			}
			
			if (poa.has("dbCity")) {
				JSONArray dbCity = poa.getJSONArray("dbCity");
				// Depending on poa.getJSONArray("dbCity"), either the single cityId from poa is shown as
				// text, or the spinner lists every dbCity entry.
				if (dbCity.isEmpty()) {
					if (poa.has("cityId")) {
					cityId = poa.getString("cityId");
					poaCityId = poa.getString("cityId");
						citySpinner.setVisibility(View.GONE);
						cityField.setVisibility(View.VISIBLE);
					}
				}
				else {
					citySpinner.setVisibility(View.VISIBLE);
					cityField.setVisibility(View.GONE);
					cityNames.clear();
					cityIdByName = new HashMap();
					     // Refills the city spinner from dbCity, e.g. [{cityId 10, city A},
					     // {cityId 20, city B}] gives names [A, B], map {A=10, B=20} and poaCityId
					     // "20".
					     for (int i = 0 ; dbCity.length() > i ; i++) {
					    	 String cityId  = dbCity.getJSONObject(i).getString("cityId");
					    	 String cityName = dbCity.getJSONObject(i).getString("city");
					    	 poaCityId = dbCity.getJSONObject(i).getString("cityId");
					    	 cityNames.add(cityName);
					    	 cityIdByName.put(cityName,cityId);
					     }
					     cityAdapter.notifyDataSetChanged();		     
				}
				AppLogger.debug("Log PI ID"+poaStateId+" = "+poaCityId);
			}
			// Titles are sorted, the adapter is notified, and then "Select" is inserted at index 0
			// and selected. For example, ["Ms", "Mr"] becomes ["Select", "Mr", "Ms"]. validateForm
			// rejects "Select", so the user must pick a real title.
			if (poa.has("title")) {
			 JSONArray titleMap = poa.getJSONArray("title");
			 titleNames.clear();
			 titleIdByName  = new HashMap();
			     for (int i = 0 ; titleMap.length() > i ; i++) {
			    	 String  titleId  = titleMap.getJSONObject(i).getString("titleId");
					 String  titleName = titleMap.getJSONObject(i).getString("title");
					 titleNames.add(titleName);
					 titleIdByName.put(titleName,titleId);
			     }
			     Collections.sort(titleNames);
			     titleAdapter.notifyDataSetChanged();
			     titleNames.add(0,"Select");
			     titleSpinner.setSelection(0);
		    }
			// Splits the full name on runs of whitespace. With postpaidFisrtLastNameCircle, "Ram
			// Kumar Singh" gives first "Ram", middle "" and last " Kumar Singh", which
			// buildSubmitForm trims. Two words give first and last, and one word gives last ".".
			// Only this branch caps each part at 50 characters and strips characters.
			try {
				String[] strName = fullName.trim().split("\\s+");
				if(circleRights.hasValue("postpaidFisrtLastNameCircle")){
					if(strName.length>2){
						firstName = strName[0];
						middleName = "";
						lastName = "";
						for (int j = 1; j < strName.length; j++) {
							lastName = lastName + " " + strName[j];
						}
							if("".equals(lastName)){
								lastName = ".";
							}
							
					}else if(strName.length == 2){
						firstName = strName[0];
						middleName = "";
						lastName = strName[1];
					}else{
						firstName = fullName.trim();
						middleName = "";
						lastName = ".";
					}
							
						if(firstName.length()>50){
							firstName= firstName.substring(0, 50);
						}
						if(middleName.length()>50){
							middleName = middleName.substring(0, 50);
						}
						if(lastName.length()>50){
							lastName = lastName.substring(0, 50);
						}
						firstName = removeSpecialCharacters(firstName);
						middleName = removeSpecialCharacters(middleName);
						lastName = removeSpecialCharacters(lastName);
								
					
				}else{
					// Without that right, the second word becomes the middle name: "Ram Kumar
					// Singh" gives Ram / Kumar / " Singh", "Ram Singh" gives Ram / "." / Singh,
					// and "Ram" gives Ram / "." / ".". No length cap or character removal is
					// applied here.
					if(strName.length>2){
					firstName = strName[0];
					middleName = strName[1];
					lastName = "";
						for (int j = 2; j < strName.length; j++) {
							lastName = lastName + " " + strName[j];
						}
						if("".equals(lastName)){
							lastName = ".";
					}
					}else if(strName.length == 2){
						firstName = strName[0];
						middleName = ".";
						lastName = strName[1];
					}else{
						firstName = fullName.trim();
						middleName = ".";
						lastName = ".";
					}
			}
			
				AppLogger.debug("First Name" +firstName);
				AppLogger.debug("Middle Name" +middleName );
				AppLogger.debug("Last Name" +lastName);
			}catch(Exception e){
				AppLogger.errorWithThrowable(e);
			}
			
            if (fullName != null && !fullName.equals("") && !poi.isNull("name")) {
                fullNameField.setText(removeSpecialCharacters(fullName));
            } else {
                fullNameField.setText("");
            } 
			

			// Builds the area line from locality, street, city and state. A part that is blank,
			// ".", "," or null in the JSON is replaced by ", ". For example, locality "Sector 5",
			// no street, city "Pune" and state "MH" give "Sector 5 , City/District Pune State MH"
			// before cleaning.
			if (locality != null && !locality.equalsIgnoreCase("") && !locality.equalsIgnoreCase(".") && !locality.equalsIgnoreCase(",") && !poa.isNull("locality")) {
				address = locality.trim() + " ";
			} else {
				address = ", ";
			}
			if (street != null && !street.equalsIgnoreCase("") && !street.equalsIgnoreCase(".") && !street.equalsIgnoreCase(",") && !poa.isNull("street")) {
				address = address + street.trim() + " ";
			} else {
				address = address + ", ";
			}
			if (city != null && !city.equalsIgnoreCase("") && !city.equalsIgnoreCase(".") && !city.equalsIgnoreCase(",")  && !poa.isNull("city")) {
				address = address + "City/District " + city.trim() + " ";
			} else {
				address = address + ", ";
			}
			if (state != null && !state.equalsIgnoreCase("") && !state.equalsIgnoreCase(".") && !state.equalsIgnoreCase(",")  && !poa.isNull("state")) {
				address = address + "State " + state.trim();
			} else {
				address = address + ",";
			}
			AppLogger.debug("Area"+address);
			// The cleaned text becomes "," when NameValidator reports it as all zeros or it ends
			// up empty, so the field and submission never carry an empty area.
			address = NameValidator.removeCharacters(address, "a-zA-Z0-9&,/-");
			if(NameValidator.isAllZeros(address) || address.isEmpty()){
				address = ",";
			}
			// keep only the last 300 characters
			if(address.length() > 300){
				// d is the excess length; a 310-character address loses its first 10 characters.
				int d = address.length() - 300;
				address = address.substring( d, address.length());
			}
			areaField.setText(address);

			// A missing pincode leaves pinCodeField unchanged but makes pinCode empty, which
			// buildSubmitForm then sends for section 29.
			if (pinCode != null && !pinCode.equals("") && !poa.isNull("pinCode")) {
				pinCodeField.setText(pinCode);
			} else {
				pinCode = "";
			}

			// Under circlePIChanges the gender and date of birth are kept for submission but not
			// shown in their fields.
			if (gender != null && !gender.equals("") && !poi.isNull("gender")) {
				if(!circleRights.hasValue("circlePIChanges")){
					genderField.setText(gender);
				}
			} else {
				gender = "";
			}
			if (photoBase64 == null || photoBase64.equals("")) {
				photoBase64 = "";
			}

			// A four-character value is taken as a year, e.g. "1990" becomes "01-JAN-1990".
			// Otherwise dd/MM/yyyy is reformatted, e.g. "05/03/1990" becomes "05-Mar-1990", shown
			// upper-cased but submitted as formatted. A parse failure is logged and dob keeps its
			// original text.
			if (dob != null && !dob.equals("") && !poi.isNull("dob")) {
				try {
					if(dob.length()==4){
						dob = "01-JAN-" + dob;
						if(!circleRights.hasValue("circlePIChanges")){
							dobField.setText(dob.toUpperCase());
						}
						
					}else{
					Date birthDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(dob);
					dob = new SimpleDateFormat("dd-MMM-yyyy",Locale.ENGLISH).format(birthDate);
					 if(dob.length()==4){
						dob = "01-JAN-" + dob;
						if(!circleRights.hasValue("circlePIChanges")){
							dobField.setText(dob.toUpperCase());
						}
					}
					
					 if(!circleRights.hasValue("circlePIChanges")){
					  dobField.setText(dob.toUpperCase());
					 }
					 
					AppLogger.debug("Date of Birth"+dob.toUpperCase());
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			} else {
				dob = "";
			}
			// The house number is cleaned, replaced by "," when all zeros or empty, and cut to its
			// first 300 characters. The area line, by contrast, keeps its last 300.
			if (houseNumber != null && !houseNumber.equals("") && !poa.isNull("house")) {
				houseNumber = NameValidator.removeCharacters(houseNumber, "a-zA-Z0-9&,/-");
				if(NameValidator.isAllZeros(houseNumber) || houseNumber.isEmpty()){
					houseNumber = ",";
				}
				if(houseNumber.length() > 300){
				houseNumber = houseNumber.substring( 0, 300);
				}
				blockNumberField.setText(houseNumber);
				
			} else {
				houseNumber = ",";
				blockNumberField.setText(houseNumber);
			}

			// A blank city becomes ",". Unlike the area text, poa.isNull("city") is not consulted here.
			if (city != null && !city.equals("")) {
				city = NameValidator.removeCharacters(city, "a-zA-Z0-9&,/-");
				cityField.setText(city);
			} else {
				city = ",";
				cityField.setText(city);
			}

			if (landmark != null && !landmark.equals("") && !poa.isNull("landmark")) {
		          landmark = NameValidator.removeCharacters(landmark, "a-zA-Z0-9&,/-");
					if(NameValidator.isAllZeros(landmark) || landmark.isEmpty()){
						landmark = ",";
					}
					if(landmark.length() > 300){
						landmark = landmark.substring( 0, 300);
					}
				landmarkField.setText(landmark);
			} else {
				landmark = ",";
				landmarkField.setText(landmark);
			}

			// Cleans the care-of text and then looks for a relation tag in the order D/O, S/O,
			// W/O, C/O; only the first tag found is handled. For example, "S/O Ramesh Kumar" puts
			// " Ramesh Kumar" into the disabled father field.
			if (careOf != null && !careOf.equals("") && !poa.isNull("careOf")) {
				try {
					careOf = NameValidator.removeCharacters(careOf, "a-zA-Z&,/-:;.#()");
					careOfField.setText(careOf.trim());
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
				String ChkCareOf = careOf.toLowerCase().toString().trim();

				if (ChkCareOf.contains("d/o")) { 
			    if ((Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE).matcher(careOf).find())) {
						setFatherNameFromCareOf("D/O", careOf);
						} 
				} else if(ChkCareOf.contains("s/o")){
					if((Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE).matcher(careOf).find())){
						setFatherNameFromCareOf("S/O", careOf);
					}
				}else if(ChkCareOf.contains("w/o")){
					if((Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE).matcher(careOf).find())){
						setFatherNameFromCareOf("W/O", careOf);
					}
				}else if (ChkCareOf.contains("c/o")) { 
						                        
				   // A bare "c/o" carries no name, so the separate first and last name inputs are
				   // shown instead of the father field. Any other c/o text goes into the father
				   // field whole.
				   if (ChkCareOf.equalsIgnoreCase("c/o")) {
					   careOfFatherLayout.setVisibility(View.GONE);
					   careOfFirstNameLayout.setVisibility(View.VISIBLE);
					   careOfLastNameLayout.setVisibility(View.VISIBLE);
				   }else{
						fatherNameField.setText(careOf.trim());
						fatherNameField.setEnabled(false);
				    }
				} else {
						careOfFatherLayout.setVisibility(View.GONE);
						 careOfFirstNameLayout.setVisibility(View.VISIBLE);
						 careOfLastNameLayout.setVisibility(View.VISIBLE);
					 }

				// The father text is cleaned once more through NameValidator.removeCharacters. "/"
				// is included in the pattern only while the text still contains "c/o".
				if(fatherNameField.getText().toString().toLowerCase().contains("c/o")){
					
					fatherNameField.setText(NameValidator.removeCharacters(fatherNameField.getText().toString(), "[A-Z a-z/]"));
				}else if(!fatherNameField.getText().toString().isEmpty()){
					fatherNameField.setText(NameValidator.removeCharacters(fatherNameField.getText().toString(), "[A-Z a-z]"));
				}
				
				// If cleaning left only "c/o" or nothing, the form falls back to the separate
				// first and last name inputs, so validateForm never demands a father name the data
				// could not supply.
				if (fatherNameField.getText().toString().toLowerCase().trim().equalsIgnoreCase("c/o")  || fatherNameField.getText().toString().trim().isEmpty()) {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}
			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				careOfLastNameLayout.setVisibility(View.VISIBLE);
			}
					
			if (houseNumber != null && !houseNumber.equals("")) {
				blockNumberField.setText(houseNumber);
			}else{
                houseNumber = ",";
                blockNumberField.setText(houseNumber);
            }

			 if (country != null && !country.equals("")) {
				 country = NameValidator.removeCharacters(country, "a-zA-Z0-9&,/-");
				 countryField.setText(country);
			 }else {
				country = "";
			 }
			if (state != null && !state.equals("")) {
				state = NameValidator.removeCharacters(state, "a-zA-Z0-9&,/-");
				stateField.setText(state);
			}else {
				state = "";
				stateField.setText(state);
			}

			// "Y" shows the outstation form, both consent blocks and pre-checked declarations. The
			// copy-address checkbox is unchecked and disabled either way;
			// postpaidTariffDetailsCircle only decides whether its row is visible. "N" or "Q" hide
			// those blocks, and any other value leaves the layout defaults.
			String outStationFlag = SecurePreferenceHelper.getSecureString(context, "isOutstation");

			if(outStationFlag.equalsIgnoreCase("Y")){
			    outstationFormLayout.setVisibility(View.VISIBLE);
                retailerConsentLayout.setVisibility(View.VISIBLE);
                mnpConsentLayout.setVisibility(View.GONE);
			    bioAuthLayout.setVisibility(View.VISIBLE);
			    teleVerfLayout.setVisibility(View.VISIBLE);
				summaryTermsCheckBox.setChecked(true);
				teleVerfCheckBox.setChecked(true);
				bioAuthCheckBox.setChecked(true);
				
                if(!circleRights.hasValue("postpaidTariffDetailsCircle") ){
                    copyAddressLayout.setVisibility(View.VISIBLE);
					    // A disabled copy-address checkbox is also what lets onTextChanged run
					    // local-reference pincode lookups, since that branch requires the checkbox
					    // to be disabled.
					    copyAddressCheckBox.setChecked(false);
					    copyAddressCheckBox.setEnabled(false);
					    copyAddressCheckBox.setTextColor(Color.GRAY);
					    copyAddressTextView.setTextColor(Color.GRAY);
			    }else{
                    copyAddressLayout.setVisibility(View.GONE);
					    	      copyAddressCheckBox.setChecked(false);
					    	      copyAddressCheckBox.setEnabled(false);
					    	      copyAddressCheckBox.setTextColor(Color.GRAY);
					    	      copyAddressTextView.setTextColor(Color.GRAY);
			    }

			}else if(outStationFlag.equalsIgnoreCase("N") || outStationFlag.equalsIgnoreCase("Q")){
                outstationFormLayout.setVisibility(View.GONE);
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
	 * Removes every occurrence of the tag case-insensitively, then every colon and comma, before
	 * filling the father field. For example, "W/O: Sunil, Rao" becomes " Sunil Rao". The field is
	 * disabled so the parsed name cannot be edited, and an empty result switches to the separate
	 * name inputs.
	 */
	private void setFatherNameFromCareOf(String tag, String careOfText) {
		 careOfText = careOfText.replaceAll("(?i)" +tag, "");
	    
        if( careOfText.contains(":")){
			   careOfText =  careOfText.replace(":", "");
		 }
		 if( careOfText.contains(",")){
			   careOfText =  careOfText.replace(",", "");
		 }
		 
		  fatherNameField.setText(careOfText);
		  fatherNameField.setEnabled(false);
				          
		 if(fatherNameField.getText().toString().isEmpty()){
		    		careOfFatherLayout.setVisibility(View.GONE);
		            careOfFirstNameLayout.setVisibility(View.VISIBLE);
			        careOfLastNameLayout.setVisibility(View.VISIBLE);
		    }
	}

	/**
	 * The maps and lists are created before any adapter or lookup uses them. The views are bound
	 * before fillSubscriberDetails, which writes to them, and the extra watchers are added only
	 * after it, so its prefilled text does not fire them.
	 */
	private void bindViews() {
		previousText = "";
		officialCityIds = new HashMap<>();
		residentialStateIds = new HashMap<>();
		residentialCityIds = new HashMap<>();
		officialStateIds = new HashMap<>();
		residentialPincodeIds = new HashMap<>();

		localRefStateIds = new HashMap<>();
		localRefCityIds = new HashMap<>();
		localRefPincodeIds = new HashMap<>();
		cityNames = new ArrayList();
	    titleNames = new ArrayList();

        genderLabel  = (TextView) rootView.findViewById(R.id.tv_gender_text);
		pinCodeLabel  = (TextView) rootView.findViewById(R.id.tv_pincode_text);
		stateLabel  = (TextView) rootView.findViewById(R.id.tv_state_text);
		careOfLabel  = (TextView) rootView.findViewById(R.id.tv_careof_text);

        genderField  = (TextView) rootView.findViewById(R.id.tv_gender_field);
		careOfField  =(TextView) rootView.findViewById(R.id.tv_careof_field);
		pinCodeField  = (TextView) rootView.findViewById(R.id.tv_pincode_field);
		stateField  = (TextView) rootView.findViewById(R.id.tv_state_field);
		dobField  = (TextView) rootView.findViewById(R.id.tv_dob_field);
		cityField  = (TextView) rootView.findViewById(R.id.tv_city_field);
	    countryField  = (TextView) rootView.findViewById(R.id.tv_country_field);
        contactNoField  = (EditText) rootView.findViewById(R.id.ev_contact_no_field);
	    landmarkField = (TextView) rootView.findViewById(R.id.tv_landMark_field);
	    blockNumberField = (TextView) rootView.findViewById(R.id.tv_blockNumber_field);
	    areaField  = (TextView) rootView.findViewById(R.id.tv_area_field);
		fullNameField  = (TextView) rootView.findViewById(R.id.tv_full_name_field);
        titleSpinner   = (Spinner) rootView.findViewById(R.id.sp_title_field);
        citySpinner   = (Spinner) rootView.findViewById(R.id.sp_city);
		nextButton       = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

        cityAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, cityNames, citySpinner);
        cityAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        citySpinner.setAdapter(cityAdapter);
        citySpinner.setOnItemSelectedListener(this);

        titleAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, titleNames, titleSpinner);
        titleAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        titleSpinner.setAdapter(titleAdapter);
        titleSpinner.setOnItemSelectedListener(this);
        
        subImageView = (ImageView)rootView.findViewById(R.id.iv_sub_img);
        mnpTermsCheckBox = (CheckBox)rootView.findViewById(R.id.cb_mnp_smry_terms_and_condition_check);
        nationalityField  = (TextView) rootView.findViewById(R.id.tv_nationality_field);
        addressTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_address_type);
        billingAddressGroup = (RadioGroup) rootView.findViewById(R.id.rg_billing_address);
        billingAddressGroup.setOnCheckedChangeListener(this);
        
        fatherNameField  =(EditText) rootView.findViewById(R.id.et_father);
        alternateContactField  =(EditText) rootView.findViewById(R.id.et_ra_alternate_contact_no);
        languageSpinner  =(Spinner) rootView.findViewById(R.id.sp_language);
        residentialAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_ra_address);
        residentialBlockField = (EditText) rootView.findViewById(R.id.et_ra_blockNumber);
        residentialAreaField = (EditText) rootView.findViewById(R.id.et_ra_area);
        residentialLandmarkField = (EditText) rootView.findViewById(R.id.et_ra_landmark);
        raCountryField  =(TextView) rootView.findViewById(R.id.tv_ra_country);
     	residentialContactField  =(EditText) rootView.findViewById(R.id.et_ra_contact_no);
		 
		// The state, city and pincode fields of each address block share this fragment as text
		// watcher and focus listener. onTextChanged starts the lookups and onFocusChange rejects
		// text outside the lookup lists.
		residentialStateField =(EditText) rootView.findViewById(R.id.sp_ra_state);
		residentialStateField.addTextChangedListener(this);
		residentialStateField.setOnFocusChangeListener(this);
		 
        residentialCityField =(EditText) rootView.findViewById(R.id.sp_ra_city);
		residentialCityField.addTextChangedListener(this);
		residentialCityField.setOnFocusChangeListener(this);
		 
        residentialPincodeField =(EditText) rootView.findViewById(R.id.sp_ra_pincode);
		residentialPincodeField.addTextChangedListener(this);
		residentialPincodeField.setOnFocusChangeListener(this);
		 
        retailerConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_retailer_consent);
        postpaidRetailerConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_postpaid_retailer_consent);
        mnpDeclarationLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_declaration);
        mnpConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_retailer_consent);
                  
        officialAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_oa_address);
        employeeNumberField = (EditText) rootView.findViewById(R.id.et_emp_no_oa);
        officialBlockField = (EditText) rootView.findViewById(R.id.et_blockNumber_oa);
        officialAreaField = (EditText) rootView.findViewById(R.id.et_area_oa);
        officialLandmarkField = (EditText) rootView.findViewById(R.id.et_landmark_oa);
        officialCountryField = (EditText) rootView.findViewById(R.id.et_country_oa);
        officialContactField = (EditText) rootView.findViewById(R.id.et_contact_no_oa);
        
        officialStateField = (EditText) rootView.findViewById(R.id.sp_state_oa);
		officialStateField.addTextChangedListener(this);
		officialStateField.setOnFocusChangeListener(this);
		 
        officialCityField = (EditText) rootView.findViewById(R.id.sp_city_oa);
		officialCityField.addTextChangedListener(this);
		officialCityField.setOnFocusChangeListener(this);
		 
        officialPincodeField = (EditText) rootView.findViewById(R.id.sp_pincode_oa);
		officialPincodeField.addTextChangedListener(this);
		officialPincodeField.setOnFocusChangeListener(this);
		 


        residentialPincodes  = new ArrayList<>();
		residentialCities  = new ArrayList<>();
		residentialStates  = new ArrayList<>();
		officialStates  = new ArrayList<>();
		officialCities  = new ArrayList<>();
		officialPincodes  = new ArrayList<>();

		languageList = new ArrayList<>();
		localRefStates  = new ArrayList<>();
		localRefCities  = new ArrayList<>();
		localRefPincodes  = new ArrayList<>();

		languageAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner,languageList, languageSpinner);
		languageAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		languageSpinner.setAdapter(languageAdapter);
		languageSpinner.setOnItemSelectedListener(this);


		String activationTpe = SecurePreferenceHelper.getSecureString(context, "activationTypeCategory");


		// For the MNP activation types, the MNP consent block is shown with its box pre-checked
		// only in circles with mnpPostpaidDeclarationCircles; validateForm then requires that box.
		if(activationTpe.equals("MNP IOIP") || activationTpe.equals("MNP IOIP National") || activationTpe.equals("MNP COIP") || activationTpe.equals("MNP COIP National") ){
			if(circleRights.hasValue("mnpPostpaidDeclarationCircles"))	{
                postpaidRetailerConsentLayout.setVisibility(View.VISIBLE);
				mnpTermsCheckBox.setChecked(true);
			}
		}
		// Only the MNP COIP types fetch the official address in advance, through a
		// FETCH_OFFICIAL_ADDRESS lookup.
		if(activationTpe.equals("MNP COIP") || activationTpe.equals("MNP COIP National") ){
			if(activationTpe.equals("COIP") || activationTpe.equals("MNP COIP") || activationTpe.equals("MNP COIP National")){
				new LocationListTask(this,(Activity)context,circleCode,retailerCode,"FETCH_OFFICIAL_ADDRESS").execute();
			}
		}

		// The language list is requested for every activation type. onItemSelected later maps the
		// chosen name to its id through languageIdByName.
		new LocationListTask(this,(Activity)context,circleCode,retailerCode,"Language").execute();
        	
        outstationFormLayout=(LinearLayout) rootView.findViewById(R.id.layout_oustationform);
        localRefFirstNameField = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
        localRefLastNameField = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
        localRefMiddleNameField  = (EditText) rootView.findViewById(R.id._et_local_ref_midname);
        callDateField  = (EditText) rootView.findViewById(R.id._et_date_of_call);
        callDateField.setOnClickListener(this);
       callTimeField  = (EditText) rootView.findViewById(R.id._et_time_of_call);
       callTimeField.setOnClickListener(this);
        localRefPhoneField  = (EditText) rootView.findViewById(R.id._et_local_ref_phnno);
        localRefContactedByPosField  = (EditText) rootView.findViewById(R.id._et_local_ref_contactByPos);
        telecallerNumberField  = (EditText) rootView.findViewById(R.id._et_no_of_telecaller);
        mobileConnectionsField  = (EditText) rootView.findViewById(R.id.et_no_of_mobileConnections);
        localRefAddressField = (EditText) rootView.findViewById(R.id._et_local_ref_address);


        localRefBlockField = (EditText) rootView.findViewById(R.id.et_local_ref_address_blockNumber);
        localRefAreaField = (EditText) rootView.findViewById(R.id.et_local_ref_address_area);
        localRefLandmarkField = (EditText) rootView.findViewById(R.id.et_local_ref_address_landmark);
        
        localRefStateField =(EditText) rootView.findViewById(R.id.et_local_ref_address_state);
        localRefStateField.addTextChangedListener(this);
        localRefStateField.setOnFocusChangeListener(this);
		 
        localRefCityField =(EditText) rootView.findViewById(R.id.et_local_ref_address_city);
        localRefCityField.addTextChangedListener(this);
        localRefCityField.setOnFocusChangeListener(this);
		 
        localRefPincodeField =(EditText) rootView.findViewById(R.id.et_local_ref_address_pincode);
        localRefPincodeField.addTextChangedListener(this);
        localRefPincodeField.setOnFocusChangeListener(this);
		 
        teleVerfStatusField = (TextView) rootView.findViewById(R.id.tv_tele_verf_check);
        calendarButton = (Button) rootView.findViewById(R.id._bt_calendar);

        calendarButton.setOnClickListener(this);
        timeButton = (Button) rootView.findViewById(R.id._bt_time);
        timeButton.setOnClickListener(this);

        // Corporate subscribers always see the official address block. For others it is hidden
        // only when the residential billing radio starts checked; otherwise the layout default
        // stands.
        if(SecurePreferenceHelper.getSecureString(this.context, "isCorporate").equals("Y"))	{
			officialAddressLayout.setVisibility(View.VISIBLE);                    
		}else{
			if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential){
				officialAddressLayout.setVisibility(View.GONE);
			}
		}
		residentialAddressLayout.setVisibility(View.VISIBLE);
		
		retailerConsentLayout = (LinearLayout) rootView.findViewById(R.id.ll_retailer_consent);
		
		summaryTermsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
		
		teleVerfCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
		bioAuthCheckBox = (CheckBox) rootView.findViewById(R.id.cb_bio_auth_treated_as_signature);
		
        bioAuthLayout  = (LinearLayout) rootView.findViewById(R.id.ll_bio_auth_check);
        teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);
        
        professionLayout = (LinearLayout) rootView.findViewById(R.id.ll_profession_of_subscriber_spinner);

		// Without circlePIChanges the profession selector is hidden and the photo shown;
		// buildSubmitForm sends a profession only under that right.
		if(!circleRights.hasValue("circlePIChanges")){
			professionLayout.setVisibility(View.GONE);
			subImageView.setVisibility(View.VISIBLE);
		}
		
		// The spinner starts with "Select" followed by each config "value". For example,
		// [{"id":"7","value":"Doctor"}] gives ["Select","Doctor"], and buildSubmitForm maps
		// "Doctor" back to "7".
		professionJson = circleRights.getConfig("ProfOfSubPostPaid");
		
		AppLogger.info("_strProfessionOfSubscriber", ""+professionJson);
        professionSpinner  =(Spinner) rootView.findViewById(R.id.spiner_profession_of_subscriber);
        professionList = new ArrayList<>();
        professionList.add("Select");
        
        careOfFatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_father);
        careOfFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_first_name);
        careOfLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_last_name);
        copyAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_cb_copy_address);
        localRefAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_address);
        localRefAddressExtrasLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_address_extras);
        copyAddressLayout.setOnClickListener(this);
        careOfFirstNameField =(EditText) rootView.findViewById(R.id.et_care_of_first_name);
        careOfLastNameField =(EditText) rootView.findViewById(R.id.et_care_of_last_name);
        copyAddressCheckBox = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check);
        copyAddressCheckBox.setOnClickListener(this);
        copyAddressLocalRefLayout = (LinearLayout) rootView.findViewById(R.id.ll_cb_copy_address_txt_local_reference);
        localRefCopyAddressCheckBox = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check_txt_local_reference);
        localRefCopyAddressCheckBox.setOnClickListener(this);

        copyAddressTextView = (TextView) rootView.findViewById(R.id.tv_copy_address_txt);
        copyAddressTextView.setOnClickListener(this);
		
		// The father-name input limit, 100 or 30 characters, follows postpaidTariffDetailsCircle,
		// the same right that sets the combined first-plus-last limit in validateForm. That right
		// also shows the local-reference copy-address option.
		if(circleRights.hasValue("postpaidTariffDetailsCircle")){
			fatherNameField.setFilters(new InputFilter[] {
				        new InputFilter.LengthFilter(100) });
			copyAddressLocalRefLayout.setVisibility(View.VISIBLE);
		}else{
			fatherNameField.setFilters(new InputFilter[] {
				        new InputFilter.LengthFilter(30) });
		}
		contactNoField.addTextChangedListener(new MobileNumberWatcher(this));

		try {
				if (!professionJson.isEmpty()) {

	                JSONArray professionArray = JsonUtils.parseArray(professionJson);
					if (professionArray != null) {
						for (int i = 0; i < professionArray.length(); i++) {
							String profesionStatusOfSubscriber = professionArray.getJSONObject(i).getString("value");
							professionList.add(profesionStatusOfSubscriber);
						}
          }
		}
			
			CustomSpinnerAdapter professionAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, professionList, professionSpinner);
	        professionAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
	        professionSpinner.setAdapter(professionAdapter);
	        professionAdapter.notifyDataSetChanged();
	        int profeesionOfSubscribers = professionList.indexOf("Select");
	        professionSpinner.setSelection(profeesionOfSubscribers);
		}catch (JSONException e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
        
        // fillSubscriberDetails must run last, after every view, adapter and layout it touches has
        // been bound. The local-reference layout choice and the address watchers follow it.
        fillSubscriberDetails();
    	addLocalRefWatchers();
    	updateLocalRefAddressLayout();
        addAddressWatchers();
	}

	/**
	 * Exactly one local-reference address form is visible: the single free-text field without
	 * crImageAndGreenBill, or the block, area, landmark, state, city and pincode inputs with it.
	 * validateForm and buildSubmitForm branch on which one is visible.
	 */
	private void updateLocalRefAddressLayout() {

		 try {
			 if(!circleRights.hasValue("crImageAndGreenBill"))	{
		    	 localRefAddressLayout.setVisibility(View.VISIBLE);
		    	 localRefAddressExtrasLayout.setVisibility(View.GONE);
		       }else{
		    	   localRefAddressLayout.setVisibility(View.GONE);
		    	   localRefAddressExtrasLayout.setVisibility(View.VISIBLE);
		       }
	        } catch (Exception e) {
	            AppLogger.debug("Log Error rightsPostpaidBillCircle : "+e);
				AppLogger.errorWithThrowable(e);
	        }
		
	}

	/**
	 * The matcher's replaceAll drops every character other than letters, dots and spaces, e.g.
	 * "D'Souza-Rao" becomes "DSouzaRao".
	 */
	private String removeSpecialCharacters(String  name) {
		//remove special character
		String regex = "[^A-Za-z. ]"; 

		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(name);
		if(!matcher.matches()){
			 name = matcher.replaceAll("");
			 AppLogger.debug("result112 :" +name);
		}
		return name;
		
	}

	 /**
	  * Shows the response message, or a generic text when the response is null, in a single-button
	  * dialog whose listener does nothing further.
	  */
	 void showResponseDialog(Response response, boolean isAction)
	{
		 try{
			 String message = null;
			 
			 if(response!=null)	{
				 message= response.getMessage().toString();
			 }else{
				 message = "Something went wrong";
			 }
		 	
		 	DialogButton buttons[] = {DialogButton.OK};
		 	NoOpCallbackListener callback = new  NoOpCallbackListener(this);
		  	
		  	CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),"",message,callback,buttons);
		  	dialog.show();
		}catch(Exception e){
			 AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}


	 /**
	  * Same single-button dialog, but its listener receives finishOnConfirm and decides what
	  * happens after OK.
	  */
	 void showMessageDialog(String message, boolean finishOnConfirm)
	{
		try{
			DialogButton buttons[] = {DialogButton.OK};
			FinishOnConfirmListener callback = new  FinishOnConfirmListener(this,finishOnConfirm);
		 	CustomAlertDialog dialog = new CustomAlertDialog(getActivity(),"",message,callback,buttons);
		  	dialog.show();
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Acts on the group's current checked id. Residential billing hides the official block and
	 * clears its city and pincode data, except for the COIP types, whose official address
	 * buildSubmitForm always sends.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
		case R.id.rb_official:
			officialAddressLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.rb_residential:
			String activationTypeCategory = SecurePreferenceHelper.getSecureString(context,"activationTypeCategory");
			if(activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National") ){
				
			}else{
				officialAddressLayout.setVisibility(View.GONE);
			    clearOfficialAddressLists();
				}
			break;
		default:
			break;
		}
	
		
	}
	/**
	 * The official state list is kept, so only city and pincode choices must be looked up again.
	 */
	private void clearOfficialAddressLists() {
		if(officialCityIds!=null){
			officialCityIds.clear();
		}
		if(officialPincodeIds!=null){
			officialPincodeIds.clear();
		}
		if(officialPincodes!=null){
			officialPincodes.clear();
		}
		if(officialCities!=null){
			officialCities.clear();
		}
	}

	/**
	 * Checks run in a fixed order and stop at the first failure, which focuses the offending
	 * field, shows a toast and returns false; true means every visible block passed. A phone
	 * number must be exactly 10 characters, and a non-empty text from
	 * NameValidator.validateNotSameAsOtherNumbers names a clash.
	 */
	public boolean validateForm() {
		
		if(titleSpinner.getVisibility() == View.VISIBLE && (titleSpinner.getSelectedItem() == null || titleSpinner.getSelectedItem().toString().isEmpty() || titleSpinner.getSelectedItem().toString().equals("Select"))){
			titleSpinner.requestFocus();
			Toast.makeText(context, "Please Select Title.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(contactNoField.getText() != null && contactNoField.getText().toString().trim().equals("")){
			contactNoField.requestFocus();
			Toast.makeText(context, "Personal contact number cannot be empty.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(contactNoField.getText() != null && contactNoField.getText().toString().length() != 10){
			contactNoField.requestFocus();
			Toast.makeText(context, "Please enter valid personal contact number.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(contactNoField!=null && contactNoField.getText().toString().length() == 10){
			String addBlkNo = NameValidator.validateNotSameAsOtherNumbers(context,contactNoField.getText().toString().trim());
			if(addBlkNo!=null && !addBlkNo.isEmpty()){
				contactNoField.requestFocus();
				Toast.makeText(context, "Personal contact number"+addBlkNo, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		
		// When the separate father name inputs are shown, both parts go through the NameValidator
		// checks, and the joined "first last" text is limited. For example, "Ramesh" and "Kumar"
		// give "Ramesh Kumar", 12 characters, against a limit of 100 or 30.
		if(careOfFirstNameLayout.getVisibility() == View.VISIBLE && careOfLastNameLayout.getVisibility() == View.VISIBLE){
		     if(!NameValidator.validateNameNoise(context, careOfFirstNameField, fatherLabel, firstNameLabel)){
		    	 return  false;
		     }
		
		    if(!NameValidator.validateNoConsonantRun(context, careOfFirstNameField, fatherLabel, firstNameLabel)){
		    	return false;
		    }
		    
		    if(!NameValidator.validateNameNoise(context, careOfLastNameField, fatherLabel, lastNameLabel)){
				 return  false;
			}
			if(!NameValidator.validateNameLengths(context, careOfFirstNameField, careOfLastNameField, fatherLabel)){
				return  false;
			}
			if(!NameValidator.validateVowelConsonant(context, careOfFirstNameField, careOfLastNameField, fatherLabel)){
				return  false;
			}
			 StringBuilder sb = new StringBuilder();
				sb.append(careOfFirstNameField.getText().toString().trim());
			    sb.append(" " + careOfLastNameField.getText().toString().trim());
			    
			    if(circleRights.hasValue("postpaidTariffDetailsCircle")){
	                if(sb.length()>100){
		                careOfFirstNameField.requestFocus();
						Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
						return false;
		        }
			    }else{
					if(sb.length()>30){
				        careOfFirstNameField.requestFocus();
						Toast.makeText(context, "Father/Husband First name + Last name cannot be greater than 29", Toast.LENGTH_SHORT).show();
						return false;
					}
				}
		}else if(fatherNameField != null && fatherNameField.getText().toString().trim().equals("")){
			fatherNameField.requestFocus();
			Toast.makeText(context, "Father/Husband's Name cannot be empty.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(alternateContactField != null && alternateContactField.getText().toString().trim().equals("")){
			alternateContactField.requestFocus();
			Toast.makeText(context, "Alternate contact number cannot be empty.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(alternateContactField != null && alternateContactField.getText().toString().length() != 10){
			alternateContactField.requestFocus();
			Toast.makeText(context, "Please enter valid alternate contact number.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(alternateContactField!=null && alternateContactField.getText().toString().length() == 10){
			String addBlkNo = NameValidator.validateNotSameAsOtherNumbers(context,alternateContactField.getText().toString().trim());
			if(addBlkNo!=null && !addBlkNo.isEmpty()){
				alternateContactField.requestFocus();
				Toast.makeText(context, "Alternate contact number"+addBlkNo, Toast.LENGTH_SHORT).show();
				return false;
			}
		}	
		// A hidden language spinner is skipped; a visible one must have a non-empty selection.
		if(languageSpinner.getVisibility() == View.VISIBLE && (languageSpinner.getSelectedItem() == null || languageSpinner.getSelectedItem().toString().isEmpty())){
			languageSpinner.requestFocus();
			Toast.makeText(context, "Please Select Language.", Toast.LENGTH_SHORT).show();
			return false;
		}
		
		// Residential block, area and landmark must each be non-blank and not all zeros.
		if(residentialBlockField != null && residentialBlockField.getText().toString().trim().equals("")){
			residentialBlockField.requestFocus();
			Toast.makeText(context, "Please enter residential address block number.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(NameValidator.isAllZeros(residentialBlockField.getText().toString())){
			residentialBlockField.requestFocus();
			Toast.makeText(context, "Residential address block number cannot be zero.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(residentialAreaField != null && residentialAreaField.getText().toString().trim().equals("")){
			residentialAreaField.requestFocus();
			Toast.makeText(context, "Please enter residential address area.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(NameValidator.isAllZeros(residentialAreaField.getText().toString())){
			residentialAreaField.requestFocus();
			Toast.makeText(context, "Residential address area cannot be zero.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(residentialLandmarkField != null && residentialLandmarkField.getText().toString().trim().equals("")){
			residentialLandmarkField.requestFocus();
			Toast.makeText(context, "Please enter residential address landmark.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(NameValidator.isAllZeros(residentialLandmarkField.getText().toString())){
			residentialLandmarkField.requestFocus();
			Toast.makeText(context, "Residential address landmark cannot be zero.", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(residentialContactField != null && residentialContactField.getText().toString().trim().equals("")){
			residentialContactField.requestFocus();
			Toast.makeText(context, "Please enter residential address Contact Extension number.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(residentialContactField != null && residentialContactField.getText().toString().trim().length() != 10){
			residentialContactField.requestFocus();
			Toast.makeText(context, "Please enter 10 digit contact Extension number.", Toast.LENGTH_SHORT).show();
			return false;
		}else if(residentialContactField!=null && residentialContactField.getText().toString().length() == 10){
			String addBlkNo = NameValidator.validateNotSameAsOtherNumbers(context,residentialContactField.getText().toString().trim());
			if(addBlkNo!=null && !addBlkNo.isEmpty()){
				residentialContactField.requestFocus();
				Toast.makeText(context, "Residential address Contact Extension number"+addBlkNo, Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		// The residential state passes if it is in the lookup list or, ignoring case, equals the
		// proof-of-address state; the city and pincode checks below follow the same rule.
		if(residentialStateField.getText()== null || residentialStateField.getText().toString().isEmpty() || (!residentialStates.contains(residentialStateField.getText().toString()) && !stateField.getText().toString().equalsIgnoreCase(residentialStateField.getText().toString()) )){
			residentialStateField.requestFocus();
			Toast.makeText(context, "Please select residential address state.", Toast.LENGTH_LONG).show();
			return false;
		}
		// The proof-of-address city comes from whichever of the spinner or text field
		// fillSubscriberDetails made visible.
		String cityName = "";
		if(citySpinner.getVisibility() == View.VISIBLE){
			 cityName = citySpinner.getSelectedItem().toString();
		}else if(cityField.getVisibility() == View.VISIBLE){
			 cityName = cityField.getText().toString().trim();
		}
		
		if(residentialCityField.getText()== null || residentialCityField.getText().toString().isEmpty() || (!residentialCities.contains(residentialCityField.getText().toString()) && !cityName.equalsIgnoreCase(residentialCityField.getText().toString()) )){
			residentialCityField.requestFocus();
			Toast.makeText(context, "Please select residential address city.", Toast.LENGTH_LONG).show();
			return false;
		}
		if(residentialPincodeField.getText()== null || residentialPincodeField.getText().toString().isEmpty() || (!residentialPincodes.contains(residentialPincodeField.getText().toString()) && !pinCodeField.getText().toString().equalsIgnoreCase(residentialPincodeField.getText().toString()) )){
			residentialPincodeField.requestFocus();
			Toast.makeText(context, "Please select valid residential address pincode.", Toast.LENGTH_LONG).show();
			return false;
		}
		// The official block is checked only while visible. A disabled state, city or pincode
		// field skips its list check; buildSubmitForm then sends officialStateId and
		// officialCityId for the disabled state and city.
		if(officialAddressLayout.getVisibility()== View.VISIBLE){
			if(officialBlockField.getText().toString()== null || officialBlockField.getText().toString().trim().isEmpty()){
				officialBlockField.requestFocus();
				Toast.makeText(context, "Please enter Official address block number.", Toast.LENGTH_LONG).show();
				return false;
			}else if(NameValidator.isAllZeros(officialBlockField.getText().toString())){
				officialBlockField.requestFocus();
				Toast.makeText(context, "Official address block number cannot be zero.", Toast.LENGTH_SHORT).show();
				return false;
			}
			if(officialAreaField.getText() == null || officialAreaField.getText().toString().trim().isEmpty()){
				officialAreaField.requestFocus();
				Toast.makeText(context, "Please enter Official address area.", Toast.LENGTH_LONG).show();
				return false;
			}else if(NameValidator.isAllZeros(officialAreaField.getText().toString())){
				officialAreaField.requestFocus();
				Toast.makeText(context, "Official address area cannot be zero.", Toast.LENGTH_SHORT).show();
				return false;
			}
			if(officialLandmarkField.getText() == null || officialLandmarkField.getText().toString().trim().isEmpty()){
				officialLandmarkField.requestFocus();
				Toast.makeText(context, "Please enter Official address landmark.", Toast.LENGTH_LONG).show();
				return false;
			}else if(NameValidator.isAllZeros(officialLandmarkField.getText().toString())){
				officialLandmarkField.requestFocus();
				Toast.makeText(context, "Official address landmark cannot be zero.", Toast.LENGTH_LONG).show();
				return false;
			}
			
			if(officialStateField.isEnabled() && (officialStateField.getText() == null || officialStateField.getText().toString().isEmpty() || !officialStates.contains(officialStateField.getText().toString()) )){
				officialStateField.requestFocus();
				Toast.makeText(context, "Please select Official address state.", Toast.LENGTH_LONG).show();
				return false;
			}
			if(officialCityField.isEnabled() &&  (officialCityField.getText() == null || officialCityField.getText().toString().isEmpty() || !officialCities.contains(officialCityField.getText().toString()) )){
				officialCityField.requestFocus();
				Toast.makeText(context, "Please select Official address city.", Toast.LENGTH_LONG).show();
				return false;
			}
			if(officialPincodeField.isEnabled() &&  (officialPincodeField.getText() == null || officialPincodeField.getText().toString().isEmpty() || !officialPincodes.contains(officialPincodeField.getText().toString()) )){
				officialPincodeField.requestFocus();
				Toast.makeText(context, "Please select valid Official address pincode.", Toast.LENGTH_LONG).show();
				return false;
			}
			if(officialContactField.getText() == null || officialContactField.getText().toString().trim().isEmpty()){
				officialContactField.requestFocus();
				Toast.makeText(context, "Please enter Official address contact extension.", Toast.LENGTH_LONG).show();
				return false;
			}else if(officialContactField != null && officialContactField.getText().toString().trim().length() != 10){
				officialContactField.requestFocus();
				Toast.makeText(context, "Please enter valid Official address contact extension.", Toast.LENGTH_LONG).show();
				return false;
			}else if(officialContactField!=null && officialContactField.getText().toString().length() == 10){
				String addBlkNo = NameValidator.validateNotSameAsOtherNumbers(context,officialContactField.getText().toString().trim());
				if(addBlkNo!=null && !addBlkNo.isEmpty()){
					officialContactField.requestFocus();
					Toast.makeText(context, "Official address contact extension"+addBlkNo, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			if(employeeNumberField.getText() == null || employeeNumberField.getText().toString().trim().isEmpty()){
				employeeNumberField.requestFocus();
				Toast.makeText(context, "Please enter employee number.", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		// Outstation checks: local-reference name rules, address, phone, contact name and
		// telecaller number.
		if(outstationFormLayout.getVisibility() == View.VISIBLE){

			String customerFirstName = "";
			String customerMiddleName = "";
			String customerLastName = "";

			// Only the local reference's first name is compared with the customer's name words
			// below, using equalsIgnoreCase.
			String localRefFirstName = localRefFirstNameField.getText().toString().toLowerCase();
			if(!NameValidator.validateNameNoise(context, localRefFirstNameField, localRefLabel, firstNameLabel)){
				return  false;
			}

			if(!NameValidator.validateNoConsonantRun(context, localRefFirstNameField, localRefLabel, firstNameLabel)){
			 return false;
			}

            if(!NameValidator.validateNameNoise(context, localRefLastNameField, localRefLabel, lastNameLabel)){
				 return  false;
			}
			if(!NameValidator.validateNameLengths(context, localRefFirstNameField, localRefLastNameField, localRefLabel)){
				return  false;
			}
			if(!NameValidator.validateVowelConsonant(context, localRefFirstNameField, localRefLastNameField, localRefLabel)){
				return  false;
			}

			// The customer name is lower-cased and stripped to letters and spaces, then split into
			// words. "ram kumar" has two words and is compared as first and last. Three or
			// more words compare only the first three, so in "ram kumar singh rao" the word "rao"
			// is never checked.
			String CustomerFullName = fullNameField.getText().toString().trim().toLowerCase();
			CustomerFullName = CustomerFullName.replaceAll("[^A-Za-z ]", "");
			String StringNames[] = CustomerFullName.split("\\s+");
			if(StringNames.length == 2){
				customerFirstName = StringNames[0];
				customerLastName = StringNames[1];

				if(localRefFirstName.equalsIgnoreCase(customerFirstName)){
					localRefFirstNameField.requestFocus();
					Toast.makeText(context, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if(localRefFirstName.equalsIgnoreCase(customerLastName)){
					localRefFirstNameField.requestFocus();
					Toast.makeText(context, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			else if(StringNames.length > 2){
				customerFirstName = StringNames[0];
				customerMiddleName = StringNames[1];
				customerLastName = StringNames[2];

				if(localRefFirstName.equalsIgnoreCase(customerFirstName)){
					localRefFirstNameField.requestFocus();
					Toast.makeText(context, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if(localRefFirstName.equalsIgnoreCase(customerMiddleName)){
					localRefFirstNameField.requestFocus();
					Toast.makeText(context, "Local Ref First name should not same with Customers Middle name", Toast.LENGTH_SHORT).show();
					return false;
				}
				else if(localRefFirstName.equalsIgnoreCase(customerLastName)){
					localRefFirstNameField.requestFocus();
					Toast.makeText(context, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
					return false;
				}
			}

			AppLogger.debug("Log Name Validations = "+customerFirstName+"  middle name/ "+customerMiddleName+" last name/ "+customerLastName);

			// The free-text local-reference address must be non-blank and not all zeros.
			if(localRefAddressLayout.getVisibility() == View.VISIBLE){
				if(localRefAddressField.getText() == null || localRefAddressField.getText().toString().trim().isEmpty()){
					localRefAddressField.requestFocus();
					Toast.makeText(context, "Please enter local reference address.", Toast.LENGTH_LONG).show();
					return false;
				}else if(NameValidator.isAllZeros(localRefAddressField.getText().toString())){
					localRefAddressField.requestFocus();
					Toast.makeText(context, "local reference address cannot be zero.", Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			if(localRefAddressExtrasLayout.getVisibility()== View.VISIBLE){

				// The block number is lower-cased, and the check rejects text that neither starts
				// nor ends with a digit. For example, "A12B" is rejected, while "12B" and "Flat 4"
				// pass.
				String  StrBlock = localRefBlockField.getText().toString().toLowerCase();
				if(StrBlock==null || StrBlock.equals("")){
					localRefBlockField.requestFocus();
					Toast.makeText(context, "local reference Block Number cannot be Empty.", Toast.LENGTH_SHORT).show();
					return false;
				}else if (StrBlock.matches("\\d+") && !(StrBlock.matches("^\\d.*")) && !(StrBlock.matches("^.*\\d$"))) {
					localRefBlockField.requestFocus();
					Toast.makeText(context, "Local Ref Block Number can be only number OR Should start with number or end with number." , Toast.LENGTH_SHORT).show();
					return false;
				}else if ((!StrBlock.matches("\\d+")) && !(StrBlock.matches("^\\d.*")) && !(StrBlock.matches("^.*\\d$"))) {
					localRefBlockField.requestFocus();
					Toast.makeText(context, "Local Ref Block Number Should start with number or end with number.", Toast.LENGTH_SHORT).show();
					return false;
				}

				// Area rules, on lower-cased text: at least three letters or digits anywhere, at
				// least one vowel, no character repeated three or more times in a row, and no
				// three vowels in a row. For example, "Queen" fails on "uee" and "Aaa Nagar" fails
				// on "aaa".
				String StrArea = localRefAreaField.getText().toString().toLowerCase();
				if(StrArea.equals("") || StrArea==null){
					localRefAreaField.requestFocus();
					Toast.makeText(context, "local ref Area cannot be Empty" , Toast.LENGTH_SHORT).show();
					return false;
				}else if (!(StrArea.matches("(?=(.*[a-zA-Z0-9]){3}).*"))) {
					localRefAreaField.requestFocus();
					Toast.makeText(context, "Local Ref Area Contains atleast 3 alphanumerics" , Toast.LENGTH_SHORT).show();
					return false;
				}else if (!(StrArea.matches("(?=.*[aeiouAEIOU]).*"))) {
					localRefAreaField.requestFocus();
					Toast.makeText(context, "Local Ref Area Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
					return false;
				}else if(StrArea.matches(".*([a-zA-Z0-9])\\1\\1+.*")){
					localRefAreaField.requestFocus();
					Toast.makeText(context, "Local Ref Area Not Contains 3 Consecutive Character" , Toast.LENGTH_SHORT).show();
					return false;
				}else if(StrArea.matches(".*([aeiouAEIOU]){3}.*")){
					localRefAreaField.requestFocus();
					Toast.makeText(context, "Local Ref Area Not Contains 3 Consecutive vowels", Toast.LENGTH_SHORT).show();
					return false;
				}

				//landmark
				String StrLandMark = localRefLandmarkField.getText().toString().toLowerCase();
				if(StrLandMark.equals("") || StrLandMark==null){
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Landmark cannot be Empty.", Toast.LENGTH_SHORT).show();
					return false;
				}else if (!(StrLandMark.matches("(?=(.*[a-zA-Z0-9]){3}).*"))) {
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Landmark Contains atleast 3 alphanumerics" , Toast.LENGTH_SHORT).show();
					return false;
				}else if (!(StrLandMark.matches("(?=.*[aeiouAEIOU]).*"))) {
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Landmark Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
					return false;
				}else if(StrLandMark.matches(".*([a-zA-Z0-9])\\1\\1+.*")){
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Landmark Not Contains 3 Consecutive Character", Toast.LENGTH_SHORT).show();
					return false;
				}else if(StrLandMark.matches(".*([aeiouAEIOU]){3}.*")){
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Landmark Not Contains 3 Consecutive vowels" , Toast.LENGTH_SHORT).show();
					return false;
				}
				//state
				if(localRefStateField.getText().toString().trim().equals("")|| localRefStateField.getText() == null || !localRefStates.contains(localRefStateField.getText().toString())){
					localRefStateField.requestFocus();
					Toast.makeText(context, "local reference State cannot be Empty.", Toast.LENGTH_SHORT).show();
					return false;
				}
				//city
				if(localRefCityField.getText().toString().trim().equals("")|| localRefCityField.getText() == null || !localRefCities.contains(localRefCityField.getText().toString())){
					localRefCityField.requestFocus();
					Toast.makeText(context, "local reference City cannot be Empty.", Toast.LENGTH_SHORT).show();
					return false;
				}
				//pincode
				if(localRefPincodeField.getText().toString().trim().equals("")|| localRefPincodeField.getText() == null || !localRefPincodes.contains(localRefPincodeField.getText().toString())){
					localRefPincodeField.requestFocus();
					Toast.makeText(context, "local reference Pincode cannot be Empty.", Toast.LENGTH_SHORT).show();
					return false;
				}
				//length of address
				String lrefAddressNew = localRefBlockField.getText().toString().trim()+"|"+localRefAreaField.getText().toString().trim()+"|"+localRefLandmarkField.getText().toString().trim()+"|"+localRefStateField.getText().toString().trim()+"|"+localRefCityField.getText().toString().trim()+"|"+localRefPincodeField.getText().toString().trim();
				if(lrefAddressNew.length()>400){
					localRefLandmarkField.requestFocus();
					Toast.makeText(context, "Local Ref Address length  cannot be Greater than 400", Toast.LENGTH_SHORT).show();
					return false;
				}

				}


			if(localRefPhoneField.getText() == null || localRefPhoneField.getText().toString().trim().isEmpty()){
				localRefPhoneField.requestFocus();
				Toast.makeText(context, "Please enter local reference phone number.", Toast.LENGTH_LONG).show();
				return false;
			}else if(localRefPhoneField != null && localRefPhoneField.getText().toString().length() != 10){
				localRefPhoneField.requestFocus();
				Toast.makeText(context, "Please enter valid local reference phone number.", Toast.LENGTH_SHORT).show();
				return false;
			}else if(localRefPhoneField!=null && localRefPhoneField.getText().toString().length() == 10){
				String addBlkNo = NameValidator.validateNotSameAsOtherNumbers(context,localRefPhoneField.getText().toString().trim());
				if(addBlkNo!=null && !addBlkNo.isEmpty()){
					localRefPhoneField.requestFocus();
					Toast.makeText(context, "Outstation phone number"+addBlkNo, Toast.LENGTH_SHORT).show();
					return false;
				}
			}
			if(localRefContactedByPosField.getText() == null || localRefContactedByPosField.getText().toString().trim().isEmpty()){
				localRefContactedByPosField.requestFocus();
				Toast.makeText(context, "Please enter name of local reference contacted by POS at the time of sale.", Toast.LENGTH_LONG).show();
				return false;
			}
			// The telecaller number must have 10 characters and differ from both the stored
			// lngMobileNumber and the local-reference phone.
			if(telecallerNumberField.getText() == null || telecallerNumberField.getText().toString().trim().isEmpty()){
				telecallerNumberField.requestFocus();
				Toast.makeText(context, "Please enter number of telecaller.", Toast.LENGTH_LONG).show();
				return false;
			}else if(telecallerNumberField != null && telecallerNumberField.getText().toString().length() != 10){
				telecallerNumberField.requestFocus();
				Toast.makeText(context, "Please enter valid number of telecaller.", Toast.LENGTH_SHORT).show();
				return false;
			}else if(telecallerNumberField!=null && telecallerNumberField.getText().toString().length() == 10){
				String telecallerNumber = telecallerNumberField.getText().toString();
				String customerNumber = SecurePreferenceHelper.getSecureString(context, "lngMobileNumber");
				if(customerNumber!=null && !customerNumber.isEmpty()&&telecallerNumber!=null && !telecallerNumber.isEmpty() && telecallerNumberField.getText().toString().equals(customerNumber)){
					telecallerNumberField.requestFocus();
					Toast.makeText(context, " Number of telecaller cannot be same as Customer number", Toast.LENGTH_SHORT).show();
					return false;
				}
				if(localRefPhoneField!=null && localRefPhoneField.getText().toString().length() == 10 && telecallerNumberField.getText().toString().equals(localRefPhoneField.getText().toString())){
					telecallerNumberField.requestFocus();
					Toast.makeText(context, " Number of telecaller cannot be same as Outstation number", Toast.LENGTH_SHORT).show();
					return false;		   
				}
			}
		
			
			
		}
		
		// When the retailer consent block is shown, all three declarations must be checked; the
		// outstation setup pre-checks them.
		if(retailerConsentLayout.getVisibility() == View.VISIBLE){

            if(!teleVerfCheckBox.isChecked()){
                showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
                return false;
            }

            if(!bioAuthCheckBox.isChecked()){
            	showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
                return false;
            }

            if(!summaryTermsCheckBox.isChecked()){
            	showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
                return false;
            }
		}
		
		if(postpaidRetailerConsentLayout.getVisibility() == View.VISIBLE){

            if(!mnpTermsCheckBox.isChecked()){
            	showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
                return false;
            }

            
		}
		
		return true;
	}
	
	
	
	/**
	 * Styles the toast's first child text view with the bundled Roboto font before showing it.
	 */
	public void showToast(String message) {

		Toast dialog = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);

		TextView textView = (TextView)((ViewGroup) dialog.getView()).getChildAt(0);
		Typeface customFace=Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		textView.setTypeface(customFace);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.btn_next: 
			// The flag blocks repeated Next taps. The button is disabled only while this
			// synchronous validation runs and is re-enabled after. Within this method the flag is
			// cleared only when validation fails, so after a task starts further taps do nothing
			// while it stays set.
			if (!submitInProgress) {
				submitInProgress = true;
				nextButton.setEnabled(false);
				if(validateForm()){
					// Unless isOutstation is "N", a hidden outstation form means an
					// OutstationCheckTask runs first. Otherwise, and for "N", the billing address
					// selected by the radio group is sent to AddressVerificationTask.
					if(!SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("N")){
						
						if(outstationFormLayout.getVisibility() == View.GONE){
							new OutstationCheckTask(this, (Activity)context).execute();
						}else{
							if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential){
								
	                          String stateToValidate = residentialStateField.getText().toString(); 
	                          String cityToValidate = residentialCityField.getText().toString(); 
	                          String pinCodeToValidate = residentialPincodeField.getText().toString();
	                          new AddressVerificationTask(this,(Activity)context,stateToValidate,cityToValidate,pinCodeToValidate).execute();
	                          
	                      }else if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official){
								
	                                String stateToValidate = officialStateField.getText().toString(); 
		                          String cityToValidate = officialCityField.getText().toString(); 
		                          String pinCodeToValidate = officialPincodeField.getText().toString();
		                          new AddressVerificationTask(this,(Activity)context,stateToValidate,cityToValidate,pinCodeToValidate).execute();
	                          
	                          }
														
						}
						
					}else{
						
						if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential){
							
                            String stateToValidate = residentialStateField.getText().toString(); 
                            String cityToValidate = residentialCityField.getText().toString(); 
                            String pinCodeToValidate = residentialPincodeField.getText().toString();
                            new AddressVerificationTask(this,(Activity)context,stateToValidate,cityToValidate,pinCodeToValidate).execute();
                            
                        }else if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official){
							
                                String stateToValidate = officialStateField.getText().toString(); 
                            String cityToValidate = officialCityField.getText().toString(); 
                            String pinCodeToValidate = officialPincodeField.getText().toString();
                            new AddressVerificationTask(this,(Activity)context,stateToValidate,cityToValidate,pinCodeToValidate).execute();
                            
                            }
						
					}
					
				}else{
					submitInProgress = false;
				}
				nextButton.setEnabled(true);
		}
			break;
		// Copies the six residential inputs into the local-reference inputs. setText fires the
		// shared text watcher on them, so lookups can start. Unchecking empties them.
		case R.id.cb_copy_address_check_txt_local_reference:
			if(localRefCopyAddressCheckBox.isChecked()){
				
				localRefBlockField.setText(residentialBlockField.getText().toString());
				localRefAreaField.setText(residentialAreaField.getText().toString());
				localRefLandmarkField.setText(residentialLandmarkField.getText().toString());
				localRefStateField.setText(residentialStateField.getText().toString());
				localRefCityField.setText(residentialCityField.getText().toString());
				localRefPincodeField.setText(residentialPincodeField.getText().toString());
			}else{
				clearLocalRefAddress();
			}

			break;
		// Checking the box starts StateCityPincodeTask with the proof-of-address ids and displayed
		// names. Unchecking clears the residential inputs and, through clearResidentialAddress,
		// their stored ids.
		case R.id.cb_copy_address_check:
			String cityNameToSet = "";
			 if(city != null && state != null && pinCode != null){
				 
				 if(citySpinner.getVisibility() == View.VISIBLE){
						cityNameToSet = citySpinner.getSelectedItem().toString().trim();
					}else if(cityField.getVisibility() == View.VISIBLE){
						cityNameToSet = cityField.getText().toString().trim();
					}
				 
				      if(copyAddressCheckBox.isChecked()){
				    	  new StateCityPincodeTask(this, (Activity) context,circleCode,poaStateId, stateField.getText().toString().trim(),poaCityId,cityNameToSet,pinCodeField.getText().toString().trim()).execute();
				      }else{
				    	  clearResidentialAddress();
				      }
			  
			 }
			break;
		case R.id._bt_calendar:
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			// The constructor's date is replaced by updateDate with today's date, and setMaxDate
			// stops any pick later than now; DateSetListener receives the result.
			DateSetListener listener = new DateSetListener(this,calendar);
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), 
                      listener, 1, 2, 5);
			datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
			datePickerDialog.updateDate(year, month, day);
			datePickerDialog.show();
			break;
		
		case R.id._bt_time:
			// Opens a 24-hour time picker at the current hour and minute; TimeSetListener receives
			// the choice.
			calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			 TimePickerDialog timePickerDialog;
			 timePickerDialog = new TimePickerDialog(getActivity(), new TimeSetListener( this), hour, minute, true);
	    	 timePickerDialog.setTitle("Select Time");
	    	 timePickerDialog.show();
			break;
			
		}
	}

	final void clearLocalRefAddress() {
		
		localRefBlockField.setText("");
		localRefAreaField.setText("");
		localRefLandmarkField.setText("");
		localRefStateField.setText("");
		localRefCityField.setText("");
		localRefPincodeField.setText("");
	}
	
	/**
	 * Also removes the stored lngCityId and lngStateId, but only when the copy checkbox is
	 * visible, enabled and unchecked, which is the state after the user unchecks it.
	 */
	final void clearResidentialAddress() {
		
		residentialStateField.setText("");
		residentialCityField.setText("");
		residentialPincodeField.setText("");
		residentialLandmarkField.setText("");
		residentialAreaField.setText("");
        residentialBlockField.setText("");
        
        if(copyAddressLayout.getVisibility()== View.VISIBLE && !copyAddressCheckBox.isChecked() && copyAddressCheckBox.isEnabled()){
	    	  SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
	    	  SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
        }
	}
	/**
	 * A city choice is saved as cityNameForOutstation and hides the outstation form. A title
	 * choice maps to titleId, which is null for "Select". A language choice saves its id as
	 * itrLanguageId, or an empty string when nothing is selected.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		if(adapterView.getId() == R.id.sp_city ){
			
			String selectedCity = (String) adapterView.getSelectedItem();
			SecurePreferenceHelper.saveSecureString(this.context, "cityNameForOutstation", selectedCity);
			outstationFormLayout.setVisibility(View.GONE);
		}else if(adapterView.getId() == R.id.sp_title_field ){
			 title = (String) adapterView.getSelectedItem();
			AppLogger.debug("Title Id"+titleIdByName.get(title));
			 titleId   = (String) titleIdByName.get(title);
			
		}else if (adapterView.getId() == R.id.sp_language){
			String language  = (String)adapterView.getSelectedItem();
			if (language != null) {
				SecurePreferenceHelper.saveSecureString(this.context, "itrLanguageId", languageIdByName.get(language));  
			}else {
				SecurePreferenceHelper.saveSecureString(this.context, "itrLanguageId", "");
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
    
	/**
	 * Each FormSectionData names a form control, a section id and a value, and its getRequest()
	 * entry is added to formElementVOList in insertion order. Sections: 29 proof-of-address, 25
	 * personal, 28 residential, 27 official, 26 contact, 30 billing, 11013 status and outstation.
	 * An exception is logged and whatever submitJson holds at that point is returned.
	 */
	final JSONObject buildSubmitForm() {
		
		try{
			   submitJson = new JSONObject();
			   JSONArray formElementVOList = new JSONArray();
			   JSONObject formElementVO;
			   
			   /**Block number*/
			   FormSectionData blockNumber = new FormSectionData();
			   String blockNumberString = NameValidator.normalizeSpaces(houseNumber);
			   blockNumber.setValueText(blockNumberString);
			   blockNumber.setFrmElmtCntrlName("itrAddressLine1");
			   blockNumber.setSectionId("29");
			 
			   /**Area*/
			   FormSectionData areaCode = new FormSectionData();
			   String areaString = NameValidator.normalizeSpaces(address);
			   areaCode.setValueText(areaString);
			   areaCode.setFrmElmtCntrlName("itrAddressLine2");
			   areaCode.setSectionId("29");

			   /**Landmark*/
			   FormSectionData landmarkCode = new FormSectionData();
			   String landmarkString = NameValidator.normalizeSpaces(landmark);
			   landmarkCode.setValueText(landmarkString);
			   landmarkCode.setFrmElmtCntrlName("itrAddressLine3");
			   landmarkCode.setSectionId("29");

			   // The profession id is found by matching the selected text against each config
			   // "value"; "Select" sends an empty value.
			   if(circleRights.hasValue("circlePIChanges")){
			   /**Profession of subscriber*/
			   FormSectionData profOfSubscriberCode = new FormSectionData();
			   if(professionSpinner.getSelectedItem().toString().equals("Select")){
				   profOfSubscriberCode.setValueText("");
			   }else{
					       JSONArray professionOfSubscriberJson = JsonUtils.parseArray(professionJson);
					       if (professionOfSubscriberJson != null) {
						   for (int i = 0; i < professionOfSubscriberJson.length(); i++) {
							if (professionSpinner.getSelectedItem().toString().equals(professionOfSubscriberJson.getJSONObject(i).getString("value"))) {
								profOfSubscriberCode.setValueText(professionOfSubscriberJson.getJSONObject(i).getString("id"));
							}
							   
						   }
					   }
			   }
			   
			   profOfSubscriberCode.setFrmElmtCntrlName("itrProfessionofSubscriber");
			   profOfSubscriberCode.setSectionId("11013");
			   formElementVOList.put(profOfSubscriberCode.getRequest());
			   }

			   /**City Code*/
			   FormSectionData cityCode = new FormSectionData();
			   // Spinner mode sends the selected name's id from cityIdByName; text mode sends
			   // cityId from the proof of address.
			   if(citySpinner.getVisibility() == View.VISIBLE){
				   String cityCodeVal = cityIdByName.get(citySpinner.getSelectedItem()).toString();
				   cityCode.setValueText(cityCodeVal);
			   }else if(cityField.getVisibility() == View.VISIBLE){
				  cityCode.setValueText(cityId);
			   }
			   cityCode.setFrmElmtCntrlName("lngCityId");
			   cityCode.setSectionId("29");
			   
			   /**State Code*/
			   FormSectionData stateCode = new FormSectionData();
			   stateCode.setValueText(stateId);
			   stateCode.setFrmElmtCntrlName("lngStateId");
			   stateCode.setSectionId("29");
			   
			   
			   /**Pincode*/
			   FormSectionData pinCode = new FormSectionData();
			   pinCode.setValueText(this.pinCode);
			   pinCode.setFrmElmtCntrlName("lngPincode");
			   pinCode.setSectionId("29");
			   
			   /**Country id - only for india*/
			   FormSectionData country = new FormSectionData();
			   country.setValueText("1");
			   country.setFrmElmtCntrlName("lngCountryId");
			   country.setSectionId("29");
			   
			   /**Contact Phone number*/
			   FormSectionData phoneNumber = new FormSectionData();
			   // Also updates the phoneNumber field as a side effect.
			   this.phoneNumber   = this.contactNoField.getText().toString().trim();
			   phoneNumber.setValueText(this.phoneNumber);
			   phoneNumber.setFrmElmtCntrlName("itrPhoneNumber");
			   phoneNumber.setSectionId("29");
			   
			   /**Care Of Details*/
			   FormSectionData careOfDetails = new FormSectionData();
			   // If cleaning the care-of text throws, the value is left unset and only the failure
			   // is logged.
			   try{
			        careOfDetails.setValueText(NameValidator.normalizeSpaces(this.careOf));
			   }catch(Exception e){
					AppLogger.errorWithThrowable(e);
			   }
			   careOfDetails.setFrmElmtCntrlName("itrCareOf");
			   careOfDetails.setSectionId("29");
			 
			   /**Gender Details*/
			   FormSectionData genderDetails = new FormSectionData();
			   genderDetails.setValueText(this.genderId);
			   genderDetails.setFrmElmtCntrlName("itrGender");
			   genderDetails.setSectionId("25");
			   
			   /**First Name*/
			   FormSectionData strfirstName = new FormSectionData();
			   String firstNameString = firstName.trim();
			   strfirstName.setValueText(firstNameString);
			   strfirstName.setFrmElmtCntrlName("itrCustomerFirstName");
			   strfirstName.setSectionId("25");
			   
			   /**Middle Name*/
			   FormSectionData strMiddleName = new FormSectionData();
               String middleNameString = middleName.trim();
			   strMiddleName.setValueText(middleNameString);
			   strMiddleName.setFrmElmtCntrlName("itrCustomerMiddleName");
			   strMiddleName.setSectionId("25");
			   
			   /**Last Name*/
			   FormSectionData strlastName = new FormSectionData();
			   String lastNameString = lastName.trim();
			   strlastName.setValueText(lastNameString);
			   strlastName.setFrmElmtCntrlName("itrCustomerLastName");
			   strlastName.setSectionId("25");
			   
			   /**DOB*/
			   FormSectionData dob = new FormSectionData();
			   dob.setValueText(this.dob);
			   dob.setFrmElmtCntrlName("dtCustomerDOB");
			   dob.setSectionId("25");

			   /**Title*/
			   FormSectionData title = new FormSectionData();
			    title.setValueText(this.titleId);
				title.setFrmElmtCntrlName("itrTitle");
				title.setSectionId("25");
				
				/**Nationality id*/
			    FormSectionData nationality = new FormSectionData();
			    nationality.setValueText("261");
			    nationality.setFrmElmtCntrlName("lngNationalityId");
			    nationality.setSectionId("25");
				   
				 
			    /**Block Number RA*/
				   FormSectionData raBlockNumber = new FormSectionData();
				   raBlockNumber.setValueText(NameValidator.normalizeSpaces(residentialBlockField.getText().toString()).trim());
				   raBlockNumber.setFrmElmtCntrlName("itrAddressLine1");
				   raBlockNumber.setSectionId("28");
				 
				   /**Area RA*/
				   FormSectionData raArea = new FormSectionData();
				   raArea.setValueText(NameValidator.normalizeSpaces(residentialAreaField.getText().toString().trim()));
				   raArea.setFrmElmtCntrlName("itrAddressLine2");
				   raArea.setSectionId("28");

				   /**Landmark RA*/
				   FormSectionData raLandmark = new FormSectionData();
				   raLandmark.setValueText(NameValidator.normalizeSpaces(residentialLandmarkField.getText().toString().trim()));
				   raLandmark.setFrmElmtCntrlName("itrAddressLine3");
				   raLandmark.setSectionId("28");
				   
				   /**State RA*/
				   FormSectionData raState = new FormSectionData();
				   // The residential state and city ids come from preferences that onTextChanged
				   // writes before its lookups, or that the copy-address flow uses;
				   // clearResidentialAddress can remove them.
				   raState.setValueText(SecurePreferenceHelper.getSecureString(context, "lngStateId"));
				   raState.setFrmElmtCntrlName("lngStateId");
				   raState.setSectionId("28");
				   
				   /**City RA*/
				   FormSectionData raCity = new FormSectionData();
				   raCity.setValueText(SecurePreferenceHelper.getSecureString(context, "lngCityId"));
				   raCity.setFrmElmtCntrlName("lngCityId");
				   raCity.setSectionId("28");
				   
				   /**Pincode RA*/
				   FormSectionData raPincode = new FormSectionData();
				   if(residentialPincodeField.getText().toString()!= null){
				   raPincode.setValueText(residentialPincodeField.getText().toString().trim());
				   }else{
				   raPincode.setValueText(""); 
				   }
				   raPincode.setFrmElmtCntrlName("lngPincode");
				   raPincode.setSectionId("28");
				   
				   /**Country RA*/
				   FormSectionData raCountry = new FormSectionData();
				   raCountry.setValueText("1");
				   raCountry.setFrmElmtCntrlName("lngCountryId");
				   raCountry.setSectionId("28");
				   
				   
				   /**Phone number RA (contact-extension)*/
				   FormSectionData raPhoneNumber = new FormSectionData();
				   raPhoneNumber.setValueText(residentialContactField.getText().toString().trim());
				   raPhoneNumber.setFrmElmtCntrlName("itrPhoneNumber");
				   raPhoneNumber.setSectionId("28");
				   
				   
				   formElementVOList.put(raBlockNumber.getRequest());
				   formElementVOList.put(raArea.getRequest());
				   formElementVOList.put(raLandmark.getRequest());
				   formElementVOList.put(raState.getRequest());
				   formElementVOList.put(raCity.getRequest());
				   formElementVOList.put(raPincode.getRequest());
				   formElementVOList.put(raCountry.getRequest());
				   formElementVOList.put(raPhoneNumber.getRequest());
			    
				   /**Maiden Name in residntial address popup*/
				   FormSectionData maidenName = new FormSectionData();
				   // The maiden name comes from the father field when it is shown, otherwise from
				   // the separate first and last name inputs, e.g. "Ramesh" and "Kumar" give
				   // "Ramesh Kumar".
				   StringBuilder maidenNameText = new StringBuilder();
				   if (careOfFatherLayout.getVisibility() == View.VISIBLE) {
					   maidenNameText.append(fatherNameField.getText().toString().trim());
				   }else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE && careOfLastNameLayout.getVisibility() == View.VISIBLE) {
						maidenNameText.append(careOfFirstNameField.getText().toString().trim());
					    maidenNameText.append(" " + careOfLastNameField.getText().toString().trim());
					}
				   maidenName.setValueText(NameValidator.normalizeSpaces(maidenNameText.toString().trim()));
				   maidenName.setFrmElmtCntrlName("itrMaidenName");
				   maidenName.setSectionId("25");
				   
				   
				   /**Language ID*/
				   FormSectionData languageId = new FormSectionData();
				   languageId.setValueText(SecurePreferenceHelper.getSecureString(context, "itrLanguageId"));
				   languageId.setFrmElmtCntrlName("itrLanguageId");
				   languageId.setSectionId("26");
				   
				   /**Alternate Number*/
				   FormSectionData alternateNumber = new FormSectionData();
				   alternateNumber.setValueText(alternateContactField.getText().toString().trim());
				   alternateNumber.setFrmElmtCntrlName("itrAlternateNumber");
				   alternateNumber.setSectionId("26");
				   
				  
				   /**Billing Address*/
				   FormSectionData billingAddress = new FormSectionData();
				   // If no billing radio is checked, this entry goes out with no value set; the
				   // address type entry below behaves the same way.
				   if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential){
				   billingAddress.setValueText("3");  //RA
				   }else if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official){
				   billingAddress.setValueText("1");	  //OA
				   }
				   billingAddress.setFrmElmtCntrlName("itrIsBillingAddress");
				   billingAddress.setSectionId("30");
				   
				   /**billingAddressType*/
				   FormSectionData billingAddressType = new FormSectionData();
				   if(addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_in_city_type){
					   billingAddressType.setValueText("255");
				   }else if(addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_out_city_type){
					   billingAddressType.setValueText("256");
				   }
				   
				   billingAddressType.setFrmElmtCntrlName("lngBillingAddressTypeId");
				   billingAddressType.setSectionId("30");
				   
                   String busScope = SecurePreferenceHelper.getSecureString(getActivity(), "activationTypeCategory");
	               // Official address entries are added for the COIP types whatever the billing
	               // choice, and for the individual types only with official billing. For example,
	               // "IOIP" with residential billing adds no section 27 entries.
	               if(busScope!=null && ! busScope.equals("") &&(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official && (busScope.equals("Individual")|| busScope.equals("IOIP") || busScope.equals("MNP IOIP National") ||busScope.equals("MNP IOIP")) || busScope.equals("COIP") || busScope.equals("MNP COIP") || busScope.equals("MNP COIP National"))){
					   
					   /**Area Block Number OA*/
					   FormSectionData oaBlockNumber = new FormSectionData();
					   oaBlockNumber.setValueText(NameValidator.normalizeSpaces(officialBlockField.getText().toString().trim()));
					   oaBlockNumber.setFrmElmtCntrlName("itrAddressLine1");
					   oaBlockNumber.setSectionId("27");
					   formElementVOList.put(oaBlockNumber.getRequest());
					   
					 
					   /**Area -OA*/
					   FormSectionData oaArea = new FormSectionData();
					   oaArea.setValueText(NameValidator.normalizeSpaces(officialAreaField.getText().toString().trim()));
					   oaArea.setFrmElmtCntrlName("itrAddressLine2");
					   oaArea.setSectionId("27");
					   formElementVOList.put(oaArea.getRequest());

					   /**Landmark-OA*/
					   FormSectionData oaLandmark = new FormSectionData();
					   oaLandmark.setValueText(NameValidator.normalizeSpaces(officialLandmarkField.getText().toString().trim()));
					   oaLandmark.setFrmElmtCntrlName("itrAddressLine3");
					   oaLandmark.setSectionId("27");
					   formElementVOList.put(oaLandmark.getRequest());

					   /**State - OA*/
					   FormSectionData oaState = new FormSectionData();
					   // Disabled official state and city fields use the ids held in
					   // officialStateId and officialCityId; enabled fields use lngStateIdOa and
					   // lngCityIdOa, which onTextChanged saves before the official lookups.
					   if(!officialStateField.isEnabled()){
						   oaState.setValueText(officialStateId);   
					   }else{
						   oaState.setValueText(SecurePreferenceHelper.getSecureString(context, "lngStateIdOa"));
					   }
					   
					   oaState.setFrmElmtCntrlName("lngStateId");
					   oaState.setSectionId("27");
					   formElementVOList.put(oaState.getRequest());
					   
					   /**City-OA*/
					   FormSectionData oaCity = new FormSectionData();
					   if(!officialCityField.isEnabled()){
						   oaCity.setValueText(officialCityId);
					   }else{
						   oaCity.setValueText(SecurePreferenceHelper.getSecureString(context, "lngCityIdOa"));
					   }
					   oaCity.setFrmElmtCntrlName("lngCityId");
					   oaCity.setSectionId("27");
					   formElementVOList.put(oaCity.getRequest());
					   
					   /**Pincode -OA*/
					   FormSectionData oaPincode = new FormSectionData();
					   if(officialPincodeField.getText().toString()!= null){
					   oaPincode.setValueText(officialPincodeField.getText().toString().trim());
					   }else{
					   oaPincode.setValueText(""); 
					   }
					   oaPincode.setFrmElmtCntrlName("lngPincode");
					   oaPincode.setSectionId("27");
					   formElementVOList.put(oaPincode.getRequest());
					   
					   /**Country OA*/
					   FormSectionData oaCountry = new FormSectionData();
					   oaCountry.setValueText("1");
					   oaCountry.setFrmElmtCntrlName("lngCountryId");
					   oaCountry.setSectionId("27");
					   formElementVOList.put(oaCountry.getRequest());
					   
					   
					   /**Phone number - OA (contact-extension)*/
					   FormSectionData oaPhoneNumber = new FormSectionData();
					   oaPhoneNumber.setValueText(officialContactField.getText().toString().trim());
					   oaPhoneNumber.setFrmElmtCntrlName("itrPhoneNumber");
					   oaPhoneNumber.setSectionId("27");
					   formElementVOList.put(oaPhoneNumber.getRequest());
					   
					   /**Employee Number - OA*/
					   FormSectionData oaEmployeeNumber = new FormSectionData();
					   oaEmployeeNumber.setValueText(employeeNumberField.getText().toString().trim());
					   oaEmployeeNumber.setFrmElmtCntrlName("itrEmployeeNumber");
					   oaEmployeeNumber.setSectionId("27");
					   formElementVOList.put(oaEmployeeNumber.getRequest());
					   
	               }



                   formElementVOList.put(blockNumber.getRequest());
				   formElementVOList.put(areaCode.getRequest());
				   formElementVOList.put(landmarkCode.getRequest());
				   formElementVOList.put(cityCode.getRequest());
				   formElementVOList.put(pinCode.getRequest());
				   formElementVOList.put(country.getRequest());
				   formElementVOList.put(genderDetails.getRequest());
				   formElementVOList.put(phoneNumber.getRequest());
				   formElementVOList.put(careOfDetails.getRequest());
				   formElementVOList.put(strfirstName.getRequest());
				   formElementVOList.put(strMiddleName.getRequest());
				   formElementVOList.put(dob.getRequest());
				   formElementVOList.put(strlastName.getRequest());
				   formElementVOList.put(title.getRequest());
				   formElementVOList.put(stateCode.getRequest());
				   formElementVOList.put(nationality.getRequest());
				   formElementVOList.put(maidenName.getRequest());
				   formElementVOList.put(languageId.getRequest());
				   formElementVOList.put(alternateNumber.getRequest());
				   formElementVOList.put(billingAddress.getRequest());
				   formElementVOList.put(billingAddressType.getRequest());
				   
				   String transactionId = SecurePreferenceHelper.getSecureString(context, "transactionId");
				   
				   /**No of mobile connections*/
				   FormSectionData mobConnectionCode = new FormSectionData();
				   // A blank connection count is sent as "0".
				   if(mobileConnectionsField.getText().toString().trim().length() != 0 && mobileConnectionsField.getText()!=null){
					   mobConnectionCode.setValueText(mobileConnectionsField.getText().toString().trim());
				   }else{
					   mobConnectionCode.setValueText("0");
				   }
				   
				   mobConnectionCode.setFrmElmtCntrlName("itrnoconnections");
				   mobConnectionCode.setSectionId("26");  
				   
				    formElementVOList.put(mobConnectionCode.getRequest());
					
					
					
					/**String Status of Subscriber enum_status Corporate Individual*/
					FormSectionData statusOfSubscriber = new FormSectionData();
                    // The status is Individual or Corporate by activation type and stays unset for
                    // other types; for outstation subscribers it is overwritten with "Outstation"
                    // below.
                    if(busScope.equals("Individual") || busScope.equals("MNP IOIP") || busScope.equals("MNP IOIP National") || busScope.equals("IOIP") || busScope.equals("MNP_IOIP")){
					    statusOfSubscriber.setValueText("Individual");
					}
					else if(busScope.equals("COIP") || busScope.equals("MNP COIP") || busScope.equals("MNP COIP National")){
						statusOfSubscriber.setValueText("Corporate");
					}
					
					statusOfSubscriber.setFrmElmtCntrlName("itrStatusofSubscriber");
					statusOfSubscriber.setSectionId("11013");  
					
					
					
				   if(SecurePreferenceHelper.getSecureString(context, "isOutstation").equalsIgnoreCase("Y")){
					   statusOfSubscriber.setValueText("Outstation");

					   FormSectionData localRefFirstName = new FormSectionData();
					   localRefFirstName.setValueText(localRefFirstNameField.getText().toString().trim());
					   localRefFirstName.setFrmElmtCntrlName("itrLocalReferenceFirstName");
					   localRefFirstName.setSectionId("11013");
					   
					   FormSectionData localRefLastName = new FormSectionData();
					   localRefLastName.setValueText(localRefLastNameField.getText().toString().trim());
					   localRefLastName.setFrmElmtCntrlName("itrLocalReferenceLastName");
					   localRefLastName.setSectionId("11013");
					   
					   FormSectionData localRefMiddleName = new FormSectionData();
					   if(localRefMiddleNameField.getText().toString().equals("")  || localRefMiddleNameField.getText().toString().trim().isEmpty()	){
						   localRefMiddleName.setValueText("");
					   }else{
						   localRefMiddleName.setValueText(localRefMiddleNameField.getText().toString().trim());
					   }
					   localRefMiddleName.setFrmElmtCntrlName("itrLocalReferenceMiddleName");
					   localRefMiddleName.setSectionId("11013");

						// The local-reference address is the free text, or the six parts joined
						// with "|", with the typed state and city replaced by ids from the lookup
						// maps. For example, state id 5 and city id 9 give "12|MG Road|Near
						// Park|5|9|411001".
						FormSectionData localRefAddress = null;
						if(localRefAddressLayout.getVisibility() == View.VISIBLE){
						  localRefAddress = new FormSectionData();
					   localRefAddress.setValueText(NameValidator.normalizeSpaces(localRefAddressField.getText().toString().trim()));
					   localRefAddress.setFrmElmtCntrlName("itrLocalReferenceAddress");
					   localRefAddress.setSectionId("11013");
						}else if(localRefAddressExtrasLayout.getVisibility() == View.VISIBLE){
							String localRefStateId = localRefStateIds.get(localRefStateField.getText().toString());
							String localRefCityId = localRefCityIds.get(localRefCityField.getText().toString().trim());
							
							String finalLrefString = localRefBlockField.getText().toString().trim()+"|"+localRefAreaField.getText().toString().trim()+"|"+localRefLandmarkField.getText().toString().trim()+"|"+localRefStateId+"|"+localRefCityId+"|"+localRefPincodeField.getText().toString().trim();
							AppLogger.debug("Log Local Ref Address before : "+finalLrefString+"\n\n After trim :"+NameValidator.normalizeSpaces(finalLrefString));
							localRefAddress = new FormSectionData();
							localRefAddress.setValueText(NameValidator.normalizeSpaces(finalLrefString));
							localRefAddress.setFrmElmtCntrlName("itrLocalReferenceAddress");
							localRefAddress.setSectionId("11013");
							AppLogger.debug("Log OS Fields : "+localRefStateId+" cityIdOS : "+localRefCityId+" pincode : "+localRefPincodeField.getText().toString());
						
						}
					   /**Outstation Phone number (contact-extension)*/
					   FormSectionData localRefPhone = new FormSectionData();
					   localRefPhone.setValueText(localRefPhoneField.getText().toString().trim());
					   localRefPhone.setFrmElmtCntrlName("itrOUTSTATIONLocalReferencePhoneNumber");
					   localRefPhone.setSectionId("11013");
					   
					   FormSectionData verificationCall = new FormSectionData();
					   // The verification-call entry is always "Y".
					   verificationCall.setValueText("Y");
					   verificationCall.setFrmElmtCntrlName("itrOUTSTATIONLocalRefverificationcalldone");
					   verificationCall.setSectionId("11013");
					   
					   FormSectionData localRefContact = new FormSectionData();
					   localRefContact.setValueText(localRefContactedByPosField.getText().toString().trim());
					   localRefContact.setFrmElmtCntrlName("itrOUTSTATIONNameofLocalrefcontcbyPOSatTOS");
					   localRefContact.setSectionId("11013");
					   
					   FormSectionData telecallerNumber = new FormSectionData();
					   telecallerNumber.setValueText(telecallerNumberField.getText().toString().trim());
					   telecallerNumber.setFrmElmtCntrlName("itrOUTSTATIONPOSNo");
					   telecallerNumber.setSectionId("11013");
					   
					   

				   
					   formElementVOList.put(localRefFirstName.getRequest());
					   formElementVOList.put(localRefLastName.getRequest());
					   formElementVOList.put(localRefMiddleName.getRequest());
						if( (localRefAddressLayout.getVisibility() == View.VISIBLE || localRefAddressExtrasLayout.getVisibility() == View.VISIBLE)  && localRefAddress !=null){
							formElementVOList.put(localRefAddress.getRequest());
						}
					   formElementVOList.put(localRefPhone.getRequest());
					   formElementVOList.put(verificationCall.getRequest());
					   formElementVOList.put(localRefContact.getRequest());
					   formElementVOList.put(telecallerNumber.getRequest());
				   }
				   
				   formElementVOList.put(statusOfSubscriber.getRequest());
				   formElementVO = new JSONObject();
				   formElementVO.put("formElementVOList", formElementVOList);
					
				   submitJson.put("formElementVO", formElementVO);
				   submitJson.put("circleId", circleCode);
				   submitJson.put("transactionId", transactionId);
				   String vidNumber = SecurePreferenceHelper.getSecureString(context, "SUBSCRIBER_VID_NUMBER");
					// aadharNumber carries the stored number when one is present; every other
					// branch puts an empty string.
					if (this.aadhaarNumber != null && this.aadhaarNumber !="") {
					    submitJson.put("aadharNumber", this.aadhaarNumber);
					}else if (vidNumber != null && vidNumber != "") {
						submitJson.put("aadharNumber", "");
					}else {
						submitJson.put("aadharNumber", "");
					}
				   submitJson.put("customerPhoto", this.photoBase64);
				   AppLogger.debug("SubmitForm Json"+submitJson.toString());
			}catch(Exception e){
				  AppLogger.errorWithThrowable(e);
			}
		return submitJson;
	}
	
	@Override
	public void onResume()
	{
		// Marks step 6 in the host, which must be a PostPaidMainActivity3To6 because of the cast.
		super.onResume();
		
		 ((PostPaidMainActivity3To6)getActivity()).updateSteps(6);
	}
	
	/**
	 * Runs when any watched field gains or loses focus. The chain acts on the first field that has
	 * lost focus, is visible, holds text and, for official fields, is enabled; it clears that
	 * field when the text is not an accepted lookup value. Residential fields also accept
	 * proof-of-address values.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if(!officialStateField.hasFocus() && officialStateField.getVisibility() == View.VISIBLE && officialStateField.isEnabled() && !officialStateField.getText().toString().isEmpty()){
	        if(!officialStates.contains(officialStateField.getText().toString())){
		Toast.makeText(getActivity(), "Please select valid official state", Toast.LENGTH_SHORT).show();
		officialStateField.setText("");
	        }
		}else if(!officialCityField.hasFocus() && officialCityField.getVisibility() == View.VISIBLE && officialCityField.isEnabled() && !officialCityField.getText().toString().isEmpty()){
			
			if(!officialCities.contains(officialCityField.getText().toString())){
				
				Toast.makeText(getActivity(), " Please select valid official city", Toast.LENGTH_SHORT).show();
				officialCityField.setText("");
				
			}
		}else if(!residentialStateField.hasFocus() && residentialStateField.getVisibility() == View.VISIBLE && !residentialStateField.getText().toString().isEmpty()){
			if(!residentialStates.contains(residentialStateField.getText().toString()) && !stateField.getText().equals(residentialStateField.getText().toString().trim())){
				Toast.makeText(getActivity(), "Please select valid state", Toast.LENGTH_SHORT).show();
				residentialStateField.setText("");
			}	
		}else if(!residentialCityField.hasFocus() && residentialCityField.getVisibility() == View.VISIBLE && !residentialCityField.getText().toString().isEmpty()){
			String cityNameToCheck = "";
			if(citySpinner.getVisibility() == View.VISIBLE){
				 cityNameToCheck = citySpinner.getSelectedItem().toString();
			}else if(cityField.getVisibility() == View.VISIBLE){
				 cityNameToCheck = cityField.getText().toString().trim();
			}
			
			if(!residentialCities.contains(residentialCityField.getText().toString()) && !cityNameToCheck.equals(residentialCityField.getText().toString())){
				Toast.makeText(getActivity(), "Please select valid residential city", Toast.LENGTH_SHORT).show();
				residentialCityField.setText("");
			}
			
		}else if(!officialPincodeField.hasFocus() && officialPincodeField.isEnabled() && officialPincodeField.getVisibility() == View.VISIBLE && !officialPincodeField.getText().toString().isEmpty()){
			if(!officialPincodes.contains(officialPincodeField.getText().toString())){
				
				Toast.makeText(getActivity(), "Please select valid official pincode", Toast.LENGTH_SHORT).show();
				officialPincodeField.setText("");
			}
		}else if(!residentialPincodeField.hasFocus() && residentialPincodeField.getVisibility() == View.VISIBLE && !residentialPincodeField.getText().toString().isEmpty() && !residentialPincodes.contains(residentialPincodeField.getText().toString()) && !pinCodeField.getText().equals(residentialPincodeField.getText().toString())){
				Toast.makeText(getActivity(), "Please select valid pincode", Toast.LENGTH_SHORT).show();
				residentialPincodeField.setText("");
		}
		// When the outstation form is shown, a second chain checks the local-reference state, city
		// and pincode the same way.
		if(outstationFormLayout.getVisibility() == View.VISIBLE){
		if(!localRefStateField.hasFocus() && !localRefStateField.getText().toString().isEmpty()){
			if(!localRefStates.contains(localRefStateField.getText().toString())){
				Toast.makeText(getActivity(), "Please select valid Local Ref state", Toast.LENGTH_SHORT).show();
				localRefStateField.setText("");
			}
		}else if(!localRefCityField.hasFocus() && !localRefCityField.getText().toString().isEmpty()){
			if(!localRefCities.contains(localRefCityField.getText().toString()) && !localRefCityField.getText().equals(residentialCityField.getText().toString())){
				Toast.makeText(getActivity(), "Please select valid Local Ref city", Toast.LENGTH_SHORT).show();
				localRefCityField.setText("");	
			}
			
		}else if(!localRefPincodeField.hasFocus() && !localRefPincodeField.getText().toString().isEmpty()){
			if(!localRefPincodes.contains(localRefPincodeField.getText().toString()) ){
				Toast.makeText(getActivity(), "Please select valid Local Ref pincode", Toast.LENGTH_SHORT).show();
				localRefPincodeField.setText("");	
			}
		}
			
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	  }

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
		
	}
	/**
	 * Lookups start only while the text grows compared with previousText. Exactly 4 characters
	 * trigger pincode lookups and exactly 3 trigger state or city lookups. For example, typing
	 * "Mah" fires a state lookup at the third character, while deleting back to three does not.
	 * The firing field is found by comparing text hash codes.
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		AppLogger.debug("charSequence.length() :"+charSequence.length());                     
		if(previousText.length() <  charSequence.toString().length()){
			if(charSequence.length() ==4){
                   
				String cityNameToSearch = "";
				if(citySpinner.getVisibility() == View.VISIBLE){
					cityNameToSearch = citySpinner.getSelectedItem().toString().trim();
				}else if(cityField.getVisibility() == View.VISIBLE){
					cityNameToSearch = cityField.getText().toString().trim();
				}
			 
				// With copy-address checked and the residential city still matching the
				// proof-of-address city, the stored lngCityId becomes poaCityId. Otherwise it is
				// looked up from residentialCityIds, which requires a residential city first.
				if(residentialPincodeField.getText().hashCode() == charSequence.hashCode()){
                      if(copyAddressCheckBox.isChecked() && copyAddressCheckBox.isEnabled() && cityNameToSearch.equals(residentialCityField.getText().toString().trim()) ){
                    	  SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
					      SecurePreferenceHelper.saveSecureString(this.context, "lngCityId", poaCityId); 
					      localRefFlag = "N";
					      addressScope = "residential";
					      pendingValue = residentialPincodeField.getText().toString();
						  new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"Pincode").execute();
                      }else{
                    	  if(residentialCityField.getText().toString().isEmpty()){
                    		  Toast.makeText( this.context, "Please Select Resedential city", Toast.LENGTH_LONG).show();
                    	  }else{
                    		 SecurePreferenceHelper.removeSecureValue(context, "lngCityId");
					         SecurePreferenceHelper.saveSecureString(this.context, "lngCityId", residentialCityIds.get(residentialCityField.getText().toString()));
                    	     addressScope = "residential";
                    	     localRefFlag = "N";
                 	         pendingValue = residentialPincodeField.getText().toString();
						     new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"Pincode").execute();
                        }
                      }
                  }else if(officialPincodeField.getText().hashCode() == charSequence.hashCode()){
					  if(officialCityField.getText().toString().isEmpty()){
						  Toast.makeText( this.context, "Please Select Official city", Toast.LENGTH_LONG).show();
 					  }else{
 						  AppLogger.debug("cityMapRa : "+ officialCityIds);  
						  SecurePreferenceHelper.removeSecureValue(context, "lngCityIdOa");
					      SecurePreferenceHelper.saveSecureString(this.context, "lngCityIdOa", officialCityIds.get(officialCityField.getText().toString()));
 					      pendingValue = officialPincodeField.getText().toString();
 					      addressScope = "official";
						  new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"Pincode_OA").execute();
					  }
				  }else if(localRefPincodeField.getText().hashCode() == charSequence.hashCode()){
					  if(outstationFormLayout.getVisibility() == View.VISIBLE&& !copyAddressCheckBox.isEnabled()){
						  if(localRefCityField.getText().toString().isEmpty()){
							  Toast.makeText( this.context, "Please Select Local Ref city", Toast.LENGTH_LONG).show();
	 					  }else{
	 						 AppLogger.debug("Log cityMapOS : "+localRefCityIds);
								SecurePreferenceHelper.removeSecureValue(context, "RaOsCityId");
							    SecurePreferenceHelper.saveSecureString(this.context, "RaOsCityId", localRefCityIds.get(localRefCityField.getText().toString()));
							    pendingValue = localRefPincodeField.getText().toString();
	 					      localRefFlag = "Y";
	 					      addressScope = "residential";
							  new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"Pincode").execute();
						  }
					  }
				  }
			} 
			// For residential city lookups, the state id saved as lngStateId comes from the proof
			// of address when copy-address is active and the states match, and from
			// residentialStateIds otherwise.
			if(charSequence.length() ==3){
				if(residentialStateField.getText().hashCode() == charSequence.hashCode()){
					addressScope = "residential";  
					localRefFlag = "N";
			 		pendingValue = residentialStateField.getText().toString();
					 new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"State").execute();
 				 }else if(residentialCityField.getText().hashCode() == charSequence.hashCode()){
					 if(copyAddressCheckBox.isEnabled() && copyAddressCheckBox.isChecked() && stateField.getText().toString().trim().equals(residentialStateField.getText().toString())){
						 SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
					     SecurePreferenceHelper.saveSecureString(this.context, "lngStateId", poaStateId);
				    	  localRefFlag = "N";
		 					      addressScope = "residential";
					      pendingValue = residentialCityField.getText().toString();
					      new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"City").execute();
					 }else{
						 if(residentialStateField.getText().toString().isEmpty()){
                    		  Toast.makeText( this.context, "Please Select Residential State", Toast.LENGTH_LONG).show();
                    	  }else{
                    		 SecurePreferenceHelper.removeSecureValue(context, "lngStateId");
					         SecurePreferenceHelper.saveSecureString(this.context, "lngStateId", residentialStateIds.get(residentialStateField.getText().toString()));
                    	     localRefFlag = "N";
                    	     addressScope = "residential";
                 			 pendingValue = residentialCityField.getText().toString();
					         new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"City").execute();
                        }
					 }
 				 }else if(localRefStateField.getText().hashCode() == charSequence.hashCode()){
					 if(outstationFormLayout.getVisibility() == View.VISIBLE ){
 					      addressScope = "residential";
						  localRefFlag = "Y";
						 pendingValue = localRefStateField.getText().toString();
						 new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"State").execute();
					 }  
			 }else if(localRefCityField.getText().hashCode() == charSequence.hashCode()){
				 	 if(outstationFormLayout.getVisibility() == View.VISIBLE){
						 if(localRefStateField.getText().toString().isEmpty()){
                    		  Toast.makeText( this.context, "Please Select Local Reference State", Toast.LENGTH_LONG).show();
                    	}else{
                    		 SecurePreferenceHelper.removeSecureValue(context, "RaOsStateId");
					         SecurePreferenceHelper.saveSecureString(this.context, "RaOsStateId", localRefStateIds.get(localRefStateField.getText().toString()));
                    	     addressScope = "residential";
                    	     localRefFlag = "Y";
                 			 pendingValue = localRefCityField.getText().toString();
					         new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"City").execute();
				         }
				    }
 				 }else if(officialStateField.isEnabled() && officialStateField.getText().hashCode() == charSequence.hashCode()){
					 pendingValue = officialStateField.getText().toString();
					 new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"State_OA").execute();
				 }else if(officialCityField.isEnabled() && officialCityField.getText().hashCode() == charSequence.hashCode()){
					 if(officialStateField.getText().toString().isEmpty()){
						 Toast.makeText( this.context, "Please Select Official State", Toast.LENGTH_LONG).show();
					 }else{
						 String previousScope = officialStateField.getText().toString();
						 String busScope = SecurePreferenceHelper.getSecureString(getActivity(), "activationTypeCategory");

						    SecurePreferenceHelper.removeSecureValue(context, "lngStateIdOa");
						     SecurePreferenceHelper.saveSecureString(this.context, "lngStateIdOa", officialStateIds.get(previousScope));
						pendingValue = officialCityField.getText().toString();
						if(billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official || busScope.equals("COIP") || busScope.equals("MNP COIP") || busScope.equals("MNP COIP National")){
							addressScope = "official";
							 new  LocationListTask(this,(Activity)context,circleCode,retailerCode,"City_OA").execute();
						}
					 }
				 }
			}
		}
		// Recorded after every change, whichever field changed, for the next growth check.
		previousText  = charSequence.toString(); 
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * Adds per-field watchers alongside the shared one, so the residential state, city and pincode
	 * fields each have two watchers.
	 */
	private void addAddressWatchers() {
		residentialBlockField.addTextChangedListener(new ResidentialBlockWatcher(this));
		residentialAreaField.addTextChangedListener(new ResidentialAreaWatcher(this));
		residentialLandmarkField.addTextChangedListener(new ResidentialLandmarkWatcher(this));
		residentialStateField.addTextChangedListener(new ResidentialStateWatcher(this));
		residentialCityField.addTextChangedListener(new ResidentialCityWatcher(this));
		residentialPincodeField.addTextChangedListener(new ResidentialPincodeWatcher(this));
	}
	
	/**
	 * These watchers are tied to the local-reference names, the local-reference phone and the
	 * telecaller number.
	 */
	private void addLocalRefWatchers() {
		localRefFirstNameField.addTextChangedListener(new SummaryWatcherOne(this));
		localRefLastNameField.addTextChangedListener(new SummaryWatcherTwo(this));
		localRefPhoneField.addTextChangedListener(new SummaryWatcherFour(this));
		telecallerNumberField.addTextChangedListener(new SummaryWatcherThree(this));
	}

	
}
