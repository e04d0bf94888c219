/*
 * On click, gives allButton the violet background, hides the mobile search layout, clears the list
 * and shows the transactions cached under "JsonResponseAll", starting an AllTransactionsTask to
 * reload them only when that cache is null or empty.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class AllTabClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	AllTabClickListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.allButton
				.setBackgroundResource(R.drawable.button_violet_background_black_border);
		activity.vodafoneButton
				.setBackgroundResource(R.drawable.button_white_background_black_border);
		activity.searchByMobileLayout.setVisibility(View.GONE);
		activity.clearList();
		String allData = SecurePreferenceHelper.getSecureString(activity,
				"JsonResponseAll");
		if (allData != null && !allData.isEmpty()) {
			activity.showTransactions(allData);
		} else
			new AllTransactionsTask(activity, activity, true).execute();
	}
}
