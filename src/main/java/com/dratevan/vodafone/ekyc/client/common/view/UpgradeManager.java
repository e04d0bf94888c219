/*
 * Decides whether the upgrade prompt is due, shows the upgrade and what's-new dialogs on the UI
 * thread, and watches sync progress. Shared static state links the pieces: isUpgradeRequired and
 * initUpgradeCheck both set context, and initUpgradeCheck also sets syncHelper, so it must run
 * before UpgradeCallback starts a sync through it. When a sync reports exactly 100 percent and the
 * last stored context is ActivityRegistration, onProgress opens NewActivityManageAgents.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.synccore.sync.SyncObserver;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.NewActivityManageAgents;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UpgradeManager implements SyncObserver {

    private static final String TAG = UpgradeManager.class.getSimpleName();

    static SyncManager syncHelper;
    private static Context context;

    /**
     * Registers this manager as a listener on the shared SyncManager, with verbose and toast
     * output turned off.
     */
    final void initUpgradeCheck(final Activity activity) {
        UpgradeManager.context = activity;
        syncHelper = SyncManager.getInstance(activity);
        syncHelper.setVerbose(false);
        syncHelper.setShowToast(false);
        syncHelper.addListener(this);
    }

    //check if upgrade is required
    public static boolean isUpgradeRequired(Context context) {

        // Returns true unless the stored upgradeDate is today. Missing, empty, earlier, later or
        // unparseable dates all leave the default of true.
        boolean isUpgradeReq = true;
        UpgradeManager.context = context;
        String storedUpgradeDate = SecurePreferenceHelper.getSecureString(context, "upgradeDate");
        if(storedUpgradeDate != null && !storedUpgradeDate.isEmpty()) {
            try {

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

                //current date
                Date currentDate = Calendar.getInstance().getTime();
                // Formatting and then re-parsing drops the time of day, so both dates sit at
                // midnight and compare equal on the same calendar day.
                String strCurrentDate = dateFormat.format(currentDate);
                currentDate = dateFormat.parse(strCurrentDate);

                //stored date
                Date storedDate = dateFormat.parse(storedUpgradeDate);

                // Only equal dates clear the flag; both other cases keep it true.
                switch (storedDate.compareTo(currentDate)) {
                    case 0:
                        isUpgradeReq = false;
                        break;

                    case 1:
                        isUpgradeReq = true;
                        break;

                    case -1:
                        isUpgradeReq = true;
                        break;
                }
            }

            catch (Exception ex) {
                AnalyticsTracker.getInstance(context).logException(ex);
                AppLogger.errorWithThrowable(ex);
            }
        }
        return isUpgradeReq;
    }


    /**
     * The title argument is not used. The dialog gets both buttons and an UpgradeCallback, and it
     * is posted with runOnUiThread so callers off the UI thread can use this method.
     */
    public void showUpgradeDialog(final Activity activity, final String title, final String message) {
        final SyncCallback upgradeCallback = new UpgradeCallback(this, activity);
        final DialogButton[] dialogButtons = {DialogButton.BOTH};
        activity.runOnUiThread(new UpgradeDialogRunnable(this, activity, message, upgradeCallback, dialogButtons));

    }


    /**
     * Posts a WhatNewDialogRunnable to the UI thread, with an ActivityTaskCallback for the given
     * activity.
     */
    public static void showDialogWithTitle(final Activity activity, final String title, final String message, final String button) {
        final SyncCallback upgradeCallback = new ActivityTaskCallback(activity);
        activity.runOnUiThread(new WhatNewDialogRunnable(activity, title, message, button, upgradeCallback));
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onProgress(String stage, String subStageMessage, float percentage) {
        // Float.compare needs exactly 100.0, so a report of 99.9 percent does not navigate.
        if (Float.compare(percentage, (float) 100.0) == 0) {
            if (context instanceof ActivityRegistration) {
                Intent intent = new Intent(context, NewActivityManageAgents.class);
                context.startActivity(intent);
            }
        }
    }

    @Override
    public void onFailure(String error, Object dataTobeLogged) {

    }

    /**
     * Tries the market: URI first; if no installed app can handle it, the
     * ActivityNotFoundException leads to the web page for the same package. A failure of the
     * second startActivity propagates to the caller, and UpgradeCallback catches it.
     */
    static void openAppStore(Activity activity) {
        final String appPackageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

}
