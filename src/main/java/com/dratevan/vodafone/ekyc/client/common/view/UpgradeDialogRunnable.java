/*
 * Runnable that shows the upgrade CustomAlertDialog with the message, callback and buttons
 * captured at construction. UpgradeManager posts it through runOnUiThread, so the dialog is
 * created on the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;

class UpgradeDialogRunnable implements Runnable {

    final UpgradeManager manager;
    final Activity activity;
    final String message;
    final SyncCallback callback;
    final DialogButton[] buttons;


    UpgradeDialogRunnable(final UpgradeManager manager, final Activity activity, final String message, final SyncCallback callback, final DialogButton[] buttons) {
        this.manager = manager;
        this.activity = activity;
        this.message = message;
        this.callback = callback;
        this.buttons = buttons;
    }

    @Override
    public void run() {
        // The title is always "Upgrade Available".
        final CustomAlertDialog dialog = new CustomAlertDialog(this.activity, "Upgrade Available", message, callback, buttons);
        dialog.show();
    }
}
