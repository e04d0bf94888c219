/*
 * Holds a named place with coordinates and an address, all set by the constructor and read through
 * getters. The fields are package-private, so same-package code can also change them directly.
 */
package com.dratevan.vodafone.ekyc.core.store.impl;

public class Location {
    double latitude;
    double longitude;
    String name;

    int count = 0;
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    String address;

    public Location(double latitude, double longitude, String name, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.address = address;
    }
}
