/*
 * Dialog callback for the activation form: proceeding either submits the work order or opens the
 * order list, depending on the showOrders flag and the message shown, and cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.content.Intent;
import android.support.design.widget.Snackbar;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListActivity;

import org.json.me.JSONObject;

class OrderDialogListener implements SyncCallback {

	final ActivationFormController owner;
	final boolean showOrders;
	final String message;

	OrderDialogListener(ActivationFormController owner, boolean showOrders, String message) {
		this.owner = owner;
		this.showOrders = showOrders;
		this.message = message;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onProceed() {
		// Without showOrders, a SubmitTask built from owner.buildWorkOrderJson() runs only when
		// the message contains the neo_mnp_fmnp string; other messages do nothing.
		if (!showOrders
				&& message.contains(owner.activity.getResources().getString(
						R.string.neo_mnp_fmnp))) {
			SubmitTask submitTask = new SubmitTask(owner,
					owner.activity, owner.buildWorkOrderJson());
			submitTask.execute();
			
		}else if (showOrders) {

			// Any exception in this block, such as a missing order_Code, is caught, and nothing is
			// shown.
			try {
				if (owner.activity.getIntent() != null
						&& owner.activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !owner.activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
					// The order code comes from the order_Code field of the order JSON in the
					// intent and is passed on to OrderListActivity under the same key.
					JSONObject orderDetailResponse = new JSONObject(owner.activity.getIntent()
							.getStringExtra("orderDetailResponseDTO"));
					String orderCode = orderDetailResponse.getString("order_Code");
					Intent callOrdersIntent = new Intent(owner.activity,
							OrderListActivity.class);
					callOrdersIntent.putExtra("order_Code", orderCode);
					owner.activity.startActivity(callOrdersIntent);
				} else {
					// Reached when the intent has no non-empty order extra.
					Snackbar.make(owner.rootView,
							"Error in Show dialog",
							Snackbar.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
			}

		}

	}

}
