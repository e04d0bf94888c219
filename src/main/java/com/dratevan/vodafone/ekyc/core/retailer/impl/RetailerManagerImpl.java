/*
 * Account and retailer calls: each method assembles a JSON body from its arguments, wraps it with
 * a request builder and passes the result with the Context to the held ServiceCalls, returning
 * that Response. Most bodies are filled inside a try whose catch logs the exception and carries
 * on, so a failed put still produces a request from the keys set so far. submitRetailerDetails and
 * updateEnrollmentStatus instead wrap the whole call and return null on any exception.
 */
package com.dratevan.vodafone.ekyc.core.retailer.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.service.ApiRequests;
import com.dratevan.vodafone.ekyc.core.service.Marker;
import com.dratevan.vodafone.ekyc.core.service.ServiceCalls;
import com.dratevan.vodafone.ekyc.core.request.builder.account.GenerateOtpRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.ChangePasswordRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.LogoutRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.OtgCategoryRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.OtpForgotPasswordRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.TrainingVideoRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.UpdateEnrollmentStatusRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.ResendOtpRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.SetPasswordRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.OtgDeviceBrandListRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.BecomeRetailerRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.RetailerDetailsRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.VerifyOtpRequestBuilder;
import com.dratevan.vodafone.ekyc.core.request.builder.account.VerifyPasswordRequestBuilder;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Builds retailer and account requests and sends each one through the ServiceCalls method of the
 * same name; becomeRetailer and submitRetailerDetails both go through submitRetailerRequest.
 */
public class RetailerManagerImpl implements ApiRequests {
    /**
     * Shared instance set by getInstance; it is public and the constructor is public too, so other
     * instances can still be made.
     */
    public static RetailerManagerImpl instance;
    private static final String TAG = RetailerManagerImpl.class.getSimpleName();
    /**
     * Every request method in this class sends through this ServiceCalls; it is set once in the
     * constructor.
     */
    private ServiceCalls api;
    private Marker profileStore;

    public RetailerManagerImpl(ServiceCalls api, Marker profileStore) {
        this.api = api;
        this.profileStore = profileStore;
    }

    /**
     * Builds the instance on the first call only; afterwards the api and profileStore arguments
     * are ignored.
     */
    public synchronized static RetailerManagerImpl getInstance(ServiceCalls api, Marker profileStore) {
        if (instance == null) {
            instance = new RetailerManagerImpl(api, profileStore);
        }
        return instance;
    }

    @Override
    public Response generateOtp(Context context, String uid, String agentcode) {

        JSONObject params = new JSONObject();
        // The builder gets uid and agentcode with an empty params object; no body fields are set
        // here.
        JSONObject request = new GenerateOtpRequestBuilder(uid, agentcode, params).build();
        Response response = api.generateOtp(request, context);
        return response;
    }



    @Override
    public Response verifyOtp(Context context, String etopNo, String otp, String module) {
        JSONObject jsonObject = null;

        // jsonObject is assigned before any put, so a failing put leaves a partly filled object
        // rather than null, and that object is still sent.
        try {
            jsonObject = new JSONObject();
            jsonObject.put("etopNo", etopNo);
            jsonObject.put("otp", otp);
            jsonObject.put("module", module);

        } catch (Exception e) {
            // Reports the failure to analytics and the app log, then falls through to build the
            // request anyway.
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }


        // etopNo goes to the builder separately and also sits in the body.
        JSONObject request = new VerifyOtpRequestBuilder(etopNo, jsonObject).build();


        return api.verifyOtp(request, context);

    }

    @Override
    public Response resendOtp(Context context, String etopNo, String module) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("etopNo", etopNo);
            jsonObject.put("module", module);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        // Unlike verifyOtp, etopNo reaches ResendOtpRequestBuilder only through the body.
        JSONObject request = new ResendOtpRequestBuilder(jsonObject).build();
        return api.resendOtp(request, context);

    }

    @Override
    public Response fetchOtgDeviceBrands(Context context) {
        // The device-brand list request has no body, so the builder receives null.
        JSONObject request = new OtgDeviceBrandListRequestBuilder(null).build();
        Response response = api.fetchOtgDeviceBrands(request, context);
        return response;
    }

    @Override
    public Response becomeRetailer(String name, String contactNo, String pincode, String circleCode, Context context) {
        JSONObject params = new JSONObject();
        // Empty params; the four form values go to the builder as separate arguments.
        JSONObject request = new BecomeRetailerRequestBuilder(name, contactNo, pincode, circleCode, params).build();
        Response response = api.submitRetailerRequest(request, context);
        return response;
    }

    @Override
    public Response fetchOtgSupportedDevices(Context context, String lovString, String circle, String price) {
        JSONObject params = new JSONObject();
        try {
            // lovString must be JSON array text. If parsing throws, the two price limits below are
            // skipped as well, because they share the try, and the request goes out with an empty
            // params object.
            params.put("deviceBrand", new JSONArray(lovString));
            // The circle argument is sent as priceLowerLimit and price as priceUpperLimit.
            params.put("priceLowerLimit", circle);
            params.put("priceUpperLimit", price);
        } catch (JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        JSONObject request = new OtgCategoryRequestBuilder(params).build();
        Response response = api.fetchOtgSupportedDevices(request, context);
        return response;

    }

    @Override
    public Response logout(Context context, String mEtopCode) {
        // The logout builder takes the Context and etop code directly; no body is built here.
        JSONObject request = new LogoutRequestBuilder(context, mEtopCode).build();
        Response response = api.logout(request, context);
        return response;
    }



    @Override
    public Response fetchTrainingVideos(Context context, String uid) {
        JSONObject request = new TrainingVideoRequestBuilder(context, uid).build();
        // ServiceCalls.fetchTrainingVideos takes the Context first and the request second, the
        // reverse of the other calls.
        return api.fetchTrainingVideos(context, request);
    }
    @Override
    public Response submitRetailerDetails(Context context, JSONObject body) {
        Response response = null;
        try {
            JSONObject params = new JSONObject();
            JSONObject headerMap = new JSONObject();
            // Adds a headerMap with Content-Type application/json into the caller's body object,
            // so the passed body is changed. A null body throws inside the try, and the method
            // returns null.
            headerMap.put("Content-Type", "application/json");
            body.put("headerMap", headerMap);
            // params is empty; all caller data travels inside body.
            JSONObject request = new RetailerDetailsRequestBuilder(body, params).build();
            response = api.submitRetailerRequest(request, context);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;

    }



    @Override
    public Response generateForgotPasswordOtp(Context context, String id1, String id2, String id3, String id4) {
        JSONObject jsonObject = null;
        try {
            // Only the JSONObject creation sits in the try; the four ids go to the builder as
            // separate arguments with an empty body.
            jsonObject = new JSONObject();
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }
        JSONObject request = new OtpForgotPasswordRequestBuilder(jsonObject, id1, id2, id3, id4).build();
        return api.generateForgotPasswordOtp(request, context);
    }

    @Override
    public Response updateEnrollmentStatus(Context context, JSONObject params, JSONObject mBody) {
        // Returns null when building or sending throws, so callers must handle a null Response.
        Response response = null;
        try {
            JSONObject request = new UpdateEnrollmentStatusRequestBuilder(mBody, params).build();
            response = api.updateEnrollmentStatus(request, context);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    public Response setPassword(Context context, String etopNo, String password) {
        JSONObject jsonObject = null;
        try {
            // The body holds etopNo and password, and etopNo is also passed to the builder on its own.
            jsonObject = new JSONObject();
            jsonObject.put("etopNo", etopNo);
            jsonObject.put("password", password);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }
        JSONObject request = new SetPasswordRequestBuilder(jsonObject, etopNo).build();

        return api.setPassword(request, context);

    }

    @Override
    public Response verifyPassword(Context context, String etopNo, String password) {
        JSONObject jsonObject = null;
        try {
            // circleCode is read from secure preferences before the body exists, so if this read
            // throws, jsonObject stays null and the builder receives null.
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");
            jsonObject = new JSONObject();
            jsonObject.put("etopNo", etopNo);
            jsonObject.put("password", password);
            jsonObject.put("circleCode", circleCode);
        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
        }
        // etopNo goes to VerifyPasswordRequestBuilder ahead of the body, whereas setPassword and
        // changePassword pass it after.
        JSONObject request = new VerifyPasswordRequestBuilder(etopNo, jsonObject).build();

        return api.verifyPassword(request, context);
    }

    @Override
    public Response changePassword(Context context, String etopNo, String oldPassword, String newPassword) {

        JSONObject jsonObject = null;

        try {
            // The body carries the old and new password under etopNo, which is also passed
            // to the builder on its own.
            jsonObject = new JSONObject();
            jsonObject.put("etopNo", etopNo);
            jsonObject.put("oldPassword", oldPassword);
            jsonObject.put("newPassword", newPassword);

        } catch (Exception e) {
            AnalyticsTracker.getInstance(context).logException(e);
            e.printStackTrace();
            AppLogger.errorWithThrowable(e);
        }

        JSONObject request = new ChangePasswordRequestBuilder(jsonObject, etopNo).build();
        return api.changePassword(request, context);

    }


}
