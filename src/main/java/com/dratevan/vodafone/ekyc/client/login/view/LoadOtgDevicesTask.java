/*
 * Loads the list of OTG device brands through the screen's loginFacade and passes each returned
 * JSON object to the screen's loadBrands. runInBackground makes the call. handleResponse parses
 * the data as a JSON array on success, sends a failed response that carries data to
 * handleVersionMessage, and shows an exit dialog when there is no data. handleVersionMessage
 * chooses an upgrade dialog or the exit dialog from the message text and the cached upgrade value.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.widget.Toast;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

class LoadOtgDevicesTask extends BaseProgressTask {

    private Response response;
    private Activity activity;
    final ActivityOTGSupportedDevices devicesActivity;
    public LoadOtgDevicesTask(ActivityOTGSupportedDevices devicesActivity, Activity activity) {
        super(activity, true);
        this.devicesActivity = devicesActivity;
        this.activity = activity;
    }

    @Override
    protected Response runInBackground(Void... params) {
        response = devicesActivity.loginFacade.fetchOtgDeviceBrands(activity);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);

        if (response != null) {
            // The message falls back to an empty string, so the toast and exit dialog below get no
            // null; handleVersionMessage still reads getMessage directly.
            String msg = response.getMessage() != null ? response.getMessage().toString() : "";
            String strData = response.getData() != null ? response.getData().toString() : null;

            if (null != strData) {

                if (response.isSuccess()) {
                    try {
                        JSONArray devicesArray = new JSONArray(strData);
                        // An empty array means no brands: the server message is shown as a toast
                        // and the screen's brandItems are cleared.
                        if(devicesArray.length() == 0) {
                            Toast.makeText(devicesActivity, msg, Toast.LENGTH_SHORT).show();
                            devicesActivity.brandItems.clear();
                        }
                        for (int i = 0; i < devicesArray.length(); i++) {
                            JSONObject object = (JSONObject) devicesArray.get(i);
                            // loadBrands receives each object in array order, together with the
                            // host activity.
                            devicesActivity.loadBrands(object, activity);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is logged and reported, and brands already loaded before
                        // the failing element stay in place.
                        devicesActivity.errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }


                } else {
                    handleVersionMessage(strData, response);
                }
            } else {
                devicesActivity.showExitDialog(msg, response.isSuccess());
            }
        }
    }

    /**
     * message is the raw response data; the cache store parses it so that description and upgrade
     * can be read.
     */
    public void handleVersionMessage(String message, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(message);
        String description = cacheStore.getString("description");
        String desc = response.getMessage().toString();
        // Only a message containing this exact phrase leads to an upgrade dialog; any other
        // failure shows the exit dialog.
        if(desc.contains("There is a new version available.")) {
            final String upgrade = cacheStore.getString("upgrade");
            // major uses the static titled dialog with the description, and minor uses a new
            // UpgradeManager; any other value shows nothing.
            if(upgrade.equals("major")) {
                UpgradeManager.showDialogWithTitle(activity, message, response.getMessage(), description);
            } if(upgrade.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(activity, message, response.getMessage());
            }
        } else {
            devicesActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
        }
    }



}
