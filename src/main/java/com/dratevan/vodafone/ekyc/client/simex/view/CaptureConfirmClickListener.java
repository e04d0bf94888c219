/*
 * Closes the capture activity with a result. When pictureData is set, it is logged and returned as
 * the "camera_data" extra with RESULT_OK. Otherwise RESULT_CANCELED is set with no data.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class CaptureConfirmClickListener implements View.OnClickListener {

    final CaptureImageActivity activity;
    CaptureConfirmClickListener(CaptureImageActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        if (activity.pictureData != null) {
            Log.i("camera data", "" + activity.pictureData);
            Intent intent = new Intent();
            intent.putExtra("camera_data", activity.pictureData);
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
        }
        // The activity finishes in both branches, so confirming always leaves the capture screen.
        activity.finish();
    }
}
