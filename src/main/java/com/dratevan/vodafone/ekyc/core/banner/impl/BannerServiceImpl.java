/*
 * Builds banner lookup payloads from retailer and customer fields and sends them through a
 * BannerRequestExecutor, returning its Response. Each method fills a flat JSONObject with string
 * fields, passes it through SendSmsRequest to get the final request object, and hands that to the
 * executor. getInstance keeps one shared instance. Both methods write their result into the same
 * response field before returning it, so calls on that instance share that field.
 */
package com.dratevan.vodafone.ekyc.core.banner.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.banner.api.BannerRequestExecutor;
import com.dratevan.vodafone.ekyc.core.banner.api.SmsService;
import com.dratevan.vodafone.ekyc.core.request.builder.sms.SendSmsRequest;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class BannerServiceImpl implements SmsService {

    /**
     * Lazily created shared instance. Only the executor passed on the first getInstance call is
     * used.
     */
    private static SmsService instance;
    private final BannerRequestExecutor executor;
    /**
     * Holds the last executor result from either method, so it can still hold a value from an
     * earlier call.
     */
    private Response response;

    public BannerServiceImpl(BannerRequestExecutor executor) {
        this.executor = executor;
    }

    /**
     * Synchronized, so two threads calling this together still create only one instance. Executors
     * passed on later calls are dropped. The constructor is public, so separate instances can also
     * be built directly.
     */
    public static synchronized SmsService getInstance(BannerRequestExecutor executor) {
        if (instance == null) {
            instance = new BannerServiceImpl(executor);
        }
        return instance;
    }

    @Override
    public Response fetchBannerDetails(Context context, String retailerMSISDN, String entityType, String bannerFrom, String circleCode,
                                       String customerMSISDN, String retailerCode, String retailerwiseClick, String isMvapopUp, String isAppleMusic) {

        // Each parameter goes in under its own key, including null or empty values, with no checks
        // made here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("retailerMSISDN", retailerMSISDN);
            jsonObject.put("entityType", entityType);
            jsonObject.put("bannerFrom", bannerFrom);
            jsonObject.put("circleCode", circleCode);
            jsonObject.put("customerMSISDN", customerMSISDN);
            jsonObject.put("retailerCode", retailerCode);
            jsonObject.put("retailerwiseClick", retailerwiseClick);
            jsonObject.put("isMvapopUp", isMvapopUp);
            jsonObject.put("isAppleMusic", isAppleMusic);
            // SendSmsRequest builds the final request object from the flat payload, and the
            // executor sends it.
            response = executor.execute(context, new SendSmsRequest(context, jsonObject).build());
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response fetchSakhiBanner(Context context, String retailerMSISDN, String entityType, String bannerFrom, String circleCode, String customerMSISDN, String retailerCode, String retailerwiseClick, String isSakhi) {
        // Same flow as fetchBannerDetails, but the payload carries isSakhi in place of isMvapopUp
        // and isAppleMusic.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("retailerMSISDN", retailerMSISDN);
            jsonObject.put("entityType", entityType);
            jsonObject.put("bannerFrom", bannerFrom);
            jsonObject.put("circleCode", circleCode);
            jsonObject.put("customerMSISDN", customerMSISDN);
            jsonObject.put("retailerCode", retailerCode);
            jsonObject.put("retailerwiseClick", retailerwiseClick);
            jsonObject.put("isSakhi", isSakhi);
            response = executor.execute(context, new SendSmsRequest(context, jsonObject).build());
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

}
