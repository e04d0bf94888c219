/*
 * Runs when the user confirms the edit snackbar. It sets the shared edit flag, then enables the
 * submit and validate controllers' fields through the fragment's static accessors.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf;

import android.view.View;

class EditConfirmClickListener implements View.OnClickListener {

    final PostpaidValidateAndSubmitCafFragment fragment;

    EditConfirmClickListener(final PostpaidValidateAndSubmitCafFragment simexNewActivationFragment) {
        this.fragment = simexNewActivationFragment;
    }

    @Override
    public void onClick(final View v) {
        PostpaidValidateAndSubmitCafFragment.setEditConfirmed(true);
        // Both controllers are static fields that stay null until their setters have run.
        PostpaidValidateAndSubmitCafFragment.getSubmitController().unlockFormFields(true);
        PostpaidValidateAndSubmitCafFragment.getValidateController().setFieldsEnabled(true);
    }
}
