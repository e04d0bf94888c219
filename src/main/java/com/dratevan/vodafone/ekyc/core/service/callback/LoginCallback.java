/*
 * One-method contract that performs a login from user name, password, device id and consumer key,
 * returning the Response.
 */
package com.dratevan.vodafone.ekyc.core.service.callback;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface LoginCallback {
    Response executeLogin(Context context, String userName, String password, String deviceId, String consumerKey);
}
