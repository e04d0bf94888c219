/*
 * Shows the retailer screen's sync exit dialog, tagged SyncExitFor, with the given message. A
 * message equal to the socket_timeout string is replaced by the pls_chek_ur_internet_conn string.
 * The tag is the same text that SyncExitListener compares against.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.R;

class ExitSyncErrorRunnable implements Runnable {

    final String message;
    final ActivityRetailerDetails details;

    ExitSyncErrorRunnable(ActivityRetailerDetails details, String message) {
        this.details = details;
        this.message = message;
    }

    @Override
    public void run() {

        if (!message.equals(details.getResources().getString(R.string.socket_timeout))) {
            details.showSyncExitDialog(message, true, "SyncExitFor");
        } else {
            details.showSyncExitDialog(details.getResources().getString(R.string.pls_chek_ur_internet_conn), true,"SyncExitFor");
        }
    }

}
