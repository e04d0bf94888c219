/*
 * Adapts the SyncCallback dialog interface onto a SimUpgradeFragment, forwarding each button press
 * to the fragment passed at construction; it keeps no other state.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Retry submits the upgrade again; Cancel goes home.
 */
class DelegatingViewCallbacks implements SyncCallback {

    final SimUpgradeFragment fragment;

    DelegatingViewCallbacks(final SimUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
        fragment.retrySubmit();
    }

    @Override
    public void onCancel() {
        fragment.navigateToHome();
    }
}
