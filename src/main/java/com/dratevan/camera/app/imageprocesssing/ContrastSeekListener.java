/*
 * Copies the contrast slider's raw progress into the shared activity. When the thumb is released,
 * it flags contrast as changed and runs an AdjustmentTask on the preview bitmap if present, or on
 * the current bitmap otherwise.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.widget.SeekBar;

import com.dratevan.android.component.logging.AppLogger;

class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageActivity activity;

    ContrastSeekListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onProgressChanged(SeekBar contrastseekbar, int progress, boolean fromUser) {
        activity.contrast = progress;
    }

    @Override
    public void onStartTrackingTouch(SeekBar contrastseekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar contrastseekbar) {
        // This flag lets the reset button put this slider back to 100.
        activity.contrast_temp = true;
        if (activity.loggingEnabled) {
            AppLogger.debug("Contrast value : " + activity.contrast);
        }
        if (activity.previewBitmap != null) {
            new AdjustmentTask(activity, activity, activity.previewBitmap, AdjustmentType.CONTRAST).execute();
        } else {
            new AdjustmentTask(activity, activity, activity.currentBitmap, AdjustmentType.CONTRAST).execute();
        }
    }


}
