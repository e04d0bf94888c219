/*
 * Sends the retailer authentication request on a background thread and applies the outcome to
 * RetailerVerificationFragment. runInBackground adds the stored serial number and vendor name to
 * the constructor's values and the fragment's captured device and fingerprint data, then calls
 * aadhaarActivationFacade.authenticate. handleResponse plays a status sound and takes one of three
 * paths: it turns the first record of a success payload into POS details for
 * SimexDetailDialogFragment, sends a failure payload to the upgrade or error dialogs, or shows the
 * bare message when there is no payload. The fragment's flagAddAgent is cleared when handling
 * ends, including when it throws an Exception.
 */
package com.dratevan.vodafone.ekyc.client.simex.registration;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.util.AgentUidManager;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONArray;
import org.json.me.JSONException;
import org.json.me.JSONObject;

public class SubmitRetailerVerificationTask extends BaseProgressTask {
    final RetailerVerificationFragment fragment;
    /**
     * Keeps the last response from runInBackground; handleResponse works from its parameter, which
     * shadows this field.
     */
    Response result = null;
    private Activity activity;
    private String simexActivationText;
    private String serviceName;
    private String retailerAadhaarNumber;
    private String verifierType;
    private String retailerCode;
    private String deviceInfo;
    private String userId = "";
    private String vidNumber;
    private String authToken;
    private String uidValue = "";

    /**
     * Only forwards to runInBackground; onPostExecute likewise forwards to handleResponse, so the
     * work lives in those two methods.
     */
    @Override
    protected Response doInBackground(Void... params) {
        return this.runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        this.handleResponse(response);
    }

    public SubmitRetailerVerificationTask(RetailerVerificationFragment fragment,
                                          Activity activity, String simexActivationText,
                                          String serviceName, String retailerAadhaarNumber,
                                          String verifierType, String retailerCode,
                                          String deviceInfo, String userId, String vidNumber
            , String authToken, String uidValue) {

        super(activity, true);
        // Both activity and fragment are kept: the request and upgrade dialogs use activity, while
        // preference reads and UI updates go through the fragment.
        this.fragment = fragment;
        this.activity = activity;
        this.simexActivationText = simexActivationText;
        this.serviceName = serviceName;
        this.retailerAadhaarNumber = retailerAadhaarNumber;
        this.verifierType = verifierType;
        this.retailerCode = retailerCode;
        this.deviceInfo = deviceInfo;
        this.userId = userId;
        this.vidNumber = vidNumber;
        this.authToken = authToken;
        this.uidValue = uidValue;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // Preferences are read here on the background thread via fragment.getActivity(), which
        // returns null once the fragment is no longer attached.
        String strSrNo = SecurePreferenceHelper.getSecureString(
                fragment.getActivity(),
                "srNo");
        String strVendorName = SecurePreferenceHelper
                .getSecureString(
                        fragment.getActivity(),
                        "vendorName");
        // The constructor's deviceInfo (the value of simexActivationObj.getImsiNo() at submit
        // time) and fragment.deviceInfo are separate arguments; fpInfo and vidEnabledFlag come
        // from the fragment when the task runs, not when it was created.
        result = fragment.aadhaarActivationFacade.authenticate(
                activity, simexActivationText, serviceName,
                retailerAadhaarNumber, verifierType, retailerCode,
                deviceInfo, fragment.deviceInfo, fragment.fpInfo, userId
                , strSrNo, strVendorName, vidNumber, authToken, fragment.vidEnabledFlag, uidValue);

        return result;
    }

    @Override
    protected void handleResponse(Response result) {
        try {
            // The base handling runs first, before result is checked for null.
            super.handleResponse(result);
            if (result != null) {

                String message = "";
                // The payload's string form is reparsed as a JSON array on success or loaded into
                // SharedCacheStore on failure; a null payload takes the plain message path.
                String resultArray = result.getData() != null ? result.getData().toString() : null;
                String description = result.getMessage();

                if (resultArray != null) {
                    if (result.isSuccess()) {
                        // play success sound
                        SoundPlayer.playSound(fragment.getActivity(),
                                result.getStatus().toString());
                        try {

                            // Only the first record is used. posCode, posAadhaarNumber, posAckId,
                            // posPoa and posName are required, and a missing one, or an empty
                            // array, throws JSONException, which is logged and ends handling with
                            // no message shown.
                            JSONArray records = new JSONArray(resultArray);
                            JSONObject object = records.getJSONObject(0);

                            String posPosCode = object.getString("posCode");
                            String posAgentName = "";
                            String posAadharNo = object
                                    .getString("posAadhaarNumber");
                            String posAckId = object.getString("posAckId");
                            String posPoa = object.getString("posPoa");
                            String posName = object.getString("posName");

                            if (object.has("posAgentPic")) {
                            }

                            // Optional keys leave their variable as the empty string when absent.
                            if (object.has("posAgentName")) {
                                posAgentName = object
                                        .getString("posAgentName");
                            }
                            String agentID = "";
                            if (object.has("agentId")) {
                                agentID = object
                                        .getString("agentId");
                            }
                            // Agent bookkeeping needs a value for strManageAgentsCircles, a real
                            // agentId from the API (not empty and not the text "null"), and
                            // existing details in manageAgentsFacade for the fragment's
                            // retailerAadhaarNumber, which is empty after a VID or UID submit.
                            if (fragment.validationFacade.hasValue("strManageAgentsCircles") && agentID != null && !agentID.isEmpty()
                                    && !agentID.equalsIgnoreCase("null")) {
                                boolean exists = fragment.manageAgentsFacade.hasMnpDetails(fragment.retailerAadhaarNumber);
                                if (exists) {
                                    fragment.recordAgentVerification(posAgentName, agentID);
                                }
                            }

                            if (object.has("uid")) {
                                String uidFromApi = object
                                        .getString("uid");
                                // The API's uid is handed to AgentUidManager only when this task
                                // started without a UID, so a caller-supplied UID is not replaced.
                                if (uidValue == null || uidValue.isEmpty()) {
                                    AgentUidManager.manageAgentUid(fragment.getActivity(), fragment.manageAgentsFacade, fragment.verifierType, posAgentName, agentID, fragment.retailerAadhaarNumber, uidFromApi);
                                }
                            }

                            String successMessage = fragment.getResources().getString(
                                    R.string.aadhar_authentication_successful);

                            // prepare aadhaar authenticated pos details
                            JSONObject posDetails = new JSONObject();
                            // Keys are display labels rather than API field names; the same JSON
                            // goes to SimexDetailDialogFragment's static holder and to secure
                            // preferences under RetailerAuthorization.
                            posDetails.put("Pos Code", posPosCode);
                            posDetails.put("Name", posName);
                            posDetails.put("Agent name", posAgentName);
                            posDetails.put("Aadhar no", posAadharNo);
                            posDetails.put("Aadhar acknowledgment id",
                                    posAckId);
                            posDetails.put("Address of POS",
                                    posPoa);

                            // set to static object
                            SimexDetailDialogFragment
                                    .setDetails(posDetails);
                            SecurePreferenceHelper.saveSecureString(fragment.getActivity()
                                            .getApplicationContext(),
                                    "RetailerAuthorization",
                                    posDetails.toString());

                            // This is the string ResultNavigationCallback compares against to open
                            // the details screen.
                            message = successMessage;

                            fragment.showMessage(message, true);
                            // The agent row is hidden only after the whole success path completes;
                            // a parse failure leaves it visible.
                            fragment.agentRowView.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            fragment.errorLogger.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }

                    } else {  //if result is not success
                        // play failure sound
                        SoundPlayer.playSound(fragment.getActivity(),
                                result.getStatus().toString());
                        // This method sets title to handle version upgrade or any other error message
                        handleVersionOrError(resultArray, result);
                    }

                } else {
                    // With no payload the response message is shown with true, as on success; the
                    // error path below passes false.
                    message = description;
                    fragment.showMessage(message, true);
                }
            }
            // Cleared on every path that returns normally, which lets SubmitAadhaarClickListener
            // accept the next tap.
            fragment.flagAddAgent = false;
        } catch (Exception ex) {
            AppLogger.errorWithThrowable(ex);
            fragment.flagAddAgent = false;
        }
    }

    /**
     * Handle Upgrade or any error dialog
     */
    private void handleVersionOrError(String resultArray, Response result) {
        // The failure payload is loaded into the shared store instance, and its description
        // becomes the dialog title.
        SharedCacheStore store = SharedCacheStore.getInstance();
        store.load(resultArray);
        String dialogTitle = store.getString("description");

        // check if result contains version update information or other failure message
        if (result.getMessage().toString().contains("There is a new version available.")) {

            // Only the exact values "major" and "minor" show a dialog: major through the static
            // titled dialog, minor through a new UpgradeManager without that title.
            String majorMinor = store.getString("upgrade");
            if (majorMinor.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity,
                        resultArray, result.getMessage(), dialogTitle);
            }
            if (majorMinor.equals("minor")) {
                UpgradeManager manager = new UpgradeManager();
                manager.showUpgradeDialog(activity,
                        resultArray, result.getMessage());
            }

        } else {
            // On a licensed device the prompt and image are reset to iris scanning before the
            // error message is shown.
            if (LicenseUtil.isLicensedDevice(activity)) {
                fragment.fingerPrintStateView.setText(fragment.getResources().getString(R.string.touch_to_scan_iris));
                fragment.imgScanIris.setBackgroundResource(R.drawable.iris_green);
            }
            fragment.showMessage(result.getMessage().toString(), false);
        }
    }
}
