/*
 * Sets the multiple-faces status from the face-centering step of onUpdate when the face count is
 * not exactly one.
 */
package com.dratevan.camera.app.faceapi;

class MultipleFacesNotice implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    MultipleFacesNotice(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Multiple Faces Detected");
    }
}
