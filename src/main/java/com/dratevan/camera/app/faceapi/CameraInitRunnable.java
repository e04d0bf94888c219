/*
 * Runnable that, when run, calls enableCapture on the held CamCaptureProc.
 */
package com.dratevan.camera.app.faceapi;

class CameraInitRunnable implements Runnable {
	final CamCaptureProc activity;

	CameraInitRunnable(CamCaptureProc a) {
		activity = a;
	}

	@Override
	public void run() {
	    	activity.enableCapture();
	}
}
