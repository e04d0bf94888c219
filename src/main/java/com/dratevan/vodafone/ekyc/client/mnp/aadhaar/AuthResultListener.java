/*
 * Decides what happens after the user proceeds from a result dialog in AgentVerificationFragment,
 * matching the dialog message case-insensitively against string resources. The success message
 * closes a timing mark and opens RetailerDetailDialogFragment. Three validation messages reset the
 * title and pop back a screen. Any other message does something only when retry is not offered: it
 * hides every submit button and restarts scanning.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class AuthResultListener implements SyncCallback {
    final AgentVerificationFragment fragment;
    final String message;
    final boolean showRetry;

    AuthResultListener(final AgentVerificationFragment agentVerificationFragment, final String messageString, final boolean showRetryBtn) {
        this.fragment = agentVerificationFragment;
        this.message = messageString;
        this.showRetry = showRetryBtn;
    }

    @Override
    public void onProceed() {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The comparison is against resource strings, so callers must pass the exact resource text
        // for a branch to match.
        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.aadhar_authentication_successful))) {
            // The MNPSATimeConsumed mark is closed and the times reported before navigation
            // starts.
            fragment.eKycSettings.markEnd("MNPSATimeConsumed");
            fragment.errorReporter.trackMnpTimes();
            Fragment fragmentRetailerDetail = new RetailerDetailDialogFragment();
            // addToBackStack lets back navigation return to this fragment.
            transaction.replace(R.id.framelayout_main_container, fragmentRetailerDetail).addToBackStack(null);
            transaction.commit();
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.unable_to_verify_donor_name))) {
            fragment.getActivity().setTitle("Number Selection");
            fragment.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.pls_check_upc_seems_invalid))) {
            fragment.getActivity().setTitle("Number Selection");
            fragment.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.pls_enter_eight_digit_upc_no))) {
            fragment.getActivity().setTitle("Number Selection");
            // Unlike the two branches above, this pop runs synchronously instead of being
            // scheduled.
            fragment.getFragmentManager().popBackStackImmediate();
        } else {
            // When showRetry is true, proceeding from an unmatched message does nothing.
            if (!showRetry) {
                if (fragment.hasVerifierSelected) {
                    // Each agent row's submit button is hidden; afterwards dynamicSubmitButton
                    // points at the last row's button.
                    for (int i = 0; i < fragment.agentsContainer.getChildCount(); i++) {
                        View view = fragment.agentsContainer.getChildAt(i);
                        fragment.dynamicSubmitButton = (Button) view.findViewById(R.id.id_btn_submit_dynamic_layout);
                        fragment.dynamicSubmitButton.setVisibility(View.GONE);
                    }
                }
                fragment.submitButton.setVisibility(View.GONE);
                // The isScanning check stops a second scan from starting.
                if (!fragment.isScanning) {
                    fragment.startScanning(fragment.fingerPrintImage, fragment.deviceStateText);
                }
            }
        }
    }

    @Override
    public void onCancel() {

    }

}
