/*
 * Handles a tap on the refresh button according to the fragment's refreshButtonDisable value.
 * Disable, or an empty or null-like value, just disables the button, and only Disable is also
 * saved. Any other value is read as a number of seconds: a balance fetch starts, and the button
 * stays disabled for that long.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.os.Handler;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RefreshClickListener implements View.OnClickListener {
    final HomeScreenFragment owner;

    RefreshClickListener(HomeScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if ("Disable".equalsIgnoreCase(owner.refreshButtonDisable)) {
            owner.refreshButton.setEnabled(false);
            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "refreshDisable", "Disable");
        } else if (owner.refreshButtonDisable == null || owner.refreshButtonDisable.isEmpty() || owner.refreshButtonDisable.equalsIgnoreCase("null")) {
            owner.refreshButton.setEnabled(false);
        } else {
            try {
                // A value that is not a number counts as 0 seconds, so the saved deadline is now
                // and the re-enable runnable is posted with no delay.
                owner.lastRefreshMillis = Long.parseLong(owner.refreshButtonDisable);
            } catch (NumberFormatException e) {
                AppLogger.errorWithThrowable(e);
                owner.lastRefreshMillis = 0;
            }
            new EtopBalanceTask(owner, owner.getActivity(), true).execute();
            owner.refreshButton.setEnabled(false);
            // the configured value is in seconds; the button stays disabled until then
            long millis = System.currentTimeMillis() + (owner.lastRefreshMillis * 1000);
            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "refreshDisable", "" + millis);
            new Handler().postDelayed(new ReenableRefreshRunnable(this), owner.lastRefreshMillis * 1000);
        }
    }
}
