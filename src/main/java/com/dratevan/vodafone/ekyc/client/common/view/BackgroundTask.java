/*
 * Runnable that calls RdServiceHelper.startRdCapture with the stored context on whichever thread
 * executes it.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;

final class BackgroundTask implements Runnable {

    final Context context;

    BackgroundTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any exception is logged and swallowed, so the running thread never sees it.
        try {
            RdServiceHelper.startRdCapture(context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
