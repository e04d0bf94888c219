/*
 * Shows and checks the customer information form of the update-customer flow, then hands off to a
 * consent screen. onCreateView runs initServices, which takes the shared CustomerData from
 * AppState.primaryTask and looks up the two services. It then runs bindViews, which finds the
 * views and calls populateCustomerDetails to prefill them. For customers whose outstation flag is
 * "Y", showOutstationFields adds local-address and local-reference sections; their state, city and
 * pincode choices come from load tasks and ListSelectionDialog, which write back through the
 * static setSelectedLocation. On Next, validateForm gates saveCustomerData and
 * saveLocalAddressFields, which write the form into the same CustomerData before a fragment
 * transaction replaces this screen.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifFormGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.NameValidator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Acts as the listener for its own widgets. Clicks go to the Next button, the title pencil and the
 * date-of-birth pencil. Focus changes restyle the connection-count box, touches hide the keyboard,
 * spinner selections update city and reference-state data, and the editor "done" action restyles
 * the Next button.
 */
public class UceCifFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {
	/**
	 * Static so that the static setHeading can set the title without an instance. Each bindViews
	 * call overwrites titleView, so it always points at the most recently created form.
	 */
	private static String genderTitle;
	private static TextView titleView;
	/**
	 * Static, like the fields below, so static methods can reach it; it is reassigned each time
	 * initOutstationViews runs.
	 */
	static TextView teleVerfCheckView;
	/**
	 * Written by the static setSelectedLocation when a city or pincode is picked from a list
	 * dialog; assigned only by initOutstationViews.
	 */
	private static AutoCompleteTextView localCityInput;
	private static AutoCompleteTextView localPincodeInput;
	static AutoCompleteTextView refCityInput;
	static AutoCompleteTextView refPincodeInput;
	/**
	 * Last name passed to setSelectedLocation with a non-empty location type; overwritten on every
	 * valid pick of any list.
	 */
	private static String selectedLocation = "";
	private TextView localStateValueView;
	private TextView cityFieldView;
	private TextView aadharAckNoView;
	private TextView generatorView;
	private Button nextButton;
	private ImageButton pencilEditButton;
	private EditText aadharNoInput;
	private EditText retailerNameInput;
	private EditText dobInput;
	private EditText careOfInput;
	private EditText alternateContactInput;
	private EditText entityNoInput;
	private HonorificDialog titleEditDialog;
	private ImageView profileImageView;
	/**
	 * Same object as AppState.primaryTask, so every setter called here changes the record that
	 * later screens read.
	 */
	CustomerData customerData;
	Spinner maritalStatusSpinner;
	Spinner citySpinner;
	private ArrayList<String> maritalStatusList;
	private EditText mobileInput;
	private EditText connectionCountInput;
	/**
	 * Pieces of the server DOB split on "/"; the array length (3 or 2) picks the fill rule in
	 * populateCustomerDetails.
	 */
	String[] dobParts;
	private ArrayList<String> refStateIdsList;
	private ArrayList<String> refStateList;
	private ArrayList<String> citiesList;
	private ArrayList<String> localCityList;
	ArrayList<String> localPincodeList;
	private ArrayList<String> refCityList;
	ArrayList<String> refPincodeList;
	Spinner refStateSpinner;
	private EditText localHouseFlatInput;
	private EditText localAddrVillageInput;
	private EditText localStreetInput;
	private EditText localTehsilInput;
	private EditText localCareOfInput;
	EditText refNameInput;
	private EditText refAddrInput;
	EditText localRefMobileInput;
	EditText retailerMobileInput;
	private CustomSpinnerAdapter refStateAdapter;
	private TextView posCodeView;
	private TextView nameView;
	private TextView agentNameView;
	private TextView aadharNoView;
	private TextView aadharAckIdView;
	private TextView posAddressView;
	private RadioButton mobileOptionRadio;
	private RadioButton indianRadio;
	private RadioButton otherNationalityRadio;
	private RadioButton individualRadio;
	private RadioButton corporateRadio;
	private CifFormGuideDialog guideDialog;
	private AnalyticsTracker errorReporter;
	Context hostContext;
	private CheckBox termsCheckBox;
	private String outstationFlag;
	private LinearLayout outstationFieldsLayout;
	private LinearLayout bioAuthLayout;
	private LinearLayout teleVerfLayout;
	private LinearLayout retailerMobileLayout;
	private LinearLayout bioDeclarationLayout;
	private CheckBox teleVerfCheckBox;
	private CheckBox bioAuthCheckBox;
	private ListSelectionDialog searchDialog;
	private LinearLayout refStateLayout;
	private LinearLayout refCityLayout;
	private LinearLayout refPincodeLayout;
	private LinearLayout careOfFirstNameLayout;
	private LinearLayout careOfLastNameLayout;
	private LinearLayout careOfFatherLayout;
	LinearLayout localRefNameLayout;
	private LinearLayout localRefFirstNameLayout;
	private LinearLayout localRefLastNameLayout;
	private LinearLayout localRefMiddleNameLayout;
	private EditText careOfLastNameInput;
	private EditText careOfFirstNameInput;
	EditText localRefFirstNameInput;
	private EditText localRefLastNameInput;
	private EditText localRefMidNameInput;
	/**
	 * Built only when validateFatherName passes; saveCustomerData reads it when the first/last
	 * name rows are shown, so validateForm must have passed first.
	 */
	private StringBuilder fatherNameBuilder;
	private View rootView;
	private TextView aadharNoText;
	private TextView genderText;
	private TextView careOfText;
	private TextView addressText;
	private TextView pincodeText;
	private TextView stateText;
	private TextView connectionDetailsText;
	private TextView simNoText;
	private TextView termsText;
	private TextView dobField;
	private TextView genderField;
	private TextView careOfField;
	private TextView addressField;
	private TextView pincodeField;
	private TextView stateField;
	private TextView mobileField;
	private TextView simNoField;
	String logTag = "UCECifConfirmationFragment";
	private String flowName = "UpdateCustomerEkyc";
	/**
	 * Target of the setters in applyLocalAddress and applyRefAddress; it must be assigned before
	 * either is called.
	 */
	ApplicantDetails addressBuilder = null;
	/**
	 * Set when the server DOB has only two "/" parts; validateForm then rejects the form with the
	 * year-not-present message.
	 */
	private boolean yearOnlyDob = false;
	private String maritalStatusJson = "";
	/**
	 * DOB in dd/MM/yyyy form, possibly filled with "01" parts; saveCustomerData writes it back to
	 * customerData.
	 */
	private String dobValue = "";
	EkycService customerFacade = null;
	private KycService activationFacade = null;
	private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
	/**
	 * Age in whole years from the server DOB; it stays 0 when the DOB is missing or does not
	 * parse, and validateForm compares it with the age limit.
	 */
	int ageYears = 0;
	/**
	 * Built by setupTeleVerification only when the single reference-name row is visible; otherwise
	 * it keeps its last value.
	 */
	String teleVerifMessage = "";
	/**
	 * The retailer's "homeCircle" preference, or "circleCode" when that is null or empty.
	 */
	String homeCircle = "";
	/**
	 * Reference state name to state id, filled by loadRefStates; loadRefCities reads the id for
	 * the chosen spinner name.
	 */
	private HashMap<String, String> refStateIdMap = null;
	/**
	 * City name to id; showSearchList offers its keys as the local city choices and does nothing
	 * while it is null or empty.
	 */
	HashMap<String, String> localCityMap = null;
	/**
	 * Reference city name to id; loadRefPincodes looks up the typed city here, and showSearchList
	 * lists its keys.
	 */
	HashMap<String, String> refCityMap = null;
	private HashMap<String, String> refPincodeMap = null;
	/**
	 * "Y" sends Next to the retailer consent screen and raises the step count in
	 * updateConsentStep; it is read from customerData or from applyRefAddress.
	 */
	String retailerFlag = "";
	private String userId = "";
	/**
	 * Guards the non-outstation Next path against a second press while a state/address task is
	 * being started; it is reset only on the paths that do not start the task.
	 */
	boolean submitInProgress = false;
	private String fatherLabel = "Father/Husband's";
	private String localRefLabel = "Local Ref";
	private String firstNameLabel = "First Name";
	private String lastNameLabel = "Last Name";
	/**
	 * Receives the date picked in the DatePickerDialog opened by the DOB pencil button.
	 */
	DatePickerDialog.OnDateSetListener dobListener = new DateSetListener(this);

	/**
	 * Order matters: hostContext must be set before initServices uses it for the analytics
	 * tracker, and initServices must fill customerData and the facades before bindViews reads
	 * them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lay_uce_cif_submission, container, false);
		hostContext = getActivity();
		initServices();
		bindViews();
		return rootView;
	}

	/**
	 * Resolves shared data and services, reads the marital-status config, copies the customer's
	 * city JSON array into citiesList, and chooses the home circle.
	 */
	private void initServices() {

		// Reads the current task record; when it is null, the city list stays null and the later
		// prefill steps are skipped.
		customerData = AppState.primaryTask;

		// Looked up only when still null, so a recreated view on the same fragment instance reuses
		// the existing service.
		if (customerFacade == null) {

			customerFacade = (EkycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
		}

		if (activationFacade == null) {

			activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}

		// Raw JSON array text of marital statuses; bindViews parses it into the spinner list.
		maritalStatusJson = activationFacade.getConfig("martialStatus");

		String cityDetails;
		if (customerData != null) {
			if (customerData.getCityArray() != null) {
				cityDetails = customerData.getCityArray().toString();

				final JSONArray citiesInJsonArray = JsonUtils.parseArray(cityDetails);

				// Each array element becomes one city string; an element that fails to read is
				// logged and skipped, so the list keeps the rest.
				citiesList = new ArrayList<String>();
				if (citiesInJsonArray != null) {
					for (int i = 0; i < citiesInJsonArray.length(); i++) {
						try {
							citiesList.add(citiesInJsonArray.get(i).toString());
						} catch (JSONException e1) {
							AppLogger.errorWithThrowable(e1);
							errorReporter.logException(e1);
						}
					}
				}
			}
		}

		errorReporter = AnalyticsTracker.getInstance(hostContext);

		// Retailer home circle wins when present; otherwise the circle code is used, which may
		// itself be null.
		String entityCircleRetailer = SecurePreferenceHelper.getSecureString(getActivity(), "homeCircle");
		if (entityCircleRetailer != null && !entityCircleRetailer.isEmpty()) {

			homeCircle = entityCircleRetailer;
		} else {
			homeCircle = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		}
	}

	/**
	 * Finds all views, sets defaults and listeners, fills the marital spinner and the retailer
	 * summary from preferences, then prefills customer data and fonts.
	 */
	private void bindViews() {

		// Guide Dialog
		String boardingCount = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
		// The preference holds a count as text; a non-numeric value makes parseInt throw. A
		// missing value counts as 0.
		int count;
		if (boardingCount != null) {

			count = Integer.parseInt(boardingCount);
		} else {

			count = 0;
		}
		// The guide shows while the stored count is under 5. For example, a stored "3" shows the
		// guide and logs boardingCount4; this method writes nothing back.
		if (boardingCount == null || count < 5) {

			showGuide();
			count = count + 1;
			AppLogger.info("boardingCount" + count);
		}

		// Summary container; a touch listener on it hides the keyboard when the user taps outside
		// a field.
		LinearLayout layout_summary_activation = (LinearLayout) rootView
				.findViewById(R.id.layout_summary_activation);

		LinearLayout ll_sim_no = (LinearLayout) rootView
				.findViewById(R.id.ll_sim_no);
		LinearLayout ll_upc_code = (LinearLayout) rootView
				.findViewById(R.id.ll_upc_code);
		LinearLayout ll_donar_name = (LinearLayout) rootView
				.findViewById(R.id.ll_donar_name);
		LinearLayout ll_sevice_area_name = (LinearLayout) rootView
				.findViewById(R.id.ll_sevice_area_name);
		LinearLayout ll_entity_no = (LinearLayout) rootView
				.findViewById(R.id.ll_entity_no);

		LinearLayout ll_status_of_customer = (LinearLayout) rootView.findViewById(R.id.ll_status_of_customer);

		// This flow hides the SIM, UPC, donor and service-area rows and shows the entity number
		// and customer status rows.
		ll_sim_no.setVisibility(View.GONE);
		ll_upc_code.setVisibility(View.GONE);
		ll_donar_name.setVisibility(View.GONE);
		ll_sevice_area_name.setVisibility(View.GONE);
		ll_entity_no.setVisibility(View.VISIBLE);
		ll_status_of_customer.setVisibility(View.VISIBLE);

		aadharNoText = (TextView) rootView.findViewById(R.id.tv_aadhar_no_text);
		titleView = (TextView) rootView.findViewById(R.id.tv_horific_value);
		genderText = (TextView) rootView.findViewById(R.id.tv_gender_text);
		dobField = (TextView) rootView.findViewById(R.id.tv_dob_field);
		generatorView = (TextView) rootView.findViewById(R.id.tv_generator);
		careOfText = (TextView) rootView.findViewById(R.id.tv_careof_text);
		addressText = (TextView) rootView.findViewById(R.id.tv_address_text);
		pincodeText = (TextView) rootView.findViewById(R.id.tv_pincode_text);
		stateText = (TextView) rootView.findViewById(R.id.tv_state_text);
		connectionDetailsText = (TextView) rootView.findViewById(R.id.tv_connection_details_text);
		simNoText = (TextView) rootView.findViewById(R.id.tv_simno_text);
		termsText = (TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);
		cityFieldView = (TextView) rootView.findViewById(R.id.tv_city_field);
		genderField = (TextView) rootView.findViewById(R.id.tv_gender_field);
		careOfField = (TextView) rootView.findViewById(R.id.tv_careof_field);
		addressField = (TextView) rootView.findViewById(R.id.tv_address_field);
		pincodeField = (TextView) rootView.findViewById(R.id.tv_pincode_field);
		stateField = (TextView) rootView.findViewById(R.id.tv_state_field);
		mobileField = (TextView) rootView.findViewById(R.id.tv_mobileno_field);
		simNoField = (TextView) rootView.findViewById(R.id.tv_simno_field);
		aadharAckNoView = (TextView) rootView.findViewById(R.id.tv_aadhar_ack_no_field);
		profileImageView = (ImageView) rootView.findViewById(R.id.iv_profile_img);
		connectionCountInput = (EditText) rootView.findViewById(R.id.et_no_of_mobile_connections_held);
		connectionCountInput.setOnFocusChangeListener(this);
		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		pencilEditButton = (ImageButton) rootView.findViewById(R.id.ib_pencil_edit_title);
		pencilEditButton.setOnClickListener(this);
		aadharNoInput = (EditText) rootView.findViewById(R.id.et_aadhar_no);
		retailerNameInput = (EditText) rootView.findViewById(R.id.et_retailer_name);

		dobInput = (EditText) rootView.findViewById(R.id.et_dob_field);

		careOfInput = (EditText) rootView.findViewById(R.id.et_care_of);
		alternateContactInput = (EditText) rootView.findViewById(R.id.et_alternate_contact_no);
		entityNoInput = (EditText) rootView.findViewById(R.id.ed_entity_no);

		// Prefilled into the entity field when the user is neither an agent nor a retailer.
		userId = SecurePreferenceHelper.getSecureString(getActivity(), "userId");
		// At this point entityNoInput is still empty. So for any other entity type
		// isEntityIdPresent returns false, the row is shown and it is filled with userId; for
		// agent or retailer the row is hidden.
		if (isEntityIdPresent()) {

			ll_entity_no.setVisibility(View.GONE);

		} else {
			ll_entity_no.setVisibility(View.VISIBLE);
			entityNoInput.setText(userId);

		}

		// Default choices are terms accepted, Indian nationality and individual customer;
		// validateForm rejects any other nationality or customer type.
		termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
		termsCheckBox.setChecked(true);

		indianRadio = (RadioButton) rootView.findViewById(R.id.check_nationality_indian);
		otherNationalityRadio = (RadioButton) rootView.findViewById(R.id.check_nationality_other);
		indianRadio.setChecked(true);

		individualRadio = (RadioButton) rootView.findViewById(R.id.check_individual);
		corporateRadio = (RadioButton) rootView.findViewById(R.id.check_corporate);
		individualRadio.setChecked(true);

		maritalStatusSpinner = (Spinner) rootView.findViewById(R.id.spinr_marital_status);
		maritalStatusList = new ArrayList<String>();
		careOfFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_first_name);
		careOfLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_last_name);
		careOfFatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_father);
		careOfFirstNameInput = (EditText) rootView.findViewById(R.id.et_care_of_first_name);
		careOfLastNameInput = (EditText) rootView.findViewById(R.id.et_care_of_last_name);
		localRefFirstNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
		localRefLastNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
		localRefMidNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_midname);

		localRefNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_name);
		localRefLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_last_name);
		localRefMiddleNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_middle_name);
		localRefFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_first_name);

		// The retailer summary comes from the "RetailerAuthorization" preference JSON. The outer
		// catch covers a bad or missing JSON string, in which case these views are never looked
		// up; the inner catch covers a missing key.
		try {
			JSONObject jsonObject = new JSONObject(SecurePreferenceHelper.getSecureString(
					getActivity(), "RetailerAuthorization"));
			posCodeView = (TextView) rootView.findViewById(R.id.tv_pos_code);
			nameView = (TextView) rootView.findViewById(R.id.tv_name);
			agentNameView = (TextView) rootView.findViewById(R.id.tv_agent_name);
			aadharNoView = (TextView) rootView.findViewById(R.id.tv_adhar_no);
			aadharAckIdView = (TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
			posAddressView = (TextView) rootView.findViewById(R.id.tv_address_of_pos);
			try {
				posCodeView.setText(jsonObject.getString("Pos Code"));
				nameView.setText(jsonObject.getString("Name"));
				agentNameView.setText(jsonObject.getString("Agent name"));
				// The retailer Aadhaar number is always shown masked; only the acknowledgment id
				// is taken from the JSON.
				aadharNoView.setText("************");
				aadharAckIdView.setText(jsonObject.getString("Aadhar acknowledgment id"));
				posAddressView.setText(jsonObject.getString("Address of POS"));

				// When the "circlePIChanges" flag is absent, the photo view is shown and the
				// customer's Aadhaar number is filled in; with the flag set both are left as the
				// layout has them.
				if (!activationFacade.hasValue("circlePIChanges")) {

					profileImageView.setVisibility(View.VISIBLE);
					aadharNoInput.setText(customerData.getSubAdharNo());
				}

			} catch (Exception e) {
				errorReporter.logException(e);
				AppLogger.errorWithThrowable(e);
			}
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}

		// An empty config string leaves the spinner list empty; a bad element aborts the loop and
		// keeps the items added before it.
		try {
			if (!maritalStatusJson.isEmpty()) {

				JSONArray maritalJson = JsonUtils.parseArray(maritalStatusJson);

				if (maritalJson != null) {
					for (int i = 0; i < maritalJson.length(); i++) {
						String data = maritalJson.getString(i);
						maritalStatusList.add(data);
					}
				}
			}
		} catch (JSONException e1) {
			errorReporter.logException(e1);
			AppLogger.errorWithThrowable(e1);
		}

		CustomSpinnerAdapter maritalStatusAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, maritalStatusList, maritalStatusSpinner);
		maritalStatusAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		maritalStatusSpinner.setAdapter(maritalStatusAdapter);

		// outstation Cities Spinner
		citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_field);
		// Both the city spinner and the reference state spinner report to onItemSelected, which
		// tells them apart by id.
		citySpinner.setOnItemSelectedListener(this);

		// Must come after the view lookups above, because it writes into those views and reads the
		// care-of layouts.
		populateCustomerDetails();

		applyTypeface();
		layout_summary_activation.setOnTouchListener(new HideKeyboardTouchListener(this));

	}

	/**
	 * Opens the CIF form guide unless the hosting activity is finishing; a touch outside closes
	 * it.
	 */
	private void showGuide() {

		if (this != null && !getActivity().isFinishing()) {

			guideDialog = new CifFormGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();

		}
	}

	/**
	 * To apply roboto typeface for all buttons,edittext,radio group and
	 * textview
	 */

	private void applyTypeface() {

		// Loads the Roboto asset on each call and applies it to the form's inputs, radios, button
		// and labels.
		Typeface robotoRegularTypeface = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		aadharNoInput.setTypeface(robotoRegularTypeface);
		retailerNameInput.setTypeface(robotoRegularTypeface);
		careOfInput.setTypeface(robotoRegularTypeface);
		alternateContactInput.setTypeface(robotoRegularTypeface);
		entityNoInput.setTypeface(robotoRegularTypeface);
		nextButton.setTypeface(robotoRegularTypeface);
		connectionCountInput.setTypeface(robotoRegularTypeface);
		TextView maritalStatusTitleName = (TextView) rootView.findViewById(R.id.tv_marital_status);
		maritalStatusTitleName.setTypeface(robotoRegularTypeface);
		RadioButton indianRadioButton = (RadioButton) rootView.findViewById(R.id.check_nationality_indian);
		indianRadioButton.setTypeface(robotoRegularTypeface);
		RadioButton otherRadioButton = (RadioButton) rootView.findViewById(R.id.check_nationality_other);
		otherRadioButton.setTypeface(robotoRegularTypeface);
		corporateRadio.setTypeface(robotoRegularTypeface);
		individualRadio.setTypeface(robotoRegularTypeface);
		cityFieldView.setTypeface(robotoRegularTypeface);

	}

	/**
	 * Fills the form from customerData by normalising the DOB and computing age, treating "", "."
	 * and "," as missing, splitting care-of prefixes, showing the photo and city, choosing the
	 * title from gender, and starting the outstation or failure path.
	 */
	private void populateCustomerDetails() {
		// Holds the current time; today is set from it, so ages are measured against the device
		// clock.
		final Calendar calDobReceived = Calendar.getInstance();
		final Calendar dob = new GregorianCalendar();
		final Calendar today = new GregorianCalendar();

		if (customerData != null) {

			if (customerData.getDob() != null && !customerData.getDob().equals("")) {

				String dobReceived = customerData.getDob();
				String filledDob = "";
				AppLogger.info(logTag, "server dob is :" + dobReceived);
				try {
					// Three formats are handled: "dd/MM/yyyy" or "/MM/yyyy" with three parts,
					// "MM/yyyy" or "/yyyy" with two parts, and a bare 4-character year. Any other
					// text leaves dobValue empty and ageYears 0.
					if (dobReceived.contains("/")) {
						dobParts = dobReceived.trim().split("/");
						if (dobParts.length == 3) {
							dob.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dobReceived));
							today.setTime(calDobReceived.getTime());
							// The year difference is reduced by one when today's day-of-year is
							// before the birth day-of-year. For example, a birth year 30 years
							// back whose day is still ahead gives 29.
							ageYears = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
							if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
								// Birthday not yet reached this year
								ageYears--;
							}
							// A three-part DOB with an empty day, such as "/MM/yyyy", gets day
							// "01" and is labelled system generated. A full date keeps the server
							// text and is labelled Aadhar generated.
							if (!dobParts[0].toString().isEmpty()) {

								dobValue = dobReceived;
								if (!activationFacade.hasValue("circlePIChanges"))
									dobField.setText(dobReceived);
								generatorView.setText("(Aadhar generated)");
							} else {
								// Note that dob was parsed from the raw text with an empty day, so
								// a ParseException there skips this branch entirely.
								dobValue = "01/" + dobParts[1] + "/" + dobParts[2];
								if (!activationFacade.hasValue("circlePIChanges"))
									dobField.setText("01/" + dobParts[1] + "/"
										+ dobParts[2]);
								generatorView.setText("(System generated)");
							}
						} else if (dobParts.length == 2) {
							// No age is computed for two-part dates, so ageYears stays 0 and
							// validateForm always stops on the age check or the year-not-present
							// check.
							yearOnlyDob = true;
							if (!dobParts[0].toString().isEmpty()) {
								// "MM/yyyy" becomes "01/MM/yyyy". "/yyyy" becomes "01/01/yyyy"
								// only when the year has exactly four characters; otherwise filledDob
								// stays empty.
								filledDob = "01/" + dobParts[0] + "/" + dobParts[1];
							} else {
								if (dobParts[1].length() == 4) {
									filledDob = "01" + "/" + "01" + "/" + dobParts[1];
								}
							}
							dobValue = filledDob;
							if (!activationFacade.hasValue("circlePIChanges"))
								dobField.setText(filledDob);
							generatorView.setText("(System generated)");
						}

					} else if (dobReceived.length() == 4) {
						// A bare year such as "yyyy" becomes "01/01/yyyy", so the age counts from
						// the first of January; yearOnlyDob stays false, so this form can pass
						// validation.
						dobReceived = "01" + "/" + "01" + "/" + dobReceived;
						dobValue = dobReceived;
						dob.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(dobReceived));
						today.setTime(calDobReceived.getTime());
						ageYears = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
						if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
							// Birthday not yet reached this year
							ageYears--;
						}
						if (!activationFacade.hasValue("circlePIChanges"))
							dobField.setText(dobReceived);
						generatorView.setText("(System generated)");
					}
				} catch (ParseException e) {
					// A date that does not parse is only logged; dobValue may keep a value set
					// before the parse, while ageYears stays 0.
					AppLogger.errorWithThrowable(e);
				}
			}

			String serverDataRetailer = customerData.getCustomerName();
			String serverDataState = customerData.getState();
			String serverDataPincode = customerData.getPinCode();
			String serverDataGender = customerData.getGender();
			String serverCareOfPoints = customerData.getCareOf();
			addressField.setText(customerData.getAddress());
			mobileField.setText(customerData.getMobileNumber());

			aadharAckNoView.setText(customerData.getAckId());

				// The values "", "." and "," are placeholders for missing data, so those leave the
				// field as the layout has it.
				if (serverDataRetailer != null && !serverDataRetailer.equalsIgnoreCase(".")
						&& !serverDataRetailer.equalsIgnoreCase(",") && !serverDataRetailer.equalsIgnoreCase("")) {
					retailerNameInput.setText(serverDataRetailer);
				}

				if (serverDataPincode != null && !serverDataPincode.equalsIgnoreCase("")
						&& !serverDataPincode.equalsIgnoreCase(".") && !serverDataPincode.equalsIgnoreCase(",")) {
					pincodeField.setText(serverDataPincode);
				}

				if (serverDataGender != null && !serverDataGender.equalsIgnoreCase("")
						&& !serverDataGender.equalsIgnoreCase(".") && !serverDataGender.equalsIgnoreCase(",")) {

					// With "circlePIChanges" set, gender is not displayed, though it is still used
					// below to pick the title.
					if (!activationFacade.hasValue("circlePIChanges"))
						genderField.setText(serverDataGender);
				}

				if (serverDataState != null && !serverDataState.equalsIgnoreCase("")
						&& !serverDataState.equalsIgnoreCase(".") && !serverDataState.equalsIgnoreCase(",")) {
					stateField.setText(serverDataState);
				}

				// ****SEPARATING FIELDS********************************
				if (serverCareOfPoints != null && !serverCareOfPoints.isEmpty() && !serverCareOfPoints.equalsIgnoreCase("")
						&& !serverCareOfPoints.equalsIgnoreCase(".") && !serverCareOfPoints.equalsIgnoreCase(",")) {

					// The full care-of text is displayed as is. The prefix checks below run on a
					// lowercased, trimmed copy, and the first match in the order d/o, s/o, w/o,
					// c/o wins.
					careOfField.setText(serverCareOfPoints);
					String stringCareOfPoints = serverCareOfPoints.toLowerCase().toString().trim();
					if (stringCareOfPoints.contains("d/o")) {

						Pattern doTextToSearch = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
						Matcher doMatcher = doTextToSearch.matcher(serverCareOfPoints);
						if (doMatcher.find()) {

							// The matcher test above repeats the contains check
							// case-insensitively; stripFatherPrefix removes every "D/O" and fills
							// the read-only father/husband field.
							stripFatherPrefix("D/O", serverCareOfPoints);
						}

					} else if (stringCareOfPoints.contains("s/o")) {

						Pattern soTextToSearch = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
						Matcher soMatcher = soTextToSearch.matcher(serverCareOfPoints);
						if (soMatcher.find()) {

							stripFatherPrefix("S/O", serverCareOfPoints);
						}

					} else if (stringCareOfPoints.contains("w/o")) {

						Pattern woTextToSearch = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
						Matcher woMatcher = woTextToSearch.matcher(serverCareOfPoints);
						if (woMatcher.find()) {

							stripFatherPrefix("W/O", serverCareOfPoints);
						}

					}  else if (stringCareOfPoints.contains("c/o")) {

						// A bare "c/o" has no name after it, so the split first/last name rows are
						// shown instead. Otherwise the whole text, including c/o, goes into the
						// locked field.
						if (stringCareOfPoints.equalsIgnoreCase("c/o")) {

							careOfFatherLayout.setVisibility(View.GONE);
							careOfFirstNameLayout.setVisibility(View.VISIBLE);
							careOfLastNameLayout.setVisibility(View.VISIBLE);
						}
						else {
							careOfInput.setText(serverCareOfPoints.trim());
							careOfInput.setEnabled(false);
						}

					} else {

						// Text with no known prefix is not copied; the user types the name into
						// separate first and last name fields.
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						careOfLastNameLayout.setVisibility(View.VISIBLE);
					}

					// The pattern passed keeps "/" only when the text still contains c/o, so "c/o"
					// survives; for other text only letters and spaces are kept.
					if (careOfInput.getText().toString().toLowerCase().contains("c/o"))
						careOfInput.setText(NameValidator.sanitizeText(careOfInput.getText().toString(), "[A-Z a-z/]"));

					else if (!careOfInput.getText().toString().isEmpty())
						careOfInput.setText(NameValidator.sanitizeText(careOfInput.getText().toString(), "[A-Z a-z]"));


					// If sanitising left only "c/o" or nothing, the single field cannot hold a
					// name, so the split name rows are used.
					if (careOfInput.getText().toString().toLowerCase().trim()
							.equalsIgnoreCase("c/o")
							|| careOfInput.getText().toString().trim().isEmpty()) {

						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						careOfLastNameLayout.setVisibility(View.VISIBLE);
					}

				}  else {

					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}

			// The photo is a Base64 string decoded into a bitmap; an empty string leaves the image
			// view unchanged.
			String serverPhoto = customerData.getUserPhotograph();
			if (!serverPhoto.isEmpty()) {
				final byte[] decodedString = Base64.decode(serverPhoto, Base64.DEFAULT);
				final Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				profileImageView.setImageBitmap(bitmap);
			}
			String dbCityPoints = customerData.getCity();
			String outStation = customerData.getIsOutstation();

			// For outstation customers the city is shown read-only. Otherwise the spinner is used
			// when citiesList has entries, and the plain text is used when it has none.
			if (dbCityPoints != null && !dbCityPoints.equalsIgnoreCase(".") && !dbCityPoints.equalsIgnoreCase(",")) {

				if (outStation != null && !outStation.isEmpty() && outStation.equalsIgnoreCase("Y")) {

					rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
					rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
					cityFieldView.setText(dbCityPoints);

				} else {

					if (citiesList == null || citiesList.isEmpty()) {

						rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
						rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
						cityFieldView.setText(dbCityPoints);

					} else {

						// Duplicates are removed through a HashSet, which also drops the original
						// order of the cities in the spinner.
						final HashSet<String> citySet = new HashSet<String>(citiesList);
						citiesList = new ArrayList<String>(citySet);
						CustomSpinnerAdapter cityAdapter = new CustomSpinnerAdapter(getActivity(),
								R.layout.layout_custom_spinner, citiesList, citySpinner);
						cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						citySpinner.setAdapter(cityAdapter);

						rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.layout_city_textview).setVisibility(View.GONE);
					}
				}
			}

			// "male" or "M" gives "Mr.", "female" or "F" gives "Ms."; anything else gives "-",
			// which validateForm treats as no title chosen.
			if (serverDataGender != null) {

				if (serverDataGender.equalsIgnoreCase("male") || serverDataGender.equalsIgnoreCase("M")) {

					titleView.setText("Mr.");
				} else if (serverDataGender.equalsIgnoreCase("female") || serverDataGender.equalsIgnoreCase("F")) {

					titleView.setText("Ms.");
				} else {

					titleView.setText("-");
				}
			}
			// "Y" opens the local-address and reference sections. "N" may show a blocking alert,
			// and any other value does neither.
			outstationFlag = customerData.getIsOutstation();
			if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("Y")) {

				showOutstationFields();

			} else if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("N")) {

				showAddressFailure();

			}
		}
	}

	/**
	 * Only the four known failure messages hide Next and raise an alert; any other message, such
	 * as the city-array one, leaves Next usable for onClick.
	 */
	final void showAddressFailure() {

		if (customerData != null) {
			String alertMsg = customerData.getOutstationFailureMsg();
			String tryAgainMessage = getResources().getString(R.string.state_pincode_not_present_in_the_system);
			String noBillingAddressDetailsFoundForThisNumber = getResources()
					.getString(R.string.no_billing_address_details_found_for_this_number);

			String goBackAndCancelLocalAddress = getResources()
					.getString(R.string.no_ref_adrres_found);
			String goBackForResidental = getResources()
					.getString(R.string.no_residential_adrres_found);


			if (alertMsg.equals(tryAgainMessage) || alertMsg.equals(noBillingAddressDetailsFoundForThisNumber)
					|| alertMsg.equals(goBackAndCancelLocalAddress) || alertMsg.equals(goBackForResidental)) {

				nextButton.setVisibility(View.GONE);

				showAlert(alertMsg, false);

			}
		}

	}

	/**
	 * Views must be bound before they are filled, so initOutstationViews runs first.
	 */
	final void showOutstationFields() {

		initOutstationViews();
		populateAddressDetails();

	}

	/**
	 * Binds the outstation section and hides the bio-auth, tele-verification and retailer-mobile
	 * rows and the reference state, city and pincode inputs; populateAddressDetails reveals them
	 * as data requires.
	 */
	private void initOutstationViews() {

		outstationFieldsLayout = (LinearLayout) rootView.findViewById(R.id.fields_for_outstation_customer);
		outstationFieldsLayout.setVisibility(View.VISIBLE);
		teleVerfCheckBox = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
		bioAuthCheckBox = (CheckBox) rootView.findViewById(R.id.cb_bio_auth_treated_as_signature);

		bioDeclarationLayout = (LinearLayout) rootView.findViewById(R.id.ll_bio_declaration);

		bioAuthLayout = (LinearLayout) rootView.findViewById(R.id.ll_bio_auth_check);
		teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);
		retailerMobileLayout = (LinearLayout) rootView.findViewById(R.id.ll_et_mob_used_by_retailer);

		bioAuthLayout.setVisibility(View.GONE);
		teleVerfLayout.setVisibility(View.GONE);
		retailerMobileLayout.setVisibility(View.GONE);

		// Fresh lists on each call; refStateList is handed to the adapter here, and loadRefStates
		// fills it later.
		refStateIdsList = new ArrayList<String>();

		refStateList = new ArrayList<String>();

		teleVerfCheckView = (TextView) rootView.findViewById(R.id.tv_tele_verf_check);

		refStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_state_ut);
		refStateAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, refStateList,
				refStateSpinner);
		refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		refStateSpinner.setAdapter(refStateAdapter);
		refStateSpinner.setOnItemSelectedListener(this);

		localCareOfInput = (EditText) rootView.findViewById(R.id.et_local_care_of);
		localHouseFlatInput = (EditText) rootView.findViewById(R.id.et_local_house_flat_no);
		localTehsilInput = (EditText) rootView.findViewById(R.id.et_local_tehsil);
		localStreetInput = (EditText) rootView.findViewById(R.id.et_local_street);
		localStateValueView = (TextView) rootView.findViewById(R.id.tv_local_state_value);

		refNameInput = (EditText) rootView.findViewById(R.id.et_ref_name);
		refAddrInput = (EditText) rootView.findViewById(R.id.et_ref_addr);
		localRefMobileInput = (EditText) rootView.findViewById(R.id.et_mobile_of_local_reference);
		retailerMobileInput = (EditText) rootView.findViewById(R.id.et_mob_used_by_retailer);

		localAddrVillageInput = (EditText) rootView.findViewById(R.id.et_local_addr_or_village);

		refStateLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_ref_state);
		refCityLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_ref_city);
		refPincodeLayout = (LinearLayout) rootView.findViewById(R.id.id_ll_ref_pincode);
		localCityList = new ArrayList<String>();

		localCityInput = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_local_city_district);
		localPincodeInput = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_local_pincode);

		refCityList = new ArrayList<String>();
		refCityInput = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_ref_city_district);

		// Watchers get this fragment so they can call loadRefCities and loadRefPincodes as the
		// user types.
		refCityInput.addTextChangedListener(new RefCityTextWatcher(this));

		refCityInput.setOnFocusChangeListener(new CityFocusListener(this));

		refPincodeList = new ArrayList<String>();
		refPincodeInput = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_ref_pincode);

		refPincodeInput.addTextChangedListener(new RefPincodeTextWatcher(this));
		refStateSpinner.setVisibility(View.GONE);
		refCityInput.setVisibility(View.GONE);
		refPincodeInput.setVisibility(View.GONE);

	}

	/**
	 * Copies the local address from the server's ApplicantDetails into the inputs, then chooses
	 * for each reference field between a locked server value and an editable input.
	 */
	private void populateAddressDetails() {

		if (customerData != null) {

			ApplicantDetails address = customerData.getAddressDetails();
			if (address != null) {
				AppLogger.debug(logTag, "myflow addressDetails CIF :" + address.getRequest());

				String localCityStr = address.getLocalCity();
				String localHouseFlatStr = address.getLocalHouseNo();
				String localTehsilStr = address.getLocalLocality();
				String localPincodeStr = address.getLocalPincode();
				String localStateStr = address.getLocalState();
				String localStreetStr = address.getLocalStreetName();

				if (localHouseFlatStr != null) {

					localHouseFlatInput.setText(localHouseFlatStr);
				}

				if (localCityStr != null) {
					localCityInput.setText(localCityStr);
				}

				if (localTehsilStr != null) {
					localTehsilInput.setText(localTehsilStr);

				}
				if (localPincodeStr != null) {
					localPincodeInput.setText(localPincodeStr);

				}

				if (localStateStr != null) {

					localStateValueView.setText(localStateStr);
				}

				if (localStreetStr != null) {
					localStreetInput.setText(localStreetStr);

				}

				String ref_name_output = address.getRefName();
				String ref_addr_output = address.getRefAddr();
				String ref_contact_no_output = address.getRefContactNo();
				// A server reference name locks a single name field. Without one, the first,
				// middle and last name rows are shown and tele-verification is set up.
				if (ref_name_output != null && !ref_name_output.isEmpty()) {

					localRefNameLayout.setVisibility(View.VISIBLE);

					localRefFirstNameLayout.setVisibility(View.GONE);
					localRefMiddleNameLayout.setVisibility(View.GONE);
					localRefLastNameLayout.setVisibility(View.GONE);
					refNameInput.setText(ref_name_output);
					refNameInput.setEnabled(false);
				} else {
					localRefNameLayout.setVisibility(View.GONE);
					localRefFirstNameLayout.setVisibility(View.VISIBLE);
					localRefMiddleNameLayout.setVisibility(View.VISIBLE);
					localRefLastNameLayout.setVisibility(View.VISIBLE);
					setupTeleVerification();

				}

				// With no server reference address, the state list is loaded and the state, city
				// and pincode inputs appear, and validateReferenceDetails then checks them.
				if (ref_addr_output != null && !ref_addr_output.isEmpty()) {
					refAddrInput.setText(ref_addr_output);
					refAddrInput.setEnabled(false);

				} else {
					refAddrInput.setText("");
					refAddrInput.setEnabled(true);
					loadRefStates();
					refStateLayout.setVisibility(View.VISIBLE);
					refCityLayout.setVisibility(View.VISIBLE);
					refPincodeLayout.setVisibility(View.VISIBLE);

					refStateSpinner.setVisibility(View.VISIBLE);
					refCityInput.setVisibility(View.VISIBLE);
					refPincodeInput.setVisibility(View.VISIBLE);
					setupTeleVerification();
				}

				// A server contact number is locked; otherwise the input is editable and
				// tele-verification is required.
				if (ref_contact_no_output != null && !ref_contact_no_output.isEmpty()) {
					localRefMobileInput.setText(ref_contact_no_output);
					localRefMobileInput.setEnabled(false);
				} else {
					localRefMobileInput.setText("");
					localRefMobileInput.setEnabled(true);
					setupTeleVerification();
				}

				// "Y" shows the row for the mobile used by the retailer, which
				// validateReferenceDetails then requires and checks.
				retailerFlag = customerData.getIsRefFieldIsEmpty();
				if (retailerFlag.equalsIgnoreCase("Y")) {
					retailerMobileLayout.setVisibility(View.VISIBLE);
				}
			}
		}

	}

	/**
	 * Builds the state name to id map from the JSON array, keeping only objects that have both
	 * "stateId" and "state". The names become the sorted spinner list, and a repeated name keeps
	 * the id read last.
	 */
	private void loadRefStates() {
		String stateMapJson = customerData.getStateHashMap();

		if (stateMapJson != null && !stateMapJson.isEmpty()) {

			final JSONArray stateJsonArray = JsonUtils.parseArray(stateMapJson);

			if (stateJsonArray != null) {
				for (int i = 0; i < stateJsonArray.length(); i++) {
					try {
						if (refStateIdMap == null) {
							refStateIdMap = new HashMap<String, String>();
						}
						if (!stateJsonArray.isEmpty() && stateJsonArray.getJSONObject(i).has("stateId")
								&& stateJsonArray.getJSONObject(i).has("state")) {
							String id = stateJsonArray.getJSONObject(i).getString("stateId");
							String value = stateJsonArray.getJSONObject(i).getString("state");

							refStateIdMap.put(value, id);
						}
					} catch (JSONException e1) {
						AppLogger.errorWithThrowable(e1);
					}
				}

			}
			if (refStateIdMap != null && !refStateIdMap.isEmpty()) {
				for (Map.Entry<String, String> entry : refStateIdMap.entrySet()) {
					String state = entry.getKey();
					refStateList.add(state);

				}

				Collections.sort(refStateList);

			}

			// Refreshes the spinner after refStateList was filled in place.
			refStateAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Shows the bio-auth and tele-verification checkboxes and hides the bio declaration.
	 * populateAddressDetails can call this up to three times, and each call adds another set of
	 * text watchers.
	 */
	private void setupTeleVerification() {
		bioAuthLayout = (LinearLayout) rootView.findViewById(R.id.ll_bio_auth_check);
		teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);

		bioAuthLayout.setVisibility(View.VISIBLE);
		teleVerfLayout.setVisibility(View.VISIBLE);
		bioDeclarationLayout.setVisibility(View.GONE);

		// The message is built only when the single reference-name row is visible. It joins three
		// string resources with the reference name, the reference mobile and the retailer mobile.
		if (localRefNameLayout.getVisibility() == View.VISIBLE) {
			String ref_name_output = refNameInput.getText().toString().trim();
			String ref_mobile_output = localRefMobileInput.getText().toString();
			String retailerPhoneNumber = retailerMobileInput.getText().toString();

			teleVerifMessage = hostContext.getResources().getString(R.string.tele_verif_first_string) + " "
					+ ref_name_output + " "
					+ hostContext.getResources().getString(R.string.tele_verif_second_string) + " "
					+ ref_mobile_output + " "
					+ hostContext.getResources().getString(R.string.tele_verif_third_string) + " "
					+ retailerPhoneNumber;
		}

		try {
			localRefFirstNameInput.addTextChangedListener(new TeleVerifAddressWatcher(this));
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);

		}

		localRefMobileInput.addTextChangedListener(new TeleVerifAddressWatcherAlt(this));
		retailerMobileInput.addTextChangedListener(new TeleVerifSummaryWatcher(this));
	}

	/**
	 * Only the "REF_CITY" source starts a load. The spinner's selected state name is mapped to its
	 * id, so refStateIdMap must already be filled by loadRefStates.
	 */
	final void loadRefCities(String source, String mobileNumberUsedByRetailer) {
		if (source.equalsIgnoreCase("REF_CITY")) {
			String refState = (String) refStateSpinner.getSelectedItem();

			String refStateId;
			AppLogger.debug(" ref state Id" + refStateIdMap.get(refState));
			refStateId = refStateIdMap.get(refState);
			hideKeyboard();
			new CityLoadTask(UceCifFragment.this, getActivity(), refStateId, refState, mobileNumberUsedByRetailer,
					"REF_CITY").execute();
		}

	}

	/**
	 * Needs typed city text and a loaded refCityMap. A city typed but absent from the map passes a
	 * null id to PincodeLoadTask, and empty text shows a prompt instead.
	 */
	final void loadRefPincodes(String source, String mobileNumberUsedByRetailer) {
		if (source.equalsIgnoreCase("REF_PINCODE")) {
			String city = refCityInput.getText().toString();
			if (city != null) {
				if (!city.isEmpty()) {
					if (refCityMap != null) {

						String cityId = refCityMap.get(city);
						hideKeyboard();
						new PincodeLoadTask(UceCifFragment.this, getActivity(), cityId, city, mobileNumberUsedByRetailer,
								"REF_PINCODE").execute();
					}
				} else {
					showToast(getResources().getString(R.string.pls_enter_ref_city));
				}
			}
		}
	}

	/**
	 * Removes the prefix case-insensitively, then every ":" and ",". For example, "S/O: A B,"
	 * becomes ": A B,", then " A B," and then " A B", with the leading space kept. The result is
	 * locked, and an empty result switches to the split name rows.
	 */
	private void stripFatherPrefix(String str, String coPoints) {

		coPoints = coPoints.replaceAll("(?i)" + str, "");

		String coRemovals = coPoints.contains(":") ? coPoints.replace(":", "") : coPoints;
		coRemovals = coRemovals.contains(",") ? coRemovals.replace(",", "") : coRemovals;

		careOfInput.setText(coRemovals);
		careOfInput.setEnabled(false);

		if (careOfInput.getText().toString().isEmpty()) {

			careOfFatherLayout.setVisibility(View.GONE);
			careOfFirstNameLayout.setVisibility(View.VISIBLE);
			careOfLastNameLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Sets the honorific on the last bound title view; validateForm and saveCustomerData read it
	 * back from that view.
	 */
	public static void setHeading(String genderTitleText) {

		genderTitle = genderTitleText;
		titleView.setText(genderTitle);
	}

	/**
	 * Copies the six local address fields into addressBuilder only when all six keys are present;
	 * otherwise nothing changes. Errors are logged, not thrown.
	 */
	void applyLocalAddress(JSONObject localAddressJson) {

		try {

			if (localAddressJson != null) {

				if (localAddressJson.has("localPincode") && localAddressJson.has("localLocality") && localAddressJson.has("localState")
						&& localAddressJson.has("localStreetName") && localAddressJson.has("localHouseNo")
						&& localAddressJson.has("localCity")) {

					String pincode = localAddressJson.getString("localPincode");
					String locality = localAddressJson.getString("localLocality");
					String state = localAddressJson.getString("localState");
					String streetName = localAddressJson.getString("localStreetName");
					String houseNo = localAddressJson.getString("localHouseNo");
					String city = localAddressJson.getString("localCity");

					if (pincode != null) {
						addressBuilder.setLocalPincode(pincode);
					}
					if (houseNo != null) {
						addressBuilder.setLocalHouseNo(houseNo);
					}
					if (state != null) {
						addressBuilder.setLocalState(state);
					}
					if (streetName != null) {
						addressBuilder.setLocalStreetName(streetName);
					}
					if (locality != null) {
						addressBuilder.setLocalLocality(locality);
					}
					if (city != null) {
						addressBuilder.setLocalCity(city);
					}


				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Requires all four keys. It also sets retailerFlag and writes it into customerData, which
	 * changes Next routing and the step count.
	 */
	void applyRefAddress(JSONObject refAddressJson) {

		try {

			if (refAddressJson != null) {

				if (refAddressJson.has("refName") && refAddressJson.has("refAddr")
						&& refAddressJson.has("refContactNo") && refAddressJson.has("isRefFieldIsEmpty")) {

					String refName = refAddressJson.getString("refName");
					String refAddress = refAddressJson.getString("refAddr");
					String refContactNo = refAddressJson.getString("refContactNo");
					retailerFlag = refAddressJson.getString("isRefFieldIsEmpty");

					if (refName != null) {
						addressBuilder.setRefName(refName);
					}
					if (refAddress != null) {
						addressBuilder.setRefAddr(refAddress);
					}
					if (refContactNo != null) {
						addressBuilder.setRefContactNo(refContactNo);
					}
					if (retailerFlag != null) {
						addressBuilder.setRefFieldEmpty(retailerFlag);
						customerData.setIsRefFieldIsEmpty(retailerFlag);
					}


				}

			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * The go-back-and-cancel message gets both buttons, any other message only OK, and the second
	 * array slot stays null. GoBackCallback receives the message and the proceed flag to act on
	 * the choice.
	 */
	final void showAlert(String alertMsg, boolean proceed) {
		try {
			DialogButton[] buttonTypes = new DialogButton[2];
			if (alertMsg.equalsIgnoreCase(getResources().getString(R.string.goback_and_cancel_transaction))) {
				buttonTypes[0] = DialogButton.BOTH;
			} else {
				buttonTypes[0] = DialogButton.OK;
			}
			GoBackCallback alertListener = new GoBackCallback(this, alertMsg, proceed);
			new CustomAlertDialog(getActivity(), "", alertMsg, alertListener, buttonTypes).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
		}
	}

	// Picks the next consent step from the verification type, upgrade option and outstation flags
	final void updateConsentStep() {
		String verificationType = customerData.getFlowType();
		String upgradeOption = customerData.getFlowSubType();
		String outstation = customerData.getIsOutstation();
		if (verificationType != null && !verificationType.isEmpty()) {
			// With both the onlyBaseAllowed and only4GAllowed config flags set, base verification
			// always uses the 5 or 6 step counts, whatever the subtype. Only outstation "Y" sets a
			// count; retailer "Y" adds one step.
			if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed")
					&& customerData.getFlowType() != null && !customerData.getFlowType().isEmpty()
					&& customerData.getFlowType().equalsIgnoreCase("baseVerification")) {
				if (outstation != null && !outstation.isEmpty() && outstation.equalsIgnoreCase("Y")) {
					if (retailerFlag.equalsIgnoreCase("Y")) {
						MainUCEActivity.setStepCount(6);
					} else {
						MainUCEActivity.setStepCount(5);
					}
				}
			} else if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed")
					&& customerData.getFlowType() != null && !customerData.getFlowType().isEmpty()
					&& customerData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")) {
				// With both flags set and the simEx4GUpgrade flow, no step count is changed for
				// any subtype.
				if (upgradeOption.equalsIgnoreCase("Only4G")) {
				}
			} else if (verificationType.equalsIgnoreCase("baseVerification")) {
				// With subtype "BOTH" and outstation "Y", retailer "Y" gives 8 steps and otherwise
				// 7. For example, baseVerification with BOTH, Y and N gives 7.
				if (upgradeOption.equalsIgnoreCase("BOTH")) {
					if (outstation != null && !outstation.isEmpty() && outstation.equalsIgnoreCase("Y")) {
						if (retailerFlag.equalsIgnoreCase("Y")) {
							MainUCEActivity.setStepCount(8);
						} else {
							MainUCEActivity.setStepCount(7);
						}
					}
				} else if (!upgradeOption.equalsIgnoreCase("Only4G") && upgradeOption.equalsIgnoreCase("OnlyBase")
						&& outstation != null && !outstation.isEmpty() && outstation.equalsIgnoreCase("Y")) {
					if (retailerFlag.equalsIgnoreCase("Y")) {
						MainUCEActivity.setStepCount(6);
					} else {
						MainUCEActivity.setStepCount(5);
					}
				}
			} else if (verificationType.equalsIgnoreCase("simEx4GUpgrade")) {
				// Same counts as base verification: BOTH gives 8 or 7 and OnlyBase gives 6 or 5,
				// only for outstation "Y".
				if (upgradeOption.equalsIgnoreCase("BOTH")) {
					if (outstation != null && !outstation.isEmpty() && outstation.equalsIgnoreCase("Y")) {
						if (retailerFlag.equalsIgnoreCase("Y")) {
							MainUCEActivity.setStepCount(8);
						} else {
							MainUCEActivity.setStepCount(7);
						}
					}
				} else if (!upgradeOption.equalsIgnoreCase("Only4G") && upgradeOption.equalsIgnoreCase("OnlyBase")
						&& outstation != null && !outstation.isEmpty() && outstation.equalsIgnoreCase("Y")) {
					if (retailerFlag.equalsIgnoreCase("Y")) {
						MainUCEActivity.setStepCount(6);
					} else {
						MainUCEActivity.setStepCount(5);
					}
				}
			}
		}
	}

	/**
	 * Opens a picker for the given type. Picking a city first clears the matching pincode, so a
	 * stale pincode is not kept, and an empty or null source makes it do nothing.
	 */
	final void showSearchList(String locationType) {

		if (locationType.equalsIgnoreCase("LOCAL_CITY")) {
			if (localCityMap != null && !localCityMap.isEmpty()) {
				ArrayList<String> localCityNames = new ArrayList<String>(localCityMap.keySet());
				if (localCityNames != null && !localCityNames.isEmpty()) {
					localPincodeInput.setText("");
					searchDialog = new ListSelectionDialog(getActivity(), localCityNames, "localCity");
					searchDialog.show();
					searchDialog.setCancelable(false);
				}
			}
		} else if (locationType.equalsIgnoreCase("REF_CITY")) {
			if (refCityMap != null && !refCityMap.isEmpty()) {
				ArrayList<String> refCityNames = new ArrayList<String>(refCityMap.keySet());
				if (refCityNames != null && !refCityNames.isEmpty()) {
					refPincodeInput.setText("");
					searchDialog = new ListSelectionDialog(getActivity(), refCityNames, "refCity");
					searchDialog.show();
					searchDialog.setCancelable(false);
				}
			}
		} else if (locationType.equalsIgnoreCase("LOCAL_PINCODE")) {
			if (localPincodeList != null && !localPincodeList.isEmpty()) {
				searchDialog = new ListSelectionDialog(getActivity(), localPincodeList, "localPincode");
				searchDialog.show();
				searchDialog.setCancelable(false);
			}
		} else if (locationType.equalsIgnoreCase("REF_PINCODE")) {

			if (refPincodeList != null && !refPincodeList.isEmpty()) {
				// The reference pincode picker gets the input field and forces the keyboard;
				// clearing the two window flags lets the dialog take text input.
				searchDialog = new ListSelectionDialog(getActivity(), refPincodeList, "refPincode", refPincodeInput);
				searchDialog.show();
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				searchDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
				searchDialog.setCancelable(false);
			}
		}

	}

	/**
	 * Keys here are "localCity", "refCity", "localPincode" and "refPincode". The text is set and
	 * the cursor moved to its end, and a null or empty name or type is ignored.
	 */
	public static void setSelectedLocation(String locationName, String locationType) {
		if (locationName != null && !locationName.isEmpty()) {
			if (locationType != null && !locationType.isEmpty()) {
				selectedLocation = locationName;
				if (locationType.equalsIgnoreCase("localCity")) {
					localCityInput.setText(locationName);
					localCityInput.setSelection(localCityInput.getText().length());
				} else if (locationType.equalsIgnoreCase("refCity")) {
					refCityInput.setText(locationName);
					refCityInput.setSelection(refCityInput.getText().length());
				} else if (locationType.equalsIgnoreCase("localPincode")) {
					localPincodeInput.setText(locationName);
					localPincodeInput.setSelection(localPincodeInput.getText().length());
				} else if (locationType.equalsIgnoreCase("refPincode")) {
					refPincodeInput.setText(locationName);
					refPincodeInput.setSelection(refPincodeInput.getText().length());
				}
			}
		}
	}

	/**
	 * Writes the validated form into customerData, then clears the server-only request keys.
	 * Nationality is always "Indian", and an empty connection count becomes "0".
	 */
	private void saveCustomerData() {

		if (customerData != null) {

			customerData.setMaritalStatus(maritalStatusSpinner.getSelectedItem().toString());
			// The father name comes from the locked care-of field or from the name built in
			// validateFatherName; with neither row visible it is left unchanged.
			if (careOfFatherLayout.getVisibility() == View.VISIBLE)
				customerData.setFatherName(careOfInput.getText().toString().trim());
			else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE)
				customerData.setFatherName(fatherNameBuilder.toString().trim());

			customerData.setNationality("Indian");
				if (connectionCountInput.getText().toString().isEmpty()) {
					customerData.setNoOfConn("0");

				} else {
					customerData.setNoOfConn(connectionCountInput.getText().toString());
				}

			if (!alternateContactInput.getText().toString().trim().isEmpty()) {
				customerData.setAlternateNumber(alternateContactInput.getText().toString());
			} else {

				customerData.setAlternateNumber("");

			}
			if (!entityNoInput.getText().toString().trim().isEmpty()) {

				customerData.setEntityId(entityNoInput.getText().toString());
			} else {

				customerData.setEntityId("");
			}
			customerData.setTitle(titleView.getText().toString());
			customerData.setDob(dobValue);
			// Unlike initServices, there is no circle-code fallback here; a missing home circle is
			// saved as "".
			String entityCircleRetailer = SecurePreferenceHelper.getSecureString(getActivity(), "homeCircle");

			if (entityCircleRetailer != null && !entityCircleRetailer.isEmpty()) {

				customerData.setHomeCircle(entityCircleRetailer);
			} else {
				customerData.setHomeCircle("");

			}

			clearCacheFields();
		}

	}

	/**
	 * Copies the outstation inputs into customerData. A split reference name joins first, last and
	 * middle with spaces, untrimmed as a whole, so "A", "B" and "" give "A B ". Reference state,
	 * city and pincode are copied only when their rows are visible.
	 */
	private void saveLocalAddressFields() {

		if (customerData != null) {

			customerData.setLocalStreetName(localStreetInput.getText().toString().trim());
			customerData.setLocalHouseNo(localHouseFlatInput.getText().toString().trim());
			customerData.setLocalLocality(localTehsilInput.getText().toString().trim());
			customerData.setLocalVillage(localAddrVillageInput.getText().toString().trim());
			customerData.setLocalCity(localCityInput.getText().toString().trim());
			customerData.setLocalState(localStateValueView.getText().toString());
			customerData.setLocalPincode(localPincodeInput.getText().toString().trim());
			if (localRefNameLayout.getVisibility() == View.VISIBLE)
				customerData.setRefName(refNameInput.getText().toString().trim());
			else {
				String local_Ref = localRefFirstNameInput.getText().toString().trim() + " " + localRefLastNameInput.getText().toString().trim() + " " + localRefMidNameInput.getText().toString().trim();
				customerData.setRefName(local_Ref);
			}
			customerData.setRefContactNo(localRefMobileInput.getText().toString().trim());
			customerData.setRetContactNo(retailerMobileInput.getText().toString().trim());
			customerData.setRefAddr(refAddrInput.getText().toString().trim());
			if (refStateLayout.getVisibility() == View.VISIBLE)
				customerData.setRefState(refStateSpinner.getSelectedItem().toString());
			if (refCityLayout.getVisibility() == View.VISIBLE)
				customerData.setRefCity(refCityInput.getText().toString().trim());
			if (refPincodeLayout.getVisibility() == View.VISIBLE)
				customerData.setRefPincode(refPincodeInput.getText().toString().trim());

		}

	}

	/**
	 * Removes the server-supplied display keys from the request object so only the values entered
	 * on this form go forward; the edited values were already set before this call.
	 */
	private void clearCacheFields() {

		customerData.getRequest().remove("address");
		customerData.getRequest().remove("ackId");
		customerData.getRequest().remove("dbCity");
		customerData.getRequest().remove("careOf");
		customerData.getRequest().remove("gender");
		customerData.getRequest().remove("locality");
		customerData.getRequest().remove("subDistrict");
		customerData.getRequest().remove("dob");
		customerData.getRequest().remove("street");
		customerData.getRequest().remove("maritalStatus");
		customerData.getRequest().remove("title");
		customerData.getRequest().remove("name");
		customerData.getRequest().remove("district");
		customerData.getRequest().remove("subDetails");
		customerData.getRequest().remove("house");
		customerData.getRequest().remove("landmark");
		customerData.getRequest().remove("verifierName");
		customerData.getRequest().remove("entityId");
		customerData.getRequest().remove("verifierCode");
		customerData.getRequest().remove("uceCIFNo");
		customerData.getRequest().remove("subscriptionDate");
		customerData.getRequest().remove("stateHashMap");
		customerData.getRequest().remove("outstationFailureMsg");
		customerData.getRequest().remove("isRefFieldIsEmpty");

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// The flag is re-read on each press. "Y" saves the local address and routes by
		// retailerFlag. "N" either starts a state/address lookup, when the city-array message is
		// present, or goes straight to subscriber consent.
		case R.id.btn_next:
			outstationFlag = customerData.getIsOutstation();
			if (validateForm() && outstationFlag != null && !outstationFlag.isEmpty()) {

				if (outstationFlag.equalsIgnoreCase("Y")) {
					saveLocalAddressFields();
					if (retailerFlag.equalsIgnoreCase("Y")) {
						goToRetailerConsent();

					} else {
						goToActivationConsent();

					}

				} else if (outstationFlag.equalsIgnoreCase("N")) {

					if (!submitInProgress) {

						submitInProgress = true;
						String outstationMsg = customerData.getOutstationFailureMsg();

						if (outstationMsg != null
								&& outstationMsg.equalsIgnoreCase(getResources().getString(R.string.oustation_city_array_present))) {

							// A lookup needs the chosen city, city id and pincode. If any is null
							// the guard is reset and nothing starts.
							String selectedCity = citySpinner.getSelectedItem().toString();
							String cityId = customerData.getCityId();
							String pincode = customerData.getPinCode();
							String mobileNumber = customerData.getMobileNumber();

							if (selectedCity != null) {
								if (cityId != null) {
									if (pincode != null) {

										new StateAddressTask(UceCifFragment.this, getActivity(), cityId, selectedCity, pincode,
												mobileNumber).execute();
										// After the task starts, isOutstation is emptied and
										// submitInProgress stays true, so later presses skip both
										// branches above.
										customerData.setIsOutstation("");

									} else {

										submitInProgress = false;
									}
								} else {

									submitInProgress = false;
								}
							} else {

								submitInProgress = false;
							}

						} else {

						submitInProgress = false;
						goToActivationConsent();
						}
					}
				}

			}

			break;

		case R.id.ib_pencil_edit_title:
			titleEditDialog = new HonorificDialog(getActivity());
			titleEditDialog.show();
			break;

		// Opens a date picker at today's date; the chosen date goes to dobListener.
		case R.id.ib_pencil_edit_dob:

			final Calendar c = Calendar.getInstance();
			final DatePickerDialog dialog;
			dialog = new DatePickerDialog(getActivity(), dobListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			dialog.show();

			break;

		default:
			break;
		}

	}

	/**
	 * Runs the checks in a fixed order and stops at the first failure with a toast. Outstation
	 * checks run last and only when that section is visible.
	 */
	private boolean validateForm() {
		String ageLimit = null;
		// The age limit comes from the prepaid or postpaid setting matching the connection type;
		// when neither matches it stays null and no age is checked.
		if (customerData.getPrepaidBaseVerificationAge() != null && !customerData.getPrepaidBaseVerificationAge().isEmpty()
				&& customerData.getConnectionType().equals("PREPAID")) {

			ageLimit = customerData.getPrepaidBaseVerificationAge();

		} else if (customerData.getPostpaidBaseVerificationAge() != null && !customerData.getPostpaidBaseVerificationAge().isEmpty()
				&& customerData.getConnectionType().equals("POSTPAID")) {

			ageLimit = customerData.getPostpaidBaseVerificationAge();
		}

		// "-" is the placeholder title set when the gender is unknown, so it counts as no title.
		if (titleView.getText().toString().equals("") || titleView.getText().toString().equalsIgnoreCase("-")) {

			showToast(getResources().getString(R.string.pls_select_the_tittle));
			return false;

		} else if (connectionCountInput.getText().toString().equals("") || connectionCountInput.getText().toString().equalsIgnoreCase("-") ) {

			showToast(getResources().getString(R.string.pls_enter_no_of_connections));
			return false;
		} else if (connectionCountInput.getText().toString().equals("9")) {

			showToast(getResources().getString(R.string.number_of_connections_validation));
			return false;
		} else if (ageLimit != null && ageYears <= Integer.parseInt(ageLimit)) {

			showToast(getResources().getString(R.string.dob_validation) + " " + ageLimit + ". "
					+ getResources().getString(R.string.dobValidationSecPart));
			return false;
		} else if (yearOnlyDob) {

			showToast(getResources().getString(R.string.year_not_present));
			return false;
		} else if (careOfFatherLayout.getVisibility() == View.VISIBLE && careOfInput.getText().toString().trim().equals("")) {

			showToast(getResources().getString(R.string.pls_enter_father_or_husband_name));
			return false;
		} else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE && careOfLastNameLayout.getVisibility() == View.VISIBLE
				&& !validateFatherName()) {

			return false;
		} else if (!indianRadio.isChecked() && !otherNationalityRadio.isChecked()) {

			showToast(getResources().getString(R.string.pls_select_nationality));
			return false;
		} else if (otherNationalityRadio.isChecked()) {

			showToast(getResources().getString(R.string.cannot_select_other));
			return false;
		} else if (!individualRadio.isChecked()) {

			showToast(getResources().getString(R.string.corporate_customers_cant_proceed));
			return false;
		} else if (corporateRadio.isChecked()) {

			showToast(getResources().getString(R.string.cannot_select_corporate));
			return false;

		} else if (!termsCheckBox.isChecked()) {

			showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
			return false;
		} else if (!isEntityIdPresent()) {

			showToast(getResources().getString(R.string.select_entity_id));
			return false;
		} else if (!validateAlternateContact()) {

			return false;
		} else if (outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag.equalsIgnoreCase("Y")) {
			if (outstationFieldsLayout != null && outstationFieldsLayout.getVisibility() == View.VISIBLE) {
				if (!validateOutstation()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Runs the NameValidator checks in order and then limits the joined "first last" length. For
	 * example, a 60-character first name, a space and a 40-character last name give 101, which is
	 * rejected.
	 */
	private boolean validateFatherName() {

		if (!NameValidator.validateNoiseString(hostContext, careOfFirstNameInput, fatherLabel, firstNameLabel)) {
			return false;
		} else if (!NameValidator.validateConsonantRun(hostContext, careOfFirstNameInput,
				fatherLabel, firstNameLabel)) {
			return false;
		} else if (!NameValidator.validateNoiseString(hostContext, careOfLastNameInput, fatherLabel, lastNameLabel)) {
			return false;
		} else if (!NameValidator.validateNameLengths(hostContext, careOfFirstNameInput, careOfLastNameInput, fatherLabel)) {

			return false;

		} else if (!NameValidator.validateVowelsAndConsonants(hostContext, careOfFirstNameInput, careOfLastNameInput,
				fatherLabel)) {
			return false;
		} else {

			fatherNameBuilder = new StringBuilder();
			fatherNameBuilder.append(careOfFirstNameInput.getText().toString().trim());
			fatherNameBuilder.append(" " + careOfLastNameInput.getText().toString().trim());

			if (fatherNameBuilder.length() > 100) {
				careOfFirstNameInput.requestFocus();
				Toast.makeText(hostContext, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
				return false;
			} else {
				return true;
			}
		}
	}

	/**
	 * isAgreementValid always passes. The reference details and both declaration checkboxes decide
	 * the result.
	 */
	private boolean validateOutstation() {
		if (!isAgreementValid()) {
			return false;
		} else if (!validateReferenceDetails()) {
			return false;
		} else if (!teleVerfCheckBox.isChecked()) {

			showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
			return false;
		} else if (!bioAuthCheckBox.isChecked()) {

			showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Validates the split local reference name like the father name, then limits "first last
	 * middle" to 45 characters. It also rejects a first name contained in the customer name; for
	 * example, customer "A Kumar" and first name "kumar" fail.
	 */
	private boolean validateLocalRef() {

		if (!NameValidator.validateNoiseString(hostContext, localRefFirstNameInput, localRefLabel, firstNameLabel)) {
			return false;
		} else if (!NameValidator.validateConsonantRun(hostContext, localRefFirstNameInput,
				localRefLabel, firstNameLabel)) {
			return false;
		} else if (!NameValidator.validateNoiseString(hostContext, localRefLastNameInput, localRefLabel,
				lastNameLabel)) {
			return false;
		} else if (!NameValidator.validateNameLengths(hostContext, localRefFirstNameInput,
				localRefLastNameInput, localRefLabel)) {

			return false;

		} else if (!NameValidator.validateVowelsAndConsonants(hostContext, localRefFirstNameInput, localRefLastNameInput,
				localRefLabel)) {
			return false;
		} else {

			StringBuilder localRefNameBuilder = new StringBuilder();
			localRefNameBuilder.append(localRefFirstNameInput.getText().toString().trim());
			localRefNameBuilder.append(" " + localRefLastNameInput.getText().toString().trim());
			localRefNameBuilder.append(" " + localRefMidNameInput.getText().toString().trim());
			if (localRefNameBuilder.length() > 45) {
				localRefFirstNameInput.requestFocus();
				Toast.makeText(hostContext, "Local Ref name cannot be greater than 43", Toast.LENGTH_LONG).show();
				return false;
			} else {

				if (!retailerNameInput.getText().toString().trim().isEmpty() && retailerNameInput.getText().toString().toLowerCase().trim()
						.contains(localRefFirstNameInput.getText().toString().toLowerCase().trim())) {
					localRefFirstNameInput.requestFocus();
					Toast.makeText(hostContext, localRefLabel + " " + firstNameLabel + " should not same with Customers name.",
							Toast.LENGTH_SHORT).show();

					return false;
				} else {

					return true;
				}

			}
		}
	}

	/**
	 * Always true, so this step of validateOutstation never blocks submission.
	 */
	private boolean isAgreementValid() {
		return true;
	}

	private boolean validateReferenceDetails() {

		// The name parts are checked only when the split rows replaced the locked server name.
		if (localRefNameLayout.getVisibility() == View.GONE && localRefFirstNameLayout.getVisibility() == View.VISIBLE) {
			if (!validateLocalRef()) {
				return false;
			}
		}

		// Only an editable, empty reference address is rejected; a locked server address passes.
		if (refAddrInput.isEnabled() && refAddrInput.getText() != null && refAddrInput.getText().toString().trim().isEmpty()) {

			showToast(getResources().getString(R.string.pls_enter_ref_addr));
			return false;
		} else if (refStateSpinner.getVisibility() == View.VISIBLE && (refStateSpinner.getSelectedItem() == null
				|| refStateSpinner.getSelectedItem().toString().isEmpty() || refStateSpinner.getSelectedItem().equals("Select"))) {

			showToast(getResources().getString(R.string.pls_enter_ref_state));
			return false;
		} else if (refCityInput.getVisibility() == View.VISIBLE && refCityInput.getText() != null && refCityInput.getText().toString().trim().isEmpty()) {

			showToast(getResources().getString(R.string.pls_enter_ref_city));
			return false;
		} else if (refPincodeInput.getVisibility() == View.VISIBLE && refPincodeInput.getText() != null && refPincodeInput.getText().toString().trim().isEmpty()) {

			showToast(getResources().getString(R.string.pls_enter_ref_pincode));
			return false;
		} else if (refPincodeInput.getVisibility() == View.VISIBLE && !isRefPincodeValid()) {

			showToast(getResources().getString(R.string.pls_enter_valid_ref_pincode));
			return false;
		} else if (localRefMobileInput.getText() != null && localRefMobileInput.getText().toString().trim().isEmpty()) {

			showToast(getResources().getString(R.string.pls_enter_Mobile_landline_of_local_reference));
			return false;
		}
		else if (!AadhaarValidator.isValidMobileNumber(localRefMobileInput.getText().toString())) {

			showToast(getResources().getString(R.string.pls_enter_valid_Mobile_landline_of_local_reference));
			return false;
		} else if (sameAsCustomerNumber(localRefMobileInput.getText().toString())) {

			showToast(getResources().getString(R.string.customer_no_cant_b_same_as_local_ref_no));
			return false;
		} else if (retailerMobileLayout.getVisibility() == View.VISIBLE && retailerMobileInput.getText() != null && retailerMobileInput.getText().toString().trim().isEmpty()) {

			showToast(getResources().getString(R.string.pls_enter_mobile_landline_used_by_retailer));
			return false;
		}
		else if (retailerMobileLayout.getVisibility() == View.VISIBLE && !AadhaarValidator.isValidMobileNumber(retailerMobileInput.getText().toString())) {
			showToast(getResources().getString(R.string.pls_enter_valid_mobile_landline_used_by_retailer));
			return false;
		} else if (retailerMobileLayout.getVisibility() == View.VISIBLE && localAndRetailerSame()) {

			showToast(getResources().getString(R.string.ret_no_n_local_ref_no_cannot_b_same));
			return false;
		} else if (sameAsRetailerEtop(localRefMobileInput.getText().toString())) {

			showToast(getResources().getString(R.string.local_ref_cant_b_same_as_retailer_no));
			return false;
		} else if (sameAsCustomerMobile(retailerMobileInput.getText().toString())) {

			showToast(getResources().getString(R.string.customer_no_cant_b_same_as_retailer_no));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True only when the customer's number is present and equals the given text after trimming
	 * both.
	 */
	private boolean sameAsCustomerNumber(String mobile) {
		String customerNumber = customerData.getMobileNumber();
		if (customerNumber != null && !customerNumber.isEmpty()) {
			if (customerNumber.trim().equals(mobile.trim()))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Same comparison as sameAsCustomerNumber, used for the retailer's mobile.
	 */
	private boolean sameAsCustomerMobile(String mobile) {
		String customerNumber = customerData.getMobileNumber();
		if (customerNumber != null && !customerNumber.isEmpty()) {
			if (customerNumber.trim().equals(mobile.trim()))
				return true;
			else
				return false;
		}
		return false;
	}

	/**
	 * Compares the trimmed reference and retailer mobiles; two empty inputs also count as equal.
	 */
	private boolean localAndRetailerSame() {

		if (localRefMobileInput.getText().toString().trim().equals(retailerMobileInput.getText().toString().trim()))
			return true;
		else
			return false;
	}

	private boolean sameAsRetailerEtop(String mobile) {
		String retailerEtopNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
		if (retailerEtopNumber != null) {
			if (mobile.trim().equals(retailerEtopNumber.trim()))
				return true;
			else
				return false;
		} else {
			return false;
		}
	}

	/**
	 * A linear search of the loaded pincodes that skips null entries and stops at the first match.
	 */
	private boolean isRefPincodeValid() {
		boolean found = false;
		String pincode = refPincodeInput.getText().toString().trim();
		if (refPincodeList != null && pincode != null) {
			for (int i = 0; i < refPincodeList.size(); i++) {
				String pincodeListValue = refPincodeList.get(i);
				if (pincodeListValue != null) {

					if (pincodeListValue.trim().equals(pincode.trim())) {
						found = true;
						break;
					}
				}
			}
		}
		return found;
	}

	/**
	 * Agent and retailer entity types always count as having an id; other types need non-blank
	 * entity number text.
	 */
	private Boolean isEntityIdPresent() {
		final String agentOrReatailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
		AppLogger.debug("agentOrReatailer ::" + agentOrReatailer);
		if (agentOrReatailer.equalsIgnoreCase("agent") || agentOrReatailer.equalsIgnoreCase("retailer")) {
			return true;

		} else {

			if (entityNoInput.getText().toString().trim().equals("")) {

				return false;
			} else {

				return true;
			}
		}
	}

	/**
	 * An empty field is allowed. Otherwise fewer than 10 characters are rejected, so 9 fails while
	 * 10 or more pass.
	 */
	private Boolean validateAlternateContact() {

		if (!alternateContactInput.getText().toString().equals("")) {

			if (alternateContactInput.getText().length() < 10) {

				showToast(getResources().getString(R.string.alternate_contact_no_validation));
				return false;
			} else {

				return true;
			}
		} else {

			return true;
		}
	}

	/**
	 * Saves first so the next screen reads updated data, then shows step 5 and replaces the
	 * container. The back stack entry uses flowName so this form can be returned to.
	 */
	private void goToRetailerConsent() {

		saveCustomerData();

		((MainUCEActivity) getActivity()).drawSteps(5);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.framelayout_main_container, new RetailerConsentFragment()).addToBackStack( flowName);
		transaction.commit();

		getActivity().setTitle(getResources().getString(R.string.retailer_consent_screen_title));

	}

	/**
	 * Same steps as goToRetailerConsent, but it opens the subscriber consent screen with its
	 * title.
	 */
	final void goToActivationConsent() {

		saveCustomerData();

		((MainUCEActivity) getActivity()).drawSteps(5);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.framelayout_main_container, new SubscriberConsentFragment()).addToBackStack( flowName);
		transaction.commit();
		getActivity().setTitle(getResources().getString(R.string.activation_subscriber_consent));

	}

	/**
	 * Hides the keyboard of the focused view and returns true, which consumes the touch on the
	 * summary layout.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * Shows a short toast whose text uses the Roboto font; this relies on the toast's default view
	 * being a ViewGroup whose first child is its TextView.
	 */
	public void showToast(String message) {

		final Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		final ViewGroup group = (ViewGroup) toast.getView();
		final TextView messageTextView = (TextView) group.getChildAt(0);
		messageTextView.setTypeface(
				Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
		toast.show();

	}

	private void hideKeyboard() {
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Only the connection-count box registers this listener. It gets a grey fill with a 2px stroke
	 * while focused and the big_panel background otherwise.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		GradientDrawable shape = new GradientDrawable();

		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		if (connectionCountInput.hasFocus()) {

			connectionCountInput.setBackgroundDrawable(shape);

		} else {
			connectionCountInput.setBackgroundResource(R.drawable.big_panel);

		}

	}

	/**
	 * On "done", Next is restyled with the submit colour when the mobile option is checked or the
	 * mobile number has 10 characters. Returning false lets the default action continue.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable shape = new GradientDrawable();

			shape.setColor(getResources().getColor(R.color.submit_btn_color));
			shape.setStroke(2, getResources().getColor(R.color.button_stroke));
			if (mobileOptionRadio.isChecked() || mobileInput.getText().length() == 10) {

				nextButton.setBackgroundDrawable(shape);
				mobileInput.setBackgroundResource(R.drawable.big_panel);
				connectionCountInput.setBackgroundResource(R.drawable.big_panel);

			}
		}
		return false;

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		String outstation = customerData.getIsOutstation();
		// For non-outstation customers with cities, any spinner selection stores the current city
		// spinner item as the selected city.
		if ((outstation == null || outstation.isEmpty() || !outstation.equalsIgnoreCase("Y")) && !citiesList.isEmpty()) {

			customerData.setSelectedCity(citySpinner.getSelectedItem().toString());
		}
		switch (((Spinner) parent).getId()) {

		case R.id.spinr_ref_state_ut:
			if (refStateSpinner.getVisibility() == View.VISIBLE) {
				if (refStateSpinner.getSelectedItem() != null) {
					if (!refStateSpinner.getSelectedItem().toString().isEmpty()) {
						// Choosing a real state clears the reference city and pincode, because
						// they belonged to the previous state.
						if (!refStateSpinner.getSelectedItem().equals("Select")) {

							refCityInput.setText("");
							refPincodeInput.setText("");

						}
					}
				}
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Resets the city spinner background to the closed dropdown look when its selection is
	 * cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);

	}

}
