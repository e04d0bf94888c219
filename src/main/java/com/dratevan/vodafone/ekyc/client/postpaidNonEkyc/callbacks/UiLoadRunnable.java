/*
 * Runs on the main thread and builds the fragment's form handlers, logging any failure instead of
 * letting it propagate.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import com.dratevan.android.component.logging.AppLogger;

class UiLoadRunnable implements Runnable {

	final UiLoaderThread thread;

	UiLoadRunnable(UiLoaderThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		try {
			this.thread.fragment.initHandlers();

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
