/*
 * Processes an mPin entry for a retried recharge. Blank input only shows a toast. Otherwise
 * pending status is set, the list is refreshed and extRefNo is removed from secure storage. A
 * RechargeRetryTask is then launched with the mPin, mobile number, retailerEtopNo, model and
 * wallet flag, after which the dialog is closed and the pay button is disabled.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MPinConfirmRetryCallback implements ResultListener {

    final RechargeSummaryActivity activity;
    final OfferModel model;

    MPinConfirmRetryCallback(RechargeSummaryActivity activity, OfferModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(String result, boolean wallet) {

        // A null result is not caught by this test and reaches the task; only a non-null
        // whitespace-only string stops here.
        if (result != null && result.trim().length() == 0) {
            Toast.makeText(activity, "Please enter valid mPin", Toast.LENGTH_LONG).show();
        } else {
            // The wallet case touches just this model; the other case marks every rechargeList
            // entry not already "success" as pending.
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
            activity.payButton.setClickable(false);
        }
    }
}
