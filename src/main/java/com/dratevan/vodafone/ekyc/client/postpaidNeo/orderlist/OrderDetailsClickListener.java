/*
 * Opens OrderListActivity for one row's order, passing the order's category under "order_Code" and
 * "orderList" as the source under "isFrom".
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.orderlist;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListActivity;

class OrderDetailsClickListener implements View.OnClickListener {
    final OrderDetail order;

    final NeoOrderListAdapter adapter;

    OrderDetailsClickListener(final NeoOrderListAdapter adapter, final OrderDetail order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(final View v) {

        final Intent intent = new Intent(adapter.activity, OrderListActivity.class);

        intent.putExtra("order_Code", order.getCategory());
        intent.putExtra("isFrom", "orderList");
        adapter.activity.startActivity(intent);
        // The list activity finishes right after starting the new screen, so pressing back does
        // not return to the list.
        adapter.activity.finish();
    }
}
