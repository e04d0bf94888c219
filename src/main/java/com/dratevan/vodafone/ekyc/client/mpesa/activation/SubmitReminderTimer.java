/*
 * Countdown whose ticks do nothing; when it ends, it shows the "kindly click submit" dialog with
 * goBack true, so the fingerprint is kept. The fragment starts it with 60000 ms and a 1000 ms
 * interval.
 */
package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class SubmitReminderTimer extends CountDownTimer {

    final SubscriberConsentFragment fragment;

    SubmitReminderTimer(SubscriberConsentFragment subscriberConsentFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = subscriberConsentFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        fragment.showMessageWithAction(fragment.getResources().getString(R.string.kindly_click_submit_btn), true);
    }
}
