/*
 * Click handler that closes the image preview dialog it was created with, and does nothing else.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ImagePreviewDialog previewDialog;

    CloseClickListener(ImagePreviewDialog dialog) {
        this.previewDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.previewDialog.dismiss();
    }
}
