/*
 * Builds a validatecaf "get" request on RequestBuilder. userInfo goes to the constructor, and
 * requestData then goes to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class ValidateCafRequestBuilder extends RequestBuilder{

  public ValidateCafRequestBuilder(JSONObject requestData, JSONObject userInfo) {

    super("transaction","validatecaf", "get", userInfo);
    setData(requestData);
  }
}
