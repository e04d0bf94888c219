/*
 * Shows the customer-detail step of the pre-to-post flow, prefilled from secure preferences, where
 * Next, No and Yes either ask for more input or open an alert whose OK is handled by
 * PostpaidRedirectListener. onCreateView runs initData before initViews, because initViews reads
 * the circle flags and fromSource that initData sets. One condition, used in both initViews and
 * onClick, decides the layout: a sim-lost circle, no order DTO in the intent, not the add-on flow
 * and a source other than eSIM shows alternate number, date of birth, name status and connection
 * type instead of the Aadhaar-name question.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.client.simex.view.SimexFragment;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class PreToPostCustomerDetailFragment extends SimexFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private View rootView;
    private Button nextButton, yesButton, noButton;
    private TextView nameText, mobileText, alternateNoText, dobText;
    /**
     * Package-visible, like enterpriseRadio, activationFacade and fromSource, because
     * PostpaidRedirectListener reads it; set from getActivity() in onCreateView.
     */
    Context context;
    private RadioButton consumerRadio;
    RadioButton enterpriseRadio;
    private LinearLayout aadharNameLayout, connectionTypeLayout, alternateNoLayout, dobLayout, nameStatusLayout;
    /**
     * Stays true unless the intent carries a non-empty order DTO, in which case its ViewEnable
     * extra (default false) decides; false disables both connection-type radios.
     */
    private boolean viewEnabled = true;
    KycService activationFacade;
    private boolean isSimLostCircle = false;
    private Spinner nameStatusSpinner;
    private boolean isNeoCrunchCircle;
    private String simLostChecked;
    /**
     * Starts empty and becomes the intent's from extra, which may be null, unless the context is a
     * PostpaidNeoNonEkycActivity.
     */
    String fromSource = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Fabric.with(getActivity(), new Crashlytics());
        rootView = inflater.inflate(R.layout.layout_pretopost_verify_customer_detail,
                container, false);
        // context must be set before initData, which uses it for the service lookup.
        context = getActivity();
        initData();
        initViews();
        return rootView;
    }

    private void initData() {
        if (getActivity().getIntent() != null && getActivity().getIntent().getStringExtra("orderDetailResponseDTO") != null
                && !getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
            String activationRequestDTO = getActivity().getIntent().getStringExtra("orderDetailResponseDTO");
            viewEnabled = getActivity().getIntent().getBooleanExtra("ViewEnable", false);
        }

        // With a PostpaidNeoNonEkycActivity host, fromSource keeps its empty default, so the eSIM
        // branches are never taken.
        if(!(context instanceof PostpaidNeoNonEkycActivity)){
            fromSource = getActivity().getIntent().getStringExtra("from");
        }
        if(activationFacade==null){
            activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        }
        activationFacade = (KycService) ServiceLocator.getInstance(context).getService("SER_ACTIVATION_FACDE");
        // Both circle flags come from hasValue lookups on the activation service and are read once
        // per view creation.
        isNeoCrunchCircle = activationFacade.hasValue("neoCrunchCircle");
        isSimLostCircle = activationFacade.hasValue("preToPostSimLostCircle");
    }

    private void initViews() {
        nextButton = (Button) rootView.findViewById(R.id.btn_next);
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        yesButton = (Button) rootView.findViewById(R.id.btn_yes);
        noButton = (Button) rootView.findViewById(R.id.btn_no);
        consumerRadio = (RadioButton) rootView.findViewById(R.id.id_rbutton_consumer);
        enterpriseRadio = (RadioButton) rootView.findViewById(R.id.id_rbutton_enterprise);
        aadharNameLayout = (LinearLayout) rootView.findViewById(R.id.ll_is_aadhar_name_same);
        connectionTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_connection_type);
        mobileText = (TextView) rootView.findViewById(R.id.tv_mob_no);
        alternateNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_alternate_no_pretopost);
        dobLayout = (LinearLayout) rootView.findViewById(R.id.ll_DOB_pretopost);
        nameStatusLayout = (LinearLayout) rootView.findViewById(R.id.ll_name_status_sp);
        // Sim-lost circles without an existing order show the extra detail fields
        if (isSimLostCircle && (getActivity().getIntent() == null || getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null
                || getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) && !((PreToPostMainActivity) context).isFromAddOn() &&
                (fromSource == null || !fromSource.equalsIgnoreCase("eSIM"))) {
            alternateNoLayout.setVisibility(View.VISIBLE);
            dobLayout.setVisibility(View.VISIBLE);
            nameStatusLayout.setVisibility(View.VISIBLE);
            connectionTypeLayout.setVisibility(View.VISIBLE);
            aadharNameLayout.setVisibility(View.GONE);
        } else {
            alternateNoLayout.setVisibility(View.GONE);
            dobLayout.setVisibility(View.GONE);
            nameStatusLayout.setVisibility(View.GONE);
            connectionTypeLayout.setVisibility(View.GONE);
            aadharNameLayout.setVisibility(View.VISIBLE);
        }
        // Position 0, Select, is the default selection and blocks Next on the sim-lost path until
        // the user picks a real status.
        List<String> nameStatusList = new ArrayList<String>();
        nameStatusList.add("Select");
        nameStatusList.add("Same name");
        nameStatusList.add("Different name");
        alternateNoText = (TextView) rootView.findViewById(R.id.tv_alternate_no);
        dobText = (TextView) rootView.findViewById(R.id.tv_DOB);
        nameStatusSpinner = (Spinner) rootView.findViewById(R.id.spinner_name_status);
        nameStatusSpinner.setOnItemSelectedListener(this);
        nextButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        enterpriseRadio.setOnClickListener(this);
        consumerRadio.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // A value of Y, read once per view, later stops a Different name choice in onClick.
        simLostChecked = SecurePreferenceHelper.getSecureString(context, "isSimLostChecked");

        // Without a stored full name, Same name is dropped, so the spinner offers only Select and
        // Different name.
        if (SecurePreferenceHelper.getSecureString(context, "pretopostFullName")
                != null && !SecurePreferenceHelper.getSecureString(context, "pretopostFullName").isEmpty() && !(SecurePreferenceHelper.getSecureString(context, "pretopostFullName").equals(""))) {
            nameText.setText(SecurePreferenceHelper
                    .getSecureString(context, "pretopostFullName"));
        } else {
            nameStatusList.remove("Same name");
        }
        if (SecurePreferenceHelper.getSecureString(context, "pretopostverifyMSISDN") != null
                && !SecurePreferenceHelper.getSecureString(context, "pretopostverifyMSISDN").isEmpty()
                && !(SecurePreferenceHelper.getSecureString(context, "pretopostverifyMSISDN").equals(""))) {
            String mobileNo = SecurePreferenceHelper.getSecureString(context, "pretopostverifyMSISDN");
            mobileText.setText(mobileNo);
        }
        // For an eSIM source in an eSIM-enabled circle, consumer is forced and both radios are
        // locked.
        if(activationFacade.hasValue("postpaidEsimCircles")){
            if (fromSource != null && !fromSource.equalsIgnoreCase("") && !fromSource.equalsIgnoreCase("null")){
                if (fromSource.equalsIgnoreCase("eSIM")){
                    consumerRadio.setChecked(true);
                    consumerRadio.setEnabled(false);
                    enterpriseRadio.setEnabled(false);
                }

            }
        }
        String otpAlternateNo = SecurePreferenceHelper.getSecureString(context, "pretopostAlternateNo");
        String otpDob = SecurePreferenceHelper.getSecureString(context, "pretopostDOB");
        // The alternate number is shown only if it is ten characters, not the text null, and
        // passes AadhaarValidator.isValidMobileNumber; otherwise the field keeps its layout text.
        if (otpAlternateNo != null && !otpAlternateNo.isEmpty() && !otpAlternateNo.equalsIgnoreCase("") && !otpAlternateNo.equalsIgnoreCase("null") && (otpAlternateNo.length() == 10) && AadhaarValidator.isValidMobileNumber(otpAlternateNo)) {
            alternateNoText.setText(otpAlternateNo);
        }
        // Date of birth is shown as stored, after only the empty and null-text checks.
        if (otpDob != null && !otpDob.isEmpty() && !otpDob.equalsIgnoreCase("") && !otpDob.equalsIgnoreCase("null")) {
            dobText.setText(otpDob);
        }
        // Applied after the eSIM lock, so either rule alone can leave the radios disabled.
        if (!viewEnabled) {
            consumerRadio.setEnabled(false);
            enterpriseRadio.setEnabled(false);
        }
        // The add-on flow locks out enterprise only; consumer stays selectable.
        if (((PreToPostMainActivity) context).isFromAddOn()) {
            enterpriseRadio.setEnabled(false);
        }
        // The adapter is built after the possible removal of Same name, so item positions shift
        // when no name is stored.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, nameStatusList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        nameStatusSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onResume() {
        // Reports step 3 to the host, which must be a PreToPostMainActivity; the OTP fragment
        // reports step 2.
        super.onResume();
        ((PreToPostMainActivity) getActivity()).updateSteps(3);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                // The chosen status is saved before validation, so a Select value is stored even
                // when the flow stops below.
                String nameStatus = nameStatusSpinner.getSelectedItem().toString();
                SecurePreferenceHelper.saveSecureString(context, "nameStatus", nameStatus);
                // Same condition as in initViews: only the sim-lost path validates the name
                // status; every other path goes straight to the redirection dialog.
                if (isSimLostCircle && (getActivity().getIntent() == null || getActivity().getIntent().getStringExtra("orderDetailResponseDTO") == null
                        || getActivity().getIntent().getStringExtra("orderDetailResponseDTO").isEmpty())
                        && !((PreToPostMainActivity) context).isFromAddOn() && (fromSource == null || !fromSource.equalsIgnoreCase("eSIM"))) {
                    if (nameStatus != null && nameStatus.equalsIgnoreCase("Select")) {
                        Toast.makeText(context, "Please Select Name status",
                                Toast.LENGTH_LONG).show();
                    } else if (nameStatus != null && nameStatus.equalsIgnoreCase("Different name") && simLostChecked != null && simLostChecked.equalsIgnoreCase("Y")) {
                        // The dialog is redirect-only, so OK just finishes the activity and the
                        // flow ends here.
                        showDialog(context.getResources().getString(R.string.cannot_proceed_with_diff_name_with_simLost), true);
                    } else {
                        // isPreToPost is set to Y here before redirecting; on the other path it is
                        // set only by the Yes button.
                        SecurePreferenceHelper.saveSecureString(context, "isPreToPost", "Y");
                        showDialog(context.getResources().getString(R.string.postpaid_redirection_message), false);
                    }
                } else {
                    showDialog(context.getResources().getString(R.string.postpaid_redirection_message), false);
                }

            }
            break;
            case R.id.btn_no:
                // No ends the flow: the redirect-only dialog finishes the activity on OK.
                showDialog(context.getResources().getString(R.string.cannot_proceed_to_postpaid_flow), true);
                break;
            case R.id.btn_yes:
                // Yes swaps the Aadhaar-name question for the connection-type choice and marks the
                // flow as pre-to-post.
                aadharNameLayout.setVisibility(View.GONE);
                connectionTypeLayout.setVisibility(View.VISIBLE);
                SecurePreferenceHelper.saveSecureString(context, "isPreToPost", "Y");
                break;

        }

    }

    /**
     * Any exception while building or showing the dialog is logged and swallowed, leaving the
     * screen as it is.
     */
    private void showDialog(String message, boolean isFinishProcess) {
        try {

            DialogButton[] buttonList = {
                    DialogButton.OK
            };

            // isFinishProcess becomes the listener's redirect-only flag, and the message text
            // doubles as the key that selects the redirect.
            SyncCallback syncCallback = new PostpaidRedirectListener(this, isFinishProcess, message);
            CustomAlertDialog dialog = new CustomAlertDialog(getActivity(), "", message,
                    syncCallback, buttonList);


            dialog.show();

        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        String item = nameStatusSpinner.getSelectedItem().toString();
        // Selection only logs; Next reads the value from the spinner again.
        AppLogger.debug("Name Staus ", item);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
