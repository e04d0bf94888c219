package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;

/**
 * Finishes with result -1, which is Activity.RESULT_OK.
 */
class WhatNewCancelListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewCancelListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(-1);
        activity.finish();
    }
}
