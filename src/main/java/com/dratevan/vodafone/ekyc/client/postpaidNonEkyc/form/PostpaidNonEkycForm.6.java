package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.SubscriberDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentData;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.ValidatorUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import org.json.me.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Controller for the postpaid non-eKYC form. It handles voice input for text fields, OCR and QR
 * prefill through sticky EventBus events, and OTP televerification of the local referee.
 */
public class PostpaidNonEkycForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
		RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback,
        OnLocationReadyListener, IndexCallback {

	private ImageView voiceButton15;
	private ImageView voiceButton16;
	private ImageView voiceButton17;
	private ImageView voiceButton18;
	private ImageView voiceButton19;
	private ImageView voiceButton20;
	private ImageView voiceButton21;
	private ImageView voiceButton22;
    CheckBox alternateContactCheckBox;
    private ArrayList genderOptions;
    private EditText fatherNameField;
    EditText alternateContactField;
    EditText residentialBlockField;
    EditText residentialAreaField;
    EditText residentialLandmarkField;
    EditText officeBlockField;
    EditText officeAreaField;
    AnalyticsTracker analyticsTracker;
    EditText alternateNoInput;
    CheckBox presentPermanentCheckBox;
    EditText officeLandmarkField;
    private EditText extraInput;
    Spinner districtSpinner;
    private Spinner relationSpinner;
    EditText refereeNameField;
    EditText pinCodeField;
    EditText landmarkField;
    EditText areaField;
    EditText blockNumberField;
    private EditText firstNameField;
    private EditText middleNameField;
    private EditText lastNameField;
    CheckBox optionCheckBox;
    Spinner genderSpinner;
    private EditText localRefBlockField;
    private EditText localRefAreaField;
    private EditText localRefLandmarkField;
    EditText dateOfBirthField;
    LinearLayout televerificationContainer;
    EditText localRefFirstNameField;
    EditText localRefLastNameField;
    private EditText localRefMiddleNameField;
    EditText localRefPhoneField;
    private EditText localRefAddressField;
    private EditText fatherFirstNameField;
    private EditText fatherLastNameField;
    private CheckBox televerificationTermsCheckBox;
    HashMap<String, String> hashTable;
    ArrayList<String> citySelection;
    String otpId;
    CountDownTimer resendTimer;
    EditText otpField;
    Button verifyOtpButton;
    private RadioButton declarationRadio;
    RadioButton perboForm;
    private LinearLayout activeOtpLayout;
    private LinearLayout televerificationLayout;
	private ImageView voiceButton1;
	private ImageView voiceButton2;
	private ImageView voiceButton3;
	private ImageView voiceButton4;
	private ImageView voiceButton5;
	private ImageView voiceButton6;
	private ImageView voiceButton7;
	private ImageView voiceButton8;
	private ImageView voiceButton9;
	private ImageView voiceButton10;
	private ImageView voiceButton11;
	private ImageView voiceButton12;
	private ImageView voiceButton13;
	private ImageView voiceButton14;
    private String currentValue = "";
    String defaultLabel = "";
    private String lastMessageType = "";
    private String lastMessage = "";
    /**
     * This is the resend countdown length in milliseconds, set on each startResendTimer call.
     */
    private long resendTimeout = 0L;
    /**
     * This flag must be true for the perbo form path to pass validateTeleverification.
     */
    boolean isFlagFive = false;
    /**
     * This holds the district from the most recent OCR event.
     */
    private String ocrDistrict = "";
    Activity activity;

	/**
	 * Called when voice message is received
	 * @param requestCode : request code to identify message of which field
	 * @param data : message data
	 */
	public void onSpeechResult(final int requestCode, final Intent data) {
		// Request codes 901 to 922 each fill one form field and log one analytics event. Any other
		// code is ignored. Only the first recognition result is used.
		switch (requestCode) {
		case 901:
			// Spaces are removed for the subscriber name fields (901 to 903), so "ravi kumar" is
			// stored as "ravikumar".
			String text = normalizeSpeech(1, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", "");
			firstNameField.setText(text);
			analyticsTracker.trackEvent("ppfNamePa");
			break;
		case 902:
			String text2 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", "");
			middleNameField.setText(text2);
			analyticsTracker.trackEvent("ppmNamePa");
			break;
		case 903:
			String text3 = normalizeSpeech(1, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", "");
			lastNameField.setText(text3);
			analyticsTracker.trackEvent("pplNamePa");
			break;
		case 904:
			String text4 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			landmarkField.setText(text4);
			analyticsTracker.trackEvent("ppLandmarkPa");
			break;
		case 905:
			String text5 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			areaField.setText(text5);
			analyticsTracker.trackEvent("ppAreaPa");
			break;
		case 906:
			String text6 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			blockNumberField.setText(text6);
			analyticsTracker.trackEvent("ppBlockNoPa");
			break;
		case 907:
			String text7 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			residentialBlockField.setText(text7);
			analyticsTracker.trackEvent("ppBlockNoRa");
			break;
		case 908:
			String text8 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			residentialAreaField.setText(text8);
			analyticsTracker.trackEvent("ppAreaRa");
			break;
		case 909:
			String text9 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			residentialLandmarkField.setText(text9);
			analyticsTracker.trackEvent("ppBlockNoRa");
			break;
		case 910:
			String text10 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			fatherNameField.setText(text10);
			analyticsTracker.trackEvent("ppFatherOd");
			break;
		case 911:
			String text11 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			officeBlockField.setText(text11);
			analyticsTracker.trackEvent("ppBlockNoOa");
			break;
		case 912:
			String text12 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			officeAreaField.setText(text12);
			analyticsTracker.trackEvent("ppAreaOa");
			break;
		case 913:
			String text13 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			officeLandmarkField.setText(text13);
			analyticsTracker.trackEvent("ppLandmarkOa");
			break;
		case 914:
			String text14 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefFirstNameField.setText(text14);
			analyticsTracker.trackEvent("ppfNameOut");
			break;
		case 915:
			String text15 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefLastNameField.setText(text15);
			analyticsTracker.trackEvent("pplNameOut");
			break;
		case 916:
			String text16 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefMiddleNameField.setText(text16);
			analyticsTracker.trackEvent("ppmNameOut");
			break;
		case 917:
			String text17 = normalizeSpeech(4, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefAddressField.setText(text17);
			analyticsTracker.trackEvent("ppAddressOut");
			break;
		case 918:
			String text18 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefBlockField.setText(text18);
			analyticsTracker.trackEvent("ppBlockOut");
			break;
		case 919:
			String text19 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefAreaField.setText(text19);
			analyticsTracker.trackEvent("ppAreaOut");
			break;
		case 920:
			String text20 = normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			localRefLandmarkField.setText(text20);
			analyticsTracker.trackEvent("ppLandmarkOut");
			break;
		case 921:
			String text21 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			fatherFirstNameField.setText(text21);
			analyticsTracker.trackEvent("ppFatherfNameOut");
			break;
		case 922:
			String text22 = normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
			fatherLastNameField.setText(text22);
			analyticsTracker.trackEvent("ppFatherlNameOut");
			break;
		}
	}

	/**
	 * Normalize voice text
	 *
	 * @param type
	 * @param data
	 * @return normalized text
	 */
	private String normalizeSpeech(int type, String data){

		String resultText= "";
		// The type selects the character class passed to NameValidator.removeCharacters. Type 1 is
		// letters and dot, 2 is letters only, 3 is letters, digits and & , / -, and 4 is letters,
		// digits and . , / -. An unknown type returns an empty string.
		switch (type){
			case 1:
				resultText= NameValidator.removeCharacters(data, "a-zA-Z.");
				break;
			case 2:
				resultText= NameValidator.removeCharacters(data, "a-zA-Z");
				break;
			case 3:
				resultText= NameValidator.removeCharacters(data, "a-zA-Z0-9&,/-");
				break;
			case 4:
				resultText= NameValidator.removeCharacters(data, "a-zA-Z0-9.,/-");
				break;
		}
		return resultText;
	}

	public void setFieldsEnabled(boolean isEnabled){
		voiceButton1.setEnabled(isEnabled);
		voiceButton2.setEnabled(isEnabled);
		voiceButton3.setEnabled(isEnabled);
		voiceButton4.setEnabled(isEnabled);
		voiceButton5.setEnabled(isEnabled);
		voiceButton6.setEnabled(isEnabled);
		voiceButton7.setEnabled(isEnabled);
		voiceButton8.setEnabled(isEnabled);
		voiceButton9.setEnabled(isEnabled);
		voiceButton10.setEnabled(isEnabled);
		voiceButton11.setEnabled(isEnabled);
		voiceButton12.setEnabled(isEnabled);
		voiceButton13.setEnabled(isEnabled);
		voiceButton14.setEnabled(isEnabled);
		voiceButton15.setEnabled(isEnabled);
		voiceButton20.setEnabled(isEnabled);
		voiceButton16.setEnabled(isEnabled);
		voiceButton17.setEnabled(isEnabled);
		voiceButton18.setOnClickListener(this);
		voiceButton19.setEnabled(isEnabled);
		voiceButton21.setEnabled(isEnabled);
		voiceButton22.setEnabled(isEnabled);
	}

	/**
	 * builds the JSON parameters for the verify OTP web service.
	 *
	 * @return {@link JSONObject} containing the request parameters for the verify OTP web service.
	 */
	final JSONObject buildOtpParams() {
		final JSONObject j1 = new JSONObject();
		try {
			final String circleCode = SecurePreferenceHelper.getSecureString(this.activity, "circleCode");
			final String transactionId = SecurePreferenceHelper.getSecureString(this.activity, "transactionId");
			final String retailerEtopNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerEtopNo");
			j1.put("otp", this.otpField.getText().toString());
			j1.put("OtpId", this.otpId);
			// The referee phone is read again at verify time, so it must still hold the number the
			// OTP was generated on.
			j1.put("otpGeneratedOnNumber", this.localRefPhoneField.getText().toString());
			j1.put("entity", "localReferee");
			j1.put("module", "postpaid");
			j1.put("circle", circleCode);
			j1.put("transId", transactionId);
			j1.put("RetailerEtopNo", retailerEtopNo);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e, new String[0]);
		}
		return j1;
	}

	/**
	 * builds the JSON parameters for the OTP generation web service of the local referee.
	 *
	 * @return {@link JSONObject} containing the request parameters for the OTP generation web service.
	 */
	final JSONObject buildRefereeParams() {
		final JSONObject j2 = new JSONObject();

		try {
			final String circleCode = SecurePreferenceHelper.getSecureString(this.activity, "circleCode");
			final String transactionId = SecurePreferenceHelper.getSecureString(this.activity, "transactionId");
			final String retailerEtopNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerEtopNo");
			j2.put("otpGeneratedOnNumber", this.localRefPhoneField.getText().toString());
			j2.put("entity", "localReferee");
			j2.put("transId", transactionId);
			j2.put("RetailerEtopNo", retailerEtopNo);
			j2.put("circle", circleCode);
			j2.put("module", "postpaid");
			// The logged-in entity number is the same retailer number sent as RetailerEtopNo.
			j2.put("LoggedInEntityEtopNo", retailerEtopNo);

			j2.put("activationCellNumber", SecurePreferenceHelper.getSecureString(this.activity, "lngMobileNumber"));

			final String subscriberFName= firstNameField.getText().toString().trim();
			final String subscriberLName= lastNameField.getText().toString().trim();
			// The subscriber names are sent only when both trimmed first and last names are
			// non-empty; otherwise fName and lName are left out of the request.
			if(!subscriberFName.equalsIgnoreCase("") && subscriberFName != null
					&& !subscriberLName.equalsIgnoreCase("") && subscriberLName != null){
				j2.put("fName", subscriberFName);
				j2.put("lName", subscriberLName);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e, new String[0]);
		}
		return j2;
	}

	/**
	 * starts the countdown timer for the resend OTP interval, 60 seconds unless a duration is configured
	 */
	final void startResendTimer() {
		// The shared label is read as milliseconds. An empty label falls back to 60000 ms, one
		// minute. Any other value goes through Integer.parseInt, so a label like "30000" gives a
		// 30-second timer, and a non-numeric label throws NumberFormatException, which is not
		// caught here.
		if(SubscriberDeclarationFragment.getSharedLabel().equalsIgnoreCase("")) {
			resendTimeout = 60000L;
		}else{
			resendTimeout= Integer.parseInt(SubscriberDeclarationFragment.getSharedLabel());
		}
		// The timer ticks every 1000 ms, so a 60000 ms timeout gives sixty ticks before it
		// finishes.
		resendTimer =  new CountdownTextTimer(this, resendTimeout, 1000L).start();
	}

	/**
	 * check for major or minor upgrade
	 *
	 * @param version data loaded into the cache store
	 * @param r1 response
	 */
	private void checkAppVersion(final String version, final Response r1) {
		final SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		// The version string is loaded into the shared cache before "description" and "upgrade"
		// are read from it.
		sharedCacheStore.load(version);
		final String description = sharedCacheStore.getString("description");
		// The upgrade branch is chosen by an exact substring match on the server message text.
		// Within it, only the upgrade values "major" and "minor" show a dialog, and any other
		// value shows nothing. Messages that are not about upgrades go to the plain message
		// dialog.
		if (r1.getMessage().toString().contains("There is a new version available.")) {
			final String releaseType = sharedCacheStore.getString("upgrade");
			if (releaseType.equals("major")) {
				UpgradeManager.showDialogWithTitle(this.activity, version, r1.getMessage(), description);
			}
			if (releaseType.equals("minor")) {
				final UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(this.activity, version, r1.getMessage());
			}
		} else {
			showMessageDialog(r1.getMessage(), false);
		}
	}

	private void startTeleverifyTask(){
		// The televerification task runs only while the container is visible and the perbo form
		// option is checked.
		if (televerificationContainer.getVisibility() == View.VISIBLE && perboForm.isChecked()) {
			new TeleverificationTask(this, this.activity, true).execute(new Void[0]);
		}
	}

	private void startNameVerification(){
		if (televerificationContainer.getVisibility() != View.VISIBLE ||
				!perboForm.isChecked()) {
			return ;
		}
		final String fName = firstNameField.getText().toString().trim();
		final String lName = lastNameField.getText().toString().trim();
		// Televerification starts only with both names filled. The verify button is enabled as
		// soon as the task is started, not when it completes.
		if(!fName.equalsIgnoreCase("") && fName != null
				&& !lName.equalsIgnoreCase("") && lName != null) {
			new ResendOtpTask(this, this.activity, true).execute(new Void[0]);
			verifyOtpButton.setEnabled(true);
		}else {
			Toast.makeText(this.activity,"Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
		}

	}

	private void startOtpVerification(){
		if(televerificationContainer.getVisibility() == View.VISIBLE) {
			if(perboForm.isChecked()) {
				final String otp = otpField.getText().toString().trim();
				if(otp != null && !otp.equalsIgnoreCase("") && !otp.isEmpty()) {
					// Only a six-character OTP is sent. When the container is hidden or the perbo
					// form option is unchecked, the method does nothing and shows no message.
					if(otp.length() == 6) {
						new VerifyOtpTask(this, this.activity, true).execute(new Void[0]);
					} else {
						Toast.makeText(this.activity, "Please enter correct otp", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.activity, "Please enter correct otp", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	private boolean validateTeleverification(){
		boolean isValid = true;
		// With the container hidden, validation always passes. Otherwise, the declaration option
		// needs the terms checkbox, and the perbo form option needs isFlagFive. With neither
		// option selected, validation fails. The branches are exclusive, so at most one toast is
		// shown per call.
		if (televerificationContainer.getVisibility() == View.VISIBLE) {
			if(declarationRadio.isChecked()) {
				if(!televerificationTermsCheckBox.isChecked()) {
					Toast.makeText(this.activity,"Please Check the Televerification term and condition", Toast.LENGTH_SHORT).show();
					isValid = false;
				}
			} else {
				if(perboForm.isChecked()) {
					if(!isFlagFive) {
						Toast.makeText(this.activity,"Please Televerify your local referee", Toast.LENGTH_SHORT).show();
						isValid = false;
					}
				} else {
					Toast.makeText(this.activity,"Please Select Tele-verification Type", Toast.LENGTH_SHORT).show();
					isValid = false;
				}
			}
		}
		return isValid;
	}

	private boolean validateRefereeDetails(){
		 boolean isFlagSixTrue = false;
        String alternateContactNo = alternateContactField.getText().toString().trim();
        String relation = relationSpinner.getSelectedItem().toString().trim();
        String inTelefon = localRefPhoneField.getText().toString().trim();
        // Relation, alternate number and referee phone are all mandatory. If the relation is
        // "self" and the referee phone equals the alternate number, both televerification layouts
        // are hidden and false is returned.
        if (relation == null || relation.isEmpty() ||
                alternateContactNo == null || alternateContactNo.isEmpty()   ||
                inTelefon == null || inTelefon.isEmpty() )  {
            Toast.makeText(activity, "Please Enter All Mandatory Details First", Toast.LENGTH_SHORT).show();
        } else {
            if (relation.equalsIgnoreCase("self") && alternateContactNo.equalsIgnoreCase(inTelefon)) {
            	Toast.makeText(activity, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
                televerificationLayout.setVisibility(View.GONE);
                activeOtpLayout.setVisibility(View.GONE);
            } else {
                isFlagSixTrue = true;
            }
        }

		return isFlagSixTrue;
	}

	private void showImageDialog(String message, Bitmap image,final int image_guide) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.closed_eye_dialog);
        // The dialog cannot be cancelled with back or outside taps, so only its two buttons close
        // it.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tv_messgae)).setText(message);

        FontTextView cancel = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView ok = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView image1 = (ImageView) dialog.findViewById(R.id.subscriberImage);

        // With a null bitmap, the image view keeps whatever the layout supplies.
        if (image != null)
            image1.setImageBitmap(image);
        // The OK button is relabelled "Cancel" and only dismisses. The retake button passes
        // image_guide to its listener.
        ok.setText("Cancel");
        cancel.setOnClickListener(new DialogIntActionClickListener(this, image_guide, dialog));
        ok.setOnClickListener(new DismissDialogClickListenerAlt(this, dialog));

        dialog.show();
	}

	private void prefillAlternateNumber() {
		final String alternateNo = SecurePreferenceHelper.getSecureString(activity, "pretopostAlternateNo");
		// Prefill happens only for a 10-character value that passes ValidatorUtil.isValidMobileNo.
		// An empty value or the literal string "null" leaves the field untouched.
		if (alternateNo != null && !alternateNo.isEmpty() && !alternateNo.equalsIgnoreCase("") && !alternateNo.equalsIgnoreCase("null")
				&& alternateNo.length() == 10 && ValidatorUtil.isValidMobileNo(alternateNo))
			alternateNoInput.setText(alternateNo);
	}

	public void updateEventBusRegistration() {
		EventBus.getDefault().b(this);
	}

    /**
     * Sticky subscriptions also receive the most recent matching event posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void qrEvent(String qrData) {
        processQrData(qrData);
        EventBus.getDefault().e(qrData);
    }

    /**
     * on EventBus OCR event
     * update UI with the values
     *
     * @param obj object
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ocrEvent(DocumentData obj) {
        // The fields are filled from the value returned by this bus lookup, not from the obj
        // parameter. When the lookup yields null, no field changes.
        DocumentData ocrData = EventBus.getDefault().a(DocumentData.class);

        if (ocrData != null) {
            firstNameField.setText(ocrData.getFirstName());
            middleNameField.setText(ocrData.getMiddleName());
            lastNameField.setText(ocrData.getLastName());
            // The OCR date of birth is expected as dd-MM-yyyy and is shown as dd-MMM-yyyy, for
            // example "05-08-1990" becomes "05-Aug-1990" in an English locale. If parsing fails,
            // the date field keeps its old text and the remaining fields are still filled.
            final SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                final Date originalDate = originalFormat.parse(ocrData.getDateOfBirth());
                final SimpleDateFormat desiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
                dateOfBirthField.setText(desiredFormat.format(originalDate));
            } catch (Exception e1){
                e1.printStackTrace();
            }
            pinCodeField.setText(ocrData.getPin());
            // The OCR district is only stored here and is not applied to the district spinner by
            // this method.
            ocrDistrict = ocrData.getDistrict();
            // Only "MALE" and "FEMALE" are mapped to single-letter codes. Any other value is
            // looked up unchanged, and the spinner moves only if genderOptions contains the
            // resulting code.
            String _genderCode= ocrData.getGender();
            if(_genderCode.equalsIgnoreCase("MALE")){
                _genderCode= "M";
            }else if(_genderCode.equalsIgnoreCase("FEMALE")){
                _genderCode= "F";
            }else if(_genderCode.equalsIgnoreCase("OTHER\t")){
                _genderCode= "O";
            }
            if(genderOptions.contains(_genderCode)){
                int pos= genderOptions.indexOf(_genderCode);
                genderSpinner.setSelection(pos);
            }
            fatherNameField.setText(ocrData.getFullName());
            fatherFirstNameField.setText(ocrData.getFatherFirstName());
            fatherLastNameField.setText(ocrData.getFatherLastName());
            areaField.setText(ocrData.getAddressLine1());
            blockNumberField.setText(ocrData.getAddressLine2());
            landmarkField.setText(ocrData.getAddressLine3());

        }
        EventBus.getDefault().e(ocrData);
    }

	 private int findOptionIndex(final Spinner spinner,final String value){
		   // The search is case-insensitive over citySelection. A missing value returns 0, which
		   // is the same result as a match on the first entry.
		   for(int i=0;i<citySelection.size();i++){
			   if(value.equalsIgnoreCase(citySelection.get(i))){
				   return i;
			   }
		   }
	   return 0;
	 }

    private void showRefereeName(int pos) {
        // pos must be a valid index into citySelection. The referee name field is disabled, so its
        // text comes only from hashTable.
        String refereeName = hashTable.get(citySelection.get(pos));
        refereeNameField.setText(refereeName);
        refereeNameField.setEnabled(false);

        if(refereeName != null && !refereeName.equalsIgnoreCase("null") && !refereeName.isEmpty() &&
                !pinCodeField.getText().toString().isEmpty() &&
                pinCodeField.getText().toString().length() == 6 &&
                !districtSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
        }
    }
    
}
