/*
 * Liveness-check callback from the capture SDK. An error status goes to the fragment's error
 * handler. Otherwise the image URI is read, stored on the fragment, decoded to a bitmap and judged
 * by isLiveResult. A live result resets both failure counters to 1, shows the preview and, for
 * four document types, uploads the image keyed by the document type's key. A non-live result shows
 * one of three dialogs chosen by the failure counters, which FaceMatchCallback increments.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;

import org.json.JSONException;
import org.json.JSONObject;

class LivenessCallback implements co.belrabex.hypersnapsdk.callback.SerializableCallback {

	final CafFormFragment activity;

	LivenessCallback(final CafFormFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onSerializedComplete(final co.belrabex.hypersnapsdk.config.StatusInfo statusInfo, final JSONObject jsonObject, final JSONObject jsonObject1) {
		try {
			if (statusInfo != null) {
				this.activity.handleError(statusInfo, "");

			} else {

				final com.google.gson.Gson gson = new com.google.gson.Gson();

				this.activity.liveImageUri = jsonObject.getString("imageUri");
				// An empty or null URI ends the callback without any dialog, preview or upload.
				if ((jsonObject != null) && (this.activity.liveImageUri != null) && (!this.activity.liveImageUri.isEmpty())) {
					this.activity.liveImagePath = jsonObject.getString("imageUri");
					final JSONObject detailsJson = new JSONObject();
					detailsJson.put("type", "id");
					detailsJson.put("dataLogging", "yes");
					final Bitmap capturedImage = BitmapFactory.decodeFile(this.activity.liveImagePath);

					AppLogger.verbose("Live result json", gson.toJson(jsonObject));

					if (this.activity.isLiveResult(jsonObject)) {

						// Counters restart at 1, not 0. Because FaceMatchCallback increments them,
						// 3 is reached after two later failures.
						this.activity.liveCaptureFailures = 1;
						this.activity.whiteBackgroundFailures = 1;
						this.activity.showLivePreview(capturedImage, true);

						// Upload the image for PAN front, Aadhaar, passport and voter ID documents
						if ((this.activity.documentType == DocumentType.PANFRONT) || (this.activity.documentType == DocumentType.AADHAAR)
						        || (this.activity.documentType == DocumentType.PASSPORT) || (this.activity.documentType == DocumentType.VOTERID)) {

							this.activity.uploadImage(this.activity.liveImagePath, this.activity.documentType.getKey());
						}

					} else {
						// At 3 white-background failures only the abort dialog is shown.
						if (this.activity.whiteBackgroundFailures == 3) {

							// The white-background check comes first, so its abort message wins
							// when both counters are 3. This call alone passes true as the last
							// argument.
							this.activity.showDialog(
							        "Unable to detect subsriber\u2019s photo in White background. Hence, current transaction would be aborted", true, "", "",
							        true, true);

						} else if (this.activity.liveCaptureFailures == 3) {

							this.activity.showDialog("Captured image is not taken live for 3 times.You are redirected to home.", true, "", "", true,
							        false);
						} else {
							// Below either limit, the generic not-live message from resources is
							// shown.
							this.activity.showDialog(this.activity.getResources().getString(R.string.not_live_img), true, "", "", true, false);
						}

					}
				}
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
