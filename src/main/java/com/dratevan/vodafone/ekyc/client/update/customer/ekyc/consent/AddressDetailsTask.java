/*
 * Fetches address details for a pin code, house number, street and city through the owner
 * fragment's update service, then writes the result into the owner's customerDetails. On success
 * it reads the first element of the returned JSON array and fills the local address, reference
 * details and state data, then shows the server message with a hint to check for an outstation
 * customer. On failure it picks an outstation failure message by matching the server message
 * against string resources, stores any city list and cposState, and moves to the confirmation
 * screen. After each response, and after any caught exception, it clears the owner's
 * nextInProgress flag.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.impl.AddressDetails;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class AddressDetailsTask extends BaseProgressTask {
	
	/**
	 * These request inputs are passed unchanged to fetchAddressDetails; the empty defaults are
	 * always replaced by the constructor.
	 */
	String pinCode = "";
	String houseNumber = "";
	String streetName = "";
	String cityName = "";
	private Activity activity;
	final SubscriberDetailsFragment owner;
	
	
	public AddressDetailsTask(SubscriberDetailsFragment owner,Activity activity,String pinCode, String houseNumber, String streetName,
			String cityName) {
		// The base task is built with its progress-dialog flag set to true;
		// SubscriberVerificationTask lets its caller choose this instead.
		super(activity, true);
		this.owner = owner;
		this.activity = activity;

		this.pinCode = pinCode;
		this.houseNumber = houseNumber;
		this.streetName = streetName;
		this.cityName = cityName;
	}
	

	@Override
	protected Response runInBackground(Void... params) {
		// The stage argument is fixed to "step1", and the owner's current activity is used rather
		// than the activity stored by the constructor.
		return owner.updateService.fetchAddressDetails(owner.getActivity(), owner.circleCode, pinCode,
				houseNumber, streetName, "step1", cityName);

	}

	@Override
	protected void handleResponse(Response response) {
		try {

			// Base handling runs before the null check, so it also sees a null response.
			super.handleResponse(response);
			if (response != null) {
				String data = response.getData() == null ? null : response.getData().toString();
				String message = response.getMessage();

				if (data != null) {
					if (data == null || data.isEmpty()) {
						owner.showMessageWithRetry(response.getMessage().toString(), true, "");
					} else {
						// If the data does not parse as an array, no message is shown and only
						// nextInProgress is reset.
						JSONArray jsonArray = JsonUtils.parseArray(data);
						if (jsonArray != null) {
							try {

								// Any earlier outstation failure message is cleared first, so only
								// the failure branch below can set a new one.
								owner.customerDetails.setOutstationFailureMsg("");
								if (response.isSuccess()) {
									// All four keys must be present; if any is missing, no address
									// or state is stored, but the message at the end of this
									// branch is still shown.
									if (jsonArray.getJSONObject(0).has("stateDetails")
											&& jsonArray.getJSONObject(0).has("cposState")
											&& jsonArray.getJSONObject(0).has("localAddrDetails")
											&& jsonArray.getJSONObject(0).has("refAddrDetails")) {
										String stateDetails = jsonArray.getJSONObject(0).getString("stateDetails");
										String cposState = jsonArray.getJSONObject(0).getString("cposState");

										String localAddrDetails = jsonArray.getJSONObject(0).getString("localAddrDetails");
										String refAddrDetails = jsonArray.getJSONObject(0).getString("refAddrDetails");
										// Both address values arrive as strings holding JSON, so
										// they are parsed a second time into objects.
										JSONObject localAdderessObjects = new JSONObject(localAddrDetails);
										JSONObject refAddObject = new JSONObject(refAddrDetails);

										// A fresh AddressDetails is created before
										// fillLocalAddress runs, and its request form is then
										// copied into customerDetails.
										owner.localAddress = new AddressDetails();
										owner.fillLocalAddress(localAdderessObjects);

										owner.fillReferenceDetails(refAddObject);

										AppLogger.debug(SubscriberDetailsFragment.TAG,
												"flow final addressDetails :" + owner.localAddress.getRequest());
										owner.customerDetails.setAddressDetails(owner.localAddress.getRequest());

										// The state data is kept only if it parses as an array;
										// the raw string is stored, not the parsed array.
										if (stateDetails != null && !stateDetails.isEmpty()) {

											JSONArray stateArray = JsonUtils.parseArray(stateDetails);
											if (stateArray != null) {

												owner.customerDetails.setStateDetailsPresent("Y");
												owner.customerDetails.setCposState(cposState);
												owner.customerDetails.setStateHashMap(stateDetails.toString());

											}
										}

									}

									owner.showMessageWithRetry(response.getMessage().toString(), true, owner.getResources()
											.getString(R.string.check_if_outstation_customer));
								} else {
									// In the failure path, state details are always marked as
									// absent.
									owner.customerDetails.setStateDetailsPresent("N");
									JSONArray cityArray;

									// This check stands alone, but the chain below is an else-if
									// chain, so a later match overwrites it. For example, a
									// no_ref_adrres_found message sets that text and skips the
									// city list even if one is present.
									if (message.equals(owner.getResources().getString(
											R.string.state_pincode_not_present_in_the_system))) {
										owner.customerDetails.setOutstationFailureMsg(owner.getResources().getString(
												R.string.state_pincode_not_present_in_the_system));
									}

									if (message.equals(owner.getResources().getString(
											R.string.no_billing_address_details_found_for_this_number))) {
										owner.customerDetails
												.setOutstationFailureMsg(owner.getResources().getString(
														R.string.no_billing_address_details_found_for_this_number));

									} else if (message.equals(owner.getResources().getString(R.string.no_ref_adrres_found))) {
										owner.customerDetails.setOutstationFailureMsg(owner.getResources().getString(R.string.no_ref_adrres_found));

									} else if (message.equals(owner.getResources().getString(
											R.string.no_residential_adrres_found))) {
										owner.customerDetails.setOutstationFailureMsg(owner.getResources().getString(
												R.string.no_residential_adrres_found));

									} else if (!(jsonArray.isEmpty()) && jsonArray.getJSONObject(0).has("cposState")
											&& jsonArray.getJSONObject(0).has("listOfCity")) {
										// The city list is stored only when it exists and is
										// non-empty.
										if (hasItems(cityArray = jsonArray.getJSONObject(0).getJSONArray("listOfCity"))) {
											owner.customerDetails.setOutstationFailureMsg(owner.getResources().getString(
													R.string.oustation_city_array_present));
											owner.customerDetails.setCityArray(cityArray);

										}

									}

									// cposState is recorded whichever failure message matched.
									if (!(jsonArray.isEmpty()) && jsonArray.getJSONObject(0).has("cposState")) {

										String cposState = jsonArray.getJSONObject(0).getString("cposState");
										owner.customerDetails.setCposState(cposState);

									}

									// The failure path continues to confirmation instead of
									// offering a retry.
									owner.navigateToConfirmation();

								}

							} catch (JSONException e) {
								AppLogger.errorWithThrowable(e);
							}

						}
					}
				} else {
					owner.showMessageWithRetry(response.getMessage().toString(), true, "");

				}
			}
			// The in-progress flag is cleared on every path, including a null response.
			owner.nextInProgress = false;
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
			owner.nextInProgress = false;

		}
	}

	/**
	 * doInBackground and onPostExecute are the AsyncTask hooks: the service call runs off the UI
	 * thread, and the response is handled back on it.
	 */
	@Override
	protected Response doInBackground(Void... params) {
		return runInBackground(params);
	}

	@Override
	protected void onPostExecute(Response result) {
		handleResponse(result);
	}

	/**
	 * A null list and an empty list both count as having no items.
	 */
	private boolean hasItems(JSONArray listOfCity) {

		return listOfCity != null && !listOfCity.isEmpty();
	}
}
