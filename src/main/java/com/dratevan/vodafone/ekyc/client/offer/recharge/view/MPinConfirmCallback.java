/*
 * Handles the mPin entered for a recharge. A blank entry is rejected with a toast. Otherwise the
 * affected offers are marked pending, the list is redrawn and the stored extRefNo is cleared. A
 * RechargeRetryTask is then started with the mPin, the mPin dialog is closed and the pay button is
 * disabled.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MPinConfirmCallback implements ResultListener {

    final RechargeSummaryActivity activity;
    final OfferModel model;

    MPinConfirmCallback(RechargeSummaryActivity activity, OfferModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(String result, boolean wallet) {

        // Only a non-null blank string is rejected; a null result skips this check and goes on to
        // the task.
        if (result != null && result.trim().length() == 0) {
            Toast.makeText(activity, "Please enter valid mPin", Toast.LENGTH_LONG).show();
        } else {
            // With wallet set, only this callback's model turns pending; otherwise every
            // rechargeList entry whose status is not "success" (any case) does.
            if (wallet) {
                model.setStatus("pending");
            } else {


                for (int i = 0; i < activity.rechargeList.size(); i++) {
                    if(!activity.rechargeList.get(i).getStatus().equalsIgnoreCase("success")){
                        activity.rechargeList.get(i).setStatus("pending");
                    }
                }
            }

            activity.offerAdapter.notifyDataSetChanged();
            SecurePreferenceHelper.removeSecureValue(activity, "extRefNo");

            new RechargeRetryTask(activity, activity, true, result, activity.payeeMobileNumber, SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo"), model, wallet,activity.crossPlatRecharge).execute();
            activity.mpinDialog.dismiss();
            // Disabling the pay button stops it from starting another submission from this screen.
            activity.payButton.setClickable(false);
        }
    }
}
