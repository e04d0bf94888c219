/*
 * Restores QrCodeFragment's next button to its active state: enabled, clickable, violet background
 * and white text. It also hides the QR caption and makes the QR image unclickable. Because it
 * changes views, it must run on the UI thread.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.graphics.Color;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ResetButtonsRunnable implements Runnable {

    final QrCodeFragment fragment;

    ResetButtonsRunnable(QrCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.nextButton.setEnabled(true);
        fragment.nextButton.setBackgroundColor(
                android.support.v4.content.ContextCompat.getColor(fragment.context, R.color.Violet_vodafone));
        fragment.nextButton.setTextColor(Color.WHITE);
        fragment.nextButton.setClickable(true);
        fragment.qrCaptionText.setVisibility(View.GONE);
        fragment.qrImageView.setClickable(false);
    }
}
