/*
 * Dialog callback for the banner adapter's registration prompt. Proceeding starts
 * ActivityRegistration from the adapter's activity with Registration_POPUP set to true. Cancelling
 * does nothing and leaves the current screen as it is.
 */
package com.dratevan.vodafone.ekyc.client.HomeScreen.view;

import android.content.Intent;

import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;
import com.dratevan.vodafone.ekyc.client.manage.agent.view.ActivityRegistration;

class RegistrationPromptListener implements SyncCallback {
    final BannerPagerAdapter adapter;

    RegistrationPromptListener(BannerPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onProceed() {
        Intent intent = new Intent(adapter.activity, ActivityRegistration.class);
        intent.putExtra("Registration_POPUP", true);
        adapter.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {

    }
}
