/*
 * Receives the mPin dialog's result for one transaction id. Unless the input is blank, it builds
 * the request through the adapter, forwards it to the adapter's responseHandler and dismisses the
 * dialog.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;

import org.json.me.JSONObject;

class MpinCallback implements ResultListener {

     final AllTransactionsAdapter adapter;
     final String txnId;

    MpinCallback(AllTransactionsAdapter allTransactionsAdapter, String transactionId) {
        adapter = allTransactionsAdapter;
        txnId = transactionId;
    }

    @Override
    public void onResult(String result, boolean isCanceled) {

        // Only a non-null, whitespace-only result is rejected with a toast, and the dialog stays
        // open; a null result goes to the else branch.
        if (result != null && result.trim().length() == 0) {

            Toast toast = Toast.makeText(adapter.activity, "Please enter valid mPin", Toast.LENGTH_LONG);
            toast.show();
        } else {

            JSONObject mPinRequest = adapter.buildMpinRequest(result, txnId);
            adapter.responseHandler.onResult(mPinRequest);
            adapter.mpinDialog.dismiss();
        }
    }
}
