/*
 * Declares one gateway call per step of the SIM and KYC flows. These cover OTP generation,
 * verification and resend for retailers and subscribers, SimEx verification, consent and CIF form
 * submission, debit and credit requests, customer lookup and SMS sending. Every method takes a
 * prepared JSONObject and the Context and returns a Response. Callers therefore build the payload
 * before calling.
 */
package com.dratevan.vodafone.ekyc.core.flow.session;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ResponseSender
{
	public Response checkSimAvailability(JSONObject jsonObject, Context context);
	public Response generateRetailerOtp(JSONObject jsonObject, Context context);
	public Response generateSubscriberOtp(JSONObject jsonObject, Context context);
	public Response verifyRetailerOtp(JSONObject jsonObject, Context context);
	public Response verifySubscriberOtp(JSONObject jsonObject, Context context);
	public Response resendRetailerOtp(JSONObject jsonObject, Context context);
	public Response resendSubscriberOtp(JSONObject jsonObject, Context context);
	public Response verifySimexRetailer(JSONObject jsonObject, Context context);
	public Response verifySimexSubscriber(JSONObject jsonObject, Context context);
	public Response submitSubscriberConsent(JSONObject jsonObject, Context context);
	public Response submitCifForm(JSONObject jsonObject, Context context);
	public Response submitDebitRequest(JSONObject jsonObject, Context context);
	public Response submitCreditRequest(JSONObject jsonObject, Context context);
	public Response submitNonEkycCifForm(JSONObject jsonObject, Context context);
	public Response submitSavedNonEkycCifForm(JSONObject jsonObject, Context context);
	public Response verifyCustomerMsisdn(JSONObject jsonObject, Context context);
	public Response fetchCustomerDetails(JSONObject jsonObject, Context context);
	public Response sendSmsToRm(JSONObject jsonObject, Context context);
}
