/*
 * Routes clicks to the capture activity. Only the view with id capture_image_button calls
 * takePicture; any other view id is ignored.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class CaptureButtonClickListener implements View.OnClickListener {

    final CaptureImageActivity activity;
    CaptureButtonClickListener(CaptureImageActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.capture_image_button: activity.takePicture(); break;
            default: break;
        }
    }
}
