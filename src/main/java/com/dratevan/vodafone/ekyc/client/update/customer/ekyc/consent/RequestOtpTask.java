/*
 * Requests an OTP through owner.updateFacade, passing owner.otpOnAlternate, and then picks the
 * next screen from the reply. On success the otpId of the first JSON element is saved to secure
 * preferences. A response dialog follows, its third argument chosen from owner.sessionData's flow
 * type and the only4GAllowed and onlyBaseAllowed flags of owner.activationFacade. On failure,
 * connectivity and new-version messages go to handleUpgradeMessage. Other failures either call
 * owner.verifyAndProceed or, in base verification, show the "otp" dialog.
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

public class RequestOtpTask extends BaseProgressTask {
    final CustomerMsisdnFragment owner;

    private String mobileNumber="";
    private Activity activity;
    Response response = null;

    public RequestOtpTask(CustomerMsisdnFragment outer, Activity activity, String msisndNo) {
        super(activity, true);
        owner = outer;
        this.activity = activity;
        this.mobileNumber = msisndNo;
    }


    @Override
    protected Response runInBackground(@SuppressWarnings("unchecked") Void... params) {
        // otpOnAlternate is set to "N" by VerifyMsisdnTask when a dongle number has no alternate
        // number. Any other value comes from the fragment.
        response = owner.updateFacade.requestOtp(activity,owner.otpOnAlternate);
        return response;
    }

    @Override
    protected void handleResponse( Response response) {
        try {
            super.handleResponse(response);
            if(response!=null){
                JSONArray arr=null;
                String responseData=null;
                responseData=response.getData().toString();
                if(responseData!=null){
                    if(response.isSuccess()){
                        try {

                            arr=new JSONArray(responseData);
                            // This overwrites any otpId that VerifyMsisdnTask saved under the same
                            // key. A missing otpId raises JSONException, which is logged, and no
                            // dialog appears.
                            String otpId = arr.getJSONObject(0).getString("otpId");
                            SecurePreferenceHelper.saveSecureString(owner.getActivity(), "otpId", otpId);
                            // The order of the checks matters. A simEx4GUpgrade flow (any case)
                            // with only4GAllowed is tested first. Base verification needs both
                            // flags. For example, "baseVerification" with only onlyBaseAllowed set
                            // falls through to the hitFor4G dialog.
                            if (owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")){
                                owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.hitFor4G));
                            }else if (owner.activationFacade.hasValue("onlyBaseAllowed") && owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("baseVerification")){
                                owner.showResponseDialog(response, response.isSuccess(), "otp");
                            }else {
                                owner.showResponseDialog(response, response.isSuccess(), owner.getResources().getString(R.string.hitFor4G));
                            }
                        } catch (JSONException e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    }else{
                        String message =response.getMessage();
                        // These are the same three message tests that CheckHandsetTask uses.
                        if(message!=null && ( message.equals(owner.getResources().getString(R.string.pls_chek_ur_internet_conn))||message.equals(owner.getResources().getString(R.string.no_internet_connectivity))||message.contains("There is a new version available."))){
                            handleUpgradeMessage(responseData, response);
                        }else{
                            // The 4G-upgrade flow and the default case both continue through
                            // verifyAndProceed. Only base verification with both flags set shows
                            // the "otp" dialog, passing isSuccess as false.
                            if (owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade")){
                                owner.verifyAndProceed();
                            }else if (owner.activationFacade.hasValue("onlyBaseAllowed") && owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("baseVerification")){
                                owner.showResponseDialog(response, response.isSuccess(), "otp");
                            }else {
                                owner.verifyAndProceed();
                            }

                        }
                    }
                }

            }

        }catch (Exception e) {
            AppLogger.errorWithThrowable(e);

        }

    }

    /**
     * Matches CheckHandsetTask's handler: "major" or "minor" in the cached upgrade key chooses the
     * dialog for a new-version message, and any other matched message shows a failed response
     * dialog.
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
