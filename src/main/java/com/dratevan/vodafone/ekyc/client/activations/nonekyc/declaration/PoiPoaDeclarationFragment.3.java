package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * A view used for capturing non ekyc poi poa details.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, 
	View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {
	static AutoCompleteTextView cityInput;
	private EditText firstNameInput;
	private EditText middleNameInput;
	private EditText lastNameInput;
	private EditText localAddressLine1Field;
	private EditText localAddressLine2Field;
	private EditText localAddressLine3Field;
	Context context;
	private LinearLayout addressSectionLayout;
	private EditText careOfInput;
	CustomerContract subscriberInfo;
	TextView otpVerificationTitle;
	private TextView marineNationalNote;
	private EditText refNameField;
	private ArrayList<String> localRefStateNames;
	FormRequestService prepaidService;
	KycService activationFacade;
	private LinearLayout locationLayout;
	static AutoCompleteTextView localRefCityInput;
	private EditText localRefAddressInput;
	private EditText localRefFirstNameInput;
	private EditText localRefLastNameInput;
	private EditText addressInput2;
	private Spinner maritalStatusSpinner;
	private EditText mobileNumberInput;
	private View rootView;
	private RadioGroup genderGroup;
	static AutoCompleteTextView localPincodeInput;
	CheckBox copyAddressCheck;
	private EditText dateOfBirthInput;
	private Spinner localStateSpinner;
	static AutoCompleteTextView refPincodeInput;
	private CheckBox consentCheckBox;
	private EditText localRefContactInput;
	private EditText localReferenceName;
	private Spinner localRefStateSpinner;
	private boolean isDkycLive;
	private ImageView careOfIcon;
	private ImageView frontPhotoView;
	private ImageView backPhotoView;
	private ImageView addressFrontImage;
	private ImageView addressBackImage;
	private TextView poiPreview1;
	private TextView poiPreview2;
	private TextView poaPreview1;
	private TextView poaPreview2;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private Bitmap leftBitmap;
	private Bitmap poaBitmap2;
	private SessionTimer appSettings;
	String activationCode;
	private boolean circleOnOffEnabled;
	CommunicationClient networkClient;
	private TextView addressLine3Sign;
	private TextView teleDeclarationText;
	private AnalyticsTracker sessionStore;
	RadioButton otpRadio;
	private LinearLayout otpLayout;
	private LinearLayout teleVerificationLayout;

	Spinner professionSpinner;

	List<String> stateOptions;
	String pincodeValue = "";
	String addressLine1Value = "";
	String addressLine = "";
	String addressLine3Value = "";

	private HashMap<String, String> cachedValues = null;
	HashMap<String, String> cityMap2 = null;
	String gender = "M";
	String nationality = "indian";
	String occupation = "";
	String customerTitle = "";
	String ageText = "";
	private String activationNumber = "";
	private String locationAvailable = "";
	private int accuracyWarningLimit = 0;
	private String dateOfBirth2 = "";
	String addressImagePath = "";
	String addressImageName = "";
	String frontPhotoPayload = "";
	String backPhotoPayload = "";
    boolean dataLoaded = false;
	private Timer otpTimer = new Timer();
	Timer resendTimer =  new Timer();
	public static String lastEnteredNumber="";


	private void initData() {
		context = getActivity();
		sessionStore = AnalyticsTracker.getInstance(context);
		
		locationAvailable = AppState.retailerEtopNo;		
		accuracyWarningLimit = SecurePreferenceHelper.getSecureInt(getActivity(), "locPopUpCount");
		
		if (prepaidService == null) {
			prepaidService = (FormRequestService) ServiceLocator.getInstance(context).getService("SER_PREPAID_NON_EKY_FACDE");
		}

		if (activationFacade == null) {
			activationFacade = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
		}

		// take the subscriber data held by the host activity
		if (getActivity() instanceof MainPrepaidNonEkycActivity) {
			subscriberInfo = ((MainPrepaidNonEkycActivity) getActivity()).checkDailySync();
		} else if(getActivity() instanceof MainMnpPrepaidNonEkycActivity){
			subscriberInfo = ((MainMnpPrepaidNonEkycActivity) getActivity()).checkDailySync();
		}

		// initialize cityMap
		cityMap2 = new HashMap<String ,String>();
		cachedValues = new HashMap<String, String>();
		appSettings = SessionTimer.getInstance();
		dataLoaded = false;
		circleOnOffEnabled = activationFacade.hasValue("hvgOnOffCircles");

		networkClient =  new CommunicationClient(getActivity());
		networkClient.setDebug(false);
		networkClient.setEncrypted(true);
		networkClient.setAllowInvalidHostName(true);
		networkClient.setUseCustomSocket(true);
		networkClient.setUrl(AppApplication.certificateFiles);

		activationCode = subscriberInfo.getTransactionId();

	}


	@Override
	public void onClick(View view) {
		if(careOfInput.isEnabled())
			careOfIcon.setClickable(true);
		int requestCode = view.getId();
		if (AadhaarValidator.isOnline(context)) {
			dispatchAction(requestCode);
		} else {
			Toast.makeText(getActivity(), context.getResources().getString(R.string.no_internet_connectivity), Toast.LENGTH_SHORT).show();
		}

		
		switch (requestCode) {
			case R.id.tv_terms_and_condition_txt:
				String customerTncUrl = activationFacade.getConfig("subTNC");
				AppLogger.debug(new String[]{"Log customerTncUrl:" + customerTncUrl});
				if(!customerTncUrl.isEmpty()){
					new DownloadTncTask(this, getActivity(), customerTncUrl).execute();
				}
				break;
			case R.id.btn_next:
				activationNumber = subscriberInfo.getActivationNumber();
				if (validateInput()) {
					try{
						otpTimer.cancel();
						resendTimer.cancel();
					}catch (Exception e){
						AppLogger.errorWithThrowable(e,new String[0]);
					}
					try {
						saveFormToRequest();
						new GenerateOtpSecondaryTask(this, getActivity(), true).execute();
					} catch (NoSuchPaddingException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (BadPaddingException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (InvalidAlgorithmParameterException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (NoSuchAlgorithmException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (IllegalBlockSizeException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (UnsupportedEncodingException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (InvalidKeyException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					} catch (InvalidKeySpecException e) {
						AppLogger.errorWithThrowable(e,new String[0]);
					}
					if (addressSectionLayout.getVisibility() == View.VISIBLE) {
						saveReferenceDetails();
					}
					if(MainMnpPrepaidNonEkycActivity.bindViews()){
						((MainMnpPrepaidNonEkycActivity)getActivity()).drawSteps(2);
					}else if(MainPrepaidNonEkycActivity.bindViews()){
						((MainPrepaidNonEkycActivity) getActivity()).updateStepIndicator(2);
					}
				} 
				break;
			case R.id.et_date_of_birth:// date picker
				showDatePicker("");
				break;
			case R.id.et_port_stay_permit:// date picker
				showDatePicker("PSPD");
				break;
				
			case R.id.cb_copy_address_check_txt_local_reference:
				if (copyAddressCheck.isChecked()) {
					localRefAddressInput.setText(localAddressLine1Field.getText().toString() + ","
							+ localAddressLine2Field.getText().toString() + "," + localAddressLine3Field.getText().toString());
					localRefCityInput.setText(cityInput.getText().toString());
					refPincodeInput.setText(localPincodeInput.getText().toString());
					int idx = localRefStateNames.indexOf(localStateSpinner.getSelectedItem().toString().trim());
					localRefStateSpinner.setSelection(idx);
				} else {
					clearLocalReference();
				}
				break;
			case R.id.iv_id_front_image:
				onIndexSelected(111);
				break;
			case R.id.tv_poi_image_preview1:
				if(frontBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POI Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(frontBitmap, 111);
				}
				break;
			case R.id.iv_id_back_image:
				onIndexSelected(112);
				break;
			case R.id.tv_poi_image_preview2:
				if(backBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POI Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(backBitmap, 112);

				}
				break;
			case R.id.cb_copy_poi_details:
				if(isIdentityPhotoCaptured()){
					if(consentCheckBox.isChecked()){
						if(frontBitmap !=null){
							addressFrontImage.setImageBitmap(frontBitmap);
							leftBitmap = frontBitmap;
						}
						if(backBitmap!=null){
							addressBackImage.setImageBitmap(backBitmap);
							poaBitmap2 = backBitmap;
						}
						addressImagePath = frontPhotoPayload;
						addressImageName = backPhotoPayload;

						removePhotoClickListeners();
					} else {
						clearPhotos();
					}
				}
				break;
			case R.id.iv_address_front_Image:
				onIndexSelected(113);
				break;
			case R.id.tv_poa_image_preview1:
				if(leftBitmap==null){
					Toast.makeText(getActivity(), "Please Capture POA Image",Toast.LENGTH_SHORT).show();
				}else{
					showImagePreview(leftBitmap, 113);
				}
				break;
			case R.id.iv_address_back_Image:
				onIndexSelected(114);
				break;
			case R.id.tv_poa_image_preview2:
				if(poaBitmap2==null){
					Toast.makeText(getActivity(), "Please Capture POA Image",Toast.LENGTH_SHORT).show();	
				}else{
					showImagePreview(poaBitmap2, 114);
				}
				break;
			case R.id.fab_edit_btn:
				enableFields();
				toggleEditMode(true);
				break;
			case R.id.radio_televerification:
				if (isDkycLive) {
					
					otpLayout.setVisibility(View.GONE);
					otpVerificationTitle.setVisibility(View.GONE);
					if(validateTeleVerification()){
							try{
							otpLayout.setVisibility(View.GONE);
							teleVerificationLayout.setVisibility(View.VISIBLE);
							String firstNameDeclaration = localRefFirstNameInput.getText().toString().trim(); 
							String poa_reference =localReferenceName.getText().toString();
							String poa_refernceNumber =localRefContactInput.getText().toString();
							String tele_declarations_dkyc_nd_circles = context.getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off)+
									" "+firstNameDeclaration + " " + context.getResources().getString(R.string.tele_verif_second_string)+
									" " + poa_refernceNumber + " " +context.getResources().getString(R.string.tele_verif_third_string)+" " + poa_reference;
							teleDeclarationText.setText(tele_declarations_dkyc_nd_circles);
							} catch (Exception e) {
								AppLogger.errorWithThrowable(e,new String[0]);
							}
					}
				}
				break;
			case R.id.radio_otp_verification:
				if (isDkycLive) {
					teleVerificationLayout.setVisibility(View.GONE);
					String localRef_Mobile_Number =localRefContactInput.getText().toString().trim();
					if(validateTeleVerification()){
						try{
							if((localRef_Mobile_Number).equalsIgnoreCase("") || localRef_Mobile_Number ==null){
								Toast.makeText(context,"Please Enter Local Reference Number",Toast.LENGTH_SHORT).show();
							}else{
								String firstNameD = firstNameInput.getText().toString().trim();
								String lastNameD = lastNameInput.getText().toString().trim();
								if (firstNameD!=null && !(firstNameD).equalsIgnoreCase("")) {
									if(lastNameD!=null && !(lastNameD).equalsIgnoreCase("")){
									startOtpVerification();
									otpLayout.setVisibility(View.VISIBLE);
									teleVerificationLayout.setVisibility(View.GONE);
									otpRadio.setEnabled(false);
									otpRadio.setTextColor(Color.GRAY);
									otpTimer.schedule(new ButtonEnableTimerTask(this), 30000L);
									String poaReference = localRefFirstNameInput.getText().toString().trim();
									String referenceNumber =localRefContactInput.getText().toString();
									String otp_tv = context.getResources().getString(R.string.i_haveotp_verified)+" "+
											poaReference + " " + context.getResources().getString(R.string.by_his_hernumber)+
											" " + referenceNumber;
									teleVerificationLayout.setVisibility(View.VISIBLE);
									teleDeclarationText.setText(otp_tv);
									}else{
										Toast.makeText(context,"Please Enter First Name and Last Name Before Televerification",Toast.LENGTH_SHORT).show();
									}
									}else{
										Toast.makeText(context,"Please Enter First Name and Last Name Before Televerification",Toast.LENGTH_SHORT).show();
									}
								}
						}catch (Exception e){
							AppLogger.errorWithThrowable(e,new String[0]);
						}

					}
				}
				break;
			case R.id.btn_televerifier_verify_otp:
				verifyTeleOtp();
				break;
			case R.id.tv_televerifier_resend_otp:
				resendOtp();
				break;
				
 			default:
 				break;
		}
	}


	private boolean isIdentityPhotoCaptured() {
		boolean imageCaptured = false;
		if(frontPhotoPayload!=null  && !frontPhotoPayload.equals("")) {
			imageCaptured = true;
		} else {
			Toast.makeText(getActivity(), "Please Capture  Identity Proof Photograph",Toast.LENGTH_SHORT).show();
			consentCheckBox.setChecked(false);
		}
		return imageCaptured;
	}


	private void clearLocalReference() {
		localRefAddressInput.setText("");
		localRefCityInput.setText("");
		refPincodeInput.setText("");
		localRefStateSpinner.setSelection(0);
	}



	
	private void setupMaritalSpinner() {
		String[] lookupOptions = { "Single", "Married", "Divorced" };
		ArrayAdapter<String> subscriberTypeAdapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_item, lookupOptions);
		subscriberTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		maritalStatusSpinner.setAdapter(subscriberTypeAdapter);
	}	
	
	
	public void showSessionDialog(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_LONG);
    	ViewGroup group = (ViewGroup) toast.getView();
    	TextView messageTextView = (TextView) group.getChildAt(0);
    	
    	    Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");       
    	    messageTextView.setTypeface(font);
    	    toast.show();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long selectedItemId) {
		switch (((Spinner) parent).getId()) {
			case R.id.sp_type_of_subscriber:
				String text = parent.getSelectedItem().toString();
				if (text.equalsIgnoreCase("Marine National")) {
					marineNationalNote.setVisibility(View.VISIBLE);
				} else {
					marineNationalNote.setVisibility(View.GONE);
				}
				
				break;
			default:
				break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	private void bindViews() {

		this.locationLayout = (LinearLayout) rootView.findViewById(R.id.fields_for_outstation_customer);
		locationLayout.setVisibility(View.VISIBLE);
		localRefContactInput = (EditText) rootView.findViewById(R.id.et_mobile_of_local_reference);
		localReferenceName = (EditText) rootView.findViewById(R.id.et_mob_used_by_retailer);
		refNameField = (EditText) rootView.findViewById(R.id.et_ref_name);
		localRefFirstNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
		localRefLastNameInput = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
		addressInput2 = (EditText) rootView.findViewById(R.id._et_local_ref_midname);
		localAddressLine1Field = (EditText) rootView.findViewById(R.id.et_addresLine1Local);
		localAddressLine2Field = (EditText) rootView.findViewById(R.id.et_addresLine2Local);
		localAddressLine3Field = (EditText) rootView.findViewById(R.id.et_addresLine3Local);
		if (!activationFacade.hasValue("cposRequirmentSprint2Circles")) {
			addressLine3Sign = (TextView) rootView.findViewById(R.id.tv_ra_addressline3_mandetory_sign);
			addressLine3Sign.setVisibility(View.VISIBLE);
		}
		localRefAddressInput = (EditText) rootView.findViewById(R.id.et_ref_addr);
		
		frontPhotoView = (ImageView) rootView.findViewById(R.id.iv_id_front_image);
		backPhotoView = (ImageView) rootView.findViewById(R.id.iv_id_back_image);
		
		addressFrontImage = (ImageView) rootView.findViewById(R.id.iv_address_front_Image);
		addressBackImage = (ImageView) rootView.findViewById(R.id.iv_address_back_Image);
		
		frontPhotoView.setOnClickListener(this);
		backPhotoView.setOnClickListener(this);
		addressFrontImage.setOnClickListener(this);
		addressBackImage.setOnClickListener(this);
		
		consentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_copy_poi_details);
		consentCheckBox.setOnClickListener(this);
		consentCheckBox.setChecked(false);
		
		poiPreview1 = (TextView) rootView.findViewById(R.id.tv_poi_image_preview1);
		poiPreview2 = (TextView) rootView.findViewById(R.id.tv_poi_image_preview2);
	
		poiPreview1.setOnClickListener(this);
		poiPreview2.setOnClickListener(this);
		
		poaPreview1 = (TextView) rootView.findViewById(R.id.tv_poa_image_preview1);
		poaPreview2 = (TextView) rootView.findViewById(R.id.tv_poa_image_preview2);
	
		poaPreview1.setOnClickListener(this);
		poaPreview2.setOnClickListener(this);
		
		copyAddressCheck = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check_txt_local_reference);
		copyAddressCheck.setOnClickListener(this);
		
		addTextWatcher();
	}

	private void addTextWatcher() {

		try{
			localReferenceName.addTextChangedListener(new MobileTextWatcher(this));
		}catch (Exception e){
			AppLogger.errorWithThrowable(e,new String[0]);
		}
	}

}
