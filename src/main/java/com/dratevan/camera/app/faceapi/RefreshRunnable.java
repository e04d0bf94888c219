/*
 * Runnable that calls startCameraSource on the held activity when run.
 */
package com.dratevan.camera.app.faceapi;

class RefreshRunnable implements Runnable {
	final CamCaptureProc activity;

	RefreshRunnable(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void run() {
	        	activity.startCameraSource();
	}
}
