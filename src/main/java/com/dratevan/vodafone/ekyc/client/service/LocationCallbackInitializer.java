package com.dratevan.vodafone.ekyc.client.service;

/**
 * Runs only to assign the helper's update callback.
 */
class LocationCallbackInitializer implements Runnable{

    final LocationHelper owner;

    LocationCallbackInitializer(final LocationHelper owner){
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.locationCallback = new LocationUpdateCallback(LocationCallbackInitializer.this);
    }
}
