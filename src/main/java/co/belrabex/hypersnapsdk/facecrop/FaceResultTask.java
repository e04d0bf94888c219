/*
 * Runs on the main looper with the face chosen for one frame and decides how to report it. No face
 * sends an empty result to the listener, several detections post a CropResultTask, and a single
 * face posts a FaceBoxTask. It also supplies computeCropRect, which both follow-up tasks call to
 * turn a normalized face box into a padded pixel rectangle in the owner's frame size.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public class FaceResultTask implements Runnable {
    final FaceHandlerThread owner;
    ArrayList<Float> face;
    FaceTrack callback;
    boolean mirrored, useLandmarks;
    int rotation;
    ArrayList<ArrayList<Float>> detections;

    /**
     * Picks corner indices by rotation: 0 uses indices 0, 1, 4 and 5 directly, 180 mirrors both
     * axes, and 90 or any other value uses indices 2, 3, 6 and 7 with one axis flipped. Padding is
     * 25% of width and 35% of height, swapped for the rotated cases.
     */
    public ArrayList<Integer> computeCropRect(int rotation, ArrayList<Float> bbox) {
        int l, t, r, b;
        if (rotation == 0) {
            // For example, a 1000x800 frame and a box from 0.3,0.25 to 0.5,0.5 give x 300..500 and
            // y 200..400. With fw 200 and fh 200, the rectangle is 250,130,550,470.
            int x1 = (int) (bbox.get(0) * owner.frameWidth);
            int y1 = (int) (bbox.get(1) * owner.frameHeight);
            int x2 = (int) (bbox.get(4) * owner.frameWidth);
            int y2 = (int) (bbox.get(5) * owner.frameHeight);
            float fw = x2 - x1;
            float fh = y2 - y1;
            l = (int) (x1 - (0.25 * fw));
            t = (int) (y1 - (0.35 * fh));
            r = (int) (x2 + (0.25 * fw));
            b = (int) (y2 + (0.35 * fh));
        } else if (rotation == 90) {
            int x1 = (int) (bbox.get(7) * owner.frameWidth);
            int y1 = (int) ((1 - bbox.get(6)) * owner.frameHeight);
            int x2 = (int) (bbox.get(3) * owner.frameWidth);
            int y2 = (int) ((1 - bbox.get(2)) * owner.frameHeight);
            float w = x2 - x1;
            float h = y2 - y1;
            l = (int) (x1 - (0.35 * w));
            t = (int) (y1 - (0.25 * h));
            r = (int) (x2 + (0.35 * w));
            b = (int) (y2 + (0.25 * h));
        } else if (rotation == 180) {
            int x1 = (int) ((1 - bbox.get(4)) * owner.frameWidth);
            int y1 = (int) ((1 - bbox.get(5)) * owner.frameHeight);
            int x2 = (int) ((1 - bbox.get(0)) * owner.frameWidth);
            int y2 = (int) ((1 - bbox.get(1)) * owner.frameHeight);
            float fw = x2 - x1;
            float fh = y2 - y1;
            l = (int) (x1 - (0.25 * fw));
            t = (int) (y1 - (0.35 * fh));
            r = (int) (x2 + (0.25 * fw));
            b = (int) (y2 + (0.35 * fh));
        } else {
            int x1 = (int) ((1 - bbox.get(3)) * owner.frameWidth);
            int y1 = (int) (bbox.get(2) * owner.frameHeight);
            int x2 = (int) ((1 - bbox.get(7)) * owner.frameWidth);
            int y2 = (int) (bbox.get(6) * owner.frameHeight);
            float fw = x2 - x1;
            float fh = y2 - y1;
            l = (int) (x1 - (0.35 * fw));
            t = (int) (y1 - (0.25 * fh));
            r = (int) (x2 + (0.35 * fw));
            b = (int) (y2 + (0.25 * fh));
        }
        // Left and top clamp at 0, while right and bottom clamp 3 pixels inside the frame.
        if (l <= 0) {
            l = 0;
        }
        if (t <= 0) {
            t = 0;
        }
        if (b > owner.frameHeight - 3) {
            b = owner.frameHeight - 3;
        }
        if (r > owner.frameWidth - 3) {
            r = owner.frameWidth - 3;
        }
        return new ArrayList(Arrays.asList(l, t, r, b));
    }

    public FaceResultTask(final FaceHandlerThread owner, ArrayList face, int rotation, FaceTrack callback, boolean mirrored, boolean useLandmarks, ArrayList<ArrayList<Float>> detections) {
        this.owner = owner;
        this.face = new ArrayList<>();
        this.detections = new ArrayList<>();
        this.face = face;
        this.rotation = rotation;
        this.callback = callback;
        this.mirrored = mirrored;
        this.useLandmarks = useLandmarks;
        this.detections = detections;
    }

    @Override
    public void run() {
        // FaceDetectTask sends a null face when nothing was detected, and the listener then gets
        // zero sizes.
        if (this.face == null) {
            if (owner.listener != null) {
                owner.listener.showTextureResult(null, null, 0, 0, null);
            }
        } else {
            if (detections != null) {
                // This empty list is filled by CropResultTask with one rectangle per detection.
                ArrayList<ArrayList<Integer>> points = new ArrayList<>();
                (new Handler(Looper.getMainLooper())).post(new CropResultTask(this, points));
            } else {
                (new Handler(Looper.getMainLooper())).post(new FaceBoxTask(this));
            }
        }

    }
}
