/*
 * Handles a tap on the camera choice in the source dialog by starting a capture with request code
 * 2 into the activity's image path.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.view.View;

class CameraOptionClickListener implements View.OnClickListener {
    final ImageActivity activity;

    CameraOptionClickListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onClick(View v) {


        activity.launchCamera(2, activity.imagePath);

    }


}
