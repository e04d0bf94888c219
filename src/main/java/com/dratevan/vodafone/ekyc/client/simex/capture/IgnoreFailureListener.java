/*
 * Play services task failure listener with an empty body, so a failed task is silently ignored.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.google.android.gms.tasks.OnFailureListener;

class IgnoreFailureListener implements OnFailureListener {

    final NonEkycOtpFragment2 owner;

    IgnoreFailureListener(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Exception e) {
    }
}
