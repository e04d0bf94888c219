/*
 * On click, switches the transaction list to the "ALL" service filter. vodafoneButton gets the
 * violet background and allButton the white one; the mobile search layout is shown and both
 * counter layouts are hidden; msisdn, the list and the search text are cleared. The filter is
 * saved under "serviceType" and an AllTransactionsTask starts with progress. The filter must be
 * assigned before the task starts, because the task builds its request from serviceFilter.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AllServiceClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	AllServiceClickListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.vodafoneButton
				.setBackgroundResource(R.drawable.button_violet_background_black_border);
		activity.allButton
				.setBackgroundResource(R.drawable.button_white_background_black_border);
		activity.searchByMobileLayout.setVisibility(View.VISIBLE);
		activity.wrrCounterLayout.setVisibility(View.GONE);
		activity.wrrAmountCounterLayout.setVisibility(View.GONE);
		activity.msisdn = "";
		activity.clearList();
		activity.mobileNumberInput.setText("");
		activity.serviceFilter = "ALL";
		SecurePreferenceHelper.saveSecureString(activity, "serviceType",
				activity.serviceFilter);
		new AllTransactionsTask(activity, activity, true).execute();
	}
}
