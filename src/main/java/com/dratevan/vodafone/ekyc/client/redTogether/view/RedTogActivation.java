/*
 * Android screen for entering one Red Together member number: its activation status, its mobile
 * number, whether to change plan, a tariff plan and, when a plan change is chosen outside edit
 * mode, three cascading sub-type spinners. The intent carries either "dataOnEdit" (a
 * SessionDetails row being edited) or "dataOnNumList" (a ResponseStatus with the prior status and
 * tariff JSON), and bindViews picks the branch. Save runs validateForm, then a RedTogSubmitTask
 * built from buildSubmitParams. finishWithDataResult and finishWithEditResult pack a
 * CustomerDetails into the result intent with codes 101 to 104, chosen by isPrimary. Any non-null
 * service response switches the screen to an OTP view, where OTPs are generated and verified
 * through nonEkycFacade. The static duplicateNumbers list and the static bscsTariffPlans map are
 * shared by every instance of the screen.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceCallTask;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.task.ServiceRequestTask;
import com.dratevan.vodafone.ekyc.client.util.DigitalTextView;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.retailer.model.CustomerDetails;
import com.dratevan.vodafone.ekyc.core.retailer.model.ResponseStatus;
import com.dratevan.vodafone.ekyc.core.retailer.model.SessionDetails;
import com.dratevan.vodafone.ekyc.core.retailer.api.RetailerService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * Also serves as the ResponseListener for the OTP tasks. Because the screen registers itself with
 * setOnClickListener(this), click handling comes from the inherited onClick that is overridden
 * below.
 */
public class RedTogActivation extends ActivityBase implements AdapterView.OnItemSelectedListener,
		ResponseListener {

	private EditText mobileNoEditText;// mob no edit text
	private EditText alternateMobileEditText;// alternate mobile number edit text

	/**
	 * Its items come from setupActivationStatusSpinner, and each selection goes to onItemSelected,
	 * which enables or locks the change-plan radios.
	 */
	private Spinner activationStatusSpinner;
	
	/**
	 * This is the first of three sub-type spinners. They sit inside subTypesLayout, which is shown
	 * only when Yes is tapped outside an edit whose flag is "Yes".
	 */
	Spinner activationTypeSpinner;
	private Spinner customerTypeSpinner ;
	private Spinner customerClassSpinner ;
	private Spinner tariffPlanSpinner;

	private ArrayList<String> activationStatusOptions; // all Options for
														// activation status

	private ArrayList<String> tariffPlanNames;

	/**
	 * In edit mode this is the tariff spinner's item list: "Select" followed by every value of
	 * bscsTariffPlans. bindViews looks up editTariffPlan in it to preselect a position.
	 */
	private ArrayList<String> editTariffPlanNames;

	/**
	 * These lists back the three sub-type adapters. After resetSubTypeLists each one holds only
	 * "Select".
	 */
	ArrayList<String> activationTypeItems,customerTypeItems,customerClassItems;

	/**
	 * It takes the values "Select", "Existing Red", "Existing Non Red" or "New", and validateForm
	 * and buildSubmitParams branch on it.
	 */
	String selectedActivationStatus; // selected activation status
	private RadioButton yesRadioButton;

	private RadioButton noRadioButton;

	RetailerService redTogetherFacade;

	RadioGroup changePlanRadioGroup;

	RadioButton checkedChangePlanButton;
	/**
	 * Holds "Y" or "N". It picks the result code in both finish methods (101/103 for "Y", 102/104
	 * for "N"), decides whether buildSubmitParams saves the primary-number preferences, and gates
	 * the alternate number field.
	 */
	String isPrimary;

	/**
	 * An array of objects with tariffPlanName and tariffPlanSocId. Both match methods read it, and
	 * both finish methods serialize it into the result's date-of-birth field.
	 */
	JSONArray tariffPlanJson;

	/**
	 * Being static, it outlives each screen instance, and every instance shares the same list.
	 * addDuplicateNumber appends to it, removeEditedDuplicate drops a number that was edited away,
	 * and validateForm rejects a number already in it.
	 */
	private static ArrayList<String> duplicateNumbers;

	/**
	 * Both values come from the edit row. originalMobileNo lets an edit save its own unchanged
	 * number even though that number is already in duplicateNumbers.
	 */
	private String originalActivationStatus;
	private String originalMobileNo;

	/**
	 * Read once in initFacades and passed to every FetchLovsTask.
	 */
	String retailerCode;

	String activationTypeId, customerTypeId, customerClassId;
	CustomSpinnerAdapter activationTypeAdapter,customerTypeAdapter,customerClassAdapter;
	private CustomSpinnerAdapter tariffPlanAdapter;

	FlexiPackServiceFacade cafFacade;
	AnalyticsTracker crashReporter;



	/**
	 * These are only looked up in showOtpView, so they stay null until the first service response
	 * arrives.
	 */
	private EditText otpEditText;
	private CountDownTimer otpCountDownTimer;

	/**
	 * Holds the display name of the chosen tariff. The finish methods map this name back to its
	 * code by searching the tariff maps by value.
	 */
	private String selectedTariffPlan = "";
	private boolean otpEnabled = false;
	/**
	 * This is the retailer's own number. validateForm rejects an alternate number equal to it.
	 */
	private String etopNo = "";

	String tag = RedTogActivation.class.getSimpleName();
	/**
	 * A final String set from a literal is a compile-time constant, which is what lets onResponse
	 * use these fields as case labels. Each one is passed to the matching service task so that its
	 * response can be routed.
	 */
	private final String verifyIdentifier = "VERIFY_IDENTEFIER";
	private final String generateIdentifier = "GENERATE_IDENTEFIER";
	/**
	 * Set when the user asks for a resend and never cleared afterwards. It decides whether
	 * onResponse or handleOtpGenerated shows the "OTP has been sent" message, so exactly one of
	 * them shows it.
	 */
	private boolean otpResent = false;
	/**
	 * Filled from the generate response in handleOtpGenerated. otpId is sent back in
	 * buildVerifyOtpParams and stays "" until a generate response has carried an OtpId.
	 */
	private String otpId = "";
	private String otpExpiration = "";
	boolean pendingFlag = false;
	private String editTariffPlan;
	/**
	 * Parsed from numListData's response code. Each object is expected to hold tariffPlanBscsCode
	 * and tariffPlanName.
	 */
	JSONArray tariffPlanJsonFromNumList;

	/**
	 * Maps a plan code to a plan name for this instance, and populateTariffPlans rebuilds it. The
	 * two soc maps are rebuilt from tariffPlanJson on every call of the match methods.
	 */
	private HashMap<String, String> bscsTariffMap;
	private HashMap<String, String> socTariffMap;
	private HashMap<String, String> socTariffMapEdit;

    /**
     * These maps are keyed by display name. onItemSelected looks up the selected activation type
     * in activationTypeIdMap.
     */
    HashMap<String, String> activationTypeIdMap,customerTypeIdMap,customerClassIdMap;

	/**
	 * The SessionDetails fields are reused as carriers. sessionId holds the edit flag, imei holds
	 * isPrimary, token holds the original status, otp holds the original number, deviceId holds
	 * the tariff name, and appVersion holds the row id.
	 */
	private SessionDetails editData;
	String editActivationStatus;

	/**
	 * The ResponseStatus fields are reused as carriers. responseMessage holds the prior status,
	 * requestId holds isPrimary, and responseCode holds the tariff plan JSON text.
	 */
	private ResponseStatus numListData;
	/**
	 * A single CustomerDetails is used as the result carrier. The data path fills accountNumber,
	 * address, state and email, while the edit path fills customerName, city, pincode, mobile and
	 * gender.
	 */
	private CustomerDetails editResultData;

	/**
	 * Static, and filled only by populateTariffPlans on a number-list open. The edit path reads it
	 * to build its spinner and to look up codes, so it holds whatever plans the last number-list
	 * open in the process loaded.
	 */
	private static HashMap<String, String> bscsTariffPlans;

	/**
	 * Only the final branch of validateForm sets it, and addDuplicateNumber records it.
	 */
	private String pendingMobileNo;
	/**
	 * This layout is shown only when the status is New, the entry is primary and OTP is enabled.
	 * validateForm checks the alternate number only while it is visible.
	 */
	private LinearLayout alternateMobileLayout;
	private LinearLayout subTypesLayout;


	/**
	 * Assigned in initServices. Its hasValue("redTogetherOTP") result sets otpEnabled.
	 */
	KycService activationFacade;
	/**
	 * Passed to the OTP generate and verify tasks.
	 */
	FormRequestService nonEkycFacade;

	/**
	 * The three selected values start null and are set by the sub-type spinners. circleCode comes
	 * from secure preferences in initFacades.
	 */
	String selectedActivationType,selectedCustomerType,selectedCustomerClass,circleCode;
	Button verifyOtpButton;
	FontTextView resendOtpText,otpVerifyText;
	DigitalTextView otpTimerText;
	CustomAlertDialog dialog;
	private View rootView;
	private View otpLayout;
	private Button saveButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be inflated before bindViews looks up views. activationFacade
		// is assigned in initServices, so the otpEnabled check must stay after that call.
		super.onCreate(savedInstanceState);
		Fabric.with(this, new Crashlytics());
		rootView =
				getLayoutInflater().inflate(R.layout.lay_activity_add_primary_activation, containerLayout);
	 	// Starts as an empty carrier that only one of the finish methods fills.
	 	editResultData = new CustomerDetails();
		etopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
		initFacades();
		//set initial variables
		bindViews();
		initServices();

		if (activationFacade.hasValue("redTogetherOTP")) {
			otpEnabled = true;
		} else {
			otpEnabled = false;
		}
	}

	// get facade services from the service locators
	private void initFacades () {

		// The null checks keep a facade that is already assigned instead of fetching it again from
		// the locator.
		if (nonEkycFacade == null) {
			nonEkycFacade = (FormRequestService) ServiceLocator.getInstance(this).getService(
					"SER_PREPAID_NON_EKY_FACDE");
		}
	
		
		if (redTogetherFacade == null) {
			redTogetherFacade = (RetailerService) ServiceLocator.getInstance(this).getService(
					"SER_RED_TOGETHER_FACDE");
		}
		if (cafFacade == null) {
			cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(this).getService(
					"SER_CAF_FACADE");
		}
		// Both codes are read here once for FetchLovsTask. buildSubmitParams and the OTP builders
		// read circleCode from preferences again on their own.
		circleCode = SecurePreferenceHelper.getSecureString(RedTogActivation.this, "circleCode");
		retailerCode = SecurePreferenceHelper.getSecureString(RedTogActivation.this,
				"retailerCode");

	}

	/**
	 * Looks up the activation facade and the analytics tracker. onCreate needs this to run before
	 * its otpEnabled check.
	 */
	private void initServices () {
		activationFacade = (KycService) ServiceLocator.getInstance(this).getService(
				"SER_ACTIVATION_FACDE");
		crashReporter = AnalyticsTracker.getInstance(this);
	}

	/**
	 * Binds the form's views, builds the status spinner, then fills the form from edit data or
	 * builds the tariff spinner from number-list data, and finally wires the sub-type spinners.
	 * When neither extra is present, the tariff spinner is left with no adapter.
	 */
	private void bindViews () {
		this.setTitle(this.getResources().getString(R.string.activationTitleName));
       	saveButton = (Button) findViewById (R.id.saveButton);
		activationStatusSpinner = (Spinner) findViewById (R.id.activationStatusSpinner);
		tariffPlanSpinner = (Spinner) findViewById (R.id.tariffPlanSpinner);
		mobileNoEditText = (EditText) findViewById (R.id.edTxtMobNo);
		changePlanRadioGroup = (RadioGroup) findViewById (R.id.radioGroup);
		yesRadioButton = (RadioButton) findViewById (R.id.yesRadioB);
		noRadioButton = (RadioButton) findViewById (R.id.noRadioB);
		// The tariff spinner starts disabled and stays so until Yes is chosen or an edit row
		// already has a tariff.
		tariffPlanSpinner.setEnabled(false);
		tariffPlanSpinner.setClickable(false);
		saveButton.setOnClickListener(this);
		activationStatusSpinner.setOnItemSelectedListener(this);
		tariffPlanSpinner.setOnItemSelectedListener(this);
		noRadioButton.setOnClickListener(this);
		yesRadioButton.setOnClickListener(this);
		alternateMobileLayout = (LinearLayout) findViewById(R.id.llAltMobNo);
		alternateMobileEditText = (EditText) findViewById(R.id.edTxtAltMobNo);

		// This must come before the edit branch, because that branch preselects the status by its
		// index in activationStatusOptions.
		setupActivationStatusSpinner();

		if (getIntent().getSerializableExtra("dataOnEdit") != null) {
			setupEditTariffSpinner();
			editData =
					(SessionDetails) getIntent().getSerializableExtra("dataOnEdit");
			editActivationStatus = editData.getSessionId();
			isPrimary = editData.getImei();
			originalActivationStatus = editData.getToken();
			originalMobileNo = editData.getOtp();
			editTariffPlan = editData.getDeviceId();
			// Only an edit row whose flag is "Yes" is restored. For other rows the status spinner
			// stays usable and the fields stay empty.
			if (editActivationStatus.equalsIgnoreCase("Yes")) {
				activationStatusSpinner.setEnabled(false);
				activationStatusSpinner.setClickable(false);
				activationStatusSpinner.setSelection(activationStatusOptions
						.indexOf(originalActivationStatus));
				// An empty stored tariff means the plan was not changed, so No is checked, unless
				// the status is New, where onItemSelected disables both radios anyway.
				if (editTariffPlan == null || editTariffPlan.isEmpty()) {
					if (!(originalActivationStatus.equals("New"))) {
						noRadioButton.setChecked(true);
					}
					tariffPlanSpinner.setEnabled(false);
					tariffPlanSpinner.setClickable(false);
				} else {
					yesRadioButton.setChecked(true);
					tariffPlanSpinner.setEnabled(true);
					tariffPlanSpinner.setClickable(true);
				}
				// Preselects by display name, so the stored tariff name must match a value in
				// bscsTariffPlans to land on it.
				tariffPlanSpinner.setSelection(editTariffPlanNames.indexOf(editTariffPlan));
				mobileNoEditText.setText(originalMobileNo);
			}
		} else if (getIntent().getSerializableExtra("dataOnNumList") != null) {
			numListData =
					(ResponseStatus) getIntent().getSerializableExtra("dataOnNumList");
			isPrimary = numListData.getRequestId();
			// If parsing fails, the error is logged and the array stays null. populateTariffPlans
			// then yields a spinner holding only "Select".
			try {
				String tariffPlans = numListData.getResponseCode();
				AppLogger.debug("tarrifPlans++", tariffPlans);
				tariffPlanJsonFromNumList = new JSONArray(tariffPlans);
			} catch (Exception e) {
				AppLogger.errorWithThrowable(e);
			}
			// Besides the spinner, this also replaces the static bscsTariffPlans that later edit
			// opens read.
			populateTariffPlans();
		}
		// The sub-type adapters are created here, after the edit or number-list branch.
		// resetSubTypeLists must come after them because it notifies these adapters.
		subTypesLayout= (LinearLayout) findViewById(R.id.ll_act_sub_types);
		activationTypeSpinner = (Spinner) findViewById(R.id.sp_activationType_field);
		customerTypeSpinner = (Spinner) findViewById(R.id.sp_customerType_field);
		customerClassSpinner = (Spinner) findViewById(R.id.sp_customerClass_field);
		activationTypeItems = new ArrayList<String>();
		activationTypeIdMap = new HashMap<String, String>();
		customerTypeItems = new ArrayList<String>();
		customerClassItems = new ArrayList<String>();
		customerClassIdMap = new HashMap<String, String>();
		customerTypeIdMap = new HashMap<String, String>();
		activationTypeAdapter = new CustomSpinnerAdapter(this, R.layout.layout_custom_spinner, activationTypeItems, activationTypeSpinner);
		activationTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		activationTypeSpinner.setAdapter(activationTypeAdapter);
		customerTypeAdapter = new CustomSpinnerAdapter(this, R.layout.layout_custom_spinner, customerTypeItems, customerTypeSpinner);
		customerTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerTypeSpinner.setAdapter(customerTypeAdapter);
		customerClassAdapter = new CustomSpinnerAdapter(this, R.layout.layout_custom_spinner, customerClassItems, customerClassSpinner);
		customerClassAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
		customerClassSpinner.setAdapter(customerClassAdapter);
		activationTypeSpinner.setOnItemSelectedListener(this);
		customerTypeSpinner.setOnItemSelectedListener(this);
		customerClassSpinner.setOnItemSelectedListener(this);
		resetSubTypeLists();

	}

	/**
	 * Dispatches on the clicked view's id. The verify and resend ids only receive clicks after
	 * showOtpView has registered them.
	 */
	@Override
	public void onClick (View view) {
		super.onClick(rootView);
		InputMethodManager imm;
		switch (view.getId()) {
			case R.id.btn_verify_otp:
				// The verify call is tagged with verifyIdentifier so that onResponse can route its
				// result.
				if (validateOtp())
                    new ServiceRequestTask(this, true, "verifyNonEkycOtp", this, nonEkycFacade, verifyIdentifier, buildVerifyOtpParams())
                        .execute();
				break;
			case R.id.saveButton:
				// Hides the soft keyboard before validation, so the toasts are not covered by it.
				imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
				if (validateForm()) {
					new RedTogSubmitTask(this, RedTogActivation.this, true, buildSubmitParams())
					.execute();
				}
				break;
			case R.id.tv_resend_otp:
				// Disables and greys the resend link and stops the current countdown. A
				// java.util.Timer then runs ActivationResendTimerTask after 10000 ms, which is 10
				// seconds, on its own background thread.
				resendOtpText.setEnabled(false);
				resendOtpText.setTextColor(Color.GRAY);
				otpCountDownTimer.cancel();
				new Timer().schedule(new ActivationResendTimerTask(RedTogActivation.this), 10000);
				// This is set before the generate task starts, so the response that comes back
				// already finds it true and handleOtpGenerated shows the message.
				otpResent = true;
				new ServiceCallTask(this, true, "generateNonEkycOtp", this, nonEkycFacade, generateIdentifier, buildGenerateOtpParams()).execute();
				break;
			// Choosing No resets the tariff to Select and hides the sub-types. resetSubTypeLists then
			// empties each sub-type list back to only Select.
			case R.id.noRadioB:
				tariffPlanSpinner.setSelection(0);
				tariffPlanSpinner.setEnabled(false);
				tariffPlanSpinner.setClickable(false);
				subTypesLayout.setVisibility(View.GONE);
				resetSubTypeLists();
				break;
			// Enables the tariff choice in every case. The sub-type section and the first
			// FetchLovsTask for "ActivationType" run only outside an edit whose flag is "Yes".
			case R.id.yesRadioB:
				tariffPlanSpinner.setEnabled(true);
				tariffPlanSpinner.setClickable(true);
				if(editActivationStatus==null||!(editActivationStatus.equalsIgnoreCase("Yes"))){
					subTypesLayout.setVisibility(View.VISIBLE);
					new FetchLovsTask(this,this,circleCode,retailerCode,"ActivationType").execute();
				}
				break;
			default:
				break;

		}

	}

	/**
	 * Builds the submit payload. changePlan is derived from the checked radio's label: "Yes" gives
	 * "Y", "No" gives "N", and no checked button or any other label gives "". A JSONException is
	 * logged and the partly filled object is still returned.
	 */
	private JSONObject buildSubmitParams () {
		JSONObject postParameterArray = new JSONObject();
		int checkedRadioButton = changePlanRadioGroup.getCheckedRadioButtonId();
		String changePlan;
		// RadioGroup reports -1 when no button is checked.
		if (checkedRadioButton != -1) {
			checkedChangePlanButton = (RadioButton) findViewById(checkedRadioButton);
			if (checkedChangePlanButton.getText().toString().trim().equalsIgnoreCase("Yes")) {
				changePlan = "Y";
			} else if (checkedChangePlanButton.getText().toString().trim()
					.equalsIgnoreCase("No")) {
				changePlan = "N";
			} else {
				changePlan = "";
			}
		} else {
			changePlan = "";
		}
		try {
			postParameterArray.put("circleCode", SecurePreferenceHelper.getSecureString(this, "circleCode"));
			postParameterArray.put("mobileNo", mobileNoEditText.getText());
			postParameterArray.put("changePlan", changePlan);
			postParameterArray.put("activationStatus", selectedActivationStatus);
			postParameterArray.put("isPrimary", isPrimary);
			postParameterArray.put("transactionId",
					SecurePreferenceHelper.getSecureString(RedTogActivation.this, "transactionId"));
			// For a primary entry, the numbers and an isPrimaryNew flag are stored in secure
			// preferences. buildGenerateOtpParams later sends the stored primaryMobileNumber as
			// redPrimaryNo. For example, a status of "New" stores isPrimaryNew as "Y", while any
			// other status stores "N".
			if (isPrimary.equalsIgnoreCase("Y")) {
				SecurePreferenceHelper.saveSecureString(RedTogActivation.this, "alternateMobileNumber", alternateMobileEditText.getText().toString());
				SecurePreferenceHelper.saveSecureString(RedTogActivation.this, "primaryMobileNumber", mobileNoEditText.getText().toString());
				if (activationStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("New")) {
					SecurePreferenceHelper.saveSecureString(RedTogActivation.this, "isPrimaryNew", "Y");
				} else {
					SecurePreferenceHelper.saveSecureString(RedTogActivation.this, "isPrimaryNew", "N");
				}
			}

		} catch (JSONException e) {
			AppLogger.errorWithThrowable(e);
		}

		return postParameterArray;
	}

	/**
	 * Finishes an edit. It records the current number, drops the original number if it changed,
	 * and fills the edit fields of the carrier, using the original status rather than the newly
	 * selected one. Result code 103 goes with a primary entry and 104 with a secondary one. Any
	 * other isPrimary value sets no result and leaves the screen open.
	 */
	final void finishWithEditResult () {
		// The add must run before the remove. For example, if 9000000001 is edited to 9000000002,
		// the list first gains 9000000002 and then loses 9000000001. If the number is unchanged,
		// the remove step does nothing, so the number stays listed.
		addDuplicateNumber();
		removeEditedDuplicate();
		Intent resultIntent = new Intent();
		editResultData.setCustomerName(originalActivationStatus);
		editResultData.setCity(mobileNoEditText.getText().toString());
		// The tariff spinner is enabled only when a plan change was chosen, so a disabled spinner
		// sends empty tariff fields.
		if (tariffPlanSpinner.isEnabled()) {
			editResultData.setPincode(selectedTariffPlan);
			// This is a reverse lookup from plan name to code over the static map. If several
			// codes share the same name, the one iterated last is kept. If no name matches, the
			// code field stays unset.
			for (Map.Entry<String, String> entry : bscsTariffPlans.entrySet()) {
				if (entry.getValue().equalsIgnoreCase(selectedTariffPlan)) {
					editResultData.setMobile(entry.getKey());
				}
			}
		} else {
			editResultData.setPincode("");
			editResultData.setMobile("");
		}
		editResultData.setDateOfBirth(tariffPlanJson.toString());
		if (getIntent().getSerializableExtra("dataOnEdit") != null) {
			editData =
					(SessionDetails) getIntent().getSerializableExtra("dataOnEdit");
			// The edit row's id travels in appVersion and goes back in the gender field, so the
			// caller can match the result to its row.
			String dataId = editData.getAppVersion();
			editResultData.setGender(dataId);
		}
		resultIntent.putExtra("editDataOnRedTogActivation", editResultData);
		if(isPrimary.equalsIgnoreCase("Y")){
			setResult(103, resultIntent);
			this.finish();
		}
		else if(isPrimary.equalsIgnoreCase("N")){
			setResult(104, resultIntent);
			this.finish();
		}
	}

	/**
	 * Finishes a new entry. It records the number and fills the data fields of the carrier: the
	 * selected status, the number, and the tariff name and code looked up in this instance's
	 * bscsTariffMap. Result code 101 goes with a primary entry and 102 with a secondary one. Any
	 * exception is logged and the screen stays open.
	 */
	final void finishWithDataResult () {
		try {
			addDuplicateNumber();
			Intent resultIntent = new Intent();
			editResultData.setAccountNumber(selectedActivationStatus);
			editResultData.setAddress(mobileNoEditText.getText().toString());
			if (tariffPlanSpinner.isEnabled()) {
				editResultData.setState(selectedTariffPlan);
				for (Map.Entry<String, String> entry : bscsTariffMap.entrySet()) {
					if (entry.getValue().equalsIgnoreCase(selectedTariffPlan)) {
						editResultData.setEmail(entry.getKey());
					}
				}
			} else {
				editResultData.setState("");
				editResultData.setEmail("");
			}
			editResultData.setDateOfBirth(tariffPlanJson.toString());
			resultIntent.putExtra("dataOnRedTogActivation", editResultData);
			if (isPrimary.equalsIgnoreCase("Y")) {
				setResult(101, resultIntent);
				this.finish();
			} else if (isPrimary.equalsIgnoreCase("N")) {
				setResult(102, resultIntent);
				this.finish();
			}
		} catch (Exception e) {
			// If the carrier fails to fill or serialize, the result is dropped and only the log
			// records it.
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
	}
	

	/**
	 * Runs only when the number was changed in the edit. It removes the first occurrence of the
	 * original number from the shared list.
	 */
	private void removeEditedDuplicate () {
		if (!(originalMobileNo.equalsIgnoreCase(mobileNoEditText.getText().toString()))) {
			if (duplicateNumbers != null && !(duplicateNumbers.isEmpty())) {
				if (duplicateNumbers.contains(originalMobileNo)) {
					duplicateNumbers.remove(duplicateNumbers.indexOf(originalMobileNo));
				}
			}
		}
	}

	/**
	 * Checks run in a fixed order, and the first one that fails shows one toast and returns false.
	 * The mobile number only needs at least 10 characters. Alternate number checks apply only
	 * while its layout is visible, and sub-type checks only while theirs is. Existing statuses
	 * need a radio choice, and Yes needs a tariff. A number already in duplicateNumbers is refused
	 * unless an edit keeps its original number. For example, a new entry for a number saved
	 * earlier in the session gets the duplicate toast.
	 */
	private boolean validateForm () {

		boolean flag = false;
		if (selectedActivationStatus.equalsIgnoreCase("Select")) {

			Toast.makeText(
					getApplicationContext(),
					this.getResources().getString(R.string.validation_on_activation_status),
					Toast.LENGTH_SHORT).show();
		} else if (mobileNoEditText.getText().toString().length() < 10) {

			Toast.makeText(getApplicationContext(),
					this.getResources().getString(R.string.validation_on_redT_mob_no),
					Toast.LENGTH_SHORT).show();
		} else if (alternateMobileLayout.getVisibility() == View.VISIBLE &&
				alternateMobileEditText.getText().toString().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please enter Alternate Mobile Number.", Toast.LENGTH_SHORT).show();
		} else if (alternateMobileLayout.getVisibility() == View.VISIBLE &&
				alternateMobileEditText.getText().toString().length() < 10) {
			Toast.makeText(getApplicationContext(), "Please enter valid Alternate Mobile Number.", Toast.LENGTH_SHORT).show();
		} else if (alternateMobileLayout.getVisibility() == View.VISIBLE &&
				alternateMobileEditText.getText().toString().equals(mobileNoEditText.getText().toString())) {
			Toast.makeText(getApplicationContext(), "Primary Mobile Number and Alternate Mobile Number can not be same.", Toast.LENGTH_SHORT).show();
		} else if (alternateMobileLayout.getVisibility() == View.VISIBLE &&
				alternateMobileEditText.getText().toString().equals(etopNo)) {
			Toast.makeText(getApplicationContext(), "Alternate mobile number cannot be same as ETOP number.", Toast.LENGTH_SHORT).show();
		} else if ((selectedActivationStatus.equalsIgnoreCase("Existing Red") && changePlanRadioGroup
				.getCheckedRadioButtonId() == -1)
				|| (selectedActivationStatus.equalsIgnoreCase("Existing Non Red") && changePlanRadioGroup
						.getCheckedRadioButtonId() == -1)) {
			Toast.makeText(
					getApplicationContext(),
					this.getResources().getString(R.string.validation_on_redT_radio_B) + " "
							+ mobileNoEditText.getText().toString() + " needs to be change",
					Toast.LENGTH_SHORT).show();
		} else if(subTypesLayout.getVisibility()==View.VISIBLE
				&& selectedActivationType.equalsIgnoreCase("Select")){
			Toast.makeText(
					getApplicationContext(),
					"Please select value from activation type",
					Toast.LENGTH_SHORT).show();
		}else if(subTypesLayout.getVisibility()==View.VISIBLE
				&& selectedCustomerType.equalsIgnoreCase("Select")){
			Toast.makeText(
					getApplicationContext(),
					"Please select value from customer type",
					Toast.LENGTH_SHORT).show();
		}else if(subTypesLayout.getVisibility()==View.VISIBLE
				&& selectedCustomerClass.equalsIgnoreCase("Select")){
			Toast.makeText(
					getApplicationContext(),
					"Please select value from customer class",
					Toast.LENGTH_SHORT).show();
		} else if ((selectedActivationStatus.equalsIgnoreCase("Existing Red") || selectedActivationStatus
				.equalsIgnoreCase("Existing Non Red")) && yesRadioButton.isChecked()
				&& selectedTariffPlan.equalsIgnoreCase("Select")) {
			Toast.makeText(
					getApplicationContext(),
					this.getResources().getString(R.string.validation_on_redT_tarrifPlan) + " "
							+ mobileNoEditText.getText().toString(), Toast.LENGTH_SHORT).show();
		}

		else if (duplicateNumbers != null && !(duplicateNumbers.isEmpty())
				&& duplicateNumbers.contains(mobileNoEditText.getText().toString().trim())) {
			// With no original number, as in a fresh entry, any listed number is refused. With an
			// original number, only an edit flagged "Yes" that changed the number is refused.
			if (originalMobileNo != null && !(originalMobileNo.isEmpty())) {
				if (editActivationStatus.equals("Yes")
						&& !(originalMobileNo.equals(mobileNoEditText.getText().toString())))
					Toast.makeText(getApplicationContext(),
							this.getResources().getString(R.string.duplicate_no),
							Toast.LENGTH_SHORT).show();
				else
					flag = true;
			} else
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.duplicate_no), Toast.LENGTH_SHORT)
						.show();
		} else {
			// This is the only branch that captures the trimmed number for addDuplicateNumber.
			pendingMobileNo = mobileNoEditText.getText().toString().trim();
			flag = true;
		}
		return flag;
	}

	/**
	 * An empty entry gives "Please Enter Otp", and fewer than 6 characters gives "Please Enter
	 * Correct Otp". For example, "12345" fails, while any entry of 6 or more characters passes.
	 */
	private boolean validateOtp () {
		boolean flag = false;

		if (otpEditText.getText() != null && otpEditText.getText().toString().isEmpty()) {
			Toast.makeText(RedTogActivation.this, "Please Enter Otp", Toast.LENGTH_SHORT).show();
		} else if (otpEditText.getText().toString().length() < 6) {
			Toast.makeText(RedTogActivation.this, "Please Enter Correct Otp", Toast.LENGTH_SHORT)
					.show();
		} else {
			flag = true;
		}
		return flag;
	}

	// activation status options depend on the status passed with the number list entry
	private void setupActivationStatusSpinner () {
		try {
			String numListStatus = "";
			if (getIntent().getSerializableExtra("dataOnNumList") != null) {
				numListData =
						(ResponseStatus) getIntent().getSerializableExtra("dataOnNumList");
				numListStatus = numListData.getResponseMessage();
			}

			// The option sets are as follows. A prior status of "New" gives Select, Existing Non
			// Red and New. A prior status of Existing Red or Existing Non Red gives Select and
			// New. No prior status gives all four. Any other non-empty prior status leaves only
			// Select.
			activationStatusOptions = new ArrayList<String>();
			activationStatusOptions.add("Select");
			if (numListStatus != null && !(numListStatus.isEmpty())) {
				if (numListStatus.equalsIgnoreCase("New")) {
					activationStatusOptions.add("Existing Non Red");
					activationStatusOptions.add("New");
				} else if (numListStatus.equalsIgnoreCase("Existing Red")
						|| numListStatus.equalsIgnoreCase("Existing Non Red")) {
					activationStatusOptions.add("New");
				}
			} else {
				activationStatusOptions.add("Existing Red");
				activationStatusOptions.add("Existing Non Red");
				activationStatusOptions.add("New");
			}

			ArrayAdapter<String> adapter =
					new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
							activationStatusOptions);
			// Drop down layout style - list view with radio button
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// attaching data adapter to spinner
			activationStatusSpinner.setAdapter(adapter);
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
	}

	/**
	 * The edit-mode tariff list is built from the static bscsTariffPlans. The adapter is attached
	 * to the list before the items are added, and notifyDataSetChanged refreshes it afterwards.
	 */
	private void setupEditTariffSpinner () {
		editTariffPlanNames = new ArrayList<String>();
		tariffPlanAdapter = new CustomSpinnerAdapter(this, R.layout .layout_custom_spinner, editTariffPlanNames, tariffPlanSpinner);
		tariffPlanAdapter.setDropDownViewResource(R.layout .layout_custom_spinner);
		tariffPlanSpinner.setAdapter(tariffPlanAdapter);
		editTariffPlanNames.add(0, "Select");
		// The names follow HashMap iteration order, not the order in which the plans arrived.
		for (Object key : bscsTariffPlans.keySet()) {
			editTariffPlanNames.add(bscsTariffPlans.get(key));
		}
		
		tariffPlanSpinner.setSelection(0);
		tariffPlanAdapter.notifyDataSetChanged();
	}

	/**
	 * Turns the number-list tariff JSON into a map from code to name and into the spinner list.
	 * For example, [{tariffPlanBscsCode:"A1", tariffPlanName:"Plan X"}] gives {A1: Plan X} and the
	 * items ["Select", "Plan X"]. A repeated code keeps the last name, and an error partway
	 * through keeps the entries read before it.
	 */
	final void populateTariffPlans () {
		try {
			bscsTariffMap = new HashMap<String, String>();
			if (tariffPlanJsonFromNumList != null && !(tariffPlanJsonFromNumList.isEmpty())) {
				for (int i = 0; i < tariffPlanJsonFromNumList.length(); i++) {
					String bcsCode =
							tariffPlanJsonFromNumList.getJSONObject(i).getString("tariffPlanBscsCode");
					String bscsName =
							tariffPlanJsonFromNumList.getJSONObject(i).getString("tariffPlanName");
					bscsTariffMap.put(bcsCode, bscsName);
				}
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
		if (bscsTariffPlans == null) {
			bscsTariffPlans = new HashMap<String, String>();
		}
		// The static copy is cleared and refilled, so it always matches this instance's map after
		// the call.
		bscsTariffPlans.clear();
		bscsTariffPlans.putAll(bscsTariffMap);
		tariffPlanNames = new ArrayList<String>();
		tariffPlanAdapter = new CustomSpinnerAdapter(this, R.layout .layout_custom_spinner, tariffPlanNames, tariffPlanSpinner);
		tariffPlanAdapter.setDropDownViewResource(R.layout .layout_custom_spinner);
		tariffPlanSpinner.setAdapter(tariffPlanAdapter);
		tariffPlanNames.add(0, "Select");
		for (Object key : bscsTariffMap.keySet()) {
			tariffPlanNames.add(bscsTariffMap.get(key));
		}
		tariffPlanSpinner.setSelection(0);
		tariffPlanAdapter.notifyDataSetChanged();
	}

	/**
	 * Maps each SOC id in tariffPlanJson to its name, then tests one entry against bscsTariffMap:
	 * the result is true when the same id is a key there with the same name, ignoring case. For
	 * example, {A1: "plan x"} against {A1: "Plan X"} gives true. An empty or null tariffPlanJson
	 * gives false.
	 */
	final boolean isSocTariffMatch () {
		boolean flag = false;
		try {
			socTariffMap = new HashMap<String, String>();
			if (tariffPlanJson != null && !(tariffPlanJson.isEmpty())) {
				for (int i = 0; i < tariffPlanJson.length(); i++) {
					String tariffName = tariffPlanJson.getJSONObject(i).getString("tariffPlanName");
					String tariffId = tariffPlanJson.getJSONObject(i).getString("tariffPlanSocId");
					socTariffMap.put(tariffId, tariffName);
				}
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}
		Set<Map.Entry<String, String>> set = socTariffMap.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();

		// only the first entry is compared
		while (iterator.hasNext()) {
			Map.Entry<String, String> mapEntry = iterator.next();
			if (bscsTariffMap.get(mapEntry.getKey()) != null
					&& bscsTariffMap.get(mapEntry.getKey()).equalsIgnoreCase(mapEntry.getValue())) {
				flag = true;
				break;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Runs the same test as isSocTariffMatch, but against the static bscsTariffPlans, which is the
	 * map edit mode uses.
	 */
	final boolean isSocTariffMatchEdit () {
		boolean flag = false;
		try {
			socTariffMapEdit = new HashMap<String, String>();
			if (tariffPlanJson != null && !(tariffPlanJson.isEmpty())) {
				for (int i = 0; i < tariffPlanJson.length(); i++) {
					String tariffName = tariffPlanJson.getJSONObject(i).getString("tariffPlanName");
					String tariffId = tariffPlanJson.getJSONObject(i).getString("tariffPlanSocId");
					socTariffMapEdit.put(tariffId, tariffName);
				}
			}
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
			AppLogger.errorWithThrowable(exception);
		}

		Set<Map.Entry<String, String>> set = socTariffMapEdit.entrySet();
		Iterator<Map.Entry<String, String>> iterator = set.iterator();

		// only the first entry is compared
		while (iterator.hasNext()) {
			Map.Entry<String, String> mapEntry = iterator.next();
			if (bscsTariffPlans.get(mapEntry.getKey()) != null
					&& bscsTariffPlans.get(mapEntry.getKey()).equalsIgnoreCase(mapEntry.getValue())) {
				flag = true;
				break;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	/**
	 * Each spinner's selection updates its own selected field. The three sub-type spinners form a
	 * chain: activation type loads customer types, customer type loads customer classes, and
	 * customer class starts ActivationSubmitTask. Choosing "Select" updates the field but starts
	 * no task.
	 */
	@Override
	public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
		// On selecting a spinner item
		switch (parent.getId()) {
			case R.id.activationStatusSpinner:

				selectedActivationStatus = parent.getItemAtPosition(position).toString();
				// In an edit flagged "Yes", choosing New locks the radios and the tariff spinner.
				// Any other status unlocks only the radios and leaves the tariff spinner as it is.
				if (getIntent().getSerializableExtra("dataOnEdit") != null
						&& editActivationStatus.equalsIgnoreCase("Yes")) {
					if (selectedActivationStatus.equalsIgnoreCase("New")) {
						yesRadioButton.setEnabled(false);
						yesRadioButton.setClickable(false);
						noRadioButton.setEnabled(false);
						noRadioButton.setClickable(false);
						tariffPlanSpinner.setEnabled(false);
						tariffPlanSpinner.setClickable(false);
					} else {
						yesRadioButton.setEnabled(true);
						yesRadioButton.setClickable(true);
						noRadioButton.setEnabled(true);
						noRadioButton.setClickable(true);
					}
				} else {
					// For a new entry, choosing New clears the plan choice, resets the tariff to
					// Select and locks it. Any other status hides the alternate number field
					// again.
					if (selectedActivationStatus.equalsIgnoreCase("New")) {
						changePlanRadioGroup.clearCheck();
						tariffPlanSpinner.setSelection(0);

						yesRadioButton.setEnabled(false);
						yesRadioButton.setClickable(false);
						noRadioButton.setEnabled(false);
						noRadioButton.setClickable(false);
						tariffPlanSpinner.setEnabled(false);
						tariffPlanSpinner.setClickable(false);
						// The alternate number is asked for only for a primary entry with OTP
						// enabled.
						if (isPrimary.equalsIgnoreCase("Y") && otpEnabled) {
							alternateMobileLayout.setVisibility(View.VISIBLE);
						}
					} else {
						yesRadioButton.setEnabled(true);
						yesRadioButton.setClickable(true);
						noRadioButton.setEnabled(true);
						noRadioButton.setClickable(true);
						alternateMobileLayout.setVisibility(View.GONE);
					}
				}

				break;

			case R.id.sp_activationType_field:
				selectedActivationType = parent.getItemAtPosition(position).toString();
				AppLogger.info(new String[] { "Activation Type ID from map: "
						+ activationTypeIdMap.get(selectedActivationType) });
				AppLogger.info("Activation Type" + activationTypeIdMap.get(selectedActivationType));
				if (!activationTypeSpinner.getSelectedItem().equals("Select")) {
					new FetchLovsTask(this, this, circleCode,
							retailerCode, "CustomerType").execute();
				}
				break;
			case R.id.sp_customerType_field:
				selectedCustomerType = parent.getItemAtPosition(position).toString();

				if (!customerTypeSpinner.getSelectedItem().equals("Select")) {
					new FetchLovsTask(this, this, circleCode,
							retailerCode, "CustomerClass").execute();
				}
				break;
			case R.id.sp_customerClass_field:
				selectedCustomerClass = parent.getItemAtPosition(position).toString();
				// Choosing a real customer class is the last step of the chain and starts
				// ActivationSubmitTask for this entry's isPrimary value.
				if (!(selectedCustomerClass.equalsIgnoreCase("Select"))) {
					new ActivationSubmitTask(RedTogActivation.this, RedTogActivation.this, true, isPrimary).execute();
				}
				break;
			case R.id.tariffPlanSpinner:
				selectedTariffPlan  = parent.getItemAtPosition(position).toString();
				break;

			default:
				break;
		}
	}

	@Override
	public void onNothingSelected (AdapterView<?> parent) {
	}

	/**
	 * Creates the shared list on first use and adds pendingMobileNo only if it is not already
	 * present, so each number appears at most once from this method.
	 */
	private void addDuplicateNumber () {

		if (duplicateNumbers == null) {

			duplicateNumbers = new ArrayList<String>();
		}
		if (!duplicateNumbers.contains(pendingMobileNo)) {
			duplicateNumbers.add(pendingMobileNo);
		}

	}

	/**
	 * Returns the live static list, not a copy. It is null until the first number is recorded or a
	 * list is set.
	 */
	public static ArrayList<String> getDuplicateNumbers () {
		return duplicateNumbers;

	}

	/**
	 * Replaces the shared list for every instance of the screen.
	 */
	public static void setDuplicateNumbers (ArrayList<String> duplicateNumbers) {
		RedTogActivation.duplicateNumbers = duplicateNumbers;
	}

	/**
	 * Empties all three sub-type lists back to the single "Select" item and notifies their
	 * adapters. bindViews must create the lists and adapters before calling this.
	 */
	public void resetSubTypeLists () {
		//set placeholder text
		activationTypeItems.clear();
		customerTypeItems.clear();
		customerClassItems.clear();
		activationTypeItems.add(0,"Select");
		customerTypeItems.add(0,"Select");
		customerClassItems.add(0,"Select");
		activationTypeAdapter.notifyDataSetChanged();
		customerTypeAdapter.notifyDataSetChanged();
		customerClassAdapter.notifyDataSetChanged();
	}


	/**
	 * Shows a response message in a dialog with one OK button. A null response shows "Something
	 * went wrong.", and any failure while showing is sent to the crash reporter and logged.
	 */
	void showResponseDialog (Response ppResponse, boolean alertForward) {
		try {
			String mTitleText = "";
			String mMessageText;
			if(ppResponse!=null){
				mMessageText = ppResponse.getMessage().toString();
			}else{
				mMessageText = "Something went wrong.";
			}
			DialogButton buttons[] = new DialogButton[] { DialogButton.OK };
			ActivationNoOpCallback dialogListener = new ActivationNoOpCallback(RedTogActivation.this);
			new CustomAlertDialog(RedTogActivation.this,
					mTitleText, mMessageText, dialogListener, buttons).show();
		}
		catch (Exception e) {
			crashReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * A null response is ignored. Any other response, success or failure, first switches the
	 * screen to the OTP view and starts a new 60-second countdown.
	 */
	@Override
	public void onResponse (final String taskName, Response response) {
		// handles both OTP generation and OTP verification results
		if (response != null  ) {
			showOtpView();
			if(response.isSuccess()){
				
				// A successful verify shows the server message. A successful generate stores the
				// OTP details, and the message comes from here on a first send or from
				// handleOtpGenerated on a resend.
				switch (taskName) {
				case verifyIdentifier:
						showMessageDialog(response.getMessage(), response.isSuccess(), taskName);
					break;
				case generateIdentifier:
					
						// This must run before the verify step, because it stores the otpId that
						// buildVerifyOtpParams sends.
						handleOtpGenerated(response, taskName);	
						String messageText = "OTP has been sent to your mobile number : " + mobileNoEditText.getText().toString().trim();
						if (!otpResent) {
							showMessageDialog(messageText, response.isSuccess(), taskName);	
						}
					break;
				}		
			}else{
				
				showMessageDialog(response.getMessage(), response.isSuccess(), taskName);	
			}
		}
	}

	/**
	 * Builds the generate payload. The trimmed mobile number is sent both as otpGeneratedOnNumber
	 * and as activationCellNumber, and redPrimaryNo comes from the preference that
	 * buildSubmitParams saved for a primary entry. Errors are logged and the partly filled object
	 * is returned.
	 */
	final JSONObject buildGenerateOtpParams () {
        JSONObject postParameterArray = new JSONObject();
		try {
			String circleCode = SecurePreferenceHelper.getSecureString (this, "circleCode");
			String transactionId =
					SecurePreferenceHelper.getSecureString(RedTogActivation.this, "transactionId");
			String RetailerEtopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");
			postParameterArray.put("otpGeneratedOnNumber", mobileNoEditText.getText().toString().trim());
			postParameterArray.put("redPrimaryNo", SecurePreferenceHelper.getSecureString(this, "primaryMobileNumber"));
			postParameterArray.put("entity", "subscriber");
			postParameterArray.put("transId", transactionId);
			postParameterArray.put("RetailerEtopNo", RetailerEtopNo);
			postParameterArray.put("circle", circleCode);
			postParameterArray.put("module", "redTogether");
			postParameterArray.put("type", "redTogetherSecondary");
			postParameterArray.put("LoggedInEntityEtopNo", RetailerEtopNo);
			postParameterArray.put("activationCellNumber", mobileNoEditText.getText().toString().trim());
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return postParameterArray;
	}

	/**
	 * Expects the response data to be a JSON array whose first object may hold OtpId and
	 * ExpirationTime. A missing key keeps the previous value, and a parse error is logged.
	 */
	private void handleOtpGenerated (Response response, String taskName) {
		try {
			JSONArray otpJsonArray = new JSONArray(response.getData().toString());
			JSONObject otpDetails = otpJsonArray.getJSONObject(0);
			if (otpDetails.has("OtpId")) {
				otpId = otpDetails.opt("OtpId").toString();
			}
			if (otpDetails.has("ExpirationTime")) {
				otpExpiration = otpDetails.opt("ExpirationTime").toString();
			}
			if (otpResent) {
				String messageText = "OTP has been sent to your mobile number : " + mobileNoEditText.getText().toString().trim();
				showMessageDialog(messageText, response.isSuccess(), taskName);

			}
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	private void showMessageDialog (String msg, boolean success, String taskName) {
		try {
			//Custom Dialog for alert
			String mTitleText = "";
			String mMessageText;
			mMessageText = msg;
			DialogButton buttons[] = new DialogButton[] { DialogButton.OK };
			// The callback receives the outcome and the task name that produced this message.
			ActivationVerifyCallback dialogListener = new ActivationVerifyCallback(this, success, taskName);
			new CustomAlertDialog(this,
					mTitleText, mMessageText, dialogListener, buttons).show();
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}

	/**
	 * Builds the verify payload. The entered OTP is sent untrimmed, along with the otpId from the
	 * last generate response, which is "" if none has arrived.
	 */
	private JSONObject buildVerifyOtpParams () {
        JSONObject postParameterArray = new JSONObject();
		try {
			String circleCode = SecurePreferenceHelper.getSecureString (this, "circleCode");
			String transactionId =
					SecurePreferenceHelper.getSecureString(RedTogActivation.this, "transactionId");
			String RetailerEtopNo = SecurePreferenceHelper.getSecureString(this, "retailerEtopNo");

			postParameterArray.put("otp", otpEditText.getText().toString());
			postParameterArray.put("OtpId", otpId);
			postParameterArray.put("otpGeneratedOnNumber", mobileNoEditText.getText().toString().trim());
			postParameterArray.put("entity", "subscriber");
			postParameterArray.put("module", "redTogether");
			postParameterArray.put("type", "redTogetherSecondary");
			postParameterArray.put("circle", circleCode);
			postParameterArray.put("transId", transactionId);
			postParameterArray.put("RetailerEtopNo", RetailerEtopNo);
		}
		catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return postParameterArray;
	}
	/**
	 * Hides the summary layout and shows the OTP layout inside rootView. Because inflate with a
	 * parent attaches the layout and returns that parent, rootView is containerLayout. The OTP
	 * views are looked up again and their click listeners are registered on every call.
	 */
	private void showOtpView () {
		setTitle("Subscriber Consent");
		otpLayout = rootView.findViewById(R.id.ll_generate_otp);
		otpLayout.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.layout_summary_activation).setVisibility(View.GONE);
		otpVerifyText = (FontTextView) otpLayout.findViewById(R.id.tv_Otp_verify);

		verifyOtpButton = (Button) otpLayout.findViewById(R.id.btn_verify_otp);
		resendOtpText = (FontTextView) otpLayout.findViewById(R.id.tv_resend_otp);
		otpEditText = (EditText) otpLayout.findViewById(R.id.et_enter_otp);
		otpTimerText = (DigitalTextView) otpLayout.findViewById(R.id.tv_timerText);
		otpVerifyText.setText("Subscriber Consent");

		verifyOtpButton.setOnClickListener(this);
		resendOtpText.setOnClickListener(this);
		// Each call starts a fresh countdown, so every response that reaches showOtpView restarts
		// the timer.
		startOtpTimer();
    }
	//otp timer
	private void startOtpTimer () {
		// The countdown runs for 60000 ms with a tick every 1000 ms, which gives 60 ticks. The
		// started timer is kept so that a resend can cancel it.
		otpCountDownTimer = new RedTogActivationTimer (RedTogActivation.this, 60000,1000).start();
	}

}
