/*
 * Callback through which LocationFetchTask and LocationHelper deliver a fix; LocationFetchTask may
 * pass null.
 */
package com.dratevan.vodafone.ekyc.client.service;

import android.location.Location;

public interface OnLocationReadyListener {
    public void onLocationReceived(Location loc);
}
