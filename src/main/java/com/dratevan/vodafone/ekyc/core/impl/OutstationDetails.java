/*
 * Keeps outstation address and reference details, plus stateHashMap, a failure message and
 * cposState, as string entries of one JSONObject that getRequest exposes. Most fields are
 * write-only here: setters store each value under a fixed key through JsonUtils.putValue. Only
 * stateHashMap, outstationFailureMsg and cposState have getters, so other values must be read from
 * the JSON itself. Construction calls reset, which starts a new object and writes the empty string
 * to all twenty-one keys.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.vodafone.ekyc.core.api.ContactDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONObject;

public class OutstationDetails implements ContactDetails {

    private JSONObject jsonData;

    public OutstationDetails() {
        reset();
    }

    /**
     * Fresh object first, then clear, so an object handed in through setRequest stays unchanged.
     */
    public void reset() {
        jsonData = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject data) {
        // Stores the reference itself. SubscriptionForm.getOutstationDetails relies on this, so
        // setters on the wrapper it returns update the form's nested outstation object.
        jsonData = data;
    }

    @Override
    public void clearRequest() {
        // Calls every setter of this class, so every key it writes is reset to the empty string.
        // The writes go into the current object, including one adopted through setRequest.
        setStateHashMap("");
        setLocalCareOf("");
        setLocalHouse("");
        setLocalStreet("");
        setLocalLocality("");
        setLocalVillage("");
        setLocalCity("");
        setLocalState("");
        setLocalPincode("");
        setRefTitle("");
        setRefName("");
        setRefContactNo("");
        setRetContactNo("");
        setRefCal("");
        setPosRefName("");
        setRefAddr("");
        setRefCity("");
        setRefState("");
        setRefPincode("");
        setOutstationFailureMsg("");
        setCposState("");
    }

    @Override
    public JSONObject getRequest() {
        return jsonData;
    }

    @Override
    public void setStateHashMap(String value) {
        // Takes and stores a String; nothing here builds a map from it or parses it.
        JsonUtils.putValue(jsonData, "stateHashMap", value);
    }

    @Override
    public String getStateHashMap() {
        return (String) JsonUtils.getValue(jsonData, "stateHashMap");
    }

    @Override
    public void setLocalCareOf(String value) {
        JsonUtils.putValue(jsonData, "localCareOf", value);
    }

    @Override
    public void setLocalStreet(String value) {
        JsonUtils.putValue(jsonData, "localStreet", value);
    }

    @Override
    public void setLocalHouse(String value) {
        JsonUtils.putValue(jsonData, "localHouse", value);
    }

    @Override
    public void setLocalLocality(String value) {
        JsonUtils.putValue(jsonData, "localLocality", value);
    }

    @Override
    public void setLocalVillage(String value) {
        JsonUtils.putValue(jsonData, "localVillage", value);
    }

    @Override
    public void setLocalCity(String value) {
        JsonUtils.putValue(jsonData, "localCity", value);
    }

    @Override
    public void setLocalState(String value) {
        JsonUtils.putValue(jsonData, "localState", value);
    }

    @Override
    public void setLocalPincode(String value) {
        JsonUtils.putValue(jsonData, "localPincode", value);
    }

    @Override
    public void setRefCity(String value) {
        JsonUtils.putValue(jsonData, "refCity", value);
    }

    @Override
    public void setRefState(String value) {
        JsonUtils.putValue(jsonData, "refState", value);
    }

    @Override
    public void setRefPincode(String value) {
        JsonUtils.putValue(jsonData, "refPincode", value);
    }

    @Override
    public void setRefTitle(String value) {
        JsonUtils.putValue(jsonData, "refTitle", value);
    }

    @Override
    public void setRefName(String value) {
        JsonUtils.putValue(jsonData, "refName", value);
    }

    @Override
    public void setRefContactNo(String value) {
        JsonUtils.putValue(jsonData, "refContactNo", value);
    }

    @Override
    public void setRetContactNo(String value) {
        JsonUtils.putValue(jsonData, "retContactNo", value);
    }

    @Override
    public void setRefCal(String value) {
        JsonUtils.putValue(jsonData, "refCal", value);
    }

    @Override
    public void setPosRefName(String value) {
        JsonUtils.putValue(jsonData, "posRefName", value);
    }

    @Override
    public void setRefAddr(String value) {
        JsonUtils.putValue(jsonData, "refAddr", value);
    }

    @Override
    public void setOutstationFailureMsg(String value) {
        JsonUtils.putValue(jsonData, "outstationFailureMsg", value);
    }

    @Override
    public String getOutstationFailureMsg() {
        // The cast throws ClassCastException if the JSON holds a non-String value under this key.
        return (String) JsonUtils.getValue(jsonData, "outstationFailureMsg");
    }

    @Override
    public void setCposState(String value) {
        JsonUtils.putValue(jsonData, "cposState", value);
    }

    @Override
    public String getCposState() {
        return (String) JsonUtils.getValue(jsonData, "cposState");
    }
}
