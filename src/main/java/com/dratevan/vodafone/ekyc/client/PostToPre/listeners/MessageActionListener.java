/*
 * Reacts to the subscriber's answer on a message dialog raised by the consent fragment, branching
 * on which message text was shown. A proceed press after a message shown with proceed false, other
 * than the data-consent question, resets the capture prompt, hides submit and may restart capture
 * polling. The message text then selects a follow-up: starting the countdown, submitting the
 * request, stepping back for a gender mismatch, going home, or answering the consent question. A
 * cancel press only matters for the consent question, where consent is submitted unchecked.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.content.Intent;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class MessageActionListener implements SyncCallback {

    final SubscriberConsentFragment fragment;

    /**
     * The proceed flag the message was shown with; false marks an error or retry message that
     * resets capture when acknowledged.
     */
    final boolean proceed;

    final String message;

    MessageActionListener(SubscriberConsentFragment fragment, final boolean proceed, final String message) {
        this.fragment = fragment;
        this.proceed = proceed;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // The data-consent question is excluded here because its answer is handled by the consent
        // branch at the end instead of by a capture reset.
        if(!proceed && !message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {

            if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.statusText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {

                // && binds tighter than ||, so the "scanned successfully" text resets the prompt
                // even when requesting is false.
                if(fragment.requesting && fragment.statusText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))||
                        fragment.statusText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                    fragment.statusText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                    fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            if(!fragment.requesting)
                fragment.startCapturePolling();
        }
        // The follow-up is chosen by comparing the shown text with string resources, so each
        // branch depends on the text matching a resource; some comparisons ignore case and some do
        // not.
        if(message.equals(fragment.getResources().getString(R.string.kindly_click_submit_btn)))
            fragment.startCountdown();
        else
        if(message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully)))
        {
            // The loader flag is set before the submit task starts, and SubmitRequestTask clears
            // it in its handleResponse.
            fragment.loader.setCifLoading(true);
            // Scanner id and name are read from secure preferences only after a fingerprint
            // capture; a read failure is logged and the submit still goes ahead.
            if(fragment.fingerCaptured){
                try{
                    fragment.session.setScannerId(SecurePreferenceHelper.getSecureString(fragment.getActivity(),"srNo"));
                    fragment.session.setScannerName(SessionKeys.emptyValue1 + SecurePreferenceHelper.getSecureString(fragment.getActivity(),"vendorName"));
                }catch (Exception e){
                    AppLogger.errorWithThrowable(e);
                }
            }
            (new SubmitRequestTask(fragment, fragment.getActivity(), true)).execute();
        } else
        if(message.equals(fragment.getResources().getString(R.string.title_gender_mismatch)))
        {
            // On a gender mismatch, AppState.uidaiGender is copied into the personal details, and the
            // screen goes back one fragment to step 4.
            String stTypeValue = AppState.uidaiGender;
            fragment.session.getVerification().getSubDetails().setGender(stTypeValue);
            ((MainPostToPreActivity)fragment.getActivity()).showStepIndicator(4);
            // Popping the back stack returns to the previous fragment with the gender now set, and
            // the title is reset for that screen.
            fragment.getFragmentManager().popBackStack();
            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_cif_confirmation));
        } else
        if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction)))
        {
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
        } else
        if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_submitted)) || message.equalsIgnoreCase(fragment.getResources().getString(R.string.the_mobile_number_already_active)) || fragment.getString(R.string.recharge_success).equals(message) || fragment.getString(R.string.error_while_recharge).equals(message) || fragment.getString(R.string.no_internet_connectivity).equals(message))
        {
            // Of the messages grouped in this branch, only the submitted message clears the
            // session and returns home; the others take no action here.
            if(message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_submitted))) {
                fragment.clearSessionAndGoHome();
            }
        } else
        if(message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check)))
        {
            // Proceed on the consent question checks the box before submitting, while onCancel
            // unchecks it, so both answers reach submitConsent.
            fragment.dataConsentCheck.setChecked(true);
            fragment.submitConsent();
        }
    }

    @Override
    public void onCancel() {
        if(message.equalsIgnoreCase(fragment.getString(R.string.data_consent_check))) {
            fragment.dataConsentCheck.setChecked(false);
            fragment.submitConsent();
        }
    }

}
