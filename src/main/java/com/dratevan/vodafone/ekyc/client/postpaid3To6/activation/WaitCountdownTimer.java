/*
 * Runs a countdown in the subscriber screen's bottom sheet. Each tick writes the remaining seconds
 * as a 00:ss label and advances bottomSheetProgress. When time runs out, the sheet is hidden and a
 * SubmitCafTask is started.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

class WaitCountdownTimer extends CountDownTimer {
    final TextView countdownText;
    final SubscriberVerificationFragment fragment;

    WaitCountdownTimer(SubscriberVerificationFragment subscriberVerificationFragment, long total, long interval, TextView countdownTextValue) {
        super(total, interval);
        this.fragment = subscriberVerificationFragment;
        this.countdownText = countdownTextValue;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        // Seconds above 9 are printed as they are, and 9 or fewer get a leading zero. For example,
        // 45000 ms shows 00:45 and 7000 ms shows 00:07.
        if ((millisUntilFinished / 1000) > 9) {
            countdownText.setText("Kindly wait for    00:" + millisUntilFinished / 1000);
            // Progress counts elapsed seconds out of a fixed 60, so 45 seconds left gives 15. It
            // reaches 60 at the end only when the timer is built with a 60000 ms total.
            int progress = (int) (60 - millisUntilFinished / 1000);
            fragment.bottomSheetProgress.setProgress(progress);
        } else {
            countdownText.setText("Kindly wait for    00:0" + millisUntilFinished / 1000);
            int progress = (int) (60 - millisUntilFinished / 1000);
            fragment.bottomSheetProgress.setProgress(progress);
        }

    }

    @Override
    public void onFinish() {
       //bottom sheet is hiding here and calling submitCaf method here also.
        fragment.bottomSheetLayout.setVisibility(View.GONE);
        // A new SubmitCafTask is built on each finish rather than reused.
        SubmitCafTask submitCafTask = new SubmitCafTask(fragment, fragment.getActivity(), true);
        submitCafTask.execute();
    }
}
