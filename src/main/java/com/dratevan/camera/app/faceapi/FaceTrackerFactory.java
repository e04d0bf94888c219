/*
 * MultiProcessor factory that returns the single tracker passed in for every detected face, so all
 * faces feed the same tracker and its state.
 */
package com.dratevan.camera.app.faceapi;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;

class FaceTrackerFactory implements MultiProcessor.Factory<Face> {
	final CamCaptureProc activity;
	final Tracker tracker;

	FaceTrackerFactory(CamCaptureProc a, Tracker t) {
		activity = a;
		tracker = t;
	}

	@Override
	public Tracker<Face> create(Face face) {
		return tracker;
	}
}
