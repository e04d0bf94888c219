/*
 * Dialog callback that records the user's choice under the secure boolean key "jandk_circles".
 * Proceeding sends the owner fragment on to consent and stores true; cancelling only stores false.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class CirclesToggleCallback implements SyncCallback {
    final SummaryActivationFragment owner;

    CirclesToggleCallback(SummaryActivationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.proceedToConsent();
        SecurePreferenceHelper.saveSecureBoolean(owner.context, "jandk_circles", true);
    }

    @Override
    public void onCancel() {
        SecurePreferenceHelper.saveSecureBoolean(owner.context, "jandk_circles", false);
    }
}
