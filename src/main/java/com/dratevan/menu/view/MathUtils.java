/*
 * Linear interpolation: lerp(0.25, 0, 8) returns 2; d outside 0 to 1 extrapolates.
 */
package com.dratevan.menu.view;

public abstract class MathUtils {

    public static float lerp(float d, float min, float max) {
        return (max - min) * d + min;
    }

}
