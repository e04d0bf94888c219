/*
 * Handles confirmation of a face result dialog.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

/**
 * Result dialog interaction — either re-attempts liveness checks
 * (up to a limit) when user taps {@code onProceed}, or navigates
 * home when the retry limit has been reached.
 */
class ResultDialogCallback implements SyncCallback {

    final RetailerConsentFragment fragment;
    final boolean proceed;
    final boolean liveAttempt;

    ResultDialogCallback(RetailerConsentFragment fragment, boolean proceed, boolean liveAttempt) {
        this.fragment = fragment;
        this.proceed = proceed;
        this.liveAttempt = liveAttempt;
    }

    @Override
    public void onProceed() {
        // The dialog is dismissed even when proceeding is not allowed.
        if (fragment.faceAlertDialog != null) {
            fragment.faceAlertDialog.dismiss();
        }
        if (!proceed) {
            return;
        }
        // Either counter at 3 ends the retries, deletes the HV files and goes home. The clear-top
        // flag removes the activities above an existing home screen in the task.
        if (fragment.cameraAttempts == 3
                || fragment.captureAttempts == 3) {
            fragment.deleteHvFiles();
            Intent homeIntent = new Intent(fragment.getActivity(), HomeScreenActivityNew.class);
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(homeIntent);
            return;
        }
        // A live attempt increments cameraAttempts, otherwise captureAttempts is incremented. For
        // example, cameraAttempts 2 becomes 3 and the check is relaunched, so the next proceed
        // goes home.
        if (liveAttempt) {
            fragment.cameraAttempts = fragment.cameraAttempts + 1;
            fragment.launchLivenessCheck();
        } else {
            fragment.captureAttempts = fragment.captureAttempts + 1;
            fragment.launchLivenessCheck();
        }
    }

    @Override
    public void onCancel() {
    }
}
