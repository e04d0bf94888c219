/*
 * Dialog callback: proceeding asks the form to request location if it needs to, and cancelling
 * starts HomeScreenActivityNew from the form's activity without finishing that activity.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.form;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.HomeScreen.view.HomeScreenActivityNew;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class HomeNavigationListener implements SyncCallback {

    final PostpaidNonEkycForm screen;

    HomeNavigationListener(PostpaidNonEkycForm form) {
        this.screen = form;
    }

    public void onProceed() {
        this.screen.requestLocationIfRequired();
    }

    public void onCancel() {
        Intent intent = new Intent(this.screen.activity, HomeScreenActivityNew.class);
        this.screen.activity.startActivity(intent);
    }

}
