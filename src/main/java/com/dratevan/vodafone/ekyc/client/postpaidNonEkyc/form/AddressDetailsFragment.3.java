package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.ResultCallback;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the widgets and lookup data of the non-eKYC postpaid address form. validateAddressForm
 * walks them in a fixed order to decide whether the form may proceed.
 */
public class AddressDetailsFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener, ResultCallback, OnLocationReadyListener,
        IndexCallback {
    CheckBox sameAddressCheckBox;
    Spinner titleSpinner;

    private EditText careOfField;
    EditText alternateContactField;
    EditText addressLine1Field;
    EditText addressLine2Field;
    EditText addressLine3Field;
    EditText alternateContactField2;
    EditText billingAddressLine1Field;
    EditText billingAddressLine2Field;
    EditText alternateNoInput;
    CheckBox cbResidential;
    ArrayList<String> fieldValues;
    ArrayList<String> areaOptions;
    ArrayList<String> blockOptions;
    ArrayList<String> localLinesA;
    ArrayList<String> localLinesC;
    ArrayList<String> countryOptions;
    /**
     * Lookup maps keyed by the displayed text. The validation treats a missing or empty value for
     * the entered text as an invalid selection.
     */
    HashMap<String, String> permAddressMapA;
    HashMap<String, String> officialStateIds;
    HashMap<String, String> cityIdMap;
    HashMap<String, String> cityMap;
    HashMap<String, String> localMapA;
    HashMap<String, String> localMapB;
    HashMap<String, String> documentMap;
    HashMap<String, String> cityCodeMap;
    EditText billingAddressLine3Field;
    Spinner languageSpinner;
    Spinner permanentCitySpinner;
    EditText permLine1Field;
    EditText cityField;
    EditText permLine3Field;
    EditText oaStateField;
    EditText oaCityField;
    EditText oaPincodeField;
    EditText permanentStateField;
    EditText houseNumberField;
    EditText localityField;
    EditText addressField;
    EditText cityField2;
    ArrayList<String> cityOptions, cityNames, permLinesA;

    CheckBox acceptCheckBox;
    KycService configStore;
    Spinner genderSpinner;
    LinearLayout outstationLayout;
    EditText localRefFirstNameField;
    EditText localRefLastNameField;
    EditText localRefPhoneField;
    EditText localRefPosNumberField;
    EditText dobField2;
    EditText localRefStateField;
    EditText localRefCityField;
    EditText localRefPincodeField;
    CheckBox cbOutstation;
    CheckBox termsCheck1;
    Activity activity;
    private ImageView backImageView;
    /**
     * These labels are passed to NameValidator and select which name (father/husband or local ref,
     * first or last) a message refers to.
     */
    private String fatherHusbandLabel = "Father/Husband's",
            localRefLabel = "Local Ref",
            firstNameLabel = "First Name",
            lastNameLabel = "Last Name";
    private EditText firstNameField;
    private EditText lastNameField;
    private Spinner maritalSpinner;
    private CheckBox consentCheckBox;
    private LinearLayout careOfFirstNameLayout;
    private EditText careOfFirstNameField;
    private EditText careOfLastNameField;
    private LinearLayout oaAddressLayout;
    private EditText extraInput;
    private EditText employeeNumberField;
    private EditText localRefContactField;
    private EditText connectionsCountField;
    private EditText localRefLine1Field;
    private EditText localRefLine2Field;
    private EditText localRefLandmarkField;
    private LinearLayout localRefAddressLayout;
    private EditText localRefAddressField;
    private LinearLayout billLayout;
    private LinearLayout addressDetailsLayout;
    private CheckBox declarationCheckBox;
    private LinearLayout layoutE;
    private CheckBox checkBoxB;
    private LinearLayout layoutF;
    private Spinner relationSpinner;
    private CheckBox mnpUndertakeCheck;
    private CheckBox simReceivedCheck;
    private CheckBox otpEnterCheck;
    private LinearLayout outstationVerifLayout;
    private CheckBox outstationVerifCheck;
    LinearLayout layoutA;
    boolean alternateFlowEnabled;
    private RadioButton radioButtonA;
    RadioButton otpRadio;
    private LinearLayout otpLayout;
    private LinearLayout teleLayout;
    private ImageView addressBackView;
    private ImageView addressOutVoiceBtn;
    private ImageView addressPhotoButton3;
    private String geoTagRequired;
    /**
     * Coordinates stay empty until set. While empty, the final location gate only passes when
     * geoTagRequired allows it.
     */
    private String latitude = "";
    private String longitude = "";
    /**
     * An empty path or Base64 string means that photo has not been captured. The outstation block
     * checks both for empty.
     */
    String frontPhotoPath = "", firstImageBase64 = "";
    /**
     * isFlagOne makes the two proof photos mandatory in the outstation block. isFlagTwo must be
     * true for the alternate number to be accepted. isFlagThree and isFlagFour switch the state
     * and city lookups to uppercased keys.
     */
    boolean isFlagOne = false;
    boolean isFlagTwo = false;
    boolean isFlagThree = false;
    boolean isFlagFour = false;

    /**
     * Checks the form top to bottom and stops at the first failure with a toast, usually focusing
     * the field. It returns true only when every check passes and the final checkbox and location
     * gate succeeds. Branches that only show a toast leave isAllowed false.
     */
    public boolean validateAddressForm() {
        boolean isAllowed = false;
        // Gender and title are checked only when visible. An empty item or the "Select"
        // placeholder counts as unselected.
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
            showToast("Please enter DOB ");
        } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && (maritalSpinner.getVisibility() == View.VISIBLE && (maritalSpinner.getSelectedItem() == null || maritalSpinner.getSelectedItem().toString().isEmpty() || maritalSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")))) {
            maritalSpinner.requestFocus();
            Toast.makeText(activity, "Please Select Marital Status.", Toast.LENGTH_SHORT).show();
        } else if (houseNumberField == null || (houseNumberField != null && (houseNumberField.getText() == null || houseNumberField.getText().toString().isEmpty() || houseNumberField.getText().toString().length() < 6))) {
            if (houseNumberField != null) {
                houseNumberField.requestFocus();
            }
            showToast("Please enter pincode personal address ");
        } else {
            // A "Select" city only fails when a code is mapped for it
            String cityCode = cityCodeMap.get(permanentCitySpinner.getSelectedItem().toString().toUpperCase());
            if (permanentCitySpinner == null || (permanentCitySpinner != null && (permanentCitySpinner.getSelectedItem() == null || permanentCitySpinner.getSelectedItem().toString().isEmpty() || permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase("Select") && cityCode != null && !cityCode.isEmpty() && !cityCode.equalsIgnoreCase("null")))) {
                if (permanentCitySpinner != null) {
                    permanentCitySpinner.requestFocus();
                }
                showToast("Please select City personal address ");
            } else {
                // An empty state only fails when a code is mapped for it
                String stateCode = documentMap.get(permanentStateField.getText().toString().toUpperCase());
                if (permanentStateField == null || (permanentStateField != null && (permanentStateField.getText() == null || permanentStateField.getText().toString().isEmpty() && stateCode != null && !stateCode.isEmpty() && !stateCode.equalsIgnoreCase("null")))) {
                    if (permanentStateField != null) {
                        permanentStateField.requestFocus();
                    }
                    showToast("Please enter State personal address ");
                } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && (localityField == null || (localityField != null && (localityField.getText() == null || localityField.getText().toString().isEmpty())))) {
                    showToast("Please enter landmark of personal address ");
                } else if (!configStore.hasValue("cposRequirmentSprint2Circles") && NameValidator.isAllZeros(localityField.getText().toString())) {
                    showToast("Please enter valid non zero value in landmark of personal address ");
                } else if (addressField == null || (addressField != null && (addressField.getText() == null || addressField.getText().toString().isEmpty()))) {
                    showToast("Please enter area of personal address ");
                } else if (NameValidator.isAllZeros(addressField.getText().toString())) {
                    showToast("Please enter valid non zero value in area of personal address ");
                } else if (cityField2 == null || (cityField2 != null && (cityField2.getText() == null || cityField2.getText().toString().isEmpty()))) {
                    showToast("Please enter block number of personal address ");
                } else if (NameValidator.isAllZeros(cityField2.getText().toString())) {
                    showToast("Please enter valid non zero value in block number of personal address ");
                } else if (alternateNoInput.getText() != null && alternateNoInput.getText().toString().trim().equals("")) {
                    alternateNoInput.requestFocus();
                    Toast.makeText(activity, "Personal contact number cannot be empty.", Toast.LENGTH_SHORT).show();
                } else if (alternateNoInput.getText() != null && alternateNoInput.getText().toString().length() != 10) {
                    alternateNoInput.requestFocus();
                    Toast.makeText(activity, "Please enter valid personal contact number.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only a 10-character number is compared against the other numbers. A
                    // non-empty result from validateNotSameAsOtherNumbers is appended to the field
                    // name as the message.
                    if (alternateNoInput != null && alternateNoInput.getText().toString().length() == 10) {
                        String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateNoInput.getText().toString().trim());

                        if (error != null && !error.isEmpty()) {
                            alternateNoInput.requestFocus();
                            Toast.makeText(activity, "Personal contact number" + error, Toast.LENGTH_SHORT).show();
                            return false;
                        }
                    }
                    // The connections count is only checked for blank text.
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
                    } else if (permLine1Field.getText() == null || permLine1Field.getText().toString().isEmpty() || !(permLinesA.contains(permLine1Field.getText().toString()) || permanentStateField.getText().toString().equalsIgnoreCase(permLine1Field.getText().toString()))) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && isFlagThree && (permAddressMapA.get(permLine1Field.getText().toString().toUpperCase()) == null || permAddressMapA.get(permLine1Field.getText().toString().toUpperCase()).isEmpty())) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cbOutstation.isChecked() && !isFlagThree && (permAddressMapA.get(permLine1Field.getText().toString()) == null || permAddressMapA.get(permLine1Field.getText().toString()).isEmpty())) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (!cbOutstation.isChecked() && (permAddressMapA.get(permLine1Field.getText().toString()) == null || permAddressMapA.get(permLine1Field.getText().toString()).isEmpty())) {
                        permLine1Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address state.", Toast.LENGTH_LONG).show();
                    } else if (cityField.getText() == null || cityField.getText().toString().isEmpty() || !(cityNames.contains(cityField.getText().toString()) || permanentCitySpinner.getSelectedItem().toString().equalsIgnoreCase(cityField.getText().toString()))) {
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
                    } else if (permLine3Field.getText() == null || permLine3Field.getText().toString().isEmpty() || !(cityOptions.contains(permLine3Field.getText().toString()) || houseNumberField.getText().toString().equalsIgnoreCase(permLine3Field.getText().toString()))) {
                        permLine3Field.requestFocus();
                        Toast.makeText(activity, "Please select valid residential address pincode.", Toast.LENGTH_LONG).show();
                    } else if (!alternateContactField2.getText().toString().trim().isEmpty() && alternateContactField2 != null && alternateContactField2.getText().toString().trim().length() != 10) {
                        alternateContactField2.requestFocus();
                        Toast.makeText(activity, "Please enter 10 digit contact Extension number.", Toast.LENGTH_SHORT).show();
                    } else {
                        // A 10-character extension must also differ from the other numbers known
                        // to NameValidator.
                        if (alternateContactField2 != null && alternateContactField2.getText().toString().length() == 10) {
                            String error = NameValidator.validateNotSameAsOtherNumbers(activity, alternateContactField2.getText().toString().trim());

                            if (error != null && !error.isEmpty()) {
                                alternateContactField2.requestFocus();
                                Toast.makeText(activity, "Residential address Contact Extension number" + error, Toast.LENGTH_SHORT).show();
                                return false;
                            }
                        }

                        // The split first/last care-of fields are used only when both layouts are
                        // visible. Otherwise the single careOfField must be non-blank.
                        if (careOfFirstNameLayout.getVisibility() == View.VISIBLE && addressDetailsLayout.getVisibility() == View.VISIBLE) {
                            if (!NameValidator.validateNameNoise(activity, careOfFirstNameField, fatherHusbandLabel, firstNameLabel)) {
                                return false;
                            }

                            if (!NameValidator.validateNameNoise(activity, careOfLastNameField, fatherHusbandLabel, lastNameLabel)) {
                                return false;
                            }

                            if (!NameValidator.validateNameLengths(activity, careOfFirstNameField, careOfLastNameField, fatherHusbandLabel)) {
                                return false;
                            }

                            // The care-of name is first plus a space plus last, so its length is
                            // first + 1 + last. Without the postpaidTariffDetailsCircle key, 14 +
                            // 15 gives 30 and passes, while 15 + 15 gives 31 and is rejected. With
                            // the key the limit is 100.
                            StringBuilder careOfName = new StringBuilder();
                            careOfName.append(careOfFirstNameField.getText().toString().trim());
                            careOfName.append(" " + careOfLastNameField.getText().toString().trim());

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
                            careOfField.requestFocus();
                            Toast.makeText(activity, "Father/Husband's Name cannot be empty.", Toast.LENGTH_SHORT).show();
                            return false;
                        }

                        // The alternate contact must be non-blank and exactly 10 characters before
                        // the duplicate-number check.
                        if (alternateContactField != null && alternateContactField.getText().toString().trim().equals("")) {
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
                            // While isFlagTwo is false, the alternate number is refused with the
                            // "not available" message and the method returns false.
                            if (!isFlagTwo) {
                                Toast.makeText(activity, "Selected Alternate Number Is Not Available,Please Enter Another Number", Toast.LENGTH_SHORT).show();
                                alternateContactField.requestFocus();
                            } else if (alternateFlowEnabled && relationSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(activity.getResources().getString(R.string.selectrelationship))) {
                                relationSpinner.requestFocus();
                                Toast.makeText(activity, "Kindly Select relationship.", Toast.LENGTH_SHORT).show();
                            } else if (languageSpinner.getVisibility() == View.VISIBLE && (languageSpinner.getSelectedItem() == null || languageSpinner.getSelectedItem().toString().isEmpty())) {
                                languageSpinner.requestFocus();
                                Toast.makeText(activity, "Please Select Language.", Toast.LENGTH_SHORT).show();
                            } else {
                                // Inside the outstation block, every failed check returns false at
                                // once, so later checks never run.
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
                                    String str = firstName;

                                    char ch[] = str.toCharArray();
                                    int countS = 0;

                                    for (int i = 0; i < str.length(); i++) {
                                        if (ch[i] == ' ') {
                                            countS++;
                                        }
                                    }

                                    // One space in the customer name means first and last parts.
                                    // Two or more means the first three words are first, middle
                                    // and last, and any later words are ignored.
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

                                        // The area is lowercased first, so "AAa" also counts as a
                                        // triple. Rules in order: non-empty, at least 3 letters or
                                        // digits anywhere, at least one vowel, no character three
                                        // or more times in a row, and no three vowels in a row.
                                        // "aa street" passes. "aaa road" fails the repeat rule and
                                        // "beau lane" fails the vowel rule.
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


                                        // The landmark follows the same five rules as the area, in
                                        // the same order, on the lowercased text.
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
                                        // The local reference state must be one of localLinesA and
                                        // map to a non-empty value in localMapA. The key is the
                                        // raw text, so case must match.
                                        if (localRefStateField.getText().toString().trim().equals("") || localRefStateField.getText() == null || !localLinesA.contains(localRefStateField.getText().toString())) {
                                            localRefStateField.requestFocus();
                                            Toast.makeText(activity, "local reference State cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (localMapA.get(localRefStateField.getText().toString()) == null || localMapA.get(localRefStateField.getText().toString()).isEmpty()) {
                                            localRefStateField.requestFocus();
                                            Toast.makeText(activity, "Please enter valid local reference State.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The local reference city must be one of localLinesC with
                                        // a non-empty localMapB value, keyed by the exact text.
                                        if (localRefCityField.getText().toString().trim().equals("") || localRefCityField.getText() == null || !localLinesC.contains(localRefCityField.getText().toString())) {
                                            localRefCityField.requestFocus();
                                            Toast.makeText(activity, "local reference City cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        } else if (localMapB.get(localRefCityField.getText().toString()) == null || localMapB.get(localRefCityField.getText().toString()).isEmpty()) {
                                            localRefCityField.requestFocus();
                                            Toast.makeText(activity, "Please enter valid local reference City.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                        // The local reference pincode must be one of
                                        // countryOptions, compared exactly.
                                        if (localRefPincodeField.getText().toString().trim().equals("") || localRefPincodeField.getText() == null || !countryOptions.contains(localRefPincodeField.getText().toString())) {
                                            localRefPincodeField.requestFocus();
                                            Toast.makeText(activity, "local reference Pincode cannot be Empty.", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }


                                        // The stored local reference address joins six trimmed
                                        // parts with "|", so the 400 limit includes 5 separators.
                                        // 395 characters of text gives 400 and passes; 396 gives
                                        // 401 and fails. Focus goes to the landmark field.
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

                                    // The local reference phone is required and must be exactly 10
                                    // characters.
                                    if (localRefPhoneField.getText() == null || localRefPhoneField.getText().toString().trim().isEmpty()) {
                                        localRefPhoneField.requestFocus();
                                        Toast.makeText(activity, "Please enter local reference phone number.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (localRefPhoneField != null && localRefPhoneField.getText().toString().length() != 10) {
                                        localRefPhoneField.requestFocus();
                                        Toast.makeText(activity, "Please enter valid local reference phone number.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }


                                    // A 10-character local reference phone must also differ from
                                    // the other numbers NameValidator checks.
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
                                    // The telecaller number is required and must be exactly 10
                                    // characters.
                                    if (localRefPosNumberField.getText() == null || localRefPosNumberField.getText().toString().trim().isEmpty()) {
                                        localRefPosNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter number of telecaller.", Toast.LENGTH_LONG).show();
                                        return false;
                                    } else if (localRefPosNumberField != null && localRefPosNumberField.getText().toString().length() != 10) {
                                        localRefPosNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter valid number of telecaller.", Toast.LENGTH_SHORT).show();
                                        return false;
                                    }

                                    // The telecaller number must differ from the customer number
                                    // stored under "lngMobileNumber" and from the local reference
                                    // phone. The stored-number check is skipped when that
                                    // preference is empty or missing.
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


                                    // When the outstation verification layout is shown, its
                                    // checkbox must be ticked.
                                    if (outstationVerifLayout.getVisibility() == View.VISIBLE && (!outstationVerifCheck.isChecked())) {
                                        showToast("Please check all the check boxes");
                                        return false;

                                    }

                                    // Proof photos are required only when layoutA is visible and
                                    // isFlagOne is set. The identity photo is checked first, then
                                    // the address photo.
                                    if (layoutA.getVisibility() == View.VISIBLE && isFlagOne) {

                                        if (firstImageBase64 == null || firstImageBase64.equals("")) {
                                            Toast.makeText(activity, "Please Capture  Identity Proof Photograph", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }

                                        if (frontPhotoPath == null || frontPhotoPath.equals("")) {
                                            Toast.makeText(activity, "Please Capture Address  Proof Photograph", Toast.LENGTH_SHORT).show();
                                            return false;
                                        }
                                    }
                                    // When alternateFlowEnabled, validateTeleverification must
                                    // pass and the declaration box must be ticked.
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
                                    // A checked OTP or televerification option needs its layout to
                                    // be anything but GONE. An INVISIBLE layout passes.
                                    if (otpRadio.isChecked()) {
                                        if (otpLayout.getVisibility() == View.GONE) {
                                            showToast("Please fill All the details correctly and check the check box");
                                            return false;
                                        }
                                    }
                                    if (radioButtonA.isChecked()) {

                                        if (teleLayout.getVisibility() == View.GONE) {
                                            showToast("Please fill All the details correctly and check the check box");
                                            return false;
                                        }
                                    }

                                    // With relation "self", the alternate number may not equal the
                                    // local reference phone, ignoring case and surrounding spaces.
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
                                // Official address checks run only while its layout is visible,
                                // and each failure returns false.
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
                                    // State, city and pincode are checked only while their fields
                                    // are enabled. A disabled field is accepted as is.
                                    if (oaStateField.isEnabled()) {
                                        // The state must be in blockOptions with a non-empty
                                        // officialStateIds value for the exact text.
                                        if (oaStateField.getText() == null || oaStateField.getText().toString().isEmpty() || !blockOptions.contains(oaStateField.getText().toString())) {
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
                                        // The city must be in fieldValues with a non-empty cityMap
                                        // value for the exact text.
                                        if (oaCityField.getText() == null || oaCityField.getText().toString().isEmpty() || !fieldValues.contains(oaCityField.getText().toString())) {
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
                                        if (oaPincodeField.getText() == null || oaPincodeField.getText().toString().isEmpty() || !areaOptions.contains(oaPincodeField.getText().toString())) {
                                            oaPincodeField.requestFocus();
                                            Toast.makeText(activity, "Please select valid Official address pincode.", Toast.LENGTH_LONG).show();
                                            return false;
                                        }
                                    }
                                    // The official contact extension is optional. When present it
                                    // must be 10 characters after trimming and differ from the
                                    // other numbers.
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
                                    // The employee number is required whenever the official
                                    // address is shown.
                                    if (employeeNumberField.getText() == null || (employeeNumberField.getText().toString().trim().isEmpty())) {
                                        employeeNumberField.requestFocus();
                                        Toast.makeText(activity, "Please enter employee number.", Toast.LENGTH_LONG).show();
                                        return false;
                                    }
                                }
                                // Final gate: the consent box, then the declaration boxes of any
                                // visible layouts, then location, then the remaining checkboxes.
                                // These branches leave isAllowed false instead of returning, with
                                // the same result.
                                if (!consentCheckBox.isChecked()) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if (layoutE.getVisibility() == View.VISIBLE && (!checkBoxB.isChecked())) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if (layoutF.getVisibility() == View.VISIBLE && (!mnpUndertakeCheck.isChecked())) {
                                    showToast(activity.getResources().getString(R.string.kindly_agree_to_underline_declaration));
                                    isAllowed = false;
                                } else if ((geoTagRequired != null && !geoTagRequired.equals("null") && !geoTagRequired.equalsIgnoreCase("Y")) || (latitude != null && !latitude.isEmpty() && (longitude != null && !longitude.isEmpty()) && !(latitude.equalsIgnoreCase("0.00") || longitude.equalsIgnoreCase("0.00")))) {

                                    // Success needs sameAddressCheckBox, cbResidential,
                                    // acceptCheckBox, termsCheck1, simReceivedCheck and
                                    // otpEnterCheck all ticked. Any miss shows the same toast.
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
                                            // This is the only place isAllowed becomes true.
                                            isAllowed = true;
                                        }
                                    } else {
                                        Toast.makeText(activity, "Please Check All The Check Boxes", Toast.LENGTH_SHORT).show();
                                        isAllowed = false;
                                    }

                                } else {
                                    showMessage2(activity.getResources().getString(R.string.access_location));
                                    isAllowed = false;

                                }


                            }
                        }
                    }
                }
            }
        }

        // False for every path except a full pass of the final gate.
        return isAllowed;
    }


}
