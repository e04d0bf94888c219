/*
 * Callback that FaceTracker fires on each in-range update once a face counts as stable.
 */
package com.dratevan.camera.app.faceapi;

public interface StableFaceListener {
	void onStableFace();
}
