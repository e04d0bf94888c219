package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.common.NameValidator;
import com.dratevan.vodafone.ekyc.client.service.OnLocationReadyListener;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.FontTextView;
import com.dratevan.vodafone.ekyc.client.util.IndexCallback;
import com.dratevan.vodafone.ekyc.client.util.MessageHelper;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.json.me.JSONObject;

/**
 * Declaration screen for the local referee and subscriber. It handles voice entry into the form
 * fields, the OTP and tele-verification flow for the local referee, and the MNP ownership
 * declaration.
 */
public class PoiPoaDeclarationFragment extends SimexFragment implements View.OnClickListener, View.OnFocusChangeListener,
        AdapterView.OnItemSelectedListener, OnLocationReadyListener, IndexCallback {
    Context context;
    CustomerContract subscriberInfo;
    /**
     * Static, so the value is shared by every instance of this fragment and survives the fragment
     * being recreated.
     */
    public static String lastEnteredNumber = "";
    private EditText addressInput2, firstNameInput, middleNameInput, lastNameInput, addressInput, addressLine2,
            addressLine3, careOfFatherName, localAddressLine1Field, localAddressLine2Field,
            outAddressLine3Field, localRefFirstNameInput, localRefLastNameInput, localRefAddressInput,
            localRefContactInput, careOfFatherFirstNameField, careOfFatherLastNameField, localAddressLine1,
            localAddressLine2, localAddressLine3;
    EditText alternateContactInput;
    private Spinner relationSpinner;
    private LinearLayout outstationImagesLayout;
    private ImageView frontPhotoView, voiceFirstNameButton, voiceMiddleNameButton, voiceLastNameButton, voiceAddressLine1Button,
            voiceAddressLine2Button, voiceAddressLine3Button, careOfIcon, voiceRaLine1Button, voiceRaLine2Button,
            voiceRaLine3Button, voiceLocalRefFirstNameButton, voiceLocalRefMiddleNameButton, voiceLocalRefLastNameButton,
            voiceLocalRefAddressButton, voiceFatherFirstNameButton, voiceFatherLastNameButton, voiceLocalAddressLine1Button,
            voiceLocalAddressLine2Button;
    /**
     * Static and shared across instances. It is read through getEnterAadharText().
     */
    static String enterAadharText = "";
    CountDownTimer countDownTimer;
    EditText televerifyOtpField;
    Button verifyOtpButton;
    RadioButton otpRadio;
    Spinner professionSpinner;
    String dobText, otpId;
    String ageText = "";
    private String activationNumber = "";
    String fieldValue = "";
    String addressSameFlag = "";
    int counter = 0;
    private AnalyticsTracker analyticsTracker;
    private CheckBox mnpCheckBoxOne, mnpCheckBoxTwo;
    private RadioButton teleVerificationRadio;
    private CheckBox declarationTeleCheck;
    private LinearLayout teleVerificationLayout, otpLayout, mnpOwnedLayout, mnpDuesLayout;
    private FontTextView mnpOwnedText;

    /**
     * Each voice button starts speech input with its own request code from 901 to 919.
     * handleVoiceResult uses that code to decide which field gets the text, so a code changed here
     * must be changed there too. Unknown ids do nothing.
     */
    private void onVoiceButtonClick(final int id) {
        switch (id) {
            case R.id.btn_voice_first_name:
                MessageHelper.startSpeechInput(getActivity(), 901);
                break;

            case R.id.btn_voice_middle_name:
                MessageHelper.startSpeechInput(getActivity(), 902);
                break;

            case R.id.btn_voice_last_name:
                MessageHelper.startSpeechInput(getActivity(), 903);
                break;

            case R.id.btn_voice_address_line1:
                MessageHelper.startSpeechInput(getActivity(), 904);
                break;

            case R.id.btn_voice_address_line2:
                MessageHelper.startSpeechInput(getActivity(), 905);
                break;

            case R.id.btn_voice_address_line3:
                MessageHelper.startSpeechInput(getActivity(), 906);
                break;

            case R.id.btn_voice_local_address_fn_address_line1:
                MessageHelper.startSpeechInput(getActivity(), 917);
                break;
            case R.id.btn_voice_local_address_fn_address_line2:
                MessageHelper.startSpeechInput(getActivity(), 918);
                break;
            case R.id.btn_voice_local_address_fn_address_line3:
                MessageHelper.startSpeechInput(getActivity(), 919);
                break;
            case R.id.btn_voice_father_or_husband_name:
                // Speech input for the care-of name starts only while that field is enabled.
                // Otherwise the click is ignored.
                if (careOfFatherName.isEnabled())
                    MessageHelper.startSpeechInput(getActivity(), 907);
                break;
            case R.id.btn_voice_father_or_husband_firstname:
                MessageHelper.startSpeechInput(getActivity(), 915);
                break;
            case R.id.btn_voice_father_or_husband_lastname:
                MessageHelper.startSpeechInput(getActivity(), 916);
                break;

            case R.id.btn_voice_address_line1_out:
                MessageHelper.startSpeechInput(getActivity(), 908);
                break;


            case R.id.btn_voice_address_line2_out:
                MessageHelper.startSpeechInput(getActivity(), 909);
                break;

            case R.id.btn_voice_address_line3_out:
                MessageHelper.startSpeechInput(getActivity(), 910);
                break;


            case R.id.btn_voice_first_name_out:
                MessageHelper.startSpeechInput(getActivity(), 911);
                break;
            case R.id.btn_voice_last_name_out:
                MessageHelper.startSpeechInput(getActivity(), 913);
                break;
            case R.id.btn_voice_middle_name_out:
                MessageHelper.startSpeechInput(getActivity(), 912);
                break;

            case R.id.btn_voice_address_out:
                MessageHelper.startSpeechInput(getActivity(), 914);
                break;

            default:
                break;
        }
    }

    // Request codes 901-919 are the speech requests started in onVoiceButtonClick
    private void handleVoiceResult(final int requestCode, final Intent data) {
        // The caller must pass an Intent whose EXTRA_RESULTS list has at least one entry. Only the
        // first match is used, which the recognizer ranks as the best one.
        switch (requestCode) {
            case 901:
                ArrayList<String> matches1 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch1 = matches1.get(0);
                // Single-token name fields (codes 901 to 903) also have every space removed after
                // filtering. For example, "Anna Marie" becomes "AnnaMarie". The other fields keep
                // their spaces.
                String filteredName1 = filterVoiceText(1, resultMatch1).replaceAll(" ", "");
                firstNameInput.setText(filteredName1);
                // Each voice fill is reported to analytics under a short key for the field. These
                // keys are what distinguishes the fields in the tracked data.
                analyticsTracker.trackVoiceInput("pfName");
                break;

            case 902:
                ArrayList<String> matches2 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch2 = matches2.get(0);
                String filteredName2 = filterVoiceText(2, resultMatch2).replaceAll(" ", "");
                middleNameInput.setText(filteredName2);
                analyticsTracker.trackVoiceInput("pmName");
                break;

            case 903:
                ArrayList<String> matches3 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch3 = matches3.get(0);
                String filteredName3 = filterVoiceText(1, resultMatch3).replaceAll(" ", "");
                lastNameInput.setText(filteredName3);
                analyticsTracker.trackVoiceInput("plName");
                break;

            case 904:
                ArrayList<String> matches4 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch4 = matches4.get(0);
                String filteredAddress4 = filterVoiceText(3, resultMatch4);
                addressInput.setText(filteredAddress4);
                analyticsTracker.trackVoiceInput("pAddrL1");
                break;

            case 905:
                ArrayList<String> matches5 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch5 = matches5.get(0);
                String filteredAddress5 = filterVoiceText(3, resultMatch5);
                addressLine2.setText(filteredAddress5);
                analyticsTracker.trackVoiceInput("pAddrL2");
                break;

            case 906:
                ArrayList<String> matches6 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch6 = matches6.get(0);
                String filteredAddress6 = filterVoiceText(4, resultMatch6);
                addressLine3.setText(filteredAddress6);
                analyticsTracker.trackVoiceInput("pAddrL3");
                break;

            case 907:
                ArrayList<String> matches7 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch7 = matches7.get(0);
                String filteredAddress7 = filterVoiceText(2, resultMatch7);
                careOfFatherName.setText(filteredAddress7);
                analyticsTracker.trackVoiceInput("pHusFathName");
                break;

            case 908:
                // Codes 908 to 910 fill localAddressLine1Field, localAddressLine2Field and
                // outAddressLine3Field. These are different fields from the 917 to 919 targets.
                ArrayList<String> matches17 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch17 = matches17.get(0);
                String filteredAddress17 = filterVoiceText(5, resultMatch17);
                localAddressLine1Field.setText(filteredAddress17);
                analyticsTracker.trackVoiceInput("pAddrL1Out");
                break;

            case 909:
                ArrayList<String> matches18 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatc18 = matches18.get(0);
                String filteredAddress8 = filterVoiceText(5, resultMatc18);
                localAddressLine2Field.setText(filteredAddress8);
                analyticsTracker.trackVoiceInput("pAddrL2Out");
                break;

            case 910:
                ArrayList<String> matches19 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatc19 = matches19.get(0);
                String filteredAddress9 = filterVoiceText(5, resultMatc19);
                outAddressLine3Field.setText(filteredAddress9);
                analyticsTracker.trackVoiceInput("pAddrL3Out");
                break;

            case 911:
                ArrayList<String> matches11 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch11 = matches11.get(0);
                String filteredAddress11 = filterVoiceText(2, resultMatch11);
                localRefFirstNameInput.setText(filteredAddress11);
                analyticsTracker.trackVoiceInput("pfNameOut");
                break;
            case 912:
                ArrayList<String> matches12 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch12 = matches12.get(0);
                String filteredAddress12 = filterVoiceText(2, resultMatch12);
                // Code 912 comes from the middle-name "out" button and writes into addressInput2.
                addressInput2.setText(filteredAddress12);
                analyticsTracker.trackVoiceInput("pmNameOut");
                break;

            case 913:
                ArrayList<String> matches13 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch13 = matches13.get(0);
                String filteredAddress13 = filterVoiceText(2, resultMatch13);
                localRefLastNameInput.setText(filteredAddress13);
                analyticsTracker.trackVoiceInput("plNameOut");
                break;

            case 914:
                ArrayList<String> matches14 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch14 = matches14.get(0);
                String filteredAddress14 = filterVoiceText(5, resultMatch14);
                localRefAddressInput.setText(filteredAddress14);
                analyticsTracker.trackVoiceInput("pAddrOut");
                break;

            case 915:
                ArrayList<String> matches15 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch15 = matches15.get(0);
                String filteredAddress15 = filterVoiceText(2, resultMatch15);
                careOfFatherFirstNameField.setText(filteredAddress15);
                analyticsTracker.trackVoiceInput("pHusFathfName");
                break;

            case 916:
                ArrayList<String> matches16 = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch16 = matches16.get(0);
                String filteredAddress16 = filterVoiceText(2, resultMatch16);
                careOfFatherLastNameField.setText(filteredAddress16);
                analyticsTracker.trackVoiceInput("pHusFathlName");
                break;
            case 917:
                ArrayList<String> matches17local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch17local = matches17local.get(0);
                String filteredAddress17local = filterVoiceText(5, resultMatch17local);
                localAddressLine1.setText(filteredAddress17local);
                analyticsTracker.trackVoiceInput("fnLocAddL1");
                break;
            case 918:
                ArrayList<String> matches18local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch18local = matches18local.get(0);
                String filteredAddress18local = filterVoiceText(5, resultMatch18local);
                localAddressLine2.setText(filteredAddress18local);
                analyticsTracker.trackVoiceInput("fnLocAddL2");
                break;
            case 919:
                ArrayList<String> matches19local = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                String resultMatch19local = matches19local.get(0);
                String filteredAddress19local = filterVoiceText(5, resultMatch19local);
                localAddressLine3.setText(filteredAddress19local);
                analyticsTracker.trackVoiceInput("fnLocAddL3");
                break;
            default:
                break;
        }
    }

    /**
     * Picks the character set passed to NameValidator.removeCharacters by field type. Flag 1 is
     * letters and dot, 2 is letters only, 3 adds digits and & / -, 4 is the same as 3 plus comma,
     * and 5 is letters, digits and comma.
     */
    private String filterVoiceText(final int flag, final String result) {

        String filteredText = "";

        switch (flag) {

            case 1:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z.");
                break;

            case 2:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z");
                break;

            case 3:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9&/-");
                break;

            case 4:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9&,/-");
                break;

            case 5:
                filteredText = NameValidator.removeCharacters(result, "a-zA-Z0-9,");
                break;

            // An unknown flag returns an empty string, which clears the target field.
            default:
                break;
        }

        return filteredText;
    }

    /**
     * Enables or disables every voice-input button, including the care-of icon, in one call. A new
     * voice button needs a line here to follow the same state.
     */
    public void setVoiceButtonsEnabled(boolean isVoiceButtonEnabled) {
        voiceFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceMiddleNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLastNameButton.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceAddressLine3Button.setEnabled(isVoiceButtonEnabled);
        careOfIcon.setEnabled(isVoiceButtonEnabled);
        voiceRaLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceRaLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceRaLine3Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefMiddleNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefLastNameButton.setEnabled(isVoiceButtonEnabled);
        voiceLocalRefAddressButton.setEnabled(isVoiceButtonEnabled);
        voiceFatherFirstNameButton.setEnabled(isVoiceButtonEnabled);
        voiceFatherLastNameButton.setEnabled(isVoiceButtonEnabled);

        voiceLocalAddressLine1Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalAddressLine2Button.setEnabled(isVoiceButtonEnabled);
        voiceLocalAddressLine2Button.setEnabled(isVoiceButtonEnabled);
    }

    /**
     * Starts at 0, so the first countdown always runs for the default 60000 ms.
     */
    private long lastTimerTick = 0L;
    boolean timerRunning = false;

    final void startOtpCountdown() {
        // The shared label is used only when it is non-empty and a previous countdown was at least
        // 60000. It must be numeric, because Integer.parseInt throws otherwise.
        if (!SubscriberDeclarationFragment.getSharedLabel().equalsIgnoreCase("") && lastTimerTick >= 60000L)
            lastTimerTick = Integer.parseInt(SubscriberDeclarationFragment.getSharedLabel());
        else
            lastTimerTick = 60000L;

        // The countdown duration is in milliseconds with a 1000 ms tick. For example, 60000 gives
        // 60 ticks.
        countDownTimer = new OtpCountDownTimer(this, lastTimerTick, 1000L).start();

    }

    /**
     * Builds the local-referee OTP generation request. The OTP target is the referee contact
     * number.
     */
    JSONObject buildPrimaryRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String number = localRefContactInput.getText().toString().trim();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getRetailerNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");

        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        JSONObject jsonObject = null;
        String loggedInCode = "";
        // A missing, blank or "N" isAgent flag makes the retailer the logged-in entity. Any other
        // value makes it the logged-in number.
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }
        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            jsonObject.put("entity", "localReferee");
            jsonObject.put("module", SessionKeys.sixteenthValue);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);

            jsonObject.put("activationCellNumber", subscriberInfo.getActivationNumber());

            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();


            // Names are sent only when both first and last name are non-empty after trimming.
            // Otherwise the request goes out without fName and lName.
            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                jsonObject.put("fName", firstName);
                jsonObject.put("lName", lastName);
            }

        } catch (Exception e) {
            // A failing put is logged and the object built so far is still returned, so the
            // request may lack later keys.
            AppLogger.errorWithThrowable(e);
        }

        return jsonObject;
    }

    /**
     * Builds the OTP verification request for the local referee. It carries the typed OTP and the
     * otpId saved from the generation response.
     */
    JSONObject buildOtpRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getRetailerNumber();
        final String enterOtp = televerifyOtpField.getText().toString().trim();
        final String number = localRefContactInput.getText().toString().trim();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("circle", circleId);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("entity", "localReferee");
            jsonObject.put("module", SessionKeys.sixteenthValue);
            jsonObject.put("otp", enterOtp);
            // otpId is null until an OTP has been generated. In that case it is sent as whatever
            // JSONObject.put stores for null.
            jsonObject.put("OtpId", otpId);
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Produces the same fields as buildPrimaryRequest for the local referee. The loggedInCode rule
     * and the both-names rule are also the same.
     */
    JSONObject buildAgentRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getRetailerNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");
        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        final String number = localRefContactInput.getText().toString().trim();
        String loggedInCode = "";
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }

        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            final String entity = "localReferee";
            jsonObject.put("entity", entity);
            jsonObject.put("module", SessionKeys.sixteenthValue);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);
            jsonObject.put("activationCellNumber", subscriberInfo.getActivationNumber());
            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();
            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                jsonObject.put("fName", firstName);
                jsonObject.put("lName", lastName);
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

        return jsonObject;
    }

    /**
     * Generates an OTP only when the address flag is "Y" and the OTP radio is checked. In every
     * other state nothing happens and no message is shown.
     */
    private void requestGenerateOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked())
            new GenerateOtpTask(this, getActivity(), true).execute();
    }

    /**
     * Resend follows the same flag and radio conditions as generate, and also needs both first and
     * last name.
     */
    private void requestResendOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked()) {
            final String firstName = firstNameInput.getText().toString().trim();
            final String lastName = lastNameInput.getText().toString().trim();
            if (!firstName.equalsIgnoreCase("") && firstName != null && !lastName.equalsIgnoreCase("") && lastName != null) {
                new ResendOtpTask(this, getActivity(), true).execute();
                // The Verify button is enabled as soon as the resend task is started, not when it
                // completes.
                verifyOtpButton.setEnabled(true);
            } else
                Toast.makeText(context, "Please Enter First Name and Last Name Before Televerification", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Verification starts only when the trimmed OTP is exactly 6 characters. For example, "12345"
     * or "1234567" shows the error toast instead.
     */
    private void requestVerifyOtp() {
        if (addressSameFlag != null && addressSameFlag.equalsIgnoreCase("Y") && otpRadio.isChecked()) {
            final String enterOtp = televerifyOtpField.getText().toString().trim();
            if (enterOtp == null || enterOtp.equalsIgnoreCase("") || enterOtp.isEmpty() || enterOtp.length() != 6) {
                Toast.makeText(context, "Please enter correct otp", Toast.LENGTH_SHORT).show();
            } else
                new VerifyOtpTask(this, getActivity(), true).execute();
        }
    }

    /**
     * Returns true without any checks unless activationNumber or addressSameFlag equals "Y",
     * ignoring case.
     */
    private boolean validateTeleVerification() {
        boolean isTeleVerificationValidated = true;
        // Both fields are compared by value, so both must be non-null here, unlike the
        // null-checked flag in the OTP request methods.
        if (activationNumber.equalsIgnoreCase("Y") || addressSameFlag.equalsIgnoreCase("Y")) {
            // With the tele-verification radio chosen, only the terms checkbox is required.
            if (teleVerificationRadio.isChecked()) {
                if (!declarationTeleCheck.isChecked()) {
                    Toast.makeText(context, "Please Check the Televerification term and condition", Toast.LENGTH_SHORT).show();
                    isTeleVerificationValidated = false;
                }
            } else if (otpRadio.isChecked()) {
                // With the OTP radio chosen, the step passes only while timerRunning is true.
                if (!timerRunning) {
                    Toast.makeText(context, "Please Televerify your local referee", Toast.LENGTH_SHORT).show();
                    isTeleVerificationValidated = false;
                }
            } else {
                // If neither radio is chosen, validation fails with a prompt to pick a type.
                Toast.makeText(context, "Please Select Tele-verification Type", Toast.LENGTH_SHORT).show();
                isTeleVerificationValidated = false;
            }
        }
        return isTeleVerificationValidated;
    }

    /**
     * Fails when the relation, the alternate contact or the referee number is empty.
     */
    private boolean validateAlternateContact() {
        boolean isAlternateValidated = false;
        final String myAlternateContact = alternateContactInput.getText().toString().trim();
        // The relation spinner must have a selected item, because it is read without a null check.
        final String spinnerText = relationSpinner.getSelectedItem().toString().trim();
        final String localRefNumber = localRefContactInput.getText().toString().trim();
        if (spinnerText == null || spinnerText.isEmpty() || myAlternateContact == null || myAlternateContact.isEmpty() || localRefNumber == null || localRefNumber.isEmpty()) {
            Toast.makeText(context, "Please Enter All Mandatory Details First", Toast.LENGTH_SHORT).show();
        } else if (spinnerText.equalsIgnoreCase("self") && myAlternateContact.equalsIgnoreCase(localRefNumber)) {
            // For relation "self", the alternate number may not equal the referee number. The
            // check ignores case and runs after trimming.
            Toast.makeText(context, "Local referee number cannot be the same as self alternate number", Toast.LENGTH_SHORT).show();
            // On that conflict both verification layouts are hidden, so the user has to change the
            // numbers before verifying again.
            teleVerificationLayout.setVisibility(View.GONE);
            otpLayout.setVisibility(View.GONE);
        } else
            isAlternateValidated = true;
        return isAlternateValidated;
    }

    /**
     * Builds the OTP generation request for the subscriber. It differs from the referee requests
     * by the target number and entity, and it never carries names.
     */
    JSONObject buildSubscriberRequest() {

        final String transactionId = subscriberInfo.getTransactionId();
        // The OTP goes to the subscriber's own contact number, not the referee number typed on
        // this screen.
        final String number = subscriberInfo.getSubscriberContactNumber();
        final String circleId = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        final String retailerCode = subscriberInfo.getRetailerNumber();
        final String agentCode = SecurePreferenceHelper.getSecureString(getActivity(), "loggedInNO");

        final String isAgent = SecurePreferenceHelper.getSecureString(getActivity(), "isAgent");
        JSONObject jsonObject = null;
        String loggedInCode = "";
        if (isAgent == null || isAgent.trim().isEmpty() || isAgent.equalsIgnoreCase("N")) {
            loggedInCode = retailerCode;
        } else {
            loggedInCode = agentCode;
        }
        try {
            jsonObject = new JSONObject();

            jsonObject.put("transId", transactionId);
            jsonObject.put("otpGeneratedOnNumber", number);
            jsonObject.put("RetailerEtopNo", retailerCode);
            jsonObject.put("circle", circleId);
            final String entity = "subscriber";
            jsonObject.put("entity", entity);
            jsonObject.put("module", SessionKeys.sixteenthValue);
            jsonObject.put("LoggedInEntityEtopNo", loggedInCode);
            jsonObject.put("activationCellNumber", subscriberInfo.getActivationNumber());
        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Static accessor, so other screens can read the value without holding this fragment.
     */
    public static String getEnterAadharText() {

        return enterAadharText;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregisters on every stop, so events posted while the fragment is stopped are not
        // delivered to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The MNP declaration is shown only for activation type "MNP", ignoring case. activationType
     * must be non-null.
     */
    private void updateMnpDeclaration() {

        if (subscriberInfo.getActivationType().equalsIgnoreCase("MNP")) {

            mnpOwnedLayout.setVisibility(View.VISIBLE);
            mnpDuesLayout.setVisibility(View.VISIBLE);
            // Both MNP declarations start checked whenever this runs, which overrides any earlier
            // unchecking.
            mnpCheckBoxOne.setChecked(true);
            mnpCheckBoxTwo.setChecked(true);
            // The ownership text embeds the number being ported, taken from the activation number.
            mnpOwnedText.setText("I declare & undertake mobile no " + subscriberInfo.getActivationNumber() + " is owned by me. In case this declaration is found to be incorrect, the number shall be liable for disconnection without notice.");

        } else {

            // For non-MNP activations the layouts are only hidden. The checkbox states are left as
            // they were.
            mnpOwnedLayout.setVisibility(View.GONE);
            mnpDuesLayout.setVisibility(View.GONE);
        }
    }
}
