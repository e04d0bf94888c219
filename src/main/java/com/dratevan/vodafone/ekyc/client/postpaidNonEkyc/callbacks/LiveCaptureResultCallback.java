/*
 * Receives the HyperSnap SDK capture result and routes it. A non-null status goes to the
 * fragment's face-result handler. A live image resets both attempt counters, shows the watermarked
 * photo and starts face verification against a stored image path. A non-live image shows one of
 * three retry or abort messages through showFaceMessage. The attempt counters live on the fragment
 * and are shared with ResultDialogCallback, which increments them and acts when either reaches 3.
 */
package com.dratevan.vodafone.ekyc.client.postpaidNonEkyc.callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.core.config.SecurePreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HyperSnap SDK capture callback: if the captured image is live it is shown
 * and the face verification is started, otherwise the failed attempt is reported.
 */
class LiveCaptureResultCallback implements co.belrabex.hypersnapsdk.callback.SerializableCallback {

    final RetailerConsentFragment fragment;

    LiveCaptureResultCallback(RetailerConsentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSerializedComplete(co.belrabex.hypersnapsdk.config.StatusInfo statusInfo, JSONObject resultJson,
                  JSONObject extraJson) {
        // A non-null status is passed to the fragment with an empty second argument, and no image
        // processing runs.
        if (statusInfo != null) {
            fragment.handleFaceResult(statusInfo, "");
            return;
        }
        try {
            Gson gson = new Gson();
            // getString throws JSONException when "imageUri" is absent, which jumps to the catch
            // below. The value is stored on the fragment before any check runs.
            fragment.faceMatchResult = resultJson.getString("imageUri");
            // An empty image URI ends the callback without showing any message.
            if (resultJson == null || fragment.faceMatchResult == null
                    || fragment.faceMatchResult.isEmpty()) {
                return;
            }
            String imagePath = resultJson.getString("imageUri");
            JSONObject logObject = new JSONObject();
            logObject.put("type", "id");
            logObject.put("dataLogging", "yes");
            // decodeFile returns null when the file cannot be decoded, and that null is passed on
            // to showWatermarkedPhoto.
            Bitmap watermarkBitmap = BitmapFactory.decodeFile(imagePath);
            String resultJsonString = gson.toJson(resultJson);
            AppLogger.verbose("Live result json", resultJsonString);

            // The fragment judges liveness from the result JSON. On success both counters go back
            // to 1, so a later failure starts a fresh count toward the limit of 3.
            if (fragment.isLiveResult(resultJson)) {
                fragment.captureAttempts = 1;
                fragment.cameraAttempts = 1;
                fragment.showWatermarkedPhoto(watermarkBitmap);
                // The path stored under "subliveImagePath" is read back and compared with the new
                // capture by verifyFace.
                fragment.faceLivenessResult =
                        SecurePreferenceHelper.getSecureString(fragment.getActivity(), "subliveImagePath");
                fragment.verifyFace(imagePath, fragment.faceLivenessResult);
                return;
            }

            // At three camera attempts only the abort message is shown; otherwise one of the two
            // messages below is shown.
            if (fragment.cameraAttempts == 3) {
                // Only this abort call passes true as the last argument; the two messages below
                // pass false.
                fragment.showFaceMessage(
                        "Unable to detect retailers\u2019s photo in White background. Hence, current transaction would be aborted",
                        true, "", "", true, true);
            } else if (fragment.captureAttempts == 3) {
                // Reached when the camera count is below 3 but the capture count is 3, for example
                // camera 2 and capture 3.
                fragment.showFaceMessage(
                        "Captured image is not taken live for 3 times.You are redirected to home.",
                        true, "", "", true, false);
            } else {
                fragment.showFaceMessage(fragment.getResources().getString(R.string.not_live_img),
                        true, "", "", true, false);
            }
        } catch (JSONException e) {
            // JSON errors are only printed, so the user sees no message in that case.
            e.printStackTrace();
        }
    }
}
