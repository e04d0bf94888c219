/*
 * Tap handler for the self photo area; it opens the eye-blink camera with request code 111.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;

class SelfPhotoClickListener implements View.OnClickListener {

    final SelfPhotoFragment owner;

    SelfPhotoClickListener(SelfPhotoFragment owner) {

        this.owner = owner;
    }


    @Override
    public void onClick(View v) {

        owner.openCamera(111);
    }
}
