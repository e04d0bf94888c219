package com.dratevan.camera.app.imageprocesssing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.vodafone.ekyc.client.JobDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import devices.Camera;

/**
 * Job 6: the camera module's image screen, opened with the intent the document screens build
 * (ImageConfigurator camera source, low quality, IMAGE_PATH): the camera app's photo comes back,
 * is saved where IMAGE_PATH says as a JPEG at low quality and the path is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageActivityJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    @Test
    public void cameraPhotoSavedAtLowQualityAndReturned() throws Exception {
        JobDriver.prepareDevice();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "CamApp1.jpg");
        ImageConfigurator.getInstance().configure(ImageSource.CAMERA, Quality.LOW, false, false, false, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class);
        intent.putExtra("IMAGE_PATH", file.toString());
        ImageActivity screen = JobDriver.launch(intent);
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera app writes its photo to the file behind EXTRA_OUTPUT
        java.nio.file.Files.write(file.toPath(), Camera.jpeg(Camera.WIDTH, Camera.HEIGHT));
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        JobDriver.idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        String saved = shadowOf(screen).getResultIntent().getStringExtra("IMAGE_PATH");
        assertEquals(file.getAbsolutePath(), saved);
        Bitmap image = BitmapFactory.decodeFile(saved);
        assertEquals(Camera.WIDTH, image.getWidth());
        // quality 50: smaller than the camera app's own JPEG
        assertTrue(file.length() < Camera.jpeg(Camera.WIDTH, Camera.HEIGHT).length);
    }
}
