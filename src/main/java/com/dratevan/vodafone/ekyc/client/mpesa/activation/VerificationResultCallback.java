/*
 * OK handler of a result dialog that picks the next screen by comparing its message, ignoring
 * case, with string resources. The success message ends and reports the MPESASATimeConsumed timing
 * and replaces the main container with MpesaCifConfirmationFragment; the three number-selection
 * messages set the title and pop the back stack. Any other message, when finishOnOk is false,
 * hides the submit buttons, clears the fingerprint and restarts scanning; with finishOnOk true it
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class VerificationResultCallback implements SyncCallback {
    final RetailerVerificationFragment fragment;
    final String message;
    final boolean finishOnOk;

    VerificationResultCallback(RetailerVerificationFragment fragment, String message, boolean finishOnOk) {
        this.fragment = fragment;
        this.message = message;
        this.finishOnOk = finishOnOk;
    }

    @Override
    public void onProceed() {
        FragmentManager mFragmentManager = fragment.getFragmentManager();
        // The transaction is begun for every message but committed only in the success branch.
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();

        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.aadhar_authentication_successful))
        ) {
            fragment.connectionManager.markEnd("MPESASATimeConsumed");
            fragment.errorReporter.trackSimAvailability("MPESASATimeConsumed");

            mFragmentTransaction
                    .replace(R.id.framelayout_main_container, new MpesaCifConfirmationFragment())
                    .addToBackStack(null);
            mFragmentTransaction.commit();



        }

        else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.unable_to_verify_donor_name))) {

            fragment.getActivity().setTitle("Number Selection");
            fragment.getFragmentManager().popBackStack();


        }
        else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.pls_check_upc_seems_invalid))) {

            fragment.getActivity().setTitle("Number Selection");
            fragment.getFragmentManager().popBackStack();


        }

        else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.pls_enter_eight_digit_upc_no))) {
            fragment.getActivity().setTitle("Number Selection");
            // Unlike popBackStack, which queues the pop, popBackStackImmediate performs it before
            // returning.
            fragment.getFragmentManager().popBackStackImmediate();

        }

        else if (!finishOnOk) {
            if (fragment.agentSelected) {
                int childCount = fragment.agentsContainer.getChildCount();
                // Each pass reassigns agentSubmitButton, so after the loop it refers to the last
                // child's button.
                for (int i = 0; i < childCount; i++) {

                    fragment.agentSubmitButton = (Button) fragment.agentsContainer.getChildAt(i).findViewById(
                            R.id.id_btn_submit_dynamic_layout);

                    fragment.agentSubmitButton.setVisibility(View.GONE);

                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            // An empty fingerPrintData is the not-captured state that ThirdPartWatcher tests
            // before starting a scan.
            fragment.fingerPrintData = "";

            // Guarded so a scan already running is not started twice.
            if (!fragment.scanning) {
                fragment.startScan(fragment.fingerPrintIcon, fragment.fingerPrintStateView);
            }

        }
    }

    @Override
    public void onCancel() {

    }

}
