package com.dratevan.vodafone.ekyc.core.service.kyc;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;
import com.dratevan.vodafone.ekyc.core.api.ContactDetails;

import org.json.me.JSONObject;

/**
 * Many fields, such as accountId, segment, branch and the created/updated audit values, have no
 * getter here. The audit dates are plain Strings, so this type enforces no format.
 */
public interface CustomerRecord extends SessionRequestHolder {

    void setAccountId(String accountId);

    String getCustomerName();

    void setCustomerName(String customerName);

    void setMetaInfo(JSONObject jsonObject);

    String getCustomerType();

    void setCustomerType(String customerType);

    void setDetails(JSONObject jsonObject);

    CustomerInfo getCustomerInfo();

    void setCustomerStatus(String customerStatus);

    String getCustomerRef();

    void setCustomerRef(String customerRef);

    void setSegment(String segment);

    void setBranch(String branch);

    String getRegion();

    void setRegion(String region);

    String getOwner();

    void setOwner(String owner);

    /**
     * Contact data is read back as ContactDetails but is set here only through setContactRefId.
     */
    ContactDetails getContactDetails();

    void setContactRefId(String contactRefId);

    String getKind();

    void setKind(String kind);

    String getStatus();

    void setStatus(String status);

    String getNote();

    void setNote(String note);

    void setCreatedBy(String createdBy);

    void setUpdatedBy(String updatedBy);

    void setCreatedOn(String createdOn);

    void setUpdatedOn(String updatedOn);

    void setSource(String source);

    void setChannel(String channel);

    void setReason(String reason);

    void setRemarks(String remarks);
}
