/*
 * Drives a postpaid activation form: it fills the product, activation, customer and corporate
 * selection spinners, chains lookup tasks as the user picks values, and stores the resulting ids
 * and flags in secure preferences for later steps. The constructor clears the stored keys, looks
 * up services, binds views and backing lists, then either loads lookup data (editable view) or
 * fills one-item lists from the intent's "orderDetailResponseDTO" (read-only view). Each spinner
 * pick updates a name field, and a non-"Select" pick starts LovFetchTask2 for the next list.
 * Before submit, validateSelections checks the required picks and saveSelections turns display
 * names into ids through the name-to-id maps. The class also decodes and stores a captured
 * employee image and builds a work-order JSON request for the category switch dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.FileUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the item-selected listener for all seven spinners and the click listener for the
 * search icon, the info button and the Red Together checkbox and label.
 */
public class ActivationFormController implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	/**
	 * Layout that every view lookup in bindViews searches, so it must already hold the inflated
	 * form.
	 */
	View rootView;
	private LinearLayout corporateAccountLayout, ouLayout, dealLayout, titlePanelLayout, redTogetherLayout,
			primarySecondaryLayout;
	FlexiPackServiceFacade cafFacade;
	private KycService activationFacade;
	
	CustomSpinnerAdapter activationTypeAdapter, customerTypeAdapter, customerClassAdapter, ouAdapter, corporateAccountAdapter, dealAdapter;
	Spinner activationTypeSpinner;
	private Spinner customerTypeSpinner, customerClassSpinner, corporateAccountSpinner, ouSpinner, dealSpinner;
	private RelativeLayout corporateSearchLayout, captureEmpLayout;
	private ImageView corporateSearchButton;
	private ImageButton mnpInfoButton;
	/**
	 * Backing lists for the spinner adapters; in the editable view, "Select" sits at index 0 of
	 * each and the validation checks compare against that text.
	 */
	ArrayList<String> activationTypes, customerTypes, customerClasses, corporateAccounts, ous,deals;
	/**
	 * Maps keyed by the display name shown in a spinner, giving the id, category or flag for that
	 * name; saveSelections and onItemSelected read them with the currently selected name.
	 */
	HashMap<String, String> activationTypeIds, activationCategories, activationTypeFlags, customerTypeIds, customerClassIds, corporateAccountIds, customerIds, ouIds;
	HashMap<String, String> largeAccountCodes, dealIds;
    private RadioGroup primarySecondaryGroup;
    private RadioButton primarySimRadio, secondaryStandbySimRadio;
    private CheckBox redTogetherCheck;
    private TextView redTogetherOptLabel, dealMandatoryText;
	private EditText corporateAccountField;
	Activity activity;
	/**
	 * Names of the current picks, updated in onItemSelected and used as keys into the maps above.
	 */
	String activationTypeName, customerTypeName, corporateAccountName, logTag = ActivationFormController.class.getSimpleName();
	/**
	 * channelType and fromSource start empty so equalsIgnoreCase checks on them run before any
	 * preference or intent value is read.
	 */
	private String customerClassName, ouName,dealName, activationCategory, circleCode, retailerCode, activationTypeId, customerTypeId, customerClassId,
			channelType = "", fromSource = "", productType;
	private Spinner productTypeSpinner;
	private CustomSpinnerAdapter productTypeAdapter;
	private ArrayList<String> productTypes;
    /**
     * Stored unchanged by saveSelections under "isPrimaryRed" and "isSecondaryRed"; both stay
     * empty until something assigns them.
     */
    String primaryRedFlag = "", secondaryRedFlag = "";
    AnalyticsTracker errorReporter;
	/**
	 * Holds the typed corporate search text, set just before the corporate account lookup starts.
	 */
	String corporateSearchText = "";
	private String defaultText = "";
	private String[] mnpOptions = { "MNP Individual with AUTH DOC",
			"MNP IOIP with AUTH DOC", "NMNP Individual with AUTH DOC",
			"NMNP IOIP with AUTH DOC" };

	private SimexFragment simexFragment;
	private File employeeImageFile;

	/**
	 * The order of calls matters: keys are cleared first so stale ids are gone, services and
	 * channelType come before populateSpinners uses them, and bindViews must create the lists and
	 * adapters before initSession fills them.
	 */
	public ActivationFormController(Activity activity, SimexFragment simexFragment, View rootView) {
		super();
		this.activity = activity;
		this.rootView = rootView;
		this.simexFragment = simexFragment;
		clearSessionValues();
		initServices();
		bindViews();
        initSession();
        // For the Neo activity, prepareSubmit skips saveSelections, so the values read from the
        // order details are written here at construction instead.
        if(activity instanceof PostpaidNeoNonEkycActivity) {
			saveSelections();
		}
	}

	/**
	 * Reads circle and retailer codes from secure storage and writes the same values back under
	 * the same keys before filling the spinners.
	 */
	private void initSession() {
		circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
		SecurePreferenceHelper.saveSecureString(activity, "circleCode", circleCode);
		SecurePreferenceHelper.saveSecureString(activity, "retailerCode", retailerCode);
		// Only the non-Neo activity reads the "from" extra; fromSource later decides whether an
		// eSIM flow hides the Red Together option.
		if(!(activity instanceof PostpaidNeoNonEkycActivity)){
			Intent fromIntent = activity.getIntent();
			fromSource = fromIntent.getStringExtra("from");
		}
		populateSpinners();
	}
	
	/**
	 * channelType is read from a preference whose key is a string resource; "Enterprise" in that
	 * value switches on the corporate layouts in populateSpinners.
	 */
	private void initServices() {
		
	   channelType=SecurePreferenceHelper.getSecureString(activity,
		activity.getResources().getString(R.string.agent_option));
		errorReporter = AnalyticsTracker.getInstance(activity);
		// The flexi facade is looked up only once per controller, while the activation facade is
		// looked up on each call.
		if (null == cafFacade) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator
					.getInstance(activity).getService("SER_CAF_FACADE");
		}
		activationFacade = (KycService) ServiceLocator.getInstance(activity)
				.getService("SER_ACTIVATION_FACDE");
	}
	
	/**
	 * Takes one of two paths: when the host activity reports its view enabled it prepares editable
	 * lists and starts lookups, otherwise it loads fixed values from the order details and
	 * disables the spinners.
	 */
	private void populateSpinners(){

		Boolean resetFields = false;

		// The ternary checks the non-Neo activity first; any other host is treated as the Neo
		// activity for the isViewEnabled call.
		if (activity instanceof PostpaidNonEkycActivity? (((PostpaidNonEkycActivity) activity).isViewEnabled()) : (((PostpaidNeoNonEkycActivity)activity).isViewEnabled())) {
			// Inserting "Select" at index 0 makes it the initial pick, which validateSelections
			// and onItemSelected treat as no choice.
			productTypes.add(0, "Select");
			activationTypes.add(0,"Select");
			customerTypes.add(0,"Select");
			customerClasses.add(0,"Select");
			corporateAccounts.add(0,"Select");
			ous.add(0,"Select");
			deals.add(0, "Select");

			// The config value is a JSON array of product type names; each is upper-cased, so
			// "red" in config appears as "RED", matching the checks in the Enterprise block and
			// setProductTypeFlags.
			String productTypeStringList = activationFacade.getConfig("postpaidProductType");
			try {
				JSONArray productTypeList = JsonUtils.parseArray(productTypeStringList.trim());
				if (productTypeList != null) {

					for (int i = 0; i < productTypeList.length(); i++) {
						String postpaidProductType = productTypeList.getString(i);
						productTypes.add(postpaidProductType.toUpperCase());
					}
				}

				AppLogger.debug("Product TypeList.." + productTypes);
				productTypeAdapter.notifyDataSetChanged();

			}catch(Exception e){
				AppLogger.errorWithThrowable(e);
			}
			activationTypeAdapter.notifyDataSetChanged();
			customerTypeAdapter.notifyDataSetChanged();
			customerClassAdapter.notifyDataSetChanged();
			corporateAccountAdapter.notifyDataSetChanged();
			ouAdapter.notifyDataSetChanged();
			dealAdapter.notifyDataSetChanged();

			// Listeners are attached only on the editable path, so the read-only spinners never
			// trigger the lookup chain in onItemSelected.
			productTypeSpinner.setOnItemSelectedListener(this);
			activationTypeSpinner.setOnItemSelectedListener(this);
			customerTypeSpinner.setOnItemSelectedListener(this);
			customerClassSpinner.setOnItemSelectedListener(this);
			corporateAccountSpinner.setOnItemSelectedListener(this);
			dealSpinner.setOnItemSelectedListener(this);
			ouSpinner.setOnItemSelectedListener(this);

			// Corporate sessions clear any stored deal id and load the corporate activation types;
			// non-corporate sessions load the regular list.
			if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")){
				SecurePreferenceHelper.saveSecureString(activity, "dealId", "");
				new LovFetchTask2(this,activity, circleCode, retailerCode, "ActivationTypeCorporate").execute();

			}
			else if(SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("N")) {
				if (activity instanceof PostpaidNonEkycActivity) {
					if(((PostpaidNonEkycActivity) activity).isAddOnFlow()) {
						// The add-on flow passes an extra "Y" argument to the lookup task, the
						// only difference from the plain ActivationType call.
						new LovFetchTask2(this, activity, circleCode, retailerCode, "ActivationType", "Y").execute();
					} else {
						new LovFetchTask2(this, activity, circleCode, retailerCode, "ActivationType").execute();
					}
				} else {
					/**Method to populate the activation type spinner*/
					new LovFetchTask2(this,activity, circleCode, retailerCode, "ActivationType").execute();
				}
			}
			productTypeSpinner.setEnabled(true);
			activationTypeSpinner.setEnabled(true);
			customerTypeSpinner.setEnabled(true);
			customerClassSpinner.setEnabled(true);
			corporateAccountSpinner.setEnabled(true);
			ouSpinner.setEnabled(true);

			// Red Together is shown only when the activation facade has a "redTogetherCircle"
			// value and the session is not corporate.
			if(activationFacade.hasValue("redTogetherCircle")){
				if(SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("N")){
					redTogetherLayout.setVisibility(View.VISIBLE);
				}
				else{
					redTogetherLayout.setVisibility(View.GONE);
				}
			}
		} else {
			// Read-only path: the order data fills one-item lists and "isCorporate" is forced to
			// "N", so validateSelections skips the corporate account and OU checks.
			loadOrderDetails();
			productTypeSpinner.setEnabled(false);
			activationTypeSpinner.setEnabled(false);
			customerTypeSpinner.setEnabled(false);
			customerClassSpinner.setEnabled(false);
			corporateAccountSpinner.setEnabled(false);
			ouSpinner.setEnabled(false);
			SecurePreferenceHelper.saveSecureString(activity, "isCorporate", "N");
		}

		// For the Enterprise channel the corporate account, OU, deal and search rows become
		// visible, and the "FLEXI" and "RED" product types are dropped from the list.
		if (channelType.equalsIgnoreCase("Enterprise")) {

			corporateAccountLayout.setVisibility(View.VISIBLE);
			ouLayout.setVisibility(View.VISIBLE);
			dealLayout.setVisibility(View.VISIBLE);
			// The deal mandatory marker is also what validateSelections uses to decide if a deal
			// must be picked.
			if(activationFacade.hasValue("dealMandatoryCircles")){
				dealMandatoryText.setVisibility(View.VISIBLE);
			}else{
				dealMandatoryText.setVisibility(View.GONE);
				}
			corporateSearchLayout.setVisibility(View.VISIBLE);
			if (productTypes.contains("FLEXI")) {
				productTypes.remove("FLEXI");
			}
			if (productTypes.contains("RED")) {
				productTypes.remove("RED");
			}
		}
		else{
            corporateAccountLayout.setVisibility(View.GONE);
            ouLayout.setVisibility(View.GONE);
            dealLayout.setVisibility(View.GONE);
            corporateSearchLayout.setVisibility(View.GONE);
		}
		// When lead data is stored, its product type is preselected; indexOf compares exactly
		// against the list entries, which are upper-cased on the editable path.
		if(SecurePreferenceHelper.getSecureString(activity, "leadData")!=null && !SecurePreferenceHelper.getSecureString(activity, "leadData").equals("")){
			Gson gson=new Gson();

			Lead leadData=gson.fromJson(SecurePreferenceHelper.getSecureString(activity, "leadData"), Lead.class);
			if(leadData.getProductType()!=null && !leadData.getProductType().equals("")){
				productTypeSpinner.setSelection(productTypes.indexOf(leadData.getProductType())); 
			}
		}
		
		// activationCategory is set only by loadOrderDetails, so this info button can appear only
		// on the read-only Neo path with one of the three listed categories.
		if((activity instanceof PostpaidNeoNonEkycActivity) && ("MNP IOIP".equals(activationCategory) || "MNP IOIP National".equals(activationCategory) || "MNP_IOIP".equals(activationCategory)) ){
			mnpInfoButton.setVisibility(View.VISIBLE);
		}
		// Add-on flows never show Red Together, even if an earlier check made it visible.
		if(activity instanceof PostpaidNonEkycActivity) {
			if (((PostpaidNonEkycActivity) activity).isAddOnFlow() || ((PostpaidNonEkycActivity) activity).isAddOnPretoPostFlow()) {
				redTogetherLayout.setVisibility(View.GONE);
			}
		}
		// In a circle listed under "postpaidEsimCircles", a non-corporate session that arrived
		// with "from" equal to "eSIM" hides Red Together; an empty or literal "null" source is
		// ignored.
		if(activationFacade.hasValue("postpaidEsimCircles")) {
			if(fromSource!=null && !fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null")){
				if(fromSource.equalsIgnoreCase("eSIM")  && SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("N")){
					redTogetherLayout.setVisibility(View.GONE);
					return;
				}
			}
		}

	}//End of populateSpinners
	/**
	 * Parses the intent's order JSON and gives each spinner a single entry with its id in the
	 * matching map; the category and product flags are set from the same object.
	 */
	public void loadOrderDetails(){
		try{
			// Any missing key or unparsable JSON throws into the catch below, so lists filled
			// before the failing key keep their entries and later ones stay empty.
			JSONObject orderObject = new JSONObject(activity.getIntent().getStringExtra("orderDetailResponseDTO"));
			productType = orderObject.getString("product_Type");
			productTypes.add(productType);
			activationCategory = orderObject.getString("activation_Category");
            // The flags are saved before the customer types are read, so the "isFlexi" check a few
            // lines later sees this order's product type.
            setProductTypeFlags(productType);
			AppLogger.debug("Product TypeList.." + productTypes);
			productTypeAdapter.notifyDataSetChanged();

			activationTypeName = orderObject.getString("activation_Type_Name");
			activationTypeId = orderObject.getString("activation_Type_Id");
			// A non-empty name replaces the whole list; an empty one leaves just "Select", and
			// that empty name is still put into the maps.
			if(activationTypeName!=null && !activationTypeName.isEmpty()) {
				activationTypes.clear();
				activationTypes.add(activationTypeName);
			}
			else
				activationTypes.add(0, "Select");

			activationTypeIds.put(activationTypeName, activationTypeId);
			activationCategories.put(activationTypeName, activationCategory);
			activationTypeAdapter.notifyDataSetChanged();

			customerTypes.clear();
			customerTypeId = orderObject.getString("customer_Type_Id");
			customerTypeName = orderObject.getString("customer_Type_Name");
			if(customerTypeName!=null && !customerTypeName.isEmpty())
				customerTypes.add(customerTypeName);
			else
				customerTypes.add(0, "Select");

			// Under a FLEXI product the "Employee" customer type is taken out of the list.
			if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y") && customerTypes.contains("Employee")) {
				customerTypes.remove("Employee");
			}
			customerTypeIds.put(customerTypeName, customerTypeId);
			customerTypeAdapter.notifyDataSetChanged();

			customerClassName = orderObject.getString("customer_Class_Name");
			customerClassId = orderObject.getString("customer_Class_Id");
			customerClasses.add(customerClassName);
			customerClassIds.put(customerClassName, customerClassId);
			customerClassAdapter.notifyDataSetChanged();
			AppLogger.info(logTag+ "FetchLovs Map :" + activationTypeIds.toString());
		}catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
	/**
	 * Binds every view and creates each list, map and adapter; each adapter wraps its list, so
	 * later changes to a list show after notifyDataSetChanged.
	 */
	private void bindViews() {
        captureEmpLayout = (RelativeLayout)rootView.findViewById(R.id.rl_capture_customer_emp);
        corporateAccountLayout = (LinearLayout) rootView.findViewById(R.id.ll_corporateAccount);
        ouLayout = (LinearLayout) rootView.findViewById(R.id.ll_ou);
        dealLayout = (LinearLayout) rootView.findViewById(R.id.ll_deal);
        titlePanelLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_pannel);
        redTogetherLayout = (LinearLayout) rootView.findViewById(R.id.ll_opt_redTog);
        redTogetherCheck = (CheckBox) rootView.findViewById(R.id.cb_opt_redTog);
        // The checkbox and its label share one listener; onClick has a case only for the checkbox
        // id, so a label click reaches the default branch.
        redTogetherCheck.setOnClickListener(this);
        redTogetherOptLabel =  (TextView) rootView.findViewById(R.id.tv_opt_redTog);
        redTogetherOptLabel.setOnClickListener(this);
        dealMandatoryText=(TextView)rootView.findViewById(R.id.tv_deal_mandatory);
		activationTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_activationType_field);
		productTypeSpinner = (Spinner)rootView.findViewById(R.id.sp_productType);
		customerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_customerType_field);
		customerClassSpinner = (Spinner) rootView.findViewById(R.id.sp_customerClass_field);
		corporateAccountSpinner = (Spinner) rootView.findViewById(R.id.sp_corporateAccount_field);
		ouSpinner = (Spinner) rootView.findViewById(R.id.sp_ou_field);
		dealSpinner=(Spinner)rootView.findViewById(R.id.sp_deal_field);
		corporateSearchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_corporateAccount);
		corporateSearchButton = (ImageView) rootView.findViewById(R.id.iv_corporate_account_search_btn);
		corporateSearchButton.setOnClickListener(this);
		corporateAccountField = (EditText) rootView.findViewById(R.id.et_corporate_account);

		// The lists and maps are created here rather than at declaration, so bindViews must run
		// before populateSpinners or loadOrderDetails touch them.
		activationTypes = new ArrayList<String>();
		activationTypeIds = new HashMap();
		activationCategories = new HashMap();
		activationTypeFlags = new HashMap();
		customerTypes =  new ArrayList<String>();
		customerTypeIds = new HashMap();
		customerClasses =  new ArrayList<String>();
		customerClassIds = new HashMap();
		corporateAccounts =  new ArrayList<String>();
		corporateAccountIds = new HashMap();
		customerIds = new HashMap();
		largeAccountCodes = new HashMap<String, String>();
		ous = new ArrayList<String>();
		ouIds = new HashMap();
		deals = new ArrayList<String>();
		dealIds = new HashMap<String, String>();
		productTypes = new ArrayList<String>();

		productTypeAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner,productTypes,productTypeSpinner);
		productTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		productTypeSpinner.setAdapter(productTypeAdapter);

		activationTypeAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner,activationTypes,activationTypeSpinner);
		activationTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		activationTypeSpinner.setAdapter(activationTypeAdapter);

		customerTypeAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner,customerTypes,customerTypeSpinner);
		customerTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);

		customerClassAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, customerClasses,customerClassSpinner);
		customerClassAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerClassSpinner.setAdapter(customerClassAdapter);

		ouAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, ous,ouSpinner);
		ouAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		ouSpinner.setAdapter(ouAdapter);

		corporateAccountAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, corporateAccounts,corporateAccountSpinner);
		corporateAccountAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		corporateAccountSpinner.setAdapter(corporateAccountAdapter);

		dealAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, deals,dealSpinner);
		dealAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		dealSpinner.setAdapter(dealAdapter);
		
		mnpInfoButton = (ImageButton) rootView.findViewById(R.id.ib_neo_mnp_fmnp_non_ekyc);
		mnpInfoButton.setOnClickListener(this);
		
		primarySecondaryLayout = (LinearLayout) rootView.findViewById(R.id.ll_primary_secondary);
        primarySecondaryGroup = (RadioGroup) rootView.findViewById(R.id.radioGrp_primary_secondary);
        // The listener is handed this controller when it is built.
        primarySecondaryGroup.setOnCheckedChangeListener(new SimTypeChangeListener(this));
        primarySimRadio = (RadioButton) rootView.findViewById(R.id.check_primary);
        secondaryStandbySimRadio = (RadioButton) rootView.findViewById(R.id.check_secondary);
	}//End of BindViews
	
	/**
	 * Empties every key this form later writes, so values from an earlier activation cannot leak
	 * into a new one; a failure is logged and the rest of the constructor still runs.
	 */
	private void clearSessionValues(){
		try{
		SecurePreferenceHelper.saveSecureString(activity, "activationTypeId", "");
		SecurePreferenceHelper.saveSecureString(activity, "activationTypeCategory", "");
		SecurePreferenceHelper.saveSecureString(activity, "customerTypeId", "");
		SecurePreferenceHelper.saveSecureString(activity, "customerClassId", "");	
		SecurePreferenceHelper.saveSecureString(activity, "corpAccountId", "");
		SecurePreferenceHelper.saveSecureString(activity, "customerID","");
		SecurePreferenceHelper.saveSecureString(activity, "largeAccountCode","");
		SecurePreferenceHelper.saveSecureString(activity, "orgUnitId","");
		
		SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "");
        SecurePreferenceHelper.saveSecureString(activity, "isRed", "");
		SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "");
		SecurePreferenceHelper.saveSecureString(activity, "productType", "");
		SecurePreferenceHelper.saveSecureString(activity, "dealId", "");
		SecurePreferenceHelper.saveSecureString(activity, "localReferenceContactNo", "");
		
		SecurePreferenceHelper.saveSecureString(activity, "isRedTogetherOpt", "");
        SecurePreferenceHelper.saveSecureString(activity, "isPrimaryRed", "");
        SecurePreferenceHelper.saveSecureString(activity, "isSecondaryRed", "");

		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Turns the selected names into ids via the maps; a name that was never put in a map gives
	 * null, and that null is passed on to the save call.
	 */
	public void saveSelections() {
	    // Corporate account, customer, large account code, OU and deal ids are stored only for the
	    // Enterprise channel.
	    if(channelType.equalsIgnoreCase("Enterprise")){
            SecurePreferenceHelper.saveSecureString(activity, "corpAccountId", corporateAccountIds.get(corporateAccountName));
            SecurePreferenceHelper.saveSecureString(activity, "customerID", customerIds.get(corporateAccountName));
            SecurePreferenceHelper.saveSecureString(activity, "largeAccountCode", largeAccountCodes. get(corporateAccountName));
            SecurePreferenceHelper.saveSecureString(activity, "orgUnitId", ouIds.get(ouName));
            SecurePreferenceHelper.saveSecureString(activity, "dealId", dealIds.get(dealName));
        }
        SecurePreferenceHelper.saveSecureString(activity, "activationTypeId", activationTypeIds.get(activationTypeName));
        SecurePreferenceHelper.saveSecureString(activity, "activationTypeCategory", activationCategories.get(activationTypeName));
        SecurePreferenceHelper.saveSecureString(activity, "customerTypeId", customerTypeIds.get(customerTypeName));
        SecurePreferenceHelper.saveSecureString(activity, "customerClassId", customerClassIds.get(customerClassName));

        String isRedTogetherOpt;
        // The checkbox state is stored as "Y" or "N", never empty, unlike the primary and
        // secondary flags below.
        if(redTogetherCheck.isChecked()) {
            isRedTogetherOpt = "Y";
        } else {
            isRedTogetherOpt = "N";
        }

        SecurePreferenceHelper.saveSecureString(activity, "isRedTogetherOpt", isRedTogetherOpt);
        SecurePreferenceHelper.saveSecureString(activity, "isPrimaryRed", primaryRedFlag);
        SecurePreferenceHelper.saveSecureString(activity, "isSecondaryRed", secondaryRedFlag);
    }

	@Override
	public void onClick(View v) {
		// Handles the corporate search icon, the category info button and the Red Together
		// checkbox.
		switch (v.getId()) {
		case R.id.iv_corporate_account_search_btn:
			// At least three non-space characters are needed; for example "  ab " trims to "ab"
			// (two characters) and shows the toast instead of searching.
			if(corporateAccountField != null && !corporateAccountField.getText().toString().equals("")
					&& corporateAccountField.getText().toString().trim().length() >= 3){
				corporateSearchText = corporateAccountField.getText().toString();
				new LovFetchTask2(this,activity, circleCode, retailerCode, "CorporateAccount").execute();
			}
			else{
				Toast.makeText(activity, "Please enter atleast 3 characters", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.ib_neo_mnp_fmnp_non_ekyc:
			
			// The category comes from secure storage as saved by saveSelections, not from the
			// activationCategory field.
			String catgory = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
			
			// The message carries a string resource; showConfirmDialog looks for that same
			// resource in the message to offer both buttons, so the two must stay in step.
			if(catgory.equals("MNP IOIP") || catgory.equals("MNP_IOIP")){
				String message =activity.getResources().getString(R.string.neo_mnp_fmnp) + " MNP IOIP TO MNP IOIP National?" ;
				showConfirmDialog(false,message);
				
			} else if( catgory.equals("MNP IOIP National")){
				String message =activity.getResources().getString(R.string.neo_mnp_fmnp) + " MNP IOIP National TO MNP IOIP?" ;
				showConfirmDialog(false,message);
			}
			
			break;
            case R.id.cb_opt_redTog:
                // The primary or secondary choice is shown only for circles with
                // "redTogPrimaryCheckCircle"; unchecking hides it and clears the radio choice so
                // no old pick stays.
                if(redTogetherCheck.isChecked()) {
                    if(activationFacade.hasValue("redTogPrimaryCheckCircle")){
                        primarySecondaryLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    primarySecondaryLayout.setVisibility(View.GONE);
                    primarySecondaryGroup.clearCheck();
                }
                break;
		default:
			break;
		}
	}

    /**
     * The Neo activity already saved its selections in the constructor; other hosts save now so
     * the latest picks are stored.
     */
    public void prepareSubmit() {
        if(!(activity instanceof PostpaidNeoNonEkycActivity)) {
            saveSelections();
        }
        // Compares the selected text with "MNP IOIP" exactly; only then is "postpaidMNP" set to
        // "MNPFlow", and it is not cleared otherwise.
        if (activationTypeSpinner.getSelectedItem().equals("MNP IOIP")) {
            SecurePreferenceHelper.saveSecureString(activity,
                    "postpaidMNP", "MNPFlow");
        }
    }

    /**
     * Product type and corporate checks return at their first failure; the rest form an if-else
     * chain, so only the first missing field gets a toast.
     */
    public boolean validateSelections() {
		    boolean allRequiredSelected = false;
		if(productTypeSpinner.getVisibility() == View.VISIBLE) {
			if (productTypeSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from product type", Toast.LENGTH_SHORT).show();
				return allRequiredSelected;
			}
		}
        // The corporate account and OU checks apply only when "isCorporate" is "Y" and the spinner
        // is visible.
        if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
            if(corporateAccountSpinner.getVisibility() == View.VISIBLE) {
                if (corporateAccountSpinner.getSelectedItem().equals("Select")) {
                    Toast.makeText(activity, "Please select value from corporate account", Toast.LENGTH_SHORT).show();
                    return allRequiredSelected;
                }
            }
            if(ouSpinner.getVisibility() == View.VISIBLE) {
                if (ouSpinner.getSelectedItem().equals("Select")) {
                    Toast.makeText(activity, "Please select value from organization unit", Toast.LENGTH_SHORT).show();
                    return allRequiredSelected;
                }
            }
        }
		// For example, with activation type picked but customer type still on "Select", only the
		// customer type toast shows and the result stays false.
		if(activationTypeSpinner.getVisibility() == View.VISIBLE && activationTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from activation type", Toast.LENGTH_SHORT).show();
		}
		else if(customerTypeSpinner.getVisibility() == View.VISIBLE && customerTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from customer type", Toast.LENGTH_SHORT).show();
		}
		else if(customerClassSpinner.getVisibility() == View.VISIBLE && customerClassSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from customer class", Toast.LENGTH_SHORT).show();
		}
		else if(dealMandatoryText.getVisibility() == View.VISIBLE && dealLayout.getVisibility() == View.VISIBLE
				&& (dealSpinner.getSelectedItem().toString().equalsIgnoreCase("Select") || dealSpinner.getSelectedItem().toString().isEmpty() || dealSpinner.getSelectedItem().toString() == null)) {
			Toast.makeText(activity, "Please select value from deal.", Toast.LENGTH_SHORT).show();
		}
		else if(primarySecondaryLayout.getVisibility() == View.VISIBLE && !(primarySimRadio.isChecked()) && !(secondaryStandbySimRadio.isChecked())){
			Toast.makeText(activity, "Please select either Primary or Secondary checkbox for Red Together activation.",Toast.LENGTH_SHORT).show();
		}
		else{
			allRequiredSelected = true;
		}

        return allRequiredSelected;
    }
	
	/**
	 * Reads the captured image path from "IMAGE_PATH", downsamples the image, stores it as Base64
	 * under "employeeImage" and then shreds the file; requestCode and resultCode are not checked.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		int sampleSize = 1;

		try {
			if(data!=null){
				String imageFilePath = data.getStringExtra("IMAGE_PATH");
				if (null != imageFilePath) {
					String imageName = imageFilePath.substring(imageFilePath.lastIndexOf("/") + 1);
					AppLogger.debug("ImageName :",imageName);
					AppLogger.debug("ImagePath :", imageFilePath);
					Uri selectedImage = Uri.fromFile(new File(imageFilePath));
					BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
					// First pass reads only the image size, so no pixel memory is used before the
					// sample size is chosen.
					bmpFactoryOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(selectedImage), null, bmpFactoryOptions);

					// Double the sample size while both halved dimensions stay at least 500 px
					while (((bmpFactoryOptions.outWidth / sampleSize) / 2 >= 500) && ((bmpFactoryOptions.outHeight / sampleSize) / 2 >= 500))
						sampleSize *= 2;

					// Worked example: a 4000x3000 image gives 2 (2000 and 1500 both at least 500),
					// then 4 (1000 and 750), and stops at 4 because 750/2 is 375, so the decode is
					// about 1000x750.
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = sampleSize;

					// The stream is opened again because the first decode consumed it.
					Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(selectedImage), null, options);
					AppLogger.debug("bitmap :" + bitmap);
					String rotatedImageEncodedString = encodeImage(bitmap);


					// The image is saved before the file is shredded, so if decoding or encoding
					// throws, the catch is reached and the file is left in place.
					SecurePreferenceHelper.saveSecureString(activity, "employeeImage", rotatedImageEncodedString);

					employeeImageFile = new File(imageFilePath);
					FileUtils.shredFile(employeeImageFile);
					AppLogger.debug("IMAGE FILE DELETED:" + employeeImageFile.exists());
				}
			}
		} catch (Exception ex) {
			AppLogger.errorWithThrowable(ex);
		}


	}
	
	/**
	 * Compresses the bitmap as JPEG and encodes it into a base64 string
	 * 
	 * @param bitmap
	 *            - image to encode
	 * @return String a {@link String}
	 */
	public String encodeImage(Bitmap bitmap) {

		// Quality 100 keeps the most JPEG detail at the largest size; Base64.DEFAULT wraps the
		// output with line breaks.
		ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayBitmapStream);
		byte[] b = byteArrayBitmapStream.toByteArray();
		String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
		return encodedImage;
	}

	/**
	 * Each pick records the selected name and, unless it is "Select", starts the lookup for the
	 * next dependent list.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Spinner spinner = (Spinner) parent;
		switch ((spinner.getId())) {

		case R.id.sp_activationType_field:
			activationTypeName = (String) spinner.getSelectedItem();
			// The per-type flag decides if the local reference fields apply; anything but "Y",
			// including a missing entry, takes the first branch.
			String activationTypeFlag = (String) activationTypeFlags.get(activationTypeName);

			if (activationTypeFlag == null || activationTypeFlag.isEmpty() || !activationTypeFlag.equalsIgnoreCase("Y")){
					SecurePreferenceHelper.saveSecureBoolean(activity, "activation_Type_Name", false);
					SecurePreferenceHelper.saveSecureString(activity, "c_coded_flag_local_refference", "");
					// Short-circuiting keeps the cast to the non-Neo activity from running when
					// the host is the Neo activity.
					if (!(activity instanceof PostpaidNeoNonEkycActivity)
							&& !((PostpaidNonEkycActivity) activity).isAddOnFlow() && !((PostpaidNonEkycActivity) activity).isAddOnPretoPostFlow()
							&& !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")) {
						redTogetherLayout.setVisibility(View.VISIBLE);
					}


				// The eSIM check runs after the show step above, so an eSIM arrival in a listed
				// circle ends with Red Together hidden.
				if (activationFacade.hasValue("postpaidEsimCircles")) {
					if (fromSource != null && !fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null")) {
						if (fromSource.equalsIgnoreCase("eSIM") && SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("N")) {
							redTogetherLayout.setVisibility(View.GONE);
						}
					}
				}

			}	
			 else{
				// With a "Y" flag, Red Together is hidden unless the session is pre-to-post,
				// corporate, or on the Neo activity.
				if (!SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y")
						&& !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y")
						&& !(activity instanceof PostpaidNeoNonEkycActivity)) {
					redTogetherLayout.setVisibility(View.GONE);
				}
				SecurePreferenceHelper.saveSecureBoolean(activity, "activation_Type_Name", true);
				SecurePreferenceHelper.saveSecureString(activity, "c_coded_flag_local_refference", "Y");
			}					 					
			AppLogger.debug(new String[] { "Activation Type ID from map: "
					+ activationTypeIds.get(activationTypeName) });
			AppLogger.debug(new String[] { "Activation Type"
					+ activationTypeIds.get(activationTypeName) });
			// The Enterprise channel loads corporate customer types; others load the regular list.
			if (!activationTypeSpinner.getSelectedItem().equals("Select")) {
				if (channelType.equalsIgnoreCase("Enterprise")) {
					new LovFetchTask2(this,activity, circleCode, retailerCode, "CustomerTypeCorporate").execute();
				} else {
					new LovFetchTask2(this,activity, circleCode, retailerCode, "CustomerType").execute();
				}
			}
			break;
		
		case R.id.sp_customerType_field:
			customerTypeName = (String) spinner.getSelectedItem();
			
			// A real customer type pick loads the customer classes; "Select" starts nothing.
			if (!customerTypeSpinner.getSelectedItem().equals("Select")) {
				new LovFetchTask2(this,activity, circleCode, retailerCode, "CustomerClass").execute();
			}
			break;

		case R.id.sp_customerClass_field:
			customerClassName = (String) spinner.getSelectedItem();
			break;
			
		case R.id.sp_productType:
			// Picking a product type updates the red, flexi and hybrid flags at once, so they
			// always follow the current pick.
			productType = (String) spinner.getSelectedItem();
            setProductTypeFlags(productType);
			AppLogger.debug(new String[] { "Product Type Selected: "
				+ productType });
			break;
			
		case R.id.sp_corporateAccount_field:
			corporateAccountName = (String) spinner.getSelectedItem();
			// The OU and Deal lookups run side by side on the thread pool instead of the default
			// serial executor, and only for corporate sessions.
			if (!corporateAccountSpinner.getSelectedItem().equals("Select") && SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
				new LovFetchTask2(this,activity, circleCode, retailerCode, "OrganizationUnit").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				new LovFetchTask2(this,activity, circleCode, retailerCode, "Deal").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			}
			break;
			
		case R.id.sp_deal_field:
			dealName=(String)spinner.getSelectedItem();
            // The deal id is stored at once rather than waiting for saveSelections; a name not in
            // the map gives null.
            SecurePreferenceHelper.saveSecureString(activity, "dealId", dealIds.get(dealName));

			if (!dealSpinner.getSelectedItem().equals("Select") ) {
				// A real deal pick reloads the corporate activation types.
				new LovFetchTask2(this,activity, circleCode, retailerCode, "ActivationTypeCorporate").execute();
			}
			break;

		case R.id.sp_ou_field:
			ouName = (String) spinner.getSelectedItem();
			break;
		default:
			break;
		}
	}

	/**
	 * Matched case-insensitively: "RED", "FLEXI" and "HYBRID" set their own flag to "Y" and the
	 * other two to "N"; "OTHERS" sets all three to "N"; any other text, such as "Select", leaves
	 * the stored flags as they were.
	 */
	public void setProductTypeFlags(String productTypeSelected){
        if (productTypeSelected.equalsIgnoreCase("RED")) {
            SecurePreferenceHelper.saveSecureString(activity, "isRed", "Y");
            SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
            SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			// The stored product type is the lower-case form, for example "red" for a selected
			// "RED".
			SecurePreferenceHelper.saveSecureString(activity, "productType", "red");
		} else if (productTypeSelected.equalsIgnoreCase("FLEXI")) {
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "Y");
            SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
            SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "flexi");
		} else if (productTypeSelected.equalsIgnoreCase("HYBRID")) {
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "Y");
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "hybrid");
		} else if(productTypeSelected.equalsIgnoreCase("OTHERS")) {
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "others");
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	 /**
	  * Shows the response message in a one-button dialog, or a fixed fallback text when the
	  * response is null; a failure is sent to the analytics tracker and logged.
	  */
	 void showResponseDialog(Response response, boolean spinnerSelection) {

		try {

			String message = (response != null) ? response.getMessage()
					.toString() : "Something went wrong.";
			DialogButton[] buttons = { DialogButton.OK };
			EmptyDialogListener listener = new EmptyDialogListener(this);

			CustomAlertDialog customDialog = new CustomAlertDialog(activity, "",
					message, listener, buttons);
			customDialog.show();
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	 /**
	  * Offers both buttons only when the message contains the category switch resource text, and
	  * passes the message to the listener along with the flag.
	  */
	 void showConfirmDialog(boolean spinnerSelection, String mess) {
		try {
			String subMess = mess;
					DialogButton[] buttons ;
							if (subMess.contains(activity.getResources().getString(R.string.neo_mnp_fmnp))) {
								buttons = new DialogButton[] { DialogButton.BOTH };
								} else {
									buttons = new DialogButton[] { DialogButton.OK };
								}
			
			OrderDialogListener listener = new OrderDialogListener(this, spinnerSelection,
					mess);
			CustomAlertDialog customDialog = new CustomAlertDialog(activity, "",
					mess, listener, buttons);
			customDialog.show();

		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}


	/**
	 * Builds the request for switching the order category, wrapped as {"workOrderVBO": {"ids":
	 * {...}, "categories": {"categoryList": [...]}}}.
	 */
	final JSONObject buildWorkOrderJson() {

		final JSONObject jsonObject = new JSONObject();
		JSONObject parentCatObject = new JSONObject();
		JSONObject catObject = new JSONObject();
		JSONArray catArray = new JSONArray();
		JSONObject catChildObject = new JSONObject();
        JSONObject idsObject = new JSONObject();

		JSONObject requestObj = new JSONObject();

		try {
            String orderCode = "";
            // This local shadows the field and is read from the intent's order data, so it stays
            // empty when no order data exists.
            String  activationCategory = "";
            
            if(activity.getIntent()!=null && activity.getIntent().getStringExtra("orderDetailResponseDTO")!=null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()){
            	
            	JSONObject orderObject = new JSONObject(activity.getIntent().getStringExtra("orderDetailResponseDTO"));
            	orderCode = orderObject.getString("order_Code");
            	activationCategory = orderObject.optString("activation_Category") ;
            }
            
            // The category maps to the opposite tag: "MNP IOIP" or "MNP_IOIP" gives "NMNP", and
            // "MNP IOIP National" gives "MNP"; any other category leaves the list item as an empty
            // object.
            if (activationCategory.equalsIgnoreCase("MNP IOIP") || activationCategory.equalsIgnoreCase("MNP_IOIP")) {
                catChildObject.put("tagValue", "NMNP");
                catChildObject.put("listHierarchyID", "NMNP");
            } else if(activationCategory.equalsIgnoreCase("MNP IOIP National")){
                catChildObject.put("tagValue", "MNP");
                catChildObject.put("listHierarchyID", "MNP");
            }

			catArray.put(catChildObject);
			catObject.put("categoryList", catArray);
			parentCatObject.put("categories", catObject);
			
	    	// Without order data, orderCode stays empty but circleID still comes from the session.
	    	idsObject.put("orderCode", orderCode);
	    	idsObject.put("circleID", circleCode);
	    	
	    	jsonObject.put("ids", idsObject);
	        jsonObject.put("categories", catObject);
	        requestObj.put("workOrderVBO", jsonObject);

	} catch (Exception e) {
		AppLogger.errorWithThrowable(e);
	}

		AppLogger.debug("LOG json",""+requestObj);
	return requestObj;
}



	
	
}
