package com.dratevan.vodafone.ekyc.client.common.view;

/**
 * Shows the stored message through showMessageDialog only when run.
 */
class ShowMessageRunnable
        implements Runnable {
    final ActivityBase activity;
    final String message;

    ShowMessageRunnable(ActivityBase activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        activity.showMessageDialog(message);
    }
}
