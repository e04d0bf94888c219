/*
 * The subscriber-screen counterpart of the biometric device callback. onProceed ends any scan in
 * progress on SubscriberVerificationFragment, then creates and shows a FingerprintDeviceDialog
 * stored in fingerprintDeviceDialog. onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/** Stops a running scan and shows the biometric device dialog.
 *
 */
class DeviceDialogCallback implements SyncCallback {
    final SubscriberVerificationFragment fragment;

    DeviceDialogCallback(SubscriberVerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed(){
        // stopScanning is only called while scanInProgress is set.
        if (fragment.scanInProgress) {
            fragment.stopScanning();
        }

        // A fresh dialog replaces whatever fingerprintDeviceDialog held before.
        fragment.fingerprintDeviceDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.fingerprintDeviceDialog.show();

    }

    @Override
    public void onCancel(){
    }
}
