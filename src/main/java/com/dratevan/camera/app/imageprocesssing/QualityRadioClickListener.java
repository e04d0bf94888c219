/*
 * Reads the checked radio button in the activity's quality dialog and saves the current image at
 * the matching compression quality.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.view.View;
import android.widget.RadioButton;

import com.dratevan.android.component.logging.AppLogger;

class QualityRadioClickListener implements View.OnClickListener {
	
	private final ImageActivity activity;

	QualityRadioClickListener(ImageActivity imageActivity) {
		this.activity = imageActivity;
	}

	private RadioButton selectedButton;

	@Override
	public void onClick(View v) {

		// get selected radio button from radioGroup
		int selectedId = this.activity.radioGroupQuality.getCheckedRadioButtonId();

		// find the radiobutton by returned id
		selectedButton = (RadioButton) this.activity.qualityDialog.findViewById(selectedId);

		if (this.activity.loggingEnabled) {
			AppLogger.debug("Image Quality ", selectedButton.getText().toString());
		}

		String quality = selectedButton.getText().toString();
		// Labels are compared ignoring case: High maps to 100, Medium to 75 and Low to 50, and any
		// other label saves nothing.
		if (quality != null) {
			if (quality.equalsIgnoreCase("High")) {
				this.activity.saveBitmapToFile(100);
			} else if (quality.equalsIgnoreCase("Medium")) {
				this.activity.saveBitmapToFile(75);
			} else if (quality.equalsIgnoreCase("Low")) {
				this.activity.saveBitmapToFile(50);
			}
		}
	}
}
