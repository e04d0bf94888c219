package com.dratevan.vodafone.ekyc.core.agent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

/**
 * Keeps all fields in one JSONObject. Several accessors use a JSON key named after a different
 * field: setMnpCifNo writes "agentName" and setMobileNumber writes "agentCode". Getters are also
 * paired with other setters' keys, for example getUpcCode reads what setDataConsent writes. Check
 * the key, not the method name, before changing either side.
 */
public class AgentInfo implements MnpDetails {

    private JSONObject data;

    public AgentInfo() {
        reset();
    }

    /**
     * Drops every field by swapping in a fresh empty object.
     */
    public void reset() {
        data = new JSONObject();
    }

    @Override
    public void setRequest(JSONObject request) {
        // Holds the caller's object itself, so later edits by either side are seen by both.
        this.data = request;
    }

    @Override
    public void clearRequest() {

        // Sets each field to "" rather than removing the key, so the keys stay in the JSON.
        // "isRightsAvailable" from setUpcCode is not touched.
        setMobileNumber("");
        setMnpCifNo("");
        setSimNumber("");
        setMatchedAdharAgentCode("");
        setRequestId("");
        setDataConsent("");
        setIsMnpCocp("");
        setAuthImage("");
        setUpcDate("");
        setUpcValidityDate("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    @Override
    public void setMnpCifNo(String mobileNo) {
        JsonUtils.putValue(data, "agentName", mobileNo);
    }

    @Override
    public String getMnpCifNo() {
        return (String) JsonUtils.getValue(data, "agentName");
    }

    @Override
    public void setMobileNumber(String agentCode) {
        JsonUtils.putValue(data, "agentCode", agentCode);
    }

    @Override
    public String getMobileNumber() {
        return (String) JsonUtils.getValue(data, "agentCode");
    }

    @Override
    public void setSimNumber(String agentAdharNo) {
        JsonUtils.putValue(data, "agentAdharNo", agentAdharNo);
    }

    @Override
    public String getSimNumber() {
        return (String) JsonUtils.getValue(data, "agentAdharNo");
    }

    public void setMatchedAdharAgentCode(String matchedAdharNoCode) {
        JsonUtils.putValue(data, "matchedAdharAgentCode", matchedAdharNoCode);
    }

    @Override
    public void setRequestId(String requestId) {
        // A null id is stored as "" so getRequestId never yields null for a value set here.
        if (requestId == null) {
            JsonUtils.putValue(data, "uid", "");
        } else {
            JsonUtils.putValue(data, "uid", requestId);
        }
    }

    @Override
    public String getRequestId() {

        // Logs the raw uid at error level on every call.
        AppLogger.error("UID", "" + JsonUtils.getValue(data, "uid"));
        // String concatenation turns a missing or null value into "null", which is mapped to ""
        // below.
        String uid = "" + JsonUtils.getValue(data, "uid");
        if (uid == null || uid.equals("null")) {
            return "";
        } else {
            return (String) JsonUtils.getValue(data, "uid");
        }
    }

    @Override
    public void setDataConsent(String agentMobileNo) {
        JsonUtils.putValue(data, "agentMobileNo", agentMobileNo);
    }

    @Override
    public String getUpcCode() {
        return (String) JsonUtils.getValue(data, "agentMobileNo");
    }

    @Override
    public void setIsMnpCocp(String agentPrepaidRights) {
        JsonUtils.putValue(data, "agentPrepaidRights", agentPrepaidRights);
    }

    @Override
    public String getAuthImage() {
        return (String) JsonUtils.getValue(data, "agentPrepaidRights");
    }

    @Override
    public void setAuthImage(String agentMNPRights) {
        JsonUtils.putValue(data, "agentMNPRights", agentMNPRights);
    }

    @Override
    public String getUpcDate() {
        return (String) JsonUtils.getValue(data, "agentMNPRights");
    }

    @Override
    public void setUpcDate(String agentSimexRights) {
        JsonUtils.putValue(data, "agentSimexRights", agentSimexRights);
    }

    @Override
    public String getUpcValidityDate() {
        return (String) JsonUtils.getValue(data, "agentSimexRights");
    }

    @Override
    public void setUpcValidityDate(String agentRechargeRights) {
        JsonUtils.putValue(data, "agentRechargeRights", agentRechargeRights);
    }

    @Override
    public String getSubscriberType() {
        return (String) JsonUtils.getValue(data, "agentRechargeRights");
    }

    @Override
    public void setUpcCode(String isRightsAvailable) {
        JsonUtils.putValue(data, "isRightsAvailable", isRightsAvailable);
    }

    @Override
    public String getTimestamp() {
        return (String) JsonUtils.getValue(data, "isRightsAvailable");
    }

}
