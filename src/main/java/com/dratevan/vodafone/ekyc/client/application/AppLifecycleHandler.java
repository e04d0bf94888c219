/*
 * Tracks every activity's lifecycle to enforce session rules. Each pause saves the current time in
 * secure preferences and stops location updates, except on camera-capture screens. Each resume
 * compares the elapsed time with a configured limit and may show a timeout dialog. Resume also
 * restarts location updates outside login and splash, shows a SIM-removed dialog when its flag is
 * set, reschedules the daily auto-logout alarm and runs a pending logout. The context field holds
 * the activity from the latest create, start or resume callback; dialogs, preferences, alarms and
 * SessionTimeoutCallback all use it.
 */
package com.dratevan.vodafone.ekyc.client.application;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.camera.app.faceapi.CamCaptureProc;
import com.dratevan.vodafone.ekyc.client.common.view.ActivityBase;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.login.view.LoginActivity;
import com.dratevan.vodafone.ekyc.client.receiver.AutoLogoutReceiver;
import com.dratevan.vodafone.ekyc.client.service.LocationHelper;
import com.dratevan.vodafone.ekyc.client.splash.ActivitySplash;
import com.dratevan.vodafone.ekyc.client.util.ActivityCamp;
import com.dratevan.vodafone.ekyc.core.api.KycService;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private String TAG = "ApplicationLifeCycleHandler :";
    /**
     * Fetched from ServiceLocator on the first onActivityCreated and kept for the life of the
     * handler.
     */
    private ApiRequests loginFacade;
    /**
     * Null until a resume outside login and splash, which is why the pause handler checks it.
     */
    private LocationHelper sessionService;
    /**
     * Package-private so SessionTimeoutCallback can start activities from it; it keeps a reference
     * to the latest activity.
     */
    Context context;
    String savedBackgroundTimeKey = "savedBackgrndTime";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        AppLogger.info(TAG + " onActivityCreated Called ----");

        this.context = activity;
        if (loginFacade == null) {
            loginFacade = (ApiRequests) ServiceLocator.getInstance(context).getService("SER_LOGIN_FACDE");
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.context = activity;
        AppLogger.info(TAG + " onActivityStarted Called ----");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.context = activity;
        AppLogger.info(TAG + " onActivityResumed Called ----");
        // Runs first, against the time saved by the previous pause. Every pause saves a time, so
        // moving from one activity to another passes this check too, but with only seconds elapsed
        // it stays under the limit.
        isSessionTimedOut(activity);
        if (!(activity instanceof LoginActivity) && !(activity instanceof ActivitySplash)) {
            refreshSessionService();
        }

        checkSimRemoved();
        logoutIfEnabled();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AppLogger.info(TAG + " onActivityPaused Called ----");
        // Saved as a string with second precision in the default time zone; isSessionTimedOut
        // parses it back with the same pattern.
        String date = "dd/MM/yyyy HH:mm:ss";
        String currentTime = new SimpleDateFormat(date).format(Calendar.getInstance().getTime());
        SecurePreferenceHelper.saveSecureString(activity, savedBackgroundTimeKey, currentTime);
        AppLogger.info(TAG + " onActivityPaused Called Saved ---- time" + currentTime);

        if (sessionService != null) {
            // Location updates keep running for camera capture screens.
            if (activity != null && activity instanceof CamCaptureProc && activity instanceof ActivityCamp) {
                AppLogger.info(TAG + " CamCaptureProc Called ----");
            } else {
                sessionService.stopLocationUpdates();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppLogger.info(TAG + " onActivityStopped Called ----");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
        AppLogger.info(TAG + " onActivitySaveInstanceState Called ----");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        AppLogger.info(TAG + " onActivityDestroyed Called ----");
    }

    @Override
    public void onTrimMemory(int level) {
        AppLogger.info(TAG + " onTrimMemory Called ----");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        AppLogger.info(TAG + " onConfigurationChanged Called ----");
    }

    @Override
    public void onLowMemory() {
        AppLogger.info(TAG + " onLowMemory Called ----");
    }

    /**
     * The limit comes from the "sessionTimeOutKey" config and defaults to 5 minutes when it is
     * null or empty. A non-numeric value throws, is logged, and no dialog shows. Example: saved
     * 10:00:00, resumed 10:07:30 gives 450000 ms, which is 7 minutes and at least 5, so the dialog
     * shows. Resumed at 10:04:59 gives 4 minutes and nothing happens. The return value stays false
     * on every path.
     */
    private boolean isSessionTimedOut(Activity activity) {
        boolean isTimedOut = false;

        try {
            final KycService kycService = (KycService) ServiceLocator.getInstance(activity).getService("SER_ACTIVATION_FACDE");
            String timediff = kycService.getConfig("sessionTimeOutKey");

            int allowedMinuteDiff = 5;
            if (timediff != null && !timediff.equalsIgnoreCase("")) {
                allowedMinuteDiff = Integer.parseInt(timediff);
            }

            String savedBackgroundTime = SecurePreferenceHelper.getSecureString(activity, savedBackgroundTimeKey);
            if (savedBackgroundTime != null && (!savedBackgroundTime.isEmpty())) {
                //Going foreground
                String date = "dd/MM/yyyy HH:mm:ss";
                DateFormat dateFormatCurrent = new SimpleDateFormat(date);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date);
                String currentTime = dateFormatCurrent.format(Calendar.getInstance().getTime());
                Date d1 = null;
                Date d2 = null;
                try {
                    d1 = simpleDateFormat.parse(savedBackgroundTime);
                    d2 = simpleDateFormat.parse(currentTime);
                    AppLogger.debug("D1 savedTime : " + d1 + "D2 afterRsumeCurrentTime : " + d2);
                } catch (ParseException ex) {
                    AppLogger.errorWithThrowable(ex);
                }
                if (d1 != null && d2 != null) {

                    long diff = d2.getTime() - d1.getTime();

                    // Integer division truncates, so 4 minutes 59 seconds counts as 4; a clock set
                    // backwards gives a negative value that never reaches the limit.
                    long diffMinutes = diff / (60 * 1000);

                    AppLogger.debug("Go to diffMinutes" + diffMinutes);

                    if (diffMinutes >= allowedMinuteDiff) {
                        AppLogger.debug(TAG + "Go to home--Session timed out..");
                        showTimeoutDialog("Your session has been timed out.You will be re-directed to homescreen.");
                    }

                }
            }

        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
        }

        return isTimedOut;
    }

    private void refreshSessionService() {
        if (context != null) {
            // Casts context to Activity, which holds because every callback that sets context
            // passes an Activity; updates are restarted on each qualifying resume.
            sessionService = LocationHelper.getInstance((Activity) context);
            if (sessionService != null) {
                sessionService.startLocationUpdates((Activity) context);
            }
        }
    }

    /**
     * The message text doubles as the key SessionTimeoutCallback matches on, so any wording change
     * here has to be made there as well.
     */
    private void showTimeoutDialog(String messageText) {
        DialogButton[] playOptions = new DialogButton[]{DialogButton.OK};

        try {
            SyncCallback syncCallback = new SessionTimeoutCallback(this, messageText);
            new CustomAlertDialog(context, "", messageText, syncCallback, playOptions).show();
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Shows the dialog whenever "ActivityPresent" is exactly "true". Nothing here clears the flag,
     * so the dialog comes back on every resume while the flag stays set, and it can appear in the
     * same resume as the timeout dialog.
     */
    public void checkSimRemoved() {
        try {
            if (SecurePreferenceHelper.getSecureString(context, "ActivityPresent") != null && (!SecurePreferenceHelper.getSecureString(context, "ActivityPresent").isEmpty()) &&
                    SecurePreferenceHelper.getSecureString(context, "ActivityPresent").equals("true")) {
                String message = "You have been auto-logged out from the app as SIM has been removed from your handset. Please insert your SIM card and Press OK to continue.";

                showTimeoutDialog(message);
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Reschedules the alarm on every resume, then logs out only when "Autologout" is "true".
     * Resetting the flag to "false" afterwards makes one trigger cause one logout.
     */
    public void logoutIfEnabled() {
        try {
            scheduleAutoLogout();
            if (SecurePreferenceHelper.getSecureString(context, "Autologout") != null && SecurePreferenceHelper.getSecureString(context, "Autologout").equals("true")) {
                // The logout runs only when "Autologout" is exactly "true".
                ActivityBase.getInstance().logout();
                SecurePreferenceHelper.saveSecureString(context, "Autologout", "false");
            }
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }

    /**
     * Aims at 23:59:59 local time today and moves to tomorrow if that moment has passed; it
     * repeats every 24 * 3600 * 1000 = 86,400,000 ms. The same request code and intent give the
     * same PendingIntent, and setRepeating cancels an existing alarm for it, so repeated resumes
     * replace the alarm instead of stacking copies.
     */
    public void scheduleAutoLogout() {
        try {
            Intent AutoLogOutIntent = new Intent(context, AutoLogoutReceiver.class);
            AutoLogOutIntent.setAction("LogOutAction");
            AppLogger.info("MethodCall", "AutoLogOutCall");
            // Lets the broadcast reach the app even while its package is in the stopped state.
            AutoLogOutIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

            PendingIntent sLogOutIntent = PendingIntent.getBroadcast(context, 0, AutoLogOutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Calendar calLocalTime = Calendar.getInstance();

            calLocalTime.setTimeInMillis(System.currentTimeMillis());
            calLocalTime.set(Calendar.HOUR_OF_DAY, 23);
            calLocalTime.set(Calendar.MINUTE, 59);
            calLocalTime.set(Calendar.SECOND, 59);

            if (Calendar.getInstance().after(calLocalTime)) {
                calLocalTime.add(Calendar.DATE, 1);
            }

            AlarmManager alarmManagerLO = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            AppLogger.info("Logout", "Auto Logout set at..!" + calLocalTime.getTime());
            alarmManagerLO.setRepeating(AlarmManager.RTC_WAKEUP, calLocalTime.getTimeInMillis(), (24 * 3600 * 1000), sLogOutIntent);
        } catch (Exception exception) {
            AppLogger.errorWithThrowable(exception);
        }
    }
}
