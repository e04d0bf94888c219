/*
 * Shows the retailer screen's sync exit dialog, tagged SyncExitFor, with the message it was built
 * with. When that message equals the socket_timeout resource string, the pls_chek_ur_internet_conn
 * string is shown instead. The behaviour matches ExitSyncErrorRunnable line for line.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import com.dratevan.vodafone.ekyc.client.R;

class ExitSyncErrorRunnableAlt implements Runnable {

    final String message;
    final ActivityRetailerDetails details;

    ExitSyncErrorRunnableAlt(ActivityRetailerDetails details, String message) {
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
