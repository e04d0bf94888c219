/*
 * Callback that, on proceed, stops any running scan in SubscriberDetailsFragment and then shows a
 * new FingerprintDeviceDialog, which it stores in loadingDialog; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class IrisProgressCallback implements SyncCallback {
    final SubscriberDetailsFragment fragment;

    IrisProgressCallback(SubscriberDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        // stopScan is called only while the scanning flag is set.
        if(fragment.scanning)
            fragment.stopScan();
        fragment.loadingDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.loadingDialog.show();
    }
    
    @Override
    public void onCancel() {
    }
}
