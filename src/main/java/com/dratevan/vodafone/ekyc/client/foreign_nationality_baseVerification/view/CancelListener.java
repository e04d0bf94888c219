/*
 * Runs when the user confirms cancelling from the activity's dialog. It first stops work in the
 * fragment currently shown, then pops the flow's back stack and finishes the activity. For
 * ForeignCustomerEkycFragment it stops polling only while a scan is running and not yet complete.
 * For RetailerConsentForeignFragment it stops a capture in progress only when isUsbConnected is
 * false. For ForeignConsentFragment it cancels a pending retry and the shared countdown timer.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignConsentFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.ForeignCustomerEkycFragment;
import com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent.RetailerConsentForeignFragment;

class CancelListener implements SyncCallback {
    final ActivityForeignCustMain activity;

    CancelListener(ActivityForeignCustMain activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        Fragment frag =this.activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (frag instanceof ForeignCustomerEkycFragment) {
            if (!((ForeignCustomerEkycFragment) frag).isScanCompleted()) {
                if (((ForeignCustomerEkycFragment) frag).isScanning()) {
                    ((ForeignCustomerEkycFragment) frag).stopPolling();
                }
            }
        }
        if (frag instanceof RetailerConsentForeignFragment) {
            if (!((RetailerConsentForeignFragment) frag).isUsbConnected()) {
                if (((RetailerConsentForeignFragment) frag).isCaptureInProgress()) {
                    ((RetailerConsentForeignFragment) frag).stopCapture();
                }
            }
        }

        if (frag instanceof ForeignConsentFragment) {
            if (((ForeignConsentFragment) frag).isRetryPending()) {
                ((ForeignConsentFragment) frag).cancelRetry();
            }
            // The timer is static on ForeignConsentFragment, so it is both cancelled and set to
            // null; otherwise a later instance would still see the old timer.
            if (ForeignConsentFragment.getCountdownTimer() !=null){
                ForeignConsentFragment.getCountdownTimer().cancel();
                ForeignConsentFragment.setCountdownTimer(null);
            }
        }
        // Uses the same back-stack name under which the activity added its first fragment, so the
        // whole flow is removed before the activity finishes.
        this.activity.popBackStackTo(this.activity.flowName);
        this.activity.finish();
    }

    /**
     * Dismissing the dialog leaves the flow and the current fragment as they are.
     */
    @Override
    public void onCancel() {
    }
}
