package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Handles the result dialog of an authentication. Success is recognised only by message text,
 * never by a status flag.
 */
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
        // The message must equal the aadhar_authentication_successful string, case aside. Any
        // other text takes the failure path.
        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.aadhar_authentication_successful))) {
            ActivityBase.refreshRetailerInfo();
            // Back returns to the screen being replaced, because the transaction goes on the back
            // stack.
            ft.replace(R.id.framelayout_main_container, new SimexDetailDialogFragment()).addToBackStack(null);
            ft.commit();

        } else {
            // A failure resets the scan UI only when replaceFragment is false.
            if (!replaceFragment) {
                // to reset the UI
                fragment.resetScanUi();
            }
        }
    }

    @Override
    public void onCancel() {
    }
}
