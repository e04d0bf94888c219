/*
 * Runs the retailer Aadhaar authentication call off the UI thread and turns its result into
 * dialogs and stored retailer data. doInBackground delegates to runInBackground, which loads srNo
 * into the fragment, blanks the Aadhaar number and secondary value when a source is given, and
 * calls the fragment's simexActivationFacade. onPostExecute passes the Response to handleResponse.
 * On success it parses the first JSON array element, saves retailer fields to secure preferences,
 * hands a details object to SimexDetailDialogFragment and shows the success dialog. A failure that
 * carries data goes to handleUpdateMessage, and each path through handleResponse ends by clearing
 * fragment.submitInProgress.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class AuthenticationTask extends BaseProgressTask {

    final SimexRegistrationFragment fragment;

    private Activity activity;

    /**
     * Holds the last result of runInBackground; it is kept on the task as well as returned.
     */
    Response response = null;

    private String authCode;

    private String authType;

    private String aadhaarNumber;

    private String mobileNumber;

    private String otpValue;

    private String secondaryValue;

    private String requestType;

    /**
     * The empty default is replaced by whatever the constructor receives, including null.
     */
    private String entityCode = "";

    /**
     * No code here assigns this field beyond its declaration, so the facade receives an empty
     * extra value.
     */
    private String extra = "";

    private String aadhaarSource = "";

    JSONObject posDetails;

    JSONObject agentDetails;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public AuthenticationTask(SimexRegistrationFragment fragment, Activity activity, String authCode,
            String authType, String aadhaarNumber, String mobileNumber, String otpValue, String requestType,
            JSONObject posDetails, JSONObject agentDetails, String entityCode, String secondaryValue,
            String aadhaarSource) {
        super(activity, true);
        this.fragment = fragment;
        this.activity = activity;
        this.authCode = authCode;
        this.authType = authType;
        this.aadhaarNumber = aadhaarNumber;
        this.mobileNumber = mobileNumber;
        this.otpValue = otpValue;
        this.requestType = requestType;
        this.posDetails = posDetails;
        this.agentDetails = agentDetails;
        this.entityCode = entityCode;
        this.secondaryValue = secondaryValue;
        this.aadhaarSource = aadhaarSource;
    }

    @Override
    protected Response runInBackground(Void... params) {

        // srNo is written to the fragment first because the facade call below reads it back as
        // fragment.srNo.
        fragment.srNo = SecurePreferenceHelper.getSecureString(fragment.getActivity(), "srNo");

        // With a given source the Aadhaar number and secondary value are not sent
        if (aadhaarSource == null || aadhaarSource.isEmpty() || aadhaarSource.equalsIgnoreCase("null")) {
            // Null, empty and the literal text "null" all become an empty source. For example, a
            // source stored as "null" is sent as "" and the Aadhaar number is kept.
            aadhaarSource = "";
        } else {
            aadhaarNumber = "";
            secondaryValue = "";

        }

        // Runs on the background thread; the fragment's deviceModel and vidEnabledFlag are read at
        // the moment of the call.
        response = fragment.simexActivationFacade.authenticate(activity, authCode, authType, aadhaarNumber,
                mobileNumber, otpValue, requestType, posDetails, agentDetails, entityCode, fragment.srNo,
                fragment.deviceModel, secondaryValue, extra, fragment.vidEnabledFlag, aadhaarSource);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            // The base handling runs first, even when the response is null.
            super.handleResponse(response);
            // A null response shows no dialog but still reaches the submitInProgress reset below.
            if (response != null) {
                // A null data object leaves responseData null, so the server message is shown
                // below.
                String responseData = response.getData() == null ? null : response.getData().toString();
                String message = response.getMessage();

                if ((null != responseData)) {
                    if (response.isSuccess()) {
                        // Both the success and failure branches play a sound chosen by the
                        // response status before doing anything else.
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        try {
                            // Only the first array element is read. An empty array, or a missing
                            // posCode, posAadhaarNumber, posAckId or posPoa, throws JSONException,
                            // which is logged and leaves no dialog shown.
                            JSONArray jsonArray = new JSONArray(responseData);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String posCode = jsonObject.getString("posCode");
                            // posName and posAgentName are optional and stay empty when the
                            // response lacks them.
                            String posName = "";
                            String posAgentName = "";
                            String posAadhaarNumber = jsonObject.getString("posAadhaarNumber");

                            String posAckId = jsonObject.getString("posAckId");
                            String posPoa = jsonObject.getString("posPoa");

                            if (jsonObject.has("posName")) {
                                posName = jsonObject.getString("posName");
                                // entityName is overwritten only when the response carries
                                // posName; otherwise the earlier stored value remains.
                                SecurePreferenceHelper.saveSecureString(fragment.getActivity(), "entityName", posName);
                            }

                            if (jsonObject.has("uid")) {
                                String mUid = jsonObject.getString("uid");
                                SecurePreferenceHelper.saveSecureString(fragment.getActivity().getApplicationContext(),
                                        "uid", mUid);
                            }
                            SecurePreferenceHelper.saveSecureString(fragment.getActivity().getApplicationContext(),
                                    "retailerAadharNo", posAadhaarNumber);
                            AppLogger.verbose("log retailerAadharNo saved");
                            if (jsonObject.has("posAgentPic")) {
                            }
                            if (jsonObject.has("posAgentName")) {
                                posAgentName = jsonObject.getString("posAgentName");
                            }
                            String responseMessage = fragment.getResources().getString(
                                    R.string.aadhar_authentication_successful);
                            // The keys are readable labels. The same object goes to the detail
                            // fragment and, as JSON text, to secure preferences under
                            // RetailerAuthorization.
                            JSONObject details = new JSONObject();
                            details.put(
                                    "Pos Code",
                                    posCode
                                    );
                            details.put("Name", posName);
                            details.put("Agent name", posAgentName);

                            details.put("Aadhar no", posAadhaarNumber);

                            details.put("Aadhar acknowledgment id", posAckId);
                            details.put("Address of POS", posPoa);

                            // setDetails is static, so the detail fragment created later can read
                            // these details without being handed them.
                            SimexDetailDialogFragment.setDetails(details);
                            SecurePreferenceHelper
                                    .saveSecureString(fragment.getActivity().getApplicationContext(),
                                            "RetailerAuthorization", details.toString());
                            // AuthResultCallback opens the detail screen only for exactly this
                            // success string.
                            fragment.showDialog(responseMessage, true);

                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            fragment.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                    } else {
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        // Failure data is first checked for an upgrade notice before any plain
                        // error dialog is shown.
                        handleUpdateMessage(responseData, response);
                    }
                } else {
                    fragment.showDialog(message, true);
                }
            }
            // Cleared on the normal exit so that a new submit can start.
            fragment.submitInProgress = false;
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            // Any other exception is logged and still clears the flag, so the submit state cannot
            // stay set after a failure.
            fragment.submitInProgress = false;
        }
    }

    /**
     * Loads the failure data into the shared cache, then branches on the message text. A message
     * containing the new-version sentence opens a major or minor upgrade dialog, chosen by the
     * cached upgrade field; any other message is shown in a dialog with false as its second
     * argument.
     */
    private void handleUpdateMessage(String responseData, Response response) {
        SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(responseData);

        String description = cache.getString("description");
        // This is a substring test on fixed English text, so a server message worded differently
        // falls through to the plain dialog.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = cache.getString("upgrade");
            // Both checks are independent ifs; an upgrade value other than major or minor shows no
            // dialog.
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, responseData, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity, responseData, response.getMessage());
            }
        } else {
            fragment.showDialog(response.getMessage().toString(), false);
        }
    }

}
