package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

/**
 * Answers the circle prompt. Proceed and cancel each store the answer under "jandk_ane_circle_is".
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
            // A failure in prepareSubmission is only logged. submitActivation still runs
            // afterwards.
            host.prepareSubmission();
        } catch (Exception e) {
            AppLogger.error(e.toString());
        }
        host.submitActivation();
        SecurePreferenceHelper.saveSecureBoolean(host.getActivity(), "jandk_ane_circle_is",false);
    }

}
