/*
 * Submits the saved CAF request and turns the server reply into a dialog. runInBackground starts
 * from the JSON stored under submitcafjson, adds the consent, pre-to-post, lead and is2P5 fields,
 * builds a separate scanner object from the screen's device state and stored preferences, and
 * calls the screen's cafFacade. handleResponse rewrites three known city errors into explanatory
 * text, then clears stored documents and confirms on success, or sends failures to a device-status
 * check or to handleError. It writes vendorName and deviceStatus back to the shared screen, so
 * other code reads the values from the last submit.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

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
import com.dratevan.vodafone.ekyc.client.postpaidNeo.view.PostpaidNeoActivity;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.config.SessionKeys;
import com.dratevan.vodafone.ekyc.core.util.SessionState;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SubmitCafTask extends BaseProgressTask {
    /**
     * Holds the activity given to the constructor and is used for secure preference access.
     */
    private Context context;
    /**
     * Holds the server message, possibly rewritten; handleError reads it, so handleResponse must
     * set it first.
     */
    String message = "";
    final SubscriberVerificationFragment screen;

    public SubmitCafTask(SubscriberVerificationFragment screen, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.screen = screen;
        context = activity;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        try {
            // The base request must already be saved under submitcafjson; a null or malformed
            // value throws, and the task returns null.
            JSONObject jsonObject = new JSONObject(SecurePreferenceHelper.getSecureString(context, "submitcafjson"));

            // dataConsent is added only when the screen shows the consent option.
            if (screen.showDataConsent) {
                jsonObject.put("dataConsent", screen.dataConsentValue);
            }

            JSONObject scannerJson = new JSONObject();
            // The session flag chooses the vendor: SessionKeys.irisSource when set, otherwise the
            // vendor name saved in preferences.
            if (SessionState.getInstance().isFlag()) {
                screen.vendorName = SessionKeys.irisSource;
            } else {
                screen.vendorName = SecurePreferenceHelper.getSecureString(screen.getActivity(), "vendorName");
            }

            String strDeviceSerialNumber = SecurePreferenceHelper.getSecureString(screen.getActivity(), "strDeviceSerialNumber");
            String srNo = SecurePreferenceHelper.getSecureString(screen.getActivity(), "srNo");

            // For registered or already-authenticated devices, the scanner is identified by srNo
            // and the vendor name prefixed with SessionKeys.emptyValue1. Otherwise it uses the
            // trimmed stored serial number, which must be present or trim throws.
            if (screen.deviceRegistered || screen.authenticatedMessageShown) {
                scannerJson.put("scannerID", srNo);
                scannerJson.put("scannerName", (SessionKeys.emptyValue1 + screen.vendorName));
            } else {
                scannerJson.put("scannerID", strDeviceSerialNumber.trim());
                scannerJson.put("scannerName", screen.vendorName);
            }

            scannerJson.put("isOutstation", SecurePreferenceHelper.getSecureString(context, "isOutstation"));

            // isPreToPost is always sent: Y only when the stored value equals Y ignoring case, and
            // N when it is missing, empty or anything else.
            if (SecurePreferenceHelper.getSecureString(context, "isPreToPost") != null && !SecurePreferenceHelper.getSecureString(context, "isPreToPost").equals("")
                    && SecurePreferenceHelper.getSecureString(context, "isPreToPost").equalsIgnoreCase("Y")) {
                jsonObject.put("isPreToPost", "Y");
            } else {
                jsonObject.put("isPreToPost", "N");
            }

            // Lead data is optional; leadNumber is sent only when stored lead JSON exists, parses
            // and carries a number.
            if (SecurePreferenceHelper.getSecureString(context, "leadData") != null && !SecurePreferenceHelper.getSecureString(context, "leadData").equals("")) {
                Lead lead = new Gson().fromJson(SecurePreferenceHelper.getSecureString(context, "leadData"), Lead.class);
                if (lead.getLeadNumber() != null) {
                    jsonObject.put("leadNumber", lead.getLeadNumber());
                }
            }

            jsonObject.put("is2P5", screen.vidEnabled);
            return screen.cafFacade.submitCaf(context, jsonObject, scannerJson, "submitcaf");
        } catch (Exception e) {
            // Any failure while building or submitting returns null, which handleResponse ignores.
            AppLogger.errorWithThrowable(e);
            return null;
        }
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData().toString();

            if (data != null) {
                message = response.getMessage().toString();
                // Each check compares the trimmed message with a resource string, ignoring case,
                // and swaps in the matching explanatory resource; the later steps use whichever
                // text results.
                if (message.trim().equalsIgnoreCase(screen.getResources().getString(R.string.city_provided_donot_belong_to_home_circle))) {
                    message = screen.getResources().getString(R.string.seem_to_be_an_outstation_customer);
                }
                if (message.trim().equalsIgnoreCase(screen.getResources().getString(R.string.city_provided_are_invalid))) {
                    message = screen.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
                }
                if (message.trim().equalsIgnoreCase(screen.getResources().getString(R.string.city_state_provided_not_associated))) {
                    message = screen.getResources().getString(R.string.problem_with_city_state_mapping);
                }

                if (response.isSuccess()) {
                    // On success, the stored numbers and image entries are overwritten with empty
                    // strings so the next activation starts without them.
                    SecurePreferenceHelper.saveSecureString(context, "SUBSCRIBER_AADHAR_NUMBER", "");
                    SecurePreferenceHelper.saveSecureString(context, "SUBSCRIBER_VID_NUMBER", "");
                    SecurePreferenceHelper.saveSecureString(context, "RETAILER_VID_NUMBER", "");
                    SecurePreferenceHelper.saveSecureString(context, "tariffEnrolImage", "");
                    SecurePreferenceHelper.saveSecureString(context, "employeeImage", "");
                    SecurePreferenceHelper.saveSecureString(context, "previousOperatorBill", "");
                    SecurePreferenceHelper.saveSecureString(context, "authorizationLetter", "");
                    SecurePreferenceHelper.saveSecureString(context, "otherImages", "");

                    screen.telemetryLogger.trackStatusEvent("SubmitCafSuccess", screen.getResources().getString(R.string.your_request_has_submitted));

                    screen.showConfirmDialog(screen.getResources().getString(R.string.your_request_has_submitted), true, "");
                } else if (!screen.notAuthenticated && screen.getActivity() instanceof PostpaidNeoActivity) {
                    try {
                        JSONArray jsonArray = new JSONArray(data);
                        AppLogger.debug("Log error" + jsonArray.toString());

                        if (jsonArray.length() > 0 && jsonArray.getJSONObject(0) != null) {
                            screen.deviceStatus = jsonArray.getJSONObject(0).optString("isValidateCafError", "NA");

                            // Y or an empty value gives the isValidateCafError dialog tag. A
                            // missing key defaults to NA and, like any other value, gives the CAF
                            // tag, as do an empty array and unparseable data.
                            if (screen.deviceStatus.equalsIgnoreCase("Y") || screen.deviceStatus.isEmpty()) {
                                AppLogger.debug("Log error strValidateSubmitCafError" + screen.deviceStatus);
                                screen.showConfirmDialog(message, false, "isValidateCafError");
                            } else {
                                screen.showConfirmDialog(message, false, "CAF");
                            }
                        } else {
                            screen.showConfirmDialog(message, false, "CAF");
                        }
                    } catch (JSONException e) {
                        AppLogger.errorWithThrowable(e);
                        screen.showConfirmDialog(message, false, "CAF");
                    }
                } else {
                    screen.telemetryLogger.trackStatusEvent("SubmitCafFailure", message);
                    handleError(data, response);
                }
            } else {
                // On this path message has not been set by this call, so the dialog shows whatever
                // the field already holds, initially an empty string.
                screen.showConfirmDialog(message, true, "");
            }
        }
    }

    private void handleError(String data, Response response) {
        try {
            SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
            sharedCacheStore.load(data);

            String errorMessage = sharedCacheStore.getString("description");
            // Upgrade detection uses the possibly rewritten message rather than
            // response.getMessage(). Major and minor pick the dialog; any other upgrade value
            // shows nothing.
            if (message.contains("There is a new version available.")) {
                String upgradeType = sharedCacheStore.getString("upgrade");
                if (upgradeType.equals("major")) {
                    UpgradeManager.showDialogWithTitle(screen.getActivity(), data, message, errorMessage);
                }

                if (upgradeType.equals("minor")) {
                    UpgradeManager upgradeManager = new UpgradeManager();
                    upgradeManager.showUpgradeDialog(screen.getActivity(), data, message);
                }
            } else {
                // Errors that are not upgrade notices show the message with the CAF dialog tag.
                screen.showConfirmDialog(message, false, "CAF");
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
