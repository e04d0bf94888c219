/*
 * Posted to the UI thread by SimexFragment.onComplete. It shows the session dialog with the
 * session_timeout text, which SessionDialogListener later matches to go home.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import com.dratevan.vodafone.ekyc.client.R;

class SessionTimeoutRunnable implements Runnable {

    final SimexFragment fragment;
    SessionTimeoutRunnable(SimexFragment fragment) { this.fragment = fragment; }

    @Override public void run() {
        fragment.showSessionDialog(fragment.getResources().getString(R.string.session_timeout));
    }
}
