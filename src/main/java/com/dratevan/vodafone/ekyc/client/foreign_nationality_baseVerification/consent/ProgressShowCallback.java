/*
 * On proceed, creates and shows a new fingerprint device dialog for the retailer consent fragment
 * and stores it in progressView, replacing whatever that field held. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressShowCallback implements SyncCallback {

    final RetailerConsentForeignFragment fragment;

    ProgressShowCallback(RetailerConsentForeignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        fragment.progressView = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.progressView.show();
    }
}
