/*
 * Drives a wait countdown. Each tick writes the remaining whole seconds into the label and updates
 * the fragment's bottom-sheet progress bar. When time runs out it hides the bottom sheet and
 * starts CafSubmitTask with progress shown.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * Countdown shown while waiting: updates the label ("00:xx" or "00:0x")
 * and the progress bar, and starts the follow-up task when it finishes.
 */
class WaitProgressTimer extends CountDownTimer {

    final RetailerConsentFragment fragment;
    final TextView label;

    WaitProgressTimer(RetailerConsentFragment fragment, long millisInFuture,
                      long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Seconds are truncated, so 45 000 ms shows "00:45" with progress 15, and 7 000 ms shows
        // "00:07" with progress 53.
        if (millisUntilFinished / 1000L > 9L) {
            label.setText("Kindly wait for    00:" + millisUntilFinished / 1000L);
            // Progress is 60 minus the remaining seconds, so the bar fills toward 60 as time
            // passes.
            int progress = (int) (60L - millisUntilFinished / 1000L);
            fragment.bottomSheetProgress.setProgress(progress);
        } else {
            label.setText("Kindly wait for    00:0" + millisUntilFinished / 1000L);
            int progress = (int) (60L - millisUntilFinished / 1000L);
            fragment.bottomSheetProgress.setProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        fragment.bottomSheetContainer.setVisibility(View.GONE);
        // The submit starts only from onFinish, so cancelling the timer first skips it.
        new CafSubmitTask(fragment, fragment.getActivity(), true).execute();
    }
}
