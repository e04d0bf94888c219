/*
 * Builds an order request as one JSONObject: each setter writes a single key through
 * JsonUtils.putValue, and getRequest hands out that same object. setRequest can replace the object
 * with a caller's, and resetJson with a new empty one; setters then write into whichever is
 * current. clearRequest blanks most keys in place, removes corpAccountId and ouId instead of
 * blanking them, and nests an empty object under formElements.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.data;

import org.json.me.JSONObject;

import com.dratevan.vodafone.ekyc.core.flexipack.service.FlexiPackView;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

public class OrderRequestData implements FlexiPackView

{
    /**
     * The constructor fills this, and setRequest can replace it with the caller's object, so
     * setters called after that change the caller's object too.
     */
    private JSONObject json;

    public OrderRequestData() {
        this.resetJson();
    }

    /**
     * Drops the current object for a new empty one, unlike clearRequest, which keeps the object
     * and blanks its keys.
     */
    public void resetJson() {
        this.json = new JSONObject();
    }

    @Override
    public void setRequest(JSONObject o) {
        this.json = o;
    }

    /**
     * Not every key is reset here: digitalsale, isECOM, orderCode, dealId, otherImages,
     * previousOperatorBill and authorizationLetter keep whatever value they had.
     */
    @Override
    public void clearRequest() {
        this.setActTypeId("");
        this.setCustClassId("");
        this.setCustTypeId("");
        this.setPrimaryEntId("");
        this.setIsCorporate("");
        // setCorpAccountId and setOuId skip empty strings, so any earlier corpAccountId and ouId
        // are removed from the object directly.
        this.setCorpAccountId("");
        this.setOuId("");
        this.json.remove("corpAccountId");
        this.json.remove("ouId");
        this.setCircleId("");
        this.setIsRed("");
        this.setIsFlexi("");
        this.setIsHybrid("");
        this.setIsPreToPost("");
        this.setTransactionId("");
        this.setUserId("");
        this.setEmployeeImage("");
        this.setTariffEnrolImage("");
        // Resets formElements to a new empty object, not an empty string, so the key keeps its
        // object shape after clearing.
        this.setFlexiData(new JSONObject());
        this.setChargeType("");
        this.setPaymentMode("");
        this.setIsRedTogetherOpt("");
        this.setNocImage("");
        this.setIsResubmission("");
        this.setIsAddOn("");
        this.setAddOnPrimaryNumber("");
        this.setAddOnPrimarySimNumber("");
    }

    @Override
    public JSONObject getRequest() {
        return this.json;
    }

    @Override
    public void setActTypeId(String s) {
        JsonUtils.putValue(json, "actTypeId", s);
    }

    @Override
    public void setCustClassId(String s) {
        JsonUtils.putValue(json, "custClassId", s);
    }

    @Override
    public void setCustTypeId(String s) {
        JsonUtils.putValue(json, "custTypeId", s);
    }

    @Override
    public void setPrimaryEntId(String s) {
        JsonUtils.putValue(json, "primaryEntId", s);
    }

    @Override
    public void setIsCorporate(String s) {
        JsonUtils.putValue(json, "isCorporate", s);
    }

    @Override
    public void setCorpAccountId(String s) {
        // Both empty and null are skipped: "".equals(null) is false, and the s != null check then
        // fails. So setCorpAccountId("") leaves any earlier corpAccountId in place.
        if (!"".equals(s) && s != null) {
            JsonUtils.putValue(json, "corpAccountId", s);
        }
    }

    @Override
    public void setOuId(String s) {
        // Same guard as setCorpAccountId: a null or empty ouId is ignored and never written.
        if (!"".equals(s) && s != null) {
            JsonUtils.putValue(json, "ouId", s);
        }
    }

    @Override
    public void setCircleId(String s) {
        JsonUtils.putValue(json, "circleId", s);
    }

    @Override
    public void setIsRed(String s) {
        JsonUtils.putValue(json, "isRed", s);
    }

    @Override
    public void setIsFlexi(String s) {
        JsonUtils.putValue(json, "isFlexi", s);
    }

    @Override
    public void setIsHybrid(String s) {
        JsonUtils.putValue(json, "isHybrid", s);
    }

    @Override
    public void setIsPreToPost(String s) {
        JsonUtils.putValue(json, "isPreToPost", s);

    }

    @Override
    public void setDigitalSale(String s) {
        // The key is written as digitalsale, all lower case, so code that reads it back must use
        // that spelling.
        JsonUtils.putValue(json, "digitalsale", s);
    }

    @Override
    public void setIsEcom(String s) {
        // Written under isECOM, with ECOM in capitals.
        JsonUtils.putValue(json, "isECOM", s);
    }

    @Override
    public void setOrderCode(String s) {
        JsonUtils.putValue(json, "orderCode", s);
    }

    @Override
    public void setDealId(String s) {
        JsonUtils.putValue(json, "dealId", s);
    }

    @Override
    public void setTransactionId(String s) {
        JsonUtils.putValue(json, "transactionId", s);
    }

    @Override
    public void setUserId(String s) {
        JsonUtils.putValue(json, "userId", s);
    }

    @Override
    public void setEmployeeImage(String s) {
        JsonUtils.putValue(json, "employeeImage", s);
    }

    @Override
    public void setTariffEnrolImage(String s) {
        JsonUtils.putValue(json, "tariffEnrolImage", s);
    }

    @Override
    public void setFlexiData(JSONObject s) {
        // The flexi data object is nested under formElements, not under a key named after the
        // setter.
        JsonUtils.putValue(json, "formElements", s);
    }

    @Override
    public void setOtherImages(String s) {
        JsonUtils.putValue(json, "otherImages", s);
    }

    @Override
    public void setPreviousOperatorBill(String s) {
        JsonUtils.putValue(json, "previousOperatorBill", s);
    }

    @Override
    public void setAuthorizationLetter(String s) {
        JsonUtils.putValue(json, "authorizationLetter", s);
    }

    @Override
    public void setChargeType(String s) {
        JsonUtils.putValue(json, "chargeType", s);
    }

    @Override
    public void setPaymentMode(String s) {
        JsonUtils.putValue(json, "paymentMode", s);
    }

    @Override
    public void setIsResubmission(String s) {
        JsonUtils.putValue(json, "isResubmission", s);
    }

    @Override
    public void setIsRedTogetherOpt(String s) {
        JsonUtils.putValue(json, "isRedTogetherOpt", s);
    }

    @Override
    public void setAddOnPrimaryNumber(String s) {
        JsonUtils.putValue(json, "addOnPrimaryNumber", s);
    }

    @Override
    public void setAddOnPrimarySimNumber(String s) {
        JsonUtils.putValue(json, "addOnPrimarySimNumber", s);
    }

    @Override
    public void setIsAddOn(String s) {
        JsonUtils.putValue(json, "isAddOn", s);
    }

    public void setNocImage(String nocImage) {
        // Written under noc_image, the only snake_case key in this request.
        JsonUtils.putValue(json, "noc_image", nocImage);

    }
}
