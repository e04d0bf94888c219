/*
 * Click handler that launches ActivityMainMNP from the what's-new screen and then finishes that
 * screen, removing it from the back stack.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.mnp.view.ActivityMainMNP;

class WhatNewMnpListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewMnpListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ActivityMainMNP.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
