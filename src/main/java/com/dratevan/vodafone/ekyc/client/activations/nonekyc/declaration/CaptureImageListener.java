/*
 * Receives the result of one image capture and records the returned image path on the host
 * fragment. The enabled flag of host.documentType decides whether the image is the front or the
 * back side. docType decides whether it is labelled POI or POA. A non-null status shows a retry
 * toast instead.
 */
package com.dratevan.vodafone.ekyc.client.activations.nonekyc.declaration;

import android.util.Log;
import android.widget.Toast;

import co.belrabex.hypersnapsdk.callback.SingleResponseCallback;
import co.belrabex.hypersnapsdk.config.StatusInfo;

import org.json.JSONObject;

class CaptureImageListener implements SingleResponseCallback {
    final AddressFormFragment host;
    final String docType;
    CaptureImageListener(AddressFormFragment host, String docType) {
        this.host = host;
        this.docType = docType;
    }
    @Override
    public void onResponse(StatusInfo statusInfo, JSONObject resultJSON) {
        try {
            if (statusInfo == null) {
                // The capture operation was successful
                if (resultJSON != null) {
                    String imagePath;
                    // getString throws JSONException when the key is absent; the catch below
                    // prints it and nothing is recorded.
                    imagePath = resultJSON.getString("imageUri");
                    // Enabled means front side: the path is stored through setKey, otherwise
                    // through setCountryCode.
                    if (host.documentType.isEnabled()) {
                        host.documentType.setKey(imagePath);
                        // Any docType other than POI, compared ignoring case, gets a POA label.
                        if (docType.equalsIgnoreCase("POI"))
                            host.setCapturedImage("POI Front", imagePath, docType);
                        else
                            host.setCapturedImage("POA Front", imagePath, docType);
                    } else {
                        host.documentType.setCountryCode(imagePath);
                        if (docType.equalsIgnoreCase("POI"))
                            host.setCapturedImage("POI Back", imagePath, docType);
                        else
                            host.setCapturedImage("POA Back", imagePath, docType);
                    } Log.e("TAG","It os front image"+host.documentType.isEnabled());
                }
            } else {
                // There was some error capturing the image
                Toast.makeText(host.context, "Capture Image Again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
