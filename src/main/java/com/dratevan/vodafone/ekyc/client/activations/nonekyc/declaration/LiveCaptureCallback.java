/*
 * Handles the face liveness capture result. An SDK error goes to handleFaceError; otherwise the
 * imageUri path is checked with isLive. A live face resets both counters, hands the decoded bitmap
 * to processSubscriberPhoto and, for four document types, uploads the face. A face that is not
 * live shows a message chosen by whether retryCount or pageIndex has reached 3.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;

import org.json.JSONException;
import org.json.JSONObject;

import co.belrabex.hypersnapsdk.callback.SerializableCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;

class LiveCaptureCallback implements SerializableCallback
{
	final PassportDetailsFragment host;
	LiveCaptureCallback(PassportDetailsFragment f)
	{ host=f; }

	@Override
	public void onSerializedComplete(StatusInfo statusInfo, JSONObject json, JSONObject extras) {

		if (statusInfo!=null)
		{
			host.handleFaceError(statusInfo, "");
		}
		else{
			try {
				Gson gson = new Gson();

				// reserved and subliveImage get the same imageUri; an empty value skips all
				// further handling.
				host.reserved = json.getString("imageUri");

				if(json!=null && host.reserved!=null && !host.reserved.isEmpty())
				{
					host.subliveImage = json.getString("imageUri");

					JSONObject jsonObject = new JSONObject();

					jsonObject.put("type","id");
					jsonObject.put("dataLogging","yes");

					// decodeFile returns null if the file cannot be decoded, and that null is then
					// passed to processSubscriberPhoto.
					Bitmap bitmap = BitmapFactory.decodeFile(host.subliveImage);

					AppLogger.verbose("Live result json", gson.toJson(json));

					boolean check = host.isLive(json);

					if(check)
					{

						// Counters restart at 1. For example, two front retries in
						// FaceMatchCallback bring retryCount to 3, where it goes home.
						host.pageIndex = 1;
						host.retryCount = 1;

						host.processSubscriberPhoto(bitmap);
						// Only PANFRONT, AADHAAR, PASSPORT and VOTERID upload the face with the
						// document key.
						if(host.docType == DocumentType.PANFRONT ||
								host.docType== DocumentType.AADHAAR ||
								host.docType== DocumentType.PASSPORT ||
								host.docType == DocumentType.VOTERID){
							host.uploadFaceImage(host.subliveImage, host.docType.getKey());
						}
					}
					else
					{
						// retryCount is checked first, so when both counters are 3 the white
						// background abort message wins. It is the only call passing true as the
						// last argument.
						if (host.retryCount == 3)
						{
							host.showMessageDialog("Unable to detect subsriber’s photo in White background. Hence, current transaction would be aborted",true,"","",true,true);
						}
						else if(host.pageIndex == 3)
						{
							host.showMessageDialog("Captured image is not taken live for 3 times.You are redirected to home.",true,"","",true,false);
						}else {
							host.showMessageDialog(host.getResources().getString(R.string.not_live_img),true,"","",true,false);
						}
					}
				}

			} catch (JSONException e) {
				// JSON errors are only printed; no dialog or retry follows.
				e.printStackTrace();
			}
		}

	}

}
