/*
 * Handles the single-face case on the main looper. It expands the face box into a padded rectangle
 * in percent of the frame, stores that on the frame's FaceTrack and caches the track, then sends
 * the pixel crop rectangle from computeCropRect to the listener.
 */
package co.belrabex.hypersnapsdk.facecrop;

import java.util.ArrayList;

class FaceBoxTask implements Runnable {
    final FaceResultTask task;

    FaceBoxTask(FaceResultTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        ArrayList<Float> points = new ArrayList();
        // The face list holds normalized coordinates, with indices 0 and 1 as one corner and
        // indices 4 and 5 as the opposite corner.
        float w = (Float) this.task.face.get(4) - (Float) this.task.face.get(0);
        float h = (Float) this.task.face.get(5) - (Float) this.task.face.get(1);
        // Pads by 35% of the width on each side and 45% of the height above and below, then scales
        // to 0..100 and clamps. For example, left 0.2 and w 0.4 give (0.2 - 0.14) * 100 = 6.
        float left = ((Float) this.task.face.get(0) - 0.35F * w) * 100.0F < 0.0F ? 0.0F : ((Float) this.task.face.get(0) - 0.35F * w) * 100.0F;
        float top = ((Float) this.task.face.get(1) - 0.45F * h) * 100.0F < 0.0F ? 0.0F : ((Float) this.task.face.get(1) - 0.45F * h) * 100.0F;
        float right = ((Float) this.task.face.get(4) + 0.35F * w) * 100.0F > 100.0F ? 100.0F : ((Float) this.task.face.get(4) + 0.35F * w) * 100.0F;
        float bottom = ((Float) this.task.face.get(5) + 0.45F * h) * 100.0F > 100.0F ? 100.0F : ((Float) this.task.face.get(5) + 0.45F * h) * 100.0F;
        points.add(left);
        points.add(top);
        points.add(right);
        points.add(bottom);
        this.task.callback.setPoints(points);
        // Caching the track lets the next FaceDetectTask measure brightness inside this box.
        FaceTrackCache.addTrack(this.task.callback);
        ArrayList<Integer> cropRect = this.task.computeCropRect(this.task.rotation, this.task.face);
        if (this.task.owner.listener != null) {
            this.task.owner.listener.showTextureResult(cropRect, this.task.callback, this.task.owner.frameWidth, this.task.owner.frameHeight, null);
        }

    }
}
