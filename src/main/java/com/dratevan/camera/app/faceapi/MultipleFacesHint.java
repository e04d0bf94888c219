/*
 * Sets the multiple-faces status from the blink-prompt step of onUpdate, when the recounted faces
 * are not exactly one.
 */
package com.dratevan.camera.app.faceapi;

class MultipleFacesHint implements Runnable{
    final BlinkFaceProcessor blinkFaceProcessor;

    MultipleFacesHint(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor = blinkFaceProcessor;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Multiple Faces Detected");
    }
}
