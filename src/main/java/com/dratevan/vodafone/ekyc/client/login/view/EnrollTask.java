/*
 * Runs the enrolment call on a background thread and, back on the UI thread, routes the user by
 * the outcome. The task reads activity.loginFacade and activity.buildLoginRequest(), so the
 * activity must have both ready before execute(). The stored "isLogut" secure flag decides between
 * opening HomeScreenActivityNew and calling startSync.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONObject;

/**
 * Enrols the device with an empty JSON object plus the login request. A null or failed response
 * continues login through the home screen or sync; only a success stores "isEnrolled" as "Y".
 */
class EnrollTask extends BaseProgressTask {
	final LoginActivity activity;
	private Response response;
	private Activity context;
	public EnrollTask(LoginActivity activity, Activity context) {
		super(context, true);
		this.activity = activity;
		this.context = context;
	}
	@Override
	protected Response doInBackground(Void... ignored) {
		JSONObject jsonObject = new JSONObject();
		response = activity.loginFacade.updateEnrollmentStatus(this.context, jsonObject, activity.buildLoginRequest());
		return response;
	}
	@Override
	protected void onPostExecute(Response res) {
		super.onPostExecute(res);
		if (res != null) {
			// Success needs both the response's success flag and a status of "SUCCESS" in any
			// letter case. A success flag with any other status falls to the else branch.
			if (res.isSuccess() && res.getStatus().equalsIgnoreCase("SUCCESS")) {
				SecurePreferenceHelper.saveSecureString(activity.getApplicationContext(), "isEnrolled", "Y");
				activity.showExitDialog(activity.getResources().getString(R.string.successfullyenrolled), true);
			} else {
				// Same routing as the null-response branch below: a set "isLogut" flag opens the
				// home screen, otherwise sync starts.
				if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
					Intent intent = new Intent(activity, HomeScreenActivityNew.class);
					activity.startActivity(intent);
				} else {
					activity.startSync();
				}
			}
		} else {
			if (SecurePreferenceHelper.getSecureBoolean(activity, "isLogut")) {
				Intent intent = new Intent(activity, HomeScreenActivityNew.class);
				activity.startActivity(intent);
			} else {
				activity.startSync();
			}
		}
	}
}
