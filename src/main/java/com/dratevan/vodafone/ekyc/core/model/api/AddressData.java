package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Has the same setters as KycDetails but no dbCity or alternate number, and getters only for dob,
 * gender and Aadhaar number.
 */
public interface AddressData extends SessionRequestHolder {
    void setTitle(String title);

    String getDob();

    void setDob(String dob);

    String getGender();

    void setGender(String gender);

    String getAadhaarNumber();

    void setAadhaarNumber(String aadhaarNumber);

    /**
     * The setters for house, street, locality and district all name their argument address, yet
     * each one targets its own field.
     */
    void setHouse(String address);

    void setStreet(String address);

    void setLocality(String address);

    void setDistrict(String address);

    void setPinCode(String pinCode);

    void setState(String state);

    void setMaritalStatus(String maritalStatus);

    void setNoOfConn(String noOfConn);

    void setUserPhotograph(String userPhotograph);

    void setName(String name);

    void setAddress(String address);

    void setLandmark(String landmark);

    void setCareOf(String careOf);

    void setSubDistrict(String subDistrict);

    void setCity(String city);

    void setFatherName(String fatherName);

    void setAckId(String ackId);
}
