/*
 * When the dialog is confirmed, stops any active scan and opens a new FingerprintDeviceDialog kept
 * in fragment.captureHelper; cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {

    final SimexRegistrationFragment fragment;

    ProgressDialogCallback(SimexRegistrationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // stopScanning is called only while scanning is set, so an idle fragment is left
        // untouched.
        if (fragment.scanning) {
            fragment.stopScanning();
        }
        // A new dialog replaces whatever captureHelper held before.
        fragment.captureHelper = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.captureHelper.show();
    }

    @Override
    public void onCancel() {
    }
}
