/*
 * Runnable that passes the capture, crop and, when set, photo files of an ActivityCamp to
 * FileUtils.shredFile in that order.
 */
package com.dratevan.vodafone.ekyc.client.util;

import com.dratevan.android.component.logging.AppLogger;

import java.io.IOException;

class CampFileRunnable implements Runnable {
	final ActivityCamp camp;

	CampFileRunnable(ActivityCamp activityCamp) {
		camp = activityCamp;
	}

	public void run() {
		// One try covers all three calls, so an IOException on an earlier file skips the later
		// ones and is only logged.
		try {
			FileUtils.shredFile(this.camp.captureFile);
			FileUtils.shredFile(this.camp.cropFile);
			if (this.camp.photoFile != null) {
				FileUtils.shredFile(this.camp.photoFile);
			}
		} catch (IOException ex) {
			AppLogger.errorWithThrowable(ex);
		}
	}
}
