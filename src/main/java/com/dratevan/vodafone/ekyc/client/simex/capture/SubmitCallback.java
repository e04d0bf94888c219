/*
 * Runs when the user proceeds from a message dialog in the OTP fragment. It hides the keyboard,
 * then opens the preview and clears the OTP id when finishAfter is set and statusText is Y. It
 * then picks the next step from the message text. A saved-request or submitted message marks the
 * SIMEx task complete, finishes the activity and opens the home screen, while a sim-not-present
 * message keeps the user on the same screen.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SubmitCallback implements SyncCallback {

    final NonEkycOtpFragment2 owner;
    final boolean finishAfter;
    final String message;

    SubmitCallback(NonEkycOtpFragment2 owner, boolean finishAfter, String message) {
        this.owner = owner;
        this.finishAfter = finishAfter;
        this.message = message;
    }

    @Override
    public void onProceed() {
        NonEkycOtpFragment2.hideKeyboard(owner.getActivity());
        if (finishAfter && owner.statusText.equalsIgnoreCase("Y")) {
            owner.openPreviewFragment();
            owner.clearOtpId();
        }
        // The saved-request text is matched in full ignoring case, while the submitted text is a
        // case-sensitive prefix match.
        if (message.equalsIgnoreCase(owner.getResources().getString(R.string.your_request_has_saved))) {
            // The completion flag is saved before the activity finishes and the home screen opens.
            SecurePreferenceHelper.saveSecureBoolean(owner.getActivity(), "isSimExTaskCompleted", true);
            owner.getActivity().finish();
            Intent returnIntent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(returnIntent);
        } else if (message.startsWith("Your request has been successfully submitted.")) {
            SecurePreferenceHelper.saveSecureBoolean(owner.getActivity(), "isSimExTaskCompleted", true);
            owner.getActivity().finish();
            Intent returnIntent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(returnIntent);
        } else if (message.contains(owner.getResources().getString(R.string.sim_not_present))) {
            //Do nothing. Stay on the same screen
        }
    }

    @Override
    public void onCancel() {
    }
}
