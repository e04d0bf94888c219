/*
 * Runs SurveyActivity.trackSurveyOpen on the thread it is started on; SurveyActivity starts it on
 * a new background thread.
 */
package com.dratevan.vodafone.ekyc.client.notification.view;

class SurveySubmitTask implements Runnable {
    final SurveyActivity activity;

    SurveySubmitTask(SurveyActivity surveyActivity) {

        this.activity = surveyActivity;
    }

    @Override
    public void run() {
        activity.trackSurveyOpen();
    }
}
