/*
 * Holds the local reference and outstation details as one JSONObject, with each setter writing a
 * string under a fixed key and the two getters reading it back as a String. The constructor runs
 * reset, which makes a new object and then fills every setter's key with an empty string through
 * clearRequest. setRequest swaps in another object, and CifDataImpl uses that to expose its nested
 * outstation section through this class.
 */
package com.dratevan.vodafone.ekyc.core.cif.impl;

import com.dratevan.vodafone.ekyc.core.form.api.AddressContract;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONObject;

public class LocalReferenceDetailsImpl implements AddressContract {

  /**
   * The backing object; getRequest returns this reference, so whoever holds it sees every later
   * change.
   */
  private JSONObject store;

  public LocalReferenceDetailsImpl() {
    reset();
  }

  /**
   * The new object must exist before clearRequest runs, since each setter writes into store.
   */
  public void reset() {
    store = new JSONObject();
    clearRequest();
  }

  @Override
  public void setRequest(JSONObject json) {
    this.store = json;
  }

  @Override
  public void clearRequest() {
    // Each listed key is set to an empty string so it is present after a reset.
    setCallDate("");
    setCallTime("");
    setLocalRefPos("");
    setLocalCity("");
    setLocalCityId("");
    setLocalRefAddr("");
    setLocalRefCal("");
    setLocalReferenceContactNumber("");
    setLocalReferenceFirstName("");
    setLocalReferenceLastName("");
    setLocalReferenceMiddleName("");
    setLocalState("");
    setLocalPinCode("");
    setPoiOustationImage1("");
    setPoiOustationImage2("");
    setPoaOustationImage1("");
    setPoaOustationImage2("");
  }

  @Override
  public JSONObject getRequest() {
    return store;
  }

  @Override
  public void setLocalRefPos(String locationRefPos) {
    JsonUtils.putValue(store, "localRefPos", locationRefPos);
  }

  @Override
  public void setLocalRefAddr(String address) {
    JsonUtils.putValue(store, "localRefAddr", address);
  }

  @Override
  public void setLocalRefCal(String localRefCal) {
    JsonUtils.putValue(store, "localRefCal", localRefCal);
  }

  /**
   * Returns an empty string after reset, and throws ClassCastException if a non-String value was
   * placed under the key.
   */
  @Override
  public String getLocalReferenceContactNumber() {
    return (String) JsonUtils.getValue(store, "localReferenceContactNumber");
  }

  @Override
  public void setLocalReferenceContactNumber(String localReferenceContactNumber) {
    JsonUtils.putValue(store, "localReferenceContactNumber", localReferenceContactNumber);
  }

  @Override
  public String getLocalReferenceFirstName() {
    return (String) JsonUtils.getValue(store, "localReferenceFirstName");
  }

  @Override
  public void setLocalReferenceFirstName(String localReferenceFirstName) {
    JsonUtils.putValue(store, "localReferenceFirstName", localReferenceFirstName);
  }

  @Override
  public void setLocalReferenceLastName(String lastName) {
    JsonUtils.putValue(store, "localReferenceLastName", lastName);
  }

  @Override
  public void setLocalReferenceMiddleName(String name) {
    JsonUtils.putValue(store, "localReferenceMiddleName", name);
  }

  @Override
  public void setLocalCityId(String cityId) {
    JsonUtils.putValue(store, "localCityId", cityId);
  }

  @Override
  public void setLocalCity(String localCity) {
    JsonUtils.putValue(store, "localCity", localCity);
  }

  @Override
  public void setCallDate(String callDate) {
    JsonUtils.putValue(store, "callDate", callDate);
  }

  @Override
  public void setCallTime(String callTime) {
    JsonUtils.putValue(store, "callTime", callTime);
  }

  @Override
  public void setLocalState(String state) {
    JsonUtils.putValue(store, "localState", state);
  }

  /**
   * The key written is localpinCode, with a lower-case p unlike the method name.
   */
  @Override
  public void setLocalPinCode(String localPinCode) {
    JsonUtils.putValue(store, "localpinCode", localPinCode);
  }

  @Override
  public void setPoiOustationImage1(String poiOustationImage1) {
    JsonUtils.putValue(store, "poiOustationImage1", poiOustationImage1);
  }

  @Override
  public void setPoiOustationImage2(String poiOustationImage2) {
    JsonUtils.putValue(store, "poiOustationImage2", poiOustationImage2);
  }

  @Override
  public void setPoaOustationImage1(String poaOustationImage1) {
    JsonUtils.putValue(store, "poaOustationImage1", poaOustationImage1);
  }

  @Override
  public void setPoaOustationImage2(String poaOustationImage2) {
    JsonUtils.putValue(store, "poaOustationImage2", poaOustationImage2);
  }
}
