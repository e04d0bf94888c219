package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.ActivationData;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.me.JSONException;

public class AddressDetailsFragment extends com.dratevan.vodafone.ekyc.client.simex.view.BaseFragment
        implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener,
        com.dratevan.vodafone.ekyc.client.service.ServiceCallback,
        com.dratevan.vodafone.ekyc.client.util.LocationCallback {

    static AutoCompleteTextView cityInput;
    static AutoCompleteTextView localPincodeInput;
    static AutoCompleteTextView localRefCityInput;
    static AutoCompleteTextView refPincodeInput;
    public static String lastEnteredNumber = "";

    EditText dateOfBirth;
    EditText alternateContactInput;
    private EditText addressInput;
    private EditText addressLine2;
    private EditText addressLine3;
    private EditText firstNameInput;
    private EditText middleNameInput;
    private EditText lastNameInput;
    private EditText localAddressLine1Field;
    private EditText localAddressLine2Field;
    private EditText localAddressLine3Field;
    private Spinner localStateSpinner;
    private Spinner localRefStateSpinner;
    private Spinner titleSpinner;

    Context context;
    private LinearLayout addressSectionLayout;
    com.dratevan.vodafone.ekyc.core.form.api.CustomerContract subscriberInfo;
    EditText panNumberInput;
    private EditText emailId;
    RadioGroup form60Group;
    com.dratevan.vodafone.ekyc.core.activation.facade.impl.ActivationFacade activationFacade;
    AutoCompleteTextView pincode;
    private AutoCompleteTextView cityField;
    ArrayList<String> localRefPincodeList;
    HashMap<String, ActivationData> localCityDetailsMap;

    EditText localAddressState;
    private EditText permanentPincode;
    private EditText permanentCity;
    private EditText permanentState;
    EditText portStayPermit;
    private EditText hotelName;
    private Spinner citySpinner;
    private Spinner relationSpinner;
    Spinner localAddressCitySpinner;
    private Spinner localStatusSpinner;
    private EditText localRefAddressInput;
    private EditText localRefFirstNameInput;
    private EditText localRefLastNameInput;
    private EditText addressInput2;
    private RadioGroup genderGroup;
    private EditText localRefContactInput;
    private EditText localReferenceName;
    private EditText localAddressLine1;
    private EditText localAddressLine2;
    private EditText localAddressLine3;
    EditText localAddressPincode;

    String dobText;
    private boolean isDkycLive;
    private LinearLayout outstationImagesLayout;
    private LinearLayout relationshipLayout;

    private ImageView frontPhotoView;
    private ImageView backPhotoView;
    private ImageView addressFrontImage;
    private ImageView addressBackImage;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap leftBitmap;
    private Bitmap poaBitmap2;
    String activationCode;
    private CheckBox declarationTeleCheck;
    private RadioButton teleVerificationRadio;
    RadioButton otpRadio;
    private LinearLayout otpLayout;
    private LinearLayout teleVerificationLayout;

    String cityName, spinnerValue;
    Spinner professionSpinner;
    List<String> stateOptions;
    private HashMap<String, String> stateIdMap = null;
    String maritalStatus = "", fatherHusbandName = "", pincodeValue = "",
            addressLine1Value = "", addressLine = "", addressLine3Value = "";

    private HashMap<String, String> cachedValues = null;
    private HashMap<String, String> stateMap = null;
    HashMap<String, String> cityMap2 = null;
    HashMap<String, String> localRefCityMap = null;
    /**
     * gender stays "M" when no gender radio is checked in saveFormToRequest.
     */
    String gender = "M", nationality = "indian";

    private String numberOfConnections = "";
    String occupation		= "",
            customerTitle 		= "",
            customerId			= "",
            ageText 			= "",
            localCityId = "",
            alternateName 		= "";

    String lastValue ="";

    String professionOfSubscriber = "";
    String fatherFirstNameValue	= "";
    String fatherLastNameValue	= "";
    String addressSameFlag			= "";
    String addressImagePath			= "";
    String addressImageName			= "";
    String frontPhotoPayload		= "";
    String backPhotoPayload			= "";
    private boolean compressImages = false;

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, so the user sees one
     * message at a time. Branches with empty bodies still end the chain and leave the result
     * false. It returns true only after every check, including the image and verification checks
     * below, has passed.
     */
    private boolean isReferenceDetailsValid() {
        boolean result = false;
        if (titleSpinner.getVisibility() == View.VISIBLE
                && (titleSpinner.getSelectedItem() == null
                || titleSpinner.getSelectedItem().toString().isEmpty()
                || titleSpinner.getSelectedItem().equals("Select"))) {
            showSessionDialog(getResources().getString(R.string.pls_select_title));

        } else if (localRefAddressInput.getText() != null
                && localRefAddressInput
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            showSessionDialog(getResources().getString(R.string.pls_enter_ref_addr));

        } else if (localRefFirstNameInput.getText() != null
                && localRefFirstNameInput.getText().toString()
                .trim().isEmpty()) {
            showSessionDialog("Please enter Reference First Name");

        } else if (localRefLastNameInput.getText() != null
                && localRefLastNameInput
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            showSessionDialog("Please enter Reference Last Name");

        } else if (localRefStateSpinner.getVisibility() == View.VISIBLE
                && (localRefStateSpinner.getSelectedItem() == null
                || localRefStateSpinner.getSelectedItem()
                .toString().isEmpty()
                || localRefStateSpinner.getSelectedItem().equals("Select"))) {
            showSessionDialog(getResources().getString(R.string.pls_enter_ref_state));

        } else if (localRefCityInput.getText() != null
                && localRefCityInput.getText().toString()
                .trim().isEmpty()) {
            showSessionDialog(getResources().getString(R.string.pls_enter_ref_city));

        } else if (refPincodeInput.getText() != null
                && refPincodeInput.getText().toString().trim()
                .isEmpty()) {
            showSessionDialog(getResources().getString(R.string.pls_enter_ref_pincode));

        } else if (localRefFirstNameInput.getText().toString() != null && !validateField(localRefFirstNameInput, "Local Referance First Name") ){

        } else if (localRefFirstNameInput.getText().toString()
                .equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(),
                    "Please Enter valid Local reference First Name",
                    Toast.LENGTH_SHORT).show();
        } else if(localRefLastNameInput.getText().toString() != null && !validateField(localRefLastNameInput,"Local Referance Last Name")){

        }else if (localRefLastNameInput.getText().toString()
                .equalsIgnoreCase("null")) {
            Toast.makeText(getActivity(),
                    "Please Enter valid Local reference Last Name",
                    Toast.LENGTH_SHORT).show();
        }

        else if(localRefContactInput.getText() != null&& localRefContactInput
                .getText().toString().trim().isEmpty()) {
            showSessionDialog(getResources().getString(R.string.pls_enter_Mobile_landline_of_local_reference));
        }

        else if (!com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidContactNumber(localRefContactInput.getText().toString())) {
            showSessionDialog(getResources().
                    getString(R.string.pls_enter_valid_Mobile_landline_of_local_reference));

        } else if(isSameAsPrimaryNumber(localRefContactInput.getText().
                toString()) || isSameAsAlternateNumber(localRefContactInput.getText().toString())){
            showSessionDialog(getResources().getString(R.string.customer_no_cant_b_same_as_local_ref_no));
        }

        else if (localReferenceName
                .getText() != null
                && localReferenceName
                .getText()
                .toString()
                .trim()
                .isEmpty()) {
            showSessionDialog(getResources().getString(R.string.pls_enter_mobile_landline_used_by_retailer));
        }
        else if (!com.dratevan.vodafone.ekyc.core.util.AadhaarValidator.isValidContactNumber(localReferenceName.getText().toString())) {
            showSessionDialog(getResources().getString(R.string.pls_enter_valid_mobile_landline_used_by_retailer));
        }
        else if(isSameAsCustomerNumber(localReferenceName.getText().toString())){
            showSessionDialog(getResources().getString(R.string.customer_no_cant_b_same_as_retailer_no));
        }

        else if (isRetailerAndLocalRefSame()) {
            showSessionDialog(getResources().getString(R.string.ret_no_n_local_ref_no_cannot_b_same));
        }
        else if(isSameAsRetailerNumber(localRefContactInput.getText().toString()))
            showSessionDialog(getResources().getString(R.string.local_ref_cant_b_same_as_retailer_no));

        else if(isDkycLive && !isDeclarationComplete())
        {

        }
        else
        {
            // Without a reference city list the reference city has to match the local city
            if (localRefCityMap == null) {
                // Exact, case-sensitive match of the two city texts.
                if (!cityInput.getText().toString().equals(localRefCityInput.getText().toString())) {
                    Toast.makeText(getActivity(), "Please Select Correct Referance City Name", Toast.LENGTH_SHORT).show();
                    return result;
                }
                Log.i("city",cityInput.getText().toString() +"-->"+ localRefCityInput.getText().toString());
            }

            // A non-null but empty reference city map accepts any city. Only a null map falls back
            // to the exact match with the local city above.
            if (localRefCityMap != null && !localRefCityMap.isEmpty()
                    && !localRefCityMap.containsKey(localRefCityInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referance City Name", Toast.LENGTH_SHORT).show();
            } else if (localRefPincodeList == null
                    && !refPincodeInput.getText().toString().equals(localPincodeInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referenace Pincode", Toast.LENGTH_SHORT).show();
            } else if (localRefPincodeList != null && !localRefPincodeList.isEmpty()
                    && !localRefPincodeList.contains(refPincodeInput.getText().toString())) {
                Toast.makeText(getActivity(), "Please Select Correct Referenace Pincode", Toast.LENGTH_SHORT).show();
            } else {
                // Both captures are required only when the outstation image section is showing and
                // the circle enables it. compressImages is set in setCaptureLayoutVisible.
                if (outstationImagesLayout.getVisibility() == View.VISIBLE && compressImages) {
                    if (frontPhotoPayload == null || frontPhotoPayload.equals("")) {
                        Toast.makeText(getActivity(), "Please Capture  Identity Proof Photograph", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    if (addressImagePath == null || addressImagePath.equals("")) {
                        Toast.makeText(getActivity(), "Please Capture Address  Proof Photograph", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                }
                if (isDkycLive) {
                    String alt = alternateContactInput.getText().toString().trim();
                    // A "self" relation must not reuse the reference number as the alternate
                    // number. Both sides are compared after trimming, ignoring case.
                    String relation = relationSpinner.getSelectedItem().toString().trim();
                    String localRef=localRefContactInput.getText().toString().trim();
                    if(relation != null && !relation.isEmpty() && alt != null && !alt.isEmpty() && localRef!=null && !localRef.isEmpty()
                            && relation.equalsIgnoreCase("self") && alt.equalsIgnoreCase(localRef))
                    {
                        Toast.makeText(context, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
                        return result;
                    }
                    // Either verification mode needs the declaration box checked.
                    if(teleVerificationRadio.isChecked() && !declarationTeleCheck.isChecked()){
                        showSessionDialog("Please Check all Declaration check boxes");
                        return result;
                    }
                    if(otpRadio.isChecked() && !declarationTeleCheck.isChecked()){
                        showSessionDialog("Please Check all Declaration check boxes");
                        return result;
                    }
                    // A hidden layout for the chosen mode means its details were not completed.
                    if(otpRadio.isChecked() && otpLayout.getVisibility() == View.GONE){
                        showSessionDialog("Please fill All the details correctly and check the check box");
                        return result;
                    }
                    if(teleVerificationRadio.isChecked() && teleVerificationLayout.getVisibility() == View.GONE){
                        showSessionDialog("Please fill All the details correctly and check the check box");
                        return result;
                    }
                }
                result = true;
            }
        }

        return result;
    }

    private boolean isSameAsPrimaryNumber(String localRefNo) {
        String customerNo = subscriberInfo.getMobileNumber();

        if(customerNo!=null && !customerNo.isEmpty() && customerNo.trim().equals(localRefNo.trim()))
            return true;

        return false;
    }

    private boolean isSameAsAlternateNumber(String localRefNo)
    {
        String alternate = subscriberInfo.getAlternateNumber();

        if(alternate!=null && !alternate.isEmpty() && alternate.trim().equals(localRefNo.trim()))
            return true;

        return false;
    }

    private boolean isSameAsCustomerNumber(String retNo) {

        String customerNo = subscriberInfo.getMobileNumber();

        if(customerNo!=null && !customerNo.isEmpty() && customerNo.trim().equals(retNo.trim()))
            return true;

        return false;
    }

    private boolean isRetailerAndLocalRefSame() {
        boolean sameNo = false;
        if (localRefContactInput.getText().toString().trim()
                .equals(localReferenceName.getText().toString().trim())) {

            sameNo = true;
        }
        return sameNo;
    }

    private boolean isSameAsRetailerNumber(String localRefNo)
    {
        String retNo=SecurePreferenceHelper.getSecureString(getActivity(),"retailerEtopNo");

        if(retNo!=null && localRefNo.trim().equals(retNo.trim()))
            return true;

        return false;
    }

    /**
     * Copies the personal and address section into subscriberInfo and hands it to the host
     * activity. When no gender radio is checked, gender keeps its previous value, which starts as
     * "M".
     */
    private void saveFormToRequest() {
        if (genderGroup.getCheckedRadioButtonId() == R.id.radio_male) {
            gender = "M";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.radio_female) {
            gender = "F";
        } else if (genderGroup.getCheckedRadioButtonId() == R.id.radio_other) {
            gender = "O";
        }

        String firstNameText = firstNameInput.getText().toString().trim();
        String middleNameText = middleNameInput.getText().toString();
        String lastNameText = lastNameInput.getText().toString().trim();

        subscriberInfo.getPersonalDetails().setFirstName(firstNameText);
        subscriberInfo.getPersonalDetails().setMiddleName(middleNameText);
        subscriberInfo.getPersonalDetails().setLastName(lastNameText);
        subscriberInfo.getPersonalDetails().setPanNumber(panNumberInput.getText().toString());
        subscriberInfo.getPersonalDetails().setDateOfBirth(convertDateFormat(dateOfBirth.getText().toString()));
        // Email is cleared here. Only the activationCode "Y" branch below sets it.
        subscriberInfo.getPersonalDetails().setEmail(null);
        subscriberInfo.getPersonalDetails().setGender(gender);
        // With no combined name, first and last father names are joined by one space. For example,
        // "A" and "B" give "A B", and two empty parts give " ".
        if (fatherHusbandName.isEmpty()) {
            subscriberInfo.getPersonalDetails().setFatherOrHusbandName(fatherFirstNameValue + " " + fatherLastNameValue);
        } else {
            subscriberInfo.getPersonalDetails().setFatherOrHusbandName(fatherHusbandName);
        }
        subscriberInfo.getPersonalDetails().setAliasName(null);
        subscriberInfo.setAlternateNumber(alternateContactInput.getText().toString());
        subscriberInfo.setAlternateContactNumber(alternateContactInput.getText().toString());
        if(isDkycLive){
            if(relationshipLayout.getVisibility() == View.VISIBLE) {
                String selectedRelation = relationSpinner.getSelectedItem().toString().trim();
                subscriberInfo.setAlternateNumberRelation(selectedRelation);
            }
        }
        // Form 60 clears the PAN. The PAN option stores it trimmed and upper-cased, so
        // "abcde1234f" becomes "ABCDE1234F". With neither option checked, the raw text from above
        // stays.
        if (form60Group.getCheckedRadioButtonId() == R.id.rb_form_60) {
            subscriberInfo.getPersonalDetails().setForm60Flag("Y");
            subscriberInfo.getPersonalDetails().setPanNumber("");
        } else if (form60Group.getCheckedRadioButtonId() == R.id.rb_pan_no) {
            subscriberInfo.getPersonalDetails().setForm60Flag("");
            subscriberInfo.getPersonalDetails().setPanNumber(panNumberInput.getText().toString().trim().toUpperCase());

        }

        subscriberInfo.setAddressLine1(addressInput.getText().toString().trim());
        subscriberInfo.setAddressLine2(addressLine2.getText().toString().trim());
        if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
            subscriberInfo.setAddressLine3(addressLine3.getText().toString().trim());
        }else{
            if(addressLine3!= null && !addressLine3.getText().toString().equalsIgnoreCase("null") && !addressLine3.getText().toString().trim().isEmpty()) {
                subscriberInfo.setAddressLine3(addressLine3.getText().toString().trim());
            }else{
                subscriberInfo.setAddressLine3(null);
            }
        }
        // The cityField text is stored as the state and the citySpinner selection as the city.
        subscriberInfo.setState(cityField.getText().toString().trim());
        subscriberInfo.setCity(citySpinner.getSelectedItem().toString().trim());
        subscriberInfo.setPincode(pincode.getText().toString().trim());
        // Some circles no longer use the marital status
        if(!activationFacade.hasValue("cposRequirmentSprint2Circles")){
            subscriberInfo.getPersonalDetails().setMaritalStatus(maritalStatus);
        }else{
            // A blank marital status or one reading "null" is not written, so the earlier value on
            // the model stays.
            if(maritalStatus!= null && !maritalStatus.equalsIgnoreCase("null") && !maritalStatus.isEmpty()){
                subscriberInfo.getPersonalDetails().setMaritalStatus(maritalStatus);
            }
        }

        String selectedTitlePrefix = titleSpinner.getSelectedItem().toString();
        subscriberInfo.getPersonalDetails().setTitle(selectedTitlePrefix);
        subscriberInfo.setNumberOfConnections(numberOfConnections);
        // The selected city must be present in localCityDetailsMap under its upper-case name,
        // because the lookup key is upper-cased before the current and last values are read from
        // the result.
        ActivationData activationData = localCityDetailsMap.get(citySpinner.getSelectedItem().toString().toUpperCase());
        subscriberInfo.setCityCurrentValue(activationData.getCurrentValue());
        subscriberInfo.setCityLastValue(activationData.getLastValue());

        if (professionSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
            subscriberInfo.setProfession("");
        } else {
            subscriberInfo.setProfession(professionSpinner.getSelectedItem().toString());
        }

        // Only these two host activities receive the model. Any other host gets nothing from this
        // call.
        if (getActivity() instanceof MainPrepaidNonEkycActivity) {
            ((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(
                    subscriberInfo);
        } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
            ((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(
                    subscriberInfo);
        }

        // Subscriber photo payloads are always cleared here. The captured payloads go on the local
        // reference in saveReferenceDetails.
        subscriberInfo.setFrontPhotoPayload(null);
        subscriberInfo.setBackPhotoPayload(null);

        // activationCode must be non-null. "Y", in any case, overwrites the fields set above with
        // the permanent and local address fields, forces Form 60 with an empty PAN, clears the
        // city values and sets zero connections.
        if (activationCode.equalsIgnoreCase("Y")) {
            subscriberInfo.setCityCurrentValue("");
            subscriberInfo.setCityLastValue("");
            subscriberInfo.getPersonalDetails().setForm60Flag("Y");
            subscriberInfo.getPersonalDetails().setPanNumber("");
            subscriberInfo.setAddressLine1(addressInput.getText().toString().trim());
            subscriberInfo.setAddressLine2(addressLine2.getText().toString().trim());
            subscriberInfo.setLocalStatus(localStatusSpinner.getSelectedItem().toString().trim());
            subscriberInfo.getPersonalDetails().setEmail(emailId.getText().toString().trim());
            subscriberInfo.setState(permanentState.getText().toString().trim());
            subscriberInfo.setCity(permanentCity.getText().toString().trim());
            subscriberInfo.setPincode(permanentPincode.getText().toString().trim());
            subscriberInfo.setActivationFlag("Y");
            subscriberInfo.getLocalReference().setName(hotelName.getText().toString());
            subscriberInfo.getLocalReference().setPincode(localAddressPincode.getText().toString().trim());
            subscriberInfo.getLocalReference().setCity(localAddressCitySpinner.getSelectedItem().toString().trim());
            subscriberInfo.getLocalReference().setState(localAddressState.getText().toString().trim());
            subscriberInfo.getPersonalDetails().setLocalAddressLine1(localAddressLine1.getText().toString());
            subscriberInfo.getPersonalDetails().setLocalAddressLine2(localAddressLine2.getText().toString());
            subscriberInfo.getPersonalDetails().setLocalAddressLine3(localAddressLine3.getText().toString());
            subscriberInfo.setNumberOfConnections("0");
            subscriberInfo.setPortStayPermit(portStayPermit.getText().toString());
            subscriberInfo.getPersonalDetails().setLocalState(localAddressState.getText().toString().trim());
            subscriberInfo.getPersonalDetails().setLocalPincode(localAddressPincode.getText().toString().trim());
            subscriberInfo.getPersonalDetails().setLocalCity(localAddressCitySpinner.getSelectedItem().toString().trim());
        }
    }

    /**
     * Does nothing when subscriberInfo is null.
     */
    private void saveReferenceDetails() {

        if (subscriberInfo != null) {


            // First, middle and last names are joined by single spaces, so an empty middle name
            // leaves two spaces. For example, "A", "" and "B" give "A  B".
            String referanceName = localRefFirstNameInput.getText().toString().trim()+ " "
                    + addressInput2.getText().toString().trim()+ " "
                    + localRefLastNameInput.getText().toString().trim();


            // localCityId keeps its earlier value when cityMap2 is null. A city missing from the
            // map gives null.
            if (cityMap2 != null) {
                localCityId = cityMap2.get(cityInput.getText().toString());
            }


            if (cachedValues != null) {
                alternateName = stateIdMap.get(localStateSpinner.getSelectedItem().toString());
            }

            subscriberInfo.getLocalReference().setFirstName(localRefFirstNameInput.getText().toString().trim());
            subscriberInfo.getLocalReference().setMiddleName(addressInput2.getText().toString().trim());
            subscriberInfo.getLocalReference().setLastName(localRefLastNameInput.getText().toString().trim());

            subscriberInfo.getLocalReference().setContactNumber(localRefContactInput.getText().toString().trim());
            subscriberInfo.getLocalReference().setSecondaryContact1(null);
            subscriberInfo.getLocalReference().setSecondaryContact2(null);
            subscriberInfo.getLocalReference().setLocalFlag("Y");
            subscriberInfo.getLocalReference().setCity(cityInput.getText().toString());
            subscriberInfo.getLocalReference().setState(localStateSpinner.getSelectedItem().toString());
            subscriberInfo.getLocalReference().setPincode(localPincodeInput.getText().toString());
            subscriberInfo.getLocalReference().setAddress(localRefAddressInput.getText().toString());
            subscriberInfo.getLocalReference().setCityId(localCityId);
            subscriberInfo.getLocalReference().setName(referanceName);

            subscriberInfo.getLocalReference().setFrontPhotoPayload(frontPhotoPayload);
            subscriberInfo.getLocalReference().setBackPhotoPayload(backPhotoPayload);
            subscriberInfo.getLocalReference().setAddressImagePath(addressImagePath);
            subscriberInfo.getLocalReference().setAddressImageName(addressImageName);

            // customerTitle and customerId carry the reference city and state ids into
            // setLocalCityId and setLocalStateId below. They keep their earlier values when the
            // maps are null.
            if (localRefCityMap != null) {
                customerTitle = localRefCityMap.get(localRefCityInput.getText().toString());
            }
            if (stateIdMap != null) {
                customerId = stateIdMap.get(localRefStateSpinner.getSelectedItem().toString());
            }
            // The subscriber's local address lines, state, pincode and city come from the
            // reference section of this screen.
            subscriberInfo.getPersonalDetails().setLocalAddressLine1(localAddressLine1Field.getText().toString());
            subscriberInfo.getPersonalDetails().setLocalAddressLine2(localAddressLine2Field.getText().toString());
            if(!activationFacade.hasValue("cposRequirmentSprint2Circles")) {
                subscriberInfo.getPersonalDetails().setLocalAddressLine3(localAddressLine3Field.getText().toString());
            }else{
                if(localAddressLine3Field!= null && !localAddressLine3Field.getText().toString().equalsIgnoreCase("null") && !localAddressLine3Field.getText().toString().isEmpty()) {
                    subscriberInfo.getPersonalDetails().setLocalAddressLine3(localAddressLine3Field.getText().toString());
                }else{
                    subscriberInfo.getPersonalDetails().setLocalAddressLine3(null);
                }
            }
            subscriberInfo.getPersonalDetails().setLocalCityId(customerTitle);
            subscriberInfo.getPersonalDetails().setLocalState(localRefStateSpinner.getSelectedItem().toString().trim());
            subscriberInfo.getPersonalDetails().setLocalStateId(customerId);
            subscriberInfo.getPersonalDetails().setLocalPincode(refPincodeInput.getText().toString().trim());
            subscriberInfo.getPersonalDetails().setLocalCity(localRefCityInput.getText().toString());
            subscriberInfo.getPersonalDetails().setRetailerContactNumber(localReferenceName.getText().toString());

            if (getActivity() instanceof MainPrepaidNonEkycActivity) {
                ((MainPrepaidNonEkycActivity) getActivity()).setOnboardingModel(
                        subscriberInfo);
            } else if (getActivity() instanceof MainMnpPrepaidNonEkycActivity) {
                ((MainMnpPrepaidNonEkycActivity) getActivity()).setActivationData(
                        subscriberInfo);
            }

            // With neither radio checked, the earlier verification type stays on the model. It is
            // cleared only when isDkycLive is false.
            if(isDkycLive) {
                if (teleVerificationRadio.isChecked())
                    subscriberInfo.setVerificationType("televerify");
                else if (otpRadio.isChecked()) {
                    subscriberInfo.setVerificationType("otpverify");
                }
            }else
                subscriberInfo.setVerificationType(null);
        }
    }


    /**
     * true shows the address section and, in circles with "outStationPoiPoaImageCircles", resets
     * and shows the image captures. false hides both and turns compression off, unless
     * addressSameFlag is "Y".
     */
    private void setCaptureLayoutVisible(boolean flag) {
        try {
            if (flag) {
                addressSectionLayout.setVisibility(View.VISIBLE);
                compressImages = activationFacade.hasValue("outStationPoiPoaImageCircles");
                // bindViews runs before resetCaptureImages, which sets drawables on the image
                // views.
                bindViews();
                if (compressImages) {
                    resetCaptureImages();
                    outstationImagesLayout.setVisibility(View.VISIBLE);
                }
                // The order details are prefilled only when the "prepaidneo" extra is "Y". Any
                // exception here is logged by the catches below, leaving the section visible
                // without prefill.
                String orderDetails =  getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
                org.json.me.b_2 jObj =  new org.json.me.b_2(orderDetails);
                String prepaidNeo = getActivity().getIntent().getStringExtra("prepaidneo");
                if(jObj != null && prepaidNeo.equalsIgnoreCase("Y")) {
                    fillAddressFromJson(jObj);
                }
            } else {
                if(!addressSameFlag.equalsIgnoreCase("Y")) {
                    addressSectionLayout.setVisibility(View.GONE);
                    outstationImagesLayout.setVisibility(View.GONE);
                    compressImages = false;
                }
            }
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e, new String[0]);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e, new String[0]);
        }
    }

    /**
     * Clears every bitmap, payload and path, so isReferenceDetailsValid demands fresh captures
     * afterwards.
     */
    private void resetCaptureImages() {
        leftBitmap = null;
        poaBitmap2 = null;
        frontBitmap = null;
        backBitmap = null;
        frontPhotoPayload = "";
        backPhotoPayload = "";
        addressImagePath = "";
        addressImageName = "";
        frontPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        backPhotoView.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        addressFrontImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));
        addressBackImage.setImageDrawable(getResources().getDrawable(R.drawable.camera));

    }

    /**
     * actionType picks which state source is read, matched ignoring case. When the state map is
     * null, param4 stays "" but the task still runs. An unrecognised actionType starts no task.
     */
    private void fetchCityList(String actionType, String cityId) {

        String param4 = "";
        if (actionType.equalsIgnoreCase("LOCAL_CITY")) {
            String spinnerValue = localStateSpinner.getSelectedItem()
                    .toString();
            if (stateIdMap != null) {
                AppLogger.debug(new String[]{" local state Id"
                        + stateIdMap.get(spinnerValue)});
                param4 = stateIdMap.get(spinnerValue);
                // Reassigning here passes the upper-case form to the task, but only when the state
                // map was present.
                actionType = "LOCAL_CITY";
                hideKeyboard();
                // Updates the lastValue field with the stored circle code. fetchPincodeList takes
                // its own lastValue argument instead.
                lastValue = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");

            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), param4,
                    spinnerValue, cityId, actionType);
            task.execute();
        } else if (actionType.equalsIgnoreCase("REF_CITY")) {

            String spinnerValue = localRefStateSpinner.getSelectedItem()
                    .toString();
            if (stateIdMap != null) {
                AppLogger.debug(new String[]{" ref state Id"
                        + stateIdMap.get(spinnerValue)});
                param4 = stateIdMap.get(spinnerValue);
                actionType = "REF_CITY";

                hideKeyboard();
                lastValue = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), param4,
                    spinnerValue, cityId, actionType);
            task.execute();
        } else if (actionType.equalsIgnoreCase("CITY")) {

            // CITY reads the state from cityField text and stateMap, and does not update
            // lastValue.
            String spinnerValue = cityField.getText().toString();
            if (stateMap != null) {
                AppLogger.debug(new String[]{" ref state Id"
                        + stateMap.get(spinnerValue)});
                param4 = stateMap.get(spinnerValue);
                actionType = "CITY";
                hideKeyboard();

            }
            CityLoadTask task = new CityLoadTask(this, this.getActivity(), param4,
                    spinnerValue, cityId, actionType);
            task.execute();

        }
    }

    /**
     * The lastValue parameter shadows the field. An empty city shows a dialog, while a null city
     * map starts nothing and shows nothing. A city missing from the map sends a null id to the
     * task.
     */
    final void fetchPincodeList(String actionType,String lastValue){
        if(actionType.equalsIgnoreCase("LOCAL_PINCODE")){
            String cityId=cityInput.getText().toString();
            if(cityId != null) {
                if (!cityId.isEmpty()) {
                    if (cityMap2 != null) {
                        String cityID = cityMap2.get(cityId);
                        hideKeyboard();

                        PincodeLoadTask pinTask = new PincodeLoadTask(this,getActivity(),cityID,cityId,lastValue,"LOCAL_PINCODE");
                        pinTask.execute();
                    }
                } else {
                    showSessionDialog(getResources().getString(R.string.pls_enter_Local_city));

                }
            }
        }
        else if(actionType.equalsIgnoreCase("REF_PINCODE")){
            String cityId=localRefCityInput.getText().toString();
            if(cityId != null) {
                if (!cityId.isEmpty()) {
                    if (localRefCityMap != null) {
                        String cityID = localRefCityMap.get(cityId);
                        hideKeyboard();

                        PincodeLoadTask pinTask = new PincodeLoadTask(this, getActivity(), cityID, cityId, lastValue, "REF_PINCODE");
                        pinTask.execute();
                    }
                } else {
                    showSessionDialog(getResources().getString(R.string.pls_enter_ref_city));

                }
            }


        }else if(actionType.contains("FN LOCAL_PINCODE")){

        }


    }
}
