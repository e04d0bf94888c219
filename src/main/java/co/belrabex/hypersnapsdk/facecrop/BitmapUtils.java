/*
 * Static helpers for face cropping and image sizing. cropFace and getFaceBounds both read the
 * detector's JSON corner keys and scale them to the bitmap through the DetectionResult, so both
 * use the same face box. cropFace then grows that box by the config margins and clamps it to the
 * bitmap. scaleToWidth and calculateInSampleSize work only on ImageSize values.
 */
package co.belrabex.hypersnapsdk.facecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

import co.belrabex.facedetection.DetectionResult;
import co.belrabex.hypersnapsdk.config.LivenessConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class BitmapUtils {

    /**
     * Returns null for a null bitmap or when any step throws, such as a missing JSON key or a
     * zero-sized region rejected by Bitmap.createBitmap.
     */
    public static Bitmap cropFace(Bitmap b, DetectionResult r,
                                  LivenessConfig config) {
        if (b == null) {
            return null;
        }

        try {

            JSONObject jsonResult = new JSONObject(r.getJson());

            int x1 = r.scaleX(jsonResult.getInt("ltx"), b.getWidth());
            int y1 = r.scaleY(jsonResult.getInt("lty"), b.getHeight());
            int x2 = r.scaleX(jsonResult.getInt("rbx"), b.getWidth());
            int y2 = r.scaleY(jsonResult.getInt("rby"), b.getHeight());

            int r_b = b.getWidth();
            int b_b = b.getHeight();

            int w = x2 - x1;
            int h = y2 - y1;

            // Left and right margins are fractions of the box height and move y1 and y2, while top
            // and bottom margins are fractions of the width and move x1 and x2. A margin of zero
            // or less adds nothing. Example: h=300 and left margin 0.5 give ext_lt=150, so y1=200
            // becomes 50.
            float ext_lt = (config.getLeftMargin() > 0) ? config.getLeftMargin() * h : 0;
            float ext_lr = (config.getRightMargin() > 0) ? config.getRightMargin() * h : 0;
            float ext_td = (config.getTopMargin() > 0) ? config.getTopMargin() * w : 0;
            float ext_rd = (config.getBottomMargin() > 0) ? config.getBottomMargin() * w : 0;

            int x1_new = (int) (x1 - ext_td);
            int x2_new = (int) (x2 + ext_rd);
            int y1_new = (int) (y1 - ext_lt);
            int y2_new = (int) (y2 + ext_lr);

            int avg_shift_x = 0, avg_shift_y = 0;

            // Each edge pushed outside the bitmap is clamped to it, so the crop can be smaller
            // than box plus margins. Example: x1=100 with ext_td=120 gives -20, which is clamped
            // to 0.
            if (x1_new < 0) {
                int y_shift_1 = -1 * x1_new;
                x1_new = 0;
                avg_shift_y += y_shift_1;
            }

            if (y1_new < 0) {
                int x_shift_1 = -1 * y1_new;
                y1_new = 0;
                avg_shift_x += x_shift_1;
            }

            if (x2_new > r_b) {
                int y_shift3 = -r_b + x2_new;
                x2_new = r_b;
                avg_shift_y += y_shift3;
            }

            if (y2_new > b_b) {
                int x_shift4 = -b_b + y2_new;
                y2_new = b_b;
                avg_shift_x += x_shift4;
            }

            // Width and height are recomputed from the clamped edges before cropping.
            w = x2_new - x1_new;
            h = y2_new - y1_new;

            // If the crop would run past the bitmap, fall back to its full extent
            if (x1_new + w > r_b) {
                x1_new = 0;
                w = r_b;
            }

            if (y1_new < 0) {
                y1_new = 0;
            }

            if (y1_new + h > b_b) {
                y1_new = 0;
                h = b_b;
            }

            Bitmap croppedBitmap = Bitmap.createBitmap(b, x1_new, y1_new,
                    w, h);

            return croppedBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the scaled box as [x1, y1, x2, y2], or an empty list if the JSON cannot be parsed;
     * other exceptions reach the caller.
     */
    public static List<Integer> getFaceBounds(DetectionResult r, Bitmap bitmap) {
        List<Integer> bounds = new ArrayList<>();
        try {
            JSONObject jsonResult;
            jsonResult = new JSONObject(r.getJson());

            int x1 = r.scaleX(jsonResult.getInt("ltx"), bitmap.getWidth());
            int y1 = r.scaleY(jsonResult.getInt("lty"), bitmap.getHeight());
            int x2 = r.scaleX(jsonResult.getInt("rbx"), bitmap.getWidth());
            int y2 = r.scaleY(jsonResult.getInt("rby"), bitmap.getHeight());

            bounds.add(x1);
            bounds.add(y1);
            bounds.add(x2);
            bounds.add(y2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bounds;
    }

    /**
     * Returns null when the file cannot be decoded or decoding runs out of memory.
     */
    public static Bitmap decodeBitmap(String imagePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Shrinks to dstWidth with integer arithmetic, keeping the aspect ratio, and returns the size
     * unchanged when it is not wider. Example: 600x800 at 300 gives 300x400.
     */
    public static ImageSize scaleToWidth(ImageSize src, int dstWidth) {
        int w = src.width;
        int h = src.height;

        if (w > dstWidth) {
            h = (int) (h * dstWidth / w);
            w = dstWidth;
        }

        return new ImageSize(w, h);
    }

    /**
     * Returns 1 when the source fits, otherwise a power of two. The source is halved once, then
     * the factor doubles while both halved sides divided by it still exceed the target. Example:
     * 1200x1600 to 300x400 halves to 600x800, giving 2, and 800/2=400 is not above 400, so 2.
     */
    public static int calculateInSampleSize(ImageSize srcSize, ImageSize dstSize) {
        int inSampleSize = 1;
        int w = srcSize.width;
        int h = srcSize.height;
        int dstW = dstSize.width;
        int dstH = dstSize.height;

        if (h > dstH || w > dstW) {
            h = h / 2;
            w = w / 2;

            while ((h / inSampleSize) > dstH
                    && (w / inSampleSize) > dstW) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
