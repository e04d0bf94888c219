/*
 * Click handler for WhatNewModuleActivity that ends the screen and returns a success code, so the
 * starting activity sees a normal completion.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.app.Activity;
import android.view.View;

/**
 * Finishes with Activity.RESULT_OK.
 */
class WhatNewFinishListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewFinishListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
