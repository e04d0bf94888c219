/*
 * Shows the customer-information confirmation step of an activation flow and writes the confirmed
 * values back into the shared session record. onCreateView runs initData before initViews, because
 * populateFields (called from initViews) reads the session, profile and city list that initData
 * prepares. The screen fills read-only fields from the session's customer profile and from a
 * stored retailer-authorization JSON string, and lets the user adjust the title, city and date of
 * birth. When Next passes validateInputs, prepareSubmission stamps the session with date of birth,
 * title, location, retailer codes and generated identifiers, then the fragment is replaced by
 * SubscriberConsentFragment on the back stack.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.GuideScreens.CifFormGuideDialog;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.GPSTracker;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.common.view.HonorificDialog;
import com.dratevan.vodafone.ekyc.client.mpesa.view.ActivityMainMpesa;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.service.kyc.KycClient;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import com.dratevan.vodafone.ekyc.core.util.TimingHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Registers itself as click listener for the Next and edit-title buttons and as item-selected
 * listener for the city spinner; the summary layout uses its own anonymous touch listener instead
 * of this class's onTouch.
 */
public class MpesaCifConfirmationFragment extends Fragment implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, AdapterView.OnItemSelectedListener,
        TextView.OnEditorActionListener {

    private CheckBox termsCheckBox;
    /**
     * Static, so every instance shares one reference that each onCreateView reassigns to the view
     * it has just inflated; validateInputs and prepareSubmission read the title from here.
     */
    private static android.widget.TextView titleView;
    private static TextView upcView, donorNameView, sanView;
    private Button nextButton;
    private ImageButton editTitleButton;
    private TextView aadhaarNoTextView, cityView, genderView, careOfView, addressView, pincodeView, stateView,
            connectionDetailsTextView, mobileNoView, simNoView, termsTextView, generatorView, stateTextView,
            pincodeTextView, addressTextView, careOfTextView, ackNoView, genderTextView, simNoTextView, posCodeView,
            posNameView, agentNameView, posAadharNoView, aadharAckIdView, posAddressView;
    private TextView motherMaidenNameView, agriculturalIncomeView, nonAgriculturalIncomeView,
            initialAmountWalletView, schemeNameView, schemeNumberView;
    private EditText motherMaidenNameEdit, agriculturalIncomeEdit, nonAgriculturalIncomeEdit,
            initialAmountWalletEdit;
    private Spinner schemeNameSpinner, schemeNumberSpinner;
    private HonorificDialog honorificDialog;
    private View rootView;
    private EditText aadharNoEdit, retailerNameEdit, dobEdit;
    private ImageView profileImage;
    /**
     * Customer profile taken from the session's new-connection details; stays null when the
     * session is null, in which case populateFields does nothing and the city list stays empty.
     */
    private CustomerProfile activationData;
    private String tag = "MpesaCIFSubmisionFragment";
    private Context context;

    private KycClient mnpActivationService = null;
    private KycService activationService = null;
    private android.widget.TextView dobView;
    /**
     * Shared session object from AppState; prepareSubmission changes it in place rather than
     * copying it, so later steps that read AppState see those changes.
     */
    private CustomerRecord session;
    private String aadharPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    private TimingHelper analytics;
    private AnalyticsTracker errorLogger;

    boolean initialized = true;
    Spinner citySpinner;

    /**
     * Built from the profile's dbCity array in initData and replaced by a de-duplicated copy in
     * populateFields; onItemSelected only writes a city when this list is non-empty.
     */
    private ArrayList<String> cityList;
    
    private CifFormGuideDialog guideDialog;

    private boolean formSubmitted = false;

    /**
     * Order matters: initViews depends on session, activationData and cityList, so initData must
     * run first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_mpesa_cif_confirmation, container, false);
        context = getActivity();

        initData();
        initViews();

        return rootView;
    }

    private void initData() {

        // Session and scanner details must be set before populateFields, which reads the profile
        // held by this session.
        session = AppState.profileModel;

        if (session != null) {
            activationData = session.getNewConnectionDetails().getSubDetails();
            // get vendor and device serial number for update session model
            String vendorName = SecurePreferenceHelper.getSecureString(getActivity(), "vendorName");
            String deviceSerialNumber = SecurePreferenceHelper.getSecureString(getActivity(), "strDeviceSerialNumber");
            session.setScannerId(deviceSerialNumber);
            session.setScannerName(vendorName);
        }
        // Services are looked up by string key only when not yet set, so a re-created view reuses
        // the existing instances.
        if (mnpActivationService == null) {
            mnpActivationService = (KycClient) ServiceLocator.getInstance(getActivity()).getService(
                    "SER_MNP_ACTIVATION_FACDE");
        }

        if (activationService == null) {
            activationService = (KycService) ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        }

        JSONArray cityArray;
        errorLogger = AnalyticsTracker.getInstance(context);
        analytics = TimingHelper.getInstance(context);

        // Without a profile there is no city array, leaving cityList empty so the city spinner is
        // never shown.
        cityArray = activationData != null ? activationData.getDbCity() : null;

        AppLogger.info(tag, "flow citySpinnerArray elements : " + cityArray);

        cityList = new ArrayList<String>();
        if (cityArray != null) {

            // Each element is stored through toString; an element that throws is logged and
            // skipped, so the list can be shorter than the array.
            for (int i = 0; i < cityArray.length(); i++) {
                try {
                    cityList.add(cityArray.get(i).toString());
                } catch (JSONException e) {
                    errorLogger.logException(e);
                    AppLogger.errorWithThrowable(e);
                }
            }
        }
    }

    private void initViews() {

        // The guide is shown while the stored counter is absent or below 5; for a stored "3" it is
        // shown and the local count becomes 4. A non-numeric stored value makes Integer.parseInt
        // throw here.
        int boardingCount = 0;
        String planOnboardingComplete = SecurePreferenceHelper.getSecureString(getActivity(), "planOnboardingComplete");
        if (planOnboardingComplete != null) {
            boardingCount = Integer.parseInt(planOnboardingComplete);
        }
        
        if (planOnboardingComplete == null || boardingCount < 5) {
            showGuideDialog();
            boardingCount = boardingCount + 1;
            AppLogger.info("boardingCount" + boardingCount);
        }

        android.widget.LinearLayout layoutSummaryActivation = (android.widget.LinearLayout) rootView
                .findViewById(R.id.layout_summary_activation);
        aadhaarNoTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_aadhar_no_text);
        titleView = (android.widget.TextView) rootView.findViewById(R.id.tv_horific_value);
        genderTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_gender_text);
        dobView = (android.widget.TextView) rootView.findViewById(R.id.tv_dob_field);
        generatorView = (android.widget.TextView) rootView.findViewById(R.id.tv_generator);

        careOfTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_careof_text);
        addressTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_address_text);
        pincodeTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_pincode_text);
        stateTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_state_text);

        connectionDetailsTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_connection_details_text);
        simNoTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_simno_text);
        termsTextView = (android.widget.TextView) rootView.findViewById(R.id.tv_terms_and_condition_txt);

        cityView = (android.widget.TextView) rootView.findViewById(R.id.tv_city_field);
        genderView = (android.widget.TextView) rootView.findViewById(R.id.tv_gender_field);
        careOfView = (android.widget.TextView) rootView.findViewById(R.id.tv_careof_field);
        addressView = (android.widget.TextView) rootView.findViewById(R.id.tv_address_field);
        pincodeView = (android.widget.TextView) rootView.findViewById(R.id.tv_pincode_field);
        stateView = (android.widget.TextView) rootView.findViewById(R.id.tv_state_field);
        mobileNoView = (android.widget.TextView) rootView.findViewById(R.id.tv_mobileno_field);
        simNoView = (android.widget.TextView) rootView.findViewById(R.id.tv_simno_field);
        upcView = (android.widget.TextView) rootView.findViewById(R.id.tv_UPCno_field);
        donorNameView = (android.widget.TextView) rootView.findViewById(R.id.tv_donorName_field);
        sanView = (android.widget.TextView) rootView.findViewById(R.id.tv_SAN_field);
        ackNoView = (android.widget.TextView) rootView.findViewById(R.id.tv_aadhar_ack_no_field);
        profileImage = (ImageView) rootView.findViewById(R.id.iv_profile_img);

        motherMaidenNameView = (android.widget.TextView) rootView.findViewById(R.id.tv_mother_maiden_name);
        motherMaidenNameEdit = (EditText) rootView.findViewById(R.id.et_mother_maiden_name);

        agriculturalIncomeView = (android.widget.TextView) rootView.findViewById(R.id.tv_agricultural_income);
        agriculturalIncomeEdit = (EditText) rootView.findViewById(R.id.et_agricultural_income);

        nonAgriculturalIncomeView = (android.widget.TextView) rootView.findViewById(R.id.tv_non_agricultural_income);
        nonAgriculturalIncomeEdit = (EditText) rootView.findViewById(R.id.et_non_agricultural_income);

        initialAmountWalletView = (android.widget.TextView) rootView.findViewById(R.id.tv_initial_amount_wallet);
        initialAmountWalletEdit = (EditText) rootView.findViewById(R.id.et_initial_amount_wallet);

        schemeNameView = (android.widget.TextView) rootView.findViewById(R.id.tv_scheme_name);
        schemeNameSpinner = (Spinner) rootView.findViewById(R.id.spinner_scheme_name);

        schemeNumberView = (android.widget.TextView) rootView.findViewById(R.id.tv_scheme_number);
        schemeNumberSpinner = (Spinner) rootView.findViewById(R.id.spinner_scheme_number);

        nextButton = (android.widget.Button) rootView.findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);

        editTitleButton = (ImageButton) rootView.findViewById(R.id.ib_pencil_edit_title);
        editTitleButton.setOnClickListener(this);

        aadharNoEdit = (EditText) rootView.findViewById(R.id.et_aadhar_no);
        retailerNameEdit = (EditText) rootView.findViewById(R.id.et_retailer_name);

        dobEdit = (EditText) rootView.findViewById(R.id.et_dob_field);
        termsCheckBox = (CheckBox) rootView.findViewById(R.id.cb_smry_terms_and_condition_check);
        // Pre-checked, so validateInputs passes the terms check unless the user unchecks the box.
        termsCheckBox.setChecked(true);

        // If the stored string cannot be parsed as JSON, the constructor throws before the POS
        // views are looked up, so those six fields stay null and none of the retailer values are
        // shown.
        try {
            JSONObject RetailerAuthorization = new JSONObject(SecurePreferenceHelper.getSecureString(getActivity(),
                    "RetailerAuthorization"));

            posCodeView = (android.widget.TextView) rootView.findViewById(R.id.tv_pos_code);
            posNameView = (android.widget.TextView) rootView.findViewById(R.id.tv_name);
            agentNameView = (android.widget.TextView) rootView.findViewById(R.id.tv_agent_name);
            posAadharNoView = (android.widget.TextView) rootView.findViewById(R.id.tv_adhar_no);
            aadharAckIdView = (android.widget.TextView) rootView.findViewById(R.id.tv_adhar_ack_id);
            posAddressView = (android.widget.TextView) rootView.findViewById(R.id.tv_address_of_pos);

            // getString throws on the first missing key, so every field after it keeps its layout
            // text; a missing "Agent name" key, for example, leaves agent name, POS Aadhar number,
            // ack id, POS address, donor name and service area unset.
            try {
                posCodeView.setText(RetailerAuthorization.getString("Pos Code"));
                posNameView.setText(RetailerAuthorization.getString("Name"));
                agentNameView.setText(RetailerAuthorization.getString("Agent name"));
                posAadharNoView.setText(RetailerAuthorization.getString("Aadhar no"));
                aadharAckIdView.setText(RetailerAuthorization.getString("Aadhar acknowledgment id"));
                posAddressView.setText(RetailerAuthorization.getString("Address of POS"));
                donorNameView.setText(RetailerAuthorization.getString("donorName"));
                sanView.setText(RetailerAuthorization.getString("serviceAreaName"));
            } catch (Exception e) {
                errorLogger.logException(e);
                AppLogger.errorWithThrowable(e);
            }

        } catch (Exception e) {
            errorLogger.logException(e);
            AppLogger.errorWithThrowable(e);
        }

        // The spinner must be assigned before populateFields, which attaches the city adapter to
        // it.
        citySpinner = (Spinner) rootView.findViewById(R.id.sp_city_field);
        citySpinner.setOnItemSelectedListener(this);

        populateFields();

        applyFonts();

        // Any touch on the summary background hides the soft keyboard from whichever view holds
        // focus, and returning true consumes the touch.
        layoutSummaryActivation.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                InputMethodManager inputManager1 = (InputMethodManager) getActivity().getSystemService(
                        getActivity().INPUT_METHOD_SERVICE);

                // check if no view has focus:
                View view = getActivity().getCurrentFocus();

                if (view != null) {
                    inputManager1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                return true;
            }
        });

    }

    /**
     * Shows the guide only while the host activity is not finishing; tapping outside dismisses it.
     */
    private void showGuideDialog() {
        if (MpesaCifConfirmationFragment.this != null && !MpesaCifConfirmationFragment.this.getActivity().isFinishing()) {
            guideDialog = new CifFormGuideDialog(getActivity());
            guideDialog.setCanceledOnTouchOutside(true);
            guideDialog.show();
        }
    }

    /**
     * Loads the Roboto font from assets and applies it to the editable fields, the Next button and
     * the fixed city text.
     */
    private void applyFonts() {

        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        aadharNoEdit.setTypeface(face);
        retailerNameEdit.setTypeface(face);
        nextButton.setTypeface(face);
        cityView.setTypeface(face);

        motherMaidenNameEdit.setTypeface(face);
        agriculturalIncomeEdit.setTypeface(face);
        nonAgriculturalIncomeEdit.setTypeface(face);
        initialAmountWalletEdit.setTypeface(face);

    }

    /**
     * set up all initial values in various fields from the customer profile
     * model
     */
    private void populateFields() {
        // Both the session and its profile are required; otherwise every field keeps its layout
        // default.
        if (session != null && activationData != null) {

            // Normalises the server date of birth into DD/MM/YYYY: a full three-part value is
            // shown unchanged as "(Aadhar generated)", while partial values are padded with "01"
            // and marked "(System generated)".
            if (activationData.getDob() != null && !activationData.getDob().equals("")) {
                String dob = activationData.getDob();
                String replacedColonStr = "";
                AppLogger.info(tag, "server dob is :" + dob);

                if (dob.contains("/")) {
                    String[] dobArr = dob.trim().split("/");

                    // Three parts with a non-empty day, as in "DD/MM/YYYY", display as is;
                    // "/MM/YYYY" splits into an empty day plus two parts and becomes "01/MM/YYYY".
                    if (dobArr.length == 3) {
                        if (!dobArr[0].toString().isEmpty()) {
                            dobView.setText(dob);
                            generatorView.setText("(Aadhar generated)");
                        } else {

                            replacedColonStr = "01" + "/" + dobArr[1] + "/" + dobArr[2];
                            dobView.setText(replacedColonStr);
                            generatorView.setText("(System generated)");
                        }
                    } else if (dobArr.length == 2) {
                        // A two-part "MM/YYYY" becomes "01/MM/YYYY"; "/YYYY" splits into an empty
                        // part and a four-character year and becomes "01/01/YYYY".
                        if (!dobArr[0].toString().isEmpty()) {

                            replacedColonStr = "01" + "/" + dobArr[0] + "/" + dobArr[1];
                        } else if (dobArr[1].length() == 4) {
                            replacedColonStr = "01/01/" + dobArr[1];
                        }
                        // If neither two-part branch matched, the empty string is shown while the
                        // label still says "(System generated)".
                        dobView.setText(replacedColonStr);
                        generatorView.setText("(System generated)");
                    }

                } else if (dob.length() == 4) {
                    // A bare four-character year "YYYY" becomes "01/01/YYYY"; any other shape
                    // without a slash leaves the date field at its layout text.
                    replacedColonStr = "01/01/" + dob;
                    dobView.setText(replacedColonStr);
                    generatorView.setText("(System generated)");
                }
            }

            String userName = "", state = "";

            userName = activationData.getName();
            state = activationData.getState();

            String pincode = activationData.getPinCode();

            String gender = activationData.getGender();

            String careOf = activationData.getCareOf();
            // These values are copied without the placeholder check used below, so a null or "."
            // from the profile is shown as is.
            aadharNoEdit.setText(activationData.getAadhaarNumber());

            addressView.setText(activationData.getAddress());

            simNoView.setText(session.getNewConnectionDetails().getSimNumber());
            mobileNoView.setText(session.getNewConnectionDetails().getMobileNumber());

            ackNoView.setText(session.getNewConnectionDetails().getSubDetails().getAckId());
            upcView.setText(session.getNewConnectionDetails().getUpcCode());

            // Treats null, empty, "." and "," as no value, leaving the field at its layout text;
            // the same rule is repeated for pincode, gender, state and care-of.
            if (userName != null && !userName.equalsIgnoreCase("") && !userName.equalsIgnoreCase(".")
                    && !userName.equalsIgnoreCase(",")) {

                retailerNameEdit.setText(userName);
            }
            if (pincode != null && !pincode.equalsIgnoreCase("") && !pincode.equalsIgnoreCase(".")
                    && !pincode.equalsIgnoreCase(",")) {

                pincodeView.setText(pincode);
            }
            if (gender != null && !gender.equalsIgnoreCase("") && !gender.equalsIgnoreCase(".")
                    && !gender.equalsIgnoreCase(",")) {

                genderView.setText(gender);
            }

            if (state != null && !state.equalsIgnoreCase("") && !state.equalsIgnoreCase(".")
                    && !state.equalsIgnoreCase(",")) {

                stateView.setText(state);
            }

            if (careOf != null && !careOf.equalsIgnoreCase("") && !careOf.equalsIgnoreCase(".")
                    && !careOf.equalsIgnoreCase(",")) {

                careOfView.setText(careOf);

                String colonStr = careOf;

                String colonCheck = colonStr.toLowerCase().toString().trim();

                // The lower-cased copy decides which relation marker is present, checking "d/o"
                // before "s/o"; the exact-case check then chooses "D/O"/"S/O" or the lower-case
                // form to pass on.
                if (colonCheck.contains("d/o")) {
                    if (colonStr.contains("D/O")) {
                        removeColonStr("D/O", colonStr);
                    } else {
                        removeColonStr("d/o", colonStr);
                    }

                } else {
                    if (colonCheck.contains("s/o")) {
                        if (colonStr.contains("S/O")) {
                            removeColonStr("S/O", colonStr);
                        } else {
                            removeColonStr("s/o", colonStr);
                        }
                    }
                }

            }
            // The photograph string must be non-null; an empty string skips the image.
            // Base64.decode throws on malformed input, and decodeByteArray returns null for bytes
            // that are not an image, which clears the view.
            String userPhotoBase64 = activationData.getUserPhotograph();
            if (!userPhotoBase64.isEmpty()) {
                byte[] b = Base64.decode(userPhotoBase64, Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
                profileImage.setImageBitmap(bitmap);
            }


            String cityStr = activationData.getCity();

            // Unlike the other fields an empty string passes this check; a null, "." or "," city
            // changes neither layout's visibility.
            if (cityStr != null && !cityStr.equalsIgnoreCase(".") && !cityStr.equalsIgnoreCase(",")) {

                // With no database cities the profile city is shown as fixed text; otherwise the
                // spinner is shown and the text view hidden.
                if (cityList.isEmpty()) {
                    rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.GONE);
                    rootView.findViewById(R.id.layout_city_textview).setVisibility(View.VISIBLE);
                    cityView.setText(cityStr);
                } else {
                    //Remove all duplicate entries from city list
                    Set<String> uniqueCityset = new HashSet<String>(cityList);
                    // The HashSet drops duplicates but not their order, so [A, B, A] yields two
                    // entries in unspecified order and the first spinner item need not be the
                    // first dbCity entry.
                    cityList = new ArrayList<String>(uniqueCityset);

                    CustomSpinnerAdapter cityAdapter = new CustomSpinnerAdapter(getActivity(),
                            R.layout.layout_custom_spinner, cityList, citySpinner);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    citySpinner.setAdapter(cityAdapter);

                    rootView.findViewById(R.id.layout_city_spinner).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.layout_city_textview).setVisibility(View.GONE);
                }
            }

            // Title follows gender: "male"/"M" gives "Mr.", "female"/"F" gives "Ms.", anything
            // else "-", which validateInputs rejects until the user picks a title; a null gender
            // leaves the layout text.
            if (gender != null) {
                if (gender.equalsIgnoreCase("male") || gender.equalsIgnoreCase("M")) {
                    titleView.setText("Mr.");

                } else if (gender.equalsIgnoreCase("female") || gender.equalsIgnoreCase("F")) {
                    titleView.setText("Ms.");

                } else {
                    titleView.setText("-");

                }

            }
        }
    }

    /**
     * Shows a short toast in the Roboto font.
     */
    public void showToast(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        // Depends on Toast.getView returning a ViewGroup whose first child is the message
        // TextView.
        TextView v = (TextView) ((ViewGroup) toast.getView()).getChildAt(0);
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        v.setTypeface(face);
        toast.show();
    }

    /**
     * Strips the given relation marker, then every colon and comma, from a local copy of the
     * care-of text.
     */
    private void removeColonStr(String str, String replaceStr) {

        String colonStr = replaceStr;

        // With "S/O", "S/O: X, Y" becomes " X Y"; the result is only written to the log, and only
        // when a comma was removed.
        String replacedColonStr = colonStr.replace(str, "");

        if (replacedColonStr.contains(":")) {
            replacedColonStr = replacedColonStr.replace(":", "");

        }

        if (replacedColonStr.contains(",")) {
            replacedColonStr = replacedColonStr.replace(",", "");
            AppLogger.info("replacedColonStr" + replacedColonStr);
        }
    }

    /**
     * Back-stack entry name used when the consent fragment is pushed.
     */
    private String backStackName = "MPESA";

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_next:
                // Validation runs before prepareSubmission, so a rejected tap leaves the session
                // untouched.
                if (validateInputs()) {
                    prepareSubmission();
                    // Timing markers move only on a successful Next: step 4 ends and step 5
                    // starts.
                    analytics.markEnd("Step4-CifConfirmation");
                    analytics.markStart("Step5-SubscriberConsent");

                    ((ActivityMainMpesa) getActivity()).showStep("fifth_step");
                    // The host must be ActivityMainMpesa for the cast above. Because the
                    // transaction is added to the back stack, pressing back recreates this view
                    // and runs initData and initViews again, repopulating from the already-updated
                    // session.
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.framelayout_main_container, new SubscriberConsentFragment())
                            .addToBackStack(backStackName);
                    transaction.commit();
                    getActivity().setTitle(
                            getResources().getString(R.string.activation_subscriber_consent));

                }
                break;

            case R.id.ib_pencil_edit_title:
                honorificDialog = new HonorificDialog(getActivity());
                honorificDialog.show();

                break;

            // The picker opens on today's date and reports the choice to dateSetListener.
            case R.id.ib_pencil_edit_dob:
                Calendar c = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), dateSetListener,
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                dialog.show();
                break;

            default:
                break;
        }

    }

    /**
     * Accepts a picked date only when it is not before 1900, at least one year in the past, and
     * strictly more than six years in the past; otherwise it shows an error toast.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // The picked date at midnight; DatePicker months are 0-based, so index 0 is January.
            GregorianCalendar calender1 = new GregorianCalendar(year, month, day);
            // "Now" moved back one year, the latest date allowed by the range check.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.add(GregorianCalendar.YEAR, -1);
            // Only the year is set, so the lower bound is today's day and month in 1900, not the
            // start of that year.
            GregorianCalendar beginingOfTime = new GregorianCalendar();
            beginingOfTime.set(GregorianCalendar.YEAR, 1900);

            // Checks the range; a date picked three years back passes here but fails the six-year
            // check below and shows the age error.
            if (!calender1.before(beginingOfTime) && !calendar.before(calender1)) {

                GregorianCalendar atLeast6YearOld = new GregorianCalendar();
                atLeast6YearOld.add(GregorianCalendar.YEAR, -6);

                if (calender1.before(atLeast6YearOld)) {
                    AppLogger.info("Date: " + year + "/" + (month + 1) + "/" + day);

                    // The day is not zero-padded, unlike the "01" padding used for server dates.
                    String dobStr = ("" + day);

                    // Each case from 0 to 11 adds one, turning the 0-based month into 1 to 12; for
                    // day 5 of month index 2 the result is "5/3/YYYY".
                    switch (month) {

                        case 0:
                            month = month + 1;
                            break;
                        case 1:
                            month = month + 1;
                            break;
                        case 2:
                            month = month + 1;
                            break;
                        case 3:
                            month = month + 1;
                            break;
                        case 4:
                            month = month + 1;
                            break;
                        case 5:
                            month = month + 1;
                            break;
                        case 6:
                            month = month + 1;
                            break;
                        case 7:
                            month = month + 1;
                            break;
                        case 8:
                            month = month + 1;
                            break;
                        case 9:
                            month = month + 1;
                            break;
                        case 10:
                            month = month + 1;
                            break;
                        case 11:
                            month = month + 1;
                            break;
                        default:
                            break;
                    }

                    // Built in D/M/YYYY order, matching the day-first form populateFields
                    // displays.
                    String dobFinal = dobStr + "/" + month + "/" + year;

                    dobView.setText(dobFinal);

                    generatorView.setText("(Manual)");

                } else {

                    // Shown when the date is within range but less than six years ago.
                    showToast(getResources().getString(R.string.date_selection_error_age));

                }
            } else {

                // Shown when the date is before the 1900 bound or within the last year.
                showToast(getResources().getString(R.string.date_selection_error_year));

            }

        }
    };

    /**
     * Returns true only when a real title is set and the terms box is checked; only the first
     * failing rule shows a toast.
     */
    private boolean validateInputs() {

        boolean cifResult = false;

        // An empty title or the "-" placeholder from populateFields both count as no title.
        if (!(titleView.getText().toString().equals("")) && !titleView.getText().toString().equalsIgnoreCase("-")) {

            if (!termsCheckBox.isChecked()) {

                showToast(getResources().getString(R.string.kindly_agree_to_underline_declaration));

            } else {
                cifResult = true;
            }
        } else {

            showToast(getResources().getString(R.string.pls_select_the_tittle));
        }

        return cifResult;

    }

    /**
     * Writes the confirmed values and submission metadata into the session; it does nothing to the
     * session if the session is null.
     */
    private void prepareSubmission() {

        // Stay 0 when GPS cannot provide a fix, and are stored as the string "0.0".
        double latitude = 0;
        double longitude = 0;

        GPSTracker gps = new GPSTracker(getActivity());

        if (gps.canGetLocation()) {

            latitude = gps.getLatitude();
            longitude = gps.getLongitude();

        }

        if (session != null) {

            // Minute-precision timestamp, so two submissions for the same Aadhaar number within
            // one minute produce the same reference number.
            String simpleDateStr = new SimpleDateFormat("ddMMyyyyHHmm").format(new Date());

            CustomerProfile customerProfile = session.getNewConnectionDetails().getSubDetails();

            customerProfile.setTitle(titleView.getText().toString());

            customerProfile.setDob(dobView.getText().toString().trim());

            // Reference number is "MNPUID" followed by the Aadhaar number and the ddMMyyyyHHmm
            // timestamp.
            String mnpUid = "MNPUID" + customerProfile.getAadhaarNumber() + simpleDateStr;

            String retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
            String circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            String retailerETOPNumber = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");

            // Transaction id is ETOP number, mobile number and current milliseconds joined by
            // underscores.
            String transactionId = retailerETOPNumber + "_" + session.getNewConnectionDetails().getMobileNumber() + "_"
                    + System.currentTimeMillis();

            session.setCircleCode(circleCode);
            session.setRetailerEtopNo(retailerETOPNumber);
            session.setRetailerCode(retailerCode);
            session.setMobileTransId(transactionId);
            session.getNewConnectionDetails().setRetailerRefNo(mnpUid);

            session.setLatitude("" + latitude);
            session.setLongitude("" + longitude);

            // timestamp in milliseconds
            session.setSubscriptionDate("" + System.currentTimeMillis());

            // Removes the address, ackId and dbCity keys from the profile's request JSON object,
            // so the session carries it without them.
            session.getNewConnectionDetails().getSubDetails().getRequest().remove("address");
            session.getNewConnectionDetails().getSubDetails().getRequest().remove("ackId");
            session.getNewConnectionDetails().getSubDetails().getRequest().remove("dbCity");

        }
    }

    /**
     * Same keyboard-hiding behaviour as the summary layout's listener, consuming the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        InputMethodManager inputManager1 = (InputMethodManager) getActivity().getSystemService(
                getActivity().INPUT_METHOD_SERVICE);

        // check if no view has focus:
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            // hidekeyboard code
            inputManager1.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }

        return true;

    }

    /**
     * Resets the dropdown background, then writes the selected city into the profile.
     */
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int index, long arg3) {

        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);

        // cityList is only filled when activationData was non-null, so a non-empty list guarantees
        // the profile exists here.
        if (!cityList.isEmpty()) {
            activationData.setCity(citySpinner.getSelectedItem().toString());
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
        citySpinner.setBackgroundResource(R.drawable.dropdown_panel_down);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(getResources().getColor(R.color.aadhar_grey));
        gd.setStroke(2, getResources().getColor(R.color.edittext_stroke)); // border width and color

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Returning false lets the default editor action run as well.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            GradientDrawable gd = new GradientDrawable();
            gd.setColor(getResources().getColor(R.color.submit_btn_color));
            gd.setStroke(2, getResources().getColor(R.color.button_stroke)); // border width and color

        }

        return false;
    }

}
