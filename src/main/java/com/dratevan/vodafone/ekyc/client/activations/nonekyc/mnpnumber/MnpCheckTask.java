/*
 * Background task that sends the MNP CIF submission and applies the server's answer to the
 * fragment. The constructor snapshots fragment fields and secure preferences when the task is
 * created. runInBackground sets the module code, derives the agent id and flag, and calls
 * sendCifSubmission. On success, handleResponse reads POS, CIF, geotag and timestamp data from a
 * JSON array, stores them on the fragment, in secure preferences and on the customer contract, and
 * moves to the retailer step. A non-success response goes to handleVersionResponse instead, and
 * any exception is logged and swallowed.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.mnpnumber;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

class MnpCheckTask extends BaseProgressTask {

    final MnpNumberSelectionFragment activity;

    /**
     * Holds the fragment's cleanPhoneNumber, which is passed as the activation-type argument of
     * sendCifSubmission.
     */
    String activationType;

    /**
     * Holds cleanSimNumber, which is passed as the activation-subtype argument.
     */
    String activationSubType;

    String retailerCodePref;

    String entityTypeId;

    String retailerCodeParam;

    String circleCode;

    String userId;

    /**
     * Trimmed text of upcNumberField at construction time, sent as the term code input; later
     * edits to the field are not seen by this task.
     */
    String termCodeInput;

    /**
     * Compared case-insensitively with "Y", and null counts as not an agent.
     */
    String isAgent;

    String agentId;
    /**
     * Stays empty unless isAgent is "Y" (any case) and agentId is non-null; this is the agent id
     * actually sent.
     */
    String agentIDForService = "";
    String entityTypeName;
    String agentFlag = "";

    private Response response;

    /**
     * aContext and aShowProgress go to BaseProgressTask. The fragment's views and context must be
     * ready, because the fields are read here.
     */
    public MnpCheckTask(MnpNumberSelectionFragment anActivity,
            Activity aContext, boolean aShowProgress) {
        super(aContext, aShowProgress);
        activity = anActivity;
        // these values are read from the fragment, so they can only be set once it is known
        activationType = activity.cleanPhoneNumber;
        activationSubType = activity.cleanSimNumber;
        retailerCodePref = SecurePreferenceHelper.getSecureString(activity.context,
                "retailerCode");
        entityTypeId = SecurePreferenceHelper.getSecureString(activity.context,
                "entityTypeId");
        retailerCodeParam = SecurePreferenceHelper.getSecureString(activity.context,
                "retailerCode");
        circleCode = SecurePreferenceHelper.getSecureString(activity.context, "circleCode");
        userId = SecurePreferenceHelper.getSecureString(activity.context, "userId");
        termCodeInput = activity.upcNumberField.getText().toString().trim();
        isAgent = SecurePreferenceHelper.getSecureString(activity.getActivity(), "isAgent");
        agentId = SecurePreferenceHelper.getSecureString(activity.getActivity(), "agentId");
        entityTypeName = SecurePreferenceHelper.getSecureString(activity.getActivity(),
                "entityTypeName");
    }

    /**
     * Writes moduleCode "MNP" onto the fragment before the call, so later fragment code sees it
     * too, and returns whatever sendCifSubmission gives.
     */
    @Override
    protected Response runInBackground(Void... params) {

        activity.moduleCode = "MNP";
        // For example, isAgent "y" with agentId "A1" sends "A1", while isAgent "N" sends the empty
        // string even when agentId is set.
        if (isAgent != null && isAgent.equalsIgnoreCase("Y")) {
            if (agentId != null) {
                agentIDForService = agentId;
            }
        }

        // agentFlag follows prepaidNeoFlag: "Y" only for a case-insensitive "Y", and "N" for null,
        // empty or any other value.
        if (activity.prepaidNeoFlag != null && !activity.prepaidNeoFlag.isEmpty() && activity.prepaidNeoFlag.equalsIgnoreCase("Y")) {
            agentFlag = "Y";
        } else {
            agentFlag = "N";
        }

        // Argument order must match sendCifSubmission's parameters: "N" is passed as a fixed
        // value, and the foreign flags come straight from the fragment.
        response = activity.formRequestService
                .sendCifSubmission(activity.context, activity.transactionId, activationType,
                        activationSubType, retailerCodeParam, entityTypeId,
                        agentIDForService, circleCode, activity.retailerUserId,
                        activity.moduleCode, termCodeInput, entityTypeName, agentFlag, "N",
                        activity.foreignFlag, activity.foreignLiveCircles);
        return response;
    }

    /**
     * Runs the base handling first and acts only on a non-null response. The inner and outer
     * blocks both catch every exception and only log it. A malformed array therefore leaves the
     * fragment on the current step, keeping any values already written before the failure.
     */
    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // The response data is read as text and parsed as a JSON array before the success
                // check; a non-success response passes this same text to handleVersionResponse.
                String statusDetail = response.getData().toString();
                JSONArray jArray = JsonUtils.parseArray(statusDetail);

                if (statusDetail != null) {
                    try {
                        if (response.isSuccess()) {

                            // When length() is 2, the visa, subscriber type and treatment keys come
                            // from getJSONObject(0) and the POS data from getJSONObject(1). Otherwise the POS data comes
                            // from getJSONObject(0) and those lookup keys are not read.
                            if (jArray.length() == 2) {
                                JSONObject obj = null;
                                obj = jArray.getJSONObject(0);

                                // Each of the three keys is saved only when present and non-empty,
                                // so an absent or empty value keeps the previously stored
                                // preference.
                                if (obj.has("visaType")) {
                                    String visaType = obj.getString("visaType");
                                    if (visaType != null && !visaType.isEmpty()) {
                                        SecurePreferenceHelper.saveSecureString(activity.context, "visaTypeList", visaType);
                                    }
                                    AppLogger.info(activity.TAG + " visaType  : " + visaType);
                                }

                                if (obj.has("typeOfSubscriber")) {
                                    String typeOfSubscriber = obj.getString("typeOfSubscriber");
                                    if (typeOfSubscriber != null && !typeOfSubscriber.isEmpty()) {
                                        SecurePreferenceHelper.saveSecureString(activity.context, "typeOfSubscriber", typeOfSubscriber);
                                    }
                                    AppLogger.info(activity.TAG + " visaType  : " + typeOfSubscriber);
                                }

                                if (obj.has("Treatment")) {
                                    String treatment = obj.getString("Treatment");
                                    if (treatment != null && !treatment.isEmpty()) {
                                        SecurePreferenceHelper.saveSecureString(activity.context, "treatmentList", treatment);
                                    }
                                    AppLogger.info(activity.TAG + " visaType  : " + treatment);
                                }

                                obj = jArray.getJSONObject(1);
                                // getString throws when requiredGeoTag or cifNumber is missing,
                                // which ends handling in the catch without moving to the retailer
                                // step.
                                String isGeoTaggingRequired = obj.getString("requiredGeoTag");
                                String cifNumber = obj.getString("cifNumber");

                                // If the key is absent, or isNull() is true for it, the fragment's
                                // current value is left in place.
                                if (obj.has("posCode") && !obj.isNull("posCode")) {
                                    activity.posCode = obj.getString("posCode");
                                }

                                if (obj.has("posName") && !obj.isNull("posName")) {
                                    activity.posName = obj.getString("posName");
                                }

                                if (obj.has("termCode") && !obj.isNull("termCode")) {
                                    activity.termCode = obj.getString("termCode");
                                }

                                // hh is the 12-hour clock with its AM/PM marker, so 14:05:09 is
                                // written as 02:05:09 PM, as the response's own timestamp. The
                                // contract is filled before the session timer restarts.
                                if (obj.has("timeStampAmPm")) {
                                    String timeStampAmPm = obj.getString("timeStampAmPm");
                                    DateFormat formatter = new SimpleDateFormat(
                                            "dd:MM:yyyy hh:mm:ss aa");
                                    String timeStampDate = formatter.format(new Date());

                                    activity.customerContract.setServerTimestamp(timeStampAmPm);
                                    activity.customerContract.setDeviceTimestamp(timeStampDate);
                                    // The restart happens only when timeStampAmPm is present;
                                    // without it both contract timestamps keep their old values.
                                    activity.sessionTimer.restart();
                                }

                                // These saves come after the updates above, so each preference
                                // holds the new value or, when the response had none, the
                                // fragment's earlier value.
                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "posName", activity.posName);
                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "posCode", activity.posCode);
                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "termCode", activity.termCode);

                                // setCifId receives cifNumber exactly as read, with no empty
                                // check.
                                activity.customerContract.setCifId(cifNumber);

                                // AppState.requiredGeoTag is set to the requiredGeoTag value read
                                // above.
                                AppState.requiredGeoTag = isGeoTaggingRequired;

                                // Moves on last, after the POS and geotag values are set above.
                                activity.goToRetailerStep();
                            } else {
                                // Covers any array length other than two, including one. An empty
                                // array makes getJSONObject(0) throw into the catch. The POS
                                // object is element 0, the visa, subscriber and treatment keys are
                                // not read, and the rest mirrors the two-element branch step for
                                // step.
                                JSONObject obj = null;
                                obj = jArray.getJSONObject(0);
                                String isGeoTaggingRequired = obj.getString("requiredGeoTag");
                                String cifNumber = obj.getString("cifNumber");

                                if (obj.has("posCode") && !obj.isNull("posCode")) {
                                    activity.posCode = obj.getString("posCode");
                                }

                                if (obj.has("posName") && !obj.isNull("posName")) {
                                    activity.posName = obj.getString("posName");
                                }

                                if (obj.has("termCode") && !obj.isNull("termCode")) {
                                    activity.termCode = obj.getString("termCode");
                                }

                                // Same timestamp handling as the two-element branch: the server
                                // text and the locally formatted time go on the contract, and the
                                // session timer restarts.
                                if (obj.has("timeStampAmPm")) {
                                    String timeStampAmPm = obj.getString("timeStampAmPm");
                                    DateFormat formatter = new SimpleDateFormat(
                                            "dd:MM:yyyy hh:mm:ss aa");
                                    String timeStampDate = formatter.format(new Date());

                                    activity.customerContract.setServerTimestamp(timeStampAmPm);
                                    activity.customerContract.setDeviceTimestamp(timeStampDate);
                                    activity.sessionTimer.restart();
                                }

                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "posName", activity.posName);
                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "posCode", activity.posCode);
                                SecurePreferenceHelper.saveSecureString(activity.getActivity(),
                                        "termCode", activity.termCode);

                                activity.customerContract.setCifId(cifNumber);

                                AppState.requiredGeoTag = isGeoTaggingRequired;

                                // Called only after the geotag and POS values are stored, as in
                                // the other branch.
                                activity.goToRetailerStep();
                            }
                        } else {
                            // Failure responses are handed over with both the raw text and the
                            // response; no POS, CIF or geotag values are changed for them.
                            activity.handleVersionResponse(statusDetail, response);

                        }
                    } catch (Exception e) {
                        AppLogger.errorWithThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
