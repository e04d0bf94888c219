/*
 * Proceed handler for alerts on ActivityRegistration, driven by action and message. An action of
 * SyncExitFor first starts a sync. Then the message picks one path. A success message ends the
 * timing and either syncs or opens HomeScreenActivityNew. The exit prompt closes the task. Any
 * other message resets the screen for another attempt, shaped by skipped and the device licence.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.sync.SyncManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class RetryCallback implements SyncCallback {

    final ActivityRegistration activityRegistration ;
    /**
     * equals is called on this value, so it must be non-null.
     */
    final String action;
    /**
     * Matched by substring for success and by exact equality for the exit prompt; it must be
     * non-null.
     */
    final String message;
    /**
     * When true, a message that is neither success nor exit only triggers resetFingerPrintState.
     */
    final boolean skipped;

    RetryCallback(final ActivityRegistration activityRegistration, String action, String message, boolean skipped) {
        this.activityRegistration = activityRegistration ;
        this.action = action;
        this.message = message ;
        this.skipped = skipped;
    }

    @SuppressLint("NewApi")
    @Override
    public void onProceed() {
        // This test is independent of the message branches below, which may start a sync as well.
        if (action.equals("SyncExitFor")) {
            activityRegistration.syncManager = SyncManager.getInstance(activityRegistration);
            // The activity is added as a listener before startSync, so it is registered before the
            // sync begins.
            activityRegistration.syncManager.addListener(activityRegistration);
            activityRegistration.syncManager.startSync();
        }

        // contains, not equals, so any message with this text inside it counts as success.
        if (message.contains("Retailer Verified Successfully")) {

            // markEnd and trackRetailerVerification both use the RVTimeConsumed key.
            activityRegistration.analyticsLogger.markEnd("RVTimeConsumed");
            activityRegistration.crashReporter.trackRetailerVerification("RVTimeConsumed");

            // Defaults to false when the extra is absent, which leads to the sync branch.
            Boolean regPopUpFlag = activityRegistration.getIntent().getBooleanExtra("Registration_POPUP",
                    false);
            if (!regPopUpFlag) {
                activityRegistration.syncManager = SyncManager.getInstance(activityRegistration);
                activityRegistration.syncManager.addListener(activityRegistration);
                activityRegistration.syncManager.startSync();
            }else{
                Intent i = new Intent(activityRegistration,
                        HomeScreenActivityNew.class);
                activityRegistration.startActivity(i);


            }
        }
        else if(message.equals(activityRegistration.getResources().getString(R.string.want_to_exit_app))) {
            // On exit confirmation, a running device poll is stopped before finishAffinity
            // closes this task's activities.
            if(activityRegistration.threadRunning) {
                activityRegistration.initServices();
            }
            activityRegistration.finishAffinity();
        }
        else {
            // Licensed and not skipped: the aadhaar boxes keep their text and the iris prompt is
            // shown.
            if (!skipped && LicenseUtil.isLicensedDevice(activityRegistration)) {
                activityRegistration.showGuideDialog();

                activityRegistration.submitButton.setVisibility(View.GONE);
                activityRegistration.aadhaarFirstPart.requestFocus();
                activityRegistration.fingerPrintStatus.setText(activityRegistration.getResources().getString(R.string.touch_to_scan_iris));
                activityRegistration.irisIcon.setBackgroundResource(R.drawable.iris_green);

            }else if (!skipped) {
                // Unlicensed and not skipped: focus goes to the first box, all three aadhaar boxes
                // are cleared and the finger prompt and icon are shown.
                activityRegistration.showGuideDialog();
                activityRegistration.submitButton.setVisibility(View.GONE);
                activityRegistration.aadhaarFirstPart.requestFocus();
                activityRegistration.aadhaarFirstPart.setText("");
                activityRegistration.aadhaarSecondPart.setText("");
                activityRegistration.aadhaarThirdPart.setText("");
                activityRegistration.fingerPrintStatus.setText(activityRegistration.getResources().getString(R.string.touch_to_scan_finger));
                activityRegistration.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);

                // checkDailySync starts only when threadRunning is false.
                if(!activityRegistration.threadRunning) {
                    activityRegistration.checkDailySync();
                }
            }else {

                // A skipped result does only this reset, whatever the licence.
                activityRegistration.resetFingerPrintState();

            }
        }
    }

    @Override
    public void onCancel() {

    }
}
