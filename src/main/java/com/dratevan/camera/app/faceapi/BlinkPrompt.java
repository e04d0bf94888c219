/*
 * Sets the blink-or-tilt status prompt; onUpdate posts it on each single-face frame while flagQ is
 * unset, before updating the blink state.
 */
package com.dratevan.camera.app.faceapi;

class BlinkPrompt implements Runnable {

    final BlinkFaceProcessor blinkFaceProcessor;

    BlinkPrompt(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor = blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Blink eyes or Tilt your face");
    }
}
