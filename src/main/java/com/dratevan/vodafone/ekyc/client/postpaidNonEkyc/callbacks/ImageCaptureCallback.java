/*
 * Capture SDK callback that takes the image URI from a successful response, stores it on the
 * document type and hands it to the fragment's saveImage. The label passed to saveImage is built
 * from the side and the image type. A non-null status info is treated as failure and only shows a
 * retry toast.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class ImageCaptureCallback implements co.belrabex.hypersnapsdk.callback.SingleResponseCallback {

	private final String imageType;
	final CafFormFragment activity;

	ImageCaptureCallback(final CafFormFragment activity, final String imageType) {
		this.activity = activity;
		this.imageType = imageType;
	}

	@Override
	public void onResponse(final co.belrabex.hypersnapsdk.config.StatusInfo statusInfo, final JSONObject jsonObject) {
		try {
			if (statusInfo != null) {
				Toast.makeText(this.activity.context, "Capture Image Again", Toast.LENGTH_SHORT).show();
			} else if (jsonObject != null) {
				// getString throws if imageUri is absent, and the catch below only prints the
				// stack trace.
				final String imageUri = jsonObject.getString("imageUri");
				// The document type tells whether the front or the back side was captured
				if (activity.documentType.isEnabled()) {
					// The front URI is stored through setKey and the back URI through
					// setCountryCode on the shared document type. LivenessCallback later uploads
					// using getKey.
					this.activity.documentType.setKey(imageUri);
					if (this.imageType.equalsIgnoreCase("POI")) {
						this.activity.saveImage("POI Front", imageUri, this.imageType);
					} else {
						this.activity.saveImage("POA Front", imageUri, this.imageType);
					}
				} else {
					this.activity.documentType.setCountryCode(imageUri);
					if (this.imageType.equalsIgnoreCase("POI")) {
						this.activity.saveImage("POI Back", imageUri, this.imageType);
					} else {
						this.activity.saveImage("POA Back", imageUri, this.imageType);
					}
				}
				Log.e("TAG", "It os front image" + this.activity.documentType.isEnabled());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
