/*
 * Background thread that only queues the handler setup onto the main looper, so the form handlers
 * are built on the main thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dratevan.android.component.logging.AppLogger;

class UiLoaderThread extends Thread {

	final ValidateSubmitCafFragment fragment;

	UiLoaderThread(ValidateSubmitCafFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {

		Handler threadHandler = new Handler(Looper.getMainLooper());

		// post returns false when the main looper is exiting; the result is only logged.
		boolean uiLoaded = threadHandler.post(new UiLoadRunnable(this));
		Message uiMessage = threadHandler.obtainMessage();
		AppLogger.debug("uiLoaded : " + uiLoaded);

	}
}
