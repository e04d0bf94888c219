package com.dratevan.vodafone.ekyc.core.registration.api;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

/**
 * Mostly write-only: only request id, mobile number, agent code, type, the GST fields and retailer
 * code can be read back through this interface.
 */
public interface KycFormData extends SessionRequestHolder {

    void setCustomerName(String value);

    void setCustomerDob(String value);

    void setCustomerGender(String value);

    void setCustomerAddress(String value);

    void setCustomerPincode(String value);

    void setCustomerState(String value);

    void setCustomerCity(String value);

    void setCustomerEmail(String value);

    void setCustomerPan(String value);

    void setCustomerAadhaar(String value);

    void setCustomerDocType(String value);

    void setCustomerDocNo(String value);

    void setCustomerNationality(String value);

    void setCustomerFatherName(String value);

    void setCustomerMotherName(String value);

    void setCustomerOccupation(String value);

    void setCustomerIncome(String value);

    void setCustomerTitle(String value);

    void setCustomerSurname(String value);

    void setCustomerLanguage(String value);

    void setCustomerSimNo(String value);

    void setCustomerImsi(String value);

    void setCustomerIccid(String value);

    void setCustomerPlan(String value);

    void setCustomerTariff(String value);

    void setCustomerAlternate(String value);

    void setVerifierCode(String value);

    void setCustomerNote(String value);

    void setCustomerRemark(String value);

    void setCustomerReference(String value);

    void setCustomerSource(String value);

    void setCustomerChannel(String value);

    void setCustomerStatus(String value);

    void setCustomerCategory(String value);

    void setCustomerSegment(String value);

    void setCustomerRegion(String value);

    void setCustomerZone(String value);

    void setCustomerBranch(String value);

    void setCustomerUnit(String value);

    /**
     * Getters and setters are paired only from here on; every customer field above has a setter
     * with no matching getter.
     */
    String getRequestId();

    void setRequestId(String value);

    String getMobileNumber();

    void setMobileNumber(String value);

    String getAgentCode();

    void setAgentCode(String value);

    String getType();

    void setType(String value);

    void setImage(String value);

    void setImageName(String value);

    String getGstType();

    void setGstType(String gstType);

    String getGstCustType();

    void setGstCustType(String gstCustType);

    String getGstRegNo();

    void setGstRegNo(String gstRegNo);

    String getRetailerCode();

    void setRetailerCode(String retailerCode);

    void setAgentName(String agentName);

    void setCircleCode(String circleCode);

    void setCircleId(String circleId);

    void setVerifierName(String verifierName);

    void setBranchCode(String branchCode);

    /**
     * The subscriber setters stand apart from the customer setters of the same kind; nothing here
     * ties setSubscriberDob to setCustomerDob, so an implementation may store them under separate
     * keys.
     */
    void setSubscriberName(String subscriberName);

    void setSubscriberMobile(String subscriberMobile);

    void setSubscriberDob(String subscriberDob);

    void setSubscriberAddress(String subscriberAddress);

    void setSubscriberPan(String subscriberPan);

    void setSubscriberAadhaar(String subscriberAadhaar);

    void setSubscriberEmail(String subscriberEmail);

    void setSubscriberState(String subscriberState);
}
