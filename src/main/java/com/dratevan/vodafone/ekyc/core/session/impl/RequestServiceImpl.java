/*
 * Turns caller parameters into request JSON, using one request-builder class per operation, sends
 * it through the injected CustomerRequestSender and returns its Response. Session storage calls
 * pass straight to the injected SessionStore. One shared instance exists; getInstance creates it
 * on the first call and ignores its arguments after that. Most operations go out through
 * fetchProfile; requestBonusRecharge and requestPayment use fetchBalance, and requestCustomerInfo
 * uses fetchCustomerInfo. Some methods catch any exception, report it to AnalyticsTracker and
 * return an empty Response. requestTransactionStatus returns null on a JSON error, and the
 * remaining methods let exceptions reach the caller.
 */
package com.dratevan.vodafone.ekyc.core.session.impl;

import android.content.Context;
import android.util.Log;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.AllRechargeTransactionsRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.BalanceEnquiryRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.ContextOperationRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.Check4gSimPopupRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.CustomerSpecialRechargeRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.GenericOperationRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.HistoryRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.SubmitDymcPopupDetailsRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.recharge.VerifyRcCustomerRequest;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerRequestSender;
import com.dratevan.vodafone.ekyc.core.session.api.RequestService;
import com.dratevan.vodafone.ekyc.core.session.api.SessionStore;
import com.dratevan.vodafone.ekyc.core.util.AnalyticsTracker;

import java.util.List;

import org.json.me.JSONException;
import org.json.me.JSONObject;

public class RequestServiceImpl implements RequestService
{

	/**
	 * Process-wide single instance, created lazily under the class lock in getInstance.
	 */
	private static RequestService instance;

	private static final String TAG = RequestServiceImpl.class.getSimpleName();
	/**
	 * Both are set once in the constructor; every request goes out through requestSender.
	 */
	private CustomerRequestSender requestSender = null;
	private SessionStore dataStore = null;

	
	private RequestServiceImpl(CustomerRequestSender requestSender, SessionStore dataStore)
	{
		this.requestSender = requestSender;
		this.dataStore = dataStore;
	}

	/**
	 * Synchronized so two threads racing on the first call cannot build two instances. A later
	 * call with a different sender or store still gets the first instance.
	 */
	public synchronized static RequestService getInstance(CustomerRequestSender requestSender, SessionStore dataStore)
	{
		if (instance == null)
		{
			instance = new RequestServiceImpl(requestSender, dataStore);
		}
		return instance;
	}

	@Override
	public Response requestProfile(Context context, String mobileNumber, String simNumber)
	{
		Response response = null;
		JSONObject params = new JSONObject();
		// The builder takes simNumber before mobileNumber, the reverse of this method's
		// parameters.
		Check4gSimPopupRequest request = new Check4gSimPopupRequest(simNumber,mobileNumber,context,params);
		JSONObject jsonObject = request.build();	
		response = requestSender.fetchProfile(context, jsonObject);
		return response;
	}
	
	@Override
	public Response requestFromJson(Context context, JSONObject jsonObject) {
		 Response response;
		try {
			// Sends the caller's JSON unchanged, with no builder. On any failure the caller gets a
			// new, empty Response instead of an exception.
			response = requestSender.fetchProfile(context, jsonObject);
		} catch(Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			response = new Response();
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}


	
	@Override
	public Response requestBonusRecharge(Context context,
			String mobileNumber, 
			JSONObject customerObject, 
			JSONObject optionsSet,
			JSONObject popupObject,
			String popupType) 
	{
		Response response = null;
		// Popup type "N" drops the bonus option from the request
		if(popupType!=null && popupType.equalsIgnoreCase("N")){
			// Changes the caller's optionsSet, and the removal stays visible afterwards. The check
			// ignores case, so "n" also removes "bonus".
			optionsSet.remove("bonus");
		}
		CustomerSpecialRechargeRequest request = new CustomerSpecialRechargeRequest(context,mobileNumber,customerObject,optionsSet,popupObject,popupType);
		request.addUserInfo(context);
		JSONObject requestJson = request.build();
		response = requestSender.fetchBalance(context, requestJson);
		return response;
	}
	
	@Override
	public Response requestPayment(Context context,JSONObject historyObject) 
	{
		Response response = null;	
		JSONObject request = new HistoryRequest(historyObject).build();
		response = requestSender.fetchBalance(context, request);
		return response;
	}
	
	@Override
	public Response requestCustomerInfo(Context context,JSONObject customerObject) 
	{
		Response response = null;	
		// The only method that sends through fetchCustomerInfo.
		JSONObject request = new AllRechargeTransactionsRequest(customerObject).build();
		response = requestSender.fetchCustomerInfo(context, request);
		return response;
	}

	@Override
	public Response requestTransactionStatus(Context context,
			String mobileNumber, 
			String transactionType, 
			String transactionId) 
	{
		Response response = null;	
		try {
		JSONObject params = new JSONObject();
		// Only the transaction id goes into params; mobileNumber is passed to the builder
		// separately.
		params.put("transactionId", transactionId);
		JSONObject jsonObject = new VerifyRcCustomerRequest(context,mobileNumber, params).build();
		response = requestSender.fetchProfile(context, jsonObject);
		}catch(JSONException jsonexc) {
			// Only JSON errors are caught here, leaving response null; other exceptions propagate.
			AppLogger.errorWithThrowable(jsonexc);
		}
		return response;
	}
	
	@Override
	public Response requestWrongReversal(Context context, JSONObject jsonObject, String JSON_KEY) 
	{
		
	     Response response;
	     String operation = "";
		try {
			JSONObject params = new JSONObject();
			// Map the reversal key to the operation name of the request
		    if(JSON_KEY.equalsIgnoreCase("WRA"))
		      {
		    	operation= "getWrongReversalAmountRequest";
		      }     
		    else if(JSON_KEY.equalsIgnoreCase("WRR"))
		      {
		    	operation= "getWrongRechargeReversalRequest";
		      } 
		    else if(JSON_KEY.equalsIgnoreCase("inititateWrongRechargeReversal"))
		      {
		    	operation="inititateWrongRechargeReversal";
		      }
			// Keys match ignoring case, so "wra" selects getWrongReversalAmountRequest. Any other
			// key leaves operation as it was initialized, and a null key throws, ending in the
			// empty Response from the catch.
			GenericOperationRequest request = new GenericOperationRequest(jsonObject, params,operation);
			JSONObject requestJsonObject = request.build();
			response = requestSender.fetchProfile(context, requestJsonObject);
		} catch(Exception e) {
			AnalyticsTracker.getInstance(context).logException(e);
			response = new Response();
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}
	@Override
	public Response requestCurrentBalance(Context context, JSONObject jsonObject,String mobileNunber,String circleId ,String channelName ,String consumerLabel,String transactionId,String customerType,String consumerId,String externalId) 
	{
		
	     Response response;
		try {
			JSONObject params = new JSONObject();
			JSONObject request  = new BalanceEnquiryRequest(mobileNunber,circleId,channelName,consumerLabel,transactionId,customerType,consumerId,externalId,jsonObject, params).build();
			// Logs the whole request body at debug level before sending.
			Log.d("TAG Request ", "Current balance request : -> "+request.toString());
			response = requestSender.fetchProfile(context, request);
		} catch(Exception e) {
			// Same recovery as requestFromJson: report, log and return an empty Response.
			AnalyticsTracker.getInstance(context).logException(e);
			response = new Response();
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}
	
	@Override
	public Response requestCustomerDetails(
			Context context, 
			String mobileNumber, 
			String circleCode,
			String channelName,
			String sessionId,
			String id) 
	{	
	     final JSONObject metaInfo;
	     
	     final JSONObject consumerRequestInfo;
	     
	     final JSONObject retrieveCustomerInfoRequest;
	     
	     final JSONObject jsonObject2;
	     
	     Response response;
	     try
	     {
	       // Builds the nested body
	       // {"sRVgetSubscriberProfileDataReq":{"msisdn":…},"metaInfo":{"consumerReqInfo":{circleId,
	       // channelName, segment, serviceName}}}, which is then passed to
	       // ContextOperationRequest.
	       jsonObject2 = new JSONObject();
	  
	       retrieveCustomerInfoRequest = new JSONObject();
	       
	       metaInfo = new JSONObject();
	       
	       consumerRequestInfo = new JSONObject();
	       
	       // A null number becomes an empty msisdn; otherwise "91" is prefixed, so "12345" becomes
	       // "9112345".
	       if (mobileNumber == null) {
	    	   jsonObject2.put("msisdn", "" );
	       }
	       else {
	    	   jsonObject2.put("msisdn", "91" + mobileNumber);
	       }
	      
	       metaInfo.put("consumerReqInfo", consumerRequestInfo);
	       
	       if (circleCode == null) {
	    	   consumerRequestInfo.put("circleId", "" );
	       }
	       else {
	    	   consumerRequestInfo.put("circleId",circleCode);
	       }
	       
	       if (channelName == null) {
	    	   consumerRequestInfo.put("channelName", "");
	       }
	       else {
	    	   consumerRequestInfo.put("channelName", channelName);
	       }
	       
	       // The sessionId parameter is written under "segment". Each null argument above is sent
	       // as an empty string rather than left out.
	       if (sessionId == null) {
	    	   consumerRequestInfo.put("segment", "");
	       }
	       else {
	    	   consumerRequestInfo.put("segment", sessionId);
	       }
	       
	       consumerRequestInfo.put("serviceName", "");
	       
	       retrieveCustomerInfoRequest.put("sRVgetSubscriberProfileDataReq", jsonObject2);
	       retrieveCustomerInfoRequest.put("metaInfo", metaInfo);
	       
	       final JSONObject params = new JSONObject();
	    	      
	       // The id argument goes to the builder, not into the JSON built here.
	       ContextOperationRequest operation = new ContextOperationRequest(context, retrieveCustomerInfoRequest, params,id);
	       JSONObject request = operation.build();
	       // Returns directly on success; only the catch path reaches the final return.
	       return this.requestSender.fetchProfile(context, request);
	     }
	     catch (Exception ex)
	     {
	    	AnalyticsTracker.getInstance(context).logException(ex);
			response = new Response();
			AppLogger.errorWithThrowable(ex);
			AppLogger.errorWithThrowable(ex);
	     }
	     return response;
	  }

	@Override
	public Response requestNewConnection(
			Context context, 
			String mobileNumber,
			String simNumber,
			String oldSimNumber, 
			String vid,
			String retailedCode,
			String transactionId,
			String fingerprintInfo, 
			String scannerId,
			String title,
			String payeeMsisdn,
			String is2P5) 
	{
		Response response = null;
		JSONObject params = new JSONObject();
		// Forwards eleven caller strings by position, plus an empty params object. All are String,
		// so swapping two would still compile.
		SubmitDymcPopupDetailsRequest request = new SubmitDymcPopupDetailsRequest(context,mobileNumber,simNumber, oldSimNumber,vid,retailedCode,transactionId ,fingerprintInfo ,scannerId,title,payeeMsisdn,is2P5,params);	
		JSONObject jsonObject = request.build();	
		response = requestSender.fetchProfile(context, jsonObject);
		return response;
	}



	@Override
	public void storeEntries(List<CustomerDataStore> entryList) {
		// The storage methods forward to the SessionStore given on the first getInstance call,
		// with no added handling.
		dataStore.storeEntries(entryList);
	}

	@Override
	public String lookupValue(String id, String dataType, String key) {
		return dataStore.lookupValue(id, dataType, key);
	}

	@Override
	public void storeSessionId(String sessionId) {
		dataStore.storeSessionId(sessionId);
		
	}

	@Override
	public void clearSession() {
		dataStore.clearSession();
	}

}
