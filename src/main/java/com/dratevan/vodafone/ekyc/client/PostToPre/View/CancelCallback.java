/*
 * Handles the proceed answer of the cancel-transaction dialog. It stops any capture, timeout or
 * polling that the fragment in the main container still has running, then pops the back stack and
 * finishes the activity. onCancel does nothing, so declining the dialog leaves the flow where it
 * was.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.View;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.PostToPreCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.PostToPre.listeners.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class CancelCallback implements SyncCallback {

    /**
     * Activity whose fragment manager is unwound and which is finished at the end of onProceed.
     */
    final MainPostToPreActivity activity;

    CancelCallback(MainPostToPreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        // The visible fragment is looked up once, and every check below tests this same reference,
        // even after a pop has already run.
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        if (fragment instanceof RetailerVerificationFragment) {
            if(((RetailerVerificationFragment) fragment).isScanInProgress()) {
                ((RetailerVerificationFragment) fragment).stopTimeout();
            }
            // For this step the back stack is popped here and again just before finish, so two
            // entries are removed.
            activity.getFragmentManager().popBackStack();
        }

        if (fragment instanceof SubscriberVerificationFragment) {
            if (((SubscriberVerificationFragment) fragment).isScanPending()) {
                ((SubscriberVerificationFragment) fragment).stopScan();
            }
            activity.getFragmentManager().popBackStack();
        }
        if (fragment instanceof PostToPreCifConfirmationFragment) {
        }
        if (fragment instanceof RetailerConsentFragment) {
            if(((RetailerConsentFragment) fragment).isScanning())
            ((RetailerConsentFragment) fragment).stopScanning();
        }
        if (fragment instanceof SubscriberConsentFragment) {
            if(((SubscriberConsentFragment)fragment).isRequesting()){
                ((SubscriberConsentFragment)fragment).stopCapturePolling();
            }
        	// The countdown timer is held statically on the fragment class, so it is cancelled and
        	// cleared here; the finished activity would not stop it.
        	if(SubscriberConsentFragment.getCountdownTimer()!=null) {
        		SubscriberConsentFragment.getCountdownTimer().cancel();
                SubscriberConsentFragment.setCountdownTimer(null);
        	}
        }
        // Runs for every fragment type, including ones none of the checks above matched.
        activity.popBackStack(activity.backStackName);
        activity.finish();
    }
}
