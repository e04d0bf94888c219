package com.dratevan.camera.app.faceapi;

import android.graphics.Rect;

import com.google.android.gms.common.images.e;

public interface TrackerCallback {
	/**
	 * When confirmed is false, the callers pass null for both the rect and the preview size.
	 */
	void onFaceResult(boolean confirmed,Rect facePros,e cameraPreviewSize);
}
