package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.common.view.ResultListener;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Handles the mPin prompt. A whitespace-only entry is rejected with a long toast;
 * otherwise the pin is stored before the activation data is saved.
 */
class MpinEntryListener implements ResultListener {
    final PassportDetailsFragment documentsFragment;

    MpinEntryListener(PassportDetailsFragment fragment) {
        this.documentsFragment = fragment;
    }

    @Override
    public void onResult(String mpin, boolean isSuccess) {
        if ((mpin != null) && (mpin.trim().length() == 0))
            Toast.makeText(this.documentsFragment.getActivity(), "Please enter valid mPin", Toast.LENGTH_LONG).show();
        else {
            SecurePreferenceHelper.saveSecureString(this.documentsFragment.getActivity(), "mpin_value", mpin);
            // A failed save is printed and reported, and the mPin dialog stays open without
            // moving on to the declaration.
            try {
                this.documentsFragment.saveActivationData();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this.documentsFragment.getActivity(), "Unable to save activation data", Toast.LENGTH_LONG).show();
                return;
            }
            this.documentsFragment.goToDeclaration();
            this.documentsFragment.mpinDialog.dismiss();
        }
    }
}
