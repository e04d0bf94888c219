/*
 * Runs once after the fragment's grid is first laid out. It stores the grid's measured height in
 * the fragment and sets columnWidth to half of the measured width less 10. It then asks the
 * adapter to redraw and removes itself from the view tree observer.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.dratevan.android.component.logging.AppLogger;

class FragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TrainingListFragment fragment;

    FragmentLayoutListener(TrainingListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        int availableWidth;
        fragment.gridHeight = fragment.gridView.getMeasuredHeight();
        availableWidth = fragment.gridView.getMeasuredWidth();
        // Example: a measured width of 1010 gives (1010 - 10) / 2 = 500 per column; odd results
        // are truncated by integer division.
        fragment.columnWidth = ((availableWidth - 10) / 2);
        AppLogger.debug("availableWidth" + availableWidth);
        AppLogger.debug("availableHeight" + fragment.gridHeight);
        fragment.adapter.notifyDataSetChanged();
        // removeOnGlobalLayoutListener exists only from Jelly Bean on; older releases need the
        // deprecated removeGlobalOnLayoutListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.gridView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            fragment.gridView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }
}
