/*
 * Sends the prepared request to the facade's updateRetailerInfo in the background, with a new
 * empty JSONObject as the third argument. On success with data, it parses the data into
 * NumberListActivity's spareArray and then shows the server message through showMessageDialog with
 * true. A failure shows the message with false.
 */
package com.dratevan.vodafone.ekyc.client.redTogether.view;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class NumberListSaveTask extends BaseProgressTask {

	private JSONObject requestParams;
	final NumberListActivity activity;
	private final Context context;

	NumberListSaveTask(NumberListActivity a, Activity activity,
			boolean showProgressDialog, JSONObject rq) {
		super(activity, showProgressDialog);
		this.activity = a;
		context = activity;
		requestParams = rq;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Response runInBackground(Void... params) {

		return this.activity.redTogetherFacade.updateRetailerInfo(
				context, requestParams, new JSONObject());
	}

	@Override
	protected void handleResponse(Response r) {
		super.handleResponse(r);
		if (r != null) {
			String data = r.getData() != null ? r.getData().toString() : null;
			// A null response, or a success with null data, shows no dialog. A success whose data
			// does not parse as a JSON array is only logged, so no dialog appears either.
			if (data != null || !r.isSuccess()) {
				if (r.isSuccess()) {
					try {
						this.activity.spareArray = new JSONArray(data);
						activity.showMessageDialog(
								r.getMessage(), r.isSuccess());
					} catch (JSONException json) {
						AppLogger.errorWithThrowable(json);
						AppLogger.errorWithThrowable(json);
					} catch (Exception exception) {
						AppLogger.errorWithThrowable(exception);
						AppLogger.errorWithThrowable(exception);
					}
				}else{
					activity.showMessageDialog(
							r.getMessage(),false);
				}
			}
		}
	}

}
