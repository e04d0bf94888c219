package com.dratevan.vodafone.ekyc.client.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import devices.Camera;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Become a retailer (from the login screen), and a logged-in retailer's details with two photos. */
@RunWith(RobolectricTestRunner.class)
public class BecomeRetailerTest {

    /**
     * Runs once for the class. Each submission below is recorded by this back end.
     */
    @BeforeClass
    public static void startBackEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void wouldBeRetailerApplies() {
        LoginActivity login = JobDriver.openLogin();
        JobDriver.tap(login, R.id.tv_want_to_be_retailer);
        ActivityWantToBeRetailer form = JobDriver.open(ActivityWantToBeRetailer.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(form, R.id.edt_wtb_name, "Meena Shah");
        JobDriver.type(form, R.id.edt_wtb_mobileNo, "9123456789");
        JobDriver.type(form, R.id.edt_wtb_pin_code, "380001");
        // The circle is chosen by finding its name's index in the same string array that feeds the
        // spinner. This keeps the test independent of the array's order.
        List<String> circles = Arrays.asList(form.getResources().getStringArray(R.array.cirleNamelist));
        ((Spinner) JobDriver.view(form, R.id.sp_wtb_circle_code)).setSelection(circles.indexOf("Gujarat"));
        // The idle call lets the spinner's selection callback run before submit reads the chosen
        // circle.
        JobDriver.idle();
        JobDriver.tap(form, R.id.btn_wtb_submit);

        assertTrue(JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS).startsWith("Thanks for your interest"));
        // get(0) is the first application this back end recorded. Its contact number and pin code
        // must match what was typed.
        JSONObject application = JobDriver.records().submissions("becomeretailer").get(0);
        assertEquals("9123456789", application.optString("contactNo"));
        assertEquals("380001", application.optString("pincode"));
        JobDriver.tapAlertOk();
        // Answering the thank-you alert closes the form.
        assertTrue("form closed", form.isFinishing());
    }

    @Test
    public void retailerDetailsAreSentWithTwoPhotos() throws Exception {
        JobDriver.loginToHome();
        // The screen is started with an application-context intent right after login, not from a
        // home tile.
        ActivityRetailerDetails details = JobDriver.launch(new Intent(RuntimeEnvironment.getApplication(), ActivityRetailerDetails.class));
        JobDriver.type(details, R.id.edt_rtd_shop_name, "Ravi Mobile Point");
        JobDriver.type(details, R.id.edt_rtd_retailer_name, "Ravi Kumar");
        takePhoto(details, R.id.rl_retailer_photo);
        takePhoto(details, R.id.rl_shop_photo);
        JobDriver.tap(details, R.id.btn_rtd_submit);

        assertEquals("Request sent successfully", JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS));
        // The whole submitted JSON is searched for the shop name, so the check does not depend on
        // which key holds it.
        String sent = JobDriver.records().submissions("retailerdetails").get(0).toString();
        assertTrue("shop name sent: " + sent, sent.contains("Ravi Mobile Point"));
        // The retailer name is read back through the screen's static getter once the request has
        // succeeded.
        assertEquals("Ravi Kumar", ActivityRetailerDetails.getRetailerName());

        // OK: the configuration synced again, a submit leads on to the agents; a skip back home
        JobDriver.forgetStartedActivities();
        JobDriver.tapAlertOk();
        // The sync wait is longer than the short wait, which leaves room for the configuration
        // round trip before the next screen starts.
        JobDriver.expectStarted(NewActivityManageAgents.class, JobDriver.SYNC_WAIT_MS);
        JobDriver.tap(details, R.id.txt_rtd_skip);
        JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SYNC_WAIT_MS);
    }

    /** Taps the photo box; the camera screen takes a photo into the path it was given and returns it. */
    private static void takePhoto(Activity screen, int box) throws Exception {
        JobDriver.tap(screen, box);
        // The photo box starts the camera for a result, and the intent carries the file path the
        // app expects the photo in.
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        String path = camera.getStringExtra("IMAGE_PATH");
        FileOutputStream out = new FileOutputStream(new File(path));
        out.write(Camera.jpeg(Camera.WIDTH, Camera.HEIGHT));
        out.close();
        // The result is delivered as RESULT_OK with the same path. The idle call lets the screen
        // handle it before the next tap.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", path));
        JobDriver.idle();
    }
}
