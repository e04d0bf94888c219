/*
 * Dialog callback that opens the preview screen and then clears the OTP id on proceed, but only
 * when it was built with proceed true. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ConfirmCallback2 implements SyncCallback {

    final NonEkycOtpFragment2 owner;
    final Boolean proceed;

    ConfirmCallback2(NonEkycOtpFragment2 owner, Boolean proceed) {
        this.owner = owner;
        this.proceed = proceed;
    }

    @Override
    public void onProceed() {
        if (proceed) {
            owner.openPreviewFragment();
            owner.clearOtpId();
        }
    }

    @Override
    public void onCancel() {
    }
}
