/*
 * SyncCallback for the retailer verification fragment. On proceed it creates a
 * FingerprintDeviceDialog, stores it in the fragment's messageView field in place of any earlier
 * one, and shows it. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressCallback implements SyncCallback {
    final RetailerVerificationFragment2 outer;

    ProgressCallback(RetailerVerificationFragment2 outer) {
        this.outer = outer;
    }

    @Override
    public void onProceed() {
        this.outer.messageView = new FingerprintDeviceDialog(
                this.outer.getActivity());
        this.outer.messageView
                .show();
    }

    @Override
    public void onCancel() {

    }

}
