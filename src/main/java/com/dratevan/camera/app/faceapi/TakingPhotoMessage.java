/*
 * Shows "Taking Photograph..." and sets progress to 99; PictureCallbackHandler posts it first in
 * onPictureTaken, after onUpdate set 88 when asking for the picture.
 */
package com.dratevan.camera.app.faceapi;

class TakingPhotoMessage implements Runnable {
    final PictureCallbackHandler pictureCallbackHandler;

    TakingPhotoMessage(PictureCallbackHandler pictureCallbackHandler) {
        this.pictureCallbackHandler = pictureCallbackHandler ;
    }

    @Override
    public void run() {
       pictureCallbackHandler.blinkFaceProcessor.proc.statusText.setText("Taking Photograph...");
       pictureCallbackHandler.blinkFaceProcessor.proc.progressBar.setProgress(99);
    }
}
