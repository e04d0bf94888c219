/*
 * Handles the wrong-number button. While the activity is still active, it builds a wrong-number
 * reversal request for the row's option and shows it in a LastTransactionDialog, together with the
 * button's label text and the option itself.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.offer.recharge.view.LastTransactionDialog;

class WrongRechargeNumberClickListener implements View.OnClickListener {

     final WrongRechargeAdapter adapter;
     final  WrongRechargeViewHolder holder ;
     final RechargeOption option;

    WrongRechargeNumberClickListener(WrongRechargeAdapter adapter, WrongRechargeViewHolder holder, RechargeOption option) {
        this.adapter = adapter;
        this.holder = holder;
        this.option = option;
    }

    @Override
    public void onClick(View v) {

        // checking activity is already finished or not
        if (adapter.activity != null && !adapter.activity.isFinishing()) {


            // The request is built when the button is clicked, so its transactionId is new for
            // each click, even on the same row.
            LastTransactionDialog dialog = new LastTransactionDialog(adapter.activity, holder.wrrButton.getText().toString(), adapter.buildReversalRequest(adapter.WRONG_NUMBER_TYPE, option), option);

            dialog.show();

        }
    }

}
