package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.prepaidActivation.MainPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.activations.nonekyc.MnpPrepaidActivation.MainMnpPrepaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.common.view.WhatNewModuleActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.OrderListSearchList;
import com.dratevan.vodafone.ekyc.client.pretopost.view.PreToPostMainActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.store.impl.MenuItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.EntityHandler;
import backend.Reply;
import backend.StandInServer;

/**
 * After login the sync fills the local store from the stand-in's sync entities, the home
 * tiles follow the synced circles and rights, and each tile opens its flow's first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSyncJobTest {

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @Test
    public void syncFillsStoreAndTilesFollowCircles() {
        // SIM exchange is live in circle 14 only; the retailer is in circle 5
        JobDriver.records().putConfig("simexCircle", "[\"14\"]");
        HomeScreenActivityNew home = JobDriver.loginToHome();

        SqliteDatabase store = new SqliteDatabase(home);
        assertEquals("AG05001", store.select("select agentCode from fetchAgent").get(0).get("agentCode"));
        assertEquals(6, store.select("select * from banner where bannerId NOT NULL").size());
        assertEquals(1, store.select("select * from metaData where data like '%\"simexCircle\"%'").size());

        assertEquals("T", tileItem(home, 102).getDescription());
        assertEquals("T", tileItem(home, 101).getDescription());
        assertEquals("F", tileItem(home, 109).getDescription());
        assertEquals("F", tileItem(home, 104).getDescription());

        // location on, high accuracy: the flows may start
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        JobDriver.forgetStartedActivities();
        JobDriver.tap(tile(home, 101));
        JobDriver.expectStarted(MainPrepaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(tile(home, 103));
        JobDriver.expectStarted(MainMnpPrepaidNonEkycActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(tile(home, 102));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof EnterNumberDialog && dialog.isShowing());
        dialog.dismiss();
        JobDriver.tap(tile(home, 109));
        assertEquals(home.getString(R.string.dont_have_rights), JobDriver.alertMessage());
        JobDriver.tapAlertOk();

        // a long press opens the tile's what's-new page, written from the synced description
        tile(home, 107).performLongClick();
        WhatNewModuleActivity whatNew = JobDriver.open(WhatNewModuleActivity.class, JobDriver.SHORT_WAIT_MS);
        assertEquals("GST Registration", JobDriver.text(whatNew, R.id.id_txt_Headtitle));
        assertEquals("Register your GST number", JobDriver.text(whatNew, R.id.text_MidleInfo));
        assertEquals(2, ((ViewGroup) JobDriver.view(whatNew, R.id.ll_dynamic_for_module_steps)).getChildCount());
    }

    /** The store, an entity type other than retailer and agent, has the tiles that addTile keeps for those; each opens. */
    @Test
    public void storeOpensTheTilesOfOtherEntityTypes() {
        HomeScreenActivityNew home = JobDriver.loginToHome(JobDriver.STORE, JobDriver.STORE_PASSWORD);
        Settings.Secure.putInt(home.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        for (int code : new int[] { 104, 105, 110, 121, 122 })
            assertEquals("tile " + code, "T", tileItem(home, code).getDescription());
        JobDriver.forgetStartedActivities();
        JobDriver.tap(tile(home, 104));
        assertNotNull("postpaid: Consumer or Enterprise", shown().findViewById(R.id.id_rbutton_consumer));
        shown().dismiss();
        JobDriver.tap(tile(home, 105));
        JobDriver.tap(shown().findViewById(R.id.id_rbutton_normal));   // a physical SIM, not an eSIM
        JobDriver.expectStarted(PreToPostMainActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(tile(home, 110));
        JobDriver.expectStarted(OrderListSearchList.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.tap(tile(home, 121));
        assertNotNull("group plan: how many members", shown().findViewById(R.id.txt_no_of_members_group_entry));
        shown().dismiss();
        JobDriver.tap(tile(home, 122));
        assertNotNull("add-on: the primary number", shown().findViewById(R.id.et_enter_primary_no));
    }

    /** One reader's RD check set to a word, not a circle list: the sync still ends and stores the other readers' checks. */
    @Test
    public void rdCheckThatIsNoCircleListLeavesTheOtherReaders() {
        JobDriver.records().putConfig("starteckRDCheck", "NA");
        HomeScreenActivityNew home = JobDriver.loginToHome();
        assertFalse(SecurePreferenceHelper.getSecureBoolean(home, "startekCheck"));
        assertTrue(SecurePreferenceHelper.getSecureBoolean(home, "mantraCheck"));
    }

    /** The agent list sent pretty-printed, a line break before its closing bracket: the agent is still stored. */
    @Test
    public void prettyPrintedAgentListKeepsTheAgent() {
        EntityHandler agents = StandInServer.handler("fetchAgent");
        StandInServer.register("fetchAgent",
                (call, records) -> Reply.success("1 agent(s)", "[\n  {\"agentCode\": \"AG05001\", \"agentName\": \"Amit Singh\"}\n]"));
        try {
            HomeScreenActivityNew home = JobDriver.loginToHome();
            assertEquals("AG05001", new SqliteDatabase(home).select("select agentCode from fetchAgent").get(0).get("agentCode"));
        } finally {
            StandInServer.register("fetchAgent", agents);
        }
    }

    private static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog shows" + JobDriver.screenState(), dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The tile with the item code in the activation or service row, scrolled into view. */
    static View tile(HomeScreenActivityNew home, int code) {
        for (int id : new int[] { R.id.rv_activations, R.id.rv_services }) {
            RecyclerView row = (RecyclerView) JobDriver.view(home, id);
            for (int position = 0; position < row.getAdapter().getItemCount(); position++) {
                row.scrollToPosition(position);
                JobDriver.layOut(row);
                RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
                View tile = holder == null ? null : find(holder.itemView, code);
                if (tile != null)
                    return tile;
            }
        }
        throw new AssertionError("no tile " + code);
    }

    static MenuItem tileItem(HomeScreenActivityNew home, int code) {
        return (MenuItem) tile(home, code).getTag();
    }

    private static View find(View view, int code) {
        if (view.getTag() instanceof MenuItem && ((MenuItem) view.getTag()).getIconResId() == code)
            return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View tile = find(((ViewGroup) view).getChildAt(i), code);
                if (tile != null)
                    return tile;
            }
        }
        return null;
    }
}
