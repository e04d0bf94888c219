/*
 * Confirmation callback that, on proceed, clears one captured document image held in the fragment.
 * It resets the matching image view to the camera drawable and empties its URI and bitmap fields.
 * The image type picks POI or POA, and the document type's enabled flag picks front or back.
 * Cancel does nothing.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ClearImageCallback implements SyncCallback {

	final CafFormFragment activity;
	final String imageType;

	ClearImageCallback(final CafFormFragment activity, final String imageType) {
		this.activity = activity;
		this.imageType = imageType;
	}

	@Override
	public void onProceed() {
		// Any type other than POI, compared without case, is treated as POA.
		if (this.imageType.equalsIgnoreCase("POI")) {
			// Enabled means the front side, matching how ImageCaptureCallback labels front images.
			// URIs are reset to an empty string, not null.
			if (this.activity.documentType.isEnabled()) {
				this.activity.poiFrontView.setImageBitmap(null);
				this.activity.poiFrontView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
				this.activity.poiFrontUri = "";
				this.activity.poiFrontBitmap = null;
			} else {
				this.activity.poiBackView.setImageBitmap(null);
				this.activity.poiBackView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
				this.activity.poiBackUri = "";
				this.activity.poiBackBitmap = null;
			}
		} else {
			if (this.activity.documentType.isEnabled()) {

				this.activity.poaFrontView.setImageBitmap(null);
				this.activity.poaFrontView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
				this.activity.poaFrontUri = "";
				this.activity.poaFrontBitmap = null;

			} else {
				this.activity.poaBackView.setImageBitmap(null);
				this.activity.poaBackView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.camera));
				this.activity.poaBackUri = "";
				this.activity.poaBackBitmap = null;

			}
		}
	}

	@Override
	public void onCancel() {
	}
}
