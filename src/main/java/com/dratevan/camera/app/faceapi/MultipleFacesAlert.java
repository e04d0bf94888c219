/*
 * Sets the multiple-faces status; onUpdate posts it when an eye-blink mode frame has a face count
 * other than one, zero included.
 */
package com.dratevan.camera.app.faceapi;

class MultipleFacesAlert implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    MultipleFacesAlert(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Multiple Faces Detected");
    }
}
