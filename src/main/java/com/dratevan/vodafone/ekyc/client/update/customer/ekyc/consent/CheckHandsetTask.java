/*
 * Asks the server for the 4G status of a mobile number and applies the answer to the owning
 * CustomerMsisdnFragment. runInBackground calls owner.updateFacade.check4GStatus. handleResponse
 * saves the server message, stores the is4GSIM and handsetType values in secure preferences and
 * owner.sessionData, and then calls owner.routeVerificationFlow. On failure, connectivity and
 * new-version messages go to handleUpgradeMessage. Any other failure marks the SIM as not
 * 4G-eligible and continues the flow.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

public class CheckHandsetTask extends BaseProgressTask {
    /**
     * All state this task reads or changes lives on this fragment: its facade, pendingResult,
     * sessionData, resources and the flow callbacks.
     */
    final CustomerMsisdnFragment owner;

    private Activity activity;
    private JSONObject sessionParams = null;
    private JSONObject deviceParams = null;
    private String mobileNumber = "";
    Response response = null;

    public CheckHandsetTask(CustomerMsisdnFragment outer, Activity activity , String msisndNo, JSONObject sessionParameters, JSONObject deviceParameters) {
        super(activity, true);
        owner = outer;
        this.activity = activity;
        this.mobileNumber = msisndNo;
        this.sessionParams = sessionParameters;
        this.deviceParams = deviceParameters;
    }


    @Override
    protected Response runInBackground(@SuppressWarnings("unchecked") Void... params) {
        // owner.pendingResult is the home circle that VerifyMsisdnTask stores when it is
        // non-empty, so running verification first changes what this check sends.
        response = owner.updateFacade.check4GStatus(activity,mobileNumber,sessionParams,deviceParams,owner.pendingResult);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if(response!=null){
                JSONArray arr=null;
                String responseData=null;
                // If getData() returns null, the resulting exception is caught by the outer catch
                // and only logged, and the flow does not continue.
                responseData=response.getData().toString();
                JSONObject jsonObject=null;
                String handsetType,is4gSim;
                if(responseData!=null){

                    String status=response.getMessage();
                    if(status!=null){
                        // The message is saved under msg4GStatus before the success test, so both
                        // outcomes leave it in secure preferences.
                        SecurePreferenceHelper.saveSecureString(owner.getActivity(), "msg4GStatus", status);
                    }

                    if(response.isSuccess()){
                        try {
                            arr=new JSONArray(responseData);
                            // Only the first element is read, and both keys must be present. If
                            // either is missing, nothing is stored, but routeVerificationFlow
                            // still runs.
                            if(arr!=null && !arr.isEmpty()){
                                jsonObject=arr.getJSONObject(0);
                                if(jsonObject!=null && jsonObject.has("is4GSIM") && jsonObject.has("handsetType")){
                                    is4gSim=jsonObject.getString("is4GSIM");
                                    handsetType=jsonObject.getString("handsetType");

                                    SecurePreferenceHelper.saveSecureString(owner.getActivity(), "handsetType",
                                            handsetType);

                                    if (owner.sessionData!=null) {
                                        // Both setters receive the same flag, so the two session
                                        // properties stay equal.
                                        owner.sessionData.setIs4GEligible(is4gSim);
                                        owner.sessionData.setIs4gEligible(is4gSim);
                                        owner.sessionData.setHandsetType(handsetType);
                                    }
                                }
                            }

                            // A JSONException from parsing skips this call, so a malformed success
                            // body stops the flow after logging.
                            owner.routeVerificationFlow();

                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }
                    }else{
                        String message = response.getMessage();
                        // The two connectivity messages and the new-version notice go to
                        // handleUpgradeMessage. Any other failure is recorded as a non-4G SIM and
                        // the flow continues.
                        if (message != null && (message.equals(owner.getResources().getString(R.string.pls_chek_ur_internet_conn)) || message.equals(
                                owner.getResources().getString(R.string.no_internet_connectivity)) || message.contains("There is a new version available."))) {
                            handleUpgradeMessage(responseData, response);
                        } else
                        {
                            if (owner.sessionData != null){
                                owner.sessionData.setIs4GEligible("N");
                                owner.sessionData.setIs4gEligible("N");
                            }
                            owner.routeVerificationFlow();
                        }
                    }

                }
            }
        }catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * The whole response body is loaded into the shared cache store, and the upgrade and
     * description keys are read from it. "major" shows a titled dialog with the description, and
     * "minor" shows the plain upgrade dialog. Any other value shows nothing. The two connectivity
     * messages fall to the else branch and show a failed response dialog.
     */
    private void handleUpgradeMessage(String responseData, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        sharedCacheStore.load(responseData);
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgrade = sharedCacheStore.getString("upgrade");
            String description = sharedCacheStore.getString("description");
            if (upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(owner.getActivity(), responseData, response.getMessage(), description);
            }
            if (upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(owner.getActivity(), responseData, response.getMessage());
            }

        } else {
            owner.showResponseDialog(response, false, "");
        }
    }
}
