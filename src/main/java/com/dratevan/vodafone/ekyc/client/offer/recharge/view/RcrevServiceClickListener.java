/*
 * On click, switches the transaction list to the "RCREV" service filter. allButton gets the violet
 * background and vodafoneButton the white one, while the mobile search layout and both counter
 * layouts are hidden. The list, msisdn and search text are cleared, the filter is saved under
 * "serviceType", and an AllTransactionsTask starts, which builds its request from serviceFilter,
 * so the assignment must come first.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RcrevServiceClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	RcrevServiceClickListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.allButton
				.setBackgroundResource(R.drawable.button_violet_background_black_border);
		activity.vodafoneButton
				.setBackgroundResource(R.drawable.button_white_background_black_border);
		activity.searchByMobileLayout.setVisibility(View.GONE);
		activity.wrrCounterLayout.setVisibility(View.GONE);
		activity.wrrAmountCounterLayout.setVisibility(View.GONE);
		activity.clearList();
		activity.msisdn = "";
		activity.mobileNumberInput.setText("");
		activity.serviceFilter = "RCREV";
		SecurePreferenceHelper.saveSecureString(activity, "serviceType",
				activity.serviceFilter);
		new AllTransactionsTask(activity, activity, true).execute();
	}
}
