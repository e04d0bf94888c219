/*
 * Reacts to the OK button of the dialog from GenerateOtpFragment.showDialog.
 */
package com.dratevan.vodafone.ekyc.client.pretopost.otp;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OtpCallback implements SyncCallback {

    final GenerateOtpFragment fragment;
    final boolean verifyOtp;

    OtpCallback(GenerateOtpFragment fragment, boolean verifyOtp) {
        this.fragment = fragment;
        this.verifyOtp = verifyOtp;
    }

    @Override
    public void onProceed() {
        // Only a successful lookup navigates: the OTP fragment replaces this one in
        // framelayout_main_container with the bundle GenerateOtpTask filled, and the title changes
        // to the verify OTP text.
        if (verifyOtp) {

            this.fragment.fragmentTransaction = fragment.getFragmentManager().beginTransaction();
            PreToPostOtpFragment preToPostOtpFragment = new PreToPostOtpFragment();

            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.verify_otp_pre_to_post));

            preToPostOtpFragment.setArguments(fragment.arguments);

            fragment.fragmentTransaction.replace(R.id.framelayout_main_container, preToPostOtpFragment);

            fragment.fragmentTransaction.commit();

        } else if (!verifyOtp) {

        }

    }

    /**
     * Neither cancel nor OK after a failed lookup changes anything.
     */
    @Override
    public void onCancel() {

    }
}
