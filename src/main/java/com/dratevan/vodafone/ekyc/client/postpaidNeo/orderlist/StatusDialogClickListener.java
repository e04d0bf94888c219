/*
 * Shows the status-change dialog for one order: a fresh ArrayAdapter over the adapter's status
 * labels and the order's category go to a new StatusDialog, which is stored on the adapter.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.view.View;
import android.widget.ArrayAdapter;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.StatusDialog;

class StatusDialogClickListener implements View.OnClickListener {

    final OrderDetail order;

    final NeoOrderListAdapter adapter;

    StatusDialogClickListener(final NeoOrderListAdapter adapter, final OrderDetail order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(final View v) {
        // Rebuilt on every tap, so the labels reflect statusDescriptionMap at that moment.
        adapter.dialogAdapter = new ArrayAdapter<String>(adapter.activity, R.layout.layout_custom_list_item, adapter.getStatusDescriptions());
        adapter.statusDialog = new StatusDialog(adapter.activity, adapter.dialogAdapter, order.getCategory());
        adapter.statusDialog.show();
        // Once the dialog is non-cancelable, the back key and taps outside it do not dismiss it.
        adapter.statusDialog.setCancelable(false);
    }
}
