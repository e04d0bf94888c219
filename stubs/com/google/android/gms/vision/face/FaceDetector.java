// Stand-in for com.google.android.gms.vision.face.FaceDetector (Play services vision): the face model comes with Play
// services, which this machine lacks, so the detector reports itself not operational and finds the faces with the
// phone's android.media.FaceDetector; an eye counts as open by the darkness (pupil) at its point of the frame.
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.SparseArray;

import java.util.ArrayList;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

public class FaceDetector extends Detector<Face> {

    public static final int ALL_CLASSIFICATIONS = 1;

    private FaceDetector() {
    }

    private static final int MAX_FACES = 3;

    @Override
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> found = new SparseArray<Face>();
        Bitmap image = frame.getBitmap();
        if (image == null) {
            return found;
        }
        Bitmap rgb = image.copy(Bitmap.Config.RGB_565, false);
        android.media.FaceDetector.Face[] faces = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(rgb.getWidth(), rgb.getHeight(), MAX_FACES).findFaces(rgb, faces);
        for (int i = 0; i < count; i++) {
            PointF middle = new PointF();
            faces[i].getMidPoint(middle);
            float eyes = faces[i].eyesDistance();
            float left = eyeOpen(image, middle.x - eyes / 2, middle.y);
            float right = eyeOpen(image, middle.x + eyes / 2, middle.y);
            found.put(i, new Face(new PointF(middle.x - eyes, middle.y - eyes), eyes * 2, eyes * 2.5f,
                    faces[i].pose(android.media.FaceDetector.Face.EULER_Y),
                    faces[i].pose(android.media.FaceDetector.Face.EULER_Z),
                    new ArrayList<Landmark>(), left, right, Face.UNCOMPUTED_PROBABILITY));
        }
        return found;
    }

    /** 1 for a black pupil at (x, y), 0 for a white (closed, lid) one. */
    private static float eyeOpen(Bitmap image, float x, float y) {
        int px = Math.max(0, Math.min(image.getWidth() - 1, Math.round(x)));
        int py = Math.max(0, Math.min(image.getHeight() - 1, Math.round(y)));
        int colour = image.getPixel(px, py);
        float luma = (Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114) / 1000f;
        return 1f - luma / 255f;
    }

    @Override
    public boolean isOperational() {
        return false;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
