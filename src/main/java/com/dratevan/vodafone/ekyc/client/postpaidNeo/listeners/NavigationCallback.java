package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf.PostpaidValidateAndSubmitCafFragment;

/**
 * OK on the validate CAF result: after a success the address form goes on to the next screen.
 */
class NavigationCallback implements SyncCallback {
    final PostpaidVerificationFragment owner;
    final boolean proceed;

    NavigationCallback(PostpaidVerificationFragment owner, boolean proceed) {
        this.owner = owner;
        this.proceed = proceed;
    }

    @Override
    public void onProceed() {
        if (proceed) {
            PostpaidValidateAndSubmitCafFragment.getSubmitController().goToNextScreen(true);
        }
    }

    @Override
    public void onCancel() {
    }
}
