/*
 * Assembles a JSON request envelope. Subclass constructors fill a data object through putData or
 * setData and add extra header keys through putHeader. build() then writes type, entity and action
 * into the header, wraps the data in an array, attaches the query parameters and returns the
 * header object itself. Any JSONException in these steps is logged and rethrown as
 * RequestBuilderException. The identifier, user-info and upgrade-date steps only log their
 * failures.
 */
package com.dratevan.vodafone.ekyc.core.request.builder.base.request.builder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.device.utility.DeviceUtils;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.request.api2.RequestModel;
import com.dratevan.vodafone.ekyc.core.request.impl.JsonRequestModel;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

/**
 * A typical request builder for requests. This builder builds a model based on the information passed on to it from the child class implementing this class.
 * 
 * 
 * @see AbstractRequestBuilder
 * 
 */
public abstract class AbstractRequestBuilder {

    /**
     * Holds the extra header keys and is also the object build() returns. build writes into it, so
     * any type, entity, action, data or queryParameterMap key set with putHeader is overwritten.
     */
    private JSONObject header;

    /**
     * Must not be null when build() runs, because addData calls length() on it.
     */
    private JSONObject data;

    private JSONObject queryParameters;

    private String type;

    private String entity;

    private String action;

    private String identifier;

    public AbstractRequestBuilder(String type, String entity, String action, JSONObject queryParameters) {
        this.type = type;
        this.entity = entity;
        this.action = action;
        this.queryParameters = queryParameters;
        this.header = new JSONObject();
        this.data = new JSONObject();

    }

    /**
     * Also stores the identifier in the header at construction. A JSONException here is only
     * logged, and the builder stays usable without the identifier.
     */
    public AbstractRequestBuilder(String identifier, String type, String entity, String action, JSONObject queryParameters) {
        this.type = type;
        this.entity = entity;
        this.action = action;
        this.identifier = identifier;
        this.queryParameters = queryParameters;
        this.header = new JSONObject();
        this.data = new JSONObject();
        try {
            header.put("identifier", identifier);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    private void addHeader() {
        try {
            header.put("type", type);
            header.put("entity", entity);
            header.put("action", action);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            throw new RequestBuilderException("Exception while adding header data.");
        }
    }

    /**
     * data is always sent as a JSONArray, holding the data object or nothing depending on
     * data.length().
     */
    private void addData() {
        try {
            // Example: a builder whose only payload call was putData with one key sends a
            // one-element array. One given an empty object through setData sends an empty array.
            JSONArray array = new JSONArray();
            if (data.length() != 0)
                array.put(data);
            header.put("data", array);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            throw new RequestBuilderException("Exception while adding request data.");
        }
    }

    private void addQueryParameters() {
        try {
            header.put("queryParameterMap", queryParameters);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            throw new RequestBuilderException("Exception while adding request data.");
        }
    }

    /**
     * Each step writes its own header key, so their order does not change the result. Calling
     * build() twice rewrites the same keys and returns the same instance.
     */
    public final JSONObject build() {
        addHeader();
        addData();
        addQueryParameters();
        // The request carries personal and credential data, so only the entity is logged
        Log.i("requestJson ", String.valueOf(entity));
        return header;
    }

    public void putData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            throw new RequestBuilderException("Exception while putting data.");
        }
    }

    public void putHeader(String key, Object value) {

        try {
            header.put(key, value);
        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
            throw new RequestBuilderException("Exception while putting data.");
        }
    }

    /**
     * Replaces the data object by reference. Earlier putData calls are dropped, and later ones
     * write into the caller's object.
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Stores the upgrade flag in the static SessionKeys.checkVersionKey, even when no user block
     * follows. The "user" header block carries client, circle code, version name and code, and
     * device model. It is added only when a non-empty circleCode is stored. Package-lookup or JSON
     * failures are reported to analytics and logged, and the request then goes without the user
     * block.
     */
    public void addUserInfo(Context context) {
        try {
            if (isUpgradeDue(context)) {
                SessionKeys.checkVersionKey = "true";

            } else {
                SessionKeys.checkVersionKey = "false";
            }
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            String circleCode = SecurePreferenceHelper.getSecureString(context, "circleCode");

            if (null != circleCode && (!circleCode.equals(""))) {
                RequestModel requestModel = new JsonRequestModel();
                requestModel.setClient("android");
                requestModel.setEntityId(circleCode);
                requestModel.setCheckVersion(SessionKeys.checkVersionKey);
                requestModel.setVersion(versionName);
                requestModel.setVersionCode(versionCode + "");
                requestModel.setDeviceModel(DeviceUtils.getDeviceModel());
                requestModel.getRequest().toString();
                header.put("user", requestModel.getRequest());
            }

        } catch (PackageManager.NameNotFoundException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        } catch (JSONException e) {
            AnalyticsTracker.getInstance(context).logException(e);
            AppLogger.errorWithThrowable(e);
            AppLogger.errorWithThrowable(e);
        }

    }

    /**
     * Returns false only when the stored upgrade date equals today's date.
     */
    public static boolean isUpgradeDue(Context context) {
        // Only the equal-date branch clears this, so a stored date earlier than today also leaves
        // an upgrade due.
        boolean isUpgradeDue = true;
        String circleCodeMaster;
        String formattedDate;
        String formattedUpgradeDate;
        circleCodeMaster = SecurePreferenceHelper.getSecureString(context, "upgradeDate");
        if (null != circleCodeMaster && (!circleCodeMaster.isEmpty())) {
            try {
                Calendar c = Calendar.getInstance();
                SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",Locale.getDefault());
                // Formatting today and parsing it back with the same pattern drops the time of
                // day. compareTo then returns 0 for a stored value on the same calendar day.
                formattedDate = df.format(c.getTime());
                formattedUpgradeDate = circleCodeMaster;

                Date newUpgradeDate = df.parse(formattedUpgradeDate);
                Date newCurrentDate = df.parse(formattedDate);
                int answer = newUpgradeDate.compareTo(newCurrentDate);

                if (answer == 0) {
                    isUpgradeDue = false;
                }

                else if (answer > 0) {
                    isUpgradeDue = true;
                }

            } catch (Exception e) {
                // A stored value that fails to parse ends here and leaves the result true.
                AppLogger.errorWithThrowable(e);
                AnalyticsTracker.getInstance(context).logException(e);
                AppLogger.errorWithThrowable(e);
            }
        }
        else {
        	isUpgradeDue = true;
        }
        return isUpgradeDue;

    }

}
