/*
 * Acts on the user's acknowledgement of a SIM activation message from NumberSelectionFragment. The
 * two checks are independent: a message containing the fresh-SIM rejection text opens
 * HomeScreenActivityNew, and a message equal to the frc_amnt_error resource prepares the
 * activation again and continues it.
 */
package com.dratevan.vodafone.ekyc.client.activations.fragments;

import android.content.Intent;
import android.os.AsyncTask;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class SimActivationCallback implements SyncCallback
{
    final String message;
    final NumberSelectionFragment owner;

    SimActivationCallback(NumberSelectionFragment fragment, String message)
    {
        owner = fragment;
        this.message = message;
    }

    @Override
    public void onProceed()
    {
        if (message.contains("Sorry ! This SIM cannot be activated. Please try again with a fresh SIM."))
        {
            Intent intent = new Intent(owner.getActivity(), HomeScreenActivityNew.class);
            owner.startActivity(intent);
        }
        if (message
                .equalsIgnoreCase(owner.getResources().getString(R.string.frc_amnt_error)))
        {

            owner.frcMandyFlag = SecurePreferenceHelper.getSecureString(owner.getActivity(), "isFrcMandy");
            owner.prepareActivation();

            // Continuing needs a selected activation from prepareActivation. The IS_CYN flag is
            // saved first; a CYN flow then blocks the number through RetryTask, while any other
            // flow cancels a running checkTask and goes straight to retailer authentication.
            if (owner.selectedActivation != null) {

                SecurePreferenceHelper.saveSecureBoolean(owner.context, "IS_CYN", owner.isCyn);

                if (owner.isCyn)
                {
                    RetryTask retryTask = new RetryTask(owner,owner.getActivity(), true);
                    retryTask.execute();

                } else {

                    if (owner.checkTask != null && owner.checkTask.getStatus() == AsyncTask.Status.RUNNING) {
                        owner.checkTask.cancel(true);
                    }

                    owner.goToRetailerAuth();

                }
            }
        }

    }

    @Override
    public void onCancel()
    {
    }
}
