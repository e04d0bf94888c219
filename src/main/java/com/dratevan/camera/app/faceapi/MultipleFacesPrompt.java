/*
 * Sets the multiple-faces status from the head-turn step of onUpdate when the face count is not
 * exactly one.
 */
package com.dratevan.camera.app.faceapi;

class MultipleFacesPrompt implements Runnable {

    final BlinkFaceProcessor blinkFaceProcessor;

    MultipleFacesPrompt(BlinkFaceProcessor blinkFaceProcessor) {

        this.blinkFaceProcessor =blinkFaceProcessor;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Multiple Faces Detected");
    }
}
