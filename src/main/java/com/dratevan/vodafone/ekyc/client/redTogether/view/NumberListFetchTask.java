/*
 * Fetches the retailer list in the background and, on success, stores it on NumberListActivity and
 * opens the activation screen. runInBackground builds the request from secure preferences plus
 * circleFlag and calls the activity's facade. handleResponse then parses the data and calls
 * openActivation with the same flag. On failure it shows an OK-only dialog with the server
 * message.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.CustomAlertDialog;
import com.dratevan.vodafone.ekyc.client.common.view.DialogButton;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class NumberListFetchTask extends BaseProgressTask {
	/**
	 * Stays null when the request throws, so handleResponse receives null and its own checks skip
	 * everything.
	 */
	Response response = null;
	/**
	 * Sent as isPrimary and later passed unchanged to openActivation.
	 */
	String circleFlag;
	final NumberListActivity activity;
	private final Context context;

	/**
	 * a supplies the facade and the fields that receive the result; activity goes to the base task
	 * and is the context for preference reads and the facade call.
	 */
	NumberListFetchTask(NumberListActivity a, Activity activity,
			boolean showProgressDialog, String cFlag) {
		super(activity, showProgressDialog);
		this.activity = a;
		this.context = activity;
		this.circleFlag = cFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Response runInBackground(Void... params) {
		try {
			JSONObject requestParams = new JSONObject();
			String circleCode = SecurePreferenceHelper.getSecureString(context,
					"circleCode");
			String retailerCode = SecurePreferenceHelper.getSecureString(context,
					"retailerCode");
			requestParams.put("circleId", circleCode);
			requestParams.put("entOrgId", retailerCode);
			requestParams.put("isPrimary", circleFlag);

			this.response = this.activity.redTogetherFacade
					.retrieveRetailerList(context, requestParams);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response r) {
		super.handleResponse(r);
		if (r != null) {
			String data = r.getData() != null ? r.getData().toString() : null;
			// Lets every failure through, with or without data, but lets a success through only
			// when it has data; a success with null data does nothing.
			if (data != null || !r.isSuccess()) {

				if (r.isSuccess()) {
					try {
						// The data must parse as a JSON array. A parse failure is only logged,
						// unusedArray is left unchanged and no dialog appears.
						this.activity.unusedArray = new JSONArray(data);
						activity.openActivation(this.circleFlag);

					} catch (JSONException json) {
						AppLogger.errorWithThrowable(json);
						AppLogger.errorWithThrowable(json);
					} catch (Exception exception) {
						AppLogger.errorWithThrowable(exception);
						AppLogger.errorWithThrowable(exception);
					}

				}else{
					showErrorDialog(r.getMessage(),false);
				}
			}
			}
		}
	
	/**
	 * Shows an untitled dialog with only an OK button; any exception while building or showing it
	 * is logged.
	 */
	private void showErrorDialog(String message, boolean verifyRequired) {
		try{
		DialogButton dialogButton[] = { DialogButton.OK };
		NumberListErrorCallback dialogListener = new NumberListErrorCallback(
				this, verifyRequired);
		CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity,
				"", message, dialogListener, dialogButton);
		customAlertDialog.show(); 
		}catch(Exception e){
			AppLogger.errorWithThrowable(e);
		}

	}
}
