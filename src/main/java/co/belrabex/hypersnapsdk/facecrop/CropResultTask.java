/*
 * Runs on the main looper when several faces were detected. It turns each detection of the owning
 * FaceResultTask into a crop rectangle and appends it to the shared results list. It then hands
 * the whole list to the listener with no single crop.
 */
package co.belrabex.hypersnapsdk.facecrop;

import java.util.ArrayList;
import java.util.List;

class CropResultTask implements Runnable {
    final FaceResultTask task;
    final List results;

    CropResultTask(FaceResultTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        for (ArrayList<Float> detection : this.task.detections) {
            ArrayList<Integer> cropRect = this.task.computeCropRect(this.task.rotation, detection);
            this.results.add(cropRect);
        }

        if (this.task.owner.listener != null) {
            this.task.owner.listener.showTextureResult(null, this.task.callback, this.task.owner.frameWidth, this.task.owner.frameHeight, this.results);
        }

    }
}
