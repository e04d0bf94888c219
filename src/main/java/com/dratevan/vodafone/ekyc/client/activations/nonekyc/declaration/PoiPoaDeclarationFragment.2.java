package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.CustomSpinnerAdapter;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * Declaration step of the non-eKYC flow; initViews binds every widget and sets which sections show
 * from config flags, the activation code and intent extras.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements
        View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener,
        IndexCallback {

    String logTag = "POIPOADeclarationFragment";

    /** PoiPoa Declaration section widgets  **/
    private TextView teleDeclarationText;

    private View teleVerificationView;
    private LinearLayout outstationImagesLayout;
    private TextView declaration1Text,declaration2Text,declaration3Text,declaration7Text,marineNationalNote;
    private CheckBox declarationTeleCheck;
    private ArrayList<String> subscriberTypeOptions;
    private TextView termsText;
    private CheckBox imageDeclarationCheck;
    private CheckBox cifTermsCheck;
    private CheckBox privacyCheckBox;
    private CheckBox kycCheckBoxFive;
    private CheckBox mnpCheckBoxOne;
    private CheckBox mnpCheckBoxTwo;
    private CheckBox declaration2Check;
    private CheckBox declaration3Check;
    private CheckBox declaration4Check;
    private CheckBox declaration5Check;
    private LinearLayout mnpOwnedLayout;
    private LinearLayout mnpDuesLayout;
    private FontTextView mnpOwnedText;
    private RadioButton teleVerificationRadio;
    RadioButton otpRadio;
    private LinearLayout otpLayout;
    private LinearLayout teleVerificationLayout;
    private LinearLayout permanentAddressFieldsLayout;
    private LinearLayout permanentAddressLayout;
    private LinearLayout subscriberAddressLayout;
    private LinearLayout form60Layout;
    private LinearLayout connectionsLayout;
    private LinearLayout localAddressLayout;
    private LinearLayout foreignNationalLayout;
    private LinearLayout emailLayout;
    private EditText emailId;
    private LinearLayout subscriberTypeLayout;
    private LinearLayout frcPlanLayout;
    Context context;
    String activationCode;
    String mssisdn = "";
    CustomSpinnerAdapter localCityAdapter;
    private CustomSpinnerAdapter subscriberTypeAdapter;

    /** Primary Details section widgets **/
    EditText dateOfBirth;
    private EditText careOf;
    private Spinner citySpinner;
    AutoCompleteTextView pincode;
    private AutoCompleteTextView cityField;
    EditText alternateContactInput;
    private EditText addressInput;
    private EditText addressLine2;
    private EditText addressLine3;
    private EditText firstNameInput;
    private EditText middleNameInput;
    private EditText lastNameInput;
    EditText panNumberInput;
    private EditText connectionCountInput;
    com.dratevan.vodafone.ekyc.core.form.api.CustomerContract subscriberInfo;
    RadioGroup form60Group;
    private TextView mobileNoField;
    private TextView headerText;
    private EditText permanentPincode, permanentCity, permanentState, localAddressLine1, localAddressLine2, localAddressLine3;
    TextView otpVerificationTitle;
    private EditText localRefContactInput, localReferenceName;
    private EditText addressInput2, careOfFatherName;
    /**
     * Static, so it is shared by all instances and refers to the view of whichever instance ran
     * initViews last.
     */
    static AutoCompleteTextView localPincodeInput;
    private EditText careOfFatherFirstNameField, careOfFatherLastNameField;
    private LinearLayout careOfFatherLayout, backImageLayout, careOfFatherLastNameLayout;
    private FloatingActionButton editFab;
    private Spinner titleSpinner;
    private TextView addressLine3MandatorySign;
    private TextView maritalStatusMandatorySign;
    private Spinner maritalStatusSpinner;
    private LinearLayout relationshipLayout;
    private Spinner relationSpinner;
    private ArrayAdapter relationAdapter;
    /**
     * Static like localPincodeInput; it is reassigned on every initViews call.
     */
    static AutoCompleteTextView localRefCityInput;
    private Spinner localStatusSpinner;
    static AutoCompleteTextView cityInput;
    static AutoCompleteTextView refPincodeInput;
    private LinearLayout addressSectionLayout;
    private View rootView;

    KycService activationFacade;

    Spinner localAddressCitySpinner;
    EditText localAddressPincode;
    EditText localAddressState;
    EditText portStayPermit;
    private EditText hotelName;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private RadioButton otherRadio;
    private TextView frcPlanDetails;
    private TextView frcAmount;
    private boolean isNonMandatoryFr;
    private boolean isFrcMandatory;
    private boolean isDkycLive;
    private RadioGroup nationalityGroup;
    private RadioGroup genderGroup;
    private RadioButton nationalityIndian;
    private RadioButton nationalityOther;
    private Button nextButton;
    EditText televerifyOtpField;
    Button verifyOtpButton;
    TextView resendOtpText;
    TextView televerifyTimerText;

    Spinner professionSpinner;
    private ArrayList<String> professionList;
    List<String> stateOptions;
    String professionOfSubscriber = "";
    /**
     * Stays "" unless an order detail extra is present, and "" is the value that lets the FRC plan
     * section show.
     */
    private String prepaidNeoFlag = "";
    private BannerOfferStore offerRepository;

    String ageText = "";

    private String lastNameLabel = "Last Name";

    /**
     * The whole body sits in one try block. Any exception ends binding at that step and is only
     * logged, so every widget bound after that step stays null. The relationship and profession
     * blocks have their own catches so config errors there do not stop the rest.
     */
    private void initViews(View v) {
        try {
            dateOfBirth = (EditText) v.findViewById(R.id.et_date_of_birth);
            careOf = (EditText) v.findViewById(R.id.et_care_of);
            citySpinner = (Spinner) v.findViewById(R.id.spinner_city);
            pincode = (AutoCompleteTextView) v.findViewById(R.id.et_pincode);
            cityField = (AutoCompleteTextView) v.findViewById(R.id.et_sate);
            cityField.setEnabled(false);
            cityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_city_district);
            localPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_pincode);
            localRefCityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_city_district);
            refPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_pincode);
            careOfFatherName = (EditText) v.findViewById(R.id.et_care_of_father_name);
            careOfFatherFirstNameField = (EditText) v.findViewById(R.id.et_care_of_father_first_name);
            careOfFatherLastNameField = (EditText) v.findViewById(R.id.et_care_of_father_last_name);
            careOfFatherLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father);
            backImageLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father_first_name);
            careOfFatherLastNameLayout = (LinearLayout) v.findViewById(R.id.ll_care_of_father_last_name);
            alternateContactInput = (EditText) v.findViewById(R.id.et_alternate_contact_no);
            addressInput = (EditText) v.findViewById(R.id.et_addresLine1);
            addressLine2 = (EditText) v.findViewById(R.id.et_addresLine2);
            addressLine3 = (EditText) v.findViewById(R.id.et_addresLine3);
            firstNameInput = (EditText) v.findViewById(R.id.et_fName);
            middleNameInput = (EditText) v.findViewById(R.id.et_middleName);
            lastNameInput = (EditText) v.findViewById(R.id.et_LastName);
            panNumberInput = (EditText) v.findViewById(R.id.et_pan_no);
            // setFilters replaces any filters set in the layout, so these two are the only ones:
            // input is upper-cased and capped at 10 characters.
            panNumberInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
            connectionCountInput = (EditText) v.findViewById(R.id.et_no_of_connections);
            nationalityIndian = v.findViewById(R.id.check_nationality_indian);
            nationalityOther = v.findViewById(R.id.check_nationality_other);
            nationalityIndian.setChecked(true);
            maritalStatusSpinner = (Spinner) v.findViewById(R.id.spinr_marital_status);
            maritalStatusSpinner.setOnItemSelectedListener(this);
            nextButton = v.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(this);

            dateOfBirth.setOnClickListener(this);
            dateOfBirth.setOnFocusChangeListener(this);
            addressSectionLayout = (LinearLayout) v.findViewById(R.id.fields_for_outstation_customer);

            form60Group = (RadioGroup) v.findViewById(R.id
                    .rg_form_60_pan_no);

            otpVerificationTitle = (TextView) v.findViewById(R
                    .id.tt_otp_verification);
            mobileNoField = (TextView) v.findViewById(R.id
                    .tv_mobileno_field);
            headerText = (TextView) v.findViewById(R.id
                    .tv_simno_field);
            // subscriberInfo must be set before this runs. If it is null, the outer catch ends
            // binding here and none of the widgets after this point are bound.
            headerText.setText(subscriberInfo.getSimNumber());
            mobileNoField.setText(subscriberInfo.getMobileNumber());

            maleRadio = (RadioButton) v.findViewById(R
                    .id.radio_male);
            femaleRadio = (RadioButton) v.findViewById(R.id.radio_female);
            otherRadio = (RadioButton) v.findViewById(R.id.radio_other);
            maleRadio.setChecked(true);

            if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
                addressLine3MandatorySign = (TextView) v.findViewById(R.id.tv_pa_addressline3_mandetory_sign);
                addressLine3MandatorySign.setVisibility(View.VISIBLE);

                maritalStatusMandatorySign = (TextView) v.findViewById(R.id.tv_maritale_status_mandetory_sign);
                maritalStatusMandatorySign.setVisibility(View.VISIBLE);
            }

            frcPlanLayout = (LinearLayout) v.findViewById(R.id.ll_frc_plan);
            frcPlanDetails = (TextView) v.findViewById(R.id.tv_frc_plan_details);
            frcAmount = (TextView) v.findViewById(R.id.tv_frc_amount);
            isNonMandatoryFr = activationFacade.hasValue("nonMandatoryFRCircles");
            isFrcMandatory= activationFacade.hasValue("frcMandatoryCircles");
            // prepaidneo is read only when the order detail extra is non-empty. Otherwise
            // prepaidNeoFlag keeps its "" default.
            String orderDetailResponseDTO= getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            if(orderDetailResponseDTO!=null && !orderDetailResponseDTO.isEmpty()){
                prepaidNeoFlag = getActivity().getIntent().getStringExtra("prepaidneo");
            }

                if(getActivity() instanceof MainPrepaidNonEkycActivity) {
                    // FRC shows only for frcMandatoryCircles and only when prepaidneo is exactly
                    // empty. A missing extra (null) or a non-empty value hides it, so an order
                    // that carries a prepaidneo value never shows FRC here.
                    if (isFrcMandatory && prepaidNeoFlag != null && prepaidNeoFlag.isEmpty()) {
                        frcPlanLayout.setVisibility(View.VISIBLE);
                    } else
                        frcPlanLayout.setVisibility(View.GONE);

                    if(frcPlanLayout.getVisibility()==View.VISIBLE){
                        // plan_position is used directly as an index into the FRC offer list. It
                        // must be within the list, and context and offerRepository must be set. If
                        // not, the outer catch ends binding here and the rest of the screen is
                        // left unbound.
                        int post =SecurePreferenceHelper.getSecureInt(context, "plan_position");
                        List<OfferModel> formList = offerRepository.getFrcOffers("FRC");
                        frcAmount.setText(formList.get(post).getAmount());
                        frcPlanDetails.setText(formList.get(post).getDescription());
                    }
                }

            // Separate try so a missing or malformed relationship config only leaves the
            // relationship spinner empty instead of aborting initViews.
            try {
                relationshipLayout = (LinearLayout) v.findViewById(R.id.ll_relationship);
                isDkycLive = activationFacade.hasValue("isDKYCLive");
                if (isDkycLive) {
                    relationshipLayout.setVisibility(View.VISIBLE);
                    relationSpinner = (Spinner) v.findViewById(R.id.spn_relation);
                    String relationshipJson = activationFacade.getConfig("AlternateNoRelationship");
                    AppLogger.debug("Log -- " + relationshipJson);
                    List<String> relationList = new ArrayList<String>();
                    // A null or invalid config string throws here. The exception goes to the catch
                    // below, and the relationship layout has already been made visible by then.
                    JSONArray jsonArray = new JSONArray(relationshipJson);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String relation = jsonArray.a(i).toString();
                            relationList.add(relation);
                        }
                    }
                    AppLogger.debug("Log -- " + relationList);
                    // The prompt is inserted after parsing so it is always at position 0, ahead of
                    // the configured relations.
                    relationList.add(0, getString(R.string.selectrelationship));
                    relationAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, relationList);
                    relationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    relationSpinner.setAdapter(relationAdapter);
                    relationSpinner.setOnItemSelectedListener(this);
                    relationAdapter.notifyDataSetChanged();
                } else {
                    relationshipLayout.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                AppLogger.errorWithThrowable(ex);
            }

            this.editFab = (FloatingActionButton) v.findViewById(R.id.fab_edit_btn);
            this.editFab.setOnClickListener(this);
            titleSpinner = (Spinner) v.findViewById(R.id.spinr_ref_title);

            outstationImagesLayout = (LinearLayout) v.findViewById(R.id.ll_outstation_poi_poa_images);
            nationalityGroup = (RadioGroup) v.findViewById(R.id.radioGrp_nationality);

            nationalityGroup.setOnCheckedChangeListener(new NationalityRadioListener(this));

            // Despite the field name, this holds the titleList resource entries for the title
            // spinner.
            stateOptions = Arrays.asList(getResources().getStringArray(R.array.titleList));
            titleSpinner.setOnItemSelectedListener(this);
            ArrayAdapter listAdapter = new ArrayAdapter(getActivity(),
                    android.R.layout.simple_spinner_item, stateOptions);
            listAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            titleSpinner.setAdapter(listAdapter);
            titleSpinner.setOnItemSelectedListener(this);


            professionOfSubscriber = activationFacade.getConfig("foreignNationalProfOfSub");
            AppLogger.info(logTag + " flow _strProfessionOfSubscriber : " + professionOfSubscriber);

            professionSpinner = (Spinner) v.findViewById(R.id.et_subscriber_prof);

            professionList = new ArrayList<String>();
            // "Select" is added before any configured profession, so the list is never empty and
            // the prompt is at index 0.
            professionList.add("Select");

            // Only JSONException is caught here. Any other failure while parsing goes to the outer
            // catch and stops binding of the remaining widgets.
            try {
                if (professionOfSubscriber != null && !professionOfSubscriber.isEmpty()) {
                    JSONArray jsonArray = JsonUtils.parseArray(professionOfSubscriber);
                    // The config is parsed only when it is non-empty, and a null result leaves the
                    // list with just "Select".
                    if(jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonObject = jsonArray.a(i).toString();
                            Log.d("GET VALUE", jsonObject);
                            professionList.add(jsonObject);
                        }
                    }
                }
            }catch(JSONException e){
                e.printStackTrace();
                AppLogger.errorWithThrowable(e);
            }
            CustomSpinnerAdapter minCustomSpinnerAdapter = new CustomSpinnerAdapter(getActivity(), R.layout.layout_custom_spinner, professionList, professionSpinner);
            minCustomSpinnerAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            professionSpinner.setAdapter(minCustomSpinnerAdapter);
            professionSpinner.setOnItemSelectedListener(this);
            // Always 0, because "Select" was added first and indexOf returns the first match.
            int index = professionList.indexOf("Select");
            professionSpinner.setSelection(index);

            genderGroup = (RadioGroup) v.findViewById(R.id.rg_gender);
            genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this));
            pincode.addTextChangedListener(new PincodeTextWatcher(this));
            alternateContactInput.addTextChangedListener(new ContactWatcher(this));
            cityInput.addTextChangedListener(new LocalCityTextWatcher(this));
            cityInput.setOnFocusChangeListener(new LocalCityFocusListener(this));
            // Same view ids as the earlier lookups. These lines refresh the static references
            // before their listeners are attached.
            localPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_local_pincode);
            localPincodeInput.addTextChangedListener(new LocalPincodeWatcher(this));
            localRefCityInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_city_district);
            localRefCityInput.addTextChangedListener(new RefCityTextWatcher(this));
            localRefCityInput.setOnFocusChangeListener(new RefCityFocusListener(this));
            refPincodeInput = (AutoCompleteTextView) v.findViewById(R.id.auto_comp_tv_ref_pincode);
            refPincodeInput.addTextChangedListener(new RefPincodeWatcher(this));

            form60Group.setOnCheckedChangeListener(new FormTypeRadioListener(this));
            // The PAN field's direct parent must be a LinearLayout, or this cast throws into the
            // outer catch. If neither radio button is checked, the layout keeps its visibility
            // from the XML.
            LinearLayout panFormLayout = (LinearLayout) (View) panNumberInput.getParent();
            if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
                panFormLayout.setVisibility(View.GONE);
            } else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
                panFormLayout.setVisibility(View.VISIBLE);
            }

            teleVerificationView = v.findViewById(R.id.retailer_televerification_view);
            teleVerificationRadio = v.findViewById(R.id.radio_televerification);
            otpRadio = v.findViewById(R.id.radio_otp_verification);
            otpLayout = v.findViewById(R.id.ll_otp_verification);
            teleVerificationLayout = v.findViewById(R.id.ll_tele_verification);
            declarationTeleCheck = v.findViewById(R.id.cb_declaration_televerif);
            teleDeclarationText = v.findViewById(R.id.tv_tele_declaration_6);
            // Click listeners for the two verification choices are attached only when DKYC is
            // live. Otherwise the whole tele-verification block is hidden, and otpLayout is hidden
            // along with it.
            if(isDkycLive){
                teleVerificationRadio.setOnClickListener(this);
                otpRadio.setOnClickListener(this);
            }else {

                teleVerificationView.setVisibility(View.GONE);
                teleVerificationRadio.setVisibility(View.GONE);
                otpRadio.setVisibility(View.GONE);
                otpLayout.setVisibility(View.GONE);
                teleVerificationLayout.setVisibility(View.GONE);
            }
            televerifyOtpField = v.findViewById(R.id.et_televerifier_enter_otp);
            verifyOtpButton = v.findViewById(R.id.btn_televerifier_verify_otp);
            // The verify and resend listeners are attached even when DKYC is off, but their views
            // then sit inside the hidden section.
            verifyOtpButton.setOnClickListener(this);
            resendOtpText = v.findViewById(R.id.tv_televerifier_resend_otp);
            resendOtpText.setOnClickListener(this);
            localRefContactInput = (EditText) v.findViewById(R.id.et_mobile_of_local_reference);
            localRefContactInput.setOnClickListener(new ResetFlagClickListener(this));
            televerifyTimerText = v.findViewById(R.id.tv_televerifier_timerText);
            imageDeclarationCheck = v.findViewById(R.id.cb_image_declaration_check);
            privacyCheckBox = v.findViewById(R.id.cb_terms_and_condition_check);
            cifTermsCheck = v.findViewById(R.id.cb_cif_terms_and_condition_check);
            // These declaration boxes start checked. A user has to uncheck one to decline it.
            imageDeclarationCheck.setChecked(true);
            privacyCheckBox.setChecked(true);
            cifTermsCheck.setChecked(true);
            mnpOwnedLayout = (LinearLayout) v.findViewById(R.id.ll_mnp_mobile_owned_by_me);
            mnpDuesLayout = (LinearLayout) v.findViewById(R.id.ll_mnp_i_have_paid_all_dues);
            mnpCheckBoxOne = v.findViewById(R.id.cb_mnp_mobile_owned_by_me);
            mnpCheckBoxTwo = v.findViewById(R.id.cb_mnp_i_have_paid_all_dues);
            declaration2Check = v.findViewById(R.id.cb_declaration2);
            declaration3Check = v.findViewById(R.id.cb_declaration3);
            declaration4Check = v.findViewById(R.id.cb_declaration4);
            declaration5Check = v.findViewById(R.id.cb_declaration5);
            kycCheckBoxFive = v.findViewById(R.id.cb_agree_to_live_photo);
            mnpOwnedText = (FontTextView) v.findViewById(R.id.tv_mnp_mobile_owned_by_me);
            // All declaration boxes except the MNP pair and the tele-verification one start
            // checked.
            declaration2Check.setChecked(true);
            declaration3Check.setChecked(true);
            declaration4Check.setChecked(true);
            declaration5Check.setChecked(true);
            kycCheckBoxFive.setChecked(true);

            termsText = v.findViewById(R.id.tv_terms_and_condition_txt);
            termsText.setOnClickListener(this);
            permanentAddressFieldsLayout = (LinearLayout) v.findViewById(R.id.ll_permanent_address_fields);
            permanentAddressLayout = (LinearLayout) v.findViewById(R.id.ll_permanent_address);
            subscriberAddressLayout = (LinearLayout) v.findViewById(R.id.ll_subsriber_details_address);
            form60Layout = (LinearLayout) v.findViewById(R.id.ll_form_60_pan_no);
            connectionsLayout = (LinearLayout) v.findViewById(R.id.ll_no_of_connections);
            subscriberTypeLayout = (LinearLayout) v.findViewById(R.id.ll_type_of_subscriber);

            localAddressLayout = (LinearLayout) v.findViewById(R.id.ll_local_address_fn);
            foreignNationalLayout = (LinearLayout) v.findViewById(R.id.ll_foreign_national_sub_details);
            emailLayout = (LinearLayout) v.findViewById(R.id.ll_email);

            localAddressLine1 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine1);
            localAddressLine2 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine2);
            localAddressLine3 = (EditText) v.findViewById(R.id.et_local_address_fn_addresLine3);
            localAddressPincode = (EditText) v.findViewById(R.id.et_local_address_fn_pincode);
            localAddressState = (EditText) v.findViewById(R.id.et_local_address_fn_sate);
            permanentPincode = (EditText) v.findViewById(R.id.et_pincode_permanent);
            permanentCity = (EditText) v.findViewById(R.id.et_city_permanent);
            permanentState = (EditText) v.findViewById(R.id.et_state_permanent);
            hotelName = (EditText) v.findViewById(R.id.et_lr_hotel_name);
            portStayPermit = (EditText) v.findViewById(R.id.et_port_stay_permit);
            portStayPermit.setOnClickListener(this);
            portStayPermit.setOnFocusChangeListener(this);
            localAddressCitySpinner = (Spinner) v.findViewById(R.id.spinner_local_address_fn_city);
            localStatusSpinner = (Spinner) v.findViewById(R.id.sp_type_of_subscriber);
            localStatusSpinner.setOnItemSelectedListener(this);
            emailId = (EditText) v.findViewById(R.id.et_email_id);

            declaration1Text = (TextView) v.findViewById(R.id.tv_declaration_1);
            declaration2Text = (TextView) v.findViewById(R.id.tv_declaration_2);
            declaration3Text = (TextView) v.findViewById(R.id.tv_declaration_3);
            declaration7Text = (TextView) v.findViewById(R.id.tv_declaration_7);
            marineNationalNote = (TextView) v.findViewById(R.id.tv_port_stay_permit_mandatory);

            // "Y" shows the foreign national sections in place of the regular subscriber address
            if (activationCode != null && activationCode.equalsIgnoreCase("Y")) {
                permanentAddressLayout.setVisibility(View.VISIBLE);
                permanentAddressFieldsLayout.setVisibility(View.VISIBLE);
                foreignNationalLayout.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.VISIBLE);
                localAddressLayout.setVisibility(View.VISIBLE);
                subscriberAddressLayout.setVisibility(View.GONE);
                form60Layout.setVisibility(View.GONE);
                connectionsLayout.setVisibility(View.GONE);
            } else {
                permanentAddressLayout.setVisibility(View.GONE);
                permanentAddressFieldsLayout.setVisibility(View.GONE);
                foreignNationalLayout.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                localAddressLayout.setVisibility(View.GONE);
                subscriberAddressLayout.setVisibility(View.VISIBLE);
                form60Layout.setVisibility(View.VISIBLE);
                connectionsLayout.setVisibility(View.VISIBLE);
            }

            localAddressPincode.addTextChangedListener(new LocalAddressPincodeWatcher(this));


            // The adapter and its "Select" prompt are attached before the stored types are
            // appended, so the prompt stays at index 0 and selection 0 is the prompt.
            String typeOfSubscriberJSONArray = SecurePreferenceHelper.getSecureString(getActivity(), "typeOfSubscriber");
            subscriberTypeOptions = new ArrayList<String>();
            subscriberTypeOptions.add(0, "Select");
            subscriberTypeAdapter = new CustomSpinnerAdapter(getActivity(),
                    R.layout.layout_custom_spinner, subscriberTypeOptions, localStatusSpinner);
            subscriberTypeAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
            localStatusSpinner.setAdapter(subscriberTypeAdapter);
            localStatusSpinner.setSelection(0);
            subscriberTypeAdapter.notifyDataSetChanged();

            // A missing or empty preference leaves only "Select". A parse failure is logged and
            // keeps whatever entries were added before it failed.
            if (typeOfSubscriberJSONArray != null && !typeOfSubscriberJSONArray.isEmpty()) {
                try {
                    JSONArray jsonArray = new JSONArray(typeOfSubscriberJSONArray);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String _subscriber = jsonArray.d(i);
                            subscriberTypeOptions.add(_subscriber);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }

            }
            // localCityAdapter is not created in this method. It must be assigned before initViews
            // runs, or this last step throws into the outer catch.
            localAddressCitySpinner.setSelection(0);
            localCityAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
    }

}
