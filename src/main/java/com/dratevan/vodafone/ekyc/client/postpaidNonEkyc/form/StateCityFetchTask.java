/*
 * Looks up state and city options for a pincode and rebuilds the form's address lookup tables from
 * the answer. The constructor resets the spinners immediately, before the request starts.
 * handleResponse clears or creates four shared collections on the form, seeds each with a
 * placeholder, and fills them from every complete row; OutstationCheckTask later reads cityMap and
 * cityCodeMap. Finally, the isAutoPopulate value chooses between locking the spinner default and
 * applying a selection sized by the row count.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

class StateCityFetchTask extends
		BaseProgressTask {

	private Response response;

	private Activity activity;
	private String circleId;
	private String state;
	private String city;
	private String pinCode;

	final PostpaidNonEkycForm screen;

	public StateCityFetchTask(PostpaidNonEkycForm screen, Activity activity,
			String circleId, String state, String city, String pinCode) {
		super(activity, true);
		this.screen = screen;
		this.activity = activity;
		this.circleId = circleId;
		this.state = state;
		this.city = city;
		this.pinCode = pinCode;

		// Runs on the calling thread at construction, so the spinners are emptied even if the task
		// is never executed.
		screen.resetSpinners();

	}

	@Override
	protected Response runInBackground(Void... params) {

		try {

			JSONObject inputValues = new JSONObject();
			inputValues.put("loggedInCircleId", circleId);
			inputValues.put("isPrepaid", "N");
			inputValues.put("state", state);
			inputValues.put("city", city);
			inputValues.put("pinCode", pinCode);

			// addressType is sent only when the form has one.
			if (screen.addressType != null) {
				inputValues.put("addressType", screen.addressType);
			}

			// If anything throws, response stays null and handleResponse shows the response dialog
			// with that null.
			this.response = screen.cafFacadeSecondary.fetchStateCityByPincode(inputValues, activity);

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return this.response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);

		String result = "";
		JSONArray mJSONarray = null;
		String cityName = "";
		String stateName = "";
		String isAutoPopulate = "";
		String stateValue = "";
		String stateMappingvalue = "";

		if (response != null) {

			if (response.isSuccess()) {

				try {

					if (response.getData() != null) {

						result = response.getData().toString();
						mJSONarray = new JSONArray(result);

						// Placeholder keys differ: "Select" for labelToValueMap and optionKeys,
						// "SELECT" for the upper-cased maps.
						if (screen.labelToValueMap != null) {
							screen.labelToValueMap.clear();
							screen.labelToValueMap.put("Select", "");
						} else {
							screen.labelToValueMap = new HashMap<String, String>();
							screen.labelToValueMap.put("Select", "");
						}

						if (screen.cityMap != null) {
							screen.cityMap.clear();
							screen.cityMap.put("SELECT", "");
						} else {
							screen.cityMap = new HashMap<String, String>();
							screen.cityMap.put("SELECT", "");
						}

						if (screen.cityCodeMap != null) {
							screen.cityCodeMap.clear();
							screen.cityCodeMap.put("SELECT", "");
						} else {
							screen.cityCodeMap = new HashMap<String, String>();
							screen.cityCodeMap.put("SELECT", "");
						}

						if (screen.optionKeys != null) {
							screen.optionKeys.clear();
							screen.optionKeys.add(0, "Select");
						} else {
							screen.optionKeys = new ArrayList<String>();
							screen.optionKeys.add(0, "Select");
						}

						for (int i = 0; i < mJSONarray
								.length(); i++) {
							JSONObject json = mJSONarray
									.getJSONObject(i);

							// The five values are not reset per row, so a row missing a field
							// reuses the previous row's value. For example, row one {stateName A,
							// cityName X, stateId 1, cityId 10} followed by row two {cityName Y,
							// cityId 11} adds Y under state A with stateId 1.
							if (json.has("stateName")) {
								stateName = json
										.getString("stateName");
							}
							if (json.has("cityName")) {
								cityName = json.getString("cityName");
							}
							if (json.has("stateId")) {
								stateValue = json
										.getString("stateId");
							}
							if (json.has("cityId")) {
								stateMappingvalue = json
										.getString("cityId");
							}
							if (json.has("isAutoPopulate")) {
								isAutoPopulate = json
										.getString("isAutoPopulate");
							}

							// A row is added only when all four values are non-empty and none is
							// the text "null".
							if (stateName != null && cityName != null
									&& stateMappingvalue != null
									&& stateValue != null
									&& !stateName.isEmpty()
									&& !cityName.isEmpty()
									&& !stateMappingvalue.isEmpty()
									&& !stateValue.isEmpty()
									&& !stateName.equalsIgnoreCase("null")
									&& !cityName.equalsIgnoreCase("null")
									&& !stateMappingvalue
											.equalsIgnoreCase("null")
									&& !stateValue.equalsIgnoreCase("null")) {
								// labelToValueMap maps city to state, cityMap maps the upper-cased
								// state to stateId, and cityCodeMap maps the upper-cased city to
								// cityId. For duplicate keys, the last row wins.
								screen.labelToValueMap.put(cityName, stateName);
								screen.optionKeys.add(cityName);
								screen.cityMap.put(stateName.toUpperCase(),
										stateValue);
								screen.cityCodeMap.put(cityName.toUpperCase(),
										stateMappingvalue);
							}
						}

						// isAutoPopulate holds the last value seen in any row and starts as "", so
						// when no row carries it the else branch runs.
						if (isAutoPopulate != null) {
							if (isAutoPopulate
									.equalsIgnoreCase("Y")) {
								screen.lockSpinnerDefault();
							} else {

								// Receives the raw array length, which still counts rows that were
								// skipped above; for example, three rows with one incomplete still
								// pass 3.
								screen.applySpinnerSelection(mJSONarray.length());

							}
						}
					}
				} catch (Exception e) {
					AppLogger.errorWithThrowable(e);
				}
			} else {
				// Failed or null responses only show the dialog, and the spinners stay as the
				// constructor reset them.
				screen.showResponseDialog(response, false);
			}
		} else {
			screen.showResponseDialog(response, false);
		}
	}

}
