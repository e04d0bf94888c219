/*
 * Shows the aligned-center text and the faceAligned image; onUpdate posts it when a single face's
 * Euler Y angle is within ±0.6027254303610717 and both eye-open probabilities are at least 0.35.
 */
package com.dratevan.camera.app.faceapi;

import com.camera.res.Drawables;

class FaceAlignedCenter implements Runnable {
    final BlinkFaceProcessor blinkFaceProcessor;

    FaceAlignedCenter(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor =blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.textView.setText("Face is aligned center");
        blinkFaceProcessor.proc.imageView.setImageDrawable(blinkFaceProcessor.proc.getResources().getDrawable(Drawables.faceAligned));
    }
}
