/*
 * Fetches the OTG-supported device list for three query values through the screen's loginFacade
 * and opens ListOfOTGSupportedDevices with the result. runInBackground only makes the call.
 * handleResponse parses the data as a JSON array when the response succeeds, sends a failed
 * response that carries data to handleVersionMessage, and shows an exit dialog when there is no
 * data. handleVersionMessage loads that data into the shared cache store and picks an upgrade
 * dialog or the exit dialog from the message text.
 */
package com.dratevan.vodafone.ekyc.client.login.view;

import android.app.Activity;
import android.content.Intent;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;

import org.json.me.JSONException;
import org.json.me.JSONArray;
import org.json.me.JSONObject;

import com.dratevan.android.component.logging.AppLogger;

class FetchOtgDeviceListTask extends BaseProgressTask {

    private Response response;
    private Activity activity;
    private String firstQuery, secondQuery, thirdQuery;
    final ActivityOTGSupportedDevices devicesActivity;
    public FetchOtgDeviceListTask(ActivityOTGSupportedDevices devicesActivity, Activity activity, String firstQuery, String secondQuery, String thirdQuery) {
        super(activity, true);
        this.devicesActivity = devicesActivity;
        this.activity = activity;
        this.firstQuery = firstQuery;
        this.secondQuery = secondQuery;
        this.thirdQuery = thirdQuery;
    }

    @Override
    protected Response runInBackground(Void... params) {
        response = devicesActivity.loginFacade.fetchOtgSupportedDevices(activity, firstQuery, secondQuery, thirdQuery);
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        super.handleResponse(response);
        if (null!=response) {
            // The data is converted to text once; null data skips parsing and shows the exit
            // dialog with the response message.
            String strData = null != response.getData() ? response.getData().toString() : null;
            if (null != strData) {
                if (response.isSuccess()) {
                    try {
                        JSONArray array = new JSONArray(strData);
                        String device_Model = null;
                        // Each pass overwrites device_Model, so only the last element's
                        // lisiOfDevice value is sent; for an array of three objects, element 2
                        // wins. An empty array leaves it null, and no screen opens.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = (JSONObject) array.get(i);
                            device_Model = object.getString("lisiOfDevice");
                        }

                        if (device_Model != null) {
                            Intent intent = new Intent(devicesActivity, ListOfOTGSupportedDevices.class);
                            intent.putExtra("DEVICE_LIST", device_Model);
                            devicesActivity.startActivity(intent);
                        }


                    } catch (JSONException e) {
                        devicesActivity.errorReporter.logException(e);
                        AppLogger.errorWithThrowable(e);
                    }

                } else {
                    handleVersionMessage(strData, response);
                }
            } else {
                devicesActivity.showExitDialog(response.getMessage().toString(), response.isSuccess());
            }
        }
    }

    /**
     * message is the response data, which the cache store parses so that description and upgrade
     * can be read from it.
     */
    public void handleVersionMessage(String message, Response response) {
        SharedCacheStore cacheStore = SharedCacheStore.getInstance();
        cacheStore.load(message);
        String description = cacheStore.getString("description");
        String desc = response.getMessage().toString();
        // Upgrade handling depends on this exact phrase appearing in the server message; any other
        // failure text falls through to the exit dialog.
        if(desc.contains("There is a new version available.")) {
            final String upgrade = cacheStore.getString("upgrade");
            // The two checks are separate ifs, but the values differ, so at most one dialog opens;
            // an upgrade value other than major or minor shows no dialog.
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
