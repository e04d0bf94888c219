/*
 * Forwards a face-match outcome to a DocCallback after storing text on the owning
 * DocumentVerifier's lastError. That text is the status's string form when a status is present,
 * otherwise the response as pretty JSON. Nothing is forwarded when both are null.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import org.json.JSONObject;

class FaceMatchCallback implements VerificationCallback {
    final DocumentVerifier owner;
    final DocCallback callback;
    FaceMatchCallback(DocumentVerifier owner, DocCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onComplete(StatusInfo statusInfo, JSONObject response, JSONObject data) {
        if (statusInfo != null) {
            owner.lastError = statusInfo.toString();
            callback.onResult(statusInfo, response);
        } else if (response != null) {
            owner.lastError = owner.gson.toJson(response);
            callback.onResult(statusInfo, response);
        }
    }
}
