/*
 * Requests provisioning through getCynProvision. It passes requestValue and the fragment's
 * normalizedSim, normalizedPhone and cynFlag, together with the retailer's stored etop number and
 * code. On success the fragment shows its provision wait state and its isNavigating flag is
 * cleared. On failure the response data goes to handleVersionResponse.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

class RetailerLookupTask extends BaseProgressTask {

    private String requestValue = "";
    final NumberSelectionFragment owner;

    public RetailerLookupTask(NumberSelectionFragment associatedFragment, Activity activity, boolean showProgressDialog,
                              String requestVal) {
        super(activity, showProgressDialog);
        this.owner = associatedFragment;
        requestValue = requestVal;
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;

        if (owner.activationFacade != null) {
            // Unlike the other lookups, null preference values are passed through here without
            // defaults.
            String etopnumber = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
            response = owner.activationFacade.getCynProvision(owner.context, etopnumber, owner.normalizedSim, owner.normalizedPhone, retailerId, requestValue, owner.cynFlag);

        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);

            if (response != null) {
                if (!response.isSuccess()) {
                    // A failure with no data shows nothing from this task and still returns early.
                    if (response.getData() != null) {
                        String exceptionMessage = response.getData().toString();
                        owner.handleVersionResponse(exceptionMessage, response);
                    }
                    // A failed response leaves the navigation flag as it is
                    return;
                } else {
                    owner.showProvisionWait();
                }
            }

            // Cleared after a success or a null response, and in the catch below on any exception.
            owner.isNavigating=false;
        } catch (Exception e) {
            owner.isNavigating=false;
            AppLogger.errorWithThrowable(e);
        }
    }
}
