/*
 * Calls sendSmsToRm through simexActivationFacade with a given SIM type and only plays the result
 * sound. runInBackground first reads the logged-in number from secure preferences into the
 * fragment. It then sends that number with the identifier, SIM number, type and the fragment's
 * lastEsimNumber. handleResponse shows no dialog and clears pendingFlag on every path.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class SubmitSimexTask extends BaseProgressTask {
    final NonEkycNumberFragment parent;
    Response response = null;
    private String identifier;
    private String simNumber;
    private Activity activity;
    private String simType;


    public SubmitSimexTask(final NonEkycNumberFragment parent, final Activity activity,
                           final String identifier, final String simNumber, final String simType) {
        super(activity, true);
        this.parent = parent;
        this.activity = activity;
        this.identifier = identifier;
        this.simNumber = simNumber;
        this.simType = simType;
    }

    @Override
    protected Response runInBackground(final Void... voids) {
        // The logged-in number is read at send time and stored on the fragment before the call.
        parent.pendingFieldThree = SecurePreferenceHelper.getSecureString(parent.getActivity(), "loggedInNO");

        response = parent.simexActivationFacade.sendSmsToRm(activity, identifier, simNumber, simType, parent.lastEsimNumber, parent.pendingFieldThree);
        return response;

    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // getData is dereferenced without a null check here. A reply without data raises
                // an exception, which the catch handles by clearing pendingFlag.
                String data = response.getData().toString();
                if (data != null) {
                    response.getMessage();
                    if (response.isSuccess()) {
                        // Both outcomes only play the status sound; nothing else is shown to the
                        // user.
                        SoundPlayer.playSound(parent.getActivity(), response.getStatus().toString());
                    } else {
                        SoundPlayer.playSound(parent.getActivity(), response.getStatus().toString());
                    }
                }
            }
            parent.pendingFlag = false;
        } catch (Exception e) {
            parent.pendingFlag = false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
