/*
 * Proceed calls checkDailySync on ActivityRegistration only when threadRunning is false; cancel
 * does nothing.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class FingerResetCallback implements SyncCallback {
    final ActivityRegistration activityRegistration ;

    FingerResetCallback(ActivityRegistration activityRegistration) {
        this.activityRegistration = activityRegistration;
    }

    @Override
    public void onProceed() {
        // This guard stops a second check from starting while threadRunning is set.
        if (!activityRegistration.threadRunning) {
            activityRegistration.checkDailySync();
        }
    }

    @Override
    public void onCancel() {

    }
}
