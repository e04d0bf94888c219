/*
 * Runs when the result dialog is confirmed and decides where the add-agent screen goes next. A
 * flow not started from the menu first resets licensed devices to the iris prompt, while a menu
 * flow closes its timing metric. The screen then opens NewActivityManageAgents for menu flows or
 * verification-failure messages, and otherwise restarts device polling.
 */
package com.dratevan.vodafone.ekyc.client.manage.agent.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;

class ResultNavigationCallback implements SyncCallback
{

    /**
     * Chooses between staying on this screen and leaving it; it is separate from
     * activity.navigatedFromMenuDrawer, which is the value the next screen receives.
     */
    final boolean isNavigatedFromMenu;
    final String message;
    final AddAgentWithRetailerVerifActivity activity;

    ResultNavigationCallback( AddAgentWithRetailerVerifActivity activity, boolean isNavigated, String message )
    {
        this.activity = activity;
        this.isNavigatedFromMenu = isNavigated;
        this.message = message;
    }

    @Override
    public void onProceed()
    {
        if (!(isNavigatedFromMenu))
        {
            if (LicenseUtil.isLicensedDevice(activity))
            {
                activity.submitButton.setVisibility(View.GONE);
                activity.aadhaarFirstPart.requestFocus();
                activity.fingerPrintDeviceState.setText(activity.getResources().getString(R.string.touch_to_scan_iris));
                activity.irisImageView.setBackgroundResource(R.drawable.iris_green);
            }
        }
        if (isNavigatedFromMenu)
        {
            activity.analytics.markEnd("AATimeConsumed");
            activity.errorLogger.trackAddAgent("AATimeConsumed");
        }
        // Because of short-circuiting, message is only searched when the flow is not from the
        // menu. For example, a non-menu flow on a licensed device whose message contains the
        // agent-verification-failed text gets the iris reset above and still leaves for the agent
        // list.
        if (isNavigatedFromMenu || message.contains(activity.getResources()
                                                            .getString(R.string.verification_of_agent_failed)) || message.contains(activity.getResources()
                                                                                                                                           .getString(R.string.verification_of_agent_failed_iris)))
        {
            Intent intent = new Intent(activity, NewActivityManageAgents.class);
            intent.putExtra("isNavigatedFromMenuDrawerAgent", activity.navigatedFromMenuDrawer);
            // This callback does not finish the current activity.
            activity.startActivity(intent);
        } else
        {
            // Otherwise device polling starts, but only when no scan is in progress.
            if (!activity.scanInProgress)
            {
                activity.startScanning();
            }
        }
    }

    @Override
    public void onCancel()
    {
    }
}
