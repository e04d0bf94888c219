/*
 * Routes camera controls to the open legacy camera through CameraManager2, except the torch, which
 * is first tried through the camera2 CameraManager service. A successful camera2 torch switch sets
 * a flag that keeps isTorchAvailable true even while no legacy camera is open. Every other method
 * passes straight through, so it acts only once CameraController has opened a camera and given it
 * to CameraManager2.
 */
package co.belrabex.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.Camera;

/**
 * The camera2 side of CameraCompat, for the devices it picks. The torch is switched through the
 * camera2 service; preview, zoom and focus act on the same open device as CameraManager2.
 */
public class Camera2Controller {

    /**
     * Set by setTorchEnabled once a back-facing camera with a flash is found; it is never cleared.
     */
    private static boolean torchAvailable;

    public static boolean isTorchAvailable() {
        return torchAvailable || CameraManager2.isTorchAvailable();
    }

    public static boolean isZoomAvailable() {
        return CameraManager2.isZoomAvailable();
    }

    public static boolean isAutoFocusAvailable() {
        return CameraManager2.isAutoFocusAvailable();
    }

    public static void setFocusCallback(Object callback) {
        // Anything that is not a Camera.AutoFocusCallback, null included, clears the stored
        // callback.
        CameraManager2.setFocusCallback(callback instanceof Camera.AutoFocusCallback ? (Camera.AutoFocusCallback) callback : null);
    }

    public static void startPreview() {
        CameraManager2.startPreview();
    }

    public static void setZoomLevel(int level) {
        CameraManager2.setZoomLevel(level);
    }

    public static void setZoomRatio(double ratio) {
        CameraManager2.setZoomRatio(ratio);
    }

    public static void setTorchEnabled(Context context, boolean enabled) {
        try {
            // Any failure in this block is printed and then handled like finding no suitable
            // camera: control falls through to the legacy torch below.
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // Only the first camera that both has a flash and faces back is used; front
                // cameras are skipped even if they have a flash.
                if (flash != null && flash && facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    torchAvailable = true;
                    manager.setTorchMode(id, enabled);
                    // Returning here skips the legacy path below, so the torch is switched through
                    // only one of the two APIs.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no back camera with a flash exists, or when any step above threw; it does
        // nothing while no legacy camera is open.
        CameraManager2.setTorchEnabled(enabled);
    }

    public static void setAutoFocusEnabled(boolean enabled) {
        CameraManager2.setAutoFocusEnabled(enabled);
    }

    public static void setPreviewSize(Point size) {
        CameraManager2.setPreviewSize(size);
    }
}
