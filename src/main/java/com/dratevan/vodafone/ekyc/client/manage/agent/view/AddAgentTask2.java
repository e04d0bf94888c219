/*
 * Submits an outstation add-agent request for the AadhaarFingerprintFragment host and applies the
 * reply to it. runInBackground passes the constructor's mobile number, device id, OTP, retailer
 * code, address and city to host.manageAgentsFacade, along with the host's retailer number, device
 * and finger info, names and VID flag. handleResponse follows the same three-way split as the
 * other add-agent task, but stores the agent under the host's own name. It clears
 * host.submitInProgress on both normal and exceptional exit, which lets a new submit start.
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
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class AddAgentTask2 extends BaseProgressTask
{

    String mobileNumber = "", emailId = "", retailerCode = "", deviceId = "", otp = "", pincode = "", agentAddress = "",agentCity = "";
    Response response = null;
    private Activity activity;
    final AadhaarFingerprintFragment host;

    public AddAgentTask2(AadhaarFingerprintFragment host, Activity activity, String MobileNumberToShow, String deviceIdToShow, String OTP, String retailerCodeToshow, String AgentAddress, String AgentCity)
    {
        super(activity, true);
        this.host = host;
        this.activity = activity;
        this.mobileNumber = MobileNumberToShow;
        this.deviceId = deviceIdToShow;
        this.otp = OTP;
        this.retailerCode = retailerCodeToshow;
        this.agentAddress = AgentAddress;
        this.agentCity = AgentCity;
    }

    @Override
    protected Response runInBackground(Void... voids)
    {
        // Argument order differs from the constructor: address comes before the VID flag and city
        // comes last. Host fields are read at run time.
        response = host.manageAgentsFacade.submitOutstationRequest(activity, mobileNumber, host.retailerEtopNo, deviceId, host.deviceInfo, host.fpInfo, otp, retailerCode, host.firstName, host.middleName, host.lastName, agentAddress, host.vidEnabled, agentCity);
        return response;
    }

    @Override
    protected void handleResponse(Response response)
    {
        try{
            super.handleResponse(response);
            if (response != null)
            {
                // getMessage() is dereferenced directly, so a reply lacking a message throws here
                // and lands in the outer catch.
                String responseJson = response.getData() != null ? response.getData().toString() : null;
                String message = response.getMessage().toString();
                if (responseJson != null)
                {
                    if (response.isSuccess())
                    {
                        try
                        {
                            JSONArray requestedJson = new JSONArray(responseJson);
                            // Only agentCode is taken from the first array element. For data
                            // [{"agentCode":"C1"}] the store gets the host's agentName, code C1,
                            // this task's mobile number and a blank uid, and addMnpDetails saves
                            // it. An empty array or a missing key raises JSONException.
                            String agent_code = requestedJson.getJSONObject(0).getString("agentCode");
                            AppLogger.info(AadhaarFingerprintFragment.TAG + "Task Add Agent AgentName :" + host.agentName + " Agent Code :" + agent_code);
                            host.agentStore.setAgentName(host.agentName);
                            host.agentStore.setAgentCode(agent_code);
                            host.agentStore.setAgentMobileNo(mobileNumber);
                            host.agentStore.setUid("");
                            host.manageAgentsFacade.addMnpDetails(host.agentStore);
                            host.showDialogWithResult(message, response.isSuccess());

                        } catch(JSONException e)
                        {
                            // Exceptions caught here stop the success path before the dialog, yet
                            // control still reaches the flag reset below.
                            host.errorHandler.logException(e);

                            AppLogger.errorWithThrowable(e);
                            AppLogger.error(AadhaarFingerprintFragment.TAG + e);
                        }catch(Exception e)
                        {
                            AppLogger.errorWithThrowable(e);
                        }

                    } else
                    {
                        // For failed replies, the raw server message is sent as the event status.
                        host.errorHandler.trackEvent("Non Activation Event Status", "Add Agent Status", message);
                        handleStatusMessage(responseJson, response);
                    }
                } else
                {
                    host.showDialogWithResult(message, response.isSuccess());
                }
            }
            // Clearing the flag on both paths means the host accepts another submit even after a
            // null response or a thrown exception.
            host.submitInProgress = false;
        }catch (Exception ex)
        {
            host.submitInProgress = false;
            AppLogger.errorWithThrowable(ex);
        }
    }
    /**
     * Handles a failed reply that has data: the reply is loaded into the SharedCacheStore
     * singleton, and its description and upgrade keys are read from there.
     */
    private void handleStatusMessage(String responseJson, Response response)
    {

        SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(responseJson);
        String description = cache.getString("description");

        if (response.getMessage().toString().contains("There is a new version available."))
        {
            String upgrade = cache.getString("upgrade");
            // "major" gives a titled dialog carrying the description and "minor" gives the plain
            // upgrade dialog; other values show nothing, and the failure dialog is skipped too.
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
            // Licensed devices always get the iris prompt; the finger prompt check runs only on
            // other devices.
            if (LicenseUtil.isLicensedDevice(activity))
            {
                host.fingerPrintStatus.setText(host.getResources().getString(R.string.touch_to_scan_iris));
                host.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else if ((host.scanAllowed) && (host.fingerPrintStatus.getText().toString().equals(host.getResources().getString(R.string.plug_in_the_device))) || (host.fingerPrintStatus.getText().toString().equals(host.getResources()
                                                                                                                                                                                                               .getString(R.string.scanned_successfully))))
            {
                // Reached when scanAllowed is true and the status reads plug-in, or whenever it
                // reads scanned-successfully, because && binds tighter than ||.
                host.fingerPrintStatus.setText(host.getResources().getString(R.string.touch_to_scan_finger));
                host.fingerPrintImage.setBackgroundResource(R.drawable.select_finger_icon);
            }

            // Whatever the prompt, the submit button is hidden and the server message is shown
            // with the reply's success flag.
            host.submitButton.setVisibility(View.GONE);
            host.showDialogWithResult(response.getMessage().toString(),response.isSuccess());
        }
    }

}
