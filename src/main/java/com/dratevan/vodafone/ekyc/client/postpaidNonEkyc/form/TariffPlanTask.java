/*
 * Fetches tariff plan parameters for the stored tariff plan id and one VAS id, then adds one row
 * per distinct parameter name to owner.tariffParamsContainer. doInBackground delegates to
 * runInBackground, and onPostExecute hands the result to handleResponse. The parsed array goes to
 * owner.tariffParamsJson and repeated names go to owner.duplicateTariffParams, both shared with
 * PostpaidCafFormHandler. owner.isSubmitting is cleared after handling, whether handling succeeded
 * or threw.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class TariffPlanTask extends BaseProgressTask{
	final PostpaidCafFormHandler owner;
	/**
	 * Built after super(...) returns, from the activity given to the base constructor.
	 */
	LayoutInflater inflater = LayoutInflater.from(activity);
	private Response response;
	private String paramId = "";
	
	public TariffPlanTask(PostpaidCafFormHandler handler, Activity activity, boolean shouldSetDialog,String paramId) {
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
		    // The tariff plan id is read from secure preferences rather than from the handler.
		    String selectedTariffPlanId = SecurePreferenceHelper.getSecureString(owner.activity, "tariffPlanId");
			
			final JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("circleId", owner.circleCode);
			jsonRequest.put("entityId", owner.retailerCode);
			jsonRequest.put("serviceId", "");
			jsonRequest.put("tariffPlanId", selectedTariffPlanId);
			// The constructor's paramId is sent as vasId, and serviceId is sent empty.
			jsonRequest.put("vasId", paramId);
			
			
			response = owner.facade.fetchTariffPlan(owner.activity, jsonRequest);
			
		}catch (JSONException e){
			owner.analyticsTracker.logException(e);
			AppLogger.errorWithThrowable(e);
		}
		// On JSONException the field keeps its earlier value, which is null for a fresh task.
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		
		try {
			super.handleResponse(response);
			
			if(response != null){
				
				if(response.getData().toString() != null ){
                
					if(response.isSuccess() && null != response.getData()){
					try{
					 String tarrifPlanData = response.getData().toString();
          			 AppLogger.debug("Data Tarrif Plan" +tarrifPlanData );
          			 owner.tariffParamsJson = new JSONArray(tarrifPlanData);
          			 // Replaced with a new empty list on every successful response, so duplicates
          			 // from earlier responses are dropped.
          			 owner.duplicateTariffParams = new ArrayList<String>();
          			 
          			   ArrayList<String> tariffParams = new ArrayList<String>();
					   ArrayList<String> paramDcs = new ArrayList<String>();
          			 
          			
					// Keeps the first occurrence of each paramName together with its paramDoxCode;
					// for names A, B, A with codes 1, 2, 3 the rows are A tagged 1 and B tagged 2,
					// and "A" goes to the duplicate list.
					for (int i = 0; i < owner.tariffParamsJson.length(); i++) {
						if (!tariffParams.contains(owner.tariffParamsJson.getJSONObject(
										(i)).getString("paramName"))) {

							tariffParams.add(owner.tariffParamsJson.getJSONObject(
											(i)).getString("paramName"));
							paramDcs.add(owner.tariffParamsJson.getJSONObject(
											(i)).getString("paramDoxCode"));
						}else{
							owner.duplicateTariffParams.add(owner.tariffParamsJson.getJSONObject(
									(i)).getString("paramName"));
						}
					}
          			
          			 
          			 for(int i=0;i<tariffParams.size();i++){
          	    			
      	        				// Rows are appended to whatever the container already holds, and
      	        				// rows added before an exception stay in place.
      	        				View tarrifPlanItemList = inflater.inflate(R.layout.layout_tariff_item, null);
      							
      	    					TextView tvTariffParamName = (TextView) tarrifPlanItemList
      									.findViewById(R.id.tv_tariffParamName);
      	    					tvTariffParamName.setText(tariffParams.get(i));
      							
      	    					EditText etTariffParamDoxCode = (EditText) tarrifPlanItemList
      	    					.findViewById(R.id.et_tariffParamDoxCode);
      	    					
      	    					etTariffParamDoxCode.setTag(paramDcs.get(i));
      	    				
      	    					owner.tariffParamsContainer.addView(tarrifPlanItemList);
          	    		}
          			  }catch(Exception e){
          				  
          				  AppLogger.errorWithThrowable(e);
          			  }
          			 
						  }
					}
			}
			// A null response shows no message; the flag is simply cleared.
			owner.isSubmitting = false;
		}catch (Exception e) {
			
			owner.isSubmitting = false;
			AppLogger.errorWithThrowable(e);
			
		}
     }
}
