/*
 * Dialog callback for the verification screen: proceeding stops any pending scan and then shows a
 * new fingerprint device dialog, stored in the fragment's alertDialog field; cancelling does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ProgressDialogCallback3
        implements SyncCallback {
    final SubscriberVerificationFragment screen;

    ProgressDialogCallback3(SubscriberVerificationFragment fragment) {

        screen = fragment;
    }

    @Override
    public void onProceed() {

        if (screen.scanPending) screen.stopScan();
        screen.alertDialog = new FingerprintDeviceDialog(screen.getActivity());
        screen.alertDialog.show();
    }

    @Override
    public void onCancel() {

    }

}
