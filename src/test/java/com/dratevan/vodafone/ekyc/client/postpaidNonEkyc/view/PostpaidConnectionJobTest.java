package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.CafFormFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.QrCodeFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.RetailerConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.SubscriberConsentFragment;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks.ValidateSubmitCafFragment;

import com.dratevan.vodafone.ekyc.client.activations.FaceInView;
import com.dratevan.vodafone.ekyc.client.activations.PhotoCamera;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.PaperActivationJobTest;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import devices.Camera;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Job: postpaid new connection with documents (tile 104, Consumer): the activation, customer type
 * and class lists loaded for the choices made, the mobile and SIM numbers validated, the documents
 * and live photo, the plan, scheme, FOS and addresses (lookups), the CAF validated, the subscriber's
 * and retailer's consent OTPs with the retailer's photo, and the CAF submitted (nonEkycSubmitCaf).
 */
@RunWith(RobolectricTestRunner.class)
public class PostpaidConnectionJobTest {

    static final String NEW_NUMBER = "9899000011";
    static final String NEW_SIM = "8991000000000001234";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    @AfterClass
    public static void backEndDown() {
        JobDriver.stopBackEnd();
    }

    /** Animations end at once (progress animations would keep the paused looper busy). */
    @Before
    public void noAnimations() {
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        // the handset's IMEI (the CAF's transaction id ends with it)
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        Shadows.shadowOf(telephony).setDeviceId("356938035643809");
    }

    /** Picks the entry with the text in the spinner (as a finger does in its drop-down) and lets the lists that follow load. */
    public static void choose(PostpaidNonEkycActivity screen, int spinnerId, String entry) {
        choose((Spinner) JobDriver.view(screen, spinnerId), entry);
    }

    static void choose(Spinner spinner, String entry) {
        int position = -1;
        // the drop-down shows the adapter's entries
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i))))
                position = i;
        assertTrue(entry + " offered in " + spinner.getResources().getResourceEntryName(spinner.getId()) + ": " + items(spinner), position >= 0);
        spinner.setSelection(position);
        JobDriver.waitForTasks();
    }

    /** Taps the picture, and the app's document camera (ActivityCamp) hands back a JPEG. */
    static void photograph(PostpaidNonEkycActivity screen, int imageId) {
        JobDriver.tap(screen, imageId);
        Intent camera = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("BYTE_ARRAY", jpeg()));
        JobDriver.idle();
        assertTrue("the picture shows", ((ImageView) JobDriver.view(screen, imageId)).getDrawable() instanceof BitmapDrawable);
    }

    static byte[] jpeg() {
        try {
            return Camera.jpeg(Camera.WIDTH, Camera.HEIGHT);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String items(Spinner spinner) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            items.append(i == 0 ? "" : ", ").append(spinner.getAdapter().getItem(i));
        return items.toString();
    }

    /**
     * The store (tile 104 is open to it) logs in (the live photo taken with the app's own camera,
     * not the face SDK's) and taps tile 104.
     */
    static void tile104() {
        tile104("[]");
    }

    /** The same, with the circles whose documents and live photo go through the face SDK. */
    static void tile104(String faceSdkCircles) {
        JobDriver.records().putConfig("hvgOnOffCircles", faceSdkCircles);
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.tapTile(home, 104);
    }

    @Test
    public void consumerConnectionSubmitted() {
        tile104();
        Dialog type = ShadowDialog.getLatestDialog();
        assertNotNull("the Enterprise / Consumer choice shows", type.findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(type.findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        validateNumberAndSim(screen, "Postpaid Individual", NEW_NUMBER, NEW_SIM);

        List<JSONObject> cafs = JobDriver.records().submissions("postpaidCaf");
        assertEquals(NEW_SIM, cafs.get(cafs.size() - 1).optString("simNumber"));
        assertTrue("the documents step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof CafFormFragment);
        JobDriver.waitForTasks();
        Spinner poi = (Spinner) JobDriver.view(screen, R.id.sp_poi_document);
        Spinner poa = (Spinner) JobDriver.view(screen, R.id.sp_poa_document);
        // the shared spinner adapter sorts its entries; "Select" stays the choice
        assertEquals("PAN Card, Passport, Select, Voter ID", items(poi));
        assertEquals("Electricity Bill, Passport, Select, Voter ID", items(poa));
        assertEquals("Select", poi.getSelectedItem());

        documents(screen);
        planAndCustomer(screen);
        // the bill service (live in circle 5): a green bill, to the customer's email
        choose(screen, R.id.sp_bill_services, "Green Bill");
        LinearLayout bill = (LinearLayout) JobDriver.view(screen, R.id.ll_bill_services_params);
        for (int i = 0; i < bill.getChildCount(); i++) { // a row per selection event the spinner reports
            assertEquals("Delivery email ID", ((TextView) bill.getChildAt(i).findViewById(R.id.tv_bill_serv_param_name)).getText().toString());
            JobDriver.type(bill.getChildAt(i).findViewById(R.id.et_bill_serv_param_dox_code), "meera.kapoor@mail.example");
        }
        addresses(screen, "110001", "Delhi", "Delhi", "9811144455");
        validateCaf(screen);
        List<JSONObject> validated = JobDriver.records().submissions("validatecaf");
        assertTrue("the green bill went with the CAF", validated.get(validated.size() - 1).toString().contains("\"offerId\":\"BS01\""));
        String cafNumber = consentsAndSubmission(screen, "9811144455");
        List<JSONObject> submitted = JobDriver.records().submissions("nonEkycSubmitCaf");
        assertEquals(cafNumber, submitted.get(submitted.size() - 1).optString("cafNumber"));
        assertEquals("CAF submitted", cafs.get(cafs.size() - 1).optString("status"));
    }

    /**
     * In the circles of hvgOnOffCircles the documents go through the face SDK's document capture
     * (the POI read by the face service) and the live photo through its selfie screen (liveness,
     * then matched with the POI): the photo is kept and the CAF details step opens.
     */
    @Test
    @Config(shadows = { PhotoCamera.class, FaceInView.class })
    public void faceSdkDocumentsAndLivePhotoKept() throws Exception {
        tile104("[\"5\"]");
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        validateNumberAndSim(screen, "Postpaid Individual", "9899000066", "8991000000000006781");
        JobDriver.waitForTasks();
        // the passport's sides through the SDK's document capture, each read by the face service
        choose(screen, R.id.sp_poi_document, "Passport");
        JobDriver.type(screen, R.id.et_poi_number, "K1234567");
        JobDriver.type(screen, R.id.et_poi_date_of_issue, "01/01/2020");
        for (String side : new String[] { "front", "back" }) {
            Camera.document = "passport_" + side;
            PaperActivationJobTest.photographDocument(screen, side.equals("front") ? R.id.iv_poi_front_image : R.id.iv_poi_back_image);
            assertTrue("the " + side + " read as the passport's" + JobDriver.screenState(), JobDriver.alert() == null);
        }
        Camera.document = null;
        choose(screen, R.id.sp_poa_document, "Electricity Bill");
        JobDriver.type(screen, R.id.et_poa_number, "EB998877");
        JobDriver.type(screen, R.id.et_poa_date_of_issue, "01/02/2024");
        PaperActivationJobTest.photographDocument(screen, R.id.iv_poa_front_image);
        PaperActivationJobTest.photographDocument(screen, R.id.iv_poa_back_image);
        // the live photo on the SDK's selfie screen: live, then matched with the passport
        final ImageView live = (ImageView) JobDriver.view(screen, R.id.iv_live_photo);
        final Object placeholder = live.getDrawable();
        JobDriver.forgetStartedActivities();
        JobDriver.tap(live);
        PaperActivationJobTest.takeSelfie(screen);
        assertTrue("the live photo shows" + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                return live.getDrawable() != placeholder;
            }
        }, JobDriver.SHORT_WAIT_MS));
        JobDriver.waitForTasks();
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue("the CAF details step shows" + JobDriver.screenState(),
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof ValidateSubmitCafFragment);
        assertTrue("the live photo is kept for the CAF",
                !SecurePreferenceHelper.getSecureString(screen, "subscriberImagePostpaid").isEmpty());
    }

    /**
     * Enterprise (tile 104, Enterprise): where it differs from the consumer's path: the corporate
     * account searched, its organisation units and deals, the corporate activation and customer
     * types, after the documents the corporate plans (getPricePlanCorporate) with the plan's
     * lists, and the CAF validated with the corporate plan, account and OU (validatecaf); the
     * consents that follow are a consumer's.
     */
    @Test
    public void enterpriseAccountAndCorporatePlans() {
        PostpaidNonEkycActivity screen = enterprise("Corporate Individual Liable", null, "9899000022", "8991000000000002345");
        planAndCustomer(screen, "Cor", "Corporate 599");
        addresses(screen, "110001", "Delhi", "Delhi", "9811144422");
        validateCaf(screen, "Corporate 599");
        List<JSONObject> validated = JobDriver.records().submissions("validatecaf");
        JSONObject caf = validated.get(validated.size() - 1);
        assertEquals("the corporate CAF", "Y CA5001 OU51", caf.optString("isCorporate") + " " + caf.optString("corpAccountId") + " " + caf.optString("ouId"));
        JobDriver.answerAlert("OTP sent to 9811144422", JobDriver.SHORT_WAIT_MS);
    }

    /**
     * Enterprise with the account's deal: the deal's plan and scheme (getTariffAndSchemeForDeal)
     * come locked, its waiver and VAS ticked; the CAF on the deal's plan validated and submitted.
     */
    @Test
    public void enterpriseDealCafSubmitted() {
        PostpaidNonEkycActivity screen = enterprise("Corporate Individual Liable", "Acme Fleet Deal", "9899000088", "8991000000000008903");
        assertEquals("the deal's plan", "Corporate 599", JobDriver.text(screen, R.id.et_tariff_plan));
        assertEquals("the deal's scheme", "Security Deposit Waiver", ((Spinner) JobDriver.view(screen, R.id.sp_scheme)).getSelectedItem());
        assertTrue("plan and scheme locked", !JobDriver.view(screen, R.id.et_tariff_plan).isEnabled() && !JobDriver.view(screen, R.id.sp_scheme).isEnabled());
        parametersAndCustomer(screen);
        addresses(screen, "110001", "Delhi", "Delhi", "9811144433");
        validateCaf(screen, "Corporate 599");
        List<JSONObject> validated = JobDriver.records().submissions("validatecaf");
        assertTrue("the deal's waiver went with the CAF", validated.get(validated.size() - 1).toString().contains("CORP599-SDW-W1"));
        String cafNumber = consentsAndSubmission(screen, "9811144433");
        List<JSONObject> submitted = JobDriver.records().submissions("nonEkycSubmitCaf");
        assertEquals(cafNumber, submitted.get(submitted.size() - 1).optString("cafNumber"));
    }

    /**
     * Enterprise, Corporate Owned Individual Paid (COIP): the account's authorised signatories
     * (getAuthSignatory) to pick from, the one picked filling the signatory's email and number, and
     * the account's registered office (getOAAddress) as the official address.
     */
    @Test
    public void coipSignatoryAndRegisteredOffice() {
        PostpaidNonEkycActivity screen = enterprise("Corporate Owned Individual Paid", null, "9899000055", "8991000000000005678");
        assertEquals("Rajesh Khanna, Nisha Arora, Vivek Menon", items((Spinner) JobDriver.view(screen, R.id.sp_authorized_signatory_field)));
        choose(screen, R.id.sp_authorized_signatory_field, "Nisha Arora");
        assertEquals("nisha.arora@acme.example", JobDriver.text(screen, R.id.et_authorized_signatory_email_field));
        assertEquals("9811000502", JobDriver.text(screen, R.id.et_authorized_contact_field));
        assertEquals("Plot 21, Connaught Place, Near Barakhamba Road, India, Delhi, Delhi, 110001", JobDriver.text(screen, R.id.et_blockNumber_oa) + ", "
                + JobDriver.text(screen, R.id.et_area_oa) + ", " + JobDriver.text(screen, R.id.et_landmark_oa) + ", " + JobDriver.text(screen, R.id.et_country_oa)
                + ", " + JobDriver.text(screen, R.id.sp_state_oa) + ", " + JobDriver.text(screen, R.id.sp_city_oa) + ", " + JobDriver.text(screen, R.id.sp_pincode_oa));
    }

    /**
     * Tile 104, Enterprise: the HYBRID product, the account Acme found, its Delhi office, the
     * activation type (and the deal, when named), Corporate, Individual, the CPOS id, the number and SIM
     * validated, the documents.
     */
    static PostpaidNonEkycActivity enterprise(String activationType, String deal, String number, String sim) {
        tile104();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_enterprise));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        Spinner products = (Spinner) JobDriver.view(screen, R.id.sp_productType);
        assertTrue("RED is not offered to an enterprise: " + items(products), !items(products).contains("RED"));
        choose(screen, R.id.sp_productType, "HYBRID");
        JobDriver.type(screen, R.id.et_corporate_account, "Acme");
        JobDriver.tap(screen, R.id.iv_corporate_account_search_btn);
        JobDriver.waitForTasks();
        choose(screen, R.id.sp_corporateAccount_field, "Acme Logistics Pvt Ltd");
        choose(screen, R.id.sp_ou_field, "Acme Delhi Office");
        if (deal != null)
            choose(screen, R.id.sp_deal_field, deal);
        choose(screen, R.id.sp_activationType_field, activationType);
        choose(screen, R.id.sp_customerType_field, "Corporate");
        choose(screen, R.id.sp_customerClass_field, "Individual");
        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        JobDriver.type(screen, R.id.et_enter_phone_no, number);
        JobDriver.type(screen, R.id.et_enter_sim, sim);
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.answerAlert("SIM and mobile number validated successfully", JobDriver.SHORT_WAIT_MS);
        documents(screen);
        return screen;
    }

    /**
     * FLEXI (tile 104, Consumer, product FLEXI): the flexi plans (getFlexiPlan); the plan picked
     * brings its pack limits and packs (fetchFlexiPlan); a pack row (type, pack, its max instance,
     * quantity); the CAF with its pack validated and submitted.
     */
    @Test
    public void flexiConnectionWithPacksSubmitted() {
        tile104();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        validateNumberAndSim(screen, "FLEXI", "Postpaid Individual", "9899000077", "8991000000000007892");
        documents(screen);

        planAndCustomer(screen, "Fle", "Flexi 299");
        assertEquals("the plan's pack limits", "1 3", JobDriver.text(screen, R.id.tv_minflexi_packs_field) + " " + JobDriver.text(screen, R.id.tv_maxflexi_packs_field));
        JobDriver.tap(screen, R.id.iv_add);
        ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) JobDriver.view(screen, R.id.ll_flexi_packs_container)).getChildAt(0)).getChildAt(0);
        // Voice's one pack is over this plan's limit: its pack spinner still shows the placeholder
        choose((Spinner) row.findViewById(R.id.sp_flexi_types), "Voice");
        assertEquals("Select", ((Spinner) row.findViewById(R.id.sp_flexi_packs)).getSelectedItem());
        choose((Spinner) row.findViewById(R.id.sp_flexi_types), "Data");
        assertEquals("the type's packs", "Select, Data 1GB, Data 5GB", items((Spinner) row.findViewById(R.id.sp_flexi_packs)));
        // picked once, as a finger does (Robolectric's setSelection(int) reports the pick twice)
        ((Spinner) row.findViewById(R.id.sp_flexi_packs)).setSelection(1, false);
        JobDriver.waitForTasks();
        assertEquals("the pack's max instance", "3", ((TextView) row.findViewById(R.id.et_max_instance)).getText().toString());
        JobDriver.type(((ViewGroup) row.getChildAt(2)).getChildAt(2), "2");
        addresses(screen, "110001", "Delhi", "Delhi", "9811144488");
        validateCaf(screen, "Flexi 299");
        List<JSONObject> validated = JobDriver.records().submissions("validatecaf");
        assertTrue("the pack went with the CAF", validated.get(validated.size() - 1).toString().contains("FP11"));
        String cafNumber = consentsAndSubmission(screen, "9811144488");
        List<JSONObject> submitted = JobDriver.records().submissions("nonEkycSubmitCaf");
        assertEquals(cafNumber, submitted.get(submitted.size() - 1).optString("cafNumber"));
    }

    /**
     * eSIM (tile 104, Consumer, eSIM in an eSIM circle): the same steps as a consumer's, and after
     * the CAF's validation the eSIM's QR code (getQRCode) shown before the consents; the CAF goes in
     * marked as an eSIM.
     */
    @Test
    public void esimConnectionWithQrCodeSubmitted() {
        tile104();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_esim));
        Intent started = JobDriver.expectStarted(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("eSIM", started.getStringExtra("from"));
        PostpaidNonEkycActivity screen = JobDriver.launch(started);
        JobDriver.waitForTasks();

        validateNumberAndSim(screen, "Postpaid Individual", "9899000033", null);
        documents(screen);
        cafDetails(screen, "9811144477");

        assertTrue("the QR code step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof QrCodeFragment);
        JobDriver.answerAlert("QR code generated for mobile number 9899000033", JobDriver.SHORT_WAIT_MS);
        assertNotNull("the QR code shows", ((ImageView) JobDriver.view(screen, R.id.iv_id_qr_code)).getDrawable());
        // Next is enabled 15 s after the code shows (time for the customer to scan it)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        JobDriver.tap(screen, R.id.btn_next);
        String cafNumber = consentsAndSubmission(screen, "9811144477");
        List<JSONObject> submitted = JobDriver.records().submissions("nonEkycSubmitCaf");
        assertEquals(cafNumber, submitted.get(submitted.size() - 1).optString("cafNumber"));
        assertEquals("Y", submitted.get(submitted.size() - 1).optString("isEsim"));
    }

    /**
     * MNP (tile 104, Consumer, an MNP activation type): a number of another operator ported in;
     * where it differs from a new connection: the porting details of the CAF (bill values, credit
     * limit, AON, port-in code, UPC date) that validatecaf receives.
     */
    @Test
    public void mnpPortingDetailsValidated() {
        tile104();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();

        validateNumberAndSim(screen, "MNP Individual with AUTH DOC", "9899000044", "8991000000000004567");
        documents(screen);

        // the porting details: a prepaid number of another operator, its UPC of today
        assertTrue("the porting details show", JobDriver.visible(screen, R.id.ll_all_mnp));
        JobDriver.tap(screen, R.id.rb_prepaid);
        JobDriver.type(screen, R.id.et_current_bill_value, "450");
        // a prepaid number: the form hides the existing credit limit and asks the competitor's
        JobDriver.type(screen, R.id.et_competitor_credit_limit_mnp, "500");
        JobDriver.type(screen, R.id.et_subscriber_aon, "365");
        JobDriver.type(screen, R.id.et_last_bill_value, "420");
        JobDriver.type(screen, R.id.et_last_paid_value_mnp, "420");
        JobDriver.type(screen, R.id.et_port_in_code, "AB123456");
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy");
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        JobDriver.type(screen, R.id.tv_upc_date_field, day.format(new java.util.Date()));
        // an MNP activation also needs the official email address
        JobDriver.type(screen, R.id.et_email_address_official, "accounts@employer.example");
        cafDetails(screen, "9811144499");
        List<JSONObject> validated = JobDriver.records().submissions("validatecaf");
        assertTrue("the port-in code went with the CAF", validated.get(validated.size() - 1).toString().contains("AB123456"));
        // the consents that follow are a new connection's
        JobDriver.answerAlert("OTP sent to 9811144499", JobDriver.SHORT_WAIT_MS);
    }

    /**
     * An outstation customer (a Mumbai address, the store's circle Delhi): the local reference in
     * the circle, its address's state, city and pincode picked from the lookups' lists, verified by
     * the retailer's declaration; the CAF validated.
     */
    @Test
    public void outstationLocalReferenceValidated() {
        tile104();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_consumer));
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_rbutton_normal));
        PostpaidNonEkycActivity screen = JobDriver.open(PostpaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        validateNumberAndSim(screen, "Postpaid Individual", "9899000099", "8991000000000009014");
        documents(screen);
        planAndCustomer(screen);
        addresses(screen, "400086", "Maharashtra", "Mumbai", "9811144466");
        assertTrue("the local reference form shows", JobDriver.visible(screen, R.id.layout_oustationform));
        JobDriver.type(screen, R.id._et_local_ref_firstname, "Kiran");
        JobDriver.type(screen, R.id._et_local_ref_lastname, "Joshi");
        JobDriver.type(screen, R.id.et_local_ref_address_blockNumber, "14");
        JobDriver.type(screen, R.id.et_local_ref_address_area, "Karol Bagh");
        JobDriver.type(screen, R.id.et_local_ref_address_landmark, "Near Metro Station");
        key(screen, R.id.et_local_ref_address_state, "Del");
        pick("Delhi");
        key(screen, R.id.et_local_ref_address_city, "Del");
        pick("Delhi");
        key(screen, R.id.et_local_ref_address_pincode, "1100");
        pick("110005");
        JobDriver.type(screen, R.id._et_local_ref_phnno, "9810000315");
        JobDriver.type(screen, R.id._et_local_ref_contactByPos, "Kiran Joshi");
        JobDriver.type(screen, R.id._et_no_of_telecaller, "9810000316");
        JobDriver.tick(screen, R.id.cb_tele_verf_check);
        // the retailer declares the local reference tele-verified
        JobDriver.tap(screen, R.id.radio_televerification);
        JobDriver.tick(screen, R.id.cb_declaration_televerif);
        validateCaf(screen);
        JobDriver.answerAlert("OTP sent to 9811144466", JobDriver.SHORT_WAIT_MS);
    }

    /**
     * The SIM validation step of a consumer: RED, the activation type, Consumer, Individual, the
     * CPOS id, the number typed key by key (none when the form brings it) and the SIM (none for an
     * eSIM: the profile reserved for the number fills it) validated.
     */
    public static void validateNumberAndSim(PostpaidNonEkycActivity screen, String activationType, String number, String sim) {
        validateNumberAndSim(screen, "RED", activationType, number, sim);
    }

    static void validateNumberAndSim(PostpaidNonEkycActivity screen, String product, String activationType, String number, String sim) {
        choose(screen, R.id.sp_productType, product);
        choose(screen, R.id.sp_activationType_field, activationType);
        choose(screen, R.id.sp_customerType_field, "Consumer");
        choose(screen, R.id.sp_customerClass_field, "Individual");
        JobDriver.type(screen, R.id.et_userId, "CPOS01");
        if (number != null)
            key(screen, R.id.et_enter_phone_no, number);
        if (sim == null) {
            JobDriver.waitForTasks();
            List<JSONObject> reserved = JobDriver.records().submissions("getSimNumber");
            String esim = reserved.get(reserved.size() - 1).optString("ICCID");
            JobDriver.answerAlert("eSIM " + esim + " is reserved for ", JobDriver.SHORT_WAIT_MS);
            assertEquals("the number and the reserved eSIM stay", reserved.get(reserved.size() - 1).optString("msisdn") + esim,
                    (JobDriver.text(screen, R.id.et_enter_phone_no) + JobDriver.text(screen, R.id.et_enter_sim)).replaceAll("[^0-9]", ""));
        } else
            JobDriver.type(screen, R.id.et_enter_sim, sim);
        JobDriver.tap(screen, R.id.btn_validate_sim_and_mobile_no);
        JobDriver.answerAlert("SIM and mobile number validated successfully", JobDriver.SHORT_WAIT_MS);
    }

    /** The documents step: POI and POA numbers, dates and photos, the live photo; the CAF details step opens. */
    public static void documents(PostpaidNonEkycActivity screen) {
        JobDriver.waitForTasks();
        // the documents: numbers, issue dates and both sides photographed with the app's document camera
        choose(screen, R.id.sp_poi_document, "Passport");
        JobDriver.type(screen, R.id.et_poi_number, "K1234567");
        JobDriver.type(screen, R.id.et_poi_date_of_issue, "01/01/2020");
        photograph(screen, R.id.iv_poi_front_image);
        photograph(screen, R.id.iv_poi_back_image);
        choose(screen, R.id.sp_poa_document, "Electricity Bill");
        JobDriver.type(screen, R.id.et_poa_number, "EB998877");
        JobDriver.type(screen, R.id.et_poa_date_of_issue, "01/02/2024");
        photograph(screen, R.id.iv_poa_front_image);
        photograph(screen, R.id.iv_poa_back_image);
        // the customer's live photo (eye-blink camera), confirmed
        JobDriver.tap(screen, R.id.iv_live_photo);
        Intent live = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent face = new Intent().putExtra("FaceImageValue", jpeg());
        Shadows.shadowOf(screen).receiveResult(live, Activity.RESULT_OK, face);
        JobDriver.idle();
        JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        JobDriver.tap(screen, R.id.btn_next);
        JobDriver.waitForTasks();
        assertTrue("the CAF details step shows (toast: " + JobDriver.lastToast() + ")",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof ValidateSubmitCafFragment);
        JobDriver.waitForTasks();
        assertTrue("the tariff plan field shows", JobDriver.visible(screen, R.id.et_tariff_plan));
    }

    /**
     * The CAF details step: plan (and its parameters, scheme, FOS), the customer, the addresses
     * through the lookups, the alternate number; the CAF validated.
     */
    public static void cafDetails(PostpaidNonEkycActivity screen, String alternateNumber) {
        planAndCustomer(screen);
        addresses(screen, "110001", "Delhi", "Delhi", alternateNumber);
        validateCaf(screen);
    }

    /** The plan with its parameters, scheme and FOS; the customer's title, names, birth date and marital status. */
    static void planAndCustomer(PostpaidNonEkycActivity screen) {
        planAndCustomer(screen, "RED", "RED 499");
    }

    static void planAndCustomer(PostpaidNonEkycActivity screen, String search, String plan) {
        // the tariff plan picked from the searchable plan list, its scheme and VAS lists loaded
        JobDriver.type(screen, R.id.et_tariff_plan, search);
        pick(plan);
        assertEquals(plan, JobDriver.text(screen, R.id.et_tariff_plan));
        assertTrue("the plan's schemes are offered", items((Spinner) JobDriver.view(screen, R.id.sp_scheme)).contains("Standard"));
        choose(screen, R.id.sp_scheme, "Standard");
        parametersAndCustomer(screen);
    }

    /** The plan's parameters, the field officer found by name; the customer's title, names, birth date and marital status. */
    static void parametersAndCustomer(PostpaidNonEkycActivity screen) {
        assertEquals("the plan's parameters show", 2, ((LinearLayout) JobDriver.view(screen, R.id.ll_TariffPlan)).getChildCount());

        // the plan's parameters as the customer gives them
        LinearLayout parameters = (LinearLayout) JobDriver.view(screen, R.id.ll_TariffPlan);
        for (int i = 0; i < parameters.getChildCount(); i++) {
            String name = ((android.widget.TextView) parameters.getChildAt(i).findViewById(R.id.tv_tariffParamName)).getText().toString();
            JobDriver.type(parameters.getChildAt(i).findViewById(R.id.et_tariffParamDoxCode), name.contains("email") ? "meera.kapoor@mail.example" : "1000");
        }
        // the field officer found by name
        JobDriver.type(screen, R.id.et_fos, "Rahul");
        JobDriver.tap(screen, R.id.fos_search_btn);
        JobDriver.waitForTasks();
        choose(screen, R.id.sp_fos_field, "Rahul Verma");

        // the customer: gender, then the title list for it, names, date of birth, marital status
        choose(screen, R.id.sp_gender_field, "F");
        choose(screen, R.id.sp_title_field, "Ms.");
        JobDriver.type(screen, R.id.et_customer_firstname_pa, "Meera");
        JobDriver.type(screen, R.id.et_customer_lastname_pa, "Kapoor");
        JobDriver.type(screen, R.id.et_date_of_birth, "14/02/1992");
        choose(screen, R.id.sp_marital_status, "Single");
        JobDriver.type(screen, R.id.et_father, "Anil Kapoor");
    }

    /**
     * The permanent address (its pincode brings the state and city; outside the circle's state the
     * app says the customer is outstation), the residential address picked from the lookups' lists,
     * the alternate number and its relationship.
     */
    static void addresses(PostpaidNonEkycActivity screen, String pincode, String state, String city, String alternateNumber) {
        // on a device the next frame (the city spinner reporting the pincode's city) comes long
        // before the outstation check's answer: lay the screen out when the state arrives
        final View window = screen.getWindow().getDecorView();
        ((TextView) JobDriver.view(screen, R.id.et_state_pa)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                JobDriver.layOut(window);
            }
        });
        JobDriver.type(screen, R.id.et_pincode_pa, pincode);
        JobDriver.waitForTasks();
        assertEquals(state, JobDriver.text(screen, R.id.et_state_pa));
        assertEquals("the pincode's city comes chosen", city, ((Spinner) JobDriver.view(screen, R.id.sp_city)).getSelectedItem());
        if (!state.equals("Delhi"))
            JobDriver.answerAlert(screen.getString(R.string.outstation_message), JobDriver.SHORT_WAIT_MS);
        JobDriver.type(screen, R.id.et_blockNumber_pa, "14B");
        JobDriver.type(screen, R.id.et_area_pa, "Connaught Place");
        JobDriver.type(screen, R.id.et_landmark_pa, "Near Regal Cinema");
        JobDriver.type(screen, R.id.et_contact_no_pa, "9811122233");
        JobDriver.waitForTasks();
        JobDriver.type(screen, R.id.et_no_of_connections, "1");
        // the residential address: state, city and pincode picked from the lookups' lists
        JobDriver.type(screen, R.id.et_ra_blockNumber, "14B");
        JobDriver.type(screen, R.id.et_ra_area, "Connaught Place");
        JobDriver.type(screen, R.id.et_ra_landmark, "Near Regal Cinema");
        key(screen, R.id.sp_ra_state, state.substring(0, 3));
        pick(state);
        key(screen, R.id.sp_ra_city, city.substring(0, 3));
        pick(city);
        key(screen, R.id.sp_ra_pincode, pincode.substring(0, 4));
        pick(pincode);
        JobDriver.tap(screen, R.id.rb_residential);
        JobDriver.type(screen, R.id.et_alternate_contact_no, alternateNumber);
        JobDriver.waitForTasks();
        choose(screen, R.id.spn_relation, "Father");
    }

    /** Email, PAN and the declarations; the CAF validated. */
    static void validateCaf(PostpaidNonEkycActivity screen) {
        validateCaf(screen, "RED 499");
    }

    static void validateCaf(PostpaidNonEkycActivity screen, String plan) {
        JobDriver.type(screen, R.id.et_email_address_personal, "meera.kapoor@mail.example");
        JobDriver.type(screen, R.id.et_pan_no, "ABCDE1234F");
        for (int box : new int[] { R.id.cb_smry_terms_and_condition_check, R.id.cb_declaration1, R.id.cb_declaration2,
                R.id.cb_declaration3, R.id.cb_declaration4, R.id.cb_declaration5, R.id.cb_declaration6 })
            JobDriver.tick(screen, box);
        JobDriver.tap(screen, R.id.btn_validate_caf);
        JobDriver.answerAlert("CAF validated successfully for " + plan, JobDriver.SHORT_WAIT_MS);
    }

    /** The subscriber's and the retailer's consent, and the CAF submitted; returns the CAF number. */
    public static String consentsAndSubmission(PostpaidNonEkycActivity screen, String alternateNumber) {
        // the subscriber's consent: the OTP sent to the alternate number
        assertTrue("the subscriber consent step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof SubscriberConsentFragment);
        JobDriver.answerAlert("OTP sent to " + alternateNumber, JobDriver.SHORT_WAIT_MS);
        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("customer:postpaid", alternateNumber).code);
        JobDriver.tap(screen, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        assertTrue("the retailer consent step shows",
                screen.getFragmentManager().findFragmentById(R.id.framelayout_main_container) instanceof RetailerConsentFragment);
        JobDriver.waitForTasks();

        // the seller's (the store's) consent: the OTP sent to the ETOP number, the seller's photo, the terms
        JobDriver.type(screen, R.id.et_enter_otp, JobDriver.records().lastOtp("customer:postpaid", JobDriver.STORE).code);
        JobDriver.tap(screen, R.id.iv_retailer_photograph);
        Intent selfie = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(screen).receiveResult(selfie, Activity.RESULT_OK, new Intent().putExtra("FaceImageValue", jpeg()));
        JobDriver.idle();
        for (int box : new int[] { R.id.cb_terms_and_condition_check, R.id.cb_tele_verf_check, R.id.cb_smry_terms_and_condition_check,
                R.id.cb_applicant_verify_by_me_retailer_non_ekyc_check, R.id.cb_poi_poa_original_retailer_non_ekyc_check,
                R.id.cb_OTP_as_a_signature_retailer_non_ekyc_check, R.id.cb_taken_consent_from_customer })
            JobDriver.tick(screen, box);
        JobDriver.tap(screen, R.id.btn_verify_otp);
        JobDriver.answerAlert("OTP verified successfully", JobDriver.SHORT_WAIT_MS);
        // the seller's first photo goes onto its profile
        JobDriver.answerAlert("Photo updated successfully", JobDriver.SHORT_WAIT_MS);
        assertTrue(JobDriver.records().user(JobDriver.STORE).photo.length() > 0);
        JobDriver.waitForTasks();
        // the CAF goes in a minute after its validation (the bottom sheet counts it down)
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        JobDriver.waitForTasks();
        List<JSONObject> cafs = JobDriver.records().submissions("postpaidCaf");
        String cafNumber = cafs.get(cafs.size() - 1).optString("cafNumber");
        JobDriver.answerAlert("Your request for ref. no." + cafNumber + " has been submitted successfully.", JobDriver.SHORT_WAIT_MS);
        JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS);
        return cafNumber;
    }

    /** Types the text key by key (the address lookups start on the third or fourth key). */
    static void key(PostpaidNonEkycActivity screen, int id, String text) {
        android.widget.EditText field = (android.widget.EditText) JobDriver.view(screen, id);
        for (char c : text.toCharArray())
            field.getText().append(c);
        JobDriver.idle();
    }

    /** Picks the entry from the list of the search dialog a lookup opened. */
    public static void pick(String entry) {
        JobDriver.waitForTasks();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_honorific);
        JobDriver.layOut(list);
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (entry.equals(list.getAdapter().getItem(i)))
                at = i;
        assertTrue(entry + " offered", at >= 0);
        list.performItemClick(list.getChildAt(at), at, at);
        JobDriver.waitForTasks();
    }
}
