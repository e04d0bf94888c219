/*
 * Dialog callback for ActivityMyIncome. Proceeding finishes that activity; cancelling does
 * nothing, so the report stays open.
 */
package com.dratevan.vodafone.ekyc.client.my_income.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class MyIncomeCallback implements SyncCallback {

    final ActivityMyIncome activity;

    MyIncomeCallback(ActivityMyIncome activity) {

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
