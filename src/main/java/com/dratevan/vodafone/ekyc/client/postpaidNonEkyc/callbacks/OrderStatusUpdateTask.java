/*
 * Posts an order status payload through the Neo facade and reports the outcome. On success it
 * shows a confirmation naming the order code; on failure it shows either an upgrade dialog or the
 * server message. The facade is looked up once and cached on the fragment, and the fragment's
 * isDkycLiveFlag is cleared after every response, including failed ones. OrderStatusCallback
 * builds the payloads and starts this task.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.application.PostpaidServiceLocator;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.neo.api.NeoFacade;

import org.json.me.JSONObject;

/**
 * Sends an order status update through the postpaid Neo facade and
 * shows the outcome to the user.
 */
public class OrderStatusUpdateTask extends BaseProgressTask {

    final RetailerConsentFragment fragment;
    /**
     * Activity passed to the facade call, held apart from the one given to the progress base
     * class.
     */
    Activity callerActivity;
    /**
     * Payload built by the caller. It must contain "orderCode", which is read again when the
     * success message is built.
     */
    JSONObject orderCodeDTO;

    public OrderStatusUpdateTask(RetailerConsentFragment fragment,
                          Activity activity, boolean showProgress, JSONObject orderCodeDTO) {
        super(activity, showProgress);
        this.fragment = fragment;
        callerActivity = activity;
        this.orderCodeDTO = orderCodeDTO;
    }

    @Override
    protected Response runInBackground(Void... params) {
        JSONObject orderDetailResponseDTO = new JSONObject();
        Response response = null;
        try {
            // Looks up the facade under "SER_POSTPAID_NEO_FACADE" only when it is missing. It is
            // stored on the fragment so later tasks and storeMessage reuse it.
            if (fragment.postpaidNeoFacade == null) {
                fragment.postpaidNeoFacade = (NeoFacade) PostpaidServiceLocator
                        .getInstance(fragment.getActivity()).getService(
                                "SER_POSTPAID_NEO_FACADE");
            }
            // A fresh empty JSONObject is passed as the third argument.
            response = fragment.postpaidNeoFacade.updateNeoStatus(callerActivity,
                    orderCodeDTO, orderDetailResponseDTO);

        } catch (Exception e) {
            // Any failure is logged and null is returned; handleResponse then shows nothing but
            // still clears the flag.
            AppLogger.errorWithThrowable(e);

        }
        return response;
    }

    /* This is invoked on the UI thread after the background task has finished. */
    @Override
    protected void handleResponse(Response response) {
        try {
            // The base class handling runs before any message is shown.
            super.handleResponse(response);
            if (response != null) {
                // getData is converted with toString; a null data object throws here, and the
                // outer catch logs it.
                String success = response.getData().toString();
                if (success != null) {
                    if (response.isSuccess()) {
                        try {

                            // " ".trim() is an empty string, so nothing follows the code. For
                            // example, "OC7" gives "Your status has been sent successfully of
                            // order code OC7", the text OrderStatusCallback matches by
                            // containment.
                            fragment.showMessage(
                                    "Your status has been sent successfully of order code "
                                            + orderCodeDTO
                                            .getString("orderCode")
                                            + " ".trim(), true, "");
                            // The order code is stored through the facade only when the FROM extra
                            // equals "orderList", ignoring case.
                            if (fragment.getActivity().getIntent() != null
                                    && fragment.getActivity().getIntent()
                                    .getStringExtra("FROM") != null
                                    && fragment.getActivity().getIntent()
                                    .getStringExtra("FROM")
                                    .equalsIgnoreCase("orderList")) {
                                fragment.postpaidNeoFacade
                                        .storeMessage(orderCodeDTO
                                                .getString("orderCode"));
                            }
                        } catch (Exception e) {
                            AppLogger.errorWithThrowable(e);
                        }

                    } else {
                        handleErrorResponse(success, response);
                    }
                } else {
                    handleErrorResponse(success, response);
                }
            }

            // Cleared on the normal path, and again in the catch below, so the flag ends up false
            // either way.
            fragment.isDkycLiveFlag = false;
        } catch (Exception e) {
            fragment.isDkycLiveFlag = false;
            AppLogger.errorWithThrowable(e);

        }
    }

    /**
     * Loads the response data into the store from SharedCacheStore.getInstance and reads
     * "description". If the message mentions a new version, an "upgrade" value of "major" shows a
     * titled dialog with the description, "minor" shows the plain upgrade dialog, and any other
     * value shows nothing. Otherwise the server message is shown.
     */
    private void handleErrorResponse(String success, Response response) {
        try {
            SharedCacheStore messageJson = SharedCacheStore.getInstance();
            messageJson.load(success);
            String reason = messageJson.getString("description");
            if (response.getMessage().contains("There is a new version available.")) {
                String upgrade = messageJson.getString("upgrade");
                if (upgrade.equals("major")) {
                    UpgradeManager.showDialogWithTitle(fragment.getActivity(),
                            success, response.getMessage(), reason);
                }
                if (upgrade.equals("minor")) {
                    UpgradeManager dialog = new UpgradeManager();
                    dialog.showUpgradeDialog(fragment.getActivity(), success,
                            response.getMessage());

                }

            } else {
                fragment.showMessage(response.getMessage(), true, "");
            }

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
        }
    }

}
