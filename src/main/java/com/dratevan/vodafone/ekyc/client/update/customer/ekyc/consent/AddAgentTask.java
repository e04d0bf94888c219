/*
 * Sends the retailer verification request in the background, then turns the Response into UI
 * changes on the owning RetailerVerificationFragment. runInBackground passes the mobile number,
 * reference number, OTP and PIN, together with the owner's device and biometric fields, to
 * ekycApi.sendRetailerRequest. handleResponse first runs the base handling, then branches on
 * whether data is present and on the success flag. Success with data stores agentName and
 * agentCode in agentInfo and passes it to addMnpDetails; failure with data goes to
 * showErrorOrUpgrade; a response without data just shows its message. submitInProgress is cleared
 * at the end of handleResponse whether or not an exception was thrown.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;
import android.view.View;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

import org.json.me.JSONArray;
import org.json.me.JSONException;

/**
 * Async task that calls addAgentWithRetailerVerification. On success stores the agent details
 * through the facade; on failure shows an upgrade dialog or error alert.
 */
class AddAgentTask extends BaseProgressTask {

    /** Enclosing fragment reference for accessing non-static fields. */
    final RetailerVerificationFragment owner;

    /**
     * Set from the constructor and forwarded unchanged to sendRetailerRequest, as is pinCode
     * below.
     */
    private String otpCode		= "";

    private String pinCode 		= "";

    /**
     * Sent in the request and, on success, also stored as the agent's mobile number.
     */
    String mobileNumber			=	"";

    String lastName				=	"";

    /**
     * Holds the refNumber constructor argument, which goes into the customer-id slot of the
     * request.
     */
    String customerId 			=	"";

    String name					=	"";

    /**
     * Set by runInBackground and also returned from it; handleResponse works on the parameter it
     * receives.
     */
    Response response			=	null;

    /** Hosting activity reference. */
    private Activity hostActivity;

    /**
     * The true flag is forwarded to BaseProgressTask as given. hostActivity is kept separately so
     * that the upgrade dialogs have an Activity to attach to.
     */
    public AddAgentTask(RetailerVerificationFragment owner, Activity activity, String mobileNumber, String refNumber, String otpCode, String pinCode)
    {
        super(activity, true);
        this.owner = owner;
        this.hostActivity			= 	activity;
        this.mobileNumber 	= 	mobileNumber;
        this.customerId 	= 	refNumber;
        this.otpCode		= 	otpCode;
        this.pinCode		= 	pinCode;
    }

    @Override
    protected Response runInBackground(Void... params) {
        // The owner's deviceInfo, agentFpInfoJson and fpInfo are read when the task runs, not when
        // it is constructed. The "agentRdService" literal is passed as is.
        response = owner.ekycApi.sendRetailerRequest(mobileNumber, customerId, hostActivity, owner.deviceInfo, owner.agentFpInfoJson, owner.fpInfo, "agentRdService", otpCode, pinCode);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {

        try
        {
            // The base handling runs inside the try, so an exception from it still reaches the
            // catch that clears submitInProgress.
            super.handleResponse(response);
            if(response != null)
            {
                // getMessage() is dereferenced without a check. A null there throws into the outer
                // catch, which still clears submitInProgress.
                String responseStr = response.getData() == null ? null : response.getData().toString();
                String message	=	response.getMessage().toString();

                AppLogger.info(RetailerVerificationFragment.TAG+"addAgentWithRetailerVerifTask message :"+message);
                if(responseStr!=null)
                {
                    // When data is present and the response succeeded, the first array element
                    // must have both keys; otherwise getString throws, and the inner catch logs
                    // the error without showing any alert.
                    if(response.isSuccess())
                    {
                        try
                        {
                            // Example: for data [{"agentName":"A","agentCode":"7"}], agentInfo
                            // gets name A, code 7 and this task's mobileNumber.
                            JSONArray agentobject = new JSONArray(responseStr);
                            /* Store the agent details on the agent model */
                            String agentName = agentobject.getJSONObject(0).getString("agentName");
                            String agentCode = agentobject.getJSONObject(0).getString("agentCode");

                            owner.agentInfo.setAgentName(agentName);
                            owner.agentInfo.setAgentCode(agentCode);

                            owner.agentInfo.setAgentMobileNo(mobileNumber);
                            owner.ekycApi.addMnpDetails(owner.agentInfo);
                            // Shown only after addMnpDetails returns; if that call throws, the
                            // generic catch logs the error and no alert appears.
                            owner.showAlertWithCallback(message, response.isSuccess());
                        }
                        catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                            owner.analyticsTracker.logException(e);
                            AppLogger.errorWithThrowable(e);

                        }
                        catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }
                    else
                    {
                        // Failure with data: the upgrade check and the scan UI reset happen there.
                        showErrorOrUpgrade(responseStr, response);

                    }
                }
                else
                {
                    // Without data, the message is shown with the response's own success flag, so
                    // a success that carries no data still shows an alert.
                    owner.showAlertWithCallback(message, response.isSuccess());
                }
            }
            // Reached on every path that does not throw, including a null response, so the next
            // submit is allowed.
            owner.submitInProgress=false;
        }
        catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            owner.submitInProgress=false;
        }

    }

    /**
     * Parses the response data for a new-version flag. If present, shows the appropriate
     * upgrade dialog (major or minor); otherwise resets the scan UI and shows an error alert.
     */
    private void showErrorOrUpgrade(String responseStr, Response response) {
        // Loads responseStr into the shared SharedCacheStore instance, and the upgrade and
        // description keys are read from it.
        SharedCacheStore hashMap_cred = SharedCacheStore.getInstance();
        hashMap_cred.load(responseStr);
        // The upgrade branch is chosen by an exact substring match on the message, not by any
        // field in the data.
        if(response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade=hashMap_cred.getString("upgrade");
            String description = hashMap_cred.getString("description");

            // The major and minor checks are separate ifs, so any other upgrade value shows no
            // dialog and no alert.
            if(upgrade.equals("major"))
            {
                UpgradeManager.showDialogWithTitle(hostActivity, responseStr, response.getMessage(), description);
            }
            if(upgrade.equals("minor"))
            {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(hostActivity, responseStr, response.getMessage());
            }

        }else {

            // A licensed device goes back to the iris prompt. In both branches the submit button
            // is then hidden and the alert is shown.
            if(LicenseUtil.isLicensedDevice(owner.getActivity())){
                owner.fingerPrintDeviceState.setText(owner.getResources().getString(R.string.touch_to_scan_iris));
                owner.irisScanButton.setBackgroundResource(R.drawable.iris_green);
            }else{
                // && binds tighter than ||. The reset runs when fingerScanStarted is set and the state
                // reads plug-in, or when it reads scanned-successfully whatever fingerScanStarted is.
                if(owner.fingerScanStarted && owner.fingerPrintDeviceState.getText().toString().equals(owner.getResources().getString(R.string.plug_in_the_device))
                        ||owner.fingerPrintDeviceState.getText().toString().equals(owner.getResources().getString(R.string.scanned_successfully))){
                    owner.fingerPrintDeviceState.setText(owner.getResources().getString(R.string.touch_to_scan_finger));
                    owner.fingerScanButton.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            owner.submitButton.setVisibility(View.GONE);
            // This path is only reached when isSuccess was false, so the alert always receives
            // false here.
            owner.showAlertWithCallback(response.getMessage().toString(), response.isSuccess());
        }
    }
}
