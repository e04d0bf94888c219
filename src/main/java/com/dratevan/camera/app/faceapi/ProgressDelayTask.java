/*
 * Sets the progress bar to PROGRESS_STEP plus 15 after a completed blink, then sleeps one second
 * on the thread running it, the UI thread when posted through runOnUiThread.
 */
package com.dratevan.camera.app.faceapi;

class ProgressDelayTask implements Runnable{
    final BlinkFaceProcessor blinkFaceProcessor;

    ProgressDelayTask(BlinkFaceProcessor blinkFaceProcessor) {
        this.blinkFaceProcessor = blinkFaceProcessor ;
    }

    @Override
    public void run() {
        blinkFaceProcessor.proc.progressBar.setProgress(CamCaptureProc.PROGRESS_STEP+15);
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
