/*
 * Submits customer details for the number being activated and applies the server's reply to the
 * owning NumberSelectionFragment. The constructor copies the normalized phone and SIM and the
 * stored retailer and agent values while still on the creating thread. runInBackground sets the
 * fragment's search term, works out the agent id and flag, and calls
 * prepaidFacade.sendCifSubmission. handleResponse reads the reply as a JSON array and saves
 * subscriber options and point-of-sale codes to secure preferences. It then sets the CIF id,
 * geo-tag rule and timestamps and calls outer.proceedToDocuments; an unsuccessful reply goes to
 * outer.handleVersionResponse instead.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.util.AppState;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.me.JSONArray;
import org.json.me.JSONObject;

class ActivationDetailsTask extends BaseProgressTask {

    String sourceCode;
    String channelCode;
    String retailerCode;
    String entityTypeId;
    String retailerCodeBackup;
    String circleCode;
    String isAgent;
    String agentId;
    /**
     * Sent as the agent id, and empty unless isAgent is "Y" in any case and agentId is not null.
     */
    String effectiveAgentId = "";
    String entityTypeName;
    private Response response;
    /**
     * Reset in runInBackground on every run, so its initial empty value is never sent.
     */
    private String agentFlag = "";
    final NumberSelectionFragment outer;


    @Override
    protected Response doInBackground(Void... params) {
        // Only forwards, so all work goes through the base class's runInBackground and
        // handleResponse hooks.
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }


    public ActivationDetailsTask(NumberSelectionFragment outer, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.outer = outer;
        // These values depend on the outer fragment, so they are read once it is assigned
        sourceCode = outer.normalizedPhone;
        channelCode = outer.normalizedSim;
        retailerCode = SecurePreferenceHelper.getSecureString(outer.context, "retailerCode");
        entityTypeId = SecurePreferenceHelper.getSecureString(outer.context, "entityTypeId");
        // Read from the same "retailerCode" key as retailerCode, and this is the field passed to
        // sendCifSubmission.
        retailerCodeBackup = SecurePreferenceHelper.getSecureString(outer.context, "retailerCode");
        circleCode = SecurePreferenceHelper.getSecureString(outer.context, "circleCode");
        // These three values are read through outer.getActivity() rather than outer.context.
        isAgent = SecurePreferenceHelper.getSecureString(outer.getActivity(), "isAgent");
        agentId = SecurePreferenceHelper.getSecureString(outer.getActivity(), "agentId");
        entityTypeName = SecurePreferenceHelper.getSecureString(outer.getActivity(), "entityTypeName");
    }


    @Override
    protected Response runInBackground(Void... params) {

        // The term is written onto the fragment, so it stays set there after this task: "CYN" when
        // isCynSelected is true, otherwise "NEW".
        if (outer.isCynSelected) {
            outer.searchTerm = "CYN";
        } else {
            outer.searchTerm = "NEW";
        }
        if (isAgent != null && isAgent.equalsIgnoreCase("Y")) {
            if (agentId != null) {
                effectiveAgentId = agentId;
            }
        }

        // agentFlag is "Y" only when prepaidNeo equals "Y" ignoring case; a null, empty or any
        // other value gives "N".
        if ((outer.prepaidNeo != null) && (!outer.prepaidNeo.isEmpty())) {

            if (outer.prepaidNeo.equalsIgnoreCase("Y")) {
                agentFlag = "Y";
            } else {
                agentFlag = "N";
            }
        } else {
            agentFlag = "N";
        }
        // The result is kept in the response field as well as returned for handleResponse.
        response = outer.prepaidFacade.sendCifSubmission(outer.context, outer.deviceKey, sourceCode, channelCode, retailerCodeBackup, entityTypeId, effectiveAgentId, circleCode, outer.userId, outer.searchTerm, "", entityTypeName, agentFlag, outer.cynFlag, outer.nationalityFlag, outer.foreignNationalEnabled);

        return response;


    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // Base handling runs first, even when the response is null and nothing else happens.
            super.handleResponse(response);
            JSONObject jsonObject;
            if (response != null) {

                String data = response.getData().toString();
                JSONArray jsonArray = JsonUtils.parseArray(data);


                if (data != null) {

                    try {
                        // An unsuccessful reply skips all parsing and passes the raw data to
                        // outer.handleVersionResponse.
                        if (response.isSuccess()) {

                            // A two-element response carries the subscriber options first and the activation details second
                            if (jsonArray.length() == 2) {
                                // Each of the three option keys is saved only when present and
                                // non-empty; a present but empty value is only logged, so the
                                // previously stored value stays.
                                jsonObject = jsonArray.getJSONObject(0);
                                boolean isVisaType = jsonObject.has("visaType");
                                if (isVisaType) {
                                    String visaType = jsonObject.getString("visaType");
                                    if ((visaType != null) && (!visaType.isEmpty())) {
                                        SecurePreferenceHelper.saveSecureString(outer.context, "visaTypeList", visaType);

                                    }

                                    AppLogger.info(NumberSelectionFragment.TAG + " visaType  : " + visaType);

                                }

                                boolean isTypeOfSubscriber = jsonObject.has("typeOfSubscriber");
                                if (isTypeOfSubscriber) {
                                    String typeOfSubscriber = jsonObject.getString("typeOfSubscriber");
                                    if ((typeOfSubscriber != null) && (!typeOfSubscriber.isEmpty())) {
                                        SecurePreferenceHelper.saveSecureString(outer.context, "typeOfSubscriber", typeOfSubscriber);

                                    }

                                    AppLogger.info(NumberSelectionFragment.TAG + " visaType  : " + typeOfSubscriber);

                                }


                                boolean isTreatment = jsonObject.has("Treatment");
                                if (isTreatment) {
                                    String treatmentList = jsonObject.getString("Treatment");
                                    if ((treatmentList != null) && (!treatmentList.isEmpty())) {
                                        SecurePreferenceHelper.saveSecureString(outer.context, "treatmentList", treatmentList);

                                    }

                                    AppLogger.info(NumberSelectionFragment.TAG + " visaType  : " + treatmentList);

                                }


                                // Any other length, for example 1 or 3, takes element 0 as the
                                // details object.
                                jsonObject = jsonArray.getJSONObject(1);
                            } else {
                                jsonObject = jsonArray.getJSONObject(0);
                            }


                            // The fresh-SIM alert needs the key to be present, the
                            // "frcInterimCircles" feature to be on and a status of "SUCCESS".
                            // proceedToDocuments does not run after the alert.
                            if ((jsonObject.has("frcStatus")) && (!jsonObject.isNull("frcStatus"))) {
                                String frcStatus = jsonObject.getString("frcStatus");


                                if (outer.activationFacade.hasValue("frcInterimCircles")) {
                                    if (frcStatus != null && frcStatus.equalsIgnoreCase("SUCCESS")) {
                                        outer.showValidationAlert("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM.");
                                        return;
                                    }

                                }

                            }
                            // Unlike posCode, posName and termCode, these two keys are read with
                            // no has-check; with org.json a missing key throws, the inner catch
                            // logs it, and proceedToDocuments is not reached.
                            String requiredGeoTag = jsonObject.getString("requiredGeoTag");

                            String cifNumber = jsonObject.getString("cifNumber");

                            if ((jsonObject.has("posCode")) && (!jsonObject.isNull("posCode"))) {
                                outer.posCode = jsonObject.getString("posCode");
                            }

                            if ((jsonObject.has("posName")) && (!jsonObject.isNull("posName"))) {
                                outer.posName = jsonObject.getString("posName");
                            }

                            if ((jsonObject.has("termCode")) && (!jsonObject.isNull("termCode"))) {
                                outer.termCode = jsonObject.getString("termCode");
                            }

                            // Saved whether or not the reply carried them, so a missing key stores
                            // the fragment's earlier value.
                            SecurePreferenceHelper.saveSecureString(outer.getActivity(), "posName", outer.posName);
                            SecurePreferenceHelper.saveSecureString(outer.getActivity(), "posCode", outer.posCode);
                            SecurePreferenceHelper.saveSecureString(outer.getActivity(), "termCode", outer.termCode);


                            outer.activationRequest.setCifId(cifNumber);
                            // AppState.requiredGeoTag is static, so the value is visible outside
                            // this fragment.
                            AppState.requiredGeoTag = requiredGeoTag;
                            AppLogger.info(NumberSelectionFragment.TAG + " Constants.IS_GEOTAG_REQUIRED  : " + AppState.requiredGeoTag);
                            AppLogger.info(NumberSelectionFragment.TAG + " isRequiredGeoTag  : " + requiredGeoTag);

                            // Without "timeStampAmPm" the request timestamps are left as they were
                            // and appSettings is not restarted.
                            if (jsonObject.has("timeStampAmPm")) {
                                String timestampFromServer = jsonObject.getString("timeStampAmPm");
                                // 12-hour with its AM/PM marker, in the server timestamp's form, so
                                // 14:05:09 is written as 02:05:09 PM.
                                String timestampFromDevice = new SimpleDateFormat("dd:MM:yyyy hh:mm:ss aa").format(new Date());
                                outer.activationRequest.setServerTimestamp(timestampFromServer);
                                outer.activationRequest.setDeviceTimestamp(timestampFromDevice);
                                outer.appSettings.restart();
                            }
                            outer.proceedToDocuments();
                        } else {
                            outer.handleVersionResponse(data, response);
                        }
                    } catch (Exception e) {
                        // Parsing failures are only logged; the user sees no alert and the flow
                        // does not move on.
                        AppLogger.errorWithThrowable(e);
                    }


                }
            }


        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
