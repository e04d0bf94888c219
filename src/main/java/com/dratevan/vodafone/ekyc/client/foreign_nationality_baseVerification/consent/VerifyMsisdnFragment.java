/*
 * Screen that takes a customer MSISDN, validates it, and starts VerifyMsisdnTask to look the
 * number up. onCreateView resolves customerData and serviceFacade before binding the views, and
 * the views prefill the field from the secure preference "CustMSISDN". The task calls
 * stampTransaction and then buildMsisdnRequest, so the request carries a fresh transaction id and
 * the trimmed field text; the task also clears submitInProgress once its response is handled. The
 * task's result dialog uses MsisdnDialogCallback, whose proceed on success calls
 * openRetailerScreen to choose the next fragment.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view.ActivityForeignCustMain;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.registration.api.KycFormData;
import com.dratevan.vodafone.ekyc.core.registration.api.RequestExecutor;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import org.json.me.JSONObject;

public class VerifyMsisdnFragment extends SimexFragment implements View.OnClickListener {
    //Service Facade
    RequestExecutor serviceFacade;
    /**
     * Shared form model taken from AppState.captureModel. VerifyMsisdnTask writes the lookup
     * results into it, and stampTransaction writes the transaction id and number.
     */
    KycFormData customerData;
    /**
     * Blocks a second lookup while one is running. VerifyMsisdnTask.handleResponse resets it, and
     * onClick resets it only when validation fails.
     */
    boolean submitInProgress = false;
    private View rootView;
    private Button submitButton;
    private Context context;
    /**
     * Package-visible so MsisdnTextWatcher can read its length.
     */
    EditText msisdnField;
    private String msisdn = "";
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Back stack name used for every transaction that openRetailerScreen commits.
     */
    private String backStackTag = "UpdateForeignCustomerEkyc";

    public VerifyMsisdnFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_verify_foreign_cust_msisdn, container, false);

        initServices();
        initViews();
        // context is assigned after initViews, so the view setup does not use it.
        context = getActivity();

        return rootView;
    }

    private void initViews() {
        //Submit Click Listener
        submitButton = (Button) rootView.findViewById(R.id.btn_foreign_submit);
        submitButton.setOnClickListener(this);

        //MSISDN filed
        msisdnField =  (EditText) rootView.findViewById(R.id.et_foreign_msisdn_no);
        msisdnField.addTextChangedListener(new MsisdnTextWatcher(this));/*Get Keyboard hide */

        //Prefetch
       String strCustMsisdnno = SecurePreferenceHelper.getSecureString(getActivity(), "CustMSISDN");
        // A null or empty stored number leaves the field blank.
        if (strCustMsisdnno != null && !strCustMsisdnno.isEmpty())
          msisdnField.setText(strCustMsisdnno);

    }

    private void initServices() {
        customerData = AppState.captureModel;
        // The service is looked up once per fragment instance; later calls keep the existing
        // facade.
        if (serviceFacade == null) {
            serviceFacade = (RequestExecutor) ServiceLocator.getInstance(getActivity()).getService("SER_FOREIGN_UPDATE_CUSTOMER_EKYC_FACDE");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_foreign_submit:
                if (!submitInProgress) {
                    submitInProgress = true;
                    submitButton.setEnabled(false);
                    msisdn = msisdnField.getText().toString().trim();
                    if (validateMsisdn(msisdn)) {
                        // The trimmed text is passed to the task, but stampTransaction reads the
                        // field again when the task runs.
                        new VerifyMsisdnTask(this, getActivity(), msisdn).execute();
                    } else {
                        submitInProgress = false;
                    }
                    // The button is enabled again straight away, whether or not a task started.
                    // Repeated taps are therefore blocked by submitInProgress, not by the button
                    // state.
                    submitButton.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty MSISDN that passes
     * AadhaarValidator.isValidMsisdn; otherwise it focuses the field and shows a toast.
     */
    private boolean validateMsisdn(String msisdn) {
        boolean isValid = false;
        // Validation for MSISDN
        if (msisdn.isEmpty()) {
            msisdnField.requestFocus();
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_msisdn_no), Toast.LENGTH_LONG).show();
        } else if (!AadhaarValidator.isValidMobileNumber(msisdn)) {
            msisdnField.requestFocus();
            Toast.makeText(getActivity(), getResources().getString(R.string.pls_enter_valid_msisdn_no), Toast.LENGTH_LONG).show();
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Builds the lookup request from customerData, so stampTransaction must run first, as
     * VerifyMsisdnTask does. The result has the shape
     * {"sRVkeySubscriberLookupReq":{"msisdn":m,"reqParameters":{}},"metaInfo":{"consumerReqInfo":{}},"circleCode":c,"transactionId":t,"homeCircle":c},
     * where c is the stored "circleCode" value. The same empty object fills both reqParameters and
     * consumerReqInfo.
     */
    public JSONObject buildMsisdnRequest() {
        JSONObject jsArrayVerifynationality = new JSONObject();
        JSONObject jsoobjReqparam = new JSONObject();
        JSONObject subscriberLookupRequest = new JSONObject();
        JSONObject jsoConsReq = new JSONObject();
        JSONObject jsoMetaInfo = new JSONObject();
        String strCircleCode = "";
        try {
            strCircleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");

            subscriberLookupRequest.put("msisdn", customerData.getMobileNumber());
            subscriberLookupRequest.put("reqParameters", jsoobjReqparam);
            jsoMetaInfo.put("consumerReqInfo", jsoobjReqparam);
            jsoConsReq.put("metaInfo", jsoMetaInfo);


            jsArrayVerifynationality.put("sRVkeySubscriberLookupReq", subscriberLookupRequest);
            jsArrayVerifynationality.put("metaInfo", jsoMetaInfo);
            jsArrayVerifynationality.put("circleCode", strCircleCode);
            jsArrayVerifynationality.put("transactionId", customerData.getTransactionId());
            jsArrayVerifynationality.put("homeCircle", strCircleCode);

        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }
        AppLogger.info("LOG jsonVerifynationality:: " + jsArrayVerifynationality);
        return jsArrayVerifynationality;
    }


    /**
     * Makes a transaction id from the current time in milliseconds followed by the device digits,
     * and stores it together with the trimmed field text. Does nothing when customerData is null.
     */
    final void stampTransaction() {

        if (customerData != null) {
            String deviceDigits = Long.toString(System.currentTimeMillis()).concat(getDeviceDigits());
            customerData.setTransactionId(deviceDigits);
            customerData.setMobileNumber(msisdnField.getText().toString().trim());

        }
    }

    /**
     * Returns the device id with every ASCII letter replaced by '0', so "a1B2" becomes "0102". A
     * null or empty id gives an empty string, and the transaction id is then the time alone.
     */
    private String getDeviceDigits() {
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        if (deviceId != null && !deviceId.isEmpty()) {
            deviceId = deviceId.replaceAll("[a-zA-Z]", "0");
        } else {
            deviceId = "";
        }
        return deviceId;
    }


    /**
     * Shows a dialog with a single OK button; pressing OK moves on to openRetailerScreen only when
     * isSuccess is true.
     */
    final void showMessageDialog(String message, Boolean isSuccess) {
        DialogButton[] buttons = {DialogButton.OK};
        SyncCallback callback = new MsisdnDialogCallback(this, isSuccess);
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message, callback, buttons);
        dialog.show();

    }

    /**
     * Chooses the next screen by the stored "retailerAadharNo": a non-blank value opens
     * RetailerConsentForeignFragment, otherwise ForeignCustomerEkycFragment opens. Both branches
     * replace the main container, add the transaction to the back stack under backStackTag, set
     * the same title and show step 2. The host activity must be an ActivityForeignCustMain for the
     * cast to succeed.
     */
    final void openRetailerScreen() {
        String retailerAadharNo = SecurePreferenceHelper.getSecureString(getActivity(),
                "retailerAadharNo");

        fragmentManager = getFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (retailerAadharNo != null && !retailerAadharNo.trim().isEmpty()) {
            RetailerConsentForeignFragment retailerConsentForeignFragment = new RetailerConsentForeignFragment();
            fragmentTransaction.replace(R.id.framelayout_main_container, retailerConsentForeignFragment).addToBackStack(backStackTag);
            fragmentTransaction.commit();
            getActivity().setTitle(getResources().getString(R.string.retailer_verification_screen_title));
            ((ActivityForeignCustMain) getActivity()).showSteps(2);


        } else {
            ForeignCustomerEkycFragment ekycFragment = new ForeignCustomerEkycFragment();
            fragmentTransaction.replace(R.id.framelayout_main_container, ekycFragment).addToBackStack(backStackTag);
            fragmentTransaction.commit();

            getActivity().setTitle(getResources().getString(R.string.retailer_verification_screen_title));
            ((ActivityForeignCustMain) getActivity()).showSteps(2);
        }

    }

}
