/*
 * Posts a BoxCompleteRunnable, built from this thread, onto the UI thread of the given
 * ActivityRegistration. The thread does no other work, and any exception thrown while posting is
 * logged, not rethrown.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.android.component.logging.AppLogger;

class BackgroundCheckThread extends Thread {

    final ActivityRegistration activityRegistration ;

    BackgroundCheckThread(final ActivityRegistration activityRegistration) {
        this.activityRegistration = activityRegistration ;
    }

    @Override
    public void run() {

        try {
            activityRegistration.runOnUiThread(new BoxCompleteRunnable(this));
        }catch(Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
