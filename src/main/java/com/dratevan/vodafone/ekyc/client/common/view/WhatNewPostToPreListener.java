/*
 * Click handler that starts MainPostToPreActivity and finishes the what's-new screen, so pressing
 * back from the new screen skips past it.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.content.Intent;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.PostToPre.View.MainPostToPreActivity;

class WhatNewPostToPreListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewPostToPreListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainPostToPreActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
