/*
 * Setter contract for the flexi pack form state. Each method takes one value: a String for every
 * field except setFlexiData, which takes a whole JSONObject. The request object itself comes
 * through the inherited SessionRequestHolder methods.
 */
package com.dratevan.vodafone.ekyc.core.flexipack.service;

import com.dratevan.vodafone.ekyc.core.config.SessionRequestHolder;

import org.json.me.JSONObject;

public interface FlexiPackView extends SessionRequestHolder {

    public void setEmployeeImage(String str);

    public void setTariffEnrolImage(String str);

    public void setOtherImages(String str);

    public void setPreviousOperatorBill(String str);

    public void setAuthorizationLetter(String str);

    public void setChargeType(String str);

    public void setPaymentMode(String str);

    /**
     * Yes/no fields such as this one and the other setIs setters take a String, so which values
     * are accepted is decided by the implementation, not by the type.
     */
    public void setIsResubmission(String str);

    public void setIsRedTogetherOpt(String str);

    public void setAddOnPrimaryNumber(String str);

    public void setAddOnPrimarySimNumber(String str);

    public void setIsAddOn(String str);

    public void setActTypeId(String str);

    public void setCustClassId(String str);

    /**
     * Takes a whole JSONObject, so the caller passes a full structure where the other setters take
     * a single String.
     */
    public void setFlexiData(JSONObject jsonObject);

    public void setCustTypeId(String str);

    public void setPrimaryEntId(String str);

    public void setIsCorporate(String str);

    public void setCorpAccountId(String str);

    public void setOuId(String str);

    public void setCircleId(String str);

    public void setIsRed(String str);

    public void setIsFlexi(String str);

    public void setIsHybrid(String str);

    public void setIsPreToPost(String str);

    public void setDigitalSale(String str);

    public void setIsEcom(String str);

    public void setOrderCode(String str);

    public void setDealId(String str);

    public void setTransactionId(String str);

    public void setUserId(String str);
}
