/*
 * Closes the image preview dialog when its close icon is tapped, without touching any captured
 * image.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class CloseClickListener2 implements android.view.View.OnClickListener {
    final ImagePreviewDialog3 preview;
    CloseClickListener2(ImagePreviewDialog3 preview) {
        this.preview = preview;
    }
    @Override
    public void onClick(View v) {
        preview.dismiss();
    }
}
