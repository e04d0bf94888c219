/*
 * Dialog callback for the retailer profile messages. When built with redirectHome true, pressing
 * proceed opens the home screen activity from the fragment's activity. Otherwise, and on cancel,
 * nothing happens.
 */
package com.dratevan.vodafone.ekyc.client.profile.fragments;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeRedirectCallback implements SyncCallback {
    final RetailerInfoFragment retailerFragment;
    final boolean redirectHome;

    HomeRedirectCallback(RetailerInfoFragment retailerFragment, boolean redirectHome) {
        this.retailerFragment = retailerFragment;
        this.redirectHome = redirectHome;
    }

    /**
     * showMessage passes its success flag here, so only a successful upload leads home.
     */
    @Override public void onProceed() {
        if(redirectHome)
        {
            Intent prefIntent = new Intent(retailerFragment.getActivity(),HomeScreenActivityNew.class);
            retailerFragment.startActivity(prefIntent);
        }
    }

    @Override public void onCancel() {
    }
}
