/*
 * Walks the GST registration screen through its three steps and checks the gstDocUpload record the
 * back end receives. A simulated fingerprint reader answers the screen's RD-service requests,
 * device info first and then capture, through BiometricDevices. The document photo comes from the
 * camera module's image screen, whose result is handed back to the GST screen by hand. Both
 * device-based tests store the retailer's Aadhaar number and reader vendor in secure preferences
 * and plug the reader in before the tile is tapped. A second test checks that the image screen
 * requests the camera only once across a stop and restart, and a third that the subscriber step
 * survives recreation. After each test, FileProvider's cache of storage roots is cleared.
 */
package com.dratevan.vodafone.ekyc.client.GST_Registration.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.dratevan.camera.app.imageprocesssing.ImageActivity;
import com.dratevan.camera.app.manager.ImageConfigurator;
import com.dratevan.camera.app.option.ImageSource;
import com.dratevan.camera.app.option.Quality;
import com.dratevan.vodafone.ekyc.client.GST_Registration.listeners.SubscriberRegistrationFragment;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import devices.Camera;
import devices.RdService;

/** Job: GST registration (tile 107): retailer fingerprint, subscriber Aadhaar and fingerprint, GST number, document photo (the camera module's image screen), gstDocUpload. */
@RunWith(RobolectricTestRunner.class)
public class GstRegistrationJobTest {

    @BeforeClass
    public static void backEnd() {
        // The back end runs for the whole class and is stopped once every test has finished.
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void gstRegistrationUploaded() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        // on file from the retailer's biometric registration; the Mantra reader chosen and plugged in
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        SecurePreferenceHelper.saveSecureString(home, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        // Gives pending work started by the login and the plugged-in reader time to finish before
        // the tile is tapped.
        JobDriver.waitForTasks(5000);
        // Tile 107 on the home screen starts the GST registration screen.
        JobDriver.tapTile(home, 107);
        MainGSTRegistrationActivity gst = JobDriver.open(MainGSTRegistrationActivity.class, JobDriver.SHORT_WAIT_MS);

        // step 1: the retailer (first row) verifies with a fingerprint
        View retailer = ((LinearLayout) gst.findViewById(R.id.ll_agents_dynamically)).getChildAt(0);
        // Tapping the retailer row makes the screen ask the reader for its device info before any
        // scan.
        JobDriver.tap(retailer);
        JobDriver.idle();
        // Waits until the screen has started an activity for result with the device-info action,
        // then returns the result with the reader's info as if the RD service replied.
        ShadowActivity.IntentForResult info = BiometricDevices.awaitRequest(gst, RdService.FINGER_INFO);
        BiometricDevices.answer(gst, info, BiometricDevices.MANTRA.info());
        // The device-ready alert must be dismissed before the scan icon is tapped.
        JobDriver.answerAlert("Device is ready", JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(retailer.findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(gst, RdService.FINGER_CAPTURE);
        // The capture answer is built from the capture request's own intent, so the reply
        // corresponds to what the screen asked for.
        BiometricDevices.answer(gst, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailer.findViewById(R.id.id_btn_submit_dynamic_layout));
        // awaitAlert returns the alert's message, and tapping OK lets the screen move on to the
        // subscriber step.
        assertEquals("Retailer Verified Successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();
        JobDriver.idle();

        // step 2: the subscriber's number, Aadhaar and fingerprint
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the screen looks for the reader every 5 s
        // Advancing the clock by five seconds triggers the periodic reader check, which sends a
        // new device-info request on the subscriber step.
        ShadowActivity.IntentForResult info2 = BiometricDevices.awaitRequest(gst, RdService.FINGER_INFO);
        BiometricDevices.answer(gst, info2, BiometricDevices.MANTRA.info());
        // The ready alert may not appear on this pass, so it is dismissed only if it is showing.
        if ("Device is ready".equals(JobDriver.alertMessage()))
            JobDriver.tapAlertOk();
        JobDriver.type(gst, R.id.et_msisdn_no, "9812345673");
        // The Aadhaar number is typed as three four-digit parts, which make twelve digits in all.
        JobDriver.type(gst, R.id.id_edit_aadhaar_first_part, "5678");
        JobDriver.type(gst, R.id.id_edit_aadhaar_second_part, "9012");
        JobDriver.type(gst, R.id.id_edit_aadhaar_third_part, "3458");
        JobDriver.tap(gst, R.id.iv_scan_finger_print);
        ShadowActivity.IntentForResult capture2 = BiometricDevices.awaitRequest(gst, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(gst, capture2, BiometricDevices.MANTRA.capture(capture2.intent));
        JobDriver.tap(gst, R.id.id_next_btn);
        assertEquals("Subscriber authenticated successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        JobDriver.tapAlertOk();
        JobDriver.idle();

        // step 3: GST number, registration and customer type, the certificate's photo
        JobDriver.type(gst, R.id.et_enter_registrn_no, "07AABCR1234K1Z5");
        ((Spinner) gst.findViewById(R.id.sp_registrn_type)).setSelection(0);
        // Idling lets the spinner's selection listener run before the photo step.
        JobDriver.idle();
        // as on a phone, the public picture folders lie in the external storage the app's file provider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        JobDriver.tap(gst, R.id.camera_image_view);
        // Tapping the camera view starts the image screen for result, and the request is taken
        // from the GST screen's queue of started activities.
        ShadowActivity.IntentForResult photo = shadowOf(gst).getNextStartedActivityForResult();
        // the camera module's image screen asks the camera app, saves the photo where IMAGE_PATH says and hands the path back
        ImageActivity imageScreen = JobDriver.launch(photo.intent);
        // The image screen itself then asks the camera app, through ACTION_IMAGE_CAPTURE, for the
        // photo.
        ShadowActivity.IntentForResult shot = BiometricDevices.awaitRequest(imageScreen, MediaStore.ACTION_IMAGE_CAPTURE);
        BiometricDevices.answer(imageScreen, shot, Camera.capture(imageScreen, shot.intent));
        // Once the photo is saved, the image screen finishes and returns the same IMAGE_PATH it
        // was given.
        assertTrue(imageScreen.isFinishing());
        assertEquals(photo.intent.getStringExtra("IMAGE_PATH"), shadowOf(imageScreen).getResultIntent().getStringExtra("IMAGE_PATH"));
        // Robolectric does not route results between activities, so the image screen's result code
        // and intent are delivered to the GST screen explicitly.
        shadowOf(gst).receiveResult(photo.intent, shadowOf(imageScreen).getResultCode(), shadowOf(imageScreen).getResultIntent());
        JobDriver.idle();
        JobDriver.tap(gst, R.id.btn_submit_gst);
        assertEquals("GST registration 07AABCR1234K1Z5 submitted successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        List<JSONObject> uploads = JobDriver.records().submissions("gstDocUpload");
        JSONObject upload = uploads.get(uploads.size() - 1);
        assertEquals("RET05001", upload.optString("retailerCode"));
        // Position 0 of the registration-type spinner is expected to go up as "GSTIN".
        assertEquals("GSTIN", upload.optString("gstRegistrationType"));
        assertEquals("9812345673", upload.optString("msisdn"));
        assertTrue(upload.optString("imageName").endsWith(".tiff")); // the photo goes up as a TIFF
        // A positive byte count shows that the photo's content, and not just its name, was
        // uploaded.
        assertTrue(upload.optInt("imageBytes") > 0);
    }

    /** The certificate's photo: back from the camera app, the image screen restarts before the photo comes and asks for no other. */
    @Test
    public void cameraAskedOncePerPhoto() throws Exception {
        // The storage setup matches the full flow, so the picture path is shared by the app's file
        // provider.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cam/GSTDOC_1.png");
        // The Cam folder is created so the image screen can save the photo under this path.
        picture.getParentFile().mkdirs();
        // as GstRegistrationFragment.openCamera opens the camera module's image screen
        ImageConfigurator.getInstance().configure(ImageSource.CAMERA, Quality.MEDIUM, false, false, false, true);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("IMAGE_PATH", picture.toString());
        // setup runs create, start and resume, after which the image screen has started its camera
        // request.
        ActivityController<ImageActivity> controller = Robolectric.buildActivity(ImageActivity.class, open).setup();
        ImageActivity imageScreen = controller.get();
        ShadowActivity.IntentForResult shot = BiometricDevices.awaitRequest(imageScreen, MediaStore.ACTION_IMAGE_CAPTURE);
        controller.pause().stop();                               // the camera app in front
        controller.restart();                                    // back, restarted before the photo is handed over
        // request returns null when no new capture request was started after the restart; a
        // non-null result means the camera was opened a second time.
        assertNull("the camera app asked again", BiometricDevices.request(imageScreen, MediaStore.ACTION_IMAGE_CAPTURE));
        // Only the first request is answered, which is what finishes the image screen.
        BiometricDevices.answer(imageScreen, shot, Camera.capture(imageScreen, shot.intent));
        assertTrue(imageScreen.isFinishing());
        assertEquals(picture.toString(), shadowOf(imageScreen).getResultIntent().getStringExtra("IMAGE_PATH"));
    }

    /** FileProvider keeps the storage roots it first read for the whole JVM, and each test has its own storage. */
    @After
    public void forgetFileProviderRoots() throws Exception {
        // The cache is a static field, so get(null) reads it with no instance.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets the field be read regardless of its declared access.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void subscriberStepKeptWhenScreenRecreated() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        SecurePreferenceHelper.saveSecureString(home, "retailerAadharNo", "234567890124");
        SecurePreferenceHelper.saveSecureString(home, "vendorName", "Mantra");
        BiometricDevices.plugMantra();
        JobDriver.waitForTasks(5000);
        JobDriver.tapTile(home, 107);
        // The screen is built from the intent the tile started, not opened by JobDriver, so the
        // test holds a controller that can recreate it.
        ActivityController<MainGSTRegistrationActivity> screen = Robolectric.buildActivity(MainGSTRegistrationActivity.class,
                JobDriver.expectStarted(MainGSTRegistrationActivity.class, JobDriver.SHORT_WAIT_MS)).setup();
        JobDriver.idle();
        MainGSTRegistrationActivity gst = screen.get();
        View retailer = ((LinearLayout) gst.findViewById(R.id.ll_agents_dynamically)).getChildAt(0);
        JobDriver.tap(retailer);
        JobDriver.idle();
        // The same retailer verification as in the full flow, which brings the screen to the
        // subscriber step.
        BiometricDevices.answer(gst, BiometricDevices.awaitRequest(gst, RdService.FINGER_INFO), BiometricDevices.MANTRA.info());
        JobDriver.answerAlert("Device is ready", JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(retailer.findViewById(R.id.iv_scan_finger_print));
        ShadowActivity.IntentForResult capture = BiometricDevices.awaitRequest(gst, RdService.FINGER_CAPTURE);
        BiometricDevices.answer(gst, capture, BiometricDevices.MANTRA.capture(capture.intent));
        JobDriver.tap(retailer.findViewById(R.id.id_btn_submit_dynamic_layout));
        JobDriver.answerAlert("Retailer Verified Successfully", JobDriver.SHORT_WAIT_MS);
        JobDriver.idle();

        // the screen is recreated (as on turning the phone) on the subscriber's step: that step stays
        gst = screen.recreate().get();
        JobDriver.idle();
        // After recreation, the platform fragment manager must still hold the subscriber fragment
        // in the main container, not the first step's.
        assertTrue(gst.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof SubscriberRegistrationFragment);
        assertTrue(JobDriver.visible(gst, R.id.et_msisdn_no));
    }
}
