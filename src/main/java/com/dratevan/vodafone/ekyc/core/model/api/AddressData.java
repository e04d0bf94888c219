/*
 * Declares the accessors for the outstation address block: a local address from care-of through
 * pincode, details of a reference person, and a few status values. It inherits setRequest,
 * getRequest and clearRequest from SessionRequestHolder. Only three values can be read back: the
 * state map, the failure message and the CPOS state.
 */
package com.dratevan.vodafone.ekyc.core.model.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * The outstation section of the post-to-pre form (AddressDetailsImpl); names follow the JSON keys.
 */
public interface AddressData extends SessionRequestHolder {
    void setStateHashMap(String value);

    String getStateHashMap();

    void setLocalCareOf(String value);

    String getOutstationFailureMsg();

    void setLocalStreet(String value);

    String getCposState();

    void setLocalHouse(String value);

    void setLocalLocality(String value);

    void setLocalVillage(String value);

    void setLocalCity(String value);

    void setLocalState(String value);

    void setLocalPincode(String value);

    void setRefCity(String value);

    void setRefState(String value);

    void setRefPincode(String value);

    void setRefTitle(String value);

    void setRefName(String value);

    void setRefContactNo(String value);

    void setRetContactNo(String value);

    void setRefCal(String value);

    void setPosRefName(String value);

    void setRefAddr(String value);

    void setOutstationFailureMsg(String value);

    void setCposState(String value);
}
