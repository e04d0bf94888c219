package com.dratevan.vodafone.ekyc.client.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;

import backend.StandInServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: AppApplication, then ActivitySplash, which after its pause opens the login screen on a fresh install.
 * Also the README's start command: it prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void startBackEnd() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopBackEnd() {
        StandInServer.stop();
    }

    /** Runs the splash until it starts its next screen, and returns that screen's intent. */
    static Intent runSplash(Intent launch) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(ActivitySplash.class, launch).setup().get();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void freshInstallReachesLogin() throws Exception {
        Intent next = runSplash(new Intent());
        assertNotNull("the splash started no screen", next);
        Activity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
