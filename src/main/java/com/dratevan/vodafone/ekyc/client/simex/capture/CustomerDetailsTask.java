/*
 * Fetches customer details for a mobile number in the background through the owner's facade. Back
 * on the UI thread, it copies the returned fields into the owning number fragment and into secure
 * preferences, then shows one closing dialog. Only the first element of the returned JSON array is
 * read, and a missing key leaves the matching owner field unchanged. Postpaid checks on the
 * alternate number can end the flow early with a failure message in place of the details dialog.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;

public class CustomerDetailsTask extends BaseProgressTask {

	/**
	 * Holds the last background result; handleResponse works from its own parameter.
	 */
	Response response = null;
	String emailRegex = "[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[_A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]+)";
	String customerId,photoPath,mobileNumber;
	Activity activity;
	final NonEkycNumberFragment owner;

	public CustomerDetailsTask(final NonEkycNumberFragment owner, Activity activity,final String photoPath,final String customerId,String mobileNumber) {
		super(activity, true);
		this.owner = owner;
		this.mobileNumber = mobileNumber;
		this.photoPath = photoPath;
		this.customerId = customerId;
		this.activity = activity;
	}


	@Override
	protected Response runInBackground(Void... params) {

		// Runs off the UI thread and passes the owner's entityType along with the values given to
		// the constructor.
		response = owner.simexActivationFacade.fetchCustomerDetails(activity,customerId,mobileNumber,photoPath,owner.entityType);
		return response;
	}

	@Override
	protected void handleResponse(Response response) {

		super.handleResponse(response);
		if (response != null) {
			String data = response.getData() != null ? response.getData().toString() : null;
			if (data != null) {
				String messageFromServer = response.getMessage();
				if (response.isSuccess()) {
					// Only this exact message, compared ignoring case, is treated as a details
					// payload; any other success message leads to no dialog at all.
					if (messageFromServer.equalsIgnoreCase("Customer details fetched successfully!")) {
						try {
							// Only the first customer in the array is read.
							org.json.me.JSONObject object = new org.json.me.JSONArray(data).getJSONObject(0);
							if (object.has("alternateNumber")) {
								owner.alternateNumber = object.getString("alternateNumber");

								if (owner.alternateNumber != null) {
									// Keeps the last ten characters: a 12-character value loses
									// its first two characters.
									if (owner.alternateNumber.length() > 10) {
										owner.alternateNumber = owner.alternateNumber.substring(owner.alternateNumber.length() - 10);
									}
								}
								// The trimmed value is what gets saved, so the preference and the
								// owner field match.
								SecurePreferenceHelper.saveSecureString(owner.context, "alternateContactNo", owner.alternateNumber);
							}

							if (object.has("firstName")) {
								owner.firstName = object.getString("firstName");
								SecurePreferenceHelper.saveSecureString(owner.context, "firstName", owner.firstName);
							}

							if (object.has("lastName")) {
								owner.lastName = object.getString("lastName");
								SecurePreferenceHelper.saveSecureString(owner.context, "lastName", owner.lastName);
							}

							if (object.has("emailId")) {
								owner.emailId = object.getString("emailId");
								SecurePreferenceHelper.saveSecureString(owner.context, "emailId", owner.emailId);
							}

							// The request's cityId is compared with "postpaid" below, so here it
							// serves as the user type.
							String userType=owner.simexRequest.getCityId().toString();
							// In the non-eKYC flow with no fromSource (null, empty or the text
							// "null"), a postpaid customer needs either an alternate number or an
							// email. When both are empty, the failure message is shown and no
							// details dialog follows.
							if (owner.nonEkycFlow && (owner.fromSource == null || owner.fromSource.equalsIgnoreCase("") || owner.fromSource.equalsIgnoreCase("null"))) {
								if (userType.equalsIgnoreCase("postpaid")) {
									if (owner.alternateNumber.equalsIgnoreCase("") &&
											owner.emailId.equalsIgnoreCase("")) {
										owner.showMessage(owner.getString(R.string.simex_alternate_no_failure_msg), false, "subdetails");
										return;
									}
								}
							}
							else{
								// Outside the non-eKYC flow, when simexEsimCircles has no value, a
								// postpaid customer needs an alternate number of at least ten
								// characters. For other types, a short or missing number is
								// blanked in preferences and the flow carries on.
								if(!owner.nonEkycFlow && !owner.activationFacade.hasValue("simexEsimCircles"))
								{
									if (userType.equalsIgnoreCase("postpaid")) {
										if (owner.alternateNumber.equalsIgnoreCase("") || owner.alternateNumber == null || owner.alternateNumber.equalsIgnoreCase("null") || owner.alternateNumber.length() < 10) {
											owner.showMessage(owner.getString(R.string.simex_alternate_no_failure_msg), false, "subdetails");
											return;
										}
									} else {
										if (owner.alternateNumber.equalsIgnoreCase("") || owner.alternateNumber == null || owner.alternateNumber.equalsIgnoreCase("null") || owner.alternateNumber.length() < 10) {
											SecurePreferenceHelper.saveSecureString(owner.context, "alternateContactNo", "");
										}
									}
								}
							}

							// dob and simNumber are stored only after the alternate-number checks
							// have passed.
							if (object.has("dob")) {
								owner.dob = object.getString("dob");
								SecurePreferenceHelper.saveSecureString(owner.context, "dob", owner.dob);
							}
							if (object.has("simNumber")) {
								owner.simNumber = object.getString("simNumber");
								SecurePreferenceHelper.saveSecureString(owner.context, "simNumber", owner.simNumber);
							}

							// These three flags are kept on the owner but are not written to
							// preferences.
							if (object.has("isPremium")) {
								owner.isPremium = object.getString("isPremium");
							}
							if (object.has("isHNI")) {
								owner.isHni = object.getString("isHNI");
							}
							if (object.has("isVIP")) {
								owner.isVip = object.getString("isVIP");
							}
							// In the non-eKYC flow, the first flag equal to Y, checked in the
							// order Premium, VIP, HNI, picks the dialog text. When none is set,
							// the server message is shown.
							if(owner.nonEkycFlow) {
								if (owner.isPremium != null && !owner.isPremium.equalsIgnoreCase("") && owner.isPremium.equalsIgnoreCase("Y")) {
									owner.showDialog(owner.getResources().getString(R.string.premium_number_pop_up), false, "subdetails");
								} else if (owner.isVip != null && !owner.isVip.equalsIgnoreCase("") && owner.isVip.equalsIgnoreCase("Y")) {
									owner.showDialog(owner.getResources().getString(R.string.VIP_number_pop_up), false, "subdetails");
								} else if (owner.isHni != null && !owner.isHni.equalsIgnoreCase("") && owner.isHni.equalsIgnoreCase("Y")) {
									owner.showDialog(owner.getResources().getString(R.string.HNI_number_pop_up), false, "subdetails");
								} else {
									owner.showDialog(messageFromServer, false, "subdetails");
								}
							}
							else {
								owner.showDialog(response.getMessage(), false, "subdetails");//It will display dialog
							}
						} catch (JSONException e) {
							AppLogger.errorWithThrowable(e);
						}

					}
				}
				else {
					// On failure, a sound keyed by the response status plays before the server
					// message is shown.
					SoundPlayer.playSound(owner.getActivity(), response.getStatus().toString());
					owner.showDialog(response.getMessage(), false, "subdetails");//It will display dialog
				}
			} else {
				// When the response carries no data, an empty dialog with an empty tag is shown.
				owner.showDialog("", false, "");
			}
		}
	}
}
