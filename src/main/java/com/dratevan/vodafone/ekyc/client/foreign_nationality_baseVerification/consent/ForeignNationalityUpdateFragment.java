/*
 * Collects a foreign customer's identity, two addresses, passport and visa details and up to six
 * document photos. onCreateView runs initServices before bindViews, because binding reads the
 * shared capture model, config and preferences that initServices loads; binding then wires every
 * control to this fragment and fills the spinners, the state list and the header text.
 * setInputJson must be called before the view is created, since setOtherDetails reads the static
 * inputJson. City, pincode and country choices return from list dialogs through the static
 * setSelectedReferenceValue. Each photo goes through openCamera, then onActivityResult, and ends
 * as a Base64 string in one of six fields.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.DatePickerDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.FingerPrintScanner.BroadcastReceiverForUsbConnection;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.util.ResponseListener;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.ListSelectionDialog;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.task.SubmitBaseVerificationTask;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Form for a foreign national's personal details, addresses and document photos. Submitting
 * validates the form, copies the values into the shared AppState.captureModel object and
 * requests an OTP. A successful reply shows a dialog built with NextScreenDialogCallback; a
 * failure shows the server message.
 */
public class ForeignNationalityUpdateFragment extends SimexFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
        ResponseListener {

    /**
     * Static, so it is shared by every instance and outlives the fragment.
     * setSelectedReferenceValue is its only writer and stores the last non-empty pick from any
     * list dialog.
     */
    private static String selectedReferenceValue = "";
    /**
     * Set once when the class loads and replaced only by onViewStateRestored. openCamera builds
     * its own file name from the current time instead of using this value.
     */
    private static String imageFileName = "CamApp" + System.currentTimeMillis() + ".jpg";
    /**
     * Static and package-visible. setSelectedReferenceValue sets it to false once a country is
     * picked from the list dialog, and nothing in this class sets it back to true.
     */
    static Boolean showCountrySuggestions = true;
    /**
     * Header data for the point of sale, read by setOtherDetails under the keys "Pos Code",
     * "Name", "Agent name", "Aadhar acknowledgment id" and "Address of POS". Because it is static,
     * one value serves every instance.
     */
    static JSONObject inputJson;
    private EditText numberOfConnections;
    private EditText operatorName;
    private EditText emailId;
    private EditText alternateContactNo;
    EditText dateOfBirth;
    private EditText postOfficePermanent;
    private EditText houseNumber;
    private EditText streetAddress;
    private EditText locality;
    private EditText villageTownCity;
    private EditText subdistrict;
    private EditText houseNumberPermanent;
    private EditText streetAddressPermanent;
    private EditText localityPermanent;
    private EditText villageTownCityPermanent;
    private EditText subdistrictPermanent;
    private EditText nationality;
    private EditText postOffice;
    private EditText landmarkPermanent;
    private EditText cityPermanent;
    private EditText statePermanent;
    private EditText entityNo;
    EditText visaExpiryDateInput;
    Context context;
    /**
     * Backing list of the state spinner's adapter. loadStates appends to this same list and then
     * notifies the adapter, so swapping in a new list object would detach it from the spinner.
     */
    private ArrayList<String> stateNames;
    RequestExecutor updateFacade;
    KycFormData customerDetails;
    private CustomSpinnerAdapter genderAdapter;
    private CustomSpinnerAdapter professionAdapter;
    
    private ArrayList<String> genderNames;
    /**
     * Pincode choices. Whenever this list is non-null, validateForm requires the pincode text to
     * equal one of its entries exactly. It is created empty in setupAutoCompleteFields, so until
     * it is filled every pincode fails with "Please select Proper Pincode".
     */
    ArrayList<String> pincodeNames;
    private ArrayList<String> professionNames;
    /**
     * Static so that the static setSelectedReferenceValue can write into them. bindViews and
     * setupAutoCompleteFields rebind them, so they point at the views of the most recently created
     * fragment.
     */
    static AutoCompleteTextView autoCompletePincode, autoCompleteCityDistrict, autoCompleteCountry;
    ArrayList<String> cityNames;
    private File imageFile;
    private BroadcastReceiverForUsbConnection usbReceiver;
    /**
     * Scratch result of loadCompressedBitmap. onActivityResult resets it to an empty string and
     * then copies it into the slot field, so a failed load leaves that slot empty.
     */
    private String base64Image;
    /**
     * Photo slot, 1 to 6, of the capture in progress; openCamera writes it and onActivityResult
     * reads it. Only one capture can be pending: a second openCamera call before the result
     * arrives sends that result to the newer slot.
     */
    private int imageIndex;
    private ImageView passportImage1, passportImage2, passportImage3, passportImage4, plusImage,
            visaPicture, subscriberPicture;
    private Spinner genderSpinner, professionSpinner, stateSpinner;
    private CustomSpinnerAdapter stateAdapter;
    private FragmentManager fragmentManager;
    private ListSelectionDialog refDialog;
    private AnalyticsTracker dataHelper;
    private FragmentTransaction fragmentTransaction;
    private TextView passportPicture3Label, passportPicture4Label, foreignNameView,
            mobileNoView, posCodeView, posNameView, agentNameView, adharNoView, adharAckIdView, posAddressView;
    private EditText firstName, lastName, middleName, careOf, landmark,
            pincodePermanent, passportNo, visaType,
            visaNumber;
    private Button submitButton;
    private Button calendarButton;
    private Button visaExpiryButton;
    private LinearLayout passportImagePlusLayout;
    private LinearLayout passportTextPlusLayout;
    private LinearLayout visaExpiryDateLayout;
    /**
     * Maps a state name to its state id. loadStates builds it and fetchCities reads it for the
     * selected state. It stays null when no state entry has both keys.
     */
    private Map<String, String> stateIdMap = null;
    private Map<String, String> unusedMap = null;
    /**
     * Maps a city name to the id passed to PincodeListTask; its keys are also the choices in the
     * city list dialog. While it is null, fetchPincodes starts no task and shows no message.
     */
    Map<String, String> pincodeMap = null;
    /**
     * Country choices for the list dialog. When this set is non-null, validateForm accepts only a
     * country text that equals one entry exactly.
     */
    Set<String> countrySet = null;
    ArrayList<String> unusedList = null;
    EkycService customerEkycFacade = null;
    /*
     * To fetch metadata
     */
    KycService activationFacade = null;
    /**
     * Back-stack name used when openSubscriberDeclaration replaces this fragment.
     */
    private String updateServiceName = "UpdateForeignCustomerEkyc";
    /**
     * A compile-time constant, which lets onResponse use it as a switch case label. It is also the
     * request name handed to SubmitBaseVerificationTask.
     */
    private final String otpAction = "GenerateOtp";
    /**
     * After a capture these hold Base64 JPEG text, not file paths; an empty string means not yet
     * captured. validateForm requires the first page, last page, visa and subscriber images, while
     * the third and fourth passport pages are optional.
     */
    private String passportFirstPath = "", passportLastPath = "", passportThirdPath = "", passportFourthPath = "", visaPagePath = "", subscriberPhotoPath = "";
    private View rootView;
    Calendar calendar = Calendar.getInstance();
    private Intent intent = null;
    /**
     * Written only by onViewStateRestored, from the saved bundle.
     */
    private String restoredImagePath = "";
    /**
     * Chosen in initServices: the "fnhomeCircle" preference when it holds a real value, otherwise
     * "circleCode". fillCustomerDetails, fetchCountries and buildOtpRequest read the "circleCode"
     * preference directly instead of this field.
     */
    String circleCode = "";
    /**
     * Guards the submit button. It is set before validation and cleared when validation fails or
     * when onResponse runs, so taps made while a request is outstanding are ignored.
     */
    boolean submitInProgress = false;
    /**
     * True when the "visaExpiryFBCircle" config key has a value. It decides whether the expiry row
     * is shown, whether the date is required and whether visaExpiryDate stays in the request.
     */
    private Boolean visaExpiryRequired = false;

    /**
     * initServices must run before bindViews, because binding uses visaExpiryRequired, the capture
     * model (in loadStates) and activationFacade (in setupSpinners). context is assigned only
     * after both have run, so on first creation it is still null while they execute.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.cif_confirmation_foreign_bs, container, false);
        initServices();
        bindViews();
        context = getActivity();
        return rootView;
    }

    /**
     * Stores the header data in the static field shared by every instance. Call it before the
     * fragment's view is created, since setOtherDetails reads it during binding.
     */
    public static void setInputJson(JSONObject input) {
        inputJson = input;
    }

    /**
     * Finds every view, registers this fragment as click listener and applies the role and config
     * visibility rules. It then fills the spinners, the states, the lookup watchers and the header
     * text, in that order.
     */
    private void bindViews() {
        usbReceiver = new BroadcastReceiverForUsbConnection();
        mobileNoView = (TextView) rootView.findViewById(R.id.tv_mobileno_field);
        foreignNameView = (TextView) rootView.findViewById(R.id.tv_foreign_name);
        posCodeView = (TextView) rootView.findViewById(R.id.tv_foreign_pos_code);
        posNameView = (TextView) rootView.findViewById(R.id.tv_foreign_pos_name);
        agentNameView = (TextView) rootView.findViewById(R.id.tv_foreign_agent_name);
        adharNoView = (TextView) rootView.findViewById(R.id.tv_foreign_adhar_no);
        adharAckIdView = (TextView) rootView.findViewById(R.id.tv_foreign_adhar_ack_id);
        posAddressView = (TextView) rootView.findViewById(R.id.tv_foreign_address_of_pos);
        passportPicture3Label = (TextView) rootView.findViewById(R.id.tv_passport_picture_3);
        passportPicture4Label = (TextView) rootView.findViewById(R.id.tv_passport_picture_4);
        postOfficePermanent = (EditText) rootView.findViewById(R.id.et_foreign_post_office_permanent);
        houseNumber = (EditText) rootView.findViewById(R.id.et_foreign_house_number);
        streetAddress = (EditText) rootView.findViewById(R.id.et_foreign_street_address);
        locality = (EditText) rootView.findViewById(R.id.et_foreign_locality);
        villageTownCity = (EditText) rootView.findViewById(R.id.et_foreign_village_town_city);
        subdistrict = (EditText) rootView.findViewById(R.id.et_foreign_subdistrict);
        houseNumberPermanent = (EditText) rootView.findViewById(R.id.et_foreign_house_number_permanent);
        streetAddressPermanent = (EditText) rootView.findViewById(R.id.et_foreign_street_address_permanent);
        localityPermanent = (EditText) rootView.findViewById(R.id.et_foreign_locality_permanent);
        villageTownCityPermanent = (EditText) rootView.findViewById(R.id.et_foreign_village_town_city_permanent);
        subdistrictPermanent = (EditText) rootView.findViewById(R.id.et_foreign_subdistrict_permanent);
        nationality = (EditText) rootView.findViewById(R.id.et_foreign_nationality);
        postOffice = (EditText) rootView.findViewById(R.id.et_foreign_post_office);
        landmarkPermanent = (EditText) rootView.findViewById(R.id.et_foreign_landmark_permament);
        cityPermanent = (EditText) rootView.findViewById(R.id.et_foreign_city_permanent);
        statePermanent = (EditText) rootView.findViewById(R.id.et_foreign_state_permanent);
        autoCompletePincode = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_foreign_pincode);
        autoCompleteCityDistrict = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_foreign_city_district);
        autoCompleteCountry = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_foreign_country_permanent);
        firstName = (EditText) rootView.findViewById(R.id.et_foreign_first_name);
        lastName = (EditText) rootView.findViewById(R.id.et_foreign_last_name);
        middleName = (EditText) rootView.findViewById(R.id.et_foreign_middle_name);
        careOf = (EditText) rootView.findViewById(R.id.et_foreign_care_of);
        landmark = (EditText) rootView.findViewById(R.id.et_foreign_landmark);
        pincodePermanent = (EditText) rootView.findViewById(R.id.et_foreign_pincode_permanent);
        passportNo = (EditText) rootView.findViewById(R.id.et_foreign_passport_no);
        visaType = (EditText) rootView.findViewById(R.id.et_foreign_visa_type);
        visaNumber = (EditText) rootView.findViewById(R.id.et_foreign_visa_number);
        numberOfConnections = (EditText) rootView.findViewById(R.id.et_foreign_number_of_connections);
        operatorName = (EditText) rootView.findViewById(R.id.et_foreign_operator_1);
        emailId = (EditText) rootView.findViewById(R.id.et_foreign_email_id);
        alternateContactNo = (EditText) rootView.findViewById(R.id.et_foreign_alternate_contact_no);
        dateOfBirth = (EditText) rootView.findViewById(R.id.et_foreign_date_of_birth);
        entityNo = (EditText) rootView.findViewById(R.id.ed_entity_no);
        visaExpiryDateInput = (EditText) rootView.findViewById(R.id.et_foreign_visa_date_expiry);
        passportImage1 = (ImageView) rootView.findViewById(R.id.iv_foreign_picture_1);
        passportImage2 = (ImageView) rootView.findViewById(R.id.iv_foreign_picture_2);
        passportImage3 = (ImageView) rootView.findViewById(R.id.iv_foreign_picture_3);
        passportImage4 = (ImageView) rootView.findViewById(R.id.iv_foreign_picture_4);
        plusImage = (ImageView) rootView.findViewById(R.id.iv_foreign_picture_plus);
        visaPicture = (ImageView) rootView.findViewById(R.id.iv_foreign_visa_picture);
        subscriberPicture = (ImageView) rootView.findViewById(R.id.iv_subscriber_picture);
        genderSpinner = (Spinner) rootView.findViewById(R.id.spinr_foreign_gender);
        stateSpinner = (Spinner) rootView.findViewById(R.id.spinr_foreign_state);
        professionSpinner = (Spinner) rootView.findViewById(R.id.spinr_foreign_profession_of_subscriber);
        passportTextPlusLayout = (LinearLayout) rootView.findViewById(R.id.ll_passport_text_plus);
        passportImagePlusLayout = (LinearLayout) rootView.findViewById(R.id.ll_passport_image_plus);
        // Row for the entity number; the lines below decide its visibility from the user's role.
        LinearLayout enity = (LinearLayout) rootView.findViewById(R.id.ll_entity_no);
        visaExpiryDateLayout = (LinearLayout) rootView.findViewById(R.id.ll_visa_expiry_date);
        autoCompletePincode.setOnClickListener(this);
        submitButton = (Button) rootView.findViewById(R.id.btn_foreign_submit);
        calendarButton = (Button) rootView.findViewById(R.id.btn_foreign_calendar);
        visaExpiryButton = (Button) rootView.findViewById(R.id.btn_visa_expiry_date);
        submitButton.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        visaExpiryButton.setOnClickListener(this);
        passportImage1.setOnClickListener(this);
        passportImage2.setOnClickListener(this);
        passportImage3.setOnClickListener(this);
        passportImage4.setOnClickListener(this);
        visaPicture.setOnClickListener(this);
        plusImage.setOnClickListener(this);
        subscriberPicture.setOnClickListener(this);
        // At bind time entityNo is still empty, so only the "entityTypeName" preference decides
        // here. Agents and retailers never see the entity row, while other roles must fill it in
        // for validateForm to pass.
        if (isAgentOrRetailer()) {
            enity.setVisibility(View.GONE);
        } else {
            enity.setVisibility(View.VISIBLE);
        }
        // The row is only hidden here, never shown; when the config key is present the layout's
        // own visibility applies.
        if (!visaExpiryRequired) {
            visaExpiryDateLayout.setVisibility(View.GONE);
        }
        // Letters are upper-cased as they are typed and input is capped at 15 characters, so
        // alphanumeric postal codes are accepted.
        pincodePermanent.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(
                15)});
        // Order matters: setupAutoCompleteFields fills the state spinner from the capture model,
        // and setOtherDetails needs inputJson to be set already.
        setupSpinners();
        setupAutoCompleteFields();
        setOtherDetails();
    }

    /**
     * True when the "entityTypeName" preference equals agent or retailer, ignoring case, or when
     * the entity number field has non-blank text. Any other role passes only after an entity
     * number has been typed.
     */
    private Boolean isAgentOrRetailer() {
        String agentOrRetailer = SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeName");
        AppLogger.debug("agentOrReatailer ::" + agentOrRetailer);
        return (agentOrRetailer.equalsIgnoreCase("agent") || agentOrRetailer.equalsIgnoreCase(
                "retailer")) || !entityNo.getText().toString().trim().equals("");
    }

    /**
     * Creates the state spinner over an empty list, loads the states, then attaches the city,
     * country and pincode watchers. Any exception is logged and the remaining steps are skipped,
     * so a failure inside loadStates leaves the city, country and pincode fields without watchers.
     */
    public void setupAutoCompleteFields() {
        try {
            stateSpinner = (Spinner) rootView.findViewById(R.id.spinr_foreign_state);

            stateNames = new ArrayList<>();

            // The adapter wraps stateNames itself, and loadStates fills that list afterwards.
            stateAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, stateNames, stateSpinner);
            stateSpinner.setAdapter(stateAdapter);
            stateAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            loadStates();
            autoCompleteCityDistrict = (AutoCompleteTextView) rootView
                    .findViewById(R.id.auto_comp_tv_foreign_city_district);
            autoCompleteCityDistrict.addTextChangedListener(new CityWatcher(this));
            autoCompleteCityDistrict.setOnFocusChangeListener(new RefCityFocusListener(this));
            // cityNames and pincodeNames start here as empty lists; see pincodeNames for how an
            // empty list affects validation.
            cityNames = new ArrayList<>();
            autoCompleteCountry.addTextChangedListener(new CountryWatcher(this));
            pincodeNames = new ArrayList<>();
            autoCompletePincode = (AutoCompleteTextView) rootView.findViewById(R.id.auto_comp_tv_foreign_pincode);
            autoCompletePincode.addTextChangedListener(new PincodeWatcher(this));
        } catch (Exception e) {
            AppLogger.debug("Exception---> " + e);
        }
    }

    /**
     * Parses the capture model's state metadata, a JSON array of objects with "stateId" and
     * "stateName", into stateIdMap and the sorted spinner list. Entries missing either key are
     * skipped, a JSONException skips only that entry, and a repeated name keeps the last id.
     * Example: [{stateId 7, stateName A}, {stateName B}] gives the map A to 7 and the spinner list
     * [A]. With null or empty metadata nothing changes and the adapter is not notified.
     */
    private void loadStates() {

        String statesystemMetaData = customerDetails.getJsonArrayState();
        JSONArray jsonArray = null;

        if (statesystemMetaData != null && !statesystemMetaData.isEmpty()) {

            jsonArray = JsonUtils.parseArray(statesystemMetaData);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        String refStateId = null;
                        String refStateName = null;

                        //check for HashMap value
                        if (stateIdMap == null) {
                            stateIdMap = new HashMap<>();
                        }

                        if (!jsonArray.isEmpty() && jsonArray.getJSONObject(i).has("stateId") && jsonArray.getJSONObject(i)
                                .has("stateName")) {
                            refStateId = jsonArray.getJSONObject(i).getString("stateId");
                            refStateName = jsonArray.getJSONObject(i).getString("stateName");
                            stateIdMap.put(refStateName, refStateId);
                        }
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }

            // HashMap order is arbitrary, so the names are collected first and then sorted
            // alphabetically for the spinner.
            if (stateIdMap != null && stateIdMap.isEmpty() == false) {
                Set entrySet = stateIdMap.entrySet();
                Iterator iterator = entrySet.iterator();
                while (iterator.hasNext()) {
                    Map.Entry mse = (Map.Entry) iterator.next();
                    String key = (String) mse.getKey();
                    stateNames.add(key);
                    // The city field is enabled as soon as at least one state exists.
                    autoCompleteCityDistrict.setEnabled(true);
                }
                Collections.sort(stateNames);
            }

            stateAdapter.notifyDataSetChanged();
            AppLogger.debug("Log State _state_list " + stateNames);
        }
    }

    /**
     * Only the REF_COUNTRY type does anything; other types are ignored without a message. The task
     * receives the permanent-state text and the "circleCode" preference, which is read into a
     * local variable that shadows the field of the same name. The keyboard is hidden before the
     * task starts.
     */
    final void fetchCountries(String metaDataType, String populateFlag) {
        String circleCode, socpath;
        if (metaDataType.equalsIgnoreCase("REF_COUNTRY")) {
            circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            socpath = statePermanent.getText().toString().trim();

            hideKeyboard();
            new CountryListTask(this, getActivity(), socpath,
                    circleCode, populateFlag, "REF_COUNTRY")
                    .execute();
        }
    }

    /**
     * Only REF_CITY acts. The state shown in the spinner is mapped to its id through stateIdMap,
     * so this needs loadStates to have found at least one state. With no selection the state is
     * null and the task receives a null id.
     */
    final void fetchCities(String metaDataType, String populateFlag) {
        String state = "", cityId;
        if (metaDataType.equalsIgnoreCase("REF_CITY")) {
            state = (String) stateSpinner.getSelectedItem();
            AppLogger.debug(" ref state Id" + stateIdMap.get(state));
            cityId = stateIdMap.get(state);
            hideKeyboard();
            new CityListTask(this, getActivity(), cityId, state,
                    populateFlag, "REF_CITY").execute();
        }
    }

    /**
     * Only REF_PINCODE acts. An empty city text shows the enter-city message. A non-empty city is
     * mapped to its id through pincodeMap, and a city missing from the map sends a null id. While
     * pincodeMap is null nothing happens at all.
     */
    final void fetchPincodes(String metaDataType, String populateFlag) {
        String cityId, city;
        if (metaDataType.equalsIgnoreCase("REF_PINCODE")) {
            city = autoCompleteCityDistrict.getText().toString();
            if (city != null) {
                if (!city.isEmpty()) {
                    if (pincodeMap != null) {
                        cityId = pincodeMap.get(city);
                        hideKeyboard();
                        new PincodeListTask(this, getActivity(), cityId, city,
                                populateFlag, "REF_PINCODE").execute();
                    }
                } else {
                    showToast(getResources().getString(R.string.pls_enter_ref_city));
                }
            }
        }
    }


    /**
     * Fills the read-only header from the capture model and inputJson; the number view always
     * shows a fixed mask instead of a value. A missing key throws JSONException, which is logged
     * and stops the remaining steps. For example, if "Agent name" is absent, the agent name,
     * masked number, acknowledgment id and address views keep their inflated text.
     */
    private void setOtherDetails() {
        try {

            mobileNoView.setText(customerDetails.getMobileNumber());
            posCodeView.setText(inputJson.getString("Pos Code"));
            posNameView.setText(inputJson.getString("Name"));
            agentNameView.setText(inputJson.getString("Agent name"));
            adharNoView.setText("************");
            adharAckIdView.setText(inputJson.getString("Aadhar acknowledgment id"));
            posAddressView.setText(inputJson.getString("Address of POS"));
        } catch (JSONException e) {
            AppLogger.debug("Log setValuesOfOther()---->" + e);
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * customerDetails refers to the same object as AppState.captureModel, so everything
     * fillCustomerDetails writes is visible to later steps that hold that object. The null checks
     * mean each facade is looked up once per fragment instance and survives view re-creation.
     */
    private void initServices() {
        customerDetails = AppState.captureModel;
        if (updateFacade == null) {
            updateFacade = (RequestExecutor)ServiceLocator
                    .getInstance(getActivity())
                    .getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        if (activationFacade == null) {
            activationFacade = (KycService)ServiceLocator
                    .getInstance(getActivity())
                    .getService("SER_ACTIVATION_FACDE");
        }
        if (customerEkycFacade == null) {
            customerEkycFacade = (EkycService)ServiceLocator
                    .getInstance(getActivity())
                    .getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
        }
        // The home-circle preference wins unless it is null, empty or the literal text "null"; in
        // those cases the general "circleCode" preference is used.
        String tempCircle = SecurePreferenceHelper.getSecureString(getActivity(), "fnhomeCircle");
        if (tempCircle == null || tempCircle.isEmpty() || tempCircle.equalsIgnoreCase("null")) {
            circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        } else {
            circleCode = tempCircle;
        }
        // The presence of the config key alone turns on the visa expiry requirement; its value is
        // not examined here.
        visaExpiryRequired = activationFacade.hasValue("visaExpiryFBCircle");
        dataHelper = AnalyticsTracker.getInstance(context);
    }

    /**
     * Shows a short toast whose first child text view is switched to the Roboto font from the
     * app's assets. This relies on the toast's view being a ViewGroup with a TextView at index 0.
     */
    public void showToast(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        ViewGroup group = (ViewGroup) toast.getView();
        TextView messageTextView = (TextView) group.getChildAt(0);
        messageTextView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf"));
        toast.show();
    }


    /**
     * Gender items are added first and "Select" is inserted at index 0 afterwards, so the
     * placeholder becomes the first, default entry, which validateForm rejects. Professions come
     * from the "foreignNationalProfOfSub" config as a JSON array of strings with no placeholder,
     * so the first profession is preselected. An exception leaves gender set up but the profession
     * adapter unattached.
     */
    private void setupSpinners() {
        try {
            //Gender Spinner
            genderNames = new ArrayList<>();
            genderNames.add("Male");
            genderNames.add("Female");
            genderNames.add("Transgender");
            genderAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.layout_custom_spinner, genderNames, genderSpinner);
            genderSpinner.setSelection(0);
            genderSpinner.setAdapter(genderAdapter);
            genderSpinner.setOnItemSelectedListener(this);
            genderNames.add(0, "Select");
            genderAdapter.notifyDataSetChanged();
            //Profession Of Subscriber Spinner
            professionNames = new ArrayList<>();
            String strprofasionOfSub = activationFacade.getConfig("foreignNationalProfOfSub");
            AppLogger.debug("strprofasionOfSub " + strprofasionOfSub);
            if (strprofasionOfSub != null && !strprofasionOfSub.isEmpty()) {
                JSONArray jsonArrayprofasionOfSub = JsonUtils.parseArray(strprofasionOfSub);
                if (jsonArrayprofasionOfSub != null) {
                    for (int i = 0; i < jsonArrayprofasionOfSub.length(); i++) {
                        String profasionOfSub = jsonArrayprofasionOfSub.getString(i);
                        professionNames.add(profasionOfSub);
                    }
                }
            }
            AppLogger.debug("strprofasionOfSub profasionOfSub " + professionNames);
            professionAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, professionNames,
                    professionSpinner);
            professionSpinner.setAdapter(professionAdapter);
            professionSpinner.setOnItemSelectedListener(this);

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one message and
     * returning false; it returns true only when every check passes. Middle name is the only name
     * field left unchecked, and email and alternate number are checked only when filled in.
     * Reordering the branches changes which problem the user is told about first.
     */
    public boolean validateForm() {
        boolean result = false;
        if (firstName.getText().toString().trim().equals("")) {
            foreignNameView.requestFocus();
            firstName.requestFocus();
            Toast.makeText(context, "Enter First Name", Toast.LENGTH_SHORT).show();
        } else if (lastName.getText().toString().trim().equals("")) {
            lastName.requestFocus();
            Toast.makeText(context, "Enter Last Name", Toast.LENGTH_SHORT).show();
        } else if (careOf.getText().toString().trim().equals("")) {
            careOf.requestFocus();
            Toast.makeText(context, "Enter Father's/Husband's Name", Toast.LENGTH_SHORT).show();
        } else if (genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            Toast.makeText(context, "Please select gender", Toast.LENGTH_SHORT).show();
        } else if (dateOfBirth.getText().toString().trim().equals("")) {
            dateOfBirth.requestFocus();
            Toast.makeText(context, "Select Date Of Birth", Toast.LENGTH_SHORT).show();
        } else if (houseNumber.getText().toString().trim().equals("")) {
            houseNumber.requestFocus();
            Toast.makeText(context, "Enter House Number", Toast.LENGTH_SHORT).show();
        } else if (streetAddress.getText().toString().trim().equals("")) {
            streetAddress.requestFocus();
            Toast.makeText(context, "Enter Street Address", Toast.LENGTH_SHORT).show();
        } else if (locality.getText().toString().trim().equals("")) {
            locality.requestFocus();
            Toast.makeText(context, "Enter Locality", Toast.LENGTH_SHORT).show();
        } else if (landmark.getText().toString().trim().equals("")) {
            landmark.requestFocus();
            Toast.makeText(context, "Enter Landmark", Toast.LENGTH_SHORT).show();
        } else if (villageTownCity.getText().toString().trim().equals("")) {
            villageTownCity.requestFocus();
            Toast.makeText(context, "Enter Village Town", Toast.LENGTH_SHORT).show();
        } else if (subdistrict.getText().toString().trim().equals("")) {
            subdistrict.requestFocus();
            Toast.makeText(context, "Enter Subdistrict", Toast.LENGTH_SHORT).show();
        } else if (pincodeNames != null && !pincodeNames.contains(autoCompletePincode.getText().toString())) {
            autoCompletePincode.requestFocus();
            Toast.makeText(context, "Please select Proper Pincode", Toast.LENGTH_SHORT).show();
        } else if (postOffice.getText().toString().trim().equals("")) {
            postOffice.requestFocus();
            Toast.makeText(context, "Enter Post Office", Toast.LENGTH_SHORT).show();
        } else if (houseNumberPermanent.getText().toString().trim().equals("")) {
            houseNumberPermanent.requestFocus();
            Toast.makeText(context, "Enter House Number", Toast.LENGTH_SHORT).show();
        } else if (streetAddressPermanent.getText().toString().trim().equals("")) {
            streetAddressPermanent.requestFocus();
            Toast.makeText(context, "Enter Street Address", Toast.LENGTH_SHORT).show();
        } else if (localityPermanent.getText().toString().trim().equals("")) {
            localityPermanent.requestFocus();
            Toast.makeText(context, "Enter Locality", Toast.LENGTH_SHORT).show();
        } else if (landmarkPermanent.getText().toString().trim().equals("")) {
            landmarkPermanent.requestFocus();
            Toast.makeText(context, "Enter Landmark", Toast.LENGTH_SHORT).show();
        } else if (villageTownCityPermanent.getText().toString().trim().equals("")) {
            villageTownCityPermanent.requestFocus();
            Toast.makeText(context, "Enter Village Town City", Toast.LENGTH_SHORT).show();
        } else if (subdistrictPermanent.getText().toString().trim().equals("")) {
            subdistrictPermanent.requestFocus();
            Toast.makeText(context, "Enter Subdistrict", Toast.LENGTH_SHORT).show();
        } else if (cityPermanent.getText().toString().trim().equals("")) {
            cityPermanent.requestFocus();
            Toast.makeText(context, "Enter City", Toast.LENGTH_SHORT).show();
        } else if (statePermanent.getText().toString().trim().equals("")) {
            statePermanent.requestFocus();
            Toast.makeText(context, "Enter State", Toast.LENGTH_SHORT).show();
        } else if (pincodePermanent.getText().toString().trim().equals("")) {
            pincodePermanent.requestFocus();
            Toast.makeText(context, "Enter Pincode", Toast.LENGTH_SHORT).show();
        } else if (postOfficePermanent.getText().toString().trim().equals("")) {
            postOfficePermanent.requestFocus();
            Toast.makeText(context, "Enter PostOffice", Toast.LENGTH_SHORT).show();
        } else if (countrySet != null && !countrySet.contains(autoCompleteCountry.getText().toString())) {
            autoCompleteCountry.requestFocus();
            Toast.makeText(context, "Please select Proper Country", Toast.LENGTH_SHORT).show();
        } else if (autoCompleteCityDistrict.getText().toString().trim().equals("")) {
            autoCompleteCityDistrict.requestFocus();
            Toast.makeText(context, "Enter City", Toast.LENGTH_SHORT).show();
        } else if (autoCompletePincode.getText().toString().trim().equals("")) {
            autoCompletePincode.requestFocus();
            Toast.makeText(context, "Enter Pincode", Toast.LENGTH_SHORT).show();
        } else if (autoCompleteCountry.getText().toString().trim().equals("")) {
            autoCompleteCountry.requestFocus();
            Toast.makeText(context, "Enter Country", Toast.LENGTH_SHORT).show();
        } else if (nationality.getText().toString().trim().equals("")) {
            nationality.requestFocus();
            Toast.makeText(context, "Enter Nationality", Toast.LENGTH_SHORT).show();
        } else if (passportNo.getText().toString().trim().equals("")) {
            passportNo.requestFocus();
            Toast.makeText(context, "Enter Passport Number", Toast.LENGTH_SHORT).show();
        } else if (visaType.getText().toString().trim().equals("")) {
            visaType.requestFocus();
            Toast.makeText(context, "Enter Visa Type", Toast.LENGTH_SHORT).show();
        } else if (visaNumber.getText().toString().trim().equals("")) {
            visaNumber.requestFocus();
            Toast.makeText(context, "Enter Visa Number", Toast.LENGTH_SHORT).show();
        } else if (numberOfConnections.getText().toString().trim().equals("")) {
            numberOfConnections.requestFocus();
            Toast.makeText(context, "Enter Number of Conections", Toast.LENGTH_SHORT).show();
        } else if (operatorName.getText().toString().trim().equals("")) {
            operatorName.requestFocus();
            Toast.makeText(context, "Enter Operator ", Toast.LENGTH_SHORT).show();
        } else if (passportFirstPath == null || passportFirstPath.isEmpty()) {
            Toast.makeText(context, "Please capture First page of passport Images", Toast.LENGTH_SHORT)
                    .show();
        } else if (passportLastPath == null || passportLastPath.isEmpty()) {
            Toast.makeText(context, "Please capture Last page of passport Images", Toast.LENGTH_SHORT)
                    .show();
        } else if (visaPagePath == null || visaPagePath.isEmpty()) {
            Toast.makeText(context, "Please capture Visa Images", Toast.LENGTH_SHORT).show();
        } else if (subscriberPhotoPath == null || subscriberPhotoPath.isEmpty()) {
            Toast.makeText(context, "Please capture Subscriber Images", Toast.LENGTH_SHORT)
                    .show();
        } else if (!emailId.getText().toString().equals("") && !emailId
                .getText()
                .toString()
                .trim()
                .matches("[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)")) {
            emailId.requestFocus();
            Toast.makeText(context, "Invalid email address", Toast.LENGTH_SHORT).show();
        } else if (!alternateContactNo.getText().toString().equals("") && alternateContactNo.getText().toString().trim().length() < 10) {
            Toast.makeText(context, "Please select 10 Digit Alternate contact number", Toast.LENGTH_SHORT).show();
        } else if (!isAgentOrRetailer()) {
            showToast(getResources().getString(R.string.select_entity_id));
        } else if (visaExpiryRequired && visaExpiryDateInput.getText().toString().trim().equals("")) {
            visaExpiryDateInput.requestFocus();
            Toast.makeText(context, "Enter Visa Expiry Date", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Subtracts the years from today, then formats and re-parses the cutoff as dd-MM-yyyy, so its
     * time of day drops to midnight and the comparison is by date alone. Returns true only when
     * the birth date is strictly before the cutoff: with 18 years, a birth date exactly 18 years
     * before today gives false and one day earlier gives true. A date that cannot be parsed is
     * logged and counts as true.
     */
    public boolean isOlderThanYears(String dateOfBirth, int years) {
        boolean olderThanYears = true;
        String strFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.ENGLISH);
        Calendar calDate = Calendar.getInstance();//current date
        calDate.add(Calendar.YEAR, -years);
        String strDate = sdf.format(calDate.getTime());
        Date date = null;
        Date currentDate = null;
        try {
            date = sdf.parse(strDate);
            currentDate = sdf.parse(dateOfBirth);
            olderThanYears = currentDate.before(date);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return olderThanYears;
    }

    /**
     * Uses the same cutoff technique with days instead of years and returns true when the date is
     * strictly after the cutoff. With 30 days, a date exactly 30 days ago gives false, 29 days ago
     * gives true, and any future date also gives true. Unparseable input is logged and counts as
     * true.
     */
    public boolean isWithinDays(String dateOfBirth, int days) {
        boolean withinDays = true;
        String strFormat = "dd-MM-yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat, Locale.ENGLISH);
        Calendar calDate = Calendar.getInstance();//current date
        calDate.add(Calendar.DATE, -days);
        String strDate = sdf.format(calDate.getTime());
        Date date = null;
        Date currentDate = null;
        try {
            date = sdf.parse(strDate);
            currentDate = sdf.parse(dateOfBirth);
            withinDays = currentDate.after(date);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return withinDays;
    }

    /**
     * Dispatches on the clicked view's id; every view registered in bindViews lands here.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.auto_comp_tv_foreign_pincode:
                // A disabled, empty pincode field means no city has been chosen yet, so focus
                // moves to the city field with a hint.
                if (!autoCompletePincode.isEnabled() && autoCompletePincode.getText()
                        .toString()
                        .trim()
                        .isEmpty()) {
                    autoCompleteCityDistrict.requestFocus();
                    Toast.makeText(context, "Enter City", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_foreign_calendar:
                hideKeyboard();
                // Both pickers open on today's date. The chosen date is handled by the listener
                // object, which receives this fragment.
                Calendar dobCalendar = Calendar.getInstance();
                int year = dobCalendar.get(Calendar.YEAR);
                int month = dobCalendar.get(Calendar.MONTH);
                int day = dobCalendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(context, new AgeDatePickerListener(this), year, month, day)
                        .show();
                break;
            case R.id.btn_visa_expiry_date:
                hideKeyboard();
                Calendar expiryCalendar = Calendar.getInstance();
                int year1 = expiryCalendar.get(Calendar.YEAR);
                int month1 = expiryCalendar.get(Calendar.MONTH);
                int day1 = expiryCalendar.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(context, new VisaExpiryDatePickerListener(this), year1, month1, day1)
                        .show();
                break;
            // Each picture view maps to a fixed slot number that onActivityResult uses to pick the
            // target field and image view: 1 to 4 for passport pages, 5 for the visa and 6 for the
            // subscriber.
            case R.id.iv_foreign_picture_1:
                openCamera(1);
                break;
            case R.id.iv_foreign_picture_2:
                openCamera(2);
                break;
            case R.id.iv_foreign_picture_3:
                openCamera(3);
                break;
            case R.id.iv_foreign_picture_4:
                openCamera(4);
                break;
            case R.id.iv_foreign_picture_plus:
                // Slots 3 and 4 are revealed only after slots 1 and 2 hold captured data.
                if ((passportFirstPath == null || passportFirstPath.isEmpty()) || (passportLastPath == null || passportLastPath.isEmpty())) {
                    Toast.makeText(context, "Please Select First Two Passport Images" + " to Select Next Images", Toast.LENGTH_SHORT).show();
                } else {
                    passportTextPlusLayout.setVisibility(View.VISIBLE);
                    passportImagePlusLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_foreign_visa_picture:
                openCamera(5);
                break;
            case R.id.iv_subscriber_picture:
                openCamera(6);
                break;
            case R.id.btn_foreign_submit:
                // The flag is set before validation, so a second tap during a running request is
                // ignored. It stays set until onResponse clears it and is reset at once when
                // validation fails. The capture model is filled before the request is built and
                // sent.
                if (!submitInProgress) {
                    submitInProgress = true;
                    if (validateForm()) {
                        fillCustomerDetails();
                        SubmitBaseVerificationTask submitTask = new SubmitBaseVerificationTask(getActivity(), this,
                                buildOtpRequest(), updateFacade, otpAction, "generateOTPForeignNationality", "add");
                        submitTask.execute();
                    } else {
                        submitInProgress = false;
                    }
                }
                break;
        }
    }

    /**
     * Required by the listener interface; no list item click is handled.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Selection changes are not tracked; validateForm and fillCustomerDetails read the selected
     * spinner items directly at submit time.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Replaces the main container with ForeignOtpFragment and records the transaction under
     * updateServiceName, so Back returns to this form. The host must be ActivityForeignCustMain,
     * whose step indicator moves to step 5.
     */
    final void openSubscriberDeclaration() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        ForeignOtpFragment fragment = new ForeignOtpFragment();
        getActivity().setTitle(getResources().getString(R.string.subscriber_declaration));
        fragmentTransaction.replace(R.id.framelayout_main_container, fragment).addToBackStack(updateServiceName);
        // Commit the transaction
        fragmentTransaction.commit();
        ((ActivityForeignCustMain) getActivity()).showSteps(5);
    }

    /**
     * Copies trimmed form values, photo data and preference values into the shared capture model,
     * then strips keys the request must not carry. setRaCity is called twice and the second call
     * wins, so the stored present-address city is the city/district text, not the village/town
     * field.
     */
    private void fillCustomerDetails() {
        customerDetails.setSubscriberFirstName(firstName.getText().toString().trim());
        customerDetails.setSubscriberLastName(lastName.getText().toString().trim());
        customerDetails.setSubscriberMiddleName(middleName.getText().toString().trim());
        customerDetails.setFatherOrHusbandName(careOf.getText().toString().trim());
        customerDetails.setRaCity(villageTownCity.getText().toString().trim());
        customerDetails.setRaHouse(houseNumber.getText().toString().trim());
        customerDetails.setRaStreet(streetAddress.getText().toString().trim());
        customerDetails.setRaLocality(locality.getText().toString().trim());
        customerDetails.setRaLandmark(landmark.getText().toString().trim());
        customerDetails.setVillageTownCity(villageTownCity.getText().toString().trim());
        customerDetails.setRaSubdist(subdistrict.getText().toString().trim());
        customerDetails.setRaState(stateSpinner.getSelectedItem().toString().trim());
        customerDetails.setRaCity(autoCompleteCityDistrict.getText().toString().trim());
        customerDetails.setRaPincode(autoCompletePincode.getText().toString().trim());
        customerDetails.setRaPostoffice(postOffice.getText().toString().trim());
        customerDetails.setPaHouse(houseNumberPermanent.getText().toString().trim());
        customerDetails.setPaStreet(streetAddressPermanent.getText().toString().trim());
        customerDetails.setPaLocality(localityPermanent.getText().toString().trim());
        customerDetails.setPaLandmark(landmarkPermanent.getText().toString().trim());
        customerDetails.setPermanentVillageTownCity(villageTownCityPermanent.getText().toString().trim());
        customerDetails.setPaSubdist(subdistrictPermanent.getText().toString().trim());
        customerDetails.setPaCity(cityPermanent.getText().toString().trim());
        customerDetails.setPaState(statePermanent.getText().toString().trim());
        customerDetails.setPaPincode(pincodePermanent.getText().toString().trim());
        customerDetails.setPaPostoffice(postOfficePermanent.getText().toString().trim());
        customerDetails.setPaCountry(autoCompleteCountry.getText().toString().trim());
        customerDetails.setNationality(nationality.getText().toString().trim());
        customerDetails.setPassportNumber(passportNo.getText().toString().trim());
        customerDetails.setVisaType(visaType.getText().toString().trim());
        customerDetails.setVisaNumber(visaNumber.getText().toString().trim());
        customerDetails.setNumberOfConnections(numberOfConnections.getText().toString().trim());
        customerDetails.setEmailId(emailId.getText().toString().trim());
        customerDetails.setAlternateNumber(alternateContactNo.getText().toString().trim());
        customerDetails.setProfOfSub(professionSpinner.getSelectedItem().toString().trim());
        customerDetails.setGender(genderSpinner.getSelectedItem().toString().trim());
        customerDetails.setDateOfBirth(dateOfBirth.getText().toString().trim());
        // Slots 3 and 4 may hold empty strings when those pages were never captured.
        customerDetails.setPassportPicture1(passportFirstPath);
        customerDetails.setPassportPicture2(passportLastPath);
        customerDetails.setPassportPicture3(passportThirdPath);
        customerDetails.setPassportPicture4(passportFourthPath);
        customerDetails.setVisaPicture(visaPagePath);
        customerDetails.setSubscriberImage(subscriberPhotoPath);
        // Entity type, retailer number and circle come from stored preferences, not from the form.
        customerDetails.setEntityTypeId(SecurePreferenceHelper.getSecureString(getActivity(), "entityTypeId"));
        customerDetails.setRetailerEtopNo(SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo"));
        customerDetails.setCircleCode(SecurePreferenceHelper.getSecureString(getActivity(), "circleCode"));
        // A non-blank entity number is stored untrimmed; blank text is stored as an empty string.
        if (!entityNo.getText().toString().trim().isEmpty()) {
            customerDetails.setEntityCode(entityNo.getText().toString());
        } else {
            customerDetails.setEntityCode("");
        }
        customerDetails.setPlaceholderValue("");
        customerDetails.setVisaExpiryDate(visaExpiryDateInput.getText().toString().trim());
        AppLogger.debug("_iForeignUpdateCustKYCDetails.toJSON() : " + customerDetails.getRequest());
        // Runs last, so that visaExpiryDate, written just above, is removed again when it is not
        // required.
        removeUnwantedKeys();
    }

    /**
     * Deletes the header-only and state-list keys from the object that getRequest returns, then
     * logs the result.
     */
    private void removeUnwantedKeys() {
        customerDetails.getRequest().remove("JSONArrayState");
        customerDetails.getRequest().remove("agentName");
        customerDetails.getRequest().remove("posAddress");
        customerDetails.getRequest().remove("posName");
        customerDetails.getRequest().remove("posCode");
        customerDetails.getRequest().remove("adharNo");
        customerDetails.getRequest().remove("adharAckID");
        customerDetails.getRequest().remove("isSmsForPrimary");
        // The expiry date set in fillCustomerDetails is dropped unless the circle requires it.
        if (!visaExpiryRequired) {
            customerDetails.getRequest().remove("visaExpiryDate");
        }
        AppLogger.debug(" removeUnwantedKeysFromBO _iForeignUpdateCustKYCDetails" +
                ".toJSON() : " + customerDetails.getRequest());
    }

    /**
     * Shows a message with a single OK button, passing this fragment and finishOnOk to
     * ErrorDialogCallback; onResponse passes false for server failures.
     */
    void showMessageDialog(String message, boolean finishOnOk) {
        DialogButton[] dialogBtns = {DialogButton.OK};
        ErrorDialogCallback dialogCallback = new ErrorDialogCallback(this, finishOnOk);
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, dialogCallback, dialogBtns);
        dialog.show();
    }


    /**
     * Opens a non-cancelable list dialog for the given lookup type. For REF_CITY the choices are
     * pincodeMap's keys in HashMap order; the city and pincode text are cleared first and the
     * pincode field is enabled. For REF_PINCODE the list is bound to the pincode field and the
     * keyboard is forced open. REF_COUNTRY uses countrySet. An unknown type or an empty source
     * shows nothing.
     */
    final void showReferenceDialog(String metadataType) {
        if (metadataType.equalsIgnoreCase("REF_CITY")) {

            if (pincodeMap != null && !pincodeMap.isEmpty()) {
                ArrayList<String> refName = new ArrayList<>(pincodeMap.keySet());
                if (refName != null && !refName.isEmpty()) {
                    autoCompletePincode.setText("");
                    autoCompleteCityDistrict.setText("");
                    refDialog = new ListSelectionDialog(getActivity(), refName,
                            "refCity");
                    refDialog.show();
                    refDialog.setCancelable(false);
                    autoCompletePincode.setEnabled(true);
                }
            }
        } else if (metadataType.equalsIgnoreCase("REF_PINCODE")) {

            if (pincodeNames != null && !pincodeNames.isEmpty()) {
                refDialog = new ListSelectionDialog(getActivity(), pincodeNames,
                        "refPincode", autoCompletePincode);
                refDialog.show();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                // Clearing these window flags lets the dialog take focus and receive input from
                // the soft keyboard opened just above.
                refDialog.getWindow()
                        .clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                refDialog.setCancelable(false);
                // The pincode text is cleared whether or not a list is shown.
                autoCompletePincode.setText("");
            } else {
                autoCompletePincode.setText("");
            }

        } else if (metadataType.equalsIgnoreCase("REF_COUNTRY") && countrySet != null && !countrySet
                .isEmpty()) {
            ArrayList<String> refName = new ArrayList<>(countrySet);
            if (refName != null && !refName.isEmpty()) {
                refDialog = new ListSelectionDialog(getActivity(), refName,
                        "paCountry");
                refDialog.show();
                refDialog.setCancelable(false);
            }
        }
    }

    /**
     * Static bridge from the list dialogs back to this form. It ignores a null or empty value or
     * flag; otherwise it stores the value, writes it into the field named by the flag and moves
     * the cursor to the end. It needs the static fields bound by a created view. An unknown flag
     * only updates selectedReferenceValue, and "paCountry" also clears showCountrySuggestions.
     */
    public static void setSelectedReferenceValue(String value, String flag) {
        if (value != null && !value.isEmpty() && flag != null && !flag.isEmpty()) {
            selectedReferenceValue = value;
            if (flag.equalsIgnoreCase("refCity")) {
                autoCompleteCityDistrict.setText(value);
                autoCompleteCityDistrict.setSelection(autoCompleteCityDistrict.getText().length());
            } else if (flag.equalsIgnoreCase("refPincode")) {
                autoCompletePincode.setText(value);
                autoCompletePincode.setSelection(autoCompletePincode.getText().length());
            } else if (flag.equalsIgnoreCase("paCountry")) {
                autoCompleteCountry.setText(value);
                autoCompleteCountry.setSelection(autoCompleteCountry.getText().length());
                showCountrySuggestions = false;
            }
        }
    }

    /**
     * Hides the soft keyboard using the focused view's window token; with no focused view nothing
     * happens.
     */
    private void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Prepares the "Cam" folder in internal storage and names a new file after the current time in
     * milliseconds. It then configures the shared ImageConfigurator for a low-quality camera
     * capture and starts ImageActivity with the target path under "IMAGE_PATH" and request code 2.
     * A failed mkdirs is ignored, and the .nomedia path is only logged.
     */
    private void openCamera(int imageIndex) {
        File file = new File(context
                .getFilesDir(),
                "Cam");
        if (!file.exists()) {
            if (!file.mkdirs()) {

            }
            AppLogger.info("nomediaFile" + new File(file,
                    ".nomedia"));
        }
        // Recorded before launching, so onActivityResult knows which slot the returned image
        // fills.
        this.imageIndex = imageIndex;
        imageFile = new File(file, "CamApp" + new Date().getTime() + ".jpg");
        final String imagePath = imageFile.toString();
        ImageConfigurator
                .getInstance()
                .configure(com.dratevan.camera.app.option.ImageSource.CAMERA,
                        Quality.LOW, false, false, false, true);
        Intent imageIntent = new Intent(getActivity(),
                ImageActivity.class);
        imageIntent.putExtra("IMAGE_PATH", imagePath);
        startActivityForResult(imageIntent, 2);
    }

    /**
     * Neither the request code nor the result code is checked: any result carrying data is treated
     * as the capture for imageIndex. A null Intent does nothing and leaves the Cam folder
     * untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;

        if (data != null) {
            // Cleared first, so a load that fails before encoding stores an empty string, which
            // validateForm treats as not captured.
            base64Image = "";
            String imagePath = data.getStringExtra("IMAGE_PATH");
            AppLogger.debug("imagePath" + imagePath);
            switch (imageIndex) {
                case 1:
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        passportFirstPath = base64Image;
                        if (bitmap != null) {
                            passportImage1.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 2:
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        passportLastPath = base64Image;
                        if (bitmap != null) {
                            passportImage2.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 3:
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        passportThirdPath = base64Image;
                        if (bitmap != null) {
                            passportImage3.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 4:
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        passportFourthPath = base64Image;
                        if (bitmap != null) {
                            passportImage4.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 5://Visa Photo
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        visaPagePath = base64Image;
                        if (bitmap != null) {
                            visaPicture.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                case 6:
                    try {
                        bitmap = loadCompressedBitmap(imagePath);
                        subscriberPhotoPath = base64Image;
                        if (bitmap != null) {
                            subscriberPicture.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                    break;
                default:
                    break;
            }
            // After every result, all files in the Cam folder are deleted, not just this capture.
            // From here on the captured images exist only as the Base64 strings held in memory.
            File file = new File(context
                    .getFilesDir(),
                    "Cam");
            if (file.exists() && file.isDirectory()) {
                String[] files = file.list();
                for (int i = 0; i < files.length; i++) {
                    // Delete results are only logged; a file that cannot be deleted stays in the
                    // folder.
                    boolean isFileDeleted = new File(file, files[i]).delete();
                    AppLogger.debug("isFileDeleted :: " + isFileDeleted);
                }
            }

        }

    }

    /**
     * Only a successful reply named otpAction shows the OTP dialog, with finishOnOk true; other
     * successful names do nothing. Failures show the server message without finishing, and a null
     * response shows nothing. submitInProgress is cleared on every path, exceptions included, so
     * the submit button works again.
     */
    @Override
    public void onResponse(String requestName, Response response) {
        try {
            if (response != null) {
                if (response.isSuccess()) {
                    switch (requestName) {
                        case otpAction:
                            try {
                                showOtpMessageDialog(response.getMessage(), true);
                            } catch (Exception e) {
                                AppLogger.debug("Error, OTP" + e);
                                AppLogger.errorWithThrowable(e);
                            }
                            break;
                        default:
                            break;
                    }

                } else {
                    showMessageDialog(response.getMessage(), false);
                }
            }
            submitInProgress = false;
        } catch (Exception e) {
            submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Builds the OTP request from the capture model's mobile number and IMSI, a fixed module name
     * and the "circleCode" preference. org.json.me's put can throw JSONException; it is logged and
     * the object is returned as filled so far, so a failure on "imsiNo" leaves only "customerNo".
     */
    public JSONObject buildOtpRequest() {
        JSONObject jsobjGenerateOTP = new JSONObject();
        try {
            jsobjGenerateOTP.put("customerNo", customerDetails.getMobileNumber());
            jsobjGenerateOTP.put("imsiNo", customerDetails.getImsiNo());
            jsobjGenerateOTP.put("moduleName", "verifyFNCustomerMSISDNConsent");
            jsobjGenerateOTP.put("circleCode", SecurePreferenceHelper
                    .getSecureString(context, "circleCode"));
        } catch (Exception exception) {
            AppLogger.debug("ERROR GENERATE OTP ->" + exception);
            AppLogger.errorWithThrowable(exception);
        }
        AppLogger.debug("Log jsobjGenerateOTP Consent-------->" + jsobjGenerateOTP);
        return jsobjGenerateOTP;
    }

    /**
     * Restores two values from the saved bundle. Bundle.getString returns null for a missing key,
     * so imageFileName can become null.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            restoredImagePath = savedInstanceState.getString("_imagePath");
            imageFileName = savedInstanceState.getString("filename");
        }
    }

    /**
     * Works like showMessageDialog but uses NextScreenDialogCallback, which receives this fragment
     * and finishOnOk.
     */
    private void showOtpMessageDialog(String message, boolean finishOnOk) {
        DialogButton[] dialogBtns = {DialogButton.OK};
        NextScreenDialogCallback dialogCallback = new NextScreenDialogCallback(this, finishOnOk);
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, dialogCallback, dialogBtns);
        dialog.show();
    }

    /**
     * Reads the whole file, then recompresses it as JPEG until it is at most 250 KB, leaving the
     * Base64 text in base64Image. It returns a bitmap of the original bytes for display. A missing
     * file returns null and leaves base64Image unchanged. Read errors are logged and whatever
     * bytes were read so far are used.
     */
    public Bitmap loadCompressedBitmap(String filePath) {
        Bitmap bitmap = null;
        int quality = 45;
        File imgFile = new File(filePath);
        if (imgFile.exists()) {
            // The buffer is sized to the whole file, so one read normally fills it. Its length,
            // not the count of bytes read, drives the size check below.
            int size = (int) imgFile.length();
            byte[] bytes = new byte[size];
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                FileInputStream inputStream = new FileInputStream(filePath);

                try {
                    int len;
                    while ((len = inputStream.read(bytes)) != -1) {
                        baos.write(bytes, 0, len);
                    }
                } catch (IOException e) {
                    AppLogger.errorWithThrowable(e);

                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
                AppLogger.debug("BYTE ARRAY " + bytes.length / 1000);
                // Kilobytes use integer division by 1000: a 250,999-byte file gives 250, skips
                // recompression and keeps the original bytes in b.
                int kilobytes = (int) (bytes.length / 1000);
                Bitmap compressedImage = null;
                byte[] b = baos.toByteArray();
                // Each pass decodes the original bytes and compresses at the current quality,
                // starting at 45 and stepping down by 5, so at most ten passes run (45 down to 0).
                // Example: 900,000 bytes gives 900, so quality 45 is tried; a 310 KB result tries
                // 40; a 240 KB result stops the loop. If quality 0 still exceeds 250 KB, that last
                // output is kept.
                while (kilobytes > 250 && quality >= 0) {
                    if (compressedImage != null) {
                        // The previous pass's bitmap is recycled before decoding again, to release
                        // its pixel memory.
                        compressedImage.recycle();
                    }
                    compressedImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, bytes.length);
                    ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
                    compressedImage.compress(Bitmap.CompressFormat.JPEG, quality, imageStream);
                    b = imageStream.toByteArray();
                    quality -= 5;
                    kilobytes = (int) (imageStream.toByteArray().length / 1000);
                }
                // Android's DEFAULT flags insert line breaks into the Base64 output.
                base64Image = Base64.encodeToString(b, Base64.DEFAULT);
                // The displayed bitmap comes from the original file bytes, not from the
                // recompressed data.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (FileNotFoundException e) {
                AppLogger.errorWithThrowable(e);
            } catch (IOException e) {
                AppLogger.errorWithThrowable(e);
            }
        }
        return bitmap;
    }


}
