/*
 * One operation that requests a token from a request type, OTP, session token and document token.
 */
package com.dratevan.vodafone.ekyc.core.verification.api2;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface VerificationClient {

    Response requestToken(Context context, String requestType, String otp, String sessionToken, String documentToken);
}
