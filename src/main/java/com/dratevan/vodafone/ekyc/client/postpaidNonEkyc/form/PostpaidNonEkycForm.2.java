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
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.FormListener;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.TextSanitizer;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.service.ServiceResponseListener;
import com.dratevan.vodafone.ekyc.client.util.ActionCallback;
import com.dratevan.vodafone.ekyc.core.config.data.store.ConfigStore;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.submission.model.FormElement;
import java.util.HashMap;
import org.json.me.a_2;
import org.json.me.b_2;

/**
 * Postpaid non-eKYC form controller. It holds the form's view fields and builds the submit JSON
 * from them plus values kept in secure preferences. The payload is rebuilt from scratch on every
 * call.
 */
public class PostpaidNonEkycForm implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
        AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, TextView.OnEditorActionListener,
        FormListener, ServiceResponseListener, ActionCallback
{

    private String title;
    private HashMap genderMap;
    private HashMap maritalStatusMap;
    private RadioGroup billingCityTypeGroup;
    private EditText maidenNameField;
    EditText alternateNumberField;
    EditText localAddressLine1Field;
    EditText localAddressLine2Field;
    EditText localAddressLine3Field;
    EditText localPhoneField;
    EditText officeAddressLine1Field;
    EditText officeAddressLine2Field;
    /**
     * Reassigned at the start of buildSubmitFormJson and returned from it, so this field and the
     * return value are the same object.
     */
    private b_2 jsonData;
    EditText permanentPhoneField;
    private String permanentPhoneNumber;
    private String aadharNumber;
    /**
     * Keyed by the state text exactly as typed, because no trimming or case change is applied
     * before lookup.
     */
    HashMap<String, String> localRefStateMap;
    /**
     * Keyed by the trimmed city text.
     */
    HashMap<String, String> localRefCityMap;
    /**
     * Looked up with the upper-cased state text, so its keys must be upper case.
     */
    HashMap<String, String> permanentStateMap;
    /**
     * Looked up with the upper-cased spinner text. A name that is not a key sends a null city id.
     */
    HashMap<String, String> cityPermanentMap;
    EditText officeAddressLine3Field;
    private EditText officePhoneField;
    private EditText employeeNumberField;
    Spinner permanentCitySpinner;
    private Spinner alternateRelationshipSpinner;
    EditText localPincodeField;
    EditText officeStateField;
    EditText officeCityField;
    EditText officePincodeField;
    EditText permanentStateField;
    EditText permanentPincodeField;
    EditText permanentAddressLine3Field;
    EditText permanentAddressLine2Field;
    EditText permanentAddressLine1Field;
    private EditText firstNameField;
    private EditText middleNameField;
    private EditText lastNameField;
    private EditText careOfField;
    CheckBox checkBox;
    /**
     * Used for the office state only while officeStateField is disabled. While it is enabled, the
     * id comes from the lngStateIdOa preference instead.
     */
    String officeStateId;
    /**
     * Used for the office city only while officeCityField is disabled. Otherwise the id comes from
     * the lngCityIdOa preference.
     */
    String officeCityId;
    ConfigStore configStore;
    private Spinner professionSpinner;
    Spinner genderSpinner;
    private Spinner maritalStatusSpinner;
    private LinearLayout localRefAddressLayout;
    private LinearLayout localRefStructuredAddressLayout;
    private EditText localRefAddressLine1Field;
    private EditText localRefAddressLine2Field;
    private EditText localRefAddressLine3Field;
    EditText localRefStateField;
    EditText localRefCityField;
    EditText localRefPincodeField;
    EditText dateOfBirthField;
    private RadioGroup billingAddressGroup;
    EditText localRefFirstNameField;
    EditText localRefLastNameField;
    private EditText localRefMiddleNameField;
    EditText localRefPhoneField;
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
     * Sent as posPhotoFlag Y or N, and only when extendedFieldsEnabled is set.
     */
    private boolean posPhotoTaken;
    /**
     * Gates the locrefmode key, the posPhotoFlag key and saving the alternate number relationship
     * to preferences.
     */
    boolean extendedFieldsEnabled;
    private RadioButton teleVerifyRadio;
    RadioButton otpVerifyRadio;
    private ImageView previewImage;
    private ImageView poiPreviewImage;
    private ImageView poaPreviewImage;
    /**
     * Starts empty so the circleId key is always present in the payload.
     */
    String circleId = "";
    private String professionListJson = "";
    /**
     * Sent as accuracy1. It stays 0.0 unless assigned before submit.
     */
    private float locationAccuracy = 0.0F;
    /**
     * The four outstation image fields start empty, so their keys are always present in the
     * payload.
     */
    String poaOutstationImage1 = "";
    String poaOutstationImage2 = "";
    String poiOutstationImage1 = "";
    String poiOutstationImage2 = "";
    Activity activity;

    // Gathers the entered values and stored data into the JSON object sent on form submit
    private b_2 buildSubmitFormJson()
    {
        // Nothing escapes this method. Any exception is logged and the partly filled jsonData is
        // returned. formElementVO is attached only near the end, so a failure before that point
        // returns a payload with no form elements.
        try
        {
            jsonData = new b_2();
            b_2 formElementVO = new b_2();
            a_2 formElementList = new a_2();
            // Add-on keys are added only when the host activity is a PostpaidNonEkycActivity in an
            // add-on or add-on resubmit flow. Any other activity never gets them.
            if (activity instanceof PostpaidNonEkycActivity
                    && (((PostpaidNonEkycActivity) activity).isAddOnFlow() || ((PostpaidNonEkycActivity) activity).isAddOnResubmitFlow()))
            {
                jsonData.a("isAddOn", (Object) "Y");
                jsonData.a("addOnPrimaryNumber", (Object) SecurePreferenceHelper.getSecureString(activity, "primaryNumber"));
                jsonData.a("addOnPrimarySimNumber", (Object) SecurePreferenceHelper.getSecureString(activity, "simNumber"));
            }
            // The names itrAddressLine1/2/3, lngStateId, lngCityId, lngPincode, lngCountryId and
            // itrPhoneNumber each occur in the permanent, local and office blocks. Only the group
            // id tells the blocks apart, so every element of a block must carry that block's id.
            FormElement permanentAddressLine1Element = new FormElement();
            permanentAddressLine1Element.setValue(TextSanitizer.sanitize(permanentAddressLine1Field.getText().toString()));
            permanentAddressLine1Element.setName("itrAddressLine1");
            permanentAddressLine1Element.setGroupId("29");
            FormElement permanentAddressLine2Element = new FormElement();
            permanentAddressLine2Element.setValue(TextSanitizer.sanitize(permanentAddressLine2Field.getText().toString()));
            permanentAddressLine2Element.setName("itrAddressLine2");
            permanentAddressLine2Element.setGroupId("29");
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormElement permanentAddressLine3Element = new FormElement();
                permanentAddressLine3Element.setValue(TextSanitizer.sanitize(permanentAddressLine3Field.getText().toString()));
                permanentAddressLine3Element.setName("itrAddressLine3");
                permanentAddressLine3Element.setGroupId("29");
                formElementList.a(permanentAddressLine3Element.toJson());
            }
            else
            {
                FormElement permanentAddressLine3Element = null;
                if (permanentAddressLine3Field != null && !permanentAddressLine3Field.getText().toString().trim().equalsIgnoreCase("null")
                        && !permanentAddressLine3Field.getText().toString().trim().isEmpty())
                {
                    permanentAddressLine3Element = new FormElement();
                    permanentAddressLine3Element.setValue(TextSanitizer.sanitize(permanentAddressLine3Field.getText().toString()));
                    permanentAddressLine3Element.setName("itrAddressLine3");
                    permanentAddressLine3Element.setGroupId("29");
                }
                if (permanentAddressLine3Element != null)
                {
                    formElementList.a(permanentAddressLine3Element.toJson());
                }
            }
            if (configStore.hasValue("circlePIChanges"))
            {
                FormElement professionElement = new FormElement();
                // The placeholder Select sends an empty profession rather than an id.
                if (professionSpinner.getSelectedItem().toString().equals("Select"))
                {
                    professionElement.setValue("");
                }
                else
                {
                    // The id is found by matching the shown label against each entry's value. With
                    // no match the element gets no value. With duplicate labels the last match
                    // wins, because the loop does not stop early.
                    a_2 professionList = JsonUtils.parseArray(professionListJson);
                    if (professionList != null)
                    {
                        for (int index = 0; index < professionList.b(); index++)
                        {
                            if (professionSpinner.getSelectedItem().toString().equals(professionList.c(index).e("value")))
                            {
                                professionElement.setValue(professionList.c(index).e("id"));
                            }
                        }
                    }
                }
                professionElement.setName("itrProfessionofSubscriber");
                professionElement.setGroupId("11013");
                formElementList.a(professionElement.toJson());
            }
            FormElement permanentCityElement = new FormElement();
            AppLogger.debug(new String[]{"cityPermanentMap : " + cityPermanentMap});
            AppLogger.debug(new String[]{"_sm_permanent_city.getText().toString() : "
                    + permanentCitySpinner.getSelectedItem().toString()});
            // The spinner text is upper-cased before lookup, so Pune is looked up as PUNE and the
            // map must use upper-case keys. An unknown name gives a null id.
            permanentCityElement.setValue(cityPermanentMap.get(permanentCitySpinner.getSelectedItem().toString().toUpperCase()));
            permanentCityElement.setName("lngCityId");
            permanentCityElement.setGroupId("29");
            AppLogger.debug(new String[]{"_cafCity : " + permanentCityElement.toJson()});
            FormElement permanentStateElement = new FormElement();
            permanentStateElement.setValue(permanentStateMap.get(permanentStateField.getText().toString().toUpperCase()));
            permanentStateElement.setName("lngStateId");
            permanentStateElement.setGroupId("29");
            FormElement permanentPincodeElement = new FormElement();
            permanentPincodeElement.setValue(permanentPincodeField.getText().toString().trim());
            permanentPincodeElement.setName("lngPincode");
            permanentPincodeElement.setGroupId("29");
            FormElement permanentCountryElement = new FormElement();
            // The country id is a fixed constant, and every address block sends the same one.
            permanentCountryElement.setValue("1");
            permanentCountryElement.setName("lngCountryId");
            permanentCountryElement.setGroupId("29");
            FormElement permanentPhoneElement = new FormElement();
            // Also kept in the permanentPhoneNumber field as a side effect.
            permanentPhoneNumber = permanentPhoneField.getText().toString().trim();
            permanentPhoneElement.setValue(permanentPhoneNumber);
            permanentPhoneElement.setName("itrPhoneNumber");
            permanentPhoneElement.setGroupId("29");
            FormElement careOfElement = new FormElement();
            // A separate try lets a failure while reading care-of still produce the rest of the
            // payload. The element is then added with no value.
            try
            {
                careOfElement.setValue(TextSanitizer.sanitize(careOfField.getText().toString()));
            }
            catch (Exception e)
            {
                AppLogger.errorWithThrowable(e, new String[0]);
            }
            careOfElement.setName("itrCareOf");
            careOfElement.setGroupId("29");
            FormElement genderElement = new FormElement();
            // The map is looked up with the selected spinner item itself, not its text, so the
            // keys must equal the adapter's items.
            genderElement.setValue((String) genderMap.get(genderSpinner.getSelectedItem()));
            genderElement.setName("itrGender");
            genderElement.setGroupId("25");
            // Without the config flag, marital status is always sent. With it, status is sent only
            // when the spinner is visible (visibility 0 is View.VISIBLE) and a choice other than
            // empty or Select is made.
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormElement maritalStatusElement = new FormElement();
                maritalStatusElement.setValue((String) maritalStatusMap.get(maritalStatusSpinner.getSelectedItem()));
                maritalStatusElement.setName("lngMaritalStatusId");
                maritalStatusElement.setGroupId("25");
                formElementList.a(maritalStatusElement.toJson());
            }
            else
            {
                FormElement maritalStatusElement = null;
                if (maritalStatusSpinner.getVisibility() == 0 && maritalStatusSpinner.getSelectedItem() != null
                        && !maritalStatusSpinner.getSelectedItem().toString().isEmpty()
                        && !maritalStatusSpinner.getSelectedItem().toString().equalsIgnoreCase("Select"))
                {
                    maritalStatusElement = new FormElement();
                    maritalStatusElement.setValue((String) maritalStatusMap.get(maritalStatusSpinner.getSelectedItem()));
                    maritalStatusElement.setName("lngMaritalStatusId");
                    maritalStatusElement.setGroupId("25");
                }
                if (maritalStatusElement != null)
                {
                    formElementList.a(maritalStatusElement.toJson());
                }
            }
            FormElement firstNameElement = new FormElement();
            firstNameElement.setValue(firstNameField.getText().toString().trim());
            firstNameElement.setName("itrCustomerFirstName");
            firstNameElement.setGroupId("25");
            FormElement middleNameElement = new FormElement();
            middleNameElement.setValue(middleNameField.getText().toString().trim());
            middleNameElement.setName("itrCustomerMiddleName");
            middleNameElement.setGroupId("25");
            FormElement lastNameElement = new FormElement();
            lastNameElement.setValue(lastNameField.getText().toString().trim());
            lastNameElement.setName("itrCustomerLastName");
            lastNameElement.setGroupId("25");
            FormElement dateOfBirthElement = new FormElement();
            dateOfBirthElement.setValue(dateOfBirthField.getText().toString());
            dateOfBirthElement.setName("dtCustomerDOB");
            dateOfBirthElement.setGroupId("25");
            FormElement titleElement = new FormElement();
            titleElement.setValue(title);
            titleElement.setName("itrTitle");
            titleElement.setGroupId("25");
            FormElement nationalityElement = new FormElement();
            nationalityElement.setValue("261");
            nationalityElement.setName("lngNationalityId");
            nationalityElement.setGroupId("25");
            FormElement localAddressLine1Element = new FormElement();
            localAddressLine1Element.setValue(TextSanitizer.sanitize(localAddressLine1Field.getText().toString()).trim());
            localAddressLine1Element.setName("itrAddressLine1");
            localAddressLine1Element.setGroupId("28");
            FormElement localAddressLine2Element = new FormElement();
            localAddressLine2Element.setValue(TextSanitizer.sanitize(localAddressLine2Field.getText().toString().trim()));
            localAddressLine2Element.setName("itrAddressLine2");
            localAddressLine2Element.setGroupId("28");
            if (!configStore.hasValue("cposRequirmentSprint2Circles"))
            {
                FormElement localAddressLine3Element = new FormElement();
                localAddressLine3Element.setValue(TextSanitizer.sanitize(localAddressLine3Field.getText().toString().trim()));
                localAddressLine3Element.setName("itrAddressLine3");
                localAddressLine3Element.setGroupId("28");
                formElementList.a(localAddressLine3Element.toJson());
            }
            else
            {
                FormElement localAddressLine3Element = null;
                if (localAddressLine3Field != null && !localAddressLine3Field.getText().toString().trim().equalsIgnoreCase("null")
                        && !localAddressLine3Field.getText().toString().trim().isEmpty())
                {
                    localAddressLine3Element = new FormElement();
                    localAddressLine3Element.setValue(TextSanitizer.sanitize(localAddressLine3Field.getText().toString().trim()));
                    localAddressLine3Element.setName("itrAddressLine3");
                    localAddressLine3Element.setGroupId("28");
                }
                if (localAddressLine3Element != null)
                {
                    formElementList.a(localAddressLine3Element.toJson());
                }
            }
            // Local state and city ids come from secure preferences, not from the local address
            // text, so they must be saved there before submit.
            FormElement localStateElement = new FormElement();
            localStateElement.setValue(SecurePreferenceHelper.getSecureString(activity, "lngStateId"));
            localStateElement.setName("lngStateId");
            localStateElement.setGroupId("28");
            FormElement localCityElement = new FormElement();
            localCityElement.setValue(SecurePreferenceHelper.getSecureString(activity, "lngCityId"));
            localCityElement.setName("lngCityId");
            localCityElement.setGroupId("28");
            FormElement localPincodeElement = new FormElement();
            if (localPincodeField.getText().toString() != null)
            {
                localPincodeElement.setValue(localPincodeField.getText().toString().trim());
            }
            else
            {
                localPincodeElement.setValue("");
            }
            localPincodeElement.setName("lngPincode");
            localPincodeElement.setGroupId("28");
            FormElement localCountryElement = new FormElement();
            localCountryElement.setValue("1");
            localCountryElement.setName("lngCountryId");
            localCountryElement.setGroupId("28");
            FormElement localPhoneElement = new FormElement();
            localPhoneElement.setValue(localPhoneField.getText().toString().trim());
            localPhoneElement.setName("itrPhoneNumber");
            localPhoneElement.setGroupId("28");
            formElementList.a(localAddressLine1Element.toJson());
            formElementList.a(localAddressLine2Element.toJson());
            formElementList.a(localStateElement.toJson());
            formElementList.a(localCityElement.toJson());
            formElementList.a(localPincodeElement.toJson());
            formElementList.a(localCountryElement.toJson());
            formElementList.a(localPhoneElement.toJson());
            FormElement maidenNameElement = new FormElement();
            StringBuilder builder = new StringBuilder();
            // The single maiden name field is used when it is visible. Otherwise the split fields
            // are joined, but only when both are visible, and in every other case the value is
            // empty. For example, first Ria with an empty last gives "Ria ", which the trim turns
            // into "Ria".
            if (maidenNameLayout.getVisibility() == 0)
            {
                builder.append(maidenNameField.getText().toString().trim());
            }
            else if (maidenFirstNameLayout.getVisibility() == 0 && maidenLastNameLayout.getVisibility() == 0)
            {
                builder.append(maidenFirstNameField.getText().toString().trim());
                builder.append(" " + maidenLastNameField.getText().toString().trim());
            }
            maidenNameElement.setValue(TextSanitizer.sanitize(builder.toString().trim()));
            maidenNameElement.setName("itrMaidenName");
            maidenNameElement.setGroupId("25");
            FormElement languageElement = new FormElement();
            languageElement.setValue(SecurePreferenceHelper.getSecureString(activity, "itrLanguageId"));
            languageElement.setName("itrLanguageId");
            languageElement.setGroupId("26");
            FormElement alternateNumberElement = new FormElement();
            alternateNumberElement.setValue(alternateNumberField.getText().toString().trim());
            alternateNumberElement.setName("itrAlternateNumber");
            alternateNumberElement.setGroupId("26");
            // Building the payload also stores the alternate number in secure preferences, so
            // calling this method has that side effect.
            SecurePreferenceHelper.saveSecureString(activity, "subsciber_alternate_number_non_ekyc_postpaid",
                    alternateNumberField.getText().toString().trim());
            FormElement billingAddressElement = new FormElement();
            // If neither radio is checked, the billing address element is still sent, with no
            // value set.
            if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_residential)
            {
                billingAddressElement.setValue("3");
            }
            else if (billingAddressGroup.getCheckedRadioButtonId() == R.id.rb_official)
            {
                billingAddressElement.setValue("1");
            }
            billingAddressElement.setName("itrIsBillingAddress");
            billingAddressElement.setGroupId("30");
            FormElement billingAddressTypeElement = new FormElement();
            // If neither city type radio is checked, the element is still sent with no value.
            if (billingCityTypeGroup.getCheckedRadioButtonId() == R.id.rb_in_city_type)
            {
                billingAddressTypeElement.setValue("255");
            }
            else if (billingCityTypeGroup.getCheckedRadioButtonId() == R.id.rb_out_city_type)
            {
                billingAddressTypeElement.setValue("256");
            }
            billingAddressTypeElement.setName("lngBillingAddressTypeId");
            billingAddressTypeElement.setGroupId("30");
            // From the subscriber status check onward this category is dereferenced without a null
            // test. A null value there ends the build through the outer catch.
            String activationTypeCategory = SecurePreferenceHelper.getSecureString(activity, "activationTypeCategory");
            // && binds tighter than ||. The office block is therefore sent when the category is
            // set and either the official billing radio is checked with an individual-type
            // category, or the category is COIP, MNP COIP or MNP COIP National, whatever billing
            // option is chosen.
            if (activationTypeCategory != null && !activationTypeCategory.equals("") && (billingAddressGroup.getCheckedRadioButtonId()
                    == R.id.rb_official && (activationTypeCategory.equals("Individual") || activationTypeCategory.equals("IOIP")
                    || activationTypeCategory.equals("MNP IOIP National") || activationTypeCategory.equals("MNP IOIP")) || activationTypeCategory.equals("COIP")
                    || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National")))
            {
                FormElement officeAddressLine1Element = new FormElement();
                officeAddressLine1Element.setValue(TextSanitizer.sanitize(officeAddressLine1Field.getText().toString().trim()));
                officeAddressLine1Element.setName("itrAddressLine1");
                officeAddressLine1Element.setGroupId("27");
                formElementList.a(officeAddressLine1Element.toJson());
                FormElement officeAddressLine2Element = new FormElement();
                officeAddressLine2Element.setValue(TextSanitizer.sanitize(officeAddressLine2Field.getText().toString().trim()));
                officeAddressLine2Element.setName("itrAddressLine2");
                officeAddressLine2Element.setGroupId("27");
                formElementList.a(officeAddressLine2Element.toJson());
                FormElement officeAddressLine3Element = new FormElement();
                officeAddressLine3Element.setValue(TextSanitizer.sanitize(officeAddressLine3Field.getText().toString().trim()));
                officeAddressLine3Element.setName("itrAddressLine3");
                officeAddressLine3Element.setGroupId("27");
                formElementList.a(officeAddressLine3Element.toJson());
                FormElement officeStateElement = new FormElement();
                if (!officeStateField.isEnabled())
                {
                    officeStateElement.setValue(officeStateId);
                }
                else
                {
                    officeStateElement.setValue(SecurePreferenceHelper.getSecureString(activity, "lngStateIdOa"));
                }
                officeStateElement.setName("lngStateId");
                officeStateElement.setGroupId("27");
                formElementList.a(officeStateElement.toJson());
                FormElement officeCityElement = new FormElement();
                if (!officeCityField.isEnabled())
                {
                    officeCityElement.setValue(officeCityId);
                }
                else
                {
                    officeCityElement.setValue(SecurePreferenceHelper.getSecureString(activity, "lngCityIdOa"));
                }
                officeCityElement.setName("lngCityId");
                officeCityElement.setGroupId("27");
                formElementList.a(officeCityElement.toJson());
                FormElement officePincodeElement = new FormElement();
                officePincodeElement.setValue(officePincodeField.getText().toString() != null ? officePincodeField.getText().toString().trim() : "");
                officePincodeElement.setName("lngPincode");
                officePincodeElement.setGroupId("27");
                formElementList.a(officePincodeElement.toJson());
                FormElement officeCountryElement = new FormElement();
                officeCountryElement.setValue("1");
                officeCountryElement.setName("lngCountryId");
                officeCountryElement.setGroupId("27");
                formElementList.a(officeCountryElement.toJson());
                FormElement officePhoneElement = new FormElement();
                officePhoneElement.setValue(officePhoneField.getText().toString().trim());
                officePhoneElement.setName("itrPhoneNumber");
                officePhoneElement.setGroupId("27");
                formElementList.a(officePhoneElement.toJson());
                FormElement employeeNumberElement = new FormElement();
                employeeNumberElement.setValue(employeeNumberField.getText().toString().trim());
                employeeNumberElement.setName("itrEmployeeNumber");
                employeeNumberElement.setGroupId("27");
                formElementList.a(employeeNumberElement.toJson());
            }
            formElementList.a(permanentAddressLine1Element.toJson());
            formElementList.a(permanentAddressLine2Element.toJson());
            formElementList.a(permanentCityElement.toJson());
            formElementList.a(permanentPincodeElement.toJson());
            formElementList.a(permanentCountryElement.toJson());
            formElementList.a(genderElement.toJson());
            formElementList.a(permanentPhoneElement.toJson());
            formElementList.a(careOfElement.toJson());
            formElementList.a(firstNameElement.toJson());
            formElementList.a(middleNameElement.toJson());
            formElementList.a(dateOfBirthElement.toJson());
            formElementList.a(lastNameElement.toJson());
            formElementList.a(titleElement.toJson());
            formElementList.a(permanentStateElement.toJson());
            formElementList.a(nationalityElement.toJson());
            formElementList.a(maidenNameElement.toJson());
            formElementList.a(languageElement.toJson());
            formElementList.a(alternateNumberElement.toJson());
            formElementList.a(billingAddressElement.toJson());
            formElementList.a(billingAddressTypeElement.toJson());
            String transactionId = SecurePreferenceHelper.getSecureString(activity, "transactionId");
            FormElement connectionCountElement = new FormElement();
            // A blank connection count is sent as 0, so empty text or only spaces give "0".
            if (connectionCountField.getText().toString().trim().length() != 0 && connectionCountField.getText() != null)
            {
                connectionCountElement.setValue(connectionCountField.getText().toString().trim());
            }
            else
            {
                connectionCountElement.setValue("0");
            }
            connectionCountElement.setName("itrnoconnections");
            connectionCountElement.setGroupId("26");
            formElementList.a(connectionCountElement.toJson());
            FormElement subscriberStatusElement = new FormElement();
            // Individual-type categories send Individual and the COIP family sends Corporate. Any
            // other category leaves the status unset. The outstation branch below can overwrite it
            // with Outstation, which is why this element is added only after that branch.
            if (!activationTypeCategory.equals("Individual") && !activationTypeCategory.equals("MNP IOIP") && !activationTypeCategory.equals("MNP IOIP National") && !activationTypeCategory.equals("IOIP")
                    && !activationTypeCategory.equals("MNP_IOIP"))
            {
                if (activationTypeCategory.equals("COIP") || activationTypeCategory.equals("MNP COIP") || activationTypeCategory.equals("MNP COIP National"))
                {
                    subscriberStatusElement.setValue("Corporate");
                }
            }
            else
            {
                subscriberStatusElement.setValue("Individual");
            }
            subscriberStatusElement.setName("itrStatusofSubscriber");
            subscriberStatusElement.setGroupId("11013");
            FormElement poiPlaceOfIssueElement = new FormElement();
            poiPlaceOfIssueElement.setValue(SecurePreferenceHelper.getSecureString(activity, "poiissuePlace"));
            poiPlaceOfIssueElement.setName("itrPOIPlaceofIssue");
            poiPlaceOfIssueElement.setGroupId("11013");
            formElementList.a(poiPlaceOfIssueElement.toJson());
            FormElement poaPlaceOfIssueElement = new FormElement();
            poaPlaceOfIssueElement.setValue(SecurePreferenceHelper.getSecureString(activity, "poaissuePlace"));
            poaPlaceOfIssueElement.setName("itrPOAPlaceofIssue");
            poaPlaceOfIssueElement.setGroupId("11013");
            formElementList.a(poaPlaceOfIssueElement.toJson());
            // Only the flag Y, in any case, turns on the outstation fields.
            String outstationFlag = SecurePreferenceHelper.getSecureString(activity, "isOutstation");
            if (outstationFlag != null && outstationFlag.equalsIgnoreCase("Y"))
            {
                subscriberStatusElement.setValue("Outstation");
                FormElement localRefFirstNameElement = new FormElement();
                localRefFirstNameElement.setValue(localRefFirstNameField.getText().toString().trim());
                localRefFirstNameElement.setName("itrLocalReferenceFirstName");
                localRefFirstNameElement.setGroupId("11013");
                FormElement localRefLastNameElement = new FormElement();
                localRefLastNameElement.setValue(localRefLastNameField.getText().toString().trim());
                localRefLastNameElement.setName("itrLocalReferenceLastName");
                localRefLastNameElement.setGroupId("11013");
                FormElement localRefMiddleNameElement = new FormElement();
                if (!localRefMiddleNameField.getText().toString().equals("") && !localRefMiddleNameField.getText().toString().trim().isEmpty())
                {
                    localRefMiddleNameElement.setValue(localRefMiddleNameField.getText().toString().trim());
                }
                else
                {
                    localRefMiddleNameElement.setValue("");
                }
                localRefMiddleNameElement.setName("itrLocalReferenceMiddleName");
                localRefMiddleNameElement.setGroupId("11013");
                FormElement localRefAddressElement = null;
                // The free-text local reference address takes precedence over the structured one
                // when both layouts are visible.
                if (localRefAddressLayout.getVisibility() == 0)
                {
                    localRefAddressElement = new FormElement();
                    localRefAddressElement.setValue(TextSanitizer.sanitize(localRefAddressField.getText().toString().trim()));
                    localRefAddressElement.setName("itrLocalReferenceAddress");
                    localRefAddressElement.setGroupId("11013");
                }
                else if (localRefStructuredAddressLayout.getVisibility() == 0)
                {
                    // The state text is looked up untrimmed and the city text trimmed, so the map
                    // keys must match those forms. A missing key turns into the text null inside
                    // the joined address.
                    String localRefStateId = localRefStateMap.get(localRefStateField.getText().toString());
                    String localRefCityId = localRefCityMap.get(localRefCityField.getText().toString().trim());
                    // Six parts are joined by |, as line1|line2|line3|stateId|cityId|pincode,
                    // before sanitizing. For example, lines "12 Park Rd", "Block B" and "" with
                    // ids 4 and 17 and pincode 411001 give "12 Park Rd|Block B||4|17|411001".
                    String localRefFullAddress = localRefAddressLine1Field.getText().toString().trim() + "|" + localRefAddressLine2Field.getText().toString().trim() + "|"
                            + localRefAddressLine3Field.getText().toString().trim() + "|" + localRefStateId + "|" + localRefCityId + "|"
                            + localRefPincodeField.getText().toString().trim();
                    AppLogger.debug(new String[]{"Log Local Ref Address before : " + localRefFullAddress
                            + "\n\n After trim :" + TextSanitizer.sanitize(localRefFullAddress)});
                    localRefAddressElement = new FormElement();
                    localRefAddressElement.setValue(TextSanitizer.sanitize(localRefFullAddress));
                    localRefAddressElement.setName("itrLocalReferenceAddress");
                    localRefAddressElement.setGroupId("11013");
                    AppLogger.debug(new String[]{"Log OS Fields : " + localRefStateId + " cityIdOS : "
                            + localRefCityId + " pincode : " + localRefPincodeField.getText().toString()});
                }
                FormElement localRefPhoneElement = new FormElement();
                localRefPhoneElement.setValue(localRefPhoneField.getText().toString().trim());
                localRefPhoneElement.setName("itrOUTSTATIONLocalReferencePhoneNumber");
                localRefPhoneElement.setGroupId("11013");
                // Side effect: the local reference number is also saved as
                // localReferenceContactNo.
                SecurePreferenceHelper.saveSecureString(activity, "localReferenceContactNo", localRefPhoneField.getText().toString().trim());
                FormElement verificationCallDoneElement = new FormElement();
                // Always Y whenever the outstation fields are sent.
                verificationCallDoneElement.setValue("Y");
                verificationCallDoneElement.setName("itrOUTSTATIONLocalRefverificationcalldone");
                verificationCallDoneElement.setGroupId("11013");
                FormElement localRefContactedNameElement = new FormElement();
                localRefContactedNameElement.setValue(localRefContactedNameField.getText().toString().trim());
                localRefContactedNameElement.setName("itrOUTSTATIONNameofLocalrefcontcbyPOSatTOS");
                localRefContactedNameElement.setGroupId("11013");
                FormElement posNumberElement = new FormElement();
                posNumberElement.setValue(posNumberField.getText().toString().trim());
                posNumberElement.setName("itrOUTSTATIONPOSNo");
                posNumberElement.setGroupId("11013");
                formElementList.a(localRefFirstNameElement.toJson());
                formElementList.a(localRefLastNameElement.toJson());
                formElementList.a(localRefMiddleNameElement.toJson());
                // Same visibility test as above, so the element is added only when one of those
                // branches created it.
                if (localRefAddressLayout.getVisibility() == 0 || localRefStructuredAddressLayout.getVisibility() == 0)
                {
                    formElementList.a(localRefAddressElement.toJson());
                }
                formElementList.a(localRefPhoneElement.toJson());
                formElementList.a(verificationCallDoneElement.toJson());
                formElementList.a(localRefContactedNameElement.toJson());
                formElementList.a(posNumberElement.toJson());
                if (extendedFieldsEnabled)
                {
                    // If neither radio is checked, no locrefmode key is sent.
                    if (teleVerifyRadio.isChecked())
                    {
                        jsonData.a("locrefmode", (Object) "televerify");
                    }
                    else if (otpVerifyRadio.isChecked())
                    {
                        jsonData.a("locrefmode", (Object) "otpverify");
                    }
                }
            }
            formElementList.a(subscriberStatusElement.toJson());
            // Requires a stored POI JSON holding formElementVO.formElementVOList. If it cannot be
            // parsed or lacks that list, the outer catch returns the payload without
            // formElementVO.
            String poiDataJson = SecurePreferenceHelper.getSecureString(activity, "poi_data_json");
            b_2 poiData = new b_2(poiDataJson);
            a_2 poiFormElements = poiData.k("formElementVO").j("formElementVOList");
            // The POI and POA form elements are appended after the form's own elements, into the
            // same list.
            for (int index = 0; index < poiFormElements.b(); index++)
            {
                formElementList.c((b_2) poiFormElements.a(index));
            }
            jsonData.a("poiImage1", (Object) poiData.l("poiImage1"));
            jsonData.a("poiImage2", (Object) poiData.l("poiImage2"));
            jsonData.a("poaImage1", (Object) poiData.l("poaImage1"));
            jsonData.a("poaImage2", (Object) poiData.l("poaImage2"));
            jsonData.a("imageLatitude", (Object) poiData.l("imageLatitude"));
            jsonData.a("imageLongitude", (Object) poiData.l("imageLongitude"));
            jsonData.a("accuracy1", locationAccuracy);
            jsonData.a("isDigitalCAF", (Object) "Y");
            jsonData.a("entOrgId", (Object) SecurePreferenceHelper.getSecureString(activity, "retailerCode"));
            jsonData.a("etopNumber", (Object) SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo"));
            jsonData.a("userId", (Object) SecurePreferenceHelper.getSecureString(activity, "userId"));
            // isPreToPost is always sent. It is Y only when the stored flag is Y in any case, and
            // N when the flag is missing, empty or any other value.
            if (SecurePreferenceHelper.getSecureString(activity, "isPreToPost") != null
                    && !SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equals("")
                    && SecurePreferenceHelper.getSecureString(activity, "isPreToPost").equalsIgnoreCase("Y"))
            {
                jsonData.a("isPreToPost", (Object) "Y");
            }
            else
            {
                jsonData.a("isPreToPost", (Object) "N");
            }
            // The element list is attached only here, after every element has been added.
            formElementVO.a("formElementVOList", formElementList);
            jsonData.a("formElementVO", formElementVO);
            jsonData.a("circleId", (Object) circleId);
            jsonData.a("transactionId", (Object) transactionId);
            String vidNumber = SecurePreferenceHelper.getSecureString(activity, "SUBSCRIBER_VID_NUMBER");
            // When aadharNumber is unset, the key is still sent as an empty string, whether or not
            // a VID number is stored.
            if (aadharNumber != null && aadharNumber != "")
            {
                jsonData.a("aadharNumber", (Object) aadharNumber);
            }
            else if (vidNumber != null && vidNumber != "")
            {
                jsonData.a("aadharNumber", (Object) "");
            }
            else
            {
                jsonData.a("aadharNumber", (Object) "");
            }
            jsonData.a("customerPhoto", (Object) SecurePreferenceHelper.getSecureString(activity, "subscriberImagePostpaid"));
            // cafNumber is left out when it is missing or stored as the text null.
            if (SecurePreferenceHelper.getSecureString(activity, "cafNumber") != null
                    && !SecurePreferenceHelper.getSecureString(activity, "cafNumber").equalsIgnoreCase("null"))
            {
                jsonData.a("cafNumber", (Object) SecurePreferenceHelper.getSecureString(activity, "cafNumber"));
            }
            jsonData.a("poiOustationImage1", (Object) poiOutstationImage1);
            jsonData.a("poiOustationImage2", (Object) poiOutstationImage2);
            jsonData.a("poaOustationImage1", (Object) poaOutstationImage1);
            jsonData.a("poaOustationImage2", (Object) poaOutstationImage2);
            if (extendedFieldsEnabled)
            {
                // Side effect: the chosen alternate number relationship is saved to secure
                // preferences.
                SecurePreferenceHelper.saveSecureString(activity, "AlternateNoRelationship",
                        alternateRelationshipSpinner.getSelectedItem().toString().trim());
                if (posPhotoTaken)
                {
                    jsonData.a("posPhotoFlag", (Object) "Y");
                }
                else
                {
                    jsonData.a("posPhotoFlag", (Object) "N");
                }
            }
            AppLogger.debug(new String[]{"SubmitForm Json" + jsonData.toString()});
        }
        catch (Exception e)
        {
            AppLogger.errorWithThrowable(e, new String[0]);
        }
        return jsonData;
    }

}
