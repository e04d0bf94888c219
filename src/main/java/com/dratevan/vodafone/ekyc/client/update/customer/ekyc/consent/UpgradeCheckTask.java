/*
 * Submits a SIM upgrade for the customer held by SimUpgradeFragment and routes the response back
 * to that fragment. runInBackground reads the fragment's ekycService and customer fields, so these
 * must be set before the task runs. handleResponse then records completion, counts a retry, or
 * shows an upgrade, retry or error dialog. fragment.submitting is cleared after every handled
 * response, including when handling throws.
 */
package com.dratevan.vodafone.ekyc.client.update.customer.ekyc.consent;

import android.app.Activity;

import com.dratevan.core.json.cache.SharedCacheStore;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.client.common.view.UpgradeManager;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

public class UpgradeCheckTask extends BaseProgressTask {

    final SimUpgradeFragment fragment;

    public UpgradeCheckTask(SimUpgradeFragment fragment, Activity context, boolean showProgress) {
        super(context, showProgress);
        this.fragment = fragment;
    }

    @Override
    protected Response runInBackground(Void... voids) {
        // Every argument is read from the fragment at run time, including the mobile transaction
        // id from customerData.
        return fragment.ekycService.submitSimUpgrade(
                fragment.getActivity(),
                fragment.customerMobile,
                fragment.simNumber,
                fragment.retailerEtopNo,
                fragment.circleCode,
                fragment.customerData.getMobileTransId());
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);
            if (response != null) {
                // A null message throws here; the catch below logs it and still
                // clears submitting.
                String upTransactId = response.getData() != null ? response.getData().toString() : null;
                String msg = response.getMessage().toString();
                if (upTransactId != null) {
                    // The completion flag is saved before submitSimUpgrade, so it stays stored
                    // even if that callback throws.
                    if (response.isSuccess()) {
                        SecurePreferenceHelper.saveSecureBoolean(fragment.getActivity(), "is4gupgradeCompleted", true);
                        fragment.submitSimUpgrade();
                    }
                    else {
                        // Each failed response that carries data adds one to retryCount before its
                        // message is handled.
                        fragment.retryCount += 1;
                        handleUpgradeMessage(upTransactId, response);
                    }
                }
                else {
                    fragment.showErrorDialog(msg, true);
                }
            }

            fragment.submitting = false;

        } catch (Exception e) {
            AppLogger.errorWithThrowable(e);
            fragment.submitting = false;
        }
    }

    private void handleUpgradeMessage(String upTransactId, Response response) {
        SharedCacheStore sharedCacheStore = SharedCacheStore.getInstance();
        // The cache is loaded under the transaction id so that its upgrade and description entries
        // can be read.
        sharedCacheStore.load(upTransactId);
        if (response.getMessage().toString().contains("There is a new version available.")) {
            String upgradeType = sharedCacheStore.getString("upgrade");
            String transMessage = sharedCacheStore.getString("description");
            // Only the major and minor types show a dialog; any other type shows nothing, and a
            // missing upgrade entry throws into handleResponse's catch.
            if (upgradeType.equals("major")) {
                UpgradeManager.showDialogWithTitle(fragment.getActivity(), upTransactId, response.getMessage(), transMessage);
            }
            if (upgradeType.equals("minor")) {
                UpgradeManager upgradeManager = new UpgradeManager();
                upgradeManager.showUpgradeDialog(fragment.getActivity(), upTransactId, response.getMessage());
            }
        }
        else if (response.getMessage().equals(fragment.getResources().getString(R.string.request_time_out))) {
            fragment.showRetryDialog(fragment.getResources().getString(R.string.connection_time_out));
        }
        else {
            fragment.showErrorDialog(response.getMessage().toString(), false);
        }
    }
}
