/*
 * Takes the mPIN from the dialog. A blank one shows a toast and leaves the dialog open. Otherwise
 * the value is saved under mpin_value, the submission is prepared, the activation submitted and
 * the mPIN dialog dismissed.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MpinCallback implements ResultListener {
    final AddressFormFragment host;
    MpinCallback(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public void onResult(String result, boolean isSync) {
        // A null result skips this check and goes on to saveSecureString; only non-null text that
        // trims to empty, such as three spaces, is rejected.
        if (result != null && result.trim().length() == 0) {

            Toast.makeText(host.getActivity(), "Please enter valid mPin", Toast.LENGTH_LONG).show();

        } else {
            SecurePreferenceHelper.saveSecureString(host.getActivity(), "mpin_value", result);
            try {
                // A failure here is printed and shown, and submitActivation does not run. On success
                // the dialog is closed only after that call returns.
                host.prepareSubmission();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(host.getActivity(), "Unable to submit activation", Toast.LENGTH_LONG).show();
                return;
            }
            host.submitActivation();

            host.mpinDialog.dismiss();

        }
    }
}
