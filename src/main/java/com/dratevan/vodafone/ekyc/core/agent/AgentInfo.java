/*
 * Keeps an agent's details as named keys inside one JSONObject, written through JsonUtils.putValue
 * and read back through JsonUtils.getValue with a cast to String. The object starts empty from
 * reset, can be swapped for a caller's object with setRequest, and is handed back as-is by
 * getRequest, so what the setters wrote travels with it. clearRequest blanks the agent fields in
 * place instead of making a new object.
 */
package com.dratevan.vodafone.ekyc.core.agent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.agent.api.MnpDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class AgentInfo implements MnpDetails {

    /**
     * The single store behind every getter and setter; if setRequest is given null, later calls
     * pass null on to JsonUtils.
     */
    private JSONObject data;

    public AgentInfo() {
        reset();
    }

    /**
     * Replaces the store with a new empty object, dropping every key, including isRightsAvailable,
     * which clearRequest leaves alone.
     */
    public void reset() {
        data = new JSONObject();
    }

    @Override
    public void setRequest(JSONObject request) {
        // Keeps the caller's object itself rather than a copy, so later setters, getters and
        // getRequest all work on that same object.
        this.data = request;
    }

    @Override
    public void clearRequest() {

        // Sets each field to "" rather than removing the key, so the keys stay in the JSON.
        // "isRightsAvailable" from setIsRightsAvailable is not touched.
        setAgentCode("");
        setAgentName("");
        setAgentAadharNo("");
        setMatchedAdharAgentCode("");
        setUid("");
        setAgentMobileNo("");
        setAgentPrepaidRights("");
        setAgentMNPRights("");
        setAgentSimexRights("");
        setAgentRechargeRights("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    @Override
    public void setAgentName(String agentName) {
        JsonUtils.putValue(data, "agentName", agentName);
    }

    @Override
    public String getAgentName() {
        return (String) JsonUtils.getValue(data, "agentName");
    }

    @Override
    public void setAgentCode(String agentCode) {
        JsonUtils.putValue(data, "agentCode", agentCode);
    }

    @Override
    public String getAgentCode() {
        return (String) JsonUtils.getValue(data, "agentCode");
    }

    @Override
    public void setAgentAadharNo(String agentAdharNo) {
        JsonUtils.putValue(data, "agentAdharNo", agentAdharNo);
    }

    @Override
    public String getAgentAadharNo() {
        return (String) JsonUtils.getValue(data, "agentAdharNo");
    }

    /**
     * Not an override and has no getter in this class; clearRequest still blanks it with the other
     * fields.
     */
    public void setMatchedAdharAgentCode(String matchedAdharNoCode) {
        JsonUtils.putValue(data, "matchedAdharAgentCode", matchedAdharNoCode);
    }

    @Override
    public void setUid(String requestId) {
        // A null id is stored as the empty string instead of null.
        if (requestId == null) {
            JsonUtils.putValue(data, "uid", "");
        } else {
            JsonUtils.putValue(data, "uid", requestId);
        }
    }

    @Override
    public String getUid() {

        // Logs the raw stored value at error level on every read.
        AppLogger.error("UID", "" + JsonUtils.getValue(data, "uid"));
        // Concatenating with "" turns a null value into the text "null": a null uid gives "null",
        // so "" is returned, while a stored "A1" gives "A1", fetched a second time and cast to
        // String.
        String uid = "" + JsonUtils.getValue(data, "uid");
        if (uid == null || uid.equals("null")) {
            return "";
        } else {
            return (String) JsonUtils.getValue(data, "uid");
        }
    }

    @Override
    public void setAgentMobileNo(String agentMobileNo) {
        JsonUtils.putValue(data, "agentMobileNo", agentMobileNo);
    }

    @Override
    public String getAgentMobileNo() {
        return (String) JsonUtils.getValue(data, "agentMobileNo");
    }

    @Override
    public void setAgentPrepaidRights(String agentPrepaidRights) {
        JsonUtils.putValue(data, "agentPrepaidRights", agentPrepaidRights);
    }

    @Override
    public String getAgentPrepaidRights() {
        return (String) JsonUtils.getValue(data, "agentPrepaidRights");
    }

    @Override
    public void setAgentMNPRights(String agentMNPRights) {
        JsonUtils.putValue(data, "agentMNPRights", agentMNPRights);
    }

    @Override
    public String getAgentMNPRights() {
        return (String) JsonUtils.getValue(data, "agentMNPRights");
    }

    @Override
    public void setAgentSimexRights(String agentSimexRights) {
        JsonUtils.putValue(data, "agentSimexRights", agentSimexRights);
    }

    @Override
    public String getAgentSimexRights() {
        return (String) JsonUtils.getValue(data, "agentSimexRights");
    }

    @Override
    public void setAgentRechargeRights(String agentRechargeRights) {
        JsonUtils.putValue(data, "agentRechargeRights", agentRechargeRights);
    }

    @Override
    public String getAgentRechargeRights() {
        return (String) JsonUtils.getValue(data, "agentRechargeRights");
    }

    @Override
    public void setIsRightsAvailable(String isRightsAvailable) {
        JsonUtils.putValue(data, "isRightsAvailable", isRightsAvailable);
    }

    @Override
    public String getIsRightsAvailable() {
        return (String) JsonUtils.getValue(data, "isRightsAvailable");
    }

}
