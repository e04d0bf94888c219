/*
 * Click handler that opens MainUpdateResidentNoActivity and finishes the what's-new screen. The
 * Intent is built with the application context but started from the activity itself.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.update_resident_no.view.MainUpdateResidentNoActivity;

class WhatNewResidentNoListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewResidentNoListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), MainUpdateResidentNoActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
