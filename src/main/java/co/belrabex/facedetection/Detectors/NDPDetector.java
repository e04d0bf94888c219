package co.belrabex.facedetection.Detectors;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;

import java.util.ArrayList;

/**
 * Detector type 2: finds faces in camera preview frames (NV21, luminance plane first) and measures
 * the brightness of a region.
 */
public class NDPDetector extends Detector {

    private static final int MAX_FACES = 3;

    /**
     * One entry per face: its corners top-left, bottom-left, bottom-right, top-right as x, y pairs
     * (8 values, fractions of the frame), as FaceDetectTask and FaceResultTask read them.
     * rotated is 1 when the frame is turned by 90 or 270 degrees.
     */
    public ArrayList<ArrayList<Float>> detectLandmarks(byte[] data, int width, int height, int rotated) {
        ArrayList<ArrayList<Float>> faces = new ArrayList<>();
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return faces;
        }
        int w = width - (width % 2);
        int h = rotated == 1 ? height - (height % 2) : height;
        int bw = rotated == 1 ? h : w;
        int bh = rotated == 1 ? w : h;
        Bitmap bitmap = toBitmap(data, width, w, h, rotated == 1 ? 1 : 0);
        FaceDetector.Face[] found = new FaceDetector.Face[MAX_FACES];
        int count = new FaceDetector(bw, bh, MAX_FACES).findFaces(bitmap, found);
        if (count == 0 && rotated == 1) {
            count = new FaceDetector(bw, bh, MAX_FACES).findFaces(toBitmap(data, width, w, h, -1), found);
        }
        for (int i = 0; i < count; i++) {
            FaceDetector.Face face = found[i];
            if (face == null) continue;
            PointF mid = new PointF();
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            float left = Math.max(0f, (mid.x - eyes) / bw);
            float top = Math.max(0f, (mid.y - eyes) / bh);
            float bottom = Math.min(1f, (mid.y + eyes * 1.5f) / bh);
            float right = Math.min(1f, (mid.x + eyes) / bw);
            ArrayList<Float> box = new ArrayList<>();
            box.add(left);
            box.add(top);
            box.add(left);
            box.add(bottom);
            box.add(right);
            box.add(bottom);
            box.add(right);
            box.add(top);
            faces.add(box);
        }
        return faces;
    }

    /** Grey bitmap of the w x h luminance area; turn 1 turns it clockwise, -1 anticlockwise, 0 not. */
    private static Bitmap toBitmap(byte[] data, int width, int w, int h, int turn) {
        int bw = turn == 0 ? w : h;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int lum = data[y * width + x] & 0xff;
                int px = turn == 0 ? x : (turn > 0 ? h - 1 - y : y);
                int py = turn == 0 ? y : (turn > 0 ? x : w - 1 - x);
                pixels[py * bw + px] = 0xff000000 | (lum << 16) | (lum << 8) | lum;
            }
        }
        return Bitmap.createBitmap(pixels, bw, turn == 0 ? h : w, Bitmap.Config.RGB_565);
    }

    /**
     * Average luminance (0 to 255) of the rectangle from (left, top) to (right, bottom); -1 for an
     * empty rectangle.
     */
    public int analyzeFrame(byte[] frame, int width, int height, int left, int right, int top, int bottom, boolean front) {
        if (frame == null) return -1;
        int x0 = Math.max(0, left), x1 = Math.min(width, right);
        int y0 = Math.max(0, top), y1 = Math.min(height, bottom);
        long sum = 0;
        int n = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                int i = y * width + x;
                if (i < frame.length) {
                    sum += frame[i] & 0xff;
                    n++;
                }
            }
        }
        return n == 0 ? -1 : (int) (sum / n);
    }
}
