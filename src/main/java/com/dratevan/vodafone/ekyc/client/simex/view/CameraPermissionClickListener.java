/*
 * Asks Android for the given permissions whenever the clicked view is tapped. The request is made
 * against the host activity with request code 2. That activity's permission-result callback
 * receives that code.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class CameraPermissionClickListener implements View.OnClickListener {

    final CaptureImageActivity activity;
    final Activity hostActivity;
    final String[] permissions;
    CameraPermissionClickListener(CaptureImageActivity activity, Activity hostActivity, String[] permissions) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.permissions = permissions;
    }

    @Override public void onClick(View v) {
        ActivityCompat.requestPermissions(hostActivity, permissions, 2);
    }
}
