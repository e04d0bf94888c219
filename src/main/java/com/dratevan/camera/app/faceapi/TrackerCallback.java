/*
 * Receives face results: confirmed with bounds and preview size, or unconfirmed with both null.
 */
package com.dratevan.camera.app.faceapi;

import android.graphics.Rect;

import com.google.android.gms.common.images.Size;

public interface TrackerCallback {
	void onFaceResult(boolean confirmed,Rect facePros,Size cameraPreviewSize);
}
