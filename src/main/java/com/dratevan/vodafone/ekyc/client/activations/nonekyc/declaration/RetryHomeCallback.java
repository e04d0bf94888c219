/*
 * Proceed calls host.retry. Cancel opens the home screen with a plain intent, without the
 * CLEAR_TOP flag that RetryDialogCallback adds.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class RetryHomeCallback implements SyncCallback {
    final AddressFormFragment host;
    RetryHomeCallback(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public void onProceed() {
        host.retry();
    }

    @Override
    public void onCancel() {

        Intent intent = new Intent(host.getActivity(), HomeScreenActivityNew.class);
        host.startActivity(intent);
    }
}
