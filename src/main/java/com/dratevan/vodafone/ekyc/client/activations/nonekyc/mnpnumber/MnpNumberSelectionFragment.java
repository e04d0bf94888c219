/*
 * Drives the number-portability entry screen of a non-eKYC prepaid activation. It gathers the
 * mobile number, SIM number, UPC code and dates, donor operator, nationality and retailer user ID,
 * checks them, and writes them into the CustomerContract owned by the host activity. onCreateView
 * builds the screen in a fixed order: loadDependencies fetches services, config and any order
 * JSON, then bindViews wires the widgets and reads that config, then fonts, location and order
 * prefill follow. Barcode scans, image capture and location-settings answers return through
 * onActivityResult and land in the fields or in the shared CustomerRecord from AppState. Pressing
 * next runs validateInputs, submitDetails and then an MnpCheckTask, while goToRetailerStep swaps
 * in the visa or address fragment and advances the host's step indicator.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.VisaDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.view.ActivationItem;
import com.dratevan.vodafone.ekyc.client.activations.view.PlanListAdapter;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ImageUtils;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * The fragment is its own listener for clicks, focus, touch, spinner selection, editor actions and
 * location fixes, so each callback dispatches on the id of the view or spinner that fired it.
 */
public class MnpNumberSelectionFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, OnLocationReadyListener
{
	/**
	 * Log tag, also prefixed to the location message in onLocationReceived.
	 */
	static final String TAG = MnpNumberSelectionFragment.class.getSimpleName();

	/**
	 * Single-OK button set reused by showRetryDialog; showFieldError and showErrorDialog build
	 * their own local arrays instead.
	 */
	private static final DialogButton[] okButtons = { DialogButton.OK };

	String activationType = "MNP";

	TimingHelper timingHelper;
	AnalyticsTracker analyticsTracker;

	Context context;

	ImageView signatoryLetterImage;

	private ImageView upcValidityCalendarIcon;
	private ImageView upcCalendarIcon;
	private File capturedImageFile;
	Spinner donorOperatorSpinner;
	/**
	 * Donor operator names shown in the spinner. bindViews fills them from config and then inserts
	 * "Select" at index 0, so a real operator is never at position 0.
	 */
	private ArrayList<String> donorOperators;
	private LinearLayout signatoryLetterLayout;
	private LinearLayout donorOperatorLayout;
	private RelativeLayout upcDateLayout;
	private RelativeLayout upcValidityLayout;
	private CustomSpinnerAdapter donorOperatorAdapter;

	CustomerContract customerContract;

	FormRequestService formRequestService;

	private RadioGroup prevConnTypeGroup;
	private RadioButton prepaidRadio;
	private RelativeLayout userIdLayout;
	private EditText retailerUserIdField;

	private DatePickerDialog datePickerDialog;
	private LocationHelper locationHelper;

	KycService activationFacade;
	SessionTimer sessionTimer;

	String prepaidNeoFlag;

	private String simNumber;
	/**
	 * Day limit between the UPC date and the UPC validity date, read as a string from config;
	 * validateInputs parses it with Long.valueOf.
	 */
	private String upcValidationDays;

	private LinearLayout foreignNationalLayout;
	private LinearLayout nationalitySpinnerLayout;
	private LinearLayout countryLayout;

	private Spinner nationalitySpinner;
	private EditText countryField;

	Drawable disabledBackground;
	Drawable unableBackground;
	Drawable highlightBackground;
	private View rootView;

	private EditText phoneNumberField;
	private EditText simNumberField;
	EditText upcNumberField;
	EditText upcDateField;
	EditText upcValidityDateField;

	private RelativeLayout scanSimLayout;
	private RelativeLayout scanPhoneLayout;

	private CustomerRecord customerRecord;

	private Button nextButton;

	private FragmentTransaction transaction;
	private TextView availabilityText;

	private PlanListAdapter planListAdapter = null;
	private ArrayList<ActivationItem> activationItems = new ArrayList<ActivationItem>();

	/**
	 * Phone number with spaces, dashes and tabs removed. It is set only when validateInputs
	 * succeeds and is then copied into the contract by submitDetails.
	 */
	String cleanPhoneNumber = "";
	private String retailerName = "";
	String designation = "";

	/**
	 * Back-stack name given to both transactions in goToRetailerStep, so pressing back returns to
	 * this screen.
	 */
	private String backStackTag = "activation";

	/**
	 * Generated afresh each time bindViews runs and sent with the contract.
	 */
	String transactionId = "";
	private String entityTypeName = "";

	String retailerUserId = "";
	String circleCode = "";
	String retailerEtopNo = "";
	String unusedText = "";
	private String orderCode = "";
	/**
	 * Parsed from the launching intent's order extra in loadDependencies; null when that extra is
	 * missing or empty.
	 */
	private JSONObject orderDetail = null;
	/**
	 * True when the foreign-national circles config has a value. It gates the nationality block's
	 * visibility, the country check in validateInputs, the nationality fields in submitDetails and
	 * the branch in goToRetailerStep.
	 */
	boolean foreignLiveCircles= false;


	/**
	 * SIM number with separators removed, set together with cleanPhoneNumber on successful
	 * validation.
	 */
	String cleanSimNumber = "";
	private String countryValue = "";
	/**
	 * Order matches the nationality spinner's adapter, so onItemSelected maps the selected
	 * position straight into this array.
	 */
	String[] nationalities = { "Indian", "Foreign"};
	private String nationality = "";
	/**
	 * Y or N, set by the nationality spinner; starts as N to match the default Indian entry.
	 */
	String foreignFlag = "N";
	String moduleCode = "", posCode = "", posName = "", termCode = "";


	/**
	 * Builds the view and then calls the setup steps in the order they depend on. loadDependencies
	 * must run first because bindViews reads the activation config and the contract it fetches,
	 * and populateOrderDetails needs both the parsed order and the bound phone field.
	 */
	@Override
	public View onCreateView
	(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// Applies the language stored in secure preferences to the app resources before inflation,
		// so the layout is inflated with those strings; any failure is logged and the current
		// locale stays.
		try
		{
			String myCurrentLanguage = SecurePreferenceHelper.getSecureString(getActivity(), "");
			Locale myLocale = new Locale(myCurrentLanguage);
			Resources res = getResources();
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
			conf.locale = myLocale;
			res.updateConfiguration(conf, dm);
		}
		catch (Exception e)
		{
			AppLogger.error(""+e);
			AppLogger.errorWithThrowable(e);
		}

		// Starts Crashlytics reporting through Fabric for the host activity.
		Fabric.with(getActivity(), new Crashlytics());

		rootView = inflater.inflate(R.layout.lay_mnp_number_selection_fragment_non_ekyc, container, false);
		context = getActivity();

		loadDependencies();

		bindViews();

		applyFonts();

		requestLocation();

		populateOrderDetails();

		return rootView;
	}





	/**
	 * Fetches the form and activation services and takes the CustomerContract from whichever of
	 * the two host activities is running. It also reads the SIM and UPC config and parses any
	 * order JSON passed in the launching intent.
	 */
	private void loadDependencies() {

		// The form service is looked up only when not already set, so a value kept across view
		// recreation is reused.
		if(formRequestService==null){
			formRequestService = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");

		}
		// Only these two host types supply a contract. bindViews later calls setIsDigitalCyn on
		// it, so it has to be set by then.
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			customerContract = ((MainPrepaidNonEkycActivity) getActivity()).getOnboardingModel();
		} else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity){
			customerContract = ((MainMnpPrepaidNonEkycActivity) getActivity()).getActivationData();
		}


		activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		// Preset SIM number from config; prefillSimNumber formats it into the SIM field.
		simNumber = activationFacade.getConfig("simNumber");


		upcValidationDays = activationFacade.getConfig("prepaidMnpUpcDateValidation");
		System.out.println("prepaidMnpUpcvalidatinDays"+upcValidationDays);

		// Shared profile record from AppState. Image data captured here is stored on its
		// new-connection details and read back in onResume and validateInputs.
		customerRecord = AppState.profileModel;

		analyticsTracker = AnalyticsTracker.getInstance(context);
		timingHelper = TimingHelper.getInstance(context);
		sessionTimer = SessionTimer.getInstance();

		try
		{
			// The order extra marks an order-driven activation. Its JSON is kept for
			// populateOrderDetails, and the prepaidneo flag decides in submitDetails whether the
			// contract is flagged as digital; a JSON parse failure is logged.
			if(getActivity().getIntent()!=null && getActivity().getIntent().getStringExtra("orderDetailResponseDTO")!=null && !getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
			{
				orderDetail = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
				prepaidNeoFlag =  getActivity().getIntent().getStringExtra("prepaidneo");

			}
		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}
		// Resets these three stored lists to empty each time the view is created.
		SecurePreferenceHelper.saveSecureString(getActivity(), "visaTypeList", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "typeOfSubscriber", "");
		SecurePreferenceHelper.saveSecureString(getActivity(), "treatmentList", "");


	}

	/**
	 * Looks up every widget and attaches listeners. It also sets the visibility of the optional
	 * sections from activation config: the nationality block, the retailer user ID row, the donor
	 * operator row and the UPC date rows.
	 */
	private void bindViews()
	{

		// A new transaction ID is generated each time the view is bound.
		transactionId = ImageUtils.generateTransactionId(getActivity());

		prevConnTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_PrevConnType);
		phoneNumberField = (EditText) rootView.findViewById(R.id.et_enter_phone_no);
		phoneNumberField.setEnabled(true);
		simNumberField = (EditText) rootView.findViewById(R.id.et_enter_sim_no);
		upcNumberField = (EditText)rootView.findViewById(R.id.et_enter_upc_no);
		upcDateLayout= (RelativeLayout) rootView.findViewById(R.id.rl_upc_date);
		upcValidityLayout= (RelativeLayout) rootView.findViewById(R.id.rl_upc_validity_date);
		upcDateField = (EditText) rootView.findViewById((R.id.tv_upc_date_field));
		upcValidityDateField = (EditText) rootView.findViewById((R.id.tv_upc_validity_date_field));

		simNumberField.setOnEditorActionListener(this);

		scanSimLayout = (RelativeLayout)rootView.findViewById(R.id.rl_scan_sim_no);
		scanPhoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_scan_phone_no);

		scanSimLayout.setOnClickListener(this);
		scanPhoneLayout.setOnClickListener(this);

		phoneNumberField.setOnFocusChangeListener(this);
		simNumberField.setOnFocusChangeListener(this);

		availabilityText = (TextView) rootView.findViewById(R.id.tv_check_availability);

		nextButton = (Button) rootView.findViewById(R.id.btn_next_mnp);
		nextButton.setOnClickListener(this);
		unableBackground = getActivity().getResources().getDrawable(R.drawable.selector_unable_rectangle);
		disabledBackground = getActivity().getResources().getDrawable(R.drawable.selector_disable_rectangle);
		highlightBackground = getActivity().getResources().getDrawable(R.drawable.selector_highlight_rectangle);

		// Runs only after simNumberField is bound, because it writes into that field.
		prefillSimNumber();


		// The text in these fields may hold spaces, dashes or tabs; stripSeparators removes them
		// before validation and submission.
		phoneNumberField.addTextChangedListener(new DateTextWatcher(phoneNumberField));
		simNumberField.addTextChangedListener(new DateTextWatcher(simNumberField));

		signatoryLetterLayout = (LinearLayout) rootView.findViewById(R.id.ll_authorised_signatory_letter);
		signatoryLetterImage = (ImageView) rootView.findViewById(R.id.iv_authorised_signatory_letter);

		// The signatory letter section starts hidden, and onItemSelected keeps it hidden on every
		// donor operator choice.
		signatoryLetterLayout.setVisibility(View.GONE);

		signatoryLetterImage.setOnClickListener(this);

		upcCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_upc_date_calendar);
		upcValidityCalendarIcon = (ImageView) rootView.findViewById(R.id.ib_upc_validity_date_calendar);

		upcCalendarIcon.setOnFocusChangeListener(this);
		upcValidityCalendarIcon.setOnFocusChangeListener(this);
		upcCalendarIcon.setOnClickListener(this);
		upcValidityCalendarIcon.setOnClickListener(this);
		userIdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_enter_user_id);
		retailerUserIdField = (EditText) rootView.findViewById(R.id.et_enter_userid);
		foreignLiveCircles = activationFacade.hasValue("foreignNationalLiveCircles");



		nationalitySpinner = (Spinner) rootView
				.findViewById(R.id.nationality_spineer_mnp);

		foreignNationalLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_foreignNational_mnp);

		nationalitySpinnerLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_nationality_spineer_mnp);
		countryLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_country_layout_mnp);

		countryField = (EditText) rootView.findViewById(R.id.et_country_mnp);

		if (foreignLiveCircles) {
			foreignNationalLayout.setVisibility(View.VISIBLE);
		} else {
			foreignNationalLayout.setVisibility(View.GONE);
		}

		nationalitySpinner.setOnItemSelectedListener(this);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				context,
				android.R.layout.simple_spinner_item,
				nationalities);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		nationalitySpinner.setAdapter(adapter);


		// An empty entity type leaves the user ID row at its layout default. Any other
		// non-Retailer entity must enter a user ID, pre-filled from the value submitDetails stored
		// under the retailer's number.
		entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
		if(!entityTypeName.equalsIgnoreCase("")) {
			if (!entityTypeName.equalsIgnoreCase("Retailer")) {
				userIdLayout.setVisibility(View.VISIBLE);
				String retailerNO = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
				String userIdWithRetailer = SecurePreferenceHelper.getSecureString(getActivity(), retailerNO);
				if (userIdWithRetailer != null && !userIdWithRetailer.equalsIgnoreCase("")) {
					retailerUserIdField.setText(userIdWithRetailer);
				}
			} else {
				userIdLayout.setVisibility(View.GONE);
			}
		}


		donorOperators = new ArrayList<String>();

		donorOperatorLayout = (LinearLayout) rootView.findViewById(R.id.ll_donor_operator);
		donorOperatorSpinner = (Spinner)rootView.findViewById(R.id.spinr_donor_operator);
		donorOperatorSpinner.setOnItemSelectedListener(this);
		prepaidRadio = (RadioButton)rootView.findViewById(R.id.radio_Prepaid);
		prepaidRadio.setChecked(true);

		// Donor operators come from a JSON array in config and are upper-cased; a missing or blank
		// value falls back to two fixed entries. For a config array of two names, the spinner ends
		// up with three rows: Select, then the two names.
		try
		{
			String commaSeparatedProductTypeNew = activationFacade.getConfig("COCPOPERATOR");

			if (commaSeparatedProductTypeNew != null	&& commaSeparatedProductTypeNew.trim().length() != 0) {
				JSONArray productTypeArray = JsonUtils.parseArray(commaSeparatedProductTypeNew.trim());
				if (productTypeArray != null) {
					for (int i = 0; i < productTypeArray.length(); i++) {
						String planOperator = productTypeArray.getString(i);
						donorOperators.add(planOperator.toUpperCase());
					}
				}
				AppLogger.debug("Product TypeList.." +donorOperators);
			} else {
				donorOperators.add("RCOM");
				donorOperators.add("OTHER");
			}
			donorOperatorAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, donorOperators, donorOperatorSpinner);
			donorOperatorAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
			donorOperatorSpinner.setAdapter(donorOperatorAdapter);
			// "Select" is inserted into the list after the list was passed to the adapter, and
			// notifyDataSetChanged asks the adapter to redraw. validateInputs treats position 0 as
			// no choice.
			donorOperators.add(0, "Select");
			donorOperatorSpinner.setSelection(0);
			donorOperatorAdapter.notifyDataSetChanged();
		}
		catch (Exception e)
		{
			AppLogger.errorWithThrowable(e);
		}

		// The donor operator row is shown, and so required by validateInputs, only when the
		// crValidMNPCircle config has a value.
		if(isCrValidCircle()){
			donorOperatorLayout.setVisibility(View.VISIBLE);

		}
		else {
			donorOperatorLayout.setVisibility(View.GONE);
		}

		upcNumberField.addTextChangedListener(new UpcNumberWatcher(MnpNumberSelectionFragment.this));

		// The UPC date and validity date rows become visible only when the declaration-circles
		// config has a value; validateInputs checks dates only for visible rows.
		if(activationFacade.hasValue("mnpPrepaidDeclarationCircles")) {
			RelativeLayout upcDateLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_date);
			upcDateLayout.setVisibility(View.VISIBLE);
			RelativeLayout upcValidityLayout = (RelativeLayout) rootView.findViewById(R.id.rl_upc_validity_date);
			upcValidityLayout.setVisibility(View.VISIBLE);
		}
		// Every fresh bind resets the contract's digital flag to N.
		customerContract.setIsDigitalCyn("N");


	}

	/**
	 * For an order-driven flow, it fills the phone number from the order's msisdn, locks the field
	 * against editing and keeps the order code for submitDetails. A missing key is logged, and if
	 * order_Code is missing the phone number is not filled either.
	 */
	private void populateOrderDetails() {
		String phoneNumber= "";
		if(getActivity().getIntent()!=null && getActivity().getIntent().getStringExtra("orderDetailResponseDTO")!=null && !getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
		{
			try {

					orderCode = orderDetail.getString("order_Code").trim();

				phoneNumber = orderDetail.getString("msisdn").trim();
				phoneNumberField.setText(phoneNumber);
				phoneNumberField.setEnabled(false);
				phoneNumberField.setClickable(false);


			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}

		}
	}



	/**
	 * Formats the configured SIM number into five-character groups joined by " - ". The regex adds
	 * the separator after each group of five that is not at the end, so a 19-character value
	 * becomes 12345 - 12345 - 12345 - 1234. A value whose length is a multiple of five and under
	 * 16, such as 10 characters, also gets a trailing separator: 12345 - 12345 - . Empty values,
	 * or values over 20 characters, leave the field blank.
	 */
	private void prefillSimNumber()
	{
		if(!simNumber.isEmpty() && simNumber.length() <= 20)
		{
			StringBuilder modifiedSim =  new StringBuilder(simNumber.replaceAll(".{5}(?!$)", "$0 - "));
			if(simNumber.length() % 5 == 0 && simNumber.length() < 16){
				modifiedSim.append(" - ");
			}
			simNumberField.setText(modifiedSim);

		}else{
			simNumberField.setText("");
		}

	}

	/**
	 * Applies the bundled Roboto Regular font to the two number fields, the UPC field and the next
	 * button, so it must run after bindViews.
	 */
	private void applyFonts() {
		Typeface roboto_light = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		phoneNumberField.setTypeface(roboto_light);
		simNumberField.setTypeface(roboto_light);
		upcNumberField.setTypeface(roboto_light);
		nextButton.setTypeface(roboto_light);
	}

	/**
	 * Handles four request codes. 111 delivers an image path, 0 and 1 come from startPhoneScan and
	 * startSimScan, and 136 carries the answer to a location-settings prompt.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode,	resultCode, intent);

		if(requestCode == 111)
		{
			if(intent!=null)
			{
				try {
					String lastCapturedImageNamePath = intent.getStringExtra("IMAGE_PATH");
					if(lastCapturedImageNamePath != null)
					{
						AppLogger.debug("ImageName :", lastCapturedImageNamePath.substring(lastCapturedImageNamePath.lastIndexOf("/")+1));
						AppLogger.debug("ImagePath :", lastCapturedImageNamePath);
						Uri imageUri = Uri.fromFile(new File(lastCapturedImageNamePath));
						// The first pass decodes only the image bounds, so outWidth and outHeight
						// are known without loading pixels.
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageUri), null,options);

						// scale doubles until halving once more would take either side under 500
						// px. For a 4000 by 3000 image, the halves are 2000 and 1500 at scale 1
						// and 1000 and 750 at scale 2; at scale 4 the height half is 375, so scale
						// is 4 and the decoded bitmap is about 1000 by 750.
						int scale = 1;


						int IMAGE_MAX_SIZE = 500;
						while (true) {
							if ((options.outWidth / scale / 2 < IMAGE_MAX_SIZE)
									|| (options.outHeight / scale / 2 < IMAGE_MAX_SIZE))
								break;
							scale *= 2;
						}
						BitmapFactory.Options resultOptions = new BitmapFactory.Options();
						resultOptions.inSampleSize = scale;

						Bitmap photoBitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(imageUri), null,resultOptions);
						AppLogger.debug("bitmap :" +photoBitmap);
						signatoryLetterImage.setImageBitmap(photoBitmap);

						// The scaled bitmap is stored as Base64 on the shared record with the
						// image flag set to Y. The current donor operator is saved so onResume can
						// reselect it.
						String imageToBase64 = ImageUtils.bitmapToBase64(photoBitmap);
						customerRecord.getNewConnectionDetails().setImageFlag("Y");
						customerRecord.getNewConnectionDetails().setImageData(imageToBase64);

						SecurePreferenceHelper.saveSecureString(context, "SpinnerValue", donorOperatorSpinner.getSelectedItem().toString() );

						FileUtils.shredFile(capturedImageFile);
						AppLogger.debug("IMAGE FILE DELETED:"+ capturedImageFile.exists());
					}

				} catch (Exception e) {
					// Any exception in this block, including a missing file, is logged and the
					// result is dropped.
					AppLogger.errorWithThrowable(e);
				}

			}

		}
		else
		{
			// A valid scanned phone number is shown as two five-digit halves joined by tab, dash,
			// tab; stripSeparators removes those characters again in validateInputs.
			if (resultCode == Activity.RESULT_OK)
			{
				String scanContents = intent.getStringExtra("SCAN_RESULT");
				if (requestCode == 0) {
					if (scanContents != null && !scanContents.isEmpty() && AadhaarValidator.isValidMobileNumber(scanContents)) {
						scanContents = scanContents.substring(0, 5)+ "\t-\t"+ scanContents.substring(5, 10);
						phoneNumberField.setText(scanContents);
					} else {
						showFieldError(getResources().getString(R.string.no_could_nt_scanned_pls_try_again),false,"mobile");
					}

				}else if (requestCode == 1) {

					if (scanContents != null && !scanContents.isEmpty() && AadhaarValidator.isValidSimNumber(scanContents)) {

						// A valid 19 or 20 digit SIM is split into groups of five with the same
						// tab separators, the last group holding four or five digits. Other valid
						// lengths are shown unformatted.
						if(scanContents.length()==19){
							scanContents = scanContents.substring(0, 5)+"\t-\t"+ scanContents.substring(5, 10)+"\t-\t"+ scanContents.substring(10, 15)+"\t-\t"+ scanContents.substring(15, 19);
						}
						else if(scanContents.length()==20){
							scanContents = scanContents.substring(0, 5)+"\t-\t"+ scanContents.substring(5, 10)+"\t-\t"+ scanContents.substring(10, 15)+"\t-\t"+ scanContents.substring(15, 20);
						}
						// Success is reported through the same dialog used for scan errors.
						showFieldError("SIM Number Scan Successful",false,"sim");

						simNumberField.setText(scanContents);

					} else {
						showFieldError(getResources().getString(R.string.no_could_nt_scanned_pls_try_again),false,"sim");
					}
				}
			}
		}

		// If the user approves the location settings, the location request is repeated; if the
		// user cancels, an error dialog is shown.
		if( requestCode == 136 ){
			switch(resultCode)
			{
				case Activity.RESULT_OK:
					AppLogger.info("TAG","---User agreed to make required location settings changes.");
					requestLocation();
					break;
				case Activity.RESULT_CANCELED:
					AppLogger.info("TAG","---User chose not to make required location settings changes.");
					showErrorDialog("Sorry, The activation request cannot be processed. Kindly provide permission to the app for form submission");
					break;
			}
		}
	}

	/**
	 * Shows a message with both buttons and a HomeScreenCallback bound to this fragment; a failure
	 * to build or show the dialog is only logged.
	 */
	private void showErrorDialog(String message) {
		try{
			DialogButton[] okButtons = { DialogButton.BOTH };
			CustomAlertDialog successDialog = new CustomAlertDialog(getActivity(), "",
					message,
					new HomeScreenCallback(MnpNumberSelectionFragment.this), okButtons);
			successDialog.show();

		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.rl_scan_phone_no:
				startPhoneScan();
				break;


			case R.id.ib_upc_date_calendar: showDatePicker("upcDateField");
				break;

			case R.id.ib_upc_validity_date_calendar: showDatePicker("upcValidateDateField");
				break;

			case R.id.rl_scan_sim_no: startSimScan();
				// Starts a SIM scanning timer in TimingHelper right after launching the scanner.
				timingHelper.markStart("MNPBScanningTimeConsumed");
				break;


			case R.id.btn_next_mnp:
			{
				// submitDetails writes the form into the contract. Its crypto and encoding
				// exceptions are only logged, and the CIF type is still set and MnpCheckTask still
				// run afterwards.
				if(validateInputs())
				{
					try
					{
						submitDetails();
					}
					catch (NoSuchPaddingException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (BadPaddingException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (InvalidAlgorithmParameterException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (NoSuchAlgorithmException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (IllegalBlockSizeException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (UnsupportedEncodingException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (InvalidKeyException e) {
						AppLogger.errorWithThrowable(e);
					}
					catch (InvalidKeySpecException e) {
						AppLogger.errorWithThrowable(e);
					}
					customerContract.setCifType("MNP");
					MnpCheckTask task = new MnpCheckTask(MnpNumberSelectionFragment.this, getActivity(),true);
					task.execute();

				}
				break;
			}
		}
	}

	/**
	 * Launches the scanner activity by intent action in mobile-number mode; the result arrives in
	 * onActivityResult with request code 0.
	 */
	private void startPhoneScan()
	{
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "ONLYMOBILENO");
		startActivityForResult(intent, 0);
	}

	/**
	 * Same scanner in SIM mode; the result arrives with request code 1.
	 */
	final void startSimScan()
	{
		Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
		intent.putExtra("SCAN_MODE", "SCAN_MODE");
		intent.putExtra("SCAN", "SIMNO");
		startActivityForResult(intent, 1);
	}

	/**
	 * Checks the form top to bottom and stops at the first failure, showing a toast for it. On
	 * success it stores the separator-free phone and SIM numbers and returns true. Checks that
	 * depend on optional sections run only when that section is visible.
	 */
	private boolean validateInputs()
	{
		boolean validInputs = false;

		String phoneNumber 	= phoneNumberField.getText().toString().trim();
		String simNumber 	= simNumberField.getText().toString().trim();
		String upcNumber = upcNumberField.getText().toString().trim();
		String prefix = "";
		// Dates are parsed as dd/MM/yyyy in GMT and turned into seconds since the epoch, so they
		// compare with the current time, also in seconds. A date that fails to parse stays 0.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		if (foreignLiveCircles) {
			countryValue = countryField.getText().toString().trim();

			if (countryValue != null) {
				if (countryValue.isEmpty()
						&& countryValue.equalsIgnoreCase("")
						&& countryLayout.getVisibility() == View.VISIBLE
						&& nationality.equalsIgnoreCase("Foreign")) {
					Toast.makeText(getActivity(), "Please enter country",
							Toast.LENGTH_SHORT).show();
					return validInputs;
				}

			}
		}
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Long curr = (long) 0,  upc = (long) 0, upcValidator = (long) 0;
		try {
			curr = new Date().getTime();
			curr = curr/1000;
			AppLogger.debug("current date", curr + "");
			if(!upcDateField.toString().equals("")){
				upc =sdf.parse(upcDateField.getText().toString()).getTime()/ 1000;

			}
			if(!upcValidityDateField.getText().toString().equals("")){
				upcValidator = sdf.parse(upcValidityDateField.getText().toString()).getTime() / 1000;
			}
		}catch (ParseException e) {
			AppLogger.errorWithThrowable(e);
		}
		// Non-retailer entities, including an empty entity type name, must supply a user ID. It is
		// lower-cased and checked before the phone and SIM fields.
		if(!entityTypeName.equalsIgnoreCase("Retailer")){
			retailerUserId = retailerUserIdField.getText().toString().trim().toLowerCase();
			if (retailerUserId.equalsIgnoreCase("")) {
				Toast.makeText(getActivity(), "Enter Valid USer ID", Toast.LENGTH_SHORT).show();
				return validInputs;
			}
		}
		// Whole days between the UPC date and the validity date: seconds divided by 3600 and then
		// by 24, truncated. Dates 15 days apart differ by 1,296,000 seconds, which gives 15.
		long difference = ((upcValidator -upc) / 60 / 60 / 24);
		// prefix is the first two characters of the UPC. By the time it is tested the
		// eight-character check has passed, so it always holds two characters. Each must be an
		// upper-case letter or a digit from 1 to 9, so a UPC starting with 0 or a lower-case
		// letter is rejected.
		if(upcNumber.length() > 2){
			prefix = upcNumber.substring(0, 2);
		}
		if(phoneNumber.isEmpty())
		{
			markInvalidField("mobile");
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_SHORT).show();
		}

		else if(!isValidPhoneNumber(phoneNumber))
		{
			markInvalidField("mobile");
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_SHORT).show();
		}
		else if(simNumber.isEmpty())
		{
			markInvalidField("sim");
			Toast.makeText(getActivity(), 	getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_SHORT).show();
		}

		else if(!isValidSimNumber(simNumber))
		{
			markInvalidField("sim");
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_SHORT).show();
		}
		else if(upcNumber.isEmpty())
		{
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_upc_no), Toast.LENGTH_SHORT).show();
		}
		else if(upcNumber.length() < 8)
		{
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_eight_digit_upc_no_validation), Toast.LENGTH_SHORT).show();
		}
		else if(!prefix.matches("[A-Z1-9]+"))
		{
			Toast.makeText(getActivity(),	getResources().getString(R.string.pls_enter_valid_upc_no), Toast.LENGTH_SHORT).show();
		}
		else if ((donorOperatorLayout.getVisibility() == View.VISIBLE)&& (donorOperatorSpinner.getSelectedItemPosition() == 0)) {
			Toast.makeText(getActivity(),	"Please select Donor Operator", Toast.LENGTH_SHORT).show();

		}else if(upcDateLayout.getVisibility() == View.VISIBLE && upcDateField.getText().toString().equals(""))
		{
			Toast.makeText(getActivity(),	"Please enter upc date", Toast.LENGTH_SHORT).show();
		}
		else if(upcValidityLayout.getVisibility() == View.VISIBLE && upcValidityDateField.getText().toString().equals(""))
		{
			Toast.makeText(getActivity(),	"Please enter upc validity date", Toast.LENGTH_SHORT).show();
		}
		else if(upcDateLayout.getVisibility() == View.VISIBLE && upc > curr)
		{
			Toast.makeText(getActivity(),	"Future upc date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
		}
		else if(upcValidityLayout.getVisibility() == View.VISIBLE && upcValidator  < curr)
		{
			Toast.makeText(getActivity(),	"Past upc validity date not allowed,Please select valid date", Toast.LENGTH_SHORT).show();
		}
		else if((upcDateLayout.getVisibility() == View.VISIBLE) && (upcValidityLayout.getVisibility() == View.VISIBLE) && (!upcValidationDays.isEmpty() && upcValidationDays != null) && (difference > Long.valueOf(upcValidationDays)))
		{
			Toast.makeText(getActivity(),	"Date should not greater than 15 days ", Toast.LENGTH_SHORT).show();
		}
		else if ((signatoryLetterLayout.getVisibility() == View.VISIBLE) && (customerRecord != null) && customerRecord.getNewConnectionDetails().getImageData().isEmpty())
		{
			Toast.makeText(getActivity(), "Please Capture Image First",Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Only here, after every check passes, are the stored clean numbers replaced.
			cleanPhoneNumber = stripSeparators(phoneNumber);

			cleanSimNumber = stripSeparators(simNumber);


			validInputs = true;

		}

		return validInputs;
	}


	/**
	 * Handles both spinners by id. For the donor operator, it checks the UPC's first letter
	 * against the selection. For nationality, it maps the position into the nationalities array;
	 * Foreign shows the country field and sets the flag to Y, while Indian hides it and sets N.
	 * Exceptions are logged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

		Spinner spinner = (Spinner) arg0;

		try {
			switch (spinner.getId()) {

				case R.id.spinr_donor_operator:

					String upcValue = upcNumberField.getText().toString().trim();


					if(upcValue != null) {
						// A UPC starting with c or C combined with RCOM or AIRCEL resets the
						// letter image to its placeholder; both branches leave the letter section
						// hidden.
						if ((startsWithC(upcValue) && donorOperatorSpinner.getSelectedItem().toString().equalsIgnoreCase("RCOM")) || (startsWithC(upcValue) && donorOperatorSpinner.getSelectedItem().toString().equalsIgnoreCase("AIRCEL"))) {
							signatoryLetterImage.setImageBitmap(null);
							signatoryLetterLayout.setVisibility(View.GONE);
							signatoryLetterImage.setImageResource(R.drawable.customers_document);
						} else {
							signatoryLetterLayout.setVisibility(View.GONE);
						}
					}

					break;
				case R.id.nationality_spineer_mnp:
					nationality = nationalities[arg2];
					if (nationality.equalsIgnoreCase("Foreign")) {
						countryLayout.setVisibility(View.VISIBLE);
						// Choosing Foreign clears any earlier country text.
						countryField.setText("");
						foreignFlag = "Y";

					} else if (nationality.equalsIgnoreCase("Indian")) {
						countryLayout.setVisibility(View.GONE);
						foreignFlag = "N";

					}
					break;
			}
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}



	/**
	 * True when crValidMNPCircle has a config value.
	 */
	private boolean isCrValidCircle(){
		boolean showCoCpField = false;

		showCoCpField = activationFacade.hasValue("crValidMNPCircle");
		return showCoCpField;
	}



	/**
	 * Loads the given cached response text. If the server message reports a new version, it shows
	 * the major or minor upgrade dialog chosen by the upgrade field, and any other upgrade value
	 * shows nothing. Every other message goes to showRetryDialog with shouldPauseTimer false.
	 */
	void handleVersionResponse(String postpaidMnpNonEkyc, Response respObj) {
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(postpaidMnpNonEkyc);
		String message = sharedCacheStore.getString("description");
		String errorMsg = respObj.getMessage().toString();
		if (errorMsg.contains("There is a new version available.")) {
			String upgrade = sharedCacheStore.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(getActivity(), postpaidMnpNonEkyc, respObj.getMessage(), message);
			}
			if (upgrade.equals("minor")) {
				new UpgradeManager().showUpgradeDialog(getActivity(), postpaidMnpNonEkyc, respObj.getMessage());
			}
		} else {
			showRetryDialog(respObj.getMessage(), false);
		}

	}




	/**
	 * Compares only the first character, ignoring case, so the string must be non-empty.
	 */
	private boolean startsWithC(String cocp){
		boolean startsWithC = ((cocp.substring(0, 1)).equalsIgnoreCase("c"));
		return startsWithC;

	}

	/**
	 * Accepts 19 or 20 digits once spaces, dashes and tabs are removed.
	 */
	private boolean isValidSimNumber(String text)
	{
		boolean validSimNumber = false;

		if(text != null)
		{
			text = stripSeparators(text);
			if(hasDigits(text, 19)||hasDigits(text, 20))
			{
				validSimNumber = true;
			}
		}
		return validSimNumber;
	}

	/**
	 * Accepts exactly 10 digits once separators are removed.
	 */
	private boolean isValidPhoneNumber(String text)
	{
		boolean validPhoneNumber = false;

		if(text != null)
		{
			text = stripSeparators(text);
			if(hasDigits(text, 10))
			{
				validPhoneNumber = true;
			}
		}
		return validPhoneNumber;
	}


	/**
	 * Builds a regex such as \d{10} from length and matches the whole string against it; null text
	 * or a zero length returns false.
	 */
	private boolean hasDigits(String text, int length)
	{
		boolean hasDigits = false;
		if((text != null) && (length != 0))
		{
			text = text.trim().replace(" ", "").replace("-", "");
			hasDigits = text.matches("\\d{" + length + "}");
		}
		return hasDigits;
	}


	/**
	 * Removes spaces, dashes and runs of tabs, so 12345, tab, dash, tab, 67890 becomes 1234567890.
	 */
	private String stripSeparators(String text)
	{
		text = text.replace(" ", "").replace("-", "");
		text = text.replaceAll("[\\t]+", "");
		return text;
	}

	private void markInvalidField(String fieldId)
	{
		// Intentionally left empty.
	}

	/**
	 * Moves to the next step. Both branches set step 2 on whichever host activity is created, set
	 * the flow type to mnpprepaid and replace the main container, adding the transaction to the
	 * back stack under backStackTag. A foreign national in a foreign-live circle goes to
	 * VisaDetailsFragment, and everyone else to AddressFormFragment.
	 */
	final void goToRetailerStep()
	{

		// Because foreignLiveCircles is tested first, getIsForeignNational is only read in circles
		// where submitDetails sets it.
		if(foreignLiveCircles && customerContract.getIsForeignNational().equalsIgnoreCase("Y")){

			if(MainMnpPrepaidNonEkycActivity.isActivityCreated()) {
				((MainMnpPrepaidNonEkycActivity) getActivity()).drawSteps(2);
			} else if (MainPrepaidNonEkycActivity.isActivityCreated()){
				((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
			}
			SessionKeys.flowType = "mnpprepaid";
			transaction = this.getFragmentManager().beginTransaction();
			VisaDetailsFragment visaFragment = new VisaDetailsFragment();
			getActivity().setTitle("POI/POA Details");
			transaction.replace(R.id.framelayout_main_container, visaFragment).addToBackStack(backStackTag);
			transaction.commit();

		}else{

			if(MainMnpPrepaidNonEkycActivity.isActivityCreated()){
				((MainMnpPrepaidNonEkycActivity)getActivity()).drawSteps(2);
			}
			else if(MainPrepaidNonEkycActivity.isActivityCreated()){
				((MainPrepaidNonEkycActivity)getActivity()).updateStepIndicator(2);

			}
			SessionKeys.flowType = "mnpprepaid";
			transaction = this.getFragmentManager().beginTransaction();
			AddressFormFragment retailerFragment = new AddressFormFragment();
			getActivity().setTitle("POI/POA Details");
			transaction.replace(R.id.framelayout_main_container, retailerFragment).addToBackStack(backStackTag);
			transaction.commit();
		}
	}

	/**
	 * Shows a single-OK dialog whose BarcodeScanCallback receives the message and the field type.
	 */
	private void showFieldError(String errorMessage, Boolean setFocus, String fieldType) {
		DialogButton[] okButtons = { DialogButton.OK };
		CustomAlertDialog successDialog = new CustomAlertDialog(getActivity(), "",
				errorMessage,
				new BarcodeScanCallback(MnpNumberSelectionFragment.this,errorMessage,fieldType), okButtons);
		successDialog.show();
	}

	/**
	 * When a view with id et_enter_phone gains focus, draws a grey box with a 2 px stroke and 2 px
	 * padding around the phone container, and the same for et_enter_sim and the SIM container.
	 * Every other focus change resets that container to plain grey with no padding.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		GradientDrawable phoneFieldShape =  new GradientDrawable();
		phoneFieldShape.setColor(getResources().getColor(R.color.aadhar_grey));
		phoneFieldShape.setStroke(2, getResources().getColor(R.color.edittext_stroke));

		if(v.getId() == R.id.et_enter_phone && hasFocus)
		{
			rootView.findViewById(R.id.rl_phone_main).setBackgroundDrawable(phoneFieldShape);
			rootView.findViewById(R.id.rl_phone_main).setPadding(2, 2, 2, 2);
		}
		else
		{
			rootView.findViewById(R.id.rl_phone_main).setBackgroundResource(R.color.aadhar_grey);
			rootView.findViewById(R.id.rl_phone_main).setPadding(0, 0, 0, 0);
		}

		if(v.getId() == R.id.et_enter_sim && hasFocus)
		{
			rootView.findViewById(R.id.rl_sim_main).setBackgroundDrawable(phoneFieldShape);
			rootView.findViewById(R.id.rl_sim_main).setPadding(2, 2, 2, 2);
		}
		else
		{
			rootView.findViewById(R.id.rl_sim_main).setBackgroundResource(R.color.aadhar_grey);
			rootView.findViewById(R.id.rl_sim_main).setPadding(0, 0, 0, 0);
		}
	}

	/**
	 * On Done, restyles the next button when the phone text is 13 characters and the SIM text is
	 * 28. These are the lengths of 10 and 19 digits grouped in fives with three-character
	 * separators such as " - ", as in 12345 - 12345. Returns false so the default Done handling
	 * still runs.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			rootView.findViewById(R.id.rl_sim_main).setBackgroundResource(R.color.aadhar_grey);
			GradientDrawable nextImButtonShape =  new GradientDrawable();
			nextImButtonShape.setColor(getResources().getColor(R.color.submit_btn_color));
			nextImButtonShape.setStroke(2, getResources().getColor(R.color.button_stroke));
			String mobileNumber = phoneNumberField.getText().toString().trim();
			String simNumber = simNumberField.getText().toString().trim();

			if((mobileNumber.length() ==13) && (simNumber.length() ==28))
			{
				nextButton.setBackgroundDrawable(nextImButtonShape);
				rootView.findViewById(R.id.rl_sim_main).setPadding(0, 0, 0, 0);
			}

		}
		return false;
	}


	/**
	 * Returns false, so touches are never consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{

		return false;
	}

	/**
	 * Sets step 1 on the MNP host and restores the UPC dates from the shared record when both are
	 * non-empty. When a letter image exists, it reselects the saved donor operator and redisplays
	 * the image from its Base64; otherwise the donor spinner goes back to Select.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		((MainMnpPrepaidNonEkycActivity)getActivity()).drawSteps(1);
		if(customerRecord!=null && !customerRecord.getNewConnectionDetails().getUpcDate().isEmpty() && customerRecord.getNewConnectionDetails().getUpcDate()!= null && !customerRecord.getNewConnectionDetails().getUpcValidityDate().isEmpty() && customerRecord.getNewConnectionDetails().getUpcValidityDate()!= null)
		{
			upcDateField.setText(customerRecord.getNewConnectionDetails().getUpcDate());
			upcValidityDateField.setText(customerRecord.getNewConnectionDetails().getUpcValidityDate());

		}


		if(customerRecord!=null && !customerRecord.getNewConnectionDetails().getImageData().isEmpty())
		{

			String spinnerValue = SecurePreferenceHelper.getSecureString(context, "SpinnerValue");

			for(int i=0; i< donorOperatorAdapter.getCount(); i++){

				// Compares each adapter row with the name saved in onActivityResult; if several
				// rows match, the last one wins.
				if(spinnerValue.trim().equals(donorOperatorAdapter.getItem(i).toString())){
					donorOperatorSpinner.setSelection(i);
				}
			}
			String imageToBase64 = customerRecord.getNewConnectionDetails().getImageData();
			signatoryLetterImage.setImageBitmap(ImageUtils.base64ToBitmap(imageToBase64));
		}else{
			donorOperatorSpinner.setSelection(0);
		}

	}

	/**
	 * Stores the fix as strings in static SessionKeys fields; a null location leaves the earlier
	 * values.
	 */
	@Override
	public void onLocationReceived(Location location) {
		if (location != null) {
			SessionKeys.latitude = location.getLatitude() + "";
			SessionKeys.longitude = location.getLongitude() + "";
			AppLogger.info(TAG + "Your Location is : Lattitude : " + SessionKeys.latitude + "Longitude : " + SessionKeys.longitude);
		}
	}

	/**
	 * Asks LocationHelper for a location with this fragment as the listener. It runs on view
	 * creation and again after the location settings are approved.
	 */
	final void requestLocation(){

		locationHelper = LocationHelper.getInstance(getActivity());
		locationHelper.requestLocation(getActivity(),MnpNumberSelectionFragment.this);
	}


	/**
	 * Shows the error with the shared OK buttons and a DeferredActionCallback carrying
	 * shouldPauseTimer; exceptions are logged and also sent to the analytics tracker.
	 */
	private void showRetryDialog(String errorMsg,boolean shouldPauseTimer) {
		try{
			CustomAlertDialog successDialog = new CustomAlertDialog(getActivity(), "",
					errorMsg,
					new DeferredActionCallback(MnpNumberSelectionFragment.this, shouldPauseTimer),
					okButtons);
			successDialog.show();

		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
			analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}



	/**
	 * Copies the validated form and session values into the contract and hands it back to the host
	 * activity. It must run after validateInputs succeeds, because it uses cleanPhoneNumber and
	 * cleanSimNumber set there.
	 */
	private void submitDetails() throws NoSuchPaddingException, BadPaddingException, InvalidAlgorithmParameterException,
			NoSuchAlgorithmException, IllegalBlockSizeException, UnsupportedEncodingException, InvalidKeyException, InvalidKeySpecException
	{
		String mobilePrepaid = "";
		// If neither radio is checked, the previous connection type stays empty; bindViews checks
		// Prepaid by default.
		if(prevConnTypeGroup.getCheckedRadioButtonId() == R.id.radio_Prepaid)
		{
			mobilePrepaid = "PREPAID";
		}
		else if(prevConnTypeGroup.getCheckedRadioButtonId() == R.id.radio_Postpaid)
		{
			mobilePrepaid = "POSTPAID";
		}

		String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");

		String entityTypeId = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeId");
		String retailerAndDealerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");

		String mdmAgentId =SecurePreferenceHelper.getSecureString(getActivity(), "agentId");
		String agentFlow = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");

		// The logged-in number falls back to the retailer's number when none is stored.
		String rtrId = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		if(rtrId==null ||  rtrId.isEmpty()) {
			rtrId = retailerNo;
		}
		// The agent ID is set only in the agent flow.
		if(agentFlow!=null && agentFlow.equalsIgnoreCase("Y") && mdmAgentId!=null) {
			customerContract.setAgentId(mdmAgentId);
		}


		customerContract.setMobileNumber(cleanPhoneNumber);

		customerContract.setSimNumber(cleanSimNumber);
		customerContract.setCircleId(circleId);

		customerContract.setEtopNumber(retailerNo);

		customerContract.setTransactionId(transactionId);

		customerContract.setEntTypeId(entityTypeId);
		customerContract.setEntOrgId(retailerAndDealerCode);
		customerContract.setUpcCode(upcNumberField.getText().toString().trim());
		customerContract.setDtupcValidityDate(upcValidityDateField.getText().toString());
		customerContract.setPreviousConnectionType(mobilePrepaid);
		customerContract.setDtupcDate(upcDateField.getText().toString());
		customerContract.setUserId(retailerUserIdField.getText().toString().trim().toLowerCase());
		customerContract.setLoggedInNumber(rtrId);

		// Nationality fields are written only in foreign-live circles; otherwise the contract
		// keeps whatever it held.
		if(foreignLiveCircles && nationality.equalsIgnoreCase("Foreign")){
			customerContract.setCountry(countryValue);
			customerContract.setIsForeignNational(foreignFlag);
		}else if(foreignLiveCircles && nationality.equalsIgnoreCase("Indian")){
			customerContract.setCountry("");
			customerContract.setIsForeignNational(foreignFlag);
		}

		// Digital CAF is Y only when the prepaidneo flag is Y, and the order code is kept when
		// present; every other case clears the order code.
		if (prepaidNeoFlag != null && !prepaidNeoFlag.isEmpty() && prepaidNeoFlag.equalsIgnoreCase("Y")) {
			customerContract.setIsDigitalCaf("Y");
			if (orderCode != null && !orderCode.isEmpty()) {
				customerContract.setOrderCode(orderCode.trim());
			}
		}else{
			customerContract.setIsDigitalCaf("N");
			customerContract.setOrderCode("");
		}


		// Stores the user ID under the retailer's number; bindViews reads it back to pre-fill the
		// field the next time.
		SecurePreferenceHelper.saveSecureString(getActivity(), retailerNo, retailerUserIdField.getText().toString().trim());

		// to set all upc details and other forms details to POJO
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(customerContract);
		} else 	if (getActivity() instanceof MainMnpPrepaidNonEkycActivity)
		{
			((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(customerContract);
		}

	}

	/**
	 * Opens a date picker on today's date; the DateSetListener receives the dateType tag naming
	 * the field it is for.
	 */
	private void showDatePicker(String dateType) {

		java.util.Calendar cal = java.util.Calendar.getInstance();

		int year = cal.get(java.util.Calendar.YEAR);
		int month = cal.get(java.util.Calendar.MONTH);
		int day = cal.get(java.util.Calendar.DAY_OF_MONTH);

		datePickerDialog = new DatePickerDialog(getActivity(), new DateSetListener(this, dateType), year, month, day);
		datePickerDialog.show();
	}

	/**
	 * Sets the validity date to the UPC date plus the configured day count, or plus 15 days when
	 * the config is empty, formatted as dd/MM/yyyy in GMT. It then makes the validity calendar
	 * icon unclickable. With a 15-day setting, a UPC date on the 1st of a month gives the 16th. A
	 * parse failure is logged and the validity field is left as it was.
	 */
	final void updateUpcValidityDate(){
		String upcValidationDays = activationFacade.getConfig("prepaidMnpUpcDateValidation");

		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		Long curr = (long) 0;
		try {
			curr = new Date().getTime();
			curr = curr/1000;
			AppLogger.debug("current date", curr + "");
			if(!upcDateField.toString().equals("")){
				Calendar c = Calendar.getInstance();
				c.setTime(sdf.parse(upcDateField.getText().toString()));
				if(upcValidationDays != null && !upcValidationDays.isEmpty()){
					int days = Integer.parseInt(upcValidationDays);
					c.add(Calendar.DATE, days); // number of days to add
				}else{
					c.add(Calendar.DATE, 15); // number of days to add
				}
				upcValidityDateField.setText(sdf.format(c.getTime()));
				upcValidityCalendarIcon.setClickable(false);
			}

		}catch (ParseException e) {
			AppLogger.errorWithThrowable(e);
		}
	}

}
