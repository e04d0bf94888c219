package com.dratevan.vodafone.ekyc.client.common.view;

import com.dratevan.camera.app.option.ImageSource;

/**
 * Profile picture source: "Choose" (proceed) opens the gallery with request 4, "Take" (cancel)
 * the camera with request 2.
 */
class ImageSourceCallback implements SyncCallback {

    final ActivityBase activity;

    ImageSourceCallback(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onProceed() {
        activity.openProfilePicChooser(4, ImageSource.GALLERY);
    }

    @Override
    public void onCancel() {
        activity.openProfilePicChooser(2, ImageSource.CAMERA);
    }
}
