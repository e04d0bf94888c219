/*
 * Drives the subscriber OTP consent step of a non-eKYC prepaid or MNP activation. On creation it
 * applies a stored locale and reads the subscriber model and services from the host activity and
 * service locator. It then wires the verify, resend and change-number controls, optionally fills a
 * relationship spinner from config, and starts a countdown. Verify input is checked locally before
 * VerifyOtpTask3 runs; resend starts ResendOtpTask3 plus a 10-second cooldown. Tasks and listeners
 * in the package read and write its package-private fields and build their requests through the
 * methods here.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class OtpConfirmationFragment extends SimexFragment implements View.OnClickListener,AdapterView.OnItemSelectedListener{

	/**
	 * Written by GenerateOtpTask3 from the server's ExpirationTime; being static, it is shared by
	 * all instances and outlives the fragment.
	 */
	static String expirationTime = "";
	
	TextView timerText;
	private EditText otpInput;
	
	FontTextView consentLabel,alternateNumberText ;
	
	private FontTextView changeNumberText;

	TextView resendText;
	
	private View rootView;
	
	// required service facade classes 
	FormRequestService prepaidFacade;
	
	/**
	 * Activation model taken from whichever host activity is present; ConsentActionCallback hands
	 * it back before navigating.
	 */
	CustomerContract subscriberDetails;
	
	private AnalyticsTracker sessionHelper;
	
	// stores the entered otp by retailer..
	private String enteredOtp;
	
	/**
	 * Starts as the id kept by PoiPoaDeclarationFragment and is replaced when an OTP is
	 * regenerated; sent as OtpId in the verify request.
	 */
	String otpId;
	
	Button verifyButton;
	
	/**
	 * Current countdown; startOtpTimer replaces it, so a restart must cancel the old one first.
	 */
	CountDownTimer otpTimer;
	
	private View changeNumberIcon;
	
	/**
	 * Set only when the change-number dialog is built, so AlternateNumberOkListener and
	 * buildAlternateNumberRequest need that dialog to have been shown.
	 */
	EditText alternateNoInput;
	
	/**
	 * Countdown length in milliseconds, chosen in startOtpTimer.
	 */
	long timerDurationMs = 0;
	
	long elapsedTime = 0;
	
	Context context =  getActivity();
	
	/**
	 * Alternate number as read once in loadDependencies; validateInput compares it with the RA
	 * contact number.
	 */
	String activatingNumber = "";
	
	private KycService activationFacade;
	
	Spinner relationSpinner;
	private String relationship ="";
	private ArrayAdapter<String> relationAdapter;
   	
   	/**
   	 * Config flag that turns on the relationship list and the self-number check in validateInput.
   	 */
   	boolean dkycLive;
   	private boolean dkycSprint2Live;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try
		{
			// When a stored language string is present, it becomes the locale of this fragment's
			// resources before the layout is inflated, so inflated text follows it. Errors are
			// logged and inflation goes on.
			if(SecurePreferenceHelper.getSecureString(getActivity(),"") !=null  )
	  		{  
	  			  String lang = SecurePreferenceHelper.getSecureString(getActivity(), "");    	            
	  			  Locale myLocale = new Locale(lang);
	  			  Resources res = getResources();
	  			  DisplayMetrics dm = res.getDisplayMetrics();
	  			  Configuration conf = res.getConfiguration();
	  			  conf.locale = myLocale;
	  			  res.updateConfiguration(conf, dm);
	  			  
	  		  
		  	}

			
		}
		catch(Exception exception){ AppLogger.errorWithThrowable(exception); }
		
		Fabric.with(getActivity(), new Crashlytics());
		rootView  = inflater.inflate(R.layout.fragment_otp_confirmation_non_ekyc_subscriber, container, false);
		// Must run before setupViews, which reads subscriberDetails and activationFacade set here.
		loadDependencies();
		setupViews(rootView);
		return rootView;
	}
	
	private void setupViews(View view)
	{
		try
		{
			// The prepaid host is sent 101 then 3, in that order; an MNP host gets no step update
			// here.
			if(getActivity() instanceof MainPrepaidNonEkycActivity)
				{
				  ((MainPrepaidNonEkycActivity)getActivity()).updateStepIndicator(101);
				  ((MainPrepaidNonEkycActivity)getActivity()).updateStepIndicator(3);
				}	
		
			
			timerText = (TextView) view.findViewById(R.id.tv_timerText);
			view.findViewById(R.id.view_retailer_photo).setVisibility(View.GONE);
			
			verifyButton = (Button) view.findViewById(R.id.btn_verify_otp);
			otpInput = (EditText) view.findViewById(R.id.et_enter_otp);
			
			verifyButton.setOnClickListener(this);
			
			resendText = (TextView) view.findViewById(R.id.tv_resend_otp);
			resendText.setOnClickListener(this);
			
			consentLabel = (FontTextView) view.findViewById(R.id.tv_Otp_verify);
			
			consentLabel.setText("Subscriber Consent");
			
			changeNumberText = (FontTextView) view.findViewById(R.id.id_change_alternateNo_txt);
			changeNumberText.setOnClickListener(this);
				
			otpId = PoiPoaDeclarationFragment.getOtpId();
			
			String alternateNumber = subscriberDetails.getAlternateNumber();
			
			alternateNumberText = (FontTextView)view.findViewById(R.id.tv_alternate_number);
			alternateNumberText.setText(alternateNumber);
			
			changeNumberIcon =  view.findViewById(R.id.iv_ic_change_alt_no);
			changeNumberIcon.setOnClickListener(this);
			
			// When this flag is set, the alternate number and change icon show and the text link
			// is hidden; otherwise the reverse. Either control opens the same dialog.
			dkycSprint2Live = activationFacade.hasValue("DKYCSprint2LiveCircles");
			if(dkycSprint2Live){
				alternateNumberText.setVisibility(View.VISIBLE);
				changeNumberIcon.setVisibility(View.VISIBLE);
				changeNumberText.setVisibility(View.GONE);
			}
			else{
				alternateNumberText.setVisibility(View.GONE);
				changeNumberIcon.setVisibility(View.GONE);
				changeNumberText.setVisibility(View.VISIBLE);
			}
			
			// dkyc relationship list
			dkycLive = activationFacade.hasValue("isDKYCLive");
			
			relationSpinner = (Spinner) view.findViewById(R.id.spinner_relation);
				
			if(dkycLive == true){
				
				relationSpinner.setVisibility(View.GONE);
			    // The config value is parsed as a JSON array of labels, e.g. ["Self","Father"].
			    // The placeholder is then inserted at index 0, giving [placeholder, Self, Father],
			    // and validateInput rejects the placeholder.
			    String alteRaltionship = activationFacade.getConfig("AlternateNoRelationship");
			    AppLogger.debug("Log -- "+alteRaltionship);
			    List<String> relation =new ArrayList<String>();
			    JSONArray jArray = new JSONArray(alteRaltionship);
			    if(jArray.length()>0){
			    	for (int i=0;i < jArray.length(); i++){ 
					    
			    		relation.add(jArray.get(i).toString());	    			
			    	}
			    } 
				AppLogger.debug("Log -- "+relation);
				relation.add(0, getString(R.string.selectrelationship));
				relationAdapter =  new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item,relation);
				
				relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				relationSpinner.setAdapter(relationAdapter);//set adapter to spinner
				relationSpinner.setOnItemSelectedListener(this);// set listener
				relationAdapter.notifyDataSetChanged();
				
			}else{
				relationSpinner.setVisibility(View.GONE);
			}
			
		}catch(JSONException e){ AppLogger.errorWithThrowable(e); }
		
		// Runs after the try block, so the countdown still starts when the relationship config
		// fails to parse.
		startOtpTimer();
	
	}
	
	private void loadDependencies()
	{
		// Services are fetched only when not already set, so a recreated view keeps the same
		// instances.
		if ( prepaidFacade == null) {
		    prepaidFacade = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
		  }
		
		if(getActivity() instanceof MainPrepaidNonEkycActivity)
		{
			subscriberDetails = ((MainPrepaidNonEkycActivity)getActivity()).getOnboardingModel();
		}
		
		else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity)
		{
			subscriberDetails = ((MainMnpPrepaidNonEkycActivity)getActivity()).getActivationData();
		}
		
	    if(activationFacade==null)
			activationFacade = (KycService)ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
	
		sessionHelper = AnalyticsTracker.getInstance(context);
		
		// Read once here; later changes to the model's alternate number do not update this field.
		activatingNumber = subscriberDetails.getAlternateNumber();
	}
	
	@Override
	public void onClick(View view) {
	
		switch(view.getId())
		{
			case R.id.tv_resend_otp :

				//Task to call the server generate otp API
				resendText.setEnabled(false);
				// The resend text stays disabled for 10 seconds, and a disabled view receives no
				// clicks, so quick repeat taps cannot start more resends. ResendTimerTask
				// re-enables it from a Timer thread by way of the UI thread.
				resendText.setTextColor(Color.GRAY);
				Timer resendTimer = new Timer();  // At this line a new Thread will be created
				resendTimer.schedule(new ResendTimerTask(this), 10*1000);
				new ResendOtpTask3(this,getActivity(), true).execute();
				break;
				
			case R.id.btn_verify_otp :
				
				// The OTP text is captured only after validation passes and before the task
				// starts, since buildVerifyOtpRequest reads enteredOtp.
				boolean validInput = validateInput() ;
				
                if (validInput) {
					
					//retailer clicked on validate otp button
					enteredOtp = otpInput.getText().toString();
					//Task to call the server Verify otp API
					new VerifyOtpTask3(this,getActivity(),true).execute();
				}
				break;
						
				
	        // The icon and the text link open the same dialog; failures while building it are
	        // logged.
	        case R.id.iv_ic_change_alt_no:
	        	
	        	try { 
	        		showChangeNumberDialog();} catch (Exception e) { AppLogger.errorWithThrowable(e); }
	        	break;
	        	
	        case R.id.id_change_alternateNo_txt:
	        	
	        	try {
	        		showChangeNumberDialog();
	        	}catch (Exception e){ AppLogger.errorWithThrowable(e); }
	        	break;
	        	
		}
		
	}
	/**
	 * Checks run in order and the first failure shows its toast. The relationship placeholder is
	 * checked only while the spinner is visible, then an OTP shorter than 6 characters, e.g.
	 * "12345", is rejected.
	 */
	private boolean validateInput(){
		boolean isValidInput = false;
		if(relationSpinner != null && relationSpinner.getVisibility() == View.VISIBLE){
			if(relationSpinner.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.selectrelationship)) ){
				Toast.makeText(getActivity(), "Kindly Select Relationship.", Toast.LENGTH_SHORT).show();
			}else if(otpInput.getText().toString() == null){
				Toast.makeText(getActivity(), "Please Enter OTP sent to your alternative Mobile No", Toast.LENGTH_SHORT).show();
			}else if(otpInput.getText().toString() != null && otpInput.getText().toString().length() < 6){
				Toast.makeText(getActivity(), "Please Enter Correct Six Digit Otp", Toast.LENGTH_SHORT).show();
			}else{
				isValidInput = true;
			}
		
		}else if(otpInput.getText().toString() == null){
			Toast.makeText(getActivity(), "Please Enter OTP sent to your alternative Mobile No", Toast.LENGTH_SHORT).show();
		}else if(otpInput.getText().toString() != null && otpInput.getText().toString().length() < 6){
			Toast.makeText(getActivity(), "Please Enter Correct Six Digit Otp", Toast.LENGTH_SHORT).show();
		}else{
			isValidInput = true;
		}
		/** dkyc: check same number and alternate */ 
		if(isValidInput && dkycLive==true){
		String localReffnum = activatingNumber;
		if (relationSpinner != null)
			{
			// The spinner's current choice is read even when it is hidden and is kept in the
			// relationship field.
			this.relationship = relationSpinner.getSelectedItem().toString().trim();
			}
		String alternatenumber = subscriberDetails.getSubmitCifSubscriberRequest().getRaContactNumber();
		// For an outstation subscriber who picked "self", a local referee number equal to the RA
		// contact number, ignoring case, is rejected. Any null or empty value skips the check.
		if(subscriberDetails.getIsOutstation().equalsIgnoreCase("Y")){
			if(relationship!=null && !relationship.isEmpty()){
				if(localReffnum!=null && !localReffnum.isEmpty()){
					if(alternatenumber!=null && !alternatenumber.isEmpty()){
						if(relationship.equalsIgnoreCase("self")){
							if(localReffnum.equalsIgnoreCase(alternatenumber)){
							Toast.makeText(getActivity(), "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
							return false;
							}
						}
					}
				}
			}
		}
	  }
		/**end check */
		return isValidInput;
	}

	/**
	 * Selection is not tracked here; validateInput and ConsentActionCallback read the spinner's
	 * current item directly.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}

	/**
	 * The flag becomes ConsentActionCallback's proceed: true makes OK move to the retailer consent
	 * screen, false makes OK take no further action.
	 */
	void showErrorDialog(String message, boolean isCloseActivatedDialog) {

		try {
			DialogButton button[] = { DialogButton.OK };
			SyncCallback confirmationCallback = new ConsentActionCallback(this, isCloseActivatedDialog);
			Dialog dialog;
			dialog = new CustomAlertDialog(getActivity(), "", message, confirmationCallback, button);
			dialog.show();
		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}	}

	
	void checkVersionUpdate(String data, Response response) {

		SharedCacheStore store = SharedCacheStore.getInstance();
		store.load(data);
		String description = store.getString("description");
		// The version-update case is detected by this message text. The response data is loaded
		// into the shared cache store to read "upgrade" and "description". "major" shows a titled
		// dialog, "minor" shows the upgrade dialog, and any other value shows nothing.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String upgrade = store.getString("upgrade");
			if (upgrade.equals("major")) {
				UpgradeManager.showDialogWithTitle(getActivity(), data, response.getMessage(), description);
			}
			if (upgrade.equals("minor")) {
				UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(getActivity(), data, response.getMessage());
			}
		} else {
			// Any other failure shows the server message with an OK that takes no further action.
			showErrorDialog(response.getMessage(), false);
		}
	}
	
	
	final void startOtpTimer()
	{	
		// An empty shared label gives a default of 60000 ms, one minute. Otherwise the label is
		// parsed as milliseconds, e.g. "90000" gives 90 seconds, shown from about "01:30". A
		// non-numeric label makes Integer.parseInt throw.
		if(SubscriberDeclarationFragment.getSharedLabel().equalsIgnoreCase(""))
			timerDurationMs = 1*60*1000;
		else
			timerDurationMs = Integer.parseInt(SubscriberDeclarationFragment.getSharedLabel());
		       // A 1000 ms interval gives OtpCountDownTimer2 one onTick per second.
		       otpTimer = new OtpCountDownTimer2(this,timerDurationMs, 1000).start();
	}
	
	/**
	 * LoggedInEntityEtopNo is the retailer etop number unless the stored isAgent value is
	 * non-blank and not "N", e.g. "Y". In that case the stored logged-in number is used instead.
	 * Errors during put are logged and the partly filled object is returned.
	 */
	JSONObject buildOtpRequest() {
		
		String transId = subscriberDetails.getTransactionId();
		String otpGeneratedOnNumber = subscriberDetails.getAlternateNumber();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = subscriberDetails.getEtopNumber();
		String LoggedInNO =  SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		String loggedInEntityEtopNo = retailerEtopNo;
		
		if(isAgent != null && !isAgent.trim().isEmpty() && !isAgent.equalsIgnoreCase("N"))
		{
			loggedInEntityEtopNo = LoggedInNO;
		}
		
		JSONObject otpRequest = null;

		try {
			
			otpRequest = new JSONObject();

			otpRequest.put("transId", transId);
			otpRequest.put("otpGeneratedOnNumber", otpGeneratedOnNumber);
			otpRequest.put("RetailerEtopNo", retailerEtopNo);
			otpRequest.put("circle", circleCode);
			otpRequest.put("entity", "subscriber");
			otpRequest.put("module", SessionKeys.flowType);
			otpRequest.put("LoggedInEntityEtopNo",loggedInEntityEtopNo);
			otpRequest.put("activationCellNumber", subscriberDetails.getMobileNumber());
			

		} catch (Exception exception) {
			AppLogger.errorWithThrowable(exception);
		}

		return otpRequest;
	}
	
	/**
	 * Needs enteredOtp and otpId set first; onClick sets enteredOtp just before starting
	 * VerifyOtpTask3. Exceptions are swallowed without logging.
	 */
	JSONObject buildVerifyOtpRequest() {
		
		String transId = subscriberDetails.getTransactionId();
		String otpGeneratedOnNumber = subscriberDetails.getAlternateNumber();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = subscriberDetails.getEtopNumber();
		
		JSONObject verifyOTPRequest = null;

		try {
			
			verifyOTPRequest = new JSONObject();

			verifyOTPRequest.put("transId", transId);
			verifyOTPRequest.put("otpGeneratedOnNumber", otpGeneratedOnNumber);
			verifyOTPRequest.put("circle", circleCode);
			verifyOTPRequest.put("RetailerEtopNo", retailerEtopNo);
			verifyOTPRequest.put("entity", "subscriber");
			verifyOTPRequest.put("module", SessionKeys.flowType);
			verifyOTPRequest.put("otp", enteredOtp);
			verifyOTPRequest.put("OtpId", otpId);
			
		} catch (Exception exception) {
			
		}

		return verifyOTPRequest;
	}
	
	
	private void showChangeNumberDialog()
	{
		Dialog alternateNumberDialog = new Dialog(getActivity());
		alternateNumberDialog.setContentView(R.layout.aletrnateno_change_dialog);
		// Not cancelable, so back presses and outside taps do not close it; the OK and Cancel
		// listeners decide.
		alternateNumberDialog.setCancelable(false);
		alternateNumberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		
		alternateNoInput =  (EditText)   alternateNumberDialog.findViewById(R.id.et_alternate_no);
		FontTextView ok_button = (FontTextView) alternateNumberDialog.findViewById(R.id.btnOk);
		FontTextView cancel_button = (FontTextView) alternateNumberDialog.findViewById(R.id.btnCancel);
				
		ok_button.setOnClickListener(new AlternateNumberOkListener(this,alternateNumberDialog));
		cancel_button.setOnClickListener(new AlternateNumberCancelListener(this, alternateNumberDialog));
		
		alternateNumberDialog.show();
	}
	
	/**
	 * Sends the number typed in the change-number dialog, trimmed. Module is fixed to "prepaid"
	 * whatever the flow type, unlike the OTP requests, which use SessionKeys.flowType.
	 */
	final JSONObject buildAlternateNumberRequest()
	{
		String transactionId = subscriberDetails.getTransactionId();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		JSONObject alternateNoRequest = null;
		
		try
		{
			alternateNoRequest = new JSONObject();
			alternateNoRequest.put("transactionId",transactionId);
			alternateNoRequest.put("circleCode",circleCode);
			alternateNoRequest.put("alternateNumber",alternateNoInput.getText().toString().trim());
			alternateNoRequest.put("module", "prepaid");
			
		} catch (Exception exception) {
					
		}
		return alternateNoRequest;
	}

	/**
	 * Builds the same fields as buildOtpRequest and is what GenerateOtpTask3 sends; unlike
	 * buildOtpRequest, put failures here are not logged.
	 */
	JSONObject buildGenerateOtpRequest()
	{
		String transId = subscriberDetails.getTransactionId();
		String otpGeneratedOnNumber = subscriberDetails.getAlternateNumber();
		String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
		String retailerEtopNo = subscriberDetails.getEtopNumber();
		String LoggedInNO =  SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
		String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
		String loggedInEntityEtopNo = retailerEtopNo;
		
		if(isAgent != null && !isAgent.trim().isEmpty() && !isAgent.equalsIgnoreCase("N"))
		{
			loggedInEntityEtopNo = LoggedInNO;
		}
		
		JSONObject otpRequest = null;

		// This function is to create the json request for the service call to
		// the server
		try {
			
			otpRequest = new JSONObject();

			otpRequest.put("transId", transId);
			otpRequest.put("otpGeneratedOnNumber", otpGeneratedOnNumber);
			otpRequest.put("RetailerEtopNo", retailerEtopNo);
			otpRequest.put("circle", circleCode);
			otpRequest.put("entity", "subscriber");
			otpRequest.put("module", SessionKeys.flowType);
			otpRequest.put("LoggedInEntityEtopNo",loggedInEntityEtopNo);
			otpRequest.put("activationCellNumber", subscriberDetails.getMobileNumber());
			
		} catch (Exception exception) {
				}

		return otpRequest;
	}

}
