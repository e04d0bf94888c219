/*
 * Holds two SyncCallback implementations that decide what happens when an authentication result
 * dialog is confirmed. The outer class compares its message with the successful-authentication
 * string. On a match it refreshes retailer info and swaps SimexDetailDialogFragment into the main
 * container; otherwise it may reset the scan UI. The nested SubscriberAuthResult does the same for
 * SubscriberVerificationFragment and moves on to SimexCifConfirmationFragment only when a scan was
 * done and the success message matched. onCancel does nothing in either class.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;

class AuthResultCallback implements SyncCallback {

    final SimexRegistrationFragment fragment;

    final String message;

    final boolean replaceFragment;

    AuthResultCallback(SimexRegistrationFragment fragment, String message, boolean replaceFragment) {
        this.fragment = fragment;
        this.message = message;
        this.replaceFragment = replaceFragment;
    }

    @Override
    public void onProceed() {
        FragmentManager mFragmentManager = fragment.getFragmentManager();
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The outcome is read from the message text itself. The message must equal the localized
        // success string apart from letter case; any other text is handled as a failure.
        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.aadhar_authentication_successful))) {
            ActivityBase.refreshRetailerInfo();
            // addToBackStack(null) lets Back return to the registration screen from the detail
            // screen.
            ft.replace(R.id.framelayout_main_container, new SimexDetailDialogFragment()).addToBackStack(null);
            ft.commit();

        } else {
            // With replaceFragment true, a failed result leaves the screen as it is; with false,
            // the scan UI goes back to its start state.
            if (!replaceFragment) {
                // to reset the UI
                fragment.resetScanUi();
            }
        }
    }

    @Override
    public void onCancel() {
    }

    // The same result dialog for SubscriberVerificationFragment (its piece was AuthResultCallback.2.java).
    /** Moves on to the CIF confirmation after a successful authentication, or resets the scan otherwise.
     *
     */
    static class SubscriberAuthResult implements SyncCallback {
        final SubscriberVerificationFragment fragment;
        final boolean scanned;
        final String message;

        SubscriberAuthResult(SubscriberVerificationFragment fragment, boolean scanned, String message) {
            this.fragment = fragment;
            this.scanned = scanned;
            this.message = message;
        }

        @Override
        public void onProceed() {
            // Unlike the outer class, this comparison is case-sensitive, and it counts only when
            // scanned is true.
            if (scanned && message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {
                ((MainSimexActivity)fragment.getActivity()).highlightStep("fourth_step");

                FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
                // The verification fragment is added to the back stack under moduleName, so Back
                // returns to it.
                fragmentTransaction.replace(R.id.framelayout_main_container, new SimexCifConfirmationFragment()).addToBackStack(fragment.moduleName);
                fragmentTransaction.commit();
                fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_cif_confirmation));
            } else if (!scanned) {
                // Scan state is cleared before the failure is reported, so the fragment reports
                // from a reset state.
                fragment.resetScanState();
                fragment.onValidationFailed();
            } else if (message.equals(fragment.getResources().getString(R.string.terms_and_conditions_popup))) {
            }
        }

        @Override
        public void onCancel(){
        }
    }
}
