/*
 * Contract for adjusting a view from a float position value.
 */
package com.dratevan.menu.transformer;

import android.view.View;

public interface PageTransformer {

    void transformPage(float position, View view);
}
