/*
 * A background task that fetches the pincodes for the form's home circle and fills
 * form.localPincodeList or form.refPincodeList, chosen by pincodeType. runInBackground calls
 * customerFacade.fetchPincodes only when form.customerData is set and otherwise returns null. A
 * success payload is an array of objects whose "pincode" value is itself a JSON array string. Its
 * elements are flattened into the chosen list, after which form.showSearchList(pincodeType) is
 * called. A failure payload leads to an upgrade dialog or an alert, and every path ends with
 * form.submitInProgress set to false.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.content.Context;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.AadhaarValidator;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.util.ArrayList;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class PincodeLoadTask extends BaseProgressTask {

	final UceCifFragment form;
	private Context activity;
	private String userId = "";
	private String deviceId = "";
	private String token = "";
	/**
	 * A list is filled only for "LOCAL_PINCODE" or "REF_PINCODE", compared without case. Any other
	 * non-empty value fills nothing but still reaches showSearchList.
	 */
	private String pincodeType = "";

	public PincodeLoadTask(UceCifFragment targetForm, Activity activity, String userId, String token,
			String deviceId, String pincodeType) {
		super(activity, true);
		this.form = targetForm;
		this.activity = activity;
		this.userId = userId;
		this.token = token;
		this.deviceId = deviceId;
		this.pincodeType = pincodeType;
	}

	@Override
	protected Response runInBackground(Void... arg0) {
		Response response = null;
		if (form.customerData != null) {
			response = form.customerFacade.fetchPincodes(activity, form.homeCircle, userId, token,
					deviceId);
		}

		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		try {
			super.handleResponse(response);

			if (response != null) {

				String data = response.getData() != null ? response.getData().toString() : null;

				if (data != null) {

					if (response.isSuccess()) {

						JSONArray customerPincodeArray = null;

						customerPincodeArray = JsonUtils.parseArray(data);

						if (customerPincodeArray != null) {

							if (pincodeType
									.equalsIgnoreCase("LOCAL_PINCODE")) {
								// An existing list is cleared in place rather than replaced, so
								// any other holder of that same list object sees the new contents.
								if (form.localPincodeList != null) {
									form.localPincodeList.clear();
								} else {
									form.localPincodeList = new ArrayList<String>();
								}
							} else if (pincodeType
									.equalsIgnoreCase("REF_PINCODE")) {
								if (form.refPincodeList != null) {
									form.refPincodeList.clear();
								} else {
									form.refPincodeList = new ArrayList<String>();
								}
							}
							JSONObject customerpincode = null;
							for (int i = 0; i < customerPincodeArray.length(); i++) {
								// A JSONException from one entry is logged and the loop moves to
								// the next. Any other exception leaves the loop and goes to the
								// outer catch, which skips showSearchList.
								try {
									if (!customerPincodeArray.isEmpty()) {
										customerpincode = customerPincodeArray
												.getJSONObject(i);

										// Entries without a "pincode" key add nothing.
										if (customerpincode
												.has("pincode")) {
											String pincodeListString = customerpincode
													.getString("pincode");

											// The value is parsed a second time as an array. For
											// example, {"pincode":"[\"110001\",\"110002\"]"}
											// appends "110001" and then "110002".
											JSONArray jsonArray = JsonUtils.parseArray(pincodeListString);

											// Nothing checks whether a pincode is already in the
											// list, so duplicates across entries are kept in
											// arrival order.
											for (int j = 0; j < jsonArray.length(); j++) {
												 pincodeListString = jsonArray
														.get(j).toString();
												if (pincodeType
														.equalsIgnoreCase("LOCAL_PINCODE")) {
													form.localPincodeList
															.add(pincodeListString);
												} else if (pincodeType
														.equalsIgnoreCase("REF_PINCODE")) {
													form.refPincodeList
															.add(pincodeListString);
												}
											}
										}
									}
								} catch (JSONException jsonException) {
									AppLogger.errorWithThrowable(jsonException);
								}
							}
							if (pincodeType != null && !pincodeType.isEmpty()) {
								form.showSearchList(pincodeType);
							}
						}
					} else {
						// The failure payload is loaded into the shared SharedCacheStore instance
						// so that its description and upgrade keys can be read.
						SharedCacheStore sharedCacheStore = SharedCacheStore
								.getInstance();
						sharedCacheStore.load(data);

						String msgDescription = sharedCacheStore
								.getString("description");

						// The upgrade case is detected by matching the message text. "major" shows
						// a titled dialog with the description, "minor" shows the plain upgrade
						// dialog, and any other value shows nothing.
						if (response
								.getMessage()
								.toString()
								.contains(
										"There is a new version available.")) {
							String upgrade = "";
							upgrade = sharedCacheStore
									.getString("upgrade");
							if (upgrade.equals("major")) {
								UpgradeManager.showDialogWithTitle(
										form.getActivity(), data,
										response.getMessage(), msgDescription);

							}
							if (upgrade.equals("minor")) {
								UpgradeManager upgradeManager = new UpgradeManager();
								upgradeManager.showUpgradeDialog(form.getActivity(),
										data, response.getMessage());

							}
						} else {
							form.showAlert(response.getMessage().toString(), false);
						}
					}
				} else {
					// With no payload, the alert names lost connectivity when the network is down
					// and otherwise repeats the server message.
					if (!AadhaarValidator.isNetworkAvailable(form.getActivity())) {
						form.showAlert(form.getResources().getString(
								R.string.no_internet_connectivity), false);
					} else {
						form.showAlert(response.getMessage().toString(), false);
					}
				}
			}
			// below key is set for reset the request for the new transaction
			form.submitInProgress = false;
		} catch (Exception e) {
			// There is no inner catch around parsing, unlike CityLoadTask, so every exception that
			// is not a JSONException ends up here and is logged before the flag is reset.
			AppLogger.errorWithThrowable(e);
			form.submitInProgress = false;
		}
	}
}
