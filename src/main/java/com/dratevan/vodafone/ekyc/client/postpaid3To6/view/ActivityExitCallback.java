/*
 * Confirmation callback that PostPaidMainActivity3To6 passes to the cancel dialog shown on back
 * press. On proceed it looks at the fragment in the main container, stops any scan or polling that
 * fragment is running, and pops it. It then cancels the shared subscriber timer, resets the
 * e-commerce origin keys when the screen was opened for an order, and finishes the activity.
 * Cancel does nothing, so the flow stays where it was.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.PostpaidRetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.postpaid3To6.activation.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

class ActivityExitCallback implements SyncCallback {

    final PostPaidMainActivity3To6 activity;

    ActivityExitCallback(PostPaidMainActivity3To6 activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        Fragment fragment = this.activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (fragment instanceof PostpaidRetailerVerificationFragment) {
            // Scanning is stopped before the fragment is popped, and only when isScanning reports
            // it as active.
            if (((PostpaidRetailerVerificationFragment) fragment).isScanning()) {
                ((PostpaidRetailerVerificationFragment) fragment).stopScan();
            }
            this.activity.getFragmentManager().popBackStack();
        }

        if (fragment instanceof SubscriberVerificationFragment) {
            if (((SubscriberVerificationFragment) fragment).isPolling()) {
                ((SubscriberVerificationFragment) fragment).stopPolling();
            }
            this.activity.getFragmentManager().popBackStack();

            // The timer is static on SubscriberVerificationFragment, so it outlives the fragment.
            // It is cancelled and set to null so that a later check finds no timer.
            if (SubscriberVerificationFragment.getGlobalTimer()!= null) {
                SubscriberVerificationFragment.getGlobalTimer().cancel();
                SubscriberVerificationFragment.setGlobalTimer(null);
            }
        }

        // The origin is reset only when the launch intent carries a non-empty
        // orderDetailResponseDTO and the stored splash source is Ecomexpress in any letter case.
        // Then the source becomes normalBAU and the order id and AWB keys are blanked.
        if (this.activity.getIntent() != null && this.activity.getIntent().getStringExtra("orderDetailResponseDTO") != null && !this.activity.getIntent().getStringExtra("orderDetailResponseDTO").isEmpty()) {
            String splashFrom = SecurePreferenceHelper.getSecureString(this.activity, SessionKeys.splashFromKey);
            if (splashFrom != null && !splashFrom.isEmpty() && splashFrom.equalsIgnoreCase("Ecomexpress")) {
                SecurePreferenceHelper.saveSecureString(this.activity,SessionKeys.splashFromKey,"normalBAU");
                SecurePreferenceHelper.saveSecureString(this.activity, SessionKeys.orderIdFromEcomKey, "");
                SecurePreferenceHelper.saveSecureString(this.activity,SessionKeys.awbNumberFromEcomKey, "");
            }
        }

        // The activity is finished on every proceed, whatever fragment was shown.
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}
