/*
 * Decides where the retailer verification screen goes after the user acknowledges an
 * authentication result message. onProceed compares the message, ignoring case, with string
 * resources. Success opens the retailer authorization fragment, and three known refusal messages
 * return to number selection. When allowRetry is false, any other message resets the screen for a
 * new biometric capture: iris on licensed devices, fingerprint otherwise. With allowRetry true, an
 * unrecognised message leaves the screen unchanged.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AuthStatusHandler implements SyncCallback {
    final String message;
    final boolean allowRetry;

    AuthStatusHandler(RetailerVerificationFragment host, String msg, boolean retry) {
        this.host = host;
        message = msg;
        allowRetry = retry;
    }

    final RetailerVerificationFragment host;

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        FragmentManager fm = host.getFragmentManager();
        // The transaction is opened before the message is checked but committed only in the
        // success branch.
        FragmentTransaction transaction = fm.beginTransaction();
        if (message.equalsIgnoreCase(host.getResources().getString(R.string.aadhar_authentication_successful))) {
            // addToBackStack(null) lets back navigation return to this verification screen from
            // the authorization screen.
            transaction.replace(R.id.framelayout_main_container, new RetailerAuthorizationFragment()).addToBackStack(null);
            transaction.commit();
        } else if (message.equalsIgnoreCase(host.getResources().getString(R.string.number_not_in_allocated_status))) {
            host.getActivity().setTitle("Number Selection");
            host.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(host.getResources().getString(R.string.request_already_initiated))) {
            host.getActivity().setTitle("Number Selection");
            host.getFragmentManager().popBackStack();
        } else if (message.equalsIgnoreCase(host.getResources().getString(R.string.cpos_sim_no_not_matching_with_entered_sim_no))) {
            host.getActivity().setTitle("Number Selection");
            host.getFragmentManager().popBackStackImmediate();
        } else if (!allowRetry && LicenseUtil.isLicensedDevice(host.getActivity())) {
            host.submitButton.setVisibility(View.GONE);
            host.aadhaarFirstField.requestFocus();
            host.deviceStateText.setText(host.getResources().getString(R.string.touch_to_scan_iris));
            host.irisIcon.setBackgroundResource(R.drawable.iris_green);
        } else if (!allowRetry) {
            // With a verifier selected, each dynamically added agent row has its own submit
            // button, and the loop hides every one of them.
            if (host.verifierSelected) {
                for (int indexView = 0; indexView < host.agentsContainer.getChildCount(); indexView++) {
                    View dynamicView = host.agentsContainer.getChildAt(indexView);
                    host.dynamicSubmitButton = (Button) dynamicView.findViewById(R.id.id_btn_submit_dynamic_layout);
                    host.dynamicSubmitButton.setVisibility(View.GONE);
                }
            }
            if (LicenseUtil.isLicensedDevice(host.getActivity())) {
                host.deviceStateText.setText(host.getResources().getString(R.string.scan_your_iris));
                host.irisIcon.setBackgroundResource(R.drawable.iris_green);
            } else if (host.otpMode && host.deviceStateText.getText().toString().equals(host.getResources().getString(R.string.plug_in_the_device))
                    || host.deviceStateText.getText().toString().equals(host.getResources().getString(R.string.scanned_successfully))) {
                host.deviceStateText.setText(host.getResources().getString(R.string.touch_to_scan_finger));
                host.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
            }
            host.submitButton.setVisibility(View.GONE);
            // A fingerprint scan starts only when none is running, so repeated proceeds do not
            // begin a second capture.
            if (!host.scanInProgress) {
                host.startFingerPrintScan(host.fingerPrintIcon, host.deviceStateText);
            }
        }
    }
}
