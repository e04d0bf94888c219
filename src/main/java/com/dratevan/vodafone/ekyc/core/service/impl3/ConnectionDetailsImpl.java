/*
 * Wraps one mutable JSONObject as a CustomerRecord: every setter writes a key through
 * JsonUtils.putValue and every String getter reads it back with a cast, so the object from
 * getRequest is the record itself. Nested parts sit as raw JSONObjects under
 * "newConnectionDetails", "outstation" and "flexiAttributes". The two nested getters rewrap them
 * in NewConnectionDetailsImpl and OutstationDetails on each call. The constructor seeds a full key
 * set through reset and clearRequest; EkycServiceImpl.submitCif later copies this JSON and
 * re-encodes the nested authImage before sending.
 */
package com.dratevan.vodafone.ekyc.core.service.impl3;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.api.ContactDetails;
import com.dratevan.vodafone.ekyc.core.impl.OutstationDetails;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerInfo;
import com.dratevan.vodafone.ekyc.core.service.kyc.CustomerRecord;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class ConnectionDetailsImpl implements CustomerRecord {

    /**
     * Backing store for every field; neither setRequest nor getRequest copies it.
     */
    private JSONObject details;

    public ConnectionDetailsImpl() {
        reset();
    }

    /**
     * Starts from a new JSONObject, so keys that clearRequest does not write (subAdharNo, is2P5,
     * reteailerOrAgentUID, retailerCode, vidFlag, captureFlag) are dropped as well, unlike a bare
     * clearRequest.
     */
    public void reset() {
        details = new JSONObject();

        clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        // Keeps the caller's object itself, so later setters here change the caller's JSON and
        // changes made by the caller show up here.
        this.details = request;
    }

    @Override
    public void clearRequest() {

        // Writes defaults into the current details object and leaves unlisted keys alone, so after
        // setRequest a value such as is2P5 survives a clearRequest.
        setEntityId("");
        setCircleCode("");
        setVerifierCode("");

        setRetailerEtopNo("");
        setMobileTransId("");
        setLatitude("");
        setLongitude("");
        setSubscriptionDate("");
        setFlexiAttributes(new JSONObject());
        setVerifierName("");
        setScannerId("");
        setScannerName("");
        setIsOutstation("");

        // Nested defaults come from fresh wrappers' getRequest, so a cleared record carries a
        // seeded new-connection block (empty strings, isMnpCocp "N") and OutstationDetails'
        // default block.
        setNewConnectionDetails(new NewConnectionDetailsImpl().getRequest());
        setOutstation(new OutstationDetails().getRequest());
        setPanNumber("");
        setEmail("");
        setProfOfSubscriber("");
        setVas("");
        setTarriffPlan("");
        setAgentCode("");
    }


    @Override
    public JSONObject getRequest() {
        // Returns the live object; submitCif therefore parses a copy from its text before changing
        // anything.
        return details;
    }

    @Override
    public void setEntityId(String EntityID) {
        JsonUtils.putValue(details, "entityId", EntityID);
    }

    @Override
    public void setCircleCode(String CircleCode) {
        JsonUtils.putValue(details, "circleCode", CircleCode);
    }

    @Override
    public void setVerifierCode(String VerifierCode) {
        JsonUtils.putValue(details, "verifierCode", VerifierCode);
    }

    @Override
    public void setRetailerEtopNo(String RetailerEtopNo) {
        JsonUtils.putValue(details, "retailerEtopNo", RetailerEtopNo);
    }

    @Override
    public void setNewConnectionDetails(JSONObject newConnectionDetails) {
        JsonUtils.putValue(details, "newConnectionDetails", newConnectionDetails);
    }

    @Override
    public void setMobileTransId(String MobileTransactionID) {
        JsonUtils.putValue(details, "mobileTransId", MobileTransactionID);
    }

    @Override
    public void setLatitude(String Latitude) {
        JsonUtils.putValue(details, "latitude", Latitude);
    }

    @Override
    public void setLongitude(String Longitude) {
        JsonUtils.putValue(details, "longitude", Longitude);
    }

    @Override
    public String getEntityId() {
        // Getters cast to String, so a non-String value stored under the key throws
        // ClassCastException to the caller uncaught.
        return (String) JsonUtils.getValue(details, "entityId");
    }

    @Override
    public String getVerifierCode() {
        return (String) JsonUtils.getValue(details, "verifierCode");
    }

    @Override
    public String getMobileTransId() {
        return (String) JsonUtils.getValue(details, "mobileTransId");
    }

    @Override
    public CustomerInfo getNewConnectionDetails() {
        // Starts from a seeded NewConnectionDetailsImpl, so if reading or casting the stored value
        // throws, the caller still gets a default block after the error is logged.
        CustomerInfo subDetails = new NewConnectionDetailsImpl();
        try {
            // On success the wrapper shares this record's nested JSONObject, so its setters change
            // this record's newConnectionDetails directly.
            subDetails.setRequest((JSONObject) JsonUtils.getValue(details, "newConnectionDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return subDetails;
    }

    @Override
    public void setVerifierName(String verifierName) {
        JsonUtils.putValue(details, "verifierName", verifierName);
    }

    @Override
    public String getVerifierName() {
        return (String) JsonUtils.getValue(details, "verifierName");
    }

    @Override
    public void setSubscriptionDate(String SubscriptionDate) {
        JsonUtils.putValue(details, "subscriptionDate", SubscriptionDate);
    }

    @Override
    public void setFlexiAttributes(JSONObject flexiAttributes) {
        JsonUtils.putValue(details, "flexiAttributes", flexiAttributes);
    }

    @Override
    public void setScannerId(String scannerId) {
        JsonUtils.putValue(details, "scannerId", scannerId);

    }

    @Override
    public void setScannerName(String scannerName) {
        JsonUtils.putValue(details, "scannerName", scannerName);

    }

    @Override
    public void setIsOutstation(String isOutstation) {
        JsonUtils.putValue(details, "isOutstation", isOutstation);
    }

    @Override
    public String getIsOutstation() {
        return (String) JsonUtils.getValue(details, "isOutstation");
    }

    public void setOutstation(JSONObject outstation) {
        JsonUtils.putValue(details, "outstation", outstation);
    }

    @Override
    public ContactDetails getOutstation() {
        // Same fallback as getNewConnectionDetails: a default OutstationDetails comes back when
        // the stored value cannot be applied.
        ContactDetails subDetails = new OutstationDetails();
        try {
            subDetails.setRequest((JSONObject) JsonUtils.getValue(details, "outstation"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return subDetails;
    }

    @Override
    public void setPanNumber(String panNumber) {
        JsonUtils.putValue(details, "panNumber", panNumber);
    }

    @Override
    public void setEmail(String email) {
        JsonUtils.putValue(details, "email", email);
    }

    @Override
    public void setTarriffPlan(String tarriffPlan) {
        JsonUtils.putValue(details, "tarriffPlan", tarriffPlan);
    }

    @Override
    public void setVas(String vas) {
        JsonUtils.putValue(details, "vas", vas);
    }

    @Override
    public void setProfOfSubscriber(String profOfSubscriber) {
        JsonUtils.putValue(details, "profOfSubscriber", profOfSubscriber);
    }

    @Override
    public void setAgentCode(String agentCode) {
        JsonUtils.putValue(details, "agentCode", agentCode);
    }

    @Override
    public String getAgentCode() {
        return (String) JsonUtils.getValue(details, "agentCode");
    }

    /**
     * No getter here reads subAdharNo, and clearRequest does not reset it; only reset removes it.
     */
    @Override
    public void setSubAdharNo(String adharNo) {
        JsonUtils.putValue(details, "subAdharNo", adharNo);
    }

    @Override
    public void setIs2P5(String is2P5) {
        JsonUtils.putValue(details, "is2P5", is2P5);
    }

    @Override
    public String getIs2P5() {
        return (String) JsonUtils.getValue(details, "is2P5");
    }

    @Override
    public void setReteailerOrAgentUid(String reteailerOrAgentUid) {
        // The key is spelled reteailerOrAgentUID with capital UID, and getReteailerOrAgentUid
        // reads that same spelling, so both must change together.
        JsonUtils.putValue(details, "reteailerOrAgentUID", reteailerOrAgentUid);
    }

    @Override
    public String getReteailerOrAgentUid() {
        return (String) JsonUtils.getValue(details, "reteailerOrAgentUID");
    }

    @Override
    public void setRetailerCode(String retailerCode) {
        JsonUtils.putValue(details, "retailerCode", retailerCode);
    }

    @Override
    public void setVidFlag(String vidFlag) {
        JsonUtils.putValue(details, "vidFlag", vidFlag);
    }

    @Override
    public void setCaptureFlag(String captureFlag) {
        JsonUtils.putValue(details, "captureFlag", captureFlag);
    }
}
