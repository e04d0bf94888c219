/*
 * Robolectric tests drive ActivitySplash through JobDriver against a back end started once for the
 * class and check where the splash routes. A stored login leads to HomeScreenActivityNew. An ECOM
 * launch's extras are saved in secure preferences before login opens. Build tags with test-keys
 * give the rooted-handset alert and no next screen. The phone's SIM ICCID is stored as JSON at
 * login.
 */
package com.dratevan.vodafone.ekyc.client.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.JobDriver;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** The splash's own routing: a stored login goes home, an ECOM launch is recorded, a rooted device stays on the warning. */
@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {

    @BeforeClass
    public static void startBackEnd() {
        // Started once, in @BeforeClass, so every test here shares the same back end.
        JobDriver.startBackEnd();
    }

    @Test
    public void storedLoginGoesStraightHome() {
        JobDriver.loginToHome();
        // Without this reset, the home screen started by the login itself could satisfy the check
        // below, instead of one started by the splash.
        JobDriver.forgetStartedActivities();
        JobDriver.launchSplash(new Intent());
        JobDriver.expectStarted(HomeScreenActivityNew.class, 5000);
    }

    @Test
    public void ecomLaunchIsRecorded() {
        // The launch extra says "ECOM", but the check below expects "Ecomexpress", so the splash
        // stores its own value rather than copying the extra.
        Intent launch = new Intent().putExtra(SessionKeys.launchedFromKey, "ECOM").putExtra(SessionKeys.orderIdKey, "ORD1001")
                .putExtra(SessionKeys.awbNumberKey, "AWB7788");
        JobDriver.launchSplash(launch);
        // Even an ECOM launch ends on the login screen; the extras are checked only after that.
        JobDriver.expectStarted(LoginActivity.class, 5000);
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Ecomexpress", SecurePreferenceHelper.getSecureString(app, SessionKeys.splashFromKey));
        assertEquals("ORD1001", SecurePreferenceHelper.getSecureString(app, SessionKeys.orderIdFromEcomKey));
        assertEquals("AWB7788", SecurePreferenceHelper.getSecureString(app, SessionKeys.awbNumberFromEcomKey));
    }

    @Test
    public void rootedDeviceStaysOnTheWarning() {
        // The "test-keys" tag is what makes the splash treat the handset as rooted.
        ShadowBuild.setTags("release-keys,test-keys");
        ActivitySplash splash = JobDriver.launchSplash(new Intent());
        assertEquals(splash.getString(R.string.rooted_handset), JobDriver.alertMessage());
        // The wait is 1500 ms; a null result means no screen was started in that time.
        assertNull("no screen after the warning", JobDriver.nextStartedActivity(1500));
        JobDriver.tapAlertOk();
        assertTrue("the splash closes", splash.isFinishing());
    }

    /** The phone's SIM, read through the splash at login, is recorded (SIM_NUMBERS) for the SIM-change check. */
    @Test
    public void loginRecordsThePhonesSim() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // One active subscription, id 1 in slot 0, gives the splash a single ICCID to read.
        shadowOf((SubscriptionManager) app.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setIccId("8991101200003204510").buildSubscriptionInfo());
        JobDriver.loginToHome();
        String recorded = SecurePreferenceHelper.getSecureString(app, "SIM_NUMBERS");
        assertNotNull("no SIM recorded at login", recorded);
        // The stored JSON holds a "data" array whose first object maps the slot index "0" to that
        // ICCID.
        assertEquals("8991101200003204510", new JSONObject(recorded).getJSONArray("data").getJSONObject(0).getString("0"));
    }
}
