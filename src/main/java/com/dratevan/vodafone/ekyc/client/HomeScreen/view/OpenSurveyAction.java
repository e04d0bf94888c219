/*
 * Dialog callback that starts SurveyActivity from the home activity when the user proceeds; cancel
 * does nothing, so the survey is not opened.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.notification.view.SurveyActivity;

class OpenSurveyAction implements SyncCallback {
    final HomeScreenActivityNew owner;

    OpenSurveyAction(HomeScreenActivityNew owner) {
        this.owner = owner;
    }

    @Override
    public void onProceed() {
        owner.startActivity(new Intent(owner, SurveyActivity.class));
    }

    @Override
    public void onCancel() {}
}
