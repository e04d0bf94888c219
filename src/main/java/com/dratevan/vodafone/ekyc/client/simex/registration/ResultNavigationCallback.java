/*
 * Acts after the user proceeds from a verification result dialog. A message equal, ignoring case,
 * to the authentication-success string replaces the main container with SimexDetailDialogFragment
 * and adds it to the back stack. Any other message, unless showOnly is set, hides the submit
 * buttons and starts a fingerprint scan when none is running. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ResultNavigationCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;
    final String message;
    final boolean showOnly;

    ResultNavigationCallback(RetailerVerificationFragment fragment,
                             String message, boolean showOnly) {

        this.fragment = fragment;
        this.message = message;
        this.showOnly = showOnly;
    }

    @Override
    public void onProceed() {
        // The transaction is begun on every proceed but committed only on the success path.
        FragmentTransaction transaction = fragment
                .getFragmentManager().beginTransaction();

        if (message
                .equalsIgnoreCase(fragment.getResources()
                        .getString(
                                R.string.aadhar_authentication_successful))) {

            transaction.replace(R.id.framelayout_main_container,
                    new SimexDetailDialogFragment()).addToBackStack(null);
            transaction.commit();
        } else if (!showOnly) {
            // After a fingerprint success each row of agentsListLayout has its dynamic submit
            // button hidden, leaving dynamicSubmitButton pointing at the last row's button.
            if (fragment.fingerPrintSuccess) {
                for (int i = 0; i < fragment.agentsListLayout.getChildCount(); i++) {

                    fragment.dynamicSubmitButton = (Button) fragment.agentsListLayout
                            .getChildAt(i).findViewById(
                                    R.id.id_btn_submit_dynamic_layout);
                    fragment.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            if (!fragment.scanInProgress) {
                fragment.startFingerPrintScan(
                        fragment.fingerPrintImage,
                        fragment.fingerPrintStateView);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
