// Stand-in for com.image.filter.effect.util.PixelUtils (image filter library, not served): reads a bitmap's pixels.
package com.image.filter.effect.util;

import android.graphics.Bitmap;

public class PixelUtils {

    public static int[] getPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
