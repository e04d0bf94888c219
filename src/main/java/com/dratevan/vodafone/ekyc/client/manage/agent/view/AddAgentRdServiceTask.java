/*
 * Submits an add-agent request of type "agentRdService" and turns the server's reply into updates
 * on the host activity. runInBackground sends the constructor's values through
 * host.applicationFacade, together with the host's device info, agent and finger JSON, VID number
 * and VID flag. handleResponse then branches on the Response. A successful reply with data records
 * the new agent and shows the result. A failed reply with data goes to handleStatusMessage for
 * upgrade prompts or a reset of the scan prompt, and a reply without data only shows its message.
 * A null response stops after the base class handling.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AddAgentRdServiceTask extends BaseProgressTask
{

    /**
     * agentName holds the constructor's agentNameToShow; on success it is saved as the agent's
     * mobile number, while the stored name comes from the reply.
     */
    String agentName = "", emailId = "", retailerCode = "", deviceId = "", otp = "", pincode = "";
    Response response = null;
    private Activity activity;
    final AddAgentWithRetailerVerifActivity host;

    public AddAgentRdServiceTask(AddAgentWithRetailerVerifActivity host, Activity activity, String agentNameToShow, String deviceIdToShow, String OTP, String retailerCodeToshow)
    {
        super(activity, true);
        this.host = host;
        this.activity = activity;
        this.agentName = agentNameToShow;
        this.deviceId = deviceIdToShow;
        this.otp = OTP;
        this.retailerCode = retailerCodeToshow;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        // The second argument is a fixed request type; the host fields are read at this moment
        // rather than captured in the constructor, so they must be filled before the task runs.
        response = host.applicationFacade.submitMnpRequest(activity, agentName, "agentRdService", deviceId, host.deviceInfoJson, host.agentFpInfoJson, host.fpInfoJson, otp, retailerCode, host.vidNumber, host.vidEnabledValue);
        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {

        // The base class sees the response first, including a null one.
        super.handleResponse(response);
        if (response != null)
        {
            String responseJson = response.getData() != null ? response.getData().toString() : null;
            // The message is read before the data is checked, so every non-null response is
            // expected to carry one.
            String message = response.getMessage().toString();
            if (responseJson != null)
            {
                if (response.isSuccess())
                {
                    try
                    {
                        // Only the first element is read. For data
                        // [{"agentName":"N1","agentCode":"C1"}] the store gets name N1, code C1
                        // and this task's agentName as the mobile number, and addMnpDetails saves
                        // it. An empty array or a missing key raises JSONException.
                        JSONArray requestedJson = new JSONArray(responseJson);
                        String agent_name = requestedJson.getJSONObject(0).getString("agentName");
                        String agent_code = requestedJson.getJSONObject(0).getString("agentCode");
                        AppLogger.info(AddAgentWithRetailerVerifActivity.TAG + "Task Add Agent AgentName :" + agent_name + " Agent Code :" + agent_code);
                        host.fingerPrintService.setAgentName(agent_name);
                        host.fingerPrintService.setAgentCode(agent_code);
                        host.fingerPrintService.setAgentMobileNo(agentName);
                        host.applicationFacade.addMnpDetails(host.fingerPrintService);
                        host.errorLogger.trackEvent("Non Activation Event Status", "Add Agent Status", "SUCCESS");
                        host.showResultDialog(message, response.isSuccess());
                    } catch(JSONException e)
                    {
                        host.errorLogger.logException(e);
                        AppLogger.errorWithThrowable(e);
                        AppLogger.error(AddAgentWithRetailerVerifActivity.TAG + e);
                    }catch(Exception e)
                    {
                        AppLogger.errorWithThrowable(e);
                    }
                } else
                {
                    host.errorLogger.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                    handleStatusMessage(responseJson, response);
                }
            } else
            {
                // Without data, the dialog gets the message and the success flag as they are.
                host.showResultDialog(message, response.isSuccess());
            }
        }
    }
    /**
     * Handles a failed reply that has data: the reply is loaded into the SharedCacheStore
     * singleton, and its description and upgrade keys are read back from there.
     */
    private void handleStatusMessage(String responseJson, Response response)
    {

        SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(responseJson);
        String description = cache.getString("description");

        if (response.getMessage().toString().contains("There is a new version available."))
        {
            String upgrade = cache.getString("upgrade");
            // "major" shows a titled dialog that includes the description and "minor" shows the
            // plain upgrade dialog; any other value shows neither, and the failure dialog below is
            // skipped as well.
            if (upgrade.equals("major"))
            {
                UpgradeManager.showDialogWithTitle(activity, responseJson, response.getMessage(), description);
            }

            if (upgrade.equals("minor"))
            {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity, responseJson, response.getMessage());
            }
        } else
        {
            // The finger prompt is reset when host.paused is true and the status reads plug-in, or
            // whenever it reads scanned-successfully, because && binds tighter than ||.
            if (((host.paused)) && (host.fingerPrintDeviceState.getText().toString().equals(host.getResources().getString(R.string.plug_in_the_device))) || (host.fingerPrintDeviceState.getText().toString().equals(host.getResources()
                                                                                                                                                                                                                                        .getString(R.string.scanned_successfully))))
            {
                host.fingerPrintDeviceState.setText(host.getResources().getString(R.string.touch_to_scan_finger));
                host.fingerPrintImageView.setBackgroundResource(R.drawable.select_finger_icon);
            }

            // The submit button is hidden on every failure that is not an upgrade notice, before
            // the dialog is shown.
            host.submitButton.setVisibility(View.GONE);
            host.showResultDialog(response.getMessage().toString(), response.isSuccess());
        }
    }
}
