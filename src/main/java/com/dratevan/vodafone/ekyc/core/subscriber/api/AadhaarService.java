/*
 * Declares the two Aadhaar steps that RequestDispatcher carries out, each returning a Response:
 * sending an OTP for a customer Aadhaar number, and submitting retailer and subscriber
 * fingerprints.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

public interface AadhaarService {
	
	public Response sendOtp(Context mContext, String customerAadhaarNo, SubscriberData data);
	
	public Response verifyRetailerFingerprints(Context mContext, String retailerAadhaarNo, String retailerFingerprint, String subFingerPrint, SubscriberData data);

}
