/*
 * Handles a click by selecting the "ALL" service filter and reloading. The button backgrounds swap
 * so vodafoneButton is violet and allButton white, the mobile search layout becomes visible, and
 * both counter layouts are hidden. msisdn, the list and the search input are cleared, the filter
 * is stored under "serviceType", and an AllTransactionsTask is started, which reads serviceFilter
 * when building its request, so the filter is set first.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AllTypeClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	AllTypeClickListener(LastTransactionActivity activity) {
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
