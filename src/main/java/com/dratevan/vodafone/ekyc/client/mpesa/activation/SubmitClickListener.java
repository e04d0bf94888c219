/*
 * Submit handler that joins the three groups into the fragment's aadhaarNumber, validates it
 * through the fragment and, on success, runs SimAvailabilityTask with the mobile number,
 * fingerprint, connection details, retailer flag and the stored vendor name and serial number. It
 * starts the MPESASATimeConsumed timing, which VerificationResultCallback ends when the success
 * message is confirmed.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitClickListener implements OnClickListener {
    final RetailerVerificationFragment fragment;
    final EditText firstPart;
    final EditText secondPart;
    final EditText thirdPart;

    SubmitClickListener(RetailerVerificationFragment fragment, EditText firstPart, EditText secondPart,
            EditText thirdPart) {
        this.fragment = fragment;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.thirdPart = thirdPart;
    }

    @Override
    public void onClick(View view) {

        // Disabled only while this handler runs; it is re-enabled at the end whether validation
        // passed or not.
        fragment.agentSubmitButton.setEnabled(false);
        fragment.aadhaarNumber = firstPart.getText().toString() + secondPart.getText().toString()
                + thirdPart.getText().toString();
        fragment.unusedFlag = true;
        if (fragment.validateAadhaar(fragment.aadhaarNumber)) {

            String strVendorName = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "vendorName");
            String strDeviceSerialNumber = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "strDeviceSerialNumber");

            // Timing starts before execute, so the interval includes the whole task.
            fragment.connectionManager.markStart("MPESASATimeConsumed");
            SimAvailabilityTask simAvailablity = new SimAvailabilityTask(fragment, fragment.getActivity(), fragment.mobileNumber,
                    fragment.aadhaarNumber, fragment.fingerPrintData, fragment.newConnectionDetails, fragment.retailerFlag, strVendorName, strDeviceSerialNumber);
            simAvailablity.execute();

        }
        fragment.agentSubmitButton.setEnabled(true);

    }
}
