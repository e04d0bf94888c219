/*
 * Keeps one customer's verification session in a JSONObject that holds flat string entries plus
 * two nested objects, subDetails and planDetails. clearRequest seeds those nested slots with the
 * default request objects of a new KycDetailsImpl and a new PlanDetailsImpl. On each call, the
 * matching getters wrap the stored nested objects back in those types.
 */
package com.dratevan.vodafone.ekyc.core.form.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.model.api.BiometricHolder;
import com.dratevan.vodafone.ekyc.core.model.api.KycDetails;
import com.dratevan.vodafone.ekyc.core.model.api.VerificationSession;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class CustomerDetailsImpl implements VerificationSession {

    private JSONObject data;


    public CustomerDetailsImpl() {
        reset();
    }

    public void reset() {
        data = new JSONObject();
        clearRequest();
    }

    @Override
    public void setRequest(JSONObject request) {
        this.data = request;
    }

    @Override
    public void clearRequest() {
        // Each nested default comes from a new wrapper. For the plan, that is an object with
        // planId, rechargeAmt and planName set to empty strings.
        setSubDetails(new KycDetailsImpl().getRequest());
        setPlanDetails(new PlanDetailsImpl().getRequest());
        setCifNo("");
        setMobileNumber("");
        setSimNumber("");
        setDataConsent("");
    }

    @Override
    public JSONObject getRequest() {
        return data;
    }

    @Override
    public void setCifNo(String cifNo) {
        // Stored under ekycCIFNo, not cifNo, so readers of the JSON have to use that key.
        JsonUtils.putValue(data, "ekycCIFNo", cifNo);
    }

    @Override
    public void setMobileNumber(String mobileNumber) {
        JsonUtils.putValue(data, "mobileNumber", mobileNumber);
    }

    @Override
    public String getMobileNumber() {
        return (String)JsonUtils.getValue(data, "mobileNumber");
    }

    @Override
    public void setSimNumber(String simNumber) {
        JsonUtils.putValue(data, "simNumber", simNumber);
    }

    @Override
    public String getSimNumber() {
        return (String)JsonUtils.getValue(data, "simNumber");
    }

    @Override
    public void setDataConsent(String dataConsent) {
        JsonUtils.putValue(data, "dataConsent", dataConsent);
    }

    @Override
    public void setSubDetails(JSONObject subDetails) {
        JsonUtils.putValue(data, "subDetails", subDetails);
    }

    @Override
    public KycDetails getSubDetails() {
        // A new wrapper is built on every call. If the cast or setRequest throws, the error is
        // logged and the wrapper comes back with its own default request.
        KycDetails subDetails = new KycDetailsImpl();
        try {
            subDetails.setRequest( (JSONObject) JsonUtils.getValue(data, "subDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return subDetails;
    }

    @Override
    public void setOldSimNumber(String simNumber) {
        // clearRequest does not touch oldSimNumber or receiptId, so these two keys keep their
        // values until reset or setRequest replaces the whole object.
        JsonUtils.putValue(data, "oldSimNumber", simNumber);
    }

    @Override
    public void setReceiptId(String receiptId) {
        JsonUtils.putValue(data, "receiptId", receiptId);
    }

    public void setPlanDetails(JSONObject planDetails) {
        JsonUtils.putValue(data, "planDetails", planDetails);
    }

    @Override
    public BiometricHolder getPlanDetails() {
        // Same pattern as getSubDetails: on a failed cast the caller still gets a PlanDetailsImpl,
        // holding the three empty plan keys.
        BiometricHolder planDetails = new PlanDetailsImpl();
        try {
            planDetails.setRequest( (JSONObject) JsonUtils.getValue(data, "planDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return planDetails;
    }

}
