package com.dratevan.camera.app.faceapi;

import com.google.android.gms.vision.t;
import com.google.android.gms.vision.v;
import com.google.android.gms.vision.face.b_2;

class FaceTrackerFactory implements t<b_2> {
	final CamCaptureProc activity;
	final v tracker;

	FaceTrackerFactory(CamCaptureProc a, v t) {
		activity = a;
		tracker = t;
	}

	@Override
	public v<b_2> a(b_2 face) {
		// Every call returns the single tracker passed in, so all faces share its state.
		return tracker;
	}
}
