package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Passes both dialog buttons straight to the fragment's own onProceed and onCancel handlers.
 */
class DelegatingViewCallbacks implements SyncCallback {

    final SimUpgradeFragment fragment;

    DelegatingViewCallbacks(final SimUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.onProceed();
    }

    @Override
    public void onCancel() {
        fragment.onCancel();
    }
}
