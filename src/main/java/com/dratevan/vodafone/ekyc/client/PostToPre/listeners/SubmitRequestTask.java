/*
 * Submits the filled session to the server in the background and turns the reply into a message on
 * the consent fragment. runInBackground marks the session with the vidEnabled flag and calls
 * submitCif. handleResponse clears the loader flag and swaps three known server messages for local
 * texts. On success it logs any cifId and shows the submitted message; on failure it plays a sound
 * and either raises an upgrade dialog or shows the message.
 */
package com.dratevan.vodafone.ekyc.client.PostToPre.listeners;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.core.json.cache.SharedCacheStore;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class SubmitRequestTask extends BaseProgressTask
{

    /**
     * The activity passed in, used as the Context for the network call.
     */
    private Context context;
    /**
     * Server message after the replacements; it starts empty, and showErrorDetails reads it, so
     * handleResponse must set it before calling that method.
     */
    String result;
    final SubscriberConsentFragment fragment;

    /**
     * doInBackground and onPostExecute only delegate, so the real work is in runInBackground and
     * handleResponse.
     */
    @Override
    protected Response doInBackground(final Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(final Response response) {
        handleResponse(response);
    }

    public SubmitRequestTask(final SubscriberConsentFragment fragment, final Activity activity, final boolean showProgress) {
        super(activity, showProgress);
        result = "";
        this.fragment = fragment;
        context = activity;
    }

    @Override
    protected Response runInBackground(final Void... params) {
        Response response = null;
        // With no session no request is sent and null is returned, which handleResponse treats as
        // nothing to show apart from clearing the flags.
        if(this.fragment.session != null) {
            fragment.session.setIs2P5(fragment. vidEnabled);
            response = fragment.configService.submitCif(context, this.fragment.session);
        }
        return response;
    }

    @Override
    protected void handleResponse(final Response response) {
        try {
            super.handleResponse(response);

            fragment.loader.setCifLoading(false);
            if(response != null) {
                final String data = response.getData().toString();
                if(data != null) {
                    result = response.getMessage().toString();
                    // Replace some server messages with friendlier texts
                    if(result.trim().equalsIgnoreCase(this.fragment.getResources().getString(R.string.city_provided_donot_belong_to_home_circle)))
                        result = this.fragment.getResources().getString(R.string.seem_to_be_an_outstation_customer);
                    // Each check compares the trimmed message ignoring case, and the checks run in
                    // sequence on the possibly replaced value.
                    if(result.trim().equalsIgnoreCase(this.fragment.getResources().getString(R.string.city_provided_are_invalid)))
                        result = this.fragment.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
                    if(result.trim().equalsIgnoreCase(this.fragment.getResources().getString(R.string.city_state_provided_not_associated)))
                        result = this.fragment.getResources().getString(R.string.problem_with_city_state_mapping);
                    if(response.isSuccess())
                    {
                        try
                        {
                            // The data is parsed as a JSON array and only its first object is
                            // checked for cifId; a parse failure is reported and logged, but the
                            // success path still goes on.
                            JSONArray objOA = new JSONArray(data);
                            if(objOA.getJSONObject(0).has("cifId"))
                                AppLogger.info((new StringBuilder()).append(SubscriberConsentFragment.tag).append("CIF Id :").append(objOA.getJSONObject(0).getString("cifId")).toString());
                        }
                        catch(JSONException e)
                        {
                            this.fragment.errorReporter.logException(e);
                            AppLogger.errorWithThrowable(e);
                        }
                        // The status text is passed to SoundPlayer on both the success and the
                        // failure path.
                        SoundPlayer.playSound(this.fragment.getActivity(), response.getStatus().toString());
                        // Shown with proceed true, this message makes MessageActionListener clear
                        // the session and return home once it is acknowledged.
                        this.fragment.showConsentMessage(this.fragment.getResources().getString(R.string.your_request_has_submitted), true);
                    } else
                    {
                        SoundPlayer.playSound(this.fragment.getActivity(), response.getStatus().toString());
                        showErrorDetails(data, response);
                    }
                } else
                {
                    fragment.showConsentMessage(result, true);
                }
            }
          // Cleared after every handled reply, including a null one, and again in the catch, so
          // the flag does not stay set after this method.
          fragment.submitInProgress = false;
        }
        catch(Exception e)
        {
          fragment.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    /**
     * Loads the error data into the shared cache store and reads description and upgrade from it.
     * A message containing the new-version text opens the titled dialog for upgrade major, the
     * plain upgrade dialog for minor, and nothing for any other value; any other message is shown
     * with proceed true.
     */
    private void showErrorDetails(final String data, final Response response)
    {
        final SharedCacheStore cache = SharedCacheStore.getInstance();
        cache.load(data);
        final String description = cache.getString("description");
        if(result.contains("There is a new version available.")) {
            final String upgrade = cache.getString("upgrade");
            if(upgrade.equals("major"))
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), data, result, description);
            if(upgrade.equals("minor"))
                (new UpgradeManager()).showUpgradeDialog(fragment.getActivity(), data, result);
        } else {
            fragment.showConsentMessage(result, true);
        }
    }

}
