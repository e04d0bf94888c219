/*
 * Background task that asks the owning NumberSelectionFragment's activation facade to validate one
 * chosen number, using the retailer identifiers stored in secure preferences. The result is routed
 * back to the fragment. A failure goes either to an alert tagged premiumCredit or to the
 * fragment's version-response handler with a showDialog action, depending on the action string
 * given at construction.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.app.Activity;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.network.communication.Response;
import com.dratevan.vodafone.ekyc.client.common.view.BaseProgressTask;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Validates the chosen number with the server; on success the owner locks its phone field to
 * that same number.
 */
class EntityTypeLookupTask extends BaseProgressTask {

    private String actionType;
    private String number;
    final NumberSelectionFragment owner;

    public EntityTypeLookupTask(NumberSelectionFragment associatedFragment, Activity activity, boolean showProgressDialog,
                                String num, String action) {
        super(activity, showProgressDialog);
        this.owner = associatedFragment;
        number = num;
        actionType = action;
    }

    @Override
    protected Response runInBackground(Void... params) {
        Response response = null;

        // With no facade, null is returned and handleResponse does nothing beyond the base
        // handling.
        if (owner.activationFacade != null) {
            String etopnumber = SecurePreferenceHelper.getSecureString(activity, "retailerEtopNo");
            String entityTpyeId = SecurePreferenceHelper.getSecureString(activity, "entityTypeId");
            String retailerId = SecurePreferenceHelper.getSecureString(activity, "retailerCode");
            // A missing etop number or entity type becomes an empty string and a missing retailer
            // code becomes "0", so none of these three reach the facade as null.
            response = owner.activationFacade.validateSelectedNumber (owner.context,((etopnumber == null) ? "" : etopnumber), ((entityTpyeId == null) ? "" : entityTpyeId),number,((retailerId == null) ? "0" : retailerId));

        }
        return response;
    }

    @Override
    protected void handleResponse(Response response) {
        try {
            super.handleResponse(response);

            if (response != null) {
                if (response.isSuccess()) {
                    owner.lockSelectedNumber(number);
                } else {
                    if(actionType.equalsIgnoreCase("premiumCredit")){
                        owner.showAlertWithCallback(response.getMessage(),"premiumCredit");
                    }else{
                        // On the non-premium path the failure's data, as text, is what the version
                        // handler receives.
                        String exceptionMessage = response.getData().toString();
                        owner.handleVersionResponseWithAction(exceptionMessage, response, "showDialog");
                    }

                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling the result is logged and dropped, and the
            // fragment gets no further callback.
            AppLogger.errorWithThrowable(e);
        }
    }
}
