package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import backend.Call;
import backend.StandInServer;

/**
 * Job: prepaid recharge. Recharge tile, the number, the validity pop-up (keySubscriberLookup),
 * OfferActivity with the ETOP balance, the 121 offers and the catalogue, two offers to the cart, the
 * summary, MPIN, a recharge request for each offer in turn at the stand-in and the answers on the
 * summary; a number of the register has the same offers; a number of another operator gets the
 * cross-network catalogue.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobTest {

    static final String SUBSCRIBER = "9812345678";

    @BeforeClass
    public static void backEnd() {
        JobDriver.startBackEnd();
    }

    /** From the home screen: the Recharge tile, the number typed, the search arrow tapped. */
    static void enterNumber(HomeScreenActivityNew home, String number) {
        JobDriver.tapTile(home, 102);
        Dialog dialog = ShadowDialog.getLatestDialog();
        JobDriver.type(dialog.findViewById(R.id.txt_pin_entry_normal), number);
        JobDriver.tap(dialog.findViewById(R.id.ivNext));
    }

    /**
     * The offer page of the type opened as a user does: its tab tapped (the tab row scrolls sideways
     * to it), then the pages slide to it, a frame each 16 ms (the frames' draw runs the pager's
     * computeScroll, which Robolectric doesn't draw).
     */
    static void openPage(OfferActivity offers, String type) {
        TabLayout tabs = (TabLayout) JobDriver.view(offers, R.id.tlOfferTabs);
        ViewPager pages = (ViewPager) JobDriver.view(offers, R.id.vpOffers);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (type.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                JobDriver.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(i));
                for (int frame = 0; frame < 60; frame++) {
                    shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
                    pages.computeScroll();
                }
                return;
            }
        }
        fail("no tab " + type);
    }

    /** The offer page of the type, its tab tapped, once its list shows. */
    static RecyclerView offerList(final OfferActivity offers, final String type) {
        openPage(offers, type);
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue("the " + type + " offers show" + JobDriver.screenState(), JobDriver.waitUntil(new JobDriver.Condition() {
            @Override
            public boolean holds() {
                for (Fragment page : offers.getSupportFragmentManager().getFragments()) {
                    if (page instanceof BestOfferFragment && type.equals(page.getArguments().getString("type"))) {
                        list[0] = (RecyclerView) page.getView().findViewById(R.id.rvBestOffers);
                        JobDriver.layOut(list[0]);
                        return list[0].getAdapter().getItemCount() > 0;
                    }
                }
                return false;
            }
        }, JobDriver.SHORT_WAIT_MS));
        return list[0];
    }

    static String title(RecyclerView list, int position) {
        JobDriver.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvOfferTitle)).getText().toString();
    }

    /** The validity a row shows (tvOfferDays). */
    static String days(RecyclerView list, int position) {
        JobDriver.layOut(list);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvOfferDays)).getText().toString();
    }

    static void pick(RecyclerView list, int position) {
        JobDriver.layOut(list);
        JobDriver.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnOfferPrice));
    }

    /** Proceeds with the cart and pays with the retailer's MPIN. */
    static void payWithMpin(OfferActivity offers) {
        JobDriver.tap(offers, R.id.bProceed);
        RechargeSummaryActivity summary = JobDriver.open(RechargeSummaryActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(summary, R.id.bPay);
        Dialog mpin = ShadowDialog.getLatestDialog();
        JobDriver.type(mpin.findViewById(R.id.etMPin), "1357");
        JobDriver.tap(mpin.findViewById(R.id.bSubmit));
        JobDriver.waitForTasks();
    }

    @Test
    public void offersToCartMpinRechargeAndNewBalance() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        enterNumber(home, SUBSCRIBER);
        JobDriver.waitForTasks();
        Dialog validity = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) validity.findViewById(R.id.tv_errorMsg)).getText().toString().startsWith("Outgoing & Data Services Validity"));
        JobDriver.tap(validity.findViewById(R.id.btnOk));

        OfferActivity offers = JobDriver.open(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.waitForTasks();
        assertEquals("\u20b9 2500.00", JobDriver.text(offers, R.id.tvBalance));
        RecyclerView special = offerList(offers, "121 OFFER");
        assertEquals("Special 230", title(special, 0)); // priced from the number's last digit
        assertEquals("28 days", days(special, 0));
        pick(special, 0);
        RecyclerView bonus = offerList(offers, "Bonus Card");
        assertEquals("Unlimited 199", title(bonus, 0));
        assertEquals("28 days", days(bonus, 0));
        pick(bonus, 0);
        assertEquals("2", JobDriver.text(offers, R.id.tvCartCount));
        payWithMpin(offers);

        // a request for each offer of the cart, in turn: the retailer, who logged in, the MPIN, the offer's type
        List<JSONObject> sent = JobDriver.records().submissions("rechargeRequest");
        assertEquals(2, sent.size());
        String[] types = { "121", "ESHOP" };
        for (int i = 0; i < 2; i++) {
            JSONObject recharge = sent.get(i).optJSONObject("srvCustomerSpecialRecharge");
            assertEquals(types[i], sent.get(i).optString("csrType"));
            assertEquals(types[i], recharge.optString("type"));
            assertEquals(JobDriver.RETAILER, recharge.optString("msisdn"));
            assertEquals(JobDriver.RETAILER, recharge.optString("loginID"));
            assertEquals("1357", Call.plain(recharge.optString("mpin")));
        }
        // client/util/CryptoUtil's RSA key and cipher name are blank (kept so): the extcode wrap
        // throws and each request goes without payeeMsisdn and amount, which the stand-in refuses;
        // the summary shows both offers failed and the balance stays
        String shown = JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
        assertTrue(shown, shown.startsWith("Recharge of \u20b9 230. The recharge request carries no amount"));
        assertTrue(shown, shown.contains("Recharge of \u20b9 199. The recharge request carries no amount"));
        assertEquals("2500.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());
    }

    /**
     * A recharge made in the afternoon (the phone in a time zone where it is now 1 pm to 11 pm)
     * sends the time it was made, on the 24-hour clock.
     */
    @Test
    public void afternoonRechargeSendsItsTime() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            long now = System.currentTimeMillis();
            for (int hours = -12; hours <= 14; hours++) {
                Calendar local = Calendar.getInstance(new SimpleTimeZone(hours * 3600000, "GMT" + hours));
                local.setTimeInMillis(now);
                if (local.get(Calendar.HOUR_OF_DAY) >= 13) {
                    TimeZone.setDefault(local.getTimeZone());
                    break;
                }
            }
            HomeScreenActivityNew home = JobDriver.loginToHome();
            enterNumber(home, SUBSCRIBER);
            JobDriver.waitForTasks();
            JobDriver.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk)); // the validity pop-up
            OfferActivity offers = JobDriver.open(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
            JobDriver.waitForTasks();
            pick(offerList(offers, "Bonus Card"), 0);
            payWithMpin(offers);

            List<JSONObject> sent = JobDriver.records().submissions("rechargeRequest");
            String date = sent.get(sent.size() - 1).optJSONObject("srvCustomerSpecialRecharge").optString("date");
            long at = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).parse(date).getTime();
            assertTrue(date, Math.abs(System.currentTimeMillis() - at) < 10 * 60 * 1000L);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Refresh on a catalogue page loads the catalogue again: each of its offers still shows once. */
    @Test
    public void catalogueRefreshShowsEachOfferOnce() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        enterNumber(home, "9999900001"); // another operator's number: the catalogue only
        OfferActivity offers = JobDriver.launch(JobDriver.expectStarted(OfferActivity.class, JobDriver.SHORT_WAIT_MS));
        JobDriver.waitForTasks();
        RecyclerView internet = offerList(offers, "Internet");
        assertEquals(2, internet.getAdapter().getItemCount());
        JobDriver.tap(((View) internet.getParent()).findViewById(R.id.tvRefresh));
        JobDriver.waitForTasks();
        JobDriver.layOut(internet);
        assertEquals(2, internet.getAdapter().getItemCount());
        assertEquals("Data 48", title(internet, 0));
    }

    /** The 4G SIM prompt shown on the offer screen, or null. */
    static Dialog fourGPrompt() {
        Dialog prompt = null;
        for (Dialog shown : ShadowDialog.getShownDialogs())
            if (shown.findViewById(R.id.tv_4g_sim_message) != null)
                prompt = shown;
        return prompt;
    }

    /**
     * A subscriber of the register (no validity on file) is the operator's: the offer screen opens
     * with its 121 offers and the bonus cards, without the 4G prompt for its old SIM outside circle 14.
     */
    @Test
    public void registerSubscriberGetsTheOperatorsOffers() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        enterNumber(home, "9812345670");
        Intent own = JobDriver.expectStarted(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        assertFalse(own.getBooleanExtra("isCrossPlatRecharge", false));
        OfferActivity offers = JobDriver.launch(own);
        JobDriver.waitForTasks();
        assertNull("circle 5 has no 4G prompt (dynamicPopupCircle)", fourGPrompt());
        offerList(offers, "121 OFFER");
        assertEquals("Unlimited 199", title(offerList(offers, "Bonus Card"), 0));
    }

    /**
     * A recharge banner whose row has a message (the back end's prepaid banner table with a message
     * column, under the seeded table config's id 5) shows on the offer screen of the operator's number.
     */
    @Test
    public void rechargeBannerWithMessageShows() throws Exception {
        JSONArray columns = new JSONArray();
        for (String column : new String[] { "bannerId", "downloadUrl", "fileName", "subType", "amount", "criteria", "entityType", "message" })
            columns.put(new JSONObject().put("name", column).put("type", "text"));
        JobDriver.records().addRow("appconfig", new JSONObject().put("id", 5).put("entityKey", "prepaidBannerDetails-sync-config")
                .put("value", new JSONObject().put("uniqueColumns", "[\"bannerId\"]").put("requiredColumns", columns.toString()).toString()));
        JobDriver.records().addRow("prepaidBannerDetails", new JSONObject().put("bannerId", "21").put("fileName", "rc_199.png")
                .put("downloadUrl", StandInServer.url("gateway.example", "/ekyc/download.htm?entity=banner&id=1")).put("subType", "")
                .put("amount", "199").put("criteria", "").put("entityType", "RC").put("message", "Recharge with 199 for 28 days"));
        HomeScreenActivityNew home = JobDriver.loginToHome();
        enterNumber(home, "9812345670");
        OfferActivity offers = JobDriver.launch(JobDriver.expectStarted(OfferActivity.class, JobDriver.SHORT_WAIT_MS));
        JobDriver.waitForTasks();
        ViewPager banners = (ViewPager) JobDriver.view(offers, R.id.vpBanner);
        assertEquals(View.VISIBLE, banners.getVisibility());
        assertEquals(1, banners.getAdapter().getCount());
    }

    /** In a best-offer circle too (bestOfferCircles), another operator's number gets the catalogue. */
    @Test
    public void otherOperatorsNumberGetsTheCrossNetworkCatalogue() {
        JobDriver.records().putConfig("bestOfferCircles", new JSONArray(JobDriver.records().circles()).toString());
        HomeScreenActivityNew home = JobDriver.loginToHome();
        enterNumber(home, "9999900001"); // not the operator's: keySubscriberLookup answers "Invalid Vodafone Number"
        Intent cross = JobDriver.expectStarted(OfferActivity.class, JobDriver.SHORT_WAIT_MS);
        assertTrue(cross.getBooleanExtra("isCrossPlatRecharge", false));
        OfferActivity offers = JobDriver.launch(cross);
        JobDriver.waitForTasks();
        RecyclerView internet = offerList(offers, "Internet");
        assertEquals("Data 48", title(internet, 0));
        assertEquals(0, offers.getOffers("Bonus Card").size()); // the other operator's catalogue has no bonus cards
        assertEquals(0, offers.getOffers("121 OFFER").size()); // nor 121 offers
        for (Fragment page : offers.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof BestOfferFragment))
                continue;
            TextView message = (TextView) page.getView().findViewById(R.id.tvEmptyView);
            boolean none = offers.getOffers(page.getArguments().getString("type")).isEmpty();
            assertEquals("the empty message of the page that has no offers", none, message.isShown());
            assertEquals("No offers found", message.getText().toString());
        }
    }
}
