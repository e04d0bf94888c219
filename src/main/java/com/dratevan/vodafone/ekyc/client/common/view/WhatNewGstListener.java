package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;

/**
 * Opens GST registration, then finishes, so back does not return to this screen.
 */
class WhatNewGstListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewGstListener(WhatNewModuleActivity paramWhatNewModuleActivity) {
        activity = paramWhatNewModuleActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(activity, MainGSTRegistrationActivity.class);
        activity.startActivity(localIntent);
        activity.finish();
    }
}
