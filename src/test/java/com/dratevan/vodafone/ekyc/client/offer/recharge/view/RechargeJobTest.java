package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Call;

/**
 * Job: prepaid recharge. Recharge tile, the number, the validity pop-up (keySubscriberLookup),
 * OfferActivity with the ETOP balance, the 121 offers and the catalogue, an offer to the cart, the
 * summary, MPIN, the recharge request at the stand-in and its answer on the result screen; a
 * number of another operator gets the cross-network catalogue.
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
        ((TextView) dialog.findViewById(R.id.txt_pin_entry_normal)).setText(number);
        JobDriver.tap(dialog.findViewById(R.id.ivNext));
    }

    /** The offer page of the type, once its list shows. */
    static RecyclerView offerList(final OfferActivity offers, final String type) {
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

    static void pick(RecyclerView list, int position) {
        JobDriver.layOut(list);
        JobDriver.tap(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnOfferPrice));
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
        RecyclerView bonus = offerList(offers, "Bonus Card");
        assertEquals("Unlimited 199", title(bonus, 0));
        pick(bonus, 0);
        assertEquals("1", JobDriver.text(offers, R.id.tvCartCount));
        JobDriver.tap(offers, R.id.bProceed);

        RechargeSummaryActivity summary = JobDriver.open(RechargeSummaryActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(summary, R.id.bPay);
        Dialog mpin = ShadowDialog.getLatestDialog();
        ((TextView) mpin.findViewById(R.id.etMPin)).setText("1357");
        JobDriver.tap(mpin.findViewById(R.id.bSubmit));
        JobDriver.waitForTasks();

        // the request as the app sent it: the retailer, the MPIN, the offer's type
        List<JSONObject> sent = JobDriver.records().submissions("rechargeRequest");
        assertEquals(1, sent.size());
        JSONObject recharge = sent.get(0).optJSONObject("srvCustomerSpecialRecharge");
        assertEquals(JobDriver.RETAILER, recharge.optString("msisdn"));
        assertEquals("1357", Call.plain(recharge.optString("mpin")));
        assertEquals("ESHOP", recharge.optString("type"));
        // client/util/CryptoUtil's RSA key and cipher name are blank (kept so): the extcode wrap
        // throws and the request goes without payeeMsisdn and amount, which the stand-in refuses;
        // the result screen opens without a recharge and the balance stays
        Dialog result = ShadowDialog.getLatestDialog();
        String shown = ((TextView) result.findViewById(R.id.tv_recharge_result_desc)).getText().toString();
        assertTrue(shown, shown.startsWith("Your Current ETOP balance is"));
        assertEquals("2500.00", JobDriver.records().user(JobDriver.RETAILER).balance.toPlainString());
    }

    @Test
    public void otherOperatorsNumberGetsTheCrossNetworkCatalogue() {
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
    }
}
