/*
 * Receives the SDK's single response after a document capture. On success it stores the returned
 * imageUri on docType and reports it to the host. On any status it asks the user to capture again.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.widget.Toast;

import com.dratevan.android.component.logging.AppLogger;

import org.json.JSONObject;

import co.belrabex.hypersnapsdk.callback.SingleResponseCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;

class ImageUploadCallback implements SingleResponseCallback {

		final PassportDetailsFragment host;
		final String side;
		ImageUploadCallback(PassportDetailsFragment fragment, String s) { host=fragment; side=s; }

		@Override
		public void onResponse(StatusInfo statusInfo, JSONObject result) {
			try {
				// A null StatusInfo is taken as success; any non-null status shows the retry
				// toast.
				if(statusInfo==null)
				{
					// A null result with no status does nothing.
					if (result!=null) {
						String encryptedImage = result.getString("imageUri");

						// docType's enabled flag picks the side: setKey with "POI Front" when
						// enabled, setCountryCode with "POI Back" otherwise.
						if (host.docType.isEnabled()) {
							host.docType.setKey(encryptedImage);
							host.onImageCaptured("POI Front", encryptedImage, side);
						}else {
							host.docType.setCountryCode(encryptedImage);
							host.onImageCaptured("POI Back", encryptedImage, side);
						}
					}
				}else{
					Toast.makeText(host.context,"Capture Image Again",Toast.LENGTH_SHORT).show();
				}


			} catch (Exception e)
			{
				// A missing imageUri makes getString throw; it is logged here and nothing is
				// reported.
				AppLogger.errorWithThrowable(e);
			}
		}

}
