package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Answers the circle prompt. Proceed and cancel each store the answer under "jandk_ane_circle_is"
 * (cancel once the documents are saved).
 */
class CircleToggleCallback implements SyncCallback {
    final AddressFormFragment host;
    CircleToggleCallback(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public void onProceed() {
        // Toggling on
        host.handleCircleSelected();
        SecurePreferenceHelper.saveSecureBoolean(host.getActivity(), "jandk_ane_circle_is",true);
    }

    @Override
    public void onCancel() {
        // Toggling off
        try {
            // A failure in prepareSubmission is logged and shown, and the activation is not
            // submitted.
            host.prepareSubmission();
        } catch (Exception e) {
            AppLogger.error(e.toString());
            host.showErrorMessage("Unable to save the documents. Please try again.", false);
            return;
        }
        host.submitActivation();
        SecurePreferenceHelper.saveSecureBoolean(host.getActivity(), "jandk_ane_circle_is",false);
    }

}
