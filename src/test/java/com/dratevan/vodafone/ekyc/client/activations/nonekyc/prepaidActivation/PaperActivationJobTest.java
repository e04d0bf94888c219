package com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation;

import com.dratevan.vodafone.ekyc.client.JobDriver;
import static com.dratevan.vodafone.ekyc.client.JobDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ActivationReportsJobTest;
import com.dratevan.vodafone.ekyc.client.activations.BiometricDevices;
import com.dratevan.vodafone.ekyc.client.activations.FaceInView;
import com.dratevan.vodafone.ekyc.client.activations.PhotoCamera;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.AddressFormFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PassportDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.VisaDetailsFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.model.Option;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.OtpConfirmationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.PoiPoaDeclarationFragment;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration.RetailerConsentNonEkycFragment;

import co.belrabex.hypersnapsdk.ResIds;
import co.belrabex.hypersnapsdk.activities.HVDocsActivity;
import co.belrabex.hypersnapsdk.activities.HVFaceActivity;
import co.belrabex.hypersnapsdk.activities.ReviewScreenActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import devices.Camera;
import devices.DeviceResult;

/**
 * Job: non-eKYC (paper) prepaid activation. From the home screen the paper activation screen
 * (tile 101, through its callback since the tile is not laid out in tests; it opens the screen after the
 * location check): the numbers typed, the SIM checked by the
 * stand-in (digitalCheckSIMAvailability), the proof-of-address and proof-of-identity documents
 * chosen from the stand-in's lists (getPoaPoi) and photographed through the face SDK's document
 * capture (camera app stand-in, review screen), the subscriber's live photo taken on the SDK's
 * selfie screen and checked by the face service stand-in (liveness, then face match with the
 * identity document), the declaration form (pincode lookup, alternate number check), the
 * subscriber's OTP sent to the alternate number and verified, the retailer's consent (selfie with
 * liveness on the SDK's screen, declarations, retailer's OTP), and the form's submission
 * (CIFNonEkyc) recorded by the stand-in. In circle 5 the number may be chosen instead (free, or
 * premium paid for from the retailer's balance).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { PhotoCamera.class, FaceInView.class })
public class PaperActivationJobTest {

    @BeforeClass
    public static void backEnd() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        startBackEnd();
    }

    @Test
    public void paperActivationIsSubmitted() throws Exception {
        submitPaperActivation("9123456781", "89914509001234567891", "110001");
        // back home, the activation shows on the activation reports with the alternate number the OTP went to
        tapAlertOk();
        ListView rows = ActivationReportsJobTest.openActivationReports(open(HomeScreenActivityNew.class, SHORT_WAIT_MS), 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("9123456781", ((TextView) row.findViewById(R.id.tv_mob_no)).getText().toString());
        assertEquals("9812345678", ((TextView) row.findViewById(R.id.tv_alternate_contact_no_txt_field)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_outstation).getVisibility());
    }

    /** A customer from another state (a Mumbai pincode, the retailer in Delhi): the local reference, in the circle's state, goes with the form. */
    @Test
    public void outstationCustomerIsSubmitted() throws Exception {
        String form = submitPaperActivation("9123456784", "89914509001234567894", "400053").getJSONObject("details").toString();
        assertTrue(form, form.contains("\"localReferenceContactNumber\":\"9812345670\""));
        assertTrue(form, form.contains("\"localCity\":\"New Delhi\"") && form.contains("\"localCityId\":\"703\"")
                && form.contains("\"localpinCode\":\"110001\""));
        // the report marks the customer as outstation, the number in green
        tapAlertOk();
        ListView rows = ActivationReportsJobTest.openActivationReports(open(HomeScreenActivityNew.class, SHORT_WAIT_MS), 1);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            TextView number = (TextView) row.findViewById(R.id.tv_mob_no);
            if (number.getText().toString().equals("9123456784")) {
                TextView marker = (TextView) row.findViewById(R.id.tv_outstation);
                assertEquals(View.VISIBLE, marker.getVisibility());
                assertEquals("Outstation", marker.getText().toString());
                assertEquals(row.getResources().getColor(R.color.reportsGreen), number.getCurrentTextColor());
                return;
            }
        }
        fail("the outstation activation is listed");
    }

    /** The device's time goes with the form as the server's own, with its AM/PM marker. */
    @Test
    public void deviceTimeIsSentWithItsAmPmMarker() throws Exception {
        String stamp = submitPaperActivation("9123456782", "89914509001234567892", "110001").getJSONObject("details")
                .getString("deviceTimestamp");
        Date sent = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss a", Locale.ENGLISH).parse(stamp);
        assertTrue(stamp, Math.abs(System.currentTimeMillis() - sent.getTime()) < 10 * 60 * 1000);
    }

    /** The phone turned while a document's photo is reviewed: the document screen comes back, retakes and keeps the photo. */
    @Test
    public void documentPhotoSurvivesTurningThePhone() throws Exception {
        MainPrepaidNonEkycActivity screen = toAddressStep("9123456781", "89914509001234567891");
        choose((Spinner) view(screen, R.id.sp_poa_document), "Voter ID");
        ImageView document = (ImageView) view(screen, R.id.iv_poa_front_image);
        Object placeholder = document.getDrawable();
        forgetStartedActivities();
        tap(document);
        ActivityController<HVDocsActivity> docs = Robolectric.buildActivity(HVDocsActivity.class,
                expectStarted(HVDocsActivity.class, SHORT_WAIT_MS)).setup();
        for (int button : new int[] { ResIds.retakeButton, ResIds.confirmButton }) {
            ShadowActivity.IntentForResult camera = BiometricDevices.awaitRequest(docs.get(), MediaStore.ACTION_IMAGE_CAPTURE);
            BiometricDevices.answer(docs.get(), camera, Camera.capture(docs.get(), camera.intent));
            Intent reviewRequest = expectStarted(ReviewScreenActivity.class, SHORT_WAIT_MS);
            docs.recreate();                                     // turned while the review is open
            ReviewScreenActivity review = launch(reviewRequest);
            tap(review, button);
            shadowOf(docs.get()).receiveResult(reviewRequest, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
            idle();
        }
        assertTrue(docs.get().isFinishing());
        assertTrue("the document's photo shows", document.getDrawable() != placeholder);
    }

    /** The subscriber's live photo taken: the selfie screen's face detection thread ends with it, none is left running. */
    @Test
    public void selfieLeavesNoDetectionThread() throws Exception {
        MainPrepaidNonEkycActivity screen = toAddressStep("9123456781", "89914509001234567891");
        final int before = records().submissions("faceService").size();
        forgetStartedActivities();
        tap(screen, R.id.iv_live_photo);
        takeSelfie(screen);
        assertTrue("the selfie went to the liveness check", waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return records().submissions("faceService").size() > before;
            }
        }, SHORT_WAIT_MS));
        assertTrue("a face detection thread still runs", waitUntil(new Condition() {
            @Override
            public boolean holds() {
                for (Thread thread : Thread.getAllStackTraces().keySet())
                    if (thread.getName().equals("FaceHandler") && thread.isAlive())
                        return false;
                return true;
            }
        }, SHORT_WAIT_MS));
    }

    private JSONObject submitPaperActivation(String mobile, String sim, String pincode) throws Exception {
        return completePaperActivation(toAddressStep(mobile, sim), RETAILER, mobile, sim, pincode);
    }

    /** Home to the paper activation's documents step for this number and SIM. */
    private static MainPrepaidNonEkycActivity toAddressStep(String mobile, String sim) {
        final MainPrepaidNonEkycActivity screen = openPaperActivation(loginToHome());
        type(screen, R.id.et_enter_phone, mobile);
        type(screen, R.id.et_enter_sim, sim);
        tap(screen, R.id.btn_next);
        assertTrue(screenState(), waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return step(screen) instanceof AddressFormFragment;
            }
        }, SHORT_WAIT_MS));
        return screen;
    }

    /** The New connection tile (101; not among the tiles laid out in tests): the location check passes. */
    public static MainPrepaidNonEkycActivity openPaperActivation(HomeScreenActivityNew home) {
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        tapTile(home, 101);
        return open(MainPrepaidNonEkycActivity.class, SHORT_WAIT_MS);
    }

    /** From the number step's Next on: documents, live photo, declaration, both OTPs, the retailer's consent, the CIF. */
    public static JSONObject completePaperActivation(final MainPrepaidNonEkycActivity screen, String retailer, String mobile, String sim,
            String pincode) throws Exception {
        final int before = records().submissions("faceService").size();
        int verified = records().submissions("verifyNonEkycOtp").size();
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return step(screen) instanceof AddressFormFragment;
            }
        }, SHORT_WAIT_MS);
        waitForTasks();

        List<JSONObject> checks = records().submissions("paperSimCheck");
        assertEquals(sim, checks.get(checks.size() - 1).getString("simNumber"));
        assertEquals(AddressFormFragment.class, step(screen).getClass());
        choose((Spinner) view(screen, R.id.sp_poa_document), "Voter ID");   // from the stand-in's list
        choose((Spinner) view(screen, R.id.sp_poi_document), "Voter ID");
        photographDocument(screen, R.id.iv_poa_front_image);
        photographDocument(screen, R.id.iv_poi_front_image);

        forgetStartedActivities();
        tap(screen, R.id.iv_live_photo);
        takeSelfie(screen);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return records().submissions("faceService").size() >= before + 2;
            }
        }, SHORT_WAIT_MS);
        waitForTasks();
        List<JSONObject> faceCalls = records().submissions("faceService");
        assertTrue(screenState(), faceCalls.size() >= before + 2);
        assertTrue(faceCalls.get(before).getString("url").endsWith("/photo/liveness"));
        assertTrue(faceCalls.get(before + 1).getString("url").endsWith("/photo/verifyPair"));
        if (alert() != null)
            tapAlertOk();                                        // the face-match verdict

        tap(screen, R.id.btn_next);                              // the choices shown for confirmation
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirmation.findViewById(R.id.tv_confirmation_details)).getText().toString().contains("Voter ID"));
        tap(confirmation.findViewById(R.id.btn_confirm));
        waitForTasks();
        assertEquals(PoiPoaDeclarationFragment.class, step(screen).getClass());

        pick(screen, R.id.spinr_ref_title);
        type(screen, R.id.et_fName, "Ravi");
        type(screen, R.id.et_LastName, "Kumar");
        type(screen, R.id.et_date_of_birth, "15/08/1990");
        type(screen, R.id.et_addresLine1, "12 Park Street");
        type(screen, R.id.et_addresLine2, "Connaught Place");
        type(screen, R.id.et_addresLine3, "Near Metro");
        tap(screen, R.id.radio_male);
        pick(screen, R.id.spinr_marital_status);
        type(screen, R.id.et_pincode, pincode);
        waitForTasks();
        if (!pincode.startsWith(retailer.equals(RETAILER) ? "11" : "40")) {   // outstation: a local reference in the circle's state
            answerAlert("Outstation customer", SHORT_WAIT_MS);
            assertEquals("Delhi", ((Spinner) view(screen, R.id.spinr_local_state_ut)).getSelectedItem());
            type(screen, R.id._et_local_ref_firstname, "Mohan");
            type(screen, R.id._et_local_ref_lastname, "Lal");
            type(screen, R.id.et_ref_addr, "4 Janpath, New Delhi");
            type(screen, R.id.et_mobile_of_local_reference, "9812345670");
            type(screen, R.id.auto_comp_tv_local_city_district, "New");   // three letters: the state's cities offered
            pickFromList("New Delhi");
            type(screen, R.id.auto_comp_tv_local_pincode, "1");          // the city's pincodes offered
            pickFromList("110001");
        }
        pick(screen, R.id.spinner_city);
        type(screen, R.id.et_alternate_contact_no, "9812345678");
        waitForTasks();
        type(screen, R.id.et_no_of_connections, "1");
        pick(screen, R.id.spn_relation);
        type(screen, R.id.et_care_of_father_first_name, "Suresh");
        type(screen, R.id.et_care_of_father_last_name, "Kumar");
        tap(screen, R.id.rb_form_60);
        for (int box : new int[] { R.id.cb_terms_and_condition_check, R.id.cb_image_declaration_check,
                R.id.cb_cif_terms_and_condition_check, R.id.cb_declaration2, R.id.cb_declaration3, R.id.cb_declaration4,
                R.id.cb_declaration5, R.id.cb_agree_to_live_photo })
            tick(screen, box);
        tap(screen, R.id.btn_next);                              // the subscriber's OTP goes to the alternate number
        assertEquals("OTP sent to 9812345678", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(OtpConfirmationFragment.class, step(screen).getClass());
        type(screen, R.id.et_enter_otp, records().lastOtp("customer:" + SessionKeys.flowType, "9812345678").code);
        tap(screen, R.id.btn_verify_otp);
        assertEquals("OTP verified successfully", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(verified + 1, records().submissions("verifyNonEkycOtp").size());
        assertEquals(RetailerConsentNonEkycFragment.class, step(screen).getClass());

        forgetStartedActivities();
        final ImageView retailerPhoto = (ImageView) view(screen, R.id.iv_retailer_photograph);
        final Object placeholder = retailerPhoto.getDrawable();
        tap(retailerPhoto);                                      // the retailer's selfie
        takeSelfie(screen);
        assertTrue(screenState(), waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return retailerPhoto.getDrawable() != placeholder;   // live: shown with its watermark
            }
        }, SHORT_WAIT_MS));
        JSONObject liveness = records().submissions("faceService").get(before + 2);
        assertTrue(liveness.getString("url").endsWith("/photo/liveness"));
        assertTrue(liveness.optString("transactionId"), liveness.optString("transactionId").startsWith("356938035643809" + retailer));
        // an Indian customer's new number: neither the porting declaration nor the foreign national's show
        for (int box : new int[] { R.id.cb_declaration_4, R.id.cb_foreign_national_declaration_1, R.id.cb_foreign_national_declaration_2,
                R.id.cb_foreign_national_declaration_3, R.id.cb_foreign_national_declaration_4 })
            assertFalse(view(screen, box).isShown());
        for (int box : new int[] { R.id.cb_declaration_1, R.id.cb_declaration_2, R.id.cb_declaration_3, R.id.cb_declaration_4,
                R.id.cb_declaration_5, R.id.cb_declaration_6, R.id.cb_declaration_7 })
            if (view(screen, box).isShown())
                tick(screen, box);
        type(screen, R.id.et_enter_otp, records().lastOtp("customer:" + SessionKeys.flowType, retailer).code);
        tap(screen, R.id.btn_verify_otp);                        // the retailer's OTP, then the form goes in
        assertEquals("OTP verified successfully", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        answerAlert("Photo updated successfully", SHORT_WAIT_MS);   // the selfie, the retailer's first profile photo
        assertTrue(records().user(retailer).photo.length() > 0);
        assertEquals("CIF submitted successfully", awaitAlert(SHORT_WAIT_MS));
        List<JSONObject> activations = records().submissions("activation");
        JSONObject activation = activations.get(activations.size() - 1);
        assertEquals(mobile, activation.getString("mobileNumber"));
        assertEquals(sim, activation.getString("simNumber"));
        assertEquals("nonEkyc", activation.getString("flow"));
        return activation;
    }

    /**
     * Choose your number (live in circle 5): the CYN choice fetches the dynamic numbers, a pattern
     * search lists the premium and free numbers matching, a free one is reserved and Next
     * provisions it on the SIM; the activation goes in with the chosen number.
     */
    @Test
    public void chosenNumberIsActivated() throws Exception {
        records().putConfig("provisionPopUpDelayTime", "500");   // the provisioning wait, shortened
        MainPrepaidNonEkycActivity screen = openPaperActivation(loginToHome());
        tap(screen, R.id.id_radio_CYN);
        waitForTasks();
        assertEquals("9811177701", text(screen, R.id.radio_dynamic_No1));
        Dialog numbers = searchNumbers(screen, "777");
        assertEquals("9811177700", ((Option) numberGrid(numbers).getAdapter().getItem(0)).getKey());   // premium tab, cheapest first
        tap(numbers.findViewById(R.id.button_free));
        waitForTasks();
        takeNumber(numbers, "9811177702", null);
        assertEquals("9811177702", text(screen, R.id.et_enter_phone).replaceAll("[^0-9]", ""));
        assertEquals("RET05001", last("cynBlock").getString("retailerCode"));
        type(screen, R.id.et_enter_sim, "89914509001234567895");
        tap(screen, R.id.btn_next);                              // provisioned, then the SIM checked as CYN
        JSONObject activation = completePaperActivation(screen, RETAILER, "9811177702", "89914509001234567895", "110001");
        assertEquals("CYN", last("paperSimCheck").getString("actionType"));
        assertEquals("89914509001234567895", last("cynProvision").getString("simNumber"));
        assertTrue(activation.getJSONObject("details").toString().contains("\"cifType\":\"CYN\""));
    }

    /**
     * A premium number is paid for from the balance with the MPIN, reserved and listed among the
     * reserved numbers only, not in a search; one of a category that another retailer reserved meanwhile is paid for,
     * refused, and its price credited back.
     */
    @Test
    public void premiumNumberIsPaidForOrCreditedBack() throws Exception {
        MainPrepaidNonEkycActivity screen = openPaperActivation(loginToHome());
        tap(screen, R.id.id_radio_CYN);
        waitForTasks();
        takeNumber(searchNumbers(screen, "777"), "9811177700", "1357");
        assertEquals("9811177700", text(screen, R.id.et_enter_phone).replaceAll("[^0-9]", ""));
        assertEquals("1701.00", records().user(RETAILER).balance.toPlainString());

        tap(screen, R.id.id_radio_CYN);                          // the choices again: the reserved numbers
        waitForTasks();
        tap(screen, R.id.radio_reserved);
        waitForTasks();
        Dialog reserved = numberDialog();
        assertEquals(1, numberGrid(reserved).getAdapter().getCount());
        assertEquals("9811177700", ((Option) numberGrid(reserved).getAdapter().getItem(0)).getKey());
        tap(reserved.findViewById(R.id.cancel_dialog));

        tap(screen, R.id.radio_category);                        // the premium categories synced at login
        Spinner categories = (Spinner) view(screen, R.id.categorySpinner);
        assertEquals(3, categories.getCount());                  // Select Category, Gold, Silver
        categories.setSelection(1);
        idle();
        tap(screen, R.id.categoryImageView);
        waitForTasks();
        Dialog numbers = numberDialog();
        assertEquals(1, numberGrid(numbers).getAdapter().getCount());   // Gold's 9811177777: 9811177700, paid for, is not listed
        records().submit("cynBlock", new JSONObject().put("msisdn", "9811177777").put("retailerCode", "STR05001"));
        takeNumber(numbers, "9811177777", "1357");
        assertEquals("702.00", records().user(RETAILER).balance.toPlainString());   // its price debited
        answerAlert("Sorry! 9811177777 is not available", SHORT_WAIT_MS);
        expectStarted(HomeScreenActivityNew.class, SHORT_WAIT_MS);
        waitForTasks();
        assertTrue(last("cynDebit").getBoolean("credited"));
        assertEquals("1701.00", records().user(RETAILER).balance.toPlainString());
    }

    /** On the declaration form a name can be spoken: the recognizer's answer fills the field. */
    @Test
    public void nameIsFilledByVoice() throws Exception {
        final int before = records().submissions("faceService").size();
        MainPrepaidNonEkycActivity screen = openPaperActivation(loginToHome());
        type(screen, R.id.et_enter_phone, "9123456788");
        type(screen, R.id.et_enter_sim, "89914509001234567898");
        tap(screen, R.id.btn_next);
        waitForTasks();
        assertEquals(screenState(), AddressFormFragment.class, step(screen).getClass());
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
                return records().submissions("faceService").size() >= before + 2;
            }
        }, SHORT_WAIT_MS);
        waitForTasks();
        if (alert() != null)
            tapAlertOk();                                        // the face-match verdict
        tap(screen, R.id.btn_next);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        waitForTasks();
        assertEquals(screenState(), PoiPoaDeclarationFragment.class, step(screen).getClass());

        forgetStartedActivities();
        tap(screen, R.id.btn_voice_first_name);
        ShadowActivity.IntentForResult speech = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.intent.getAction());
        Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<String>(Arrays.asList("Ravi")));
        shadowOf(screen).receiveResult(speech.intent, Activity.RESULT_OK, heard);
        idle();
        assertEquals("Ravi", text(screen, R.id.et_fName));
    }

    private static JSONObject last(String entity) {
        List<JSONObject> list = records().submissions(entity);
        return list.get(list.size() - 1);
    }

    /** The pattern tab: the digits typed, searched anywhere in the number; the list of numbers opens on its premium tab. */
    private static Dialog searchNumbers(MainPrepaidNonEkycActivity screen, String digits) {
        tap(screen, R.id.radio_pattern);
        type(screen, R.id.etSearchAnywhere, digits);
        tap(screen, R.id.iv_search_number);
        waitForTasks();
        return numberDialog();
    }

    private static Dialog numberDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog.findViewById(R.id.id_gridView) != null)
                return dialog;
        throw new AssertionError("no list of numbers" + screenState());
    }

    private static GridView numberGrid(Dialog numbers) {
        return (GridView) numbers.findViewById(R.id.id_gridView);
    }

    /** Picks the number on the tab showing and confirms it; a premium one with the retailer's MPIN. */
    private static void takeNumber(Dialog numbers, String msisdn, String mpin) {
        GridView grid = numberGrid(numbers);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((Option) grid.getAdapter().getItem(i)).getKey().equals(msisdn))
                grid.performItemClick(null, i, i);
        tap(numbers.findViewById(R.id.btn_confirm));
        if (mpin != null) {
            Dialog pin = null;
            for (Dialog dialog : ShadowDialog.getShownDialogs())
                if (dialog.isShowing() && dialog.findViewById(R.id.etMPin) != null)
                    pin = dialog;
            JobDriver.type(pin.findViewById(R.id.etMPin), mpin);
            tap(pin.findViewById(R.id.bSubmit));
        }
        waitForTasks();
    }

    /**
     * The foreign customer's branch (circles listed in foreignNationalLiveCircles): nationality
     * "Foreign" on the number screen, the SIM check answering with the visa option lists, the visa
     * (number, type, treatment, expiry, photo through the in-app camera), the passport (both sides
     * through the face SDK's document capture, read by the face service), the subscriber's live
     * photo (liveness, then matched with the passport), the foreigner's declaration (permanent and
     * local address, local reference), both OTPs, the retailer's consent and the submission.
     */
    @Test
    public void foreignCustomerIsSubmitted() throws Exception {
        final int before = records().submissions("faceService").size();   // the other test's calls, if it ran first
        HomeScreenActivityNew home = loginToHome();
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // the New connection tile (101; not among the tiles laid out in tests): the location check passes
        tapTile(home, 101);
        MainPrepaidNonEkycActivity screen = open(MainPrepaidNonEkycActivity.class, SHORT_WAIT_MS);
        type(screen, R.id.et_enter_phone, "9123456783");
        type(screen, R.id.et_enter_sim, "89914509001234567893");
        ((Spinner) view(screen, R.id.nationality_spineer)).setSelection(1);   // Foreign
        idle();
        type(screen, R.id.et_country, "Nepal");
        tap(screen, R.id.btn_next);
        waitForTasks();
        assertEquals(screenState(), VisaDetailsFragment.class, step(screen).getClass());

        String nextYear = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + 365 * 86400000L));
        type(screen, R.id.et_visa_numberr, "V7654321");
        pick(screen, R.id.visa_type_spinner);                    // from the SIM check's lists
        pick(screen, R.id.treatement_spinner);
        type(screen, R.id.et_visa_expiry_date, nextYear);
        // as on a phone, the public picture folders lie in the external storage the app's file provider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        forgetStartedActivities();
        tap(screen, R.id.tv_visa_image_view);                    // the in-app camera (document mode)
        ShadowActivity.IntentForResult camp = shadowOf(screen).getNextStartedActivityForResult();
        ActivityCamp camera = launch(camp.intent);
        ShadowActivity.IntentForResult shot = BiometricDevices.awaitRequest(camera, MediaStore.ACTION_IMAGE_CAPTURE);
        DeviceResult photo = Camera.capture(camera, shot.intent);
        // the photo lies in the app's own folder, not among the shared pictures other apps read
        String[] shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ".Vconnect").list();
        assertTrue(Arrays.toString(shared), shared == null || shared.length == 0);
        BiometricDevices.answer(camera, shot, photo);
        assertTrue(camera.isFinishing());
        shadowOf(screen).receiveResult(camp.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        idle();
        tap(screen, R.id.btn_next_visa_details);
        idle();
        assertEquals(screenState(), PassportDetailsFragment.class, step(screen).getClass());

        type(screen, R.id.et_passport_id, "P1234567");
        type(screen, R.id.et_passport_expiry_date, nextYear);
        type(screen, R.id.et_issuing_authority, "Government of Nepal");
        type(screen, R.id.et_date_of_issue, "10-01-2020");
        type(screen, R.id.et_place_of_issue, "Kathmandu");
        Camera.document = "passport_front";
        photographDocument(screen, R.id.iv_passport_front_image);   // each side read by the face service
        waitForTasks();
        if (alert() != null)
            fail("front: " + alertMessage());
        Camera.document = "passport_back";
        photographDocument(screen, R.id.iv_passport_back_image);
        Camera.document = null;
        waitForTasks();
        if (alert() != null)
            fail("back: " + alertMessage());
        forgetStartedActivities();
        tap(screen, R.id.iv_subscriber_photograph_foreign_national);
        takeSelfie(screen);
        waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return records().submissions("faceService").size() >= before + 4;
            }
        }, SHORT_WAIT_MS);
        waitForTasks();
        List<JSONObject> faceCalls = records().submissions("faceService");
        assertTrue(faceCalls.toString(), faceCalls.get(before).getString("url").endsWith("/readKYC"));
        assertTrue(faceCalls.toString(), faceCalls.get(before + 2).getString("url").endsWith("/photo/liveness"));
        assertTrue(faceCalls.toString(), faceCalls.get(before + 3).getString("url").endsWith("/photo/verifyPair"));
        if (alert() != null)
            tapAlertOk();
        tap(screen, R.id.btn_next_passport_details);
        idle();
        assertEquals(screenState(), PoiPoaDeclarationFragment.class, step(screen).getClass());

        pick(screen, R.id.spinr_ref_title);
        type(screen, R.id.et_fName, "Anil");
        type(screen, R.id.et_LastName, "Thapa");
        type(screen, R.id.et_date_of_birth, "11/05/1985");
        type(screen, R.id.et_addresLine1, "House 9");
        type(screen, R.id.et_addresLine2, "Thamel");
        type(screen, R.id.et_addresLine3, "Ward 26");
        tap(screen, R.id.radio_male);
        pick(screen, R.id.spinr_marital_status);
        type(screen, R.id.et_pincode_permanent, "44600");
        type(screen, R.id.et_city_permanent, "Kathmandu");
        type(screen, R.id.et_state_permanent, "Bagmati");
        type(screen, R.id.et_lr_hotel_name, "Hotel Janpath");
        Spinner status = (Spinner) view(screen, R.id.sp_type_of_subscriber);   // its drop-down lists the adapter's entries
        assertTrue(status.getAdapter().getCount() > 1);                     // the SIM check's typeOfSubscriber
        status.setSelection(1);
        idle();
        type(screen, R.id.et_local_address_fn_addresLine1, "36 Janpath");
        type(screen, R.id.et_local_address_fn_addresLine2, "Connaught Place");
        type(screen, R.id.et_local_address_fn_pincode, "110001");  // the local address's state and cities
        waitForTasks();
        pick(screen, R.id.spinner_local_address_fn_city);
        type(screen, R.id.et_email_id, "anil.thapa@example.com");
        type(screen, R.id.et_alternate_contact_no, "9812345677");
        waitForTasks();
        if (visible(screen, R.id.spn_relation))
            pick(screen, R.id.spn_relation);
        type(screen, R.id.et_care_of_father_first_name, "Hari");
        type(screen, R.id.et_care_of_father_last_name, "Thapa");
        for (int box : new int[] { R.id.cb_terms_and_condition_check, R.id.cb_image_declaration_check,
                R.id.cb_cif_terms_and_condition_check, R.id.cb_declaration2, R.id.cb_declaration3, R.id.cb_declaration4,
                R.id.cb_declaration5, R.id.cb_agree_to_live_photo })
            tick(screen, box);
        tap(screen, R.id.btn_next);                              // the subscriber's OTP goes to the alternate number
        assertEquals(screenState(), "OTP sent to 9812345677", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(OtpConfirmationFragment.class, step(screen).getClass());
        type(screen, R.id.et_enter_otp, records().lastOtp("customer:" + SessionKeys.flowType, "9812345677").code);
        tap(screen, R.id.btn_verify_otp);
        assertEquals("OTP verified successfully", awaitAlert(SHORT_WAIT_MS));
        tapAlertOk();
        idle();
        assertEquals(RetailerConsentNonEkycFragment.class, step(screen).getClass());

        forgetStartedActivities();
        final ImageView retailerPhoto = (ImageView) view(screen, R.id.iv_retailer_photograph);
        final Object placeholder = retailerPhoto.getDrawable();
        tap(retailerPhoto);                                      // the retailer's selfie
        takeSelfie(screen);
        assertTrue(screenState(), waitUntil(new Condition() {
            @Override
            public boolean holds() {
                return retailerPhoto.getDrawable() != placeholder;   // live: shown with its watermark
            }
        }, SHORT_WAIT_MS));
        assertTrue(records().submissions("faceService").get(before + 4).getString("url").endsWith("/photo/liveness"));
        for (int box : new int[] { R.id.cb_declaration_1, R.id.cb_declaration_2, R.id.cb_declaration_3, R.id.cb_declaration_4,
                R.id.cb_declaration_5, R.id.cb_declaration_6, R.id.cb_declaration_7, R.id.cb_foreign_national_declaration_1,
                R.id.cb_foreign_national_declaration_2, R.id.cb_foreign_national_declaration_3, R.id.cb_foreign_national_declaration_4 })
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
        assertEquals("9123456783", activation.getString("mobileNumber"));
        String form = activation.getJSONObject("details").toString();
        assertTrue(form, form.contains("V7654321") && form.contains("P1234567") && form.contains("Hotel Janpath"));
    }

    /** The SDK's selfie screen: its camera starts, sees a face for a few frames, and the picture is taken. */
    public static void takeSelfie(Activity screen) throws InterruptedException {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(screen).getNextStartedActivityForResult();
        } while (started != null && (started.intent.getComponent() == null
                || !HVFaceActivity.class.getName().equals(started.intent.getComponent().getClassName())));
        HVFaceActivity face = started != null ? (HVFaceActivity) launch(started.intent) : open(HVFaceActivity.class, SHORT_WAIT_MS);
        TextureView preview = find(face.getWindow().getDecorView(), TextureView.class);
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        idle();                                                  // the front camera's preview is up
        for (int i = 0; i < 8; i++) {                            // the subscriber holds still
            PhotoCamera.showFrames(1);
            Thread.sleep(50);
            idle();
        }
        tap(face, ResIds.cameraIcon);
    }

    /** Picks the entry from the list a look-up opened (ListSelectionDialog). */
    private static void pickFromList(String entry) {
        waitForTasks();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_honorific);
        assertNotNull("no list to pick " + entry + " from" + screenState(), list);
        layOut(list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                idle();
                return;
            }
        }
        fail(entry + " is not offered");
    }

    /** Picks the first real entry of a list on the screen (after "Select"). */
    public static void pick(Activity screen, int list) {
        Spinner spinner = (Spinner) view(screen, list);
        if (spinner.getCount() > 1)
            spinner.setSelection(1);
        idle();
    }

    /** Picks the document of that name in a list the stand-in served (the POI list loads after the POA pick). */
    public static void choose(Spinner documents, String name) {
        waitForTasks();
        for (int i = 0; i < documents.getCount(); i++) {
            if (name.equals(documents.getItemAtPosition(i).toString())) {
                documents.setSelection(i);
                waitForTasks();
                return;
            }
        }
        throw new AssertionError(name + " is not in the documents list (" + documents.getCount() + " entries)");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view))
            return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    public static Fragment step(Activity screen) {
        return screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container);
    }

    /** Taps a document side: the SDK's document screen asks the camera app, shows the photo, and it is kept. */
    public static void photographDocument(Activity screen, int side) {
        forgetStartedActivities();
        tap(screen, side);
        HVDocsActivity docs = open(HVDocsActivity.class, SHORT_WAIT_MS);
        ShadowActivity.IntentForResult camera = BiometricDevices.awaitRequest(docs, MediaStore.ACTION_IMAGE_CAPTURE);
        BiometricDevices.answer(docs, camera, Camera.capture(docs, camera.intent));
        Intent reviewRequest = expectStarted(ReviewScreenActivity.class, SHORT_WAIT_MS);
        ReviewScreenActivity review = launch(reviewRequest);
        tap(review, ResIds.confirmButton);
        assertTrue(review.isFinishing());
        shadowOf(docs).receiveResult(reviewRequest, shadowOf(review).getResultCode(), shadowOf(review).getResultIntent());
        idle();
        assertTrue(docs.isFinishing());
        waitUntil(new Condition() {                              // the screen's reader, if any, has answered
            @Override
            public boolean holds() {
                Dialog processing = ShadowDialog.getLatestDialog();
                return !(processing instanceof android.app.ProgressDialog) || !processing.isShowing();
            }
        }, SHORT_WAIT_MS);
    }
}
