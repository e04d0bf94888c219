package com.dratevan.vodafone.ekyc.client.mpesa.activation;

import android.os.CountDownTimer;

import com.dratevan.vodafone.ekyc.client.R;

class SubmitReminderTimer extends CountDownTimer {

    final SubscriberConsentFragment fragment;

    SubmitReminderTimer(SubscriberConsentFragment subscriberConsentFragment, long l, long l1) {
        super(l, l1);
        fragment = subscriberConsentFragment;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        fragment.showMessageWithAction(fragment.getResources().getString(R.string.kindly_click_submit_btn), true);
    }
}
