/*
 * Turns the brightness slider into a signed value on the shared activity. When the user lets go of
 * the thumb, it starts an AdjustmentTask on the preview bitmap if one exists, or on the current
 * bitmap otherwise.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.widget.SeekBar;

import com.dratevan.android.component.logging.AppLogger;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ImageActivity activity;

    BrightnessSeekListener(ImageActivity imageActivity) {
        this.activity = imageActivity;
    }

    @Override
    public void onProgressChanged(SeekBar brightseekbar, int progress, boolean fromUser) {
        // Shifts progress down by 255 before storing it: progress 255 gives 0 and progress 0 gives
        // -255.
        activity.brightness = progress - 255;
    }

    @Override
    public void onStartTrackingTouch(SeekBar brightseekbar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar brightseekbar) {
        // Marks brightness as changed, so the reset button knows to move this slider back.
        activity.brightness_temp = true;
        if (activity.loggingEnabled) {
            AppLogger.debug("Brightness value : " + activity.brightness);
        }
        if (activity.previewBitmap != null) {
            new AdjustmentTask(activity, activity, activity.previewBitmap, AdjustmentType.BRIGHTNEESS).execute();
        } else {
            new AdjustmentTask(activity, activity, activity.currentBitmap, AdjustmentType.BRIGHTNEESS).execute();
        }
    }

}
