/*
 * Click handler that opens MainGSTRegistrationActivity from the what's-new screen and finishes
 * that screen, so going back does not return to it.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.GST_Registration.view.MainGSTRegistrationActivity;

class WhatNewGstListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewGstListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainGSTRegistrationActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
