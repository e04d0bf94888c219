/*
 * Reacts when the user proceeds past a result dialog, choosing one branch by comparing message
 * with string resources and the success flag. Branches are tried in order and only the first match
 * runs. The delete popup reopens the Aadhaar form, and the two agent-deleted messages remove the
 * agent view and reset the screen. A failure branches on whether the device is licensed, an
 * OTP-verified message shows the fingerprint scan or requests a retailer OTP, and a non-eKYC added
 * message may open the user profile. Because the failure checks come first, the last three
 * branches run only when success is true.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.profile.view.UserProfile;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class AgentActionResultCallback2 implements SyncCallback
{
    final NewActivityManageAgents agents;

    final String message;

    final boolean success;

    AgentActionResultCallback2(NewActivityManageAgents agents, String message, boolean success)
    {
        this.agents = agents;
        this.message = message;
        this.success = success;
    }

    @Override
    public void onCancel()
    {

    }

    @Override
    public void onProceed()
    {
        // Unlike the later branches, this one needs an exact match. The others use contains, so
        // extra text around the resource string still matches.
        if (message.equals(agents.getResources().getString(R.string.delete_popup)))
        {
            // Hides the agent icon, shows the Aadhaar form and empties its three boxes so the
            // retailer's Aadhaar is typed afresh.
            agents.agentIcon.setVisibility(View.GONE);
            agents.aadharView.setVisibility(View.VISIBLE);
            agents.doneButton.setVisibility(View.VISIBLE);
            agents.skipView.setVisibility(View.VISIBLE);
            agents.aadhaarFirstPart.setText("");
            agents.aadhaarSecondPart.setText("");
            agents.aadhaarThirdPart.setText("");
            agents.enterAadharView.setText(agents.getResources().getString(R.string.enter_retailers_Aadhar_no));
        }
        else if (message.contains(agents.getResources().getString(R.string.agent_deleted_successfully)))
        {
            // Removes the agent view, ends the "DATimeConsumed" timed event in both trackers,
            // drops statusText from the stored agents and clears the stored fingerprint.
            agents.removeAgentView(agents.agentView);
            agents.analyticsTracker.markEnd("DATimeConsumed");
            agents.errorReporter.trackDeleteAgent("DATimeConsumed");
            agents.manageAgentsService.removeMnpDetails(agents.statusText);
            agents.agentIcon.setVisibility(View.VISIBLE);
            agents.aadharView.setVisibility(View.GONE);
            agents.doneButton.setVisibility(View.GONE);
            agents.skipView.setVisibility(View.VISIBLE);
            agents.agentFingerPrint = "";

        }
        else if (!success && LicenseUtil.isLicensedDevice(agents))
        {
            // On a licensed device, a failed result keeps the form open and asks for an iris scan.
            // It focuses the first Aadhaar box and shows the green iris image.
            agents.doneButton.setVisibility(View.GONE);
            agents.aadhaarFirstPart.requestFocus();
            agents.fingerStatusView.setText(agents.getResources().getString(R.string.touch_to_scan_iris));
            agents.scanIrisImage.setBackgroundResource(R.drawable.iris_green);

        }

        else if (!success)
        {
            // On any other device, a failed result clears the stored fingerprint and reruns the
            // daily sync check unless a scan is running.
            agents.doneButton.setVisibility(View.GONE);
            agents.agentFingerPrint = "";
            if (!agents.scanRunning)
            {
                agents.checkDailySync();
            }
        }
        else if (message.contains(agents.getResources().getString(R.string.agent_otp_verified_successfully)))
        {
            // Acts only when the next button already reads one of the two OTP-verified labels,
            // compared ignoring case. With any other label nothing happens.
            if (agents.nextButton.getText().toString().equalsIgnoreCase("Agent OTP Verified successfully") || agents.nextButton.getText().toString().equalsIgnoreCase("Agent OTP Verified"))
            {
                // A visible submit button means the fingerprint scan image is shown next.
                // Otherwise a new retailer OTP is requested with an empty tag.
                if (agents.submitImageButton.getVisibility() == View.VISIBLE)
                {
                    agents.scanFingerImage.setVisibility(View.VISIBLE);
                    agents.doneButton.setVisibility(View.GONE);
                    agents.fingerStatusView.setVisibility(View.GONE);
                }
                else
                {
                    new GenerateOtpTask(agents, agents, true, "Retailer", "").execute();
                }
            }
        }

        else if (message.contains(agents.getResources().getString(R.string.agent_deleted_successfully_NonEkyc)))
        {
            // Same reset as the eKYC delete branch, except that it also hides the OTP panel and
            // leaves doneButton untouched.
            agents.removeAgentView(agents.agentView);
            agents.analyticsTracker.markEnd("DATimeConsumed");
            agents.errorReporter.trackDeleteAgent("DATimeConsumed");
            agents.manageAgentsService.removeMnpDetails(agents.statusText);
            agents.agentIcon.setVisibility(View.VISIBLE);
            agents.aadharView.setVisibility(View.GONE);
            agents.skipView.setVisibility(View.VISIBLE);
            agents.otpAddAgentPanel.setVisibility(View.GONE);

            agents.agentFingerPrint = "";

        }
        else if (message.contains(agents.getResources().getString(R.string.agent_added_successfully_NonEkyc)))
        {
            // Hides the Aadhaar form and OTP panel before deciding whether to open the profile
            // screen.
            agents.aadharView.setVisibility(View.GONE);
            agents.otpAddAgentPanel.setVisibility(View.GONE);

            try
            {

                // UserProfile opens only when the circle has "UserProfileCircleKey" and
                // agentFullName is not empty. agentFullName is passed as "AGENTID".
                if (agents.activationFacade.hasValue("UserProfileCircleKey") && !agents.agentFullName.equalsIgnoreCase(""))
                {
                    Intent userProfile = new Intent(agents, UserProfile.class);
                    Bundle b = new Bundle();
                    b.putString("AGENT_ADDED", "AgentaddedFromManageAgent");
                    b.putString("AGENTID", agents.agentFullName);
                    userProfile.putExtras(b);
                    agents.startActivity(userProfile);
                }
            }
            catch (Exception e)
            {
                // Any exception while building or starting the profile intent is only logged, and
                // the form stays hidden.
                AppLogger.errorWithThrowable(e);

            }

        }

    }
}
