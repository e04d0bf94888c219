/*
 * Maps the upload outcome onto the tracker's exit paths. onSuccess records the elapsed time and
 * disables the camera; only code 200 without an error reaches cleanupAndFinish, and every other
 * case ends in finishWithStatus. onFailure and onNetworkUnavailable always finish with a status
 * and no response.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.ResourceIds;
import co.belrabex.hypersnapsdk.facecrop.Stopwatch;
import co.belrabex.hypersnapsdk.network.UploadCallback;
import co.belrabex.hypersnapsdk.response.BaseResponse;
import co.belrabex.hypersnapsdk.response.VerificationResponse;

class UploadResponseCallback implements UploadCallback {
    final TextureTracker owner;
    final Stopwatch stopwatch;
    final String imageName;

    UploadResponseCallback(TextureTracker owner, Stopwatch stopwatch, String imageName) {
        this.owner = owner;
        this.stopwatch = stopwatch;
        this.imageName = imageName;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        owner.elapsedMillis = stopwatch.elapsedMillis();
        // The cast comes before the null check, so a null baseResponse reaches the else branch
        // with a null response.
        VerificationResponse response = (VerificationResponse) baseResponse;
        owner.setCameraEnabledAsync(false);
        if (baseResponse != null) {
            switch (baseResponse.getCode()) {
                case 200:
                    // A 200 carrying an error is still a failure: the exact text "No face
                    // detected" maps to 22, and any other error maps to 14.
                    if (response.getError() != null) {
                        if (response.getError().equals("No face detected")) {
                            owner.finishWithStatus(owner.createStatus(22,
                                    owner.presenter.getInstructionText(ResourceIds.noFaceDetectedError)), response);
                        } else {
                            owner.finishWithStatus(owner.createStatus(14,
                                    "Internal server error has occurred."), response);
                        }
                    } else {
                        owner.cleanupAndFinish(response, imageName);
                    }
                    return;
                default:
                    // Other codes pass through with the server message, so 401 with a message
                    // becomes status 401; without a message, 14 is used.
                    if (response.getMessage() != null) {
                        owner.finishWithStatus(owner.createStatus(response.getCode(), response.getMessage()), response);
                    } else {
                        owner.finishWithStatus(owner.createStatus(14,
                                "Internal server error has occurred."), response);
                    }
                    return;
            }
        } else {
            owner.finishWithStatus(owner.createStatus(14,
                    "Internal server error has occurred."), response);
        }
    }

    @Override
    public void onFailure(String message) {
        try {
            // A message mentioning certificate pinning maps to 15 with the SSL text; any other
            // message, including null, maps to 12 with the raw message.
            if (message != null && message.contains("Certificate pinning")) {
                owner.finishWithStatus(owner.createStatus(15,
                        owner.presenter.getInstructionText(ResourceIds.sslError)), null);
            } else {
                owner.finishWithStatus(owner.createStatus(12, message), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNetworkUnavailable() {
        // Lack of a connection also uses code 12, but with the no-internet instruction text.
        owner.finishWithStatus(owner.createStatus(12,
                owner.presenter.getInstructionText(ResourceIds.noInternetError)), null);
    }
}
