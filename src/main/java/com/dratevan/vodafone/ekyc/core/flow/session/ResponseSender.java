package com.dratevan.vodafone.ekyc.core.flow.session;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

/**
 * Each call sends a JSON request the caller has already built and returns the resulting Response.
 * Building and validating the JSON is the caller's job.
 */
public interface ResponseSender
{
	public Response fetchCustomerInfo(JSONObject jsonObject, Context context);
	public Response checkPinStatus(JSONObject jsonObject, Context context);
	public Response sendSimUpgrade(JSONObject jsonObject, Context context);
	public Response verifyRetailer(JSONObject jsonObject, Context context);
	public Response fetchLimits(JSONObject jsonObject, Context context);
	public Response submitTransaction(JSONObject jsonObject, Context context);
	public Response fetchOutstation(JSONObject jsonObject, Context context);
	public Response fetchBalance(JSONObject jsonObject, Context context);
	public Response submitAddressProof(JSONObject jsonObject, Context context);
	public Response fetchStateList(JSONObject jsonObject, Context context);
	public Response fetchCityList(JSONObject jsonObject, Context context);
	public Response fetchCircleList(JSONObject jsonObject, Context context);
	public Response submitOtpRequest(JSONObject jsonObject, Context context);
	public Response submitKycRecord(JSONObject jsonObject, Context context);
	public Response fetchTransactionHistory(JSONObject jsonObject, Context context);
	public Response submitPinChange(JSONObject jsonObject, Context context);
	public Response submitBulkRecords(JSONObject jsonObject, Context context);
	public Response submitFinalRecord(JSONObject jsonObject, Context context);
}
