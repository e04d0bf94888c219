// Stand-in for com.google.android.gms.location.FusedLocationProviderApi (Play services location): never delivers.
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {

    /**
     * Empty, so no fix ever reaches the listener, unlike Play services, which delivers updates.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
    }
}
