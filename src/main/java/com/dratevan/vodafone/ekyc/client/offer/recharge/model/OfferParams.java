/*
 * Serializable holder for the customer fields and the JSON request exposed through the customer
 * data store interface. The constructor calls init, which installs an empty request object and
 * resets the plan name, mobile, SIM, old SIM and device id to empty strings, so no string field
 * starts null. setRequest replaces the request object. clearRequest resets the string fields but
 * leaves the request as it is.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import java.io.Serializable;

import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;

import org.json.me.JSONObject;

public class OfferParams implements CustomerDataStore,Serializable {

    String planName;
    String mobileNumber;
    String simNumber;
    String oldSimNumber;
    String deviceId;
    private JSONObject request;

    public OfferParams() {
        init();
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    @Override
    public String getAuthToken() {
        return mobileNumber;
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    @Override
    public String getMobileNumber() {
        return simNumber;
    }

    @Override
    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    @Override
    public String getSimNumber() {
        return oldSimNumber;
    }

    @Override
    public void setOldSimNumber(String oldSimNumber) {
        this.oldSimNumber = oldSimNumber;
    }

    @Override
    public String getOldSimNumber() {
        return deviceId;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Public, so a caller can reset the instance to its freshly built state; any previous request
     * object is replaced by a new empty one.
     */
    public void init() {
        this.request = new JSONObject();
        this.clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        this.request = request;
    }

    @Override
    public void clearRequest() {
        this.setPlanName("");
        this.setMobileNumber("");
        this.setSimNumber("");
        this.setOldSimNumber("");
        this.setDeviceId("");
    }

    @Override
    public JSONObject getRequest() {
        return this.request;
    }

}
