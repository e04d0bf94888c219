/*
 * Turns a token request into a JSON body through SessionRequest and hands the network call to the
 * injected VerificationSender. One shared instance is created lazily.
 */
package com.dratevan.vodafone.ekyc.core.verification.impl2;

import android.content.Context;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationClient;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationMarker;
import com.dratevan.vodafone.ekyc.core.verification.api2.VerificationSender;
import com.dratevan.vodafone.ekyc.core.request.builder.session.SessionRequest;
import com.dratevan.vodafone.ekyc.core.retailer.impl.RetailerManagerImpl;

import org.json.me.JSONObject;

public class VerificationServiceImpl implements VerificationClient {

	private static final String TAG = RetailerManagerImpl.class.getSimpleName();
	private VerificationSender sender;
	private VerificationMarker marker;
	public static VerificationServiceImpl instance;

	public VerificationServiceImpl(VerificationSender sender, VerificationMarker marker) {
		this.sender = sender;
		this.marker = marker;
	}

	/**
	 * Creation is synchronized and lazy. After the first call the arguments are ignored, so the
	 * first sender and marker stay in use.
	 */
	public static synchronized VerificationServiceImpl getInstance(VerificationSender kycSender,
			VerificationMarker kycOtpMarker) {
		if (instance == null) {
			instance = new VerificationServiceImpl(kycSender, kycOtpMarker);
		}
		return instance;
	}

	@Override
	public Response requestToken(final Context context, String requestType, String otp, String sessionToken,
			String documentToken) {
		// Unlike the other services here, nothing is caught, so exceptions from the builder or
		// sender reach the caller and the sender's Response is returned as is.
		JSONObject headers = new JSONObject();
		JSONObject requestJson = new SessionRequest(requestType, otp, sessionToken, documentToken, headers).build();
		return this.sender.send(requestJson, context);
	}
}
