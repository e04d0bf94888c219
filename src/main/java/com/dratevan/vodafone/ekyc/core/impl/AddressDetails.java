/*
 * Holds an applicant's local address and reference-contact fields as string entries in one
 * JSONObject, which is the only state and which getRequest hands out as is. Each setter writes one
 * fixed key through JsonUtils.putValue, and each getter reads that same key back through
 * JsonUtils.getValue, so the key strings are what consumers of the JSON depend on.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.vodafone.ekyc.core.api.ApplicantDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONObject;

public class AddressDetails implements ApplicantDetails {

    private JSONObject jsonData;

    /**
     * Goes through reset, so a new instance already has each of its ten keys set to the empty
     * string.
     */
    public AddressDetails() {
        reset();
    }

    /**
     * Allocates a fresh object before clearing, so an object passed in earlier through setRequest
     * is left as it was and is no longer linked to this instance.
     */
    public void reset() {
        jsonData = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject data) {
        // Keeps the caller's reference without copying, so later setter calls write into that same
        // object.
        jsonData = data;
    }

    @Override
    public void clearRequest() {
        // Writes into the current object instead of replacing it, so after setRequest these keys
        // are blanked in the caller's object, while any other keys it holds stay.
        setLocalStreetName("");
        setLocalLocality("");
        setLocalCity("");
        setLocalState("");
        setLocalPincode("");
        setLocalHouseNo("");
        setRefContactNo("");
        setRefAddr("");
        setRefName("");
        setRefFieldEmpty("");
    }

    @Override
    public JSONObject getRequest() {
        return jsonData;
    }

    @Override
    public void setLocalPincode(String value) {
        JsonUtils.putValue(jsonData, "localPincode", value);
    }

    @Override
    public String getLocalPincode() {
        // The cast throws ClassCastException when the stored value is not a String, as can happen
        // with JSON supplied through setRequest.
        return (String) JsonUtils.getValue(jsonData, "localPincode");
    }

    @Override
    public void setLocalHouseNo(String value) {
        JsonUtils.putValue(jsonData, "localHouseNo", value);
    }

    @Override
    public String getLocalHouseNo() {
        return (String) JsonUtils.getValue(jsonData, "localHouseNo");
    }

    @Override
    public void setLocalState(String value) {
        JsonUtils.putValue(jsonData, "localState", value);
    }

    @Override
    public String getLocalState() {
        return (String) JsonUtils.getValue(jsonData, "localState");
    }

    @Override
    public void setLocalLocality(String value) {
        JsonUtils.putValue(jsonData, "localLocality", value);
    }

    @Override
    public String getLocalLocality() {
        return (String) JsonUtils.getValue(jsonData, "localLocality");
    }

    @Override
    public void setLocalStreetName(String value) {
        JsonUtils.putValue(jsonData, "localStreetName", value);
    }

    @Override
    public String getLocalStreetName() {
        return (String) JsonUtils.getValue(jsonData, "localStreetName");
    }

    @Override
    public void setLocalCity(String value) {
        JsonUtils.putValue(jsonData, "localCity", value);
    }

    @Override
    public String getLocalCity() {
        return (String) JsonUtils.getValue(jsonData, "localCity");
    }

    @Override
    public void setRefName(String value) {
        JsonUtils.putValue(jsonData, "refName", value);
    }

    @Override
    public String getRefName() {
        return (String) JsonUtils.getValue(jsonData, "refName");
    }

    @Override
    public void setRefAddr(String value) {
        JsonUtils.putValue(jsonData, "refAddr", value);
    }

    @Override
    public String getRefAddr() {
        return (String) JsonUtils.getValue(jsonData, "refAddr");
    }

    @Override
    public void setRefContactNo(String value) {
        JsonUtils.putValue(jsonData, "refContactNo", value);
    }

    @Override
    public String getRefContactNo() {
        return (String) JsonUtils.getValue(jsonData, "refContactNo");
    }

    @Override
    public void setRefFieldEmpty(String value) {
        // Stored under a key that differs from the method name, and no getter in this class reads
        // it back.
        JsonUtils.putValue(jsonData, "isRefFieldIsEmpty", value);
    }
}
