/*
 * Dialog fragment that collects a mobile number and, on submit or close, records action Y or N and
 * starts an ActivationRequestTask; the terms link starts a DownloadTncTask. onViewCreated runs
 * initServices, bindViews, then loadConfig. Clicks on submit and close are ignored while
 * inProgress is true. showMessageDialog shows a one-button alert whose DialogDismissCallback
 * decides, from the message and action, whether to dismiss this fragment.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Communicable;
import com.dratevan.network.communication.CommunicationClient;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.application.AppApplication;
import com.dratevan.vodafone.ekyc.client.application.ServiceLocator;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.banner.api.SmsService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SakhiDialogFragment extends DialogFragment implements View.OnClickListener {

    static final String TAG = SakhiDialogFragment.class.getSimpleName();

    /**
     * Creates the fragment without arguments, so bindViews leaves fromSakhi null unless the caller
     * sets arguments before showing it.
     */
    public static SakhiDialogFragment newInstance() {
        SakhiDialogFragment fragment = new SakhiDialogFragment();
        return fragment;
    }

    /**
     * action starts empty rather than null, so DialogDismissCallback can trim and compare it
     * without a null check; it becomes Y on submit and N on close.
     */
    String action = "";
    String statusCode = "";
    /**
     * Reloaded from secure preferences by loadConfig each time the view is created.
     */
    String entityTypeName, circleCode, retailerCode, retailerEtopNo;
    SmsService smsService = null;
    private KycService activationFacade = null;
    /**
     * Set before a request task starts and cleared in this class only when mobile validation
     * fails.
     */
    boolean inProgress = false;

    private EditText mobileInput;
    private ImageView closeButton;
    private Button submitButton;
    private TextView tncLink;

    AnalyticsTracker sessionHolder;
    String mobileNumber;
    String fromSakhi;
    private String tncUrl;
    private Activity hostActivity;

    Communicable networkClient;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.layout_sakhi_dialog,
                container);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Services come first so activationFacade is ready for the terms link, views next so the
        // listeners are attached, then the preference values.
        initServices();
        bindViews(view);
        loadConfig();
    }

    private void bindViews(View view) {

        mobileInput = (EditText) view.findViewById(R.id.etMobileNo);

        submitButton = (Button) view.findViewById(R.id.submitButton);
        closeButton = (ImageView) view.findViewById(R.id.id_img_alert_dialog_close);
        tncLink = (TextView) view.findViewById(R.id.sakhi_tnc);
        mobileInput.requestFocus();

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        tncLink.setOnClickListener(this);

        // The FromSakhi argument is optional; without arguments, fromSakhi stays null.
        if (getArguments() != null) {
            fromSakhi = getArguments().getString("FromSakhi");
            AppLogger.info("fromSakhi****" + fromSakhi);
        }

    }

    private void initServices() {
        // Each service is looked up only while its field is null, so the instances survive view
        // recreation within the same fragment object.
        if (smsService == null) {
            smsService = (SmsService) ServiceLocator.getInstance(hostActivity)
                    .getService("SEND_SMS_TO_CUSTOMER");
        }

        if (activationFacade == null) {
            activationFacade = (KycService) ServiceLocator.getInstance(
                    (getActivity())).getService(
                    "SER_ACTIVATION_FACDE");
        }

        // Unlike the services, the tracker and the network client are rebuilt on every view
        // creation.
        sessionHolder = AnalyticsTracker.getInstance((getContext()));

        networkClient = new CommunicationClient(getActivity());
        networkClient.setDebug(false);
        networkClient.setEncrypted(true);
        networkClient.setAllowInvalidHostName(false);
        networkClient.setUseCustomSocket(true);
        networkClient.setCertificateFiles(AppApplication.certificateFiles);
    }

    /**
     * Runs on every onViewCreated, so changes to the stored values take effect the next time the
     * view is built.
     */
    private void loadConfig() {
        retailerEtopNo = SecurePreferenceHelper.getSecureString(getActivity(),
                "retailerEtopNo");
        entityTypeName = SecurePreferenceHelper.getSecureString(getActivity(),
                "entityTypeName");
        circleCode = SecurePreferenceHelper.getSecureString(getActivity(), "circleCode");
        retailerCode = SecurePreferenceHelper.getSecureString(getActivity(), "retailerCode");
    }

    /**
     * Trims the input into mobileNumber as a side effect, then accepts exactly ten ASCII digits
     * other than all zeros: " 0123456789 " passes after trimming, while "98765" fails and shows a
     * toast. The isEmpty test is already implied by the pattern.
     */
    private boolean validateMobile() {
        boolean isMobileValidated = false;
        mobileNumber = mobileInput.getText().toString().trim();

        Pattern pattern = Pattern.compile("^[0-9]{10}$");
        Matcher matcher = pattern.matcher(mobileNumber);

        if ((matcher.matches()) && (mobileNumber.matches("0000000000") == false)
                && !mobileNumber.isEmpty()) {
            isMobileValidated = true;
        } else {
            Toast.makeText(getContext(), "Please enter valid mobile number.",
                    Toast.LENGTH_SHORT).show();
        }
        return isMobileValidated;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_img_alert_dialog_close:
                // Close does not just dismiss: it records action N, keeps whatever text was typed
                // without validating it, and starts the same request task as submit.
                if (!inProgress) {
                    inProgress = true;
                    action = "N";
                    mobileNumber = mobileInput.getText().toString().trim();
                    new ActivationRequestTask(this, getActivity()).execute();
                }
                break;

            case R.id.submitButton:
                if (!inProgress) {
                    inProgress = true;
                    // inProgress is cleared again on failed validation so the user can correct the
                    // number and tap again.
                    if (validateMobile()) {
                        action = "Y";
                        new ActivationRequestTask(this, getActivity()).execute();
                    } else {
                        inProgress = false;
                    }
                }
                break;

            case R.id.sakhi_tnc:

                // A missing value, or the literal text null, falls back to a fixed default
                // address; the inner isEmpty check always passes, because empty values took the
                // first branch.
                tncUrl = activationFacade.getConfig("sakhiTNC");
                AppLogger.info("customerTncUrl : " + tncUrl);

                if (tncUrl == null || tncUrl.equals("null") || tncUrl.isEmpty()) {
                    tncUrl = "https://kyc-portal.example/ekyc_sync/download.htm?entity=subTnc&id=611";
                    new DownloadTncTask(this, getActivity(), tncUrl).execute();
                } else {
                    if (!tncUrl.isEmpty()) {
                        new DownloadTncTask(this, getActivity(), tncUrl).execute();
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * The boolean is passed to DialogDismissCallback as retryOnSuccess, where, with action Y, it
     * decides whether OK dismisses the fragment; a server-down message dismisses regardless. Any
     * failure while building or showing the dialog is logged, and no dialog appears.
     */
    void showMessageDialog(String message, boolean rebootOnSuccess) {
        try {
            DialogButton cancelButton = DialogButton.OK;
            DialogDismissCallback ddc = new DialogDismissCallback(this, message, rebootOnSuccess);
            DialogButton[] dialogButtons = {cancelButton};
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(getContext(), "", message, ddc, dialogButtons);
            customAlertDialog.show();
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }

    }

}
