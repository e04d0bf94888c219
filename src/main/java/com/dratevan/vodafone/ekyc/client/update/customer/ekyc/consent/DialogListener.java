/*
 * Callback that, on proceed, stops any active finger capture on SubscriberConsentFragment and then
 * opens a new FingerprintDeviceDialog, stored in the fragment's loadingDialog. Cancel does
 * nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.FingerprintDeviceDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DialogListener implements SyncCallback {
    final SubscriberConsentFragment owner;

    DialogListener(final SubscriberConsentFragment subscriberConsentFragment) {
        owner = subscriberConsentFragment;
    }

    @Override
    public void onProceed() {
        if (owner.captureActive) {
            owner.stopFingerCapture();
        }
        owner.loadingDialog = new FingerprintDeviceDialog(owner.getActivity());
        owner.loadingDialog.show();
    }

    @Override
    public void onCancel() {
    }
}
