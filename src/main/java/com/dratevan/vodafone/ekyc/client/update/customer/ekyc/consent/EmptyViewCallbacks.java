/*
 * A SyncCallback whose proceed and cancel handlers do nothing, so either dialog button triggers no
 * further action here.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyViewCallbacks implements SyncCallback {

    final SimUpgradeFragment fragment;

    EmptyViewCallbacks(final SimUpgradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
