/*
 * Acts on the user's confirmation of a subscriber verification result. An authenticated result
 * with the success message closes the timing marks and fetches details. Under the outstation-check
 * label, an outstation session opens CIF confirmation at step count 6. Otherwise, a failed result
 * resets the scan prompt and records a failed attempt.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class VerificationCallback implements SyncCallback {

    final SubscriberVerificationFragment fragment;
    final boolean authenticated;
    final String message;
    final String label;

    VerificationCallback(SubscriberVerificationFragment subscriberVerificationFragment, boolean authenticated, String message, String label) {
        this.fragment = subscriberVerificationFragment;
        this.authenticated = authenticated;
        this.message = message;
        this.label = label;
    }

    @Override
    public void onProceed() {

        // Both authenticated and the exact success string are needed before timing ends and
        // fetchDetails runs; the label checks below still follow.
        if(authenticated && message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            fragment.analytics.markEnd("SVTimeConsumed");
            fragment.errorLogger.trackSubscriberVerification("SVTimeConsumed");
            fragment.analytics.markEnd("Step3-SubscriberVerification");
            fragment.analytics.markStart("Step4-CifConfirmation");
            fragment.fetchDetails();
        }

        // When the label matches, the failure branch is skipped even if authenticated is false.
        if(label.equalsIgnoreCase(fragment.getResources().getString(R.string.check_if_outstation_customer))) {
            String isOutstationCustomer = fragment.session.getIsOutstation();
            // A null outstation flag, or any value other than "Y", does nothing.
            if (isOutstationCustomer != null && isOutstationCustomer.equalsIgnoreCase("Y")){
                MainPostToPreActivity mainActivity = (MainPostToPreActivity) fragment.getActivity();
                MainPostToPreActivity.setStepCount(6);
                fragment.openCifConfirmation();
            }
        }

        else if (!authenticated) {
            // Licensed devices get the iris prompt. Otherwise the finger prompt resets on plug-in
            // with a scan pending, or on scanned-successfully alone, since && binds tighter than
            // ||.
            if (LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.fingerStatusText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                fragment.irisButton.setBackgroundResource(R.drawable.iris_green);
            } else if (fragment.scanPending && fragment.fingerStatusText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device)) ||
                    fragment.fingerStatusText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                fragment.fingerStatusText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                fragment.fingerScanButton.setBackgroundResource(R.drawable.select_finger_icon);
            }

            // Runs after the prompt reset for every failed result shown under a label other than
            // the outstation check.
            fragment.handleFailedAttempt();

        } else if (message.equals(fragment.getResources().getString(R.string.terms_and_conditions_popup))) {
        }
    }



    @Override
    public void onCancel() {

    }
}
