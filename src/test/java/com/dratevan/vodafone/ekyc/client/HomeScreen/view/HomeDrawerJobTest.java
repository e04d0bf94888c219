package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratevan.device.database.SqliteDatabase;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activation.report.view.ListOfReportsActivity;
import com.dratevan.vodafone.ekyc.client.changepassword.ActivityChangePassword;
import com.dratevan.vodafone.ekyc.client.erw.view.ERW_Activity;
import com.dratevan.vodafone.ekyc.client.location.MyLocation;
import com.dratevan.vodafone.ekyc.client.login.view.ActivityOTGSupportedDevices;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The drawer of the home screen: the header sets the retailer's name and closes the drawer,
 * its items open their screens (and reach home again after ERW is closed), Sync now fetches what the
 * back end added, the language switch stores hi and restarts home in Hindi, Logout goes back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerJobTest {

    private final Locale locale = Locale.getDefault();

    @BeforeClass
    public static void up() {
        JobDriver.startBackEnd();
    }

    /** Stopped, so the next class starts one with the seeded records. */
    @AfterClass
    public static void down() {
        JobDriver.stopBackEnd();
    }

    @After
    public void localeAgain() {
        Locale.setDefault(locale);
    }

    @Test
    public void drawerItemsSyncLanguageAndLogout() throws Exception {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        JobDriver.waitForTasks();
        // the header: the seeded retailer has no stored name, so the pencil offers to set one
        shadowOf(home).clickMenuItem(R.id.action_drawer);
        assertTrue(JobDriver.visible(home, R.id.ib_pencil_edit_retalerName));
        assertFalse(JobDriver.visible(home, R.id.etRetailerNameNonekyc) || JobDriver.visible(home, R.id.ib_check_retalerNameComplete));
        JobDriver.layOut((View) JobDriver.view(home, R.id.list).getParent());
        assertTrue("the close image shows", JobDriver.view(home, R.id.iv_drawere_close).getHeight() > 0);
        JobDriver.tap(home, R.id.iv_drawere_close);
        assertFalse(JobDriver.visible(home, R.id.list));

        // ERW opened from the drawer and closed again: home's header and rows act on home (Logout asks on home)
        JobDriver.drawer(home, 1);
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        JobDriver.open(ERW_Activity.class, JobDriver.SHORT_WAIT_MS).onBackPressed();
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        // the pencil and tick set the name on home's own header, the drawer opened again
        shadowOf(home).clickMenuItem(R.id.action_drawer);
        JobDriver.tap(home, R.id.ib_pencil_edit_retalerName);
        assertTrue(JobDriver.visible(home, R.id.etRetailerNameNonekyc) && JobDriver.visible(home, R.id.ib_check_retalerNameComplete));
        JobDriver.type(home, R.id.etRetailerNameNonekyc, "Asha Stores");
        JobDriver.tap(home, R.id.ib_check_retalerNameComplete);
        assertEquals("Asha Stores", JobDriver.text(home, R.id.tvRetailerName));
        assertFalse(JobDriver.visible(home, R.id.etRetailerNameNonekyc) || JobDriver.visible(home, R.id.ib_check_retalerNameComplete));
        JobDriver.drawer(home, 9);
        JobDriver.awaitAlert(JobDriver.SHORT_WAIT_MS);
        assertSame(home, ((ContextWrapper) JobDriver.alert().getContext()).getBaseContext());
        JobDriver.tap(JobDriver.alert().findViewById(R.id.id_img_alert_dialog_close));
        JobDriver.forgetStartedActivities();

        JobDriver.drawer(home, 2);
        JobDriver.expectStarted(ListOfReportsActivity.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.drawer(home, 4);
        JobDriver.expectStarted(ActivityChangePassword.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.drawer(home, 5);
        JobDriver.expectStarted(ActivityOTGSupportedDevices.class, JobDriver.SHORT_WAIT_MS);
        JobDriver.drawer(home, 7);
        JobDriver.expectStarted(MyLocation.class, JobDriver.SHORT_WAIT_MS);

        // Sync now: a banner the back end added since the login sync reaches the local store
        JobDriver.records().addRow("banner", new JSONObject().put("bannerId", "4").put("fileName", "new.png")
                .put("downloadUrl", "https://gateway.example/ekyc/download.htm?entity=banner&id=4")
                .put("changeStatus", "add").put("module", "MVA").put("placeHolder", "HOME"));
        JobDriver.records().putDocument("banner", "4", "Banner MVA");
        JobDriver.drawer(home, 6);
        JobDriver.waitForTasks(JobDriver.SYNC_WAIT_MS);
        assertEquals(1, new SqliteDatabase(home).select("select * from banner where bannerId = '4'").size());

        JobDriver.drawer(home, 8);
        assertEquals("hi", SecurePreferenceHelper.getSecureString(home, "applanguage"));
        HomeScreenActivityNew hindi = JobDriver.launch(JobDriver.expectStarted(HomeScreenActivityNew.class, JobDriver.SHORT_WAIT_MS));
        View prepaid = (View) JobDriver.tile(hindi, 101).getParent();
        assertEquals("प्रीपेड नया", ((TextView) prepaid.findViewById(R.id.tv_menuw)).getText().toString());
        assertEquals("सूचनाएं", JobDriver.text(hindi, R.id.tvNotifincation));

        JobDriver.drawer(home, 9);
        JobDriver.answerAlert(home.getString(R.string.Sure_Logout), JobDriver.SHORT_WAIT_MS);
        JobDriver.expectStarted(LoginActivity.class, JobDriver.SHORT_WAIT_MS);
    }

    /** The home screen is built with one drawer: one header with its close image in the window. */
    @Test
    public void homeHasOneDrawer() {
        HomeScreenActivityNew home = JobDriver.loginToHome();
        assertEquals(1, count(home.getWindow().getDecorView(), R.id.iv_drawere_close));
    }

    private static int count(View view, int id) {
        int found = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found += count(((ViewGroup) view).getChildAt(i), id);
        }
        return found;
    }
}
