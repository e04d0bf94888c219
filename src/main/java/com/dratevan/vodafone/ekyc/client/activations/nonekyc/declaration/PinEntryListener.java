/*
 * Handles the mPin entered at the declaration consent step: the value is saved, the declaration
 * submitted and the next screen opened.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class PinEntryListener implements ResultListener {

    final SubscriberDeclarationFragment fragment;

    PinEntryListener(SubscriberDeclarationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String result, boolean retry) {
        // A null or non-blank result proceeds; a blank one shows a toast and keeps consentDialog
        // open. The mPin is saved under "mpin_value" before submitDeclaration is called.
        if (result == null || result.trim().length() != 0) {
            SecurePreferenceHelper.saveSecureString(this.fragment.getActivity(), "mpin_value", result);
            this.fragment.submitDeclaration();
            this.fragment.openPoiPoaDeclaration();
            this.fragment.consentDialog.dismiss();
            return;
        }
        Toast.makeText(this.fragment.getActivity(), "Please enter valid mPin", Toast.LENGTH_LONG).show();
    }
}
