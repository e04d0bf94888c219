/*
 * Sends one bonus recharge for one offer through the summary activity's request service, then
 * updates that offer and the activity's state from the response. The constructor increments the
 * activity's currentIndex, and a chain that ends with the pay button re-enabled resets it to 0.
 * With isSpecialRecharge false, the offer moves between successfulOffers, unsuccessfulOffers and
 * remainingOffers, and a new task is usually started for the first entry left in
 * unsuccessfulOffers, so offers are recharged one per task. With isSpecialRecharge true, only this
 * offer's note and status change. A null response only calls blockRechargeButton.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferParams;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeBaseTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

class RechargeRetryTask extends RechargeBaseTask {

	/**
	 * The activity whose offer lists, buttons, dialogs and currentIndex this task reads and
	 * changes.
	 */
	final RechargeSummaryActivity summaryActivity;
	OfferModel offerModel;
	/**
	 * mobileNo is passed on to chained tasks; mPin is used only for this task's request, since
	 * chained tasks receive the activity's crossPlatRecharge as their pin.
	 */
	String mobileNo, mPin;
	/**
	 * Selects which response-handling path runs; every chained task is created with false.
	 */
	boolean isSpecialRecharge;

	public RechargeRetryTask(RechargeSummaryActivity offerListActivity,
			Activity context, boolean showProgress, String mobileNumber,
			String simNo, String channelid, OfferModel offer,
			boolean isSpecialRecharge, String pin) {
		// Chained tasks pass the activity's payeeMobileNumber as simNo and the channel id read
		// from the retailerEtopNo preference.
		super(context, showProgress, mobileNumber, simNo, channelid,
				"INT_EAI_ETOPUP_CustomerSpecialRecharge_Write", offer, true);
		this.summaryActivity = offerListActivity;
		this.offerModel = offer;
		this.mobileNo = mobileNumber;
		this.isSpecialRecharge = isSpecialRecharge;
		this.mPin = pin;
		// Incremented when the task is constructed, not when it executes, so it counts tasks
		// created in the current chain.
		++summaryActivity.currentIndex;
	}

	@Override
	public Response buildRequest(JSONObject customerSpecialRechargeBody,
			JSONObject rechargePointBody, JSONObject headerDetails) {
		// The base task supplies the three JSON bodies; the offer name and this task's pin are
		// added here.
		return summaryActivity.requestService.requestBonusRecharge(
				summaryActivity, offerModel.getName(),
				customerSpecialRechargeBody, rechargePointBody, headerDetails,
				mPin);
	}

	@Override
	protected void handleResponse(Response response) {
		super.handleResponse(response);
		if (response != null) {
			// Read once per response and passed as the channel id to any chained task.
			String channelId = SecurePreferenceHelper.getSecureString(
					summaryActivity, "retailerEtopNo");
			if (!isSpecialRecharge) {
				if (response.isSuccess()) {
					try {
						// Expects the data to be a JSON array whose first object holds
						// srvCustomerSpecialRechargeResp; a parse failure is only logged, and the
						// offer is still marked successful below.
						JSONArray jra = new JSONArray(response.getData()
								.toString());
						JSONObject jObject = jra.getJSONObject(0);

						JSONObject customerRecharge = jObject
								.getJSONObject("srvCustomerSpecialRechargeResp");

						String message = customerRecharge.optString("message");

						if (message != null && !message.isEmpty()) {
							// Takes the balance as the first word after "balance is ": for example
							// "Recharge done, balance is 250.00 Rs" splits into "250.00 Rs", and
							// "250.00" is saved as etopBalance. A message without that phrase
							// saves nothing.
							String arr[] = message.split("balance is ");
							if (arr.length > 1) {
								String balance = arr[1].split(" ")[0];
								AppLogger.info("Balance from message is : "
										+ balance);
								SecurePreferenceHelper.saveSecureString(
										summaryActivity, "etopBalance", balance);
							}
						}

					} catch (JSONException e) {
						AppLogger.errorWithThrowable(e);
					}
					offerModel
							.setStatus("Success");
					offerModel.setSelected(false);
					// A message equal to "SUCCESSFULL", ignoring case, gives the fixed
					// "Successful" note; any other message is appended after the price.
					if (response.getMessage().equalsIgnoreCase(
							"SUCCESSFULL"))
						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + " Successful");
					else
						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + " "
								+ response.getMessage());
					// The offer leaves unsuccessfulOffers before the size check, so the next
					// candidate is whatever is now first in that list.
					summaryActivity.successfulOffers.add(offerModel);
					summaryActivity.unsuccessfulOffers.remove(offerModel);
					if (summaryActivity.unsuccessfulOffers.size() > 0) {
						OfferModel offerModel1 = summaryActivity.unsuccessfulOffers
								.get(0);
						// A "Chillar offer" is recharged only when remainingOffers is empty;
						// otherwise it is marked "Hide Chillar" and no task starts in this branch.
						if (offerModel1
								.getType()
								.equals("Chillar offer")) {
							if (summaryActivity.remainingOffers.size() == 0) {
								if (!offerModel1
										.getStatus()
										.equalsIgnoreCase(
												"success"))
									new RechargeRetryTask(
											summaryActivity,
											summaryActivity,
											true,
											mobileNo,
											summaryActivity.payeeMobileNumber,
											channelId,
											offerModel1,
											false, summaryActivity.crossPlatRecharge).execute();
							} else {
								offerModel1
										.setStatus("Hide Chillar");
							}
						} else {
							// Other offer types continue the chain unless they are already marked
							// success, compared ignoring case.
							if (!offerModel1
									.getStatus()
									.equalsIgnoreCase("success"))
								new RechargeRetryTask(summaryActivity,
										summaryActivity, true, mobileNo,
										summaryActivity.payeeMobileNumber, channelId,
										offerModel1, false, summaryActivity.crossPlatRecharge)
										.execute();
						}
					} else {
						// No unsuccessful offers remain: the chain ends, the pay button is
						// re-enabled, the balance is parsed from the data if present, and the
						// summary is shown.
						summaryActivity.currentIndex = 0;
						summaryActivity.payButton.setClickable(true);
						summaryActivity.blockRechargeButton();
						if (response.getData() != null) {
							summaryActivity.parseEtopBalance(
									response.getData()
											.toString());
						}
						summaryActivity.showSummary();
					}
					// Runs after every successful recharge in this mode, whether or not the chain
					// continues.
					summaryActivity.submitRechargeTask();
				} else {
					// Built with the activity's timeoutValue in minutes and matched against the
					// failure message; a match is treated as a recharge whose outcome is unknown
					// and is stored for later.
					String nullResponseError = "Please try again after "
							+ summaryActivity.timeoutValue
							+ " mins after checking ETOP balance. Received NULL response -Error Code-991.";
					String noResponseError = "Please try again after "
							+ summaryActivity.timeoutValue
							+ " mins after checking ETOP balance. No response received. -Error Code-992.";
					if (response.getMessage().contains(nullResponseError)
							|| response.getMessage().contains(noResponseError)) {


						// The pending recharge goes into an OfferParams through its generic
						// setters: the retailerEtopNo preference as mobile number,
						// payeeMobileNumber as SIM number, the cleaned price as old SIM number and
						// the retry time as device id.
						CustomerDataStore offlinePendingRecharge = new OfferParams();
						offlinePendingRecharge.setMobileNumber(SecurePreferenceHelper.getSecureString(summaryActivity, "retailerEtopNo"));
						offlinePendingRecharge.setSimNumber(summaryActivity.payeeMobileNumber);
						String offerNote = offerModel.getPrice();
						// Trailing zeros are stripped only when the price has a dot: "149.50"
						// becomes "149.5", "199.00" becomes "199." and then "199", while "200"
						// stays "200".
						int index = offerNote.indexOf(".");
						if (index >= 0) {
							offerNote = offerNote.replaceAll("0*$", "");// strips off all trailing zeros
							offerNote = offerNote.replaceAll("\\.$", "");// if all fraction digits were zeros then remove trailing decimal point
						}
						offlinePendingRecharge.setOldSimNumber(offerNote);
						// The timestamp is the current time plus timeoutValue minutes; with "15"
						// and a current time of 10:00:00 it reads 10:15:00. A non-numeric
						// timeoutValue throws NumberFormatException here.
						Date currentDate = new Date(System.currentTimeMillis()+TimeUnit.MINUTES.toMillis(Long.parseLong(summaryActivity.timeoutValue)));
						SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						String timestamp = df.format(currentDate);
						offlinePendingRecharge.setDeviceId(timestamp);
						// The entry is added, the list is passed to storeEntries and then cleared,
						// so customerDataList holds entries only during this step.
						summaryActivity.customerDataList.add(offlinePendingRecharge);
						// Moving the offer to remainingOffers makes it non-empty, which sends a
						// following Chillar offer down the hide path below.
						summaryActivity.remainingOffers.add(offerModel);
						summaryActivity.unsuccessfulOffers.remove(offerModel);
						summaryActivity.requestService.storeEntries(summaryActivity.customerDataList);
						summaryActivity.customerDataList.clear();


						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + ". "
								+ response.getMessage());
						// Chains as in the success branch, except that a hidden Chillar offer also
						// moves to remainingOffers and the chain ends with
						// showSummaryWithoutCheck.
						if (summaryActivity.unsuccessfulOffers.size() > 0) {
							OfferModel offerModel1 = summaryActivity.unsuccessfulOffers.get(0);
							if (offerModel1.getType().equals("Chillar offer")) {
								if (summaryActivity.remainingOffers.size() == 0) {
									new RechargeRetryTask(summaryActivity, summaryActivity, true, mobileNo,
											summaryActivity.payeeMobileNumber,channelId, offerModel1, false,
											summaryActivity.crossPlatRecharge).execute();
								} else {
									summaryActivity.payButton.setClickable(true);
									summaryActivity.blockRechargeButton();
									offerModel1.setStatus("Hide Chillar");
									summaryActivity.remainingOffers.add(offerModel1);
									summaryActivity.unsuccessfulOffers.remove(offerModel1);
									summaryActivity.currentIndex = 0;
									summaryActivity.showSummaryWithoutCheck();
								}
							} else {
								if (!offerModel1.getStatus().equalsIgnoreCase("success"))
									new RechargeRetryTask(summaryActivity, summaryActivity, true, mobileNo,
											summaryActivity.payeeMobileNumber, channelId,
											offerModel1, false,
											summaryActivity.crossPlatRecharge).execute();
							}
						} else {
							summaryActivity.currentIndex = 0;
							summaryActivity.payButton.setClickable(true);
							summaryActivity.blockRechargeButton();
							summaryActivity.showSummaryWithoutCheck();
						}
					}  else if (!response.getMessage()
									.contains(
											activity
													.getString(R.string.no_internet_connectivity))
							&& !response
									.getMessage()
									.toString()
									.toLowerCase()
									.contains(
											"the pin you have entered is incorrect")
							&& !response.getMessage().toString()
									.contains("Invalid mPIN")) {
						// Any other failure, apart from no internet and the two wrong-pin texts,
						// moves the offer to remainingOffers with status Retry and continues the
						// chain.
						summaryActivity.remainingOffers.add(offerModel);
						summaryActivity.unsuccessfulOffers.remove(offerModel);
						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + ". "
								+ response.getMessage());
						offerModel.setStatus("Retry");
						if (summaryActivity.unsuccessfulOffers.size() > 0) {
							OfferModel offerModel1 = summaryActivity.unsuccessfulOffers
									.get(0);
							if (offerModel1
									.getType()
									.equals("Chillar offer")) {
								if (summaryActivity.remainingOffers.size() == 0) {
									new RechargeRetryTask(summaryActivity,
											summaryActivity, true, mobileNo,
											summaryActivity.payeeMobileNumber, channelId,
											offerModel1, false,
											summaryActivity.crossPlatRecharge).execute();
								} else {
									// Hiding a Chillar offer ends the chain here, with the offer
									// kept in remainingOffers and the summary shown.
									summaryActivity.payButton.setClickable(true);
									summaryActivity.blockRechargeButton();
									offerModel1
											.setStatus("Hide Chillar");
									summaryActivity.remainingOffers.add(offerModel1);
									summaryActivity.unsuccessfulOffers
											.remove(offerModel1);
									summaryActivity.currentIndex = 0;
									summaryActivity.showSummary();
								}
							} else {
								if (!offerModel1
										.getStatus()
										.equalsIgnoreCase(
												"success"))
									new RechargeRetryTask(summaryActivity,
											summaryActivity, true, mobileNo,
											summaryActivity.payeeMobileNumber, channelId,
											offerModel1, false,
											summaryActivity.crossPlatRecharge).execute();
							}
						} else {
							summaryActivity.currentIndex = 0;
							summaryActivity.payButton.setClickable(true);
							summaryActivity.blockRechargeButton();
							summaryActivity.showSummary();
						}
					} else {
						// No-internet or wrong-pin failure: the chain stops, each unsuccessful
						// offer not yet successful is marked Retry, or "Hide Chillar" for a
						// Chillar offer, and an error dialog shows the message.
						summaryActivity.currentIndex = 0;
						summaryActivity.payButton.setClickable(true);
						summaryActivity.blockRechargeButton();
						offerModel.setStatus("Retry");
						for (int i = 0; i < summaryActivity.unsuccessfulOffers.size(); i++) {
							if (!summaryActivity.unsuccessfulOffers.get(i).getStatus()
									.equalsIgnoreCase("success")) {
								if (summaryActivity.unsuccessfulOffers.get(i).getType()
										.equalsIgnoreCase("Chillar offer"))
									summaryActivity.unsuccessfulOffers.get(i)
											.setStatus("Hide Chillar");
								else
									summaryActivity.unsuccessfulOffers.get(i).setStatus(
											"Retry");
							}
						}
						// Only the "pin you have entered is incorrect" text, compared in lower
						// case, also calls handleWrongMpin; "Invalid mPIN" just shows the dialog.
						if (response
								.getMessage()
								.toString()
								.toLowerCase()
								.contains("the pin you have entered is incorrect")) {
							summaryActivity.showErrorDialog(response.getMessage()
									.toString());
							summaryActivity.handleWrongMpin();
						} else
							summaryActivity.showErrorDialog(response.getMessage()
									.toString());
					}
				}
				// Dismissed after every non-null response in this mode.
				summaryActivity.mpinDialog.dismiss();
			} else {

				// Special mode updates only this offer and never starts another task.
				if (response.isSuccess()) {

					if (response.getMessage().equalsIgnoreCase("SUCCESSFULL"))
						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + " Successful");
					else
						offerModel.setNote("Recharge of ₹ "
								+ offerModel.getPrice() + " "
								+ response.getMessage());
					// Stored in lowercase here, unlike the "Success" set on the other path; later
					// checks compare ignoring case.
					offerModel.setStatus("success");
					offerModel.setSelected(false);
					summaryActivity.blockRechargeButton();

					if (response.getData() != null) {
						summaryActivity.parseEtopBalance(
								response.getData().toString());
					}
					summaryActivity.submitRechargeTask();

				} else {
					// Every failure re-enables the pay button and shows the message; the
					// incorrect-pin text also triggers handleWrongMpin.
					summaryActivity.payButton.setClickable(true);
					summaryActivity.blockRechargeButton();
					offerModel.setStatus("Retry");
					if (!response
							.getMessage()
							.toString()
							.toLowerCase()
							.contains(
									"the pin you have entered is incorrect")
							&& !response.getMessage().toString()
									.contains("Invalid mPIN")) {
						summaryActivity.showErrorDialog(response.getMessage().toString());
					} else if (response
							.getMessage()
							.toString()
							.toLowerCase()
							.contains(
									"the pin you have entered is incorrect")) {
						summaryActivity.showErrorDialog(response.getMessage().toString());
						summaryActivity.handleWrongMpin();
					} else
						summaryActivity.showErrorDialog(response.getMessage().toString());
				}
				summaryActivity.currentIndex = 0;
				StringBuilder mStatusMap = new StringBuilder();
				// Each entry of extraOffers is cast to OfferModel, so the list must hold only
				// OfferModel items or a ClassCastException is thrown.
				for (int i = 0; i < summaryActivity.extraOffers.size(); i++) {
					mStatusMap.append(((OfferModel) summaryActivity.extraOffers.get(i))
							.getNote());
				}

				summaryActivity.mpinDialog.dismiss();
			}

		} else {
			// A null response leaves offers and lists unchanged and does not dismiss the mpin
			// dialog.
			summaryActivity.blockRechargeButton();
		}

	}

}
