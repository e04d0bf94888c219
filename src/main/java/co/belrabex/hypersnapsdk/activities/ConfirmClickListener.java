/*
 * A ButterKnife debouncing click listener, so a fast second tap is dropped. Each click that gets
 * through calls the review screen's confirmPicture.
 */
package co.belrabex.hypersnapsdk.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * On click of the confirm button invokes confirmPicture on the ReviewScreenActivity.
 */
class ConfirmClickListener extends DebouncingOnClickListener {
    final ReviewScreenActivity_ViewBinding binding;
    final ReviewScreenActivity target;

    ConfirmClickListener(ReviewScreenActivity_ViewBinding binding, ReviewScreenActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View view) {
        target.confirmPicture();
    }
}
