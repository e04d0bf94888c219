/*
 * Keeps the outstation address and reference fields of a form as string entries in one JSONObject,
 * written and read through JsonUtils by fixed keys. The constructor calls reset, which installs a
 * new object. clearRequest then stores an empty string under each of the twenty-one keys, so a
 * fresh instance already carries every key. setRequest swaps in a caller's object and getRequest
 * hands back the current one, so the setters always write into whichever object was installed
 * last.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.vodafone.ekyc.core.model.api.AddressData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

/**
 * The outstation (local address and local reference) section of the post-to-pre form. Each
 * method is named after the JSON key it reads or writes.
 */
public class AddressDetailsImpl implements AddressData {

    /**
     * The only state. Each setter and getter goes through this reference, and both reset and
     * setRequest replace it outright.
     */
    private JSONObject data;

    public AddressDetailsImpl() {
        reset();
    }

    public void reset() {
        // The new object has to be assigned before clearRequest runs, because every setter it
        // calls writes into data.
        data = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        // Keeps the caller's reference rather than a copy, so later setter calls change the
        // caller's object. Calling clearRequest afterwards would overwrite its values with empty
        // strings.
        this.data = request;
    }

    @Override
    public void clearRequest() {
        // Writes empty strings into the current object without replacing it, so any keys outside
        // this list that arrived through setRequest are left as they were.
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
        return data;
    }

    @Override
    public void setStateHashMap(String stateHashMap) {
        JsonUtils.putValue(data, "stateHashMap", stateHashMap);
    }

    @Override
    public String getStateHashMap() {
        // The result is cast to String, so a non-string value stored under this key, for example
        // one that arrived through setRequest, throws ClassCastException here. The other getters
        // cast the same way.
        return (String)JsonUtils.getValue(data, "stateHashMap");
    }

    @Override
    public void setLocalCareOf(String localCareOf) {
        JsonUtils.putValue(data, "localCareOf", localCareOf);
    }

    @Override
    public void setLocalStreet(String localStreet) {
        JsonUtils.putValue(data, "localStreet", localStreet);
    }

    @Override
    public String getOutstationFailureMsg() {
        return (String)JsonUtils.getValue(data, "outstationFailureMsg");
    }

    @Override
    public void setLocalHouse(String localHouse) {
        JsonUtils.putValue(data, "localHouse", localHouse);
    }

    @Override
    public String getCposState() {
        return (String)JsonUtils.getValue(data, "cposState");
    }

    @Override
    public void setLocalLocality(String localLocality) {
        JsonUtils.putValue(data, "localLocality", localLocality);
    }

    @Override
    public void setLocalVillage(String localVillage) {
        JsonUtils.putValue(data, "localVillage", localVillage);
    }

    @Override
    public void setLocalCity(String localCity) {
        JsonUtils.putValue(data, "localCity", localCity);
    }

    @Override
    public void setLocalState(String localState) {
        JsonUtils.putValue(data, "localState", localState);
    }

    @Override
    public void setLocalPincode(String localPincode) {
        JsonUtils.putValue(data, "localPincode", localPincode);
    }

    @Override
    public void setRefCity(String refCityq) {
        JsonUtils.putValue(data, "refCity", refCityq);
    }

    @Override
    public void setRefState(String refCityq) {
        JsonUtils.putValue(data, "refState", refCityq);
    }

    @Override
    public void setRefPincode(String refPincodeq) {
        JsonUtils.putValue(data, "refPincode", refPincodeq);
    }

    @Override
    public void setRefTitle(String refTitleq) {
        JsonUtils.putValue(data, "refTitle", refTitleq);
    }

    @Override
    public void setRefName(String refNameq) {
        JsonUtils.putValue(data, "refName", refNameq);
    }

    @Override
    public void setRefContactNo(String refContactNoq) {
        JsonUtils.putValue(data, "refContactNo", refContactNoq);
    }

    /**
     * Writes retContactNo, a key separate from refContactNo, so the two values never overwrite
     * each other.
     */
    @Override
    public void setRetContactNo(String refContactNoq) {
        JsonUtils.putValue(data, "retContactNo", refContactNoq);
    }

    @Override
    public void setRefCal(String refCalq) {
        JsonUtils.putValue(data, "refCal", refCalq);
    }

    @Override
    public void setPosRefName(String posRefNameq) {
        JsonUtils.putValue(data, "posRefName", posRefNameq);
    }

    @Override
    public void setRefAddr(String refAddrq) {
        JsonUtils.putValue(data, "refAddr", refAddrq);
    }

    @Override
    public void setOutstationFailureMsg(String outstationFailureMsgq) {
        JsonUtils.putValue(data, "outstationFailureMsg", outstationFailureMsgq);
    }

    @Override
    public void setCposState(String cposStateq) {
        JsonUtils.putValue(data, "cposState", cposStateq);
    }
}
