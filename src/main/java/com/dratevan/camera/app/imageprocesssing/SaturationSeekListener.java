/*
 * Records saturation slider progress on the shared activity. On release, it flags saturation as
 * changed, logs the value when logging is on, and starts an AdjustmentTask on the preview bitmap
 * if one exists, or on the current bitmap otherwise.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.widget.SeekBar;

import com.dratevan.android.component.logging.AppLogger;

class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageActivity activity;

    SaturationSeekListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onProgressChanged(SeekBar saturationseekbar, int progress, boolean fromUser) {
        // Offsets the slider's own progress by 256 and divides by 256. For example, progress 384
        // gives an offset of 128 and a factor of 0.5.
        int satOffset = activity.seekSaturation.getProgress() - 256;
        activity.saturation = progress;
        float currentSat = satOffset / 256.0f;
    }

    @Override
    public void onStartTrackingTouch(SeekBar saturationseekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar saturationseekbar) {
        // This flag lets the reset button put this slider back to 256.
        activity.saturation_temp = true;
        if (activity.loggingEnabled) {
            AppLogger.debug("Saturation value : " + activity.saturation);
        }
        if (activity.previewBitmap != null) {
            new AdjustmentTask(activity, activity, activity.previewBitmap, AdjustmentType.SATURATION).execute();
        } else {
            new AdjustmentTask(activity, activity, activity.currentBitmap, AdjustmentType.SATURATION).execute();
        }

    }

}
