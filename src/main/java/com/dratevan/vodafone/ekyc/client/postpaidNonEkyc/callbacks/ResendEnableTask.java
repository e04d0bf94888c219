package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import java.util.TimerTask;

class ResendEnableTask extends TimerTask {

    final SubscriberConsentFragment consentFragment;

    ResendEnableTask(SubscriberConsentFragment fragment) {
        consentFragment = fragment;
    }

    @Override
    public void run() {
        // run() is called on the Timer thread, so the view update is posted to the UI thread.
        consentFragment.getActivity().runOnUiThread(new ResendEnableRunnable(this));
    }
}
