/*
 * Carries out the two Aadhaar steps by writing the caller's values into the request JSON held by
 * the given SubscriberData. It builds a server request from that JSON with SendOtpRequest or
 * UpdateMobileNoRequest and sends it through RemoteCalls. Both methods edit the held request in
 * place, so the keys they add stay in it after the call. One shared instance is handed out by
 * getInstance. An Exception raised while preparing or sending is logged and replaced by a freshly
 * constructed Response.
 */
package com.dratevan.vodafone.ekyc.core.subscriber.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.request.builder.otp.SendOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.otp.UpdateMobileNoRequest;
import com.dratevan.vodafone.ekyc.core.subscriber.api.AadhaarService;
import com.dratevan.vodafone.ekyc.core.subscriber.api.RemoteCalls;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberData;
import com.dratevan.vodafone.ekyc.core.subscriber.api.SubscriberMarker;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import org.json.me.JSONObject;

public class RequestDispatcher implements AadhaarService {
	
	private RemoteCalls restClient;
	
	private SubscriberMarker store;
	
	private static AadhaarService instance;

	public RequestDispatcher(RemoteCalls restClient, SubscriberMarker store) {
		this.restClient = restClient;
		this.store = store;
	}

	/**
	 * Synchronized on the class so that concurrent first calls create only one instance. Once the
	 * instance exists, the arguments of later calls are ignored.
	 */
	public synchronized static AadhaarService getInstance(RemoteCalls restClient, SubscriberMarker store) {
		if(instance == null) {
			instance = new RequestDispatcher(restClient, store);
		}
		return instance;
	}

	@Override
	public Response sendOtp(Context mContext, String aadhaarNo, SubscriberData data) {
		Response response = null;
		try {
			JSONObject output = new JSONObject();
			// In SubscriberDataImpl this is the held object, not a copy, so request and data refer
			// to the same JSON.
			JSONObject request = data.getRequest();
			request.put("subAdharNo", aadhaarNo);
			response = restClient.sendOtp(new SendOtpRequest(request, output).build(), mContext);
		} catch(Exception e) {
			AnalyticsTracker.getInstance(mContext).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

	@Override
	public Response verifyRetailerFingerprints(Context mContext, String retailerAadhaarNo, String retailerFingerprint, String subFingerPrint, SubscriberData data) {
		Response response = null;
		try {
			JSONObject output = new JSONObject();
			// If sendOtp ran on the same data before, the request still holds subAdharNo, so that
			// key reaches UpdateMobileNoRequest too.
			JSONObject request = data.getRequest();
			request.put("retailerAdharNo", retailerAadhaarNo);
			request.put("retailerFingerPrint", retailerFingerprint);
			request.put("subFingerPrint", subFingerPrint);
			response = restClient.updateMobileNo(new UpdateMobileNoRequest(request, output).build(), mContext);
		} catch(Exception e) {
			AnalyticsTracker.getInstance(mContext).logException(e);
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
			response = new Response();
		}
		return response;
	}

}
