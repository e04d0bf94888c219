/*
 * Reacts to OK on the fragment's message dialog. Only a successful OTP verification moves the flow
 * on, after saving the chosen relationship if the spinner is shown. Failures, generate results and
 * alternate-number errors just close the dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class VerifyDialogCallback implements SyncCallback {

    /**
     * The success flag of the response the dialog reports; every error dialog passes false.
     */
    final boolean isVerify;
    final SubscriberConsentFragment fragment;
    final String identifier;
    VerifyDialogCallback(SubscriberConsentFragment fragment, boolean flag, String identifier){
        this.fragment = fragment;
        this.isVerify = flag;
        this.identifier =  identifier;
    }

    @Override
    public void onProceed() {
        try {
            if (isVerify) {
                switch (identifier) {
                    // This matches the fragment's verifyIdentifier; generate results have no case
                    // here and do nothing.
                    case "VERIFY_IDENTEFIER":
                        // The relationship is stored only while the spinner is visible, so a
                        // hidden spinner's placeholder is never saved.
                        if (fragment.isDkycLive && fragment.relationSpinner.getVisibility() == View.VISIBLE) {
                            String relationString = fragment.relationSpinner.getSelectedItem().toString().trim();
                            SecurePreferenceHelper.saveSecureString(fragment.context, "AlternateNoRelationship", relationString);
                        }
                        fragment.navigateToRetailerConsent();
                        break;
                }
            }
        }catch(Exception e){
            AppLogger.errorWithThrowable(e);
        }
    }

    @Override
    public void onCancel() {

    }
}
