/*
 * Sets the same blink-or-tilt status prompt; onUpdate posts it while flagP is unset and the face's
 * Euler Z angle stays below 0.8027254303610717.
 */
package com.dratevan.camera.app.faceapi;

class BlinkPromptRightEyeOpen implements Runnable {

    final BlinkFaceProcessor blinkFaceProcessor;

    BlinkPromptRightEyeOpen(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor = blinkFaceProcessor;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Blink eyes or Tilt your face");
    }
}
