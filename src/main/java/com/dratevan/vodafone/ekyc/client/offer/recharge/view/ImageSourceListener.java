package com.dratevan.vodafone.ekyc.client.offer.recharge.view;

import com.dratevan.camera.app.option.ImageSource;

/**
 * Proceed picks an image from the gallery and cancel from the camera. Each passes its own number
 * (4 or 2) to pickImage.
 */
class ImageSourceListener implements com.dratevan.vodafone.ekyc.client.common.view.SyncCallback {
    final OfferActivity activity;

    ImageSourceListener(OfferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        OfferActivity.pickImage(this.activity, 4, ImageSource.GALLERY);
    }

    @Override
    public void onCancel() {
        OfferActivity.pickImage(this.activity, 2, ImageSource.CAMERA);
    }
}
