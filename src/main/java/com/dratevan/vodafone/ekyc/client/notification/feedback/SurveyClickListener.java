/*
 * Handles a tap on a survey row. An actionable item opens a confirmation dialog whose result
 * listener refreshes the list on success; any other item starts the survey directly.
 */
package com.dratevan.vodafone.ekyc.client.notification.feedback;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.notification.data.NotificationItem;
import com.dratevan.vodafone.ekyc.client.notification.view.ClosedLoopConfirmationDialog;

class SurveyClickListener implements View.OnClickListener {

    final NotificationAdapter adapter;
    final NotificationItem item;

    SurveyClickListener(NotificationAdapter adapter, NotificationItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.isActionable()) {
            ClosedLoopConfirmationDialog dialog = new ClosedLoopConfirmationDialog(adapter.activity);
            // Back presses and outside taps cannot close the dialog, so the user leaves only
            // through its own controls.
            dialog.setCancelable(false);
            dialog.setListener(new FeedbackResultListener(SurveyClickListener.this));
            dialog.show();
        } else {
            // Start Survey if not actionable.
            NotificationHelper.startSurvey(adapter.activity);
        }
    }
}
