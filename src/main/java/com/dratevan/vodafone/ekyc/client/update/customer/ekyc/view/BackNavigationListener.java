/*
 * Handles the proceed choice of MainUCEActivity's cancel-transaction dialog. It looks at the
 * fragment in the main container and stops any scan, capture, polling or countdown that fragment
 * has running, popping that fragment where its branch says so. When a step is already complete, it
 * submits SubmitCustomerUpdateTask. Finally it pops the back stack once more and finishes the
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.view;

import android.app.Fragment;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.LastTransactionSubmissionFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.RetailerVerificationFragment2;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SimUpgradeFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.SubscriberDetailsFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent.UceCifFragment;
import com.dratevan.vodafone.ekyc.client.update.customer.ekyc.model.SubmitCustomerUpdateTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class BackNavigationListener implements SyncCallback {
    final MainUCEActivity activity;
    BackNavigationListener(MainUCEActivity activity)
    {
        this.activity = activity;

    }
    @Override
    public void onProceed() {
        // The completion flags are read once, before any branch, from the same preference keys
        // that SubmitCustomerUpdateTask reads.
        Fragment currentFragment=activity.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
        boolean isBaseVerificationCompleted=SecurePreferenceHelper.getSecureBoolean(activity.getApplicationContext(), "isBaseVerificationCompleted");
        boolean is4gUpgradeCompleted=SecurePreferenceHelper.getSecureBoolean(activity.getApplicationContext(), "is4gupgradeCompleted");
        
        // A retailer verification screen whose scan failed skips this pop and gets only the final
        // pop below.
        if(currentFragment instanceof RetailerVerificationFragment2&&!((RetailerVerificationFragment2)currentFragment).isScanFailed())
        {
            if(((RetailerVerificationFragment2)currentFragment).isCapturing())
            {
                ((RetailerVerificationFragment2)currentFragment).stopCapture();
            }
            activity.getFragmentManager().popBackStack();
        }
        if(currentFragment instanceof SubscriberDetailsFragment)
        {
            if(((SubscriberDetailsFragment)currentFragment).isScanInProgress())
            {
                ((SubscriberDetailsFragment)currentFragment).stopFingerScan();
            }
            activity.getFragmentManager().popBackStack();
        }
        if(currentFragment instanceof RetailerConsentFragment)
        {
            if(((RetailerConsentFragment)currentFragment).isScanInProgress())
            {
                ((RetailerConsentFragment)currentFragment).stopPolling();
            }
            activity.getFragmentManager().popBackStack();
        }
        if(currentFragment instanceof UceCifFragment)
        {
            activity.getFragmentManager().popBackStack();
        }
        // This branch does no pop of its own. It stops the consent screen's capture, cancels the
        // static countdown timer and resets it to null.
        if(currentFragment instanceof SubscriberConsentFragment)
        {

            if(((SubscriberConsentFragment)currentFragment).isCaptureActive())
                ((SubscriberConsentFragment)currentFragment).stopFingerCapture();
            if(SubscriberConsentFragment.getCountDownTimer()!=null)
            {
                SubscriberConsentFragment.getCountDownTimer().cancel();
                SubscriberConsentFragment.setCountDownTimer(null);
            }
        }
        // The source name UCESubcriberConsentFragment makes the task go straight home on success
        // instead of showing a dialog.
        if(currentFragment instanceof SimUpgradeFragment)
        {
            if(isBaseVerificationCompleted)
            {
              new SubmitCustomerUpdateTask(activity,true,"UCESubcriberConsentFragment").execute();

            }
        }
        // Requires at least one completed step. The empty source name makes a success show the
        // summary dialog.
        if(currentFragment instanceof LastTransactionSubmissionFragment)
        {
            if(isBaseVerificationCompleted||is4gUpgradeCompleted)
            {
                new SubmitCustomerUpdateTask(activity,true,"").execute();
            }
        }
        // Runs for every fragment. The activity finishes right after, while any task started above
        // still uses it to show dialogs or open the home screen.
        activity.popBackStack(activity.backStackName);
        activity.finish();
    }
    @Override
    public void onCancel() {

    }
}
