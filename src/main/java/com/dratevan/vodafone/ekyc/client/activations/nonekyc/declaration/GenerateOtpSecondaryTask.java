/*
 * Requests a secondary OTP in the background from the fragment's prepaid service using the
 * subscriber request, then handles the reply once the task completes. On success it reads OtpId
 * and ExpirationTime from the first object of the JSON array in the response data into static
 * fields of PoiPoaDeclarationFragment, then shows a confirmation dialog with the server message.
 * On failure it loads the data into the shared cache and either offers an app upgrade or shows the
 * message as an alert.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.network.communication.Response;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.util.JsonUtils;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class GenerateOtpSecondaryTask extends BaseProgressTask
{
    public GenerateOtpSecondaryTask(PoiPoaDeclarationFragment outer, Activity activity, boolean isVisible)
    {
        super(activity, isVisible);
        this.outer =outer;
    }
    
    @Override
    protected Response runInBackground(final Void... pArgs)
    {
        response = outer.prepaidService.generateOtp(outer.getActivity(),"generateNonEkycOtp", outer.buildSubscriberRequest());
        return response;
    }
    
	@Override
    protected void handleResponse(final Response response)
    {
        super.handleResponse(response);
        if (response != null)
        {
            final String message = response.getMessage().toString();
            final String status = response.getData().toString();
            JSONArray returnObjArray = JsonUtils.parseArray(status);
            if (response.isSuccess())
            {
                try
                {
                    JSONObject otpObject = returnObjArray.getJSONObject(0);
                    String otpId = otpObject.getString("OtpId");
                    // The expiration time goes into the static field lastEnteredNumber and the id
                    // into secondaryOtpId, so both outlive this task and the fragment instance.
                    PoiPoaDeclarationFragment.lastEnteredNumber = otpObject.getString("ExpirationTime");
                    PoiPoaDeclarationFragment.secondaryOtpId = otpId;
                }
                catch (JSONException e)
                {
                    // A JSON error is only printed; the confirmation dialog still appears.
                    e.printStackTrace();
                }
                outer.showConfirmationDialog(message, true);
            }
            else
            {
                SharedCacheStore cache = SharedCacheStore.getInstance();
                cache.load(status);
                String apkVersion = cache.getString("description");
                String upgradeType = "";

                // Upgrade handling needs the message to contain this exact sentence; the cache's
                // upgrade key then picks major, which calls UpgradeManager.showDialogWithTitle
                // with the description as version text, or minor, which uses showUpgradeDialog on
                // a new UpgradeManager. Any other value shows nothing.
                if (response.getMessage().toString().contains("There is a new version available."))
                {

                    upgradeType = cache.getString("upgrade");
                    cache.getString("downloadUrl");

                    if (upgradeType.equals("major"))
                    {
                        UpgradeManager.showDialogWithTitle(outer.getActivity(), status, response.getMessage(), apkVersion);
                    }
                    if (upgradeType.equals("minor"))
                    {
                        UpgradeManager upgradeManager = new UpgradeManager();
                        upgradeManager.showUpgradeDialog(outer.getActivity(), status, response.getMessage());
                    }
                }
                else
                {
                    // Every other failure shows the server message as an alert.
                    outer.showAlertDialog(response.getMessage(), false);
                }
            }
        }
    }
    
    private Response response;
    final PoiPoaDeclarationFragment outer;
    private String inputOne = "";
    private String inputTwo = "";
    private String inputThree = "";
}
