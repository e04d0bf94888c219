/*
 * Handles the result of a barcode scan in the MNP number step. On proceed it ends the scanning
 * timer, starts the number-selection timer and logs success analytics, then checks the stored
 * message for the scan-failure text. All state lives on the fragment passed in, and onCancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class BarcodeScanCallback implements SyncCallback {

    /**
     * Supplies the timers, tracker, resources and startSimScan used here; it holds a fragment, not
     * an activity.
     */
    final MnpNumberSelectionFragment activity;

    final String failureMessage;

    /**
     * Compared exactly with "sim", so it must be non-null once the failure branch is reached.
     */
    final String scanSource;

    BarcodeScanCallback(MnpNumberSelectionFragment aFragment, String aFailureMessage, String aScannedSource) {
        activity = aFragment;
        failureMessage = aFailureMessage;
        scanSource = aScannedSource;
    }

    @Override
    public void onProceed() {
        activity.timingHelper.markEnd("MNPBScanningTimeConsumed");
        activity.timingHelper.markStart("MNPStep1-NumberSelection");
        // SUCCESS events are sent on every proceed, before the failure check, so a failed scan
        // records both SUCCESS and FAILURE.
        activity.analyticsTracker.trackEvent("MNP Event Status", "Barcode Scanning Status",
                "SUCCESS");
        activity.analyticsTracker.trackTransactionEvent(activity.getActivity(),
                "Fun_MNPBarcode_Scanning", "SUCCESS", "");

        // failureMessage must be non-null. Only the exact "could not scan" resource text counts as
        // a failure. That adds FAILURE events, and for the source "sim" it also hands off to
        // startSimScan.
        if (failureMessage.equals(activity.getResources().getString(
                R.string.no_could_nt_scanned_pls_try_again))) {
            activity.analyticsTracker.trackEvent("Activation Event Status",
                    "Barcode Scanning Status", failureMessage);
            activity.analyticsTracker.trackTransactionEvent(activity.getActivity(),
                    "Fun_MNPBarcode_Scanning", "FAILURE", failureMessage);
            if (scanSource.equals("sim")) {
                activity.startSimScan();
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
