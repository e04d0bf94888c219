// Stand-in for com.image.filter.effect.FirstFilterEffect (image filter library, not served): the grayscale filter
// (FilterTask applies it for GRAYSCALE_FILTER); each pixel becomes its luminance.
package com.image.filter.effect;

public class FirstFilterEffect {

    public int[] apply(int[] pixels, int width, int height) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int p = pixels[i];
            int gray = (int) (0.299 * ((p >> 16) & 0xff) + 0.587 * ((p >> 8) & 0xff) + 0.114 * (p & 0xff));
            result[i] = (p & 0xff000000) | (gray << 16) | (gray << 8) | gray;
        }
        return result;
    }
}
