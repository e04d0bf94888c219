/*
 * Acts on the user's answer to a message dialog in SubscriberConsentFragment and picks the action
 * by comparing the message with string resources. On proceed it first resets the iris or
 * fingerprint prompt unless scanDisabled is set. Then, for a known message, it restarts the
 * countdown, starts CIF submission, returns to the CIF confirmation step, goes home, or resubmits
 * consent with data consent ticked. On cancel only the data-consent question matters: consent is
 * resubmitted with the box cleared.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.content.Intent;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class ResultHandlerCallback implements SyncCallback {
    final SubscriberConsentFragment fragment;
    /**
     * When true, the prompt reset and failure tracking are skipped, but the message handling below
     * still runs.
     */
    final boolean scanDisabled;
    final String message;

    ResultHandlerCallback(SubscriberConsentFragment fragment, boolean scanDisabled, String message) {
        this.fragment = fragment;
        this.scanDisabled = scanDisabled;
        this.message = message;
    }

    @Override
    public void onProceed() {
        if(!scanDisabled && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadhaarFirstPart.requestFocus();
            fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
        } else if(!scanDisabled) {
            fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
            fragment.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            fragment.submitButton.setVisibility(View.GONE);
            if(!fragment.timerRunning)
                fragment.startScanning();
            fragment.errorReporter.trackFailureCircle();
            fragment.errorReporter.trackFailureWithReason(message);
        }
        // The messages are checked in order and at most one action runs; an unmatched message gets
        // only the prompt reset above.
        if(message.equals(fragment.getResources().getString(R.string.kindly_click_submit_btn)))
            fragment.startCountdown();
        else if(message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            fragment.analytics.markEnd("MNPSCTimeConsumed");
            fragment.errorReporter.trackMnpTimes();
            // Sets the busy state that CifSubmitTask clears when its reply arrives.
            fragment.messageBox.setCifLoading(true);
            // The scanner id, scanner name and Aadhaar number are copied into the session only for
            // a registered device; an exception there is logged and the CIF task still starts.
            if(fragment.deviceRegistered)
                try {
                	fragment.sessionManager.setScannerId(SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo"));
                    // With the session flag set, the scanner name uses irisSource in place of the
                    // stored vendor name.
                    if(com.dratevan.vodafone.ekyc.core.util.SessionState.getInstance().isFlag())
                        fragment.sessionManager.setScannerName(SessionKeys.emptyValue1 + SessionKeys.irisSource);
                    else
                    	fragment.sessionManager.setScannerName(SessionKeys.emptyValue1 + SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName"));
                    // A blank Aadhaar number is sent when the subscriber authenticated with a VID
                    if(!fragment.activationFacade.hasValue("vidMnp") || fragment.vidLayout.getVisibility() != View.VISIBLE || fragment.vidNumber == null || fragment.vidNumber.isEmpty())
                    	fragment.sessionManager.setSubAdharNo(fragment.aadhaarNumber);
                    else
                    	fragment.sessionManager.setSubAdharNo(" ");
                }
                catch(Exception exception) {
                    AppLogger.errorWithThrowable(exception);
                }
            (new CifSubmitTask(fragment, fragment.getActivity(), true)).execute();
            // The CIF timer starts after the task is queued, while the consent-step timer was
            // ended above.
            fragment.analytics.markStart("MNPCSTimeConsumed");
        } else
        if(message.equals(fragment.getResources().getString(R.string.title_gender_mismatch))) {
            // On a gender mismatch, stores AppState.uidaiGender in the CIF personal details, then
            // returns to CIF confirmation at step 4.
            fragment.sessionManager.getNewConnectionDetails().getSubDetails().setGender(AppState.uidaiGender);
            ((ActivityMainMNP)fragment.getActivity()).updateStepIndicator(4);
            fragment.getFragmentManager().popBackStack();
            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_cif_confirmation));
        } else
        if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            // Going home on this path leaves the stored subscriber Aadhaar number in place.
            fragment.startActivity(intent);
        } else
        if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_submitted)) || message.equalsIgnoreCase(fragment.getResources().getString(R.string.the_mobile_number_already_active))) {
            // A submitted or already-active request clears the saved subscriber Aadhaar number and
            // logs the step before going home.
            SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "subscriberAdharNo", "");
            fragment.logSubscriberConsentStep();
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
        } else if (message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {
            // Proceeding on the data-consent question ticks the box and submits again; onCancel
            // submits with the box cleared.
            fragment.dataConsentCheckBox.setChecked(true);
            fragment.submitConsent();
        }
    }

    @Override
    public void onCancel() {
        // Cancel on any other message does nothing.
        if (message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {
            fragment.dataConsentCheckBox.setChecked(false);
            fragment.submitConsent();
        }
    }
}
