/*
 * Represents one new-connection record as a JSONObject holding flat string fields plus two nested
 * objects: a subscriber profile under subDetails and plan data under planDetails. The nested
 * getters do not copy; they wrap the stored object in a new wrapper. For PlanDetails, whose
 * setRequest keeps the reference, setters on the returned wrapper change this record's planDetails
 * in place.
 */
package com.dratevan.vodafone.ekyc.core.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.api.ApplicationRecord;
import com.dratevan.vodafone.ekyc.core.api.CustomerProfile;
import com.dratevan.vodafone.ekyc.core.api.IdentityDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;
import org.json.me.JSONObject;

public class ConnectionDetails implements ApplicationRecord {

    private JSONObject jsonData;

    public ConnectionDetails() {
        reset();
    }

    @Override
    public void setRequest(JSONObject data) {
        jsonData = data;
    }

    public void reset() {
        jsonData = new JSONObject();
        clearRequest();
    }

    @Override
    public void clearRequest() {
        // Builds the default nested objects by constructing a new wrapper and taking its request
        // object. Each clear therefore installs fresh nested objects, and wrappers returned
        // earlier by the nested getters stop reflecting this record.
        setSubscriberDetails(new CustomerProfileImpl().getRequest());
        setPlanDetails(new PlanDetails().getRequest());
        setEkycCifNo("");
        setMobileNumber("");
        setSimNumber("");
        setDataConsent("");
    }

    @Override
    public JSONObject getRequest() {
        return jsonData;
    }

    @Override
    public void setEkycCifNo(String value) {
        JsonUtils.putValue(jsonData, "ekycCIFNo", value);
    }

    @Override
    public String getEkycCifNo() {
        return (String) JsonUtils.getValue(jsonData, "ekycCIFNo");
    }

    @Override
    public void setMobileNumber(String value) {
        JsonUtils.putValue(jsonData, "mobileNumber", value);
    }

    @Override
    public String getMobileNumber() {
        return (String) JsonUtils.getValue(jsonData, "mobileNumber");
    }

    @Override
    public void setSimNumber(String value) {
        JsonUtils.putValue(jsonData, "simNumber", value);
    }

    @Override
    public String getSimNumber() {
        return (String) JsonUtils.getValue(jsonData, "simNumber");
    }

    @Override
    public void setDataConsent(String value) {
        JsonUtils.putValue(jsonData, "dataConsent", value);
    }

    @Override
    public String getDataConsent() {
        return (String) JsonUtils.getValue(jsonData, "dataConsent");
    }

    @Override
    public void setSubscriberDetails(JSONObject data) {
        JsonUtils.putValue(jsonData, "subDetails", data);
    }

    @Override
    public CustomerProfile getSubscriberDetails() {
        // Created before the lookup so that, if the lookup or cast throws, the exception is logged
        // and the caller still gets the freshly constructed wrapper instead of an exception.
        CustomerProfile result = new CustomerProfileImpl();
        try {
            result.setRequest((JSONObject) JsonUtils.getValue(jsonData, "subDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return result;
    }

    @Override
    public void setPlanDetails(JSONObject data) {
        JsonUtils.putValue(jsonData, "planDetails", data);
    }

    @Override
    public IdentityDetails getPlanDetails() {
        IdentityDetails result = new PlanDetails();
        try {
            // If the value under planDetails is not a JSONObject, the cast fails into the catch,
            // and the returned PlanDetails is a new one with all fifteen plan keys empty and no
            // link to this record.
            result.setRequest((JSONObject) JsonUtils.getValue(jsonData, "planDetails"));
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        return result;
    }

    /**
     * retailerRefNo is not among the keys clearRequest blanks, so a value set here survives
     * clearRequest but not reset, which starts a new object.
     */
    @Override
    public void setRetailerRefNo(String value) {
        JsonUtils.putValue(jsonData, "retailerRefNo", value);
    }
}
