package com.dratevan.vodafone.ekyc.client.simex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.location.Location;
import android.location.LocationManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.service.BackgroundCIFSubmissionService;
import com.dratevan.vodafone.ekyc.client.simex.capture.DocumentCaptureFragment;
import com.dratevan.vodafone.ekyc.client.simex.capture.DocumentCaptureFragment2;
import com.dratevan.vodafone.ekyc.client.simex.capture.NonEkycOtpFragment2;
import com.dratevan.vodafone.ekyc.client.simex.capture.PreviewAndDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.simex.capture.SelfPhotoFragment;
import com.dratevan.vodafone.ekyc.client.simex.capture.SimexFeeFragment;
import com.dratevan.vodafone.ekyc.client.activations.FaceInView;
import com.dratevan.vodafone.ekyc.client.activations.PhotoCamera;

import devices.Camera;
import devices.OtpSms;

import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: SIM exchange without eKYC (tile 109, faulty SIM, without eKYC): the customer's number looked up
 * and its details confirmed, the new SIM checked, the exchange fee debited with the retailer's PIN, the
 * customer's details, the fee screen (the customer's balance checked), selfie and document photos, the
 * customer's OTP, the retailer's OTP and declarations; submitted with the network down it is kept as a
 * draft, listed under tile 109 -> Drafts, and sent again by the retry service
 * (BackgroundCIFSubmissionService, scheduled by the submit).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhotoCamera.class, FaceInView.class })
public class SimExchangeNonEkycJobTest {

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @Test
    public void faultySimExchangedWithoutEkyc() throws Exception {
        HomeScreenActivityNew home = start();
        JobDriver.tapTile(home, 109);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        Dialog menu = ShadowDialog.getLatestDialog();
        JobDriver.tap(menu.findViewById(R.id.fl_simex_faulty));
        Dialog kind = ShadowDialog.getLatestDialog();
        // the retailer's rights (with and without eKYC) allow both choices, each with its icon and its word
        choice(kind, R.id.ll_withekyc, R.id.im_witheKYC, "With eKYC");
        choice(kind, R.id.ll_withoutekyc, R.id.im_without_eKYC, "Without eKYC");
        JobDriver.tap(kind.findViewById(R.id.im_without_eKYC));
        MainSimexNonEKYCActivity simex = JobDriver.open(MainSimexNonEKYCActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(simex, R.id.et_mobile_no, "9812345670");
        JobDriver.type(simex, R.id.id_edit_scan_first_part, "89910");
        JobDriver.type(simex, R.id.id_edit_scan_second_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_third_part, "00000");
        JobDriver.type(simex, R.id.id_edit_scan_number_fourth_part, "00074");
        JobDriver.tap(simex, R.id.btn_next_simex);
        JobDriver.waitForTasks();
        assertEquals("Customer's PREPAID number 9812345670 is Active", step());
        assertEquals("Customer details fetched successfully!", step());
        assertEquals("SIM 89910000000000000074 can be issued for 9812345670. Rs 25 will be debited from your balance", step());
        payAndPhotograph(simex, null);
        // the customer's OTP, sent to the alternate number (the SIM is lost or faulty)
        JobDriver.tap(simex, R.id.btn_next);
        JobDriver.waitForTasks();
        assertEquals("OTP sent to 9812340000", step());
        RuntimeEnvironment.getApplication().sendBroadcast(OtpSms.connectAppOtp("simexCustomer", "9812340000"));   // the SMS fills the OTP
        JobDriver.idle();
        assertEquals(JobDriver.records().lastOtp("simexCustomer", "9812340000").code, JobDriver.text(simex, R.id.et_otp));
        consent(simex);
        // submitted while the network is down: kept as a draft, and sent again by the retry service
        ConnectivityManager network = (ConnectivityManager) simex.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        JobDriver.tap(simex, R.id.btn_submit_simex);
        JobDriver.waitForTasks();
        assertEquals("Your request has been saved.", step());
        assertEquals(0, JobDriver.records().submissions("SimexCIFWithNonEkyc").size());
        JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS);
        // the draft is listed (tile 109 -> Drafts)
        JobDriver.tapTile(home, 109);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_draft));
        DraftListActivity drafts = JobDriver.open(DraftListActivity.class, JobDriver.SHORT_WAIT_MS);
        ListView list = (ListView) JobDriver.view(drafts, R.id.lv_draft_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("9812345670", ((TextView) row.findViewById(R.id.tv_draft_mob_no)).getText().toString());
        assertEquals("FAILURE", ((TextView) row.findViewById(R.id.tv_reports_status)).getText().toString());
        shadowOf(network).setActiveNetworkInfo(connected);
        Intent retry = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) simex.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (alarm.operation != null && BackgroundCIFSubmissionService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName()))
                retry = shadowOf(alarm.operation).getSavedIntent();
        assertNotNull("the retry service is scheduled", retry);
        Robolectric.buildService(BackgroundCIFSubmissionService.class, retry).create().startCommand(0, 1);
        assertTrue("the draft is sent again", JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return JobDriver.records().submissions("SimexCIFWithNonEkyc").size() == 1;
            }
        }, JobDriver.SHORT_WAIT_MS));
        JSONObject cif = JobDriver.records().submissions("SimexCIFWithNonEkyc").get(0);
        assertEquals("9812345670", cif.getString("mobileNumber"));
        assertEquals("89910000000000000074", cif.getString("simNumber"));
        assertTrue(cif.getString("customerPhotograph").length() > 0 && cif.getString("customerPOIPhotograph").length() > 0
                && cif.getString("simexFormPhotograph").length() > 0);
    }

    /**
     * The eSIM variant (postpaid numbers, tile 109 -> eSIM -> lost/damaged -> without eKYC): the
     * number typed looks up its connection and reserves an eSIM profile (getSimNumber), which fills
     * the SIM; after the fee and photos the eSIM's QR code is shown (getQRCode), then the OTPs and
     * the submit take the exchange to the eSIM.
     */
    @Test
    public void simExchangedToEsim() throws Exception {
        HomeScreenActivityNew home = start();
        JobDriver.tapTile(home, 109);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_esim));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.fl_simex_lost));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.im_without_eKYC));
        MainSimexNonEKYCActivity simex = JobDriver.open(MainSimexNonEKYCActivity.class, JobDriver.SHORT_WAIT_MS);
        EditText number = (EditText) JobDriver.view(simex, R.id.et_mobile_no);
        for (char digit : "9812345671".toCharArray())
            number.append(String.valueOf(digit));             // typed key by key: the field spaces it out
        JobDriver.waitForTasks();
        assertEquals("Customer's POSTPAID number 9812345671 is Active", step());
        String esim = JobDriver.records().submissions("getSimNumber").get(0).getString("ICCID");
        assertEquals("eSIM " + esim + " is reserved for 9812345671", step());
        assertEquals(esim, JobDriver.text(simex, R.id.id_edit_scan_first_part) + JobDriver.text(simex, R.id.id_edit_scan_second_part)
                + JobDriver.text(simex, R.id.id_edit_scan_third_part) + JobDriver.text(simex, R.id.id_edit_scan_number_fourth_part));
        JobDriver.tap(simex, R.id.btn_next_simex);
        JobDriver.waitForTasks();
        assertEquals("Customer details fetched successfully!", step());
        assertEquals("SIM " + esim + " can be issued for 9812345671. Rs 25 will be debited from your balance", step());
        payAndPhotograph(simex, "priya.verma@example.com");
        // the eSIM's QR code, then (once it has been on screen a while) the customer's OTP
        JobDriver.tap(simex, R.id.btn_next);
        JobDriver.waitForTasks();
        assertEquals("QR code generated for mobile number 9812345671", step());
        assertNotNull(((android.widget.ImageView) JobDriver.view(simex, R.id.iv_id_qr_code)).getDrawable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        JobDriver.tap(simex, R.id.btn_next);
        JobDriver.waitForTasks();
        assertEquals("OTP sent to 9812340000", step());
        consent(simex);
        JobDriver.tap(simex, R.id.btn_submit_simex);
        JobDriver.waitForTasks();
        String submitted = step();
        JSONObject cif = JobDriver.records().submissions("SimexCIFWithNonEkyc").get(JobDriver.records().submissions("SimexCIFWithNonEkyc").size() - 1);
        // the exchange is kept under the CIF number issued at SIM validation, which the app shows
        assertEquals("Your request has been successfully submitted. SIM exchange for " + cif.getString("cifId") + " is in progress.", submitted);
        assertEquals("9812345671", cif.getString("mobileNumber"));
        assertEquals(esim, cif.getString("simNumber"));
        assertEquals("Y", cif.getString("isEsim"));
    }

    /** The exchange fee debited with the retailer's PIN, the customer's details, the fee screen, the selfie and documents. */
    private static void payAndPhotograph(Activity simex, String email) throws Exception {
        java.math.BigDecimal before = JobDriver.records().user(JobDriver.RETAILER).balance;
        Dialog pin = ShadowDialog.getLatestDialog();
        JobDriver.type(pin.findViewById(R.id.et_pin_no), "1357");
        JobDriver.tap(pin.findViewById(R.id.btn_submit));
        JobDriver.waitForTasks();
        assertEquals(before.subtract(new java.math.BigDecimal("25")), JobDriver.records().user(JobDriver.RETAILER).balance);
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container)
                instanceof com.dratevan.vodafone.ekyc.client.simex.capture.SimexNonEkycDetailsFragment);
        // the customer's details, then the fee screen: the customer's main balance covers the fee
        JobDriver.type(simex, R.id.et_alt_contact_no, "9812340000");
        if (email != null)
            JobDriver.type(simex, R.id.et_email_id, email);
        JobDriver.tap(simex, R.id.btn_next);
        JobDriver.idle();
        assertTrue(simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof SimexFeeFragment);
        JobDriver.tap(simex, R.id.btn_nxt);
        JobDriver.waitForTasks();
        // the selfie (blink camera) and the two document photos, each page swiped into view
        ViewPager pages = (ViewPager) JobDriver.view(simex, R.id.imageviewPager);
        JobDriver.layOut(pages);
        photograph(simex, SelfPhotoFragment.class, R.id.rl_self_photo);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        pages.setCurrentItem(1, false);
        JobDriver.layOut(pages);
        photograph(simex, DocumentCaptureFragment2.class, R.id.im_self_photo);
        pages.setCurrentItem(2, false);
        JobDriver.layOut(pages);
        photograph(simex, DocumentCaptureFragment.class, R.id.im_self_photo);
    }

    /** The customer's OTP (sent to the alternate number), the retailer's OTP, declarations and photo, up to the preview. */
    private static void consent(Activity simex) throws Exception {
        JobDriver.type(simex, R.id.et_otp, JobDriver.records().lastOtp("simexCustomer", "9812340000").code);
        JobDriver.tap(simex, R.id.btn_verify_otp);
        JobDriver.waitForTasks();
        // the retailer's consent: the OTP sent to the ETOP number, and the declarations
        assertEquals("OTP sent to " + JobDriver.RETAILER, JobDriver.text(simex, R.id.response_text));
        JobDriver.type(simex, R.id.et_otp, JobDriver.records().lastOtp("simexRetailer", JobDriver.RETAILER).code);
        JobDriver.tick(simex, R.id.chkbox_terms_and_condition_retailer);
        photograph(simex, NonEkycOtpFragment2.class, R.id.iv_retailer_photograph);
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        JobDriver.tap(simex, R.id.btn_verify_otp);
        JobDriver.answerAlert("Photo updated successfully", JobDriver.SHORT_WAIT_MS);   // the retailer's first profile photo
        assertTrue(JobDriver.records().user(JobDriver.RETAILER).photo.length() > 0);
        JobDriver.waitForTasks();
        assertTrue("the preview shows (toast: " + JobDriver.lastToast() + ")",
                simex.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof PreviewAndDeclarationFragment);
    }

    /**
     * Logs in (the circle offers the non-eKYC SIM exchange with the subscriber lookup and the
     * customer's OTP); the handset has an IMEI and a GPS fix, and the OTP screens' animations end at once.
     */
    private static HomeScreenActivityNew start() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        LocationManager locations = (LocationManager) home.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(28.6139);
        here.setLongitude(77.2090);
        here.setAccuracy(12f);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return home;
    }

    /** Taps the photo area of the screen (or pager page); the app camera (CamCaptureProc) takes the picture. */
    private static void photograph(Activity simex, Class<?> page, int area) throws Exception {
        android.app.Fragment shown = null;
        for (android.app.Fragment fragment : simex.getFragmentManager().getFragments()) {
            if (page.isInstance(fragment))
                shown = fragment;
            for (android.app.Fragment child : fragment.getChildFragmentManager().getFragments())   // the pager's pages
                if (page.isInstance(child))
                    shown = child;
        }
        JobDriver.tap(shown.getView().findViewById(area));
        if (shown instanceof DocumentCaptureFragment || shown instanceof DocumentCaptureFragment2)
            PhotoCamera.takeDocumentPhoto(simex);                // the app camera in document mode
        else
            PhotoCamera.takeBlinkSelfie(simex);                  // the app camera's blink selfie
    }

    /** A choice of the faulty-SIM dialog as shown: its container holds its icon (drawn) and its word. */
    private static void choice(Dialog kind, int choice, int icon, String word) {
        View box = kind.findViewById(choice);
        android.widget.ImageView image = (android.widget.ImageView) kind.findViewById(icon);
        assertTrue(box.isShown());
        assertEquals(box, image.getParent());
        assertNotNull(image.getDrawable());
        assertEquals(word, ((TextView) ((android.view.ViewGroup) box).getChildAt(1)).getText().toString());
    }

    /** The next alert's message, answered with OK. */
    private static String step() {
        String message = JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
        JobDriver.tapAlertOk();
        JobDriver.waitForTasks();
        return message;
    }
}
