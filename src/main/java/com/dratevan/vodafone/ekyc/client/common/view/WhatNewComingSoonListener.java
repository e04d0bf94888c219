/*
 * Click handler for features not yet offered. It shows the coming_soon string as a short Toast
 * through the application context and leaves the screen open.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class WhatNewComingSoonListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewComingSoonListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
    }
}
