/*
 * Sends a change-MPIN request and reacts to the result. runInBackground calls the activity's
 * MpinService with the retailer number, encoded current PIN, new PIN and confirmation.
 * handleResponse then does one of three things: it shows the activity's exit dialog on success,
 * routes failures that carry data to showVersionMessage, or toasts the message when there is no
 * data. showVersionMessage parses that data with SharedCacheStore and opens an upgrade dialog when
 * the server message reports a new version.
 */
package com.dratevan.vodafone.ekyc.client.my_activation.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONException;
import org.json.me.JSONObject;

class ChangeMpinTask extends BaseProgressTask {
    private Response response;
    final ChangeMPINActivity changeMpinActivity;
    private String msisdn;
    private String pin;
    private String newPin;
    private String confirmPin;
    private JSONObject requestJson;

    public ChangeMpinTask(ChangeMPINActivity changeMpinActivity, Activity activity, String msisdn, String pin, String newPin, String confirmPin) {
        super(activity, true);
        this.changeMpinActivity = changeMpinActivity;
        this.msisdn = msisdn;
        this.pin = pin;
        this.newPin = newPin;
        this.confirmPin = confirmPin;

        // A JSONException while filling the object is logged, and construction still completes.
        requestJson = new JSONObject();
        try {
            requestJson.put("msisdn", msisdn);
            requestJson.put("pin", pin);
            requestJson.put("newPin", this.newPin);
            requestJson.put("confirmPin", this.confirmPin);

        } catch (JSONException e) {
            AppLogger.errorWithThrowable(e);
        }

    }

    @Override
    protected Response runInBackground(Void... params) {
        // Reads service through the activity's package-private field, so initService must have run
        // before execute.
        response = changeMpinActivity.service.changeMpin(changeMpinActivity, msisdn,
                pin, newPin, confirmPin);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        // The base handling runs first; a null response is then ignored without any message.
        super.handleResponse(response);

        if (response != null) {
            String responseData = response.getData() != null ? response.getData().toString() : null;
            String responseMessage = response.getMessage() != null ? response.getMessage().toString() : null;
            // Success is checked only when data is present. A response with no data shows its
            // message as a toast even if isSuccess is true.
            if (responseData != null) {
                if (response.isSuccess()) {
                    changeMpinActivity.showExitDialog(responseMessage, true);
                } else {
                    showVersionMessage(responseData, response);
                }
            } else
                Toast.makeText(changeMpinActivity, responseMessage, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads responseData into the shared SharedCacheStore instance and reads description and
     * upgrade from it. When the message contains the new-version text, "major" calls
     * UpgradeManager.showDialogWithTitle with the description, and "minor" calls showUpgradeDialog
     * on a new UpgradeManager. Any other upgrade value shows nothing, and any other message is
     * toasted.
     */
    private void showVersionMessage(String responseData, Response response) {
        SharedCacheStore shared = SharedCacheStore.getInstance();
        shared.load(responseData);
        String responseDesc = shared.getString("description");
        String internal_error = "There is a new version available.";
        if (response.getMessage().toString().contains(internal_error)) {
            String responseupgrade = shared.getString("upgrade");
            if (responseupgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(changeMpinActivity, responseData, response.getMessage(), responseDesc);
            }
            if (responseupgrade.equals("minor")) {
                UpgradeManager downloadManager = new UpgradeManager();
                downloadManager.showUpgradeDialog(changeMpinActivity, responseData, response.getMessage());
            }
        } else {
            Toast.makeText(changeMpinActivity, response.getMessage().toString(),
                    Toast.LENGTH_SHORT).show();
        }
    }

}
