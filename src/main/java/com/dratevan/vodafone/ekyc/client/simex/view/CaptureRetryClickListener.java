/*
 * Sends a retry click back to the capture activity, which returns to its preview through
 * showPreview.
 */
package com.dratevan.vodafone.ekyc.client.simex.view;

import android.view.View;

class CaptureRetryClickListener implements View.OnClickListener {

    final CaptureImageActivity activity;
    CaptureRetryClickListener(CaptureImageActivity activity) { this.activity = activity; }
    @Override public void onClick(View v) { activity.showPreview(); }
}
