/*
 * On the user's confirmation, stops any scan in progress on the capture fragment and opens a new
 * fingerprint device dialog, which it stores in the fragment's dialogHelper.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryDialogCallback implements SyncCallback {

    final AadhaarCaptureFragment fragment;

    RetryDialogCallback(AadhaarCaptureFragment aadhaarCaptureFragment) {
        this.fragment = aadhaarCaptureFragment;
    }

    @Override
    public void onProceed() {

        if (fragment.isScanning) {
            fragment.stopScan();
        }

        fragment.dialogHelper = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.dialogHelper.show();
    }



    /**
     * Cancelling leaves the scan and dialog state untouched.
     */
    @Override
    public void onCancel() {

    }
}
