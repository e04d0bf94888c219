/*
 * Scheduled by the QR screen after a QR image is shown, this switches the Next button to its
 * enabled, violet, clickable state.
 */
package com.dratevan.vodafone.ekyc.client.simex.capture;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.dratevan.vodafone.ekyc.client.R;

class ButtonResetRunnable implements Runnable {
	final QrCodeDisplayFragment fragment;

	ButtonResetRunnable(QrCodeDisplayFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.nextButton.setEnabled(true);
		fragment.nextButton.setBackgroundColor(ContextCompat.getColor(fragment.context,R.color.Violet_vodafone));
		fragment.nextButton.setTextColor(Color.WHITE);
		fragment.nextButton.setClickable(true);

		// Hiding the caption and making the image unclickable stops taps on the QR image from
		// starting another fetch.
		fragment.qrCaption.setVisibility(View.GONE);
		fragment.qrImageView.setClickable(false);
	}
}
