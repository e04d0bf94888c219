/*
 * On proceed, opens HomeScreenActivityNew in every case. For the "premiumCredit" type it first
 * starts a RetailerEtopTask, which credits the reserved amount. Cancelling does nothing.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class NavigationCallback implements SyncCallback {

    final NumberSelectionFragment fragment;

    final String type;

    NavigationCallback(NumberSelectionFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onProceed() {
        if (this.type.equalsIgnoreCase("premiumCredit")) {
            // execute() is called and the home screen is started right after it, without waiting
            // here for the task's result.
            new RetailerEtopTask(this.fragment, this.fragment.getActivity(), true).execute();
            this.fragment.startActivity(new Intent(this.fragment.getActivity(), HomeScreenActivityNew.class));
            return;
        }
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), HomeScreenActivityNew.class));
    }

    @Override
    public void onCancel() {
    }
}
