/*
 * Receives batches of fused location updates for LocationHelper and stores an accurate fix as the
 * helper's lastLocation, reaching the helper through the initializer's owner field.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationUpdateCallback extends LocationCallback {

    final LocationCallbackInitializer owner;

    LocationUpdateCallback(LocationCallbackInitializer instance){
        this.owner = instance;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        // Keep the first fix accurate to within 50 metres
        for (Location location : locationResult.getLocations()) {
            // A batch with no such fix leaves lastLocation unchanged; with accuracies 120, 40 and
            // 10, the 40-metre fix is kept.
            if(location.getAccuracy() <= 50){
                owner.owner.lastLocation = location;
                break;
            }
        }
    }
}
