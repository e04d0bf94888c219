package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.view.MainSimexActivity;

/** Moves on to the CIF confirmation after a successful authentication, or resets the scan otherwise.
 *
 */
class AuthResultCallback implements SyncCallback {
    final SubscriberVerificationFragment fragment;
    final boolean scanned;
    final String message;

    AuthResultCallback(SubscriberVerificationFragment fragment, boolean scanned, String message) {
        this.fragment = fragment;
        this.scanned = scanned;
        this.message = message;
    }

    @Override
    public void onConfirm() {
        // Success is matched by exact equality with the localized success string. Any other
        // message with a completed scan takes neither of the first two branches.
        if (scanned && message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            ((MainSimexActivity)fragment.getActivity()).loadModuleDescription("fourth_step");

            FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            // The verification fragment is added to the back stack under backStackTag, so Back
            // returns to it.
            fragmentTransaction.replace(R.id.framelayout_main_container, new SimexCifConfirmationFragment()).addToBackStack(fragment.backStackTag);
            fragmentTransaction.commit();
            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_cif_confirmation));
        } else if (!scanned) {
            fragment.resetScanState();
            fragment.onValidationFailed();
        } else if (message.equals(fragment.getResources().getString(R.string.terms_and_conditions_popup))) {
        }
    }

    @Override
    public void onCancel(){
    }
}
