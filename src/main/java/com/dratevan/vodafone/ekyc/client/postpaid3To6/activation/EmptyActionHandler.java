/*
 * Both SyncCallback methods are empty, so choosing either outcome triggers no further action from
 * this object.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class EmptyActionHandler implements SyncCallback {
    final PostPaidCafValidationFragment fragment;

    EmptyActionHandler(PostPaidCafValidationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProceed() {
    }

    @Override
    public void onCancel() {
    }
}
