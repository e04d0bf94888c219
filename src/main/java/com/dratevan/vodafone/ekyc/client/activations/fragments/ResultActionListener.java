/*
 * Dialog callback that acts on a result message from RetailerVerificationFragment once the user
 * proceeds, matching it case-insensitively against string resources. Authentication success
 * records the SATimeConsumed end and moves to RetailerAuthorizationFragment, and three known
 * refusals go back to number selection. Any other message, unless marked as retry, hides the
 * submit buttons and restarts the finger scan when none is running.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ResultActionListener implements SyncCallback {
    final RetailerVerificationFragment owner;
    final String message;
    final boolean isRetry;

    ResultActionListener(RetailerVerificationFragment owner, String message, boolean isRetry) {
        this.owner = owner;
        this.message = message;
        this.isRetry = isRetry;
    }

    @Override
    public void onProceed() {
        // The transaction is begun for every message but committed only on the success branch.
        FragmentTransaction fragmentTransaction = owner.getFragmentManager().beginTransaction();
        if (message.equalsIgnoreCase(owner.getResources().getString(R.string.aadhar_authentication_successful))) {
            owner.appSettings.markEnd("SATimeConsumed");
            owner.errorReporter.trackSimAvailability("SATimeConsumed");
            // Because of addToBackStack, back navigation returns to this verification screen.
            fragmentTransaction.replace(R.id.framelayout_main_container, new RetailerAuthorizationFragment()).addToBackStack(null);
            fragmentTransaction.commit();
        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.number_not_in_allocated_status))) {
            owner.getActivity().setTitle("Number Selection");
            owner.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.request_already_initiated))) {
            owner.getActivity().setTitle("Number Selection");
            owner.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.cpos_sim_no_not_matching_with_entered_sim_no))) {
            owner.getActivity().setTitle("Number Selection");
            // Unlike the two branches above, this pops the back stack at once instead of
            // scheduling the pop.
            owner.getFragmentManager().popBackStackImmediate();
        } else {
            // With isRetry true, an unmatched message does nothing at all.
            if (!isRetry) {
                if (owner.agentSelected) {
                    for (int i = 0; i < owner.agentsContainer.getChildCount(); i++) {
                        // This reassigns owner.btnSubmitDynamicLayout on every pass. After the loop
                        // it points at the last child's button.
                        owner.btnSubmitDynamicLayout = (Button) owner.agentsContainer.getChildAt(i).findViewById(R.id.id_btn_submit_dynamic_layout);
                        this.owner.btnSubmitDynamicLayout.setVisibility(View.GONE);
                    }
                }
                this.owner.submitButton.setVisibility(View.GONE);
                // The scanningActive check keeps a second scan from starting over one already
                // running.
                if (!owner.scanningActive) {
                    owner.startFingerScan(owner.fingerScanImage, owner.tvFingerPrintDeviceState);
                }
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
