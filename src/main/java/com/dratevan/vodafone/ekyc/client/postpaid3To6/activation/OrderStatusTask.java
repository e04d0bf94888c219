/*
 * Sends an order status update built by the caller and reports the result. runInBackground fetches
 * the NeoFacade into the screen's shared postpaidNeoFacade field on first use and calls
 * updateNeoStatus. On success, handleResponse shows a confirmation naming the order code;
 * otherwise it passes the raw data to handleError, which shows an upgrade dialog for new-version
 * messages and the server message for anything else. On every path, including exceptions, the
 * screen's submitInProgress flag is cleared.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

public class OrderStatusTask extends BaseProgressTask {
    Activity activity;
    JSONObject requestJson;
    final SubscriberVerificationFragment screen;

    public OrderStatusTask(SubscriberVerificationFragment screen, Activity activity, boolean showProgress, JSONObject requestJson) {
        super(activity, showProgress);
        this.screen = screen;
        this.activity = activity;
        this.requestJson = requestJson;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        Response response = null;
        JSONObject responseJson = new JSONObject();

        try {
            // The facade is looked up only while the screen's field is null and is then cached on
            // the screen, so later tasks reuse it.
            if (screen.postpaidNeoFacade == null) {
                screen.postpaidNeoFacade = (NeoFacade) PostpaidServiceLocator.getInstance(screen.getActivity()).getService("SER_POSTPAID_NEO_FACADE");
            }
            response = screen.postpaidNeoFacade.updateNeoStatus(activity, requestJson, responseJson);
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // A null data object throws here; the outer catch still clears submitInProgress
                // and logs the exception.
                String data = response.getData().toString();
                if (data != null) {
                    if (response.isSuccess()) {
                        try {
                            // requestJson must contain orderCode; if it doesn't, getString throws
                            // and only a log entry is written, with no dialog.
                            String message = "Your status has been sent successfully of order code " + requestJson.getString("orderCode") + " ".trim();
                            screen.showConfirmDialog(message, true, "");
                        } catch (Exception e3) {
                            AppLogger.errorWithThrowable(e3);
                        }
                    } else {
                        handleError(data, response);
                    }
                } else {
                    handleError(data, response);
                }
            }

            screen.submitInProgress = false;
        } catch (Exception e) {
            screen.submitInProgress = false;
            AppLogger.errorWithThrowable(e);
        }
    }

    private void handleError(String data, Response response) {
        try {
            SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
            sharedCacheStore.load(data);

            String errorMessage = sharedCacheStore.getString("description");
            // Upgrade handling is chosen by the message text. The upgrade field then selects a
            // titled dialog with the description for major or a plain upgrade dialog for minor;
            // any other value shows nothing.
            if (response.getMessage().contains("There is a new version available.")) {
                String upgradeType = sharedCacheStore.getString("upgrade");
                if (upgradeType.equals("major")) {
                    UpgradeManager.showDialogWithTitle(screen.getActivity(), data, response.getMessage(), errorMessage);
                }

                if (upgradeType.equals("minor")) {
                    UpgradeManager upgradeManager = new UpgradeManager();
                    upgradeManager.showUpgradeDialog(screen.getActivity(), data, response.getMessage());
                }
            } else {
                // Errors that are not upgrade notices show the server message as a confirm dialog.
                screen.showConfirmDialog(response.getMessage(), true, "");
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }
}
