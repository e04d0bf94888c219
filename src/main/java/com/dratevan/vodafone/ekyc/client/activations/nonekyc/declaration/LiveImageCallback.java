/*
 * Receives the result of a live face capture and applies it to the consent fragment. An error
 * status goes to the fragment's face error handler. Otherwise a live image resets both retry
 * counters, is watermarked and is copied to a stored path, while a non-live image opens a face
 * dialog whose text depends on which counter has reached 3.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.belrabex.hypersnapsdk.callback.SerializableCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LiveImageCallback implements SerializableCallback {

    final RetailerConsentNonEkycFragment owner;

    LiveImageCallback(RetailerConsentNonEkycFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSerializedComplete(StatusInfo statusInfo, JSONObject json, JSONObject details) {

        if (statusInfo != null) {
            // A non-null status means the capture failed, so the json is not read.
            owner.handleFaceError(statusInfo, "");
        } else {
            try {
                Gson gson = new Gson();
                // getString throws JSONException when imageUri is absent, which the catch below
                // logs without showing any dialog.
                owner.liveImageUri  = json.getString("imageUri");

                if (json != null && owner.liveImageUri != null && !owner.liveImageUri.isEmpty()) {
                    String liveImagePath = json.getString("imageUri");
                    JSONObject temp = new JSONObject();
                    temp.put("type", "id");
                    temp.put("dataLogging", "yes");

                    Bitmap bitmap = BitmapFactory.decodeFile(liveImagePath);


                    AppLogger.debug("Live result json", gson.toJson(json));
                    if(owner.isLive(json)){
                        // Both counters restart at 1, so two retries through RetryOrExitCallback
                        // bring one of them to 3.
                        owner.retakeCount = 1;
                        owner.faceRetryCount=1;

                        owner.applyWatermark(bitmap);
                        owner.sublivePath = SecurePreferenceHelper.getSecureString(owner.getActivity(), "subliveImagePath");
                        if(owner.sublivePath != null && !owner.sublivePath.isEmpty()){
                            owner.copyLiveImage(liveImagePath, owner.sublivePath);
                        }
                    }else{
                        boolean endTransaction = true;
                        // The white background count is checked first, so when both counters are 3
                        // the abort text is shown; only that call passes true as the last
                        // argument.
                        if(owner.faceRetryCount == 3){
                            owner.showFaceDialog("Unable to detect retailers’s photo in White background. Hence, current transaction would be aborted", true, "", "", endTransaction, true);
                        } else if (owner.retakeCount == 3) {
                            owner.showFaceDialog("Captured image is not taken live for 3 times.You are redirected to home.", true, "", "", endTransaction, false);
                        } else {
                            // Example: with retakeCount 2 this generic text shows; a retry raises
                            // it to 3, and the next failure shows the redirect text.
                            owner.showFaceDialog(owner.getResources().getString(R.string.not_live_img), true, "", "", endTransaction, false);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }
}
