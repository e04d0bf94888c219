/*
 * Fetches bill-service parameters for the owner fragment's circle and a given parameter id, then
 * adds one input row per distinct parameter name to the owner's bill-services layout.
 * runInBackground builds the request and stores the facade's reply in the response field.
 * handleResponse parses the reply data as a JSON array into owner.billServicesJson and inflates a
 * bill_services_layout row for each distinct paramName. It tags each row's EditText with parmId
 * and prefills the delivery email row from owner.greenBillEmail. Every path through handleResponse
 * ends with owner.isSubmitting set to false.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNeo.listeners;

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

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;

public class BillServicesTask2 extends BaseProgressTask {
	/**
	 * Holds the facade reply. If building the request JSON throws, it stays null, runInBackground
	 * returns null, and handleResponse shows the empty-params toast.
	 */
	private Response response;
	
	final PostpaidVerificationFragment owner;
	/**
	 * Field initializers run after the superclass constructor returns, so the inflater is built
	 * from the activity field that BaseProgressTask holds.
	 */
	LayoutInflater inflater = LayoutInflater.from(activity);
	/**
	 * Sent as parmId in the request and set as the tag of every inflated EditText, so all rows
	 * built by one task share the same tag.
	 */
	private String parmId = "";
	
	public BillServicesTask2(PostpaidVerificationFragment owner, Activity activity, boolean showProgress, String parmId) {
		super(activity, showProgress);
		this.owner = owner;
		this.parmId = parmId;
	}

	@Override
	protected Response runInBackground(Void... voids) {
		try {
			JSONObject requestObject = new JSONObject();
			requestObject.put("circleId", owner.circleCode);
			requestObject.put("parmId", parmId);
			
			response = this.owner.cafFacade.fetchBillServiceParams(this.owner.context,requestObject);
		} catch (JSONException e) {
			owner.errorHandler.logException(e);
			AppLogger.errorWithThrowable(e);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);
			
			if (response != null) {
				// Only a successful reply with data is parsed into rows. A failed reply builds
				// nothing but still clears isSubmitting below.
				if (response.getData().toString() != null && response.isSuccess() && response.getData() != null) {
					try {
						String mData = response.getData().toString();
						AppLogger.debug("Data Bill Services Plan"+mData);
						// Replaces any array stored on the owner by an earlier run.
						owner.billServicesJson = new JSONArray(mData);
						
						// An existing name list is emptied and restarted with a "Select" entry,
						// while a newly created list starts empty.
						if(owner.billServicesParamNames!= null){
							owner.billServicesParamNames.clear();
							owner.billServicesParamNames.add(0, "Select");
						}else{
							owner.billServicesParamNames = new ArrayList<String>();
						}
						
						ArrayList<String> log = new ArrayList<String>();
						ArrayList<String> id = new ArrayList<String>();
						
						// first occurrence of each param name gets its own input row, repeats go to the name list
						for(int i=0;i<owner.billServicesJson.length();i++){
							if(!log.contains(owner.billServicesJson.getJSONObject(i).getString("paramName"))){
								log.add(owner.billServicesJson.getJSONObject(i).getString("paramName"));
								// id runs parallel to log, so index i of both lists describes the
								// same row, and every entry is this task's parmId.
								id.add(parmId);
							}else{
								owner.billServicesParamNames.add(owner.billServicesJson.getJSONObject(i).getString("paramName"));
							}				
						}

						AppLogger.debug("Log length  of billservices : "+log+"&&id="+id);
						
						// Example: for paramName values A, B, A, rows are built for A and B, and
						// the second A is added to billServicesParamNames.
						for(int i=0;i<log.size();i++){
							// Rows are inflated with a null parent and appended with addView, and
							// nothing here clears the layout, so each run adds its rows after any
							// already present.
							View billServView = inflater.inflate(R.layout.bill_services_layout, null);
							TextView billServParamName = (TextView)billServView.findViewById(R.id.tv_bill_serv_param_name);
							billServParamName.setText(log.get(i));
							EditText billServParamDoxCode = (EditText)billServView.findViewById(R.id.et_bill_serv_param_dox_code);
							billServParamDoxCode.setTag(id.get(i));
							
							owner.billServicesParamsLayout.addView(billServView);
							// Prefill applies only to the row whose label equals "Delivery email
							// ID", ignoring case, and only when greenBillEmail is non-null and
							// non-empty.
							if(owner.greenBillEmail != null && !owner.greenBillEmail.equalsIgnoreCase("") && billServParamName.getText().toString().equalsIgnoreCase("Delivery email ID"))
								billServParamDoxCode.setText(owner.greenBillEmail);
						}
						}catch (Exception e){
							AppLogger.errorWithThrowable(e);
						}
					}

					
				}
			else
					Toast.makeText(owner.context, " bill services params Null/Empty", Toast.LENGTH_SHORT).show();

				owner.isSubmitting = false;
			} catch (Exception e) {
				owner.isSubmitting = false;
				AppLogger.errorWithThrowable(e);
			}
	}
}
