/*
 * Fills and checks the customer-information confirmation step of an activation flow. The form is
 * filled from the subscriber profile held in AppState.customerModel, and the user completes
 * care-of, connection count, nationality and the optional PAN and email fields. When the session's
 * outstation flag is "Y", an extra block of local address and local reference fields is shown and
 * checked as well. onCreateView runs initData and then bindViews, which ends in populateFields, so
 * the session, the service and the city list exist before any view is filled. On next,
 * validateInputs runs and an FRC or consent path is chosen; the save methods copy the form into
 * the shared session before the next fragment replaces this one.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.NameValidator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.OfferUtil;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.store.api.StoreManagerApi;
import com.dratevan.vodafone.ekyc.core.store.impl.Location;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * Serves as its own listener for clicks, focus, touch, spinner selection and editor actions. Each
 * callback therefore tells which control fired by switching on the view id or by checking a named
 * field.
 */
public class SummaryActivationFragment extends SimexFragment implements
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener {

	/**
	 * Static so that setTitle, which needs no instance, can reach the honorific label. It points
	 * at the label of the most recently bound instance.
	 */
	private static TextView titleView;
	/**
	 * Static and assigned only in initOutstationFields. onItemSelected writes the
	 * tele-verification sentence into it.
	 */
	static TextView teleVerfText;
	private static String title;
	private static String selectedLocation;

	/**
	 * These four are static so setSelectedLocation can write a picked city or pincode without an
	 * instance. They stay null until initOutstationFields runs.
	 */
	static AutoCompleteTextView localCityView;
	static AutoCompleteTextView localPincodeView;
	static AutoCompleteTextView refCityView;
	static AutoCompleteTextView refPincodeView;

	private View rootView;

	private TextView aadhaarNoLabel;

	private TextView mobileNoField;

	private TextView simNoField;

	private TextView aadhaarAckNoField;

	private TextView genderText;

	private TextView dobField;

	private TextView dobSourceText;

	private TextView careOfText;
	private TextView addressText;

	private TextView pincodeText;

	private TextView stateText;
	private TextView connectionDetailsText;
	private TextView simNoText;

	private TextView termsText;

	private TextView genderField;

	private TextView careOfField;
	private TextView addressField;

	private TextView pincodeField;

	private TextView stateField;

	private TextView cityField;

	private Button nextButton;

	private ImageButton editTitleButton;

	private EditText aadhaarEdit;

	private EditText retailerNameEdit;

	private EditText dobEdit;

	private EditText careOfEdit;
	private EditText alternateContactEdit;
	private EditText motherMaidenNameEdit;

	private CheckBox termsCheck;

	private RadioButton aadhaarRadio;

	private RadioButton indianRadio;

	private RadioButton otherRadio;

	private EditText numberEdit;

	private EditText connectionsEdit;

	private ImageView profileImage;

	/**
	 * Subscriber profile taken from the session's new-connection details. It is null when no
	 * session exists, and populateFields does nothing in that case.
	 */
	private CustomerProfile aadhaarDetails;

	private HonorificDialog editTitleDialog;
	private CifFormGuideDialog guideDialog;

	private TextView posCodeText;
	private TextView posNameText;
	private TextView agentNameText;
	private TextView aadhaarNoText;
	private TextView aadhaarAckIdText;
	private TextView posAddressText;

	private EditText panEdit;
	private EditText emailEdit;
	private TextView tariffText;
	private TextView vasText;
	LinearLayout panLayout;
	LinearLayout emailLayout;
	LinearLayout professionLayout;
	LinearLayout tariffLayout;
	LinearLayout vasLayout;

	// Outstation customer fields
	EditText retailerMobileEdit;
	private EditText localAddressEdit;
	private EditText streetEdit;
	private EditText refNameEdit;
	private EditText refAddressEdit;
	EditText localRefMobileEdit;
	private EditText houseNoEdit;
	private EditText localCareOfEdit;
	private EditText tehsilEdit;
	Spinner refTitleSpinner;

	Spinner maritalStatusSpinner;

	Spinner citySpinner;

	private Spinner professionSpinner;

	private ArrayList<String> professionList;
	private ArrayList<String> maritalStatusList;
	/**
	 * Starts empty rather than null, so populateFields and onItemSelected can call isEmpty even
	 * when the profile carries no database city list.
	 */
	private ArrayList<String> cityList = new ArrayList<String>();

	private CheckBox teleVerfCheck;
	private CheckBox bioAuthCheck;
	private LinearLayout outstationFieldsLayout;
	private LinearLayout bioAuthLayout;
	private LinearLayout teleVerfLayout;
	private Spinner localStateSpinner;
	private Spinner refStateSpinner;
	private CustomSpinnerAdapter localStateAdapter;
	private CustomSpinnerAdapter refStateAdapter;
	EditText localRefMidNameEdit;
	EditText localRefFirstNameEdit;
	EditText localRefLastNameEdit;

	private LinearLayout careOfFirstNameLayout;
	private LinearLayout careOfLastNameLayout;
	private LinearLayout careOfFatherLayout;
	private EditText careOfFirstNameEdit;
	private EditText careOfLastNameEdit;

	private ArrayList<String> localStates;
	private ArrayList<String> refStates;
	private ArrayList<String> localCities;
	ArrayList<String> localPincodes;
	private ArrayList<String> refCities;
	ArrayList<String> refPincodes;

	/**
	 * Copy of the session's outstation flag. populateFields sets it, and onClick refreshes it
	 * before validateInputs and the proceed methods compare it with "Y" and "N".
	 */
	private String outstationFlag;

	/**
	 * Normalised date of birth in day/month/year form, built in populateFields and written to the
	 * profile by saveActivationData. It stays "" when the source date matches none of the handled
	 * shapes.
	 */
	private String dobValue = "";
	private String aadhaarNo = "";

	private ListSelectionDialog suggestionDialog;

	List<OfferModel> frcOffers;

	private BannerOfferStore dbFactory;

	// FRC
	private TextView frcPlanText;
	private TextView frcAmountText;
	private LinearLayout frcLayout;

	KycApplication activationSession;
	private String logTag = "CIFConfirmationFragment";
	private String tariffPlan = "";
	private String professionOfSubscriber = "";
	private String vasValue = "";
	private String maritalStatus = "";

	/**
	 * Fetched lazily from the ServiceLocator in initData. Every config and hasValue lookup in this
	 * class goes through it.
	 */
	KycService activationFacade = null;

	/**
	 * Five uppercase letters, four digits, one uppercase letter; for example "ABCDE1234F" matches
	 * and "ABCD1234F" does not. The AllCaps and 10-character filters on panEdit keep typed input
	 * in this shape.
	 */
	private String panRegex = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
	boolean enabled = true;
	String backStackName = "activation";

	private boolean pending = false;

	Context context;
	private TimingHelper currentStep;

	/**
	 * Maps a state name to its state id. populateStates builds it, and lookupCity reads it to turn
	 * the selected state into the code sent to CityListTask.
	 */
	private HashMap<String, String> stateIdMap = null;

	/**
	 * Keys are the city names offered by showSuggestions. The value for a typed city is passed as
	 * the city code to PincodeListTask in lookupPincode.
	 */
	HashMap<String, String> localCityPincodes = null;
	HashMap<String, String> refCityPincodes = null;

	private HashMap<String, String> stateMap = null;

	/**
	 * Built in onItemSelected from the reference title, name and both mobile numbers, then shown
	 * in teleVerfText.
	 */
	String teleVerfMessageValue = "";

	ArrayList<String> selectedItems = new ArrayList<String>();

	/**
	 * Set from the config keys "ekycFrcMandatoryCircles" and "nonMandatoryFRCircles" in bindViews.
	 * onClick uses them to choose between the FRC warning, the consent path and the
	 * preference-driven FRC or SRC path.
	 */
	boolean frcMandatoryCircles;
	private boolean nonMandatoryFrcCircles;

	private AnalyticsTracker errorHandler;

	MpinDialog confirmDialog;

	/**
	 * Guard against repeated taps on the "N" outstation path. It is set before a Step2Task starts
	 * and cleared in this class only on the branches that do not start one.
	 */
	boolean isRetrying = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before bindViews, because bindViews and populateFields read
		// activationFacade, aadhaarDetails, cityList and dbFactory.
		rootView = inflater.inflate(
				R.layout.layout_activity_summary_activations, container, false);
		context = getActivity();
		initData();
		bindViews();
		return rootView;
	}

	/**
	 * Loads the session profile, the activation service and the marital-status config, then turns
	 * the profile's database city value into cityList.
	 */
	private void initData() {

		dbFactory = new BannerOfferStore(context);
		activationSession = AppState.customerModel;
		if (activationSession != null) {
			aadhaarDetails = activationSession.getNewConnectionDetails().getSubscriberDetails();
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity())
					.getService("SER_ACTIVATION_FACDE");
		}

		// Raw JSON array text, parsed into maritalStatusList later in bindViews.
		maritalStatus = activationFacade.getConfig("martialStatus");

		if (aadhaarDetails != null) {
			AppLogger.info(logTag, "flow aadharCity : " + aadhaarDetails.getCity()
					+ " aadharPincode : " + aadhaarDetails.getPinCode());
		}
		errorHandler = AnalyticsTracker.getInstance(context);
		currentStep = TimingHelper.getInstance(context);
		if (aadhaarDetails != null) {
			if (aadhaarDetails.getDbCity() != null) {
				// The database city value is read as JSON array text. Each element is added to
				// cityList as a string, and an element that fails to read is logged and skipped,
				// so the list holds only the readable entries.
				String serverCityString = aadhaarDetails.getDbCity().toString();

				JSONArray arrayObj = JsonUtils.parseArray(serverCityString);
				String strCity = "";
				cityList = new ArrayList<String>();

				if (arrayObj != null) {
					for (int i = 0; i < arrayObj.length(); i++) {
						try {
							strCity = arrayObj.get(i).toString();
							cityList.add(strCity);

						} catch (JSONException e) {

							AppLogger.errorWithThrowable(e);
							errorHandler.logException(e);

							AppLogger.errorWithThrowable(e);
						}
					}
				}
			}

		}

	}

	/**
	 * Looks up every view, fills the spinners from config JSON, shows the POS details, then hands
	 * off to populateFields and applyFonts. The order matters because populateFields reads views
	 * and spinners found here.
	 */
	private void bindViews() {

		((MainActivationsActivity) getActivity()).updateSteps(101);
		((MainActivationsActivity) getActivity()).updateSteps(4);
		frcOffers = dbFactory.getFrcOffers("FRC");
		// The onboarding count is stored as a string. For example, a missing value or "3" shows
		// the guide dialog and "5" does not, while a non-numeric value makes Integer.parseInt
		// throw.
		String planOnboardingComplete = SecurePreferenceHelper
				.getSecureString(getActivity(), "planOnboardingComplete");
		int boardingCount = 0;
		if (planOnboardingComplete != null) {
			boardingCount = Integer.parseInt(planOnboardingComplete);
		}

		if (planOnboardingComplete == null || boardingCount < 5) {
			showGuideDialog();
			boardingCount = boardingCount + 1;
			AppLogger.info("boardingCount" + boardingCount);
		}

		LinearLayout summaryActivation = (LinearLayout) rootView
				.findViewById(R.id.layout_summary_activation);
		aadhaarNoLabel = (TextView) rootView
				.findViewById(R.id.tv_aadhar_no_text);
		titleView = (TextView) rootView.findViewById(R.id.tv_horific_value);

		genderText = (TextView) rootView.findViewById(R.id.tv_gender_text);
		dobField = (TextView) rootView.findViewById(R.id.tv_dob_field);

		dobSourceText = (TextView) rootView.findViewById(R.id.tv_generator);

		careOfText = (TextView) rootView.findViewById(R.id.tv_careof_text);
		addressText = (TextView) rootView.findViewById(R.id.tv_address_text);
		pincodeText = (TextView) rootView.findViewById(R.id.tv_pincode_text);
		stateText = (TextView) rootView.findViewById(R.id.tv_state_text);

		connectionDetailsText = (TextView) rootView
				.findViewById(R.id.tv_connection_details_text);
		simNoText = (TextView) rootView.findViewById(R.id.tv_simno_text);
		termsText = (TextView) rootView
				.findViewById(R.id.tv_terms_and_condition_txt);

		cityField = (TextView) rootView.findViewById(R.id.tv_city_field);

		panLayout = (LinearLayout) rootView.findViewById(R.id.ll_pan);
		emailLayout = (LinearLayout) rootView.findViewById(R.id.ll_email);
		professionLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_profession_of_subscriber_spinner);
		tariffLayout = (LinearLayout) rootView.findViewById(R.id.ll_tarrif);
		vasLayout = (LinearLayout) rootView.findViewById(R.id.ll_vas);

		genderField = (TextView) rootView.findViewById(R.id.tv_gender_field);

		careOfField = (TextView) rootView.findViewById(R.id.tv_careof_field);
		addressField = (TextView) rootView.findViewById(R.id.tv_address_field);
		pincodeField = (TextView) rootView.findViewById(R.id.tv_pincode_field);
		stateField = (TextView) rootView.findViewById(R.id.tv_state_field);
		mobileNoField = (TextView) rootView
				.findViewById(R.id.tv_mobileno_field);
		simNoField = (TextView) rootView.findViewById(R.id.tv_simno_field);
		aadhaarAckNoField = (TextView) rootView
				.findViewById(R.id.tv_aadhar_ack_no_field);

		profileImage = (ImageView) rootView.findViewById(R.id.iv_profile_img);

		connectionsEdit = (EditText) rootView
				.findViewById(R.id.et_no_of_mobile_connections_held);
		connectionsEdit.setOnFocusChangeListener(this);

		nextButton = (Button) rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);

		editTitleButton = (ImageButton) rootView
				.findViewById(R.id.ib_pencil_edit_title);
		editTitleButton.setOnClickListener(this);

		aadhaarEdit = (EditText) rootView.findViewById(R.id.et_aadhar_no);

		retailerNameEdit = (EditText) rootView
				.findViewById(R.id.et_retailer_name);
		dobEdit = (EditText) rootView.findViewById(R.id.et_dob_field);
		careOfEdit = (EditText) rootView.findViewById(R.id.et_care_of);
		alternateContactEdit = (EditText) rootView
				.findViewById(R.id.et_alternate_contact_no);
		motherMaidenNameEdit = (EditText) rootView
				.findViewById(R.id.et_mother_maiden_name);
		panEdit = (EditText) rootView.findViewById(R.id.et_pan);
		// AllCaps folds letters to uppercase as they are typed, and LengthFilter stops input at 10
		// characters, which is the length panRegex accepts.
		panEdit.setFilters(new InputFilter[] { new InputFilter.AllCaps(),
				new InputFilter.LengthFilter(10) });
		emailEdit = (EditText) rootView.findViewById(R.id.et_email_id);

		tariffText = (TextView) rootView.findViewById(R.id.tv_tarrif_text);
		vasText = (TextView) rootView.findViewById(R.id.tv_vas_text);

		tariffPlan = activationFacade.getConfig("tariffPlan");
		tariffText.setText(tariffPlan);

		vasValue = activationFacade.getConfig("vas");
		vasText.setText(vasValue);

		termsCheck = (CheckBox) rootView
				.findViewById(R.id.cb_smry_terms_and_condition_check);
		// Terms and Indian nationality start checked, so validateInputs passes those two checks
		// unless the user changes them.
		termsCheck.setChecked(true);

		indianRadio = (RadioButton) rootView
				.findViewById(R.id.check_nationality_indian);
		otherRadio = (RadioButton) rootView
				.findViewById(R.id.check_nationality_other);
		indianRadio.setChecked(true);

		maritalStatusSpinner = (Spinner) rootView
				.findViewById(R.id.spinr_marital_status);
		maritalStatusList = new ArrayList<String>();

		careOfFirstNameLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_care_of_first_name);
		careOfLastNameLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_care_of_last_name);
		careOfFatherLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_care_of_father);
		careOfFirstNameEdit = (EditText) rootView
				.findViewById(R.id.et_care_of_first_name);

		careOfLastNameEdit = (EditText) rootView
				.findViewById(R.id.et_care_of_last_name);

		frcLayout = (LinearLayout) rootView.findViewById(R.id.ll_frc_plan);
		frcPlanText = (TextView) rootView
				.findViewById(R.id.tv_frc_plan_details);
		frcAmountText = (TextView) rootView.findViewById(R.id.tv_frc_amount);

		nonMandatoryFrcCircles = activationFacade.hasValue("nonMandatoryFRCircles");
		frcMandatoryCircles = activationFacade.hasValue("ekycFrcMandatoryCircles");
		// The FRC panel is shown only for circles flagged as FRC-mandatory, and only then is the
		// stored offer looked up.
		if (frcMandatoryCircles) {
			frcLayout.setVisibility(View.VISIBLE);
		} else {
			frcLayout.setVisibility(View.GONE);
		}
		if (frcLayout.getVisibility() == View.VISIBLE) {

			// "frc_pos" is an index into the FRC offer list, so 0 shows the first offer. It must
			// be smaller than the list size, or get throws.
			int frcPosition = SecurePreferenceHelper.getSecureInt(context,
					"frc_pos");
			List<OfferModel> frcOffers = dbFactory.getFrcOffers("FRC");
			frcPlanText.setText(frcOffers.get(frcPosition).getDescription());
			frcAmountText.setText(frcOffers.get(frcPosition).getPrice());

		}

		// start of pos det
		String posDet = "";
		try {

			// POS details come from a JSON object stored under "RetailerAuthorization". If parsing
			// fails, the outer catch logs it and the POS labels are never looked up. Inside, a
			// missing key stops the remaining labels from being filled.
			posDet = SecurePreferenceHelper.getSecureString(getActivity(),
					"RetailerAuthorization");
			JSONObject posObject = new JSONObject(posDet);
			posCodeText = (TextView) rootView.findViewById(R.id.tv_pos_code);
			posNameText = (TextView) rootView.findViewById(R.id.tv_name);
			agentNameText = (TextView) rootView.findViewById(R.id.tv_agent_name);
			aadhaarNoText = (TextView) rootView.findViewById(R.id.tv_adhar_no);
			aadhaarAckIdText = (TextView) rootView
					.findViewById(R.id.tv_adhar_ack_id);
			posAddressText = (TextView) rootView
					.findViewById(R.id.tv_address_of_pos);
			try {
				posCodeText.setText(posObject.getString("Pos Code"));
				posNameText.setText(posObject.getString("Name"));
				agentNameText.setText(posObject.getString("Agent name"));

				// Without the "circlePIChanges" flag, the photo is shown, the Aadhaar number is
				// filled, and the PAN, email, profession, tariff and VAS rows are hidden. Their
				// keys are also removed from the session request map.
				if (!activationFacade.hasValue("circlePIChanges")) {
					profileImage.setVisibility(View.VISIBLE);

					aadhaarEdit.setText(aadhaarDetails.getAadhaarNumber());

					panLayout.setVisibility(View.GONE);
					emailLayout.setVisibility(View.GONE);
					professionLayout.setVisibility(View.GONE);
					tariffLayout.setVisibility(View.GONE);
					vasLayout.setVisibility(View.GONE);

					activationSession.getRequest().remove("profOfSubscriber");
					activationSession.getRequest().remove("tarriffPlan");
					activationSession.getRequest().remove("vas");
					activationSession.getRequest().remove("panNumber");
					activationSession.getRequest().remove("email");

				}

				// The label shows a fixed mask, while the real number from the POS JSON is kept in
				// aadhaarNo.
				aadhaarNoText.setText("************");
				aadhaarNo = posObject.getString("Aadhar no");

				aadhaarAckIdText.setText(posObject.getString("Aadhar acknowledgment id"));
				posAddressText.setText(posObject.getString("Address of POS"));
			} catch (Exception e) {
				errorHandler.logException(e);

				AppLogger.errorWithThrowable(e);
			}
		} catch (Exception e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
		// end of pos det

		String strValue = activationFacade.getConfig("foreignNationalProfOfSub");

		professionOfSubscriber = strValue;

		AppLogger.info(logTag + " flow _strProfessionOfSubscriber : "
				+ professionOfSubscriber);

		professionSpinner = (Spinner) rootView
				.findViewById(R.id.spinr_profession_of_subscriber);
		professionList = new ArrayList<String>();

		professionList.add("Select");

		try {
			if (professionOfSubscriber != null
					&& !professionOfSubscriber.isEmpty()) {

				JSONArray arrayObj = JsonUtils.parseArray(professionOfSubscriber);
				String strProfession = "";
				if (arrayObj != null) {
					for (int i = 0; i < arrayObj.length(); i++) {
						strProfession = arrayObj.get(i).toString();
						Log.d("GET VALUE", strProfession);
						professionList.add(strProfession);
					}
				}
			}

		} catch (JSONException e) {
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
		CustomSpinnerAdapter professionAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, professionList,
				professionSpinner);
		professionAdapter
				.setDropDownViewResource(R.layout.layout_custom_spinner);

		professionSpinner.setAdapter(professionAdapter);
		professionSpinner.setOnItemSelectedListener(this);
		int spinPosition = professionList.indexOf("Select");
		professionSpinner.setSelection(spinPosition);

		// marital status
		try {
			// Marital status gets no placeholder, so the spinner starts on the first config entry.
			// saveActivationData stores whatever is selected.
			if (!maritalStatus.isEmpty()) {

				JSONArray arrayObj = JsonUtils.parseArray(maritalStatus);
				String strMaritalStatus = "";

				if (arrayObj != null) {
					for (int i = 0; i < arrayObj.length(); i++) {
						strMaritalStatus = arrayObj.getString(i);
						maritalStatusList.add(strMaritalStatus);
					}
				}
			}
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}

		CustomSpinnerAdapter maritalStatusAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, maritalStatusList,
				maritalStatusSpinner);
		maritalStatusAdapter
				.setDropDownViewResource(R.layout.layout_custom_spinner);

		maritalStatusSpinner.setAdapter(maritalStatusAdapter);

		citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_field);
		citySpinner.setOnItemSelectedListener(this);

		// populateFields runs after every view above is bound. The touch listener on the outer
		// layout hides the keyboard when the user taps outside a field.
		populateFields();
		applyFonts();
		summaryActivation.setOnTouchListener(new HideKeyboardTouchListener(
				this));
	}

	/**
	 * Starts a city lookup for the local or reference state currently selected. The state name is
	 * turned into its id through stateIdMap, which populateStates must already have built; a name
	 * missing from the map sends a null code.
	 */
	final void lookupCity(String key, String cityOrPincode) {
		if (key.equalsIgnoreCase("LOCAL_CITY")) {
			String state = (String) localStateSpinner.getSelectedItem();

			AppLogger.debug(new String[] { " local state Id"
					+ stateIdMap.get(state) });
			String stateCode = stateIdMap.get(state);
			hideKeyboard();
			new CityListTask(this, getActivity(), stateCode, state,
					cityOrPincode, "LOCAL_CITY").execute();

		} else if (key.equalsIgnoreCase("REF_CITY")) {
			String state = (String) refStateSpinner.getSelectedItem();
			AppLogger.debug(new String[] { " ref state Id"
					+ stateIdMap.get(state) });
			String stateCode = stateIdMap.get(state);
			hideKeyboard();
			new CityListTask(this, getActivity(), stateCode, state,
					cityOrPincode, "REF_CITY").execute();

		}

	}

	/**
	 * Starts a pincode lookup for the city typed in the local or reference city field, using the
	 * city code from the matching city map. An empty city shows a toast. When the map has not been
	 * filled, nothing happens.
	 */
	final void lookupPincode(String key, String cityOrPincode) {
		if (key.equalsIgnoreCase("LOCAL_PINCODE")) {
			String city = localCityView.getText().toString();
			if (city != null) {
				if (!city.isEmpty()) {
					if (localCityPincodes != null) {
						String cityCode = localCityPincodes.get(city);
						hideKeyboard();
						new PincodeListTask(this, getActivity(), cityCode, city,
								cityOrPincode, "LOCAL_PINCODE").execute();
					}
				} else {
					showToast(getResources().getString(
							R.string.pls_enter_Local_city));
				}

			}
		} else if (key.equalsIgnoreCase("REF_PINCODE")) {

			String city = refCityView.getText().toString();
			if (city != null) {
				if (!city.isEmpty()) {
					if (refCityPincodes != null) {
						String cityCode = refCityPincodes.get(city);
						hideKeyboard();
						new PincodeListTask(this, getActivity(), cityCode, city,
								cityOrPincode, "REF_PINCODE").execute();
					}
				} else {
					showToast(getResources().getString(
							R.string.pls_enter_ref_city));
				}

			}

		}
	}

	/**
	 * Shown only while the host activity is not finishing, and it can be dismissed by touching
	 * outside.
	 */
	private void showGuideDialog() {
		if (this != null && !getActivity().isFinishing()) {
			guideDialog = new CifFormGuideDialog(getActivity());
			guideDialog.setCanceledOnTouchOutside(true);
			guideDialog.show();

		}

	}

	/**
	 * Loads the Roboto font from assets and applies it to the main inputs, labels and radio
	 * buttons.
	 */
	private void applyFonts() {
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		aadhaarEdit.setTypeface(typeFace);
		retailerNameEdit.setTypeface(typeFace);
		careOfEdit.setTypeface(typeFace);
		alternateContactEdit.setTypeface(typeFace);
		nextButton.setTypeface(typeFace);

		connectionsEdit.setTypeface(typeFace);

		TextView maritalStatus = (TextView) rootView
				.findViewById(R.id.tv_marital_status);
		maritalStatus.setTypeface(typeFace);

		RadioButton radioIndian = (RadioButton) rootView
				.findViewById(R.id.check_nationality_indian);
		radioIndian.setTypeface(typeFace);

		RadioButton radioOther = (RadioButton) rootView
				.findViewById(R.id.check_nationality_other);
		radioOther.setTypeface(typeFace);

		cityField.setTypeface(typeFace);

	}

	/**
	 * Copies the profile into the form: date of birth, address, SIM and mobile numbers, name,
	 * pincode, gender, state, care-of, photo and city. It then sets the honorific and either
	 * reveals the outstation fields or blocks progress. It does nothing without both a session and
	 * a profile.
	 */
	private void populateFields() {

		if (activationSession != null && aadhaarDetails != null) {

			if (aadhaarDetails.getDob() != null
					&& !aadhaarDetails.getDob().equals("")) {
				String dob = aadhaarDetails.getDob();
				String dobModified = "";
				AppLogger.info(logTag, "server dob is :" + dob);
				// Dates are normalised to day/month/year, and a missing day or month becomes "01".
				// For example, "12/05/1990" is kept and marked Aadhar generated, while "/05/1990"
				// splits into three parts with an empty day and becomes "01/05/1990".
				if (dob.contains("/")) {
					String[] dobArray = dob.trim().split("/");
					if (dobArray.length == 3) {
						if (!dobArray[0].toString().isEmpty()) {
							// - Aadhar generated
							dobValue = dob;
							if (!activationFacade.hasValue("circlePIChanges")) {
								dobField.setText(dob);
							}
							dobSourceText.setText("(Aadhar generated)");
						} else {
							// - System generated: day missing, default to the 1st
							dobValue = "01/" + dobArray[1] + "/" + dobArray[2];
							if (!activationFacade.hasValue("circlePIChanges")) {
								dobField.setText(dobValue);
							}
							dobSourceText.setText("(System generated)");
						}
					} else if (dobArray.length == 2) {
						// - System generated: only month/year or year present

						if (!dobArray[0].toString().isEmpty()) {

							dobModified = "01" + "/" + dobArray[0] + "/"
									+ dobArray[1];

						} else if (dobArray[1].length() == 4) {
							dobModified = "01" + "/" + "01" + "/"
									+ dobArray[1];
						}
						dobValue = dobModified;
						if (!activationFacade.hasValue("circlePIChanges")) {
							dobField.setText(dobModified);
						}
						dobSourceText.setText("(System generated)");
					}
				} else if (dob.length() == 4) {
					String dobFromYear = "01" + "/" + "01" + "/" + dob;
					if (!activationFacade.hasValue("circlePIChanges")) {
						dobField.setText(dobFromYear);
					}
					dobValue = dobFromYear;
					dobSourceText.setText("(System generated)");
				}
			}
			String name = aadhaarDetails.getName();

			String state = aadhaarDetails.getState();
			String pincode = aadhaarDetails.getPinCode();
			String gender = aadhaarDetails.getGender();
			String careOf = aadhaarDetails.getCareOf();

			addressField.setText(aadhaarDetails.getAddress());
			simNoField.setText(activationSession.getNewConnectionDetails().getSimNumber());
			mobileNoField.setText(activationSession.getNewConnectionDetails().getMobileNumber());

			aadhaarAckNoField.setText(activationSession.getNewConnectionDetails()
					.getSubscriberDetails().getAckId());

			// setting name from api response to edittext
			if (name != null && !name.equalsIgnoreCase("")
					&& !name.equalsIgnoreCase(".") && !name.equalsIgnoreCase(",")) {

				retailerNameEdit.setText(name);
			}

			// setting pincode from api response
			if (pincode != null && !pincode.equalsIgnoreCase("")
					&& !pincode.equalsIgnoreCase(".")
					&& !pincode.equalsIgnoreCase(",")) {
				pincodeField.setText(pincode);
			}
			// setting gender from api response
			if (gender != null && !gender.equalsIgnoreCase("")
					&& !gender.equalsIgnoreCase(".")
					&& !gender.equalsIgnoreCase(",")
					&& !activationFacade.hasValue("circlePIChanges")) {
				genderField.setText(gender);
			}

			if (state != null && !state.equalsIgnoreCase("")
					&& !state.equalsIgnoreCase(".")
					&& !state.equalsIgnoreCase(",")) {
				stateField.setText(state);
			}

			// The relation prefix is found case-insensitively, and D/O is tested before S/O, W/O
			// and C/O. For example, "S/O: Name Surname" goes to removeCareOfPrefix and leaves "
			// Name Surname" in the locked care-of field.
			if (careOf != null && !careOf.isEmpty() && !careOf.equalsIgnoreCase("")
					&& !careOf.equalsIgnoreCase(".")
					&& !careOf.equalsIgnoreCase(",")) {
				careOfField.setText(careOf);

				// Strip the relation prefix from the care of value
				String lowerCareOf = careOf.toLowerCase().toString().trim();
				if (lowerCareOf.contains("d/o")) {
					String patternStr = "D/O";
					Pattern pattern = Pattern.compile(Pattern.quote(patternStr),
							Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(careOf);
					boolean matchFound = matcher.find();
					if (matchFound) {
						removeCareOfPrefix("D/O", careOf);
					}
				} else if (lowerCareOf.contains("s/o")) {
					String patternStr = "S/O";
					Pattern pattern = Pattern.compile(Pattern.quote(patternStr),
							Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(careOf);
					boolean matchFound = matcher.find();
					if (matchFound) {
						removeCareOfPrefix("S/O", careOf);
					}
				} else if (lowerCareOf.contains("w/o")) {
					String patternStr = "W/O";
					Pattern pattern = Pattern.compile(Pattern.quote(patternStr),
							Pattern.CASE_INSENSITIVE);
					Matcher matcher = pattern.matcher(careOf);
					boolean matchFound = matcher.find();
					if (matchFound) {
						removeCareOfPrefix("W/O", careOf);
					}
				} else if (lowerCareOf.contains("c/o")) {
					// A bare "c/o" has no name after it, so the split first and last name fields
					// replace the single field. Any longer c/o value is kept whole and locked.
					if (lowerCareOf.equalsIgnoreCase("c/o")) {
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						careOfLastNameLayout.setVisibility(View.VISIBLE);
					} else {
						careOfEdit.setText(careOf.trim());
						careOfEdit.setEnabled(false);
					}
				} else {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}

				// The character class passed to NameValidator.sanitizeText depends on whether the
				// text still contains "c/o". With "c/o", letters, spaces and "/" make up the
				// class; otherwise only letters and spaces do.
				if (careOfEdit.getText().toString().toLowerCase()
						.contains("c/o")) {
					// Allow letters, space and /
					String regex = "[A-Z a-z/]";
					careOfEdit.setText(NameValidator.sanitizeText(
							careOfEdit.getText().toString(), regex));
				} else if (!careOfEdit.getText().toString().isEmpty()) {
					// Otherwise allow only letters and space
					String regex = "[A-Z a-z]";
					careOfEdit.setText(NameValidator.sanitizeText(
							careOfEdit.getText().toString(), regex));
				}

				// After cleaning, a value that is only "c/o", or is blank, cannot serve as the
				// father or husband name, so the split name fields are shown instead.
				if (careOfEdit.getText().toString().toLowerCase().trim()
						.equalsIgnoreCase("c/o")
						|| careOfEdit.getText().toString().trim().isEmpty()) {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}

			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				careOfLastNameLayout.setVisibility(View.VISIBLE);
			}

			// The photograph is Base64 text decoded to a bitmap. getUserPhotograph must not return
			// null here, and bytes that BitmapFactory cannot decode give a null bitmap, which
			// leaves the image view empty.
			String profileString = aadhaarDetails.getUserPhotograph();
			if (!profileString.isEmpty()) {
				byte[] decodedString = Base64.decode(profileString,
						Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length);
				profileImage.setImageBitmap(decodedByte);
			}
			String cityServer = aadhaarDetails.getCity();

			String outstationCheck = activationSession.getIsOutstation();

			AppLogger.debug("RFC city : " + cityServer);
			AppLogger.debug(new String[] { "RFC isOutstationcustomerForCity : "
					+ outstationCheck });
			AppLogger.debug("RFC _cityDataList : " + cityList);
			// city

			if (cityServer != null
					&& !cityServer.equalsIgnoreCase(".")
					&& !cityServer.equalsIgnoreCase(",")) {

				String current_city = cityServer;

				if (outstationCheck != null && !outstationCheck.isEmpty()
						&& outstationCheck.equalsIgnoreCase("Y")) {
					rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
					rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
					cityField.setText(current_city);

				} else {

					if (cityList.isEmpty()) {
						rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
						rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
						cityField.setText(current_city);
					} else {
						// Duplicates are removed through a HashSet, so the spinner order follows
						// the set's iteration order, not the order of the server array. cityList
						// itself is replaced by the deduplicated list.
						HashSet listToSet = new HashSet(cityList);
						cityList = new ArrayList(listToSet);

						CustomSpinnerAdapter customSpinnerAdapter = new CustomSpinnerAdapter(
								getActivity(), R.layout.layout_custom_spinner,
								cityList, citySpinner);
						customSpinnerAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

						citySpinner.setAdapter(customSpinnerAdapter);

						rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.layout_city_textview).setVisibility(View.GONE);

					}

				}

			}

			// honorific
			if (gender != null) {
				if (gender.equalsIgnoreCase("male")
						|| gender.equalsIgnoreCase("M")) {
					titleView.setText("Mr.");
				} else if (gender.equalsIgnoreCase("female")
						|| gender.equalsIgnoreCase("F")) {
					titleView.setText("Ms.");
				} else {
					titleView.setText("-");
				}

			}

			// - Flag Y: outstation customer, show the extra address fields
			// - Flag N with no state/pincode data in the system: hide next and
			// alert the user
			outstationFlag = activationSession.getIsOutstation();
			if (outstationFlag != null && !outstationFlag.isEmpty()
					&& outstationFlag.equalsIgnoreCase("Y")) {
				showOutstationFields();
			} else {
				// The next button is hidden only when the flag is "N" and the failure message
				// equals the state-and-pincode-missing string. The same string is then shown in an
				// alert.
				if ((outstationFlag != null && !outstationFlag.isEmpty() && outstationFlag
						.equalsIgnoreCase("N"))
						&& activationSession
						.getOutstationDetails()
						.getOutstationFailureMsg()
						.equals(getResources()
								.getString(
										R.string.state_pincode_not_present_in_the_system))) {
					nextButton.setVisibility(View.GONE);
					String outstationFailureMessage = getResources().getString(
							R.string.state_pincode_not_present_in_the_system);

					showOutstationAlert(outstationFailureMessage, false);
				}

			}

		}

	}

	/**
	 * initOutstationFields must come first, because populateStates fills the lists wrapped by the
	 * adapters created there and then notifies those adapters.
	 */
	final void showOutstationFields() {

		initOutstationFields();

		populateStates();
	}

	/**
	 * Reveals the outstation block, with its tele-verification and biometric declaration
	 * checkboxes. It binds the local address, reference and state fields, sets up the adapters,
	 * and attaches the watchers and focus listeners that drive the city and pincode lookups.
	 */
	private void initOutstationFields() {

		outstationFieldsLayout = (LinearLayout) rootView
				.findViewById(R.id.fields_for_outstation_customer);
		outstationFieldsLayout.setVisibility(View.VISIBLE);

		teleVerfCheck = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
		bioAuthCheck = (CheckBox) rootView.findViewById(R.id.cb_bio_auth_treated_as_signature);
		bioAuthLayout = (LinearLayout) rootView.findViewById(R.id.ll_bio_auth_check);
		teleVerfLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);
		bioAuthLayout.setVisibility(View.VISIBLE);
		teleVerfLayout.setVisibility(View.VISIBLE);

		localStates = new ArrayList<String>();
		refStates = new ArrayList<String>();

		List<String> refTitleList = new ArrayList<String>();

		// "Select" is the placeholder. validateReference rejects it, and onItemSelected treats it
		// as an empty title when building the tele-verification text.
		refTitleList.add("Select");
		refTitleList.add("Admiral");
		refTitleList.add("Air Chief Marshal");
		refTitleList.add("Education");
		refTitleList.add("Government");
		refTitleList.add("Hospital");
		refTitleList.add("Institute");
		refTitleList.add("MESSERS");
		refTitleList.add("Mr.");
		refTitleList.add("Mrs.");
		refTitleList.add("Ms.");
		refTitleList.add("Party");
		refTitleList.add("Sir");
		refTitleList.add("Trust");
		refTitleList.add("doctor/col");

		teleVerfText = (TextView) rootView
				.findViewById(R.id.tv_tele_verf_check);

		localStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_local_state_ut);
		refStateSpinner = (Spinner) rootView.findViewById(R.id.spinr_ref_state_ut);

		// The state adapters wrap localStates and refStates directly, so populateStates can add to
		// those lists and call notifyDataSetChanged without building new adapters.
		localStateAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, localStates, localStateSpinner);
		localStateAdapter
				.setDropDownViewResource(R.layout.layout_custom_spinner);
		localStateSpinner.setAdapter(localStateAdapter);
		localStateSpinner.setOnItemSelectedListener(this);

		refStateAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, refStates, refStateSpinner);
		refStateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		refStateSpinner.setAdapter(localStateAdapter);
		refStateSpinner.setOnItemSelectedListener(this);

		localCareOfEdit = (EditText) rootView
				.findViewById(R.id.et_local_care_of);
		houseNoEdit = (EditText) rootView.findViewById(R.id.et_local_house_flat_no);
		tehsilEdit = (EditText) rootView.findViewById(R.id.et_local_tehsil);

		streetEdit = (EditText) rootView.findViewById(R.id.et_local_street);

		refTitleSpinner = (Spinner) rootView
				.findViewById(R.id.spinr_ref_title);
		refNameEdit = (EditText) rootView.findViewById(R.id.et_ref_name);
		localRefFirstNameEdit = (EditText) rootView
				.findViewById(R.id._et_local_ref_firstname);
		localRefLastNameEdit = (EditText) rootView
				.findViewById(R.id._et_local_ref_lastname);
		localRefMidNameEdit = (EditText) rootView
				.findViewById(R.id._et_local_ref_midname);
		refAddressEdit = (EditText) rootView
				.findViewById(R.id.et_ref_addr);

		localRefMobileEdit = (EditText) rootView
				.findViewById(R.id.et_mobile_of_local_reference);
		retailerMobileEdit = (EditText) rootView
				.findViewById(R.id.et_mob_used_by_retailer);
		localAddressEdit = (EditText) rootView
				.findViewById(R.id.et_local_addr_or_village);

		refTitleSpinner.setOnItemSelectedListener(this);

		ArrayAdapter<String> titleAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_spinner_item, refTitleList);
		titleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		refTitleSpinner.setAdapter(titleAdapter);

		addLocalRefWatchers();

		localCities = new ArrayList<String>();

		localCityView = (AutoCompleteTextView) rootView
				.findViewById(R.id.auto_comp_tv_local_city_district);
		// Each city field gets a text watcher and a focus listener, and each pincode field gets a
		// text watcher. All are built around this fragment, so they can call its lookup and
		// suggestion methods.
		localCityView.addTextChangedListener(new LocalCityTextWatcher(this));
		localCityView.setOnFocusChangeListener(new LocalCityFocusListener(this));

		localPincodes = new ArrayList<String>();

		localPincodeView = (AutoCompleteTextView) rootView
				.findViewById(R.id.auto_comp_tv_local_pincode);
		localPincodeView
				.addTextChangedListener(new LocalPincodeTextWatcher(this));

		refCities = new ArrayList<String>();

		refCityView = (AutoCompleteTextView) rootView
				.findViewById(R.id.auto_comp_tv_ref_city_district);
		refCityView.addTextChangedListener(new RefCityTextWatcher(this));
		refCityView.setOnFocusChangeListener(new RefCityFocusListener(this));

		refPincodes = new ArrayList<String>();

		refPincodeView = (AutoCompleteTextView) rootView
				.findViewById(R.id.auto_comp_tv_ref_pincode);
		refPincodeView.addTextChangedListener(new RefPincodeTextWatcher(this));
	}

	/**
	 * Attaches the verification watchers to the local reference first name and to both mobile
	 * fields. A failure while attaching the first-name watcher is only logged, so the two mobile
	 * watchers are still attached.
	 */
	private void addLocalRefWatchers() {

		try {
			localRefFirstNameEdit.addTextChangedListener(new VerificationTextWatcher(
					this));
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
		}
		localRefMobileEdit.addTextChangedListener(new SpinnerVerificationTextWatcher(
				this));
		retailerMobileEdit
				.addTextChangedListener(new VerificationTextWatcher2(this));

	}

	/**
	 * Reads the outstation state list as a JSON array of objects carrying "stateId" and "state".
	 * Objects missing either key are skipped. The names are sorted alphabetically into both state
	 * lists; for example, {"stateId":"7","state":"Goa"} maps "Goa" to "7". With no usable entries
	 * the spinners stay empty.
	 */
	private void populateStates() {

		String stateJson = activationSession.getOutstationDetails().getStateHashMap();

		if (stateJson != null && !stateJson.isEmpty()) {
			JSONArray arrayObj = JsonUtils.parseArray(stateJson);
			if (arrayObj != null) {
				for (int i = 0; i < arrayObj.length(); i++) {
					try {
						if (stateIdMap == null) {
							stateIdMap = new HashMap<String, String>();
						}
						String stateId = "";
						String stateName = "";

						if (!arrayObj.isEmpty()) {
							JSONObject jObj = arrayObj.getJSONObject(i);

							if (jObj.has("stateId")
									&& jObj.has("state")) {
								stateId = arrayObj.getJSONObject(i).getString("stateId");
								stateName = arrayObj.getJSONObject(i).getString("state");
								// A state name that appears twice keeps the id of its last entry,
								// because the later put overwrites the earlier one.
								stateIdMap.put(stateName, stateId);
							}
						}
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);

					}

				}

			}
			if (stateIdMap != null && !stateIdMap.isEmpty()) {
				for (Map.Entry<String, String> entry : stateIdMap.entrySet()) {
					String stateName = entry.getKey();
					localStates.add(stateName);
					refStates.add(stateName);
				}

				Collections.sort(localStates);
				Collections.sort(refStates);
			}
			localStateAdapter.notifyDataSetChanged();
			refStateAdapter.notifyDataSetChanged();

		}

	}

	/**
	 * Removes every case-insensitive occurrence of the relation keyword, then all colons and
	 * commas, and locks the field. For example, "D/O, Name" becomes " Name". If nothing is left,
	 * the split name fields are shown instead.
	 */
	private void removeCareOfPrefix(String keyWord, String careOf) {
		String newCareOf = careOf.replaceAll("(?i)" + keyWord, "");
		if (newCareOf.contains(":")) {
			newCareOf = newCareOf.replace(":", "");
		}
		if (newCareOf.contains(",")) {
			newCareOf = newCareOf.replace(",", "");
		}
		careOfEdit.setText(newCareOf);
		careOfEdit.setEnabled(false);

		if (careOfEdit.getText().toString().isEmpty()) {
			careOfFatherLayout.setVisibility(View.GONE);
			careOfFirstNameLayout.setVisibility(View.VISIBLE);
			careOfLastNameLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Called statically, for example from the honorific dialog. titleView must already be bound by
	 * bindViews, or this throws.
	 */
	public static void setTitle(String Title) {
		title = Title;
		titleView.setText(title);
	}

	/**
	 * Next validates the form and then picks a route. FRC-mandatory circles go either to a warning
	 * dialog, when the circle is also in the non-mandatory list, or to proceedToConsent. Other
	 * circles read the stored FRC and SRC intents: FRC wins when both are set, and an empty plan
	 * means neither.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_next:
				outstationFlag = activationSession.getIsOutstation();
				if (validateInputs()) {
					if(frcMandatoryCircles) {
						if (nonMandatoryFrcCircles) {
							String msg = getResources().getString(R.string.jandk_frc_msg);
							showFrcWarning(msg);
						} else {
							proceedToConsent();
						}
					}else{
						boolean isFrcIntend = SecurePreferenceHelper.getSecureBoolean(context, "IS_FRC");
						boolean isSrcIntend = SecurePreferenceHelper.getSecureBoolean(context, "IS_SRC");
						String frcPlan = "";
						if(isFrcIntend || isSrcIntend) {
							if(isFrcIntend){
								frcPlan = "FRC";
							}else{
								frcPlan = "SRC";
							}
						}
						proceedWithFrc(frcPlan);
					}
				}
				break;
			case R.id.ib_pencil_edit_title:
				editTitleDialog = new HonorificDialog(this.getActivity());
				editTitleDialog.show();
				break;
			case R.id.ib_pencil_edit_dob:
				// The date picker opens on today's date, and the chosen date goes to
				// dateSetListener.
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog fromDatePickerDialog = new DatePickerDialog(
						this.getActivity(), dateSetListener,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				fromDatePickerDialog.show();
				break;
			default:
				break;
		}
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * Adds the plan browse dialog on top of the main container instead of replacing it, on the
	 * "DialogFragment" back stack entry. isPending is handed to OfferSelectListener2 for when an
	 * offer is picked.
	 */
	void showConsentFragment(boolean isPending) {
		String tag = "SubConsent";
		OfferSelectListener2 call = new OfferSelectListener2(this, isPending);

		PlanBrowseDialog browseDialog = new PlanBrowseDialog(getActivity(),
				this, tag, call);

		getFragmentManager().beginTransaction()
				.add(R.id.framelayout_main_container, browseDialog)
				.addToBackStack("DialogFragment")
				.commit();

	}

	/**
	 * Opens a PIN dialog whose listener receives isFrc. Construction or show failures are logged
	 * instead of rethrown.
	 */
	void showMpinDialog(boolean isFrc) {
		try {
			confirmDialog = new MpinDialog(getActivity(), false, new MPinListener(
					this, isFrc));
			confirmDialog.show();
		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Used on the outstation "Y" path, so the outstation views read by saveFormToSession already
	 * exist. An empty type opens the retailer consent screen; any other type opens that offer
	 * type's FRC list with false as its flag.
	 */
	private void openOfferScreen(String type) {
		saveActivationData();
		saveFormToSession();

		((MainActivationsActivity) getActivity()).updateSteps(5);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		android.app.Fragment fragment1 = null;
		if (type.isEmpty()) {
			fragment1 = new RetailerConsentFragment();

			getActivity().setTitle(
					getResources().getString(
							R.string.retailer_consent_screen_title));
		} else {
			fragment1 = FrcOffersFragment.newInstance(dbFactory.getFrcOffers(type), false);
		}
		ft.replace(R.id.framelayout_main_container, fragment1)
				.addToBackStack(backStackName);

		ft.commit();

	}

	/**
	 * Saves only the activation data, not the outstation form. An empty type opens subscriber
	 * verification; any other type opens that offer type's FRC list with true as its flag.
	 */
	final void openSubscriberConsent(String type) {
		saveActivationData();

		((MainActivationsActivity) getActivity()).updateSteps(5);
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		android.app.Fragment fragment1 = null;

		if (type.isEmpty()) {
			fragment1 = new SubscriberVerificationFragment();
			getActivity()
					.setTitle(
							getResources().getString(
									R.string.activation_subscriber_consent));
		} else {
			List<OfferModel> frcOfferList = dbFactory.getFrcOffers(type);
			AppLogger.verbose("frcOfferList : "+frcOfferList.toString());
			fragment1 = FrcOffersFragment.newInstance(frcOfferList, true);
		}

		ft.replace(R.id.framelayout_main_container, fragment1)
				.addToBackStack(backStackName);

		ft.commit();

	}

	/**
	 * Runs the checks in order and stops at the first failure with a toast. The order is title,
	 * connection count, care-of name, nationality, terms, PAN and email, then the outstation
	 * declarations. PAN and email are optional, but a non-blank value must match its pattern.
	 */
	private boolean validateInputs() {
		boolean status = false;
		String title = titleView.getText().toString();
		if (title.equals("") || title.equalsIgnoreCase("-")) {
			showToast(getResources().getString(R.string.pls_select_the_tittle));
			return status;
		}

		String noOfConnections = connectionsEdit.getText().toString();
		// The count is compared as text. "", "-" and exactly "9" are rejected, and any other text,
		// such as "2" or "10", passes.
		if (noOfConnections.equals("")
				|| noOfConnections.equalsIgnoreCase("-")) {
			showToast(getResources().getString(R.string.pls_enter_no_of_connections));

			return status;
		} else if (noOfConnections.equals("9")) {
			showToast(getResources().getString(R.string.number_of_connections_validation));

			return status;
		}

		// The single care-of field is checked only while it is visible. The split first and last
		// name fields are checked through validateCareOf only when both are visible.
		if (careOfFatherLayout.getVisibility() == View.VISIBLE) {
			String careOf = careOfEdit.getText().toString();
			if (careOf.trim().equals("")) {
				showToast(getResources().getString(R.string.pls_enter_father_or_husband_name));
				return status;
			}
		}
		if (careOfFirstNameLayout.getVisibility() == View.VISIBLE
				&& careOfLastNameLayout.getVisibility() == View.VISIBLE) {
			if (!validateCareOf()) {
				return status;
			}
		}

		if (!indianRadio.isChecked() && !otherRadio.isChecked()) {
			showToast(getResources().getString(R.string.pls_select_nationality));
			return status;
		} else if (otherRadio.isChecked()) {
			showToast(getResources().getString(R.string.cannot_select_other));
			return status;
		}

		if (!termsCheck.isChecked()) {
			showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));
			return status;
		}

		if (panEdit != null) {
			if (!panEdit.getText().toString().trim().equals("")) {
				if (!panEdit.getText().toString().trim().matches(panRegex)) {
					panEdit.requestFocus();
					Toast.makeText(context, "Invalid Pan Number", Toast.LENGTH_SHORT).show();
					return status;
				}
			}
		}

		if (emailEdit != null) {
			String emailRegex = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)";
			if (!emailEdit.getText().toString().trim().equals("")) {
				if (!emailEdit.getText().toString().trim()
						.matches(emailRegex)) {
					emailEdit.requestFocus();
					Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
					return status;
				}
			}
		}

		status = true;

		// Outstation customers must also fill the extra fields
		if (outstationFlag != null && !outstationFlag.isEmpty()
				&& outstationFlag.equalsIgnoreCase("Y")) {
			if (outstationFieldsLayout != null
					&& outstationFieldsLayout.getVisibility() == View.VISIBLE) {
				status = validateDeclarations();
			}
		}

		return status;
	}

	/**
	 * Runs the NameValidator checks on the split care-of name in order, and the first false ends
	 * the chain with false. On success it joins the trimmed parts as "first last" into
	 * fatherNameBuilder and rejects a result over 100 characters; for example, 60 + 1 + 40 = 101
	 * fails.
	 */
	private boolean validateCareOf() {
		boolean flag = false;

		if (!NameValidator.validateNoiseString(context, careOfFirstNameEdit, careOfLabel, firstNameLabel)) {
		} else if (!NameValidator.validateConsonantRun(context, careOfFirstNameEdit, careOfLabel, firstNameLabel)) {
		} else if (!NameValidator.validateNoiseString(context, careOfLastNameEdit, careOfLabel, lastNameLabel)) {
		} else if (!NameValidator.validateNameLengths(context, careOfFirstNameEdit, careOfLastNameEdit, careOfLabel)) {
		} else if (!NameValidator.validateVowelsAndConsonants(context, careOfFirstNameEdit,  careOfLastNameEdit, careOfLabel)) {
		} else {
			fatherNameBuilder = new StringBuilder();
			fatherNameBuilder.append(careOfFirstNameEdit.getText().toString().trim());
			fatherNameBuilder.append(" "+careOfLastNameEdit.getText().toString().trim());
			if (fatherNameBuilder.length() > 100) {
				careOfFirstNameEdit.requestFocus();
				Toast.makeText(this.context,"Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}

		}
		return flag;
	}
	/**
	 * Set only when validateCareOf passes. saveActivationData reads it when the split care-of
	 * fields are visible, so validation has to run first.
	 */
	private StringBuilder fatherNameBuilder;
	private String careOfLabel = "Father/Husband's";

	/**
	 * Runs the same NameValidator chain on the local reference name. The joined form "first last
	 * mid" must be at most 45 characters; for example, 20 + 1 + 20 + 1 + 4 = 46 fails. The
	 * customer name must also not contain the reference first name, ignoring case, so "Abc Def"
	 * with first name "abc" fails.
	 */
	private boolean validateLocalRef(){
		boolean flag = false;
		if (!NameValidator.validateNoiseString(context, localRefFirstNameEdit, localRefLabel, firstNameLabel)) {
		}else if (!NameValidator.validateConsonantRun(context, localRefFirstNameEdit, localRefLabel, firstNameLabel)) {
		}else if (!NameValidator.validateNoiseString(context, localRefLastNameEdit, localRefLabel, lastNameLabel)) {
		}else if (!NameValidator.validateNameLengths(context, localRefFirstNameEdit, localRefLastNameEdit, localRefLabel)) {
		}else if (!NameValidator.validateVowelsAndConsonants(context, localRefFirstNameEdit,  localRefLastNameEdit, localRefLabel)) {
		}else{
			String localRefName = localRefFirstNameEdit.getText().toString().trim()
					+ " " + localRefLastNameEdit.getText().toString().trim()
					+ " " + localRefMidNameEdit.getText().toString().trim();
			if (localRefName.length() > 45) {
				localRefFirstNameEdit.requestFocus();
				Toast.makeText(this.context,"Local Ref name cannot be greater than 43", Toast.LENGTH_LONG).show();
			} else if(!retailerNameEdit.getText().toString().trim().isEmpty() && retailerNameEdit.getText().toString().toLowerCase().trim().contains(localRefFirstNameEdit.getText().toString().toLowerCase().trim())){
				localRefFirstNameEdit.requestFocus();
				Toast.makeText(this.context,localRefLabel+" "+firstNameLabel+ " should not same with Customers name.", Toast.LENGTH_SHORT).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}
	private String localRefLabel = "Local Ref";
	private String firstNameLabel = "First Name";

	private String lastNameLabel = "Last Name";

	/**
	 * The local address is checked before the reference, and both declaration checkboxes are
	 * checked last. The first failure returns false.
	 */
	private boolean validateDeclarations() {
		boolean flag = false;
		if (!validateLocalAddress()) {
			return flag;
		} else if (!validateReference()) {
			return flag;
		} else {
			if (!teleVerfCheck.isChecked()) {
				showToast(getResources().getString(
						R.string.kindly_agree_to_underline_declaration));
				return flag;
			} else if (!bioAuthCheck.isChecked()) {
				showToast(getResources().getString(
						R.string.kindly_agree_to_underline_declaration));
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	/**
	 * Each local address field must be non-blank, the state spinner must hold a real state, and
	 * the typed pincode must be one of the pincodes loaded for the chosen city. The first failing
	 * field produces the only toast.
	 */
	private boolean validateLocalAddress() {
		boolean flag = false;

		if (localCareOfEdit.getText() != null && localCareOfEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_care_of));
		} else if (houseNoEdit.getText() != null && houseNoEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_house_no));
		} else if (localAddressEdit.getText() != null && localAddressEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_address_or_village));
		} else if (streetEdit.getText() != null && streetEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_street));
		} else if (tehsilEdit.getText() != null && tehsilEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_local_tehsil_no));
		} else if (localStateSpinner.getVisibility() == View.VISIBLE
				&& (localStateSpinner.getSelectedItem() == null
				|| localStateSpinner.getSelectedItem().toString().isEmpty()
				|| localStateSpinner.getSelectedItem().equals("Select"))) {
			showToast(getResources().getString(R.string.pls_enter_local_state));
		} else if (localCityView.getText() != null && localCityView.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_Local_city));
		} else if (localPincodeView.getText() != null && localPincodeView.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_local_pincode));
		} else if (!isLocalPincodeValid()) {
			showToast(getResources().getString(R.string.pls_enter_valid_local_pincode));
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Checks the reference title, the name through validateLocalRef, the address, state, city and
	 * pincode, and then both mobile numbers. A mobile number must be filled, pass
	 * AadhaarValidator.isValidMobileNumber, and differ from the customer's number, from the other
	 * mobile and from the stored retailer eTop number.
	 */
	private boolean validateReference() {
		boolean flag = false;

		if (refTitleSpinner.getVisibility() == View.VISIBLE
				&& (refTitleSpinner.getSelectedItem() == null
				|| refTitleSpinner.getSelectedItem().toString().isEmpty() || refTitleSpinner
				.getSelectedItem().equals("Select"))) {
			showToast(getResources().getString(R.string.pls_select_title));
		} else if (!validateLocalRef()) {
		} else if(refAddressEdit.getText() != null && refAddressEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_ref_addr));
		} else if(refStateSpinner.getVisibility() == View.VISIBLE
				&& (refStateSpinner.getSelectedItem() == null
					|| refStateSpinner.getSelectedItem().toString().isEmpty()
					|| refStateSpinner.getSelectedItem().equals("Select"))) {
			showToast(getResources().getString(R.string.pls_enter_ref_state));
		} else if(refCityView.getText() != null && refCityView.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_ref_city));
		} else if(refPincodeView.getText() != null && refPincodeView.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(R.string.pls_enter_ref_pincode));
		} else if (!isRefPincodeValid()) {
			showToast(getResources().getString(R.string.pls_enter_valid_ref_pincode));
		} else if (localRefMobileEdit.getText() != null
				&& localRefMobileEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(
					R.string.pls_enter_Mobile_landline_of_local_reference));
		} else if ( !AadhaarValidator.isValidMobileNumber(localRefMobileEdit
				.getText().toString()) ) {
			showToast(getResources().getString(
					R.string.pls_enter_valid_Mobile_landline_of_local_reference));
		} else if (isSameAsCustomer(localRefMobileEdit.getText().toString())
				) {
			showToast(getResources().getString(
					R.string.customer_no_cant_b_same_as_local_ref_no));
		} else if (retailerMobileEdit.getText() != null
				&& retailerMobileEdit.getText().toString().trim().isEmpty()) {
			showToast(getResources().getString(
					R.string.pls_enter_mobile_landline_used_by_retailer));
		} else if ( !AadhaarValidator.isValidMobileNumber(retailerMobileEdit
				.getText().toString())) {
			showToast(getResources().getString(
					R.string.pls_enter_valid_mobile_landline_used_by_retailer));
		} else if (isSameAsRetailer(retailerMobileEdit.getText().toString())) {
			showToast(getResources().getString(
					R.string.customer_no_cant_b_same_as_retailer_no));
		} else if (isRetailerAndLocalRefSame()) {
			showToast(getResources().getString(
					R.string.ret_no_n_local_ref_no_cannot_b_same));
		} else if (isSameAsEtopNo(localRefMobileEdit.getText().toString())) {
			showToast(getResources().getString(
					R.string.local_ref_cant_b_same_as_retailer_no));
		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * True only when the session has a non-empty customer mobile number equal to the given number
	 * after trimming both.
	 */
	private boolean isSameAsCustomer(String phoneNo) {
		String customerNo = activationSession.getNewConnectionDetails().getMobileNumber();
		return customerNo != null && !customerNo.isEmpty()
				&& customerNo.trim().equals(phoneNo.trim());
	}

	private boolean isSameAsRetailer(String phoneNo) {
		String customerNo = activationSession.getNewConnectionDetails().getMobileNumber();
		return customerNo != null && !customerNo.isEmpty()
				&& customerNo.trim().equals(phoneNo.trim());
	}

	/**
	 * Compares the trimmed reference and retailer mobiles, so two blank fields also count as the
	 * same.
	 */
	private boolean isRetailerAndLocalRefSame() {
		String refMobile = localRefMobileEdit.getText().toString().trim();
		String retMobile = retailerMobileEdit.getText().toString().trim();
		return refMobile.equals(retMobile);
	}

	/**
	 * False when no retailer eTop number is stored. Otherwise the two numbers are compared after
	 * trimming.
	 */
	private boolean isSameAsEtopNo(String localRefMobileNo) {

		String etopNo = SecurePreferenceHelper.getSecureString(getActivity(),
				"retailerEtopNo");

		return etopNo != null && localRefMobileNo.trim().equals(etopNo.trim());

	}

	/**
	 * Linear search for the typed pincode in localPincodes, comparing trimmed text. For example, "
	 * 110001" matches a stored "110001", and an empty list always gives false.
	 */
	private boolean isLocalPincodeValid() {

		boolean isPincodeValid = false;

		String localPincode = localPincodeView.getText().toString().trim();

		if (localPincodes != null && localPincode != null) {
			for (int i = 0; i < localPincodes.size(); i++) {
				String pincodes = localPincodes.get(i);
				if (pincodes != null && pincodes.trim().equals(localPincode.trim())) {
					return true;
				}
			}
		}

		return isPincodeValid;
	}

	/**
	 * Same search as isLocalPincodeValid, run against refPincodes and the reference pincode field.
	 */
	private boolean isRefPincodeValid() {

		boolean isPincodeValid = false;

		String refPincode = refPincodeView.getText().toString().trim();

		if (refPincodes != null && refPincode != null) {
			for (int i = 0; i < refPincodes.size(); i++) {
				String pincodes = refPincodes.get(i);
				if (pincodes != null && pincodes.trim().equals(refPincode.trim())) {
					return true;
				}
			}
		}
		return isPincodeValid;
	}

	/**
	 * Copies every outstation field into the session's outstation details. It needs the views
	 * bound by initOutstationFields and a selected item in each state and title spinner. The
	 * reference name is stored as "first mid last", and the reference call flag is always "Y".
	 */
	final void saveFormToSession() {
		// - Setting the outstation data back to the session before moving to
		// the next fragment
		if (activationSession != null) {
			activationSession.getOutstationDetails().setLocalCareOf(
					localCareOfEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalStreet(streetEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalHouse(houseNoEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalVillage(tehsilEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalLocality(
					localAddressEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalCity(localCityView.getText().toString().trim());
			activationSession.getOutstationDetails().setLocalState(
					localStateSpinner.getSelectedItem().toString());
			activationSession.getOutstationDetails().setLocalPincode(
					localPincodeView.getText().toString().trim());
			String localRefName = localRefFirstNameEdit.getText().toString().trim()
					+ " " + localRefMidNameEdit.getText().toString().trim() + " "
					+ localRefLastNameEdit.getText().toString().trim();

			activationSession.getOutstationDetails().setRefName(localRefName);

			activationSession.getOutstationDetails().setPosRefName(localRefName);
			activationSession.getOutstationDetails().setRefCal("Y");
			activationSession.getOutstationDetails().setRefContactNo(
					localRefMobileEdit.getText().toString().trim());
			activationSession.getOutstationDetails().setRetContactNo(
					retailerMobileEdit.getText().toString().trim());

			activationSession.getOutstationDetails().setRefCity(
					refCityView.getText().toString().trim());
			activationSession.getOutstationDetails().setRefState(
					refStateSpinner.getSelectedItem().toString());
			activationSession.getOutstationDetails().setRefPincode(refPincodeView.getText().toString().trim());
			activationSession.getOutstationDetails().setRefTitle(
					refTitleSpinner.getSelectedItem().toString());
			activationSession.getOutstationDetails().setRefAddr(
					refAddressEdit.getText().toString().trim());
		}
	}

	/**
	 * Writes the confirmed fields into the session profile: marital status, care-of, connection
	 * count, alternate number, title and date of birth. It then stamps the session with retailer,
	 * circle and transaction ids from secure preferences, the current GPS location and the current
	 * time in milliseconds.
	 */
	final void saveActivationData() {

		// - Setting the data back to the session before moving to the next
		// fragment
		StoreManagerApi storeService = (StoreManagerApi) ServiceLocator
				.getInstance(getActivity()).getService("SER_HOME_FACDE");
		Location location = storeService.getLocation();
		if (activationSession != null) {

			CustomerProfile profile = activationSession.getNewConnectionDetails().getSubscriberDetails();

			profile.setMaritalStatus(maritalStatusSpinner.getSelectedItem().toString());

			// The care-of value comes from whichever layout is visible, either the single field or
			// the joined name that validateCareOf built.
			if (careOfFatherLayout.getVisibility() == View.VISIBLE) {
				profile.setCareOf(careOfEdit.getText().toString().trim());
			} else if (careOfFirstNameLayout.getVisibility() == View.VISIBLE) {
				profile.setCareOf(fatherNameBuilder.toString().trim());
			}

			// An empty connection count is saved as "0", and an empty alternate number is saved as
			// "".
			if (connectionsEdit.getText().toString().isEmpty()) {
				profile.setNoOfConnections("0");
			} else
				profile.setNoOfConnections(connectionsEdit.getText().toString());

			if (!alternateContactEdit.getText().toString().trim().isEmpty()) {
				profile.setAlternateNumber(alternateContactEdit.getText().toString());

			} else {
				profile.setAlternateNumber("");
			}

			profile.setTitle(titleView.getText().toString());
			profile.setDob(dobValue);

			// The PAN, email, tariff, profession and VAS values go into the session only when
			// "circlePIChanges" is set; otherwise their keys are removed from the request map. A
			// profession left on "Select" is saved as "".
			if (activationFacade.hasValue("circlePIChanges")) {

				activationSession.setEmail(emailEdit.getText().toString()
						.trim());
				if (tariffPlan != null)
					activationSession.setTariffPlan(tariffPlan);
				if (professionOfSubscriber != null) {
					if (professionSpinner.getSelectedItem().toString()
							.equals("Select")) {
						activationSession.setProfOfSubscriber("");
					} else {
						activationSession.setProfOfSubscriber(professionSpinner
								.getSelectedItem().toString());
					}
				}
				if (vasValue != null)
					activationSession.setVas(vasValue);
				activationSession.setPanNumber(panEdit.getText().toString());
			} else {
				activationSession.getRequest().remove("profOfSubscriber");
				activationSession.getRequest().remove("tarriffPlan");
				activationSession.getRequest().remove("vas");
				activationSession.getRequest().remove("panNumber");
				activationSession.getRequest().remove("email");
			}


			// The retailer reference number is generated from the customer's mobile number by
			// OfferUtil.
			String consumerNo = OfferUtil.generateRetailerRefNo(activationSession
					.getNewConnectionDetails().getMobileNumber());
			String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
			String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
			String etopNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
			String transactionId = SecurePreferenceHelper.getSecureString(getActivity(), "transactionId");

			activationSession.setCircleCode(circleCode);
			activationSession.setRetailerEtopNo(etopNumber);
			activationSession.setRetailerCode(retailerCode);
			activationSession.setMobileTransId(transactionId);
			activationSession.getNewConnectionDetails().setRetailerRefNo(consumerNo);
			activationSession.setLatitude("" + location.getLatitude());
			activationSession.setLongitude("" + location.getLongitude());

			activationSession.setGpsCity(location.getName());
			activationSession.setSubscriptionDate("" + System.currentTimeMillis());

			// Drops these keys from the request maps of the subscriber, plan and outstation
			// details.
			activationSession.getNewConnectionDetails().getSubscriberDetails().getRequest().remove("address");
			activationSession.getNewConnectionDetails().getPlanDetails().getRequest().remove("descr");
			activationSession.getNewConnectionDetails().getPlanDetails().getRequest().remove("talktime");
			activationSession.getNewConnectionDetails().getPlanDetails().getRequest().remove("validity");
			activationSession.getNewConnectionDetails().getSubscriberDetails().getRequest().remove("ackId");
			activationSession.getNewConnectionDetails().getSubscriberDetails().getRequest().remove("dbCity");
			activationSession.getOutstationDetails().getRequest().remove("stateHashMap");
			activationSession.getOutstationDetails().getRequest().remove("outstationFailureMsg");
			activationSession.getOutstationDetails().getRequest().remove("cposState");
		}

	}

	/**
	 * Shows a pick list for the given lookup key. City lists come from the keys of the city map,
	 * and choosing a new city first clears the matching pincode field. Pincode lists also force
	 * the soft keyboard open and clear the window flags that would keep the dialog from taking
	 * keyboard input.
	 */
	final void showSuggestions(String key) {
		if (key.equalsIgnoreCase("LOCAL_CITY")) {

			if (localCityPincodes != null && !localCityPincodes.isEmpty()) {

				ArrayList<String> aList = new ArrayList<String>(
						localCityPincodes.keySet());

				if (aList != null && !aList.isEmpty()) {
					localPincodeView.setText("");

					suggestionDialog = new ListSelectionDialog(getActivity(),
							aList, "localCity");
					suggestionDialog.show();
					suggestionDialog.setCancelable(false);
				}
			}
		} else if (key.equalsIgnoreCase("REF_CITY")) {
			if (refCityPincodes != null && !refCityPincodes.isEmpty()) {
				ArrayList<String> aList = new ArrayList<String>(
						refCityPincodes.keySet());

				if (aList != null && !aList.isEmpty()) {
					refPincodeView.setText("");
					suggestionDialog = new ListSelectionDialog(getActivity(),
							aList, "refCity");
					suggestionDialog.show();
					suggestionDialog.setCancelable(false);
				}
			}
		} else if (key.equalsIgnoreCase("LOCAL_PINCODE")) {
			if (localPincodes != null && !localPincodes.isEmpty()) {
				suggestionDialog = new ListSelectionDialog(getActivity(),
						localPincodes, "localPincode", localPincodeView);
				suggestionDialog.show();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				suggestionDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				suggestionDialog.setCancelable(false);

			}
		} else if (key.equalsIgnoreCase("REF_PINCODE")) {
			if (refPincodes != null && !refPincodes.isEmpty()) {
				suggestionDialog = new ListSelectionDialog(getActivity(),
						refPincodes, "refPincode", refPincodeView);
				suggestionDialog.show();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
				suggestionDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
								| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				suggestionDialog.setCancelable(false);
			}
		}
	}

	/**
	 * Receives a pick from ListSelectionDialog under the keys "localCity", "refCity",
	 * "localPincode" or "refPincode", and places the caret at the end of the text. A null or empty
	 * value or key is ignored, and the target view must already be bound.
	 */
	public static void setSelectedLocation(String selectedLoc, String key) {
		if (selectedLoc != null && !selectedLoc.isEmpty() && key != null
				&& !key.isEmpty()) {
			selectedLocation = selectedLoc;
			if (key.equalsIgnoreCase("localCity")) {
				localCityView.setText(selectedLoc);
				localCityView.setSelection(localCityView.getText().length());

			} else if (key.equalsIgnoreCase("refCity")) {
				refCityView.setText(selectedLoc);
				refCityView.setSelection(refCityView.getText().length());
			} else if (key.equalsIgnoreCase("localPincode")) {
				localPincodeView.setText(selectedLoc);
				localPincodeView.setSelection(localPincodeView.getText()
						.length());
			} else if (key.equalsIgnoreCase("refPincode")) {
				refPincodeView.setText(selectedLoc);
				refPincodeView.setSelection(refPincodeView.getText().length());
			}
		}
	}

	/**
	 * Shows both buttons when the message is the go-back-and-cancel text, and only OK otherwise.
	 * GoBackCallback receives the message and the multiple-hits flag to act on the user's choice.
	 */
	void showOutstationAlert(String outstationFailureMessage,
						  boolean isCheckMultipleHits) {
		try {
			DialogButton[] butonText = new DialogButton[2];
			if (outstationFailureMessage.equalsIgnoreCase(getResources()
					.getString(R.string.goback_and_cancel_transaction))) {
				butonText[0] = DialogButton.BOTH;
			} else {
				butonText[0] = DialogButton.OK;

			}
			GoBackCallback callBackSetter = new GoBackCallback(this,
					outstationFailureMessage, isCheckMultipleHits);

			new CustomAlertDialog(
					getActivity(), "", outstationFailureMessage,
					callBackSetter, butonText).show();

		} catch (Exception e) {

			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Hides the soft keyboard for whichever view has focus. Returning true consumes the touch.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return true;
	}

	/**
	 * Shared by every spinner. For a non-outstation customer with a city list, the city spinner's
	 * current item is written into the profile on any selection, and each spinner then gets its
	 * own handling.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
		String outstationCheck = activationSession.getIsOutstation();

		// Non-outstation customers take the city from the city spinner
		if ((outstationCheck == null || outstationCheck.isEmpty() ||
				!outstationCheck.equalsIgnoreCase("Y")) && !cityList.isEmpty()) {
			aadhaarDetails.setCity(citySpinner.getSelectedItem().toString());
		}
		switch (((Spinner) parent).getId()) {
		case R.id.spinr_ref_title:
			String strTitle = refTitleSpinner.getSelectedItem().toString();
			if (strTitle != null) {

				if (strTitle.equalsIgnoreCase("Select")) {
					strTitle = "";
				}

				String name = "";
				name = localRefFirstNameEdit.getText().toString()
						.trim()
						+ " "
						+ localRefMidNameEdit.getText().toString().trim()
						+ " "
						+ localRefLastNameEdit.getText().toString().trim();

				String mobNoLocalRef = "";
				mobNoLocalRef = localRefMobileEdit.getText().toString();

				String mobNoRetailer = "";
				mobNoRetailer = retailerMobileEdit.getText().toString();

				// For example, title "Mr." with first name "A" and last name "B" and an empty
				// middle name gives "Mr. A  B", with a double space. The sentence then continues
				// with the configured fragments around the reference and retailer mobiles.
				teleVerfMessageValue = ""
						+ context
								.getResources()
								.getString(
										R.string.tele_verif_first_string)
						+ strTitle
						+ " "
						+ name
						+ " "
						+ context
								.getResources()
								.getString(
										R.string.tele_verif_second_string)
						+ " "
						+ mobNoLocalRef
						+ " "
						+ context
								.getResources()
								.getString(
										R.string.tele_verif_third_string)
						+ " " + mobNoRetailer;

				teleVerfText.setText(teleVerfMessageValue);

			}

			break;

		case R.id.spinr_local_state_ut:

			// Picking a real state clears the city and pincode fields, so a city or pincode from
			// the previous state cannot be submitted.
			if (localStateSpinner.getVisibility() == View.VISIBLE
					&& (localStateSpinner.getSelectedItem() != null
					&& !localStateSpinner.getSelectedItem().toString()
					.isEmpty() && !localStateSpinner.getSelectedItem()
					.equals("Select"))) {
				localCityView.setText("");
				localPincodeView.setText("");

			}

			break;

        case R.id.spinr_ref_state_ut:

            if (refStateSpinner.getVisibility() == View.VISIBLE
                    && (refStateSpinner.getSelectedItem() != null
                    && !refStateSpinner.getSelectedItem().toString()
                    .isEmpty() && !refStateSpinner.getSelectedItem()
                    .equals("Select"))) {
                refCityView.setText("");
                refPincodeView.setText("");

            }

            break;

		default:
			break;

		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
	}

	/**
	 * Gives the connections field a grey box with a stroked border while it has focus, and
	 * restores the panel background when it loses focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2,
				getResources().getColor(R.color.edittext_stroke));

		if (connectionsEdit.hasFocus()) {
			connectionsEdit.setBackgroundDrawable(shape);
		} else {
			connectionsEdit.setBackgroundResource(R.drawable.big_panel);
		}

	}

	/**
	 * Returns false, so the keyboard's default handling of the action still runs.
	 */
	@Override
	public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			GradientDrawable shape = new GradientDrawable();
			shape.setColor(getResources().getColor(R.color.submit_btn_color));
			shape.setStroke(2,
					getResources().getColor(R.color.button_stroke));
			if (aadhaarRadio.isChecked() || numberEdit.getText().length() == 10) {
				nextButton.setBackgroundDrawable(shape);
				numberEdit.setBackgroundResource(R.drawable.big_panel);
				connectionsEdit.setBackgroundResource(R.drawable.big_panel);
			}
		}
		return false;
	}

	/**
	 * Long toast whose text view, taken as the first child of the toast view, gets the Roboto
	 * font.
	 */
	public void showToast(String msg) {
		Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG);
		ViewGroup group = (ViewGroup) toast.getView();
		TextView messageTextView = (TextView) group.getChildAt(0);
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"Fonts/Roboto-Regular.ttf");
		messageTextView.setTypeface(typeFace);
		toast.show();

	}

	/**
	 * Used before a lookup task starts, so the keyboard does not cover the pick list that follows.
	 */
	private void hideKeyboard() {
		// Check if no view has focus
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}

	}

	/**
	 * Closes the step-4 timer and starts step 5. A "Y" customer goes to the consent dialog with
	 * pending set. An "N" customer with the city-array status gets a server check through
	 * Step2Task, after which the status is cleared so the next tap skips it; any other "N" status
	 * opens consent directly.
	 */
	public void proceedToConsent() {

		currentStep.markEnd("Step4-CifConfirmation");
		currentStep.markStart("Step5-SubscriberConsent");

		if (outstationFlag != null && !outstationFlag.isEmpty()) {
			if (outstationFlag.equalsIgnoreCase("Y")) {
				// Open Consent Dialog First
				showConsentFragment(true);
			} else if (outstationFlag.equalsIgnoreCase("N")) {
				// Guard against repeated taps while the check runs
				if (!isRetrying) {
					isRetrying = true;

					String pincodeStatus = activationSession.getOutstationDetails().getOutstationFailureMsg();
					if (pincodeStatus != null
							&& pincodeStatus
									.equalsIgnoreCase(getResources()
											.getString(
													R.string.oustation_city_array_present))) {

						// The city is the current city-spinner item, so this path needs a
						// non-empty city list.
						String city = citySpinner.getSelectedItem()
								.toString();
						String state = activationSession.getOutstationDetails().getCposState();
						String pincode = aadhaarDetails.getPinCode();

						if (city != null && state != null && pincode != null) {
							AppLogger
									.debug(new String[] { "Log On click checkMultipleHits "
											+ isRetrying });

							new Step2Task(
									this, getActivity(), state, city, pincode, "").execute();
							activationSession.getOutstationDetails().setOutstationFailureMsg("");
						} else {
							isRetrying = false;
						}
					} else {
						isRetrying = false;
						showConsentFragment(false);
					}
				}
			}
		}
	}



	/**
	 * Same routing as proceedToConsent, carrying the plan type. A "Y" customer opens the offer
	 * screen. An "N" customer either runs the Step2Task check with the plan or opens subscriber
	 * consent for the plan directly.
	 */
	public void proceedWithFrc(String frcPlan){
		currentStep.markEnd("Step4-CifConfirmation");
		currentStep.markStart("Step5-SubscriberConsent");

		if (outstationFlag != null && !outstationFlag.isEmpty()) {
			if (outstationFlag.equalsIgnoreCase("Y")) {
				openOfferScreen(frcPlan);
			} else if (outstationFlag.equalsIgnoreCase("N")) {
				// Guard against repeated taps while the check runs
				if (!isRetrying) {
					isRetrying = true;

					String pincodeStatus = activationSession.getOutstationDetails().getOutstationFailureMsg();
					if (pincodeStatus != null
							&& pincodeStatus
							.equalsIgnoreCase(getResources()
									.getString(
											R.string.oustation_city_array_present))) {

						String city = citySpinner.getSelectedItem()
								.toString();
						String state = activationSession.getOutstationDetails().getCposState();
						String pincode = aadhaarDetails.getPinCode();

						if (city != null && state != null && pincode != null) {
							AppLogger
									.debug(new String[] { "Log On click checkMultipleHits "
											+ isRetrying });

							new Step2Task(
									this, getActivity(), state, city, pincode, frcPlan).execute();
							activationSession.getOutstationDetails().setOutstationFailureMsg("");
						} else {
							isRetrying = false;
						}
					} else {
						isRetrying = false;
						openSubscriberConsent(frcPlan);
					}
				}
			}
		}
	}

	/**
	 * Two-button alert labelled Skip and Continue that can be dismissed by touching outside.
	 * CirclesToggleCallback handles the choice, and any failure is logged instead of rethrown.
	 */
	private void showFrcWarning(String message) {
		try {
			DialogButton[] buttonText = new DialogButton[2];
			buttonText[0] = DialogButton.BOTH;
			CirclesToggleCallback callbackSetter = new CirclesToggleCallback(
					this);
			CustomAlertDialog customAlert = new CustomAlertDialog(context, "",
					message, callbackSetter, buttonText);
			customAlert.show();
			customAlert.setCanceledOnTouchOutside(true);
			customAlert.setCancelable(true);

			customAlert.setButtonLabels("Skip", "Continue");
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
}
