/*
 * Holds one tariff plan's fields as string entries of one JSONObject, including amount, name,
 * validity, and per-category benefit and validity values. Values are only written through the
 * setters, each storing under a fixed key via JsonUtils.putValue, and are read through getRequest.
 * ConnectionDetails builds its default planDetails entry from a new instance, and it wraps the
 * stored entry back in a PlanDetails.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONObject;

public class PlanDetails implements IdentityDetails {

    private JSONObject jsonData;

    public PlanDetails() {
        reset();
    }

    @Override
    public void setRequest(JSONObject data) {
        // Adopts the object by reference. This is how a PlanDetails returned from
        // ConnectionDetails.getPlanDetails writes into the record's nested plan data.
        jsonData = data;
    }

    public void reset() {
        // New object first, so an object adopted through setRequest is left alone; clearRequest
        // then sets all fifteen keys to the empty string.
        jsonData = new JSONObject();
        clearRequest();
    }

    @Override
    public void clearRequest() {
        // Writes into whatever object is current, so after setRequest it blanks these keys in the
        // adopted object and leaves its other keys there.
        setRechargeAmount("");
        setPlanId("");
        setPlanName("");
        setValidity("");
        setTalktime("");
        setDescription("");
        setDataSpeed("");
        setLocalBenefit("");
        setLocalValidity("");
        setDataBenefit("");
        setDataValidity("");
        setTalktimeBenefit("");
        setTalktimeValidity("");
        setStdBenefit("");
        setStdValidity("");
    }

    @Override
    public JSONObject getRequest() {
        return jsonData;
    }

    @Override
    public void setPlanId(String value) {
        JsonUtils.putValue(jsonData, "planId", value);
    }

    @Override
    public void setRechargeAmount(String value) {
        // The JSON key is rechargeAmt, not the method name, and consumers must use that exact key.
        JsonUtils.putValue(jsonData, "rechargeAmt", value);
    }

    @Override
    public void setPlanName(String value) {
        JsonUtils.putValue(jsonData, "planName", value);
    }

    @Override
    public void setValidity(String value) {
        JsonUtils.putValue(jsonData, "validity", value);
    }

    @Override
    public void setTalktime(String value) {
        JsonUtils.putValue(jsonData, "talktime", value);
    }

    @Override
    public void setDescription(String value) {
        // Likewise stored under the shorter key descr.
        JsonUtils.putValue(jsonData, "descr", value);
    }

    @Override
    public void setDataSpeed(String value) {
        JsonUtils.putValue(jsonData, "dataSpeed", value);
    }

    @Override
    public void setLocalBenefit(String value) {
        JsonUtils.putValue(jsonData, "localBenefit", value);
    }

    @Override
    public void setLocalValidity(String value) {
        JsonUtils.putValue(jsonData, "localValidity", value);
    }

    @Override
    public void setDataBenefit(String value) {
        JsonUtils.putValue(jsonData, "dataBenefit", value);
    }

    @Override
    public void setDataValidity(String value) {
        JsonUtils.putValue(jsonData, "dataValidity", value);
    }

    @Override
    public void setTalktimeBenefit(String value) {
        JsonUtils.putValue(jsonData, "talktimeBenefit", value);
    }

    @Override
    public void setTalktimeValidity(String value) {
        JsonUtils.putValue(jsonData, "talktimeValidity", value);
    }

    @Override
    public void setStdBenefit(String value) {
        JsonUtils.putValue(jsonData, "stdBenefit", value);
    }

    @Override
    public void setStdValidity(String value) {
        JsonUtils.putValue(jsonData, "stdValidity", value);
    }
}
