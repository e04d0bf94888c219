/*
 * Sends the subscriber consent to the server in the background, with the biometric and device
 * details held on the consent fragment, and reports the result. The request id is the session's
 * transaction id taken when the task is built, or empty with no session. A reply with data is
 * shown with proceed true on success. On failure a sound plays and either an upgrade dialog opens
 * or the capture prompt is reset and the message is shown with proceed false.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.view.View;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.client.util.LicenseUtil;
import com.dratevan.core.json.cache.SharedCacheStore;

class SubscriberConsentTask extends BaseProgressTask
{

    /**
     * Fixed at construction, so a later change to the session's transaction id does not affect
     * this request.
     */
    private final String requestId;
    private final String requestValue;
    private final String requestKey;
    final SubscriberConsentFragment fragment;

    SubscriberConsentTask(final SubscriberConsentFragment fragment, final Activity activity, final boolean showProgress, final String requestKey, final String requestValue)
    {
        super(activity, showProgress);
        this.fragment = fragment;
        this.requestKey = requestKey;
        this.requestValue = requestValue;
        requestId = fragment.session != null ? fragment.session.getTransactionId() : "";
    }

    @Override
    protected Response doInBackground(final Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(final Response response) {
        handleResponse(response);
    }

    @Override
    protected Response runInBackground(final Void... params)
    {
        // All other arguments are read from the fragment when the background work runs, not when
        // the task is built; the fixed request name and Y are passed as given.
        return fragment.configService.submitSubscriberConsent(fragment.getActivity(), fragment.aadhaarNumber, "subscriberConsentRdServicesPostToPre", fragment.transactionId, "Y", fragment.deviceInfo, fragment.fpInfo, requestKey, requestValue, fragment.vidNumber, fragment.vidEnabled,requestId);
    }

    @Override
    protected void handleResponse(final Response response)
    {
        try
        {
            super.handleResponse(response);
            if(response != null) {
                // A null data value is handled here: the message is then shown with proceed true,
                // without a sound or upgrade handling.
                final String data = response.getData() != null ? response.getData().toString() : null;
                final String message = response.getMessage().toString();
                if(data != null) {
                    if(response.isSuccess())
                        fragment.showConsentMessage(message, true);
                    else {
                        SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                        showErrorDetails(data, response);
                    }
                } else {
                    fragment.showConsentMessage(message, true);
                }
            }
            // submitInProgress is cleared whether the reply was null, handled, or made the code
            // throw.
            fragment.submitInProgress = false;
        }
        catch(Exception e)
        {
            AppLogger.errorWithThrowable(e);
            fragment.submitInProgress = false;
        }
    }

    /**
     * Reads description and upgrade from the data loaded into the shared cache store: major opens
     * the titled dialog, minor the plain one, and any other value opens nothing. Unlike
     * SubmitRequestTask, the raw server message is used here.
     */
    private void showErrorDetails(final String data, final Response response)
    {
        final SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(data);
        final String description = cache.getString("description");
        if(response.getMessage().toString().contains("There is a new version available.")) {
            final String upgrade = cache.getString("upgrade");
            if(upgrade.equals("major"))
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), data, response.getMessage(), description);
            if(upgrade.equals("minor"))
                (new UpgradeManager()).showUpgradeDialog(fragment.getActivity(), data, response.getMessage());
        } else {
            // Reset the capture prompt so the subscriber can scan again
            if(LicenseUtil.isLicensedDevice(fragment.getActivity())) {
                fragment.statusText.setText(fragment.getResources().getString(R.string.scan_your_iris));
                fragment.irisImage.setBackgroundResource(R.drawable.iris_green);
            } else {

                // && binds tighter than ||, so the "scanned successfully" text resets the prompt
                // regardless of requesting.
                if(fragment.requesting && fragment.statusText.getText().toString().equals(fragment.getResources().getString(R.string.plug_in_the_device))||
                        fragment.statusText.getText().toString().equals(fragment.getResources().getString(R.string.scanned_successfully))) {
                    fragment.statusText.setText(fragment.getResources().getString(R.string.touch_to_scan_finger));
                    fragment.fingerPrintIcon.setBackgroundResource(R.drawable.select_finger_icon);
                }
            }
            // The error is then shown with proceed false.
            fragment.submitButton.setVisibility(View.GONE);
            // Because proceed is false, acknowledging this message makes MessageActionListener
            // reset the prompt, hide submit, and restart capture polling when requesting is false.
            fragment.showConsentMessage(response.getMessage().toString(), false);
        }
    }

}
