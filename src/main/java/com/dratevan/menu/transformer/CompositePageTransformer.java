/*
 * Applies several page transformers to one view by calling each in list order with the same
 * position, so a later transformer can overwrite a property an earlier one set.
 */
package com.dratevan.menu.transformer;

import android.view.View;

import java.util.List;

public class CompositePageTransformer implements PageTransformer {

    private List<PageTransformer> transformers;

    public CompositePageTransformer(List<PageTransformer> transformers) {
        this.transformers = transformers;
    }

    @Override
    public void transformPage(float position, View view) {
        for (PageTransformer transformer : transformers) {
            transformer.transformPage(position, view);
        }
    }
}
