/*
 * Turns each ServiceClient call into a server request. It builds a request object from the
 * arguments, calls build() on it, passes the result and the Context to the matching ResponseSender
 * method, and returns that Response. Storage calls are forwarded to a FlowStore with no added
 * logic. The two form-submission paths, submitFlow and submitFlowRecord, first remove charge
 * fields in place from the session's JSONObject and copy the entity charge into
 * SecurePreferenceHelper. getInstance offers one shared instance that keeps the gateway and store
 * from its first call.
 */
package com.dratevan.vodafone.ekyc.core.formdata.impl;

import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.flow.session.FlowStore;
import com.dratevan.vodafone.ekyc.core.flow.session.ResponseSender;
import com.dratevan.vodafone.ekyc.core.flow.session.ServiceClient;
import com.dratevan.vodafone.ekyc.core.flow.session.SessionState;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.VerifyCustomerMsisdnSimexRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexCifWithEkycRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.GenerateSimexNonEkycOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.GenerateSimexRetOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.ResendSimexNonEkycOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.ResendSimexRetOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SendSmsToRmRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexAuthenticationRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexCreditRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexCustomerDetailsRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexDebitRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexEkycDeviceRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexEkycFlowRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexCifWithNonEkycRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.SimexSimValidationRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.VerifySimexNonEkycOtpRequest;
import com.dratevan.vodafone.ekyc.core.request.builder.requests.VerifySimexRetOtpRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * Maps each ServiceClient call to one request builder and one ResponseSender method, plus
 * pass-throughs to FlowStore.
 */
public class RequestManager implements ServiceClient {

	/**
	 * Filled only by getInstance. The public constructor can still create independent instances
	 * that never touch this field.
	 */
	private static ServiceClient instance;
	private FlowStore resultStore;
	private ResponseSender gateway;
	private final static String TAG = RequestManager.class.getSimpleName();

	public RequestManager(ResponseSender gateway, FlowStore resultStore) {
		this.gateway = gateway;
		this.resultStore = resultStore;
	}

	/**
	 * Synchronized so that two concurrent first callers cannot both construct an instance. After
	 * the first call the gateway and resultStore arguments are ignored, so a later call that
	 * passes a different store still gets the original one.
	 */
	public static synchronized ServiceClient getInstance(ResponseSender gateway, FlowStore resultStore) {
		if (instance == null) {
			instance = new RequestManager(gateway, resultStore);
		}

		return instance;
	}

	@Override
	public Response verifyRetailerOtp(Context context, String userId, String msisdn, String circleCode, String fetchNos, String userRole) {

		// Each builder call in this class that takes an empty JSONObject gets a new one, so no
		// request body is shared between calls. Its place in the argument list differs per
		// builder: here it comes after circleCode, while in verifySubscriberOtp it comes before
		// circleCode.
		return gateway.verifyRetailerOtp(new VerifySimexRetOtpRequest(
				context, userId, 
				msisdn,  
				circleCode, new JSONObject(),
				fetchNos,userRole).build(),
				context);

	}

	@Override
	public Response verifySubscriberOtp(Context context, String userId, String imsi, String msisdn ,String circleCode, String fetchNos, String userRole) {
		return gateway.verifySubscriberOtp(
				new VerifySimexNonEkycOtpRequest(context, userId, 
						imsi, 
						msisdn,new JSONObject(),circleCode,fetchNos,userRole).build(),
						context);
	}

	@Override
	public Response generateSubscriberOtp(Context context, String userId, String msisdn, String  iccid, String circleCode, String fetchNos,  String userRole) {
		return gateway.generateSubscriberOtp(
				new GenerateSimexNonEkycOtpRequest(context, userId, 
						msisdn, new JSONObject(), iccid, circleCode, fetchNos, userRole).build()
						,context);

	}

	@Override
	public Response resendRetailerOtp(Context context, String userId, 
			String msisdn, String requestId, String circleCode, String fetchNos, String userRole) {
		return gateway.resendRetailerOtp(new ResendSimexRetOtpRequest(context, userId, 
				msisdn, requestId, new JSONObject(), circleCode, fetchNos, userRole).build(), context);
	}

	@Override
	public Response resendSubscriberOtp(Context context,  String userId, String msisdn,  String iccid, 
			String value_1, String value_2, String value_3, String value_4) {
		// value_1 to value_4 are forwarded in order with no checks. Their meaning is fixed by
		// ResendSimexNonEkycOtpRequest.
		return gateway.resendSubscriberOtp(new ResendSimexNonEkycOtpRequest(context, userId, 
				msisdn, iccid, new JSONObject(), value_1, value_2, value_3, value_4).build(), context);
	}


	@Override
	public Response authenticate(Context context, String flatNo, String group, String name, String dob,
			String age, String gender, JSONObject user, JSONObject addressProof, String value_1,
			String value_2, String value_3, String value_4, String value_5, String value_6,
			String value_7) {		
		// Sent through gateway.verifySimexRetailer. Unlike most calls here, the builder gets no
		// extra empty JSONObject, and all fifteen values are forwarded in the same order.
		return gateway.verifySimexRetailer(new SimexAuthenticationRequest(context,flatNo, group, name, dob, age, gender, user, addressProof, value_1, value_2, 
				value_3,value_4, value_5,  value_6, value_7).build(), context);


	}


	@Override
	public Response verifySimexSubscriber(Context context, String msisdn, String email, String houseNo,
			String landmark, String locality, JSONObject user, JSONObject idProof, String value_1, String value_2,
			String value_3, String value_4, String value_5) {
		// The new empty JSONObject sits between idProof and value_1 in the builder's arguments.
		return gateway.verifySimexSubscriber(new SimexEkycFlowRequest(context,msisdn, email, houseNo, landmark,
				locality, user, idProof, new JSONObject(), value_1,  value_2,
				value_3,value_4,  value_5). build(), context);


	}

	@Override
	public Response submitSubscriberConsent(Context context, String msisdn, String imsi, String msisdn_1,
			String cpvDetails, String cifStaus, JSONObject fatherName, JSONObject notAbleAboutObj, String value_1, String value_2,
			String value_3, String value_4, String value_5) {
		// SimexEkycDeviceRequest receives the two JSONObject arguments as given and no new one.
		return gateway.submitSubscriberConsent(new SimexEkycDeviceRequest(context, msisdn, imsi, msisdn_1,cpvDetails, cifStaus, 
				fatherName, notAbleAboutObj, value_1, value_2, value_3, value_4, value_5).build(), context);
	}

	@Override
	public Response submitFlow(Context context, SessionState requestObj) {

		// For a FormDataImpl this is the object the session itself holds. The removals below
		// therefore also change that session's data, not just this outgoing request.
		JSONObject requestState = requestObj.getRequest();
		
		// Charges are not sent; the entity charge is kept in local storage instead
		if(requestState.has("customerDisplayCharge")){
			requestState.remove("customerDisplayCharge");
		}
		
		// Example: if entityCharge is "25", the first submitFlow saves "25" in secure storage and
		// removes the key. A second submitFlow on the same session finds no key, so the saved "25"
		// stays unchanged and no charge is sent.
		if(requestState.has("entityCharge")){
		
			try {
				// The save comes before the removal. If getString throws, the error is only logged
				// and the key is still removed in the next step, so that charge is neither sent
				// nor saved by this call.
				SecurePreferenceHelper.saveSecureString(context, "entityCharge", requestState.getString("entityCharge"));
			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}
			
			requestState.remove("entityCharge");
			 
			
		}

		// This path uses SimexCifWithEkycRequest with submitCifForm. submitFlowRecord uses
		// SimexCifWithNonEkycRequest with submitNonEkycCifForm.
		return gateway.submitCifForm(new SimexCifWithEkycRequest(requestState, new JSONObject()).build(),
				context);
	}

	@Override
	public void storeFlow(SessionState requestObj) {
		// Hands over the whole session as it is, because nothing is removed on this path.
		resultStore.saveFlow(requestObj);

	}

	@Override
	public Response submitSavedNonEkycCifForm(Context context, JSONObject saveRequest) {
		
		AppLogger.debug(TAG,  "flow inside submitAll");
		
		// Sends the saved JSON as given. Unlike submitFlowRecord, nothing is removed here, so any
		// charge keys or isSignatureFlag it carries are included.
		Response serverResponse = gateway.submitSavedNonEkycCifForm(new SimexCifWithNonEkycRequest(saveRequest, new JSONObject()).build(),
				context);
		
		AppLogger.info(TAG,  "Response "+ serverResponse);
		
		return serverResponse;
	}

	@Override
	public ArrayList<HashMap<String, Object>> getPendingRecords() {
		return resultStore.getPendingTransactions();	
		}

	@Override
	public void removeKey(String userId) {
		resultStore.removeEntry(userId);	
		}

	@Override
	public void saveValue(String userId, int tag, String transInfo) {
		// tag is passed straight through to saveEntry. Its accepted values are decided by the
		// FlowStore.
		resultStore.saveEntry(userId, tag, transInfo);		

	}

	@Override
	public ArrayList<HashMap<String, Object>> getAllRecords() {
		return resultStore.getAllTransactions();
		
	}


	@Override
	public ArrayList<String> getKeys() {
		return resultStore.getStoredKeys();
	}

	@Override
	public void clearAll() {
		resultStore.clearStore();
	}

	@Override
	public Response fetchHomeCircle(Context context, JSONObject saveRequest) {
		// The home circle is fetched through verifyCustomerMsisdn, with a
		// VerifyCustomerMsisdnSimexRequest built from saveRequest.
		return gateway.verifyCustomerMsisdn(
				new VerifyCustomerMsisdnSimexRequest(saveRequest, new JSONObject()).build(),
				context);
	}
	
	@Override
	public Response submitFlowRecord(Context context, SessionState requestObj) {
		
		// As in submitFlow, this is the session's own object, so every removal below persists in
		// the session after the call.
		JSONObject requestState = requestObj.getRequest();
		
		// Charges and the signature flag are not sent; the entity charge is kept in local storage instead
		if(requestState.has("customerDisplayCharge")){
			requestState.remove("customerDisplayCharge");
		}
		
		if(requestState.has("entityCharge")){
		
			try {
				SecurePreferenceHelper.saveSecureString(context, "entityCharge", requestState.getString("entityCharge"));
			} catch (JSONException e) {
				AppLogger.errorWithThrowable(e);
			}
			
			requestState.remove("entityCharge");
			 
		}
		
		// Unlike submitFlow, this path also removes isSignatureFlag. FormDataImpl writes that key
		// via setNationality and reads it via getToken, so getToken on that session no longer
		// finds it afterwards.
		if(requestState.has("isSignatureFlag")){
			requestState.remove("isSignatureFlag");
		}
		
		return gateway.submitNonEkycCifForm(new SimexCifWithNonEkycRequest(requestState, new JSONObject()).build(),
				context);


	}

	@Override
	public Response fetchCustomerDetails(Context context, String string, String string2, String string3, String string4) {
		// The four strings are forwarded in the same order, with the new empty JSONObject last.
		return gateway.fetchCustomerDetails(new SimexCustomerDetailsRequest(context, string, string2, string3, string4, new JSONObject()).build(), context);
	}

	@Override
	public Response checkSimAvailability(Context context, String msisdn, String pass, String circleCode, String fetchNos,
			String verifierId, String username, String userRole) {	
		// Only pass is logged here, under the tag "simNumber". In the builder call the empty
		// JSONObject sits between pass and circleCode.
		AppLogger.debug("simNumber", "" + pass);

		return gateway.checkSimAvailability(
				new SimexSimValidationRequest(context, msisdn, pass, new JSONObject(),circleCode,
						fetchNos, verifierId,username, userRole).build(),
						context);	
		
	}

	@Override
	public Response submitDebitRequest(Context context, String msisdn, String customerMobileNumber, JSONObject customerDetails,
			JSONObject simDetails, JSONObject offerList) {

		// customerDetails, simDetails and offerList are handed to the builder as the caller's own
		// objects, and a new empty JSONObject is added last.
		return gateway.submitDebitRequest(
				new SimexDebitRequest(context, msisdn, 
						customerMobileNumber,
						customerDetails, simDetails, offerList, new JSONObject())
				.build(),
				context);

	
	}

	@Override
	public Response submitCreditRequest(Context context, String msisdn, String entityId, JSONObject customerDetailsObj,
			JSONObject verificationDtsObj, JSONObject objectServiceParameters) {

		// The same pattern as submitDebitRequest: the three caller objects are passed in order,
		// followed by a new empty JSONObject.
		return gateway.submitCreditRequest(
				new SimexCreditRequest(context, msisdn, entityId,
						customerDetailsObj, verificationDtsObj, objectServiceParameters, new JSONObject())
				.build(),
				context);
		
		
	}

	@Override
	public Response generateRetailerOtp(Context context, String otpRequestId, String pin, String simCategoryId, String simCategoryName, String simTypeId) {
		
	
		// Unlike the other OTP calls, this one takes no userId or msisdn. The empty JSONObject
		// sits between pin and simCategoryId.
		return gateway.generateRetailerOtp(
				new GenerateSimexRetOtpRequest(context,
				 otpRequestId, 
				 pin, new JSONObject(),simCategoryId,simCategoryName,simTypeId
				 ).build(),
				 context);

	}

	@Override
	public Response sendSmsToRm(Context context, String msisdn, String source, String imsiNo, String compeleteAddr, String outstationDocId) {
		
		
		// All five strings are forwarded in order, and the new empty JSONObject is the builder's
		// last argument.
		return gateway.sendSmsToRm(new SendSmsToRmRequest(context, msisdn, source, imsiNo, compeleteAddr, outstationDocId, new JSONObject()).build(), context);
	}




}
