/*
 * Top-level KYC application form held as one JSONObject. It has flat string fields for entity,
 * circle, verifier, retailer, location, scanner and subscriber data, plus two nested objects under
 * newConnectionDetails and outstation. Construction and clearRequest build a complete default
 * tree: a fresh ConnectionDetails request, itself holding a subscriber profile and a plan, and a
 * fresh OutstationDetails request. The nested getters return new wrappers bound by reference to
 * the stored objects, so edits made through them change this form's JSON directly.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.api.ApplicationRecord;
import com.dratevan.vodafone.ekyc.core.api.ContactDetails;
import com.dratevan.vodafone.ekyc.core.api.KycApplication;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONObject;

public class SubscriptionForm implements KycApplication {

    /**
     * Single backing object; getRequest returns it directly, so the caller also sees any later
     * changes.
     */
    private JSONObject jsonData;

    public SubscriptionForm() {
        reset();
    }

    /**
     * Detaches from any object given to setRequest, then fills a new one with defaults.
     */
    public void reset() {
        jsonData = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject data) {
        jsonData = data;
    }

    /**
     * Blanks keys in the current object in place. gpsCity, uid, is2P5 and retailerCode are not
     * among them, so values set for those survive a clear but not a reset.
     */
    @Override
    public void clearRequest() {
        setEntityId("");
        setCircleCode("");
        setVerifierCode("");
        setRetailerEtopNo("");
        setMobileTransId("");
        setLatitude("");
        setLongitude("");
        setSubscriptionDate("");
        setVerifierName("");
        setScannerId("");
        setScannerName("");
        setIsOutstation("");
        // Each call constructs fresh nested objects and replaces the stored references. Wrappers
        // got earlier from getNewConnectionDetails or getOutstationDetails keep pointing at the
        // old, now detached, objects.
        setNewConnectionDetails(new ConnectionDetails().getRequest());
        setOutstationDetails(new OutstationDetails().getRequest());
        setPanNumber("");
        setEmail("");
        setProfOfSubscriber("");
        setVas("");
        setTariffPlan("");
        setAgentCode("");
        setRetailerOrAgentUid("");
        setFrcStatus("");
    }

    @Override
    public JSONObject getRequest() {
        return jsonData;
    }

    @Override
    public void setEntityId(String value) {
        JsonUtils.putValue(jsonData, "entityId", value);
    }

    @Override
    public String getEntityId() {
        return (String) JsonUtils.getValue(jsonData, "entityId");
    }

    @Override
    public void setCircleCode(String value) {
        JsonUtils.putValue(jsonData, "circleCode", value);
    }

    @Override
    public void setVerifierCode(String value) {
        JsonUtils.putValue(jsonData, "verifierCode", value);
    }

    @Override
    public String getVerifierCode() {
        return (String) JsonUtils.getValue(jsonData, "verifierCode");
    }

    @Override
    public void setRetailerEtopNo(String value) {
        JsonUtils.putValue(jsonData, "retailerEtopNo", value);
    }

    @Override
    public String getRetailerEtopNo() {
        return (String) JsonUtils.getValue(jsonData, "retailerEtopNo");
    }

    @Override
    public void setNewConnectionDetails(JSONObject data) {
        JsonUtils.putValue(jsonData, "newConnectionDetails", data);
    }

    @Override
    public ApplicationRecord getNewConnectionDetails() {
        // Built before the lookup so that a failed cast still yields a usable record. The
        // exception is logged, and the caller gets a default ConnectionDetails whose changes do
        // not reach this form.
        ApplicationRecord result = new ConnectionDetails();
        try {
            result.setRequest((JSONObject) JsonUtils.getValue(jsonData, "newConnectionDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return result;
    }

    @Override
    public void setMobileTransId(String value) {
        JsonUtils.putValue(jsonData, "mobileTransId", value);
    }

    @Override
    public String getMobileTransId() {
        return (String) JsonUtils.getValue(jsonData, "mobileTransId");
    }

    @Override
    public void setLatitude(String value) {
        JsonUtils.putValue(jsonData, "latitude", value);
    }

    @Override
    public void setLongitude(String value) {
        JsonUtils.putValue(jsonData, "longitude", value);
    }

    @Override
    public void setVerifierName(String value) {
        JsonUtils.putValue(jsonData, "verifierName", value);
    }

    @Override
    public String getVerifierName() {
        return (String) JsonUtils.getValue(jsonData, "verifierName");
    }

    @Override
    public void setSubscriptionDate(String value) {
        JsonUtils.putValue(jsonData, "subscriptionDate", value);
    }

    @Override
    public void setScannerId(String value) {
        JsonUtils.putValue(jsonData, "scannerId", value);
    }

    @Override
    public void setScannerName(String value) {
        JsonUtils.putValue(jsonData, "scannerName", value);
    }

    @Override
    public void setIsOutstation(String value) {
        JsonUtils.putValue(jsonData, "isOutstation", value);
    }

    @Override
    public String getIsOutstation() {
        return (String) JsonUtils.getValue(jsonData, "isOutstation");
    }

    /**
     * The only writer of the outstation key; clearRequest passes it the request object of a new
     * OutstationDetails.
     */
    public void setOutstationDetails(JSONObject data) {
        JsonUtils.putValue(jsonData, "outstation", data);
    }

    @Override
    public ContactDetails getOutstationDetails() {
        ContactDetails result = new OutstationDetails();
        try {
            // Reads the outstation key, the same key setOutstationDetails writes; a failure falls
            // back to a new OutstationDetails, as with the connection details.
            result.setRequest((JSONObject) JsonUtils.getValue(jsonData, "outstation"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return result;
    }

    @Override
    public void setGpsCity(String value) {
        JsonUtils.putValue(jsonData, "gpsCity", value);
    }

    @Override
    public void setPanNumber(String value) {
        JsonUtils.putValue(jsonData, "panNumber", value);
    }

    @Override
    public void setEmail(String value) {
        JsonUtils.putValue(jsonData, "email", value);
    }

    @Override
    public void setTariffPlan(String value) {
        // Stored under the key tarriffPlan, which readers of the JSON must match exactly.
        JsonUtils.putValue(jsonData, "tarriffPlan", value);
    }

    @Override
    public void setVas(String value) {
        JsonUtils.putValue(jsonData, "vas", value);
    }

    @Override
    public void setProfOfSubscriber(String value) {
        JsonUtils.putValue(jsonData, "profOfSubscriber", value);
    }

    @Override
    public String getAgentCode() {
        return (String) JsonUtils.getValue(jsonData, "agentCode");
    }

    @Override
    public void setAgentCode(String value) {
        JsonUtils.putValue(jsonData, "agentCode", value);
    }

    @Override
    public String getUid() {
        // uid is a separate key from reteailerOrAgentUID, and the two values are stored and read
        // independently.
        return (String) JsonUtils.getValue(jsonData, "uid");
    }

    @Override
    public void setUid(String value) {
        JsonUtils.putValue(jsonData, "uid", value);
    }

    @Override
    public void setIs2P5(String value) {
        JsonUtils.putValue(jsonData, "is2P5", value);
    }

    @Override
    public String getIs2P5() {
        return (String) JsonUtils.getValue(jsonData, "is2P5");
    }

    @Override
    public void setRetailerOrAgentUid(String value) {
        // Setter and getter share the key reteailerOrAgentUID; changing it in only one place would
        // make the getter miss stored values.
        JsonUtils.putValue(jsonData, "reteailerOrAgentUID", value);
    }

    @Override
    public String getRetailerOrAgentUid() {
        return (String) JsonUtils.getValue(jsonData, "reteailerOrAgentUID");
    }

    @Override
    public void setFrcStatus(String value) {
        JsonUtils.putValue(jsonData, "frcStatus", value);
    }

    @Override
    public String getFrcStatus() {
        return (String) JsonUtils.getValue(jsonData, "frcStatus");
    }

    @Override
    public void setRetailerCode(String value) {
        JsonUtils.putValue(jsonData, "retailerCode", value);
    }
}
