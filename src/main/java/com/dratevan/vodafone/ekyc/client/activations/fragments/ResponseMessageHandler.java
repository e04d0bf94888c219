/*
 * Proceed and cancel callback for a message dialog that routes the activation's next step by
 * comparing the dialog's message with resource strings. On proceed, a non-automatic dialog other
 * than the data-consent one first hides the submit button, starts scanning if needed and records
 * the failure. The message then picks one branch: start the countdown, submit the CIF, go back one
 * fragment after a gender mismatch, go home, retry or continue the flow, or finish. The owner's
 * scanBusy, scanDone, deviceChecked and mpin fields and the size of the shared service list decide
 * among the continuation branches.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Intent;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

class ResponseMessageHandler implements SyncCallback {
    final SubscriberVerificationFragment owner;
    final String message;
    /**
     * When true, the failure tracking and scan restart at the top of onProceed are skipped.
     */
    final boolean isAutomatic;

    ResponseMessageHandler(SubscriberVerificationFragment owner, boolean isAutomatic, String message) {
        this.owner = owner;
        this.isAutomatic = isAutomatic;
        this.message = message;
    }

    @Override
    public void onProceed() {
        if (!isAutomatic && !this.message.equalsIgnoreCase(owner.getString(R.string.data_consent_check))) {
            owner.submitButton.setVisibility(View.GONE);
            if (!owner.scanRequested) {
                owner.startScanning();
            }
            owner.eventLogger.trackFailureCircle();
            owner.eventLogger.trackFailureWithReason(this.message);
        }

        // Some branches match exactly and case-sensitively while others use equalsIgnoreCase, so
        // letter case matters only for the former.
        if (message.equals(owner.getResources().getString(R.string.kindly_click_submit_btn))) {
            owner.startCountdown();
        } else if (message.equals(owner.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            // The consent timing ends here, and CSTimeConsumed starts only after the CIF task has
            // been launched.
            owner.timingTracker.markEnd("SCTimeConsumed");
            owner.eventLogger.trackSubscriberConsent("SCTimeConsumed");
            owner.setSubmitting(true);

            // Scanner details are attached only when deviceVerified is set; a failure reading them
            // is logged and the CIF submission still goes ahead.
            if (owner.deviceVerified) {
                try {
                    owner.transaction.setScannerId(SecurePreferenceHelper.getSecureString(owner.getActivity(), "srNo"));
                    if (SessionState.getInstance().isFlag()) {
                        // The scanner name is emptyValue1 followed by irisSource when the
                        // SessionState flag is set, otherwise by the stored vendorName.
                        owner.transaction.setScannerName(SessionKeys.emptyValue1 + SessionKeys.irisSource);
                    } else {
                        owner.transaction.setScannerName(SessionKeys.emptyValue1 + SecurePreferenceHelper.getSecureString(owner.getActivity(), "vendorName"));
                    }
                } catch (Exception e) {
                    AppLogger.errorWithThrowable(e);
                }
            }
            new CifSubmitTask(owner, owner.getActivity(), true).execute();
            owner.timingTracker.markStart("CSTimeConsumed");

        } else if (message.equals(owner.getResources().getString(R.string.title_gender_mismatch))) {
            // The gender held in AppState overwrites the subscriber's gender before the step
            // indicator is set to 4 and the previous fragment is restored.
            String genderValue = AppState.uidaiGender;
            owner.transaction.getNewConnectionDetails().getSubscriberDetails().setGender(genderValue);
            ((MainActivationsActivity) owner.getActivity()).updateSteps(4);
            owner.getFragmentManager().popBackStack();
            owner.getActivity().setTitle(owner.getResources().getString(R.string.activation_cif_confirmation));

        } else if (message.equalsIgnoreCase(owner.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        } else if (!message.equalsIgnoreCase(owner.getResources().getString(R.string.your_request_has_submitted)) &&
                !message.equalsIgnoreCase(owner.getResources().getString(R.string.the_mobile_number_already_active)) &&
                (!owner.getString(R.string.no_internet_connectivity).equals(message) ||
                        owner.scanBusy && owner.scanDone || !owner.deviceChecked)) {
            // Reached by any message other than the submitted and already-active texts, except the
            // no-connectivity text, which reaches this point only when both scanBusy and scanDone
            // are set or deviceChecked is false.
            if (message.equals(owner.getString(R.string.error_invalid_mpin))) {
                owner.showProgress();
            } else if (message.equalsIgnoreCase(owner.getString(R.string.data_consent_check))) {
                // Proceed on the consent dialog checks the box before submitting, which mirrors
                // onCancel.
                owner.consentCheckBox.setChecked(true);
                owner.submitConsent();
            } else if (owner.scanBusy && MainActivationsActivity.initServices().size() > 0) {
                owner.submitRecharge();
            } else {
                owner.resetScanUi();
            }
        } else if (!message.equalsIgnoreCase(owner.getResources().getString(R.string.the_mobile_number_already_active))) {
            // When an mpin is set and offers remain, the recharge continues unless a play circle
            // is configured and the request was just submitted, which opens the play dialog
            // instead.
            if (!"".equals(owner.mpin) && MainActivationsActivity.initServices().size() > 0) {
                if (owner.activationFacade.hasValue("vfPlayCircle") &&
                        message.equalsIgnoreCase(owner.getResources().getString(R.string.your_request_has_submitted))) {
                    owner.showPlayPropositionDialog();
                }else{
                    owner.submitRecharge();
                }
            } else {
                if (owner.activationFacade.hasValue("vfPlayCircle") &&
                        message.equalsIgnoreCase(owner.getResources().getString(R.string.your_request_has_submitted))) {
                    owner.openPlayProposition();
                }else{
                    owner.finishActivation();
                }
            }
            // Once set, a no-connectivity message reaches the retry branch above only when
            // scanBusy and scanDone are both set; otherwise it comes back here.
            owner.deviceChecked = true;
        } else {
            // Only the already-active text ends up here.
            owner.finishActivation();
        }
    }

    @Override
    public void onCancel() {
        // Only the consent dialog reacts to cancel; every other message ignores it.
        if (message.equalsIgnoreCase(owner.getString(R.string.data_consent_check))) {
            owner.consentCheckBox.setChecked(false);
            owner.submitConsent();
        }
    }
}
