// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (Play services location): never delivers.
package com.google.android.gms.location;

import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {

    /**
     * The returned task never completes and the callback never runs, unlike Play services, which
     * delivers fixes to it.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return new Task<Void>();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return new Task<Void>();
    }
}
