package co.belrabex.camera;

import java.io.File;

/**
 * Everything a CameraController reports while it runs a camera: life-cycle steps, preview frames,
 * focus and picture events. It also asks the listener which camera to open, how to scale preview
 * and picture, and where to keep pictures.
 */
public abstract class CameraListener {
    public abstract void onCameraError(int error);

    public abstract void onPictureReady(byte[] byteArray);

    public abstract void onPictureTaken();

    public abstract File getPhotoDirectory();

    public abstract String getPhotoFilename();

    public abstract void onPictureSaved(File file);

    public abstract void onPictureFailed();

    public abstract void onFrameAvailable();

    public abstract void onCameraOpened();

    public abstract void onCameraStarted();

    public abstract void onCameraPaused();

    /**
     * 1 for the front camera, 0 for the back camera.
     */
    public abstract int getCameraFacing();

    public abstract float getPictureScale();

    public abstract float getPreviewScale();

    public abstract void onCameraReleased();

    public abstract void onCameraClosed();

    public abstract void onCameraFlipped();

    public abstract void onFocusRequested(float x, float y, boolean autoFocus);

    public abstract void onPreviewFrame(byte[] byteArray, int orientation, int width, int height, int format);

    public abstract void onViewDimensionsChanged(int width, int height);

    public abstract void onFocusStarted();

    public abstract void onFocusFinished();

    public abstract void onPreviewStarted();
}
