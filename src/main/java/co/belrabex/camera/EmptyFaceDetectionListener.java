/*
 * A Camera.FaceDetectionListener that ignores every face detection result it receives.
 */
package co.belrabex.camera;

import android.hardware.Camera;

final class EmptyFaceDetectionListener implements Camera.FaceDetectionListener {

    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {

    }

}
