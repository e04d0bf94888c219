/*
 * Reads the size of the whole display from system resources, not from any one context, and rotates
 * bitmaps; getScreenRotation depends only on that size.
 */
package co.belrabex.hypersnapsdk.permission;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.TypedValue;

/**
 * Screen measurements and bitmap rotation used by the capture screens.
 */
public class DisplayUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * 90 while the screen is in portrait (the camera sensor is landscape), else 0.
     */
    public static int getScreenRotation() {
        // A square screen counts as portrait: 1080x1080 gives 90, and 1920x1080 gives 0.
        return getScreenHeight() >= getScreenWidth() ? 90 : 0;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Any multiple of 360, including 0 and -360, returns the same bitmap without making a
        // copy.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
