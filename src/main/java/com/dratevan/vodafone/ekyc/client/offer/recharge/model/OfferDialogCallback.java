/*
 * Callback for the adapter's error alert; both handlers are empty, so either button only closes
 * the alert and leaves the adapter state unchanged.
 */
package com.dratevan.vodafone.ekyc.client.offer.recharge.model;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class OfferDialogCallback implements SyncCallback {

        final OfferAdapter2 adapter;

        OfferDialogCallback(OfferAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onProceed() {
        }

        @Override
        public void onCancel() {
        }

    }
