/*
 * Declares six send operations, each taking a JSON request body and an Android Context and
 * returning a network Response. The JSON object comes first and the Context last.
 */
package com.dratevan.vodafone.ekyc.core.registration.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ResponseSender {

    Response uceSubscriberVerification(JSONObject jsonObject, Context context);

    Response verifyOtp(JSONObject jsonObject, Context context);

    Response resendVerifyOtp(JSONObject jsonObject, Context context);

    Response foreignNationalityCifSubmission(JSONObject jsonObject, Context context);

    Response foreignCountryCifSubmission(JSONObject jsonObject, Context context);

    Response retailerVerificationForUce(JSONObject jsonObject, Context context);
}
