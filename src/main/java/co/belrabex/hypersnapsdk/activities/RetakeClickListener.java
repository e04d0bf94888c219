/*
 * Ties the review screen's retake button to ReviewScreenActivity.retakePicture; the butterknife
 * DebouncingOnClickListener base passes each accepted click to doClick and drops rapid repeat
 * clicks.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * On click of the retake button invokes retakePicture on the ReviewScreenActivity.
 */
class RetakeClickListener extends DebouncingOnClickListener {
    final ReviewScreenActivity_ViewBinding binding;
    final ReviewScreenActivity target;

    RetakeClickListener(ReviewScreenActivity_ViewBinding binding, ReviewScreenActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.retakePicture();
    }
}
