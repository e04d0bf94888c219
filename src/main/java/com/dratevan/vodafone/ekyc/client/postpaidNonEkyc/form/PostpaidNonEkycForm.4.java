package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerWithIndexAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.QrCodeFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.me.JSONObject;

public class PostpaidNonEkycForm implements  TextWatcher, View.OnClickListener, View.OnFocusChangeListener,View.OnTouchListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback, OnLocationReadyListener, IndexCallback {

    CheckBox acceptCheckBox;
    ArrayList titleNames;
    HashMap titleIdMap;
    Spinner titleSpinner;
    CustomSpinnerWithIndexAdapter titleAdapter;
    private FragmentTransaction pendingTransaction;
    private RadioGroup cityTypeGroup;
    EditText alternateContactField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText addressLine3Field;
    EditText alternateContactField2;
    private TextView copyAddressLocalRefText;
    private ImageView photoIcon;
    EditText alternateNoInput;
    private String resSubmitCaf;
    CheckBox confirmCheckBox;
    ArrayList<String> localRefStateNames;
    ArrayList<String> localRefCityNames;
    ArrayList<String> localRefPincodes;
    CustomSpinnerWithIndexAdapter languageAdapter;
    HashMap<String, String> languageIdMap;
    HashMap<String, String> stateIdMap;
    HashMap<String, String> cityIdMap;
    HashMap<String, String> localRefStateIdMap;
    HashMap<String, String> localRefCityIdMap;
    HashMap<String, String> localRefPincodeMap;
    Spinner languageSpinner;
    EditText permLine1Field;
    EditText cityField;
    EditText permLine3Field;
    ArrayList<String> languageNames;
    ArrayList<String> pincodeOptions;
    ArrayList<String> cityNames;
    ArrayList<String> stateNames;
    CheckBox agreeCheckBox;
    KycService configStore;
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
    EditText localRefFirstNameField;
    EditText localRefLastNameField;
    private EditText localRefMiddleNameField;
    EditText localRefPhoneField;
    private EditText connectionsCountField;
    TextView copyAddressText;
    private LocationHelper locationService; //Service class for getting current location
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    private String geoTagRequired;
    private Bitmap firstBitmap;
    private Bitmap backPhoto;
    private Bitmap addressBackBitmap;
    private Bitmap addressFrontBitmap;
    private CheckBox copyPoiCheck;
    LinearLayout copyAddressTextLayout;
    private ImageView customerMidNameVoiceBtn;
    private ImageView customerLastNameVoiceBtn;
    private ImageView backImageView;
    private ImageView areaVoiceBtnPa;
    private ImageView addressFrontView;
    private ImageView addressBackView;
    private ImageView addressPhotoButton;
    private ImageView addressPhotoButton2;
    private ImageView addressPhotoButton3;
    String logTag = "PostpaidNonEkycSubmitCAFBusinessLogic";
    String circleCode = "";
    String circleValue = "";
    private boolean fieldsEnabled = false;
    /**
     * These stay "" until a non-null location arrives.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * These are default type ids; populateFromJson overwrites the matching one with the id from
     * the saved CAF.
     */
    private String residentialTypeId = "3";
    private String officialTypeId = "1";
    private String inCityTypeId = "255";
    private String outCityTypeId = "256";
    private float  accuracy = 0.0f;
    /**
     * Counts the accuracy warnings shown; see the limit test in onLocationReady.
     */
    private int accuracyWarningCount = 0;
    private int accuracyWarningLimit = 0;
    String front_photo_path = "";
    String back_photo_path = "";
    String other_photo_path = "";
    private String connectionType = "";
    Activity activity;
    private Fragment fragment;

    /**
     * The front and back views go back to the camera placeholder, and their paths are cleared,
     * only when firstBitmap or backPhoto is set. The address bitmaps are always cleared, copy-POI
     * is unchecked and the photo views are re-enabled.
     */
    private void resetPhotos() {
        if (this.firstBitmap != null) {
            this.addressFrontImage.setImageBitmap(null);
            this.addressFrontImage.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
            front_photo_path = "";
        }
        if (this.backPhoto != null) {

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

    private void disablePhotoButtons() {
        this.addressFrontImage.setEnabled(false);
        this.addressBackImage.setEnabled(false);
    }

    /**
     * A null location is ignored, so earlier coordinates are kept; they start as "". Coordinates
     * are stored as strings, for example 19.0760 becomes "19.0760". Android reports accuracy as a
     * radius in metres.
     */
    @Override
    public void onLocationReady(Location location) {
        if (location != null) {
            latitude = "" + location.getLatitude();
            longitude = "" + location.getLongitude();
            accuracy = location.getAccuracy();
            AppLogger.info(logTag + "Accuracy is : " + accuracy);
            // Warn about a poor location fix while warnings remain
            if (accuracy > 5000.0f && accuracyWarningCount != accuracyWarningLimit && accuracyWarningCount <= accuracyWarningLimit) {
                showAlert(activity.getResources().getString(R.string.location_accuracy));
                accuracyWarningCount++;
            }
            AppLogger.info(logTag + "Your Location is : Lattitude : " + latitude + "Longitude : " + longitude);
        }
    }

    /**
     * A location is requested only when geoTagRequired is "Y" in any case. The result comes back
     * through onLocationReady, because this form is passed as the listener.
     */
    final void requestLocationIfRequired() {
        if (geoTagRequired != null && !geoTagRequired.equals("null") && geoTagRequired.equalsIgnoreCase("Y")) {
            locationService = LocationHelper.getInstance(activity);
            locationService.requestLocation(activity, this);
        }
    }

    /**
     * Errors while building or showing the dialog are logged and swallowed, so the caller is never
     * interrupted by them.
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
     * casts the host activity to PostpaidNeoNonEkycActivity to set step 3, so it needs that host.
     */
    public void navigateAfterSubmit(Boolean skipConsent)
    {
       JSONObject postpaidSubmitCAFJSON = buildSubmitJson();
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
            ((PostpaidNeoNonEkycActivity)fragment.getActivity()).updateStepIndicator(3);
            // Retailer consent gets "resubmission" = "Y" and is not added to the back stack. The
            // other two branches add their transaction to the back stack, so Back returns to this
            // form from them.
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
     * The intent extra "orderDetailResponseDTO" is parsed before any field is touched. If it is
     * missing or not valid JSON, the exception is caught and logged, and the form stays exactly as
     * it was: nothing is locked and nothing is prefilled.
     */
    public void lockFormAndPrefill(Boolean prefill)
    {
        try
        {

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

            addressBackView.setEnabled(false);
            addressPhotoButton2.setEnabled(false);
            addressPhotoButton.setEnabled(false);
            for (int i = 0; i < addressTypeGroup.getChildCount(); i++) {
                addressTypeGroup.getChildAt(i).setEnabled(false);
            }

            for (int i = 0; i < cityTypeGroup.getChildCount(); i++) {
                cityTypeGroup.getChildAt(i).setEnabled(false);
            }
            // The city layout is made visible whether the form is locked or unlocked.
            cityLayout.setVisibility(View.VISIBLE);
            // Locking also clears the outstation checkbox. unlockForm re-enables it but does not
            // re-check it.
            cbOutstation.setChecked(false);
            cbOutstation.setEnabled(false);
            cbOutstation.setTextColor(Color.GRAY);
            copyAddressText.setTextColor(Color.GRAY);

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
     * This sets fieldsEnabled, and when prefill is true it starts a "Language" lookup for the
     * current circle. Then it re-enables and blackens the same fields that lockFormAndPrefill
     * disables. If an exception occurs partway, the fields before that point are enabled and the
     * rest are not.
     */
    public void unlockForm(Boolean prefill) {
        try {

            fieldsEnabled  = true;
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
            // Purple marks the copy-address text as active again; lockFormAndPrefill greys it.
            copyAddressText.setTextColor(Color.parseColor("#6E3E9E"));


            // Local reference fields are enabled only for an outstation CAF, where the stored flag
            // is "Y" in any case.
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

    private void populateFromJson(JSONObject orderDetailsResJsonObject)
    {
        try
        {

            // "contact_No" and "no_of_connection" are read from the top level of the response,
            // while the address and type values come from "submit_caf".
            if(orderDetailsResJsonObject!=null) {
                JSONObject neoSubmitCafJsonObject = orderDetailsResJsonObject.d("submit_caf");
                AppLogger.info("neoSubmitCafJsonObject : " + neoSubmitCafJsonObject);
                String contactNo = orderDetailsResJsonObject.l("contact_No");
                String nooOfConnection = orderDetailsResJsonObject.l("no_of_connection");

                String title_Name = neoSubmitCafJsonObject.l("title_Name");
                String title_Id = neoSubmitCafJsonObject.l("title_Id");
                String language_Id = neoSubmitCafJsonObject.l("language_Id");
                String language = neoSubmitCafJsonObject.l("language");
                String ra_line1 = neoSubmitCafJsonObject.l("RA_line1");
                String ra_line2 = neoSubmitCafJsonObject.l("RA_line2");
                String ra_line3 = neoSubmitCafJsonObject.l("RA_line3");
                String ra_stateName = neoSubmitCafJsonObject.l("RA_StateName");
                String ra_stateId = neoSubmitCafJsonObject.l("RA_StateId");
                String ra_cityName = neoSubmitCafJsonObject.l("RA_cityName");
                String ra_cityId = neoSubmitCafJsonObject.l("RA_cityId");
                String ra_pincode = neoSubmitCafJsonObject.l("RA_pincode");
                String ra_contactNo = neoSubmitCafJsonObject.l("RA_contactNumber");
                String bill_address_type_id = neoSubmitCafJsonObject.l("bill_address_type_id");
                String bill_address_type_name = neoSubmitCafJsonObject.l("bill_address_type_name");
                String addressType_Id = neoSubmitCafJsonObject.l("addressType_Id");
                String addressType_name = neoSubmitCafJsonObject.l("addressType_name");

                // If titles are already loaded, this only selects the saved title, and only when
                // it is in the list. If the list and map are both empty, the single saved title
                // becomes the only choice.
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

                // The language choices are always replaced by the one saved language, whatever was
                // loaded before.
                languageNames.clear();
                languageIdMap = new HashMap<>();
                languageNames.add(language);
                languageIdMap.put(language, language_Id);
                languageAdapter.notifyDataSetChanged();


                alternateContactField.setText(contactNo);
                alternateNoInput.setText(contactNo);
                connectionsCountField.setText(nooOfConnection);

                addressLine1Field.setText(ra_line1);
                addressLine2Field.setText(ra_line2);
                addressLine3Field.setText(ra_line3);

                // The state map is added to, not recreated like the city map, so earlier state
                // entries stay in it.
                stateNames.clear();
                stateNames.add(ra_stateName);
                stateIdMap.put(ra_stateName, ra_stateId);
                permLine1Field.setText(ra_stateName);
                // The state and city ids are also stored in secure preferences as "lngStateId" and
                // "lngCityId", so they outlive this form's fields.
                SecurePreferenceHelper.saveSecureString(activity, "lngStateId" , ra_stateId);


                cityNames.clear();
                cityIdMap = new HashMap<>();
                cityNames.add(ra_cityName);
                cityIdMap.put(ra_cityName, ra_cityId);
                cityField.setText(ra_cityName);
                SecurePreferenceHelper.saveSecureString(activity, "lngCityId" , ra_cityId);

                pincodeOptions.clear();
                pincodeOptions.add(ra_pincode);
                permLine3Field.setText(ra_pincode);
                alternateContactField2.setText(ra_contactNo);

                // The name match ignores case. The saved id replaces the default for that type.
                // Any other name leaves the radio group and both ids unchanged. The "In City" /
                // "Out City" block below follows the same rule.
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
                // These blanking steps run after the state, city and pincode text was set, so they
                // override it. The single entries just put into the name lists and id maps are
                // kept. An empty state id clears state, city and pincode; an empty city id clears
                // city and pincode.
                if((ra_stateId.isEmpty())) {

                    permLine1Field.setText("");

                    cityField.setText("");

                    permLine3Field.setText("");
                }
                if((ra_cityId.isEmpty())) {

                          cityField.setText("");

                    permLine3Field.setText("");
                }

                // Local reference details are filled in only when the stored "isOutstation" flag
                // is "Y" in any case.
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


    private void populateLocalReference(JSONObject neoSubmitCafJsonObject) {
        try
        {

            String localRefFirstName = neoSubmitCafJsonObject.l("local_ref_first_name");
            String localRefMiddleName = neoSubmitCafJsonObject.l("local_ref_middle_name");
            String localRefLastName = neoSubmitCafJsonObject.l("local_ref_last_name");
            String localRefAddressLine1 = neoSubmitCafJsonObject.l("local_ref_line1");
            String localRefAddressLine2 = neoSubmitCafJsonObject.l("local_ref_line2");
            String localLandmark = neoSubmitCafJsonObject.l("local_ref_landmark");
            String localRefCityId = neoSubmitCafJsonObject.l("local_ref_City_Id");
            String localRefCityName = neoSubmitCafJsonObject.l("local_ref_City_name");
            String localRefStateId = neoSubmitCafJsonObject.l("local_ref_state_Id");
            String localRefStateName = neoSubmitCafJsonObject.l("local_ref_state_name");
            String localRefPinCode = neoSubmitCafJsonObject.l("local_ref_pincode");
            String localRefPinCode2 = neoSubmitCafJsonObject.l("local_ref_pincode");
            String localRefContactNo = neoSubmitCafJsonObject.l("local_ref_contactNumber");

            localRefFirstNameField.setText(localRefFirstName);
            localRefMiddleNameField.setText(localRefMiddleName);
            localRefLastNameField.setText(localRefLastName);
            localRefLine1Field.setText(localRefAddressLine1);
            localRefLine2Field.setText(localRefAddressLine2);
            localRefLandmarkField.setText(localLandmark);



            localRefStateIdMap = new HashMap<>();
            localRefStateNames.clear();
            localRefStateNames.add(localRefStateName);
            localRefStateIdMap.put(localRefStateName, localRefStateId);
            localRefStateField.setText(localRefStateName);
            // The id is looked up by the text just written to the field, so "RaOsStateId" ends up
            // holding localRefStateId. "RaOsCityId" below is set the same way.
            SecurePreferenceHelper.saveSecureString(this.activity, "RaOsStateId", localRefStateIdMap.get(localRefStateField.getText().toString()));


            localRefCityIdMap = new HashMap<>();
            localRefCityNames.clear();
            localRefCityNames.add(localRefCityName);
            localRefCityIdMap.put(localRefCityName, localRefCityId);
            localRefCityField.setText(localRefCityName);
            SecurePreferenceHelper.saveSecureString(this.activity, "RaOsCityId", localRefCityIdMap.get(localRefCityField.getText().toString()));


            localRefPincodes.clear();
            localRefPincodes.add(localRefPinCode);
            // Both pincode values come from the same key, so the map pairs a pincode with itself,
            // for example "400001" to "400001". This map is added to rather than replaced, unlike
            // the state and city maps above.
            localRefPincodeMap.put(localRefPinCode, localRefPinCode2);
            localRefPincodeField.setText(localRefPinCode);
            localRefPhoneField.setText(localRefContactNo);


            // setFieldsEnabled runs before the blanking and completeness checks below, so those
            // checks decide the final state of the fields.
            setFieldsEnabled();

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
                // When every local reference value is present, the copy-address checkbox is
                // unchecked and disabled and its labels are greyed. The fields keep whatever state
                // setFieldsEnabled gave them.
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
}
