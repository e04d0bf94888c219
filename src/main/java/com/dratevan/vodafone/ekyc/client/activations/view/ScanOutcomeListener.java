/*
 * Handles OK on the scan result message and picks the next step. Once isScanPending is set, it
 * closes the scan timing, logs success and shows number selection. After a failure message it logs
 * the failure and reopens the scanner named by the type. After any other message, such as a good
 * mobile scan, it opens the SIM scanner.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ScanOutcomeListener implements SyncCallback {

    final MainActivationsActivity activity;
    final String scanResult;
    final String scanType;

    ScanOutcomeListener(MainActivationsActivity activity, String result, String type) {
        this.activity = activity;
        this.scanResult = result;
        this.scanType = type;
    }

    @Override
    public void onProceed() {
        if (activity.isScanPending) {
            activity.timeTracker.markEnd("BScanningTimeConsumed");
            activity.timeTracker.markStart("Step1-NumberSelection"); //load first screen steps time
            activity.eventTracker.trackEvent("Activation Event Status",
                    "Barcode Scanning Status", "SUCCESS");
            activity.eventTracker.trackTransactionEvent(activity, "Fun_Barcode_Scanning", "SUCCESS", "");
            activity.showNumberSelection();
        } else {
            // A failure is recognised only by comparing the text with the failure string, so a
            // changed message text would fall into the SIM scan branch.
            if (scanResult.equals(
                    activity.getResources().getString(R.string.no_could_nt_scanned_pls_try_again))) {
                activity.eventTracker.trackEvent("Activation Event Status",
                        "Barcode Scanning Status", scanResult);
                activity.eventTracker.trackTransactionEvent(activity, "Fun_Barcode_Scanning", "FAILURE", scanResult);
                if (scanType.equals("mobile"))
                    activity.openMobileScanner();
                else if (scanType.equals("sim"))
                    activity.openSimScanner();
            } else {
                activity.openSimScanner();
            }
        }
    }

    @Override
    public void onCancel() {
        // nothing to be done here
    }
}
