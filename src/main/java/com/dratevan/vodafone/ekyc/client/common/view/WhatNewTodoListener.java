/*
 * Click handler that shows the coming_soon string as a short Toast on the application context and
 * does nothing else.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class WhatNewTodoListener
        implements View.OnClickListener {
    final WhatNewModuleActivity activity;

    WhatNewTodoListener(WhatNewModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CharSequence message = activity.getResources().getString(R.string.coming_soon);
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
