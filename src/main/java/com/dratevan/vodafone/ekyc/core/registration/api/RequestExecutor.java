/*
 * Declares the registration calls, each taking an Android Context and its data and returning a
 * network Response.
 */
package com.dratevan.vodafone.ekyc.core.registration.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface RequestExecutor {

    Response fetchCountries(Context context, String mobileNumber, String retailerCode, String otpDigits);

    /**
     * Takes seventeen arguments: Strings plus two JSONObjects for meta info and the subscriber
     * profile request. Keep the argument order when calling, since adjacent Strings can be swapped
     * without a compile error.
     */
    Response verifyRetailer(Context context, String requestId, String image, String verifierCode,
                                 String verifierName, JSONObject metaInfo, JSONObject subscriberProfileRequest, String retailerCode, String circleCode, String agentCode,
                                 String agentName, String retailerCodeDb, String gstType, String gstCustType, String gstRegNo, String smsStatus, String delStatus
    );

    Response executeRequest(Context context, JSONObject subscriberRequest);

    Response submitBaseVerification(Context context, JSONObject jsonObject,String subdate, String mobileNumber);

    Response fetchBaseVerification(Context context, JSONObject subscriberRequest);

    Response verifyBiometric(Context context, JSONObject subscriberRequest);
}
