/*
 * Collects the customer mobile number for the first step of the pre-to-post flow and sends a
 * subscriber lookup whose reply leads to the OTP screen. bindViews prefills the number from an
 * order detail extra or a saved lead. It shows the SIM lost option only when the circle config
 * allows it outside order detail, eSIM and add-on runs. Ticking SIM lost runs SimLostDetailsTask,
 * which fills the alternate number, msisdnCircle and msisdnType that buildSubscriberRequest reads
 * later. The button starts GenerateOtpTask, which fills arguments for OtpCallback, and
 * requestInProgress keeps one lookup running at a time.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.remote.RemoteGateway;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONObject;

import io.fabric.sdk.android.Fabric;

/**
 * Step 1 of the pre-to-post flow: takes the customer mobile number, optionally with a SIM lost
 * alternate number, and asks for an OTP. The SIM lost option appears only when the circle config
 * allows it and the flow is not order detail, eSIM or add-on.
 */
public class GenerateOtpFragment extends SimexFragment implements View.OnClickListener {

    /**
     * Services
     */
    RemoteGateway preToPostFacade;
    /**
     * Looked up once in initData; hasValue on it decides simLostCircleEnabled.
     */
    private KycService activationFacade;

    /**
     * Request & Response Params
     */
    private String msisdn;
    private String circleCode;
    /**
     * "Y" while SIM lost is ticked and its lookup has not failed, else "N". SimLostCheckListener
     * and SimLostDetailsTask set it, and both request builders read it.
     */
    String simLostFlag = "N";
    /**
     * Filled from the SIM lost lookup reply by SimLostDetailsTask. It goes into the subscriber
     * lookup only while simLostFlag is "Y" and the value is non-empty; msisdnType below follows
     * the same rule.
     */
    String msisdnCircle = "";
    String msisdnType = "";

    /**
     * Arguments
     */
    Bundle arguments;

    /**
     * Flags
     */
    boolean requestInProgress = false;

    /**
     * Context
     */
    Context context;

    /**
     * UI Components
     */
    private View rootView;

    private Button generateOtpButton;

    private ImageView alternateEditIcon;

    /**
     * Form Fields
     */
    EditText mobileNumberField;
    EditText alternateNumberField;

    /**
     * Holds the intent's "from" extra, which may be null; "eSIM" in any case hides the SIM lost
     * option.
     */
    private String fromSource = "";

    /**
     * Layouts
     */
    private LinearLayout simLostLayout;
    LinearLayout alternateNumberLayout;


    /**
     * Ticking and unticking are handled by SimLostCheckListener, set in bindViews.
     */
    CheckBox simLostCheckBox;

    /**
     * Fragment Transaction
     */
    FragmentTransaction fragmentTransaction;

    /**
     * True when the activation service holds the preToPostSimLostCircle value; both the SIM lost
     * visibility and the isSimLost request field depend on it.
     */
    private boolean simLostCircleEnabled = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers Crashlytics with Fabric for the host activity each time the view is created.
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_pretopost_generateotp, container, false);
        // context must be set before initData and bindViews, which read preferences through it;
        // bindViews also casts it to PreToPostMainActivity.
        this.context = getActivity();

        // initData must run first, because bindViews reads simLostCircleEnabled and fromSource,
        // which initData sets.
        initData();
        bindViews();
        return rootView;
    }

    private void initData() {

        circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

        // Services are fetched only when not already set, so an existing instance is kept.
        if (this.preToPostFacade == null) {
            this.preToPostFacade = (RemoteGateway) PostpaidServiceLocator.getInstance(this.getActivity()).getService("SER_PRE_TO_POST_FACADE");
        }

        if (this.activationFacade == null) {
            this.activationFacade = (KycService) ServiceLocator.getInstance(context)
                    .getService("SER_ACTIVATION_FACDE");
        }

        // When hasValue returns false, the SIM lost option stays hidden and the isSimLost field
        // stays out of the subscriber lookup.
        this.simLostCircleEnabled = activationFacade.hasValue("preToPostSimLostCircle");

        if ((getActivity().getIntent() != null)) {
            fromSource = getActivity().getIntent().getStringExtra("from");
        }

        // Clears values a previous pass may have stored, so an alternate number, DOB, name or SIM
        // lost choice from an earlier customer does not carry into this one.
        SecurePreferenceHelper.saveSecureString(context, "pretopostAlternateNo", "");
        SecurePreferenceHelper.saveSecureString(context, "pretopostDOB", "");
        SecurePreferenceHelper.saveSecureString(context, "isSimLostChecked", "");
        SecurePreferenceHelper.saveSecureString(context, "nameStatus", "");
        SecurePreferenceHelper.saveSecureString(context, "pretopostFullName", "");
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reports step 1 to the host; the cast assumes PreToPostMainActivity hosts this fragment
        // and throws ClassCastException otherwise.
        int currentStep = 1;
        ((PreToPostMainActivity) getActivity()).updateSteps(currentStep);
    }

    private void bindViews() {

        //Form Fields
        this.mobileNumberField = (EditText) this.rootView.findViewById(R.id.et_enter_mobile_number);

        //Buttons
        this.generateOtpButton = (Button) this.rootView.findViewById(R.id.btn_generate_otp);

        //Layouts
        this.simLostLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_cb_simLost);
        this.alternateNumberLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_alternateNo_field);


        // The alternate number row stays hidden until SimLostDetailsTask succeeds.
        this.alternateNumberLayout.setVisibility(LinearLayout.GONE);

        this.simLostCheckBox = (CheckBox) this.rootView.findViewById(R.id.cb_sim_lost);


        this.alternateEditIcon = (ImageView) this.rootView.findViewById(R.id.iv_alternateNo_pencil);
        this.alternateNumberField = (EditText) this.rootView.findViewById(R.id.et_alternateNo);


        //Add onClickListener
        this.simLostCheckBox.setOnClickListener(this);
        this.alternateEditIcon.setOnClickListener(this);


        //Show SIM Lost Layout only outside the order detail, eSIM and add-on flows
        if (this.simLostCircleEnabled && ((getActivity().getIntent() == null) ||

                (getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null) || (getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())) &&

                ((fromSource == null) || (!fromSource.equalsIgnoreCase("eSIM")))
                &&

                (!((PreToPostMainActivity) this.context).isFromAddOn())) {

            // Example: with the config enabled and no order detail extra, from = "eSIM" fails the
            // fromSource test, so the else branch hides the layout; with from = null and no
            // add-on, the layout is shown here.
            this.simLostLayout.setVisibility(LinearLayout.VISIBLE);
        } else {
            this.simLostLayout.setVisibility(LinearLayout.GONE);
        }


        //Add Text Change Listener
        this.mobileNumberField.addTextChangedListener(new MobileNumberWatcher(this));

        //Implementing OnCheckChangedListener
        this.simLostCheckBox.setOnCheckedChangeListener(new SimLostCheckListener(this));


        //if the intent carries orderDetailResponseDTO
        if ((getActivity().getIntent() != null) && (getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null) && !(getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())) {
            // Order detail prefill takes the DTO's msisdn, removes any plus sign, then trims, so "
            // +9876543210" becomes "9876543210", and locks the field.
            try {
                JSONObject orderDetailResponseDTO = new JSONObject(getActivity().getIntent().getStringExtra("orderDetailResponseDTO"));
                String mobileNo = orderDetailResponseDTO.getString("msisdn");

                if (mobileNo.contains("+")) {
                    mobileNo = mobileNo.replace("+", "");
                }

                mobileNo = mobileNo.trim();
                this.mobileNumberField.setText(mobileNo);
                this.mobileNumberField.setEnabled(false);

            } catch (Exception e) {
                // A malformed extra or a missing msisdn key is logged, and the field stays empty
                // and editable.
                AppLogger.errorWithThrowable(e);

            }

        } else

            //if the leadData is coming from LMS flow
            if (SecurePreferenceHelper.getSecureString(context, "leadData") != null && !SecurePreferenceHelper.getSecureString(context, "leadData").equals("")) {
                // The lead is parsed before leadModule is checked; the number is filled only when
                // leadModule equals "leadModule" ignoring case.
                Lead lead = new Gson().fromJson(SecurePreferenceHelper.getSecureString(context, "leadData"), Lead.class);
                if (SecurePreferenceHelper.getSecureString(context, "leadModule") != null && !(SecurePreferenceHelper.getSecureString(context, "leadModule").equals("null"))) {
                    String isLeadModule = SecurePreferenceHelper.getSecureString(context, "leadModule");
                    if (isLeadModule.equalsIgnoreCase("leadModule")) {
                        if (lead.getMobileNumber() != null && !lead.getMobileNumber().isEmpty()) {
                            this.mobileNumberField.setText(lead.getMobileNumber());
                        }
                        // Clearing leadModule makes the lead prefill happen once; a later visit
                        // finds it blank and skips the prefill.
                        SecurePreferenceHelper.saveSecureString(context, "leadModule", "");
                    }
                }

            }

        this.generateOtpButton.setOnClickListener(this);

    }


    /**
     * Builds the subscriber lookup sent by GenerateOtpTask and, as a side effect, records a new
     * transactionId in preferences.
     */
    JSONObject buildSubscriberRequest() {
        JSONObject request = new JSONObject();
        try {
            JSONObject srvKeySubscriberLookupReq = new JSONObject();

            JSONObject metaInfo = new JSONObject();

            // With SIM lost ticked and an alternate number typed, the lookup uses the alternate
            // number instead of the customer number. Otherwise, for example with flag "N", it uses
            // the main field's trimmed text. The chosen value is also stored in msisdn.
            if (this.simLostFlag != null && this.simLostFlag.equalsIgnoreCase("Y") && !(alternateNumberField.getText().toString().trim().isEmpty())) {
                this.msisdn = alternateNumberField.getText().toString().trim();
            } else {
                this.msisdn = this.mobileNumberField.getText().toString().trim();
            }


            JSONObject consumerReqInfo = new JSONObject();
            metaInfo.put("consumerReqInfo", consumerReqInfo);

            srvKeySubscriberLookupReq.put("msisdn", this.msisdn);


            JSONObject reqParameters = new JSONObject();
            srvKeySubscriberLookupReq.put("reqParameters", reqParameters);

            request.put("sRVkeySubscriberLookupReq", srvKeySubscriberLookupReq);
            request.put("metaInfo", metaInfo);
            request.put("circleCode", this.circleCode);


            // transactionId is the current time in milliseconds as digits followed by the device
            // id, so "12345" and "abc" give "12345abc". The same value is saved in preferences
            // under transactionId.
            String transactionId = Long.toString(System.currentTimeMillis()).concat(DeviceUtils.getDeviceId(getActivity()));

            //make it unique for every execution
            SecurePreferenceHelper.saveSecureString(context, "transactionId", transactionId);
            request.put("transactionId", transactionId);

            String isFromPreToPost = SecurePreferenceHelper.getSecureString(context, "isFromPreToPost");

            // isDigitalCAF is added only when isFromPreToPost equals PreToPostNonEkyc, ignoring
            // case.
            if ((isFromPreToPost != null) && !(isFromPreToPost.equalsIgnoreCase("null")) && !(isFromPreToPost.equalsIgnoreCase("")) && isFromPreToPost.equalsIgnoreCase("PreToPostNonEkyc")) {
                request.put("isDigitalCAF", "Y");
            }

            if (this.simLostCircleEnabled && ((getActivity().getIntent() == null) ||

                    (getActivity().getIntent() != null) && ((getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null) || (getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())))
                    &&


                    (!((PreToPostMainActivity) this.context).isFromAddOn()) &&

                    ((fromSource == null) || (!fromSource.equalsIgnoreCase("eSIM")))) {

                // This is the same condition as the SIM lost visibility in bindViews, so isSimLost
                // is sent only when that option could be shown; it carries "N" when the box is
                // unticked.
                request.put("isSimLost", this.simLostFlag);

                if (this.simLostFlag != null && this.simLostFlag.equalsIgnoreCase("Y")) {
                    if (this.msisdnCircle != null && !(this.msisdnCircle.isEmpty()) && !(this.msisdnCircle.equalsIgnoreCase(""))) {
                        request.put("msisdnCircle", this.msisdnCircle);
                    }
                    if (this.msisdnType != null && !(this.msisdnType.isEmpty()) && !(this.msisdnType.equalsIgnoreCase(""))) {
                        request.put("msisdnType", this.msisdnType);
                    }
                }
            }
        } catch (Exception e) {
            // A JSON failure is logged, and the partly filled request is still returned and sent.
            AppLogger.errorWithThrowable(e);
        }

        return request;
    }

    /**
     * Returns true when the customer number passes and, only when SIM lost is enabled and flagged
     * "Y", the alternate number passes too. Each failure focuses the field and shows a toast.
     */
    public boolean validateInputs() {

        boolean retVal = false;

        // Checks run in order and stop at the first failure: empty, not exactly ten characters,
        // then all zeros. For example, "98765" fails the length check.
        if (this.mobileNumberField != null && this.mobileNumberField.getText().toString().trim().length() == 0) {
            this.mobileNumberField.requestFocus();
            Toast.makeText(context, getResources().getString(R.string.enter_etop_number), Toast.LENGTH_SHORT).show();

        } else if (this.mobileNumberField != null && (this.mobileNumberField.getText().toString().length() != 10)) {
            this.mobileNumberField.requestFocus();
            Toast.makeText(context, getResources().getString(R.string.pretopost_enter_valid_etop_number), Toast.LENGTH_SHORT).show();

        } else if (this.mobileNumberField != null && !(mobileNumberField.getText().toString().isEmpty()) && mobileNumberField.getText().toString().equals("0000000000")) {
            this.mobileNumberField.requestFocus();
            Toast.makeText(context, getResources().getString(R.string.pretopost_enter_valid_etop_number), Toast.LENGTH_SHORT).show();
        } else {

            // SimLostCheckListener calls this before it sets simLostFlag to "Y", so ticking the
            // box validates only the customer number. The alternate checks apply when the OTP
            // button is pressed.
            if (this.simLostCircleEnabled) {
                if (this.simLostFlag != null && this.simLostFlag.equalsIgnoreCase("Y")) {

                    if (this.alternateNumberField != null && this.alternateNumberField.getText().toString().trim().length() == 0) {
                        this.alternateNumberField.requestFocus();
                        Toast.makeText(context, "Please enter Alternate Number", Toast.LENGTH_SHORT).show();
                        return retVal;

                    } else if (this.alternateNumberField != null && (this.alternateNumberField.getText().toString().length() != 10)) {
                        this.alternateNumberField.requestFocus();
                        Toast.makeText(context, "Please enter valid Alternate Number", Toast.LENGTH_SHORT).show();
                        return retVal;

                    } else if (this.alternateNumberField != null && !(this.alternateNumberField.getText().toString().isEmpty()) && !(this.alternateNumberField.getText().toString().equalsIgnoreCase("")) && !(this.alternateNumberField.getText().toString().equalsIgnoreCase("null"))) {
                        // The remaining alternate checks are all zeros, then
                        // AadhaarValidator.isValidMobileNumber, then a clash with the ETOP or
                        // customer number.
                        if (alternateNumberField.getText().toString().equals("0000000000")) {
                            this.alternateNumberField.requestFocus();
                            Toast.makeText(context, "Please enter valid Alternate Number", Toast.LENGTH_SHORT).show();
                            return retVal;
                        } else if (!AadhaarValidator.isValidMobileNumber(alternateNumberField.getText().toString())) {
                            this.alternateNumberField.requestFocus();
                            Toast.makeText(context, "Please enter valid Alternate Number", Toast.LENGTH_SHORT).show();
                            return retVal;

                        } else {
                            if (alternateNumberField.getText().toString().length() == 10) {
                                String errorMsg = checkNumberConflict(this.alternateNumberField.getText().toString().trim());
                                if (errorMsg != null && !(errorMsg.isEmpty())) {
                                    this.alternateNumberField.requestFocus();
                                    // errorMsg begins with a space, giving for example "Alternate
                                    // contact number cannot be same as Customer number".
                                    Toast.makeText(context, "Alternate contact number" + errorMsg, Toast.LENGTH_SHORT).show();
                                    return retVal;
                                }
                            }
                        }
                    }
                }
            }
            retVal = true;
        }

        return retVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_generate_otp:
                // requestInProgress blocks a second tap while a lookup runs. It is cleared here on
                // failed validation, and by GenerateOtpTask when the reply is handled.
                if (!this.requestInProgress) {
                    this.requestInProgress = true;
                    if (validateInputs()) {

                        //save sim lost flag in pref
                        SecurePreferenceHelper.saveSecureString(context, "isSimLostChecked", this.simLostFlag);
                        // The alternate number is saved only when its row is visible, that is
                        // after a successful SIM lost lookup; otherwise the blank from initData
                        // remains.
                        if (alternateNumberLayout.getVisibility() == LinearLayout.VISIBLE) {
                            SecurePreferenceHelper.saveSecureString(context, "pretopostAlternateNo", this.alternateNumberField.getText().toString().trim());
                        }

                        new GenerateOtpTask(this, (Activity) this.context, true).execute();
                    } else {
                        this.requestInProgress = false;
                    }
                }
                break;
            case R.id.iv_alternateNo_pencil:
                // The pencil unlocks the alternate field that SimLostDetailsTask locks after
                // prefilling it.
                this.alternateNumberField.setEnabled(true);
                this.alternateNumberField.requestFocus();
                break;
        }

    }

    /**
     * Shows the server message with a single OK button; verifyOtp tells OtpCallback whether OK
     * moves on to the OTP screen.
     */
    final void showDialog(String message, boolean verifyOtp) {
        try {

            OtpCallback otpCallback = null;
            DialogButton[] dialogButtons = null;

            dialogButtons = new DialogButton[]{DialogButton.OK};
            otpCallback = new OtpCallback(this, verifyOtp);

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(this.getActivity(),
                    "", message, otpCallback, dialogButtons);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);

            AppLogger.errorWithThrowable(e);

        }
    }

    /**
     * Builds the request SimLostDetailsTask sends when SIM lost is ticked: the untrimmed customer
     * number, blank otp and otpId, and isPrimary "Y". isSimLost is "Y" here because the listener
     * sets it before starting the task.
     */
    JSONObject buildOtpRequest() {
        JSONObject request = new JSONObject();

        try {
            String msisdn = this.mobileNumberField.getText().toString();

            if (msisdn != null && !(msisdn.isEmpty())) {
                request.put("msisdn", msisdn);
            }

            request.put("retailerCircleCode", this.circleCode);

            request.put("otp", "");

            request.put("otpId", "");

            request.put("isSimLost", this.simLostFlag);

            request.put("isPrimary", "Y");


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }


        return request;
    }


    /**
     * Returns a message suffix starting with a space, or an empty string when there is no clash.
     * The ETOP number saved under etopNoLogin is checked before the customer number field.
     */
    public String checkNumberConflict(String numToCheck) {
        String errMsg = "";

        String ETOPNumber = SecurePreferenceHelper.getSecureString(context, "etopNoLogin");

        if (ETOPNumber != null && !(ETOPNumber.isEmpty()) && numToCheck != null && !(numToCheck.isEmpty()) && numToCheck.equals(ETOPNumber)) {
            errMsg = " cannot be same as ETOP number";

        } else if (this.mobileNumberField.getText().toString() != null && !(this.mobileNumberField.getText().toString().isEmpty()) && numToCheck != null && !(numToCheck.isEmpty()) && numToCheck.equals(this.mobileNumberField.getText().toString())) {
            errMsg = " cannot be same as Customer number";

        }

        return errMsg;

    }

}
