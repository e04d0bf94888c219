/*
 * Handles the result of a location-settings check for the activity. It logs when the settings
 * already fit, starts the system resolution dialog when the user can fix them, and only logs when
 * they cannot be fixed. Status codes other than these three are ignored.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsCallback implements ResultCallback<LocationSettingsResult> {
    final HomeScreenActivityNew activity;

    LocationSettingsCallback(HomeScreenActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LocationSettingsResult locationSettingsResult) {
        Status status = locationSettingsResult.getStatus();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i("TAG", "All location settings are satisfied.");
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i("TAG", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                try {
                    // The user's choice comes back to the activity's onActivityResult with request
                    // code 136, so that handler must check the same code.
                    status.startResolutionForResult(activity, 136);
                } catch (IntentSender.SendIntentException e) {
                    // If the resolution intent cannot be sent, the failure is only logged and no
                    // dialog appears.
                    Log.i("TAG", "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i("TAG", "Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                break;
        }
    }
}
