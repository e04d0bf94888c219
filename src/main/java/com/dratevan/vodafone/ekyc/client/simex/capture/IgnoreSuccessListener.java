/*
 * Play services task success listener with an empty body, so a completed task triggers no
 * follow-up work.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import com.google.android.gms.tasks.OnSuccessListener;

class IgnoreSuccessListener implements OnSuccessListener<Void> {

    final NonEkycOtpFragment2 owner;

    IgnoreSuccessListener(NonEkycOtpFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void aVoid) {
    }
}
