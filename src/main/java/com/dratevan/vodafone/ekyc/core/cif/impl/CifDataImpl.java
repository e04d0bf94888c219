/*
 * Keeps a customer onboarding record as one JSONObject, with each setter writing a string under a
 * fixed key and each getter reading a key back and casting it to String. Three nested sections are
 * held as JSONObjects under their own keys and are reached through form wrappers that share those
 * nested objects. The constructor runs reset, which creates a new object and then calls
 * clearRequest, which writes an empty string under most keys and installs fresh nested forms.
 * After setRequest swaps in a caller-supplied object, every setter, getter and clearRequest works
 * on that object instead.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.core.form.api.AddressContract;
import com.dratevan.vodafone.ekyc.core.form.api.CustomerContract;
import com.dratevan.vodafone.ekyc.core.form.api.ImagesContract;
import com.dratevan.vodafone.ekyc.core.form.api.PanAddressContract;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class CifDataImpl implements CustomerContract {

  /**
   * The backing record. Every accessor reads or writes this object, and getRequest hands out this
   * same reference.
   */
  private JSONObject request;

  /**
   * The field starts as null, and reset is what assigns it; every setter called afterwards writes
   * into that object.
   */
  public CifDataImpl() {
    reset();
  }

  /**
   * Replaces the current object with a new one before clearing, so an object passed earlier to
   * setRequest is left as it was. Calling clearRequest alone would instead overwrite the keys of
   * that object.
   */
  public void reset() {
    request = new JSONObject();
    clearRequest();
  }

  /**
   * Stores the given reference itself, so later setter calls change the caller's JSONObject, and
   * changes the caller makes show up in the getters.
   */
  @Override
  public void setRequest(JSONObject json) {
    this.request = json;
  }

  /**
   * Writes into whatever object request currently points to, which may be one supplied through
   * setRequest. The keys postype, otpdatetime, posimage, posPhotoFlag, locrefmode, subscriberType,
   * portStaySubDate, frontPhotoPayload and backPhotoPayload are not written here. They are
   * therefore absent after reset, and after clearRequest alone they keep any earlier value.
   */
  @Override
  public void clearRequest() {
    setSubmitCifOutStationRequest(new LocalReferenceDetailsImpl());
    // Each nested section is reset by storing the backing object of a newly constructed form,
    // which carries that form's own default keys.
    setSubmitCifSubscriberRequest(new PanAddressForm());
    setSubmitCifImageRequest(new ImagesForm());
    setEntOrgId("");
    setCifType("");
    setAgentId("");
    setEtopNumber("");
    setLoggedInNumber("");
    setCircleId("");
    setTransactionId("");
    setCifId("");
    setEntTypeId("");
    setUserId("");
    setConnectionType("");
    setMobileNumber("");
    setSimNumber("");
    setSubscriberProfession("");
    setAlternateNumber("");
    setNoOfMobileConnection("");
    setPreviousConnectionType("");
    setUpcCode("");
    setDtupcDate("");
    setDtupcValidityDate("");
    setLongitude("");
    setLatitude("");
    setLongitude2("");
    setLatitude2("");
    setPaPincode("");
    setPaContactNumber("");
    setPaState("");
    setPaStateId("");
    // The three Alt setters write the same paAddressLine1, paAddressLine2 and paAddressLine3 keys
    // as setPaAddressLine1 to setPaAddressLine3, so whichever is called last wins.
    setPaAddressLine1Alt("");
    setPaAddressLine2Alt("");
    setPaAddressLine3Alt("");
    setFlexibleAttr1("");
    setFlexibleAttr2("");
    setFlexibleAttr3("");
    setPaCity("");
    setPaCityId("");
    setIsOutstation("");
    setAccuracy1("");
    setAccuracy2("");
    setServerTimestamp("");
    setDeviceTimestamp("");
    setFaceMatchResult("");
    setIsDigitalCaf("");
    setOrderCode("");
    setIsDigitalCyn("");
    setRelationship("");
    setCountry("");
    setIsForeignNational("");
    setVisaNumber("");
    setVisaType("");
    setTreatment("");
    setVisaExpiryDate("");
    setPassportExpiryDate("");
    setFaceMatchResultPos("");
  }

  @Override
  public JSONObject getRequest() {
    return request;
  }

  @Override
  public void setEntOrgId(String entOrgId) {
    JsonUtils.putValue(request, "entOrgId", entOrgId);
  }

  /**
   * Every getter here casts the stored value to String, so a non-String value under the key, for
   * example one brought in through setRequest, throws ClassCastException. After reset the getter
   * returns an empty string.
   */
  @Override
  public String getCifType() {
    return (String) JsonUtils.getValue(request, "cifType");
  }

  @Override
  public void setCifType(String cifType) {
    JsonUtils.putValue(request, "cifType", cifType);
  }

  @Override
  public void setAgentId(String agentId) {
    JsonUtils.putValue(request, "agentId", agentId);
  }

  @Override
  public String getEtopNumber() {
    return (String) JsonUtils.getValue(request, "etopNumber");
  }

  @Override
  public void setEtopNumber(String etopNumber) {
    JsonUtils.putValue(request, "etopNumber", etopNumber);
  }

  @Override
  public String getLoggedInNumber() {
    return (String) JsonUtils.getValue(request, "loggedInNumber");
  }

  @Override
  public void setLoggedInNumber(String loggedInNumber) {
    JsonUtils.putValue(request, "loggedInNumber", loggedInNumber);
  }

  @Override
  public void setCircleId(String circleId) {
    JsonUtils.putValue(request, "circleId", circleId);
  }

  @Override
  public String getTransactionId() {
    return (String) JsonUtils.getValue(request, "transactionId");
  }

  @Override
  public void setTransactionId(String transactionId) {
    JsonUtils.putValue(request, "transactionId", transactionId);
  }

  @Override
  public String getCifId() {
    return (String) JsonUtils.getValue(request, "cifId");
  }

  @Override
  public void setCifId(String cifId) {
    JsonUtils.putValue(request, "cifId", cifId);
  }

  @Override
  public void setEntTypeId(String entTypeId) {
    JsonUtils.putValue(request, "entTypeId", entTypeId);
  }

  @Override
  public void setUserId(String userId) {
    JsonUtils.putValue(request, "userId", userId);
  }

  public void setConnectionType(String connectionType) {
    JsonUtils.putValue(request, "connectionType", connectionType);
  }

  @Override
  public String getMobileNumber() {
    return (String) JsonUtils.getValue(request, "mobileNumber");
  }

  @Override
  public void setMobileNumber(String mobileNumber) {
    JsonUtils.putValue(request, "mobileNumber", mobileNumber);
  }

  @Override
  public String getSimNumber() {
    return (String) JsonUtils.getValue(request, "simNumber");
  }

  @Override
  public void setSimNumber(String simNumber) {
    JsonUtils.putValue(request, "simNumber", simNumber);
  }

  @Override
  public void setSubscriberProfession(String subscriberProfession) {
    JsonUtils.putValue(request, "subscriberProfession", subscriberProfession);
  }

  @Override
  public String getAlternateNumber() {
    return (String) JsonUtils.getValue(request, "alternateNumber");
  }

  @Override
  public void setAlternateNumber(String alternateNumber) {
    JsonUtils.putValue(request, "alternateNumber", alternateNumber);
  }

  @Override
  public void setNoOfMobileConnection(String noOfMobileConnection) {
    JsonUtils.putValue(request, "noOfMobileConnection", noOfMobileConnection);
  }

  @Override
  public void setPreviousConnectionType(String previousConnectionType) {
    JsonUtils.putValue(request, "previousConnectionType", previousConnectionType);
  }

  @Override
  public void setUpcCode(String upcCode) {
    JsonUtils.putValue(request, "upcCode", upcCode);
  }

  @Override
  public void setDtupcDate(String dtupcDate) {
    JsonUtils.putValue(request, "dtupcDate", dtupcDate);
  }

  @Override
  public void setDtupcValidityDate(String dtupcValidityDate) {
    JsonUtils.putValue(request, "dtupcValidityDate", dtupcValidityDate);
  }

  @Override
  public String getLongitude() {
    return (String) JsonUtils.getValue(request, "longitude");
  }

  @Override
  public void setLongitude(String longitude) {
    JsonUtils.putValue(request, "longitude", longitude);
  }

  @Override
  public String getLatitude() {
    return (String) JsonUtils.getValue(request, "latitude");
  }

  @Override
  public void setLatitude(String latitude) {
    JsonUtils.putValue(request, "latitude", latitude);
  }

  @Override
  public void setLongitude2(String longitude2) {
    JsonUtils.putValue(request, "longitude2", longitude2);
  }

  @Override
  public void setLatitude2(String latitude2) {
    JsonUtils.putValue(request, "latitude2", latitude2);
  }

  @Override
  public void setPaPincode(String paPincode) {
    JsonUtils.putValue(request, "paPincode", paPincode);
  }

  @Override
  public void setPaContactNumber(String paContactNumber) {
    JsonUtils.putValue(request, "paContactNumber", paContactNumber);
  }

  @Override
  public void setPaState(String paState) {
    JsonUtils.putValue(request, "paState", paState);
  }

  /**
   * The key written is paStateID, with an upper-case ID unlike the method name, and readers of the
   * JSON must use that spelling.
   */
  @Override
  public void setPaStateId(String paStateId) {
    JsonUtils.putValue(request, "paStateID", paStateId);
  }

  public void setPaAddressLine1Alt(String paAddressLine1Alt) {
    JsonUtils.putValue(request, "paAddressLine1", paAddressLine1Alt);
  }

  public void setPaAddressLine2Alt(String paAddressLine2Alt) {
    JsonUtils.putValue(request, "paAddressLine2", paAddressLine2Alt);
  }

  public void setPaAddressLine3Alt(String paAddressLine3Alt) {
    JsonUtils.putValue(request, "paAddressLine3", paAddressLine3Alt);
  }

  public void setFlexibleAttr1(String flexibleAttr1) {
    JsonUtils.putValue(request, "flexibleAttr1", flexibleAttr1);
  }

  public void setFlexibleAttr2(String flexibleAttr2) {
    JsonUtils.putValue(request, "flexibleAttr2", flexibleAttr2);
  }

  public void setFlexibleAttr3(String flexibleAttr3) {
    JsonUtils.putValue(request, "flexibleAttr3", flexibleAttr3);
  }

  @Override
  public void setPaCity(String paCity) {
    JsonUtils.putValue(request, "paCity", paCity);
  }

  @Override
  public void setPaCityId(String paCityId) {
    // The key written is paCityID, cased differently from the method name.
    JsonUtils.putValue(request, "paCityID", paCityId);
  }

  @Override
  public String getIsOutstation() {
    return (String) JsonUtils.getValue(request, "isOutstation");
  }

  @Override
  public void setIsOutstation(String isOutstation) {
    JsonUtils.putValue(request, "isOutstation", isOutstation);
  }

  /**
   * Builds a new ImagesForm and points it at the nested object under submitCifSubcrImageReqVo, so
   * edits through the returned form change this record. If the stored value is not a JSONObject,
   * the cast throws, the error is logged and the form is returned with its own fresh defaults,
   * detached from this record.
   */
  @Override
  public ImagesContract getSubmitCifImageRequest() {
    ImagesContract e = new ImagesForm();
    try {
      e.setRequest((JSONObject) JsonUtils.getValue(request, "submitCifSubcrImageReqVo"));
    } catch (Exception e1) {
      AppLogger.errorWithThrowable(e1);
      AppLogger.errorWithThrowable(e1);
    }

    return e;
  }

  /**
   * Stores the given form's backing JSONObject under the nested key; a null form throws
   * NullPointerException at the getRequest call.
   */
  public void setSubmitCifImageRequest(ImagesContract request) {
    JsonUtils.putValue(this.request, "submitCifSubcrImageReqVo", request.getRequest());
  }

  /**
   * Follows the same pattern as the image section, for the subscriber section stored under
   * submitCifSubscriberReqVO.
   */
  @Override
  public PanAddressContract getSubmitCifSubscriberRequest() {
    PanAddressContract e = new PanAddressForm();
    try {

      e.setRequest((JSONObject) JsonUtils.getValue(request, "submitCifSubscriberReqVO"));
    } catch (Exception e1) {
      AppLogger.errorWithThrowable(e1);
      AppLogger.errorWithThrowable(e1);
    }
    return e;
  }

  public void setSubmitCifSubscriberRequest(PanAddressContract request) {
    JsonUtils.putValue(this.request, "submitCifSubscriberReqVO", request.getRequest());
  }

  /**
   * Follows the same pattern, using a LocalReferenceDetailsImpl for the outstation section under
   * submitCifOutStationSubcrReqVO.
   */
  @Override
  public AddressContract getSubmitCifOutStationRequest() {

    AddressContract e = new LocalReferenceDetailsImpl();
    try {

      e.setRequest((JSONObject) JsonUtils.getValue(request, "submitCifOutStationSubcrReqVO"));
    } catch (Exception e1) {
      AppLogger.errorWithThrowable(e1);
      AppLogger.errorWithThrowable(e1);
    }
    return e;
  }

  public void setSubmitCifOutStationRequest(AddressContract request) {
    JsonUtils.putValue(this.request, "submitCifOutStationSubcrReqVO", request.getRequest());
  }

  @Override
  public void setPaAddressLine1(String address) {
    JsonUtils.putValue(request, "paAddressLine1", address);
  }

  @Override
  public void setPaAddressLine2(String address2) {
    JsonUtils.putValue(request, "paAddressLine2", address2);
  }

  @Override
  public void setPaAddressLine3(String paAddressLine3) {
    JsonUtils.putValue(request, "paAddressLine3", paAddressLine3);
  }

  @Override
  public void setAccuracy1(String locationAccuracyPos) {
    JsonUtils.putValue(request, "accuracy1", locationAccuracyPos);
  }

  /**
   * The key written is isDigitalCAF, with upper-case letters that the method name does not have;
   * setIsDigitalCyn likewise writes isDigitalCYN.
   */
  @Override
  public void setIsDigitalCaf(String isDigitalCaf) {
    JsonUtils.putValue(request, "isDigitalCAF", isDigitalCaf);
  }

  @Override
  public void setOrderCode(String orderCode) {
    JsonUtils.putValue(request, "orderCode", orderCode);
  }

  @Override
  public void setServerTimestamp(String responseTime) {
    JsonUtils.putValue(request, "serverTimestamp", responseTime);
  }

  /**
   * Returns an empty string after reset, because clearRequest writes serverTimestamp.
   */
  @Override
  public String getServerTimestamp() {
    return (String) JsonUtils.getValue(request, "serverTimestamp");
  }

  @Override
  public void setDeviceTimestamp(String responseTime) {
    JsonUtils.putValue(request, "deviceTimestamp", responseTime);
  }

  @Override
  public void setIsDigitalCyn(String isDigitalCyn) {
    JsonUtils.putValue(request, "isDigitalCYN", isDigitalCyn);
  }

  @Override
  public void setRelationship(String getRelationshipType) {
    JsonUtils.putValue(request, "relationship", getRelationshipType);
  }

  /**
   * This key and the ones below for otpdatetime, posimage and locrefmode are written in all lower
   * case, unlike their method names.
   */
  @Override
  public void setPosType(String posType) {
    JsonUtils.putValue(request, "postype", posType);
  }

  @Override
  public void setOtpDateTime(String otpDateTime) {
    JsonUtils.putValue(request, "otpdatetime", otpDateTime);
  }

  @Override
  public void setPosImage(String posImage) {
    JsonUtils.putValue(request, "posimage", posImage);
  }

  @Override
  public void setPosPhotoFlag(String posPhotoFlag) {
    JsonUtils.putValue(request, "posPhotoFlag", posPhotoFlag);
  }

  @Override
  public void setLocRefMode(String locRefMode) {
    JsonUtils.putValue(request, "locrefmode", locRefMode);
  }

  @Override
  public void setAccuracy2(String locationAccuracy) {
    JsonUtils.putValue(request, "accuracy2", locationAccuracy);
  }

  /**
   * The key written is faceMatchReult, spelled differently from the method name, and JSON
   * consumers see that exact key.
   */
  @Override
  public void setFaceMatchResult(String faceMatchResult) {
    JsonUtils.putValue(request, "faceMatchReult", faceMatchResult);
  }

  @Override
  public void setIsForeignNational(String isForeignNational) {
    JsonUtils.putValue(request, "isForeignNational", isForeignNational);
  }

  /**
   * Returns an empty string after reset, because clearRequest writes this key.
   */
  @Override
  public String getIsForeignNational() {
    return (String) JsonUtils.getValue(request, "isForeignNational");
  }

  @Override
  public void setVisaType(String visaType) {
    JsonUtils.putValue(request, "visaType", visaType);
  }

  @Override
  public void setTreatment(String treatment) {
    JsonUtils.putValue(request, "treatment", treatment);
  }

  @Override
  public void setVisaExpiryDate(String visaExpiryDate) {
    JsonUtils.putValue(request, "visaExpiryDate", visaExpiryDate);
  }

  @Override
  public void setCountry(String country) {
    JsonUtils.putValue(request, "country", country);
  }

  @Override
  public void setPassportExpiryDate(String passportExpiryDate) {
    JsonUtils.putValue(request, "passportExpiryDate", passportExpiryDate);
  }

  /**
   * subscriberType and portStaySubDate have no getter in this class, so they can be read only from
   * the JSONObject returned by getRequest.
   */
  @Override
  public void setSubscriberType(String subscriberType) {
    JsonUtils.putValue(request, "subscriberType", subscriberType);
  }

  @Override
  public void setPortStaySubDate(String portStaySubDate) {
    JsonUtils.putValue(request, "portStaySubDate", portStaySubDate);
  }

  @Override
  public void setVisaNumber(String visaNumber) {
    JsonUtils.putValue(request, "visaNumber", visaNumber);
  }

  /**
   * The key written is faceMatchReultPos, spelled the same way as the faceMatchReult key above.
   */
  @Override
  public void setFaceMatchResultPos(String faceMatchResultPos) {
    JsonUtils.putValue(request, "faceMatchReultPos", faceMatchResultPos);
  }

  /**
   * The front and back payload strings are stored as given, inside the same record that getRequest
   * returns.
   */
  @Override
  public void setFrontPhotoPayload(String frontPhotoPayload) {
    JsonUtils.putValue(request, "frontPhotoPayload", frontPhotoPayload);
  }

  @Override
  public void setBackPhotoPayload(String backPhotoPayload) {
    JsonUtils.putValue(request, "backPhotoPayload", backPhotoPayload);
  }

}
