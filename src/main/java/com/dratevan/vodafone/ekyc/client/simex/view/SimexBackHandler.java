/*
 * Handles confirmed exit from the eKYC SIM exchange flow. While debitRequestStatus is pending or
 * has no data and retailer verification or registration is showing, it only shows an error.
 * Otherwise it stops any scan or timer held by the current fragment and pops that fragment. After
 * a successful debit it may start a SimExActivationTask, then it exits the flow and finishes the
 * activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Fragment;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.model.SimExActivationTask;
import com.dratevan.vodafone.ekyc.client.simex.registration.RetailerVerificationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SimexCifConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SimexRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.simex.registration.SubscriberVerificationFragment;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SimexBackHandler implements SyncCallback {

    final MainSimexActivity activity;

    final String transactionId;

    SimexBackHandler ( final MainSimexActivity simex , final String tranId ) {
        this.activity = simex;
        this.transactionId = tranId;
    }

    @Override
    public void onProceed () {

        final Fragment activeFragment = this.activity
                .getFragmentManager ().findFragmentById ( R.id.framelayout_main_container );

        String status = SecurePreferenceHelper.getSecureString ( this.activity, "debitRequestStatus" );
        // Only these two fragments block exit during a pending debit; on any other screen the user
        // can leave while the debit is still pending.
        if (status != null && (status.equals ( this.activity.getResources().getString ( R.string.debit_pending ) ) || status.equals ( this.activity.getResources().getString ( R.string.debit_no_data ) ))
                && ( activeFragment instanceof RetailerVerificationFragment || activeFragment instanceof SimexRegistrationFragment )) {
            this.activity.showErrorDialog ( "Your debit request is pending,Please wait" );
        }
        else {
            // Retailer verification is popped only when no fingerprint was captured, with any
            // running scan timeout cancelled first; once a fingerprint is captured the fragment
            // stays on the stack.
            if ( ( activeFragment instanceof RetailerVerificationFragment )
                    && !( ( RetailerVerificationFragment ) activeFragment ).isFingerPrintCaptured () ) {
                if ( ( ( RetailerVerificationFragment ) activeFragment ).isScanInProgress () ) {
                    ( ( RetailerVerificationFragment ) activeFragment ).cancelScanTimeout ();
                }
                this.activity.getFragmentManager ().popBackStack ();
            }

            // A running scan is stopped before the fragment is removed.
            if ( activeFragment instanceof SubscriberVerificationFragment ) {
                if ( ( ( SubscriberVerificationFragment ) activeFragment ).isScanning () ) {
                    ( ( SubscriberVerificationFragment ) activeFragment ).stopScanning ();
                }
                this.activity.getFragmentManager ().popBackStack ();
            }

            // The confirmation screen holds no scan or timer, so it is simply popped.
            if ( activeFragment instanceof SimexCifConfirmationFragment ) {
                this.activity.getFragmentManager ().popBackStack ();
            }

            if ( activeFragment instanceof SubscriberConsentFragment ) {
                if ( ( ( SubscriberConsentFragment ) activeFragment ).isScanning () ) {
                    ( ( SubscriberConsentFragment ) activeFragment ).stopScan ();
                }
                this.activity.getFragmentManager ().popBackStack ();
                // The timer is static on SubscriberConsentFragment, so it is cancelled and cleared
                // here; a later getTimer then returns null.
                if ( SubscriberConsentFragment.getTimer () != null ) {
                    SubscriberConsentFragment.getTimer ().cancel ();
                    SubscriberConsentFragment.setTimer ( null );
                }
            }

            // A city id of "prepaid" in any case becomes PREPAID and anything else POSTPAID; if
            // reading it throws, for example on a null city id, PREPAID stays.
            String connectionType = "PREPAID";

            try {

                connectionType = this.activity.simexState.getCityId ();
                if ( connectionType.equalsIgnoreCase ( "prepaid" ) ) {
                    connectionType = "PREPAID";
                }
                else {
                    connectionType = "POSTPAID";
                }
            }
            catch ( Exception e ) {
                AppLogger.errorWithThrowable ( e );
            }



            // The refund (credit) starts only after a successful debit of a non-zero amount, with
            // lastState the customer's mobile number that AadhaarValidator accepts.
            if ( !( this.activity.simexState.getName ().equalsIgnoreCase ( "0" ) ) && status != null && status.equals ( this.activity.getResources().getString ( R.string.debit_Success ) ) ) {

                if ( !this.activity.lastState.isEmpty () &&  AadhaarValidator.isValidMobileNumber (this.activity.lastState)) {

                    new SimExActivationTask ( this.activity , connectionType , this.activity.lastState , this.transactionId ,
                            this.activity.simexActivationService ).execute ();
                }
            }
            // Exit and finish happen whether or not activation started.
            this.activity.exitFlow ( this.activity.backStackTag );
            this.activity.finish ();
        }

    }

    /**
     * Cancelling leaves the flow and the current fragment untouched.
     */
    @Override
    public void onCancel () {
        // DO NOTHING
    }
}
