/*
 * Collects an agent's choices for a postpaid activation (product type, activation type, customer
 * type and customer class, plus corporate account, organisation unit and deal when the agent
 * option is Enterprise), stores the matching ids in secure preferences and then opens the
 * verification fragment. onCreateView clears the stored ids, looks up the services, binds each
 * spinner to a list and adapter, and then fills the spinners in one of two modes chosen by the
 * host activity. In the editable mode each spinner choice starts a LovFetchTask for the next
 * level. In the locked mode the values come from the order detail JSON passed in the intent. On
 * submit, validateSelections checks the visible spinners in a fixed order, and
 * saveSelectionsToPrefs turns the chosen display names into ids through the name-to-id maps.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.PostPaidMainActivity3To6;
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

public class PostPaidActivationFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * Each adapter is built in bindViews over the list of the same topic and set on the matching
	 * spinner; code that changes one of the lists then calls that adapter's notifyDataSetChanged.
	 */
	CustomSpinnerAdapter activationTypeAdapter,
			customerTypeAdapter, customerClassAdapter, ouAdapter,
			corporateAccountAdapter;
	private CustomSpinnerAdapter productTypeAdapter;
	CustomSpinnerAdapter dealAdapter;
	/**
	 * Maps from the display name shown in a spinner to an id or category. saveSelectionsToPrefs
	 * looks up the chosen name here, so a name with no entry, such as the Select placeholder,
	 * gives null. The raw types are why the reads are cast to String.
	 */
	HashMap activationTypeIds;
	HashMap activationCategories;
	HashMap customerTypeIds;
	HashMap customerClassIds;
	/**
	 * customerIds, largeAccountCodes and corporateAccountIds are all keyed by the corporate
	 * account name, and saveSelectionsToPrefs reads them only for the Enterprise agent option.
	 */
	HashMap customerIds;
	HashMap<String, String> largeAccountCodes;
	HashMap corporateAccountIds;
	FlexiPackServiceFacade cafFacade;
	HashMap ouIds;
	HashMap<String, String> dealIds;
	ArrayList<String> activationTypes;
	private ArrayList<String> productTypes;
	ArrayList<String> customerTypes;
	ArrayList<String> customerClasses;
	ArrayList<String> corporateAccounts;
	ArrayList<String> ous;
	ArrayList<String> deals;
	AnalyticsTracker errorReporter;
	/**
	 * Names of the current choices. onItemSelected sets them in the editable mode and
	 * loadOrderDetails sets them in the locked mode; they are the keys into the maps above.
	 */
	String activationTypeName;
	String customerTypeName;
	private String customerClassName;
	String corporateAccountName;
	/**
	 * Holds the corporate account search text as typed, untrimmed. The search button handler sets
	 * it just before it starts the CorporateAccount fetch task.
	 */
	String corporateAccountSearchText = "";
	private String ouName;
	private String productType;
	private String dealName;
	private String activationTypeId;
	private String activationCategory;
	private String customerTypeId;
	private String customerClassId;


	Context context;
	private FragmentTransaction transaction;
	private View view;
	private EditText corporateAccountInput;
	Spinner activationTypeSpinner;
	private Spinner productTypeSpinner;
	private Spinner customerTypeSpinner;
	private Spinner customerClassSpinner;
	private Spinner corporateAccountSpinner;
	private Spinner ouSpinner;
	private Spinner dealSpinner;

	private KycService activationFacade;
	private Button submitButton;
	private LinearLayout corporateAccountLayout;
	private LinearLayout ouLayout;
	private LinearLayout dealLayout;
	private LinearLayout titlePanelLayout;
	private RelativeLayout captureCustomerLayout;
	private RelativeLayout corporateAccountSearchLayout;
	private ImageView corporateAccountSearchButton;
	private File imageFile;
	/**
	 * Read from secure preferences in loadCodes and passed to every LovFetchTask this fragment
	 * starts.
	 */
	private String circleCode;
	private String retailerCode;
	private String placeholder = "";
	/**
	 * Read in initServices under a key taken from a string resource. A case-insensitive match with
	 * Enterprise shows the corporate views and makes saveSelectionsToPrefs store the corporate
	 * ids.
	 */
	private String agentOption = "";

	String tag = PostPaidActivationFragment.class.getSimpleName();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment hands the view back to the framework rather
		// than adding it to the container itself.
		view = inflater.inflate(R.layout.layout_postpaid_activation_3to6,
				container, false);
		// Every preference call below goes through context, so it must be set before the helpers
		// run.
		context = getActivity();


		// The order matters. The stored ids are cleared first so that the flags written by
		// setProductTypeFlags during setup are not wiped afterwards. initServices provides
		// agentOption and activationFacade, and bindViews creates the lists and adapters, and
		// setupSpinners, reached through loadCodes, needs all of these.
		clearStoredPreferences();
		initServices();
		bindViews();

		loadCodes();


		return view;

	}


	private void loadCodes() {


		// Kept in fields so that every fetch task started later from this fragment gets the same
		// circle and retailer codes.
		circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(context, "retailerCode");

		SecurePreferenceHelper.saveSecureString(context, "circleCode", circleCode);
		SecurePreferenceHelper.saveSecureString(context, "retailerCode", retailerCode);

		// Runs last, after the codes are loaded, because the fetch tasks that setupSpinners starts
		// are given these codes.
		setupSpinners();
	}


	private void initServices() {
		agentOption = SecurePreferenceHelper.getSecureString(context,
				context.getResources().getString(R.string.agent_option));
		errorReporter = AnalyticsTracker.getInstance(getActivity());
		// The CAF facade is looked up only while the field is null, so a value already set on this
		// instance is kept. The activation facade is looked up again on every call.
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(
					getActivity()).getService("SER_CAF_FACADE");
		}
		activationFacade = (KycService) ServiceLocator
				.getInstance(context).getService("SER_ACTIVATION_FACDE");

	}



	/**
	 * Two modes. If the host enables the views, every list starts with a "Select" placeholder at
	 * index 0, the lists fill from config and fetch tasks, and all spinners stay editable.
	 * Otherwise the single values come from the order detail extra, the spinners are locked, and
	 * the flow is treated as non-corporate.
	 */
	private void setupSpinners() {

		// The cast means this fragment must be hosted by PostPaidMainActivity3To6; any other host
		// throws ClassCastException here.
		if (((PostPaidMainActivity3To6) getActivity()).getViewEnable()) {
			// The placeholder goes at index 0 of every list, so each spinner starts on Select.
			// validateSelections and onItemSelected both treat Select as no choice.
			productTypes.add(0, "Select");
			activationTypes.add(0, "Select");
			customerTypes.add(0, "Select");
			customerClasses.add(0, "Select");
			ous.add(0, "Select");
			deals.add(0, "Select");
			corporateAccounts.add(0, "Select");

			String productTypeConfig = activationFacade
					.getConfig("postpaidProductType");

			try {
				// The config value is trimmed and parsed as a JSON array of names, and each name
				// is upper-cased. Later exact matches against this list, such as the Enterprise
				// removals and the lead preselection, therefore need upper-case names. A missing
				// or unparsable config is caught and logged, which leaves only the placeholder.
				JSONArray productTypeArray = JsonUtils
						.parseArray(productTypeConfig.trim());
				if (productTypeArray != null) {
					for (int i = 0; i < productTypeArray.length(); i++) {
						String name = productTypeArray.getString(i);
						productTypes.add(name.toUpperCase());
					}
				}
				AppLogger.debug("Product TypeList.." + productTypes);
				productTypeAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}

			// Set data and update Adapters

			activationTypeAdapter.notifyDataSetChanged();
			customerTypeAdapter.notifyDataSetChanged();
			customerClassAdapter.notifyDataSetChanged();
			corporateAccountAdapter.notifyDataSetChanged();
			ouAdapter.notifyDataSetChanged();
			dealAdapter.notifyDataSetChanged();

			// Set on ItemSelected Listeners

			productTypeSpinner.setOnItemSelectedListener(this);
			activationTypeSpinner.setOnItemSelectedListener(this);
			customerTypeSpinner.setOnItemSelectedListener(this);
			customerClassSpinner.setOnItemSelectedListener(this);
			corporateAccountSpinner.setOnItemSelectedListener(this);
			dealSpinner.setOnItemSelectedListener(this);
			ouSpinner.setOnItemSelectedListener(this);

			// Load async tasks for activation Type list
			if (SecurePreferenceHelper.getSecureString(context, "isCorporate")
					.equalsIgnoreCase("Y")) {
				// isCorporate must already be stored before this fragment opens. Y clears dealId
				// and starts the corporate activation-type fetch, N starts the plain one, and any
				// other value starts neither.
				SecurePreferenceHelper.saveSecureString(context, "dealId", "");
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "ActivationTypeCorporate").execute();
			} else if (SecurePreferenceHelper.getSecureString(context,
					"isCorporate").equalsIgnoreCase("N")) {
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "ActivationType").execute();
			}

			productTypeSpinner.setEnabled(true);
			activationTypeSpinner.setEnabled(true);
			customerTypeSpinner.setEnabled(true);
			customerClassSpinner.setEnabled(true);
			corporateAccountSpinner.setEnabled(true);
			ouSpinner.setEnabled(true);
		} else {
			// In the locked mode no item-selected listeners are attached, so the names used on
			// submit come only from loadOrderDetails. isCorporate is forced to N, which makes
			// validateSelections skip the corporate account and organisation unit checks.
			loadOrderDetails();
			productTypeSpinner.setEnabled(false);
			activationTypeSpinner.setEnabled(false);
			customerTypeSpinner.setEnabled(false);
			customerClassSpinner.setEnabled(false);
			corporateAccountSpinner.setEnabled(false);
			ouSpinner.setEnabled(false);
			SecurePreferenceHelper.saveSecureString(context, "isCorporate", "N");
		}

		// For Enterprise the corporate rows are shown, and two product types are dropped by exact
		// match. This relies on the upper-casing done above in the editable mode.
		if (agentOption.equalsIgnoreCase("Enterprise")) {
			corporateAccountLayout.setVisibility(View.VISIBLE);
			ouLayout.setVisibility(View.VISIBLE);
			dealLayout.setVisibility(View.VISIBLE);
			corporateAccountSearchLayout.setVisibility(View.VISIBLE);
			if (productTypes.contains("FLEXI"))
				productTypes.remove("FLEXI");
			if (productTypes.contains("RED"))
				productTypes.remove("RED");

		} else {
			corporateAccountLayout.setVisibility(View.GONE);
			ouLayout.setVisibility(View.GONE);
			dealLayout.setVisibility(View.GONE);
			corporateAccountSearchLayout.setVisibility(View.GONE);
		}

		// Lead data is stored as JSON and read back into a Lead with Gson. Its product type is
		// matched exactly against the list entries, and indexOf returns -1 when no entry matches.
		if (SecurePreferenceHelper.getSecureString(context, "leadData") != null
				&& !SecurePreferenceHelper.getSecureString(context, "leadData")
						.equals("")) {

			Lead lead = new Gson().fromJson(
					SecurePreferenceHelper.getSecureString(context, "leadData"),
					Lead.class);

			if (lead.getProductType() != null
					&& !lead.getProductType().equals(""))
				productTypeSpinner
						.setSelection(productTypes.indexOf(lead.getProductType()));
		}

	}

	/**
	 * loading data from order detail response DTO.
	 */
	public void loadOrderDetails() {

		try {
			JSONObject orderDetails = new JSONObject(
					getActivity().getIntent().getStringExtra(
							"orderDetailResponseDTO"));

			productType = orderDetails.getString("product_Type");
			// productTypes is created empty in bindViews and gets no placeholder in this mode, so
			// after this line it holds only the order's product type.
			productTypes.add(productType);
			activationCategory = orderDetails.getString("activation_Category");
			// The flags are set here because this mode attaches no product-type listener. The
			// isFlexi check further down depends on the value written now.
			setProductTypeFlags(productType);
			AppLogger.debug("Product TypeList.." + productTypes);
			productTypeAdapter.notifyDataSetChanged();
			activationTypeName = orderDetails.getString("activation_Type_Name");
			activationTypeId = orderDetails.getString("activation_Type_Id");

			// A non-empty name replaces the list with that single name. An empty or null name
			// leaves the list holding only Select, which then fails validation if the spinner is
			// visible.
			if (activationTypeName != null && !activationTypeName.isEmpty()) {
				activationTypes.clear();
				activationTypes.add(activationTypeName);
			} else {
				activationTypes.add(0, "Select");

			}
			// The id and the category are stored under the same name the list shows. That way
			// saveSelectionsToPrefs finds them through activationTypeName even though no selection
			// event ever fires.
			activationTypeIds.put(activationTypeName, activationTypeId);
			activationCategories.put(activationTypeName, activationCategory);


			activationTypeAdapter.notifyDataSetChanged();
			customerTypes.clear();
			customerTypeId = orderDetails.getString("customer_Type_Id");
			customerTypeName = orderDetails.getString("customer_Type_Name");
			if (customerTypeName != null && !customerTypeName.isEmpty()) {
				customerTypes.add(customerTypeName);
			} else {
				customerTypes.add(0, "Select");

			}

			// For example, a flexi order whose customer type is Employee has its only entry
			// removed, which leaves the customer type spinner empty.
			if (SecurePreferenceHelper.getSecureString(context, "isFlexi")
					.equals("Y") && customerTypes.contains("Employee") )
				customerTypes.remove("Employee");

			customerTypeIds.put(customerTypeName, customerTypeId);
			customerTypeAdapter.notifyDataSetChanged();

			customerClassName = orderDetails.getString("customer_Class_Name");
			customerClassId = orderDetails.getString("customer_Class_Id");
			// The class name is appended whether or not it is empty, and there is no placeholder
			// branch as there is for the two lists above.
			customerClasses.add(customerClassName);
			customerClassIds.put(customerClassName, customerClassId);
			customerClassAdapter.notifyDataSetChanged();
			AppLogger.info(tag + "FetchLovs Map :"
					+ activationTypeIds.toString());

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Binds the views, sets this fragment as the click listener for submit and corporate account
	 * search, and creates every list and map. Each list is given to its adapter here, and later
	 * code changes these same list objects, so they must never be reassigned.
	 */
	private void bindViews() {

		captureCustomerLayout = (RelativeLayout) view
				.findViewById(R.id.rl_capture_customer_emp);
		corporateAccountLayout = (LinearLayout) view
				.findViewById(R.id.ll_corporateAccount);
		ouLayout = (LinearLayout) view.findViewById(R.id.ll_ou);
		dealLayout = (LinearLayout) view.findViewById(R.id.ll_deal);
		titlePanelLayout = (LinearLayout) view
				.findViewById(R.id.ll_title_pannel);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		activationTypeSpinner = (Spinner) view
				.findViewById(R.id.sp_activationType_field);
		productTypeSpinner = (Spinner) view.findViewById(R.id.sp_productType);
		customerTypeSpinner = (Spinner) view
				.findViewById(R.id.sp_customerType_field);
		customerClassSpinner = (Spinner) view
				.findViewById(R.id.sp_customerClass_field);
		corporateAccountSpinner = (Spinner) view
				.findViewById(R.id.sp_corporateAccount_field);
		ouSpinner = (Spinner) view.findViewById(R.id.sp_ou_field);
		dealSpinner = (Spinner) view.findViewById(R.id.sp_deal_field);
		corporateAccountSearchLayout = (RelativeLayout) view
				.findViewById(R.id.rl_search_by_corporateAccount);
		corporateAccountSearchButton = (ImageView) view
				.findViewById(R.id.iv_corporate_account_search_btn);
		corporateAccountSearchButton.setOnClickListener(this);
		corporateAccountInput = (EditText) view
				.findViewById(R.id.et_corporate_account);

		// The lists and maps are created here rather than at declaration. setupSpinners and
		// loadOrderDetails fill them afterwards, so bindViews must run before loadCodes.
		activationTypes = new ArrayList<>();
		activationTypeIds = new HashMap<>();
		activationCategories = new HashMap<>();
		customerTypes = new ArrayList<>();
		customerClasses = new ArrayList<>();
		customerClassIds = new HashMap<>();
		customerTypeIds = new HashMap<>();
		ous = new ArrayList<>();
		ouIds = new HashMap<>();
		deals = new ArrayList<>();
		corporateAccountIds = new HashMap<String, String>();
		customerIds = new HashMap<>();
		largeAccountCodes = new HashMap<>();
		corporateAccounts = new ArrayList<>();
		dealIds = new HashMap<>();
		productTypes = new ArrayList<>();
		productTypeAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, productTypes, productTypeSpinner);
		productTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		productTypeSpinner.setAdapter(productTypeAdapter);
		activationTypeAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, activationTypes, activationTypeSpinner);
		activationTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		activationTypeSpinner.setAdapter(activationTypeAdapter);
		customerTypeAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, customerTypes, customerTypeSpinner);
		customerTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);
		customerClassAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, customerClasses, customerClassSpinner);
		customerClassAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerClassSpinner.setAdapter(customerClassAdapter);
		ouAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, ous, ouSpinner);
		ouAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		ouSpinner.setAdapter(ouAdapter);
		corporateAccountAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, corporateAccounts,
				corporateAccountSpinner);
		corporateAccountAdapter
				.setDropDownViewResource(R.layout.layout_custom_spinner);
		corporateAccountSpinner.setAdapter(corporateAccountAdapter);
		dealAdapter = new CustomSpinnerAdapter(getActivity(),
				R.layout.layout_custom_spinner, deals, dealSpinner);
		dealAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		dealSpinner.setAdapter(dealAdapter);
		validateSelectionsPlaceholder();
	}


	/**
	 * Resets every id and flag that this screen writes, so values from an earlier activation
	 * cannot leak into this one. isCorporate, leadData, the circle and retailer codes, postpaidMNP
	 * and employeeImage are not touched here.
	 */
	private void clearStoredPreferences() {
		try {

			SecurePreferenceHelper.saveSecureString(context, "activationTypeId", "");
			SecurePreferenceHelper.saveSecureString(context, "activationTypeCategory", "");
			SecurePreferenceHelper.saveSecureString(context, "customerTypeId", "");
			SecurePreferenceHelper.saveSecureString(context, "customerClassId", "");
			SecurePreferenceHelper.saveSecureString(context, "corpAccountId", "");
			SecurePreferenceHelper.saveSecureString(context, "customerID", "");
			SecurePreferenceHelper.saveSecureString(context, "largeAccountCode", "");
			SecurePreferenceHelper.saveSecureString(context, "orgUnitId", "");
			SecurePreferenceHelper.saveSecureString(context, "isFlexi", "");
			SecurePreferenceHelper.saveSecureString(context, "isRed", "");
			SecurePreferenceHelper.saveSecureString(context, "isHybrid", "");
			SecurePreferenceHelper.saveSecureString(context, "productType", "");
			SecurePreferenceHelper.saveSecureString(context, "dealId", "");

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	private void validateSelectionsPlaceholder() {


	}

	/**
	 * Turns the chosen display names into ids through the maps and stores them. For example, if
	 * activationTypeName is a name the fetch put in activationTypeIds, its id is saved under
	 * activationTypeId; if the name has no entry, null is saved. The corporate keys are written
	 * only for the Enterprise agent option, so for other agents they keep the empty values set by
	 * clearStoredPreferences.
	 */
	public void saveSelectionsToPrefs() {
		if (agentOption.equalsIgnoreCase("Enterprise")) {
			SecurePreferenceHelper.saveSecureString(context, "corpAccountId",
					(String) corporateAccountIds.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(context, "customerID",
					(String) customerIds.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(context, "largeAccountCode",
					largeAccountCodes.get(corporateAccountName));
			SecurePreferenceHelper.saveSecureString(context, "orgUnitId",
					(String) ouIds.get(ouName));
			SecurePreferenceHelper.saveSecureString(context, "dealId",
					dealIds.get(dealName));
		}
		SecurePreferenceHelper.saveSecureString(context, "activationTypeId",
				(String) activationTypeIds.get(activationTypeName));
		SecurePreferenceHelper.saveSecureString(context,
				"activationTypeCategory",
				(String) activationCategories.get(activationTypeName));
		SecurePreferenceHelper.saveSecureString(context, "customerTypeId",
				(String) customerTypeIds.get(customerTypeName));
		SecurePreferenceHelper.saveSecureString(context, "customerClassId",
				(String) customerClassIds.get(customerClassName));

	}

	/**
	 * Handles two clicks. Submit validates, stores the selections and replaces the main container
	 * with the verification fragment. The search icon starts a corporate account fetch once enough
	 * text has been typed.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {


		case R.id.btn_submit:
		    if (validateSelections()) {
		        saveSelectionsToPrefs();
					// The selected item must equal MNP IOIP exactly for postpaidMNP to be written.
					// Nothing on this screen resets that flag for other activation types.
					if (activationTypeSpinner.getSelectedItem().equals("MNP IOIP")){
						SecurePreferenceHelper.saveSecureString(context, "postpaidMNP", "MNPFlow");
					}
		        // The selections are saved before the transaction runs, so the next fragment can
		        // read them from preferences. The transaction is not added to the back stack, so
		        // Back does not return to this screen.
		        transaction = getFragmentManager().beginTransaction();
		        PostpaidVerificationFragment nsf = new PostpaidVerificationFragment();
		        getActivity().setTitle("Number Selection");
		        transaction.replace(R.id.framelayout_main_container, nsf);
		        transaction.commit();
            }
		    break;

		case R.id.iv_corporate_account_search_btn:
			// The length is checked on the trimmed text. For example, "  ab " trims to 2
			// characters and shows the toast, while " abc" passes and is stored untrimmed.
			if (corporateAccountInput != null
					&& !corporateAccountInput.getText().toString().equals("")
					&& corporateAccountInput.getText().toString().trim().length() >= 3) {

				corporateAccountSearchText = corporateAccountInput.getText()
						.toString();
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "CorporateAccount").execute();
			} else {
				Toast.makeText(context,"Please enter atleast 3 characters",Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Checks run in this order: product type, then corporate account and organisation unit (only
	 * when isCorporate is Y), then activation type, customer type and customer class. The first
	 * visible spinner still on Select shows a toast and the method returns false. A hidden spinner
	 * is never checked, and the deal spinner is not checked at all.
	 */
	private boolean validateSelections() {
		boolean validate = false;

		if (productTypeSpinner.getVisibility() == View.VISIBLE
				&& productTypeSpinner.getSelectedItem().equals("Select")) {
			Toast.makeText(getActivity(), "Please select value from product type", Toast.LENGTH_SHORT)
					.show();
		} else {
			if (SecurePreferenceHelper.getSecureString(context, "isCorporate")
					.equals("Y")) {
				if (corporateAccountSpinner.getVisibility() == View.VISIBLE
						&& corporateAccountSpinner.getSelectedItem().equals(
								"Select")) {
					Toast.makeText(getActivity(),
							"Please select value from corporate account",
							Toast.LENGTH_SHORT).show();
					return validate;
				}

				if (ouSpinner.getVisibility() == View.VISIBLE
						&& ouSpinner.getSelectedItem().equals("Select")) {
					Toast.makeText(getActivity(),
							"Please select value from organization unit",
							Toast.LENGTH_SHORT).show();
					return validate;
				}
			}

			if (activationTypeSpinner.getVisibility() == View.VISIBLE
					&& activationTypeSpinner.getSelectedItem()
					.equals("Select")) {
				Toast.makeText(getActivity(),
						"Please select value from activation type",
						Toast.LENGTH_SHORT).show();
			} else if (customerTypeSpinner.getVisibility() == View.VISIBLE
					&& customerTypeSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(getActivity(),
						"Please select value from customer type",
						Toast.LENGTH_SHORT).show();
			} else if (customerClassSpinner.getVisibility() == View.VISIBLE
					&& customerClassSpinner.getSelectedItem().equals("Select")) {
				Toast.makeText(getActivity(),
						"Please select value from customer class",
						Toast.LENGTH_SHORT).show();
			} else {
				validate = true;
			}
		}
		return validate;
	}

	/**
	 * Any result whose intent has an IMAGE_PATH extra is handled; the request and result codes are
	 * not checked. The image is downsampled, stored as Base64 under employeeImage, and the source
	 * file is then shredded. Any exception is logged, and whatever was done before it is kept.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			try {
				String uri = data.getStringExtra("IMAGE_PATH");

				if (uri != null) {
					String imageName = uri.substring(uri.lastIndexOf("/") + 1);
					AppLogger.debug("ImageName :", imageName);
					AppLogger.debug("ImagePath :", uri);
					Uri selectedImage = Uri.fromFile(new File((uri)));
					// Decode image size
					BitmapFactory.Options o = new BitmapFactory.Options();
					// This first pass reads only the image dimensions into o, without allocating
					// pixels, so the scale can be chosen before the real decode.
					o.inJustDecodeBounds = true;
					BitmapFactory.decodeStream(getActivity()
									.getContentResolver().openInputStream(selectedImage),
							null, o);
					// The new size we want to scale to
					final int REQUIRED_SIZE = 500;
					// Find the correct scale value. It should be the power of 2.
					int scale = 1;
					// The scale doubles while both halved sides stay at least 500. For 2000 by
					// 1500: at scale 1 the halves are 1000 and 750, both at least 500, so scale
					// becomes 2; at scale 2 the halves are 500 and 375, and 375 is below 500, so
					// the loop stops at 2 and the decode gives about 1000 by 750.
					while (o.outWidth / scale / 2 >= REQUIRED_SIZE
							&& o.outHeight / scale / 2 >= REQUIRED_SIZE)
						scale *= 2;
					// Decode with inSampleSize
					BitmapFactory.Options o2 = new BitmapFactory.Options();
					o2.inSampleSize = scale;
					Bitmap bitmap = BitmapFactory.decodeStream(getActivity()
									.getContentResolver().openInputStream(selectedImage),
							null, o2);
					AppLogger.debug("bitmap :" + bitmap);
					// The image is encoded and saved before the file is shredded, so a failure
					// while decoding or encoding skips the shred and leaves the file in place.
					String base64Image = encodeBitmap(bitmap);
					SecurePreferenceHelper.saveSecureString(context,
							"employeeImage", base64Image);
					imageFile = new File(uri);
					FileUtils.shredFile(imageFile);
					AppLogger.debug("IMAGE FILE DELETED:" + imageFile.exists());
				}

			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
		}

	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory and returns it as Base64. With
	 * DEFAULT flags, Android's Base64 breaks the output into lines, so a reader of the stored
	 * string must accept line breaks.
	 */
	public String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}


	/**
	 * Drives the editable mode as a cascade. Picking an activation type fetches customer types,
	 * picking a customer type fetches customer classes, picking a corporate account fetches
	 * organisation units and deals, and picking a deal fetches corporate activation types. Each
	 * fetch is skipped while the spinner shows Select.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		Spinner spinner = (Spinner) parent;

		switch (spinner.getId()) {

		case R.id.sp_activationType_field:
			activationTypeName = (String) spinner.getSelectedItem();
			AppLogger.debug("Activation Type ID from map: "
					+ (String) activationTypeIds.get(activationTypeName));
			AppLogger.debug("Activation Type"
					+ activationTypeIds.get(activationTypeName));
			// The Enterprise agent option uses the corporate customer-type key. Only the inner
			// if-else is guarded by the Select check, so there is no fetch for the placeholder.
			if (!activationTypeSpinner.getSelectedItem().equals("Select"))
				if (agentOption.equalsIgnoreCase("Enterprise"))
					new LovFetchTask(this, (Activity) context, circleCode,
							retailerCode, "CustomerTypeCorporate").execute();
				else
					new LovFetchTask(this, (Activity) context, circleCode,
							retailerCode, "CustomerType").execute();
			break;

		case R.id.sp_customerType_field:
			customerTypeName = (String) spinner.getSelectedItem();

			// A class fetch starts only for a real customer type, so the initial placeholder
			// callback does not trigger one.
			if (!customerTypeSpinner.getSelectedItem().equals("Select"))
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "CustomerClass").execute();
			break;
		case R.id.sp_customerClass_field:
			customerClassName = (String) spinner.getSelectedItem();
			break;
		case R.id.sp_productType:
			// The selected name is passed on as it is. Select matches none of the branches in
			// setProductTypeFlags, so the stored flags keep their previous values.
			productType = (String) spinner.getSelectedItem();
			setProductTypeFlags(productType);
			AppLogger.debug("Product Type Selected: " + productType);
			break;
		case R.id.sp_corporateAccount_field:
			corporateAccountName = (String) spinner.getSelectedItem();
			if (!corporateAccountSpinner.getSelectedItem().equals("Select")
					&& SecurePreferenceHelper.getSecureString(context,
							"isCorporate").equals("Y")) {
				// Both fetches are put on the thread-pool executor, so they can run at the same
				// time rather than one after another as with execute().
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "OrganizationUnit").executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "Deal").executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			}

			break;

		case R.id.sp_deal_field:
			 dealName = (String) spinner.getSelectedItem();
			// dealId is saved at once on every selection. For Select, or any name missing from
			// dealIds, the value saved is null.
			SecurePreferenceHelper.saveSecureString(context, "dealId",
					dealIds.get(dealName));

			// A real deal starts the corporate activation-type fetch again.
			if (!dealSpinner.getSelectedItem().equals("Select"))
				new LovFetchTask(this, (Activity) context, circleCode,
						retailerCode, "ActivationTypeCorporate").execute();
			break;

		case R.id.sp_ou_field:
			 ouName = (String) spinner.getSelectedItem();
			break;

		}

	}

	/**
	 * A recognised name, matched without regard to case, sets its own flag to Y and the other two
	 * flags to N, and stores the lower-case name as productType; for OTHERS all three flags are N.
	 * Any other name, including Select, writes nothing.
	 */
	public void setProductTypeFlags(String productType) {
		if (productType.equalsIgnoreCase("RED")) {
			SecurePreferenceHelper.saveSecureString(context, "isRed", "Y");
			SecurePreferenceHelper.saveSecureString(context, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(context, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(context, "productType", "red");
		} else if (productType.equalsIgnoreCase("FLEXI")) {
			SecurePreferenceHelper.saveSecureString(context, "isFlexi", "Y");
			SecurePreferenceHelper.saveSecureString(context, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(context, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(context, "productType", "flexi");
		} else if (productType.equalsIgnoreCase("HYBRID")) {
			SecurePreferenceHelper.saveSecureString(context, "isHybrid", "Y");
			SecurePreferenceHelper.saveSecureString(context, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(context, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(context, "productType", "hybrid");
		} else if (productType.equalsIgnoreCase("OTHERS")) {
			SecurePreferenceHelper.saveSecureString(context, "isRed", "N");
			SecurePreferenceHelper.saveSecureString(context, "isFlexi", "N");
			SecurePreferenceHelper.saveSecureString(context, "isHybrid", "N");
			SecurePreferenceHelper.saveSecureString(context, "productType", "others");
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Shows the response message, or a fixed fallback text when the response is null, in a dialog
	 * with a single OK button. An exception is logged and also sent to the analytics tracker.
	 */
	final void showResponse(Response resultResponse, boolean hasContinueOption) {
		try {
			String message = "";
			if (resultResponse != null) {
				message = resultResponse.getMessage().toString();
			} else {
				message = "Something went wrong.";
			}

			DialogButton[] buttons = new DialogButton[] {DialogButton.OK};

			NoOpDialogListener dialogListener = new NoOpDialogListener(this);

			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, dialogListener, buttons);
			dialog.show();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}


}
