/*
 * Submits the subscriber's CIF for the MNP activation on a background thread through the
 * fragment's mnpActivationFacade, then turns the server reply into a message for the user.
 * doInBackground and onPostExecute hand off to the BaseProgressTask hooks runInBackground and
 * handleResponse. Some server texts about city, state or pincode are swapped for clearer ones. On
 * success the returned CIF id is logged, a sound plays and the submitted confirmation is shown; on
 * failure a sound plays and either an upgrade dialog or the message follows. It clears the CIF
 * loading state that ResultHandlerCallback sets before starting it.
 */
package com.dratevan.vodafone.ekyc.client.mnp.aadhaar;

import android.app.Activity;
import android.content.Context;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.SoundPlayer;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONArray;
import org.json.me.JSONException;

public class CifSubmitTask extends BaseProgressTask {
    final SubscriberConsentFragment fragment;
    /**
     * Starts as the empty string and is filled from the response only when the response carries
     * data.
     */
    String resultMessage;
    /**
     * Kept from the constructor's activity and passed to submitCif.
     */
    private Context context;

    @Override
    protected Response doInBackground(Void... params) {
        return runInBackground(params);
    }

    @Override
    protected void onPostExecute(Response response) {
        handleResponse(response);
    }

    public CifSubmitTask(SubscriberConsentFragment fragment, Activity activity, boolean showProgress) {
        super(activity, showProgress);
        this.fragment = fragment;
        resultMessage = "";
        context = activity;
    }

    @Override
    protected Response runInBackground(Void params[]) {
        Response response = null;
        // Without a session manager no request is made and null is returned, so handleResponse
        // does nothing past the base handling and the loading reset.
        if(fragment.sessionManager != null) {
        	 AppLogger.info(SubscriberConsentFragment.tag + "MNP CIF Number :" + fragment.sessionManager.getNewConnectionDetails().getMnpCifNo() + "Verifier Code :" + fragment.sessionManager.getVerifierCode() + "Mobile Transaction Id :" + fragment.sessionManager.getMobileTransId() + "Entity Id :" + fragment.sessionManager.getEntityId());
            response = fragment.mnpActivationFacade.submitCif(context, fragment.sessionManager);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        // Busy is cleared first. This pairs with setCifLoading(true) in ResultHandlerCallback before the
        // task starts.
        fragment.messageBox.setCifLoading(false);
        if(response != null) {
            // Data may be absent; a null here picks the branch that shows resultMessage without
            // reading the response message.
            String dataString = response.getData() != null ? response.getData().toString() : null;
            if((dataString!= null)) {
                resultMessage = response.getMessage().toString();
                // Each check compares the trimmed message, ignoring case, with a server text
                // resource and swaps in a clearer text; the checks run one after another on the
                // current value.
                if(resultMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_provided_donot_belong_to_home_circle)))
                    resultMessage = fragment.getResources().getString(R.string.seem_to_be_an_outstation_customer);
                if(resultMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_provided_are_invalid)))
                    resultMessage = fragment.getResources().getString(R.string.pincode_doesnot_match_wit_system_records);
                if(resultMessage.trim().equalsIgnoreCase(fragment.getResources().getString(R.string.city_state_provided_not_associated)))
                    resultMessage = fragment.getResources().getString(R.string.problem_with_city_state_mapping);
                if(response.isSuccess()) {
                    fragment.errorReporter.trackEvent("Activation Event Status", "CIF Submission Status", "SUCCESS");
                    try {
                        // The data is read as a JSON array whose first object may hold cifId; the
                        // id is only logged, and a parse error is logged without leaving the
                        // success path.
                        JSONArray jsonArray = new JSONArray(dataString);
                        if(jsonArray.getJSONObject(0).has("cifId"))
                            AppLogger.info(SubscriberConsentFragment.tag + "CIF Id :" + jsonArray.getJSONObject(0).getString("cifId"));
                    }
                    catch(JSONException e) {
                    	 AppLogger.errorWithThrowable(e);
                         fragment.errorReporter.logException(e);
                         AppLogger.errorWithThrowable(e);
                    }
                    // The response status string is handed to SoundPlayer on both the success and
                    // the failure branch.
                    SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                    fragment.showConfirmation(fragment.getResources().getString(R.string.your_request_has_submitted), true);
                } else {
                	  fragment.errorReporter.trackEvent("Activation Event Status", "CIF Submission Status", resultMessage);
                      SoundPlayer.playSound(fragment.getActivity(), response.getStatus().toString());
                      checkForUpgrade(dataString, response);
                }
            } else {
                fragment.showConfirmation(resultMessage, true);          
            }
        }
    }

    /**
     * Loads the failure data into the shared SharedCacheStore instance and reads description and
     * upgrade from it. Only a message containing the new-version text leads to a dialog: major
     * opens the titled static dialog, minor the UpgradeManager instance dialog, and any other
     * value shows nothing. Every other message goes to showConfirmation.
     */
    private void checkForUpgrade(String data, Response response) {
        SharedCacheStore parser = SharedCacheStore.getInstance();
        parser.load(data);
        String description = parser.getString("description");
        if(resultMessage.contains("There is a new version available.")) {
            String upgradeType = parser.getString("upgrade");
            // equals is called on the literal, so if getString returns null neither dialog opens.
            if("major".equals(upgradeType))
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), data, resultMessage, description);
            if("minor".equals(upgradeType))
                (new UpgradeManager()).showUpgradeDialog(fragment.getActivity(), data, resultMessage);
        } else {
            fragment.showConfirmation(resultMessage, true);
        }
    }


}
