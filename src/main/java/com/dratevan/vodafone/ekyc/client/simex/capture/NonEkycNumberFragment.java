/*
 * Collects a 10-digit mobile number and a 19- or 20-digit SIM number spread over four
 * five-character boxes, which are filled by typing, by a barcode scan, from a stored configuration
 * value, or from the ICCID in a lookup response. Pressing Next saves the entered values, runs
 * validateInputs, and then picks one of three background tasks: CustomerDetailsTask for the eSIM
 * path, SimexFetchTask when eSIM applies outside the non-eKYC flow, or HomeCircleFetchTask for an
 * ordinary simex circle. validateInputs must succeed first, because it fills mobileNumber and
 * formattedSimNumber, which the tasks and request builders read. Results come back through
 * setResponse, which fills and locks the SIM boxes, and through onValueReceived, which starts
 * SubmitSimexTask. The location callback fills latitude and longitude at any time after startup.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexNonEKYCActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.DateTextWatcher;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import io.fabric.sdk.android.Fabric;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * Registers itself as the simex handler when attached and acts as its own click, focus and
 * location listener, so every callback lands on the same shared fields.
 */
public class NonEkycNumberFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener,
	OnLocationReadyListener, ErrorListener {
	
	
	/**
	 * May hold the tab-dash-tab form written by a mobile scan, such as "98765\t-\t43210";
	 * stripSeparators removes those characters before any digit check.
	 */
	EditText mobileNoEditText;
	private EditText userIdEditText;
	private LinearLayout userIdLayout;
	private View rootView;
	/**
	 * ICCID from the last successful lookup, kept without dashes; it keeps its earlier value,
	 * initially empty, when a response has no ICCID key.
	 */
	private String iccid="";
	Response response;
	private Button nextButton;
	private LocationHelper locationService;
	/**
	 * Stay empty until a fix with non-zero coordinates arrives, so submitSimDetails sends empty
	 * strings if it runs before that.
	 */
	private String latitude = "", longitude = "";
	private LinearLayout mobileNoLayout;
	private FragmentTransaction fragmentTransaction;
	KycService activationFacade;
	/**
	 * Taken from AppState.adsModel; submitSimDetails does nothing while this is null.
	 */
	SessionState simexRequest;
	/**
	 * Set by validateInputs with separators removed; the fetch tasks, startEsimFlow and
	 * buildRequestParams all read it, so it must be set before they run.
	 */
	String mobileNumber= "";
	/**
	 * Digits of the four SIM boxes joined without dashes, set by validateInputs and set again in
	 * submitSimDetails.
	 */
	private String formattedSimNumber = "";
	AnalyticsTracker networkInfo;
	Context context;
	String homeCircle = "";
	String pendingFieldOne,pendingFieldTwo,pendingFieldThree;
	String pendingTextOne,pendingTextTwo,pendingTextThree,pendingTextFour,pendingTextFive,pendingTextSix,pendingTextSeven,pendingTextEight,pendingTextNine = "";
	String pendingTextTen = "";
	ServiceClient simexActivationFacade = null;
	String pendingTextEleven = "";
	String pendingTextTwelve = "";
	/**
	 * SIM number from the activation configuration, used by initViews to prefill the four boxes.
	 */
	String simNumber = "";
	/**
	 * Passed to CustomerDetailsTask as the eSIM number.
	 */
	String lastEsimNumber= "";
	String entityType = "";
	String entityTypeName;
	private RelativeLayout scanSimNoLayout;
	EditText simPartOneEditText,simPartTwoEditText,simPartThreeEditText,simPartFourEditText;
	LinearLayout scanSimNumberLayout;
	String pendingTextThirteen = "";
	String customerBillCharge = "";
	// Customer details of the number, filled by CustomerDetailsTask
	String alternateNumber = "", emailId = "", firstName = "", lastName = "", dob = "", isPremium = "", isVip = "", isHni = "";
	/**
	 * Its isSimexCircle result decides whether a non-eSIM Next press starts a subscriber fetch at
	 * all.
	 */
	private BannerOfferStore inputValidator = null;
	/**
	 * Set at the end of onCreateView, so getInstance returns null until a view has been created.
	 */
	private static NonEkycNumberFragment instance;
	String pendingTextFifteen = "";
	String pendingTextSixteen = "";
	FlexiPackServiceFacade cafFacade;
	String lostOrFoundModule="";
	boolean pendingFlag = false;
	/**
	 * Read from the host activity; in the eSIM case it chooses startEsimFlow over
	 * submitSimDetails.
	 */
	boolean nonEkycFlow;
	String pendingTextSeventeen = "";
	String userId = "";
	/**
	 * The "from" intent extra; it is null when the extra is absent, which is why onClick checks it
	 * for null before comparing.
	 */
	String fromSource="";
	String circleCode="";
	String pendingTextEighteen="";
	String pendingTextNineteen="";
	String pendingTextTwenty="";
	String esimSimexFlag="";
	/**
	 * Reset to true on every failure path of handleLookupResponse and on a lookup that returns no
	 * ICCID.
	 */
	boolean readyForInput= true;
	
	 /**
	  * Returns the most recently created view's fragment, or null before onCreateView has run.
	  */
	 public static NonEkycNumberFragment getInstance(){
	    	return instance;
	    }
	
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	Bundle savedInstanceState) {

		// Starts crash reporting for the host activity before any view work that might fail.
		Fabric.with(getActivity(), new Crashlytics());

		rootView = inflater.inflate(R.layout.fragment_simex_non_ekyc_number_selection, container, false);
		
			// context has to be set before initServices, because AnalyticsTracker.getInstance and
			// the esim_simex preference read it.
			context=getActivity();
			// Must run before initViews, which passes simNumber, loaded here from configuration,
			// to fillSimNumber.
			initServices();
			initViews();
			initSimexFacade();
			setFonts();
			
			// Published only after the views and services exist, so callers of getInstance see a
			// fully built fragment.
			instance=this;

		return rootView;
	}

	 @Override
	    public void onAttach(Context context) {
	        super.onAttach(context);
	        // Registers this fragment as the simex handler, so the service locator can route simex
	        // callbacks back to it.
	        ServiceLocator.getInstance(getActivity()).setSimexHandler(this);
	    }
	 
	 
	private void initViews() {
			
			lostOrFoundModule = SecurePreferenceHelper.getSecureString(getActivity(), "lostOrFoundModuleName");
			mobileNoEditText = (EditText) rootView.findViewById(R.id.et_mobile_no);
			nextButton = (Button) rootView.findViewById(R.id.btn_next_simex);
			simPartOneEditText = (EditText)rootView.findViewById(R.id.id_edit_scan_first_part);
			simPartTwoEditText = (EditText)rootView.findViewById(R.id.id_edit_scan_second_part);
			simPartThreeEditText = (EditText)rootView.findViewById(R.id.id_edit_scan_third_part);
			simPartFourEditText =  (EditText)rootView.findViewById(R.id.id_edit_scan_number_fourth_part);
			scanSimNumberLayout = (LinearLayout)rootView.findViewById(R.id.ll_scan_sim_number);
			mobileNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_mobile_no);
			scanSimNoLayout = (RelativeLayout)rootView.findViewById(R.id.rl_scan_sim_no);
			userIdEditText = (EditText) rootView.findViewById(R.id.et_user_id);
			userIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_id);

			// Reads the entity type used below and in validateInputs; an empty value leaves the
			// user id row's visibility unchanged.
			entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(),"entityTypeName");


			// fill user id
		if(!entityTypeName.equalsIgnoreCase("")) {
			// Any non-retailer entity sees the user id row, prefilled from the value that onClick
			// saved under the retailer's etop number as the key.
			if (!entityTypeName.equalsIgnoreCase("Retailer")) {
				userIdLayout.setVisibility(View.VISIBLE);

				String etopNo = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");
				String userID = SecurePreferenceHelper.getSecureString(getActivity(),etopNo);
				if (userID != null && !userID.isEmpty()) {
					userIdEditText.setText(userID);
				}
			} else {
				userIdLayout.setVisibility(View.GONE);
			}
		}
			
			mobileNoEditText.setOnFocusChangeListener(this);
			mobileNoEditText.setCursorVisible(true);
			simPartOneEditText.setOnFocusChangeListener(this);
			simPartTwoEditText.setOnFocusChangeListener(this);
			simPartThreeEditText.setOnFocusChangeListener(this);
			simPartFourEditText.setOnFocusChangeListener(this);
			mobileNoLayout.setOnClickListener(this);
			mobileNoLayout.setOnClickListener(this);
			scanSimNoLayout.setOnClickListener(this);
			mobileNoLayout.setOnFocusChangeListener(this);
			
			
			nextButton.setOnClickListener(this);
			// A grey box with a two-pixel stroke, handed to the editor listener and the segment
			// watchers; it matches the highlight that onFocusChange draws.
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			mobileNoEditText.requestFocus();

			// Attached before the other mobile watchers, so on each edit it sees the change before
			// DateTextWatcher, which is added at the end of this method.
			mobileNoEditText.addTextChangedListener(new EsimNumberWatcher(this));

			mobileNoEditText.setOnEditorActionListener(new NextFieldEditorListener(this,drawable));
			// Each SIM box gets its own watcher, all sharing this fragment and the same highlight
			// drawable.
			simPartOneEditText.addTextChangedListener(new FirstSegmentWatcher(this, drawable));
			simPartTwoEditText.addTextChangedListener(new SecondSegmentWatcher(this, drawable));
			simPartThreeEditText.addTextChangedListener(new ThirdSegmentWatcher(this, drawable));
			simPartFourEditText.addTextChangedListener(new FourthSegmentWatcher(this, drawable));



			// Prefills the boxes from the configured SIM number; an empty value leaves them blank.
			fillSimNumber(simNumber);
			mobileNoEditText.addTextChangedListener(new DateTextWatcher(mobileNoEditText));

	}
		
		/**
		 * Skips empty values and values longer than 20 characters, so a longer value leaves the
		 * boxes untouched rather than dropping digits.
		 */
		private void fillSimNumber(String simNo){
			if (!simNo.isEmpty() && simNo.length() <= 20) {
				// split into groups of five characters
				StringBuilder stringBuilder = new StringBuilder(simNo.replaceAll(".{5}(?!$)", "$0-"));
				String[] parts = stringBuilder.toString().split("-");
				// A value of 20 characters or fewer yields at most four parts; a shorter value
				// fills fewer boxes, and the remaining boxes keep their text.
				for(int i = 0; i < parts.length ; i++) {
					switch(i) {
						case 0: simPartOneEditText.setText(parts[i]); break;
						case 1: simPartTwoEditText.setText(parts[i]); break;
						case 2: simPartThreeEditText.setText(parts[i]); break;
						case 3: simPartFourEditText.setText(parts[i]); break;
					}
				}
				
			}
		}
		
		
		
		/**
		 * Looks the facade up only once and keeps it on later calls.
		 */
		private void initSimexFacade() {
			if(simexActivationFacade == null){
				simexActivationFacade = (ServiceClient) ServiceLocator.getInstance(getActivity()).getService("SER_SIMEX_ACTIVATION_FACDE");
			}
		}
		
		/**
		 * Loads Roboto Regular from the app assets for the four SIM boxes and the Next button; the
		 * mobile and user id fields keep their layout typeface.
		 */
		private void setFonts() {
		 	Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
		 	simPartOneEditText.setTypeface(regularFont);
		 	simPartTwoEditText.setTypeface(regularFont);
			simPartThreeEditText.setTypeface(regularFont);
			simPartFourEditText.setTypeface(regularFont);
			nextButton.setTypeface(regularFont);
		}
		
		/**
		 * The CAF facade is fetched only when absent, but the activation facade and every
		 * preference here are read again on each call.
		 */
		private void initServices() {
			if(cafFacade == null) {
				cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(getActivity()).getService("SER_CAF_FACADE");
			}
			activationFacade =  (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");

			simNumber = activationFacade.getConfig("simNumber");
			AppLogger.debug("_strSimNoValue",""+simNumber);
			entityType = SecurePreferenceHelper.getSecureString(getActivity(),"entityTypeName");
			simexRequest = AppState.adsModel;
			networkInfo = AnalyticsTracker.getInstance(context);
			inputValidator =   new BannerOfferStore(getActivity());
			initLocationService();
			// getStringExtra returns null when the activity was started without "from".
			fromSource = getActivity().getIntent().getStringExtra("from");
			esimSimexFlag = SecurePreferenceHelper.getSecureString(context, "esim_simex");
			// The host must be a MainSimexNonEKYCActivity, or this cast throws.
			nonEkycFlow = ((MainSimexNonEKYCActivity) getActivity()).isNonEkycFlow();
			circleCode =  SecurePreferenceHelper.getSecureString(getActivity(),"circleCode");
		}


		/**
		 * Runs HomeCircleFetchTask with mobileNumber, so validateInputs must already have
		 * succeeded.
		 */
		final void fetchSubscriberDetails(){
			new HomeCircleFetchTask(this,getActivity(),mobileNumber).execute();
		}


		
		@Override
		public void onClick(View v) {
			int clickedId = v.getId();
			switch (clickedId) {
				case  R.id.btn_next_simex:
					// The raw mobile text, separators included, goes into the shared model before
					// validation, so the model is updated even when validation then fails.
					SessionState updateModel = MainSimexNonEKYCActivity.getSharedModel();
					updateModel.setPin(mobileNoEditText.getText().toString());
					MainSimexNonEKYCActivity.setSharedModel(updateModel);
					// save user id
					String etopNo = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");
					// Stores the trimmed user id under the retailer's etop number as the key
					// before validation; initViews reads it back from the same key next time.
					SecurePreferenceHelper.saveSecureString(getActivity(),etopNo,userIdEditText.getText().toString().trim());
					// On success this also sets mobileNumber and formattedSimNumber, which every
					// branch below depends on.
					if(validateInputs()) {
						
						//check for eSIM circle
						if(activationFacade.hasValue("simexEsimCircles") && fromSource != null && !fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null") && fromSource.equalsIgnoreCase("eSIM") && esimSimexFlag.equalsIgnoreCase("esim_simex") ) {



							// The eSIM path needs all three conditions: the simexEsimCircles
							// config key, a "from" extra of "eSIM" (case ignored), and the stored
							// esim_simex flag.
							if(nonEkycFlow) {
								startEsimFlow();


							}else{
								hideKeyboard();
								submitSimDetails();
							}

						}else {
							//not a eSIM case
							if(inputValidator.isSimexCircle()){
								// When isSimexCircle is false, a valid Next press in the non-eSIM
								// case does nothing further.
								hideKeyboard();
								fetchSubscriberDetails();
							}
						}
					}
					break;
				// Launches the scanner with request code 1, which onActivityResult treats as a SIM
				// scan.
				case R.id.rl_scan_sim_no:
					launchScanner();
					break;
			}
		}
		
		
		/**
		 * Rebuilds formattedSimNumber from the untrimmed box texts and maps the inputs onto
		 * SessionState setters: the pin gets the mobile number, the entity type gets the SIM, the
		 * postal code gets the latitude and the title gets the longitude. homeCircle is refreshed
		 * only when SimexRoamingCircle is configured; otherwise it keeps its earlier value.
		 */
		final void submitSimDetails() {
			formattedSimNumber = simPartOneEditText.getText().toString()+simPartTwoEditText.getText().toString()
					+simPartThreeEditText.getText().toString()+simPartFourEditText.getText().toString();
			AppLogger.debug("_formattedSimNumber",""+formattedSimNumber);
			
			if(activationFacade.hasValue("SimexRoamingCircle")){
				homeCircle = SecurePreferenceHelper.getSecureString(getActivity(),"homeCircle");
			}
			if(simexRequest != null) {
				simexRequest.setPin(mobileNumber);
				simexRequest.setEntityType(formattedSimNumber);
				simexRequest.setPostalCode(latitude);
				simexRequest.setTitle(longitude);
				new SimexFetchTask(this,getActivity(),mobileNumber,formattedSimNumber).execute();
			}
		}
		
		
		
		/**
		 * Forms the Lookup keysubscriber service request
		 *
		 * @return the request value
		 */
		JSONObject buildLookupRequest(String mobileNum) {
			// Builds
			// {"sRVkeySubscriberLookupReq":{"msisdn":..,"reqParameters":{}},"metaInfo":{"consumerReqInfo":{}},"entityType":..,"circleCode":..}.
			// If a put throws, the error is logged and the partly built object is still returned.
			JSONObject requestValue = new JSONObject();
			try {
				JSONObject keySubscriberRequest = new JSONObject();

				JSONObject metaInfo = new JSONObject();
				JSONObject consumerInfo = new JSONObject();
				metaInfo.put("consumerReqInfo", consumerInfo);

				keySubscriberRequest.put("msisdn", mobileNum);
				keySubscriberRequest.put("reqParameters", new JSONObject());

				requestValue.put("sRVkeySubscriberLookupReq", keySubscriberRequest);
				requestValue.put("metaInfo", metaInfo);

				requestValue.put("entityType", SecurePreferenceHelper.getSecureString(context, "entityTypeName"));
				requestValue.put("circleCode",SecurePreferenceHelper.getSecureString(context, "circleCode"));
			} catch (Exception e) {

				AppLogger.errorWithThrowable(e);
			}

			return requestValue;
		}


		
		/**
		 * Stores the response and handles it on the calling thread before returning the same
		 * object, so the views change within this call.
		 */
		public Response setResponse(Response mResponse){
			response = mResponse;
			handleLookupResponse(response);
			return mResponse;
		}
		
		/**
		 * The "SCAN"="SIMNO" extra tells the scanner which kind of code to read; request code 1
		 * sends the result to the SIM branch of onActivityResult.
		 */
		final void launchScanner() {
			Intent intent = new Intent("com.google.zxing.client.android.dratevan.SCAN");
			intent.putExtra("SCAN_MODE", "SCAN_MODE");
			intent.putExtra("SCAN", "SIMNO");
			startActivityForResult(intent, 1);
		}
		
		
		/**
		 * Checks run in a fixed order: empty mobile, then invalid mobile, then mobile equal to the
		 * stored etop number, then empty SIM, then invalid SIM, then, for non-retailers, a missing
		 * user id. The first failure shows a toast and returns false. Only full success sets
		 * mobileNumber, formattedSimNumber and, for non-retailers, userId, which is stored in
		 * lower case.
		 */
		private boolean validateInputs() 
		{
			boolean validate = false;
			String mobileString = mobileNoEditText.getText().toString().trim();
			String simString = simPartOneEditText.getText().toString().trim()
					+simPartTwoEditText.getText().toString().trim()
					+simPartThreeEditText.getText().toString().trim()
					+simPartFourEditText.getText().toString().trim();
			String etopNo = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");

			if (mobileString.isEmpty()) {
				markFieldError("mobile");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_LONG).show();
			}else if (!isValidMobileNumber(mobileString)) {
				markFieldError("mobile");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
			} else if(mobileString.equals(etopNo)){
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
			}else if(simString.isEmpty()){
				markFieldError("sim");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_sim_no), Toast.LENGTH_LONG).show();
			}else if(!isValidSimNumber(simString)){
				markFieldError("sim");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_sim_no), Toast.LENGTH_LONG).show();
			}
			else {
				if(!entityTypeName.equalsIgnoreCase("Retailer")){
					userId = userIdEditText.getText().toString().trim().toLowerCase();
					if(userId.equalsIgnoreCase("")){
						Toast.makeText(getActivity(),"Enter Valid USer ID",Toast.LENGTH_SHORT).show();
						return validate;
					}

				}
				mobileNumber = stripSeparators(mobileString);
				formattedSimNumber = stripSeparators(simString);
				validate = true;
			}
			return validate;
		}
		
		/**
		 * Accepts exactly 19 or 20 digits once separators are removed; "89910-12345-67890-1234"
		 * has 19 digits and passes.
		 */
		private boolean isValidSimNumber(String simNumber){
			if (simNumber != null) {
				simNumber = stripSeparators(simNumber);
				return (hasDigits(simNumber,19) || hasDigits(simNumber,20)) ;
			}
			return false;
		}
		/**
		 * Accepts exactly 10 digits once separators are removed; a scanned "98765\t-\t43210"
		 * becomes "9876543210" and passes.
		 */
		private boolean isValidMobileNumber(String mobileString) {
			if (mobileString != null) {
				mobileString = stripSeparators(mobileString);
				return hasDigits(mobileString,10);
			}
			return false;
		}
		
		/**
		 * String.matches must match the whole string, so "\d{10}" rejects 9 or 11 digits and any
		 * letter. A null string or a length of zero returns false.
		 */
		private boolean hasDigits(String numberString, int length) {
			if(numberString != null && length != 0){
				numberString= numberString.trim();
				numberString = numberString.replace(" ","");
				numberString = numberString.replace("-","");
				String regex = "\\d{" + length + "}";
				return  numberString.matches(regex);
			}else{
				return  false;
			}
		}
		
		/**
		 * Removes spaces, hyphens and runs of tabs, and keeps every other character, so letters
		 * survive and later fail the digit checks. data must not be null.
		 */
		final String stripSeparators(String data) {
			data = data.replace(" ", "");
			data = data.replace("-", "");
			data = data.replaceAll("[\\t]+", "");
			return data;
		}
		
		
		private void markFieldError(String field) {
			
		}

		/**
		 * Only RESULT_OK results are handled. Request code 0 fills the mobile field, and request
		 * code 1 fills the SIM boxes. Cancelled or failed scans leave the fields unchanged.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == Activity.RESULT_OK) {
				String contents = data.getStringExtra("SCAN_RESULT");
				if (requestCode == 0) {
					if(contents != null && !contents.isEmpty() && AadhaarValidator.isValidMobileNumber(contents))
					{
						
						// Writes the number as five digits, tab-dash-tab, then five digits;
						// stripSeparators turns it back into ten digits before validation.
						contents = contents.substring(0,5) + "\t-\t" + contents.substring(5,10);
						mobileNoEditText.setText(contents);
					} else {
						showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "mobile");
					}
				} else if (requestCode == 1) {
					if(contents != null && !contents.isEmpty() && AadhaarValidator.isValidSimNumber(contents))
					{
						
						// The success dialog is shown before the boxes are filled.
						showDialog("SIM Number Scan Successful", false, "sim");
						// A 19-digit result becomes 5-5-5-4 groups and a 20-digit result becomes
						// 5-5-5-5 groups. Any other length passes through without dashes and lands
						// whole in the first box.
						if(contents.length() == 19) {
							contents = contents.substring(0,5)+"-"+contents.substring(5,10)+"-"+contents.substring(10,15)+"-"+contents.substring(15,19);
						}else if(contents.length() == 20) {
							contents = contents.substring(0,5)+"-"+contents.substring(5,10)+"-"+contents.substring(10,15)+"-"+contents.substring(15,20);
						}
						fillSimNumberFromScan(contents);
					} else {
						showDialog(getResources().getString(R.string.no_could_nt_scanned_pls_try_again), false, "sim");
					}
				}
			}
		}
		
		/**
		 * Splits on dashes with no length check; parts beyond the fourth are ignored, and boxes
		 * beyond the part count keep their text.
		 */
		private void fillSimNumberFromScan(String scanSimNo){
			if (scanSimNo !=null && scanSimNo.length() != 0) {
				String[] parts = scanSimNo.split("-");
				for(int i = 0; i < parts.length ; i++) {
					switch(i) {
						case 0: simPartOneEditText.setText(parts[i]); break;
						case 1: simPartTwoEditText.setText(parts[i]); break;
						case 2: simPartThreeEditText.setText(parts[i]); break;
						case 3: simPartFourEditText.setText(parts[i]); break;
					}
				}
			}
		}
		
		/**
		 * Shows a single OK dialog whose SimexStatusListener receives the module name, the message
		 * and the server-error flag.
		 */
		final void showDialog(String message, Boolean isServerError, String moduleName) {
			
			
			DialogButton[] buttons = {DialogButton.OK};
			SimexStatusListener dialogListener = new SimexStatusListener(this, moduleName, message, isServerError);
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, dialogListener, buttons);
			dialog.show();
		}
		
		
		/**
		 * Marks the second step in the host, then replaces the main container with the details
		 * screen on the "Simex" back stack entry, so Back returns here.
		 */
		final void openSubscriberDetails() {
			((MainSimexNonEKYCActivity) getActivity()).highlightStep("second_step");

			fragmentTransaction = getActivity().getFragmentManager().beginTransaction();
			final SimexNonEkycDetailsFragment subscriberDetailsFragment = new SimexNonEkycDetailsFragment();
			((ActivityBase)getActivity()).setTitle("Subscriber Details");
			fragmentTransaction.replace(R.id.framelayout_main_container, subscriberDetailsFragment).addToBackStack("Simex");

			fragmentTransaction.commit();

		}

		/**
		 * Builds a new bordered drawable on each call. Only the mobile field gaining focus shows
		 * the border, padded by two pixels so the stroke is visible. Every other focus event,
		 * including the SIM boxes gaining focus, resets the mobile container and all four boxes to
		 * plain grey with no padding.
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(getResources().getColor(R.color.aadhar_grey));
			drawable.setStroke(2, getResources().getColor(R.color.edittext_stroke));
			if(v.getId() == R.id.et_mobile_no && hasFocus) {
				rootView.findViewById(R.id.ll_mobile_no).setBackgroundDrawable(drawable);
				rootView.findViewById(R.id.ll_mobile_no).setPadding(2,2,2,2);
			}else{
				rootView.findViewById(R.id.ll_mobile_no).setBackgroundResource(R.color.aadhar_grey);
				simPartOneEditText.setBackgroundResource(R.color.aadhar_grey);
				simPartTwoEditText.setBackgroundResource(R.color.aadhar_grey);
				simPartThreeEditText.setBackgroundResource(R.color.aadhar_grey);
				simPartFourEditText.setBackgroundResource(R.color.aadhar_grey);
				rootView.findViewById(R.id.ll_mobile_no).setPadding(0,0,0,0);
			}
		}

		/**
		 * A null location, or a latitude or longitude of exactly 0.0, counts as no fix. It shows
		 * the accuracy dialog and keeps the earlier coordinates.
		 */
		@Override
		public void onLocationReceived(Location location) {
			if (location != null) {
				if (Double.compare(location.getLatitude(), 0.0) != 0
						&& Double.compare(location.getLongitude(), 0.0) != 0) {
					latitude = location.getLatitude()+"";
					longitude = location.getLongitude() +"";
					AppLogger.info("poipoadetailsYour Location is : Lattitude : "+latitude+"Longitude : "+longitude);
				}else {
					showLocationError(getResources().getString(R.string.location_accuracy));
				}
			}else {
				showLocationError(getResources().getString(R.string.location_accuracy));
			}
		}
		
		/**
		 * Called from initServices, so the location callback can arrive before or after the views
		 * are built.
		 */
		final void initLocationService() {
			locationService = LocationHelper.getInstance(getActivity());
			locationService.requestLocation(getActivity(), this);
		}
		
		/**
		 * Shows a two-button dialog handled by HomeNavigationListener; any exception while
		 * building or showing it is logged instead of thrown.
		 */
		private  void showLocationError(final String message){
			try {
				DialogButton[] btns = { DialogButton.BOTH };
				HomeNavigationListener nagLis = new HomeNavigationListener(this);
				CustomAlertDialog adb = new CustomAlertDialog(getActivity(), "", message, nagLis,
						btns);
				adb.show();
			} catch (final Exception e) {
				AppLogger.errorWithThrowable(e);
				AppLogger.errorWithThrowable(e);
			}
		}
		
		/**
		 * Uses the focused view's window token to hide the keyboard; with no focused view, nothing
		 * happens.
		 */
		private void hideKeyboard() {
			View view = getActivity().getCurrentFocus();
			if (view != null) {
				InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
		
		/**
		 * Picks the circle from isRoaming: "Y" uses homeCircle, "N" uses circleCode, and any other
		 * value sends an empty circle to CustomerDetailsTask.
		 */
		final void startEsimFlow() {
			
				String msisdn = mobileNumber;
				String esimNumber = lastEsimNumber;
				String circleID="";
				String isRoaming = SecurePreferenceHelper.getSecureString(getActivity(),"isRoaming");
				if(isRoaming.equalsIgnoreCase("Y")){
					circleID = SecurePreferenceHelper.getSecureString(getActivity(),"homeCircle");
				}else if(isRoaming.equalsIgnoreCase("N")){
					circleID = SecurePreferenceHelper.getSecureString(getActivity(),"circleCode");
				}

				new CustomerDetailsTask(this,getActivity(),msisdn,esimNumber,circleID).execute();

		}

	/**
	 * Shows a single OK dialog whose HomeExitListener is bound to this fragment.
	 */
	final void showMessage(String message, Boolean isServerError, String moduleName) {
		DialogButton[] buttons = {DialogButton.OK};
		HomeExitListener dialogListener = new HomeExitListener(this);
		CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, dialogListener, buttons);
		dialog.show();
	}


		/**
		 * Expects getData to yield a JSON array whose first object may carry ICCID. A successful
		 * response with a usable ICCID fills and locks the SIM boxes. A successful response
		 * without a usable ICCID clears the inputs and re-enables scanning. A failed response also
		 * clears the inputs and hands the data to showResponseMessage. Any exception, including a
		 * null getData, only sets readyForInput back to true.
		 */
		private void handleLookupResponse(Response keySubscriberLookUpRes) {
					try {
						if (keySubscriberLookUpRes != null) {
							String data = keySubscriberLookUpRes.getData().toString();
							String lookupErrorMessage = keySubscriberLookUpRes.getMessage();
							if (data != null) {
								if (keySubscriberLookUpRes.isSuccess()) {
									try {
										JSONObject jsonData = new JSONArray(
												data).getJSONObject(0);
										if (jsonData.has("ICCID"))
											iccid = jsonData.getString("ICCID");
										// the stored ICCID stays unformatted; only this copy gets the dashes
										String receivedIccid = iccid;
										// Also rejects the literal text "null", which the JSON may
										// carry in place of a missing ICCID.
										if (receivedIccid != null && !receivedIccid.equalsIgnoreCase("null") && !receivedIccid.isEmpty()) {
											// Only a valid 19- or 20-digit ICCID is split into
											// dashed groups and filled; an invalid one leaves the
											// boxes as they were but still locks them below.
											if(receivedIccid != null && !receivedIccid.isEmpty() && AadhaarValidator.isValidSimNumber(receivedIccid))
											{
												if(receivedIccid.length() == 19) {
													receivedIccid = receivedIccid.substring(0,5)+"-"+receivedIccid.substring(5,10)+"-"+receivedIccid.substring(10,15)+"-"+receivedIccid.substring(15,19);
												}else if(receivedIccid.length() == 20) {
													receivedIccid = receivedIccid.substring(0,5)+"-"+receivedIccid.substring(5,10)+"-"+receivedIccid.substring(10,15)+"-"+receivedIccid.substring(15,20);
												}
												fillSimNumberFromScan(receivedIccid);
											}
											// Locks all four boxes and the scan trigger, so the
											// SIM number from the lookup cannot be edited or
											// replaced by a scan.
											simPartOneEditText.setEnabled(false);
											simPartOneEditText.setClickable(false);
											simPartTwoEditText.setEnabled(false);
											simPartTwoEditText.setClickable(false);
											simPartThreeEditText.setEnabled(false);
											simPartThreeEditText.setClickable(false);
											simPartFourEditText.setEnabled(false);
											simPartFourEditText.setClickable(false);
											scanSimNoLayout.setClickable(false);
											// Shows the server's own message with the server-error
											// flag set and the module name "getSimNumber".
											showDialog(lookupErrorMessage,Boolean.valueOf(true),"getSimNumber");
										}else{
											// Without an ICCID, the mobile and SIM inputs are
											// cleared and scanning is re-enabled, so the user can
											// start again.
											readyForInput=true;
											mobileNoEditText.setText("");
											simPartOneEditText.setText("");
											simPartTwoEditText.setText("");
											simPartThreeEditText.setText("");
											simPartFourEditText.setText("");
											scanSimNoLayout.setClickable(true);
											String errorMsg1=context.getResources().getString(R.string.sim_number_not_recieved_msg);
											showDialog(errorMsg1,Boolean.valueOf(true),"getSimNumber");
										}
									}catch (Exception pendingJSONException)
									{
										// A parse failure only resets readyForInput; the fields
										// and the scan trigger stay as they were.
										readyForInput=true;
										pendingJSONException.printStackTrace();
									}
								} else {
									// A failed lookup clears both inputs and re-enables scanning
									// before showing the server's reason.
									mobileNoEditText.setText("");
									simPartOneEditText.setText("");
									simPartTwoEditText.setText("");
									simPartThreeEditText.setText("");
									simPartFourEditText.setText("");
									readyForInput=true;
									scanSimNoLayout.setClickable(true);
									showResponseMessage(data,keySubscriberLookUpRes);

								}
							}else{
								// Null data leaves the fields unchanged and only resets
								// readyForInput.
								readyForInput=true;
							}
						}else{
							readyForInput=true;
						}
					}
					catch (Exception e4) {
						// Catches failures from getData, message reading and the dialogs, so a bad
						// response never reaches the caller.
						readyForInput=true;
						AppLogger.errorWithThrowable(e4);
						
					}
				
		}
	/**
	 * moduleName is used as the SharedCacheStore key; handleLookupResponse passes the response
	 * data here. A message that contains the new-version text shows the titled dialog for a
	 * "major" upgrade or the upgrade dialog for a "minor" one, and any other upgrade type shows
	 * nothing. All other messages get a plain OK dialog.
	 */
	private void showResponseMessage(String moduleName,Response response)
	{
		SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(moduleName);
		String description = sharedCacheStore.getString("description");
		if (response.getMessage().toString().contains("There is a new version available.")) {
			String  updateType = sharedCacheStore.getString("upgrade");
			String strUrl = sharedCacheStore.getString("downloadUrl");
			if(updateType.equals("major"))
			{
				UpgradeManager.showDialogWithTitle(getActivity(), moduleName, response.getMessage(), description);
			}
			if(updateType.equals("minor"))
			{
				UpgradeManager upgradeInstance = new UpgradeManager();
				upgradeInstance.showUpgradeDialog(getActivity(), moduleName, response.getMessage());
			}
		}else{
			showDialog(response.getMessage().toString(),Boolean.valueOf(false),"");

		}
	}
		
		/**
		 * Runs the same first three checks as validateInputs, but unlike it never sets
		 * mobileNumber.
		 */
		final boolean validateMobileOnly(String mobileString) {
			boolean validate = false;
			String etopNo = SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");
			if (mobileString.isEmpty()) {
				markFieldError("mobile");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_mob_no), Toast.LENGTH_LONG).show();
			}else if (!isValidMobileNumber(mobileString)) {
				markFieldError("mobile");
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
			}else if(mobileString.equals(etopNo)) {
				Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_mob_no), Toast.LENGTH_LONG).show();
			}else {
				
				validate = true;
			}
			return validate;
		}


		/**
		 * Builds {"CircleID":..,"MSISDN":..,"TXN_ID":..}; MSISDN comes from mobileNumber, so
		 * validateInputs must have succeeded first.
		 */
		final JSONObject buildRequestParams() {
			JSONObject requestParam = new JSONObject();
			try {
				requestParam.put("CircleID",SecurePreferenceHelper.getSecureString(context, "circleCode"));
				requestParam.put("MSISDN",mobileNumber);
				requestParam.put("TXN_ID",SecurePreferenceHelper.getSecureString(context, "mobileTransId"));
			} catch (Exception e2) {
				e2.printStackTrace();

			}
			return requestParam;
		}

		/**
		 * Starts SubmitSimexTask with the current mobileNumber and circleCode plus the SIM number
		 * this callback delivers.
		 */
		@Override
		public void onValueReceived(String lastSimNumber) {
			new SubmitSimexTask(this, getActivity(), mobileNumber, circleCode, lastSimNumber).execute();
		}

	/**
	 * For example, ("A","123") returns "Customer's A number 123 is Active".
	 */
	String buildActiveMessage(final String statusCode, final String serviceID) {
		return "Customer's " + statusCode + " number " + serviceID + " is Active";
	}
}
