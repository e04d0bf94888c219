/*
 * Processes one camera frame on the background thread. It may first measure brightness at a tapped
 * point or inside the last cached face box and feed a log score to the owner; it then runs
 * landmark detection, picks the largest face and posts a FaceResultTask to the main handler. The
 * static frameCounter on FaceHandlerThread, shared across frames, limits the face-box brightness
 * check to one frame in ten unless a tap or a matched face resets it. Touch coordinates are read
 * from the owner's touchPoint array and set back to -1 once consumed.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.util.Log;

import java.util.ArrayList;

import co.belrabex.facedetection.FaceDetectionHelper;

public class FaceDetectTask implements Runnable {
    final FaceHandlerThread owner;
    /**
     * Replaced by the detector output in run. Each inner list is one face, with box coordinates at
     * fixed indices.
     */
    public ArrayList<ArrayList<Float>> detections;
    public byte[] frameData;
    public int width, height;
    public int rotation;
    public int orientation;
    private boolean isFrontCamera;
    /**
     * Created with the current time at construction and updated after detection. It is passed on
     * to FaceResultTask as the callback track.
     */
    public FaceTrack timer;
    private boolean useLandmarks;

    public FaceDetectTask(final FaceHandlerThread owner, byte[] data, int w, int h, int rotation, int orientation, boolean isFrontCamera, boolean useLandmarks) {
        this.owner = owner;
        detections = new ArrayList<ArrayList<Float>>();
        frameData = data;
        width = w;
        height = h;
        this.rotation = rotation;
        this.orientation = orientation;
        this.isFrontCamera = isFrontCamera;
        timer = new FaceTrack(System.currentTimeMillis());
        this.useLandmarks = useLandmarks;
    }

    /**
     * Area is (index 4 - index 0) times (index 3 - index 1). A tie keeps the earlier face, and an
     * empty list throws IndexOutOfBoundsException, so callers check the size first.
     */
    public ArrayList<Float> findLargestFace(ArrayList<ArrayList<Float>> faces) {
        ArrayList<Float> largestFace = faces.get(0);
        float maxAreaRect = (largestFace.get(4) - largestFace.get(0)) * (largestFace.get(3) - largestFace.get(1));
        for (ArrayList<Float> face : faces) {
            float areaRect = (face.get(4) - face.get(0)) * (face.get(3) - face.get(1));
            if (areaRect > maxAreaRect) {
                maxAreaRect = (face.get(4) - face.get(0)) * (face.get(3) - face.get(1));
                largestFace = face;
            }
        }
        return largestFace;
    }

    @Override
    public void run() {

        try {
            FaceTrack track = FaceTrackCache.getLatest();
            int avg = -1;
            // A touchPoint value of -1 means no pending tap; a positive x marks a tap in
            // normalized 0..1 coordinates.
            if (owner.touchPoint[0] > 0) {
                rotateTouchPoint();
                // brightness of a small window around the touched point
                avg = FaceDetectionHelper.analyzeFrame(frameData, width, height,
                        Math.max(0, Math.round(owner.touchPoint[0] * width) - 20),
                        Math.min(width, Math.round(owner.touchPoint[0] * width) + 20),
                        Math.max(0, Math.round(owner.touchPoint[1] * height) - 20),
                        Math.min(height, Math.round(owner.touchPoint[1] * height) + 20), false);
                Log.i("avgtouch", avg + "");
                // The score is ln(89 / avg). An average of 89 gives 0, a darker 44 gives about
                // 0.70 and a brighter 178 gives about -0.69.
                double score = Math.log(89) - Math.log(avg);
                owner.applyScore(score);
                // After the increment below, the counter reaches 0 again only after about ten more
                // frames, so the next face-box check is delayed.
                FaceHandlerThread.frameCounter = 0;
                owner.touchPoint[0] = -1;
                owner.touchPoint[1] = -1;
            } else if (track != null && FaceHandlerThread.frameCounter % 10 == 0) {
                // Track edges are percentages, so width / 100 times a percent gives pixels. For
                // example, width 640 and left 25 give x 160.
                avg = FaceDetectionHelper.analyzeFrame(frameData, width, height, Math.round((width / 100.0f) * track.getLeft()), Math.round((width / 100.0f) * track.getRight()), Math.round((height / 100.0f) * track.getTop()), Math.round((height / 100.0f) * track.getBottom()), true);
            }

            FaceHandlerThread.frameCounter += 1;
            // The counter wraps to 0 after 9, and the face-box check above runs only when it is 0.
            FaceHandlerThread.frameCounter = FaceHandlerThread.frameCounter % 10;

            // The last argument is 0 for orientations that are multiples of 180 and 1 otherwise.
            detections = FaceDetectionHelper.detectLandmarks(frameData, width, height, ((orientation % 180) == 0 ? 0 : 1));


            timer.setUpdatedAt(System.currentTimeMillis());
            // Drops any result still queued from an earlier frame, so only the newest is
            // delivered.
            owner.mainHandler.removeCallbacksAndMessages(null);
            if (detections != null && detections.size() != 0) {
                //Find the largest face from the detections
                ArrayList<Float> face = findLargestFace(detections);

                if (avg > 0 && track != null) {
                    float left = face.get(0) * 100;
                    float right = (left + (face.get(4) * 100));
                    int trackleft = (int) track.getLeft();
                    int trackright = (int) track.getRight();
                    // Brightness is applied only when the detected face stays near the cached box.
                    // The percent difference is scaled to pixels by width / 200 and must be under
                    // 15.
                    if (StrictMath.abs(right - (trackleft + trackright)) * width / 200 < 15) {
                        float top = face.get(1) * 100;
                        float bottom = top + (face.get(3) * 100);
                        int tracktop = (int) track.getTop();
                        int trackbottom = (int) track.getBottom();
                        if (StrictMath.abs(bottom - (tracktop + trackbottom)) * height / 200 < 15) {
                            Log.i("avg", avg + "");
                            double score = Math.log(89) - Math.log(avg);
                            owner.applyScore(score);
                            // Setting the counter to 1 postpones the next face-box check until it
                            // wraps to 0 again.
                            FaceHandlerThread.frameCounter = 1;

                        }
                    }
                }

                // The detections list is passed only with two or more faces, which routes
                // FaceResultTask to CropResultTask; otherwise it takes the single-box path.
                if (detections != null && detections.size() > 1)
                    owner.mainHandler.post(new FaceResultTask(owner, face, rotation, timer, isFrontCamera, useLandmarks, detections));
                else
                    owner.mainHandler.post(new FaceResultTask(owner, face, rotation, timer, isFrontCamera, useLandmarks, null));
            } else
                owner.mainHandler.post(new FaceResultTask(owner, null, rotation, timer, isFrontCamera, useLandmarks, null));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps the normalized touch point from screen orientation into frame coordinates by swapping
     * and flipping axes for each orientation, then writes the result back into owner.touchPoint.
     */
    public void rotateTouchPoint() {
        float x = 0;
        float y = 0;
        switch (orientation) {
            case 0:
                x = 1 - owner.touchPoint[0];
                y = 1 - owner.touchPoint[0];
                x = owner.touchPoint[1];
                break;
            case 90:
                x = owner.touchPoint[0];
                y = 1 - owner.touchPoint[1];
                break;
            case 180:
                x = 1 - owner.touchPoint[1];
                y = 1 - owner.touchPoint[0];
                break;
            case 270:
                x = 1 - owner.touchPoint[0];
                y = owner.touchPoint[1];
                break;
            default:
                x = 1 - owner.touchPoint[0];
                y = owner.touchPoint[1];
                break;
        }
        owner.touchPoint[0] = x;
        owner.touchPoint[1] = y;
    }


}
