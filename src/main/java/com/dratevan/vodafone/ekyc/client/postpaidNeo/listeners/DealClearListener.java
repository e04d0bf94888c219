/*
 * Reads dealId from secure preferences when the multi-selection changes, and ignores the flags
 * array. With no deal stored, it clears the tariff parameter rows and starts a TariffPlanTask with
 * the selected VAS ids.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Without a deal, a VAS choice drops the tariff parameter rows and reloads the tariff parameters.
 */
class DealClearListener implements SelectionListener {
    final PostpaidVerificationFragment owner;

    DealClearListener(PostpaidVerificationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSelectionChanged(boolean[] selections) {
        String dealId = SecurePreferenceHelper.getSecureString(owner.context, "dealId");
        // Null and empty both count as no deal. Any stored deal id leaves the rows untouched.
        if (dealId == null || dealId.equals("")) {
            owner.tariffParamsContainer.removeAllViews();
            new TariffPlanTask(owner, (Activity) owner.context, true, owner.getVasIdsSelected()).execute();
        }
    }
}
