/*
 * Declares fifteen numbered submission steps plus alternate forms of steps one and two. Each sends
 * a JSONObject request and returns a Response.
 */
package com.dratevan.vodafone.ekyc.core.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.JSONObject;

public interface ServiceCaller {

	/**
	 * Only submitStepOne and submitStepTwo take the Context first; their Alt forms and every later
	 * step take the JSON first. Because the two types differ, a swapped call fails to compile
	 * rather than misrouting.
	 */
	Response submitStepOne(Context context, JSONObject request);

	Response submitStepOneAlt(JSONObject requestJson, Context context);

	Response submitStepTwo(Context context, JSONObject request);

	Response submitStepTwoAlt(JSONObject requestJson, Context context);

	Response submitStepThree(JSONObject requestJson, Context context);

	Response submitStepFour(JSONObject requestJSON, Context context);

	Response submitStepFive(JSONObject requestJSON, Context context);

	/**
	 * Steps six to eight name their request hintquestion, but it is still an ordinary JSONObject.
	 */
	Response submitStepSix(JSONObject hintquestion, Context context);

	Response submitStepSeven(JSONObject hintquestion, Context context);

	Response submitStepEight(JSONObject hintquestion, Context context);

	Response submitStepNine(JSONObject requestJSON, Context context);

	Response submitStepTen(JSONObject requestJSON, Context context);

	Response submitStepEleven(JSONObject requestJSON, Context context);

	Response submitStepTwelve(JSONObject requestJSON, Context context);

	Response submitStepThirteen(JSONObject requestJSON, Context context);

	Response submitStepFourteen(JSONObject requestJSON, Context context);

	Response submitStepFifteen(JSONObject requestJSON, Context context);
}
