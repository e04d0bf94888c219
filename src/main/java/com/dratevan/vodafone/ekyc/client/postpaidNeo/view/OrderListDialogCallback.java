/*
 * Dialog callback tied to an OrderListSearchList whose proceed and cancel handlers both do
 * nothing, so either choice just closes the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OrderListDialogCallback implements SyncCallback {

    final OrderListSearchList orderListSearchList;

    OrderListDialogCallback( OrderListSearchList orderListSearchList ) {
        this.orderListSearchList = orderListSearchList;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
