package com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation;

import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Spinner;
import android.widget.TextView;
import android.content.Intent;
import android.provider.Settings;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activations.FaceInView;
import com.dratevan.vodafone.ekyc.client.activations.PhotoCamera;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.OtpConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PoiPoaDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.RetailerConsentNonEkycFragment;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import static com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.PaperActivationJobTest.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Job: MNP (port-in) prepaid activation, non-eKYC. From the home screen the MNP screen (tile 103, through its callback since the tile is not laid out in tests):
 * the number to port, the new SIM, the UPC code with its dates and the previous connection type;
 * the stand-in checks SIM and number (digitalCheckSIMAvailability, action MNP, with the UPC); then
 * the paper activation's screens (documents and live photo, declaration with the two MNP boxes,
 * subscriber's and retailer's OTPs, retailer's selfie: in a circle without the face SDK, taken by the
 * in-app blink camera CamCaptureProc on a blink) and the form (CIFNonEkyc, cifType MNP) is
 * recorded by the stand-in as an MNP activation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhotoCamera.class, FaceInView.class })
public class MnpPrepaidActivationJobTest {

    @BeforeClass
    public static void backEnd() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }

    @Test
    public void portInIsSubmitted() throws Exception {
        // a circle without the face SDK: the retailer's selfie goes through the in-app blink camera
        records().putConfig("hvgOnOffCircles", new JSONArray().put("14").toString());
        HomeScreenActivityNew home = loginToHome();
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // the MNP tile (103; not among the tiles laid out in tests): the location check passes
        tapTile(home, 103);
        MainMnpPrepaidNonEkycActivity screen = open(MainMnpPrepaidNonEkycActivity.class, SHORT_WAIT_MS);
        type(screen, R.id.et_enter_phone_no, "9123456782");
        type(screen, R.id.et_enter_sim_no, "89914509001234567892");
        type(screen, R.id.et_enter_upc_no, "AB123456");
        tap(screen, R.id.radio_Prepaid);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        if (visible(screen, R.id.rl_upc_date))
            type(screen, R.id.tv_upc_date_field, day.format(new Date()));
        if (visible(screen, R.id.rl_upc_validity_date))
            type(screen, R.id.tv_upc_validity_date_field, day.format(new Date(System.currentTimeMillis() + 5 * 86400000L)));
        tap(screen, R.id.btn_next_mnp);
        waitForTasks();

        List<JSONObject> checks = records().submissions("paperSimCheck");
        assertEquals(screenState(), 1, checks.size());
        assertEquals("89914509001234567892", checks.get(0).getString("simNumber"));
        assertEquals("9123456782", checks.get(0).getString("mobileNumber"));
        assertEquals("MNP", checks.get(0).getString("actionType"));
        assertEquals("AB123456", checks.get(0).getString("upcCode"));
        assertEquals(AddressFormFragment.class, step(screen).getClass());

        // from here the screens are the paper activation's (same fragments, flow "mnpprepaid")
        choose((Spinner) view(screen, R.id.sp_poa_document), "Voter ID");
        choose((Spinner) view(screen, R.id.sp_poi_document), "Voter ID");
        photographDocument(screen, R.id.iv_poa_front_image);
        photographDocument(screen, R.id.iv_poi_front_image);
        forgetStartedActivities();
        tap(screen, R.id.iv_live_photo);
        takeSelfie(screen);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return records().submissions("faceService").size() >= 2;
            }
        }, SHORT_WAIT_MS);
        waitForTasks();
        if (alert() != null)
            tapAlertOk();                                        // the face-match verdict
        tap(screen, R.id.btn_next);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitForTasks();
        assertEquals(screenState(), PoiPoaDeclarationFragment.class, step(screen).getClass());

        pick(screen, R.id.spinr_ref_title);
        type(screen, R.id.et_fName, "Asha");
        type(screen, R.id.et_LastName, "Verma");
        type(screen, R.id.et_date_of_birth, "02/03/1988");
        type(screen, R.id.et_addresLine1, "4 Lake Road");
        type(screen, R.id.et_addresLine2, "Connaught Place");
        type(screen, R.id.et_addresLine3, "Near Metro");
        tap(screen, R.id.radio_female);
        pick(screen, R.id.spinr_marital_status);
        type(screen, R.id.et_pincode, "110001");
        waitForTasks();
        pick(screen, R.id.spinner_city);
        type(screen, R.id.et_alternate_contact_no, "9812345679");
        waitForTasks();
        type(screen, R.id.et_no_of_connections, "1");
        pick(screen, R.id.spn_relation);
        type(screen, R.id.et_care_of_father_first_name, "Mohan");
        type(screen, R.id.et_care_of_father_last_name, "Verma");
        tap(screen, R.id.rb_form_60);
        for (int box : new int[] { R.id.cb_terms_and_condition_check, R.id.cb_image_declaration_check,
                R.id.cb_cif_terms_and_condition_check, R.id.cb_declaration2, R.id.cb_declaration3, R.id.cb_declaration4,
                R.id.cb_declaration5, R.id.cb_agree_to_live_photo, R.id.cb_mnp_mobile_owned_by_me, R.id.cb_mnp_i_have_paid_all_dues })
            tick(screen, box);
        tap(screen, R.id.btn_next);                              // the subscriber's OTP goes to the alternate number
        assertEquals("OTP sent to 9812345679", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(OtpConfirmationFragment.class, step(screen).getClass());
        type(screen, R.id.et_enter_otp, records().lastOtp("customer:" + SessionKeys.flowType, "9812345679").code);
        tap(screen, R.id.btn_verify_otp);
        assertEquals("OTP verified successfully", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(RetailerConsentNonEkycFragment.class, step(screen).getClass());

        forgetStartedActivities();
        tap(screen, R.id.iv_retailer_photograph);                // the retailer's selfie, taken on a blink
        PhotoCamera.takeBlinkSelfie(screen);
        Dialog photo = ShadowDialog.getLatestDialog();           // the photo shown, no warning
        assertEquals("", ((TextView) photo.findViewById(R.id.tv_messgae)).getText().toString());
        tap(photo.findViewById(R.id.btnOk));
        for (int box : new int[] { R.id.cb_declaration_1, R.id.cb_declaration_2, R.id.cb_declaration_3, R.id.cb_declaration_4,
                R.id.cb_declaration_5, R.id.cb_declaration_6, R.id.cb_declaration_7 })
            if (view(screen, box).isShown())
                tick(screen, box);
        type(screen, R.id.et_enter_otp, records().lastOtp("customer:" + SessionKeys.flowType, RETAILER).code);
        tap(screen, R.id.btn_verify_otp);                        // the retailer's OTP, then the form goes in
        assertEquals("OTP verified successfully", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        answerAlert("Photo updated successfully", SHORT_WAIT_MS);   // the retailer's first profile photo
        assertEquals(screenState(), "CIF submitted successfully", awaitAlert(SHORT_WAIT_MS));
        List<JSONObject> activations = records().submissions("activation");
        JSONObject activation = activations.get(activations.size() - 1);
        assertEquals("9123456782", activation.getString("mobileNumber"));
        assertEquals("89914509001234567892", activation.getString("simNumber"));
        assertEquals(activation.toString(), true, activation.getBoolean("mnp"));
        assertTrue("the UPC goes in with the form", activation.getJSONObject("details").toString().contains("AB123456"));
        String deviceTime = valueOf(activation.getJSONObject("details"), "deviceTimestamp");
        assertTrue(deviceTime, Math.abs(System.currentTimeMillis()
                - new SimpleDateFormat("dd:MM:yyyy hh:mm:ss a", Locale.ENGLISH).parse(deviceTime).getTime()) < 10 * 60 * 1000);
        String retailerPhoto = valueOf(activation.getJSONObject("details"), "posimage");
        byte[] jpeg = Base64.decode(retailerPhoto, Base64.DEFAULT);
        assertEquals("the blink camera's selfie goes in as the retailer's photo", 480,
                BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals("and onto the retailer's profile", retailerPhoto, records().user(RETAILER).photo);
    }
    /** The first value under this key anywhere in the submitted form (its parts nest). */
    private static String valueOf(Object node, String key) {
        if (node instanceof JSONObject) {
            if (((JSONObject) node).opt(key) instanceof String)
                return ((JSONObject) node).optString(key);
            for (java.util.Iterator<String> keys = ((JSONObject) node).keys(); keys.hasNext();) {
                String found = valueOf(((JSONObject) node).opt(keys.next()), key);
                if (found != null)
                    return found;
            }
        } else if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                String found = valueOf(((JSONArray) node).opt(i), key);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
