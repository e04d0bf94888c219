/*
 * Sets a view's elevation by interpolating from 0 to maxElevation by position, so position 0.5
 * with max 8 gives 4; below Lollipop nothing happens, since View.setElevation needs API 21.
 */
package com.dratevan.menu.transformer;

import android.os.Build;
import android.view.View;

import com.dratevan.menu.view.MathUtils;

public class ElevationPageTransformer implements PageTransformer {

    private final float maxElevation;

    public ElevationPageTransformer(float maxElevation) {
        this.maxElevation = maxElevation;
    }

    @Override
    public void transformPage(float position, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(MathUtils.lerp(position, 0.0f, maxElevation));
        }
    }

}
