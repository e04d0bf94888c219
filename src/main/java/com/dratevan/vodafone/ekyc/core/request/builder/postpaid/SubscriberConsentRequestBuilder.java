/*
 * Assembles a subscriber consent request for the operation that entityName names. putData adds the
 * caller's identifiers, the device and fingerprint JSON, and a circle code from secure
 * preferences. bioType and scannerName follow the shared SessionState flag, the stored isPreToPost
 * value is reduced to "Y" or "N", and addUserInfo runs last.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.postpaid;

import android.content.Context;
import org.json.me.JSONObject;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder.RequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

public class SubscriberConsentRequestBuilder extends RequestBuilder	{

  public SubscriberConsentRequestBuilder(Context context, String temporaryRequestId, String subAdharNo,
                                         String subMobileNo, String isOFLConsent,
                                         JSONObject userInfoJson, JSONObject devicieInfoJson, JSONObject fpInfoJson, String entityName, String scannerId, String scannerName, String vid, String is2p5) {

    super("transaction", entityName, "get", userInfoJson);

    String retailerCode 		= SecurePreferenceHelper.getSecureString(context, "retailerCode");
    String circleCode 		= SecurePreferenceHelper.getSecureString(context, "circleCode");
    
    putData("requestId", temporaryRequestId);
    putData("circleCode", circleCode);
    putData("subAdharNo",subAdharNo);
    putData("subMobileNo",subMobileNo);
    putData("isOnlineConsent",isOFLConsent);
    putData("deviceInfo",devicieInfoJson);
    putData("fpInfo",fpInfoJson);
    putData("rc","Y");
    putData("scannerId", scannerId);
    putData("vid", vid);
    putData("is2P5", is2p5);
    // Makes the same choice as BiometricVerificationRequestBuilder. A set flag gives
    // SessionKeys.emptyValue2 and the iris source; otherwise bioType is "FMR" and the scannerName
    // argument is used.
    if(SessionState.getInstance().isFlag()) {
      putData("bioType", SessionKeys.emptyValue2);
      putData("scannerName", SessionKeys.emptyValue1 + SessionKeys.irisSource);
    } else {
      putData("bioType", "FMR");
      putData("scannerName", SessionKeys.emptyValue1 + scannerName);
    }

    // Only a stored value equal to "Y" in any letter case yields "Y". A null, empty or other value
    // yields "N", so "y" gives "Y" while "no" gives "N".
    if(SecurePreferenceHelper.getSecureString(context, "isPreToPost")!=null && !SecurePreferenceHelper.getSecureString(context, "isPreToPost").equals("")) {
      if (SecurePreferenceHelper.getSecureString(context, "isPreToPost").equalsIgnoreCase("Y")) {
        putData("isPreToPost", "Y");
      } else {
        putData("isPreToPost", "N");
      }
    }else{
      putData("isPreToPost", "N");
    }

    // Called after all the data fields have been put, as the final step.
    addUserInfo(context);
    
  }
}
