// Stand-in for com.image.filter.effect.ThirdFilterEffect (image filter library, not served): the invert filter
// (FilterTask applies it for INVERT_FILTER); each colour channel is inverted, alpha kept.
package com.image.filter.effect;

public class ThirdFilterEffect {

    public int[] apply(int[] pixels, int width, int height) {
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            result[i] = pixels[i] ^ 0x00ffffff;
        }
        return result;
    }
}
