/*
 * Runs on the UI thread: looks up the resend text again from the root view, stores it back in the
 * fragment, then greys it out and disables it until the delayed enable.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;

class ResendOtpUiUpdater implements Runnable {
    final PreToPostOtpFragment fragment;

    ResendOtpUiUpdater(PreToPostOtpFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.resendText = (TextView) fragment.rootView.findViewById(R.id.tv_resend_otp);
        fragment.resendText.setTextColor(fragment.getResources().getColor(R.color.Gray));
        fragment.resendText.setEnabled(false);

    }
}
