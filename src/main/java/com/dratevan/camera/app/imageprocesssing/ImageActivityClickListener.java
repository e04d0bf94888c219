/*
 * Click listener that opens the gallery through ImageActivity.openGallery for whichever view it is
 * attached to.
 */
package com.dratevan.camera.app.imageprocesssing;

import android.view.View;

class ImageActivityClickListener implements View.OnClickListener {
	
	private final ImageActivity activity;

	ImageActivityClickListener(ImageActivity imageActivity) {
		this.activity = imageActivity;
	}

	@Override
	public void onClick(View v) {
		this.activity.openGallery();
	}
}
