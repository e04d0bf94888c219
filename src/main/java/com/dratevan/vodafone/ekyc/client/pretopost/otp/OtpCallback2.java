/*
 * Runs when the user dismisses the OTP verification result dialog and decides where the flow goes
 * next. A verified result replaces the main container with PreToPostCustomerDetailFragment. A
 * failure whose message contains the localized account-locked text goes back to
 * GenerateOtpFragment. A failure whose message exactly matches the expired-OTP text (ignoring
 * case) resends the OTP and restarts the timer. Any other failure message leaves the screen
 * unchanged. onCancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import android.app.Fragment;
import android.app.FragmentManager;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpCallback2 implements SyncCallback {

    final PreToPostOtpFragment fragment;
    final boolean verified;
    final String message;

    OtpCallback2(PreToPostOtpFragment fragment, boolean verified, String message) {
        this.fragment = fragment;
        this.verified = verified;
        this.message = message;

    }

    @Override
    public void onProceed() {
        if (verified) {
            FragmentManager fm = fragment.getFragmentManager();
            // The transaction is stored on the fragment's transaction field rather than held
            // locally, so the fragment holds the latest one.
            fragment.transaction = fm.beginTransaction();
            Fragment customerDetailFragment = new PreToPostCustomerDetailFragment();

            fragment.getActivity().setTitle("Verify Customer Details");

            fragment.transaction.replace(R.id.framelayout_main_container, customerDetailFragment);
            fragment.transaction.commit();
        } else if (!verified) {
            // The match is a substring check against the string resource, so server text that
            // wraps the locked phrase still routes back to OTP generation.
            if (message != null && message.contains(fragment.getResources().getString(R.string.account_is_locked))) {
                FragmentManager fm = fragment.getFragmentManager();
                fragment.transaction = fm.beginTransaction();
                Fragment generateOtpFragment = new GenerateOtpFragment();

                fragment.getActivity().setTitle("Generate OTP");

                fragment.transaction.replace(R.id.framelayout_main_container, generateOtpFragment);
                fragment.transaction.commit();
            } else if (message != null && message.equalsIgnoreCase("Oops. Your OTP has expired. Kindly Resend OTP.")) {

                // The resend starts before the timer is reset. Calling onFinish ends the current
                // countdown's state, and startResendTimer then begins a fresh one.
                new ResendOtpTask(fragment, fragment.getActivity(), true).execute();
                fragment.countDownTimer.onFinish();
                fragment.startResendTimer();
            }
        }

    }

    @Override
    public void onCancel() {

    }
}
