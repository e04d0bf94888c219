/*
 * Drives a postpaid activation form. It binds spinners for product type, activation type, customer
 * type, customer class, corporate account, org unit and deal, and fills them either from remote
 * lists-of-values or from an order passed in the launching intent. Each spinner is backed by an
 * ArrayList shared with a CustomSpinnerAdapter, and a LovFetchTask built around this form is
 * started as selections cascade, so each choice triggers the fetch for the next list. Chosen
 * display names are held in fields and turned into ids through HashMaps keyed by name when
 * saveSelectedIds writes them to secure preferences. Submitting validates the visible spinners,
 * saves the ids and replaces the main container with the verification fragment.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostPaidActivationFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as click listener for the search and MNP buttons and as selection listener for the
 * spinners, telling controls apart by view id in onClick and onItemSelected.
 */
public class PostpaidNeoActivationForm implements View.OnClickListener ,AdapterView.OnItemSelectedListener{

	/**
	 * rootView is the inflated layout that every findViewById searches. activity supplies the
	 * secure preferences, the intent, the resources and the fragment manager.
	 */
	View rootView;
	Activity activity;

	private EditText corporateAccountEditText;

	private LinearLayout corporateAccountLayout, ouLayout, dealLayout,titlePanelLayout;;
	private RelativeLayout captureCustomerLayout, corporateSearchLayout;

	FlexiPackServiceFacade cafFacade;
	private KycService activationService;
	 AnalyticsTracker errorLogger;

	private ImageView  corporateSearchButton;
	private ImageButton mnpFmnpButton; 
	
	private String circleCode;
	private String retailerCode;

	CustomSpinnerAdapter activationTypeAdapter, customerTypeAdapter, customerClassAdapter,
	ouAdapter, corporateAccountAdapter;
	
	private CustomSpinnerAdapter productTypeAdapter;
	
	CustomSpinnerAdapter dealAdapter;

	Spinner activationTypeSpinner;
	private Spinner productTypeSpinner,customerTypeSpinner, customerClassSpinner, corporateAccountSpinner, ouSpinner,dealSpinner;

	String tag = PostPaidActivationFragment.class.getSimpleName();

	private FragmentTransaction fragmentTransaction;
	/**
	 * Each list is shared by reference with the adapter built for it in bindViews, so adding to or
	 * clearing a list and then calling notifyDataSetChanged updates its spinner. In neo mode index
	 * 0 holds the "Select" placeholder.
	 */
	ArrayList<String> activationTypeList, customerTypeList, customerClassList, corporateAccountList, ouList,dealList;
	private ArrayList<String> productTypeList;
	
	String activationTypeName, customerTypeName, corporateAccountName;
	private String orgUnitName, dealName, customerClassName, activationTypeCategory,activationTypeId,customerTypeId,customerClassId;
	private String productType;

	/**
	 * Maps from display name to server id or category. saveSelectedIds looks up the currently
	 * selected name in them, so a name with no entry yields null.
	 */
	HashMap activationTypeIdMap, activationTypeCategoryMap, customerTypeIdMap, customerClassIdMap, corporateAccountIdMap, customerIdMap, orgUnitIdMap;
	HashMap<String, String>  largeAccountCodeMap, dealIdMap ;

	private String agentType = "";

	/**
	 * True when the hosting activity reports its view as enabled. It chooses between the editable
	 * form that fetches its lists and the read-only form filled from order details.
	 */
	private boolean neoMode = false;

	/**
	 * Holds the text of the last corporate search that passed the length check. It is set just
	 * before the "CorporateAccount" fetch is started.
	 */
	String corporateSearchText = "";

	private String searchKey = "";

	/**
	 * The order of steps matters. Preferences are cleared first so ids from an earlier activation
	 * are not carried over. initServices runs before loadCodes because initSpinnerState calls
	 * activationService.getConfig. bindViews also runs before loadCodes because it creates the
	 * lists and adapters that initSpinnerState fills. updateMnpButtonVisibility comes after
	 * saveSelectedIds because it reads the activationTypeCategory that saveSelectedIds writes.
	 */
	public PostpaidNeoActivationForm(Activity activity, View rootView) {
		// Sets up Crashlytics crash reporting through Fabric for this activity before the rest of
		// the setup runs.
		Crashlytics crashlytics = new Crashlytics();
		Fabric.with(activity, crashlytics);
		this.rootView = rootView;
		this.activity = activity;
		
		//reset stored values to empty
		resetStoredValues();
		initServices();
		bindViews();

		loadCodes();

		saveSelectedIds();
		updateMnpButtonVisibility();

	}

	/**
	 * Reads the circle and retailer codes from secure preferences and writes them back before the
	 * spinners are set up. The codes must be loaded first because every LovFetchTask started in
	 * initSpinnerState is given them.
	 */
	private void loadCodes() {
		circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
		SecurePreferenceHelper.saveSecureString(activity, "circleCode", circleCode);
		SecurePreferenceHelper.saveSecureString(activity, "retailerCode", retailerCode);

		initSpinnerState();
	}

	/**
	 * agentType is read from a preference whose key is a string resource. "Enterprise", in any
	 * case, later turns on the corporate layouts. The CAF facade is resolved only when still null,
	 * while the activation service is looked up on every call.
	 */
	private void initServices() {
		agentType = SecurePreferenceHelper.getSecureString(activity, activity.getResources().getString(R.string.agent_option));
		errorLogger = AnalyticsTracker.getInstance(activity);
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");
		}
		activationService = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
	}


	/**
	 * Sets the editable or read-only state of every spinner and starts the first list fetch in neo
	 * mode. It then shows or hides the corporate sections by agent type and preselects a stored
	 * lead's product type.
	 */
	private void initSpinnerState() {

		// The hosting activity must be a PostpaidNeoActivity. Any other activity makes this cast
		// throw ClassCastException.
		neoMode = ((PostpaidNeoActivity) activity).isViewEnabled();

		if (neoMode) {

			// A placeholder goes at index 0 of every list. validateSelection and onItemSelected
			// compare against it to detect that nothing has been chosen.
			productTypeList.add(0, "Select");
			activationTypeList.add(0, "Select");
			customerTypeList.add(0, "Select");
			customerClassList.add(0, "Select");
			corporateAccountList.add(0, "Select");
			ouList.add(0, "Select");

			dealList.add(0, "Select");

			// Product types come from the "postpaidProductType" config as a JSON array, and each
			// entry is uppercased. For example, ["Red","flexi"] gives [Select, RED, FLEXI]. A null
			// or unparsable config is caught and logged, leaving only the placeholder.
			String productTypeConfig =  activationService.getConfig("postpaidProductType");
			try {
				
				JSONArray productTypeArray = JsonUtils.parseArray(productTypeConfig.trim());
				if(productTypeArray != null){
					for(int i =0 ; i<productTypeArray.length() ; i++){
						String productTypeItem = productTypeArray.getString(i);
						productTypeList.add(productTypeItem.toUpperCase());
					}
				}
				AppLogger.debug("Product TypeList.." + productTypeList);
				productTypeAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
						
			activationTypeAdapter.notifyDataSetChanged();
			customerTypeAdapter.notifyDataSetChanged();
			customerClassAdapter.notifyDataSetChanged();
			corporateAccountAdapter.notifyDataSetChanged();
			ouAdapter.notifyDataSetChanged();
			dealAdapter.notifyDataSetChanged();

			// Listeners are attached only in neo mode, so the read-only form never reacts to
			// selections or starts fetches.
			productTypeSpinner.setOnItemSelectedListener(this);
			
			activationTypeSpinner.setOnItemSelectedListener(this);
			customerTypeSpinner.setOnItemSelectedListener(this);
			customerClassSpinner.setOnItemSelectedListener(this);
			corporateAccountSpinner.setOnItemSelectedListener(this);
			dealSpinner.setOnItemSelectedListener(this);
			ouSpinner.setOnItemSelectedListener(this);

			// isCorporate decides which activation-type list is fetched first. The corporate flow
			// clears dealId because the deal is chosen later. A value other than Y or N starts no
			// initial fetch.
			if (SecurePreferenceHelper.getSecureString(activity,"isCorporate").equalsIgnoreCase("Y")) {
				SecurePreferenceHelper.saveSecureString(activity, "dealId", "");
				new LovFetchTask(this, activity, circleCode, retailerCode, "ActivationTypeCorporate").execute();
			} else if (SecurePreferenceHelper.getSecureString(activity,"isCorporate").equalsIgnoreCase("N")) {
				new LovFetchTask(this, activity, circleCode, retailerCode, "ActivationType").execute();
			}


			productTypeSpinner.setEnabled(true);
			
			activationTypeSpinner.setEnabled(true);
			customerTypeSpinner.setEnabled(true);
			customerClassSpinner.setEnabled(true);
			corporateAccountSpinner.setEnabled(true);
			ouSpinner.setEnabled(true);

		} else {
			// In read-only mode the values come from the order in the intent and the spinners are
			// disabled. isCorporate is forced to N, so validateSelection takes the non-corporate
			// branch.
			loadOrderDetails();
			productTypeSpinner.setEnabled(false);
			
			activationTypeSpinner.setEnabled(false);
			customerTypeSpinner.setEnabled(false);
			customerClassSpinner.setEnabled(false);
			corporateAccountSpinner.setEnabled(false);
			ouSpinner.setEnabled(false);
			SecurePreferenceHelper.saveSecureString(activity, "isCorporate", "N");
		}

		// Enterprise agents see the corporate account, OU, deal and search sections, and FLEXI and
		// RED are dropped from the product types. For example, [Select, RED, FLEXI, HYBRID]
		// becomes [Select, HYBRID]. ArrayList.remove(Object) removes only the first match.
		if (agentType.equalsIgnoreCase("Enterprise")) {
			corporateAccountLayout.setVisibility(View.VISIBLE);
			ouLayout.setVisibility(View.VISIBLE);
			dealLayout.setVisibility(View.VISIBLE);

			corporateSearchLayout.setVisibility(View.VISIBLE);
			if(productTypeList.contains("FLEXI")){
				productTypeList.remove("FLEXI");
			}
			if(productTypeList.contains("RED")){
				productTypeList.remove("RED");
			}

		} else {
			corporateAccountLayout.setVisibility(View.GONE);
			ouLayout.setVisibility(View.GONE);
			dealLayout.setVisibility(View.GONE);
			corporateSearchLayout.setVisibility(View.GONE);

		}
		
		// When a lead JSON is stored, its product type is preselected. indexOf matches exactly and
		// is case-sensitive, so the lead's value must equal the list entry, which is uppercased in
		// neo mode.
		if(SecurePreferenceHelper.getSecureString(activity,"leadData") != null && !SecurePreferenceHelper.getSecureString(activity,"leadData").equals("")) {
			Lead leadData = new Gson().fromJson(SecurePreferenceHelper.getSecureString(activity,"leadData"), Lead.class);
			if(leadData.getProductType() != null && !leadData.getProductType().equals("")) {
				productTypeSpinner.setSelection(productTypeList.indexOf(leadData.getProductType()));
			}
		}
	}

	/**
	 * Fills each list with the single value from the order JSON in the intent extra
	 * "orderDetailResponseDTO" and maps names to ids so that saveSelectedIds can store them. Any
	 * exception, such as a missing extra or key, skips all remaining steps and is only logged.
	 */
	public void loadOrderDetails() {
		try {
			JSONObject orderDetailsResponse = new JSONObject((activity.getIntent().getStringExtra("orderDetailResponseDTO")));
			productType = orderDetailsResponse.getString("product_Type");
			productTypeList.add(productType);
			activationTypeCategory = orderDetailsResponse.getString("activation_Category");
			// applyProductType must run before the isFlexi check below, because it writes that
			// flag; the constructor has already reset it to "".
			applyProductType(productType);
			AppLogger.debug("Product TypeList.." + productTypeList);
			productTypeAdapter.notifyDataSetChanged();
			
			activationTypeName = orderDetailsResponse.getString("activation_Type_Name");
			activationTypeId = orderDetailsResponse.getString("activation_Type_Id");
			// An empty activation name gets the placeholder. Otherwise the list is reduced to the
			// order's single value, so the spinner shows only that value.
			if(activationTypeName == null || activationTypeName.isEmpty()){
				activationTypeList.add(0,"Select");		
			}else{
				activationTypeList.clear();
				activationTypeList.add(activationTypeName);
			}
			activationTypeIdMap.put(activationTypeName, activationTypeId);
			activationTypeCategoryMap.put(activationTypeName, activationTypeCategory);
			activationTypeAdapter.notifyDataSetChanged();

			customerTypeList.clear();
			customerTypeId = orderDetailsResponse.getString("customer_Type_Id");
			customerTypeName = orderDetailsResponse.getString("customer_Type_Name");
			if(customerTypeName == null || customerTypeName.isEmpty()){
				customerTypeList.add(0,"Select");		
			}else{
				customerTypeList.add(customerTypeName);
			}
			
			// For flexi orders "Employee" is dropped. The list holds only the order's customer
			// type, so an Employee order leaves the list empty.
			if (SecurePreferenceHelper.getSecureString(activity, "isFlexi").equals("Y")) {
				if (customerTypeList.contains("Employee")) {
					customerTypeList.remove("Employee");
				}
			}

			customerTypeIdMap.put(customerTypeName, customerTypeId);
			customerTypeAdapter.notifyDataSetChanged();

			// Unlike the lists above, the customer class list is neither cleared nor given a
			// placeholder before the order's value is appended.
			customerClassName = orderDetailsResponse.getString("customer_Class_Name");
			customerClassId = orderDetailsResponse.getString("customer_Class_Id");
			customerClassList.add(customerClassName);
			customerClassIdMap.put(customerClassName, customerClassId);
			customerClassAdapter.notifyDataSetChanged();

			AppLogger.info(tag + "FetchLovs Map :" + activationTypeIdMap.toString());
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Looks up all views, creates the lists and maps, and wires each list to its adapter and
	 * spinner. The lists must exist before initSpinnerState or loadOrderDetails add to them.
	 */
	private void bindViews() {

		captureCustomerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_capture_customer_emp);
		corporateAccountLayout = (LinearLayout) rootView.findViewById(R.id.ll_corporateAccount);
		ouLayout = (LinearLayout) rootView.findViewById(R.id.ll_ou);
		dealLayout = (LinearLayout) rootView.findViewById(R.id.ll_deal);
		titlePanelLayout = (LinearLayout) rootView.findViewById(R.id.ll_title_pannel);
		
		mnpFmnpButton = (ImageButton) rootView.findViewById(R.id.ib_neo_mnp_fmnp);
		mnpFmnpButton.setOnClickListener(this);

		activationTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_activationType_field);
		productTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_productType);
		
		customerTypeSpinner = (Spinner) rootView.findViewById(R.id.sp_customerType_field);
		customerClassSpinner = (Spinner) rootView.findViewById(R.id.sp_customerClass_field);
		corporateAccountSpinner = (Spinner) rootView.findViewById(R.id.sp_corporateAccount_field);
		ouSpinner = (Spinner) rootView.findViewById(R.id.sp_ou_field);
		dealSpinner = (Spinner) rootView.findViewById(R.id.sp_deal_field);
		corporateSearchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search_by_corporateAccount);

		corporateSearchButton = (ImageView) rootView.findViewById(R.id.iv_corporate_account_search_btn);
		corporateSearchButton.setOnClickListener(this);

		corporateAccountEditText = (EditText) rootView.findViewById(R.id.et_corporate_account);

		activationTypeList = new ArrayList<String>();
		activationTypeIdMap = new HashMap<String, String>();
		activationTypeCategoryMap = new HashMap<String, String>();
		customerTypeList = new ArrayList<String>();
		customerClassList = new ArrayList<String>();
		customerClassIdMap = new HashMap<String, String>();
		customerTypeIdMap = new HashMap<String, String>();
		corporateAccountList = new ArrayList<String>();
		corporateAccountIdMap = new HashMap<String, String>();
		customerIdMap = new HashMap<String, String>();
		largeAccountCodeMap = new HashMap<String, String>();
		ouList = new ArrayList<String>();
		orgUnitIdMap = new HashMap<String, String>();
		dealList = new ArrayList<String>();
		dealIdMap = new HashMap<String, String>();
		
		productTypeList = new ArrayList<String>();

		productTypeAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, productTypeList,productTypeSpinner);
		productTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		productTypeSpinner.setAdapter(productTypeAdapter);

		activationTypeAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, activationTypeList,activationTypeSpinner);
		activationTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		activationTypeSpinner.setAdapter(activationTypeAdapter);

		customerTypeAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, customerTypeList,customerTypeSpinner);
		customerTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);

		customerClassAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, customerClassList,customerClassSpinner);
		customerClassAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerClassSpinner.setAdapter(customerClassAdapter);

		ouAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, ouList, ouSpinner);
		ouAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		ouSpinner.setAdapter(ouAdapter);

		corporateAccountAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, corporateAccountList,corporateAccountSpinner);
		corporateAccountAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		corporateAccountSpinner.setAdapter(corporateAccountAdapter);

		dealAdapter = new CustomSpinnerAdapter(activity,R.layout.layout_custom_spinner, dealList,dealSpinner);
		dealAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		dealSpinner.setAdapter(dealAdapter);

		onViewsBound();
	}
	
	/**
	 * Clears every id, product flag and product type written by this form, so a new form does not
	 * inherit earlier choices. If one save throws, the keys after it are left as they were and the
	 * error is logged.
	 */
	private void resetStoredValues(){
		try{
			SecurePreferenceHelper.saveSecureString(activity, "activationTypeId", "");
			SecurePreferenceHelper.saveSecureString(activity, "activationTypeCategory", "");
			SecurePreferenceHelper.saveSecureString(activity, "customerTypeId", "");
			SecurePreferenceHelper.saveSecureString(activity, "customerClassId", "");
			SecurePreferenceHelper.saveSecureString(activity, "corpAccountId", "");
			SecurePreferenceHelper.saveSecureString(activity, "customerID", "");
			SecurePreferenceHelper.saveSecureString(activity, "largeAccountCode", "");
			SecurePreferenceHelper.saveSecureString(activity, "orgUnitId", "");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "");
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "");
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "");
			
			SecurePreferenceHelper.saveSecureString(activity, "productType", "");
			SecurePreferenceHelper.saveSecureString(activity, "dealId", "");
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * Hook called once the views are bound; currently does nothing.
	 */
	private void onViewsBound() {
	}

	/**
	 * Turns the selected names into ids and stores them; corporate ids are written only for
	 * Enterprise agents. For example, if activationTypeName is "MNP IOIP" and the map holds "MNP
	 * IOIP"→"X1", then activationTypeId becomes "X1". Called from the constructor and on a
	 * successful submit.
	 */
	public void saveSelectedIds(){

		if (agentType.equalsIgnoreCase("Enterprise")) {
			SecurePreferenceHelper.saveSecureString(activity, "corpAccountId", (String) corporateAccountIdMap.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(activity, "customerID", (String) customerIdMap.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(activity, "largeAccountCode",largeAccountCodeMap.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(activity, "orgUnitId", (String) orgUnitIdMap.get(orgUnitName));
			SecurePreferenceHelper.saveSecureString(activity, "dealId", dealIdMap.get(dealName));
		}

		SecurePreferenceHelper.saveSecureString(activity, "activationTypeId", (String) activationTypeIdMap.get(activationTypeName));
		SecurePreferenceHelper.saveSecureString(activity, "activationTypeCategory", (String) activationTypeCategoryMap.get(activationTypeName));
		SecurePreferenceHelper.saveSecureString(activity, "customerTypeId", (String) customerTypeIdMap.get(customerTypeName));
		SecurePreferenceHelper.saveSecureString(activity, "customerClassId", (String) customerClassIdMap.get(customerClassName));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Submit goes ahead only after validation passes. The ids are saved before the fragment
		// switch so the next screen reads the current choices.
		case R.id.btn_submit:

			if (validateSelection()) {
				saveSelectedIds();
				if (activationTypeSpinner.getSelectedItem().equals("MNP IOIP")) {
				}

				// Replaces whatever is in the main container with a new
				// PostpaidVerificationFragment and sets the screen title.
				fragmentTransaction = activity.getFragmentManager().beginTransaction();
				PostpaidVerificationFragment fragment = new PostpaidVerificationFragment();
				activity.setTitle("Number Selection");
				fragmentTransaction.replace(R.id.framelayout_main_container, fragment);
				fragmentTransaction.commit();
			}

			break;

		case R.id.iv_corporate_account_search_btn:

			// Search needs non-empty text whose trimmed length is at least 3. "ab " fails because
			// it trims to "ab", while "abc" passes. The untrimmed text is what gets stored.
			if (corporateAccountEditText != null && !corporateAccountEditText.getText().toString().equals("") && corporateAccountEditText.getText().toString().trim().length() >= 3) {
				corporateSearchText = corporateAccountEditText.getText().toString();
				new LovFetchTask(this, activity, circleCode, retailerCode,"CorporateAccount").execute();
			} else {
				Toast.makeText(activity, "Please enter atleast 3 characters", Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.ib_neo_mnp_fmnp:
			// Reads the category stored by saveSelectedIds and offers a switch between MNP IOIP
			// and MNP IOIP National in either direction. "MNP IOIP" and "MNP_IOIP" are treated
			// alike, and any other category shows no dialog.
			String actvtnType = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
			if(actvtnType.equals("MNP IOIP") || actvtnType.equals("MNP_IOIP")) {
				showMnpConfirmDialog(false, activity.getResources().getString(R.string.neo_mnp_fmnp) + " MNP IOIP TO MNP IOIP National?");
			} else if(actvtnType.equals("MNP IOIP National")) {
				showMnpConfirmDialog(false, activity.getResources().getString(R.string.neo_mnp_fmnp) + " MNP IOIP National TO MNP IOIP?");
			}
			break;
		}
	}

	/**
	 * Checks the visible spinners in a fixed order. For the first one still on "Select" it shows a
	 * toast and returns false; hidden spinners are skipped. It returns true only when every
	 * checked visible spinner holds a real value.
	 */
	private boolean validateSelection() {

		if (productTypeSpinner.getVisibility() == View.VISIBLE && productTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from product type", Toast.LENGTH_SHORT).show();
		}
		else if (SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
			// The corporate flow checks corporate account and org unit before the activation type,
			// customer type and customer class checks it shares with the other flow.
			if (corporateAccountSpinner.getVisibility() == View.VISIBLE && corporateAccountSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from corporate account", Toast.LENGTH_SHORT).show();
			}  else if (ouSpinner.getVisibility() == View.VISIBLE && ouSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from organization unit", Toast.LENGTH_SHORT).show();
			} else if (activationTypeSpinner.getVisibility() == View.VISIBLE && activationTypeSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from activation type", Toast.LENGTH_SHORT).show();
			} else if (customerTypeSpinner.getVisibility() == View.VISIBLE && customerTypeSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from customer type", Toast.LENGTH_SHORT).show();
			} else if (customerClassSpinner.getVisibility() == View.VISIBLE && customerClassSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(activity, "Please select value from customer class", Toast.LENGTH_SHORT).show();
			} else {
				return true;
			}
		}
		else if (activationTypeSpinner.getVisibility() == View.VISIBLE && activationTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from activation type", Toast.LENGTH_SHORT).show();
		} else if (customerTypeSpinner.getVisibility() == View.VISIBLE && customerTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from customer type", Toast.LENGTH_SHORT).show();
		} else if (customerClassSpinner.getVisibility() == View.VISIBLE && customerClassSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(activity, "Please select value from customer class", Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parentView, View selectedView, int pos, long id) {
		// The cast holds because this listener is attached only to spinners. A spinner also
		// reports its initial selection, and the "Select" checks below keep that from starting
		// fetches.
		Spinner spinner = (Spinner) parentView;
		
		switch (spinner.getId()) {
		
		case R.id.sp_productType:
			productType = (String) spinner.getSelectedItem();
			// A product type choice is applied to the stored flags at once, with no placeholder
			// check.
			applyProductType(productType);
			AppLogger.debug("Product Type Selected: " + productType);
			break;
		
		case R.id.sp_activationType_field:
			activationTypeName = (String) spinner.getSelectedItem();
			AppLogger.debug("Activation Type ID from map: "+(String) activationTypeIdMap.get(activationTypeName));
			AppLogger.debug("Activation Type"+activationTypeIdMap.get(activationTypeName));

			// A real activation type triggers the customer-type fetch, using the corporate variant
			// for Enterprise agents.
			if (!activationTypeSpinner.getSelectedItem().equals("Select")) {
				if (agentType.equalsIgnoreCase("Enterprise")) {
					new LovFetchTask(this, activity, circleCode, retailerCode, "CustomerTypeCorporate").execute();
				} else {
					new LovFetchTask(this, activity, circleCode, retailerCode,"CustomerType").execute();
				}
			}
			break;

		case R.id.sp_customerType_field:
			customerTypeName = (String) spinner.getSelectedItem();

			// A real customer type triggers the customer-class fetch; customer class is the end of
			// this chain.
			if (!customerTypeSpinner.getSelectedItem().equals("Select")) {
				new LovFetchTask(this, activity, circleCode, retailerCode, "CustomerClass").execute();
			}
			break;

		case R.id.sp_customerClass_field:
			customerClassName = (String) spinner.getSelectedItem();
			break;

		case R.id.sp_corporateAccount_field:
			corporateAccountName = (String) spinner.getSelectedItem();

			// For corporate customers a chosen account starts both the org-unit and the deal fetch
			// on AsyncTask's thread-pool executor, so the two run at the same time instead of
			// queueing.
			if (!corporateAccountSpinner.getSelectedItem().equals("Select") && SecurePreferenceHelper.getSecureString(activity, "isCorporate").equals("Y")) {
				new LovFetchTask(this, activity, circleCode, retailerCode,"OrganizationUnit").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LovFetchTask(this, activity, circleCode, retailerCode, "Deal").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			break;

		case R.id.sp_ou_field:
			orgUnitName = (String) spinner.getSelectedItem();
			break;

		case R.id.sp_deal_field:
			dealName = (String) spinner.getSelectedItem();
			// dealId is stored as soon as a deal is selected. The activation types are then
			// fetched again for corporate accounts, giving the chain account → deal → activation
			// type → customer type → customer class.
			SecurePreferenceHelper.saveSecureString(activity, "dealId", dealIdMap.get(dealName));
			if (!dealSpinner.getSelectedItem().equals("Select")) {
				new LovFetchTask(this, activity, circleCode, retailerCode, "ActivationTypeCorporate").execute();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Sets exactly one of isRed, isFlexi or isHybrid to Y and stores the lower-case product type.
	 * For example, "Hybrid" gives isHybrid=Y and productType "hybrid". OTHERS sets all three flags
	 * to N, while any other value, including "Select", leaves the preferences untouched.
	 */
	public void applyProductType(String productType) {
		
		if(productType.equalsIgnoreCase("RED")){
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "Y");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "red");
		}else if(productType.equalsIgnoreCase("FLEXI")){
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "Y");
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "flexi");
		} else if(productType.equalsIgnoreCase("HYBRID")){
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "Y");
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "hybrid");
		} else if(productType.equalsIgnoreCase("OTHERS")){
			SecurePreferenceHelper.saveSecureString(activity, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(activity, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(activity, "productType", "others");
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parentView) {

	}
	
	/**
	 * dialog for showing any response
	 * @param result : Response
	 * @param isProgressDismiss : Boolean
	 */
	 void showResponseDialog(Response result , boolean isProgressDismiss) {
		try {
			// A null response falls back to a generic message. Otherwise the response's own
			// message is shown with a single OK button.
			String message="Something went wrong.";
			if(result != null){
				 message = result.getMessage().toString();
			}
			
			DialogButton button[] = {DialogButton.OK};
			CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity,"",
					message,
					new EmptyDialogListener(this), button);
			customAlertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	
	 void showMnpConfirmDialog(boolean isProgressDismiss , String message) {
		try {
			DialogButton button[] = null;
				// Shows both buttons when the message contains the neo_mnp_fmnp prompt, as both
				// onClick callers' messages do, and only OK otherwise. The listener is given the
				// flag and the message.
				if(message.contains(activity.getResources().getString(R.string.neo_mnp_fmnp))) {	
					button = new DialogButton[] {DialogButton.BOTH};
				} else {
					button = new DialogButton[] {DialogButton.OK};
				}
				OrderDialogListener dialogListener = new OrderDialogListener(this, isProgressDismiss, message);
				CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity,"",message, dialogListener, button);
			customAlertDialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorLogger.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	
	/**
	 * The MNP switch button is shown only in read-only mode and only for the three IOIP category
	 * spellings. It relies on saveSelectedIds having stored the category from the order; otherwise
	 * the button keeps its layout visibility.
	 */
	private void updateMnpButtonVisibility() {
		
		String actvtnType = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
		if(neoMode == false && actvtnType != null) {
			if(actvtnType.equals("MNP IOIP") || actvtnType.equals("MNP IOIP National") || 
					actvtnType.equals("MNP_IOIP")) {
				mnpFmnpButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Builds a work order request from the intent's order code, the circle code and a category
	 * derived from the order's activation category. On any error the partly built JSON is still
	 * returned.
	 */
	final JSONObject buildWorkOrderRequest() {
		JSONObject root = new JSONObject();
		JSONObject ids = new JSONObject();
		JSONObject categories = new JSONObject();
		JSONObject categoryList = new JSONObject();
		JSONArray categoryArray = new JSONArray();
		JSONObject category1 = new JSONObject();
		JSONObject json = new JSONObject();

		String activationCategory = "";
		String orderId = "";

		try {

			// The order code and category are read only when the extra exists and is non-empty;
			// otherwise both stay "". optString tolerates a missing category, whereas getString on
			// order_Code throws and is caught.
			if (activity.getIntent() != null && activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
				JSONObject orderDetailsResponse = new JSONObject((activity.getIntent().getStringExtra("orderDetailResponseDTO")));
				orderId = orderDetailsResponse.getString("order_Code");
				activationCategory = orderDetailsResponse.optString("activation_Category");
			}

			
			// The category is mapped as follows: "MNP IOIP" or "MNP_IOIP" (any case) gives NMNP,
			// and "MNP IOIP National" gives MNP. Any other category leaves category1 empty, so the
			// array holds one empty object.
			if(activationCategory.equalsIgnoreCase("MNP IOIP") || activationCategory.equalsIgnoreCase("MNP_IOIP")){
				
					category1.put("tagValue", "NMNP");
					category1.put("listHierarchyID", "NMNP");	
			}else if(activationCategory.equalsIgnoreCase("MNP IOIP National")){
			
					category1.put("tagValue", "MNP");
					category1.put("listHierarchyID", "MNP");	
			}
					
			categoryArray.put(category1);
			categoryList.put("categoryList", categoryArray);
			categories.put("categories", categoryList);

			ids.put("orderCode", orderId);
			ids.put("circleID", circleCode);

			// The result has the shape
			// {"workOrderVBO":{"ids":{"orderCode","circleID"},"categories":{"categoryList":[category1]}}}.
			root.put("ids",ids);
			root.put("categories",categoryList);

			json.put("workOrderVBO", root);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		AppLogger.debug("LOG json", "" + json);
		return json;
	}

}
