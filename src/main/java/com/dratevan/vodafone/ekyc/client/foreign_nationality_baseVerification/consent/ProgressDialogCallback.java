/*
 * On proceed, cancels any pending device retry on the foreign consent fragment. It then creates
 * and shows a new fingerprint device dialog and stores it in statusView, replacing whatever that
 * field held.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback implements SyncCallback {

    final ForeignConsentFragment fragment;

    ProgressDialogCallback(ForeignConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        if (fragment.retryPending)
            fragment.cancelRetry();
        fragment.statusView = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.statusView.show();
    }
}
