/*
 * Assembles a biometric verification request for the operation that entityName names. The
 * constructor reads stored values from secure preferences and adds the caller's identifiers and
 * the device and fingerprint JSON with putData. The shared SessionState flag decides the biometric
 * type and the scanner name, and addUserInfo runs last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class BiometricVerificationRequestBuilder extends RequestBuilder	{

  private String tag = BiometricVerificationRequestBuilder.class.getSimpleName();

  public BiometricVerificationRequestBuilder(Context context, String mobileNumber, String scannerName, String scannerId, String verifierAdharNo,
      String verifierType, String verifierCode, String requestId, String userId,
      JSONObject userInfoJson, JSONObject devicieInfoJson,JSONObject fpInfo, String entityName,
      String vid, String is2p5) {
    super("transaction", entityName, "get", userInfoJson);

    // The circle code and the two entity type values come from secure preferences under fixed
    // keys, not from parameters.
    String circleCode             = SecurePreferenceHelper.getSecureString(context, "circleCode");
    String retailerCode 		  = SecurePreferenceHelper.getSecureString(context, "retailerEtopNo");
    String entityTypeName 			= SecurePreferenceHelper.getSecureString(context, "entityTypeName");
    String entityTypeId = SecurePreferenceHelper.getSecureString(context, "entityTypeId");

    putData("verifierCode", verifierCode);
    putData("entityTypeId",entityTypeId);
    putData("entityTypeName",entityTypeName);
    putData("circleCode", circleCode);
    putData("mobileNumber", mobileNumber);
    putData("scannerId", scannerId);
    putData("verifierAdharNo", verifierAdharNo);
    putData("verifierType", verifierType);
    putData("requestId",requestId);
    putData("userId",userId);
    putData("deviceInfo",devicieInfoJson);
    putData("fpInfo",fpInfo);
    // rc is always "Y" and agentId is always an empty string, whatever the caller passes.
    putData("rc","Y");
    putData("vid", vid);
    putData("agentId","");
    putData("is2P5", is2p5);

    // When the flag is set, bioType is SessionKeys.emptyValue2 and scannerName is emptyValue1
    // followed by irisSource, so the scannerName argument is ignored. Otherwise bioType is "FMR"
    // and the argument follows the emptyValue1 prefix.
    if(SessionState.getInstance().isFlag()) {
      putData("bioType", SessionKeys.emptyValue2);
      putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
    } else {
      putData("bioType", "FMR");
      putData("scannerName", SessionKeys.emptyValue1 + scannerName);
    }

    // Runs after every putData call, as the final step of construction.
    addUserInfo(context);
  }
}
