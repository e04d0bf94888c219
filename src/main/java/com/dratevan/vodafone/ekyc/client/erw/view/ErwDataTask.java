/*
 * Background request for the achieved and target figures. runInBackground sends through the
 * activity's form service. handleResponse reads the first element of the returned JSON array,
 * updates the activity's views and saves each figure, a computed percentage and a fetch date to
 * secure preferences, where bindViews later reads them as a cache. A null, unsuccessful or
 * unparsable response sets the three views to zero.
 */
package com.dratevan.vodafone.ekyc.client.erw.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import java.text.DecimalFormat;
import java.util.Date;

class ErwDataTask extends BaseProgressTask {

	final ERW_Activity erwActivity;
	private Response response;
	private Activity context;

	public ErwDataTask(ERW_Activity activity, Activity context) {
		super(context, true);
		this.erwActivity = activity;
		this.context = context;
	}

	
	@Override
	protected Response runInBackground(Void... params) {
		
       org.json.me.JSONObject request = new org.json.me.JSONObject();
		
		// An empty JSON object goes as the first argument and the activity's built request as the
		// second.
		response =  erwActivity.service.sendDualRequest(context, request , erwActivity.buildRequest());
		
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		// The base class handles the response first; the figures are processed only afterwards.
		super.handleResponse(response);

		if (response != null) {

			if (response.isSuccess()) {
				
				try {
					String responseData = response.getData().toString();
					// The data must be a JSON array; only its first element is read.
					org.json.me.JSONArray jsonResponseArray = new org.json.me.JSONArray(responseData);
			
				String achivedValue = "" , targetValue = "";

				if (jsonResponseArray.getJSONObject(0).has("achivedValue")) {

					achivedValue = jsonResponseArray.getJSONObject(0).getString(
							"achivedValue");
					
					erwActivity.achievedView.setText(achivedValue!= null? achivedValue : "0");
					SecurePreferenceHelper.saveSecureString(this.context, "achivedValue", achivedValue);

				}
				if (jsonResponseArray.getJSONObject(0).has("targetValue")) {

					targetValue  = jsonResponseArray
							.getJSONObject(0).getString("targetValue");
					
					erwActivity.targetView.setText(targetValue!= null? targetValue : "0");
					// The target is trimmed before it is saved, but the achieved value is saved as
					// received.
					SecurePreferenceHelper.saveSecureString(this.context, "targetValue", targetValue.trim());


				}
				
				if (jsonResponseArray.getJSONObject(0).has("targetValueDate")) {

					String targetDate  = jsonResponseArray
							.getJSONObject(0).getString("targetValueDate");
					
					SecurePreferenceHelper.saveSecureString(this.context, "targetValueDate", targetDate);
	
				}
				
				// A percentage is computed only when both figures arrived in this response;
				// otherwise the progress bar is not animated.
				if (achivedValue != null && targetValue != null && !achivedValue.isEmpty() && !targetValue.isEmpty() ) {
					try {
						// The int cast drops fractions. For example, "45.7" and "200" become 45.0
						// and 200.0, giving (45/200)*100 = 22.5, which formats as "22.5". The
						// animator then stops at 23, its first whole step not below 22.5.
						double achieved = (int) Double.parseDouble(achivedValue.trim());
						double target = (int) Double.parseDouble(targetValue.trim());

						AppLogger.debug("Log-->  achievedValue: " + achieved + ":--:targetValue:" + target);
						
						String perc = "0";
						// A target of zero or less leaves the percentage at "0", so no division
						// happens.
						if (target > 0) {
							
						    double percentage = (achieved/target)*100;

						    AppLogger.debug("Log--> percentage:" +percentage);
						    DecimalFormat precision = new DecimalFormat("##.##");
						    perc =  precision.format(percentage);
						}
						
						erwActivity.animateProgress(Double.parseDouble(perc) );
						SecurePreferenceHelper.saveSecureString(this.context, "percentageValue", perc.trim());

					}
					catch (Exception e) {
						AppLogger.errorWithThrowable(e);
					}
					
				}
				
	             if (jsonResponseArray.getJSONObject(0).has("achivedValueDate")) {
        	
					 String time = jsonResponseArray.getJSONObject(0).getString("achivedValueDate");
					if(time!= null && !time.isEmpty()){
						
						
						// A server value of "0" is replaced by the current time, so a reopen
						// within a day shows the cached figures.
						if(time.trim().equalsIgnoreCase("0")){
							Date date = new Date(System.currentTimeMillis());
						      String date1 = erwActivity.formatter.format(date);
						      AppLogger.debug("Log --- > formatted date", date1 + "value==" + time);
						      SecurePreferenceHelper.saveSecureString(erwActivity.context, "achivedValueDate", date1.trim());				
						}
						else{
							SecurePreferenceHelper.saveSecureString(erwActivity.context, "achivedValueDate", time.trim());			
						}
						
					} 
					else 
						{
						// Saving an empty date makes the next bindViews fetch again.
						SecurePreferenceHelper.saveSecureString(erwActivity.context, "achivedValueDate", "");			
						}
						
	             }
				}
				catch (Exception e) {
					
					// Any parse failure sets the views to zero; values already saved by earlier
					// steps are kept.
					erwActivity.achievedView.setText("0");
					erwActivity.targetView.setText("0");
					erwActivity.percentageView.setText("0" + " %" );
					AppLogger.errorWithThrowable(e);
				}

			} else {
				erwActivity.achievedView.setText("0");
				erwActivity.targetView.setText("0");
				erwActivity.percentageView.setText("0" + " %" );
			}
		} else {
			erwActivity.achievedView.setText("0");
			erwActivity.targetView.setText("0");
			erwActivity.percentageView.setText("0" + " %" );
		}
	}

}
