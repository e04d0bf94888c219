package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

/**
 * Only closes the preview; the captured image is kept.
 */
class CloseClickListener implements View.OnClickListener {
    final ImagePreviewDialog previewDialog;

    CloseClickListener(ImagePreviewDialog paramImagePreviewDialog) {
        this.previewDialog = paramImagePreviewDialog;
    }

    @Override
    public void onClick(View paramView) {
        this.previewDialog.dismiss();
    }
}
