/*
 * Callback for the address screen's result dialog. A retailer-verified message ends and reports
 * the SATimeConsumed timer, then replaces the screen with the subscriber registration step. Any
 * other message without retry hides all submit buttons and restarts fingerprint capture unless a
 * scan is pending. With retry set, proceeding on other messages does nothing.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.listeners;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ErrorDialogListener implements SyncCallback {
    final String message;
    final boolean retry;
    final AddressDetailsFragment owner;

    ErrorDialogListener(AddressDetailsFragment owner, String message, boolean retry) {
        this.owner = owner;
        this.message = message;
        this.retry = retry;
    }

    @Override
    public void onProceed() {
        FragmentManager fragmentManager = owner.getFragmentManager();
        // The transaction is begun for every message but committed only on the success branch.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (message.contains("Retailer Verified Successfully")) {
            owner.serviceConfig.markEnd("SATimeConsumed");
            owner.crashReporter.trackSimAvailability("SATimeConsumed");

            // Adding to the back stack lets back navigation return to the address screen.
            fragmentTransaction.replace(R.id.framelayout_main_container, new
                    SubscriberRegistrationFragment()).addToBackStack(null);
            fragmentTransaction.commit();
            ((MainGSTRegistrationActivity)owner.getActivity()).showStep("second_step");
            owner.getActivity().setTitle(owner.getResources().getString(R.string
                    .activation_subscriber_details));
        } else if (!retry) {
            if (owner.agentSelected) {
                for (int i = 0; i < owner.agentsContainer.getChildCount(); i++) {
                    View scannerView = owner.agentsContainer.getChildAt(i);
                    // Each agent row has its own submit button, and this loop leaves
                    // dynamicSubmitButton pointing at the last row's button.
                    owner.dynamicSubmitButton =
                            (Button) scannerView.findViewById(R.id.id_btn_submit_dynamic_layout);
                    owner.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            owner.submitButton.setVisibility(View.GONE);
            // The guard keeps a second scan from starting while one is pending.
            if (!owner.scanPending) {
                owner.startFingerprintScan(owner.fingerPrintView, owner.deviceStateView);
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
