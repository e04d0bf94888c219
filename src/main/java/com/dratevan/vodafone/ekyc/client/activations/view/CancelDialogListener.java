/*
 * Handles the confirm button of the dialog that MainActivationsActivity shows when back is pressed
 * on a later activation screen. On proceed it looks at the fragment in the main container and
 * halts any scan, capture or timer that fragment still has running. It then pops the back stack
 * and closes the activity. Cancel leaves everything as it was.
 */
package com.dratevan.vodafone.ekyc.client.activations.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.fragments.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.client.activations.fragments.SummaryActivationFragment;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class CancelDialogListener implements SyncCallback {

    final MainActivationsActivity activity;

    CancelDialogListener(MainActivationsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onProceed() {
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        // This screen gets an extra pop here, so together with the pop at the end two back stack
        // entries are requested to go.
        if (fragment instanceof SubscriberDetailsFragment) {
            if (((SubscriberDetailsFragment) fragment).isCapturing())
                ((SubscriberDetailsFragment) fragment).stopScanner();
            activity.getFragmentManager().popBackStack();
        }

        if (fragment instanceof SummaryActivationFragment) {
        }
        if (fragment instanceof RetailerConsentFragment) {
            if (((RetailerConsentFragment) fragment).isScanActive()) {
                ((RetailerConsentFragment) fragment).stopCapture();
            }
        }
        if (fragment instanceof SubscriberVerificationFragment) {
            if (((SubscriberVerificationFragment) fragment).isScanRequested()) {
                ((SubscriberVerificationFragment) fragment).stopScanning();
            }
            // The timer is held statically by the fragment class, so it is cancelled and reset to
            // null rather than left for the next activation.
            if (SubscriberVerificationFragment.getTimer() != null) {
                SubscriberVerificationFragment.getTimer().cancel();
                SubscriberVerificationFragment.setTimer(null);
            }
        }
        activity.popBackStack(activity.backStackTag);
        activity.finish();
    }

    @Override
    public void onCancel() {
        // nothing to be done here
    }
}
