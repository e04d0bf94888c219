/*
 * Background thread whose only job is to post a UiLoadRunnable to the main looper, so building the
 * controllers happens on the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.validatecaf;

import android.os.Handler;
import android.os.Looper;

import com.dratevan.android.component.logging.AppLogger;

class UiLoadThread extends Thread {

    final PostpaidValidateAndSubmitCafFragment fragment;

    UiLoadThread(final PostpaidValidateAndSubmitCafFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // post returns false if the main looper is quitting, and that result is only written to
        // the debug log.
        final boolean posted = handler.post(new UiLoadRunnable(this));

        handler.obtainMessage();
        AppLogger.debug("uiLoaded : " + posted);

    }
}
