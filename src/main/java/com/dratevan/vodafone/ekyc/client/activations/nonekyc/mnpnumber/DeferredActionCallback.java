/*
 * Dialog callback that moves the fragment to the retailer step on proceed, but only when
 * refreshRequired was passed as true; cancel and a false flag do nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class DeferredActionCallback implements SyncCallback {

    final MnpNumberSelectionFragment activity;

    final boolean refreshRequired;

    DeferredActionCallback(MnpNumberSelectionFragment aFragment, boolean regreshRequired) {
        activity = aFragment;
        refreshRequired = regreshRequired;
    }

    @Override
    public void onProceed() {
        if (refreshRequired) {
            activity.goToRetailerStep();
        }
    }

    @Override
    public void onCancel() {
    }
}
