/*
 * Fetches the bill-service parameter list for the owner's circle and one parameter id, then builds
 * one form row per distinct parameter name inside the owner's billServicesContainer.
 * doInBackground delegates to runInBackground, which posts the request through owner.facade, and
 * onPostExecute passes the result to handleResponse. The parsed array is kept in
 * owner.billServicesJson, and names seen more than once are collected in
 * owner.duplicateBillServices; both are fields shared with the handler. owner.isSubmitting is
 * cleared once the response is handled, whether handling succeeded or threw.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class BillServicesTask2 extends BaseProgressTask{
	final PostpaidCafFormHandler owner;
	/**
	 * Field initialisers run after super(...) returns, so this inflater is built from the activity
	 * handed to the base constructor.
	 */
	LayoutInflater inflater = LayoutInflater.from(activity);
	private Response response;
	/**
	 * Sent as "parmId" in the request and also stored as the tag of every row's edit field.
	 */
	private String paramId = "";
	
	public BillServicesTask2(PostpaidCafFormHandler handler, Activity activity, boolean shouldSetDialog,String paramId) {
		super(activity, shouldSetDialog);
		this.owner = handler;
		this.paramId = paramId;
	}
	
	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Response result) {
    	handleResponse(result);
	}
	
	@Override
	protected Response runInBackground(Void... params) {
		try{
			final JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("circleId", owner.circleCode);
			jsonRequest.put("parmId", paramId);
			
			response = owner.facade.fetchBillServiceParams(owner.activity, jsonRequest);
			
		}catch (JSONException e){
			owner.analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
		// If building the request throws JSONException, the field keeps its earlier value, which
		// is null for a task that has not run before.
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		
		try {
			super.handleResponse(response);
			
			if(response != null){
             
					if(response.getData().toString() != null){
					
						if(response.isSuccess() && null != response.getData()){
							try{
							 String bilServicesData = response.getData().toString();
		          			 AppLogger.debug("Data Bill Services Plan" +bilServicesData );
		          			 owner.billServicesJson = new JSONArray(bilServicesData);
		          			 
							
		          			    ArrayList<String> billServices = new ArrayList<String>();
							    ArrayList<String> paramIds = new ArrayList<String>();
								  // An existing list is emptied and restarted with "Select" at
								  // index 0, while a newly created list starts empty.
								  if(owner.duplicateBillServices != null){
									  owner.duplicateBillServices.clear();
									  owner.duplicateBillServices.add(0,"Select");
								  }else{
									  owner.duplicateBillServices = new ArrayList<String>();
								  }
									
		          			
							// Keeps the first occurrence of each paramName and routes later
							// repeats to the duplicate list; for names A, B, A the rows are A and
							// B, and "A" is added to the duplicates.
							for (int i = 0; i < owner.billServicesJson.length(); i++) {
								if (!billServices.contains(owner.billServicesJson.getJSONObject(
												(i)).getString("paramName"))) {

									billServices.add(owner.billServicesJson.getJSONObject(
													(i)).getString("paramName"));
									// Every row gets the same id, the one this task was created
									// with, not a value from the response.
									paramIds.add(paramId);
								}else{
									owner.duplicateBillServices.add(owner.billServicesJson.getJSONObject(
											(i)).getString("paramName"));
								}
							
							}
		          			
		          			
		          			 AppLogger.debug("Log length  of billservices : "+billServices+"&&id="+paramIds);
		          			 for(int i=0;i<billServices.size();i++){
		      	        				// Rows are appended to whatever the container already
		      	        				// holds, and rows added before an exception stay in place.
		      	        				View billServicesItemList = inflater.inflate(R.layout.bill_services_layout, null);
		      							
		      	    					TextView tvBillServiceParamName = (TextView) billServicesItemList
		      									.findViewById(R.id.tv_bill_serv_param_name);
		      	    					tvBillServiceParamName.setText(billServices.get(i));
		      							
		      	    					EditText etBillSerParamDoxCode = (EditText) billServicesItemList
		      	    					.findViewById(R.id.et_bill_serv_param_dox_code);
		      							
		      	    					etBillSerParamDoxCode.setTag(paramIds.get(i));
		      	    				
		      	    					owner.billServicesContainer.addView(billServicesItemList);
		      	    					
		      	    					// Prefill the delivery e-mail field with the green bill e-mail
		      	    					if(owner.greenBillEmail != null && !owner.greenBillEmail.equalsIgnoreCase("")){
		      	    					  // The label is compared ignoring case, so a row named
		      	    					  // "Delivery email ID" in any casing gets the stored
		      	    					  // green bill e-mail.
		      	    					  if(tvBillServiceParamName.getText().toString().equalsIgnoreCase("Delivery email ID")){
		      	    						  etBillSerParamDoxCode.setText(owner.greenBillEmail);
		      	    					  }
		      	    					}
		          	    		}
		          			  }catch(Exception e){
		          				  
		          				  AppLogger.errorWithThrowable(e);
		          			  }
		          			 
							  }
						
					}
			}else{
				// Shown only when the task produced no response at all, such as after a
				// request-building failure.
				Toast.makeText(owner.activity," bill services params Null/Empty",Toast.LENGTH_SHORT).show();
			}
			owner.isSubmitting = false;
		}catch (Exception e) {
			
			owner.isSubmitting = false;
			AppLogger.errorWithThrowable(e);
			
		}
     }

}
