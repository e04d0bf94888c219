/*
 * Handles a tap on a row's recharge button by opening the adapter's mPin dialog with the text the
 * holder's transaction id view currently shows.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.view.View;

class AllTransactionsClickListener implements View.OnClickListener {

     final AllTransactionsAdapter adapter;
     final AllTransactionsViewHolder holder ;

    AllTransactionsClickListener(AllTransactionsAdapter adapter, AllTransactionsViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // checking activity is already finished or not
        if (adapter.activity != null && !adapter.activity.isFinishing()) {


            // Runs only while the activity is alive and not finishing, since a dialog cannot be
            // shown on a finishing activity.
            adapter.showMpinDialog(holder.transactionIdView.getText().toString());

        }
    }

}
