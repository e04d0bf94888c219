package com.dratevan.camera.app.faceapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.activations.FaceInView;
import com.dratevan.vodafone.ekyc.client.activations.PhotoCamera;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

/**
 * Job 6: the blink-liveness camera (CamCaptureProc, MODE EYEBLINK), opened with the intent the
 * non-eKYC declaration screens build when the selfie circle config is off: a face with open eyes,
 * a blink (a frame whose eyes are closed), eyes open again, and the picture is taken by itself
 * and handed back 480 wide as "FaceImageValue".
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhotoCamera.class, FaceInView.class})
public class BlinkCaptureJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    @Test
    public void blinkTakesTheSelfie() {
        JobDriver.prepareDevice();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CamCaptureProc.class);
        intent.putExtra("MODE", "EYEBLINK");
        CamCaptureProc proc = JobDriver.launch(intent);
        // the preview's surface comes up: the camera starts
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) proc.cameraPreview.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            callback.surfaceCreated(holder);
        }
        Camera camera = CamCaptureProc.findCamera(proc.cameraSource);
        PhotoCamera.showFrames(1);                      // eyes open
        JobDriver.idle();
        assertTrue(!proc.isFinishing());
        byte[] closed = new byte[640 * 480 * 3 / 2];
        Arrays.fill(closed, (byte) 255);
        shadowOf(camera).invokePreviewCallback(closed); // eyes shut
        PhotoCamera.showFrames(1);                      // open again: blink seen, face centred
        JobDriver.idle();
        assertTrue(proc.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(proc).getResultCode());
        byte[] selfie = shadowOf(proc).getResultIntent().getByteArrayExtra("FaceImageValue");
        Bitmap picture = BitmapFactory.decodeByteArray(selfie, 0, selfie.length);
        assertEquals(480, picture.getWidth());
    }
}
