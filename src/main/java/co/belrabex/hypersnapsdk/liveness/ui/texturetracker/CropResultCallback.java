/*
 * Receives the face-crop outcome for a saved capture, records the crop and full-image paths on the
 * tracker, and picks the next step. When the session is disabled, the full image stands in for the
 * crop. With the session enabled, a crop that is null, empty, missing or the same as the full
 * image ends the flow with status 23. Otherwise EXIF data is written to the crop, and then the
 * result is either sent at once (liveness type NONE) or both images are uploaded.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import co.belrabex.hypersnapsdk.ResourceIds;
import co.belrabex.hypersnapsdk.config.LivenessType;
import co.belrabex.hypersnapsdk.facecrop.CropCallback;
import co.belrabex.hypersnapsdk.facecrop.ExifData;
import co.belrabex.hypersnapsdk.session.SessionState;

import java.io.File;
import java.util.List;

class CropResultCallback implements CropCallback {
    final TextureTracker owner;
    final String dirPath;
    final String fileName;
    final ExifData exif;

    CropResultCallback(TextureTracker owner, String dirPath, String fileName, ExifData exif) {
        this.owner = owner;
        this.dirPath = dirPath;
        this.fileName = fileName;
        this.exif = exif;
    }

    @Override
    public void onResult(String image, List<Integer> livePosition) {
        owner.cropPath = image;
        owner.fullImageUri = dirPath + "/" + fileName;
        if (!SessionState.getInstance().isEnabled())
            owner.cropPath = owner.fullImageUri;
        // The presenter is released before the branch, so both the failure path and the upload
        // path run after it is released.
        owner.presenter.release();
        // A usable crop must be a separate, existing file
        if (SessionState.getInstance().isEnabled() && (owner.cropPath == null
                || owner.cropPath.equals(owner.fullImageUri)
                || owner.cropPath.isEmpty()
                || !new File(owner.cropPath).exists())) {
            owner.finishWithStatus(owner.createStatus(23, owner.presenter.getInstructionText(ResourceIds.faceCropError)), null);
        } else {
            exif.writeExif(owner.cropPath);
            if (owner.livenessType == LivenessType.NONE)
                owner.sendResult(null, null);
            else
                owner.uploadImages(dirPath + "/" + fileName, image, livePosition);
        }
    }
}
