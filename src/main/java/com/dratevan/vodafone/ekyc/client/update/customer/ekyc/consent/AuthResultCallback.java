/*
 * Runs when the authentication result dialog is confirmed and picks the next screen state for the
 * retailer verification fragment. A message equal, ignoring case, to the authentication-successful
 * string replaces the main container with UceRetailerDetailFragment and adds the change to the
 * back stack. For any other message, unless skipDeviceCheck is set, it hides every submit button
 * and then either prompts for an iris scan on a licensed device or starts fingerprint capture if
 * none is running. With skipDeviceCheck set, a failure message leaves the screen unchanged.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

/**
 * auth result dialog callback
 */
class AuthResultCallback implements SyncCallback {

    /**
     * enclosing fragment
     */
    final RetailerVerificationFragment2 fragment;
    /**
     * message shown in popup
     */
    final String message;
    /**
     * if device to be skipped
     */
    final boolean skipDeviceCheck;

    AuthResultCallback(RetailerVerificationFragment2 fragment, String message, boolean skipDeviceCheck) {
        this.fragment = fragment;
        this.message = message;
        this.skipDeviceCheck = skipDeviceCheck;
    }

    @Override
    public void onProceed() {
        FragmentManager manager = fragment.getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The transaction begun above is committed only in this branch; the other branches never
        // call commit on it.
        if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.aadhar_authentication_successful))) {
            // This local name shadows the fragment field inside this block only, so the field is
            // not used again here.
            Fragment fragment = new UceRetailerDetailFragment();
            ft.replace(R.id.framelayout_main_container, fragment).addToBackStack(null);
            ft.commit();
        } else if (!skipDeviceCheck && LicenseUtil.isLicensedDevice(fragment.getActivity())) {
            if (fragment.verifierSelected) {
                // Each child of agentsContainer carries its own dynamic submit button, and the
                // loop hides all of them; dynamicSubmitButton ends up holding the last child's
                // button.
                for (int i = 0; i < fragment.agentsContainer.getChildCount(); i++) {
                    fragment.dynamicSubmitButton = (Button) fragment.agentsContainer.getChildAt(i)
                            .findViewById(R.id.id_btn_submit_dynamic_layout);
                    fragment.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            fragment.aadharFirstPart.requestFocus();
            fragment.deviceStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
            fragment.irisIcon.setBackgroundResource(R.drawable.iris_green);

        } else if (!skipDeviceCheck) {
            if (fragment.verifierSelected) {
                for (int i = 0; i < fragment.agentsContainer.getChildCount(); i++) {
                    fragment.dynamicSubmitButton = (Button) fragment.agentsContainer.getChildAt(i)
                            .findViewById(R.id.id_btn_submit_dynamic_layout);
                    fragment.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            fragment.submitButton.setVisibility(View.GONE);
            // The capturing flag keeps a second capture from being started while one is already
            // running.
            if (!fragment.capturing) {
                fragment.startCapture(fragment.fingerPrintIcon, fragment.deviceStateView);
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
