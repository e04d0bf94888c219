/*
 * Holds the new-connection block of a connection record as one JSONObject behind CustomerInfo.
 * Setters write keys through JsonUtils.putValue and getters cast them back to String.
 * ConnectionDetailsImpl stores this block under "newConnectionDetails" and rewraps it here on
 * read, so a wrapper built that way edits the outer record's nested JSON. Its "authImage" key is
 * the one EkycServiceImpl.submitCif converts to a PDF before sending.
 */
package com.dratevan.vodafone.ekyc.core.service.impl3;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.impl.CustomerProfileImpl;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerInfo;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class NewConnectionDetailsImpl implements CustomerInfo {

    /**
     * Backing object; setRequest and getRequest pass the reference along without copying.
     */
    private JSONObject details;

    public NewConnectionDetailsImpl() {
        reset();
    }

    /**
     * Starting from a new JSONObject drops keys that clearRequest leaves alone, such as
     * dataConsent, upcDate, upcValidityDate, imageFlag and retailerRefNo.
     */
    public void reset() {
        details = new JSONObject();

        clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        // Adopts the given object; when it comes from ConnectionDetailsImpl, edits here change
        // that record.
        this.details = request;
    }

    @Override
    public void clearRequest() {

        // Seeds the fields so a new instance serializes with its keys present. It writes empty
        // strings, a default profile under "subDetails", and "N" through setIsMnpCocp.
        setSubDetails(new CustomerProfileImpl().getRequest());
        setMnpCifNo("");
        setMobileNumber("");
        setSimNumber("");
        setRequestId("");
        setUpcCode("");
        setIsMnpCocp("N");
        setImageData("");

    }

    @Override
    public JSONObject getRequest() {
        return details;
    }

    @Override
    public void setMnpCifNo(String Address) {
        // Stored under "mnpCIFNo" with capital CIF, the same key getMnpCifNo reads.
        JsonUtils.putValue(details, "mnpCIFNo", Address);
    }

    @Override
    public void setDataConsent(String State) {
        JsonUtils.putValue(details, "dataConsent", State);
    }

    @Override
    public void setSubDetails(JSONObject metaInfo) {
        JsonUtils.putValue(details, "subDetails", metaInfo);
    }

    @Override
    public void setRequestId(String DocumentNumber) {
        JsonUtils.putValue(details, "requestId", DocumentNumber);
    }

    @Override
    public void setUpcValidityDate(String aadharNumber) {
        JsonUtils.putValue(details, "upcValidityDate", aadharNumber);
    }

    @Override
    public void setImageData(String MobileNumber) {
        // The value lands under "authImage", the key submitCif checks, and getImageData reads the
        // same key.
        JsonUtils.putValue(details, "authImage", MobileNumber);
    }

    @Override
    public void setUpcDate(String Email) {
        JsonUtils.putValue(details, "upcDate", Email);
    }

    @Override
    public void setMobileNumber(String CustomerName) {
        JsonUtils.putValue(details, "mobileNumber", CustomerName);
    }

    @Override
    public void setSimNumber(String City) {
        JsonUtils.putValue(details, "simNumber", City);
    }

    @Override
    public void setIsMnpCocp(String Country) {
        JsonUtils.putValue(details, "isMnpCocp", Country);
    }

    @Override
    public void setUpcCode(String Pincode) {
        JsonUtils.putValue(details, "upcCode", Pincode);
    }

    @Override
    public String getMobileNumber() {
        // Cast to String, so a non-String value under the key throws ClassCastException to the
        // caller.
        return (String) JsonUtils.getValue(details, "mobileNumber");
    }

    @Override
    public String getImageData() {
        return (String) JsonUtils.getValue(details, "authImage");
    }

    @Override
    public String getUpcDate() {
        return (String) JsonUtils.getValue(details, "upcDate");
    }

    @Override
    public String getMnpCifNo() {
        return (String) JsonUtils.getValue(details, "mnpCIFNo");
    }

    @Override
    public String getSimNumber() {
        return (String) JsonUtils.getValue(details, "simNumber");
    }

    @Override
    public String getUpcValidityDate() {
        return (String) JsonUtils.getValue(details, "upcValidityDate");
    }

    @Override
    public CustomerProfile getSubDetails() {
        // A default CustomerProfileImpl is returned if applying the stored value throws, after the
        // error is logged.
        CustomerProfile metaInfo = new CustomerProfileImpl();
        try {
            metaInfo.setRequest((JSONObject) JsonUtils.getValue(details, "subDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return metaInfo;
    }

    @Override
    public String getUpcCode() {
        return (String) JsonUtils.getValue(details, "upcCode");
    }

    @Override
    public void setImageFlag(String imageFlag) {
        JsonUtils.putValue(details, "imageFlag", imageFlag);
    }

    @Override
    public String getImageFlag() {
        return (String) JsonUtils.getValue(details, "imageFlag");
    }

    @Override
    public void setRetailerRefNo(String retailerRefNo) {
        JsonUtils.putValue(details, "retailerRefNo", retailerRefNo);
    }

    @Override
    public String getDataConsent() {
        return (String) JsonUtils.getValue(details, "dataConsent");
    }
}
