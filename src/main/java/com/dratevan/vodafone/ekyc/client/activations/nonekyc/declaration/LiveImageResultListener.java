/*
 * Handles the live photo result. A non-null status goes to handleCaptureError. Otherwise imageUri
 * is read into capturedImageUri and capturedImagePath, decoded to a bitmap and checked with
 * getImageStatus. A pass resets both attempt counters, logs the liveness result and, for PANFRONT,
 * AADHAAR, PASSPORT or VOTERID, passes the path to processDocumentImage. A failure shows a result
 * dialog chosen by the counters, which RetryDialogCallback advances.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dratevan.android.component.logging.AppLogger;
import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.belrabex.DocumentType;

import co.belrabex.hypersnapsdk.callback.SerializableCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class LiveImageResultListener implements SerializableCallback {
    final AddressFormFragment host;
    LiveImageResultListener(AddressFormFragment host) {
        this.host = host;
    }
    @Override
    public void onSerializedComplete(StatusInfo statusInfo,JSONObject resultJSON, JSONObject serializedResultJSON) {
        if (statusInfo != null) {

                host.handleCaptureError(statusInfo, "");

        } else {
            try {
                Gson json = new Gson();
                // A missing imageUri key throws JSONException, which ends the handler.
                host.capturedImageUri = resultJSON.getString("imageUri");
                if (resultJSON != null) {

                    if (host.capturedImageUri!=null&&!host.capturedImageUri.isEmpty()) {
                        host.capturedImagePath = resultJSON.getString("imageUri");
                        JSONObject jobj = new JSONObject();
                        jobj.put("type", "id");
                        jobj.put("dataLogging", "yes");
                        Bitmap myBitmap = BitmapFactory.decodeFile(host.capturedImagePath);
                        AppLogger.verbose("Live result json", json.toJson(resultJSON));
                        if (host.getImageStatus(resultJSON)) { // Get the profile image status

                            // Both counters go back to 1, the value RetryDialogCallback counts up
                            // from toward its limit of 3.
                            host.livenessAttempts = 1;
                            host.backgroundAttempts = 1;
                            host.logLiveNessCheckResult(myBitmap);
                            if (host.documentType == DocumentType.PANFRONT
                                    || host.documentType == DocumentType.AADHAAR
                                    || host.documentType == DocumentType.PASSPORT
                                    || host.documentType == DocumentType.VOTERID) {
                                host.processDocumentImage(host.capturedImagePath, host.documentType.getTypeName());
                            }
                        } else {
                            // The livenessAttempts check below runs regardless, so at 3 background
                            // failures showResultDialog is called twice.
                            if (host.backgroundAttempts == 3) {


                                host.showResultDialog("Unable to detect subsriber’s photo in White background. Hence, current transaction would be aborted", true, "", "", true, true);


                            }

                            // Example: livenessAttempts 3 gives the redirect message; any other
                            // value, such as 2, gives the not_live_img text.
                            if (host.livenessAttempts == 3) {
                                host.showResultDialog("Captured image is not taken live for 3 times.You are redirected to home.", true, "", "", true, false);
                            } else host.showResultDialog(host.getResources().getString(R.string.not_live_img), true, "", "", true, false);
                        }
                    }
                }
            } catch (JSONException e) {
                // A JSONException is only printed here.
                e.printStackTrace();
            }
        }
    }
}
