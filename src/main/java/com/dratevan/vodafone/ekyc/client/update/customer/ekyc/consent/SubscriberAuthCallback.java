/*
 * Handles confirmation of the subscriber authentication dialog in SubscriberDetailsFragment. A
 * successful auth carrying the authenticated-successfully message advances MainUCEActivity to step
 * 4 and submits the KYC details. After that, if checkLabel is the outstation-customer check, a
 * customer flagged Y goes to the confirmation screen. Otherwise a failed auth resets the scan
 * prompt (iris on licensed devices, finger elsewhere), hides the next button and, on unlicensed
 * devices, counts a retry.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view.MainUCEActivity;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * callback on performing auth
 */
class SubscriberAuthCallback implements SyncCallback {

    /**
     * enclosing fragment
     */
    final SubscriberDetailsFragment owner;

    /**
     * if auth successful
     */
    final boolean authenticated;

    /**
     * message to show
     */
    final String message;
    /**
     * Compared, ignoring case, with the outstation-check string to choose the follow-up branch.
     */
    final String checkLabel;

    SubscriberAuthCallback(SubscriberDetailsFragment owner, boolean authenticated, String message, String checkLabel) {
        this.owner = owner;
        this.authenticated = authenticated;
        this.message = message;
        this.checkLabel = checkLabel;

    }

    /**
     * handles popup confirmation and enables fields based on auth result
     */
    @Override
    public void onProceed() {
        if (authenticated) {//bio auth successful
            // The comparison is exact and case-sensitive, so only the successful-auth string
            // triggers submission; the terms-and-conditions message matches a branch that does
            // nothing.
            if (message.equals(owner.getResources().getString(R.string.subscriber_authenticated_successfully))) {
                ((MainUCEActivity) owner.getActivity()).drawSteps(4);

                //submit kyc details
                owner.submitKycDetails();

            } else if (message.equals(owner.getResources().getString(R.string.terms_and_conditions_popup))) {

            }
        }
        // This check is not an else of the branch above, so a successful auth can both submit the
        // KYC details and navigate to confirmation.
        if (checkLabel.equalsIgnoreCase(owner.getResources().getString(R.string.check_if_outstation_customer))) {

            String checkIfOutstationCustomer = owner.customerDetails.getIsOutstation();
            // A null flag is skipped, and Y matches in either case; any other value stays on the
            // current screen.
            if (checkIfOutstationCustomer != null && checkIfOutstationCustomer.equalsIgnoreCase("Y")) {

                owner.navigateToConfirmation();
            }
        } else if (!authenticated) {

            // The device license decides the retry mode; only the unlicensed path counts a retry.
            if (LicenseUtil.isLicensedDevice(owner.getActivity())) {
                owner.showTouchGuide();
                owner.nextButton.setVisibility(View.GONE);
                owner.aadhaarPart1.requestFocus();

                owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisImageView.setBackgroundResource(R.drawable.iris_green);

            } else {
                // Because && binds before ||, the text scanned successfully alone is enough, while
                // plug in the device also needs scanning to be true.
                if (owner.scanning &&
                        owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device)) ||
                        owner.deviceStatusText.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))) {
                    owner.deviceStatusText.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                    owner.fingerImageView.setBackgroundResource(R.drawable.select_finger_icon);
                }
                owner.nextButton.setVisibility(View.GONE);
                // Retries are counted only for finger-scan failures on unlicensed devices.
                owner.incrementRetryCount();
            }
        }

    }

    /**
     * Cancelling leaves the fields and the scan state unchanged.
     */
    @Override
    public void onCancel() {

    }
}
