/*
 * Keeps one subscriber's KYC details in a single JSON object whose keys match the setter names,
 * such as "dob", "pinCode" and "dbCity", so callers can take the whole set through getRequest.
 * Every setter writes through JsonUtils.putValue and every getter reads through JsonUtils.getValue
 * on the shared data field. Getters cast the result to String, or to JSONArray for dbCity. The
 * constructor calls reset, which builds a new object and then runs clearRequest, so a new instance
 * starts with all 23 keys present: 22 empty strings and an empty city array.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.vodafone.ekyc.core.model.api.KycDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class KycDetailsImpl implements KycDetails {

    /**
     * The one map that every accessor reads and writes. reset and setRequest replace it rather
     * than merge into it, so a reference taken earlier from getRequest keeps pointing at the old
     * object.
     */
    private JSONObject data;

    /**
     * Goes through reset so that data is assigned before any setter runs.
     */
    public KycDetailsImpl() {
        this.reset();
    }

    /**
     * The order matters because clearRequest writes through the setters into whatever data
     * currently holds. Reversed, it would blank the previous map and then throw it away, leaving
     * an object with no keys.
     */
    public void reset() {
        data = new JSONObject();
        this.clearRequest();
    }

    /**
     * Adopts the caller's object as the backing map as it is. Keys already in it are kept, missing
     * keys are not filled in, and later setters pass this same object to JsonUtils.putValue. Call
     * clearRequest afterwards to blank every field.
     */
    @Override
    public void setRequest(JSONObject map) {
        this.data = map;
    }

    /**
     * Sets every key the setters write, including any the adopted map lacked: each string becomes
     * "" and dbCity becomes a new empty JSONArray. Unlike reset, it keeps the same data reference.
     */
    @Override
    public void clearRequest() {
        this.setTitle("");
        this.setDob("");
        this.setGender("");
        this.setAadhaarNumber("");
        this.setHouse("");
        this.setStreet("");
        this.setLocality("");
        this.setDistrict("");
        this.setPinCode("");
        this.setState("");
        this.setMaritalStatus("");
        this.setNoOfConn("");
        this.setAddress("");
        this.setName("");
        this.setLandmark("");
        this.setUserPhotograph("");
        this.setCareOf("");
        this.setSubDistrict("");
        this.setCity("");
        this.setDbCity(new JSONArray());
        this.setFatherName("");
        this.setAckId("");
        this.setAlternateNumber("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    @Override
    public void setTitle(String title) {
        JsonUtils.putValue(data, "title", title);
    }

    @Override
    public void setDob(String dob) {
        JsonUtils.putValue(data, "dob", dob);
    }

    /**
     * Each getter casts the value from JsonUtils.getValue. If a map passed to setRequest holds a
     * non-String under the key, the cast throws ClassCastException.
     */
    @Override
    public String getDob() {
        return (String) JsonUtils.getValue(data, "dob");
    }

    @Override
    public void setGender(String gender) {
        JsonUtils.putValue(data, "gender", gender);
    }

    @Override
    public String getGender() {
        return (String) JsonUtils.getValue(data, "gender");
    }

    @Override
    public void setAadhaarNumber(String aadhaarNumber) {
        JsonUtils.putValue(data, "aadhaarNumber", aadhaarNumber);
    }

    @Override
    public String getAadhaarNumber() {
        return (String) JsonUtils.getValue(data, "aadhaarNumber");
    }

    /**
     * house, street, locality and district are stored under their own keys, separate from
     * "address"; nothing in this class joins them into one address.
     */
    @Override
    public void setHouse(String house) {

        JsonUtils.putValue(data, "house", house);
    }

    @Override
    public void setStreet(String street) {

        JsonUtils.putValue(data, "street", street);
    }

    @Override
    public void setLocality(String locality) {

        JsonUtils.putValue(data, "locality", locality);
    }

    @Override
    public void setDistrict(String district) {

        JsonUtils.putValue(data, "district", district);
    }

    @Override
    public void setPinCode(String pinCode) {
        JsonUtils.putValue(data, "pinCode", pinCode);
    }

    @Override
    public String getPinCode() {
        return (String) JsonUtils.getValue(data, "pinCode");
    }

    @Override
    public void setState(String state) {
        JsonUtils.putValue(data, "state", state);
    }

    @Override
    public String getState() {
        return (String) JsonUtils.getValue(data, "state");
    }

    @Override
    public void setMaritalStatus(String maritalStatus) {

        JsonUtils.putValue(data, "maritalStatus", maritalStatus);
    }

    @Override
    public void setNoOfConn(String noOfConn) {
        JsonUtils.putValue(data, "noOfConn", noOfConn);
    }

    @Override
    public void setUserPhotograph(String userPhotograph) {
        JsonUtils.putValue(data, "userPhotograph", userPhotograph);
    }

    @Override
    public String getUserPhotograph() {
        return (String) JsonUtils.getValue(data, "userPhotograph");
    }

    @Override
    public void setName(String name) {
        JsonUtils.putValue(data, "name", name);
    }

    @Override
    public String getName() {
        return (String) JsonUtils.getValue(data, "name");
    }

    @Override
    public void setAddress(String address) {
        JsonUtils.putValue(data, "address", address);
    }

    @Override
    public String getAddress() {
        return (String) JsonUtils.getValue(data, "address");
    }

    @Override
    public void setLandmark(String landmark) {
        JsonUtils.putValue(data, "landmark", landmark);
    }

    @Override
    public void setCareOf(String careOf) {
        JsonUtils.putValue(data, "careOf", careOf);
    }

    @Override
    public String getCareOf() {
        return (String) JsonUtils.getValue(data, "careOf");
    }

    @Override
    public void setSubDistrict(String subDistrict) {
        JsonUtils.putValue(data, "subDistrict", subDistrict);
    }

    @Override
    public void setCity(String city) {
        JsonUtils.putValue(data, "city", city);
    }

    @Override
    public String getCity() {
        return (String) JsonUtils.getValue(data, "city");
    }

    @Override
    public void setFatherName(String fatherName) {
        JsonUtils.putValue(data, "fatherName", fatherName);
    }

    @Override
    public void setAckId(String ackId) {
        JsonUtils.putValue(data, "ackId", ackId);
    }

    @Override
    public String getAckId() {
        return (String) JsonUtils.getValue(data, "ackId");
    }

    @Override
    public void setAlternateNumber(String alternateNumber) {
        JsonUtils.putValue(data, "alternateNumber", alternateNumber);
    }

    @Override
    public String getAlternateNumber() {
        return (String) JsonUtils.getValue(data, "alternateNumber");
    }

    /**
     * dbCity is the only array-valued field. clearRequest gives it an empty JSONArray rather than
     * "", so the cast in getDbCity holds after a reset.
     */
    @Override
    public void setDbCity(JSONArray dbCity) {
        JsonUtils.putValue(data, "dbCity", dbCity);
    }

    /**
     * The cast to JSONArray fails with ClassCastException if a map from setRequest holds another
     * type under "dbCity".
     */
    @Override
    public JSONArray getDbCity() {
        return (JSONArray) JsonUtils.getValue(data, "dbCity");
    }
}
