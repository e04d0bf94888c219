/*
 * SyncCallback built with the prompt text it answers. onProceed compares that text with the
 * generate-OTP prompt string, and onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.happy_to_help.view;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class GenerateOtpCallback implements SyncCallback {

    final HappyToHelpActivity activity;
    final String expectedText;

    GenerateOtpCallback(HappyToHelpActivity activity, String expectedText) {
        this.activity = activity;
        this.expectedText = expectedText;
    }

    @Override
    public void onProceed() {
        // The matching branch holds no statements, so proceeding has no effect either way. A null
        // expectedText throws here.
        if (expectedText.equals(activity.getResources().getString(R.string.do_u_want_to_generate_otp))) {
        }
    }

    @Override
    public void onCancel() {
    }
}
