package com.dratevan.vodafone.ekyc.core.model.api;

import android.app.Activity;
import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Gateway to web service communication with the backend.
 */
public interface KycService {


    Response sendAadhaarSession(Context context, AadhaarSession aadhaarSession);

    /**
     * Send customer generic request
     */
    Response sendRequest(Context context, String httpMethod, String webPagePath, String method);

    /**
     * Arguments are all positional strings, so swapped values still compile; keep the order
     * mobile, SIM, scanner, bioType, fmr.
     */
    Response sendRequestWithParams(String mobileNumber, String simNo, String scannerId, String bioType, String fmr, Context context);

    /**
     * Here fmr comes before is2P5.
     */
    Response sendRequestWithData(Context context, String httpMethod, String respContext, String requestContext, String authMsisdn, JSONObject params, JSONObject data, String requestType, String bioType, String fmr, String is2P5, String uid);

    Response requestWithCodes(Context activity, String code1, String code2, String code3, String code4);

    Response requestByCode(Context context, String authMsisdn, String simNo, String scannerId);

    Response requestWithParams(String httpMethod, String requestContext, String scannerId, String webPagePath, String method, Context context);

    Response requestWithPhone(String mobileNumber, String respContext, String method, Context appContext);

    /**
     * Unlike sendRequestWithData, is2P5 comes before fmr. Both are Strings, so passing them in the
     * wrong order compiles without error.
     */
    Response requestWithData(Context appContext, String respContext, String authMsisdn, String simNo, String scannerId, JSONObject params, JSONObject bean, String requestType, String bioType, String is2P5, String fmr, String uid);

    /**
     * Takes an Activity rather than a Context, unlike the other calls. transactionIdBckUp travels
     * alongside transactionId.
     */
    Response submitBiometricVerification(Activity context,
                                                String httpMethod,
                                                String webPagePath,
                                                String method,
                                                String transactionId,
                                                String transactionIdBckUp,
                                                String category,
                                                String isPremium,
                                                JSONObject holder,
                                                JSONObject addressCheckHolder,
                                                String scannerSuffix,
                                                String authParam,
                                                String bioType,
                                                String fmr,
                                                String is2P5);

    /**
     * Checks a mobile number before it is put in a request.
     */
    boolean isValid(String mobileNumber);

    /**
     * Same shape as StringMapper.map: turns a token type into its mapped string.
     */
    String mapValue(String tokenType);
}
