/*
 * Dialog callback for the subscriber screen. On proceed it stops any pending poll and opens a new
 * fingerprint device dialog, stored as the fragment's scanStatusView; cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback2 implements SyncCallback {
    final SubscriberVerificationFragment fragment;

    ProgressDialogCallback2(SubscriberVerificationFragment subscriberVerificationFragment) {
        this.fragment = subscriberVerificationFragment;
    }

    @Override
    public void onProceed() {
        // The pollPending guard means stopPolling is called only while a poll is outstanding.
        if (fragment.pollPending) {
            fragment.stopPolling();
        }
        fragment.scanStatusView = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.scanStatusView.show();
    }

    @Override
    public void onCancel() {

    }
}
