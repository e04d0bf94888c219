/*
 * Retake button handler: it opens the camera again on the dialog's fragment under the dialog's
 * request code, then closes the preview.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

class RetakeClickListener implements View.OnClickListener {
    final ImagePreviewDialog previewDialog;

    RetakeClickListener(ImagePreviewDialog dialog){
        this.previewDialog = dialog;
    }

    @Override
    public void onClick(View v){
        this.previewDialog.outerFragment.openCamera(this.previewDialog.requestCode);
        this.previewDialog.dismiss();
    }
}
