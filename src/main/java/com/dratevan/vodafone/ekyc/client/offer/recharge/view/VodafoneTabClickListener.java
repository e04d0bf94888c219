/*
 * On click, gives vodafoneButton the violet background, shows the mobile search layout, clears the
 * list and rebuilds it through populateRecharge from the JSON cached under "JsonResponseVodafone".
 * A cache that fails to parse is only printed as a stack trace, leaving the list empty. Only a
 * null or empty cache starts a VodafoneTransactionsTask, which saves that cache after a successful
 * load.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONObject;

class VodafoneTabClickListener implements View.OnClickListener {
	final LastTransactionActivity activity;

	VodafoneTabClickListener(LastTransactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.vodafoneButton
				.setBackgroundResource(R.drawable.button_violet_background_black_border);
		activity.allButton
				.setBackgroundResource(R.drawable.button_white_background_black_border);
		activity.searchByMobileLayout.setVisibility(View.VISIBLE);
		activity.clearList();
		String vodafoneData = SecurePreferenceHelper.getSecureString(activity,
				"JsonResponseVodafone");
		if (vodafoneData != null && !vodafoneData.isEmpty()) {
			try {
				activity.populateRecharge(new JSONObject(vodafoneData));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else
			new VodafoneTransactionsTask(activity, activity, true).execute();
	}
}
