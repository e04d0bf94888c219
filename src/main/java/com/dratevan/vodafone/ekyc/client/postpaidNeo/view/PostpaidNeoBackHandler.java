/*
 * Back-navigation callback for PostpaidNeoActivity, run when the user confirms leaving. It
 * inspects the fragment currently in the main container and stops any scan or polling it is
 * running before popping it. It also cancels the shared subscriber timer. If the activity was
 * opened with an order-detail extra and the user came from Ecomexpress, it resets the entry source
 * to normalBAU and blanks the stored order ID and AWB number. It then finishes the activity.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class PostpaidNeoBackHandler implements SyncCallback {

	final PostpaidNeoActivity activity;

	PostpaidNeoBackHandler(final PostpaidNeoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProceed() {
		// Only the fragment currently shown in the main container is checked; fragments lower in
		// the back stack are left as they are.
		final Fragment  mFragment = activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);

		if (mFragment instanceof PostpaidRetailerVerificationFragment){

			if (((PostpaidRetailerVerificationFragment) mFragment).isScanning()) {
				((PostpaidRetailerVerificationFragment) mFragment).stopScan();
			}
			// Popping right after stopping the scan removes the verification screen before the
			// activity finishes.
			activity.getFragmentManager().popBackStack();

		}
		if (mFragment instanceof SubscriberVerificationFragment){
			if (((SubscriberVerificationFragment) mFragment).isPolling()) {
				((SubscriberVerificationFragment) mFragment).stopPolling();
			}
			activity.getFragmentManager().popBackStack();
			// The timer is static on SubscriberVerificationFragment, so it is cancelled and set to
			// null here to keep it from outliving the screen.
			if (SubscriberVerificationFragment.getGlobalTimer()!=null){
				SubscriberVerificationFragment.getGlobalTimer().cancel();
				SubscriberVerificationFragment.setGlobalTimer(null);
			}
		}

        // The Ecomexpress reset is applied only when the activity was launched with a non-empty
        // orderDetailResponseDTO extra.
        if (activity.getIntent()!=null && activity.getIntent().getStringExtra("orderDetailResponseDTO")!=null && !activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()){
            String splashFrom = SecurePreferenceHelper.getSecureString(activity, SessionKeys.splashFromKey);

            if (splashFrom!=null && !splashFrom.isEmpty() && splashFrom.equalsIgnoreCase("Ecomexpress")){
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.splashFromKey, "normalBAU");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.orderIdFromEcomKey, "");
                SecurePreferenceHelper.saveSecureString(activity, SessionKeys.awbNumberFromEcomKey, "");
            }
        }
		// Called on every path, so confirming always closes the activity.
		activity.finish();
	}

	/**
	 * Cancelling back navigation needs no cleanup, so nothing happens.
	 */
	@Override
	public void onCancel() {

	}

}
