/*
 * Collects the mobile number and SIM number for a prepaid activation. The user can type them, scan
 * barcodes, or pick a number through a digit-pattern search, a search-anywhere text, reserved,
 * category or suggested ("dynamic") numbers. onCreateView fetches the facades from ServiceLocator,
 * binds the views, requests a location fix and may prefill from an order-detail JSON intent extra.
 * The Next button validates the inputs and, in FRC-mandatory circles, checks the FRC plan against
 * the e-top balance. It then sets the CIF type on the shared request model and starts a retailer
 * lookup or activation-details task. proceedToDocuments later copies the screen's state into that
 * model and swaps in the visa or address fragment. Helper tasks, dialogs and listeners all receive
 * this fragment as their first argument and work on its fields.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jeesoft.widget.pickerview.CharacterPickerView;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.GuideScreens.PlanActivationErrorPromptDialog;
import com.dratevan.vodafone.ekyc.client.activations.adapter.ActivationNumberAdapter;
import com.dratevan.vodafone.ekyc.client.activations.adapter.OnNumberSelectedListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.CategoryAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.MobileNumberAdapter;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.adapter.OnPositionListener;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.SubscriberInfo;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.ActivationItem;
import com.dratevan.vodafone.ekyc.client.activations.view.PlanListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.MpinDialog;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Handles clicks, focus changes, touches, nationality spinner selection, keyboard actions,
 * number-list selection and location callbacks itself. The view setup registers it as the listener
 * for each of these.
 */
public class NumberSelectionFragment extends SimexFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		TextView.OnEditorActionListener, OnNumberSelectedListener, OnLocationReadyListener {

	/**
	 * Prefixes the location log line in onLocationReceived.
	 */
	static final String TAG = NumberSelectionFragment.class.getSimpleName();

	private View rootView;
	EditText phoneEditText;
	EditText simEditText ;
	private RelativeLayout scanSimLayout;
	private RelativeLayout scanPhoneLayout;
	private KycApplication config;
	private Button nextButton;
	private FragmentTransaction transaction;
	private TextView availabilityLabel;
	RequestService offerService;
	
	private  ArrayList<IdentityDetails> activationList;
	private String simNumber;
	private TimingHelper prefsHelper;
	private AnalyticsTracker errorLogger;
	boolean isCynSelected;
	FormRequestService prepaidFacade;
	CustomerContract activationRequest;
	KycService activationFacade;
	private LinearLayout chooseNumberActivation, numberPanel;
	Context context;
	NumberSearchTask searchTask;
	/**
	 * True while a number chosen from the search result list is locked in. onNumberSelected then
	 * clears and disables the phone field, and the phone scan button shows a toast instead of
	 * opening the scanner.
	 */
	private boolean phoneLocked;
	/**
	 * Mirrors the alignment checkbox. When true, the search uses the free-text field
	 * searchAnywhereEdit; when false, it uses the ten single-digit pattern boxes.
	 */
	boolean isSearchAnywhere;
	EditText searchAnywhereEdit, browsePlanEdit;
	LinearLayout numberContainer;
	private LinearLayout browsePlanLayout;
	LinearLayout starPatternLayout;
	RelativeLayout entireMatchContainer;
	private RelativeLayout desiredNumberLayout, orPanel;
	CheckBox alignmentCheckBox;
	private TextView  checkLabel;
	TextView alignmentLabel;
	private TextView connectionTypeLabel;
	BannerOfferStore planProvider;
	private LocationHelper locationService ;
	SessionTimer appSettings;
	List<OfferModel> frcPlans;
	private RelativeLayout userPanel;
	private EditText userIdEdit;
	private RelativeLayout enterPhoneNoPanel;
	private RadioGroup patternRadioGroup,normalCynGroup;
	
	private RadioButton patternRadio,categoryRadio,reservedRadio,dynamicRadio1,dynamicRadio2;
	private RelativeLayout categoryLayout;
	Activity activity;
	/**
	 * Search results shown by numberAdapter. The adapter gets this same list instance, so clearing
	 * it here empties the on-screen list once the adapter refreshes.
	 */
	ArrayList<String> dynamicNumbers;
	LinearLayoutManager layoutManager;
	String deviceKey;
	ArrayList<Option> premiumNumbers;
	ArrayList<Option> freeNumbers;
	/**
	 * Suggested numbers shown two at a time on dynamicRadio1/2. refreshDynamicNumbers walks it
	 * using dynamicIndex1 and dynamicIndex2.
	 */
	ArrayList<String> dynamicNumberList;
	boolean premiumChecked = false;
	boolean freeChecked = false;
	
 int minCount = 2 , maxCount = 3;
	String patternPrefix  = "" ,patternSuffix = "";
	private String pendingPhone = "";
	private String pendingSim = "";
	String cynSearchValue = "";
	String lastPhone = "";
	String lastSim = "";
	/**
	 * "Y" after the CYN radio is tapped and "N" after the normal radio. populateSession sends it
	 * as the digital-CYN flag.
	 */
	String cynFlag = "N";
	String categoryId = "";
	String categoryName = "";
	private LinearLayout countryLayout;
	private String countryName = "";
	private LinearLayout nationalitySpinnerLayout;
	private OnPositionListener planSelectionListener;
	private String orderCode = "";
	
	String prepaidNeo = "";
	private String entityTypeName = "";
	String userId = "";
	String balance = "";
	private String frcMessageState = "";
	private boolean frcMandatory = false;
	private boolean nonMandatoryFrc = false;
	RadioButton cynRadio;
	boolean cynPatternEnabled = false;
	private ImageView cancelDialogIcon;
	private FrameLayout pickerPanel;
	private boolean newCynPattern = false;
	private View separatorLine;
	private View separatorBelowDynamic;
	LinearLayout dynamicNumbersLayout;
	private Spinner categorySpinner;
	private ImageView categoryImage;
	private ArrayList<SubscriberInfo> categoryItems;
	private CategoryAdapter categoryAdapter;
	private LinearLayout foreignLayout;
	
	private Spinner nationalitySpinner;
	
	private EditText countryEdit;
	
	private RelativeLayout orPanelLayout;
	private RelativeLayout desiredNumberLabel;
	private RadioButton normalRadio;
	
	boolean foreignNationalEnabled = false ;
 
	private String selectedNationality = "";
	String nationalityFlag = "N";
	/**
	 * Positions in dynamicNumberList of the next pair of suggestions to show. They always differ
	 * by one and are reset to 0 and 1 whenever the CYN radio is tapped.
	 */
	int  dynamicIndex1 = 0 , dynamicIndex2  = 1;
	
	/**
	 * Cleared on view creation and on resume. Helper classes that receive this fragment can use it
	 * to guard against navigating twice.
	 */
	boolean isNavigating = false;
	private boolean firstLoad = true;
	/**
	 * Back-stack name used for both the visa and the address fragment transactions in
	 * proceedToDocuments.
	 */
	private String backStackName = "activation";
	private ArrayList<ActivationItem> activationItems = new ArrayList<ActivationItem>();
	String cynSuffix = "";
	String alphabetPattern = ".*[a-zA-Z]+.*";
	String extraValue;
	private Option selectedOption = new Option();
	OfferModel selectedOffer = new OfferModel();
	
	/**
	 * Order matters here. context and planProvider must exist before hideUnusedViews, which reads
	 * both. initServices must run before initViews, which reads activationFacade and prepaidNeo.
	 * applyTypeface and prefillOrderDetails need the views bound by initViews, and
	 * prefillOrderDetails also needs the JSON parsed in initServices.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater infalter, ViewGroup container,
			Bundle savedInstanceState) {
       // The locale comes from a secure preference and is applied before inflation, so the
       // inflated layout uses the chosen language. Any failure is only logged, and inflation
       // continues with the current locale.
       try {
			
           String defaultValue = "";
			String secureString  = SecurePreferenceHelper.getSecureString(getActivity(),
					defaultValue);
		     
		    	ActivityBase.setLocale(getActivity(), secureString);
			
		} catch (Exception e) {
			AppLogger.error(e + "");
			AppLogger.errorWithThrowable(e);
		}
		// Starts crash reporting for the host activity before any other setup work.
		io.fabric.sdk.android.Fabric.with(getActivity(), new Crashlytics());
		rootView = infalter.inflate(
				R.layout.lay_fragment_activation_no_selection_non_ekyc, container, false);
		context =	getActivity();
		planProvider = new BannerOfferStore(getActivity());
		hideUnusedViews(rootView);
		// The two suggestion lists are kept if they already exist. When the view is rebuilt from
		// the back stack, earlier search results survive and onViewCreated can show them again.
		if(dynamicNumbers==null) {
			dynamicNumbers = new ArrayList<String>();
		}
		if(dynamicNumberList==null) {
			dynamicNumberList = new ArrayList<String>();
		}
		// Premium, free and category lists are always recreated, so each new view starts with
		// empty selections.
		premiumNumbers = new ArrayList<Option>();
		freeNumbers = new ArrayList<Option>();
		categoryItems = new ArrayList<SubscriberInfo>();
		initServices();
		initViews();
		applyTypeface();
		startLocationUpdates();
		prefillOrderDetails();
		return rootView;
	}

	/**
	 * Only acts when the intent carries a non-empty "orderDetailResponseDTO" extra, the same check
	 * initServices used to parse orderDetailJson. It then hides the number-selection panels and
	 * fixes the phone field to the order's msisdn.
	 */
	private void prefillOrderDetails() {
		if (getActivity().getIntent() != null && getActivity()
				.getIntent().getStringExtra("orderDetailResponseDTO") != null
				&& !getActivity().getIntent()
						.getStringExtra("orderDetailResponseDTO").isEmpty()) {
			hideNumberPanels();
			try {
				// The order code is kept for populateSession, which sends it only when prepaidNeo
				// is "Y".
				orderCode = orderDetailJson.getString("order_Code").trim();
				String msisdn = orderDetailJson.getString("msisdn").trim();
				phoneEditText.setText(msisdn);
				// The phone field is disabled and its keyboard action removed, so the prefilled
				// number cannot be edited or used to jump to the SIM field. The scan button is
				// hidden for the same reason.
				phoneEditText.setEnabled(false);
				phoneEditText.setClickable(false);
				phoneEditText.setOnEditorActionListener(null);
				phoneEditText.addTextChangedListener(null);
				scanPhoneLayout.setVisibility(View.GONE);
				enterPhoneNoPanel.setEnabled(false);
			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}
		}
	}
	
	/**
	 * Hides the number-choosing panels, used when the number is already fixed by an order.
	 */
	private void hideNumberPanels() {
		numberPanel.setVisibility(View.GONE);
		orPanelLayout.setVisibility(View.GONE);
		desiredNumberLabel.setVisibility(View.GONE);
	}

	/**
	 * Runs after onCreateView returns. It refills every pattern box with "*" and shows the result
	 * list again if earlier results are still held in dynamicNumbers.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		resetPatternFields();
		if (dynamicNumbers != null && dynamicNumbers.size() != 0) {
			numberListLayout.setVisibility(View.VISIBLE);
		}
		isNavigating = (false);
	}


	/**
	 * Opens a wheel picker for one digit tile, but only while the search result list is hidden.
	 * Each call adds a new picker view to the given panel and dims the number panel behind it.
	 */
	@SuppressLint("NewApi")
	private void showNumberPicker(TextView textView, RelativeLayout relpanel) {
		if (numberListLayout.getVisibility() != View.VISIBLE) {
			relpanel.setVisibility(View.VISIBLE);
			numberPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.wheel_picker_shadow));

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			CharacterPickerView pickerView = new CharacterPickerView(context);
			pickerView.setPressed(true);
			pickerView.setScrollContainer(true);
			pickerView.performClick();
			pickerView.setClickable(true);
			relpanel.addView(pickerView);
			// The options are "*" followed by the digits 9 down to 0, eleven entries in all. The
			// digit d sits at index 10 − d: "*" is 0, "9" is 1 and "0" is 10.
			ArrayList pickerList = new ArrayList();

			pickerList.add("*");
			for (int pickerIndex = 9; pickerIndex >= 0; pickerIndex--) {
					pickerList.add(pickerIndex + "");
			}

			pickerView.setPicker(pickerList);
			// Preselects the entry equal to the tile's current text.
			pickerView.setSelectOptions(pickerList.indexOf(textView.getText()));
			// WheelPickerListener gets the option list and the tile, so a wheel change can be
			// mapped back to that tile.
			pickerView.setOnOptionChangedListener(new WheelPickerListener(this, pickerList, textView));
			pickerView.setCyclic(true);
			pickerView.setEnabled(true);

		}

	}

	/**
	 * Looks up the three service facades by key, each fetched only when the field is still null.
	 * It also loads stored profiles, the stored SIM number and the request model, and parses the
	 * order-detail extra into orderDetailJson.
	 */
	private void initServices() {
		if(prepaidFacade == null){
			prepaidFacade	=(FormRequestService)ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE"); 
		}
		 
		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator
					.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}
		
		
		// Copies the "vidPrepaid" config flag into a secure boolean so other screens can read it
		// without the facade.
		if (activationFacade.hasValue("vidPrepaid")) {
			SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", true);
		} else {
			SecurePreferenceHelper.saveSecureBoolean(context, "isVidEnable", false);
		}
		
		if (offerService == null) {
			offerService = (RequestService) ServiceLocator
					.getInstance(getActivity()).getService("SER_OFFER_FACDE");
		}

		// simNumber is later used by formatSimNumber to prefill the SIM field when no scanned SIM
		// arrives in the arguments.
		activationList = activationFacade.loadStoredProfiles();
		simNumber = activationFacade.getConfig("simNumber");
		config = AppState.customerModel;
		activationRequest = AppState.dialogHolderA;
		
		// the hosting activity's request model takes precedence
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			activationRequest = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
		} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
			activationRequest = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
		}
		
		errorLogger = AnalyticsTracker.getInstance(context);
		prefsHelper = TimingHelper.getInstance(context);
		appSettings = SessionTimer.getInstance();
		
		// Can be null when the extra is absent. Every later use checks for null or empty before
		// comparing it with "Y" or "N".
		prepaidNeo = getActivity().getIntent().getStringExtra("prepaidneo");
		
		try {
			if (getActivity().getIntent() != null && getActivity()
					.getIntent().getStringExtra("orderDetailResponseDTO") != null
					&& !getActivity().getIntent()
							.getStringExtra("orderDetailResponseDTO").isEmpty()) {
				orderDetailJson = new JSONObject(getActivity()
						.getIntent().getStringExtra("orderDetailResponseDTO"));
			}
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		
		// These three secure strings are reset to empty each time the view is created, before any
		// later step fills them again.
		SecurePreferenceHelper.saveSecureString(getActivity(), "visaTypeList", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "typeOfSubscriber", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "treatmentList", "");
	}

	/**
	 * Binds every view, sets hints and visibility from circle config flags, wires listeners,
	 * applies scanned numbers passed in the arguments, and builds the pattern-search widgets. It
	 * ends by filling the pattern boxes with "*".
	 */
	private void initViews() {
		
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(101);
			((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(1);
		}
		// One transaction id per view creation. populateSession copies it into the request.
		deviceKey = ImageUtils.generateTransactionId((Context) getActivity());
		phoneEditText = (EditText)rootView.findViewById(R.id.et_enter_phone);
		phoneEditText.setOnEditorActionListener(this);
		phoneEditText.setCursorVisible(true);
		simEditText = (EditText)rootView.findViewById(R.id.et_enter_sim);
		simEditText.setOnEditorActionListener(this);
		orPanelLayout = (RelativeLayout) rootView.findViewById(R.id.ll_or_panel);
		desiredNumberLabel = (RelativeLayout) rootView.findViewById(R.id.tv_your_desired_number);
		// Circles listed under "fixedLineCircles" get different hint strings for both fields.
		if (activationFacade.hasValue("fixedLineCircles")) {
			phoneEditText.setHint(getResources().getString(
					R.string.enter_mobile_number));
			simEditText.setHint(getResources().getString(
					R.string.enter_or_scan_sim_no_new));
		} else {
			phoneEditText.setHint(getResources().getString(
					R.string.p_enter_mobile_no));
			simEditText.setHint(getResources().getString(
					R.string.enter_or_scan_sim_no));
		}
		browsePlanLayout = (LinearLayout) rootView.findViewById(R.id.ll_browse_plan);
		browsePlanEdit = (EditText)rootView.findViewById(R.id.et_browse_plan);
		browsePlanButton = (Button)rootView.findViewById(R.id.btn_browse_plan);
		browsePlanButton.setOnClickListener(this);
		// FRC offers loaded here are the price list that validateFrc matches the entered plan
		// against.
		frcPlans = planProvider.getFrcOffers("FRC");
		nonMandatoryFrc = activationFacade.hasValue("nonMandatoryFRCircles");
		frcMandatory = activationFacade.hasValue("frcMandatoryCircles");
		AppLogger.debug("Log-----------"+activationFacade.getConfig("frcMandatoryCircles"));
		// The plan panel and the e-top balance fetch appear only in FRC-mandatory circles when
		// prepaidNeo is absent, empty or "N". onClick applies the same condition before calling
		// validateFrc.
		if (frcMandatory && (prepaidNeo == null || prepaidNeo.isEmpty() || prepaidNeo.equalsIgnoreCase("N"))) {
			browsePlanLayout.setVisibility(View.VISIBLE);
			new EtopBalanceTask(this, getActivity(), true).execute();			
		} else {
			browsePlanLayout.setVisibility(View.GONE);
		}
		searchAnywhereEdit = (EditText) rootView.findViewById(R.id.etSearchAnywhere);
		checkLabel = (TextView)rootView.findViewById(R.id.tvCheckLabel);
		checkLabel.setOnClickListener(this);
		scanSimLayout = (RelativeLayout)rootView.findViewById(R.id.rl_scan_sim);
		scanPhoneLayout = (RelativeLayout)rootView.findViewById(R.id.rl_scan_phone);
		scanSimLayout.setOnClickListener(this);
		scanPhoneLayout.setOnClickListener(this);

		phoneEditText.setOnFocusChangeListener(this);
		simEditText.setOnFocusChangeListener(this);
		
		userPanel = (RelativeLayout)rootView.findViewById(R.id.rl_user_main_panel);
		userIdEdit = (EditText)rootView.findViewById(R.id.et_enter_userid);
		
		enterPhoneNoPanel = (RelativeLayout)rootView.findViewById(R.id.rl_enter_phone_no_panel);
		
		// The CYN pattern UI needs both the "newCYNPattern" circle flag and the user's entity type
		// being listed in the pattern rights config.
		newCynPattern = activationFacade.hasValue("newCYNPattern");
		if(newCynPattern){
			if(checkCynPatternRights()){
				cynPatternEnabled = true;
			}
		}
		
		foreignNationalEnabled = activationFacade.hasValue("foreignNationalLiveCircles");
		
		nationalitySpinner = (Spinner)rootView.findViewById(R.id.nationality_spineer);
		foreignLayout = (LinearLayout)rootView.findViewById(R.id.ll_foreignNational);
		
		nationalitySpinnerLayout = (LinearLayout)rootView.findViewById(R.id.ll_nationality_spineer);
		countryLayout = (LinearLayout)rootView.findViewById(R.id.ll_country_layout);
		countryEdit = (EditText)rootView.findViewById(R.id.et_country);
		connectionTypeLabel = (TextView)rootView.findViewById(R.id.tv_connection_type);
		normalCynGroup = (RadioGroup)rootView.findViewById(R.id.radio_normal_cyn);
		dynamicNumbersLayout = (LinearLayout)rootView.findViewById(R.id.ll_dynamic_numbers);
		patternRadioGroup = (RadioGroup)rootView.findViewById(R.id.ro_pattern_reserved);
		categoryLayout = (RelativeLayout)rootView.findViewById(R.id.categoryLayout);
		desiredNumberLayout = (RelativeLayout)rootView.findViewById(R.id.tv_your_desired_number);
		orPanel = (RelativeLayout) rootView.findViewById(R.id.ll_or_panel);
		chooseNumberPanel = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_panel);
		normalRadio = (RadioButton)rootView.findViewById(R.id.id_radio_normal);
		normalRadio.setOnClickListener(this);
		cynRadio = (RadioButton)rootView.findViewById(R.id.id_radio_CYN);
		cynRadio.setOnClickListener(this);
		patternRadio = (RadioButton)rootView.findViewById(R.id.radio_pattern);
		patternRadio.setOnClickListener(this);
		categoryRadio = (RadioButton)rootView.findViewById(R.id.radio_category);
		categoryRadio.setOnClickListener(this);
		reservedRadio = (RadioButton)rootView.findViewById(R.id.radio_reserved);
		reservedRadio.setOnClickListener(this);
		dynamicRadio1 = (RadioButton)rootView.findViewById(R.id.radio_dynamic_No1);
		dynamicRadio2 = (RadioButton)rootView.findViewById(R.id.radio_dynamic_No2);
		dynamicRadio1.setOnClickListener(this);
		dynamicRadio2.setOnClickListener(this);
		refreshDynamicButton = (Button)rootView.findViewById(R.id.refresh_dynamic_no);
		refreshDynamicButton.setOnClickListener(this);
		separatorLine = (View)rootView.findViewById(R.id.seperate_line);
		separatorBelowDynamic = (View)rootView.findViewById(R.id.seperate_line_below_dynamic);
		categorySpinner = (Spinner)rootView.findViewById(R.id.categorySpinner);
		categoryImage = (ImageView)rootView.findViewById(R.id.categoryImageView);
		categoryImage.setOnClickListener(this);
		entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
		
		// The nationality spinner and country field appear only in circles listed under
		// "foreignNationalLiveCircles". Otherwise validateInputs and populateSession skip the
		// nationality data.
		if(foreignNationalEnabled){
			foreignLayout.setVisibility(View.VISIBLE);
		}
		else{
			foreignLayout.setVisibility(View.GONE);
		}
		nationalitySpinner.setOnItemSelectedListener(this);
		// The nationalities array is the spinner's data, so a spinner position indexes straight
		// into it in onItemSelected.
		ArrayAdapter sAdapter = new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item,nationalities);
		sAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nationalitySpinner.setAdapter(sAdapter);
		
		// In CYN pattern mode, the connection-type radios replace the desired-number label, the
		// or-panel and the choose-number panel. Those panels are shown again only through the
		// pattern radio.
		if(cynPatternEnabled){
			connectionTypeLabel.setVisibility(View.VISIBLE);
			normalCynGroup.setVisibility(View.VISIBLE);
			desiredNumberLayout.setVisibility(View.GONE);
			chooseNumberPanel.setVisibility(View.GONE);
			orPanel.setVisibility(View.GONE);
			separatorLine.setVisibility(View.VISIBLE);
			separatorBelowDynamic.setVisibility(View.GONE);
		}else{
			connectionTypeLabel.setVisibility(View.GONE);
			normalCynGroup.setVisibility(View.GONE);
			separatorBelowDynamic.setVisibility(View.GONE);
		}
		// An empty entity type leaves the user panel as laid out. "Retailer" hides it, and any
		// other type shows it and prefills the user ID.
		if(!entityTypeName.equalsIgnoreCase("")){
			if(entityTypeName.equalsIgnoreCase("Retailer")){
				userPanel.setVisibility(View.GONE);
			}
			else {
				userPanel.setVisibility(View.VISIBLE);
				// The user ID is stored under a key equal to the retailer's e-top number.
				// populateSession writes it back under the same key, so the last ID entered
				// reappears here.
				String etopNoKey = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");
				String retailerUserId = SecurePreferenceHelper.getSecureString(getActivity(), etopNoKey);
				if(retailerUserId!=null && !retailerUserId.equalsIgnoreCase("")){
					userIdEdit.setText(retailerUserId);
				}
			}
		}
		
		availabilityLabel = (TextView)rootView.findViewById(R.id.tv_check_availability);



		nextButton = (Button)rootView.findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		numberContainer = (LinearLayout) rootView.findViewById(R.id.llNumberContainer);
		starPatternLayout = (LinearLayout) rootView.findViewById(R.id.llStarPattern);
		entireMatchContainer = (RelativeLayout) rootView.findViewById(R.id.rlEntireMatchContainer);
		
		alignmentLabel = (TextView)rootView.findViewById(R.id.tvCheckLabel);
		alignmentCheckBox = (CheckBox)rootView.findViewById(R.id.cbInaligment);
		alignmentCheckBox.setChecked(false);
		isSearchAnywhere = alignmentCheckBox.isSelected();
		// Checked shows the single search-anywhere text box; unchecked shows the ten-digit pattern
		// row with its star layout.
		alignmentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					isSearchAnywhere = true;
					numberContainer.setVisibility(View.GONE);
					entireMatchContainer.setVisibility(View.VISIBLE);
					starPatternLayout.setVisibility(View.GONE);
				}
				else  {
					isSearchAnywhere = false;
					numberContainer.setVisibility(View.VISIBLE);
					entireMatchContainer.setVisibility(View.GONE);
					starPatternLayout.setVisibility(View.VISIBLE);
				}
			}
		});
		// 400 ms after setup the checkbox is checked, which runs the listener above and switches
		// the screen into search-anywhere mode. The listener must already be registered for this
		// to take effect.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				alignmentCheckBox.setChecked(true);
			}
		}, 400);
		unableDrawable = (Drawable) getActivity().getResources().getDrawable(R.drawable.selector_unable_rectangle);
		disabledDrawable = (Drawable) getActivity().getResources().getDrawable(R.drawable.selector_disable_rectangle);
		
		highlightDrawable = (Drawable) getActivity().getResources().getDrawable(R.drawable.selector_highlight_rectangle);

		// Numbers scanned before this fragment opened arrive in the arguments. A missing arguments
		// bundle throws inside this try and is only logged.
		try{
			if(getArguments().getString("SCANED_MOBILENO")!=null){
				String mobilNo=	getArguments().getString("SCANED_MOBILENO");
				String simNo=	getArguments().getString("SCANED_SIMNO");
				
				// A 10-digit mobile is shown as two groups of five with a tab-dash-tab separator,
				// e.g. "98765\t-\t43210". stripSeparators removes these separators again during
				// validation.
				if(mobilNo!=null && !mobilNo.equals("") && mobilNo.toString().length()==10){
					String mobileNo="";
					mobileNo= mobilNo.substring(0, 5)+"\t-\t"+mobilNo.substring(5, 10);
					
					phoneEditText.setText(mobileNo); 
				}
				
				// A 19- or 20-digit SIM is split into groups of five, with the last group holding
				// four or five digits. Other lengths over 10 are shown unformatted, and shorter or
				// missing values fall back to the stored SIM number.
				if(simNo!=null && !simNo.equals("") && simNo.toString().length()>10 ){
					if(simNo.length()==19){
						simNo= simNo.substring(0, 5)+"\t-\t"+simNo.substring(5, 10)+"\t-\t"+simNo.substring(10, 15)+"\t-\t"+simNo.substring(15, 19);
					} else if(simNo.length() == 20){
						simNo= simNo.substring(0, 5)+"\t-\t"+simNo.substring(5, 10)+"\t-\t"+simNo.substring(10, 15)+"\t-\t"+simNo.substring(15, 20);
					}
					simEditText.setText(simNo); 
				}else{
					formatSimNumber();
				}
			
			}
			
		}catch(Exception e)
		{AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		
		phoneEditText.addTextChangedListener(new DateTextWatcher(phoneEditText));
		simEditText.addTextChangedListener(new DateTextWatcher(simEditText));
		planListAdapter = new PlanListAdapter(getActivity(), R.layout.plan_list_item, activationItems);		
		
		// pickerIds and simEditIds are parallel to numberTextViews and patternEdits. Index 0 is
		// the first digit position and index 9 the tenth, so the arrays must stay ten long and in
		// the same order.
		for (int index = 0; index < numberTextViews.length; index++) {
			TextView textView = (TextView) rootView.findViewById(pickerIds[index]);
			numberTextViews[index] = textView;
		}

		for (int index = 0; index < patternEdits.length; index++) {
			EditText textView = (EditText) rootView.findViewById(simEditIds[index]);
			patternEdits[index] = textView;
		}
		
		// The ten picker panels match the ten tiles. onClick passes tile i together with the panel
		// at the same position, and the overlay click hides all ten.
		firstNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_first_number_picker);
		secondNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_second_number_picker);
		thirdNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_third_number_picker);
		fourthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_fourth_number_picker);
		fifthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_fifth_number_picker);
		sixthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_sixth_number_picker);
		seventhNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_seventh_number_picker);
		eighthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_eight_number_picker);
		ninthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_nineth_number_picker);
		tenthNumberPicker = (RelativeLayout) rootView.findViewById(R.id.rl_tenth_number_picker);
		pickerPanel = (FrameLayout) rootView.findViewById(R.id.fl_choose_number_picker_panel);
		numberPanel = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_panel);
		searchNumberIcon = (ImageView) rootView.findViewById(R.id.iv_search_number);
		chooseNumberActivation = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_activation);
		numberListLayout = (LinearLayout) rootView.findViewById(R.id.ll_choose_number_list);
		
		
		for (TextView textView : numberTextViews) {
			textView.setOnClickListener(this);
		}
		
		pickerPanel.setOnClickListener(this);
		searchNumberIcon.setOnClickListener(this);

		numberList = (RecyclerView) rootView.findViewById(R.id.rvNumberList);
		// The item touch listener gets the fragment, so touches on result rows can reach its
		// state.
		numberList.addOnItemTouchListener(new RecyclerTouchListener(this));

		// The adapter reports selections back through onNumberSelected, because this fragment is
		// passed as its listener.
		numberAdapter = new ActivationNumberAdapter(context, dynamicNumbers, this);
		layoutManager = new LinearLayoutManager(context);
		numberList.setLayoutManager(layoutManager);
		numberList.setAdapter(numberAdapter);

		resetPatternFields();
		
	}

	/**
	 * Sets all ten pattern boxes to "*", so getPatternText then returns "**********". It also
	 * shows the star layout and hides the search-anywhere container.
	 */
	final void resetPatternFields() {
		starPatternLayout.setVisibility(View.VISIBLE);
		entireMatchContainer.setVisibility(View.GONE);
		for (EditText textView : patternEdits) {
			textView.setText("*");
		}
	}

	/**
	 * Inserts " - " after every full group of five characters except one at the very end. A
	 * 19-digit value "1234567890123456789" becomes "12345 - 67890 - 12345 - 6789".
	 */
	private void formatSimNumber() {
		if(!simNumber.isEmpty() && simNumber.length() <= 20){
			StringBuilder formattedSim = new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0 - "));
			// When the length is 5, 10 or 15, the last group is followed by the end of the string
			// and gets no separator, so one is appended. "1234567890" becomes "12345 - 67890 - ".
			if (simNumber.length() % 5 == 0 && simNumber.length() < 16){
				formattedSim.append(" - ");
			}
			simEditText.setText(formattedSim);	
		} else
			simEditText.setText("");
	}

	/**
	 * Applies the bundled Roboto Regular font to the two input fields and the Next button.
	 */
	private void applyTypeface() {
		Typeface customFont = Typeface.createFromAsset(getActivity()
				.getAssets(), "Fonts/Roboto-Regular.ttf");
		phoneEditText.setTypeface(customFont);
		simEditText.setTypeface(customFont);
		nextButton.setTypeface(customFont);
	}

	/**
	 * Request codes 100, 101 and 102 come from the mobile scanner, SIM scanner and SIM rescanner
	 * (0x64, 0x65 and 0x66). Other codes and non-OK results skip the scan handling. Code 136 is
	 * checked separately, whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			String scanResult = data.getStringExtra("SCAN_RESULT");
			if (requestCode == 100) {

				// More than 10 characters on the mobile scan means the code carried both mobile
				// and SIM together, so the combined path splits it.
				if (scanResult.length() > 10) {

					handleScanResult(scanResult, "mobile");

				} else {
					if (scanResult != null && !scanResult.isEmpty()
							&& AadhaarValidator.isValidMobileNumber(scanResult)) {
						// On success the scanned text goes in as the dialog's type argument. On
						// failure, the word "mobile" or "sim" goes in instead, so
						// ScanResultHandler gets either the value or which field failed.
						showScanResultDialog("Mobile Number Scan Successful",
								false, scanResult);
					} else {
						showScanResultDialog(
								getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								false, "mobile");
					}
				}

			} else if (requestCode == 101) {

				// The SIM scan uses a 20-character threshold: longer results are treated as a
				// combined mobile-plus-SIM code.
				if (scanResult.length() > 20) {

					handleScanResult(scanResult, "sim");

				} else {
					if (scanResult != null && !scanResult.isEmpty()
							&& AadhaarValidator.isValidSimNumber(scanResult)) {
						showScanResultDialog("SIM Number Scan Successful",
								false, scanResult);
					} else {
						showScanResultDialog(
								getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								false, "sim");
					}
				}

			} else if (requestCode == 102) {

				// The rescanner path reports success for any result longer than 20 characters
				// without splitting or validating it. Shorter results are checked as a SIM number.
				if (scanResult.length() > 20) {

					showScanResultDialog("SIM Number Scanned Successfully!",
							false, scanResult);

				} else {
					if (scanResult != null && !scanResult.isEmpty()
							&& AadhaarValidator.isValidSimNumber(scanResult)) {
						showScanResultDialog("SIM Number Scan Successful",
								false, scanResult);
					} else {
						showScanResultDialog(
								getResources()
										.getString(
												R.string.no_could_nt_scanned_pls_try_again),
								false, "sim");
					}
				}
			}

		}

		// result of the location settings request
		if (requestCode == 136) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				AppLogger.info("TAG", "---User agreed to make required location settings changes.");
				// Once the user accepts the location settings change, updates are requested again.
				startLocationUpdates();
				break;
			case Activity.RESULT_CANCELED:
				AppLogger.info("TAG", "---User chose not to make required location settings changes.");
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Splits a combined scan: the first ten characters are the mobile and the rest is the SIM. A
	 * 30-character scan gives a 10-digit mobile and a 20-digit SIM. Success needs both parts to
	 * pass validation, otherwise the failure dialog names the given type.
	 */
	public void handleScanResult(String scanResult, String type) {
		int l = scanResult.length();

		if (scanResult != null && !scanResult.isEmpty()) {
			String scanMobileNo = scanResult.substring(0, 10);
			String scanSimNo = scanResult.substring(10, l);
			if (AadhaarValidator.isValidMobileNumber(scanMobileNo)
					&& AadhaarValidator.isValidSimNumber(scanSimNo)) {

				showScanResultDialog(
						"Mobile Number and Sim Number Scan Successful", false,
						scanResult);
			} else {
				showScanResultDialog(
						getResources()
								.getString(
										R.string.no_could_nt_scanned_pls_try_again),
						false, type);
			}
		}
	}

	/**
	 * Single dispatcher for every clickable view registered in initViews and showPremiumNumbers,
	 * keyed by view id. Ids not listed fall to the empty default branch.
	 */
	@SuppressLint("ResourceType")
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btn_next:
			// validateInputs also sets isCynSelected and the normalized phone and SIM. The
			// branches below depend on those values.
			if (validateInputs()) {
				// The FRC check applies only when prepaidNeo is null, empty or "N". A "Y" value
				// skips it and always goes through retailer lookup.
				if (frcMandatory
						&& (prepaidNeo == null || prepaidNeo.isEmpty() || prepaidNeo.equalsIgnoreCase("N"))) {
					// validateFrc returns true even after it shows an FRC alert. The alert sets
					// frcMessageState to "frc", which is what blocks proceeding here.
					if (validateFrc()
							&& !frcMessageState.equalsIgnoreCase("frc")) {
						if (isCynSelected) {
							activationRequest.setCifType("CYN");
							new RetailerLookupTask(this, getActivity(), true,
									"N").execute();
						} else {
							activationRequest.setCifType("NEW");
							new ActivationDetailsTask(this, getActivity(), true)
									.execute();
						}
					}
					// The state is cleared after every check, so the next tap re-evaluates balance
					// and plan from scratch.
					frcMessageState = "";
				} else if (prepaidNeo != null && !prepaidNeo.isEmpty()
						&& prepaidNeo.equalsIgnoreCase("Y")) {
					// Order-based ("Y") activations always go through retailer lookup with CIF
					// type "NEW", whatever the CYN selection.
					activationRequest.setCifType("NEW");
					new RetailerLookupTask(this, getActivity(), true, "Y")
							.execute();
				} else if (isCynSelected) {
					activationRequest.setCifType("CYN");
					new RetailerLookupTask(this, getActivity(), true, "N")
							.execute();
				} else {
					activationRequest.setCifType("NEW");
					new ActivationDetailsTask(this, getActivity(), true)
							.execute();
				}
			}
			break;
		// In CYN pattern mode, phone scanning works only while the normal radio is checked.
		// Otherwise it is refused while a list number is locked in.
		case R.id.rl_scan_phone:
			if(cynPatternEnabled){
				if(normalRadio.isChecked()){
					openMobileScanner();
				}
				
			}else 
			{
				if(!phoneLocked){
					openMobileScanner();
				}else{
					Toast.makeText(context, getString(R.string.no_selected_in_cyn), Toast.LENGTH_LONG).show();
				}
			}
			
			
			
			break;

		case R.id.rl_scan_sim:
			// With the CYN radio visible and checked, the SIM rescanner (result code 102) is used
			// instead of the plain SIM scanner.
			if(cynPatternEnabled && cynRadio.getVisibility() == View.VISIBLE && cynRadio.isChecked()){
				openSimRescanner();
			}else{
				openSimScanner();
			}

			break;
			
		// The label mirrors the checkbox: tapping it performs a checkbox click, which fires the
		// checked-change listener.
		case R.id.tvCheckLabel :{
			alignmentCheckBox.performClick();
			break;
		}
		case R.id.tv_choose_first_number:
			// Each digit tile opens the overlay and a wheel picker in its own panel. Tile i always
			// pairs with picker panel i.
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[0], firstNumberPicker);
			break;
		case R.id.tv_choose_second_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[1], secondNumberPicker);
			break;
		case R.id.tv_choose_third_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[2], thirdNumberPicker);
			break;
		case R.id.tv_choose_forth_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[3], fourthNumberPicker);
			break;
		case R.id.tv_choose_fifth_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[4], fifthNumberPicker);
			break;

		case R.id.tv_choose_sixth_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[5], sixthNumberPicker);
			break;

		case R.id.tv_choose_seventh_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[6], seventhNumberPicker);
			break;

		case R.id.tv_choose_eight_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[7], eighthNumberPicker);
			break;

		case R.id.tv_choose_ninth_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[8], ninthNumberPicker);
			break;

		case R.id.tv_choose_tenth_number:
			pickerPanel.setVisibility(View.VISIBLE);
			showNumberPicker(numberTextViews[9], tenthNumberPicker);
			break;
		
		case R.id.iv_search_number:
			String searchInput = "";
			// In pattern mode, any box left empty is refilled with "*", so an empty box counts as
			// a wildcard rather than shortening the search string.
			if (!isSearchAnywhere) {
				for (EditText textView : patternEdits) {
					String data = textView.getText().toString();
					if(data != null && data.isEmpty()){
						textView.setText("*");
					}
				}

			}
			// The CYN branch validates the input, stores the search text in secure preferences
			// under "cynNumberSearch", and opens the premium/free dialog. showPremiumNumbers reads
			// that text back.
			if(cynPatternEnabled){
				patternPrefix = "";
				patternSuffix = "";
				searchInput = getPatternText();
				// Search-anywhere text needs at least three characters. In pattern mode the string
				// must be ten characters long, not all stars, must not start with '0', and must
				// fit isValidPattern.
				if (!isValidSearchInput(searchInput) && isSearchAnywhere) {
					Toast.makeText(context, "Please Input atleast 3 number!", Toast.LENGTH_SHORT).show();
					break;
				}else if(!isSearchAnywhere){
					// for number length check
					if(searchInput.length() != 10){
						Toast.makeText(context,"Please Fill all the Field", Toast.LENGTH_SHORT).show();
						break;
					}else if(countStars(searchInput) == 10 ){
						Toast.makeText(context,"Please Select Pattern", Toast.LENGTH_SHORT).show();
						break;
					}
						
					// for first digit '0'
					else if(searchInput.indexOf('0') == 0){
						Toast.makeText(context,"First Number cannot start with 0!", Toast.LENGTH_SHORT).show();
						break;
					}else if(!isValidPattern(searchInput)){
						Toast.makeText(context,"Please select valid pattern", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
					// A search already running swallows the tap, so only one NumberSearchTask runs
					// at a time.
					if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING){
					break;
				}
				String normalSearch = getPatternText();
				String finalInput = isSearchAnywhere ? searchAnywhereEdit.getText().toString() : normalSearch;
				SecurePreferenceHelper.saveSecureString(context, "cynNumberSearch", finalInput);
				showPremiumNumbers("fromSearch");
			}else{
				
				// The non-CYN branch searches directly into the inline result list. When results
				// are already showing, a second tap on the icon closes them instead of searching
				// again.
				searchInput = getPatternText();
				// In pattern mode, at most seven stars are allowed, which means at least three
				// chosen digits. Search-anywhere needs three characters of free text.
				if (!isValidSearchInput(searchInput)) {
					String warning = isSearchAnywhere ? "Please Input atleast 3 number!"
							: "Please Select atleast 3 number!";
					Toast.makeText(context, warning, Toast.LENGTH_SHORT).show();
					break;
				} else if(!isSearchAnywhere){
					// for number length check
					if(searchInput.length() != 10){
						Toast.makeText(context,"Please Fill all the Field", Toast.LENGTH_SHORT).show();
						break;
					}
						
					// for first digit '0'
					else if(searchInput.indexOf('0') == 0){
						Toast.makeText(context,"First Number cannot start with 0!", Toast.LENGTH_SHORT).show();
						break;
					}
					else if (!isSingleNumberGroup(searchInput)) {
						String msg = getString(R.string.error_continous_pattern);
						showScanResultDialog(msg, false, "");
						break;
					}
				}
				
				// A non-empty result list means results are on screen, so this tap acts as close.
				if (dynamicNumbers.size() > 0) {
					closeSearchResults();
				} else {
				if(searchTask != null && searchTask.getStatus() == AsyncTask.Status.RUNNING){
					break;
				}
				 searchInput = getPatternText();
				String finalInput = isSearchAnywhere ? searchAnywhereEdit.getText().toString() : searchInput;
				// The empty strings fill the task's remaining parameters, the ones the CYN branch
				// uses for premium, category and dynamic searches.
				searchTask = new NumberSearchTask(this, getActivity(), false, finalInput,"","","");
				searchTask.execute();
			}
			}
			break;

		// Tapping the dim overlay closes every digit picker. It restores the grey panel background
		// and makes all ten picker panels invisible; the picker views added earlier stay inside
		// them.
		case R.id.fl_choose_number_picker_panel:
			numberPanel.setBackgroundColor(ContextCompat.getColor(context, R.color.aadhar_grey));
			pickerPanel.setVisibility(View.GONE);
			firstNumberPicker.setVisibility(View.INVISIBLE);
			secondNumberPicker.setVisibility(View.INVISIBLE);
			thirdNumberPicker.setVisibility(View.INVISIBLE);
			fourthNumberPicker.setVisibility(View.INVISIBLE);
			fifthNumberPicker.setVisibility(View.INVISIBLE);

			sixthNumberPicker.setVisibility(View.INVISIBLE);
			seventhNumberPicker.setVisibility(View.INVISIBLE);
			eighthNumberPicker.setVisibility(View.INVISIBLE);
			ninthNumberPicker.setVisibility(View.INVISIBLE);
			tenthNumberPicker.setVisibility(View.INVISIBLE);

			break;
			
		case R.id.btn_browse_plan:
			try {
				// Plan picks come back through PlanItemClickListener2. The dialog is added on top
				// of the current screen, not replacing it, under the back-stack name
				// "DialogFragment", so back closes it.
				planSelectionListener = new PlanItemClickListener2(this);
				FrcPlanDialogFragment dialogFragment = new FrcPlanDialogFragment(
						getActivity(), this, "Activation",
						planSelectionListener);
				getFragmentManager().beginTransaction()
						.add(R.id.framelayout_main_container, dialogFragment)
						.addToBackStack("DialogFragment").commit();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
				AppLogger.error("Log-------------error" + e);
			}
			break;
		case R.id.id_radio_normal:
			// Normal mode returns to manual entry and scanning; cynFlag "N" is what
			// populateSession sends.
			showPhoneEntryMode();
			cynFlag = "N";
			break;

		case R.id.id_radio_CYN:
			 // Restarts suggestion paging from the first pair, then fetches fresh suggestions with
			 // a NumberSearchTask in "forDynamicNo" mode.
			 dynamicIndex1 = 0  ; dynamicIndex2  = 1;			
			 cynFlag = "Y";
			 showCynMode();
			 searchTask = new NumberSearchTask(this, getActivity(), true, "","N","forDynamicNo","");
			 searchTask.execute();
			break;
		case R.id.radio_dynamic_No1:
			// Tapping a suggestion sends its text to EntityTypeLookupTask, tagged "dynamicNumber",
			// for the next step.
			String searchPattern = dynamicRadio1.getText().toString();
			new EntityTypeLookupTask(this, getActivity(), true, searchPattern,"dynamicNumber").execute();
			break;
		
		case R.id.radio_dynamic_No2:
			 searchPattern = dynamicRadio2.getText().toString(); 
			 new EntityTypeLookupTask(this, getActivity(), true, searchPattern,"dynamicNumber").execute();
			break;
		case R.id.refresh_dynamic_no:
			refreshDynamicNumbers();
			break;
		// Pattern mode forces search-anywhere: it clears the text, checks the box and shows the
		// choose-number panel.
		case R.id.radio_pattern:
			dynamicNumbersLayout.setVisibility(View.GONE);
			 numberContainer.setVisibility(View.GONE);
			 starPatternLayout.setVisibility(View.GONE);
			 categoryLayout.setVisibility(View.GONE);
			 entireMatchContainer.setVisibility(View.VISIBLE);
			 searchAnywhereEdit.setText("");
			 alignmentCheckBox.setChecked(true);
			 desiredNumberLayout.setVisibility(View.VISIBLE);
			 chooseNumberPanel.setVisibility(View.VISIBLE);
			 separatorBelowDynamic.setVisibility(View.VISIBLE);
			break;
		case R.id.radio_category:
			categoryLayout.setVisibility(View.VISIBLE);
			 dynamicNumbersLayout.setVisibility(View.GONE);
			 desiredNumberLayout.setVisibility(View.GONE);
			 chooseNumberPanel.setVisibility(View.GONE);
			 separatorBelowDynamic.setVisibility(View.GONE);
			 // The category list is cleared before loading, because loadCategories appends to
			 // categoryItems rather than replacing it.
			 if(categoryItems != null){
				 categoryItems.clear();
			 }
			 loadCategories();
			
			 break;
		
		case R.id.radio_reserved:
			dynamicNumbersLayout.setVisibility(View.GONE);
			  desiredNumberLayout.setVisibility(View.GONE);
			  chooseNumberPanel.setVisibility(View.GONE);
			  separatorBelowDynamic.setVisibility(View.GONE);
			  categoryLayout.setVisibility(View.GONE);
			// Reserved mode clears the pattern prefix and suffix and any previous premium or free
			// picks before opening the number dialog.
			patternPrefix  = "" ;
			patternSuffix = "";
			if(premiumNumbers != null){
				premiumNumbers.clear();
			}
			if(freeNumbers != null){
				freeNumbers.clear();
			}
			 showPremiumNumbers("fromReserved");
			break;
			
		case R.id.categoryImageView:
			// "Select Category" is the kind of the placeholder row loadCategories puts at position
			// 0. Choosing it is refused with a toast.
			if(categoryName.equalsIgnoreCase("Select Category")){
				Toast.makeText(getActivity(), "Please Select Category", Toast.LENGTH_LONG).show();
			}else{
				showPremiumNumbers("fromCategory");
			}
			break;

		default:
			break;
			
		}
		
	}

	/**
	 * Builds the category spinner from the JSON array cached in secure preferences under
	 * "category". It adds a placeholder row first, so spinner position 0 never stands for a real
	 * category.
	 */
	private void loadCategories() {
		String categories	=SecurePreferenceHelper.getSecureString(context, "category");
		SubscriberInfo header = new SubscriberInfo();
		header.setKind("Select Category");
		header.setSummary("");
		header.setCode("");
		header.setLabel("");
		
		categoryItems.add(header);
		try {
			if (categories != null && !categories.isEmpty()) {
				JSONArray categroyArray = new JSONArray(categories);
			
			if (categroyArray.length() > 0) {
				for (int i = 0; i < categroyArray.length(); i++) {
					JSONObject jsonObject = categroyArray.getJSONObject(i);
					SubscriberInfo category = new SubscriberInfo();
					// Field mapping used by the spinner listener and showPremiumNumbers: kind is
					// the category name, label the id, code the minimum price and summary the
					// maximum price.
					if (jsonObject.has("categoryName")) {
						category.setKind((String) jsonObject.get("categoryName"));						
					}
					if (jsonObject.has("categoryId")) {
						// categoryId is also overwritten on each entry, so after loading it holds
						// the last entry's id until the spinner reports a selection.
						categoryId = (String) jsonObject.get("categoryId");
						category.setLabel(categoryId);
					}
					if (jsonObject.has("minPrice")) {
						category.setCode((String) jsonObject.get("minPrice"));
						
					}
					if (jsonObject.has("maxPrice")) {
						category.setSummary((String) jsonObject.get("maxPrice"));
						
					}
					categoryItems.add(category);
					
				}
				
			}
			}else{
				Toast.makeText(getActivity(), "category not fetched", Toast.LENGTH_SHORT).show();
			}
		}catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		
		categoryAdapter = new CategoryAdapter(getActivity(), categoryItems);
		categorySpinner.setAdapter(categoryAdapter);
		// The selected row's kind and label become categoryName and categoryId. The category
		// search button checks the first and sends the second.
		categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				categoryName = categoryItems.get(position).getKind();
				categoryId = categoryItems.get(position).getLabel();
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		
	}

	/**
	 * Counts maximal runs of digits with the pattern "\d+" and returns true only for exactly one
	 * run. "**98765***" has one run, "9*8*******" has two, and "**********" has none and fails.
	 */
	private boolean isSingleNumberGroup(String searchInput) {
		boolean isContinous = false;
		System.out.println("length "+searchInput.length());
		Pattern p = Pattern.compile("\\d+");  
        Matcher m = p.matcher(searchInput);  
        int count = 0; 
          while(m.find()) {  
        	  count = count + 1 ;
              System.out.println("Match : " +m.group()+" "+m.start()+" "+m.end());  
          }  
		System.out.println("Number count "+count);  
		
		isContinous = count == 1;

		return isContinous;
	}

	/**
	 * Hides the pickers and the result list and clears the results. Outside CYN pattern mode it
	 * first unlocks the phone field through onNumberSelected(null, false).
	 */
	final void closeSearchResults() {
		if(!cynPatternEnabled){
			onNumberSelected(null, false);	
		}
		// Clicking the overlay runs onClick's overlay branch, which hides all ten digit pickers
		// and restores the background.
		pickerPanel.performClick();
		pickerPanel.setVisibility(View.GONE);
		numberListLayout.setVisibility(View.GONE);
		if (!isSearchAnywhere) {
			entireMatchContainer.setVisibility(View.GONE);
			resetPatternFields();
		} else {
			searchAnywhereEdit.setText("");
		}
		dynamicNumbers.clear();
		// Position -1 clears the adapter's highlighted row, so no list number stays selected once
		// the list is emptied.
		numberAdapter.setSelectedPosition(-1);
		searchNumberIcon.setImageResource(R.drawable.cyn_search);
	}

	/**
	 * Concatenates the ten pattern boxes in order. With one character per box a full pattern is
	 * ten characters, e.g. "98*****210".
	 */
	private String getPatternText() {
		String pickNumber = "";
		for (EditText textView : patternEdits) {
			pickNumber += textView.getText();
		}
		return pickNumber;	}

	/**
	 * In search-anywhere mode it ignores the argument and requires at least three characters in
	 * searchAnywhereEdit. In pattern mode it allows at most seven stars: "98765*****" has five and
	 * passes, "9*********" has nine and fails.
	 */
	private boolean isValidSearchInput(String searchInput) {
		boolean isValid = true;
		if(isSearchAnywhere) {
			if(searchAnywhereEdit.getText().length() < 3) {
				isValid = false;
			}
		} else {
			char[] numberChars = searchInput.toCharArray();
			int count = 0;
			for (char c : numberChars) {
				if(c == '*') {
					count++;
				}
			}
			if(count > 7) {
				isValid = false;
			}
		}
		return isValid ;
	}

	/**
	 * Accepts four fixed shapes: a first digit 7–9 then nine stars, nine stars then one digit,
	 * eight stars then two digits, or a first digit 7–9, seven stars and two final digits, e.g.
	 * "9*******12". Anything else passes only with at most seven stars and a single digit run.
	 */
	private boolean isValidPattern(String searchInput) {
		Pattern p = Pattern.compile("[7-9]{1}['*']{9}"); 
		Pattern p1 = Pattern.compile("['*']{9}[0-9]{1}"); 
		Pattern p2 = Pattern.compile("['*']{8}[0-9]{2}"); 
		Pattern p3 = Pattern.compile("[7-9]{1}['*']{7}[0-9]{2}"); 
        Matcher m = p.matcher(searchInput); 
        Matcher m1 = p1.matcher(searchInput); 
        Matcher m2 = p2.matcher(searchInput); 
        Matcher m3 = p3.matcher(searchInput); 
          
        return m.matches() || m1.matches() || m2.matches() || m3.matches()
        		|| isValidSearchInput(searchInput) && isSingleNumberGroup(searchInput);
        }

	private int  countStars(String searchInput) {
		
		 int count = 0;
		 char[] numberChars = searchInput.toCharArray();
		 for (char c : numberChars) {
			 if(c == '*') {
				 count++;
			 }
		 }
		return count;
	}
	/**
	 * The "SCAN" extra picks what the scanner reads. 0x64 is request code 100, which
	 * onActivityResult handles as a mobile scan.
	 */
	final void openMobileScanner() {
		Intent intent = new Intent(
				"com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "ONLYMOBILENO");
		startActivityForResult(intent, 0x64);
	}

	/**
	 * SIM-only scan; 0x65 is request code 101 in onActivityResult.
	 */
	final void openSimScanner() {
		Intent intent = new Intent(
				"com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		startActivityForResult(intent, 0x65);

	}

	/**
	 * Same scan mode as openSimScanner but with 0x66, request code 102, whose results over 20
	 * characters are accepted without splitting or validation.
	 */
	final void openSimRescanner() {
		Intent intent = new Intent(
				"com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		startActivityForResult(intent, 0x66);
	}

	/**
	 * Digit-only copies of the validated phone and SIM, set only when validateInputs succeeds.
	 * populateSession sends them in the request.
	 */
	String normalizedPhone = "";
	String normalizedSim = "";

	
	/**
	 * Checks, in order, the foreign-national country, the user ID for non-retailers, then phone
	 * and SIM. It stops at the first failure with a toast, plus an error dialog for phone or SIM
	 * problems. Success also sets isCynSelected and the normalized numbers.
	 */
	@SuppressWarnings("deprecation")
	private boolean validateInputs() {
		String phoneNumb = null;

		// A number picked from the result list wins over the typed phone; null means nothing is
		// selected.
		phoneNumb = numberAdapter.getSelectedNumber();
		
		
		
		
		if(foreignNationalEnabled){
			countryName = countryEdit.getText().toString().trim();
			// The country is required only when the foreign option is chosen and the country row
			// is visible.
			if((countryName != null && countryName.isEmpty()) && (countryName.equalsIgnoreCase(""))&& countryLayout.getVisibility() == View.VISIBLE && selectedNationality.equalsIgnoreCase("Foreign")){
				Toast.makeText(getActivity(), "Please enter country", Toast.LENGTH_SHORT).show();
				return false;
					}
				}
		if(!entityTypeName.equalsIgnoreCase("Retailer")){
			
			// Non-retailer users must enter a user ID. It is stored trimmed and lower-cased.
			userId = userIdEdit.getText().toString().trim().toLowerCase();
			if(userId.equalsIgnoreCase("")){
				Toast.makeText(getActivity(), "Enter Valid USer ID", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		
		// In CYN pattern mode, CYN status follows the CYN radio. Otherwise it follows whether the
		// phone came from the list selection.
		if(cynPatternEnabled){
			if (phoneNumb == null) {
				phoneNumb = phoneEditText.getText().toString().trim();
			}
			if(cynRadio.isChecked() == false){
				isCynSelected = false;
			}
			else if(cynRadio.isChecked() == true){
				 isCynSelected = true;
			}
		}else{

		if (phoneNumb == null) {
			phoneNumb = phoneEditText.getText().toString().trim();
			isCynSelected = false;
		} else {
			isCynSelected = true;
		}
		}
	
		String simNumb = simEditText.getText().toString().trim();

		if (phoneNumb.isEmpty()) {
			showErrorDialog("mobile");
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.pls_enter_mob_no),
					Toast.LENGTH_SHORT).show();
			return false;
		}else if (!isValidMobile(phoneNumb)) {
			showErrorDialog("mobile");
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.pls_enter_valid_mob_no),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (simNumb.isEmpty()) {
			showErrorDialog("sim");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.pls_enter_sim_no),
					Toast.LENGTH_SHORT).show();
			return false;
		} else if (!isValidSim(simNumb)) {
			showErrorDialog("sim");
			Toast.makeText(
					getActivity(),
					getResources().getString(R.string.pls_enter_valid_sim_no),
					Toast.LENGTH_SHORT).show();
			return false;
		} else {
			// Separators are stripped only after validation passes. "98765\t-\t43210" becomes
			// "9876543210".
			normalizedPhone = stripSeparators(phoneNumb);
			normalizedSim = stripSeparators(simNumb);
			return true;
		}
	}
	

	/**
	 * Requires a plan amount that matches one of the loaded FRC offer prices and saves its index
	 * as "plan_position". It then compares the e-top balance with the amount and with the
	 * configured FR constant. It returns false only for a missing or unmatched plan; balance
	 * problems only show an alert and set frcMessageState.
	 */
	private boolean validateFrc() {
		try {
			if (browsePlanEdit.getText().toString().trim().isEmpty()) {
				browsePlanEdit.requestFocus();
				showValidationAlert(getResources().getString(
						R.string.frc_browse_plan_error));
				return false;
			} else if (!browsePlanEdit.getText().toString().trim().isEmpty()
					&& frcPlans.size() != 0) {
				List<String> list = new ArrayList<String>();
				for (int position = 0; position < frcPlans.size(); position++) {
					String stringValue = frcPlans.get(position).getPrice()
							.trim();
					list.add(stringValue);
					if (browsePlanEdit.getText().toString().trim()
							.equalsIgnoreCase(stringValue)) {
						SecurePreferenceHelper.saveSecureInt(getActivity(),
								"plan_position", position);
					}
				}

				if (list.size() != 0
						&& !list.contains(browsePlanEdit.getText().toString()
								.trim())) {
					showValidationAlert(getResources().getString(
							R.string.valid_frc_plan));
					return false;
				}
			}

			// The balance check is skipped when the balance is "nil". A balance or amount that
			// does not parse throws, and the catch below only logs it, so the method still returns
			// true.
			if (!balance.equalsIgnoreCase("nil")) {
				int etopBalance = (int) Double.parseDouble(balance);
				int etopAmount = Integer.parseInt(browsePlanEdit.getText()
						.toString().trim());
				String frConstantValue = activationFacade
						.getConfig("frConstantValue");

				String frcVal = "";
				if (frConstantValue != null && !frConstantValue.isEmpty()) {
					JSONArray frcConstValArray = JsonUtils
							.parseArray(frConstantValue);
					if (frcConstValArray != null) {
						// Only the last element of the configured array is kept as the constant.
						// Without config the constant is 0, so every positive amount takes the
						// first branch below.
						for (int position = 0; position < frcConstValArray
								.length(); position++) {
							frcVal = frcConstValArray.getString(position);
						}
					}
				}
				AppLogger.debug("Log--- constant value:" + frcVal + "-");
				int frcConst = 0;
				if (frcVal != null && !frcVal.isEmpty()) {
					frcConst = Integer.parseInt(frcVal);
				}
				AppLogger.info("Log : balance---->" + etopBalance
						+ " recharge---->" + etopAmount
						+ "FR constant value-->" + frcConst);

				// Above the constant, the balance must cover the plan amount: constant 100, amount
				// 150, balance 120 triggers the alert. At or below it, the balance must cover the
				// constant: amount 50, balance 80 triggers it.
				if (etopAmount > frcConst) {
					if (etopBalance < etopAmount) {
						frcMessageState = "frc";
						browsePlanEdit.requestFocus();
						String warningMsg1 = getResources().getString(
								R.string.frc_amnt_error_msg);
						showFrcAlert(warningMsg1);
					}
				}

				else {
					if (etopBalance < frcConst) {
						browsePlanEdit.requestFocus();
						String warningMsg2 = getResources().getString(R.string.frc_amnt_less_msg1)
								+ frcConst
								+ ". "
								+ getResources().getString(R.string.frc_amnt_less_msg2);
						frcMessageState = "frc";
						showFrcAlert(warningMsg2);
					}
				}
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.error("Log error______________>" + e);
		}
		return true;
	}

	/**
	 * Accepts exactly 19 or 20 digits once spaces, hyphens and tabs are removed.
	 */
	private boolean isValidSim(String value) {
		boolean isValidSim = false;
		if (value != null) {
			String simIMSI = stripSeparators(value);
			isValidSim = matchesDigits(simIMSI, 19)
					|| matchesDigits(simIMSI, 20);
		}
		return isValidSim;
	}

	/**
	 * Accepts exactly 10 digits after separators are removed. "98765 - 43210" passes.
	 */
	private boolean isValidMobile(String value) {
		return value != null && matchesDigits(stripSeparators(value), 10);
	}
	
	/**
	 * Removes every space, hyphen and tab, undoing both the " - " and "\t-\t" formats used on this
	 * screen.
	 */
	private String stripSeparators(String value) {
		return value.replace(" ", "").replace("-", "").replaceAll("[\\t]+", "");
	}

	private void showErrorDialog(String type) {
		
		// The dialog is shown only while the host activity is not finishing.
		if (this != null && !getActivity().isFinishing()) {
			errorPromptDialog = new PlanActivationErrorPromptDialog(
					getActivity(), type);
			errorPromptDialog.setCanceledOnTouchOutside(true);
			errorPromptDialog.show();
		}
	}
	
	/**
	 * Fills the shared request through populateSession first, because the next fragment reads it.
	 * Foreign nationals with the flag set go to the visa screen; everyone else goes to the POI/POA
	 * address screen. Both are pushed on the back stack as "activation".
	 */
	final void proceedToDocuments() {
		SessionKeys.flowType = "prepaid";
		populateSession();
		// getIsForeignNational is read only when the feature is on. populateSession sets it
		// whenever Indian or Foreign is the selected nationality.
		if(foreignNationalEnabled && activationRequest.getIsForeignNational().equalsIgnoreCase("Y")){
			if (getActivity() instanceof MainPrepaidNonEkycActivity) {
				((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
			}
			transaction = getFragmentManager().beginTransaction();
			VisaDetailsFragment visaDetailsFragment = new VisaDetailsFragment();
			getActivity().setTitle("Documents");
			transaction.replace(R.id.framelayout_main_container,visaDetailsFragment).addToBackStack(backStackName);
			transaction.commit();
		}else{
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
		}
		transaction = getFragmentManager().beginTransaction();
		AddressFormFragment addressDetailsFragment = new AddressFormFragment();
		getActivity().setTitle("POI/POA Details");
		transaction.replace(R.id.framelayout_main_container,addressDetailsFragment).addToBackStack(backStackName);
		transaction.commit();
		}
	}

	@Override
	public void onNumberSelected(String selectedNumber, boolean selectedState) {
		phoneLocked = selectedState;
		if (phoneLocked) {
			phoneEditText.setText("");
			phoneEditText.clearFocus();
		}
		phoneEditText.setEnabled(!selectedState);
	}

	/**
	 * Spinner data; position 0 is "Indian" and 1 is "Foreign".
	 */
	String[] nationalities = { "Indian", "Foreign" };

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Foreign shows and clears the country field and sets the flag to "Y". Indian hides it and
		// sets "N". populateSession sends the flag.
		selectedNationality = nationalities[position];
		
			if(selectedNationality.equalsIgnoreCase("Foreign")){
				countryLayout.setVisibility(View.VISIBLE);
				countryEdit.setText("");
				nationalityFlag = "Y";
			}else if(selectedNationality.equalsIgnoreCase("Indian")){
				countryLayout.setVisibility(View.GONE);
				nationalityFlag = "N";
			}
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}
	
	
	/**
	 * Loads the cached data under cacheName. When the response message announces a new version, it
	 * shows the dialog for the cached "upgrade" level, "major" or "minor". Any other message is
	 * shown in a plain response dialog.
	 */
	void handleVersionResponse(String cacheName,
			Response VersionResponse) {

		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(cacheName);
		String description = cache.getString("description");

		if (VersionResponse.getMessage().toString()
				.contains("There is a new version available.")) {

			String upgrade = cache.getString("upgrade");

			// The two level checks are independent; an upgrade value that is neither shows
			// nothing.
			if (upgrade.equals("major")) {

				UpgradeManager.showDialogWithTitle(getActivity(),
						cacheName, VersionResponse.getMessage(),
						description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(getActivity(),
						cacheName, VersionResponse.getMessage());
			}

		} else {
			showResponseDialog(VersionResponse.getMessage(), false);
		}

	}

	/**
	 * Same upgrade handling as handleVersionResponse. A non-upgrade message is shown only when
	 * action is "showDialog", through a navigation-callback alert with an empty type; other
	 * actions show nothing.
	 */
	void handleVersionResponseWithAction(String cacheName,
			Response VersionResponse, String action) {

		SharedCacheStore cache = SharedCacheStore.getInstance();
		cache.load(cacheName);
		String description = cache.getString("description");

		if (VersionResponse.getMessage().toString()
				.contains("There is a new version available.")) {

			String upgrade = cache.getString("upgrade");

			if (upgrade.equals("major")) {

				UpgradeManager.showDialogWithTitle(getActivity(),
						cacheName, VersionResponse.getMessage(),
						description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(getActivity(),
						cacheName, VersionResponse.getMessage());
			}

		} else {
			if (action.equalsIgnoreCase("showDialog")) {
				showAlertWithCallback(VersionResponse.getMessage(), "");
			}
		}

	}

	
	/**
	 * Shows a single-OK dialog. ScanResultHandler gets the message and the type, which holds
	 * either the scanned value or the failed field's kind.
	 */
	void showScanResultDialog(String message, Boolean isfrc,
			final String type) {
		DialogButton[] dialogButtons = new DialogButton[1];
		dialogButtons[0] = DialogButton.OK;
		ScanResultHandler scanResultHandler = new ScanResultHandler(this, message, type);
		new CustomAlertDialog(getActivity(), "", message, scanResultHandler,
				dialogButtons).show();
	}
	
	/**
	 * Outlines the panel of the field gaining focus with a grey fill, a 2-pixel stroke and 2-pixel
	 * padding. Any other focus event resets that panel to plain grey with no padding. Both checks
	 * run on every event, so a phone event also resets the SIM panel.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		GradientDrawable shape = new GradientDrawable();
		shape.setColor(getResources().getColor(R.color.aadhar_grey));
		shape.setStroke(2, getResources()
				.getColor(R.color.edittext_stroke));

		if (v.getId() == R.id.et_enter_phone && hasFocus) {

				((RelativeLayout)rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundDrawable(shape);
				((RelativeLayout)rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(2,2,2,2);
		} else  { 
				 ((RelativeLayout)rootView.findViewById(R.id.rl_phone_main_panel)).setBackgroundResource(R.color.aadhar_grey);
					((RelativeLayout)rootView.findViewById(R.id.rl_phone_main_panel)).setPadding(0,0,0,0);

		} 
		if (v.getId() == R.id.et_enter_sim && hasFocus) {

				((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundDrawable(shape);
				((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(2,2,2,2);
		} else  {
				
				((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
				((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0,0,0,0);
		}

	}
			

	/**
	 * Done restyles the Next button when both fields look complete. Next moves focus to the SIM
	 * field. The method always returns false, so the keyboard's default action still runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		GradientDrawable shape = new GradientDrawable();
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setBackgroundResource(R.color.aadhar_grey);
			shape.setColor(getResources().getColor(
					R.color.submit_btn_color));
			shape.setStroke(2, getResources().getColor(
					R.color.button_stroke));
			// 13 characters matches ten digits plus one three-character separator, e.g. "98765 -
			// 43210". 28 matches a 19-digit SIM in four groups with three separators.
			if (	(phoneEditText.getText().toString().trim()
					.length() == 13)
					&& (simEditText.getText().toString().trim().length() == 28)) {
				nextButton.setBackgroundDrawable(shape);
				((RelativeLayout)rootView.findViewById(R.id.rl_sim_main_panel)).setPadding(0,0,0,0);

			} 
		} 
		if(actionId == EditorInfo.IME_ACTION_NEXT){
			simEditText.performClick();
			simEditText.requestFocus();
			simEditText.setFocusable(true);
			simEditText.setCursorVisible(true);
			simEditText.setBackgroundDrawable(shape);
		}
		return handled;
	
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Never consumes the touch, so normal handling goes on.
		return false;
	}

	
	/**
	 * Coming back to this screen resets step 1 on the indicator, clears isNavigating and
	 * re-enables the Next button.
	 */
	@Override
	public void onResume() {
		super.onResume();		
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			((MainPrepaidNonEkycActivity) getActivity())
			.updateStepIndicator(1);
		}
		isNavigating = (false);
		nextButton.setEnabled(true);
	}

	/**
	 * True only when the value, trimmed and stripped of spaces and hyphens, is exactly maxCount
	 * digits. A count of 0 always fails. ("9876543210", 10) passes, while ("987654321", 10) does
	 * not.
	 */
	private boolean matchesDigits(String value, int maxCount) {
		String actual = value;

		return actual != null && maxCount != 0 && actual.trim().replace(" ", "").replace("-", "")
				.matches("\\d{" + maxCount + "}");
	}
	
	/**
	 * Shows a blocking wait dialog while the number and SIM are validated. DialogDismissTask
	 * dismisses it after the configured "provisionPopUpDelayTime" in milliseconds, or 20000 when
	 * unset.
	 */
	final void showProvisionWait() {
		String delaytime = activationFacade.getConfig("provisionPopUpDelayTime");
		int delayTimeInMillis;
		if (delaytime != null && !delaytime.equalsIgnoreCase("")) {
			delayTimeInMillis = Integer.parseInt(delaytime);
		} else {
			delayTimeInMillis = 20000;
		}

		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		ViewGroup viewGroup = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.provision_wait_popup, null, false);
		try {
			FontTextView message = (FontTextView) viewGroup.findViewById(R.id.id_txt_alert_dialog_msg);
			message.setText("Please wait the cell & SIM entered is being validated");

		} catch (NullPointerException e) {
			AppLogger.errorWithThrowable(e);

		}

		builder.setView(viewGroup);
		android.support.v7.app.AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		// The Timer is handed to the dismiss task along with the dialog, so the task can reach
		// both when it fires.
		final Timer t = new Timer();
		TimerTask task = new DialogDismissTask(this, dialog, t);
		
		t.schedule(task, delayTimeInMillis);

	}

	/**
	 * The runnable wrapped in a Thread runs directly on the UI thread. runOnUiThread only calls
	 * run(), and Thread.run() forwards to StartTaskRunnable, so no new thread is started.
	 */
	final void updateOnUiThread() {
		getActivity().runOnUiThread(new Thread(new StartTaskRunnable(this)));
	}

	/**
	 * When the banner store reports CYN mode off, the or-panel, desired-number label and pattern
	 * container are hidden, and the choose-number panel gets a transparent background.
	 */
	private void hideUnusedViews(View view) {
		if (!planProvider.isCynOnMode()) {
			view.findViewById(R.id.ll_or_panel).setVisibility(View.GONE);
			view.findViewById(R.id.tv_your_desired_number).setVisibility(View.GONE);
			view.findViewById(R.id.rlPatternContainern).setVisibility(View.GONE);
			view.findViewById(R.id.ll_choose_number_panel)
					.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
		}
	}

	@Override
	public void onLocationReceived(Location location) {
		// Stores the fix as text in the global SessionKeys fields for later requests; a null
		// location changes nothing.
		if (location != null) {
			SessionKeys.latitude = "" + location.getLatitude();
			SessionKeys.longitude = "" + location.getLongitude();
			AppLogger.info(TAG + "Your Location is : Lattitude : "
					+ SessionKeys.latitude + "Longitude : " + SessionKeys.longitude);
		}
	}

	/**
	 * Called from onCreateView and again after the user accepts the location settings change.
	 */
	private void startLocationUpdates() {
		locationService = LocationHelper.getInstance(getActivity());
		locationService.requestLocation(getActivity(), this);
	}

	final void showValidationAlert(String message) {
		try {
			// messages that cannot be dismissed with cancel get only an OK button
			DialogButton[] dialogButtons = !message.equalsIgnoreCase("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.")
					&& !message.equalsIgnoreCase(getString(R.string.frc_browse_plan_error))
					&& !message.equalsIgnoreCase(getResources().getString(R.string.valid_frc_plan))
					&& !message.equalsIgnoreCase(getResources().getString(R.string.frc_amnt_error))
					? new DialogButton[] { DialogButton.OK, DialogButton.CANCEL }
					: new DialogButton[] { DialogButton.OK };
			SimFailureDialogCallback alertListener = new SimFailureDialogCallback(this, message);
			// SimFailureDialogCallback gets the message, so its handling can depend on which alert
			// was shown.
			new CustomAlertDialog(getActivity(), "", message, alertListener, dialogButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Single-OK dialog. ActionCallback gets isSuccess to decide what happens after OK; failures
	 * while building it are logged and sent to the analytics tracker.
	 */
	private void showResponseDialog(String message, boolean isSuccess) {
		try {
			DialogButton[] dialogButtons = { DialogButton.OK };
			ActionCallback responseListener = new ActionCallback(this, isSuccess);
			new CustomAlertDialog(getActivity(), "", message, responseListener, dialogButtons).show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Copies the retailer session values, the normalized numbers, the transaction id, the CYN and
	 * nationality flags, the digital-CAF fields and the user ID into the shared request, then
	 * hands it back to the host activity.
	 */
	private void populateSession() {
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
		String loggedInNo = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		// The logged-in number falls back to the retailer e-top number when none is stored.
		if (loggedInNo == null || loggedInNo.isEmpty()) {
			loggedInNo = retailerEtopNo;
		}
		String entityTypeId = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeId");
		String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
		String agentId = SecurePreferenceHelper.getSecureString(getActivity(), "agentId");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		// The agent ID is set only for agents with an ID stored.
		if (isAgent != null && isAgent.equalsIgnoreCase("Y") && agentId != null) {
			activationRequest.setAgentId(agentId);
		}
		activationRequest.setMobileNumber(normalizedPhone);
		activationRequest.setSimNumber(normalizedSim);
		activationRequest.setCircleId(circleCode);
		activationRequest.setEtopNumber(retailerEtopNo);
		activationRequest.setTransactionId(deviceKey);
		activationRequest.setEntOrgId(retailerCode);
		activationRequest.setEntTypeId(entityTypeId);
		activationRequest.setLoggedInNumber(loggedInNo);
		activationRequest.setIsDigitalCyn(cynFlag);
		// The nationality fields are written only when the feature is on. Foreign sends the typed
		// country; Indian sends an empty country.
		if (foreignNationalEnabled && selectedNationality.equalsIgnoreCase("Foreign")) {
			activationRequest.setCountry(countryName);
			activationRequest.setIsForeignNational(nationalityFlag);
		} else if (foreignNationalEnabled && selectedNationality.equalsIgnoreCase("Indian")) {
			activationRequest.setCountry("");
			activationRequest.setIsForeignNational(nationalityFlag);
		}
		// Order-based activations send digital CAF "Y" and the trimmed order code. All others send
		// "N" and an empty code.
		if (prepaidNeo != null && !prepaidNeo.isEmpty() && prepaidNeo.equalsIgnoreCase("Y")) {
			activationRequest.setIsDigitalCaf("Y");
			if (orderCode != null && !orderCode.isEmpty()) {
				activationRequest.setOrderCode(orderCode.trim());
			}
		} else {
			activationRequest.setIsDigitalCaf("N");
			activationRequest.setOrderCode("");
		}
		// The request gets the lower-cased user ID, while the preference keyed by the e-top number
		// keeps the trimmed original, which initViews shows next time.
		activationRequest.setUserId(userIdEdit.getText().toString().trim().toLowerCase());
		SecurePreferenceHelper.saveSecureString(getActivity(), retailerEtopNo, userIdEdit.getText().toString().trim());
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(activationRequest);
		} else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
			((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(activationRequest);
		}
	}

	/**
	 * Builds a request body with the retailer's e-top number as "msisdn" and empty login and
	 * external-code fields.
	 */
	final JSONObject buildRetailerRequest() {
		JSONObject request = new JSONObject();
		try {
			request.put("msisdn", "" + SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo"));
			request.put("userLoginId", "");
			request.put("userExtCode", "");
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return request;
	}

	/**
	 * Non-cancelable FRC alert with a transparent window background. Its only exit is the OK
	 * button handled by FrcDialogClickListener.
	 */
	private void showFrcAlert(String message) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_for_frc);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		FontTextView okButton = (FontTextView) dialog.findViewById(R.id.id_btn_dialog_ok_frc);
		((FontTextView) dialog.findViewById(R.id.id_txt_alert_dialog_msg_frc)).setText(message);
		okButton.setOnClickListener(new FrcDialogClickListener(this, dialog));
		dialog.show();
	}
	
	MpinDialog popupView;
	private PlanActivationErrorPromptDialog errorPromptDialog;

	private Button  refreshDynamicButton;

	private Button browsePlanButton;

	Button premiumButton, freeButton;
	private Button confirmButton;
	ImageView searchNumberIcon;

	private RecyclerView numberList;
	Drawable unableDrawable;
	Drawable disabledDrawable;
	Drawable highlightDrawable;
	String normalSearch = "";
	LinearLayout numberListLayout;
	private LinearLayout chooseNumberPanel;
	ActivationNumberAdapter numberAdapter;
	Dialog premiumDialog;
	GridView premiumGrid;
	MobileNumberAdapter premiumAdapter;
	String searchInput = "";
	boolean freeTabSelected = false;
	
	String cynPrefix = "";
	String cynModel = "";
	String dateFormat = "yyyy-MM-dd";
	String searchTerm = "", posCode = "", posName = "", termCode = "", pendingNumber = "";
	
	/**
	 * View ids for the ten digit tiles, in digit order; must stay parallel to simEditIds.
	 */
	private int[] pickerIds = new int[] {
			R.id.tv_choose_first_number, R.id.tv_choose_second_number,
			R.id.tv_choose_third_number, R.id.tv_choose_forth_number,
			R.id.tv_choose_fifth_number, R.id.tv_choose_sixth_number,
			R.id.tv_choose_seventh_number, R.id.tv_choose_eight_number,
			R.id.tv_choose_ninth_number, R.id.tv_choose_tenth_number };
	
	/**
	 * View ids for the ten pattern boxes whose text getPatternText joins, in the same order as the
	 * tiles.
	 */
	private int[] simEditIds = new int[] {
			R.id.et_choose_first_number, R.id.et_choose_second_number,
			R.id.et_choose_third_number, R.id.et_choose_forth_number,
			R.id.et_choose_fifth_number, R.id.et_choose_sixth_number,
			R.id.et_choose_seventh_number, R.id.et_choose_eight_number,
			R.id.et_choose_ninth_number, R.id.et_choose_tenth_number };
	
	

	private RelativeLayout firstNumberPicker,secondNumberPicker,thirdNumberPicker, fourthNumberPicker,
											fifthNumberPicker,sixthNumberPicker, seventhNumberPicker, 
											eighthNumberPicker, ninthNumberPicker, tenthNumberPicker;

	private TextView[] numberTextViews = new TextView[10];
	private EditText[] patternEdits = new EditText[10];
	
	private PlanListAdapter planListAdapter = null;
	

	private JSONObject orderDetailJson;

	/**
	 * Keeps the attaching activity when the context is one, so helper code can reach it without
	 * getActivity().
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	/**
	 * True when the user's entity type equals, case-sensitively, one entry of the
	 * "newCYNPatternRights" JSON array. Missing config, an unparsable array or any exception gives
	 * false.
	 */
	private boolean checkCynPatternRights(){
		boolean checkCynPatternRights = false;
		String panelUserType = SecurePreferenceHelper.getSecureString(context, "entityTypeName");
		try {
			String cynRights = activationFacade.getConfig("newCYNPatternRights");
			if(cynRights != null && !cynRights.isEmpty()){
				JSONArray cynArray = JsonUtils.parseArray(cynRights);
				if(cynArray != null){
					for(int pos = 0; pos < cynArray.length(); pos++){
						if(cynArray.getString(pos).equals(panelUserType)){
							checkCynPatternRights= true;
							break;
						}
					}
				}
			}
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return checkCynPatternRights;
		
	}
		
	/**
	 * Returns the entries ordered by ascending value. {"a":3, "b":1} comes back as b then a, and
	 * equal values keep their hash-map iteration order because the sort is stable.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	Map<String,Integer> sortByValue(HashMap<String,Integer> map){

		List list = new LinkedList(map.entrySet());

		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Comparable) ((Map.Entry) (o1)).getValue())
						.compareTo(((Map.Entry) (o2)).getValue());
			}
		});

		// LinkedHashMap keeps the sorted order
		Map sortedHashMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedHashMap.put(entry.getKey(), entry.getValue());
		} 

		return sortedHashMap;
	}
	 
	/**
	 * Shows the next two suggestions, then advances both indexes by two and wraps them. With five
	 * numbers the pairs go (0,1), (2,3), then (4) alone with the second radio hidden, and back to
	 * (0,1). With four numbers it cycles (0,1), (2,3).
	 */
	final void refreshDynamicNumbers(){
		String text1 = "" ,text2  = "";
		 try {
		 // An out-of-range index throws and is only logged. If the first read fails, both texts
		 // stay empty and the first radio keeps its old label.
		 text1 = dynamicNumberList.get(dynamicIndex1);
		 text2 = dynamicNumberList.get(dynamicIndex2);
		 }catch(Exception e){
			 AppLogger.errorWithThrowable(e);
		 }
		 	dynamicIndex1 = dynamicIndex1 + 2;
			dynamicIndex2 = dynamicIndex2 + 2;
			if(!text1.equalsIgnoreCase("") && text1 != null){
			 dynamicRadio1.setText(text1);
			}
			if(!text2.equalsIgnoreCase("") && text2 != null){
				 dynamicRadio2.setVisibility(View.VISIBLE);
			     dynamicRadio2.setText(text2);
				}else{
					  dynamicRadio2.setVisibility(View.GONE);
				}
			
			// Even-sized lists wrap each index separately. Odd-sized lists reset both indexes once
			// the first passes the end, since the last pair holds a single number.
			if(dynamicNumberList.size() % 2 ==0){
				if(dynamicIndex1 >= (dynamicNumberList.size()-1)){
					dynamicIndex1 = 0;
				}
				if(dynamicIndex2 >= (dynamicNumberList.size())){
					dynamicIndex2 = 1;
				}
			}else{
				if(dynamicIndex1 >= (dynamicNumberList.size())){
					dynamicIndex1 = 0;
					dynamicIndex2 = 1;
				}
			}
					
		
	}	

	
	
	/**
	 * Opens a full-screen, non-cancelable dialog with premium and free tabs. It starts the number
	 * fetch that matches comingFrom: reserved numbers, the stored search text, or the selected
	 * category. Tab, cancel, confirm and grid clicks are handled by dedicated listeners that also
	 * receive comingFrom.
	 */
	private void showPremiumNumbers(final String comingFrom) {
		cynSearchValue =SecurePreferenceHelper.getSecureString(context, "cynNumberSearch");
		premiumDialog = new Dialog(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		premiumDialog.setContentView(R.layout.cyn_premium_free_numbers_layout);
		premiumDialog.setCancelable(false);
		premiumDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		// Flags and both number lists are reset each time the dialog opens, so no selection
		// carries over from an earlier dialog.
		premiumChecked = false;
		freeChecked = false;
		freeTabSelected = false;
		
		premiumButton = (Button)premiumDialog.findViewById(R.id.button_premium);
		premiumButton.setOnClickListener(this);
		premiumButton.setBackgroundResource(R.drawable.button_violet_background_black_border);

		premiumButton.setTextColor(context.getResources().getColor(R.color.White));
		freeButton = (Button)premiumDialog.findViewById(R.id.button_free);
		confirmButton = (Button)premiumDialog.findViewById(R.id.btn_confirm);
		cancelDialogIcon = (ImageView)premiumDialog.findViewById(R.id.cancel_dialog);

	
		premiumGrid = (GridView)premiumDialog.findViewById(R.id.id_gridView);
		premiumNumbers = new ArrayList<Option>();
		freeNumbers = new ArrayList<Option>();
		if(comingFrom.equalsIgnoreCase("fromReserved")){
			new MobileNumberSearchTask(NumberSelectionFragment.this, getActivity(), true, "Y").execute(); 
		}else if(comingFrom.equalsIgnoreCase("fromSearch")){
			 searchTask = new NumberSearchTask(this, getActivity(), true, cynSearchValue,"Y","premiumNo","");
			 searchTask.execute();
		}else if(comingFrom.equalsIgnoreCase("fromCategory")){
			// Category searches show only one tab, which is relabelled with the category name and
			// given an 80-pixel height.
			searchTask = new NumberSearchTask(this, getActivity(), true, "","Y","category",categoryId);
			 searchTask.execute();
			 freeButton.setVisibility(View.GONE);
			 LinearLayout.LayoutParams layoutParameter1 = new LinearLayout.LayoutParams(
					  LinearLayout.LayoutParams.WRAP_CONTENT,                                                    
					  80);  
			 premiumButton.setLayoutParams(layoutParameter1);
			 premiumButton.setText(categoryName);
		}
		// This replaces the fragment listener set above, so tab clicks go to
		// PremiumTabClickListener.
		premiumButton.setOnClickListener(new PremiumTabClickListener(this, comingFrom));
		freeButton.setOnClickListener(new FreeTabClickListener(this, comingFrom));
		cancelDialogIcon.setOnClickListener(new ClearSelectionClickListener(this));
		confirmButton.setOnClickListener(new NumberConfirmClickListener(this, comingFrom));
		premiumGrid.setOnItemClickListener(new NumberItemClickListener(this));
		premiumDialog.show();
	}
	 
	
	
	
	/**
	 * Back to manual entry: shows the phone scan button, clears both fields, enables the phone
	 * field and hides every CYN selection panel.
	 */
	public void showPhoneEntryMode() {
		scanPhoneLayout.setVisibility(View.VISIBLE);
		phoneEditText.setText("");
		simEditText.setText("");
		phoneEditText.setEnabled(true);
	
		
		  dynamicNumbersLayout.setVisibility(View.GONE);
		  patternRadioGroup.setVisibility(View.GONE);		
		  categoryLayout.setVisibility(View.GONE);
		  desiredNumberLayout.setVisibility(View.GONE);
		  chooseNumberPanel.setVisibility(View.GONE);
		  separatorBelowDynamic.setVisibility(View.GONE);
		
	}
	
	/**
	 * Enters CYN mode: the phone field is cleared and disabled, so the number must come from a
	 * selection. The pattern radios are shown unchecked, and the suggestion list is emptied for
	 * the fetch that the CYN click starts next.
	 */
	public void showCynMode() {
		scanPhoneLayout.setVisibility(View.GONE);
		phoneEditText.setText("");
		phoneEditText.clearFocus();
		phoneEditText.setEnabled(false);
		simEditText.setText("");
		patternRadioGroup.setVisibility(View.VISIBLE);
		patternRadioGroup.clearCheck();
		dynamicRadio1.setChecked(false);
		dynamicRadio2.setChecked(false);
		desiredNumberLayout.setVisibility(View.GONE);
		chooseNumberPanel.setVisibility(View.GONE);
		separatorBelowDynamic.setVisibility(View.GONE);
		if(dynamicNumberList != null){
			dynamicNumberList.clear();
		}
	}
	
	
	/**
	 * Puts the chosen number into the phone field, disables it and hides every selection panel, so
	 * only the SIM field stays editable.
	 */
	public void lockSelectedNumber(String number) {
	    
				 phoneEditText.setText(number);
				 
				 phoneEditText.setEnabled(false);
				
				  dynamicNumbersLayout.setVisibility(View.GONE);
				  patternRadioGroup.setVisibility(View.GONE);
				  desiredNumberLayout.setVisibility(View.GONE);
				  chooseNumberPanel.setVisibility(View.GONE);
				  separatorBelowDynamic.setVisibility(View.GONE);
				  categoryLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Single-OK alert whose NavigationCallback receives the type; errors while building it are
	 * only logged.
	 */
	void showAlertWithCallback(String message, String type) {
		try {
			DialogButton[] dialogButtons = new DialogButton[1];
			dialogButtons[0] = DialogButton.OK;
			NavigationCallback navigationCallback = new NavigationCallback(
					this, type);
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "",
					message, navigationCallback, dialogButtons);
			dialog.show();
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	
}
