/*
 * Decides how a pay click continues on the recharge summary screen. When isChillarOnMode is false
 * it calls processNextOffer(false); otherwise it sums the extra offer prices and tests the total
 * against multiples of 10.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;

class RechargeSubmitClickListener implements android.view.View.OnClickListener {

    final RechargeSummaryActivity activity;

    RechargeSubmitClickListener(RechargeSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.bannerStore.isChillarOnMode()) {
                double totalAmount = 0;
                for (int i = 0; i < activity.extraOffers.size(); i++) {
                    // A price that does not parse throws, the catch logs it, and the click then
                    // does nothing.
                    totalAmount += Double.parseDouble(activity.extraOffers.get(i).getPrice());
                }
                // Amounts above 10 must be a multiple of 10
                if (((totalAmount > 10.0) && (Double.compare((totalAmount % 10) ,0) != 0))) {
                    activity.showChillarDialog();
                } else if (((totalAmount >= 0) && (totalAmount <= 10))||(Double.compare((totalAmount % 10) ,0) == 0)) {
                    activity.processNextOffer(false);
                } else {
                    activity.processNextOffer(true);
                }
            } else {
                activity.processNextOffer(false);
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
