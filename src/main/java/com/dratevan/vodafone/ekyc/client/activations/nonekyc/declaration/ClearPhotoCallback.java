/*
 * Handles the proceed answer of the retake prompt by clearing one of four captured slots on the
 * host: POI or POA, front or back. It resets the preview to the camera drawable, empties the
 * stored path and nulls the capture object, so the slot reads as not yet captured.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import com.dratevan.vodafone.ekyc.client.R;
import com.dratevan.vodafone.ekyc.client.common.view.SyncCallback;

class ClearPhotoCallback implements SyncCallback {
    final AddressFormFragment host;
    final String docType;
    ClearPhotoCallback(AddressFormFragment host, String docType) {
        this.host = host;
        this.docType = docType;
    }
    @Override
    public void onProceed() {// Handle retake pic
        // Anything other than POI, compared ignoring case, clears a POA slot.
        if (docType.equalsIgnoreCase("POI")) {
            // The enabled flag of documentType selects the front slot, matching how
            // CaptureImageListener decides front or back when storing.
            if (host.documentType.isEnabled()) {
                host.poiFrontImage.setImageBitmap(null);
                host.poiFrontImage.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
                host.poiFrontPath = "";
                host.poiFrontCapture = null;
            } else {
                host.poiBackImage.setImageBitmap(null);
                host.poiBackImage.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
                host.poiBackPath = "";
                host.poiBackCapture = null;
            }
        } else {
            if (host.documentType.isEnabled()) {
                host.poaFrontImage.setImageBitmap(null);
                host.poaFrontImage.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
                host.poaFrontPath = "";
                host.poaFrontCapture = null;
            } else {
                host.poaBackImage.setImageBitmap(null);
                host.poaBackImage.setImageDrawable(host.getResources().getDrawable(R.drawable.camera));
                host.poaBackPath = "";
                host.poaBackCapture = null;
            }
        }
    }

    /**
     * Cancel leaves every slot as it is.
     */
    @Override
    public void onCancel() {

    }
}
