/*
 * Builds and submits a non-eKYC postpaid CAF request, then turns the server reply into user
 * messages. runInBackground loads the saved CAF JSON from secure preferences and adds location,
 * lead, pre-to-post, eSIM and DKYC fields taken from the host fragment and from stored flags. It
 * also fills a separate order object, and both go to host.cafFacade.submitCaf. handleResponse
 * rewrites three known server messages into friendlier strings and clears stored identity and
 * image data on success. On failure it goes either to upgrade handling or to parsing a JSON error
 * array, and the message field carries the text between handleResponse and handleUpgradeError.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.lms.lead.Lead;
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoNonEkycActivity;
import com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.view.PostpaidNonEkycActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

/**
 * The CafSubmitTask class contains the methods that allows Activities to submit
 * CAF request in background.
 *
 *
 */
public class CafSubmitTask extends BaseProgressTask {

	/**
	 * Used for every secure-preference read and also checked with instanceof to tell the Neo
	 * activity from the plain non-eKYC activity.
	 */
	private Context context;

	/**
	 * Set only in handleResponse when data is present, so the null-data branch shows this initial
	 * empty string.
	 */
	String message = "";
	final RetailerConsentFragment host;

	/**
	 * Constructor for CafSubmitTask class.
	 *
	 * @param context
	 * @param isDialogRequired
	 */
	public CafSubmitTask(RetailerConsentFragment activity, Activity context, boolean isDialogRequired) {
		super(context, isDialogRequired);
		this.host = activity;
		this.context = context;
	}

	@Override
	protected Response runInBackground(Void... params) {
		Response response = null;
		try {
			// Precondition: "submitcafjson" must hold a JSON object; if it is missing or
			// malformed, the exception is caught below and a null response is returned.
			JSONObject cafObj = new JSONObject(
					SecurePreferenceHelper.getSecureString(context, "submitcafjson"));

			JSONObject orderObj = new JSONObject();
			// Relationship code and retailer photo are added only in the live DKYC case, and each
			// only when non-empty.
			if (host.isDkycLiveFlag) {
				String alternateRelationCode = SecurePreferenceHelper
						.getSecureString(context, "AlternateNoRelationship");

				if (alternateRelationCode != null && !alternateRelationCode.equalsIgnoreCase(""))
					cafObj.put("relationship", alternateRelationCode);

				if (host.isPosPhotoEnabled && host.retailerPhotoStr != null && !host.retailerPhotoStr.equalsIgnoreCase("")) {
					cafObj.put("posimage", host.retailerPhotoStr);
				}
			}

			// orderObj collects order-level values that are passed to submitCaf separately from
			// the CAF object.
			orderObj.put("isOutstation", SecurePreferenceHelper
					.getSecureString(context, "isOutstation"));
			// Only a stored "Y", in any case, yields "Y"; null, empty or any other value yields
			// "N".
			if (SecurePreferenceHelper.getSecureString(context, "isPreToPost") != null
					&& !SecurePreferenceHelper.getSecureString(context, "isPreToPost")
							.equals("")
					&& SecurePreferenceHelper.getSecureString(context, "isPreToPost")
							.equalsIgnoreCase("Y")) {

				cafObj.put("isPreToPost", "Y");
			} else {
				cafObj.put("isPreToPost", "N");

			}



			// The stored lead JSON is parsed with Gson, and leadNumber is added only when the
			// parsed lead has one.
			if (SecurePreferenceHelper.getSecureString(context, "leadData") != null
					&& !SecurePreferenceHelper.getSecureString(context, "leadData")
							.equals("")) {
				Lead leadData = new Gson().fromJson(
						SecurePreferenceHelper.getSecureString(context, "leadData"),
						Lead.class);
				if (leadData.getLeadNumber() != null)
					cafObj.put("leadNumber", leadData.getLeadNumber());
			}



			cafObj.put("latitude", host.latitude);
			cafObj.put("longitude", host.longitude);
			cafObj.put("accuracy2", host.locationAccuracy);

			// isEsim is set only outside the Neo activity, with the eSIM circle switch on, the
			// source "eSIM" and isCorporate "N"; otherwise the key is left unset.
			if (!(context instanceof PostpaidNeoNonEkycActivity)) {
				if (host.activationFacade.hasValue("postpaidEsimCircles")) {
					if (host.fromSource != null && !host.fromSource.equalsIgnoreCase("null") && !host.fromSource.isEmpty()
							&& host.fromSource.equalsIgnoreCase("eSIM") && SecurePreferenceHelper.getSecureString(context, "isCorporate").equalsIgnoreCase("N"))
						cafObj.put("isEsim", "Y");

				}
			}

			String preToPostStr = SecurePreferenceHelper.getSecureString(context, "isFromPreToPost");

			// Pre-to-post DKYC flags need the circle enabled, a non-Neo activity, and
			// isFromPreToPost equal to "PreToPostNonEkyc". The source must not be eSIM, and the
			// activity must be a PostpaidNonEkycActivity whose isAddOnPretoPostFlow() returns false.
			if (host.activationFacade.hasValue("preToPostSimLostCircle")) {
				if (!(context instanceof PostpaidNeoNonEkycActivity)) {
					if(preToPostStr!=null && !preToPostStr.equalsIgnoreCase("null") && !preToPostStr.equalsIgnoreCase("")) {
						if (preToPostStr.equalsIgnoreCase("PreToPostNonEkyc")) {
							if (host.fromSource == null || !host.fromSource.equalsIgnoreCase("eSIM")) {
								if (context instanceof PostpaidNonEkycActivity
										&& !((PostpaidNonEkycActivity) context).isAddOnPretoPostFlow()) {
									String checkStatus = SecurePreferenceHelper
											.getSecureString(context, "isSimLostChecked");
									String nameCheckStatus = SecurePreferenceHelper
											.getSecureString(context, "nameStatus");
									cafObj.put("isPreToPostDkyc", "Y");
									// isSimLost is "Y" only for a stored "Y"; null or anything
									// else gives "N".
									if (checkStatus != null && checkStatus.equalsIgnoreCase("Y")) {
										cafObj.put("isSimLost", "Y");
									} else
										cafObj.put("isSimLost", "N");
									// isSameName is "Y" only when nameStatus equals "Same name",
									// ignoring case.
									if (nameCheckStatus != null && nameCheckStatus.equalsIgnoreCase("Same name")) {
										cafObj.put("isSameName", "Y");
									} else
										cafObj.put("isSameName", "N");
								}
							}
						}
					}

				}
			}

			// Primary and secondary Red Together flags go into orderObj only when both circle
			// switches are on, the customer is not corporate and the Red Together option is "Y".
			if (host.activationFacade.hasValue("redTogetherCircle")) {
				if (SecurePreferenceHelper.getSecureString(context, "isCorporate").equalsIgnoreCase("N")) {
					if (SecurePreferenceHelper.getSecureString(context, "isRedTogetherOpt").equalsIgnoreCase("Y")) {
						if(host.activationFacade.hasValue("redTogPrimaryCheckCircle")) {
							orderObj.put("isPrimaryRed", SecurePreferenceHelper.getSecureString(context, "isPrimaryRed"));
							orderObj.put("isSecondaryRed", SecurePreferenceHelper.getSecureString(context, "isSecondaryRed"));
						}
					}
				}
			}

			cafObj.put("faceMatchReultPos", host.faceFinalResult);

			orderObj.put("lngMobileNumber", SecurePreferenceHelper
					.getSecureString(context, "lngMobileNumber"));

			// Any exception on the way here leaves response null, and the catch only logs it.
			response = this.host.cafFacade.submitCaf(context, cafObj, orderObj, "nonEkycSubmitCaf");

		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
		return response;
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			Object data = response.getData();
			if (data != null) {
				// Each check compares the trimmed message with a resource string, so a server text
				// matching city_provided_are_invalid is shown as
				// pincode_doesnot_match_wit_system_records.
				message = response.getMessage().toString();
				if (message.trim().equalsIgnoreCase(this.host.getResources().getString(R.string.city_provided_donot_belong_to_home_circle))) {
					message = this.host.getResources().getString(R.string.seem_to_be_an_outstation_customer);
				}

				if (message.trim().equalsIgnoreCase(this.host.getResources().getString(R.string.city_provided_are_invalid))) {
					message = this.host.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
				}

				if (message.trim().equalsIgnoreCase(this.host.getResources().getString(R.string.city_state_provided_not_associated))) {
					message = this.host.getResources().getString(R.string.problem_with_city_state_mapping);
				}

				// On success the stored Aadhaar/VID numbers and document image strings are
				// overwritten with empty strings before the success message is shown.
				if (response.isSuccess()) {
					SecurePreferenceHelper.saveSecureString(context,
							"SUBSCRIBER_AADHAR_NUMBER", "");
					SecurePreferenceHelper.saveSecureString(context,
							"SUBSCRIBER_VID_NUMBER", "");
					SecurePreferenceHelper.saveSecureString(context,
							"RETAILER_VID_NUMBER", "");
					SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage",
							"");
					SecurePreferenceHelper.saveSecureString(context, "employeeImage", "");
					SecurePreferenceHelper.saveSecureString(context, "previousOperatorBill",
							"");
					SecurePreferenceHelper.saveSecureString(context, "authorizationLetter",
							"");
					SecurePreferenceHelper.saveSecureString(context, "otherImages", "");

					this.host.analyticsHelper.trackStatusEvent("SubmitCafSuccess",
							this.host.getResources().getString(R.string.your_request_has_submitted));
					this.host.showMessage(message, true, "CAF");
				} else if (host.isNeoFlow ||!(this.host.getActivity() instanceof PostpaidNeoNonEkycActivity)) {
					this.host.analyticsHelper.trackStatusEvent("SubmitCafFailure", message);
					handleUpgradeError(data.toString(), response);
				} else {
					try {
						// data is read as a JSON array, and the first element's isValidateCafError
						// defaults to "NA" when absent.
						JSONArray messageValue = new JSONArray(data.toString());
						AppLogger.debug("Log error" + messageValue.toString());
						if (messageValue.length() > 0) {
							if (messageValue.getJSONObject(0) != null) {
								host.mobileNumberUnused = messageValue.getJSONObject(0).optString("isValidateCafError",
										"NA");
								// "Y" or an empty value shows the message under the
								// "isValidateCafError" tag; any other value uses the generic "CAF"
								// tag.
								if (host.mobileNumberUnused.equalsIgnoreCase("Y")
										|| host.mobileNumberUnused.isEmpty()) {

									AppLogger.debug("Log error strValidateSubmitCafError" + host.mobileNumberUnused);
									host.showMessage(message, false, "isValidateCafError");
								} else {
									host.showMessage(message, false, "CAF");
								}
							} else {
								host.showMessage(message, false, "CAF");
							}
						} else {
							host.showMessage(message, false, "CAF");
						}
					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
						host.showMessage(message, false, "CAF");
					}
				}
			} else {
				host.showMessage(message, true, "");
			}
		}
	}

	/**
	 * Loads the failure data into the shared cache store and reads description and upgrade type.
	 * For a new-version message, "major" opens a titled dialog and "minor" an upgrade dialog; any
	 * other type shows nothing. All other messages show the plain failure message, and exceptions
	 * are only logged.
	 */
	private void handleUpgradeError(String data, Response response) {
		try {
			SharedCacheStore upgradeInfo = SharedCacheStore.getInstance();
			upgradeInfo.load(data);
			String description = upgradeInfo.getString("description");
			if (message.contains("There is a new version available.")) {
				String type = upgradeInfo.getString("upgrade");
				if (type.equals("major")) {
					UpgradeManager.showDialogWithTitle(host.getActivity(), data, message, description);
				}
				if (type.equals("minor")) {
					new UpgradeManager().showUpgradeDialog(host.getActivity(), data, this.message);
				}
			} else {
				host.showMessage(message, false, "CAF");
			}
		} catch (Exception e) {
			AppLogger.errorWithThrowable(e);
		}
	}
}
