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
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.flexipack.data.FormSectionData;
import org.json.me.JSONArray;
import org.json.me.JSONObject;
import android.app.Fragment;
import android.content.Intent;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.util.ImagePreviewDialog;
import java.text.SimpleDateFormat;
import android.app.FragmentTransaction;
import android.location.Location;
import android.os.Bundle;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.QrCodeFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.MessageHelper;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackServiceFacade;
import java.io.ByteArrayOutputStream;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.SubscriberDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentData;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.RelativeLayout;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.ProcessingDialog;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.view.SearchListDialog;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.SessionTimer;
import com.dratevan.vodafone.ekyc.core.form.api.FormRequestService;
import com.dratevan.vodafone.ekyc.core.activity.api.DualActivityCaller;
import com.dratevan.vodafone.ekyc.client.common.view.BarcodeXmlParser;
import com.dratevan.vodafone.ekyc.client.common.view.InputSafetyFilter;
import com.dratevan.vodafone.ekyc.client.common.view.QpdbParser;
import com.dratevan.vodafone.ekyc.client.common.view.TrimmedStrings;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.xmlpull.v1.XmlPullParserException;
import android.util.Base64;
import com.dratevan.vodafone.ekyc.client.common.view.FaceDetectorHelper;
import com.dratevan.vodafone.ekyc.client.common.view.WatermarkDrawer;
import java.util.Arrays;
import java.util.List;
import org.json.me.JSONException;

/**
 * Because one object serves as every listener, onClick, onItemSelected, onFocusChange and the
 * TextWatcher methods are shared by many widgets. They tell those widgets apart by view id, by
 * which field has lost focus, or by comparing field text. onIndexSelected, from IndexCallback,
 * doubles as the entry point that opens a camera screen for a given capture code.
 */
public class PostpaidNonEkycForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        ResultCallback, OnLocationReadyListener, IndexCallback {

    private ImageView localRefPhoneVoiceBtn;
    private ImageView localRefStateVoiceBtn;
    ArrayAdapter<String> adapter;
    CheckBox cbResidential;
    /**
     * Label of the title chosen in sp_title_field. onItemSelected stores it here and stores the
     * matching id from titleIdMap in pendingValueN.
     */
    private String pendingValueN;
    private String pendingValueO;
    /**
     * Maps a title label to its id. initOptionLists creates it empty, and populateFromJson either
     * keeps it or replaces it with a one-entry map built from the order details.
     */
    HashMap titleIdMap;
    /**
     * Maps each gender option to itself, plus "Select" to "Select", as filled by initOptionLists.
     * onItemSelected starts the fetchTitle lookup only when the mapped value is present and is not
     * "Select".
     */
    private HashMap genderByLabel;
    /**
     * Single care-of name field. careOfField2 and fatherNameField are bound to this same view in
     * initViews, so a write through any of the three names lands here. While it is enabled,
     * onClick makes the residential landmark voice button clickable.
     */
    private EditText careOfField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText addressLine3Field;
    private ImageView pincodeOutVoiceBtn;
    /**
     * Sent as aadharNumber by buildSubmitFormJson when set. Otherwise the JSON carries an empty
     * string.
     */
    private String aadharNumber;
    private String simNumber;
    private String mobileNumber;
    /**
     * Bound to cb_declaration1, the first of the six declaration boxes that validateAddressForm
     * requires.
     */
    CheckBox sameAddressCheckBox;
    /**
     * Options for the local reference state, city and pincode fields. Lookups fill them, ticking
     * cbLocalRef replaces them with copies of the residential lists, and onFocusChange and
     * validateAddressForm reject text that is not in them.
     */
    ArrayList<String> localRefStates;
    ArrayList<String> localRefCities;
    ArrayList<String> localRefPincodes;
    /**
     * Maps a language label to its id. onItemSelected saves the id under "itrLanguageId", and
     * buildSubmitFormJson reads it back from there.
     */
    HashMap<String, String> languageIdMap;
    /**
     * Label-to-id maps that pair with the option lists. The residential maps feed the lngStateId
     * and lngCityId preferences, and the local reference maps feed RaOsStateId, RaOsCityId and the
     * pipe-joined local reference address. Keys are the displayed text, case included.
     */
    HashMap<String, String> raStateIdMap;
    HashMap<String, String> cityIdMap;
    HashMap<String, String> raPincodeIdMap;
    HashMap<String, String> localRefStateIdMap;
    HashMap<String, String> localRefCityIdMap;
    HashMap<String, String> localRefPincodeIdMap;
    /**
     * Looked up with the upper-cased permanent state text to get the permanent state id, for
     * example in the copy-address case and in buildSubmitFormJson. resetSpinners reseeds it with
     * only "SELECT" mapped to "".
     */
    HashMap<String, String> cityMap;
    /**
     * Looked up with the upper-cased permanent city label to get the permanent city id.
     * resetSpinners reseeds it with only "SELECT" mapped to "".
     */
    HashMap<String, String> cityCodeMap;
    /**
     * The same spinner as permanentCitySpinner and districtSpinner; initViews binds all three
     * names to sp_city.
     */
    Spinner permanentCityCodeSpinner;
    /**
     * Bound to sp_ra_state, the residential state field, despite its name. cityField is the
     * residential city, and permLine3Field is the residential pincode, also called
     * localPincodeField.
     */
    EditText permLine1Field;
    EditText cityField;
    EditText permLine3Field;
    /**
     * Official address state, city and pincode fields. officeStateField, officeCityField and
     * officePincodeField name the same views.
     */
    EditText oaStateField;
    EditText oaCityField;
    EditText oaPincodeField;
    /**
     * Permanent address state text. refereeNameField is the same view, so showRefereeName writes
     * the state here, and applySpinnerSelection and lockSpinnerDefault lock it.
     */
    EditText permanentStateField;
    /**
     * Permanent pincode field. permanentPincodeField, pinCodeField and pendingValueP name the same
     * view, and validateAddressForm requires at least six characters in it.
     */
    EditText houseNumberField;
    private EditText firstNameField;
    private EditText lastNameField;
    /**
     * Residential pincode, city and state options, filled by lookups or by populateFromJson. Text
     * outside them is cleared on focus loss and rejected at validation, unless it equals the
     * matching permanent address value.
     */
    ArrayList<String> raPincodeList;
    ArrayList<String> cityNames;
    ArrayList<String> raStateList;
    CheckBox cbCurrentAddress;
    /**
     * Configuration service from SER_ACTIVATION_FACDE. hasValue checks gate circle-specific
     * behaviour such as cposRequirmentSprint2Circles, circlePIChanges and isDKYCLive, and
     * getConfig supplies lists, limits and the terms URL. initServices sets it before initViews
     * reads it.
     */
    KycService configStore;
    /**
     * Holds the outstation copy checkbox. clearPermanentAddressFields removes the stored
     * residential ids only while this layout is visible.
     */
    LinearLayout cityLayout;
    /**
     * Bound to cb_copy_address_check. Ticking it copies the permanent address into the residential
     * one through StateCityPincodeTask.
     */
    CheckBox cbOutstation;
    CheckBox cbLocalRef;
    EditText localRefLine1Field;
    EditText localRefLine2Field;
    EditText localRefLandmarkField;
    EditText localRefStateField;
    EditText localRefCityField;
    EditText localRefPincodeField;
    /**
     * Billing address radio group rg_billing_address; billingAddressGroup is the same group. Its
     * rb_residential and rb_official buttons decide which fields submitAddressDetails sends and
     * which itrIsBillingAddress value goes out.
     */
    private RadioGroup addressTypeGroup;
    /**
     * Outstation form. While it is visible, validateAddressForm checks the whole local reference
     * block and onFocusChange checks the local reference lookups.
     */
    LinearLayout outstationLayout;
    EditText localRefFirstNameField;
    EditText localRefPhoneField;
    /**
     * Telecaller number field, also named posNumberField. It is sent as itrOUTSTATIONPOSNo.
     */
    EditText localRefPosNumberField;
    /**
     * Year taken from the QR data. showDobPicker opens on it when set, so it must parse as an int.
     */
    private String dobYear;
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    DatePickerDialog datePicker;
    TextView otpVerificationText;
    Button verifyOtpButton;
    private TextView verificationMessageText;
    /**
     * Watermarked captures kept for preview: the identity proof front and back, then the address
     * proof front and back. A null value makes the matching preview button show a toast instead of
     * a dialog.
     */
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Bitmap addressFrontBitmap;
    private Bitmap addressBackBitmap;
    /**
     * Copy-POI checkbox. When ticked it puts the identity proof images into the address proof
     * slots.
     */
    CheckBox copyPoiCheck;
    /**
     * True when configStore has isDKYCLive. Only then do the televerification radios react and the
     * referee checks run during validation.
     */
    boolean alternateFlowEnabled;
    /**
     * The same radio as otpVerifyRadio and perboForm, bound in initViews.
     */
    RadioButton otpRadio;
    LinearLayout otpLayout;
    private LinearLayout teleLayout;
    private ImageView customerNameVoiceBtn;
    private ImageView customerMidNameVoiceBtn;
    private ImageView outstationVoiceBtn;
    private ImageView blockNoOutVoiceBtn;
    private ImageView localityOutVoiceBtn;
    private ImageView landmarkRaVoiceBtn;
    private ImageView landmarkOutVoiceBtn;
    private ImageView cityOutVoiceBtn;
    private ImageView stateOutVoiceBtn;
    /**
     * Read from the "circleCode" preference in initServices and passed to every LookupTask.
     */
    String circleCode = "";
    private String pendingNumber = "";
    private String pendingOtp = "";
    /**
     * Read from the "retailerCode" preference in initServices and passed to every LookupTask with
     * circleCode.
     */
    String circleValue = "";

    /**
     * Guards Next against repeated taps. It is set on entry and reset when validation fails, when
     * isFlagTwo is false, or when navigateAfterSubmit cannot build the JSON.
     */
    boolean isDirty = false;

    /**
     * Base64 JPEG text of the address proof front and back captures, despite the names. These go
     * out as poaOustationImage1 and poaOustationImage2, and frontPhotoPath is required by the
     * outstation photo check.
     */
    String frontPhotoPath = "";
    String backPhotoPath = "";
    /**
     * Base64 JPEG text of the identity proof front and back captures. hasIdentityPhoto and
     * validateAddressForm test the first one for emptiness.
     */
    String firstImageBase64 = "";
    String secondImageBase64 = "";

    /**
     * Next submits only while this is true, and validateAddressForm stops with an "alternate
     * number not available" toast while it is false.
     */
    boolean isFlagTwo = false;

    /**
     * Cancelled together with debounceTimer when Next is pressed.
     */
    Timer pollTimer = new Timer();

    /**
     * Cleared whenever the OTP radio is tapped. validateTeleverification requires it to be true on
     * the OTP route.
     */
    boolean isFlagFive = false;


    /**
     * Runs EnableButtonTimerTask 30 s after an OTP request. It is replaced before each schedule
     * because Next may already have cancelled it.
     */
    Timer debounceTimer = new Timer();

    /**
     * Host activity, used for toasts, resources, secure preferences and intents.
     */
    Activity activity;


    /**
     * Shows a long toast whose text view, the first child of the toast's view, is switched to the
     * Roboto-Regular font from the app assets.
     */
    public void showToast(String displayText) {
        Toast toast = Toast.makeText(activity, displayText, Toast.LENGTH_LONG);
        TextView v = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        v.setTypeface(Typeface.createFromAsset(activity.getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();

    }

    @Override
    public void onClick(View view) {

        if (careOfField.isEnabled()) {

            landmarkRaVoiceBtn.setClickable(true);

        }
        boolean checkNetworkConnection = AadhaarValidator.isNetworkAvailable(activity);

        if (checkNetworkConnection)
            speakFieldPrompt(view.getId());
        else {
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.no_internet_connectivity),
                    Toast.LENGTH_SHORT).show();
        }

        switch (view.getId()) {


            // Next: isDirty is set on entry, so taps during a submission are ignored.
            case R.id.btn_next:
                if (!isDirty) {
                    isDirty = true;

                    try {
                        // Timer.cancel is permanent: after this, scheduling on either timer throws
                        // IllegalStateException, so the OTP radio replaces debounceTimer before
                        // scheduling on it.
                        debounceTimer.cancel();
                        pollTimer.cancel();
                    } catch (Exception e) {

                        AppLogger.errorWithThrowable(e);

                    }

                    if(validateAddressForm()) {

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

            // Copy residential to local reference. This fills the six structured local reference
            // fields from the residential ones and gives the local reference lookups copies of the
            // residential lists and maps, so onFocusChange and validateAddressForm accept the
            // copied values.
            case R.id.cb_copy_address_check_txt_local_reference:
                if (cbLocalRef.isChecked()) {
                    localRefLine1Field.setText(addressLine1Field.getText().toString());
                    localRefLine2Field.setText(addressLine2Field.getText().toString());
                    localRefLandmarkField.setText(addressLine3Field.getText().toString());
                    localRefStateField.setText(permLine1Field.getText().toString());
                    localRefCityField.setText(cityField.getText().toString());
                    localRefPincodeField.setText(permLine3Field.getText().toString());
                    // clear followed by addAll keeps separate lists, so later changes to the
                    // residential lists do not flow into these. A null list or map is left alone.
                    if (localRefStates != null && localRefStateIdMap != null) {
                        localRefStates.clear();
                        localRefStateIdMap.clear();
                        localRefStates.addAll(raStateList);
                        localRefStateIdMap.putAll(raStateIdMap);
                    }
                    if (localRefCities != null && localRefCityIdMap != null) {
                        localRefCities.clear();
                        localRefCityIdMap.clear();
                        localRefCities.addAll(cityNames);
                        localRefCityIdMap.putAll(cityIdMap);
                    }
                    if (localRefPincodes != null && localRefPincodeIdMap != null) {
                        localRefPincodes.clear();
                        localRefPincodeIdMap.clear();
                        localRefPincodes.addAll(raPincodeList);
                        localRefPincodeIdMap.putAll(raPincodeIdMap);
                    }
                } else {
                    // Unticking empties the local reference lists and maps, then clears the six
                    // structured address fields.
                    if (localRefStates != null && localRefStateIdMap != null) {
                        localRefStates.clear();
                        localRefStateIdMap.clear();
                    }
                    if (localRefCities != null && localRefCityIdMap != null) {
                        localRefCities.clear();
                        localRefCityIdMap.clear();
                    }
                    if (localRefPincodes != null && localRefPincodeIdMap != null) {
                        localRefPincodes.clear();
                        localRefPincodeIdMap.clear();
                    }
                    clearLocalReferenceFields();
                }

                break;

            // 111 is CAPTURED_FIRST_IMAGE. onIndexSelected opens the document camera, and the
            // result returns to onActivityResult with this code.
            case R.id.iv_id_front_image:

                onIndexSelected(111);


                break;


            // Preview buttons show the stored bitmap with its capture code, or a toast when
            // nothing has been captured yet.
            case R.id.tv_poi_image_preview1:


                    if (firstBitmap == null) {

                        Toast.makeText(activity, "Please Capture POI Image", Toast.LENGTH_SHORT).show();
                    } else {

                        showImageDialog(firstBitmap, 111);
                    }

                    break;



            // 112 is CAPTURED_SECOND_IMAGE, the identity proof back.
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

            // Copy POI to POA needs an identity front image in firstImageBase64. Without one,
            // hasIdentityPhoto shows a toast and unticks the box.
            case R.id.cb_copy_poi_details:

                if (hasIdentityPhoto()) {
                    if(copyPoiCheck.isChecked()){
                        addressFrontImage.setImageBitmap(firstBitmap);
                        // With no identity back image, the address back view shows the camera
                        // placeholder and the address back values become null and empty.
                        if(secondBitmap == null) {
                            Drawable placeholder = activity.getResources().getDrawable(R.drawable.camera);
                            addressBackImage.setImageDrawable(placeholder);
                        }
                        else
                            addressBackImage.setImageBitmap(secondBitmap);
                        // The Base64 text is copied too, so the address photo check in
                        // validateAddressForm and the poaOustationImage keys see the copied
                        // identity images.
                        frontPhotoPath = firstImageBase64;
                        backPhotoPath = secondImageBase64;
                        addressFrontBitmap = firstBitmap;
                        addressBackBitmap = secondBitmap;

                        // The address capture views stay locked while they show copies. Unticking
                        // calls resetPhotos, which unlocks them.
                        disablePhotoButtons();
                    } else {

                        resetPhotos();
                    }
                }

                break;

            // 113 and 114 capture the address proof front and back.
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


            // 10111 is CAPTURED_PHOTO_FOR_FACE, the eye-blink face capture.
            case R.id.iv_subscriber_photograph:

                onIndexSelected(10111);

                break;


            // Copy permanent to residential. It needs the permanent state, a selected city and the
            // pincode. Ticking starts StateCityPincodeTask with the circle, the state id from
            // cityMap, the city id from cityCodeMap (both looked up by upper-cased label) and the
            // trimmed pincode. Unticking clears the residential fields.
            case R.id.cb_copy_address_check:

                try {
                    if (permanentStateField != null && !permanentStateField.getText().toString().isEmpty() && permanentCityCodeSpinner != null && !permanentCityCodeSpinner.getSelectedItem().toString().isEmpty() &&
                            houseNumberField != null && !houseNumberField.getText().toString().isEmpty()) {
                        String stateName = permanentStateField.getText().toString();
                        String circleId = cityMap.get(stateName.toUpperCase());
                        String cityName = permanentCityCodeSpinner.getSelectedItem().toString();
                        String cityId = cityCodeMap.get(cityName.toUpperCase());
                        String pincode = houseNumberField.getText().toString();

                        if (cbOutstation.isChecked()) {
                            new StateCityPincodeTask(this, activity, circleCode, circleId, stateName, cityId, cityName, pincode.trim()).execute();
                        } else {

                           clearPermanentAddressFields();
                        }
                    } else {
                        showToast("Please select Permanent Address First");
                    }

                } catch (Exception e) {

                    // Any exception, such as a null selected city, shows the same prompt as
                    // missing values.
                    showToast("Please Select Permanent Address First");
                    AppLogger.errorWithThrowable(e);
                }


                break;



            case R.id.rl_dob_validity_date_non_ekyc:

                showDobPicker("");

                break;



            // Telephonic verification, DKYC only. It hides the OTP status and, once
            // validateRefereeDetails passes, shows the telephonic layout with a declaration built
            // from three string resources and the referee name, phone and telecaller number.
            case R.id.radio_televerification:

                if (alternateFlowEnabled) {

                    otpVerificationText.setVisibility(View.GONE);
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

                            AppLogger.errorWithThrowable(e);
                        }
                    }
                }

                break;

            // OTP verification, DKYC only. It re-enables verify and clears isFlagFive, so the
            // referee must verify again. After the referee checks pass and both customer names are
            // filled, it requests an OTP, shows the OTP layout, disables the radio and puts the
            // OTP declaration in the telephonic layout, which is shown again to hold it.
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

                            if (firstName == null || firstName.equalsIgnoreCase("") || lastName == null || lastName.equalsIgnoreCase("")) {

                                Toast.makeText(activity, "Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
                            } else {

                                // startTeleverifyTask sends the request only while the
                                // televerification view is visible and this radio is checked.
                                startTeleverifyTask();

                                otpLayout.setVisibility(View.VISIBLE);
                                teleLayout.setVisibility(View.GONE);
                                otpRadio.setEnabled(false);
                                otpRadio.setTextColor(Color.GRAY);

                                // Schedules EnableButtonTimerTask on a new debounceTimer after
                                // 30000 ms (30 s), since Next may have cancelled the old one. Until
                                // then the OTP radio stays disabled and grey, so repeated taps
                                // cannot request a new verification.
                                debounceTimer.cancel();
                                debounceTimer = new Timer();
                                debounceTimer.schedule(new EnableButtonTimerTask(this), 30000L);

                                String referiName = localRefFirstNameField.getText().toString();
                                String referNumber = localRefPhoneField.getText().toString();

                                String message = activity.getResources().getString(R.string.i_haveotp_verified) + " " + referiName + " " + activity.getResources().getString(R.string.by_his_hernumber) + " " + referNumber;
                                teleLayout.setVisibility(View.VISIBLE);
                                verificationMessageText.setText(message);
                            }
                        }
                    }
                }

                break;

            // Verify and resend both go through helpers that first check that the televerification
            // view is visible and that the OTP radio is checked.
            case R.id.btn_televerifier_verify_otp:
                startOtpVerification();
                break;


            case R.id.tv_televerifier_resend_otp:
                startNameVerification();
                break;


            // The terms download starts only when the "postPaidTnc" config holds a non-empty URL.
            case R.id.tv_terms_and_condition_non_ekyc_txt:

                String url = configStore.getConfig("postPaidTnc");
                if (!url.isEmpty())
                    new TncDownloadTask(this, activity, url).execute();

                break;

            // Date of call picker. It opens on today.
            case R.id._bt_calendar:
                final Calendar calendar = Calendar.getInstance();
                int yy = calendar.get(Calendar.YEAR);
                int mm = calendar.get(Calendar.MONTH);
                int dd = calendar.get(Calendar.DAY_OF_MONTH);
                DateSelectionListener dateSelectionListener = new DateSelectionListener(this, calendar);
                // The initial date is replaced by updateDate below
                DatePickerDialog datePicker = new DatePickerDialog(activity, dateSelectionListener, Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH);

                // setMaxDate uses the current time, so only today or an earlier day can be picked.
                datePicker.getDatePicker().setMaxDate(calendar.getTimeInMillis());

                datePicker.updateDate(yy, mm, dd);
                datePicker.show();
                break;

            // Time of call picker. It opens on the current hour and minute in 24-hour format.
            case R.id._bt_time:

                Calendar timer = Calendar.getInstance();
                int hours = timer.get(Calendar.HOUR_OF_DAY);
                int minutes = timer.get(Calendar.MINUTE);
                TimeSelectionListener timeSelectionListener = new TimeSelectionListener(this);
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, timeSelectionListener, hours, minutes, true);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                break;

        }

    }

    /**
     * Returns true when an identity front image is stored. Otherwise it shows a toast and unticks
     * copy POI.
     */
    private boolean hasIdentityPhoto() {
        boolean hasPhoto = false;

        if (firstImageBase64 != null && !(firstImageBase64.equals(""))) {
            hasPhoto = true;

        } else {

            hasPhoto = false;
            Toast.makeText(activity, "Please Capture Identity Proof Photograph", Toast.LENGTH_SHORT).show();
            copyPoiCheck.setChecked(false);

        }

        return hasPhoto;
    }

    /**
     * Opens the date of birth picker on dobYear from the QR data, or on the current year, with
     * today's month and day. DobDateSetListener receives the choice.
     */
    private void showDobPicker(String dateText) {

        String year = dobYear;
        Calendar today = Calendar.getInstance();

        int yy = 0;
        if (year != null && !year.isEmpty()) {
            // dobYear must hold digits only, or parseInt throws.
            yy = Integer.parseInt(year);
        } else
            yy = today.get(Calendar.YEAR);
        int mm = today.get(Calendar.MONTH);
        int dd = today.get(Calendar.DAY_OF_MONTH);
        datePicker = new DatePickerDialog(activity, new DobDateSetListener(this), yy, mm, dd);

        datePicker.show();
    }


    /**
     * Starts CityPincodeTask with the state, city and pincode text of the checked billing type:
     * residential fields for residential, official fields for official. With neither checked
     * nothing starts, and the caller's isDirty stays set.
     */
    public void submitAddressDetails(Boolean flag) {

        // Residential address
        if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_residential) {
            // These are the displayed labels, not ids, despite the variable names.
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
     * Empties only the six structured local reference address fields; the name, phone and
     * telecaller fields keep their text.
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
     * Clears the six residential address fields. The stored lngCityId and lngStateId are removed
     * only while the copy layout is visible and the outstation box is enabled but unticked, which
     * is its state right after being unticked.
     */
    final void clearPermanentAddressFields() {
        permLine1Field.setText("");
        cityField.setText("");
        permLine3Field.setText("");
        addressLine3Field.setText("");
        addressLine2Field.setText("");
        addressLine1Field.setText("");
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
                pendingValueO = (String) spinner.getSelectedItem();
                AppLogger.debug("Title Id" + titleIdMap.get(pendingValueO));
                // pendingValueN is the title id, or null for an unmapped label.
                pendingValueN = (String) titleIdMap.get(pendingValueO);

                break;
            case R.id.sp_language:
                String languageName = (String) spinner.getSelectedItem();

                if (languageName != null) {

                    // The language id is saved under "itrLanguageId", the value
                    // buildSubmitFormJson sends. A null selection stores an empty string.
                    SecurePreferenceHelper.saveSecureString(activity, "itrLanguageId", languageIdMap.get(languageName));


                } else {
                    SecurePreferenceHelper.saveSecureString(activity, "itrLanguageId", "");

                }

                break;

            case R.id.sp_city:

                // Choosing a permanent city stores its label under "cityNameForOutstation" and
                // hides the outstation form.
                String cityName = (String) spinner.getSelectedItem();
                SecurePreferenceHelper.saveSecureString(activity, "cityNameForOutstation", cityName);
                outstationLayout.setVisibility(View.GONE);
                break;

            case R.id.sp_gender_field:
                if (genderByLabel != null) {

                    String genderCode = (String) genderByLabel.get(spinner.getSelectedItem());


                    // A real gender choice starts a fetchTitle LookupTask. "Select" or an unmapped
                    // value does not.
                    if (genderCode != null && !(genderCode.equalsIgnoreCase("Select"))) {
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

    private String title;
    /**
     * Maps a gender label to the id sent as itrGender. The maritalStatusMap below does the same
     * for lngMaritalStatusId.
     */
    private HashMap genderMap;
    private HashMap maritalStatusMap;
    /**
     * The same radio group as cityTypeGroup; it picks in-city or out-of-city for
     * lngBillingAddressTypeId.
     */
    private RadioGroup billingCityTypeGroup;
    private EditText maidenNameField;
    /**
     * The same view as alternateContactField, et_alternate_contact_no.
     */
    EditText alternateNumberField;
    EditText localAddressLine1Field;
    EditText localAddressLine2Field;
    EditText localAddressLine3Field;
    EditText localPhoneField;
    EditText officeAddressLine1Field;
    EditText officeAddressLine2Field;
    /**
     * Holds the last payload from buildSubmitFormJson, or null after a failed build.
     */
    private JSONObject jsonData;
    EditText permanentPhoneField;
    private String permanentPhoneNumber;
    EditText officeAddressLine3Field;
    private EditText officePhoneField;
    private EditText employeeNumberField;
    Spinner permanentCitySpinner;
    private Spinner alternateRelationshipSpinner;
    EditText localPincodeField;
    EditText officeStateField;
    EditText officeCityField;
    EditText officePincodeField;
    EditText permanentPincodeField;
    EditText permanentAddressLine3Field;
    EditText permanentAddressLine2Field;
    EditText permanentAddressLine1Field;
    private EditText middleNameField;
    CheckBox checkBox;
    /**
     * Ids sent for the official state and city when those fields are disabled. When the fields are
     * enabled, buildSubmitFormJson reads lngStateIdOa and lngCityIdOa from preferences instead.
     */
    String officeStateId;
    String officeCityId;
    private Spinner professionSpinner;
    Spinner genderSpinner;
    private Spinner maritalStatusSpinner;
    private LinearLayout localRefAddressLayout;
    private LinearLayout localRefStructuredAddressLayout;
    private EditText localRefAddressLine1Field;
    private EditText localRefAddressLine2Field;
    private EditText localRefAddressLine3Field;
    EditText dateOfBirthField;
    private RadioGroup billingAddressGroup;
    EditText localRefLastNameField;
    private EditText localRefMiddleNameField;
    private EditText localRefContactedNameField;
    EditText posNumberField;
    private EditText connectionCountField;
    private EditText localRefAddressField;
    private EditText maidenFirstNameField;
    private EditText maidenLastNameField;
    private LinearLayout maidenFirstNameLayout;
    private LinearLayout maidenLastNameLayout;
    private LinearLayout maidenNameLayout;
    /**
     * Reported as posPhotoFlag "Y" or "N" when extended fields are on.
     */
    private boolean posPhotoTaken;
    /**
     * Set to the same value as alternateFlowEnabled. It controls locrefmode, posPhotoFlag and the
     * saved relationship in the JSON.
     */
    boolean extendedFieldsEnabled;
    private RadioButton teleVerifyRadio;
    RadioButton otpVerifyRadio;
    private ImageView previewImage;
    private ImageView poiPreviewImage;
    private ImageView poaPreviewImage;
    /**
     * Sent as circleId in the submit JSON.
     */
    String circleId = "";
    /**
     * Profession list JSON from the "ProfOfSubPostPaid" config. buildSubmitFormJson uses it to map
     * the chosen label back to an id.
     */
    private String professionListJson = "";
    /**
     * Sent as accuracy1. onLocationReceived stores its readings in the separate accuracy field.
     */
    private float locationAccuracy = 0.0F;

    // Gathers the entered values and stored data into the JSON object sent on form submit
    private JSONObject buildSubmitFormJson()
    {
        // Nothing escapes this method. Any exception is logged and null is returned, so a partly
        // built payload is never handed on. formElementVO is attached only near the end.
        try
        {
            // jsonData is a field. It is rebuilt from scratch on every call and left null after a
            // failure.
            jsonData = new JSONObject();
            JSONObject formElementVO = new JSONObject();
            JSONArray formElementList = new JSONArray();
            // Add-on keys are added only when the host activity is a PostpaidNonEkycActivity in an
            // add-on or add-on pre-to-post flow. Any other activity never gets them.
            if (activity instanceof PostpaidNonEkycActivity
                    && (((PostpaidNonEkycActivity) activity).isAddOnFlow() || ((PostpaidNonEkycActivity) activity).isAddOnPretoPostFlow()))
            {
                jsonData.put("isAddOn", "Y");
                jsonData.put("addOnPrimaryNumber", SecurePreferenceHelper.getSecureString(activity, "primaryNumber"));
                jsonData.put("addOnPrimarySimNumber", SecurePreferenceHelper.getSecureString(activity, "simNumber"));
            }
            // Each FormSectionData pairs a value with a control name and a section id, and
            // getRequest turns it into the JSON object added to formElementList. The order of the
            // puts sets the order of the list.
            FormSectionData permanentAddressLine1Element = new FormSectionData();
            permanentAddressLine1Element.setValueText(NameValidator.normalizeSpaces(permanentAddressLine1Field.getText().toString()));
            permanentAddressLine1Element.setFrmElmtCntrlName("itrAddressLine1");
            permanentAddressLine1Element.setSectionId("29");
            FormSectionData permanentAddressLine2Element = new FormSectionData();
            permanentAddressLine2Element.setValueText(NameValidator.normalizeSpaces(permanentAddressLine2Field.getText().toString()));
            permanentAddressLine2Element.setFrmElmtCntrlName("itrAddressLine2");
            permanentAddressLine2Element.setSectionId("29");
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormSectionData permanentAddressLine3Element = new FormSectionData();
                permanentAddressLine3Element.setValueText(NameValidator.normalizeSpaces(permanentAddressLine3Field.getText().toString()));
                permanentAddressLine3Element.setFrmElmtCntrlName("itrAddressLine3");
                permanentAddressLine3Element.setSectionId("29");
                formElementList.put(permanentAddressLine3Element.getRequest());
            }
            else
            {
                FormSectionData permanentAddressLine3Element = null;
                if (permanentAddressLine3Field != null && !permanentAddressLine3Field.getText().toString().trim().equalsIgnoreCase("null")
                        && !permanentAddressLine3Field.getText().toString().trim().isEmpty())
                {
                    permanentAddressLine3Element = new FormSectionData();
                    permanentAddressLine3Element.setValueText(NameValidator.normalizeSpaces(permanentAddressLine3Field.getText().toString()));
                    permanentAddressLine3Element.setFrmElmtCntrlName("itrAddressLine3");
                    permanentAddressLine3Element.setSectionId("29");
                }
                if (permanentAddressLine3Element != null)
                {
                    formElementList.put(permanentAddressLine3Element.getRequest());
                }
            }
            // The profession element is sent only with circlePIChanges. "Select" sends an empty
            // value. Otherwise the chosen label is matched with each entry's "value" in the
            // profession config and that entry's "id" is sent. No match leaves the value unset.
            if (configStore.hasValue("circlePIChanges"))
            {
                FormSectionData professionElement = new FormSectionData();
                if (professionSpinner.getSelectedItem().toString().equals("Select"))
                {
                    professionElement.setValueText("");
                }
                else
                {
                    JSONArray professionList = JsonUtils.parseArray(professionListJson);
                    if (professionList != null)
                    {
                        for (int index = 0; index < professionList.length(); index++)
                        {
                            if (professionSpinner.getSelectedItem().toString().equals(professionList.getJSONObject(index).getString("value")))
                            {
                                professionElement.setValueText(professionList.getJSONObject(index).getString("id"));
                            }
                        }
                    }
                }
                professionElement.setFrmElmtCntrlName("itrProfessionofSubscriber");
                professionElement.setSectionId("11013");
                formElementList.put(professionElement.getRequest());
            }
            FormSectionData permanentCityElement = new FormSectionData();
            AppLogger.debug("cityPermanentMap : " + cityCodeMap);
            AppLogger.debug(new String[]{"_sm_permanent_city.getText().toString() : "
                    + permanentCitySpinner.getSelectedItem().toString()});
            // The permanent city and state ids come from cityCodeMap and cityMap by upper-cased
            // label, so a city label "Abc" is looked up as "ABC". An unknown label gives null. A
            // null selected city throws, and the method returns null.
            permanentCityElement.setValueText(cityCodeMap.get(permanentCitySpinner.getSelectedItem().toString().toUpperCase()));
            permanentCityElement.setFrmElmtCntrlName("lngCityId");
            permanentCityElement.setSectionId("29");
            AppLogger.debug("_cafCity : " + permanentCityElement.getRequest());
            FormSectionData permanentStateElement = new FormSectionData();
            permanentStateElement.setValueText(cityMap.get(permanentStateField.getText().toString().toUpperCase()));
            permanentStateElement.setFrmElmtCntrlName("lngStateId");
            permanentStateElement.setSectionId("29");
            FormSectionData permanentPincodeElement = new FormSectionData();
            // The permanent pincode goes out as typed, trimmed.
            permanentPincodeElement.setValueText(permanentPincodeField.getText().toString().trim());
            permanentPincodeElement.setFrmElmtCntrlName("lngPincode");
            permanentPincodeElement.setSectionId("29");
            FormSectionData permanentCountryElement = new FormSectionData();
            // Country and nationality are fixed strings, not user choices.
            permanentCountryElement.setValueText("1");
            permanentCountryElement.setFrmElmtCntrlName("lngCountryId");
            permanentCountryElement.setSectionId("29");
            FormSectionData permanentPhoneElement = new FormSectionData();
            // The personal contact number is also kept in permanentPhoneNumber.
            permanentPhoneNumber = permanentPhoneField.getText().toString().trim();
            permanentPhoneElement.setValueText(permanentPhoneNumber);
            permanentPhoneElement.setFrmElmtCntrlName("itrPhoneNumber");
            permanentPhoneElement.setSectionId("29");
            FormSectionData careOfElement = new FormSectionData();
            try
            {
                // An error reading the care-of field is logged and the element goes out without a
                // value, instead of aborting the whole payload.
                careOfElement.setValueText(NameValidator.normalizeSpaces(careOfField.getText().toString()));
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(e);
            }
            careOfElement.setFrmElmtCntrlName("itrCareOf");
            careOfElement.setSectionId("29");
            FormSectionData genderElement = new FormSectionData();
            // Gender is sent as the id that genderMap holds for the selected label.
            genderElement.setValueText((String) genderMap.get(genderSpinner.getSelectedItem()));
            genderElement.setFrmElmtCntrlName("itrGender");
            genderElement.setSectionId("25");
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormSectionData maritalStatusElement = new FormSectionData();
                maritalStatusElement.setValueText((String) maritalStatusMap.get(maritalStatusSpinner.getSelectedItem()));
                maritalStatusElement.setFrmElmtCntrlName("lngMaritalStatusId");
                maritalStatusElement.setSectionId("25");
                formElementList.put(maritalStatusElement.getRequest());
            }
            else
            {
                FormSectionData maritalStatusElement = null;
                if (maritalStatusSpinner.getVisibility() == 0 && maritalStatusSpinner.getSelectedItem() != null
                        && !maritalStatusSpinner.getSelectedItem().toString().isEmpty()
                        && !maritalStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))
                {
                    maritalStatusElement = new FormSectionData();
                    maritalStatusElement.setValueText((String) maritalStatusMap.get(maritalStatusSpinner.getSelectedItem()));
                    maritalStatusElement.setFrmElmtCntrlName("lngMaritalStatusId");
                    maritalStatusElement.setSectionId("25");
                }
                if (maritalStatusElement != null)
                {
                    formElementList.put(maritalStatusElement.getRequest());
                }
            }
            FormSectionData firstNameElement = new FormSectionData();
            // Names are trimmed, and the middle name goes out empty when not given.
            firstNameElement.setValueText(firstNameField.getText().toString().trim());
            firstNameElement.setFrmElmtCntrlName("itrCustomerFirstName");
            firstNameElement.setSectionId("25");
            FormSectionData middleNameElement = new FormSectionData();
            middleNameElement.setValueText(middleNameField.getText().toString().trim());
            middleNameElement.setFrmElmtCntrlName("itrCustomerMiddleName");
            middleNameElement.setSectionId("25");
            FormSectionData lastNameElement = new FormSectionData();
            lastNameElement.setValueText(lastNameField.getText().toString().trim());
            lastNameElement.setFrmElmtCntrlName("itrCustomerLastName");
            lastNameElement.setSectionId("25");
            FormSectionData dateOfBirthElement = new FormSectionData();
            // Date of birth is sent as displayed, for example as dd-MMM-yyyy after a picker or QR
            // fill.
            dateOfBirthElement.setValueText(dateOfBirthField.getText().toString());
            dateOfBirthElement.setFrmElmtCntrlName("dtCustomerDOB");
            dateOfBirthElement.setSectionId("25");
            FormSectionData titleElement = new FormSectionData();
            titleElement.setValueText(title);
            titleElement.setFrmElmtCntrlName("itrTitle");
            titleElement.setSectionId("25");
            FormSectionData nationalityElement = new FormSectionData();
            nationalityElement.setValueText("261");
            nationalityElement.setFrmElmtCntrlName("lngNationalityId");
            nationalityElement.setSectionId("25");
            // Section 28 elements come from the residential address fields. Their state and city
            // ids come from the lngStateId and lngCityId preferences written by the lookup code,
            // not from the text fields.
            FormSectionData localAddressLine1Element = new FormSectionData();
            localAddressLine1Element.setValueText(NameValidator.normalizeSpaces(localAddressLine1Field.getText().toString()).trim());
            localAddressLine1Element.setFrmElmtCntrlName("itrAddressLine1");
            localAddressLine1Element.setSectionId("28");
            FormSectionData localAddressLine2Element = new FormSectionData();
            localAddressLine2Element.setValueText(NameValidator.normalizeSpaces(localAddressLine2Field.getText().toString().trim()));
            localAddressLine2Element.setFrmElmtCntrlName("itrAddressLine2");
            localAddressLine2Element.setSectionId("28");
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormSectionData localAddressLine3Element = new FormSectionData();
                localAddressLine3Element.setValueText(NameValidator.normalizeSpaces(localAddressLine3Field.getText().toString().trim()));
                localAddressLine3Element.setFrmElmtCntrlName("itrAddressLine3");
                localAddressLine3Element.setSectionId("28");
                formElementList.put(localAddressLine3Element.getRequest());
            }
            else
            {
                FormSectionData localAddressLine3Element = null;
                if (localAddressLine3Field != null && !localAddressLine3Field.getText().toString().trim().equalsIgnoreCase("null")
                        && !localAddressLine3Field.getText().toString().trim().isEmpty())
                {
                    localAddressLine3Element = new FormSectionData();
                    localAddressLine3Element.setValueText(NameValidator.normalizeSpaces(localAddressLine3Field.getText().toString().trim()));
                    localAddressLine3Element.setFrmElmtCntrlName("itrAddressLine3");
                    localAddressLine3Element.setSectionId("28");
                }
                if (localAddressLine3Element != null)
                {
                    formElementList.put(localAddressLine3Element.getRequest());
                }
            }
            FormSectionData localStateElement = new FormSectionData();
            localStateElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "lngStateId"));
            localStateElement.setFrmElmtCntrlName("lngStateId");
            localStateElement.setSectionId("28");
            FormSectionData localCityElement = new FormSectionData();
            localCityElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "lngCityId"));
            localCityElement.setFrmElmtCntrlName("lngCityId");
            localCityElement.setSectionId("28");
            FormSectionData localPincodeElement = new FormSectionData();
            if (localPincodeField.getText().toString() != null)
            {
                localPincodeElement.setValueText(localPincodeField.getText().toString().trim());
            }
            else
            {
                localPincodeElement.setValueText("");
            }
            localPincodeElement.setFrmElmtCntrlName("lngPincode");
            localPincodeElement.setSectionId("28");
            FormSectionData localCountryElement = new FormSectionData();
            localCountryElement.setValueText("1");
            localCountryElement.setFrmElmtCntrlName("lngCountryId");
            localCountryElement.setSectionId("28");
            FormSectionData localPhoneElement = new FormSectionData();
            localPhoneElement.setValueText(localPhoneField.getText().toString().trim());
            localPhoneElement.setFrmElmtCntrlName("itrPhoneNumber");
            localPhoneElement.setSectionId("28");
            // Residential elements are added here, ahead of the maiden name and the later
            // sections.
            formElementList.put(localAddressLine1Element.getRequest());
            formElementList.put(localAddressLine2Element.getRequest());
            formElementList.put(localStateElement.getRequest());
            formElementList.put(localCityElement.getRequest());
            formElementList.put(localPincodeElement.getRequest());
            formElementList.put(localCountryElement.getRequest());
            formElementList.put(localPhoneElement.getRequest());
            FormSectionData maidenNameElement = new FormSectionData();
            StringBuilder builder = new StringBuilder();
            // Maiden name: the single field when its layout is visible (0 is VISIBLE), else first
            // and last when both of their layouts are visible, else empty.
            if (maidenNameLayout.getVisibility() == 0)
            {
                builder.append(maidenNameField.getText().toString().trim());
            }
            else if (maidenFirstNameLayout.getVisibility() == 0 && maidenLastNameLayout.getVisibility() == 0)
            {
                builder.append(maidenFirstNameField.getText().toString().trim());
                builder.append(" " + maidenLastNameField.getText().toString().trim());
            }
            maidenNameElement.setValueText(NameValidator.normalizeSpaces(builder.toString().trim()));
            maidenNameElement.setFrmElmtCntrlName("itrMaidenName");
            maidenNameElement.setSectionId("25");
            FormSectionData languageElement = new FormSectionData();
            languageElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "itrLanguageId"));
            languageElement.setFrmElmtCntrlName("itrLanguageId");
            languageElement.setSectionId("26");
            FormSectionData alternateNumberElement = new FormSectionData();
            alternateNumberElement.setValueText(alternateNumberField.getText().toString().trim());
            alternateNumberElement.setFrmElmtCntrlName("itrAlternateNumber");
            alternateNumberElement.setSectionId("26");
            // The alternate number is also saved under
            // subsciber_alternate_number_non_ekyc_postpaid.
            SecurePreferenceHelper.saveSecureString(activity, "subsciber_alternate_number_non_ekyc_postpaid",
                    alternateNumberField.getText().toString().trim());
            FormSectionData billingAddressElement = new FormSectionData();
            // Billing address is "3" for residential and "1" for official. With neither checked,
            // the value stays unset.
            if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential)
            {
                billingAddressElement.setValueText("3");
            }
            else if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official)
            {
                billingAddressElement.setValueText("1");
            }
            billingAddressElement.setFrmElmtCntrlName("itrIsBillingAddress");
            billingAddressElement.setSectionId("30");
            FormSectionData billingAddressTypeElement = new FormSectionData();
            // Address type is "255" for in-city and "256" for out-of-city, and unset otherwise.
            if (billingCityTypeGroup.getCheckedRadioButtonId() == R.id.rb_in_city_type)
            {
                billingAddressTypeElement.setValueText("255");
            }
            else if (billingCityTypeGroup.getCheckedRadioButtonId() == R.id.rb_out_city_type)
            {
                billingAddressTypeElement.setValueText("256");
            }
            billingAddressTypeElement.setFrmElmtCntrlName("lngBillingAddressTypeId");
            billingAddressTypeElement.setSectionId("30");
            String activationTypeCategory = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
            // The office section 27 is sent when official billing is checked for an individual
            // category (Individual, IOIP, MNP IOIP, MNP IOIP National), or for any COIP category
            // regardless of billing, because && binds tighter than ||. A null or empty category
            // skips it.
            if (activationTypeCategory != null && !activationTypeCategory.equals("") && (billingAddressGroup.getCheckedRadioButtonId()
                    == R.id.rb_official && (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP")
                    || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP IOIP")) || activationTypeCategory.equals("COIP")
                    || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National")))
            {
                FormSectionData officeAddressLine1Element = new FormSectionData();
                officeAddressLine1Element.setValueText(NameValidator.normalizeSpaces(officeAddressLine1Field.getText().toString().trim()));
                officeAddressLine1Element.setFrmElmtCntrlName("itrAddressLine1");
                officeAddressLine1Element.setSectionId("27");
                formElementList.put(officeAddressLine1Element.getRequest());
                FormSectionData officeAddressLine2Element = new FormSectionData();
                officeAddressLine2Element.setValueText(NameValidator.normalizeSpaces(officeAddressLine2Field.getText().toString().trim()));
                officeAddressLine2Element.setFrmElmtCntrlName("itrAddressLine2");
                officeAddressLine2Element.setSectionId("27");
                formElementList.put(officeAddressLine2Element.getRequest());
                FormSectionData officeAddressLine3Element = new FormSectionData();
                officeAddressLine3Element.setValueText(NameValidator.normalizeSpaces(officeAddressLine3Field.getText().toString().trim()));
                officeAddressLine3Element.setFrmElmtCntrlName("itrAddressLine3");
                officeAddressLine3Element.setSectionId("27");
                formElementList.put(officeAddressLine3Element.getRequest());
                FormSectionData officeStateElement = new FormSectionData();
                // A disabled office state or city sends the stored officeStateId or officeCityId.
                // An enabled one sends the lngStateIdOa or lngCityIdOa preference that
                // onTextChanged saved when the official city or pincode lookup started.
                if (!officeStateField.isEnabled())
                {
                    officeStateElement.setValueText(officeStateId);
                }
                else
                {
                    officeStateElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "lngStateIdOa"));
                }
                officeStateElement.setFrmElmtCntrlName("lngStateId");
                officeStateElement.setSectionId("27");
                formElementList.put(officeStateElement.getRequest());
                FormSectionData officeCityElement = new FormSectionData();
                if (!officeCityField.isEnabled())
                {
                    officeCityElement.setValueText(officeCityId);
                }
                else
                {
                    officeCityElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "lngCityIdOa"));
                }
                officeCityElement.setFrmElmtCntrlName("lngCityId");
                officeCityElement.setSectionId("27");
                formElementList.put(officeCityElement.getRequest());
                FormSectionData officePincodeElement = new FormSectionData();
                // An empty official pincode field sends an empty string.
                officePincodeElement.setValueText(officePincodeField.getText().toString() != null ? officePincodeField.getText().toString().trim() : "");
                officePincodeElement.setFrmElmtCntrlName("lngPincode");
                officePincodeElement.setSectionId("27");
                formElementList.put(officePincodeElement.getRequest());
                FormSectionData officeCountryElement = new FormSectionData();
                officeCountryElement.setValueText("1");
                officeCountryElement.setFrmElmtCntrlName("lngCountryId");
                officeCountryElement.setSectionId("27");
                formElementList.put(officeCountryElement.getRequest());
                FormSectionData officePhoneElement = new FormSectionData();
                officePhoneElement.setValueText(officePhoneField.getText().toString().trim());
                officePhoneElement.setFrmElmtCntrlName("itrPhoneNumber");
                officePhoneElement.setSectionId("27");
                formElementList.put(officePhoneElement.getRequest());
                FormSectionData employeeNumberElement = new FormSectionData();
                employeeNumberElement.setValueText(employeeNumberField.getText().toString().trim());
                employeeNumberElement.setFrmElmtCntrlName("itrEmployeeNumber");
                employeeNumberElement.setSectionId("27");
                formElementList.put(employeeNumberElement.getRequest());
            }
            // Permanent address, personal and contact elements are added after the optional
            // sections.
            formElementList.put(permanentAddressLine1Element.getRequest());
            formElementList.put(permanentAddressLine2Element.getRequest());
            formElementList.put(permanentCityElement.getRequest());
            formElementList.put(permanentPincodeElement.getRequest());
            formElementList.put(permanentCountryElement.getRequest());
            formElementList.put(genderElement.getRequest());
            formElementList.put(permanentPhoneElement.getRequest());
            formElementList.put(careOfElement.getRequest());
            formElementList.put(firstNameElement.getRequest());
            formElementList.put(middleNameElement.getRequest());
            formElementList.put(dateOfBirthElement.getRequest());
            formElementList.put(lastNameElement.getRequest());
            formElementList.put(titleElement.getRequest());
            formElementList.put(permanentStateElement.getRequest());
            formElementList.put(nationalityElement.getRequest());
            formElementList.put(maidenNameElement.getRequest());
            formElementList.put(languageElement.getRequest());
            formElementList.put(alternateNumberElement.getRequest());
            formElementList.put(billingAddressElement.getRequest());
            formElementList.put(billingAddressTypeElement.getRequest());
            String transactionId = SecurePreferenceHelper.getSecureString(activity, "transactionId");
            FormSectionData connectionCountElement = new FormSectionData();
            // An empty connection count is sent as "0".
            if (connectionCountField.getText().toString().trim().length() != 0 && connectionCountField.getText() != null)
            {
                connectionCountElement.setValueText(connectionCountField.getText().toString().trim());
            }
            else
            {
                connectionCountElement.setValueText("0");
            }
            connectionCountElement.setFrmElmtCntrlName("itrnoconnections");
            connectionCountElement.setSectionId("26");
            formElementList.put(connectionCountElement.getRequest());
            FormSectionData subscriberStatusElement = new FormSectionData();
            // Subscriber status is Individual for the individual categories (including MNP_IOIP),
            // Corporate for the COIP ones, and unset for anything else; an outstation order
            // overrides it later. Unlike the office test above, a null category throws here, and
            // the method returns null.
            if (!activationTypeCategory.equals("Individual") && !activationTypeCategory.equals("MNP IOIP") && !activationTypeCategory.equals("MNP IOIP National") && !activationTypeCategory.equals("IOIP")
                    && !activationTypeCategory.equals("MNP_IOIP"))
            {
                if (activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National"))
                {
                    subscriberStatusElement.setValueText("Corporate");
                }
            }
            else
            {
                subscriberStatusElement.setValueText("Individual");
            }
            subscriberStatusElement.setFrmElmtCntrlName("itrStatusofSubscriber");
            subscriberStatusElement.setSectionId("11013");
            FormSectionData poiPlaceOfIssueElement = new FormSectionData();
            poiPlaceOfIssueElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "poiissuePlace"));
            poiPlaceOfIssueElement.setFrmElmtCntrlName("itrPOIPlaceofIssue");
            poiPlaceOfIssueElement.setSectionId("11013");
            formElementList.put(poiPlaceOfIssueElement.getRequest());
            FormSectionData poaPlaceOfIssueElement = new FormSectionData();
            poaPlaceOfIssueElement.setValueText(SecurePreferenceHelper.getSecureString(activity, "poaissuePlace"));
            poaPlaceOfIssueElement.setFrmElmtCntrlName("itrPOAPlaceofIssue");
            poaPlaceOfIssueElement.setSectionId("11013");
            formElementList.put(poaPlaceOfIssueElement.getRequest());
            // Outstation block, sent when the "isOutstation" preference is "Y" in any case.
            String outstationFlag = SecurePreferenceHelper.getSecureString(activity, "isOutstation");
            if (outstationFlag != null && outstationFlag.equalsIgnoreCase("Y"))
            {
                subscriberStatusElement.setValueText("Outstation");
                FormSectionData localRefFirstNameElement = new FormSectionData();
                localRefFirstNameElement.setValueText(localRefFirstNameField.getText().toString().trim());
                localRefFirstNameElement.setFrmElmtCntrlName("itrLocalReferenceFirstName");
                localRefFirstNameElement.setSectionId("11013");
                FormSectionData localRefLastNameElement = new FormSectionData();
                localRefLastNameElement.setValueText(localRefLastNameField.getText().toString().trim());
                localRefLastNameElement.setFrmElmtCntrlName("itrLocalReferenceLastName");
                localRefLastNameElement.setSectionId("11013");
                FormSectionData localRefMiddleNameElement = new FormSectionData();
                // The local reference middle name is sent trimmed, or empty.
                if (!localRefMiddleNameField.getText().toString().equals("") && !localRefMiddleNameField.getText().toString().trim().isEmpty())
                {
                    localRefMiddleNameElement.setValueText(localRefMiddleNameField.getText().toString().trim());
                }
                else
                {
                    localRefMiddleNameElement.setValueText("");
                }
                localRefMiddleNameElement.setFrmElmtCntrlName("itrLocalReferenceMiddleName");
                localRefMiddleNameElement.setSectionId("11013");
                FormSectionData localRefAddressElement = null;
                if (localRefAddressLayout.getVisibility() == 0)
                {
                    localRefAddressElement = new FormSectionData();
                    localRefAddressElement.setValueText(NameValidator.normalizeSpaces(localRefAddressField.getText().toString().trim()));
                    localRefAddressElement.setFrmElmtCntrlName("itrLocalReferenceAddress");
                    localRefAddressElement.setSectionId("11013");
                }
                else if (localRefStructuredAddressLayout.getVisibility() == 0)
                {
                    String localRefStateId = localRefStateIdMap.get(localRefStateField.getText().toString());
                    String localRefCityId = localRefCityIdMap.get(localRefCityField.getText().toString().trim());
                    String localRefFullAddress = localRefAddressLine1Field.getText().toString().trim() + "|" + localRefAddressLine2Field.getText().toString().trim() + "|"
                            + localRefAddressLine3Field.getText().toString().trim() + "|" + localRefStateId + "|" + localRefCityId + "|"
                            + localRefPincodeField.getText().toString().trim();
                    AppLogger.debug(new String[]{"Log Local Ref Address before : " + localRefFullAddress
                            + "\n\n After trim :" + NameValidator.normalizeSpaces(localRefFullAddress)});
                    localRefAddressElement = new FormSectionData();
                    localRefAddressElement.setValueText(NameValidator.normalizeSpaces(localRefFullAddress));
                    localRefAddressElement.setFrmElmtCntrlName("itrLocalReferenceAddress");
                    localRefAddressElement.setSectionId("11013");
                    AppLogger.debug(new String[]{"Log OS Fields : " + localRefStateId + " cityIdOS : "
                            + localRefCityId + " pincode : " + localRefPincodeField.getText().toString()});
                }
                FormSectionData localRefPhoneElement = new FormSectionData();
                localRefPhoneElement.setValueText(localRefPhoneField.getText().toString().trim());
                localRefPhoneElement.setFrmElmtCntrlName("itrOUTSTATIONLocalReferencePhoneNumber");
                localRefPhoneElement.setSectionId("11013");
                // The local reference phone is also saved as "localReferenceContactNo".
                SecurePreferenceHelper.saveSecureString(activity, "localReferenceContactNo", localRefPhoneField.getText().toString().trim());
                FormSectionData verificationCallDoneElement = new FormSectionData();
                // The verification call flag is always "Y".
                verificationCallDoneElement.setValueText("Y");
                verificationCallDoneElement.setFrmElmtCntrlName("itrOUTSTATIONLocalRefverificationcalldone");
                verificationCallDoneElement.setSectionId("11013");
                FormSectionData localRefContactedNameElement = new FormSectionData();
                localRefContactedNameElement.setValueText(localRefContactedNameField.getText().toString().trim());
                localRefContactedNameElement.setFrmElmtCntrlName("itrOUTSTATIONNameofLocalrefcontcbyPOSatTOS");
                localRefContactedNameElement.setSectionId("11013");
                FormSectionData posNumberElement = new FormSectionData();
                posNumberElement.setValueText(posNumberField.getText().toString().trim());
                posNumberElement.setFrmElmtCntrlName("itrOUTSTATIONPOSNo");
                posNumberElement.setSectionId("11013");
                formElementList.put(localRefFirstNameElement.getRequest());
                formElementList.put(localRefLastNameElement.getRequest());
                formElementList.put(localRefMiddleNameElement.getRequest());
                // The address element is added only when one of the two layouts is visible. With
                // both hidden it stays null and is skipped.
                if (localRefAddressLayout.getVisibility() == 0 || localRefStructuredAddressLayout.getVisibility() == 0)
                {
                    formElementList.put(localRefAddressElement.getRequest());
                }
                formElementList.put(localRefPhoneElement.getRequest());
                formElementList.put(verificationCallDoneElement.getRequest());
                formElementList.put(localRefContactedNameElement.getRequest());
                formElementList.put(posNumberElement.getRequest());
                // locrefmode records which referee route is checked. It is written only when
                // extended fields are on.
                if (extendedFieldsEnabled)
                {
                    if (teleVerifyRadio.isChecked())
                    {
                        jsonData.put("locrefmode", "televerify");
                    }
                    else if (otpVerifyRadio.isChecked())
                    {
                        jsonData.put("locrefmode", "otpverify");
                    }
                }
            }
            // Subscriber status is added after the outstation override, so "Outstation" wins for
            // outstation orders.
            formElementList.put(subscriberStatusElement.getRequest());
            // Requires a stored POI JSON holding formElementVO.formElementVOList. If it cannot be
            // parsed or lacks that list, the outer catch returns null.
            String poiDataJson = SecurePreferenceHelper.getSecureString(activity, "poi_data_json");
            JSONObject poiData = new JSONObject(poiDataJson);
            JSONArray poiFormElements = poiData.optJSONObject("formElementVO").optJSONArray("formElementVOList");
            for (int index = 0; index < poiFormElements.length(); index++)
            {
                formElementList.put((JSONObject) poiFormElements.get(index));
            }
            // Proof images and their coordinates are copied from the stored POI JSON, not from
            // this form's captures.
            jsonData.put("poiImage1", poiData.optString("poiImage1"));
            jsonData.put("poiImage2", poiData.optString("poiImage2"));
            jsonData.put("poaImage1", poiData.optString("poaImage1"));
            jsonData.put("poaImage2", poiData.optString("poaImage2"));
            jsonData.put("imageLatitude", poiData.optString("imageLatitude"));
            jsonData.put("imageLongitude", poiData.optString("imageLongitude"));
            jsonData.put("accuracy1", locationAccuracy);
            jsonData.put("isDigitalCAF", "Y");
            // Retailer, etop and user ids come straight from preferences.
            jsonData.put("entOrgId", SecurePreferenceHelper.getSecureString(activity, "retailerCode"));
            jsonData.put("etopNumber", SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo"));
            jsonData.put("userId", SecurePreferenceHelper.getSecureString(activity, "userId"));
            // isPreToPost is "Y" only when the preference is "Y" in any case. Anything else, null
            // included, sends "N".
            if (SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null
                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("")
                    && SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y"))
            {
                jsonData.put("isPreToPost", "Y");
            }
            else
            {
                jsonData.put("isPreToPost", "N");
            }
            // The element list is attached here, after every element has been added.
            formElementVO.put("formElementVOList", formElementList);
            jsonData.put("formElementVO", formElementVO);
            jsonData.put("circleId", circleId);
            jsonData.put("transactionId", transactionId);
            String vidNumber = SecurePreferenceHelper.getSecureString(activity, "SUBSCRIBER_VID_NUMBER");
            // aadharNumber is sent when set. Both other branches send an empty string, whether or
            // not a VID is stored.
            if (aadharNumber != null && aadharNumber != "")
            {
                jsonData.put("aadharNumber", aadharNumber);
            }
            else if (vidNumber != null && vidNumber != "")
            {
                jsonData.put("aadharNumber", "");
            }
            else
            {
                jsonData.put("aadharNumber", "");
            }
            jsonData.put("customerPhoto", SecurePreferenceHelper.getSecureString(activity, "subscriberImagePostpaid"));
            // cafNumber is left out when the preference is null or the text "null".
            if (SecurePreferenceHelper.getSecureString(activity, "cafNumber") != null
                    && !SecurePreferenceHelper.getSecureString(activity, "cafNumber").equalsIgnoreCase("null"))
            {
                jsonData.put("cafNumber", SecurePreferenceHelper.getSecureString(activity, "cafNumber"));
            }
            // The outstation POI and POA captures; each starts empty, so the four keys are always
            // present in the payload.
            jsonData.put("poiOustationImage1", firstImageBase64);
            jsonData.put("poiOustationImage2", secondImageBase64);
            jsonData.put("poaOustationImage1", frontPhotoPath);
            jsonData.put("poaOustationImage2", backPhotoPath);
            // With extended fields on, the relationship is saved under "AlternateNoRelationship",
            // and posPhotoFlag reports posPhotoTaken.
            if (extendedFieldsEnabled)
            {
                SecurePreferenceHelper.saveSecureString(activity, "AlternateNoRelationship",
                        alternateRelationshipSpinner.getSelectedItem().toString().trim());
                if (posPhotoTaken)
                {
                    jsonData.put("posPhotoFlag", "Y");
                }
                else
                {
                    jsonData.put("posPhotoFlag", "N");
                }
            }
            AppLogger.debug("SubmitForm Json" + jsonData.toString());
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
            jsonData = null;
        }
        return jsonData;
    }
	/**
	 * Bound to cb_declaration3, one of the six required declaration boxes.
	 */
	CheckBox acceptCheckBox;

	/**
	 * Official address lookup options, checked by onFocusChange and validateAddressForm.
	 * clearDropdownData empties the city and pincode lists but keeps the state list.
	 */
	ArrayList<String> oaStateList, oaCityList, oaPincodeList;
	HashMap<String, String> officialStateIds, oaCityIdMap;
	/**
	 * cityValue, addressType and localRefFlag are set just before most LookupTasks start: the
	 * typed text, "residential" or "official", and "Y" only for local reference lookups.
	 */
	String cityValue, addressType = "", localRefFlag = "N";
	/**
	 * pendingValueP is the permanent pincode field, bound in initViews.
	 */
	private TextView statusLabel,pendingValueP;
	private ImageView customerFirstNameVoiceBtn, landmarkPaVoiceBtn, blockNumberRaVoiceBtn, fatherOdVoiceBtn, blockNumberOaVoiceBtn, areaOaVoiceBtn, indicatorY, firstNameOutVoiceBtn;
	/**
	 * Gate the three-character lookups in onTextChanged. The three TextWatcher methods turn them
	 * off and on.
	 */
	private boolean allowCityFetch = true, allowStateFetch = true;
	/**
	 * Counts city lookups since the last reset in afterTextChanged. At 1, with a known city
	 * already entered, beforeTextChanged stops further city fetches.
	 */
	private int cityLookupCount = 0;
	int stateLookupCount = 0;
	/**
	 * Text seen by the previous onTextChanged call. One value is shared by all nine watched
	 * fields, so growth is judged against whichever field changed last.
	 */
	private String lastAddress = "";
	/**
	 * Fragment that starts the camera screens and owns the fragment transactions. setFragment can
	 * replace it.
	 */
	private Fragment fragment;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		 // Official state: checked only when it is unfocused, visible, enabled and non-empty, and
		 // cleared when missing from oaStateList.
		 if(!oaStateField.hasFocus() && oaStateField.getVisibility()==View.VISIBLE && oaStateField.isEnabled() && !oaStateField.getText().toString().isEmpty()){
			if (!oaStateList.contains(oaStateField.getText().toString())) {
				Toast.makeText(activity, "Please select valid official state", Toast.LENGTH_SHORT).show();
				oaStateField.setText("");
			}
		}
		else if (!oaCityField.hasFocus() && oaCityField.getVisibility()==View.VISIBLE && oaCityField.isEnabled() && !oaCityField.getText().toString().isEmpty()){
			if (!oaCityList.contains(oaCityField.getText().toString())) {
				Toast.makeText(activity, " Please select valid official city", Toast.LENGTH_SHORT).show();
				oaCityField.setText("");
			}
		}
		else if (!permLine1Field.hasFocus() && permLine1Field.getVisibility()==View.VISIBLE && !permLine1Field.getText().toString().isEmpty()){
			// A residential state equal to the permanent state text is also accepted, so the
			// outstation copy survives focus changes.
			if (!raStateList.contains(permLine1Field.getText().toString()) && !permanentStateField.getText().toString().equals(permLine1Field.getText().toString().trim())) {
				Toast.makeText(activity, "Please select valid state", Toast.LENGTH_SHORT).show();
				permLine1Field.setText("");
			}
		}
		else if (!cityField.hasFocus() && cityField.getVisibility()==View.VISIBLE && !cityField.getText().toString().isEmpty()){
			if (!cityNames.contains(cityField.getText().toString()) && !"".equals(cityField.getText().toString())) {
				Toast.makeText(activity, "Please select valid residential city", Toast.LENGTH_SHORT).show();
				cityField.setText("");
			}
		}
		else if (!oaPincodeField.hasFocus() && oaPincodeField.isEnabled() && oaPincodeField.getVisibility()==View.VISIBLE && !oaPincodeField.getText().toString().isEmpty()){
			if (!oaPincodeList.contains(oaPincodeField.getText().toString())) {
				Toast.makeText(activity, "Please select valid official pincode", Toast.LENGTH_SHORT).show();
				oaPincodeField.setText("");
			}
		}
		else if (!permLine3Field.hasFocus() && permLine3Field.getVisibility()==View.VISIBLE){
			if(!permLine3Field.getText().toString().isEmpty()){
				// The residential pincode is cleared only when it is missing from raPincodeList
				// and also equal to the text of pendingValueP, the permanent pincode field.
				if (!raPincodeList.contains(permLine3Field.getText().toString()) && pendingValueP.getText().equals(permLine3Field.getText().toString())) {
					Toast.makeText(activity, "Please select valid pincode", Toast.LENGTH_SHORT).show();
					permLine3Field.setText("");
				}
			}
		}

		// Local reference state, city and pincode are checked only while the outstation form is
		// visible, again first match only.
		if(outstationLayout.getVisibility()==View.VISIBLE){
			if (!localRefStateField.hasFocus() && !localRefStateField.getText().toString().isEmpty()){
				if(!localRefStates.contains(localRefStateField.getText().toString()) ){
					Toast.makeText(activity, "Please select valid Local Ref state", Toast.LENGTH_SHORT).show();
					localRefStateField.setText("");
				}
			}else if(!localRefCityField.hasFocus() && !localRefCityField.getText().toString().isEmpty()){
				if (!localRefCities.contains(localRefCityField.getText().toString()) && !localRefCityField.getText().equals(cityField.getText().toString())) {
					Toast.makeText(activity, "Please select valid Local Ref city", Toast.LENGTH_SHORT).show();
					localRefCityField.setText("");
				}
			}else if(!localRefPincodeField.hasFocus() && !localRefPincodeField.getText().toString().isEmpty()){
				if(!localRefPincodes.contains(localRefPincodeField.getText().toString()) ){
					Toast.makeText(activity, "Please select valid Local Ref pincode", Toast.LENGTH_SHORT).show();
					localRefPincodeField.setText("");
				}
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch reach the field's normal handling.
		return false;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Returning false leaves the keyboard action to the default handling.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		if ((cityField.getText().length() >= 3 && cityLookupCount == 1 && cityNames.contains(cityField.getText().toString())) ||
				(localRefCityField.getText().length() >= 3 && cityLookupCount == 1 && localRefCities.contains(localRefCityField.getText().toString())) ||
				(oaCityField.getText().length() >= 3 && cityLookupCount == 1 && oaCityList.contains(oaCityField.getText().toString()))
				) {
			allowCityFetch = false;
		}
		if ((permLine1Field.getText().length() >= 3 && stateLookupCount == 1 && raStateList.contains(permLine1Field.getText().toString())) ||
				(localRefStateField.getText().length() >= 3 && stateLookupCount == 1 && localRefStates.contains(localRefStateField.getText().toString()))
		|| (oaStateField.getText().length() >= 3 && stateLookupCount == 1 && oaStateList.contains(oaStateField.getText().toString()))) {
			allowStateFetch = false;
		}
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		AppLogger.debug("charSequence.length() :"+charSequence.length());
		// Lookups start only when the text grew, so deleting characters never triggers a fetch.
		if (lastAddress.length() < charSequence.toString().length()) {

			// Fetching is worked out again on each growth. It is off when a city field already
			// holds a known option and a lookup has run, and on otherwise. States follow the same
			// rule.
			if (cityNames.contains(cityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else if (localRefCities.contains(localRefCityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else if (oaCityList.contains(oaCityField.getText().toString()) && cityLookupCount != 0) {
				allowCityFetch = false;
			} else {
				allowCityFetch = true;
			}

			if (raStateList.contains(permLine1Field.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			} else if (localRefStates.contains(localRefStateField.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			} else if (oaStateList.contains(oaStateField.getText().toString()) && stateLookupCount != 0) {
				allowStateFetch = false;
			}else {
				allowStateFetch = true;
			}

			// Four typed characters start a pincode lookup
			if (charSequence.length() == 4) {

				final String currentText = permanentCitySpinner.getSelectedItem().toString();
				// Residential pincode: the city id for the lookup is saved as lngCityId first.
				// With the outstation box ticked and enabled and the residential city equal to the
				// permanent city label, the id comes from cityCodeMap. An empty city asks the user
				// for one instead. Otherwise the id comes from cityIdMap.
				if (permLine3Field.getText().hashCode() == charSequence.hashCode()) {
					if(cbOutstation.isChecked() && cbOutstation.isEnabled() && currentText.equals(cityField.getText().toString().trim())){
						SecurePreferenceHelper.removeSecureValue(activity, "lngCityId");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityId", cityCodeMap.get(currentText.toUpperCase()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = permLine3Field.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
						lookupTask.execute();
					} else if (cityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Resedential city", Toast.LENGTH_LONG).show();
					}else {
						SecurePreferenceHelper.removeSecureValue(activity, "lngCityId");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityId", cityIdMap.get(cityField.getText().toString()));

					addressType = "residential";
					localRefFlag = "N";
					cityValue = permLine3Field.getText().toString();
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
					lookupTask.execute();
					}
				} else if (oaPincodeField.getText().hashCode() == charSequence.hashCode()) {
					// Official pincode: needs an official city. Its id is saved as lngCityIdOa
					// before the Pincode_OA lookup.
					if (oaCityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Official city", Toast.LENGTH_LONG).show();
					}else {
						AppLogger.debug("cityMapRa : "+ oaCityIdMap);

						SecurePreferenceHelper.removeSecureValue(activity, "lngCityIdOa");
						SecurePreferenceHelper.saveSecureString(activity, "lngCityIdOa", oaCityIdMap.get(oaCityField.getText().toString()));
					cityValue = oaPincodeField.getText().toString();
					addressType = "official";
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode_OA");
					lookupTask.execute();
					}
				}else if (localRefPincodeField.getText().hashCode() == charSequence.hashCode() && outstationLayout.getVisibility() == View.VISIBLE && !cbOutstation.isEnabled()) {
					// The local reference pincode lookup runs only while the outstation form is
					// visible and the outstation box is disabled. The city id goes to RaOsCityId,
					// and localRefFlag is "Y".
					if (localRefCityField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Local Ref city", Toast.LENGTH_LONG).show();
					}else {

						AppLogger.debug("Log cityMapOS : "+localRefCityIdMap);
						SecurePreferenceHelper.removeSecureValue(activity, "RaOsCityId");
						SecurePreferenceHelper.saveSecureString(activity, "RaOsCityId", localRefCityIdMap.get(localRefCityField.getText().toString()));
					cityValue = localRefPincodeField.getText().toString();
					localRefFlag = "Y";
					addressType = "residential";
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Pincode");
					lookupTask.execute();
					}
				}
			}

			// Three typed characters start a state or city lookup
			if (charSequence.length() == 3) {

				// Residential state: three characters start a State lookup when fetching is
				// allowed.
				if (permLine1Field.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					addressType = "residential";
					localRefFlag = "N";
					cityValue = permLine1Field.getText().toString();

					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State");
					lookupTask.execute();

				} else if (cityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {

					// Residential city: the state id is saved as lngStateId first. It comes from
					// cityMap by the upper-cased permanent state when the outstation copy is
					// active and the states match, and from raStateIdMap otherwise. An empty state
					// asks the user for one instead. Each city lookup increases cityLookupCount.
					if(cbOutstation.isEnabled() && cbOutstation.isChecked() && permanentStateField.getText().toString().trim().equals(permLine1Field.getText().toString())){
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateId");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateId", cityMap.get(permanentStateField.getText().toString().toUpperCase()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = cityField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						cityLookupCount ++;
					} else if (permLine1Field.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Residential State", Toast.LENGTH_LONG).show();
					}else {
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateId");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateId", raStateIdMap.get(permLine1Field.getText().toString()));
						localRefFlag = "N";
						addressType = "residential";
						cityValue = cityField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						cityLookupCount ++;
					}

				} else if (localRefStateField.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					// Local reference state and city lookups run only while the outstation form is
					// visible. The city lookup needs a state and saves its id as RaOsStateId.
					if (outstationLayout.getVisibility() == View.VISIBLE) {
						addressType = "residential";
						localRefFlag = "Y";
						cityValue = localRefStateField.getText().toString();
						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State");
						lookupTask.execute();
					}
				} else if (localRefCityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {
					if (outstationLayout.getVisibility() == View.VISIBLE) {
						if (localRefStateField.getText().toString().isEmpty()) {
							Toast.makeText(activity, "Please Select Local Reference State", Toast.LENGTH_LONG).show();
						}else {
							SecurePreferenceHelper.removeSecureValue(activity, "RaOsStateId");
							SecurePreferenceHelper.saveSecureString(activity, "RaOsStateId", localRefStateIdMap.get(localRefStateField.getText().toString()));

						addressType = "residential";
						localRefFlag = "Y";
						cityValue = localRefCityField.getText().toString();

						LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City");
						lookupTask.execute();
						cityLookupCount ++;
						}
					}

				} else if (oaStateField.isEnabled() && oaStateField.getText().hashCode() == charSequence.hashCode() && allowStateFetch) {
					// Official state lookup, run only while the field is enabled. addressType and
					// localRefFlag keep their previous values.
					cityValue = oaStateField.getText().toString();
					LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "State_OA");
					lookupTask.execute();

				} else if (oaCityField.isEnabled() && oaCityField.getText().hashCode() == charSequence.hashCode() && allowCityFetch) {
					if (oaStateField.getText().toString().isEmpty()) {
						Toast.makeText(activity, "Please Select Official State", Toast.LENGTH_LONG).show();
					}else {
						String selectedOAState = oaStateField.getText().toString();
						String activationTypeCat = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
						SecurePreferenceHelper.removeSecureValue(activity, "lngStateIdOa");
						SecurePreferenceHelper.saveSecureString(activity, "lngStateIdOa", officialStateIds.get(selectedOAState));
						cityValue = oaCityField.getText().toString();
						// The official city lookup starts only with official billing checked or a
						// COIP category. Its state id has already been saved as lngStateIdOa in
						// either case.
						if (addressTypeGroup.getCheckedRadioButtonId() == R.id.rb_official
								|| activationTypeCat.equals("COIP") || activationTypeCat.equals("MNP COIP") || activationTypeCat.equals("MNP COIP National")) {
							addressType = "official";
							LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "City_OA");
							lookupTask.execute();
							cityLookupCount ++;
						}
					}

				}
			}
		}
		// lastAddress is updated on every call, so after a deletion the next typed character
		// counts as growth again.
		lastAddress = charSequence.toString();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (!cityNames.contains(cityField.getText().toString()) || cityField.getText().length() < 3 ||
				!oaCityList.contains(oaCityField.getText().toString()) || oaCityField.getText().length() < 3 ||
				!localRefCities.contains(localRefCityField.getText().toString()) || localRefCityField.getText().length() < 3) {
			allowCityFetch = true;
			cityLookupCount = 0;
		}
		if (!raStateList.contains(permLine1Field.getText().toString()) || permLine1Field.getText().length() < 3 ||
				!oaStateList.contains(oaStateField.getText().toString()) || oaStateField.getText().length() < 3 ||
				!localRefStates.contains(localRefStateField.getText().toString()) || localRefStateField.getText().length() < 3) {
			allowStateFetch = true;
			stateLookupCount = 0;
		}

	}

	/**
	 * Adds separate watchers to the residential address lines and lookup fields, alongside this
	 * form's own TextWatcher.
	 */
	private void attachAddressWatchers() {
		addressLine1Field.addTextChangedListener(new PincodeWatcher2(this));
		addressLine2Field.addTextChangedListener(new LandmarkWatcher(this));
		addressLine3Field.addTextChangedListener(new HouseNumberWatcher(this));
		permLine1Field.addTextChangedListener(new ResidentialStateWatcher(this));
		cityField.addTextChangedListener(new ResidentialCityWatcher(this));
		permLine3Field.addTextChangedListener(new ResidentialPincodeWatcher(this));
	}

 	/**
 	 * Adds watchers to the local reference name, phone and telecaller fields.
 	 */
 	private void attachReferenceWatchers() {
		 localRefFirstNameField.addTextChangedListener(new TitleSpaceSummaryWatcher(this));
		 localRefLastNameField.addTextChangedListener(new TitleBlankSummaryWatcher(this));
		 localRefPhoneField.addTextChangedListener(new TitleBlankSummaryWatcherAlt(this));
		 localRefPosNumberField.addTextChangedListener(new TitleBlankSummaryWatcherSecond(this));
	}

	@Override
	public void showMessage(String message) {

		if (message.equalsIgnoreCase("pincodePermanent")) {
		}
	}

	@Override
	public void setSuccess(Boolean successFlag) {

	}

	 /**
	  * Returns true when dateStr, in dd-MMM-yyyy with English month names, is strictly before the
	  * same day yearsAgo years back. The cutoff is formatted and parsed again, which drops the
	  * time of day, so a date exactly yearsAgo years back is not before it and gives false.
	  * Unparsable input gives true.
	  */
	 boolean isOlderThan(String dateStr, int yearsAgo) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", java.util.Locale.ENGLISH);
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.YEAR, -yearsAgo);
		String cutoffDateStr = sdf.format(cal.getTime());

		try {
			java.util.Date cutoffDate = sdf.parse(cutoffDateStr);
			java.util.Date inputDate = sdf.parse(dateStr);
			return inputDate.before(cutoffDate);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return true;
	}

	@Override
	public void onIndexSelected(int position) {
		if (position == 10111) {
			Intent camActivity = new Intent(activity, CamCaptureProc.class);
			camActivity.putExtra("MODE".toString(), "EYEBLINK");
			if (camActivity.resolveActivity(activity.getPackageManager()) != null) {
				fragment.startActivityForResult(camActivity, position);
			}
		} else if (position == 111 || position == 112 || position == 113
				|| position == 114) {
			Intent camActivity = new Intent(activity, ActivityCamp.class);
			camActivity.putExtra("MODE".toString(), "DOCUMENT");
			if (camActivity.resolveActivity(activity.getPackageManager()) != null) {
				fragment.startActivityForResult(camActivity, position);
			}
		}
	}

 	/**
 	 * Preview dialog for a captured image. It gets the capture code (111 to 114) and this form as
 	 * listener.
 	 */
 	private void showImageDialog(Bitmap bitmap, int index) {
		ImagePreviewDialog dialog = new ImagePreviewDialog(activity,
				bitmap, index);
		dialog.setListener(this);
		dialog.setTitle("My Image Preview");
		dialog.show();
	}
    /**
     * Title labels for titleSpinner, starting with "Select". populateFromJson may replace them.
     */
    ArrayList titleNames;
    Spinner titleSpinner;
    CustomSpinnerAdapter titleAdapter;
    /**
     * Transaction used for the QR code and subscriber consent routes in navigateAfterSubmit.
     */
    private FragmentTransaction pendingTransaction;
    private RadioGroup cityTypeGroup;
    EditText alternateContactField;
    EditText alternateContactField2;
    private TextView copyAddressLocalRefText;
    private ImageView photoIcon;
    /**
     * Personal contact number, et_contact_no_pa, also named permanentPhoneField.
     */
    EditText alternateNoInput;
    private String resSubmitCaf;
    CheckBox confirmCheckBox;
    CustomSpinnerAdapter languageAdapter;
    Spinner languageSpinner;
    ArrayList<String> languageNames;
    CheckBox agreeCheckBox;
    private EditText connectionsCountField;
    TextView copyAddressText;
    private LocationHelper locationService;
    /**
     * Copy of the "requiredGeoTag" preference. "Y" means validateAddressForm needs real
     * coordinates before it passes.
     */
    private String geoTagRequired;
    LinearLayout copyAddressTextLayout;
    private ImageView customerLastNameVoiceBtn;
    private ImageView areaVoiceBtnPa;
    private ImageView blockNumberPaVoiceBtn;
    private ImageView areaRaVoiceBtn;
    String logTag = "PostpaidNonEkycSubmitCAFBusinessLogic";
    /**
     * Set by unlockForm. setFieldsEnabled() reads it to choose between editable and greyed local
     * reference fields.
     */
    private boolean fieldsEnabled = false;
    /**
     * Coordinates as strings. They are empty until a fix, "-1" when geotagging is "N", and read by
     * validateAddressForm and the watermark.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * Billing and address type ids from the order details, stored by populateFromJson.
     */
    private String residentialTypeId = "3";
    private String officialTypeId = "1";
    private String inCityTypeId = "255";
    private String outCityTypeId = "256";
    private float  accuracy = 0.0f;
    /**
     * The number of poor-accuracy alerts shown so far, and the most allowed, from "locPopUpCount".
     */
    private int accuracyWarningCount = 0;
    private int accuracyWarningLimit = 0;
    String front_photo_path = "";
    String back_photo_path = "";
    String other_photo_path = "";
    /**
     * Value of the "from" intent extra. navigateAfterSubmit checks it for "eSIM".
     */
    private String connectionType = "";

    /**
     * The front and back views go back to the camera placeholder, and their paths are cleared,
     * only when firstBitmap or secondBitmap is set. The address bitmaps are always cleared, copy-POI
     * is unchecked and the photo views are re-enabled.
     */
    private void resetPhotos() {
        if (this.firstBitmap != null) {
            this.addressFrontImage.setImageBitmap(null);
            this.addressFrontImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
            front_photo_path = "";
        }
        if (this.secondBitmap != null) {

            this.addressBackImage.setImageBitmap(null);
            this.addressBackImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
            back_photo_path = "";
        }
        this.addressFrontBitmap = null;
        this.addressBackBitmap = null;

        this.copyPoiCheck.setChecked(false);
        this.enablePhotoButtons();
    }


    private void enablePhotoButtons() {
        this.addressFrontImage.setEnabled(true);
        this.addressBackImage.setEnabled(true);
    }

    /**
     * Locks the address proof capture views while they show copied identity images.
     * enablePhotoButtons undoes it.
     */
    private void disablePhotoButtons() {
        this.addressFrontImage.setEnabled(false);
        this.addressBackImage.setEnabled(false);
    }

    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            // Each fix replaces the stored latitude and longitude strings and its accuracy in
            // metres.
            latitude = "" + location.getLatitude();
            longitude = "" + location.getLongitude();
            accuracy = location.getAccuracy();
            AppLogger.info(logTag + "Accuracy is : " + accuracy);
            // Warn about a poor location fix while warnings remain
            if (accuracy > 5000.0f && accuracyWarningCount != accuracyWarningLimit && accuracyWarningCount <= accuracyWarningLimit) {
                showAlert(activity.getResources().getString(R.string.location_accuracy));
                // The two tests on accuracyWarningCount amount to count < limit. With a limit of 2
                // the alert appears on the first two fixes worse than 5000 m only, and a limit of
                // 0 never shows it.
                accuracyWarningCount++;
            }
            AppLogger.info(logTag + "Your Location is : Lattitude : " + latitude + "Longitude : " + longitude);
        }
    }

    /**
     * A location is requested only when geoTagRequired is "Y" in any case. The result comes back
     * through onLocationReceived, because this form is passed as the listener.
     */
    final void requestLocationIfRequired() {
        if (geoTagRequired != null && !geoTagRequired.equals("null") && geoTagRequired.equalsIgnoreCase("Y")) {
            locationService = LocationHelper.getInstance(activity);
            locationService.requestLocation(activity, this);
        }
    }

    /**
     * Alert with both buttons, handled by HomeNavigationListener. It is used for the accuracy
     * warning and for refused location access, and errors while building it are logged.
     */
    private void showAlert(String start) {
        try {
            DialogButton[] buttons = {DialogButton.BOTH};
            HomeNavigationListener listener = new HomeNavigationListener(this);
            CustomAlertDialog alert = new CustomAlertDialog(activity, "", start, listener, buttons);
            alert.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * The CAF JSON is saved under "submitcafjson" before any navigation. The QR code screen is
     * chosen only when all of these hold: "postpaidEsimCircles" is configured, the connection type
     * is "eSIM" in any case, "isCorporate" is "N", and the host is not PostpaidNeoNonEkycActivity.
     * Otherwise skipConsent picks between retailer and subscriber consent. The retailer branch
     * sets step 3 on whichever of the two postpaid hosts shows the form.
     */
    public void navigateAfterSubmit(Boolean skipConsent)
    {
       JSONObject postpaidSubmitCAFJSON = buildSubmitFormJson();
        // buildSubmitFormJson returns null on any exception. This path clears isDirty so Next
        // works again and shows a generic error instead of navigating.
        if (postpaidSubmitCAFJSON == null) {
            isDirty = false;
            showMessageDialog("Something went wrong", false);
            return;
        }
        SecurePreferenceHelper.saveSecureString(activity,"submitcafjson", postpaidSubmitCAFJSON.toString());
        if (configStore.hasValue("postpaidEsimCircles") && connectionType != null && !connectionType.equalsIgnoreCase("") && !connectionType.equalsIgnoreCase("null") && connectionType.equalsIgnoreCase("eSIM") && SecurePreferenceHelper.getSecureString(activity,"isCorporate").equalsIgnoreCase("N") && !(activity instanceof PostpaidNeoNonEkycActivity)) {
            pendingTransaction = fragment.getFragmentManager().beginTransaction();
            QrCodeFragment preRegistrationFragment = new QrCodeFragment();
            activity.setTitle("QR Code");
            pendingTransaction.replace(R.id.framelayout_main_container, preRegistrationFragment);
            pendingTransaction.addToBackStack(null);
            pendingTransaction.commit();

        }
        else if(!skipConsent)
        {
            // Only the retailer-consent route updates the step indicator, to 3, and only when the
            // fragment's activity is one of the two postpaid hosts.
            if (fragment.getActivity() instanceof PostpaidNonEkycActivity) {
                ((PostpaidNonEkycActivity) fragment.getActivity()).showSteps(3);
            } else if (fragment.getActivity() instanceof PostpaidNeoNonEkycActivity) {
                ((PostpaidNeoNonEkycActivity) fragment.getActivity()).updateStepIndicator(3);
            }
            // The retailer consent fragment receives "resubmission" set to "Y". Unlike the QR code
            // and subscriber consent routes, its transaction is not added to the back stack.
            RetailerConsentFragment retailerConsentFragment = new RetailerConsentFragment();
            fragment.getActivity().setTitle("Retailer Consent");
            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            Bundle b = new Bundle();
            b.putString("resubmission" , "Y");
            retailerConsentFragment.setArguments(b);
            fragmentTransaction.replace(R.id.framelayout_main_container, retailerConsentFragment);
            fragmentTransaction.commit();
        }
        else
        {
            pendingTransaction = fragment.getFragmentManager().beginTransaction();
            SubscriberConsentFragment preRegistrationFragment = new SubscriberConsentFragment();
            activity.setTitle("Subscriber Consent");
            pendingTransaction.replace(R.id.framelayout_main_container, preRegistrationFragment);
            pendingTransaction.addToBackStack(null);
            pendingTransaction.commit();
        }
    }


    /**
     * Locks the residential address, contact, connection and language inputs in grey, and
     * optionally fills them from the order details in the host's intent.
     */
    public void lockFormAndPrefill(Boolean prefill)
    {
        try
        {

            // The order details are parsed before anything is locked, so a missing or unparsable
            // "orderDetailResponseDTO" extra jumps to the catch and leaves every field as it was.
            JSONObject orderDetailsResJsonObject = new JSONObject(fragment.getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
            addressLine1Field.setEnabled(false);
            addressLine2Field.setEnabled(false);
            addressLine3Field.setEnabled(false);
            permLine1Field.setEnabled(false);
            cityField.setEnabled(false);
            permLine3Field.setEnabled(false);
            alternateContactField2.setEnabled(false);
            alternateContactField.setEnabled(false);
            alternateNoInput.setEnabled(false);
            connectionsCountField.setEnabled(false);
            languageSpinner.setEnabled(false);

            addressLine1Field.setTextColor(Color.GRAY);
            addressLine2Field.setTextColor(Color.GRAY);
            addressLine3Field.setTextColor(Color.GRAY);
            permLine1Field.setTextColor(Color.GRAY);
            cityField.setTextColor(Color.GRAY);
            permLine3Field.setTextColor(Color.GRAY);
            alternateContactField2.setTextColor(Color.GRAY);
            alternateContactField.setTextColor(Color.GRAY);
            alternateNoInput.setTextColor(Color.GRAY);
            connectionsCountField.setTextColor(Color.GRAY);

            blockNumberRaVoiceBtn.setEnabled(false);
            landmarkRaVoiceBtn.setEnabled(false);
            areaRaVoiceBtn.setEnabled(false);
            // Every child of the billing and address-type radio groups is disabled, so the
            // prefilled choices cannot change.
            for (int i = 0; i < addressTypeGroup.getChildCount(); i++) {
                addressTypeGroup.getChildAt(i).setEnabled(false);
            }

            for (int i = 0; i < cityTypeGroup.getChildCount(); i++) {
                cityTypeGroup.getChildAt(i).setEnabled(false);
            }
            // The outstation copy box is unticked and disabled. Its layout stays visible but
            // greyed.
            cityLayout.setVisibility(View.VISIBLE);
            cbOutstation.setChecked(false);
            cbOutstation.setEnabled(false);
            cbOutstation.setTextColor(Color.GRAY);
            copyAddressText.setTextColor(Color.GRAY);

            // With prefill false the form is only locked and keeps the text it already had.
            if(prefill)
            {
                populateFromJson(orderDetailsResJsonObject);
            }
        }

        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Reverses lockFormAndPrefill and sets fieldsEnabled, which later calls to setFieldsEnabled()
     * read to choose their editable branch.
     */
    public void unlockForm(Boolean prefill) {
        try {

            fieldsEnabled  = true;
            // With prefill true a Language lookup runs again; populateFromJson leaves
            // languageNames holding only the prefilled entry.
            if(prefill) {
                LookupTask lookupTask = new LookupTask(this, activity, circleCode, circleValue, "Language");
                lookupTask.execute();
            }

            addressLine1Field.setEnabled(true);
            addressLine2Field.setEnabled(true);
            addressLine3Field.setEnabled(true);
            permLine1Field.setEnabled(true);
            cityField.setEnabled(true);
            permLine3Field.setEnabled(true);
            alternateContactField2.setEnabled(true);
            alternateContactField.setEnabled(true);
            alternateNoInput.setEnabled(true);
            connectionsCountField.setEnabled(true);
            languageSpinner.setEnabled(true);

            addressLine1Field.setTextColor(Color.BLACK);
            addressLine2Field.setTextColor(Color.BLACK);
            addressLine3Field.setTextColor(Color.BLACK);
            permLine1Field.setTextColor(Color.BLACK);
            cityField.setTextColor(Color.BLACK);
            permLine3Field.setTextColor(Color.BLACK);
            alternateContactField2.setTextColor(Color.BLACK);
            alternateContactField.setTextColor(Color.BLACK);
            alternateNoInput.setTextColor(Color.BLACK);
            connectionsCountField.setTextColor(Color.BLACK);


            for (int i = 0; i < addressTypeGroup.getChildCount(); i++) {
                addressTypeGroup.getChildAt(i).setEnabled(true);
            }

            for (int i = 0; i < cityTypeGroup.getChildCount(); i++) {
                cityTypeGroup.getChildAt(i).setEnabled(true);
            }
            cityLayout.setVisibility(View.VISIBLE);
            cbOutstation.setEnabled(true);
            copyAddressText.setTextColor(Color.parseColor("#6E3E9E"));


            // For outstation orders setFieldsEnabled() now takes its editable branch. That enables
            // the local reference fields but also unticks and disables the outstation copy box
            // enabled just above.
            String isOutstation = SecurePreferenceHelper.getSecureString(activity, "isOutstation");
            if(isOutstation!=null && isOutstation.equalsIgnoreCase("Y")) {
                setFieldsEnabled();
            }
        }

        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Fills the form from the order details. The nested "submit_caf" object must be present,
     * because getJSONObject throws and the catch then skips the whole fill.
     */
    private void populateFromJson(JSONObject orderDetailsResJsonObject)
    {
        try
        {

            if(orderDetailsResJsonObject!=null) {
                JSONObject neoSubmitCafJsonObject = orderDetailsResJsonObject.getJSONObject("submit_caf");
                AppLogger.info("neoSubmitCafJsonObject : " + neoSubmitCafJsonObject);
                String contactNo = orderDetailsResJsonObject.optString("contact_No");
                String nooOfConnection = orderDetailsResJsonObject.optString("no_of_connection");

                String title_Name = neoSubmitCafJsonObject.optString("title_Name");
                String title_Id = neoSubmitCafJsonObject.optString("title_Id");
                String language_Id = neoSubmitCafJsonObject.optString("language_Id");
                String language = neoSubmitCafJsonObject.optString("language");
                String ra_line1 = neoSubmitCafJsonObject.optString("RA_line1");
                String ra_line2 = neoSubmitCafJsonObject.optString("RA_line2");
                String ra_line3 = neoSubmitCafJsonObject.optString("RA_line3");
                String ra_stateName = neoSubmitCafJsonObject.optString("RA_StateName");
                String ra_stateId = neoSubmitCafJsonObject.optString("RA_StateId");
                String ra_cityName = neoSubmitCafJsonObject.optString("RA_cityName");
                String ra_cityId = neoSubmitCafJsonObject.optString("RA_cityId");
                String ra_pincode = neoSubmitCafJsonObject.optString("RA_pincode");
                String ra_contactNo = neoSubmitCafJsonObject.optString("RA_contactNumber");
                String bill_address_type_id = neoSubmitCafJsonObject.optString("bill_address_type_id");
                String bill_address_type_name = neoSubmitCafJsonObject.optString("bill_address_type_name");
                String addressType_Id = neoSubmitCafJsonObject.optString("addressType_Id");
                String addressType_name = neoSubmitCafJsonObject.optString("addressType_name");

                // initOptionLists seeds titleNames with "Select", so this first branch runs unless
                // the list was emptied. It selects the prefilled title only when the loaded list
                // already contains it.
                if(!titleNames.isEmpty() || titleIdMap.size() > 0)
                {
                    if(titleNames.contains(title_Name))
                        titleSpinner.setSelection(titleNames.indexOf(title_Name));
                }
                else
                {

                    titleNames.clear();
                    titleIdMap = new HashMap<>();
                    titleNames.add(title_Name);
                    titleIdMap.put(title_Name, title_Id);
                }
                titleAdapter.notifyDataSetChanged();

                // The language list is replaced by the single prefilled language and its id, so
                // the spinner offers only that choice.
                languageNames.clear();
                languageIdMap = new HashMap<>();
                languageNames.add(language);
                languageIdMap.put(language, language_Id);
                languageAdapter.notifyDataSetChanged();


                // The order's contact number fills both the alternate contact field and the
                // personal contact field.
                alternateContactField.setText(contactNo);
                alternateNoInput.setText(contactNo);
                connectionsCountField.setText(nooOfConnection);

                addressLine1Field.setText(ra_line1);
                addressLine2Field.setText(ra_line2);
                addressLine3Field.setText(ra_line3);

                // State, city and pincode lists are cut down to the prefilled entries, so
                // onFocusChange and validateAddressForm accept them. raStateIdMap is added to
                // without being cleared, while cityIdMap is replaced. The ids also go to the
                // lngStateId and lngCityId preferences that buildSubmitFormJson reads.
                raStateList.clear();
                raStateList.add(ra_stateName);
                raStateIdMap.put(ra_stateName, ra_stateId);
                permLine1Field.setText(ra_stateName);
                SecurePreferenceHelper.saveSecureString(activity, "lngStateId" , ra_stateId);


                cityNames.clear();
                cityIdMap = new HashMap<>();
                cityNames.add(ra_cityName);
                cityIdMap.put(ra_cityName, ra_cityId);
                cityField.setText(ra_cityName);
                SecurePreferenceHelper.saveSecureString(activity, "lngCityId" , ra_cityId);

                // raPincodeIdMap is not changed, because the pincode only has to appear in
                // raPincodeList to pass validation.
                raPincodeList.clear();
                raPincodeList.add(ra_pincode);
                permLine3Field.setText(ra_pincode);
                alternateContactField2.setText(ra_contactNo);

                // The billing radio is chosen by name, case ignored, and the server's id is kept
                // in residentialTypeId or officialTypeId. A name matching neither leaves the group
                // as it was.
                if(bill_address_type_name.equalsIgnoreCase("Residential"))
                {
                    addressTypeGroup.check(R.id.rb_residential);
                    residentialTypeId = bill_address_type_id;
                }
                else
                if(bill_address_type_name.equalsIgnoreCase("Official"))
                {
                    addressTypeGroup.check(R.id.rb_official);
                    officialTypeId = bill_address_type_id;
                }

                // In City and Out City are handled the same way for the address-type group,
                // keeping the ids in inCityTypeId or outCityTypeId.
                if(addressType_name.equalsIgnoreCase("In City")) {
                    cityTypeGroup.check(R.id.rb_in_city_type);
                    inCityTypeId = addressType_Id;
                }
                else
                if(addressType_name.equalsIgnoreCase("Out City"))
                {
                    cityTypeGroup.check(R.id.rb_out_city_type);
                    outCityTypeId = addressType_Id;
                }
                // An empty state id empties state, city and pincode, and an empty city id empties
                // city and pincode. The user must then pick them again, even though the lists
                // still hold the prefilled entries.
                if((ra_stateId.isEmpty())) {

                    permLine1Field.setText("");

                    cityField.setText("");

                    permLine3Field.setText("");
                }
                if((ra_cityId.isEmpty())) {

                          cityField.setText("");

                    permLine3Field.setText("");
                }

                // Local reference values are filled only for outstation orders, judged by the
                // "isOutstation" preference.
                String isOutstation = SecurePreferenceHelper.getSecureString(activity,"isOutstation");

                if(isOutstation!=null && isOutstation.equalsIgnoreCase("Y")) {
                    populateLocalReference(neoSubmitCafJsonObject);

                }
            }


        }

        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }


    /**
     * Same pattern as populateFromJson for the local reference block. Each lookup list is cut down
     * to the prefilled entry, and the state and city ids are also saved as RaOsStateId and
     * RaOsCityId.
     */
    private void populateLocalReference(JSONObject neoSubmitCafJsonObject) {
        try
        {

            String localRefFirstName = neoSubmitCafJsonObject.optString("local_ref_first_name");
            String localRefMiddleName = neoSubmitCafJsonObject.optString("local_ref_middle_name");
            String localRefLastName = neoSubmitCafJsonObject.optString("local_ref_last_name");
            String localRefAddressLine1 = neoSubmitCafJsonObject.optString("local_ref_line1");
            String localRefAddressLine2 = neoSubmitCafJsonObject.optString("local_ref_line2");
            String localLandmark = neoSubmitCafJsonObject.optString("local_ref_landmark");
            String localRefCityId = neoSubmitCafJsonObject.optString("local_ref_City_Id");
            String localRefCityName = neoSubmitCafJsonObject.optString("local_ref_City_name");
            String localRefStateId = neoSubmitCafJsonObject.optString("local_ref_state_Id");
            String localRefStateName = neoSubmitCafJsonObject.optString("local_ref_state_name");
            String localRefPinCode = neoSubmitCafJsonObject.optString("local_ref_pincode");
            // Both pincode variables read "local_ref_pincode", so localRefPincodeIdMap maps the
            // pincode to itself.
            String localRefPinCode2 = neoSubmitCafJsonObject.optString("local_ref_pincode");
            String localRefContactNo = neoSubmitCafJsonObject.optString("local_ref_contactNumber");

            localRefFirstNameField.setText(localRefFirstName);
            localRefMiddleNameField.setText(localRefMiddleName);
            localRefLastNameField.setText(localRefLastName);
            localRefLine1Field.setText(localRefAddressLine1);
            localRefLine2Field.setText(localRefAddressLine2);
            localRefLandmarkField.setText(localLandmark);



            localRefStateIdMap = new HashMap<>();
            localRefStates.clear();
            localRefStates.add(localRefStateName);
            localRefStateIdMap.put(localRefStateName, localRefStateId);
            localRefStateField.setText(localRefStateName);
            SecurePreferenceHelper.saveSecureString(this.activity, "RaOsStateId", localRefStateIdMap.get(localRefStateField.getText().toString()));


            localRefCityIdMap = new HashMap<>();
            localRefCities.clear();
            localRefCities.add(localRefCityName);
            localRefCityIdMap.put(localRefCityName, localRefCityId);
            localRefCityField.setText(localRefCityName);
            SecurePreferenceHelper.saveSecureString(this.activity, "RaOsCityId", localRefCityIdMap.get(localRefCityField.getText().toString()));


            localRefPincodes.clear();
            localRefPincodes.add(localRefPinCode);
            localRefPincodeIdMap.put(localRefPinCode, localRefPinCode2);
            localRefPincodeField.setText(localRefPinCode);
            localRefPhoneField.setText(localRefContactNo);


            // setFieldsEnabled() runs before the checks below, so its choice holds only when every
            // value is present. Any missing value re-enables all ten fields in black.
            setFieldsEnabled();

            // Clearing works as in populateFromJson: an empty state id clears state, city and
            // pincode, and an empty city id clears city and pincode.
            if((localRefStateId.isEmpty())) {

                localRefStateField.setText("");

                localRefCityField.setText("");

                localRefPincodeField.setText("");
            }
            if((localRefCityId.isEmpty())) {

                localRefCityField.setText("");

                localRefPincodeField.setText("");
            }

            // Fields stay editable while any local reference value is missing
            if (localRefFirstName.isEmpty() || localRefMiddleName.isEmpty() || localRefLastName.isEmpty() || localRefAddressLine1.isEmpty() || localRefAddressLine2.isEmpty() || localLandmark.isEmpty() || localRefCityId.isEmpty() || localRefCityName.isEmpty() || localRefStateId.isEmpty() || localRefStateName.isEmpty() || localRefPinCode.isEmpty() || localRefPinCode2.isEmpty() || localRefContactNo.isEmpty()) {


                localRefFirstNameField.setEnabled(true);
                localRefMiddleNameField.setEnabled(true);
                localRefLastNameField.setEnabled(true);
                localRefLine1Field.setEnabled(true);
                localRefLine2Field.setEnabled(true);
                localRefLandmarkField.setEnabled(true);
                localRefStateField.setEnabled(true);
                localRefCityField.setEnabled(true);
                localRefPincodeField.setEnabled(true);
                localRefPhoneField.setEnabled(true);

                localRefFirstNameField.setTextColor(Color.BLACK);
                localRefMiddleNameField.setTextColor(Color.BLACK);
                localRefLastNameField.setTextColor(Color.BLACK);
                localRefLine1Field.setTextColor(Color.BLACK);
                localRefLine2Field.setTextColor(Color.BLACK);
                localRefLandmarkField.setTextColor(Color.BLACK);
                localRefStateField.setTextColor(Color.BLACK);
                localRefCityField.setTextColor(Color.BLACK);
                localRefPincodeField.setTextColor(Color.BLACK);
                localRefPhoneField.setTextColor(Color.BLACK);

            }
            else
            {
                // With every value present, the copy-from-residential box is disabled and
                // unticked, so onClick's copy case cannot overwrite the prefilled local reference
                // address.
                cbLocalRef.setEnabled(false);
                cbLocalRef.setChecked(false);
                copyAddressTextLayout.setEnabled(false);
                cbLocalRef.setTextColor(Color.GRAY);
                copyAddressLocalRefText.setTextColor(Color.GRAY);

            }

        }
        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
        }

    }
    private EditText mobileNumberField;
    private ImageView landmarkOaVoiceBtn;
    private ImageView lastNameOutVoiceBtn, middleNameOutVoiceBtn, addressOutVoiceBtn, areaOutVoiceBtn;
    private ImageView fatherFirstNameOdVoiceBtn, fatherLastNameOdVoiceBtn;
    private ImageView areaOdVoiceBtn;
    CheckBox cbEmailId;
    ArrayAdapter<String> optionAdapter;
    /**
     * Maps a city option label to the value that applySpinnerSelection and showRefereeName write
     * into the permanent state field. resetSpinners reseeds it with "Select" mapped to "".
     */
    HashMap<String, String> labelToValueMap;
    /**
     * Set once queuedText matches a loaded city in applySpinnerSelection. While it is true, a
     * later call with no match skips clearSpinnerSelection.
     */
    private boolean isSubmitted;
    private CustomSpinnerAdapter spinnerAdapter;
    FlexiPackServiceFacade cafFacade = null;
    private String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    /**
     * City option labels for permanentCitySpinner. Index 0 is the placeholder, and
     * applySpinnerSelection reads index 1 when told there is a single option.
     */
    ArrayList<String> optionKeys;
    /**
     * Values of the ninth and thirteenth QR fields, set in fillFormFromAadhaar. lockSpinnerDefault
     * shows them as the only city option and as the state text.
     */
    String defaultLabel = "";
    String defaultValue = "";
    private TextView dialogMessageView;
    /**
     * City label waiting to be picked once options load: the district from the most recent OCR
     * event. While it is empty, applySpinnerSelection never tries to match it.
     */
    private String queuedText = "";

    /**
     * Two branches on fieldsEnabled. An unlocked form gets editable black local reference fields
     * and an enabled copy box, and a locked one gets greyed fields and disabled outstation voice
     * buttons. Both then disable and untick the outstation copy box. setFieldsEnabled(boolean)
     * further down is a separate method that only toggles voice buttons.
     */
    private void setFieldsEnabled() {
        if (fieldsEnabled) {
            localRefFirstNameField.setEnabled(true);
            localRefMiddleNameField.setEnabled(true);
            localRefLastNameField.setEnabled(true);
            localRefLine1Field.setEnabled(true);
            localRefLine2Field.setEnabled(true);
            localRefLandmarkField.setEnabled(true);
            localRefStateField.setEnabled(true);
            localRefCityField.setEnabled(true);
            localRefPincodeField.setEnabled(true);
            localRefPhoneField.setEnabled(true);

            localRefFirstNameField.setTextColor(Color.BLACK);
            localRefMiddleNameField.setTextColor(Color.BLACK);
            localRefLastNameField.setTextColor(Color.BLACK);
            localRefLine1Field.setTextColor(Color.BLACK);
            localRefLine2Field.setTextColor(Color.BLACK);
            localRefLandmarkField.setTextColor(Color.BLACK);
            localRefStateField.setTextColor(Color.BLACK);
            localRefCityField.setTextColor(Color.BLACK);
            localRefPincodeField.setTextColor(Color.BLACK);
            localRefPhoneField.setTextColor(Color.BLACK);

            cbLocalRef.setEnabled(true);
            copyAddressTextLayout.setEnabled(true);
            copyAddressLocalRefText.setTextColor(Color.parseColor("#6E3E9E"));

        } else {

            localRefFirstNameField.setEnabled(false);
            localRefMiddleNameField.setEnabled(false);
            localRefLastNameField.setEnabled(false);
            localRefLine1Field.setEnabled(false);
            localRefLine2Field.setEnabled(false);
            localRefLandmarkField.setEnabled(false);
            localRefStateField.setEnabled(false);
            localRefCityField.setEnabled(false);
            localRefPincodeField.setEnabled(false);
            localRefPhoneField.setEnabled(false);


            localRefFirstNameField.setTextColor(Color.GRAY);
            localRefMiddleNameField.setTextColor(Color.GRAY);
            localRefLastNameField.setTextColor(Color.GRAY);
            localRefLine1Field.setTextColor(Color.GRAY);
            localRefLine2Field.setTextColor(Color.GRAY);
            localRefLandmarkField.setTextColor(Color.GRAY);
            localRefStateField.setTextColor(Color.GRAY);
            localRefCityField.setTextColor(Color.GRAY);
            localRefPincodeField.setTextColor(Color.GRAY);
            localRefPhoneField.setTextColor(Color.GRAY);


            // Only the locked branch touches the voice buttons; the editable branch leaves them as
            // they were.
            firstNameOutVoiceBtn.setEnabled(false);
            lastNameOutVoiceBtn.setEnabled(false);
            middleNameOutVoiceBtn.setEnabled(false);
            addressOutVoiceBtn.setEnabled(false);

            blockNoOutVoiceBtn.setEnabled(false);
            areaOutVoiceBtn.setEnabled(false);
            landmarkOutVoiceBtn.setEnabled(false);
        }

        cbOutstation.setEnabled(false);
        cbOutstation.setChecked(false);
        cityLayout.setEnabled(false);

        cbOutstation.setTextColor(Color.GRAY);
        copyAddressText.setTextColor(Color.GRAY);

    }

    /**
     * Resets the permanent city spinner to just "Select" on a new adapter and empties the state
     * text. The label maps get a placeholder mapped to "", upper-cased for cityMap and cityCodeMap
     * because their readers upper-case the text first, so cityCodeMap.get("SELECT") gives "" for
     * the placeholder.
     */
    final void resetSpinners(){

        if (labelToValueMap != null) {
            labelToValueMap.clear();
            labelToValueMap.put("Select", "");

        } else {
            labelToValueMap = new HashMap<String, String>();
            labelToValueMap.put("Select", "");
        }


        if (cityMap != null) {
            cityMap.clear();
            cityMap.put("SELECT", "");

        } else {
            cityMap = new HashMap<String, String>();
            cityMap.put("SELECT", "");
        }

        if (cityCodeMap != null) {
            cityCodeMap.clear();
            cityCodeMap.put("SELECT", "");

        } else {
            cityCodeMap = new HashMap<String, String>();
            cityCodeMap.put("SELECT", "");
        }


        if (optionKeys != null) {
            optionKeys.clear();
            optionKeys.add(0, "Select");
        } else {
            optionKeys = new ArrayList<String>();
            optionKeys.add(0, "Select");
        }

        // A new adapter is built on every call and replaces spinnerAdapter, which
        // applySpinnerSelection, clearSpinnerSelection and lockSpinnerDefault later notify.
        spinnerAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, optionKeys, permanentCitySpinner);
        spinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        permanentCitySpinner.setAdapter(spinnerAdapter);
        permanentCitySpinner.setSelection(0);
        permanentStateField.setText("");

    }

     /**
      * Picks the permanent city after the options load. With exactly one option, index 1 is
      * selected and its mapped value becomes the locked state text. With more options and a queued
      * OCR district, the case-insensitive match is selected and showRefereeName fills the state.
      * No queued text, or no match before isSubmitted was ever set, falls back to
      * clearSpinnerSelection.
      */
     void applySpinnerSelection(int optionsLength) {
        if (optionsLength == 1) {
            permanentCitySpinner.setSelection(1);
            spinnerAdapter.notifyDataSetChanged();
            String optionKey = labelToValueMap.get(optionKeys.get(1));
            permanentStateField.setText(optionKey);
            permanentStateField.setEnabled(false);

            if (optionKey != null && !optionKey.equalsIgnoreCase("null") && !optionKey.isEmpty()
                    && !houseNumberField.getText().toString().isEmpty()&&houseNumberField.getText().toString().length()==6&&
                    !permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            }

        } else {
            permanentCitySpinner.setSelection(0);
            spinnerAdapter.notifyDataSetChanged();
            if (!queuedText.equalsIgnoreCase("") && optionsLength>1) {
                for (String test : optionKeys) {
                    if (queuedText.equalsIgnoreCase(test)) {
                        // findOptionIndex returns 0 for a missing value, but this call only
                        // happens after the loop has found the value in optionKeys.
                        final int index = findOptionIndex(permanentCitySpinner, queuedText);
                        permanentCitySpinner.setSelection(index);
                        spinnerAdapter.notifyDataSetChanged();

                        showRefereeName(index);

                        isSubmitted = true;

                        // The spinner's listener changes from this form to
                        // SpinnerSelectionListener, so onItemSelected's sp_city case no longer
                        // runs for it.
                        permanentCitySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));
                    }
                }
                if (!isSubmitted) {
                    clearSpinnerSelection();
                }
            } else {
                clearSpinnerSelection();
            }
        }
    }


    private void clearSpinnerSelection() {

        // No matching city: fall back to the default entry and keep the state field locked
        permanentCitySpinner.setSelection(0);
        spinnerAdapter.notifyDataSetChanged();
        // The listener moves to SpinnerSelectionListenerAlt, so later city choices no longer reach
        // onItemSelected either.
        permanentCitySpinner.setOnItemSelectedListener(new SpinnerSelectionListenerAlt(this));
        permanentStateField.setEnabled(false);

    }

    /**
     * Shows defaultLabel from the QR data as the only city option and defaultValue as the state,
     * then locks pincode, city and state. If optionKeys is null the list is left alone, but the
     * selection and state are still set.
     */
    final void lockSpinnerDefault() {
        if (optionKeys != null) {
            optionKeys.clear();
            optionKeys.add(0, defaultLabel);
        }
        permanentCitySpinner.setSelection(0);
        spinnerAdapter.notifyDataSetChanged();

        permanentStateField.setText(defaultValue);
        houseNumberField.setEnabled(false);
        permanentCitySpinner.setEnabled(false);
        permanentStateField.setEnabled(false);
    }


    /**
     * Shrinks a capture to the KB limit in the "outStationImageSizeLimitation" config, 75 by
     * default, counting 1000 bytes per KB. The size is first measured as a lossless PNG, and if
     * that fits, the PNG decode is returned. Otherwise each pass decodes the last bytes, scales
     * them to 540 pixels wide and encodes them again as JPEG, starting at quality 90 and dropping
     * by 5.
     */
    public Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteOutputStream);
        byte imageInByte[] = byteOutputStream.toByteArray();
        long image_size_B = imageInByte.length;
        // Integer division: 75999 bytes counts as 75 KB and passes a 75 KB limit.
        long image_size_KB = image_size_B / 1000;
        int quality = 90;
        Bitmap compressed_bmp = null;

        String image_size_KB_threshold_config = configStore.getConfig("outStationImageSizeLimitation");
        long image_size_KB_threshold;

        // A non-numeric config value makes Integer.parseInt throw, and nothing here catches it.
        if (null != image_size_KB_threshold_config && !image_size_KB_threshold_config.equalsIgnoreCase("")) {
            image_size_KB_threshold = Integer.parseInt(image_size_KB_threshold_config);
        } else {
            image_size_KB_threshold = 75;
        }
        // Scale to 540px width and lower the JPEG quality until the image fits the size limit
        while ((image_size_KB > image_size_KB_threshold) && quality >= 0) {
            if (null != compressed_bmp) {
                compressed_bmp.recycle();
                compressed_bmp = null;
            }

            Bitmap resized = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
            Matrix matrix = new Matrix();
            // The ratio brings any width to 540 px and enlarges narrower images. After the first
            // pass the decoded JPEG is already 540 px wide, so the ratio is 1 and only the quality
            // changes.
            float ratio = ((float) 540) / resized.getWidth();
            matrix.postScale(ratio, ratio);
            compressed_bmp = Bitmap.createBitmap(resized, 0, 0, resized.getWidth(),
                    resized.getHeight(), matrix, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            compressed_bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);

            imageInByte = baos.toByteArray();

            image_size_B = imageInByte.length;
            image_size_KB = image_size_B / 1000;
            // Qualities 90, 85 and so on down to 0 are tried, 19 passes at most, and if the image
            // is still too big at 0 the last JPEG is kept. For example, a 540 px JPEG of 110 KB at
            // quality 90 against a 75 KB limit goes on to 85, 80 and lower until one pass comes in
            // at 75 KB or less.
            quality -= 5;

        }

        // The result is decoded again from the final bytes, so it carries the JPEG quality loss.
        Bitmap resultBitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);

        return resultBitmap;
    }


    /**
     * Shows the face capture result in the closed_eye_dialog layout with a message and the photo.
     * Retake goes to ConfirmCodeClickListener and OK to DismissDialogClickListener, and with
     * hideOkButton true only retake remains.
     */
    private void showImageDialog(String message, Bitmap profileImage, final boolean success, boolean hideOkButton) {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.closed_eye_dialog);
        // The dialog cannot be cancelled, so Back and outside taps do not close it; one of its
        // buttons must.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogMessageView = (TextView) dialog.findViewById(R.id.tv_messgae);
        dialogMessageView.setText(message);

        FontTextView retakeButton = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView okButton = (FontTextView) dialog.findViewById(R.id.btnOk);


        ImageView profileImageView = (ImageView) dialog.findViewById(R.id.subscriberImage);
        if (profileImage != null) {
            profileImageView.setImageBitmap(profileImage);
        }

        if (hideOkButton) {
            okButton.setVisibility(View.GONE);
        }

        retakeButton.setOnClickListener(new ConfirmCodeClickListener(this, dialog));
        okButton.setOnClickListener(new DismissDialogClickListener(this, dialog));

        dialog.show();
    }


    /**
     * Finds the 22 voice buttons in the form view and makes this form their click listener, so
     * taps reach onClick and from there speakFieldPrompt. Each id must exist in the layout, or
     * setOnClickListener below throws a NullPointerException. initViews later copies these
     * references into voiceButton1 to voiceButton22.
     */
    private void bindVoiceButtons(View view) {

        customerFirstNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_firstname_pa);
        customerMidNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_midname_pa);
        customerLastNameVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_customer_lastname_pa);
        landmarkPaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_landmark_pa);
        areaVoiceBtnPa = (ImageView) view.findViewById(R.id.btn_voice_area_pa);

        blockNumberPaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_block_number_pa);
        blockNumberRaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_ra_blockNumber);
        areaRaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_ra_area);
        landmarkRaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_ra_landmark);

        fatherOdVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_father_od);
        blockNumberOaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_blockNumber_oa);
        areaOaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_et_area_oa);
        landmarkOaVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_landmark_oa);

        // Outstation Address
        firstNameOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_first_name_out);
        lastNameOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_last_name_out);
        middleNameOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_middle_name_out);
        addressOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_address_out);
        blockNoOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_blockno_out);
        areaOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_area_out);
        landmarkOutVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_landmark_out);

        fatherFirstNameOdVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_father_firstname_od);
        fatherLastNameOdVoiceBtn = (ImageView) view.findViewById(R.id.btn_voice_father_lastname_od);

        customerFirstNameVoiceBtn.setOnClickListener(this);
        customerMidNameVoiceBtn.setOnClickListener(this);
        customerLastNameVoiceBtn.setOnClickListener(this);
        landmarkPaVoiceBtn.setOnClickListener(this);
        areaVoiceBtnPa.setOnClickListener(this);
        blockNumberPaVoiceBtn.setOnClickListener(this);
        blockNumberRaVoiceBtn.setOnClickListener(this);
        areaRaVoiceBtn.setOnClickListener(this);
        landmarkRaVoiceBtn.setOnClickListener(this);
        fatherOdVoiceBtn.setOnClickListener(this);
        blockNumberOaVoiceBtn.setOnClickListener(this);
        areaOaVoiceBtn.setOnClickListener(this);
        landmarkOaVoiceBtn.setOnClickListener(this);
        firstNameOutVoiceBtn.setOnClickListener(this);
        lastNameOutVoiceBtn.setOnClickListener(this);
        middleNameOutVoiceBtn.setOnClickListener(this);
        addressOutVoiceBtn.setOnClickListener(this);
        blockNoOutVoiceBtn.setOnClickListener(this);
        areaOutVoiceBtn.setOnClickListener(this);
        landmarkOutVoiceBtn.setOnClickListener(this);
        fatherFirstNameOdVoiceBtn.setOnClickListener(this);
        fatherLastNameOdVoiceBtn.setOnClickListener(this);
    }

    /**
     * Starts speech input with a request code from 901 to 922 for the tapped voice button. The
     * recognised text comes back through onActivityResult to onSpeechResult, which uses the same
     * code to pick the target field. Any other id reaches the default and does nothing, which lets
     * onClick call this for every click.
     */
    private void speakFieldPrompt(int id) {
        switch (id) {
            case R.id.btn_voice_first_name_out:

                MessageHelper.startSpeechInput(activity, 914);
                break;

            case R.id.btn_voice_last_name_out:

                MessageHelper.startSpeechInput(activity, 915);
                break;

            case R.id.btn_voice_middle_name_out:

                MessageHelper.startSpeechInput(activity, 916);
                break;

            case R.id.btn_voice_address_out:

                MessageHelper.startSpeechInput(activity, 917);
                break;

            case R.id.btn_voice_customer_firstname_pa:

                MessageHelper.startSpeechInput(activity, 901);
                break;

            case R.id.btn_voice_customer_midname_pa:

                MessageHelper.startSpeechInput(activity, 902);
                break;

            case R.id.btn_voice_customer_lastname_pa:

                MessageHelper.startSpeechInput(activity, 903);
                break;

            case R.id.btn_voice_landmark_pa:

                MessageHelper.startSpeechInput(activity, 904);
                break;

            case R.id.btn_voice_area_pa:

                MessageHelper.startSpeechInput(activity, 905);
                break;

            case R.id.btn_voice_block_number_pa:

                MessageHelper.startSpeechInput(activity, 906);
                break;

            case R.id.btn_voice_ra_blockNumber:

                MessageHelper.startSpeechInput(activity, 907);
                break;

            case R.id.btn_voice_ra_area:

                MessageHelper.startSpeechInput(activity, 908);
                break;

            case R.id.btn_voice_ra_landmark:

                MessageHelper.startSpeechInput(activity, 909);
                break;

            case R.id.btn_voice_father_od:

                // Care-of voice input starts only while the care-of field is enabled;
                // fillFixedField disables it after a QR fill.
                if (careOfField.isEnabled()) {
                    MessageHelper.startSpeechInput(activity, 910);
                }
                break;

            case R.id.btn_voice_father_firstname_od:
                MessageHelper.startSpeechInput(activity, 921);
                break;
            case R.id.btn_voice_father_lastname_od:
                MessageHelper.startSpeechInput(activity, 922);
                break;

            case R.id.btn_voice_blockNumber_oa:

                MessageHelper.startSpeechInput(activity, 911);
                break;

            case R.id.btn_voice_et_area_oa:

                MessageHelper.startSpeechInput(activity, 912);
                break;

            case R.id.btn_voice_landmark_oa:

                MessageHelper.startSpeechInput(activity, 913);
                break;

            case R.id.btn_voice_blockno_out:

                MessageHelper.startSpeechInput(activity, 918);
                break;

            case R.id.btn_voice_area_out:

                MessageHelper.startSpeechInput(activity, 919);
                break;

            case R.id.btn_voice_landmark_out:

                MessageHelper.startSpeechInput(activity, 920);
                break;

            default:
                break;
        }
    }

	private ImageView voiceButton15;
	private ImageView voiceButton16;
	private ImageView voiceButton17;
	private ImageView voiceButton18;
	private ImageView voiceButton19;
	private ImageView voiceButton20;
	private ImageView voiceButton21;
	private ImageView voiceButton22;
    CheckBox alternateContactCheckBox;
    ArrayList<String> genderOptions;
    private EditText fatherNameField;
    EditText residentialBlockField;
    EditText residentialAreaField;
    EditText residentialLandmarkField;
    EditText officeBlockField;
    EditText officeAreaField;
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
    CheckBox optionCheckBox;
    private EditText localRefBlockField;
    private EditText localRefAreaField;
    LinearLayout televerificationContainer;
    private EditText fatherFirstNameField;
    private EditText fatherLastNameField;
    private CheckBox televerificationTermsCheckBox;
    String otpId;
    EditText otpField;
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
    private String lastMessageType = "";
    private String lastMessage = "";
    private long resendTimeout = 0L;

	/**
	 * Called when voice message is received
	 * @param requestCode : request code to identify message of which field
	 * @param data : message data
	 */
	public void onSpeechResult(final int requestCode, final Intent data) {
		switch (requestCode) {
		case 901:
			firstNameField.setText(normalizeSpeech(1, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", ""));
			errorReporter.trackVoiceToText("ppfNamePa");
			break;
		case 902:
			middleNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", ""));
			errorReporter.trackVoiceToText("ppmNamePa");
			break;
		case 903:
			lastNameField.setText(normalizeSpeech(1, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)).replaceAll(" ", ""));
			errorReporter.trackVoiceToText("pplNamePa");
			break;
		case 904:
			// Type 3 filtering is used for address parts such as landmark, area and block number,
			// type 2 for care-of and local reference names, and type 4 for the free-text local
			// reference address.
			landmarkField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppLandmarkPa");
			break;
		case 905:
			areaField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppAreaPa");
			break;
		case 906:
			blockNumberField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppBlockNoPa");
			break;
		case 907:
			residentialBlockField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppBlockNoRa");
			break;
		case 908:
			residentialAreaField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppAreaRa");
			break;
		case 909:
			residentialLandmarkField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppBlockNoRa");
			break;
		case 910:
			fatherNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppFatherOd");
			break;
		case 911:
			officeBlockField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppBlockNoOa");
			break;
		case 912:
			officeAreaField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppAreaOa");
			break;
		case 913:
			officeLandmarkField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppLandmarkOa");
			break;
		case 914:
			// The outstation codes 914 to 920 write into the local reference name and address
			// fields.
			localRefFirstNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppfNameOut");
			break;
		case 915:
			localRefLastNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("pplNameOut");
			break;
		case 916:
			localRefMiddleNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppmNameOut");
			break;
		case 917:
			localRefAddressField.setText(normalizeSpeech(4, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppAddressOut");
			break;
		case 918:
			localRefBlockField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppBlockOut");
			break;
		case 919:
			localRefAreaField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppAreaOut");
			break;
		case 920:
			localRefLandmarkField.setText(normalizeSpeech(3, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppLandmarkOut");
			break;
		case 921:
			fatherFirstNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppFatherfNameOut");
			break;
		case 922:
			fatherLastNameField.setText(normalizeSpeech(2, data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0)));
			errorReporter.trackVoiceToText("ppFatherlNameOut");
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
		// Each type passes a different allowed set to NameValidator.removeCharacters: 1 is letters
		// and dots, 2 letters only, 3 letters, digits and & , / -, and 4 letters, digits and . , /
		// -.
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
		// Any other type returns an empty string, which empties the field it is written to.
		return resultText;
	}

	/**
	 * Works on the voice buttons numbered 1 to 22 in initViews, in the order of speech codes 901
	 * to 922. Unlike setFieldsEnabled() above, it does not touch text fields or the outstation
	 * box.
	 */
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
		final JSONObject params = new JSONObject();
		try {
			// The circle code is read afresh from the "circleCode" preference into a local that
			// hides the field of the same name.
			final String circleCode = SecurePreferenceHelper.getSecureString(this.activity, "circleCode");
			final String transactionId = SecurePreferenceHelper.getSecureString(this.activity, "transactionId");
			final String retailerEtopNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerEtopNo");
			// The OTP goes out as the raw field text, while startOtpVerification's six-character
			// check uses the trimmed text.
			params.put("otp", this.otpField.getText().toString());
			params.put("OtpId", this.otpId);
			params.put("otpGeneratedOnNumber", this.localRefPhoneField.getText().toString());
			params.put("entity", "localReferee");
			params.put("module", "postpaid");
			params.put("circle", circleCode);
			params.put("transId", transactionId);
			params.put("RetailerEtopNo", retailerEtopNo);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		// A JSONException part way through is logged, and the partly filled params are returned,
		// not null.
		return params;
	}

	/**
	 * builds the JSON parameters for the OTP generation web service of the local referee.
	 *
	 * @return {@link JSONObject} containing the request parameters for the OTP generation web service.
	 */
	final JSONObject buildRefereeParams() {
		final JSONObject params = new JSONObject();

		try {
			final String circleCode = SecurePreferenceHelper.getSecureString(this.activity, "circleCode");
			final String transactionId = SecurePreferenceHelper.getSecureString(this.activity, "transactionId");
			final String retailerEtopNo = SecurePreferenceHelper.getSecureString(this.activity, "retailerEtopNo");
			params.put("otpGeneratedOnNumber", this.localRefPhoneField.getText().toString());
			params.put("entity", "localReferee");
			params.put("transId", transactionId);
			params.put("RetailerEtopNo", retailerEtopNo);
			params.put("circle", circleCode);
			params.put("module", "postpaid");
			params.put("LoggedInEntityEtopNo", retailerEtopNo);

			// activationCellNumber comes from the "lngMobileNumber" preference, the customer
			// number that validateAddressForm keeps the telecaller number from matching.
			params.put("activationCellNumber", SecurePreferenceHelper.getSecureString(this.activity, "lngMobileNumber"));

			final String subscriberFName= firstNameField.getText().toString().trim();
			final String subscriberLName= lastNameField.getText().toString().trim();
			// fName and lName are added only when both trimmed names are non-empty; otherwise the
			// request goes without them.
			if(!subscriberFName.equalsIgnoreCase("") && subscriberFName != null
					&& !subscriberLName.equalsIgnoreCase("") && subscriberLName != null){
				params.put("fName", subscriberFName);
				params.put("lName", subscriberLName);
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return params;
	}

	/**
	 * starts the countdown timer for the resend OTP interval, 60 seconds unless a duration is configured
	 */
	final void startResendTimer() {
		// The shared label from SubscriberDeclarationFragment is read as the countdown in
		// milliseconds. An empty label gives 60000 ms, one minute.
		if(SubscriberDeclarationFragment.getSharedLabel().equalsIgnoreCase("")) {
			resendTimeout = 60000L;
		}else{
			// A non-numeric label makes Integer.parseInt throw here.
			resendTimeout= Integer.parseInt(SubscriberDeclarationFragment.getSharedLabel());
		}
		// The countdown ticks every 1000 ms, and the running timer is kept in countDownTimer.
		countDownTimer =  new CountdownTextTimer(this, resendTimeout, 1000L).start();
	}

	/**
	 * check for major or minor upgrade
	 *
	 * @param version data loaded into the cache store
	 * @param response response
	 */
	 void checkAppVersion(final String version, final Response response) {
		// The version string is loaded into the shared cache store before description and upgrade
		// are read from it.
		final SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
		sharedCacheStore.load(version);
		final String description = sharedCacheStore.getString("description");
		// Only messages containing the exact sentence "There is a new version available." lead to
		// an upgrade dialog. Any other message is shown in a plain dialog.
		if (response.getMessage().toString().contains("There is a new version available.")) {
			final String releaseType = sharedCacheStore.getString("upgrade");
			// A major release shows the titled dialog with the description, and a minor one shows
			// UpgradeManager's upgrade dialog. Any other upgrade value shows nothing.
			if (releaseType.equals("major")) {
				UpgradeManager.showDialogWithTitle(this.activity, version, response.getMessage(), description);
			}
			if (releaseType.equals("minor")) {
				final UpgradeManager upgradeManager = new UpgradeManager();
				upgradeManager.showUpgradeDialog(this.activity, version, response.getMessage());
			}
		} else {
			showMessageDialog(response.getMessage(), false);
		}
	}

	/**
	 * Starts GenerateOtpTask only while the televerification view is visible and the OTP radio,
	 * which perboForm also names, is checked.
	 */
	private void startTeleverifyTask(){
		if (televerificationContainer.getVisibility() == View.VISIBLE && perboForm.isChecked()) {
			new GenerateOtpTask(this, this.activity, true).execute();
		}
	}

	/**
	 * Resends the referee OTP under the same two conditions, and only when both customer names are
	 * filled; it then re-enables the verify button.
	 */
	private void startNameVerification(){
		if (televerificationContainer.getVisibility() != View.VISIBLE ||
				!perboForm.isChecked()) {
			return ;
		}
		final String fName = firstNameField.getText().toString().trim();
		final String lName = lastNameField.getText().toString().trim();
		if(!fName.equalsIgnoreCase("") && fName != null
				&& !lName.equalsIgnoreCase("") && lName != null) {
			new ResendOtpTask(this, this.activity, true).execute();
			verifyOtpButton.setEnabled(true);
		}else {
			Toast.makeText(this.activity,"Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Starts VerifyOtpTask only when the view is visible, the OTP radio is checked and the trimmed
	 * OTP is exactly six characters. Wrong input gets a toast, and a hidden view or unchecked
	 * radio does nothing.
	 */
	private void startOtpVerification(){
		if(televerificationContainer.getVisibility() == View.VISIBLE) {
			if(perboForm.isChecked()) {
				final String otp = otpField.getText().toString().trim();
				if(otp != null && !otp.equalsIgnoreCase("") && !otp.isEmpty()) {
					if(otp.length() == 6) {
						new VerifyOtpTask(this, this.activity, true).execute();
					} else {
						Toast.makeText(this.activity, "Please enter correct otp", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.activity, "Please enter correct otp", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Returns true whenever the televerification view is hidden. When it is shown,
	 * declarationRadio is the same button as teleVerifyRadio, so the telephonic route needs the
	 * terms box and the OTP route needs isFlagFive. With neither radio checked, a toast asks for a
	 * type.
	 */
	private boolean validateTeleverification(){
		boolean isValid = true;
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

	/**
	 * Checks the values the referee steps need: a relationship, an alternate contact and a local
	 * reference phone, all non-empty after trimming. When the relationship is "self" and the
	 * alternate number equals the referee number, both verification layouts are hidden and false
	 * is returned.
	 */
	private boolean validateRefereeDetails(){
		 boolean isFlagSixTrue = false;
        String alternateContactNo = alternateContactField.getText().toString().trim();
        // getSelectedItem must be non-null here; initOptionLists puts the placeholder at the head
        // of relationOptions.
        String relation = relationSpinner.getSelectedItem().toString().trim();
        String inTelefon = localRefPhoneField.getText().toString().trim();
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

	/**
	 * Dialog used when a capture exceeds the c-coded size limit. Retake hands the capture code to
	 * DialogIntActionClickListener, and the OK button is relabelled "Cancel" and only dismisses.
	 */
	private void showImageDialog(String message, Bitmap image,final int image_guide) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.closed_eye_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.tv_messgae)).setText(message);

        FontTextView cancel = (FontTextView) dialog.findViewById(R.id.btnretake);
        FontTextView ok = (FontTextView) dialog.findViewById(R.id.btnOk);
        ImageView image1 = (ImageView) dialog.findViewById(R.id.subscriberImage);

        if (image != null)
            image1.setImageBitmap(image);
        ok.setText("Cancel");
        cancel.setOnClickListener(new DialogIntActionClickListener(this, image_guide, dialog));
        ok.setOnClickListener(new DismissDialogClickListenerAlt(this, dialog));

        dialog.show();
	}

	/**
	 * Called at the end of initViews to prefill the personal contact field from the
	 * "pretopostAlternateNo" preference.
	 */
	private void prefillAlternateNumber() {
		final String alternateNo = SecurePreferenceHelper.getSecureString(activity, "pretopostAlternateNo");
		// Prefill happens only for a 10-character value that passes AadhaarValidator.isValidMobileNumber.
		// An empty value or the literal string "null" leaves the field untouched.
		if (alternateNo != null && !alternateNo.isEmpty() && !alternateNo.equalsIgnoreCase("") && !alternateNo.equalsIgnoreCase("null")
				&& alternateNo.length() == 10 && AadhaarValidator.isValidMobileNumber(alternateNo))
			alternateNoInput.setText(alternateNo);
	}

	/**
	 * Undoes the EventBus registration made in the constructor, after which qrEvent and ocrEvent
	 * receive nothing.
	 */
	public void updateEventBusRegistration() {
		EventBus.getDefault().unregister(this);
	}

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void qrEvent(String qrData) {
        parseAadhaarXml(qrData);
        EventBus.getDefault().removeStickyEvent(qrData);
    }

    /**
     * on EventBus OCR event
     * update UI with the values
     *
     * @param obj object
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ocrEvent(DocumentData obj) {
        // The data is read back as the bus's current sticky DocumentData, not from the parameter.
        // A null result skips the fill, and the event is still removed.
        DocumentData ocrData = EventBus.getDefault().getStickyEvent(DocumentData.class);

        if (ocrData != null) {
            firstNameField.setText(ocrData.getFirstName());
            middleNameField.setText(ocrData.getMiddleName());
            lastNameField.setText(ocrData.getLastName());
            // The OCR date of birth is read as dd-MM-yyyy and shown as dd-MMM-yyyy, the form the
            // pickers and isOlderThan use. An unparsable date leaves the field unchanged.
            final SimpleDateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy");
            try {
                final Date originalDate = originalFormat.parse(ocrData.getDateOfBirth());
                final SimpleDateFormat desiredFormat = new SimpleDateFormat("dd-MMM-yyyy");
                dateOfBirthField.setText(desiredFormat.format(originalDate));
            } catch (Exception e1){
                e1.printStackTrace();
            }
            pinCodeField.setText(ocrData.getPin());
            // The district is queued for applySpinnerSelection, which selects it once the city
            // options arrive.
            queuedText = ocrData.getDistrict();
            String _genderCode= ocrData.getGender();
            // Only MALE, FEMALE and the exact text OTHER followed by a tab become codes, case
            // ignored. Any other text is looked up in genderOptions as it is, and no selection is
            // made if it is absent.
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
            // fatherNameField is the care-of field, so the OCR full name goes there.
            fatherNameField.setText(ocrData.getFullName());
            fatherFirstNameField.setText(ocrData.getFatherFirstName());
            fatherLastNameField.setText(ocrData.getFatherLastName());
            areaField.setText(ocrData.getAddressLine1());
            blockNumberField.setText(ocrData.getAddressLine2());
            landmarkField.setText(ocrData.getAddressLine3());

        }
        EventBus.getDefault().removeStickyEvent(ocrData);
    }

	 private int findOptionIndex(final Spinner spinner,final String value){
		   // The search is case-insensitive over optionKeys. A missing value returns 0, which
		   // is the same result as a match on the first entry.
		   for(int i=0;i<optionKeys.size();i++){
			   if(value.equalsIgnoreCase(optionKeys.get(i))){
				   return i;
			   }
		   }
	   return 0;
	 }

    void showRefereeName(int pos) {
        // pos must be a valid index into optionKeys. The referee name field is disabled, so its
        // text comes only from labelToValueMap.
        String refereeName = labelToValueMap.get(optionKeys.get(pos));
        refereeNameField.setText(refereeName);
        refereeNameField.setEnabled(false);

        if(refereeName != null && !refereeName.equalsIgnoreCase("null") && !refereeName.isEmpty() &&
                !pinCodeField.getText().toString().isEmpty() &&
                pinCodeField.getText().toString().length() == 6 &&
                !districtSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
        }
    }

    private ImageView localRefFirstNameVoiceBtn;
    private ImageView localRefLastNameVoiceBtn;
    private ImageView localRefAddressVoiceBtn;
    private ImageView localRefCityVoiceBtn;
    private ImageView localRefPincodeVoiceBtn;
    private ImageView localRefLandmarkVoiceBtn;
    /** Televerification text shown to the retailer, built from the referee's details. */
    String pendingLabel;
    /** Expiry time of the last referee OTP, as the server sent it. */
    String pendingMessage2 = "";
    ArrayAdapter<String> stateAdapter;
    ArrayAdapter<String> cityAdapter;
    ArrayAdapter<String> areaAdapter;
    ArrayAdapter<String> blockAdapter;
    ArrayAdapter<String> countryAdapter;
    ArrayAdapter<String> professionAdapter;
    ArrayAdapter<String> titleListAdapter;
    ArrayAdapter<String> maritalAdapter;
    ArrayAdapter<String> relationAdapter;
    SearchListDialog searchListDialog;
    ArrayAdapter<String> stateOsAdapter;
    ArrayAdapter<String> oaCityAdapter;
    ArrayAdapter<String> pincodeAdapter;
    ArrayAdapter<String> pincodeOsAdapter;
    boolean isAddressSame;
    String defaultOsStateId = "";
    String defaultOsCityId = "";
    private TextView genderText;
    private TextView careOfText;
    private TextView pincodeText;
    private TextView stateText;
    private TextView dobField;
    private String selectedStateCode;
    private String selectedCityCode;
    private ArrayList areaNames;
    private ArrayList localityNames;
    private CustomSpinnerAdapter genderAdapter;
    private TextView addressLabel;
    EditText billingAddressLine1Field;
    private TextView otpStatusText;
    private TextView paLandmarkMandatoryText;
    private TextView raLandmarkMandatoryText;
    private TextView maritalMandatoryText;
    private ImageView imprintPreview;
    /**
     * Records each voice fill by field name and the exceptions caught in showResponseDialog.
     */
    AnalyticsTracker errorReporter;
    private org.json.me.JSONObject requestJson;
    EditText emailField;
    private TextView nationalityText;
    private String selectedGender;
    private String selectedTitle;
    private String selectedMaritalStatus;
    ArrayList<String> stateOptions;
    ArrayList<String> professionOptions;
    private ArrayList<String> languageOptions;
    private ArrayList<String> localityOptions;
    CustomSpinnerAdapter localRefAdapter;
    HashMap<String, String> areaIdMap;
    HashMap<String, String> blockIdMap;
    HashMap<String, String> countryIdMap;
    HashMap<String, String> professionIdMap;
    HashMap<String, String> titleCodeMap;
    HashMap<String, String> genderCodeMap;
    HashMap<String, String> maritalCodeMap;
    HashMap<String, String> relationCodeMap;
    EditText billingAddressLine2Field;
    EditText billingAddressLine3Field;
    Spinner oaCountrySpinner;
    private Spinner maritalSpinner;
    EditText permanentCityField;
    EditText oaCountryField;
    ArrayList<String> titleOptions;
    ArrayList<String> maritalOptions;
    ArrayList<String> relationOptions;
    private ArrayList<String> contactNumbers;
    private LinearLayout professionLayout;
    EditText oaAreaField;
    EditText oaLandmarkField;
    EditText oaHouseNumberField;
    private LinearLayout oaAddressLayout;
    private LinearLayout raAddressLayout;
    private RelativeLayout dobLayout;
    private String selectedAddressType;
    LinearLayout localRefLayout;
    EditText dateOfCallField;
    EditText timeOfCallField;
    EditText permLine2Field;
    private EditText localRefContactField;
    EditText permPincodeField;
    EditText localityField;
    EditText addressField;
    private Button calendarButton;
    private Button cancelButton;
    private LinearLayout careOfFirstNameLayout;
    private LinearLayout careOfLastNameLayout;
    private LinearLayout careOfFatherLayout;
    private CheckBox consentCheckBox;
    private CheckBox declarationCheckBox;
    private ProcessingDialog dialogView;
    private LocationHelper locationTracker;
    /**
     * Formats the stored timeStamp with its offset for the capture watermark.
     */
    private SessionTimer sessionTimer;
    HashMap<String, String> documentTypeMap;
    ArrayList<String> documentTypes;
    private String documentType;
    private String documentNumber;
    private ImageView addressPhotoView;
    private ImageView idBackImage;
    private TextView poiPreviewText1;
    private TextView poiPreviewText2;
    private TextView poaPreviewText1;
    DualActivityCaller postpaidNonEkycFacade;
    private String imagePath;
    /**
     * Network client set up in initServices: encrypted, compressed, using a custom socket with the
     * app's certificate files and rejecting invalid host names.
     */
    Communicable networkRequest;
    private LinearLayout outstationVerifLayout;
    private CheckBox outstationVerifCheck;
    private LinearLayout outstationVerifCheckLayout;
    private CheckBox otpEnterCheck;
    private CheckBox simReceivedCheck;
    private CheckBox termsCheck;
    LinearLayout billingAddressLayout;
    TextView otpTimerText;
    TextView resendOtpText;
    /**
     * Resend countdown started by startResendTimer.
     */
    CountDownTimer countDownTimer;
    EditText inputEditText;
    FormRequestService prepaidNonEkycFacade;
    private TextView tvCustomerConsentFormLbl1;
    private TextView tvCustomerConsentFormLbl2;
    private View separatorView;
    private LinearLayout consentLayout;
    private CheckBox posPhotoCheck;
    private boolean photoEnabled;
    private TextView poaPreviewText2;
    private Bitmap authorizedBitmap;
    private Bitmap backBitmap;
    private int selectedImageType;
    private CheckBox teleVerifiedCheck;
    boolean isOtpVerified;
    private ArrayList<String> contentList;
    private ListSelectionDialog listDialog;
    private TextView paCountryText;
    private TextView raCountryText;
    private TextView billingLabel;
    private TextView addressTypeLabel;
    private ArrayAdapter mobileSpinnerAdapter;
    RadioButton telephonicRadio;
    private LinearLayout paCountryLayout;
    private LinearLayout raCountryLayout;
    TextView localRefAddressLabel;
    LinearLayout customerTypeLayout;
    private ImageView firstNameVoiceBtn;
    private ImageView middleNameVoiceBtn;
    private ImageView lastNameVoiceBtn;
    private ImageView landmarkVoiceBtn;
    private ImageView cityVoiceBtn;
    private ImageView stateVoiceBtn;
    private ImageView pincodeVoiceBtn;
    private ImageView emailVoiceBtn;
    private ImageView alternateNoVoiceBtn;
    private ImageView careOfLastNameVoiceBtn;
    private String selectedState = "";
    String selectedCity = "";
    String selectedArea = "";
    private String selectedPincode = "";
    private String firstNameValue = "";
    private String lastNameValue = "";
    private String fatherNameValue = "";
    private String middleNameValue = "";
    FlexiPackServiceFacade cafFacadeSecondary = null;
    String selectedCountry = "";
    boolean isAddressCopied = false;
    private String selectedProfession = "";
    String selectedLanguage = "";
    private String selectedRelation = "";
    private String customerType = "";
    private String careOfPrefix = "Father/Husband's";
    private String localRefPrefix = "Local Ref";
    private String firstNameLabel = "First Name";
    private String lastNameLabel = "Last Name";
    String outstationFlag = "N";
    boolean isLocalRefRequired = false;
    private String altMobileNumber = "";
    private String altEmail = "";
    Calendar calendar = Calendar.getInstance();
    private String dateOfCall = "";
    private String timeOfCall = "";
    String documentCode = "";
    private String retryLimitValue = "3";
    private String defaultCountValue = "1";
    private String maxLengthValue = "255";
    private String overLengthValue = "256";
    /**
     * The host's isViewEnabled value for the two Neo hosts, and true for any other host.
     */
    private Boolean firstLoad = true;
    private String locationAddress = "";
    private int locationRetryCount = 0;
    private int cityChangeCount = 0;
    int stateChangeCount = 0;
    String houseValue = "";
    String streetValue = "";
    String landmarkValue = "";
    String localityValue = "";
    boolean isPoiCaptured = false;
    boolean isPoaCaptured = false;
    boolean isPhotoCaptured = false;
    boolean isSignatureCaptured = false;
    String otpValue = "";
    private long lastTapTime = 0L;
    boolean isOtpSent = false;
    private String uploadStatus = "";
    private View rootView;
    /**
     * Callback supplied by the fragment that creates this form.
     */
    private PostpaidCafFormHandler fragmentListener;

    /**
     * Order matters here. initServices sets configStore and the circle values that initViews uses,
     * and bindVoiceButtons must run before initViews copies the voice buttons into voiceButton1 to
     * voiceButton22.
     */
    public PostpaidNonEkycForm(Activity activity, final Fragment fragment, View rootView, PostpaidCafFormHandler fragmentListener) {
        this.rootView = rootView;
        this.activity = activity;
        this.fragment = fragment;
        this.fragmentListener = fragmentListener;
        initServices();
        bindVoiceButtons(rootView);
        initViews();
        // Registration comes last because EventBus hands sticky QR and OCR events to the
        // subscriber during register, and those handlers write into the views bound above.
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the fragment used to start camera screens and run fragment transactions, so later
     * captures and navigation go through it.
     */
    public void setFragment(SimexFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Looks up the services and circle values, builds the network client and reads host-specific
     * state.
     */
    private void initServices() {
        // Upper bound on the poor-accuracy location alerts shown by onLocationReceived.
        accuracyWarningLimit = SecurePreferenceHelper.getSecureInt(activity, "locPopUpCount");
        errorReporter = AnalyticsTracker.getInstance(activity);
        if (cafFacade == null) {
            // cafFacade and cafFacadeSecondary come from the same SER_CAF_FACADE service key.
            cafFacade = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");
        }
        if (cafFacadeSecondary == null) {
            cafFacadeSecondary = (FlexiPackServiceFacade) PostpaidServiceLocator.getInstance(activity).getService("SER_CAF_FACADE");
        }

        if (configStore == null) {
            configStore = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
        }

        if (postpaidNonEkycFacade == null) {
            postpaidNonEkycFacade = (DualActivityCaller) PostpaidServiceLocator.getInstance(activity).getService("SER_POSTPAID_NONEKYC_FACADE");
        }
        // circleCode and circleValue, the latter from "retailerCode", are passed to every
        // LookupTask the form starts.
        circleCode = SecurePreferenceHelper.getSecureString(activity, "circleCode");
        circleValue = SecurePreferenceHelper.getSecureString(activity, "retailerCode");

        networkRequest = new CommunicationClient(activity);
        networkRequest.setDebug(false);
        networkRequest.setEncrypted(true);
        networkRequest.setAllowInvalidHostName(false);
        networkRequest.setUseCustomSocket(true);
        networkRequest.setCertificateFiles(AppApplication.certificateFiles);
        networkRequest.setCompressed(true);

        // firstLoad takes the host's isViewEnabled flag for the two Neo hosts and stays true for
        // any other host.
        if (activity instanceof PostpaidNeoActivity) {
            firstLoad = ((PostpaidNeoActivity) activity).isViewEnabled();
        } else if (activity instanceof PostpaidNeoNonEkycActivity) {
            firstLoad = ((PostpaidNeoNonEkycActivity) activity).isViewEnabled();
        }

        // connectionType comes from the "from" intent extra except on the Neo non-eKYC host, where
        // it stays empty. navigateAfterSubmit compares it with "eSIM".
        if (!(activity instanceof PostpaidNeoNonEkycActivity)) {
            connectionType = activity.getIntent().getStringExtra("from");
        }

        sessionTimer = SessionTimer.getInstance();
        contentList = new ArrayList<>();
        contentList.add(".xmlversion.encodingUTFPrintLetterBarcodeD");
        contentList.add("xml version10 encodingUTF-8PrintLetterBarcodeData");
        if (prepaidNonEkycFacade == null) {
            prepaidNonEkycFacade = (FormRequestService) ServiceLocator.getInstance(activity).getService("SER_PREPAID_NON_EKY_FACDE");
        }
        // True when configStore has posPhotoEnabledCircles.
        photoEnabled = configStore.hasValue("posPhotoEnabledCircles");
    }

    /**
     * Binds every widget of the address form, fills the fixed option lists and attaches the
     * listeners. Names that different parts of this form use for the same widget are bound to the
     * same view. Order matters: lists and maps exist before adapters and lookups use them, views
     * are bound before the watchers that read them, and the start-up lookups run last.
     */
    private void initViews() {
        // The option lists and maps must exist before the adapters below are built on them and
        // before any watcher reads them.
        initOptionLists();

        // Subscriber details
        firstNameField = (EditText) rootView.findViewById(R.id.et_customer_firstname_pa);
        middleNameField = (EditText) rootView.findViewById(R.id.et_customer_midname_pa);
        lastNameField = (EditText) rootView.findViewById(R.id.et_customer_lastname_pa);
        titleSpinner = (Spinner) rootView.findViewById(R.id.sp_title_field);
        genderSpinner = (Spinner) rootView.findViewById(R.id.sp_gender_field);
        languageSpinner = (Spinner) rootView.findViewById(R.id.sp_language);
        maritalStatusSpinner = (Spinner) rootView.findViewById(R.id.sp_marital_status);
        // maritalSpinner is the same view and is the name validateAddressForm uses.
        maritalSpinner = maritalStatusSpinner;
        professionLayout = (LinearLayout) rootView.findViewById(R.id.ll_profession_of_subscriber_spinner);
        professionSpinner = (Spinner) rootView.findViewById(R.id.spiner_profession_of_subscriber);
        dateOfBirthField = (EditText) rootView.findViewById(R.id.et_date_of_birth);
        // dobField2 is the same view; validateAddressForm and the QR fill use that name.
        dobField2 = dateOfBirthField;
        careOfField = (EditText) rootView.findViewById(R.id.et_father);
        careOfField2 = careOfField;
        // careOfField, careOfField2 and fatherNameField are one view. fatherFirstNameField and
        // fatherLastNameField are the split care-of first and last name fields.
        fatherNameField = careOfField;
        careOfFirstNameField = (EditText) rootView.findViewById(R.id.et_care_of_first_name);
        fatherFirstNameField = careOfFirstNameField;
        careOfLastNameField = (EditText) rootView.findViewById(R.id.et_care_of_last_name);
        fatherLastNameField = careOfLastNameField;
        careOfFatherLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_father);
        careOfFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_first_name);
        careOfLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_care_of_last_name);
        maidenNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_maiden_name);
        maidenNameField = (EditText) rootView.findViewById(R.id.et_maiden_name);
        maidenFirstNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_maiden_first_name);
        maidenFirstNameField = (EditText) rootView.findViewById(R.id.et_maiden_first_name);
        maidenLastNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_maiden_last_name);
        maidenLastNameField = (EditText) rootView.findViewById(R.id.et_maiden_last_name);
        alternateContactField = (EditText) rootView.findViewById(R.id.et_alternate_contact_no);
        alternateNumberField = alternateContactField;
        relationSpinner = (Spinner) rootView.findViewById(R.id.spn_relation);
        alternateRelationshipSpinner = relationSpinner;
        connectionsCountField = (EditText) rootView.findViewById(R.id.et_no_of_connections);
        // connectionCountField is the same view and is the name buildSubmitFormJson reads.
        connectionCountField = connectionsCountField;

        // Permanent address (section 29)
        blockNumberField = (EditText) rootView.findViewById(R.id.et_blockNumber_pa);
        // The permanent block number has several names: blockNumberField, blockNumberFieldPa and
        // permanentAddressLine1Field. It is also the target of voice code 906.
        blockNumberFieldPa = blockNumberField;
        permanentAddressLine1Field = blockNumberField;
        areaField = (EditText) rootView.findViewById(R.id.et_area_pa);
        addressField = areaField;
        permanentAddressLine2Field = areaField;
        landmarkField = (EditText) rootView.findViewById(R.id.et_landmark_pa);
        localityField = landmarkField;
        permanentAddressLine3Field = landmarkField;
        houseNumberField = (EditText) rootView.findViewById(R.id.et_pincode_pa);
        permanentPincodeField = houseNumberField;
        pinCodeField = houseNumberField;
        // The permanent pincode is also permanentPincodeField, pinCodeField and pendingValueP;
        // onFocusChange compares residential pincodes with pendingValueP.
        pendingValueP = houseNumberField;
        permanentStateField = (EditText) rootView.findViewById(R.id.et_state_pa);
        // refereeNameField is the permanent state field, so showRefereeName's output becomes the
        // state text.
        refereeNameField = permanentStateField;
        permanentCitySpinner = (Spinner) rootView.findViewById(R.id.sp_city);
        permanentCityCodeSpinner = permanentCitySpinner;
        // permanentCityCodeSpinner and districtSpinner are this same spinner.
        districtSpinner = permanentCitySpinner;
        alternateNoInput = (EditText) rootView.findViewById(R.id.et_contact_no_pa);
        // alternateNoInput is the personal contact number, sent as section 29 itrPhoneNumber
        // through permanentPhoneField.
        permanentPhoneField = alternateNoInput;

        // Residential (local) address (section 28)
        addressLine1Field = (EditText) rootView.findViewById(R.id.et_ra_blockNumber);
        residentialBlockField = addressLine1Field;
        localAddressLine1Field = addressLine1Field;
        addressLine2Field = (EditText) rootView.findViewById(R.id.et_ra_area);
        residentialAreaField = addressLine2Field;
        localAddressLine2Field = addressLine2Field;
        addressLine3Field = (EditText) rootView.findViewById(R.id.et_ra_landmark);
        residentialLandmarkField = addressLine3Field;
        localAddressLine3Field = addressLine3Field;
        // The residential state, city and pincode are free-text lookup fields, not spinners,
        // despite their sp_ ids.
        permLine1Field = (EditText) rootView.findViewById(R.id.sp_ra_state);
        cityField = (EditText) rootView.findViewById(R.id.sp_ra_city);
        permLine3Field = (EditText) rootView.findViewById(R.id.sp_ra_pincode);
        localPincodeField = permLine3Field;
        alternateContactField2 = (EditText) rootView.findViewById(R.id.et_ra_contact_no);
        localPhoneField = alternateContactField2;
        cityLayout = (LinearLayout) rootView.findViewById(R.id.ll_cb_copy_address);
        cbOutstation = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check);
        copyAddressText = (TextView) rootView.findViewById(R.id.tv_copy_address_txt);

        // Billing choices and official address (section 30 and the office block)
        addressTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_billing_address);
        // billingAddressGroup and addressTypeGroup are one group; billingCityTypeGroup and
        // cityTypeGroup are the other.
        billingAddressGroup = addressTypeGroup;
        cityTypeGroup = (RadioGroup) rootView.findViewById(R.id.rg_address_type);
        billingCityTypeGroup = cityTypeGroup;
        oaAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_oa_address);
        billingAddressLine1Field = (EditText) rootView.findViewById(R.id.et_blockNumber_oa);
        officeBlockField = billingAddressLine1Field;
        officeAddressLine1Field = billingAddressLine1Field;
        billingAddressLine2Field = (EditText) rootView.findViewById(R.id.et_area_oa);
        officeAreaField = billingAddressLine2Field;
        officeAddressLine2Field = billingAddressLine2Field;
        billingAddressLine3Field = (EditText) rootView.findViewById(R.id.et_landmark_oa);
        officeLandmarkField = billingAddressLine3Field;
        officeAddressLine3Field = billingAddressLine3Field;
        oaCountryField = (EditText) rootView.findViewById(R.id.et_country_oa);
        oaStateField = (EditText) rootView.findViewById(R.id.sp_state_oa);
        officeStateField = oaStateField;
        oaCityField = (EditText) rootView.findViewById(R.id.sp_city_oa);
        officeCityField = oaCityField;
        oaPincodeField = (EditText) rootView.findViewById(R.id.sp_pincode_oa);
        officePincodeField = oaPincodeField;
        extraInput = (EditText) rootView.findViewById(R.id.et_contact_no_oa);
        officePhoneField = extraInput;
        employeeNumberField = (EditText) rootView.findViewById(R.id.et_emp_no_oa);

        // Outstation local reference (section 11013)
        outstationLayout = (LinearLayout) rootView.findViewById(R.id.layout_oustationform);
        localRefFirstNameField = (EditText) rootView.findViewById(R.id._et_local_ref_firstname);
        localRefMiddleNameField = (EditText) rootView.findViewById(R.id._et_local_ref_midname);
        localRefLastNameField = (EditText) rootView.findViewById(R.id._et_local_ref_lastname);
        localRefPhoneField = (EditText) rootView.findViewById(R.id._et_local_ref_phnno);
        localRefContactField = (EditText) rootView.findViewById(R.id._et_local_ref_contactByPos);
        localRefContactedNameField = localRefContactField;
        localRefPosNumberField = (EditText) rootView.findViewById(R.id._et_no_of_telecaller);
        posNumberField = localRefPosNumberField;
        dateOfCallField = (EditText) rootView.findViewById(R.id._et_date_of_call);
        timeOfCallField = (EditText) rootView.findViewById(R.id._et_time_of_call);
        localRefAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_address);
        localRefAddressField = (EditText) rootView.findViewById(R.id._et_local_ref_address);
        localRefStructuredAddressLayout = (LinearLayout) rootView.findViewById(R.id.ll_local_ref_address_extras);
        // billLayout is the structured local reference address layout. updateBillRights shows
        // either it or the free-text address layout.
        billLayout = localRefStructuredAddressLayout;
        localRefLine1Field = (EditText) rootView.findViewById(R.id.et_local_ref_address_blockNumber);
        localRefBlockField = localRefLine1Field;
        localRefAddressLine1Field = localRefLine1Field;
        localRefLine2Field = (EditText) rootView.findViewById(R.id.et_local_ref_address_area);
        localRefAreaField = localRefLine2Field;
        localRefAddressLine2Field = localRefLine2Field;
        localRefLandmarkField = (EditText) rootView.findViewById(R.id.et_local_ref_address_landmark);
        localRefAddressLine3Field = localRefLandmarkField;
        localRefStateField = (EditText) rootView.findViewById(R.id.et_local_ref_address_state);
        localRefCityField = (EditText) rootView.findViewById(R.id.et_local_ref_address_city);
        localRefPincodeField = (EditText) rootView.findViewById(R.id.et_local_ref_address_pincode);
        copyAddressTextLayout = (LinearLayout) rootView.findViewById(R.id.ll_cb_copy_address_txt_local_reference);
        cbLocalRef = (CheckBox) rootView.findViewById(R.id.cb_copy_address_check_txt_local_reference);
        copyAddressLocalRefText = (TextView) rootView.findViewById(R.id.tv_copy_address_txt_local_reference);
        outstationVerifLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verf_check);
        outstationVerifCheck = (CheckBox) rootView.findViewById(R.id.cb_tele_verf_check);
        outstationProofImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_outstation_poi_poa_images);

        // Referee televerification
        televerificationContainer = (LinearLayout) rootView.findViewById(R.id.retailer_televerification_view);
        teleVerifyRadio = (RadioButton) rootView.findViewById(R.id.radio_televerification);
        televerificationRadio = teleVerifyRadio;
        // teleVerifyRadio, televerificationRadio and declarationRadio are one button; otpRadio,
        // otpVerifyRadio and perboForm are the other.
        declarationRadio = teleVerifyRadio;
        otpRadio = (RadioButton) rootView.findViewById(R.id.radio_otp_verification);
        otpVerifyRadio = otpRadio;
        perboForm = otpRadio;
        otpLayout = (LinearLayout) rootView.findViewById(R.id.ll_otp_verification);
        activeOtpLayout = otpLayout;
        teleLayout = (LinearLayout) rootView.findViewById(R.id.ll_tele_verification);
        televerificationLayout = teleLayout;
        declarationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_declaration_televerif);
        // declarationCheckBox and televerificationTermsCheckBox are one checkbox, so the DKYC
        // declaration check and the telephonic terms check in validation read the same box.
        televerificationTermsCheckBox = declarationCheckBox;
        verificationMessageText = (TextView) rootView.findViewById(R.id.tv_tele_declaration_6);
        otpVerificationText = (TextView) rootView.findViewById(R.id.tv_otp_verified_status);
        otpField = (EditText) rootView.findViewById(R.id.et_televerifier_enter_otp);
        inputEditText = otpField;
        verifyOtpButton = (Button) rootView.findViewById(R.id.btn_televerifier_verify_otp);
        resendOtpText = (TextView) rootView.findViewById(R.id.tv_televerifier_resend_otp);
        otpTimerText = (TextView) rootView.findViewById(R.id.tv_televerifier_timerText);

        // Proof images
        firstImageView = (ImageView) rootView.findViewById(R.id.iv_id_front_image);
        idBackImage = (ImageView) rootView.findViewById(R.id.iv_id_back_image);
        addressFrontImage = (ImageView) rootView.findViewById(R.id.iv_address_front_Image);
        addressBackImage = (ImageView) rootView.findViewById(R.id.iv_address_back_Image);
        faceImageView = (ImageView) rootView.findViewById(R.id.iv_subscriber_photograph);
        copyPoiCheck = (CheckBox) rootView.findViewById(R.id.cb_copy_poi_details);

        // Declarations checked by validateAddressForm
        consentCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
        mnpOwnedByMeLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_mobile_owned_by_me);
        mnpOwnedByMeCheck = (CheckBox) rootView.findViewById(R.id.cb_mnp_mobile_owned_by_me);
        mnpDuesPaidLayout = (LinearLayout) rootView.findViewById(R.id.ll_mnp_i_have_paid_all_dues);
        mnpUndertakeCheck = (CheckBox) rootView.findViewById(R.id.cb_mnp_i_have_paid_all_dues);
        // The six declaration boxes cb_declaration1 to cb_declaration6 must all be ticked for
        // validateAddressForm to return true.
        sameAddressCheckBox = (CheckBox) rootView.findViewById(R.id.cb_declaration1);
        cbResidential = (CheckBox) rootView.findViewById(R.id.cb_declaration2);
        acceptCheckBox = (CheckBox) rootView.findViewById(R.id.cb_declaration3);
        termsCheck1 = (CheckBox) rootView.findViewById(R.id.cb_declaration4);
        simReceivedCheck = (CheckBox) rootView.findViewById(R.id.cb_declaration5);
        otpEnterCheck = (CheckBox) rootView.findViewById(R.id.cb_declaration6);

        // setFieldsEnabled(boolean) and onSpeechResult number the voice buttons 1 to 22 in the
        // order of the speech request codes 901 to 922; bindVoiceButtons has bound them by id.
        voiceButton1 = customerFirstNameVoiceBtn;
        voiceButton2 = customerMidNameVoiceBtn;
        voiceButton3 = customerLastNameVoiceBtn;
        voiceButton4 = landmarkPaVoiceBtn;
        voiceButton5 = areaVoiceBtnPa;
        voiceButton6 = blockNumberPaVoiceBtn;
        voiceButton7 = blockNumberRaVoiceBtn;
        voiceButton8 = areaRaVoiceBtn;
        voiceButton9 = landmarkRaVoiceBtn;
        voiceButton10 = fatherOdVoiceBtn;
        voiceButton11 = blockNumberOaVoiceBtn;
        voiceButton12 = areaOaVoiceBtn;
        voiceButton13 = landmarkOaVoiceBtn;
        voiceButton14 = firstNameOutVoiceBtn;
        voiceButton15 = lastNameOutVoiceBtn;
        voiceButton16 = middleNameOutVoiceBtn;
        voiceButton17 = addressOutVoiceBtn;
        voiceButton18 = blockNoOutVoiceBtn;
        voiceButton19 = areaOutVoiceBtn;
        voiceButton20 = landmarkOutVoiceBtn;
        voiceButton21 = fatherFirstNameOdVoiceBtn;
        voiceButton22 = fatherLastNameOdVoiceBtn;

        // Every id handled by onClick gets this form as its click listener.
        final int[] clickIds = {R.id.btn_next, R.id.cb_copy_address_check_txt_local_reference,
                R.id.iv_id_front_image, R.id.tv_poi_image_preview1, R.id.iv_id_back_image,
                R.id.tv_poi_image_preview2, R.id.cb_copy_poi_details, R.id.iv_address_front_Image,
                R.id.tv_poa_image_preview1, R.id.iv_address_back_Image, R.id.tv_poa_image_preview2,
                R.id.iv_subscriber_photograph, R.id.cb_copy_address_check,
                R.id.rl_dob_validity_date_non_ekyc, R.id.btn_televerifier_verify_otp,
                R.id.tv_televerifier_resend_otp, R.id.tv_terms_and_condition_non_ekyc_txt,
                R.id._bt_calendar, R.id._bt_time};
        // Ids missing from the layout are skipped instead of causing a failure.
        for (int clickId : clickIds) {
            View clickable = rootView.findViewById(clickId);
            if (clickable != null) {
                clickable.setOnClickListener(this);
            }
        }

        // Spinners
        titleAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, titleNames, titleSpinner);
        titleAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        titleSpinner.setAdapter(titleAdapter);
        titleSpinner.setOnItemSelectedListener(this);

        languageAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, languageNames, languageSpinner);
        languageAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(this);

        genderAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, genderOptions, genderSpinner);
        genderAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        genderSpinner.setAdapter(genderAdapter);
        genderSpinner.setOnItemSelectedListener(this);

        maritalAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, maritalOptions, maritalStatusSpinner);
        maritalAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        maritalStatusSpinner.setAdapter(maritalAdapter);

        // The same "ProfOfSubPostPaid" JSON that filled professionOptions is kept so
        // buildSubmitFormJson can map the chosen label back to its id.
        professionListJson = configStore.getConfig("ProfOfSubPostPaid");
        professionAdapter = new CustomSpinnerAdapter(activity, R.layout.layout_custom_spinner, professionOptions, professionSpinner);
        professionAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
        professionSpinner.setAdapter(professionAdapter);
        // Without circlePIChanges the profession spinner is hidden, and buildSubmitFormJson also
        // leaves the profession element out.
        if (!configStore.hasValue("circlePIChanges")) {
            professionLayout.setVisibility(View.GONE);
        }

        relationAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, relationOptions);
        relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        relationSpinner.setAdapter(relationAdapter);

        // The city spinner starts with this form as listener; applySpinnerSelection and
        // clearSpinnerSelection may swap it later.
        permanentCitySpinner.setOnItemSelectedListener(this);
        // Creates spinnerAdapter on optionKeys, which later methods use without a null check.
        resetSpinners();

        // Referee televerification and the alternate number relationship are DKYC-live only.
        alternateFlowEnabled = configStore.hasValue("isDKYCLive");
        // extendedFieldsEnabled copies alternateFlowEnabled. Outside DKYC-live circles the
        // televerification view and the relationship spinner are hidden.
        extendedFieldsEnabled = alternateFlowEnabled;
        if (alternateFlowEnabled) {
            teleVerifyRadio.setOnClickListener(this);
            otpRadio.setOnClickListener(this);
        } else {
            televerificationContainer.setVisibility(View.GONE);
            relationSpinner.setVisibility(View.GONE);
        }
        // Tapping the referee phone field runs ClearFlagClickListener.
        localRefPhoneField.setOnClickListener(new ClearFlagClickListener(this));

        // Billing type and the text, focus and editor listeners of the searchable address fields
        addressTypeGroup.setOnCheckedChangeListener(this);
        // These nine lookup fields share this form's TextWatcher, focus, touch and editor
        // listeners, so onTextChanged and onFocusChange must work out which field fired.
        final EditText[] lookupFields = {permLine1Field, cityField, permLine3Field, oaStateField,
                oaCityField, oaPincodeField, localRefStateField, localRefCityField, localRefPincodeField};
        for (EditText lookupField : lookupFields) {
            lookupField.addTextChangedListener(this);
            lookupField.setOnFocusChangeListener(this);
            lookupField.setOnTouchListener(this);
            lookupField.setOnEditorActionListener(this);
        }
        // More watchers are attached alongside, so a field can carry several TextWatchers at once.
        houseNumberField.addTextChangedListener(new PermanentPincodeWatcher(this));
        permanentStateField.addTextChangedListener(new PincodeLookupWatcher(this));
        alternateNoInput.addTextChangedListener(new AlternateNumberWatcher(this));
        alternateContactField.addTextChangedListener(new AlternateContactWatcher(this));
        attachAddressWatchers();
        attachReferenceWatchers();

        // Corporate categories always show the official address and fetch it at start-up.
        final String activationCategory = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
        // For the three COIP categories the official address is always shown and fetched at start.
        // Otherwise it is hidden unless the official billing radio is already checked.
        if (activationCategory != null && (activationCategory.equals("COIP")
                || activationCategory.equals("MNP COIP") || activationCategory.equals("MNP COIP National"))) {
            oaAddressLayout.setVisibility(View.VISIBLE);
            new LookupTask(this, activity, circleCode, circleValue, "FETCH_OFFICIAL_ADDRESS").execute();
        } else if (addressTypeGroup.getCheckedRadioButtonId() != R.id.rb_official) {
            oaAddressLayout.setVisibility(View.GONE);
        }

        // Runs after the views are bound: updateBillRights picks the local reference address
        // layout, prefillAlternateNumber fills the contact number, applyGeoTagRule may request a
        // location, and a Language lookup fills the language spinner.
        updateBillRights();
        prefillAlternateNumber();
        applyGeoTagRule();
        new LookupTask(this, activity, circleCode, circleValue, "Language").execute();
    }

    /**
     * Creates the option lists and id maps that the lookups and adapters share, and fills the
     * fixed ones: gender and marital status from the CAF details saved under "gender" and
     * "maritalStatus", profession from "ProfOfSubPostPaid" and the relationship from
     * "AlternateNoRelationship". Index 0 of each list is its placeholder.
     */
    private void initOptionLists() {
        cityNames = new ArrayList<String>();
        raStateList = new ArrayList<String>();
        raPincodeList = new ArrayList<String>();
        localRefStates = new ArrayList<String>();
        localRefCities = new ArrayList<String>();
        localRefPincodes = new ArrayList<String>();
        oaStateList = new ArrayList<String>();
        oaCityList = new ArrayList<String>();
        oaPincodeList = new ArrayList<String>();
        languageNames = new ArrayList<String>();
        titleNames = new ArrayList<String>();
        // titleNames starts with the "Select" placeholder, which validateAddressForm rejects.
        titleNames.add("Select");
        cityIdMap = new HashMap<String, String>();
        raStateIdMap = new HashMap<String, String>();
        raPincodeIdMap = new HashMap<String, String>();
        localRefStateIdMap = new HashMap<String, String>();
        localRefCityIdMap = new HashMap<String, String>();
        localRefPincodeIdMap = new HashMap<String, String>();
        officialStateIds = new HashMap<String, String>();
        oaCityIdMap = new HashMap<String, String>();
        oaPincodeIdMap = new HashMap<String, String>();
        languageIdMap = new HashMap<String, String>();
        titleIdMap = new HashMap<String, String>();

        // Gender entries are shown by their code (M, F, T), which the title lookup sends as
        // genderDoxCode and the Aadhaar and OCR fills select by.
        genderOptions = new ArrayList<String>();
        genderOptions.add("Select");
        genderByLabel = new HashMap<String, String>();
        genderByLabel.put("Select", "Select");
        genderMap = new HashMap<String, String>();
        // Gender labels come from the first of genderCode, code, value or name present in each
        // stored entry, and ids come from genderId or id.
        fillLovOptions(SecurePreferenceHelper.getSecureString(activity, "gender"), genderOptions, genderMap,
                new String[]{"genderCode", "code", "value", "name"}, new String[]{"genderId", "id"});
        // If the stored gender list added nothing, M, F and T are used, each mapped to itself.
        if (genderOptions.size() == 1) {
            for (String code : new String[]{"M", "F", "T"}) {
                genderOptions.add(code);
                genderMap.put(code, code);
            }
        }
        // genderByLabel maps each code to itself, and onItemSelected uses it to tell whether a
        // real gender is chosen.
        for (String code : genderOptions) {
            if (!code.equals("Select")) {
                genderByLabel.put(code, code);
            }
        }

        maritalOptions = new ArrayList<String>();
        maritalOptions.add("Select");
        maritalStatusMap = new HashMap<String, String>();
        String maritalJson = SecurePreferenceHelper.getSecureString(activity, "maritalStatus");
        // The stored "maritalStatus" list wins. An empty, missing or "null" value falls back to
        // the "martialStatus" config.
        if (maritalJson == null || maritalJson.isEmpty() || maritalJson.equalsIgnoreCase("null")) {
            maritalJson = configStore.getConfig("martialStatus");
        }
        fillLovOptions(maritalJson, maritalOptions, maritalStatusMap,
                new String[]{"maritalStatusName", "maritalStatus", "value", "name"},
                new String[]{"maritalStatusId", "id"});

        professionOptions = new ArrayList<String>();
        professionOptions.add("Select");
        try {
            // Profession labels are each entry's "value". An entry without one throws and stops
            // the loop, the error is logged, and whatever was added so far is kept.
            JSONArray professions = JsonUtils.parseArray(configStore.getConfig("ProfOfSubPostPaid"));
            if (professions != null) {
                for (int i = 0; i < professions.length(); i++) {
                    professionOptions.add(professions.getJSONObject(i).getString("value"));
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        relationOptions = new ArrayList<String>();
        try {
            JSONArray relations = JsonUtils.parseArray(configStore.getConfig("AlternateNoRelationship"));
            if (relations != null) {
                for (int i = 0; i < relations.length(); i++) {
                    // Relationship entries are taken as plain strings.
                    relationOptions.add(relations.get(i).toString());
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        // The placeholder is inserted at index 0 after the loop, so it leads the list even when
        // config entries were added. validateAddressForm compares the selection with this same
        // string.
        relationOptions.add(0, activity.getResources().getString(R.string.selectrelationship));
    }

    /**
     * Adds the entries of a stored list-of-values array to labels and maps each label to its id.
     * A plain string entry is both label and id. For an object, the first present key of
     * labelKeys gives the label and the first present key of idKeys the id, falling back to the
     * label. A missing or unparsable array adds nothing.
     */
    private void fillLovOptions(String json, ArrayList<String> labels, HashMap idsByLabel,
                                String[] labelKeys, String[] idKeys) {
        // A null or empty string, or one that JsonUtils cannot parse into an array, adds nothing.
        JSONArray entries = (json == null || json.isEmpty()) ? null : JsonUtils.parseArray(json);
        if (entries == null) {
            return;
        }
        try {
            for (int i = 0; i < entries.length(); i++) {
                Object entry = entries.get(i);
                String label = null;
                String id = null;
                // For example, {"genderCode":"M","genderId":"1"} adds label M with id 1, and
                // {"name":"Single"} adds Single with id Single because no id key is present.
                if (entry instanceof JSONObject) {
                    JSONObject item = (JSONObject) entry;
                    for (String key : labelKeys) {
                        if (item.has(key)) {
                            label = item.getString(key);
                            break;
                        }
                    }
                    for (String key : idKeys) {
                        if (item.has(key)) {
                            id = item.getString(key);
                            break;
                        }
                    }
                } else if (entry != null) {
                    label = entry.toString();
                }
                // Duplicate labels are skipped, so a repeated label keeps the first entry's id.
                if (label != null && !label.isEmpty() && !labels.contains(label)) {
                    labels.add(label);
                    idsByLabel.put(label, id != null ? id : label);
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    // Strips the label and separators from the value, shows it as the locked care-of name
    private void fillFixedField(String fixedValue, String fullValue) {
        // fixedValue is applied as a case-insensitive regular expression and removed everywhere,
        // then colons and commas are dropped. For example, "S/O: Abc Def," with "S/O" becomes "
        // Abc Def", leading space included.
        String filtered = fullValue.replaceAll("(?i)" + fixedValue, "");
        if (filtered.contains(":")) {
            filtered = filtered.replace(":", "");
        }
        if (filtered.contains(",")) {
            filtered = filtered.replace(",", "");
        }
        final String cleanedValue = filtered;
        careOfField.setText(cleanedValue);
        // The cleaned name is locked, and the care-of voice button stops responding.
        careOfField.setEnabled(false);
        fatherOdVoiceBtn.setClickable(false);

        // If nothing is left after cleaning, the single care-of field is hidden and the first and
        // last name fields are shown instead.
        if (careOfField.getText().toString().isEmpty()) {
            careOfFatherLayout.setVisibility(View.GONE);
            careOfFirstNameLayout.setVisibility(View.VISIBLE);
            careOfLastNameLayout.setVisibility(View.VISIBLE);
        }
    }

	/**
	 * The same view as blockNumberField; the QR fill writes the seventh QR value here.
	 */
	EditText blockNumberFieldPa;
	private EditText careOfField2;
	EditText dobField2;
	/**
	 * The same layout as localRefStructuredAddressLayout.
	 */
	private LinearLayout billLayout;
	HashMap<String, String> oaPincodeIdMap;
	/**
	 * Care-of text from the fifth QR value, kept while fillFormFromAadhaar cleans and classifies
	 * it.
	 */
	private String pendingValueR;
	private String dateOfBirth;
	/**
	 * Sixth QR value, also written to the permanent pincode field.
	 */
	private String houseNumber = "";

	/**
	 * Copies the "requiredGeoTag" preference into geoTagRequired, which validateAddressForm reads.
	 */
	private void applyGeoTagRule() {
		String requiredGeoTag = SecurePreferenceHelper.getSecureString(activity, "requiredGeoTag");
		geoTagRequired=requiredGeoTag;
		if(requiredGeoTag != null &&  (!requiredGeoTag.equalsIgnoreCase("null") || !requiredGeoTag.equalsIgnoreCase("")))
		{
			// "Y" requests a location now, and "N" stores "-1" for both coordinates, which are
			// non-empty and not "0.00". Any other value leaves the coordinates as they were.
			if (requiredGeoTag.equalsIgnoreCase("Y")) {
				requestLocationIfRequired();
			} else if (requiredGeoTag.equalsIgnoreCase("N")) {
				latitude = "-1";
				longitude = "-1";
			}
		}
	}

	/**
	 * Tries BarcodeXmlParser first. On an XmlPullParserException it switches the care-of input to
	 * the split first and last name fields and retries with QpdbParser, logging a second failure.
	 * An IOException is only logged. Null or empty data only shows the split care-of fields.
	 */
	private void parseAadhaarXml(String requestedxmlData) {
		try {
			if (requestedxmlData != null && !requestedxmlData.isEmpty()) {
						try {
							TrimmedStrings xmlData = new BarcodeXmlParser()
									.parse(requestedxmlData);

							fillFormFromAadhaar(xmlData);
						} catch (XmlPullParserException e) {
							careOfFatherLayout.setVisibility(View.GONE);
							careOfFirstNameLayout.setVisibility(View.VISIBLE);
							careOfLastNameLayout.setVisibility(View.VISIBLE);
							try {

								TrimmedStrings xmlData = new QpdbParser()
										.parse(requestedxmlData);
								fillFormFromAadhaar(xmlData);
							} catch (Exception e1) {
								AppLogger
										.errorWithThrowable(e1, new String[]{});
							}
						} catch (IOException e) {
							AppLogger.errorWithThrowable(e);
						}
					} else {
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						careOfLastNameLayout.setVisibility(View.VISIBLE);
					}
		
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

	}

	/**
	 * Fills the form from parsed QR data. A value is used only if it is non-null, not the text
	 * "null", non-empty and accepted by InputSafetyFilter.isSafeInput. The fifteenth value gives
	 * the date of birth (with the fourth as a year fallback), the third the gender, the eighth,
	 * seventeenth, ninth and thirteenth the area line, the sixth the pincode and landmark, the
	 * seventh the block number, the second the name and the fifth the care-of.
	 */
	private void fillFormFromAadhaar(TrimmedStrings xmlData) {

		if (xmlData.getFifteenthValue() != null
				&& !xmlData.getFifteenthValue().equalsIgnoreCase("null")
				&& !xmlData.getFifteenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFifteenthValue())) {
			try {

				AppLogger.debug("In catch of dob from QR");

				DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy",
						Locale.ENGLISH);
				DateFormat targetFormat = null;

				Date date;
				dateOfBirth = xmlData.getFifteenthValue();
				// Fewer than four characters are ignored. The text is split on "/" when it has
				// one, else on "-". A single part, such as a bare four-digit year, only sets
				// dobYear for showDobPicker.
				if (dateOfBirth.length() >= 4) {
					String splitedDateBack[];
					if (dateOfBirth.contains("/")) {
						splitedDateBack = dateOfBirth.split("/");
					} else {
						splitedDateBack = dateOfBirth.split("-");
					}
					if (splitedDateBack.length == 1) {
						dobYear = splitedDateBack[0];
					} else {

						if (xmlData.getFifteenthValue().contains("-")) {
							String newStr[] = xmlData.getFifteenthValue()
									.split("-");
							// The parse pattern follows the first part's length: four digits means
							// year first (yyyy-MM-dd or yyyy/MM/dd), and two means day first. The
							// result is shown as dd-MMM-yyyy, so month 05 appears as May.
							if (newStr[0].length() == 4) {
								originalFormat = new SimpleDateFormat(
										"yyyy-MM-dd", Locale.ENGLISH);
							} else if (newStr[0].length() == 2) {
								originalFormat = new SimpleDateFormat(
										"dd-MM-yyyy", Locale.ENGLISH);
							}
						} else {
							String newStr[] = xmlData.getFifteenthValue().split(
									"/");
							if (newStr[0].length() == 4) {
								originalFormat = new SimpleDateFormat(
										"yyyy/MM/dd", Locale.ENGLISH);
							} else if (newStr[0].length() == 2) {
								originalFormat = new SimpleDateFormat(
										"dd/MM/yyyy", Locale.ENGLISH);
							}
						}

						String reformattedDate = xmlData.getFifteenthValue();
						AppLogger.debug(new String[]{"Date Aadhar Obhect : "
								+ xmlData.getFifteenthValue()});
						date = originalFormat.parse(reformattedDate);
						targetFormat = new SimpleDateFormat("dd-MMM-yyyy",
								Locale.ENGLISH);
						String formattedDate = targetFormat.format(date);
						formattedDate = targetFormat.format(date);
						dobField2.setText(formattedDate);
					}
				}
			}
			catch (Exception e1) {
				AppLogger.errorWithThrowable(e1);
			}
		} else if (xmlData.getFourthValue() != null
				&& !xmlData.getFourthValue().equalsIgnoreCase("null")
				&& !xmlData.getFourthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFourthValue())) {
			// A year alone, from the fourth value, is kept for the date picker when no full date
			// is usable.
			dobYear = xmlData.getFourthValue();
		}

		if (xmlData.getThirdValue() != null
				&& !xmlData.getThirdValue().equalsIgnoreCase("null")
				&& !xmlData.getThirdValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getThirdValue())) {
			// The gender value is matched exactly against genderOptions, whose labels are codes
			// such as M or F.
			if (genderOptions.contains(xmlData.getThirdValue())) {
				int genderIndex = genderOptions.indexOf(xmlData.getThirdValue());
				genderSpinner.setSelection(genderIndex);
			}
		}

		// The four address parts default to empty strings, so missing parts leave extra spaces in
		// the joined area text. With only the ninth value "X", the area becomes "  X ".
		String at = "", pl = "", buildingName = "", street = "";

		if (xmlData.getEighthValue() != null
				&& !xmlData.getEighthValue().equalsIgnoreCase("null")
				&& !xmlData.getEighthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getEighthValue())) {
			at = NameValidator.removeCharacters(xmlData.getEighthValue(),
					"a-zA-Z0-9&,/-");

		}
		if (xmlData.getSeventeenthValue() != null
				&& !xmlData.getSeventeenthValue().equalsIgnoreCase("null")
				&& !xmlData.getSeventeenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSeventeenthValue())) {
			pl = NameValidator.removeCharacters(xmlData
					.getSeventeenthValue(), "a-zA-Z0-9&,/-");

		}
		if (xmlData.getNinthValue() != null
				&& !xmlData.getNinthValue().equalsIgnoreCase("null")
				&& !xmlData.getNinthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getNinthValue())) {
			buildingName = NameValidator.removeCharacters(
					xmlData.getNinthValue(), "a-zA-Z0-9&,/-");
			// Sets defaultLabel, which lockSpinnerDefault shows as the single city option.
			defaultLabel = buildingName.trim();
		}
		if (xmlData.getThirteenthValue() != null
				&& !xmlData.getThirteenthValue().equalsIgnoreCase("null")
				&& !xmlData.getThirteenthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getThirteenthValue())) {
			street = NameValidator.removeCharacters(
					xmlData.getThirteenthValue(), "a-zA-Z0-9&,/-");
			// defaultValue keeps the unfiltered thirteenth value for lockSpinnerDefault's state
			// text.
			defaultValue = xmlData.getThirteenthValue();
		}
		if (xmlData.getSixthValue() != null
				&& !xmlData.getSixthValue().equalsIgnoreCase("null")
				&& !xmlData.getSixthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSixthValue())) {
			// houseNumberField is the permanent pincode field, so the sixth value lands there
			// unfiltered, and the landmark below gets a filtered copy.
			houseNumber = xmlData.getSixthValue();
			houseNumberField.setText(houseNumber);
		}
		addressField.setText(at + " " + pl + " " + buildingName + " " + street);

		if (xmlData.getSixthValue() != null
				&& !xmlData.getSixthValue().equalsIgnoreCase("null")
				&& !xmlData.getSixthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSixthValue())) {
			localityField.setText(NameValidator.removeCharacters(xmlData
					.getSixthValue(), "a-zA-Z0-9&,/-"));
		}

		if (xmlData.getSeventhValue() != null
				&& !xmlData.getSeventhValue().equalsIgnoreCase("null")
				&& !xmlData.getSeventhValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSeventhValue())) {
			blockNumberFieldPa.setText(NameValidator.removeCharacters(xmlData
					.getSeventhValue(), "a-zA-Z0-9&,/-"));
		}

		if (xmlData.getSecondValue() != null
				&& !xmlData.getSecondValue().equalsIgnoreCase("null")
				&& !xmlData.getSecondValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getSecondValue())) {
			// The name is split on runs of whitespace. One word is the first name, and two are
			// first and last. With more, the first two become first and middle and the rest are
			// joined, each with a leading space, as the last name: w1 w2 w3 w4 gives first w1,
			// middle w2 and last " w3 w4".
			String name = xmlData.getSecondValue().trim();
			String[] split_name = name.split("\\s+");
			String first_name = "";
			String middle_name = "";
			String last_name = "";

			if (split_name.length > 2) {
				first_name = split_name[0]; // get names from array which was splitted by space
				middle_name = split_name[1];
				for (int i = 2; i < split_name.length; i++) {
					last_name = last_name + " " + split_name[i];
				}
			} else if (split_name.length == 2) {
				first_name = split_name[0]; // get names from array which was splitted by space
				last_name = split_name[1];
			} else {
				first_name = xmlData.getSecondValue().trim();
			}
			// stripNonAlpha keeps letters, dots and spaces, so the leading space of a joined last
			// name stays.
			String result0 = stripNonAlpha(first_name);
			String result1 = stripNonAlpha(middle_name);
			String result2 = stripNonAlpha(last_name);

			// setting the first, middle and last name from
			// auto fill Data
			if (result0 != null
					&& !result0.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result0)) {
				// Each part is checked again with isSafeInput, and a part that fails empties its
				// field instead of leaving old text.
				firstNameField.setText(result0);
			} else {
				firstNameField.setText("");
			}
			if (result1 != null
					&& !result1.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result1)) {
				middleNameField.setText(result1);
			} else {
				middleNameField.setText("");
			}
			if (result2 != null
					&& !result2.equalsIgnoreCase("null")
					&& InputSafetyFilter.isSafeInput(result2)) {
				lastNameField.setText(result2);
			} else {
				lastNameField.setText("");
			}
		}
		if (xmlData.getFifthValue() != null
				&& !xmlData.getFifthValue().equalsIgnoreCase("null")
				&& !xmlData.getFifthValue().isEmpty()
				&& InputSafetyFilter.isSafeInput(xmlData.getFifthValue())) {
			pendingValueR = xmlData.getFifthValue();
			if (pendingValueR != null && !pendingValueR.equals("") && !pendingValueR.equalsIgnoreCase("null")) {
				try {
					// The care-of text is passed through removeCharacters with the set of letters
					// and & , / - : ; . # ( ).
					pendingValueR = NameValidator.removeCharacters(
							pendingValueR, "a-zA-Z&,/-:;.#()");
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
				String value = pendingValueR.toLowerCase().toString().trim();
				// The relation marker decides the layout. D/O, S/O or W/O removes the marker
				// through fillFixedField and locks the name, a bare C/O switches to split names,
				// other text containing C/O is locked as it is, and no marker switches to split
				// names. The lower-cased text picks the branch, and the case-insensitive pattern
				// confirms it.
				if (value.contains("d/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("D/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("D/O", pendingValueR);
					}
				} else if (value.contains("s/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("S/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("S/O", pendingValueR);
					}
				} else if (value.contains("w/o")) {
					final Pattern pattern = Pattern.compile(Pattern.quote("W/O"), Pattern.CASE_INSENSITIVE);
					if (pattern.matcher(pendingValueR).find()) {
						fillFixedField("W/O", pendingValueR);
					}
				} else if (value.contains("c/o")) {
					if (value.equalsIgnoreCase("c/o")) {
						careOfFatherLayout.setVisibility(View.GONE);
						careOfFirstNameLayout.setVisibility(View.VISIBLE);
						careOfLastNameLayout.setVisibility(View.VISIBLE);
					} else {
						careOfField.setText(pendingValueR.trim());
						careOfField.setEnabled(false);
					}
				} else {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}
				// A second cleaning pass filters the care-of text again, and an empty or bare c/o
				// result switches to the split name fields.
				if (careOfField.getText().toString().toLowerCase()
						.contains("c/o")) {
					careOfField.setText(NameValidator.removeCharacters(careOfField.getText().toString(), "[A-Z a-z/]"));
				} else if (!careOfField.getText().toString().isEmpty()) {
					careOfField.setText(NameValidator.removeCharacters(careOfField.getText().toString(), "[A-Z a-z]"));
				}

				if (careOfField
						.getText()
						.toString()
						.toLowerCase()
						.trim()
						.equalsIgnoreCase("c/o")
						|| careOfField.getText().toString().trim().isEmpty()) {
					careOfFatherLayout.setVisibility(View.GONE);
					careOfFirstNameLayout.setVisibility(View.VISIBLE);
					careOfLastNameLayout.setVisibility(View.VISIBLE);
				}
				careOfField2.setText("");
				careOfField2.setEnabled(false);
			} else {
				careOfFatherLayout.setVisibility(View.GONE);
				careOfFirstNameLayout.setVisibility(View.VISIBLE);
				careOfLastNameLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * With crImageAndGreenBill configured the structured local reference address is shown,
	 * otherwise the single free-text field. buildSubmitFormJson and validateAddressForm choose
	 * which one to read by the same visibility.
	 */
	private void updateBillRights() {
		try {
			if (configStore.hasValue("crImageAndGreenBill")) {
				localRefAddressLayout.setVisibility(View.GONE);
				billLayout.setVisibility(View.VISIBLE);
			} else {
				localRefAddressLayout.setVisibility(View.VISIBLE);
				billLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			AppLogger.debug("Log Error rightsPostpaidBillCircle : " + e);
			AppLogger.errorWithThrowable(e);
		}
	}



	/**
	 * Drops the characters other than letters, dots and spaces; for example "Ab1-c" becomes "Abc".
	 */
	private String stripNonAlpha(String input) {
		Pattern pattern = Pattern.compile("[^A-Za-z. ]");
		Matcher matcher = pattern.matcher(input);
		if (!matcher.matches()) {
			input = matcher.replaceAll("");
			AppLogger.debug("result112 :" + input);
		}
		return input;
	}

	 /**
	  * Shows the response message in an OK-only dialog, or "Something went wrong" when response is
	  * null. Failures are logged and reported to errorReporter.
	  */
	 void showResponseDialog(final Response response, final boolean finishActivity) {

		try {
			String message = "Something went wrong";
			if (response != null) message = response.getMessage().toString();

			DialogButton[] dialogArray = new DialogButton[]{DialogButton.OK};
			CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", message, new NoOpDialogCallback(this), dialogArray);
			alertDialog.show();
		} catch (Exception e) {
			errorReporter.logException(e);
			AppLogger.errorWithThrowable(e);
		}
	}

	 /**
	  * OK-only dialog whose ConditionalFinishCallback receives finishActivity.
	  */
	 void showMessageDialog(String message, final boolean finishActivity) {

		try {
			DialogButton[] dialogArray = new DialogButton[]{DialogButton.OK,};
			CustomAlertDialog alertDialog = new CustomAlertDialog(activity, "", message, new ConditionalFinishCallback(this, finishActivity), dialogArray);
			alertDialog.show();
		} catch (Exception ignored) {

			AppLogger.errorWithThrowable(ignored);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (group.getCheckedRadioButtonId()) {
			case R.id.rb_residential:
				if(!SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("COIP")
						&& !SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("MNP COIP")
						&& !SecurePreferenceHelper.getSecureString(activity,"activationTypeCategory").equals("MNP COIP National")) {
					oaAddressLayout.setVisibility(View.GONE);
					clearDropdownData();
				}
				break;
			case R.id.rb_official:
				oaAddressLayout.setVisibility(View.VISIBLE);
				break;

		}

	}

	/**
	 * Clears the official city and pincode options and ids but keeps the official state list, so a
	 * state chosen earlier stays valid.
	 */
	private void clearDropdownData(){

		if(oaCityIdMap != null){
			oaCityIdMap.clear();
		}
		if(oaPincodeIdMap != null){
			oaPincodeIdMap.clear();
		}
		if(oaPincodeList != null){
			oaPincodeList.clear();
		}
		if(oaCityList != null){
			oaCityList.clear();
		}
	}
    /**
     * Bound to cb_declaration4, one of the six required declaration boxes.
     */
    CheckBox termsCheck1;
    private String fatherHusbandLabel = "Father/Husband's", localRefLabel = "Local Ref";
    private EditText careOfFirstNameField;
    private EditText careOfLastNameField;
    private LinearLayout mnpOwnedByMeLayout;
    private CheckBox mnpOwnedByMeCheck;
    private LinearLayout mnpDuesPaidLayout;
    private CheckBox mnpUndertakeCheck;
    /**
     * While visible together with isFlagOne set, validateAddressForm requires the outstation
     * identity and address photos.
     */
    LinearLayout outstationProofImagesLayout;
    private RadioButton televerificationRadio;
    /**
     * When set, captured images go through compressImage, and validateAddressForm requires the
     * outstation proof photos.
     */
    boolean isFlagOne = false;
    /**
     * While the outstation box is ticked, isFlagThree and isFlagFour make validateAddressForm look
     * up the residential state and city ids with upper-cased keys.
     */
    boolean isFlagThree = false;
    boolean isFlagFour = false;

    /**
     * Runs the checks in a fixed order and stops at the first failure, which gets a toast and
     * usually focus. Early failures fall through to return false, and later ones return false
     * directly. true comes only from the final declarations branch, after the location test passes
     * and all six declaration boxes are ticked.
     */
    public boolean validateAddressForm() {
        boolean isAllowed = false;
        // A hidden spinner is not checked. A visible one fails on null, empty or "Select".
        if (genderSpinner.getVisibility() == View.VISIBLE && (genderSpinner.getSelectedItem() == null || genderSpinner.getSelectedItem().toString().isEmpty() || genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))) {
            genderSpinner.requestFocus();
            Toast.makeText(activity, "Please Select Gender.", Toast.LENGTH_SHORT).show();
        } else if (titleSpinner.getVisibility() == View.VISIBLE && (titleSpinner.getSelectedItem() == null || titleSpinner.getSelectedItem().toString().isEmpty() || titleSpinner.getSelectedItem().toString().equals("Select"))) {
            titleSpinner.requestFocus();
            Toast.makeText(activity, "Please Select Title.", Toast.LENGTH_SHORT).show();
        } else if (firstNameField == null || (firstNameField != null && (firstNameField.getText() == null || firstNameField.getText().toString().isEmpty()))) {
            showToast("Please enter First Name");
            firstNameField.requestFocus();
        } else if (lastNameField == null || (lastNameField != null && (lastNameField.getText() == null || lastNameField.getText().toString().isEmpty()))) {
            showToast("Please enter Last Name");
            lastNameField.requestFocus();
        } else if (dobField2 == null || (dobField2 != null && (dobField2.getText() == null || dobField2.getText().toString().isEmpty()))) {
            // dobField2 is the date of birth field, and any non-empty text passes.
            showToast("Please enter DOB ");
        } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && (maritalSpinner.getVisibility() == View.VISIBLE && (maritalSpinner.getSelectedItem() == null || maritalSpinner.getSelectedItem().toString().isEmpty() || maritalSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")))) {
            // Marital status is skipped entirely for circles with cposRequirmentSprint2Circles.
            maritalSpinner.requestFocus();
            Toast.makeText(activity, "Please Select Marital Status.", Toast.LENGTH_SHORT).show();
        } else if (houseNumberField == null || (houseNumberField != null && (houseNumberField.getText() == null || houseNumberField.getText().toString().isEmpty() || houseNumberField.getText().toString().length() < 6))) {
            // The permanent pincode needs at least six characters, so five, such as 56001, fails.
            if (houseNumberField != null) {
                houseNumberField.requestFocus();
            }
            showToast("Please enter pincode personal address ");
        } else {
            // A "Select" city only fails when a code is mapped for it
            String cityCode = cityCodeMap.get(permanentCitySpinner.getSelectedItem().toString().toUpperCase());
            // Because && binds tighter than ||, a "Select" city only fails when its cityCodeMap
            // value is non-empty and not "null". After resetSpinners that value is "", so the
            // placeholder passes this check.
            if (permanentCitySpinner == null || (permanentCitySpinner != null && (permanentCitySpinner.getSelectedItem() == null || permanentCitySpinner.getSelectedItem().toString().isEmpty() || permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select") && cityCode != null && !cityCode.isEmpty() && !cityCode.equalsIgnoreCase("null")))) {
                if (permanentCitySpinner != null) {
                    permanentCitySpinner.requestFocus();
                }
                showToast("Please select City personal address ");
            } else {
                // An empty state only fails when a code is mapped for it
                String stateCode = cityMap.get(permanentStateField.getText().toString().toUpperCase());
                // Likewise an empty state only fails when cityMap has a non-empty, non-"null"
                // value under "". The placeholder key is "SELECT", so an empty state normally
                // passes.
                if (permanentStateField == null || (permanentStateField != null && (permanentStateField.getText() == null || permanentStateField.getText().toString().isEmpty() && stateCode != null && !stateCode.isEmpty() && !stateCode.equalsIgnoreCase("null")))) {
                    if (permanentStateField != null) {
                        permanentStateField.requestFocus();
                    }
                    showToast("Please enter State personal address ");
                } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && (localityField == null || (localityField != null && (localityField.getText() == null || localityField.getText().toString().isEmpty())))) {
                    // Landmark checks are skipped for cposRequirmentSprint2Circles, while area and
                    // block number are always required and must not be all zeros.
                    showToast("Please enter landmark of personal address ");
                } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && NameValidator.isAllZeros(localityField.getText().toString())) {
                    showToast("Please enter valid non zero value in landmark of personal address ");
                } else if (addressField == null || (addressField != null && (addressField.getText() == null || addressField.getText().toString().isEmpty()))) {
                    showToast("Please enter area of personal address ");
                } else if (NameValidator.isAllZeros(addressField.getText().toString())) {
                    showToast("Please enter valid non zero value in area of personal address ");
                } else if (blockNumberFieldPa == null || (blockNumberFieldPa != null && (blockNumberFieldPa.getText() == null || blockNumberFieldPa.getText().toString().isEmpty()))) {
                    showToast("Please enter block number of personal address ");
                } else if (NameValidator.isAllZeros(blockNumberFieldPa.getText().toString())) {
                    showToast("Please enter valid non zero value in block number of personal address ");
                } else if (alternateNoInput.getText() != null && alternateNoInput.getText().toString().trim().equals("")) {
                    // The personal contact must be non-empty and exactly ten characters.
                    alternateNoInput.requestFocus();
                    Toast.makeText(activity, "Personal contact number cannot be empty.", Toast.LENGTH_SHORT).show();
                } else if (alternateNoInput.getText() != null && alternateNoInput.getText().toString().length() != 10) {
                    alternateNoInput.requestFocus();
                    Toast.makeText(activity, "Please enter valid personal contact number.", Toast.LENGTH_SHORT).show();
                } else {
                    // validateNotSameAsOtherNumbers returns a non-empty message when the number
                    // clashes with another number. The message is appended to the field label in
                    // the toast, and the method stops.
                    if (alternateNoInput != null && alternateNoInput.getText().toString().length() == 10) {
                        String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateNoInput.getText().toString().trim());

                        if (error != null && !error.isEmpty()) {
                            alternateNoInput.requestFocus();
                            Toast.makeText(activity, "Personal contact number" + error, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    if (connectionsCountField.getText() != null && connectionsCountField.getText().toString().trim().equals("")) {
                        connectionsCountField.requestFocus();
                        Toast.makeText(activity, "Number of Connections cannot be empty.", Toast.LENGTH_SHORT).show();
                    } else if (addressLine1Field != null && addressLine1Field.getText().toString().trim().equals("")) {
                        addressLine1Field.requestFocus();
                        Toast.makeText(activity, "Please enter residential address block number.", Toast.LENGTH_SHORT).show();
                    } else if (NameValidator.isAllZeros(addressLine1Field.getText().toString())) {
                        addressLine1Field.requestFocus();
                        Toast.makeText(activity, "Residential address block number cannot be zero.", Toast.LENGTH_SHORT).show();
                    } else if (addressLine2Field != null && addressLine2Field.getText().toString().trim().equals("")) {
                        addressLine2Field.requestFocus();
                        Toast.makeText(activity, "Please enter residential address area.", Toast.LENGTH_SHORT).show();
                    } else if (NameValidator.isAllZeros(addressLine2Field.getText().toString())) {
                        addressLine2Field.requestFocus();
                        Toast.makeText(activity, "Residential address area cannot be zero.", Toast.LENGTH_SHORT).show();
                    } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && addressLine3Field != null && addressLine3Field.getText().toString().trim().equals("")) {
                        addressLine3Field.requestFocus();
                        Toast.makeText(activity, "Please enter residential address landmark.", Toast.LENGTH_SHORT).show();
                    } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && NameValidator.isAllZeros(addressLine3Field.getText().toString())) {
                        addressLine3Field.requestFocus();
                        Toast.makeText(activity, "Residential address landmark cannot be zero.", Toast.LENGTH_SHORT).show();
                    } else if (permLine1Field.getText() == null || permLine1Field.getText().toString().isEmpty() || !(raStateList.contains(permLine1Field.getText().toString()) || permanentStateField.getText().toString().equalsIgnoreCase(permLine1Field.getText().toString()))) {
                        // The residential state must be in raStateList or equal the permanent
                        // state text, and then it needs a non-empty id in raStateIdMap.
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && isFlagThree && (raStateIdMap.get(permLine1Field.getText().toString().toUpperCase()) == null || raStateIdMap.get(permLine1Field.getText().toString().toUpperCase()).isEmpty())) {
                        // With the outstation box ticked and isFlagThree set, the id is looked up
                        // by the upper-cased text, so "Abc" is looked up as "ABC"; otherwise the
                        // exact text is used.
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && !isFlagThree && (raStateIdMap.get(permLine1Field.getText().toString()) == null || raStateIdMap.get(permLine1Field.getText().toString()).isEmpty())) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (!cbOutstation.isChecked() && (raStateIdMap.get(permLine1Field.getText().toString()) == null || raStateIdMap.get(permLine1Field.getText().toString()).isEmpty())) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cityField.getText() == null || cityField.getText().toString().isEmpty() || !(cityNames.contains(cityField.getText().toString()) || permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase(cityField.getText().toString()))) {
                        // City follows the state rules: it must be in cityNames or equal the
                        // permanent city label, then have a non-empty id in cityIdMap, looked up
                        // upper-cased when isFlagFour is set and the box is ticked.
                        cityField.requestFocus();
                        Toast.makeText(activity, "Please select residential address city.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && isFlagFour && (cityIdMap.get(cityField.getText().toString().toUpperCase()) == null || cityIdMap.get(cityField.getText().toString().toUpperCase()).isEmpty())) {
                        cityField.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address city.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && !isFlagFour && (cityIdMap.get(cityField.getText().toString()) == null || cityIdMap.get(cityField.getText().toString()).isEmpty())) {
                        cityField.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address city.", Toast.LENGTH_LONG).show();
                    } else if (!cbOutstation.isChecked() && (cityIdMap.get(cityField.getText().toString()) == null || cityIdMap.get(cityField.getText().toString()).isEmpty())) {
                        cityField.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address city.", Toast.LENGTH_LONG).show();
                    } else if (permLine3Field.getText() == null || permLine3Field.getText().toString().isEmpty() || !(raPincodeList.contains(permLine3Field.getText().toString()) || houseNumberField.getText().toString().equalsIgnoreCase(permLine3Field.getText().toString()))) {
                        // The pincode must be in raPincodeList or equal the permanent pincode
                        // text. No id lookup is needed for it.
                        permLine3Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address pincode.", Toast.LENGTH_LONG).show();
                    } else if (!alternateContactField2.getText().toString().trim().isEmpty() && alternateContactField2 != null && alternateContactField2.getText().toString().trim().length() != 10) {
                        // The residential extension is optional, but when given it must be ten
                        // characters and is then checked against the other numbers.
                        alternateContactField2.requestFocus();
                        Toast.makeText(activity, "Please enter 10 digit contact Extension number.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (alternateContactField2 != null && alternateContactField2.getText().toString().length() == 10) {
                            String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateContactField2.getText().toString().trim());

                            if (error != null && !error.isEmpty()) {
                                alternateContactField2.requestFocus();
                                Toast.makeText(activity, "Residential address Contact Extension number" + error, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }

                        // When the split care-of fields are shown, both parts must pass
                        // NameValidator's noise and length checks, and their joined length with
                        // one space must fit the limit.
                        if (careOfFirstNameLayout.getVisibility() == View.VISIBLE && careOfLastNameLayout.getVisibility() == View.VISIBLE) {
                            if (!NameValidator.validateNameNoise(activity, careOfFirstNameField, fatherHusbandLabel, firstNameLabel)) {
                                return false;
                            }

                            if (!NameValidator.validateNameNoise(activity, careOfLastNameField, fatherHusbandLabel, lastNameLabel)) {
                                return false;
                            }

                            if (!NameValidator.validateNameLengths(activity, careOfFirstNameField, careOfLastNameField, fatherHusbandLabel)) {
                                return false;
                            }

                            StringBuilder careOfName = new StringBuilder();
                            careOfName.append(careOfFirstNameField.getText().toString().trim());
                            careOfName.append(" " + careOfLastNameField.getText().toString().trim());

                            // The limit is 100 characters with postpaidTariffDetailsCircle and 30
                            // without, so 15 + 1 + 15 = 31 characters fails the 30 limit.
                            if (configStore.hasValue("postpaidTariffDetailsCircle")) {
                                if (careOfName.length() > 100) {
                                    careOfFirstNameField.requestFocus();
                                    Toast.makeText(activity, "Father/Husband First name + Last name cannot be greater than 99", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            } else {
                                if (careOfName.length() > 30) {
                                    careOfFirstNameField.requestFocus();
                                    Toast.makeText(activity, "Father/Husband First name + Last name cannot be greater than 29", Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }

                        } else if (careOfField != null && careOfField.getText().toString().trim().equals("")) {
                            // Otherwise the single care-of field must be non-empty.
                            careOfField.requestFocus();
                            Toast.makeText(activity, "Father/Husband's Name cannot be empty.", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        if (alternateContactField != null && alternateContactField.getText().toString().trim().equals("")) {
                            // The alternate contact must be non-empty, exactly ten characters and
                            // free of clashes with other numbers.
                            alternateContactField.requestFocus();
                            Toast.makeText(activity, "Alternate contact number cannot be empty.", Toast.LENGTH_SHORT).show();
                        } else if (alternateContactField != null && alternateContactField.getText().toString().length() != 10) {
                            alternateContactField.requestFocus();
                            Toast.makeText(activity, "Please enter valid alternate contact number.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (alternateContactField != null && alternateContactField.getText().toString().length() == 10) {
                                String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateContactField.getText().toString().trim());

                                if (error != null && !error.isEmpty()) {
                                    alternateContactField.requestFocus();
                                    Toast.makeText(activity, "Alternate contact number" + error, Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                            if (alternateContactField != null && alternateContactField.getText().toString().length() == 10) {
                                String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateContactField.getText().toString().trim());

                                if (error != null && !error.isEmpty()) {
                                    alternateContactField.requestFocus();
                                    Toast.makeText(activity, "Alternate contact number" + error, Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }
                            // A false isFlagTwo blocks the form with a message that the alternate
                            // number is unavailable.
                            if (!isFlagTwo) {
                                Toast.makeText(activity, "Selected Alternate Number Is Not Available,Please Enter Another Number", Toast.LENGTH_SHORT).show();
                                alternateContactField.requestFocus();
                            } else if (alternateFlowEnabled && relationSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(activity.getResources().getString(R.string.selectrelationship))) {
                                // With DKYC live, the relationship placeholder from
                                // initOptionLists is rejected.
                                relationSpinner.requestFocus();
                                Toast.makeText(activity, "Kindly Select relationship.", Toast.LENGTH_SHORT).show();
                            } else if (languageSpinner.getVisibility() == View.VISIBLE && (languageSpinner.getSelectedItem() == null || languageSpinner.getSelectedItem().toString().isEmpty())) {
                                // A visible language spinner needs a selected, non-empty item.
                                languageSpinner.requestFocus();
                                Toast.makeText(activity, "Please Select Language.", Toast.LENGTH_SHORT).show();
                            } else {
                                if (outstationLayout.getVisibility() == View.VISIBLE) {

                                    String refFirstName = localRefFirstNameField.getText().toString().toLowerCase();
                                    String lastname = "";
                                    String middleName = "";

                                    if (!NameValidator.validateNameNoise(activity, localRefFirstNameField, localRefLabel, firstNameLabel)) {
                                        return false;
                                    }

                                    if (!NameValidator.validateNameNoise(activity, localRefLastNameField, localRefLabel, lastNameLabel)) {
                                        return false;
                                    }

                                    if (!NameValidator.validateNameLengths(activity, localRefFirstNameField, localRefLastNameField, localRefLabel)) {
                                        return false;
                                    }
                                    // "123" strips to an empty string, so no customer name parts are compared below
                                    String firstName = "123".replaceAll("[^A-Za-z ]", "");
                                    String[] parts = firstName.split("\\s+");

                                    char ch[] = firstName.toCharArray();
                                    int countS = 0;

                                    for (int i = 0; i < firstName.length(); i++) {
                                        if (ch[i] == ' ') {
                                            countS++;
                                        }
                                    }

                                    if (countS == 1) {
                                        firstName = parts[0];
                                        lastname = parts[1];
                                        if (refFirstName.equalsIgnoreCase(firstName)) {
                                            localRefFirstNameField.requestFocus();
                                            Toast.makeText(activity, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (refFirstName.equalsIgnoreCase(lastname)) {
                                            localRefFirstNameField.requestFocus();
                                            Toast.makeText(activity, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                    } else if (countS > 1) {
                                        firstName = parts[0];
                                        middleName = parts[1];
                                        lastname = parts[2];
                                        if (refFirstName.equalsIgnoreCase(firstName)) {
                                            localRefFirstNameField.requestFocus();
                                            Toast.makeText(activity, "Local Ref First name should not same with Customers first name", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (refFirstName.equalsIgnoreCase(middleName)) {
                                            localRefFirstNameField.requestFocus();
                                            Toast.makeText(activity, "Local Ref First name should not same with Customers Middle name", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (refFirstName.equalsIgnoreCase(lastname)) {
                                            localRefFirstNameField.requestFocus();
                                            Toast.makeText(activity, "Local Ref First name should not same with Customers Last name", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }


                                    AppLogger.debug("Log Name Validations = " + firstName + "  middle name/ " + middleName + " last name/ " + lastname);
                                    if (localRefAddressLayout.getVisibility() == View.VISIBLE) {


                                        if (localRefAddressField.getText() == null || localRefAddressField.getText().toString().trim().isEmpty()) {
                                            localRefAddressField.requestFocus();
                                            Toast.makeText(activity, "Please enter local reference address.", Toast.LENGTH_LONG).show();
                                            return false;
                                        } else if (NameValidator.isAllZeros(localRefAddressField.getText().toString())) {
                                            localRefAddressField.requestFocus();
                                            Toast.makeText(activity, "local reference address cannot be zero.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                    if (billLayout.getVisibility() == View.VISIBLE) {
                                        String block = localRefLine1Field.getText().toString().toLowerCase();


                                        if (block == null || block.equals("")) {
                                            localRefLine1Field.requestFocus();
                                            Toast.makeText(activity, "local reference Block Number cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (block.matches("\\d+") && !block.matches("^\\d.*") && !block.matches("^.*\\d$")) {
                                            localRefLine1Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Block Number can be only number OR Should start with number or end with number.", Toast.LENGTH_SHORT).show();
                                            return false;


                                        } else if (!(block.matches("\\d+") || ((block.matches("^\\d.*") || block.matches("^.*\\d$"))))) {
                                            localRefLine1Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Block Number Should start with number or end with number.", Toast.LENGTH_SHORT).show();
                                            return false;


                                        }

                                        String area = localRefLine2Field.getText().toString().toLowerCase();

                                        if (area.equals("") || area == null) {
                                            localRefLine2Field.requestFocus();
                                            Toast.makeText(activity, "local ref Area cannot be Empty", Toast.LENGTH_SHORT).show();
                                            return false;


                                        } else if (!area.matches("(?=(.*[a-zA-Z0-9]){3}).*")) {
                                            localRefLine2Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Area Contains atleast 3 alphanumerics", Toast.LENGTH_SHORT).show();
                                            return false;

                                        } else if (!area.matches("(?=.*[aeiouAEIOU]).*")) {
                                            localRefLine2Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Area Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
                                            return false;

                                        } else if (area.matches(".*([a-zA-Z0-9])\\1\\1+.*")) {

                                            localRefLine2Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Area Not Contains 3 Consecutive Character", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (area.matches(".*([aeiouAEIOU]){3}.*")) {
                                            localRefLine2Field.requestFocus();
                                            Toast.makeText(activity, "Local Ref Area Not Contains 3 Consecutive vowels", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }


                                        String landmark = localRefLandmarkField.getText().toString().toLowerCase();

                                        if (landmark.equals("") || landmark == null) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Landmark cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;


                                        } else if (!landmark.matches("(?=(.*[a-zA-Z0-9]){3}).*")) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Landmark Contains atleast 3 alphanumerics", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (!landmark.matches("(?=.*[aeiouAEIOU]).*")) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Landmark Contains atleast One Vowel", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (landmark.matches(".*([a-zA-Z0-9])\\1\\1+.*")) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Landmark Not Contains 3 Consecutive Character", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (landmark.matches(".*([aeiouAEIOU]){3}.*")) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Landmark Not Contains 3 Consecutive vowels", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The local reference state must be one of localRefStates and
                                        // map to a non-empty value in localRefStateIdMap. The key is the
                                        // raw text, so case must match.
                                        if (localRefStateField.getText().toString().trim().equals("") || localRefStateField.getText() == null || !localRefStates.contains(localRefStateField.getText().toString())) {
                                            localRefStateField.requestFocus();
                                            Toast.makeText(activity, "local reference State cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (localRefStateIdMap.get(localRefStateField.getText().toString()) == null || localRefStateIdMap.get(localRefStateField.getText().toString()).isEmpty()) {
                                            localRefStateField.requestFocus();
                                            Toast.makeText(activity, "Please enter valid local reference State.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The local reference city must be one of localRefCities
                                        // with a non-empty localRefCityIdMap value, keyed by the exact text.
                                        if (localRefCityField.getText().toString().trim().equals("") || localRefCityField.getText() == null || !localRefCities.contains(localRefCityField.getText().toString())) {
                                            localRefCityField.requestFocus();
                                            Toast.makeText(activity, "local reference City cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (localRefCityIdMap.get(localRefCityField.getText().toString()) == null || localRefCityIdMap.get(localRefCityField.getText().toString()).isEmpty()) {
                                            localRefCityField.requestFocus();
                                            Toast.makeText(activity, "Please enter valid local reference City.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The local reference pincode must be one of
                                        // localRefPincodes, compared exactly.
                                        if (localRefPincodeField.getText().toString().trim().equals("") || localRefPincodeField.getText() == null || !localRefPincodes.contains(localRefPincodeField.getText().toString())) {
                                            localRefPincodeField.requestFocus();
                                            Toast.makeText(activity, "local reference Pincode cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }


                                        String lrfAddress = localRefLine1Field.getText().toString().trim() + "|" +
                                                localRefLine2Field.getText().toString().trim() + "|" +
                                                localRefLandmarkField.getText().toString().trim() + "|" +
                                                localRefStateField.getText().toString().trim() + "|" +
                                                localRefCityField.getText().toString().trim() + "|" + localRefPincodeField.getText().toString().trim();
                                        if (lrfAddress.length() > 400) {
                                            localRefLandmarkField.requestFocus();
                                            Toast.makeText(activity, "Local Ref Address length " + " cannot be Greater than 400", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }

                                    if (localRefPhoneField.getText() == null || localRefPhoneField.getText().toString().trim().isEmpty()) {
                                        localRefPhoneField.requestFocus();
                                        Toast.makeText(activity, "Please enter local reference phone number.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (localRefPhoneField != null && localRefPhoneField.getText().toString().length() != 10) {
                                        localRefPhoneField.requestFocus();
                                        Toast.makeText(activity, "Please enter valid local reference phone number.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }


                                    if (localRefPhoneField != null && localRefPhoneField.getText().toString().length() == 10) {
                                        String error = NameValidator.validateNotSameAsOtherNumbers(activity, localRefPhoneField.getText().toString().trim());

                                        if (error != null && !error.isEmpty()) {
                                            localRefPhoneField.requestFocus();
                                            Toast.makeText(activity, "Outstation phone number" + error, Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }

                                    if (localRefContactField.getText() == null || localRefContactField.getText().toString().trim().isEmpty()) {
                                        localRefContactField.requestFocus();
                                        Toast.makeText(activity, "Please enter name of local reference contacted by POS at the time of sale.", Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                    if (localRefPosNumberField.getText() == null || localRefPosNumberField.getText().toString().trim().isEmpty()) {
                                        localRefPosNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter number of telecaller.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (localRefPosNumberField != null && localRefPosNumberField.getText().toString().length() != 10) {
                                        localRefPosNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter valid number of telecaller.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }

                                    if (localRefPosNumberField != null && localRefPosNumberField.getText().toString().length() == 10) {

                                        String num = localRefPosNumberField.getText().toString();
                                        String primaryNum = SecurePreferenceHelper.getSecureString(activity, "lngMobileNumber");

                                        if (primaryNum != null && !primaryNum.isEmpty() && num != null && !num.isEmpty() && localRefPosNumberField.getText().toString().equals(primaryNum)) {
                                            localRefPosNumberField.requestFocus();
                                            Toast.makeText(activity, " Number of telecaller cannot be same as Customer number", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                        if (localRefPhoneField != null && localRefPhoneField.getText().toString().length() == 10
                                                && localRefPosNumberField.getText().toString().equals(localRefPhoneField.getText().toString())) {
                                            localRefPosNumberField.requestFocus();
                                            Toast.makeText(activity, " Number of telecaller cannot be same as Outstation number", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }


                                    if (outstationVerifLayout.getVisibility() == View.VISIBLE && (!outstationVerifCheck.isChecked())) {
                                        showToast("Please check all the check boxes");
                                        return false;

                                    }

                                    // Proof photos are required only when outstationProofImagesLayout is visible and
                                    // isFlagOne is set. The identity photo is checked first, then
                                    // the address photo.
                                    if (outstationProofImagesLayout.getVisibility() == View.VISIBLE && isFlagOne) {

                                        if (firstImageBase64 == null || firstImageBase64.equals("")) {
                                            Toast.makeText(activity, "Please Capture  Identity Proof Photograph", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                        if (frontPhotoPath == null || frontPhotoPath.equals("")) {
                                            Toast.makeText(activity, "Please Capture Address  Proof Photograph", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                    if (alternateFlowEnabled) {
                                        if (!validateTeleverification()) {
                                            return false;
                                        }
                                    }
                                    if (alternateFlowEnabled) {
                                        if (!declarationCheckBox.isChecked()) {
                                            showToast("Please Check all Declaration check boxes");
                                            return false;
                                        }
                                    }
                                    if (otpRadio.isChecked()) {
                                        if (otpLayout.getVisibility() == View.GONE) {
                                            showToast("Please fill All the details correctly and check the check box");
                                            return false;
                                        }
                                    }
                                    if (televerificationRadio.isChecked()) {

                                        if (teleLayout.getVisibility() == View.GONE) {
                                            showToast("Please fill All the details correctly and check the check box");
                                            return false;
                                        }
                                    }

                                    if (alternateFlowEnabled) {
                                        String num = alternateContactField.getText().toString().trim();
                                        String relation = relationSpinner.getSelectedItem().toString().trim();
                                        String number = localRefPhoneField.getText().toString().trim();
                                        if (relation != null && !relation.isEmpty() && num != null && !num.isEmpty() && number != null && !number.isEmpty() && relation.equalsIgnoreCase("self") && num.equalsIgnoreCase(number)) {
                                            Toast.makeText(activity, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                }
                                if (oaAddressLayout.getVisibility() == View.VISIBLE) {
                                    if (billingAddressLine1Field.getText().toString() == null || (billingAddressLine1Field.getText().toString().trim().isEmpty())) {
                                        billingAddressLine1Field.requestFocus();
                                        Toast.makeText(activity, "Please enter Official address block number.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (NameValidator.isAllZeros(billingAddressLine1Field.getText().toString())) {
                                        billingAddressLine1Field.requestFocus();
                                        Toast.makeText(activity, "Official address block number cannot be zero.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (billingAddressLine2Field.getText() == null || (billingAddressLine2Field.getText().toString().trim().isEmpty())) {
                                        billingAddressLine2Field.requestFocus();
                                        Toast.makeText(activity, "Please enter Official address area.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (NameValidator.isAllZeros(billingAddressLine2Field.getText().toString())) {
                                        billingAddressLine2Field.requestFocus();
                                        Toast.makeText(activity, "Official address area cannot be zero.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }
                                    if (billingAddressLine3Field.getText() == null || (billingAddressLine3Field.getText().toString().trim().isEmpty())) {
                                        billingAddressLine3Field.requestFocus();
                                        Toast.makeText(activity, "Please enter Official address landmark.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (NameValidator.isAllZeros(billingAddressLine3Field.getText().toString())) {
                                        billingAddressLine3Field.requestFocus();
                                        Toast.makeText(activity, "Official address landmark cannot be zero.", Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                    if (oaStateField.isEnabled()) {
                                        // The state must be in oaStateList with a non-empty
                                        // officialStateIds value for the exact text.
                                        if (oaStateField.getText() == null || oaStateField.getText().toString().isEmpty() || !oaStateList.contains(oaStateField.getText().toString())) {
                                            oaStateField.requestFocus();
                                            Toast.makeText(activity, "Please select Official address state.", Toast.LENGTH_LONG).show();
                                            return false;
                                        } else if (officialStateIds.get(oaStateField.getText().toString()) == null || officialStateIds.get(oaStateField.getText().toString()).isEmpty()) {
                                            oaStateField.requestFocus();
                                            Toast.makeText(activity, "Please select valid Official address state.", Toast.LENGTH_LONG).show();
                                            return false;
                                        }
                                    }
                                    if (oaCityField.isEnabled()) {
                                        // The city must be in oaCityList with a non-empty cityMap
                                        // value for the exact text.
                                        if (oaCityField.getText() == null || oaCityField.getText().toString().isEmpty() || !oaCityList.contains(oaCityField.getText().toString())) {
                                            oaCityField.requestFocus();
                                            Toast.makeText(activity, "Please select Official address city.", Toast.LENGTH_LONG).show();
                                            return false;
                                        } else if (cityMap.get(oaCityField.getText().toString()) == null || cityMap.get(oaCityField.getText().toString()).isEmpty()) {
                                            oaCityField.requestFocus();
                                            Toast.makeText(activity, "Please select valid Official address city.", Toast.LENGTH_LONG).show();
                                            return false;
                                        }
                                    }
                                    if (oaPincodeField.isEnabled()) {
                                        if (oaPincodeField.getText() == null || oaPincodeField.getText().toString().isEmpty() || !oaPincodeList.contains(oaPincodeField.getText().toString())) {
                                            oaPincodeField.requestFocus();
                                            Toast.makeText(activity, "Please select valid Official address pincode.", Toast.LENGTH_LONG).show();
                                            return false;
                                        }
                                    }
                                    if (!(extraInput.getText().toString().trim().isEmpty()) && (extraInput != null && extraInput.getText().toString().trim().length() != 10)) {
                                        extraInput.requestFocus();
                                        Toast.makeText(activity, "Please enter valid Official address contact extension.", Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                    if (extraInput != null && extraInput.getText().toString().length() == 10) {
                                        String error = NameValidator.validateNotSameAsOtherNumbers(activity, extraInput.getText().toString().trim());

                                        if (error != null && !error.isEmpty()) {
                                            extraInput.requestFocus();
                                            Toast.makeText(activity, "Official address contact extension" + error, Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                    if (employeeNumberField.getText() == null || (employeeNumberField.getText().toString().trim().isEmpty())) {
                                        employeeNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter employee number.", Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }
                                if (!consentCheckBox.isChecked()) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if (mnpOwnedByMeLayout.getVisibility() == View.VISIBLE && (!mnpOwnedByMeCheck.isChecked())) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if (mnpDuesPaidLayout.getVisibility() == View.VISIBLE && (!mnpUndertakeCheck.isChecked())) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if ((geoTagRequired != null && !geoTagRequired.equals("null") && !geoTagRequired.equalsIgnoreCase("Y")) || (latitude != null && !latitude.isEmpty() && (longitude != null && !longitude.isEmpty()) && !(latitude.equalsIgnoreCase("0.00") || longitude.equalsIgnoreCase("0.00")))) {

                                    if (sameAddressCheckBox.isChecked() && cbResidential.isChecked() && acceptCheckBox.isChecked()) {
                                        if (!(sameAddressCheckBox.isChecked() && termsCheck1.isChecked() && acceptCheckBox.isChecked())) {
                                            Toast.makeText(activity, "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
                                            isAllowed = false;
                                        } else if (!simReceivedCheck.isChecked()) {
                                            Toast.makeText(activity, "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
                                            isAllowed = false;
                                        } else if (!otpEnterCheck.isChecked()) {
                                            Toast.makeText(activity, "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
                                            isAllowed = false;
                                        } else {
                                            isAllowed = true;
                                        }
                                    } else {
                                        Toast.makeText(activity, "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
                                        isAllowed = false;
                                    }

                                } else {
                                    showAlert(activity.getResources().getString(R.string.access_location));
                                    isAllowed = false;

                                }


                            }
                        }
                    }
                }
            }
        }

        return isAllowed;
    }

	final private static int CAPTURED_FIRST_IMAGE = 111;
	final private static int CAPTURED_SECOND_IMAGE = 112;
	final private static int CAPTURED_DOCUMENT_FRONT_IMAGE = 113;
	final private static int CAPTURED_DOCUMENT_BACK_IMAGE = 114;
	final private static int CAPTURED_PHOTO_FOR_FACE = 10111;
	private ImageView firstImageView;
	private ImageView faceImageView;
	private int compressionLevel;
	private FaceDetectorHelper closedEyeDetector ;
	String faceImageBase64 = "";

	// Handles the results of the camera screens, the location settings dialog and the 901-922 requests.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String timeStamp = SecurePreferenceHelper.getSecureString(activity, "timeStamp");
		timeStamp = sessionTimer.formatWithOffset(timeStamp);
		if (SecurePreferenceHelper.getSecureString(activity, "posName") != null && !SecurePreferenceHelper.getSecureString(activity, "posName").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "posName").isEmpty()) {
			firstNameValue = SecurePreferenceHelper.getSecureString(activity, "posName");
		}
		if (SecurePreferenceHelper.getSecureString(activity, "posCode") != null && !SecurePreferenceHelper.getSecureString(activity, "posCode").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "posCode").isEmpty()) {
			lastNameValue = SecurePreferenceHelper.getSecureString(activity, "posCode");
		}
		if (SecurePreferenceHelper.getSecureString(activity, "termCode") != null && !SecurePreferenceHelper.getSecureString(activity, "termCode").equalsIgnoreCase("null") && !SecurePreferenceHelper.getSecureString(activity, "termCode").isEmpty()) {
			fatherNameValue = SecurePreferenceHelper.getSecureString(activity, "termCode");
		}
		List<String> disableQRAdharScanForCirlesList = Arrays.asList(activity.getResources().getStringArray(R.array.disableQRAdharScanForCirles));
		if(disableQRAdharScanForCirlesList.contains((SecurePreferenceHelper.getSecureString(activity, "circleCode")))){
			lastNameValue = fatherNameValue;
		}
			String[] arrayOfStrings ={SecurePreferenceHelper.getSecureString(activity, "cafNumber"),
					null, firstNameValue,  lastNameValue,  timeStamp};

			if (!latitude.isEmpty() && !longitude.isEmpty()) {
				arrayOfStrings[1] = latitude + " N" + "," + longitude + " E ";
			} else if(SecurePreferenceHelper.getSecureString(activity,"poi_data_json")!=null && !SecurePreferenceHelper.getSecureString(activity,"poi_data_json").equalsIgnoreCase("null")){
				String Json1=SecurePreferenceHelper.getSecureString(activity, "poi_data_json");
					try {
						JSONObject json = new JSONObject(Json1);
						latitude = json.optString("imageLatitude");
						longitude = json.optString("imageLongitude");
						arrayOfStrings[1] = latitude  + " N" + "," + longitude + " E ";
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);

				}
			}
        String waterMarkString = SecurePreferenceHelper.getSecureString(activity, "cafNumber") != null && (!SecurePreferenceHelper.getSecureString(activity, "cafNumber").equalsIgnoreCase("null")) ? (SecurePreferenceHelper.getSecureString(activity, "cafNumber") + " " + latitude + " N" + "," + longitude + " E" + " : " + timeStamp) : (latitude + " N" + "," + longitude + " E" + " : " + timeStamp);
        AppLogger.debug(this.logTag + "Water Mark : " + waterMarkString);

		if (requestCode == CAPTURED_PHOTO_FOR_FACE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("FaceImageValue");
			if (bytes != null) {
				Bitmap originalImage = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), originalImage, arrayOfStrings, Color.RED, 90, 5, false,false);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				localBitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				byte[] jpegBytes = baos.toByteArray();
				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(jpegBytes, Base64.DEFAULT);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length()
								- 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {
								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							faceImageView.setImageBitmap(localBitmap);
							closedEyeDetector= new FaceDetectorHelper(activity,false,faceImageView);

							try{
								if(closedEyeDetector.checkFaceQuality(localBitmap)) {
									showImageDialog(activity.getResources().getString(R.string.closed_eye_message), originalImage, false, true);

									faceImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
								} else {
									showImageDialog("", originalImage, false,false);
									faceImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), originalImage,
									CAPTURED_PHOTO_FOR_FACE);

						}
				} else {
						faceImageView.setImageBitmap(localBitmap);
						closedEyeDetector= new FaceDetectorHelper(activity,false,faceImageView);
						try{
								if(closedEyeDetector.checkFaceQuality(localBitmap)) {
									showImageDialog(activity.getResources().getString(R.string.closed_eye_message), originalImage, false, true);

									faceImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
								} else {
									showImageDialog("", originalImage, false,false);
									faceImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
								}
						}catch (Exception e) {
							AppLogger.errorWithThrowable(e);
						}

				}

			}

		} else if (requestCode == CAPTURED_FIRST_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap firstImage = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isFlagOne) {
					firstImage = compressImage(firstImage);
				}

				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), firstImage, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);

				byte[] jpegBytes = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(jpegBytes, Base64.DEFAULT);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length()
								- 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							firstImageView.setImageBitmap(localBitmap);
							firstImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
							firstBitmap = localBitmap;

							AppLogger.verbose("Watermark Image Size  "+ jpegBytes.length/1000);
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), firstImage,
									CAPTURED_FIRST_IMAGE);

						}
				} else {
						firstImageView.setImageBitmap(localBitmap);
						firstImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
						firstBitmap = localBitmap;

                        AppLogger.verbose("Watermark Image Size  "+ jpegBytes.length/1000);
				}

				if (copyPoiCheck.isChecked()) {
					resetPhotos();
				}
				copyPoiCheck.setChecked(false);

			}

		} else if (requestCode == CAPTURED_SECOND_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap secondImage = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isFlagOne) {
					secondImage =compressImage(secondImage);
				}

				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), secondImage, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);

				byte[] jpegBytes = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(jpegBytes, Base64.DEFAULT);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							idBackImage.setImageBitmap(localBitmap);
							// The second image is stored in secondImageBase64 and secondBitmap and shown
							// in idBackImage.
							secondImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
							secondBitmap = localBitmap;
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), secondImage,
									CAPTURED_SECOND_IMAGE);

						}
				} else {
						idBackImage.setImageBitmap(localBitmap);
						secondImageBase64 = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
						secondBitmap = localBitmap;
				}

				if (copyPoiCheck.isChecked()) {
					resetPhotos();
				}
				copyPoiCheck.setChecked(false);
			}
		} else if (requestCode == CAPTURED_DOCUMENT_FRONT_IMAGE	&& resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {
				AppLogger.verbose("Returned Image Size  "+ bytes.length/1000);

				Bitmap frontPhoto = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

				if (isFlagOne) {
					frontPhoto = compressImage(frontPhoto);
				}
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), frontPhoto, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);
				byte[] jpegBytes = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(jpegBytes, Base64.DEFAULT);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img
									.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							addressFrontImage.setImageBitmap(localBitmap);
							frontPhotoPath = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
							addressFrontBitmap = localBitmap;

                            AppLogger.verbose("Watermark Image Size  "+ jpegBytes.length/1000);

						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), frontPhoto,
									CAPTURED_DOCUMENT_FRONT_IMAGE);

						}
				} else {
						addressFrontImage.setImageBitmap(localBitmap);
						frontPhotoPath = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
						addressFrontBitmap = localBitmap;

                        AppLogger.verbose("Watermark Image Size  "+ jpegBytes.length/1000);

				}

			}
		} else if (requestCode == CAPTURED_DOCUMENT_BACK_IMAGE && resultCode == Activity.RESULT_OK) {
			byte[] bytes = data.getByteArrayExtra("BYTE_ARRAY");
			compressionLevel = data.getIntExtra("COMPRESSION_LEVEL", 75);
			if (bytes != null) {

				Bitmap BackPhoto = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);
				if (isFlagOne) {
					BackPhoto = compressImage(BackPhoto);
				}
				Bitmap localBitmap = WatermarkDrawer.drawWatermark(activity, activity.getResources(), BackPhoto, arrayOfStrings, Color.RED, 90, 5, false, true);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				localBitmap.compress(Bitmap.CompressFormat.JPEG, compressionLevel, baos);
				byte[] jpegBytes = baos.toByteArray();

				if (SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference") != null && !SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").isEmpty() && SecurePreferenceHelper.getSecureString(activity, "c_coded_flag_local_refference").equalsIgnoreCase("Y") && SecurePreferenceHelper.getSecureBoolean(activity, "activation_Type_Name")
						&& !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y") && !SecurePreferenceHelper.getSecureString(activity, "isCorporate").equalsIgnoreCase("Y") && !(activity instanceof PostpaidNeoNonEkycActivity)) {

						int lengthByte = 0;

						String base64Img = Base64.encodeToString(jpegBytes, Base64.DEFAULT);

						// trailing '=' padding does not count towards the decoded size
						String endStr = base64Img.substring(base64Img.length() - 2);

						String equalStr = "==";

						if (endStr.equals(equalStr)) {

							lengthByte = 2;
						} else {

							endStr = base64Img.substring(base64Img.length() - 1);

							equalStr = "=";

							if (endStr.equals(equalStr)) {

								lengthByte = 1;
							}
						}

						// decoded image size in KB, checked against the c-coded limit
						double lengthByteDevider = (base64Img.length() * 3) / 4
								- lengthByte;

						long imageLengthCCoded = ((long) (lengthByteDevider / 1024));

						long cCodedImageLimit = Long.parseLong(SecurePreferenceHelper.getSecureString(activity, "imageSizeCCoded_local_reference"));

						if (imageLengthCCoded <= cCodedImageLimit) {
							addressBackImage.setImageBitmap(localBitmap);
							backPhotoPath = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
							addressBackBitmap = localBitmap;
						} else {
							showImageDialog(
									activity.getResources().getString(
											R.string.c_coded_image_size_excced_massage), BackPhoto,
									CAPTURED_DOCUMENT_BACK_IMAGE);

						}
				} else {
						addressBackImage.setImageBitmap(localBitmap);
						backPhotoPath = Base64.encodeToString(jpegBytes, Base64.DEFAULT);
						addressBackBitmap = localBitmap;
				}

			}
		} else if (requestCode == 136) {

			switch (resultCode) {

				case Activity.RESULT_OK:

					AppLogger.info("TAG",
							"---User agreed to make required location settings changes.");

					requestLocationIfRequired();

					break;

				case Activity.RESULT_CANCELED:

					AppLogger.info("TAG",
							"---User chose not to make required location settings changes.");

					showAlert(activity.getResources().getString(R.string.access_location));

					break;

			}
		}

		if (resultCode == Activity.RESULT_OK && null != data) {
			if(requestCode==901 || requestCode==902 || requestCode==903 || requestCode==904 || requestCode==905 || requestCode==906
					|| requestCode==907 || requestCode==908 || requestCode==909 || requestCode==910 || requestCode==911 || requestCode==912
					|| requestCode==913 || requestCode==914 || requestCode==915 || requestCode==916 || requestCode==917 || requestCode==918
					|| requestCode==919 || requestCode==920 || requestCode==921 || requestCode==922)
			onSpeechResult(requestCode, data);
		}
	}
}
