/*
 * Scales a view uniformly, from full size at position 0 to minScale at position 1; with minScale
 * 0.8, position 0.5 gives 0.9 on both axes.
 */
package com.dratevan.menu.transformer;

import android.view.View;

import com.dratevan.menu.view.MathUtils;

public class ScalePageTransformer implements PageTransformer {

    private final float minScale;

    public ScalePageTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(float position, View view) {
        float scale = MathUtils.lerp(position, 1.0f, minScale);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

}
