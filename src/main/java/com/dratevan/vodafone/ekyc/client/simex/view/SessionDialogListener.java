/*
 * Answers the session dialog shown by SimexFragment. On proceed, if the message equals the
 * session_timeout string resource, it starts HomeScreenActivityNew from the fragment. Any other
 * message, and cancel, do nothing. The comparison is exact text.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class SessionDialogListener implements SyncCallback {

    final SimexFragment fragment;
    final String message;
    SessionDialogListener(SimexFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onProceed() {
        // getResources and getActivity need the fragment to still be attached when the button is
        // pressed.
        if (message.equals(fragment.getResources().getString(R.string.session_timeout))) {
            Intent intent = new Intent(fragment.getActivity(),
                    HomeScreenActivityNew.class);
            fragment.startActivity(intent);
        }
    }

    @Override
    public void onCancel() {

    }
}
