package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.config.local.store.ConfigStore;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;

/**
 * Form controller for the postpaid non-eKYC screen. One instance receives the events of many views
 * and dispatches on the view id, so a new view needs a matching case here.
 */
public class PostpaidNonEkycForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        ResultCallback, OnLocationReadyListener, IndexCallback {

    private ImageView localRefPhoneVoiceBtn;
    private ImageView localRefStateVoiceBtn;
    ArrayAdapter<String> adapter;
    CheckBox cbResidential;
    private String pendingValueN;
    private String pendingValueO;
    HashMap titleIdMap;
    private HashMap genderByLabel;
    private EditText careOfField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText addressLine3Field;
    private ImageView pincodeOutVoiceBtn;
    private String aadharNumber;
    private String simNumber;
    private String mobileNumber;
    CheckBox sameAddressCheckBox;
    ArrayList<String> localLinesA;
    ArrayList<String> countryOptions;
    ArrayList<String> localLinesC;
    HashMap<String, String> languageIdMap;
    HashMap<String, String> permAddressMapA;
    HashMap<String, String> cityIdMap;
    HashMap<String, String> oaStateMap;
    HashMap<String, String> localMapA;
    HashMap<String, String> localMapB;
    HashMap<String, String> localMapC;
    HashMap<String, String> cityMap;
    HashMap<String, String> cityCodeMap;
    Spinner permanentCityCodeSpinner;
    EditText permLine1Field;
    EditText cityField;
    EditText permLine3Field;
    EditText oaStateField;
    EditText oaCityField;
    EditText oaPincodeField;
    EditText permanentStateField;
    EditText houseNumberField;
    private EditText firstNameField;
    private EditText lastNameField;
    ArrayList<String> cityOptions;
    ArrayList<String> cityNames;
    ArrayList<String> permLinesA;
    CheckBox cbCurrentAddress;
    ConfigStore configStore;
    LinearLayout cityLayout;
    CheckBox cbOutstation;
    CheckBox cbLocalRef;
    private EditText localRefLine1Field;
    private EditText localRefLine2Field;
    private EditText localRefLandmarkField;
    EditText localRefStateField;
    EditText localRefCityField;
    EditText localRefPincodeField;
    private RadioGroup addressTypeGroup;
    LinearLayout outstationLayout;
    EditText localRefFirstNameField;
    EditText localRefPhoneField;
    EditText localRefPosNumberField;
    private String dobYear;
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    DatePickerDialog datePicker;
    TextView otpVerificationText;
    Button verifyOtpButton;
    private TextView verificationMessageText;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap addressFrontBitmap;
    private Bitmap addressBackBitmap;
    private CheckBox copyPoiCheck;
    boolean alternateFlowEnabled;
    RadioButton otpRadio;
    private LinearLayout otpLayout;
    private LinearLayout teleLayout;
    private ImageView customerNameVoiceBtn;
    private ImageView customerMidNameVoiceBtn;
    private ImageView outstationVoiceBtn;
    private ImageView blockNoOutVoiceBtn;
    private ImageView localityOutVoiceBtn;
    private ImageView addressPhotoButton2;
    private ImageView landmarkOutVoiceBtn;
    private ImageView cityOutVoiceBtn;
    private ImageView stateOutVoiceBtn;
    /**
     * Empty strings, not null, are the starting values, so the string checks below can call equals
     * and isEmpty without a null test.
     */
    String circleCode = "";
    private String pendingNumber = "";
    private String pendingOtp = "";
    String circleValue = "";

    boolean isDirty = false;

    String frontPhotoPath = "";
    String backPhotoPath = "";
    String firstImageBase64 = "";
    String secondImageBase64 = "";

    boolean isFlagTwo = false;

    Timer pollTimer = new Timer();

    boolean isFlagFive = false;


    Timer debounceTimer = new Timer();

    Activity activity;


    /**
     * Uses a long toast with the Roboto font loaded from assets on every call. This relies on the
     * toast view's first child being a TextView.
     */
    public void showToast(String displayText) {
        Toast toast = Toast.makeText(activity, displayText, Toast.LENGTH_LONG);
        TextView v = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        v.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();

    }

    @Override
    public void onClick(View view) {

        // While the care-of field is editable, the second address photo button is made clickable
        // again on any click.
        if (careOfField.isEnabled()) {

            addressPhotoButton2.setClickable(true);

        }
        boolean checkNetworkConnection = AadhaarValidator.isOnline(activity);

        // The voice prompt needs a network connection. When offline, only a toast is shown, but
        // the click is still handled by the switch below.
        if (checkNetworkConnection)
            speakFieldPrompt(view.getId());
        else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.no_internet_connectivity),
                    Toast.LENGTH_SHORT).show();
        }

        switch (view.getId()) {


            case R.id.btn_next:
                // isDirty blocks repeated taps on Next. It is cleared again when validation fails
                // or isFlagTwo is false, so the user can retry. When submission starts it stays
                // set, so further taps are ignored.
                if (!isDirty) {
                    isDirty = true;

                    try {
                        // Timer.cancel is permanent: after this, scheduling on either timer throws
                        // IllegalStateException, so both timers are finished once submit is
                        // tapped.
                        debounceTimer.cancel();
                        pollTimer.cancel();
                    } catch (Exception e) {

                        AppLogger.errorWithThrowable(e, new String[0]);

                    }

                    if(isValidForSubmit()) {

                        if(isFlagTwo) {

                            submitAddressDetails(true);
                        } else {

                            isDirty = false;
                        }
                    } else {

                        isDirty = false;
                    }


                }

                break;

            case R.id.cb_copy_address_check_txt_local_reference:
                if (cbLocalRef.isChecked()) {
                    localRefLine1Field.setText(addressLine1Field.getText().toString());
                    localRefLine2Field.setText(addressLine2Field.getText().toString());
                    localRefLandmarkField.setText(addressLine3Field.getText().toString());
                    localRefStateField.setText(permLine1Field.getText().toString());
                    localRefCityField.setText(cityField.getText().toString());
                    localRefPincodeField.setText(permLine3Field.getText().toString());
                    // Each list and map is cleared and refilled in place rather than replaced, so
                    // every holder of these references sees the copied values. A pair is skipped
                    // when either of its targets is null.
                    if (localLinesA != null && localMapA != null) {
                        localLinesA.clear();
                        localMapA.clear();
                        localLinesA.addAll(permLinesA);
                        localMapA.putAll(permAddressMapA);
                    }
                    if (countryOptions != null && localMapB != null) {
                        countryOptions.clear();
                        localMapB.clear();
                        countryOptions.addAll(cityNames);
                        localMapB.putAll(cityIdMap);
                    }
                    if (localLinesC != null && localMapC != null) {
                        localLinesC.clear();
                        localMapC.clear();
                        localLinesC.addAll(cityOptions);
                        localMapC.putAll(oaStateMap);
                    }
                } else {
                    // Unchecking empties the same lists and maps and blanks the local reference
                    // fields.
                    if (localLinesA != null && localMapA != null) {
                        localLinesA.clear();
                        localMapA.clear();
                    }
                    if (countryOptions != null && localMapB != null) {
                        countryOptions.clear();
                        localMapB.clear();
                    }
                    if (localLinesC != null && localMapC != null) {
                        localLinesC.clear();
                        localMapC.clear();
                    }
                    clearLocalReferenceFields();
                }

                break;

            case R.id.iv_id_front_image:

                // The request codes 111 and 112 match the POI preview cases, and 113 and 114 match
                // the POA previews. The same number is passed to showImageDialog for that slot, so
                // keep each pair in step.
                onIndexSelected(111);


                break;


            case R.id.tv_poi_image_preview1:


                    if (firstBitmap == null) {

                        Toast.makeText(activity, "Please Capture POI Image", Toast.LENGTH_SHORT).show();
                    } else {

                        showImageDialog(firstBitmap, 111);
                    }

                    break;



            case R.id.iv_id_back_image:

                onIndexSelected(112);


                break;

            case R.id.tv_poi_image_preview2:

                if (secondBitmap == null) {

                    Toast.makeText(activity, "Please Capture POI Image", Toast.LENGTH_SHORT).show();
                } else {

                    showImageDialog(secondBitmap, 112);
                }

                break;

            case R.id.cb_copy_poi_details:

                // hasIdentityPhoto shows a toast and unchecks the box when no front POI image
                // exists, so nothing below runs without one.
                if (hasIdentityPhoto()) {
                    if(copyPoiCheck.isChecked()){
                        addressFrontImage.setImageBitmap(firstBitmap);
                        // The back POI image is optional. Without it, the camera drawable fills
                        // the address back slot while addressBackBitmap becomes null.
                        if(secondBitmap == null) {
                            Drawable placeholder = activity.getResources().getDrawable(R.drawable.camera);
                            addressBackImage.setImageDrawable(placeholder);
                        }
                        else
                            addressBackImage.setImageBitmap(secondBitmap);
                        frontPhotoPath = firstImageBase64;
                        backPhotoPath = secondImageBase64;
                        addressFrontBitmap = firstBitmap;
                        addressBackBitmap = secondBitmap;

                        // The copied POI images now stand in for the address proof, so the address
                        // photo buttons are turned off. Unchecking restores them through
                        // resetPhotos.
                        disablePhotoButtons();
                    } else {

                        resetPhotos();
                    }
                }

                break;

            case R.id.iv_address_front_Image:

                onIndexSelected(113);

                break;

            case R.id.tv_poa_image_preview1:


                if (addressFrontBitmap == null) {

                    Toast.makeText(activity, "Please Capture POA Image", Toast.LENGTH_SHORT).show();
                } else {

                    showImageDialog(addressFrontBitmap, 113);
                }

                break;



            case R.id.iv_address_back_Image:

                onIndexSelected(114);


                break;

            case R.id.tv_poa_image_preview2:

                if (addressBackBitmap == null) {

                    Toast.makeText(activity, "Please Capture POA Image", Toast.LENGTH_SHORT).show();
                } else {

                    showImageDialog(addressBackBitmap, 114);
                }

                break;


            case R.id.iv_subscriber_photograph:

                onIndexSelected(10111);

                break;


            case R.id.cb_copy_address_check:

                try {
                    // All three permanent-address inputs must be non-empty. A null selected item
                    // throws here; the catch below turns that into the same toast.
                    if (permanentStateField != null && !permanentStateField.getText().toString().isEmpty() && permanentCityCodeSpinner != null && !permanentCityCodeSpinner.getSelectedItem().toString().isEmpty() &&
                            houseNumberField != null && !houseNumberField.getText().toString().isEmpty()) {
                        String stateName = permanentStateField.getText().toString();
                        // Keys are looked up in upper case, so the maps must be keyed in upper
                        // case. A name missing from the map gives a null id, which is passed on as
                        // is.
                        String circleId = cityMap.get(stateName.toUpperCase());
                        String cityName = permanentCityCodeSpinner.getSelectedItem().toString();
                        String cityId = cityCodeMap.get(cityName.toUpperCase());
                        String pincode = houseNumberField.getText().toString();

                        // The lookup task runs only for an outstation address. Otherwise the
                        // permanent address fields are cleared.
                        if (cbOutstation.isChecked()) {
                            new StateCityPincodeTask(this, activity, circleCode, circleId, stateName, cityId, cityName, pincode.trim()).execute();
                        } else {

                           clearPermanentAddressFields();
                        }
                    } else {
                        showToast("Please select Permanent Address First");
                    }

                } catch (Exception e) {

                    showToast("Please Select Permanent Address First");
                    AppLogger.errorWithThrowable(e, new String[0]);
                }


                break;



            case R.id.rl_dob_validity_date_non_ekyc:

                showDobPicker("");

                break;



            case R.id.radio_televerification:

                // Both verification radios do nothing unless alternateFlowEnabled is set.
                if (alternateFlowEnabled) {

                    otpVerificationText.setVisibility(View.GONE);
                    // Reference details must validate before the tele-verification message is
                    // built. The message parts are joined with single spaces.
                    if(validateRefereeDetails()) {
                        try {
                            otpLayout.setVisibility(View.GONE);
                            teleLayout.setVisibility(View.VISIBLE);

                            String referiName = localRefFirstNameField.getText().toString();
                            String referNumber = localRefPhoneField.getText().toString();
                            String posNumber = localRefPosNumberField.getText().toString();

                            String message = activity.getResources().getString(R.string.tele_verif_first_string_dkyc_circle_off) + " " + referiName + " " + activity.getResources().getString(R.string.tele_verif_second_string) + " " + referNumber + " " +
                                    activity.getResources().getString(R.string.tele_verif_third_string) + " " + posNumber;

                            verificationMessageText.setText(message);
                        } catch (Exception e) {

                            AppLogger.errorWithThrowable(e, new String[0]);
                        }
                    }
                }

                break;

            case R.id.radio_otp_verification:


                if (alternateFlowEnabled) {

                    verifyOtpButton.setEnabled(true);
                    isFlagFive = false;


                    String refereeNumber = localRefPhoneField.getText().toString().trim();

                    if(validateRefereeDetails()) {

                        if(refereeNumber.equalsIgnoreCase("") || refereeNumber == null) {

                            Toast.makeText(activity, "Please Enter Local Reference Number", Toast.LENGTH_SHORT).show();
                        } else {

                            String firstName = firstNameField.getText().toString().trim();
                            String lastName = lastNameField.getText().toString().trim();

                            // Both customer names are required before the OTP request starts.
                            if (firstName == null || firstName.equalsIgnoreCase("") || lastName == null || lastName.equalsIgnoreCase("")) {

                                Toast.makeText(activity, "Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
                            } else {

                                startTeleverifyTask();

                                otpLayout.setVisibility(View.VISIBLE);
                                teleLayout.setVisibility(View.GONE);
                                otpRadio.setEnabled(false);
                                otpRadio.setTextColor(Color.GRAY);

                                // Schedules EnableButtonTimerTask on debounceTimer after 30000 ms
                                // (30 s). Until then the OTP radio stays disabled and grey, so
                                // repeated taps cannot request a new verification.
                                debounceTimer.schedule(new EnableButtonTimerTask(this), 30000L);

                                String referiName = localRefFirstNameField.getText().toString();
                                String referNumber = localRefPhoneField.getText().toString();

                                String message = activity.getResources().getString(R.string.i_haveotp_verified) + " " + referiName + " " + activity.getResources().getString(R.string.by_his_hernumber) + " " + referNumber;
                                // The tele layout is shown again after being hidden above, so both
                                // layouts end up visible with the OTP confirmation text.
                                teleLayout.setVisibility(View.VISIBLE);
                                verificationMessageText.setText(message);
                            }
                        }
                    }
                }

                break;

            case R.id.btn_televerifier_verify_otp:
                startOtpVerification();
                break;


            case R.id.tv_televerifier_resend_otp:
                startNameVerification();
                break;


            case R.id.tv_terms_and_condition_non_ekyc_txt:

                String url = configStore.getConfig("postPaidTnc");
                // With an empty postPaidTnc value, nothing is downloaded.
                if (!url.isEmpty())
                    new TncDownloadTask(this, activity, url).execute();

                break;

            case R.id._bt_calendar:
                final Calendar calendar = Calendar.getInstance();
                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DateSelectionListener dateSelectionListener = new DateSelectionListener(this, calendar);
                // The initial date is replaced by updateDate below
                DatePickerDialog datePicker = new DatePickerDialog(activity, dateSelectionListener, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                // The picker cannot go past the current moment, so future dates are not
                // selectable.
                datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                // Sets the dialog to today's date.
                datePicker.updateDate(yy, mm, dd);
                datePicker.show();
                break;

            case R.id._bt_time:

                Calendar timer = Calendar.getInstance();
                int hours = timer.get(Calendar.HOUR_OF_DAY);
                int minutes = timer.get(Calendar.MINUTE);
                TimeSelectionListener timeSelectionListener = new TimeSelectionListener(this);
                // The final argument selects 24-hour display.
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, timeSelectionListener, hours, minutes, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                break;

        }

    }

    private boolean hasIdentityPhoto() {
        boolean hasPhoto = false;

        // Only the front image is required. A null or empty base64 string counts as no photo and
        // also unchecks the copy box.
        if (firstImageBase64 != null && !(firstImageBase64.equals(""))) {
            hasPhoto = true;

        } else {

            hasPhoto = false;
            Toast.makeText(activity, "Please Capture Identity Proof Photograph", Toast.LENGTH_SHORT).show();
            copyPoiCheck.setChecked(false);

        }

        return hasPhoto;
    }

    private void showDobPicker(String dateText) {

        String year = dobYear;
        Calendar today = Calendar.getInstance();

        int yy = 0;
        if (year != null && !year.isEmpty()) {
            // dobYear must be numeric when set, or parseInt throws NumberFormatException. Only the
            // year comes from dobYear; month and day are always today's.
            yy = Integer.parseInt(year);
        } else
            yy = today.get(Calendar.YEAR);
        int mm = today.get(Calendar.MONTH);
        int dd = today.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(activity, new DobDateSetListener(this), yy, mm, dd);

        datePicker.show();
    }


    public void submitAddressDetails(Boolean flag) {

        // Residential address
        if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_residential) {
            String stateId = permLine1Field.getText().toString();
            String cityId = cityField.getText().toString();
            String pinCode = permLine3Field.getText().toString();


            new CityPincodeTask(this,
                    activity,
                    stateId,
                    cityId,
                    pinCode,
                    flag)
                    .execute();
        }
        // Official address
        else if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_official) {
            String stateId = oaStateField.getText().toString();
            String cityId = oaCityField.getText().toString();
            String pinCode = oaPincodeField.getText().toString();

            new CityPincodeTask(this,
                    activity,
                    stateId,
                    cityId,
                    pinCode,
                    flag)
                    .execute();
        }
    }


    /**
     * Blanks every local reference address field. The backing lists and maps are left as they are.
     */
    final void clearLocalReferenceFields() {
        localRefLine1Field.setText("");
        localRefLine2Field.setText("");
        localRefLandmarkField.setText("");
        localRefStateField.setText("");
        localRefCityField.setText("");
        localRefPincodeField.setText("");
    }

    /**
     * Also removes the saved city and state ids, but only under the condition below.
     */
    final void clearPermanentAddressFields() {
        permLine1Field.setText("");
        cityField.setText("");
        permLine3Field.setText("");
        addressLine3Field.setText("");
        addressLine2Field.setText("");
        addressLine1Field.setText("");
        // The saved city and state ids are removed only when the city layout is visible and the
        // outstation box is unchecked but enabled.
        if (cityLayout.getVisibility() == View.VISIBLE) {
            if (!cbOutstation.isChecked() && cbOutstation.isEnabled()) {
                SecurePreferenceHelper.removeSecureValue(activity, "lngCityId");
                SecurePreferenceHelper.removeSecureValue(activity, "lngStateId");
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        Spinner spinner = (Spinner) parent;
        switch (spinner.getId()) {
            case R.id.sp_title_field:
                // pendingValueN is null when the selected label has no entry in titleIdMap.
                pendingValueO = (String) spinner.getSelectedItem();
                AppLogger.debug(new String[]{"Title Id" + titleIdMap.get(pendingValueO)});
                pendingValueN = (String) titleIdMap.get(pendingValueO);

                break;
            case R.id.sp_language:
                String str = (String) spinner.getSelectedItem();

                // With no language selected, an empty id is stored instead of leaving the earlier
                // value.
                if (str != null) {

                    SecurePreferenceHelper.saveSecureString(activity, "itrLanguageId", languageIdMap.get(str));


                } else {
                    SecurePreferenceHelper.saveSecureString(activity, "itrLanguageId", "");

                }

                break;

            case R.id.sp_city:

                String cityName = (String) spinner.getSelectedItem();
                // Selecting a city stores its name and hides the outstation layout.
                SecurePreferenceHelper.saveSecureString(activity, "cityNameForOutstation", cityName);
                outstationLayout.setVisibility(View.GONE);
                break;

            case R.id.sp_gender_field:
                if (genderByLabel != null) {

                    String gen = (String) genderByLabel.get(spinner.getSelectedItem());


                    // The title list is fetched only for a real gender, not for the "Select"
                    // placeholder or an unmapped label.
                    if (gen != null && !(gen.equalsIgnoreCase("Select"))) {
                        new LookupTask(this, activity, circleCode, circleValue, "fetchTitle")
                                .execute();
                    }
                }
                break;



        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
