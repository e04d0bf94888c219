/*
 * Sends a delete request for one agent and updates the manage-agents screen from the reply. The
 * background step passes the agent values given to the constructor, plus the activity's device
 * info, fingerprint info and VID flag, to the activity's service under the "deleteAgentRdServices"
 * action. The result step reports success, shows an upgrade dialog when the server asks for one,
 * or resets the scan prompt and shows the failure message.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class DeleteAgentTask2 extends BaseProgressTask {

  final NewActivityManageAgents agents;
  private String agentCode = "";
  private String agentCategory = "";
  private String agentSubCode = "";
  private String agentType;
  private String agentPhone;
  private String retailerCode = "";
  private String deviceSerial = "";
  Response result = null;

  @Override
  protected Response doInBackground(Void... params) {
    return runInBackground(params);
  }

  @Override
  protected void onPostExecute(Response result) {
    handleResponse(result);
  }

  @Override
  protected com.dratevan.network.communication.Response runInBackground(Void... params) {
    AppLogger.info(NewActivityManageAgents.logTag + " TaskDeleteAgent _agentCode :" + agentCode);
    com.dratevan.network.communication.Response response = null;

    // The device info, fingerprint info and VID flag are read from the activity when this step
    // runs, not when the task is built.
    response = agents.manageAgentsService.submitVerification(agentCode, agentCategory, "deleteAgentRdServices", activity, agents.deviceInfo, agents.fpInfo, agentType, agentPhone, retailerCode, agents.vidFlag, deviceSerial);

    return response;
  }

  @Override
  protected void handleResponse(com.dratevan.network.communication.Response result) {
    super.handleResponse(result);
    if (result != null) {
      String data = result.getData() == null ? null : result.getData().toString();
      AppLogger.info(NewActivityManageAgents.logTag + " deleteAgentWithFingerPrintAuthenticationTask message :");
      String message = result.getMessage().toString();
      if (data != null) {
        if (result.isSuccess()) {
          agents.errorReporter.trackEvent("Non Activation Event Status", "Delete Agent Status", "SUCCESS");
          agents.showAgentActionResult(message, true);
        } else {
          agents.errorReporter.trackEvent("Non Activation Event Status", "Delete Agent Status", message);

          // On failure the reply data is loaded into the shared cache store so that its
          // "description" and "upgrade" keys can be read, and the description goes to the
          // major-upgrade dialog.
          SharedCacheStore store = SharedCacheStore.getInstance();
          store.load(data);
          String deviceStatusCode = store.getString("description");

          // The upgrade path is chosen by matching this exact text inside the message. An
          // "upgrade" value of "major" shows the titled dialog, "minor" shows a dialog from a new
          // UpgradeManager, and any other value shows nothing.
          if (result.getMessage().toString().contains("There is a new version available.")) {
            String forceUpdate = store.getString("upgrade");
            if (forceUpdate.equals("major")) {
              UpgradeManager.showDialogWithTitle(activity, data, result.getMessage(), deviceStatusCode);
            }
            if (forceUpdate.equals("minor")) {
              UpgradeManager controller = new UpgradeManager();
              controller.showUpgradeDialog(activity, data, result.getMessage());
            }
          } else {
            // On a licensed device the prompt is reset to iris scanning and the iris icon turns
            // green; otherwise the finger prompt may be reset.
            if (LicenseUtil.isLicensedDevice(activity)) {
              agents.fingerStatusView.setText(agents.getResources().getString(R.string.touch_to_scan_iris));
              agents.scanIrisImage.setBackgroundResource(R.drawable.iris_green);
            } else if (agents.fingerEnabled && agents.fingerStatusView.getText().toString().equals(agents.getResources().getString(R.string.plug_in_the_device)) || agents.fingerStatusView.getText().toString().equals(agents.getResources().getString(R.string.scanned_successfully))) {
              agents.fingerStatusView.setText(agents.getResources().getString(R.string.touch_to_scan_finger));
              agents.scanFingerImage.setBackgroundResource(R.drawable.select_finger_icon);
            }
            // Every failure that is not an upgrade notice ends here, with the server message shown
            // as a failure.
            agents.showAgentActionResult(result.getMessage().toString(), false);
          }
        }
      } else {
        // With no data payload the message is still shown with the success flag set to true,
        // whatever isSuccess reports.
        agents.showAgentActionResult(message, true);
      }
    }
  }

  private Activity activity;

  /**
   * Passes true as the base task's second argument, which the other tasks here name
   * showProgressDialog or enableProgress.
   */
  public DeleteAgentTask2(NewActivityManageAgents agents, Activity activity, String agentCode, String agentCategory, String agentSubCode, String agentType, String agentPhone, String retailerCode, String deviceSerial) {
    super(activity, true);
    this.agents = agents;
    this.activity = activity;
    this.agentCode = agentCode;
    this.agentCategory = agentCategory;
    this.agentSubCode = agentSubCode;
    this.agentType = agentType;
    this.agentPhone = agentPhone;
    this.retailerCode = retailerCode;
    this.deviceSerial = deviceSerial;
  }

}
