/*
 * Plain address holder: two address lines, street, city, state, pincode and landmark as strings,
 * set and read through accessors with no checks.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.model;

public class CustomerDetails {

    /**
     * Each field stays null until its setter is called.
     */
    private String addressLine1;

    private String addressLine2;

    private String street;

    private String city;

    private String state;

    /**
     * Kept as a String, so leading zeros survive unchanged.
     */
    private String pincode;

    private String landmark;

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

}
