/*
 * Holds the legacy camera that CameraController opened in a static field, and applies zoom, torch,
 * focus mode and preview size to it by changing its parameters. Each setting reads fresh
 * parameters, checks what the camera reports it supports, and writes them back. A failed
 * getParameters is treated the same as having no camera.
 */
package co.belrabex.camera;

import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Settings on the camera a CameraController has opened through android.hardware.Camera. Every
 * call does nothing while no camera is open.
 */
public class CameraManager2 {
    /**
     * Written only through setCamera, by CameraController when it opens or releases a camera.
     */
    static Camera camera;
    /**
     * Stays set across camera changes until replaced; setAutoFocusEnabled runs it when auto focus
     * is turned on.
     */
    private static Camera.AutoFocusCallback focusCallback;

    static void setCamera(Camera openCamera) {
        camera = openCamera;
    }

    private static Camera.Parameters parameters() {
        try {
            // A RuntimeException from getParameters yields null, so every caller below skips its
            // work as if no camera were open.
            return camera == null ? null : camera.getParameters();
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean isTorchAvailable() {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public static boolean isZoomAvailable() {
        Camera.Parameters p = parameters();
        return p != null && p.isZoomSupported();
    }

    public static boolean isAutoFocusAvailable() {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public static void setFocusCallback(Camera.AutoFocusCallback callback) {
        focusCallback = callback;
    }

    public static void startPreview() {
        if (camera != null) {
            camera.startPreview();
            CameraCompat.setPreviewRunning(true);
        }
    }

    public static void setZoomLevel(int level) {
        Camera.Parameters p = parameters();
        if (p != null && p.isZoomSupported()) {
            // The level is clamped to 0 through the camera's maximum: with a maximum of 30, a
            // level of 45 becomes 30 and -5 becomes 0.
            p.setZoom(Math.max(0, Math.min(level, p.getMaxZoom())));
            camera.setParameters(p);
        }
    }

    /**
     * ratio 0 is no zoom and 1 the largest zoom the camera offers.
     */
    public static void setZoomRatio(double ratio) {
        Camera.Parameters p = parameters();
        if (p != null && p.isZoomSupported()) {
            // The ratio is clamped to 0 to 1 and scaled by the maximum: 0.5 with a maximum of 30
            // gives level 15, and 1.7 gives 30.
            setZoomLevel((int) Math.round(Math.max(0d, Math.min(1d, ratio)) * p.getMaxZoom()));
        }
    }

    public static void setTorchEnabled(boolean enabled) {
        Camera.Parameters p = parameters();
        // isTorchAvailable reads the parameters a second time just to check for torch support.
        if (p != null && isTorchAvailable()) {
            p.setFlashMode(enabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(p);
        }
    }

    public static void setAutoFocusEnabled(boolean enabled) {
        Camera.Parameters p = parameters();
        if (p == null) return;
        List<String> modes = p.getSupportedFocusModes();
        // Enabling asks for continuous picture focus, and disabling goes back to single auto
        // focus; a mode the camera does not list is left unset.
        String mode = enabled ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE : Camera.Parameters.FOCUS_MODE_AUTO;
        if (modes != null && modes.contains(mode)) {
            p.setFocusMode(mode);
            camera.setParameters(p);
        }
        // Turning focus on also starts one focus run with the stored callback, if one is set and
        // auto focus is supported.
        if (enabled && focusCallback != null && isAutoFocusAvailable()) {
            camera.autoFocus(focusCallback);
        }
    }

    public static void setPreviewSize(Point size) {
        Camera.Parameters p = parameters();
        if (p != null && size != null) {
            // The size is written without checking it against the camera's supported preview
            // sizes.
            p.setPreviewSize(size.x, size.y);
            camera.setParameters(p);
        }
    }
}
