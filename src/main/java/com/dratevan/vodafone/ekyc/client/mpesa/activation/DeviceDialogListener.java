/*
 * Handles OK on the single-button dialog from SubscriberConsentFragment.showMessage: it stops
 * device polling and opens a FingerprintDeviceDialog, whose showing state then stops
 * checkDeviceSupport from raising more messages.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DeviceDialogListener implements SyncCallback {

    final SubscriberConsentFragment fragment;

    DeviceDialogListener(SubscriberConsentFragment subscriberConsentFragment) {
        fragment = subscriberConsentFragment;

    }

    @Override
    public void onProceed() {
        if (fragment.polling) {
            fragment.stopPolling();
        }
        // Kept in the fragment field because checkDeviceSupport checks deviceDialog.isShowing()
        // before it shows another message.
        fragment.deviceDialog = new FingerprintDeviceDialog(fragment.getActivity());
        fragment.deviceDialog.show();
    }

    @Override
    public void onCancel() {

    }
}
