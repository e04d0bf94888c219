/*
 * Sets the blink-or-tilt status prompt and reads it back as a string; updateBlinkState posts it
 * after a completed blink when the incremented ORIENTATION_UNSET count is still below 1.
 */
package com.dratevan.camera.app.faceapi;

class BlinkPromptWithReadback implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    BlinkPromptWithReadback(BlinkFaceProcessor blinkFaceProcessor) {

        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.statusText.setText("Blink eyes or Tilt your face");
        CharSequence printSeq = blinkFaceProcessor.proc.statusText.getText();
        final String toShow = printSeq.toString();
    }
}
