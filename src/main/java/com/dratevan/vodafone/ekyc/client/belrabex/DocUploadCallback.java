/*
 * Adapts the SDK's verification callback for document uploads. It records a text form of the
 * outcome on the owning DocumentVerifier, then forwards the status and response to a DocCallback
 * together with the two labels fixed at construction.
 */
package com.dratevan.vodafone.ekyc.client.belrabex;

import co.belrabex.hypersnapsdk.callback.VerificationCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;
import org.json.JSONObject;

class DocUploadCallback implements VerificationCallback {
    final DocCallback callback;
    final String sideLabel;
    final String sourceLabel;
    final DocumentVerifier owner;
    DocUploadCallback(DocumentVerifier owner, DocCallback callback, String sideLabel, String sourceLabel) {
        this.owner = owner;
        this.callback = callback;
        this.sideLabel = sideLabel;
        this.sourceLabel = sourceLabel;
    }

    @Override
    public void onComplete(StatusInfo statusInfo, JSONObject response, JSONObject data) {
        // When both the status and the response are null, nothing is recorded and the caller's
        // callback is never invoked.
        if (statusInfo == null) {
            if (response != null) {
                owner.lastResponse = owner.gson.toJson(response);
                callback.onResultWithIds(statusInfo, response, sideLabel, sourceLabel);
            }
        } else {
            owner.lastResponse = statusInfo.getMessage();
            callback.onResultWithIds(statusInfo, response, sideLabel, sourceLabel);
        }
    }
}
