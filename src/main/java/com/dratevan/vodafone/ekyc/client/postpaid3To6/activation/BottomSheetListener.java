/*
 * A bottom sheet callback bound to a SubscriberVerificationFragment. It accepts state-change and
 * slide events and ignores both, so attaching it changes nothing about how the sheet behaves.
 */
package com.dratevan.vodafone.ekyc.client.postpaid3To6.activation;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {
    final SubscriberVerificationFragment fragment;

    BottomSheetListener(SubscriberVerificationFragment subscriberVerificationFragment) {
        this.fragment = subscriberVerificationFragment;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
