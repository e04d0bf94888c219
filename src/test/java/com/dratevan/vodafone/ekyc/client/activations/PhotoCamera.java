package com.dratevan.vodafone.ekyc.client.activations;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;

/**
 * The phone's own camera (android.hardware.Camera) for screens that take the picture themselves
 * (the face SDK's selfie screen): like Robolectric's camera, but the picture handed to the JPEG
 * callback is a real photo, the camera stand-in's devices.Camera.jpeg, instead of no bytes, and
 * the test can show preview frames to the screen's preview callback (showFrames).
 * Use with @Config(shadows = PhotoCamera.class).
 */
@Implements(Camera.class)
public class PhotoCamera extends ShadowCamera {

    private static Camera.PreviewCallback preview;
    private static Camera previewing;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        super.setPreviewCallback(callback);
        preview = callback;
        previewing = camera;
    }

    /** The preview shows the given number of frames (NV21, the camera's preview size, mid grey). */
    public static void showFrames(int count) {
        Camera.Size size = previewing.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < count; i++) {
            if (preview != null)
                preview.onPreviewFrame(frame, previewing);
        }
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null)
            shutter.onShutter();
        if (jpeg != null) {
            try {
                jpeg.onPictureTaken(devices.Camera.jpeg(devices.Camera.WIDTH, devices.Camera.HEIGHT), null);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
