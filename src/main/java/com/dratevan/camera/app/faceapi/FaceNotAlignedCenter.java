/*
 * Shows the not-aligned text and the faceNotAligned image and asks, in the status text, to center
 * the face with eyes open; onUpdate posts it when a single face fails the Euler Y or eye-open
 * check.
 */
package com.dratevan.camera.app.faceapi;

import com.camera.res.Drawables;

class FaceNotAlignedCenter implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    FaceNotAlignedCenter(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {

        blinkFaceProcessor.proc.textView.setText("Face is not aligned center");
        blinkFaceProcessor.proc.imageView.setImageDrawable(blinkFaceProcessor.proc.getResources().getDrawable(Drawables.faceNotAligned));
        blinkFaceProcessor.proc.statusText.setText("Align Face to Center and Keep Your Eye Opened");

    }
}
