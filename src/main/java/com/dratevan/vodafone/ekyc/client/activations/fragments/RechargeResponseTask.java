/*
 * Sends the special recharge for one offer and interprets the result on the UI thread.
 * buildRequest forwards the pin, service-number and model JSON objects it receives, plus the
 * offer's extra code, to the owner's activationFacade. handleResponse branches three ways: an
 * incorrect-PIN reply counts attempts, other failures show dialogs and, for two specific timeout
 * texts, store a pending entry through offerService, and success removes the offer from the
 * service list returned by MainActivationsActivity.initServices and shows the server message. Both
 * the normal path and the exception path end by clearing the owner's submitInProgress flag.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferModel;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.OfferParams;
import com.dratevan.vodafone.ekyc.client.offer.recharge.model.RechargeBaseTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.session.api.CustomerDataStore;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

class RechargeResponseTask extends RechargeBaseTask {
    final SubscriberVerificationFragment owner;
    /**
     * The offer being recharged: its extra code picks which owner flag success sets, and its price
     * feeds the stored pending entry.
     */
    final OfferModel offerModel;

    RechargeResponseTask(SubscriberVerificationFragment owner, Activity activity, boolean showDialog, String title, String positive, String negative, String neutral, Object data, boolean cancellable, OfferModel offerModel) {
        super(activity, showDialog, title, positive, negative, neutral, data, cancellable);
        this.owner = owner;
        this.offerModel = offerModel;
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    @Override
    public Response buildRequest(JSONObject pin, JSONObject serviceNo, JSONObject modelDetail) {
        // Without a facade no request is made and null is returned.
        if (owner.activationFacade != null) {
            return owner.activationFacade.submitSpecialRecharge(owner.context,
                    offerModel.getExtra(),
                    pin,
                    serviceNo,
                    modelDetail,
                    "N");
        }
        return null;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                if (!response.isSuccess()) {
                    if (response.getMessage() != null) {
                        // The message is lowercased before matching, so the incorrect-PIN text is
                        // recognised in any letter case.
                        if (response.getMessage().toLowerCase().contains("the pin you have entered is incorrect")) {
                            // The remaining count is computed before attempts is incremented; e.g.
                            // with maxAttempts 3 and attempts 0, the first three incorrect replies
                            // compute 3, 2 and 1 and show the invalid-MPIN dialog, and the fourth
                            // computes 0 and shows the exceeded dialog.
                            int remainingAttempts = owner.maxAttempts - owner.attempts;
                            // Both the task's own progress and the owner's progressDialog are
                            // closed before either dialog appears.
                            dismissProgress();
                            if (owner.progressDialog != null) {
                                owner.progressDialog.dismiss();
                            }
                            if (remainingAttempts == 0) {
                                owner.showRetryDialog("You have exceeded maximum incorrect MPin attempts!");
                            } else {
                                owner.showMessageDialog(owner.getString(R.string.error_invalid_mpin), false);
                            }
                            owner.attempts++;
                        } else {
                            // These texts are rebuilt with the same selectedRechargeTimeout, so a
                            // response message contains one only if its wording and timeout value
                            // match exactly.
                            String failMessage = "We encountered some error. Please try again after " + owner.selectedRechargeTimeout + " mins after checking ETOP balance. Received NULL response -Error Code-991.";
                            String noResponseMessage = "We encountered some error. Please try again after " + owner.selectedRechargeTimeout + " mins after checking ETOP balance. No response received. -Error Code-992.";

                            // The connectivity check comes first, so such a message gets a plain
                            // dialog and stores no entry.
                            if (response.getMessage().contains(owner.context.getString(R.string.no_internet_connectivity))) {
                                owner.showMessageDialog(response.getMessage(), false);
                            } else if (response.getMessage().contains(failMessage) || response.getMessage().contains(noResponseMessage)) {
                                // The pending entry reuses OfferParams setters: the mobile slot
                                // holds the retailerEtopNo secure value, the sim slot holds
                                // retailerSimNumber, the old-sim slot holds the trimmed price and
                                // the device-id slot holds the end time.
                                CustomerDataStore offerParams = new OfferParams();
                                offerParams.setMobileNumber(SecurePreferenceHelper.getSecureString(owner.getActivity(), "retailerEtopNo"));
                                offerParams.setSimNumber(owner.retailerSimNumber);
                                // Trailing zeros and then a trailing dot are stripped only when
                                // the price has a decimal point: "150.00" becomes "150." then
                                // "150", "99.50" becomes "99.5", and "200" stays as is.
                                String modelValue = offerModel.getPrice().indexOf(".") < 0 ? offerModel.getPrice() :
                                        offerModel.getPrice().replaceAll("0*$", "").replaceAll("\\.$", "");
                                offerParams.setOldSimNumber(modelValue);
                                // The end time is now plus selectedRechargeTimeout minutes, e.g.
                                // "15" adds 900000 ms; a non-numeric timeout throws, and the outer
                                // catch logs it without showing a dialog.
                                Date endDate = new Date(System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(Long.parseLong(owner.selectedRechargeTimeout)));
                                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                                String formattedEndDate = dateFormat.format(endDate);
                                offerParams.setDeviceId(formattedEndDate);
                                // The owner's list is cleared first, so storeEntries receives only
                                // this one entry.
                                owner.offerList.clear();
                                owner.offerList.add(offerParams);
                                owner.offerService.storeEntries(owner.offerList);
                                owner.showRetryDialog(response.getMessage());
                            } else {
                                owner.showRetryDialog(response.getMessage());
                            }
                        }
                    } else {
                        owner.showRetryDialog("Something went wrong!");
                    }
                } else {
                    // The offer leaves the shared list first, so the size check below sees only
                    // the offers still pending.
                    MainActivationsActivity.initServices().remove(offerModel);

                    String errorMessage = null;
                    // The server text is read from message inside srvCustomerSpecialRechargeResp
                    // in the first array element, each level checked for presence and non-null;
                    // any parse error leaves it null.
                    if (response.getData() != null && !response.getData().toString().trim().equals("")) {
                        try {
                            JSONArray dataArray = new JSONArray(response.getData().toString());
                            if (dataArray.length() > 0) {
                                JSONObject object = dataArray.getJSONObject(0);
                                if (object.has("srvCustomerSpecialRechargeResp")) {
                                    if (!object.isNull("srvCustomerSpecialRechargeResp")) {
                                        JSONObject jsonObj = object.getJSONObject("srvCustomerSpecialRechargeResp");

                                        if (jsonObj.has("message")) {
                                            if (!jsonObj.isNull("message")) {
                                                errorMessage = jsonObj.getString("message");
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                    try {
                        // A null or blank server text falls back to the response message, and a
                        // null one shows "Successful".
                        if (errorMessage == null || errorMessage.trim().isEmpty()) {
                            errorMessage = response.getMessage();
                        }
                        // "SRC" sets scanDone and any other extra sets scanBusy; if this throws,
                        // the catch below still shows the dialog and, when offers remain, sets
                        // scanBusy.
                        if (offerModel.getExtra().equalsIgnoreCase("SRC")) {
                            owner.scanDone = true;
                        } else {
                            owner.scanBusy = true;
                        }
                        // With no offers left the retry dialog is shown, otherwise a message
                        // dialog with the flag set to true.
                        if (MainActivationsActivity.initServices().size() == 0) {
                            owner.showRetryDialog(errorMessage != null ? errorMessage : "Successful");
                        } else {
                            owner.showMessageDialog(errorMessage != null ? errorMessage : "Successful", true);
                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                        if (MainActivationsActivity.initServices().size() == 0) {
                            owner.showRetryDialog(errorMessage != null ? errorMessage : "Successful");
                        } else {
                            owner.scanBusy = true;
                            owner.showMessageDialog(errorMessage != null ? errorMessage : "Successful", true);
                        }
                    }
                }
            }
            owner.submitInProgress = false;
        } catch (Exception e) {
            owner.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
