package com.dratevan.vodafone.ekyc.core.form.api;

import android.content.Context;

import com.dratevan.network.communication.Response;

import org.json.me.b_2;

/**
 * Every section has a submit call and a get call. All methods, submitAll included, take the b_2
 * payload plus an Android Context and return a Response.
 */
public interface FormSubmitService
{
	
	public Response submitCustomerDetails(b_2 customer, Context context);
	
	public Response submitImages(b_2 customer, Context context);
	
	public Response submitPanAddress(b_2 customer, Context context);
	
	public Response submitAddress(b_2 customer, Context context);
	
	public Response getCustomerDetails(b_2 customer, Context context);
	
	public Response getImages(b_2 customer, Context context);
	
	public Response getPanAddress(b_2 customer, Context context);
	
	public Response getAddress(b_2 customer, Context context);
	
	public Response submitAll(b_2 customer, Context context);
	
}
