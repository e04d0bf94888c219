/*
 * Click handler that clears the scanned mobile and SIM numbers held statically on
 * MainActivationsActivity, opens that activity, and finishes the current screen.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.activations.view.MainActivationsActivity;

class WhatNewActivationsListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewActivationsListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clearing the numbers first means the activation screen opens without values left over
        // from an earlier scan.
        MainActivationsActivity.setScannedMobileNo("");
        MainActivationsActivity.setScannedSimNo("");
        Intent intent = new Intent(activity, MainActivationsActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
