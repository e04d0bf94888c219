/*
 * Handles OK on dialogs opened by SubscriberConsentFragment.showMessageWithAction and picks the
 * next step by comparing the dialog's text with string resources. When goBack is false, the press
 * counts as a failed attempt: the captured fingerprint is dropped, Submit is hidden, polling
 * resumes and the failure is logged. Then, at most one message branch runs. The submit reminder
 * re-arms the timer, success starts the CIF submission, a gender mismatch returns to the earlier
 * step, the cancel prompt goes home, and "submitted" or "already active" finishes consent. Any
 * other text stops after the failure handling.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.mpesa.view.MpesaLoadOrWithDrawMoneyActivity;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class MessageDialogListener implements SyncCallback {

    final SubscriberConsentFragment fragment;
    /**
     * True keeps the current fingerprint and screen state; false resets them as a failed attempt.
     */
    final boolean goBack;
    final String message;

    MessageDialogListener(SubscriberConsentFragment subscriberConsentFragment, boolean flag, String s) {
        fragment = subscriberConsentFragment;
        goBack = flag;
        message = s;
    }

    @Override
    public void onProceed() {
        if (!goBack) {
            // An empty value makes validateInputs refuse Submit until a new scan, and it also
            // stops the reminder branch below from re-arming the timer.
            fragment.fingerPrintData = "";
            fragment.submitButton.setVisibility(View.GONE);
            if (!fragment.polling) {
                fragment.startPolling();
            }
            fragment.logger.trackFailureCircle();
            fragment.logger.trackFailureWithReason(message);
        }
        // Exact match, while the last two branches ignore case; the text must equal the resource
        // string for a branch to run.
        if (message.equals(fragment.getResources().getString(R.string.kindly_click_submit_btn))) {
            // Re-arms the 60-second reminder only while a fingerprint is still held, so the prompt
            // repeats each minute until the user submits.
            if (fragment.fingerPrintData!=null && !fragment.fingerPrintData.isEmpty()) {
                fragment.startSubmitTimer();
            }
            return;
        } else if (message.equals(fragment.getResources().getString(R.string.subscriber_authenticated_successfully))) {
            // Closes the timing that the fragment starts when Submit passes validation.
            fragment.timingLogger.markEnd("MPESASCTimeConsumed");
            fragment.logger.trackMnpSubscriberConsent("MPESASCTimeConsumed");
            fragment.loadingView.setCifLoading(true);
            new CifSubmitTask(fragment, fragment.getActivity(), true).execute();
            // Started after the CIF task is launched; recordConsentCompleted ends this mark.
            fragment.timingLogger.markStart("MPESACSTimeConsumed");
            return;
        } else if (message.equals(fragment.getResources().getString(R.string.title_gender_mismatch))) {

            String genderFromUidai = AppState.uidaiGender;
            // Replaces the subscriber's gender in the session with AppState.uidaiGender before
            // returning to the previous step.
            fragment.activationSession.getNewConnectionDetails().getSubDetails().setGender(genderFromUidai);

            ((MainActivationsActivity) fragment.getActivity()).updateSteps(4);
            // Pops this screen off the back stack; the step indicator and title are set for CIF
            // confirmation.
            fragment.getFragmentManager().popBackStack();
            fragment.getActivity().setTitle(fragment.getResources().getString(R.string.activation_cif_confirmation));
            return;

        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.goback_and_cancel_transaction))) {
            Intent intent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            fragment.startActivity(intent);
            return;
        } else if (message.equalsIgnoreCase(fragment.getResources().getString(R.string.your_request_has_submitted)) ||
                message.equalsIgnoreCase(fragment.getResources().getString(R.string.the_mobile_number_already_active))) {
            // Clears the stored Aadhaar number so the next consent screen does not prefill and
            // lock the three input fields.
            SecurePreferenceHelper.saveSecureString(fragment.getActivity(),
                    "subscriberAdharNo", "");
            fragment.recordConsentCompleted();
            Intent intent = new Intent(fragment.getActivity(), MpesaLoadOrWithDrawMoneyActivity.class);
            fragment.startActivity(intent);
            return;
        }
    }

    @Override
    public void onCancel() {
    }
}
