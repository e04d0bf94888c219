/*
 * Dialog callback used by NonEkycOtpFragment.showMessage. Pressing proceed with resubmit true
 * hides the keyboard, starts a GenerateOtpTask with the device id, stored transaction id, entity
 * type and circle code, and then removes the session's OTP id. With resubmit false, proceeding
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.simex.model.GenerateOtpTask;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class ConfirmCallback implements SyncCallback {
    final Boolean resubmit ;
    final NonEkycOtpFragment fragment;

    ConfirmCallback(NonEkycOtpFragment fragment, Boolean resubmit) {
        this.fragment = fragment;
        this.resubmit = resubmit;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onProceed() {
        // resubmit is unboxed here, so it must not be null; every shown caller passes false.
        if (resubmit) {
            NonEkycOtpFragment.hideKeyboard(fragment.getActivity());
            // This is the same secure-preference key that OtpVerifyTask and OtpResendTask read as
            // the transaction id.
            String mobileTranId = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "mobileTransId");
            String circle = fragment.session.getCircleCode();
            String module = fragment.session.getEntityType();
            GenerateOtpTask generateOtpTask = new GenerateOtpTask(fragment.getActivity(), DeviceUtils.getDeviceId(fragment.getActivity()), mobileTranId, module, circle);
            generateOtpTask.execute();
            // The old "otpID" entry is removed from the session request only after the new OTP
            // task has been started.
            fragment.resetOtpId();
        }
    }
}
