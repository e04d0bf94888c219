/*
 * Handles a click by selecting the "RCREV" service filter and reloading the list. allButton
 * becomes violet and vodafoneButton white, and the mobile search and both counter layouts are
 * hidden because this filter does not search by number. The list, msisdn and input are cleared,
 * the filter is stored under "serviceType", and an AllTransactionsTask is started after the filter
 * is set.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RcrevTypeClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	RcrevTypeClickListener(LastTransactionActivity activity) {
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
