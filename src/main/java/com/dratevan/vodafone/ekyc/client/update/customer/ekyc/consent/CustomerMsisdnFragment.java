/*
 * Collects the customer's mobile number, starts verification tasks for it and, once the results
 * are in, picks which screen of the update flow comes next. Submit validates the input and starts
 * either a number-verification task or, when the alternate-number controls are showing, an OTP
 * request task. Their outcomes come back through dialogs whose DialogResultHandler calls
 * verifyAndProceed or routeVerificationFlow. verifyAndProceed may first run a handset check before
 * routing. Routing copies preference values and this fragment's fields into the shared
 * AppState.primaryTask session object, then uses its flow type, msisdn type and IMSI flag to set a
 * flow subtype and step count and to replace the main container with the next fragment.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.sync.BannerOfferStore;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.request.api.CustomerData;
import com.dratevan.vodafone.ekyc.core.request.api.EkycService;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class CustomerMsisdnFragment extends SimexFragment implements View.OnClickListener
{

    RadioButton customerMsisdnRadio;
    RadioButton alternateNoRadio;
    EditText alternateMsisdnInput;
    /**
     * Filled by DialogResultHandler from the data of a roaming response; only the first object of
     * the array is read.
     */
    JSONArray is4gRoamingResponse;
    /**
     * These three fields are static, so segment, imsiNo and customerType are shared by every
     * instance of this fragment and outlive any one instance. segment drives the eligibility and
     * commission lookups and is null-checked before each use.
     */
    static String segment = "";
    /**
     * Sent in the handset-check payload and set through setImsi. saveSessionData reads a separate
     * imsiNo value from preferences, not this field.
     */
    static String imsiNo = "";
    static String customerType = "";
    /**
     * Its hasValue keys, such as onlyBaseAllowed and only4GAllowed, select the branches in onClick
     * and routing; DialogResultHandler reads it too.
     */
    KycService activationFacade;
    /**
     * The shared session object from AppState.primaryTask, written in bindViews and
     * saveSessionData and read by DialogResultHandler.
     */
    CustomerData sessionData;
    private View rootView;
    private Button submitButton;
    private EditText msisdnInput;
    private TextView sendOtpOnText;
    private LinearLayout alternateNoLayout;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * All three navigation methods push under this same back-stack tag.
     */
    private String backStackTag = "UpdateCustomerEkyc";
    EkycService updateFacade = null;
    /**
     * Set only on submit when the main number field is used; saveSessionData copies it into the
     * session as the mobile number.
     */
    private String msisdn = "";
    /**
     * Copied into the session as the Aadhaar status; an empty or null value is stored as "".
     */
    String aadhaarStatus = "N";
    String flowType = "";
    /**
     * "Y" or "N" as toggled by the radios. It is saved to preferences on every submit and passed
     * to RequestOtpTask.
     */
    String otpOnAlternate = "N";
    private BannerOfferStore sessionManager = null;
    /**
     * Stays "" until DialogResultHandler sets it. Only "N", in any case, stops verifyAndProceed
     * from starting the handset check.
     */
    String is4gRoamingEligible = "";
    String pendingResult = "";

    /**
     * Stores the value in the static imsiNo, which startCustomerCheck sends, and returns that same
     * value unchanged.
     */
    static String setImsi(String imsiNoValue)
    {
        imsiNo=imsiNoValue;
        return imsiNoValue;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initFacades must run before bindViews, because bindViews reads activationFacade and
        // sessionData.
        rootView = inflater.inflate(R.layout.fragment_verify_customer_msisdn, container, false);
        initFacades();
        bindViews();
        return rootView;
    }

    private void initFacades()
    {
        // These three stored progress flags are reset each time the view is created, before any
        // verification starts.
        SecurePreferenceHelper.saveSecureBoolean(getActivity(), "isBaseVerificationCompleted",false);
        SecurePreferenceHelper.saveSecureBoolean(getActivity(),"is4gupgradeCompleted",false);
        SecurePreferenceHelper.saveSecureString(getActivity(),"msg4GStatus","");

        // Facades are looked up only when null, so a recreated view of the same fragment instance
        // keeps the ones it already has.
        if (updateFacade == null)
        {
            updateFacade = (EkycService) ServiceLocator.getInstance(getActivity()).getService("SER_UPDATE_CUSTOMER_EKYC_FACDE");
        }

        // The session object is shared, so changes made here are visible wherever
        // AppState.primaryTask is read.
        sessionData = AppState.primaryTask;

        if (activationFacade == null)
            activationFacade =(KycService)ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");

    }

    private void bindViews()
    {
        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        submitButton.setText(getResources().getString(R.string.submit));
        msisdnInput=(EditText) rootView.findViewById(R.id.et_msisdn_no);
        msisdnInput.setEnabled(true);
        // A non-empty CUSTOMER_MOBILENO argument prefills and locks the number field. If the
        // dynamicPopupCircle key is also present, the session flow type is forced to
        // simEx4GUpgrade, which selects the simEx4GUpgrade branches in onClick and routing.
        Bundle receivedData = getArguments();
        if (receivedData != null)
        {
            String dongleMsisdn= receivedData.getString("CUSTOMER_MOBILENO");
            if (dongleMsisdn != null && !dongleMsisdn.isEmpty()) {
                msisdnInput.setText(dongleMsisdn);
                msisdnInput.setEnabled(false);
                if (activationFacade.hasValue("dynamicPopupCircle")) {
                    sessionData.setFlowType("simEx4GUpgrade");
                }
            }
        }
        sendOtpOnText = (TextView) rootView.findViewById(R.id.tv_send_otp_on);
        customerMsisdnRadio = (RadioButton) rootView.findViewById(R.id.rb_customer_msisdn_no);
        customerMsisdnRadio.setOnClickListener(this);
        alternateNoRadio = (RadioButton) rootView.findViewById(R.id.rb_alternate_no);
        alternateNoRadio.setOnClickListener(this);
        alternateNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_alternate_phone_no);
        alternateMsisdnInput = (EditText) rootView.findViewById(R.id.et_alternate_msisdn_no);
        // The alternate-number controls start hidden and the alternate field stays disabled; a
        // dialog with the isDongle tag later reveals them.
        alternateMsisdnInput.setEnabled(false);
        setAlternateVisible(false);
        applyTypeface();
        // This runs after the argument handling, so a non-empty stored CustMSISDN replaces a
        // number placed from the arguments, even while the field is disabled.
        String number=SecurePreferenceHelper.getSecureString(getActivity(),"CustMSISDN");
        if(number!=null && !number.isEmpty()) {
            msisdnInput.setText(number);
        }
    }

    private void applyTypeface() {
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Fonts/Roboto-Regular.ttf");
        submitButton.setTypeface(typeface);
        msisdnInput.setTypeface(typeface);
    }

    /**
     * Shows or hides the OTP-target prompt, both radios and the alternate-number row together.
     * onClick uses that row's visibility to choose between verifying the number and requesting an
     * OTP.
     */
    final void setAlternateVisible(boolean state) {
        if (state) {
            sendOtpOnText.setVisibility(View.VISIBLE);
            alternateNoLayout.setVisibility(View.VISIBLE);
            customerMsisdnRadio.setVisibility(View.VISIBLE);
            alternateNoRadio.setVisibility(View.VISIBLE);
        } else {
            sendOtpOnText.setVisibility(View.GONE);
            alternateNoLayout.setVisibility(View.GONE);
            customerMsisdnRadio.setVisibility(View.GONE);
            alternateNoRadio.setVisibility(View.GONE);
            sendOtpOnText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_submit:
                // The button is disabled while validation runs and a task is started, then
                // re-enabled at the end of this case.
                submitButton.setEnabled(false);
                // The current radio choice is stored before any branch runs, even when validation
                // then fails.
                SecurePreferenceHelper.saveSecureString(getActivity(), "isOTPGenerateOnAlternateNo", otpOnAlternate);
                // Restricted mode applies when both onlyBaseAllowed and only4GAllowed are present:
                // base verification and 4G upgrade each get their own branch. Otherwise the
                // general branch handles the submit whatever the flow type is.
                if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed") && sessionData.getFlowType() != null
                        && !sessionData.getFlowType().isEmpty() && sessionData.getFlowType().equalsIgnoreCase("baseVerification"))
                {
                    if (alternateNoLayout.getVisibility() == View.GONE)
                    {
                        msisdn = msisdnInput.getText().toString();
                        if(validateMsisdn(msisdn)) {
                            new VerifyMsisdnTask(this, getActivity(), msisdn).execute();
                        }
                    } else if (alternateNoLayout.getVisibility() == View.VISIBLE) {
                        if (validateOtpSelection(alternateMsisdnInput.getText().toString())) {
                            new RequestOtpTask(this, getActivity(), otpOnAlternate).execute();
                        }
                    }
                }
                else if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed") && sessionData.getFlowType() != null
                        && !sessionData.getFlowType().isEmpty() && sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade"))
                {
                   // In the restricted 4G branch only the hidden-controls case does anything; with
                   // the alternate row showing, submit starts nothing. The only4Gflow flag is
                   // stored before the verification task starts.
                   if (alternateNoLayout.getVisibility() == View.GONE)
                    {
                        msisdn = msisdnInput.getText().toString();
                        if(validateMsisdn(msisdn)) {
                            SecurePreferenceHelper.saveSecureString(getActivity(), "only4Gflow", "y");
                            new VerifyMsisdnTask(this, getActivity(), msisdn).execute();
                        }
                    }
                }
                 else
                {
                    // In the general branch, hidden controls mean the number itself is verified.
                    // Visible controls mean an OTP is requested to the number chosen by the
                    // radios.
                    if (alternateNoLayout.getVisibility() == View.GONE)
                    {
                        msisdn = msisdnInput.getText().toString();
                        if(validateMsisdn(msisdn)) {
                            new VerifyMsisdnTask(this, getActivity(), msisdn).execute();
                        }
                    }
                    else if (alternateNoLayout.getVisibility() == View.VISIBLE)
                    {
                        if (validateOtpSelection(alternateMsisdnInput.getText().toString()))
                        {
                            new RequestOtpTask(this, getActivity(), otpOnAlternate).execute();
                        }
                    }
                }
                submitButton.setEnabled(true);
                break;

            // The two radios are kept mutually exclusive by hand. They map to otpOnAlternate "N"
            // for the customer number and "Y" for the alternate number.
            case R.id.rb_customer_msisdn_no:
                customerMsisdnRadio.setChecked(true);
                alternateNoRadio.setChecked(false);
                otpOnAlternate = "N";
                break;

            case R.id.rb_alternate_no:
                customerMsisdnRadio.setChecked(false);
                alternateNoRadio.setChecked(true);
                otpOnAlternate = "Y";
                break;
        }
    }

    /**
     * Returns true only for a non-empty number that AadhaarValidator accepts. Each failure shows
     * its own toast and leaves the caller to start nothing.
     */
    private boolean validateMsisdn(final String msisdn) {
        boolean result = false;
        if (msisdn.isEmpty()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_msisdn_no), Toast.LENGTH_LONG).show();
        }
        else if(!AadhaarValidator.isValidMobileNumber(msisdn)){
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_msisdn_no), Toast.LENGTH_LONG).show();
        }

        else {
            result = true;
        }
        return result;
    }

    /**
     * Passes when either radio is checked; otherwise it shows a toast asking for a number to be
     * selected.
     */
    private boolean validateOtpSelection(final String alternateMsisdn) {
        boolean result = true;
        if ( !alternateNoRadio.isChecked()&&!customerMsisdnRadio.isChecked()) {
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_select_no_for_otp), Toast.LENGTH_LONG).show();
            result = false;
        }

        return result;
    }

    /**
     * Runs the handset check only when the segment is eligible and the roaming flag is not N. For
     * example, "" or "Y" with an eligible segment starts CheckHandsetTask, while "n" sets
     * verification status NA and goes straight to routing.
     */
    final void verifyAndProceed()
    {
        if (isSegmentValid()&& !is4gRoamingEligible.equalsIgnoreCase("N"))
        {
            startCustomerCheck();
        }
        else
        {
            sessionData.setVerificationStatus("NA");
            routeVerificationFlow();
        }
    }
    /**
     * A null segment gives false without calling the facade; otherwise updateFacade decides on the
     * trimmed segment.
     */
    public boolean isSegmentValid()
    {
        sessionManager =new BannerOfferStore(getActivity());
        return (null != segment) && updateFacade.isSegmentEligible(segment.trim());
    }

    /**
     * Builds two JSON payloads, one with the circle code and segment and one with the static IMSI,
     * and passes them to CheckHandsetTask with the current text of the number field. A
     * JSONException is only logged, so no task starts and no routing follows.
     */
    private void startCustomerCheck()
    {
        try
        {
            JSONObject dataObject = new JSONObject();
            JSONObject imsiNoObject = new JSONObject();

            dataObject.put("circleCode", SecurePreferenceHelper.getSecureString(getActivity(), "circleCode"));
            dataObject.put("segment", segment);
            imsiNoObject.put("imsiNo", imsiNo);
            final String msisdnNo = msisdnInput.getText().toString();

            new CheckHandsetTask(this, getActivity(), msisdnNo, dataObject, imsiNoObject).execute();
        }
        catch (JSONException e)
        {
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * saveSessionData first copies msisdnType and imsi from preferences and this fragment's
     * fields into sessionData; the routing inputs are then read from it.
     */
    final void routeVerificationFlow() {
        saveSessionData();
        String flowTypeRout = sessionData.getFlowType();
        String msisdnTypeRout = sessionData.getMsisdnType();
        String imsiRout = sessionData.getImsiNumber();
        // A missing or empty flow type, msisdn type or IMSI flag ends routing with no message and
        // no change of screen.
        if (flowTypeRout == null || msisdnTypeRout == null || imsiRout == null
                || flowTypeRout.isEmpty() || msisdnTypeRout.isEmpty() || imsiRout.isEmpty()) {

            return;
        }


        // Restricted base verification: an msisdn type of Y gives OnlyBase with 5 steps whatever
        // the IMSI flag is, and N gives the not-eligible dialog.
        if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed") && sessionData.getFlowType() != null
                && !sessionData.getFlowType().isEmpty() && sessionData.getFlowType().equalsIgnoreCase("baseVerification"))
        {
            if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("N")) {
                sessionData.setFlowSubType("OnlyBase");
                MainUCEActivity.setStepCount(5);
                openActivationFlow();
            } else if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("Y")) {
                sessionData.setFlowSubType("OnlyBase");
                MainUCEActivity.setStepCount(5);
                openActivationFlow();
            }
            else if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("Y")) {
                Response response = new Response("Failure", "The customer is not eligible for Aadhaar Verification", false, "", 0);
                showResponseDialog(response, false, "");
                return;
            }
            else if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("N")) {
                Response response = new Response("Failure", "The customer is not eligible for Aadhaar Verification", false, "", 0);
                showResponseDialog(response, false, "");
                return;
            }
        }
       else if (activationFacade.hasValue("onlyBaseAllowed") && activationFacade.hasValue("only4GAllowed") && sessionData.getFlowType() != null
               && !sessionData.getFlowType().isEmpty() && sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade"))
        {
            // Restricted 4G upgrade: the IMSI flag alone decides. Y gives Only4G with 3 steps, and
            // N gives the not-eligible dialog.
            if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("Y")) {
                sessionData.setFlowSubType("Only4G");
                MainUCEActivity.setStepCount(3);
                showUpgrade4g();
            }
            else if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("Y")) {
                sessionData.setFlowSubType("Only4G");
                MainUCEActivity.setStepCount(3);
                showUpgrade4g();
            }
            else if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("N")) {
                Response response = new Response("Failure", "The customer is not eligible 4G SIM Upgrade", false, "", 0);
                showResponseDialog(response, false, "");
                return;
            }
            else if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("N")) {
                Response response = new Response("Failure", "The customer is not eligible 4G SIM Upgrade", false, "", 0);
                showResponseDialog(response, false, "");
                return;
            }
        }
        else {

            if (flowTypeRout == null || msisdnTypeRout == null || imsiRout == null
                    || flowTypeRout.isEmpty() || msisdnTypeRout.isEmpty() || imsiRout.isEmpty()) {

                return;
            }
            // General mode refuses both services when both flags are N. Otherwise the subtype and
            // step count follow the flags: Y/Y is BOTH with 7 steps, N/Y is Only4G with 3 and Y/N
            // is OnlyBase with 5. Flow types other than baseVerification and simEx4GUpgrade fall
            // through with nothing shown.
            if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("N")) {
                Response response = new Response("Failure", "The customer is not eligible for Aadhaar Verification" + " and 4G SIM Upgrade", false, "", 0);
                showResponseDialog(response, false, "");
                return;
            }
            else if(flowTypeRout.equalsIgnoreCase("baseVerification"))
            {
                SecurePreferenceHelper.saveSecureString(getActivity(),"fromBaseVerification","AADHAAR verification");
                if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("Y"))
                {
                    sessionData.setFlowSubType("BOTH");
                    MainUCEActivity.setStepCount(7);
                    openActivationFlow();
                }
                else if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("Y"))
                {
                    sessionData.setFlowSubType("Only4G");
                    MainUCEActivity.setStepCount(3);
                    showUpgrade4g();
                }
                else if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("N"))
                {
                    sessionData.setFlowSubType("OnlyBase");
                    MainUCEActivity.setStepCount(5);
                    openActivationFlow();
                }

            }
            else if (flowTypeRout.equalsIgnoreCase("simEx4GUpgrade"))
            {
                SecurePreferenceHelper.saveSecureString(getActivity(),"fromSimex","4G SIM Upgrade\u201d");
                // For simEx4GUpgrade, BOTH goes straight to number selection, without
                // openActivationFlow's live4GCirclesData check.
                if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("Y")) {
                    sessionData.setFlowSubType("BOTH");
                    MainUCEActivity.setStepCount(7);
                    showNumberSelection();
                }
                else if (msisdnTypeRout.equalsIgnoreCase("N") && imsiRout.equalsIgnoreCase("Y")) {
                    sessionData.setFlowSubType("Only4G");
                    MainUCEActivity.setStepCount(3);
                    showUpgrade4g();
                }
                else if (msisdnTypeRout.equalsIgnoreCase("Y") && imsiRout.equalsIgnoreCase("N")) {
                    sessionData.setFlowSubType("OnlyBase");
                    MainUCEActivity.setStepCount(5);
                    openActivationFlow();
                }
            }
        }

    }

    private void saveSessionData()
    {
        if (sessionData != null)
        {
            String referenceNo;
            // The request id is first the current millisecond time followed by the masked device
            // id, and below it is replaced by referenceNo. For example, time 1000, device id
            // "a1b2" and etop number "E7" give "10000102", then "E7" + "10000102" + a second time
            // reading such as 1003, that is "E7100001021003". A null etop number is concatenated
            // as the text null.
            String requestId = Long.toString(System.currentTimeMillis()).concat(maskedDeviceId());

            // These preference values, read into a local that shadows the static imsiNo, supply
            // the msisdn type and IMSI flag that routeVerificationFlow checks. A null value is
            // stored as "", which makes routing stop.
            String msisdnType = SecurePreferenceHelper.getSecureString(getActivity(), "msisdnType");
            String imsiNo = SecurePreferenceHelper.getSecureString(getActivity(), "imsiNo");
            String retailerCode, retailerEtopNo, circleCode;

            sessionData.setMobileNumber(msisdn);
            sessionData.setRequestId(requestId);
            if (msisdnType != null)
            {
                sessionData.setMsisdnType(msisdnType);
            }
            else
            {
                sessionData.setMsisdnType("");
            }
            if (imsiNo != null)
            {
                sessionData.setImsiNumber(imsiNo);
            }
            else
            {
                sessionData.setImsiNumber("");
            }
            if (aadhaarStatus != null && !aadhaarStatus.isEmpty())
            {
                sessionData.setAadhaarStatus(aadhaarStatus);
            }
            else
            {
                sessionData.setAadhaarStatus("");
            }
            if (flowType != null && !flowType.isEmpty())
            {
                sessionData.setActivationDate(flowType);
            }
            else
            {
                sessionData.setActivationDate("");
            }
            retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
            circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
            retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(), "retailerEtopNo");
            referenceNo =retailerEtopNo+sessionData.getRequestId()+System.currentTimeMillis();
            sessionData.setRequestId(referenceNo);
            sessionData.setCircleCode(circleCode);
            sessionData.setRetailerEtopNo(retailerEtopNo);
            sessionData.setRetailerCode(retailerCode);
            // The same reference number serves as both the request id and the mobile transaction
            // id.
            sessionData.setMobileTransId(referenceNo);
            // Commission values are filled last, after all the session fields above are set.
            loadCommissions();
        }
    }

    // Device id with letters replaced by zeros, used as part of the request id
    private String maskedDeviceId()
    {
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        // A null or empty device id gives an empty suffix, so the request id is just the
        // timestamp.
        if (deviceId != null && !deviceId.isEmpty())
        {
            return deviceId.replaceAll("[a-zA-Z]", "0");
        }
        else
        {
            return "";
        }
    }

    private void loadCommissions()
    {
        // Each value defaults to "0" and keeps it when its data is missing, empty or can't be
        // parsed.
        String baseCommission = "0";
        String fourGCommission = "0";
        String validity = "0";
        String customerBenefits = "0";

        // The base commission needs only the segment; the 4G values also need the session plan
        // code. Any JSONException skips the lookups that remain, and the values read so far are
        // still written to the session.
        try {
            if (null != segment)
            {
                String baseCommissionData = updateFacade.getBaseCommissionData(segment.trim());
                if (baseCommissionData != null && !baseCommissionData.isEmpty()) {
                    JSONObject commissionObject = JsonUtils.parseObject(baseCommissionData);
                    if (commissionObject != null) {
                        baseCommission = commissionObject.getString("baseCommission");
                    }
                }
            }

            String planCode = sessionData.getPlanCode();

            if (null != segment && planCode != null)
            {
                String fourGCommissionData = updateFacade.getFourGCommissionData(segment.trim(), planCode.trim());
                if (fourGCommissionData != null && !fourGCommissionData.isEmpty()) {
                    JSONObject commissionObject = JsonUtils.parseObject(fourGCommissionData);
                    if (commissionObject != null) {
                        fourGCommission = commissionObject.getString("4GCommission");
                        validity = commissionObject.getString("validity");
                        customerBenefits = commissionObject.getString("customerBenefits");
                    }
                }
            }
        } catch (JSONException e)
        {
            AppLogger.errorWithThrowable(e);
        }
        sessionData.setBaseVerifCommission(baseCommission);
        sessionData.setSimEx4GCommission(fourGCommission);
        sessionData.setDataValidity(validity);
        sessionData.setCustomerBenifit(customerBenefits);
    }

    private void openActivationFlow()
    {
        // The service is fetched again into a local variable that shadows the field.
        KycService activationFacade =(KycService)ServiceLocator.getInstance(getActivity()).getService("SER_ACTIVATION_FACDE");
        // When live4GCirclesData is present the process-selection screen is shown; otherwise the
        // number-selection screen is shown.
        if (activationFacade.hasValue("live4GCirclesData")) {
            showProcessSelection();
        }
        else {
            showNumberSelection();
        }
    }

    private void showNumberSelection()
    {
        // Each navigation replaces the main container and pushes onto the back stack under
        // backStackTag, so back returns here. It also sets the activity title and draws the step
        // indicator, which requires the host activity to be a MainUCEActivity or the cast fails.
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        NumberSelectionFragment activationMsisdnSelectionFragment = new NumberSelectionFragment();
        getActivity().setTitle(getResources().getString(R.string.number_selection_title));
        fragmentTransaction.replace(R.id.framelayout_main_container, activationMsisdnSelectionFragment).addToBackStack(backStackTag);
        fragmentTransaction.commit();
        ((MainUCEActivity) getActivity()).drawSteps(1);
    }

    private void showProcessSelection() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        Sim4gUpgradeFragment activationProcessSelectionFragment = new Sim4gUpgradeFragment();
        getActivity().setTitle(getResources().getString(R.string.process_selection_title));
        fragmentTransaction.replace(R.id.framelayout_main_container, activationProcessSelectionFragment).addToBackStack(backStackTag);
        fragmentTransaction.commit();
        ((MainUCEActivity) getActivity()).drawSteps(1);
    }

    private void showUpgrade4g() {
        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        SimUpgradeFragment simUpgradeFragment = new SimUpgradeFragment();
        getActivity().setTitle(getResources().getString(R.string.upgrade_4g_title));
        fragmentTransaction.replace(R.id.framelayout_main_container, simUpgradeFragment).addToBackStack(backStackTag);
        // The upgrade screen marks step 2; the number-selection and process-selection screens mark
        // step 1.
        fragmentTransaction.commit();
        ((MainUCEActivity) getActivity()).drawSteps(2);
    }

   final void showResponseDialog(Response response, Boolean isNavigate, String dailogTag)
   {
        // The dialog has only an OK button, and DialogResultHandler uses dailogTag and the
        // response to decide what OK does. getMessage() must not return null here.
        String responseMessage=response.getMessage().toString();
        DialogButton[] buttons=new DialogButton[]{DialogButton.OK};
        DialogResultHandler syncCallback=new DialogResultHandler(this,dailogTag,response);
        CustomAlertDialog dialog=new CustomAlertDialog(getActivity(),"",responseMessage,syncCallback,buttons);
        dialog.show();

    }

}
