/*
 * Acts on OK in the OTP result dialog. After a successful verify it opens the retailer
 * declaration, and in every other case it clears the code box.
 */
package com.dratevan.vodafone.ekyc.client.foreign_nationality_baseVerification.consent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpDialogCallback implements SyncCallback {
    final ForeignOtpFragment fragment;
    final String action;
    final boolean status;

    OtpDialogCallback(ForeignOtpFragment fragment, boolean status, String action) {
        this.fragment = fragment;
        this.status = status;
        this.action = action;
    }

    @Override
    public void onProceed() {
        // The action match ignores case. A successful ResendOtp falls through to the clearing
        // step.
        if (status && action.equalsIgnoreCase("VerifyOtp")) {
            fragment.openRetailerDeclaration();
            return;
        }
        fragment.otpInput.setText("");
    }

    @Override
    public void onCancel() {
    }
}
