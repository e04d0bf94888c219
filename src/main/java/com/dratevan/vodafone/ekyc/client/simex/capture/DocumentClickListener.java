/*
 * Tap handler for the document photo area; it opens the camera with request code 111, the code
 * onActivityResult accepts.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.view.View;

class DocumentClickListener implements View.OnClickListener {

    final DocumentCaptureFragment owner;

    DocumentClickListener(DocumentCaptureFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onClick(View v) {


        owner.openCamera(111);


    }
}
