package com.dratevan.vodafone.ekyc.client.service;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.dratevan.android.component.logging.AppLogger;

/**
 * Same handling as HelperSettingsCallback, but the dialog is attached to the task's own activity.
 */
class FetchSettingsCallback implements ResultCallback<LocationSettingsResult> {

    final LocationFetchTask owner;

    FetchSettingsCallback(LocationFetchTask ctx) {
        owner = ctx;
    }

    @Override
    public void onResult(LocationSettingsResult result){
        final Status status = result.getStatus();
        // Status codes other than these three are ignored with no log.
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                // All location settings are satisfied.
                Log.i("TAG", "All location settings are satisfied.");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                // Location settings are not satisfied. But could be fixed by showing the user
                // a dialog.
                Log.i("TAG", "Location settings are not satisfied. Show the user a dialog to " +
                        "upgrade location settings ");
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(owner.activity, 136);
                } catch (IntentSender.SendIntentException e) {
                    AppLogger.errorWithThrowable(e);
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                // Location settings are not satisfied. However, we have no way to fix the
                // settings so we won't show the dialog.
                Log.i("TAG", "Location settings are inadequate, and cannot be " +
                        "fixed here. Dialog not created.");
                break;
        }

    }
}
