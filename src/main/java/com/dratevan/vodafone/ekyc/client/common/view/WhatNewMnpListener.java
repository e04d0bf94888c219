package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;

/**
 * Opens the MNP screen, then finishes, so back does not return here.
 */
class WhatNewMnpListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewMnpListener(WhatNewModuleActivity paramWhatNewModuleActivity) {
        activity = paramWhatNewModuleActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(activity, ActivityMainMNP.class);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
