package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BarcodeXmlParser;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Form fragment for the subscriber declaration. It pre-fills personal and address fields from an
 * order detail JSON passed in the host activity's intent, and locks the fields it fills (disabled,
 * grey text). The fragment itself is the listener for clicks, focus changes, spinner selections,
 * location callbacks and index callbacks.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {

    String transactionId = "";
    /**
     * The pincode and city inputs are static, so every instance of this fragment shares them and
     * they keep pointing at the views of the last instance that assigned them.
     */
    static AutoCompleteTextView localPincodeInput;
    private EditText localAddressLine1Field;
    private EditText localAddressLine2Field;
    private EditText localAddressLine3Field;
    static AutoCompleteTextView localRefPincodeInput;
    private EditText localRefAddressInput;
    static AutoCompleteTextView localRefCityInput;
    private Spinner localRefStateSpinner;
    private ArrayList<String> localStateNames;
    private ArrayList<String> localRefStateNames;
    static AutoCompleteTextView cityInput;
    ArrayList<String> localPincodes;
    ArrayList<String> localRefPincodeList;
    CustomerContract subscriberInfo;
    HashMap<String, String> cityMap2 = null;
    HashMap<String, String> localRefCityMap = null;
    EditText alternateContactInput;
    private String prepaidNeoFlag = "";
    private JSONObject orderDetailJson;
    private Spinner localStateSpinner;
    private Spinner titleSpinner;
    private EditText firstNameInput;
    private EditText middleNameInput;
    private EditText lastNameInput;
    Spinner professionSpinner;
    private EditText connectionCountInput;
    private EditText localRefContactInput;
    private EditText localRefFirstNameInput;
    private EditText localRefLastNameInput;
    private Spinner maritalStatusSpinner;
    RadioGroup form60Group;
    EditText panNumberInput;
    private EditText addressInput;
    private EditText addressInput2;
    private EditText relativeNoInput;
    private RadioButton nationalityIndian;
    private RadioButton nationalityOther;
    Context context;

    private FloatingActionButton editFab;
    private TextView headerText;
    private TextView mobileNoField;
    private LinearLayout addressSectionLayout;

    private View rootView;
    /**
     * Public and static, so the value outlives any single fragment instance and is visible to
     * other classes.
     */
    static public String lastEnteredNumber = "";
    List<String> stateOptions;
    private ArrayList<String> professionList;
    /**
     * enableFields reopens the local address and local reference section only when this flag is
     * "Y" (any case) and that section is visible.
     */
    String addressSameFlag = "";

    /**
     * Pre-fills the personal details from the order detail JSON and locks each field it fills.
     * Values that are missing, empty or not in the list of allowed options leave their field
     * editable. Any exception stops the fill part-way and is logged, so the fields set before it
     * keep their values and locked state.
     */
    private void fillFromJson(JSONObject orderDetailDto) {
        try {
            editFab.setVisibility(View.VISIBLE);
            headerText.setText(subscriberInfo.getHeaderText());
            mobileNoField.setText(subscriberInfo.getMobileNumber());
            // Only the title is read from this nested "submit_caf" object. Every other personal
            // field below is read from the top-level order detail object, and none of them is read
            // unless "submit_caf" is present.
            JSONObject submitCAFJsonArray = orderDetailDto.d("submit_caf");
            if (submitCAFJsonArray != null && !submitCAFJsonArray.equals("")) {


                String titleObjString = submitCAFJsonArray.l("title_Name");
                // The spinner index used is the title's position in stateOptions, so that list has
                // to be in the same order as the title spinner's entries. A title not in the list
                // leaves the spinner unselected and editable.
                if (titleObjString != null && !titleObjString.isEmpty() && stateOptions.contains(titleObjString)) {
                    titleSpinner.setSelection(stateOptions.indexOf(titleObjString));
                    titleSpinner.setEnabled(false);
                }
                String customer_Name = orderDetailDto.l("customer_Name");
                if (customer_Name != null && !customer_Name.isEmpty()) {
                    // The first three elements of the split result are read as first, middle and
                    // last name. A part that is null or the literal text "null" (any case) is
                    // shown as empty.
                    String[] separated = new BarcodeXmlParser().splitName(customer_Name);
                    String firstName = separated[0];
                    String middleName = separated[1];
                    String lastName = separated[2];

                    if (firstName != null && !firstName.equalsIgnoreCase("null")) {
                        firstNameInput.setText(firstName);
                    } else {
                        firstNameInput.setText("");
                    }
                    if (middleName != null && !middleName.equalsIgnoreCase("null")) {
                        middleNameInput.setText(middleName);
                    } else {
                        middleNameInput.setText("");
                    }

                    if (lastName != null && !lastName.equalsIgnoreCase("null")) {
                        lastNameInput.setText(lastName);
                    } else {
                        lastNameInput.setText("");
                    }

                    // Only first and last name, and their voice buttons, are locked. The middle
                    // name stays editable.
                    firstNameInput.setEnabled(false);
                    firstNameInput.setTextColor(Color.GRAY);
                    voiceFirstNameButton.setEnabled(false);
                    lastNameInput.setEnabled(false);
                    lastNameInput.setTextColor(Color.GRAY);
                    voiceLastNameButton.setEnabled(false);
                }
                String subscriberProffesion = orderDetailDto.l("subscriberProffesion");
                // The match is exact and case-sensitive. The spinner position is the profession's
                // index in professionList, which must follow the spinner's item order.
                if (subscriberProffesion != null && !subscriberProffesion.isEmpty() && professionList.contains(subscriberProffesion)) {
                    professionSpinner.setSelection(professionList.indexOf(subscriberProffesion));
                    professionSpinner.setEnabled(false);
                }
                String gender = orderDetailDto.l("gender");
                // "M" and "F" (any case) pick male and female. Any other non-empty value picks
                // "other". In every case all three gender buttons are disabled.
                if (gender != null && !gender.isEmpty()) {
                    if (gender.equalsIgnoreCase("M")) {
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                    } else if (gender.equalsIgnoreCase("F")) {
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                    } else {
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setChecked(true);
                        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(false);
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                    }
                }


                // This order must match the marital status spinner entries, because the selection
                // index is taken from this list. For example, "Married" selects position 1. Any
                // other value, or a value in a different case, leaves the spinner editable.
                List<String> martialOptions = new ArrayList<String>();
                martialOptions.add("Single");
                martialOptions.add("Married");
                martialOptions.add("Divorced");

                String maritalStatus = orderDetailDto.l("maritalStatus");
                if (maritalStatus != null && !maritalStatus.isEmpty() && martialOptions.contains(maritalStatus)) {
                    maritalStatusSpinner.setSelection(martialOptions.indexOf(maritalStatus));
                    maritalStatusSpinner.setEnabled(false);
                }
                String form60 = orderDetailDto.l("form60");
                // "Y" selects Form 60. "N" selects PAN and fills and locks the PAN field from
                // "pan_number". Any other non-empty value checks neither button, yet the group is
                // still disabled.
                if (form60 != null && !form60.isEmpty()) {
                    if (form60.equalsIgnoreCase("Y")) {
                        form60Group.check(R.id.rb_form_60);
                    } else if (form60.equalsIgnoreCase("N")) {
                        form60Group.check(R.id.rb_pan_no);
                        String pan_number = orderDetailDto.l("pan_number");
                        panNumberInput.setText(pan_number);
                        panNumberInput.setEnabled(false);
                        panNumberInput.setTextColor(Color.GRAY);
                    }
                    form60Group.setEnabled(false);
                }
                String contact_No = orderDetailDto.l("contact_No");
                if (contact_No != null && !contact_No.isEmpty()) {
                    alternateContactInput.setText(contact_No);
                    alternateContactInput.setEnabled(false);
                    alternateContactInput.setTextColor(Color.GRAY);
                }
                String no_of_connection = orderDetailDto.l("no_of_connection");
                if (no_of_connection != null && !no_of_connection.isEmpty()) {
                    connectionCountInput.setText(no_of_connection);
                    connectionCountInput.setEnabled(false);
                    connectionCountInput.setTextColor(Color.GRAY);
                }
                String nationality = orderDetailDto.l("nationality");
                // Any value other than "indian" (any case), including a missing one, checks
                // "other". Both nationality buttons end up disabled either way.
                if (nationality != null && !nationality.isEmpty() && nationality.equalsIgnoreCase("indian")) {
                    // These lines are where the two nationality fields get their views.
                    // enableFields uses both fields.
                    nationalityIndian = ((RadioButton) rootView.findViewById(R.id.check_nationality_indian));
                    nationalityIndian.setChecked(true);
                    nationalityIndian.setEnabled(false);
                    nationalityOther = ((RadioButton) rootView.findViewById(R.id.check_nationality_other));
                    nationalityOther.setChecked(false);
                    nationalityOther.setEnabled(false);
                } else {
                    nationalityIndian = ((RadioButton) rootView.findViewById(R.id.check_nationality_indian));
                    nationalityIndian.setChecked(false);
                    nationalityIndian.setEnabled(false);
                    nationalityOther = ((RadioButton) rootView.findViewById(R.id.check_nationality_other));
                    nationalityOther.setChecked(true);
                    nationalityOther.setEnabled(false);
                }

            }
        } catch (JSONException je) {
            AppLogger.errorWithThrowable(je);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Reverses the locking done by the fill methods: it re-enables the fields and sets their text
     * back to black. The middle name and the voice buttons are not touched here.
     */
    private void enableFields() {

        titleSpinner.setEnabled(true);
        firstNameInput.setEnabled(true);
        firstNameInput.setTextColor(Color.BLACK);
        lastNameInput.setEnabled(true);
        lastNameInput.setTextColor(Color.BLACK);
        professionSpinner.setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_male)).setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(true);
        ((RadioButton) rootView.findViewById(R.id.radio_other)).setEnabled(true);
        maritalStatusSpinner.setEnabled(true);
        panNumberInput.setEnabled(true);
        panNumberInput.setTextColor(Color.BLACK);
        form60Group.setEnabled(true);
        alternateContactInput.setEnabled(true);
        alternateContactInput.setTextColor(Color.BLACK);
        connectionCountInput.setEnabled(true);
        connectionCountInput.setTextColor(Color.BLACK);
        nationalityIndian.setEnabled(true);
        nationalityOther.setEnabled(true);

        // The local address and local reference fields are reopened only while that section is
        // shown and addressSameFlag is "Y".
        if ((addressSectionLayout.getVisibility() == View.VISIBLE) && addressSameFlag.equalsIgnoreCase("Y")) {
            localAddressLine1Field.setEnabled(true);
            localAddressLine1Field.setTextColor(Color.BLACK);
            localAddressLine2Field.setEnabled(true);
            localAddressLine2Field.setTextColor(Color.BLACK);
            localAddressLine3Field.setEnabled(true);
            localAddressLine3Field.setTextColor(Color.BLACK);
            localStateSpinner.setEnabled(true);
            cityInput.setEnabled(true);
            cityInput.setTextColor(Color.BLACK);
            localPincodeInput.setEnabled(true);
            localPincodeInput.setTextColor(Color.BLACK);
            localRefFirstNameInput.setEnabled(true);
            localRefFirstNameInput.setTextColor(Color.BLACK);
            localRefLastNameInput.setEnabled(true);
            localRefLastNameInput.setTextColor(Color.BLACK);
            localRefContactInput.setEnabled(true);
            localRefContactInput.setTextColor(Color.BLACK);
            localRefAddressInput.setEnabled(true);
            localRefAddressInput.setTextColor(Color.BLACK);
            localRefStateSpinner.setEnabled(true);
            localRefCityInput.setEnabled(true);
            localRefCityInput.setTextColor(Color.BLACK);
            localRefPincodeInput.setEnabled(true);
            localRefPincodeInput.setTextColor(Color.BLACK);
        }
    }

    /**
     * Fills the local address and local reference fields from "submit_caf". Text fields take any
     * non-empty value. Spinners and pincode inputs take a value only when it appears in their
     * loaded option list. The whole section is locked only when every value is present.
     */
    private void fillAddressFromJson(JSONObject orderDetailDto) {
        try {
            JSONObject submitCAFJsonArray = orderDetailDto.d("submit_caf");
            if (submitCAFJsonArray != null && !submitCAFJsonArray.equals("")) {

                String RA_line1 = submitCAFJsonArray.l("RA_line1");
                if (RA_line1 != null && !RA_line1.isEmpty()) {
                    localAddressLine1Field.setText(RA_line1);
                }
                String RA_line2 = submitCAFJsonArray.l("RA_line2");
                if (RA_line2 != null && !RA_line2.isEmpty()) {
                    localAddressLine2Field.setText(RA_line2);
                }
                String RA_line3 = submitCAFJsonArray.l("RA_line3");
                if (RA_line3 != null && !RA_line3.isEmpty()) {
                    localAddressLine3Field.setText(RA_line3);
                }

                String RA_StateName = submitCAFJsonArray.l("RA_StateName");
                // State names are matched exactly against the loaded list, and the list index
                // becomes the spinner position. A state not in the list leaves the previous
                // selection in place.
                if (localStateNames != null && !localStateNames.isEmpty() && RA_StateName != null && !RA_StateName.isEmpty() && localStateNames.contains(RA_StateName)) {
                    localStateSpinner.setSelection(localStateNames.indexOf(RA_StateName));
                }
                String RA_cityName = submitCAFJsonArray.l("RA_cityName");
                if (cityMap2 != null && !cityMap2.isEmpty()) {
                    ArrayList<String> cityList = new ArrayList<String>(cityMap2.keySet());
                    if (cityList != null && !cityList.isEmpty()) {
                        if (RA_cityName != null && !RA_cityName.isEmpty() && cityList.contains(RA_cityName)) {
                            ((RadioButton) rootView.findViewById(R.id.radio_female)).setChecked(false);
                        }
                        ((RadioButton) rootView.findViewById(R.id.radio_female)).setEnabled(false);
                        cityInput.setSelection(cityList.indexOf(RA_cityName));
                    }
                }
                String RA_pincode = submitCAFJsonArray.l("RA_pincode");
                // The pincode is selected by its position in localPincodes. A pincode not in that
                // list is skipped.
                if (localPincodes != null && !localPincodes.isEmpty() && RA_pincode != null && !RA_pincode.isEmpty() && localPincodes.contains(RA_pincode)) {
                    localPincodeInput.setSelection(localPincodes.indexOf(RA_pincode));
                }
                String local_ref_first_name = submitCAFJsonArray.l("local_ref_first_name");
                if (local_ref_first_name != null && !local_ref_first_name.isEmpty()) {
                    localRefFirstNameInput.setText(local_ref_first_name);
                }
                String local_ref_last_name = submitCAFJsonArray.l("local_ref_last_name");
                if (local_ref_last_name != null && !local_ref_last_name.isEmpty()) {
                    localRefLastNameInput.setText(local_ref_last_name);
                }
                String local_ref_contactNumber = submitCAFJsonArray.l("local_ref_contactNumber");
                if (local_ref_contactNumber != null && !local_ref_contactNumber.isEmpty()) {
                    localRefContactInput.setText(local_ref_contactNumber);
                }
                String local_ref_line1 = submitCAFJsonArray.l("local_ref_line1");
                String local_ref_line2 = submitCAFJsonArray.l("local_ref_line2");
                String local_ref_landmark = submitCAFJsonArray.l("local_ref_landmark");
                // The parts are joined with ", ". For example, "12 Main Rd", "Sector 5" and "Near
                // Park" give "12 Main Rd, Sector 5, Near Park". If the landmark is missing, the
                // result ends in a trailing ", ".
                String addressLine = "";
                if (local_ref_line1 != null && !local_ref_line1.isEmpty()) {
                    addressLine = local_ref_line1 + ", ";
                }
                if (local_ref_line2 != null && !local_ref_line2.isEmpty()) {
                    addressLine += local_ref_line2 + ", ";
                }
                if (local_ref_landmark != null && !local_ref_landmark.isEmpty()) {
                    addressLine += local_ref_landmark;
                }
                if (addressLine != null && !addressLine.isEmpty()) {
                    localRefAddressInput.setText(addressLine);
                }

                String local_ref_state_name = submitCAFJsonArray.l("local_ref_state_name");
                if (localRefStateNames != null && !localRefStateNames.isEmpty() && local_ref_state_name != null && !local_ref_state_name.isEmpty() && localRefStateNames.contains(local_ref_state_name)) {
                    localRefStateSpinner.setSelection(localRefStateNames.indexOf(local_ref_state_name));
                }
                // The reference city and pincode are read with an empty-string default, unlike the
                // other keys in this method, which are read without one.
                String local_ref_City_name = submitCAFJsonArray.a("local_ref_City_name", "");
                if (localRefCityMap != null && !localRefCityMap.isEmpty()) {
                    ArrayList<String> localrefCityList = new ArrayList<String>(localRefCityMap.keySet());
                    if (localrefCityList != null && !localrefCityList.isEmpty() && local_ref_City_name != null && !local_ref_City_name.isEmpty() && localrefCityList.contains(local_ref_City_name)) {
                        localRefCityInput.setSelection(localrefCityList.indexOf(local_ref_City_name));
                    }
                }

                String local_ref_pincode = submitCAFJsonArray.a("local_ref_pincode", "");
                if (localRefPincodeList != null && !localRefPincodeList.isEmpty() && local_ref_pincode != null && !local_ref_pincode.isEmpty() && localRefPincodeList.contains(local_ref_pincode)) {
                    localRefPincodeInput.setSelection(localRefPincodeList.indexOf(local_ref_pincode));
                }

                // Locking needs all thirteen values to be non-empty. A single empty value leaves
                // the whole section editable. If any value read with no default came back null,
                // this check throws. The catch below then logs it, and the fields keep their
                // previous enabled state.
                if (RA_line1.isEmpty() || RA_line2.isEmpty() || RA_line3.isEmpty() || RA_StateName.isEmpty() || RA_cityName.isEmpty() || RA_pincode.isEmpty() ||
                        local_ref_first_name.isEmpty() || local_ref_last_name.isEmpty() || local_ref_contactNumber.isEmpty() || addressLine.isEmpty() ||
                        local_ref_state_name.isEmpty() || local_ref_City_name.isEmpty() || local_ref_pincode.isEmpty()
                        ) {
                    localAddressLine1Field.setEnabled(true);
                    localAddressLine1Field.setTextColor(Color.BLACK);
                    localAddressLine2Field.setEnabled(true);
                    localAddressLine2Field.setTextColor(Color.BLACK);
                    localAddressLine3Field.setEnabled(true);
                    localAddressLine3Field.setTextColor(Color.BLACK);
                    localStateSpinner.setEnabled(true);
                    cityInput.setEnabled(true);
                    cityInput.setTextColor(Color.BLACK);
                    localPincodeInput.setEnabled(true);
                    localPincodeInput.setTextColor(Color.BLACK);
                    localRefFirstNameInput.setEnabled(true);
                    localRefFirstNameInput.setTextColor(Color.BLACK);
                    localRefLastNameInput.setEnabled(true);
                    localRefLastNameInput.setTextColor(Color.BLACK);
                    localRefContactInput.setEnabled(true);
                    localRefContactInput.setTextColor(Color.BLACK);
                    localRefAddressInput.setEnabled(true);
                    localRefAddressInput.setTextColor(Color.BLACK);
                    localRefStateSpinner.setEnabled(true);
                    localRefCityInput.setEnabled(true);
                    localRefCityInput.setTextColor(Color.BLACK);
                    localRefPincodeInput.setEnabled(true);
                    localRefPincodeInput.setTextColor(Color.BLACK);
                } else {

                    // Voice buttons are disabled only for the fields that have one: the three
                    // address lines and the reference first name, last name and address.
                    localAddressLine1Field.setEnabled(false);
                    localAddressLine1Field.setTextColor(Color.GRAY);
                    voiceRaLine1Button.setEnabled(false);
                    localAddressLine2Field.setEnabled(false);
                    localAddressLine2Field.setTextColor(Color.GRAY);
                    voiceRaLine2Button.setEnabled(false);
                    localAddressLine3Field.setEnabled(false);
                    localAddressLine3Field.setTextColor(Color.GRAY);
                    voiceRaLine3Button.setEnabled(false);
                    localStateSpinner.setEnabled(false);
                    cityInput.setEnabled(false);
                    cityInput.setTextColor(Color.GRAY);
                    localPincodeInput.setEnabled(false);
                    localPincodeInput.setTextColor(Color.GRAY);
                    localRefFirstNameInput.setEnabled(false);
                    localRefFirstNameInput.setTextColor(Color.GRAY);
                    voiceLocalRefFirstNameButton.setEnabled(false);
                    localRefLastNameInput.setEnabled(false);
                    localRefLastNameInput.setTextColor(Color.GRAY);
                    voiceLocalRefLastNameButton.setEnabled(false);
                    localRefContactInput.setEnabled(false);
                    localRefContactInput.setTextColor(Color.GRAY);
                    localRefAddressInput.setEnabled(false);
                    localRefAddressInput.setTextColor(Color.GRAY);
                    voiceLocalRefAddressButton.setEnabled(false);
                    localRefStateSpinner.setEnabled(false);
                    localRefCityInput.setEnabled(false);
                    localRefCityInput.setTextColor(Color.GRAY);
                    localRefPincodeInput.setEnabled(false);
                    localRefPincodeInput.setTextColor(Color.GRAY);
                }


            } else {
                // Without a "submit_caf" object, the whole address and reference section is left
                // editable.
                localAddressLine1Field.setEnabled(true);
                localAddressLine1Field.setTextColor(Color.BLACK);
                localAddressLine2Field.setEnabled(true);
                localAddressLine2Field.setTextColor(Color.BLACK);
                localAddressLine3Field.setEnabled(true);
                localAddressLine3Field.setTextColor(Color.BLACK);
                localStateSpinner.setEnabled(true);
                cityInput.setEnabled(true);
                cityInput.setTextColor(Color.BLACK);
                localPincodeInput.setEnabled(true);
                localPincodeInput.setTextColor(Color.BLACK);
                localRefFirstNameInput.setEnabled(true);
                localRefFirstNameInput.setTextColor(Color.BLACK);
                localRefLastNameInput.setEnabled(true);
                localRefLastNameInput.setTextColor(Color.BLACK);
                localRefContactInput.setEnabled(true);
                localRefContactInput.setTextColor(Color.BLACK);
                localRefAddressInput.setEnabled(true);
                localRefAddressInput.setTextColor(Color.BLACK);
                localRefStateSpinner.setEnabled(true);
                localRefCityInput.setEnabled(true);
                localRefCityInput.setTextColor(Color.BLACK);
                localRefPincodeInput.setEnabled(true);
                localRefPincodeInput.setTextColor(Color.BLACK);
            }
        } catch (JSONException je) {
            AppLogger.errorWithThrowable(je);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Reads the order detail JSON from the intent extra "orderDetailResponseDTO". Pre-filling
     * happens only when the extra "prepaidneo" is "Y" (any case). Exceptions here are dropped
     * without logging.
     */
    private void loadOrderDetails() {

        try {
            String orderDetailResponse = this.getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            if (orderDetailResponse != null && !orderDetailResponse.isEmpty()) {
                orderDetailJson = new JSONObject(orderDetailResponse);
                // The flag is read only when a response is present. If the response is empty, the
                // flag stays "", and a JSON object parsed by an earlier call is kept.
                prepaidNeoFlag = this.getActivity().getIntent().getStringExtra("prepaidneo");
            }
            if (orderDetailJson != null) {
                // Intent.getStringExtra returns null when "prepaidneo" is absent. In that case
                // this call throws, and the empty catch ends the method with nothing filled.
                if (prepaidNeoFlag.equalsIgnoreCase("Y")) {
                    fillFromJson(orderDetailJson);
                }
            }

        } catch (JSONException je) {
        } catch (Exception e) {
        }
    }

    private ImageView voiceFirstNameButton, voiceMiddleNameButton, voiceLastNameButton;

    //Address Details
    private ImageView voiceAddressLine1Button, voiceAddressLine2Button, voiceAddressLine3Button, careOfIcon;
    private ImageView voiceRaLine1Button, voiceRaLine2Button, voiceRaLine3Button;
    private ImageView voiceLocalRefFirstNameButton, voiceLocalRefMiddleNameButton, voiceLocalRefLastNameButton, voiceLocalRefAddressButton;
    private ImageView voiceFatherFirstNameButton, voiceFatherLastNameButton;
    private ImageView voiceLocalAddressLine1Button, voiceLocalAddressLine2Button, voiceLocalAddressLine3Button;

    /**
     * Binds every voice icon and sets this fragment as its click listener. This must run before
     * the fill methods, because they disable some of these buttons. Each ID has to exist in the
     * inflated layout, otherwise setting the listener throws.
     */
    private void bindVoiceButtons(View view) {

        voiceFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_first_name);
        voiceMiddleNameButton = (ImageView) view.findViewById(R.id.btn_voice_middle_name);
        voiceLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_last_name);

        voiceAddressLine1Button = (ImageView) view.findViewById(R.id.btn_voice_address_line1);
        voiceAddressLine2Button = (ImageView) view.findViewById(R.id.btn_voice_address_line2);
        voiceAddressLine3Button = (ImageView) view.findViewById(R.id.btn_voice_address_line3);

        careOfIcon = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_name);

        voiceRaLine1Button = (ImageView) view.findViewById(R.id.btn_voice_address_line1_out);
        voiceRaLine2Button = (ImageView) view.findViewById(R.id.btn_voice_address_line2_out);
        voiceRaLine3Button = (ImageView) view.findViewById(R.id.btn_voice_address_line3_out);
        voiceLocalRefFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_first_name_out);
        voiceLocalRefMiddleNameButton = (ImageView) view.findViewById(R.id.btn_voice_middle_name_out);
        voiceLocalRefLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_last_name_out);
        voiceLocalRefAddressButton = (ImageView) view.findViewById(R.id.btn_voice_address_out);
        voiceFatherFirstNameButton = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_firstname);
        voiceFatherLastNameButton = (ImageView) view.findViewById(R.id.btn_voice_father_or_husband_lastname);
        voiceLocalAddressLine1Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line1);
        voiceLocalAddressLine2Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line2);
        voiceLocalAddressLine3Button = (ImageView) view.findViewById(R.id.btn_voice_local_address_fn_address_line3);


        // All icons share one listener, so the click handler has to tell them apart by the clicked
        // view.
        voiceFirstNameButton.setOnClickListener(this);
        voiceMiddleNameButton.setOnClickListener(this);
        voiceLastNameButton.setOnClickListener(this);

        voiceAddressLine1Button.setOnClickListener(this);
        voiceAddressLine2Button.setOnClickListener(this);
        voiceAddressLine3Button.setOnClickListener(this);

        careOfIcon.setOnClickListener(this);

        voiceRaLine1Button.setOnClickListener(this);
        voiceRaLine2Button.setOnClickListener(this);
        voiceRaLine3Button.setOnClickListener(this);

        voiceLocalRefFirstNameButton.setOnClickListener(this);
        voiceLocalRefMiddleNameButton.setOnClickListener(this);
        voiceLocalRefLastNameButton.setOnClickListener(this);
        voiceLocalRefAddressButton.setOnClickListener(this);
        voiceFatherFirstNameButton.setOnClickListener(this);
        voiceFatherLastNameButton.setOnClickListener(this);
        voiceLocalAddressLine1Button.setOnClickListener(this);
        voiceLocalAddressLine2Button.setOnClickListener(this);
        voiceLocalAddressLine3Button.setOnClickListener(this);

    }

}
