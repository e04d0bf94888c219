/*
 * Runs when the user confirms leaving the non-eKYC flow, using the debitRequestStatus preference
 * and the fragment in the main container. While a debit is pending or has no data and
 * NonEkycOtpFragment2 is showing, it only shows an error and stays put. Otherwise, after a
 * successful debit it may start a SimExActivationTask, and it always pops the back stack, exits
 * the flow and finishes the activity.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Fragment;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycOtpFragment2;
import com.dratevan.vodafone.ekyc.client.simex.model.SimExActivationTask;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class NonEkycBackHandler implements SyncCallback {

    final MainSimexNonEKYCActivity activity;

    final String transactionId;

    NonEkycBackHandler ( final MainSimexNonEKYCActivity simex , final String tranId ) {
        this.activity = simex;
        this.transactionId = tranId;
    }

    @Override
    public void onProceed () {

        final Fragment activeFragment = this.activity
                .getFragmentManager ().findFragmentById ( R.id.framelayout_main_container );

        final String status = SecurePreferenceHelper.getSecureString ( this.activity, "debitRequestStatus" );

        // Statuses are compared with string resources, so they must match the text EnterPinDialog
        // saves from R.string.debit_pending; a missing status skips the block and leaves the flow.
        if (status != null && (status.equals ( this.activity.getResources().getString ( R.string.debit_pending ) ) || status.equals ( this.activity.getResources().getString ( R.string.debit_no_data ) ))
                && activeFragment instanceof NonEkycOtpFragment2 ) {
            this.activity.showErrorDialog ( "Your debit request is pending,Please wait" );
        }
        else {
            if (status != null && status.equals ( this.activity.getResources().getString ( R.string.debit_Success ) )) {
                // Activation runs only if transactionSummary is non-empty and passes
                // AadhaarValidator.isValidChecksum, and the model's name is not "0".
                if ( !this.activity.transactionSummary.isEmpty () && AadhaarValidator.isValidChecksum ( this.activity.transactionSummary )
                        && !( this.activity.transactionModel.getName ().equalsIgnoreCase ( "0" ) ) ) {

                    // A city id of "prepaid" in any case maps to PREPAID and any other value to
                    // POSTPAID; if reading it throws, for example on a null city id, PREPAID
                    // stays.
                    String connectionType = "PREPAID";

                    try {
                        connectionType = this.activity.transactionModel.getCityId ();
                        if ( connectionType.equalsIgnoreCase ( "prepaid" ) ) {
                            connectionType = "PREPAID";
                        }
                        else {
                            connectionType = "POSTPAID";
                        }

                    }
                    catch ( final Exception e ) {
                        AppLogger.errorWithThrowable ( e );
                    }
                    new SimExActivationTask ( this.activity , connectionType , this.activity.transactionSummary , this.transactionId ,
                            this.activity.dataManager ).execute ();
                }
            }
            // These exit steps run whether or not activation started.
            this.activity.getFragmentManager ().popBackStack ();
            this.activity.exitFlow ( this.activity.backStackTag );
            this.activity.finish ();
        }

    }

    /**
     * Cancelling leaves the user in the flow unchanged.
     */
    @Override
    public void onCancel () {
        // DO NOTHING
    }
}
