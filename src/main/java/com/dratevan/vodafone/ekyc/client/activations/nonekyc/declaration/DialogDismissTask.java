/*
 * A timer task that closes an alert dialog, stops its timer and asks the fragment to refresh on
 * the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.support.v7.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

class DialogDismissTask extends TimerTask {

    final NumberSelectionFragment fragment;

    final AlertDialog dialog;

    final Timer timer;

    DialogDismissTask(NumberSelectionFragment fragment, AlertDialog dialog, Timer timer) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        // Cancelling the Timer drops any later runs, so the dialog is closed and the fragment
        // refreshed only once.
        this.timer.cancel();
        this.fragment.updateOnUiThread();
    }
}
