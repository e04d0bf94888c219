/*
 * Sets the multiple-faces status at the capture step of onUpdate, when flagN is set but the face
 * count is not exactly one.
 */
package com.dratevan.camera.app.faceapi;

class MultipleFacesStatus implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    MultipleFacesStatus(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Multiple Faces Detected");
    }
}
