/*
 * Shows an alert with the SyncExitFor action for a socket error. The socket-timeout text is
 * swapped for the check-your-internet message, and any other message is passed through unchanged.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import com.dratevan.vodafone.ekyc.client.R;

class SocketErrorRunnable implements Runnable {

    final String message;
    final ActivityRegistration activityRegistration ;

    SocketErrorRunnable(final ActivityRegistration activityRegistration, String message) {
        this.activityRegistration = activityRegistration ;
        this.message = message;
    }

    @Override
    public void run() {
        // message must be non-null and is compared exactly against the socket_timeout string.
        if(!message.equals(activityRegistration.getResources().getString(R.string.socket_timeout))) {
            // Both branches pass true and the SyncExitFor action; only the text differs.
            activityRegistration.showAlertWithCallback(message, true, "SyncExitFor");
        }else{
            activityRegistration.showAlertWithCallback(activityRegistration.getResources().getString(R.string.pls_chek_ur_internet_conn), true, "SyncExitFor");
        }
    }
}
