package com.dratevan.vodafone.ekyc.client.activations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.JobDriver;


import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's own camera (android.hardware.Camera) for screens that take the picture themselves
 * (the face SDK's selfie screen): like Robolectric's camera, but the picture handed to the JPEG
 * callback is a real photo, the camera stand-in's devices.Camera.jpeg, instead of no bytes, and
 * the test can show preview frames to the screen's preview callback (showFrames).
 * Use with @Config(shadows = PhotoCamera.class). Also drives the app's own camera screen
 * (CamCaptureProc) as a user does: takeBlinkSelfie, takeDocumentPhoto.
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

    /** The preview shows one white frame (no dark eyes on the face: they are shut). */
    public static void showBlankFrame() {
        Camera.Size size = previewing.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 255);
        if (preview != null)
            preview.onPreviewFrame(frame, previewing);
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
    /**
     * The in-app blink camera (CamCaptureProc, mode EYEBLINK) the screen started: its preview comes
     * up on the front camera, the face shows with eyes open, shut, open again, and the picture it
     * takes by itself goes back to the screen. Use with FaceInView.
     */
    public static void takeBlinkSelfie(Activity screen) {
        ShadowActivity.IntentForResult started = appCamera(screen, "EYEBLINK", Camera.CameraInfo.CAMERA_FACING_FRONT);
        CamCaptureProc camera = JobDriver.launch(started.intent);
        showPreview(camera);
        showFrames(1);                                           // eyes open
        JobDriver.idle();
        showBlankFrame();                                        // eyes shut
        showFrames(1);                                           // open again: the blink is seen
        JobDriver.idle();
        handBack(screen, started, camera);
    }

    /**
     * The in-app camera in document mode (CamCaptureProc, mode DOCUMENT) the screen started: the
     * back camera's preview comes up, the capture button is tapped, and the photo goes back.
     */
    public static void takeDocumentPhoto(Activity screen) {
        ShadowActivity.IntentForResult started = appCamera(screen, "DOCUMENT", Camera.CameraInfo.CAMERA_FACING_BACK);
        CamCaptureProc camera = JobDriver.launch(started.intent);
        showPreview(camera);
        JobDriver.idle();
        JobDriver.tap(views(camera.getWindow().getDecorView(), ImageButton.class).get(1));   // flash, capture, switch, close
        handBack(screen, started, camera);
    }

    private static ShadowActivity.IntentForResult appCamera(Activity screen, String mode, int facing) {
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !CamCaptureProc.class.getName().equals(started.intent.getComponent().getClassName())));
        assertNotNull("the app camera was not started" + JobDriver.screenState(), started);
        assertEquals(mode, started.intent.getStringExtra("MODE"));
        boolean present = false;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            present |= info.facing == facing;
        }
        if (!present) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(Camera.getNumberOfCameras(), info);
        }
        return started;
    }

    /** The preview's surface comes up: the camera starts. */
    private static void showPreview(CamCaptureProc camera) {
        ShadowSurfaceView.FakeSurfaceHolder holder = Shadows.shadowOf(views(camera.getWindow().getDecorView(), SurfaceView.class).get(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0]))
            callback.surfaceCreated(holder);
    }

    private static void handBack(Activity screen, ShadowActivity.IntentForResult started, CamCaptureProc camera) {
        assertTrue("the app camera took no picture", camera.isFinishing());
        Shadows.shadowOf(screen).receiveResult(started.intent, Shadows.shadowOf(camera).getResultCode(),
                Shadows.shadowOf(camera).getResultIntent());
        JobDriver.idle();
    }

    private static <T extends View> List<T> views(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }
}
