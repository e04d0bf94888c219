/*
 * Decides what the OK button of a scan result dialog does. With plan onboarding pending it
 * rebuilds the number selection screen. Otherwise it reopens the scanner named by the type after a
 * failed scan, or opens the SIM scanner after a successful one.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanRetryCallback implements SyncCallback {

    final MainPostToPreActivity activity;
    final String scanMessage;
    final String scanType;

    ScanRetryCallback(MainPostToPreActivity activity, String message, String type) {

        this.activity = activity;
        this.scanMessage = message;
        this.scanType = type;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onProceed() {

        // The flag is read when OK is tapped, not when the dialog was built.
        if (activity.planOnboardingPending) {
            activity.showNumberSelection();
        } else {
            // A failure is recognised by comparing the message text with the retry string; every
            // other message moves on to the SIM scanner.
            if (scanMessage.equals(activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
                if (scanType.equals("mobile")) {
                    activity.openMobileScanner();
                } else if (scanType.equals("sim")) {
                    activity.openSimScanner();
                }
            } else {
                activity.openSimScanner();
            }
        }
    }
}
