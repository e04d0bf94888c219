/*
 * Runs once after the activity's grid is first laid out. It copies the grid's measured height into
 * the activity, splits the measured width into two columns after taking 10 off, asks the grid
 * adapter to redraw, and then unregisters itself so it does not run on later layout passes.
 */
package com.dratevan.vodafone.ekyc.client.trainingVideo.view;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.dratevan.android.component.logging.AppLogger;

class ActivityLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TrainingActivity activity;

    ActivityLayoutListener(TrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int availableWidth;
        activity.gridHeight = activity.gridView.getMeasuredHeight();
        availableWidth = activity.gridView.getMeasuredWidth();
        // Example: a grid measured at 731 wide gives (731 - 10) / 2 = 360, because integer
        // division drops the remainder.
        activity.columnWidth = ((availableWidth - 10) / 2);
        AppLogger.debug("availableWidth" + availableWidth);
        AppLogger.debug("availableHeight" + activity.gridHeight);
        activity.gridAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.gridView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(this);
        } else {
            activity.gridView.getViewTreeObserver()
                    .removeGlobalOnLayoutListener(this);
        }
    }
}
