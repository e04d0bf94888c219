/*
 * Declares the contract for one subscriber's KYC details. Every field has a setter, but only some
 * have getters: title, the separate address parts, marital status, connection count, landmark,
 * sub-district and father's name can be written but not read back through this interface. The
 * request-map methods come from SessionRequestHolder, and KycDetailsImpl stores every field in
 * that map.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONArray;

public interface KycDetails extends SessionRequestHolder {

    void setTitle(String title);

    void setDbCity(JSONArray dbCity);

    String getDob();

    void setDob(String dob);

    String getGender();

    void setGender(String gender);

    String getAadhaarNumber();

    void setAadhaarNumber(String aadhaarNumber);

    String getPinCode();

    /**
     * setHouse, setStreet, setLocality and setDistrict all call their parameter address, but
     * KycDetailsImpl stores each one under its own key.
     */
    void setHouse(String address);

    void setStreet(String address);

    void setLocality(String address);

    String getState();


    void setDistrict(String address);

    String getUserPhotograph();

    void setPinCode(String pinCode);

    String getName();

    void setState(String state);

    String getAddress();

    void setMaritalStatus(String maritalStatus);

    String getCareOf();

    void setNoOfConn(String noOfConn);

    String getCity();

    void setUserPhotograph(String userPhotograph);

    String getAckId();

    void setName(String nameText);

    String getAlternateNumber();

    void setAddress(String address);

    JSONArray getDbCity();

    void setLandmark(String landmark);

    void setCareOf(String careOf);

    void setSubDistrict(String subDistrict);

    void setCity(String city);

    void setFatherName(String fatherName);

    void setAckId(String ackId);

    void setAlternateNumber(String alternateNumber);
}
