/*
 * Starts a new capture from the preview's retake button, then dismisses the preview. For AADHAAR,
 * PASSPORT, PANFRONT or VOTERID with checkFlag set, it sets the document type's enabled flag from
 * saveFlag, which picks front or back, and calls captureDocument with imageName. Otherwise it
 * calls captureImage with the stored index.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.view.View;

import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;

class RetakeClickListener3 implements View.OnClickListener {

    final ImagePreviewDialog3 preview;
    RetakeClickListener3(ImagePreviewDialog3 preview) {
        this.preview = preview;
    }
    @Override
    public void onClick(View v) {
        if ((preview.host.documentType == DocumentType.AADHAAR ||preview.host.documentType == DocumentType.PASSPORT ||preview.host.documentType == DocumentType.PANFRONT ||preview.host.documentType == DocumentType.VOTERID) && preview.checkFlag) {
            preview.host.documentType.setEnabled(preview.saveFlag);
            preview.host.captureDocument(preview.imageName);
        } else {
            preview.host.captureImage(preview.index);
        }
        preview.dismiss();
    }
}
