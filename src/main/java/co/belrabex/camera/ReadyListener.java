package co.belrabex.camera;

/**
 * Told when a CameraView's surface is ready to show the preview.
 */
public interface ReadyListener {
    void onReady();
}
