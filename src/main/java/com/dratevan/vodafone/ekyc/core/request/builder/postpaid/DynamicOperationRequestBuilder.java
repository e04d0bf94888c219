/*
 * Builds a "get" request for whatever operation entityName names. userInfo goes to the
 * RequestBuilder constructor, then requestData is passed to setData.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;

public class DynamicOperationRequestBuilder extends RequestBuilder{

  public DynamicOperationRequestBuilder(JSONObject requestData, JSONObject userInfo , String entityName) {

    super("transaction", entityName, "get", userInfo);
    setData(requestData);
  }
}
