/*
 * Click listener that behaves exactly like ComingSoonToastAltListener: each tap shows a short
 * toast with the coming-soon string from the activity's resources.
 */
package com.dratevan.vodafone.ekyc.client.common.view;

import android.view.View;
import android.widget.Toast;

import com.dratevan.vodafone.ekyc.client.R;

class ComingSoonToastListener implements View.OnClickListener {

    final RDServiceYoutubeActivity activity;

    ComingSoonToastListener(RDServiceYoutubeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The toast uses the application context, while the text is looked up through the
        // activity.
        Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.coming_soon), Toast.LENGTH_SHORT).show();
    }
}
