package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.vodafone.ekyc.core.model.api.AddressData;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

/**
 * Method names do not match the JSON keys they use, so go by the key in each body. For example,
 * setState writes "refCity", setCity writes "refAddr", and setMaritalStatus writes "refState".
 */
public class AddressDetailsImpl implements AddressData {

    private JSONObject data;

    public AddressDetailsImpl() {
        reset();
    }

    /**
     * Replaces data with a new object before clearing, so an object passed to setRequest is never
     * emptied here.
     */
    public void reset() {
        data = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        this.data = request;
    }

    /**
     * Writes "" under all 21 keys, so every key exists right after construction or reset.
     */
    @Override
    public void clearRequest() {
        setTitle("");
        setDob("");
        setAadhaarNumber("");
        setGender("");
        setHouse("");
        setStreet("");
        setLocality("");
        setDistrict("");
        setPinCode("");
        setUserPhotograph("");
        setName("");
        setAddress("");
        setLandmark("");
        setCareOf("");
        setSubDistrict("");
        setCity("");
        setState("");
        setMaritalStatus("");
        setNoOfConn("");
        setFatherName("");
        setAckId("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    @Override
    public void setTitle(String stateHashMap) {
        JsonUtils.putValue(data, "stateHashMap", stateHashMap);
    }

    /**
     * Reads "stateHashMap", the key written by setTitle, not by setDob.
     */
    @Override
    public String getDob() {
        return (String)JsonUtils.getValue(data, "stateHashMap");
    }

    @Override
    public void setDob(String localCareOf) {
        JsonUtils.putValue(data, "localCareOf", localCareOf);
    }

    @Override
    public void setGender(String localStreet) {
        JsonUtils.putValue(data, "localStreet", localStreet);
    }

    /**
     * Reads "outstationFailureMsg", which only setFatherName writes.
     */
    @Override
    public String getGender() {
        return (String)JsonUtils.getValue(data, "outstationFailureMsg");
    }

    @Override
    public void setAadhaarNumber(String localHouse) {
        JsonUtils.putValue(data, "localHouse", localHouse);
    }

    /**
     * Reads "cposState", which only setAckId writes.
     */
    @Override
    public String getAadhaarNumber() {
        return (String)JsonUtils.getValue(data, "cposState");
    }

    @Override
    public void setHouse(String localLocality) {
        JsonUtils.putValue(data, "localLocality", localLocality);
    }

    @Override
    public void setStreet(String localVillage) {
        JsonUtils.putValue(data, "localVillage", localVillage);
    }

    @Override
    public void setLocality(String localCity) {
        JsonUtils.putValue(data, "localCity", localCity);
    }

    @Override
    public void setDistrict(String localState) {
        JsonUtils.putValue(data, "localState", localState);
    }

    @Override
    public void setPinCode(String localPincode) {
        JsonUtils.putValue(data, "localPincode", localPincode);
    }

    @Override
    public void setState(String refCityq) {
        JsonUtils.putValue(data, "refCity", refCityq);
    }

    @Override
    public void setMaritalStatus(String refCityq) {
        JsonUtils.putValue(data, "refState", refCityq);
    }

    @Override
    public void setNoOfConn(String refPincodeq) {
        JsonUtils.putValue(data, "refPincode", refPincodeq);
    }

    @Override
    public void setUserPhotograph(String refTitleq) {
        JsonUtils.putValue(data, "refTitle", refTitleq);
    }

    @Override
    public void setName(String refNameq) {
        JsonUtils.putValue(data, "refName", refNameq);
    }

    @Override
    public void setAddress(String refContactNoq) {
        JsonUtils.putValue(data, "refContactNo", refContactNoq);
    }

    @Override
    public void setLandmark(String refContactNoq) {
        JsonUtils.putValue(data, "retContactNo", refContactNoq);
    }

    @Override
    public void setCareOf(String refCalq) {
        JsonUtils.putValue(data, "refCal", refCalq);
    }

    @Override
    public void setSubDistrict(String posRefNameq) {
        JsonUtils.putValue(data, "posRefName", posRefNameq);
    }

    @Override
    public void setCity(String refAddrq) {
        JsonUtils.putValue(data, "refAddr", refAddrq);
    }

    @Override
    public void setFatherName(String outstationFailureMsgq) {
        JsonUtils.putValue(data, "outstationFailureMsg", outstationFailureMsgq);
    }

    @Override
    public void setAckId(String cposStateq) {
        JsonUtils.putValue(data, "cposState", cposStateq);
    }
}
