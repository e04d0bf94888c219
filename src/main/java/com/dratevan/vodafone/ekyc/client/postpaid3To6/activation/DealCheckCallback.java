/*
 * Selection callback that, when no deal id is stored, clears the tariff parameter views and starts
 * a TariffPlanTask with the currently selected VAS ids. When a deal id is present, selection
 * changes are ignored.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.vodafone.ekyc.client.util.SelectionListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class DealCheckCallback implements SelectionListener {
    final PostPaidCafValidationFragment fragment;

    DealCheckCallback(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(boolean[] selections) {
        // A null stored deal id and an empty one both count as no deal.
        if(SecurePreferenceHelper.getSecureString(this.fragment.context, "dealId") == null || (SecurePreferenceHelper.getSecureString(this.fragment.context, "dealId").equals(""))) {
            this.fragment.tariffParamsContainer.removeAllViews();
            new TariffPlanTask(this.fragment, ((Activity)this.fragment.context), true, this.fragment.getSelectedVasIds()).execute();
        }
    }
}
