/*
 * Handles the OK button of dialogs raised by CustomerMsisdnFragment and picks the next step from
 * the dialog's tag. The isDongle tag reveals the alternate-number OTP controls, and otp goes
 * straight to routing. hitFor4G may first record the roaming eligibility flag from the response
 * data, then routes directly or goes through verifyAndProceed, depending on the facade keys and
 * flow type. Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

import org.json.me.JSONArray;
import org.json.me.JSONException;

class DialogResultHandler implements SyncCallback
{
    final CustomerMsisdnFragment owner;
    final String flowTag;
    final Response response;

    DialogResultHandler(CustomerMsisdnFragment owner, String flowTag, Response response)
    {
        this.owner=owner;
        this.flowTag=flowTag;
        this.response=response;
    }
    @Override
    public void onProceed()
    {
        // isDongle and hitFor4G are compared exactly against string resources; otp is compared
        // without regard to case.
        if(flowTag.equals(owner.getResources().getString(R.string.isDongle)))
        {
            owner.setAlternateVisible(true);
        }
        else if (flowTag.equals(owner.getResources().getString(R.string.hitFor4G)))
        {
            // Only the roaming message triggers parsing: the data must be a JSON array whose first
            // object may carry is4Geligible. A value of N later stops verifyAndProceed from
            // starting the handset check, and a parse failure is logged and leaves the flag as it
            // was.
            if (response.getMessage().toString().contains("Customer on Roaming. Please visit your home circle/state and re-try the re-verification process."))
            {
                try
                {
                    owner.is4gRoamingResponse = new JSONArray(response.getData().toString());
                    if (owner.is4gRoamingResponse.getJSONObject(0).has("is4Geligible") && owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible") != null)
                    {
                        owner.is4gRoamingEligible = owner.is4gRoamingResponse.getJSONObject(0).getString("is4Geligible");
                        AppLogger.info("UCEVerifyCust :flow _is4GRoamingEligible: " + owner.is4gRoamingEligible);
                    }
                }
                catch (JSONException e)
                {
                    AppLogger.errorWithThrowable(e);
                }
            }
            // This branch needs only only4GAllowed, unlike the fragment's own checks. Restricted
            // base verification routes directly and so skips the segment and roaming checks.
            if (owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null
                    && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("simEx4GUpgrade"))
            {
                owner.verifyAndProceed();
            }
            else if (owner.activationFacade.hasValue("onlyBaseAllowed") && owner.activationFacade.hasValue("only4GAllowed") && owner.sessionData.getFlowType() != null
                    && !owner.sessionData.getFlowType().isEmpty() && owner.sessionData.getFlowType().equalsIgnoreCase("baseVerification"))
            {
                owner.routeVerificationFlow();
            }
            else
            {
                owner.verifyAndProceed();
            }
        }
        else if(flowTag.equalsIgnoreCase("otp")){
            owner.routeVerificationFlow();
        }
    }

    @Override
    public void onCancel() {

    }
}
