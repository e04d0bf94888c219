/*
 * Runnable that shuts down the camera source shared through a CamCaptureProc, and does nothing
 * when that field is null.
 */
package com.dratevan.camera.app.faceapi;

/*
 * Runnable that releases and then stops the camera source
 * */
class CameraRestartRunnable implements Runnable {
	final CamCaptureProc activity;

	CameraRestartRunnable(CamCaptureProc activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.cameraSource != null) {
			try{
				activity.cameraSource.release();
			}catch(Exception e){
				e.printStackTrace();
			}
			// Each call has its own catch, so stop still runs if release threw.
			try{
				activity.cameraSource.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
