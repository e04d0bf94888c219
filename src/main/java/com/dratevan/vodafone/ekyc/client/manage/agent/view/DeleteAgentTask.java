/*
 * Submits a delete-agent request with biometric data to the service in the background and updates
 * the manage-agents screen with the outcome. The constructor captures the agent code, user and
 * retailer IDs, user type, biometric data, device serial and token. runInBackground adds the
 * screen's device info, finger info and VID flag, and calls submitVerification with
 * "deleteAgentRdServices". handleResponse tracks a status event and shows the message on success.
 * On failure, handleFailure reads the response data through the shared cache store and either
 * offers an app upgrade or resets the scan prompt before showing the error.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class DeleteAgentTask extends BaseProgressTask {
    final NewActivityManageAgents agents;
    private String userId = "";
    private String deviceSerial = "";
    private String token = "";
    private String retailerCode = "";
    private String agentCode = "";
    Response response = null;
    private Activity activity;
    private String userType;
    private String bioData;

    public DeleteAgentTask(NewActivityManageAgents activityManageAgents, Activity activity, String agentCode, String userId, String retailerCode, String userType, String bioData, String deviceSerial, String token) {
        // The progress display is always on for this task, unlike the add and OTP tasks, which
        // take it as a constructor argument.
        super(activity, true);
        this.agents = activityManageAgents;
        this.activity = activity;
        this.agentCode = agentCode;
        this.userId = userId;
        this.retailerCode = retailerCode;
        this.userType = userType;
        this.bioData = bioData;
        this.deviceSerial = deviceSerial;
        this.token = token;
    }

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response result) {
        handleResponse(result);
    }

    @Override
    protected Response runInBackground(Void ... voidArray) {
        AppLogger.info(NewActivityManageAgents.logTag + " TaskDeleteAgent _agentCode :" + this.agentCode);
        // The screen's deviceInfo, fpInfo and vidFlag are read when the background work runs, not
        // when the task is built.
        return this.agents.manageAgentsService.submitVerification(this.agentCode, this.userId, "deleteAgentRdServices", this.activity, agents.deviceInfo, agents.fpInfo, this.userType, this.bioData, this.deviceSerial, agents.vidFlag, this.token);
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (response != null) {
            String data = response.getData() == null ? null : response.getData().toString();
            AppLogger.info(NewActivityManageAgents.logTag + " deleteAgentWithFingerPrintAuthenticationTask message :");
            String message = response.getMessage().toString();
            if (data != null) {
                if (response.isSuccess()) {
                    this.agents.errorReporter.trackEvent("Non Activation Event Status", "Delete Agent Status", "SUCCESS");
                    // Success is tracked with the fixed label "SUCCESS" rather than with the
                    // server message.
                    this.agents.showAgentActionResult(message, true);
                } else {
                    this.agents.errorReporter.trackEvent("Non Activation Event Status", "Delete Agent Status", message);
                    this.handleFailure(data, response);
                }
            } else {
                // A response without data is still shown with success true, whatever isSuccess
                // returns.
                this.agents.showAgentActionResult(message, true);
            }
        }
    }

    /**
     * Loads the failure data into the SharedCacheStore singleton. It reads "description" and, for
     * upgrade notices, "upgrade" from it.
     */
    private void handleFailure(String data, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(data);
        String description = sharedCacheStore.getString("description");
        // Upgrade notices are recognised only by this exact substring. "major" opens the titled
        // dialog with the description, "minor" opens the upgrade dialog, and any other value shows
        // nothing. No error message is shown on this branch.
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = sharedCacheStore.getString("upgrade");
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(this.activity, data, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                new UpgradeManager().showUpgradeDialog(this.activity, data, response.getMessage());
            }
        } else {
            // On a licensed device, the iris prompt text and the green iris image are restored.
            if (LicenseUtil.isLicensedDevice(this.activity)) {
                this.agents.fingerStatusView.setText(this.agents.getResources().getString(R.string.touch_to_scan_iris));
                this.agents.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
            } else if (this.agents.fingerEnabled && this.agents.fingerStatusView.getText().toString().equals(this.agents.getResources().getString(R.string.plug_in_the_device)) || this.agents.fingerStatusView.getText().toString().equals(this.agents.getResources().getString(R.string.scanned_successfully))) {
                this.agents.fingerStatusView.setText(this.agents.getResources().getString(R.string.touch_to_scan_finger));
                this.agents.scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // The failure message is shown after any prompt reset, with success false.
            this.agents.showAgentActionResult(response.getMessage().toString(), false);
        }
    }
}
