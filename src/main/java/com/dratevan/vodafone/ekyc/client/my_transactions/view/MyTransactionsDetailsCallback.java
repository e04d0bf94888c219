/*
 * Callback for dialogs from MyTransactionsDetails. onProceed finishes that activity; onCancel is
 * empty, so the report stays on screen.
 */
package com.dratevan.vodafone.ekyc.client.my_transactions.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class MyTransactionsDetailsCallback implements SyncCallback {

    final MyTransactionsDetails activity;

    MyTransactionsDetailsCallback(MyTransactionsDetails activity) {

        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.finish();
    }

    @Override
    public void onCancel() {

    }
}
