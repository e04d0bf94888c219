/*
 * Routes camera operations to one of two backends, Camera2Controller when the static flag
 * useCamera2Api is set and CameraManager2 otherwise. The flag starts false and only
 * checkCamera2Support sets it. setTorchEnabled runs that check itself, but the other delegating
 * methods read whatever value was last stored. The class also holds a caller-managed
 * preview-running flag and a standalone helper that rotates a one-byte-per-pixel plane by a
 * multiple of 90 degrees.
 */
package co.belrabex.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;

public class CameraCompat {

    private static boolean useCamera2Api = false;
    private static boolean previewRunning = false;
    private static boolean faceDetectionSupported = false;
    private static boolean autoFocusSupported = false;

    public static boolean checkCamera2Support(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }

        // The Camera2 path needs Lollipop or later and a model name that, lowercased, contains one
        // of three listed substrings. Every other device falls back to CameraManager2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && (
                Build.MODEL.toLowerCase().contains("comio x1") ||
                        Build.MODEL.toLowerCase().contains("nexus") ||
                        Build.MODEL.toLowerCase().contains("lg")))

        {
            useCamera2Api = true;
        } else {
            useCamera2Api = false;
        }

        return useCamera2Api;
    }

    public static boolean isTorchAvailable() {
        return useCamera2Api ? Camera2Controller.isTorchAvailable() : CameraManager2.isTorchAvailable();
    }


    public static boolean isZoomAvailable() {
        return useCamera2Api ? Camera2Controller.isZoomAvailable() : CameraManager2.isZoomAvailable();
    }


    public static void setFocusCallback(Object object) {
        if (useCamera2Api) {
            Camera2Controller.setFocusCallback(object);
        } else {
            // An object that is not a Camera.AutoFocusCallback, including null, reaches the older
            // backend as null.
            CameraManager2.setFocusCallback(object instanceof Camera.AutoFocusCallback ? (Camera.AutoFocusCallback) object : null);
        }
    }

    public static void startPreview() {
        if (useCamera2Api) {
            Camera2Controller.startPreview();
        } else {
            CameraManager2.startPreview();
        }
    }

    public static void setZoomLevel(int val) {
        if (useCamera2Api) {
            Camera2Controller.setZoomLevel(val);
        } else {
            CameraManager2.setZoomLevel(val);
        }
    }

    public static void setTorchEnabled(Context context, boolean val) {
        // Re-running the device check sends the torch call to the right backend even when no
        // earlier call set the flag.
        checkCamera2Support(context);
        if (useCamera2Api) {
            Camera2Controller.setTorchEnabled(context, val);
        } else {
            CameraManager2.setTorchEnabled(val);
        }
    }


    public static void setAutoFocusEnabled(boolean val) {
        if (useCamera2Api) {
            Camera2Controller.setAutoFocusEnabled(val);
        } else {
            CameraManager2.setAutoFocusEnabled(val);
        }
    }


    public static void setPreviewSize(Point p) {
        if (useCamera2Api) {
            Camera2Controller.setPreviewSize(p);
        } else {
            CameraManager2.setPreviewSize(p);
        }
    }


    public static boolean isAutoFocusAvailable() {
        return useCamera2Api ? Camera2Controller.isAutoFocusAvailable() : CameraManager2.isAutoFocusAvailable();
    }

    public static boolean isPreviewRunning() {
        return previewRunning;
    }


    /**
     * Only this setter changes the flag, so startPreview leaves it untouched.
     */
    public static void setPreviewRunning(boolean val) {
        previewRunning = val;
    }


    // Copies the width x height plane from bytes into rotatedBytes, rotated clockwise by rotation degrees.
    public static void rotateYuvImage(byte[] bytes, int width, int height, int rotation, byte[] rotatedBytes) {
        // Accepts exactly 0, 90, 180 and 270. Both arrays need at least width * height bytes, or
        // the loops index out of bounds.
        if ((rotation % 90 != 0) || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }
        final boolean flipWidthAndHeight = rotation % 180 != 0;
        // This is true for 90 and 180, where writing starts in the last column. flipOnYAxis is
        // true for 180 and 270, where writing starts in the last row.
        final boolean flipOnEitherAxis = rotation % 270 != 0;
        final boolean flipOnYAxis = rotation >= 180;
        final int newWidth = flipWidthAndHeight ? height : width;
        final int newHeight = flipWidthAndHeight ? width : height;
        // Step that moves back from the end of a written column to the next column
        final int columnReturnStep;
        int outputOffset;
        if (flipWidthAndHeight) {
            // Writing one column moves down newHeight rows of newWidth bytes. Stepping back by
            // newHeight * newWidth returns to that column's top, and the extra 1 shifts one
            // column: left for 90 degrees, right for 270.
            columnReturnStep = newHeight * newWidth + 1;
            outputOffset = (flipOnEitherAxis ? newWidth - 1 : 0) + (flipOnYAxis ? (newHeight - 1) * newWidth : 0);
        } else {
            outputOffset = (flipOnYAxis ? newHeight - 1 : 0) * newWidth + (flipOnEitherAxis ? newWidth - 1 : 0);
            columnReturnStep = 0;
        }
        int inputOffset = 0;
        // For 90 degrees with width 2 and height 3, the output is 3 wide and 2 tall. Writing
        // starts at offset 2 with a return step of 7. Row 0 fills offsets 2 and 5, the offset then
        // drops from 8 to 1 so row 1 fills 1 and 4, and row 2 fills 0 and 3.
        for (int j = 0; j < height; ++j) {
            if (flipWidthAndHeight) {
                for (int i = 0; i < width; ++i) {
                    rotatedBytes[outputOffset] = (byte) (bytes[inputOffset++] & 0xff);
                    outputOffset += flipOnYAxis ? -newWidth : newWidth;
                }
                outputOffset += flipOnYAxis ? columnReturnStep : -columnReturnStep;
            } else {
                for (int i = 0; i < width; ++i) {
                    rotatedBytes[outputOffset] = (byte) (bytes[inputOffset++] & 0xff);
                    // At 180 degrees this walks back from the last byte, reversing the plane. At 0
                    // it is a straight copy.
                    outputOffset += flipOnEitherAxis ? -1 : 1;
                }
            }
        }
    }

    public static boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    public static void setZoomRatio(double val) {
        if (useCamera2Api) {
            Camera2Controller.setZoomRatio(val);
        } else {
            CameraManager2.setZoomRatio(val);
        }
    }

    public static boolean isFaceDetectionSupported() {
        return faceDetectionSupported;
    }

}
