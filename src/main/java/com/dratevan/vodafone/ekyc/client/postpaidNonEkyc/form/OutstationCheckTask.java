/*
 * Asks the server whether the permanent address is outstation for the logged-in circle, then
 * reshapes the form from the answer. The request is built from the city spinner, the state field
 * and the maps filled by StateCityFetchTask. cityCodeMap gives the city id and cityMap the state
 * id, both keyed by upper-cased names. The answer is stored as the secure string "isOutstation"
 * ("Y" or "N") and drives the outstation layouts, isFlagOne and the copy-address checkbox.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class OutstationCheckTask extends BaseProgressTask {

	final PostpaidNonEkycForm screen;

	public OutstationCheckTask(PostpaidNonEkycForm screen, Activity activity, boolean progress) {
		super(activity, progress);
		this.screen = screen;
	}

	@Override
	protected Response runInBackground(Void... params) {

		Response response = null;

		try {

			String currentCity = "";
			currentCity = screen.permanentCitySpinner.getSelectedItem()
					.toString().trim();
			// Keys are upper-cased to match how StateCityFetchTask stores them; a name missing
			// from the map yields a null cityId.
			String mappedCity = screen.cityCodeMap.get(currentCity
					.toUpperCase());

			JSONObject cafObj = new JSONObject();

			cafObj.put("circleId",
					screen.circleCode);
			cafObj.put(
					"stateId",
					screen.cityMap.get(screen.permanentStateField
							.getText().toString().toUpperCase()));
			cafObj.put("stateName", screen.permanentStateField
					.getText().toString());
			cafObj.put("cityId", mappedCity);
			cafObj.put("cityName",
					screen.permanentCitySpinner.getSelectedItem().toString());
			// The pincode sent is the text of houseNumberField.
			cafObj.put("pincode", screen.houseNumberField
					.getText().toString());
			cafObj.put("entOrgId", screen.circleValue);
			response = screen.postpaidNonEkycFacade.checkOutstation(screen.activity,
					cafObj);
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {

			super.handleResponse(response);

			if (response != null) {
				if (response.isSuccess()) {
					
					String result = response.getData().toString();

					JSONArray mJSONarray = null;

					mJSONarray = new JSONArray(result);

					JSONObject json = new JSONObject(mJSONarray
							.get(0).toString());
					// optString returns "" when isOutstation is absent, which falls to the
					// not-outstation branch.
					if (json.optString("isOutstation").equalsIgnoreCase(
							"Y")) {

						String message = screen.activity.getResources()
								.getString(R.string.outstation_message);

						screen.showMessageDialog(message, false);
						
						SecurePreferenceHelper.saveSecureString(screen.activity, "isOutstation", "Y");
						screen.outstationLayout
								.setVisibility(View.VISIBLE);

						// The circle setting decides isFlagOne, and outstationProofImagesLayout is shown only when it
						// is true.
						screen.isFlagOne = screen.configStore
								.hasValue("outStationPoiPoaImageCircles");
						if (screen.isFlagOne) {
							screen.outstationProofImagesLayout.setVisibility(View.VISIBLE);
						}

						// The permanent fields are cleared only if the checkbox was ticked; the
						// checkbox is then unticked, disabled and greyed out, together with the
						// copy-address text.
						if (screen.cbOutstation.isChecked()) {
							screen.clearPermanentAddressFields();
						}
						screen.cbOutstation.setEnabled(false);
						screen.cbOutstation.setChecked(false);
						screen.cityLayout.setEnabled(false);
						screen.cbOutstation
								.setTextColor(Color.GRAY);
						screen.copyAddressText
								.setTextColor(Color.GRAY);
					} else {
						SecurePreferenceHelper.saveSecureString(screen.activity, "isOutstation", "N");
						screen.outstationLayout.setVisibility(View.GONE);
						screen.outstationProofImagesLayout.setVisibility(View.GONE);
						screen.isFlagOne = false;
						screen.cbOutstation.setEnabled(true);
						// cityLayout stays disabled in both branches; only the checkbox is
						// re-enabled here.
						screen.cityLayout.setEnabled(false);
						screen.copyAddressText.setTextColor(Color.BLUE);
					}
				} else {
					// A failed response records "N" but leaves the layouts, isFlagOne and the
					// checkbox as they were; a null response changes nothing.
					SecurePreferenceHelper.saveSecureString(screen.activity,
							"isOutstation", "N");
				}
			}

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
