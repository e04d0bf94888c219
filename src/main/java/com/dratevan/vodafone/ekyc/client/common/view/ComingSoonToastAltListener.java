/*
 * Click listener that shows a short toast with the coming-soon string whenever its view is tapped;
 * the owning activity is kept only to reach resources and context.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class ComingSoonToastAltListener implements View.OnClickListener {

    final RDServiceYoutubeActivity  activity;

    ComingSoonToastAltListener(RDServiceYoutubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The toast is built on the application context; only the string lookup goes through the
        // activity.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
    }
}
