/*
 * Back-navigation callback for PostpaidNeoNonEkycActivity. When the user confirms, it applies the
 * same Ecomexpress source reset as the eKYC handler and finishes the activity. It has no fragment
 * or timer cleanup.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class PostpaidNeoNonEkycBackHandler implements SyncCallback {

	final PostpaidNeoNonEkycActivity activity;

	PostpaidNeoNonEkycBackHandler(final PostpaidNeoNonEkycActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {

        // Reset applies only when launched with a non-empty orderDetailResponseDTO extra and the
        // stored source matches Ecomexpress, ignoring case.
        if (activity.getIntent()!=null && activity.getIntent().getStringExtra("orderDetailResponseDTO")!=null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()){
            String splashFrom = SecurePreferenceHelper.getSecureString(activity, SessionKeys.splashFromKey);

            if (splashFrom!=null && !splashFrom.isEmpty() && splashFrom.equalsIgnoreCase("Ecomexpress")){
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.splashFromKey, "normalBAU");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.orderIdFromEcomKey, "");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.awbNumberFromEcomKey, "");
            }
        }

		// Always reached, so confirming always closes the activity.
		activity.finish();
	}

	@Override
	public void onCancel() {

	}

}
