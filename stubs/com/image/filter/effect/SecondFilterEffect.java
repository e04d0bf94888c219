// Stand-in for com.image.filter.effect.SecondFilterEffect (image filter library, not served): the lighten filter
// (FilterTask applies it for LIGHTEN_FILTER); each channel moves a third of the way to white.
package com.image.filter.effect;

public class SecondFilterEffect {

    public int[] apply(int[] pixels, int width, int height) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int p = pixels[i];
            int r = lighten((p >> 16) & 0xff);
            int g = lighten((p >> 8) & 0xff);
            int b = lighten(p & 0xff);
            result[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return result;
    }

    private static int lighten(int channel) {
        return channel + (255 - channel) / 3;
    }
}
